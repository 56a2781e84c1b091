/*
 * Shows one saving book from the launching Intent and lets the user withdraw its full balance,
 * with an optional note, once a confirmation checkbox is ticked. Creation fills the read-only
 * fields and wires the accept, back and cancel buttons to onClickInternal. postAPI sends the
 * book's whole balance rather than an amount the user typed. Its callbacks report only through
 * notifyData keys, which updateData turns into button state, a loading indicator, a message or
 * closing the screen. errorMessage carries the server's error text from the callback to the
 * SHOW_ERROR step.
 */
package com.brinotia.android.mts.view.slidemenustyle.uf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.TradingAPIClient;
import com.brinotia.android.mts.dto.trading.sav.FO_UF_SAV_GetSavingBooksDTO;
import com.brinotia.android.mts.dto.trading.sav.FO_UF_SAV_WithdrawSavingBookRequest;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.slidemenustyle.MTSActivity;

import java.util.Locale;

public class SavingBookDetailWithdraw extends MTSActivity {
    private static final int SHOW_ERROR = 1;
    private static final int SHOW_SUCCESS = 2;
    private static final int SHOW_LOADING = 3;
    private static final int HIDE_LOADING = 4;

    /**
     * Stays null when the Intent has no extras, in which case the detail fields keep their layout
     * defaults.
     */
    FO_UF_SAV_GetSavingBooksDTO selectedSavingBookDTO;

    /**
     * Read only when accept is tapped; it must be ticked before any request is sent.
     */
    private CheckBox ckAccept;
    private EditText txtNote;
    private Button btnAccept;

    private String errorMessage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fo_uf_sav_saving_book_detail_withdraw_activity);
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
        TextView txtDepositId = (TextView) findViewById(R.id.fo_uf_sav_book_detail_withdraw_depositID);
        TextView txtDepositType = (TextView) findViewById(R.id.fo_uf_sav_book_detail_withdraw_depositType);
        TextView txtSource = (TextView) findViewById(R.id.fo_uf_sav_book_detail_withdraw_source);
        TextView txtSendDate = (TextView) findViewById(R.id.fo_uf_sav_book_detail_withdraw_sendDate);
        TextView txtDeadline = (TextView) findViewById(R.id.fo_uf_sav_book_detail_withdraw_deadline);
        TextView txtInRate = (TextView) findViewById(R.id.fo_uf_sav_book_detail_withdraw_inrate);
        TextView txtDeposits = (TextView) findViewById(R.id.fo_uf_sav_book_detail_withdraw_Deposits);
        txtNote = (EditText) findViewById(R.id.fo_uf_sav_book_detail_withdraw_Note);
        ckAccept = (CheckBox) findViewById(R.id.fo_uf_sav_book_detail_withdraw_checkAccept);
        btnAccept = (Button) findViewById(R.id.fo_uf_sav_book_detail_withdraw_btnAccept);
        // The accept listener is set here, while back and cancel are wired later in initListener.
        btnAccept.setOnClickListener(this);

        if (selectedSavingBookDTO != null) {
            txtDepositId.setText(selectedSavingBookDTO.aCCTNO);
            txtDepositType.setText(selectedSavingBookDTO.tYPENAME);
            // With %d, String.format needs oRGAMT to be an integral type; any other type makes the
            // call throw.
            txtSource.setText(String.format(Locale.getDefault(), "%d", selectedSavingBookDTO.oRGAMT));
            txtSendDate.setText(Utils.getStringFormatDateTime(selectedSavingBookDTO.oPNDATE, ""));
            txtDeadline.setText(Utils.getStringFormatDateTime(selectedSavingBookDTO.tODATE, ""));
            // %s prints the rate through its own string form, without locale-specific number
            // formatting.
            txtInRate.setText(String.format("%s", selectedSavingBookDTO.iNTRATE));
            txtDeposits.setText(String.format(Locale.getDefault(), "%d", selectedSavingBookDTO.bALANCE));
        }
        initListener();
    }

    private void initListener() {
        findViewById(R.id.fo_uf_sav_book_detail_withdraw_btnBack).setOnClickListener(this);
        findViewById(R.id.fo_uf_sav_book_detail_withdraw_btnCancel).setOnClickListener(this);
    }

    @Override
    public void onClickInternal(View v) {
        int id = v.getId();
        // Back and cancel close the screen; the accept check below cannot match their ids.
        if (id == R.id.fo_uf_sav_book_detail_withdraw_btnBack || id == R.id.fo_uf_sav_book_detail_withdraw_btnCancel)
            finish();
        if (id == btnAccept.getId()) {
            // Without the tick, only a message is shown and no request is made.
            if (!ckAccept.isChecked())
                MTSHelper.showMessage(MTSHelper.getString(R.string.SAV_WithdrawDontAccept2));
            else
                postAPI();
        }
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
    protected int[] getViewIdForCheckingPinIfNeed() {
        // Uses the resource id directly, which equals btnAccept.getId() because btnAccept was
        // found by that id.
        return new int[]{R.id.fo_uf_sav_book_detail_withdraw_btnAccept};
    }

    private void postAPI() {
        // Posting SHOW_LOADING first disables accept until a callback posts HIDE_LOADING.
        notifyData(SHOW_LOADING);
        FO_UF_SAV_WithdrawSavingBookRequest request = new FO_UF_SAV_WithdrawSavingBookRequest();
        request.accountNo = selectedSavingBookDTO.aFACCTNO;
        request.savingBookCode = selectedSavingBookDTO.aCCTNO;
        // The amount is the balance carried in the Intent's book record, so the whole balance is
        // requested.
        request.amount = selectedSavingBookDTO.bALANCE;
        // The note is trimmed, so a note of only spaces is sent as an empty string.
        request.desc = txtNote.getText().toString().trim();
        request.pinCode = txtPinCode.getText().toString().trim();

        TradingAPIClient.getInstance().FO_UF_SAV_WithdrawSavingBook(request, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                // Loading is hidden before the response is inspected, so accept is re-enabled
                // whichever branch follows.
                notifyData(HIDE_LOADING);
                if (!response.hasError()) {
                    notifyData(SHOW_SUCCESS);
                } else {
                    errorMessage = response.getErrorString();
                    notifyData(SHOW_ERROR);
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
