/*
 * Base fragment for the app's screens. It sets up an optional back button, an account-picker
 * header with a wheel popup, and a pin entry block, but only for those views the subclass layout
 * contains. Clicks pass through these parts before the rest reach the subclass. Data refreshes
 * arrive through notifyData or the MTSCallBack created in onCreate and are posted to a Handler,
 * which hides the waiting status and then calls the updateData hooks on its own thread. The
 * account being shown is kept in currentAccountViewed: the wheel, an "accountNo" argument or
 * setCurrentAccountViewed can set it, and when unset it falls back to the default account.
 * Back-button flags must be set before onViewCreated, because initBackButton reads them there.
 */
package com.brinotia.android.mts.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.data.MTSCallBack;
import com.brinotia.android.mts.dto.account.TF_AM_AI_AccountListResult2;
import com.brinotia.android.mts.dto.account.TF_AM_AI_CustomerInfoDTO;
import com.brinotia.android.mts.utils.AppConfig;
import com.brinotia.android.mts.utils.BuildConfig;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.slidemenustyle.MTSMainActivity;

import java.util.ArrayList;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public abstract class MTSFragment extends Fragment implements View.OnClickListener {

    /**
     * Its notifyData(key) posts the key to mHandler, the same path notifyData(int) takes.
     */
    protected MTSCallBack callBackRequest;

    protected Button backButton;
    private LinearLayout   backButtonLayoutView;
    /**
     * Set by setBackButtonListener or setUsingBackButton. When null, the back button does nothing
     * without the slide menu and opens the menu when the slide menu is on.
     */
    private OnBackButtonListener backButtonListener;

    /**
     * Read by initBackButton during onViewCreated, so changing it later has no effect on the
     * current view.
     */
    private boolean isHideBackButton;
    private String backButtonText;
    /**
     * When true, initBackButton uses the menubar layout even with the slide menu on, and labels
     * the button with backButtonText or the default back string.
     */
    protected boolean useBackButton;

    // init common for change account popup
    private View commonChangeAccountPopupView;
    private TextView txtPopupAccount;
    private WheelView wheelView;
    /**
     * One entry per account from AccountManager, in list order, so wheel row i maps to
     * accountHolder[i]. The adapter reads this field directly, so reassigning it changes the wheel
     * row text.
     */
    private AccountHolder[]  accountHolder;

    /**
     * Raw account number picked by the wheel or set by a caller; null means the default account,
     * see getCurrentAccountViewed.
     */
    private String currentAccountViewed;

    private View headTitle;
    private TextView txtAccount;

    // Pin Code
    protected TextView tvMatrixCode;
    protected EditText txtPinCode;
    protected ToggleButton savePinCode;
    protected View pinLayout;

    protected View mProgressBar;

    /**
     * Created together with the fragment, so its messages run on the looper of the thread that
     * constructs the fragment, whichever thread posts the key.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            final int key = msg.what;
            // The waiting status is hidden before the hook runs, for every key.
            MTSHelper.hideWaitingStatus();
            // Key -1 marks a refresh without a specific key. updateData() itself calls
            // updateData(-1), so a subclass sees -1 either way unless it overrides updateData().
            if (key == -1) {
                updateData();
            }
            else {
                updateData(key);
            }
            return true;
        }
    });

    public abstract int getUniqueId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gives callBackRequest a value from creation on; the guard in initCallBack keeps a
        // callback a subclass assigned earlier.
        initCallBack();
    }

    public void onResume() {
        super.onResume();
        // The listener is set only while the fragment is resumed and cleared in onPause, so a
        // paused screen gets no matrix code refreshes.
        AccountManager.getInstance().setRefreshMatrixCodeListener(new AccountManager.RefreshMatrixCode() {

            @Override
            public void onRefresh() {
                String matrixCode = AccountManager.getInstance().FO_AM_GetMatrixCode();
                // Only a non-empty code replaces the text; a refresh with an empty code keeps the
                // previous one.
                if (tvMatrixCode != null && !matrixCode.equals("") && matrixCode.length() > 0)
                tvMatrixCode.setText(matrixCode);
            }
        });
    }

    public void onPause() {
        super.onPause();
        AccountManager.getInstance().setRefreshMatrixCodeListener(null);
    }

    /**
     * Every part is optional: the header is set up only when the layout has a navigation title,
     * and the pin block only when it has the pin root. The two try blocks are separate so an
     * exception in the header setup does not stop the pin and loading-indicator setup; caught
     * exceptions are dropped without notice.
     */
    private void initOtherIfNeed(View view) {
        try {
            headTitle = view.findViewById(R.id.navigationTitle);

            if(headTitle!=null) {
                headTitle.setOnClickListener(this);
                txtAccount = (TextView) view.findViewById(R.id.txtAccountNavigation);

                // The header starts on the default account's label, for example "0001 (T3)" for an
                // account of type 3 when full account types are enabled.
                setSelectedAccountTypeView(getAccountNo(AccountManager.getInstance().getDefaultAccount()));

                initCommonChangeAccountPopupLayout(view);
            }
        }
        catch (Exception e) {
        }
        try {
            pinLayout = view.findViewById(R.id.pin_layout_root);
            if (pinLayout != null) {
                savePinCode = (ToggleButton) pinLayout.findViewById(R.id.orderConfirmSavePin);
                txtPinCode = (EditText) pinLayout.findViewById(R.id.orderConfirmPin);

                txtPinCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            handleEdtPinCodeGetFocus();
                        }
                    }
                });

                // Restores the previous choice: the stored pin is filled in only when saving was
                // on last time, otherwise the field starts empty.
                savePinCode.setChecked(AppConfig.getInstance().savePinCode);
                txtPinCode.setText(!savePinCode.isChecked() ? "" : AppConfig.getInstance().pinCode);

                tvMatrixCode = (TextView) pinLayout.findViewById(R.id.orderMatrixCode);

                TF_AM_AI_CustomerInfoDTO customerInfo = AccountManager.getInstance().getCustomerInfo();
                if (customerInfo != null && tvMatrixCode != null) {
                    // authType decides the pin block. 0 shows the save toggle and hides the matrix
                    // code. 1 hides only the toggle. 4 hides the toggle, shows the matrix code and
                    // leaves the pin empty. Other values keep the layout defaults.
                    switch (customerInfo.authType) {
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
                            if (!matrixCode.equals("") && matrixCode.length() > 0)
                                tvMatrixCode.setText(matrixCode);
                            tvMatrixCode.setVisibility(View.VISIBLE);
                            txtPinCode.setText("");
                            break;
                        default:
                            break;
                    }
                }

            }

            // This lookup sits in the same try as the pin setup, so an exception there leaves
            // mProgressBar null, and the loading-indicator methods then do nothing.
            mProgressBar = view.findViewById(R.id.layout_loading);

        }
        catch (Exception e) {
        }
    }

    /**
     * Hook run each time the pin field gains focus; empty by default.
     */
    protected void handleEdtPinCodeGetFocus() {
    }

    /**
     * Builds an account's label: the raw number, plus a type suffix only when
     * EnableDisplayFullAccountType is on. For number "0001", type 1 gives "0001 (<localized normal
     * label>)", 3 gives "0001 (T3)", 6 gives "0001 (Margin)", and any other type gives "0001". The
     * account must not be null.
     */
    private String getAccountNo(TF_AM_AI_AccountListResult2 account) {
        String accountNoResult;

        if(BuildConfig.getInstance().EnableDisplayFullAccountType){
            int accType = account.accountType;
            String accNo = account.accountNo;

            switch (accType){
                case 1:
                    String accTypeNormal =  getString(R.string.account_type_normal);
                    accountNoResult = accNo + " (" + accTypeNormal + ")";
                    break;
                case 3:
                    accountNoResult = accNo + " (T3)";
                    break;
                case 6:
                    accountNoResult = accNo + " (Margin)";
                    break;
                default:
                    accountNoResult = accNo;
                    break;
            }

        }
        else {
            accountNoResult = account.accountNo;
        }
        return accountNoResult;
    }

    private void initCommonChangeAccountPopupLayout(View view) {
        commonChangeAccountPopupView = view.findViewById(R.id.commonChangeAccountPopupView);

        // The popup starts hidden; a click on the header title toggles it, and the close button
        // hides it.
        hideCommonChangeAccountPopup();

        View btnMiddleClosePopupView = view.findViewById(R.id.btnClose_account_popup);
        btnMiddleClosePopupView.setOnClickListener(this);

        txtPopupAccount = (TextView)view.findViewById(R.id.txtSelectedAccount);
        wheelView = (WheelView) view.findViewById(R.id.account_picker);

        ArrayList<TF_AM_AI_AccountListResult2> accountList = AccountManager.getInstance().getAccountList();
        accountHolder = new AccountHolder[accountList.size()];
        int index = 0;
        String defaultAccountNo = AccountManager.getInstance().getDefaultAccountId();
        int indexSelected = 0;
        for (TF_AM_AI_AccountListResult2 account : accountList) {
            AccountHolder holder = new AccountHolder();
            holder.accountNoShort = account.accountNo ;
            holder.accountNo =  getAccountNo(account);
            holder.value =  AccountManager.getInstance().getTargetCustomerId() + " - " + getAccountNo(account);
            holder.selectedAccount = account.accountNo + " - " + account.customerName;

            // A default match selects that row and sets its popup text. With no match, row 0 is
            // selected and the popup text stays unset.
            if(defaultAccountNo!=null && defaultAccountNo.equals(account.accountNo)) {
                indexSelected = index;
                setSelectedAccountText(holder.selectedAccount);
            }

            accountHolder[index++] = holder;
        }

        RequestTypeWheelAdapter adapter = new RequestTypeWheelAdapter(accountHolder);
        wheelView.setViewAdapter(adapter);
        // Attached before the initial setCurrentItem. It ignores indexes outside accountHolder and
        // holders whose label is empty.
        wheelView.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if(accountHolder==null || newValue<0 || newValue>=accountHolder.length){
                    return;
                }
                AccountHolder holder = accountHolder[newValue];
                String accountNo = holder.accountNo;

                if(accountNo==null || "".equals(accountNo)) return;

                // Stores the raw number, not the label with its type suffix, so
                // getCurrentAccountViewed returns a value comparable with accountNo in the account
                // list.
                currentAccountViewed = holder.accountNoShort;
                setSelectedAccountTypeView(accountNo);
                setSelectedAccountText(holder.selectedAccount);

                reloadDataByAccountType();

            }
        });

        // Puts the wheel on the default account's row before the arguments are read below; the
        // adapter needs accountHolder filled first.
        wheelView.setCurrentItem(indexSelected);

        View btnClosePopupView = view.findViewById(R.id.btnClose_account_popup);
        btnClosePopupView.setOnClickListener(this);

        // Read after the wheel is positioned, so an "accountNo" argument overrides anything the
        // listener stored, and a listed one also moves the wheel and header to it. A missing key
        // leaves null, and getCurrentAccountViewed then falls back to the default account.
        Bundle extra = getArguments();
        if(extra!=null){
            String argAccountNo = extra.getString("accountNo");
            for (int i = 0; argAccountNo != null && i < accountHolder.length; i++) {
                if (argAccountNo.equals(accountHolder[i].accountNoShort)) {
                    wheelView.setCurrentItem(i);
                    setSelectedAccountTypeView(accountHolder[i].accountNo);
                    setSelectedAccountText(accountHolder[i].selectedAccount);
                    break;
                }
            }
            currentAccountViewed = argAccountNo;
        }
    }

    /**
     * Called after each accepted wheel change, once the header and popup text show the new
     * account; empty by default.
     */
    protected void reloadDataByAccountType() {

    }

    private void setSelectedAccountText(String value) {
        txtPopupAccount.setText(value);
    }

    private void hideCommonChangeAccountPopup() {
        commonChangeAccountPopupView.setVisibility(View.GONE);
    }

    /**
     * show selected account type
     * @param accNo
     */
    private void setSelectedAccountTypeView(String accNo) {
        // txtAccount is found only when the layout has a navigation title.
        txtAccount.setText(accNo);
    }

    private void initCallBack() {
        if (callBackRequest == null) {
            callBackRequest = new MTSCallBack() {

                @Override
                public void notifyData(int key) {
                    updateDataInternal(key);
                }
            };
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initBackButton(view);

        initOtherIfNeed(view);
    }

    protected void initBackButton(View view) {

        // Nothing is added when hidden, so backButton stays null unless a subclass sets it, and
        // onClick skips its back-button branch.
        if(!isHideBackButton) {
            backButtonLayoutView = (LinearLayout) view.findViewById(R.id.backButtonLayoutView);

            if (backButtonLayoutView != null) {

                // With the slide menu on and no explicit back mode, the slide-menu layout is
                // added; otherwise the menubar layout is added.
                if (BuildConfig.getInstance().isEnableSlideMenu && !useBackButton) {
                    initBackButtonForSlideMenu(backButtonLayoutView);
                } else {
                    backButtonLayoutView.addView(MTSHelper.getViewFromLayout(R.layout.mts_backbutton_menubar_layout));
                }

                backButton = (Button) backButtonLayoutView.findViewById(R.id.backButtonView);

                if (backButton != null) {
                    backButton.setOnClickListener(this);

                    // Without useBackButton, the layout's own label is kept.
                    if (useBackButton) {
                        if (TextUtils.isEmpty(backButtonText)) {
                            backButton.setText(getString(R.string.mts_back));
                        }
                        else {
                            backButton.setText(backButtonText);
                        }
                    }
                }
            }
        }
    }

    /**
     * Overridable, so a screen can place another view in the slide-menu slot.
     */
    protected void initBackButtonForSlideMenu(LinearLayout backButtonLayoutView) {
        backButtonLayoutView.addView(MTSHelper.getViewFromLayout(R.layout.mts_backbutton_slidemenu_layout));
    }

    /**
     * getCallBackRequest creates the callback first if it is still null, so this call works even
     * before onCreate.
     */
    public void notifyData() {
        MTSCallBack cbr = getCallBackRequest();
        cbr.callBack();
    }

    private MTSCallBack getCallBackRequest() {
        if (callBackRequest == null) {
            initCallBack();
        }
        return callBackRequest;
    }

    /**
     * Can be called from a background thread: the key is posted to mHandler, and updateData runs
     * on the handler's thread.
     */
    public void notifyData(int key) {
        updateDataInternal(key);
    }

    /**
     * Hook that receives posted keys, with -1 for a keyless refresh; it runs after the waiting
     * status is hidden.
     */
    protected void updateData(int key) {

    }

    protected void updateData() {
        updateData(-1);
    }

    private void updateDataInternal(int key) {
        // Only the message's what is set, so the key itself is the whole payload, and -1 is taken
        // by the keyless refresh.
        mHandler.sendEmptyMessage(key);
    }

    @Override
    public void onClick(View v) {
        // Clicks are handled in this order: back button, then header title and popup close, then
        // the pin check, then onClickInternal. Each step ends the chain when it handles the click.
        if (backButton != null && v.getId() == backButton.getId()) {
            // Without the slide menu, a missing listener leaves the button inert; with the slide
            // menu on, the menu opens instead.
            if(!BuildConfig.getInstance().isEnableSlideMenu) {
                if (backButtonListener != null) {
                    backButtonListener.clicked();
                }
            }else{
                if (backButtonListener != null) {
                    backButtonListener.clicked();
                }else{
                    MTSMainActivity.openMenu();
                }
            }
        } else if (!handleCommonChangeAccount(v.getId())) {
            if(!handleCommonPinIfNeed(v.getId())) {
                onClickInternal(v);
            }
        }
    }

    protected abstract void onClickInternal(View v);

    public String getCurrentAccountViewed() {
        // Falls back to the default account id while nothing has been picked, or when the
        // "accountNo" argument was absent.
        return currentAccountViewed==null? AccountManager.getInstance().getDefaultAccountId():currentAccountViewed;
    }

    /**
     * Before the wheel exists, only the value is stored. Afterwards the holder array is rebuilt
     * from the current account list and the wheel moves to the matching row, or to row 0 when none
     * matches; the popup text changes only on a match. The adapter picks up the rebuilt array
     * because it reads the field. The header text is not set directly here.
     */
    public final void setCurrentAccountViewed(String _currentAccountViewed) {
        this.currentAccountViewed = _currentAccountViewed;

        if (wheelView != null) {
            ArrayList<TF_AM_AI_AccountListResult2> accountList = AccountManager.getInstance().getAccountList();
            accountHolder = new AccountHolder[accountList.size()];
            int index = 0;
            int indexSelected = 0;
            for (TF_AM_AI_AccountListResult2 account : accountList) {
                AccountHolder holder = new AccountHolder();
                holder.accountNoShort = account.accountNo;
                holder.accountNo =  getAccountNo(account);
                holder.value =  AccountManager.getInstance().getTargetCustomerId() + " - " + getAccountNo(account);
                holder.selectedAccount = account.accountNo + " - " + account.customerName;

                if(_currentAccountViewed!=null && _currentAccountViewed.equals(account.accountNo)) {
                    indexSelected = index;
                    setSelectedAccountText(holder.selectedAccount);
                }

                accountHolder[index++] = holder;
            }

            wheelView.setCurrentItem(indexSelected);
        }

    }

    /**
     * Returns true when the click came from the popup close button or the header title and was
     * handled here, so no later handler runs.
     */
    private boolean handleCommonChangeAccount(int viewId) {
        boolean result = true;
        if(viewId == R.id.btnClose_account_popup) {
            hideCommonChangeAccountPopup();
        }
        else if(headTitle!=null && headTitle.getId() == viewId && commonChangeAccountPopupView!=null) {
            if (commonChangeAccountPopupView.getVisibility() == View.GONE) {
                commonChangeAccountPopupView.setVisibility(View.VISIBLE);
            } else {
                commonChangeAccountPopupView.setVisibility(View.GONE);
            }
        } else{
            result = false;
        }
        return result;
    }

    /**
     *
     * @param viewId
     * @return trả về true nếu ko cần thực thi onClick ở child class
     */
    private boolean handleCommonPinIfNeed(int viewId) {

        // Only ids listed by getViewIdForCheckingPinIfNeed are checked. savePinCode and txtPinCode
        // must exist for those ids, so listing ids requires a layout with the pin block.
        boolean needCheckPin = checkIdForExecutePin(viewId);

        if(needCheckPin) {
            // With the toggle off the saved flag and pin in AppConfig are cleared.
            if (savePinCode.isChecked()) {

                // Save 'Save' to AppConfig view confirm
                AppConfig.getInstance().savePinCode = true;

                // Save pin to AppConfig view confirm
                AppConfig.getInstance().pinCode = !savePinCode.isChecked() ? "" : txtPinCode.getText().toString();
            } else {
                AppConfig.getInstance().savePinCode = false;
                AppConfig.getInstance().pinCode = "";
            }

            // The save choice is stored before this check, so an empty pin with the toggle on is
            // saved as an empty string; the empty pin then shows an error and blocks the click.
            if(TextUtils.isEmpty(txtPinCode.getText().toString())){
                txtPinCode.setError(getString(R.string.mts_stockTranfer_detail_empty_pin));
                return true;
            }
        }

        return false;
    }

    /**
     * Scans the subclass ids one by one; a null array means no click needs a pin.
     */
    private boolean checkIdForExecutePin(int viewId) {
        boolean result = false;

        int[] ids = getViewIdForCheckingPinIfNeed();

        if(ids==null) return result;

        for (int id : ids) {
            if(id==viewId){
                return true;
            }
        }

        return result;
    }

    /**
     *
     * @return mảng các id của controls cần check pin
     */
    protected int[] getViewIdForCheckingPinIfNeed() {
        // The default null turns off the pin check for all clicks.
        return null;
    }

    /**
     * setUsingBackButton also calls this and replaces any listener set earlier.
     */
    public final void setBackButtonListener(OnBackButtonListener backButtonListener) {
        this.backButtonListener = backButtonListener;
    }

    /**
     * Wheel adapter whose row text comes from the enclosing accountHolder field rather than the
     * array passed at construction. An index outside the array gives an empty string.
     */
    private class RequestTypeWheelAdapter extends ArrayWheelAdapter<AccountHolder> {

        public RequestTypeWheelAdapter(AccountHolder[] items) {
            super(MTSHelper.context, items);
        }

        @Override
        public CharSequence getItemText(int index) {
            return  accountHolder!=null && index>=0 && index<accountHolder.length? accountHolder[index].value:"";
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            // Applies the app's shared wheel text styling on top of the library's defaults.
            MTSHelper.configWheelViewText(view);
        }
    }

    /**
     * Strings kept per account: accountNoShort is the raw number used for matching, accountNo is
     * the header label from getAccountNo, value is the wheel row "targetCustomerId - label", and
     * selectedAccount is "number - customer name" for the popup text.
     */
    private class AccountHolder {
        private String accountNo;
        private String value;
        private String selectedAccount;
        private String accountNoShort;
    }

    public final boolean isHideBackButton() {
        return isHideBackButton;
    }

    public final void setHideBackButton(boolean isHideBackButton) {
        this.isHideBackButton = isHideBackButton;
    }

    public final String getBackButtonText() {
        return backButtonText;
    }

    /**
     * The text is always stored for initBackButton. When it is non-empty and the fragment has an
     * activity, it is also applied on the UI thread, which requires backButton to exist already.
     */
    public final void setBackButtonText(String backButtonText) {

        this.backButtonText = backButtonText;

        if (this.backButtonText != null && !"".equals(backButtonText)) {
            Activity activity = getActivity();
            if(activity!=null) {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        backButton.setText(MTSFragment.this.backButtonText);
                    }
                });
            }
        }
    }

    public boolean getUsingBackButton() {
        return useBackButton;
    }

    /**
     * Also installs a listener that calls the activity's onBackPressed, replacing any earlier one.
     * Call this before onViewCreated so initBackButton picks the menubar layout and the label.
     */
    public void setUsingBackButton(boolean useBackButton) {
        this.useBackButton = useBackButton;
        setBackButtonListener(new OnBackButtonListener() {

            @Override
            public void clicked() {
                getActivity().onBackPressed();

            }
        });
    }

    /**
     * If current Activity has finished and return Data, such as getActivityForResult, startActivityForResult
     * @param data: Result Data
     */
    public void readResultDataFromFinishedActivity(Intent data) {

    }

    /**
     * Returns -1 when AccountManager has no account for the number.
     */
    protected int accountType(String accNo) {

        TF_AM_AI_AccountListResult2 accDTO = AccountManager.getInstance().getAccount(accNo);
        return accDTO != null ? accDTO.accountType : -1;

    }

    protected void showSoftKeyboard(final View editText) {
        // Does nothing when the fragment has no activity.
        if (getActivity() != null) {
            final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }


    /**
     * Uses MTSHelper.context rather than the activity, and always returns true.
     */
    public boolean hideSoftKeyboard(View view){
        InputMethodManager imm = (InputMethodManager) MTSHelper.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        return true;
    }

    /**
     * Packs a one-button dialog into a Message. showDialog(Message, listener) reads the same keys
     * back, and numberOfButton chooses the variant.
     */
    protected Message buildMessage(int what, String title, String message, String btnText) {
        final Bundle data = new Bundle();
        data.putString("title", title);
        data.putString("message", message);
        data.putString("btnText", btnText);
        data.putInt("numberOfButton", 1);

        final Message msg = new Message();
        msg.what = what;
        msg.setData(data);

        return msg;
    }

    /**
     * Two-button counterpart; numberOfButton 2 sends it to showDialog2Button.
     */
    protected Message buildMessage(int what, String title, String message, String btnPosText, String btnNegText) {
        final Bundle data = new Bundle();
        data.putString("title", title);
        data.putString("message", message);
        data.putString("btnPosText", btnPosText);
        data.putString("btnNegText", btnNegText);
        data.putInt("numberOfButton", 2);

        final Message msg = new Message();
        msg.what = what;
        msg.setData(data);

        return msg;
    }

    protected void showDialog(final String title, final String message, String btnText, final MTSDialog.Listener listener) {
        MTSDialog dialog = new MTSDialog(getActivity());
        dialog.showDialog1Button(title, message, btnText);
        dialog.setListener(listener);
    }

    protected void showDialog(final String title, final String message, String btnPosText, String btnNegText, final MTSDialog.Listener listener) {
        MTSDialog dialog = new MTSDialog(getActivity());
        dialog.showDialog2Button(title, message, btnPosText, btnNegText);
        dialog.setListener(listener);
    }


    protected void showDialog(final Message msg, final MTSDialog.Listener listener) {
        Bundle data = msg.getData();

        if (data != null) {

            // Any value other than 1 takes the two-button path, including a Message without this
            // key, because Bundle.getInt returns 0 when the key is missing.
            if (data.getInt("numberOfButton") == 1) {
                showDialog(data.getString("title"), data.getString("message"), data.getString("btnText"), listener);
            }
            else {
                showDialog(data.getString("title"), data.getString("message"), data.getString("btnPosText"), data.getString("btnNegText"), listener);
            }
        }
    }

    protected void showLoadingIndicator() {
        // The visibility check skips redundant changes; both indicator methods do nothing when the
        // layout has no layout_loading view.
        if (mProgressBar != null && mProgressBar.getVisibility() != View.VISIBLE) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    protected void hideLoadingIndicator() {
        if (mProgressBar != null && mProgressBar.getVisibility() != View.GONE) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    protected void showErrorToast(int messageId) {
        // Skips the toast when the fragment is no longer added, for example when an error arrives
        // after the screen is gone.
        if (isAdded() && getContext() != null) {
            Toast.makeText(getContext(), messageId, Toast.LENGTH_SHORT).show();
        }
    }


}
