/*
 * Shows the details of one order that is handed in through setOrderInfo, fills the layout from it
 * once the activity exists, and lets the user go back, open an edit or new-order screen matching
 * the order's type, or cancel it. Cancelling goes through a PIN dialog whose accept button calls
 * cancelOrder. cancelOrder's API callback never touches views; it posts codes to mHandler, which
 * hides loading, shows an error dialog or disables the cancel and edit buttons. setOrderInfo must
 * run before onActivityCreated, because displayData reads orderInfo only there.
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

public class TF_COO_Management_Detail extends MTSFragment {
	/**
	 * Message codes for mHandler: MSG_TOAST carries dialog text built by buildMessage, while
	 * HIDE_LOADING and CANCEL_ORDER are sent as empty messages.
	 */
	private static final int MSG_TOAST = 1;
	private static final int HIDE_LOADING = 2;
	private static final int CANCEL_ORDER = 3;

	private View view;
	private Button mBtnCancelOrder;
	private Button mBtnEditOrder;
	private Button mBtnBuyPlus;
	private Button mBtnBack;
	private TextView mTxtOrderID;
	private TextView mTxtAccountNo;
	private TextView mTxtPlacePrice;
	private TextView mTxtVolume;
	private TextView mTxtOrderType;
	private TextView mTxtBeginDate;
	private TextView mTxtEndDate;
	private TextView mTxtMatchingType;
	private TextView mTxtTittle;
	/**
	 * Read once by displayData and passed unchanged to whichever edit or new-order screen
	 * onClickInternal opens.
	 */
	private FO_TF_COO_Get_OrderInfoDTOs orderInfo;

	/**
	 * Filled by displayData and later used as the cancel request's id and account, so a cancel
	 * sent before displayData has run would carry nulls.
	 */
	private String mOrderID;
	private String mAccNo;
	private String mSymbol;
	private TextView mTxtBreakType;
	private TextView mTxtMaxSell;
	private TextView mTxtLowBuy;
	private TextView mTxtPriceActive;
	private LinearLayout mLnTs;
	/**
	 * Chooses which screen the edit and plus buttons open, and whether the trailing-stop row stays
	 * visible.
	 */
	private int mOrderType;

	private View viewRejectReason;
	private TextView mTxtRejectReason;

	/**
	 * These belong to the cancel dialog's inflated view, not this fragment's layout;
	 * showCancelDialog reassigns them each time it runs, and cancelOrder reads them.
	 */
	private EditText mTxtPin;
	private ToggleButton mBtnSavePin;

	@Override
	public int getUniqueId() {
		return 187;
	}

	/**
	 * Must be called before the fragment reaches onActivityCreated, or the screen stays at its
	 * layout defaults.
	 */
	public void setOrderInfo(FO_TF_COO_Get_OrderInfoDTOs orderInfo) {
		this.orderInfo = orderInfo;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so every view field that displayData writes to has already been
		// looked up.
		displayData();
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is not attached here; the fragment returns it. initView must run before
		// initListener, which uses the button fields it fills.
		view = inflater.inflate(R.layout.tf_coo_management_detail, container, false);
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
		mTxtPlacePrice = (TextView) view.findViewById(R.id.txt_placePrice_tf_coo_management_detail);
		mTxtVolume = (TextView) view.findViewById(R.id.txt_volume_tf_coo_management_detail);
		mBtnCancelOrder = (Button) view.findViewById(R.id.btn_cancelOrder_tf_coo_management_detail);
		mBtnBuyPlus = (Button) view.findViewById(R.id.btn_buyOrder_tf_coo_management_detail);
		mBtnEditOrder = (Button) view.findViewById(R.id.btn_editOrder_tf_coo_management_detail);
		mBtnBack = (Button) view.findViewById(R.id.btnBack_tf_coo_management_detail);
		mLnTs = (LinearLayout) view.findViewById(R.id.ln_ts_tf_coo_management_detail);
		mTxtBreakType = (TextView) view.findViewById(R.id.txt_breaktype_tf_coo_management_detail);
		mTxtMaxSell = (TextView) view.findViewById(R.id.txt_highestsell_tf_coo_management_detail);
		mTxtLowBuy = (TextView) view.findViewById(R.id.txt_lowestbuy_tf_coo_management_detail);
		mTxtPriceActive = (TextView) view.findViewById(R.id.txt_priceactive_tf_coo_management_detail);
		viewRejectReason = view.findViewById(R.id.view_reject_reason);
		mTxtRejectReason = (TextView) view.findViewById(R.id.txt_reject_reason);
	}

	private void initListener() {
		// The fragment itself listens to all four buttons; onClickInternal tells them apart by
		// view id.
		mBtnCancelOrder.setOnClickListener(this);
		mBtnBuyPlus.setOnClickListener(this);
		mBtnEditOrder.setOnClickListener(this);
		mBtnBack.setOnClickListener(this);
	}

	private void displayData() {
		// With a null order nothing is filled, and the buttons keep their layout styling.
		if (orderInfo != null) {
			this.mSymbol = orderInfo.stockName;
			mOrderType = orderInfo.cOOType;
			String orderType = Utils.getOrderType(mOrderType);
			String side = orderInfo.side;
			// If formatSideString gives S, getOrderType gives T and stockName is X, the title
			// reads "S T: X".
			StringBuilder tittle = new StringBuilder();
			tittle.append(Utils.formatSideString(side));
			tittle.append(" ");
			tittle.append(orderType);
			tittle.append(": ");
			tittle.append(mSymbol);
			mTxtTittle.setText(tittle);
			mTxtOrderType.setText(orderType);

			//Set side buy or sell here
			if (Utils.isBuySide(side)) {
				mTxtTittle.setTextColor(MTSHelper.getColor(R.color.green_buy));
				mBtnBuyPlus.setBackgroundResource(R.drawable.bg_buy_state);
				mBtnBuyPlus.setText(MTSHelper.getString(R.string.mts_trading_order_buy_plus));
				mTxtOrderType.setTextColor(MTSHelper.getColor(R.color.green_buy));
			} else {
				mTxtTittle.setTextColor(MTSHelper.getColor(R.color.red_sell));
				mBtnBuyPlus.setBackgroundResource(R.drawable.bg_logout_red_state);
				mBtnBuyPlus.setText(MTSHelper.getString(R.string.mts_trading_order_sell_plus));
				mTxtOrderType.setTextColor(MTSHelper.getColor(R.color.red_sell));
			}

			// Concatenating with an empty string turns the id into text; the same string is sent
			// later as the cancel request's id.
			mOrderID = orderInfo.id + "";
			mTxtOrderID.setText(mOrderID);

			mAccNo = orderInfo.accountNo;
			mTxtAccountNo.setText(mAccNo);

			mTxtBeginDate.setText(Utils.convertRestDateTime(orderInfo.beginEffectiveDate));
			mTxtEndDate.setText(Utils.convertRestDateTime(orderInfo.endEffectiveDate));
			mTxtMatchingType.setText(getMatchingType(orderInfo.matchingType));
			mTxtPlacePrice.setText(formatPrice(orderInfo.price));
			mTxtVolume.setText(Utils.formatStockVolume(orderInfo.volume));

			/***FOR TRAILING STOP***/
			int amtType = orderInfo.trailingAmtType;

			// Only the value 1 selects the first label; every other value, including 0, selects
			// the second.
			if (amtType == 1) {
				mTxtBreakType.setText(MTSHelper.getString(R.string.COO_TrailingamtType1));
			} else {
				mTxtBreakType.setText(MTSHelper.getString(R.string.COO_TrailingamtType2));
			}

			// A zero or negative price shows the empty-string resource instead of "0.0".
			mTxtMaxSell.setText(formatPrice(orderInfo.maxsellPrice));
			mTxtLowBuy.setText(formatPrice(orderInfo.minbuyPrice));
			mTxtPriceActive.setText(formatPrice(orderInfo.placePrice));

			// Status 7 disables both cancel and edit; any other status except 1 disables only
			// edit; status 1 leaves both as laid out.
			int status = orderInfo.cOOOrderStatus;
			if (status == 7) {
				mBtnCancelOrder.setClickable(false);
				mBtnEditOrder.setClickable(false);
				mBtnCancelOrder.setBackgroundResource(R.drawable.button_disable);
				mBtnCancelOrder.setTextColor(Color.BLACK);
				mBtnEditOrder.setBackgroundResource(R.drawable.button_disable);
				mBtnEditOrder.setTextColor(Color.BLACK);
			} else if (status != 1) // status != Active
			{
				mBtnEditOrder.setClickable(false);
				mBtnEditOrder.setBackgroundResource(R.drawable.button_disable);
				mBtnEditOrder.setTextColor(Color.BLACK);
			}

			// For every type other than 5 the trailing-stop row is removed from layout; for 5 it
			// keeps its layout visibility.
			if (mOrderType != 5) // Order type != Trailing Stop Order
			{
				mLnTs.setVisibility(View.GONE);
			}
			// Codes 0 and -1 leave the reason view at its layout visibility; any other code shows
			// its message.
			if (orderInfo.ordRejReason != 0 && orderInfo.ordRejReason != -1) {
				viewRejectReason.setVisibility(View.VISIBLE);
				mTxtRejectReason.setText(Utils.getRejectCodeMessage(orderInfo.ordRejReason));
			}
		}
	}

	/**
	 * Maps 1 and 2 to their labels; any other value yields an empty string, so the field shows
	 * blank.
	 */
	private String getMatchingType(int type) {
		if (type == 1) {
			return MTSHelper.getString(R.string.mts_trading_order_matching_type_ooc);
		} else if (type == 2) {
			return MTSHelper.getString(R.string.mts_trading_order_matching_type_gtc);
		} else {
			return "";
		}
	}

	/**
	 * Which overload runs depends on the field's declared type. Float.toString switches to
	 * exponent form at ten million, so 10000000f shows as "1.0E7", while 12.5f shows as "12.5".
	 */
	private String formatPrice(float price) {
		return price > 0 ? String.valueOf(price) : MTSHelper.getString(R.string.mts_empty_string);
	}

	private String formatPrice(double price) {
		return price > 0 ? String.valueOf(price) : MTSHelper.getString(R.string.mts_empty_string);
	}

	/**
	 * Built when the fragment is constructed, so it runs on that thread's looper; the API
	 * callbacks post here rather than touching views themselves.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// A screen left before the answer came has no activity to show it on.
			if (getActivity() == null) {
				return false;
			}
			if (msg.what == MSG_TOAST) {
				showDialog(msg, null);
			} else if (msg.what == HIDE_LOADING) {
				hideLoadingIndicator();
			} else if (msg.what == CANCEL_ORDER) {
				// Applies the same disabled styling that displayData uses for status 7, so a
				// cancelled order can no longer be cancelled or edited from this screen.
				showDialog(getString(R.string.dialog_title_ok), getString(R.string.TO_OrderInfo_StatusCanceledTooltip),
						getString(R.string.mts_confirm), null);
				// This disables and restyles the buttons.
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

	private void cancelOrder() {
		// An empty PIN shows an error and sends no request.
		String pin = mTxtPin.getText().toString();
		if (TextUtils.isEmpty(pin)) {
			showDialog(getString(R.string.dialog_title_error), getString(R.string.ECS16), getString(R.string.ok), null);
			return;
		}

		if (mBtnSavePin.isChecked()) {
			AppConfig.getInstance().savePinCode();
		} else {
			AppConfig.getInstance().savePinCode();
		}

		// Account and id come from displayData, and the PIN from the dialog field.
		FO_TF_OE_CancelOrderRequest request = new FO_TF_OE_CancelOrderRequest();
		request.accountNo = mAccNo;
		request.id = mOrderID;
		request.orderPin = pin;

		// Each result first queues HIDE_LOADING and then its own message on the same handler, so
		// loading is hidden before the result dialog appears.
		TradingAPIClient.getInstance().FO_TF_COO_CancelOrder(request, new APICallBack() {

			@Override
			public void onSuccess(APIResponse response) {
				mHandler.sendEmptyMessage(HIDE_LOADING);
				// A response that arrives but reports an error shows the server's error string; a
				// transport failure in onFailed shows a fixed resource message instead.
				if (response.hasError()) {
					mHandler.sendMessage(buildMessage(MSG_TOAST, MTSHelper.getString(R.string.dialog_title_error),
							response.getErrorString(), MTSHelper.getString(R.string.ok)));
				} else {
					mHandler.sendEmptyMessage(CANCEL_ORDER);
				}
			}

			@Override
			public void onFailed(Throwable t) {
				mHandler.sendEmptyMessage(HIDE_LOADING);
				mHandler.sendMessage(buildMessage(MSG_TOAST, MTSHelper.getString(R.string.dialog_title_error),
						MTSHelper.getString(R.string.ECI063), MTSHelper.getString(R.string.ok)));
			}
		});
	}

	private void showCancelDialog() {
		// A stored PIN prefills the field and checks the save toggle; a null or empty one leaves
		// the field blank and the toggle off.
		String pin = AppConfig.getInstance().pinCode;

		// MTSHelper.context must be an Activity here, or this cast throws ClassCastException.
		LayoutInflater inflater = ((Activity) MTSHelper.context).getLayoutInflater();
		View view = inflater.inflate(R.layout.mts_canceldialog, null, false);

		mTxtPin = (EditText) view.findViewById(R.id.orderConfirmPin);
		mBtnSavePin = (ToggleButton) view.findViewById(R.id.orderConfirmSavePin);

		if (pin == null || pin.equals("")) {
			mTxtPin.setText("");
			mBtnSavePin.setChecked(false);
		} else {
			mTxtPin.setText(pin);
			mBtnSavePin.setChecked(true);
		}

		// Wraps the inflated dialog view in a vertical layout with 2-pixel padding, centred and
		// full width.
		LinearLayout layout1 = new LinearLayout(MTSHelper.context);
		LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layout1.setOrientation(LinearLayout.VERTICAL);
		layout1.setLayoutParams(parms);
		layout1.setPadding(2, 2, 2, 2);

		LinearLayout.LayoutParams lnContent = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lnContent.gravity = Gravity.CENTER;

		LinearLayout layoutChild = new LinearLayout(MTSHelper.context);
		LinearLayout.LayoutParams parms_ = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutChild.setOrientation(LinearLayout.VERTICAL);
		layout1.setLayoutParams(parms_);
		layout1.addView(view, lnContent);

		String tmpTitle = MTSHelper.getString(R.string.COO_CancelHeader);

		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		alert.setTitle(tmpTitle);
		alert.setView(layout1);
		// The positive button, labelled close, only dismisses; the negative button, labelled
		// accept, is the one that cancels the order.
		alert.setPositiveButton(MTSHelper.getString(R.string.mts_close),
				new AlertDialog.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});

		alert.setNegativeButton(MTSHelper.getString(R.string.mts_accept),
				new AlertDialog.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// Stores the toggle state, then either the typed PIN or an empty one,
						// before cancelOrder runs; cancelOrder still sends the typed PIN even when
						// it is not kept.
						AppConfig.getInstance().savePinCode = mBtnSavePin.isChecked();
						if (mBtnSavePin.isChecked()) {
							AppConfig.getInstance().pinCode = mTxtPin.getText().toString();
						} else {
							AppConfig.getInstance().pinCode = "";
						}
						AppConfig.getInstance().savePinCode();

						cancelOrder();
					}
				});

		alert.show();
	}

	@Override
	protected void onClickInternal(View v) {
		int id = v.getId();
		if (id == R.id.btnBack_tf_coo_management_detail) {
			// Back defers to the activity's own back handling instead of replacing content here.
			getActivity().onBackPressed();
		} else if (id == R.id.btn_editOrder_tf_coo_management_detail) {
			// Types 2, 3 and 5 each open their own screen in edit state with this order; any other
			// type makes the button do nothing.
			if (mOrderType == 2) {
				TF_COO_TCO_View tco = new TF_COO_TCO_View();
				tco.setIsEditState(true);
				tco.setEditDto(orderInfo);
				MTSMainActivity.switchContent(tco, true);
			} else if (mOrderType == 3) // Pro Order
			{
				TF_COO_PRO_View pro = new TF_COO_PRO_View();
				pro.setIsEditState(true);
				pro.setEditDto(orderInfo);
				MTSMainActivity.switchContent(pro, true);
			} else if (mOrderType == 5) // Trailing Stop Order
			{
				TF_COO_TS_View tso = new TF_COO_TS_View();
				tso.setIsEditState(true);
				tso.setEditDto(orderInfo);
				MTSMainActivity.switchContent(tso, true);
			}
		} else if (id == R.id.btn_buyOrder_tf_coo_management_detail) {
			// The plus button opens the same three screens but with edit state off, still passing
			// this order, which those screens receive as their starting data.
			if (mOrderType == 2) {
				TF_COO_TCO_View tco = new TF_COO_TCO_View();
				tco.setIsEditState(false);
				tco.setEditDto(orderInfo);
				MTSMainActivity.switchContent(tco, true);
			} else if (mOrderType == 3) // Pro Order
			{
				TF_COO_PRO_View pro = new TF_COO_PRO_View();
				pro.setIsEditState(false);
				pro.setEditDto(orderInfo);
				MTSMainActivity.switchContent(pro, true);
			} else if (mOrderType == 5) // Trailing Stop Order
			{
				TF_COO_TS_View tso = new TF_COO_TS_View();
				tso.setIsEditState(false);
				tso.setEditDto(orderInfo);
				MTSMainActivity.switchContent(tso, true);
			}
		} else if (id == R.id.btn_cancelOrder_tf_coo_management_detail) {
			// cancelOrder is reached only through this dialog's accept button, which is also what
			// assigns the PIN fields it reads.
			showCancelDialog();
		}
	}
}
