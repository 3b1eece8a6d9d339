/*
 * Shows a web page whose address arrives in the "url" intent extra. When the extra is empty or
 * there is no network, it shows an empty-state text instead. An inner WebViewClient runs a delayed
 * progress spinner during each load and switches to the empty view when a load fails. The same
 * client keeps its own stack of started URLs. The back key and the title bar's back button both
 * read that stack: if an earlier page is recorded, the WebView goes back, otherwise the activity
 * finishes.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldafen.ui.ProgressWheel;
import com.veldafen.utils.CommonUtils;

import java.util.Stack;

/**
 * 加载传入url的网页页面
 */
public class ZuijiWebActivity extends BaseActivity {


    /**
     * 显示网页的WebView
     */
    private WebView webView;

    /**
     * 空webview时显示的TextView
     */
    private TextView emptyView;
    ProgressWheel progressWheel;
    LinearLayout progressLayout;

    /**
     * Set true when a spinner is requested and false when it is hidden; the delayed runnable in
     * setProgressVisible reads it to decide whether the spinner should still appear.
     */
    private boolean isLoading = false;
    private HistoryWebViewClient webViewClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView looks up the title, progress, empty and
        // WebView views.
        setContentView(R.layout.help);
        initView();
        String url = getIntent().getStringExtra("url");
        if (CommonUtils.isEmpty(url)) {
            emptyView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        } else if (CommonUtils.isNetworkAvailable(this)) {
            // The load starts before the views are toggled; onPageStarted then calls
            // showLoading(true), which hides the WebView again until the page finishes.
            webView.loadUrl(url);
            emptyView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            showToast(getString(R.string.network_invalid));
        }
    }

    /**
     * Passes the address under the same "url" key that onCreate reads; a null or empty url makes
     * the new screen show only its empty view.
     */
    public static void start(Context context, String url) {
        Intent it = new Intent(context, ZuijiWebActivity.class);
        it.putExtra("url", url);
        context.startActivity(it);
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(getString(R.string.zuiji_blank));
        progressLayout = (LinearLayout) findViewById(R.id.loading_data_text);
        progressWheel = (ProgressWheel) progressLayout.findViewById(R.id.progress_wheel);
        emptyView = (TextView) findViewById(R.id.empty);
        webView = (WebView) findViewById(R.id.webView);
        webView.setVerticalScrollBarEnabled(false);
        webViewClient = new HistoryWebViewClient();
        webView.setWebViewClient(webViewClient);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        // With LOAD_NO_CACHE every page, including pages reached by going back, is fetched from
        // the network again.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setBuiltInZoomControls(true);
        settings.setDomStorageEnabled(true);
        settings.setSavePassword(false);
        settings.setPluginState(WebSettings.PluginState.ON);
        // setMixedContentMode exists only from API 21, so older devices keep the WebView default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * Toggles between the spinner and the page, so the WebView is hidden for the whole time a page
     * is loading.
     */
    private void showLoading(boolean isLoading) {
        if (isLoading) {
            setProgressVisible(true);
            webView.setVisibility(View.GONE);
        } else {
            setProgressVisible(false);
            webView.setVisibility(View.VISIBLE);
        }
    }

    private void setProgressVisible(boolean isVisible) {
        if (isVisible) {
            isLoading = true;
            // The spinner appears only if loading is still flagged after 200 ms. For example, a
            // page that finishes at 120 ms clears isLoading first, so the runnable does nothing
            // and no spinner flashes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isLoading) {
                        ZuijiWebActivity.this.progressLayout.setVisibility(View.VISIBLE);
                        ZuijiWebActivity.this.progressWheel.startSpinning();
                    }
                }
            }, 200);
        } else {
            // Hiding happens at once and clears the flag, which also cancels the effect of any
            // runnable still pending.
            isLoading = false;
            progressLayout.setVisibility(View.GONE);
            progressWheel.stopSpinning();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returns true when the WebView went back, so the key is consumed; returns false after
            // finish(), so the default handling still runs.
            return this.goBackOrExit(webView, webViewClient);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_text) {
            // 返回上一页
            goBackOrExit(webView, webViewClient);
        }
    }

    /**
     * previousUrl pops two entries, but its value only decides the branch; goBack itself uses the
     * WebView's own history. Example: with history [A, B, C], previousUrl leaves [A] and returns
     * B. goBack then loads B, and onPageStarted pushes B, which gives [A, B].
     */
    public boolean goBackOrExit(WebView webView, HistoryWebViewClient client) {
        if (null != client.previousUrl()) {
            webView.goBack();
            return true;
        } else {
            finish();
            return false;
        }
    }

    public class HistoryWebViewClient extends WebViewClient {
        /**
         * Top of the stack is the page most recently started; entries are added only in
         * onPageStarted through recordUrl.
         */
        private final Stack<String> history = new Stack<String>();
        /**
         * True from onPageStarted until onPageFinished; a new start while it is still set means
         * the previous load never finished.
         */
        private boolean loadPending;
        /**
         * Holds the entry removed for an unfinished load, so recordUrl can push it back when the
         * new URL is not recorded.
         */
        private String pendingUrl;
        private boolean loadFailed;

        public String previousUrl() {
            // At least two entries are needed, the current page and one before it; with zero or
            // one entry the caller finishes the activity.
            if (history.size() >= 2) {
                // throw away the current page
                history.pop();

                // now we return the previous page
                return history.pop();
            } else {
                return null;
            }
        }

        private void recordUrl(String url) {
            // A non-empty URL is pushed only when it differs, ignoring case, from the top entry.
            // Otherwise any pending URL is restored. Example: history [A, B] with B unfinished,
            // then a start for A. B is popped into pendingUrl, leaving [A]. A equals the top
            // entry, so B is pushed back, giving [A, B].
            if (!TextUtils.isEmpty(url) && !url.equalsIgnoreCase(currentUrl())) {
                history.push(url);
            } else {
                if (!TextUtils.isEmpty(pendingUrl)) {
                    history.push(pendingUrl);
                    pendingUrl = null;
                }
            }
        }

        private synchronized String currentUrl() {
            return (history.size() > 0) ? history.peek() : null;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // After an error only the spinner is stopped, so the WebView stays hidden and the
            // empty view stays visible.
            if (loadFailed) {
                setProgressVisible(false);
            } else {
                showLoading(false);
            }
            super.onPageFinished(view, url);
            // Cleared here so that the next onPageStarted does not pop a page that loaded
            // completely.
            if (loadPending) {
                loadPending = false;
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Stays set until the next onPageStarted resets it, so the onPageFinished that follows
            // an error keeps the empty view.
            loadFailed = true;
            setProgressVisible(false);
            webView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            showLoading(true);
            loadFailed = false;
            super.onPageStarted(view, url, favicon);
            // An entry left on the stack by a start that never finished is removed before the new
            // URL is recorded.
            if (loadPending && history.size() > 0) {
                // first we have to throw away the unfinished URL
                pendingUrl = history.pop();
            }

            recordUrl(url);
            loadPending = true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load, so such pages are never shown.
            handler.cancel();
        }
    }
}
