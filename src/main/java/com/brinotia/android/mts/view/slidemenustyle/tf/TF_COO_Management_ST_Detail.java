/*
 * Shows one conditional order's details and lets the user go back, open an edit or buy-plus form
 * for it, or cancel it behind a PIN prompt. The order DTO is handed in through setOrderInfo before
 * the fragment is shown. onCreateView inflates the layout and binds the views and listeners, then
 * onActivityCreated fills them from that DTO. To cancel, the cancel button builds the PIN dialog,
 * its accept button calls cancelOrder, and the request's callback posts codes to mHandler, which
 * updates the screen. The dialog's PIN field and save toggle are stored in fields that cancelOrder
 * later reads.
 */
package com.brinotia.android.mts.view.slidemenustyle.tf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.TradingAPIClient;
import com.brinotia.android.mts.dto.trading.FO_TF_COO_Get_OrderInfoDTOs;
import com.brinotia.android.mts.dto.trading.FO_TF_OE_CancelOrderRequest;
import com.brinotia.android.mts.utils.AppConfig;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.MTSFragment;
import com.brinotia.android.mts.view.slidemenustyle.MTSMainActivity;

public class TF_COO_Management_ST_Detail extends MTSFragment {
    /**
     * Message codes read by mHandler; the cancel request's callback posts them so that all screen
     * updates run through the handler's thread.
     */
    private static final int MSG_TOAST = 1;
    private static final int HIDE_LOADING = 2;
    private static final int CANCEL_ORDER = 3;
    private TextView mTxtTittle;
    private TextView mTxtOrderID;
    private TextView mTxtAccountNo;
    private TextView mTxtOrderType;
    private TextView mTxtBeginDate;
    private TextView mTxtEndDate;
    private TextView mTxtMatchingType;
    private TextView mTxtPlacePrice;
    private TextView mTxtVolume;
    private TextView mTxtProfitValue;
    private TextView mTxtProfitPercent;
    private TextView mTxtActivePriceKey;
    private TextView mTxtLossValue;
    private TextView mTxtLossPercent;
    private TextView mTxtActivePriceStopLoss;
    private TextView mTxtRejectReason;
    private ToggleButton mBtnSavePin;
    private Button mBtnCancelOrder;
    private Button mBtnBuyPlus;
    private Button mBtnEditOrder;

    private View view;
    private View viewRejectReason;
    /**
     * Must be set through setOrderInfo before onActivityCreated; if it is null, displayData leaves
     * every view as inflated, while the cancel, edit and buy-plus paths read it without a check.
     */
    private FO_TF_COO_Get_OrderInfoDTOs orderInfo;
    /**
     * Together with mBtnSavePin, created anew by each showCancelDialog call and null until the
     * first dialog is built; cancelOrder reads both, so it may only run from that dialog.
     */
    private EditText mTxtPin;
    /**
     * Handler(Callback) binds to the looper of the thread that constructs the fragment, so posted
     * codes are handled on that thread whatever thread the API callback uses.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // A screen left before the answer came has no activity to show it on.
            if (getActivity() == null) {
                return false;
            }
            if (msg.what == MSG_TOAST) {
                // The message carries the title, text and button label that buildMessage packed in
                // cancelOrder's callback.
                showDialog(msg, null);
            } else if (msg.what == HIDE_LOADING) {
                hideLoadingIndicator();
            } else if (msg.what == CANCEL_ORDER) {
                // After a successful cancel, both buttons get the same disabled look and state
                // that displayData gives status 7, so a second cancel or an edit cannot be sent
                // from this screen.
                showDialog(getString(R.string.dialog_title_ok), getString(R.string.TO_OrderInfo_StatusCanceledTooltip),
                        getString(R.string.mts_confirm), null);
                mBtnCancelOrder.setClickable(false);
                mBtnEditOrder.setClickable(false);
                mBtnCancelOrder.setBackgroundResource(R.drawable.button_disable);
                mBtnCancelOrder.setTextColor(Color.BLACK);
                mBtnEditOrder.setBackgroundResource(R.drawable.button_disable);
                mBtnEditOrder.setTextColor(Color.BLACK);
            }
            return false;
        }
    });

    @Override
    public int getUniqueId() {
        return 188;
    }

    public void setOrderInfo(FO_TF_COO_Get_OrderInfoDTOs value) {
        orderInfo = value;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Filling happens here, after onCreateView has bound every view field, so displayData
        // never meets an unbound view.
        displayData();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching (false); the framework adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.tf_coo_management_st_detail, container, false);
        // initView must run first because initListener registers on the button fields it assigns.
        initView();
        initListener();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        mTxtTittle = (TextView) view.findViewById(R.id.txt_tittle_tf_coo_management_detail);
        mTxtOrderID = (TextView) view.findViewById(R.id.txt_orderID_tf_coo_management_detail);
        mTxtAccountNo = (TextView) view.findViewById(R.id.txt_accNo_tf_coo_management_detail);
        mTxtOrderType = (TextView) view.findViewById(R.id.txt_orderType_tf_coo_management_detail);
        mTxtBeginDate = (TextView) view.findViewById(R.id.txt_beginDate_tf_coo_management_detail);
        mTxtEndDate = (TextView) view.findViewById(R.id.txt_endDate_tf_coo_management_detail);
        mTxtMatchingType = (TextView) view.findViewById(R.id.txt_matchType_tf_coo_management_detail);
        mTxtPlacePrice = (TextView) view.findViewById(R.id.txt_placePrice_tf_coo_management_st_detail);
        mTxtVolume = (TextView) view.findViewById(R.id.txt_volume_tf_coo_management_st_detail);
        mBtnCancelOrder = (Button) view.findViewById(R.id.btn_cancelOrder_tf_coo_management_detail);
        mBtnBuyPlus = (Button) view.findViewById(R.id.btn_buyOrder_tf_coo_management_detail);
        mBtnEditOrder = (Button) view.findViewById(R.id.btn_editOrder_tf_coo_management_detail);

        // The fragment itself is the click listener, so clicks reach the MTSFragment base and then
        // onClickInternal, which dispatches by view id.
        view.findViewById(R.id.btnBack_tf_coo_management_detail).setOnClickListener(this);
        mTxtProfitValue = (TextView) view.findViewById(R.id.txt_profitvalue_tf_coo_management_detail);
        mTxtProfitPercent = (TextView) view.findViewById(R.id.txt_profitpercent_tf_coo_management_detail);
        mTxtActivePriceKey = (TextView) view.findViewById(R.id.txt_activeprice_tf_coo_management_detail);
        mTxtLossValue = (TextView) view.findViewById(R.id.txt_lossvalue_tf_coo_management_detail);
        mTxtLossPercent = (TextView) view.findViewById(R.id.txt_losspercent_tf_coo_management_detail);
        mTxtActivePriceStopLoss = (TextView) view.findViewById(R.id.txt_activeStopLoss_tf_coo_management_detail);
        viewRejectReason = view.findViewById(R.id.view_reject_reason);
        mTxtRejectReason = (TextView) view.findViewById(R.id.txt_reject_reason);
    }

    private void initListener() {
        mBtnCancelOrder.setOnClickListener(this);
        mBtnBuyPlus.setOnClickListener(this);
        mBtnEditOrder.setOnClickListener(this);
    }


    private void displayData() {
        if (orderInfo != null) {
            // Computed once and reused for both the title and the order-type field.
            String orderType = Utils.getOrderType(orderInfo.cOOType);
            StringBuilder  tittle = new StringBuilder();
            // Builds "<side> <type>: <stock name>" from the formatted side, the order type and the
            // stock name; the title and type are coloured red_sell whatever the side.
            tittle.append(Utils.formatSideString(orderInfo.side)); tittle.append(" "); tittle.append(orderType); tittle.append(": "); tittle.append(orderInfo.stockName);
            mTxtTittle.setText(tittle);
            mTxtTittle.setTextColor(MTSHelper.getColor(R.color.red_sell));
            mTxtOrderID.setText(String.valueOf(orderInfo.id));
            mTxtAccountNo.setText(orderInfo.accountNo);
            mTxtOrderType.setText(orderType);
            mTxtOrderType.setTextColor(MTSHelper.getColor(R.color.red_sell));
            mTxtBeginDate.setText(Utils.convertRestDateTime(orderInfo.beginEffectiveDate));
            mTxtEndDate.setText(Utils.convertRestDateTime(orderInfo.endEffectiveDate));
            mTxtMatchingType.setText(getMatchingType(orderInfo.matchingType));
            // refPrice fills the place-price field; this and every profit and loss value at or
            // below zero shows the empty-string resource instead of a number.
            mTxtPlacePrice.setText(formatProfit_LossPrice(orderInfo.refPrice));
            mTxtVolume.setText(Utils.formatStockVolume(orderInfo.volume));
            mTxtProfitValue.setText(formatProfit_LossPrice(orderInfo.takeProfiTabs));
            mTxtProfitPercent.setText(formatProfit_LossPrice(orderInfo.takeProfitPer));
            mTxtActivePriceKey.setText(formatProfit_LossPrice(orderInfo.takeProfitTriggerPrice));
            mTxtLossValue.setText(formatProfit_LossPrice(orderInfo.stopLossAbs));
            mTxtLossPercent.setText(formatProfit_LossPrice(orderInfo.stopLossPer));
            mTxtActivePriceStopLoss.setText(formatProfit_LossPrice(orderInfo.stopLossTriggerPrice));
            // Status 7 disables both buttons; any status other than 1 disables editing
            int status = orderInfo.cOOOrderStatus;
            // For example, status 1 leaves cancel and edit active, status 3 keeps cancel active
            // but disables edit, and status 7 disables both; the buy-plus button is never disabled
            // here.
            if (status == 7) {
                mBtnCancelOrder.setClickable(false);
                mBtnEditOrder.setClickable(false);
                mBtnCancelOrder.setBackgroundResource(R.drawable.button_disable);
                mBtnCancelOrder.setTextColor(Color.BLACK);
                mBtnEditOrder.setBackgroundResource(R.drawable.button_disable);
                mBtnEditOrder.setTextColor(Color.BLACK);
            } else if (status != 1) {
                mBtnEditOrder.setClickable(false);
                mBtnEditOrder.setBackgroundResource(R.drawable.button_disable);
                mBtnEditOrder.setTextColor(Color.BLACK);
            }
//          Display message reject reason
            if (orderInfo.ordRejReason != 0 && orderInfo.ordRejReason != -1) {
                viewRejectReason.setVisibility(View.VISIBLE);
                mTxtRejectReason.setText(Utils.getRejectCodeMessage(orderInfo.ordRejReason));
            }
        }
    }

    /**
     * Code 1 gives the OOC label, 2 gives the GTC label, and any other code gives an empty string.
     */
    private String getMatchingType(int type) {
        return type == 1 ? MTSHelper.getString(R.string.mts_trading_order_matching_type_ooc) : type == 2 ? MTSHelper
                .getString(R.string.mts_trading_order_matching_type_gtc) : "";
    }

    /**
     * Positive values print through String.valueOf, so 12.5 shows "12.5" and 1000 shows "1000.0";
     * zero or negative values show the mts_empty_string resource.
     */
    private String formatProfit_LossPrice(double price) {
        return price > 0 ? String.valueOf(price) : MTSHelper.getString(R.string.mts_empty_string);
    }

    private void cancelOrder() {
        // Reads the PIN field from the latest cancel dialog.
        String pin = mTxtPin.getText().toString();
        // An empty PIN only shows an error; no request is sent and the stored PIN settings stay
        // unchanged.
        if (TextUtils.isEmpty(pin)) {
            showDialog(getString(R.string.dialog_title_error),
                    getString(R.string.ECS16), getString(R.string.ok), null);
            return;
        }
        // The toggle's state is saved in AppConfig; with it off the stored PIN is cleared to ""
        // before saving, so the next dialog opens with an empty field and the toggle off.
        AppConfig.getInstance().savePinCode = mBtnSavePin.isChecked();
        if (mBtnSavePin.isChecked()) {
            AppConfig.getInstance().pinCode = pin;
            AppConfig.getInstance().savePinCode();
        } else {
            AppConfig.getInstance().pinCode = "";
            AppConfig.getInstance().savePinCode();
        }
        // Sends the order's account number, its id converted to a string, and the entered PIN.
        FO_TF_OE_CancelOrderRequest request = new FO_TF_OE_CancelOrderRequest();
        request.accountNo = orderInfo.accountNo;
        request.id = String.valueOf(orderInfo.id);
        request.orderPin = pin;
        TradingAPIClient.getInstance().FO_TF_COO_CancelOrder(request, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                // The loading indicator is hidden first in both outcomes, before any result
                // dialog.
                mHandler.sendEmptyMessage(HIDE_LOADING);
                // A server-side error shows the response's own error text; otherwise CANCEL_ORDER
                // confirms the cancel and disables the buttons.
                if (response.hasError()) {
                    mHandler.sendMessage(buildMessage(MSG_TOAST,
                            MTSHelper.getString(R.string.dialog_title_error),
                            response.getErrorString(), MTSHelper.getString(R.string
                                    .ok)));
                } else {
                    mHandler.sendEmptyMessage(CANCEL_ORDER);
                }
            }

            @Override
            public void onFailed(Throwable t) {
                mHandler.sendEmptyMessage(HIDE_LOADING);
                // A transport failure shows the fixed ECI063 message; the throwable's details are
                // not shown.
                mHandler.sendMessage(buildMessage(MSG_TOAST,
                        MTSHelper.getString(R.string.dialog_title_error),
                        MTSHelper.getString(R.string.ECI063),
                        MTSHelper.getString(R.string
                                .ok)));
            }
        });
    }

    private void showCancelDialog() {
        // A PIN saved through cancelOrder prefills the dialog.
        String pin = AppConfig.getInstance().pinCode;
        final AlertDialog alert;
        // MTSHelper.context must be an Activity here, or the cast throws ClassCastException.
        LayoutInflater inflater = ((Activity) MTSHelper.context).getLayoutInflater();
        View view = inflater.inflate(R.layout.mts_canceldialog, null, false);
        mTxtPin = (EditText) view.findViewById(R.id.orderConfirmPin);
        mBtnSavePin = (ToggleButton) view.findViewById(R.id.orderConfirmSavePin);
        // A null or empty stored PIN gives an empty field with the toggle off; any other value is
        // prefilled with the toggle on.
        if (pin == null || pin.equals("")) {
            mTxtPin.setText("");
            mBtnSavePin.setChecked(false);
        } else {
            mTxtPin.setText(pin);
            mBtnSavePin.setChecked(true);
        }
        // Wraps the inflated dialog content in a vertical layout with 2-pixel padding, with the
        // content centred through lnContent.
        LinearLayout layout = new LinearLayout(MTSHelper.context);
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(parms);
        layout.setPadding(2, 2, 2, 2);

        LinearLayout.LayoutParams lnContent = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lnContent.gravity = Gravity.CENTER;

        LinearLayout layoutChild = new LinearLayout(MTSHelper.context);
        LinearLayout.LayoutParams parms_ = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutChild.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(parms_);

        layout.addView(view, lnContent);

        String tmpTitle = "";
        tmpTitle = MTSHelper.getString(R.string.COO_CancelHeader);

        // The dialog is built on getActivity(), so the fragment must still be attached when the
        // cancel button is pressed.
        AlertDialog.Builder alert_ = new AlertDialog.Builder(TF_COO_Management_ST_Detail.this.getActivity());
        alert_.setTitle(tmpTitle);
        alert_.setView(layout);
        // The positive slot carries the close label and only dismisses the dialog; the negative
        // slot carries the accept label and sends the cancel.
        alert_.setPositiveButton(MTSHelper.getString(R.string.mts_close), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        alert_.setNegativeButton(MTSHelper.getString(R.string.mts_accept), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // The AlertDialog dismisses itself after this click; cancelOrder reads the PIN and
                // toggle from the views this call created.
                cancelOrder();
            }
        });
        alert = alert_.create();
        alert.show();
    }

    @Override
    public void onClickInternal(View v) {
        // Buttons are told apart by view id, since the fragment is the one listener for all four.
        int viewId = v.getId();
        if (viewId == R.id.btnBack_tf_coo_management_detail) {
            TF_COO_Management_ST_Detail.this.getActivity().onBackPressed();
        } else if (viewId == R.id.btn_editOrder_tf_coo_management_detail) {
            // Edit and buy-plus both open TF_COO_ST_View in edit state with the same orderInfo;
            // only setIsBuyPlus differs, false here and true for buy-plus.
            TF_COO_ST_View editFragment = new TF_COO_ST_View();
            editFragment.setIsEditState(true);
            editFragment.setIsBuyPlus(false);
            editFragment.setEditDto(orderInfo);
            MTSMainActivity.switchContent(editFragment, true);
        } else if (viewId == R.id.btn_buyOrder_tf_coo_management_detail) {
            TF_COO_ST_View buyPlusFragment = new TF_COO_ST_View();
            buyPlusFragment.setIsEditState(true);
            buyPlusFragment.setIsBuyPlus(true);
            buyPlusFragment.setEditDto(orderInfo);
            MTSMainActivity.switchContent(buyPlusFragment, true);
        } else if (viewId == R.id.btn_cancelOrder_tf_coo_management_detail) {
            showCancelDialog();
        }
    }
}
