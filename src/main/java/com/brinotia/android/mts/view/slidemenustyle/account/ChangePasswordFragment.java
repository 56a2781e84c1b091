/*
 * Shows the logged-in customer's name, number and ID alongside three password fields, and submits
 * a password change once the entered values pass a fixed chain of checks. onClickInternal
 * validates the fields and calls setPassword, which sends the request through AccountAPIClient.
 * The API callback does not touch views directly: it stores any error text in responseMsg and
 * posts codes to mHandler, which shows the dialogs and hides the loading indicator. When the
 * change succeeds and fingerprint support is enabled, the new credentials are also handed to
 * AppConfig for fingerprint login.
 */
package com.brinotia.android.mts.view.slidemenustyle.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.AccountAPIClient;
import com.brinotia.android.mts.AppConfigKeyFromAPI;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.dto.account.TF_AM_AI_Change_PasswordRequest;
import com.brinotia.android.mts.dto.account.TF_AM_AI_CustomerInfoDTO;
import com.brinotia.android.mts.utils.AppConfig;
import com.brinotia.android.mts.utils.BuildConfig;
import com.brinotia.android.mts.view.MTSFragment;

public class ChangePasswordFragment extends MTSFragment {
  /**
   * Message codes handled by mHandler. HIDE_LOADING is always posted before MSG_TOAST or SUCCESS,
   * so the loader is gone before a result dialog appears.
   */
  private static final int MSG_TOAST = 1;
  private static final int SUCCESS = 2;
  private static final int HIDE_LOADING = 3;
  private TextView txtCustomerID;
  private TextView txtCustomerNo;
  private TextView txtFullName;
  private EditText edtOldPass;
  private EditText edtNewPass;
  private EditText edtNewPassConfirm;
  private Button btnAccept;
  private Button btnReset;
  /**
   * Carries error text from the API callback to the MSG_TOAST branch, so it must be assigned
   * before that message is posted.
   */
  private String responseMsg;
  private View view;

  /**
   * Each account fragment in this package returns its own value here; the others return 8 and 9.
   */
  @Override public int getUniqueId() {
    return 7;
  }

  @Override public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    view = inflater.inflate(R.layout.mts_slidemenu_account_password, container, false);
    initView();
    loadAccountInfo();
    return view;
  }

  private void initView() {
    txtFullName = (TextView) view.findViewById(R.id.txt_change_pass_customer_name);
    txtCustomerNo = (TextView) view.findViewById(R.id.txt_change_pass_customer_no);
    txtCustomerID = (TextView) view.findViewById(R.id.txt_change_pass_customer_id);
    edtOldPass = (EditText) view.findViewById(R.id.edt_old_pass);
    edtNewPass = (EditText) view.findViewById(R.id.edt_new_pass);
    // On the keyboard's Done action the keyboard is hidden and the event is consumed; any other
    // action returns false so the default handling still runs.
    edtNewPass.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          hideSoftKeyboard(edtNewPass);
          handled = true;
        }
        return handled;
      }
    });
    edtNewPassConfirm = (EditText) view.findViewById(R.id.edt_new_pass_confirm);
    edtNewPassConfirm.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          hideSoftKeyboard(edtNewPassConfirm);
          handled = true;
        }
        return handled;
      }
    });
    btnAccept = (Button) view.findViewById(R.id.btn_change_pass_accept);
    btnReset = (Button) view.findViewById(R.id.btn_change_pass_reset);
    listener();
  }

  private void listener() {
    btnAccept.setOnClickListener(this);
    btnReset.setOnClickListener(this);
  }

  /**
   * Fills the labels from the cached customer info. If that info is null, the field access throws
   * a NullPointerException, and the catch blanks all three labels instead of showing stale text.
   */
  @Override protected void updateData() {
    TF_AM_AI_CustomerInfoDTO data = AccountManager.getInstance().getCustomerInfo();
    try {
      txtCustomerNo.setText(data.customerNo);
      txtCustomerID.setText(data.customerID);
      txtFullName.setText(data.getCustomerName());
    } catch (Exception e) {
      txtCustomerNo.setText("");
      txtCustomerID.setText("");
      txtFullName.setText("");
    }
  }

  /**
   * Only asks AccountManager for customer info here; the labels are filled later, from the cached
   * copy, in updateData.
   */
  private void loadAccountInfo() {
    AccountManager.getInstance().getCustomerInfo(callBackRequest.key());
  }

  /**
   * Checks run in a fixed order and stop at the first failure: old empty, new empty, confirm
   * empty, new differs from confirm, new equals old, then length. For example, old "a1", new "b2"
   * and confirm "b3" stops at the mismatch (ECI038) and never reaches the length check. Every
   * value is trimmed first, so input made only of spaces counts as empty.
   */
  @Override protected void onClickInternal(View v) {
    int id = v.getId();
    if (id == R.id.btn_change_pass_accept) {
      String oldPass = edtOldPass.getText().toString().trim();
      if (TextUtils.isEmpty(oldPass)) {
        showDialog(getString(R.string.dialog_title_error), getString(R.string.ECI035),
            getString(R.string.ok), null);
      } else {
        String newPass = edtNewPass.getText().toString().trim();
        if (TextUtils.isEmpty(newPass)) {
          showDialog(getString(R.string.dialog_title_error), getString(R.string.ECI036),
              getString(R.string.ok), null);
        } else {
          String newPassConfirm = edtNewPassConfirm.getText().toString().trim();
          if (TextUtils.isEmpty(newPassConfirm)) {
            showDialog(getString(R.string.dialog_title_error), getString(R.string.ECI037),
                getString(R.string.ok), null);
          } else if (!newPass.equals(newPassConfirm)) {
            showDialog(getString(R.string.dialog_title_error), getString(R.string.ECI038),
                getString(R.string.ok), null);
          } else if (oldPass.equals(newPass)) {
            showDialog(getString(R.string.dialog_title_error), getString(R.string.ECI433),
                getString(R.string.ok), null);
          } else {
            // Limits come from the API config, and the BuildConfig values are used when the key is
            // absent.
            int minLength = AppConfigKeyFromAPI.getInstance()
                .getAPIValueByKey("PasswordMinLength",
                    BuildConfig.getInstance().PasswordMinLength);
            int maxLength = AppConfigKeyFromAPI.getInstance()
                .getAPIValueByKey("PasswordMaxLength",
                    BuildConfig.getInstance().PasswordMaxLength);
            // Both bounds are inclusive. With min 6 and max 20, a 5-character password fails, 6 to
            // 20 characters pass, and 21 fails. The error text is built by formatting the two
            // limits into ECI233.
            if (newPass.length() < minLength || newPass.length() > maxLength) {
              String errorStr = String.format(getString(R.string.ECI233), minLength, maxLength);
              showDialog(getString(R.string.dialog_title_error), errorStr, getString(R.string.ok),
                  null);
            } else {
              setPassword();
            }
          }
        }
      }
    } else if (id == R.id.btn_change_pass_reset) {
      // Reset clears all three password fields but leaves the customer labels as they are.
      edtNewPass.setText("");
      edtNewPassConfirm.setText("");
      edtOldPass.setText("");
    }
  }

  /**
   * Shows the loader before the request goes out; every path through the callback posts
   * HIDE_LOADING to remove it.
   */
  private void setPassword() {
    showLoadingIndicator();
    TF_AM_AI_Change_PasswordRequest parras = new TF_AM_AI_Change_PasswordRequest();
    // The logged-in user name is sent as the customer id, and the same value is later used as the
    // first part of the fingerprint data.
    parras.customerId = AccountManager.getInstance().getLoggedUserName();
    parras.oldPassword = edtOldPass.getText().toString().trim();
    parras.newPassword = edtNewPass.getText().toString().trim();
    parras.tokencode = AccountManager.getInstance().getTokenCode();
    AccountAPIClient.getInstance().FO_AM_Change_Password(parras, new APICallBack() {
      @Override public void onSuccess(APIResponse response) {
        mHandler.sendEmptyMessage(HIDE_LOADING);
        if (response.hasError()) {
          responseMsg = response.getErrorString();
          mHandler.sendEmptyMessage(MSG_TOAST);
        } else {
          mHandler.sendEmptyMessage(SUCCESS);
          // The fingerprint data is the customer id and the new password joined by a colon, for
          // example "user1" and "pw123456" give "user1:pw123456".
          if (BuildConfig.getInstance().enableFingerPrint){
            // khi dx thanh cong luu string fingerData
            String fingerData = parras.customerId+":"+parras.newPassword;
            AppConfig.getInstance().setTmpDataFingerPrint(fingerData);
            // The stored data is overwritten only if it belongs to this same user. The length
            // check matters because ":".split(":") returns an empty array, so indexing [0] would
            // throw.
            if (!TextUtils.isEmpty(AppConfig.getInstance().getFingerPrintData())
                    && AppConfig.getInstance().getFingerPrintData().contains(":")
                    && AppConfig.getInstance().getFingerPrintData().split(":").length>0){
              String userRegisteredFingerprint = AppConfig.getInstance().getFingerPrintData().split(":")[0];
              // The match ignores case, so a stored "USER1" still matches the customer id "user1".
              if (userRegisteredFingerprint.equalsIgnoreCase(parras.customerId)){
                AppConfig.getInstance().saveFingerPrintData();
              }
            }
          }
        }
      }

      @Override public void onFailed(Throwable t) {
        mHandler.sendEmptyMessage(HIDE_LOADING);
        // getString needs the fragment to be attached, so a failure that arrives after the
        // fragment is detached is dropped silently.
        if (isAdded()) {
          responseMsg = getString(R.string.ECI063);
          mHandler.sendEmptyMessage(MSG_TOAST);
        }
      }
    });
  }

  /**
   * Created when the fragment is constructed, so it is bound to the looper of that thread. Every
   * branch first checks isAdded, so messages that arrive after the fragment is detached do
   * nothing.
   */
  private Handler mHandler = new Handler(new Handler.Callback() {
    @Override public boolean handleMessage(Message msg) {
      if (isAdded()) {
        if (msg.what == MSG_TOAST) {
          showDialog(getString(R.string.dialog_title_error), responseMsg, getString(R.string.ok),
              null);
        } else if (msg.what == SUCCESS) {
          showDialog(getString(R.string.dialog_title_ok), getString(R.string.LossPass_SuccessChange),
              getString(R.string.ok), null);
        } else if (msg.what == HIDE_LOADING) {
          hideLoadingIndicator();
        }
      }
      // Returning false lets Handler's own handleMessage run as well after this callback.
      return false;
    }
  });
}
