package com.lt.plugin.agreement;

import android.content.Context;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Loads a page that asks for a new window in the WebView that asked for it, since the content
 * dialog has room for one page only.
 */
public class AgreementChromeClient extends WebChromeClient {

    private final Context ctx;

    public AgreementChromeClient(Agreement agreement, Context ctx) {
        this.ctx = ctx;
    }

    @Override
    public boolean onCreateWindow(final WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // The new window is never shown: its first navigation is handed to the asking WebView.
        WebView window = new WebView(ctx);
        window.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView w, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        ((WebView.WebViewTransport) resultMsg.obj).setWebView(window);
        resultMsg.sendToTarget();
        return true;
    }
}
