package com.brinotia.android.mts.view.slidemenustyle.tf;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Runnable for the UI thread; it runs the watcher's reload step, which touches views and must not
 * run on the timer thread.
 */
final class TF_OE_BuySellSymbolWatcher$$Lambda$2 implements Runnable {
    private final TF_OE_BuySellSymbolWatcher arg$1;

    private TF_OE_BuySellSymbolWatcher$$Lambda$2(TF_OE_BuySellSymbolWatcher watcher) {
        this.arg$1 = watcher;
    }

    private static Runnable get$Lambda(TF_OE_BuySellSymbolWatcher watcher) {
        return new TF_OE_BuySellSymbolWatcher$$Lambda$2(watcher);
    }

    public static Runnable lambdaFactory$(TF_OE_BuySellSymbolWatcher watcher) {
        return new TF_OE_BuySellSymbolWatcher$$Lambda$2(watcher);
    }

    @LambdaForm$Hidden
    public void run() {
        this.arg$1.reloadStockData();
    }
}
