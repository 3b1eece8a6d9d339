/*
 * Opens a fixed web page in a WebView, or shows an empty-state text when the URL is empty or no
 * network is available. WebClient drives the loading indicator. onPageStarted clears the error
 * flag and hides the page behind a spinner. onReceivedError swaps the page for the empty text.
 * onPageFinished stops the spinner and reveals the page only when no error was recorded during
 * that load. Both the back key and the title back button step through the WebView history before
 * leaving the activity.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldafen.ui.ProgressWheel;
import com.veldafen.utils.CommonUtils;

public class MicroPoliceStationWebActivity extends BaseActivity {

    private WebView webView;

    private TextView emptyText;

    private LinearLayout loadingLayout;

    private final String url = "https://portal.example/site/station.jsp?gzhId=YOUR_ACCOUNT_ID";

    /**
     * loading is read by the delayed spinner runnable. loadError is set between page start and
     * finish so that finishing does not re-show a failed page.
     */
    private boolean loading = false;
    private boolean loadError = false;

    ProgressWheel progressWheel;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);
        initView();
        if (CommonUtils.isEmpty(url)) {
            emptyText.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        } else {
            // Without a network the page is never requested: the empty text shows along with a
            // toast.
            if (CommonUtils.isNetworkAvailable(this)) {
                webView.loadUrl(url);
                emptyText.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            } else {
                emptyText.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                showToast(getString(R.string.network_invalid));
            }
        }
    }

    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(R.string.micro_police_station);

        loadingLayout = (LinearLayout) findViewById(R.id.loading_data_text);
        progressWheel = (ProgressWheel) loadingLayout.findViewById(R.id.progress_wheel);

        emptyText = (TextView) findViewById(R.id.empty);

        webView = (WebView) findViewById(R.id.webView);

        webView.setVerticalScrollBarEnabled(false);// 竖向滚动条不显示
        webView.setWebViewClient(new WebClient());
        webView.setScrollBarStyle(0);// 滚动条风格，为0就是不给滚动条留空间，滚动条覆盖在网页上
        // JavaScript and built-in zoom controls are on, and the WebView does not save passwords.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSavePassword(false);
    }

    /**
     * Hides the WebView while loading and shows it again when loading stops.
     */
    private void setContentLoading(boolean isLoading) {
        if (isLoading) {
            setProgressShown(true);
            webView.setVisibility(View.GONE);
        } else {
            setProgressShown(false);
            webView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The spinner appears only if loading is still true 200 ms later, so fast loads never flash
     * it. Hiding clears the flag, which turns a still-pending runnable into a no-op.
     */
    private void setProgressShown(boolean shown) {
        if (shown) {
            loading = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loading) {
                        loadingLayout.setVisibility(View.VISIBLE);
                        progressWheel.startSpinning();
                    }
                }
            }, 200);
        } else {
            loading = false;
            loadingLayout.setVisibility(View.GONE);
            progressWheel.stopSpinning();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks WebView history first and leaves the activity only when there is
        // none.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // The title back button behaves like the back key. Other clicks are ignored here.
        if (v.getId() == R.id.back_text) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onClick(v);
            }
        }
    }

    public static void start(Context act) {
        act.startActivity(new Intent(act, MicroPoliceStationWebActivity.class));
    }

    public class WebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links load inside this WebView instead of an outside app, and true marks the
            // navigation as handled here.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // After an error only the spinner stops, so the empty text stays and the page stays
            // hidden.
            if (loadError) {
                setProgressShown(false);
            } else {
                setContentLoading(false);
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            loadError = true;
            setProgressShown(false);
            webView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            loadError = false;
            setContentLoading(true);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load.
            handler.cancel();
        }
    }
}
