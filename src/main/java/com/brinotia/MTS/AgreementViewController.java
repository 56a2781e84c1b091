/*
 * Shows an agreement page in a WebView and records the user's acceptance through an account API
 * call. The page URL is a resource link with a locale suffix appended, and the customer id comes
 * from the launching intent's extras. Pressing Agree sends the request and finishes with RESULT_OK
 * on success, while pressing Disagree finishes with RESULT_CANCELED. The API callbacks post
 * messages to a Handler, which hides the loading indicator and shows error dialogs.
 */
package com.brinotia.MTS;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.AccountAPIClient;
import com.brinotia.android.mts.dto.account.FO_AM_SetAgreementRequest;
import com.brinotia.android.mts.utils.AppConfig;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.slidemenustyle.MTSActivity;

public class AgreementViewController extends MTSActivity implements View.OnClickListener {
    /**
     * Created in the instance initializer, so it binds to the looper of the thread constructing
     * the activity. API callbacks hand their UI work to it through messages.
     */
    private Handler mHandler;
    private String customID;
    /**
     * Message codes read by the handler. MSG_TOAST messages are passed to showDialog, and
     * HIDE_LOADING hides the indicator.
     */
    private static final int MSG_TOAST = 0;
    private static final int HIDE_LOADING = 1;

    {
        mHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == MSG_TOAST) {
                    showDialog(msg, null);
                } else if (msg.what == HIDE_LOADING) {
                    hideLoadingIndicator();
                }
                // Returning false lets the Handler also run its own handleMessage, which does
                // nothing for a plain Handler.
                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agreement_view_controller);
    }

    /**
     * initView runs on every resume, so the page reloads, listeners are reattached and customID is
     * re-read each time the activity returns.
     */
    @Override
    protected void onResumeInternal() {
        super.onResumeInternal();

        initView();
    }

    private void initView() {
        String locale = "en-us";
        String link = MTSHelper.getString(R.string.agreementLink);
        // Language id 1 selects "vi-vn", and any other id keeps "en-us". The locale is appended to
        // the link with no separator added.
        if (AppConfig.getInstance().resolveLangId() == 1) {
            locale = "vi-vn";
        }
        link += locale;

        Button btnAgree = (Button) findViewById(R.id.btn_agree_agreement);
        btnAgree.setOnClickListener(this);
        Button btnDisagree = (Button) findViewById(R.id.btn_disagree_agreement);
        btnDisagree.setOnClickListener(this);

        // Shown before loading starts and hidden in onPageFinished.
        showLoadingIndicator();
        WebView wv = (WebView) findViewById(R.id.webView_agreement);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView itself load every link the page navigates to.
                return false; //Allow WebView to load url
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoadingIndicator();
            }
        });
        wv.loadUrl(link);

        // Without extras, customID keeps its earlier value, which is null on first use, and that
        // value is sent as customerId.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            customID = extras.getString("CustomId");
        }
    }

    @Override
    public void onClickInternal(View v) {
        if (v.getId() == R.id.btn_agree_agreement) {
            showLoadingIndicator();
            getFO_AM_SetAgreement();
        } else if (v.getId() == R.id.btn_disagree_agreement) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Sends agreement type 1 with an empty authenticateId for customID. Both callbacks post
     * HIDE_LOADING first, so the indicator disappears whatever the outcome.
     */
    private void getFO_AM_SetAgreement() {
        FO_AM_SetAgreementRequest paras = new FO_AM_SetAgreementRequest();
        paras.customerId = customID;
        paras.agreementType = 1;
        paras.authenticateId = "";

        AccountAPIClient.getInstance().FO_AM_SetAgreement(
                paras, new APICallBack() {

                    @Override
                    public void onSuccess(APIResponse response) {
                        mHandler.sendEmptyMessage(HIDE_LOADING);
                        // An error response shows the server's error text, and onFailed shows a
                        // fixed string resource instead. In both cases the screen stays open so
                        // the user can retry.
                        if (response.hasError()) {
                            mHandler.sendMessage(buildMessage(MSG_TOAST,
                                    getString(R.string.dialog_title_error), response.getErrorString(),
                                    getString(R.string.ok)));
                        } else {
                            // Success closes the screen with RESULT_OK so the launching activity
                            // can continue.
                            setResult(RESULT_OK);
                            finish();
                        }
                    }

                    @Override
                    public void onFailed(Throwable t) {
                        mHandler.sendEmptyMessage(HIDE_LOADING);
                        mHandler.sendMessage(buildMessage(MSG_TOAST,
                                getString(R.string.dialog_title_error), getString(R.string.ECI063),
                                getString(R.string.ok)));
                    }
                });
    }
}
