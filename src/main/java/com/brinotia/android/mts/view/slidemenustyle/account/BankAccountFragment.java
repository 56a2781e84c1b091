/*
 * Shows the user's bank accounts and internal accounts in a Gallery, with the details of the
 * selected entry, and lets the user activate or cancel that entry. loadBankAccount shows the
 * loading indicator and asks AccountManager for bank accounts under key GET_BANK_ACCOUNT. The
 * matching updateData branch rebuilds dataBankId, fills the details from the first entry on the
 * first load, and then requests internal accounts under GET_INTERNAL_ACCOUNT. That second branch
 * appends the internal accounts, builds a new adapter and hides the indicator. The activate and
 * cancel buttons call updateInternalAccount and, on success, post LOAD_DATA, which reruns the
 * whole load. indexSelected links the gallery selection to the account those buttons act on.
 */
package com.brinotia.android.mts.view.slidemenustyle.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.dto.account.TF_AM_AI_GetInternalAccountDTO;
import com.brinotia.android.mts.dto.account.TF_AM_AI_Get_BankAccountDTO;
import com.brinotia.android.mts.utils.BuildConfig;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.MTSDialog;
import com.brinotia.android.mts.view.MTSFragment;

import java.util.ArrayList;

public class BankAccountFragment extends MTSFragment{
    /**
     * LOAD_DATA, MSG_TOAST, SHOW_LOADING and HIDE_LOADING are routed by mHandler. GET_BANK_ACCOUNT
     * and GET_INTERNAL_ACCOUNT are keys passed to callBackRequest.key and checked in updateData.
     */
    private final static int LOAD_DATA = 0;
    private final static int MSG_TOAST = 1;
    private final static int SHOW_LOADING = 2;
    private final static int HIDE_LOADING = 4;
    private final static int GET_BANK_ACCOUNT = 5;
    private final static int GET_INTERNAL_ACCOUNT = 6;
    // Controls
    private View view;
    private AccountBankInfoAdapter mAdapter;
    private TextView txtBeneficiary;
    private TextView txtAccount;
    private TextView txtWithBank;
    private TextView txtCity;
    private Button btn_bank_active;
    private Button btn_bank_cancel;
    private TextView txt_bank_status;

    private Gallery mGallery;
    private LinearLayout accout_bank_bankStatusGroup;
    private LinearLayout account_Active_Group;

    //Data:
    private ArrayList<TF_AM_AI_Get_BankAccountDTO> dataBankId;
    /**
     * Position in dataBankId of the gallery selection. The item listener updates it, the first
     * load resets it to 0, and both buttons check it against dataBankId.size() before use.
     */
    private int indexSelected = 0;
    private LinearLayout mts_slidemenu_account_bank_bank_place;
    //handle
    private Handler mHandler = new Handler (new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what == LOAD_DATA) {
                loadBankAccount();

            } else if (msg.what == MSG_TOAST) {
                showDialog(msg, null);
            }else if(msg.what == HIDE_LOADING){
                hideLoadingIndicator();
            }else if(msg.what == SHOW_LOADING){
                showLoadingIndicator();
            }

            return false;
        }
    });
    @Override
    public int getUniqueId(){
        return 5;
    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.mts_slidemenu_account_bank, container, false);
        dataBankId = new ArrayList<>();
        initView();
        // Called after initView because the load's results write into the views bound there.
        loadBankAccount();
        return view;
    }

    private void initView(){
        accout_bank_bankStatusGroup = (LinearLayout) view.findViewById(R.id.accout_bank_StatusGroup);
        mts_slidemenu_account_bank_bank_place =(LinearLayout) view.findViewById(R.id.mts_slidemenu_account_bank_bank_place);
        txt_bank_status = (TextView)   view.findViewById(R.id.txt_bank_status);
        ImageView btnAccount_left_tf_oe_buy_sell =  (ImageView)view.findViewById(R.id.btnAccount_left_tf_oe_buy_sell);
        ImageView btnAccount_right_tf_oe_buy_sell =  (ImageView)view.findViewById(R.id.btnAccount_right_tf_oe_buy_sell);

        // Moves the selection back by one and stops at the first entry. At position 0, 0 - 1 >= 0
        // fails, so nothing happens.
        btnAccount_left_tf_oe_buy_sell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataBankId != null){
                    if(mGallery.getSelectedItemPosition() -1 >=0){
                        mGallery.setSelection(mGallery.getSelectedItemPosition() -1);
                    }
                }
            }
        });
        btnAccount_right_tf_oe_buy_sell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataBankId != null){
                    // Stops at the last entry. With 3 accounts at position 2, 2 + 1 < 3 fails, so
                    // nothing happens.
                    if(mGallery.getSelectedItemPosition() +1 <dataBankId.size()){
                        mGallery.setSelection(mGallery.getSelectedItemPosition()+1);
                    }
                }
            }
        });
        account_Active_Group = (LinearLayout)view.findViewById(R.id.account_Active_Group);
        btn_bank_active = (Button) view.findViewById(R.id.btn_bank_active);
        btn_bank_cancel = (Button)view.findViewById(R.id.btn_bank_cancel);
        // Only with this flag are both buttons routed to this fragment's click handling, which
        // ends in onClickInternal. Without it the buttons get no listener here.
        if (BuildConfig.getInstance().enableInternalStatus) {
            accout_bank_bankStatusGroup.setVisibility(View.VISIBLE);
            btn_bank_cancel.setOnClickListener(BankAccountFragment.this);
            btn_bank_active.setOnClickListener(BankAccountFragment.this);
        }

        txtAccount = (TextView) view.findViewById(R.id.txt_bank_accountno);
        txtBeneficiary = (TextView) view.findViewById(R.id.txt_beneficiary);
        txtWithBank = (TextView) view.findViewById(R.id.txt_bank_withbank);
        txtCity = (TextView) view.findViewById(R.id.txt_bank_city);

        mGallery =  (Gallery) view.findViewById(R.id.gallery_bank_id);
        // Relies on gallery positions matching dataBankId indices; toBankAccountDTOs keeps the
        // same order to ensure this.
        mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    indexSelected = position;
                    txtBeneficiary.setText(dataBankId.get(position).beneficiary);
                    // Only the text before the first dash is shown. For example, "12345-01"
                    // displays as "12345".
                    if (dataBankId.get(position).bankAccount.contains("-")){
                        txtAccount.setText((dataBankId.get(position).bankAccount).split("-")[0]);
                    } else {
                        txtAccount.setText(dataBankId.get(position).bankAccount);
                    }
                    txtWithBank.setText(Utils.decodeHTML(dataBankId.get(position).bankName));
                    // The bank row is shown only for a non-null, non-empty bankName.
                    if (dataBankId.get(position).bankName!=null && !dataBankId.get(position).bankName.equals("")) {
                        mts_slidemenu_account_bank_bank_place.setVisibility(View.VISIBLE);
                    } else {
                        mts_slidemenu_account_bank_bank_place.setVisibility(View.GONE);
                    }
                    txtCity.setText(dataBankId.get(position).province);
                    txt_bank_status.setText(getBankAccountStatus(dataBankId.get(position).status));
                    // The activate/cancel group appears only for status 3, the status that
                    // getBankAccountStatus labels InternalStatus_Approved_DVKH.
                    if(dataBankId.get(position).status == 3){
                        account_Active_Group.setVisibility(View.VISIBLE);
                    }else{
                        account_Active_Group.setVisibility(View.GONE);
                    }
                } catch (Exception ex){
                    txtBeneficiary.setText("");
                    txtAccount.setText("");
                    txtWithBank.setText("");
                    mts_slidemenu_account_bank_bank_place.setVisibility(View.GONE);
                    txtCity.setText("");
                    txt_bank_status.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        if (BuildConfig.getInstance().enableBankStatus) {
            accout_bank_bankStatusGroup.setVisibility(View.VISIBLE);
        }
        updateData(LOAD_DATA);
    }

    @Override
    protected void showDialog(Message msg, MTSDialog.Listener listener){
        Bundle data = msg.getData();
        if (data != null) {
            if (data.getInt("numberOfButton") == 1) {
                showDialog(data.getString("title"), data.getString("message"), data.getString("btnText"),
                        listener);
            } else {
                showDialog(data.getString("title"),
                        data.getString("message"),
                        data.getString("btnPosText"),
                        data.getString("btnNegText"),
                        listener);
            }
        }
    }
    /**
     * Maps a status code to a label: -1 and 0 both give Suspend, 1 to 5 give their own labels, and
     * any other code gives "". It uses getActivity(), so it needs an attached fragment.
     */
    private String getBankAccountStatus(int status){
        String bankStatus = "";
        switch (status){
            case -1:
                bankStatus = getActivity().getResources().getString(R.string.InternalStatus_Suspend);
                break;
            case 0:
                bankStatus = getActivity().getResources().getString(R.string.InternalStatus_Suspend);
                break;
            case 1:
                bankStatus = getActivity().getResources().getString(R.string.InternalStatus_Active);
                break;
            case 2:
                bankStatus = getActivity().getResources().getString(R.string.InternalStatus_Approved_PGD);
                break;
            case 3:
                bankStatus = getActivity().getResources().getString(R.string.InternalStatus_Approved_DVKH);
                break;
            case 4:
                bankStatus = getActivity().getResources().getString(R.string.InternalStatus_Rejected);
                break;
            case 5:
                bankStatus = getActivity().getResources().getString(R.string.InternalStatus_Cancelled);
                break;
        }
        return bankStatus;
    }
    @Override
    protected void updateData(int key) {
        if (key == GET_BANK_ACCOUNT) {
            // A reload rebuilds the list from scratch
            dataBankId.clear();
            // Entries are copied one by one, so internal accounts appended to dataBankId later do
            // not change the list held by AccountManager.
            ArrayList<TF_AM_AI_Get_BankAccountDTO> data = AccountManager.getInstance().getBankAccounts();
            if (data != null && data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    dataBankId.add(data.get(i));
                }
            }
            // A null adapter means this is the first load, so details are filled from entry 0. On
            // an empty list, get(0) throws and the catch blanks the fields. On later reloads the
            // gallery's new adapter drives the details instead.
            if (mAdapter == null){
                try {
                    txtBeneficiary.setText(dataBankId.get(0).beneficiary);
                    if (dataBankId.get(0).bankAccount.contains("-")){
                        txtAccount.setText((dataBankId.get(0).bankAccount).split("-")[0]);
                    } else {
                        txtAccount.setText(dataBankId.get(0).bankAccount);
                    }
                    txtWithBank.setText(Utils.decodeHTML(dataBankId.get(0).bankName));
                    if (dataBankId.get(0).bankName !=null && !dataBankId.get(0).bankName.equals("")){
                        mts_slidemenu_account_bank_bank_place.setVisibility(View.VISIBLE);
                    } else {
                        mts_slidemenu_account_bank_bank_place.setVisibility(View.GONE);
                    }
                    txtCity.setText(dataBankId.get(0).province);
                    indexSelected = 0;
                    txt_bank_status.setText(getBankAccountStatus(dataBankId.get(0).status));
                    if(dataBankId.get(0).status == 3){
                        account_Active_Group.setVisibility(View.VISIBLE);
                    }else{
                        account_Active_Group.setVisibility(View.GONE);
                    }
                } catch (Exception ex){
                    txtBeneficiary.setText("");
                    txtAccount.setText("");
                    txtWithBank.setText("");
                    mts_slidemenu_account_bank_bank_place.setVisibility(View.GONE);
                    txtCity.setText("");
                    txt_bank_status.setText("");
                }
            }
			// Internal accounts are requested only after bank accounts arrive, so they always come
			// after the bank accounts in dataBankId and in the gallery.
			AccountManager.getInstance().FO_AM_GetInternalAccount(getCurrentAccountViewed(), callBackRequest.key(GET_INTERNAL_ACCOUNT));

        }
        if(key == GET_INTERNAL_ACCOUNT){
            // Each internal account becomes a bank-account entry that carries only beneficiary,
            // account number, type and customer ID; its other fields are left as the DTO
            // constructs them.
            ArrayList<TF_AM_AI_GetInternalAccountDTO> internalAccounts = AccountManager.getInstance().getInternalAccounts();
            if(internalAccounts != null && internalAccounts.size() >0){
                for(int i = 0 ;  i<internalAccounts.size();i++){
                    TF_AM_AI_Get_BankAccountDTO temp = new TF_AM_AI_Get_BankAccountDTO();
                    TF_AM_AI_GetInternalAccountDTO itemInternal = internalAccounts.get(i);
                    temp.beneficiary = itemInternal.customerName;
                    temp.bankAccount = itemInternal.accountNo;
                    temp.actType = itemInternal.accountTypeName;
                    temp.customerID = itemInternal.customerId;
                    dataBankId.add(temp);
                }
            }
            // A fresh adapter is built on every load, after both lists are merged, so the gallery
            // never shows a half-built list.
            mAdapter = new AccountBankInfoAdapter(MTSHelper.context, toBankAccountDTOs(dataBankId));
            mGallery.setAdapter(mAdapter);
            // Ends the SHOW_LOADING posted by loadBankAccount.
            mHandler.sendEmptyMessage(HIDE_LOADING);

        }
    }
    /**
     * Converts entries one for one and in order, copying account number, type and customer ID, so
     * gallery position i describes dataBankId entry i.
     */
    private ArrayList<BankAccountDTO> toBankAccountDTOs(ArrayList<TF_AM_AI_Get_BankAccountDTO> bankAccounts) {
        ArrayList<BankAccountDTO> result = new ArrayList<>();
        for (int i=0;i<bankAccounts.size();i++){
            BankAccountDTO temp = new BankAccountDTO();
            temp.accountNo = bankAccounts.get(i).bankAccount;
            temp.accountType = bankAccounts.get(i).actType;
            temp.customerId = bankAccounts.get(i).customerID;
            result.add(temp);
        }
        return result;
    }

    private void loadBankAccount(){
        // Shows the indicator before the request; it is hidden at the end of the
        // GET_INTERNAL_ACCOUNT branch or on an action failure.
        mHandler.sendEmptyMessage(SHOW_LOADING);
        AccountManager.getInstance().FO_AM_Get_BankAccount(getCurrentAccountViewed(), callBackRequest.key(GET_BANK_ACCOUNT));
    }
    @Override
    protected void onClickInternal(View v) {
        // A success with no error reloads everything through LOAD_DATA, so the new status and the
        // activate group's visibility come from fresh data. An error response shows the server's
        // error text in a dialog.
        if (v.getId() == R.id.btn_bank_active) {
            if(indexSelected < dataBankId.size()){
                // status 1 = active, permission level 2
                AccountManager.getInstance().updateInternalAccount(dataBankId.get(indexSelected).bankAccount + "", 1, 2,"", new APICallBack() {
                    @Override
                    public void onSuccess(APIResponse response) {
                        if (!response.hasError()) {
                            mHandler.sendEmptyMessage(LOAD_DATA);
                        } else {
                            mHandler.sendMessage(buildMessage(MSG_TOAST, getString(R.string.dialog_title_error), response.getErrorString(), getString(R.string.ok)));
                        }
                    }

                    @Override
                    public void onFailed(Throwable t) {
                        // A transport failure hides the indicator and, if the fragment is still
                        // attached, shows the generic ECI063 error dialog.
                        mHandler.sendEmptyMessage(HIDE_LOADING);
                        if (isAdded()) {
                            mHandler.sendMessage(buildMessage(MSG_TOAST, getString(R.string.dialog_title_error), getString(R.string.ECI063), getString(R.string.ok)));
                        }
                    }
                });
            }
        }

        // Mirrors the activate branch, differing only in the status code sent.
        if(v.getId() == R.id.btn_bank_cancel){
            if(indexSelected < dataBankId.size()){
                // status 5 = cancelled, permission level 2
                AccountManager.getInstance().updateInternalAccount(dataBankId.get(indexSelected).bankAccount + "", 5, 2,"", new APICallBack() {
                    @Override
                    public void onSuccess(APIResponse response) {
                        if (!response.hasError()) {
                            mHandler.sendEmptyMessage(LOAD_DATA);
                        } else {
                            mHandler.sendMessage(buildMessage(MSG_TOAST, getString(R.string.dialog_title_error), response.getErrorString(), getString(R.string.ok)));
                        }
                    }
                    @Override
                    public void onFailed(Throwable t) {
                        // Same failure handling as the activate branch: hide the indicator, then
                        // show ECI063 only while attached.
                        mHandler.sendEmptyMessage(HIDE_LOADING);
                        if (isAdded()) {
                            mHandler.sendMessage(buildMessage(MSG_TOAST, getString(R.string.dialog_title_error), getString(R.string.ECI063), getString(R.string.ok)));
                        }
                    }
                });
            }
        }
    }
}
