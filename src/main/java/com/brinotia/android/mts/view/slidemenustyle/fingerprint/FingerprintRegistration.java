/*
 * Lets the signed-in customer turn fingerprint login on or off for the target account, after
 * typing a password that must match the stored one. Tapping the button checks the password, then
 * device support, then picks a path: an error, a confirm dialog for turning it off, or a new
 * biometric prompt. A successful scan flips the flag in AppConfig and refreshes the button and
 * label text. A sensor lockout starts a 30-second countdown that shows the seconds left and then
 * starts authentication again. The shared flags isNewAccount and isRunning carry state between
 * these callbacks.
 */
package com.brinotia.android.mts.view.slidemenustyle.fingerprint;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.an.biometric.BiometricCallback;
import com.an.biometric.BiometricManager;
import com.an.biometric.BiometricUtils;
import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.utils.AppConfig;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.MTSDialog;
import com.brinotia.android.mts.view.MTSFragment;

public class FingerprintRegistration extends MTSFragment {
	@Override
	public int getUniqueId() {
		// The same number 51 is passed with this screen's menu entries in LeftMenuAccountGroup.
		return 51;
	}

	private View view;
	private EditText edtPass;
	private Button btnRegister;
	private TextView tvAcc, tvName, tvLabel;
	/**
	 * True when a fingerprint is already stored for a customer id other than the current target,
	 * so a scan registers this account instead of turning registration off.
	 */
	private boolean isNewAccount = false;
	private BiometricManager biometricManager;
	@SuppressWarnings("FieldCanBeLocal")
	private CountDownTimer countdownTimer;
	/**
	 * Set while the lockout countdown is ticking, so repeated lockout errors do not restart it.
	 */
	private boolean isRunning = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fingerprint_registration_fragment, container, false);

		// Binds views and sets up the labels before the timer is created; the timer only uses
		// biometricManager, which createBiometricDialog assigns before any error can start it.
		updateView(view);

		// Retry countdown after the sensor is locked out
		countdownTimer = new CountDownTimer(
				30000L,
				1000L) {
			@Override
			public void onTick(long millisUntilFinished) {
				isRunning = true;
				// Converts the remaining time to whole seconds for the status line, so 12,500 ms
				// shows as 12.
				biometricManager.updateStatus(getString(R.string.retry_fingerprint, millisUntilFinished / 1000));
			}

			@Override
			public void onFinish() {
				isRunning = false;
				// Clears the countdown text and asks the existing manager to authenticate again
				// once the lockout wait is over.
				biometricManager.updateStatus(null);
				biometricManager.authenticate();
			}
		};

		return view;
	}

	@Override
	public void onPause() {
		// Closes any open biometric prompt when the screen leaves the foreground; the manager is
		// null until the button first opens the prompt.
		if (biometricManager != null)
			biometricManager.dismissDialog();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops a running lockout countdown so onFinish cannot touch the manager after the
		// fragment is gone.
		if (countdownTimer != null)
			countdownTimer.cancel();
	}

	private void updateView(View view) {
		tvAcc = view.findViewById(R.id.tv_account);
		tvName = view.findViewById(R.id.tv_name);
		edtPass = view.findViewById(R.id.edt_password_enable_fingerprint);
		btnRegister = view.findViewById(R.id.btn_register_fingerprint);
		tvLabel = view.findViewById(R.id.tv_label_pass);
		// Listener
		btnRegister.setOnClickListener(this);
		// The button stays disabled until the password field has text; the watcher below keeps it
		// that way.
		btnRegister.setEnabled(false);
		if (AppConfig.getInstance().isRegisteredFingerPrint()) {
			btnRegister.setText(MTSHelper.getString(R.string.btn_fingerprint_un_confirm));
		} else {
			btnRegister.setText(MTSHelper.getString(R.string.btn_fingerprint_confirm));
		}
		tvAcc.setText(AccountManager.getInstance().getTargetCustomerId());
		tvName.setText(AccountManager.getInstance().getTargetCustomerName());

		edtPass.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s.toString())) {
					btnRegister.setEnabled(false);
				} else btnRegister.setEnabled(true);
			}
		});
		
		// Compares the customer id stored before the ':' with the target id; for stored "C001:..."
		// and target "C002" this is true, while an empty store gives false.
		isNewAccount = !TextUtils.isEmpty(getUserRegisteredFingerprint())
				&& !getUserRegisteredFingerprint().equals(AccountManager.getInstance().getTargetCustomerId());
		// When another account holds the registration, a notice names that account and the button
		// offers to register rather than cancel.
		if ( isNewAccount && AppConfig.getInstance()
				.isRegisteredFingerPrint()) {
			MTSHelper.showErrorDialog(getString(R.string.notice_save_fingerprint_with_other_acc, getUserRegisteredFingerprint())
					, MTSHelper.getString(R.string.notice_message));
			btnRegister.setText(MTSHelper.getString(R.string.btn_fingerprint_confirm));
		}

		// The cancel label is shown only when this same account is registered; otherwise the
		// enable label is shown.
		if (!isNewAccount && AppConfig.getInstance().isRegisteredFingerPrint()) {
			tvLabel.setText(MTSHelper.getString(R.string.label_enter_pass_cancel_fingerprint));
		} else {
			tvLabel.setText(MTSHelper.getString(R.string.label_enter_pass_enable_fingerprint));
		}
	}

	private void createBiometricDialog() {
		// A new manager and prompt are built on every call, replacing the one that onPause and the
		// countdown use.
		biometricManager =
				new BiometricManager.BiometricBuilder(getActivity())
						.setTitle(MTSHelper.getString(R.string.title_activate_fingerprint))
						.setNegativeButtonText(MTSHelper.getString(R.string.biometric_negative_button_text))
						.build();
		//start authentication
		biometricManager.authenticate(new BiometricCallback() {
			@Override
			public void onSdkVersionNotSupported() {
			}

			@Override
			public void onBiometricAuthenticationNotSupported() {
			}

			@Override
			public void onBiometricAuthenticationNotAvailable() {
			}

			@Override
			public void onBiometricAuthenticationPermissionNotGranted() {
			}

			@Override
			public void onAuthenticationFailed() {
			}

			@Override
			public void onAuthenticationCancelled() {
			}

			@Override
			public void onAuthenticationSuccessful() {
				// Reads the current flag; with isNewAccount set it is treated as off, so a scan
				// always registers this account rather than removing the other's.
				boolean isEnabled = AppConfig.getInstance().isRegisteredFingerPrint();
				if ( isNewAccount)
					isEnabled = false;
				// Stores the flipped flag and then saves the fingerprint data, so registered
				// becomes false after an unregister and true after a register.
				AppConfig.getInstance().setRegisteredFingerPrint(!isEnabled);
				AppConfig.getInstance().saveFingerPrintData();
				// Authentication successful
				if (!isEnabled) {
					MTSHelper.showErrorDialog(MTSHelper.getString(R.string.register_finger_print_success)
							, MTSHelper.getString(R.string.notice_message));
					btnRegister.setText(MTSHelper.getString(R.string.btn_fingerprint_un_confirm));
					tvLabel.setText(MTSHelper.getString(R.string.label_enter_pass_cancel_fingerprint));
				} else {
					MTSHelper.showErrorDialog(MTSHelper.getString(R.string.un_register_finger_print_success)
							, MTSHelper.getString(R.string.notice_message));
					btnRegister.setText(MTSHelper.getString(R.string.btn_fingerprint_confirm));
					tvLabel.setText(MTSHelper.getString(R.string.label_enter_pass_enable_fingerprint));
				}
				// Clears the password and resets isNewAccount, so the next scan on this screen
				// toggles this account's own registration.
				edtPass.setText(null);
				isNewAccount = false;
				AppConfig.getInstance().setFirstRun(false);
			}

			@Override
			public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
			}

			@Override
			public void onAuthenticationError(int errorCode, CharSequence errString) {
				// Only a lockout error starts the countdown, and only when one is not already
				// running; other errors leave the prompt as it is.
				if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT
					&& !isRunning) {
					if (countdownTimer != null)
						countdownTimer.start();
				}
			}
		});
	}

	private String checkSupportFingerPrint() {
		// Checks SDK level, then hardware, then permission, and returns the first failure's
		// message; an empty string means all three checks passed.
		return !BiometricUtils.isSdkVersionSupported()
				? MTSHelper.getString(R.string.ECI830) :
				(!BiometricUtils.isHardwareSupported(getActivity())
						? MTSHelper.getString(R.string.ECI830) :
								(!BiometricUtils.isPermissionGranted(getActivity())
										? MTSHelper.getString(R.string.ECI830) : ""));
	}

	@Override
	protected void onClickInternal(View v) {
		if (v.getId() == btnRegister.getId()) {
			String pass = "";
			// The expected password is everything after the first ':' in the temporary data, so
			// "C001:ab:c" gives "ab:c"; with no ':' or no text after it, the expected password
			// stays empty.
			if ( !TextUtils.isEmpty(AppConfig.getInstance().getTmpDataFingerPrint()) && AppConfig.getInstance().getTmpDataFingerPrint().contains(":") && AppConfig.getInstance().getTmpDataFingerPrint().split(":").length > 1 ) {
				pass =AppConfig.getInstance().getTmpDataFingerPrint().split(":", 2)[1];
			}
			// A wrong password stops here, before any device checks run.
			if (!edtPass.getText().toString().equals(pass)) {
				MTSHelper.showErrorDialog(R.string.ECI829, MTSHelper.getString(R.string.dialog_title_error));
			} else if (!TextUtils.isEmpty(checkSupportFingerPrint())) {
				AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
				alert.setTitle(MTSHelper.getString(R.string.dialog_title_error));
				alert.setMessage(checkSupportFingerPrint());
				alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int whichButton){
						dialog.cancel();
					}
				});
				alert.show();
			} else {
				// Reduces to "not registered, or registered for another account", that is, the
				// cases where tapping would register.
				boolean isRegisteredNewOrRegisterForOtherAcc = !(AppConfig.getInstance()
						.isRegisteredFingerPrint() && (!AppConfig.getInstance()
						.isRegisteredFingerPrint() || !isNewAccount));
				// Registering needs an enrolled fingerprint; turning off does not, so that path
				// still goes on when none is available.
				if (!BiometricUtils.isFingerprintAvailable(getActivity()) && isRegisteredNewOrRegisterForOtherAcc) {
					MTSHelper.showErrorDialog(R.string.ECI823, MTSHelper.getString(R.string.dialog_title_error));
				} else if (AppConfig.getInstance().isRegisteredFingerPrint() && !isNewAccount) {
					MTSDialog confirmDialog = new MTSDialog(getActivity());
					confirmDialog.showDialog2Button(getString(R.string.mts_confirm)
							, getString(R.string.confirm_cancel_fingerprint), getString(R.string.mts_close)
							, getString(R.string.mts_confirm));
					confirmDialog.setListener(new MTSDialog.Listener() {
						@Override
						public void onClicked(int button) {
							if (button == MTSDialog.BUTTOB_POSITIVE) {
								// If no fingerprint is available anymore, registration is cleared
								// at once without a scan; otherwise a scan is required to turn it
								// off.
								if (AppConfig.getInstance().isRegisteredFingerPrint() && !BiometricUtils.isFingerprintAvailable(getContext())) {
									AppConfig.getInstance().setRegisteredFingerPrint(false);
									MTSHelper.showErrorDialog(MTSHelper.getString(R.string.un_register_finger_print_success)
											, MTSHelper.getString(R.string.notice_message));
									btnRegister.setText(MTSHelper.getString(R.string.btn_fingerprint_confirm));
									edtPass.setText(null);
								} else
									createBiometricDialog();
							}
						}
					});
				} else {
					// The remaining cases register directly through the biometric prompt.
					createBiometricDialog();
				}
			}
		}
	}
	
	private String getUserRegisteredFingerprint() {
		// Returns the customer id before the first ':' in the stored fingerprint data, for example
		// "C001" from "C001:xyz", or an empty string when the data is empty or has no ':'.
		return !TextUtils.isEmpty(AppConfig.getInstance().getFingerPrintData()) && AppConfig.getInstance().getFingerPrintData().contains(":") && AppConfig.getInstance().getFingerPrintData().split(":").length > 0 ? AppConfig.getInstance().getFingerPrintData().split(":")[0] : "";
	}
}
