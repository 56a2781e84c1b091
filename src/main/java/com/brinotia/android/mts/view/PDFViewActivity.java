/*
 * Shows a PDF inside a WebView: onCreate configures the WebView and starts a DownloadFile task for
 * the "url" extra, with this activity as its listener. When onDownloadComplete reports success,
 * display loads an HTML page that points the bundled pdf.js viewer at a fixed file path, and the
 * progress bar is hidden after a delay. On failure an alert is shown instead. The Done button
 * closes the activity, and onPause clears the WebView cache.
 */
package com.brinotia.android.mts.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.utils.DownloadFile;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.slidemenustyle.MTSOutOfSecurityActivity;

public class PDFViewActivity extends MTSOutOfSecurityActivity implements DownloadFile.DownloadListener {
    private WebView webView;
    private ProgressBar progressBar;
    @Override
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_pdf_viewer);
        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        WebSettings settings = webView.getSettings();
        // JavaScript must be on, because the page built in display draws the PDF with asset
        // scripts and its page buttons call script functions.
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setBuiltInZoomControls(true);
        webView.setWebChromeClient(new WebChromeClient());
        // With no extras or an empty url nothing is downloaded and display is never called, so the
        // WebView shows no PDF.
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            String urlFile = bundle.getString("url");
            if(!TextUtils.isEmpty(urlFile)){
                progressBar.setVisibility(View.VISIBLE);
                // The task gets this activity both as context and as the listener whose
                // onDownloadComplete receives the result.
                new DownloadFile(this,this).execute(urlFile);
            }
        }

        findViewById(R.id.btn_done_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webView.loadUrl("javascript:window.location.reload( true )");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResumeInternal() {
        super.onResumeInternal();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passing true removes the disk cache as well as the in-memory one.
        webView.clearCache(true);
    }

    /**
     * The inline script between first and second only declares the JavaScript variable url; pdf.js
     * and customview.js come after the buttons, page counters and canvas in the body, so those
     * elements exist when the scripts run.
     */
    private void display() {
        String first = "<html><head>"
                + "<link rel=\"stylesheet\" href=\"file:///android_asset/pdfviewer/minimal.css\"/>"
                + "<script type=\"text/javascript\" src=\"file:///android_asset/pdfviewer/compatibility.js\"></script>"
                + "<script type=\"text/javascript\">";

        String second = "</script></head><body><div><table style=\"width:100%;\"><tr><td style=\"width:50px;\"> "
                + "<button id=\"prev\" onclick=\"goPrevious()\" class=\"button\"><<</button></td>"
                + "<td style=\"text-align:center;\"> "
                + "<span><span id=\"page_num\"></span> / <span id=\"page_count\"></span></span></td>"
                + "<td style=\"width:50px;\"> <button id=\"next\" onclick=\"goNext()\" class=\"button\">>></button></td></tr></table></div>"
                + "<div> "
                + "<canvas id=\"the-canvas\" style=\"border:1px solid black; margin-top:5px;width:100%;\"></canvas>"
                + "</div>"
                + "<script type=\"text/javascript\" src=\"file:///android_asset/pdfviewer/pdf.js\"></script>"
                +"<script type=\"text/javascript\" src=\"file:///android_asset/pdfviewer/customview.js\"></script>"
                + "</body></html>";
        // The path is fixed and does not come from the URL that was downloaded, so the page only
        // shows the file found at InnoFiles/brinotia.pdf under the installed directory.
        String url = "var url = '" + Utils.getInstalledDir(this) + "/InnoFiles/brinotia.pdf';";
        // The asset base URL gives the page a file origin, which with the settings from onCreate
        // lets its scripts reach local files; the empty last argument is the history URL.
        webView.loadDataWithBaseURL("file:///android_asset/", first + url + second, "text/html", "UTF-8", "");
    }
    @Override
    public void onDownloadComplete(Boolean status) {
        // On success the page loads at once, but the progress bar is hidden only 6000 ms later,
        // whatever time the viewer takes to render.
        if(status){
            display();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                }
            }, 6000);
        }else{
            // On failure the progress bar shown in onCreate is left visible.
            AlertDialog.Builder alert = new AlertDialog.Builder(MTSHelper.context);
            alert.setMessage(R.string.download_file_failed);
            alert.show();
        }
    }
}
