/*
 * Lets a customer synchronise their tokens by entering two token values and sending them to the
 * account API. On creation it fills the customer number, ID and name from customer info already
 * held by AccountManager. If there is none, it requests the info and fills the fields later in
 * updateData. The token inputs are editable only for authentication type 1. Accept sends a request
 * guarded by the isRequesting flag, and the reply text is stored in message and shown as a toast
 * through the handler; reset clears both inputs.
 */
package com.brinotia.android.mts.view.slidemenustyle.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.AccountAPIClient;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.dto.account.FO_AM_Token_SynchronizeRequest;
import com.brinotia.android.mts.dto.account.TF_AM_AI_CustomerInfoDTO;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.MTSFragment;

public class SynchronizeTokenFragment extends MTSFragment {
    private TextView customerNo;
    private TextView customerID;
    private TextView fullname;
    private EditText token1;
    private EditText token2;
    /**
     * True while a sync request is in flight. It is set before sending and cleared in both
     * onSuccess and onFailed, so further taps on accept are ignored until a reply arrives.
     */
    private boolean isRequesting;
    private TF_AM_AI_CustomerInfoDTO customerInfo;
    /**
     * Text for the next toast. The API callbacks write it just before signalling the handler, and
     * handleMessage reads it.
     */
    private String message;

    @Override
    public int getUniqueId() {
        return 11;
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_synchronize_token, container, false);
        customerNo = (TextView) view.findViewById(R.id.txt_customer_no);
        customerID = (TextView) view.findViewById(R.id.txt_customer_id);
        fullname = (TextView) view.findViewById(R.id.txt_customer_fullname);
        token1 = (EditText) view.findViewById(R.id.txt_customer_token1);
        token2 = (EditText) view.findViewById(R.id.txt_customer_token2);
        // Reuses info that is already loaded, so no request is made when it exists.
        customerInfo = AccountManager.getInstance().getCustomerInfo();
        if (customerInfo != null) {
            updateUI();
        } else {
            loadCustomerInfo();
        }
        // The fragment itself is the click listener; onClickInternal tells the two buttons apart
        // by id.
        view.findViewById(R.id.fragment_ast_btn_accept).setOnClickListener(this);
        view.findViewById(R.id.fragment_ast_btn_reset).setOnClickListener(this);
        return view;
    }

    private void updateUI() {
        customerNo.setText(customerInfo.customerNo);
        customerID.setText(customerInfo.customerID);
        fullname.setText(customerInfo.customerName);
        // authType 1 enables both inputs; any other value disables them.
        if (customerInfo.authType == 1) {
            token1.setEnabled(true);
            token2.setEnabled(true);
        } else {
            token1.setEnabled(false);
            token2.setEnabled(false);
        }
    }

    @Override
    protected void onClickInternal(View v) {
        if (v.getId() == R.id.fragment_ast_btn_accept) {
            sendSynTokenRequest();
        } else if (v.getId() == R.id.fragment_ast_btn_reset) {
            token1.setText("");
            token2.setText("");
        }
    }

    private void loadCustomerInfo() {
        AccountManager.getInstance().getCustomerInfo(callBackRequest);
    }

    @Override
    protected void updateData() {
        customerInfo = AccountManager.getInstance().getCustomerInfo();
        if (customerInfo != null) {
            updateUI();
        }
    }
    /**
     * Created when the fragment is constructed, so the toast runs on that thread's looper. The
     * text is passed through the message field, which is set before each send. A reply that
     * arrives after the fragment is detached, when getActivity() would be null, shows no toast.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0 && isAdded()) {
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }
            return false;
        }
    });

    private void sendSynTokenRequest() {
        if (!isRequesting) {
            isRequesting = true;
            FO_AM_Token_SynchronizeRequest request = new FO_AM_Token_SynchronizeRequest();
            // The customer id comes from the logged-in user name, not from customerInfo, so the
            // request does not depend on the info having loaded.
            request.customerId = AccountManager.getInstance().getLoggedUserName();
            request.token1 = token1.getText().toString();
            request.token2 = token2.getText().toString();
            // Only two tokens are entered on this screen; the third is always sent empty.
            request.token3 = "";
            AccountAPIClient.getInstance().FO_AM_Token_Synchronize(request, new APICallBack() {

                @Override
                public void onSuccess(APIResponse response) {
                    isRequesting = false;
                    // Error text comes from the response and needs no Context, so it is set
                    // whether or not the fragment is attached. The handler still checks isAdded
                    // before showing it.
                    if (response.hasError()) {
                        message = response.getErrorString();
                        handler.sendEmptyMessage(0);
                    } else if (isAdded()) {
                        message = getString(R.string.tokensync_successful);
                        handler.sendEmptyMessage(0);
                    }
                }

                @Override
                public void onFailed(Throwable t) {
                    // A failed call only clears the flag and logs. The user sees no toast but can
                    // tap accept again.
                    isRequesting = false;
                    MTSHelper.logForBugTracker("Load FO_AM_Token_Synchronize failed.");
                }
            });
        }
    }
}
