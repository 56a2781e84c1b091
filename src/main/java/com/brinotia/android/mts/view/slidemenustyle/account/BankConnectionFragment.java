/*
 * Shows the customer's bank connection details: whether an alternate account is linked, the bank
 * account number and the auto-transfer flag. Each onResume asks AccountManager for customer info
 * with this fragment's callback key. updateData then reads the cached result and fills the three
 * text views. The action image opens the change activity and passes the current auto-transfer
 * flag; it is hidden for broker accounts or when the data cannot be shown.
 */
package com.brinotia.android.mts.view.slidemenustyle.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.dto.account.TF_AM_AI_CustomerInfoDTO;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.MTSFragment;

public class BankConnectionFragment extends MTSFragment {
	private View view;
	private TextView tvAccountConnection;
	private TextView tvBankNo;
	private TextView tvAutoTransfer;
	private ImageView ivAutoTransferAction;
	TF_AM_AI_CustomerInfoDTO customerInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.mts_slidemenu_bank_connection_layout,
				container, false);
		initView();
		
		setUsingBackButton(true);
		
		return view;
	}
	
	private void initView() {
		tvAccountConnection = (TextView) view.findViewById(R.id.bank_connection_accountConnection);
		tvBankNo = (TextView) view.findViewById(R.id.bank_connection_bankNo);
		tvAutoTransfer = (TextView) view.findViewById(R.id.bank_connection_autoTransfer);
		ivAutoTransferAction = (ImageView) view.findViewById(R.id.bank_connection_autoTransferAction);
		ivAutoTransferAction.setOnClickListener(this);
		
		// Broker accounts lose the change action, so they can only view the setting.
		if(AccountManager.getInstance().getIsBrokerAccount())
			ivAutoTransferAction.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, so coming back from the change screen asks for fresh values.
		loadData();
	}
	
	private void loadData() {
		AccountManager.getInstance().getCustomerInfo(callBackRequest.key());
	}

	@Override
	protected void updateData(int key) {
		customerInfo = AccountManager.getInstance().getCustomerInfo();
		// A null customerInfo, or a null alternateAcct or autotrf field, throws inside this block;
		// the catch hides the change action and shows a fixed message, and any views set before
		// the throw keep their new text.
		try {
			if(customerInfo.alternateAcct.equals("Y"))
				tvAccountConnection.setText(getString(R.string.mts_yes));
			else
				tvAccountConnection.setText(getString(R.string.mts_no));
		
			tvBankNo.setText(customerInfo.bankAcctNo);
		
			if(customerInfo.autotrf.equals("Y"))
				tvAutoTransfer.setText(getString(R.string.mts_yes));
			else
				tvAutoTransfer.setText(getString(R.string.mts_no));
		} catch (Exception e) {
			ivAutoTransferAction.setVisibility(View.GONE);
			MTSHelper.showMessage("Bank Connection has error");
		}
	}

	@Override
	public int getUniqueId() {
		return 92;
	}

	@Override
	protected void onClickInternal(View v) {
		int id = v.getId();
		if(id == ivAutoTransferAction.getId()) {
			Intent intent = new Intent(MTSHelper.context, BankConnectionChangeAutoTransferActivity.class);
			// If the data has not arrived yet, no extra is added and the change screen leaves its
			// old-value text unset.
			if (customerInfo != null) {
				intent.putExtra("autotrf", customerInfo.autotrf);
			}
			MTSHelper.startActivity("BankConnectionChangeAutoTransferActivity", intent);
		}
	}
}
