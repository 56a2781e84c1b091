/*
 * Lets a logged-in customer change or reset a static PIN, or switch between static PIN, matrix and
 * token by sending the current code and a serial number to the server. onCreateView inflates the
 * layout, and initView looks up and wires the views. loadAccountInfo asks AccountManager for
 * customer info through callBackRequest; updateData then reads the cached authType (0 static PIN,
 * 1 token, 4 matrix, as the switch comments mark them) to pick which segment shows, and
 * onCheckedChanged does the same when the radio choice changes. Clicks are sorted by id in
 * onClickInternal, which checks the fields locally before calling changePin, forgotPin or
 * changeAuthenticatedType. Network callbacks put their text in responseMessage or matrixCode and
 * post a message code to handler, which shows the dialog, hides the loading indicator or fills the
 * matrix code views.
 */
package com.brinotia.android.mts.view.slidemenustyle.account;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.AccountAPIClient;
import com.brinotia.android.mts.AppConfigKeyFromAPI;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.dto.account.FO_AM_InitMatrixValidationCodeRequest;
import com.brinotia.android.mts.dto.account.FO_AM_InitMatrixValidationCodeResponse;
import com.brinotia.android.mts.dto.account.TF_AM_AI_Change_AuthenticateRequest;
import com.brinotia.android.mts.dto.account.TF_AM_AI_Change_PinRequest;
import com.brinotia.android.mts.dto.account.TF_AM_AI_CustomerInfoDTO;
import com.brinotia.android.mts.dto.account.TF_AM_AI_Forgot_PinRequest;
import com.brinotia.android.mts.utils.BuildConfig;
import com.brinotia.MTS.utils.EditTextBackEvent;
import com.brinotia.android.mts.utils.Enums;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.MTSFragment;

/**
 * The buttons receive this fragment as their click listener, so MTSFragment must be a
 * View.OnClickListener; the click ids are sorted in onClickInternal, while radio changes arrive in
 * onCheckedChanged.
 */
public class ChangeAuthenticatedTypeFragment extends MTSFragment implements RadioGroup.OnCheckedChangeListener{
	private View view;
	private LinearLayout linearFirstSegment_WhenStaticPIN, linearFirstSegment_WhenToken, linearFirstSegment_WhenStaticPIN_Detail;
	private LinearLayout linearChangeMatrix2Pin, linearChangeToken2Pin, linearSecondSegment_WhenMatrix;
	private RadioGroup segmentAuthentication;
	private Button btnAcceptForChangeMatrix2Pin, btnAcceptForChangeToken2Pin, btnResetForChangeMatrix2Pin, btnResetForChangeToken2Pin, btnRefreshPin, btnAcceptPin, 
	btnGoBack, btnChangePinCode,btnForgotPinCode, btnAcceptChangeMatrixToPinWithAuthTypeMatrix,
	btnRefreshPinDynamic, btnTokenAccept, btnTokenReset;
	private EditText edtToken, etNewTokenForChangeToken2Pin, etSerialNumberForChangeToken2Pin, etPinCodeForChangeToken2Pin;
	private EditText etNewMatrixCodeForChangeMatrix2Pin, etSerialNumberForChangeMatrix2Pin, etPinCodeForChangeMatrix2Pin,etSerialNumberAuthTypeWithAuthTypeMatrix;

	private TextView tvMatrixCodeWhenUseMatrix,  tvMatrixCode,  tvNotice;

	/**
	 * Static so that the static getEventBack can reach it without an instance; it holds the layout
	 * of whichever instance ran initView last, and onDestroyView clears it only while it still
	 * belongs to this instance's view.
	 */
	private static RelativeLayout rlNeedToHide;
	
	private EditTextBackEvent edtOldPin, edtNewPin, edtConfirmNewPin, etMatrixCodeForChangeMatrixToPin;
	
	private RelativeLayout linearAuthentication;
	private LinearLayout lnDynMaybeHide;

	/**
	 * Shows rlNeedToHide again after a touch on a PIN or matrix field hid it; it runs on DONE and
	 * on each button branch that dismisses the keyboard. It needs rlNeedToHide set, that is a view
	 * created and not yet destroyed, as there is no null check.
	 */
	public static void getEventBack() {
		rlNeedToHide.setVisibility(View.VISIBLE);
	}

	@Override
	public int getUniqueId() {
		return 6;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root is kept in view because initView, onDestroyView and the token section lookups
		// all search from it.
		view = inflater.inflate(R.layout.mts_slidemenu_account_authentication, container, false);
		initView();
		// loadAccountInfo only starts the request; segment visibility is set in updateData and
		// onCheckedChanged, not here.
		loadAccountInfo();
		return view;
	}

	@Override
	public void onDestroyView() {
		// Compared by reference, because another instance may have overwritten the static field
		// with its own layout, and that one must stay set.
		if (rlNeedToHide == view.findViewById(R.id.rl_layout_need_to_hide_auth)) {
			rlNeedToHide = null;
		}
		super.onDestroyView();
	}

	private void initView() {
		
		// Always reassigned, unlike the null-guarded fields below, so the static field follows the
		// newest inflated view.
		rlNeedToHide = (RelativeLayout)view.findViewById(R.id.rl_layout_need_to_hide_auth);
		// All Views
		if (linearAuthentication == null)
			linearAuthentication = (RelativeLayout) view.findViewById(R.id.linear_change_authentication);

		// Each null-guarded lookup skips fields that are already set, so a second initView call on
		// the same instance keeps the first references.
		if (segmentAuthentication == null) segmentAuthentication = (RadioGroup) view.findViewById(R.id.segment_authentication);

		// Segment 2 (AuthenicatedType = Matrix)
		if (linearSecondSegment_WhenMatrix == null)
			linearSecondSegment_WhenMatrix = (LinearLayout)view.findViewById(R.id.linear_authentication_use_matrix);

		if (etSerialNumberAuthTypeWithAuthTypeMatrix == null)
			etSerialNumberAuthTypeWithAuthTypeMatrix = (EditText)view.findViewById(R.id.linear_authentication_use_matrix_etSerialNumber);

		if (tvMatrixCodeWhenUseMatrix == null)
			tvMatrixCodeWhenUseMatrix = (TextView)view.findViewById(R.id.linear_authentication_use_matrix_tvMatrixCode);

		// Segment dieu khoan su dung pin (AuthenicateType = PIN, static)
		// Segment 1 (when type = pin)
		if (linearFirstSegment_WhenStaticPIN == null)
			linearFirstSegment_WhenStaticPIN = (LinearLayout)view.findViewById(R.id.linear_authentication_static_change_forgot);

		if (linearFirstSegment_WhenStaticPIN_Detail== null)
			linearFirstSegment_WhenStaticPIN_Detail = (LinearLayout)view.findViewById(R.id.linear_authentication_static_change_pin_details);

		// On finger up the field hides rlNeedToHide and sets Enums.CHECK_EVENT_BACK to 1;
		// returning false leaves the touch to the EditText, so focus and the keyboard still work
		// as usual.
		if (edtOldPin == null){
			edtOldPin = (EditTextBackEvent) view.findViewById(R.id.edt_old_pin);
			edtOldPin.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_UP){
						Enums.CHECK_EVENT_BACK=1;
						rlNeedToHide.setVisibility(View.GONE);
					}
					return false;
				}
			});
		}


		if (edtNewPin == null){
			edtNewPin = (EditTextBackEvent) view.findViewById(R.id.edt_new_pin);
			edtNewPin.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_UP){
						Enums.CHECK_EVENT_BACK=1;
						rlNeedToHide.setVisibility(View.GONE);
					}
					return false;
				}
			});
		}

		if (edtConfirmNewPin == null){
			edtConfirmNewPin = (EditTextBackEvent) view.findViewById(R.id.edt_confirm_new_pin);
			edtConfirmNewPin.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_UP){
						Enums.CHECK_EVENT_BACK=1;
						rlNeedToHide.setVisibility(View.GONE);
					}
					return false;
				}
			});
			// Only DONE is handled: it dismisses the keyboard and restores rlNeedToHide, and
			// returning true stops the default action; every other action returns false and falls
			// through.
			edtConfirmNewPin.setOnEditorActionListener(new TextView.OnEditorActionListener() {         
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					boolean handled = false;
					if (actionId == EditorInfo.IME_ACTION_DONE) {
						hideKeyBoard();
						ChangeAuthenticatedTypeFragment.getEventBack();
						handled = true;
					}
					return handled;
				}
			});			
		}
		
		if (btnAcceptPin == null)
			btnAcceptPin = (Button) view.findViewById(R.id.btn_change_pin_accept);

		if (btnRefreshPin == null)
			btnRefreshPin = (Button) view.findViewById(R.id.btn_change_pin_reset);

		if (btnGoBack == null)
			btnGoBack = (Button) view.findViewById(R.id.btn_change_pin_go_back);

		if (etMatrixCodeForChangeMatrixToPin == null)
		{
			etMatrixCodeForChangeMatrixToPin = (EditTextBackEvent)view.findViewById(R.id.linear_authentication_use_matrix_etMatrixCode);
			etMatrixCodeForChangeMatrixToPin.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_UP){
						// The matrix field sets the flag to
						// Enums.EVENT_BACK_FO_AM_CAI_AUTHENTICATION_ACTIVITY where the PIN fields
						// use 1.
						Enums.CHECK_EVENT_BACK = Enums.EVENT_BACK_FO_AM_CAI_AUTHENTICATION_ACTIVITY;
						rlNeedToHide.setVisibility(View.GONE);
					}
					return false;
				}
			});
			etMatrixCodeForChangeMatrixToPin.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					boolean handled = false;
					if (actionId == EditorInfo.IME_ACTION_DONE) {
						hideKeyBoard();
						ChangeAuthenticatedTypeFragment.getEventBack();
						handled = true;
					}
					return handled;
				}
			});
		}


		if (btnAcceptChangeMatrixToPinWithAuthTypeMatrix == null)
			btnAcceptChangeMatrixToPinWithAuthTypeMatrix = (Button)view.findViewById(R.id.linear_authentication_use_matrix_btnAcceptChangeMatrixToPin);

		if (btnRefreshPinDynamic == null)
			btnRefreshPinDynamic = (Button)view.findViewById(R.id.btn_change_pin_reset_dynamic);
		
		if(btnChangePinCode == null)
			btnChangePinCode = (Button)view.findViewById(R.id.btn_change_pin_code);
		
		if (btnForgotPinCode == null)
			btnForgotPinCode = (Button)view.findViewById(R.id.btn_forgot_pin_code);
		
		if (tvNotice == null)
			tvNotice = (TextView)view.findViewById(R.id.tv_notice_authen_pin);
		
		if (lnDynMaybeHide == null)
			lnDynMaybeHide = (LinearLayout) view.findViewById(R.id.ln_change_dyna_pin_maybe_hide);


		// Set visibility for Authentication button
		if (BuildConfig.getInstance().isEnnableMatrix)
			view.findViewById(R.id.btn_authentication_use_matrix).setVisibility(View.VISIBLE);
		else
			view.findViewById(R.id.btn_authentication_use_matrix).setVisibility(View.GONE);

		// Like the matrix button above, the token choice is hidden when BuildConfig disables it,
		// so its branch in onCheckedChanged can then not be reached from the radio group.
		if (BuildConfig.getInstance().isEnnableToken)
			view.findViewById(R.id.btn_authentication_use_token).setVisibility(View.VISIBLE);
		else
			view.findViewById(R.id.btn_authentication_use_token).setVisibility(View.GONE);



		// Segment 3 (when current type = token)
		linearFirstSegment_WhenToken = (LinearLayout)view.findViewById(R.id.linear_authentication_use_token);
		// From here on lookups are not null-guarded; the token buttons are searched inside their
		// own container and get their click listener here rather than in listener().
		btnTokenAccept = (Button)linearFirstSegment_WhenToken.findViewById(R.id.btn_token_accept);
		btnTokenAccept.setOnClickListener(this);
		btnTokenReset = (Button)linearFirstSegment_WhenToken.findViewById(R.id.btn_token_reset);
		btnTokenReset.setOnClickListener(this);
		edtToken = (EditText)linearFirstSegment_WhenToken.findViewById(R.id.edt_token);

		


		// Segment 5, current authentication is pin, request change to matrix
		linearChangeMatrix2Pin = (LinearLayout)view.findViewById(R.id.linear_authentication_use_matrix_when_auth_type_is_pin);
		// Form for switching from static PIN to matrix: current PIN, serial number (filled from
		// tokenID in updateData), the new matrix code, and the matrix code text that
		// initMatrixCode fills.
		etPinCodeForChangeMatrix2Pin = (EditText)view.findViewById(R.id.linear_authentication_use_matrix_when_auth_type_is_pin_etPin);
		etSerialNumberForChangeMatrix2Pin = (EditText)view.findViewById(R.id.linear_authentication_use_matrix_when_auth_type_is_pin_etSerialNumber);
		etNewMatrixCodeForChangeMatrix2Pin = (EditText)view.findViewById(R.id.linear_authentication_use_matrix_when_auth_type_is_pin_etNewMatrix);
		tvMatrixCode = (TextView)view.findViewById(R.id.linear_authentication_use_matrix_when_type_is_pin_tvMatrixCode);
		btnAcceptForChangeMatrix2Pin = (Button)view.findViewById(R.id.linear_authentication_use_matrix_when_auth_type_is_pin_btnAccept);
		btnResetForChangeMatrix2Pin = (Button)view.findViewById(R.id.linear_authentication_use_matrix_when_auth_type_is_pin_btnReset);

		// Segment 7, current authentication is pin, request change to token

		linearChangeToken2Pin = (LinearLayout)view.findViewById(R.id.linear_authentication_use_token_when_auth_type_is_pin);
		// Form for switching from static PIN to token, laid out like the matrix form but without a
		// code text view.
		etPinCodeForChangeToken2Pin = (EditText)view.findViewById(R.id.linear_authentication_use_token_when_auth_type_is_pin_etPin);	
		etSerialNumberForChangeToken2Pin = (EditText)view.findViewById(R.id.linear_authentication_use_token_when_auth_type_is_pin_etSerialNumber);
		etNewTokenForChangeToken2Pin = (EditText)view.findViewById(R.id.linear_authentication_use_token_when_auth_type_is_pin_etNewToken);
		btnAcceptForChangeToken2Pin = (Button)view.findViewById(R.id.linear_authentication_use_token_when_auth_type_is_pin_btnAccept);
		btnResetForChangeToken2Pin = (Button)view.findViewById(R.id.linear_authentication_use_token_when_auth_type_is_pin_btnReset);

		// Must run last, after every control it wires has been looked up, or setOnClickListener
		// would be called on null.
		listener();

	}

	@Override
	protected void updateData(int key) {
		// Reads the customer info cached by the request that loadAccountInfo started.
		TF_AM_AI_CustomerInfoDTO accountInfoModel = AccountManager.getInstance().getCustomerInfo();

		// Init Matrix Code (use to build Matrix Code Screen)
		initMatrixCode(accountInfoModel.authType);

		// Each branch checks the static radio button and shows one segment: authType 0 shows the
		// change/forgot PIN choice, 4 shows the matrix segment with the matrix note, and any other
		// value also shows the matrix segment but with the token note.
		if (accountInfoModel != null && accountInfoModel.authType == 0)
		{
			// RadioGroup.check calls onCheckedChanged only when the checked id changes; the lines
			// that follow set the notice and segments again so the result holds even when static
			// was already checked.
			segmentAuthentication.check(R.id.btn_authentication_use_static);
			tvNotice.setText(MTSHelper.getString(R.string.FO_AM_CAI_AuthernTitleNotePIN));
			// Change visibility and check
			hideAllLinearSegment();
			linearFirstSegment_WhenStaticPIN.setVisibility(View.VISIBLE);
		}
		else if (accountInfoModel.authType == 4)
		{
			segmentAuthentication.check(R.id.btn_authentication_use_static);
			tvNotice.setText(MTSHelper.getString(R.string.mts_account_use_matrix_note));
			hideAllLinearSegment();
			linearSecondSegment_WhenMatrix.setVisibility(View.VISIBLE);
		}
		else
		{
			segmentAuthentication.check(R.id.btn_authentication_use_static);
			tvNotice.setText(MTSHelper.getString(R.string.mts_account_use_token_note));
			hideAllLinearSegment();
			linearSecondSegment_WhenMatrix.setVisibility(View.VISIBLE);
		}
		
		// Update serial number Token and Matrix for Change Authentication's Type
		if (accountInfoModel != null)
		{
			// The tokenID is copied into all three change forms so the serial number does not have
			// to be typed.
			etSerialNumberAuthTypeWithAuthTypeMatrix.setText(accountInfoModel.tokenID);
			etSerialNumberForChangeMatrix2Pin.setText(accountInfoModel.tokenID);
			etSerialNumberForChangeToken2Pin.setText(accountInfoModel.tokenID);
		}
	}

	private void listener() {
		// Every control here is routed to onClickInternal by id; the two layouts are included so a
		// tap on empty space inside them dismisses the keyboard.
		btnAcceptPin.setOnClickListener(this);
		btnRefreshPin.setOnClickListener(this);
		btnGoBack.setOnClickListener(this);
		btnChangePinCode.setOnClickListener(this);
		btnForgotPinCode.setOnClickListener(this);
		segmentAuthentication.setOnCheckedChangeListener(this);
		btnAcceptChangeMatrixToPinWithAuthTypeMatrix.setOnClickListener(this);
		btnRefreshPinDynamic.setOnClickListener(this);
		linearSecondSegment_WhenMatrix.setOnClickListener(this);
		linearFirstSegment_WhenStaticPIN_Detail.setOnClickListener(this);
		btnAcceptForChangeMatrix2Pin.setOnClickListener(this);
		btnResetForChangeMatrix2Pin.setOnClickListener(this);
		btnAcceptForChangeToken2Pin.setOnClickListener(this);
		btnResetForChangeToken2Pin.setOnClickListener(this);
	}

	private void hideKeyBoard() {
		// Uses MTSHelper.context for the service and the window token of linearAuthentication, so
		// the view must be inflated before this runs.
		InputMethodManager imm = (InputMethodManager) MTSHelper.context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(linearAuthentication.getWindowToken(), 0);		
	}

	private void loadAccountInfo(){
		// callBackRequest comes from MTSFragment; this call itself returns no data.
		AccountManager.getInstance().getCustomerInfo(callBackRequest);
	}
	
	private void initMatrixCode(int authType){
		// The current authType is sent as authenType, and the code returned in result is shown in
		// both matrix code views.
		FO_AM_InitMatrixValidationCodeRequest request = new FO_AM_InitMatrixValidationCodeRequest();
		request.authenType = authType;
		AccountAPIClient.getInstance().FO_AM_InitMatrixValidationCode(request, new APICallBack() {

			@Override
			public void onSuccess(APIResponse response) {
				if (response.hasError()) {
					MTSHelper.showMessage(response.getErrorString());
				} else {
					// The code is handed over through handler so the text views are set on the
					// handler's thread rather than inside the API callback.
					matrixCode = ((FO_AM_InitMatrixValidationCodeResponse) response).result;
					handler.sendEmptyMessage(SHOW_MATRIX_CODE);
				}
			}

			@Override
			public void onFailed(Throwable t) {
				// Both error paths here go straight to MTSHelper.showMessage rather than through
				// the handler's dialog.
				MTSHelper.showMessage("onError initMatrixCode");
			}
		});
		
	}
	
	/**
	 * Written by the initMatrixCode callback and read when SHOW_MATRIX_CODE is handled.
	 */
	private String matrixCode;
	/**
	 * Built with no Looper, so it uses the looper of the thread that constructs the fragment. It
	 * dispatches on msg.what: MSG_TOAST shows responseMessage in an error dialog, SUCCESS in an OK
	 * dialog, HIDE_LOADING hides the indicator, and SHOW_MATRIX_CODE fills both matrix code views.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			if (msg.what == MSG_TOAST) {
				// Show dialog and messages
				showDialog(getString(R.string.dialog_title_error), responseMessage, getString(R.string.ok), null);
			} else if (msg.what == SUCCESS) {
				showDialog(getString(R.string.dialog_title_ok), responseMessage, getString(R.string.ok), null);
			} else if (msg.what == HIDE_LOADING) {
				hideLoadingIndicator();
			} else if (msg.what == SHOW_MATRIX_CODE){
				tvMatrixCodeWhenUseMatrix.setText(matrixCode);
				tvMatrixCode.setText(matrixCode);
			}
			// Returning false lets Handler.handleMessage run too, which does nothing for a plain
			// Handler.
			return false;
		}
	});

	private static final int MSG_TOAST = 1;
	private static final int SUCCESS = 2;
	private static final int HIDE_LOADING = 3;
	private static final int SHOW_MATRIX_CODE = 4;
	/**
	 * Shared by the callbacks; each sets it right before posting MSG_TOAST or SUCCESS, so the
	 * dialog shows the latest text.
	 */
	private String responseMessage;

	@Override
	protected void onClickInternal(View v) {
		// The first branch checks a PIN change step by step and stops at the first failure, each
		// failure with its own message.
		int id = v.getId();
		if (id == R.id.btn_change_pin_accept) {
			String oldPin = edtOldPin.getText().toString();
			if (TextUtils.isEmpty(oldPin)) {
				showDialog(getString(R.string.dialog_title_error), getString(R.string.ECI405), getString(R.string.ok), null);
				return;
			}
			String newPin = edtNewPin.getText().toString();
			if (TextUtils.isEmpty(newPin)) {
				showDialog(getString(R.string.dialog_title_error), getString(R.string.ECI406), getString(R.string.ok), null);
				return;
			}
			String newPinConfirm = edtConfirmNewPin.getText().toString();
			if (TextUtils.isEmpty(newPinConfirm)) {
				showDialog(getString(R.string.dialog_title_error), getString(R.string.ECI407), getString(R.string.ok), null);
				return;
			}
			// Order of checks: each field empty, then confirmation mismatch, then new PIN equal to
			// old, then length.
			if (!newPin.equals(newPinConfirm)) {
				showDialog(getString(R.string.dialog_title_error), getString(R.string.ECI283), getString(R.string.ok), null);
				return;
			}
			if (oldPin.equals(newPin)) {
				showDialog(getString(R.string.dialog_title_error), getString(R.string.ECS642), getString(R.string.ok), null);
				return;
			}
			// Min Max PIN Length
			int minLength = AppConfigKeyFromAPI.getInstance().getAPIValueByKey("PINMinLength", BuildConfig.getInstance().PINMinLength);
			int maxLength = AppConfigKeyFromAPI.getInstance().getAPIValueByKey("PINMaxLength", BuildConfig.getInstance().PINMaxLength);

			if (newPin.length() < minLength || newPin.length() > maxLength) {
				String errorStr = String.format(getString(R.string.ECI431), minLength, maxLength);
				showDialog(getString(R.string.dialog_title_error), errorStr, getString(R.string.ok), null);
				return;
			}
			// Only after every check passes is the keyboard dismissed, rlNeedToHide restored and
			// the request sent.
			hideKeyBoard();
            ChangeAuthenticatedTypeFragment.getEventBack();
			changePin(oldPin, newPin);
		}else if (id == R.id.btn_change_pin_reset) {
			// Clears the three PIN fields without changing which segment is shown.
			edtOldPin.setText("");
			edtNewPin.setText("");
			edtConfirmNewPin.setText("");
		} 
		else if (id == R.id.btn_change_pin_code){
			// Change layout, show segment explain change pin code
			hideKeyBoard();
            ChangeAuthenticatedTypeFragment.getEventBack();
			// Swaps the change/forgot choice for the PIN change form and empties its fields, so
			// input from an earlier attempt does not carry over.
			linearFirstSegment_WhenStaticPIN.setVisibility(View.GONE);
			linearFirstSegment_WhenStaticPIN_Detail.setVisibility(View.VISIBLE);
			linearSecondSegment_WhenMatrix.setVisibility(View.GONE);
			
			// Clear all edittext
			edtOldPin.setText("");
			edtNewPin.setText("");
			edtConfirmNewPin.setText("");
		}
		else if (id == R.id.btn_forgot_pin_code)
		{
			// The request is not sent here; forgotPin first asks for confirmation.
			hideKeyBoard();
            ChangeAuthenticatedTypeFragment.getEventBack();
			forgotPin();
		}
		else if (id == R.id.btn_change_pin_go_back)
		{
			// Return from the PIN change details to the change/forgot choice
			hideKeyBoard();
            ChangeAuthenticatedTypeFragment.getEventBack();
			// Goes back from the PIN change form to the change/forgot choice; the fields keep
			// their text until the form is opened again.
			linearFirstSegment_WhenStaticPIN_Detail.setVisibility(View.GONE);
			linearFirstSegment_WhenStaticPIN.setVisibility(View.VISIBLE);
		}
		else if (id == btnAcceptChangeMatrixToPinWithAuthTypeMatrix.getId()) // Case Accept to change Matrix to pin
		{
			String tempMatrixCode = etMatrixCodeForChangeMatrixToPin.getText().toString();
			// The literal "abc" only fills the PIN argument so the empty-PIN check passes; the
			// request itself carries an empty PIN, the matrix code and type 4.
			if (checkEmptyPinCodeAndTokenCode("abc", tempMatrixCode))
			{
				hideKeyBoard();
                ChangeAuthenticatedTypeFragment.getEventBack();
				changeAuthenticatedType("", tempMatrixCode, etSerialNumberAuthTypeWithAuthTypeMatrix.getText().toString(), 4);
			}
		}
		else if (id == R.id.btn_change_pin_reset_dynamic) // Reset matrix -> pin
		{
			etMatrixCodeForChangeMatrixToPin.setText("");
		}
		else if (id == R.id.linear_authentication_use_matrix || id == R.id.linear_authentication_static_change_pin_details)
		{
			// Hide Keyboard when click in the main view
			hideKeyBoard();
            ChangeAuthenticatedTypeFragment.getEventBack();
		}
		else if (id == R.id.btn_token_reset)
		{
			edtToken.setText("");
		}
		else if (id == btnAcceptForChangeMatrix2Pin.getId())
		{
			Log.e("check", "dong y doi pin sang matrix");
			String tempPinCode = etPinCodeForChangeMatrix2Pin.getText().toString();
			String tempMatrixCode = etNewMatrixCodeForChangeMatrix2Pin.getText().toString();
			String tempSerialNumber = etSerialNumberForChangeMatrix2Pin.getText().toString();
			// Sends the current PIN and the new matrix code as tokenCode with type 4; unlike the
			// matrix-only branch, the keyboard is left open.
			if (checkEmptyPinCodeAndTokenCode(tempPinCode, tempMatrixCode))
			{
				changeAuthenticatedType(tempPinCode, tempMatrixCode, tempSerialNumber, 4);
			}
		}
		else if (id == btnResetForChangeMatrix2Pin.getId())
		{
			etPinCodeForChangeMatrix2Pin.setText("");
			etNewMatrixCodeForChangeMatrix2Pin.setText("");
		}
		else if (id == btnAcceptForChangeToken2Pin.getId())
		{
			Log.e("check", "dong y doi pin sang token");
			String tempPinCode = etPinCodeForChangeToken2Pin.getText().toString();
			String tempToken = etNewTokenForChangeToken2Pin.getText().toString();
			String tempSerialNumber = etSerialNumberForChangeToken2Pin.getText().toString();
			// Same flow as the matrix form, but the new token code is sent with type 1.
			if (checkEmptyPinCodeAndTokenCode(tempPinCode, tempToken))
			{
				changeAuthenticatedType(tempPinCode, tempToken, tempSerialNumber, 1);
			}
		}
		else if (id == btnResetForChangeToken2Pin.getId())
		{
			etPinCodeForChangeToken2Pin.setText("");
			etNewTokenForChangeToken2Pin.setText("");
		}
	}

	/**
	 * Returns true only when both values contain a non-space character, so "   " counts as empty;
	 * the first empty value gets its dialog and the second is then not checked.
	 */
	private boolean checkEmptyPinCodeAndTokenCode(String _pin, String _token)
	{
		// Check pinCode
		if (_pin.trim().length() == 0)
		{
			showDialog(getString(R.string.dialog_title_error), getString(R.string.ECI034), getString(R.string.ok), null);
			return false;
		}

		// Check token Code
		if (_token.trim().length() == 0)
		{
			showDialog(getString(R.string.dialog_title_error), getString(R.string.ECI407), getString(R.string.ok), null);
			return false;
		}
		
		return true;
	}
	
	private void changeAuthenticatedType(String _pin, String _tokenCode, String _serialNumber, int _type)
	{
		// customerId is the logged user name; type carries the target method, 4 or 1 as the
		// callers pass it.
		TF_AM_AI_Change_AuthenticateRequest paras = new TF_AM_AI_Change_AuthenticateRequest();
		paras.customerId = AccountManager.getInstance().getLoggedUserName();
		paras.pin = _pin;
		paras.tokenCode = _tokenCode;
		paras.type = _type;
		paras.serialNumber = _serialNumber;
		AccountAPIClient.getInstance().FO_AM_Change_Authenticate(paras, new APICallBack() {

			@Override
			public void onSuccess(APIResponse response) {
				// An error goes straight to MTSHelper.showMessage, while success posts SUCCESS so
				// the dialog is shown through the handler; no loading indicator is shown for this
				// request.
				if (response.hasError()) {
					MTSHelper.showMessage(response.getErrorString());
				} else {
					responseMessage = getString(R.string.change_authernticate_success);
					handler.sendEmptyMessage(SUCCESS);
				}
			}

			@Override
			public void onFailed(Throwable t) {
				MTSHelper.showMessage("onError changeMatrixToPin");
			}
		});
	}

	private void forgotPin() {
		// Confirmation dialog on MTSHelper.context: the request is sent only from the positive
		// button, and the negative button just closes it.
		AlertDialog.Builder alert = new AlertDialog.Builder(MTSHelper.context);
		alert.setTitle(R.string.mts_account_forgot_pin_question).setMessage(R.string.mts_account_forgot_pin_confirm);
		alert.setNegativeButton(R.string.mts_close, null);
		alert.setPositiveButton(R.string.mts_confirm, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// continue, send the forgot PIN request
				forgotPINRequest();
			}
		});
		alert.show();
	}
	
	private void forgotPINRequest()
	{
		// The indicator is shown first; every callback path posts HIDE_LOADING before any result
		// message, and the handler takes messages in order, so it is hidden before a dialog opens.
		showLoadingIndicator();
		TF_AM_AI_Forgot_PinRequest paras = new TF_AM_AI_Forgot_PinRequest();
		paras.customerId = AccountManager.getInstance().getLoggedUserName();
		// The forgot request carries only the user name and the stored token code, no PIN.
		paras.tokenCode = AccountManager.getInstance().getTokenCode();
		AccountAPIClient.getInstance().FO_AM_Forgot_Pin_Request(paras, new APICallBack() {

			@Override
			public void onSuccess(APIResponse response) {
				handler.sendEmptyMessage(HIDE_LOADING);
				if (response.hasError()) {
					responseMessage = response.getErrorString();
					handler.sendEmptyMessage(MSG_TOAST);
				} else {
					responseMessage = getString(R.string.mts_string_loss_pin_success);
					handler.sendEmptyMessage(SUCCESS);
				}
			}

			@Override
			public void onFailed(Throwable t) {
				handler.sendEmptyMessage(HIDE_LOADING);
				// isAdded guards getString, which needs the fragment attached to its activity;
				// when it is detached the failure produces no message.
				if (isAdded()) {
					responseMessage = getString(R.string.ECI063); // error code
					handler.sendEmptyMessage(MSG_TOAST);
				}
			}
		});
	}

	/**
	 * Sends the old and new PIN with the user name and stored token code; the callbacks handle
	 * loading and results as forgotPINRequest does, including the same success text.
	 */
	private void changePin(String oldPin, String newPin) {
		showLoadingIndicator();
		TF_AM_AI_Change_PinRequest paras = new TF_AM_AI_Change_PinRequest();
		paras.customerId = AccountManager.getInstance().getLoggedUserName();
		paras.oldPin = oldPin;
		paras.newPin = newPin;
		paras.tokenCode = AccountManager.getInstance().getTokenCode();
		AccountAPIClient.getInstance().FO_AM_Change_Pin(paras, new APICallBack() {

			@Override
			public void onSuccess(APIResponse response) {
				handler.sendEmptyMessage(HIDE_LOADING);
				if (response.hasError()) {
					responseMessage = response.getErrorString();
					handler.sendEmptyMessage(MSG_TOAST);
				} else {
					responseMessage = getString(R.string.mts_string_loss_pin_success);
					handler.sendEmptyMessage(SUCCESS);
				}
			}

			@Override
			public void onFailed(Throwable t) {
				handler.sendEmptyMessage(HIDE_LOADING);
				if (isAdded()) {
					responseMessage = getString(R.string.ECI063); // error code
					handler.sendEmptyMessage(MSG_TOAST);
				}
			}
		});
	}
	

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
		// Every segment is hidden first, then at most one is shown, decided by both the chosen
		// button and the cached authType.
		hideAllLinearSegment();
		if (checkedId == R.id.btn_authentication_use_static)
		{
			TF_AM_AI_CustomerInfoDTO accountInfoModel = AccountManager.getInstance().getCustomerInfo();
			// With static chosen, authType 0 shows the change/forgot choice and 4 shows the matrix
			// segment, while 1 only changes the notice.
			switch (accountInfoModel.authType) {
			case 0: // static PIN
				tvNotice.setText(MTSHelper.getString(R.string.FO_AM_CAI_AuthernTitleNotePIN));
				linearFirstSegment_WhenStaticPIN.setVisibility(View.VISIBLE); // Nut refresh pin
				break;
			// Token users get only the notice; no form is shown for them.
			case 1: // OTP token
				tvNotice.setText(MTSHelper.getString(R.string.mts_account_use_token_note));
				// No button , if needed to change only can go to web
				break;
			case 4: // matrix
				tvNotice.setText(MTSHelper.getString(R.string.mts_account_use_matrix_note));
				linearSecondSegment_WhenMatrix.setVisibility(View.VISIBLE); // Show Refresh button dynamic pin
				break;
			default:
				break;
			}
		}
		else if (checkedId == R.id.btn_authentication_use_token)
		{
			TF_AM_AI_CustomerInfoDTO accountInfoModel = AccountManager.getInstance().getCustomerInfo();
			// With token chosen, only authType 0 shows a form, the PIN-to-token one; 1 and 4 only
			// set their notice.
			switch (accountInfoModel.authType) {
			case 0: // static PIN
				tvNotice.setText(MTSHelper.getString(R.string.FO_AM_CAI_AuthernTitleNotePIN));
				linearChangeToken2Pin.setVisibility(View.VISIBLE); // Change pin to token
				break;
			case 1: // OTP token
				tvNotice.setText(MTSHelper.getString(R.string.mts_account_use_token_note));
				break;
			case 4: // matrix
				tvNotice.setText(MTSHelper.getString(R.string.mts_account_use_matrix_note));
				break;
			default:
				break;
			}
		}
		else if (checkedId == R.id.btn_authentication_use_matrix)
		{
			TF_AM_AI_CustomerInfoDTO accountInfoModel = AccountManager.getInstance().getCustomerInfo();
			// With matrix chosen, only authType 0 shows a form, the PIN-to-matrix one; 1 and 4
			// only set their notice.
			switch (accountInfoModel.authType) {
			case 0: // static PIN
				tvNotice.setText(MTSHelper.getString(R.string.FO_AM_CAI_AuthernTitleNotePIN));
				linearChangeMatrix2Pin.setVisibility(View.VISIBLE); // Change pin to matrix
				break;
			case 1: // OTP token
				tvNotice.setText(MTSHelper.getString(R.string.mts_account_use_token_note));
				break;
			case 4: // matrix
				tvNotice.setText(MTSHelper.getString(R.string.mts_account_use_matrix_note));
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Sets all six segments GONE; callers make the one they need visible afterwards.
	 */
	private void hideAllLinearSegment()
	{
		linearFirstSegment_WhenStaticPIN.setVisibility(View.GONE);
		linearFirstSegment_WhenStaticPIN_Detail.setVisibility(View.GONE);
		linearSecondSegment_WhenMatrix.setVisibility(View.GONE);
		linearFirstSegment_WhenToken.setVisibility(View.GONE);
		linearChangeMatrix2Pin.setVisibility(View.GONE);
		linearChangeToken2Pin.setVisibility(View.GONE);
		
	}


}
