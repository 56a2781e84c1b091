/*
 * Collects the amount and remark for a transfer into another account of the same customer, then
 * hands them on to the confirmation screen. On start it reads a MoneyTransferSessionData from the
 * "transfer" intent extra and requests the transfer limits through AccountManager. Unless a build
 * flag turns it off, it also fetches the customer's other accounts into a horizontal Gallery,
 * whose selection writes the receiver into the session. Network callbacks post messages to
 * mHandler, so view updates run on the thread that created the activity. The accept button checks
 * the amount against the limits and the balance, stores it in the session and starts
 * MoneyTransferConfirmActivity with the same extra.
 */
package com.brinotia.android.mts.view.slidemenustyle.uf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.AccountAPIClient;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.dto.account.FO_UF_MT_GetConfigMoneyTransferDTO;
import com.brinotia.android.mts.dto.account.TF_AM_AI_CustomerInfoRequest;
import com.brinotia.android.mts.dto.account.TF_AM_AI_GetInternalAccountDTO;
import com.brinotia.android.mts.dto.account.TF_AM_AI_GetInternalAccountResponse;
import com.brinotia.android.mts.utils.BuildConfig;
import com.brinotia.MTS.utils.EditTextBackEvent;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.MTSResultData;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.slidemenustyle.MTSActivity;

import java.util.ArrayList;

public class MoneyTransferInternalAccountActivity extends MTSActivity {

    /**
     * NOTIFY_MONEY_TRANSFER_CONFIG is passed as the key of the config request and read back in
     * updateData, while the other three keys are dispatched by mHandler.
     */
    private static final int NOTIFY_MONEY_TRANSFER_CONFIG = 1;
    private static final int NOTIFY_INTERNAL_ACCOUNT = 2;
    private static final int MSG_TOAST = 3;
    private static final int HIDE_LOADING = 4;

    private TextView accountNo;
    private TextView titleView;
    private TextView receiverName;
    private TextView avaiableMountView;
    private EditTextBackEvent amountView;
    private EditTextBackEvent remarkView;
    private Gallery internalAccountListView;
    private Button resetButtonView;
    private Button acceptButtonView;
    ImageView btnAccount_left_tf_oe_buy_sell;
    ImageView btnAccount_right_tf_oe_buy_sell;

    /**
     * Transfer limits come from the config response and both stay 0 until updateData sets them.
     */
    private long maxAllow;
    private long minAllow;
    /**
     * The balance that can be sent, taken from the session amount in loadData. The session amount
     * is later overwritten with the entered amount, but this field keeps the balance.
     */
    private long availableAmount;
    /**
     * Null until the first successful account request, and each success replaces it with a new
     * filtered list.
     */
    private ArrayList<TF_AM_AI_GetInternalAccountDTO> internalAccounts;

    private MoneyTransferSessionData session;
    private LayoutInflater mInflater;

    /**
     * Created on the thread that constructs the activity, so its messages are handled there even
     * when API callbacks arrive on another thread. Returning false lets the Handler's own
     * handleMessage run as well, and that method does nothing by default.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_TOAST) {
                showDialog(msg, null);
            } else if (msg.what == HIDE_LOADING) {
                hideLoadingIndicator();
            } else if (msg.what == NOTIFY_INTERNAL_ACCOUNT) {
                updateInternalAccount();
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uf_mt_money_transfer_internal_account_view_controller_activity);
        titleView = (TextView) findViewById(R.id.tf_title_uf_mt_money_transfer_internal_account_view);
        receiverName = (TextView) findViewById(R.id.tv_name_uf_mt_money_transfer_internal_account_view);
        avaiableMountView = (TextView) findViewById(R.id.tv_receive_amount_uf_mt_money_transfer_internal_account_view);
        accountNo = (TextView) findViewById(R.id.tv_name_uf_mt_money_transfer_internal_account_accountNo);
        amountView = (EditTextBackEvent) findViewById(R.id.et_transfer_amount_uf_mt_money_transfer_internal_account_view);
        remarkView = (EditTextBackEvent) findViewById(R.id.et_transfer_content_uf_mt_money_transfer_internal_account_view);
        internalAccountListView = (Gallery) findViewById(R.id.internalAccountListView);

        resetButtonView = (Button) findViewById(R.id.btn_reset_uf_mt_money_transfer_internal_account_view);
        resetButtonView.setOnClickListener(this);
        acceptButtonView = (Button) findViewById(R.id.btn_accept_uf_mt_money_transfer_internal_account_view);
        acceptButtonView.setOnClickListener(this);

        btnAccount_left_tf_oe_buy_sell = (ImageView) findViewById(R.id.btnAccount_left_tf_oe_buy_sell);
        btnAccount_right_tf_oe_buy_sell = (ImageView) findViewById(R.id.btnAccount_right_tf_oe_buy_sell);
        // Moves the Gallery one item to the left, and does nothing at the first item or before the
        // accounts have loaded.
        btnAccount_left_tf_oe_buy_sell.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // check for null
                    if (internalAccounts != null
                            && internalAccountListView.getSelectedItemPosition() > 0)
                        internalAccountListView
                                .setSelection(internalAccountListView.getSelectedItemPosition() - 1);
                } catch (Exception e) {
                    Log.e("Exception", "Quinn" + e.toString());
                }
            }
        });

        // Moves one item to the right only while the current position is below the last index.
        // With 3 accounts, for example, positions 0 and 1 can advance but position 2 cannot.
        btnAccount_right_tf_oe_buy_sell.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // check for null
                if (internalAccounts != null
                        && (internalAccountListView.getSelectedItemPosition() < internalAccounts.size() - 1))
                    internalAccountListView
                            .setSelection(internalAccountListView.getSelectedItemPosition() + 1);
            }
        });

        mInflater = LayoutInflater.from(this);

        loadData();
    }

    /**
     * Without extras nothing is loaded and both limits stay 0. When extras exist, the "transfer"
     * session must be among them, because its fields are read directly.
     */
    private void loadData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            session = (MoneyTransferSessionData) bundle.get("transfer");
            availableAmount = session.getAmount();
            titleView.setText(session.getTitle());
            avaiableMountView.setText(Utils.formatStockVolume(session.getAmount()));
            receiverName.setText(session.getReceiverName());
            // When this build flag is set the Gallery is hidden and no account list is requested,
            // so the receiver comes only from the session.
            if (BuildConfig.getInstance().usingGetAccountInfoForInternalTransfer) {
                internalAccountListView.setVisibility(View.GONE);
            } else {
                requestLoadInternalAccount();
                internalAccountListView.setVisibility(View.VISIBLE);
            }

            AccountManager.getInstance()
                    .FO_UF_MT_GetConfigMoneyTransfer(
                            callBackRequest.key(NOTIFY_MONEY_TRANSFER_CONFIG));
        }
    }

    /**
     * Asks for the logged-in customer's internal accounts, sending the source account number from
     * the session.
     */
    private void requestLoadInternalAccount() {
        TF_AM_AI_CustomerInfoRequest paras = new TF_AM_AI_CustomerInfoRequest();
        paras.customerId = AccountManager.getInstance().getLoggedUserName();
        paras.accountNo = session.getTransferAccountNo();
        AccountAPIClient.getInstance().FO_AM_GetInternalAccount(paras, new APICallBack() {

            @Override
            public void onSuccess(APIResponse response) {
                // The loading indicator is hidden first, on both the success path and the error
                // path.
                mHandler.sendEmptyMessage(HIDE_LOADING);
                if (response.hasError()) {
                    mHandler.sendMessage(buildMessage(MSG_TOAST,
                            getString(R.string.dialog_title_error),
                            response.getErrorString(),
                            getString(R.string.ok)));

                } else {
                    internalAccounts = new ArrayList<TF_AM_AI_GetInternalAccountDTO>();
                    ArrayList<TF_AM_AI_GetInternalAccountDTO> result = ((TF_AM_AI_GetInternalAccountResponse) response).result;

                    if (result != null) {
                        String accountNo = session.getTransferAccountNo();

                        // The source account itself is never offered as a receiver. With
                        // enableCheckInternalStatus set, only items whose internalStatus is 1 are
                        // kept; otherwise every other account is kept.
                        for (TF_AM_AI_GetInternalAccountDTO item : result) {
                            if (!item.accountNo.equals(accountNo)) {
                                if (!BuildConfig.getInstance().enableCheckInternalStatus) {
                                    internalAccounts.add(item);
                                } else if (BuildConfig.getInstance().enableCheckInternalStatus
                                        && item.internalStatus == 1) {
                                    internalAccounts.add(item);
                                }
                            }
                        }
                    }

                    // Posted even when the filtered list is empty, in which case
                    // updateInternalAccount leaves the Gallery unchanged.
                    mHandler.sendEmptyMessage(NOTIFY_INTERNAL_ACCOUNT);
                }
            }

            @Override
            public void onFailed(Throwable t) {
                // A transport failure shows a fixed error text instead of a server message.
                mHandler.sendEmptyMessage(HIDE_LOADING);
                mHandler.sendMessage(buildMessage(MSG_TOAST,
                        getString(R.string.dialog_title_error),
                        getString(R.string.ECI063),
                        getString(R.string.ok)));
            }
        });
    }

    @Override
    public void onClickInternal(View v) {
        super.onClickInternal(v);

        // Reset clears only the two inputs and keeps the selected receiver and the limits.
        if (resetButtonView.getId() == v.getId()) {
            amountView.setText("");
            remarkView.setText("");
        } else if (acceptButtonView.getId() == v.getId()) {
            // Checks run in this order: empty text, unparsable text, not positive or less than
            // minAllow, more than the available amount, more than maxAllow. An amount equal to a
            // limit passes.
            String amountString = amountView.getText().toString();
            if (TextUtils.isEmpty(amountString)) {
                showDialog(getString(R.string.dialog_title_error),
                        getString(R.string.ECI333),
                        getString(R.string.ok), null);
            } else {
                try {
                    long amount = Utils.volumeFromString(amountString);
                    // Worked example with minAllow 1000, availableAmount 30000 and maxAllow 50000:
                    // 500 fails the minimum, 40000 exceeds the balance and gets ECI242, and 30000
                    // passes. Before the config arrives maxAllow is 0, so every positive amount
                    // within the balance is stopped by the maximum check.
                    if (amount <= 0 || amount < minAllow) {
                        showDialog(getString(R.string.dialog_title_error),
                                getString(R.string.ECI301),
                                getString(R.string.ok), null);
                    } else if (amount > availableAmount) {
                        // khong the thuc hien vi tien chuyen vuot qua tien co
                        // the chuyen nhan ho tro
                        showDialog(getString(R.string.dialog_title_error),
                                MTSHelper.getString(R.string.ECI242),
                                getString(R.string.ok), null);
                    } else if (amount > maxAllow) {
                        // The {0} placeholder is replaced by the raw maxAllow number, not a
                        // formatted one.
                        String message = MTSHelper.getString(R.string.ECS261)
                                .replace("{0}", String.valueOf(maxAllow));
                        showDialog(getString(R.string.dialog_title_error),
                                message,
                                getString(R.string.ok), null);
                    } else {
                        // Remark and amount are written into the shared session before it is put
                        // into the intent, so the confirm screen receives them.
                        session.setRemark(remarkView.getText().toString());
                        session.setAmount(amount);
                        Intent intent = MTSHelper.createIntent(MoneyTransferConfirmActivity.class);
                        intent.putExtra("transfer", session);
                        MTSHelper.startActivity("MoneyTransferConfirmActivity", intent);

                        View currentFocus = getCurrentFocus();
                        if (currentFocus != null) {
                            hideSoftKeyboard(currentFocus);
                        }
                    }
                } catch (NumberFormatException e) {
                    // Unparsable input reuses the same message as an amount below the minimum.
                    showDialog(getString(R.string.dialog_title_error),
                            getString(R.string.ECI301),
                            getString(R.string.ok), null);
                }
            }
        }
    }


    @Override
    protected void updateData(int key) {
        // Only the config key is handled, and a null config leaves the previous limits in place.
        if (key == NOTIFY_MONEY_TRANSFER_CONFIG) {
            FO_UF_MT_GetConfigMoneyTransferDTO configMoneyTransfer = AccountManager.getInstance().getConfigMoneyTranfer();
            if (configMoneyTransfer != null) {
                maxAllow = configMoneyTransfer.maxMoneyTransfer;
                minAllow = configMoneyTransfer.minMoneyTransfer;
            }
        }
    }

    /**
     * Builds a fresh adapter over internalAccounts on each call. An empty or missing list returns
     * early and keeps whatever the Gallery already showed.
     */
    private void updateInternalAccount() {
        if (internalAccounts == null || internalAccounts.size() == 0) {
            return;

        }

        ArrayAdapter<TF_AM_AI_GetInternalAccountDTO> adapter = new ArrayAdapter<TF_AM_AI_GetInternalAccountDTO>(
                this, R.layout.mts_simple_textview_item_layout, internalAccounts) {

            @NonNull
            @Override
            public View getView(int position, View convertView,
                    @NonNull ViewGroup parent) {
                // Each row is inflated once and then reuses the ViewHolder stored in its tag, so
                // findViewById runs only for new views.
                ViewHolder viewHolder;
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.mts_simple_textview_item_layout,
                            parent, false);
                    viewHolder = new ViewHolder();
                    viewHolder.textview = (TextView) convertView
                            .findViewById(R.id.textView1);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                TF_AM_AI_GetInternalAccountDTO dto = this.getItem(position);
                viewHolder.textview.setText(dto.accountNo);
                viewHolder.textview.setTextColor(getResources().getColor(R.color.id_account_color));
                return convertView;
            }
        };
        internalAccountListView.setAdapter(adapter);
        // Selecting an account writes its number and customer name into the session as the
        // receiver, then shows its internalCustomerId in the accountNo view.
        internalAccountListView
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                            View view, int position, long id) {
                        Object item = internalAccountListView.getSelectedItem();
                        if (item != null) {
                            TF_AM_AI_GetInternalAccountDTO dto = (TF_AM_AI_GetInternalAccountDTO) item;
                            session.setReceiverAccountNo(dto.accountNo);
                            session.setReceiverName(dto.customerName);
                            accountNo
                                    .setText(internalAccounts.get(position).internalCustomerId);
                            receiverName.setText(session.getReceiverName());
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
    }

    /**
     * Caches the single TextView of a Gallery row.
     */
    private static class ViewHolder {
        TextView textview;
    }

    @Override
    protected void readResultDataFromFinishedActivity(
            MTSResultData resultData) {

        // Any non-null result from an activity started here also closes this activity.
        if (resultData != null) {
            MTSHelper.finishActivity(this);
        }

    }

    @Override
    protected MTSResultData buildResultInternal() {
        // Returns an empty result, so no data is carried back to the caller.
        return new MTSResultData();
    }

}
