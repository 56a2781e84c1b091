/*
 * Shows a money-transfer confirmation screen, fills it from the MoneyTransferSessionData passed in
 * the "transfer" intent extra, collects the PIN and submits the transfer. onCreate binds every
 * view before loadData fills them, so the view fields must be set first. A confirm click checks
 * the allowed time and a non-empty PIN and stores the PIN on the session. sendMoneyTransfer then
 * builds the request from the session and hands it to the API client. The callbacks write
 * msgResponse and post codes to mHandler, which hides the loading indicator, shows the error or
 * success dialog and records whether the transfer finished, and buildResultInternal reports that
 * flag.
 */
package com.brinotia.android.mts.view.slidemenustyle.uf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.AccountAPIClient;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.dto.account.FO_UF_MT_NewMoneyTransferRequest;
import com.brinotia.android.mts.utils.AppConfig;
import com.brinotia.android.mts.utils.BuildConfig;
import com.brinotia.android.mts.utils.Enums;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.MTSResultData;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.MTSDialog;
import com.brinotia.android.mts.view.slidemenustyle.MTSActivity;

import java.util.LinkedList;

public class MoneyTransferConfirmActivity extends MTSActivity {
	private View cancelView;
	private View confirmView;

	private TextView transferName;
	private TextView transferCardId;
	private TextView transferAccountNo;
	private TextView transferTo;
	private TextView receiverName;
	private TextView receiverAccountNo;
	private TextView receiverAmount;
	private TextView receiverRemark;

	private EditText orderConfirmPin;
	private ToggleButton orderConfirmSavePin;
	
	private Gallery feeView;
	private View customFeeLayoutView;
	private LinkedList<String> fees;
	
	private TextView bankView;
	private TextView branchView;
	private View bankLayoutView;

	// data
	private MoneyTransferSessionData session;

	/**
	 * Message text written by the API callback before it posts SHOW_DIALOG or REQUEST_SUCCESS; the
	 * handler reads it when it builds the dialog.
	 */
	private String msgResponse;
	/**
	 * Set true only when the success message is handled and reset to false on an error;
	 * buildResultInternal decides from it whether to return a result.
	 */
	private boolean isfinishedSession;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uf_mt_money_transfer_innternal_confirm_view_controller_activity);

		transferName = (TextView) findViewById(R.id.tv_sender_name_uf_mt_internal_confirm);
		transferCardId = (TextView) findViewById(R.id.tv_sender_cmnd_uf_mt_internal_confirm);
		transferAccountNo = (TextView) findViewById(R.id.tv_sender_account_uf_mt_internal_confirm);
		transferTo = (TextView) findViewById(R.id.tv_sender_transfer_to_uf_mt_internal_confirm);
		receiverName = (TextView) findViewById(R.id.tv_receive_name_uf_mt_internal_confirm);
		receiverAccountNo = (TextView) findViewById(R.id.tv_receive_account_uf_mt_internal_confirm);
		receiverAmount = (TextView) findViewById(R.id.tv_receive_amount_uf_mt_internal_confirm);
		receiverRemark = (TextView) findViewById(R.id.tv_receive_content_uf_mt_internal_confirm);

		confirmView = findViewById(R.id.btn_confirm_uf_mt_internal_confirm);
		confirmView.setOnClickListener(this);

		cancelView = findViewById(R.id.btn_cancel_uf_mt_internal_confirm);
		cancelView.setOnClickListener(this);

		orderConfirmPin = (EditText) findViewById(R.id.orderConfirmPin);

		orderConfirmSavePin = (ToggleButton) findViewById(R.id.orderConfirmSavePin);
		
		feeView = (Gallery) findViewById(R.id.customFeeView);
		customFeeLayoutView = findViewById(R.id.customFeeLayoutView);
		
		bankView = (TextView) findViewById(R.id.moneyTransferBankView);
		branchView = (TextView) findViewById(R.id.moneyTransferBranchView);
		bankLayoutView = findViewById(R.id.moneyTransferBankLayoutView);

		loadData();
	}
	
	/**
	 * Reads the session from the "transfer" extra; when the extras or that entry are missing,
	 * session stays null and the views keep their layout text.
	 */
	private void loadData(){
		Bundle data = getIntent().getExtras();
		if (data != null) {
			session = (MoneyTransferSessionData) data.get("transfer");
		}
		if (session != null) {
			transferAccountNo.setText(session.getTransferAccountNo());
			transferCardId.setText(session.getTransferCardId());
			transferName.setText(session.getTransferName());
			transferTo.setText(session.getTransferTo());
			receiverAccountNo.setText(session.getReceiverAccountNo());
			receiverAmount.setText(String.valueOf(session.getAmount()));
			receiverName.setText(session.getReceiverName());
			receiverRemark.setText(session.getRemark());
			
			// Custom Fee
			if (BuildConfig.getInstance().enableMoneyTransferCustomFee) {
				// The list order follows the flags: with the excluding option enabled the gallery
				// shows [excluding, including], otherwise only [including], so position 0 means a
				// different option depending on configuration.
				fees = new LinkedList<String>();
				if (BuildConfig.getInstance().enableMoneyTransferFeeExcluding) {
					fees.add(MTSHelper.getString(R.string.mts_moneytransfer_fee_excluding));
				}
				fees.add(MTSHelper.getString(R.string.mts_moneytransfer_fee_including));
				ArrayAdapter<String> gallery = new ArrayAdapter<String>(MTSHelper.context, android.R.id.text1, fees) {
	            	@NonNull
					@Override
		    	    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
	            		// Each call inflates a row from mts_simple_textview_item_layout and sets
	            		// textView1 to the fee label at that position.
	            		convertView = MTSHelper.getInflater().inflate(R.layout.mts_simple_textview_item_layout, parent, false);
	            		TextView textView = (TextView) convertView.findViewById(R.id.textView1);
	            		textView.setText(fees.get(position));
	            		return convertView;
		            }
				};
				feeView.setAdapter(gallery);
			} else {
				customFeeLayoutView.setVisibility(View.GONE);
			}
			
			// transfer types 3 and 7 have no receiver bank
			if (!(Enums.MT_INTERNAL == session.getTransferType() || 7 == session.getTransferType())) {
				bankView.setText(session.getReceiverBankName());
				branchView.setText(session.getReceiverBankBranch());
			} else {
				bankLayoutView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClickInternal(View v) {
		// Both buttons share this listener, so clicks are told apart by view id.
		if (v.getId() == cancelView.getId()) {
			MTSHelper.finishActivity(this);
		} else if (v.getId() == confirmView.getId()) {
			String pinCode = orderConfirmPin.getText().toString();
			// Outside the allowed transfer time this method does nothing; the PIN check and submit
			// run only when Utils.isAllowMTTime returns true.
			if (Utils.isAllowMTTime()) {
				// An empty PIN shows error ECI005 and stops before anything is stored on the
				// session or sent.
				if (TextUtils.isEmpty(pinCode)) {
					showDialog(getString(R.string.dialog_title_error),
							getString(R.string.ECI005),
							getString(R.string.ok), null);
				} else {
					// The PIN goes on the session because sendMoneyTransfer copies req.pinCode
					// from the session, not from the field.
					session.setPinCode(pinCode);
					hideSoftKeyboard(orderConfirmPin);
					// call API money transfer
					sendMoneyTransfer();
				}
			}
		}
	}
	
	void sendMoneyTransfer() {
		// The save-PIN choice is persisted before the request is sent, whatever the outcome; when
		// unchecked, the stored PIN is cleared to an empty string.
		AppConfig.getInstance().savePinCode = orderConfirmSavePin.isChecked();
		if (orderConfirmSavePin.isChecked()) {
			AppConfig.getInstance().pinCode = orderConfirmPin.getText().toString();
		} else {
			AppConfig.getInstance().pinCode = "";
		}
		AppConfig.getInstance().savePinCode();

		FO_UF_MT_NewMoneyTransferRequest req = new FO_UF_MT_NewMoneyTransferRequest();
		// The sender is identified by the logged-in user name from AccountManager; every other
		// field comes from the session.
		req.customerId = AccountManager.getInstance().getLoggedUserName();
		req.senderAccountNo = session.getTransferAccountNo();

		req.receiverName = session.getReceiverName();
		// transfer type 1 is addressed by identity card instead of account
		if (session.getTransferType() != 1) {
			req.receiverAccount = session.getReceiverAccountNo();
			req.identityCard = "";
		} else {
			req.receiverAccount = "";
			req.identityCard = session.getTransferCardId();
		}

		// Bank name and branch are sent for every type, including types 3 and 7 whose bank row is
		// hidden on screen.
		req.bankName = session.getReceiverBankName();
		req.branchBankName = session.getReceiverBankBranch();
		req.transferType = session.getTransferType();
		req.amount = session.getAmount();
		req.remark = session.getRemark();
		req.amountType = session.getAmountType();
		req.pinCode = session.getPinCode();

		FO_UF_MT_NewMoneyTransfer(req);

		MTSHelper.logForDebug("money transfer type: " + session.getTransferType());
	}

	public void FO_UF_MT_NewMoneyTransfer(FO_UF_MT_NewMoneyTransferRequest req) {
		// The indicator shown here is hidden by the HIDE_LOADING message that both callbacks post
		// first.
		showLoadingIndicator();
		AccountAPIClient.getInstance().FO_UF_MT_NewMoneyTransfer(req, new APICallBack() {
			@Override
			public void onSuccess(APIResponse response) {
				mHandler.sendEmptyMessage(HIDE_LOADING);
				if (response.hasError()) {
					// msgResponse is assigned before the message is posted, so the handler reads
					// the new text.
					msgResponse = response.getErrorString();
					mHandler.sendEmptyMessage(SHOW_DIALOG);
				} else {
					msgResponse = getString(R.string.mts_string_cash_transfer_success);
					mHandler.sendEmptyMessage(REQUEST_SUCCESS);
					// The matrix code is refreshed only after a response without error, once the
					// success message has been queued.
					AccountManager.getInstance().refreshMatrixCode();
				}
				return;
			}

			@Override
			public void onFailed(Throwable error) {
				mHandler.sendEmptyMessage(HIDE_LOADING);
				// Any failure is shown with the ECI063 text; the throwable itself is not shown.
				msgResponse = getString(R.string.ECI063);
				mHandler.sendEmptyMessage(SHOW_DIALOG);
			}
		});
	}

	private static final int SHOW_DIALOG = 0;
	private static final int REQUEST_SUCCESS = 1;
	private static final int HIDE_LOADING = 2;
	/**
	 * The handler is created together with the activity and uses that thread's looper, so the
	 * callbacks only post codes and all dialog and indicator work runs in handleMessage.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == SHOW_DIALOG) {
				isfinishedSession = false;
				showDialog(getString(R.string.dialog_title_error), msgResponse, getString(R.string.ok), null);
			} else if (msg.what == REQUEST_SUCCESS) {
				isfinishedSession = true;
				// Only the success dialog has a listener: pressing OK finishes this activity,
				// while the error dialog leaves the screen open for another try.
				showDialog(getString(R.string.dialog_title_ok), msgResponse, getString(R.string.ok), new MTSDialog.Listener() {
						@Override
						public void onClicked(int button) {
							MTSHelper.finishActivity(MoneyTransferConfirmActivity.this);
						}
					});
			} else if (msg.what == HIDE_LOADING) {
				hideLoadingIndicator();
			}
			return false;
		}
	});

	@Override
	protected MTSResultData buildResultInternal() {
		// A result object is built only after a success was handled; after an error, or when
		// nothing was submitted, the method returns null.
		return isfinishedSession ? new MTSResultData() : null;
	}
}
