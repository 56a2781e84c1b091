/*
 * Lets the user send a feedback message with a title and content, along with their name, email and
 * phone number. updateData fills the read-only contact fields from the cached customer info.
 * onClickInternal handles back, cancel and send: send checks the input and then calls postApi.
 * After the server accepts the feedback, mHandler clears the title and content fields.
 */
package com.brinotia.android.mts.view.slidemenustyle.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.AccountAPIClient;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.dto.account.FO_AM_AI_SendFeedBackRequest;
import com.brinotia.android.mts.dto.account.TF_AM_AI_CustomerInfoDTO;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.MTSFragment;

public class FeedbackFragment extends MTSFragment {
    private View view;
    private TextView fullName, email, phoneNumber;
    private EditText title, content;
    private Button btnSend;
    /**
     * Clears the two input fields after a successful send; any message clears them. Running
     * through the handler keeps the widget updates off the API callback thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            title.setText("");
            content.setText("");
        }
    };

    @Override
    public int getUniqueId() {
        return 48;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fo_am_ai_feedback_fragment, container, false);
        initView();
        loadAccountInfo();
        return view;
    }

    private void initView() {
        fullName = (TextView) view.findViewById(R.id.fo_am_ai_feedback_fullName);
        email = (TextView) view.findViewById(R.id.fo_am_ai_feedback_email);
        phoneNumber = (TextView) view.findViewById(R.id.fo_am_ai_feedback_phoneNumber);
        title = (EditText) view.findViewById(R.id.fo_am_ai_feedback_title);
        content = (EditText) view.findViewById(R.id.fo_am_ai_feedback_content);
        btnSend = (Button) view.findViewById(R.id.fo_am_ai_feedback_send);

        view.findViewById(R.id.fo_am_ai_feedback_btnBack).setOnClickListener(this);
        view.findViewById(R.id.fo_am_ai_feedback_cancel).setOnClickListener(this);
        btnSend.setOnClickListener(this);
    }

    @Override
    protected void updateData() {
        // Falls back to blank fields when no customer info is cached, so postApi then sends empty
        // contact values.
        TF_AM_AI_CustomerInfoDTO data = AccountManager.getInstance().getCustomerInfo();
        if (data != null) {
            fullName.setText(data.customerName);
            email.setText(data.email);
            phoneNumber.setText(data.cellPhone);
        } else {
            fullName.setText("");
            email.setText("");
            phoneNumber.setText("");
        }
    }

    private void loadAccountInfo() {
        AccountManager.getInstance().getCustomerInfo(callBackRequest);
    }

    @Override
    protected void onClickInternal(View v) {
        final int id = v.getId();
        // Hides the keyboard before going back so it does not stay open over the previous screen.
        if (id == R.id.fo_am_ai_feedback_btnBack || id == R.id.fo_am_ai_feedback_cancel) {
            hideSoftKeyboard(view);
            getActivity().onBackPressed();
        }
        if (id == btnSend.getId()) {
            // Inputs are checked after trimming, so whitespace-only text counts as empty. Title is
            // checked before content, and only the first empty field is reported.
            if(title.getText().toString().trim().length()==0)
                MTSHelper.showMessage(MTSHelper.getString(R.string.FO_AM_AI_TitleEmpty));
            else if(content.getText().toString().trim().length()==0)
                MTSHelper.showMessage(MTSHelper.getString(R.string.FO_AM_AI_ContentEmpty));
            else  postApi();
        }
    }

    private void postApi() {
        FO_AM_AI_SendFeedBackRequest request = new FO_AM_AI_SendFeedBackRequest();
        // Contact values are read from the displayed TextViews, so they match whatever updateData
        // last showed.
        request.customerName = fullName.getText().toString();
        request.phone = phoneNumber.getText().toString();
        request.email = email.getText().toString();
        request.title = title.getText().toString();
        request.content = content.getText().toString();
        request.iChannel = "iPad";

        AccountAPIClient.getInstance().FO_AM_AI_SendFeedBack(request, new APICallBack() {
            @Override
            public void onSuccess(APIResponse aResponse) {
                // An error response or failure leaves the typed title and content in place, so the
                // user can retry without typing again.
                if(aResponse.hasError()){
                    MTSHelper.showError(aResponse.getErrorString());
                }else {
                    MTSHelper.showMessage(R.string.FO_AM_AI_SuccessSend);
                    mHandler.sendEmptyMessage(0);
                }

            }

            @Override
            public void onFailed(Throwable aThrowable) {
                MTSHelper.showError(R.string.ECI063);
            }
        });
    }
}
