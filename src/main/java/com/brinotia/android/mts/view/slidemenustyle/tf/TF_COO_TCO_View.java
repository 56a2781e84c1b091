/*
 * Fragment that lets the user fill in, check and submit a buy or sell order that carries an
 * effective from-date and to-date, or change an existing order when orderInfo and the edit flag
 * are set before it is shown. onCreateView finds the views and wires listeners, then
 * onActivityCreated fills the form, requests cash and stock balances and starts a view timer.
 * Balance replies and recalculation requests arrive as integer keys in updateData, which refreshes
 * labels and the computed total. Sending copies the form into a request, runs a validation chain
 * and shows a confirmation dialog. The API result is posted to mHandler, which resets the form and
 * offers order management.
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
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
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
import com.brinotia.android.mts.AppConfigKeyFromAPI;
import com.brinotia.android.mts.MTSProcessManager;
import com.brinotia.android.mts.TimerSheetListener;
import com.brinotia.android.mts.TradingAPIClient;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.data.MarketDataManager;
import com.brinotia.android.mts.data.StockDataManager;
import com.brinotia.android.mts.data.TradingManager;
import com.brinotia.android.mts.dto.account.TF_AM_AI_AccountListResult2;
import com.brinotia.android.mts.dto.market.TF_MI_DynamicStockDataDto;
import com.brinotia.android.mts.dto.market.TF_MI_MarketInfo;
import com.brinotia.android.mts.dto.stock.TF_OE_CashBalance;
import com.brinotia.android.mts.dto.stock.TF_OE_StockBalance;
import com.brinotia.android.mts.dto.stock.TF_OE_StockInfo;
import com.brinotia.android.mts.dto.trading.FO_TF_COO_GTD_ChangeOrderRequest;
import com.brinotia.android.mts.dto.trading.FO_TF_COO_GTD_NewOrderRequest;
import com.brinotia.android.mts.dto.trading.FO_TF_COO_Get_OrderInfoDTOs;
import com.brinotia.android.mts.dto.trading.FO_TF_OE_NewOrderRequest;
import com.brinotia.android.mts.utils.AppConfig;
import com.brinotia.android.mts.utils.BuildConfig;
import com.brinotia.android.mts.utils.Enums;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.MTSDialog;
import com.brinotia.android.mts.view.MTSFragment;
import com.brinotia.android.mts.view.slidemenustyle.MTSMainActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class TF_COO_TCO_View extends MTSFragment {
	/**
	 * Message codes read by mHandler: SEND_ORDER and SEND_EDIT_ORDER after a successful submit,
	 * HIDE_LOADING after any API reply.
	 */
	private final int SEND_ORDER = 9;
	private final int SEND_EDIT_ORDER = 10;
	private final int HIDE_LOADING = 11;
	// Variables for Edit Order Form
	private Button mBtnEditOrder;
	/**
	 * True while the form changes an existing order. The edit panel then replaces the send panel,
	 * and enableControl locks the account, symbol and side controls.
	 */
	private boolean mIsEditState;
	private Button mBtnCancel;

	// Variables for Send Order from
	private LinearLayout mLnSendOrder;
	private RelativeLayout mRlEditOrder;
	private Button mBtnBuySell;
	public int heightScreen = 0;
	private LinearLayout mlayoutRoot;

	// Variables used to hold objects from interface
	private View view;
	private View layoutDate;
	private LinearLayout layoutPinCode;
	/**
	 * Known symbols. Typed text is checked against this list, the arrow buttons step through it,
	 * and a new order takes its default symbol from it; setLsSymbol keeps it non-null.
	 */
	private ArrayList<String> mLsSymbol;
	private AutoCompleteTextView mTxtSymbol;

	private ImageButton btnStockSymbolLeft;
	private ImageButton btnStockSymbolRight;
	private Button mBtnBack;
	private NumpadKeyboard mNumericKeyboard;
	private ImageButton mBtnFromDate;
	private ImageButton mBtnToDate;
	private TextView mTxtOrderTitle;
	private Configuration mConfiguration;
	private RelativeLayout layoutTopTitle;
	private RelativeLayout mainView;
	private LinearLayout layoutSymbol;
	private LinearLayout layoutVolume;
	private LinearLayout layoutPrice;
	/**
	 * Set while a new or changed order is in flight, so a second confirm tap does not send another
	 * request; both API callbacks clear it.
	 */
	private boolean isRequesting;
	private TextView mtxtCeiling;
	private TextView mtxtFloor;
	private TextView tvLastPrice;
	private TextView mtxtPurchasePower;
	private TextView mtxtLimitedBuy;
	private TextView lbPurchasing;
	private TextView mtxtMarginRatioOf;
	private TextView mtxtAvailTitle;
	private TextView mtxtTotal;
	private TextView mTxtStockAvailable;
	private TextView mTxtVolumeCanBuy;
	private RelativeLayout rlVolumeCanBuy;
	private RelativeLayout rlAvailableStock;

	private RelativeLayout mRlLimitedBuy;
	private RelativeLayout mRlBuyCredit;
	private EditText mTxtVolume;
	private EditText mTxtPrice;
	private TextView mtxtRef;

	private RelativeLayout mRLMargin;
	private ScrollView buy_sell_scrollview;
	ImageView btnAccountLeftTfCooTco;
	ImageView btnAccountRightTfCooTco;
	private ImageView btnOrderTypeLeftTfCooTco;
	private ImageView btnOrderTypeRightTfCooTco;
	private ImageView btnMatchingTypeLeftTfCooTco;
	private ImageView btnMatchingTypeRightTfCooTco;
	private EditText mTxtFromDate;
	private EditText mTxtToDate;

	/**
	 * Key returned by registerViewTimer; stopViewTimer needs it when the view or the fragment is
	 * destroyed.
	 */
	private long animationKey;
	/**
	 * Existing order to edit; when non-null, displayData copies its fields into the form once.
	 */
	private FO_TF_COO_Get_OrderInfoDTOs orderInfo;
	private Gallery mGalleryAccountNo;
	private Gallery mGalleryOrderType;
	private Gallery mGalleryMatchingType;
	private ArrayList<String> mLsAccount;
	private ArrayList<String> mLsOrderType;
	private ArrayList<String> mLsMatchingType;

	// Variables to handle the Imagebuttons
	private ImageView mBtnVolIncrease;
	private ImageView mBtnVolDecrease;
	private ImageView mBtnPriceIncrease;
	private ImageView mBtnPriceDecrease;
	private Button mBtnSendOrder;
	private MTSDateTimePicker mDateTimePicker;
	/**
	 * Pixels the root layout is lifted while the date picker is open; setTextDateTime sets it to
	 * 90.
	 */
	private int mHeightShiftUp;

	private TF_OE_StockBalance stockBalanceModel;
	private TF_OE_CashBalance cashBalanceModel;
	private TF_OE_StockInfo stockInfoModel;
	private TF_MI_MarketInfo hoseMarketInfoModel;
	private TF_MI_MarketInfo hnxMarketInfoModel;
	/**
	 * Request for a new order. displaySendOrEditOrder creates it once, and sendOrder refills every
	 * field from the form on each tap.
	 */
	private FO_TF_COO_GTD_NewOrderRequest mOrderRequest;
	/**
	 * Order side: 0 is buy and any other value is sell. It drives the title colour, the side code
	 * B or S, and whether a stock balance caps the volume.
	 */
	private int mOrderType;
	private FO_TF_OE_NewOrderRequest requestInfo;
	/**
	 * Volume step for the plus and minus buttons. It starts at 10, and needCalcTotalValue resets
	 * it to 100 for markets N, H and U.
	 */
	private double mStepVolume;
	private double mMinVolume;
	/**
	 * Upper bound for the volume buttons. 1e50 gives no practical cap; a stock balance loaded on
	 * the sell side replaces it with volCanSell.
	 */
	private double mMaxVolume;
	/**
	 * Last limit price; onItemSelectedGallery writes it back into the price field when the order
	 * type returns to LO.
	 */
	private double mPrice;
	/**
	 * Last sale price and prior close from the dynamic stock data, used as the base value of the
	 * numeric keypad for the price field.
	 */
	private double mLastPrice;
	private double mPriorClose;
	private String mSymbol;
	/**
	 * Tells setTextDateTime and the picker callback whether the from-date or the to-date field is
	 * being edited.
	 */
	private boolean mIsFromDate;
	private Animation animation;
	/**
	 * Lets setupStockInfo copy a volume from requestInfo into the volume field.
	 */
	private boolean enableAutoEditPrice = true;

	// Variables from Edit Order form
	private String mOrderId;
	private FO_TF_COO_GTD_ChangeOrderRequest mEditOrderRequest;
	private TF_OE_StockInfo siNoFromAPI;

	/**
	 * Keys passed to callBackRequest.key or notifyData and dispatched in updateData. The NO
	 * variants belong to the calls chosen when isTypeOfNightOrder holds or the API-only build flag
	 * is set.
	 */
	private final int LOAD_CASH_BALANCE_DATA = 0;
	private final int LOAD_STOCK_BALANCE_DATA = 1;
	private final int LOAD_NO_CASH_BALANCE_DATA = 2;
	private final int LOAD_NO_STOCK_BALANCE_DATA = 3;
	private final int LOAD_NO_STOCK_INFO_DATA = 4;
	private final int NEED_CALC_TOTAL_VAL = 5;
	private final int MSG_TOAST = 7;
	private final int MSG_ANIMATION = 8;
	private final int RESET_COMPONENTS = 11;
	private String toastMessage;
	private final int MAX_DIGIT_INPUT = 12;
	private final int GOTO_ORDER_MANAGE = 199;
	private String valuePrice;
	/**
	 * Volume of the order when editing began; a larger new volume is validated only for the amount
	 * above it.
	 */
	private long mVolumeFromEdit;

	public TF_COO_TCO_View() {
	}

	/**
	 * Works only together with setEditDto: without an order to edit, displayData forces the flag
	 * back to false.
	 */
	public void setIsEditState(boolean value) {
		this.mIsEditState = value;
	}

	/**
	 * Must be set before onActivityCreated runs, because displayData reads it only once to prefill
	 * the form.
	 */
	public void setEditDto(FO_TF_COO_Get_OrderInfoDTOs value) {
		this.orderInfo = value;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views are looked up before listeners are attached, because initListener uses the fields
		// that initView fills.
		view = inflater.inflate(R.layout.tf_coo_tco_view, container, false);
		initView();
		initListener();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Defaults for a fresh form: buy side, step 10, minimum 0 and no real upper cap.
		mStepVolume = 10;
		mMinVolume = 0;
		mMaxVolume = 1e50;
		mOrderType = 0;
		changelandscape();
		// displayData must run before loadBalancesIfRequire, which reads the symbol that
		// displayData writes into the symbol field.
		displayData();
		loadBalancesIfRequire();
		// Runs last; the market info it reads is later used by validatePrice_TCO, and it saves the
		// timer key for teardown.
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

		// Stops the timer started in selectedInfo and detaches the picker callback registered in
		// initListener.
		MTSProcessManager.getInstance().stopViewTimer(this.animationKey);
		mDateTimePicker.unRegisterDateTimeDisplay();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The timer is also stopped here, so no tick reaches the fragment after its views are
		// gone.
		MTSProcessManager.getInstance().stopViewTimer(this.animationKey);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reapplies the configured language every time the device configuration changes.
		initLanguage();
	}

	@Override
	public int getUniqueId() {
		return 185;
	}

	private void setLsSymbol(ArrayList<String> arr) {
		mLsSymbol = arr;
		// A null list from the data manager becomes an empty list, so later contains, indexOf and
		// size calls need no null check.
		if (mLsSymbol == null) {
			mLsSymbol = new ArrayList<String>();
		}
	}

	private void onLanguageChange(Configuration newConfig) {
		// Pushes mConfiguration, whose locale initLanguage has set, into the activity resources
		// together with the current display metrics.
		getActivity()
				.getResources()
				.updateConfiguration(
						mConfiguration,
						getActivity().getBaseContext().getResources()
								.getDisplayMetrics());
		hideVirtualKeyboard();
		changelandscape();
	}

	/**
	 * Loads HOSE and HNX market info, prepares the animation and registers the
	 * animation timer.
	 */
	private void selectedInfo() {
		// Market codes O and N fill the two index models; validatePrice_TCO reads
		// hoseMarketInfoModel for its ATO, ATC and MP session checks.
		hoseMarketInfoModel = MarketDataManager.getInstance().getIndexData("O");
		hnxMarketInfoModel = MarketDataManager.getInstance().getIndexData("N");
		// init animation
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(displaymetrics);
		// calculate width of screen
		int width = displaymetrics.widthPixels;

		// Moves a view one full screen width to the right over 200 ms; with fill-after off, the
		// view does not keep the end position.
		animation = new TranslateAnimation(0, width, 0, 0);
		animation.setDuration(200);
		animation.setFillAfter(false);

		// Each tick posts MSG_ANIMATION through notifyData; the returned key is the one
		// stopViewTimer needs.
		this.animationKey = MTSProcessManager.getInstance()
				.registerViewTimer(new TimerSheetListener() {
					@Override
					public void run() {
						notifyData(MSG_ANIMATION);
					}
				}, 0, 3000);
	}

	private void initLanguage() {
		// Language id 2 selects English. Id 1 and any other id select Vietnamese; id 1 takes the
		// configuration from MTSHelper.context instead of the activity.
		int lang = AppConfig.getInstance().resolveLangId();
		if (lang == 2) {
			Locale locale = Locale.ENGLISH;
			mConfiguration = getActivity().getBaseContext().getResources()
					.getConfiguration();
			mConfiguration.locale = locale;
			onLanguageChange(mConfiguration);

		} else if (lang == 1) {
			mConfiguration = MTSHelper.context.getResources()
					.getConfiguration();
			mConfiguration.locale = new Locale("vi");
			onLanguageChange(mConfiguration);

		} else {
			mConfiguration = getActivity().getBaseContext().getResources()
					.getConfiguration();
			mConfiguration.locale = new Locale("vi");
			onLanguageChange(mConfiguration);

		}
	}

	private void initView() {
		// All symbols are loaded first, because the list drives autocomplete, symbol stepping and
		// the check of typed text.
		setLsSymbol(StockDataManager.getInstance().getSymbols("ALL"));
		mTxtSymbol = (AutoCompleteTextView) view
				.findViewById(R.id.txtSym_tf_coo_tco);

		// The adapter gets a copy taken before the swap. Autocomplete therefore keeps the original
		// order, while mLsSymbol, used for stepping and the default symbol, has the fixed symbol
		// moved to index 0 when present.
		ArrayList<String> allSyms = (ArrayList<String>) mLsSymbol.clone();
		int ssiIndex = allSyms.indexOf("SSI");
		if (ssiIndex >= 0) {
			Collections.swap(mLsSymbol, 0, ssiIndex);
		}

		TF_OE_BuySellViewAutocompleteAdapter symbolAdapter = new TF_OE_BuySellViewAutocompleteAdapter(
				MTSHelper.context,
				R.layout.tf_oe_buy_sell_auto_complete_cell, allSyms);
		mTxtSymbol.setAdapter(symbolAdapter);

		mBtnBack = (Button) view.findViewById(R.id.btn_back_tf_coo_tco);
		btnStockSymbolRight = (ImageButton) view
				.findViewById(R.id.btn_increaseSymbol_tf_coo_tco);
		btnStockSymbolLeft = (ImageButton) view
				.findViewById(R.id.btn_decreaseSymbol_tf_coo_tco);
		mGalleryAccountNo = (Gallery) view
				.findViewById(R.id.gallery_tf_coo_tco_accounttype);
		mGalleryOrderType = (Gallery) view
				.findViewById(R.id.gallery_tf_coo_tco_ordertype);
		mGalleryMatchingType = (Gallery) view
				.findViewById(R.id.gallery_tf_coo_tco_matchingtype);
		mBtnEditOrder = (Button) view
				.findViewById(R.id.btnEditOrder_tf_coo_tco);
		mBtnCancel = (Button) view.findViewById(R.id.btnCancel_tf_coo_tco);

		mLnSendOrder = (LinearLayout) view
				.findViewById(R.id.ln_sendOrder_tf_coo_tco);
		mRlEditOrder = (RelativeLayout) view
				.findViewById(R.id.rl_editOrder_tf_coo_tco);

		layoutTopTitle = (RelativeLayout) view
				.findViewById(R.id.rl_title_tf_coo_tco);
		mTxtOrderTitle = (TextView) view.findViewById(R.id.txt_title_tf_coo_tco);
		mBtnBuySell = (Button) view.findViewById(R.id.btn_buysell_tf_coo_tco);
		layoutSymbol = (LinearLayout) view
				.findViewById(R.id.ln_symbol_tf_coo_tco);
		layoutVolume = (LinearLayout) view
				.findViewById(R.id.ln_volume_tf_coo_tco);
		layoutPrice = (LinearLayout) view
				.findViewById(R.id.ln_price_tf_coo_tco);
		layoutDate = view.findViewById(R.id.layout_datetime);
		layoutPinCode = (LinearLayout) view.findViewById(R.id.layout_pincode);
		mlayoutRoot = (LinearLayout) view.findViewById(R.id.ln_main_tco);
		rlVolumeCanBuy = (RelativeLayout) view
				.findViewById(R.id.rl_volumecanbuy_tf_coo_tco);
		rlAvailableStock = (RelativeLayout) view
				.findViewById(R.id.rl_available_tf_coo_tco);
		mTxtVolume = (EditText) view.findViewById(R.id.txtVol_tf_coo_tco);
		mTxtPrice = (EditText) view.findViewById(R.id.txtPrice_tf_coo_tco);
		// The price field starts at a formatted zero, so later parsing never meets an empty field.
		mTxtPrice.setText(Utils.formatStockPrice_WithZero(0));

		mtxtCeiling = (TextView) view.findViewById(R.id.txtCeiling_tf_coo_tco);
		mtxtRef = (TextView) view.findViewById(R.id.txtRef_tf_coo_tco);
		mtxtFloor = (TextView) view.findViewById(R.id.txtFloor_tf_coo_tco);
		tvLastPrice = (TextView) view.findViewById(R.id.txtLastPrice_tf_coo_tco);

		mtxtPurchasePower = (TextView) view
				.findViewById(R.id.txtPurchasePower_tf_coo_tco);
		lbPurchasing = (TextView) view.findViewById(R.id.lbPurchasing);
		mtxtLimitedBuy = (TextView) view
				.findViewById(R.id.txtLimitedBuy_tf_coo_tco);
		mtxtMarginRatioOf = (TextView) view
				.findViewById(R.id.txtMarginRatio_tf_coo_tco);
		mTxtVolumeCanBuy = (TextView) view
				.findViewById(R.id.txtVolCanBuy_tf_coo_tco);
		mTxtStockAvailable = (TextView) view
				.findViewById(R.id.txtAvailableStock_tf_coo_tco);
		mtxtAvailTitle = (TextView) view
				.findViewById(R.id.txtAvailTitle__tf_oe_buy_sell);
		mtxtTotal = (TextView) view.findViewById(R.id.tv_value_tf_oe_buy_sell);

		mBtnVolIncrease = (ImageView) view
				.findViewById(R.id.btn_increaseVol_tf_coo_tco);
		mBtnVolDecrease = (ImageView) view
				.findViewById(R.id.btn_decreaseVol_tf_coo_tco);
		mBtnPriceIncrease = (ImageView) view
				.findViewById(R.id.btn_increasePrice_tf_coo_tco);
		mBtnPriceDecrease = (ImageView) view
				.findViewById(R.id.btn_decreasePrice_tf_coo_tco);

		mBtnSendOrder = (Button) view.findViewById(R.id.btnSendOrder_tf_coo_tco);
		mainView = (RelativeLayout) view.findViewById(R.id.rl_mainview_tf_coo_tco);
		mNumericKeyboard = (NumpadKeyboard) view.findViewById(R.id.numpadKeyboard);

		// Each field gets its tag before it is registered with the numeric keypad: 1 for price, 0
		// for volume.
		mTxtPrice.setTag(1);
		mNumericKeyboard.registerEditText(mTxtPrice);

		mTxtVolume.setTag(0);
		mNumericKeyboard.registerEditText(mTxtVolume);

		mBtnFromDate = (ImageButton) view.findViewById(R.id.btn_fromdate_tf_coo_tco);
		mBtnToDate = (ImageButton) view.findViewById(R.id.btn_todate_tf_coo_tco);
		mTxtFromDate = (EditText) view.findViewById(R.id.txt_fromDate_tf_coo_tco);
		mTxtToDate = (EditText) view.findViewById(R.id.txt_toDate_tf_coo_tco);
		mDateTimePicker = (MTSDateTimePicker) view.findViewById(R.id.datetime_picker_tf_coo_tco);
		mRlBuyCredit = (RelativeLayout) view.findViewById(R.id.rl_BuyCredit_tf_coo_tco);
		mRlLimitedBuy = (RelativeLayout) view.findViewById(R.id.rl_LimitedBuy_tf_coo_tco);
		mRLMargin = (RelativeLayout) view.findViewById(R.id.rl_MarginRatio_tf_coo_tco);
		buy_sell_scrollview = (ScrollView) view.findViewById(R.id.buy_sell_scrollview);
		btnAccountLeftTfCooTco = (ImageView) view.findViewById(R.id.btnAccount_left_tf_coo_tco);
		btnAccountRightTfCooTco = (ImageView) view.findViewById(R.id.btnAccount_right_tf_coo_tco);
		btnOrderTypeLeftTfCooTco = (ImageView) view.findViewById(R.id.btnOrderType_left_tf_coo_tco);
		btnOrderTypeRightTfCooTco = (ImageView) view.findViewById(R.id.btnOrderType_right_tf_coo_tco);
		btnMatchingTypeLeftTfCooTco = (ImageView) view.findViewById(R.id.btnMatchingType_left_tf_coo_tco);
		btnMatchingTypeRightTfCooTco = (ImageView) view.findViewById(R.id.btnMatchingType_right_tf_coo_tco);
	}

	private void displayData() {
		// Stays empty unless an edited order supplies its order type label.
		String conPrice = "";
		// Both galleries are filled first, because the edit branch selects items in them.
		loadAccountNo();
		loadMatchingType();
		if (this.orderInfo != null) {
			mSymbol = orderInfo.stockName;
			mOrderId = String.valueOf(orderInfo.id);

			// load account no
			mGalleryAccountNo.setSelection(
					mLsAccount.indexOf(orderInfo.accountNo), true);
			conPrice = orderInfo.conPrice;
			// Effective dates of the edited order are converted by Utils.convertRestDateTime into
			// the form's date text.
			mTxtFromDate.setText(Utils
					.convertRestDateTime(orderInfo.beginEffectiveDate));
			mTxtToDate.setText(Utils
					.convertRestDateTime(orderInfo.endEffectiveDate));
			// Matching types start at 1 and gallery positions at 0. sendOrder and editOrder add
			// the 1 back.
			mGalleryMatchingType.setSelection(orderInfo.matchingType - 1, true);
			mPrice = orderInfo.price;
			String price = String.valueOf(mPrice);
			mTxtPrice.setText(price);
			mVolumeFromEdit = orderInfo.volume;
			mTxtVolume.setText(String.valueOf(mVolumeFromEdit));
			String side = orderInfo.side;
			// The side code of the edited order sets mOrderType: a buy side gives 0 and anything
			// else gives 1.
			if (Utils.isBuySide(side)) {
				mOrderType = 0;
			} else {
				mOrderType = 1;
			}
		} else {
			// A new order starts on Enums.lastSymbol when it is set, else on the first entry of
			// mLsSymbol.
			if (!Enums.lastSymbol.equals("")) {
				mSymbol = Enums.lastSymbol;
			} else if (mLsSymbol.size() > 0) {
				mSymbol = mLsSymbol.get(0);
			}
			// Without an order to edit, edit state is forced off whatever setIsEditState said.
			mIsEditState = false;

			mTxtFromDate.setText(Utils.getCurrentDate());
			mTxtToDate.setText(Utils.getCurrentDate());

		}
		// load symbol
		mTxtSymbol.setText(mSymbol);
		// Redraws the header and toggle for the side that was just decided.
		updateOrderLayout();

		displaySendOrEditOrder();

		// Setting the symbol text above fired onTextChangeSymbol, which for a known symbol filled
		// mLsOrderType through loadStockInfo and loadOrderType. That is why the edited order's
		// type label can be looked up here.
		if (!conPrice.equals("")) {
			int index = mLsOrderType.indexOf(conPrice);
			mGalleryOrderType.setSelection(index);
		}

		// Receives the edit flag and locks the controls when it is true.
		enableControl(mIsEditState);
	}

	private void enableControl(boolean isEnable) {
		// enable is the inverse of isEnable. In edit state the side toggle is hidden, and the
		// account gallery, symbol arrows and symbol field stop responding.
		boolean enable = false;
		if (!isEnable) {
			enable = true;
		} else {
			enable = false;
		}
		if (enable) {
			mBtnBuySell.setVisibility(View.VISIBLE);
		} else {
			mBtnBuySell.setVisibility(View.GONE);
		}

		// Set enable and disable control
		mGalleryAccountNo.setEnabled(enable);
		mGalleryAccountNo.setClickable(enable);
		btnStockSymbolRight.setClickable(enable);
		btnStockSymbolRight.setEnabled(enable);
		btnStockSymbolLeft.setClickable(enable);
		btnStockSymbolLeft.setEnabled(enable);
		mTxtSymbol.setFocusable(enable);
	}

	/**
	 * Applies mOrderType to the header and toggle. Buy gets a green header and a toggle with the
	 * sell label; sell gets a red header and a toggle with the buy label.
	 */
	private void updateOrderLayout() {
		StringBuilder titleBuilder = new StringBuilder();
		if (mOrderType == 0) {
			layoutTopTitle.setBackgroundColor(MTSHelper
					.getColor(R.color.green_buy));
			titleBuilder.append(MTSHelper.getString(R.string.mts_trading_order_buy));
			titleBuilder.append(" ").append(MTSHelper.getString(R.string.COO_OderInfo_CooType_TCO));
			mTxtOrderTitle.setText(titleBuilder);

			mBtnBuySell.setBackgroundResource(R.drawable.bg_logout_red_state);
			mBtnBuySell.setText(MTSHelper
					.getString(R.string.mts_trading_order_sell));

			// Which rows are visible also depends on the side, so they are refreshed on every side
			// change.
			this.displayFieldYAccountChange(true);
		} else {
			titleBuilder.append(MTSHelper.getString(R.string.mts_trading_order_sell));
			titleBuilder.append(" ").append(MTSHelper.getString(R.string.COO_OderInfo_CooType_TCO));
			layoutTopTitle.setBackgroundColor(MTSHelper
					.getColor(R.color.red_sell));
			mTxtOrderTitle.setText(titleBuilder);

			mBtnBuySell.setBackgroundResource(R.drawable.bg_buy_state);
			mBtnBuySell.setText(MTSHelper
					.getString(R.string.mts_trading_order_buy));
			this.displayFieldYAccountChange(false);
		}
	}

	private void setupStockInfo(String sym) {
		// The symbol is upper-cased before lookup, matching the upper-case text that
		// onTextChangeSymbol enforces.
		String s = sym.toUpperCase();
		// Reference, ceiling and floor get fixed colours. The last price is coloured by how it
		// compares with prior close, ceiling and floor.
		mtxtRef.setTextColor(MTSHelper.getColor(Utils
				.getStockColor(4)));
		mtxtCeiling.setTextColor(MTSHelper.getColor(Utils
				.getStockColor(5)));
		mtxtFloor.setTextColor(MTSHelper.getColor(Utils
				.getStockColor(6)));
		TF_MI_DynamicStockDataDto stockDTO = StockDataManager.getInstance()
				.getDynamicStockData(s);
		if (stockDTO != null) {
			// Kept so the price keypad can start from the last price, or from prior close when the
			// last price is 0.
			mLastPrice = stockDTO.lastSalePrice;
			mPriorClose = stockDTO.priorClose;
			tvLastPrice.setText(Utils
					.formatStockPrice(stockDTO.lastSalePrice));
			int clr = Utils.getStockColor(stockDTO.lastSalePrice,
					stockDTO.priorClose, stockDTO.ceilingPrice,
					stockDTO.floorPrice);
			tvLastPrice.setTextColor(MTSHelper.getColor(clr));
		}

		// Only a symbol in mLsSymbol updates mSymbol and stockInfoModel. Anything else puts a dash
		// in the four price labels and zeroes the price.
		if (mLsSymbol.contains(s)) {
			mSymbol = s;

			stockInfoModel = StockDataManager.getInstance()
					.transformToStockInfo(mSymbol);

			if (requestInfo != null && requestInfo.volume != null
					&& requestInfo.volume.length() > 0
					&& this.enableAutoEditPrice) {
				mTxtVolume.setText(requestInfo.volume);
			}

			// Normally reference, ceiling and floor come from local stock data. When
			// isTypeOfNightOrder holds or the API-only flag is set, they are requested from the
			// API instead and shown later by loadNoStockInfo.
			if (!isTypeOfNightOrder() && !BuildConfig.getInstance().isTF_OE_BUY_SELL_ONLY_FOR_API_DATA) {
				if (stockInfoModel != null) {
					mtxtRef.setText(Utils
							.formatStockPrice(stockInfoModel.priorClose));
					mtxtCeiling.setText(Utils
							.formatStockPrice(stockInfoModel.ceilingPrice));
					mtxtFloor.setText(Utils
							.formatStockPrice(stockInfoModel.floorPrice));
				}
			} else {
				// Call to Get Stock Information
				TradingManager.getInstance()
						.FO_TF_COO_NO_Get_StockInformation(
								s,
								callBackRequest
										.key(LOAD_NO_STOCK_INFO_DATA));
			}
		} else {
			mtxtRef.setText("-");
			mtxtCeiling.setText("-");
			mtxtFloor.setText("-");
			tvLastPrice.setText("-");
			mTxtPrice.setText(Utils.formatStockPrice_WithZero(0));
		}
	}

	private void displaySendOrEditOrder() {
		// The request for the active mode is created once and then reused; only that mode's panel
		// is visible.
		if (mIsEditState) {
			if (this.mEditOrderRequest == null) {
				mEditOrderRequest = new FO_TF_COO_GTD_ChangeOrderRequest();
			}

			// hide lnsendorder
			mLnSendOrder.setVisibility(View.GONE);
			// visible rledit
			mRlEditOrder.setVisibility(View.VISIBLE);
		} else {
			if (this.mOrderRequest == null) {
				mOrderRequest = new FO_TF_COO_GTD_NewOrderRequest();
			}

			// visible lnsendorder
			mLnSendOrder.setVisibility(View.VISIBLE);
			// hide rledit
			mRlEditOrder.setVisibility(View.GONE);
		}
	}

	private void loadAccountNo() {
		// A null account list becomes empty, so the adapter and indexOf still work.
		mLsAccount = AccountManager.getInstance().getAccountListAsString();
		if (mLsAccount == null) {
			mLsAccount = new ArrayList<String>();
		}
		TF_OE_BuySellAdapter adapter = new TF_OE_BuySellAdapter(
				MTSHelper.context, mLsAccount);
		mGalleryAccountNo.setAdapter(adapter);
		// onActivityCreated runs after onCreateView, so this listener replaces onAccountSelected
		// from initListener as the gallery's handler.
		mGalleryAccountNo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The account becomes the viewed one before balances reload, because the balance
				// requests read getCurrentAccountViewed.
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
		// The default account is preselected; an index of 0 and a missing account (-1) both fall
		// back to position 0.
		String accountDefault = AccountManager.getInstance().getDefaultAccountId();
		int index = mLsAccount.indexOf(accountDefault);
		if (index > 0) {
			mGalleryAccountNo.setSelection(index);
		} else {
			mGalleryAccountNo.setSelection(0);
		}
	}

	private void updatePowerBuySell(String accountNo) {
		int accountType = AccountManager.getInstance().getaccountTypeByAccountNo(accountNo);
		// Account type 6 shows the limited-buy and margin rows and labels the power as buy credit.
		// Other types hide both rows and label it available cash.
		if (accountType == 6) {
			this.mRlLimitedBuy.setVisibility(View.VISIBLE);
			this.mRLMargin.setVisibility(View.VISIBLE);
			lbPurchasing.setText(R.string.mts_portfolio_buy_credit);
		} else {
			this.mRlLimitedBuy.setVisibility(View.GONE);
			this.mRLMargin.setVisibility(View.GONE);
			lbPurchasing.setText(R.string.mts_portfolio_available_cash);
		}
	}

	private void loadOrderType() {
		// The types offered depend on the symbol's market and on build flags; the list is cleared
		// and refilled on each call.
		String tmpMarketCode = StockDataManager.getInstance().determineMarketCodeForSymbol(mSymbol);
		if (mLsOrderType != null) {
			mLsOrderType.clear();
		} else {
			mLsOrderType = new ArrayList<String>();
		}
		if (!mSymbol.equals("")) {
			// At this point, we have to check if HNX Change should be enable
			if (BuildConfig.getInstance().HNXChangeEnable && tmpMarketCode.equals("N")) {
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
				if (BuildConfig.getInstance().HNXEnableMAK) {
					mLsOrderType.add("MAK");
				}
				if (BuildConfig.getInstance().HNXEnableMOK) {
					mLsOrderType.add("MOK");
				}
			} else {
				mLsOrderType.add("LO");
				mLsOrderType.add("ATO");
				mLsOrderType.add("ATC");
				mLsOrderType.add("MP");
			}
		} else {
			mLsOrderType.add("LO");
			mLsOrderType.add("ATO");
			mLsOrderType.add("ATC");
			mLsOrderType.add("MP");
		}
		// A new adapter is set each time, because the list contents have changed.
		TF_OE_BuySellAdapter orderTypeAdapter = new TF_OE_BuySellAdapter(
				MTSHelper.context, mLsOrderType);
		mGalleryOrderType.setAdapter(orderTypeAdapter);
	}

	private void loadMatchingType() {
		// Two entries. sendOrder stores the position plus 1, so the first entry sends matchType 1
		// and the second sends 2.
		mLsMatchingType = new ArrayList<String>();
		mLsMatchingType.add(MTSHelper.getString(R.string.mts_trading_order_matching_type_ooc));
		mLsMatchingType.add(MTSHelper.getString(R.string.GTD_VolumnMatched));
		TF_OE_BuySellAdapter adapter = new TF_OE_BuySellAdapter(
				MTSHelper.context, mLsMatchingType);
		adapter.setFont(11);
		adapter.notifyDataSetChanged();
		mGalleryMatchingType.setAdapter(adapter);
	}

	private void loadBalancesIfRequire() {
		// Nothing is loaded while the symbol field is empty.
		String sym = mTxtSymbol.getText().toString();
		if (!sym.equals("")) {
			if (sym != null) {
				// setupStockInfo runs first, so stockInfoModel matches the symbol before balance
				// replies trigger needCalcTotalValue.
				setupStockInfo(sym);
				// set available title
				String text = MTSHelper.getString(R.string.mts_trading_order_margin_ratio_of).replace("-", sym);
				int indexText = text.indexOf(sym);
				SpannableString span = new SpannableString(text);

				// Each "-" in the available-stock label is replaced by the symbol, and the first
				// occurrence of the symbol is coloured. For symbol ACB, a label "Available -"
				// becomes "Available ACB" with ACB highlighted.
				text = MTSHelper.getString(R.string.mts_string_available_stock).replace("-", sym);
				indexText = text.indexOf(sym);
				span = new SpannableString(text);
				span.setSpan(new ForegroundColorSpan(MTSHelper.getColor(R.color.kMarketIndexTextColor)),
						indexText,
						indexText + sym.length(), 0);
				mtxtAvailTitle.setText(span, TextView.BufferType.SPANNABLE);
			}

			// Same switch as in setupStockInfo: the COO calls normally, the NO calls when
			// isTypeOfNightOrder holds or the API-only flag is set. Each reply comes back into
			// updateData under the key given here.
			if (!isTypeOfNightOrder() && !BuildConfig.getInstance().isTF_OE_BUY_SELL_ONLY_FOR_API_DATA) {

				// Cash balance
				TradingManager.getInstance().FO_TF_COO_GetCashBalance(sym,
						getCurrentAccountViewed(),
						callBackRequest.key(LOAD_CASH_BALANCE_DATA));

				// Stock balance
				TradingManager.getInstance().FO_TF_COO_GetStockBalance(sym,
						getCurrentAccountViewed(),
						callBackRequest.key(LOAD_STOCK_BALANCE_DATA));

			} else {
				// Call to Get Cash Balance
				TradingManager.getInstance().FO_TF_COO_NO_Get_CashBalance(sym,
						getCurrentAccountViewed(),
						callBackRequest.key(LOAD_NO_CASH_BALANCE_DATA));

				// Call to Get Stock Balance
				TradingManager.getInstance().FO_TF_COO_NO_Get_StockBalance(sym,
						getCurrentAccountViewed(),
						callBackRequest.key(LOAD_NO_STOCK_BALANCE_DATA));
			}

		}
	}

	@Override
	protected void updateData(int key) {
		// Dispatches keys from callBackRequest.key, notifyData and the view timer. Each case reads
		// the cached result from its manager; the key carries no data.
		switch (key) {
		case LOAD_CASH_BALANCE_DATA:
			loadCashBalance();
			break;
		case LOAD_STOCK_BALANCE_DATA:
			loadStockBalance();
			break;
		// Timer ticks from selectedInfo arrive here every cycle and change nothing in the view.
		case MSG_ANIMATION:
			break;
		case MSG_TOAST:
			Utils.showErrorMessage(toastMessage);
			break;
		case GOTO_ORDER_MANAGE:
			showGotoOrderMangement();
			break;
		case LOAD_NO_CASH_BALANCE_DATA:
			loadNocashBalance();
			break;
		case LOAD_NO_STOCK_BALANCE_DATA:
			loadNoStockBalance();
			break;
		case LOAD_NO_STOCK_INFO_DATA:
			loadNoStockInfo();
			break;
		case NEED_CALC_TOTAL_VAL:
			needCalcTotalValue();
			break;
		}
	}

	private void needCalcTotalValue() {
		// Without stock info there is no market to compute with, so the total stays as it is until
		// a later call.
		if (stockInfoModel == null) {
			return;
		}
		String market = Utils.getMarket(stockInfoModel.market);
		// The step follows the market: 100 for N, H and U, 10 otherwise.
		mStepVolume = getVolumeStep(market);
		String accountNo = getCurrentAccountViewed();
		// The order type label comes from the selected gallery position and the price is parsed
		// from its field. The volume goes in as raw text, together with both balances and the two
		// labels mTxtVolumeCanBuy and mtxtTotal.
		String temp = mLsOrderType.get(mGalleryOrderType.getSelectedItemPosition());
		Utils.calcTotalValWithStockInfo(temp,
				parseDouble(mTxtPrice.getText()),
				mTxtVolume.getText().toString(),
				mOrderType, market, accountNo, stockInfoModel,
				cashBalanceModel, mTxtVolumeCanBuy, mtxtTotal);
	}

	private void loadNoStockInfo() {
		// Reads the stock info that the last FO_TF_COO_NO_Get_StockInformation reply left in
		// TradingManager.
		siNoFromAPI = TradingManager.getInstance().getLastStockInfo();
		this.mtxtRef.setText(Utils.formatStockPrice(siNoFromAPI.priorClose));
		this.mtxtCeiling.setText(Utils.formatStockPrice(siNoFromAPI.ceilingPrice));
		this.mtxtFloor.setText(Utils.formatStockPrice(siNoFromAPI.floorPrice));

		// set bottom line
		this.toggleBottomLine(true, mtxtRef);
		this.toggleBottomLine(true, mtxtCeiling);
		this.toggleBottomLine(true, mtxtFloor);
		this.toggleBottomLine(true, tvLastPrice);
	}

	private void loadStockBalance() {
		// A volCanSell of 0, or no balance at all, shows the mts_empty_string resource instead of
		// a number.
		this.stockBalanceModel = TradingManager.getInstance().getStockBalanceCOO();
		if (stockBalanceModel != null) {
			if (stockBalanceModel.volCanSell == 0) {
				mTxtStockAvailable.setText(MTSHelper.getString(R.string.mts_empty_string));
			} else {
				mTxtStockAvailable.setText(Utils.formatStockVolume(stockBalanceModel.volCanSell));
			}
		} else {
			mTxtStockAvailable.setText(MTSHelper.getString(R.string.mts_empty_string));
		}

		// On the sell side the sellable volume becomes the cap for the volume plus button. With
		// volCanSell 500, a step of 100 from 450 stops at 500.
		if (stockBalanceModel != null && mOrderType == 1) {
			mMaxVolume = stockBalanceModel.volCanSell;
		}
	}

	private void loadCashBalance() {
		this.cashBalanceModel = TradingManager.getInstance().getCashBalanceCOO();

		// purchase power
		double total = cashBalanceModel.total;
		// Negative totals are shown as 0.
		if (total < 0) {
			total = 0;
		}
		mtxtPurchasePower.setText(Utils.formatAsStockVolume(total));

		// Margin ratio
		double rate = cashBalanceModel.marginRatio;
		// When option OptionkMarginRatio is 1, the label shows 100 minus the rate, clamped at 0,
		// and is blank at 100 or more; rate 35 shows 65%. Otherwise the rate itself shows, and the
		// label is blank when the rate is 0.
		if (AppConfigKeyFromAPI.getInstance().getAPIValueByKey("OptionkMarginRatio", 0) == 1) {
			double value = 100 - rate;
			if (value < 0) {
				value = 0;
			}
			if (value >= 100) {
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

		// Limited Buy
		long limitedBuy = cashBalanceModel.eER;
		// Limited buy is eER clamped at 0.
		if (limitedBuy < 0) {
			limitedBuy = 0;
		}
		mtxtLimitedBuy.setText(Utils.formatStockVolume(limitedBuy));

		// Posted as a key, so the total is recomputed with the cash balance just stored.
		notifyData(NEED_CALC_TOTAL_VAL);
	}

	private void loadNoStockBalance() {
		// Same handling as loadStockBalance, but the balance comes from getStockBalanceNO.
		this.stockBalanceModel = TradingManager.getInstance().getStockBalanceNO();
		if (stockBalanceModel != null) {
			if (stockBalanceModel.volCanSell == 0) {
				mTxtStockAvailable.setText(MTSHelper.getString(R.string.mts_empty_string));
			} else {
				mTxtStockAvailable.setText(Utils.formatStockVolume(stockBalanceModel.volCanSell));
			}
		} else {
			mTxtStockAvailable.setText(MTSHelper.getString(R.string.mts_empty_string));
		}

		if (stockBalanceModel != null && mOrderType == 1) {
			mMaxVolume = stockBalanceModel.volCanSell;
		}
	}

	private void loadNocashBalance() {
		// Same steps as loadCashBalance, but the cash balance comes from getCashBalanceNO.
		this.cashBalanceModel = TradingManager.getInstance().getCashBalanceNO();

		// Purchase power from the "total" field
		double total = cashBalanceModel.total;
		if (total < 0) {
			total = 0;
		}
		mtxtPurchasePower.setText(Utils.formatAsStockVolume(total));

		// Margin ratio
		double rate = cashBalanceModel.marginRatio;
		if (AppConfigKeyFromAPI.getInstance().getAPIValueByKey("OptionkMarginRatio", 0) == 1) {
			// Unlike loadCashBalance, a zero rate leaves the label untouched in both modes. With
			// option 1 the label is blanked only when 100 minus the rate is exactly 0, as for rate
			// 100.
			if (rate != 0) {
				double apiRate = 100 - rate;
				mtxtMarginRatioOf.setText(Utils.formatStockPrice(apiRate) + "%");
				if (apiRate == 0) {
					mtxtMarginRatioOf.setText(R.string.mts_empty_string);
				}
			}
		} else {
			if (rate != 0) {
				mtxtMarginRatioOf.setText(Utils.formatStockPrice(rate) + "%");
			}

		}

		// Limited Buy
		long limitedBuy = cashBalanceModel.eER;
		if (limitedBuy < 0) {
			limitedBuy = 0;
		}
		mtxtLimitedBuy.setText(Utils.formatStockVolume(limitedBuy));

		notifyData(NEED_CALC_TOTAL_VAL);
	}

	private Boolean isTypeOfNightOrder() {
		// True only when the trading session of the symbol's market is "N"; a null session gives
		// false.
		String tmpMarketCode = StockDataManager.getInstance()
				.determineMarketCodeForSymbol(mSymbol);
		String tmpTradingStatus = MarketDataManager.getInstance()
				.getTradingSession(tmpMarketCode);
		if (tmpTradingStatus != null && tmpTradingStatus.equals("N")) {
			return true;
		}
		return false;
	}

	private void toggleBottomLine(Boolean show, TextView view) {
		// Does nothing when show is false; it never removes an underline.
		if (show) {
			String text = view.getText().toString();
			SpannableString span = new SpannableString(text);
			span.setSpan(new UnderlineSpan(), 0, text.length(), 0);
			view.setText(span, TextView.BufferType.SPANNABLE);
		}
	}

	private double getVolumeStep(String market) {
		// Markets N, H and U give 100; market O, for example, gives 10.
		return (market.equals("N")
				|| market.equals("H") || market
					.equals("U")) ? 100.0 : 10.0;
	}

	/**
	 * Builds the confirmation content from the request that sendOrder or editOrder just filled,
	 * validates the order, converts the order type to its API code and shows the dialog. No dialog
	 * appears when validation fails.
	 */
	private void showInfoEditOrderDialog(boolean isEditState) {

		String volume = "";
		String accountNo = "";
		String symbol = "";
		String price = "";
		String conprice = "";

		long volumeValue = 0;

		if (isEditState) {
			volume = mEditOrderRequest.newVolume;
			accountNo = mEditOrderRequest.accountNo;
			symbol = mEditOrderRequest.newSecSymbol;
			price = mEditOrderRequest.newPrice;
			conprice = mEditOrderRequest.newConPrice;

			// In edit mode only the volume above the original is validated: original 1000 and new
			// 1500 checks 500, while a new 800 checks 800.
			if (!volume.equals("")) {
				volumeValue = Utils.parseLong(volume);
				if (volumeValue > mVolumeFromEdit) {
					volumeValue = volumeValue - mVolumeFromEdit;
				}
			}
		} else {
			volume = mOrderRequest.volume;
			accountNo = mOrderRequest.accountNo;
			symbol = mOrderRequest.secSymbol;
			price = mOrderRequest.price;
			conprice = mOrderRequest.conPrice;

			if (!volume.equals("")) {
				// New orders validate the full volume typed.
				volumeValue = Utils.parseLong(volume);
			}
		}

		long priceValue = Utils.parseLong(price);

		String editingSide;
		// Side letter for the summary line only; the request already carries its own side.
		if (this.mOrderType == 0) {
			editingSide = "B";
		} else {
			editingSide = "S";
		}

		LinearLayout layout = new LinearLayout(MTSHelper.context);
		LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(parms);
		layout.setPadding(15, 2, 2, 2);
		layout.setBackgroundResource(R.color.white);

		TextView txtAcc = initTextViewWithSpannable(MTSHelper.getString(R.string.mts_account_no), accountNo, Color.BLUE);

		TextView txtOrderType;
		int sideColor;
		if (this.mOrderType == 0) {
			sideColor = MTSHelper.getColor(R.color.green_buy);
		} else {
			sideColor = MTSHelper.getColor(R.color.red_sell);
		}
		txtOrderType = initTextViewWithSpannable(MTSHelper.getString(R.string.mts_trading_order_type), Utils.formatSideString(editingSide), sideColor);
		TextView txtSec = initTextViewWithSpannable(MTSHelper.getString(R.string.mts_trading_stock_symbol), symbol, MTSHelper.getColor(R.color.kHighlightTextColor));

		TextView txtPrice;
		// When the parsed price is positive the price line shows the price; otherwise it shows the
		// order type label.
		if (priceValue > 0) {
			txtPrice = initTextViewWithSpannable(MTSHelper.getString(R.string.mts_stock_price), price, Color.BLACK);
		} else {
			txtPrice = initTextViewWithSpannable(MTSHelper.getString(R.string.mts_stock_price), conprice, Color.BLACK);
		}

		TextView txtVol = initTextViewWithSpannable(MTSHelper.getString(R.string.mts_stock_volume), volume, Color.BLACK);
		// The effective-date line joins the from and to texts with an arrow.
		String date = mTxtFromDate.getText().toString() + " => "
				+ mTxtToDate.getText().toString();
		TextView txtDate = initTextViewWithSpannable(MTSHelper.getString(R.string.mts_trading_order_effective_date), date, Color.BLACK);
		txtDate.setTextSize(14);

		TextView txtMatching = initTextViewWithSpannable(
				MTSHelper.getString(R.string.mts_trading_order_matching_type),
				mGalleryMatchingType.getSelectedItem().toString(), Color.BLACK);

		// The order id line comes first and only for edits.
		if (isEditState) {
			TextView txtOrderID = initTextViewWithSpannable(MTSHelper.getString(R.string.mts_trading_order_id_short), mOrderId, Color.BLACK);
			layout.addView(txtOrderID, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		layout.addView(txtAcc, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.addView(txtOrderType, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.addView(txtSec, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.addView(txtPrice, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.addView(txtVol, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.addView(txtDate, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.addView(txtMatching, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		// The order type becomes its one-letter code only after validation, because
		// validateLOPrice and validatePrice_TCO compare the readable labels such as "LO" and
		// "ATO". The next tap rebuilds the label from the gallery, so the conversion is never
		// applied to a converted value.
		if (!isEditState) {
			if (this.passOrderValidation(volumeValue)) {
				this.validOrderRequestConPrice();
				this.confirmSend(layout);
			}
		} else {
			if (this.passEditOrderValidation(volumeValue)) {
				validEditOrderRequestConPrice();
				this.confirmSend(layout);
			}
		}
	}

	/**
	 * Maps the order type of the new order request to the single-character
	 * code sent to the API (LO and unknown types become a space).
	 **/
	private void validOrderRequestConPrice() {
		// Upper-cases first and accepts either a label or a code, so a value already converted
		// maps to itself: "ato" and "A" both become "A".
		String conPrice = this.mOrderRequest.conPrice.toUpperCase();
		if (conPrice.equals("ATO") || conPrice.equals("A")) {
			this.mOrderRequest.conPrice = "A";
		} else if (conPrice.equals("MP") || conPrice.equals("M")) {
			this.mOrderRequest.conPrice = "M";
		} else if (conPrice.equals("ATC") || conPrice.equals("C")) {
			this.mOrderRequest.conPrice = "C";
		} else if (conPrice.equals("MOK") || conPrice.equals("O")) {
			this.mOrderRequest.conPrice = "O";
		} else if (conPrice.equals("MAK") || conPrice.equals("K")) {
			this.mOrderRequest.conPrice = "K";
		} else if (conPrice.equals("SBO") || conPrice.equals("S")) {
			this.mOrderRequest.conPrice = "S";
		} else if (conPrice.equals("OBO") || conPrice.equals("B")) {
			this.mOrderRequest.conPrice = "B";
		} else if (conPrice.equals("PLO") || conPrice.equals("P")) {
			this.mOrderRequest.conPrice = "P";
		} else if (conPrice.equals("SO>") || conPrice.equals("<")) {
			this.mOrderRequest.conPrice = "<";
		} else if (conPrice.equals("SO<") || conPrice.equals(">")) {
			this.mOrderRequest.conPrice = ">";
		} else if (conPrice.equals("MTL") || conPrice.equals("M")) {
			this.mOrderRequest.conPrice = "M";
		} else if (conPrice.equals("IO") || conPrice.equals("I")) {
			this.mOrderRequest.conPrice = "I";
		} else {
			this.mOrderRequest.conPrice = " ";
		}
	}

	/**
	 * Maps the order type of the change order request to the single-character
	 * code sent to the API (LO and unknown types become a space).
	 **/
	private void validEditOrderRequestConPrice() {
		// Same mapping as validOrderRequestConPrice, applied to newConPrice of the change request.
		String conPrice = this.mEditOrderRequest.newConPrice.toUpperCase();
		if (conPrice.equals("ATO") || conPrice.equals("A")) {
			this.mEditOrderRequest.newConPrice = "A";
		} else if (conPrice.equals("MP") || conPrice.equals("M")) {
			this.mEditOrderRequest.newConPrice = "M";
		} else if (conPrice.equals("ATC") || conPrice.equals("C")) {
			this.mEditOrderRequest.newConPrice = "C";
		} else if (conPrice.equals("MOK") || conPrice.equals("O")) {
			this.mEditOrderRequest.newConPrice = "O";
		} else if (conPrice.equals("MAK") || conPrice.equals("K")) {
			this.mEditOrderRequest.newConPrice = "K";
		} else if (conPrice.equals("SBO") || conPrice.equals("S")) {
			this.mEditOrderRequest.newConPrice = "S";
		} else if (conPrice.equals("OBO") || conPrice.equals("B")) {
			this.mEditOrderRequest.newConPrice = "B";
		} else if (conPrice.equals("PLO") || conPrice.equals("P")) {
			this.mEditOrderRequest.newConPrice = "P";
		} else if (conPrice.equals("SO>") || conPrice.equals("<")) {
			this.mEditOrderRequest.newConPrice = "<";
		} else if (conPrice.equals("SO<") || conPrice.equals(">")) {
			this.mEditOrderRequest.newConPrice = ">";
		} else if (conPrice.equals("MTL") || conPrice.equals("M")) {
			this.mEditOrderRequest.newConPrice = "M";
		} else if (conPrice.equals("IO") || conPrice.equals("I")) {
			this.mEditOrderRequest.newConPrice = "I";
		} else {
			this.mEditOrderRequest.newConPrice = " ";
		}
	}

	private TextView initTextViewWithSpannable(String title, String content,
			int color) {
		// The first occurrence of content is made bold and coloured. For title "Price" and content
		// "25.3", the spans cover indexes 7 to 11, end exclusive. If content also appears inside
		// the title, the spans fall on the title.
		String result = title + ": " + content;
		int index = result.indexOf(content);
		SpannableString span = new SpannableString(result);
		span.setSpan(new ForegroundColorSpan(color), index, index + content.length(), 0);
		span.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), index, index + content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		TextView tv = new TextView(MTSHelper.context);
		tv.setText(span, TextView.BufferType.SPANNABLE);
		tv.setTextSize(15);
		return tv;
	}

	private void sendOrder() {
		// Every field is read from the form at send time, so changes made after an earlier tap are
		// picked up. stockInfoModel must already be loaded for the current symbol.
		this.mOrderRequest.secSymbol = mTxtSymbol.getText().toString();

		this.mOrderRequest.customerId = AccountManager.getInstance().getLoggedUserName();

		mOrderRequest.market = stockInfoModel.market;
		String side = (mOrderType == 0) ? "B" : "S";
		mOrderRequest.side = side;
		// The price goes back to plain decimal text via convertToOriginalDecimal. conPrice holds
		// the gallery label until validOrderRequestConPrice converts it.
		this.mOrderRequest.price = Utils.convertToOriginalDecimal(mTxtPrice.getText().toString());
		this.mOrderRequest.volume = String.valueOf(mTxtVolume.getText().toString());
		mOrderRequest.accountNo = mLsAccount.get(mGalleryAccountNo.getSelectedItemPosition());
		mOrderRequest.conPrice = mLsOrderType.get(mGalleryOrderType.getSelectedItemPosition());
		// The PIN is taken from txtPinCode here and checked last in the validation chain.
		mOrderRequest.orderPin = txtPinCode.getText().toString();
		mOrderRequest.beginEffectiveDate = Utils.parseDate(this.mTxtFromDate.getText().toString());
		mOrderRequest.endEffectiveDate = Utils.parseDate(this.mTxtToDate.getText().toString());
		// Gallery position plus 1 gives the matching type; displayData applies the reverse.
		mOrderRequest.matchType = mGalleryMatchingType.getSelectedItemPosition() + 1;

		showInfoEditOrderDialog(false);
	}

	private void editOrder() {
		// Fills the change request the way sendOrder fills the new one, adding the edited order's
		// id.
		mEditOrderRequest.id = this.mOrderId;
		mEditOrderRequest.newSecSymbol = mTxtSymbol.getText().toString();
		this.mEditOrderRequest.customerId = AccountManager.getInstance().getLoggedUserName();
		mEditOrderRequest.market = stockInfoModel.market;
		String side = (mOrderType == 0) ? "B" : "S";
		mEditOrderRequest.newSide = side;
		this.mEditOrderRequest.newPrice = Utils.convertToOriginalDecimal(mTxtPrice.getText().toString());
		this.mEditOrderRequest.newVolume = String.valueOf(mTxtVolume.getText().toString());
		mEditOrderRequest.accountNo = mLsAccount.get(mGalleryAccountNo.getSelectedItemPosition());
		mEditOrderRequest.newConPrice = mLsOrderType.get(mGalleryOrderType.getSelectedItemPosition());
		mEditOrderRequest.orderPin = txtPinCode.getText().toString();
		mEditOrderRequest.newBeginEffectiveDate = Utils.parseDate(this.mTxtFromDate.getText().toString());
		mEditOrderRequest.newEndEffectiveDate = Utils.parseDate(this.mTxtToDate.getText().toString());
		mEditOrderRequest.newmatchType = mGalleryMatchingType.getSelectedItemPosition() + 1;

		String requestSymbol = mTxtSymbol.getText().toString();
		if (requestSymbol != null && !requestSymbol.equals(requestSymbol.toUpperCase())) {
			requestSymbol = requestSymbol.toUpperCase();
		}

		showInfoEditOrderDialog(true);
	}

	private void setTextDateTime() {
		int inDay;
		int inMonth;
		int inYear;
		if (this.mIsFromDate) {
			// Split to get information of day, month, year
			String[] date = this.mTxtFromDate.getText().toString().split("/");
			if (date.length != 3) {
				if (this.orderInfo != null) {
					mTxtFromDate.setText(Utils.convertRestDateTime(orderInfo.beginEffectiveDate));
				} else {
					mTxtFromDate.setText(Utils.getCurrentDate());
				}
				return;
			}

			// Separate day, month, year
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
			// Split to get information of day, month, year
			String[] date = this.mTxtToDate.getText().toString().split("/");
			if (date.length != 3) {
				if (this.orderInfo != null) {
					mTxtToDate.setText(Utils.convertRestDateTime(orderInfo.endEffectiveDate));
				} else {
					mTxtToDate.setText(Utils.getCurrentDate());
				}
				return;
			}

			// Separate day, month, year
			if (AppConfig.getInstance().resolveLangId() == 1) {
				inDay = Integer.parseInt(date[0]);
				inMonth = Integer.parseInt(date[1]);
				inYear = Integer.parseInt(date[2]);
			} else {
				inDay = Integer.parseInt(date[1]);
				inMonth = Integer.parseInt(date[0]);
				inYear = Integer.parseInt(date[2]);
			}
		}

		// The layout is lifted by 90 px before the picker opens; hideDateTime undoes this through
		// unshiftUpLayout.
		this.mHeightShiftUp = 90;
		this.shiftUpLayout();
		mDateTimePicker.initData(inDay, inMonth, inYear);
		mDateTimePicker.showDatePicker();
	}

	private void calculateVolume(boolean isPlus) {
		setSelectedRowBackground(1);

		String strPos = mTxtVolume.getText().toString();
		long currentVolume = Utils.parseLong(strPos);
		long resultVolume;
		// Increase adds the step unless the result would exceed 12 digits, then caps at
		// mMaxVolume: 990 with step 100 gives 1090.
		if (isPlus) {
			resultVolume = currentVolume + (long) mStepVolume;
			strPos = String.valueOf(resultVolume);
			if (strPos.length() <= 12) {
				currentVolume = resultVolume;
			}
			if (currentVolume >= mMaxVolume) {
				currentVolume = (long) mMaxVolume;
			}
		} else {
			// Decrease volume
			if (currentVolume > Math.max(mMinVolume, mStepVolume)) {
				resultVolume = currentVolume - (long) mStepVolume;
			} else {
				resultVolume = (long) mMinVolume;
			}
			currentVolume = resultVolume;
		}

		strPos = String.valueOf(currentVolume);
		mTxtVolume.setText(strPos);
		mTxtVolume.setSelection(mTxtVolume.getText().toString().length());
		// The total is recomputed for the new volume.
		notifyData(NEED_CALC_TOTAL_VAL);
	}

	private void calculatePrice(boolean isPlus) {
		// The formatted text is kept in a field, because the increase path falls back to it when
		// the new text is too long.
		valuePrice = mTxtPrice.getText().toString();
		setSelectedRowBackground(2);

		// BigDecimal avoids binary rounding of the 0.1 step: 25.3 plus 0.1 is exactly 25.4.
		BigDecimal priceDecimal = new BigDecimal(Utils.convertToOriginalDecimal(valuePrice));
		BigDecimal stepDecimal = new BigDecimal("0.1");
		if (isPlus) {
			// Increase 0.1
			BigDecimal sumPrice = priceDecimal.add(stepDecimal);
			String result = Utils.formatStockPrice(sumPrice);
			// A result longer than 12 characters is dropped and the old text stays.
			if (result.length() <= 12) {
				valuePrice = result;
			}
			if (valuePrice.equals(MTSHelper.getString(R.string.mts_empty_string))) {
				mTxtPrice.setText(Utils.formatStockPrice_WithZero(0));
			} else {
				mTxtPrice.setText(valuePrice);
			}
		} else {
			// Decrease 0.1
			double currentStockPrice = Double.parseDouble(Utils.convertToOriginalDecimal(valuePrice));
			// Prices below 0.1 are set to zero, and the method returns before mPrice and the total
			// are updated.
			if (currentStockPrice < 0.1) {
				mTxtPrice.setText(Utils.formatStockPrice_WithZero(0));
				return;
			}
			BigDecimal diffPrice = priceDecimal.subtract(stepDecimal);
			valuePrice = Utils.formatStockPrice(diffPrice);

			if (valuePrice.equals(MTSHelper.getString(R.string.mts_empty_string))) {
				mTxtPrice.setText(Utils.formatStockPrice_WithZero(0));
			} else {
				mTxtPrice.setText(valuePrice);
			}
		}
		// mPrice follows the new price, so switching back to LO restores it.
		mPrice = Double.parseDouble(Utils.convertToOriginalDecimal(valuePrice));
		mTxtPrice.setSelection(mTxtPrice.getText().toString().length());
		notifyData(NEED_CALC_TOTAL_VAL);
	}

	private void stepSymbol(boolean isNext) {
		setSelectedRowBackground(0);

		// There is nothing to step through without symbols, and a typed symbol that is not in the
		// list is left alone.
		if (mLsSymbol == null || mLsSymbol.size() == 0) {
			return;
		}

		String sym = mTxtSymbol.getText().toString();
		if (sym != null && !sym.equals(sym.toUpperCase())) {
			sym = sym.toUpperCase();
		}
		int index = mLsSymbol.indexOf(sym);
		if (index == -1) {
			return;
		}
		// Next wraps from the last symbol to the first.
		if (isNext) {
			if (index >= 0) {
				index++;
				if (index == mLsSymbol.size()) {
					index = 0;
				}
			}
		} else {
			if (index > 0) {
				index = index - 1;
				if (index < 0) {
					index = mLsSymbol.size() - 1;
				}
			}
		}
		mSymbol = mLsSymbol.get(index);

		// Setting the text also fires onTextChangeSymbol, which reloads order types and balances
		// for the new symbol.
		mTxtSymbol.setText(mSymbol);
		setupStockInfo(mSymbol);
	}

	// Price validation for TCO orders
	private boolean validatePrice_TCO(String symbol, double price, String orderType, double volume) {
		// Flags and the market code are read once. hoseMarketInfoModel must have been loaded by
		// selectedInfo before ATO, ATC or MP orders are checked.
		boolean isEnableMP = BuildConfig.getInstance().EnableMP;
		boolean isEnableNightOrder = BuildConfig.getInstance().enableNightOrder;
		boolean checkATC = BuildConfig.getInstance().checkATC;
		String market = StockDataManager.getInstance().determineMarketCodeForSymbol(symbol);

		// LO orders need a positive price, whatever the step rules are.
		if ((orderType.equals("LO")) && (price <= 0)) {
			String errContent = getString(R.string.ECI004);
			Utils.showErrorMessage(errContent);
			return false;
		} else {
			// New Price Step Validation
			if (Enums.enableNewStepPricevalidation) {
				if (orderType.equals("LO")) {
					TF_OE_StockInfo stockInfo;
					stockInfo = StockDataManager.getInstance().transformToStockInfo(symbol);
					String errContent = Utils.checkCellAndFloorPrice(stockInfo, price, market);
					if (errContent.length() > 0) {
						Utils.showErrorMessage(errContent);
						return false;
					}
					// Check for price step validation for stock LO order
					errContent = Utils.checkPriceStep(price, volume, market, stockInfoModel.stockType, false);
					if (errContent.length() > 0) {
						Utils.showErrorMessage(errContent);
						return false;
					}
				}
			} else {
				// The older rules apply to limit-type orders only when MP is enabled. A zero price
				// fails, then the allowed tick depends on the market.
				if (!orderType.equals("ATO") && !orderType.equals("ATC") && isEnableMP && !orderType.equals("MP")) {
					// vl is the price times 1000 truncated to a whole number. 25.35 gives 25350,
					// which fails the multiple-of-100 rule below.
					float vl = (long) ((float) price * 1000);
					if (price == 0) {
						String errContent = MTSHelper.getString(R.string.ECI006);
						Utils.showErrorMessage(errContent);
						
						return false;
						
					} else if (market == "N") {
						if (vl % 100 != 0) {
							String errContent = MTSHelper.getString(R.string.ECI021);
							Utils.showErrorMessage(errContent);
							return false;
						}
					} else if (market == "U") {
						if (vl % 100 != 0) {
							String errContent = MTSHelper.getString(R.string.ECI025);
							Utils.showErrorMessage(errContent);
							
							return false;
						}
					} else if (market == "O") {
						if ((vl < 50000) && (vl % 100 != 0)) {
							String errContent = MTSHelper.getString(R.string.ECI022);
							Utils.showErrorMessage(errContent);
							
							return false;
						} else if ((vl > 100000) && (vl % 1000 != 0)) {
							String errContent = MTSHelper.getString(R.string.ECI024);
							Utils.showErrorMessage(errContent);
							
							return false;
						} else if ((vl > 50000) && (vl % 500 != 0)) {
							String errContent = MTSHelper.getString(R.string.ECI023);
							Utils.showErrorMessage(errContent);
							
							return false;
						}
					} else {
						// get stock info to validate step price
						TF_OE_StockInfo stockInfo = StockDataManager.getInstance().transformToStockInfo(symbol);
						if (stockInfo == null) {
							return false;
						} else {
							String errContent = Utils.checkCellAndFloorPrice(stockInfo, price, market);
							if (!errContent.equals("")) {
								Utils.showErrorMessage(errContent);
								return false;
							}
						}
					}
				} else if (orderType.equals("ATO") || orderType.equals("ATC") || orderType.equals("MP")) {
					// ATO, ATC and MP are refused on markets N and U.
					if (market == "N") {
						String errContent = MTSHelper.getString(R.string.ECI025);
						Utils.showErrorMessage(errContent);

						return false;
					} else if (market == "U") {
						String errContent = MTSHelper.getString(R.string.ECI026);
						Utils.showErrorMessage(errContent);

						return false;
					}

					// Session checks use the letters in hoseMarketInfoModel's webTradingStatus and
					// marketStatus. ATC is checked only when checkATC is on, MP only when MP is
					// enabled.
					if (orderType.equals("ATO")) {
						if (hoseMarketInfoModel.webTradingStatus.equals("O") && hoseMarketInfoModel.marketStatus.equals("P")) {
							String errContent = MTSHelper.getString(R.string.ECI028);
							Utils.showErrorMessage(errContent);
							return false;
						} else if (!hoseMarketInfoModel.marketStatus.equals("P") && !hoseMarketInfoModel.marketStatus.equals("S") && hoseMarketInfoModel.marketStatus.equals("K")
								&& !hoseMarketInfoModel.webTradingStatus.equals("N") && isEnableNightOrder) {

							String errContent = MTSHelper.getString(R.string.ECI026);
							Utils.showErrorMessage(errContent);

							return false;

						}
					} else if (orderType.equals("ATC")) {
						if (checkATC) {
							if ((isEnableNightOrder && !hoseMarketInfoModel.marketStatus.equals("A")) || (!hoseMarketInfoModel.webTradingStatus.equals("B") && !hoseMarketInfoModel.marketStatus.equals("A") && hoseMarketInfoModel.marketStatus.equals("K")
									&& !hoseMarketInfoModel.webTradingStatus.equals("N") && isEnableNightOrder)) {
								String errContent = MTSHelper.getString(R.string.ECI027);
								Utils.showErrorMessage(errContent);
								return false;
							}
						}
					} else if (isEnableMP) {
						if (orderType.equals("MP")) {
							if (!hoseMarketInfoModel.webTradingStatus.equals("O") && !hoseMarketInfoModel.marketStatus.equals("O")) {
								if (hoseMarketInfoModel.marketStatus.equals("K") && !hoseMarketInfoModel.webTradingStatus.equals("N") && isEnableNightOrder) {
									String errContent = MTSHelper.getString(R.string.ECI231);
									Utils.showErrorMessage(errContent);

									return false;
								}
							}
						}
					}
				}
			}
		}
		return true;
	}

	private boolean validateLOPrice(String symbol, double price, String orderType) {
		// Non-LO orders must carry no price and LO orders a non-zero one; ATO with 25.3 fails with
		// ECI006.
		if (!orderType.equals("LO") && price > 0) {
			Utils.showErrorMessage(MTSHelper.getString(R.string.ECI006));
			return false;
		} else if (orderType.equals("LO")) {
			if (price == 0) {
				Utils.showErrorMessage(MTSHelper.getString(R.string.ECI006));
				return false;
			} else {
				String str_market = StockDataManager.getInstance().determineMarketCodeForSymbol(symbol);
				double ceilPrice = 0;
				double floorPrice = 0;

				// get stock info to validate step price
				TF_OE_StockInfo stockInfo = StockDataManager.getInstance().transformToStockInfo(symbol);
				// Missing stock info returns false without a message.
				if (stockInfo == null) {
					return false;
				} else {
					ceilPrice = stockInfo.ceilingPrice;
					floorPrice = stockInfo.floorPrice;
				}

				float vl = (long) ((float) price * 1000);
				// A zero ceiling or floor disables that bound.
				if ((ceilPrice > 0) && (price > ceilPrice)) {
					Utils.showErrorMessage(MTSHelper
							.getString(R.string.ECI008));
					return false;
				} else if ((floorPrice > 0) && (price < floorPrice)) {
					Utils.showErrorMessage(MTSHelper
							.getString(R.string.ECI009));
					return false;
				} else if (Enums.enableNewStepPricevalidation) {
					return true; // validatePrice_TCO checks the server's price steps
				} else if (str_market == "N") {
					if (vl % 100 != 0) {
						Utils.showErrorMessage(MTSHelper
								.getString(R.string.ECI021));
						return false;
					}
				} else if (str_market == "U") {
					if (vl % 100 != 0) {
						Utils.showErrorMessage(MTSHelper
								.getString(R.string.ECI225));
						return false;
					}
				} else if (str_market == "O") {
					if ((vl < 50000) && (vl % 100 != 0)) {
						Utils.showErrorMessage(MTSHelper
								.getString(R.string.ECI022));
						return false;
					} else {
						if ((vl > 100000) && (vl % 1000 != 0)) {
							Utils.showErrorMessage(MTSHelper
									.getString(R.string.ECI024));
							return false;
						} else {
							if ((vl > 50000) && (vl % 500 != 0)) {
								Utils.showErrorMessage(MTSHelper
										.getString(R.string.ECI023));
								return false;
							}
						}
					}
				}
			}
		}
		return true;
	}

	private void confirmSend(LinearLayout layout) {
		String tmpTitle = MTSHelper.getString(R.string.ConfirmTitle);
		// The dialog is built on MTSHelper.context, with the summary layout as its body.
		AlertDialog.Builder alert = new AlertDialog.Builder(MTSHelper.context);
		alert.setTitle(tmpTitle);
		alert.setView(layout);

		// The positive slot carries the cancel label and only closes. The negative slot carries
		// the place or edit label and starts the request.
		alert.setPositiveButton(
				MTSHelper.getString(R.string.mts_cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// canceled.
						dialog.cancel();
					}
				});

		// Which request is sent follows mIsEditState at the moment the dialog is built.
		if (this.mIsEditState) {
			alert.setNegativeButton(
					MTSHelper.getString(R.string.mts_trading_order_edit),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							sendEditOrder();
						}
					});
		} else {
			alert.setNegativeButton(
					MTSHelper.getString(R.string.mts_trading_order_place),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							sendAction();
						}
					});
		}

		alert.show();
	}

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
						// canceled.
						dialog.cancel();
						// Agreeing after an edit leaves edit mode and shows the send panel again.
						if (mIsEditState) {
							mIsEditState = false;
							displaySendOrEditOrder();
						}

					}
				});

		// This handler is empty, so the button only closes the dialog.
		alert.setNegativeButton(
				MTSHelper.getString(R.string.mts_trading_order_management),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				});

		alert.show();
	}

	/**
	 * Runs the checks in order and stops at the first failure: symbol, total volume (any error
	 * text fails), volume against can-buy or available stock, LO price, TCO price rules, date
	 * range, start date, and the PIN.
	 */
	private boolean passOrderValidation(long volume) {
		// check symbol
		if (!Utils.validateSymbol(this.mOrderRequest.secSymbol, mOrderRequest.side, volume)) {
			return false;
		} else {
			String errMsg = Utils.checkValidationTotalVolumn(volume,
					mOrderRequest.conPrice, mOrderRequest.market);
			if (errMsg != null) {
				// show error message
				MTSHelper.showError(errMsg);
				return false;
			} else {
				// The account type comes from the account record, and parseStockAvailable cleans
				// the available-stock text before it is compared.
				TF_AM_AI_AccountListResult2 accDTO = AccountManager.getInstance().getAccount(mOrderRequest.accountNo);
				if (!Utils.validateVolumeTCO(volume,
						mTxtVolumeCanBuy.getText().toString(),
						parseStockAvailable(mTxtStockAvailable.getText().toString()),
						mOrderRequest.side,
						mOrderRequest.accountNo,
						accDTO.accountType)) {
					return false;
				} else {

					if (!validateLOPrice(mOrderRequest.secSymbol, Utils.parseDouble(mOrderRequest.price), mOrderRequest.conPrice)) {
						return false;
					} else {
						if (!validatePrice_TCO(mOrderRequest.secSymbol,
								Utils.parseDouble(mOrderRequest.price),
								mOrderRequest.conPrice, volume)) {
							return false;
						} else {
							// The same current time is appended to both dates, so only the dates
							// decide the range check.
							String fromDate = mTxtFromDate.getText().toString() + " " + Utils.getCurrentTime();
							String toDate = mTxtToDate.getText().toString()
									+ " " + Utils.getCurrentTime();
							if (!Utils.validateFrom_ToDate(fromDate, toDate)) {
								return false;
							} else {
								// Validate from - todate with current date
								if (!Utils.isAllowToOrderCOO_TCO(fromDate)) {
									return false;
								} else {
									if (!Utils.validatePin(txtPinCode.getText()
											.toString())) {
										return false;
									}
								}
							}
						}
					}

				}
			}
		}
		return true;
	}

	/**
	 * Same chain as passOrderValidation, run on the change request. It has no total-volume check
	 * and passes the available-stock text as the label shows it.
	 */
	private boolean passEditOrderValidation(long volume) {
		if (!Utils.validateSymbol(this.mEditOrderRequest.newSecSymbol,
				this.mEditOrderRequest.newSide, volume)) {
			return false;
		} else {
			TF_AM_AI_AccountListResult2 accDTO = AccountManager.getInstance()
					.getAccount(mEditOrderRequest.accountNo);
			if (!Utils.validateVolumeTCO(volume, mTxtVolumeCanBuy.getText()
					.toString(), mTxtStockAvailable.getText().toString(),
					this.mEditOrderRequest.newSide,
					mEditOrderRequest.accountNo, accDTO.accountType)) {
				return false;
			} else {
				if (!validateLOPrice(this.mEditOrderRequest.newSecSymbol,
						Utils.parseDouble(this.mEditOrderRequest.newPrice),
						this.mEditOrderRequest.newConPrice)) {
					return false;
				} else {
					if (!validatePrice_TCO(
							this.mEditOrderRequest.newSecSymbol,
							Utils.parseDouble(this.mEditOrderRequest.newPrice),
							this.mEditOrderRequest.newConPrice, volume)) {
						return false;
					} else {
						String fromDate = mTxtFromDate.getText().toString()
								+ " " + Utils.getCurrentTime();
						String toDate = mTxtToDate.getText().toString() + " "
								+ Utils.getCurrentTime();
						if (!Utils.validateFrom_ToDate(fromDate, toDate)) {
							return false;
						} else {
							// Validate from - todate with current date
							if (!Utils.isAllowToOrderCOO_TCO(fromDate)) {
								return false;
							} else {
								if (!Utils.validatePin(txtPinCode.getText()
										.toString())) {
									return false;
								}
							}
						}
					}
				}
			}
		}
		return true;
	}

	private String parseStockAvailable(String val) {
		// A dash means nothing is available and becomes 0. Thousands commas are removed, so 1,200
		// becomes 1200.
		if (val.equals("-")) {
			val = "0";
		} else if (val.contains(","))
			val = val.replace(",", "");
		return val;
	}

	/**
	 * Loads stock information.
	 */
	private void loadStockInfo() {
		// Order types are rebuilt for the new symbol's market before stock info and balances are
		// requested.
		loadOrderType();
		loadBalancesIfRequire();
	}

	private double parseDouble(Editable text) {
		// A null or empty field gives 0, and a comma is the decimal mark, so "38,35" becomes
		// 38.35.
		return (text != null && !"".equals(text.toString())) ? Utils.parseDouble(text.toString()) : 0.0;
	}

	/**
	 * Changes UI depending on order side
	 *
	 * @param isBuyState
	 *            true if buy order state
	 */
	private void displayFieldYAccountChange(boolean isBuyState) {
		// At account position 0, limited buy and margin stay hidden; buy shows volume-can-buy and
		// buy credit, sell shows available stock. Other accounts also show limited buy and margin
		// on the buy side. updatePowerBuySell sets the same two rows, so whichever runs last wins.
		if (mGalleryAccountNo.getSelectedItemPosition() == 0) {
			mRlLimitedBuy.setVisibility(View.GONE);
			mRLMargin.setVisibility(View.GONE);

			if (!isBuyState) {
				rlVolumeCanBuy.setVisibility(View.GONE);
				rlAvailableStock.setVisibility(View.VISIBLE);
				mRlBuyCredit.setVisibility(View.GONE);
			} else {
				rlVolumeCanBuy.setVisibility(View.VISIBLE);
				rlAvailableStock.setVisibility(View.GONE);
				mRlBuyCredit.setVisibility(View.VISIBLE);

			}
		} else {
			if (!isBuyState) {
				mRlLimitedBuy.setVisibility(View.GONE);
				mRLMargin.setVisibility(View.GONE);

				rlVolumeCanBuy.setVisibility(View.GONE);
				rlAvailableStock.setVisibility(View.VISIBLE);
				mRlBuyCredit.setVisibility(View.GONE);

			} else {
				mRlLimitedBuy.setVisibility(View.VISIBLE);
				mRLMargin.setVisibility(View.VISIBLE);

				rlVolumeCanBuy.setVisibility(View.VISIBLE);
				mRlBuyCredit.setVisibility(View.VISIBLE);
				rlAvailableStock.setVisibility(View.GONE);
			}
		}
	}

	private void hideVirtualKeyboard() {
		// Switches the window to adjust-resize mode and hides the soft keyboard using mainView's
		// window token.
		InputMethodManager imm = (InputMethodManager) MTSHelper.context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		imm.hideSoftInputFromWindow(mainView.getWindowToken(), 0);
	}

	private void changelandscape() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
	}

	private void hideStandardKeyboard(EditText v, MotionEvent event) {

		this.hideVirtualKeyboard();
		// The input type is cleared only while the touch is handled. The field moves its cursor
		// without opening the soft keyboard, then gets its input type back.
		int inType = v.getInputType(); // backup the input type
		v.setInputType(InputType.TYPE_NULL); // disable soft input
		v.onTouchEvent(event); // call native handler
		v.setInputType(inType); // restore input type
		// The volume field's cursor is moved to the end of its text.
		String strPos = mTxtVolume.getText().toString();
		if (strPos != null && strPos.length() > 0) {
			mTxtVolume.setSelection(strPos.length());
		}

		// Reset the symbol row background
		layoutSymbol.setBackgroundColor(MTSHelper.getColor(R.color.bg_watch_list_stock));
	}

	private void setSelectedRowBackground(int index) {
		// All five rows are reset first so only one stays highlighted: 0 symbol, 1 volume, 2
		// price, 3 PIN, 4 date; any other index clears them all.
		int tempColor = getResources().getColor(R.color.bg_watch_list_stock);
		layoutSymbol.setBackgroundColor(tempColor);
		layoutVolume.setBackgroundColor(tempColor);
		layoutPrice.setBackgroundColor(tempColor);
		layoutDate.setBackgroundColor(tempColor);
		layoutPinCode.setBackgroundColor(tempColor);
		tempColor = getResources().getColor(R.color.highlight_row);
		switch (index) {
		case 0:
			layoutSymbol.setBackgroundColor(tempColor);
			break;
		case 1:
			layoutVolume.setBackgroundColor(tempColor);
			break;
		case 2:
			layoutPrice.setBackgroundColor(tempColor);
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

	@Override
	protected void handleEdtPinCodeGetFocus() {
		// The PIN row is highlighted and the numeric keypad hidden while the PIN field has focus.
		setSelectedRowBackground(3);
		mNumericKeyboard.hideNumericKeyboard();
	}

	// ===========================================================
	// Listener
	// ===========================================================
	private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Date fields highlight the date row and hide the keypad when they gain focus.
			if (hasFocus) {
				setSelectedRowBackground(4);
				mNumericKeyboard.hideNumericKeyboard();
			}
		}
	};

	private View.OnTouchListener onTouch = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean isHandle = false;
			int id = v.getId();
			if (id == R.id.txtSym_tf_coo_tco) {
				setSelectedRowBackground(0);
			} else if (id == R.id.txtVol_tf_coo_tco) {
				// On release, the volume field sets keypad steps of ±1000, ±500 and ±100 from base
				// 0; returning true consumes the touch.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					mNumericKeyboard.hideNumericKeyboard();
					hideStandardKeyboard((EditText) v, event);
					setSelectedRowBackground(1);
					mNumericKeyboard.updateValue(1000, 500, 100, -1000, -500, -100, 0);
					isHandle = true;
				}
			} else if (id == R.id.txtPrice_tf_coo_tco) {
				mNumericKeyboard.hideNumericKeyboard();
				String ordType = mLsOrderType.get(mGalleryOrderType.getSelectedItemPosition());
				// For any type but LO the touch is consumed, so the price cannot be edited. On
				// release the keypad steps are ±0.5, ±0.2 and ±0.1 from the last price, or from
				// prior close when the last price is 0.
				if (!ordType.equals("LO")) {
					isHandle = true;
				}

				if (event.getAction() == MotionEvent.ACTION_UP) {
					hideStandardKeyboard((EditText) v, event);
					setSelectedRowBackground(2);
					if (mLastPrice == 0) {
						mNumericKeyboard.updateValue(0.5, 0.2, 0.1, -0.5, -0.2, -0.1, mPriorClose);
					} else {
						mNumericKeyboard.updateValue(0.5, 0.2, 0.1, -0.5, -0.2, -0.1, mLastPrice);
					}
					isHandle = true;
				}
			} else if (id == R.id.edittext_stocksymbol_tf_oe_buy_sell) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					setSelectedRowBackground(0);
				}
			}

			return isHandle;
		}
	};

	private TextWatcher onTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Every change to price or volume recomputes the total.
			notifyData(NEED_CALC_TOTAL_VAL);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};
	private TextWatcher onTextChangeSymbol = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Only a complete known symbol triggers a reload; partial typing does nothing.
			if (mLsSymbol.contains(s.toString().toUpperCase())) {
				mSymbol = s.toString().toUpperCase();
				loadStockInfo();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String text = s.toString();
			// Forces upper case. Setting the text re-enters this watcher, which then stops because
			// the text is already upper case.
			if (!text.equals(text.toUpperCase())) {
				text = text.toUpperCase();
				mTxtSymbol.setText(text);
				mTxtSymbol.setSelection(text.length());
			}
		}
	};
	private TextView.OnEditorActionListener onKeyDone = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// 6 is EditorInfo.IME_ACTION_DONE: Done hides the keyboard and consumes the action,
			// and other actions pass through.
			if (actionId == 6) {
				hideVirtualKeyboard();
			} else {
				return false;
			}
			return true;
		}
	};
	private AdapterView.OnItemSelectedListener onAccountSelected = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Shows the rows for the current side and reloads balances when the account changes.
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
	private AdapterView.OnItemSelectedListener onItemSelectedGallery = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				String ordType = mLsOrderType.get(position);
				// Non-LO types zero the price and disable the price buttons; LO restores mPrice
				// and enables them.
				if (!ordType.equals("LO")) {
					mTxtPrice.setText(Utils.formatStockPrice_WithZero(0));
					notifyData(NEED_CALC_TOTAL_VAL);
					mBtnPriceDecrease.setEnabled(false);
					mBtnPriceIncrease.setEnabled(false);
				} else {
					mTxtPrice.setText(Utils.formatStockPrice_WithZero(mPrice));
					mBtnPriceDecrease.setEnabled(true);
					mBtnPriceIncrease.setEnabled(true);
				}

			} catch (Exception e) {
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};

	/**
	 * Built with the fragment on the thread that creates it. The API callbacks post messages here,
	 * so dialogs and view changes run on that thread.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == MSG_TOAST) {
				showDialog(msg, null);
			} else if (msg.what == HIDE_LOADING) {
				hideLoadingIndicator();
			} else if (msg.what == SEND_ORDER || msg.what == SEND_EDIT_ORDER) {
				// After a successful send or edit, volume, price and order type are reset, then a
				// dialog offers order management.
				mTxtVolume.setText("0");
				mTxtPrice.setText(Utils.formatStockPrice_WithZero(0));
				mGalleryOrderType.setSelection(0);

				showDialog(msg, new MTSDialog.Listener() {
					@Override
					public void onClicked(int button) {
						// Open order management
						if (button == MTSDialog.BUTTOB_POSITIVE) {
							// The positive button opens TF_COO_Management through
							// MTSMainActivity.switchContent.
							MTSFragment f = new TF_COO_Management();
							MTSMainActivity.switchContent(f, true);
						}
						
					}
				});
			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});

	private void initListener() {
		mTxtFromDate.setOnFocusChangeListener(focusListener);
		mTxtToDate.setOnFocusChangeListener(focusListener);

		mTxtSymbol.setOnTouchListener(onTouch);
		mTxtSymbol.addTextChangedListener(onTextChangeSymbol);
		mTxtSymbol.setOnEditorActionListener(onKeyDone);

		mGalleryAccountNo.setOnItemSelectedListener(onAccountSelected);
		mGalleryOrderType.setOnItemSelectedListener(onItemSelectedGallery);
		mTxtPrice.setFocusable(true);
		mTxtPrice.setOnTouchListener(onTouch);
		mTxtPrice.addTextChangedListener(onTextWatcher);

		mTxtVolume.setFocusable(true);
		mTxtVolume.setOnTouchListener(onTouch);
		mTxtVolume.addTextChangedListener(onTextWatcher);

		// These clicks are handled by view id in onClickInternal.
		mBtnVolIncrease.setOnClickListener(this);
		mBtnVolDecrease.setOnClickListener(this);
		mBtnPriceIncrease.setOnClickListener(this);
		mBtnPriceDecrease.setOnClickListener(this);
		mBtnSendOrder.setOnClickListener(this);

		this.btnStockSymbolRight.setOnClickListener(this);
		this.btnStockSymbolLeft.setOnClickListener(this);
		this.mainView.setOnClickListener(this);
		this.mBtnBuySell.setOnClickListener(this);
		mBtnBack.setOnClickListener(this);
		mBtnFromDate.setOnClickListener(this);
		mBtnToDate.setOnClickListener(this);

		this.mBtnEditOrder.setOnClickListener(this);
		this.mBtnCancel.setOnClickListener(this);
		
		mNumericKeyboard.setOnKeyboardListener(new NumpadKeyboard.IKeyboardAction() {
			@Override
			public void onAction(boolean isValid) {
			}
		});

		// The picker writes the chosen date into the field chosen by mIsFromDate; on hide it
		// lowers the layout again.
		mDateTimePicker
				.registerDateTimeDisplay(new MTSDateTimePicker.IDateTimePicker() {
					@Override
					public void showDateTime(String time) {
						if (mIsFromDate) {
							mTxtFromDate.setText(time);
						} else {
							mTxtToDate.setText(time);
						}
					}

					@Override
					public void hideDateTime() {
						unshiftUpLayout();
					}
				});

		// Touches on the main view and the scroll view hide the keypad but return false, so the
		// touch still reaches them.
		this.mainView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mNumericKeyboard.hideNumericKeyboard();
				return false;
			}
		});
		this.buy_sell_scrollview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mNumericKeyboard.hideNumericKeyboard();
				return false;
			}
		});
		
		this.btnAccountLeftTfCooTco.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Arrow buttons move the gallery one position and stop at the ends instead of
				// wrapping.
				if(mLsAccount != null && mGalleryAccountNo.getSelectedItemPosition() > 0){
					mGalleryAccountNo.setSelection(mGalleryAccountNo.getSelectedItemPosition() - 1);
				}
			}
		});

		this.btnAccountRightTfCooTco.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mLsAccount != null && mGalleryAccountNo.getSelectedItemPosition() < mLsAccount.size() - 1){
					mGalleryAccountNo.setSelection(mGalleryAccountNo.getSelectedItemPosition() + 1);
				}
			}
		});
		
		this.btnOrderTypeRightTfCooTco.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Order-type arrows also recompute the total, because the order type feeds the
				// calculation.
				if(mLsOrderType != null && mLsOrderType.size() > 0 && mLsOrderType.size() > mGalleryOrderType.getSelectedItemPosition() + 1){
					mGalleryOrderType.setSelection(mGalleryOrderType.getSelectedItemPosition() + 1);
					notifyData(NEED_CALC_TOTAL_VAL);
				}
			}
		});
		
		this.btnOrderTypeLeftTfCooTco.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mLsOrderType != null && mLsOrderType.size() > 0 && mGalleryOrderType.getSelectedItemPosition() - 1 >= 0){
					mGalleryOrderType.setSelection(mGalleryOrderType.getSelectedItemPosition() - 1);
					notifyData(NEED_CALC_TOTAL_VAL);
				}
			}
		});
		
		this.btnMatchingTypeRightTfCooTco.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mLsMatchingType != null && mLsMatchingType.size() > 0 && mLsMatchingType.size() > mGalleryMatchingType.getSelectedItemPosition() + 1){
					mGalleryMatchingType.setSelection(mGalleryMatchingType.getSelectedItemPosition() + 1);
				}
			}
		});
		
		this.btnMatchingTypeLeftTfCooTco.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mLsMatchingType != null && mLsMatchingType.size() > 0 && mGalleryMatchingType.getSelectedItemPosition() - 1 >= 0){
					mGalleryMatchingType.setSelection(mGalleryMatchingType.getSelectedItemPosition() - 1);
				}
			}
		});
	}

	private void shiftUpLayout() {
		// A negative top margin lifts the root by mHeightShiftUp pixels, and the bottom margin is
		// set to the same amount.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(mlayoutRoot.getLayoutParams());
		lp.setMargins(0, (-mHeightShiftUp), 0, mHeightShiftUp);
		mlayoutRoot.setLayoutParams(lp);
	}

	private void unshiftUpLayout() {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(mlayoutRoot.getLayoutParams());
		lp.setMargins(0, 0, 0, 0);
		mlayoutRoot.setLayoutParams(lp);
	}

	@Override
	protected void onClickInternal(View v) {
		// Every click first hides both the soft keyboard and the numeric keypad.
		hideVirtualKeyboard();
		mNumericKeyboard.hideNumericKeyboard();
		int id = v.getId();
		if (id == R.id.btn_back_tf_coo_tco) {
			getActivity().onBackPressed();
		} else if (id == R.id.btn_buysell_tf_coo_tco) {
			// Change side
			if (mOrderType == 0) {
				mOrderType = 1;
			} else {
				mOrderType = 0;
				mMaxVolume = 1e50;
			}
			updateOrderLayout();
		} else if (id == R.id.linear_hide_account_stock) {
			setupStockInfo(mTxtSymbol.getText().toString());
			hideVirtualKeyboard();
		} else if (id == R.id.btn_increaseVol_tf_coo_tco) {
			calculateVolume(true);
		} else if (id == R.id.btn_decreaseVol_tf_coo_tco) {
			calculateVolume(false);
		} else if (id == R.id.btn_increasePrice_tf_coo_tco) {
			calculatePrice(true);
		} else if (id == R.id.btn_decreasePrice_tf_coo_tco) {
			calculatePrice(false);
		} else if (id == R.id.btnSendOrder_tf_coo_tco) {
			sendOrder();
		} else if (id == R.id.btn_increaseSymbol_tf_coo_tco) {
			stepSymbol(true);
		} else if (id == R.id.btn_decreaseSymbol_tf_coo_tco) {
			stepSymbol(false);
		} else if (id == R.id.linear_main_buy_sell_stock
				|| id == R.id.mainview_tf_oe_buy_sell_view_controller) {
			mBtnSendOrder.setClickable(true);
		} else if (id == R.id.btn_fromdate_tf_coo_tco) {
			this.mIsFromDate = true;
			setTextDateTime();
		} else if (id == R.id.btn_todate_tf_coo_tco) {
			this.mIsFromDate = false;
			setTextDateTime();
		} else if (id == R.id.btnEditOrder_tf_coo_tco) {
			editOrder();
		} else if (id == R.id.btnCancel_tf_coo_tco) {
			// Cancel leaves edit mode, unlocks the controls and shows the send panel, keeping the
			// form values.
			this.mIsEditState = false;
			enableControl(this.mIsEditState);
			displaySendOrEditOrder();
		}
	}

	private void sendAction() {
		// The flag blocks a second request until a callback clears it; the loading indicator is
		// hidden through HIDE_LOADING.
		if (!isRequesting) {
			isRequesting = true;
			this.showLoadingIndicator();
			TradingAPIClient.getInstance().FO_TF_COO_GTD_NewOrder(mOrderRequest, new APICallBack() {
				@Override
				public void onSuccess(APIResponse response) {
					isRequesting = false;
					mHandler.sendEmptyMessage(HIDE_LOADING);
					// An API error shows its message, and success posts SEND_ORDER, which resets
					// the form. A failed call shows ECI063 instead.
					if (response.hasError()) {
						mHandler.sendMessage(buildMessage(MSG_TOAST, getString(R.string.dialog_title_error), response.getErrorString(), getString(R.string.ok)));
						return;
					} else {
						mHandler.sendMessage(buildMessage(SEND_ORDER, getString(R.string.dialog_title_ok),
								getString(R.string.RejectOrderReasonSuccess), getString(R.string.ok), getString(R.string.order_status)));
					}
				}

				@Override
				public void onFailed(Throwable t) {
					isRequesting = false;
					mHandler.sendEmptyMessage(HIDE_LOADING);
					mHandler.sendMessage(buildMessage(MSG_TOAST, getString(R.string.dialog_title_error), getString(R.string.ECI063), getString(R.string.ok)));
				}
			});
		}
	}

	private void sendEditOrder() {
		// Same flow as sendAction, using the change request and SEND_EDIT_ORDER.
		if (!isRequesting) {
			isRequesting = true;
			this.showLoadingIndicator();
			TradingAPIClient.getInstance().FO_TF_COO_GTD_ChangeOrder(mEditOrderRequest, new APICallBack() {
				@Override
				public void onSuccess(APIResponse response) {
					isRequesting = false;
					mHandler.sendEmptyMessage(HIDE_LOADING);
					if (response.hasError()) {
						mHandler.sendMessage(buildMessage(MSG_TOAST, getString(R.string.dialog_title_error), response.getErrorString(),
								getString(R.string.ok)));

					} else {

						mHandler.sendMessage(buildMessage(
								SEND_EDIT_ORDER,
								getString(R.string.dialog_title_ok),
								getString(R.string.RejectOrderReasonSuccess),
								getString(R.string.ok),
								getString(R.string.order_status)));

					}
				}

				@Override
				public void onFailed(Throwable t) {
					isRequesting = false;
					mHandler.sendEmptyMessage(HIDE_LOADING);
					mHandler.sendMessage(buildMessage(MSG_TOAST, getString(R.string.dialog_title_error), getString(R.string.ECI063), getString(R.string.ok)));
				}
			});
		}
	}
}
