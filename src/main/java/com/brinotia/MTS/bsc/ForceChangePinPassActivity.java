/*
 * Screen that makes a logged-in customer replace their password, and the PIN too unless authType
 * is 1 or 4, before reaching the main screen. onCreate binds the views and asks AccountManager for
 * customer info through the inherited callBackRequest; the overridden updateData then fills the
 * fields and shows or hides the PIN section. Pressing accept runs local checks, then a chain of
 * API calls where each starts only after the previous one succeeds: logon with the old password,
 * password check, combined PIN and password change, then a customer info reload that opens
 * MTSMainActivity. Any error shows a message and ends the chain.
 */
package com.brinotia.MTS.bsc;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.AccountAPIClient;
import com.brinotia.android.mts.AppConfigKeyFromAPI;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.data.MarketDataManager;
import com.brinotia.android.mts.data.StockDataManager;
import com.brinotia.android.mts.data.TradingManager;
import com.brinotia.android.mts.dto.account.FO_AM_CP_ChangePinAndPasswordRequest;
import com.brinotia.android.mts.dto.account.FO_AM_CheckPasswordPinRequest;
import com.brinotia.android.mts.dto.account.FO_AM_LogonResponse;
import com.brinotia.android.mts.dto.account.TF_AM_AI_Change_PasswordRequest;
import com.brinotia.android.mts.dto.account.TF_AM_AI_Change_PinRequest;
import com.brinotia.android.mts.dto.account.TF_AM_AI_CustomerInfoDTO;
import com.brinotia.android.mts.dto.account.TF_AM_AI_CustomerInfoRequest;
import com.brinotia.android.mts.dto.account.TF_AM_AI_CustomerInfoResponse;
import com.brinotia.android.mts.dto.account.TF_AM_AI_LogonRequest;
import com.brinotia.android.mts.utils.BuildConfig;
import com.brinotia.android.mts.utils.Enums;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.slidemenustyle.MTSMainActivity;
import com.brinotia.android.mts.view.slidemenustyle.MTSOutOfSecurityActivity;

import vn.brinotia.bsc.mts.R;

public class ForceChangePinPassActivity extends MTSOutOfSecurityActivity {

	private TextView txtAccountNo, txtName, txtIdCard, txtAddress, txtPhoneNumber, txtEmailAddress;
	private EditText etOldPass, etNewPass, etNewPassRetype, etOldPin, etNewPin, etNewPinRetype;
	private LinearLayout layoutChangePin;
	private RelativeLayout layoutLogout;
	private Button btnChangeAccept, btnLogout, btnAcceptLogout, btnCancelLogout;
	/**
	 * Filled by updateData; its authType decides whether the PIN fields are validated, and
	 * changePassword reads it to decide whether a PIN change follows.
	 */
	TF_AM_AI_CustomerInfoDTO customerInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.force_change_pin_pass_layout);
		// initView must run before loadData because updateData writes into the views it binds.
		initView();
		loadData();
	}

	private void initView() {
		txtAccountNo = (TextView) findViewById(R.id.force_change_pin_pass_accountNo);
		txtName = (TextView) findViewById(R.id.force_change_pin_pass_name);
		txtIdCard = (TextView) findViewById(R.id.force_change_pin_pass_idCard);
		txtAddress = (TextView) findViewById(R.id.force_change_pin_pass_address);
		txtPhoneNumber = (TextView) findViewById(R.id.force_change_pin_pass_phoneNumber);
		txtEmailAddress = (TextView) findViewById(R.id.force_change_pin_pass_emailAddress);

		layoutChangePin = (LinearLayout) findViewById(R.id.force_change_pin_pass_changePin);

		btnLogout = (Button) findViewById(R.id.force_change_pin_pass_logout);
		btnLogout.setOnClickListener(this);
		layoutLogout = (RelativeLayout) findViewById(R.id.force_change_pin_pass_layoutLogout);
		btnAcceptLogout = (Button) findViewById(R.id.force_change_pin_pass_layoutLogout_accept);
		btnAcceptLogout.setOnClickListener(this);
		btnCancelLogout = (Button) findViewById(R.id.force_change_pin_pass_layoutLogout_close);
		btnCancelLogout.setOnClickListener(this);
		btnChangeAccept = (Button) findViewById(R.id.force_change_pin_pass_accept);
		btnChangeAccept.setOnClickListener(this);

		etOldPass = (EditText) findViewById(R.id.force_change_pin_pass_oldPass);
		etNewPass = (EditText) findViewById(R.id.force_change_pin_pass_newPass);
		etNewPassRetype = (EditText) findViewById(R.id.force_change_pin_pass_newPassRetype);
		etOldPin = (EditText) findViewById(R.id.force_change_pin_pass_oldPin);
		etNewPin = (EditText) findViewById(R.id.force_change_pin_pass_newPin);
		etNewPinRetype = (EditText) findViewById(R.id.force_change_pin_pass_newPinRetype);
	}

	private void loadData() {
		AccountManager.getInstance().getCustomerInfo(callBackRequest);
	}

	@Override
	protected void updateData() {
		// Reads the info cached in AccountManager rather than a response object, so it shows
		// whatever the last customer-info load stored.
		customerInfo = AccountManager.getInstance().getCustomerInfo();
		txtAccountNo.setText(customerInfo.customerNo);
		txtName.setText(customerInfo.customerName);
		txtIdCard.setText(customerInfo.cardID);
		txtAddress.setText(customerInfo.address);
		txtPhoneNumber.setText(customerInfo.cellPhone);
		txtEmailAddress.setText(customerInfo.email);
		// authType 1 or 4 hides the PIN section; onClickInternal repeats the same test to skip PIN
		// validation, so the two tests must change together.
		if (customerInfo.authType == 1 || customerInfo.authType == 4)
			layoutChangePin.setVisibility(View.GONE);
		else
			layoutChangePin.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClickInternal(View v) {
		int id = v.getId();
		// Logout first only reveals a confirm panel; nothing is sent until the accept button in
		// that panel is pressed.
		if (id == btnLogout.getId())
			layoutLogout.setVisibility(View.VISIBLE);
		if (id == btnAcceptLogout.getId()) {
			// Accepting logs out through AccountManager and closes this screen.
			AccountManager.getInstance().logout();
			finish();
		}
		if (id == btnCancelLogout.getId())
			layoutLogout.setVisibility(View.GONE);
		if (id == btnChangeAccept.getId()) {

			// Password rules are checked first, then PIN rules only when the PIN section is shown;
			// both paths end in checkOldPass, so no request is sent until every visible field
			// passes.
			if (verifyNewPass()) {

				if (customerInfo.authType == 1 || customerInfo.authType == 4)
					checkOldPass();
				else {
					if (verifyNewPin())
						checkOldPass();
				}
			}
		}
	}

	/* region verify pass */

	private boolean verifyNewPass() {
		// Checks run in a fixed order and only the first failure is shown as a dialog, returning
		// false. Inputs are trimmed, so a password of only spaces counts as empty and leading or
		// trailing spaces never become part of the new password.
		boolean result = false;
		String oldPass = etOldPass.getText().toString().trim();
		String newPass = etNewPass.getText().toString().trim();
		String newPassConfirm = etNewPassRetype.getText().toString().trim();

		if (TextUtils.isEmpty(oldPass)) {
			showDialog(getString(R.string.dialog_title_error), getString(R.string.ECI035), getString(R.string.ok), null);
		} else if (TextUtils.isEmpty(newPass)) {
			showDialog(getString(R.string.dialog_title_error), getString(R.string.ECI036), getString(R.string.ok), null);
		} else if (TextUtils.isEmpty(newPassConfirm)) {
			showDialog(getString(R.string.dialog_title_error), getString(R.string.ECI037), getString(R.string.ok), null);
		} else if (!newPass.equals(newPassConfirm)) {
			showDialog(getString(R.string.dialog_title_error), getString(R.string.ECI038), getString(R.string.ok), null);
		} else if (oldPass.equals(newPass)) {
			showDialog(getString(R.string.dialog_title_error), getString(R.string.ECI433), getString(R.string.ok), null);
		} else {
			// Limits come from server config under these keys, falling back to BuildConfig
			// defaults. With limits 6 and 20, a 5-character password fails and the ECI233 text is
			// formatted with 6 and 20.
			int minLength = AppConfigKeyFromAPI.getInstance().getAPIValueByKey("PasswordMinLength",
					BuildConfig.getInstance().PasswordMinLength);
			int maxLength = AppConfigKeyFromAPI.getInstance().getAPIValueByKey("PasswordMaxLength",
					BuildConfig.getInstance().PasswordMaxLength);
			if (newPass.length() < minLength || newPass.length() > maxLength) {
				String errorStr = String.format(getString(R.string.ECI233), minLength, maxLength);
				showDialog(getString(R.string.dialog_title_error), errorStr, getString(R.string.ok), null);
			} else {
				result = true;
			}
		}
		return result;
	}

	private boolean verifyNewPin() {
		boolean result = false;
		// Unlike the password, PIN fields are not trimmed, so spaces count as characters and are
		// sent as typed.
		String oldPin = etOldPin.getText().toString();
		if (TextUtils.isEmpty(oldPin))
			showDialog(getString(R.string.dialog_title_error), getString(R.string.ECI405), getString(R.string.ok),
					null);
		else {
			String newPin = etNewPin.getText().toString();
			if (TextUtils.isEmpty(newPin))
				showDialog(getString(R.string.dialog_title_error), getString(R.string.ECI406), getString(R.string.ok),
						null);
			else {
				String newPinConfirm = etNewPinRetype.getText().toString();
				if (TextUtils.isEmpty(newPinConfirm))
					showDialog(getString(R.string.dialog_title_error), getString(R.string.ECI407), getString(R.string.ok),
							null);
				else if (!newPin.equals(newPinConfirm))
					showDialog(getString(R.string.dialog_title_error), getString(R.string.ECI283), getString(R.string.ok),
							null);
				else if (oldPin.equals(newPin))
					showDialog(getString(R.string.dialog_title_error), getString(R.string.ECS642), getString(R.string.ok),
							null);
				else {
					// The new PIN is compared with the trimmed new password and must differ from
					// it.
					String newPass = etNewPass.getText().toString().trim();
					if (newPin.equals(newPass))
						showDialog(getString(R.string.dialog_title_error), getString(R.string.ECS635),
								getString(R.string.ok), null);
					else {
						int minLength = AppConfigKeyFromAPI.getInstance().getAPIValueByKey(
								"PINMinLength", BuildConfig.getInstance().PINMinLength);
						int maxLength = AppConfigKeyFromAPI.getInstance().getAPIValueByKey(
								"PINMaxLength", BuildConfig.getInstance().PINMaxLength);
						// Same range rule as the password, using PINMinLength and PINMaxLength;
						// with limits 4 and 6, a 7-character PIN is rejected.
						if (newPin.length() < minLength || newPin.length() > maxLength) {
							String errorStr = String.format(getString(R.string.ECI431), minLength, maxLength);
							showDialog(getString(R.string.dialog_title_error), errorStr, getString(R.string.ok), null);
						} else {
							result = true;
						}
					}
				}
			}
		}
		return result;
	}

	/* endregion */

	/* region call API */

	private void checkOldPass() {
		// Verifies the old password by logging on again with it; generateSession asks for a fresh
		// session, whose id is stored in AccountManager before the next call runs. authType is
		// sent as 0 here whatever the customer's own type is.
		TF_AM_AI_LogonRequest paras = new TF_AM_AI_LogonRequest();
		paras.sessionId = "";
		paras.customerId = AccountManager.getInstance().getLoggedUserName();
		paras.password = etOldPass.getText().toString();
		paras.authType = 0;
		paras.ipAddress = "";
		paras.authenticateId = "";
		paras.generateSession = true;
		AccountAPIClient.getInstance().FO_AM_Logon(paras, new APICallBack() {

			@Override
			public void onSuccess(APIResponse response) {
				// Logon success is judged by isLogonRetCodeOK, not hasError as in the later steps.
				if(response.isLogonRetCodeOK()){
					String sessionId = ((FO_AM_LogonResponse)response).result.result.sessionID;
					AccountManager.getInstance().setSessionId(sessionId);
					checkOldPinAPI();
				}else
					MTSHelper.showMessage(response.getErrorString());
			}

			@Override
			public void onFailed(Throwable t) {
				MTSHelper.showMessage(getString(R.string.ECI063));
			}
		});
	}

	private void checkOldPinAPI() {
		FO_AM_CheckPasswordPinRequest request = new FO_AM_CheckPasswordPinRequest();
		// The old password, untrimmed, goes in as pinPassToken with optionCheck 1.
		request.pinPassToken = etOldPass.getText().toString();
		request.optionCheck = 1;

		AccountAPIClient.getInstance().FO_AM_CheckPasswordPin(request, new APICallBack() {

			@Override
			public void onSuccess(APIResponse response) {
				if (response.hasError())
					MTSHelper.showMessage(response.getErrorString());
				else
					changePinAndPassword();
			}

			@Override
			public void onFailed(Throwable t) {
				MTSHelper.showMessage(getString(R.string.ECI063));
			}
		});
	}

	private void changePinAndPassword() {
		FO_AM_CP_ChangePinAndPasswordRequest paras = new FO_AM_CP_ChangePinAndPasswordRequest();
		paras.customerId = AccountManager.getInstance().getLoggedUserName();
		// Passwords are trimmed to match what verifyNewPass checked, while PINs go as typed; when
		// the PIN section is hidden the PIN fields are sent with whatever they hold, possibly
		// empty.
		paras.oldPassword = etOldPass.getText().toString().trim();
		paras.newPassword = etNewPass.getText().toString().trim();
		paras.oldPin = etOldPin.getText().toString();
		paras.newPin = etNewPin.getText().toString();
		// The token code comes from AccountManager, not from any field on this screen.
		paras.tokencode = AccountManager.getInstance().getTokenCode();

		AccountAPIClient.getInstance().changePinAndPassword(paras, new APICallBack() {

			@Override
			public void onSuccess(APIResponse response) {
				if (response.hasError())
					MTSHelper.showMessage(response.getErrorString());
				else
					loadCustomerInfo();
			}

			@Override
			public void onFailed(Throwable t) {
				MTSHelper.showMessage(getString(R.string.ECI063));
			}
		});
	}

	/**
	 * Changes only the password; on success it continues to changePinCode when authType is 0,
	 * otherwise straight to the reload.
	 */
	private void changePassword() {
		TF_AM_AI_Change_PasswordRequest paras = new TF_AM_AI_Change_PasswordRequest();
		paras.customerId = AccountManager.getInstance().getLoggedUserName();
		paras.oldPassword = etOldPass.getText().toString().trim();
		paras.newPassword = etNewPass.getText().toString().trim();
		paras.tokencode = AccountManager.getInstance().getTokenCode();
		AccountAPIClient.getInstance().FO_AM_Change_Password(paras, new APICallBack() {

			@Override
			public void onSuccess(APIResponse response) {
				if (response.hasError())
					MTSHelper.showMessage(response.getErrorString());
				else {
					if (customerInfo.authType == 0)
						changePinCode();
					else
						loadCustomerInfo();
				}
			}

			@Override
			public void onFailed(Throwable t) {
				MTSHelper.showMessage(getString(R.string.ECI063));
			}
		});
	}

	/**
	 * Changes only the PIN, with the same untrimmed PIN fields, then reloads customer info.
	 */
	private void changePinCode() {
		TF_AM_AI_Change_PinRequest paras = new TF_AM_AI_Change_PinRequest();
		paras.customerId = AccountManager.getInstance().getLoggedUserName();
		paras.oldPin = etOldPin.getText().toString();
		paras.newPin = etNewPin.getText().toString();
		paras.tokenCode = AccountManager.getInstance().getTokenCode();
		AccountAPIClient.getInstance().FO_AM_Change_Pin(paras, new APICallBack() {

			@Override
			public void onSuccess(APIResponse response) {
				if (response.hasError())
					MTSHelper.showMessage(response.getErrorString());
				else {
					loadCustomerInfo();
				}
			}

			@Override
			public void onFailed(Throwable t) {
				MTSHelper.showMessage("Error changePincode function ");
			}
		});
	}

	/**
	 * Reloads customer info after the change and, if the account's agent type is allowed, sets the
	 * target customer and starts the managers' loads before opening the main screen.
	 */
	private void loadCustomerInfo() {
		TF_AM_AI_CustomerInfoRequest paras = new TF_AM_AI_CustomerInfoRequest();
		paras.customerId = AccountManager.getInstance().getLoggedUserName();
		paras.accountNo = "";
		AccountAPIClient.getInstance().FO_AM_GetCustomerInfo(paras, new APICallBack() {

			@Override
			public void onSuccess(APIResponse response) {
				if (response.hasError()) {
					MTSHelper.showMessage(response.getErrorString());
					return;
				}
				// The cast relies on this call returning TF_AM_AI_CustomerInfoResponse;
				// setIsBrokerAccount runs before the agent check, so it is stored even when the
				// account is then refused.
				TF_AM_AI_CustomerInfoDTO accountInfo = ((TF_AM_AI_CustomerInfoResponse) response).result;
				AccountManager.getInstance().setIsBrokerAccount(accountInfo);
				// agentType 1 is refused when EnableBroker is off and 3 when EnableSelfAgent is
				// off; the user then stays on this screen with ECS353 shown.
				if ((!BuildConfig.getInstance().EnableBroker && accountInfo.agentType == 1)
						|| (!BuildConfig.getInstance().EnableSelfAgent && accountInfo.agentType == 3)) {
					MTSHelper.showMessage(getString(R.string.ECS353));
				} else {
					AccountManager.getInstance().setTargetCustomerId(accountInfo.customerID);
					AccountManager.getInstance().setTargetCustomerName(accountInfo.customerName);
					AccountManager.getInstance().requestAccountInformation();
					AccountManager.getInstance().loadAllConfigFromAPI();
					AccountManager.getInstance().FO_AD_SC_GetFeeRatioConfiguration();
					AccountManager.getInstance().loadWorkingDayFromAPI();
					AccountManager.getInstance().loadHolidayFromAPI();
					MarketDataManager.getInstance().FO_TF_MI_Favourite_GetSectorList("All", null);
					Enums.index_PORTFOLIO = -1;
					MarketDataManager.getInstance().TF_MI_WatchListFavorite(null);
					// Called for its side effect; the returned instance is discarded.
					TradingManager.getInstance();
					StockDataManager.getInstance().getStaticStockData();

					// Starting the main screen and then calling finish removes this screen from
					// the back stack, so Back from the main screen does not return here.
					MTSHelper.startActivity(MTSMainActivity.class, "MTSMainActivity");
					finish();
				}
			}

			@Override
			public void onFailed(Throwable t) {
				MTSHelper.showMessage("Error changePincode function ");
			}
		});
	}

}
