/* Stand-in for YCWebView's X5WebChromeClient (com.ycbjie.webviewlib, JitPack only): hands the page's progress and title to the listener. */
package com.ycbjie.webviewlib;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Extends android.webkit's chrome client here, whereas YCWebView's class extends the X5 core's own
 * WebChromeClient.
 */
public class X5WebChromeClient extends WebChromeClient {
    private InterWebListener listener;

    public void setWebListener(InterWebListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (listener == null) return;
        listener.startProgress(newProgress);
        if (newProgress >= 100) listener.hindProgressBar();
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (listener != null) listener.showTitle(title);
    }
}
