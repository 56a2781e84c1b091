/*
 * Reloads the buy/sell screen when its symbol text changes: each edit clears the pager's data,
 * cancels any pending reload and starts a 400 ms timer, so only the last edit in a quick burst
 * runs loadCommonData, loadBalancesIfRequire and updateStockInfo. RxJava's timer emits on a
 * background scheduler by default, so the reload is posted back with runOnUiThread.
 */
package com.brinotia.android.mts.view.slidemenustyle.tf;

import android.text.Editable;
import android.text.TextWatcher;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

class TF_OE_BuySellSymbolWatcher implements TextWatcher {
    final TF_OE_BuySellActivity activity;

    TF_OE_BuySellSymbolWatcher(TF_OE_BuySellActivity activity) {
        this.activity = activity;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
        if (this.activity.mPagerAdapter != null) {
            this.activity.mPagerAdapter.clearData();
        }
        // Disposing the earlier timer is what drops earlier edits; typing three letters 100 ms
        // apart leaves only the third timer alive, firing 400 ms after the last key.
        if (!(this.activity.subsChangeStockSymbol == null || this.activity.subsChangeStockSymbol.isDisposed())) {
            this.activity.subsChangeStockSymbol.dispose();
        }
        // Debounce symbol edits before reloading the stock data
        this.activity.subsChangeStockSymbol = Observable.timer(400, TimeUnit.MILLISECONDS).subscribe(this::reloadOnUiThread);
    }

    final Object reloadOnUiThread(Long aLong) throws Exception {
        this.activity.runOnUiThread(this::reloadStockData);
        return null;
    }

    final void reloadStockData() {
        this.activity.loadCommonData();
        this.activity.loadBalancesIfRequire();
        // The symbol is read from the field when the timer fires, not from the edit that started
        // it.
        this.activity.updateStockInfo(this.activity.etSymbol.getText().toString());
    }
}
