/* Stand-in for YCWebView's InterWebListener (com.ycbjie.webviewlib, JitPack only): what the page's chrome client reports. */
package com.ycbjie.webviewlib;

public interface InterWebListener {
    void hindProgressBar();

    void showErrorView(int type);

    void startProgress(int newProgress);

    void showTitle(String title);
}
