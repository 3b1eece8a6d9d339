/*
 * Shows a top news item that start() passes in as JSON. Items whose content type is "1" load their
 * web URL at once. All others first fetch details from the server; the response then either
 * renders the summary HTML in the WebView (type "0") or loads the web URL and hides the header and
 * description views. Links open inside the WebView, so the back key can step through its history,
 * and all cookies are removed when the activity is destroyed. The share menu sends the item id and
 * title to ShareActivity.
 */
package com.veldafen.guardcloud;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldafen.api.ApiConfig;
import com.veldafen.bean.RentalFiles;
import com.veldafen.bean.TopNewsBean;
import com.veldafen.bean.TopNewsDetailBean;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.net.http.request.RequestBuilder;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 头条新闻详情页
 */

@SuppressLint("JavascriptInterface")
public class TopNewsDetailActivity extends BaseActivity{

	private TopNewsBean newsBean;
	private TextView titleView;
	private TextView typeView;
	private LinearLayout rewardLayout;
	private TextView rewardView;
	private TextView timeView;
	private WebView webView;

	/**
	 * Taken from the bean that came in the intent. Sharing always uses this id, even after the
	 * server's detail replaces newsBean.
	 */
	private int newsId;
	private boolean isExternalUrl = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_detail);
		Intent intent = getIntent();
		String str = intent.getStringExtra("newsBean");
		newsBean = CommonUtils.fromJson(str, TopNewsBean.class);
		newsId = newsBean.getId();
		// String.valueOf makes the comparison with "1" work whatever the type of getContentType
		// is.
		isExternalUrl = String.valueOf(newsBean.getContentType()).equals("1");
		initView();
		if(!isExternalUrl){
			requestNewsDetail();
		}else{
			// Weight 1 with MATCH_PARENT lets the WebView take the remaining space of its
			// LinearLayout parent.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f);//webView 布局方式
			webView.setLayoutParams(params);
			webView.loadUrl(newsBean.getWebUrl());
			showNewsInfo();
			findViewById(R.id.gridview_report_pic_audio).setVisibility(View.GONE);
			findViewById(R.id.tv_descript).setVisibility(View.GONE);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
		webView.onPause();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Also removes the cookies that syncCookies set for the summary page.
		clearCookies();
	}

	/** 清除Cookies **/
	@SuppressWarnings("deprecation")
	private void clearCookies() {
		CookieSyncManager syncManager = CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		// This removes every WebView cookie in the app, not only those for this page. sync then
		// writes the change out.
		cookieManager.removeAllCookie();
		syncManager.sync();
	}

	@Override
	protected void initView() {
		super.initView();
		tvMiddleTitle.setText(R.string.top_news_detail);
		if(this.newsBean != null){
			rightMenuLayout.setVisibility(View.VISIBLE);
		}
		rightMenu.setBackgroundResource(R.drawable.share);
		titleView = (TextView) findViewById(R.id.tv_title);
		typeView = (TextView) findViewById(R.id.tv_type);
		rewardLayout = (LinearLayout)findViewById(R.id.reward_layout);
		rewardView = (TextView) findViewById(R.id.tv_reward);
		webView = (WebView) findViewById(R.id.webview_summary);
		timeView = (TextView) findViewById(R.id.tv_time);
		// Returning true after loadUrl keeps every link inside this WebView, which builds the
		// history that onKeyDown walks back through.
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				CommonUtils.log("BaseActivity", "onPageFinished ...");
				view.getSettings().setJavaScriptEnabled(true);
			}


			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler,
					SslError error) {
				// Cancelling stops loading any page that has a certificate error.
				handler.cancel();
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onShowCustomView(View view, CustomViewCallback callback) {
				super.onShowCustomView(view, callback);
			}
		});
        WebSettings mWebSettings  = webView.getSettings();
        // 设置WebView属性，能够执行Javascript脚本  
        mWebSettings .setSavePassword(false);
        mWebSettings .setJavaScriptEnabled(true);
        mWebSettings .setBuiltInZoomControls(false);//隐藏缩放按钮
        mWebSettings.setSupportZoom(false);//不支持缩放
        // Single-column layout reflows content to fit the screen width, and zooming is turned off
        // just above.
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {  
            WebSettings set = webView.getSettings();  
            // Compatibility mode lets an HTTPS page load some HTTP subresources such as images.
            set.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);  
        }  
    	webView.setVerticalScrollBarEnabled(false);
    	webView.setHorizontalScrollBarEnabled(false);
    	webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setBlockNetworkImage(false);
        // replace returns a new string, and the result is not passed back to the settings.
        mWebSettings.getUserAgentString().replace("Android", "android/" + CommonUtils.packageVerCode(this));
	}
	
	protected void requestNewsDetail() {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("id", newsBean.getId());
		RequestManager manager = RequestManager.getInstance(this);
		manager.setCallback(this);
		// The item id is the only request parameter. Request code 286 is what afterCrazyWork
		// matches to recognise this response.
		String requestUrl = manager.buildUrl(ApiConfig.API_TOP_NEWS_DETAIL, param);
		RequestTask mRequestTask = ((RequestBuilder.Builder) new RequestBuilder.Builder(TopNewsDetailActivity.this)
		.setUrl(requestUrl)
		.setLoadingText(getString(R.string.acquire_ongoing))
		.setShowLoading(true)
		.setDialogMode(RequestTask.DialogMode.DIALOG)
		.setRequestCode(286)
		.setRequestManager(manager)).build();
		RequestManager.getInstance(this).submit(mRequestTask);
	}
	

	@Override
	public void afterCrazyWork(String result, int id_what, String scope,
			int requestCode, boolean isSuccess) {
		super.afterCrazyWork(result, id_what, scope, requestCode, isSuccess);
		
		// Stops a late response from touching the views of an activity that is closing.
		if (isFinishing()) {
			return;
		}
		if (requestCode == 286) {
			if (!isSuccess) {
				String errorMsg = ApiConfig.getInstance(TopNewsDetailActivity.this).parseErrorMessage(result);
				showToast(CommonUtils.isEmpty(errorMsg) ? getString(R.string.top_news_detail_acquire_failed) : errorMsg);
			} else {
				if (CommonUtils.isEmpty(result)) {
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getBoolean("success")) {
						// Returns quietly if data does not parse into a detail bean. In that case
						// the activity shows no content from this response.
						TopNewsDetailBean resultBean = CommonUtils.fromJson(jsonObject.getString("data"), TopNewsDetailBean.class);
						if (resultBean == null) {
							return;
						}
						// Replaces the bean from the intent, so showNewsInfo and the share title
						// use the server's version from here on.
						newsBean = resultBean.getInfo_detail();
						rightMenuLayout.setVisibility(View.VISIBLE);
						if(String.valueOf(newsBean.getContentType()).equals("0")){
							showNewsInfo();
							//富文本处理
							if(!CommonUtils.isEmpty(resultBean.getSummary())){
								String baseUrl = ApiConfig.BASE_URL;
								// Takes the part of BASE_URL before API_PATH. For example, if
								// API_PATH starts at index 12, the first 12 characters are kept;
								// if it is absent, indexOf gives -1 and the full base is used.
								int index=baseUrl.indexOf(ApiConfig.API_PATH);
								String baseUrl2 = "";
								if(index==-1){
									baseUrl2=baseUrl;
								}else{
									baseUrl2=baseUrl.substring(0, index);
								}
								// Cookies are set for that base before loading, so resources in
								// the summary that use relative URLs are requested with the
								// session.
								CommonUtils.syncCookies(this, baseUrl2);
								
	
								// The appended script sets every img element to full width so
								// images in the summary fit the screen.
								String summary = "<html>\n" + resultBean.getSummary() + "<script type=\"text/javascript\">\n  var img = document.getElementsByTagName(\"img\");\n  for(var i=0;i<img.length;i++){\n" + 
								"\t\t\timg[i].setAttribute(\"style\",\"width:100%\");\n" + 
								"  }\n" + 
								"  </script>\n" + 
								"</html>";
								// The trimmed base URL is passed so relative links and images in
								// the summary resolve against the server.
								webView.loadDataWithBaseURL(baseUrl2,summary.trim(), "text/html", "utf-8", null);
							}
						}else{
							webView.loadUrl(newsBean.getWebUrl());
							findViewById(R.id.top_layout).setVisibility(View.GONE);
							findViewById(R.id.gridview_report_pic_audio).setVisibility(View.GONE);
							findViewById(R.id.tv_descript).setVisibility(View.GONE);
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void showNewsInfo() {
		titleView.setText(newsBean.getTitle());
		typeView.setText(newsBean.getNoticeTypeText());
		timeView.setText(CommonUtils.formatDate(newsBean.getCreatedTime()));
		// The reward row appears only for a non-zero amount; otherwise the layout's default
		// visibility is left unchanged.
		if(newsBean.getReward()!=0){
			rewardLayout.setVisibility(View.VISIBLE);
			rewardView.setText(newsBean.getReward()+"元");
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_menu_layout:
			// Shares with the id from the intent but with the title of the current bean, which may
			// come from the server's detail.
			ShareActivity.startShareWithTitle(TopNewsDetailActivity.this, ShareActivity.TYPE_TOP_NEWS, newsId,newsBean.getTitle());
			break;
		default:
			super.onClick(v);
			break;
		}
	}
	/**
	* webView 点返回按键改变监听处理
	*/
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the WebView history; the activity's own back handling runs only
		// when there is no page to go back to.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
   }
   
   /**
    * Returns null for null input and the same list for an empty one; otherwise it returns a new
    * list of the files whose content type does not start with "image".
    */
   private List<RentalFiles> filterNonImageFiles(List<RentalFiles> fileList) {
		if(fileList == null){
			return null;
		}
	   if(fileList.isEmpty()){
		   return fileList;
	   }
	   List<RentalFiles> mList = new ArrayList<RentalFiles>();
	   for(RentalFiles file:fileList){
		   if(!file.getFileContentType().startsWith("image")){
			   mList.add(file);
		   }
	   }
	   return mList;
   }
	public static void start(Context context, TopNewsBean bean) {
		Intent intent = new Intent(context, TopNewsDetailActivity.class);
		// The bean is sent as JSON under the key newsBean, which onCreate reads back with
		// CommonUtils.fromJson.
		intent.putExtra("newsBean", CommonUtils.toJson(bean));
		context.startActivity(intent);
	}
}
