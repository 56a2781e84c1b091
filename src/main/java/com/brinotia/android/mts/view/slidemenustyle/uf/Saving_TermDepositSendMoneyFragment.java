/*
 * Lets the user pick an account and a term-deposit product, type an amount and a note, and hands a
 * filled deposit request to a confirmation screen. On resume and on every account selection,
 * loadData asks the trading API for the current account's products. Its callback stores the rows
 * in arrSavInfo, builds the matching display names in lstProductId, and posts UPDATE_TYPE so that
 * mHandler refreshes the gallery and the rate and auto-withdraw labels. Gallery positions are used
 * directly as indexes into arrSavInfo, so both lists must keep the same order and length.
 */
package com.brinotia.android.mts.view.slidemenustyle.uf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.TradingAPIClient;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.dto.trading.sav.FO_UF_SAV_GetInfoDTO;
import com.brinotia.android.mts.dto.trading.sav.FO_UF_SAV_GetInfoRequest;
import com.brinotia.android.mts.dto.trading.sav.FO_UF_SAV_GetInfoResponse;
import com.brinotia.android.mts.dto.trading.sav.FO_UF_SAV_NewRequest;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.MTSFragment;
import com.brinotia.android.mts.view.component.AccountNoAdapter;
import com.brinotia.android.mts.view.slidemenustyle.tf.TF_OE_BuySellAdapter;

import java.util.ArrayList;

public class Saving_TermDepositSendMoneyFragment extends MTSFragment {

    /**
     * Message codes for mHandler. new Handler() binds to the looper of the thread that builds the
     * fragment, so the API callbacks reach the views through that looper rather than touching them
     * directly.
     */
    private final int UPDATE_TYPE = 0, HIDE_LOADING = 1, SHOW_LOADING = 2;
    private Handler mHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case UPDATE_TYPE:
                    updateProductIdGallery();
                    // The emptiness check keeps get(0) inside updateDisplayOnTextView from running
                    // on an empty product list.
                    if (arrSavInfo != null && !arrSavInfo.isEmpty()) {
                        updateDisplayOnTextView(0);
                    }
                    break;

                case HIDE_LOADING:
                    hideLoadingIndicator();
                    break;

                case SHOW_LOADING:
                    showLoadingIndicator();
                    break;

                default:
                break;
            }
        };
    };

    private View view;

    private ArrayList<String> lstAccount;
    ArrayList<String> lstProductId;
    ArrayList<FO_UF_SAV_GetInfoDTO> arrSavInfo;

    private Spinner spinnerAccount;


    private EditText etDeposit;
    private TextView tvCashAvailable;
    private TextView tvReferenceInterestRate;
    private TextView tvAutoWithdraw;
    private EditText etNote;

    private Button btnAccept;
    private Button btnCancel;

    private Gallery galleryProductType;
    private ImageView btnProductIdLeft;
    private ImageView btnProductIdRight;
    private String currentSelectedAccount;
    TF_OE_BuySellAdapter adapterProductId;
    private ArrayList<String> adapterProductList;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fo_uf_sav_term_deposit_activity, container, false);
        initView();
        // The indicator stays up until updateData or a HIDE_LOADING message hides it.
        mHandler.sendEmptyMessage(SHOW_LOADING);
        return view;

    }


    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen clears the inputs and reloads products for
        // currentSelectedAccount. Before the spinner reports its first selection, that field still
        // holds its default null.
        etDeposit.setText("");
        etNote.setText("");
        loadData();
    }

    private void initView() {
        spinnerAccount = (Spinner) view.findViewById(R.id.mts_combobox_spinner);
        galleryProductType = (Gallery) view.findViewById(R.id.fo_uf_sav_galleryProductType);
        btnProductIdLeft = (ImageView) view.findViewById(R.id.fo_uf_sav_btnProductIdLeft);
        btnProductIdRight= (ImageView) view.findViewById(R.id.fo_uf_sav_btnProductIdRight);
        etDeposit= (EditText) view.findViewById(R.id.fo_uf_sav_deposit);
        Utils.autoFormatNumber(etDeposit);
        tvCashAvailable = (TextView) view.findViewById(R.id.fo_uf_sav_CashAvailable);
        tvReferenceInterestRate= (TextView) view.findViewById(R.id.fo_uf_sav_ReferenceInterestRate);
        tvAutoWithdraw = (TextView) view.findViewById(R.id.fo_uf_sav_AutoWithdraw);
        etNote= (EditText) view.findViewById(R.id.fo_uf_sav_note);
        btnAccept = (Button) view.findViewById(R.id.fo_uf_sav_Accept);
        btnCancel = (Button) view.findViewById(R.id.fo_uf_sav_cancel);


        // Broker accounts can view the form, but both action buttons are disabled for them.
        if(AccountManager.getInstance().getIsBrokerAccount()) {
            btnAccept.setEnabled(false);
            btnCancel.setEnabled(false);
        }

        lstAccount = AccountManager.getInstance().getAccountListAsString();
        // The spinner is wired only when an account list exists. Without one,
        // currentSelectedAccount is never set by this class.
        if(lstAccount != null){
            AccountNoAdapter adapter = new AccountNoAdapter(MTSHelper.context, lstAccount, R.color.white);
            spinnerAccount.setAdapter(adapter);
            spinnerAccount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Each account change refreshes both the cash balance and the product list for
                    // that account.
                    currentSelectedAccount = lstAccount.get(position);
                    loadCashBalance();
                    loadData();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

        }



        initListener();
    }

    private void initListener() {


        galleryProductType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The gallery position indexes arrSavInfo, whose order matches the lstProductId
                // entries shown in the gallery.
                updateDisplayOnTextView(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        btnProductIdLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (arrSavInfo != null) {
                    int selectPosition = galleryProductType.getSelectedItemPosition();
                    // Stepping left stops at the first product. Nothing happens before the first
                    // load, while arrSavInfo is null.
                    if (selectPosition > 0) {
                        galleryProductType.setSelection(selectPosition - 1);
                    }
                }
            }
        });

        btnProductIdRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (arrSavInfo != null) {
                    int selectPosition = galleryProductType.getSelectedItemPosition();
                    // Stepping right stops at the last product. For example, with 3 products,
                    // position 2 is not advanced.
                    if (selectPosition < arrSavInfo.size() - 1) {
                        galleryProductType.setSelection(selectPosition + 1);
                    }
                }
            }
        });


        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input = etDeposit.getText().toString().trim();
                // The check is on the raw text, so an empty field or exactly "0" shows the
                // no-amount message. Other spellings of zero reach the parse step.
                if(!input.equals("") && !input.equals("0") ) {
                    long inputInt = Utils.parseLong(input);

                    // amount must be a multiple of 1000
                    if (inputInt % 1000 != 0) {
                        // For example, 2500 leaves a remainder of 500 and is rejected here. 3000
                        // leaves 0 and goes on to build the request.
                        MTSHelper.showMessage(MTSHelper.getString(R.string.SAV_InvalidTypeAmount));



                    }  else {
                        FO_UF_SAV_NewRequest req = new FO_UF_SAV_NewRequest();
                        req.accountNo = currentSelectedAccount;
                        // The amount is parsed again from the same trimmed text that was checked
                        // above.
                        req.amount = Utils.parseLong(etDeposit.getText().toString().trim());
                        int selectedGalleryPosition = galleryProductType.getSelectedItemPosition();
                        // With no product list loaded or no gallery selection, the click returns
                        // without any message.
                        if (arrSavInfo == null || selectedGalleryPosition < 0 || selectedGalleryPosition >= arrSavInfo.size()) {
                            return;
                        }
                        // The withdrawal flag, code and display name are all copied from the
                        // product row at the selected gallery position.
                        req.autoWithdrawable = arrSavInfo.get(selectedGalleryPosition).aUTOWITHDRAW;
                        req.savingCode = arrSavInfo.get(selectedGalleryPosition).vALUECD;
                        req.savingCodeDisplay = arrSavInfo.get(selectedGalleryPosition).dISPLAY;
                        req.desc = etNote.getText().toString();
                        
                        Intent intent = new Intent(MTSHelper.context, Saving_TermDepositConfirmActivity.class);
                        // The whole request travels to the confirmation activity as a single extra
                        // under this key.
                        intent.putExtra("FO_UF_SAV_NewRequested", req);
                        MTSHelper.startActivity("SavingBookDetailActivity", intent);
                    }

                }  else {
                    MTSHelper.showMessage(MTSHelper.getString(R.string.SAV_NewDontTypeAmount));
                }


            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only clears the two text fields. The selected account and product stay as
                // they are.
                etDeposit.setText("");
                etNote.setText("");
            }
        });

        

    }

    /**
     * Called only for UPDATE_TYPE, after loadData has replaced lstProductId. The != is an identity
     * comparison, so a fresh list always gets a fresh adapter even when its contents are
     * unchanged.
     */
    private void updateProductIdGallery() {
        // The adapter is created whenever a load builds a new list. Otherwise it is just refreshed.
        if (adapterProductId == null || adapterProductList != lstProductId) {
            adapterProductList = lstProductId;
            adapterProductId = new TF_OE_BuySellAdapter(MTSHelper.context, lstProductId);
            adapterProductId.setFont(11);
            galleryProductType.setAdapter(adapterProductId);
        } else {
            adapterProductId.setFont(11);
            adapterProductId.notifyDataSetChanged();
        }
    }

    /**
     * Expects arrSavInfo to be loaded and position to be in range. The rate is formatted with 2
     * decimals and followed by " %". The auto-withdraw label shows yes only for the exact flag
     * "Y", and no for any other value.
     */
    private void updateDisplayOnTextView(int position) {
        tvReferenceInterestRate.setText(Utils.formatMarketIndex(arrSavInfo.get(position).iNTRATE, 2) + " %");
        if(arrSavInfo.get(position).aUTOWITHDRAW.equals("Y")) {
            tvAutoWithdraw.setText(MTSHelper.getString(R.string.mts_yes));
        } else {
            tvAutoWithdraw.setText(MTSHelper.getString(R.string.mts_no));
        }
    }

    @Override
    protected void onClickInternal(View v) {

    }


    @Override
    protected void updateData(int key) {
        // The key is ignored. Every call shows the available cash stored in AccountManager, moves
        // the gallery back to the first product, and hides the loading indicator.
        tvCashAvailable.setText(Utils.formatAsStockVolume(AccountManager.getInstance().getCashBalance().available));

        if(galleryProductType != null){
            galleryProductType.setSelection(0);
        }

        hideLoadingIndicator();
    }

    private void loadCashBalance() {
        // The balance request goes out with the shared callBackRequest, so its result arrives
        // through that callback and not in this method.
        AccountManager.getInstance().FO_CM_PM_Get_CashBalance(currentSelectedAccount, callBackRequest);
    }
    private void loadData() {
        FO_UF_SAV_GetInfoRequest req = new FO_UF_SAV_GetInfoRequest();
        req.accountNo = currentSelectedAccount;
        TradingAPIClient.getInstance().FO_UF_SAV_GetInfo(req, new APICallBack() {
            
            @Override
            public void onSuccess(APIResponse response) {
                // An error response or a null result leaves the previous products and labels in
                // place. A transport failure is only logged.
                if(!response.hasError()) {
                  ArrayList<FO_UF_SAV_GetInfoDTO> result = ((FO_UF_SAV_GetInfoResponse)response).result;
                  if (result != null) {
                      arrSavInfo = result;
                      // A new list is built on every load, so updateProductIdGallery sees a
                      // different reference and creates a new adapter.
                      lstProductId = new ArrayList<String>();
                      for (int i = 0; i < result.size(); i++) {
                          FO_UF_SAV_GetInfoDTO item = result.get(i);
                          lstProductId.add(item.dISPLAY);
                      }
                      // The view updates are deferred to mHandler instead of being made inside
                      // this callback.
                      mHandler.sendEmptyMessage(UPDATE_TYPE);
                  }
                }
            }

            @Override
            public void onFailed(Throwable t) {
                Log.e("onError", "FO_UF_SAV_GetInfo");
            }
        });
    }
    

       
    
    @Override
    public int getUniqueId() {
        // The fixed id 45 is what getUniqueId returns for this screen.
        return 45;
    }
}
