/*
 * Shows the logged-in customer's identity and then the authorized person's details for the account
 * being viewed, using two chained network requests. onCreateView binds the text views, creates a
 * Handler on the UI thread (onCreateView runs there) and starts the customer request. When that
 * request succeeds, the result is stored and SHOW_CUST_DATA is posted; handling it fills the
 * customer fields and only then requests delegate info, because that request needs the customer ID
 * just received. The delegate result is posted as SHOW_AUTH_DATA and displayed. A failure in
 * either request stores a message in responseMsg and posts MSG_TOAST.
 */
package com.brinotia.android.mts.view.slidemenustyle.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.AccountAPIClient;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.dto.account.FO_AM_Get_DelegateInfoDTO;
import com.brinotia.android.mts.dto.account.FO_AM_Get_DelegateInfoRequest;
import com.brinotia.android.mts.dto.account.FO_AM_Get_DelegateInfoResponse;
import com.brinotia.android.mts.dto.account.TF_AM_AI_CustomerInfoDTO;
import com.brinotia.android.mts.dto.account.TF_AM_AI_CustomerInfoRequest;
import com.brinotia.android.mts.dto.account.TF_AM_AI_CustomerInfoResponse;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.MTSFragment;

public class AuthorizedPersonInfoFragment extends MTSFragment {

    /**
     * Message codes for mHandler; each must stay distinct, since handleMessage routes purely on
     * msg.what.
     */
    private static final int MSG_TOAST = 0;
    private static final int SHOW_CUST_DATA = 1;
    private static final int SHOW_AUTH_DATA = 2;
    private Handler mHandler;
    // Controls
    private TextView customerID;
    private TextView customerNumber;
    private TextView fullname;
    private TextView authorizedName;
    private TextView idPasspord;
    private TextView contactAddress;
    private TextView telephone;
    private TextView email;

    /**
     * Written by the failure callbacks just before they post MSG_TOAST, and read by the handler
     * when it shows the toast.
     */
    private String responseMsg;

    // Data
   
    private TF_AM_AI_CustomerInfoDTO customerInfo;
    private FO_AM_Get_DelegateInfoDTO authorizedInfo;
    
    @Override
    public int getUniqueId() {
        // Fixed identifier 4 for this screen, distinct from the 5 returned by BankAccountFragment.
        return 4;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_authorized_person_info, container, false);
        customerID = (TextView) mView.findViewById(R.id.txt_customer_id);
        customerNumber = (TextView) mView.findViewById(R.id.txt_customer_no);
        fullname = (TextView) mView.findViewById(R.id.txt_fullname);
        authorizedName = (TextView) mView.findViewById(R.id.txt_authorized_name);
        idPasspord = (TextView) mView.findViewById(R.id.txt_cardid_passpord);
        contactAddress = (TextView) mView.findViewById(R.id.txt_contact_address);
        telephone = (TextView) mView.findViewById(R.id.txt_telephone);
        email = (TextView) mView.findViewById(R.id.txt_email);
        // Network callbacks only store results and post a code here, so every view update happens
        // on the thread that created this Handler.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == MSG_TOAST) {
                    Toast.makeText(getActivity(), responseMsg, Toast.LENGTH_SHORT).show();
                } else if (msg.what == SHOW_CUST_DATA) {
                    showCustomerData();
                    // Must follow showCustomerData's input, customerInfo, being set, because
                    // loadAuthorizedInfo reads customerInfo.customerID for its request.
                    loadAuthorizedInfo();
                } else if (msg.what == SHOW_AUTH_DATA) {
                    showAuthorizedInfo();
                }
                return false;
            }
        });

        // Runs each time the view is created, so returning to this screen fetches fresh data.
        loadCustomerInfo();
        return mView;
    }

    @Override
    protected void onClickInternal(View v) {

    }

    private void loadCustomerInfo() {
        TF_AM_AI_CustomerInfoRequest paras = new TF_AM_AI_CustomerInfoRequest();
        // The logged-in user name is sent as the customer ID, with an empty account number.
        paras.customerId = AccountManager.getInstance().getLoggedUserName();
        paras.accountNo = "";
        AccountAPIClient.getInstance().FO_AM_GetCustomerInfo(paras, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                customerInfo = ((TF_AM_AI_CustomerInfoResponse)response).result;
                mHandler.sendEmptyMessage(SHOW_CUST_DATA);
            }

            @Override
            public void onFailed(Throwable t) {
                // getString needs the fragment to be attached, so a failure after it is detached
                // posts nothing.
                if (isAdded()) {
                    responseMsg = getString(R.string.ECI063);
                    mHandler.sendEmptyMessage(MSG_TOAST);
                }
            }
        });
    }

    private void showCustomerData() {
        customerNumber.setText(customerInfo.customerNo);
        customerID.setText(customerInfo.customerID);
        fullname.setText(customerInfo.customerName);
    }

    private void loadAuthorizedInfo() {
        FO_AM_Get_DelegateInfoRequest paras = new FO_AM_Get_DelegateInfoRequest();
        paras.customerId = customerInfo.customerID;
        // The delegate lookup is scoped to the account currently being viewed, while the customer
        // lookup is not.
        paras.accountNo = getCurrentAccountViewed();
        MTSHelper.logForDebug(paras.toString());
        AccountAPIClient.getInstance().FO_AM_Get_DelegateInfo(paras, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                authorizedInfo = ((FO_AM_Get_DelegateInfoResponse)response).result;
                mHandler.sendEmptyMessage(SHOW_AUTH_DATA);
            }

            @Override
            public void onFailed(Throwable t) {
                if (isAdded()) {
                    responseMsg = getString(R.string.ECI063);
                    mHandler.sendEmptyMessage(MSG_TOAST);
                }
            }
        });
    }

    private void showAuthorizedInfo() {
        // A null result leaves the delegate fields as inflated from the layout.
        if (authorizedInfo != null) {
            authorizedName.setText(authorizedInfo.name);
            idPasspord.setText(authorizedInfo.cardID);
            contactAddress.setText(authorizedInfo.address);
            telephone.setText(authorizedInfo.phone);
            email.setText(authorizedInfo.email);
        }
    }
}
