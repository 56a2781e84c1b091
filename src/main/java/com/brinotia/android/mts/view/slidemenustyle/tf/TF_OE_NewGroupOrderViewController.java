/*
 * Shows a confirmation screen for a group of split orders and sends the rows the user selects to
 * the trading server. onCreate reads the public static request fields to fill the header and one
 * list row per split order; each row starts as pending or with a local price-step error, and the
 * adapter reads rows, selection and status back through the public getters. needSendAsNightOrder
 * chooses one of two paths: a normal list order followed by an order-status query on the accepted
 * references, or a night order list whose per-item results go through TradingManager. Network
 * callbacks post codes to mHandler, which writes status texts, refreshes the list and replaces
 * send and cancel with a button to the order screen.
 */
package com.brinotia.android.mts.view.slidemenustyle.tf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.TradingAPIClient;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.data.TradingManager;
import com.brinotia.android.mts.dto.trading.FO_TF_OE_NewOrderListDto;
import com.brinotia.android.mts.dto.trading.FO_TF_OE_NewOrderListRequest;
import com.brinotia.android.mts.dto.trading.FO_TF_OE_NewOrderListResponse;
import com.brinotia.android.mts.dto.trading.FO_TF_OE_NewOrderRequest;
import com.brinotia.android.mts.dto.trading.FO_TF_OS_Get_OrderStatusListDTO;
import com.brinotia.android.mts.dto.trading.FO_TF_OS_Get_OrderStatusListRequest;
import com.brinotia.android.mts.dto.trading.FO_TF_OS_Get_OrderStatusListResponse;
import com.brinotia.android.mts.dto.trading.TF_COO_NO_NewOrderListDto;
import com.brinotia.android.mts.dto.trading.TF_COO_NO_NewOrderListRequest;
import com.brinotia.android.mts.dto.trading.TF_COO_NO_NewOrderListResponse;
import com.brinotia.android.mts.utils.BuildConfig;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.component.MTSToolTip;
import com.brinotia.android.mts.view.slidemenustyle.MTSActivity;
import com.brinotia.android.mts.view.slidemenustyle.MTSMainActivity;

import java.util.ArrayList;

/**
 * Receives its input through the public static fields below, which this class reads but never
 * assigns; per-screen state lives in instance fields.
 */
public class TF_OE_NewGroupOrderViewController extends MTSActivity {

    private TextView tvAccountNo;
    private TextView tvOrderType;
    private TextView tvSymbol;
    private TextView tvPrice;
    private TextView tvVolume;
    private TextView tvNumberOrder;
    private TextView tvStepVolume;
    private TextView tvStepPrice;
    private TextView tvTotalVolume;
    private TextView tvValue;
    private TextView tvNotice;
    private Button btnSendOrder;
    private Button btnCancel;
    private Button btnTodayOrder;

    private ListView listOrder;
    private CheckBox cbCheckAll;
    /**
     * Built in updateUI only when requestInfoList is non-null; otherwise it stays null and the
     * list shows nothing.
     */
    TF_OE_NewGroupOrderDetailAdapter adapter;
    /**
     * Row indexes sent in the last request, in send order; once the send is answered, only the rows
     * the server accepted, in the order of the status query. Result entry i from the server is
     * written back to row cellNeedChangeStatus.get(i).
     */
    private ArrayList<Integer> cellNeedChangeStatus = new ArrayList<Integer>();

    public static  int groupType;
    /**
     * Passed through Utils.getformatSideForOTWS; a result of "S" picks the sell label and colour,
     * and any other value, null included, picks buy.
     */
    public static String editingSide;

    /**
     * Row positions checked for sending. updateUI fills it with every index, so all rows start
     * selected; its order does not matter because sending walks the rows in list order.
     */
    public ArrayList<Integer> selectedIndex;
    /**
     * One status text per row, the same length as requestInfoList; shown by the adapter and by the
     * row tooltip, and overwritten as send results arrive.
     */
    private String[] orderStatus;
    /**
     * Summary of the whole group, used for the header and for choosing the today or night order
     * screen.
     */
    public static FO_TF_OE_NewOrderRequest requestInfoRoot;
    /**
     * One request per split order; list position is the row index used by every other field here.
     */
    public static ArrayList<FO_TF_OE_NewOrderRequest> requestInfoList;
    /**
     * Read in sendorderTouched to choose the night order path; false sends a normal order list.
     */
    public static boolean needSendAsNightOrder = false;
    /**
     * Starts empty and is replaced only by a non-null status query result, so SEND_ORDER always
     * finds a list to read.
     */
    private ArrayList<FO_TF_OS_Get_OrderStatusListDTO> arrResult = new ArrayList<FO_TF_OS_Get_OrderStatusListDTO>();

    /**
     * Written by callbacks just before MSG_TOAST is posted and read when the toast is shown, so
     * the toast shows whatever text was stored last by then.
     */
    private String responseMsg;
    private final static int MSG_TOAST = 2;
    private final static int HIDE_LOADING = 3;
    private static final int SEND_ORDER = 0;
    private static final int SEND_ORDER_NO = 1;
    /**
     * Set when a send starts and cleared by its callbacks, so taps on send are ignored while a
     * request is in flight.
     */
    private boolean isSendingRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and updateUI needs those views.
        setContentView(R.layout.tf_oe_buy_sell_group_order_confirm_view_controller);
        initView();
        updateUI();
    }

    private void initView() {
        tvAccountNo = (TextView) findViewById(R.id.tvAccountNo);
        tvOrderType = (TextView) findViewById(R.id.tvOrderType);
        tvSymbol = (TextView) findViewById(R.id.tvSymbol);
        tvPrice = (TextView) findViewById(R.id.tvPrice);
        tvVolume = (TextView) findViewById(R.id.tvVolume);
        tvNumberOrder = (TextView) findViewById(R.id.tvNumberOrder);
        tvStepVolume = (TextView) findViewById(R.id.tvStepVolume);
        tvStepPrice = (TextView) findViewById(R.id.tvStepPrice);
        tvTotalVolume = (TextView) findViewById(R.id.tvTotalVolume);
        tvValue = (TextView) findViewById(R.id.tvValue);
        tvNotice = (TextView) findViewById(R.id.tvNotice);
        btnSendOrder = (Button) findViewById(R.id.btnSendOrder);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnTodayOrder = (Button) findViewById(R.id.btnTodayOrder);
        btnSendOrder.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnTodayOrder.setOnClickListener(this);

        cbCheckAll = (CheckBox) findViewById(R.id.cbOrder);
        cbCheckAll.setOnClickListener(this);

        listOrder = (ListView) findViewById(R.id.listOrders);
        // Tapping a row shows that row's full status text in a tooltip, indexing orderStatus by
        // list position.
        listOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MTSToolTip mtsToolTip = new MTSToolTip(MTSHelper.context);
                mtsToolTip.setText(orderStatus[position]);
                mtsToolTip.show(view);
            }
        });
    }

    private void updateUI() {
        String tmpPriceText;
        if (requestInfoRoot != null) {
            // Limit orders show the entered price; other condition prices show the condition
            // formatted for the symbol.
            if (Utils.isTypeOfLimitOrder(requestInfoRoot.conPrice)) {
                tmpPriceText = requestInfoRoot.price;
            } else {
                tmpPriceText = Utils.formatStockConPriceWithStockSymbol(requestInfoRoot.conPrice, requestInfoRoot.secSymbol);
            }
            if ("S".equals(Utils.getformatSideForOTWS(editingSide))) {
                tvOrderType.setTextColor(MTSHelper.getColor(R.color.kSellColor));
                tvOrderType.setText(R.string.mts_sell);
            } else {
                tvOrderType.setTextColor(MTSHelper.getColor(R.color.kBuyColor));
                tvOrderType.setText(R.string.mts_buy);
            }
            tvAccountNo.setText(requestInfoRoot.accountNo);
            tvSymbol.setText(requestInfoRoot.secSymbol);
            tvPrice.setText(tmpPriceText);
            tvVolume.setText((Utils.formatAsMarketValue(Utils.parseLong(requestInfoRoot.volume))));
            tvNumberOrder.setText(Utils.formatAsMarketValue(requestInfoRoot.numberOrder));
            tvStepVolume.setText(Utils.formatAsMarketValue(requestInfoRoot.stepVolume));
            tvStepPrice.setText(requestInfoRoot.stepPrice + "");
            tvTotalVolume.setText(Utils.formatAsMarketValue(requestInfoRoot.totalVolume));
            tvValue.setText(Utils.formatAsMarketValue(requestInfoRoot.totalValue));
        }

        if (requestInfoList != null) {
            // The "{0}" placeholder in the notice becomes the number of split orders.
            tvNotice.setText(MTSHelper.getString(R.string.COO_SplitOrder_MessageTitle).replace("{0}", requestInfoList.size() + ""));

            selectedIndex = new ArrayList<Integer>();
            orderStatus = new String[requestInfoList.size()];

            for (int i = 0; i < requestInfoList.size(); i++) {
                selectedIndex.add(new Integer(i));
                FO_TF_OE_NewOrderRequest temp = requestInfoList.get(i);
                // Checks each row's price against the price step locally; the message is used only
                // for rows with condition price "LO", so a non-LO row with the same price shows
                // pending. The row stays selected and can still be sent.
                String errECI = Utils.checkPriceStep(Utils.parseDouble(temp.price), Utils.parseDouble(temp.volume), temp.market, temp.secType, false);
                if (!TextUtils.isEmpty(errECI) && temp.conPrice.equals("LO")) {
                    orderStatus[i] = errECI;
                } else {
                    orderStatus[i] = MTSHelper.getString(R.string.mts_status_pending);
                }
            }

            adapter = new TF_OE_NewGroupOrderDetailAdapter(this);
            listOrder.setAdapter(adapter);
            // Must run after the adapter is set, since it sizes the list from requestInfoList.
            updateListHeight();
        }
    }

    private void updateListHeight() {
        // Every row is given a fixed 50dp, so the list is exactly tall enough for all rows; for
        // example 4 rows at density 2.0 give 400 pixels.
        float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                MTSHelper.getDisplayMetrics());
        ViewGroup.LayoutParams params = listOrder.getLayoutParams();
        params.height = (int) (requestInfoList.size() * height);
        listOrder.setLayoutParams(params);
    }

    @Override
    public void onClickInternal(View v) {
        // Cancel closes the screen without sending anything.
        if (v.getId() == btnCancel.getId()) {
            finish();
        } else if (v.getId() == cbCheckAll.getId()) {
            // The header box rebuilds the selection: every index when checked, none when
            // unchecked.
            selectedIndex = new ArrayList<Integer>();
            if (cbCheckAll.isChecked()) {
                for (int i = 0; i < requestInfoList.size(); i++) {
                    selectedIndex.add(new Integer(i));
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else if (v.getId() == btnSendOrder.getId()) {
            // Ignored while a send is in flight, so the group cannot be submitted twice at once.
            if (!isSendingRequest) {
                sendorderTouched();
            }
        } else if (v.getId() == btnTodayOrder.getId()) {

            // Night order symbols lead to the night order screen, others to today's orders. If
            // that fragment is already on the back stack it is popped back to; otherwise a new one
            // is registered to show on resume. Both paths then return to the main screen and close
            // this one.
            String key = MTSHelper.isTypeOfNightOrder(requestInfoRoot.secSymbol) ? NightOrderFragment.class.getName() : TodayOrderFragment.class.getName();
            Fragment fragment = MTSMainActivity.getFragmentFromBackStack(key);

            if (fragment != null) {
                MTSMainActivity.popFragmentFromBackStack(key);
            } else {
                MTSMainActivity.registerFragmentOnResume(MTSHelper.isTypeOfNightOrder(requestInfoRoot.secSymbol) ? new NightOrderFragment() : new TodayOrderFragment());
            }

            MTSMainActivity.finishToMain();
            finish();
        }
    }

    public void onTvTitleBack(View view) {
        finish();
    }

    /**
     * Never returns null, so the adapter can size itself before data is loaded.
     */
    public ArrayList<FO_TF_OE_NewOrderRequest> getListData() {
        return requestInfoList != null ? requestInfoList : new ArrayList<FO_TF_OE_NewOrderRequest>();
    }

    /**
     * Creates an empty selection on first use, so callers never get null.
     */
    public ArrayList<Integer> getSelectedIndex() {
        if (selectedIndex == null) {
            selectedIndex = new ArrayList<Integer>();
        }
        return selectedIndex;
    }

    /**
     * Gives an empty string before data is loaded or for an index outside the rows.
     */
    public String getOrderStatusAtIndex(int index) {
        if (orderStatus == null) {
            return "";
        }
        if (index >= orderStatus.length || index < 0)
            return "";
        else
            return orderStatus[index];
    }

    /**
     * Toggles one row. Boxing to Integer makes remove take the value rather than a list position;
     * remove(int) would drop whatever entry sits at that position. The header box is then checked
     * only when every row is selected.
     */
    public void notifyCheckedChanged(int position) {
        if (selectedIndex.contains(new Integer(position))) {
            selectedIndex.remove(new Integer(position));
        } else {
            selectedIndex.add(new Integer(position));
        }
        cbCheckAll.setChecked(selectedIndex.size() == requestInfoList.size());
        adapter.notifyDataSetChanged();
    }


    /**
     * Created on the activity's thread, so all status and view updates posted from network
     * callbacks run there.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_TOAST) {
                Toast.makeText(TF_OE_NewGroupOrderViewController.this, responseMsg, Toast.LENGTH_SHORT)
                        .show();
            } else if (msg.what == HIDE_LOADING) {
                hideLoadingIndicator();
            } else if (msg.what == SEND_ORDER_NO) {
                // Night order results are read back from TradingManager, where the send callback
                // stored them. Result i is written to row cellNeedChangeStatus.get(i); retCode 0
                // shows the short success text, and any other code shows the error string looked
                // up for it.
                ArrayList<TF_COO_NO_NewOrderListDto> orderListNO = TradingManager.getInstance().getFO_TF_COO_NO_NewOrderList();
                if (orderListNO != null) {
                    for (int i = 0; i < cellNeedChangeStatus.size(); i++) {
                        Integer index = cellNeedChangeStatus.get(i);
                        TF_COO_NO_NewOrderListDto dto = orderListNO.get(i);
                        if (dto.retCode == 0) {
                            orderStatus[index.intValue()] = MTSHelper.getString(R.string.RejectOrderReasonSuccess_short);

                        } else {
                            orderStatus[index.intValue()] = Utils.getErrorString(dto.retCode + "");
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // After results are shown, send and cancel are hidden and only the order
                    // screen button remains, so the same group cannot be sent again from here.
                    btnSendOrder.setVisibility(View.GONE);
                    btnCancel.setVisibility(View.GONE);
                    btnTodayOrder.setVisibility(View.VISIBLE);
                }
            } else if (msg.what == SEND_ORDER) {
                if (arrResult != null) {
                    for (int i = 0; i < cellNeedChangeStatus.size(); i++) {
                        Integer index = cellNeedChangeStatus.get(i);
                        // Status results are matched to sent rows by position: result i belongs to
                        // cellNeedChangeStatus.get(i). A row the status list leaves out was still
                        // accepted by the send, so it shows as placed.
                        FO_TF_OS_Get_OrderStatusListDTO dto = i < arrResult.size() ? arrResult.get(i) : null;
                        // A missing entry or retCode 0 both mark the row as placed.
                        if (dto == null || dto.retCode == 0) {
                            orderStatus[index.intValue()] = MTSHelper.getString(R.string.RejectOrderReasonSuccess_short);
                        } else if (dto.retCode == 664) {
                            orderStatus[index.intValue()] = dto.errorMsg;
                        } else {
                            orderStatus[index.intValue()] = Utils.getErrorString(dto.retCode + "");
                        }
                    }
                    adapter.notifyDataSetChanged();
                    btnSendOrder.setVisibility(View.GONE);
                    btnCancel.setVisibility(View.GONE);
                    btnTodayOrder.setVisibility(View.VISIBLE);
                }
            }
            return false;
        }
    });

    private void sendorderTouched() {
        // Normal path: builds parallel lists, one entry per selected row, in row order.
        if (!needSendAsNightOrder) {// normal order
            FO_TF_OE_NewOrderListRequest orderListRequest = new FO_TF_OE_NewOrderListRequest();
            String customerId = "";
            ArrayList<String> accountNoList = new ArrayList<String>();
            ArrayList<String> marketList = new ArrayList<String>();
            String orderPin = "";
            ArrayList<String> secSymbolList = new ArrayList<String>();
            ArrayList<String> sideList = new ArrayList<String>();
            ArrayList<String> volumneList = new ArrayList<String>();
            ArrayList<String> priceList = new ArrayList<String>();
            ArrayList<String> conPriceList = new ArrayList<String>();
            ArrayList<String> stopPriceList = new ArrayList<>();

            int countOrder = 0;
            // Cleared so it holds only the rows of this send; position k in every request list is
            // row cellNeedChangeStatus.get(k). For example, with rows 0, 2 and 3 selected, each
            // list has three entries and this holds [0, 2, 3].
            cellNeedChangeStatus.clear();
            for (int i = 0; i < requestInfoList.size(); i++) {
                if (selectedIndex.contains(new Integer(i))) {
                    FO_TF_OE_NewOrderRequest requestItem = requestInfoList.get(i);
                    String tmpPrice = Utils.formatPriceForOTWS(Utils.priceFromString(requestItem.price));
                    String tmpVol = Utils.formatVolForOTWS(Utils.volumeFromString(requestItem.volume));
                    // Customer id and PIN are single values per request, so they are taken from
                    // each selected row in turn and the last selected row's values are sent.
                    customerId = requestItem.reaCustomerId;
                    accountNoList.add(requestItem.accountNo);
                    marketList.add(requestItem.market);
                    orderPin = requestItem.orderPin;
                    secSymbolList.add(requestItem.secSymbol);
                    sideList.add(requestItem.side);
                    volumneList.add(tmpVol);
                    priceList.add(tmpPrice);
                    conPriceList.add(Utils.formatConditionPriceForOTWS(requestItem.conPrice));
                    // Every row gets a stop price of "0"; the list is sent only when
                    // HNXChangeEnable is set.
                    stopPriceList.add("0");
                    cellNeedChangeStatus.add(i);
                    countOrder++;
                }
            }

            // With nothing selected, a message is shown and no request is made.
            if (countOrder == 0) {
                MTSHelper.showMessage(R.string.ECI319);
            } else {
                orderListRequest.customerId = customerId;
                orderListRequest.accountNoList = accountNoList;
                orderListRequest.marketList = marketList;
                orderListRequest.orderPin = orderPin;
                orderListRequest.secSymbolList = secSymbolList;
                orderListRequest.sideList = sideList;
                orderListRequest.volumeList = volumneList;
                orderListRequest.priceList = priceList;
                orderListRequest.conPriceList = conPriceList;

                if (BuildConfig.getInstance().HNXChangeEnable) {
                    orderListRequest.stopPrice = stopPriceList;
                    // The published volume is the same list as the order volume, so each order
                    // publishes its full volume.
                    orderListRequest.publishVol = orderListRequest.volumeList;
                }

                FO_TF_OE_NewOrderList(orderListRequest);
            }
        } else {
            // send order NO(night order)
            TF_COO_NO_NewOrderListRequest cooReq = new TF_COO_NO_NewOrderListRequest();
            String customerId = "";
            String pin = "";
            ArrayList<String> accountNoList = new ArrayList<String>();
            ArrayList<String> marketList = new ArrayList<String>();
            ArrayList<String> symbolList = new ArrayList<String>();
            ArrayList<String> sideList = new ArrayList<String>();
            ArrayList<String> volumeList = new ArrayList<String>();
            ArrayList<String> priceList = new ArrayList<String>();
            ArrayList<String> conPriceList = new ArrayList<String>();
            ArrayList<String> stopPriceList = new ArrayList<>();
            ArrayList<String> clientIdList = new ArrayList<String>();

            int countOrder = 0;
            cellNeedChangeStatus.clear();
            for (int i = 0; i < requestInfoList.size(); i++) {
                // Same row walk as the normal path, with each row's index also sent as its client
                // id.
                if (selectedIndex.contains(i)) {
                    FO_TF_OE_NewOrderRequest requestItem = requestInfoList.get(i);
                    String tmpPrice = Utils.formatPriceForOTWS(Utils.priceFromString(requestItem.price));
                    String tmpVol = Utils.formatVolForOTWS(Utils.volumeFromString(requestItem.volume));
                    customerId = requestItem.reaCustomerId;
                    accountNoList.add(requestItem.accountNo);
                    marketList.add(requestItem.market);
                    pin = requestItem.orderPin;
                    symbolList.add(requestItem.secSymbol);
                    sideList.add(requestItem.side);
                    volumeList.add(tmpVol);
                    priceList.add(tmpPrice);
                    conPriceList.add(Utils.formatConditionPriceForOTWS(requestItem.conPrice));
                    stopPriceList.add("0");
                    // The client id is the row index as text, for example "2" for the third row.
                    clientIdList.add(String.valueOf(i));
                    cellNeedChangeStatus.add(i);
                    countOrder++;
                }
            }

            if (countOrder == 0) {
                MTSHelper.showMessage(R.string.ECI319);
            } else {
                cooReq.customerId = customerId;
                cooReq.accountNoList = accountNoList;
                cooReq.marketList = marketList;
                cooReq.pin = pin;
                cooReq.symbolList = symbolList;
                cooReq.sideList = sideList;
                cooReq.volumeList = volumeList;
                cooReq.priceList = priceList;
                cooReq.conPriceList = conPriceList;
                cooReq.cooType = 1;

                // As on the normal path, stop prices and published volumes are added only when
                // HNXChangeEnable is set.
                if (BuildConfig.getInstance().HNXChangeEnable) {
                    cooReq.stopPrice = stopPriceList;
                    cooReq.publishVol = volumeList;
                }
                cooReq.clientIdList = clientIdList;
 
                FO_TF_COO_NO_NewOrderList(cooReq);
            }
        }
    }
    
    private void FO_TF_OE_NewOrderList(final FO_TF_OE_NewOrderListRequest orderListRequest) {
        // The loading indicator stays up until a callback posts HIDE_LOADING.
        if (!isSendingRequest) {
            isSendingRequest = true;
            showLoadingIndicator();
            TradingAPIClient.getInstance().FO_TF_OE_NewOrderList(orderListRequest, new APICallBack() {

                @Override
                public void onSuccess(APIResponse response) {
                    // Cleared as soon as the send is answered; on success the loading indicator
                    // stays up through the status query.
                    isSendingRequest = false;
                    // A whole-request error hides loading and shows a toast; rows keep their
                    // statuses and the group can be sent again.
                    if (response.hasError()) {
                        mHandler.sendEmptyMessage(HIDE_LOADING);
                        responseMsg = response.getErrorString();
                        mHandler.sendEmptyMessage(MSG_TOAST);
                    } else {
                        // A failed item's row shows that item's message; the status query is made
                        // for the accepted items only.
                        ArrayList<FO_TF_OE_NewOrderListDto> result = ((FO_TF_OE_NewOrderListResponse) response).result;
                        if (result != null && result.size() > 0) {
                            StringBuilder refId = new StringBuilder("");
                            ArrayList<Integer> acceptedIndex = new ArrayList<Integer>();
                            for (int i = 0; i < result.size(); i++) {
                                FO_TF_OE_NewOrderListDto item = result.get(i);
                                if (item.hasError()) {
                                    responseMsg = item.getErrorString();
                                    mHandler.sendEmptyMessage(MSG_TOAST);
                                    // A rejected item's message goes straight into its row's
                                    // status, and a toast is posted for each rejected item.
                                    orderStatus[cellNeedChangeStatus.get(i)] = responseMsg;
                                    continue;
                                }
                                // Accepted reference ids are joined with commas; for example, if
                                // items 0 and 2 are accepted with ids A1 and A3, idList becomes
                                // "A1,A3".
                                if (refId.length() > 0) {
                                    refId.append(",");
                                }
                                refId.append(item.refOrderId);
                                acceptedIndex.add(cellNeedChangeStatus.get(i));
                            }
                            // From here on the list holds only accepted rows, so status result i
                            // maps to accepted row i. For example, if rows [0, 2, 3] were sent and
                            // item 1 failed, it becomes [0, 3].
                            cellNeedChangeStatus = acceptedIndex;
                            if (acceptedIndex.isEmpty()) {
                                // No item was accepted, so the group can be sent again.
                                mHandler.sendEmptyMessage(HIDE_LOADING);
                                return;
                            }
                            FO_TF_OS_Get_OrderStatusListRequest req = new FO_TF_OS_Get_OrderStatusListRequest();
                            // The status query uses the account of the first sent row.
                            req.accountNo = orderListRequest.accountNoList.get(0);
                            req.idList = refId.toString();
                            req.action = 1;
                            getOrderStatusList(req);
                        } else {
                            // An empty result hides loading and leaves every row's status
                            // unchanged.
                            mHandler.sendEmptyMessage(HIDE_LOADING);
                        }
                        // Runs after a non-error answer, except when every item was rejected,
                        // since that path returns first.
                        AccountManager.getInstance().refreshMatrixCode();
                    }
                }

                @Override
                public void onFailed(Throwable t) {
                    mHandler.sendEmptyMessage(HIDE_LOADING);
                    isSendingRequest = false;
                    responseMsg = getString(R.string.ECI063);
                    mHandler.sendEmptyMessage(MSG_TOAST);
                }
            });
        }
    }
    
    private void FO_TF_COO_NO_NewOrderList(final TF_COO_NO_NewOrderListRequest cooReq) {
        if (!isSendingRequest) {
            isSendingRequest = true;
            showLoadingIndicator();
            TradingAPIClient.getInstance().FO_TF_COO_NO_NewOrderList(cooReq, new APICallBack() {

                @Override
                public void onSuccess(APIResponse response) {
                    // Loading is hidden and the flag cleared before the result is checked, because
                    // this path makes no follow-up query.
                    mHandler.sendEmptyMessage(HIDE_LOADING);
                    isSendingRequest = false;
                    if (response.hasError()) {
                        responseMsg = response.getErrorString();
                        mHandler.sendEmptyMessage(MSG_TOAST);
                    } else {
                        // Results go through TradingManager because the handler message carries no
                        // data; SEND_ORDER_NO reads them back.
                        TradingManager.getInstance().setOrderListNO(((TF_COO_NO_NewOrderListResponse) response).result);
                        mHandler.sendEmptyMessage(SEND_ORDER_NO);
                        AccountManager.getInstance().refreshMatrixCode();
                    }
                }

                @Override
                public void onFailed(Throwable t) {
                    mHandler.sendEmptyMessage(HIDE_LOADING);
                    isSendingRequest = false;
                    responseMsg = getString(R.string.ECI063);
                    mHandler.sendEmptyMessage(MSG_TOAST);
                }
            });
        }
    }

    /**
     * Asks for the status of the accepted orders and always ends by posting SEND_ORDER; success
     * leaves isSendingRequest as the send callback left it.
     */
    public void getOrderStatusList(final FO_TF_OS_Get_OrderStatusListRequest params) {
        TradingAPIClient.getInstance().FO_TF_OS_Get_OrderStatusList(params, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                mHandler.sendEmptyMessage(HIDE_LOADING);
                if (response.hasError()) {
                    responseMsg = response.getErrorString();
                    mHandler.sendEmptyMessage(MSG_TOAST);
                } else {
                    ArrayList<FO_TF_OS_Get_OrderStatusListDTO> result = ((FO_TF_OS_Get_OrderStatusListResponse) response).result;
                    if (result != null) {
                        // A null result keeps the previous arrResult; on a first query that is the
                        // initial empty list, so every accepted row shows as placed.
                        arrResult = result;
                    }
                }
                // The orders were accepted by the send whatever the status query answers, so the
                // rows are updated and the group cannot be sent again, even with an empty result.
                mHandler.sendEmptyMessage(SEND_ORDER);
            }

            @Override
            public void onFailed(Throwable t) {
                mHandler.sendEmptyMessage(HIDE_LOADING);
                // On failure the rows are still updated from arrResult as it stands: after an
                // error toast, accepted rows show as placed when the list is still empty.
                isSendingRequest = false;
                responseMsg = getString(R.string.ECI063);
                mHandler.sendEmptyMessage(MSG_TOAST);
                mHandler.sendEmptyMessage(SEND_ORDER);
            }
        });
    }

}
