/*
 * Lets the user change the auto-transfer setting of the linked bank account and send the change to
 * the server. initview binds the views and shows the current value passed in the "autotrf" extra.
 * It then fills a two-item Yes/No gallery and wires the listeners. The arrow images step the
 * gallery, Cancel closes the screen, and Accept builds a request whose content is "Y" or "N" from
 * the gallery position, together with the PIN typed into the inherited txtPinCode field. The
 * server's answer is only shown as a message, and the screen stays open after it.
 */
package com.brinotia.android.mts.view.slidemenustyle.account;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.AccountAPIClient;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.dto.account.FO_AM_CAI_NewRequest;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.slidemenustyle.MTSActivity;
import com.brinotia.android.mts.view.slidemenustyle.tf.TF_OE_BuySellAdapter;

import java.util.ArrayList;

public class BankConnectionChangeAutoTransferActivity extends MTSActivity {
	private TextView tvChangeOld;
	private ImageView ibChangeYesNoLeft;
	private ImageView ibChangeYesNoRight;
	private Gallery galleryYesNo;
	private Button btnAccept;
	private Button btnCancel;
	
	ArrayList<String> lstOption;
	TF_OE_BuySellAdapter adapterOption;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mts_slidemenu_bank_connection_change_auto_transfer_money);
		initview();
	}
	
	private void initview() {
		tvChangeOld = (TextView) findViewById(R.id.bank_connection_change_old);
		ibChangeYesNoLeft = (ImageView) findViewById(R.id.bank_connection_change_changeYesNoLeft);
		ibChangeYesNoRight= (ImageView) findViewById(R.id.bank_connection_change_changeYesNoRight);
		galleryYesNo = (Gallery) findViewById(R.id.bank_connection_change_galleryYesNo);
		btnAccept = (Button) findViewById(R.id.bank_connection_change_accept);
		btnCancel = (Button) findViewById(R.id.bank_connection_change_cancel);
		
		// The old value reads Yes only when the extra is exactly "Y"; a missing or different value
		// reads No, and with no extras at all the text keeps whatever the layout gives it.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if(extras.getString("autotrf") != null && extras.getString("autotrf").equals("Y"))
				tvChangeOld.setText(getString(R.string.mts_yes));
			else
				tvChangeOld.setText(getString(R.string.mts_no));
		}
		
		// Item order matters: sendChanging maps position 0 to "Y" and any other position to "N",
		// so Yes must stay first.
		lstOption = new ArrayList<String>();
		lstOption.add(getString(R.string.mts_yes));
		lstOption.add(getString(R.string.mts_no));
		adapterOption = new TF_OE_BuySellAdapter(MTSHelper.context,lstOption);
		galleryYesNo.setAdapter(adapterOption);
		initListener();
	}
	
	private void initListener() {
		btnAccept.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		ibChangeYesNoLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Steps one item left and ignores the click at position 0, so the selection never
				// goes below the Yes item.
				int selectPosition = galleryYesNo.getSelectedItemPosition();
				if (selectPosition > 0)
					galleryYesNo.setSelection(selectPosition - 1);
			}
		});
		ibChangeYesNoRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Steps right only from position 0, so with two items the selection stops at 1
				// (No): 0 becomes 1, and a second click does nothing.
				int selectPosition = galleryYesNo.getSelectedItemPosition();
				if (selectPosition < 1)
					galleryYesNo.setSelection(selectPosition + 1);
			}
		});
	}
	
	/**
	 * Lists only the Accept button, so of the two buttons only Accept is handed to the base class
	 * through this hook.
	 */
	protected int[] getViewIdForCheckingPinIfNeed() {
		return new int[] { btnAccept.getId() };
	}
	
	@Override
	public void onClickInternal(View v) {
		// The two checks are separate ifs, but the button ids differ, so one click runs at most
		// one branch.
		int id = v.getId();
		if(id == btnCancel.getId()) {
			this.finish();
		}
		if(id == btnAccept.getId()) {
			sendChanging();
		}
	}

	private void sendChanging() {
		FO_AM_CAI_NewRequest paras = new FO_AM_CAI_NewRequest();
		paras.customerId = AccountManager.getInstance().getLoggedUserName();
		paras.targetCustomerId = getCurrentAccountViewed();
		paras.pinToken = txtPinCode.getText().toString().trim();
		String newValue;
		if(galleryYesNo.getSelectedItemPosition() == 0)
			newValue = "Y";
		else
			newValue = "N";
		
		paras.content = newValue;
		paras.type = 12;
		AccountAPIClient.getInstance().FO_AM_CAI_New(paras, new APICallBack() {
			@Override
			public void onSuccess(APIResponse response) {
				// A successful call can still carry a server-side error, which is shown in place
				// of the success text; a failed call shows a fixed message instead.
				if(response.hasError())
					MTSHelper.showMessage(response.getErrorString());
				else
					MTSHelper.showMessage(getString(R.string.bank_connection_change_success));
			}

			@Override
			public void onFailed(Throwable t) {
				MTSHelper.showMessage(MTSHelper.getString(R.string.ECI063));
			}
		});
	}
}
