/*
 * Adapts an RxJava Consumer so each emitted value is cast to Long and handed, with a string fixed
 * at creation, to TF_OE_BuySellActivity._lambda$updateStockInfo$6.
 */
package com.brinotia.android.mts.view.slidemenustyle.tf;

import io.reactivex.functions.Consumer;

import java.lang.invoke.LambdaForm$Hidden;

final class TF_OE_BuySellActivity$$Lambda$7 implements Consumer {
    private final TF_OE_BuySellActivity arg$1;
    private final String arg$2;

    private TF_OE_BuySellActivity$$Lambda$7(TF_OE_BuySellActivity activity, String str) {
        this.arg$1 = activity;
        this.arg$2 = str;
    }

    private static Consumer get$Lambda(TF_OE_BuySellActivity activity, String str) {
        return new TF_OE_BuySellActivity$$Lambda$7(activity, str);
    }

    public static Consumer lambdaFactory$(TF_OE_BuySellActivity activity, String str) {
        return new TF_OE_BuySellActivity$$Lambda$7(activity, str);
    }

    @LambdaForm$Hidden
    public void accept(Object obj) {
        try {
            // The cast assumes the source emits Long values; any other type raises
            // ClassCastException, which the catch below passes on.
            this.arg$1._lambda$updateStockInfo$6(this.arg$2, (Long) obj);
        } catch (Throwable thrown) {
            // Consumer.accept may throw checked exceptions, and rethrow$ lets them propagate
            // unwrapped; it never returns normally, so the throw keyword only satisfies Java's
            // flow rules.
            throw rethrow$(thrown);
        }
    }

    // Rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
