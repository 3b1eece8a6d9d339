/*
 * Shows the detail web page for one record passed as the parcelable "bean" extra. The page address
 * is built from the API detail URL and the record's id. When online, the page is loaded with a
 * session cookie and User-Agent headers; otherwise the empty view and a toast are shown. An inner
 * WebViewClient switches between progress, page and empty view. Tapping the empty view reloads the
 * page, and destroying the activity removes every WebView cookie.
 */
package com.veldafen.guardcloud.detective;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.veldafen.bean.DetectiveBean;
import com.veldafen.api.ApiConfig;
import com.veldafen.guardcloud.BaseScrollActivity;
import com.veldafen.guardcloud.R;
import com.veldafen.logic.LocationHelper;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.ProgressWheel;
import com.veldafen.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 追缉详情页面
 */
public class DetectiveDetailActivity extends BaseScrollActivity {

    private final String tag = "TrainExamActivity";
    /**
     * 网页
     */
    private WebView webView;
    private String code; // 追缉编号
    private String crimeMsg; // 犯罪描述
    private DetectiveBean bean;
    /**
     * 追缉详情的网页地址
     */
    String detailUrl;
    Map<String, Object> headers;

    EmptyListView emptyView;
    LinearLayout progressLayout;
    ProgressWheel progressWheel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_exam);
        // The bean must be present: initView and the URL below read its code and id without a null
        // check.
        bean = getIntent().getParcelableExtra("bean");
        initView();
        // The id is appended as a query parameter; for an id of 42 this gives the detail URL
        // followed by "?id=42".
        detailUrl = ApiConfig.DETECTIVE_DETAIL_URL + "?id=" + bean.getId();
        if (!CommonUtils.isEmpty(detailUrl)) {
            if (CommonUtils.isNetworkAvailable(this)) {
                // Cookies for the API host are stored in the WebView first, and the same session
                // id is also sent explicitly in the Cookie header.
                CommonUtils.setCookies(this, "http://" + ApiConfig.HOST);
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", "sid=" + LocationHelper.getInstance(this).getSessionId());
                headers.put("User-Agent", "ixmAndroid/" + CommonUtils.getVersionName(DetectiveDetailActivity.this));
                webView.loadUrl(detailUrl, headers);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                // The empty view becomes visible, and setWebLoading(false) also shows the WebView
                // and hides the progress layout.
                setWebLoading(false);
                showToast(getString(R.string.network_invalid));
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cookies are removed after the base class teardown, when this screen closes.
        createCursorBitmap();
    }

    /**
     * 退出时清除webview的cookie
     */
    private void createCursorBitmap() {
        // CookieSyncManager must be created before sync can be called. removeAllCookie clears
        // every cookie in the app's WebView store, not only those for the API host.
        CookieSyncManager cookieSyncManager = CookieSyncManager
                .createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        cookieSyncManager.sync();
    }

    public static void start(Context context, DetectiveBean bean) {
        Intent it = new Intent(context, DetectiveDetailActivity.class);
        it.putExtra("bean", bean);
        context.startActivity(it);
    }

    /**
     * Shows or hides the title bar's right menu; the share icon is set only when the menu is
     * shown.
     */
    private void setRightMenuVisible(boolean visible) {
        rightMenuLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            rightMenu.setBackgroundResource(R.drawable.share);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        code = bean.getCode();
        crimeMsg = bean.getCrimeMsg();
        String titleText = getString(R.string.detective_title_format, code);
        // Falls back to a fixed title when the record has no code.
        tvMiddleTitle.setText(TextUtils.isEmpty(code) ? "追缉详情" : titleText);
        webView = (WebView) findViewById(R.id.webView);
        webView.setVerticalScrollBarEnabled(false);
        webView.setWebViewClient(new DetailWebViewClient());
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSavePassword(false);
        // The user agent matches the User-Agent header sent with the first load, so later requests
        // made by the page carry the same value.
        webView.getSettings().setUserAgentString("ixmAndroid/" + CommonUtils.getVersionName(DetectiveDetailActivity.this));

        emptyView = (EmptyListView) findViewById(R.id.empty);
        emptyView.setListener(emptyClickListener);
        progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
        progressWheel = (ProgressWheel) progressLayout.findViewById(R.id.progress_wheel);
    }

    private void setProgressVisible(boolean isVisible) {
        if (isVisible) {
            progressLayout.setVisibility(View.VISIBLE);
            progressWheel.startSpinning();
        } else {
            progressLayout.setVisibility(View.GONE);
            progressWheel.stopSpinning();
        }
    }

    private void setWebLoading(boolean isLoading) {
        if (isLoading) {
            setProgressVisible(true);
            webView.setVisibility(View.GONE);
        } else {
            setProgressVisible(false);
            progressLayout.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    EmptyListView.EmptyClickListener emptyClickListener = new EmptyListView.EmptyClickListener() {
        @Override
        public void onEmptyListviewClick() {
            // Retrying loads the URL without the extra headers, so the session cookie for the host
            // is stored again before loading.
            CommonUtils.setCookies(DetectiveDetailActivity.this, "http://" + ApiConfig.HOST);
            webView.loadUrl(detailUrl);
        }
    };

    public class DetailWebViewClient extends WebViewClient {

        /**
         * Set by onReceivedError and reset by onPageStarted, so a finished callback after a
         * failure keeps the empty view.
         */
        private boolean loadFailed;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            // The new URL is loaded in this WebView, and returning true stops the WebView from
            // also handling it.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The page and the empty view are swapped only when no error was reported for this
            // load.
            if (!loadFailed) {
                setWebLoading(false);
                emptyView.setVisibility(View.GONE);
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            loadFailed = true;
            setProgressVisible(false);
            webView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Reset before the spinner is shown, so each new load starts without the failure from
            // the last one.
            loadFailed = false;
            setWebLoading(true);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the request, so the page is not shown.
            handler.cancel();
        }
    }

}
