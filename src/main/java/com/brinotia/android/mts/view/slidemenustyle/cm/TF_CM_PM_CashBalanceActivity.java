/*
 * Shows the viewed account's cash balance in a list, with two headers labelled by a "T+n" offset.
 * loadCashBalance requests the balance from AccountManager through callBackRequest, and updateData
 * builds a CashBalanceAdapter from accType and curT. curT is 3 for account type 1 when
 * CashBalance_EnableT3 is set, otherwise 2, and each header tap steps it down. An option panel
 * slides up and down. Its buy button opens the buy/sell screen for result code 2, and RESULT_OK
 * from that screen closes this one too.
 */
package com.brinotia.android.mts.view.slidemenustyle.cm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.utils.BuildConfig;
import com.brinotia.android.mts.utils.Enums;
import com.brinotia.android.mts.view.slidemenustyle.MTSActivity;
import com.brinotia.android.mts.view.slidemenustyle.tf.TF_OE_BuySellActivity;

public class TF_CM_PM_CashBalanceActivity extends MTSActivity implements View.OnClickListener {
	private String accountNo;
	/**
	 * Both start at 0, so the headers read "T+0/" until a differing account type sets curT.
	 */
	private int accType, curT;
	private CashBalanceAdapter mAdapter;
	private Context mContext;
	private Button btnBackBalance, btnAction, btnBuySell, btnClose;
	private ListView listBalance;
	private TextView tvWaitingReceiveHeader, tvWaitingSendHeader;
	private Animation pickerMoveUpAnimation, pickerMoveDownAnimation;
	private RelativeLayout layoutOptionInfo;
	private boolean isOptionInfoShown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		mContext = this;
        setContentView(R.layout.tf_cm_pm_cashbalance_view_controller);

        // Finishes the screen held in that class's static field, if there is one, when this screen
        // opens.
        if (FO_CM_PM_GetPurcharsePowerActivity.activityTest != null) {
			FO_CM_PM_GetPurcharsePowerActivity.activityTest.finish();
		}

        initView();

		loadCashBalance();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		super.onActivityResult(requestCode, resultCode, intent);
		// Any returning result closes the option panel and resets the flag, so the next action tap
		// opens it again.
		if (layoutOptionInfo.getVisibility() != View.GONE) {
			layoutOptionInfo.setVisibility(View.GONE);
		}
		isOptionInfoShown = false;

		switch (requestCode) {
		// Code 2 is the buy/sell screen started from the option panel.
		case 2:
			if (resultCode == Activity.RESULT_OK) {
				this.finish();
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void reloadDataByAccountType() {

		accountNo = getCurrentAccountViewed();
		int accTypeTemp = accountType(accountNo);
		// curT is recalculated only when the type changes, but headers and balance always reload
		// here. onResumeInternal instead does nothing unless the type changed.
		if (accTypeTemp != accType) {
			accType = accTypeTemp;
			if (accType == 1
					&& BuildConfig.getInstance().CashBalance_EnableT3) {
				curT = 3;
			} else {
				curT = 2;
			}
		}

		loadTData();
		loadCashBalance();
	}

	@Override
	protected void onResumeInternal() {

		accountNo = getCurrentAccountViewed();
		int accTypeTemp = accountType(accountNo);
		if (accTypeTemp != accType) {
			accType = accTypeTemp;
			
			if (accType == 1
					&& BuildConfig.getInstance().CashBalance_EnableT3) {
				curT = 3;
			} else {
				curT = 2;
			}

			loadTData();
			loadCashBalance();
		}

	}

	private void initView() {
		pickerMoveUpAnimation = AnimationUtils.loadAnimation(this,
				R.anim.picker_move_up);
		pickerMoveDownAnimation = AnimationUtils.loadAnimation(this,
				R.anim.picker_move_down);

		btnBackBalance = (Button) findViewById(R.id.btn_back_balance);
		btnAction = (Button) findViewById(R.id.btn_balance_action);

		findViewById(R.id.layout_txtwtrHeader).setOnClickListener(this);
		listBalance = (ListView) findViewById(R.id.listBalanceView);
		listBalance.setDividerHeight(0);

		tvWaitingReceiveHeader = (TextView) findViewById(R.id.txtwtrHeader);
		tvWaitingSendHeader = (TextView) findViewById(R.id.txtwtsHeader);
		layoutOptionInfo = (RelativeLayout) findViewById(R.id.layout_cashbalance_option_info_controller);

		btnBuySell = (Button) findViewById(R.id.btn_buy_cashbalance_controller);
		btnBuySell.setText(getString(R.string.mts_buy));

		btnClose = (Button) findViewById(R.id.btn_cashbalance_close_night_controller);

		loadTData();
		listener();
	}

	/**
	 * Steps curT down and wraps below 0 to 3 when T3 is enabled, otherwise to 2. Example with T3
	 * enabled: 3, 2, 1, 0, 3. The wrap ignores the account type.
	 */
	private void onHeaderChangeClicked(){

		curT--;
		if (curT < 0) {
			if (BuildConfig.getInstance().CashBalance_EnableT3) {
				curT = 3;
			} else {
				curT = 2;
			}
		}

		loadTData();
	}
	
	/**
	 * Writes a "T+n/" prefix to both headers; curT 2 gives "T+2/" followed by each label. Before
	 * the first adapter exists, only the headers change.
	 */
	private void loadTData(){

		String strText;
		String tmpRes = "T+" + curT + "/";

		strText = tmpRes + getString(R.string.mts_portfolio_waiting_received);
		tvWaitingReceiveHeader.setText(strText);
		
		strText = tmpRes + getString(R.string.mts_portfolio_waiting_sent);
		tvWaitingSendHeader.setText(strText);
		
		if (mAdapter != null) {
			mAdapter.setCurType(curT);
			updateData();
		}
	}
	
	private void listener(){

		btnBackBalance.setOnClickListener(this);
		btnAction.setOnClickListener(this);
		btnClose.setOnClickListener(this);
		btnBuySell.setOnClickListener(this);
	}

	@Override
	protected void updateData() {

		// A new adapter is made on each call from the current accType and curT.
		mAdapter = new CashBalanceAdapter(accType, curT);
		listBalance.setAdapter(mAdapter);
	}

	private void loadCashBalance() {

		// The result comes back through callBackRequest.
		AccountManager.getInstance().FO_CM_PM_Get_CashBalance(
				getCurrentAccountViewed(), callBackRequest);
	}

	@Override
	public void onClickInternal(View view) {

		int id = view.getId();
		if (id == R.id.layout_txtwtrHeader) {

			onHeaderChangeClicked();

		} else if (id == R.id.btn_balance_action) {
			 // isOptionInfoShown mirrors whether the option panel is shown. Each tap toggles it.
			 if (!isOptionInfoShown ) {
				 layoutOptionInfo.setVisibility(View.VISIBLE);
				 layoutOptionInfo.startAnimation(pickerMoveUpAnimation);
				 isOptionInfoShown = true;
			}
			else {
				layoutOptionInfo.startAnimation(pickerMoveDownAnimation);
				layoutOptionInfo.setVisibility(View.GONE);
				isOptionInfoShown = false;
			}

		} else if (id == R.id.btn_back_balance) {

			finish();

		} else if (id == R.id.btn_cashbalance_close_night_controller) {
			// Closes the panel even if it is already hidden and resets the flag.
			layoutOptionInfo.startAnimation(pickerMoveDownAnimation);
			layoutOptionInfo.setVisibility(View.GONE);
			isOptionInfoShown = false;
		} else if (id == R.id.btn_buy_cashbalance_controller) {
			Intent intBuySellView = new Intent(mContext,
					TF_OE_BuySellActivity.class);
			// Request code 2 is what onActivityResult checks before closing this screen.
			intBuySellView.putExtra("OrderType", Enums.ORDER_TYPE_BUY);
			startActivityForResult(intBuySellView, 2);
		}
	}

}
