/*
 * Shows a web page in a WebView and attaches a session cookie and a User-Agent header to each
 * explicit load. The alternate URL is used when NetworkUtils reports an alternate network. A
 * progress wheel shows during loading, and an empty view shows when the network is down, the URL
 * is empty or a load fails; tapping the empty view retries. The loadFailed flag is set by the
 * WebViewClient callbacks and read when a page finishes, so a failed page stays hidden. Back
 * navigation walks the page history first, and all cookies are removed when the activity is
 * destroyed.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.veldafen.api.ApiConfig;
import com.veldafen.logic.LocationHelper;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.ProgressWheel;
import com.veldafen.utils.NetworkUtils;
import com.veldafen.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

/****************************************
 * 功能描述：积分慧奖励
 *****************************************/
public class ScoreBonusActivity extends BaseActivity{
	private WebView webView;
	/**
	 * Default target; onCreate may replace it before the first load, and the retry listener
	 * reloads whichever URL was chosen.
	 */
	private String url = ApiConfig.SCORE_BONUS_URL;
	LinearLayout progressLayout;
	ProgressWheel progressWheel;
	private final Handler progressHandler = new Handler();
	/**
	 * Reset in onPageStarted and set in onReceivedError, so onPageFinished can tell whether the
	 * load that just ended failed.
	 */
	private boolean loadFailed;
	
	/**
	 * The page's own title replaces the toolbar title set in initView; an empty title leaves the
	 * current text.
	 */
	WebChromeClient chromeClient = new WebChromeClient(){

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			if(!CommonUtils.isEmpty(title)){
				tvMiddleTitle.setText(title);
			}
		}
		
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.score_bonus);
		initView();
		if (NetworkUtils.isAlternateNetwork(ScoreBonusActivity.this)) {
			url = ApiConfig.SCORE_BONUS_ALTERNATE_URL;
		}
		// With an empty URL no request is made: the empty view replaces both the WebView and the
		// progress layout.
		if(!CommonUtils.isEmpty(url)){
			if(CommonUtils.isNetworkAvailable(this)){
				// The cookie store is synced for the server host before loading, and the sid is
				// also sent directly as a Cookie header.
				CommonUtils.syncCookies(this, "http://" + ApiConfig.SERVER_HOST);
				Map<String, String> extraHeaders = new HashMap<String, String>();
				extraHeaders.put("Cookie", "sid=" + LocationHelper.getInstance(this).getSessionId());
				extraHeaders.put("User-Agent", "android/" + CommonUtils.getAppVersion(this));
				webView.loadUrl(url, extraHeaders);
			}else{
				// setLoadingState(false) also makes the WebView visible, so the empty view shows
				// alongside the blank WebView.
				emptyView.setVisibility(View.VISIBLE);
				setLoadingState(false);
				showToast(getString(R.string.network_invalid));
			}
		}else{
			emptyView.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			progressLayout.setVisibility(View.GONE);
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// clearCookies empties the whole shared CookieManager, not only the cookies for this
		// page's host.
		clearCookies();
	}
	EmptyListView emptyView;
	EmptyListView.EmptyClickListener emptyListener = new EmptyListView.EmptyClickListener() {
		@Override
		public void onEmptyListviewClick() {
			// A retry syncs the cookies and sends the sid and User-Agent headers as onCreate does.
			CommonUtils.syncCookies(ScoreBonusActivity.this, "http://" + ApiConfig.SERVER_HOST);
			Map<String, String> extraHeaders = new HashMap<String, String>();
			extraHeaders.put("Cookie", "sid=" + LocationHelper.getInstance(ScoreBonusActivity.this).getSessionId());
			extraHeaders.put("User-Agent", "android/" + CommonUtils.getAppVersion(ScoreBonusActivity.this));
			webView.loadUrl(url, extraHeaders);
		}
	};
	@Override
	protected void initView() {
		super.initView();
		tvMiddleTitle.setText(R.string.score_bonus);
		webView = (WebView) findViewById(R.id.webView);
		webView.setVerticalScrollBarEnabled(false);
		webView.setWebViewClient(new PageWebViewClient());
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSavePassword(false);
		webView.setWebChromeClient(chromeClient);
		emptyView = (EmptyListView) findViewById(R.id.empty);
		emptyView.setListener(emptyListener);
		progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
		progressWheel = (ProgressWheel) progressLayout.findViewById(R.id.progress_wheel);
	}

	public class PageWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Links open inside this WebView by returning true, but they load without the extra
			// sid and User-Agent headers.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// After an error the WebView is already GONE and only the wheel is stopped, so the
			// empty view stays in front; on success setLoadingState(false) shows the page.
			if (loadFailed) {
				showProgress(false);
			} else {
				setLoadingState(false);
			}
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			loadFailed = true;
			showProgress(false);
			webView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			loadFailed = false;
			setLoadingState(true);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Every certificate error cancels that load instead of proceeding.
			handler.cancel();
		}
	}

	private void clearCookies() {
		CookieSyncManager cookieSyncManager;
		// The sync manager must exist before sync() can push the removal to storage.
		cookieSyncManager = CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		cookieSyncManager.sync();
	}

	private void showProgress(final boolean show) {
		if (show) {
			// The wheel appears only after 200 ms, so quick loads do not flash it. A hide that
			// comes sooner cancels the posted show.
			progressHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					progressLayout.setVisibility(View.VISIBLE);
					progressWheel.startSpinning();
				}
			}, 200);

		} else {
			// Passing null drops every pending post on this handler, including a delayed show not
			// yet run.
			progressHandler.removeCallbacksAndMessages(null);
			progressLayout.setVisibility(View.GONE);
			progressWheel.stopSpinning();
		}

	}

	/**
	 * While loading, the WebView is hidden even before the delayed wheel appears.
	 */
	private void setLoadingState(boolean loading) {
		if (loading) {
			showProgress(true);
			webView.setVisibility(View.GONE);
		} else {
			showProgress(false);
			webView.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onClick(View view) {
		// Only the back_text view is handled here; clicks on other views do nothing and super is
		// not called for them.
		if(view.getId() == R.id.back_text){
			if(webView.canGoBack()){
				webView.goBack();
			}else{
				super.onClick(view);
			}
		}
	}
	@Override
	public void onBackPressed() {
		if(webView.canGoBack()){
			webView.goBack();
		}else{
			super.onBackPressed();
		}
	}
	public static void start(Context ctx){
		ctx.startActivity(new Intent(ctx, ScoreBonusActivity.class));
	}
}
