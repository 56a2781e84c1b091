/*
 * Shows the details of one night order whose fields arrive as intent extras, and offers actions on
 * that order. onCreate calls initView, which reads the extras, binds the views, fills the text
 * fields, registers this activity as the click listener and then sets the buy/sell styling and
 * which buttons are enabled. onClickInternal dispatches by view id: it closes the screen, toggles
 * the option panel, opens the stock detail, starts the cancel or edit flow, or starts a new order
 * on the same side. A public static field holds the live instance until it is destroyed.
 */
package com.brinotia.android.mts.view.slidemenustyle.tf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.data.StockDataManager;
import com.brinotia.android.mts.utils.AppConfig;
import com.brinotia.android.mts.utils.Enums;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.slidemenustyle.MTSActivity;
import com.brinotia.android.mts.view.slidemenustyle.MTSMainActivity;
import com.brinotia.android.mts.view.slidemenustyle.stock.StockDetailFragment;

public class TF_OS_NightOrdersDetailActivity extends MTSActivity implements View.OnClickListener{
	/**
	 * Set in onCreate and cleared in onDestroy, so other code can reach the visible instance while
	 * it exists.
	 */
	public static Activity actNightOrdersDetails;
	private Button btnBack, btn_option_info,btnClose, btnShowInformation,btnEdit,btnCancelInDetail,btnCancel,btnBuySell,btnBuySellInDetail;
	private TextView textTitle,textAccount,textOrderNo,txtStatus,txtVolume, txtPrice,txtOrderTime,txtSendTime,txtCancelTime,txtChancel;
	/**
	 * index is a zero-based position and is shown plus one; orderId is sent as a string to the
	 * cancel and edit screens.
	 */
	private int index,orderStatus,cancelStatus,ordRejReason, orderId;
	private RelativeLayout layoutOptionInfo;
	private String account,orderTime,sentTime,cancelledTime,orderSource,canCancel, canEdit;
	/**
	 * isOptionInfoShown tracks whether the option panel is shown. flagCheckCancel's initial true is
	 * replaced in setBackground.
	 */
	private Boolean isOptionInfoShown =false, flagCheckCancel =true;;
	private String secSymbol, conPrice, side;
	private Double price;
	private Long volume;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tf_os_night_orders_detail_controller);
		actNightOrdersDetails = this;
		initView();
	}

	@Override
	protected void onDestroy() {
		// Clears the static only if it still points here, so a newer instance that has replaced it
		// keeps its reference.
		if (actNightOrdersDetails == this) {
			actNightOrdersDetails = null;
		}
		super.onDestroy();
	}

	
	/**
	 * Field-filling runs first because setData, listener and setBackground read those fields, and
	 * every view must be bound before they run. The null checks make any repeat call reuse views
	 * already found.
	 */
	private void initView() {
		loadData();
		if (textTitle == null) {
			textTitle = (TextView) findViewById(R.id.tf_os_night_detail_symbol_controller);
		}
		if (textOrderNo == null) {
			textOrderNo = (TextView) findViewById(R.id.tf_os_text_orders_no_controller );
		}
	    if (textAccount == null) {
	    	textAccount = (TextView) findViewById(R.id.tf_os_night_detail_account_controller);
	    }
    	if (txtStatus == null) {
    		txtStatus = (TextView) findViewById(R.id.txt_status_night_detail_controller);
    	}
    	if (txtVolume == null) {
    		txtVolume = (TextView) findViewById(R.id.txt_volume_night_detail_orders_time_controller);
    	}
    	if (txtPrice == null) {
    		txtPrice = (TextView) findViewById(R.id.txt_price_night_detail_match_time_controller);
    	}
    	if (txtOrderTime == null) {
    		txtOrderTime = (TextView) findViewById(R.id.txt_orders_time_night_detail_matched_vol_controller);
    	}
    	
    	if (txtSendTime == null) {
    		txtSendTime = (TextView) findViewById(R.id.txt_send_time_night_detail_matched_price_controller);
    	}
    	
    	if (txtCancelTime == null) {
    		txtCancelTime = (TextView) findViewById(R.id.txt_cancel_time_night_detail_cancel_time_controller);
    	}
    	if (txtChancel == null) {
    		txtChancel = (TextView) findViewById(R.id.txt_chanel_night_detail_cancel_vol_controller);
    	}
		if (btnBack == null) {
			btnBack = (Button) findViewById(R.id.btnNightDetailBackTrading);
		}
		if (btn_option_info == null) {
			btn_option_info = (Button) findViewById(R.id.btn_night_detail_option_info_controller);
		}
		if (layoutOptionInfo == null) {
			layoutOptionInfo = (RelativeLayout) findViewById(R.id.layout_night_detail_option_info_controller);
		}
		if (btnClose== null) {
			btnClose = (Button) findViewById(R.id.btn_night_close_night_controller);
		}
		if (btnShowInformation== null) {
			btnShowInformation = (Button) findViewById(R.id.btn_show_information_night_controller);
		}
		
		if (btnEdit == null) {
			btnEdit = (Button)findViewById(R.id.btn_edit_detail_night_controller);
		}
		if (btnCancel== null ) {
			btnCancel = (Button)findViewById(R.id.btn_cancel_night_controller);
		}
		if (btnCancelInDetail == null) {
			btnCancelInDetail = (Button)findViewById(R.id.btn_cancel_detail_night_controller);
		}
		
		if (btnBuySell == null) {
			btnBuySell = (Button) findViewById(R.id.btn_night_detail_buy_controller);
		}
		if (btnBuySellInDetail== null) {
			btnBuySellInDetail = (Button) findViewById(R.id.btn_night_detail_detail_buy_controller);
		}
		setData();
		listener();
		setBackground();
	}

	
	/**
	 * Bundle getters return defaults for missing keys, so price and volume fall back to 0 and
	 * strings to null. A null bundle leaves every field at its default.
	 */
	private void loadData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			index = bundle.getInt("index");
			account =bundle.getString("account");
			orderStatus = bundle.getInt("orderStatus");
			cancelStatus = bundle.getInt("cancelStatus");
			ordRejReason = bundle.getInt("ordRejReason");
			sentTime = bundle.getString("sentTime");
			orderTime = bundle.getString("orderTime");
			side = bundle.getString("side");
			cancelledTime =	bundle.getString("cancelledTime");
			orderSource =  bundle.getString("orderSource");
			secSymbol = bundle.getString("secSymbol");
			conPrice = bundle.getString("conPrice");	
			price = bundle.getDouble("price"); 
			volume = bundle.getLong("volume");
			orderId = bundle.getInt("id");
			canCancel = bundle.getString("canCancel");
			canEdit = bundle.getString("canEdit");
		}
	}
	
	private void setData() {
		// Turns the zero-based index into a one-based order number, so index 0 shows as "1".
		textOrderNo.setText(String.valueOf(index + 1));
		textAccount.setText(String.valueOf(account));
		// The executed volume is read straight from the intent with a default of 0 rather than
		// being stored in a field. Together with the order and cancel status, it selects the
		// status text.
		String status = Utils.getNightOrderStatus(orderStatus, getIntent().getIntExtra("executedVol", 0), cancelStatus);
		txtStatus.setText(status);
		txtVolume.setText(Utils.formatStockVolume((long)volume));
		
		// The market code is used only when the order is not a limit order, to format the
		// conditional price text.
		String tmpMarketCode = StockDataManager.getInstance().determineMarketCodeForSymbol(secSymbol);
		String tmpPriceText;
		// Limit orders show the numeric price. Other orders show conPrice formatted for the
		// symbol's market.
		if (Utils.isTypeOfLimitOrder(conPrice)) {
			tmpPriceText = Utils.formatStockPrice(price);
		} else {
			tmpPriceText = Utils.formatStockConPrice(conPrice, tmpMarketCode);
		}
		txtPrice.setText(tmpPriceText);
		// Each of the three time fields shows "-" when empty. Otherwise it is reparsed from its
		// detected input format into day-first output when the language id is 1, and month-first
		// output for any other id.
		if (MTSHelper.isEmptyTime(orderTime)) {
			txtOrderTime.setText("-");
		} else {
			if (AppConfig.getInstance().getLangId() == 1) {
				txtOrderTime.setText(MTSHelper.parseDate(orderTime,MTSHelper.getInputTimeFormat(orderTime), "dd/MM/yyyy HH:mm:ss"));
			} else {
				txtOrderTime.setText(MTSHelper.parseDate(orderTime,MTSHelper.getInputTimeFormat(orderTime), "MM/dd/yyyy HH:mm:ss"));
			}
		}
		if (MTSHelper.isEmptyTime(sentTime)) {
			txtSendTime.setText("-");
		} else {
			if (AppConfig.getInstance().getLangId() == 1) {
				txtSendTime.setText(MTSHelper.parseDate(sentTime,MTSHelper.getInputTimeFormat(sentTime), "dd/MM/yyyy HH:mm:ss"));
			} else {
				txtSendTime.setText(MTSHelper.parseDate(sentTime,MTSHelper.getInputTimeFormat(sentTime), "MM/dd/yyyy HH:mm:ss"));
			}
		}
		
		if (MTSHelper.isEmptyTime(cancelledTime)) {
			txtCancelTime.setText("-");
		} else {
			if (AppConfig.getInstance().getLangId() == 1) {
				txtCancelTime.setText(MTSHelper.parseDate(cancelledTime,MTSHelper.getInputTimeFormat(cancelledTime), "dd/MM/yyyy HH:mm:ss"));
			} else {
				txtCancelTime.setText(MTSHelper.parseDate(cancelledTime,MTSHelper.getInputTimeFormat(cancelledTime), "MM/dd/yyyy HH:mm:ss"));
			}
		}
		txtChancel.setText(Utils.getOrderChannel(orderSource));
		
		// Only colours the title by side here; setBackground, which runs later, sets the title
		// text itself.
		Utils.applySideColor(textTitle, Utils.formatSideString(side).trim());
	}


	
	private void listener() {
		btnBack.setOnClickListener(this);
		btn_option_info.setOnClickListener(this);
		btnClose.setOnClickListener(this);
		btnShowInformation.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		btnEdit.setOnClickListener(this);
		btnBuySell.setOnClickListener(this);
		btnBuySellInDetail.setOnClickListener(this);
		btnCancelInDetail.setOnClickListener(this);
	}
	
	
	private void setBackground() {
		// Only "B" counts as buy, and any other value gets the sell styling. side must not be null
		// here, or equals throws.
		if (side.equals("B")) {
			btnBuySell.setBackgroundResource(R.drawable.button_green_state);
			btnBuySell.setText(getString(R.string.mts_trading_order_buy_plus));
			textTitle.setText(getString(R.string.mts_trading_order_buy) + " " + secSymbol);
			
			btnBuySellInDetail.setBackgroundResource(R.drawable.button_green_state);
			btnBuySellInDetail.setText(getString(R.string.mts_trading_order_buy_plus));
		} else {
			btnBuySell.setBackgroundResource(R.drawable.button_red_state);
			btnBuySell.setText(getString(R.string.mts_trading_order_sell_plus));
			textTitle.setText(getString(R.string.mts_trading_order_sell) + " " + secSymbol);
			
			btnBuySellInDetail.setBackgroundResource(R.drawable.button_red_state);
			btnBuySellInDetail.setText(getString(R.string.mts_trading_order_sell_plus));
		}
		// Both cancel buttons and flagCheckCancel follow canCancel being exactly "1", so canCancel
		// must be non-null. canEdit is compared the other way round, so a null canEdit just
		// disables editing.
		btnCancel.setEnabled(canCancel.equals("1"));
		btnCancelInDetail.setEnabled(canCancel.equals("1"));
		flagCheckCancel = canCancel.equals("1");
		btnEdit.setEnabled("1".equals(canEdit));
	}

	
	@Override
	public void onClickInternal(View v) {
		// R.id values of a library module are not constants, so no switch here
		int id = v.getId();
		if (id == R.id.btnNightDetailBackTrading) {
			finish();
		} else if (id == R.id.btn_night_detail_option_info_controller) {
			// Each tap toggles the option panel and flips isOptionInfoShown to match.
			if (!isOptionInfoShown) {
				layoutOptionInfo.setVisibility(View.VISIBLE);
				isOptionInfoShown = true;
			} else {
				layoutOptionInfo.setVisibility(View.GONE);
				isOptionInfoShown = false;
			}
		} else if (id == R.id.btn_night_close_night_controller) {
			// Hides the panel without resetting isOptionInfoShown, so the next tap on the option
			// button may only set GONE again before the panel reappears.
			layoutOptionInfo.setVisibility(View.GONE);
		} else if (id == R.id.btn_show_information_night_controller) {
			// Registers the stock detail for the order's symbol with MTSMainActivity and then
			// closes this screen.
			StockDetailFragment fragment = new StockDetailFragment();
			fragment.setExtras(secSymbol, -1);
			MTSMainActivity.registerFragmentOnResume(fragment);
			finish();
		} else if (id == R.id.btn_cancel_night_controller
				|| id == R.id.btn_cancel_detail_night_controller) {
			// Proceeds only when canCancel was "1", a second gate on top of the disabled buttons.
			// The cancel screen gets a display-formatted price and volume, while the edit flow
			// gets raw values.
			if (flagCheckCancel) {
				Intent intStockView = new Intent(MTSHelper.context,TF_OE_CancelOrderActivity.class);
				intStockView.putExtra("accountNo", account);
				intStockView.putExtra("checkCancel", false);
				intStockView.putExtra("symbol", secSymbol);
				intStockView.putExtra("conPrice", conPrice);
				intStockView.putExtra("price", Utils.formatStockPrice((double)price));
				intStockView.putExtra("volume", Utils.formatStockVolume((long)volume));
				intStockView.putExtra("side", side);
				intStockView.putExtra("id", String.valueOf(orderId));
				intStockView.putExtra("activity", "Night_Order");
				MTSHelper.startActivity("TF_OE_CancelOrderViewControllerActivity", intStockView);
			}
		} else if (id == R.id.btn_edit_detail_night_controller) {
			// Opens the order screen in editing mode for this order and waits for a result under
			// request code 1.
			Intent intent = MTSHelper.createIntent(TF_OE_BuySellActivity.class);
			intent.putExtra("OrderRequestIsEditing", true);
			intent.putExtra("OrderRequestSecAccount", account);
			intent.putExtra("OrderRequestSecOrderNo", String.valueOf(orderId));
			intent.putExtra("OrderRequestVolume", String.valueOf(volume));
			// Multiplying and dividing by 100 leaves the value as it was before the float cast.
			// For example, a price of 12.5 is sent as "12.5".
			float rawFloat = (float)(price * 100.0 / 100.0);
			intent.putExtra("OrderRequestPrice", String.valueOf(rawFloat));
			
			intent.putExtra("OrderRequestSecSymbol", secSymbol);
			// Sends 0 for buy and 1 for any other side, as numeric literals, whereas showNewOrder
			// uses the Enums constants.
			intent.putExtra("OrderType", !"B".equals(side) ? 1 : 0);
			
			startActivityForResult(intent, 1);
		} else if (id == R.id.btn_night_detail_buy_controller
				|| id == R.id.btn_night_detail_detail_buy_controller) {
			showNewOrder();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {		
		// Any result from the edit screen, whatever its result code, closes this detail screen.
		if (requestCode == 1) {
			this.finish();
		}
	}
	/**
	 * Prefills a new order with this order's side, price, volume, symbol and conditional price,
	 * and leaves this screen open. The price is sent as the Double's own string form, for example
	 * "12.5" for 12.5.
	 */
	private void showNewOrder() {
		Intent intBuySellView = new Intent(MTSHelper.context,TF_OE_BuySellActivity.class);
		if (side.equals("B")) {
			intBuySellView.putExtra("OrderType", Enums.ORDER_TYPE_BUY);
		} else {
			intBuySellView.putExtra("OrderType", Enums.ORDER_TYPE_SELL);
		}
		intBuySellView.putExtra("OrderRequestPrice", String.valueOf(price));
		intBuySellView.putExtra("OrderRequestVolume", String.valueOf(volume));
		intBuySellView.putExtra("OrderRequestSecSymbol", secSymbol);
		intBuySellView.putExtra("OrderRequestConprice", conPrice);
		MTSHelper.startActivity("TF_OE_BuySellActivity",intBuySellView);
	    
	}
}
