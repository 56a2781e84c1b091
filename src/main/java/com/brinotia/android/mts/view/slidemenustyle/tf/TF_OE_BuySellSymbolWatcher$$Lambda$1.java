package com.brinotia.android.mts.view.slidemenustyle.tf;

import io.reactivex.functions.Function;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Rx function that hands each Long tick from the symbol timer to the watcher's
 * reloadOnUiThread.
 */
final class TF_OE_BuySellSymbolWatcher$$Lambda$1 implements Function {
    private final TF_OE_BuySellSymbolWatcher arg$1;

    private TF_OE_BuySellSymbolWatcher$$Lambda$1(TF_OE_BuySellSymbolWatcher watcher) {
        this.arg$1 = watcher;
    }

    private static Function get$Lambda(TF_OE_BuySellSymbolWatcher watcher) {
        return new TF_OE_BuySellSymbolWatcher$$Lambda$1(watcher);
    }

    public static Function lambdaFactory$(TF_OE_BuySellSymbolWatcher watcher) {
        return new TF_OE_BuySellSymbolWatcher$$Lambda$1(watcher);
    }

    @LambdaForm$Hidden
    public Object apply(Object obj) throws Exception {
        return this.arg$1.reloadOnUiThread((Long) obj);
    }
}
