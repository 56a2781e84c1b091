/*
 * Screen for placing a sell order with take-profit and stop-loss triggers on a held stock, or for
 * editing such an order. The setters must be called before the view is created, because they
 * decide between new-order and edit mode. onActivityCreated fills the form. After that, symbol,
 * account and price edits start asynchronous TradingManager requests, and their results come back
 * through updateData under the same integer keys. The average price and the profit/loss settings
 * feed a trigger-price request that refreshes the shown trigger prices. Sending copies the form
 * into a request, validates it and shows a confirmation dialog; only that dialog's action button
 * submits, and the API callbacks report back through mHandler.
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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.MTS.utils.MTSDateTimePicker;
import com.brinotia.MTS.utils.NumpadKeyboard;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.MTSProcessManager;
import com.brinotia.android.mts.TimerSheetListener;
import com.brinotia.android.mts.TradingAPIClient;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.data.MarketDataManager;
import com.brinotia.android.mts.data.StockDataManager;
import com.brinotia.android.mts.data.TradingManager;
import com.brinotia.android.mts.dto.account.TF_AM_AI_AccountListResult2;
import com.brinotia.android.mts.dto.market.TF_MI_DynamicStockDataDto;
import com.brinotia.android.mts.dto.stock.TF_OE_BalanceRequest;
import com.brinotia.android.mts.dto.stock.TF_OE_CashBalance;
import com.brinotia.android.mts.dto.stock.TF_OE_StockBalance;
import com.brinotia.android.mts.dto.stock.TF_OE_StockInfo;
import com.brinotia.android.mts.dto.trading.FO_TF_COO_Get_OrderInfoDTOs;
import com.brinotia.android.mts.dto.trading.FO_TF_COO_ST_ChangeOrderRequest;
import com.brinotia.android.mts.dto.trading.FO_TF_COO_ST_GetAvgPrice;
import com.brinotia.android.mts.dto.trading.FO_TF_COO_ST_GetTriggerPriceRequest;
import com.brinotia.android.mts.dto.trading.FO_TF_COO_ST_GetTriggerPriceRes2;
import com.brinotia.android.mts.dto.trading.FO_TF_COO_ST_NewOrderRequest;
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

public class TF_COO_ST_View extends MTSFragment implements TimerSheetListener{

	/**
	 * Keys given to notifyData and callBackRequest.key and matched in updateData. SEND_ORDER,
	 * SEND_EDIT_ORDER, MSG_TOAST and HIDE_LOADING are also mHandler message codes, so every value
	 * in this group must stay distinct.
	 */
	private final int LOAD_CASH_BALANCE_DATA = 0;
	private final int LOAD_STOCK_BALANCE_DATA = 1;
	private final int LOAD_NO_CASH_BALANCE_DATA = 2;
	private final int LOAD_NO_STOCK_BALANCE_DATA = 3;
	private final int LOAD_NO_STOCK_INFO_DATA = 4;

	private final int NEED_CALC_TOTAL_VAL = 5;

	private final int SHOW_ERROR = 6;
	private final int MSG_TOAST = 7;
	private final int MSG_ANIMATION = 8;
	private final int RESET_COMPONENTS = 11;
	
	private final int DISPLAY_AVG_PRICE = 12;
	private final int DISPLAY_PROLOSS_PRICE = 13;

	private final int SEND_ORDER = 9;
	private final int SEND_EDIT_ORDER = 10;
	private final int GET_TRIGGER_PRICE = 14;
	private final int HIDE_LOADING=15;

	private TF_OE_CashBalance mCashBalanceModel;
	private TF_OE_StockBalance stockBalanceModel;
	/**
	 * Set by setupStockInfo only when the symbol is in mLsSymbol. sendOrder and
	 * passEditOrderValidation read its market, so a submit needs a symbol that has already gone
	 * through setupStockInfo.
	 */
	private TF_OE_StockInfo mStockInfoModel;

	/**
	 * Upper limit on the digit count of a volume produced by the plus step in calculateVolume. A
	 * step whose result would have 13 digits is dropped and the old value is kept.
	 */
	private final int MAX_DIGIT_INPUT = 12;

	private TextView tvLastPrice;

	/**
	 * Compared with 1 in updateData to decide whether the sellable volume caps mMaxVolume.
	 */
	private int mOrderType;
	/**
	 * displaySendOrEditOrder lazily creates the request object that matches the mode, and it is
	 * reused on every later send.
	 */
	private FO_TF_COO_ST_NewOrderRequest mOrderRequest;
	private FO_TF_COO_ST_ChangeOrderRequest mEditOrderRequest;
	
	/**
	 * When true the screen takes the new-order path even with mIsEditState set, because every edit
	 * branch tests mIsEditState && !misBuyPlus.
	 */
	private boolean misBuyPlus;
	/**
	 * Tells the picker callback which date field to write. The date buttons set it just before the
	 * picker opens.
	 */
	private boolean mIsFromDate;

	/**
	 * Profit and loss amounts kept in both units at once. The gallery position (0 for absolute
	 * value, 1 for percent) decides which amount of each pair is sent.
	 */
	private double mProfitValue;
	private double mProfitPercent;
	private double mLossValue;
	private double mLossPercent;
	
	/**
	 * Gate for the price text watchers. It stays false while displayData prefills the fields, so
	 * those setText calls send no trigger-price requests, and it becomes true once the prefill
	 * ends.
	 */
	private boolean mEnableLoadAvgPrice;

	private Animation animation;
	/**
	 * Identifies the view timer registered in selectedInfo. onDestroyView and onDestroy need it to
	 * stop that timer.
	 */
	private long animationKey;
	private View view;
	private View layoutPinCode;
	private View layoutDate;
	private LinearLayout layoutLandScapeVolume;
	private LinearLayout layoutLandScapePrice;
	private LinearLayout layoutSymbol;
	private LinearLayout layoutVolume;
	private LinearLayout mLnAveragePrice;
	private LinearLayout mLnSendOrder;
	private LinearLayout mLnProfit;
	private LinearLayout mLnLoss;

	private RelativeLayout mainView;
	private RelativeLayout mRlEditOrder;

	private NumpadKeyboard mNumericKeyboard;
	private MTSDateTimePicker mDateTimePicker;

	private EditText mTxtVolume;
	private EditText mTxtFromDate;
	private EditText mTxtToDate;
	private EditText mtxtAvgPrice;
	private EditText mTxtMorePriceValue;
	private EditText mTxtLessPriceValue;

	private Gallery mGalleryAccountNo;
	private Gallery mGalleryMorePrice;
	private Gallery mGalleryLessPrice;

	private TextView mTxtStockAvailable;
	private TextView mtxtAvailTitle;
	private TextView mTxtOrderTitle;
	private TextView mtxtCeiling;
	private TextView mtxtRef;
	private TextView mtxtFloor;
	private TextView mtxtMorePrice;
	private TextView mtxtMorePrice_Deduction;
	private TextView mtxtLessPrice;
	private TextView mtxtLessPrice_Deduction;

	private AutoCompleteTextView mTxtSymbol;

	private String mSymbol;
	private String errorMessage;

	private ArrayList<String> mLsAccount;
	private ArrayList<String> mLsSymbol;
	private ArrayList<String> mLsOrderType;
	private ArrayList<String> mLsMatchingType;

	private FO_TF_OE_NewOrderRequest requestInfo;
	private TF_OE_StockInfo siNoFromAPI;

	private ScrollView mBuySellScrollview;

	/**
	 * Volume stepping bounds. NEED_CALC_TOTAL_VAL recomputes mStepVolume from the market.
	 * mMaxVolume starts at 1e50, which is effectively unbounded, until a stock balance caps it.
	 */
	private double mStepVolume;
	private double mMinVolume;
	private double mMaxVolume;

	/**
	 * Average price used in the trigger and order requests. loadTriggerPrice does nothing while it
	 * is 0 or below.
	 */
	private double mAvgPrice;
	private boolean mIsEditState;
	private FO_TF_COO_Get_OrderInfoDTOs orderInfo;
	private Button mBtnEditOrder;
	private Button mBtnCancel;
	/**
	 * Whether each leg is included in the order. A disabled leg is sent with both its absolute and
	 * its percent amount set to 0.
	 */
	private boolean isLossEnable;
	private boolean isProfitEnable;
	/**
	 * Blocks a second submit while one is in flight. Both the success and the failure callback
	 * reset it.
	 */
	private boolean isRequesting;
	/**
	 * Volume of the order being edited. Edit validation checks only the increase over this value.
	 */
	private long mVolumeFromEdit;
	private String mOrderId;
	
	/**
	 * Last sale price from the dynamic stock data. It is passed to the numpad when a price field
	 * is touched.
	 */
	private double mLastPrice;
	/**
	 * Trigger prices from the last trigger-price result, or from the order being edited. The
	 * labels and the confirmation dialog show these values.
	 */
	private double mProfitPrice;
	private double mLossPrice;
	
	private LinearLayout mlayoutRoot;
	/**
	 * Pixels by which shiftUpLayout lifts the root layout. Each input sets it just before calling
	 * shiftUpLayout.
	 */
	private int mHeightShiftUp;
	/**
	 * Cleared once the user steps the volume, so that setupStockInfo stops overwriting the volume
	 * field from requestInfo. initSettings sets it back to true.
	 */
	private boolean enableAutoEditVol = true;
	//button inc - dec
	private ImageView mBtnMorePriceIncrease;
	private ImageView mBtnMorePriceDecrease;
	private ImageView mBtnLessPriceIncrease;
	private ImageView mBtnLessPriceDecrease;
	private ImageView mBtnAvgPriceDecrease;
	private ImageView mBtnAvgPriceIncrease;
	private ImageView mBtnVolIncrease;
	private ImageView mBtnVolDecrease;

	ImageView btnAccountLeftTfCooST;
	ImageView btnAccountRightTfCooST;
	ImageView btnMorePriceLeftTfCooST;
	ImageView btnMorePriceRightTfCooST;
	ImageView btnLessPriceLeftTfCooST;
	ImageView btnLessPriceRightTfCooST;
	
	private ImageButton mBtnProfitCheck;
	private ImageButton mBtnLossCheck;
	private ImageButton btnStockSymbolRight;
	private ImageButton btnStockSymbolLeft;
	private ImageButton mBtnFromDate;
	private ImageButton mBtnToDate;
	
	private Button mBtnSendOrder;
	private Button mBtnBack;
	
	@Override
	public int getUniqueId() {
		return 186;
	}
	
	/**
	 * These setters must run before the view is created, because displayData and
	 * displaySendOrEditOrder read the fields during onActivityCreated.
	 */
	public void setIsEditState(boolean value) {
		mIsEditState = value;
	}
	
	public void setIsBuyPlus(boolean value) {
		misBuyPlus = value;
	}
	
	/**
	 * A non-null DTO makes displayData prefill the form from an existing order instead of using
	 * new-order defaults.
	 */
	public void setEditDto(FO_TF_COO_Get_OrderInfoDTOs value) {
		orderInfo = value;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views are bound and listeners attached here, before onActivityCreated fills in data. The
		// text watchers therefore already see the prefill, which is why mEnableLoadAvgPrice is
		// false until displayData finishes.
		view = inflater.inflate(R.layout.tf_coo_st_view, container, false);
		initView();
		initListener();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Defaults that apply until a market-based step or a sellable-volume cap arrives from
		// updateData.
		mStepVolume = 10;
		mMinVolume = 0;
		mMaxVolume = 1e50;
		
		isLossEnable = false;
		isProfitEnable = false;
		mEnableLoadAvgPrice = false;

		// The order matters. The default profit/loss amounts must exist before displayData, which
		// may overwrite them from an edited order. Balances load only after the symbol is in the
		// field, and the timer is registered last.
		resetPriceValue();
		initSettings();
		changelandscape();
		displayData();
		loadBalancesIfRequire();
		selectedInfo();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both teardown callbacks stop the same timer, so it stops whichever one runs. Only
		// onDestroy also unregisters the date picker callback.
		MTSProcessManager.getInstance().stopViewTimer(animationKey);
		mDateTimePicker.unRegisterDateTimeDisplay();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		MTSProcessManager.getInstance().stopViewTimer(animationKey);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private void selectedInfo() {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		int width = displaymetrics.widthPixels;
		
		// Builds a horizontal slide across the full screen width lasting 200 ms, then registers
		// this fragment with the process manager's view timer. Each tick calls run, which posts
		// MSG_ANIMATION.
		animation = new TranslateAnimation(0, width, 0.0f, 0.0f);
		animation.setDuration(200);
		animation.setFillAfter(false);
		
		animationKey = MTSProcessManager.getInstance().registerViewTimer(this, 0, 3000);
	}

	private void initView() {
		// Symbols for all markets. A null result becomes an empty list so that the later contains
		// and indexOf calls have a list to work on.
		mLsSymbol = StockDataManager.getInstance().getSymbols("ALL");
		if (mLsSymbol == null) mLsSymbol = new ArrayList<String>();

		mTxtSymbol = (AutoCompleteTextView) view.findViewById(R.id.txtSym_tf_coo_st);
		@SuppressWarnings("unchecked")
		ArrayList<String> allSyms = (ArrayList<String>) mLsSymbol.clone();
		// add gợi ý symbol
		
		TF_OE_BuySellViewAutocompleteAdapter symbolAdapter = new TF_OE_BuySellViewAutocompleteAdapter(MTSHelper.context,
				R.layout.tf_oe_buy_sell_auto_complete_cell, allSyms);
		mTxtSymbol.setAdapter(symbolAdapter);
		
		mBtnBack = (Button) view.findViewById(R.id.btn_back_tf_coo_st); 
		
		btnStockSymbolRight = (ImageButton) view.findViewById(R.id.btn_increaseSymbol_tf_coo_st);
		btnStockSymbolLeft = (ImageButton) view.findViewById(R.id.btn_decreaseSymbol_tf_coo_st);
		
		mGalleryAccountNo = (Gallery) view.findViewById(R.id.gallery_tf_coo_st_accounttype);
		mGalleryMorePrice = (Gallery) view.findViewById(R.id.gallery_MorePrice_tf_coo_st);
		mGalleryLessPrice = (Gallery) view.findViewById(R.id.gallery_LessPrice_tf_coo_st);

		mBtnEditOrder = (Button) view.findViewById(R.id.btnEditOrder_tf_coo_st);
		mBtnCancel = (Button) view.findViewById(R.id.btnCancel_tf_coo_st);
		mLnSendOrder = (LinearLayout) view.findViewById(R.id.ln_sendOrder_tf_coo_st);
		mRlEditOrder = (RelativeLayout) view.findViewById(R.id.rl_editOrder_tf_coo_st);
		mTxtOrderTitle = (TextView) view.findViewById(R.id.txt_title_tf_coo_st);

		// The title is always the sell label followed by the ST order-type name. No code path here
		// shows a buy title.
		StringBuilder str = new StringBuilder();
		str.append(MTSHelper.getString(R.string.mts_sell));
		str.append(" ");
		str.append(MTSHelper.getString(R.string.COO_OderInfo_CooType_ST));
		
		mTxtOrderTitle.setText(str);

		// Init Landscape
		layoutSymbol = (LinearLayout) view.findViewById(R.id.ln_symbol_tf_coo_st);
		layoutVolume = (LinearLayout) view.findViewById(R.id.ln_volume_tf_coo_st);
		mLnAveragePrice = (LinearLayout) view.findViewById(R.id.ln_AveragePrice_tf_coo_st);
		mLnProfit = (LinearLayout) view.findViewById(R.id.ln_Profit_tf_coo_st);
		mLnLoss = (LinearLayout) view.findViewById(R.id.ln_Loss_tf_coo_st);
		layoutDate = view.findViewById(R.id.layout_datetime);

		// Common
		layoutPinCode = view.findViewById(R.id.layout_pincode);
		mlayoutRoot = (LinearLayout) view.findViewById(R.id.ln_root_tf_coo_st);

		mtxtCeiling = (TextView) view.findViewById(R.id.txtCeiling_tf_coo_st);
		mtxtRef = (TextView) view.findViewById(R.id.txtRef_tf_coo_st);
		mtxtFloor = (TextView) view.findViewById(R.id.txtFloor_tf_coo_st);
		tvLastPrice = (TextView) view.findViewById(R.id.txtLastPrice_tf_coo_st);
		mTxtStockAvailable = (TextView) view.findViewById(R.id.txtAvailableStock_tf_coo_st);
		mtxtAvailTitle = (TextView) view.findViewById(R.id.txtAvailTitle__tf_oe_buy_sell);

		
		mtxtAvgPrice = (EditText) view.findViewById(R.id.txt_AvgPrice_tf_coo_st);
		mtxtMorePrice = (TextView) view.findViewById(R.id.txt_MorePrice_tf_coo_st);
		mtxtLessPrice = (TextView) view.findViewById(R.id.txt_LessPrice_tf_coo_st);
		mtxtMorePrice_Deduction = (TextView) view.findViewById(R.id.txt_MorePrice_Deduction_tf_coo_st);
		mtxtLessPrice_Deduction = (TextView) view.findViewById(R.id.txt_LessPrice_Deduction_tf_coo_st);

		//button INC/DEC
		mBtnMorePriceIncrease = (ImageView) view.findViewById(R.id.btn_increaseMorePrice_tf_coo_st);
		mBtnMorePriceDecrease = (ImageView) view.findViewById(R.id.btn_decreaseMorePrice_tf_coo_st);

		mBtnLessPriceIncrease = (ImageView) view.findViewById(R.id.btn_increaseLessPrice_tf_coo_st);
		mBtnLessPriceDecrease = (ImageView) view.findViewById(R.id.btn_decreaseLessPrice_tf_coo_st);
		
		mBtnAvgPriceDecrease = (ImageView) view.findViewById(R.id.btn_decreaseAvgPrice_tf_coo_st);
		mBtnAvgPriceIncrease = (ImageView) view.findViewById(R.id.btn_increaseAvgPrice_tf_coo_st);
		
		mBtnProfitCheck = (ImageButton) view.findViewById(R.id.btn_Profit_tf_coo_st);
		mBtnLossCheck = (ImageButton) view.findViewById(R.id.btn_Loss_tf_coo_st);
		
		
		mTxtMorePriceValue = (EditText) view.findViewById(R.id.txt_MorePriceValue_tf_coo_st);
		mTxtLessPriceValue = (EditText) view.findViewById(R.id.txt_LessPriceValue_tf_coo_st);
		
		mBtnVolIncrease = (ImageView) view.findViewById(R.id.btn_increaseVol_tf_coo_st);
		mBtnVolDecrease= (ImageView) view.findViewById(R.id.btn_decreaseVol_tf_coo_st);
		mBtnSendOrder= (Button) view.findViewById(R.id.btnSendOrder_tf_coo_st);
		
		

		mainView = (RelativeLayout) view.findViewById(R.id.rl_mainview_tf_coo_st);

		mNumericKeyboard = (NumpadKeyboard) view.findViewById(R.id.numpadKeyboard);

		mTxtVolume = (EditText) view.findViewById(R.id.txt_Vol_tf_coo_st);
		// Each numeric field gets a tag before it is registered with the custom numpad: 0 for the
		// volume field and 2 for the three price fields.
		mTxtVolume.setTag(Integer.valueOf(0));
		mNumericKeyboard.registerEditText(mTxtVolume);

		mBtnFromDate = (ImageButton) view.findViewById(R.id.btn_fromdate_tf_coo_st);
		mBtnToDate = (ImageButton) view.findViewById(R.id.btn_todate_tf_coo_st);
		mTxtFromDate = (EditText) view.findViewById(R.id.txt_fromDate_tf_coo_st);
		mTxtToDate = (EditText) view.findViewById(R.id.txt_toDate_tf_coo_st);
		mDateTimePicker = (MTSDateTimePicker) view.findViewById(R.id.datetime_picker_tf_coo_st);

		mtxtAvgPrice.setTag(Integer.valueOf(2));
		mNumericKeyboard.registerEditText(mtxtAvgPrice);
		
		mTxtMorePriceValue.setTag(Integer.valueOf(2));
		mNumericKeyboard.registerEditText(mTxtMorePriceValue);

		mTxtLessPriceValue.setTag(Integer.valueOf(2));
		mNumericKeyboard.registerEditText(mTxtLessPriceValue);

		mBuySellScrollview = (ScrollView) view.findViewById(R.id.buy_sell_scrollview);

		btnAccountLeftTfCooST = (ImageView) view.findViewById(R.id.btnAccount_left_tf_coo_st);
		btnAccountRightTfCooST = (ImageView) view.findViewById(R.id.btnAccount_right_tf_coo_st);
		btnAccountRightTfCooST = (ImageView) view.findViewById(R.id.btnAccount_right_tf_coo_st);
		btnMorePriceLeftTfCooST = (ImageView) view.findViewById(R.id.btnMorePrice_left_tf_coo_st);
		btnMorePriceRightTfCooST = (ImageView) view.findViewById(R.id.btnMorePrice_right_tf_coo_st);
		btnLessPriceLeftTfCooST = (ImageView) view.findViewById(R.id.btnLessPrice_left_tf_coo_st);
		btnLessPriceRightTfCooST = (ImageView) view.findViewById(R.id.btnLessPrice_right_tf_coo_st);
	}

	private void displayData(){
		loadAccountNo();
		loadValueUnit();
		loadMatchingType();
		// Edit path: every form value is copied from the existing order. For each leg, a trigger
		// price above 0 turns the leg on. The gallery then shows absolute value (0) when the
		// absolute amount is positive and percent (1) otherwise. For example,
		// takeProfitTriggerPrice 12.5 with takeProfiTabs 0 enables profit and selects percent.
		if(orderInfo != null){
			mSymbol = orderInfo.stockName;
			mOrderId = String.valueOf(orderInfo.id);
			
			// Selects the edited order's account by its position in the gallery list.
			int accountId = mLsAccount.indexOf(orderInfo.accountNo);
			mGalleryAccountNo.setSelection(accountId,true);
			
			String fromDate = orderInfo.beginEffectiveDate;
			fromDate = MTSHelper.parseLongDate(fromDate, AppConfig.getInstance().getDateTimePattern());
			MTSHelper.logForDebug("fromDate after convert: " + fromDate);
			mTxtFromDate.setText(fromDate);
			
			mTxtToDate.setText(Utils.convertRestDateTime(orderInfo.endEffectiveDate));
			
			mVolumeFromEdit = orderInfo.volume;
			mTxtVolume.setText(String.valueOf(mVolumeFromEdit));
			
			mProfitPrice = orderInfo.takeProfitTriggerPrice;
			mProfitValue = orderInfo.takeProfiTabs;
			mProfitPercent = orderInfo.takeProfitPer;
			
			mLossPrice = orderInfo.stopLossTriggerPrice;
			mLossValue = orderInfo.stopLossAbs;
			mLossPercent = orderInfo.stopLossPer;
			
			mAvgPrice = orderInfo.refPrice;
			// "#0.00" keeps at least one integer digit and exactly two decimals, so 7.456 shows as
			// 7.46 and 0.5 shows as 0.50.
			String val = new DecimalFormat("#0.00").format(mAvgPrice);
			mtxtAvgPrice.setText(String.valueOf(val));
		
			if(mProfitPrice > 0){
				isProfitEnable = true;
				if(mProfitValue > 0){
					mGalleryMorePrice.setSelection(0);
				}else{
					mGalleryMorePrice.setSelection(1);
				}
			}else{
				isProfitEnable = false;
			}
			
			if(mLossPrice > 0){
				isLossEnable = true;
				if(mLossValue > 0){
					mGalleryLessPrice.setSelection(0);
				}else{
					mGalleryLessPrice.setSelection(1);
				}
			}else{
				isLossEnable = false;
			}
			
			// Shows the stored trigger prices, then lets each layout redraw its checkbox and
			// amount from the flags set above.
			setAvgPro_Loss();
			enableProfitLayout();
			enableLossLayout();
		}else{
			// New order: request the average price, then use the last symbol viewed elsewhere, or
			// the first known symbol when there is none. Both date fields default to today.
			loadAVGPrice();
			if (!Enums.lastSymbol.equals("")) {
				mSymbol = Enums.lastSymbol;
			} else {
				if (mLsSymbol.size() > 0) {
					mSymbol = mLsSymbol.get(0);
				}
			}
			mTxtFromDate.setText(Utils.getCurrentDate());
			mTxtToDate.setText(Utils.getCurrentDate());
		}
		// Runs after mSymbol is settled, because the order-type list depends on the symbol's
		// market code.
		loadOrderType();
		
		// Setting the text fires onTextChangeSymbol, which loads order types and balances when the
		// symbol is known.
		mTxtSymbol.setText(mSymbol);
		displaySendOrEditOrder();
		enableControl(mIsEditState);
		// Enabled only after the prefill, so that later user edits request trigger prices.
		mEnableLoadAvgPrice = true;
	}
	
	/**
	 * The argument is the edit flag. Passing true disables the account gallery and both symbol
	 * step buttons, and passing false enables them.
	 */
	private void enableControl(boolean isEnable) {
		boolean check = false;
		if(!isEnable){
			check = true;
		}
		mGalleryAccountNo.setEnabled(check);
		mGalleryAccountNo.setClickable(check);
		btnStockSymbolRight.setClickable(check);
		btnStockSymbolRight.setEnabled(check);
		btnStockSymbolLeft.setClickable(check);
		btnStockSymbolLeft.setEnabled(check);
	}

	/**
	 * Uppercases the symbol and shows the last price, colored by comparing it with the prior
	 * close, ceiling and floor. Reference, ceiling and floor prices come from the local stock
	 * model, or, in a night session or an API-only build, from an asynchronous request answered
	 * under LOAD_NO_STOCK_INFO_DATA. An unknown symbol shows dashes and leaves mSymbol unchanged.
	 */
	private void setupStockInfo(String sym) {
		sym = sym.toUpperCase();
		mtxtRef.setTextColor(MTSHelper.getColor(Utils.getStockColor(4)));
		mtxtCeiling.setTextColor(MTSHelper.getColor(Utils.getStockColor(5)));
		mtxtFloor.setTextColor(MTSHelper.getColor(Utils.getStockColor(6)));
		TF_MI_DynamicStockDataDto stockDTO = StockDataManager.getInstance().getDynamicStockData(sym);
		if(stockDTO != null){
			mLastPrice = stockDTO.lastSalePrice;
			tvLastPrice.setText(Utils.formatStockPrice(stockDTO.lastSalePrice));
			int clr = Utils.getStockColor(stockDTO.lastSalePrice, stockDTO.priorClose, stockDTO.ceilingPrice, stockDTO.floorPrice);
			tvLastPrice.setTextColor(MTSHelper.getColor(clr));
		}
		if (mLsSymbol.contains(sym)) {
			mSymbol = sym;
			mStockInfoModel = StockDataManager.getInstance().transformToStockInfo(mSymbol);

			// The volume is restored from requestInfo only while enableAutoEditVol is still true,
			// so a volume the user has stepped is not overwritten.
			if ((requestInfo != null)
					&& (requestInfo.volume != null)
					&& (requestInfo.volume.length() > 0) && enableAutoEditVol){
				mTxtVolume.setText(requestInfo.volume);
			}

			if (isTypeOfNightOrder() || BuildConfig.getInstance().isTF_OE_BUY_SELL_ONLY_FOR_API_DATA) {
				TradingManager.getInstance()
						.FO_TF_COO_NO_Get_StockInformation(sym,
								callBackRequest.key(LOAD_NO_STOCK_INFO_DATA));
			} else {
				if (mStockInfoModel != null) {
					mtxtRef.setText(Utils.formatStockPrice(mStockInfoModel.priorClose));

					mtxtCeiling.setText(Utils.
							formatStockPrice(mStockInfoModel.ceilingPrice));

					mtxtFloor.setText(Utils.
							formatStockPrice(mStockInfoModel.floorPrice));
				}
			}
		} else{
			mtxtRef.setText("-");
			mtxtCeiling.setText("-");
			mtxtFloor.setText("-");
			tvLastPrice.setText("-");
		}
	}
	
	/**
	 * Switches between the send bar and the edit bar and lazily creates the matching request.
	 * confirmSend and showInfoEditOrderDialog use the same mIsEditState && !misBuyPlus test, so
	 * all three must stay in step.
	 */
	private void displaySendOrEditOrder(){
		if(mIsEditState && !misBuyPlus){
			if (mEditOrderRequest == null) mEditOrderRequest = new FO_TF_COO_ST_ChangeOrderRequest();
			mLnSendOrder.setVisibility(View.GONE);
			mRlEditOrder.setVisibility(View.VISIBLE);
		}else{
			if (mOrderRequest == null) mOrderRequest = new FO_TF_COO_ST_NewOrderRequest();
			mLnSendOrder.setVisibility(View.VISIBLE);
			mRlEditOrder.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills the account gallery and replaces the listener set by initListener, which ran earlier
	 * in onCreateView. The new listener records the viewed account and then reloads balances.
	 */
	private void loadAccountNo() {
		mLsAccount = AccountManager.getInstance().getAccountListAsString();
		if (mLsAccount == null) mLsAccount = new ArrayList<String>();

		TF_OE_BuySellAdapter adapter = new TF_OE_BuySellAdapter(MTSHelper.context, mLsAccount);
		mGalleryAccountNo.setAdapter(adapter);
		mGalleryAccountNo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Object item = mGalleryAccountNo.getSelectedItem();
				if (item != null) {
					String accountNo = (String) item;
					setCurrentAccountViewed(accountNo);

					loadBalancesIfRequire();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}

		});
		//neu account duoc mo cac giao dich khong la mac dinh, get default account
		String accountDefault = AccountManager.getInstance().getDefaultAccountId();
		int index = mLsAccount.indexOf(accountDefault);
		
		// An index of 0, or -1 when the default account is missing from the list, both select the
		// first entry.
		if(index > 0){
			mGalleryAccountNo.setSelection(index);
		}else{
			mGalleryAccountNo.setSelection(0);
		}

	}

	/**
	 * Position 0 is the absolute-value label and position 1 the percentage label in both
	 * galleries. Every branch on getSelectedItemPosition in this class depends on that order.
	 */
	private void loadValueUnit() {
		ArrayList<String> lsValueUnit = new ArrayList<String>();
		lsValueUnit.add(MTSHelper.getString(R.string.mts_trading_order_profit_value));
		lsValueUnit.add(MTSHelper.getString(R.string.mts_trading_order_profit_percentage));
		TF_OE_BuySellAdapter adapter = new TF_OE_BuySellAdapter(MTSHelper.context, lsValueUnit);
		adapter.setFont(11);
		mGalleryMorePrice.setAdapter(adapter);
		
		ArrayList<String> lsValueUnit_ = new ArrayList<String>();
		lsValueUnit_.add(MTSHelper.getString(R.string.mts_trading_order_loss_value));
		lsValueUnit_.add(MTSHelper.getString(R.string.mts_trading_order_loss_percentage));
		TF_OE_BuySellAdapter adapter_ = new TF_OE_BuySellAdapter(MTSHelper.context, lsValueUnit_);
		adapter_.setFont(11);
		mGalleryLessPrice.setAdapter(adapter_);
	}

	/**
	 * With HNXChangeEnable on, a symbol whose market code is N gets LO plus each optional type
	 * enabled in the build config, and any other symbol gets the default list. With it off, the
	 * default list is built once and then kept.
	 */
	private void loadOrderType() {
		// HNX symbols get the order types enabled in the build config
		String tmpMarketCode = StockDataManager.getInstance().determineMarketCodeForSymbol(mSymbol);

		if (BuildConfig.getInstance().HNXChangeEnable) {
			if ((tmpMarketCode != null) && (tmpMarketCode.equals("N"))) {
				mLsOrderType = new ArrayList<String>();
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
				createOrderTypeDefault();
			}
		} else {
			if (mLsOrderType == null || mLsOrderType.size() == 0) createOrderTypeDefault();
		}
	}

	private void createOrderTypeDefault() {
		mLsOrderType = new ArrayList<String>();
		mLsOrderType.add("LO");
		mLsOrderType.add("ATO");
		mLsOrderType.add("ATC");
		mLsOrderType.add("MP");
	}

	private void loadMatchingType() {
		mLsMatchingType = new ArrayList<String>();
		mLsMatchingType.add(MTSHelper.getString(R.string.mts_trading_order_matching_type_ooc));
		mLsMatchingType.add(MTSHelper.getString(R.string.GTD_VolumnMatched));
		TF_OE_BuySellAdapter adapter = new TF_OE_BuySellAdapter(MTSHelper.context, mLsMatchingType);
		adapter.setFont(12);
	}

	/**
	 * Refreshes the stock header and the available-stock title for the symbol in the field. It
	 * then requests cash and stock balances for the selected account from either the night-order
	 * or the regular endpoints, and the results arrive under the matching load keys. An empty
	 * symbol returns before any request is made.
	 */
	private void loadBalancesIfRequire() {
		String sym = mTxtSymbol.getText().toString();
		if (sym.equals("")) return;
		if (sym != null) {
			setupStockInfo(sym);

			String str = MTSHelper.getString(R.string.mts_trading_order_margin_ratio_of).replace("-", sym);
			int index = str.indexOf(sym);
			SpannableString span = new SpannableString(str);
			span.setSpan(
					new ForegroundColorSpan(
							MTSHelper.getColor(R.color.kMarketIndexTextColor)),
							index, index + sym.length(), 0);


			// Every '-' in the template is replaced by the symbol and the first occurrence is
			// colored. For example, the template "Available -" with ABC gives "Available ABC" with
			// characters 10 to 13 highlighted.
			str = MTSHelper.getString(R.string.mts_string_available_stock).replace("-", sym);
			index = str.indexOf(sym);
			span = new SpannableString(str);
			span.setSpan(
					new ForegroundColorSpan(
							MTSHelper.getColor(R.color.kMarketIndexTextColor)),
							index, index + sym.length(), 0);

			mtxtAvailTitle.setText(span, TextView.BufferType.SPANNABLE);
		}

		TF_OE_BalanceRequest req = new TF_OE_BalanceRequest();
		req.customerId = AccountManager.getInstance().getDefaultAccountId();
		req.accountNo = getSelectedAccountNo();	
		req.symbol = sym;

		// Chosen from the current mSymbol's market session, not from the text passed in.
		if (isTypeOfNightOrder()) {
			// night order session uses the NO endpoints
			TradingManager.getInstance().FO_TF_COO_NO_Get_CashBalance(sym,
					getSelectedAccountNo(), callBackRequest.key(LOAD_NO_CASH_BALANCE_DATA));
			TradingManager.getInstance().FO_TF_COO_NO_Get_StockBalance(sym,
					getSelectedAccountNo(), callBackRequest.key(LOAD_NO_STOCK_BALANCE_DATA));

		} else {
			TradingManager.getInstance().FO_TF_COO_GetCashBalance(sym,
					getSelectedAccountNo(), callBackRequest.key(LOAD_CASH_BALANCE_DATA));
			TradingManager.getInstance().FO_TF_COO_GetStockBalance(sym,
					getSelectedAccountNo(), callBackRequest.key(LOAD_STOCK_BALANCE_DATA));
		}
	}

	/**
	 * Handles keys coming from notifyData and from callbacks registered through
	 * callBackRequest.key. Each load case reads the latest result that TradingManager holds for
	 * that request.
	 */
	@Override
	protected void updateData(int key) {
		switch (key) {
		case LOAD_CASH_BALANCE_DATA:
			// After reading the cash balance it schedules NEED_CALC_TOTAL_VAL to recompute the
			// volume step.
			mCashBalanceModel = TradingManager.getInstance().getCashBalanceCOO();
			final double limitedBuy = mCashBalanceModel.total;
			final double cashAvail =mCashBalanceModel.eER;
			notifyData(NEED_CALC_TOTAL_VAL);
			break;
		case LOAD_STOCK_BALANCE_DATA:
			stockBalanceModel = TradingManager.getInstance().getStockBalanceCOO();
			if(stockBalanceModel!=null){
				// A sellable volume of 0 shows the empty-string resource instead of 0.
				// parseStockAvailable later reads this text back during validation.
				if(stockBalanceModel.volCanSell ==0){
					mTxtStockAvailable.setText(MTSHelper.getString(R.string.mts_empty_string));
				}else{
					mTxtStockAvailable.setText(Utils.formatStockVolume(stockBalanceModel.volCanSell));
				}
			}else
				mTxtStockAvailable.setText(MTSHelper.getString(R.string.mts_empty_string));
			
			// The sellable volume becomes the upper limit for calculateVolume only when mOrderType
			// is 1.
			if (stockBalanceModel != null && mOrderType == 1) {
				mMaxVolume = stockBalanceModel.volCanSell;
			}
			break;

		case LOAD_NO_CASH_BALANCE_DATA:
			mCashBalanceModel = TradingManager.getInstance().getCashBalanceNO();
			final double limitedBuy_no = mCashBalanceModel.total;
			final double cashAvail_no =mCashBalanceModel.eER;
			notifyData(NEED_CALC_TOTAL_VAL);
			break;
		case LOAD_NO_STOCK_BALANCE_DATA:
			stockBalanceModel = TradingManager.getInstance().getStockBalanceNO();
			if(stockBalanceModel!=null){
				if(stockBalanceModel.volCanSell ==0){
					mTxtStockAvailable.setText(MTSHelper.getString(R.string.mts_empty_string));
				}else{
					mTxtStockAvailable.setText(Utils.formatStockVolume(stockBalanceModel.volCanSell));
				}
			}else mTxtStockAvailable.setText(MTSHelper.getString(R.string.mts_empty_string));

			if (stockBalanceModel != null && mOrderType == 1) {
				mMaxVolume = stockBalanceModel.volCanSell;
			}
			break;
		case LOAD_NO_STOCK_INFO_DATA:
			// Prices that come from this request are underlined, together with the last price;
			// only this path underlines them.
			siNoFromAPI = TradingManager.getInstance().getLastStockInfo();

			mtxtRef.setText(Utils.formatStockPrice(siNoFromAPI.priorClose));
			mtxtCeiling.setText(Utils.formatStockPrice(siNoFromAPI.ceilingPrice));
			mtxtFloor.setText(Utils.formatStockPrice(siNoFromAPI.floorPrice));

			toggleBottomLine(true, mtxtRef);
			toggleBottomLine(true, mtxtCeiling);
			toggleBottomLine(true, mtxtFloor);
			toggleBottomLine(true,tvLastPrice);

			break;		
		// Does nothing until the stock model exists. Otherwise the step follows the market code
		// from Utils.getMarket: for example, N gives 100 and any code other than N, H or U gives
		// 10.
		case NEED_CALC_TOTAL_VAL:
			if (mStockInfoModel == null) {
				break;
			}
			String market = Utils.getMarket(mStockInfoModel.market);
			mStepVolume = getVolumeStep(market);
			break;
		case SHOW_ERROR:
			Utils.showErrorMessage(errorMessage);
			break;
		case MSG_TOAST:
			showGotoOrderMangement();
			break;
		case RESET_COMPONENTS:
			mTxtVolume.setText("0");
			break;		
		case DISPLAY_AVG_PRICE:
			setAvgPrice();
			break;
		case DISPLAY_PROLOSS_PRICE:
			setAvgPro_Loss();
			break;
		// Stores both trigger prices and the server's amounts in both units, then redraws the
		// labels through DISPLAY_PROLOSS_PRICE. A null result leaves everything as it was.
		case GET_TRIGGER_PRICE:
			FO_TF_COO_ST_GetTriggerPriceRes2 result = TradingManager.getInstance().getTriggerPrice();
			if(result != null){
				mProfitPrice = result.triggerProfitPrice;
				mLossPrice = result.triggerLossPrice;
				mProfitValue = result.takeProfitAbs;
				mProfitPercent = result.takeProfitPercent;
				mLossValue = result.stopLossAbs;
				mLossPercent = result.stopLossPercent;
				notifyData(DISPLAY_PROLOSS_PRICE);
			}
			break;
		}
	}

	/**
	 * True only when the trading session for the symbol's market is N. A null session counts as
	 * not night.
	 */
	private Boolean isTypeOfNightOrder() {
		String tmpMarketCode = StockDataManager.getInstance().determineMarketCodeForSymbol(mSymbol);
		String tmpTradingStatus = MarketDataManager.getInstance()
				.getTradingSession(tmpMarketCode);

		return ((tmpTradingStatus != null) && (tmpTradingStatus.equals(
				"N")));
	}

	/**
	 * Falls back to the default account id when no account list is loaded. Otherwise returns the
	 * gallery's current entry.
	 */
	private String getSelectedAccountNo() {
		if ((mLsAccount == null) || (mLsAccount.size() == 0))
			return AccountManager.getInstance().getDefaultAccountId();
		else
			return mLsAccount.get(
					mGalleryAccountNo.getSelectedItemPosition());
	}

	/**
	 * Underlines the whole current text of the view. Passing false leaves the view untouched and
	 * does not remove an existing underline.
	 */
	private void toggleBottomLine(Boolean show, TextView view) {
		if (show) {
			String str = view.getText().toString();
			SpannableString span = new SpannableString(str);
			span.setSpan(new UnderlineSpan(), 0, str.length(), 0);
			view.setText(span, TextView.BufferType.SPANNABLE);
		}
	}
	
	/**
	 * Volume step for a market code: 100 for N, H and U, and 10 for every other code.
	 */
	private double getVolumeStep(String market) {
		double result;
		if (market.equals("N") || market.equals("H") || market.equals("U")) {
			result = 100;
		} else {
			result = 10;
		}
		return result;
	}

	/**
	 * Builds "title: content" with the content bold and colored. For example, title "Vol" and
	 * content "100" give "Vol: 100" with characters 5 to 8 styled.
	 */
	private TextView initTextViewWithSpannable(String title, String content, int color) {
		String result = title + ": " + content;

		int index = result.indexOf(content);
		SpannableString span = new SpannableString(result);
		span.setSpan(new ForegroundColorSpan(color), index, index + content.length(), 0);
		span.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), index, index + content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		//add to View
		TextView tv = new TextView(MTSHelper.context);
		tv.setText(span, TextView.BufferType.SPANNABLE);
		tv.setTextSize(12);
		return tv;
	}
	
	/**
	 * Same as initTextViewWithSpannable, but joins title and content with one space instead of ":
	 * ".
	 */
	private TextView initTextViewWithSpannable_WithoutColon(String title, String content, int color) {
		String result = title + " " + content;

		int index = result.indexOf(content);
		SpannableString span = new SpannableString(result);
		span.setSpan(new ForegroundColorSpan(color), index, index + content.length(), 0);
		span.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), index, index + content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		//add to View
		TextView tv = new TextView(MTSHelper.context);
		tv.setText(span, TextView.BufferType.SPANNABLE);
		tv.setTextSize(12);
		return tv;
	}

	/**
	 * Copies the form into mOrderRequest and sends nothing itself. showInfoEditOrderDialog
	 * validates the request, and only the confirmation button submits it.
	 */
	private void sendOrder() {
		
		mOrderRequest.customerId = AccountManager.getInstance().getLoggedUserName();
		mOrderRequest.accountNo = mLsAccount.get(mGalleryAccountNo.getSelectedItemPosition());
		mOrderRequest.market =  mStockInfoModel.market;
		mOrderRequest.orderPin = txtPinCode.getText().toString();
		mOrderRequest.secSymbol = mTxtSymbol.getText().toString();
		mOrderRequest.volume = mTxtVolume.getText().toString();
		
		mOrderRequest.avgPrice = mAvgPrice;
		// The selected unit carries the amount and the other unit is zeroed. With the leg off,
		// both are 0. For example, position 1 with mProfitPercent 2.5 sends takeProfitAbs 0 and
		// takeProfitPercent 2.5.
		if(isProfitEnable){
			if(mGalleryMorePrice.getSelectedItemPosition() == 0){
				mOrderRequest.takeProfitAbs = mProfitValue;
				mOrderRequest.takeProfitPercent = 0;
			}else{
				mOrderRequest.takeProfitAbs = 0;
				mOrderRequest.takeProfitPercent = mProfitPercent;
			}
		}else{
			mOrderRequest.takeProfitAbs = 0;
			mOrderRequest.takeProfitPercent = 0;
		}
		
		if(isLossEnable){
			if(mGalleryLessPrice.getSelectedItemPosition() == 0){
				mOrderRequest.stopLossAbs = mLossValue;
				mOrderRequest.stopLossPercent = 0;
			}else{
				mOrderRequest.stopLossAbs = 0;
				mOrderRequest.stopLossPercent = mLossPercent;
			}
		}else{
			mOrderRequest.stopLossAbs = 0;
			mOrderRequest.stopLossPercent = 0;
		}
		
		mOrderRequest.beginEffectiveDate = Utils.parseDate(mTxtFromDate.getText().toString());
		mOrderRequest.endEffectiveDate = Utils.parseDate(mTxtToDate.getText().toString());
		// Matching type is fixed at 2 for every new order; the matching-type list is not
		// consulted.
		mOrderRequest.matchingType = 2;

		showInfoEditOrderDialog(false);
	}

	/**
	 * Edit counterpart of sendOrder. It fills the "new" fields of mEditOrderRequest, attaches the
	 * order id, and leaves submission to the confirmation dialog.
	 */
	private void editOrder() {
		String accountNo = mLsAccount.get(mGalleryAccountNo.getSelectedItemPosition());
		mEditOrderRequest.accountNo = accountNo;
		mEditOrderRequest.orderPin = txtPinCode.getText().toString();

		mEditOrderRequest.newSecSymbol = mTxtSymbol.getText().toString();
		mEditOrderRequest.newVolume = mTxtVolume.getText().toString();
		
		mEditOrderRequest.newAvgPrice = mAvgPrice;
		if(isProfitEnable){
			if(mGalleryMorePrice.getSelectedItemPosition() == 0){
				mEditOrderRequest.newTakeProfitAbs = mProfitValue;
				mEditOrderRequest.newTakeProfitPercent = 0;
			}else{
				mEditOrderRequest.newTakeProfitAbs = 0;
				mEditOrderRequest.newTakeProfitPercent = mProfitPercent;
			}
		}else{
			mEditOrderRequest.newTakeProfitAbs = 0;
			mEditOrderRequest.newTakeProfitPercent = 0;
		}
		
		if(isLossEnable){
			if(mGalleryLessPrice.getSelectedItemPosition() == 0){
				mEditOrderRequest.newStopLossAbs = mLossValue;
				mEditOrderRequest.newStopLossPercent = 0;
			}else{
				mEditOrderRequest.newStopLossAbs = 0;
				mEditOrderRequest.newStopLossPercent = mLossPercent;
			}
		}else{
			mEditOrderRequest.newStopLossAbs = 0;
			mEditOrderRequest.newStopLossPercent = 0;
		}
			
		
		mEditOrderRequest.newBeginEffectiveDate = Utils.parseDate(mTxtFromDate.getText().toString());
		mEditOrderRequest.newEndEffectiveDate = Utils.parseDate(mTxtToDate.getText().toString());
		mEditOrderRequest.newMatchingType = 2;
		
		mEditOrderRequest.id = mOrderId;

		showInfoEditOrderDialog(true);
	}

	/**
	 * Reads back the request for the current mode and validates it. If it passes, builds the
	 * confirmation layout row by row and hands it to confirmSend; a validation failure returns
	 * before any dialog appears.
	 */
	private void showInfoEditOrderDialog(boolean isEditState) {
		String accountNo = "";
		String symbol = "";
		String volume="";
		long longVolume=0;
		
		double newStopLossAbs = 0;
		double newStopLossPercent = 0;
		
		double newTakeProfitAbs = 0;
		double newTakeProfitPercent = 0;
		
		double stopLossAbs = 0;
		double stopLossPercent = 0;
		
		double takeProfitAbs = 0;
		double takeProfitPercent = 0;
		if(isEditState && !misBuyPlus){
			volume=mEditOrderRequest.newVolume;
			
			// When editing, only the increase over the original volume is validated. For example,
			// original 500 and new 800 validate 300, while new 400 validates 400.
			if(!TextUtils.isEmpty(volume)){
				longVolume = Utils.parseLong(volume);
				if(longVolume > mVolumeFromEdit){
					longVolume = longVolume - mVolumeFromEdit;
				}
			}
			accountNo = mEditOrderRequest.accountNo;
			symbol = mEditOrderRequest.newSecSymbol;
			
			newStopLossAbs = mEditOrderRequest.newStopLossAbs;
			newStopLossPercent = mEditOrderRequest.newStopLossPercent;
			newTakeProfitAbs = mEditOrderRequest.newTakeProfitAbs;
			newTakeProfitPercent = mEditOrderRequest.newTakeProfitPercent;
		}else{
			volume=mOrderRequest.volume;
			
			if(!TextUtils.isEmpty(volume)){
				longVolume = Utils.parseLong(volume);
			}
			accountNo = mOrderRequest.accountNo;
			symbol = mOrderRequest.secSymbol;
			
			stopLossAbs = mOrderRequest.stopLossAbs;
			stopLossPercent = mOrderRequest.stopLossPercent;
			takeProfitAbs = mOrderRequest.takeProfitAbs;
			takeProfitPercent = mOrderRequest.takeProfitPercent;
		}
		
		// Validation is always run for side S, matching the sell title.
		if(!passEditOrderValidation(symbol, "S", longVolume, accountNo)) return;

		 LinearLayout layout = new LinearLayout(MTSHelper.context);
	        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(        
	                LinearLayout.LayoutParams.FILL_PARENT,
	                LinearLayout.LayoutParams.WRAP_CONTENT);
	        layout.setOrientation(LinearLayout.VERTICAL);
	        layout.setLayoutParams(parms);
	        layout.setPadding(15, 2, 2, 2);
	        layout.setBackgroundResource(R.color.white);

		TextView txtAcc = initTextViewWithSpannable(MTSHelper.getString(R.string.mts_account_no), accountNo, Color.BLUE);
		
		 int sideColor = MTSHelper.getColor(R.color.red_sell);
		
		StringBuffer strOrderType = new StringBuffer();
		strOrderType.append(MTSHelper.getString(R.string.mts_trading_order_sell));
		strOrderType.append(" [+] ");
		strOrderType.append(MTSHelper.getString(R.string.COO_OderInfo_CooType_ST));
		
		TextView txtOrderType = initTextViewWithSpannable(MTSHelper.getString(R.string.mts_trading_order_type), strOrderType.toString(), sideColor);

		//symbol
		TextView txtSec = initTextViewWithSpannable(MTSHelper.getString(R.string.mts_trading_stock_symbol), symbol, MTSHelper.getColor(R.color.kHighlightTextColor));
		TextView txtVol = initTextViewWithSpannable(MTSHelper.getString(R.string.mts_stock_volume), volume, Color.BLACK);
		TextView txtAverage = initTextViewWithSpannable(MTSHelper.getString(R.string.mts_string_average_purchased_price), mtxtAvgPrice.getText().toString(), Color.BLACK);
		StringBuffer str = new StringBuffer();
		str.append(MTSHelper.getString(R.string.mts_take_profit));
		str.append(": + ");
		str.append(MTSHelper.getString(R.string.mts_string_triggered_price_more_short));
		
		// The profit rows show mProfitPrice, the trigger price from the last server result or from
		// the order being edited.
		TextView txtTakeProfit = initTextViewWithSpannable_WithoutColon(str.toString(), String.valueOf(mProfitPrice), Color.BLACK);
		TextView txtOrderPriceProfit = initTextViewWithSpannable("+ " + MTSHelper.getString(R.string.mts_trading_order_price_short), String.valueOf(mProfitPrice), Color.BLACK);
		
		TextView txtPriceProfit;
		// Shows the absolute amount when it is positive and the percentage otherwise, matching how
		// sendOrder and editOrder zero the unused unit.
		if(isEditState){
			if(newTakeProfitAbs > 0){
				txtPriceProfit = initTextViewWithSpannable(MTSHelper.getString(R.string.mts_trading_order_profit_value_short), String.valueOf(newTakeProfitAbs), Color.BLACK);
			}else{
				txtPriceProfit = initTextViewWithSpannable(MTSHelper.getString(R.string.mts_trading_order_profit_percentage_short), String.valueOf(newTakeProfitPercent), Color.BLACK);
			}
		}else{
			if(takeProfitAbs > 0){
				txtPriceProfit = initTextViewWithSpannable(MTSHelper.getString(R.string.mts_trading_order_profit_value_short), String.valueOf(takeProfitAbs), Color.BLACK);
			}else{
				txtPriceProfit = initTextViewWithSpannable(MTSHelper.getString(R.string.mts_trading_order_profit_percentage_short), String.valueOf(takeProfitPercent), Color.BLACK);
			}
		}
		
		
		StringBuffer str_ = new StringBuffer();
		str_.append(MTSHelper.getString(R.string.mts_stop_loss));
		str_.append(": + ");
		str_.append(MTSHelper.getString(R.string.mts_string_triggered_price_less_short));
		
		TextView txtStopLoss = initTextViewWithSpannable_WithoutColon(str_.toString(), String.valueOf(mLossPrice), Color.BLACK);
		TextView txtOrderPriceLoss = initTextViewWithSpannable("+ " + MTSHelper.getString(R.string.mts_trading_order_price_short), String.valueOf(mLossPrice), Color.BLACK);
		
		TextView txtPriceLoss;
		if(isEditState){
			if(newStopLossAbs > 0){
				txtPriceLoss = initTextViewWithSpannable(MTSHelper.getString(R.string.mts_trading_order_loss_value_short), String.valueOf(newStopLossAbs), Color.BLACK);
			}else{
				txtPriceLoss = initTextViewWithSpannable(MTSHelper.getString(R.string.mts_trading_order_loss_percentage_short), String.valueOf(newStopLossPercent), Color.BLACK);
			}
		}else{
			if(stopLossAbs > 0){
				txtPriceLoss = initTextViewWithSpannable(MTSHelper.getString(R.string.mts_trading_order_loss_value_short), String.valueOf(stopLossAbs), Color.BLACK);
			}else{
				txtPriceLoss = initTextViewWithSpannable(MTSHelper.getString(R.string.mts_trading_order_loss_percentage_short), String.valueOf(stopLossPercent), Color.BLACK);
			}
		}

		String effectiveDate = mTxtFromDate.getText().toString() + " => " + mTxtToDate.getText().toString();
		TextView txtDate = initTextViewWithSpannable(MTSHelper.getString(R.string.mts_trading_order_effective_date_short), effectiveDate, Color.BLACK);
		txtDate.setTextSize(11);
		//OrderID
		if(isEditState){
			TextView txtOrderID = initTextViewWithSpannable(MTSHelper.getString(R.string.mts_trading_order_id_short), mOrderId, Color.BLACK);
			layout.addView(txtOrderID,new LinearLayout.LayoutParams(
	                LinearLayout.LayoutParams.FILL_PARENT,
	                LinearLayout.LayoutParams.WRAP_CONTENT));
		}

		//add to LinearLayout
		layout.addView(txtAcc, new LinearLayout.LayoutParams(
				   LinearLayout.LayoutParams.FILL_PARENT, 
				   LinearLayout.LayoutParams.WRAP_CONTENT)); 
		
		layout.addView(txtOrderType, new LinearLayout.LayoutParams(
				   LinearLayout.LayoutParams.FILL_PARENT, 
				   LinearLayout.LayoutParams.WRAP_CONTENT)); 
		
		layout.addView(txtSec, new LinearLayout.LayoutParams(
				   LinearLayout.LayoutParams.FILL_PARENT, 
				   LinearLayout.LayoutParams.WRAP_CONTENT));  
		
		layout.addView(txtVol, new LinearLayout.LayoutParams(
				   LinearLayout.LayoutParams.FILL_PARENT, 
				   LinearLayout.LayoutParams.WRAP_CONTENT)); 
		
		layout.addView(txtAverage, new LinearLayout.LayoutParams(
				   LinearLayout.LayoutParams.FILL_PARENT, 
				   LinearLayout.LayoutParams.WRAP_CONTENT)); 
		
		layout.addView(txtTakeProfit, new LinearLayout.LayoutParams(
				   LinearLayout.LayoutParams.FILL_PARENT, 
				   LinearLayout.LayoutParams.WRAP_CONTENT)); 
		
		LinearLayout.LayoutParams lnOrderPriceProfit = new LinearLayout.LayoutParams(
				   LinearLayout.LayoutParams.FILL_PARENT, 
				   LinearLayout.LayoutParams.WRAP_CONTENT);
		lnOrderPriceProfit.setMargins(95, 0, 0, 0);
		layout.addView(txtOrderPriceProfit, lnOrderPriceProfit); 
		
		LinearLayout.LayoutParams lnPriceProfit = new LinearLayout.LayoutParams(
				   LinearLayout.LayoutParams.FILL_PARENT, 
				   LinearLayout.LayoutParams.WRAP_CONTENT);
		lnPriceProfit.setMargins(100, 0, 0, 0);
		layout.addView(txtPriceProfit, lnPriceProfit); 
		
		layout.addView(txtStopLoss, new LinearLayout.LayoutParams(
				   LinearLayout.LayoutParams.FILL_PARENT, 
				   LinearLayout.LayoutParams.WRAP_CONTENT)); 
		
		LinearLayout.LayoutParams lnOrderPriceLoss = new LinearLayout.LayoutParams(
				   LinearLayout.LayoutParams.FILL_PARENT, 
				   LinearLayout.LayoutParams.WRAP_CONTENT);
		lnOrderPriceLoss.setMargins(95, 0, 0, 0);
		layout.addView(txtOrderPriceLoss, lnOrderPriceProfit); 
		
		LinearLayout.LayoutParams lnPriceLoss = new LinearLayout.LayoutParams(
				   LinearLayout.LayoutParams.FILL_PARENT, 
				   LinearLayout.LayoutParams.WRAP_CONTENT);
		lnPriceLoss.setMargins(100, 0, 0, 0);
		layout.addView(txtPriceLoss, lnPriceProfit); 
		
		layout.addView(txtDate, new LinearLayout.LayoutParams(
				   LinearLayout.LayoutParams.FILL_PARENT, 
				   LinearLayout.LayoutParams.WRAP_CONTENT)); 
		
		// Rows for a disabled leg stay in the layout but are hidden with GONE, so they take no
		// space.
		if(isProfitEnable){
			txtPriceProfit.setVisibility(View.VISIBLE);
			txtTakeProfit.setVisibility(View.VISIBLE);
			txtOrderPriceProfit.setVisibility(View.VISIBLE);
		}else{
			txtPriceProfit.setVisibility(View.GONE);
			txtTakeProfit.setVisibility(View.GONE);
			txtOrderPriceProfit.setVisibility(View.GONE);
		}
		
		if(isLossEnable){
			txtPriceLoss.setVisibility(View.VISIBLE);
			txtStopLoss.setVisibility(View.VISIBLE);
			txtOrderPriceLoss.setVisibility(View.VISIBLE);
		}else{
			txtPriceLoss.setVisibility(View.GONE);
			txtStopLoss.setVisibility(View.GONE);
			txtOrderPriceLoss.setVisibility(View.GONE);
			
		}
		
		confirmSend(layout);
	}
	
	/**
	 * Parses the chosen date field and opens the picker at that date. A field that does not split
	 * into three parts on "/" is reset, to the edited order's date or to today, and no picker
	 * opens. A non-numeric part returns silently.
	 */
	private void setTextDateTime(boolean isFromToday) {
		int inDay;
		int inMonth;
		int inYear;

		String[] date;
		
		try {
		if (isFromToday) {
			date = mTxtFromDate.getText().toString().split("/");
			if (date.length != 3) {
				if(orderInfo != null){
					mTxtFromDate.setText(Utils.convertRestDateTime(orderInfo.beginEffectiveDate));
				}else{
					mTxtFromDate.setText(Utils.getCurrentDate());
				}
				return;
			}
			// Language id 1 reads the parts as day/month/year. Any other language reads them as
			// month/day/year.
			if (AppConfig.getInstance().resolveLangId() == 1) {
				inDay = Integer.parseInt(date[0]);
				inMonth = Integer.parseInt(date[1]);
				inYear = Integer.parseInt(date[2]);
			} else {
				inDay = Integer.parseInt(date[1]);
				inMonth = Integer.parseInt(date[0]);
				inYear = Integer.parseInt(date[2]);
			}
		} else {
			date = mTxtToDate.getText().toString().split("/");
			if (date.length != 3) {
				if(orderInfo != null){
					mTxtToDate.setText(Utils.convertRestDateTime(orderInfo.endEffectiveDate));
				}else{
					mTxtToDate.setText(Utils.getCurrentDate());
				}
				return;
			}
			if(AppConfig.getInstance().resolveLangId() == 1){
				inDay = Integer.parseInt(date[0]);
				inMonth = Integer.parseInt(date[1]);
				inYear = Integer.parseInt(date[2]);
			}
			else{
				inDay = Integer.parseInt(date[1]);
				inMonth = Integer.parseInt(date[0]);
				inYear = Integer.parseInt(date[2]);
			}
		}

		} catch (NumberFormatException e) {
			return;
		}

		// Lifts the form by 170 pixels so the picker has room. hideDateTime drops the form back.
		mHeightShiftUp = 170;
		shiftUpLayout();
		mDateTimePicker.initData(inDay,inMonth,inYear);
		mDateTimePicker.showDatePicker();
	}

	/**
	 * Steps the volume by mStepVolume. Going up, a result of more than 12 digits is ignored and
	 * the value is capped at mMaxVolume. Going down never passes mMinVolume. For example, with
	 * step 10: 95 goes up to 105, 15 goes down to 5, and 10 goes down to 0.
	 */
	private void calculateVolume(boolean isPlus) {
		setSelectedRowBackground(1);
		long current_plus = Utils.parseLong(mTxtVolume.getText()
				.toString());
		long result_plus;

		if (isPlus) {
			result_plus = current_plus  + (long) mStepVolume;

			if (String.valueOf(result_plus).length() <= MAX_DIGIT_INPUT)
				current_plus = result_plus;
			if (current_plus >= mMaxVolume)current_plus=(long) mMaxVolume;

		} else {//minus
			// The step is subtracted only while the current value is above the larger of
			// mMinVolume and the step; otherwise the value drops straight to mMinVolume.
			if (current_plus > Math.max(mMinVolume, mStepVolume)) {
				result_plus = current_plus -  (long) mStepVolume;
			} else {
				result_plus = (long)mMinVolume;
				
			}
			current_plus = result_plus;
		}
		
		// The user has now set the volume, so setupStockInfo must stop refilling it from
		// requestInfo.
		enableAutoEditVol = false;
		// Grouping format, so 12345 shows as 12,345 with the locale's separator. The cursor goes
		// to the end and the volume step is recomputed.
		String val = new DecimalFormat("###,###,###").format(current_plus);
		mTxtVolume.setText(val);
		mTxtVolume.setSelection(mTxtVolume.getText().toString().length());
		notifyData(NEED_CALC_TOTAL_VAL);
	}
	
	/**
	 * Changes the amount of the selected unit by 0.1. If profit was off, the first press only
	 * turns it on, and enableProfitLayout shows the new amount. In both paths the field's text
	 * watcher then stores the amount and requests new trigger prices.
	 */
	private void plusProFitValue(EditText edittext, boolean isPlus){
		double value;
		if(mGalleryMorePrice.getSelectedItemPosition() == 0){
			value = plusValue(mProfitValue, isPlus);
			mProfitValue = value;
		}else{
			value = plusValue(mProfitPercent, isPlus);
			mProfitPercent = value;
		}
		
		if(!isProfitEnable){
			isProfitEnable = true;
			enableProfitLayout();
		}else{
			String val = new DecimalFormat("#0.00").format(value);
			edittext.setText(val);
		}
	}
	
	/**
	 * Loss counterpart of plusProFitValue. A press while loss is off turns loss on; later presses
	 * write the formatted amount into the field.
	 */
	private void plusLossValue(EditText edittext, boolean isPlus){
		double value;
		if(mGalleryLessPrice.getSelectedItemPosition() == 0){
			value = plusValue(mLossValue, isPlus);
			mLossValue = value;
		}else{
			value = plusValue(mLossPercent, isPlus);
			mLossPercent = value;
			
		}
		
		if(!isLossEnable){
			isLossEnable = true;
			enableLossLayout();
		}else{
			String val = new DecimalFormat("#0.00").format(value);
			edittext.setText(val);
		}
		
	}
	
	/**
	 * Adds 0.1, or subtracts 0.1 when the value is at least 0.1. A value between 0 and 0.1 drops
	 * to 0, and a value of 0 or below stays as it is. For example, minus turns 0.25 into about
	 * 0.15 and 0.05 into 0; the #0.00 display hides the floating-point remainder.
	 */
	private double plusValue(double value, boolean isPlus){
		if(isPlus){
			value += 0.1;
		}else if(!isPlus && value >= 0.1){
			value -= 0.1;
		}else if(value > 0 && value < 0.1){
			value = 0;
		}
		
		return value;
	}

	/**
	 * Writes the new average into the field and requests trigger prices for it.
	 */
	private void plusAvgValue(boolean isPlus){
		mAvgPrice = plusValue(mAvgPrice, isPlus);
		 String val = new DecimalFormat("#0.00").format(mAvgPrice);
		 mtxtAvgPrice.setText(val);
		 loadTriggerPrice();
	}
	
	
	/**
	 * Default amounts applied before the first display and after each symbol change.
	 */
	private void resetPriceValue(){
		mProfitValue = 0.01;
		mProfitPercent = 0.1;
		mLossValue = 0.03;
		mLossPercent = 0.2;
	}
	
	/**
	 * Resets the amounts and blanks all four trigger-price labels, so no labels from the previous
	 * symbol stay on screen.
	 */
	private void resetPrice_AfterSymbolChanging() {
		resetPriceValue();
		mtxtMorePrice.setText(MTSHelper.getString(R.string.mts_empty_string));
		mtxtMorePrice_Deduction.setText(MTSHelper.getString(R.string.mts_empty_string));
		mtxtLessPrice.setText(MTSHelper.getString(R.string.mts_empty_string));
		mtxtLessPrice_Deduction.setText(MTSHelper.getString(R.string.mts_empty_string));
	}

	/**
	 * Moves to the next or previous symbol in the list and wraps around. With 3 symbols, next from
	 * index 2 goes to 0 and previous from 0 goes to 2. A typed symbol that is not in the list
	 * leaves everything unchanged.
	 */
	private void stepSymbol(boolean isNext) {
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
						index= mLsSymbol.size() - 1;
					}

				}
				mSymbol = mLsSymbol.get(index);
				mTxtSymbol.setText(mSymbol);
				setupStockInfo(mSymbol);
				resetPriceValue();
				loadAVGPrice();
			}
		}
	}
	
	/**
	 * Keeps the previous average when the server returned no result, and writes it in #0.00 form
	 * either way.
	 */
	private void setAvgPrice(){
		FO_TF_COO_ST_GetAvgPrice avgPrice = TradingManager.getInstance().getAvgPrice();
		if(avgPrice != null){
			mAvgPrice = avgPrice.result;
		}
		String val = new DecimalFormat("#0.00").format(mAvgPrice);
		mtxtAvgPrice.setText(String.valueOf(val));
	}
	
	/**
	 * Each enabled leg's trigger price goes into both of its labels. A disabled leg's labels are
	 * left untouched here; enableProfitLayout and enableLossLayout blank them when a leg is turned
	 * off.
	 */
	private void setAvgPro_Loss(){
		if(isProfitEnable){
			mtxtMorePrice.setText(String.valueOf(mProfitPrice));
			mtxtMorePrice_Deduction.setText(String.valueOf(mProfitPrice));
		}
		
		if(isLossEnable){
			mtxtLessPrice.setText(String.valueOf(mLossPrice));
			mtxtLessPrice_Deduction.setText(String.valueOf(mLossPrice));
		}
	}
	
	/**
	 * Switches the window to resize mode and closes any open system keyboard.
	 */
	private void hideVirtualKeyboard() {
		InputMethodManager imm = (InputMethodManager)MTSHelper.context.getSystemService(
				Context.INPUT_METHOD_SERVICE);

		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		imm.hideSoftInputFromWindow(
				mainView.getWindowToken(),
				0);
	}

	public int heightScreen = 0;
	/**
	 * Records the screen height and re-enables automatic volume filling.
	 */
	private void initSettings() {

		Display display = getActivity().getWindowManager()
				.getDefaultDisplay();
		@SuppressWarnings("deprecation")
		int height = display.getHeight();

		heightScreen = height;
		enableAutoEditVol = true;
	}

	private void changelandscape() {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
	}

	/*
	 * Lets the EditText handle the touch without bringing up the
	 * standard soft keyboard.
	 */
	private void hideStandardKeyboard(EditText v, MotionEvent event) {
		// The input type is TYPE_NULL only while the touch is forwarded, so the cursor moves
		// without the system keyboard opening. The type is then restored and the volume cursor is
		// put at the end.
		hideVirtualKeyboard();

		int inType = mTxtVolume.getInputType();
		v.setInputType(InputType.TYPE_NULL);
		v.onTouchEvent(event);
		v.setInputType(inType);
		String strPos = mTxtVolume.getText().toString();
		if (strPos != null && strPos.length() > 0) {
			mTxtVolume.setSelection(strPos.length());
		}
		layoutSymbol.setBackgroundColor(MTSHelper.getColor(R.color.bg_watch_list_stock));
	}
	
	/**
	 * Clears every row to the normal color and then highlights one: 0 symbol, 1 volume, 2 average
	 * price, 3 profit, 4 loss, 5 PIN, 6 date. Any other index leaves every row unhighlighted.
	 */
	private void setSelectedRowBackground(int index) {
		int tempColor =  getResources().getColor(R.color.bg_watch_list_stock);
		layoutSymbol.setBackgroundColor(tempColor);
		layoutVolume.setBackgroundColor(tempColor);
		mLnAveragePrice.setBackgroundColor(tempColor);
		mLnProfit.setBackgroundColor(tempColor);
		mLnLoss.setBackgroundColor(tempColor);
		layoutPinCode.setBackgroundColor(tempColor);
		layoutDate.setBackgroundColor(tempColor);
		
		tempColor =  getResources().getColor(R.color.highlight_row);
		switch (index) {
			case 0:
				layoutSymbol.setBackgroundColor(tempColor);
				break;
			case 1:
				layoutVolume.setBackgroundColor(tempColor);
				break;
			case 2:
				mLnAveragePrice.setBackgroundColor(tempColor);
				break;
			case 3:
				mLnProfit.setBackgroundColor(tempColor);
				break;
			case 4:
				mLnLoss.setBackgroundColor(tempColor);
				break;
			case 5:
				layoutPinCode.setBackgroundColor(tempColor);
				break;
			case 6:
				layoutDate.setBackgroundColor(tempColor);
				break;
		}
	}
	
	/**
	 * Asynchronous request for the average price of the symbol in the field and the selected
	 * account. The result arrives under DISPLAY_AVG_PRICE.
	 */
	private void loadAVGPrice(){
		TradingManager.getInstance().FO_TF_COO_ST_GetAvgPrice(mTxtSymbol.getText().toString()
				, getSelectedAccountNo(), callBackRequest.key(DISPLAY_AVG_PRICE));
	}
	
	/**
	 * Sends the average price and the selected-unit amount of both legs, whether or not each leg
	 * is enabled. It is skipped while the average is 0 or below, and the result arrives under
	 * GET_TRIGGER_PRICE.
	 */
	private void loadTriggerPrice(){
		if(mAvgPrice > 0){
			FO_TF_COO_ST_GetTriggerPriceRequest req = new FO_TF_COO_ST_GetTriggerPriceRequest();
			req.customerId = AccountManager.getInstance().getLoggedUserName();
			req.accountNo = getSelectedAccountNo();
			
			req.avgPrice = mAvgPrice;
			if(mGalleryMorePrice.getSelectedItemPosition() == 0){
				req.takeProfitAbs = mProfitValue;
				req.takeProfitPercent = 0;
			}else{
				req.takeProfitAbs = 0;
				req.takeProfitPercent = mProfitPercent;
			}
			
			if(mGalleryLessPrice.getSelectedItemPosition() == 0){
				req.stopLossAbs = mLossValue;
				req.stopLossPercent = 0;
			}else{
				req.stopLossAbs = 0;
				req.stopLossPercent = mLossPercent;
			}
			
			TradingManager.getInstance().FO_TF_COO_ST_GetTriggerPrice(req, callBackRequest.key(GET_TRIGGER_PRICE));
		}
	}
	
	/**
	 * Draws the profit checkbox and writes the amount for the selected unit, using 0.2 when the
	 * stored amount is not positive. When the leg is off, the field shows 0.00; its watcher
	 * ignores 0, so the stored amount survives being turned off.
	 */
	private void enableProfitLayout(){
		double value = 0;
		if(isProfitEnable){
			mBtnProfitCheck.setBackgroundResource(R.drawable.checkbox);
			if(mGalleryMorePrice.getSelectedItemPosition() == 0){
				if(mProfitValue > 0){
					value = mProfitValue;
				}else{
					value = 0.2;
				}
			}else{
				if(mProfitPercent > 0){
					value = mProfitPercent;
				}else{
					value = 0.2;
				}
			}
		}else{
			mBtnProfitCheck.setBackgroundResource(R.drawable.checkbox_empty);
			
			mtxtMorePrice.setText(MTSHelper.getString(R.string.mts_empty_string));
			mtxtMorePrice_Deduction.setText(MTSHelper.getString(R.string.mts_empty_string));
		}
		
		String val = new DecimalFormat("#0.00").format(value);
		mTxtMorePriceValue.setText(val);
	}
	
	/**
	 * Loss counterpart of enableProfitLayout, with the same 0.2 fallback and 0.00 display when the
	 * leg is off.
	 */
	private void enableLossLayout(){
		double value = 0;
		if(isLossEnable){
			mBtnLossCheck.setBackgroundResource(R.drawable.checkbox);
			if(mGalleryLessPrice.getSelectedItemPosition() == 0){
				if(mLossValue > 0){
					value = mLossValue;
				}else{
					value = 0.2;
				}
			}else{
				if(mLossPercent > 0){
					value = mLossPercent;
				}else{
					value = 0.2;
				}
			}
		}else{
			mBtnLossCheck.setBackgroundResource(R.drawable.checkbox_empty);
			mtxtLessPrice.setText(MTSHelper.getString(R.string.mts_empty_string));
			mtxtLessPrice_Deduction.setText(MTSHelper.getString(R.string.mts_empty_string));
		}
		
		String val = new DecimalFormat("#0.00").format(value);
		mTxtLessPriceValue.setText(val);
	}
	
	/**
	 * For each enabled leg, an absolute amount must not be 0 and a percentage must be above 0 and
	 * at most 100. The first failure shows its message and returns false.
	 */
	private boolean validateProfit_Loss(){
		if(isProfitEnable){
			if(mGalleryMorePrice.getSelectedItemPosition() == 0){
				if(mProfitValue == 0){
					Utils.showErrorMessage(MTSHelper.getString(R.string.ECI362));
					return false;
				}
			}else{
				if(mProfitPercent == 0){
					Utils.showErrorMessage(MTSHelper.getString(R.string.ECI363));
					return false;
				}else if(mProfitPercent > 100){
					Utils.showErrorMessage(MTSHelper.getString(R.string.ECI360));
					return false;
				}
			}
		}
		
		if(isLossEnable){
			if(mGalleryLessPrice.getSelectedItemPosition() == 0){
				if(mLossValue == 0){
					Utils.showErrorMessage(MTSHelper.getString(R.string.ECI362));
					return false;
				}
			}else{
				if(mLossPercent == 0){
					Utils.showErrorMessage(MTSHelper.getString(R.string.ECI363));
					return false;
				}else if(mLossPercent > 100){
					Utils.showErrorMessage(MTSHelper.getString(R.string.ECI360));
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Cancel is placed in the positive button slot and the send or edit action in the negative
	 * slot. The mode test matches displaySendOrEditOrder, so the action sent is the one for the
	 * request just built.
	 */
	private void confirmSend(LinearLayout layout) {
		String tmpTitle = MTSHelper.getString(R.string.ConfirmTitle);
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		alert.setTitle(tmpTitle);
		alert.setView(layout);
		alert.setPositiveButton(MTSHelper.getString(R.string.mts_cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});

		if (mIsEditState && !misBuyPlus) {
			alert.setNegativeButton(MTSHelper.getString(R.string.mts_trading_order_edit),
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					sendEditOrder();
				}
			});
		} else {
			alert.setNegativeButton(MTSHelper.getString(R.string.mts_trading_order_place),
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					sendAction();
				}
			});
		}
		alert.show();
	}
	
	/**
	 * Shown through the MSG_TOAST key of updateData. Agree closes the dialog and, in edit mode,
	 * returns the screen to new-order mode; the order-management button only closes it.
	 */
	private void showGotoOrderMangement() {
		String title = MTSHelper.getString(R.string.mts_notice);
		String msg = MTSHelper.getString(R.string.RejectOrderReasonSuccess);

		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

		alert.setTitle(title);
		alert.setMessage(msg);
		alert.setPositiveButton(MTSHelper.getString(R.string.mts_agree),
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
				if(mIsEditState){
					mIsEditState = false;
					displaySendOrEditOrder();
				}
			}
		});

		alert.setNegativeButton(MTSHelper.getString(R.string.mts_trading_order_management),
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		alert.show();
	}
	
	/**
	 * Checks run in this order and stop at the first failure: total volume for the market, symbol
	 * and side, volume against the shown available stock for the account type, date range, whether
	 * the start date allows this order, PIN, at least one leg enabled, then the leg amounts. It
	 * needs mStockInfoModel to be set.
	 */
	private boolean passEditOrderValidation(String symbol, String side, long vol, String accNo) {
		String errMegs = Utils.checkValidationTotalVolumn(vol, "", mStockInfoModel.market);
		if (errMegs != null) {
			MTSHelper.showError(errMegs);
			return false;
		}

		if (!Utils.validateSymbol(symbol, side, vol)) return false;

		String accountNoTemp;
		if(mIsEditState && !misBuyPlus){
			accountNoTemp = mEditOrderRequest.accountNo;
		}else{
			accountNoTemp = mOrderRequest.accountNo;
		}
		
		TF_AM_AI_AccountListResult2 accDTO = AccountManager.getInstance().getAccount(accountNoTemp);

		if (!Utils.validateVolumeTCO(vol, "0", parseStockAvailable(mTxtStockAvailable.getText().toString()),
				side, accNo, accDTO.accountType)) {
			return false;
		}
		// The current time is added to both dates before comparing them, so the two are compared
		// as date-plus-time strings.
		String fromDate = mTxtFromDate.getText().toString() + " " + Utils.getCurrentTime();
		String toDate = mTxtToDate.getText().toString() + " " + Utils.getCurrentTime();
		if (!Utils.validateFrom_ToDate(fromDate, toDate)) {
			return false;
		}
		
		if (!Utils.isAllowToOrderCOO_ST_TS(fromDate)) {
			return false;
		}

		if (!Utils.validatePin(txtPinCode.getText().toString())) {
			return false;
		}

		if(!isLossEnable && !isProfitEnable){
			Utils.showErrorMessage(MTSHelper.getString(R.string.ECI403));
			return false;
		}
		if (!validateProfit_Loss()){
			return false;
		}

		return true;
	}
	
	/**
	 * Turns the displayed available stock into a plain number string: "-" becomes "0" and "1,200"
	 * becomes "1200".
	 */
	private String parseStockAvailable(String val){
		if(val.equals("-")){
			val = "0";
		}else if(val.contains(",")){
			val = val.replace(",", "");
		}
		return val;
	}


	/**
	 * Runs when the typed symbol becomes a known one. The order types must be rebuilt for its
	 * market before balances are requested.
	 */
	private void loadStockInfo() {
		//load Order Type by hnx Trading Session
		loadOrderType();
		loadBalancesIfRequire();
	}

	/**
	 * Wires every input. Numeric fields use the shared onTouch handler for the numpad, the price
	 * fields get watchers that request trigger prices, and the buttons route through
	 * onClickInternal.
	 */
	private void initListener() {
		View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Focusing either date field highlights the date row and closes the numpad.
				if(hasFocus){
					setSelectedRowBackground(6);
					mNumericKeyboard.hideNumericKeyboard();
				}
			}
		};
		mTxtFromDate.setOnFocusChangeListener(focusListener);
		mTxtToDate.setOnFocusChangeListener(focusListener);
		
		mTxtSymbol.setOnTouchListener(onTouch);
		mTxtSymbol.addTextChangedListener(onTextChangeSymbol);
		mTxtSymbol.setOnEditorActionListener(onKeyDone);
		
		mGalleryAccountNo.setOnItemSelectedListener(onAccountSelected);
		mGalleryLessPrice.setOnItemSelectedListener(onValueLossSelected);
		mGalleryMorePrice.setOnItemSelectedListener(onValueProfitSelected);

		
		mTxtVolume.setFocusable(true);
		mTxtVolume.setOnTouchListener(onTouch);
		// Any change to the volume text, typed or stepped, recomputes the volume step.
		mTxtVolume.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				notifyData(NEED_CALC_TOTAL_VAL);
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}
			@Override
			public void afterTextChanged(Editable arg0) {}
		});
		
		
		mBtnVolIncrease.setOnClickListener(this);
		mBtnVolDecrease.setOnClickListener(this);
		mBtnSendOrder.setOnClickListener(this);
		btnStockSymbolRight.setOnClickListener(this);
		btnStockSymbolLeft.setOnClickListener(this);
		mainView.setOnClickListener(this);
		mBtnBack.setOnClickListener(this);
		
		mTxtFromDate.setOnTouchListener(onTouch);
		mTxtToDate.setOnTouchListener(onTouch);
		
		mtxtAvgPrice.setOnTouchListener(onTouch);
		mtxtAvgPrice.addTextChangedListener(onTextChangeAveragePrice);
		
		mTxtMorePriceValue.setOnTouchListener(onTouch);
		mTxtMorePriceValue.addTextChangedListener(onTextChangeMorePrice);
		
		mTxtLessPriceValue.setOnTouchListener(onTouch);
		mTxtLessPriceValue.addTextChangedListener(onTextChangeLessPrice);
		
		mBtnFromDate.setOnClickListener(this);
		mBtnToDate.setOnClickListener(this);
		mBtnEditOrder.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);
		mBtnProfitCheck.setOnClickListener(this);
		mBtnLossCheck.setOnClickListener(this);
		
		mBtnLessPriceDecrease.setOnClickListener(this);
		mBtnLessPriceIncrease.setOnClickListener(this);
		mBtnMorePriceDecrease.setOnClickListener(this);
		mBtnMorePriceIncrease.setOnClickListener(this);
		
		mBtnAvgPriceDecrease.setOnClickListener(this);
		mBtnAvgPriceIncrease.setOnClickListener(this);
		
		// When the numpad closes, the form drops back to its normal position.
		mNumericKeyboard.setOnKeyboardListener(new NumpadKeyboard.IKeyboardAction() {
			
			@Override
			public void onAction(boolean visible) {
				if(!visible){
					unshiftUpLayout();
				}
				
			
			}
		});
		
		// The picked date goes to whichever field mIsFromDate points at, and closing the picker
		// drops the form back.
		mDateTimePicker.registerDateTimeDisplay(new MTSDateTimePicker.IDateTimePicker() {
			
			@Override
			public void showDateTime(String datetime) {
				if(mIsFromDate){
					mTxtFromDate.setText(datetime);
				}else{
					mTxtToDate.setText(datetime);
				}
			}
			
			@Override
			public void hideDateTime() {
				unshiftUpLayout();
			}
		});
		
		// Returns false so the touch still reaches normal handling after the numpad is closed.
		mainView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mNumericKeyboard.hideNumericKeyboard();
				return false;
			}
		});
		
		mBuySellScrollview.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mNumericKeyboard.hideNumericKeyboard();
				return false;
			}
		});
		
		// The account arrows move the selection by one and do nothing at either end of the list.
		this.btnAccountLeftTfCooST.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mLsAccount == null || mGalleryAccountNo.getSelectedItemPosition() <= 0) {
				} else {
					TF_COO_ST_View.this.mGalleryAccountNo.setSelection(TF_COO_ST_View.this.mGalleryAccountNo.getSelectedItemPosition() - 1);
				}
			}
		});
		
		this.btnAccountRightTfCooST.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mLsAccount == null || mGalleryAccountNo.getSelectedItemPosition() >= mLsAccount.size() - 1) {
				} else {
					mGalleryAccountNo.setSelection(TF_COO_ST_View.this.mGalleryAccountNo.getSelectedItemPosition() + 1);
				}
			}
		});
		
		this.btnMorePriceLeftTfCooST.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mGalleryMorePrice.getSelectedItemPosition() <= 0) {
				} else {
					mGalleryMorePrice.setSelection(TF_COO_ST_View.this.mGalleryMorePrice.getSelectedItemPosition() - 1);
				}
			}
		});
		
		// The unit galleries hold two entries, so the right arrow moves only from position 0 to 1.
		this.btnMorePriceRightTfCooST.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mGalleryMorePrice.getSelectedItemPosition() >= 1) {
				} else {
					mGalleryMorePrice.setSelection(TF_COO_ST_View.this.mGalleryMorePrice.getSelectedItemPosition() + 1);
				}
			}
		});
		
		this.btnLessPriceLeftTfCooST.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mGalleryLessPrice.getSelectedItemPosition() <= 0) {
				} else {
					mGalleryLessPrice.setSelection(TF_COO_ST_View.this.mGalleryLessPrice.getSelectedItemPosition() - 1);
				}
			}
		});
		
		this.btnLessPriceRightTfCooST.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mGalleryLessPrice.getSelectedItemPosition() >= 1) {
				} else {
					mGalleryLessPrice.setSelection(TF_COO_ST_View.this.mGalleryLessPrice.getSelectedItemPosition() + 1);
				}
			}
		});
	}
	
	/**
	 * A negative top margin with an equal bottom margin moves the root up without changing its
	 * height. For example, 150 gives margins of -150 at the top and 150 at the bottom.
	 */
	private void shiftUpLayout(){
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(mlayoutRoot.getLayoutParams());
		lp.setMargins(0, -mHeightShiftUp, 0, mHeightShiftUp);
		mlayoutRoot.setLayoutParams(lp);
	}
	
	private void unshiftUpLayout(){
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(mlayoutRoot.getLayoutParams());
		lp.setMargins(0, 0, 0, 0);
		mlayoutRoot.setLayoutParams(lp);
	}
	
	/**
	 * The PIN field takes focus with the system keyboard, so the numpad is closed and the PIN row
	 * is highlighted.
	 */
	@Override
	protected void handleEdtPinCodeGetFocus() {
		setSelectedRowBackground(5);
		mNumericKeyboard.hideNumericKeyboard();
	}
	
	/**
	 * Central click dispatch for every control registered with this fragment as its listener.
	 */
	@Override
	protected void onClickInternal(View v) {
		int id = v.getId();
		if(id == R.id.btn_back_tf_coo_st){
			getActivity().onBackPressed();
		}else if (id == R.id.linear_hide_account_stock) {
			setupStockInfo(mTxtSymbol.getText().toString());
			hideVirtualKeyboard();
		} else if (id == R.id.btn_increaseVol_tf_coo_st) {
			calculateVolume(true);
		} else if (id == R.id.btn_decreaseVol_tf_coo_st) {
			calculateVolume(false);
		} else if (id == R.id.btnSendOrder_tf_coo_st) {
			sendOrder();
		} else if (id == R.id.btn_increaseSymbol_tf_coo_st) {
			stepSymbol(true);
		} else if (id == R.id.btn_decreaseSymbol_tf_coo_st) {
			stepSymbol(false);
		} else if (id == R.id.linear_main_buy_sell_stock || id == R.id.mainview_tf_oe_buy_sell_view_controller) {
			mNumericKeyboard.hideNumericKeyboard();
			layoutLandScapePrice.setVisibility(View.VISIBLE);
			layoutLandScapeVolume.setVisibility(View.VISIBLE);
			hideVirtualKeyboard();
			mBtnSendOrder.setClickable(true);
		} else if (id == R.id.btn_fromdate_tf_coo_st) {
			mIsFromDate = true;
			setTextDateTime(true);
		} else if (id == R.id.btn_todate_tf_coo_st) {
			mIsFromDate = false;
			setTextDateTime(false);
		} else if (id == R.id.btnEditOrder_tf_coo_st) {
			editOrder();
		} else if (id == R.id.btnCancel_tf_coo_st) {
			// Cancelling an edit re-enables the account and symbol controls and shows the send bar
			// again.
			mIsEditState = false;
			enableControl(mIsEditState);
			displaySendOrEditOrder();
		}else if(id == R.id.btn_decreaseMorePrice_tf_coo_st){
			plusProFitValue(mTxtMorePriceValue, false);
		}else if(id == R.id.btn_increaseMorePrice_tf_coo_st){
			plusProFitValue(mTxtMorePriceValue, true);
		}else if(id == R.id.btn_decreaseLessPrice_tf_coo_st){
			plusLossValue(mTxtLessPriceValue, false);
		}else if(id == R.id.btn_increaseLessPrice_tf_coo_st){
			plusLossValue(mTxtLessPriceValue, true);
		}else if(id == R.id.btn_Profit_tf_coo_st){
			// Toggling a leg redraws its checkbox and amount field. Through the field's watcher
			// this also requests new trigger prices.
			isProfitEnable = !isProfitEnable;
			enableProfitLayout();
		}else if(id == R.id.btn_Loss_tf_coo_st){
			isLossEnable = !(isLossEnable);
			enableLossLayout();
		}else if(id == R.id.btn_decreaseAvgPrice_tf_coo_st){
			plusAvgValue(false);
		}else if(id == R.id.btn_increaseAvgPrice_tf_coo_st){
			plusAvgValue(true);
		}
		
	}

	

	/**
	 * Timer callback registered in selectedInfo. It only posts MSG_ANIMATION through notifyData.
	 */
	@Override
	public void run() {
		notifyData(MSG_ANIMATION);
	}

	/**
	 * Submits the new-order request once, showing a loading indicator. Both callbacks clear
	 * isRequesting and send HIDE_LOADING before the result message. An API error and a transport
	 * failure both become MSG_TOAST dialogs, and success becomes SEND_ORDER.
	 */
	private void sendAction() {
		if (!isRequesting) {
			isRequesting = true;
			showLoadingIndicator();

			 TradingAPIClient.getInstance().FO_TF_COO_ST_NewOrder(mOrderRequest, new APICallBack() {
					
					@Override
					public void onSuccess(APIResponse response) {
						isRequesting = false;
						mHandler.sendEmptyMessage(HIDE_LOADING);
						if (response.hasError()) {
							// show error
							mHandler.sendMessage(buildMessage(MSG_TOAST, getString(R.string.dialog_title_error)
									,response.getErrorString(), getString(R.string.ok)));
						} else {
							// show ok
							mHandler.sendMessage(buildMessage(SEND_ORDER,getString(R.string.dialog_title_ok)
									,getString(R.string.RejectOrderReasonSuccess), getString(R.string.ok),getString(R.string.order_status)));
						}
					}
					
					@Override
					public void onFailed(Throwable t) {
						isRequesting = false;
						mHandler.sendEmptyMessage(HIDE_LOADING);
						 mHandler.sendMessage(buildMessage(MSG_TOAST, getString(R.string.dialog_title_error)
									,getString(R.string.ECI063), getString(R.string.ok)));
					}
				});
			 
			}
		}
	
	/**
	 * Edit counterpart of sendAction. It submits mEditOrderRequest, and success is reported as
	 * SEND_EDIT_ORDER.
	 */
	private void sendEditOrder() {
		if (!isRequesting) {
			isRequesting = true;
			showLoadingIndicator();

			 TradingAPIClient.getInstance().FO_TF_COO_ST_ChangeOrder(mEditOrderRequest, new APICallBack() {
					
					@Override
					public void onSuccess(APIResponse response) {
						isRequesting = false;
						mHandler.sendEmptyMessage(HIDE_LOADING);
						if (response.hasError()) {
							// show error
							mHandler.sendMessage(buildMessage(MSG_TOAST, getString(R.string.dialog_title_error)
									,response.getErrorString(), getString(R.string.ok)));
						} else {
							// show ok
							mHandler.sendMessage(buildMessage(SEND_EDIT_ORDER,getString(R.string.dialog_title_ok)
									,getString(R.string.RejectOrderReasonSuccess), getString(R.string.ok),getString(R.string.order_status)));
						}
					}
					
					@Override
					public void onFailed(Throwable t) {
						isRequesting = false;
						mHandler.sendEmptyMessage(HIDE_LOADING);
						mHandler.sendMessage(buildMessage(MSG_TOAST, getString(R.string.dialog_title_error)
								,getString(R.string.ECI063), getString(R.string.ok)));
					}
				});
			}
		}
	
	/**
	 * On touch release, each numeric field opens the numpad with its own six signed amounts
	 * (volume in hundreds, prices in tenths, with the last price for price fields). It highlights
	 * its row, lifts the form by 0, 0, 150 or 230 pixels, and consumes the event. The symbol field
	 * closes the numpad and returns false so the normal keyboard opens.
	 */
	private View.OnTouchListener onTouch = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean result = false;
			final int id = v.getId();
			if (id ==  R.id.txt_Vol_tf_coo_st) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					hideStandardKeyboard((EditText)v, event);
					mNumericKeyboard.updateValue(1000, 500, 100, -1000, -500, -100, 0);
					setSelectedRowBackground(1);
					mHeightShiftUp = 0;
					shiftUpLayout();
					result = true;
				}
			} else if (id ==  R.id.txt_AvgPrice_tf_coo_st) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					hideStandardKeyboard((EditText)v, event);
					setSelectedRowBackground(2);
					mNumericKeyboard.updateValue(0.5, 0.2, 0.1, -0.5, -0.2, -0.1, mLastPrice);
					mHeightShiftUp = 0;
					shiftUpLayout();
					result = true;
				}
			} else if (id ==  R.id.txt_MorePriceValue_tf_coo_st) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					hideStandardKeyboard((EditText)v, event);
					setSelectedRowBackground(3);
					mNumericKeyboard.updateValue(0.5, 0.2, 0.1, -0.5, -0.2, -0.1, mLastPrice);
					mHeightShiftUp = 150;
					shiftUpLayout();
					result = true;
				}
			}else if (id ==  R.id.txt_LessPriceValue_tf_coo_st) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					hideStandardKeyboard((EditText)v, event);
					setSelectedRowBackground(4);
					mNumericKeyboard.updateValue(0.5, 0.2, 0.1, -0.5, -0.2, -0.1, mLastPrice);
					mHeightShiftUp = 230;
					shiftUpLayout();
					result = true;
				}
			}else if (id ==  R.id.txtSym_tf_coo_st) {
				mNumericKeyboard.hideNumericKeyboard();
				setSelectedRowBackground(0);
			}
			return result;
		}
	};
	
	/**
	 * After the prefill, stores the typed amount in the selected unit and requests trigger prices.
	 * Empty text or 0 keeps the previous amount; for example, typing 0 with 0.50 stored keeps
	 * 0.50.
	 */
	private TextWatcher onTextChangeMorePrice = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(mEnableLoadAvgPrice){
				String val = s.toString();
				if(val.equals("")) val = "0";
				double value = Double.parseDouble(Utils.convertToOriginalDecimal(val));
				if( mGalleryMorePrice.getSelectedItemPosition() == 0){
					mProfitValue = ((value > 0) ? value : mProfitValue);
				}else{
					mProfitPercent = ((value > 0) ? value : mProfitPercent);
				}
				
				loadTriggerPrice();
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
	
	/**
	 * Loss counterpart of onTextChangeMorePrice.
	 */
	private TextWatcher onTextChangeLessPrice = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(mEnableLoadAvgPrice){
				String val = s.toString();
				if(val.equals("")) val = "0";
				double value = Double.parseDouble(Utils.convertToOriginalDecimal(val));
				if( mGalleryLessPrice.getSelectedItemPosition() == 0){
					mLossValue = ((value > 0) ? value : mLossValue);
				}else{
					mLossPercent = ((value > 0) ? value : mLossPercent);
				}
				
				loadTriggerPrice();
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
	
	/**
	 * Stores a positive typed average price and requests trigger prices. Empty text or 0 keeps the
	 * previous average.
	 */
	private TextWatcher onTextChangeAveragePrice = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(mEnableLoadAvgPrice){
				String val = s.toString();
				if(val.equals("")) val = "0";
				double value = Double.parseDouble(Utils.convertToOriginalDecimal(val));
				mAvgPrice = ((value > 0) ? value : mAvgPrice);
				loadTriggerPrice();
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
	
	/**
	 * In new-order mode every symbol edit resets the leg amounts and requests the average price.
	 * Text that matches a known symbol once uppercased also reloads order types and balances.
	 */
	private TextWatcher onTextChangeSymbol = new TextWatcher() {
	
		@Override
		public void onTextChanged(CharSequence str, int arg1, int arg2, int arg3) {
			if(!mIsEditState){
				resetPrice_AfterSymbolChanging();
				loadAVGPrice();
			}
			if (mLsSymbol.contains(str.toString().toUpperCase())) {
				loadStockInfo();
			}
		}
	
		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
		}
		// Uppercases typed text. The setText call fires this watcher again, but that pass is
		// already uppercase, so it stops there.
		@Override
		public void afterTextChanged(Editable arg0) {
			String s = arg0.toString();
			if(!s.equals(s.toUpperCase())){
				s = s.toUpperCase();
				mTxtSymbol.setText(s);
				mTxtSymbol.setSelection(s.length());
			}
		}
	};
	
	/**
	 * The Done key closes the system keyboard and consumes the action. Other actions fall through.
	 */
	private TextView.OnEditorActionListener onKeyDone = new TextView.OnEditorActionListener() {
		
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			boolean result = false;
			if(actionId == EditorInfo.IME_ACTION_DONE) {
				hideVirtualKeyboard();
				result = true;
			}
			return result;
		}
	};
	
	private AdapterView.OnItemSelectedListener onAccountSelected = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        	
        	// Replaced by the listener that loadAccountNo installs, which runs later during
        	// onActivityCreated.
        	loadBalancesIfRequire();
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    };
    
    /**
     * Switching unit shows the stored amount for that unit. With profit off, the text is set to
     * null, which clears the field.
     */
    private AdapterView.OnItemSelectedListener onValueProfitSelected = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        	String val = null;
        	if(isProfitEnable){
	        	if(pos == 0){
	        		val = new DecimalFormat("#0.00").format(mProfitValue);
				}else{
					val = new DecimalFormat("#0.00").format(mProfitPercent);
				}
        	}
        	mTxtMorePriceValue.setText(val);
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    };
    
    /**
     * Loss counterpart of onValueProfitSelected.
     */
    private AdapterView.OnItemSelectedListener onValueLossSelected = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        	String val = null;
        	if(isLossEnable){
	        	if(pos == 0){
	        		val = new DecimalFormat("#0.00").format(mLossValue);
				}else{
					val = new DecimalFormat("#0.00").format(mLossPercent);
				}
        	}
        	mTxtLessPriceValue.setText(val);
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    };
    
    /**
     * Bound to the looper of the thread that constructs the fragment. API callbacks post their UI
     * work here instead of touching views directly.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == MSG_TOAST) {
				showDialog(msg, null);
			}else if(msg.what == HIDE_LOADING){
				hideLoadingIndicator();
			}else if (msg.what == SEND_ORDER || msg.what == SEND_EDIT_ORDER) {
				// Only a successful new order clears the volume field; a successful edit keeps it.
				if(msg.what == SEND_ORDER){
					mTxtVolume.setText("0");
				}					
				showDialog(msg, new MTSDialog.Listener() {
					
					@Override
					public void onClicked(int button) {
						// The success dialog's positive button opens order management.
						if (button == MTSDialog.BUTTOB_POSITIVE) {
							MTSFragment f = new TF_COO_Management();
							MTSMainActivity.switchContent(f, true);
						}
					}
				});
			}
			// Returns false so that the handler's own handleMessage still runs after this
			// callback.
			return false;
		}
	});
}
