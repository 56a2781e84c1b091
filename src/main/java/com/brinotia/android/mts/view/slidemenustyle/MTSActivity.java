/*
 * Base screen for the app's activities. On create and on resume it registers itself as MTSHelper's
 * shared static context and dialog listener. On resume it closes itself when isNeedFinished says
 * so, and otherwise runs the subclass hook. After onPostCreate it wires up the layout pieces that
 * exist: an account-switch popup with a wheel picker, a PIN and matrix-code block, and a loading
 * view. Clicks go to the account popup handling first, then to the PIN check, and only then to
 * onClickInternal. Refresh requests reach updateData on the UI thread. Results to and from child
 * activities use the "mtsResultExtraKey" extra and request code 1.
 */
package com.brinotia.android.mts.view.slidemenustyle;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.crashlytics.android.Crashlytics;
import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.MTSApplication;
import com.brinotia.android.mts.MTSProcessManager;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.data.MTSCallBack;
import com.brinotia.android.mts.dto.account.TF_AM_AI_AccountListResult2;
import com.brinotia.android.mts.dto.account.TF_AM_AI_CustomerInfoDTO;
import com.brinotia.android.mts.utils.AppConfig;
import com.brinotia.android.mts.utils.BuildConfig;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.MTSResultData;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.MTSDialog;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class MTSActivity extends FragmentActivity implements MTSDialogListener, View.OnClickListener {

	private View headTitle;

	private View commonChangeAccountPopupView;
	private TextView txtSelectedAccount;
	private WheelView wheelView;
	private Button backButton;
	private AlertDialog logoutDialog;

	private TextView selectedAccountTypeView;

	protected MTSCallBack callBackRequest;
	/**
	 * When true, the next wheel change event is consumed and the flag is reset, so a programmatic
	 * setCurrentItem is not handled as a user pick. Each time the flag is set, only one event is
	 * skipped.
	 */
	private boolean preventWheelChange;
	private AccountHolder[] accountHolder;

	/**
	 * The wheel index held before the last user pick, or -1 until the user has picked.
	 * rollBackToPreviousAccount reads it.
	 */
	private int prevSelectedIndex = -1;
	/**
	 * Set to the default account ID when the object is built. The wheel, a rollback or saved state
	 * can replace it. getCurrentAccountViewed falls back to the default when it is null.
	 */
	private String currentAccountViewed = AccountManager.getInstance().getDefaultAccountId();
	
	// PIN and matrix code
	private View pinLayout;
	protected EditText txtPinCode;
	protected ToggleButton savePinCode;
	protected TextView tvMatrixCode;
	/**
	 * When true, initOtherIfNeed leaves the PIN toggle and text as they are instead of loading the
	 * saved values from AppConfig. This class only reads it.
	 */
	protected boolean isRestored=false;
	protected View mProgressBar;
	private static PowerManager.WakeLock wakeLock;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Initialize crashlytics
		Fabric.with(this, new Crashlytics());
		
		// onResume sets these statics again, so whichever activity is in front owns them after
		// navigation.
		MTSHelper.context = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// FLAG_SECURE blocks screenshots and screen recording of this window when the build config
		// asks for it.
		if(BuildConfig.getInstance().PreventScreenCaptureNonSecure){
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		}
		MTSHelper.processDialog = new ProgressDialog(this);
		MTSHelper.dialogListener = this;
		MTSHelper.processDialog.setContentView(R.layout.progress_dialog);
		if (AppConfig.getInstance().autoLockPrevent) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // Prevent auto lock
		}
		// The callback's notifyData(int) goes through updateDataInternal, so a data callback from
		// any thread reaches updateData on the UI thread.
		callBackRequest = new MTSCallBack() {

			@Override
			public void notifyData(int key) {
				updateDataInternal(key);
			}
		};
	}

	@Override
	public void onContentChanged() {
		// onContentChanged runs after every setContentView, so the back button is looked up again
		// for each layout. The field is null when the layout has no back button.
		backButton = (Button) findViewById(R.id.backButtonLayoutView);
		if (backButton != null)
			backButton.setOnClickListener(this);
	}

	@Override
	protected final void onResume() {
		super.onResume();
		MTSHelper.context = this;
		MTSHelper.dialogListener = this;
	
		// When the check is true the activity finishes, and onResumeInternal and the listener
		// setup below are skipped.
		if (isNeedFinished()) {
			finish();
		} else {
			onResumeInternal();
			MTSApplication myApp = (MTSApplication) this.getApplication();
			if (myApp.wasInBackground) {
			}
			
			myApp.stopActivityTransitionTimer();
			
			// The listener is registered on every resume and cleared in onPause. It writes only
			// when a matrix-code view exists and the code is not empty.
			AccountManager.getInstance().setRefreshMatrixCodeListener(new AccountManager.RefreshMatrixCode() {
				
				@Override
				public void onRefresh() {
					String matrixCode = AccountManager.getInstance().FO_AM_GetMatrixCode();
					if (tvMatrixCode != null && !matrixCode.equals("") && matrixCode.length()>0){
						tvMatrixCode.setText(matrixCode);
					}
				}
			});
			
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A paused activity stops receiving matrix-code refreshes.
		AccountManager.getInstance().setRefreshMatrixCodeListener(null);
	}
	
	private boolean isNeedFinished() {
		// True when the process manager is not running, unless this is an
		// MTSOutOfSecurityActivity. Also true, for any class, when the main activity reports that
		// screens must close back to main.
		return (!MTSProcessManager.isRunning && !(this instanceof MTSOutOfSecurityActivity)) || MTSMainActivity.isNeedFinishedToMain();
	}

	/**
	 * Override in subclasses that want to act on resume
	 */
	protected void onResumeInternal() {
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// onPostCreate runs after the subclass onCreate has set its content view, so the
		// findViewById lookups in initOtherIfNeed see the subclass layout.
		initOtherIfNeed(savedInstanceState);
	}

	private void updateDataInternal(final int key) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The waiting status is hidden before dispatch. Key -1 goes to updateData() and
				// any other key to updateData(key). Because updateData() calls updateData(-1), a
				// subclass that overrides only updateData(int) receives -1 in both cases.
				MTSHelper.hideWaitingStatus();
				if(key==-1)
				{
					updateData();
				}
				else updateData(key);
			}
		});
		
	}

	/**
	 * This method can be call in extends class when we need refresh data in
	 * UI-Thread
	 */
	public void notifyData() {
		callBackRequest.callBack();
	}

	/**
	 * This method can be call in extends class when we need refresh data in
	 * UI-Thread
	 */
	public void notifyData(int key) {
		updateDataInternal(key);
	}

	protected void updateData(int key) {
	}

	protected void updateData() {
		updateData(-1);
	}

	@Override
	protected void onDestroy() {
		// The listener is cleared only if it still points here, because a newer activity may
		// already have registered itself.
		if (MTSHelper.dialogListener == this)
			MTSHelper.dialogListener = null;
		super.onDestroy();
	}

	@Override
	public void show(final ProgressDialog dialog) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
			}
		});
	}

	@Override
	public void show(final ProgressDialog dialog, final int layoutId) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
			}
		});
	}

	protected void initOtherIfNeed(Bundle savedInstanceState) {
		// Any exception in the header and popup setup is swallowed, so the PIN and loading-view
		// setup below still runs.
		try {
			headTitle = findViewById(R.id.navigationTitle);
			if (headTitle != null) {
				headTitle.setOnClickListener(this);
				selectedAccountTypeView = (TextView) findViewById(R.id.txtAccountNavigation);
				// The header starts with the default account, formatted by getAccountNo.
				setSelectedAccountTypeView(getAccountNo(AccountManager.getInstance().getDefaultAccount()));
				initCommonChangeAccountPopupLayout(savedInstanceState);
			}
		} catch (Exception e) {

		}
		pinLayout= findViewById(R.id.pin_layout_root);
		if (pinLayout != null) {
			savePinCode = (ToggleButton) pinLayout.findViewById(R.id.orderConfirmSavePin);
			txtPinCode = (EditText) pinLayout.findViewById(R.id.orderConfirmPin);
			// Check on savePin state
			if(!isRestored)
			{
				// For a fresh screen, the toggle takes the saved flag and the field shows the
				// saved PIN only when the toggle is checked.
				savePinCode.setChecked(AppConfig.getInstance().savePinCode);
				txtPinCode.setText(savePinCode.isChecked() ? AppConfig.getInstance().pinCode : "");	
			}
			
			tvMatrixCode = (TextView) pinLayout.findViewById(R.id.orderMatrixCode);
			TF_AM_AI_CustomerInfoDTO info = AccountManager.getInstance().getCustomerInfo();
			if (info != null && tvMatrixCode != null) {
				int authType = info.authType;
				// Auth type 0 shows the save toggle and hides the matrix code. Type 1 hides only
				// the toggle. Type 4 hides the toggle, shows the matrix code when one is set and
				// leaves the PIN field empty. Other values change nothing.
				switch (authType) {
				case 0:
					savePinCode.setVisibility(View.VISIBLE);
					tvMatrixCode.setVisibility(View.GONE);
					break;
				case 1:
					savePinCode.setVisibility(View.GONE);
					break;
				case 4:
					savePinCode.setVisibility(View.GONE);
					txtPinCode.setText(getString(R.string.mts_account_use_matrix_short));
					
					String matrixCode = AccountManager.getInstance().FO_AM_GetMatrixCode();
					if (!matrixCode.equals("") && matrixCode.length()>0){
						tvMatrixCode.setText(matrixCode);
					}
					tvMatrixCode.setVisibility(View.VISIBLE);
					txtPinCode.setText("");
					break;
				default:
					break;
				}
			}
		}
		// Optional: showLoadingIndicator and hideLoadingIndicator do nothing when this is null.
		mProgressBar = findViewById(R.id.layout_loading);

	}

	private String getAccountNo(TF_AM_AI_AccountListResult2 account) {
		String resultAccNo;
		
		// With the flag on, a type label is appended. For example, accountNo "12345" with type 3
		// gives "12345 (T3)", type 6 gives "12345 (Margin)", and type 1 gives the localized normal
		// label. Other types, or the flag off, give the bare number.
		if(BuildConfig.getInstance().EnableDisplayFullAccountType) {
			int accType = account.accountType;
			String accNo = account.accountNo;
			
			switch (accType) {
			
			case 1:
				String accTypeNormal = getString(R.string.account_type_normal);
				resultAccNo = accNo + " (" + accTypeNormal + ")";
				break;
			case 3:
				resultAccNo = accNo + " (T3)";
				break;
			case 6:
				resultAccNo = accNo + " (Margin)";
				break;
			default:
				resultAccNo = accNo;
				break;
			}
			
		} else {
			resultAccNo = account.accountNo;
		}
		
		return resultAccNo;
	}

	private void initCommonChangeAccountPopupLayout(Bundle savedInstanceState) {
		commonChangeAccountPopupView = findViewById(R.id.commonChangeAccountPopupView);
		// The popup starts hidden. A tap on the header toggles it.
		hideCommonChangeAccountPopup();
		findViewById(R.id.btnClose_account_popup).setOnClickListener(this);
		txtSelectedAccount = (TextView) findViewById(R.id.txtSelectedAccount);

		wheelView = (WheelView) findViewById(R.id.account_picker);

		ArrayList<TF_AM_AI_AccountListResult2> accountList = AccountManager.getInstance().getAccountList();

		// One holder per account, so an array index equals both the list position and the wheel
		// index.
		accountHolder = new AccountHolder[accountList.size()];
		int index = 0;
		String defaultAccountNo = AccountManager.getInstance().getDefaultAccountId();
		int indexSelected = 0;

		for (TF_AM_AI_AccountListResult2 account : accountList) {
			AccountHolder holder = new AccountHolder();

			// The fields are: accountNo is the labelled display number shown in the header; value
			// is the wheel row text "targetCustomerId - label"; selectedAccount is "number -
			// customerName" for the popup label; accountNoShort is the bare number kept in
			// currentAccountViewed.
			holder.accountNo = getAccountNo(account);
			holder.value = AccountManager.getInstance().getTargetCustomerId() + " - " + getAccountNo(account);
			holder.selectedAccount = account.accountNo + " - " + account.customerName;
			holder.accountNoShort = account.accountNo;
			// If no account matches the default, the index stays 0 and the popup label keeps its
			// layout text.
			if (defaultAccountNo != null && defaultAccountNo.equals(account.accountNo)) {
				indexSelected = index;
				setSelectedAccountText(holder.selectedAccount);
			}
			accountHolder[index++] = holder;
		}

		RequestTypeWheelAdapter adapter = new RequestTypeWheelAdapter(accountHolder);
		wheelView.setViewAdapter(adapter);
		wheelView.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// On a user pick, the old index is saved for rollback. The header, the popup label
				// and currentAccountViewed are then updated, and reloadDataByAccountType runs so
				// the subclass can reload.
				if (preventWheelChange) {
					preventWheelChange = false;
				} else {
					prevSelectedIndex = oldValue;
					if (accountHolder != null && newValue >= 0 && newValue < accountHolder.length) {
						AccountHolder holder = accountHolder[newValue];
						String accountNo = holder.accountNo;
						if (accountNo != null && !"".equals(accountNo)) {
							currentAccountViewed = holder.accountNoShort;
							setSelectedAccountTypeView(accountNo);
							setSelectedAccountText(holder.selectedAccount);
							reloadDataByAccountType();
						}
					}
				}

			}
		});
		// The flag is set only when the index actually changes, so that just the change event from
		// setCurrentItem is skipped. For example, with the default at index 2 and the wheel at 0,
		// the flag is true, the 0→2 event is consumed, and prevSelectedIndex stays -1.
		preventWheelChange = indexSelected != wheelView.getCurrentItem();
		wheelView.setCurrentItem(indexSelected);
		View closeView = findViewById(R.id.btnClose_account_popup);
		closeView.setOnClickListener(this);
		// The saved "accountNo" overrides currentAccountViewed, while the wheel and header still
		// show the default. A missing key gives null, which getCurrentAccountViewed maps back to
		// the default.
		if (savedInstanceState != null) {
			currentAccountViewed = savedInstanceState.getString("accountNo");
		}
	}

	protected void rollBackToPreviousAccount() {
		// This works only after a user pick. For example, after a move from 0 to 3, the wheel
		// returns to 0 with its change event skipped, and the fields are restored.
		// reloadDataByAccountType is not called.
		if (accountHolder != null && prevSelectedIndex >= 0 && prevSelectedIndex < accountHolder.length) {
			preventWheelChange = prevSelectedIndex != wheelView.getCurrentItem();
			wheelView.setCurrentItem(prevSelectedIndex);
			AccountHolder holder = accountHolder[prevSelectedIndex];
			String accountNo = holder.accountNo;
			if (!TextUtils.isEmpty(accountNo)) {
				currentAccountViewed = holder.accountNoShort;
				setSelectedAccountTypeView(accountNo);
				setSelectedAccountText(holder.selectedAccount);
			}
		}
	}

	/**
	 * Must override this in-case change determine data by account id or type ID
	 */
	protected void reloadDataByAccountType() {

	}

	private void setSelectedAccountText(String value) {
		txtSelectedAccount.setText(value);
	}

	public final String getCurrentAccountViewed() {
		return currentAccountViewed == null ? AccountManager.getInstance().getDefaultAccountId() : currentAccountViewed;
	}

	protected void hideCommonChangeAccountPopup() {
		commonChangeAccountPopupView.setVisibility(View.GONE);
	}

	private void setSelectedAccountTypeView(String accountNo) {

		selectedAccountTypeView.setText(accountNo);
	}

	private class RequestTypeWheelAdapter extends ArrayWheelAdapter<AccountHolder> {
		public RequestTypeWheelAdapter(AccountHolder[] items) {
			super(MTSHelper.context, items);
		}

		@Override
		public CharSequence getItemText(int index) {
			String value = "";
			if (accountHolder != null && index >= 0 && index < accountHolder.length) {
				AccountHolder holder = accountHolder[index];
				value = holder.value;
			}
			return value;
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			view.setTextSize(12.25f);
			view.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			view.setPadding(0, (int) Utils.dpToPixels(9), 0, (int) Utils.dpToPixels(9));
			// Two lines per row, so the customer ID and the labelled account number can wrap.
			view.setLines(2);
			view.setSingleLine(false);
			view.setTypeface(Typeface.SANS_SERIF);
		}
	}

	private class AccountHolder {
		private String value;
		private String selectedAccount;
		private String accountNo;
		private String accountNoShort;
	}

	/**
	 * Without a dialog, this logs out at once. With a dialog, the dialog is built once
	 * and reused, so later calls keep the first message; pressing OK logs out.
	 */
	public void forceLogout(final String errorMessage, final boolean _showDialog) {
		if (!_showDialog) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					AccountManager.getInstance().forceLogout();
					finish();
				}
			});

			return;
		}

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (logoutDialog == null) {
					AlertDialog.Builder builder = new AlertDialog.Builder(MTSActivity.this);
					builder.setTitle(R.string.mts_warning);
					builder.setMessage(errorMessage);
					builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							AccountManager.getInstance().forceLogout();
							finish();
						}
					});
					logoutDialog = builder.create();
				}
				// A dialog that is already showing is not shown again, so repeated calls do not
				// stack.
				if (!logoutDialog.isShowing()) {
					logoutDialog.show();
				}
			}
		});
	}

	@Override
	public final void onClick(View v) {
		// A click consumed by the account popup handling never reaches the PIN check or the
		// subclass. An empty PIN consumes the click, while a filled PIN lets it through to
		// onClickInternal.
		if (!handleCommonChangeAccount(v.getId()) && !handleCommonPinIfNeed(v.getId())) {
			onClickInternal(v);
		}
	}
	
	private boolean handleCommonPinIfNeed(int viewId) {
		if (checkIdForExecutePin(viewId)) {
			
			// A checked toggle stores the current PIN in AppConfig. An unchecked toggle clears the
			// stored flag and PIN.
			if(savePinCode.isChecked()){
				AppConfig.getInstance().savePinCode=true;
				AppConfig.getInstance().pinCode=savePinCode.isChecked()?txtPinCode.getText().toString():"";
			}
			else{
				AppConfig.getInstance().savePinCode=false;
				AppConfig.getInstance().pinCode="";
			}
			
			// The save or clear above happens before this check, so a checked toggle with an empty
			// PIN stores "".
			if (TextUtils.isEmpty(txtPinCode.getText().toString())) {
				txtPinCode.setError(getString(R.string.mts_stockTranfer_detail_empty_pin));
				return true;
			}
		}
		return false;
	}

	private boolean checkIdForExecutePin(int viewId) {
		boolean result = false;
		// Subclasses return the IDs of clicks that need a PIN. Null or no match means no check.
		int[] ids = getViewIdForCheckingPinIfNeed();
		if (ids != null)
			for (int id : ids) {
				if (id == viewId)
					return true;
			}
		return result;
	}

	protected int[] getViewIdForCheckingPinIfNeed() {
		return null;
	}

	public void onClickInternal(View v) {

	}

	private boolean handleCommonChangeAccount(int viewId) {
		boolean result = false;
		// The close button hides the popup. A tap on the header title or the account navigation
		// layout toggles it; an exception, such as a missing popup view, is swallowed.
		if (viewId == R.id.btnClose_account_popup) {
			hideCommonChangeAccountPopup();
			result = true;
		} else if ((headTitle != null && headTitle.getId() == viewId) || R.id.layoutAccountNavigation == viewId) {
			try {
				if (commonChangeAccountPopupView.getVisibility() == View.GONE) {
					commonChangeAccountPopupView.setVisibility(View.VISIBLE);
				} else {
					commonChangeAccountPopupView.setVisibility(View.GONE);
				}
			} catch (Exception ex) {

			}
			result = true;
		} else if (viewId == R.id.btnClose_account_popup) {
			notifyData();
			result = true;
		} else if (backButton != null && viewId == backButton.getId()) {
			this.setResult(RESULT_CANCELED);
			finish();
			result = true;
		}
		
		return result;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==1){
			// Only request code 1 is handled. An MTSResultData extra is passed on, and any other
			// value or a missing extra passes null. A result without extras never reaches the
			// hook.
			if(data!=null){
				Bundle bundle=data.getExtras();
				if(bundle!=null){
					Object result=bundle.get("mtsResultExtraKey");
					if(result!=null&&result instanceof MTSResultData){
						readResultDataFromFinishedActivity((MTSResultData)result);
					}
					else{
						readResultDataFromFinishedActivity(null);
					}
				}
			}
			
		}
	}
	
	protected void readResultDataFromFinishedActivity(MTSResultData mtsData){
		
	}
	
	public final Intent buildResult(){
		// Adds the subclass result to the activity's own launching intent and returns that same
		// intent. No extra is added when buildResultInternal returns null.
		Intent intent = getIntent();
		
		MTSResultData data =buildResultInternal();
		if(data!=null){
			intent.putExtra("mtsResultExtraKey", data);
		}
		
		return intent;
	}
	
	protected MTSResultData buildResultInternal() {
		
		return null;
	}
	
	protected int accountType(String accNo){
		
		TF_AM_AI_AccountListResult2 accDTO = AccountManager.getInstance().getAccount(accNo);
		// Returns -1 when AccountManager has no account for that number.
		return (accDTO != null) ? accDTO.accountType : -1;
	}
	
	/**
	 * Hide soft keyboard
	 * @param view View
	 * @return always true
	 */
	public boolean hideSoftKeyboard(View view) {
	    // Uses MTSHelper.context, the last registered activity, to get the input service.
	    InputMethodManager imm = (InputMethodManager)MTSHelper.context.getSystemService(Context.INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	    return true;
	}
	
	protected void showLoadingIndicator(){
		if(mProgressBar!=null && mProgressBar.getVisibility() !=View.VISIBLE)
			this.mProgressBar.setVisibility(View.VISIBLE);
	}
	
	public void hideLoadingIndicator(){
		if(mProgressBar!=null && mProgressBar.getVisibility() !=View.GONE)
			this.mProgressBar.setVisibility(View.GONE);
	}
	protected void showDialog(String title, String message, String btnText, MTSDialog.Listener listener){
		// The one-button dialog cannot be cancelled. The two-button variant keeps MTSDialog's
		// default.
		MTSDialog dialog = new MTSDialog(this);
		dialog.showDialog1Button(title, message, btnText);
		dialog.setCancelable(false);
		dialog.setListener(listener);
	}
	protected void showDialog(String title, String message, String btnPosText, String btnNegText, MTSDialog.Listener listener){
		MTSDialog dialog = new MTSDialog(this);
		dialog.showDialog2Button(title, message, btnPosText, btnNegText);
		dialog.setListener(listener);
	}
	
	protected void showDialog(Message msg, MTSDialog.Listener listener){
		Bundle data = msg.getData();
		if(data!=null){
			// Bundles from buildMessage carry numberOfButton. A value of 1 picks the one-button
			// dialog. Any other value, including 0 for a missing key, picks the two-button dialog.
			int button = data.getInt("numberOfButton");
			if(button ==1){
				showDialog(data.getString("title"), data.getString("message"), data.getString("btnText"), listener);	
			}else{
				showDialog(data.getString("title"), data.getString("message"), data.getString("btnPosText"), data.getString("btnNegText"), listener);
			}
		}
	}
	/**
	 * Stores title, message and button texts under the keys that showDialog(Message, ...) reads
	 * back.
	 */
	protected Message buildMessage(int what, String title, String message, String btnText){
		Bundle data = new Bundle();
		data.putString("title", title);
		data.putString("message", message);
		
		data.putString("btnText", btnText);
		data.putInt("numberOfButton", 1);
		Message msg = new Message();
		msg.what = what;
		msg.setData(data);
		return msg;
	}
	protected Message buildMessage(int what, String title, String message, String btnPosText, String btnNegText){
		Bundle data = new Bundle();
		data.putString("title", title);
		data.putString("message", message);
		
		data.putString("btnPosText", btnPosText);
		data.putString("btnNegText", btnNegText);
		data.putInt("numberOfButton", 2);
		Message msg = new Message();
		msg.what = what;
		msg.setData(data);
		return msg;
	}
}
