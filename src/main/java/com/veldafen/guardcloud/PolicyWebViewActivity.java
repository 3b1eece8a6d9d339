/*
 * Shows a policy page in a WebView and, when the caller requires it, keeps the user on the screen
 * until they accept or reject it. onCreate checks the network, picks the URL and loads it.
 * PolicyWebClient and toggleProgress share the loading and loadError flags to switch between the
 * delayed spinner, the page and the empty text. With needAgree set, back navigation only walks
 * WebView history and never closes the screen. The positive button either returns RESULT_OK
 * directly in the register flow or posts an agreement request, whose reply arrives in
 * afterCrazyWork under request code 0x166.
 */
package com.veldafen.guardcloud;

import android.app.Activity;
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
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldafen.api.ApiConfig;
import com.veldafen.guardcloud.jm.specialindustry.WebViewJavaScriptInterface;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.net.http.request.RequestBuilder;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.ui.ProgressWheel;
import com.veldafen.utils.ActivityStack;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.ScreenUtils;

/**
 * 通用协议查看
 */
public class PolicyWebViewActivity extends BaseActivity {

    /**
     * Intent extra keys written by start and read back in onCreate, initView and onClick.
     */
    public static final String EXTRA_VERSION = "version";
    public static final String EXTRA_NEED_TO_AGREE = "is_need_to_agree";
    public static final String EXTRA_IS_REGISTER = "is_register";

    private LinearLayout loadingLayout;//加载时的进度条
    private WebView webView;
    private TextView emptyText;
    private String pageTitle;//当前页title名称
    ProgressWheel progressWheel;

    private String version;//版本
    private boolean needAgree;//是否需要同意
    /**
     * Limited to 5 in onReceivedHttpError and reset to 0 whenever shouldOverrideUrlLoading loads a
     * new URL, so each URL gets its own five retries.
     */
    private int redirectCount;//页面502重试次数

    /**
     * The delayed runnable in toggleProgress reads this flag, so the spinner only appears if
     * loading is still true 200 ms after it was requested.
     */
    private boolean loading = false;
    /**
     * Set in onReceivedError and cleared in onPageStarted; onPageFinished uses it to decide
     * whether the page may be shown.
     */
    private boolean loadError = false;//当前页面加载是否出错

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web);

        initView();

        // Without a network the method returns before any extras are read, so version stays null
        // and nothing is loaded.
        if (!CommonUtils.isNetworkAvailable(this)) {
            emptyText.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);

            showToast(getString(R.string.network_invalid));
            return;
        }

        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        version = getIntent().getStringExtra(EXTRA_VERSION);

        // A non-empty version overrides the "url" extra. start only sets version, so pages opened
        // through start always load ScreenUtils.getPolicyUrl(version).
        if (!TextUtils.isEmpty(version)) {
            url = ScreenUtils.getPolicyUrl(version);
        }
        if (!CommonUtils.isEmpty(url)) {
            // A title extra stored in pageTitle stops chromeClient from replacing the title with
            // the document's own title.
            pageTitle = intent.getStringExtra("title");
            tvMiddleTitle.setText(pageTitle);
            CommonUtils.prepareWebUrl(this, url);
            webView.loadUrl(url);

            emptyText.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        Intent intent = getIntent();
        boolean hideTitle = intent.getBooleanExtra("hideTitle", false);
        if (hideTitle) {
            mLayout.setVisibility(View.GONE);
        }

        loadingLayout = (LinearLayout) findViewById(R.id.loading_data_text);
        // The wheel is looked up inside loadingLayout, so that layout must contain
        // R.id.progress_wheel.
        progressWheel = (ProgressWheel) loadingLayout.findViewById(R.id.progress_wheel);
        emptyText = (TextView) findViewById(R.id.empty);
        webView = (WebView) findViewById(R.id.webView);
        webView.setVerticalScrollBarEnabled(false);
        webView.setWebViewClient(new PolicyWebClient());
        webView.setWebChromeClient(chromeClient);
        webView.setScrollBarStyle(0);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 缩放相关设置
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        // Page scripts reach WebViewJavaScriptInterface through the global name "android"; this
        // relies on JavaScript being enabled above.
        webView.addJavascriptInterface(new WebViewJavaScriptInterface(this), "android");

        CommonUtils.configureWebView(webView);

        /**
         * 用于判断是否需要强制同意协议
         */
        needAgree = getIntent().getBooleanExtra(EXTRA_NEED_TO_AGREE, false);
        // In agree mode the back text is hidden and the accept and reject buttons are shown;
        // otherwise the reverse.
        tvBackText.setVisibility(needAgree ? View.GONE : View.VISIBLE);
        findViewById(R.id.bottom_button_layout).setVisibility(needAgree ? View.VISIBLE : View.GONE);
        findViewById(R.id.positive_btn).setOnClickListener(this);
        findViewById(R.id.negative_btn).setOnClickListener(this);

        if (needAgree) {
            tvBackText.setVisibility(View.GONE);
        }
    }

    /**
     * The page's own title is used only when no title extra was given and the received title is
     * non-empty.
     */
    WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (TextUtils.isEmpty(pageTitle)) {
                if (!TextUtils.isEmpty(title)) {
                    tvMiddleTitle.setText(title);
                }
            }
        }
    };

    public class PolicyWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the URL keeps every link inside this WebView. Resetting
            // the counter gives the new page a fresh set of 502 retries.
            redirectCount = 0;
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // After an error only the spinner is stopped, so the empty text stays visible.
            // Otherwise setPageLoading(false) reveals the page.
            if (loadError) {
                toggleProgress(false);
            } else {
                setPageLoading(false);
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Marks the load as failed so the onPageFinished that follows leaves the page hidden
            // behind the empty text.
            loadError = true;
            toggleProgress(false);
            webView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each new page start clears the error flag and hides the WebView while the delayed
            // spinner is scheduled.
            loadError = false;
            setPageLoading(true);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            // Runs only on API 21+, where isForMainFrame exists, and only for main-frame 502
            // responses. For example, five failed reloads raise redirectCount from 0 to 5, and a
            // sixth 502 is then left alone. Errors on subresources are ignored.
            if (redirectCount < 5 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (errorResponse.getStatusCode() == 502 && request.isForMainFrame()) {
                    ++redirectCount;
                    view.reload();
                }
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load instead of proceeding.
            handler.cancel();
        }
    }

    /**
     * 设置加载过程
     *
     * @param isLoading
     */
    private void setPageLoading(boolean isLoading) {
        // true hides the WebView and schedules the spinner; false stops the spinner, shows the
        // WebView and hides the empty text.
        if (isLoading) {
            toggleProgress(true);
            webView.setVisibility(View.GONE);
        } else {
            toggleProgress(false);
            webView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        }
    }

    private void toggleProgress(boolean show) {
        if (show) {
            loading = true;
            // A load that finishes within 200 ms sets loading to false first, so the spinner never
            // appears.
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
        // The back key first walks WebView history. With no history left and needAgree set, the
        // key is consumed so the screen cannot be dismissed.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK && needAgree) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else if (needAgree) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The back text in the title bar steps back through page history before falling back to
        // BaseActivity's click handling.
        if (v.getId() == R.id.back_text) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onClick(v);
            }
            return;
        }

        if (v.getId() == R.id.negative_btn) {
            // Rejecting in the register flow only closes this screen, with no result set.
            // Otherwise every activity in ActivityStack is finished and the app quits.
            if (getIntent().getBooleanExtra(EXTRA_IS_REGISTER, false)) {
                finish();
            } else {
                ActivityStack.getInstance().finishAll();

                CommonUtils.quitApp(this, true);
            }
            return;
        }

        if (v.getId() == R.id.positive_btn) {
            // Accepting in the register flow returns RESULT_OK without a network call. Otherwise
            // the acceptance is sent to the server first.
            if (getIntent().getBooleanExtra(EXTRA_IS_REGISTER, false)) {
                setResult(RESULT_OK);
                finish();
            } else {
                submitAgreement();
            }
        }
    }

    /**
     * 提交同意
     */
    private void submitAgreement() {
        RequestManager requestManager = RequestManager.getInstance(this);
        // Registering this activity on the shared RequestManager is what routes the reply to
        // afterCrazyWork. Request code 0x166 below is the value that method matches.
        requestManager.addCallback(this);

        RequestTask task = new RequestBuilder.Builder(this)
                .setUrl(ApiConfig.URL_POLICY_AGREE)
                .setMethod(RequestTask.HttpMethod.FORM.ordinal())
                .setLoadingText(getString(R.string.wait_upload_handling))
                .setRequestCode(0x166)
                .setCallback(requestManager)
                .setPriority(RequestTask.Priority.HIGH)
                .setDialogMode(RequestTask.DialogMode.DIALOG)
                .build();

        RequestManager.getInstance(this).submit(task);
    }

    @Override
    public void afterCrazyWork(String response, int errorCode, String errorMsg, int requestType,
                               boolean success) {
        super.afterCrazyWork(response, errorCode, errorMsg, requestType, success);

        // Replies that arrive while the activity is finishing are dropped.
        if (isFinishing()) {
            return;
        }
        if (requestType == 0x166) {
            // An empty response shows the failure toast even when success is true. A non-empty,
            // unsuccessful reply gets no handling here beyond the superclass.
            if (CommonUtils.isEmpty(response)) {
                showToast(R.string.commit_upload_fail);
                return;
            }
            if (success) {
                try {
                    showToast(R.string.commit_success);
                    setResult(RESULT_OK);
                    finish();
                } catch (Exception e) {
                    showToast(R.string.commit_upload_fail);
                }
            }
        }
    }

    /**
     * context is cast to Activity, so it must be one, and the result comes back to its
     * onActivityResult with requestCode. No title extra is set, so the page's own title is shown.
     */
    public static void start(Context context, String version, boolean isNeedToAgree, boolean isRegister, int requestCode) {
        Intent intent = new Intent(context, PolicyWebViewActivity.class);
        intent.putExtra(EXTRA_VERSION, version);
        intent.putExtra(EXTRA_IS_REGISTER, isRegister);
        intent.putExtra(EXTRA_NEED_TO_AGREE, isNeedToAgree);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }
}
