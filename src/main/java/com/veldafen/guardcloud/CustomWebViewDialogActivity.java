/*
 * Shows the web page named by the "url" extra inside a dialog-style activity, and returns
 * RESULT_OK when the user confirms. DialogWebViewClient drives the page state. Each page start
 * hides the web view and schedules a spinner, each clean finish shows the page and the confirm
 * button, and a load error swaps in the empty text. The loading and pageError flags carry state
 * between these callbacks and the delayed spinner task. Back presses step through the web history
 * before the activity is left.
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

public class CustomWebViewDialogActivity extends BaseActivity {
	/**
	 * 调试使用标记
	 */
	private static final String TAG = "CustomWebViewDialogActivity";

	private WebView webView;
	private TextView confirmButton;
	/**
	 * True from a page start until the page finishes or fails; the delayed spinner task reads it.
	 */
	private boolean loading = false;
	/**
	 * Set by a load error and cleared at the next page start, so a failed page keeps its error
	 * view when onPageFinished follows.
	 */
	private boolean pageError = false;
	private LinearLayout loadingLayout;
	private TextView emptyText;
	private ProgressWheel progressWheel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_webview_dialog);
		
		initView();

		// Without a network, the empty text is shown and the activity is asked to finish.
		if (!CommonUtils.isNetworkAvailable(this)) {
			emptyText.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			showToast(getString(R.string.network_invalid));
			finish();
		}
		String url = getIntent().getStringExtra("url");
		// A missing or empty URL also finishes the activity.
		if(!CommonUtils.isEmpty(url)) {
			webView.loadUrl(url);
			emptyText.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
		} else {
			finish();
		}
	}
	
	@Override
	protected void initView() {
		loadingLayout = (LinearLayout) findViewById(R.id.loading_data_text);
		progressWheel = (ProgressWheel) loadingLayout.findViewById(R.id.progress_wheel);
		emptyText = (TextView) findViewById(R.id.empty);
		webView = (WebView) findViewById(R.id.webView);
		webView.setVerticalScrollBarEnabled(false);
		webView.setWebViewClient(new DialogWebViewClient());
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		
		// 5.0以上系统，混合内容只加载图片等被动内容，不加载脚本
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// On API 21 and later, mixed content in secure pages uses compatibility mode.
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		confirmButton = (TextView) findViewById(R.id.confirm_btn);
		confirmButton.setOnClickListener(this);
		// A touch outside the dialog window closes the activity.
		setFinishOnTouchOutside(true);
	}
	
	// 设置当前页面状态，是否处于加载中
	private void setPageLoading(boolean show) {
		if (show) {
			toggleLoadingIndicator(true);
			webView.setVisibility(View.GONE);
			return;
		}

		// The confirm button is shown once a page has loaded.
		confirmButton.setVisibility(View.VISIBLE);
		toggleLoadingIndicator(false);
		webView.setVisibility(View.VISIBLE);
	}
	
	private void toggleLoadingIndicator(boolean show) {
		if (show) {
			loading = true;
			// The spinner appears only if loading is still true 200 ms later; a page that finishes
			// after 150 ms never shows it.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (loading) {
						loadingLayout.setVisibility(View.VISIBLE);
						progressWheel.startSpinning();
					}
				}
			}, 200);
			return;
		}
		loading = false;
		loadingLayout.setVisibility(View.GONE);
		progressWheel.stopSpinning();
	}
	
	private class DialogWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link loads inside this same WebView, and returning true stops the system from
            // handling it elsewhere.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // After an error, the empty text stays and the page is not revealed.
            if (!pageError) {
                emptyText.setVisibility(View.GONE);
                setPageLoading(false);
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each new page clears the error from the previous one.
            pageError = false;
            setPageLoading(true);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
            pageError = true;
            toggleLoadingIndicator(false);
            webView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
        
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                SslError error) {
            // 证书无效时不继续加载
            handler.cancel();
        }
    }
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns to the previous web page first, and leaves the activity only when there is
        // no history.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
    
	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if (id == R.id.back_text) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				super.onClick(v);
			}
		} else if (id == R.id.confirm_btn) {
			// Confirming reports RESULT_OK to the caller and closes the dialog.
			setResult(RESULT_OK);
			finish();
		}
	}
	
	/**
	 * 打开网页弹出框
	 * 
	 * @param context
	 * @param requestCode
	 * @param url
	 */
	public static void launchForResult(Context context, int requestCode, String url) {
		// The context must be an Activity, since it is cast in order to start for a result.
		Intent intent = new Intent(context, CustomWebViewDialogActivity.class);
		intent.putExtra("url", url);
		((Activity) context).startActivityForResult(intent, requestCode);
	}
}
