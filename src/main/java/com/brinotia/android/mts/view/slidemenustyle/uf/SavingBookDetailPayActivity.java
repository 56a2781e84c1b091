/*
 * Shows one saving book from the launching Intent and lets the user repay principal on its
 * discount loan. The user types a repayment amount, and a text watcher copies it into a second
 * field, capped at the book's outstanding loan amount. postAPI sends that copied value as the
 * principal and always sends the interest as zero. As in the discount and withdraw screens,
 * postAPI and its callbacks report progress only through notifyData keys, which updateData turns
 * into button state, a loading indicator, a message or closing the screen.
 */
package com.brinotia.android.mts.view.slidemenustyle.uf;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.TradingAPIClient;
import com.brinotia.android.mts.dto.trading.sav.FO_UF_SAV_GetSavingBooksDTO;
import com.brinotia.android.mts.dto.trading.sav.FO_UF_SAV_PayDiscountLoanRequest;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.slidemenustyle.MTSActivity;

public class SavingBookDetailPayActivity extends MTSActivity {
    private static final int SHOW_ERROR = 1;
    private static final int SHOW_SUCCESS = 2;
    private static final int SHOW_LOADING = 3;
    private static final int HIDE_LOADING = 4;

    /**
     * Stays null when the Intent has no extras, although the watcher and postAPI both read it.
     */
    FO_UF_SAV_GetSavingBooksDTO selectedSavingBookDTO;

    private Button btnAccept;
    private TextView txtAmountOfLoansDiscount;
    private TextView txtInRateDiscountShort;
    private TextView txtBorrowMaximumRate;
    private TextView txtInRateDiscount;
    /**
     * The edit fields are kept as fields because the watcher and postAPI read them after initView
     * has returned.
     */
    private EditText amountOfRepayment;
    private EditText repaymentOfLoanPrincipalDiscount;
    private EditText interestCoverageDiscount;

    /**
     * Set from the server's error text in onSuccess just before SHOW_ERROR is posted.
     */
    private String errorMessage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fo_uf_sav_saving_book_detail_pay_activity);
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // The book is read under the key selectedSavingBookDTO, which the launching Intent
            // must use.
            selectedSavingBookDTO = (FO_UF_SAV_GetSavingBooksDTO) bundle.getSerializable("selectedSavingBookDTO");
        }
        TextView txtDepositId = (TextView) findViewById(R.id.fo_uf_sav_book_detail_pay_depositID);
        TextView txtDepositType = (TextView) findViewById(R.id.fo_uf_sav_book_detail_pay_depositType);
        TextView txtSource = (TextView) findViewById(R.id.fo_uf_sav_book_detail_pay_source);
        TextView txtSendDate = (TextView) findViewById(R.id.fo_uf_sav_book_detail_pay_sendDate);
        TextView txtDeadline = (TextView) findViewById(R.id.fo_uf_sav_book_detail_pay_deadline);
        txtAmountOfLoansDiscount = (TextView) findViewById(R.id.fo_uf_sav_book_detail_pay_amountOfLoanDiscount);
        txtInRateDiscountShort = (TextView) findViewById(R.id.fo_uf_sav_book_detail_pay_inRateDiscountShort);
        txtBorrowMaximumRate = (TextView) findViewById(R.id.fo_uf_sav_book_detail_pay_borrowMaximumRate);
        txtInRateDiscount = (TextView) findViewById(R.id.fo_uf_sav_book_detail_pay_inRateDiscount);
        amountOfRepayment = (EditText) findViewById(R.id.fo_uf_sav_book_detail_pay_amountOfRepayment);
        repaymentOfLoanPrincipalDiscount = (EditText) findViewById(R.id.fo_uf_sav_book_detail_pay_repaymentOfLoanPrincipalDiscount);
        interestCoverageDiscount = (EditText) findViewById(R.id.fo_uf_sav_book_detail_pay_interestCoverageDiscount);
        btnAccept = (Button) findViewById(R.id.fo_uf_sav_book_detail_pay_btnAccept);

        if (selectedSavingBookDTO != null) {
            txtDepositId.setText(selectedSavingBookDTO.aCCTNO);
            txtDepositType.setText(selectedSavingBookDTO.tYPENAME);
            txtSource.setText(selectedSavingBookDTO.oRGAMT + "");
            txtSendDate.setText(Utils.getStringFormatDateTime(selectedSavingBookDTO.oPNDATE, ""));
            txtDeadline.setText(Utils.getStringFormatDateTime(selectedSavingBookDTO.tODATE, ""));
            // The outstanding loan amount shown here is the same oDAMT that the watcher uses as
            // the repayment cap.
            txtAmountOfLoansDiscount.setText(Utils.formatAsStockVolume(selectedSavingBookDTO.oDAMT));
            txtInRateDiscountShort.setText(Utils.formatAsStockVolume(selectedSavingBookDTO.iNTAVLAMT));
            txtBorrowMaximumRate.setText(Utils.formatAsStockVolume(selectedSavingBookDTO.oDMAXMORTGAGE));
            // Concatenating with an empty string prints the raw rate without going through the
            // volume formatter.
            txtInRateDiscount.setText(selectedSavingBookDTO.oDINTRATE + "");
        }
        initListener();
    }

    private void initListener() {
        findViewById(R.id.fo_uf_sav_book_detail_pay_btnCancel).setOnClickListener(this);
        findViewById(R.id.fo_uf_sav_book_detail_pay_btnBack).setOnClickListener(this);
        btnAccept.setOnClickListener(this);

        // Runs after every change to the repayment field, including changes made in code.
        amountOfRepayment.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Principal repayment is capped at the outstanding discount loan amount
                if (s.toString().length() == 0)
                    repaymentOfLoanPrincipalDiscount.setText("");
                else{
                    // For example, with oDAMT at 5000000, typing 7000000 writes 5000000 into the
                    // principal field, while typing 3000000 copies it unchanged. Clearing the
                    // input clears the principal field too.
                    long inputAmount = Utils.parseLong(s.toString());
                    // The book is read here without a null check, so typing requires that the
                    // Intent supplied a book.
                    if (inputAmount > selectedSavingBookDTO.oDAMT) {
                        // The cast to long makes the written cap a whole number, which postAPI
                        // reads back with Utils.parseLong.
                        repaymentOfLoanPrincipalDiscount.setText((long) selectedSavingBookDTO.oDAMT + "");
                    }else{
                        repaymentOfLoanPrincipalDiscount.setText(inputAmount + "");
                    }
                }
            }
        });
    }

    @Override
    protected void updateData(int key) {
        // Runs once for each key posted through notifyData; SHOW_SUCCESS closes the screen right
        // after showing the message.
        switch (key) {
            case SHOW_SUCCESS:
                MTSHelper.showMessage(MTSHelper.getString(R.string.SAV_TranSuccess));
                finish();
                break;
            case SHOW_ERROR:
                MTSHelper.showMessage(errorMessage);
                break;
            case SHOW_LOADING:
                btnAccept.setEnabled(false);
                showLoadingIndicator();
                break;
            case HIDE_LOADING:
                btnAccept.setEnabled(true);
                hideLoadingIndicator();
                break;
        }
    }

    @Override
    public void onClickInternal(View v) {
        int id = v.getId();
        if (id == R.id.fo_uf_sav_book_detail_pay_btnCancel || id == R.id.fo_uf_sav_book_detail_pay_btnBack) {
            finish();
        }
        if (id == btnAccept.getId()) {
            // The check looks at the typed repayment amount, not at the capped principal field
            // that postAPI actually sends.
            String amount = amountOfRepayment.getText().toString();
            if (amount.equals("") || amount.equals("0")) {
                MTSHelper.showMessage(MTSHelper.getString(R.string.SAV_DiscountDontTypeAmount));
            }
            else{
                postAPI();
            }
        }
    }

    private void postAPI() {
        // Posting SHOW_LOADING first disables accept until a callback posts HIDE_LOADING.
        notifyData(SHOW_LOADING);
        FO_UF_SAV_PayDiscountLoanRequest request = new FO_UF_SAV_PayDiscountLoanRequest();
        // The request carries two different identifiers from the book record: aFACCTNO as the
        // account and aCCTNO as the saving book.
        request.accountNo = selectedSavingBookDTO.aFACCTNO;
        request.bookSavingId = selectedSavingBookDTO.aCCTNO;
        // The principal comes from the capped field, so it stays within oDAMT whenever the watcher
        // was the last to set that field.
        request.rootDiscountLoan = Utils.parseLong(repaymentOfLoanPrincipalDiscount.getText().toString());
        // Interest is fixed at zero, and the content of the interest field is not sent.
        request.interestDiscountLoan = 0L;
        // txtPinCode is inherited from MTSActivity; its trimmed text goes with the request.
        request.pinCode = txtPinCode.getText().toString().trim();

        TradingAPIClient.getInstance().FO_UF_SAV_PayDiscountLoan(request, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                // Loading is hidden before the response is inspected, so accept is re-enabled on
                // both the error path and the success path.
                notifyData(HIDE_LOADING);
                if (response.hasError()) {
                    errorMessage = response.getErrorString();
                    notifyData(SHOW_ERROR);
                } else {
                    notifyData(SHOW_SUCCESS);
                }
            }

            @Override
            public void onFailed(Throwable t) {
                // A transport failure re-enables the button and hides the indicator, and no
                // message is shown.
                notifyData(HIDE_LOADING);
            }
        });
    }

}
