/*
 * Runs the stock order entry screen, which builds a buy or sell order, or edits an existing one
 * when the intent says so, and sends it after validation and a confirmation dialog. onCreate wires
 * the views, reads intent extras into the static requestInfo and fills the account and order-type
 * galleries. onResumeInternal then starts two RxJava intervals that poll stock info and balances
 * until onPause disposes them; balance callbacks store results in fields and post message codes to
 * mHandler, which refreshes buying power and the order total on the UI thread. Volume and price
 * are typed through an in-screen numpad whose keys onClickInternal dispatches. Send fills
 * requestInfo, runs validateOrder and processSendOrder, and after confirmation sendAction picks
 * the today or night, new or edit API call; requestInfo, splitList, linearHideAccountStock and
 * Enums.lastSymbol are static state shared beyond one instance.
 */
package com.brinotia.android.mts.view.slidemenustyle.tf;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.AppConfigKeyFromAPI;
import com.brinotia.android.mts.MTSApplication;
import com.brinotia.android.mts.TradingAPIClient;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.data.MarketDataManager;
import com.brinotia.android.mts.data.StockDataManager;
import com.brinotia.android.mts.data.TradingManager;
import com.brinotia.android.mts.dto.account.TF_AM_AI_AccountListResult2;
import com.brinotia.android.mts.dto.account.TF_AM_AI_CustomerInfoDTO;
import com.brinotia.android.mts.dto.market.TF_MI_MarketInfo;
import com.brinotia.android.mts.dto.stock.FO_TF_COO_NO_ChangeOrderRequest;
import com.brinotia.android.mts.dto.stock.TF_OE_BalanceRequest;
import com.brinotia.android.mts.dto.stock.TF_OE_BalanceRequest4Edit;
import com.brinotia.android.mts.dto.stock.TF_OE_BalanceRequest4Edit_V2;
import com.brinotia.android.mts.dto.stock.TF_OE_BalanceRequest_V2;
import com.brinotia.android.mts.dto.stock.TF_OE_CashBalanceResponse4Edit_V2;
import com.brinotia.android.mts.dto.stock.TF_OE_CashBalanceResponse_V2;
import com.brinotia.android.mts.dto.stock.TF_OE_CashBalance_V2;
import com.brinotia.android.mts.dto.stock.TF_OE_StockBalance;
import com.brinotia.android.mts.dto.stock.TF_OE_StockBalanceResponse;
import com.brinotia.android.mts.dto.stock.TF_OE_StockBalanceResponse4Edit;
import com.brinotia.android.mts.dto.stock.TF_OE_StockInfo;
import com.brinotia.android.mts.dto.stock.TF_OE_StockInfoRequest;
import com.brinotia.android.mts.dto.stock.TF_OE_StockInfoResponse;
import com.brinotia.android.mts.dto.trading.FO_TF_OE_ChangeOrderRequest;
import com.brinotia.android.mts.dto.trading.FO_TF_OE_NewOrderRequest;
import com.brinotia.android.mts.dto.trading.FO_TF_OE_NewOrderResponse;
import com.brinotia.android.mts.dto.trading.FO_TF_OS_Get_OrderStatusListDTO;
import com.brinotia.android.mts.dto.trading.FO_TF_OS_Get_OrderStatusListRequest;
import com.brinotia.android.mts.dto.trading.FO_TF_OS_Get_OrderStatusListResponse;
import com.brinotia.android.mts.dto.trading.TF_COO_NO_NewOrderRequest;
import com.brinotia.android.mts.utils.AppConfig;
import com.brinotia.android.mts.utils.BuildConfig;
import com.brinotia.android.mts.utils.Enums;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.MarketStatusBanner;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.MTSDialog;
import com.brinotia.android.mts.view.component.AccountNoAdapter;
import com.brinotia.android.mts.view.component.AutoHeighViewPager;
import com.brinotia.android.mts.view.slidemenustyle.MTSActivity;
import com.viewpagerindicator.LinePageIndicator;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the click listener for the order buttons, the numpad keys and the main panels, with
 * onClickInternal dispatching on the view id, and implements the bids/offers listener so that
 * tapping a quote in the fragment fills side, price and volume here.
 */
@SuppressLint("DefaultLocale")
public class TF_OE_BuySellActivity extends MTSActivity implements View.OnClickListener, TF_OE_BuySellPagerPartialBidsOffers.Listener {

    //region CONSTANTS
    public static final String ORDER_TYPE = "OrderType";
    /**
     * Boolean extra; when true the screen edits an existing order, locks controls per BuildConfig
     * flags and uses the edit variants of the balance and order calls.
     */
    public static final String ORDER_REQUEST_IS_EDITING = "OrderRequestIsEditing";
    public static final String ORDER_REQUEST_VOLUME = "OrderRequestVolume";
    public static final String ORDER_REQUEST_PRICE = "OrderRequestPrice";
    /**
     * Order type text of the order being shown; loadCommonData formats it for the market and
     * preselects the matching order-type entry, and it is also copied into requestInfo.conPrice.
     */
    public static final String ORDER_REQUEST_CONPRICE = "OrderRequestConprice";
    public static final String ORDER_REQUEST_SECSYMBOL = "OrderRequestSecSymbol";
    /**
     * loadValueFromRequirement reads the account and order id with the literal texts these
     * constants hold, so renaming a value here means changing those literals as well.
     */
    public static final String ORDER_REQUEST_ACCOUNT = "OrderRequestSecAccount";
    public static final String ORDER_REQUEST_ORDER_ID = "OrderRequestSecOrderNo";
    /**
     * Keys into the saved-instance Bundle; onSaveInstanceState writes the PIN text, the save-PIN
     * toggle and the buy/sell mode, and onRestoreInstanceState reads them back.
     */
    private static final String VALUE_PRICE = "ValuePrice";
    private static final String VALUE_VOLUME = "ValueVolume";
    private static final String VALUE_PIN = "ValuePin";
    private static final String VALUE_ORDER_TYPE = "ValueOrderType";
    private static final String VALUE_IS_SAVE_PIN = "ValueIsSavePin";

    /**
     * Static order request shared by the send, split and group-order paths; initView replaces it
     * with a new object, then the intent extras, bid/offer taps and the send button fill its
     * fields. validateOrder also rewrites its conPrice and price in place.
     */
    public static FO_TF_OE_NewOrderRequest requestInfo;
    /**
     * Filled by processSendOrder just before the split-order screen starts; the chunks are kept
     * only in this static field and are not put into that intent.
     */
    public static ArrayList<FO_TF_OE_NewOrderRequest> splitList; // List order after split
    /**
     * Message codes posted to mHandler. The two balance codes are handled in the handler itself;
     * the remaining codes go to TF_OE_BuySellMessageCallback and then to updateData, so each value
     * has to stay distinct.
     */
    static final int LOAD_CASH_BALANCE_DATA = 0;
    static final int LOAD_STOCK_BALANCE_DATA = 1;
    /**
     * Cap on the character length of numpad-built text. With twelve digits "999999999999" is
     * accepted, and one more appended digit is rejected, leaving the previous value.
     */
    private static final int MAX_DIGIT_INPUT = 12;
    /**
     * updateData recomputes the total for this code; handlers post it through notifyData after
     * each volume or price change.
     */
    private static final int NEED_CALC_TOTAL_VAL = 3;
    /**
     * Posted after a successful order status check so the balances are fetched again.
     */
    private static final int LOAD_BALANCE_IF_REQUIRE = 6;
    static final int MSG_TOAST = 5;
    static final int HIDE_LOADING = 18;
    static final int MSG_DIALOG = 16;
    static final int MSG_DIALOG_ERROR = 17;
    /**
     * Codes for the auto-approval check: updateData turns SUCC into a confirmation dialog and ERR
     * into the ECI018 error dialog.
     */
    private static final int CHECK_AUTO_APPROVE_ERR = 9;
    private static final int CHECK_AUTO_APPROVE_SUCC = 8;
    /**
     * Posted after a successful night order; updateData zeroes volume and price and selects the
     * first order type.
     */
    private static final int RESET_COMPONENTS = 10;
    static final int LOAD_COO_CASH_BALANCE_DATA = 13;
    static final int LOAD_COO_STOCK_BALANCE_DATA = 14;
    /**
     * Field ids passed to switchQuickPadTo to pick which input row is highlighted.
     */
    private static final int FIELD_SYMBOL = 0;
    private static final int FIELD_PRICE = 1;
    private static final int FIELD_VOLUME = 2;
    private static final int FIELD_PINCODE = 3;
    /**
     * Created in initView only when the layout has no pager; otherwise these stay null and the
     * pager adapter carries the same content.
     */
    private TF_OE_BuySellPagerPartialBidsOffers bidsOffersFragment;
    /**
     * Created only when the layout has no pager and BuildConfig enables foreign buy/sell.
     */
    private TF_OE_BuySellPagerPartialForeignBuySell foreignBuySellFragment;

    //endregion

    //region FIELDS
    TF_OE_BuySellPagerAdapter mPagerAdapter;
    /**
     * Holds the last numpad animation; swipeUpKeyboard and swipeDownKeyboard both replace it.
     */
    Animation adsSlideInAnim = null;
    /**
     * Non-null only in the no-pager layout, where it shows buying power and the price labels
     * beside the order form.
     */
    TF_OE_BuySellPagerPartialBuySellPrice buySellPriceFragment;
    private RelativeLayout layoutTopTitle;
    private TextView tvOrderTitle;
    private LinearLayout lnKeyboardBack;
    private Button changeOrderTouched, btnBack;
    private AutoHeighViewPager mPager;
    private RelativeLayout mainView;
    /**
     * Static so catchBackButton can reach it without an instance; onDestroy clears it only when it
     * still points at this screen's view, so a newer screen's reference survives.
     */
    private static LinearLayout linearHideAccountStock = null;
    private LinearLayout linearMainBuySell;
    private View layoutSymbol;
    private TextView txtSymbol, txtVolume, txtPrice;
    private LinearLayout layoutPrice;
    private LinearLayout layoutPinCode;
    private TextView tvwPinCode;
    private LinearLayout layoutVolume;
    private LinearLayout layoutLandScapePrice;
    private LinearLayout layoutLandScapeVolume;
    private TextView tvTotalShares;
    private TextView tvChange;
    private EditText edPinCode;
    private ToggleButton btnSavePin;
    private TextView textviewInfo;
    private CheckBox cbGroupOrder;
    private TextView tvTotal;
    /**
     * Scratch values for the price step keys; BigDecimal keeps steps exact, so 25.3 plus 0.1 gives
     * 25.4 rather than a binary fraction.
     */
    private BigDecimal valueDouble1;
    private BigDecimal valueDouble2;
    AutoCompleteTextView etSymbol;
    private EditText etVol;
    private EditText etPrice;

    private ImageView btnVolIncrease, btnVolDecrease, btnPriceIncrease, btnPriceDecrease;
    private ImageView btnStockSymbolRight, btnStockSymbolLeft;
    private ImageView btnOrderType_right_tf_oe_buy_sell, btnOrderType_left_tf_oe_buy_sell;
    private ImageView btnAccount_right_tf_oe_buy_sell, btnAccount_left_tf_oe_buy_sell;
    private Button btnSendOrder;
    private Button btnDelete;
    private TextView txtNumber1, txtNumber2, txtNumber4, txtNumber5;
    private TextView txtNumber6, txtNumber7, txtNumber8, txtNumber9, txtDecHigh, txtIncHigh;
    private TextView txtDecMedium, txtIncMedium, txtDecLow, txtIncLow, txtClear, txtPoint, txtDifVol;
    private RelativeLayout rlStockNumpadView;

    /**
     * Handles of the stock info and balance polling intervals, disposed in onPause and replaced on
     * each restart.
     */
    private Disposable subsLoadStockInfo;
    private Disposable subsLoadBalance;
    private Gallery galleryAccountNo;
    private Gallery galleryOrderType;
    /**
     * Null until loaded; updateStockInfo sets it to null so setupStockInfo rebuilds it from the
     * StockDataManager cache before the network result replaces it.
     */
    private TF_OE_StockInfo stockInfoModel;
    /**
     * Snapshots of the volume and price field text, taken at the start of every onClickInternal
     * call; the numpad handlers edit these strings and write them back to the fields.
     */
    private String valueVolume;
    private String valuePrice;
    /**
     * Routes numpad keys: true after the volume field is touched, false after the price field is
     * touched.
     */
    private boolean checkStatusVol = false;
    private Tracker mTracker;
    /**
     * Step used by the volume plus and minus buttons; calculateStep sets it from the loaded
     * stock's market after each total recalculation.
     */
    private double vfStep;
    /**
     * Lower bound for the volume minus button; it stays 0 in this class.
     */
    private double vfMinimum;
    private boolean isEdit;
    /**
     * Account and order id of the order being edited, read from the extras and sent with the edit
     * balance and change requests.
     */
    private String accountNoForEditing;
    private String orderIdForEditing;

    /**
     * Account numbers shown in the account gallery, in gallery order, so a gallery position
     * indexes this list directly.
     */
    private ArrayList<String> lstAccount;
    private ArrayList<String> allSymbols;
    /**
     * Order types in gallery order; loadCommonData puts "LO" first and appends the market's types,
     * so position 0 is the limit order.
     */
    private ArrayList<String> lstOrderType;
    private String conPrice;
    /**
     * Text for the next error or notice dialog; each API callback overwrites it just before
     * posting its message code.
     */
    String responseMsg;

    // Result balance
    TF_OE_StockBalance stockBalanceNO;
    TF_OE_CashBalance_V2 cashBalanceNO;


    // Min max price volume
    double vfMaximum;
    /**
     * When true, digit keys replace the last two characters of the price with "." and the digit
     * instead of appending.
     */
    private boolean decimalPointerType = false;
    /**
     * Compared in the volume and price touch handlers: height below width selects the landscape
     * rows to hide, otherwise the account/stock area is hidden.
     */
    private int height = 0, width = 0;
    /**
     * While true, setupStockInfo copies requestInfo's volume and price into the fields on each
     * stock info refresh; manual edits set them false so polling does not overwrite typed values.
     */
    private boolean enableAutoEditVol = true;
    private boolean enableAutoEditPrice = true;
    /**
     * Price and volume of the order being edited, parsed from the extras; validateForEdit compares
     * the new values with them.
     */
    private double originEditPrice;
    private long originEditVol;
    /**
     * Upper-cased symbol of the last balance request, passed on to updateLabels.
     */
    private String lastLoadSymbol;

    /**
     * 0 for buy and 1 for sell; changeOrderTouched toggles it and updateChangeOrder restyles the
     * screen from it.
     */
    int prepareViewOrderType = 0;	// Default is Buy View

    // Dispatches the messages posted by the API callbacks on the UI thread
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // A new cash or stock balance changes buying power and the values the total
                // calculation passes on, so both are refreshed.
                case LOAD_CASH_BALANCE_DATA:
                case LOAD_STOCK_BALANCE_DATA:
                    updatePowerBuySell();
                    calcTotalValueIfNeed();
                    break;
                case MSG_DIALOG_ERROR:
                    // Shows whatever responseMsg held when this message was processed.
                    MTSHelper.showErrorDialog(responseMsg, "");
                    break;
                default:
                    // A new callback object handles each message, and updateData then acts on the
                    // same code, so a code such as NEED_CALC_TOTAL_VAL passes through both.
                    new TF_OE_BuySellMessageCallback(TF_OE_BuySellActivity.this).handleMessage(msg);
                    updateData(msg.what);
                    break;
            }
            // Returning true marks the message as handled by this callback.
            return true;
        }
    });

    //endregion

    public static void catchBackButton() {
        // Does nothing while no screen is alive, since the static field is then null.
        if (linearHideAccountStock != null && linearHideAccountStock.getVisibility() == View.GONE) {
            linearHideAccountStock.setVisibility(View.VISIBLE);
        }
    }

    //region ON_CREATE_ACTIVITY

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Order matters below: initView fills the symbol field from extras or the last symbol, and
        // loadCommonData afterwards reads that text to build the order-type list.
        super.onCreate(savedInstanceState);
        // Get tracker.
        mTracker = ((MTSApplication) getApplication()).getDefaultTracker();
        // Reports the screen view to the analytics tracker before the layout is set.
        mTracker.setScreenName("Vao man hinh mua ban");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        this.setContentView(R.layout.tf_oe_buy_sell_view_controller_activity);
        try {
            // A failure leaves an empty symbol list, so autocomplete offers nothing and the symbol
            // arrow buttons do nothing.
            this.allSymbols = StockDataManager.getInstance().getSymbols("ALL");
        } catch (Exception e) {
            this.allSymbols = new ArrayList<>();
        }

        enableAutoEditVol = true;
        enableAutoEditPrice = true;
        initView();
        btnOrderType_right_tf_oe_buy_sell = (ImageView) TF_OE_BuySellActivity.this.findViewById(R.id.btnOrderType_right_tf_oe_buy_sell);
        btnOrderType_left_tf_oe_buy_sell = (ImageView) TF_OE_BuySellActivity.this.findViewById(R.id.btnOrderType_left_tf_oe_buy_sell);
        btnAccount_left_tf_oe_buy_sell = (ImageView) TF_OE_BuySellActivity.this.findViewById(R.id.btnAccount_left_tf_oe_buy_sell);
        btnAccount_right_tf_oe_buy_sell = (ImageView) TF_OE_BuySellActivity.this.findViewById(R.id.btnAccount_right_tf_oe_buy_sell);
        // Steps the account gallery one position left; at position 0 the click is ignored.
        btnAccount_left_tf_oe_buy_sell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Need check size even selection to prevent out of range.

                if (lstAccount != null && galleryAccountNo.getSelectedItemPosition() > 0) {
                    galleryAccountNo.setSelection(galleryAccountNo.getSelectedItemPosition() - 1);
                }
            }
        });

        // Steps one position right; with three accounts and position 2 selected, 2 is not below 2,
        // so nothing changes.
        btnAccount_right_tf_oe_buy_sell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Need check size even selection to prevent out of range.
                if (lstAccount != null && galleryAccountNo.getSelectedItemPosition() < lstAccount.size() - 1) {
                    galleryAccountNo.setSelection(galleryAccountNo.getSelectedItemPosition() + 1);
                }
            }
        });

        // Moves to the next order type only when one exists after the current position.
        btnOrderType_right_tf_oe_buy_sell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (lstOrderType != null && lstOrderType.size() > 0 && lstOrderType.size() > galleryOrderType.getSelectedItemPosition() + 1) {
                    galleryOrderType.setSelection(galleryOrderType.getSelectedItemPosition() + 1);
                }
            }
        });

        // Moves to the previous order type only when the current position is above 0.
        btnOrderType_left_tf_oe_buy_sell.setOnClickListener(v -> {
            if (lstOrderType != null && lstOrderType.size() > 0 && (galleryOrderType.getSelectedItemPosition() - 1) >= 0) {
                galleryOrderType.setSelection(galleryOrderType.getSelectedItemPosition() - 1);
            }
        });
        // Skipped in effect when the symbol field is empty, since loadCommonData then returns
        // before creating the order-type list.
        this.loadCommonData();
    }

    //region onSave-Restore InstanceState

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The framework calls this before onResume, so setting isRestored here stops
        // onResumeInternal from replacing the restored PIN with the stored one.
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            String pin = savedInstanceState.getString(VALUE_PIN);
            this.edPinCode.setText(pin);
            this.btnSavePin.setChecked(savedInstanceState.getBoolean(VALUE_IS_SAVE_PIN));
            this.prepareViewOrderType = savedInstanceState.getInt(VALUE_ORDER_TYPE);
            // Reapplies the buy or sell styling for the restored mode and requests balances for
            // it.
            this.updateChangeOrder();
            this.isRestored = true;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the typed PIN, the save-PIN toggle and the buy/sell mode; volume, price and symbol
        // are not written here.
        super.onSaveInstanceState(outState);
        outState.putString(VALUE_PIN, this.edPinCode.getText().toString());
        outState.putBoolean(VALUE_IS_SAVE_PIN, this.btnSavePin.isChecked());
        outState.putInt(VALUE_ORDER_TYPE, this.prepareViewOrderType);
    }
    //endregion

    private void updatePowerBuySell() {
        // Skipped until initView has created the adapter; the fragment and the adapter each
        // compute buying power for the selected account, which is null when the gallery has no
        // selection.
        if (this.mPagerAdapter != null) {
            String accountNo = (String) this.galleryAccountNo.getSelectedItem();
            if (this.buySellPriceFragment != null)
                this.buySellPriceFragment.updatePowerBuySell(accountNo);
            this.mPagerAdapter.updatePowerBuySell(accountNo);
        }
    }

    @Override
    protected void onPause() {
        // Stops both polling intervals so no balance or stock info requests run while the screen
        // is hidden; onResumeInternal starts them again.
        super.onPause();
        this.stopIntervalLoadBalance();
        this.stopIntervalStockInfo();
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still points at this screen's view.
        if (linearHideAccountStock == findViewById(R.id.linear_hide_account_stock)) {
            linearHideAccountStock = null;
        }
        super.onDestroy();
    }

    //region Init View

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        //get hide layout
        layoutLandScapeVolume = (LinearLayout) findViewById(R.id.layout_hide_layout_volume_top);
        layoutLandScapePrice = (LinearLayout) findViewById(R.id.layout_hide_layout_price_top);

        mPager = (AutoHeighViewPager) this.findViewById(R.id.pager);
        this.mPagerAdapter = new TF_OE_BuySellPagerAdapter(this.getSupportFragmentManager());
        this.mPagerAdapter.setBidOfferListener(this);
        // Null pager means the layout without a pager, so the fragments below are placed directly.
        if (mPager != null) {
            LinePageIndicator pagerIndicator = (LinePageIndicator) findViewById(R.id.pager_indicator);
            this.mPager.setAdapter(this.mPagerAdapter);
            pagerIndicator.setViewPager(this.mPager);
        }
        else {
            this.buySellPriceFragment = new TF_OE_BuySellPagerPartialBuySellPrice();
            this.bidsOffersFragment = new TF_OE_BuySellPagerPartialBidsOffers();
            // The bids/offers fragment reports taps back to onBuySellClicked; its own buy/sell
            // buttons are hidden here.
            this.bidsOffersFragment.setListener(this);
            this.bidsOffersFragment.hideBuySellButtons();
            // commitAllowingStateLoss lets the transaction go through even if the activity's state
            // has already been saved, instead of throwing.
            this.getSupportFragmentManager()
                    .beginTransaction().replace(R.id.contain_buy_sell_fragment_layout, this.buySellPriceFragment).commitAllowingStateLoss();
            this.getSupportFragmentManager()
                    .beginTransaction().replace(R.id.contain_bids_offer_fragment, this.bidsOffersFragment).commitAllowingStateLoss();

            if (BuildConfig.getInstance().enableForeignBuySell)
            {
                this.foreignBuySellFragment = new TF_OE_BuySellPagerPartialForeignBuySell();
                this.foreignBuySellFragment.setListener(this);
                this.foreignBuySellFragment.hideBuySellButtons();
                this.getSupportFragmentManager()
                        .beginTransaction().replace(R.id.contain_foreign_buy_sell_fragment_layout, this.foreignBuySellFragment).commitAllowingStateLoss();
            }
        }

        layoutTopTitle = (RelativeLayout) findViewById(R.id.title_layout_tf_oe_buy_sell_view_controller);
        tvOrderTitle = (TextView) findViewById(R.id.tvTitle_tf_oe_buy_sell_view_controller);
        btnBack = (Button) findViewById(R.id.btnBack_tf_oe_buy_sell_view_controller);
        lnKeyboardBack = (LinearLayout) findViewById(R.id.ln_keyboard_back);
        changeOrderTouched = (Button) findViewById(R.id.btnBuySell_tf_oe_buy_sell_view_controller);
        galleryAccountNo = (Gallery) findViewById(R.id.gallery_accountno_tf_oe_buy_sell);
        galleryOrderType = (Gallery) findViewById(R.id.gallery_ordertype_tf_oe_buy_sell);
        layoutSymbol = findViewById(R.id.layout_symbol_tf_oe_buy_sell_view_controller);
        txtSymbol = (TextView) findViewById(R.id.txt_symbol);
        layoutVolume = (LinearLayout) findViewById(R.id.layout_volume_tf_oe_buy_sell_view_controller);
        txtVolume = (TextView) findViewById(R.id.txt_volume);
        layoutPrice = (LinearLayout) findViewById(R.id.layout_price_tf_oe_buy_sell_view_controller);
        txtPrice = (TextView) findViewById(R.id.txt_price);
        layoutPinCode = (LinearLayout) findViewById(R.id.layout_pincode_tf_oe_buy_sell_view_contrller);
        // Broker accounts do not enter a PIN; the send handler fills orderPin with a fixed string
        // for them.
        if (AccountManager.getInstance().getIsBrokerAccount())
            layoutPinCode.setVisibility(View.GONE);

        // Sets the PIN row label from the customer's auth type; must run before switchQuickPadTo
        // and the click wiring use tvwPinCode.
        setupPinCode();

        tvTotalShares = (TextView) findViewById(R.id.tf_oe_tvTotalShares);
        tvChange = (TextView) findViewById(R.id.tf_oe_tvChange);
        edPinCode = (EditText) findViewById(R.id.orderConfirmPin);
        btnSavePin = (ToggleButton) findViewById(R.id.orderConfirmSavePin);
        textviewInfo = (TextView) findViewById(R.id.tf_mi_news_info1);
        //Group order
        cbGroupOrder = (CheckBox) findViewById(R.id.cb_group_order);
        if (BuildConfig.getInstance().enableGroupOrder)
            // Neu enble group order, cho xuat hien checkbox nay.
            cbGroupOrder.setVisibility(View.VISIBLE);
        tvTotal = (TextView) findViewById(R.id.tv_value_tf_oe_buy_sell);
        btnVolIncrease = (ImageView) findViewById(R.id.btnVol_increase_tf_oe_buy_sell);
        btnVolDecrease = (ImageView) findViewById(R.id.btnVol_decrease_tf_oe_buy_sell);
        btnPriceIncrease = (ImageView) findViewById(R.id.btnPrice_increase_tf_oe_buy_sell);
        btnPriceDecrease = (ImageView) findViewById(R.id.btnPrice_decrease_tf_oe_buy_sell);
        btnStockSymbolRight = (ImageView) findViewById(R.id.btnStockSymbol_right_tf_oe_buy_sell);
        btnStockSymbolLeft = (ImageView) findViewById(R.id.btnStockSymbol_left_tf_oe_buy_sell);
        btnSendOrder = (Button) findViewById(R.id.btnSendOrder);
        // Numpad keyboard
        rlStockNumpadView = (RelativeLayout) findViewById(R.id.layout_root);
        mainView = (RelativeLayout) findViewById(R.id.mainview_tf_oe_buy_sell_view_controller);
        // Reassigned by every new screen, which makes this instance's view the one catchBackButton
        // acts on.
        linearHideAccountStock = (LinearLayout) findViewById(R.id.linear_hide_account_stock);
        linearMainBuySell = (LinearLayout) findViewById(R.id.linear_main_buy_sell_stock);
        TextView txtNumber0 = (TextView) findViewById(R.id.txt_keyboard_number_0);
        txtNumber1 = (TextView) findViewById(R.id.txt_keyboard_number_1);
        txtNumber2 = (TextView) findViewById(R.id.txt_keyboard_number_2);
        TextView txtNumber3 = (TextView) findViewById(R.id.txt_keyboard_number_3);
        txtNumber4 = (TextView) findViewById(R.id.txt_keyboard_number_4);
        txtNumber5 = (TextView) findViewById(R.id.txt_keyboard_number_5);
        txtNumber6 = (TextView) findViewById(R.id.txt_keyboard_number_6);
        txtNumber7 = (TextView) findViewById(R.id.txt_keyboard_number_7);
        txtNumber8 = (TextView) findViewById(R.id.txt_keyboard_number_8);
        txtNumber9 = (TextView) findViewById(R.id.txt_keyboard_number_9);
        txtDecHigh = (TextView) findViewById(R.id.txt_keyboard_number_decr_high);
        txtIncHigh = (TextView) findViewById(R.id.txt_keyboard_number_incr_high);
        txtDecMedium = (TextView) findViewById(R.id.txt_keyboard_number_decr_medium);
        txtIncMedium = (TextView) findViewById(R.id.txt_keyboard_number_incr_medium);
        txtDecLow = (TextView) findViewById(R.id.txt_keyboard_number_decr_low);
        txtIncLow = (TextView) findViewById(R.id.txt_keyboard_number_incr_low);
        txtClear = (TextView) findViewById(R.id.txt_keyboard_clear);
        txtDifVol = (TextView) findViewById(R.id.txt_keyboard_number_000);
        btnDelete = (Button) findViewById(R.id.btn_keyboard_back);

        // Starts the market status text in the info label.
        MarketStatusBanner banner = new MarketStatusBanner();
        banner.start(this.textviewInfo);

        // Changing the account reloads its balances, recomputes buying power, clears the pager
        // data and restarts stock info polling for the current symbol.
        galleryAccountNo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                Object item = galleryAccountNo.getSelectedItem();
                if (item != null) {
                    String accountNo = (String) item;

                    loadBalancesIfRequire(accountNo);
                    updatePowerBuySell();
                    if (mPagerAdapter != null)
                        mPagerAdapter.clearData();
                    updateStockInfo(etSymbol.getText().toString());
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        etSymbol = (AutoCompleteTextView) findViewById(R.id.edittext_stocksymbol_tf_oe_buy_sell);
        // The adapter gets its own copy of the symbol list rather than allSymbols itself.
        ArrayList<String> allSyms = new ArrayList<String>(allSymbols);
        TF_OE_BuySellViewAutocompleteAdapter symbolAdapter = new TF_OE_BuySellViewAutocompleteAdapter(
                this, R.layout.tf_oe_buy_sell_auto_complete_cell, allSyms);
        etSymbol.setAdapter(symbolAdapter);

        // Highlights the symbol row on touch release; returning false lets the field handle the
        // touch normally.
        etSymbol.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                switchQuickPadTo(FIELD_SYMBOL);
            }
            return false;
        });

        etSymbol.addTextChangedListener(new TextWatcher() {

            // Upper-cases the text and restarts stock info only on an exact match with a known
            // symbol, so a partial code does nothing until the full code is typed.
            @Override
            public void onTextChanged(CharSequence input, int start, int before, int count) {
                input = input.toString().toUpperCase();
                if (allSymbols != null && allSymbols.contains(input))
                    // Reset everything
                    updateStockInfo(input.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etSymbol.addTextChangedListener(new TF_OE_BuySellSymbolWatcher(this));

        // The Done action closes the soft keyboard and consumes the event.
        etSymbol.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE)
            {
                hideVirtualKeyboard();
                return true;
            }
            return false;
        });

        etVol = (EditText) findViewById(R.id.edittext_volume_tf_oe_buy_sell);
        Utils.autoFormatNumber(etVol);
        etVol.setFocusable(true);
        // Opens the in-screen numpad for the volume instead of the system keyboard.
        etVol.setOnTouchListener((v, event) -> {

            if (event.getAction() == MotionEvent.ACTION_UP) {
                hideVirtualKeyboard();
                // Disable normal keyboard
                int inType = etVol.getInputType();
                etVol.setInputType(InputType.TYPE_NULL);
                etVol.onTouchEvent(event);
                etVol.setInputType(inType);

                String strPos = etVol.getText().toString();
                if(!TextUtils.isEmpty(strPos) )
                    etVol.setSelection(strPos.length());
                // Slides the numpad up only if hidden, first hiding the landscape volume row or,
                // in portrait, the account/stock area to make room.
                if (rlStockNumpadView.getVisibility() == View.GONE) {
                    if (height < width) {
                        layoutLandScapeVolume.setVisibility(View.GONE);
                    } else {
                        linearHideAccountStock.setVisibility(View.GONE);
                    }
                    swipeUpKeyboard();
                    decimalPointerType = false;
                }
                switchQuickPadTo(FIELD_VOLUME);
                // Relabels the quick keys with volume steps; their click handlers subtract or add
                // 1000, 500 and 100 in volume mode.
                txtDecHigh.setText("-1000");
                txtDecMedium.setText("-500");
                txtDecLow.setText("-100");
                txtIncHigh.setText("+1000");
                txtIncMedium.setText("+500");
                txtIncLow.setText("+100");
                txtDifVol.setText("000");
                // Routes subsequent numpad keys to the volume.
                checkStatusVol = true;

                // Send stays unclickable while the numpad is up; closing the numpad through the
                // main view, the close button or a non-LO order type makes it clickable again.
                btnSendOrder.setClickable(false);
                return true;
            }

            return false;
        });
        etVol.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every volume change, typed or set by code, recomputes the order total.
                notifyData(NEED_CALC_TOTAL_VAL);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {}
        });


        etPrice = (EditText) findViewById(R.id.edittext_price_tf_oe_buy_sell);
        // Starts with a formatted zero price; several code paths compare or reset the price to
        // this value.
        etPrice.setText(Utils.formatStockPrice_WithZero(0));
        etPrice.setFocusable(true);
        // Opens the numpad for the price, but only when the selected order type is "LO".
        etPrice.setOnTouchListener((v, event) -> {
            String ordType = "";
            // With no order-type list yet, ordType stays empty and the touch is consumed below
            // without editing.
            if (lstOrderType != null && galleryOrderType != null) {
                ordType = lstOrderType.get(galleryOrderType.getSelectedItemPosition());
            }
            // Only limit orders take a typed price
            if (!ordType.equals("LO"))
                return true;
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Hides the account/stock area on every release, then the landscape price row as
                // well when the numpad was hidden.
                linearHideAccountStock.setVisibility(View.GONE);
                hideVirtualKeyboard();
                // Disable normal keyboard
                int inType = etPrice.getInputType();
                etPrice.setInputType(InputType.TYPE_NULL);
                etPrice.onTouchEvent(event);
                etPrice.setInputType(inType);

                String strPos = etPrice.getText().toString();
                if(strPos != null && strPos.length() > 0)
                    etPrice.setSelection(strPos.length());
                if (rlStockNumpadView.getVisibility() == View.GONE) {
                    if (height < width) {
                        layoutLandScapePrice.setVisibility(View.GONE);
                    } else {
                        linearHideAccountStock.setVisibility(View.GONE);
                    }
                    swipeUpKeyboard();
                    decimalPointerType = false;
                }
                switchQuickPadTo(FIELD_PRICE);
                // Relabels the quick keys with price steps; their click handlers move the price by
                // 0.5, 0.2 and 0.1.
                txtDecHigh.setText("-" + Utils.formatStockPrice(0.5));
                txtDecMedium.setText("-" + Utils.formatStockPrice(0.2));
                txtDecLow.setText("-" + Utils.formatStockPrice(0.1));
                txtIncHigh.setText("+" + Utils.formatStockPrice(0.5));
                txtIncMedium.setText("+" + Utils.formatStockPrice(0.2));
                txtIncLow.setText("+" + Utils.formatStockPrice(0.1));
                etSymbol.getText().toString();
                // Routes subsequent numpad keys to the price.
                checkStatusVol = false;
                btnSendOrder.setClickable(false);
                return true;
            }
            return false;
        });
        // The PIN is not typed on the numpad, so focusing it highlights the PIN row and slides the
        // numpad away if it is showing.
        edPinCode.setOnFocusChangeListener((v, hasFocus) -> {

            if (hasFocus) {
                switchQuickPadTo(FIELD_PINCODE);
                if (rlStockNumpadView.getVisibility() != View.GONE)
                    swipeDownKeyboard();
            }

        });

        txtPoint = (TextView) findViewById(R.id.txt_keyboard_point);
        // A fresh request replaces any left from an earlier screen; it must exist before
        // initValueFromExtra writes into it.
        requestInfo = new FO_TF_OE_NewOrderRequest();

        // Extras must be read first: initAccountGalerry needs isEdit and the account of the order
        // being edited.
        initValueFromExtra();
        initAccountGalerry();

        // The side toggle is hidden while editing, so an edited order keeps its side.
        if (isEdit) {
            changeOrderTouched.setVisibility(View.GONE);
        } else {
            changeOrderTouched.setVisibility(View.VISIBLE);
        }

        btnVolIncrease.setOnClickListener(this);
        btnVolDecrease.setOnClickListener(this);
        btnPriceIncrease.setOnClickListener(this);
        btnPriceDecrease.setOnClickListener(this);
        btnSendOrder.setOnClickListener(this);
        btnStockSymbolRight.setOnClickListener(this);
        btnStockSymbolLeft.setOnClickListener(this);
        linearMainBuySell.setOnClickListener(this);
        linearHideAccountStock.setOnClickListener(this);
        mainView.setOnClickListener(this);
        tvwPinCode.setOnClickListener(this);
        findViewById(R.id.btn_close_numpad_keyboard).setOnClickListener(this);

        txtNumber0.setOnClickListener(this);
        txtNumber1.setOnClickListener(this);
        txtNumber2.setOnClickListener(this);
        txtNumber3.setOnClickListener(this);
        txtNumber4.setOnClickListener(this);
        txtNumber5.setOnClickListener(this);
        txtNumber6.setOnClickListener(this);
        txtNumber7.setOnClickListener(this);
        txtNumber8.setOnClickListener(this);
        txtNumber9.setOnClickListener(this);
        txtDecHigh.setOnClickListener(this);
        txtDecMedium.setOnClickListener(this);
        txtDecLow.setOnClickListener(this);
        txtIncHigh.setOnClickListener(this);
        txtIncMedium.setOnClickListener(this);
        txtIncLow.setOnClickListener(this);
        txtClear.setOnClickListener(this);
        txtDifVol.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        lnKeyboardBack.setOnClickListener(this);
        txtPoint.setOnClickListener(this);
        // Default volume step until calculateStep sees a loaded stock.
        vfStep = Enums.HOSEVolumeSub;
        vfMinimum = 0;

    }

    /**
     * authType 0 and 4 get their own labels; other auth types, or no customer info, keep the label
     * from the layout.
     */
    private void setupPinCode() {
        tvwPinCode = (TextView) findViewById(R.id.txt_pincode);
        TF_AM_AI_CustomerInfoDTO customerInfo = AccountManager.getInstance().getCustomerInfo();
        if (customerInfo != null) {
            switch (customerInfo.authType) {
                case 0:// Static PIN
                    tvwPinCode.setText(R.string.mts_account_pin_code);
                    break;
                case 4:// Matrix Code
                    tvwPinCode.setText(getString(R.string.mts_account_use_matrix_short));
                    break;
            }
        }
    }

    //endregion

    //region Init view extends resource
    private void initAccountGalerry() {
        if (isEdit) {
            this.lstAccount = new ArrayList<String>();
            this.lstAccount.add(accountNoForEditing);
        } else {
            this.lstAccount = AccountManager.getInstance().getAccountListAsString();
        }
        // An empty list leaves the gallery without an adapter, so getSelectedItem returns null:
        // balance loading is skipped and the send button returns early.
        if (this.lstAccount == null || this.lstAccount.size() == 0) {
            return;
        }
        AccountNoAdapter adapter = new AccountNoAdapter(this, lstAccount, R.color.black);
        this.galleryAccountNo.setAdapter(adapter);
        // Any failure in the lookup falls back to the first account.
        try {
            if (!isEdit) {
                String account = AccountManager.getInstance().getDefaultAccountId();
                int index = this.lstAccount.indexOf(account);
                if (index >= 0) {
                    this.galleryAccountNo.setSelection(index);
                } else
                    this.galleryAccountNo.setSelection(0);

            } else {
                this.galleryAccountNo.setSelection(0);
            }

        } catch (Exception e) {
            this.galleryAccountNo.setSelection(0);
        }
    }

    /**
     * With extras the screen is set up from the calling order; without them the shared last symbol
     * becomes requestInfo.secSymbol.
     */
    private void initValueFromExtra() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey(ORDER_REQUEST_IS_EDITING))
                isEdit = extras.getBoolean(ORDER_REQUEST_IS_EDITING);
            this.loadValueFromRequirement(extras);
        } else {
            if (Enums.lastSymbol.equals("") && allSymbols.size() > 0)
                Enums.lastSymbol = "";
            if (!Enums.lastSymbol.equals("")) {
                requestInfo.secSymbol = Enums.lastSymbol;
            }
        }

        // Adjust top screen
        updateChangeOrder();

        // Setting the text fires the symbol watchers, and a known symbol starts stock info
        // polling; setupStockInfo then fills the display from cached data.
        if (Enums.lastSymbol != null) {
            this.etSymbol.setText(Enums.lastSymbol);
            setupStockInfo(Enums.lastSymbol);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void loadValueFromRequirement(Bundle extras) {

        // Bundle.getInt returns 0 when the key is missing, which opens the buy view.
        prepareViewOrderType = extras.getInt("OrderType");
        conPrice = extras.getString(ORDER_REQUEST_CONPRICE);
        String OrderRequestPrice = extras.getString(ORDER_REQUEST_PRICE);
        String OrderRequestVolume = extras.getString(ORDER_REQUEST_VOLUME);
        // The edit baseline is parsed from the extras here; an empty price or volume leaves the
        // baseline at 0.
        if(!TextUtils.isEmpty(OrderRequestPrice))
        	originEditPrice = Double.parseDouble(Utils.convertToOriginalDecimal(OrderRequestPrice));
        if(!TextUtils.isEmpty(OrderRequestVolume))
            originEditVol = Utils.parseLong(OrderRequestVolume);
        // Overwrites the shared last symbol with the extra, which may be null; initValueFromExtra
        // then skips filling the symbol field.
        Enums.lastSymbol = extras.getString(ORDER_REQUEST_SECSYMBOL);
        String OrderRequestConprice = extras.getString(ORDER_REQUEST_CONPRICE);

        // The price is reformatted from the parsed value unless its text contains the text of
        // mts_empty_string.
        if (OrderRequestPrice != null && !OrderRequestPrice.contains(getResources().getString(R.string.mts_empty_string))) {
            requestInfo.price = Utils.formatStockPrice(originEditPrice);
        }

        if (OrderRequestVolume != null) {
            requestInfo.volume = OrderRequestVolume;
        }

        if (Enums.lastSymbol != null) {
            requestInfo.secSymbol = Enums.lastSymbol;
        }

        if (OrderRequestConprice != null) {
            requestInfo.conPrice = OrderRequestConprice;
        }
        // Edit mode hides the group-order checkbox, records the account and order id, and disables
        // the symbol, account and side controls that BuildConfig does not allow to change.
        if (isEdit) {
            if(this.cbGroupOrder != null)
                this.cbGroupOrder.setVisibility(View.GONE);
            this.accountNoForEditing = extras.getString("OrderRequestSecAccount");
            this.orderIdForEditing = extras.getString("OrderRequestSecOrderNo");

            // Set unclickable
            if (!BuildConfig.getInstance().enableChangeStockOnEditOrder) {
                etSymbol.setEnabled(false);
                btnStockSymbolLeft.setEnabled(false);
                btnStockSymbolRight.setEnabled(false);
            }
            if (!BuildConfig.getInstance().enableChangeAccountOnEditOrder) {
                galleryAccountNo.setEnabled(false);
                galleryAccountNo.setActivated(false);
            }
            if (!BuildConfig.getInstance().enableChangeOrderTypeOnEditOrder)
                changeOrderTouched.setEnabled(false);
            btnSendOrder.setText(MTSHelper.getString(R.string.mts_trading_order_edit));
        }
    }

    private void updateChangeOrder() {
        // Mode 0 styles the header as buy and the bottom toggle as sell; any other value styles
        // the reverse.
        if (prepareViewOrderType == 0) {
            // Update top screen title
            btnBack.setBackgroundResource(R.drawable.mts_navigationbar_button_back);
            btnBack.setPadding(30, 0, 20, 0);
            layoutTopTitle.setBackgroundResource(R.drawable.bg_navigation_buy);
            tvOrderTitle.setText(R.string.mts_trading_order_buy);
            // Update bottom screen title
            changeOrderTouched.setBackgroundResource( R.drawable.bg_logout_red_state);
            changeOrderTouched.setText(R.string.mts_trading_order_sell);
            changeOrderTouched.setPadding(20, 0, 20, 0);
        } else {
            // Update top screen title
            btnBack.setBackgroundResource( R.drawable.mts_navigationbar_button_back_white);
            btnBack.setPadding(30, 0, 20, 0);
            layoutTopTitle.setBackgroundResource(R.drawable.bg_navigation_sell);
            tvOrderTitle.setText(R.string.mts_trading_order_sell);
            // Update bottom screen title
            changeOrderTouched.setBackgroundResource( R.drawable.bg_buy_state);
            changeOrderTouched.setText(R.string.mts_trading_order_buy);
            changeOrderTouched.setPadding(20, 0, 20, 0);
        }
        // The pager adapter and the price fragment restyle their own views for the same mode.
        if (this.mPagerAdapter != null)
            this.mPagerAdapter.updateChangeOrder(prepareViewOrderType);
        if (this.buySellPriceFragment != null)
            this.buySellPriceFragment.updateChangeOrder(prepareViewOrderType);
        // Resets the volume cap, then asks for fresh balances for the selected account and symbol.
        vfMaximum = 1E50;
        this.loadBalancesIfRequire();
    }

    @SuppressLint("SetTextI18n")
    private void setupStockInfo(String sym) {
        // A null model, as left by updateStockInfo, is rebuilt from the StockDataManager cache so
        // the screen fills before the network result arrives.
        if (this.stockInfoModel == null)
            this.stockInfoModel = StockDataManager.getInstance().transformToStockInfo(sym);

        // The price fragment and bids/offers fragment are created together, so one check covers
        // both.
        if (this.buySellPriceFragment != null)
        {
            this.buySellPriceFragment.updateLabels(lastLoadSymbol);
            this.bidsOffersFragment.update(this.stockInfoModel);
            if (this.foreignBuySellFragment != null)
                this.foreignBuySellFragment.update(this.stockInfoModel);
        }
        this.mPagerAdapter.updateLabels(lastLoadSymbol);
        this.mPagerAdapter.updateBidsOffers(this.stockInfoModel);
        if (this.buySellPriceFragment != null)
            this.buySellPriceFragment.setupStockInfo(this.stockInfoModel);
        this.mPagerAdapter.setupStockInfo(this.stockInfoModel);

        // Update control content;
        Enums.lastSymbol = sym;
        tvTotalShares.setText(Utils.formatAsStockVolume(this.stockInfoModel.totalShares));
        tvChange.setText(this.stockInfoModel.change + "/" + this.stockInfoModel.changePercent);
        // Colors the change text by comparing the last price with prior close, ceiling and floor.
        int clr = Utils.getStockColor(this.stockInfoModel.lastSalePrice, this.stockInfoModel.priorClose,
                this.stockInfoModel.ceilingPrice, this.stockInfoModel.floorPrice);
        tvChange.setTextColor(getResources().getColor(clr));
        // Refilled on each refresh until the user edits the price, so a price passed in by the
        // caller shows as soon as stock info loads.
        if (requestInfo != null && !TextUtils.isEmpty(requestInfo.price) && enableAutoEditPrice)
        {
            if(requestInfo.price.equals(getResources().getString(R.string.mts_empty_string)))
                etPrice.setText(Utils.formatStockPrice_WithZero(0));
            else
                etPrice.setText(requestInfo.price);
        }
        if (requestInfo != null && requestInfo.volume != null && requestInfo.volume.length() > 0 && enableAutoEditVol)
        {
        	etVol.setText(requestInfo.volume);
        }

        // Recomputes the total because it depends on the stock's ceiling and floor for non-LO
        // orders.
        calcTotalValueIfNeed();
        // Sets the "000" key label and color from the stock data; in price mode that key copies
        // this label into the price field.
        Utils.setNumpadPriceAndColor(this, txtDifVol, sym, stockInfoModel);
    }

    //endregion

    //region LOAD DATA | Updating data to UI
    final void loadCommonData() {
        String sym = etSymbol.getText().toString();
        // An empty symbol returns before the list is created, leaving lstOrderType null and no
        // listener installed.
        if (TextUtils.isEmpty(sym))
            return;
        sym = sym.toUpperCase();
        // Only a known symbol replaces the shared last symbol; the market code comes from that
        // shared value.
        if (allSymbols.contains(sym))
            Enums.lastSymbol = sym;
        String tmpMarketCode = StockDataManager.getInstance().determineMarketCodeForSymbol(Enums.lastSymbol);
        lstOrderType = new ArrayList<>();
        // "LO" always goes first, so position 0 is the limit order and the market's other types
        // follow.
        lstOrderType.add("LO");
        lstOrderType.addAll(MTSHelper.getOrderTypeForMarket(tmpMarketCode));
        TF_OE_BuySellAdapter OrderTypeAdapter = new TF_OE_BuySellAdapter(this, lstOrderType);
        this.galleryOrderType.setAdapter(OrderTypeAdapter);
        int selectedOrderTypeIndex = -1;
        // The incoming order type is formatted for the market and looked up; a miss or an
        // exception leaves the index at -1 and the gallery on its first item.
        if (conPrice != null && conPrice.length() > 0) {
            try {
                selectedOrderTypeIndex = lstOrderType.indexOf(Utils.formatStockConPrice(conPrice, tmpMarketCode));
            } catch (Exception e1) {
            }
        }
        if (selectedOrderTypeIndex >= 0 && selectedOrderTypeIndex < lstOrderType.size())
            this.galleryOrderType.setSelection(selectedOrderTypeIndex);

        this.galleryOrderType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                try {
                    String conPrice = lstOrderType.get(position);

                    if (conPrice.equals("LO")) {
                        tvTotal.setText("");
                        btnPriceDecrease.setEnabled(true);
                        btnPriceIncrease.setEnabled(true);

                    } else {
                        // A market-type order takes no price, so if the numpad is open for the
                        // price it is closed and the hidden rows and send button are restored.
                        if (!checkStatusVol && rlStockNumpadView.getVisibility() == View.VISIBLE) {
                            swipeDownKeyboard();
                            linearHideAccountStock.setVisibility(View.VISIBLE);
                            layoutLandScapePrice.setVisibility(View.VISIBLE);
                            layoutLandScapeVolume.setVisibility(View.VISIBLE);
                            hideVirtualKeyboard();
                            btnSendOrder.setClickable(true);
                        }
                        enableAutoEditPrice = false;
                        etPrice.setText(Utils.formatStockPrice_WithZero(0));
                        notifyData(NEED_CALC_TOTAL_VAL);
                        btnPriceDecrease.setEnabled(false);
                        btnPriceIncrease.setEnabled(false);
                    }
                    // Position 0 is "LO", so the total shows "-" until the next recomputation.
                    if (position == 0){
                        tvTotal.setText("-");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Does nothing when the account gallery has no selection.
     */
    final void loadBalancesIfRequire() {
        Object accountNo = this.galleryAccountNo.getSelectedItem();
        if (accountNo != null)
            loadBalancesIfRequire((String) accountNo);
    }

    /**
     * Requests cash and stock balances for the typed symbol on the given account.
     */
    private void loadBalancesIfRequire(String accountNo) {
        this.lastLoadSymbol = this.etSymbol.getText().toString();
        // No symbol means nothing to price, so no request is made.
        if (TextUtils.isEmpty(this.lastLoadSymbol))
            return;
        this.lastLoadSymbol = this.lastLoadSymbol.toUpperCase();
        // New orders use the plain balance calls; edits use the 4Edit calls, which also send the
        // order id.
        if (!isEdit) {
            this.FO_TF_OE_Get_CashBalance_V2(this.lastLoadSymbol, accountNo);
            this.FO_TF_OE_Get_StockBalance(this.lastLoadSymbol, accountNo);

        } else {
            this.FO_TF_OE_Get_CashBalance4Edit_V2(lastLoadSymbol, accountNo, this.orderIdForEditing);
            this.FO_TF_OE_Get_StockBalance4Edit(lastLoadSymbol, accountNo, this.orderIdForEditing);
        }
    }

    /**
     * Falls back to the default account when there are no accounts or the gallery reports
     * INVALID_POSITION.
     */
    private String getSelectedAccountNo() {
        if (lstAccount == null || lstAccount.size() == 0) {
            return AccountManager.getInstance().getDefaultAccountId();
        }
        return this.galleryAccountNo.getSelectedItemPosition() == AdapterView.INVALID_POSITION
                ? AccountManager.getInstance().getDefaultAccountId() : this.lstAccount.get(this.galleryAccountNo.getSelectedItemPosition());
    }

    //endregion

    //region Button Event
    public void onTvTitleBack(View view) {
        // Hides the soft keyboard before finishing so it does not stay on top of the previous
        // screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (mainView == null) {
            mainView = (RelativeLayout) findViewById(R.id.mainview_tf_oe_buy_sell_view_controller);
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mainView.getWindowToken(), 0);
        finish();
    }

    /**
     * Flips between buy (0) and sell (1), then restyles and reloads balances.
     */
    public void changeOrderTouched(View view) {
        if (this.prepareViewOrderType == 0)
            this.prepareViewOrderType = 1;
        else
            this.prepareViewOrderType = 0;
        this.updateChangeOrder();
    }

    /**
     * Markets "N", "H" and "U" use HNXVolumeSub as the volume step; any other market, or no stock
     * loaded, uses HOSEVolumeSub.
     */
    private void calculateStep() {
        if (this.stockInfoModel != null) {
            String mkt = Utils.getMarket(this.stockInfoModel.market);
            if (mkt.equals("N") || mkt.equals("H") || mkt.equals("U")) {
                vfStep = Enums.HNXVolumeSub;
            } else {
                vfStep = Enums.HOSEVolumeSub;
            }
        } else
            vfStep = Enums.HOSEVolumeSub;
    }

    // Copy an order request (used when splitting an order)
    private FO_TF_OE_NewOrderRequest copyOrderRequest(FO_TF_OE_NewOrderRequest oldRequest) {
        FO_TF_OE_NewOrderRequest newRequest = new FO_TF_OE_NewOrderRequest();

        newRequest.customerId = oldRequest.customerId;
        newRequest.reaCustomerId = oldRequest.reaCustomerId;
        newRequest.market = oldRequest.market;
        newRequest.accountNo = oldRequest.accountNo;
        newRequest.orderPin = oldRequest.orderPin;
        newRequest.secSymbol = oldRequest.secSymbol;
        newRequest.side = oldRequest.side;
        newRequest.volume = Utils.removeDecimal(oldRequest.volume);
        newRequest.price = oldRequest.price;
        newRequest.conPrice = oldRequest.conPrice;
        newRequest.orderType = oldRequest.orderType;
        newRequest.stopPrice = oldRequest.stopPrice;
        newRequest.publishVol = Utils.removeDecimal(oldRequest.publishVol);
        return newRequest;
    }

    private void onVirtualLeyboard_NumberClicks(String number) {
        // Volume mode: a value that parses to 0 is replaced by the digit, otherwise the digit is
        // appended if the result stays within MAX_DIGIT_INPUT, so "1500" then "7" gives "15007".
        if (checkStatusVol) {
            if (Utils.parseLong(valueVolume) == 0)
                valueVolume = number;
            else {
                String result_plus1 = valueVolume;
                result_plus1 += number;
                if (result_plus1.length() <= MAX_DIGIT_INPUT) {
                    valueVolume = result_plus1;
                }
            }

            // Marks the volume as user-edited so stock info refreshes stop overwriting it.
            enableAutoEditVol = false;
            etVol.setText(valueVolume);
            String strPosss = etVol.getText().toString();
            if (strPosss != null && strPosss.length() > 0) {
                etVol.setSelection(strPosss.length());
            }
        } else {
            // A "0" only extends a nonzero price: "25" becomes "250" and "25.3" becomes "25.30"; a
            // zero price stays as it is.
            if (number.equals("0")) {
                if (Utils.parseDouble(Utils.convertToOriginalDecimal(valuePrice)) != 0) {
                    if (decimalPointerType) {
                        valuePrice = valuePrice.substring(0, valuePrice.length() - 2);
                        valuePrice += "." + number;
                    } else if (!valuePrice.startsWith("0")) {
                        String result_plus1 = valuePrice;
                        if (Utils.convertToOriginalDecimal(result_plus1).split("\\.").length > 1) {
                            String decimalTemp = Utils.convertToOriginalDecimal(result_plus1).split("\\.")[1];
                            // Three decimals is the limit; "25.305" ignores the key, and the early
                            // return also skips the total recomputation.
                            if (decimalTemp.length() >= 3)
                                return;
                            result_plus1 = valuePrice.substring(0, valuePrice.length() - 2);
                            result_plus1 += valuePrice.substring(valuePrice.length() - 2, valuePrice.length());
                            result_plus1 += number;
                        } else {
                            result_plus1 = result_plus1 + "0";
                        }
                        if (result_plus1.length() <= MAX_DIGIT_INPUT) {
                            valuePrice = result_plus1;
                        }
                    }
                    enableAutoEditPrice = false;
                    etPrice.setText(valuePrice);
                }
            } else {
                // A zero price is replaced by the digit, so "0.0" then "7" gives "7".
                if (Utils.parseDouble(Utils.convertToOriginalDecimal(valuePrice)) == 0) {
                    if (decimalPointerType) {
                        valuePrice = "0." + number;
                    } else
                        valuePrice = number;
                } else {
                    if (decimalPointerType) {
                        valuePrice = valuePrice.substring(0, valuePrice.length() - 2);
                        valuePrice += "." + number;
                    } else {
                        String result_plus1 = valuePrice;
                        // Without a decimal part the digit is appended, so "25" then "4" gives
                        // "254".
                        if (Utils.convertToOriginalDecimal(result_plus1).split("\\.").length == 1) {
                            result_plus1 = result_plus1 + number;
                        } else {
                            String temp = Utils.convertToOriginalDecimal(result_plus1).split("\\.")[1];
                            int countDecimal = temp.length();
                            // Max 3 so sau dau thap phan.
                            if (countDecimal < 3) {
                                result_plus1 = valuePrice.substring(0, valuePrice.length() - 2);
                                result_plus1 += valuePrice.substring(valuePrice.length() - 2, valuePrice.length());
                                result_plus1 += number;
                            }
                            if (result_plus1.startsWith("0"))
                                ;
                        }

                        if (result_plus1.length() <= MAX_DIGIT_INPUT) {
                            valuePrice = result_plus1;
                        }
                    }
                }
                enableAutoEditPrice = false;
                // The text of mts_empty_string is shown as the formatted zero price instead.
                if(valuePrice.equals(getResources().getString(R.string.mts_empty_string)))
                    etPrice.setText(Utils.formatStockPrice_WithZero(0));
                else
                    etPrice.setText(valuePrice);
            }
            String strPos = etPrice.getText().toString();
            if(strPos != null && strPos.length() > 0 )
                etPrice.setSelection(strPos.length());
        }
        notifyData(NEED_CALC_TOTAL_VAL);
    }

    /**
     * Builds the HTML confirmation text and routes the order to confirmation, group orders or
     * order splitting.
     */
    private void processSendOrder() {
        String tmpMarketCode = StockDataManager.getInstance().determineMarketCodeForSymbol(requestInfo.secSymbol);
        String tmpPriceText;
        // Limit orders show the typed price; other types show their formatted order-type text as
        // the price.
        if (Utils.isTypeOfLimitOrder(requestInfo.conPrice))
            tmpPriceText = requestInfo.price;
        else
            tmpPriceText = Utils.formatStockConPrice(requestInfo.conPrice, tmpMarketCode);
        // Side letter from the screen mode: "B" for buy, "S" for sell, used for the side label and
        // its color.
        String editingSide = prepareViewOrderType == 0 ? "B" : "S";
        String tmpMsg;
        StringBuilder tmpMsgBuilder = new StringBuilder(100);
        tmpMsgBuilder.append(getString(R.string.mts_account_number));
        tmpMsgBuilder.append(": <b>" + AccountManager.getInstance().getTargetCustomerId() + "</b><br />");
        tmpMsgBuilder.append(getString(R.string.mts_account_name));
        tmpMsgBuilder.append(": <b>" + AccountManager.getInstance().getTargetCustomerName() + "</b><br />");
        tmpMsgBuilder.append(getString(R.string.mts_account_type));
        tmpMsgBuilder.append(": <b>" + AccountManager.getInstance().getaccountTypeStrByAccountNo(requestInfo.accountNo) + "</b><br />");

        tmpMsgBuilder.append(getString(R.string.mts_so_tieu_khoan));
        tmpMsgBuilder.append(": " + Utils.tintTextByXML(MTSHelper.getColor(R.color.uniform_color),requestInfo.accountNo) + "<br />");

        tmpMsgBuilder.append(getString(R.string.mts_trading_order_type));
        tmpMsgBuilder.append(": " + Utils.tintTextByXML(Utils.getSideColor(editingSide), Utils.formatSideString(editingSide)) + "<br />");

        tmpMsgBuilder.append(getString(R.string.mts_trading_stock_symbol));
        tmpMsgBuilder.append(": " + Utils.tintTextByXML(MTSHelper.getColor(R.color.uniform_color),requestInfo.secSymbol) + "<br />");

        tmpMsgBuilder.append(getString(R.string.mts_stock_volume));
        tmpMsgBuilder.append(": <b>" + requestInfo.volume + "</b><br />");
        tmpMsgBuilder.append(getString(R.string.mts_stock_price) + ": <b>");
        try{
            // For non-LO types the type name is shown as the price; for LO the price is multiplied
            // by 1000, so 25.3 is passed as 25300 to formatAsStockPrice.
            String orderType = lstOrderType.get(galleryOrderType.getSelectedItemPosition());
            if(!orderType.isEmpty() && !orderType.equalsIgnoreCase("LO")){
                tmpMsgBuilder.append(orderType + "</b><br />");
            }else{
                tmpMsgBuilder.append(Utils.formatAsStockPrice(Double.valueOf(Double.parseDouble(requestInfo.price) * 1000)) + "</b><br />");
            }
        }catch (Exception e){
            // If the lookup or parsing fails, the price text chosen above is shown instead.
            tmpMsgBuilder.append(tmpPriceText + "</b><br />");
        }
        tmpMsgBuilder.append(getString(R.string.mts_stock_amount));
        String amountTemp;
        // The amount is the total label's text whichever order type is selected.
        if(galleryOrderType.getSelectedItemPosition() != 0) {
            amountTemp = tvTotal.getText().toString();
        }
        else {
            amountTemp = tvTotal.getText().toString();
        }
        tmpMsgBuilder.append(": <b>" + amountTemp + "</b><br />");

        // Both ratios are given in percent and divided by 100, so a fee setting of 0.15 becomes
        // 0.0015; sellTax defaults to 0.1 when the key is absent.
        double advfeeRatio = AccountManager.getInstance().getFeeRatioConfiguration() / 100.0;
        double sellTax = AppConfigKeyFromAPI.getInstance().getAPIValueByKey("sellTax", 0.1) / 100.0;
        double orderAmount = Utils.parseLong(amountTemp);
        // Buy: fee = ratio × amount, shown total = amount + fee; an amount of 10,000,000 at 0.0015
        // gives fee 15,000 and total 10,015,000.
        if (prepareViewOrderType == 0) {
            long feeAndTax = (long) (advfeeRatio * orderAmount);
            tmpMsgBuilder.append((getString(R.string.mts_tf_oe_fee)) + ": <b>" + feeAndTax + "</b><br />");
            tmpMsgBuilder.append((getString(R.string.mts_trading_order_value)) + ": <b>" + Utils.formatAsStockVolume(feeAndTax + orderAmount) + "</b><br />");
        } else {
            // Sell: fee plus tax = (ratio + sellTax) × amount and the shown total is amount × (1 −
            // ratio − sellTax); 10,000,000 at 0.0015 + 0.001 gives 25,000 and 9,975,000.
            long feeAndTax = (long) ((advfeeRatio + sellTax) * orderAmount);
            tmpMsgBuilder.append((getString(R.string.mts_tf_oe_tax)) + ": <b>" + feeAndTax + "</b><br />");
            double totalSell = orderAmount * (1 - advfeeRatio - sellTax);
            tmpMsgBuilder.append((getString(R.string.mts_trading_order_value)) + ": <b>" + Utils.formatAsStockVolume(totalSell) + "</b><br />");
        }

        tmpMsg = tmpMsgBuilder.toString();

        // Edits go straight to confirmation; group and split handling apply to new orders only.
        if (isEdit) {
            confirmSend(tmpMsg);
        } else if (BuildConfig.getInstance().enableGroupOrder && this.cbGroupOrder.isChecked()) {
            // Hands the order, side, stock info and cash balance to the group-order screen instead
            // of sending it here.
            Intent intent = new Intent(MTSHelper.context, GroupOrdersActivity.class);
            requestInfo.volume = Utils.removeDecimal(requestInfo.volume);
            intent.putExtra("requestInfo", requestInfo);
            intent.putExtra("prepareViewOrderType", prepareViewOrderType);
            intent.putExtra("stockInfoModel", stockInfoModel);
            intent.putExtra("cashBalanceModel", cashBalanceNO);
            MTSHelper.startActivity("GroupOrdersActivity", intent);
        }else if(BuildConfig.getInstance().enableSplitOrder){
            // Without stock info the market is unknown, so polling is restarted and nothing is
            // sent; the user has to press send again.
            if (stockInfoModel == null) {
                updateStockInfo(etSymbol.getText().toString());
            } else {

                // Split the order when its volume exceeds the market maximum
                String mkt = Utils.getMarket(stockInfoModel.market);
                // HOSE ("O") splits above HOSEMaxVolume; HNX ("N") and UPCOM ("U") split above
                // their maximum less one lot step.
                if (mkt.equals("O") && Utils.parseLong(requestInfo.volume) > Enums.HOSEMaxVolume ||
                        mkt.equals("N") && Utils.parseLong(requestInfo.volume) > Enums.HNXMaxVolume - Enums.HNXVolumeSub ||
                        mkt.equals("U") && Utils.parseLong(requestInfo.volume) > Enums.UPCOMMaxVolume - Enums.UPCOMVolumeSub
                        ) {
                    long maxVolume = 0;
                    long currVolume = Utils.parseLong(requestInfo.volume);
                    if (mkt.equals("O"))
                        maxVolume = Enums.HOSEMaxVolume;
                    else if (mkt.equals("N"))
                        maxVolume = Enums.HNXMaxVolume - Enums.HNXVolumeSub;
                    else if (mkt.equals("U"))
                        maxVolume = Enums.UPCOMMaxVolume - Enums.UPCOMVolumeSub;
                    // Creating split list
                    splitList = new ArrayList<>();
                    FO_TF_OE_NewOrderRequest splitRequestInfo = copyOrderRequest(requestInfo);
                    splitRequestInfo.volume = splitRequestInfo.publishVol = Long.toString(maxVolume);
                    splitList.add(splitRequestInfo);
                    while (currVolume > maxVolume) {
                        currVolume -= maxVolume;
                        splitRequestInfo = copyOrderRequest(requestInfo);
                        splitRequestInfo.volume = splitRequestInfo.publishVol = maxVolume < currVolume ? Long.toString(maxVolume) : Long.toString(currVolume);
                        splitList.add(splitRequestInfo);
                    }
                    // The split screen receives only the side; the chunks stay in the static
                    // splitList.
                    Intent intBuySellGroup = new Intent(MTSHelper.context, TF_OE_SplitOrderListViewControllerActivity.class);
                    intBuySellGroup.putExtra("OrderType", this.prepareViewOrderType);
                    MTSHelper.startActivity("TF_OE_SplitOrderListViewControllerActivity", intBuySellGroup);
                }
                else {
                    // Confirm order
                    confirmSend(tmpMsg);
                }
            }
        }
        else {
            // Confirm order
            confirmSend(tmpMsg);
        }
    }

    @Override
    public void onClickInternal(View v) {
        // Snapshots both fields so the numpad handlers below can edit the strings and write them
        // back.
        valueVolume = this.etVol.getText().toString();
        valuePrice = this.etPrice.getText().toString();
        int id = v.getId();
        if (id == R.id.btnVol_increase_tf_oe_buy_sell) {
            this.switchQuickPadTo(FIELD_VOLUME);
            long current_plus = 0;
            String inputVol = etVol.getText().toString();
            if (!TextUtils.isEmpty(inputVol)) {
                // A volume that fails to parse shows RCC501 and leaves the field unchanged.
                try {
                    current_plus = Utils.parseLong(inputVol);
                } catch (NumberFormatException e) {
                    MTSHelper.showError(R.string.RCC501);
                    return;
                }
            }
            if(etPrice.getText().equals(Utils.formatStockPrice_WithZero(0))  && galleryOrderType.getSelectedItemPosition() == 0)
                tvTotal.setText("-");
            else {
                // Adds one step if the result stays within MAX_DIGIT_INPUT digits, then clamps to
                // vfMaximum; with a step of 100, 1,200 becomes 1,300.
                long result_plus = current_plus + (long) vfStep;
                if (String.valueOf(result_plus).length() <= MAX_DIGIT_INPUT) {
                    current_plus = result_plus;
                }
                if (current_plus >= vfMaximum)
                    current_plus = (long) vfMaximum;
                // Marks the volume as user-edited so polling stops overwriting it.
                enableAutoEditVol = false;
                etVol.setText(String.valueOf(current_plus));
                String strPosss = etVol.getText().toString();
                if(strPosss != null && strPosss.length() > 0 )
                    etVol.setSelection(strPosss.length());
                notifyData(NEED_CALC_TOTAL_VAL);

            }
        } else if (id == R.id.btnVol_decrease_tf_oe_buy_sell) {
            this.switchQuickPadTo(FIELD_VOLUME);
            long current_minus = 0;
            String inputVol_dec = etVol.getText().toString();
            if (!TextUtils.isEmpty(inputVol_dec))
                current_minus = Utils.parseLong(inputVol_dec);
            // Subtracts one step only above max(vfMinimum, vfStep); otherwise resets to vfMinimum.
            // With step 100, 250 becomes 150 and 100 becomes 0.
            if (current_minus > Math.max(vfMinimum, vfStep))
                current_minus = current_minus - (long) vfStep;
            else
                current_minus = (long) vfMinimum;
            enableAutoEditVol = false;
            etVol.setText(String.valueOf(current_minus));
            String strPoss = etVol.getText().toString();
            if(strPoss != null && strPoss.length() > 0 )
                etVol.setSelection(strPoss.length());
            if(etPrice.getText().equals(Utils.formatStockPrice_WithZero(0))  && galleryOrderType.getSelectedItemPosition() == 0)
                tvTotal.setText("-");
            else
                notifyData(NEED_CALC_TOTAL_VAL);

        } else if (id == R.id.btnPrice_increase_tf_oe_buy_sell) {
            this.switchQuickPadTo(FIELD_PRICE);
            // Adds exactly 0.1 through BigDecimal, so "25.3" becomes 25.4; a result longer than
            // MAX_DIGIT_INPUT keeps the old price.
            valueDouble1 = new BigDecimal(Utils.convertToOriginalDecimal(valuePrice));
            valueDouble2 = new BigDecimal("0.1");
            BigDecimal valueDoubleTotal1 = valueDouble1.add(valueDouble2);
            String result_plus1 = Utils.formatStockPrice(valueDoubleTotal1);
            if (result_plus1.length() <= MAX_DIGIT_INPUT) {
                valuePrice = result_plus1;
            }
            enableAutoEditPrice = false;
            if(valuePrice.equals(getResources().getString(R.string.mts_empty_string)))
                etPrice.setText(Utils.formatStockPrice_WithZero(0));
            else
                etPrice.setText(valuePrice);
            String strPossss = etPrice.getText().toString();
            if(strPossss != null && strPossss.length() > 0 )
                etPrice.setSelection(strPossss.length());
            notifyData(NEED_CALC_TOTAL_VAL);

        } else if (id == R.id.btnPrice_decrease_tf_oe_buy_sell) {
            this.switchQuickPadTo(FIELD_PRICE);
            enableAutoEditPrice = false;
            // Prices below 0.1 drop to zero rather than going negative.
            if (Double.parseDouble(Utils.convertToOriginalDecimal(valuePrice)) < 0.1) {
                etPrice.setText(Utils.formatStockPrice_WithZero(0));
            } else {
                valueDouble1 = new BigDecimal(Utils.convertToOriginalDecimal(valuePrice));
                valueDouble2 = new BigDecimal("0.1");
                BigDecimal valueDoubleTotal = valueDouble1.subtract(valueDouble2);

                valuePrice = Utils.formatStockPrice(valueDoubleTotal);
                if(valuePrice.equals(getResources().getString(R.string.mts_empty_string)))
                    etPrice.setText(Utils.formatStockPrice_WithZero(0));
                else
                    etPrice.setText(valuePrice);
                String strPosssss = etPrice.getText().toString();
                if(strPosssss != null && strPosssss.length() > 0 )
                    etPrice.setSelection(strPosssss.length());
                notifyData(NEED_CALC_TOTAL_VAL);
            }
        } else if (id == R.id.btnSendOrder) {
            this.mTracker.setScreenName("Click send order");
            this.mTracker.send(new HitBuilders.ScreenViewBuilder().build());
            // Save pincode
            AppConfig.getInstance().savePinCode = btnSavePin.isChecked();
            if (btnSavePin.isChecked())
                AppConfig.getInstance().pinCode = edPinCode.getText().toString();
            else
                AppConfig.getInstance().pinCode = "";
            AppConfig.getInstance().savePinCode();
            // No accounts means no account to order from, so nothing is sent.
            if (lstAccount == null || lstAccount.size() == 0) {
                return;
            }

            String requestSymbol = etSymbol.getText().toString();
            if (requestSymbol != null && !requestSymbol.equals(requestSymbol.toUpperCase())) {
                requestSymbol = requestSymbol.toUpperCase();
            }

            // The logged user fills both customer fields; the market comes from the loaded stock
            // info and otherwise keeps its previous value.
            requestInfo.customerId = AccountManager.getInstance().getLoggedUserName();
            if (requestSymbol != null) {
                requestInfo.secSymbol = requestSymbol;
            } else {
                requestInfo.secSymbol = "";
            }
            requestInfo.reaCustomerId = AccountManager.getInstance().getLoggedUserName();
            if (stockInfoModel != null) {
                requestInfo.market = stockInfoModel.market;
            }
            String editingSide = prepareViewOrderType == 0 ? "B" : "S";
            requestInfo.side = editingSide;
            // The price is stored in plain decimal form after Utils.convertToOriginalDecimal,
            // which the price checks parse later.
            requestInfo.price = Utils.convertToOriginalDecimal(etPrice.getText().toString());
            requestInfo.volume = String.valueOf(etVol.getText().toString());

            // The account comes from the gallery position, which indexes lstAccount directly.
            requestInfo.accountNo = lstAccount.get(this.galleryAccountNo.getSelectedItemPosition());
            if (this.lstOrderType != null)
                requestInfo.conPrice = lstOrderType.get(this.galleryOrderType.getSelectedItemPosition());

            requestInfo.orderPin = edPinCode.getText().toString();
            if (AccountManager.getInstance().getIsBrokerAccount())
                requestInfo.orderPin = "abc";
            requestInfo.orderType = 1;
            // Extra fields for the HNX-enabled build: stop price "0" and the published volume
            // equal to the full volume.
            if (BuildConfig.getInstance().HNXChangeEnable) {
                requestInfo.stopPrice = "0";
                requestInfo.publishVol = String.valueOf(etVol.getText().toString());
            }

            // Validation also rewrites requestInfo's conPrice and price; a non-empty result is an
            // error message.
            String validateResult = validateOrder(requestInfo);
            if (validateResult != null && validateResult.length() > 0) {
                if (BuildConfig.getInstance().enableAutoApprove) {
                    String accountNo = this.getSelectedAccountNo();
                    TF_AM_AI_AccountListResult2 accDTO = AccountManager.getInstance().getAccount(accountNo);
                    // For account type 1 with the cash error ECI018, auto-approval is checked
                    // instead of failing, and the outcome arrives through the callback registered
                    // under CHECK_AUTO_APPROVE_SUCC.
                    if ((accDTO.accountType == 1) && (validateResult.equals(getString(R.string.ECI018)))) {//kiem tra tai khoan phai vip ko?
                        MTSHelper.showWaitingDialog();
                        TradingManager.getInstance()
                                .FO_TF_OE_CheckApprovalAccount(accountNo, callBackRequest.key(CHECK_AUTO_APPROVE_SUCC));
                        return;
                    }
                }
                // Any other validation error is shown in a plain dialog and nothing is sent.
                AlertDialog.Builder alert = new AlertDialog.Builder(MTSHelper.context);
                alert.setTitle(R.string.dialog_title_error);
                alert.setMessage(validateResult);
                alert.setNeutralButton(getString(android.R.string.ok), null);
                alert.show();
            } else {
                this.processSendOrder();
            }

        } else if (id == R.id.btnStockSymbol_right_tf_oe_buy_sell) {

            // Moves to the next symbol in the list and wraps to the start; setting the text fires
            // the watcher that reloads stock info.
            this.switchQuickPadTo(FIELD_SYMBOL);
            if (allSymbols != null && allSymbols.size() > 0) {
                String sym = etSymbol.getText().toString();
                if (!sym.equals(sym.toUpperCase()))
                    sym = sym.toUpperCase();
                int index = allSymbols.indexOf(sym);
                // An unknown symbol starts from index 0 and so, after the increment, selects the
                // second symbol; a one-symbol list wraps back to index 0.
                if (index < 0)
                    // Not found, choose first item
                    index = 0;
                ++index;
                if (index == allSymbols.size())
                    index = 0;
                Enums.lastSymbol = allSymbols.get(index);
                etSymbol.setText(Enums.lastSymbol);

            }
        } else if (id == R.id.btnStockSymbol_left_tf_oe_buy_sell) {
            // Moves to the previous symbol only when the current one is found above index 0; at
            // the first symbol or an unknown one nothing changes.
            this.switchQuickPadTo(FIELD_SYMBOL);
            if (allSymbols != null && allSymbols.size() > 0) {
                String sym = etSymbol.getText().toString();
                if (sym != null && !sym.equals(sym.toUpperCase())) {
                    sym = sym.toUpperCase();
                }
                int index = allSymbols.indexOf(sym);
                if (index > 0) {
                    --index;
                    if (index < 0) {
                        index = allSymbols.size() - 1;
                    }
                    Enums.lastSymbol = allSymbols.get(index);
                    etSymbol.setText(Enums.lastSymbol);
                    setupStockInfo(Enums.lastSymbol);
                }
            }

        } else if (id == R.id.linear_main_buy_sell_stock
                || id == R.id.mainview_tf_oe_buy_sell_view_controller
                || id == R.id.btn_close_numpad_keyboard) {
            if (rlStockNumpadView.getVisibility() == View.VISIBLE) {
                swipeDownKeyboard();
            }
            linearHideAccountStock.setVisibility(View.VISIBLE);
            layoutLandScapePrice.setVisibility(View.VISIBLE);
            layoutLandScapeVolume.setVisibility(View.VISIBLE);
            hideVirtualKeyboard();
            btnSendOrder.setClickable(true);
        } else if (id == R.id.txt_keyboard_number_0) {
            this.onVirtualLeyboard_NumberClicks("0");
        } else if (id == R.id.txt_keyboard_number_1) {
            this.onVirtualLeyboard_NumberClicks("1");
        } else if (id == R.id.txt_keyboard_number_2) {
            this.onVirtualLeyboard_NumberClicks("2");
        } else if (id == R.id.txt_keyboard_number_3) {
            this.onVirtualLeyboard_NumberClicks("3");
        } else if (id == R.id.txt_keyboard_number_4) {
            this.onVirtualLeyboard_NumberClicks("4");
        } else if (id == R.id.txt_keyboard_number_5) {
            this.onVirtualLeyboard_NumberClicks("5");
        } else if (id == R.id.txt_keyboard_number_6) {
            this.onVirtualLeyboard_NumberClicks("6");
        } else if (id == R.id.txt_keyboard_number_7) {
            this.onVirtualLeyboard_NumberClicks("7");
        } else if (id == R.id.txt_keyboard_number_8) {
            this.onVirtualLeyboard_NumberClicks("8");
        } else if (id == R.id.txt_keyboard_number_9) {
            this.onVirtualLeyboard_NumberClicks("9");
        } else if (id == R.id.txt_keyboard_number_decr_high) {
            // Volume minus 1000: text shorter than four characters ("999") becomes 0, otherwise
            // 1000 is subtracted, so "1500" becomes "500".
            if (checkStatusVol) {
                enableAutoEditVol = false;
                if (valueVolume.length() < 4) {
                    etVol.setText("0");
                } else {
                    valueVolume = String.valueOf(Utils.parseLong(valueVolume) - 1000);
                    etVol.setText(valueVolume);
                }
                String strPos = etVol.getText().toString();
                if (strPos != null && strPos.length() > 0) {
                    etVol.setSelection(strPos.length());
                }
            } else {
                enableAutoEditPrice = false;
                // Prices below 0.5 drop to zero and return before the total is recomputed.
                if (Double.parseDouble(Utils.convertToOriginalDecimal(valuePrice)) < 0.5) {
                    etPrice.setText(Utils.formatStockPrice_WithZero(0));
                    String strPos = etPrice.getText().toString();
                    if (strPos != null && strPos.length() > 0) {
                        etPrice.setSelection(strPos.length());
                    }
                    return;
                }
                valueDouble1 = new BigDecimal(Utils.convertToOriginalDecimal(valuePrice));
                valueDouble2 = new BigDecimal("0.5");
                BigDecimal valueDoubleTotal = valueDouble1.subtract(valueDouble2);
                valuePrice = Utils.formatStockPrice(valueDoubleTotal);
                if(valuePrice.equals(getResources().getString(R.string.mts_empty_string)))
                    etPrice.setText(Utils.formatStockPrice_WithZero(0));
                else
                    etPrice.setText(valuePrice);
                String strPos = etPrice.getText().toString();
                if(strPos != null && strPos.length() > 0 )
                    etPrice.setSelection(strPos.length());
            }
            notifyData(NEED_CALC_TOTAL_VAL);
        } else if (id == R.id.txt_keyboard_number_incr_high) {
            if (checkStatusVol) {
                // Adds 1000 to the volume unless the result would exceed MAX_DIGIT_INPUT
                // characters.
                String result_plus2 = String.valueOf(Utils.parseLong(valueVolume) + 1000);
                if (result_plus2.length() <= MAX_DIGIT_INPUT) {
                    valueVolume = result_plus2;
                }
                enableAutoEditVol = false;
                etVol.setText(valueVolume);
                String strPos = etVol.getText().toString();
                if (strPos != null && strPos.length() > 0) {
                    etVol.setSelection(strPos.length());
                }
            } else {
                // Adds exactly 0.5 to the price through BigDecimal, keeping the old price if the
                // result is too long.
                valueDouble1 = new BigDecimal(Utils.convertToOriginalDecimal(valuePrice));
                valueDouble2 = new BigDecimal("0.5");
                BigDecimal valueDoubleTotal = valueDouble1.add(valueDouble2);
                String result_plus2 = Utils.formatStockPrice(valueDoubleTotal);
                if (result_plus2.length() <= MAX_DIGIT_INPUT) {
                    valuePrice = result_plus2;
                }
                enableAutoEditPrice = false;
                if(valuePrice.equals(getResources().getString(R.string.mts_empty_string)))
                    etPrice.setText(Utils.formatStockPrice_WithZero(0));
                else
                    etPrice.setText(valuePrice);
                String strPos = etPrice.getText().toString();
                if(strPos != null && strPos.length() > 0 )
                    etPrice.setSelection(strPos.length());
            }
            notifyData(NEED_CALC_TOTAL_VAL);
        } else if (id == R.id.txt_keyboard_number_decr_medium) {
            // Volume minus 500: fewer than three characters or a value below 500 gives 0 and
            // returns without recomputing the total; "1200" becomes "700".
            if (checkStatusVol) {
                enableAutoEditVol = false;
                if (valueVolume.length() < 3) {
                    etVol.setText("0");
                    String strPos = etVol.getText().toString();
                    if (strPos != null && strPos.length() > 0) {
                        etVol.setSelection(strPos.length());
                    }
                    return;
                }
                if (Utils.parseLong(valueVolume) < 500) {
                    etVol.setText("0");
                    String strPos = etVol.getText().toString();
                    if (strPos != null && strPos.length() > 0) {
                        etVol.setSelection(strPos.length());
                    }
                    return;
                } else {
                    valueVolume = String.valueOf(Utils.parseLong(valueVolume) - 500);
                    etVol.setText(valueVolume);
                    String strPos = etVol.getText().toString();
                    if (strPos != null && strPos.length() > 0) {
                        etVol.setSelection(strPos.length());
                    }
                }

            } else {
                enableAutoEditPrice = false;
                // Prices below 0.2 drop to zero and return early.
                if (Double.parseDouble(Utils.convertToOriginalDecimal(valuePrice)) < 0.2) {
                    etPrice.setText(Utils.formatStockPrice_WithZero(0));
                    String strPos = etPrice.getText().toString();
                    if (strPos != null && strPos.length() > 0) {
                        etPrice.setSelection(strPos.length());
                    }
                    return;
                }
                valueDouble1 = new BigDecimal(Utils.convertToOriginalDecimal(valuePrice));
                valueDouble2 = new BigDecimal("0.2");
                BigDecimal valueDoubleTotal = valueDouble1.subtract(valueDouble2);
                valuePrice = Utils.formatStockPrice(valueDoubleTotal);
                if(valuePrice.equals(getResources().getString(R.string.mts_empty_string)))
                    etPrice.setText(Utils.formatStockPrice_WithZero(0));
                else
                    etPrice.setText(valuePrice);
                String strPos = etPrice.getText().toString();
                if(strPos != null && strPos.length() > 0 )
                    etPrice.setSelection(strPos.length());
            }
            notifyData(NEED_CALC_TOTAL_VAL);
        } else if (id == R.id.txt_keyboard_number_incr_medium) {
            if (checkStatusVol) {
                String result_plus2 = String.valueOf(Utils.parseLong(valueVolume) + 500);
                if (result_plus2.length() <= MAX_DIGIT_INPUT) {
                    valueVolume = result_plus2;
                }
                enableAutoEditVol = false;
                etVol.setText(valueVolume);
                String strPos = etVol.getText().toString();
                if (strPos != null && strPos.length() > 0) {
                    etVol.setSelection(strPos.length());
                }
            } else {
                // Adds exactly 0.2 to the price, so "25.3" becomes 25.5.
                valueDouble1 = new BigDecimal(Utils.convertToOriginalDecimal(valuePrice));
                valueDouble2 = new BigDecimal("0.2");
                BigDecimal valueDoubleTotal = valueDouble1.add(valueDouble2);
                String result_plus2 = Utils.formatStockPrice(valueDoubleTotal);
                if (result_plus2.length() <= MAX_DIGIT_INPUT) {
                    valuePrice = result_plus2;
                }
                enableAutoEditPrice = false;
                if(valuePrice.equals(getResources().getString(R.string.mts_empty_string)))
                    etPrice.setText(Utils.formatStockPrice_WithZero(0));
                else
                    etPrice.setText(valuePrice);
                String strPos = etPrice.getText().toString();
                if(strPos != null && strPos.length() > 0 )
                    etPrice.setSelection(strPos.length());
            }
            notifyData(NEED_CALC_TOTAL_VAL);
        } else if (id == R.id.txt_keyboard_number_decr_low) {
            // Volume minus 100 follows the same rules as minus 500 with 100 as the step; "250"
            // becomes "150".
            if (checkStatusVol) {
                enableAutoEditVol = false;
                if (valueVolume.length() < 3) {
                    etVol.setText("0");
                    String strPos = etVol.getText().toString();
                    if (strPos != null && strPos.length() > 0) {
                        etVol.setSelection(strPos.length());
                    }
                    return;
                }
                if (Utils.parseLong(valueVolume) < 100) {
                    etVol.setText("0");
                    String strPos = etVol.getText().toString();
                    if (strPos != null && strPos.length() > 0) {
                        etVol.setSelection(strPos.length());
                    }
                    return;
                } else {
                    valueVolume = String.valueOf(Utils.parseLong(valueVolume) - 100);
                    etVol.setText(valueVolume);
                    String strPos = etVol.getText().toString();
                    if (strPos != null && strPos.length() > 0) {
                        etVol.setSelection(strPos.length());
                    }
                }

            } else {
                enableAutoEditPrice = false;
                // Prices below 0.1 drop to zero and return early.
                if (Double.parseDouble(Utils.convertToOriginalDecimal(valuePrice)) < 0.1) {
                    etPrice.setText(Utils.formatStockPrice_WithZero(0));
                    String strPos = etPrice.getText().toString();
                    if (strPos != null && strPos.length() > 0) {
                        etPrice.setSelection(strPos.length());
                    }
                    return;
                }
                valueDouble1 = new BigDecimal(Utils.convertToOriginalDecimal(valuePrice));
                valueDouble2 = new BigDecimal("0.1");
                BigDecimal valueDoubleTotal = valueDouble1.subtract(valueDouble2);
                valuePrice = Utils.formatStockPrice(valueDoubleTotal);
                if(valuePrice.equals(getResources().getString(R.string.mts_empty_string)))
                    etPrice.setText(Utils.formatStockPrice_WithZero(0));
                else
                    etPrice.setText(valuePrice);
                String strPos = etPrice.getText().toString();
                if(strPos != null && strPos.length() > 0 )
                    etPrice.setSelection(strPos.length());
            }
            notifyData(NEED_CALC_TOTAL_VAL);
        } else if (id == R.id.txt_keyboard_number_incr_low) {
            if (checkStatusVol) {
                String result_plus2 = String.valueOf(Utils.parseLong(valueVolume) + 100);
                if (result_plus2.length() <= MAX_DIGIT_INPUT) {
                    valueVolume = result_plus2;
                }
                enableAutoEditVol = false;
                etVol.setText(valueVolume);
                String strPos = etVol.getText().toString();
                if (strPos != null && strPos.length() > 0) {
                    etVol.setSelection(strPos.length());
                }
            } else {
                // Adds exactly 0.1 to the price, keeping the old price if the result is too long.
                valueDouble1 = new BigDecimal(Utils.convertToOriginalDecimal(valuePrice));
                valueDouble2 = new BigDecimal("0.1");
                BigDecimal valueDoubleTotal = valueDouble1.add(valueDouble2);
                String result_plus2 = Utils.formatStockPrice(valueDoubleTotal);
                if (result_plus2.length() <= MAX_DIGIT_INPUT) {
                    valuePrice = result_plus2;
                }
                enableAutoEditPrice = false;
                if(valuePrice.equals(getResources().getString(R.string.mts_empty_string)))
                    etPrice.setText(Utils.formatStockPrice_WithZero(0));
                else
                    etPrice.setText(valuePrice);
                String strPos = etPrice.getText().toString();
                if(strPos != null && strPos.length() > 0 )
                    etPrice.setSelection(strPos.length());
            }
            notifyData(NEED_CALC_TOTAL_VAL);
        } else if (id == R.id.txt_keyboard_point) {
            // Price mode only: appends "." when the plain decimal form has none, so "25" becomes
            // "25.", and does not recompute the total.
            if (!checkStatusVol) {
                if (!Utils.convertToOriginalDecimal(valuePrice).contains(".")) {
                    valuePrice += ".";
                    etPrice.setText(valuePrice);
                    etPrice.setSelection(valuePrice.length());
                }
            }
        } else if (id == R.id.txt_keyboard_number_000) {
            // Volume mode: a zero volume stays "0", otherwise "000" is appended within the length
            // limit, so "15" becomes "15000".
            if (checkStatusVol) {
                if (Utils.parseLong(valueVolume) == 0) {
                    valueVolume = "0";
                } else {
                    String result_plus2 = valueVolume;
                    result_plus2 += "000";
                    if (result_plus2.length() <= MAX_DIGIT_INPUT) {
                        valueVolume = result_plus2;
                    }
                }
                enableAutoEditVol = false;
                etVol.setText(valueVolume);
                String strPos = etVol.getText().toString();
                if (strPos != null && strPos.length() > 0) {
                    etVol.setSelection(strPos.length());
                }
            } else {
                enableAutoEditPrice = false;
                // Price mode: copies the key's label, set by setNumpadPriceAndColor, into the
                // price field.
                if (requestInfo != null) {
                    decimalPointerType = false;
                    if (txtDifVol.getText().toString().equals(getResources().getString(R.string.mts_empty_string)))
                        etPrice.setText(Utils.formatStockPrice_WithZero(0));
                    else
                        etPrice.setText(txtDifVol.getText().toString());
                }
                String strPos = etPrice.getText().toString();
                if (strPos != null && strPos.length() > 0) {
                    etPrice.setSelection(strPos.length());
                }
            }
            notifyData(NEED_CALC_TOTAL_VAL);
        } else if (id == R.id.ln_keyboard_back || id == R.id.btn_keyboard_back) {
            // Volume backspace: a single character becomes "0", otherwise the last character is
            // dropped, so "150" becomes "15".
            if (checkStatusVol) {
                enableAutoEditVol = false;
                if (valueVolume.length() == 1)
                    etVol.setText("0");
                else {
                    valueVolume = valueVolume.substring(0, valueVolume.length() - 1);
                    etVol.setText(valueVolume);
                }
                String strPos = etVol.getText().toString();
                if (strPos != null && strPos.length() > 0) {
                    etVol.setSelection(strPos.length());
                }
            } else {
                decimalPointerType = false;
                // A zero price is left as it is.
                if (Utils.parseDouble(Utils.convertToOriginalDecimal(valuePrice)) != 0) {
                    try{
                        long mayLong = Utils.parseLong("" + valuePrice.charAt(valuePrice.length() -1));
                        // A nonzero last digit is replaced by "0": "25.35" becomes "25.30". A zero after
                        // a digit is dropped ("25.30" becomes "25.3"); after the point, a whole digit goes.
                        // Exceptions are logged and leave the value as it was.
                        if(mayLong > 0){
                            valuePrice = valuePrice.substring(0, valuePrice.length() - 1) + "0";
                        }else if(Character.isDigit(valuePrice.charAt(valuePrice.length() - 2))){
                            valuePrice = valuePrice.substring(0, valuePrice.length() - 1);
                        }else{
                            if(valuePrice.substring(0, valuePrice.length() - 3).length() > 0){
                                valuePrice = valuePrice.substring(0, valuePrice.length() - 3)
                                        + valuePrice.substring(valuePrice.length() - 2, valuePrice.length());
                            }else{
                                valuePrice = "0" + valuePrice.substring(valuePrice.length() - 2, valuePrice.length());
                            }
                        }
                    }catch (Exception e){
                        Log.e("TF_OE_BS","ln_keyboard_back ||R.id.btn_keyboard_back click");
                    }


                }
                enableAutoEditPrice = false;
                if(valuePrice.equals(getResources().getString(R.string.mts_empty_string)))
                        etPrice.setText(Utils.formatStockPrice_WithZero(0));
                else
                        etPrice.setText(valuePrice);
                String strPos = etPrice.getText().toString();
                if(strPos != null && strPos.length() > 0 )
                    etPrice.setSelection(strPos.length());

            }
            notifyData(NEED_CALC_TOTAL_VAL);
        } else if (id == R.id.txt_keyboard_clear) {
            // Clearing the volume recomputes the total through the volume watcher; clearing the
            // price does not recompute it here.
            if (checkStatusVol) {
                enableAutoEditVol = false;
                etVol.setText("0");
                String strPos = etVol.getText().toString();
                if (strPos != null && strPos.length() > 0) {
                    etVol.setSelection(strPos.length());
                }
            } else {
                decimalPointerType = false;
                enableAutoEditPrice = false;
                etPrice.setText(Utils.formatStockPrice_WithZero(0));
                String strPos = etPrice.getText().toString();
                if (strPos != null && strPos.length() > 0) {
                    etPrice.setSelection(strPos.length());
                }
            }
        } else if (id == R.id.txt_pincode) {
            this.edPinCode.requestFocus();
        }
    }

    //endregion

    //region Check Order

    private void confirmSend(String msg) {
        String tmpTitle;
        // The title marks edits, or night orders when the shared last symbol counts as a night
        // order.
        if (isEdit) {
            tmpTitle = getString(R.string.mts_trading_order_edit);
        } else if (MTSHelper.isTypeOfNightOrder(Enums.lastSymbol)) {
            tmpTitle = getString(R.string.mts_trading_order_place);
            tmpTitle += " - ";
            tmpTitle += getString(R.string.mts_trading_no);
        } else {
            tmpTitle = getString(R.string.mts_trading_order_place);
        }
        MTSDialog dialog = new MTSDialog(this);
        dialog.showDialog2ButtonWithHtml(tmpTitle, msg,  getString(R.string.mts_cancel), getString(R.string.mts_confirm));
        dialog.setListener(new MTSDialog.Listener() {
            @Override
            public void onClicked(int button) {
                if (button == MTSDialog.BUTTOB_NEGATIVE) {
                    // Cancel
                    dialog.cancel();
                } else if (button == MTSDialog.BUTTOB_POSITIVE) {
                    // Send
                    TF_OE_BuySellActivity.this.sendAction();
                    dialog.cancel();
                }
            }
        });
    }

    private void sendAction() {
        // Night or today handling is decided from the shared last symbol at the moment the user
        // confirms.
        Boolean sendAsNightOrder = MTSHelper.isTypeOfNightOrder(Enums.lastSymbol);
        if (isEdit) {
            if (sendAsNightOrder) {
                // A night-order edit carries the new account, price, order type, market, side,
                // symbol and volume under the edited order's id.
                FO_TF_COO_NO_ChangeOrderRequest request = new FO_TF_COO_NO_ChangeOrderRequest();
                request.customerId = this.requestInfo.customerId;
                request.id = this.orderIdForEditing;
                request.newAccount = this.requestInfo.accountNo;
                request.newPrice = this.requestInfo.price;
                request.newConPrice = this.requestInfo.conPrice;
                request.market = this.requestInfo.market;
                request.newSide = this.requestInfo.side;
                request.newSymbol = this.requestInfo.secSymbol;
                request.newVolume = Utils.removeDecimal(this.requestInfo.volume);
                request.orderPin = this.requestInfo.orderPin;
                this.editNightOrder(request);
            } else {
                // A today-order edit sends the same values except order type and market.
                FO_TF_OE_ChangeOrderRequest request = new FO_TF_OE_ChangeOrderRequest();
                request.accountNo = this.requestInfo.accountNo;
                request.customerId = this.requestInfo.customerId;
                request.id = this.orderIdForEditing;
                request.newAccount = this.requestInfo.accountNo;
                request.newPrice = this.requestInfo.price;
                request.newSide = this.requestInfo.side;
                request.newSymbol = this.requestInfo.secSymbol;
                request.newVolume = Utils.removeDecimal(this.requestInfo.volume);
                request.orderPin = this.requestInfo.orderPin;
                this.editTodayOrder(request);
            }
        } else {
            if (!sendAsNightOrder) {
                // New today orders send a copy of requestInfo; night orders are converted by
                // nightOrderRequest.
                this.sendTodayOrder(copyOrderRequest(requestInfo));
            } else {
                this.sendNightOrder(nightOrderRequest(requestInfo));
            }

        }

    }

    /**
     * Function check Input value
     *
     * @param req
     * @return message
     */
    private String validateOrder(FO_TF_OE_NewOrderRequest req) {
        // Check Symbol
        String errMegs;
        // Checks run in order: symbol, volume, price, PIN, then edit changes. The first non-empty
        // message is returned, and null or "" means the order passed; the cash error ECI018 comes
        // only after the PIN and edit checks and the mapping, as the auto-approval question may
        // still send the order. On success, market types get
        // a one-character conPrice code and price "0"; any other value, including "LO", becomes "
        // ".
        errMegs = validateSymbol(req);
        // A symbol error stops validation before volume or price are looked at.
        if (!TextUtils.isEmpty(errMegs))
            return errMegs;
        errMegs = checkValidationTotalVolumn(req);
        if (errMegs == null || "".equals(errMegs)) {
            TF_OE_StockInfo siNoFromAPI = null;
            if (MTSHelper.isTypeOfNightOrder(Enums.lastSymbol)) {
                siNoFromAPI = TradingManager.getInstance().getLastStockInfo();
                errMegs = checkPriceValidation(req, siNoFromAPI);
            } else
                errMegs = checkPriceValidation(req, this.stockInfoModel);
            // ECI018 is let through here so the PIN check, the edit check and the mapping still
            // run before it is returned.
            if (errMegs == null || "".equals(errMegs) || errMegs.equals(getString(R.string.ECI018))) {

                if (req.orderPin == null || req.orderPin.length() == 0) {
                    errMegs = getString(R.string.ECI005);
                    return errMegs;
                }

                // Check new, later check edit case.
                if (isEdit) {
                    String editErr = validateForEdit(req);
                    if (!TextUtils.isEmpty(editErr))
                        return editErr;
                }

                // Map the order type to its short code
                String conPrice = req.conPrice.toUpperCase();
                if (conPrice.equals("ATO") || conPrice.equals("A")) {
                    req.conPrice = "A";
                    req.price = "0";
                } else if (conPrice.equals("MP") || conPrice.equals("M")) {
                    req.conPrice = "M";
                    req.price = "0";
                } else if (conPrice.equals("ATC") || conPrice.equals("C")) {
                    req.conPrice = "C";
                    req.price = "0";
                } else if (conPrice.equals("MOK") || conPrice.equals("O")) {
                    req.conPrice = "O";
                    req.price = "0";
                } else if (conPrice.equals("MAK") || conPrice.equals("K")) {
                    req.conPrice = "K";
                    req.price = "0";
                } else if (conPrice.equals("SBO") || conPrice.equals("S")) {
                    req.conPrice = "S";
                    req.price = "0";
                } else if (conPrice.equals("OBO") || conPrice.equals("B")) {
                    req.conPrice = "B";
                    req.price = "0";
                } else if (conPrice.equals("PLO") || conPrice.equals("P")) {
                    req.conPrice = "P";
                    req.price = "0";
                } else if (conPrice.equals("SO>") || conPrice.equals("<")) {
                    req.conPrice = "<";
                    req.price = "0";
                } else if (conPrice.equals("SO<") || conPrice.equals(">")) {
                    req.conPrice = ">";
                    req.price = "0";
                } else if (conPrice.equals("MTL") || conPrice.equals("M")) {
                    req.conPrice = "M";
                    req.price = "0";
                } else if (conPrice.equals("IO") || conPrice.equals("I")) {
                    req.conPrice = "I";
                    req.price = "0";
                } else {
                    req.conPrice = " ";
                }
            } else {
                return errMegs;
            }
        } else {
            return errMegs;
        }
        return errMegs;
    }

    /**
     * Returns "" for a known symbol, ECI002 for an empty one and ECI010 for one missing from the
     * full symbol list.
     */
    private String validateSymbol(FO_TF_OE_NewOrderRequest req) {
        String symbol = req.secSymbol;
        String errorMessage = "";
        if (symbol.length() == 0) {
            errorMessage = getString(R.string.ECI002);
        } else {
            ArrayList<String> syms = StockDataManager.getInstance().getSymbols("");
            if (syms.contains(symbol)) {
                errorMessage = "";
            } else {
                // ECI010's {0} and {1} placeholders are filled with the hour and minute parts of
                // this fixed time text.
                String preOpenDurationTime = "08:30";
                String errMegs = getString(R.string.ECI010);
                String tmpArr[] = preOpenDurationTime.split(":");
                errMegs = errMegs.replace("{0}", tmpArr[0]);
                errMegs = errMegs.replace("{1}", tmpArr[1]);
                errorMessage = errMegs;
            }
        }
        return errorMessage;
    }

    /**
     * Returns ECI428 only when neither price nor volume differs from the original order; changing
     * either one passes.
     */
    private String validateForEdit(FO_TF_OE_NewOrderRequest req) {
        String s = "";
        // Prices compare as numbers, so "25.3" and "25.30" count as the same price.
        double newPrice = Double.parseDouble(req.price);
        if (Math.abs(this.originEditPrice - newPrice) > 0) {
            //it's ok, price is changed
        } else {
            long newVol = Utils.parseLong(req.volume);
            //So sanh voi number vi chuoi nhap vao co the la 600 va 00600 se bi so sanh sai.
            if (this.originEditVol != newVol) {
                //it's ok, volume is changed
            } else {
                //both price & volume didn't change
                s = getString(R.string.ECI428);
            }
        }
        return s;
    }

    /**
     * Returns null when the volume is acceptable, otherwise an error message.
     */
    private String checkValidationTotalVolumn(FO_TF_OE_NewOrderRequest req) {
        String errorMessage;
        TF_MI_MarketInfo hoseMarketInfoModel = MarketDataManager.getInstance().getIndexData("O");
        TF_MI_MarketInfo hnxMarketInfoModel = MarketDataManager.getInstance().getIndexData("N");
        TF_MI_MarketInfo upcomMarketInfoModel = MarketDataManager.getInstance().getIndexData("U");
        String orderType = req.conPrice;
        // Convert input volumn type to long
        long volume;
        // A volume that fails to parse returns RCC501; a zero volume returns ECI003.
        try {
            volume = Utils.parseLong(req.volume);
        } catch (NumberFormatException e) {
            return getString(R.string.RCC501);
        }
        if (volume == 0) {
            errorMessage = getString(R.string.ECI003);
            return errorMessage;
        } else {
            // HOSE volumes must be a multiple of HOSEVolumeSub. With the SOR flag on, an LO order
            // during web trading status S, O or B may also be at most one lot; with a lot of 100,
            // 50 passes in that window and 150 fails.
            if (Utils.getMarket(req.market).equals("O") && volume % Enums.HOSEVolumeSub != 0) {
                if (BuildConfig.getInstance().enableHSX_SOR_InCore
                        && Utils.isTypeOfLimitOrder(orderType) &&
                        (hoseMarketInfoModel.webTradingStatus.equals("S") ||
                                hoseMarketInfoModel.webTradingStatus.equals("O")
                                || hoseMarketInfoModel.webTradingStatus.equals("B"))) { // Trong thời gian khớp liên tục
                    if (volume <= Enums.HOSEVolumeSub)
                        return null;
                }
                return getString(R.string.ECI014).replace("{0}", "" + Enums.HOSEVolumeSub);
            }


            else if (Utils.getMarket(req.market).equals("N") && volume % Enums.HNXVolumeSub != 0) {
                if (BuildConfig.getInstance().enableHNX_SOR_InCore
                        && Utils.isTypeOfLimitOrder(orderType) &&
                        (hnxMarketInfoModel.webTradingStatus.equals("S") ||
                                hnxMarketInfoModel.webTradingStatus.equals("O") ||
                                hnxMarketInfoModel.webTradingStatus.equals("B") ||
                                hnxMarketInfoModel.webTradingStatus.equals("N")
                        )
                ) {
                    if (volume <= Enums.HNXVolumeSub)
                        return null;
                }
                return getString(R.string.ECI013).replace("{0}", "" + Enums.HNXVolumeSub);
            } else if (Utils.getMarket(req.market).equals("U") && volume % Enums.UPCOMVolumeSub != 0) {
                if (BuildConfig.getInstance().enableUPCOM_SOR_InCore
                        && Utils.isTypeOfLimitOrder(orderType) &&
                        (
                                upcomMarketInfoModel.webTradingStatus.equals("S") ||
                                        upcomMarketInfoModel.webTradingStatus.equals("O") ||
                                        upcomMarketInfoModel.webTradingStatus.equals("B")
                        )
                ) {
                    if (volume <= Enums.UPCOMVolumeSub)
                        return null;
                }
                return getString(R.string.ECI013).replace("{0}", "" + Enums.UPCOMVolumeSub);
            }
        }
        // Markets other than O, N and U, and volumes that divide evenly, pass.
        return null;
    }


    @SuppressWarnings("unused")
    private String checkPriceValidation(FO_TF_OE_NewOrderRequest req, TF_OE_StockInfo stockInfo) {

        TF_MI_MarketInfo hoseMarketInfoModel = MarketDataManager.getInstance().getIndexData("O");
        TF_MI_MarketInfo hnxMarketInfoModel = MarketDataManager.getInstance().getIndexData("N");
        boolean EnableMP = BuildConfig.getInstance().EnableMP;
        boolean allowNightOrder = BuildConfig.getInstance().enableNightOrder;
        int EnableOrderInBreakingTime = 1;
        boolean checkATC = BuildConfig.getInstance().checkATC;
        int isCheckCashBalance = BuildConfig.getInstance().isCheckCashBalance;
        boolean EnableCheckCreditType = BuildConfig.getInstance().EnableCheckCreditType;
        boolean IsCheckCash = BuildConfig.getInstance().IsCheckCash;
        boolean isCheckStockVal = BuildConfig.getInstance().isCheckStockVal;
        int OptionkMarginRatio = AppConfigKeyFromAPI.getInstance().getAPIValueByKey("OptionkMarginRatio", 0);
        String errorMessage = "";
        float currPrice = 0;
        double price = Double.parseDouble(Utils.convertToOriginalDecimal(TextUtils.isEmpty(req.price) ? "0" : req.price));
        long volume = Utils.parseLong(req.volume);
        String orderType = req.conPrice;
        // An LO order needs a positive price.
        if (orderType.equals("LO") && price <= 0) {
            return getString(R.string.ECI004);
        }
        if (Enums.enableNewStepPricevalidation) {
            if (orderType.equals("LO")) {
                // Works in price × 1000 units; Math.round absorbs binary error, so 25.3 gives
                // 25300 rather than 25299.
                currPrice = (long) Math.ceil(Math.round(price * 1000));
                errorMessage = Utils.checkCellAndFloorPrice(stockInfo, price, req.market);
                if (errorMessage.equals("")) {
                    errorMessage = Utils.checkPriceStep(price, volume, req.market, stockInfoModel.stockType, false);
                }
            }
        } else {
            // The older rules apply only when EnableMP is on and the type is one that carries a
            // price.
            if (!(orderType.equals("ATO") || orderType.equals("ATC")) && EnableMP) {
                if (!(orderType.equals("MP") || orderType.equals("MTL") || orderType.equals("MOK") || orderType.equals("MAK"))) {
                    currPrice = (long) Math.ceil(Math.round(price * 1000));
                    if (price <= 0) { // Voi cac lenh ATO, ATC va MP thi k can
                        // nhap gia
                        return getString(R.string.ECI006);
                    }
                    if (Utils.getMarket(req.market).equals("N")) {

                        // HNX and UPCOM prices must be whole multiples of 100 units: 25.35 gives
                        // 25350 and fails.
                        if (currPrice % 100 != 0) {
                            return getString(R.string.ECI021);
                        }
                    } else if (Utils.getMarket(req.market).equals("U")) {

                        if (currPrice % 100 != 0) {
                            return getString(R.string.ECI225);
                        }
                    } else if (Utils.getMarket(req.market).equals("O")) {

                        // Check buoc gia
                        if (currPrice < 50000 && currPrice % 100 != 0) {
                            return getString(R.string.ECI022);
                        }
                        if (currPrice > 100000 && currPrice % 1000 != 0) {
                            return getString(R.string.ECI024);
                        }
                        if (currPrice > 50000 && currPrice % 100 != 0) {
                            return getString(R.string.ECI023);
                        }
                    }
                    // Check san va tran
                    errorMessage = Utils.checkCellAndFloorPrice(stockInfo, price, req.market);
                }
            }
        }
        // Neu la cac loai lenh ATO, ATC va MP thi kg can input gia
        if (orderType.equals("ATO") || orderType.equals("ATC") || orderType.equals("MP") || orderType
                .equals("MTL") || orderType.equals("MAK") || orderType.equals("MOK")) {
            // Các loại MP, MTL, MAK, MOK chỉ đặt lệnh được với sàn Hose
            if (!BuildConfig.getInstance().HNXChangeEnable && Utils.getMarket(req.market).equals("N")) {
                return getString(R.string.ECI025);
            }
            else if (Utils.getMarket(req.market).equals("U")) {
                return getString(R.string.ECI226);
            }

            // Lenh ATO
            if (orderType.equals("ATO")) {
                // ATO is refused when the HOSE web status is O while the market status is P, and
                // in the night-order case that the second test describes.
                if (hoseMarketInfoModel.webTradingStatus.equals("O")
                        && hoseMarketInfoModel.marketStatus.equals("P")) {
                    return getString(R.string.ECI028);
                }
                if (!hoseMarketInfoModel.marketStatus.equals("P")
                        && !hoseMarketInfoModel.marketStatus.equals("S")
                        && hoseMarketInfoModel.marketStatus.equals("K")
                        && !hoseMarketInfoModel.webTradingStatus.equals("N") && allowNightOrder) {
                    return getString(R.string.ECI026);
                }
                // Lenh ATC
            } else if (orderType.equals("ATC")) {
                // EnableOrderInBreakingTime is fixed at 1 above, so the break-time half of this
                // test decides the ATC check.
                if (checkATC
                        && ((EnableOrderInBreakingTime == 0 && !hoseMarketInfoModel.marketStatus.equals("A"))
                        || (EnableOrderInBreakingTime == 1
                        && !hoseMarketInfoModel.webTradingStatus.equals("B")
                        && !hoseMarketInfoModel.marketStatus.equals("A")))
                        && hoseMarketInfoModel.marketStatus.equals("K")
                        && !hoseMarketInfoModel.webTradingStatus.equals("N") && allowNightOrder) {
                    return getString(R.string.ECI027);
                }

                // Lenh MP
            } else if (EnableMP && orderType.equals("MP")) {
                // MP needs a HOSE web trading status of S, P, O or B; with night orders off, S and
                // P are refused as well.
                if (!hoseMarketInfoModel.webTradingStatus.equals("O")
                        && !hoseMarketInfoModel.marketStatus.equals("O")
                        && hoseMarketInfoModel.marketStatus.equals("K")
                        && !hoseMarketInfoModel.webTradingStatus.equals("N") && allowNightOrder) {
                    return getString(R.string.ECI231);
                }
                if (!hoseMarketInfoModel.webTradingStatus.equals("S")
                        && !hoseMarketInfoModel.webTradingStatus.equals("P")
                        && !hoseMarketInfoModel.webTradingStatus.equals("O")
                        && !hoseMarketInfoModel.webTradingStatus.equals("B")) {
                    return getString(R.string.ECI231);
                }
                if (!allowNightOrder && (hoseMarketInfoModel.webTradingStatus.equals("S")
                        || hoseMarketInfoModel.webTradingStatus.equals("P"))) {
                    return getString(R.string.ECI231);
                }
                // Lenh MTL, MOK, MAK
            } else if ((EnableMP && orderType.equals("MTL"))
                    || (EnableMP && orderType.equals("MOK"))
                    || (EnableMP && orderType.equals("MAK"))
                        ) {
                // MTL, MOK and MAK need an HNX market status of O or B, each with its own message.
                if (!hnxMarketInfoModel.marketStatus.equals("O") && !hnxMarketInfoModel.marketStatus.equals("B")) {
                    if (orderType.equals("MTL")) {
                        return getString(R.string.ECI414);
                    } else if (orderType.equals("MOK")) {
                        return getString(R.string.ECI412);
                    } else if (orderType.equals("MAK")) {
                        return getString(R.string.ECI413);
                    }
                }
            }

        }
        // A ceiling, floor or step message stops here, before the cash and stock checks.
        if (!errorMessage.equals("")) {
            return errorMessage;
        }
        // Cash check for buys, only when isCheckCashBalance is 1. Every account type compares
        // against min(eER, total). When OptionkMarginRatio is 1, eER ×
        // marginRatio / 100 is added. With eER 80,000,000, total 100,000,000 and marginRatio 50
        // that gives 80,000,000 + 40,000,000 = 120,000,000.
        if (req.side.equals("B")) {
            if (isCheckCashBalance == 1) {

                double cashbalance = 0;
                double marginRatio = 0;
                if (cashBalanceNO != null && cashBalanceNO.marginRatio > 0) {
                    marginRatio = cashBalanceNO.marginRatio;
                }
                TF_AM_AI_AccountListResult2 accDTO = AccountManager.getInstance().getAccount(requestInfo.accountNo);
                if (cashBalanceNO != null) {
                    cashbalance = Math.min(cashBalanceNO.eER, cashBalanceNO.total);
                    if (OptionkMarginRatio == 1) {
                        cashbalance = (long) (cashBalanceNO.eER * marginRatio / 100.0 + cashbalance);
                    }
                }

                // Fee is not included in the cash check
                double currPriceWithFee = currPrice;

                // Without the credit-type setting, the check needs IsCheckCash and a nonzero
                // total; account type 6 then gets ECI345 and type 1 gets ECI018, while other types
                // pass.
                if (!EnableCheckCreditType) {
                    if ((cashBalanceNO != null && IsCheckCash && cashBalanceNO.total != 0 && volume > 0 && volume
                            * currPriceWithFee > cashbalance)) {
                        if (accDTO.accountType == 6) {
                            return getString(R.string.ECI345);
                        }
                        if (accDTO.accountType == 1) {// Tai khoan VIP
                            return getString(R.string.ECI018);
                        }

                    }
                }

                else if (((cashBalanceNO != null && volume > 0 && !accDTO.creditType
                        .equals("H") &&
                volume * currPriceWithFee > cashbalance) &&
                // Core bank accounts skip the cash check
                        !accDTO.cOREBANK.equals("Y")

                )) {

                    if (accDTO.accountType == 6) {
                        return getString(R.string.ECI345);
                    }
                    if (accDTO.accountType == 1) {// Tai khoan VIP
                        return getString(R.string.ECI018);
                    }

                }
            }

        } else if (req.side.equals("S") && isCheckStockVal) {

            // Sells fail with ECI017 when no stock balance has loaded or the volume exceeds
            // volCanSell.
            if (stockBalanceNO == null || volume > stockBalanceNO.volCanSell) {
                return getString(R.string.ECI017);
            }
        }
        return errorMessage;
    }


    //endregion

    @Override
    protected void updateData(int key) {
        // Acts on the codes routed here from mHandler after TF_OE_BuySellMessageCallback.
        switch (key) {
            case NEED_CALC_TOTAL_VAL:
                calcTotalValueIfNeed();
                break;
            case LOAD_BALANCE_IF_REQUIRE:
                this.loadBalancesIfRequire();
                break;
            case CHECK_AUTO_APPROVE_SUCC:
                // The button labelled mts_confirm is the negative one and runs processSendOrder
                // with the already validated request; the button labelled mts_cancel only closes
                // the dialog.
                AlertDialog.Builder alert = new AlertDialog.Builder(MTSHelper.context);
                alert.setTitle(getString(R.string.mts_notice));
                alert.setMessage(getString(R.string.Autoo_Approve_Confirm));
                alert.setPositiveButton(R.string.mts_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                });
                alert.setNegativeButton(R.string.mts_confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        processSendOrder();
                    }
                });
                alert.show();
                break;
            case CHECK_AUTO_APPROVE_ERR:
                MTSHelper.showErrorDialog(getString(R.string.ECI018), "");
                break;
            case RESET_COMPONENTS:
                // Auto-edit is turned off first so the next stock info refresh does not copy the
                // old order back into the cleared fields.
                enableAutoEditPrice = false;
                enableAutoEditVol = false;
                etVol.setText("0");
                etPrice.setText(Utils.formatStockPrice_WithZero(0));
                galleryOrderType.setSelection(0);
                break;

            default:
                break;
        }
    }

    /**
     * Computes total = volume × price × 1000 and passes it on to the fragment and adapter for
     * buying power.
     */
    final void calcTotalValueIfNeed() {
        double prefPrice = 0;
        if (!TextUtils.isEmpty(etPrice.getText().toString()))
            prefPrice = Double.parseDouble(Utils.convertToOriginalDecimal(etPrice.getText().toString()));
        String ordType = null;
        if (lstOrderType != null && this.galleryOrderType != null && this.galleryOrderType.getSelectedItemPosition() >= 0 && this.galleryOrderType.getSelectedItemPosition() < this.lstOrderType.size())
            ordType = this.lstOrderType.get(this.galleryOrderType.getSelectedItemPosition());
        // Non-LO orders, or a zero price, use the ceiling for buys and the floor for sells: 1,000
        // shares at a ceiling of 27.0 give 27,000,000.
        if (!"LO".equals(ordType) || prefPrice == 0)
            if (this.prepareViewOrderType == 0) {
                if (this.stockInfoModel != null)
                    prefPrice = this.stockInfoModel.ceilingPrice;
            } else if (this.prepareViewOrderType == 1) {
                if (this.stockInfoModel != null)
                    prefPrice = this.stockInfoModel.floorPrice;
            }
        double val = 0;
        // An LO order for 500 at 25.3 gives 500 × 25.3 × 1000 = 12,650,000.
        String inputVol = Utils.removeDecimal(etVol.getText().toString());
        if (!TextUtils.isEmpty(inputVol)) {
            if (this.prepareViewOrderType == 0)
                val = Utils.parseDouble(inputVol) * prefPrice * 1000;
            else
                val = Utils.parseDouble(inputVol) * prefPrice * 1000;
        }
        tvTotal.setText(Utils.formatAsStockVolume(val));
        if (this.buySellPriceFragment != null)
            this.buySellPriceFragment.calcTotalValue(this.getSelectedAccountNo(), ordType, prefPrice, this.stockInfoModel, this.cashBalanceNO);
        this.mPagerAdapter.calcTotalValue(this.getSelectedAccountNo(), ordType, prefPrice, this.stockInfoModel, this.cashBalanceNO);

        // The volume step follows the stock loaded at this point.
        calculateStep();

    }

    //region ANIMATION KEY_BOARD

    private void swipeUpKeyboard() {
        adsSlideInAnim = AnimationUtils.loadAnimation(MTSHelper.context, R.anim.push_up_in);
        adsSlideInAnim.setAnimationListener(showKeyboard);
        rlStockNumpadView.startAnimation(adsSlideInAnim);

    }

    Animation.AnimationListener showKeyboard = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
            rlStockNumpadView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }
    };

    Animation.AnimationListener hideKeyboard = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            rlStockNumpadView.setVisibility(View.GONE);
        }
    };

    /**
     * The numpad is hidden only when the slide-down ends, so it stays visible while sliding out.
     */
    private void swipeDownKeyboard() {
        adsSlideInAnim = AnimationUtils.loadAnimation(MTSHelper.context, R.anim.push_down_out);
        adsSlideInAnim.setAnimationListener(hideKeyboard);
        rlStockNumpadView.startAnimation(adsSlideInAnim);
    }

    private void hideVirtualKeyboard() {

        // Switches the window to resize mode and hides the soft keyboard through mainView's window
        // token.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        imm.hideSoftInputFromWindow(mainView.getWindowToken(), 0);
    }

    //endregion

    @Override
    protected void onResumeInternal() {

        // Brings back the account/stock area the numpad may have hidden, and puts focus on the
        // volume field.
        if (linearHideAccountStock != null)
            linearHideAccountStock.setVisibility(View.VISIBLE);
        if (this.etVol != null)
            this.etVol.requestFocus();
        // After a restore the PIN came from the saved state; otherwise it comes from the saved-PIN
        // preference or is cleared.
        if (!isRestored) {
            if (AppConfig.getInstance().savePinCode) {
                this.edPinCode.setText(AppConfig.getInstance().pinCode);
                this.btnSavePin.setChecked(true);
            } else {
                this.edPinCode.setText("");
                this.btnSavePin.setChecked(false);
            }
        }
        // Both intervals fire at once and then every fetchMarketDataInterval milliseconds until
        // onPause.
        intervalLoadBalance();
        updateStockInfo(this.etSymbol.getText().toString());

    }

    @Override
    public void onBackPressed() {
        // Hides the numpad, reports RESULT_CANCELED and closes the screen.
        rlStockNumpadView.setVisibility(View.GONE);
        setResult(RESULT_CANCELED);
        this.finish();
    }

    // ===============================================================================
    // Get Balance Controller BEGIN
    // ===============================================================================
    Disposable subsChangeStockSymbol;

    /**
     * Requests the cash balance for a new order; the quote price is the entered price truncated to
     * a whole number, so "25.3" is sent as "25".
     */
    public void FO_TF_OE_Get_CashBalance_V2(String sym, String accountNo) {
        TF_OE_BalanceRequest_V2 paras = new TF_OE_BalanceRequest_V2();
        paras.customerId = AccountManager.getInstance().getLoggedUserName();
        paras.accountNo = accountNo;
        paras.symbol = sym;
        double enterPrice = Double.parseDouble(Utils.convertToOriginalDecimal(TextUtils.isEmpty(etPrice.getText().toString()) ? "0" : etPrice.getText().toString()));
        paras.quotePrice = "" + (long) (enterPrice);
        paras.channelId = "0";
        TradingAPIClient.getInstance().FO_TF_OE_Get_CashBalance_V2(paras, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                // A server error posts MSG_TOAST with its text; success stores the balance here
                // and in TradingManager and posts LOAD_CASH_BALANCE_DATA.
                if (response.hasError()) {
                    TF_OE_BuySellActivity.this.responseMsg = response.getErrorString();
                    TF_OE_BuySellActivity.this.mHandler.sendEmptyMessage(MSG_TOAST);
                } else {
                    cashBalanceNO = ((TF_OE_CashBalanceResponse_V2) response).result;
                    TradingManager.getInstance().setCashBalance_V2(cashBalanceNO);
                    TF_OE_BuySellActivity.this.mHandler.sendEmptyMessage(LOAD_CASH_BALANCE_DATA);
                }
            }

            @Override
            public void onFailed(Throwable t) {
                // Network failures post MSG_TOAST with the ECI063 text.
                TF_OE_BuySellActivity.this.responseMsg = TF_OE_BuySellActivity.this.getString(R.string.ECI063);
                TF_OE_BuySellActivity.this.mHandler.sendEmptyMessage(MSG_TOAST);
            }
        });
    }

    /**
     * Requests the stock balance for a new order; results and errors are handled like the cash
     * balance.
     */
    public void FO_TF_OE_Get_StockBalance(String sym, String accountNo) {
        TF_OE_BalanceRequest paras = new TF_OE_BalanceRequest();
        paras.customerId = AccountManager.getInstance().getLoggedUserName();
        paras.accountNo = accountNo;
        paras.symbol = sym;
        TradingAPIClient.getInstance().FO_TF_OE_Get_StockBalance(paras, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                if (response.hasError()) {
                    TF_OE_BuySellActivity.this.responseMsg = response.getErrorString();
                    TF_OE_BuySellActivity.this.mHandler.sendEmptyMessage(MSG_TOAST);
                } else {
                    stockBalanceNO = ((TF_OE_StockBalanceResponse) response).result;
                    TradingManager.getInstance().setStockBalance(stockBalanceNO);
                    TF_OE_BuySellActivity.this.mHandler.sendEmptyMessage(LOAD_STOCK_BALANCE_DATA);
                }
            }

            @Override
            public void onFailed(Throwable t) {
                TF_OE_BuySellActivity.this.responseMsg = TF_OE_BuySellActivity.this.getString(R.string.ECI063);
                TF_OE_BuySellActivity.this.mHandler.sendEmptyMessage(MSG_TOAST);
            }
        });
    }

    /**
     * Edit variant of the cash balance request, carrying the edited order's id and no quote price.
     */
    public void FO_TF_OE_Get_CashBalance4Edit_V2(String sym, String accountNo, String id) {
        TF_OE_BalanceRequest4Edit_V2 paras = new TF_OE_BalanceRequest4Edit_V2();
        paras.customerId = AccountManager.getInstance().getLoggedUserName();
        paras.accountNo = accountNo;
        paras.symbol = sym;
        paras.id = id;
        TradingAPIClient.getInstance().FO_TF_OE_Get_CashBalance4Edit_V2(paras, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                if (response.hasError()) {
                    TF_OE_BuySellActivity.this.responseMsg = response.getErrorString();
                    TF_OE_BuySellActivity.this.mHandler.sendEmptyMessage(MSG_TOAST);
                } else {
                    cashBalanceNO = ((TF_OE_CashBalanceResponse4Edit_V2) response).result;
                    TradingManager.getInstance().setCashBalance_V2(cashBalanceNO);
                    TF_OE_BuySellActivity.this.mHandler.sendEmptyMessage(LOAD_CASH_BALANCE_DATA);
                }
            }

            @Override
            public void onFailed(Throwable t) {
                TF_OE_BuySellActivity.this.responseMsg = TF_OE_BuySellActivity.this.getString(R.string.ECI063);
                TF_OE_BuySellActivity.this.mHandler.sendEmptyMessage(MSG_TOAST);
            }
        });
    }

    /**
     * Edit variant of the stock balance request, carrying the edited order's id.
     */
    public void FO_TF_OE_Get_StockBalance4Edit(String sym, String accountNo, String id) {
        TF_OE_BalanceRequest4Edit paras = new TF_OE_BalanceRequest4Edit();
        paras.customerId = AccountManager.getInstance().getLoggedUserName();
        paras.accountNo = accountNo;
        paras.symbol = sym;
        paras.id = id;
        TradingAPIClient.getInstance().FO_TF_OE_Get_StockBalance4Edit(paras, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                if (response.hasError()) {
                    TF_OE_BuySellActivity.this.responseMsg = response.getErrorString();
                    TF_OE_BuySellActivity.this.mHandler.sendEmptyMessage(MSG_TOAST);
                } else {
                    stockBalanceNO = ((TF_OE_StockBalanceResponse4Edit) response).result;
                    TradingManager.getInstance().setStockBalance(stockBalanceNO);
                    TF_OE_BuySellActivity.this.mHandler.sendEmptyMessage(LOAD_STOCK_BALANCE_DATA);
                }
            }

            @Override
            public void onFailed(Throwable t) {
                TF_OE_BuySellActivity.this.responseMsg = TF_OE_BuySellActivity.this.getString(R.string.ECI063);
                TF_OE_BuySellActivity.this.mHandler.sendEmptyMessage(MSG_TOAST);
            }
        });
    }

    // ===============================================================================
    // Get Balance Controller END
    // ===============================================================================



    // ===
    // ORDER CONTROLLER BEGIN
    // ===

    /**
     * Send a today order, then fetch its status.
     */
    private void sendTodayOrder(FO_TF_OE_NewOrderRequest requestInfo) {
        // The loading indicator stays up after a successful send and is hidden when the status
        // lookup answers.
        showLoadingIndicator();
        TradingAPIClient.getInstance().FO_TF_OE_NewOrder(requestInfo, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                if (response.hasError()) {
                    TF_OE_BuySellActivity.this.mHandler.sendEmptyMessage(HIDE_LOADING);
                    TF_OE_BuySellActivity.this.responseMsg = response.getErrorString();
                    // For return code "703" the server message is replaced by the step explanation
                    // from Utils.checkPriceStep.
                    if (response.retCode.equals("703")) { //Invalid order step
                        TF_OE_BuySellActivity.this.responseMsg = Utils.checkPriceStep(Utils.convertFromString(requestInfo.price), Utils.convertFromString(requestInfo.volume), requestInfo.market, stockInfoModel.stockType, true);
                    }
                    TF_OE_BuySellActivity.this.mHandler.sendEmptyMessage(MSG_DIALOG_ERROR);
                } else {
                    // The reference id from the response is looked up with action 1 to learn
                    // whether the order was accepted.
                    String refId = ((FO_TF_OE_NewOrderResponse) response).result.refOrderId;

                    FO_TF_OS_Get_OrderStatusListRequest req = new FO_TF_OS_Get_OrderStatusListRequest();
                    req.accountNo = requestInfo.accountNo;
                    req.idList = refId;
                    req.action = 1;
                    TF_OE_BuySellActivity.this.getOrderStatusList(req);
                    // Refreshes the matrix code after a sent order.
                    AccountManager.getInstance().refreshMatrixCode();
                }
            }

            @Override
            public void onFailed(Throwable t) {
                TF_OE_BuySellActivity.this.mHandler.sendEmptyMessage(HIDE_LOADING);
                TF_OE_BuySellActivity.this.responseMsg = getString(R.string.ECI063);
                TF_OE_BuySellActivity.this.mHandler.sendEmptyMessage(MSG_DIALOG_ERROR);
            }
        });
    }

    /**
     * Looks up order status, hides the loading indicator and reports the first result.
     */
    public void getOrderStatusList(FO_TF_OS_Get_OrderStatusListRequest params) {

        TradingAPIClient.getInstance().FO_TF_OS_Get_OrderStatusList(params, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                TF_OE_BuySellActivity.this.mHandler.sendEmptyMessage(HIDE_LOADING);
                if (response.hasError()) {
                    TF_OE_BuySellActivity.this.responseMsg = response.getErrorString();
                    TF_OE_BuySellActivity.this.mHandler.sendEmptyMessage(MSG_DIALOG_ERROR);
                } else {
                    ArrayList<FO_TF_OS_Get_OrderStatusListDTO> result = ((FO_TF_OS_Get_OrderStatusListResponse) response).result;
                    if (result != null) {
                        // A null or empty result only hides the indicator and shows no dialog.
                        if (result.size() > 0) {
                            FO_TF_OS_Get_OrderStatusListDTO resDto = result.get(0);
                            // Return code 664 shows the server's message; other nonzero codes go
                            // through Utils.getErrorString.
                            if (resDto.retCode != 0) {
                                if (resDto.retCode == 664) {
                                    TF_OE_BuySellActivity.this.responseMsg = resDto.errorMsg;
                                } else
                                    TF_OE_BuySellActivity.this.responseMsg = Utils.getErrorString(resDto.retCode + "");

                                TF_OE_BuySellActivity.this.mHandler.sendEmptyMessage(MSG_DIALOG_ERROR);
                            } else {
                                // Success shows the success dialog and reloads balances.
                                TF_OE_BuySellActivity.this.responseMsg = getString(R.string.RejectOrderReasonSuccess);
                                TF_OE_BuySellActivity.this.mHandler.sendEmptyMessage(MSG_DIALOG);
                                TF_OE_BuySellActivity.this.mHandler.sendEmptyMessage(LOAD_BALANCE_IF_REQUIRE);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailed(Throwable t) {
                TF_OE_BuySellActivity.this.mHandler.sendEmptyMessage(HIDE_LOADING);
                TF_OE_BuySellActivity.this.responseMsg = TF_OE_BuySellActivity.this.getString(R.string.ECI063);
                TF_OE_BuySellActivity.this.mHandler.sendEmptyMessage(MSG_DIALOG_ERROR);
            }
        });
    }

    /** The night (conditional, type 1) order request for an order entered on this screen. */
    static TF_COO_NO_NewOrderRequest nightOrderRequest(FO_TF_OE_NewOrderRequest requestInfo) {
        TF_COO_NO_NewOrderRequest cooReq = new TF_COO_NO_NewOrderRequest();
        cooReq.customerId = AccountManager.getInstance().getLoggedUserName();
        cooReq.market = requestInfo.market;
        cooReq.accountNo = requestInfo.accountNo;
        cooReq.orderPin = requestInfo.orderPin;
        cooReq.secSymbol = requestInfo.secSymbol;
        cooReq.side = requestInfo.side;
        cooReq.volume = requestInfo.volume;
        cooReq.price = requestInfo.price;
        cooReq.conPrice = requestInfo.conPrice;
        cooReq.cooType = 1;
        if (BuildConfig.getInstance().HNXChangeEnable) {
            cooReq.stopPrice = requestInfo.stopPrice;
            cooReq.publishVol = requestInfo.publishVol;
        }
        return cooReq;
    }

    /**
     * Success shows the success dialog and resets the form; no status lookup follows.
     */
    public void sendNightOrder(final TF_COO_NO_NewOrderRequest cooReq) {
        showLoadingIndicator();
        TradingAPIClient.getInstance().FO_TF_COO_NO_NewOrder(cooReq, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                TF_OE_BuySellActivity.this.mHandler.sendEmptyMessage(HIDE_LOADING);
                if (response.hasError()) {
                    TF_OE_BuySellActivity.this.responseMsg = response.getErrorString();
                    if (response.retCode.equals("703")) { //Invalid order step
                        TF_OE_BuySellActivity.this.responseMsg = Utils.checkPriceStep(Utils.convertFromString(cooReq.price), Utils.convertFromString(cooReq.volume), cooReq.market, stockInfoModel.stockType, true);
                    }
                    TF_OE_BuySellActivity.this.mHandler.sendEmptyMessage(MSG_DIALOG_ERROR);
                } else {
                    TF_OE_BuySellActivity.this.responseMsg = getString(R.string.RejectOrderReasonSuccess);
                    TF_OE_BuySellActivity.this.mHandler.sendEmptyMessage(MSG_DIALOG);
                    TF_OE_BuySellActivity.this.mHandler.sendEmptyMessage(RESET_COMPONENTS);
                    AccountManager.getInstance().refreshMatrixCode();
                }
            }

            @Override
            public void onFailed(Throwable t) {
                TF_OE_BuySellActivity.this.mHandler.sendEmptyMessage(HIDE_LOADING);
                TF_OE_BuySellActivity.this.responseMsg = TF_OE_BuySellActivity.this.getString(R.string.ECI063);
                TF_OE_BuySellActivity.this.mHandler.sendEmptyMessage(MSG_DIALOG_ERROR);
            }
        });
    }

    /**
     * On success the edited order's id is looked up with action 2.
     */
    private void editTodayOrder(FO_TF_OE_ChangeOrderRequest requestInfo) {
        showLoadingIndicator();
        TradingAPIClient.getInstance().FO_TF_OE_ChangeOrder(requestInfo, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                TF_OE_BuySellActivity.this.mHandler.sendEmptyMessage(HIDE_LOADING);
                if (response.hasError()) {
                    TF_OE_BuySellActivity.this.responseMsg = response.getErrorString();
                    TF_OE_BuySellActivity.this.mHandler.sendEmptyMessage(MSG_DIALOG_ERROR);
                } else {
                    FO_TF_OS_Get_OrderStatusListRequest req = new FO_TF_OS_Get_OrderStatusListRequest();
                    req.accountNo = requestInfo.accountNo;
                    req.idList = requestInfo.id;
                    req.action = 2;
                    TF_OE_BuySellActivity.this.getOrderStatusList(req);
                    AccountManager.getInstance().refreshMatrixCode();
                }
            }

            @Override
            public void onFailed(Throwable t) {
                TF_OE_BuySellActivity.this.mHandler.sendEmptyMessage(HIDE_LOADING);
                TF_OE_BuySellActivity.this.responseMsg = TF_OE_BuySellActivity.this.getString(R.string.ECI063);
                TF_OE_BuySellActivity.this.mHandler.sendEmptyMessage(MSG_DIALOG_ERROR);
            }
        });
    }

    /**
     * On success the success dialog is shown directly, without a status lookup.
     */
    private void editNightOrder(FO_TF_COO_NO_ChangeOrderRequest requestInfo) {
        showLoadingIndicator();
        TradingAPIClient.getInstance().FO_TF_COO_NO_ChangeOrder(requestInfo, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                TF_OE_BuySellActivity.this.mHandler.sendEmptyMessage(HIDE_LOADING);
                if (response.hasError()) {
                    TF_OE_BuySellActivity.this.responseMsg = response.getErrorString();
                    TF_OE_BuySellActivity.this.mHandler.sendEmptyMessage(MSG_DIALOG_ERROR);
                } else {
                    TF_OE_BuySellActivity.this.responseMsg = getString(R.string.RejectOrderReasonSuccess);
                    TF_OE_BuySellActivity.this.mHandler.sendEmptyMessage(MSG_DIALOG);
                    AccountManager.getInstance().refreshMatrixCode();
                }
            }

            @Override
            public void onFailed(Throwable t) {
                TF_OE_BuySellActivity.this.mHandler.sendEmptyMessage(HIDE_LOADING);
                TF_OE_BuySellActivity.this.responseMsg = TF_OE_BuySellActivity.this.getString(R.string.ECI063);
                TF_OE_BuySellActivity.this.mHandler.sendEmptyMessage(MSG_DIALOG_ERROR);

            }
        });
    }

    /**
     * Resets all four rows to normal colors, then highlights the chosen one; an unknown field
     * leaves none highlighted.
     */
    private void switchQuickPadTo(int field) {
        int tempColor = getResources().getColor(R.color.bg_watch_list_stock);
        layoutSymbol.setBackgroundColor(tempColor);
        layoutVolume.setBackgroundColor(tempColor);
        layoutPrice.setBackgroundColor(tempColor);
        layoutPinCode.setBackgroundColor(tempColor);
        tempColor = getResources().getColor(R.color.white);
        txtSymbol.setTextColor(tempColor);
        txtVolume.setTextColor(tempColor);
        txtPrice.setTextColor(tempColor);
        tvwPinCode.setTextColor(tempColor);

        tempColor =  getResources().getColor(R.color.highlight_row);
        int highTextColor =  getResources().getColor(R.color.highlight_row_text);
        if(field == FIELD_SYMBOL){
            layoutSymbol.setBackgroundColor(tempColor);
            txtSymbol.setTextColor(highTextColor);
        }else if(field == FIELD_VOLUME){
            layoutVolume.setBackgroundColor(tempColor);
            txtVolume.setTextColor(highTextColor);
        }else if(field == FIELD_PRICE){
            layoutPrice.setBackgroundColor(tempColor);
            txtPrice.setTextColor(highTextColor);
        }else if(field == FIELD_PINCODE){
            layoutPinCode.setBackgroundColor(tempColor);
            tvwPinCode.setTextColor(highTextColor);
        }
    }

    //================================
    // Implement Bid Offer Listener
    //================================
    @Override
    public void onBuySellClicked(int type,  double price, long vol, String conPrice) {
        // Takes the side from the tapped quote and restyles the screen for it.
        this.prepareViewOrderType = type;
        this.updateChangeOrder();

        // Fills requestInfo with the quote, so a stock info refresh that still auto-edits shows
        // the same values.
        requestInfo.price = Utils.formatStockPrice(price);
        requestInfo.volume = String.valueOf(vol);

        // Prices below 0.1 show as "0.0" and volumes below 0.1, that is 0, as "0".
        if(price < 0.1)
            etPrice.setText("0.0");
        else
            etPrice.setText(Utils.formatStockPrice(price));
        if(vol < 0.1)
            etVol.setText("0");
        else
            etVol.setText(String.valueOf(vol));
    }

    /**
     * Switches stock info polling to the given symbol.
     */
    final void updateStockInfo(final String symbol) {
        // Clearing the model makes setupStockInfo rebuild it from cache for the new symbol before
        // the old interval is stopped.
        this.stockInfoModel = null;
        this.setupStockInfo(symbol);
        this.stopIntervalStockInfo();
        if (TextUtils.isEmpty(symbol))
            return;

        // Polls from the io scheduler at once and then every fetchMarketDataInterval milliseconds.
        subsLoadStockInfo = Observable.interval(0, BuildConfig.getInstance().fetchMarketDataInterval, TimeUnit.MILLISECONDS, Schedulers.io())
                .subscribe(aLong -> {
                    loadStockInfo(symbol);
                });
    }

    private void loadStockInfo(final String sym) {
        TF_OE_StockInfoRequest paras = new TF_OE_StockInfoRequest();
        paras.customerId = AccountManager.getInstance().getLoggedUserName();
        paras.symbol = sym;
        TradingAPIClient.getInstance().getStockInfo(paras, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                // The result is stored in TradingManager, where validateOrder reads it for night
                // orders, and in this screen before the display is refreshed.
                TF_OE_StockInfo lastStockInfo = ((TF_OE_StockInfoResponse) response).result;
                TradingManager.getInstance().setLastStockInfo(lastStockInfo);
                TF_OE_BuySellActivity.this.stockInfoModel = lastStockInfo;
                TF_OE_BuySellActivity.this.setupStockInfo(sym);
            }

            // Failures are ignored; the next interval tick tries again.
            @Override
            public void onFailed(Throwable t) {

            }
        });
    }

    private void intervalLoadBalance() {
        // Stops the previous interval first so only one balance poll runs.
        this.stopIntervalLoadBalance();
        subsLoadBalance = Observable.interval(0, BuildConfig.getInstance().fetchMarketDataInterval, TimeUnit.MILLISECONDS, Schedulers.io())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        loadBalancesIfRequire();
                    }
                });

    }

    /**
     * Disposes only a live subscription, so repeated calls are harmless.
     */
    private void stopIntervalLoadBalance() {
        if (subsLoadBalance != null && subsLoadBalance.isDisposed() == false)
            subsLoadBalance.dispose();
    }

    private void stopIntervalStockInfo() {
        if (subsLoadStockInfo != null && subsLoadStockInfo.isDisposed() == false)
            subsLoadStockInfo.dispose();
    }
}
