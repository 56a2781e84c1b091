/*
 * Shows the details of one saving book passed in through the launching Intent and lets the user
 * take a discount loan against it for an amount typed into a number field. Creation reads the book
 * from the extras, fills the read-only fields and then wires the buttons. The accept button runs a
 * local amount check and then postAPI. The network callbacks never touch views directly: they post
 * keys through notifyData, and updateData turns each key into button state, a loading indicator, a
 * message or closing the screen. The shared errorMessage field carries text from the callback to
 * the SHOW_ERROR step, so it is set before that key is posted.
 */
package com.brinotia.android.mts.view.slidemenustyle.uf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.TradingAPIClient;
import com.brinotia.android.mts.dto.trading.sav.FO_UF_SAV_DiscountLoanRequest;
import com.brinotia.android.mts.dto.trading.sav.FO_UF_SAV_GetSavingBooksDTO;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.slidemenustyle.MTSActivity;

public class SavingBookDetailDiscountActivity extends MTSActivity {
    /**
     * These keys are passed to notifyData and handled in updateData; the values only need to be
     * distinct within this activity.
     */
    private static final int SHOW_ERROR = 1;
    private static final int SHOW_SUCCESS = 2;
    private static final int SHOW_LOADING = 3;
    private static final int HIDE_LOADING = 4;

    /**
     * Stays null when the Intent has no extras, and in that case the detail fields keep their
     * layout defaults.
     */
    FO_UF_SAV_GetSavingBooksDTO selectedSavingBookDTO;

    private EditText etAmountPerformingLoans;
    private Button btnAccept;

    /**
     * Written by the API callbacks just before SHOW_ERROR is posted, and read by updateData when
     * it shows the message.
     */
    private String errorMessage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fo_uf_sav_saving_book_detail_discount_activity);
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // The book is read under the key selectedSavingBookDTO, so the launching Intent must
            // store it under exactly that key.
            selectedSavingBookDTO = (FO_UF_SAV_GetSavingBooksDTO) bundle.getSerializable("selectedSavingBookDTO");
        }
        TextView txtDepositId = (TextView) findViewById(R.id.fo_uf_sav_book_detail_discount_depositID);
        TextView txtDepositType = (TextView) findViewById(R.id.fo_uf_sav_book_detail_discount_depositType);
        TextView txtSource = (TextView) findViewById(R.id.fo_uf_sav_book_detail_discount_source);
        TextView txtSendDate = (TextView) findViewById(R.id.fo_uf_sav_book_detail_discount_sendDate);
        TextView txtDeadline = (TextView) findViewById(R.id.fo_uf_sav_book_detail_discount_deadline);
        TextView txtAmountOfLoansDiscount = (TextView) findViewById(R.id.fo_uf_sav_book_detail_discount_amountOfLoanDiscount);
        TextView txtAmountCanBeBorrowed = (TextView) findViewById(R.id.fo_uf_sav_book_detail_discount_amountCanBeBorrowed);
        TextView txtBorrowMaximumRate = (TextView) findViewById(R.id.fo_uf_sav_book_detail_discount_borrowMaximumRate);
        TextView txtInRateDiscount = (TextView) findViewById(R.id.fo_uf_sav_book_detail_discount_inRateDiscount);
        etAmountPerformingLoans = (EditText) findViewById(R.id.fo_uf_sav_book_detail_discount_amountPerformingLoans);
        // Formatting is attached to the amount field here, and postAPI reads the value back with
        // Utils.parseLong rather than with a plain Long parse.
        Utils.autoFormatNumber(etAmountPerformingLoans);
        btnAccept = (Button) findViewById(R.id.fo_uf_sav_book_detail_discount_btnAccept);

        if (selectedSavingBookDTO != null) {
            txtDepositId.setText(selectedSavingBookDTO.aCCTNO);
            txtDepositType.setText(selectedSavingBookDTO.tYPENAME);
            // Concatenating with an empty string prints the raw value of oRGAMT, without the
            // volume formatting used for the loan amounts below.
            txtSource.setText(selectedSavingBookDTO.oRGAMT + "");
            txtSendDate.setText(Utils.getStringFormatDateTime(selectedSavingBookDTO.oPNDATE, ""));
            txtDeadline.setText(Utils.getStringFormatDateTime(selectedSavingBookDTO.tODATE, ""));
            txtAmountOfLoansDiscount.setText(Utils.formatAsStockVolume(selectedSavingBookDTO.aVLWITHDRAW));
            txtAmountCanBeBorrowed.setText(Utils.formatAsStockVolume(selectedSavingBookDTO.aVLMORTGAGE));
            txtBorrowMaximumRate.setText(Utils.formatAsStockVolume(selectedSavingBookDTO.oDMAXMORTGAGE));
            txtInRateDiscount.setText(selectedSavingBookDTO.oDINTRATE + "");
        }
        initListener();
    }

    private void initListener() {
        // All three buttons share this activity as their listener, and onClickInternal tells them
        // apart by view id.
        findViewById(R.id.fo_uf_sav_book_detail_discount_btnCancel).setOnClickListener(this);
        findViewById(R.id.fo_uf_sav_book_detail_discount_btnBack).setOnClickListener(this);
        btnAccept.setOnClickListener(this);
    }

    @Override
    protected void updateData(int key) {
        // Runs once for each key posted through notifyData; keys not listed here are ignored.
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
        // Cancel and back close the screen. The accept check below still runs for them but cannot
        // match, because each button has its own id.
        if (id == R.id.fo_uf_sav_book_detail_discount_btnCancel || id == R.id.fo_uf_sav_book_detail_discount_btnBack) {
            finish();
        }
        if (id == btnAccept.getId()) {
            String amount = etAmountPerformingLoans.getText().toString();
            // Only an empty field or exactly "0" is rejected. Text such as "00" passes this check
            // and goes to postAPI to be parsed.
            if (amount.equals("") || amount.equals("0")) {
                MTSHelper.showMessage(MTSHelper.getString(R.string.SAV_DiscountDontTypeAmount));
            }
            else {
                postAPI();
            }
        }
    }

    @Override
    protected int[] getViewIdForCheckingPinIfNeed() {
        return new int[]{btnAccept.getId()};
    }

    private void postAPI() {
        // Posting SHOW_LOADING first disables accept and shows the indicator, so further taps
        // cannot start a second request while one is pending.
        notifyData(SHOW_LOADING);
        FO_UF_SAV_DiscountLoanRequest request = new FO_UF_SAV_DiscountLoanRequest();
        request.bookSavingId = selectedSavingBookDTO.aCCTNO;
        // The amount is parsed again from the field text at submit time; it is not a value carried
        // over from the check in onClickInternal.
        request.amount = Utils.parseLong(etAmountPerformingLoans.getText().toString());
        // txtPinCode is inherited from MTSActivity, and its trimmed text is sent with the request.
        request.pinCode = txtPinCode.getText().toString().trim();

        TradingAPIClient.getInstance().FO_UF_SAV_DiscountLoan(request, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                // Loading is hidden before the response is inspected, so the button is re-enabled
                // on both the error path and the success path.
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
                // A transport failure restores the button and shows the failure message.
                notifyData(HIDE_LOADING);
                errorMessage = getString(R.string.ECI063);
                notifyData(SHOW_ERROR);
            }
        });
    }
}
