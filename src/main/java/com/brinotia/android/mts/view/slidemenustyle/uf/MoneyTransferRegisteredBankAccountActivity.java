/*
 * Collects a transfer amount, remark and fee choice for a bank account picked from the user's
 * registered list, then hands a filled session to the confirm screen. onCreate binds the views,
 * wires the arrow buttons and fee-type gallery in initListener, and calls loadData, which reads
 * the session from the intent extras and sends three AccountManager requests. Each response comes
 * back through updateData under its own key: the config sets the min and max limits, the bank list
 * fills the account gallery, and the max transfer amount fills the available-amount text.
 * Accepting checks the amount against those three limits before copying the on-screen receiver
 * fields into the session.
 */
package com.brinotia.android.mts.view.slidemenustyle.uf;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.dto.account.FO_UF_MT_GetConfigMoneyTransferDTO;
import com.brinotia.android.mts.dto.account.TF_AM_AI_Get_BankAccountDTO;
import com.brinotia.MTS.utils.EditTextBackEvent;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.MTSResultData;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.slidemenustyle.MTSActivity;

import java.util.ArrayList;

/**
 * Screen for a transfer to one of the user's registered bank accounts. It gathers the amount,
 * remark and fee type, checks the amount against its limits, and passes the session on to
 * MoneyTransferConfirmActivity.
 */
public class MoneyTransferRegisteredBankAccountActivity extends MTSActivity {

    public static final String EXTRA_KEY_FEE_TYPE = "fee_type";

    /**
     * Keys passed with each callBackRequest in loadData and matched in updateData to tell the
     * three responses apart.
     */
    private static final int NOTIFY_MONEY_TRANSFER_CONFIG = 1;
    private static final int NOTIFY_MONEY_TRANSFER_BANKS = 2;
    private static final int NOTIFY_MAX_TRANSFER_AMOUNT = 3;
    private Gallery registeredBankListView;
    private Button acceptButtonView;
    private Button resetButtonView;
    private TextView titleView;
    private TextView receiverNameView;
    private TextView receiverCardIdView;
    private TextView receiverBankView;
    private TextView receiverBranchView;
    private TextView avaiableMountView;
    private EditTextBackEvent amountView;
    private EditTextBackEvent remarkView;

    private ImageView btnAccount_left_tf_oe_buy_sell;
    private ImageView btnAccount_right_tf_oe_buy_sell;
    private LayoutInflater mInflater;

    /**
     * Bounds read from the money-transfer config response; both stay 0 until that response
     * arrives, and keep their last values if it returns null.
     */
    private long maxAllow;
    private long minAllow;
    /**
     * Amount from the max-transfer response, checked first on accept; while it is still 0, any
     * positive amount fails that check.
     */
    private long maxTransfer;
    /**
     * Transfer session taken from the "transfer" extra; filled on accept and passed on under the
     * same key.
     */
    private MoneyTransferSessionData session;

    // FEE TYPE
    private Gallery galleryFeeType;
    private ImageView btnFeeTypeLeft;
    private ImageView btnFeeTypeRight;
    /**
     * Labels for the fee-type gallery; their order decides which gallery position the accept
     * handler maps to each fee code.
     */
    private ArrayList<String> feeTypes;

    /**
     * Registered accounts from AccountManager, set once the bank response arrives; null before
     * that, which is why the arrow handlers check it.
     */
    private ArrayList<TF_AM_AI_Get_BankAccountDTO> banks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uf_mt_money_transfer_registed_bank_account_view_controller_activity);

        btnAccount_left_tf_oe_buy_sell = (ImageView) findViewById(R.id.btnAccount_left_tf_oe_buy_sell);
        btnAccount_right_tf_oe_buy_sell = (ImageView) findViewById(R.id.btnAccount_right_tf_oe_buy_sell);

        titleView = (TextView) findViewById(R.id.tf_title_uf_mt_money_transfer_bank_account_account_view);
        registeredBankListView = (Gallery) findViewById(R.id.moneyTransferBankRegisteredListView);
        galleryFeeType = (Gallery) findViewById(R.id.uf_mt_feeTypeGallery);

        receiverNameView = (TextView) findViewById(R.id.tv_receive_name_uf_mt_money_transfer_bank_account_account_view);
        receiverCardIdView = (TextView) findViewById(R.id.tv_cmnd_uf_mt_money_transfer_bank_account_account_view);
        receiverBankView = (TextView) findViewById(R.id.tv_bank_name_uf_mt_money_transfer_bank_account_account_view);
        receiverBranchView = (TextView) findViewById(R.id.tv_province_uf_mt_money_transfer_bank_account_account_view);
        avaiableMountView = (TextView) findViewById(R.id.tv_amount_uf_mt_money_transfer_bank_account_account_view);
        amountView = (EditTextBackEvent) findViewById(R.id.et_amount_send_uf_mt_money_transfer_bank_account_account_view);
        remarkView = (EditTextBackEvent) findViewById(R.id.et_content_send_uf_mt_money_transfer_bank_account_account_view);
        acceptButtonView = (Button) findViewById(R.id.btn_accept_uf_mt_money_transfer_bank_account_account_view);
        acceptButtonView.setOnClickListener(this);
        resetButtonView = (Button) findViewById(R.id.btn_reset_uf_mt_money_transfer_bank_account_account_view);
        resetButtonView.setOnClickListener(this);

        btnFeeTypeLeft = (ImageView) findViewById(R.id.uf_mt_feeTypeLeft);
        btnFeeTypeRight = (ImageView) findViewById(R.id.uf_mt_feeTypeRight);

        initListener();
        mInflater = LayoutInflater.from(this);

        // loadData writes the title and receiver name straight away, so it runs only after every
        // view above is bound.
        loadData();

    }

    private void initListener() {
        btnAccount_left_tf_oe_buy_sell.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Steps the account gallery back one item with position 0 as the lower bound; any
                // exception from the gallery is logged to Crashlytics instead of being thrown.
                if (banks != null) {
                    try {
                        if (registeredBankListView.getSelectedItemPosition() > 0)
                            registeredBankListView.setSelection(registeredBankListView.getSelectedItemPosition() - 1);
                    } catch (Exception e) {
                        Crashlytics.logException(e);
                    }
                }
            }
        });

        btnAccount_right_tf_oe_buy_sell.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Steps forward one item; with 3 accounts the selection stops at position 2, which
                // is size minus one.
                if (banks != null && registeredBankListView.getSelectedItemPosition() < banks.size() - 1)
                    registeredBankListView.setSelection(registeredBankListView.getSelectedItemPosition() + 1);
            }
        });

        // FEE TYPE
        feeTypes = new ArrayList<String>();
        // Added "in" then "out", so "in" sits at position 0 and maps to fee "0" on accept.
        feeTypes.add(MTSHelper.getString(R.string.mts_moneytransfer_transfer_fee_type_in));
        feeTypes.add(MTSHelper.getString(R.string.mts_moneytransfer_transfer_fee_type_out));

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(MoneyTransferRegisteredBankAccountActivity.this,
                R.layout.mts_simple_textview_item_layout, feeTypes) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the row and its ViewHolder when the gallery passes a recycled view, so
                // findViewById runs only when a row is first inflated.
                ViewHolder holder = null;
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.mts_simple_textview_item_layout, parent, false);
                    holder = new ViewHolder();
                    holder.textview = (TextView) convertView.findViewById(R.id.textView1);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // A position past the end of feeTypes leaves the row's previous text in place.
                if (feeTypes != null && position < feeTypes.size()) {
                    holder.textview.setText(feeTypes.get(position));
                }

                return convertView;
            }
        };

        galleryFeeType.setAdapter(adapter);

        btnFeeTypeLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectedPos = galleryFeeType.getSelectedItemPosition();
                if (selectedPos > 0) {
                    galleryFeeType.setSelection(selectedPos - 1);
                }
            }
        });

        btnFeeTypeRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectedPos = galleryFeeType.getSelectedItemPosition();
                // The upper bound is the last fee type, which is position 1 with the two labels
                // added above.
                if (selectedPos < feeTypes.size() - 1) {
                    galleryFeeType.setSelection(selectedPos + 1);
                }
            }
        });
    }

    @Override
    public void onClickInternal(View v) {
        // Reset clears only the typed fields; accept runs the checks below and moves on only when
        // every one passes.
        if (resetButtonView.getId() == v.getId()) {
            clearInput();
        }
        else if (acceptButtonView.getId() == v.getId()) {
            String amountString = amountView.getText().toString();
            if (TextUtils.isEmpty(amountString)) {
                showDialog(getString(R.string.dialog_title_error), getString(R.string.ECI333), getString(R.string.ok),
                        null);

            } else {
                try {
                    // Parsed by Utils.volumeFromString; a NumberFormatException from it lands in
                    // the catch below.
                    long amount = Utils.volumeFromString(amountString);
                    // The checks run in a fixed order and only the first failure is shown. Example
                    // with maxTransfer 5,000,000, maxAllow 10,000,000 and minAllow 50,000:
                    // 6,000,000 fails the first check with ECI242, while 20,000 passes both upper
                    // checks and fails the minimum with ECI301.
                    if (amount > maxTransfer) {
                        showDialog(getString(R.string.dialog_title_error), MTSHelper.getString(R.string.ECI242),
                                getString(R.string.ok), null);
                    } else if (amount > maxAllow) {
                        // The "{0}" placeholder in the ECS261 text is replaced by the configured
                        // maximum as a plain number, so a limit of 10000000 appears without any
                        // money formatting.
                        String message = MTSHelper.getString(R.string.ECS261).replace("{0}", String.valueOf(maxAllow));
                        showDialog(getString(R.string.dialog_title_error), message, getString(R.string.ok), null);
                    } else if (amount < minAllow) {
                        showDialog(getString(R.string.dialog_title_error), getString(R.string.ECI301),
                                getString(R.string.ok), null);
                    } else {
                        // Receiver details are read back from the views that updateViewData filled
                        // from the selected account, so the session holds what the user saw on
                        // screen.
                        session.setRemark(remarkView.getText().toString());
                        session.setAmount(amount);
                        session.setReceiverName(receiverNameView.getText().toString());
                        session.setReceiverAccountNo(receiverCardIdView.getText().toString());
                        session.setReceiverBankName(receiverBankView.getText().toString());
                        // The branch text was already decoded in updateViewData; decodeHTML runs
                        // again on the shown text before it is saved.
                        session.setReceiverBankBranch(Utils.decodeHTML(receiverBranchView.getText().toString()));

                        // First fee type maps to "0", any other to "1"
                        int selectPosInGallery = galleryFeeType.getSelectedItemPosition();
                        // Position 0 holds the "in" label, added first in initListener.
                        if (selectPosInGallery == 0) {
                            session.setFee("0");
                        } else {
                            session.setFee("1");
                        }

                        // The session goes to MoneyTransferConfirmActivity as an extra under
                        // "transfer", the same key loadData reads.
                        Intent intent = MTSHelper.createIntent(MoneyTransferConfirmActivity.class);
                        intent.putExtra("transfer", session);
                        MTSHelper.startActivity("MoneyTransferConfirmActivity", intent);
                    }
                } catch (NumberFormatException nfe) {
                    // Unparsable input gets the same ECI301 message as an amount below the
                    // minimum.
                    showDialog(getString(R.string.dialog_title_error), getString(R.string.ECI301),
                            getString(R.string.ok), null);
                }
            }
        }
    }

    /**
     * Leaves the selected account and the fee type as they are.
     */
    private void clearInput() {
        amountView.setText("");
        remarkView.setText("");
    }

    private void loadData() {
        // With no extras, session stays null and none of the three requests is sent.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            session = (MoneyTransferSessionData) extras.get("transfer");
            titleView.setText(session.getTitle());
            receiverNameView.setText(session.getReceiverName());
            // Each request is tagged with its own key, which updateData uses to pick the branch
            // that handles that response.
            AccountManager.getInstance().FO_UF_MT_GetConfigMoneyTransfer(callBackRequest.key(NOTIFY_MONEY_TRANSFER_CONFIG));
            AccountManager.getInstance().FO_AM_Get_BankAccount(session.getTransferAccountNo(), callBackRequest.key(NOTIFY_MONEY_TRANSFER_BANKS));
            AccountManager.getInstance().FO_UF_MT_GetMaxTransferAmount(session.getTransferAccountNo(), callBackRequest.key(NOTIFY_MAX_TRANSFER_AMOUNT));
        }
    }

    @Override
    protected void updateData(int key) {
        // Dispatches on the key given in loadData; a key matching none of the three constants does
        // nothing.
        if (key == NOTIFY_MONEY_TRANSFER_CONFIG) {
            FO_UF_MT_GetConfigMoneyTransferDTO configMoneyTransfer = AccountManager.getInstance().getConfigMoneyTranfer();
            if (configMoneyTransfer != null) {
                maxAllow = configMoneyTransfer.maxMoneyTransfer;
                minAllow = configMoneyTransfer.minMoneyTransfer;
            }
        } else if (key == NOTIFY_MONEY_TRANSFER_BANKS) {
            updateBankListView();
        } else if (key == NOTIFY_MAX_TRANSFER_AMOUNT) {
            // Shown through Utils.formatMoneySplitLine, while the raw value is kept for the accept
            // check.
            maxTransfer = AccountManager.getInstance().getMaxTransferAmount();
            avaiableMountView.setText(Utils.formatMoneySplitLine(maxTransfer));
        }
    }

    private void updateBankListView() {
        // Rebuilds the adapter from the current AccountManager list each time the bank response
        // arrives.
        banks = AccountManager.getInstance().getBankAccountsByStatus();
        ArrayAdapter<TF_AM_AI_Get_BankAccountDTO> adapter = new ArrayAdapter<TF_AM_AI_Get_BankAccountDTO>(this,
                R.layout.mts_simple_textview_item_layout, banks) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder = null;
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.mts_simple_textview_item_layout, parent, false);
                    holder = new ViewHolder();
                    holder.textview = (TextView) convertView.findViewById(R.id.textView1);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // Each row shows only the account number, drawn in the account colour.
                if (banks != null && position < banks.size()) {
                    holder.textview.setText(banks.get(position).bankAccount);
                    holder.textview.setTextColor(getResources().getColor(R.color.id_account_color));
                }

                return convertView;
            }
        };

        // Fills the receiver views from the first account, posted via runOnUiThread; a null or
        // empty list leaves them as loadData set them.
        if (banks != null && banks.size() > 0) {
            final TF_AM_AI_Get_BankAccountDTO defaultBank = banks.get(0);
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    updateViewData(defaultBank);
                }
            });
        }

        registeredBankListView.setAdapter(adapter);
        registeredBankListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads the selection from the gallery rather than the position argument; either
                // way the receiver views follow the account now selected.
                TF_AM_AI_Get_BankAccountDTO selectedBank = (TF_AM_AI_Get_BankAccountDTO) registeredBankListView.getSelectedItem();
                updateViewData(selectedBank);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Copies one account into the receiver views; the accept handler later reads these views, not
     * the account object, to fill the session.
     */
    private void updateViewData(TF_AM_AI_Get_BankAccountDTO bank) {
        receiverNameView.setText(bank.beneficiary);
        receiverBankView.setText(bank.bankName);
        receiverBranchView.setText(Utils.decodeHTML(bank.province));
        receiverCardIdView.setText(bank.bankAccount);
    }

    /**
     * Caches the row TextView on each inflated row; the fee-type and account adapters both use it.
     */
    private static class ViewHolder {

        TextView textview;
    }

    @Override
    protected void readResultDataFromFinishedActivity(MTSResultData result) {
        // Any non-null result from a finished activity closes this screen as well; a null result
        // leaves it open.
        if (result != null) {
            MTSHelper.finishActivity(this);
        }
    }


}
