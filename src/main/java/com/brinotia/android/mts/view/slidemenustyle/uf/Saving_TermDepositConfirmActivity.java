/*
 * Confirms a new term deposit. It takes a filled FO_UF_SAV_NewRequest from the intent and shows
 * its product, auto-withdraw flag, amount and description. When accept is pressed with the
 * checkbox ticked, it copies those fields plus the typed pin into a new request and submits it
 * through FO_UF_SAV_New. Loading state goes through notifyData into updateData, which disables
 * accept while the call is pending. On success it shows a message and closes; otherwise it shows
 * an error and enables accept again.
 */
package com.brinotia.android.mts.view.slidemenustyle.uf;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.TradingAPIClient;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.dto.account.TF_AM_AI_CustomerInfoDTO;
import com.brinotia.android.mts.dto.trading.sav.FO_UF_SAV_NewRequest;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.slidemenustyle.MTSActivity;

import java.util.Locale;

/*
 * ConfirmActivity
 */
public class Saving_TermDepositConfirmActivity extends MTSActivity {

    /**
     * Filled only when the launching intent carries extras; postApi copies its fields into the
     * request it sends.
     */
    private FO_UF_SAV_NewRequest dtoRequested;
    private CheckBox cbCheckAccept;
    private Button btnAccept;
    /**
     * Keys passed to notifyData and matched in updateData.
     */
    private final int SHOW_LOADING = 0;
    private final int HIDE_LOADING = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fo_uf_sav_term_deposit_confirm_activity);
        initView();
    }

    private void initView() {
        TextView tvProductId = (TextView) findViewById(R.id.deposit_confirm_productId);
        TextView tvAutoWithdraw = (TextView) findViewById(R.id.deposit_confirm_autoWithdraw);
        TextView tvDeposits = (TextView) findViewById(R.id.deposit_confirm_deposits);
        TextView tvDescription = (TextView) findViewById(R.id.deposit_confirm_desciption);
        cbCheckAccept = (CheckBox) findViewById(R.id.deposit_confirm_checkAccept);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The key must match the one the launching screen used when putting the request in the
            // intent.
            dtoRequested = (FO_UF_SAV_NewRequest) extras.getSerializable("FO_UF_SAV_NewRequested");

            //hien thi cac thong tin tu DTO
            tvProductId.setText(dtoRequested.savingCodeDisplay);

            // Only an exact "Y" shows yes; any other value, such as "y" or "N", shows no.
            if (dtoRequested.autoWithdrawable.equals("Y")) {
                tvAutoWithdraw.setText(MTSHelper.getString(R.string.mts_yes));
            } else {
                tvAutoWithdraw.setText(MTSHelper.getString(R.string.mts_no));
            }

            // The long cast drops any fractional part, so 1500.75 would show as 1500. %d adds no
            // grouping separators.
            tvDeposits.setText(String.format(Locale.getDefault(), "%d", (long) dtoRequested.amount));
            tvDescription.setText(dtoRequested.desc);
        }

        findViewById(R.id.deposit_confirm_btnCancel).setOnClickListener(this);
        btnAccept = (Button) findViewById(R.id.deposit_confirm_btnAccept);
        btnAccept.setOnClickListener(this);
        findViewById(R.id.deposit_confirm_btnBack).setOnClickListener(this);

        setupPinCode();
    }


    /**
     * Sets the pin field's label from the customer's auth type; any type other than the two cases
     * keeps the layout's own text.
     */
    private void setupPinCode() {
        TextView tvwPinCode = (TextView) this.findViewById(R.id.tvwPinCode);
        TF_AM_AI_CustomerInfoDTO customerInfo = AccountManager.getInstance().getCustomerInfo();
        int authType = customerInfo.authType;
        // 0: no extra authentication, 4: matrix card
        switch (authType) {
            case 0:
                tvwPinCode.setText(R.string.mts_account_pin_code);
                break;
            case 4:
                tvwPinCode.setText(getString(R.string.mts_account_use_matrix_short));
                break;
        }
    }

    private void postApi() {
        notifyData(SHOW_LOADING);
        // A new request is built instead of resending dtoRequested; savingCodeDisplay is not
        // copied, since it is used only for display.
        FO_UF_SAV_NewRequest req = new FO_UF_SAV_NewRequest();
        req.accountNo = dtoRequested.accountNo;
        req.amount = dtoRequested.amount;
        // The pin loses any leading and trailing whitespace before it is sent.
        req.pinCode =txtPinCode.getText().toString().trim();
        req.autoWithdrawable = dtoRequested.autoWithdrawable;
        req.savingCode = dtoRequested.savingCode;
        req.desc = dtoRequested.desc;

        TradingAPIClient.getInstance().FO_UF_SAV_New(req,new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                // Loading is hidden first in both outcomes, which enables accept again for a retry
                // after an error.
                notifyData(HIDE_LOADING);

                if (response.hasError()) {
                    MTSHelper.showError(response.getErrorString());
                } else {
                    MTSHelper.showMessage(MTSHelper.getString(R.string.SAV_TranSuccess));
                    // The screen closes only on success; after an error the user stays here and
                    // can try again.
                    finish();
                }
            }

            @Override
            public void onFailed(Throwable t) {
                notifyData(HIDE_LOADING);
                MTSHelper.showError(R.string.ECI063);
            }
        });
    }

    @Override
    protected void updateData(int key) {
        // SHOW_LOADING disables accept so a second tap cannot submit again while a request is
        // pending; HIDE_LOADING enables it again.
        switch (key) {
            case SHOW_LOADING:
                btnAccept.setEnabled(false);
                showLoadingIndicator();
                break;
            case HIDE_LOADING:
                btnAccept.setEnabled(true);
                hideLoadingIndicator();
                break;
            default:
                break;
        }
    }

    @Override
    protected int[] getViewIdForCheckingPinIfNeed() {
        // Returns only the accept button's id to the base class's pin-check hook.
        return new int[]{btnAccept.getId(),};
    }

    @Override
    public void onClickInternal(View v) {
        int id = v.getId();
        // Cancel and back both close the screen without submitting anything.
        if (id == R.id.deposit_confirm_btnCancel || id == R.id.deposit_confirm_btnBack) {
            finish();
        }
        if (id == btnAccept.getId()) {
            // The acceptance checkbox must be ticked; otherwise a message is shown and no request
            // is sent.
            if (!(cbCheckAccept.isChecked())) {
                MTSHelper.showMessage(MTSHelper.getString(R.string.SAV_WithdrawDontAccept2));
            } else {
                postApi();
            }
        }
    }

}
