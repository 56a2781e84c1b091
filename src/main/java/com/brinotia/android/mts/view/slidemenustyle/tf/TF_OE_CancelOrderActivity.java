/*
 * Shows one order's details, taken from Intent extras (account, symbol, side, volume, price), and
 * cancels that order after a yes/no confirmation. The "activity" extra picks the path:
 * "Night_Order" sends a night-order cancel request and "Today_Order" sends a today-order cancel
 * request, both through TradingAPIClient with an empty PIN. Each API callback stores any error
 * text in responseMsg and posts a code to mHandler, which either shows a toast or closes this
 * screen and the matching detail screen. A static layout reference lets getEventBack make the
 * current screen's hidden area visible from other code.
 */
package com.brinotia.android.mts.view.slidemenustyle.tf;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.TradingAPIClient;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.data.StockDataManager;
import com.brinotia.android.mts.dto.stock.TF_OE_CancelOrderRequest;
import com.brinotia.android.mts.dto.trading.TF_COO_NO_CancelOrderRequest;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.slidemenustyle.MTSActivity;

public class TF_OE_CancelOrderActivity extends MTSActivity implements View.OnClickListener{

	private TextView 				txtAccount;
	private TextView 				txtSymbol;
	private TextView 				txtOrderType;
	private TextView 				txtVolume;
	private TextView 				txtPrice;
	private Button					btnBack;
	private Button					btnCancelOrder;
	/**
	 * Static, so it is shared by every instance: the most recently created screen sets it in
	 * initViews, and onDestroy clears it only if it still holds this screen's view.
	 */
	private static LinearLayout 	lnNeedToHide;
	private LinearLayout 			lnNeedToGetEvent;
	private LinearLayout 			layoutMain;
	private Intent					intent;
	private String 					accountNo;
	
	/**
	 * Written by the API callbacks just before they post MSG_TOAST, then read by mHandler when it
	 * shows the toast.
	 */
	private String 					responseMsg;
	/**
	 * Set from the "checkCancel" extra. When true, a successful night cancel closes only this
	 * screen and leaves the night-order detail screen open.
	 */
	private boolean 				checkCancel = false;
	private static final int        ERROR_DIALOG = 1;
	/**
	 * Shares the value 1 with ERROR_DIALOG without clashing: MSG_TOAST is read only by mHandler,
	 * and ERROR_DIALOG only by updateData.
	 */
	private final static int        MSG_TOAST			= 1;
	private static final int        SUCCESS_TODAY_ORDER = 0;
	private static final int        SUCCESS_NIGHT_ORDER = 2;
		
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == MSG_TOAST) {
				Toast.makeText(TF_OE_CancelOrderActivity.this, responseMsg, Toast.LENGTH_SHORT).show();
			} else if (msg.what == SUCCESS_NIGHT_ORDER) {
				if (!checkCancel 
						&& TF_OS_NightOrdersDetailActivity.actNightOrdersDetails!=null) {
					TF_OS_NightOrdersDetailActivity.actNightOrdersDetails.finish();
				} 
				finish();
			} else if (msg.what == SUCCESS_TODAY_ORDER) {
				if (TF_OS_TodayOrdersDetailActivity.actTodayOrderDetails!=null) {
					TF_OS_TodayOrdersDetailActivity.actTodayOrderDetails.finish();
				} 
				finish();
			}
			return false;
		}
	});
	/**
	 * Does nothing while no screen is alive, since lnNeedToHide is then null.
	 */
	public static void getEventBack() {
		if (lnNeedToHide != null) {
			lnNeedToHide.setVisibility(View.VISIBLE);	
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tf_oe_cancel_order_view_controller);
		intent = getIntent();
		initViews();
		hideKeyBoard();
	}

	@Override
	protected void onDestroy() {
		// Clears the static field only if it still points to this screen's layout, so a newer
		// screen's reference is not wiped when an older screen is destroyed.
		if (lnNeedToHide == findViewById(R.id.ln_need_to_hide_tf_oe_cancel_order)) {
			lnNeedToHide = null;
		}
		super.onDestroy();
	}
	
	@SuppressLint("DefaultLocale")
	private void initViews(){
		// Assigned every time, unlike the fields below, so the newest screen takes over the shared
		// static reference.
		lnNeedToHide = 			(LinearLayout) findViewById(R.id.ln_need_to_hide_tf_oe_cancel_order);
		// Each view is looked up and filled only while its field is null, so it is set up once per
		// instance.
		if(lnNeedToGetEvent == null){
			lnNeedToGetEvent = (LinearLayout) findViewById(R.id.ln_need_to_get_event_tf_oe_cancel_order);
		}
		if(layoutMain == null){
			layoutMain 	  = 		(LinearLayout) findViewById(R.id.cancel_view);
		}
		if(!checkCancel){
			checkCancel		= getIntent().getBooleanExtra("checkCancel",false);
		}
		if(txtAccount == null){
			txtAccount = 			(TextView) findViewById(R.id.txt_cancel_order_account);
			txtAccount.setText(intent.getStringExtra("accountNo"));
		}
		if(txtSymbol == null){
			txtSymbol  = 			(TextView) findViewById(R.id.txt_stock_symbol_order_account);
			txtSymbol.setText(intent.getStringExtra("symbol"));
		}	
		if(txtOrderType == null){	
			txtOrderType = 		 (TextView) findViewById(R.id.txt_order_type_order_account);
			txtOrderType.setText(Utils.formatSideString(intent.getStringExtra("side")));
			Utils.applySideColor(txtOrderType, Utils.formatSideString(intent.getStringExtra("side")));
		}
		if(txtVolume == null){
			txtVolume = 			 (TextView) findViewById(R.id.txt_volume_order_account);
			txtVolume.setText(intent.getStringExtra("volume"));
		}
		if(txtPrice == null){
			txtPrice = 				(TextView) findViewById(R.id.txt_price_order_account);
			String secSymbol = intent.getStringExtra("symbol");
			String conPrice = intent.getStringExtra("conPrice");
			String tmpMarketCode =  StockDataManager.getInstance().determineMarketCodeForSymbol(secSymbol);
			String s = "";
			// Limit orders show the raw "price" extra. Any other condition price is formatted by
			// Utils together with the market code derived from the symbol.
			if(Utils.isTypeOfLimitOrder(conPrice)){
				s = intent.getStringExtra("price");
			}else{
				s = Utils.formatStockConPrice(conPrice,tmpMarketCode);
			}
			txtPrice.setText(s);		
		}
		if(btnBack == null){
			btnBack = 				(Button) findViewById(R.id.btnCancelOrderBack);
			// A side of "B" after trimming gets the buy-style back button; every other side gets
			// the sell style.
			if (intent.getStringExtra("side").trim().equals("B")) {
				btnBack.setBackgroundResource(R.drawable.bg_back_buy_state);
			} else {
				btnBack.setBackgroundResource(R.drawable.bg_back_sell_state);
			}
		}
		if(btnCancelOrder == null){
			btnCancelOrder = 		(Button) findViewById(R.id.cancel_order);
		}
		// This extras value is the account sent with the cancel request; the same key also fills
		// the account label.
		Bundle bundle = intent.getExtras();
		if(bundle!=null) {
			accountNo= bundle.getString("accountNo");
		}
		listener();
	}
	
	private void hideKeyBoard(){
		// Depends on layoutMain for the window token, which is why onCreate calls initViews before
		// this method.
		InputMethodManager  imm = ( InputMethodManager ) MTSHelper.context.getSystemService(Context. INPUT_METHOD_SERVICE ) ;
		imm.hideSoftInputFromWindow(layoutMain.getWindowToken() ,InputMethodManager. RESULT_UNCHANGED_SHOWN ) ;
	}
	private void showDialog(){
		// The title follows the "activity" extra; any other value leaves the dialog without a
		// title. Choosing "No" only dismisses the dialog.
		AlertDialog.Builder alert = new AlertDialog.Builder(MTSHelper.context);
	    if(intent.getStringExtra("activity").equals("Night_Order")){
	    	alert.setTitle(getString(R.string.mts_trading_no_cancel));
	    }
	    else if(intent.getStringExtra("activity").equals("Today_Order")){
	    	alert.setTitle(getString(R.string.mts_trading_to_cancel));
	    }
	    alert.setMessage(getString(R.string.Order_Confirm_Cancel));
	    alert.setNegativeButton(R.string.mts_no, new DialogInterface.OnClickListener() {    
	        @Override
	        public void onClick(DialogInterface dialog, int whichButton) {
	            dialog.cancel();
	        }
	    });
	    alert.setPositiveButton(R.string.mts_yes, new DialogInterface.OnClickListener() {    
	        @Override
	        public void onClick(DialogInterface dialog, int whichButton) {
	        	// Starts the cancel request for both order kinds; loadDataNightOrder chooses the
	        	// request itself.
	        	loadDataNightOrder();
	        }
	    });
	    alert.show();
	}
	private void listener(){
		btnBack.setOnClickListener(this);
		btnCancelOrder.setOnClickListener(this);
		// Tapping this outer layout only hides the keyboard and shows the hidden area again, as
		// seen in onClickInternal.
		lnNeedToGetEvent.setOnClickListener(this);		
	}
	
	@Override
	public void onClickInternal(View v) {
		if(v.getId() == R.id.btnCancelOrderBack){
			hideKeyBoard();
			TF_OE_CancelOrderActivity.getEventBack();
			
			InputMethodManager  imm = ( InputMethodManager ) MTSHelper.context.getSystemService(Context. INPUT_METHOD_SERVICE ) ;
			// The back path switches to resize mode and hides the keyboard once more before
			// closing the screen.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			imm.hideSoftInputFromWindow(layoutMain.getWindowToken() ,InputMethodManager. RESULT_UNCHANGED_SHOWN ) ;
			finish();	
			
		}else if(v.getId() == R.id.cancel_order){
			hideKeyBoard();
			TF_OE_CancelOrderActivity.getEventBack();
			showDialog();
		}else if(v.getId() == R.id.ln_need_to_get_event_tf_oe_cancel_order){
			hideKeyBoard();
			TF_OE_CancelOrderActivity.getEventBack();		
		}
	}
	private void loadDataNightOrder(){
		// The waiting dialog is shown before the request is chosen and sent.
		MTSHelper.showWaitingDialog();
		if(intent.getStringExtra("activity").equals("Night_Order")){
			cancelNightOrder(accountNo, intent.getStringExtra("id"), "");
		}
		else if(intent.getStringExtra("activity").equals("Today_Order")){
			cancelTodayOrder(accountNo, intent.getStringExtra("id"), "");
		}
	}
	
	/**
	 * The customer id comes from the logged-in user. Callers pass an empty orderPin.
	 */
	private void cancelTodayOrder(String accountNo, String id, String orderPin){
		
		TF_OE_CancelOrderRequest req = new TF_OE_CancelOrderRequest();
		req.customerId = AccountManager.getInstance().getLoggedUserName();
		req.accountNo = accountNo;
		req.id = id;
		req.orderPin = orderPin;
		TradingAPIClient.getInstance().TF_OE_CancelTodayOrderRequest(req, new APICallBack() {
			
			@Override
			public void onSuccess(APIResponse response) {
				
				// The callback does no UI work itself. It hands the result to mHandler, which
				// shows the toast or closes the screens.
				if(response.hasError()){
					// Maps the server's retCode to a readable message, which the toast then shows.
					responseMsg = MTSHelper.getErrorStringByCode(response.retCode);
					mHandler.sendEmptyMessage(MSG_TOAST);
				}
				else {
					mHandler.sendEmptyMessage(SUCCESS_TODAY_ORDER);
				}
			}
			
			@Override
			public void onFailed(Throwable t) {
				// Any transport failure shows the same generic message, whatever the Throwable is.
				responseMsg = getString(R.string.ECI063);
				mHandler.sendEmptyMessage(MSG_TOAST);
			}
		});
	}
	
	/**
	 * Matches cancelTodayOrder except for the request type, the API method and the success code,
	 * SUCCESS_NIGHT_ORDER.
	 */
	private void cancelNightOrder(String accountNo, String refOrderId, String orderPin){
		TF_COO_NO_CancelOrderRequest req = new TF_COO_NO_CancelOrderRequest();
		req.customerId = AccountManager.getInstance().getLoggedUserName();
		req.accountNo = accountNo;
		req.id = refOrderId;
		req.orderPin = orderPin;
		
		TradingAPIClient.getInstance().TF_COO_NO_CancelNightOrder(req, new APICallBack() {
			
			@Override
			public void onSuccess(APIResponse response) {
				if(response.hasError()){
					responseMsg = MTSHelper.getErrorStringByCode(response.retCode);
					mHandler.sendEmptyMessage(MSG_TOAST);
				}
				else{
					mHandler.sendEmptyMessage(SUCCESS_NIGHT_ORDER);
				}
			}
			
			@Override
			public void onFailed(Throwable t) {
				responseMsg = getString(R.string.ECI063);
				mHandler.sendEmptyMessage(MSG_TOAST);
			}
		});
	}
	
	@Override
	protected void updateData(int key) {
		// The waiting status is hidden for every key. Only ERROR_DIALOG also shows an error
		// dialog, and that dialog has an empty title and message.
		MTSHelper.hideWaitingStatus();
		switch (key) {		
		case ERROR_DIALOG:{
			Utils.showErrorDialog("", "");
			break;
		}
		}
	}
}
