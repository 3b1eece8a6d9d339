/*
 * Shows a web page in a WebView: the URL and title from the intent extras, or else the home URL
 * that ApiConfig builds from the stored token, with an empty view instead when there is no
 * network. HelpWebViewClient drives the loading spinner and the empty view through setLoading and
 * setProgressVisible, which share the isLoading and hasError flags. It also keeps ordinary links
 * inside the view and sends tel: links to requestCallCallback for dialing. The chrome client
 * stores the page's file-chooser callback and opens a chooser. onActivityResult later hands the
 * picked URIs back to that callback. onDestroy tears the WebView down.
 */
package com.veldafen.guardcloud;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldafen.api.ApiConfig;
import com.veldafen.ui.ProgressWheel;
import com.veldafen.utils.CameraUtils;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.FileUtils;
import com.veldafen.utils.NetworkUtils;

import java.io.File;

public class HelpActivity extends BaseActivity {

	private WebView webView;
	private TextView emptyView;
	ProgressWheel progressWheel;
	private LinearLayout loadingLayout;
	/**
	 * Keeps the last tel: link, so that requestCallCallback can still dial it when it runs after
	 * the link was tapped.
	 */
	private String telUrl;
	/**
	 * Read by the delayed runnable in setProgressVisible, so hiding the progress before 200 ms
	 * stops the spinner from appearing.
	 */
	private boolean isLoading = false;
	/**
	 * Set by onReceivedError and read once by setLoading(false), which then clears it so the next
	 * page starts without an error.
	 */
	private boolean hasError = false;

	public static void start(Context context) {
		context.startActivity(new Intent(context, HelpActivity.class));
	}

	public static void startWithUrl(Context context, String url, String title) {
		Intent intent = new Intent(context, HelpActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		initView();
		// When offline, only the empty view and a toast are shown, and onCreate returns without
		// loading anything.
		if (!CommonUtils.isNetworkConnected(this)) {
			emptyView.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			showToast(getString(R.string.network_invalid));
			return;
		}
		String url = getIntent().getStringExtra("url");
		if (!CommonUtils.isEmpty(url)) {
			String title = getIntent().getStringExtra("title");
			// A missing or empty title extra falls back to the help-center string that initView
			// already set.
			tvMiddleTitle.setText(CommonUtils.isEmpty(title) ? getString(R.string.help_center) : title);
			webView.loadUrl(url);
			emptyView.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
		} else {
			// With no url extra, the page comes from ApiConfig's home URL, built with the token
			// that NetworkUtils returns.
			String loadUrl = ApiConfig.getInstance(this).getHomeUrl(NetworkUtils.getToken(this));
			webView.loadUrl(loadUrl);
			emptyView.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void initView() {
		super.initView();
		tvMiddleTitle.setText(getString(R.string.help_center));
		loadingLayout = (LinearLayout) findViewById(R.id.loading_data_text);
		progressWheel = (ProgressWheel) loadingLayout.findViewById(R.id.progress_wheel);
		emptyView = (TextView) findViewById(R.id.empty);
		webView = (WebView) findViewById(R.id.webView);
		webView.setVerticalScrollBarEnabled(false);
		webView.setWebViewClient(new HelpWebViewClient());
		// 设置滚动条的样式
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebChromeClient(chromeClient);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSavePassword(false);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);// 设置显示缩放按钮
		settings.setPluginState(WebSettings.PluginState.ON);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// On API 21 and above, a secure page may not load plain-HTTP subresources.
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		// 隐藏原生的缩放控件
		webView.getSettings().setDisplayZoomControls(false);
	}

	/**
	 * On finish, hasError picks which view is visible: after an error, the WebView stays GONE and
	 * the empty view shows. Both branches then reset hasError.
	 */
	private void setLoading(boolean isLoading) {
		if (isLoading) {
			setProgressVisible(true);
			webView.setVisibility(View.GONE);
		} else {
			setProgressVisible(false);
			webView.setVisibility(hasError ? View.GONE : View.VISIBLE);
			emptyView.setVisibility(hasError ? View.VISIBLE : View.GONE);
		}
		hasError = false;
	}

	/**
	 * Showing is delayed 200 ms and rechecks isLoading first, so a page that finishes sooner never
	 * shows the spinner. Hiding sets isLoading false and takes effect at once.
	 */
	private void setProgressVisible(boolean visible) {
		if (visible) {
			isLoading = true;
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (isLoading) {
						loadingLayout.setVisibility(View.VISIBLE);
						progressWheel.startSpinning();
					}
				}
			}, 200);
		} else {
			isLoading = false;
			loadingLayout.setVisibility(View.GONE);
			progressWheel.stopSpinning();
		}
	}

	public class HelpWebViewClient extends WebViewClient {

		// 重写shouldOverrideUrlLoading方法,当点击链接时又重新在原来的webView中打开新的网页
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Only URLs with the tel: scheme take the call branch.
			if (!url.startsWith("tel:")) {
				// Every non-tel URL is loaded into this same WebView, and returning true below
				// stops WebView from handling the navigation itself.
				view.loadUrl(url);
			} else {
				telUrl = url;
				// The call is only started from here when isNeedCheckAgain is set and
				// requestCall() returns true; otherwise this method dials nothing.
				if (isNeedCheckAgain && requestCall()) {
					requestCallCallback(true);
				}
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			setLoading(false);
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			// Marking the error before onPageFinished runs lets setLoading(false) keep the empty
			// view visible instead of the blank page.
			hasError = true;
			setProgressVisible(false);
			webView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			super.onReceivedError(view, request, error);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			setLoading(true);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Any SSL error cancels the load, so pages with certificate problems are not shown.
			handler.cancel();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key first walks the WebView history, and only leaves the activity when there is
		// no page to go back to.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// The title-bar back button follows the same rule, and other view ids are not handled
		// here.
		if (v.getId() == R.id.back_text) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				super.onClick(v);
			}
		}
	}

	WebChromeClient chromeClient = new WebChromeClient() {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
			// Returning true commits the activity to answering this callback, which
			// handleFileChooserResult always does, with null on cancel.
			uploadMessageAboveL = filePathCallback;
			HelpActivity.this.openFileChooser();
			return true;
		}

		public void openFileChooser(ValueCallback<Uri> valueCallback) {
			// The single-Uri callbacks go into uploadMessage, which onActivityResult serves only
			// when no array callback is pending.
			uploadMessage = valueCallback;
			HelpActivity.this.openFileChooser();
		}

		public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
			uploadMessage = valueCallback;
			HelpActivity.this.openFileChooser();
		}

		public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
			uploadMessage = valueCallback;
			HelpActivity.this.openFileChooser();
		}
	};

	private ValueCallback<Uri> uploadMessage;
	private ValueCallback<Uri[]> uploadMessageAboveL;
	private final static int FILE_CHOOSER_REQUEST = 1;

	private void openFileChooser() {
		CameraUtils.openChooser(this, FILE_CHOOSER_REQUEST);
	}

	/**
	 * Fallback result when the chooser comes back without usable intent data; it may be null.
	 */
	private Uri cameraUri;

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
		// Only results for this request code that have a pending array callback are handled here.
		if (requestCode != FILE_CHOOSER_REQUEST || uploadMessageAboveL == null) {
			return;
		}

		Uri[] results = null;
		if (resultCode == RESULT_OK) {
			if (intent == null) {
				// An OK result with no intent yields cameraUri, if set.
				results = cameraUri == null ? null : new Uri[] { cameraUri };
			} else {
				String dataString = intent.getDataString();
				ClipData clipData = intent.getClipData();
				// A multi-select fills the array from the clip items.
				if (clipData != null) {
					results = new Uri[clipData.getItemCount()];
					for (int i = 0; i < clipData.getItemCount(); i++) {
						ClipData.Item item = clipData.getItemAt(i);
						results[i] = item.getUri();
					}
				}
				// A non-null data string replaces any clip-data array: an intent with three clip
				// items and a data string yields a single URI.
				if (dataString != null) {
					results = new Uri[] { Uri.parse(dataString) };
				}
			}
		}
		// The callback is answered in both branches and then cleared, so one chooser result is
		// never delivered twice.
		if (results != null) {
			uploadMessageAboveL.onReceiveValue(results);
			uploadMessageAboveL = null;
		} else {
			uploadMessageAboveL.onReceiveValue(null);
			uploadMessageAboveL = null;
		}
		return;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == FILE_CHOOSER_REQUEST) {
			// With no callback waiting, the result is ignored.
			if (uploadMessage == null && uploadMessageAboveL == null) {
				return;
			}
			// A URI is taken only from an OK result that carries an intent.
			Uri result = intent != null && resultCode == RESULT_OK ? intent.getData() : null;
			// A pending array callback is served first, and the single-Uri path runs only without
			// one.
			if (uploadMessageAboveL != null) {
				handleFileChooserResult(requestCode, resultCode, intent);
			} else if (uploadMessage != null) {
				if (result != null) {
					// The content URI is turned into a file path by FileUtils and handed back as a
					// file URI.
					String path = FileUtils.getPath(this, result);
					Uri uri = Uri.fromFile(new File(path));
					uploadMessage.onReceiveValue(uri);
				} else {
					// A cancelled or empty result passes cameraUri, which may be null.
					uploadMessage.onReceiveValue(cameraUri);
				}
				uploadMessage = null;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is stopped and cleared, then removed from its parent before destroy() is
		// called, and the field is nulled afterwards.
		if (null != webView) {
			webView.stopLoading();
			webView.onPause();
			webView.clearCache(true);
			webView.clearHistory();
			webView.removeAllViews();
			webView.destroyDrawingCache();
			ViewGroup parent = (ViewGroup) webView.getParent();
			if (parent != null) {
				parent.removeView(webView);
			}
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
	}

	@Override
	protected void requestCallCallback(boolean result) {
		super.requestCallCallback(result);
		if (result) {
			// Dials the number from the last tel: link with ACTION_CALL, which places the call
			// instead of opening the dialer.
			Uri telUri = Uri.parse(telUrl);
			Intent intent = new Intent(Intent.ACTION_CALL, telUri);
			startActivity(intent);
		} else {
			// A refused call permission shows the permission dialog with the call-permission
			// message.
			showPermissionRefusedDialog(R.string.call_permission_request_message, false);
		}
	}
}
