/*
 * Shows a confirmation screen for a cash advance request and submits it after the user enters a
 * PIN. initView reads the account number, requested amount, fee rows and advance-info rows from
 * the launching intent. It fills the summary fields and the fee list, and ties the PIN field and
 * save-PIN toggle to AppConfig. Accept checks the PIN, disables the button and passes the PIN to
 * acceptCashAdvance, which builds the request and calls the API. The callback stores text in
 * msgResponse and posts codes to mHandler, which re-enables the button and shows a dialog; on
 * success, closing the dialog returns RESULT_OK with "result" set to "Success".
 */
package com.brinotia.android.mts.view.slidemenustyle.uf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.AccountAPIClient;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.dto.account.FO_UF_CA_GetAdvanceFeeDTO;
import com.brinotia.android.mts.dto.account.FO_UF_CA_GetAdvanceInfoDTO;
import com.brinotia.android.mts.dto.account.FO_UF_CA_NewCashAdvanceRequest;
import com.brinotia.android.mts.dto.account.TF_AM_AI_CustomerInfoDTO;
import com.brinotia.android.mts.utils.AppConfig;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.MTSDialog;
import com.brinotia.android.mts.view.slidemenustyle.MTSActivity;
import com.brinotia.android.mts.view.slidemenustyle.uf.adapter.FO_UF_CA_RequestConfirmAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself in listener() as the click listener of the back button, accept button and PIN
 * area; the clicks are dispatched in onClickInternal.
 */
public class FO_UF_CA_RequestConfirmControllerActivity extends MTSActivity
		implements View.OnClickListener{


	//Insert new cash advance response
	private static final int SUCCESS = 0;
	/**
	 * Posted when the API reports an error or the call fails; the dialog shows whatever
	 * msgResponse holds at that moment.
	 */
	private static final int ERROR_DATA = 1;


	/**
	 * Key passed to notifyData at the end of initView; updateData handles it by refilling the PIN
	 * field from AppConfig.
	 */
	private static final int LOAD_PINCODE_DATA = 3;

	/**
	 * Posted before SUCCESS or ERROR_DATA, so the loading indicator is hidden before the result
	 * dialog appears.
	 */
	private static final int HIDE_LOADING = 4;

	//Init component
	private Button btnBack;
	private LinearLayout layoutPinCode;
	private Button btnAccept;
	private ToggleButton btnSavePin;
	private EditText edtPinCode;

	//Advance info list
	private List<FO_UF_CA_GetAdvanceInfoDTO> mDataConfirm;

	//Advance fee list
	ArrayList<FO_UF_CA_GetAdvanceFeeDTO> feeDTO;

	//Response message
	private String msgResponse;
	/**
	 * From the "accountNo" extra; it is shown on screen and sent as the request's account number.
	 */
	private String accountNo;

	/**
	 * From the "type" extra, -1 when absent; it is only logged and does not feed the request.
	 */
	private int type = -1;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fo_uf_ca_request_confirm_controller);

		// Must run after setContentView, because every view lookup in initView depends on the
		// inflated layout.
		initView();
	}

	private void initView(){
		//Init view
		TextView tvAccountNo = (TextView)findViewById(R.id.tvwAccountNo);
		TextView tvAccountName = (TextView)findViewById(R.id.tvwAccountName);
		TextView tvRequestAmount = (TextView)findViewById(R.id.tvwRequestAmount);
		TextView tvFee = (TextView)findViewById(R.id.tvwAdvanceFee);

		type = getIntent().getIntExtra("type",-1);
		accountNo = getIntent().getStringExtra("accountNo");

		feeDTO= getIntent().getParcelableArrayListExtra("FeeDTO");
		mDataConfirm = getIntent().getParcelableArrayListExtra("DataConfirm");
		// Requested amount, 0 when the extra is missing; it is only displayed and is not sent in
		// the request.
		double inputCash = getIntent().getDoubleExtra("inputCash",0);

		//Set data
		if(mDataConfirm!= null){
			// Reached only when DataConfirm was passed; the fee field then reads the first FeeDTO
			// entry, so that list must also be present and non-empty.
			tvAccountNo.setText(accountNo);
			tvAccountName.setText(AccountManager.getInstance()
					.getCustomerInfo().customerName);
			tvRequestAmount.setText(Utils.formatAsStockVolume(inputCash));
			tvFee.setText(Utils.formatAsStockVolume(feeDTO.get(0).advanceFee));
		}

		//Get component from layout
		btnBack	 = (Button)findViewById(R.id.btn_fo_uf_ca_request_confirm_back);

		layoutPinCode	 = (LinearLayout)findViewById(R.id.layout_fo_uf_ca_request_confirm_pin_code);

		btnAccept=(Button)findViewById(R.id.btn_fo_uf_ca_request_confirm_accept);

		//Get controls of order confirm
		btnSavePin = ((ToggleButton) findViewById(R.id.orderConfirmSavePin));

		// The toggle writes the flag to AppConfig as soon as it changes, but the PIN itself is
		// stored only when Accept is pressed.
		if (btnSavePin != null) {
			btnSavePin.setChecked(AppConfig.getInstance().savePinCode);
			btnSavePin
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
													 boolean isChecked) {
							AppConfig.getInstance().savePinCode = isChecked;
						}
					});
		}
		edtPinCode = ((EditText) findViewById(R.id.orderConfirmPin));

		if (AppConfig.getInstance().savePinCode) {
			edtPinCode.setText(AppConfig.getInstance().pinCode);
		}

		edtPinCode
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
												  KeyEvent event) {
						// Returning false lets the default IME handling continue after the
						// keyboard is hidden.
						if (actionId == EditorInfo.IME_ACTION_DONE) {
							hideSoftKeyboard(edtPinCode);
						}

						return false;
					}
				});

		// listener() needs the button fields assigned above; setupPinCode runs last so the label
		// reflects the logged-in customer's authType.
		listener();
		initListView();
		setupPinCode();
		notifyData(LOAD_PINCODE_DATA);
	}

	private void setupPinCode(){
		TextView tvwPinCode = (TextView) findViewById(R.id.tvwPinCode);
		TF_AM_AI_CustomerInfoDTO customerInfo = AccountManager.getInstance()
				.getCustomerInfo();
		// authType 0 labels the field as a PIN, 4 uses the short matrix label, and other values
		// keep the layout's text.
		int authType = customerInfo.authType;
		switch (authType) {
			case 0:
				tvwPinCode.setText(R.string.mts_account_pin_code);
				break;
			case 4:
				tvwPinCode.setText(getString(R.string.mts_account_use_matrix_short));
			default:
				break;
		}
	}

	private void initListView(){
		ListView lvwContent = (ListView)findViewById(R.id.lvwContent);

		lvwContent.setDividerHeight(0);

		// The list is backed by the fee rows, not by mDataConfirm.
		FO_UF_CA_RequestConfirmAdapter mAdapter = new FO_UF_CA_RequestConfirmAdapter(getApplicationContext(),feeDTO);

		lvwContent.setAdapter(mAdapter);
	}

	private void listener(){
		btnBack.setOnClickListener(this);
		btnAccept.setOnClickListener(this);
		layoutPinCode.setOnClickListener(this);
	}


	//Handle event Click
	@Override
	public void onClickInternal(View v) {
		int id = v.getId();
		if (id == R.id.btn_fo_uf_ca_request_confirm_back) {
			btnFoUfCaRequestConfirmBackClick();
		} else if (id == R.id.btn_fo_uf_ca_request_confirm_accept) {
			btnFoUfCaRequestConfirmAcceptClick();
		} else if (id == R.id.layout_fo_uf_ca_request_confirm_pin_code) {
			hideSoftKeyboard(edtPinCode);
		}
	}

	//Handle click be "Accept"
	private void btnFoUfCaRequestConfirmAcceptClick(){
		// A PIN made only of spaces counts as empty.
		if (edtPinCode.getText().toString().trim().length() == 0) {
			MTSHelper.showMessage(R.string.ECS507);//Vui long nhap PIN code
		} else {
			//API insert new cash advance
			btnAccept.setEnabled(false);
			// The accept button stays disabled from here until mHandler handles SUCCESS or
			// ERROR_DATA, which blocks duplicate submissions; the saved PIN is untrimmed, while
			// the submitted one is trimmed.
			if (btnSavePin.isChecked()) {
				//Save Pin code in AppConfig
				AppConfig.getInstance().pinCode = edtPinCode.getText()
						.toString();
				AppConfig.getInstance().savePinCode();

			}

			//Call API insert new cash advance

			acceptCashAdvance(edtPinCode.getText().toString().trim());
		}
	}
	//Handle click "Back"
	private void btnFoUfCaRequestConfirmBackClick(){
		hideSoftKeyboard(edtPinCode);
		finish();
	}

	@Override
	protected void updateData(int key) {
		switch (key) {
			case LOAD_PINCODE_DATA: {
				// Shows the stored PIN only while saving is enabled; otherwise the field is
				// cleared.
				if (AppConfig.getInstance().savePinCode) {
					edtPinCode.setText(AppConfig.getInstance().pinCode);
				} else {
					edtPinCode.setText("");
				}
				break;
			}
			default:
				break;
		}

	}





	//Handler for view
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// The Handler is built without a Looper during activity construction, so it binds to
			// the main thread, and this UI work runs there whichever thread the API callback uses.
			switch (msg.what) {
				case SUCCESS:
					btnAccept.setEnabled(true);
					// On success the activity finishes only after the user closes the dialog,
					// returning RESULT_OK to the caller.
					showDialog(getString(R.string.dialog_title_ok), msgResponse,
							getString(R.string.ok), new MTSDialog.Listener() {
								@Override
								public void onClicked(int button) {
									Intent returnIntent = new Intent();
									returnIntent.putExtra("result",
											"Success");
									setResult(
											RESULT_OK, returnIntent);
									//Return
									finish();
								}
							});
					break;
				case ERROR_DATA:
					btnAccept.setEnabled(true);
					showDialog(getString(R.string.dialog_title_error), msgResponse,
							getString(R.string.ok), null);
					break;
				case HIDE_LOADING: {
					hideLoadingIndicator();
					break;
				}
				default:
					break;
			}

			return false;
		}
	});

	//Call API
	/**
	 * Invoke API Calling
	 **/
	private void acceptCashAdvance(String pinCode) {
		// Cash amount, maximum advance and trade date come from the last advance-info entry, so
		// mDataConfirm must be non-empty.
		FO_UF_CA_GetAdvanceInfoDTO dto = mDataConfirm.get(mDataConfirm.size()-1);
		FO_UF_CA_GetAdvanceFeeDTO advanceFeeDTO = feeDTO.get(feeDTO.size()-1);
		// Sums netAdvance over all fee rows; advanceFeeDTO ends as the last row with positive
		// netAdvance, or the last row if none is positive. Example: netAdvance 0, 500, 300, 0
		// gives a total of 800 and the fee of the third row.
		long totalNetAdvance = 0;
		//Calculate total netAdvance
		for(FO_UF_CA_GetAdvanceFeeDTO item : feeDTO){
			totalNetAdvance = totalNetAdvance + item.netAdvance;
			if(item.netAdvance > 0){
				advanceFeeDTO = item;
			}
		}

		FO_UF_CA_NewCashAdvanceRequest req = new FO_UF_CA_NewCashAdvanceRequest();
		req.customerId = AccountManager.getInstance().getLoggedUserName();
		req.accountNo = accountNo;
		// This pattern prints no grouping separators and no fraction digits and rounds half-even,
		// so 1234567.5 becomes "1234568".
		req.cashAmount = new DecimalFormat("#########").format(dto.cashAmount);
		req.netAdvance = totalNetAdvance;
		req.maximumAdvance = new DecimalFormat("#########").format(dto.maximumAdvance);
		req.tradeDate = dto.tradeDate;
		// Always sends type 2, whatever the activity's type field holds.
		req.type = 2;
		req.fee = advanceFeeDTO.advanceFee;
		req.pinCode = String.valueOf(pinCode).trim();


		FO_UF_CA_NewCashAdvance(req);
		MTSHelper.logForDebug("cash advance account: " + accountNo);
		MTSHelper.logForDebug("cash advance type: " + type);
	}

	/**
	 * Call API insert new Ca
	 **/
	public void FO_UF_CA_NewCashAdvance(FO_UF_CA_NewCashAdvanceRequest req) {
		AccountAPIClient.getInstance().FO_UF_CA_NewCashAdvance(req,
				new APICallBack() {
					@Override
					public void onSuccess(APIResponse response) {
						// Both outcomes hide the loading indicator first; Handler messages are
						// processed in the order they are sent.
						mHandler.sendEmptyMessage(HIDE_LOADING);
						if (response.hasError()) {
							// msgResponse is set before the message is posted so the handler reads
							// the matching text.
							msgResponse = response.getErrorString();
							mHandler.sendEmptyMessage(ERROR_DATA);
						} else {
							msgResponse = getString(R.string.CashAdvance_StatusSuccess);
							mHandler.sendEmptyMessage(SUCCESS);
							// The matrix code is refreshed only after a successful response.
							AccountManager.getInstance().refreshMatrixCode();
						}
					}

					@Override
					public void onFailed(Throwable t) {
						mHandler.sendEmptyMessage(HIDE_LOADING);
						msgResponse = getString(R.string.ECI063);
						mHandler.sendEmptyMessage(ERROR_DATA);
					}
				});
	}
}
