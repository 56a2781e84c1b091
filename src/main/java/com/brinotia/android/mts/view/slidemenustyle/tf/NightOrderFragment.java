/*
 * Shows the logged-in user's night orders as a paged list filtered by status checkboxes, and lets
 * the user cancel orders, place new buy or sell orders, or open a stock's details. A
 * REFRESH_ADAPTER message on mHandler resets paging to page 1 and asks TradingManager for the
 * first page, built by getRequest from the current account, filters and page. Scrolling to the
 * last row asks for the next page. updateData sorts TradingManager's night-order list and hands it
 * to the adapter. isLoading, isLoadMore and default_current_page are shared by the handler, the
 * scroll listener and updateData, so that only one request is out at a time. A view timer
 * registered in onCreateView reaches run, which swaps this screen for TodayOrderFragment once a
 * watched exchange reports a trading status other than "N".
 */
package com.brinotia.android.mts.view.slidemenustyle.tf;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.MTSProcessManager;
import com.brinotia.android.mts.TimerSheetListener;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.data.MarketDataManager;
import com.brinotia.android.mts.data.TradingManager;
import com.brinotia.android.mts.dto.market.TF_MI_MarketInfo;
import com.brinotia.android.mts.dto.trading.TF_OS_NightOrderDataDto;
import com.brinotia.android.mts.dto.trading.TF_OS_NightOrdersRequest;
import com.brinotia.android.mts.utils.BuildConfig;
import com.brinotia.android.mts.utils.Enums;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.MTSFragment;
import com.brinotia.android.mts.view.slidemenustyle.MTSMainActivity;
import com.brinotia.android.mts.view.slidemenustyle.stock.StockDetailFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Set;

public class NightOrderFragment extends MTSFragment implements CompoundButton.OnCheckedChangeListener, TimerSheetListener {

    /**
     * Serves both as a handler message code and as the request code for the detail and cancel
     * screens, so returning from those screens also triggers a reload in onActivityResult.
     */
    private static final int REFRESH_ADAPTER = 2;
    /**
     * Posted from run so that the switch to TodayOrderFragment happens through mHandler and not in
     * the timer callback itself.
     */
    private static final int SWITCH_TO_TODAY_ORDER_FRAGMENT = 3;

    private ListView listAll;
    private View view;
    /**
     * Order whose row was last long-pressed; the buttons in the option panel act on it.
     */
    private TF_OS_NightOrderDataDto selectedOrder;
    private Animation pickerMoveUpAnimation;
    private Animation pickerMoveDownAnimation;
    private Button btnSell, btnBuy, btnClose;
    private Button btnBuySell, btnCloseNightOrders, btnShowInformationNightOrders, btnCancelNightOrders, btnBuySellNightOrders;
    /**
     * Set false by setBackground when the long-pressed order's canCancel is "0"; the cancel button
     * in the option panel does nothing while it is false.
     */
    private Boolean flagCheckCancel = true;
    /**
     * Captured in initView before any restyling, so setBackground can restore the cancel button's
     * original background and text colours after it has been greyed out.
     */
    private Drawable cancelDefaultBackground;
    private ColorStateList cancelDefaultTextColors;
    /**
     * Status filters copied into every request by getRequest, where all four true means every
     * status. Being static, their values are shared by every instance and outlive this fragment.
     */
    private static Boolean flagIsWaiting = true, flagIsSent = true, flagIsCancelled = true, flagIsRejected = true;
    private RelativeLayout layoutPlaceOrder, layoutOption;

    private CheckBox orderSearchingStatusAll, orderSearchingStatusMatched, orderSearchingStatusCanceled, orderSearchingStatusRejected, orderSearchingStatusSpending;
    private TF_OS_NightOrdersAdapter adapter;
    public static boolean forceReloadData = false;
    /**
     * Handle returned by registerViewTimer; stopViewTimer needs it to end the same timer.
     */
    private long key;

    /* footer */
    private  View footerView;
    private TextView txtFooterCount;
    private CheckBox cbxSelectAll;

    @Override
    public int getUniqueId() {
        return 21;
    }

    /**
     * Resets the paging state and clears TradingManager's cached night orders before building the
     * views, so a new screen never starts from an earlier list. initView ends by calling
     * optionMenu, which posts REFRESH_ADAPTER, so the first page is requested from here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.mts_slidemenu_trading_night_orders, container, false);
        /*
         * Load first page
		 */
        default_current_page = 0;
        isLoadMore = true;
        isLoading = false;
        TradingManager.getInstance().clearNightOrderList();
        initView();

        forceReloadData = false;
        // The timer is registered only after the views exist, so run can already post its switch
        // message.
        initRefreshView();

        return view;
    }

    private void initRefreshView() {
        // Registers this fragment as a timer listener with the values 50 and 5000, and keeps the
        // returned key for stopViewTimer.
        key = MTSProcessManager.getInstance().registerViewTimer(this, 50L, 5000L);
    }


    @Override
    public void onDestroy() {
        // The timer is stopped both here and in onDestroyView, so it ends even if the view is torn
        // down without the fragment being destroyed.
        MTSProcessManager.getInstance().stopViewTimer(key);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        MTSProcessManager.getInstance().stopViewTimer(key);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {

        // A null token removes every pending message, so neither a queued refresh nor a queued
        // switch runs while the fragment is paused.
        mHandler.removeCallbacksAndMessages(null);

        super.onPause();
    }

    protected void reloadDataByAccountType() {
        // getRequest reads getCurrentAccountViewed, so this refresh reloads page 1 for whichever
        // account is now in view.
        mHandler.sendEmptyMessage(REFRESH_ADAPTER);
    }

    private void initView() {

        footerView = view.findViewById(R.id.order_footer_root);
        cbxSelectAll = (CheckBox) view.findViewById(R.id.cbxSelectAll);
        // Checks or unchecks every row in the adapter, then refreshes the selected/total count in
        // the footer.
        cbxSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                adapter.checkAll(isChecked);
                setItemCountSelected();
            }
        });

        txtFooterCount = (TextView) footerView.findViewById(R.id.orderFooterOrderCountView);


        // Both cancel buttons, like the other buttons wired in listener, are handled in
        // onClickInternal through this fragment.
        view.findViewById(R.id.btnCancel).setOnClickListener(this);
        view.findViewById(R.id.btnCancelSelected).setOnClickListener(this);

        pickerMoveUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.picker_move_up);
        pickerMoveDownAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.picker_move_down);

        //Initial List
        listAll = (ListView) view.findViewById(R.id.listViewAll);
        listAll.setDividerHeight(0);
        adapter = new TF_OS_NightOrdersAdapter(getActivity());
        listAll.setAdapter(adapter);
        // Paging is driven by scrolling: the listener requests the next page when the last row
        // comes into view.
        listAll.setOnScrollListener(loadMoreListener());

        btnBuySell = (Button) view.findViewById(R.id.btnNightOrderBuySell);

        //Place Order
        btnBuy = (Button) view.findViewById(R.id.btn_menu_place_order_buy);
        btnSell = (Button) view.findViewById(R.id.btn_menu_place_order_sell);
        btnClose = (Button) view.findViewById(R.id.btn_menu_place_order_close);
        layoutOption = (RelativeLayout) view.findViewById(R.id.layout_night_orders_option_info_controller);
        btnCloseNightOrders = (Button) view.findViewById(R.id.btn_night_close_night_order_controller);
        btnShowInformationNightOrders = (Button) view.findViewById(R.id.btn_show_information_night_order_controller);
        btnCancelNightOrders = (Button) view.findViewById(R.id.btn_cancel_night_order_controller);
        cancelDefaultBackground = btnCancelNightOrders.getBackground();
        cancelDefaultTextColors = btnCancelNightOrders.getTextColors();
        btnBuySellNightOrders = (Button) view.findViewById(R.id.btn_night_order_buy_controller);
        layoutPlaceOrder = (RelativeLayout) view.findViewById(R.id.layout_menu_place_order);

        orderSearchingStatusAll = (CheckBox) view.findViewById(R.id.btn_night_orders_all);
        orderSearchingStatusSpending = (CheckBox) view.findViewById(R.id.btn_night_orders_pending);
        orderSearchingStatusMatched = (CheckBox) view.findViewById(R.id.btn_night_orders_matched);
        orderSearchingStatusCanceled = (CheckBox) view.findViewById(R.id.btn_night_orders_canceled);
        orderSearchingStatusRejected = (CheckBox) view.findViewById(R.id.btn_night_orders_rejected);

        // With enableOrderStatusV2 on, the footer is shown and each row click refreshes its
        // selected-count text; otherwise the footer is hidden and the count is never updated from
        // row clicks.
        if (BuildConfig.getInstance().enableOrderStatusV2) {
            footerView.setVisibility(View.VISIBLE);
            adapter.setItemClickedListener(new TF_OS_NightOrdersAdapter.ItemClickedListener() {
                @Override
                public void onItemClicked(int index) {
                    setItemCountSelected();
                }
            });
        } else {
            footerView.setVisibility(View.GONE);
        }

        listener();
        // Applies the saved filter index; optionMenu also posts the first REFRESH_ADAPTER.
        optionMenu(Enums.INDEX_OPTION_TRADING);
    }


    /**
     * Footer text is selected rows over all rows in the adapter, e.g. "3/30"; with no adapter yet
     * it shows "0/0".
     */
    public void setItemCountSelected() {
        if (adapter != null) {
            String text = adapter.getSelectedCount() + "/" + adapter.getCount();
            txtFooterCount.setText(text);
        } else {
            txtFooterCount.setText("0/0");
        }
    }


    //----------------------------------------select option
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking "All" clears the four status boxes and resets the saved index to 0; unchecking
        // "All" does nothing here. Checking a status box clears "All", and any change to a status
        // box rebuilds the flags from the boxes. Clearing a box fires this listener again for that
        // box, so several refreshes can be posted in one tap. They are handled only after this
        // callback returns, so the request sees the final flags, and the isLoading guard in
        // mHandler drops the extra ones.
        if (buttonView.getId() == orderSearchingStatusAll.getId()) {
            if (orderSearchingStatusAll.isChecked()) {
                orderSearchingStatusSpending.setChecked(false);
                orderSearchingStatusMatched.setChecked(false);
                orderSearchingStatusCanceled.setChecked(false);
                orderSearchingStatusRejected.setChecked(false);
                Enums.INDEX_OPTION_TRADING = 0;
                optionMenu(Enums.INDEX_OPTION_TRADING);
            }
        } else if (buttonView.getId() == orderSearchingStatusSpending.getId() || buttonView.getId() == orderSearchingStatusMatched.getId() || buttonView.getId() == orderSearchingStatusCanceled.getId() || buttonView.getId() == orderSearchingStatusRejected.getId()) {
            if (buttonView.isChecked()) {
                orderSearchingStatusAll.setChecked(false);
            }
            optionMenu(1);
        }
    }


    /**
     * Option 0 turns on all four status flags; any other value copies the checkboxes. For example,
     * with Pending and Canceled checked, isWaiting and isCancelled are true and isSent and
     * isRejected are false. Either way a reload from page 1 is posted.
     */
    private void optionMenu(int option) {
        if (option == 0) {
            flagIsWaiting = true;
            flagIsSent = true;
            flagIsCancelled = true;
            flagIsRejected = true;
        } else {
            flagIsWaiting = orderSearchingStatusSpending.isChecked();
            flagIsSent = orderSearchingStatusMatched.isChecked();
            flagIsCancelled = orderSearchingStatusCanceled.isChecked();
            flagIsRejected = orderSearchingStatusRejected.isChecked();
        }
        mHandler.sendEmptyMessage(REFRESH_ADAPTER);

    }

    /**
     * Takes TradingManager's current night-order list, orders it for display and gives it to the
     * adapter. isLoading is cleared even when there is no adapter, so the next scroll or refresh
     * can send a request.
     */
    @Override
    protected void updateData() {
        if (adapter != null) {
            ArrayList<TF_OS_NightOrderDataDto> temp = TradingManager.getInstance().getNightOrders();

            // A short result ends paging. On page 2 with PAGE_SIZE 30, 60 rows are expected; if
            // only 45 are held, isLoadMore becomes false and scrolling no longer requests pages.
            if (temp.size() < (default_current_page * PAGE_SIZE)) {
                isLoadMore = false;
            }

            if (temp != null) {
                // Rows are ordered by the reverse of their orderTime text, newest first as far as
                // that text sorts by time.
                Collections.sort(temp, new Comparator<TF_OS_NightOrderDataDto>() {
                    public int compare(TF_OS_NightOrderDataDto o1, TF_OS_NightOrderDataDto o2) {
                        return o2.orderTime.compareTo(o1.orderTime);
                    }
                });
            }

            adapter.setData(temp);
        }

        isLoading = false;
    }

    /**
     * Builds the query from the logged-in user, the account in view, the four status flags and the
     * current page. Symbol, channel, id list and side are sent empty and canCancel is sent as -1.
     */
    private TF_OS_NightOrdersRequest getRequest() {
        TF_OS_NightOrdersRequest req = new TF_OS_NightOrdersRequest();

        req.customerId = AccountManager.getInstance().getLoggedUserName();
        req.accountNo = getCurrentAccountViewed();
        req.symbol = "";
        req.channelId = "";
        req.idList = "";
        req.side = "";
        req.isWaiting = flagIsWaiting;
        req.isSent = flagIsSent;
        req.isCancelled = flagIsCancelled;
        req.isRejected = flagIsRejected;
        // Refreshes set the page to 1 and each load-more adds one, so page numbers sent here start
        // at 1.
        req.pageIndex = default_current_page;
        req.pageSize = PAGE_SIZE;
        req.canCancel = -1;

        return req;

    }

    private void listener() {
        orderSearchingStatusAll.setOnCheckedChangeListener(this);
        orderSearchingStatusMatched.setOnCheckedChangeListener(this);
        orderSearchingStatusCanceled.setOnCheckedChangeListener(this);
        orderSearchingStatusRejected.setOnCheckedChangeListener(this);
        orderSearchingStatusSpending.setOnCheckedChangeListener(this);

        btnBuySell.setOnClickListener(this);
        btnCancelNightOrders.setOnClickListener(this);
        btnBuySellNightOrders.setOnClickListener(this);
        btnShowInformationNightOrders.setOnClickListener(this);
        btnCloseNightOrders.setOnClickListener(this);
        btnBuy.setOnClickListener(this);
        btnSell.setOnClickListener(this);
        btnClose.setOnClickListener(this);

        listAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Tapping a row opens the detail screen with that row's fields copied into extras;
            // canCancel and canEdit are sent as text. It is started with REFRESH_ADAPTER, so
            // coming back reloads the list.
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                Intent intMarKetListView = new Intent(getActivity(), TF_OS_NightOrdersDetailActivity.class);
                TF_OS_NightOrderDataDto dto = adapter.getItem(position);


                Bundle extras = new Bundle();
                extras.putInt("index", position);
                extras.putString("account", dto.account);
                extras.putInt("orderStatus", dto.orderStatus);
                extras.putInt("cancelStatus", dto.cancelStatus);
                extras.putInt("ordRejReason", dto.ordRejReason);
                extras.putInt("executedVol", dto.executedVol);
                extras.putString("orderTime", dto.orderTime);
                extras.putString("side", dto.side);
                extras.putString("cancelledTime", dto.cancelledTime);
                extras.putString("orderSource", dto.orderSource);
                extras.putString("secSymbol", dto.secSymbol);
                extras.putString("sentTime", dto.sentTime);
                extras.putDouble("price", dto.price);
                extras.putLong("volume", dto.volume);
                extras.putInt("id", dto.iD);

                extras.putString("conPrice", dto.conPrice);
                extras.putString("canCancel", String.valueOf(dto.canCancel));
                extras.putString("canEdit", String.valueOf(dto.canEdit));

                intMarKetListView.putExtras(extras);
                startActivityForResult(intMarKetListView, REFRESH_ADAPTER);
            }
        });

        listAll.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            // Long-pressing a row remembers the order, styles the option panel for it and shows
            // the panel. It also slides away the place-order picker, so the two panels are not
            // shown together. Returning true consumes the press, so no item click follows.
            public boolean onItemLongClick(AdapterView<?> parentView, View v, int position, long id) {
                selectedOrder = adapter.getItem(position);
                setBackground(adapter.getItem(position).side, String.valueOf(adapter.getItem(position).canCancel));
                layoutOption.setVisibility(View.VISIBLE);
                if (layoutPlaceOrder.getVisibility() == View.VISIBLE) {
                    layoutPlaceOrder.startAnimation(pickerMoveDownAnimation);
                    layoutPlaceOrder.setVisibility(View.GONE);
                }

                return true;
            }
        });
    }


    /**
     * Side "B" gives a green "Buy+" button and any other side a red "Sell+" button. A canCancel of
     * "0" after trimming greys out the cancel button and blocks it through flagCheckCancel; any
     * other value restores the captured defaults.
     */
    private void setBackground(String side, String canCancel) {
        if (side.equals("B")) {
            btnBuySellNightOrders.setBackgroundResource(R.drawable.button_green_state);
            btnBuySellNightOrders.setText(getString(R.string.mts_trading_order_buy) + "+");
        } else {
            btnBuySellNightOrders.setBackgroundResource(R.drawable.button_red_state);
            btnBuySellNightOrders.setText(getString(R.string.mts_trading_order_sell) + "+");
        }

        if (canCancel.trim().equals("0")) {
            btnCancelNightOrders.setBackgroundResource(R.drawable.button_disable);
            btnCancelNightOrders.setTextColor(Color.GRAY);

            flagCheckCancel = false;
        } else {
            btnCancelNightOrders.setBackgroundDrawable(cancelDefaultBackground);
            btnCancelNightOrders.setTextColor(cancelDefaultTextColors);

            flagCheckCancel = true;
        }
    }

    /**
     * Runs for every result code on the REFRESH_ADAPTER request. Unchecking cbxSelectAll fires its
     * own listener, which clears the adapter again and updates the footer count; then the list
     * reloads from page 1.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REFRESH_ADAPTER) {
            if (adapter != null) {
                adapter.checkAll(false);
                if(cbxSelectAll!=null){
                    cbxSelectAll.setChecked(false);
                }
            }

            mHandler.sendEmptyMessage(REFRESH_ADAPTER);
        }
    }

    /**
     * Dispatches on the id of the clicked view; ids not matched here are ignored.
     */
    @Override
    protected void onClickInternal(View v) {

        int v_id = v.getId();

        // Shows the place-order picker with the slide-up animation only if it is hidden, and hides
        // the long-press option panel.
        if (v_id == R.id.btnNightOrderBuySell) {
            if (layoutPlaceOrder.getVisibility() == View.GONE) {
                layoutPlaceOrder.setVisibility(View.VISIBLE);
                layoutPlaceOrder.startAnimation(pickerMoveUpAnimation);
            }
            if (layoutOption.getVisibility() == View.VISIBLE) {
                layoutOption.setVisibility(View.GONE);
            }

        } else if (v_id == R.id.btnCancelSelected) {

            // The cancel screen opens only when at least one row is selected; it gets the current
            // query and just the selected orders, with isCancelAll false.
            if (adapter != null && adapter.getSelectedCount() != 0) {
                Intent intent = new Intent(getActivity(), TF_OE_CancelOrderAllViewActivity.class);
                intent.putExtra("isNightOrder", true);
                intent.putExtra("isCancelAll", false);
                intent.putExtra("requestParams", getRequest());
                intent.putExtra("orderList", adapter.getSelectedOrders());
                startActivityForResult(intent, REFRESH_ADAPTER);
            }

        } else if (v_id == R.id.btnCancel) {
            // Cancel-all sends only the current query with isCancelAll true, so the cancel screen
            // works from the same account, filters and page that this list shows.
            Intent intent = new Intent(getActivity(), TF_OE_CancelOrderAllViewActivity.class);
            intent.putExtra("isNightOrder", true);
            intent.putExtra("isCancelAll", true);
            intent.putExtra("requestParams", getRequest());
            startActivityForResult(intent, REFRESH_ADAPTER);
        }

        //Button option
        else if (v_id == R.id.btn_menu_place_order_buy) {
            //Buy Night Order
            Intent intBuyView = new Intent(getActivity(), TF_OE_BuySellActivity.class);
            // Opens a blank buy order, then slides the picker away; the sell branch below does the
            // same with ORDER_TYPE_SELL.
            intBuyView.putExtra("OrderType", Enums.ORDER_TYPE_BUY);

            MTSHelper.startActivity("TF_OE_BuySellActivity", intBuyView);

            layoutPlaceOrder.startAnimation(pickerMoveDownAnimation);
            layoutPlaceOrder.setVisibility(View.GONE);
        } else if (v_id == R.id.btn_menu_place_order_sell) {
            //Sell Night Order
            Intent intSellView = new Intent(getActivity(), TF_OE_BuySellActivity.class);
            intSellView.putExtra("OrderType", Enums.ORDER_TYPE_SELL);

            MTSHelper.startActivity("TF_OE_BuySellActivity", intSellView);

            layoutPlaceOrder.startAnimation(pickerMoveDownAnimation);
            layoutPlaceOrder.setVisibility(View.GONE);
        } else if (v_id == R.id.btn_menu_place_order_close) {
            //Close Night Order
            layoutPlaceOrder.startAnimation(pickerMoveDownAnimation);
            layoutPlaceOrder.setVisibility(View.GONE);
        }
        //Button option controller
        else if (v_id == R.id.btn_cancel_night_order_controller) {
            // Acts only when an order has been long-pressed and it allows cancelling. Price and
            // volume are formatted by Utils and the id is sent as text before the option panel is
            // closed.
            if (flagCheckCancel && selectedOrder != null) {
                Intent intNightOrders = new Intent(getActivity(), TF_OE_CancelOrderActivity.class);
                TF_OS_NightOrderDataDto dto = selectedOrder;

                intNightOrders.putExtra("accountNo", getCurrentAccountViewed());
                intNightOrders.putExtra("checkCancel", true);
                intNightOrders.putExtra("symbol", dto.secSymbol);
                intNightOrders.putExtra("conPrice", dto.conPrice);
                intNightOrders.putExtra("price", Utils.formatStockPrice(dto.price));
                intNightOrders.putExtra("volume", Utils.formatStockVolume(dto.volume));
                intNightOrders.putExtra("side", dto.side);
                intNightOrders.putExtra("id", String.valueOf(dto.iD));

                intNightOrders.putExtra("activity", "Night_Order");

                MTSHelper.startActivity("TF_OE_CancelOrderViewControllerActivity", intNightOrders);
                layoutOption.setVisibility(View.GONE);
            }

        } else if (v_id == R.id.btn_night_order_buy_controller) {
            // selectedOrder stays null until a row is long-pressed, and keeps that order when the
            // list reloads.
            if (selectedOrder != null) {
                TF_OS_NightOrderDataDto dto = selectedOrder;

                // Prefills a new order with the selected order's side, price, volume, symbol and
                // conPrice, each turned into text.
                showNewOrder(String.valueOf(dto.side), String.valueOf(dto.price), String.valueOf(dto.volume), String.valueOf(dto.secSymbol), String.valueOf(dto.conPrice));
                layoutOption.setVisibility(View.GONE);
            }

        } else if (v_id == R.id.btn_show_information_night_order_controller) {
            if (selectedOrder != null) {
                // Replaces the current content with the stock detail screen for the selected
                // order's symbol.
                StockDetailFragment fragment = new StockDetailFragment();
                fragment.setExtras(selectedOrder.secSymbol, -1);
                MTSMainActivity.switchContent(fragment, true);
                layoutOption.setVisibility(View.GONE);
            }

        } else if (v_id == R.id.btn_night_close_night_order_controller) {
            //Close night order option controller
            layoutOption.setVisibility(View.GONE);
        }
    }

    /**
     * Side "B" opens a buy order and anything else a sell order. A null side reaches here as the
     * text "null" through String.valueOf and is therefore treated as a sell.
     */
    private void showNewOrder(String side, String price, String volume, String secSymbol, String conPrice) {
        Intent intBuySellView = new Intent(getActivity(), TF_OE_BuySellActivity.class);

        if (side.equals("B")) {
            intBuySellView.putExtra("OrderType", Enums.ORDER_TYPE_BUY);
        } else {
            intBuySellView.putExtra("OrderType", Enums.ORDER_TYPE_SELL);
        }

        intBuySellView.putExtra("OrderRequestPrice", price);
        intBuySellView.putExtra("OrderRequestVolume", volume);
        intBuySellView.putExtra("OrderRequestSecSymbol", secSymbol);
        intBuySellView.putExtra("OrderRequestConprice", conPrice);

        MTSHelper.startActivity("TF_MI_StockViewControllerActivity", intBuySellView);
    }

    /**
     * When any watched exchange is trading, this posts SWITCH_TO_TODAY_ORDER_FRAGMENT instead of
     * switching directly, so the fragment change runs through mHandler.
     */
    @Override
    public void run() {
        boolean isMarketOpenning = isMarketOpenning();
        if (true == isMarketOpenning) {
            mHandler.sendEmptyMessage(SWITCH_TO_TODAY_ORDER_FRAGMENT);
            Log.d("NightOderFragment", "switchContent");
        }
    }


    /**
     * true asks TradingManager for an additional page and false for a fresh first page; both send
     * getRequest with the current page and share callBackRequest.
     */
    private void LoadMoreData(boolean isLoadMore) {
        if (true == isLoadMore) {
            TradingManager.getInstance().TF_OS_NightOrderLoadMoreRequest(getRequest(), callBackRequest);
        } else {
            TradingManager.getInstance().TF_OS_NightOrderRequest(getRequest(), callBackRequest);
        }
    }


    /**
     * REFRESH_ADAPTER restarts at page 1 only when no load is running; otherwise the message is
     * dropped, not delayed. SWITCH_TO_TODAY_ORDER_FRAGMENT replaces this screen with
     * TodayOrderFragment.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what == REFRESH_ADAPTER) {
                if (isLoading == false) {
                    isLoadMore = true;
                    default_current_page = 1;
                    isLoading = true;
                    LoadMoreData(false);
                }

            } else if (msg.what == SWITCH_TO_TODAY_ORDER_FRAGMENT) {

                MTSMainActivity.switchContent(new TodayOrderFragment());
                Log.d("NightOderFragment", "switchContent");

            }

            return false;
        }
    });
    /**
     * isLoading is true from the moment a request is sent until updateData runs; isLoadMore turns
     * false once a page comes back short.
     */
    private boolean isLoadMore, isLoading;
    private int default_current_page;
    /**
     * Rows per page, used both in the request and in the short-page test in updateData.
     */
    private final int PAGE_SIZE = 30;
    /*
     * Watch scroll list
	 */
    private AbsListView.OnScrollListener loadMoreListener() {

        return new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            // The last row is in view when firstVisibleItem plus visibleItemCount equals
            // totalItemCount. For example, 20 + 10 against 30 rows loads the next page if more
            // pages remain and no load is running. An empty list gives 0 == 0 and also triggers a
            // load.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                int lastInScreen = firstVisibleItem + visibleItemCount;
                if ((lastInScreen == totalItemCount) && isLoadMore && !isLoading) {

                    // its loading time
                    loadMoreItem.run();
                }
            }
        };
    }

    private Runnable loadMoreItem = new Runnable() {

        @Override
        public void run() {
            // The page number moves up (1 to 2, for example) and isLoading is set before the
            // request is sent, so repeated onScroll calls while it is out are ignored.
            default_current_page++;
            isLoading = true;

            LoadMoreData(true);
        }
    };

    /**
     * Only the exchanges accepted by showInfoInLeftMenu are checked, and those without index data
     * are skipped. A webTradingStatus other than "N", in any case, counts as open and stops the
     * loop. The text from getMarketStatus is only logged, and an empty market list gives false.
     */
    private boolean isMarketOpenning() {
        boolean result = false;
        Set<String> epxchanges = MarketDataManager.getInstance().getMarketList();
        for (String exchange : epxchanges) {
            if (!showInfoInLeftMenu(exchange)) {
                continue;
            }

            TF_MI_MarketInfo exchangeInfo = MarketDataManager.getInstance().getIndexData(exchange);
            if (exchangeInfo == null) {
                continue;
            }
            String status = Utils.getMarketStatus(exchangeInfo.webTradingStatus, exchange);
            Log.d("TodayOderFragment", exchange + " webTradingStatus:" + exchangeInfo.webTradingStatus + ": " + status);
            if (!exchangeInfo.webTradingStatus.equalsIgnoreCase("N")) {
                result = true;
                break;
            }
        }
        return result;
    }

    private boolean showInfoInLeftMenu(String exchange) {
        // Exactly the exchange codes "O", "N" and "U" are watched; any other code, or null, gives
        // false.
        return "O".equals(exchange) || "N".equals(exchange) || "U".equals(exchange);
    }

}
