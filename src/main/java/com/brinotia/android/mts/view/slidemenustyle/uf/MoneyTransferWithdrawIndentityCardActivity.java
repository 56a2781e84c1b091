/*
 * Shows a money-transfer form for a receiver identified by card ID and checks its input before the
 * transfer goes on to confirmation. A MoneyTransferSessionData passed under the "transfer" extra
 * fills the read-only fields. A config request is sent, and its min and max limits arrive later
 * through updateData. On accept, the amount, bank and branch are checked in order and the first
 * failure shows an error dialog. When all checks pass, the input is written into the same session
 * object, which is passed to MoneyTransferConfirmActivity.
 */
package com.brinotia.android.mts.view.slidemenustyle.uf;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.dto.account.FO_UF_MT_GetConfigMoneyTransferDTO;
import com.brinotia.MTS.utils.EditTextBackEvent;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.slidemenustyle.MTSActivity;

public class MoneyTransferWithdrawIndentityCardActivity extends MTSActivity {

    /**
     * Key sent with the config request; updateData compares against it to know which response has
     * arrived.
     */
    private static final int NOTIFY_MONEY_TRANSFER_CONFIG = 1;

    private TextView titleView;

    private TextView receiverName;
    private TextView receiverCardId;
    private EditText receiverBank;
    private EditText receiverBranch;
    private EditTextBackEvent amountView;
    private EditTextBackEvent remarkView;
    private TextView avaiableAmount;
    private Button resetButtonView;
    private Button acceptButtonView;

    /**
     * Comes from the intent extras in loadData, is filled with the user's input on accept, and is
     * forwarded under the same "transfer" key.
     */
    private MoneyTransferSessionData session;

    /**
     * Transfer limits, both inclusive, copied from the config in updateData; they stay 0 until
     * that response arrives.
     */
    private long minAllow;
    private long maxAllow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.uf_mt_money_transfer_with_draw_identity_card_view_controller_activity);

        titleView = (TextView) findViewById(R.id.tf_title_uf_mt_money_transfer_with_id_account_view);

        receiverName = (TextView) findViewById(R.id.tv_name_uf_mt_money_transfer_with_draw);
        receiverCardId = (TextView) findViewById(R.id.tv_cmnd_uf_mt_money_transfer_with_draw);
        receiverBank = (EditText) findViewById(R.id.et_bank_uf_mt_money_transfer_with_draw);
        receiverBranch = (EditText)findViewById(R.id.et_branch_uf_mt_money_transfer_with_draw);

        avaiableAmount = (TextView) findViewById(R.id.tv_amount_uf_mt_money_transfer_with_draw);
        amountView = (EditTextBackEvent) findViewById(R.id.et_transfer_amount_uf_mt_money_transfer_with_draw);

        remarkView = (EditTextBackEvent) findViewById(R.id.et_content_uf_mt_money_transfer_with_draw);

        resetButtonView = (Button) findViewById(R.id.btn_reset_uf_mt_money_transfer_with_draw);
        // The activity itself is the click listener for both buttons; onClickInternal tells them
        // apart by view id.
        resetButtonView.setOnClickListener(this);

        acceptButtonView = (Button) findViewById(R.id.btn_accept_uf_mt_money_transfer_with_draw);
        acceptButtonView.setOnClickListener(this);

        // Runs last because loadData writes into the views looked up above.
        loadData();
    }

    /**
     * Without extras nothing is shown, session stays null and no config request is sent.
     */
    private void loadData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            session = (MoneyTransferSessionData) extras.get("transfer");

            titleView.setText(session.getTitle());
            avaiableAmount.setText(Utils.formatStockVolume(session.getAmount()));
            receiverName.setText(session.getReceiverName());
            receiverCardId.setText(session.getReceiverAccountNo());

            // The limits are not returned here; they are read from AccountManager once updateData
            // is called with NOTIFY_MONEY_TRANSFER_CONFIG.
            AccountManager.getInstance().FO_UF_MT_GetConfigMoneyTransfer(callBackRequest.key(NOTIFY_MONEY_TRANSFER_CONFIG));
        }
    }

    @Override
    public void onClickInternal(View v) {
        if (resetButtonView.getId() == v.getId()) {
            // Reset clears only the amount and the remark; the bank and branch keep their text.
            amountView.setText("");
            remarkView.setText("");
        } else if (acceptButtonView.getId() == v.getId()) {
            // Checks run in order: empty amount, empty bank, empty branch, then parsing and
            // limits; each failure shows one dialog and stops there.
            String amountString = amountView.getText().toString();
            if (TextUtils.isEmpty(amountString)) {
                showDialog(getString(R.string.dialog_title_error), getString(R.string.ECS260), getString(R.string.ok), null);
            } else {

                String bank = receiverBank.getText().toString();
                if(TextUtils.isEmpty(bank)) {
                    showDialog(getString(R.string.dialog_title_error), getString(R.string.ECI244), getString(R.string.ok), null);
                    return;
                }

                String branch = receiverBranch.getText().toString();
                if(TextUtils.isEmpty(branch)) {
                    showDialog(getString(R.string.dialog_title_error), getString(R.string.ECI429), getString(R.string.ok), null);
                    return;
                }

                long amount = 0;
                try {
                    // A NumberFormatException from parsing is caught below and shows ECI301
                    // instead of the limit messages.
                    amount = Utils.volumeFromString(amountString);
                    // Both bounds are inclusive: with minAllow 50000 and maxAllow 500000, 500000
                    // passes, while 500001 shows ECS261 with "{0}" replaced by "500000".
                    if(amount < minAllow) {
                        String message = MTSHelper.getString(R.string.ECS260).replace("{0}", String.valueOf(minAllow));
                        showDialog(getString(R.string.dialog_title_error), message, getString(R.string.ok), null);
                    } else if(amount > maxAllow) {
                        String message = MTSHelper.getString(R.string.ECS261).replace("{0}", String.valueOf(maxAllow));
                        showDialog(getString(R.string.dialog_title_error), message, getString(R.string.ok), null);
                    } else {
                        // The session is changed only after every check passes; setAmount replaces
                        // the amount that loadData showed as available with the amount to
                        // transfer.
                        session.setReceiverBankName(bank);
                        session.setReceiverBankBranch(branch);
                        session.setRemark(remarkView.getText().toString());
                        session.setAmount(amount);

                        // The confirm screen receives the updated session under the same
                        // "transfer" key that this screen read.
                        Intent intent = MTSHelper.createIntent(MoneyTransferConfirmActivity.class);
                        intent.putExtra("transfer", session);
                        MTSHelper.startActivity(MoneyTransferConfirmActivity.class.getSimpleName(), intent);
                    }
                } catch (NumberFormatException e) {
                    showDialog(getString(R.string.dialog_title_error), getString(R.string.ECI301), getString(R.string.ok), null);
                }
            }
        }
    }

    @Override
    protected void updateData(int key) {
        if (key == NOTIFY_MONEY_TRANSFER_CONFIG) {
            FO_UF_MT_GetConfigMoneyTransferDTO configMoneyTransfer = AccountManager.getInstance().getConfigMoneyTranfer();
            // A null config leaves the previous limits in place.
            if (configMoneyTransfer != null) {
                maxAllow = configMoneyTransfer.maxMoneyTransfer;
                minAllow = configMoneyTransfer.minMoneyTransfer;
            }
        }
    }
}
