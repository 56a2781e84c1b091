/*
 * Builds a menu screen whose buttons open other fragments through MTSMainActivity.switchContent,
 * start the buy/sell activity, or drive a logout confirmation panel. On creation and on each
 * configuration change it inflates the same layout, wires every clickable view to this fragment,
 * and sends a stock-picks request. A successful result of that request is stored in
 * StockDataManager. logoutLayout is the one piece of shared state; it is re-pointed each time the
 * layout is rebuilt so the show and hide clicks act on the panel currently on screen.
 */
package com.brinotia.android.mts.view.slidemenustyle.marketinsight;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.StockAPIClient;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.data.StockDataManager;
import com.brinotia.android.mts.dto.stock.FO_UF_MI_GetStockPicksRequest;
import com.brinotia.android.mts.dto.stock.FO_UF_MI_GetStockPicksRespone;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.MTSFragment;
import com.brinotia.android.mts.view.slidemenustyle.MTSMainActivity;
import com.brinotia.android.mts.view.slidemenustyle.account.AccountListFragment;
import com.brinotia.android.mts.view.slidemenustyle.cm.CashBalanceFragment;
import com.brinotia.android.mts.view.slidemenustyle.cm.OrderHistoryFragment;
import com.brinotia.android.mts.view.slidemenustyle.stock.PriceBoardFragment;
import com.brinotia.android.mts.view.slidemenustyle.tf.NightOrderFragment;
import com.brinotia.android.mts.view.slidemenustyle.tf.TF_OE_BuySellActivity;
import com.brinotia.android.mts.view.slidemenustyle.tf.TodayOrderFragment;
import com.brinotia.android.mts.view.slidemenustyle.tf.marketinfo.MarketInfoListViewFragment;
import com.brinotia.android.mts.view.slidemenustyle.uf.FO_UF_CA_CashAdvanceMenuFragment;
import com.brinotia.android.mts.view.slidemenustyle.uf.MoneyTransferMenuFragment;

public class MarketInsightFragment extends MTSFragment {

    /**
     * Confirmation panel for logging out: btn_logout shows it and btn_close_logout hides it. It is
     * reassigned on every inflation and is null before onCreateView runs.
     */
    private View logoutLayout;

    @Override
    public int getUniqueId() {
        // A constant, so every instance of this screen reports the same id.
        return 33;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_market_insight, container, false);
        // The fragment is the click listener for every control below, and onClickInternal tells
        // them apart by view id. A view added to the layout does nothing until it is wired here
        // and also given a branch there.
        view.findViewById(R.id.mi_btn_market_insight).setOnClickListener(this);
        view.findViewById(R.id.mi_btn_market_info).setOnClickListener(this);
        view.findViewById(R.id.mi_btn_watch_list).setOnClickListener(this);
        view.findViewById(R.id.mi_btn_today_orders).setOnClickListener(this);
        view.findViewById(R.id.mi_btn_night_orders).setOnClickListener(this);
        view.findViewById(R.id.mi_btn_cash_advance).setOnClickListener(this);
        view.findViewById(R.id.mi_btn_assets).setOnClickListener(this);
        view.findViewById(R.id.mi_btn_money_transfer).setOnClickListener(this);
        view.findViewById(R.id.mi_btn_order_history).setOnClickListener(this);
        view.findViewById(R.id.mi_btn_account_list).setOnClickListener(this);

        // Logo, trading text and footer share one branch, which starts the buy/sell activity.
        view.findViewById(R.id.mi_trading_logo).setOnClickListener(this);
        view.findViewById(R.id.mi_trading_text).setOnClickListener(this);
        view.findViewById(R.id.mi_footer).setOnClickListener(this);

        view.findViewById(R.id.btn_logout).setOnClickListener(this);
        view.findViewById(R.id.btn_agree_logout).setOnClickListener(this);
        view.findViewById(R.id.btn_close_logout).setOnClickListener(this);
        logoutLayout = view.findViewById(R.id.layout_logout);

        // The request runs asynchronously and its result goes to StockDataManager, not to this
        // view, so the screen is returned before the picks arrive.
        loadStockPicks();
        return view;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Android calls this only when the activity declares that it handles configuration changes
        // itself. The content is then rebuilt in place, and the cast requires the fragment's root
        // view to be a ViewGroup.
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        populateViewForOrientation(inflater, (ViewGroup) getView());
    }

    private void populateViewForOrientation(LayoutInflater inflater, ViewGroup viewGroup) {
        // Old children are dropped without requesting a layout pass; the addView below triggers
        // the relayout once the new tree is in.
        viewGroup.removeAllViewsInLayout();
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_market_insight, viewGroup, false);
        initBackButton(view);
        // The wiring is repeated because the listeners set in onCreateView belong to the views
        // that were just removed.
        view.findViewById(R.id.mi_btn_market_insight).setOnClickListener(this);
        view.findViewById(R.id.mi_btn_market_info).setOnClickListener(this);
        view.findViewById(R.id.mi_btn_watch_list).setOnClickListener(this);
        view.findViewById(R.id.mi_btn_today_orders).setOnClickListener(this);
        view.findViewById(R.id.mi_btn_night_orders).setOnClickListener(this);
        view.findViewById(R.id.mi_btn_cash_advance).setOnClickListener(this);
        view.findViewById(R.id.mi_btn_assets).setOnClickListener(this);
        view.findViewById(R.id.mi_btn_money_transfer).setOnClickListener(this);
        view.findViewById(R.id.mi_btn_order_history).setOnClickListener(this);
        view.findViewById(R.id.mi_btn_account_list).setOnClickListener(this);

        view.findViewById(R.id.mi_trading_logo).setOnClickListener(this);
        view.findViewById(R.id.mi_trading_text).setOnClickListener(this);
        view.findViewById(R.id.mi_footer).setOnClickListener(this);

        view.findViewById(R.id.btn_logout).setOnClickListener(this);
        view.findViewById(R.id.btn_agree_logout).setOnClickListener(this);
        view.findViewById(R.id.btn_close_logout).setOnClickListener(this);
        // The field is re-pointed to the new panel; without this, the logout buttons would toggle
        // a panel that is no longer on screen.
        logoutLayout = view.findViewById(R.id.layout_logout);

        // The new tree is nested inside the existing root view rather than replacing it.
        viewGroup.addView(view);
        loadStockPicks();
    }


    private void loadStockPicks() {
        FO_UF_MI_GetStockPicksRequest request = new FO_UF_MI_GetStockPicksRequest();
        // The empty symbol and category -1 are sent as fixed values; only the customer id varies,
        // and it is taken from the logged-in user name.
        request.stockSymbol = "";
        request.stockPickCategoryId = -1;
        request.customerId = AccountManager.getInstance().getLoggedUserName();
        // Both callbacks touch only StockDataManager and no view, so they do not depend on this
        // screen still being shown.
        StockAPIClient.getInstance().FO_UF_MI_GetStockPicks(request, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                // The cast assumes that any error-free response from this call is an
                // FO_UF_MI_GetStockPicksRespone. Responses with an error are dropped, and
                // StockDataManager keeps what it had.
                if (!response.hasError()) {
                    // Save data to Data manager
                    StockDataManager.getInstance().addAllStockPicks(
                            ((FO_UF_MI_GetStockPicksRespone) response).result);
                }
            }

            @Override
            public void onFailed(Throwable t) {

            }
        });
    }

    @Override
    protected void onClickInternal(View v) {
        // Stays null for the logout and buy/sell branches and for unknown ids, so only the
        // navigation branches reach the switch at the end.
        MTSFragment fragment = null;
        if (v.getId() == R.id.btn_logout) {
            logoutLayout.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.btn_agree_logout) {
            AccountManager.getInstance().logout();
        } else if (v.getId() == R.id.btn_close_logout) {
            logoutLayout.setVisibility(View.GONE);
        } else if (v.getId() == R.id.mi_btn_market_insight) {
            // The market insight button opens the stock-pick screen, configured before it is shown
            // so that its stock list is off.
            fragment = new StockPickFragment();
            ((StockPickFragment) fragment).setShowStockList(false);
        } else if (v.getId() == R.id.mi_btn_market_info) {
            fragment = new MarketInfoListViewFragment();
        } else if (v.getId() == R.id.mi_btn_watch_list) {
            fragment = new PriceBoardFragment();
        } else if (v.getId() == R.id.mi_btn_today_orders) {
            fragment = new TodayOrderFragment();
        } else if (v.getId() == R.id.mi_btn_night_orders) {
            fragment = new NightOrderFragment();
        } else if (v.getId() == R.id.mi_btn_cash_advance) {
            fragment = new FO_UF_CA_CashAdvanceMenuFragment();
        } else if (v.getId() == R.id.mi_btn_assets) {
            fragment = new CashBalanceFragment();
        } else if (v.getId() == R.id.mi_btn_money_transfer) {
            fragment = new MoneyTransferMenuFragment();
        } else if (v.getId() == R.id.mi_btn_order_history) {
            fragment = new OrderHistoryFragment();
        } else if (v.getId() == R.id.mi_btn_account_list) {
            fragment = new AccountListFragment();
        } else if (v.getId() == R.id.mi_footer
                || v.getId() == R.id.mi_trading_logo
                || v.getId() == R.id.mi_trading_text) {
            // Starts an activity instead of switching fragments, so fragment stays null and the
            // block below is skipped.
            Intent intent = MTSHelper.createIntent(TF_OE_BuySellActivity.class);
            MTSHelper.startActivity("TF_OE_BuySellActivity", intent);
        }

        if (fragment != null) {
            // Every fragment opened from this menu is flagged to use a back button before it is
            // handed to the main activity.
            fragment.setUsingBackButton(true);
            MTSMainActivity.switchContent(fragment, true);
        }
    }
}
