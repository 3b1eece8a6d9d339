/*
 * Shows a training exam page in a WebView with the session cookie and an app User-Agent, and
 * handles leaving the exam. The start method passes the url, exam id and a completed flag;
 * onCreate loads the page or shows the empty view. TrainExamWebViewClient switches between the
 * progress wheel, the page and the empty view. Back from the first page calls checkExamState; the
 * base class's loadData and refreshView, keyed by type 185, either finish or ask to pause. Pausing
 * sends type 184 with status 0 before finishing.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.veldafen.api.ApiConfig;
import com.veldafen.widget.dialog.ConfirmDialog;
import com.veldafen.widget.dialog.DialogButtonListener;
import com.veldafen.guardcloud.jm.specialindustry.WebViewJavaScriptInterface;
import com.veldafen.logic.LocationHelper;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.ProgressWheel;
import com.veldafen.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 培训考试WebActivity
 */
public class TrainExamActivity extends BaseScrollActivity {

    /**
     * Created in initView, so initView must run before any load or view switch.
     */
    private WebView webView;
    private final String tag = "TrainExamActivity";
    /**
     * Kept so that a tap on the empty view can reload the same address.
     */
    String url;
    /**
     * Falls back to 0 when the "id" extra is missing, and is then sent as is in the 184 and 185
     * requests and the share call.
     */
    int examId;
    LinearLayout progressLayout;
    ProgressWheel progressWheel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_exam);
        // Runs before the extras are read because it sets up the views that every branch below
        // touches.
        initView();
        url = getIntent().getStringExtra("url");
        examId = getIntent().getIntExtra("id", 0);
        if (!CommonUtils.isEmpty(url)) {
            boolean hasNet = CommonUtils.isNetworkAvailable(this);
            if (hasNet) {
                // The cookie store is refreshed for the server host before the load, and the sid
                // is also sent directly as a header.
                CommonUtils.syncCookie(this, "http://" + ApiConfig.SERVER_HOST);  //刷新cookie
                // 配置Cookie
                Map<String, String> additionalHttpHeaders = new HashMap<String, String>();
                String cookie = "sid=" + LocationHelper.getInstance(this).getSessionId();
                additionalHttpHeaders.put("Cookie", cookie);
                additionalHttpHeaders.put("User-Agent", "android/" + CommonUtils.getAppVersion(this));
                // The headers apply to this first request; later links followed in
                // shouldOverrideUrlLoading load without them.
                webView.loadUrl(url, additionalHttpHeaders);
            } else {
                // With no network the page is never requested, so the empty view is what the user
                // taps to retry through emptyListener.
                emptyView.setVisibility(View.VISIBLE);
                showLoading(false);
                showToast(getString(R.string.network_invalid));
            }
        } else {
            // An empty or missing url cannot be retried, yet the empty view stays tappable and
            // would call loadUrl with the same value.
            emptyView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every cookie in the WebView store, not only those of this page, once the screen
        // is destroyed.
        createCursorBitmap();
    }

    private void createCursorBitmap() {
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        // removeAllCookie followed by sync pushes the cleared state to storage through the
        // CookieSyncManager.
        cookieManager.removeAllCookie();
        cookieSyncManager.sync();
    }

    /**
     * @param context
     * @param url
     * @功能 显示界面
     */
    public static void start(Context context, String url, int examId, boolean isCompleted) {
        Intent intent = new Intent(context, TrainExamActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("id", examId);
        // Read in initView to decide whether the share menu appears.
        intent.putExtra("isCompleted", isCompleted);
        context.startActivity(intent);
    }


    /**
     * @param status
     * @功能 设置右侧菜单图标显示 分享
     */
    private void setRightMenuVisible(boolean status) {
        rightMenuLayout.setVisibility(status ? View.VISIBLE : View.GONE);
        if (status) {
            rightMenu.setBackgroundResource(R.drawable.share);
        }
    }


    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(getString(R.string.train_eaxm_string));
        // The share menu appears only for an exam opened with isCompleted true.
        if (getIntent().getBooleanExtra("isCompleted", false)) {
            setRightMenuVisible(true);
        }
        webView = (WebView) findViewById(R.id.webView);
        // 隐藏右侧滚动条
        webView.setVerticalScrollBarEnabled(false);
        webView.setWebViewClient(new TrainExamWebViewClient());
        webView.setScrollBarStyle(0);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSavePassword(false);
        // 添加android与js交互接口
        webView.addJavascriptInterface(new WebViewJavaScriptInterface(this), "android");
        emptyView = (EmptyListView) findViewById(R.id.empty);
        emptyView.setListener(emptyListener);
        progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
        progressWheel = (ProgressWheel) progressLayout
                .findViewById(R.id.progress_wheel);
    }

    EmptyListView emptyView;

    /**
     * @param status 显示加载圈框
     * @功能
     */
    private void setProgressVisible(boolean status) {
        if (status) {
            progressLayout.setVisibility(View.VISIBLE);
            progressWheel.startSpinning();
        } else {
            progressLayout.setVisibility(View.GONE);
            progressWheel.stopSpinning();
        }
    }

    private void showLoading(boolean isShow) {
        if (isShow) {
            setProgressVisible(true);
            webView.setVisibility(View.GONE);
        } else {
            setProgressVisible(false);
            // Repeats what setProgressVisible(false) already did, then shows the page.
            progressLayout.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Retries the load with the same cookie refresh and headers as onCreate, and checks neither
     * network nor an empty url.
     */
    EmptyListView.EmptyClickListener emptyListener = new EmptyListView.EmptyClickListener() {

        @Override
        public void onEmptyListviewClick() {
            CommonUtils.syncCookie(TrainExamActivity.this, "http://" + ApiConfig.SERVER_HOST);
            Map<String, String> additionalHttpHeaders = new HashMap<String, String>();
            additionalHttpHeaders.put("Cookie", "sid=" + LocationHelper.getInstance(TrainExamActivity.this).getSessionId());
            additionalHttpHeaders.put("User-Agent", "android/" + CommonUtils.getAppVersion(TrainExamActivity.this));
            webView.loadUrl(url, additionalHttpHeaders);
        }
    };

    public class TrainExamWebViewClient extends WebViewClient {

        /**
         * Reset in onPageStarted and set in onReceivedError, so a failure between them keeps
         * onPageFinished from hiding the empty view.
         */
        private boolean loadFailed;

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Cancelling stops any page that has a certificate error, and onReceivedError handles
            // that failure.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every followed link loads in this same WebView, so back navigation can walk through
            // it.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // For a failed load the call order is started, then error, then finished; this check
            // keeps the error view visible.
            if (!loadFailed) {
                showLoading(false);
                emptyView.setVisibility(View.GONE);
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            loadFailed = true;
            setProgressVisible(false);
            webView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            loadFailed = false;
            showLoading(true);
            super.onPageStarted(view, url, favicon);
        }

    }


    /**
     * Sends type 184 with status 0 for the current exam id and does not wait for the reply before
     * the caller finishes.
     */
    private void syncPauseStatus() {
        CommonUtils.log(tag, "sync pause status to web");
        Map<String, Object> req = new HashMap<>();
        req.put("type", 184);
        req.put("examid", examId);
        req.put("status", 0);
        startLoad(req, false);
    }

    /**
     * Asks through type 185 whether the exam is still ongoing, and refreshView(185) decides
     * whether to leave.
     */
    private void checkExamState() {
        Map<String, Object> req = new HashMap<>();
        req.put("type", 185);
        req.put("examid", examId);
        startLoad(req, false);
    }

    /**
     * Holds the last reply from loadData for refreshView, which clears it and sets it to null
     * after each use.
     */
    Map<String, Object> examResult;

    @Override
    protected void loadData(Map<String, Object> param) {
        super.loadData(param);
        // The type and examid keys must hold Integer values, since they are unboxed with casts.
        int type = (Integer) param.get("type");
        if (type == 184) {
            int examId = (Integer) param.get("examid");
            int status = (Integer) param.get("status");
            examResult = ApiConfig.getInstance(this).updateExamStatus(examId, status);
        } else if (type == 185) {
            int examId = (Integer) param.get("examid");
            examResult = ApiConfig.getInstance(this).checkExamOngoing(examId);
        }
    }

    /**
     * The reply is expected to carry a Boolean "state" and, for type 185, an Integer "result".
     */
    @Override
    protected void refreshView(int type) {
        super.refreshView(type);
        // For 184 a toast appears only when state is true, and the reply is then discarded.
        if (type == 184) {
            if (examResult != null) {
                boolean state = (Boolean) examResult.get("state");
                if (state) {
                    showToast(R.string.exam_has_stop);
                }
            }
            if (examResult != null) {
                examResult.clear();
                examResult = null;
            }
        } else if (type == 185) {
            if (examResult != null) {
                boolean state = (Boolean) examResult.get("state");
                if (state) {
                    int result = (Integer) examResult.get("result");
                    if (result == 1) {
                        showExitDialog();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            } else {
                finish();
            }
            if (examResult != null) {
                examResult.clear();
                examResult = null;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: it moves back through WebView history, or from the first page
        // asks the server first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                checkExamState();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // The title back button does the same as the hardware back key.
        if (v.getId() == R.id.back_text) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                checkExamState();
            }
        } else if (v.getId() == R.id.right_menu_layout) {
            // Shares the exam id using the TYPE_TRAIN_ALT share type.
            ShareActivity.startShare(this, ShareActivity.TYPE_TRAIN_ALT, examId);
        }
    }


    private void showExitDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setStyle(2);
        dialog.setMessage((CharSequence) getString(R.string.exam_exit_ongoing_toast));
        dialog.setPositiveListener(new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                // Confirming sends the pause status and closes at once; cancelling leaves the user
                // in the exam.
                syncPauseStatus();
                finish();
            }
        });
        dialog.setNegativeListener(new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
