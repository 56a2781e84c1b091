package com.lanviza.screenshot;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.view.View;
import android.webkit.WebView;

/**
 * Draws a WebView's page as a picture, scrolled like the WebView; laid over it while a screenshot
 * is drawn.
 */
public class WebViewWrapper extends View {

    private WebView webView;

    public WebViewWrapper(Context context) {
        super(context);
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Picture picture = webView != null ? webView.capturePicture() : null;
        if (picture != null) {
            int saveCount = canvas.save();
            canvas.translate(-webView.getScrollX(), -webView.getScrollY());
            canvas.drawPicture(picture);
            canvas.restoreToCount(saveCount);
        }
    }
}
