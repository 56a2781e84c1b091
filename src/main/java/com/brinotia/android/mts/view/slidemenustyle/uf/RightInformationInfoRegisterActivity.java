/*
 * Registers a purchase against one rights entry that arrives as a serialized DTO under
 * "RightInfoDTOSelected". initViews binds the views, and initListener fills in the symbol,
 * available volume and price from the DTO, restores the saved PIN setting and keeps the payment
 * text in step with the typed volume. Accept needs the confirmation box checked and a volume that
 * is a nonzero int. It then stores the PIN choice in AppConfig and sends a registration request
 * built from the DTO. A success response without an error leads to a dialog whose button closes
 * the screen.
 */
package com.brinotia.android.mts.view.slidemenustyle.uf;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.TradingAPIClient;
import com.brinotia.android.mts.dto.trading.FO_UF_RIR_GetRightInfoDTO;
import com.brinotia.android.mts.dto.trading.FO_UF_RIR_NewRightInfoRegistrationRequest;
import com.brinotia.android.mts.utils.AppConfig;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.MTSDialog;
import com.brinotia.android.mts.view.slidemenustyle.MTSActivity;

public class RightInformationInfoRegisterActivity extends MTSActivity {

    private Button btnBack, btnAccept, btnCancel;
    private EditText etVol;
    private TextView txtStockName, tvVolCanBuy, tvPayment, tvBuyPrice;
    private ToggleButton savePinCode;
    private EditText txtPinCode;
    private CheckBox cbConfirm;

    /**
     * This is set only when extras are present. The payment watcher and postAPI both read its
     * price and identifiers.
     */
    FO_UF_RIR_GetRightInfoDTO selectedDto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fo_uf_rir_right_information_info_register_layout);
        initViews();
    }

    private void initViews() {
        etVol = (EditText) findViewById(R.id.fo_uf_rir_right_info_register_registerVolume);
        tvPayment = (TextView) findViewById(R.id.fo_uf_rir_right_info_register_payment);
        tvVolCanBuy = (TextView) findViewById(R.id.fo_uf_rir_right_info_register_volumeCanBuy);
        tvBuyPrice = (TextView) findViewById(R.id.fo_uf_rir_right_info_register_BuyPrice);
        btnBack = (Button) findViewById(R.id.fo_uf_rir_right_info_register_btnBack);
        btnAccept = (Button) findViewById(R.id.fo_uf_rir_right_info_register_btn_accept);
        btnCancel = (Button) findViewById(R.id.fo_uf_rir_right_info_register_btn_cancel);
        txtStockName = (TextView) findViewById(R.id.fo_uf_rir_right_info_register_stockName);

        savePinCode = (ToggleButton) findViewById(R.id.orderConfirmSavePin);
        txtPinCode = (EditText) findViewById(R.id.orderConfirmPin);

        cbConfirm = (CheckBox) findViewById(R.id.cb_confirm);

        initListener();
    }

    private void initListener() {

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            selectedDto = ((FO_UF_RIR_GetRightInfoDTO) extras.getSerializable("RightInfoDTOSelected"));
            txtStockName.setText(selectedDto.symbol);
            // The available volume comes from compUnitNew, and the buy price is shown as price
            // times 1000, so a price of 12 shows 12000.
            tvVolCanBuy.setText(Utils.formatAsStockVolume(selectedDto.compUnitNew));
            tvBuyPrice.setText(Utils.formatAsStockVolume(selectedDto.price*1000));
        }
        
        btnBack.setOnClickListener(this);
        btnAccept.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        // The toggle mirrors the stored savePinCode flag. When the flag is set the stored PIN is
        // filled in, and otherwise the PIN field starts empty.
        savePinCode.setChecked(AppConfig.getInstance().savePinCode);
        if (AppConfig.getInstance().savePinCode) {
            txtPinCode.setText(AppConfig.getInstance().pinCode);
            savePinCode.setChecked(true);
        } else {
            txtPinCode.setText("");
            savePinCode.setChecked(false);
        }

        etVol.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Payment = price * 1000 * volume. For example, price 10 and volume 200 give 2000000.
            // If the text is empty or not an integer, parseInt throws and the payment is cleared.
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    tvPayment.setText(
                            Utils.formatAsStockVolume(selectedDto.price*1000*Integer.parseInt(s.toString()))
                    );
                } catch (Exception e) {
                    tvPayment.setText("");
                }
            }
        });

    }

    @Override
    public void onClickInternal(View v) {
        int id = v.getId();
        if (id == R.id.fo_uf_rir_right_info_register_btnBack ||
                id == R.id.fo_uf_rir_right_info_register_btn_cancel) {
            finish();
        }
        if (id == R.id.fo_uf_rir_right_info_register_btn_accept) {
            if (!cbConfirm.isChecked()) {
                // If the confirmation box is unchecked, a message is shown and the volume is not
                // checked at all.
                MTSHelper.showMessage(MTSHelper.getString(R.string.SAV_WithdrawDontAccept2));
            } else {
                //get user input volume
                String inputVol = etVol.getText().toString();

                // Rejects empty text, a value that parses to zero and text outside the int range.
                // For example, "0" fails the zero test and "3000000000" fails isParsableInt, so
                // postAPI can parse the volume again without throwing.
                if (inputVol == null || inputVol.equals("") || Utils.parseLong(inputVol) == 0
                        || !isParsableInt(inputVol)) {
                    MTSHelper.showMessage(R.string.ECI305);
                } else {
                    // The PIN preference is stored and persisted before the request is sent,
                    // whatever the response. With the toggle off, the stored PIN is replaced by an
                    // empty string.
                    AppConfig.getInstance().savePinCode = savePinCode.isChecked();
                    if (savePinCode.isChecked()) {
                        AppConfig.getInstance().pinCode = txtPinCode.getText().toString();
                    } else {
                        AppConfig.getInstance().pinCode = "";
                    }
                    AppConfig.getInstance().savePinCode();
                    postAPI();
                }
            }
        }
    }

    /**
     * Returns true only when Integer.parseInt accepts the whole string, and only
     * NumberFormatException is caught.
     */
    private static boolean isParsableInt(String s) {
        try {
            Integer.parseInt(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void postAPI() {
        FO_UF_RIR_NewRightInfoRegistrationRequest req = new FO_UF_RIR_NewRightInfoRegistrationRequest();
        req.accountNo = selectedDto.accountNo;
        req.symbol = selectedDto.symbol;
        // The volume text is parsed again here. The raw DTO price is sent, not the value times
        // 1000 that is shown, and the token is the PIN field text as typed, whether or not it was
        // saved.
        req.volume = Integer.parseInt(etVol.getText().toString());
        req.price = selectedDto.price;
        req.rightType = 0;
        req.token = txtPinCode.getText().toString();
        req.id = selectedDto.id;
        req.camasId = selectedDto.camasId;
        req.desc = "";
        TradingAPIClient.getInstance().FO_UF_RIR_NewRightInfoRegistration(req, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                // A server error is shown as a message and the screen stays open, while a clean
                // response is signalled with notifyData(0).
                if (response.hasError()) {
                    MTSHelper.showMessage(response.getErrorString());
                } else {
                    notifyData(0);
                }
            }

            @Override
            public void onFailed(Throwable t) {
                // A transport failure is only logged, and the user sees no message.
                Log.e("check", "error" + t.toString());
            }
        });
    }

    @Override
    protected void updateData(int key) {
        showDialog(getString(R.string.dialog_title_ok),
                MTSHelper.getString(R.string.RIR_RegSuccess), getString(R.string.ok),
                new MTSDialog.Listener() {
                    @Override
                    public void onClicked(int button) {
                        MTSHelper.finishActivity(RightInformationInfoRegisterActivity.this);
                    }
                }
        );
    }
}
