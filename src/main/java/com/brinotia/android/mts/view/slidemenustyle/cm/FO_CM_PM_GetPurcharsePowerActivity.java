/*
 * Shows purchasing power for the account being viewed as pages in a swipeable pager, with a
 * slide-up panel whose buy button opens the order screen. Account info is requested through
 * AccountAPIClient, and its callback stores either an error text in msgResponse or the result list
 * in data. It then posts a message to mHandler, which shows the error dialog or rebuilds the pager
 * adapter. accType caches the type of the account last loaded, so a resume reloads only when that
 * type changes; an account of type 1 is sent to the cash balance screen instead of being loaded
 * here.
 */
package com.brinotia.android.mts.view.slidemenustyle.cm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.AccountAPIClient;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.dto.account.TF_AM_AI_CustomerInfoRequest;
import com.brinotia.android.mts.dto.account.TF_CM_PM_GetPurchasePowerDTO;
import com.brinotia.android.mts.dto.account.TF_CM_PM_GetPurchasePowerResponse;
import com.brinotia.android.mts.utils.Enums;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.MTSDialog;
import com.brinotia.android.mts.view.slidemenustyle.MTSActivity;
import com.brinotia.android.mts.view.slidemenustyle.tf.TF_OE_BuySellActivity;
import com.viewpagerindicator.LinePageIndicator;

import java.util.ArrayList;

public class FO_CM_PM_GetPurcharsePowerActivity extends MTSActivity implements View.OnClickListener{
	private Button btnBackBalance, btnBalanceAction, btnBuy, btnCloseLayoutAction;
	private RelativeLayout layoutPPowerAction;
	private ViewPager viewPager;
	private LinePageIndicator viewpagerIndicator;
	private FO_CM_PM_GetPurcharsePowerAdapter mAdapter;
	private String msgResponse;
	private Animation pickerMoveUpAnimation, pickerMoveDownAnimation;
	private ArrayList<TF_CM_PM_GetPurchasePowerDTO > data;
	private int accType;
	public static Activity activityTest;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fo_cm_pm_get_purcharse_power);
        activityTest = this;
        // -1 marks that nothing is loaded yet, so the first onResumeInternal finds the type
        // changed and loads, unless accountType itself returns -1.
        accType = -1;
		initView();
	}

	@Override
	protected void onDestroy() {
		// The static handle is cleared only if it still refers to this instance, so destroying an
		// older instance after a newer one was created leaves the newer handle intact.
		if (activityTest == this) {
			activityTest = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Any return from another screen closes the action panel first, so it is not left open
		// over the pages.
		if(layoutPPowerAction.getVisibility()!=View.GONE){
			layoutPPowerAction.setVisibility(View.GONE);
		}
		
		switch(requestCode){
		// Request code 2 is the buy screen opened from btnBuy. A RESULT_OK from it closes this
		// screen as well, while any other result keeps it open.
		case 2:
			if(resultCode==RESULT_OK){
				finish();
			}
			break;
		}
	}
	
	@Override
	protected void hideCommonChangeAccountPopup() {
		super.hideCommonChangeAccountPopup();
		// An account of type 1 is refused here: the view rolls back to the account shown before
		// and an error dialog explains why. Any other type reloads the purchasing power.
		if (accountType(getCurrentAccountViewed())  == 1) {
			rollBackToPreviousAccount();
			MTSDialog dialog = new MTSDialog(this);
			dialog.showDialog1Button(getString(R.string.dialog_title_ok), getString(R.string.ECI417), getString(R.string.ok));
		} else {
			loadAccountInfo();
		}
	}
	
	@Override
	protected void onResumeInternal() {
		String accountNo = getCurrentAccountViewed();
		int accTypeTemp = accountType(accountNo);
		// Work is done only when the type differs from the cached one. For type 1 the cache is not
		// updated, so each later pass that still sees type 1 opens the cash balance screen again.
		// For other types the cache is updated before loading.
		if(accTypeTemp!=accType){
			if ( accTypeTemp == 1){
				Intent cashBalanceIntent = new Intent(MTSHelper.context,TF_CM_PM_CashBalanceActivity.class);
				MTSHelper.startActivity("TF_CM_PM_CashBalance_ViewControllerActivity",cashBalanceIntent);
			}
			else{
				accType = accTypeTemp;
				loadAccountInfo();
			}
		}
	}
	
	private void initView() {
		pickerMoveUpAnimation = AnimationUtils.loadAnimation(this, R.anim.picker_move_up);
		pickerMoveDownAnimation = AnimationUtils.loadAnimation(this, R.anim.picker_move_down);
		viewPager = (ViewPager) findViewById(R.id.view_pager_fo_cm_pm_get_purcharse_power);
		viewpagerIndicator = (LinePageIndicator) findViewById(R.id.indicator_fo_cm_pm_get_purcharse_power);
		btnBackBalance = (Button) findViewById(R.id.btn_back_balance);
		btnBalanceAction = (Button) findViewById(R.id.btn_balance_action);
		layoutPPowerAction = (RelativeLayout) findViewById(R.id.layout_p_power_action);
		btnBuy = (Button) findViewById(R.id.btn_buy_p_power);
		btnCloseLayoutAction = (Button) findViewById(R.id.btn_close_layout_p_power_action);
		findViewById(R.id.layoutAccountNavigation).setOnClickListener(this);;
		listener();
		
	}
	
	private void listener(){
		btnBackBalance.setOnClickListener(this);
		btnBalanceAction.setOnClickListener(this);
		btnBuy.setOnClickListener(this);
		btnCloseLayoutAction.setOnClickListener(this);
	}
	
	/**
	 * Builds the adapter anew from the data of each answer.
	 */
	protected void initViewPager(){
		mAdapter = new FO_CM_PM_GetPurcharsePowerAdapter(this, data);
		viewPager.setAdapter( mAdapter );
		viewpagerIndicator.setViewPager(viewPager);
	}
	
	private void loadAccountInfo() {
		TF_AM_AI_CustomerInfoRequest paras = new TF_AM_AI_CustomerInfoRequest();
		paras.customerId = AccountManager.getInstance().getLoggedUserName();
		paras.accountNo = getCurrentAccountViewed();
		// Both callback paths only set a field and post a message, which leaves the dialog and the
		// adapter work to mHandler.
		APICallBack listener = new APICallBack() {
			
			@Override
			public void onSuccess(APIResponse response) {
				if (response.hasError()){
					msgResponse = response.getErrorString();
					mHandler.sendEmptyMessage(MSG_TOAST);
				} else {
					// The whole list is replaced, not merged, and initViewPager then builds a
					// fresh adapter over it.
					data = 	((TF_CM_PM_GetPurchasePowerResponse)response).result;
					mHandler.sendEmptyMessage(UPDATE_DATA);
				}
			}
			
			@Override
			public void onFailed(Throwable t) {
				msgResponse = getString(R.string.ECI063);
				mHandler.sendEmptyMessage(MSG_TOAST);
			}
		};
		AccountAPIClient.getInstance().FO_CM_PM_GetPurchasePower(paras, listener);
	}
	
	private static final int MSG_TOAST = 0;
	private static final int UPDATE_DATA = 1;
	
	/**
	 * A Handler built without a Looper is bound to the looper of the thread that creates it, so
	 * messages posted from the API callback are handled on that thread.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Messages that arrive after finish() are dropped, so no dialog or adapter is set on a
			// closing screen. Returning false lets Handler fall through to its own handleMessage.
			if (isFinishing() == false){
				if (msg.what == MSG_TOAST)
					showDialog(getString(R.string.dialog_title_error), msgResponse, getString(R.string.ok), null);
				else if(msg.what == UPDATE_DATA){
					initViewPager();
				}
			}
			return false;
		}
	});

	@Override
	public void onClickInternal(View v) {
		int id = v.getId();
		if (id == R.id.btn_back_balance) {
			finish();
		} else if (id == R.id.btn_balance_action) {
			// Showing sets VISIBLE before starting the move-up animation, so the animation plays
			// on a visible view. Hiding starts the move-down animation and then sets GONE.
			if (layoutPPowerAction.getVisibility() == View.GONE) {
				layoutPPowerAction.setVisibility(View.VISIBLE);
				layoutPPowerAction.startAnimation(pickerMoveUpAnimation);
			} else {
				layoutPPowerAction.startAnimation(pickerMoveDownAnimation);
				layoutPPowerAction.setVisibility(View.GONE);
			}
		} else if (id == R.id.btn_close_layout_p_power_action) {
			layoutPPowerAction.startAnimation(pickerMoveDownAnimation);
			layoutPPowerAction.setVisibility(View.GONE);
		} else if (id == R.id.btn_buy_p_power) {
			//go to trading
			Intent intBuySellView = new Intent(MTSHelper.context, TF_OE_BuySellActivity.class);
			intBuySellView.putExtra("OrderType", Enums.ORDER_TYPE_BUY);
			// Request code 2 lets onActivityResult close this screen when the order screen returns
			// RESULT_OK.
			startActivityForResult(intBuySellView, 2);
		}
		
	}
}
