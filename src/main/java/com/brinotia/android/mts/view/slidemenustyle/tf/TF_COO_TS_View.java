/*
 * Builds the screen for placing or changing a trailing-stop conditional order. It fills the form
 * either from an order DTO (edit mode) or from the last viewed symbol (new mode), loads cash and
 * stock balances for the chosen account and symbol, and lets the user step the volume, trailing
 * amount and limit price. Balance and stock-info requests go out through TradingManager keyed by
 * integer tags, and their results, along with local notifications, come back into updateData under
 * the same tags. Sending first copies the form into mOrderRequest or mEditOrderRequest, then
 * validates and shows a confirmation dialog; only that dialog's action button calls
 * TradingAPIClient, and the replies return through mHandler. To open in edit mode, setIsEditState
 * and setEditDto must be called before onActivityCreated.
 */
package com.brinotia.android.mts.view.slidemenustyle.tf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.brinotia.MTS.core.R;
import com.brinotia.MTS.utils.MTSDateTimePicker;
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
import com.brinotia.android.mts.dto.stock.TF_OE_BalanceRequest;
import com.brinotia.android.mts.dto.stock.TF_OE_CashBalance;
import com.brinotia.android.mts.dto.stock.TF_OE_StockBalance;
import com.brinotia.android.mts.dto.stock.TF_OE_StockInfo;
import com.brinotia.android.mts.dto.trading.FO_TF_COO_Get_OrderInfoDTOs;
import com.brinotia.android.mts.dto.trading.FO_TF_COO_TSO_ChangeOrderRequest;
import com.brinotia.android.mts.dto.trading.FO_TF_COO_TSO_NewOrderRequest;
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

/**
 * TF Conditional Order Trailing Stop View
 *
 */
public class TF_COO_TS_View extends MTSFragment{

    /**
     * Arrow buttons that move the account gallery one position left or right; they stop at the
     * first and last entries and do not wrap.
     */
    ImageView btnAccountLeftTfCooTS, btnAccountRightTfCooTS;
    /**
     * Arrow buttons that switch the trailing-amount gallery between its two entries, also without
     * wrapping.
     */
    ImageView btnValueUnitLeftTfCooTS, btnValueUnitRightTfCooTS;
    /**
     * Gallery items in a fixed order: position 0 is the absolute trailing amount and position 1
     * the percent. Requests store position + 1 as the amount type.
     */
    ArrayList<String> lsValueUnit;
    private LinearLayout mlayoutRoot;
    private View view;

    private View layoutDate;
    private View layoutPinCode;
    private ImageButton mBtnFromDate, mBtnToDate;
    private EditText mTxtFromDate, mTxtToDate;
    /**
     * Date picker shared by both date fields; mIsFromDate decides which field receives the chosen
     * date.
     */
    private MTSDateTimePicker mDateTimePicker;
    /**is editable state, or new order state*/
    private boolean mIsEditState;
    /** be used to change from selected date or to selected date*/
    private boolean mIsFromDate;
    private RelativeLayout mainView;
    private LinearLayout layoutSymbol, layoutVolume, layoutPrice, layoutUnit;

    /** MARKET */
    private String editingSymbol;
    /**
     * Symbol shown when the form opens: the edited order's stock, else Enums.lastSymbol, else the
     * first known symbol.
     */
    private String mSymbol;
    private Gallery mGalleryAccountNo, mGalleryValueUnit;
    /**COO symbol*/
    private AutoCompleteTextView mTxtSymbol;
    private RelativeLayout layoutTopTitle;
    private ImageButton btnStockSymbolRight, btnStockSymbolLeft;
    /** ORDER */
    /** -order type = buy order or sell order */
    private int mOrderType;
    /**
     * Volume added or removed by each plus/minus press. It is recomputed from the stock's market
     * on every total-value calculation: 100 for markets N, H and U, otherwise 10.
     */
    private double mStepVolume;
    private double mMinVolume;
    /**
     * Upper bound for the plus button; on the sell side it becomes the sellable volume from the
     * stock balance.
     */
    private double mMaxVolume;

    /**
     * Created lazily by displaySendOrEditOrder; sendOrder fills it from the form before validation
     * reads it.
     */
    private FO_TF_COO_TSO_NewOrderRequest mOrderRequest;
    /**
     * Created lazily by displaySendOrEditOrder in edit mode; editOrder fills it from the form
     * before validation reads it.
     */
    private FO_TF_COO_TSO_ChangeOrderRequest mEditOrderRequest;
    /** TOP */
    /** -title */
    private TextView mTxtOrderTitle;
    private Button mBtnBuySell;
    /** -volume */
    private EditText mTxtVolume;
    private ImageButton mBtnVolIncrease, mBtnVolDecrease;
    /**
     * Volume of the order being edited; showInfoEditOrderDialog validates only the increase above
     * it.
     */
    private long mVolumeFromEdit;
    /** -unit value */
    private EditText mTxtValueUnit, mTxtBuyingPriceValue;
    private TextView mTxtUnit;
    private ImageView mBtnUnitIncrease, mBtnUnitDecrease;
    private ImageView mBtnPriceDecrease, mBtnPriceIncrease;
    private NumpadKeyboard mNumericKeyboard;
    private LinearLayout mLnSendOrder;
    private LinearLayout layoutLandScapeVolume, layoutLandScapePrice;
    /** -price */
    private TextView mTxtPrice;
    private Button mBtnSendOrder, mBtnBack;

    /** RIGHT */
    private Button mBtnEditOrder, mBtnCancel;
    /** -edit button */
    private RelativeLayout mRlEditOrder;
    private TextView lbPurchasing;
    /** -volume can buy */
    private RelativeLayout rlVolumeCanBuy;
    /** -max volume can buy */
    private TextView mTxtVolumeCanBuy;
    /** -available stock */
    private RelativeLayout rlAvailableStock;
    /** -purchase power - available cash */
    private TextView mtxtPurchasePower;
    /** -limited buy - eer */
    private TextView mtxtLimitedBuy;
    /** -margin ratio - margin ratio */
    private TextView mtxtMarginRatioOf;
    /** -avail stock - volume can sell */
    private TextView mTxtStockAvailable;
    /** -ref */
    private TextView mtxtRef;
    private TextView mtxtAvailTitle;
    /** -ceiling */
    private TextView mtxtCeiling;
    /** -floor */
    private TextView mtxtFloor;
    private TextView tvLastPrice;

    private FO_TF_OE_NewOrderRequest requestInfo;
    private Animation animation;
    private Timer mTimer;
    /**
     * Trailing amount loaded from an edited order. It is held until the first unit-gallery
     * selection writes it into the field, and switchUnitValue then resets it to 0.
     */
    private float amtValue;
    /**
     * Account numbers backing the account gallery; gallery positions index directly into this
     * list.
     */
    private ArrayList<String> mLsAccount;

    /** Stock info loaded from the API in the night order session */
    private TF_OE_StockInfo siNoFromAPI;
    private RelativeLayout mRlLimitedBuy, mRLBuyCredit, mRLMargin;

    /**
     * ID of the edited order, copied into the change request and shown first in the confirmation.
     */
    private String mOrderId;

    private ScrollView mBuySellScrollview;

    private TF_OE_CashBalance mCashBalanceModel;
    /**
     * Latest stock balance; its volCanSell caps the sell-side volume and is reapplied when the
     * side is toggled.
     */
    private TF_OE_StockBalance stockBalanceModel;
    /**
     * Stock info of the current symbol. sendOrder, editOrder and validation read its market, so a
     * known symbol must have been set before sending.
     */
    private TF_OE_StockInfo mStockInfoModel;

    /**
     * Pixels by which shiftUpLayout moves the root layout up; each caller sets this value first.
     */
    private int mHeightShiftUp;

    // load data from server.
    private final int LOAD_COO_NO_CASH_BALANCE_DATA = 0;
    private final int LOAD_COO_NO_STOCK_BALANCE_DATA = 1;
    private final int LOAD_COO_CASH_BALANCE_DATA = 3;
    private final int LOAD_COO_STOCK_BALANCE_DATA = 4;
    private final int LOAD_NO_STOCK_INFO_DATA = 5;
    // notify
    private final int NEED_CALC_TOTAL_VAL = 6;
    /**
     * MSG_TOAST is both an updateData tag and an mHandler message id, and the two paths show
     * different dialogs.
     */
    private final int MSG_TOAST = 8;
    private final int MSG_ANIMATION = 9;

    private final int RESET_COMPONENTS = 10;
    /**
     * Message ids posted to mHandler from the order API callbacks.
     */
    private final int SEND_ORDER = 11;
    private final int SEND_EDIT_ORDER = 13;
    private final int HIDE_LOADING = 14;
    /**
     * Largest digit count the plus button may produce for the volume; a step that would reach 13
     * digits is ignored.
     */
    private final int MAX_DIGIT_INPUT = 12;
    private final String EMPTY_STRING = "0.00";

    public int heightScreen = 0;

    private ArrayList<String> mLsSymbol;
    private ArrayList<String> mLsOrderType;

    private ArrayList<String> mLsMatchingType;

    /**
     * Order passed in through setEditDto. When it is non-null, displayData fills the form from it,
     * and invalid date text is reset to its dates.
     */
    private FO_TF_COO_Get_OrderInfoDTOs orderInfo;

    /**
     * Cleared once the user steps the volume, so setupStockInfo stops overwriting the volume field
     * from requestInfo.
     */
    private boolean enableAutoEditVol = true;
    /**
     * Set while a new or change order request is outstanding; it blocks a second send until the
     * callback clears it.
     */
    private boolean isRequesting;

    @Override
    public int getUniqueId() {
        return 184;
    }

    /**
     * Must be set before onActivityCreated; displayData forces it off when no order DTO was given.
     */
    public void setIsEditState(boolean mIsEditState) {
        this.mIsEditState = mIsEditState;
    }

    /**
     * Must be called before onActivityCreated, because displayData reads orderInfo only at that
     * point.
     */
    public void setEditDto(FO_TF_COO_Get_OrderInfoDTOs editDto) {
        orderInfo = editDto;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound and listeners registered here, before onActivityCreated fills them with
        // data.
        view = inflater.inflate(R.layout.tf_coo_ts_view, container, false);
        initView();
        initListener();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Defaults are a step of 10, a minimum of 0 and the buy side; the step is replaced once
        // the stock info is known.
        mStepVolume = 10;

        mMinVolume = 0;
        // 1E50 leaves the plus button effectively without a cap. Only a stock balance on the sell
        // side lowers it.
        mMaxVolume = 1E50;
        mOrderType = 0;
        changelandscape();
        // Fills the form, then loads balances for the chosen symbol and account, then starts the
        // animation timer.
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
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Removes the date picker listener registered in initListener.
        mDateTimePicker.unRegisterDateTimeDisplay();
    }

    /**
     * A null list from StockDataManager becomes an empty list, so later contains and indexOf calls
     * never receive null.
     */
    private void setLsSymbol(ArrayList<String> value) {
        mLsSymbol = value;
        if (mLsSymbol == null) {
            mLsSymbol = new ArrayList<String>();
        }
    }

    private void selectedInfo() {
        // The slide animation moves a view right by the full screen width over 200 ms and does not
        // stay at its end position.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        @SuppressWarnings("deprecation")
		int width = displaymetrics.widthPixels;
        animation = new TranslateAnimation(0, width, 0, 0);
        animation.setDuration(200);
        animation.setFillAfter(false);

        // Cancelling the old timer first keeps only one periodic task alive. The new task posts
        // MSG_ANIMATION through notifyData at once and then every 3000 ms from a timer thread.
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

    private void initView() {
        // The autocomplete adapter gets a cloned list, so mLsSymbol stays the list that stepSymbol
        // and the watchers search.
        setLsSymbol(StockDataManager.getInstance().getSymbols("ALL"));
        mTxtSymbol = (AutoCompleteTextView) view.findViewById(R.id.txtSym_tf_coo_ts);
        ArrayList<String> allSyms = (ArrayList<String>) mLsSymbol.clone();
        TF_OE_BuySellViewAutocompleteAdapter symbolAdapter = new TF_OE_BuySellViewAutocompleteAdapter(MTSHelper.context,
                R.layout.tf_oe_buy_sell_auto_complete_cell, allSyms);
        mTxtSymbol.setAdapter(symbolAdapter);

        mBtnBack = (Button) view.findViewById(R.id.btn_back_tf_coo_ts);
        btnStockSymbolRight = (ImageButton) view.findViewById(R.id.btn_increaseSymbol_tf_coo_ts);
        btnStockSymbolLeft = (ImageButton) view.findViewById(R.id.btn_decreaseSymbol_tf_coo_ts);
        mGalleryAccountNo = (Gallery) view.findViewById(R.id.gallery_tf_coo_ts_accounttype);
        mGalleryValueUnit = (Gallery) view.findViewById(R.id.gallery_valueUnit_tf_coo_ts);
        mBtnEditOrder = (Button) view.findViewById(R.id.btnEditOrder_tf_coo_ts);
        mBtnCancel = (Button) view.findViewById(R.id.btnCancel_tf_coo_ts);
        mLnSendOrder = (LinearLayout) view.findViewById(R.id.ln_sendOrder_tf_coo_ts);
        mRlEditOrder = (RelativeLayout) view.findViewById(R.id.rl_editOrder_tf_coo_ts);
        layoutTopTitle = (RelativeLayout) view.findViewById(R.id.rl_title_tf_coo_ts);
        mTxtOrderTitle = (TextView) view.findViewById(R.id.txt_title_tf_coo_ts);
        mBtnBuySell = (Button) view.findViewById(R.id.btn_buysell_tf_coo_ts);
        layoutSymbol = (LinearLayout) view.findViewById(R.id.ln_symbol_tf_coo_ts);
        layoutVolume = (LinearLayout) view.findViewById(R.id.ln_volume_tf_coo_ts);
        layoutUnit = (LinearLayout) view.findViewById(R.id.ln_valueUnit_tf_coo_ts);
        layoutPrice = (LinearLayout) view.findViewById(R.id.ln_buyPrice_tf_coo_ts);
        layoutDate = view.findViewById(R.id.layout_datetime);
        layoutPinCode = view.findViewById(R.id.layout_pincode);
        mlayoutRoot = (LinearLayout) view.findViewById(R.id.ln_root_tf_coo_ts);
        rlVolumeCanBuy = (RelativeLayout) view.findViewById(R.id.rl_volumecanbuy_tf_coo_ts);
        rlAvailableStock = (RelativeLayout) view.findViewById(R.id.rl_available_tf_coo_ts);
        mTxtVolume = (EditText) view.findViewById(R.id.txtVol_tf_coo_ts);
        mtxtCeiling = (TextView) view.findViewById(R.id.txtCeiling_tf_coo_ts);
        mtxtRef = (TextView) view.findViewById(R.id.txtRef_tf_coo_ts);
        mtxtFloor = (TextView) view.findViewById(R.id.txtFloor_tf_coo_ts);
        tvLastPrice = (TextView) view.findViewById(R.id.txtLastPrice_tf_coo_ts);
        mtxtPurchasePower = (TextView) view.findViewById(R.id.txtPurchasePower_tf_coo_ts);
        lbPurchasing = (TextView) view.findViewById(R.id.lbPurchasing);
        mtxtLimitedBuy = (TextView) view.findViewById(R.id.txtLimitedBuy_tf_coo_ts);
        mtxtMarginRatioOf = (TextView) view.findViewById(R.id.txtMarginRatio_tf_coo_ts);
        mTxtVolumeCanBuy = (TextView) view.findViewById(R.id.txtVolCanBuy_tf_coo_ts);
        mTxtStockAvailable = (TextView) view.findViewById(R.id.txtAvailableStock_tf_coo_ts);
        mtxtAvailTitle = (TextView) view.findViewById(R.id.txtAvailTitle__tf_oe_buy_sell);

        mBtnVolIncrease = (ImageButton) view.findViewById(R.id.btn_increaseVol_tf_coo_ts);
        mBtnVolDecrease = (ImageButton) view.findViewById(R.id.btn_decreaseVol_tf_coo_ts);
        mBtnSendOrder = (Button) view.findViewById(R.id.btnSendOrder_tf_coo_ts);
        mainView = (RelativeLayout) view.findViewById(R.id.rl_mainview_tf_coo_ts);
        mNumericKeyboard = (NumpadKeyboard) view.findViewById(R.id.numpadKeyboard);
        mTxtVolume.setTag(0);
        // Each field registered with the numpad can be edited through the on-screen keypad instead
        // of the system keyboard.
        mNumericKeyboard.registerEditText(mTxtVolume);
        mBtnFromDate = (ImageButton) view.findViewById(R.id.btn_fromdate_tf_coo_ts);
        mBtnToDate = (ImageButton) view.findViewById(R.id.btn_todate_tf_coo_ts);
        mTxtFromDate = (EditText) view.findViewById(R.id.txt_fromDate_tf_coo_ts);
        mTxtToDate = (EditText) view.findViewById(R.id.txt_toDate_tf_coo_ts);
        mDateTimePicker = (MTSDateTimePicker) view.findViewById(R.id.datetime_picker_tf_coo_ts);
        mRlLimitedBuy = (RelativeLayout) view.findViewById(R.id.rl_LimitedBuy_tf_coo_ts);
        mRLMargin = (RelativeLayout) view.findViewById(R.id.rl_MarginRatio_tf_coo_ts);
        mRLBuyCredit = (RelativeLayout) view.findViewById(R.id.rl_buycredit_tf_coo_ts);
        mTxtUnit = (TextView) view.findViewById(R.id.txt_valueUnit_tf_coo_ts);
        mTxtPrice = (TextView) view.findViewById(R.id.txt_buyPrice_tf_coo_ts);
        mBtnUnitDecrease = (ImageView) view.findViewById(R.id.btn_decreaseUnit_tf_coo_ts);
        mBtnUnitIncrease = (ImageView) view.findViewById(R.id.btn_increaseUnit_tf_coo_ts);
        mBtnPriceDecrease = (ImageView) view.findViewById(R.id.btn_decreasebuyPrice_tf_coo_ts);
        mBtnPriceIncrease = (ImageView) view.findViewById(R.id.btn_increasebuyPrice_tf_coo_ts);
        mTxtValueUnit = (EditText) view.findViewById(R.id.txt_UnitValue_tf_coo_ts);
        mTxtBuyingPriceValue = (EditText) view.findViewById(R.id.txt_buyPriceValue_tf_coo_ts);
        // Both amount fields start at 0.00, a value that plusUnitValue and the request builders
        // can parse on the first use.
        mTxtValueUnit.setText("0.00");
        mTxtBuyingPriceValue.setText("0.00");
        mTxtValueUnit.setTag(2);
        mNumericKeyboard.registerEditText(mTxtValueUnit);
        mTxtBuyingPriceValue.setTag(2);
        mNumericKeyboard.registerEditText(mTxtBuyingPriceValue);
        mBuySellScrollview = (ScrollView) view.findViewById(R.id.buy_sell_scrollview);

        btnAccountLeftTfCooTS = (ImageView) view.findViewById(R.id.btnAccount_left_tf_coo_ts);
        btnAccountRightTfCooTS = (ImageView) view.findViewById(R.id.btnAccount_right_tf_coo_ts);
        btnValueUnitLeftTfCooTS = (ImageView) view.findViewById(R.id.btnValueUnit_left_tf_coo_ts);
        btnValueUnitRightTfCooTS = (ImageView) view.findViewById(R.id.btnValueUnit_right_tf_coo_ts);
    }

    private void displayData() {
        // The adapters are set before the edit branch because that branch selects gallery
        // positions by index.
        loadAccountNo();
        loadValueUnit();
        loadMatchingType();

        if (orderInfo != null) {
            mSymbol = orderInfo.stockName;
            mTxtSymbol.setText(mSymbol);
            mOrderId = String.valueOf(orderInfo.id);
            // select account no
            mGalleryAccountNo.setSelection(mLsAccount.indexOf(orderInfo.accountNo), true);
            // dates
            mTxtFromDate.setText(Utils.convertRestDateTime(orderInfo.beginEffectiveDate));
            mTxtToDate.setText(Utils.convertRestDateTime(orderInfo.endEffectiveDate));

            // Kept so the edit confirmation can validate only the added volume.
            mVolumeFromEdit = orderInfo.volume;
            mTxtVolume.setText(String.valueOf(mVolumeFromEdit));

            // unit value by percent or abs value.
            int amtType = orderInfo.trailingAmtType;
            // trailingAmtType is 1-based while the gallery position is 0-based. Type 1 is the
            // absolute amount and type 2 the percent, matching the order of lsValueUnit. The
            // selection writes the type into the request, so the request is created first.
            displaySendOrEditOrder();
            mGalleryValueUnit.setSelection(amtType - 1);
            DecimalFormat df = new DecimalFormat("#0.00");
            // The absolute amount wins, and the percent is used only when the absolute amount is
            // 0. For example, abs 0 and per 2.5 put 2.5 into amtValue, which the unit-gallery
            // callback later shows as 2.50.
            amtValue = orderInfo.trailingAmtAbs;
            if (amtValue == 0) {
                amtValue = orderInfo.trailingAmtPer;
            }

            // Sell orders carry a maximum sell price and buy orders a minimum buy price. Whichever
            // is non-zero fills the single price field; for example, max 0 and min 12.5 show
            // 12.50.
            float buysellValue = orderInfo.maxsellPrice;
            if (buysellValue == 0) {
                buysellValue = orderInfo.minbuyPrice;
            }
            String val = df.format(buysellValue);
            mTxtBuyingPriceValue.setText(val);

            // our side
            String side = orderInfo.side;
            // The side sets mOrderType before updateOrderLayout below, so the title, colours and
            // balance rows match the order.
            if (Utils.isBuySide(side)) {
                mOrderType = 0;
            } else {
                mOrderType = 1;
            }
        } else {
            // New order: start from the last viewed symbol when there is one, else the first
            // symbol in the list. With an empty list, mSymbol stays null.
            if (!Enums.lastSymbol.equals("")) {
                mSymbol = Enums.lastSymbol;
            } else if (mLsSymbol.size() > 0) {
                mSymbol = mLsSymbol.get(0);
            }

            mTxtSymbol.setText(mSymbol);
            // Forced off here, so a missing DTO never opens the edit layout even if
            // setIsEditState(true) was called.
            mIsEditState = false;

            // Both effective dates default to today.
            mTxtFromDate.setText(Utils.getCurrentDate());
            mTxtToDate.setText(Utils.getCurrentDate());
        }

        updateOrderLayout();

        // button states
        displaySendOrEditOrder();
        // The argument is the edit state, not an enabled flag; enableControl inverts it.
        enableControl(mIsEditState);
    }

    private void enableControl(boolean enabled) {
        // Inverted, so controls are enabled when the screen is not editing. In edit mode the side
        // toggle is hidden, the account gallery and symbol arrows are disabled, and the symbol
        // field cannot take focus.
        enabled = !enabled;
        if (enabled) {
            mBtnBuySell.setVisibility(View.VISIBLE);
        } else {
            mBtnBuySell.setVisibility(View.GONE);
        }

        mGalleryAccountNo.setEnabled(enabled);
        mGalleryAccountNo.setClickable(enabled);

        btnStockSymbolRight.setClickable(enabled);
        btnStockSymbolRight.setEnabled(enabled);
        btnStockSymbolLeft.setClickable(enabled);
        btnStockSymbolLeft.setEnabled(enabled);

        mTxtSymbol.setFocusable(enabled);
    }

    private void updateOrderLayout() {
        StringBuilder str = new StringBuilder();
        // mOrderType 0 is buy. The toggle button always shows the opposite side, because pressing
        // it switches to that side. The price label names a minimum for buys and a maximum for
        // sells.
        if (mOrderType == 0) {
            layoutTopTitle.setBackgroundColor(MTSHelper.getColor(R.color.green_buy));
            str.append(MTSHelper.getString(R.string.mts_trading_order_buy));
            str.append(" ").append(MTSHelper.getString(R.string.COO_OderInfo_CooType_TS));
            mTxtOrderTitle.setText(str);
            mBtnBuySell.setBackgroundResource(R.drawable.bg_logout_red_state);
            mBtnBuySell.setText(R.string.mts_trading_order_sell);
            mTxtPrice.setText(MTSHelper.getString(R.string.mts_string_price_buy_min));
            // The last step picks which balance rows show for buy versus sell.
            displayFieldYAccountChange(true);
        } else {
            str.append(MTSHelper.getString(R.string.mts_trading_order_sell));
            str.append(" ").append(MTSHelper.getString(R.string.COO_OderInfo_CooType_TS));
            layoutTopTitle.setBackgroundColor(MTSHelper.getColor(R.color.red_sell));
            mTxtOrderTitle.setText(str);
            mTxtPrice.setText(MTSHelper.getString(R.string.mts_string_price_sell_max));
            mBtnBuySell.setBackgroundResource(R.drawable.bg_buy_state);
            mBtnBuySell.setText(R.string.mts_trading_order_buy);
            displayFieldYAccountChange(false);
        }
    }

    /**
     * bind data to UI
     *
     * @param sym
     */
    private void setupStockInfo(String sym) {
        // Upper-cased so that lookups in mLsSymbol match regardless of the typed case.
        sym = sym.toUpperCase();
        // set style color Ref, Ceiling, Floor
        mtxtRef.setTextColor(MTSHelper.getColor(Utils.getStockColor(4)));
        mtxtCeiling.setTextColor(MTSHelper.getColor(Utils.getStockColor(5)));
        mtxtFloor.setTextColor(MTSHelper.getColor(Utils.getStockColor(6)));

        // Set last Price
        TF_MI_DynamicStockDataDto stockDTO = StockDataManager.getInstance().getDynamicStockData(sym);
        // The last price is shown only when dynamic data exists; otherwise the previous text
        // stays.
        if (stockDTO != null) {
            tvLastPrice.setText(Utils.formatStockPrice(stockDTO.lastSalePrice));
            int clr = Utils.getStockColor(stockDTO.lastSalePrice, stockDTO.priorClose, stockDTO.ceilingPrice, stockDTO.floorPrice);
            tvLastPrice.setTextColor(MTSHelper.getColor(clr));
        }

        // Only symbols in the loaded list update editingSymbol and mStockInfoModel. Unknown text
        // shows dashes and leaves both fields as they were.
        if (mLsSymbol.contains(sym)) {
            // Set before isTypeOfNightOrder below, which reads editingSymbol to find the market
            // session.
            editingSymbol = sym;
            // update the current stock info
            mStockInfoModel = StockDataManager.getInstance().transformToStockInfo(editingSymbol);
            // fill the edit order volume, price ...
            if (requestInfo != null && requestInfo.volume != null
                    && requestInfo.volume.length() > 0) {
                // Skipped after the user has stepped the volume, so their value is not replaced.
                if (enableAutoEditVol) {
                    mTxtVolume.setText(requestInfo.volume);
                }
            }

            // get the stock info in the Night order trading status.
            if (isTypeOfNightOrder() || BuildConfig.getInstance().isTF_OE_BUY_SELL_ONLY_FOR_API_DATA) {
                TradingManager.getInstance().FO_TF_COO_NO_Get_StockInformation(editingSymbol,
                        callBackRequest.key(LOAD_NO_STOCK_INFO_DATA));
            } else {
                if (mStockInfoModel != null) {
                    // no need to request the NO in the Date order.
                    mtxtRef.setText(Utils.formatStockPrice(mStockInfoModel.priorClose));
                    mtxtCeiling.setText(Utils.formatStockPrice(mStockInfoModel.ceilingPrice));
                    mtxtFloor.setText(Utils.formatStockPrice(mStockInfoModel.floorPrice));
                }
            }
        } else {
            mtxtRef.setText("-");
            mtxtCeiling.setText("-");
            mtxtFloor.setText("-");
            tvLastPrice.setText("-");
        }
    }

    @Override
    protected void updateData(int tag) {
        switch (tag) {
            case LOAD_COO_NO_CASH_BALANCE_DATA:

                // Night-session cash balance: negative totals and eER values are shown as 0.
                mCashBalanceModel = TradingManager.getInstance().getCashBalanceNO();

                if (mCashBalanceModel != null) {

                    double total = mCashBalanceModel.total;
                    if (total < 0) {
                        total = 0;
                    }
                    mtxtPurchasePower.setText(Utils.formatAsStockVolume(total));

                    double rate = mCashBalanceModel.marginRatio;

                    // With option 1 the field shows 100 minus the ratio, clamped at 0. A result of
                    // 100 or more, for example a ratio of 0, shows the empty string, while a ratio
                    // of 30 shows 70 with a percent sign. Without the option, the raw ratio shows
                    // when it is non-zero.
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

                    // eER feeds the limited-buy row; a negative value is shown as 0.
                    long limitedBuy = mCashBalanceModel.eER;
                    if (limitedBuy < 0) {
                        limitedBuy = 0;
                    }

                    mtxtLimitedBuy.setText(Utils.formatStockVolume(limitedBuy));

                    // calculate the volume
                    notifyData(NEED_CALC_TOTAL_VAL);
                }
                break;
            case LOAD_COO_NO_STOCK_BALANCE_DATA:
                // Night-session stock balance: a sellable volume of 0 or a null balance shows the
                // empty string.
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
                // Only the sell side takes the sellable volume as the plus-button cap; on the buy
                // side the cap is left as it is.
                if (stockBalanceModel != null && mOrderType == 1) {
                    mMaxVolume = stockBalanceModel.volCanSell;
                }

                break;

            case LOAD_COO_CASH_BALANCE_DATA:

                // Day-session cash balance, displayed the same way as the night case except for
                // the margin ratio branch below.
                mCashBalanceModel = TradingManager.getInstance()
                        .getCashBalanceCOO();

                if (mCashBalanceModel != null) {

                    double total = mCashBalanceModel.total;
                    if (total < 0) {
                        total = 0;
                    }
                    mtxtPurchasePower.setText(Utils.formatAsStockVolume(total));

                    double rate = mCashBalanceModel.marginRatio;

                    // With option 1, a non-zero ratio shows 100 minus it, and a ratio of exactly
                    // 100 shows the empty string. A ratio of 0 leaves the field's earlier text in
                    // both branches.
                    if (AppConfigKeyFromAPI.getInstance().getAPIValueByKey(
                            "OptionkMarginRatio",
                            0) == 1) {
                        if (rate != 0) {
                            mtxtMarginRatioOf.setText(Utils
                                    .formatStockPrice(100 - rate) + "%");
                            if (100 - rate == 0){                            
	                            mtxtMarginRatioOf.setText(R.string.mts_empty_string);
	                        }

                        }

                    } else {
                        if (rate != 0) {
                            mtxtMarginRatioOf.setText(Utils
                                    .formatStockPrice(rate) + "%");
                        }
                    }

                    long limitedBuy = mCashBalanceModel.eER;
                    if (limitedBuy < 0) {
                        limitedBuy = 0;
                    }

                    mtxtLimitedBuy.setText(Utils.formatStockVolume(limitedBuy));

                    // calculate the volume
                    notifyData(NEED_CALC_TOTAL_VAL);

                }

                break;

            case LOAD_COO_STOCK_BALANCE_DATA:

                // Day-session stock balance, handled like the night case.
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

                if (stockBalanceModel != null && mOrderType == 1) {
                    mMaxVolume = stockBalanceModel.volCanSell;
                }
                break;
            case LOAD_NO_STOCK_INFO_DATA:
                // Takes the values from the night-session stock info request and writes them to
                // the price labels; the four price labels are then underlined.
                siNoFromAPI = TradingManager.getInstance().getLastStockInfo();
                mtxtRef.setText(Utils.formatStockPrice(siNoFromAPI.priorClose));
                mtxtCeiling.setText(Utils.formatStockPrice(siNoFromAPI.ceilingPrice));
                mtxtFloor.setText(Utils.formatStockPrice(siNoFromAPI.floorPrice));
                toggleBottomLine(mtxtRef);
                toggleBottomLine(mtxtCeiling);
                toggleBottomLine(mtxtFloor);
                toggleBottomLine(tvLastPrice);
                break;
            case NEED_CALC_TOTAL_VAL:
                // The market code comes from the stock info, so without it no recalculation
                // happens.
                if (mStockInfoModel == null) {
                    break;
                }
                String market = Utils.getMarket(mStockInfoModel.market);
                // The step follows the market: for example, market N gives 100, and any code other
                // than N, H or U gives 10.
                mStepVolume = getVolumeStep(market);
                String accountNo = getSelectedAccountNo();
                // Passes the current volume text, side, account, stock info and cash balance to
                // the shared calculator, with mTxtVolumeCanBuy as the view for its result.
                Utils.calcTotalValWithStockInfo("", 0, mTxtVolume.getText().toString(),
                        mOrderType, market, accountNo, mStockInfoModel, mCashBalanceModel,
                        mTxtVolumeCanBuy, null);

                break;
            case MSG_TOAST:
                // A local MSG_TOAST notification shows the success notice with its
                // order-management choice.
                showGotoOrderMangement();
                break;

            case RESET_COMPONENTS:
                // Clears the volume; the volume watcher then requests a recalculation.
                mTxtVolume.setText("0");
                break;
            default:
                break;
        }
    }

    private void displaySendOrEditOrder() {
        // Creates the request for the current mode only if it is missing, so values written by
        // switchUnitValue survive repeated calls.
        if (mIsEditState) {
            if (mEditOrderRequest == null) {
                mEditOrderRequest = new FO_TF_COO_TSO_ChangeOrderRequest();
            }
            mLnSendOrder.setVisibility(View.GONE);
            mRlEditOrder.setVisibility(View.VISIBLE);
        } else {
            if (mOrderRequest == null) {
                mOrderRequest = new FO_TF_COO_TSO_NewOrderRequest();
            }
            mBtnBuySell.setVisibility(View.VISIBLE);
            mLnSendOrder.setVisibility(View.VISIBLE);
            mRlEditOrder.setVisibility(View.GONE);
        }
    }

    /**
     * init account list GUI
     */
    private void loadAccountNo() {
        // A null list becomes an empty one, so the adapter and indexOf calls always have a list.
        mLsAccount = AccountManager.getInstance().getAccountListAsString();
        if (mLsAccount == null) {
            mLsAccount = new ArrayList<String>();
        }
        TF_OE_BuySellAdapter adapter = new TF_OE_BuySellAdapter(MTSHelper.context, mLsAccount);
        mGalleryAccountNo.setAdapter(adapter);
        // Setup listener
        mGalleryAccountNo.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                // A null selection, as with an empty account list, is ignored.
                Object accountNoObj = mGalleryAccountNo.getSelectedItem();
                if (accountNoObj == null) {
                    return;
                }
                String accountNo = (String) accountNoObj;
                // Store account no when change account
                setCurrentAccountViewed(accountNo);
                // load the balances data.
                loadBalancesIfRequire();
                // show/hide the margin fields
                updatePowerBuySell(accountNo);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Select default account
        String accountDefault = AccountManager.getInstance().getDefaultAccountId();
        // The default account is selected only at an index above 0. Index 0 and a missing account
        // (-1) both select position 0; for example, a default at index 2 selects the third entry.
        int index = mLsAccount.indexOf(accountDefault);
        if (index > 0) {
            mGalleryAccountNo.setSelection(index);
        } else {
            mGalleryAccountNo.setSelection(0);
        }
    }

    private void updatePowerBuySell(String accountNo) {
        // Check if account is margin account or not
        boolean isMarginAccount = (AccountManager.getInstance().getaccountTypeByAccountNo(
                accountNo) == 6);
        if (isMarginAccount) {
            // Is margin show all
            mRlLimitedBuy.setVisibility(View.VISIBLE);
            mRLMargin.setVisibility(View.VISIBLE);
            lbPurchasing.setText(R.string.mts_portfolio_buy_credit);
        } else {
            // hide the margin fields
            mRlLimitedBuy.setVisibility(View.GONE);
            mRLMargin.setVisibility(View.GONE);
            lbPurchasing.setText(R.string.mts_portfolio_available_cash);
        }
    }

    private void loadValueUnit() {
        // The order here fixes the meaning of the gallery positions used by sendOrder, editOrder
        // and switchUnitValue.
        lsValueUnit = new ArrayList<String>();
        lsValueUnit.add(MTSHelper.getString(R.string.mts_string_trailing_amt_abs));
        lsValueUnit.add(MTSHelper.getString(R.string.mts_string_trailing_amt_per));
        TF_OE_BuySellAdapter adapter = new TF_OE_BuySellAdapter(MTSHelper.context, lsValueUnit);
        adapter.setFont(12);
        mGalleryValueUnit.setAdapter(adapter);
    }

    private void loadMatchingType() {
        mLsMatchingType = new ArrayList<String>();
        mLsMatchingType.add(MTSHelper.getString(R.string.mts_trading_order_matching_type_ooc));
        mLsMatchingType.add(MTSHelper.getString(R.string.GTD_VolumnMatched));
        TF_OE_BuySellAdapter adapter = new TF_OE_BuySellAdapter(MTSHelper.context, mLsMatchingType);
        adapter.setFont(12);
    }

    private void loadBalancesIfRequire() {
        // Empty text skips both the stock info and the balance requests.
        String sym = mTxtSymbol.getText().toString();

        // validation
        if (sym.equals("")) {
            return;
        }

        if (sym != null) {
            // load stock info
            setupStockInfo(sym);
            String strCcy = "-";
            String str = MTSHelper.getString(R.string.mts_trading_order_margin_ratio_of).replace(strCcy, sym);
            int index = str.indexOf(sym);
            SpannableString boldSym = new SpannableString(str);

            strCcy = "-";
            // Every '-' in the resource text becomes the symbol, and the colour span covers the
            // first occurrence of the symbol; for example, with ABC the first ABC in the title is
            // coloured.
            str = MTSHelper.getString(R.string.mts_string_available_stock).replace(strCcy, sym);
            index = str.indexOf(sym);
            SpannableString boldSymAvi = new SpannableString(str);
            boldSymAvi.setSpan(new ForegroundColorSpan(MTSHelper.getColor(R.color.kMarketIndexTextColor)),
                    index,
                    sym.length() + index, 0);
            mtxtAvailTitle.setText(boldSymAvi, BufferType.SPANNABLE);
        }

        // create model for API request stock balance
        TF_OE_BalanceRequest req = new TF_OE_BalanceRequest();
        req.customerId = AccountManager.getInstance().getLoggedUserName();
        req.accountNo = getSelectedAccountNo();
        req.symbol = sym;

        // The night session uses the NO balance calls and other sessions the COO ones, and each
        // pair answers under its own two tags in updateData. setupStockInfo ran first, so the
        // session check sees the current symbol when that symbol is known.
        if (isTypeOfNightOrder()) {
            TradingManager.getInstance().FO_TF_COO_NO_Get_CashBalance(sym, getSelectedAccountNo(),
                    callBackRequest.key(LOAD_COO_NO_CASH_BALANCE_DATA));
            TradingManager.getInstance().FO_TF_COO_NO_Get_StockBalance(sym, getSelectedAccountNo(),
                    callBackRequest.key(LOAD_COO_NO_STOCK_BALANCE_DATA));
        } else {
            TradingManager.getInstance().FO_TF_COO_GetCashBalance(sym, getSelectedAccountNo(),
                    callBackRequest.key(LOAD_COO_CASH_BALANCE_DATA));
            TradingManager.getInstance().FO_TF_COO_GetStockBalance(sym, getSelectedAccountNo(),
                    callBackRequest.key(LOAD_COO_STOCK_BALANCE_DATA));

        }
    }

    private Boolean isTypeOfNightOrder() {
        // The session is taken from the market of editingSymbol, and code N means the night
        // session. A null or any other code counts as not night.
        String tmpMarketCode = StockDataManager.getInstance().determineMarketCodeForSymbol(editingSymbol);
        String tmpTradingStatus = MarketDataManager.getInstance().getTradingSession(tmpMarketCode);
        if ((tmpTradingStatus != null) && (tmpTradingStatus.equals("N"))) {
            return true;
        }

        return false;
    }

    /**
     * @return account No at position.
     */
    private String getSelectedAccountNo() {
        // With no accounts loaded, the default account ID is used; otherwise the gallery position
        // indexes into mLsAccount.
        if (mLsAccount == null || mLsAccount.size() == 0) {
            // get default position.
            return AccountManager.getInstance().getDefaultAccountId();
        }
        return mLsAccount.get(mGalleryAccountNo.getSelectedItemPosition());
    }

    private void toggleBottomLine(TextView view) {
        // Underlines the whole current text. It adds the span on each call rather than removing
        // one, and building the SpannableString from plain text drops any earlier spans.
        String str = view.getText().toString();
        SpannableString content = new SpannableString(str);
        content.setSpan(new UnderlineSpan(), 0, str.length(), 0);
        view.setText(content, BufferType.SPANNABLE);
    }

    private double getVolumeStep(String market) {
        // Markets N, H and U step by 100, and every other code by 10.
        double result = 10.0;

        if (market.equals("N") || market.equals("H") || market.equals("U")) {
            result = 100.0;
        }

        return result;
    }

    private void showInfoEditOrderDialog(boolean isEdit) {
        String volume;

        long vol = 0;
        String accountNo;
        String symbol;

        // For an edit, only the growth is checked when the new volume is larger. For example,
        // 1,000 raised to 1,500 validates 500, while lowering it to 800 validates 800. An empty
        // volume validates as 0.
        if (isEdit) {
            volume = mEditOrderRequest.newVolume;
            accountNo = mEditOrderRequest.accountNo;
            symbol = mEditOrderRequest.newSecSymbol;
            if (!volume.equals("")) {
                vol = Utils.parseLong(volume);
                if (vol > mVolumeFromEdit) {
                    vol = vol - mVolumeFromEdit;
                }
            }
        } else {
            volume = mOrderRequest.volume;
            accountNo = mOrderRequest.accountNo;
            symbol = mOrderRequest.secSymbol;
            // A new order validates the whole entered volume.
            if (!volume.equals(""))
                vol = Utils.parseLong(volume);
        }
        // do validation

		// Get Order type
        String orderType;
		// B and S are the side codes passed to validation and to formatSideString.
		if (mOrderType == 0) {
			orderType = "B";
		} else {
			orderType = "S";
		}
		
        // Failed validation stops here, before any dialog; the request objects keep the values
        // already copied into them.
        if (!passEditOrderValidation(symbol, orderType, vol, accountNo))
            return;

        // Confirmation body: one coloured, bold line per order field, built in code rather than
        // from a layout.
        LinearLayout layout = new LinearLayout(MTSHelper.context);
        LayoutParams parms = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(parms);
        layout.setPadding(15, 2, 2, 2);

        layout.setBackgroundResource(R.color.white);

        TextView txtAcc = initTextViewWithSpannable(MTSHelper.getString(R.string.mts_account_no), accountNo,
                Color.BLUE);
        int sideColor;
		if (mOrderType == 0) {
            sideColor = MTSHelper.getColor(R.color.green_buy);
        } else {
            sideColor = MTSHelper.getColor(R.color.red_sell);
        }
        
        TextView txtOrderType = initTextViewWithSpannable(MTSHelper.getString(R.string.mts_trading_order_type),
                Utils.formatSideString(orderType), sideColor);
        TextView txtSec = initTextViewWithSpannable(MTSHelper.getString(R.string.mts_trading_stock_symbol), symbol,
                MTSHelper.getColor(R.color.kHighlightTextColor));
        TextView txtVol = initTextViewWithSpannable(MTSHelper.getString(R.string.mts_stock_volume), volume, Color.BLACK);
        // The date line shows the from-date text, an arrow and the to-date text, starting on a new
        // line.
        String effectiveDate = "\n" + mTxtFromDate.getText().toString() + " => "
                + mTxtToDate.getText().toString();
        TextView txtDate = initTextViewWithSpannable(MTSHelper.getString(R.string.mts_trading_order_effective_date),
                effectiveDate, Color.BLACK);
        // The unit line uses the gallery's selected label as its title and the price line reuses
        // the current price label, so both follow the chosen unit and side.
        TextView txtUnitValue = initTextViewWithSpannable(mGalleryValueUnit.getSelectedItem()
                .toString(), mTxtValueUnit.getText().toString(), Color.BLACK);
        TextView txtBuyPrice = initTextViewWithSpannable(mTxtPrice.getText().toString(), mTxtBuyingPriceValue
                .getText().toString(), Color.BLACK);

        // Edits list the order ID first.
        if (isEdit) {
            TextView txtOrderID = initTextViewWithSpannable(
                    MTSHelper.getString(R.string.mts_trading_order_id_short),
                    mOrderId, Color.BLACK);
            layout.addView(txtOrderID, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        layout.addView(txtAcc, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        layout.addView(txtOrderType, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        layout.addView(txtSec, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        layout.addView(txtVol, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        layout.addView(txtDate, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        layout.addView(txtUnitValue, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        layout.addView(txtBuyPrice, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Nothing is sent until the confirmation's action button is pressed.
        confirmSend(layout);
    }

    private TextView initTextViewWithSpannable(String title, String content, int color) {
        String result = title + ": " + content;
        // Colour and bold cover the first occurrence of content in the joined text. For example,
        // title Volume and content 100 give "Volume: 100", styled from index 8 to 11.
        int index = result.indexOf(content);
        SpannableString boldSym = new SpannableString(result);
        boldSym.setSpan(new ForegroundColorSpan(color), index, content.length() + index, 0);
        boldSym.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), index, content.length() + index,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView tv = new TextView(MTSHelper.context);
        tv.setText(boldSym, BufferType.SPANNABLE);
        tv.setTextSize(15);

        return tv;
    }

    /**
     * send order request to server
     */
    private void sendOrder() {
        // Send order
        mOrderRequest.customerId = AccountManager.getInstance().getLoggedUserName();

        // Copies the form into the new-order request; it is validated and confirmed only
        // afterwards, in showInfoEditOrderDialog.
        mOrderRequest.accountNo = mLsAccount.get(mGalleryAccountNo.getSelectedItemPosition());
        // Requires mStockInfoModel, which is set only when the symbol field holds a known symbol.
        mOrderRequest.market = mStockInfoModel.market;
        mOrderRequest.orderPin = txtPinCode.getText()
                .toString();

        mOrderRequest.secSymbol = mTxtSymbol.getText().toString();
		
		String side;
		if (mOrderType == 0) {
            side = "B";
        } else {
            side = "S";
        }
	
        mOrderRequest.side = side;
        // unit value
        mOrderRequest.trailingAmtType = mGalleryValueUnit.getSelectedItemPosition() + 1;
        mOrderRequest.volume = String.valueOf(mTxtVolume.getText().toString());

        // Only the field matching the type carries the value and the other is zeroed; for example,
        // type 2 with 1.50 sends percent 1.5 and absolute 0.
        if (mOrderRequest.trailingAmtType == 2) {
            mOrderRequest.trailingAmtPer = Utils.parseDouble(mTxtValueUnit.getText().toString());
            mOrderRequest.trailingAmtAbs = 0;
        } else {
            mOrderRequest.trailingAmtAbs = Utils.parseDouble(mTxtValueUnit.getText().toString());
            mOrderRequest.trailingAmtPer = 0;
        }

        // The single price field feeds either the sell maximum or the buy minimum, depending on
        // the side.
        if (mOrderRequest.side.equals("S")) {
            mOrderRequest.maxSellPrice = Utils.parseDouble(mTxtBuyingPriceValue.getText().toString());
            mOrderRequest.minBuyPrice = 0;
        } else {
            mOrderRequest.minBuyPrice = Utils.parseDouble(mTxtBuyingPriceValue.getText().toString());
            mOrderRequest.maxSellPrice = 0;
        }

        mOrderRequest.beginEffectiveDate = Utils.parseDate(mTxtFromDate.getText().toString());
        mOrderRequest.endEffectiveDate = Utils.parseDate(mTxtToDate.getText().toString());
        // The matching type is always 1 for this order.
        mOrderRequest.matchingType = 1;

        showInfoEditOrderDialog(false);
    }

    /**
     * send edit order request to server
     */
    private void editOrder() {
        // Edit order
        mEditOrderRequest.customerId = AccountManager.getInstance()
                .getLoggedUserName();

        // Same copy as in sendOrder, but into the change request, using its new-prefixed fields
        // and the stored order ID.
        mEditOrderRequest.accountNo = mLsAccount.get(mGalleryAccountNo.getSelectedItemPosition());
        mEditOrderRequest.market = mStockInfoModel.market;
        mEditOrderRequest.orderPin = txtPinCode.getText()
                .toString();

        mEditOrderRequest.newSecSymbol = mTxtSymbol.getText().toString();
        mEditOrderRequest.newtrailingAmtType = mGalleryValueUnit.getSelectedItemPosition() + 1;
        
        String side;
		if (mOrderType == 0) {
            side = "B";
        } else {
            side = "S";
        }
		
        mEditOrderRequest.newSide = side;

        mEditOrderRequest.newVolume = String.valueOf(mTxtVolume.getText().toString());

        if (mEditOrderRequest.newtrailingAmtType == 2) {
            mEditOrderRequest.newtrailingAmtPercent = Utils.parseDouble(mTxtValueUnit.getText().toString());
            mEditOrderRequest.newtrailingAmtAbs = 0;
        } else {
            mEditOrderRequest.newtrailingAmtAbs = Utils.parseDouble(mTxtValueUnit.getText().toString());
            mEditOrderRequest.newtrailingAmtPercent = 0;
        }

        if (mEditOrderRequest.newSide.equals("S")) {
            mEditOrderRequest.newmaxSellPrice = Utils.parseDouble(mTxtBuyingPriceValue.getText().toString());
            mEditOrderRequest.newminBuyPrice = 0;
        } else {
            mEditOrderRequest.newminBuyPrice = Utils.parseDouble(mTxtBuyingPriceValue.getText().toString());
            mEditOrderRequest.newmaxSellPrice = 0;
        }

        mEditOrderRequest.newbeginEffectiveDate = Utils.parseDate(mTxtFromDate.getText().toString());
        mEditOrderRequest.newendEffectiveDate = Utils.parseDate(mTxtToDate.getText().toString());

        mEditOrderRequest.id = mOrderId;

        showInfoEditOrderDialog(true);
    }

    /**
     * set date time on view
     *
     * @param isFrom
     */
    private void setTextDateTime(boolean isFrom) {
        // Init date time.
        int inDay, inMonth, inYear;
        // Invalid text, meaning not three numeric parts split by '/', is reset to the edited
        // order's date or to today, and the picker does not open.
        if (isFrom) {
            String[] date = mTxtFromDate.getText().toString().split("/");
            if (date.length != 3 || !Utils.isNumericDate(date)) {
                if (orderInfo != null) {
                    mTxtFromDate.setText(Utils.convertRestDateTime(orderInfo.beginEffectiveDate));
                } else {
                    mTxtFromDate.setText(Utils.getCurrentDate());
                }
                return;
            }
            // Language id 1 reads the parts as day/month/year; every other language reads
            // month/day/year. A date with a part that is not numeric is reset above.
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
            String[] date = mTxtToDate.getText().toString().split("/");
            if (date.length != 3 || !Utils.isNumericDate(date)) {
                if (orderInfo != null) {
                    mTxtToDate.setText(Utils.convertRestDateTime(orderInfo.endEffectiveDate));
                } else {
                    mTxtToDate.setText(Utils.getCurrentDate());
                }
                return;
            }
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
        // Auto shif up layout to avoid keyboard create conflict.
        mHeightShiftUp = 90;
        shiftUpLayout();
        // Opens the picker at the parsed date. Its callback writes to the field chosen by
        // mIsFromDate, which the caller sets first.
        mDateTimePicker.initData(inDay, inMonth, inYear);
        mDateTimePicker.showDatePicker();
    }

    /**
     * increase (plus) volume. If breaks the limit volume, can not increase again.
     *
     * @param isPlus
     */
    private void calculateVolume(boolean isPlus) {

        // Highlights the volume row.
        setSelectedRowBackground(1);

        String volText = mTxtVolume.getText().toString();
        // Grouping separators are stripped before parsing, so 1,200 reads as 1200; empty text
        // counts as 0.
        long current = volText.length() == 0 ? 0 : Long.parseLong(Utils.convertToOriginalDecimal(volText));
        long result = 0;

        if (isPlus) {
            // The step is added unless the sum would exceed 12 digits, and the result is then
            // capped at mMaxVolume. For example, 1,200 with step 100 becomes 1,300, but with a
            // sell cap of 1,250 it becomes 1,250.
            result = current + (long) mStepVolume;
            if (String.valueOf(result).length() > MAX_DIGIT_INPUT) {
                result = current;
            }

            if (result >= mMaxVolume) {
                result = (long) mMaxVolume;
            }

        } else {
            // Subtracts only when the volume is above both the minimum and the step; otherwise it
            // drops to the minimum. For example, with step 100, 250 becomes 150 and 100 becomes 0.
            if (current > Math.max(mMinVolume, mStepVolume)) {
                result = current - (long) mStepVolume;
            } else {
                result = (long) mMinVolume;
            }
        }

        // Marks the volume as user-set, so setupStockInfo stops filling it.
        enableAutoEditVol = false;
        // Shown with thousands separators, with the cursor moved to the end.
        String val = new DecimalFormat("###,###,###").format(result);
        mTxtVolume.setText(val);
        mTxtVolume.setSelection(mTxtVolume.getText().toString().length());
        // Calculate total value on volume changed
        notifyData(NEED_CALC_TOTAL_VAL);
    }

    private void plusUnitValue(EditText edittext, boolean isPlus){
        String valueString = edittext.getText().toString();
        if (valueString == null){
            valueString = "0";
        }

        // Steps by 1 and formats to two decimals. Minus applies only from 1 upward, so the value
        // never goes below 0: 2.35 goes to 3.35 or 1.35, while 0.50 stays 0.50.
        double value = Double.parseDouble(Utils.convertToOriginalDecimal(valueString));
        if (isPlus) {
            value += 1;
        } else if (!isPlus && value >= 1) {
            value -= 1;
        }
        String val = new DecimalFormat("#0.00").format(value);
        edittext.setText(val);
    }

    /**
     * change next or before symbol stock
     *
     * @param isPlus
     */
    private void stepSymbol(boolean isPlus) {
        setSelectedRowBackground(0);
        if (mLsSymbol == null && mLsSymbol.size() == 0) {
            Log.i("v", "mLsSymbol = null");
        } else {
            String sym = mTxtSymbol.getText().toString();
            if (sym != null) {
                if (!sym.equals(sym.toUpperCase())) {
                    sym = sym.toUpperCase();
                }
                // Text outside the list does nothing. Plus wraps from the last symbol to the
                // first, while minus moves back only from index 1 upward, so the first symbol
                // stays put.
                int index = mLsSymbol.indexOf(sym);
                if (index != -1) {
                    if (isPlus) {
                        if (index >= 0) {
                            index++;
                            if (index == mLsSymbol.size()) {
                                index = 0;
                            }
                        }
                    } else {
                        if (index > 0) {
                            index--;
                            if (index < 0) {
                                index = mLsSymbol.size() - 1;
                            }
                        }
                    }
                    // The new symbol is written to the field and its stock info loaded; the symbol
                    // watcher may also reload balances on the text change.
                    editingSymbol = mLsSymbol.get(index);
                    mTxtSymbol.setText(editingSymbol);
                    setupStockInfo(editingSymbol);
                }

            }
        }
    }

    /**
     * set visible for fields
     */
    private void displayFieldYAccountChange(boolean isBuy) {
        // first account in the list
        if (mGalleryAccountNo.getSelectedItemPosition() == 0) {
            // First account: the limited-buy and margin rows stay hidden for both sides. Buy shows
            // volume-can-buy and buy credit, and sell shows available stock.
            mRlLimitedBuy.setVisibility(View.GONE);
            mRLMargin.setVisibility(View.GONE);
           if (isBuy == false) {
                 rlVolumeCanBuy.setVisibility(View.GONE);
                rlAvailableStock.setVisibility(View.VISIBLE);
               mRLBuyCredit.setVisibility(View.GONE);
            } else {
            	rlVolumeCanBuy.setVisibility(View.VISIBLE);
                rlAvailableStock.setVisibility(View.GONE);
                mRLBuyCredit.setVisibility(View.VISIBLE);
            } 
        } else {
            // Other accounts show the limited-buy and margin rows on the buy side as well.
            if (isBuy == false) {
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

    /**
     * Show confirm message befor call API
     *
     * @param layout
     */
    private void confirmSend(LinearLayout layout) {
        // The positive button cancels, and the negative button carries the place or edit action,
        // chosen by mIsEditState when the dialog is built.
        String tmpTitle = MTSHelper.getString(R.string.ConfirmTitle);

        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle(tmpTitle);
        // Set view in dialog
        alert.setView(layout);
        alert.setPositiveButton(MTSHelper.getString(R.string.mts_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        if (mIsEditState) {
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

    private void showGotoOrderMangement() {
        // Notice shown after an updateData MSG_TOAST; agreeing also returns from edit mode to the
        // new-order layout.
        String title = MTSHelper.getString(R.string.mts_notice);
        String msg = MTSHelper.getString(R.string.RejectOrderReasonSuccess);

        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle(title);
        alert.setMessage(msg);

        alert.setPositiveButton(MTSHelper.getString(R.string.mts_agree), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
                if (mIsEditState) {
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
     * Validation before send edit order
     */
    private boolean passEditOrderValidation(String stock, String side, long vol, String account) {
        // Checks run in order and stop at the first failure: symbol and volume, total volume for
        // the market, volume against the can-buy and available text and the account type, date
        // range, whether the from date allows this order type, PIN, and finally a non-zero
        // trailing amount.
        boolean result = true;

        // is valid sym
        if (!Utils.validateSymbol(stock, side,  vol)) {
            result = false;
        } else {// validate the total volume by market
            String errMegs = null;
            // This check returns a message, which is shown here when it is not null.
            errMegs = Utils.checkValidationTotalVolumn(vol, "", mStockInfoModel.market);
            if (errMegs != null) {
                MTSHelper.showError(errMegs);
                result = false;
            } else {
                String accountNoTemp;
                if (mIsEditState)
                    accountNoTemp = mEditOrderRequest.accountNo;
                else
                    accountNoTemp = mOrderRequest.accountNo;

                // The account DTO is looked up from the request's account, so sendOrder or
                // editOrder must have filled it first; its accountType enters the volume check.
                TF_AM_AI_AccountListResult2 accDTO = AccountManager.getInstance().getAccount(accountNoTemp);
                if (!Utils.validateVolumeTCO(vol, mTxtVolumeCanBuy.getText().toString(),
                        mTxtStockAvailable.getText().toString(), side, account, accDTO.accountType)) {
                    result = false;
                } else {
                    // Both dates get the current time appended before comparison, so equal dates
                    // compare as equal date-times.
                    String fromDate = mTxtFromDate.getText().toString() + " " + Utils.getCurrentTime();

                    String toDate = mTxtToDate.getText().toString() + " " + Utils.getCurrentTime();
                    if (!Utils.validateFrom_ToDate(fromDate, toDate)) {
                        result = false;
                    } else if (!Utils.isAllowToOrderCOO_ST_TS(fromDate)) {
                        result = false;
                    } else if (!Utils.validatePin(txtPinCode.getText().toString())) {
                        result = false;
                    } else if (!validateUnitValue(mIsEditState)) {
                        result = false;
                    }
                }
            }
        }

        return result;
    }

    /**
     * hide virtual keyboard
     */

    private void hideVirtualKeyboard() {
        // Switches the window to resize mode and hides the system keyboard for the main view.
        InputMethodManager imm = (InputMethodManager) MTSHelper.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        imm.hideSoftInputFromWindow(mainView.getWindowToken(), 0);
    }

    private void changelandscape() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
    }

    /**
     * disable virtual keyboard on edit note or volume field
     *
     * @param v
     * @param event
     */
    private void hideStandardKeyboard(EditText v, MotionEvent event) {

        hideVirtualKeyboard();
        // The input type is cleared during the touch, so the field moves its cursor without
        // raising the system keyboard, and is then restored. The restored type is the volume
        // field's, whichever field was touched.
        int inType = mTxtVolume.getInputType(); // backup the input type
        v.setInputType(InputType.TYPE_NULL); // disable soft input
        v.onTouchEvent(event); // call native handler
        v.setInputType(inType); // restore input type
        // The cursor goes to the end of the volume text.
        String strPos = mTxtVolume.getText().toString();
        if (strPos != null && strPos.length() > 0) {
            mTxtVolume.setSelection(strPos.length());

        }

        layoutSymbol.setBackgroundColor(MTSHelper.getColor(R.color.bg_watch_list_stock));
    }

    /**
     * set color for fields when the field on the eye
     *
     * @param index
     */
    private void setSelectedRowBackground(int index) {
        // All six rows reset to the normal colour, then only the indexed one is highlighted: 0
        // symbol, 1 volume, 2 trailing amount, 3 price, 4 PIN, 5 dates. Any other index leaves no
        // row highlighted.
        int tempColor = getResources().getColor(R.color.bg_watch_list_stock);
        layoutSymbol.setBackgroundColor(tempColor);
        layoutVolume.setBackgroundColor(tempColor);
        layoutUnit.setBackgroundColor(tempColor);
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
                layoutUnit.setBackgroundColor(tempColor);
                break;
            case 3:
                layoutPrice.setBackgroundColor(tempColor);
                break;
            case 4:
                layoutPinCode.setBackgroundColor(tempColor);
                break;
            case 5:
                layoutDate.setBackgroundColor(tempColor);
                break;

            default:
                break;
        }
    }

    private boolean validateUnitValue(boolean isEdit) {
        int amtValue;

        // The type comes from the request for the current mode, written by sendOrder or editOrder.
        if (!isEdit)
            amtValue = mOrderRequest.trailingAmtType;
        else
            amtValue = mEditOrderRequest.newtrailingAmtType;

        // A zero amount fails, with a percent-specific message for type 2 and a different message
        // for the absolute type.
        if (amtValue == 2) {
            double value = Utils.parseDouble(mTxtValueUnit.getText().toString());
            if (value == 0) {
                Utils.showErrorMessage(MTSHelper.getString(R.string.ECI367));
                return false;
            }
        } else {
            double value = Utils.parseDouble(mTxtValueUnit.getText().toString());
            if (value == 0) {
                Utils.showErrorMessage(MTSHelper.getString(R.string.ECI365));
                return false;
            }
        }
        return true;
    }

    @Override
    protected void handleEdtPinCodeGetFocus() {
        // PIN entry uses the system keyboard, so the numpad is hidden and the PIN row highlighted.
        setSelectedRowBackground(4);
        mNumericKeyboard.hideNumericKeyboard();
    }

    private void initListener() {

        // Shared by both date fields: focusing either one highlights the date row and hides the
        // numpad.
        View.OnFocusChangeListener lst = new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setSelectedRowBackground(5);
                    mNumericKeyboard.hideNumericKeyboard();
                }
            }
        };
        mTxtFromDate.setOnFocusChangeListener(lst);
        mTxtToDate.setOnFocusChangeListener(lst);

        mTxtSymbol.setOnTouchListener(onTouch);
        mTxtSymbol.addTextChangedListener(onTextChangeSymbol);
        mTxtSymbol.setOnEditorActionListener(onKeyDone);

        mGalleryAccountNo.setOnItemSelectedListener(onAccountSelected);
        // Each unit selection calls switchUnitValue, which updates the unit label and the
        // request's amount type.
        mGalleryValueUnit.setOnItemSelectedListener(onValueUnitSelected);

        mTxtVolume.setFocusable(true);
        mTxtVolume.setOnTouchListener(onTouch);
        mTxtVolume.addTextChangedListener(onTextWatcher);

        // Click handling for these buttons is in onClickInternal, keyed by view ID.
        mBtnVolIncrease.setOnClickListener(this);
        mBtnVolDecrease.setOnClickListener(this);
        mBtnSendOrder.setOnClickListener(this);
        btnStockSymbolRight.setOnClickListener(this);
        btnStockSymbolLeft.setOnClickListener(this);
        mainView.setOnClickListener(this);
        mBtnBuySell.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);

        mTxtFromDate.setOnTouchListener(onTouch);
        mTxtToDate.setOnTouchListener(onTouch);
        mBtnFromDate.setOnClickListener(this);
        mBtnToDate.setOnClickListener(this);
        mBtnEditOrder.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);

        mTxtValueUnit.setOnTouchListener(onTouch);
        mTxtBuyingPriceValue.setOnTouchListener(onTouch);
        mBtnUnitIncrease.setOnClickListener(this);
        mBtnUnitDecrease.setOnClickListener(this);
        mBtnPriceIncrease.setOnClickListener(this);
        mBtnPriceDecrease.setOnClickListener(this);

        // When the numpad closes, the layout shift made for the value fields is undone.
        mNumericKeyboard.setOnKeyboardListener(new NumpadKeyboard.IKeyboardAction() {

            @Override
            public void onAction(boolean isVisible) {
                if (!isVisible) {
                    unshiftUpLayout();
                }
            }
        });

        // The picker writes its date into the field chosen by mIsFromDate and undoes the shift
        // when it is hidden.
        mDateTimePicker.registerDateTimeDisplay(new MTSDateTimePicker.IDateTimePicker() {

            @Override
            public void showDateTime(String date) {
                if (mIsFromDate) {
                    mTxtFromDate.setText(date);
                } else {
                    mTxtToDate.setText(date);
                }
            }

            @Override
            public void hideDateTime() {
                unshiftUpLayout();
            }
        });

        // Touches on the main view or the scroll view hide the numpad but return false, so
        // scrolling and clicks still proceed.
        mainView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mNumericKeyboard.hideNumericKeyboard();
                return false;
            }
        });

        mBuySellScrollview.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mNumericKeyboard.hideNumericKeyboard();
                return false;
            }
        });
        // The account arrows move one step and stop at the first and last entries; the selection
        // change then triggers the account listener.
        btnAccountLeftTfCooTS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLsAccount != null) {
                    if (mGalleryAccountNo.getSelectedItemPosition() > 0) {
                        mGalleryAccountNo.setSelection(mGalleryAccountNo.getSelectedItemPosition() - 1);
                    }
                }
            }
        });

        btnAccountRightTfCooTS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLsAccount != null) {
                    if (mGalleryAccountNo.getSelectedItemPosition() < mLsAccount.size() - 1) {
                        mGalleryAccountNo.setSelection(mGalleryAccountNo.getSelectedItemPosition() + 1);
                    }
                }
            }
        });

        // The unit arrows step between the two amount types, and each selection runs
        // switchUnitValue.
        btnValueUnitLeftTfCooTS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lsValueUnit != null) {
                    if (mGalleryValueUnit.getSelectedItemPosition() > 0) {
                        mGalleryValueUnit.setSelection(mGalleryValueUnit.getSelectedItemPosition() - 1);
                    }
                }
            }
        });

        btnValueUnitRightTfCooTS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lsValueUnit != null) {
                    if (mGalleryValueUnit.getSelectedItemPosition() < lsValueUnit.size() - 1) {
                        mGalleryValueUnit.setSelection(mGalleryValueUnit.getSelectedItemPosition() + 1);
                    }
                }
            }
        });

    }

    private void shiftUpLayout() {
        // A top margin of minus the shift and an equal bottom margin move the root up while
        // keeping its height; for example, 90 gives -90 top and 90 bottom.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(mlayoutRoot.getLayoutParams());
        // Shift the layout up
        lp.setMargins(0, -mHeightShiftUp, 0, mHeightShiftUp);
        mlayoutRoot.setLayoutParams(lp);
    }

    private void unshiftUpLayout() {
        // Resets all margins, undoing any shift.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(mlayoutRoot.getLayoutParams());
        // Remove margin top
        lp.setMargins(0, 0, 0, 0);
        mlayoutRoot.setLayoutParams(lp);
    }

    private void switchUnitValue(int value) {
        // A pending amount from the edited order is shown once and then cleared, so later switches
        // reset the field to 0.00.
        if (amtValue > 0) {
            DecimalFormat df = new DecimalFormat("#0.00");
            String val = df.format(amtValue);
            mTxtValueUnit.setText(val);
            amtValue = 0;
        } else {
            mTxtValueUnit.setText("0.00");
        }
        // Position 0 labels the field with the absolute unit, and any other position with the
        // percent unit.
        if (value == 0) {
            mTxtUnit.setText(MTSHelper.getString(R.string.mts_string_trailing_amt_abs_unit));
        } else {
            mTxtUnit.setText(MTSHelper.getString(R.string.mts_string_trailing_amt_per_unit));
        }

        // Writes position + 1 into the current-mode request, which displaySendOrEditOrder must
        // already have created.
        if (mIsEditState) {
            mEditOrderRequest.newtrailingAmtType = value + 1;
        } else {
            mOrderRequest.trailingAmtType = value + 1;
        }
    }

    @Override
    protected void onClickInternal(View v) {
        int viewId = v.getId();

        if (viewId == R.id.btn_back_tf_coo_ts) { // mBtnBack
            getActivity().onBackPressed();
        } else if (viewId == R.id.btn_buysell_tf_coo_ts) { // mBtnBuySell
            // Toggling the side also resets the cap: the sellable volume when selling with a known
            // balance, otherwise effectively no cap.
            if (mOrderType == 0) {
                mOrderType = 1;
            } else {
                mOrderType = 0;
            }
            if (mOrderType == 1 && stockBalanceModel != null) {
                mMaxVolume = stockBalanceModel.volCanSell;
            } else {
                mMaxVolume = 1E50;
            }
            updateOrderLayout();
        } else if (viewId == R.id.linear_hide_account_stock) {
            setupStockInfo(mTxtSymbol.getText().toString());
            hideVirtualKeyboard();
        } else if (viewId == R.id.btn_increaseVol_tf_coo_ts) { // mBtnVolIncrease
            calculateVolume(true);
        } else if (viewId == R.id.btn_decreaseVol_tf_coo_ts) { // mBtnVolDecrease
            calculateVolume(false);
        } else if (viewId == R.id.btnSendOrder_tf_coo_ts) { // mBtnSendOrder
            // Send starts by copying the form into the request; validation and confirmation
            // follow.
            sendOrder();
        } else if (viewId == R.id.btn_increaseSymbol_tf_coo_ts) { // btnStockSymbolRight
            stepSymbol(true);
        } else if (viewId == R.id.btn_decreaseSymbol_tf_coo_ts) { // btnStockSymbolLeft
            stepSymbol(false);
        } else if (viewId == R.id.linear_main_buy_sell_stock || viewId == R.id.mainview_tf_oe_buy_sell_view_controller) {
            mNumericKeyboard.hideNumericKeyboard();
            layoutLandScapePrice.setVisibility(View.VISIBLE);
            layoutLandScapeVolume.setVisibility(View.VISIBLE);
            hideVirtualKeyboard();
            mBtnSendOrder.setClickable(true);
        } else if (viewId == R.id.btn_fromdate_tf_coo_ts) { // mBtnFromDate
            mIsFromDate = true;
            setTextDateTime(true);
        } else if (viewId == R.id.btn_todate_tf_coo_ts) { // mBtnToDate
            mIsFromDate = false;
            setTextDateTime(false);
        } else if (viewId == R.id.btnEditOrder_tf_coo_ts) { // mBtnEditOrder
            // Edit copies the form into the change request and then continues the same way.
            editOrder();
        } else if (viewId == R.id.btnCancel_tf_coo_ts) { // mBtnCancel
            // Cancel leaves edit mode: the controls unlock and the send row replaces the edit row,
            // while the form fields keep their values.
            mIsEditState = false;
            enableControl(mIsEditState);
            displaySendOrEditOrder();
        } else if (viewId == R.id.btn_decreaseUnit_tf_coo_ts) { // mBtnUnitDecrease
            // The plus and minus buttons on both amount fields step by 1.
            plusUnitValue(mTxtValueUnit, false);
        } else if (viewId == R.id.btn_increaseUnit_tf_coo_ts) { // mBtnUnitIncrease
            plusUnitValue(mTxtValueUnit, true);
        } else if (viewId == R.id.btn_decreasebuyPrice_tf_coo_ts) { // mBtnPriceDecrease
            plusUnitValue(mTxtBuyingPriceValue, false);
        } else if (viewId == R.id.btn_increasebuyPrice_tf_coo_ts) { // mBtnPriceIncrease
            plusUnitValue(mTxtBuyingPriceValue, true);
        }

    }

    /**
     * set call back consume in Handler
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Runs on the looper of the thread that built the fragment, so API callbacks post here
            // instead of touching views directly. Error replies show a plain dialog, and a
            // successful new order also clears the volume. Success dialogs open order management
            // when button 1 is pressed.
            if (msg.what == MSG_TOAST) {
                showDialog(msg, null);
            } else if (msg.what == HIDE_LOADING) {
                hideLoadingIndicator();
            } else if (msg.what == SEND_ORDER || msg.what == SEND_EDIT_ORDER) {

                if (msg.what == SEND_ORDER) {
                    mTxtVolume.setText("0");
                }
                showDialog(msg, new MTSDialog.Listener() {
                    @Override
                    public void onClicked(int buttonId) {
                        if (buttonId == 1) {
                            MTSFragment f = new TF_COO_Management();
                            MTSMainActivity.switchContent(f, true);
                        }
                    }
                });
            }
            return false;
        }
    });

    /**
     * send action to server.
     */
    private void sendAction() {

        // isRequesting blocks repeated taps while the request is open. Both callbacks clear it and
        // hide the loading indicator before showing the result.
        if (!isRequesting) {
            isRequesting = true;

            showLoadingIndicator();
            TradingAPIClient.getInstance().TF_COO_TSO_NewOrder(mOrderRequest, new APICallBack() {
                @Override
                public void onSuccess(APIResponse response) {
                    isRequesting = false;
                    mHandler.sendEmptyMessage(HIDE_LOADING);
                    if (response.hasError()) {
                        mHandler.sendMessage(buildMessage(MSG_TOAST,
                                getString(R.string.dialog_title_error), response.getErrorString(), getString(R.string.ok)));

                    } else {
                        mHandler.sendMessage(buildMessage(SEND_ORDER,
                                getString(R.string.dialog_title_ok), getString(R.string.RejectOrderReasonSuccess), getString(R.string.ok), getString(R.string.order_status)));
                    }
                }

                @Override
                public void onFailed(Throwable t) {
                    isRequesting = false;
                    mHandler.sendEmptyMessage(HIDE_LOADING);
                    mHandler.sendMessage(buildMessage(MSG_TOAST,
                            getString(R.string.dialog_title_error), getString(R.string.ECI063), getString(R.string.ok)));
                }
            });
        }
    }

    /**
     * build request Edit to server.
     */
    private void sendEditOrder() {
        if (!isRequesting) {
            isRequesting = true;
            showLoadingIndicator();
            // Same flow as sendAction, but for the change request; success posts SEND_EDIT_ORDER,
            // which keeps the volume.
            TradingAPIClient.getInstance().FO_TF_COO_TS_ChangeOrder(mEditOrderRequest, new APICallBack() {
                @Override
                public void onSuccess(APIResponse response) {
                    isRequesting = false;
                    mHandler.sendEmptyMessage(HIDE_LOADING);
                    if (response.hasError()) {
                        mHandler.sendMessage(buildMessage(MSG_TOAST,
                                getString(R.string.dialog_title_error), response.getErrorString(), getString(R.string.ok)));

                    } else {
                        mHandler.sendMessage(buildMessage(SEND_EDIT_ORDER,
                                getString(R.string.dialog_title_ok), getString(R.string.RejectOrderReasonSuccess), getString(R.string.ok), getString(R.string.order_status)));
                    }
                }

                @Override
                public void onFailed(Throwable t) {
                    isRequesting = false;
                    mHandler.sendEmptyMessage(HIDE_LOADING);
                    mHandler.sendMessage(buildMessage(MSG_TOAST,
                            getString(R.string.dialog_title_error), getString(R.string.ECI063), getString(R.string.ok)));
                }
            });
        }
    }

    /**
     * Recalculate the total value when the volume changes.
     */
    private TextWatcher onTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every volume edit, whether typed or stepped, asks for the can-buy recalculation.
            notifyData(NEED_CALC_TOTAL_VAL);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private OnTouchListener onTouch = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returns true only for the three numeric fields on ACTION_UP, consuming the touch
            // after hideStandardKeyboard has passed it to the field itself.
            boolean result = false;
            final int viewId = v.getId();
            if (viewId == R.id.txtSym_tf_coo_ts) {
                mNumericKeyboard.hideNumericKeyboard();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setSelectedRowBackground(0);
                }

            } else if (viewId == R.id.txtVol_tf_coo_ts) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mNumericKeyboard.hideNumericKeyboard();
                    hideStandardKeyboard((EditText) v, event);
                    setSelectedRowBackground(1);
                    // vol, unit value
                    mNumericKeyboard.updateValue(1000, 500, 100, -1000, -500, -100, 0);
                    result = true;
                }

            } else if (viewId == R.id.txt_UnitValue_tf_coo_ts) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    hideStandardKeyboard((EditText) v, event);
                    setSelectedRowBackground(2);
                    // The amount fields use ±0.5, ±0.2 and ±0.1 and shift the layout up by 10 px
                    // for the trailing amount and 50 px for the price.
                    mNumericKeyboard.updateValue(0.5, 0.2, 0.1, -0.5, -0.2, -0.1, 0);
                    mHeightShiftUp = 10;
                    shiftUpLayout();
                    result = true;
                }

            } else if (viewId == R.id.txt_buyPriceValue_tf_coo_ts) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    hideStandardKeyboard((EditText) v, event);
                    setSelectedRowBackground(3);
                    mNumericKeyboard.updateValue(0.5, 0.2, 0.1, -0.5, -0.2, -0.1, 0);
                    mHeightShiftUp = 50;
                    shiftUpLayout();
                    result = true;
                }

            } else if (viewId == R.id.edittext_stocksymbol_tf_oe_buy_sell) {
                if (!mIsEditState) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        setSelectedRowBackground(0);
                    }
                }

            } else if (viewId == R.id.txt_fromDate_tf_coo_ts || viewId == R.id.txt_toDate_tf_coo_ts) {
                // Date field touches shift the layout up 15 px and return false, so the field
                // still handles them.
                mHeightShiftUp = 15;
                shiftUpLayout();
            }

            return result;
        }
    };

    /**
     * Show/hide the balance fields and reload balances for the selected account.
     */
    private OnItemSelectedListener onAccountSelected = new OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
            // Shows the balance rows for the side, then reloads balances for the new account.
            if (mOrderType == 0) {
                displayFieldYAccountChange(true);
            } else {
                displayFieldYAccountChange(false);
            }
            // load the balances data.
            loadBalancesIfRequire();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    private OnItemSelectedListener onValueUnitSelected = new OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> adapter, View itemView, int pos, long id) {
            // pos is the gallery position: 0 for absolute or 1 for percent.
            switchUnitValue(pos);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    // reload balances when a known symbol is typed, and keep the symbol in upper case.
    private TextWatcher onTextChangeSymbol = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only text matching a known symbol reloads balances; a lower-case entry matches too,
            // because the lookup upper-cases it.
            String str = s.toString();
            boolean contain = mLsSymbol.contains(str.toUpperCase());

            if (contain) {
                loadBalancesIfRequire();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Lower-case input is rewritten in upper case with the cursor at the end. The rewrite
            // re-enters this watcher, which stops once the text is already upper case.
            String text = s.toString();
            String upperText = text.toUpperCase();

            if (!text.equals(upperText)) {
                text = text.toUpperCase();
                mTxtSymbol.setText(text);
                mTxtSymbol.setSelection(text.length());
            }

        }
    };

    private TextView.OnEditorActionListener onKeyDone = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;
            // The Done action hides the system keyboard and reports the event as handled.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                hideVirtualKeyboard();
                handled = true;
            }

            return handled;
        }
    };

}
