package com.brinotia.android.mts.view.slidemenustyle.tf;

import android.text.Editable;
import android.text.TextWatcher;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

/**
 * Watches the symbol field; each edit clears shown data and restarts a 400 ms timer, so only the
 * last edit triggers a reload.
 */
class TF_OE_BuySellSymbolWatcher implements TextWatcher {
    final TF_OE_BuySellActivity this$0;

    TF_OE_BuySellSymbolWatcher(TF_OE_BuySellActivity activity) {
        this.this$0 = activity;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
        if (this.this$0.mPagerAdapter != null) {
            this.this$0.mPagerAdapter.clearData();
        }
        // Disposing the pending timer drops the reload from the previous keystroke; typing "AB"
        // quickly reloads once, for "AB".
        if (!(this.this$0.subsChangeStockSymbol == null || this.this$0.subsChangeStockSymbol.isDisposed())) {
            this.this$0.subsChangeStockSymbol.dispose();
        }
        // Debounce symbol edits before reloading the stock data
        this.this$0.subsChangeStockSymbol = Observable.timer(400, TimeUnit.MILLISECONDS).subscribe(this::_lambda$afterTextChanged$1);
    }

    final Object _lambda$afterTextChanged$1(Long aLong) throws Exception {
        // Observable.timer emits on a background scheduler, so the reload is moved to the UI
        // thread.
        this.this$0.runOnUiThread(this::_lambda$null$0);
        return null;
    }

    final void _lambda$null$0() {
        this.this$0.loadCommonData();
        this.this$0.loadBalancesIfRequire();
        // The field is read when the reload runs, so the latest text is used, not the text that
        // started the timer.
        this.this$0.updateStockInfo(this.this$0.etSymbol.getText().toString());
    }
}
