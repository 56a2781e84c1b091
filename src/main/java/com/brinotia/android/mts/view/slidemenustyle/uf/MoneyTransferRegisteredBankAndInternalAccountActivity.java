/*
 * Lets the user send money from the session's transfer account to either another internal account
 * or a registered bank account, both picked from one spinner. Loading runs as a chain: internal
 * accounts are fetched first, then half a second later the bank accounts, and only then is the
 * spinner filled. Picking an entry sets the transfer type, asks the server for the maximum
 * transferable amount and writes the receiver details into the shared session object. Accept
 * validates the amount, runs a fee and tax check, then submits the transfer with the pin code, and
 * server callbacks route their UI updates through one Handler.
 */
package com.brinotia.android.mts.view.slidemenustyle.uf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.AccountAPIClient;
import com.brinotia.android.mts.TradingAPIClient;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.dto.account.FO_UF_MT_NewMoneyTransferRequest;
import com.brinotia.android.mts.dto.account.TF_AM_AI_CustomerInfoDTO;
import com.brinotia.android.mts.dto.account.TF_AM_AI_CustomerInfoRequest;
import com.brinotia.android.mts.dto.account.TF_AM_AI_GetInternalAccountDTO;
import com.brinotia.android.mts.dto.account.TF_AM_AI_GetInternalAccountResponse;
import com.brinotia.android.mts.dto.account.TF_AM_AI_Get_BankAccountDTO;
import com.brinotia.android.mts.dto.trading.FO_UF_MT_CheckCashTransferDTO;
import com.brinotia.android.mts.dto.trading.FO_UF_MT_CheckCashTransferRequest;
import com.brinotia.android.mts.dto.trading.FO_UF_MT_CheckCashTransferResponse;
import com.brinotia.android.mts.dto.trading.FO_UF_MT_GetMaxTransferAmountRequest;
import com.brinotia.android.mts.dto.trading.FO_UF_MT_GetMaxTransferAmountResponse;
import com.brinotia.android.mts.utils.BuildConfig;
import com.brinotia.MTS.utils.EditTextBackEvent;
import com.brinotia.android.mts.utils.Enums;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.MTSDialog;
import com.brinotia.android.mts.view.component.MoneyTransferPickerAdapter;
import com.brinotia.android.mts.view.slidemenustyle.MTSActivity;

import java.util.ArrayList;

/**
 * Relies on inherited hooks: clicks reach onClickInternal, keyed AccountManager callbacks reach
 * updateData, and the pin text field is read at submit time.
 */
public class MoneyTransferRegisteredBankAndInternalAccountActivity extends MTSActivity {

    /*-----------------------------------Bank Account----------------------------------- */
    private LinearLayout bankPart;
    private Gallery galleryFeeType;
    private TextView tvIssuedDate;
    private TextView tvIssuedAt;
    private TextView receiverNameView;
    private TextView receiverCardIdView;
    private TextView receiverBankView;
    private TextView receiverBranchView;
    /*-----------------------------------Internal Account----------------------------------- */
    private TextView receiverName;
    private TextView receiverCustodyCD;
    /**
     * Shared transfer state: it arrives from the intent holding the sender account, and collects
     * receiver, type, fee code, max allowed, amount, remark, fee and tax until the submit request
     * is built from it.
     */
    private MoneyTransferSessionData session;
    /**
     * Shows the maximum transferable amount, refreshed whenever the handler gets SET_MAX_ALLOW.
     */
    private TextView avaiableMountView;
    private EditTextBackEvent amountView;
    private EditTextBackEvent remarkView;
    private Button resetButtonView;
    private Button acceptButtonView;
    /* Common Value */
    private TextView tvwPinCode;
    /**
     * Registered bank accounts, also searched by account number to fill the receiver fields when a
     * bank entry is picked.
     */
    private ArrayList<TF_AM_AI_Get_BankAccountDTO> banks;
    /**
     * Receiver candidates from the internal account call; set to a list, empty on error or
     * failure, before the bank step is posted, so updateData can iterate it.
     */
    private ArrayList<TF_AM_AI_GetInternalAccountDTO> internalAccounts;
    private ArrayList<String> feeTypes;
    private LayoutInflater mInflater;

    private long maxTransfer;
    private long minAllow;
    private long maxAllow;
    Spinner spin;

    /**
     * Message codes for mHandler; only their distinctness matters.
     */
    private static final int SHOW_LOADING       = 1;
    private static final int HIDE_LOADING       = 2;
    private static final int REQUEST_TRANSFER_BANKS = 3;
    private static final int NOTIFY_ACCOUNT     = 4;
    private static final int REQUEST_SUCCESS    = 5;
    private static final int SET_MAX_ALLOW      = 61;
    private String msgResponse;

    /**
     * Spinner entries in display order, internal accounts first and then banks; index i here must
     * describe the same account as position i in the adapter list.
     */
    ArrayList<SenderAccountDTO> arrAccount = new ArrayList<SenderAccountDTO>();

    /**
     * Built with no explicit looper, so it runs on the thread that creates the activity; API
     * callbacks post codes here to update views on that thread. Returning false only reports the
     * message as not consumed by this callback.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == SHOW_LOADING) {
                showLoadingIndicator();
            } else if (msg.what == HIDE_LOADING) {
                // Re-enables the accept button that checkCashTransfer disables while a submission
                // is in progress.
                acceptButtonView.setEnabled(true);
                hideLoadingIndicator();
            } else if (msg.what == REQUEST_TRANSFER_BANKS) {
                // Second step of the loading chain; the NOTIFY_ACCOUNT key is the case updateData
                // switches on to build the spinner.
                AccountManager.getInstance().FO_AM_Get_BankAccount(session.getTransferAccountNo(),callBackRequest.key(NOTIFY_ACCOUNT));
            } else if (msg.what == REQUEST_SUCCESS) {
                // Shows msgResponse, which the transfer callback sets before posting this code;
                // tapping OK closes the screen.
                showDialog(getString(R.string.dialog_title_ok), msgResponse, getString(R.string.ok), new MTSDialog.Listener() {
                    @Override
                    public void onClicked(int which) {
                        MTSHelper.finishActivity(MoneyTransferRegisteredBankAndInternalAccountActivity.this);
                    }
                });
            } else if (msg.what == SET_MAX_ALLOW) {
                avaiableMountView.setText(Utils.formatStockVolume(session.getMaxAllow()));
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.uf_mt_money_transfer_bank_and_internal_layout);

        //getIntentData
        final Bundle extras = getIntent().getExtras();
        // Without extras no request is sent and no views are looked up.
        if (extras != null) {
            session = (MoneyTransferSessionData) extras.get("transfer");

            // The request only reads the session, so it can start before the views exist; its
            // results reach the views later through the handler.
            requestLoadInternalAccount();
            initView();

            session = (MoneyTransferSessionData) extras.get("transfer");
            // Must follow initView, which looks this label up; it shows the session's current max
            // allowed until a server value replaces it.
            avaiableMountView.setText(Utils.formatStockVolume(session.getMaxAllow()));
        }
    }

    private void initView() {
        // Find Spinner control
        spin = (Spinner) findViewById(R.id.spinner1);

        mInflater = LayoutInflater.from(this);

        // Internal Account
        receiverName = (TextView) findViewById(R.id.tv_name_uf_mt_money_transfer_internal_account_view);
        receiverCustodyCD = (TextView) findViewById(R.id.tv_custodyCD);
        avaiableMountView = (TextView) findViewById(R.id.tv_receive_amount_uf_mt_money_transfer_internal_account_view);
        amountView = (EditTextBackEvent) findViewById(R.id.et_transfer_amount_uf_mt_money_transfer_internal_account_view);
        // Text typed here is later turned into a number by Utils.parseLong in onClickInternal.
        Utils.autoFormatNumber(amountView);
        remarkView = (EditTextBackEvent) findViewById(R.id.et_transfer_content_uf_mt_money_transfer_internal_account_view);
        resetButtonView = (Button) findViewById(R.id.btn_reset_uf_mt_money_transfer_internal_account_view);
        // The activity is the listener for both buttons; the inherited click handling leads to
        // onClickInternal.
        resetButtonView.setOnClickListener(this);
        acceptButtonView = (Button) findViewById(R.id.btn_accept_uf_mt_money_transfer_internal_account_view);
        acceptButtonView.setOnClickListener(this);

        // Bank Account
        bankPart = (LinearLayout) findViewById(R.id.uf_mt_bank_part);
        galleryFeeType = (Gallery) findViewById(R.id.uf_mt_feeTypeGallery);
        tvIssuedDate = (TextView) findViewById(R.id.tv_issued_date);
        tvIssuedAt = (TextView) findViewById(R.id.tv_issued_at);
        receiverNameView = (TextView) findViewById(R.id.tv_receive_name_uf_mt_money_transfer_bank_account_account_view);
        receiverCardIdView = (TextView) findViewById(R.id.tv_cmnd_uf_mt_money_transfer_bank_account_account_view);
        receiverBankView = (TextView) findViewById(R.id.tv_bank_name_uf_mt_money_transfer_bank_account_account_view);
        receiverBranchView = (TextView) findViewById(R.id.tv_province_uf_mt_money_transfer_bank_account_account_view);

        // Pin Code
        setupPinCode();
    }

    private void setupPinCode() {
        tvwPinCode = (TextView) findViewById(R.id.tvwPinCode);
        TF_AM_AI_CustomerInfoDTO customerInfo = AccountManager.getInstance().getCustomerInfo();
        // authType 0 selects the pin label and 4 the matrix label; any other value keeps the
        // layout's own text.
        switch (customerInfo.authType) {
            case 0:
                tvwPinCode.setText(R.string.mts_account_pin_code);
                break;
            case 4:
                tvwPinCode.setText(getString(R.string.mts_account_use_matrix_short));
                break;
        }
    }


    private void requestLoadInternalAccount() {
        mHandler.sendEmptyMessage(SHOW_LOADING);
        TF_AM_AI_CustomerInfoRequest paras = new TF_AM_AI_CustomerInfoRequest();
        paras.customerId = AccountManager.getInstance().getLoggedUserName();
        paras.accountNo = session.getTransferAccountNo();
        AccountAPIClient.getInstance().FO_AM_GetInternalAccount(paras, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                if (response.hasError()) {
                    MTSHelper.showMessage(response.getErrorString());
                    internalAccounts = new ArrayList<TF_AM_AI_GetInternalAccountDTO>();
                    // The list is reset and the bank step still runs on a server error, so the
                    // spinner can show bank accounts alone.
                    mHandler.sendEmptyMessageDelayed(REQUEST_TRANSFER_BANKS, 500);
                } else {
                    internalAccounts = new ArrayList<TF_AM_AI_GetInternalAccountDTO>();
                    ArrayList<TF_AM_AI_GetInternalAccountDTO> result = ((TF_AM_AI_GetInternalAccountResponse) response).result;
                    if (result != null) {
                        //remove current account in string array
                        String accountNo = session.getTransferAccountNo();
                        // Drops the sender's own account; with the internal status check on, keeps
                        // only entries whose internalStatus is 1. Example: A (the sender), B with
                        // status 1 and C with status 0 give [B] with the check on and [B, C] with
                        // it off.
                        for (TF_AM_AI_GetInternalAccountDTO item : result) {
                            if (!item.accountNo.equals(accountNo)) {
                                if (!BuildConfig.getInstance().enableCheckInternalStatus) {
                                    internalAccounts.add(item);
                                } else if (BuildConfig.getInstance().enableCheckInternalStatus && item.internalStatus == 1) {
                                    internalAccounts.add(item);
                                }
                            }
                        }

                    }
                    // The bank request goes through the handler after a 500 ms delay instead of
                    // being made from inside this callback.
                    mHandler.sendEmptyMessageDelayed(REQUEST_TRANSFER_BANKS, 500);
                }
            }

            @Override
            public void onFailed(Throwable t) {
                internalAccounts = new ArrayList<TF_AM_AI_GetInternalAccountDTO>();
                // A transport failure gives the same empty list and the same bank step as a server
                // error.
                mHandler.sendEmptyMessageDelayed(REQUEST_TRANSFER_BANKS, 500);
            }
        });
    }

    @Override
    protected void updateData(int key) {
        switch (key) {
            case NOTIFY_ACCOUNT:
                hideLoadingIndicator();
                banks = AccountManager.getInstance().getBankAccountsByStatus();
                int i;
                // Internal accounts go in first, matching the order of arrForAdapter below.
                for (i = 0; i < internalAccounts.size(); i++) {
                    TF_AM_AI_GetInternalAccountDTO dto = internalAccounts.get(i);
                    arrAccount.add(new SenderAccountDTO(dto.accountNo, false, dto.fEECD, dto.customerName, dto.customerId));
                }

                // The adapter gets a parallel list: copies of the internal DTOs, then one
                // placeholder per bank whose customerId holds the bank account number. With 2
                // internal accounts and 1 bank, positions 0 and 1 are internal and position 2 is
                // the bank in both lists.
                ArrayList<TF_AM_AI_GetInternalAccountDTO> arrForAdapter = new ArrayList<TF_AM_AI_GetInternalAccountDTO>(internalAccounts);
                for (i = 0; i < banks.size(); i++) {
                    TF_AM_AI_Get_BankAccountDTO dto = banks.get(i);
                    arrAccount.add(new SenderAccountDTO(dto.bankAccount, true, dto.fEECD,dto.beneficiary, ""));

                    TF_AM_AI_GetInternalAccountDTO inDto = new TF_AM_AI_GetInternalAccountDTO();
                    inDto.customerId = dto.bankAccount;
                    arrForAdapter.add(inDto);
                }


                final MoneyTransferPickerAdapter adapter = new MoneyTransferPickerAdapter(MTSHelper.context, arrForAdapter, R.color.white);
                spin.setAdapter(adapter);
                spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                        // Position indexes arrAccount directly, which holds only while both lists
                        // are built in the same order.
                        SenderAccountDTO dto = arrAccount.get(pos);
                        session.setFeeCD(dto.feeCD);
                        receiverName.setText(dto.customerName);

                        if (dto.isBankAccount) {
                            adapter.notifyDataSetChanged();

                            session.setTransferType(Enums.MT_EXTERNAL);
                            // The max allowed depends on the transfer type, so it is fetched again
                            // on every selection.
                            loadMoneyBalance("" + Enums.MT_EXTERNAL);
                            bankPart.setVisibility(View.VISIBLE);
                            receiverCustodyCD.setText("");
                            // Matches the picked entry to its bank record by account number; if
                            // several match, the last one's values remain.
                            for (int i = 0; i < banks.size(); i++) {
                                TF_AM_AI_Get_BankAccountDTO bankDto = banks.get(i);
                                if (dto.accountId.equals(bankDto.bankAccount)) {
                                    receiverNameView.setText(bankDto.beneficiary);
                                    receiverCardIdView.setText(bankDto.aCNIDCODE);
                                    receiverBankView.setText(bankDto.bankName);
                                    receiverBranchView.setText(bankDto.province);
                                    session.setReceiverName(bankDto.beneficiary);
                                    session.setReceiverAccountNo(bankDto.bankAccount);
                                    session.setReceiverBankName(bankDto.bankName);
                                    session.setReceiverBankBranch(bankDto.province);
                                }
                            }

                            // Issue date and place come from the logged-in customer's own info,
                            // not from the bank record; a null info leaves them unchanged.
                            TF_AM_AI_CustomerInfoDTO customerInfo = AccountManager.getInstance().getCustomerInfo();
                            if (customerInfo != null) {
                                tvIssuedDate.setText(Utils.getStringFormatDateTime(customerInfo.cardIssue, ""));
                                tvIssuedAt.setText(customerInfo.placeIssue);
                            }
                        } else {
                            adapter.notifyDataSetChanged();
                            // Internal entries show the custody code, and the bank fields in the
                            // session are cleared so a bank picked earlier does not leak into the
                            // request.
                            receiverCustodyCD.setText(dto.customerID);
                            session.setReceiverAccountNo(dto.accountId);
                            session.setReceiverBankName("");
                            session.setReceiverBankBranch("");
                            session.setTransferType(Enums.MT_INTERNAL);
                            loadMoneyBalance("" + Enums.MT_INTERNAL);

                            receiverNameView.setText("");
                            receiverCardIdView.setText("");
                            receiverBankView.setText("");
                            receiverBranchView.setText("");
                            bankPart.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                break;
        }
    }

    private void loadMoneyBalance(String type) {
        // Called from the selection listener on the UI thread, so the indicator is shown directly
        // rather than through the handler.
        showLoadingIndicator();

        FO_UF_MT_GetMaxTransferAmountRequest paras = new FO_UF_MT_GetMaxTransferAmountRequest();
        paras.type = type;
        paras.accountNo = session.getTransferAccountNo();
        AccountAPIClient.getInstance().FO_UF_MT_GetMaxTransferAmount(paras, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                // HIDE_LOADING also re-enables the accept button.
                mHandler.sendEmptyMessage(HIDE_LOADING);
                if (response.hasError()) {
                    MTSHelper.showError(response.getErrorString());
                } else {
                    // This value replaces the one the accept check in onClickInternal compares
                    // against.
                    session.setMaxAllow(((FO_UF_MT_GetMaxTransferAmountResponse) response).result);
                    mHandler.sendEmptyMessage(SET_MAX_ALLOW);
                }
            }

            @Override
            public void onFailed(Throwable t) {
                mHandler.sendEmptyMessage(HIDE_LOADING);
                // Broker and non-broker accounts get the same message, passed as a resolved string
                // or as a resource id.
                if (!AccountManager.getInstance().getIsBrokerAccount()) {
                    MTSHelper.showError(getString(R.string.ECI063));
                } else {
                    MTSHelper.showError(R.string.ECI063);
                }
            }
        });
    }

    @Override
    public void onClickInternal(View v) {
        if (resetButtonView.getId() == v.getId()) {
            amountView.setText("");
            remarkView.setText("");
        } else if (acceptButtonView.getId() == v.getId()) {
            String amountString = amountView.getText().toString();
            // An empty amount stops here, before the session or the server is touched.
            if (TextUtils.isEmpty(amountString)) {
                showDialog(getString(R.string.dialog_title_error), getString(R.string.ECI333), getString(R.string.ok), null);
                return;
            } else {
                // The receiver name is taken from the label, which holds the customer name of the
                // picked entry.
                session.setReceiverName(receiverName.getText().toString());
            }

            long amount = Utils.parseLong(amountString);
            // Only amounts strictly above the limit are rejected: with a max of 5,000,000,
            // 5,000,000 passes and 5,000,001 fails.
            if (amount > session.getMaxAllow()) {
                showDialog(getString(R.string.dialog_title_error), MTSHelper.getString(R.string.ECI242), getString(R.string.ok), null);
                return;
            }

            session.setRemark(remarkView.getText().toString());
            session.setAmount(amount);

            // The check runs asynchronously; the keyboard is hidden right after it starts, not
            // after it finishes.
            checkCashTransfer();

            // Hidden Keyboard
            View focusedView = getCurrentFocus();
            if(focusedView != null){
                hideSoftKeyboard(focusedView);
            }
        }
    }

    void checkCashTransfer() {
        //show loading
        mHandler.sendEmptyMessage(SHOW_LOADING);
        // Stays disabled until a HIDE_LOADING message arrives.
        acceptButtonView.setEnabled(false);
        FO_UF_MT_CheckCashTransferRequest request = new FO_UF_MT_CheckCashTransferRequest();
        request.accountNo = session.getTransferAccountNo();
        request.type = "" + session.getTransferType();
        request.amount = "" + session.getAmount();
        // The fee type constant follows the selected transfer type.
        request.feeType = (session.getTransferType() == Enums.MT_INTERNAL ? Enums.INTERNAL_FEE : Enums.EXTERNAL_FEE);
        request.receiveAccount = session.getReceiverAccountNo();
        request.feeId = session.getFeeCD();
        // A null fee code is sent as "0".
        if (request.feeId == null) {
            request.feeId = "0";
        }
        TradingAPIClient.getInstance().FO_UF_MT_CheckCashTransfer(request, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                if (!response.hasError()) {
                    FO_UF_MT_CheckCashTransferDTO result = ((FO_UF_MT_CheckCashTransferResponse) response).result;
                    if (result != null) {
                        // Reject when the net amount does not cover fee and tax
                        if (result.netAmount - result.fee - result.tax < 0) {
                            mHandler.sendEmptyMessage(HIDE_LOADING);
                            MTSHelper.showMessage(getString(R.string.ECI446).replace("{0}", Utils.formatAsStockVolume(result.fee + result.tax))
                                    .replace("{1}", Utils.formatAsStockVolume(session.getMaxAllow())));
                            return;
                        }
                        session.setFee(result.fee + "");
                        session.setTax(result.tax + "");
                    } else {
                        // A missing result clears fee and tax but still submits.
                        session.setFee("");
                        session.setTax("");
                    }

                } else {
                    // A server error in the check also clears fee and tax and still submits.
                    session.setFee("");
                    session.setTax("");
                }
                sendMoneyTransfer();
            }

            @Override
            public void onFailed(Throwable t) {
                // A failed check submits anyway, with empty fee and tax strings.
                session.setFee("");
                session.setTax("");
                sendMoneyTransfer();
            }
        });
    }

    void sendMoneyTransfer() {

        // The pin is read only now, after the fee check has returned.
        String pinCode = txtPinCode.getText().toString();

        if (TextUtils.isEmpty(pinCode)) {
            // An empty pin ends the flow with an error dialog and sends no request.
            showDialog(getString(R.string.dialog_title_error), getString(R.string.ECI005), getString(R.string.ok), null);
            return;
        } else {
            // Request
            FO_UF_MT_NewMoneyTransferRequest req = new FO_UF_MT_NewMoneyTransferRequest();
            req.customerId = AccountManager.getInstance().getLoggedUserName();
            req.senderAccountNo = session.getTransferAccountNo();
            req.receiverName = session.getReceiverName();
            req.receiverAccount = session.getReceiverAccountNo();
            // Identity card is always empty and feeType always 0, whichever fee type was used in
            // the check.
            req.identityCard = "";
            req.bankName = session.getReceiverBankName();
            req.branchBankName = session.getReceiverBankBranch();
            req.feeType = 0;
            req.transferType = session.getTransferType();
            req.amount = session.getAmount();
            req.remark = session.getRemark();
            req.amountType = session.getAmountType();
            req.pinCode = pinCode;
            // Fee and tax are the strings stored by checkCashTransfer, empty whenever the check
            // gave no usable result.
            req.fee = session.getFee();
            req.tax = session.getTax();

            FO_UF_MT_NewMoneyTransfer(req);
        }
    }

    public void FO_UF_MT_NewMoneyTransfer(FO_UF_MT_NewMoneyTransferRequest req) {
        AccountAPIClient.getInstance().FO_UF_MT_NewMoneyTransfer(req, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                // Every outcome of the submission posts HIDE_LOADING, which unlocks the accept
                // button.
                mHandler.sendEmptyMessage(HIDE_LOADING);
                if (response.hasError()) {
                    MTSHelper.showMessage(response.getErrorString());
                } else {
                    // Set before REQUEST_SUCCESS is posted, because the handler reads this field
                    // to build the dialog.
                    msgResponse = getString(R.string.mts_string_cash_transfer_success);
                    mHandler.sendEmptyMessage(REQUEST_SUCCESS);
                }
            }

            @Override
            public void onFailed(Throwable t) {
                mHandler.sendEmptyMessage(HIDE_LOADING);
                // A transport failure shows a generic message, and the screen stays open for
                // another try.
                MTSHelper.showMessage(getString(R.string.ECI063));
            }
        });
    }

    @Override
    protected int[] getViewIdForCheckingPinIfNeed() {
        // Only the accept button's id is given to the inherited pin-check hook.
        return new int[] {acceptButtonView.getId()};
    }

    public static final String EXTRA_KEY_FEE_TYPE          = "fee_type";

    /**
     * One spinner entry, holding what the selection listener needs to tell internal and bank
     * receivers apart.
     */
    private class SenderAccountDTO {

        private String accountId; // Internal: accountNo, Bank: bankAccount
        private boolean isBankAccount;
        private String feeCD;

        SenderAccountDTO(String _accId, boolean _isBankAccount, String _feeCD, String _customerName, String _customerID) {
            accountId = _accId;
            isBankAccount = _isBankAccount;
            feeCD = _feeCD;
            customerName = _customerName;
            customerID = _customerID;
        }

        private String customerName;
        /**
         * Custody code for internal accounts; an empty string for bank entries.
         */
        private String customerID;

        @NonNull
        @Override
        public String toString() {
            // Returns the bare account id, so any text conversion of an entry yields only that
            // number.
            return accountId;
        }
    }
}
