/*
 * Shows one market insight item: its decoded title in a text view and its date and decoded HTML
 * content in a WebView, with a back control and a more-detail link. The setters must run before
 * onCreateView, which reads those fields to build the page. Web links in the content are sent to
 * another app, and the more-detail link opens PDFViewActivity for a ".pdf" address or
 * StartupWebActivity for any other address.
 */
package com.brinotia.android.mts.view.slidemenustyle.marketinsight;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.brinotia.MTS.StartupWebActivity;
import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.MTSFragment;
import com.brinotia.android.mts.view.PDFViewActivity;

public class MarketInsightCallDetail extends MTSFragment {
    private TextView textViewTitle;
    private WebView webView;

    private String title;
    private String datetime;
    private String content;
    private String detailUrl;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDateTime(String dateTime) {
        this.datetime = dateTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_market_insight_call_detail, container, false);

        rootView.findViewById(R.id.img_uf_nrs_new_research_detail_view_controller).setOnClickListener(this);
        rootView.findViewById(R.id.txt_more_detail).setOnClickListener(this);

        // find elements
        textViewTitle = (TextView) rootView.findViewById(R.id.txt_uf_nrs_news_detail_title);
        textViewTitle.setText(Utils.decodeHTML(title));

        webView = (WebView) rootView.findViewById(R.id.newsDetailWebView);

        // enable Javascript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https links go to an ACTION_VIEW intent, and true stops the WebView
                // from loading them itself; for other schemes false lets the WebView load them.
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    MTSHelper.startActivity("Intent.ACTION_VIEW", new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                } else {
                    return false;
                }
            }
        });

        // create html string for webView
        String htmlContent = "<html><head><link href=\"style.css\" type=\"text/css\" rel=\"stylesheet\"/></head><body>";
        if (!TextUtils.isEmpty(datetime)) {
            // The date is shown in italics, coloured by a resource string, above the content.
            htmlContent += "<font color=\"" + getString(R.string.newsDetailDescriptionColor) + "\"><i>" + datetime + "</i><br/>";
        }
        htmlContent += Utils.decodeHTML(this.content);
        htmlContent += "</body></html>";
        // The asset base URL makes the relative "style.css" link load the app's bundled
        // stylesheet.
        webView.loadDataWithBaseURL("file:///android_asset/", String.valueOf(htmlContent), "text/html", "utf-8", null);

        return rootView;
    }

    @Override
    public int getUniqueId() {
        return 40;
    }

    @Override
    protected void onClickInternal(View v) {
        int id = v.getId();
        if (id == R.id.img_uf_nrs_new_research_detail_view_controller) {
            getActivity().onBackPressed();
        } else if (id == R.id.txt_more_detail) {
            // A null or empty address does nothing.
            if (!TextUtils.isEmpty(detailUrl)) {
                // The suffix test is case-sensitive, so an address ending in ".PDF" opens
                // StartupWebActivity.
                if (detailUrl.endsWith(".pdf")) {
                    Intent intentPdf = new Intent(getActivity(), PDFViewActivity.class);
                    intentPdf.putExtra("url", detailUrl);
                    getActivity().startActivity(intentPdf);
                } else {
                    Intent intent = new Intent(getActivity(), StartupWebActivity.class);
                    intent.putExtra("code", 10);
                    intent.putExtra("url", detailUrl);
                    getActivity().startActivity(intent);
                }
            }
        }
    }
}
