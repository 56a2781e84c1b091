/*
 * Handles messages posted to the buy/sell activity's Handler and turns each message code into a UI
 * action on that activity: a toast or dialog showing its responseMsg, hiding the loading
 * indicator, or pushing new cash or stock balances into the price fragment and pager adapter.
 * Values are read from the activity's fields at handling time, so the sender must set responseMsg
 * or the balance fields before posting. The success dialog's order-status button opens the today
 * or night order list, chosen by Enums.lastSymbol, then finishes the activity with RESULT_OK.
 */
package com.brinotia.android.mts.view.slidemenustyle.tf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.utils.Enums;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.MTSFragment;
import com.brinotia.android.mts.view.slidemenustyle.MTSMainActivity;

class TF_OE_BuySellMessageCallback implements Handler.Callback {
    final TF_OE_BuySellActivity activity;

    TF_OE_BuySellMessageCallback(TF_OE_BuySellActivity activity) {
        this.activity = activity;
    }

    /**
     * Messages are ignored once the activity is finishing, so a closing screen shows no toast or
     * dialog; codes not matched below are also ignored.
     */
    public boolean handleMessage(Message msg) {
        if (!this.activity.isFinishing()) {
            if (msg.what == TF_OE_BuySellActivity.MSG_TOAST) {
                Toast.makeText(this.activity, this.activity.responseMsg, Toast.LENGTH_SHORT).show();
            } else if (msg.what == TF_OE_BuySellActivity.HIDE_LOADING) {
                this.activity.hideLoadingIndicator();
            } else if (msg.what == TF_OE_BuySellActivity.MSG_DIALOG) {
                AlertDialog.Builder alert = new AlertDialog.Builder(MTSHelper.context);
                alert.setTitle(R.string.dialog_title_ok);
                alert.setMessage(this.activity.responseMsg);
                // OK only closes the dialog; the positive button runs openOrderStatus, which also
                // ends the activity.
                alert.setNegativeButton(this.activity.getString(android.R.string.ok), TF_OE_BuySellMessageCallback::cancelDialog);
                alert.setPositiveButton(this.activity.getString(R.string.order_status), this::openOrderStatus);
                alert.show();
            } else if (msg.what == TF_OE_BuySellActivity.MSG_DIALOG_ERROR) {
                AlertDialog.Builder errorAlert = new AlertDialog.Builder(MTSHelper.context);
                errorAlert.setTitle(R.string.dialog_title_error);
                errorAlert.setMessage(this.activity.responseMsg);
                // The error dialog has a single neutral button that just closes it, with no
                // navigation.
                errorAlert.setNeutralButton(this.activity.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                errorAlert.show();
            } else if (msg.what == TF_OE_BuySellActivity.LOAD_CASH_BALANCE_DATA || msg.what == TF_OE_BuySellActivity.LOAD_COO_CASH_BALANCE_DATA) {
                // buySellPriceFragment may be null and is skipped, but mPagerAdapter is used
                // without a check, so it must exist before balance messages arrive.
                if (this.activity.buySellPriceFragment != null) {
                    this.activity.buySellPriceFragment.updateCashBalanceViews(this.activity.cashBalanceNO);
                }
                this.activity.mPagerAdapter.updateCashBalanceViews(this.activity.cashBalanceNO);
                this.activity.calcTotalValueIfNeed();
            } else if (msg.what == TF_OE_BuySellActivity.LOAD_STOCK_BALANCE_DATA || msg.what == TF_OE_BuySellActivity.LOAD_COO_STOCK_BALANCE_DATA) {
                if (this.activity.buySellPriceFragment != null) {
                    this.activity.buySellPriceFragment.updateAvailableOfStock(this.activity.stockBalanceNO);
                }
                this.activity.mPagerAdapter.updateAvailableOfStock(this.activity.stockBalanceNO);
                // Only when prepareViewOrderType is 1 does vfMaximum become the stock's
                // volCanSell; other order types, or a null balance, leave vfMaximum as it was.
                if (this.activity.stockBalanceNO != null && this.activity.prepareViewOrderType == 1) {
                    this.activity.vfMaximum = this.activity.stockBalanceNO.volCanSell;
                }
            }
        }
        // Returning false lets the Handler's own handleMessage run as well, as Handler.Callback
        // defines.
        return false;
    }

    /**
     * Used by the success dialog's OK button and by the shared listener instance; it closes the
     * dialog and does nothing else.
     */
    static void cancelDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    // Opens the order status screen, reusing it from the back stack when present
    final void openOrderStatus(DialogInterface dialog, int which) {
        String fragmentClassName;
        // Night-order symbols go to NightOrderFragment and all others to TodayOrderFragment; the
        // same test picks the class of a new fragment below.
        if (MTSHelper.isTypeOfNightOrder(Enums.lastSymbol)) {
            fragmentClassName = NightOrderFragment.class.getName();
        } else {
            fragmentClassName = TodayOrderFragment.class.getName();
        }
        // If that screen is already on the back stack, its arguments are replaced and it is popped
        // back into view; otherwise a new one is registered to show on resume.
        Fragment fragment = MTSMainActivity.getFragmentFromBackStack(fragmentClassName);
        if (fragment != null) {
            Bundle bundle = new Bundle();
            // FROM_BUY_SELL is set in both branches, but ORDER_ACCOUNT_NO only when requestInfo
            // exists, so the order screen must cope with no account.
            bundle.putBoolean("FROM_BUY_SELL", true);
            if (TF_OE_BuySellActivity.requestInfo != null) {
                bundle.putString("ORDER_ACCOUNT_NO", TF_OE_BuySellActivity.requestInfo.accountNo);
            }
            // setArguments can throw once a fragment's state is saved; any exception is swallowed
            // so the pop still happens, leaving the old arguments in place.
            try {
                fragment.setArguments(bundle);
            } catch (Exception e) {
            }
            MTSMainActivity.popFragmentFromBackStack(fragmentClassName);
        } else {
            MTSFragment orderFragment;
            if (MTSHelper.isTypeOfNightOrder(Enums.lastSymbol)) {
                orderFragment = new NightOrderFragment();
            } else {
                orderFragment = new TodayOrderFragment();
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean("FROM_BUY_SELL", true);
            if (TF_OE_BuySellActivity.requestInfo != null) {
                bundle.putString("ORDER_ACCOUNT_NO", TF_OE_BuySellActivity.requestInfo.accountNo);
            }
            orderFragment.setArguments(bundle);
            MTSMainActivity.registerFragmentOnResume(orderFragment);
        }
        // Both branches end by reporting RESULT_OK and closing the activity, so the order screen
        // is what the user sees next.
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
    }
}
