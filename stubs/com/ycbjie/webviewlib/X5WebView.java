/*
 * Stand-in for YCWebView's X5WebView (com.ycbjie.webviewlib, JitPack only), which wraps Tencent's X5
 * browser core: a plain android.webkit.WebView with the library's chrome client set.
 */
package com.ycbjie.webviewlib;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class X5WebView extends WebView {
    private final X5WebChromeClient chromeClient = new X5WebChromeClient();

    public X5WebView(Context context) {
        this(context, null);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebChromeClient(chromeClient);
    }

    public X5WebChromeClient getX5WebChromeClient() {
        return chromeClient;
    }
}
