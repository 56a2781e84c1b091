/*
 * Fragment screen for placing a new order or changing an existing one: the user picks account,
 * symbol, side, volume, effective date and PIN, confirms, and the request goes out through
 * TradingAPIClient. onCreateView binds the widgets and their listeners. onActivityCreated then
 * fills the form, from orderInfo in edit mode and otherwise from the last or first symbol,
 * requests cash and stock balances, and starts a repeating timer. Balance and stock-info replies
 * come back as key codes in updateData, which refreshes the labels, caps the sell volume and
 * recomputes the can-buy volume. Sending copies the widgets into mOrderRequest or
 * mEditOrderRequest, validates them in passEditOrderValidation, shows a confirmation dialog and
 * only then calls the API, whose replies are posted to mHandler. mOrderType, mIsEditState and the
 * step, min and max volume fields are state that all of these paths read and change.
 */
package com.brinotia.android.mts.view.slidemenustyle.tf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.BufferType;
import android.widget.TextView.OnEditorActionListener;

import com.brinotia.MTS.core.R;
import com.brinotia.MTS.utils.MTSDateTimePicker;
import com.brinotia.MTS.utils.MTSDateTimePicker.IDateTimePicker;
import com.brinotia.MTS.utils.NumpadKeyboard;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.AppConfigKeyFromAPI;
import com.brinotia.android.mts.TradingAPIClient;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.data.MarketDataManager;
import com.brinotia.android.mts.data.StockDataManager;
import com.brinotia.android.mts.data.TradingManager;
import com.brinotia.android.mts.dto.account.TF_AM_AI_AccountListResult2;
import com.brinotia.android.mts.dto.market.TF_MI_DynamicStockDataDto;
import com.brinotia.android.mts.dto.stock.TF_OE_CashBalance;
import com.brinotia.android.mts.dto.stock.TF_OE_StockBalance;
import com.brinotia.android.mts.dto.stock.TF_OE_StockInfo;
import com.brinotia.android.mts.dto.stock.TF_OE_StockInfoRequest;
import com.brinotia.android.mts.dto.stock.TF_OE_StockInfoResponse;
import com.brinotia.android.mts.dto.trading.FO_TF_COO_Get_OrderInfoDTOs;
import com.brinotia.android.mts.dto.trading.FO_TF_COO_PRO_ChangeOrderRequest;
import com.brinotia.android.mts.dto.trading.FO_TF_COO_PRO_NewOrderRequest;
import com.brinotia.android.mts.dto.trading.FO_TF_OE_NewOrderRequest;
import com.brinotia.android.mts.utils.AppConfig;
import com.brinotia.android.mts.utils.BuildConfig;
import com.brinotia.android.mts.utils.Enums;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.MTSDialog;
import com.brinotia.android.mts.view.MTSFragment;
import com.brinotia.android.mts.view.slidemenustyle.MTSMainActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class TF_COO_PRO_View extends MTSFragment {

	// Constant
	private final int LOAD_COO_NO_CASH_BALANCE_DATA = 0;
	/**
	 * Key codes shared by updateData, mHandler and notifyData. The balance and stock-info codes
	 * are passed to callBackRequest.key, so each reply reaches the matching updateData case.
	 * SEND_ORDER, SEND_EDIT_ORDER and HIDE_LOADING are posted to mHandler, and MSG_TOAST is
	 * matched in both switches, so a new code must not reuse a value already in either.
	 */
	private final int LOAD_COO_NO_STOCK_BALANCE_DATA = 1;
	private final int LOAD_COO_CASH_BALANCE_DATA = 3;
	private final int LOAD_COO_STOCK_BALANCE_DATA = 4;
	private final int LOAD_NO_STOCK_INFO_DATA = 5;
	private final int NEED_CALC_TOTAL_VAL = 6;
	private final int MSG_TOAST = 8;
	private final int MSG_ANIMATION = 9;
	private final int RESET_COMPONENTS = 10;
	private final int SEND_ORDER = 11;
	private final int SEND_EDIT_ORDER = 13;
	private final int HIDE_LOADING = 14;

	/**
	 * Digit limit for a stepped-up volume. calculateVolume drops a plus step whose result prints
	 * with more than 12 digits; for example 999999999995 + 10 has 13 digits, so the old value
	 * stays.
	 */
	private final int MAX_DIGIT_INPUT = 12;

	// Layout View
	private View view;
	private View layoutDate;
	private LinearLayout layoutVolume, layoutSymbol, mLnSendOrder, layoutLandScapePrice, layoutLandScapeVolume;
	private RelativeLayout layoutTopTitle, mRlLimitedBuy, mRlEditOrder, mRLMargin, rlVolumeCanBuy, rlAvailableStock,
			mainView, mRLBuyCredit;
	/**
	 * Latest cash balance from either balance path. NEED_CALC_TOTAL_VAL reads it to compute the
	 * can-buy volume, and it stays null until the first reply.
	 */
	private TF_OE_CashBalance mCashBalanceModel;
	/**
	 * Stock info for the chosen symbol: first the local model from StockDataManager, later
	 * replaced by the server copy under LOAD_NO_STOCK_INFO_DATA. Its market feeds the volume step,
	 * the new-order request and the total-volume check, so sending needs it to be set.
	 */
	private TF_OE_StockInfo mStockInfoModel;
	private TF_OE_StockInfo siNoFromAPI;
	/**
	 * Latest stock balance; on the sell side its volCanSell becomes the plus-button cap
	 * mMaxVolume.
	 */
	private TF_OE_StockBalance stockBalanceModel;
	/**
	 * On-screen numeric pad, bound to mTxtVolume in initView; most touch and click handlers close
	 * it before other input.
	 */
	private NumpadKeyboard mNumericKeyboard;
	private AutoCompleteTextView mTxtSymbol;
	private Button mBtnBack, mBtnEditOrder, mBtnCancel, mBtnBuySell, mBtnSendOrder;
	private TextView mtxtCeiling, mtxtRef, mtxtFloor, tvLastPrice, mtxtPurchasePower, lbPurchasing, mtxtLimitedBuy,
			mtxtMarginRatioOf, mTxtVolumeCanBuy, mTxtStockAvailable, mtxtAvailTitle, mTxtOrderTitle;
	private View layoutPinCode;
	private EditText mTxtByDate, mTxtVolume;
	/**
	 * Date picker opened by setTextDateTime; its registered callback writes the chosen date into
	 * mTxtByDate, and onDestroy unregisters it.
	 */
	private MTSDateTimePicker mDateTimePicker;
	private Gallery mGalleryAccountNo;
	private ImageButton btnStockSymbolRight, btnStockSymbolLeft, mBtnFromDate;
	private ImageView mBtnVolIncrease, mBtnVolDecrease;
	private ScrollView mBuySellScrollview;


	// Business Logic
	public void setIsEditState(boolean value) {
		// displayData reads this flag together with orderInfo from setEditDto, so both are set
		// before onActivityCreated; when orderInfo is null, displayData forces the flag back to
		// false.
		mIsEditState = value;
	}

	public void setEditDto(FO_TF_COO_Get_OrderInfoDTOs value) {
		// When set, displayData takes symbol, id, account, effective date, volume and side from
		// this order.
		this.orderInfo = value;
	}

	/**
	 * Optional prefilled request; setupStockInfo copies its non-empty volume into mTxtVolume only
	 * while enableAutoEditVol is true.
	 */
	private FO_TF_OE_NewOrderRequest requestInfo;

	/**
	 * Order being edited; setTextDateTime also falls back to its begin date when the date text
	 * cannot be split.
	 */
	private FO_TF_COO_Get_OrderInfoDTOs orderInfo;
	private String mOrderId;
	private String editingSymbol;
	/**
	 * mLsSymbol is never null after setLsSymbol and drives symbol stepping and validity checks.
	 * mLsAccount is aligned by position with the account gallery, so the gallery position indexes
	 * it when requests are built.
	 */
	private ArrayList<String> mLsSymbol, mLsOrderType, mLsAccount, mLsMatchingType;

	/**
	 * Request objects created once by displaySendOrEditOrder for the current mode, then refilled
	 * by sendOrder or editOrder just before validation.
	 */
	private FO_TF_COO_PRO_NewOrderRequest mOrderRequest;
	private FO_TF_COO_PRO_ChangeOrderRequest mEditOrderRequest;
	/**
	 * Volume stepping bounds. The step is 10 until NEED_CALC_TOTAL_VAL sets it from the market,
	 * the minimum is 0, and the maximum starts at 1e50 and becomes the sellable volume on the sell
	 * side.
	 */
	private double mStepVolume, mMinVolume, mMaxVolume;

	private int mOrderType; // 0 is Buy and 1 is Sell
	private boolean mIsEditState;
	private String mSymbol;
	/**
	 * Volume of the order being edited; validating an edit that raises the volume checks only the
	 * part above this value.
	 */
	private long mVolumeFromEdit;

	// Animation
	private Animation animation;
	/**
	 * Repeating timer started by selectedInfo; onDestroy cancels it and clears the field.
	 */
	private Timer mTimer;

	@Override
	public int getUniqueId() {
		return 183;
	}

	/**
	 * Widgets are bound in initView before initListener attaches handlers to them. Data loading
	 * waits for onActivityCreated, which also reads display metrics through getActivity.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.tf_coo_pro_view, container, false);
		initView();
		initListener();
		return view;
	}

	/**
	 * Shows the limited-buy and margin rows and relabels the purchasing caption as buy credit for
	 * account type 6 from AccountManager, and hides them otherwise. displayFieldYAccountChange
	 * also sets these two rows, so whichever of the two runs last decides them.
	 */
	private void updatePowerBuySell(String accountNo) {
		int accountType = AccountManager.getInstance().getaccountTypeByAccountNo(accountNo);
		if (accountType == 6) {
			mRlLimitedBuy.setVisibility(View.VISIBLE);
			mRLMargin.setVisibility(View.VISIBLE);
			lbPurchasing.setText(R.string.mts_portfolio_buy_credit);
			;
		} else {
			mRlLimitedBuy.setVisibility(View.GONE);
			mRLMargin.setVisibility(View.GONE);
			lbPurchasing.setText(R.string.mts_portfolio_available_cash);
			;
		}
	}

	/**
	 * The volume bounds are set before the balance replies and volume buttons read them.
	 * displayData runs before loadBalancesIfRequire because the latter reads the symbol text that
	 * displayData writes.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mStepVolume = 10.0f;
		mMinVolume = 0f;
		mMaxVolume = 1e50;
		changelandscape();
		displayData();
		loadBalancesIfRequire();
		selectedInfo();
	}

	/**
	 * Stops the timer so MSG_ANIMATION is no longer posted after destruction, and detaches the
	 * date callback registered in initListener.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		mDateTimePicker.unRegisterDateTimeDisplay();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	// Begin private methods

	private void setLsSymbol(ArrayList<String> arr) {
		// Keeps the list as given but replaces null with an empty list, so later contains, indexOf
		// and size calls on mLsSymbol need no null check.
		this.mLsSymbol = arr;
		if (mLsSymbol == null) {
			mLsSymbol = new ArrayList<String>();
		}
	}

	/**
	 * Builds a slide-right animation as wide as the screen in pixels, lasting 200 ms and not kept
	 * after it ends. It then starts a timer that posts MSG_ANIMATION at once and every 3000 ms,
	 * cancelling any earlier timer first so repeated calls leave only one running.
	 */
	private void selectedInfo() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int width = displayMetrics.widthPixels;
		animation = new TranslateAnimation(0, width, 0, 0);
		animation.setDuration(200);
		animation.setFillAfter(false);

		if (mTimer != null) {
			mTimer.cancel();
		}
		mTimer = new Timer();
		mTimer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {
				notifyData(MSG_ANIMATION);
			}
		}, 0, 3000);

	}

	/**
	 * Loads the symbol list before building the autocomplete adapter. The adapter gets a clone, so
	 * changes it makes to its own list do not reach mLsSymbol, which stepping and validity checks
	 * use.
	 */
	private void initView() {

		setLsSymbol(StockDataManager.getInstance().getSymbols("ALL"));
		mTxtSymbol = (AutoCompleteTextView) view.findViewById(R.id.txtSym_tf_coo_pro);
		ArrayList<String> allSyms = (ArrayList<String>) mLsSymbol.clone();
		TF_OE_BuySellViewAutocompleteAdapter symbolAdapter = new TF_OE_BuySellViewAutocompleteAdapter(MTSHelper.context,
				R.layout.tf_oe_buy_sell_auto_complete_cell, allSyms);
		 mTxtSymbol.setAdapter(symbolAdapter);

		mBtnBack = (Button) view.findViewById(R.id.btn_back_tf_coo_pro);

		btnStockSymbolRight = (ImageButton) view.findViewById(R.id.btn_increaseSymbol_tf_coo_pro);
		btnStockSymbolLeft = (ImageButton) view.findViewById(R.id.btn_decreaseSymbol_tf_coo_pro);

		mGalleryAccountNo = (Gallery) view.findViewById(R.id.gallery_tf_coo_pro_accounttype);
		mBtnEditOrder = (Button) view.findViewById(R.id.btnEditOrder_tf_coo_pro);
		mBtnCancel = (Button) view.findViewById(R.id.btnCancel_tf_coo_pro);
		mLnSendOrder = (LinearLayout) view.findViewById(R.id.ln_sendOrder_tf_coo_pro);
		mRlEditOrder = (RelativeLayout) view.findViewById(R.id.rl_editOrder_tf_coo_pro);

		layoutTopTitle = (RelativeLayout) view.findViewById(R.id.rl_title_tf_coo_pro);
		mTxtOrderTitle = (TextView) view.findViewById(R.id.txt_title_tf_coo_pro);
		mBtnBuySell = (Button) view.findViewById(R.id.btn_buysell_tf_coo_pro);

		layoutSymbol = (LinearLayout) view.findViewById(R.id.ln_symbol_tf_coo_pro);
		layoutVolume = (LinearLayout) view.findViewById(R.id.ln_volume_tf_coo_pro);
		layoutPinCode = view.findViewById(R.id.layout_pincode);
		layoutDate = view.findViewById(R.id.layout_datetime);

		rlVolumeCanBuy = (RelativeLayout) view.findViewById(R.id.rl_volumecanbuy_tf_coo_pro);
		rlAvailableStock = (RelativeLayout) view.findViewById(R.id.rl_available_tf_coo_pro);

		mTxtVolume = (EditText) view.findViewById(R.id.txtVol_tf_coo_pro);
		mtxtCeiling = (TextView) view.findViewById(R.id.txtCeiling_tf_coo_pro);
		mtxtRef = (TextView) view.findViewById(R.id.txtRef_tf_coo_pro);
		mtxtFloor = (TextView) view.findViewById(R.id.txtFloor_tf_coo_pro);
		tvLastPrice = (TextView) view.findViewById(R.id.txtLastPrice_tf_coo_pro);
		mtxtPurchasePower = (TextView) view.findViewById(R.id.txtPurchasePower_tf_coo_pro);
		lbPurchasing = (TextView) view.findViewById(R.id.lbPurchasing);
		mtxtLimitedBuy = (TextView) view.findViewById(R.id.txtLimitedBuy_tf_coo_pro);
		mtxtMarginRatioOf = (TextView) view.findViewById(R.id.txtMarginRatio_tf_coo_pro);
		mTxtVolumeCanBuy = (TextView) view.findViewById(R.id.txtVolCanBuy_tf_coo_pro);
		mTxtStockAvailable = (TextView) view.findViewById(R.id.txtAvailableStock_tf_coo_pro);
		mtxtAvailTitle = (TextView) view.findViewById(R.id.txtAvailTitle__tf_oe_buy_sell);
		mBtnVolIncrease = (ImageView) view.findViewById(R.id.btn_increaseVol_tf_coo_pro);
		mBtnVolDecrease = (ImageView) view.findViewById(R.id.btn_decreaseVol_tf_coo_pro);
		mBtnSendOrder = (Button) view.findViewById(R.id.btnSendOrder_tf_coo_pro);
		mainView = (RelativeLayout) view.findViewById(R.id.rl_mainview_tf_coo_pro);
		mNumericKeyboard = (NumpadKeyboard) view.findViewById(R.id.numpadKeyboard);

		mTxtVolume.setTag(0);
		mNumericKeyboard.registerEditText(mTxtVolume);

		// button image, clock image, textview date , date picker
		mBtnFromDate = (ImageButton) view.findViewById(R.id.btn_fromdate_tf_coo_pro);
		mTxtByDate = (EditText) view.findViewById(R.id.txt_byDate_tf_coo_pro);
		mDateTimePicker = (MTSDateTimePicker) view.findViewById(R.id.datetime_picker_tf_coo_pro);

		mRlLimitedBuy = (RelativeLayout) view.findViewById(R.id.rl_LimitedBuy_tf_coo_pro);
		mRLMargin = (RelativeLayout) view.findViewById(R.id.rl_MarginRatio_tf_coo_pro);
		mRLBuyCredit = (RelativeLayout) view.findViewById(R.id.rl_buycredit_tf_coo_pro);

		mBuySellScrollview = (ScrollView) view.findViewById(R.id.buy_sell_scrollview);

		btnAccountLeftTfCooPRO = (ImageView) view.findViewById(R.id.btnAccount_left_tf_coo_pro);
		btnAccountRightTfCooPRO = (ImageView) view.findViewById(R.id.btnAccount_right_tf_coo_pro);

	}

	/**
	 * Fills the form from orderInfo when one is given; setIsEditState decides edit or new.
	 */
	private void displayData() {

		// Accounts load first so that mLsAccount exists for the indexOf lookup in edit mode. In
		// new-order mode the symbol is Enums.lastSymbol when it is non-empty, else the first
		// listed symbol, and the date defaults to today. The order types, title, button row and
		// control locking are then refreshed from mOrderType and mIsEditState.
		loadAccountNo();
		loadMatchingType();

		if (orderInfo != null) {
			// Edit State
			mSymbol = orderInfo.stockName;
			mOrderId = String.valueOf(orderInfo.id);
			// Selects the gallery row whose position matches the order's account in mLsAccount.
			mGalleryAccountNo.setSelection(mLsAccount.indexOf(orderInfo.accountNo), true);
			mTxtByDate.setText(Utils.convertRestDateTime(orderInfo.beginEffectiveDate));
			mVolumeFromEdit = orderInfo.volume;
			mTxtVolume.setText(String.valueOf(mVolumeFromEdit));

			String side = orderInfo.side;
			// Maps the order's side to mOrderType: 0 when Utils.isBuySide accepts it, 1 for any
			// other value.
			if (Utils.isBuySide(side)) {
				mOrderType = 0;
			} else {
				mOrderType = 1;
			}

		} else {
			// New-Order State
			if (!Enums.lastSymbol.equals("")) {
				mSymbol = Enums.lastSymbol;
			} else if (mLsSymbol.size() > 0) {
				mSymbol = mLsSymbol.get(0);
			}

			mIsEditState = false;
			mTxtByDate.setText(Utils.getCurrentDate());
		}

		mTxtSymbol.setText(mSymbol);
		loadOrderType();
		updateOrderLayout();
		displaySendOrEditOrder();
		enableControl(mIsEditState);
	}

	// Enable control
	private void enableControl(boolean isEnable) {

		// The argument is the edit flag, so it is inverted. In edit mode the side button is hidden
		// and the account gallery, symbol arrows and symbol box are locked; in new-order mode they
		// are all usable.
		isEnable = !isEnable;
		if (isEnable) {
			mBtnBuySell.setVisibility(View.VISIBLE);
		} else {
			mBtnBuySell.setVisibility(View.GONE);
		}

		mGalleryAccountNo.setEnabled(isEnable);
		mGalleryAccountNo.setClickable(isEnable);

		btnStockSymbolRight.setClickable(isEnable);
		btnStockSymbolRight.setEnabled(isEnable);

		btnStockSymbolLeft.setClickable(isEnable);
		btnStockSymbolLeft.setEnabled(isEnable);

		mTxtSymbol.setFocusable(isEnable);
	}

	// Hide field when change account
	private void displayFieldYAccountChange(boolean isBuyState) {
		// Visibility follows the gallery position, not the account type. At position 0 the
		// limited-buy and margin rows stay hidden; at other positions they show only on the buy
		// side. At every position, buy shows the can-buy volume and buy credit, and sell shows
		// available stock instead.
		if (mGalleryAccountNo.getSelectedItemPosition() == 0) {
			mRlLimitedBuy.setVisibility(View.GONE);
			mRLMargin.setVisibility(View.GONE);
			if (!isBuyState) {
				rlVolumeCanBuy.setVisibility(View.GONE);
				rlAvailableStock.setVisibility(View.VISIBLE);
				mRLBuyCredit.setVisibility(View.GONE);

			} else {

				rlVolumeCanBuy.setVisibility(View.VISIBLE);
				rlAvailableStock.setVisibility(View.GONE);
				mRLBuyCredit.setVisibility(View.VISIBLE);
			}

		} else {
			if (!isBuyState) {
				mRlLimitedBuy.setVisibility(View.GONE);
				mRLMargin.setVisibility(View.GONE);
				rlVolumeCanBuy.setVisibility(View.GONE);
				rlAvailableStock.setVisibility(View.VISIBLE);
				mRLBuyCredit.setVisibility(View.GONE);
			} else {
				mRlLimitedBuy.setVisibility(View.VISIBLE);
				mRLMargin.setVisibility(View.VISIBLE);
				rlVolumeCanBuy.setVisibility(View.VISIBLE);
				mRLBuyCredit.setVisibility(View.VISIBLE);
				rlAvailableStock.setVisibility(View.GONE);
			}

		}

	}

	// Update order layout
	private void updateOrderLayout() {

		// The title and header colour show the current side, while the toggle button is styled and
		// labelled with the opposite side, the one it switches to. For example, mOrderType 0 gives
		// a green buy title and a red sell button.
		StringBuilder title = new StringBuilder();
		if (mOrderType == 0) {
			layoutTopTitle.setBackgroundColor(MTSHelper.getColor(R.color.green_buy));
			title.append(MTSHelper.getString(R.string.mts_trading_order_buy));
			title.append(" ");
			title.append(MTSHelper.getString(R.string.COO_OderInfo_CooType_PRO));
			mTxtOrderTitle.setText(title);
			mBtnBuySell.setBackgroundResource(R.drawable.bg_logout_red_state);
			mBtnBuySell.setText(R.string.mts_trading_order_sell);
			displayFieldYAccountChange(true);
		} else {
			title.append(MTSHelper.getString(R.string.mts_trading_order_sell));
			title.append(" ");
			title.append(MTSHelper.getString(R.string.COO_OderInfo_CooType_PRO));
			layoutTopTitle.setBackgroundColor(MTSHelper.getColor(R.color.red_sell));
			mTxtOrderTitle.setText(title);
			mBtnBuySell.setBackgroundResource(R.drawable.bg_buy_state);
			mBtnBuySell.setText(R.string.mts_trading_order_buy);
			displayFieldYAccountChange(false);
		}

	}

	// Settup data for stock info
	private void setupStockInfo(String sym) {
		// Upper-cases the symbol to match the entries in mLsSymbol. The reference, ceiling and
		// floor labels get their fixed colours before any values arrive.
		sym = sym.toUpperCase();

		mtxtRef.setTextColor(MTSHelper.getColor(Utils.getStockColor(4)));
		mtxtCeiling.setTextColor(MTSHelper.getColor(Utils.getStockColor(5)));
		mtxtFloor.setTextColor(MTSHelper.getColor(Utils.getStockColor(6)));

		// The last price comes from the live market cache and is coloured by Utils.getStockColor
		// from last sale, prior close, ceiling and floor. When the cache has no entry, the
		// previous text stays.
		TF_MI_DynamicStockDataDto stockDTO = StockDataManager.getInstance().getDynamicStockData(sym);

		if (stockDTO != null) {
			tvLastPrice.setText(Utils.formatStockPrice(stockDTO.lastSalePrice));

			int clr = Utils.getStockColor(stockDTO.lastSalePrice, stockDTO.priorClose, stockDTO.ceilingPrice,
					stockDTO.floorPrice);
			tvLastPrice.setTextColor(MTSHelper.getColor(clr));
		}
		// Only a listed symbol becomes editingSymbol and loads prices; any other text puts a dash
		// in all four price labels.
		if (mLsSymbol.contains(sym)) {

			this.editingSymbol = sym;

			mStockInfoModel = StockDataManager.getInstance().transformToStockInfo(editingSymbol);

			// A prefilled volume is copied only until a volume step button is pressed, which
			// clears enableAutoEditVol; after that, symbol changes no longer overwrite the stepped
			// volume.
			if (requestInfo != null && requestInfo.volume != null && requestInfo.volume.length() > 0) {
				if (enableAutoEditVol) {
					mTxtVolume.setText(requestInfo.volume);
				}
			}

			// In the night session, or in builds limited to API data, ref, ceiling and floor
			// arrive asynchronously under LOAD_NO_STOCK_INFO_DATA. Otherwise the local stock model
			// shows first, and the server's stock information follows under the same key, as on
			// the order screen.
			if (isTypeOfNightOrder() || BuildConfig.getInstance().isTF_OE_BUY_SELL_ONLY_FOR_API_DATA) {
				TradingManager.getInstance().FO_TF_COO_NO_Get_StockInformation(sym,
						callBackRequest.key(LOAD_NO_STOCK_INFO_DATA));

			} else {
				if (mStockInfoModel != null) {
					mtxtRef.setText(Utils.formatStockPrice(mStockInfoModel.priorClose));
					mtxtCeiling.setText(Utils.formatStockPrice(mStockInfoModel.ceilingPrice));
					mtxtFloor.setText(Utils.formatStockPrice(mStockInfoModel.floorPrice));
				}
				// Asks the server for the same symbol's info. A reply with an error or a null
				// result is dropped; otherwise it is stored in TradingManager, and
				// LOAD_NO_STOCK_INFO_DATA reads it back from there.
				TF_OE_StockInfoRequest paras = new TF_OE_StockInfoRequest();
				paras.customerId = AccountManager.getInstance().getLoggedUserName();
				paras.symbol = sym;
				TradingAPIClient.getInstance().getStockInfo(paras, new APICallBack() {
					@Override
					public void onSuccess(APIResponse response) {
						if (response.hasError() || ((TF_OE_StockInfoResponse) response).result == null) {
							return;
						}
						TradingManager.getInstance().setLastStockInfo(((TF_OE_StockInfoResponse) response).result);
						notifyData(LOAD_NO_STOCK_INFO_DATA);
					}

					// A failure leaves the locally filled prices in place.
					@Override
					public void onFailed(Throwable t) {
					}
				});
			}

		} else {
			mtxtRef.setText("-");
			mtxtCeiling.setText("-");
			mtxtFloor.setText("-");
			tvLastPrice.setText("-");
		}

	}

	/**
	 * Switches between the send row and the edit/cancel row and makes sure a request object exists
	 * for the current mode. Each request is created once and reused, so values from an earlier
	 * attempt remain until sendOrder or editOrder overwrites them.
	 */
	private void displaySendOrEditOrder() {
		// allow edit state
		if (mIsEditState) {
			if (mEditOrderRequest == null) {
				mEditOrderRequest = new FO_TF_COO_PRO_ChangeOrderRequest();
			}
			mLnSendOrder.setVisibility(View.GONE);
			mRlEditOrder.setVisibility(View.VISIBLE);
		} else {
			if (mOrderRequest == null) {
				mOrderRequest = new FO_TF_COO_PRO_NewOrderRequest();
			}

			mLnSendOrder.setVisibility(View.VISIBLE);
			mRlEditOrder.setVisibility(View.GONE);

		}
	}

	/**
	 * Replaces a null account list with an empty one, so the adapter and the indexOf calls below
	 * also work when there are no accounts.
	 */
	private void loadAccountNo() {
		// load account no
		mLsAccount = AccountManager.getInstance().getAccountListAsString();
		if (mLsAccount == null) {
			mLsAccount = new ArrayList<String>();
		}

		TF_OE_BuySellAdapter adapter = new TF_OE_BuySellAdapter(MTSHelper.context, mLsAccount);

		mGalleryAccountNo.setAdapter(adapter);
		// Records the selected account as the viewed account before reloading balances, because
		// the balance requests read getCurrentAccountViewed.
		mGalleryAccountNo.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				Object item = mGalleryAccountNo.getSelectedItem();
				if (item != null) {
					String accountNo = (String) item;
					setCurrentAccountViewed(accountNo);
					loadBalancesIfRequire();

					updatePowerBuySell(accountNo);

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// Preselects the default account. A default that is missing (-1) and one already at
		// position 0 both end at position 0.
		String accountDefault = AccountManager.getInstance().getDefaultAccountId();
		int index = mLsAccount.indexOf(accountDefault);
		if (index > 0) {
			mGalleryAccountNo.setSelection(index);
		} else {
			mGalleryAccountNo.setSelection(0);
		}
	}

	/**
	 * With HNXChangeEnable on, the list is rebuilt on every call from the symbol's market code.
	 * Market N gets LO plus each type whose build flag is set; other markets get LO, ATO, ATC and
	 * MP. With it off, the fixed four-entry list is built once and kept while non-empty.
	 */
	private void loadOrderType() {
		String tmpMarketCode = StockDataManager.getInstance().determineMarketCodeForSymbol(mSymbol);
		if (BuildConfig.getInstance().HNXChangeEnable) {

			mLsOrderType = new ArrayList<String>();

			if (tmpMarketCode != null && tmpMarketCode.equals("N")) {

				mLsOrderType.add("LO");

				if (BuildConfig.getInstance().HNXEnableATO) {
					mLsOrderType.add("ATO");
				}
				if (BuildConfig.getInstance().HNXEnableATC) {
					mLsOrderType.add("ATC");
				}
				if (BuildConfig.getInstance().HNXEnableMTL) {
					mLsOrderType.add("MTL");
				}
				if (BuildConfig.getInstance().HNXEnableMOK) {
					mLsOrderType.add("MOK");
				}
				if (BuildConfig.getInstance().HNXEnableMAK) {
					mLsOrderType.add("MAK");
				}

			} else {

				mLsOrderType.add("LO");
				mLsOrderType.add("ATO");
				mLsOrderType.add("ATC");
				mLsOrderType.add("MP");
			}

		} else {
			if (mLsOrderType == null || mLsOrderType.size() == 0) {
				mLsOrderType = new ArrayList<String>();
				mLsOrderType.add("LO");
				mLsOrderType.add("ATO");
				mLsOrderType.add("ATC");
				mLsOrderType.add("MP");
			}
		}
	}

	private void loadMatchingType() {

		mLsMatchingType = new ArrayList<String>();
		mLsMatchingType.add(MTSHelper.getString(R.string.mts_trading_order_matching_type_ooc));
		mLsMatchingType.add(MTSHelper.getString(R.string.GTD_VolumnMatched));

		TF_OE_BuySellAdapter _MatchingTypeAdapter = new TF_OE_BuySellAdapter(MTSHelper.context, mLsMatchingType);
		_MatchingTypeAdapter.setFont(12);

	}

	/**
	 * Does nothing while the symbol box is empty. Otherwise setupStockInfo runs first, which also
	 * sets editingSymbol, the value isTypeOfNightOrder reads to choose between the two balance
	 * endpoints.
	 */
	private void loadBalancesIfRequire() {

		String sym = mTxtSymbol.getText().toString();
		if (!sym.equals("")) {

			if (sym != null) {
				setupStockInfo(sym);

				String marginRatioText = MTSHelper.getString(R.string.mts_trading_order_margin_ratio_of)
						.replace("-", sym);
				int startIndex = marginRatioText.indexOf(sym);
				SpannableString ss = new SpannableString(marginRatioText);

				// The caption comes from a string resource whose dash is replaced by the symbol,
				// and the first occurrence of the symbol is coloured. For example, "Available -"
				// with ABC colours characters 10 to 13.
				String availableText = MTSHelper.getString(R.string.mts_string_available_stock).replace("-", sym);
				int index = availableText.indexOf(sym);
				SpannableString spannable = new SpannableString(availableText);
				spannable.setSpan(new ForegroundColorSpan(MTSHelper.getColor(R.color.kMarketIndexTextColor)), index,
						index + sym.length(), 0);
				mtxtAvailTitle.setText(spannable, BufferType.SPANNABLE);

			}

			// Cash and stock balances are requested together for the symbol and the viewed
			// account, each tagged with the key of its updateData case.
			if (isTypeOfNightOrder() || BuildConfig.getInstance().isTF_OE_BUY_SELL_ONLY_FOR_API_DATA) {
				TradingManager.getInstance().FO_TF_COO_NO_Get_CashBalance(sym, getCurrentAccountViewed(),
						callBackRequest.key(LOAD_COO_NO_CASH_BALANCE_DATA));
				TradingManager.getInstance().FO_TF_COO_NO_Get_StockBalance(sym, getCurrentAccountViewed(),
						callBackRequest.key(LOAD_COO_NO_STOCK_BALANCE_DATA));

			} else {
				TradingManager.getInstance().FO_TF_COO_GetCashBalance(sym, getCurrentAccountViewed(),
						callBackRequest.key(LOAD_COO_CASH_BALANCE_DATA));
				TradingManager.getInstance().FO_TF_COO_GetStockBalance(sym, getCurrentAccountViewed(),
						callBackRequest.key(LOAD_COO_STOCK_BALANCE_DATA));
			}
		}
	}

	/**
	 * Dispatches on the key codes given to the request callbacks and to notifyData. Each case
	 * reads its data back from TradingManager rather than from the message.
	 */
	@Override
	protected void updateData(int key) {
		switch (key) {
			case LOAD_COO_NO_CASH_BALANCE_DATA:
				loadNoCashBalance();
				break;
			case LOAD_COO_NO_STOCK_BALANCE_DATA:
				// Both stock-balance paths fill the same fields. A sellable volume of zero shows
				// the empty-string resource instead of 0, and on the sell side the sellable volume
				// becomes the plus-button cap.
				stockBalanceModel = TradingManager.getInstance().getStockBalanceNO();

				if (stockBalanceModel != null) {
					if (stockBalanceModel.volCanSell == 0) {
						mTxtStockAvailable.setText(MTSHelper.getString(R.string.mts_empty_string));
					} else {
						mTxtStockAvailable.setText(Utils.formatStockVolume(stockBalanceModel.volCanSell));
					}
				} else {
					mTxtStockAvailable.setText(MTSHelper.getString(R.string.mts_empty_string));
				}

				if (stockBalanceModel != null) {
					if (mOrderType == 1) {
						mMaxVolume = stockBalanceModel.volCanSell;
					}
				}

				break;

			case LOAD_COO_CASH_BALANCE_DATA:
				// Purchasing power is clamped at 0, so a negative cash total shows as 0.
				mCashBalanceModel = TradingManager.getInstance().getCashBalanceCOO();
				if (mCashBalanceModel != null) {
					double total = mCashBalanceModel.total;
					if (total < 0) {
						total = 0;
					}
					mtxtPurchasePower.setText(Utils.formatAsStockVolume(total));

					double rate = mCashBalanceModel.marginRatio;

					// With OptionkMarginRatio at 1, the field shows 100 minus the ratio, clamped
					// at 0; a ratio of 30 shows 70%, and a ratio of 0 or any result of 100 or more
					// shows the empty-string resource. Otherwise the ratio itself is shown, blank
					// when it is 0.
					if (AppConfigKeyFromAPI.getInstance().getAPIValueByKey("OptionkMarginRatio", 0) == 1) {
						double value = 100.0 - rate;
						if (value < 0) {
							value = 0;
						}

						if (value >= 100 || rate == 0) {
							mtxtMarginRatioOf.setText(R.string.mts_empty_string);
						} else {
							mtxtMarginRatioOf.setText(Utils.formatStockPrice(value) + "%");
						}
					} else {
						if (rate != 0) {
							mtxtMarginRatioOf.setText(Utils.formatStockPrice(rate) + "%");
						} else {
							mtxtMarginRatioOf.setText(R.string.mts_empty_string);
						}
					}

					// Limited buy is clamped at 0 before formatting. The can-buy volume is then
					// recomputed because it depends on this balance.
					long limitedBuy = mCashBalanceModel.eER;

					if (limitedBuy < 0) {
						limitedBuy = 0;
					}

					mtxtLimitedBuy.setText(Utils.formatStockVolume(limitedBuy));

					notifyData(NEED_CALC_TOTAL_VAL);
				}
				break;

			case LOAD_COO_STOCK_BALANCE_DATA:
				stockBalanceModel = TradingManager.getInstance().getStockBalanceCOO();

				if (stockBalanceModel != null) {
					if (stockBalanceModel.volCanSell == 0) {
						mTxtStockAvailable.setText(MTSHelper.getString(R.string.mts_empty_string));
					} else {
						mTxtStockAvailable.setText(Utils.formatStockVolume(stockBalanceModel.volCanSell));
					}
				} else {
					mTxtStockAvailable.setText(MTSHelper.getString(R.string.mts_empty_string));
				}

				if (stockBalanceModel != null) {
					if (mOrderType == 1) {
						mMaxVolume = stockBalanceModel.volCanSell;
					}

				}
				break;

			// get stock info from NO
			case LOAD_NO_STOCK_INFO_DATA:
				// Takes the stock info stored by the last successful stock-info reply and makes it
				// the model for later volume and validation steps. Server prices are then
				// underlined, unlike the plain local values that setupStockInfo writes.
				siNoFromAPI = TradingManager.getInstance().getLastStockInfo();
				mStockInfoModel = siNoFromAPI;
				tvLastPrice.setText(Utils.formatStockPrice(siNoFromAPI.lastSalePrice));
				notifyData(NEED_CALC_TOTAL_VAL);

				mtxtRef.setText(Utils.formatStockPrice(siNoFromAPI.priorClose));
				mtxtCeiling.setText(Utils.formatStockPrice(siNoFromAPI.ceilingPrice));
				mtxtFloor.setText(Utils.formatStockPrice(siNoFromAPI.floorPrice));

				/* underline text */
				toggleBottomLine(true, mtxtRef);
				toggleBottomLine(true, mtxtCeiling);
				toggleBottomLine(true, mtxtFloor);
				toggleBottomLine(true, tvLastPrice);

				break;
			case NEED_CALC_TOTAL_VAL:

				// Without stock info the market is unknown, so neither the step nor the can-buy
				// volume can be worked out yet.
				if (mStockInfoModel == null) {
					break;
				}
				String market = Utils.getMarket(mStockInfoModel.market);
				mStepVolume = getVolumeStep(market);
				String accountNo = getCurrentAccountViewed();

				// No price is entered on this screen, so an empty price text and 0.0 are passed.
				// The result goes into mTxtVolumeCanBuy, whose text validation later reads back.
				Utils.calcTotalValWithStockInfo("", 0.0, mTxtVolume.getText().toString(), mOrderType, market, accountNo,
						mStockInfoModel, mCashBalanceModel, mTxtVolumeCanBuy, null);

				break;

			case MSG_TOAST:

				// A MSG_TOAST key here opens the success notice that offers order management.
				showGotoOrderMangement();
				break;

			case RESET_COMPONENTS:
				mTxtVolume.setText("0");
				break;

			default:
				break;
		}
	}

	/**
	 * Handled like the regular cash balance, except for the margin ratio. A ratio of 0 leaves the
	 * previous text unchanged, and with the option at 1 the field is blanked only when 100 minus
	 * the ratio is exactly 0.
	 */
	private void loadNoCashBalance() {

		mCashBalanceModel = TradingManager.getInstance().getCashBalanceNO();
		if (mCashBalanceModel != null) {
			double total = mCashBalanceModel.total;
			if (total < 0) {
				total = 0;
			}
			mtxtPurchasePower.setText(Utils.formatAsStockVolume(total));

			double rate = mCashBalanceModel.marginRatio;

			if (AppConfigKeyFromAPI.getInstance().getAPIValueByKey("OptionkMarginRatio", 0) == 1) {
				if (rate != 0) {
					mtxtMarginRatioOf.setText(Utils.formatStockPrice(100.0 - rate) + "%");
					if (100.0 - rate == 0) {
						mtxtMarginRatioOf.setText(R.string.mts_empty_string);
					}
				}
			} else {
				if (rate != 0) {
					mtxtMarginRatioOf.setText(Utils.formatStockPrice(rate) + "%");
				}
			}

			long limitedBuy = mCashBalanceModel.eER;

			if (limitedBuy < 0) {
				limitedBuy = 0;
			}

			mtxtLimitedBuy.setText(Utils.formatStockVolume(limitedBuy));

			notifyData(NEED_CALC_TOTAL_VAL);
		}
	}

	/**
	 * True only when MarketDataManager reports session code N for the market of editingSymbol, so
	 * editingSymbol must already be set; setupStockInfo sets it for listed symbols.
	 */
	private Boolean isTypeOfNightOrder() {
		String tmpMarketCode = StockDataManager.getInstance().determineMarketCodeForSymbol(editingSymbol);
		String tmpTradingStatus = MarketDataManager.getInstance().getTradingSession(tmpMarketCode);
		if (tmpTradingStatus != null && tmpTradingStatus.equals("N")) {
			return true;
		} else
			return false;
	}

	/**
	 * Underlines the label's whole current text, so it must run after setText, since a later
	 * setText replaces the spanned text. A false argument leaves the label unchanged.
	 */
	private void toggleBottomLine(Boolean show, TextView view) {
		if (show) {
			String str = view.getText().toString();
			SpannableString spanString = new SpannableString(str);
			UnderlineSpan span = new UnderlineSpan();
			spanString.setSpan(span, 0, str.length(), 0);
			view.setText(spanString, BufferType.SPANNABLE);
		}

	}

	/**
	 * Markets N, H and U step by 100; every other market code steps by 10.
	 */
	private double getVolumeStep(String market) {
		return market.equals("N") || market.equals("H") || market.equals("U") ? 100.0 : 10.0;
	}

	/**
	 * Reads back the request filled just before and works out the volume to validate. Only if
	 * every check passes does it build the confirmation layout and hand it to confirmSend.
	 */
	private void showInfoEditOrderDialog(boolean isEditState) {

		long vol_ = 0;
		String volume, accountNo, symbol;

		if (isEditState) {
			volume = mEditOrderRequest.newVolume;
			accountNo = mEditOrderRequest.accountNo;
			symbol = mEditOrderRequest.newSecSymbol;
			if (!volume.equals("")) {
				vol_ = Utils.parseLong(volume);

				// When an edit raises the volume, only the increase is validated: an original of
				// 500 and a new volume of 800 checks 300, while a new volume of 400 checks 400.
				if (vol_ > mVolumeFromEdit) {
					vol_ = vol_ - mVolumeFromEdit;
				}
			}

		} else {
			volume = mOrderRequest.volume;
			accountNo = mOrderRequest.accountNo;
			symbol = mOrderRequest.secSymbol;
			if (!volume.equals("")) {
				vol_ = Utils.parseLong(volume);
			}
		}

		String editingSide;

		if (mOrderType == 0) {
			editingSide = "B";
		} else {
			editingSide = "S";
		}

		if (passEditOrderValidation(symbol, editingSide, vol_, accountNo)) {
			LinearLayout layout = new LinearLayout(MTSHelper.context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setLayoutParams(params);
			layout.setPadding(15, 2, 2, 2);
			layout.setBackgroundResource(R.color.white);

			TextView txtAcc = initTextViewWithSpannable(
					MTSHelper.getString(R.string.mts_account_no),
					accountNo,
					Color.BLUE);

			int sideColor = 0;
			if (mOrderType == 0) {
				sideColor = MTSHelper.getColor(R.color.green_buy);
			} else {
				sideColor = MTSHelper.getColor(R.color.red_sell);
			}

			TextView txtOrderType = initTextViewWithSpannable(
					MTSHelper.getString(R.string.mts_trading_order_type),
					Utils.formatSideString(editingSide),
					sideColor);

			TextView txtSec = initTextViewWithSpannable(
					MTSHelper.getString(R.string.mts_trading_stock_symbol),
					symbol,
					MTSHelper.getColor(R.color.kHighlightTextColor));

			TextView txtVol = initTextViewWithSpannable(
					MTSHelper.getString(R.string.mts_stock_volume),
					volume,
					Color.BLACK);

			TextView txtDate = initTextViewWithSpannable(
					MTSHelper.getString(R.string.mts_trading_order_effective_date),
					mTxtByDate.getText().toString(),
					Color.BLACK);

			// The order id line is added first, so it heads the dialog in edit mode.
			if (isEditState) {
				TextView txtOrderID = initTextViewWithSpannable(
						MTSHelper.getString(R.string.mts_trading_order_id_short),
						mOrderId,
						Color.BLACK);
				layout.addView(txtOrderID, new LinearLayout.LayoutParams(-1, -2));

			}

			layout.addView(txtAcc, new LinearLayout.LayoutParams(-1, -2));
			layout.addView(txtOrderType, new LinearLayout.LayoutParams(-1, -2));
			layout.addView(txtSec, new LinearLayout.LayoutParams(-1, -2));
			layout.addView(txtVol, new LinearLayout.LayoutParams(-1, -2));
			layout.addView(txtDate, new LinearLayout.LayoutParams(-1, -2));

			confirmSend(layout);
		}
	}

	/**
	 * Builds "title: content" and colours and bolds the first occurrence of content in that
	 * string. For example, title "Volume" with content "100" spans characters 8 to 11.
	 */
	private TextView initTextViewWithSpannable(String title, String content, int color) {
		String result = title + ": " + content;
		int index = result.indexOf(content);
		SpannableString spannable = new SpannableString(result);
		spannable.setSpan(
				new ForegroundColorSpan(color),
				index,
				index + content.length(),
				0);
		spannable.setSpan(
				new StyleSpan(android.graphics.Typeface.BOLD),
				index,
				index + content.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		TextView tv = new TextView(MTSHelper.context);
		tv.setText(spannable, BufferType.SPANNABLE);
		tv.setTextSize(15);
		return tv;
	}

	/**
	 * Copies the current widget values into the reused new-order request. mStockInfoModel must be
	 * loaded, because its market is copied, and the gallery position must be valid in mLsAccount.
	 */
	private void sendOrder() {

		mOrderRequest.customerId = AccountManager.getInstance()
				.getLoggedUserName();
		mOrderRequest.accountNo = mLsAccount.get(mGalleryAccountNo.getSelectedItemPosition());
		mOrderRequest.market = mStockInfoModel.market;
		mOrderRequest.orderPin = txtPinCode.getText().toString();
		mOrderRequest.secSymbol = mTxtSymbol.getText().toString();
		// mOrderType 0 maps to B; any other value maps to S.
		String s = mOrderType == 0 ? "B" : "S";
		mOrderRequest.side = s;
		mOrderRequest.volume = String.valueOf(mTxtVolume.getText().toString());
		mOrderRequest.effectiveDate = Utils.parseDate(mTxtByDate.getText().toString());

		mOrderRequest.warningType = 0;

		showInfoEditOrderDialog(false);

	}

	/**
	 * Same as sendOrder but for the change request, plus the id of the order being edited; no
	 * market is copied here.
	 */
	private void editOrder() {

		mEditOrderRequest.customerId = AccountManager.getInstance()
				.getLoggedUserName();
		mEditOrderRequest.accountNo = mLsAccount.get(mGalleryAccountNo.getSelectedItemPosition());
		mEditOrderRequest.orderPin = txtPinCode.getText().toString();
		mEditOrderRequest.newSecSymbol = mTxtSymbol.getText().toString();
		String s = mOrderType == 0 ? "B" : "S";
		mEditOrderRequest.newSide = s;
		mEditOrderRequest.newVolume = String.valueOf(mTxtVolume.getText().toString());
		mEditOrderRequest.newEffectiveDate = Utils.parseDate(mTxtByDate.getText().toString());
		mEditOrderRequest.newWarningType = 0;

		mEditOrderRequest.id = mOrderId;

		showInfoEditOrderDialog(true);
	}

	// handle for button pick date.
	private void setTextDateTime() {
		// A date text that does not split into three parts on "/" is reset to the order's begin
		// date or to today, and no picker opens. Otherwise language id 1 reads the parts as
		// day/month/year and other languages read them as month/day/year.
		String[] date = mTxtByDate.getText().toString().split("/");
		int inDay = 0, inMonth = 0, inYear = 0;

		if (date.length != 3) {
			if (orderInfo != null) {
				mTxtByDate.setText(Utils.convertRestDateTime(orderInfo.beginEffectiveDate));
			} else {
				mTxtByDate.setText(Utils.getCurrentDate());
			}

		} else {
			try {
				if (AppConfig.getInstance().resolveLangId() == 1) {
					inDay = Integer.parseInt(date[0]);
					inMonth = Integer.parseInt(date[1]);
					inYear = Integer.parseInt(date[2]);
				} else {
					inDay = Integer.parseInt(date[1]);
					inMonth = Integer.parseInt(date[0]);
					inYear = Integer.parseInt(date[2]);
				}
			} catch (Exception e) {

			}

			// Reached even after a parse error; any fields not yet parsed stay 0 and the picker
			// opens with them.
			mDateTimePicker.initData(inDay, inMonth, inYear);
			mDateTimePicker.showDatePicker();
		}
	}

	// Events Button
	private void calculateVolume(boolean isPlus) {
		// Highlights the volume row, then steps from the typed value. Plus: 100 with step 10 gives
		// 110, and the result is capped at mMaxVolume, so 295 + 10 with 300 sellable gives 300.
		// Minus: values above the larger of min and step drop by one step (25 gives 15); others go
		// to the minimum (10 or 5 gives 0).
		setSelectedRowBackground(1);

		long current_plus = Utils.parseLong(mTxtVolume.getText().toString());
		long result_plus;

		if (isPlus) {

			result_plus = current_plus + (long) mStepVolume;

			if (String.valueOf(result_plus).length() <= MAX_DIGIT_INPUT) {
				current_plus = result_plus;
			}

			if (current_plus >= mMaxVolume) {
				current_plus = (long) mMaxVolume;
			}

		} else {
			if (current_plus > Math.max(mMinVolume, mStepVolume)) {
				result_plus = current_plus - (long) mStepVolume;
			} else {
				result_plus = (long) mMinVolume;
			}
			current_plus = result_plus;
		}

		// Stepping clears enableAutoEditVol, so setupStockInfo stops replacing this volume with a
		// prefilled one. The value is written with thousands separators (1100 becomes 1,100), and
		// the cursor moves to the end.
		enableAutoEditVol = false;
		String val = new DecimalFormat("###,###,###").format(current_plus);
		mTxtVolume.setText(val);

		mTxtVolume.setSelection(mTxtVolume.getText().toString().length());

		notifyData(NEED_CALC_TOTAL_VAL);
	}

	// handle events for button symbol.
	private void stepSymbol(boolean isNext) {
		// Moves through mLsSymbol with wrap-around: next from the last symbol goes to the first,
		// and previous from the first goes to the last. A typed symbol that is not in the list
		// after upper-casing leaves everything unchanged.
		setSelectedRowBackground(0);

		if (mLsSymbol != null || mLsSymbol.size() != 0) {
			String sym = mTxtSymbol.getText().toString();
			if (sym != null && !sym.equals(sym.toUpperCase())) {
				sym = sym.toUpperCase();
			}
			int index = mLsSymbol.indexOf(sym);
			if (index != -1) {
				if (isNext) {
					if (index >= 0) {
						index++;
						if (index == mLsSymbol.size()) {
							index = 0;
						}
					}
				} else {
					if (--index < 0) {
						index = mLsSymbol.size() - 1;
					}
				}
				// Setting the text also fires onTextChangeSymbol, which reloads order types and
				// balances for the new listed symbol.
				editingSymbol = mLsSymbol.get(index);
				mTxtSymbol.setText(editingSymbol);
				setupStockInfo(editingSymbol);
			}
		}
	}

	/**
	 * The positive slot carries the cancel label and only dismisses. The negative slot places or
	 * edits the order, chosen by mIsEditState when the dialog is built.
	 */
	private void confirmSend(LinearLayout layout) {

		String tmpTitle = MTSHelper.getString(R.string.ConfirmTitle);

		AlertDialog.Builder alert = new AlertDialog.Builder(MTSHelper.context);
		alert.setTitle(tmpTitle);

		alert.setView(layout);

		alert.setPositiveButton(MTSHelper.getString(R.string.mts_cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Canceled.
				dialog.cancel();
			}

		});

		if (mIsEditState) {
			alert.setNegativeButton(MTSHelper.getString(R.string.mts_trading_order_edit),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							sendEditOrder();
						}
					});
		} else {
			alert.setNegativeButton(MTSHelper.getString(R.string.mts_trading_order_place),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							sendAction();
						}
					});

		}

		alert.show();
	}

	/**
	 * Agreeing leaves edit mode and swaps back to the send row; the order-management button has an
	 * empty handler.
	 */
	private void showGotoOrderMangement() {

		String title = MTSHelper.getString(R.string.mts_notice);
		String msg = MTSHelper.getString(R.string.RejectOrderReasonSuccess);

		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		alert.setTitle(title);
		alert.setMessage(msg);

		alert.setPositiveButton(MTSHelper.getString(R.string.mts_agree), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Canceled.
				dialog.cancel();
				if (mIsEditState) {
					mIsEditState = false;
					displaySendOrEditOrder();

				}
			}
		});

		alert.setNegativeButton(MTSHelper.getString(R.string.mts_trading_order_management),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});

		alert.show();

	}

	/**
	 * Runs the checks in order and stops at the first failure: symbol, side and volume; total
	 * volume for the market, whose message is shown here; volume against the can-buy text or
	 * sellable stock for the account type; the effective date for this order kind; and finally the
	 * PIN. mStockInfoModel must be set, and the account must exist in AccountManager.
	 */
	private boolean passEditOrderValidation(String symbol, String side, long vol, String accNo) {
		boolean result = true;
		if (Utils.validateSymbol(symbol, side, vol) == false) {
			result = false;
		} else {

			String errMegs = Utils.checkValidationTotalVolumn(vol, "", mStockInfoModel.market);
			if (errMegs != null) {
				MTSHelper.showError(errMegs);
				result = false;
			} else {
				String accountNoTemp = "";
				if (mIsEditState) {
					accountNoTemp = mEditOrderRequest.accountNo;
				} else {
					accountNoTemp = mOrderRequest.accountNo;
				}

				TF_AM_AI_AccountListResult2 accDTO = AccountManager.getInstance().getAccount(accountNoTemp);
				if (Utils.validateVolumeTCO(vol, mTxtVolumeCanBuy.getText().toString(),
						parseStockAvailable(mTxtStockAvailable.getText().toString()), side, accNo,
						accDTO.accountType) == false) {
					result = false;
				} else {
					// The chosen date is joined with the current time before the order-window
					// check.
					String byDate = mTxtByDate.getText().toString() + " " + Utils.getCurrentTime();
					String s = Utils.getCurrentDate() + " " + Utils.getCurrentTime();

					if (!Utils.isAllowToOrderCOO_PRO(byDate, symbol)) {
						result = false;
					} else if (!Utils.validatePin(txtPinCode.getText().toString())) {
						result = false;
					}
				}
			}

		}

		return result;
	}

	/**
	 * Turns the displayed sellable volume back into digits: a dash becomes 0 and thousands
	 * separators are removed, so 1,200 becomes 1200.
	 */
	private String parseStockAvailable(String val) {
		if (val.equals("-")) {
			val = "0";
		} else {
			if (val.contains(",")) {
				val = val.replace(",", "");
			}
		}
		return val;
	}

	/**
	 * The order-type list depends on the symbol's market, so it is rebuilt before balances and
	 * prices reload.
	 */
	private void loadStockInfo() {
		loadOrderType();
		loadBalancesIfRequire();
	}

	/**
	 * Sets the window to resize for the soft keyboard, then hides the keyboard using mainView's
	 * window token.
	 */
	private void hideVirtualKeyboard() {
		InputMethodManager imm = (InputMethodManager) MTSHelper.context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		imm.hideSoftInputFromWindow(mainView.getWindowToken(), 0);
	}

	private void changelandscape() {

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
	}

	// Hide standard keyboard for Quantity
	private void hideStandardKeyboard(EditText v, MotionEvent event) {
		// Passes the touch to the box with its input type set to none, so the cursor moves without
		// the system keyboard opening. It then restores the saved type and puts the cursor after
		// the last character.
		hideVirtualKeyboard();
		int inType = mTxtVolume.getInputType(); // backup the input type
		v.setInputType(InputType.TYPE_NULL); // disable soft input
		v.onTouchEvent(event);
		v.setInputType(inType); // restore input type

		// Put cursor into the text at last position
		String strPos = mTxtVolume.getText().toString();
		if (strPos != null && strPos.length() > 0) {
			mTxtVolume.setSelection(strPos.length());
		}
		layoutSymbol.setBackgroundColor(MTSHelper.getColor(R.color.bg_watch_list_stock));
	}

	/**
	 * Resets the symbol, volume, date and PIN rows to the normal colour, then highlights one: 0
	 * symbol, 1 volume, 3 PIN, 4 date. Any other value, such as 2, leaves no row highlighted.
	 */
	private void setSelectedRowBackground(int i) {
		int tempColor = getResources().getColor(R.color.bg_watch_list_stock);
		layoutSymbol.setBackgroundColor(tempColor);
		layoutVolume.setBackgroundColor(tempColor);
		layoutDate.setBackgroundColor(tempColor);
		layoutPinCode.setBackgroundColor(tempColor);

		tempColor = getResources().getColor(R.color.highlight_row);
		switch (i) {
			case 0:
				layoutSymbol.setBackgroundColor(tempColor);
				break;
			case 1:
				layoutVolume.setBackgroundColor(tempColor);
				break;
			case 3:
				layoutPinCode.setBackgroundColor(tempColor);
				break;
			case 4:
				layoutDate.setBackgroundColor(tempColor);
				break;
			default:
				break;
		}
	}

	/**
	 * When the PIN box gains focus, the PIN row is highlighted and the numeric pad closes.
	 */
	@Override
	protected void handleEdtPinCodeGetFocus() {
		setSelectedRowBackground(3);
		mNumericKeyboard.hideNumericKeyboard();
	}

	// Listener
	private void initListener() {
		// Focusing the date box highlights the date row and closes the numeric pad. The same touch
		// listener serves the symbol and volume boxes and tells them apart by view id.
		OnFocusChangeListener focusListener = new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					setSelectedRowBackground(4);
					mNumericKeyboard.hideNumericKeyboard();
				}
			}
		};
		mTxtByDate.setOnFocusChangeListener(focusListener);
		mTxtSymbol.setOnTouchListener(onTouch);
		mTxtSymbol.addTextChangedListener(onTextChangeSymbol);
		mTxtSymbol.setOnEditorActionListener(onKeyDone);
		mGalleryAccountNo.setOnItemSelectedListener(onAccountSelected);
		mTxtVolume.setFocusable(true);
		mTxtVolume.setOnTouchListener(onTouch);
		mTxtVolume.addTextChangedListener(onTextWatcher);

		// Clicks go to the fragment itself, and onClickInternal branches on the view id.
		mBtnVolIncrease.setOnClickListener(this);
		mBtnVolDecrease.setOnClickListener(this);
		mBtnSendOrder.setOnClickListener(this);
		btnStockSymbolRight.setOnClickListener(this);
		btnStockSymbolLeft.setOnClickListener(this);
		mainView.setOnClickListener(this);
		mBtnBuySell.setOnClickListener(this);
		mBtnBack.setOnClickListener(this);
		// handle event for DateTimePicker
		mBtnFromDate.setOnClickListener(this);
		mBtnEditOrder.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);

		// Each date chosen in the picker is written straight into mTxtByDate in the picker's own
		// format.
		mDateTimePicker.registerDateTimeDisplay(new IDateTimePicker() {
			// showDateTime when pick finish date time
			@Override
			public void showDateTime(String datetime) {
				mTxtByDate.setText(datetime);
			}

			@Override
			public void hideDateTime() {
			}
		});
		// hide numeric keyboard when user touches other views
		mainView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mNumericKeyboard.hideNumericKeyboard();
				return false;
			}
		});

		// Returning false lets the scroll view keep scrolling after the pad is hidden.
		mBuySellScrollview.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mNumericKeyboard.hideNumericKeyboard();
				return false;
			}
		});

		btnAccountLeftTfCooPRO.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The account arrows move the gallery one step and stop at either end instead of
				// wrapping.
				if (mLsAccount != null && mGalleryAccountNo.getSelectedItemPosition() > 0) {
					mGalleryAccountNo.setSelection(mGalleryAccountNo.getSelectedItemPosition() - 1);		}
			}
		});

		btnAccountRightTfCooPRO.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mLsAccount != null && mGalleryAccountNo.getSelectedItemPosition() < mLsAccount.size() - 1) {
					mGalleryAccountNo.setSelection(mGalleryAccountNo.getSelectedItemPosition() + 1);
				}
			}
		});

	}

	/**
	 * Every click first hides both keyboards. The side toggle flips mOrderType, resets the plus
	 * cap and redraws the layout. Cancel leaves edit mode, unlocks the controls and shows the send
	 * row.
	 */
	@Override
	protected void onClickInternal(View v) {
		hideVirtualKeyboard();
		mNumericKeyboard.hideNumericKeyboard();

		int id = v.getId();
		// Handle Button Back
		if (id == R.id.btn_back_tf_coo_pro) {
			getActivity().onBackPressed();
		} else if (id == R.id.btn_buysell_tf_coo_pro) {
			if (mOrderType == 0) {
				mOrderType = 1;
			} else {
				mOrderType = 0;
			}

			// Without a loaded stock balance, the sell side stays uncapped until a balance reply
			// sets mMaxVolume.
			if (mOrderType == 1 && stockBalanceModel != null) {
				mMaxVolume = stockBalanceModel.volCanSell;
			} else {
				mMaxVolume = 1e50;
			}

			updateOrderLayout();

		} else if (id == R.id.linear_hide_account_stock) {
			setupStockInfo(mTxtSymbol.getText().toString());
			hideVirtualKeyboard();

		// handle for button add volume
		} else if (id == R.id.btn_increaseVol_tf_coo_pro) {
			calculateVolume(true);

		// handle for button minus volume
		} else if (id == R.id.btn_decreaseVol_tf_coo_pro) {
			calculateVolume(false);

		} else if (id == R.id.btnSendOrder_tf_coo_pro) {

			sendOrder();

		} else if (id == R.id.btn_increaseSymbol_tf_coo_pro) {
			stepSymbol(true);
		} else if (id == R.id.btn_decreaseSymbol_tf_coo_pro) {
			stepSymbol(false);

		} else if (id == R.id.linear_main_buy_sell_stock || id == R.id.mainview_tf_oe_buy_sell_view_controller) {
			mNumericKeyboard.hideNumericKeyboard();
			layoutLandScapePrice.setVisibility(View.VISIBLE);
			layoutLandScapeVolume.setVisibility(View.VISIBLE);
			hideVirtualKeyboard();
			mBtnSendOrder.setClickable(true);

		} else if (id == R.id.btn_fromdate_tf_coo_pro) {
			setTextDateTime();

		// Edit order handle
		} else if (id == R.id.btnEditOrder_tf_coo_pro) {

			editOrder();

		} else if (id == R.id.btnCancel_tf_coo_pro) {

			mIsEditState = false;
			enableControl(mIsEditState);
			displaySendOrEditOrder();
		}

	}

	ImageView btnAccountLeftTfCooPRO, btnAccountRightTfCooPRO;

	// **************
	// TextWatcher
	// ***************

	private boolean enableAutoEditVol = true;

	/**
	 * Public no-argument constructor, which Android needs to re-create the fragment.
	 */
	public TF_COO_PRO_View() {
	}


	/**
	 * For the volume box, a finger lift closes the pad, moves the cursor without the system
	 * keyboard, highlights the row, sets the pad's seven values and consumes the event. For the
	 * symbol box the pad closes and the row is highlighted, but the event is not consumed, so
	 * normal typing goes on.
	 */
	private OnTouchListener onTouch = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			boolean result = false;

			int id = v.getId();
			if (id == R.id.txtVol_tf_coo_pro) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					mNumericKeyboard.hideNumericKeyboard();
					hideStandardKeyboard((EditText) v, event);

					setSelectedRowBackground(1);

					mNumericKeyboard.updateValue(1000, 500, 100, -1000,
							-500, -100, 0);

					result = true;
				}
			} else if (id == R.id.txtSym_tf_coo_pro) {
				mNumericKeyboard.hideNumericKeyboard();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					setSelectedRowBackground(0);
				}
			}

			return result;

		}
	};

	/**
	 * Every change to the volume text, typed or stepped, asks for the can-buy volume to be
	 * recomputed.
	 */
	private TextWatcher onTextWatcher = new TextWatcher() {

		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

		}

		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			notifyData(NEED_CALC_TOTAL_VAL);
		}

		@Override
		public void afterTextChanged(Editable arg0) {
		}
	};

	private TextWatcher onTextChangeSymbol = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

		}

		@Override
		public void onTextChanged(CharSequence text, int start, int arg2,
								  int arg3) {
			// Case is ignored when matching, so a symbol typed in lower case still loads.
			if (mLsSymbol.contains(text.toString().toUpperCase())) {
				loadStockInfo();
			}

		}

		@Override
		public void afterTextChanged(Editable editable) {
			String s = editable.toString();
			// Rewriting the text in upper case fires this watcher again; the second pass finds it
			// already upper case and stops, so the rewrite does not repeat.
			if (!s.equals(s.toUpperCase())) {
				s = s.toUpperCase();
				mTxtSymbol.setText(s);
				mTxtSymbol.setSelection(s.length());
			}

		}
	};

	/**
	 * The Done action hides the keyboard and is consumed; other actions keep their default
	 * handling.
	 */
	private OnEditorActionListener onKeyDone = new OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

			if (actionId == EditorInfo.IME_ACTION_DONE) {
				hideVirtualKeyboard();
				return true;
			}
			return false;
		}
	};

	/**
	 * Refreshes the side-specific rows for the new gallery position and reloads balances.
	 */
	private OnItemSelectedListener onAccountSelected = new OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			if (mOrderType == 0) {
				displayFieldYAccountChange(true);
			} else {
				displayFieldYAccountChange(false);
			}

			loadBalancesIfRequire();

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};

	/**
	 * Handles the API reply messages on the looper of the thread that created the fragment;
	 * returning false leaves each message to the default handling as well.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_TOAST:
					showDialog(msg, null);
					break;

				case HIDE_LOADING:
					hideLoadingIndicator();
					break;

				case SEND_ORDER:
				case SEND_EDIT_ORDER:

					// Only a successful new order resets the volume to 0; a successful edit keeps
					// its values.
					if (msg.what == SEND_ORDER) {
						mTxtVolume.setText("0");
					}

					showDialog(msg, new MTSDialog.Listener() {

						@Override
						public void onClicked(int button) {
							// The positive button opens the order management screen.
							if (button == MTSDialog.BUTTOB_POSITIVE) {
								MTSFragment f = new TF_COO_Management();
								MTSMainActivity.switchContent(f, true);
							}
						}

					});

					break;

				default:
					break;
			}
			return false;
		}
	});

	// *****************
	// Send order
	// ****************

	private boolean isRequesting;

	/**
	 * isRequesting blocks a second submission while one is pending and is cleared in both
	 * callbacks. The callbacks do not touch views; they post to mHandler, hiding the loader before
	 * the result dialog.
	 */
	private void sendAction() {
		if (!isRequesting) {
			isRequesting = true;
			showLoadingIndicator();
			TradingAPIClient.getInstance().FO_TF_COO_PRO_NewOrder(mOrderRequest, new APICallBack() {
				@Override
				public void onSuccess(APIResponse response) {
					isRequesting = false;

					mHandler.sendEmptyMessage(HIDE_LOADING);
					// An error reply shows the server's text, while a transport failure below
					// shows a fixed message.
					if (response.hasError()) {
						mHandler.sendMessage(
								buildMessage(
										MSG_TOAST,
										getString(R.string.dialog_title_error),
										response.getErrorString(),
										getString(R.string.ok)));
						return;
					}

					mHandler.sendMessage(
							buildMessage(
									SEND_ORDER,
									getString(R.string.dialog_title_ok),
									getString(R.string.RejectOrderReasonSuccess),
									getString(R.string.ok),
									getString(R.string.order_status))); // Đi đến quản lý lệnh
					return;
				}

				@Override
				public void onFailed(Throwable throwable) {
					isRequesting = false;

					mHandler.sendEmptyMessage(HIDE_LOADING);
					mHandler.sendMessage(
							buildMessage(
									MSG_TOAST,
									getString(R.string.dialog_title_error),
									getString(R.string.ECI063),
									getString(R.string.ok)));
				}
			});
		}
	}

	/**
	 * Same flow as sendAction for the change request, reporting success under SEND_EDIT_ORDER.
	 */
	private void sendEditOrder() {
		if (!isRequesting) {
			isRequesting = true;
			showLoadingIndicator();
			TradingAPIClient.getInstance().FO_TF_COO_PRO_ChangeOrder(mEditOrderRequest, new APICallBack() {
				@Override
				public void onSuccess(APIResponse response) {
					isRequesting = false;

					mHandler.sendEmptyMessage(HIDE_LOADING);
					if (response.hasError()) {
						mHandler.sendMessage(
								buildMessage(
										MSG_TOAST,
										getString(R.string.dialog_title_error),
										response.getErrorString(),
										getString(R.string.ok)));
						return;
					}

					mHandler.sendMessage(
							buildMessage(
									SEND_EDIT_ORDER,
									getString(R.string.dialog_title_ok),
									getString(R.string.RejectOrderReasonSuccess),
									getString(R.string.ok),
									getString(R.string.order_status))); // Đi đến quản lý lệnh
					return;
				}

				@Override
				public void onFailed(Throwable throwable) {
					isRequesting = false;

					mHandler.sendEmptyMessage(HIDE_LOADING);
					mHandler.sendMessage(
							buildMessage(
									MSG_TOAST,
									getString(R.string.dialog_title_error),
									getString(R.string.ECI063),
									getString(R.string.ok)));
				}
			});
		}
	}

}
