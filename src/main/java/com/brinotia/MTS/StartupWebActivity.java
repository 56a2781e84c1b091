/*
 * Displays a web page chosen by the intent's "code" extra in a zoomable WebView, with Done and
 * Back buttons that both close the activity. Code 10 takes the URL straight from the "url" extra.
 * Other codes map to fixed links or resource strings in loadURL, and code 7 fills a stock symbol
 * into a format string. A waiting status is shown when the WebView is set up and hidden when a
 * page finishes loading.
 */
package com.brinotia.MTS;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.utils.AppConfig;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.slidemenustyle.MTSOutOfSecurityActivity;

public class StartupWebActivity extends MTSOutOfSecurityActivity implements View.OnClickListener {

    private WebView webView;
    private Button btnDone;

    private String url;
    /**
     * Set to -1 when the extra is absent. That value hits the default branch in loadURL and leaves
     * url null.
     */
    private int code;
    private String stockSymbol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, hence this order.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.startup_web_view_controller);
        initView();
    }

    private void initView() {
        this.code = getIntent().getIntExtra("code", -1);
        // Code 10 skips loadURL, so the StockSymbol extra is never read in that case.
        if (code == 10) //URL passed directly by the caller
            url = getIntent().getStringExtra("url");
        else {
            stockSymbol = getIntent().getStringExtra("StockSymbol");
            loadURL(code);
        }
        if (btnDone == null) {
            btnDone = (Button) findViewById(R.id.btnDone);
        }

        // The guards set up the views only once. Because initView is called only from onCreate,
        // this happens once per activity instance.
        if (webView == null) {
            MTSHelper.showWaitingStatus();
            webView = (WebView) findViewById(R.id.webView);
            webView.getSettings().setJavaScriptEnabled(true);
            // Overview mode and a wide viewport fit the page width to the screen, and built-in
            // zoom enables pinch zooming.
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Loads every followed link inside this same WebView and returns true to mark
                    // the navigation as handled.
                    view.loadUrl(url);
                    return true;
                }

                public void onPageFinished(WebView view, String url) {
                    // Runs after every page finishes, including redirects and followed links, so
                    // the waiting status always clears.
                    MTSHelper.hideWaitingStatus();
                }
            });
            webView.loadUrl(url);
        }

        listener();
    }

    private void listener() {
        btnDone.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    /**
     * Only sets the url field. An unknown code leaves url unchanged, which is null unless it was
     * set earlier.
     */
    private void loadURL(int code) {
        switch (code) {
            case 0:
                url = MTSHelper.getString(R.string.ClauseInfoLink);
                break;
            case 1:
                url = MTSHelper.getString(R.string.SecurityInfoLink);
                break;
            case 2:
                url = MTSHelper.getString(R.string.RecommendationInfoLink);
                break;
            case 3:
                url = MTSHelper.getString(R.string.CompanyContactInfoLink);
                break;
            case 4:
                url = MTSHelper.getString(R.string.RegisterLink);
                break;
            case 5:
                url = MTSHelper.getString(R.string.ClientLink);
                break;
            case 6:
                url = "https://www.securities.example/Default.aspx";
                break;
            case 7:
                String stock = "";
                // A null symbol becomes an empty string, so the format does not insert the text
                // "null".
                if (stockSymbol != null)
                    stock = stockSymbol;
                url = String.format(MTSHelper.getString(R.string.StockInfoLink), stock);
                MTSHelper.logForDebug(url);
                break;
            case 8:
                // Appends the numeric language id directly; for example, id 1 gives the link
                // followed by "1".
                url = MTSHelper.getString(R.string.agreementLink) + AppConfig.getInstance().resolveLangId();
                break;
            case 9:
                url = MTSHelper.getString(R.string.userGuideLink);
                // The guide link is appended as the url parameter of an embedded viewer address,
                // so the document renders inside the WebView.
                url = "https://drive.google.com/viewerng/viewer?embedded=true&url=" + url;
                break;
            default:
                break;
        }
    }

    @Override
    public void onClickInternal(View v) {
        if (v.getId() == R.id.btnDone || v.getId() == R.id.btn_back) {
            finish();
        }
    }
}
