/*
 * Runs the login screen. It collects a customer ID and password, or a stored fingerprint pair, and
 * sends a logon request. On success it checks the customer info and then loads it again before
 * opening the main screen. API callbacks post message codes to mHandler, which shows toasts, error
 * dialogs and update prompts. Failed logins and forgot-password requests are counted per customer
 * ID; passing the BuildConfig limits turns on a captcha, an offer to reset, or a countdown lockout
 * dialog. A network receiver, registered on resume and unregistered on pause, starts a version
 * check that also loads the lockout wait times from server configuration.
 */
package com.brinotia.MTS.bsc;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.hardware.fingerprint.FingerprintManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.an.biometric.BiometricCallback;
import com.an.biometric.BiometricManager;
import com.an.biometric.BiometricUtils;
import com.bumptech.glide.Glide;
import com.brinotia.MTS.AgreementViewController;
import com.brinotia.MTS.StartupWebActivity;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.AccountAPIClient;
import com.brinotia.android.mts.MTSApplication;
import com.brinotia.android.mts.MTSProcessManager;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.data.MTSSignalR;
import com.brinotia.android.mts.data.MarketDataManager;
import com.brinotia.android.mts.data.StockDataManager;
import com.brinotia.android.mts.dto.account.FO_AD_SC_GetAllConfigurationDTO;
import com.brinotia.android.mts.dto.account.FO_AD_SC_GetAllConfigurationRequest;
import com.brinotia.android.mts.dto.account.FO_AD_SC_GetAllConfigurationResponse;
import com.brinotia.android.mts.dto.account.FO_AM_Forgot_PasswordRequest;
import com.brinotia.android.mts.dto.account.FO_AM_Forgot_PasswordResponse;
import com.brinotia.android.mts.dto.account.FO_AM_InitMatrixValidationCodeRequest;
import com.brinotia.android.mts.dto.account.FO_AM_InitMatrixValidationCodeResponse;
import com.brinotia.android.mts.dto.account.FO_AM_LogonResponse;
import com.brinotia.android.mts.dto.account.FO_AM_VerifyCaptchaRequest;
import com.brinotia.android.mts.dto.account.FO_AM_VerifyCaptchaResponse;
import com.brinotia.android.mts.dto.account.TF_AM_AI_CustomerInfoDTO;
import com.brinotia.android.mts.dto.account.TF_AM_AI_CustomerInfoRequest;
import com.brinotia.android.mts.dto.account.TF_AM_AI_CustomerInfoResponse;
import com.brinotia.android.mts.dto.account.TF_AM_AI_LogonDto;
import com.brinotia.android.mts.dto.account.TF_AM_AI_LogonRequest;
import com.brinotia.android.mts.utils.AppConfig;
import com.brinotia.android.mts.utils.BuildConfig;
import com.brinotia.MTS.utils.EditTextBackEvent;
import com.brinotia.android.mts.utils.Enums;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.TinyDB;
import com.brinotia.android.mts.utils.NetworkStateReceiver;
import com.brinotia.android.mts.utils.NetworkStateReceiverListener;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.ConfigActivity;
import com.brinotia.android.mts.view.MTSDialog;
import com.brinotia.android.mts.view.PDFViewActivity;
import com.brinotia.android.mts.view.component.ActionItem;
import com.brinotia.android.mts.view.component.QuickAction;
import com.brinotia.android.mts.view.slidemenustyle.MTSMainActivity;
import com.brinotia.android.mts.view.slidemenustyle.MTSOutOfSecurityActivity;
import com.brinotia.android.mts.view.slidemenustyle.account.AccountListFragment;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import vn.brinotia.bsc.mts.R;

/**
 * An activity representing a login
 */
public class LoginActivity extends MTSOutOfSecurityActivity implements NetworkStateReceiverListener {
	/**
	 * Screen height in pixels, taken from the default display each time the account popup opens.
	 */
	private int mDeviceHeight;
	/**
	 * Key under which TinyDB stores the list of frequently used accounts that is shown in the
	 * choose-account popup.
	 */
	private final static String FREQUENTLY_ACCOUNT_LIST = "FrequentlyAccountList";
	/**
	 * 30-second timer started after a fingerprint lockout error; when it finishes it clears the
	 * status text and starts biometric authentication again.
	 */
	private CountDownTimer fingerprintTimer;
	/**
	 * True while fingerprintTimer is running, so repeated lockout errors do not restart the
	 * countdown.
	 */
	private boolean isCounting;
	QuickAction languageQuickAction;
	/**
	 * Language ids are compared with AppConfig.getLangId() and used as QuickAction action ids; the
	 * JP id has no menu item here but is still handled by the click listener and the flag update.
	 */
	private static final int ID_VN_LANGUAGE = 1;
	private static final int ID_EN_LANGUAGE = 2;
	private static final int ID_JP_LANGUAGE = 3;
	/**
	 * confirmType sent with captcha verification; checkCaptcha only has branches for this type.
	 */
	private static final int CAPTCHA_TYPE_LOGIN = 0;
	/**
	 * Message.what codes dispatched by mHandler; FORGOT_PASSWORD_FAILED (8) and
	 * CHECK_FORCE_CHANGE_PIN_PASS (9) are declared further down.
	 */
	private static final int MSG_TOAST = 1;
	private static final int MSG_DIALOG = 2;
	private static final int HIDE_LOADING = 3;
	private static final int MSG_DIALOG_SUCCESSFUL = 4;
	private static final int LOAD_CUSTOMER_INFO = 5;
	private static final int MSG_DIALOG_FINISH = 6;
	private static final int LOGIN_FAILED = 7;
	/**
	 * Both update codes show the same version text; TRUE gives a single button that always opens
	 * the store, FALSE lets the user cancel.
	 */
	private static final int MUST_UPDATE_TRUE = 12;
	private static final int MUST_UPDATE_FALSE = 13;
	/**
	 * Set from the result of the agreement screen (request code 1) and cleared by any other
	 * activity result.
	 */
	private boolean loginByTermAgreement;
	/**
	 * Remembers how the last login was made, so processCustomerInfoCallBack knows whether the
	 * password field holds the password that was actually used.
	 */
	private boolean lastLoginByFingerPrint;
	private ImageButton language;
	private ImageButton help;
	private ImageButton config;
	private Button loginButton;
	private EditText customerIdEdt;
	private EditText passwordEdt;
	private ImageView logo;
	private TextView forgotButton;
	private TextView contactBrinotia;
	private TextView registerButton;
	private Button forgotRequestButton;
	private Button forgotBackButton;
	private EditText edtCaptcha;
	private ProgressBar progressCaptcha;
	private ProgressBar progressCaptchaForgotPass;
	private ImageView ivCaptcha;
	private ImageView ivCaptchaForgotPass;
	private ImageView ivRefreshCaptcha;
	private ImageView ivRefreshCaptchaForgotPass;
	private EditText edtCaptchaForgotPass;
	private LinearLayout layoutCaptchaLogin;
	private LinearLayout layoutCaptchaForgotPass;
	/**
	 * When true, the login button verifies the typed captcha before calling doLogin; the flag is
	 * kept across view rebuilds so a language change can show the captcha again.
	 */
	private boolean needVerifyCaptchaLogin = false;
	private boolean needVerifyCaptchaForgotPass;
	private TextView termsTxt;
	private TextView securityTxt;
	private TextView noticeTxt;
	private TextView contactTxt;
	private TextView userGuideTxt;
	private ToggleButton btnSaveAccount;
	/**
	 * Snapshot of the typed ID and password taken before leaving for another activity;
	 * onActivityResult uses it to decide whether to retry login after the agreement screen.
	 */
	private String tempCustomerId;
	private String tempPassword;
	private EditTextBackEvent etForgotPass;
	private EditTextBackEvent etForgotIdCard;
	private EditTextBackEvent etForgotFullName;
	private ImageView ivChooseAccount;
	private View linearForgotPass;
	private View linearLogin;
	/**
	 * Last captcha image URLs, kept so the image can be loaded again into the new views after a
	 * language change.
	 */
	private String loginCaptchaUrl;
	private String forgotPassCaptchaUrl;
	/**
	 * Reset to zero after a successful logon and read by the LOGIN_FAILED and
	 * FORGOT_PASSWORD_FAILED handler branches; the per-ID counting in doForIncorrectPassLogin and
	 * doForForgotPassFail uses local variables and the maps instead.
	 */
	private int loginCounter;
	private int forgotPassCounter;
	private FrequentlyAccountAdapter adapter;
	private PopupWindow popWindow;
	/**
	 * Screen position of the choose-account icon; it must be set before onShowPopup, which places
	 * the popup from it.
	 */
	private Point point;
	private TinyDB frequentlyAccountList;
	/**
	 * Default customer id from the logon result, kept only when non-empty and later set as the
	 * target customer id.
	 */
	private String defaultCustomerIdFromLogon;
	/**
	 * Lockout wait times in seconds, filled by processCheckVersionCallBack; as int fields they
	 * stay 0 until a configuration response with results is handled.
	 */
	private int maxFailLoginWaitTime;
	private int maxFailForgotPassWaitTime;
	/**
	 * Version strings substituted into the update message; both are set before a MUST_UPDATE
	 * message is posted.
	 */
	private String currentVersion;
	private String lastestVersion;
	private BiometricManager biometricManager;
	NetworkStateReceiver networkStateReceiver;
	/**
	 * Consecutive failure counts keyed by the customer ID as typed; an entry is removed when a
	 * lockout countdown starts or when a forgot-password request succeeds.
	 */
	private HashMap<String, Integer> mapLoginCounter = new HashMap<>();
	private HashMap<String, Integer> mapForgotPassCounter = new HashMap<>();
	/**
	 * Further message codes: one for a failed forgot-password request, one to start the
	 * customer-info check after a successful logon.
	 */
	private static final int FORGOT_PASSWORD_FAILED = 8;
	private static final int CHECK_FORCE_CHANGE_PIN_PASS = 9;

	/**
	 * Mts handler
	 **/
	private Handler mHandler = new Handler(new Handler.Callback() {
		// The Callback is tied to the thread that created the activity, so callbacks post here to
		// show UI. Returning false lets Handler's own handleMessage run as well. Message data
		// carries the text under the "message" key.
		@Override
		public boolean handleMessage(Message msg) {
			// Toast text comes from the bundle's "message" entry; a message with no data shows
			// nothing.
			if (msg.what == MSG_TOAST) {
				Bundle data = msg.getData();
				if (data != null) {
					Toast.makeText(LoginActivity.this, data.getString("message"), Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == MSG_DIALOG || msg.what == MSG_DIALOG_SUCCESSFUL) {

				// Error and success dialogs share the inherited showDialog(Message, listener) with
				// no click handling.
				LoginActivity.this.showDialog(msg, null);
			} else if (msg.what == MSG_DIALOG_FINISH) {

				// After the user clicks, all account state is reset and the activity closes;
				// processCustomerInfoCallBack uses this code when the account type is not allowed.
				LoginActivity.this.showDialog(msg, new MTSDialog.Listener() {
					@Override
					public void onClicked(int button) {
						AccountManager.resetAll();
						LoginActivity.this.finish();
					}
				});
			} else if (msg.what == HIDE_LOADING) {
				LoginActivity.this.hideLoadingIndicator();
			} else if (msg.what == LOAD_CUSTOMER_INFO) {
				LoginActivity.this.loadCustomerInfo();
			} else if (msg.what == LOGIN_FAILED) {
				Bundle data = msg.getData();
				// Three tiers by the loginCounter field: above maxFailLogin a lockout countdown of
				// MaxFailLogin_Waittime seconds, above maxFailLogin_Pre an offer to reset the
				// password, otherwise a plain error. With Pre=3 and max=5, a count of 4 gives the
				// reset offer and 6 gives the countdown.
				if (loginCounter > BuildConfig.getInstance().maxFailLogin) {
					if (data != null) {
						LoginActivity.this.showCountDownDialog(data.getString("message"), BuildConfig.getInstance().MaxFailLogin_Waittime * 1000, R.string.MessageWaitResetPassword);
					}
				} else {
					if (loginCounter > BuildConfig.getInstance().maxFailLogin_Pre) {
						if (data != null) {
							LoginActivity.this.showExtraDialog(data.getString("message"), R.string.MessageResetPassword, new MTSDialog.Listener() {
								@Override
								public void onClicked(int button) {
									if (button == MTSDialog.BUTTOB_POSITIVE) {
										// A positive answer swaps the login panel for the
										// forgot-password panel.
										linearForgotPass.setVisibility(View.VISIBLE);
										linearLogin.setVisibility(View.GONE);
									}
								}
							});
						}
					} else {
						if (data != null) {
							LoginActivity.this.showDialog(LoginActivity.this.getString(R.string.dialog_title_error),
									data.getString("message"), LoginActivity.this.getString(R.string.ok), null);
						}
					}
				}
			} else if (msg.what == FORGOT_PASSWORD_FAILED) {
				Bundle data = msg.getData();
				// Forgot-password failures switch to the countdown above maxFailLogin_Pre, the
				// lower threshold, not above maxFailLogin.
				if (forgotPassCounter > BuildConfig.getInstance().maxFailLogin_Pre) {
					if (data != null) {
						LoginActivity.this.showCountDownDialog(data.getString("message"), BuildConfig.getInstance().MaxFailLogin_Waittime * 1000, R.string.MessageResetPIN);
					}
				} else {
					if (data != null) {
						LoginActivity.this.showDialog(LoginActivity.this.getString(R.string.dialog_title_error),
								data.getString("message"), LoginActivity.this.getString(R.string.ok), null);
					}
				}
			} else if (msg.what == CHECK_FORCE_CHANGE_PIN_PASS) {
				// Posted after a successful logon; the customer-info request decides between a
				// forced PIN/password change and the full info load.
				requestCustomerInfo();
			} else if (msg.what == MUST_UPDATE_FALSE) {
				// The update text's {0} and {1} placeholders take the installed and the latest
				// version strings.
				String msgUpdate = MTSHelper.getString(R.string.MessageUpdateVersion)
						.replace("{0}", currentVersion)
						.replace("{1}", lastestVersion);
				LoginActivity.this.showDialog(
						MTSHelper.getString(R.string.mts_notice),
						msgUpdate,
						MTSHelper.getString(R.string.mts_accept),
						MTSHelper.getString(R.string.mts_cancel),
						new MTSDialog.Listener() {
							@Override
							public void onClicked(int button) {
								// Only button id 2 opens the store page; any other button just
								// closes the dialog.
								if (button == 2) gotoCHPlay();
							}
						});
			} else if (msg.what == MUST_UPDATE_TRUE) {
				String msgUpdate = MTSHelper.getString(R.string.MessageUpdateVersion)
						.replace("{0}", currentVersion)
						.replace("{1}", lastestVersion);
				LoginActivity.this.showDialog(
						MTSHelper.getString(R.string.mts_notice),
						msgUpdate,
						MTSHelper.getString(R.string.mts_accept),
						new MTSDialog.Listener() {
							@Override
							public void onClicked(int button) {
								// Mandatory update: whichever button is clicked, the store page
								// opens.
								gotoCHPlay();
							}
						});
			}
			return false;
		}
	});
	/**
	 * Tracks which panel is visible so the language-change rebuild can restore it; it is set by
	 * the forgot and back buttons.
	 */
	private boolean showForgotPassLayout = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initView, which looks up every view and fills the ID and
		// password fields.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slide_menu_startup_view_controller_activity);
		initView();

		this.frequentlyAccountList = new TinyDB(this);

		Utils.getUserAgent();
		Utils.setLocale(this);

		//Set handler for timer finger print
		fingerprintTimer = new CountDownTimer(30000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				isCounting = true;
				// Shows the remaining lockout seconds in the biometric dialog; millisUntilFinished
				// 12500 shows 12.
				biometricManager.updateStatus(getString(com.an.biometric.R.string.retry_fingerprint, millisUntilFinished / 1000));
			}

			@Override
			public void onFinish() {
				biometricManager.updateStatus(null);
				// When the lockout period ends, authentication starts again without the user
				// tapping the fingerprint icon.
				biometricManager.authenticate();
				isCounting = false;
			}
		};
	}

	@Override
	protected void onResumeInternal() {
		// The receiver is created and registered on every resume and unregistered in onPause, so
		// each registration is paired with one unregistration.
		super.onResumeInternal();

		//Register network event
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		networkStateReceiver = new NetworkStateReceiver();
		networkStateReceiver.listener = this;
		LoginActivity.this.registerReceiver(networkStateReceiver, filter);

		//If this is first time open app then we will call finger print
		if (AppConfig.getInstance().isRegisteredFingerPrint() && AppConfig.getInstance().isFirstRun() && BuildConfig.getInstance().enableFingerPrint) {
			// The first-run flag is cleared before the prompt is scheduled, so the automatic
			// fingerprint prompt appears once; the 500 ms delay lets the screen finish resuming
			// first.
			AppConfig.getInstance().setFirstRun(false);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					showBiometricForm();
				}
			}, 500);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Closes any open biometric dialog so it does not stay on screen while the activity is
		// paused.
		if (biometricManager != null) biometricManager.dismissDialog();

		//Unregister network event before onStop
		LoginActivity.this.unregisterReceiver(networkStateReceiver);
	}

	/**
	 * Called from onCreate and again after each setContentView (language or configuration change),
	 * so every view field and listener is bound again to the new views and the fields are filled
	 * again from saved settings.
	 */
	private void initView() {
		linearLogin = findViewById(R.id.loginframe_layout);
		linearForgotPass = findViewById(R.id.linear_forgot_password);

		loginButton = (Button) findViewById(R.id.btnLogin);
		loginButton.setOnClickListener(this);

		ivChooseAccount = (ImageView) findViewById(R.id.activity_startup_iv_choose_account);
		ivChooseAccount.setOnClickListener(this);
		customerIdEdt = (EditText) this.findViewById(R.id.activity_startup_tf_customer_id);
		// The AllCaps filter turns the typed customer ID into upper case.
		customerIdEdt.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

		passwordEdt = (EditText) this.findViewById(R.id.activity_startup_tf_password);

		this.language = (ImageButton) findViewById(R.id.img_flag_en);
		this.language.setOnClickListener(this);
		UpdateLanguageFlag();

		this.config = (ImageButton) findViewById(R.id.img_setting);
		this.config.setOnClickListener(this);

		this.help = (ImageButton) findViewById(R.id.img_help);
		this.help.setOnClickListener(this);

		this.logo = (ImageView) findViewById(R.id.img_logo);
		this.logo.setOnClickListener(this);

		//Show register info buttons
		forgotButton = (TextView) findViewById(R.id.btn_forgot_password);
		forgotButton.setOnClickListener(this);
		registerButton = (TextView) findViewById(R.id.btn_register);
		registerButton.setOnClickListener(this);

		forgotRequestButton = (Button) findViewById(R.id.btn_forgot_request);
		forgotRequestButton.setOnClickListener(this);

		forgotBackButton = (Button) findViewById(R.id.btn_forgot_go_back);
		forgotBackButton.setOnClickListener(this);

		etForgotPass = (linearForgotPass.findViewById(R.id.activity_startup_tf_customer_id_forgot_pass));
		etForgotIdCard = (linearForgotPass.findViewById(R.id.activity_startup_tf_idCard));
		etForgotFullName = (linearForgotPass.findViewById(R.id.activity_startup_tf_fullName));

		//4 help links
		this.termsTxt = (TextView) findViewById(R.id.txt_clause);
		this.termsTxt.setOnClickListener(this);
		this.securityTxt = (TextView) findViewById(R.id.txt_security);
		this.securityTxt.setOnClickListener(this);
		this.noticeTxt = (TextView) findViewById(R.id.txt_recommendation);
		this.noticeTxt.setOnClickListener(this);
		this.contactTxt = (TextView) findViewById(R.id.txt_company_contact);
		this.contactTxt.setOnClickListener(this);
		this.userGuideTxt = (TextView) findViewById(R.id.txt_user_guide);
		// The user-guide link and the save toggle may be missing from the layout, hence the null
		// checks; the other views are used without one.
		if (userGuideTxt != null)
			this.userGuideTxt.setOnClickListener(this);

		this.contactBrinotia = (TextView) findViewById(R.id.txt_startup_view_controller_link_maybank);
		this.contactBrinotia.setOnClickListener(this);

		btnSaveAccount = (ToggleButton) findViewById(R.id.toggleButton1);
		if (btnSaveAccount != null) {
			btnSaveAccount.setChecked(AppConfig.getInstance().willSaveID_PIN);
			btnSaveAccount.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Toggling stores only the choice and the ID; the password is saved with its
					// real value only after a successful login in processCustomerInfoCallBack.
					saveToPreferences("");
				}
			});
		}
		mProgressBar = findViewById(R.id.layout_loading);

		tempCustomerId = AppConfig.getInstance().userNameSaved;
		tempPassword = AppConfig.getInstance().passwordSaved;

		// With a registered fingerprint, the ID field is filled from the stored "id:password"
		// pair, taking the part before the first colon ("ABC123:pw" gives "ABC123"), and the
		// password is left empty; otherwise the saved ID and password are restored.
		if (AppConfig.getInstance().isRegisteredFingerPrint()) {
			String data = AppConfig.getInstance().getFingerPrintData();
			if (data.contains(":") && data.split(":").length > 0) {
				customerIdEdt.setText(data.split(":")[0]);
				passwordEdt.setText(null);
			}
		} else {
			customerIdEdt.setText(tempCustomerId);
			passwordEdt.setText(tempPassword);
		}

		init_LanguageItem();

		ImageView ivFingerPrint = (ImageView) findViewById(R.id.iv_finger_print);
		ivFingerPrint.setOnClickListener(this);

		FrameLayout layoutFingerPrint = (FrameLayout) findViewById(R.id.layout_blank_finger_print);

		LinearLayout layoutSaveIdPass = (LinearLayout) findViewById(R.id.layout_save_id_pass);
		// The save-ID/password row is hidden when fingerprint login is both registered and
		// enabled.
		if (AppConfig.getInstance().isRegisteredFingerPrint() && BuildConfig.getInstance().enableFingerPrint) {
			layoutSaveIdPass.setVisibility(View.GONE);
		} else {
			layoutSaveIdPass.setVisibility(View.VISIBLE);
		}

		// Both the fingerprint icon and its container follow the enableFingerPrint build flag.
		ivFingerPrint.setVisibility(BuildConfig.getInstance().enableFingerPrint ? View.VISIBLE : View.GONE);
		layoutFingerPrint.setVisibility(!BuildConfig.getInstance().enableFingerPrint ? View.GONE : View.VISIBLE);


		//Captcha login
		layoutCaptchaLogin = (LinearLayout) findViewById(R.id.captcha_frame_layout);
		ivCaptcha = (ImageView) findViewById(R.id.iv_captcha);
		ivRefreshCaptcha = (ImageView) findViewById(R.id.iv_refresh_captcha);
		ivRefreshCaptcha.setOnClickListener(this);
		progressCaptcha = (ProgressBar) findViewById(R.id.captcha_progress);
		edtCaptcha = (EditText) findViewById(R.id.edt_captcha);

		//Captcha forgot pass
		layoutCaptchaForgotPass = (LinearLayout) findViewById(R.id.captcha_forgot_pass_layout);
		ivCaptchaForgotPass = (ImageView) findViewById(R.id.iv_captcha_forgot_pass);
		ivRefreshCaptchaForgotPass = (ImageView) findViewById(R.id.iv_refresh_captcha_forgot_pass);
		ivRefreshCaptchaForgotPass.setOnClickListener(this);
		progressCaptchaForgotPass = (ProgressBar) findViewById(R.id.captcha_progress_forgot_pass);
		edtCaptchaForgotPass = (EditText) findViewById(R.id.edt_captcha_forgot_pass);
	}

	/**
	 * Check case type screen or type captcha
	 */
	private void checkCaptcha(String userId, String code, final int type, final boolean isRefresh) {
		// A response with an error means the code was wrong or the image is being refreshed; the
		// server's new captcha URL is shown and an error dialog appears unless isRefresh. A clean
		// response means the captcha passed, so login starts and the captcha row is hidden.
		FO_AM_VerifyCaptchaRequest request = new FO_AM_VerifyCaptchaRequest();
		request.customerId = userId;
		request.secureCode = code;
		request.confirmType = type;
		AccountAPIClient.getInstance().FO_AM_VerifyCaptcha(request, new APICallBack() {
			@Override
			public void onSuccess(APIResponse response) {
				if (response.hasError()) {
					String captchaUrl = ((FO_AM_VerifyCaptchaResponse) response).secureCodeUrl;

					switch (type) {
						case CAPTCHA_TYPE_LOGIN: {
							LoginActivity.this.doShowCaptcha(captchaUrl);
							progressCaptcha.setVisibility(View.GONE);
							ivRefreshCaptcha.setVisibility(View.VISIBLE);
						}
						break;
						default:
							break;
					}
					if (!isRefresh) {
						Utils.showErrorDialog(response.getErrorString(), MTSHelper.getString(R.string.dialog_title_error));
					}
				} else {
					switch (type) {
						case CAPTCHA_TYPE_LOGIN: {
							doLogin();
							//Update flag use captcha login
							layoutCaptchaLogin.setVisibility(View.GONE);
						}
						break;
						default:
							break;
					}
				}
				// The typed captcha is cleared after every server response, success or error.
				edtCaptcha.setText(null);
			}

			@Override
			public void onFailed(Throwable t) {
				// On a transport failure the spinner is hidden and the refresh icon is shown again
				// so the user can retry.
				switch (type) {
					case CAPTCHA_TYPE_LOGIN: {
						progressCaptcha.setVisibility(View.GONE);
						ivRefreshCaptcha.setVisibility(View.VISIBLE);
					}
					break;
					default:
						break;
				}
			}
		});
	}

	/**
	 * The URL is stored even when empty, but the captcha row is shown and the image loaded with
	 * Glide only for a non-empty URL.
	 */
	private void doShowCaptcha(String captchaUrl) {
		loginCaptchaUrl = captchaUrl;
		if (!TextUtils.isEmpty(captchaUrl)) {
			layoutCaptchaLogin.setVisibility(View.VISIBLE);
			Glide.with(this)
					.load(captchaUrl)
					.fitCenter()
					.into(ivCaptcha);
		}
	}

	private void doShowCaptchaForgotPass(String captchaUrl) {
		forgotPassCaptchaUrl = captchaUrl;
		if (!TextUtils.isEmpty(captchaUrl)) {
			layoutCaptchaForgotPass.setVisibility(View.VISIBLE);
			Glide.with(this)
					.load(captchaUrl)
					.fitCenter()
					.into(ivCaptchaForgotPass);
		}
	}

	/**
	 * Builds the language menu with Vietnamese and English. Picking a different language saves it
	 * and applies the locale, rebuilds the whole layout, restores what was typed and the captcha
	 * and panel states, then confirms with a dialog.
	 */
	private void init_LanguageItem() {
		this.languageQuickAction = new QuickAction(this, LinearLayout.VERTICAL);

		ActionItem vnItem = new ActionItem(ID_VN_LANGUAGE, "Tiếng Việt", this.getResources().getDrawable(R.drawable.flag_vn));
		ActionItem enItem = new ActionItem(ID_EN_LANGUAGE, "English", this.getResources().getDrawable(R.drawable.flag_en));

		this.languageQuickAction.addActionItem(vnItem);
		this.languageQuickAction.addActionItem(enItem);

		this.languageQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				int currentLanguage = AppConfig.getInstance().getLangId();
				if (currentLanguage != actionId) {
					if (actionId == ID_VN_LANGUAGE) {
						AppConfig.getInstance().setLanguage(ID_VN_LANGUAGE);
					} else if (actionId == ID_EN_LANGUAGE) {
						AppConfig.getInstance().setLanguage(ID_EN_LANGUAGE);
					} else if (actionId == ID_JP_LANGUAGE) {
						AppConfig.getInstance().setLanguage(ID_JP_LANGUAGE);
					}
					// Typed text must be read before setContentView, because initView replaces the
					// EditTexts and fills them from saved settings.
					String typedCustomerId = customerIdEdt.getText().toString();
					String typedPassword = passwordEdt.getText().toString();
					Utils.setLocale(LoginActivity.this);
					setContentView(R.layout.slide_menu_startup_view_controller_activity);
					initView();

					//re-set pass on password edt
					customerIdEdt.setText(typedCustomerId);
					passwordEdt.setText(typedPassword);

					// New views start with their layout defaults, so captcha rows and panel
					// visibility are set again from the saved flags.
					layoutCaptchaLogin.setVisibility(needVerifyCaptchaLogin? View.VISIBLE : View.GONE);
					layoutCaptchaForgotPass.setVisibility(needVerifyCaptchaForgotPass? View.VISIBLE : View.GONE);
					linearForgotPass.setVisibility(showForgotPassLayout? View.VISIBLE : View.GONE);
					linearLogin.setVisibility(!showForgotPassLayout? View.VISIBLE : View.GONE);

					if (needVerifyCaptchaLogin) {
						doShowCaptcha(loginCaptchaUrl);
					}
					if (needVerifyCaptchaForgotPass) {
						doShowCaptchaForgotPass(forgotPassCaptchaUrl);
					}

					AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
					builder.setTitle(R.string.notice_message);
					builder.setMessage(R.string.change_language_successful);
					builder.setPositiveButton(R.string.ok, null);
					builder.show();
				}
			}

		});
	}

	private void saveToPreferences(String _password) {
		// willSaveID and willSaveID_PIN both follow the toggle; when it is off, both the stored ID
		// and password are cleared to empty strings.
		boolean willSave = btnSaveAccount.isChecked();
		AppConfig.getInstance().willSaveID = willSave;
		AppConfig.getInstance().willSaveID_PIN = willSave;

		if (willSave) {
			AppConfig.getInstance().userNameSaved = customerIdEdt.getText().toString();
			AppConfig.getInstance().passwordSaved = _password;
		} else {
			AppConfig.getInstance().userNameSaved = "";
			AppConfig.getInstance().passwordSaved = "";
		}
		// Persists the changed AppConfig fields.
		AppConfig.getInstance().save();
	}

	@Override
	public void forceLogout(String errorMessage, boolean _showDialog) {
	}

	private boolean checkNetworkConnection() {
		// Returns true on Wi-Fi, or on mobile data when using3G is allowed (with a short notice).
		// Online on mobile without that permission opens a dialog to ConfigActivity (request 7);
		// offline opens a dialog to Wi-Fi settings (request 8). Both cases return false.
		if (!MTSHelper.isUsingWifi()) {
			if (MTSHelper.isOnline() && !AppConfig.getInstance().using3G) {
				AlertDialog.Builder alert = new AlertDialog.Builder(MTSHelper.context);
				alert.setTitle(R.string.mts_notice);
				alert.setMessage(R.string.mts_logon_not_using_3g);
				alert.setNegativeButton(R.string.mts_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				alert.setPositiveButton(R.string.mts_accept, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Typed values are saved before leaving the screen so they are not lost.
						saveLoginInfoForTemp();
						Intent intent = new Intent(LoginActivity.this, ConfigActivity.class);
						startActivityForResult(intent, 7);
					}
				});
				alert.show();
				return false;
			} else if (!MTSHelper.isOnline()) {
				AlertDialog.Builder alert = new AlertDialog.Builder(MTSHelper.context);
				alert.setTitle(R.string.mts_notice);
				alert.setMessage(R.string.mts_logon_no_network_connection);
				alert.setNegativeButton(R.string.mts_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				alert.setPositiveButton(R.string.mts_setting, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						saveLoginInfoForTemp();
						Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
						startActivityForResult(intent, 8);
					}
				});
				alert.show();
				return false;

			} else {
				MTSHelper.showMessage(R.string.mts_logon_using_3g);
			}
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// After the default back handling, the app-wide shutdown helper runs.
		MTSHelper.shutdown();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops the lockout timer from calling biometricManager after the activity is
		// gone.
		if (fingerprintTimer != null) {
			fingerprintTimer.cancel();
			isCounting = false;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent intent) {
		// Request code 1 is the agreement screen opened for logon code "315"; RESULT_OK retries
		// login when the saved ID and password are non-empty. doLogin reads the current field
		// contents, not the saved copies.
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == 1) {
			loginByTermAgreement = resultCode == RESULT_OK;
			if (loginByTermAgreement) {
				if (!TextUtils.isEmpty(tempCustomerId) && !TextUtils.isEmpty(tempPassword)) {
					doLogin();
				}
			}
		} else
			loginByTermAgreement = false;
	}

	/**
	 * Copies the current field contents into tempCustomerId and tempPassword before another
	 * activity is started.
	 */
	private void saveLoginInfoForTemp() {
		tempCustomerId = customerIdEdt.getText().toString();
		tempPassword = passwordEdt.getText().toString();
	}

	//Prevent multi-click this button
	private boolean isClickLoginOrFingerprint;
	/**
	 * Returns true, meaning ignore the click, if another login or fingerprint click was accepted
	 * within the last 1000 ms; otherwise it sets the flag and schedules its reset. Both buttons
	 * share one flag, so each blocks the other.
	 */
	private boolean blockBtnLoginAndFingerprint() {
		if (isClickLoginOrFingerprint) return true;
		isClickLoginOrFingerprint = true;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				isClickLoginOrFingerprint = false;
			}
		},1000);
		return false;
	}

	@Override
	public void onClickInternal(View v) {
		// The login path hides the keyboard, drops double taps, stores the toggle state with an
		// empty password and checks the network. It then verifies the captcha when one is needed,
		// or logs in directly. An empty captcha field shows ECI039.
		if (v.getId() == loginButton.getId()) {
			this.hideKeyBoard();

			if (blockBtnLoginAndFingerprint()) return;
			this.saveToPreferences("");
			if (this.checkNetworkConnection()) {
				if (needVerifyCaptchaLogin) {
					String verifyCode = edtCaptcha.getText().toString();
					if (!TextUtils.isEmpty(verifyCode)) {

						checkCaptcha(customerIdEdt.getText().toString(), verifyCode, CAPTCHA_TYPE_LOGIN, false);

					} else {
						Utils.showErrorDialog(MTSHelper.getString(R.string.ECI039), MTSHelper.getString(R.string.dialog_title_error));
					}
				} else {
					doLogin();
				}
			}
		} else if (v.getId() == language.getId()) {
			languageQuickAction.show(v);
		} else if (v.getId() == config.getId()) {
			// Request codes 2, 3, 4 and 6 have no special handling; onActivityResult only clears
			// loginByTermAgreement for them.
			saveLoginInfoForTemp();
			Intent intent = new Intent(LoginActivity.this, ConfigActivity.class);
			startActivityForResult(intent, 2);
		} else if (v.getId() == help.getId()) {
			saveLoginInfoForTemp();
			Intent intent = new Intent(LoginActivity.this, HelpActivity.class);
			startActivityForResult(intent, 3);
		} else if (v.getId() == this.forgotButton.getId()) {
			// The flag is set along with the visibility so a later language change restores the
			// forgot-password panel.
			showForgotPassLayout = true;
			linearForgotPass.setVisibility(View.VISIBLE);
			linearLogin.setVisibility(View.GONE);
			this.hideKeyBoard();
		} else if (v.getId() == this.registerButton.getId()) {
			this.hideKeyBoard();
		} else if (v.getId() == this.forgotRequestButton.getId()) {
			this.RequireForgotPass();
			this.hideKeyBoard();
		} else if (v.getId() == this.forgotBackButton.getId()) {
			showForgotPassLayout = false;
			linearForgotPass.setVisibility(View.GONE);
			linearLogin.setVisibility(View.VISIBLE);
			this.hideKeyBoard();
		} else if (v.getId() == termsTxt.getId()) {
			this.hideKeyBoard();
		} else if (v.getId() == securityTxt.getId()) {
			this.hideKeyBoard();
		} else if (v.getId() == noticeTxt.getId()) {
			this.loadWebView(2);
			this.hideKeyBoard();
		} else if (v.getId() == contactTxt.getId()) {
			this.loadWebView(3);
			this.hideKeyBoard();
		} else if (v.getId() == contactBrinotia.getId()) {
			this.loadWebView(6);
			this.hideKeyBoard();
		} else if (userGuideTxt != null && v.getId() == userGuideTxt.getId()) {
			saveLoginInfoForTemp();
			Intent intent = new Intent(LoginActivity.this, PDFViewActivity.class);
			intent.putExtra("url", getString(R.string.userGuideLink));
			startActivityForResult(intent, 4);
			this.hideKeyBoard();
		} else if (v.getId() == logo.getId()) {
			// Only in debuggable builds, tapping the logo opens an editor for the service URL.
			// Three preset buttons fill it from string resources, and OK passes the text to
			// updateLinkAPI.
			if (MTSHelper.isDebuggableMode()) {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
				alertDialog.setTitle("Url");

				LayoutInflater inflater = getLayoutInflater();
				View dialogView = inflater.inflate(R.layout.alert_layout_apis, null);
				alertDialog.setView(dialogView);
				final EditText editText = (EditText) dialogView.findViewById(R.id.etInputApi);
				editText.setText(AppConfig.getInstance().currentServiceUrl);
				dialogView.findViewById(R.id.linkapi1).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						editText.setText(R.string.linkapi1);
					}
				});
				dialogView.findViewById(R.id.linkapi2).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						editText.setText(R.string.linkapi2);
					}
				});
				dialogView.findViewById(R.id.linkapi3).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						editText.setText(R.string.linkapi3);
					}
				});
				alertDialog.setPositiveButton(getString(R.string.mts_notication_ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						AppConfig.getInstance().updateLinkAPI(editText.getText().toString());
					}
				});
				alertDialog.setNegativeButton(getString(R.string.mts_cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				alertDialog.show();
			}
		}

		// This check and the two after it sit outside the if/else chain above; they match by id
		// independently.
		if (v.getId() == ivChooseAccount.getId()) {
			// The icon's on-screen position is stored in point for onShowPopup to place the popup.
			int[] location = new int[2];
			ivChooseAccount.getLocationOnScreen(location);
			point = new Point();
			point.x = location[0];
			point.y = location[1];
			onShowPopup();
		}

		if (v.getId() == R.id.iv_finger_print) {
			if (blockBtnLoginAndFingerprint()) return;

			// Without a registered fingerprint pair, an ECI826 notice is shown instead of the
			// prompt.
			boolean registeredFingerPrint = AppConfig.getInstance().isRegisteredFingerPrint();
			if (!registeredFingerPrint) {
				Utils.showErrorDialog(MTSHelper.getString(com.an.biometric.R.string.ECI826), MTSHelper.getString(R.string.notice_message));
				return;
			}
			showBiometricForm();
		}

		if (v.getId() == R.id.iv_refresh_captcha) {
			// Shows the spinner, hides the refresh icon and clears the image, then asks for a new
			// captcha with an empty code and isRefresh true so no error dialog appears;
			// checkCaptcha puts the icons back.
			progressCaptcha.setVisibility(View.VISIBLE);
			ivRefreshCaptcha.setVisibility(View.GONE);
			ivCaptcha.setImageResource(R.color.transparent);
			checkCaptcha(customerIdEdt.getText().toString(), "", CAPTCHA_TYPE_LOGIN, true);
		}
	}

	private void RequireForgotPass() {
		// The loading indicator is shown only once validation passes; forgotPassword hides it on
		// every outcome. Only the full name is trimmed before sending.
		if (checkAcceptedInfoForGotPass()) {
			showLoadingIndicator();
			this.forgotPassword(etForgotPass.getText().toString(), etForgotIdCard.getText().toString(), etForgotFullName.getText().toString().trim());
		}
	}

	private boolean checkAcceptedInfoForGotPass() {

		// Fields are checked in order ID, ID card, full name; only the first empty one is
		// reported, and any empty field returns false.
		if (TextUtils.isEmpty(etForgotPass.getText().toString())) {
			this.showDialog(getString(R.string.dialog_title_error), getString(R.string.ECI041), getString(R.string.ok), null);
		} else if (TextUtils.isEmpty(etForgotIdCard.getText().toString())) {
			this.showDialog(getString(R.string.dialog_title_error), getString(R.string.mts_account_id_card_missing), getString(R.string.ok), null);
		} else if (TextUtils.isEmpty(etForgotFullName.getText().toString())) {
			this.showDialog(getString(R.string.dialog_title_error), getString(R.string.ECI344), getString(R.string.ok), null);
		} else {
			return true;
		}
		return false;
	}

	private void changeLanguage() {
		// Toggles between Vietnamese and English: any current language other than Vietnamese
		// becomes Vietnamese. It then rebuilds the layout without restoring typed text or captcha
		// state.
		if (AppConfig.getInstance().getLangId() == ID_VN_LANGUAGE) {
			AppConfig.getInstance().setLanguage(ID_EN_LANGUAGE);
		} else {
			AppConfig.getInstance().setLanguage(ID_VN_LANGUAGE);
		}
		((MTSApplication) getApplication()).setLocale();
		setContentView(R.layout.slide_menu_startup_view_controller_activity);
		initView();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.notice_message);
		builder.setMessage(R.string.change_language_successful);
		builder.setPositiveButton(R.string.ok, null);
		builder.show();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The layout is rebuilt for the new configuration; fields are filled again only from saved
		// settings through initView.
		setContentView(R.layout.slide_menu_startup_view_controller_activity);
		initView();
	}

	private void doLogin() {
		String customerId = customerIdEdt.getText().toString();
		String password = passwordEdt.getText().toString();
		// valiateLogin returns null when both values are present; otherwise an error dialog is
		// shown and no request is sent.
		String error = this.valiateLogin(customerId, password);
		if (!TextUtils.isEmpty(error)) {
			MTSDialog dialog = new MTSDialog(this);
			dialog.showDialog1Button(getString(R.string.dialog_title_error), error, getString(R.string.ok));
			return;
		} else {
			// The logged user name and the running flag are set before the request, because the
			// follow-up customer-info load reads the user name from AccountManager.
			AccountManager.getInstance().setLoggedUserName(customerId);
			MTSProcessManager.isRunning = true;
			login(customerId,
					password,
					false);
		}
	}

	private String convertStringToMd5(String in) {
		MessageDigest digest;
		String hex = "";
		try {
			// Hex-encodes the MD5 digest as two lowercase digits per byte, high nibble first: byte
			// 0x3F gives "3f", and 16 bytes give 32 characters (len << 1). Returns an empty string
			// if MD5 is not available.
			digest = MessageDigest.getInstance("MD5");
			digest.reset();
			digest.update(in.getBytes());
			byte[] hash = digest.digest();
			int len = hash.length;
			StringBuilder sb = new StringBuilder(len << 1);
			for (int i = 0; i < len; i++) {
				sb.append(Character.forDigit((hash[i] & 0xf0) >> 4, 16));
				sb.append(Character.forDigit(hash[i] & 0x0f, 16));
			}
			hex = sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return hex;
	}

	private String getMacAddress() {
		// Reads the MAC address from the current Wi-Fi connection info.
		WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo wInfo = wifiManager.getConnectionInfo();
		return wInfo.getMacAddress();
	}

	private void login(String customerId, String password, final boolean loginByFingerPrint) {

		// The loading indicator stays up through the follow-up customer-info requests; every
		// failure branch hides it.
		this.showLoadingIndicator();
		lastLoginByFingerPrint = loginByFingerPrint;
		final TF_AM_AI_LogonRequest paras = new TF_AM_AI_LogonRequest();
		paras.sessionId = "";
		paras.customerId = customerId;
		paras.password = password;
		paras.authType = 0;
		paras.ipAddress = "";
		paras.authenticateId = "";
		paras.generateSession = true;
		paras.detail = "";
		//define channel
		boolean enableMultiChannel = MTSHelper.context.getResources().getBoolean(R.bool.EnableMultiChannel);
		if (enableMultiChannel) {
			paras.usingChannel = "ANDROID";
			paras.userAgent = (new WebView(this).getSettings().getUserAgentString());
			paras.location_lat_lon = "";
			if (getMacAddress() != null)
				paras.macAddress = getMacAddress();
		}
		AccountAPIClient.getInstance().FO_AM_Logon(paras, new APICallBack() {

			@Override
			public void onSuccess(APIResponse response) {
				// On success both failure counters are zeroed and stored, the session and default
				// account are recorded, fingerprint data is updated if enabled, and
				// CHECK_FORCE_CHANGE_PIN_PASS starts the customer-info chain.
				if (response.isLogonRetCodeOK()) {
					loginCounter = 0;
					AppConfig.getInstance().saveLoginCounter(loginCounter);
					forgotPassCounter = 0;
					AppConfig.getInstance().saveForgotPasswordCounter(forgotPassCounter);
					TF_AM_AI_LogonDto accountInfo = ((FO_AM_LogonResponse) response).result.result;
					AccountManager.getInstance().setDefaultAccountId(accountInfo.accountNo);
					AccountManager.getInstance().setSessionId(accountInfo.sessionID);
					MTSSignalR.getInstance().setUserName(customerId);
					if (accountInfo.defaultCustomerId != null && !accountInfo.defaultCustomerId.isEmpty())
						defaultCustomerIdFromLogon = accountInfo.defaultCustomerId;

					if (BuildConfig.getInstance().enableFingerPrint) {
						saveFingerPrintData(loginByFingerPrint);
					}
					mHandler.sendEmptyMessage(CHECK_FORCE_CHANGE_PIN_PASS);

				} else if ("315".equals(response.retCode)) {
					// For code "315", the typed values are saved and the agreement screen opens
					// with request code 1; onActivityResult retries login when it returns
					// RESULT_OK.
					saveLoginInfoForTemp();
					Intent intent = new Intent(LoginActivity.this, AgreementViewController.class);
					intent.putExtra("CustomId", tempCustomerId);
					startActivityForResult(intent, 1);
				} else if ("500".equals(response.retCode)
						|| "3".equals(response.retCode)
						|| "644".equals(response.retCode)
						|| "645".equals(response.retCode)
						|| "717".equals(response.retCode)) {
					// The listed return codes count as a failed attempt; any other code just shows
					// the server's error text.
					mHandler.sendEmptyMessage(HIDE_LOADING);
					doForIncorrectPassLogin(response, loginByFingerPrint);
				} else {
					mHandler.sendMessage(buildMessage(MSG_DIALOG, getString(R.string.dialog_title_error), response.getErrorString(), getString(R.string.ok)));
					mHandler.sendEmptyMessage(HIDE_LOADING);
				}
			}

			@Override
			public void onFailed(Throwable t) {
				mHandler.sendEmptyMessage(HIDE_LOADING);
				// A transport failure shows the generic ECI063 error rather than a server message.
				mHandler.sendMessage(buildMessage(MSG_DIALOG, getString(R.string.dialog_title_error), getString(R.string.ECI063), getString(R.string.ok)));
			}
		});
	}

	private void saveFingerPrintData(boolean loginByFingerprint) {
		// After a fingerprint login, the stored pair is copied to the temporary slot. After a
		// password login, "id:password" is built from the fields; if the stored pair has the same
		// ID it is saved at once ("ABC:old" with password new becomes "ABC:new"), otherwise it
		// only goes to the temporary slot.
		if (loginByFingerprint) {
			AppConfig.getInstance().setTmpDataFingerPrint(AppConfig.getInstance().getFingerPrintData());
		} else {
			String cusId = customerIdEdt.getText().toString();
			String pass = passwordEdt.getText().toString();
			if (!TextUtils.isEmpty(cusId) && !TextUtils.isEmpty(pass)) {
				String fingerPrintDataNew = cusId + ":" + pass;
				String fingerPrintDataSaved = AppConfig.getInstance().getFingerPrintData();
				if (!TextUtils.isEmpty(fingerPrintDataSaved) && fingerPrintDataSaved.contains(":")
						&& fingerPrintDataSaved.split(":").length > 0 && fingerPrintDataSaved.split(":")[0].equals(cusId)) {
					AppConfig.getInstance().setTmpDataFingerPrint(fingerPrintDataNew);
					AppConfig.getInstance().saveFingerPrintData();
				} else {
					AppConfig.getInstance().setTmpDataFingerPrint(fingerPrintDataNew);
				}
			}
		}
	}

	private void showBiometricForm() {
		// Returns early while a biometric dialog is already showing, so repeated taps do not stack
		// prompts.
		if (!(biometricManager == null || biometricManager.getDialogBiometric() == null || !biometricManager.getDialogBiometric().isShowing())) {
			return;
		}
		String fingerPrintData = AppConfig.getInstance().getFingerPrintData();
		String username = "", pass = "";
		if (!TextUtils.isEmpty(fingerPrintData) && fingerPrintData.contains(":")) {
			// The username is the text before the first colon; the limit of 2 keeps every later
			// colon in the password, so "ABC:p:w" gives "ABC" and "p:w". Data with no colon leaves
			// both empty.
			username = fingerPrintData.split(":")[0];
			// the password itself may contain ':'
			pass = fingerPrintData.split(":", 2)[1];
		}

		final String finalUsername = username;
		final String finalPass = pass;
		biometricManager = new BiometricManager.BiometricBuilder(LoginActivity.this)
				.setTitle(MTSHelper.getString(com.an.biometric.R.string.biometric_title))
				.setSubtitle(getString(com.an.biometric.R.string.biometric_subtitle, username))
				.setDescription(MTSHelper.getString(com.an.biometric.R.string.biometric_description))
				.setNegativeButtonText(MTSHelper.getString(com.an.biometric.R.string.biometric_negative_button_text))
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
				Log.d("Login With fingerprint:", " failed");
			}

			@Override
			public void onAuthenticationCancelled() {
				Log.d("Login With fingerprint:", " cancelled");
			}

			@Override
			public void onAuthenticationSuccessful() {
				Log.d("Login With fingerprint:", " Success");

				// call login FO API
				AccountManager.getInstance().setLoggedUserName(finalUsername);
				MTSProcessManager.isRunning = true;
				// A successful scan logs in with the stored pair and marks the login as made by
				// fingerprint.
				login(finalUsername, finalPass, true);
			}

			@Override
			public void onAuthenticationHelp(int helpCode, CharSequence helpString) {

			}

			@Override
			public void onAuthenticationError(int errorCode, CharSequence errString) {
				// On a lockout error the 30-second timer starts, unless it is already counting.
				if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
					if (!isCounting) {
						if (fingerprintTimer != null) {
							fingerprintTimer.start();
						}
					}
				}
			}
		});

		//if the fingerprint doesn't ready
		if (!BiometricUtils.isFingerprintAvailable(LoginActivity.this)) {
			biometricManager.updateStatus(MTSHelper.getString(com.an.biometric.R.string.ECI823));
		}


	}

	/**
	 * Counts failures per typed customer ID. Without a captcha URL and at or above
	 * maxFailLogin_Pre: above maxFailLogin the counter is dropped and a countdown starts,
	 * otherwise a reset is offered. With a captcha URL: a countdown or an error, then the captcha
	 * is turned on. Otherwise the captcha is turned off and an error is shown. With Pre=3 and
	 * max=5, the third failure without a captcha offers a reset.
	 */
	private void doForIncorrectPassLogin(APIResponse response, final boolean loginByFingerprint) {
		if (mapLoginCounter == null) {
			mapLoginCounter = new HashMap<>();
		}
		if (!mapLoginCounter.containsKey(customerIdEdt.getText().toString())) {
			mapLoginCounter.put(customerIdEdt.getText().toString(), 0);
		}
		// This local counter, not the loginCounter field, drives the method; the field is not
		// changed here.
		int loginCounter = 0;
		if (mapLoginCounter.containsKey(customerIdEdt.getText().toString())) {
			loginCounter = mapLoginCounter.get(customerIdEdt.getText().toString());
		}
		loginCounter++;
		mapLoginCounter.put(customerIdEdt.getText().toString(), loginCounter);

		String captchaUrl = ((FO_AM_LogonResponse) response).secureCodeUrl;
		if (loginCounter >= BuildConfig.getInstance().maxFailLogin_Pre
				&& TextUtils.isEmpty(captchaUrl)) {
			if (loginCounter > BuildConfig.getInstance().maxFailLogin) {
				// Removing the entry after a lockout means the next failure for that ID starts
				// counting again from 1.
				mapLoginCounter.remove(customerIdEdt.getText().toString());
				showCountDownDialog(response.getErrorString(), maxFailLoginWaitTime * 1000, R.string.MessageWaitResetPassword);
			} else {
				showExtraDialog(response.getErrorString(), R.string.MessageResetPassword, new MTSDialog.Listener() {
					@Override
					public void onClicked(int button) {
						if (button == MTSDialog.BUTTOB_POSITIVE) {
							linearForgotPass.setVisibility(View.VISIBLE);
							linearLogin.setVisibility(View.GONE);
							// The reset offer copies the login ID into the forgot-password form.
							etForgotPass.setText(customerIdEdt.getText().toString());
						}
					}
				});
			}

		} else {
			if (!TextUtils.isEmpty(captchaUrl)) {
				if (loginCounter > BuildConfig.getInstance().maxFailLogin) {
					mapLoginCounter.remove(customerIdEdt.getText().toString());
					showCountDownDialog(response.getErrorString(), maxFailLoginWaitTime * 1000, R.string.MessageWaitResetPassword);
				} else {
					showDialog(getString(R.string.dialog_title_error), response.getErrorString(), getString(R.string.ok), null);
				}
				needVerifyCaptchaLogin = true;
				doShowCaptcha(captchaUrl);
			} else {
				needVerifyCaptchaLogin = false;
				if (loginByFingerprint) {
					// For fingerprint logins the error uses the ECI827 text instead of the server
					// message.
					mHandler.sendMessage(buildMessage(MSG_DIALOG, getString(R.string.dialog_title_error), getString(com.an.biometric.R.string.ECI827), getString(R.string.ok)));
				} else {
					showDialog(getString(R.string.dialog_title_error), response.getErrorString(), getString(R.string.ok), null);
				}
			}
		}
	}

	private void doForForgotPassFail(APIResponse response) {
		// Same counting scheme keyed by the forgot-password ID field, but the threshold is always
		// maxFailLogin and the wait is maxFailForgotPassWaitTime. A captcha URL always turns the
		// captcha on before the dialog; without one the captcha flag is cleared only on the
		// plain-error path.
		if (mapForgotPassCounter == null) {
			mapForgotPassCounter = new HashMap<>();
		}
		if (!mapForgotPassCounter.containsKey(etForgotPass.getText().toString())) {
			mapForgotPassCounter.put(etForgotPass.getText().toString(), 0);
		}
		int forgotPassCounter = mapForgotPassCounter.get(etForgotPass.getText().toString());
		forgotPassCounter++;
		mapForgotPassCounter.put(etForgotPass.getText().toString(), forgotPassCounter);
		String captchaUrl = ((FO_AM_Forgot_PasswordResponse) response).secureCodeUrl;
		if (!TextUtils.isEmpty(captchaUrl)) {
			needVerifyCaptchaForgotPass = true;
			doShowCaptchaForgotPass(captchaUrl);
			if (forgotPassCounter > BuildConfig.getInstance().maxFailLogin) {
				mapForgotPassCounter.remove(etForgotPass.getText().toString());
				showCountDownDialog(response.getErrorString(), maxFailForgotPassWaitTime * 1000, R.string.MessageResetPIN);
			} else {
				showDialog(getString(R.string.dialog_title_error), response.getErrorString(), getString(R.string.ok), null);
			}
		} else {
			if (forgotPassCounter > BuildConfig.getInstance().maxFailLogin) {
				mapForgotPassCounter.remove(etForgotPass.getText().toString());
				showCountDownDialog(response.getErrorString(), maxFailForgotPassWaitTime * 1000, R.string.MessageResetPIN);
			} else {
				needVerifyCaptchaForgotPass = false;
				showDialog(getString(R.string.dialog_title_error), response.getErrorString(), getString(R.string.ok), null);
			}
		}
	}

	/**
	 * Sends ID, ID card number and name. Success shows a confirmation and clears the captcha flag
	 * and that ID's counter; the listed codes count as a failure; other errors show the server
	 * text. The loading indicator is hidden first in every case.
	 */
	private void forgotPassword(String customerId, String idCard, String fullName) {
		FO_AM_Forgot_PasswordRequest paras = new FO_AM_Forgot_PasswordRequest();
		paras.customerId = customerId;
		paras.cMND = idCard;
		paras.customerName = fullName;
		AccountAPIClient.getInstance().FO_AM_ForgotPasswordBSC(paras, new APICallBack() {

			@Override
			public void onSuccess(APIResponse response) {
				LoginActivity.this.mHandler.sendEmptyMessage(HIDE_LOADING);
				if (!response.hasError()) {
					mHandler.sendMessage(buildMessage(LoginActivity.MSG_DIALOG_SUCCESSFUL, getString(R.string.dialog_title_ok), getString(R.string.mts_string_forgot_password_successful), getString(R.string.ok)));
					needVerifyCaptchaForgotPass = false;
					mapForgotPassCounter.remove(etForgotPass.getText().toString());
				} else if ("500".equals(response.retCode)
						|| "3".equals(response.retCode)
						|| "16".equals(response.retCode)
						|| "717".equals(response.retCode)
						|| "206".equals(response.retCode)) {
					doForForgotPassFail(response);
				} else {
					mHandler.sendMessage(buildMessage(MSG_DIALOG, getString(R.string.dialog_title_error), response.getErrorString(), getString(R.string.ok)));
				}
			}

			@Override
			public void onFailed(Throwable t) {
				LoginActivity.this.mHandler.sendEmptyMessage(HIDE_LOADING);
				mHandler.sendMessage(buildMessage(MSG_DIALOG, getString(R.string.dialog_title_error), getString(R.string.ECI063), getString(R.string.ok)));
			}
		});
	}

	private void loadCustomerInfo() {
		// Second customer-info request, triggered by LOAD_CUSTOMER_INFO, using the user name set
		// before login.
		TF_AM_AI_CustomerInfoRequest paras = new TF_AM_AI_CustomerInfoRequest();
		paras.customerId = AccountManager.getInstance().getLoggedUserName();
		paras.accountNo = "";
		AccountAPIClient.getInstance().FO_AM_GetCustomerInfo(paras, new APICallBack() {
			@Override
			public void onSuccess(APIResponse response) {
				processCustomerInfoCallBack(response);
			}

			@Override
			public void onFailed(Throwable t) {
				LoginActivity.this.mHandler.sendEmptyMessage(HIDE_LOADING);
				mHandler.sendMessage(buildMessage(MSG_DIALOG, getString(R.string.dialog_title_error), getString(R.string.ECI063), getString(R.string.ok)));
			}
		});
	}

	private void processCustomerInfoCallBack(APIResponse response) {
		mHandler.sendEmptyMessage(HIDE_LOADING);
		// The response is cast before the error check; an error or a null result shows the server
		// error and stops the login.
		TF_AM_AI_CustomerInfoDTO accountInfo = ((TF_AM_AI_CustomerInfoResponse) response).result;
		if (response.hasError() || accountInfo == null) {
			mHandler.sendMessage(buildMessage(MSG_DIALOG, getString(R.string.dialog_title_error), response.getErrorString(), getString(R.string.ok)));
			return;
		}
		AccountManager.getInstance().setIsBrokerAccount(accountInfo);
		// Agent type 1 needs EnableBroker and type 3 needs EnableSelfAgent; otherwise a finishing
		// dialog resets the account state and closes the screen.
		if ((!BuildConfig.getInstance().EnableBroker && accountInfo.agentType == 1)
				|| (!BuildConfig.getInstance().EnableSelfAgent && accountInfo.agentType == 3)) {
			mHandler.sendMessage(buildMessage(MSG_DIALOG_FINISH, getString(R.string.dialog_title_error), getString(R.string.ECS353), getString(R.string.ok)));
		} else {
			AccountManager.getInstance().setTargetCustomerId(defaultCustomerIdFromLogon);
			AccountManager.getInstance().setTargetCustomerName(accountInfo.customerName);
			//We will check flag broker in here
			if (AccountManager.getInstance().getIsBrokerAccount()) {
				SharedPreferences prefs = MTSHelper.context.getSharedPreferences(AccountListFragment.ACC_NO_BROKER_CHOSE, Context.MODE_PRIVATE);
				Set<String> set = prefs.getStringSet(AccountListFragment.ARR_ACC_NO_BROKER_CHOSE, null);
				List<String> chosenAccNos = new ArrayList<>();
				if (set != null) {
					chosenAccNos = new ArrayList<>(set);
				}
				if (chosenAccNos.size() > 0) {
					String lastSelectedAccNo = prefs.getString(AccountListFragment.SELECTED_ACC_NO, "");
					if (!lastSelectedAccNo.equals("")) {
						AccountManager.getInstance().setTargetCustomerId(lastSelectedAccNo);
						AccountManager.getInstance().setTargetCustomerName(prefs.getString(AccountListFragment.SELECTED_ACC_NAME, ""));
					}
				}
			}
			// Starts the background data loads for watch list, account, configuration, fees,
			// working days, holidays, sectors and static stock data before the main screen opens.
			MarketDataManager.getInstance().TF_MI_WatchListFavorite(null);
			AccountManager.getInstance().requestAccountInformation();
			AccountManager.getInstance().loadAllConfigFromAPI();
			AccountManager.getInstance().FO_AD_SC_GetFeeRatioConfiguration();
			AccountManager.getInstance().loadWorkingDayFromAPI();
			AccountManager.getInstance().loadHolidayFromAPI();
			MarketDataManager.getInstance().FO_TF_MI_Favourite_GetSectorList("All", null);
			Enums.index_PORTFOLIO = -1;
			StockDataManager.getInstance().getStaticStockData();

			//Begin set default values
			if (AppConfig.getInstance().willSaveID) {
				tempCustomerId = AppConfig.getInstance().userNameSaved;
			} else {
				tempCustomerId = "";
			}

			// When saving is on, the frequent-account entry gets an empty password for brokers,
			// the typed password for password logins (also saved to settings), and for fingerprint
			// logins the stored password, without being added to the list.
			if (AppConfig.getInstance().willSaveID_PIN) {
				tempPassword = AppConfig.getInstance().passwordSaved;

				FrequentlyAccountDTO newInfo = new FrequentlyAccountDTO();
				newInfo.customerID = tempCustomerId;
				newInfo.password = tempPassword;
				if (AccountManager.getInstance().getIsBrokerAccount()) {
					newInfo.password = "";
					saveToPreferences("");
				} else if (!lastLoginByFingerPrint) {
					newInfo.password = passwordEdt.getText().toString();
					saveToPreferences(passwordEdt.getText().toString());
				}

				newInfo.customerName = accountInfo.customerName;
				if (!lastLoginByFingerPrint)
					putToFrequentlyAccountList(newInfo);
			} else {
				tempPassword = "";
			}

			// The main screen opens and the login activity closes only on this success path.
			MTSHelper.startActivity(MTSMainActivity.class, "MTSMainActivity");
			finish();
		}
	}

	private void loadMatrixCode(final int _authType) {
		// Requests the matrix validation code for the given auth type and stores the result in
		// AccountManager; errors only show a short message.
		FO_AM_InitMatrixValidationCodeRequest paras = new FO_AM_InitMatrixValidationCodeRequest();
		paras.authenType = _authType;
		AccountAPIClient.getInstance().FO_AM_InitMatrixValidationCode(paras, new APICallBack() {

			@Override
			public void onSuccess(APIResponse response) {
				if (response.hasError()) {
					MTSHelper.showMessage("LoginActivity loadMatrixCode onSuccess" + response.getErrorString());
				} else {
					AccountManager.getInstance().FO_AM_SetMatrixCode(((FO_AM_InitMatrixValidationCodeResponse) response).result);
				}
			}

			@Override
			public void onFailed(Throwable t) {
				MTSHelper.showMessage("LoginActivity loadMatrixCode onError");
			}
		});
	}

	private String valiateLogin(String customerId, String password) {
		// Returns the localized error for the first missing value, ID before password, or null
		// when both are present.
		if (TextUtils.isEmpty(customerId)) {
			return MTSHelper.context.getString(R.string.ECI041);
		} else if (TextUtils.isEmpty(password)) {
			return MTSHelper.context.getString(R.string.ECI042);
		}
		return null;
	}

	private void hideKeyBoard() {
		// The password field's window token hides the keyboard for any field in the same window.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(passwordEdt.getWindowToken(), 0);
	}

	private void loadWebView(int code) {
		// Typed values are saved, then StartupWebActivity opens with code (2, 3 or 6 from the
		// links) selecting the page; request code 6.
		this.saveLoginInfoForTemp();
		Intent intent = MTSHelper.createIntent(StartupWebActivity.class);
		intent.putExtra("code", code);
		startActivityForResult(intent, 6);
	}

	private void showExtraDialog(String message, int extraStringRes, MTSDialog.Listener listener) {
		// Two-button error dialog with "no" and "yes" and an extra line of text below the message;
		// the caller's listener receives the clicked button.
		MTSDialog dialog = new MTSDialog(this, R.layout.dialog_with_extra_text);
		dialog.showDialog2Button(getString(R.string.dialog_title_error), message, getString(R.string.no), getString(R.string.yes));
		dialog.setExtraContent(getString(extraStringRes));
		dialog.setListener(listener);
	}

	/**
	 * Count down for user could not login
	 */
	private void showCountDownDialog(String message, final long totalMillis, final int countDownStringRes) {
		// The dialog cannot be cancelled and its button stays disabled until the timer finishes.
		// Each second the extra text is formatted with BuildConfig's MaxFailLogin_Waittime and the
		// remaining seconds; totalMillis 60000 counts down from about 59 and ends showing 0.
		final MTSDialog countDownDialog = new MTSDialog(this, R.layout.dialog_with_extra_text);
		countDownDialog.setCancelable(false);
		countDownDialog.showDialog1Button(getString(R.string.dialog_title_error), message, getString(R.string.ok));
		countDownDialog.setListener(new MTSDialog.Listener() {
			@Override
			public void onClicked(int button) {
				countDownDialog.dismiss();
			}
		});
		countDownDialog.setButtonEnable(MTSDialog.BUTTOB_NEUTRAL, false);
		CountDownTimer cdt = new CountDownTimer(totalMillis, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				int remainSeconds = (int) (millisUntilFinished / 1000);
				String message = String.format(getString(countDownStringRes), BuildConfig.getInstance().MaxFailLogin_Waittime, remainSeconds);
				countDownDialog.setExtraContent(message);
			}

			@Override
			public void onFinish() {
				String message = String.format(getString(countDownStringRes), BuildConfig.getInstance().MaxFailLogin_Waittime, 0);
				countDownDialog.setExtraContent(message);
				countDownDialog.setButtonEnable(MTSDialog.BUTTOB_NEUTRAL, true);
			}
		};
		cdt.start();
	}

	private void UpdateLanguageFlag() {
		// Any language id other than Vietnamese or Japanese shows the English flag.
		if (AppConfig.getInstance().getLangId() == ID_VN_LANGUAGE) {
			this.language.setBackgroundResource(R.drawable.bg_flag_vn_state);
		} else if (AppConfig.getInstance().getLangId() == ID_JP_LANGUAGE) {
			this.language.setBackgroundResource(R.drawable.bg_flag_ja_state);
		} else {
			this.language.setBackgroundResource(R.drawable.bg_flag_en_state);
		}
	}

	public void requestCustomerInfo() {
		// Stores the customer info and loads the matrix code when authType is 4. If isReset is
		// "Y", the forced PIN/password change screen opens and the login chain stops; otherwise
		// LOAD_CUSTOMER_INFO continues it.
		TF_AM_AI_CustomerInfoRequest paras = new TF_AM_AI_CustomerInfoRequest();
		paras.accountNo = "";
		AccountAPIClient.getInstance().FO_AM_GetCustomerInfo(paras, new APICallBack() {

			@Override
			public void onSuccess(APIResponse response) {
				if (response.hasError()) {
					MTSHelper.showMessage(response.getErrorString());
				} else {
					TF_AM_AI_CustomerInfoDTO result = ((TF_AM_AI_CustomerInfoResponse) response).result;
					AccountManager.getInstance().setCustomerInfo(result);
					if (result != null) {
						int authType = result.authType;
						switch (authType) {
							case 4:
								loadMatrixCode(4);
								break;
							default:
								break;
						}
					}
					if (result != null && result.isReset != null && result.isReset.equals("Y")) {
						LoginActivity.this.mHandler.sendEmptyMessage(HIDE_LOADING);
						MTSHelper.startActivity(ForceChangePinPassActivity.class, "ForceChangePinPassActivity");
					} else {
						LoginActivity.this.mHandler.sendEmptyMessage(LOAD_CUSTOMER_INFO);
					}
				}
			}

			@Override
			public void onFailed(Throwable t) {
				LoginActivity.this.mHandler.sendEmptyMessage(HIDE_LOADING);
				String responseMsg = "requestCustomerInfo onError";
				MTSHelper.showMessage(responseMsg);
			}
		});
	}

	//On check version
	public void checkVersion() {
		// Fetches the pre-logon configuration with empty name and zero paging; failures are
		// ignored, so the wait times keep their previous values.
		FO_AD_SC_GetAllConfigurationRequest paras = new FO_AD_SC_GetAllConfigurationRequest();
		paras.name = "";
		paras.pageindex = 0;
		paras.pagesize = 0;
		MTSProcessManager.isRunning = true;
		AccountAPIClient.getInstance().FO_AD_SC_GetConfiguration4AppPreLogon(paras, new APICallBack() {
			@Override
			public void onSuccess(APIResponse response) {
				processCheckVersionCallBack(response);
			}

			@Override
			public void onFailed(Throwable t) {
			}
		});
	}

	private void processCheckVersionCallBack(APIResponse response) {
		// Reads configuration entries by name. The wait times start from the BuildConfig default
		// and take the server values; a parse error on any entry resets both to the default.
		boolean AndroidEnableCheckVersion = false;
		boolean AndroidVersionMustUpdate = false;
		String AndroidLastestVersion = "";
		// The cast happens before the error check; only an error-free response with a non-null
		// result changes the wait times or the version flags.
		ArrayList<FO_AD_SC_GetAllConfigurationDTO> result = ((FO_AD_SC_GetAllConfigurationResponse) response).result;
		if (!response.hasError()) {
			if (result != null) {
				// defaults, overridden by the matching configuration items
				maxFailLoginWaitTime = BuildConfig.getInstance().MaxFailLogin_Waittime;
				maxFailForgotPassWaitTime = BuildConfig.getInstance().MaxFailLogin_Waittime;
				for (int i = 0; i < result.size(); i++) {
					FO_AD_SC_GetAllConfigurationDTO item = result.get(i);
					if (item.confName.equals("AndroidEnableCheckVersion"))
						AndroidEnableCheckVersion = Boolean.parseBoolean(item.confValue);
					if (item.confName.equals("AndroidVersionMustUpdate"))
						AndroidVersionMustUpdate = Boolean.parseBoolean(item.confValue);
					if (item.confName.equals("AndroidLastestVersion"))
						AndroidLastestVersion = item.confValue;
					try {
						if (item.confName.equals("MaxFailLogin_Waittime")) {
							maxFailLoginWaitTime = Integer.parseInt(item.confValue);
						}

						if (item.confName.equals("MaxFailForgotPassword_Waittime")) {
							maxFailForgotPassWaitTime = Integer.parseInt(item.confValue);
						}

					} catch (Exception e) {
						maxFailLoginWaitTime = BuildConfig.getInstance().MaxFailLogin_Waittime;
						maxFailForgotPassWaitTime = BuildConfig.getInstance().MaxFailLogin_Waittime;
					}
				}
			}
		}

		//Check & show version
		if (AndroidEnableCheckVersion == true) {
			try {
				PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				if (pInfo != null) {
					// The installed version is shown as versionName.versionCode, for example "2.1"
					// and 44 give "2.1.44".
					currentVersion = (pInfo.versionName + "." + pInfo.versionCode);
					lastestVersion = AndroidLastestVersion;
					String[] arrVersion = AndroidLastestVersion.split("\\.");
					// Only the last dot-separated part of the latest version is compared with
					// versionCode: "2.1.45" gives 45, so installed code 44 triggers the update
					// prompt, mandatory or optional according to AndroidVersionMustUpdate.
					long versionUrlNum = Utils.parseLong(arrVersion[arrVersion.length - 1]);
					if (pInfo.versionCode < versionUrlNum) {
						if (AndroidVersionMustUpdate == true) {
							mHandler.sendEmptyMessage(MUST_UPDATE_TRUE);
						} else {
							mHandler.sendEmptyMessage(MUST_UPDATE_FALSE);
						}
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	private void gotoCHPlay() {
		final String appPackageName = getPackageName();

		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
		} catch (ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
		}
	}

	//Popup account on login screen
	private void onShowPopup() {
		//Open popup window
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// The popup is 260 by 240 dp, focusable and closed by outside touches, placed 24 dp right
		// of and below the icon's screen position stored in point.
		View inflatedView = inflater.inflate(R.layout.broker_popup_list_account, null, false);

		ListView listView = (ListView) inflatedView.findViewById(R.id.commentsListView);
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		mDeviceHeight = size.y;

		setSimpleList(listView);

		Resources r = getResources();
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 260, r.getDisplayMetrics());
		int py = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240, r.getDisplayMetrics());
		popWindow = new PopupWindow(inflatedView, px, py, true);
		popWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.broker_popup_list_account_bg));
		// Set focusable property to true
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);

		int position = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, r.getDisplayMetrics());

		popWindow.showAtLocation(inflatedView, Gravity.NO_GRAVITY, point.x + position, point.y + position);

		ImageView btnShowDelete = (ImageView) inflatedView.findViewById(R.id.btnShowDelete);
		btnShowDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The delete icon switches the adapter into its delete mode.
				adapter.setShowDelete();
			}
		});

	}

	private void setSimpleList(ListView listView) {
		//Set data by loop
		adapter = new FrequentlyAccountAdapter(getFrequentlyAccountList(), getLayoutInflater(), this);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked row is read again from storage by position, so the adapter must list
				// accounts in stored order; it fills both ID and password, then closes the popup.
				FrequentlyAccountDTO clickedAccount = getFrequentlyAccountList().get(position);
				customerIdEdt.setText(clickedAccount.customerID);
				passwordEdt.setText(clickedAccount.password);
				popWindow.dismiss();
			}
		});
	}

	private ArrayList<FrequentlyAccountDTO> getFrequentlyAccountList() {
		// Reads and casts the stored list on every call; returns an empty list when nothing is
		// stored.
		ArrayList<FrequentlyAccountDTO> accountsRemember = new ArrayList<>();
		ArrayList<Object> arrObj;

		arrObj = frequentlyAccountList.getListObject(FREQUENTLY_ACCOUNT_LIST, FrequentlyAccountDTO.class);
		if (arrObj != null) {
			for (int i = 0; i < arrObj.size(); i++) {
				FrequentlyAccountDTO account = (FrequentlyAccountDTO) arrObj.get(i);
				accountsRemember.add(account);
			}
		}
		return accountsRemember;
	}

	private void putToFrequentlyAccountList(FrequentlyAccountDTO newAccInfo) {
		// Entries match by customerID. A match with a different password, or a different non-null
		// name, is replaced and moved to the end: [A, B] with a new password for A becomes [B,
		// A']. No match appends. An identical entry leaves storage unchanged.
		ArrayList<FrequentlyAccountDTO> currentList = getFrequentlyAccountList();
		boolean existed = false;
		boolean needToReplace = false;
		int indexReplace = 0;
		for (int i = 0; i < currentList.size(); i++) {
			FrequentlyAccountDTO savedAccount = currentList.get(i);
			if (newAccInfo.customerID.equals(savedAccount.customerID)) {
				existed = true;
			}
			if (newAccInfo.customerID.equals(savedAccount.customerID)
					&& (!newAccInfo.password.equals(savedAccount.password)
						|| (newAccInfo.customerName != null && !newAccInfo.customerName.equals(savedAccount.customerName)))) {
				needToReplace = true;
				indexReplace = i;
			}
		}
		//If change pass of old account
		if (needToReplace) {
			currentList.remove(indexReplace);
			frequentlyAccountList.remove(FREQUENTLY_ACCOUNT_LIST);
			currentList.add(newAccInfo);
			frequentlyAccountList.putListObject(FREQUENTLY_ACCOUNT_LIST, new ArrayList<Object>(currentList));
		}

		//If not existed in local
		if (!existed) {
			//Then we save
			frequentlyAccountList.remove(FREQUENTLY_ACCOUNT_LIST);
			currentList.add(newAccInfo);
			frequentlyAccountList.putListObject(FREQUENTLY_ACCOUNT_LIST, new ArrayList<Object>(currentList));
		}
	}

	public void removeFrequentlyAccount(int _pos) {
		// The position indexes the stored list; a position outside it makes ArrayList.remove throw
		// IndexOutOfBoundsException before storage is touched.
		ArrayList<FrequentlyAccountDTO> currentList = getFrequentlyAccountList();
		currentList.remove(_pos);
		frequentlyAccountList.remove(FREQUENTLY_ACCOUNT_LIST);
		frequentlyAccountList.putListObject(FREQUENTLY_ACCOUNT_LIST, new ArrayList<Object>(currentList));
	}

	@Override
	public void callWhenNetworkFine() {
		checkVersion();
	}
}
