/*
 * Builds a group of stock orders from one base volume and price plus a count, a volume step and a
 * price step, previews the group's total volume and value, validates it, and hands the expanded
 * order list to a confirmation screen. Intent extras supply the base request, the side, the stock
 * info and the cash balance; onCreate wires the views and fills the fields. Touching a field opens
 * an in-app number pad, and selectedField decides which field each pad key edits in
 * onClickInternal. Each edit ends in notifyData(NEED_CALC_TOTAL_VAL), which refreshes the
 * step-price note and both totals. On send, sendTouched copies the form into requestInfo and runs
 * the validators in a fixed order. It then expands and splits the orders and passes them through
 * static fields of TF_OE_NewGroupOrderViewController.
 */
package com.brinotia.android.mts.view.slidemenustyle.tf;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.AppConfigKeyFromAPI;
import com.brinotia.android.mts.TradingAPIClient;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.data.MarketDataManager;
import com.brinotia.android.mts.data.StockDataManager;
import com.brinotia.android.mts.data.TradingManager;
import com.brinotia.android.mts.dto.account.TF_AM_AI_AccountListResult2;
import com.brinotia.android.mts.dto.market.TF_MI_MarketInfo;
import com.brinotia.android.mts.dto.stock.TF_OE_CashBalance_V2;
import com.brinotia.android.mts.dto.stock.TF_OE_StockBalance;
import com.brinotia.android.mts.dto.stock.TF_OE_StockInfo;
import com.brinotia.android.mts.dto.stock.TF_OE_StockInfoRequest;
import com.brinotia.android.mts.dto.stock.TF_OE_StockInfoResponse;
import com.brinotia.android.mts.dto.trading.FO_TF_OE_NewOrderRequest;
import com.brinotia.android.mts.utils.AppConfig;
import com.brinotia.android.mts.utils.BuildConfig;
import com.brinotia.android.mts.utils.Enums;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.MarketStatusBanner;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.slidemenustyle.MTSActivity;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Every arrow, pad key and background area registers this activity as its click listener, and all
 * of their handling is in the overridden onClickInternal. The five numeric fields take their
 * values only from that pad, because each touch listener keeps the system keyboard closed.
 */
public class GroupOrdersActivity extends MTSActivity {
	protected static final int MSG_ANIMATION = 1;
	/**
	 * Update code passed to notifyData by every field change. updateData acts only on this value,
	 * so any other code sent through notifyData does nothing on this screen.
	 */
	protected static final int NEED_CALC_TOTAL_VAL = 0;
	private LinearLayout linearHideAccountStock = null;
    /**
     * Written by calTotalVol with the summed volume of every order in the group. The validators
     * and sendTouched do not read this field; they parse the text of tvTotalVol instead.
     */
    private double totalVolume = 0;
	private View view;
	private LinearLayout layoutSymbol;
	private TextView txtSymbol;
	private LinearLayout layoutVolume;
	private TextView txtVolume;
	private LinearLayout layoutPrice;
	private TextView txtPrice;
	private LinearLayout layoutNumOrder;
	private TextView txtNumberOrder;
	private LinearLayout layoutVolStep;
	private TextView txtVolStep;
	private LinearLayout layoutPriceStep;
	private TextView txtPriceStep;
	public int heightScreen = 0;
	Animation adsSlideInAnim = null;
	/**
	 * vfStep is the increment for the volume and volume-step arrows, chosen per market in
	 * loadCommonData. stepDes and stepIncre are the lowest and highest allowed price step, set by
	 * helpStepPrice and checked by validateStepPrice. nofStep is the increment for the
	 * number-of-orders arrows. vfMinimum is the value the decrease arrows clamp to, and vfMaximum
	 * is the cap that updateChangeOrder sets.
	 */
	private double vfStep, stepDes, stepIncre, nofStep, vfMinimum, vfMaximum;
	private int vfNumDecimals;
	
	/**
	 * Symbol list loaded once in onCreate, or left empty if loading throws. It feeds the
	 * autocomplete adapter, the left and right symbol arrows, and the symbol watcher's check that
	 * a typed symbol is listed.
	 */
	private ArrayList<String> allSymbols;
	private boolean checkHideKeyboard = false;
	private LinearLayout lnKeyboardBack;

	/**
	 * Base order taken from the extras. Its symbol, volume, price and conPrice fill the form.
	 * sendTouched overwrites its fields from the form and then copies it once for each order in
	 * the group.
	 */
	private FO_TF_OE_NewOrderRequest requestInfo;
	/**
	 * Stock data for the current symbol, replaced by takeSymbol when the symbol changes. Its floor
	 * and ceiling prices bound the price steps, and its market selects the lot size and the volume
	 * cap used when orders are split.
	 */
	private TF_OE_StockInfo stockInfoModel;
	/**
	 * Cash balance from the extras, read only by the buy-side cash check in checkPriceValidation;
	 * a null value skips that check.
	 */
	private TF_OE_CashBalance_V2 cashBalanceModel;

	/**
	 * Side of the screen: 0 means buy ("B") and any other value means sell ("S").
	 * changeOrderTouched switches between 0 and 1, and a value of 2 makes ValidationFrom pass
	 * without running any check.
	 */
	private int prepareViewOrderType;

	/**
	 * Price-field settings. pfStep (0.1) is the amount the price arrows add or subtract, and the
	 * price-step decrease arrow also subtracts it.
	 */
	private int pfNumDecimals = 1;
	private double pfStep = 0.1;
	private int pfMinimum = 0;

	/**
	 * Digit mode for the two price fields. When true, the next digit replaces the decimal digit;
	 * when false, digits are inserted into the integer part. The point key and the price +/- keys
	 * set it; backspace, clear and a fresh opening of the pad reset it.
	 */
	private boolean decimalPointerType = false;

	private int height = 0;
	private int width = 0;
	private boolean enableAutoEditVol = true;
	private boolean enableAutoEditPrice = true;
	/**
	 * Upper-case symbol last confirmed to be in allSymbols. It is used for market-code lookups, it
	 * stops the symbol watcher from reloading the same symbol, and sendTouched copies it into
	 * requestInfo.secSymbol.
	 */
	private String editingSymbol = "";
	private String conPrice;
	private Configuration mConfiguration;

	/**
	 * Order types shown in the gallery, rebuilt by loadCommonData. Gallery positions index this
	 * list directly, and position 0 is always "LO".
	 */
	private ArrayList<String> lstOrderType;
	private Gallery galleryOrderType;
	private AutoCompleteTextView etSymbol;
	private EditText etVol;
	private EditText etPrice;
	private EditText etNumOrder;
	private EditText etVolStep;
	private EditText etPriceStep;
	private LinearLayout layoutLandScapeVolume;
	private LinearLayout layoutLandScapePrice;
	private LinearLayout linearMainBuySell;
	private RelativeLayout rlStockNumpadView;
	private RelativeLayout mainView;
	private TextView tvNoteStepPrice;
	private TextView tvTotalVol;
	private TextView tvTotalValue;

	private ImageView btnVolIncrease;
	private ImageView btnVolDecrease;
	private ImageView btnPriceIncrease;
	private ImageView btnPriceDecrease;
	private ImageView btnStockSymbolRight;
	private ImageView btnStockSymbolLeft;
	private ImageView btnNumOrderIncrease;
	private ImageView btnNumOrderDecrease;
	private ImageView btnVolStepIncrease;
	private ImageView btnVolStepDecrease;
	private ImageView btnPriceStepIncrease;
	private ImageView btnPriceStepDecrease;
	private Button btnDelete;

	private TextView txtNumber0;
	private TextView txtNumber1;
	private TextView txtNumber2;
	private TextView txtNumber3;
	private TextView txtNumber4;
	private TextView txtNumber5;
	private TextView txtNumber6;
	private TextView txtNumber7;
	private TextView txtNumber8;
	private TextView txtNumber9;
	private TextView txtDecHigh;
	private TextView txtIncHigh;
	private TextView txtDecMedium;
	private TextView txtIncMedium;
	private TextView txtDecLow;
	private TextView txtIncLow;
	private TextView txtPoint;
	private TextView txtClear;
	private TextView txtDifVol;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The inflated root is kept in view, because every findViewById in initView searches from
		// it.
		super.onCreate(savedInstanceState);
		// set layout view for activity;
		view = MTSHelper.getInflater().inflate(R.layout.tf_oe_buy_sell_group_order_view_controller, null);
		setContentView(view);
		// get extras
		Bundle data = getIntent().getExtras();
		// Without extras requestInfo stays null, and the later steps of onCreate dereference it.
		if (data != null) {
			this.requestInfo = (FO_TF_OE_NewOrderRequest) data.getSerializable("requestInfo");
			this.prepareViewOrderType = data.getInt("prepareViewOrderType");
			this.stockInfoModel = (TF_OE_StockInfo) data.getSerializable("stockInfoModel");
			this.cashBalanceModel = (TF_OE_CashBalance_V2) data.getSerializable("cashBalanceModel");
			// The order takes its security type from the stock info passed in, so every copy made
			// in sendTouched carries the same secType.
			this.requestInfo.secType = this.stockInfoModel.stockType;
		}
		this.cRect = new Rect();
		try {
			// The fallback to an empty list lets the adapter, the watcher and the arrow handlers
			// work even when the symbol load fails.
			this.allSymbols = StockDataManager.getInstance().getSymbols("ALL");
		} catch (Exception ex) {
			this.allSymbols = new ArrayList<String>();
		}
		// prepare view
		this.initSettings();
		// The order matters: initView must run before loadCommonData, which installs the gallery
		// adapter, and loadCommonData must run before loadOrderDetail, which looks up
		// lstOrderType. calcTotalValueIfNeed runs last, once every field holds text it can parse.
		this.initView();
		this.loadCommonData();
		this.updateChangeOrder();
		this.loadOrderDetail();
		this.hideVirtualKeyboard();
		this.calcTotalValueIfNeed();
	
		// The banner writes into textviewInfo, which initView has just looked up.
		MarketStatusBanner banner = new MarketStatusBanner();
		banner.start(this.textviewInfo);
	}
     
	private void initView() {
		// Landscape display
		this.layoutLandScapeVolume = (LinearLayout) view.findViewById(R.id.layout_hide_layout_volume_top);
		this.layoutLandScapePrice = (LinearLayout) view.findViewById(R.id.layout_hide_layout_price_top);
		// Top line
		this.layoutTopTitle = (LinearLayout) view.findViewById(R.id.title_layout_tf_oe_buy_sell_group_order_view_controller);
		this.tvOrderTitle = (TextView) view.findViewById(R.id.tvTitle_tf_oe_buy_sell_group_order_view_controller);
		this.btnBack = (Button) view.findViewById(R.id.btnBack_tf_oe_buy_sell_group_order_view_controller);
		this.lnKeyboardBack = (LinearLayout) view.findViewById(R.id.ln_keyboard_back);
		this.changeOrderTouched = (Button) view.findViewById(R.id.btnBuySell_tf_oe_buy_sell_group_order_view_controller);
		// Data input
		this.galleryOrderType = (Gallery) view.findViewById(R.id.gallery_ordertype_tf_oe_buy_sell_group_order);

		this.layoutSymbol = (LinearLayout) view.findViewById(R.id.layout_symbol_tf_oe_buy_sell_group_order_view_controller);
		this.txtSymbol = (TextView) this.findViewById(R.id.txt_symbol);
		this.layoutVolume = (LinearLayout) view.findViewById(R.id.layout_volume_tf_oe_buy_sell_group_order_view_controller);
		this.txtVolume = (TextView) this.findViewById(R.id.txt_volume);
		this.layoutPrice = (LinearLayout) view.findViewById(R.id.layout_price_tf_oe_buy_sell_group_order_view_controller);
		this.txtPrice = (TextView) this.findViewById(R.id.txt_price);
		this.layoutNumOrder = (LinearLayout) view.findViewById(R.id.layout_numberorder_tf_oe_buy_sell_group_order_view_controller);
		this.txtNumberOrder = (TextView) this.findViewById(R.id.txt_number_order);
		this.layoutVolStep = (LinearLayout) view.findViewById(R.id.layout_volumestep_tf_oe_buy_sell_group_order_view_controller);
		this.txtVolStep = (TextView) this.findViewById(R.id.txt_step_volume);
		this.layoutPriceStep = (LinearLayout) view.findViewById(R.id.layout_pricestep_tf_oe_buy_sell_group_order_view_controller);
		this.txtPriceStep = (TextView) this.findViewById(R.id.txt_step_price);
		this.textviewInfo = (TextView) view.findViewById(R.id.tf_mi_news_info1);

		// The null checks make each field's listener attach only once, when the field is first
		// looked up.
		if (this.etSymbol == null) {
			this.etSymbol = (AutoCompleteTextView) view.findViewById(R.id.edittext_stocksymbol_tf_oe_buy_sell_group_order);

			// The adapter receives a copy of the list, so allSymbols itself stays as it was
			// loaded.
			ArrayList<String> allSyms = new ArrayList<String>(this.allSymbols);

			TF_OE_BuySellViewAutocompleteAdapter symbolAdapter = new TF_OE_BuySellViewAutocompleteAdapter(
					MTSHelper.context, R.layout.tf_oe_buy_sell_auto_complete_cell, allSyms);

			this.etSymbol.setAdapter(symbolAdapter);
			this.etSymbol.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence input, int start, int before, int count) {
					// A listed symbol typed, picked or set by an arrow is taken, as the order screen takes its own.
					String sym = input.toString().toUpperCase();
					// The editingSymbol check stops the reload when the field is set back to the
					// current symbol. For example, loadOrderDetail writes the incoming symbol,
					// which loadCommonData has already recorded as editingSymbol, so takeSymbol
					// does not run a second time.
					if (allSymbols.contains(sym) && !sym.equals(editingSymbol))
						takeSymbol(sym);
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
		}
		if (this.etVol == null) {
			this.etVol = (EditText) view.findViewById(R.id.edittext_volume_tf_oe_buy_sell_group_order);
			this.etVol.setFocusable(true);
			this.etVol.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// The listener acts only on ACTION_UP and returns true for it, consuming the
					// tap. Down and move events return false, so the EditText still handles them
					// itself.
					boolean bv = false;
					// Touch-inside event
					if (event.getAction() == MotionEvent.ACTION_UP) {
						// get offset
						int inType = etVol.getInputType();
						// The input type is TYPE_NULL while the EditText processes the tap. The
						// field gets focus and a cursor, but the system keyboard does not open,
						// because input comes from the in-app pad. The type is restored straight
						// afterwards.
						etVol.setInputType(InputType.TYPE_NULL); // disable soft
						etVol.onTouchEvent(event); // call native handler
						etVol.setInputType(inType); // restore input
						// cursor's horizontal position
						String strPos = etVol.getText().toString();
						if (strPos != null && strPos.length() > 0) {
							etVol.setSelection(strPos.length());
						}
						// active auto text field
						selectedField = 0;
						// selectedField 0 sends later pad keys to the volume field.
						// switchQuickPadTo opens the pad if it is hidden and relabels the step
						// keys for volume.
						switchQuickPadTo(selectedField);
						// swipe up keyboard
						bv = true;
					}

					return bv;
				}
			});
		}
		// A focus change in either direction hides the system keyboard again, so it stays out of
		// the way of the in-app pad.
		this.etVol.setOnFocusChangeListener( new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				hideVirtualKeyboard();
			}
		});
		if (this.etPrice == null) {
			this.etPrice = (EditText) view.findViewById(R.id.edittext_price_tf_oe_buy_sell_group_order);
			// The price starts as a formatted zero, so convertToOriginalDecimal and parseDouble
			// find a number before the user types anything.
			this.etPrice.setText(Utils.formatStockPrice_WithZero(0));
			this.etPrice.setFocusable(true);
			this.etPrice.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					boolean bv = false;
					// non-limit orders swallow the touch
					if (!lstOrderType.get(galleryOrderType.getSelectedItemPosition()).equals("LO"))
						return true;
					// Touch-inside event
					if (event.getAction() == MotionEvent.ACTION_UP) {
						// get offset
						int inType = etPrice.getInputType();
						// Same handling as the volume field: the system keyboard is suppressed,
						// the cursor goes to the end, and selectedField 1 sends pad keys to the
						// price.
						etPrice.setInputType(InputType.TYPE_NULL); // disable
																	// soft
																	// input
						etPrice.onTouchEvent(event); // call native handler
						etPrice.setInputType(inType); // restore input
						// cursor's horizontal position
						String strPos = etPrice.getText().toString();
						if (strPos != null && strPos.length() > 0) {
							etPrice.setSelection(strPos.length());
						}
						// active auto text field
						selectedField = 1;
						switchQuickPadTo(selectedField);
						// swipe up keyboard
						bv = true;
					}
					return bv;
				}
			});
		}
		if (this.etNumOrder == null) {
			// Number of orders; a tap selects field 2, whose pad keys step by 10, 50 and 100.
			this.etNumOrder = (EditText) view.findViewById(R.id.edittext_numberorders_tf_oe_buy_sell_group_order);
			this.etNumOrder.setFocusable(true);
			this.etNumOrder.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					boolean bv = false;
					// Touch-inside event
					if (event.getAction() == MotionEvent.ACTION_UP) {
						// get offset
						int inType = etNumOrder.getInputType();
						etNumOrder.setInputType(InputType.TYPE_NULL); // disable
																		// soft
																		// input
						etNumOrder.onTouchEvent(event); // call native handler
						etNumOrder.setInputType(inType); // restore input
						// cursor's horizontal position
						String strPos = etNumOrder.getText().toString();
						if (strPos != null && strPos.length() > 0) {
							etNumOrder.setSelection(strPos.length());
						}
						// active auto text field
						selectedField = 2;
						switchQuickPadTo(selectedField);
						// swipe up keyboard
						bv = true;
					}
					return bv;
				}
			});
		}
		if (this.etVolStep == null) {
			// Volume step added to each following order; a tap selects field 3, which uses the
			// same key steps as volume.
			this.etVolStep = (EditText) view.findViewById(R.id.edittext_volumestep_tf_oe_buy_sell_group_order);
			this.etVolStep.setFocusable(true);
			this.etVolStep.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					boolean bv = false;
					// Touch-inside event
					if (event.getAction() == MotionEvent.ACTION_UP) {
						// get offset
						int inType = etVolStep.getInputType();
						etVolStep.setInputType(InputType.TYPE_NULL); // disable
																		// soft
																		// input
						etVolStep.onTouchEvent(event); // call native handler
						etVolStep.setInputType(inType); // restore input
						// cursor's horizontal position
						String strPos = etVolStep.getText().toString();
						if (strPos != null && strPos.length() > 0) {
							etVolStep.setSelection(strPos.length());
						}
						// active auto text field
						selectedField = 3;
						switchQuickPadTo(selectedField);
						// swipe up keyboard
						bv = true;
					}
					return bv;
				}
			});
		}
		if (this.etPriceStep == null) {
			this.etPriceStep = (EditText) view.findViewById(R.id.edittext_pricestep_tf_oe_buy_sell_group_order);
			// The price step starts at a formatted zero, for the same parse reason as the price
			// field.
			this.etPriceStep.setText(Utils.formatStockPrice_WithZero(0));
			this.etPriceStep.setFocusable(true);
			this.etPriceStep.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					boolean bv = false;
					// non-limit orders swallow the touch
					if (!lstOrderType.get(galleryOrderType.getSelectedItemPosition()).equals("LO"))
						return true;
					// Touch-inside event
					if (event.getAction() == MotionEvent.ACTION_UP) {
						// get offset
						int inType = etPriceStep.getInputType();
						etPriceStep.setInputType(InputType.TYPE_NULL); // disable
																		// soft
																		// input
						etPriceStep.onTouchEvent(event); // call native handler
						etPriceStep.setInputType(inType); // restore input
						// cursor's horizontal position
						String strPos = etPriceStep.getText().toString();
						if (strPos != null && strPos.length() > 0) {
							etPriceStep.setSelection(strPos.length());
						}
						// active auto text field
						selectedField = 4;
						// selectedField 4 sends pad keys to the price step. The touch guard above
						// means this field can be edited only while "LO" is selected.
						switchQuickPadTo(selectedField);
						// swipe up keyboard
						bv = true;
					}
					return bv;
				}
			});
		}
		// Output views. The step-price note shows the allowed price-step range, and the two totals
		// are written by calTotalVol and calcTotalValueIfNeed.
		this.tvNoteStepPrice = (TextView) view.findViewById(R.id.tv_notestepprice_tf_oe_buy_sell_group_order);
		this.tvTotalVol = (TextView) view.findViewById(R.id.tv_totalvolume_tf_oe_buy_sell_group_order);
		this.tvTotalValue = (TextView) view.findViewById(R.id.tv_value_tf_oe_buy_sell_group_order);

		this.btnVolIncrease = (ImageView) view.findViewById(R.id.btnVol_increase_tf_oe_buy_sell_group_order);
		this.btnVolDecrease = (ImageView) view.findViewById(R.id.btnVol_decrease_tf_oe_buy_sell_group_order);
		this.btnPriceIncrease = (ImageView) view.findViewById(R.id.btnPrice_increase_tf_oe_buy_sell_group_order);
		this.btnPriceDecrease = (ImageView) view.findViewById(R.id.btnPrice_decrease_tf_oe_buy_sell_group_order);
		this.btnStockSymbolRight = (ImageView) view.findViewById(R.id.btnStockSymbol_right_tf_oe_buy_sell_group_order);
		this.btnStockSymbolLeft = (ImageView) view.findViewById(R.id.btnStockSymbol_left_tf_oe_buy_sell_group_order);
		this.btnNumOrderIncrease = (ImageView) view.findViewById(R.id.btnNumOrder_increase_tf_oe_buy_sell_group_order);
		this.btnNumOrderDecrease = (ImageView) view.findViewById(R.id.btnNumOrder_decrease_tf_oe_buy_sell_group_order);
		this.btnVolStepIncrease = (ImageView) view.findViewById(R.id.btnVolStep_increase_tf_oe_buy_sell_group_order);
		this.btnVolStepDecrease = (ImageView) view.findViewById(R.id.btnVolStep_decrease_tf_oe_buy_sell_group_order);
		this.btnPriceStepIncrease = (ImageView) view.findViewById(R.id.btnPriceStep_increase_tf_oe_buy_sell_group_order);
		this.btnPriceStepDecrease = (ImageView) view.findViewById(R.id.btnPriceStep_decrease_tf_oe_buy_sell_group_order);
		this.btnSendOrder = (Button) view.findViewById(R.id.btnSendOrder);

		// rlStockNumpadView is the in-app pad. Its visibility (VISIBLE or GONE) is how the rest of
		// the class decides whether the pad is open.
		this.rlStockNumpadView = (RelativeLayout) view.findViewById(R.id.layout_root);
		this.mainView = (RelativeLayout) view
				.findViewById(R.id.mainview_tf_oe_buy_sell_group_order_view_controller);
		this.linearHideAccountStock=(LinearLayout)view.findViewById(R.id.linear_hide_account_stock);
		this.linearMainBuySell=(LinearLayout)view.findViewById(R.id.linear_main_buy_sell_group_order_stock);
		
		this.txtNumber0 = (TextView) view.findViewById(R.id.txt_keyboard_number_0);
		this.txtNumber1 = (TextView) view.findViewById(R.id.txt_keyboard_number_1);
		this.txtNumber2 = (TextView) view.findViewById(R.id.txt_keyboard_number_2);
		this.txtNumber3 = (TextView) view.findViewById(R.id.txt_keyboard_number_3);
		this.txtNumber4 = (TextView) view.findViewById(R.id.txt_keyboard_number_4);
		this.txtNumber5 = (TextView) view.findViewById(R.id.txt_keyboard_number_5);
		this.txtNumber6 = (TextView) view.findViewById(R.id.txt_keyboard_number_6);
		this.txtNumber7 = (TextView) view.findViewById(R.id.txt_keyboard_number_7);
		this.txtNumber8 = (TextView) view.findViewById(R.id.txt_keyboard_number_8);
		this.txtNumber9 = (TextView) view.findViewById(R.id.txt_keyboard_number_9);
		this.txtDecHigh = (TextView) view.findViewById(R.id.txt_keyboard_number_decr_high);
		this.txtIncHigh = (TextView) view.findViewById(R.id.txt_keyboard_number_incr_high);
		this.txtDecMedium = (TextView) view.findViewById(R.id.txt_keyboard_number_decr_medium);
		this.txtIncMedium = (TextView) view.findViewById(R.id.txt_keyboard_number_incr_medium);
		this.txtDecLow = (TextView) view.findViewById(R.id.txt_keyboard_number_decr_low);
		this.txtIncLow = (TextView) view.findViewById(R.id.txt_keyboard_number_incr_low);
		this.txtPoint = (TextView) view.findViewById(R.id.txt_keyboard_point);
		this.txtClear = (TextView) view.findViewById(R.id.txt_keyboard_clear);
		this.txtDifVol = (TextView) view.findViewById(R.id.txt_keyboard_number_000);
		this.btnDelete = (Button) view.findViewById(R.id.btn_keyboard_back);

		// keyboard
		view.findViewById(R.id.btn_close_numpad_keyboard).setOnClickListener(this);
		// Click action
		this.btnVolIncrease.setOnClickListener(this);
		// Each arrow has its own branch in onClickInternal, which moves the highlight to the row
		// and applies the field's step.
		this.btnVolDecrease.setOnClickListener(this);
		this.btnPriceIncrease.setOnClickListener(this);
		this.btnPriceDecrease.setOnClickListener(this);
		this.btnSendOrder.setOnClickListener(this);
		this.btnStockSymbolRight.setOnClickListener(this);
		this.btnStockSymbolLeft.setOnClickListener(this);
		this.btnNumOrderIncrease.setOnClickListener(this);
		this.btnNumOrderDecrease.setOnClickListener(this);
		this.btnVolStepIncrease.setOnClickListener(this);
		this.btnVolStepDecrease.setOnClickListener(this);
		this.btnPriceStepIncrease.setOnClickListener(this);
		this.btnPriceStepDecrease.setOnClickListener(this);
		// Taps on the main layout or the background reach the branch in onClickInternal that
		// closes the pad and shows the hidden panels again.
		this.linearMainBuySell.setOnClickListener(this);
		this.linearHideAccountStock.setOnClickListener(this);
		this.mainView.setOnClickListener(this);
		
		this.txtNumber0.setOnClickListener(this);
		this.txtNumber1.setOnClickListener(this);
		this.txtNumber2.setOnClickListener(this);
		this.txtNumber3.setOnClickListener(this);
		this.txtNumber4.setOnClickListener(this);
		this.txtNumber5.setOnClickListener(this);
		this.txtNumber6.setOnClickListener(this);
		this.txtNumber7.setOnClickListener(this);
		this.txtNumber8.setOnClickListener(this);
		this.txtNumber9.setOnClickListener(this);
		this.txtDecHigh.setOnClickListener(this);
		this.txtDecMedium.setOnClickListener(this);
		this.txtDecLow.setOnClickListener(this);
		this.txtIncHigh.setOnClickListener(this);
		this.txtIncMedium.setOnClickListener(this);
		this.txtIncLow.setOnClickListener(this);
		this.txtClear.setOnClickListener(this);
		this.txtDifVol.setOnClickListener(this);
		this.btnDelete.setOnClickListener(this);
		// The back layout and the back button share one branch that deletes the last digit of the
		// selected field.
		this.lnKeyboardBack.setOnClickListener(this);
		this.txtPoint.setOnClickListener(this);
		//editVol text Change Listenner
		this.etVol.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				// Only the volume field has a text watcher. Every other field relies on an
				// explicit notifyData(NEED_CALC_TOTAL_VAL) after its text is set.
				notifyData(NEED_CALC_TOTAL_VAL);
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		// Defaults used before a stock is known: whole-number volumes, the Enums.HOSEVolumeSub
		// volume increment, a minimum of 0 and a number-of-orders step of 1. loadCommonData runs
		// after this and sets vfStep again for the actual market.
		this.vfNumDecimals = 0;
		this.vfStep = Enums.HOSEVolumeSub;
		this.vfMinimum = 0;
		this.nofStep = 1;
	}

	private void initSettings() {
		// Get height screen
		Display display = getWindowManager().getDefaultDisplay();
		// The screen height comes from the default display when the activity is created.
		heightScreen = display.getHeight();
		this.enableAutoEditVol = true;
		this.enableAutoEditPrice = true;
	}

	/** The order is for the symbol the field shows: its stock from the board at once, then from the server as the order screen's loadStockInfo asks for it; the rest as loadCommonData takes the incoming one. */
	private void takeSymbol(String symbol) {
		this.requestInfo.secSymbol = symbol;
		// The local board data gives the new symbol's stock info at once, so the fields and the
		// order types follow the new symbol before the server answers.
		this.stockInfoModel = StockDataManager.getInstance().transformToStockInfo(symbol);
		this.loadCommonData();
		// The server request is keyed by the logged-in user name and the symbol. On failure the
		// board-derived model stays in place.
		TF_OE_StockInfoRequest paras = new TF_OE_StockInfoRequest();
		paras.customerId = AccountManager.getInstance().getLoggedUserName();
		paras.symbol = symbol;
		TradingAPIClient.getInstance().getStockInfo(paras, new APICallBack() {
			@Override
			public void onSuccess(APIResponse response) {
				// An answer for a symbol the arrows have already left is not taken.
				if (!symbol.equals(requestInfo.secSymbol))
					return;
				// The server result replaces the board model, and the order types and totals are
				// rebuilt from it, since its floor, ceiling or market can differ.
				stockInfoModel = ((TF_OE_StockInfoResponse) response).result;
				loadCommonData();
				notifyData(NEED_CALC_TOTAL_VAL);
			}

			@Override
			public void onFailed(Throwable t) {
			}
		});
	}

	private Rect cRect;
	private void loadCommonData() {
		if (this.stockInfoModel != null) {
			String mkt = Utils.getMarket(this.stockInfoModel.market);
			// Markets "N", "H" and "U" step volume by Enums.HNXVolumeSub. Every other market, and
			// a missing stock model, steps by Enums.HOSEVolumeSub.
			if (mkt.equals("N") || mkt.equals("H") || mkt.equals("U")) {
				this.vfStep = Enums.HNXVolumeSub;
			} else {
				this.vfStep = Enums.HOSEVolumeSub;
			}
		} else {
			this.vfStep = Enums.HOSEVolumeSub;
		}
		String sym = this.requestInfo.secSymbol;  
		// With no symbol the method returns after setting the volume step, so the gallery and
		// lstOrderType keep what they had.
		if (sym == null || sym.length() == 0)
			return;

		if (!sym.equals(sym.toUpperCase())) {
			sym = sym.toUpperCase();
		}

		// An unlisted symbol leaves editingSymbol unchanged, so the market-code lookup below still
		// uses the previous listed symbol.
		if (this.allSymbols.contains(sym)) {
			this.editingSymbol = sym;
		}
		
		String tmpMarketCode = StockDataManager.getInstance().determineMarketCodeForSymbol(this.editingSymbol);

		// Populate the Order Type array for the gallery.
		lstOrderType = new ArrayList<String>();

		// "LO" is added first on every rebuild, so gallery position 0 is the limit order and the
		// price fields start enabled. The market's other types from
		// MTSHelper.getOrderTypeForMarket follow it.
		lstOrderType.add("LO");
		lstOrderType.addAll(MTSHelper.getOrderTypeForMarket(tmpMarketCode));

		TF_OE_BuySellAdapter OrderTypeAdapter = new TF_OE_BuySellAdapter(this, lstOrderType);

		this.galleryOrderType.setAdapter(OrderTypeAdapter);
		int selectionOrderType = -1;
		// conPrice is formatted for the market and looked up in the new list. A blank value, a
		// failed lookup or an exception leaves the index at -1, and the range check below then
		// keeps the gallery's default selection.
		if (this.conPrice != null && this.conPrice.length() > 0) {
			try {
				selectionOrderType = lstOrderType.indexOf(Utils.formatStockConPrice(this.conPrice, tmpMarketCode));
			} catch (Exception ee) {
			}
		}
		if (selectionOrderType >= 0 && selectionOrderType < lstOrderType.size()) {
			this.galleryOrderType.setSelection(selectionOrderType);
		}
		galleryOrderType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				try {
					// Any type other than "LO" has no user price. The price is reset to a
					// formatted zero, and both pairs of price arrows are disabled until "LO" is
					// selected again.
					if (!lstOrderType.get(position).equals("LO")){
						// The pad is closed only if it is open on a field other than volume,
						// because volume can still be edited for these order types. Closing
						// restores the panels that switchQuickPadTo hid and re-enables the send
						// button.
						if (selectedField != 0 && rlStockNumpadView.getVisibility() == View.VISIBLE) {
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
						btnPriceStepDecrease.setEnabled(false);
						btnPriceStepIncrease.setEnabled(false);
					} else {
						// Going back to "LO" re-enables the price arrows but leaves the zeroed
						// price as it is.
						btnPriceDecrease.setEnabled(true);
						btnPriceIncrease.setEnabled(true);
						btnPriceStepDecrease.setEnabled(true);
						btnPriceStepIncrease.setEnabled(true);
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	private void loadOrderDetail() {
		if (this.requestInfo != null) {
			// Setting the symbol fires the symbol watcher. The symbol matches editingSymbol, so it
			// does not reload.
			etSymbol.setText(requestInfo.secSymbol);
			// Setting the volume fires the volume watcher, which recalculates before the price
			// below is restored. helpStepPrice here, and calcTotalValueIfNeed in onCreate, run
			// again with the final values.
			etVol.setText(this.requestInfo.volume);
			etPrice.setText(this.requestInfo.price);
			String tmpMarketCode = StockDataManager.getInstance().determineMarketCodeForSymbol(this.editingSymbol);
			// The incoming conPrice is formatted for the market and selected in the gallery, using
			// the same lookup as loadCommonData.
			galleryOrderType.setSelection(lstOrderType.indexOf(Utils.formatStockConPrice(this.requestInfo.conPrice, tmpMarketCode)));
			helpStepPrice();
		}
	}

	public void onTvTitleBack(View view) {
		this.finish();
	}

	public void changeOrderTouched(View view) {

		// Switches between 0 (buy) and 1 (sell); any other value, such as 2, becomes 0.
		// updateChangeOrder then restyles the screen for the new side.
		if (this.prepareViewOrderType == 0) {
			this.prepareViewOrderType = 1;
		} else {
			this.prepareViewOrderType = 0;
		}
		this.updateChangeOrder();
	}

	@SuppressLint("NewApi")
	private void updateChangeOrder() {
		// setBackground is used on SDK levels above 15 and setBackgroundDrawable on older ones.
		int apiLevel = android.os.Build.VERSION.SDK_INT;
		// Side 0 gets the buy colors and title, and the toggle button is labelled with the
		// opposite side (sell), so one tap switches to it.
		if (this.prepareViewOrderType == 0) {
			this.btnBack.setBackgroundResource(R.drawable.mts_navigationbar_button_back);
			this.btnBack.setPadding(30, 0, 20, 0);
			this.btnBack.setBackgroundResource(R.drawable.bg_back_buy_state);
			if (apiLevel > 15) {
				this.layoutTopTitle.setBackground(MTSHelper.getDrawable(R.drawable.bg_navigation_buy));
			} else {
				this.layoutTopTitle.setBackgroundDrawable(MTSHelper.getDrawable(R.drawable.bg_navigation_buy));
			}
			this.tvOrderTitle.setText(MTSHelper.getString(R.string.mts_trading_gorder) 
					+ " " + MTSHelper.getString(R.string.mts_trading_order_buy));
			this.changeOrderTouched.setBackgroundResource(R.drawable.bg_logout_red_state);
			this.changeOrderTouched.setText(R.string.mts_trading_order_sell);
            changeOrderTouched.setPadding(20, 0, 20, 0);
		} else {
			this.btnBack.setBackgroundResource(R.drawable.btn_back_red);
			if (apiLevel > 15) {
				this.layoutTopTitle.setBackground(MTSHelper.getDrawable(R.drawable.bg_navigation_sell));
			} else {
				this.layoutTopTitle.setBackgroundDrawable(MTSHelper.getDrawable(R.drawable.bg_navigation_sell));
			}
			this.tvOrderTitle.setText(MTSHelper.getString(R.string.mts_trading_gorder)
					+ " " + MTSHelper.getString(R.string.mts_trading_order_sell));
			this.btnBack.setBackgroundResource(R.drawable.bg_back_sell_state);
			this.changeOrderTouched.setBackgroundResource(R.drawable.btn_logout_green);
			this.changeOrderTouched.setBackgroundResource(R.drawable.bg_buy_state);
			this.changeOrderTouched.setText(R.string.mts_trading_order_buy);
			changeOrderTouched.setPadding(20, 0, 20, 0);
		}
		// 1E50 is far above any 12-digit value the pad handlers allow, so with this setting the ">
		// vfMaximum" fallbacks to the stock balance do not trigger.
		this.vfMaximum = 1E50;
	}

	/**
	 * Snapshots of the five field texts, refreshed at the start of every click. Each handler
	 * computes from these strings and then writes the result back into its field.
	 */
	private String valueVolume, valuePrice, valueNumOrder, valueVolStep, valuePriceStep;
	/**
	 * Scratch operands for price additions and subtractions, set again inside each handler that
	 * uses them.
	 */
	private BigDecimal valueDouble1, valueDouble2;
	@Override
	public void onClickInternal(View v) {

		// The snapshot must be taken before dispatching, because the pad handlers read valueVolume
		// and the other strings rather than the live fields.
		valueVolume = etVol.getText().toString();
		valuePrice = etPrice.getText().toString();
		valueNumOrder = etNumOrder.getText().toString();
		valueVolStep = etVolStep.getText().toString();
		valuePriceStep = etPriceStep.getText().toString();
		
		int id = v.getId();

		// Sending goes through validation and the building of the group inside sendTouched; this
		// branch only starts it.
		if (id == R.id.btnSendOrder) {
			sendTouched();
		} else if (id == R.id.btnVol_increase_tf_oe_buy_sell_group_order) {
			// The volume arrow adds the integer part of vfStep; an empty field counts as 0. A
			// result longer than 12 digits is dropped, so 999999999999 stays unchanged, and the
			// value is then capped at vfMaximum.
			moveHightlightBarTo(0);
			long current = 0;
			if (etVol.getText().toString() != null && !etVol.getText().toString().equals("")) {
				current = Utils.parseLong(etVol.getText().toString());
			}
			long result = current + (long) this.vfStep;
			if (String.valueOf(result).length() <= 12)
				current = result;
			if (current >= this.vfMaximum)
				current = (long) this.vfMaximum;
			enableAutoEditVol = false;
			etVol.setText(String.valueOf(current));
			// cursor's horizontal position
			String strPosss = etVol.getText().toString();
			if (strPosss != null && strPosss.length() > 0) {
				etVol.setSelection(strPosss.length());
			}
			notifyData(NEED_CALC_TOTAL_VAL);
		} else if (id == R.id.btnVol_decrease_tf_oe_buy_sell_group_order) {
			moveHightlightBarTo(0);
			long current = 0;
			if (etVol.getText().toString() != null && !etVol.getText().toString().equals("")) 
			{
				current = Long.parseLong(etVol.getText().toString());
			}
			// The arrow subtracts only when the value is above both the minimum and one step;
			// otherwise it clamps to vfMinimum. With minimum 0 and a step of s, a value equal to s
			// or below it becomes 0, so the field cannot go negative.
			if (current > Math.max(this.vfMinimum, this.vfStep)) {
				current -= (long) this.vfStep;
			} else {
				current = (long) this.vfMinimum;
			}
			enableAutoEditVol = false;
			etVol.setText(String.valueOf(current));
			// cursor's horizontal position
			String strPos = etVol.getText().toString();
			if (strPos != null && strPos.length() > 0) {
				etVol.setSelection(strPos.length());
			}
			notifyData(NEED_CALC_TOTAL_VAL);
		} else if (id == R.id.btnNumOrder_increase_tf_oe_buy_sell_group_order) {
			// The number-of-orders arrows step by nofStep (1) instead of the volume step, so 5
			// becomes 6. The same 12-digit and vfMaximum limits apply.
			moveHightlightBarTo(2);
			long current = 0;
			if (etNumOrder.getText().toString() != null && !etNumOrder.getText().toString().equals("")) {
				current = Long.parseLong(etNumOrder.getText().toString());
			}
			long result = current + (long) this.nofStep;
			if (String.valueOf(result).length() <= 12)
				current = result;
			if (current >= this.vfMaximum)
				current = (long) this.vfMaximum;
			enableAutoEditVol = false;
			etNumOrder.setText(String.valueOf(current));
			// cursor's horizontal position
			String strPos = etNumOrder.getText().toString();
			if (strPos != null && strPos.length() > 0) {
				etNumOrder.setSelection(strPos.length());
			}
			notifyData(NEED_CALC_TOTAL_VAL);
		} else if (id == R.id.btnNumOrder_decrease_tf_oe_buy_sell_group_order) {
			moveHightlightBarTo(2);
			long current = 0;
			if (etNumOrder.getText().toString() != null && !etNumOrder.getText().toString().equals("")) {
				current = Long.parseLong(etNumOrder.getText().toString());
			}
			// With nofStep 1 and minimum 0, 3 becomes 2, but 1 becomes 0, because 1 is not greater
			// than max(0, 1).
			if (current > Math.max(this.vfMinimum, this.nofStep)) {
				current -= (long) this.nofStep;
			} else {
				current = (long) this.vfMinimum;
			}
			enableAutoEditVol = false;
			etNumOrder.setText(String.valueOf(current));
			// cursor's horizontal position
			String strPos = etNumOrder.getText().toString();
			if (strPos != null && strPos.length() > 0) {
				etNumOrder.setSelection(strPos.length());
			}
			notifyData(NEED_CALC_TOTAL_VAL);
		} else if (id == R.id.btnVolStep_increase_tf_oe_buy_sell_group_order) {
			// The volume-step arrows use vfStep, just like the volume arrows, so each following
			// order grows by a multiple of the market's lot size.
			moveHightlightBarTo(3);

			long current = 0;
			if (etVolStep.getText().toString() != null && !etVolStep.getText().toString().equals("")) {
				current = Long.parseLong(etVolStep.getText().toString());
			}
			long result = current + (long) this.vfStep;
			if (String.valueOf(result).length() <= 12)
				current = result;
			if (current >= this.vfMaximum)
				current = (long) this.vfMaximum;

			enableAutoEditVol = false;
			etVolStep.setText(String.valueOf(current));
			// cursor's horizontal position
			String strPos = etVolStep.getText().toString();
			if (strPos != null && strPos.length() > 0) {
				etVolStep.setSelection(strPos.length());
			}
			notifyData(NEED_CALC_TOTAL_VAL);
		} else if (id == R.id.btnVolStep_decrease_tf_oe_buy_sell_group_order) {
			moveHightlightBarTo(3);

			long current = 0;
			if (etVolStep.getText().toString() != null && !etVolStep.getText().toString().equals("")) {
				current = Long.parseLong(etVolStep.getText().toString());
			}
			if (current > Math.max(this.vfMinimum, this.vfStep)) {
				current -= (long) this.vfStep;
			} else {
				current = (long) this.vfMinimum;
			}

			enableAutoEditVol = false;
			etVolStep.setText(String.valueOf(current));
			// cursor's horizontal position
			String strPos = etVolStep.getText().toString();
			if (strPos != null && strPos.length() > 0) {
				etVolStep.setSelection(strPos.length());
			}
			notifyData(NEED_CALC_TOTAL_VAL);
		} else if (id == R.id.btnPrice_increase_tf_oe_buy_sell_group_order) {
			moveHightlightBarTo(1);
			// convertToOriginalDecimal turns the displayed price back into a plain decimal string.
			// pfStep (0.1) is added, so 10.5 becomes 10.6 before formatting, and a formatted
			// result longer than 12 characters is dropped.
			valueDouble1=new BigDecimal(Utils.convertToOriginalDecimal(valuePrice));
			valueDouble2=new BigDecimal(pfStep);
			BigDecimal valueDoubleTotal=valueDouble1.add(valueDouble2);
			String result=Utils.formatStockPrice(valueDoubleTotal);
			if (result.length() <= 12)
				valuePrice=result;
			enableAutoEditPrice = false;
			// If the formatter returns the empty-string resource, the field shows a formatted zero
			// instead.
			if (valuePrice.equals(MTSHelper.getString(R.string.mts_empty_string))) {
				etPrice.setText(Utils.formatStockPrice_WithZero(0));
			}else{
				etPrice.setText(valuePrice);			
			}
			// cursor's horizontal position
			String strPos = etPrice.getText().toString();
			if (strPos != null && strPos.length() > 0) {
				etPrice.setSelection(strPos.length());
			}
			notifyData(NEED_CALC_TOTAL_VAL);
		} else if (id == R.id.btnPrice_decrease_tf_oe_buy_sell_group_order) {
			moveHightlightBarTo(1);
			enableAutoEditPrice = false;
			// A price below 0.1 goes straight to zero, so a decrease cannot produce a negative
			// price. Otherwise pfStep is subtracted, so 10.6 becomes 10.5.
			if(Double.parseDouble(Utils.convertToOriginalDecimal(valuePrice))<0.1){
				etPrice.setText(Utils.formatStockPrice_WithZero(0));
			}else{
				valueDouble1=new BigDecimal(Utils.convertToOriginalDecimal(valuePrice));
				valueDouble2=BigDecimal.valueOf(pfStep);
				BigDecimal valueDoubleTotal=valueDouble1.subtract(valueDouble2);
				valuePrice=Utils.formatStockPrice(valueDoubleTotal);
				if (valuePrice.equals(MTSHelper.getString(R.string.mts_empty_string))) {
					etPrice.setText(Utils.formatStockPrice_WithZero(0));
				}else{
					etPrice.setText(valuePrice);			
				}
				// cursor's horizontal position
				String strPos = etPrice.getText().toString();
				if (strPos != null && strPos.length() > 0) {
					etPrice.setSelection(strPos.length());
				}
				notifyData(NEED_CALC_TOTAL_VAL);
			}
		} else if (id == R.id.btnPriceStep_increase_tf_oe_buy_sell_group_order) {
			moveHightlightBarTo(4);
			
			valueDouble1=new BigDecimal(Utils.convertToOriginalDecimal(valuePriceStep));
			// The price-step arrows add the fixed "0.1" and subtract pfStep (also 0.1), so both
			// move in tenths.
			valueDouble2=new BigDecimal("0.1");
			BigDecimal valueDoubleTotal=valueDouble1.add(valueDouble2);
			String result=Utils.formatStockPrice(valueDoubleTotal);
			if (result.length() <= 12)
				valuePriceStep=result;
			enableAutoEditPrice = false;
			if (valuePriceStep.equals(MTSHelper.getString(R.string.mts_empty_string))) {
				etPriceStep.setText(Utils.formatStockPrice_WithZero(0));
			}else{
				etPriceStep.setText(valuePriceStep);			
			}			
			// cursor's horizontal position
			String strPos = etPriceStep.getText().toString();
			if (strPos != null && strPos.length() > 0) {
				etPriceStep.setSelection(strPos.length());
			}
			notifyData(NEED_CALC_TOTAL_VAL);
		} else if (id == R.id.btnPriceStep_decrease_tf_oe_buy_sell_group_order) {
			moveHightlightBarTo(4);
			enableAutoEditPrice = false;
			if(Double.parseDouble(Utils.convertToOriginalDecimal(valuePriceStep))<0.1){
				etPriceStep.setText(Utils.formatStockPrice_WithZero(0));
			}else{
				valueDouble1=new BigDecimal(Utils.convertToOriginalDecimal(valuePriceStep));
				valueDouble2=BigDecimal.valueOf(pfStep);
				BigDecimal valueDoubleTotal=valueDouble1.subtract(valueDouble2);
				valuePriceStep=Utils.formatStockPrice(valueDoubleTotal);
				if (valuePriceStep.equals(MTSHelper.getString(R.string.mts_empty_string))) {
					etPriceStep.setText(Utils.formatStockPrice_WithZero(0));
				}else{
					etPriceStep.setText(valuePriceStep);			
				}
				// cursor's horizontal position
				String strPos = etPriceStep.getText().toString();
				if (strPos != null && strPos.length() > 0) {
					etPriceStep.setSelection(strPos.length());
				}
				notifyData(NEED_CALC_TOTAL_VAL);
			}
		} else if (id == R.id.btnStockSymbol_right_tf_oe_buy_sell_group_order) {
			// The right arrow moves to the next listed symbol and wraps from the last to the
			// first; for the list [A, B, C], C becomes A. Text that is not in the list is left
			// alone. setText fires the symbol watcher, which loads the new symbol through
			// takeSymbol.
			if (allSymbols != null && allSymbols.size() > 0) {
				String sym = etSymbol.getText().toString();
				if (sym != null && !sym.equals(sym.toUpperCase())) {
					sym = sym.toUpperCase();
				}
				int index = allSymbols.indexOf(sym);
				if (index >= 0) {
					index++;
					if (index == allSymbols.size()) {
						index = 0;
					}
					etSymbol.setText(allSymbols.get(index));
				}
			}
		} else if (id == R.id.btnStockSymbol_left_tf_oe_buy_sell_group_order) {
			if (allSymbols != null && allSymbols.size() > 0) {
				String sym = etSymbol.getText().toString();
				if (sym != null && !sym.equals(sym.toUpperCase())) {
					sym = sym.toUpperCase();
				}
				int index = allSymbols.indexOf(sym);
				if (index >= 0) {
					// The left arrow wraps the other way, so A becomes C in the list [A, B, C].
					--index;
					if (index < 0) {
						index = allSymbols.size() - 1;
					}
					etSymbol.setText(allSymbols.get(index));
				}
			}
		} else if (id == R.id.linear_main_buy_sell_group_order_stock || id == R.id.mainview_tf_oe_buy_sell_group_order_view_controller) {
			// A tap outside the fields closes the pad if it is showing, shows the account/stock
			// panel and the landscape rows again, hides the system keyboard and re-enables the
			// send button.
			if (rlStockNumpadView.getVisibility()==View.VISIBLE) {
				swipeDownKeyboard();
			}
			linearHideAccountStock.setVisibility(View.VISIBLE);
			layoutLandScapePrice.setVisibility(View.VISIBLE);
			layoutLandScapeVolume.setVisibility(View.VISIBLE);
			hideVirtualKeyboard();
			btnSendOrder.setClickable(true);
		}else 
			/***********ON SCREEN KEYBOARD************************************************************************************************/
			if (id==R.id.btn_close_numpad_keyboard) {
				swipeDownKeyboard();
			}else 
			if (id == R.id.txt_keyboard_number_0) {
				onVirtualLeyboard_NumberClicks("0");
			} else if (id == R.id.txt_keyboard_number_1) {
				onVirtualLeyboard_NumberClicks("1");
			} else if (id == R.id.txt_keyboard_number_2) {
				onVirtualLeyboard_NumberClicks("2");
			} else if (id == R.id.txt_keyboard_number_3) {
				onVirtualLeyboard_NumberClicks("3");
			} else if (id == R.id.txt_keyboard_number_4) {
				onVirtualLeyboard_NumberClicks("4");
			} else if (id == R.id.txt_keyboard_number_5) {
				onVirtualLeyboard_NumberClicks("5");
			} else if (id == R.id.txt_keyboard_number_6) {
				onVirtualLeyboard_NumberClicks("6");
			} else if (id == R.id.txt_keyboard_number_7) {
				onVirtualLeyboard_NumberClicks("7");
			} else if (id == R.id.txt_keyboard_number_8) {
				onVirtualLeyboard_NumberClicks("8");
			} else if (id == R.id.txt_keyboard_number_9) {
				onVirtualLeyboard_NumberClicks("9");
			} else if (id == R.id.txt_keyboard_number_decr_high) {
				// The largest decrease key subtracts 1000 from volume or volume step, 0.5 from a
				// price field, and 100 from the number of orders. Volume "2500" becomes 1500; text
				// shorter than four digits, such as "900", becomes 0.
				switch (selectedField) {
				case 0 : 
					enableAutoEditVol = false;
					if(valueVolume.length()<4){
						etVol.setText("0");
					}else{
						valueVolume=String.valueOf(Long.parseLong(valueVolume)-1000); 
						etVol.setText(valueVolume);
					}
					// cursor's horizontal position
					String strPos=etVol.getText().toString();
					if (strPos != null && strPos.length() > 0) {
						etVol.setSelection(strPos.length());
					}
					break;
				case 1 :
					decimalPointerType=true;
					enableAutoEditPrice = false;
					// A price under 0.5 is set to zero. This branch returns early, so the
					// notifyData after the switch does not run for it.
					if(Double.parseDouble(Utils.convertToOriginalDecimal(valuePrice))<0.5){
						etPrice.setText(Utils.formatStockPrice_WithZero(0));
						// cursor's horizontal position
						strPos = etPrice.getText().toString();
						if (strPos != null && strPos.length() > 0) {
							etPrice.setSelection(strPos.length());
						}
						return;
					}else{
						valueDouble1=new BigDecimal(Utils.convertToOriginalDecimal(valuePrice));
						valueDouble2=new BigDecimal("0.5");
						BigDecimal valueDoubleTotal=valueDouble1.subtract(valueDouble2);
						valuePrice = Utils.formatStockPrice(valueDoubleTotal);
						if (valuePrice.equals(MTSHelper
								.getString(R.string.mts_empty_string))) {
							etPrice.setText(Utils
									.formatStockPrice_WithZero(0));
						} else {
							etPrice.setText(valuePrice);
						}
						// cursor's horizontal position
						strPos = etPrice.getText().toString();
						if (strPos != null && strPos.length() > 0) {
							etPrice.setSelection(strPos.length());
						}
					}
					break;
				case 2 :
					enableAutoEditVol = false;
					// For the number of orders, text shorter than three digits (under 100) becomes
					// 0, and 350 becomes 250.
					if(valueNumOrder.length()<3){
						etNumOrder.setText("0");
					}else{
						valueNumOrder=String.valueOf(Long.parseLong(valueNumOrder)-100); 
						etNumOrder.setText(valueNumOrder);
					}
					strPos=etNumOrder.getText().toString();
					if (strPos != null && strPos.length() > 0) {
						etNumOrder.setSelection(strPos.length());
					}
					break;
				case 3 :
					enableAutoEditVol = false;
					if(valueVolStep.length()<4){
						etVolStep.setText("0");
					}else{
						valueVolStep=String.valueOf(Long.parseLong(valueVolStep)-1000);
						etVolStep.setText(valueVolStep);
					}
					strPos=etVolStep.getText().toString();
					if (strPos != null && strPos.length() > 0) {
						etVolStep.setSelection(strPos.length());
					}
					break;
					case 4 :
						decimalPointerType=true;
						enableAutoEditPrice = false;
						if(Double.parseDouble(Utils.convertToOriginalDecimal(valuePriceStep))<0.5){
							etPriceStep.setText(Utils.formatStockPrice_WithZero(0));
							// cursor's horizontal position
							strPos = etPriceStep.getText().toString();
							if (strPos != null && strPos.length() > 0) {
								etPriceStep.setSelection(strPos.length());
							}
							return;
						}else{
							valueDouble1=new BigDecimal(Utils.convertToOriginalDecimal(valuePriceStep));
							valueDouble2=new BigDecimal("0.5");
							BigDecimal valueDoubleTotal=valueDouble1.subtract(valueDouble2);
							valuePriceStep = Utils.formatStockPrice(valueDoubleTotal);
							if (valuePriceStep.equals(MTSHelper
									.getString(R.string.mts_empty_string))) {
								etPriceStep.setText(Utils
										.formatStockPrice_WithZero(0));
							} else {
								etPriceStep.setText(valuePriceStep);
							}
							// cursor's horizontal position
							strPos = etPriceStep.getText().toString();
							if (strPos != null && strPos.length() > 0) {
								etPriceStep.setSelection(strPos.length());
							}
						}
						break;
				default : 
					break;
				}
				// Recalculation for every decrease branch that did not return early.
				notifyData(NEED_CALC_TOTAL_VAL);
			} else
				if (id == R.id.txt_keyboard_number_incr_high) {
					// The largest increase key adds 1000 to volume or volume step, 0.5 to a price
					// field, and 100 to the number of orders. A result longer than 12 characters
					// is dropped and the old value is kept.
					switch (selectedField) {
					case 0 : 
						String result = String.valueOf(Long.parseLong(valueVolume)+1000); 
						if (result.length() <= 12)
							valueVolume = result;
						enableAutoEditVol = false;
						// Above vfMaximum, the volume is replaced by the stock balance's
						// volCanSell if that is positive, and otherwise by "0".
						if(Long.parseLong(valueVolume) > vfMaximum){
							TF_OE_StockBalance stockBalanceModel = TradingManager.getInstance().getStockBalance();
							if (stockBalanceModel != null && stockBalanceModel.volCanSell > 0) {
								etVol.setText(String.valueOf(stockBalanceModel.volCanSell));
							}else {
								etVol.setText("0");
							}
						} else 
						etVol.setText(valueVolume);
						// cursor's horizontal position
						String strPos = etVol.getText().toString();
						if (strPos != null && strPos.length() > 0) {
							etVol.setSelection(strPos.length());
						}
						break;
					case 1 :
						decimalPointerType=true;
						valueDouble1=new BigDecimal(Utils.convertToOriginalDecimal(valuePrice));
						valueDouble2=new BigDecimal("0.5");
						BigDecimal valueDoubleTotal=valueDouble1.add(valueDouble2);
						result=Utils.formatStockPrice(valueDoubleTotal);
						if (result.length() <= 12)
							valuePrice=result;
						enableAutoEditPrice = false;
						if (valuePrice.equals(MTSHelper.getString(R.string.mts_empty_string))) {
							etPrice.setText(Utils.formatStockPrice_WithZero(0));
						}else{
							etPrice.setText(valuePrice);			
						}
						strPos=etPrice.getText().toString();
						if (strPos != null && strPos.length() > 0) {
							etPrice.setSelection(strPos.length());
						}
						break;
					case 2 :
						result=String.valueOf(Long.parseLong(valueNumOrder)+100); 
						if (result.length() <= 12)
							valueNumOrder = result;
						enableAutoEditVol = false;
						etNumOrder.setText(valueNumOrder);
						strPos = etNumOrder.getText().toString();
						if (strPos != null && strPos.length() > 0) {
							etNumOrder.setSelection(strPos.length());
						}
						break;
					case 3 :
						result = String.valueOf(Long.parseLong(valueVolStep)+1000); 
						if (result.length() <= 12)
							valueVolStep=result;
						enableAutoEditVol = false;
						if(Long.parseLong(valueVolStep) > vfMaximum){
							TF_OE_StockBalance stockBalanceModel = TradingManager.getInstance().getStockBalance();
							if (stockBalanceModel != null && stockBalanceModel.volCanSell > 0) {
								etVolStep.setText(String.valueOf(stockBalanceModel.volCanSell));
							}else {
								etVolStep.setText("0");
							}
						} else 
						etVolStep.setText(valueVolStep);
						// cursor's horizontal position
						strPos = etVolStep.getText().toString();
						if (strPos != null && strPos.length() > 0) {
							etVolStep.setSelection(strPos.length());
						}
						break;
						case 4 :
							decimalPointerType=true;
							valueDouble1=new BigDecimal(Utils.convertToOriginalDecimal(valuePriceStep));
							valueDouble2=new BigDecimal("0.5");
							valueDoubleTotal=valueDouble1.add(valueDouble2);
							result=Utils.formatStockPrice(valueDoubleTotal);
							if (result.length() <= 12)
								valuePriceStep=result;
							enableAutoEditPrice = false;
							if (valuePriceStep.equals(MTSHelper.getString(R.string.mts_empty_string))) {
								etPriceStep.setText(Utils.formatStockPrice_WithZero(0));
							}else{
								etPriceStep.setText(valuePriceStep);			
							}
							strPos=etPriceStep.getText().toString();
							if (strPos != null && strPos.length() > 0) {
								etPriceStep.setSelection(strPos.length());
							}
							break;
					default : 
						break;
					}
					notifyData(NEED_CALC_TOTAL_VAL);
				} else
					if (id == R.id.txt_keyboard_number_decr_medium) {
						// The middle decrease key subtracts 500 from volume or volume step, 0.2
						// from a price field, and 50 from the number of orders. Volume 1200
						// becomes 700, while 450 becomes 0 and returns early.
						switch (selectedField) {
						case 0 : 
							enableAutoEditVol = false;
							if(valueVolume.length()<3){
								etVol.setText("0");
								// cursor's horizontal position
								String strPos = etVol.getText().toString();
								if (strPos != null && strPos.length() > 0) {
									etVol.setSelection(strPos.length());
								}
								return;
							}else{
								if(Long.parseLong(valueVolume)<500){
									etVol.setText("0");
									String strPos = etVol.getText().toString();
									if (strPos != null && strPos.length() > 0) {
										etVol.setSelection(strPos.length());
									}
									return;
								}else{
									valueVolume=String.valueOf(Long.parseLong(valueVolume)-500); 
									etVol.setText(valueVolume);
									// cursor's horizontal position
									String strPos = etVol.getText().toString();
									if (strPos != null && strPos.length() > 0) {
										etVol.setSelection(strPos.length());
									}
								}
							}
							break;
						case 1 :
							decimalPointerType=true;
							enableAutoEditPrice = false;
							// A price under 0.2 becomes zero; otherwise 0.2 is subtracted, so 10.6
							// becomes 10.4.
							if(Double.parseDouble(Utils.convertToOriginalDecimal(valuePrice))<0.2){
								etPrice.setText(Utils.formatStockPrice_WithZero(0));
								// cursor's horizontal position
								String strPos = etPrice.getText().toString();
								if (strPos != null && strPos.length() > 0) {
									etPrice.setSelection(strPos.length());
								}
								return;
							}else{
								valueDouble1=new BigDecimal(Utils.convertToOriginalDecimal(valuePrice));
								valueDouble2=new BigDecimal("0.2");
								BigDecimal valueDoubleTotal=valueDouble1.subtract(valueDouble2);
								valuePrice=Utils.formatStockPrice(valueDoubleTotal);
								if (valuePrice.equals(MTSHelper.getString(R.string.mts_empty_string))) {
									etPrice.setText(Utils.formatStockPrice_WithZero(0));
								}else{
									etPrice.setText(valuePrice);			
								}
								// cursor's horizontal position
								String strPos = etPrice.getText().toString();
								if (strPos != null && strPos.length() > 0) {
									etPrice.setSelection(strPos.length());
								}
							}
							break;
						case 2 : 
							enableAutoEditVol = false;
							// Fewer than two digits, or a value under 50, resets the number of
							// orders to 0; 120 becomes 70.
							if(valueNumOrder.length()<2){
								etNumOrder.setText("0");
								String strPos = etNumOrder.getText().toString();
								if (strPos != null && strPos.length() > 0) {
									etNumOrder.setSelection(strPos.length());
								}
								return;
							}else{
								if(Long.parseLong(valueNumOrder)<50){
									etNumOrder.setText("0");
									String strPos = etNumOrder.getText().toString();
									if (strPos != null && strPos.length() > 0) {
										etNumOrder.setSelection(strPos.length());
									}
									return;
								}else{
									valueNumOrder=String.valueOf(Long.parseLong(valueNumOrder)-50); 
									etNumOrder.setText(valueNumOrder);
									// cursor's horizontal position
									String strPos = etNumOrder.getText().toString();
									if (strPos != null && strPos.length() > 0) {
										etNumOrder.setSelection(strPos.length());
									}
								}
							}
							break;
						case 3 : 
							enableAutoEditVol = false;
							if(valueVolStep.length()<3){
								etVolStep.setText("0");
								// cursor's horizontal position
								String strPos = etVolStep.getText().toString();
								if (strPos != null && strPos.length() > 0) {
									etVolStep.setSelection(strPos.length());
								}
								return;
							}else{
								if(Long.parseLong(valueVolStep)<500){
									etVolStep.setText("0");
									String strPos = etVolStep.getText().toString();
									if (strPos != null && strPos.length() > 0) {
										etVolStep.setSelection(strPos.length());
									}
									return;
								}else{
									valueVolStep=String.valueOf(Long.parseLong(valueVolStep)-500);
									etVolStep.setText(valueVolStep);
									// cursor's horizontal position
									String strPos = etVolStep.getText().toString();
									if (strPos != null && strPos.length() > 0) {
										etVolStep.setSelection(strPos.length());
									}
								}
							}
							break;
							case 4 :
							decimalPointerType=true;
							enableAutoEditPrice = false;
							if(Double.parseDouble(Utils.convertToOriginalDecimal(valuePriceStep))<0.2){
								etPriceStep.setText(Utils.formatStockPrice_WithZero(0));
								// cursor's horizontal position
								String strPos = etPriceStep.getText().toString();
								if (strPos != null && strPos.length() > 0) {
									etPriceStep.setSelection(strPos.length());
								}
								return;
							}else{
								valueDouble1=new BigDecimal(Utils.convertToOriginalDecimal(valuePriceStep));
								valueDouble2=new BigDecimal("0.2");
								BigDecimal valueDoubleTotal=valueDouble1.subtract(valueDouble2);
								valuePriceStep=Utils.formatStockPrice(valueDoubleTotal);
								if (valuePriceStep.equals(MTSHelper
										.getString(R.string.mts_empty_string))) {
									etPriceStep
									.setText(Utils.formatStockPrice_WithZero(0));
								} else {
									etPriceStep.setText(valuePriceStep);
								}
								// cursor's horizontal position
								String strPos = etPriceStep.getText().toString();
								if (strPos != null && strPos.length() > 0) {
									etPriceStep.setSelection(strPos.length());
								}
							}
							break;
						default :
							break;
						}
						notifyData(NEED_CALC_TOTAL_VAL);
					} else
						if (id == R.id.txt_keyboard_number_incr_medium) {
							// The middle increase key adds 500 to volume or volume step, 0.2 to a
							// price field, and 50 to the number of orders, with the same
							// 12-character and vfMaximum rules as the largest key.
							switch (selectedField) {
							case 0 : 
								String result = String.valueOf(Long.parseLong(valueVolume)+500); 
								if (result.length() <= 12)
									valueVolume=result;
								enableAutoEditVol = false;
								if(Long.parseLong(valueVolume) > vfMaximum){
									TF_OE_StockBalance stockBalanceModel = TradingManager.getInstance().getStockBalance();
									if (stockBalanceModel != null && stockBalanceModel.volCanSell > 0) {
										etVol.setText(String.valueOf(stockBalanceModel.volCanSell));
									}else {
										etVol.setText("0");
									}
								} else 
								etVol.setText(valueVolume);
								// cursor's horizontal position
								String strPos = etVol.getText().toString();
								if (strPos != null && strPos.length() > 0) {
									etVol.setSelection(strPos.length());
								}
								break;
							case 1: 
								decimalPointerType=true;
								valueDouble1=new BigDecimal(Utils.convertToOriginalDecimal(valuePrice));
								valueDouble2=new BigDecimal("0.2");
								BigDecimal valueDoubleTotal=valueDouble1.add(valueDouble2);
								String result1=Utils.formatStockPrice(valueDoubleTotal);
								if (result1.length() <= 12)
									valuePrice = result1;
								enableAutoEditPrice = false;
								if (valuePrice.equals(MTSHelper.getString(R.string.mts_empty_string))) {
									etPrice.setText(Utils.formatStockPrice_WithZero(0));
								}else{
									etPrice.setText(valuePrice);
								}
								strPos=etPrice.getText().toString();
								if (strPos != null && strPos.length() > 0) {
									etPrice.setSelection(strPos.length());
								}
								break;
							case 2 :
								result=String.valueOf(Long.parseLong(valueNumOrder)+50); 
								if (result.length() <= 12)
									valueNumOrder=result;
								enableAutoEditVol = false;
								etNumOrder.setText(valueNumOrder);
								strPos = etNumOrder.getText().toString();
								if (strPos != null && strPos.length() > 0) {
									etNumOrder.setSelection(strPos.length());
								}
								break;
							case 3 : 
								result = String.valueOf(Long.parseLong(valueVolStep)+500); 
								if (result.length() <= 12)
									valueVolStep=result;
								enableAutoEditVol = false;
								if(Long.parseLong(valueVolStep) > vfMaximum){
									TF_OE_StockBalance stockBalanceModel = TradingManager.getInstance().getStockBalance();
									if (stockBalanceModel != null && stockBalanceModel.volCanSell > 0) {
										etVolStep.setText(String.valueOf(stockBalanceModel.volCanSell));
									}else {
										etVolStep.setText("0");
									}
								} else 
								etVolStep.setText(valueVolStep);
								// cursor's horizontal position
								strPos = etVolStep.getText().toString();
								if (strPos != null && strPos.length() > 0) {
									etVolStep.setSelection(strPos.length());
								}
								break;
								case 4 : 
									decimalPointerType=true;
									valueDouble1=new BigDecimal(Utils.convertToOriginalDecimal(valuePriceStep));
									valueDouble2=new BigDecimal("0.2");
									valueDoubleTotal=valueDouble1.add(valueDouble2);
									result=Utils.formatStockPrice(valueDoubleTotal);
									if (result.length() <= 12)
										valuePriceStep=result;
									enableAutoEditPrice = false;
									if (valuePriceStep.equals(MTSHelper.getString(R.string.mts_empty_string))) {
										etPriceStep.setText(Utils.formatStockPrice_WithZero(0));
									}else{
										etPriceStep.setText(valuePriceStep);
									}
									strPos=etPriceStep.getText().toString();
									if (strPos != null && strPos.length() > 0) {
										etPriceStep.setSelection(strPos.length());
									}
									break;
							default : 
								break;
							}
							notifyData(NEED_CALC_TOTAL_VAL);
						} else
							if (id == R.id.txt_keyboard_number_decr_low) {
								// The smallest decrease key subtracts 100 from volume or volume
								// step, 0.1 from a price field, and 10 from the number of orders.
								// 25 orders become 15, and 8 orders become 0.
								switch (selectedField) {
								case 0 : 
									enableAutoEditVol = false;
									if(valueVolume.length()<3){
										etVol.setText("0");
										String strPos = etVol.getText().toString();
										if (strPos != null && strPos.length() > 0) {
											etVol.setSelection(strPos.length());
										}
										return;
									}else{
										if(Long.parseLong(valueVolume)<100){
											etVol.setText("0");
											String strPos = etVol.getText().toString();
											if (strPos != null && strPos.length() > 0) {
												etVol.setSelection(strPos.length());
											}
											return;
										}else{
											valueVolume=String.valueOf(Long.parseLong(valueVolume)-100); 
											etVol.setText(valueVolume);
											// cursor's horizontal position
											String strPos = etVol.getText().toString();
											if (strPos != null && strPos.length() > 0) {
												etVol.setSelection(strPos.length());
											}
										}
									}
									break;
								case 1: 
									decimalPointerType=true;
									enableAutoEditPrice = false;
									// A price under 0.1 becomes zero; otherwise 0.1 is subtracted,
									// so 10.0 becomes 9.9.
									if(Double.parseDouble(Utils.convertToOriginalDecimal(valuePrice))<0.1){
										etPrice.setText(Utils.formatStockPrice_WithZero(0));
										// cursor's horizontal position
										String strPos = etPrice.getText().toString();
										if (strPos != null && strPos.length() > 0) {
											etPrice.setSelection(strPos.length());
										}
										return;
									}else{
										valueDouble1=new BigDecimal(Utils.convertToOriginalDecimal(valuePrice));
										valueDouble2=new BigDecimal("0.1");
										BigDecimal valueDoubleTotal=valueDouble1.subtract(valueDouble2);
										valuePrice=Utils.formatStockPrice(valueDoubleTotal);
										if (valuePrice.equals(MTSHelper.getString(R.string.mts_empty_string))) {
											etPrice.setText(Utils.formatStockPrice_WithZero(0));
										}else{
											etPrice.setText(valuePrice);			
										}
										// cursor's horizontal position
										String strPos = etPrice.getText().toString();
										if (strPos != null && strPos.length() > 0) {
											etPrice.setSelection(strPos.length());
										}
									}
									break;
								case 2 : 
									enableAutoEditVol = false;
									if(valueNumOrder.length()<2){
										etNumOrder.setText("0");
										String strPos = etNumOrder.getText().toString();
										if (strPos != null && strPos.length() > 0) {
											etNumOrder.setSelection(strPos.length());
										}
										return;
									}else{
										if(Long.parseLong(valueNumOrder)<10){
											etNumOrder.setText("0");
											String strPos = etNumOrder.getText().toString();
											if (strPos != null && strPos.length() > 0) {
												etNumOrder.setSelection(strPos.length());
											}
											return;
										}else{
											valueNumOrder=String.valueOf(Long.parseLong(valueNumOrder)-10); 
											etNumOrder.setText(valueNumOrder);
											// cursor's horizontal position
											String strPos = etNumOrder.getText().toString();
											if (strPos != null && strPos.length() > 0) {
												etNumOrder.setSelection(strPos.length());
											}
										}
									}
									break;
								case 3 : 
									enableAutoEditVol = false;
									if(valueVolStep.length()<3){
										etVolStep.setText("0");
										String strPos = etVolStep.getText().toString();
										if (strPos != null && strPos.length() > 0) {
											etVolStep.setSelection(strPos.length());
										}
										return;
									}else{
										if(Long.parseLong(valueVolStep)<100){
											etVolStep.setText("0");
											String strPos = etVolStep.getText().toString();
											if (strPos != null && strPos.length() > 0) {
												etVolStep.setSelection(strPos.length());
											}
											return;
										}else{
											valueVolStep=String.valueOf(Long.parseLong(valueVolStep)-100);
											etVolStep.setText(valueVolStep);
											// cursor's horizontal position
											String strPos = etVolStep.getText().toString();
											if (strPos != null && strPos.length() > 0) {
												etVolStep.setSelection(strPos.length());
											}
										}
									}
									break;
									case 4 :
									decimalPointerType=true;
									enableAutoEditPrice = false;
									if(Double.parseDouble(Utils.convertToOriginalDecimal(valuePriceStep))<0.1){
										etPriceStep.setText(Utils.formatStockPrice_WithZero(0));
										// cursor's horizontal position
										String strPos = etPriceStep.getText().toString();
										if (strPos != null && strPos.length() > 0) {
											etPriceStep.setSelection(strPos.length());
										}
										return;
									}else{
										valueDouble1=new BigDecimal(Utils.convertToOriginalDecimal(valuePriceStep));
										valueDouble2=new BigDecimal("0.1");
										BigDecimal valueDoubleTotal=valueDouble1.subtract(valueDouble2);
										valuePriceStep=Utils.formatStockPrice(valueDoubleTotal);
										if (valuePriceStep.equals(MTSHelper
												.getString(R.string.mts_empty_string))) {
											etPriceStep
											.setText(Utils.formatStockPrice_WithZero(0));
										} else {
											etPriceStep.setText(valuePriceStep);
										}
										// cursor's horizontal position
										String strPos = etPriceStep.getText().toString();
										if (strPos != null && strPos.length() > 0) {
											etPriceStep.setSelection(strPos.length());
										}
									}
									break;
								default : 
									break;
								}
								notifyData(NEED_CALC_TOTAL_VAL);
							} else
								if (id == R.id.txt_keyboard_number_incr_low) {
									// The smallest increase key adds 100, 0.1 or 10, matching the
									// labels that switchQuickPadTo puts on the keys.
									switch (selectedField) {
									case 0 : 
										String result = String.valueOf(Long.parseLong(valueVolume)+100); 
										if (result.length() <= 12)
											valueVolume=result;
										enableAutoEditVol = false;
										if(Long.parseLong(valueVolume) > vfMaximum){
											TF_OE_StockBalance stockBalanceModel = TradingManager.getInstance().getStockBalance();
											if (stockBalanceModel != null && stockBalanceModel.volCanSell > 0) {
												etVol.setText(String.valueOf(stockBalanceModel.volCanSell));
											}else {
												etVol.setText("0");
											}
										} else 
										etVol.setText(valueVolume);
										// cursor's horizontal position
										String strPos = etVol.getText().toString();
										if (strPos != null && strPos.length() > 0) {
											etVol.setSelection(strPos.length());
										}
										break;
									case 1: 
										decimalPointerType=true;
										valueDouble1=new BigDecimal(Utils.convertToOriginalDecimal(valuePrice));
										valueDouble2=new BigDecimal("0.1");
										BigDecimal valueDoubleTotal=valueDouble1.add(valueDouble2);
										String result1=Utils.formatStockPrice(valueDoubleTotal);
										if (result1.length() <= 12)
											valuePrice = result1;
										enableAutoEditPrice = false;
										if (valuePrice.equals(MTSHelper.getString(R.string.mts_empty_string))) {
											etPrice.setText(Utils.formatStockPrice_WithZero(0));
										}else{
											etPrice.setText(valuePrice);
										}
										strPos=etPrice.getText().toString();
										if (strPos != null && strPos.length() > 0) {
											etPrice.setSelection(strPos.length());
										}
										break;
									case 2 :
										result=String.valueOf(Long.parseLong(valueNumOrder)+10); 
										if (result.length() <= 12)
											valueNumOrder=result;
										enableAutoEditVol = false;
										etNumOrder.setText(valueNumOrder);
										strPos = etNumOrder.getText().toString();
										if (strPos != null && strPos.length() > 0) {
											etNumOrder.setSelection(strPos.length());
										}
										break;
									case 3 : 
										result = String.valueOf(Long.parseLong(valueVolStep)+100); 
										if (result.length() <= 12)
											valueVolStep=result;
										enableAutoEditVol = false;
										if(Long.parseLong(valueVolStep) > vfMaximum){
											TF_OE_StockBalance stockBalanceModel = TradingManager.getInstance().getStockBalance();
											if (stockBalanceModel != null && stockBalanceModel.volCanSell > 0) {
												etVolStep.setText(String.valueOf(stockBalanceModel.volCanSell));
											}else {
												etVolStep.setText("0");
											}
										} else 
										etVolStep.setText(valueVolStep);
										// cursor's horizontal position
										strPos = etVolStep.getText().toString();
										if (strPos != null && strPos.length() > 0) {
											etVolStep.setSelection(strPos.length());
										}
										break;
									case 4 :
										decimalPointerType=true;
										valueDouble1=new BigDecimal(Utils.convertToOriginalDecimal(valuePriceStep));
										valueDouble2=new BigDecimal("0.1");
										valueDoubleTotal=valueDouble1.add(valueDouble2);
										result=Utils.formatStockPrice(valueDoubleTotal);
										if (result.length() <= 12)
											valuePriceStep=result;
										enableAutoEditPrice = false;
										if (valuePriceStep.equals(MTSHelper.getString(R.string.mts_empty_string))) {
											etPriceStep.setText(Utils.formatStockPrice_WithZero(0));
										}else{
											etPriceStep.setText(valuePriceStep);
										}
										strPos=etPriceStep.getText().toString();
										if (strPos != null && strPos.length() > 0) {
											etPriceStep.setSelection(strPos.length());
										}
										break;
									default : 
										break;
									}
									notifyData(NEED_CALC_TOTAL_VAL);
								} else
									if (id == R.id.txt_keyboard_point) {
										// The point key only switches price entry to decimal mode.
										// The field text changes when the next digit arrives in
										// onVirtualLeyboard_NumberClicks.
										decimalPointerType=true;
									} else
										if (id == R.id.txt_keyboard_number_000) {
											// For volume and volume step the key appends three
											// zeros, so 15 becomes 15000, while 0 stays 0. For the
											// price fields it copies the label that
											// switchQuickPadTo set on the key.
											switch (selectedField) {
											case 0:
												if (Long.parseLong(valueVolume) == 0)
													valueVolume = "0";
												else {
													String result = valueVolume+ "000";
													if (result.length() <= 12)
														valueVolume = result;
												}
												enableAutoEditVol = false;
												if(Long.parseLong(valueVolume) > vfMaximum){
													TF_OE_StockBalance stockBalanceModel = TradingManager.getInstance().getStockBalance();
													if (stockBalanceModel != null && stockBalanceModel.volCanSell > 0) {
														etVol.setText(String.valueOf(stockBalanceModel.volCanSell));
													}else {
														etVol.setText("0");
													}
												} else 
												etVol.setText(valueVolume);
												// cursor's horizontal position
												String strPos = etVol.getText().toString();
												if (strPos != null && strPos.length() > 0) {
													etVol.setSelection(strPos.length());
												}
												break;
											case 1 :
												enableAutoEditPrice = false;
												// In price mode the key's label holds a price
												// written by Utils.setNumpadPriceAndColor. If the
												// label equals the empty-string resource, a
												// formatted zero is used instead.
												if (txtDifVol.getText().toString().equals(getResources().getString(R.string.mts_empty_string))) {
													etPrice.setText(Utils.formatStockPrice_WithZero(0));
												} else {
													etPrice.setText(txtDifVol.getText().toString());
												}
												// cursor's horizontal position
												strPos = etPrice.getText().toString();
												if (strPos != null && strPos.length() > 0) {
													etPrice.setSelection(strPos.length());
												}
												break;
											case 2: 
												
												if (txtDifVol.getText().toString().equals(getResources().getString(R.string.mts_empty_string))) {
													etNumOrder.setText(Utils.formatStockVolume(0));
												} else {
													etNumOrder.setText(txtDifVol.getText().toString());
												}
												// cursor's horizontal position
												strPos = etNumOrder.getText().toString();
												if (strPos != null && strPos.length() > 0) {
													etNumOrder.setSelection(strPos.length());
												}
												break;
											case 3 : 
												if (Long.parseLong(valueVolStep) == 0)
													valueVolStep = "0";
												else {
													String result = valueVolStep+ "000";
													if (result.length() <= 12)
														valueVolStep = result;
												}
												enableAutoEditVol = false;
												if(Long.parseLong(valueVolStep) > vfMaximum){
													TF_OE_StockBalance stockBalanceModel = TradingManager.getInstance().getStockBalance();
													if (stockBalanceModel != null && stockBalanceModel.volCanSell > 0) {
														etVolStep.setText(String.valueOf(stockBalanceModel.volCanSell));
													}else {
														etVolStep.setText("0");
													}
												} else 
												etVolStep.setText(valueVolStep);
												// cursor's horizontal position
												strPos = etVolStep.getText().toString();
												if (strPos != null && strPos.length() > 0) {
													etVolStep.setSelection(strPos.length());
												}
												break;
												case 4 :
													enableAutoEditPrice = false;
													if (txtDifVol.getText().toString().equals(getResources().getString(R.string.mts_empty_string))) {
														etPriceStep.setText(Utils.formatStockPrice_WithZero(0));
													} else {
														etPriceStep.setText(txtDifVol.getText().toString());
													}
													// cursor's horizontal position
													strPos = etPriceStep.getText().toString();
													if (strPos != null && strPos.length() > 0) {
														etPriceStep.setSelection(strPos.length());
													}
													break;
											default : 
												break;
											}
											notifyData(NEED_CALC_TOTAL_VAL);
										} else
											if (id == R.id.ln_keyboard_back || id == R.id.btn_keyboard_back) {
												String strPos;
												// Backspace removes the last digit of an integer
												// field, so 1250 becomes 125, and a single digit
												// becomes "0".
												switch (selectedField) {
												case 0 : 
													enableAutoEditVol = false;
													if(valueVolume.length()==1){
														etVol.setText("0");
													}else{
														valueVolume=valueVolume.substring(0,valueVolume.length()-1); 
														etVol.setText(valueVolume);
													}
													// cursor's horizontal position
													strPos = etVol.getText().toString();
													if (strPos != null && strPos.length() > 0) {
														etVol.setSelection(strPos.length());
													}
													break;
												case 1 : 
													decimalPointerType=false;
													// For a price with one decimal digit, a non-zero
													// decimal is set to 0 first (12.5 becomes 12.0).
													// After that, each press removes the last integer
													// digit: 12.0 becomes 1.0, and 1.0 becomes 0.0. A
													// zero price is left as it is.
													if(Double.parseDouble(Utils.convertToOriginalDecimal(valuePrice))!=0){
														int value=Integer.parseInt(String.valueOf(valuePrice.charAt(valuePrice.length()-1)));
														if(value>0){
															valuePrice=valuePrice.substring(0, valuePrice.length()-1)+"0";
														}else{
															if(valuePrice.length()>=3 && valuePrice.substring(0, valuePrice.length()-3).length()>0)
																valuePrice=valuePrice.substring(0, valuePrice.length()-3)+valuePrice.substring(valuePrice.length()-2,valuePrice.length());
															else
																valuePrice="0"+valuePrice.substring(valuePrice.length()-2,valuePrice.length());
														}
													}
													enableAutoEditPrice = false;
													if (valuePrice.equals(MTSHelper
															.getString(R.string.mts_empty_string))) {
														etPrice
														.setText(Utils.formatStockPrice_WithZero(0));
													} else {
														etPrice.setText(valuePrice);
													}
													// cursor's horizontal position
													strPos = etPrice.getText().toString();
													if (strPos != null && strPos.length() > 0) {
														etPrice.setSelection(strPos.length());
													}
													break;
												case 2 :
													enableAutoEditVol = false;
													if(valueNumOrder.length()==1){
														etNumOrder.setText("0");
													}else{
														valueNumOrder=valueNumOrder.substring(0,valueNumOrder.length()-1);
														etNumOrder.setText(valueNumOrder);
													}
													// cursor's horizontal position
													strPos = etNumOrder.getText().toString();
													if (strPos != null && strPos.length() > 0) {
														etNumOrder.setSelection(strPos.length());
													}
													break;
												case 3 : 
													enableAutoEditVol = false;
													if(valueVolStep.length()==1){
														etVolStep.setText("0");
													}else{
														valueVolStep=valueVolStep.substring(0,valueVolStep.length()-1); 
														etVolStep.setText(valueVolStep);
													}
													// cursor's horizontal position
													strPos = etVolStep.getText().toString();
													if (strPos != null && strPos.length() > 0) {
														etVolStep.setSelection(strPos.length());
													}
													break;
												case 4 :
													decimalPointerType=false;
													if(Double.parseDouble(Utils.convertToOriginalDecimal(valuePriceStep))!=0){
														int value=Integer.parseInt(String.valueOf(valuePriceStep.charAt(valuePriceStep.length()-1)));
														if(value>0){
															valuePriceStep=valuePriceStep.substring(0, valuePriceStep.length()-1)+"0";
														}else{
															if(valuePriceStep.substring(0, valuePriceStep.length()-3).length()>0)
																valuePriceStep=valuePriceStep.substring(0, valuePriceStep.length()-3)+valuePriceStep.substring(valuePriceStep.length()-2,valuePriceStep.length());
															else
																valuePriceStep="0"+valuePriceStep.substring(valuePriceStep.length()-2,valuePriceStep.length());
														}
													}
													enableAutoEditPrice = false;
													if (valuePriceStep.equals(MTSHelper
															.getString(R.string.mts_empty_string))) {
														etPriceStep
														.setText(Utils.formatStockPrice_WithZero(0));
													} else {
														etPriceStep.setText(valuePriceStep);
													}
													// cursor's horizontal position
													strPos = etPriceStep.getText().toString();
													if (strPos != null && strPos.length() > 0) {
														etPriceStep.setSelection(strPos.length());
													}
													break;
												default : 
													break;
												}
												notifyData(NEED_CALC_TOTAL_VAL);
											} else
												if (id == R.id.txt_keyboard_clear) {
													String strPos;
													// Clear resets the selected field to zero and, for
													// the price fields, turns decimal mode off. There is
													// no notifyData after it, so only clearing the
													// volume refreshes the totals, through that field's
													// watcher.
													switch (selectedField) {
													case 0 :
														enableAutoEditVol = false;
														etVol.setText("0");
														// cursor's horizontal position
														strPos = etVol.getText().toString();
														if (strPos != null && strPos.length() > 0) {
															etVol.setSelection(strPos.length());
														}
														break;
													case 1 :
														decimalPointerType=false;
														enableAutoEditPrice = false;
														etPrice.setText(Utils.formatStockPrice_WithZero(0));
														strPos = etPrice.getText().toString();
														if (strPos != null && strPos.length() > 0) {
															etPrice.setSelection(strPos.length());
														}
														break;
													case 2 :
														etNumOrder.setText("0");
														strPos = etNumOrder.getText().toString();
														if (strPos != null && strPos.length() > 0) {
															etNumOrder.setSelection(strPos.length());
														}
														break;
													case 3 :
														enableAutoEditVol = false;
														etVolStep.setText("0");
														strPos = etVolStep.getText().toString();
														if (strPos != null && strPos.length() > 0) {
															etVolStep.setSelection(strPos.length());
														}
														break;
													case 4 :
														decimalPointerType=false;
														enableAutoEditPrice = false;
														etPriceStep.setText(Utils.formatStockPrice_WithZero(0));
														strPos = etPriceStep.getText().toString();
														if (strPos != null && strPos.length() > 0) {
															etPriceStep.setSelection(strPos.length());
														}
														break;
													default :
														break;
													}
												}
		}



	private void swipeUpKeyboard() {
		// The slide-in animation is stored in adsSlideInAnim, and its listener shows the pad as
		// the slide starts.
		adsSlideInAnim = AnimationUtils.loadAnimation(MTSHelper.context, R.anim.push_up_in);
		adsSlideInAnim.setAnimationListener(showKeyboard);
		rlStockNumpadView.startAnimation(adsSlideInAnim);
	}
	
	Animation.AnimationListener showKeyboard = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
			// The pad becomes visible when the animation starts, so the slide-in can be seen.
			rlStockNumpadView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {

		}
	};
	
	private void swipeDownKeyboard() {
		// The slide-down animation reuses adsSlideInAnim, which holds whichever animation was
		// started last.
		adsSlideInAnim = AnimationUtils.loadAnimation(MTSHelper.context, R.anim.push_down_out);
		adsSlideInAnim.setAnimationListener(hideKeyboard);
		rlStockNumpadView.startAnimation(adsSlideInAnim);
	}

	Animation.AnimationListener hideKeyboard = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// The pad is set to GONE only when the slide-out ends. switchQuickPadTo tests for GONE
			// to decide whether to slide the pad up again.
			rlStockNumpadView.setVisibility(View.GONE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}
	};
	
	private void hideVirtualKeyboard() {
		InputMethodManager imm = (InputMethodManager) MTSHelper.context.getSystemService(INPUT_METHOD_SERVICE);
		// The window is switched to adjust-resize mode before the system keyboard is hidden
		// through mainView's window token.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		imm.hideSoftInputFromWindow(mainView.getWindowToken(), 0);
	}
	
	private void onVirtualLeyboard_NumberClicks(String number) {
		String strPos;
		switch (selectedField) {
		case 0 : 
			// In integer fields a zero value is replaced by the digit, and any other value has the
			// digit appended: "0" then 5 gives "5", and "12" then 3 gives "123". Results longer
			// than 12 characters are dropped.
			if (Utils.parseLong(valueVolume) == 0)
				valueVolume = number;
			else {
				String result = valueVolume + number;
				if (result.length() <= 12)
					valueVolume=result;
			}
			enableAutoEditVol = false;
			if(Long.parseLong(valueVolume) > vfMaximum){
				TF_OE_StockBalance stockBalanceModel = TradingManager.getInstance().getStockBalance();
				if (stockBalanceModel != null && stockBalanceModel.volCanSell > 0) {
					etVol.setText(String.valueOf(stockBalanceModel.volCanSell));
				}else {
					etVol.setText("0");
				}
			} else 
			etVol.setText(valueVolume);
			
			// cursor's horizontal position
			strPos = etVol.getText().toString();
			if (strPos != null && strPos.length() > 0) {
				etVol.setSelection(strPos.length());
			}
			break;
		case 1: 
			// A 0 is ignored while the price is zero. In decimal mode it becomes the decimal
			// digit. Otherwise it is inserted before the ".d" part, unless the text starts with
			// "0", so 12.0 becomes 120.0 but 0.5 is left as it is.
			if(number.equals("0")){
				if(Double.parseDouble(Utils.convertToOriginalDecimal(valuePrice))!=0){
					if(decimalPointerType){
						valuePrice=valuePrice.substring(0, valuePrice.length()-2)+"."+number;
					}else{
						if(!valuePrice.startsWith("0")){
							String result=valuePrice.substring(0, valuePrice.length()-2)+number+valuePrice.substring(valuePrice.length()-2,valuePrice.length());
							if (result.length() <= 12)
								valuePrice=result;
						}
					}
					enableAutoEditPrice = false;
					etPrice.setText(Utils.formatStockPrice_WithZero(Double.parseDouble(Utils.convertToOriginalDecimal(valuePrice))));
				}
			}else{
				// For a zero price, digit 7 gives "7.0" in integer mode and "0.7" in decimal mode.
				if(Double.parseDouble(Utils.convertToOriginalDecimal(valuePrice))==0){
					if(decimalPointerType){
						valuePrice="0."+number;
					}else{
						valuePrice=number+".0";
					}
				}else{
					// For a non-zero price in decimal mode the digit replaces the last decimal, so
					// 12.0 with 3 becomes 12.3. In integer mode it is inserted before the ".d"
					// part, so 12.0 becomes 123.0, and a leading zero is dropped, so 0.5 with 3
					// becomes 3.5.
					if(decimalPointerType){
						valuePrice=valuePrice.substring(0, valuePrice.length()-2)+"."+number;
					}else{
						String result=valuePrice.substring(0, valuePrice.length()-2)+number+valuePrice.substring(valuePrice.length()-2,valuePrice.length());
						if(result.startsWith("0"))
							result=result.substring(1);
						if (result.length() <= 12)
							valuePrice=result;
					}
				}
				enableAutoEditPrice = false;
				if (valuePrice.equals(MTSHelper
						.getString(R.string.mts_empty_string))) {
					etPrice.setText(Utils.formatStockPrice_WithZero(0));
				} else {
					etPrice.setText(Utils.formatStockPrice_WithZero(Double.parseDouble(Utils.convertToOriginalDecimal(valuePrice))));
				}
			}
			strPos = etPrice.getText().toString();
			if (strPos != null && strPos.length() > 0) {
				etPrice.setSelection(strPos.length());
			}
			break;
		case 2: 
			// The number of orders follows the same replace-or-append rule as volume.
			if (Long.parseLong(valueNumOrder) == 0)
				valueNumOrder = number;
			else {
				String result = valueNumOrder + number;
				if (result.length() <= 12)
					valueNumOrder = result;
			}
			enableAutoEditVol = false;
			if(Long.parseLong(valueNumOrder) > vfMaximum){
				TF_OE_StockBalance stockBalanceModel = TradingManager.getInstance().getStockBalance();
				if (stockBalanceModel != null && stockBalanceModel.volCanSell > 0) {
					etNumOrder.setText(String.valueOf(stockBalanceModel.volCanSell));
				}else {
					etNumOrder.setText("0");
				}
			} else 
			etNumOrder.setText(valueNumOrder);
			// cursor's horizontal position
			strPos = etNumOrder.getText().toString();
			if (strPos != null && strPos.length() > 0) {
				etNumOrder.setSelection(strPos.length());
			}
			break;
		case 3 : 
			if (Long.parseLong(valueVolStep) == 0)
				valueVolStep = number;
			else {
				String result = valueVolStep + number;
				if (result.length() <= 12)
					valueVolStep = result;
			}
			enableAutoEditVol = false;
			if(Long.parseLong(valueVolStep) > vfMaximum){
				TF_OE_StockBalance stockBalanceModel = TradingManager.getInstance().getStockBalance();
				if (stockBalanceModel != null && stockBalanceModel.volCanSell > 0) {
					etVolStep.setText(String.valueOf(stockBalanceModel.volCanSell));
				}else {
					etVolStep.setText("0");
				}
			} else 
			etVolStep.setText(valueVolStep);
			// cursor's horizontal position
			strPos = etVolStep.getText().toString();
			if (strPos != null && strPos.length() > 0) {
				etVolStep.setSelection(strPos.length());
			}
			break;
		case 4 : 
			// The price step uses the same digit placement as the price field, applied to
			// valuePriceStep.
			if(number.equals("0")){
				if(Double.parseDouble(Utils.convertToOriginalDecimal(valuePriceStep))!=0){
					if(decimalPointerType){
						valuePriceStep=valuePriceStep.substring(0, valuePriceStep.length()-2)+"."+number;
					}else{
						if(!valuePriceStep.startsWith("0")){
							String result= valuePriceStep.substring(0, valuePriceStep.length()-2)+number+valuePriceStep.substring(valuePriceStep.length()-2,valuePriceStep.length());
							if (result.length() <= 12)
								valuePriceStep=result;
						}
					}
					enableAutoEditPrice = false;
					etPriceStep.setText(Utils.formatStockPrice_WithZero(Double.parseDouble(Utils.convertToOriginalDecimal(valuePriceStep))));
				}
			}else{
				if(Double.parseDouble(Utils.convertToOriginalDecimal(valuePriceStep))==0){
					if(decimalPointerType){
						valuePriceStep="0."+number;
					}else{
						valuePriceStep=number+".0";
					}
				}else{
					if(decimalPointerType){
						valuePriceStep=valuePriceStep.substring(0, valuePriceStep.length()-2)+"."+number;
					}else{
						String result=valuePriceStep.substring(0, valuePriceStep.length()-2)+number+valuePriceStep.substring(valuePriceStep.length()-2,valuePriceStep.length());
						if(result.startsWith("0"))
							result=result.substring(1);
						if (result.length() <= 12)
							valuePriceStep=result;
					}
				}
				enableAutoEditPrice = false;
				if (valuePriceStep.equals(MTSHelper
						.getString(R.string.mts_empty_string))) {
					etPriceStep
					.setText(Utils.formatStockPrice_WithZero(0));
				} else {
					etPriceStep.setText(Utils.formatStockPrice_WithZero(Double.parseDouble(Utils.convertToOriginalDecimal(valuePriceStep))));
				}
			}
			strPos = etPriceStep.getText().toString();
			if (strPos != null && strPos.length() > 0) {
				etPriceStep.setSelection(strPos.length());
			}
			break;
		default : 
			break;
		}
		// One recalculation covers every field the digit went to.
		notifyData(NEED_CALC_TOTAL_VAL);
	}

	private void onClickListennerAnimation(Animation anim) {
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
	}

	/**
	 * notifyData(NEED_CALC_TOTAL_VAL) arrives here. It refreshes the step-price note first, then
	 * the total volume, then the total value.
	 */
	@Override
	protected void updateData(int updateType) {

		if (updateType == NEED_CALC_TOTAL_VAL) {
			this.helpStepPrice();
			this.calTotalVol();
			this.calcTotalValueIfNeed();
		}
	}
	
	private void calTotalVol()
	{
		// Order i has a volume of vol + (i-1)*stepVol, and the total is the sum over all orders.
		// With 3 orders, volume 1000 and step 100, the total is 1000 + 1100 + 1200 = 3300. A count
		// of 0 or less gives 0.
		long countOrder = Utils.parseLong(etNumOrder.getText().toString().trim());
		long vol = Utils.parseLong(etVol.getText().toString().trim());
		long stepVol = Utils.parseLong(etVolStep.getText().toString().trim());
		double sumVol  = 0;
		for(int i = 1; i <= countOrder;i++)
		{
			if(i == 1)
			{
				sumVol = vol;
			}
			else
			{
				sumVol += (i-1)*stepVol + vol;
			}
		}
		// The formatted total in tvTotalVol is what ValidationFrom, helpNumberOfOrder and
		// sendTouched parse back, so its format has to stay parseable by those readers.
		this.totalVolume = sumVol;
		tvTotalVol.setText(Utils.formatAsStockVolume(sumVol));
	}

	private int selectedField = 0;

	private Button btnSendOrder;

	private Button changeOrderTouched;

	private Button btnBack;

	private LinearLayout layoutTopTitle;
	
	private TextView tvOrderTitle;
	private TextView textviewInfo;
	private void calcTotalValueIfNeed() {
		double priceField1 = Double.parseDouble(Utils.convertToOriginalDecimal(etPrice.getText()
				.toString().trim()));
		
		// check the is LIMIT or NOT
		String ordType = lstOrderType.get(galleryOrderType.getSelectedItemPosition());
		
		// The selected gallery type chooses between the two value formulas below.
		if (!"LO".equals(ordType)) {
			if("B".equals(requestInfo.side))
				priceField1 = stockInfoModel.ceilingPrice;
			else if("S".equals(requestInfo.side))
				priceField1 = stockInfoModel.floorPrice;
		}
		
		
		// The three integer fields go through Integer.parseInt, so each must hold plain digits;
		// any other text throws NumberFormatException.
		int numberOrder = Integer.parseInt(etNumOrder.getText().toString().trim());
		int voltemp             = Utils.volumeIntFromString(etVol.getText().toString().trim());
		int stepVol             = Integer.parseInt(etVolStep.getText().toString().trim());
		double priceTemp        = Double.parseDouble(Utils.convertToOriginalDecimal(etPrice.getText().toString().trim()));
		float stepPriceVal      = Float.parseFloat(Utils.convertToOriginalDecimal(etPriceStep.getText().toString().trim()));
		double val              = 0;
		// For "LO", each order after the first raises the price by the price step and the volume
		// by the volume step. With 2 orders, volume 100 and step 100, price 10.0 and price step
		// 0.5, the sum is 100*10.0 + 200*10.5 = 3100.
		if("LO".equals(ordType))
		{
			for(int i=1;i<=numberOrder;i++)
			{
				if(i != 1)
				{
				    priceTemp    += stepPriceVal;
				    voltemp      +=stepVol;
				}
				 val += voltemp*priceTemp;
			}
			// The sum is multiplied by 1000 and by 1 + FeeRatioConfiguration/100; with a fee ratio
			// of 0, the 3100 above is shown as 3,100,000.
			val = val*1000*(1+AppConfig.getInstance().FeeRatioConfiguration/100);
		}
		else
		{
			// Other order types value every order at the stock's ceiling price, whatever the side,
			// and the volume still grows by the step.
			double priceTemp1    = stockInfoModel.ceilingPrice;
			for(int i=1;i<=numberOrder;i++)
			{
				if(i != 1)
				{
				    voltemp      +=stepVol;
				}
				val += voltemp*priceTemp1;
			}
			val = val*1000*(1+AppConfig.getInstance().FeeRatioConfiguration/100);
		}
		tvTotalValue.setText(Utils.formatAsStockVolume(val));

	}
	
	private Boolean isTypeOfNightOrder() {
		// The session is looked up for editingSymbol's market. The method returns true only when
		// that session string equals "N", and sendTouched passes the result to the confirmation
		// screen.
		String tmpMarketCode = StockDataManager.getInstance().determineMarketCodeForSymbol(this.editingSymbol);

		String tmpTradingStatus = MarketDataManager.getInstance().getTradingSession(tmpMarketCode);

		return (tmpTradingStatus != null && tmpTradingStatus.equals("N"));
	}

	/**
	 * if auto text field had been clicked, swipe up or show numpad keyboard if
	 * auto quick numpad hadn't been appeared
	 * 
	 * @param ctrl
	 */
	private void switchQuickPadTo(int ctrl) {
		if (this.rlStockNumpadView != null) {
			// The system keyboard is hidden before the pad is shown, so the two keyboards are not
			// on screen together.
			this.checkHideKeyboard = true;
			this.hideVirtualKeyboard();
			// The pad slides up only when it is GONE, so taps on other fields while it is open do
			// not restart the animation. Decimal mode is reset only on that fresh opening.
			if (this.rlStockNumpadView.getVisibility() == View.GONE) {
				if(height<width){
					layoutLandScapeVolume.setVisibility(View.GONE);
				}else{
					linearHideAccountStock.setVisibility(View.GONE);
				}
				swipeUpKeyboard();
				decimalPointerType = false;
			}
			// move highlight bar to active auto text field
			moveHightlightBarTo(ctrl);
			// Key labels for each field have to match the amounts the click handlers in
			// onClickInternal apply; a label changed here must also be changed in its handler.
			if (ctrl == 0) {
				txtDecHigh.setText("-1000");
				txtDecMedium.setText("-500");
				txtDecLow.setText("-100");
				txtIncHigh.setText("+1000");
				txtIncMedium.setText("+500");
				txtIncLow.setText("+100");
				txtDifVol.setText("000");
				txtDifVol.setTextColor(getResources().getColor(R.color.kPriceUnknownColor));
				this.helpStepPrice();
			} else if (ctrl == 1) {
				txtDecHigh.setText("-" + Utils.formatStockPrice(0.5));
				txtDecMedium.setText("-" + Utils.formatStockPrice(0.2));
				txtDecLow.setText("-" + Utils.formatStockPrice(0.1));
				txtIncHigh.setText("+" + Utils.formatStockPrice(0.5));
				txtIncMedium.setText("+" + Utils.formatStockPrice(0.2));
				txtIncLow.setText("+" + Utils.formatStockPrice(0.1));
				// For the price fields the "000" key becomes a price shortcut, whose text and
				// color come from Utils.setNumpadPriceAndColor for the current symbol and stock
				// info.
				Utils.setNumpadPriceAndColor(this, txtDifVol, requestInfo.secSymbol, stockInfoModel);
				this.helpStepPrice();
			} else if (ctrl == 2) {
				txtDecHigh.setText("-100");
				txtDecMedium.setText("-50");
				txtDecLow.setText("-10");
				txtIncHigh.setText("+100");
				txtIncMedium.setText("+50");
				txtIncLow.setText("+10");
				txtDifVol.setText("000");
				txtDifVol.setTextColor(getResources().getColor(R.color.kPriceUnknownColor));
				// When the number-of-orders field is selected, helpNumberOfOrder runs, and it
				// recalculates the total volume when the count is not zero.
				this.helpNumberOfOrder();
				this.helpStepPrice();
			} else if (ctrl == 4) {
				txtDecHigh.setText("-" + Utils.formatStockPrice(0.5));
				txtDecMedium.setText("-" + Utils.formatStockPrice(0.2));
				txtDecLow.setText("-" + Utils.formatStockPrice(0.1));
				txtIncHigh.setText("+" + Utils.formatStockPrice(0.5));
				txtIncMedium.setText("+" + Utils.formatStockPrice(0.2));
				txtIncLow.setText("+" + Utils.formatStockPrice(0.1));
				Utils.setNumpadPriceAndColor(this, txtDifVol, requestInfo.secSymbol, stockInfoModel);
				this.helpStepPrice();
			} else if (ctrl == 3) {
				// The volume-step labels match volume's. This branch calls neither helper.
				txtDecHigh.setText("-1000");
				txtDecMedium.setText("-500");
				txtDecLow.setText("-100");
				txtIncHigh.setText("+1000");
				txtIncMedium.setText("+500");
				txtIncLow.setText("+100");
				txtDifVol.setText("000");
				txtDifVol.setTextColor(getResources().getColor(R.color.kPriceUnknownColor));
			}
		}
	}

	private void helpStepPrice() {
		// Floor, ceiling and the entered price bound the range of price steps that keeps every
		// order inside the stock's price band.
		double floor = stockInfoModel.floorPrice;
		double ceiling = stockInfoModel.ceilingPrice;
		String priceStr = Utils.convertToOriginalDecimal(etPrice.getText().toString().trim());
		double price = 0;
		// A price text of "-" counts as 0.
		if("-".equals(priceStr))
			price = 0;
		else 
			price = Double.parseDouble(priceStr);
		
		int number = Integer.parseInt(etNumOrder.getText().toString().trim());

		// The group-order limit comes from the API key "MaxmizePutGroupOrder"; the value -1 means
		// the key gave nothing, and BuildConfig's numberMaxGroupOrder is used instead.
		float numberMaxGroupOrder = AppConfigKeyFromAPI.getInstance().getAPIValueByKey("MaxmizePutGroupOrder",-1);
		if (numberMaxGroupOrder == -1)
		{
			numberMaxGroupOrder = BuildConfig.getInstance().numberMaxGroupOrder;
		}
		String ordType = lstOrderType.get(galleryOrderType.getSelectedItemPosition());
        // Only types other than ATO, ATC and MP get a step range; for those three both bounds are
        // set to 0 below.
        if(!"ATO".equals(ordType) && !"ATC".equals(ordType) && !"MP".equals(ordType))
        {
        	if (number < 2)
        	{
        		// A count of 0 or 1 is raised to 2 for this calculation, so the division by number
        		// - 1 below never divides by zero.
        		number = 2;
        	}
        	
        	// While the count exceeds a positive limit, every recalculation shows ECI404 with the
        	// limit filled in, and the step range keeps its old values.
        	if(numberMaxGroupOrder > 0 && number > numberMaxGroupOrder)
        	{
        		MTSHelper.showDialogError(this,getString(R.string.ECI404).replace("{0}", String.valueOf(numberMaxGroupOrder)));
        	}
        	else
        	{
        		
        	// With floor 9.3, ceiling 10.7, price 10.0 and 3 orders, stepDes = (9.3-10.0)/2 =
        	// -0.35 and stepIncre = (10.7-10.0)/2 = 0.35. A step in that range keeps the last
        	// order's price inside the band.
        	stepDes = (floor - price) / (number - 1);
			stepIncre = (ceiling - price) / (number - 1);
			
			// The note shows both bounds to one decimal, separated by "/", in place of "{0}" in
			// the note string.
			String note = Utils.formatStockPrice1Decial(stepDes, true) + "/" + Utils.formatStockPrice1Decial(stepIncre, true);
			this.tvNoteStepPrice.setText(getString(R.string.mts_trading_gorder_step_price_note).replace("{0}", note));
        	}
        }else {
        	stepDes = 0;
    		stepIncre = 0;
		}
	}

	private void helpNumberOfOrder() {
		ArrayList<Integer> listNumberOfOrder = new ArrayList<Integer>();
		// intern() makes the == comparisons with the market literals below compare equal strings
		// as the same object.
		String mkt = Utils.getMarket(stockInfoModel.market).intern();
		String total = Utils.removeOriginalDecimal(Utils.convertToOriginalDecimal(tvTotalVol.getText().toString().trim()));
		long volume = 0;
		if ("-".equals(total))
			volume = 0;
		else
			volume = Long.parseLong(total);

		// The minimum lot is 1 by default, 10 for market "O", and 100 for markets "N" and "U".
		long MinValue = 1, MaxLech;
		if (mkt == "O") {
			MinValue = 10;
		}
		if (mkt == "N" || mkt == "U") {
			MinValue = 100;
		}
		MaxLech = volume / MinValue;
		StringBuilder note = new StringBuilder();
		for (int i = 1; i <= MaxLech; i++) {
			// The loop collects every count i for which the total volume divides evenly into i
			// lots of MinValue. A total of 300 on market "N" gives counts 1 and 3, since 300 % 200
			// is not 0.
			if ((volume % (i * MinValue)) == 0) {
				listNumberOfOrder.add(i);
				if (note.toString().length() != 0) {
					note.append("," + i);
				} else {
					note.append(i);
				}
			}
		}
		
		// The total volume is recomputed when the count is not zero.
		if (Integer.parseInt(etNumOrder.getText().toString().trim()) != 0) {
			this.calTotalVol();
		}
		if (note.toString().length() == 0) {
			note = new StringBuilder("1");
		}
	}

	private void moveHightlightBarTo(int ctrl) {

		// reset highlight on all row
		int tempColor = getResources().getColor(R.color.bg_watch_list_stock);
		// All six rows and labels are reset first, so at most one row stays highlighted
		// afterwards.
		layoutSymbol.setBackgroundColor(tempColor);
		layoutVolume.setBackgroundColor(tempColor);
		layoutPrice.setBackgroundColor(tempColor);
		layoutNumOrder.setBackgroundColor(tempColor);
		layoutVolStep.setBackgroundColor(tempColor);
		layoutPriceStep.setBackgroundColor(tempColor);

		// reset all tff label
		tempColor = getResources().getColor(R.color.white);
		txtSymbol.setTextColor(tempColor);
		txtVolume.setTextColor(tempColor);
		txtPrice.setTextColor(tempColor);
		txtNumberOrder.setTextColor(tempColor);
		txtVolStep.setTextColor(tempColor);
		txtPriceStep.setTextColor(tempColor);

		tempColor = getResources().getColor(R.color.highlight_row);
		int highTextColor = getResources().getColor(R.color.highlight_row_text);

		// Indexes follow selectedField: 0 volume, 1 price, 2 number of orders, 3 volume step, 4
		// price step. Any other value leaves every row unhighlighted.
		if (ctrl == 0) {
			layoutVolume.setBackgroundColor(tempColor);
			txtVolume.setTextColor(highTextColor);
		} else if (ctrl == 1) {
			layoutPrice.setBackgroundColor(tempColor);
			txtPrice.setTextColor(highTextColor);
		} else if (ctrl == 2) {
			layoutNumOrder.setBackgroundColor(tempColor);
			txtNumberOrder.setTextColor(highTextColor);
		} else if (ctrl == 4) {
			layoutPriceStep.setBackgroundColor(tempColor);
			txtPriceStep.setTextColor(highTextColor);
		} else if (ctrl == 3) {
			layoutVolStep.setBackgroundColor(tempColor);
			txtVolStep.setTextColor(highTextColor);
		}
	}
	
	private void sendTouched() {
		// update infomation
		this.requestInfo.secSymbol = this.editingSymbol;
		this.requestInfo.reaCustomerId = this.requestInfo.customerId;
		this.requestInfo.market = this.stockInfoModel.market;
		// Side 0 sends "B"; every other value sends "S".
		this.requestInfo.side = (this.prepareViewOrderType == 0 ? "B" : "S");
		// Price and volume are copied as displayed text. Each per-order copy below reformats them
		// through priceFromString and volumeFromString.
		this.requestInfo.price = this.etPrice.getText().toString();
		this.requestInfo.volume = this.etVol.getText().toString();
		
		this.requestInfo.accountNo = this.requestInfo.accountNo;
		// conPrice holds the selected order type. The loop below blanks it again on each "LO"
		// copy.
		this.requestInfo.conPrice = lstOrderType.get(this.galleryOrderType.getSelectedItemPosition()) ;
		this.requestInfo.orderPin = this.requestInfo.orderPin;
		this.requestInfo.orderType = 1;

		// The validators show their own error dialogs, so a failed check just ends the send here.
		if (ValidationFrom()) {
			String tmpMarketCode = StockDataManager.getInstance().determineMarketCodeForSymbol(this.requestInfo.secSymbol);

			String tmpPriceText;
			// Limit types show the entered price, and other types show the market's formatted
			// label for the order type.
			if (Utils.isTypeOfLimitOrder(this.requestInfo.conPrice)) {
				// free price
				tmpPriceText = this.requestInfo.price;
			} else {
				// non - free price
				tmpPriceText = Utils.formatStockConPrice(this.requestInfo.conPrice, tmpMarketCode);
			}

			String editingSide;

			if (this.prepareViewOrderType == 0) {
				editingSide = "B";
			} else {
				editingSide = "S";
			}

			StringBuilder tmpMsg = new StringBuilder();
			// account info
			tmpMsg.append(MTSHelper.getString(R.string.mts_account_no));
			tmpMsg.append(": " + this.requestInfo.accountNo + "\n");
			// order type
			tmpMsg.append(MTSHelper.getString(R.string.mts_trading_order_type));
			tmpMsg.append(": " + Utils.formatSideString(editingSide) + "\n");
			// stock symbol
			tmpMsg.append(MTSHelper.getString(R.string.mts_trading_stock_symbol));
			tmpMsg.append(": " + this.requestInfo.secSymbol + "\n");
			// stock price
			tmpMsg.append(MTSHelper.getString(R.string.mts_stock_price));
			try {
				tmpMsg.append(": " + Utils.formatStockPrice(Double.parseDouble(Utils.convertToOriginalDecimal(tmpPriceText))) + "\n");
			} catch (Exception ex) {
				tmpMsg.append(": " + tmpPriceText + "\n");
			}
			// stock volume
			tmpMsg.append(getString(R.string.mts_stock_volume));
			tmpMsg.append(": " + this.requestInfo.volume);

			ArrayList<FO_TF_OE_NewOrderRequest> splitList = new ArrayList<FO_TF_OE_NewOrderRequest>();
			// The type, the price step, the number of orders and the volume step are read once,
			// before the loop expands the group.
			String orderType = lstOrderType.get(this.galleryOrderType.getSelectedItemPosition());
			double stepPriceVal = Double.parseDouble(Utils.convertToOriginalDecimal(etPriceStep.getText().toString().trim()));
			boolean fagOrderTypeLO = false;
			if ("LO".equals(orderType))
			{
				fagOrderTypeLO = true;
			}
			int numberOrder = Integer.parseInt(etNumOrder.getText().toString().trim());
			if (this.prepareViewOrderType == 0) {
				editingSide = "B";
			} else {
				editingSide = "S";
			}
			int stepVolume = Integer.parseInt(etVolStep.getText().toString().trim());
			// Each order starts as a copy of requestInfo. With "LO", base price 10.0, volume 1000,
			// price step 0.2 and volume step 100, three orders become (10.0, 1000), (10.2, 1100)
			// and (10.4, 1200).
			for (int i = 1; i <= numberOrder; i++) {
				FO_TF_OE_NewOrderRequest dealInfo = new FO_TF_OE_NewOrderRequest(requestInfo);
				String firstPrice = dealInfo.price;
				dealInfo.price = Utils.formatStockPrice(Utils.priceFromString(dealInfo.price));
                dealInfo.volume = Utils.formatStockVolume(Utils.volumeFromString(dealInfo.volume));
				dealInfo.side = editingSide;
				// Types other than "LO" carry the type name in the price field, and every order,
				// including the first, gets the base volume plus (i-1) steps.
				if (!fagOrderTypeLO)
				{
					dealInfo.price = orderType;
					
					long vol = (Utils.volumeFromString(dealInfo.volume)+ (i - 1) * stepVolume);
					dealInfo.volume = Utils.formatStockVolumeFromLong(vol);
				}
				else
				{
					if (i != 1)
					{
						// The price of order i is the first price plus (i-1) price steps, before
						// the band rule below is applied.
						double temp = (i - 1) * stepPriceVal + Utils.priceFromString(firstPrice);
						// BuildConfig.groupOrderValidationStepPrice decides what happens to a
						// price outside the band. Mode 0 reports it through MTSHelper.showError,
						// mode 1 clamps it to the ceiling or floor, and mode 2 falls back to the
						// first order's price.
						if(BuildConfig.getInstance().groupOrderValidationStepPrice == 0)
						{
							if(temp > stockInfoModel.ceilingPrice)
				        	{
				        		MTSHelper.showError("out of celling");
								return;
				        	}
				        	else if(temp < stockInfoModel.floorPrice)
				        	{
				        		MTSHelper.showError("out of floor");
				        	}
						}
						else if(BuildConfig.getInstance().groupOrderValidationStepPrice == 1)
						{
							// For example, with a ceiling of 10.3, a stepped price of 10.4 is sent
							// as 10.3.
							if(temp > stockInfoModel.ceilingPrice)
				        	{
				        		temp = stockInfoModel.ceilingPrice;
				        	}
				        	else if(temp < stockInfoModel.floorPrice)
				        	{
				        		temp = stockInfoModel.floorPrice;
				        	}
						}
						else if(BuildConfig.getInstance().groupOrderValidationStepPrice == 2)
						{
							if(temp > stockInfoModel.ceilingPrice)
				        	{
				        		temp = Utils.priceFromString(firstPrice);
				        	}
				        	else if(temp < stockInfoModel.floorPrice)
				        	{
				        		temp = Utils.priceFromString(firstPrice);
				        	}
						}
						
						// The adjusted price is formatted, and the volume of this order grows by
						// (i-1) volume steps.
						dealInfo.price = Utils.formatStockPrice(temp);
						
						long vol = (Utils.volumeFromString(dealInfo.volume)+ (i - 1) * stepVolume);
						dealInfo.volume = Utils.formatStockVolumeFromLong(vol);
					}
				}
				if(fagOrderTypeLO)
				{
					// Limit orders carry their price in the price field, so conPrice is blanked on
					// each copy.
					dealInfo.conPrice = "";
				}
                dealInfo.side = editingSide;
				// One order can add several entries to splitList when its volume is over the
				// market cap.
				CalculateRequestInfoForArrSplitOrder(dealInfo, splitList);
			}
			// The confirmation screen gets its data through static fields, not intent extras, so
			// all of them must be set before startActivity runs.
			Intent groupConfirm = MTSHelper.createIntent(TF_OE_NewGroupOrderViewController.class);
			TF_OE_NewGroupOrderViewController.groupType = 1;
			TF_OE_NewGroupOrderViewController.needSendAsNightOrder= this.isTypeOfNightOrder();
			TF_OE_NewGroupOrderViewController.requestInfoList = splitList;
			// requestInfoRoot is this activity's own requestInfo object, so the count, steps and
			// totals set next are also written onto it.
			TF_OE_NewGroupOrderViewController.requestInfoRoot = this.requestInfo;
			TF_OE_NewGroupOrderViewController.editingSide = editingSide;
			TF_OE_NewGroupOrderViewController.requestInfoRoot.numberOrder = numberOrder;
			TF_OE_NewGroupOrderViewController.requestInfoRoot.stepVolume = stepVolume;
			TF_OE_NewGroupOrderViewController.requestInfoRoot.stepPrice = stepPriceVal;

			// Commas are removed from the displayed total before it is parsed back into a volume.
			String strTotal  = tvTotalVol.getText().toString().replace(",", "");
			long totalVol = Utils.volumeFromString(strTotal);
			
			TF_OE_NewGroupOrderViewController.requestInfoRoot.totalVolume = totalVol;
			// The total value is shown as a whole number, so volumeFromString reads it back.
			TF_OE_NewGroupOrderViewController.requestInfoRoot.totalValue = Utils.volumeFromString(tvTotalValue.getText().toString());
			MTSHelper.startActivity("TF_OE_NewGroupOrderViewController", groupConfirm);
		}
	}
	
	private void CalculateRequestInfoForArrSplitOrder(FO_TF_OE_NewOrderRequest pParamObject,ArrayList<FO_TF_OE_NewOrderRequest> pSplitOrderList)
	{
		// intern() lets the == checks below match the market literals.
		String mkt = Utils.getMarket(stockInfoModel.market).intern();
		pParamObject.secType = stockInfoModel.stockType;
		// The cap is Enums.HOSEMaxVolume for market "O", HNXMaxVolume minus HNXVolumeSub for "N",
		// and UPCOMMaxVolume minus UPCOMVolumeSub for "U". Orders in other markets, or within the
		// cap, are added unchanged.
		if (((mkt == "O") && (Utils.volumeFromString(pParamObject.volume) > Enums.HOSEMaxVolume)) || ((mkt == "N") && (Utils.volumeFromString(pParamObject.volume) > (Enums.HNXMaxVolume - Enums.HNXVolumeSub))) 
				|| ((mkt == "U") &&  (Utils.volumeFromString(pParamObject.volume) > (Enums.UPCOMMaxVolume - Enums.UPCOMVolumeSub))))
		{
			long maxVolume = 0;
			long currVolume = Utils.volumeFromString(pParamObject.volume);
			if(mkt == "O")
		    {
				maxVolume  = Enums.HOSEMaxVolume;
		    }
			else if((mkt == "N"))
		    {
				maxVolume  = Enums.HNXMaxVolume - Enums.HNXVolumeSub;
		    }
		    else if((mkt == "U"))
		    {
		    	maxVolume  = Enums.UPCOMMaxVolume - Enums.UPCOMVolumeSub;
		    }
			
			FO_TF_OE_NewOrderRequest splitRequestInfo;
			splitRequestInfo = new FO_TF_OE_NewOrderRequest(pParamObject);
			splitRequestInfo.volume = Utils.formatStockVolumeFromLong(maxVolume);
			
			// The first part is always a full cap-sized order.
			pSplitOrderList.add(splitRequestInfo);
			
			// The loop peels off one cap per pass until the remainder fits. With a cap of 500 and
			// a volume of 1200, the parts are 500, 500 and 200, which add up to the original
			// volume.
			while(currVolume > maxVolume)
			{
				 currVolume = currVolume-maxVolume;
				 splitRequestInfo = new FO_TF_OE_NewOrderRequest(pParamObject);
				 splitRequestInfo.volume = (maxVolume < currVolume)?Utils.formatStockVolumeFromLong(maxVolume):Utils.formatStockVolumeFromLong(currVolume);
				 pSplitOrderList.add(splitRequestInfo);
			}
		}
		else
		{
			pSplitOrderList.add(pParamObject);
		}
	}
	
	private boolean ValidationFrom() {
		boolean validate = false;
		String strTotal;
		// A side value of 2 passes without any check.
		if(prepareViewOrderType == 2)
		{
			return true;
		}
		else
		{
			strTotal  = tvTotalVol.getText().toString().trim();
			// The checks run in a fixed order: symbol, maximum count, total volume, volume step,
			// price, non-zero count, price step. The first one that fails shows its dialog and the
			// rest are skipped.
			if(validateSymbol())
			{
				int maxOrder = Integer.parseInt(etNumOrder.getText().toString().trim());
				//validate max number of order
				if(validateMaxNumberOfOrder(maxOrder))
				{
					// The total is the text calTotalVol last wrote, so it reflects the most recent
					// recalculation.
					long totalVol = Utils.parseLong(strTotal);
					boolean checkVolEmpty = checkValidationTotalVolumn(totalVol);
					if(checkVolEmpty) 
					{
						// The volume step must be a whole number of lots, just as the total must
						// be.
						long step = Long.parseLong(etVolStep.getText().toString().trim());
						checkVolEmpty = checkValidationStepVolumn(step);
						if(checkVolEmpty)
						{
							boolean checkPuchase = this.checkPriceValidation();
							if(checkPuchase)
							{
								boolean checkNumberOrder = ValidateNumberOfOrder();
								if(checkNumberOrder)
								{
									//validate step price
									boolean validStepPrice = validateStepPrice();
									if(validStepPrice)
									{
										validate = true;
									}
								}
							}
							
						}	
					}	
				}
			}	
		}
        return validate;
	}
	
	private boolean validateStepPrice()
	{
		double stepPriceVal = Double.parseDouble(Utils.convertToOriginalDecimal(etPriceStep.getText().toString().trim()));
		String ordType = lstOrderType.get(galleryOrderType.getSelectedItemPosition());
		boolean fagOrderTypeLO = false;
		if ("LO".equals(ordType))
		{
			fagOrderTypeLO = true;
		}
		if(fagOrderTypeLO)
		{
			// Only "LO" groups are checked. The step must lie in [stepDes, stepIncre] from the
			// last helpStepPrice run, so with the range -0.35/0.35 a step of 0.4 fails with
			// ECI312.
			if((stepPriceVal > stepIncre)||(stepPriceVal < stepDes))
			{
				MTSHelper.showDialogError(this,R.string.ECI312);
				return false;
			}
		}
		
		return true;
	}
	
	private boolean ValidateNumberOfOrder(){
		boolean validate=true;
		// A count of zero fails with ECI310.
		if(Integer.parseInt(etNumOrder.getText().toString().trim())==0){
			MTSHelper.showDialogError(this,R.string.ECI310);
			validate=false;
		}
		return validate;
	}
	
	private boolean checkPriceValidation()
	{
		TF_MI_MarketInfo hoseMarketInfoModel = MarketDataManager.getInstance().getIndexData("O");
		TF_MI_MarketInfo hnxMarketInfoModel = MarketDataManager.getInstance().getIndexData("N");
		boolean EnableMP                     = BuildConfig.getInstance().EnableMP;
		boolean HNXChangeEnable              = BuildConfig.getInstance().HNXChangeEnable;
		boolean allowNightOrder              = BuildConfig.getInstance().enableNightOrder;
		boolean EnableOrderInBreakingTime    = true;
		boolean checkATC                     = BuildConfig.getInstance().checkATC;
		int isCheckCashBalance               = BuildConfig.getInstance().isCheckCashBalance;
		boolean EnableCheckCreditType        = BuildConfig.getInstance().EnableCheckCreditType;
		boolean IsCheckCash                  = BuildConfig.getInstance().IsCheckCash;
		boolean isCheckStockVal              = BuildConfig.getInstance().isCheckStockVal;
		// OptionkMarginRatio decides whether the margin ratio adds buying power in the cash check
		// below; it is 0 when the API key is missing.
		int OptionkMarginRatio               = AppConfigKeyFromAPI.getInstance().getAPIValueByKey("OptionkMarginRatio", 0);
		float currPrice =0;
		
		// An empty price counts as "0", and the volume comes from the text sendTouched copied.
		double price = Double.parseDouble(Utils.convertToOriginalDecimal(TextUtils.isEmpty(this.requestInfo.price) ? "0": this.requestInfo.price));		
		long volume  = Utils.parseLong(this.requestInfo.volume);
		String orderType = this.requestInfo.conPrice;
		String errMegs = "";
		// A limit order needs a positive price, whichever branch below runs.
		if(orderType.equals("LO")&& price <=0)
		{
			errMegs = getString(R.string.ECI004);
            MTSHelper.showDialogError(this, errMegs);
            return false;
		}
		
		// Enums.enableNewStepPricevalidation chooses between the Utils-based checks with a cash
		// check and the tick and session rules in the else branch.
		if(Enums.enableNewStepPricevalidation)
		{
			if (this.requestInfo.conPrice.equals("LO")) {
				// The price is scaled to an integer, so 10.55 becomes 10550. The cash check below
				// multiplies by this value.
				currPrice  = (long)(Math.ceil((double)(Math.round(price*1000))));
                errMegs = Utils.checkCellAndFloorPrice(stockInfoModel,price,this.requestInfo.market);
				if(errMegs.length() > 0)
				{
					MTSHelper.showDialogError(this, errMegs);
					return false;
				}

                // Utils.checkPriceStep returns an empty string when the price fits the market's
                // tick for the stock type.
                errMegs = Utils.checkPriceStep(price,volume,this.requestInfo.market,this.stockInfoModel.stockType,false);
		        if(errMegs.length() > 0)
		        {
		        	MTSHelper.showDialogError(this, errMegs);
					return false;
		        }
			}
			if (this.requestInfo.side.equals("B")) {
				double cashBlance = 0;
				double markginRatio = 0;
				// The margin ratio is used only when the balance reports a positive one.
				if (cashBalanceModel != null && cashBalanceModel.marginRatio > 0) {
					markginRatio = cashBalanceModel.marginRatio;
				}

				TF_AM_AI_AccountListResult2 accDTO = AccountManager.getInstance()
						.getAccount(requestInfo.accountNo);
				// Normal accounts (type 1) spend the total cash. Other accounts spend eER capped
				// at the total, plus eER * marginRatio / 100 when OptionkMarginRatio is 1. For
				// example, eER 100, total 80 and ratio 50 give 80 + 50 = 130.
				if (accDTO.accountType == 1) // Account Normal
				{
					if (cashBalanceModel != null) {
						cashBlance = cashBalanceModel.total;
					}
				} else {
					if (cashBalanceModel != null) {
						cashBlance = cashBalanceModel.eER;
						if (cashBlance > cashBalanceModel.total)
							cashBlance = cashBalanceModel.total;

						if (OptionkMarginRatio == 1)
							cashBlance = (long) (cashBalanceModel.eER
									* markginRatio / 100 + cashBlance);
					}
				}

				if (cashBalanceModel != null) {
					// Accounts marked "Y" for cOREBANK skip the cost check. Otherwise a cost above
					// the cash shows ECI345 for account type 6 and ECI018 for type 1; other
					// account types pass.
					if ((volume > 0) && (!(accDTO.cOREBANK.equals("Y")))
							&& (volume * currPrice > cashBlance)) {

						if (accDTO.accountType == 6) {
							errMegs = getString(R.string.ECI345);
                            MTSHelper.showDialogError(this, errMegs);
							return false;
						} else if (accDTO.accountType == 1) {
							errMegs = getString(R.string.ECI018);
							MTSHelper.showDialogError(this, errMegs);
							return false;
						}
					}
				}
			}

		}
		else
		{
			// Limit-like types go through the price checks. Market-type orders (ATO, ATC, MP, MTL,
			// MOK, MAK) go through the session checks in the else-if below.
			if (!orderType.equals("ATO") && !orderType.equals("ATC")
					&& EnableMP
					&& !orderType.equals("MP") && !orderType.equals("MTL")
					&& !orderType.equals("MOK") && !orderType.equals("MAK")) 
	        {
	        	// The price is scaled by 1000 and truncated, so 75.5 becomes 75500.
	        	currPrice  = (long)(1000 * price);
	        	
				if (price <= 0) {
						errMegs = getString(R.string.ECI006);
		                MTSHelper.showDialogError(this, errMegs);
	                    return false;
				}

				// Markets "N" and "U" need the scaled price to be a multiple of 100.
				if (Utils.getMarket(this.requestInfo.market).equals("N")) {
					if (currPrice % 100 != 0) {
						errMegs = getString(R.string.ECI021);
		                MTSHelper.showDialogError(this, errMegs);
	                    return false;
					}
				}
				else if (Utils.getMarket(this.requestInfo.market).equals("U")) {
					if (currPrice % 100 != 0) {
						errMegs = getString(R.string.ECI225);
		                MTSHelper.showDialogError(this, errMegs);
	                    return false;
					}
				} 
	        	    
				else if (Utils.getMarket(this.requestInfo.market).equals("O")) {

					// Market "O" ticks depend on the price. Below 50000 the scaled price must be a
					// multiple of 100, and above 100000 a multiple of 1000, so 120.5 (120500)
					// fails with ECI024.
					if (currPrice < 50000 && currPrice % 100 != 0) {
						errMegs = getString(R.string.ECI022);
		                MTSHelper.showDialogError(this, errMegs);
	                    return false;
					}
					if (currPrice > 100000 && currPrice % 1000!= 0) {
						errMegs = getString(R.string.ECI024);
		                MTSHelper.showDialogError(this, errMegs);
	                    return false;
					}
					if (currPrice > 50000 && currPrice % 100 != 0) {
						errMegs = getString(R.string.ECI023);
		                MTSHelper.showDialogError(this, errMegs);
	                    return false;
					}
				}			
                errMegs = Utils.checkCellAndFloorPrice(stockInfoModel,price,this.requestInfo.market);
				if(!errMegs.equals(""))
				{
					MTSHelper.showDialogError(this, errMegs);
					return false;
				}
				// A "U" stock with no floor and no ceiling must be priced between 1 and 1000.
				if (Utils.getMarket(this.requestInfo.market).equals("U")
						&& stockInfoModel.floorPrice == 0
						&& stockInfoModel.ceilingPrice == 0) {

					if (price > 1000) {
						errMegs = getString(R.string.ECI008);
		                MTSHelper.showDialogError(this, errMegs);
	                    return false;
					} else if (price < 1) {
						errMegs = getString(R.string.ECI009);
		                MTSHelper.showDialogError(this, errMegs);
	                    return false;
					}
				}

			}
			else if (orderType.equals("ATO")
					|| orderType.equals("ATC")
					|| orderType.equals("MP") || orderType.equals("MTL")
					|| orderType.equals("MAK") || orderType.equals("MOK")) 
			{

				// Market "N" rejects these types unless HNXChangeEnable is set, and market "U"
				// rejects them in every case. The remaining rules compare the index's market and
				// web-trading status codes for each type.
				if (!HNXChangeEnable
						&& Utils.getMarket(this.requestInfo.market).equals("N")) {
					errMegs = getString(R.string.ECI025);
	                MTSHelper.showDialogError(this, errMegs);
                    return false;
				}
				else if(Utils.getMarket(this.requestInfo.market).equals("U"))
				{
					errMegs = getString(R.string.ECI226);
	                MTSHelper.showDialogError(this, errMegs);
                    return false;
				}
				
				else if (orderType.equals("ATO")) {
					if (hoseMarketInfoModel.webTradingStatus.equals("O")
							&& hoseMarketInfoModel.marketStatus.equals("P")) {
						errMegs = getString(R.string.ECI028);
		                MTSHelper.showDialogError(this, errMegs);
	                    return false;
					} else if (!hoseMarketInfoModel.marketStatus.equals("P") && !hoseMarketInfoModel.marketStatus.equals("S") &&
							hoseMarketInfoModel.marketStatus.equals("K") &&
							!hoseMarketInfoModel.webTradingStatus.equals("N")
							&& allowNightOrder) {
						errMegs = getString(R.string.ECI026);
		                MTSHelper.showDialogError(this, errMegs);
	                    return false;
					}
				} else if (orderType.equals("ATC")) {
					if ((checkATC) && ((EnableOrderInBreakingTime == false && !hoseMarketInfoModel.marketStatus.equals("A")) || 
							((EnableOrderInBreakingTime == true &&  !hoseMarketInfoModel.webTradingStatus.equals("B")) && !hoseMarketInfoModel.marketStatus.equals("A")))  &&
							hoseMarketInfoModel.marketStatus.equals("K") &&
							!hoseMarketInfoModel.webTradingStatus.equals("N")
							&& allowNightOrder) {
						errMegs = getString(R.string.ECI027);
		                MTSHelper.showDialogError(this, errMegs);
	                    return false;
					}
				}else if (EnableMP && orderType.equals("MP"))
				{
					if(!hoseMarketInfoModel.webTradingStatus.equals("O") && !hoseMarketInfoModel.marketStatus.equals("O") &&
							hoseMarketInfoModel.marketStatus.equals("K") &&
							!hoseMarketInfoModel.webTradingStatus.equals("N")
							&& allowNightOrder) {
						errMegs = getString(R.string.ECI231);
		                MTSHelper.showDialogError(this, errMegs);
	                    return false;
					}
					else if( (!hoseMarketInfoModel.webTradingStatus.equals("S")) && (!hoseMarketInfoModel.webTradingStatus.equals("P")) && (!hoseMarketInfoModel.webTradingStatus.equals("O")) && (!hoseMarketInfoModel.webTradingStatus.equals("B")))
					{
						errMegs = getString(R.string.ECI231);
		                MTSHelper.showDialogError(this, errMegs);
	                    return false;
					} else if (!allowNightOrder &&
							(hoseMarketInfoModel.webTradingStatus.equals("S")
									|| hoseMarketInfoModel.webTradingStatus.equals("P"))) {
						errMegs = getString(R.string.ECI231);
		                MTSHelper.showDialogError(this, errMegs);
	                    return false;
					}
				}
				else if ( (EnableMP && orderType.equals("MTL"))
						|| (EnableMP && orderType.equals("MOK"))
						|| (EnableMP && orderType.equals("MAK")))
				{
					// MTL, MOK and MAK are checked against the "N" index status. Each type has its
					// own error message.
					if(!hnxMarketInfoModel.marketStatus.equals("O") && !hnxMarketInfoModel.marketStatus.equals("B")) 
					{
						if(orderType.equals("MTL"))
						{
							errMegs = getString(R.string.ECI414);
		                    MTSHelper.showDialogError(this, errMegs);
		                    return false;
						}
						if(orderType.equals("MOK"))
						{
							errMegs = getString(R.string.ECI412);
		                    MTSHelper.showDialogError(this, errMegs);
		                    return false;
						}
						if(orderType.equals("MAK"))
						{
							errMegs = getString(R.string.ECI413);
		                    MTSHelper.showDialogError(this, errMegs);
		                    return false;
						}
							
					}
				}
			}
		}

		return true;
	}
	
	private boolean checkValidationStepVolumn(long totalVol)
	{
		boolean check = false;
		// The market is interned, and a null market passes every lot check below.
		String mkt=stockInfoModel.market == null ? null : stockInfoModel.market.intern();
		// The step must be a whole number of lots for its market. A step of 0 passes, since 0 %
		// lot is 0.
		if(mkt == "O"&& totalVol % Enums.HOSEVolumeSub != 0)
		{
			MTSHelper.showDialogError(this,getString(R.string.ECI014).replace("{0}", (Enums.HOSEVolumeSub + "")));
		}
	    else if (mkt == "N" && totalVol % Enums.HNXVolumeSub != 0)
	    {
	    	MTSHelper.showDialogError(this, getString(R.string.ECI013).replace("{0}", (Enums.HNXVolumeSub + ""))); 
	    }
	    else if (mkt == "U" && totalVol % Enums.UPCOMVolumeSub != 0)
	    {
	    	MTSHelper.showDialogError(this, getString(R.string.ECI013).replace("{0}", (Enums.UPCOMVolumeSub + "")));
	    }
		else
		{
			check = true;
		}
		return check;
	}
	
	private boolean checkValidationTotalVolumn(long totalVol)
	{
		boolean check = false;
		String mkt=stockInfoModel.market == null ? null : stockInfoModel.market.intern();
		// Unlike the step, a total of zero is rejected before the lot check.
		if(totalVol == 0)
		{
			MTSHelper.showDialogError(this,R.string.ECI003);  
		}
		else if(mkt == "O"&& totalVol % Enums.HOSEVolumeSub != 0)
		{
			MTSHelper.showDialogError(this,getString(R.string.ECI014).replace("{0}", (Enums.HOSEVolumeSub + "")));
		}
	    else if (mkt == "N" && totalVol % Enums.HNXVolumeSub != 0)
	    {
	    	MTSHelper.showDialogError(this, getString(R.string.ECI013).replace("{0}", (Enums.HNXVolumeSub + ""))); 
	    }
	    else if (mkt == "U" && totalVol % Enums.UPCOMVolumeSub != 0)
	    {
	    	MTSHelper.showDialogError(this, getString(R.string.ECI013).replace("{0}", (Enums.UPCOMVolumeSub + "")));
	    }
		else
		{
			check = true;
		}
		return check;
	}
	
	private boolean validateMaxNumberOfOrder(int numberOfGroupOrder)
	{
		boolean validate = true;
		// This check reads only BuildConfig's limit, while helpStepPrice uses the API key first
		// when it is set.
		if(numberOfGroupOrder > BuildConfig.getInstance().numberMaxGroupOrder)
		{
			MTSHelper.showDialogError(this,getString(R.string.ECI404).replace("{0}", (BuildConfig.getInstance().numberMaxGroupOrder + "")));
			validate = false;
		}
		return validate;
	}

	private boolean validateSymbol() {
		boolean result = false;
		String symbol = etSymbol.getText().toString();
		if (symbol.length() != 0) {
			// The comparison is exact and case-sensitive, against the list returned for an empty
			// filter, and it stops at the first match.
			ArrayList<String> syms = StockDataManager.getInstance().getSymbols("");
			for (int i = 0; i < syms.size(); i++) {
				// Only a listed symbol equal to the entered text passes.
				if (syms.get(i).equals(symbol)) {
					result = true;
					break;
				}
			}
			// For an unknown symbol, ECI010 is shown with its two placeholders filled from the two
			// halves of a fixed time string split at the colon.
			if (!result) {
				String[] tmpArr = "08:30".split(":");
				MTSHelper.showDialogError(this, getString(R.string.ECI010).replace("{0}", tmpArr[0]).replace("{1}", tmpArr[1]));
			}
		} else {
			// An empty symbol field fails with ECI002.
			MTSHelper.showDialogError(this, R.string.ECI002);
		}
		return result;
	}

	private BigDecimal getPriceIncrease(String stockSymbol) {
		BigDecimal result;

		if (TextUtils.isEmpty(stockSymbol)) {
			result = new BigDecimal("0");
		} else {
			String marketCode = StockDataManager.getInstance().determineMarketCodeForSymbol(this.editingSymbol);
			if (TextUtils.isEmpty(marketCode)) {
				result = new BigDecimal("0");
			} else {
				if (!marketCode.equals("O")) {
					result = new BigDecimal("0.1");
				} else {
					double price = Double.parseDouble(Utils.convertToOriginalDecimal(valuePrice));
					if (price < 50)
						result = new BigDecimal("0.1");
					else if (price < 100)
						result = new BigDecimal("0.5");
					else
						result = new BigDecimal("1.0");
				}
			}
		}

		return result;
	}
}
