/*
 * Shows the detail of one notice, opened either with the whole notice as JSON or with only its id
 * and the fromTask flag. Requests go through startLoad with a map whose "type" code (123 for the
 * detail, 227 for mark-as-read) is switched on by both loadData and refreshView. loadData stores
 * each API answer in the shared resultMap, and refreshView reads it back to fill the views.
 * Content type "0" renders the summary HTML in the WebView with a grid of attached files, while
 * any other type loads the notice's web URL as a full page. WebView cookies are cleared when the
 * activity is destroyed.
 */
package com.veldafen.guardcloud;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.TextView;

import com.veldafen.bean.ConstantBean;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.NoticeBean;
import com.veldafen.bean.NoticeDetailBean;
import com.veldafen.bean.RentalFiles;
import com.veldafen.ui.FileGridAdapter;
import com.veldafen.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("JavascriptInterface")
public class NoticeDetailActivity extends BaseActivity {
	private TextView titleView;
	private TextView typeView;
	private WebView webView;
	private TextView timeView;
	private TextView readCountView;

	/**
	 * Starts as the bean from the launch extra, then is replaced by the fetched detail in
	 * refreshView; stays null after an id launch until a detail arrives.
	 */
	private NoticeBean notice;
	private int noticeId;
	private boolean fromTask = false;
	/**
	 * Written by loadData and read by refreshView; holds a boolean "state" plus either "datas" or
	 * an ErrorResult under "result".
	 */
	Map<String, Object> resultMap = new HashMap<>();
	/**
	 * Labels the notice's info type; keeps its previous value, null at first, when the constants
	 * request does not succeed.
	 */
	private List<ConstantBean> infoTypes;
	/**
	 * Set only in onCreate: true when the launch bean's content type is "1", otherwise false.
	 */
	private boolean webContent = false;

    /**
     * Null until the first detail with files inflates the stub.
     */
    ViewStub mediaStub;
	private FileGridAdapter mediaAdapter;
	
	/**
	 * Sends the whole notice, so initView can show the share menu before any request is made.
	 */
	public static void launch(Context c, NoticeBean noticeBean) {
		Intent intent = new Intent(c, NoticeDetailActivity.class);
		intent.putExtra("NoticeBean", CommonUtils.toJson(noticeBean));
		c.startActivity(intent);
	}

	/**
	 * The id travels as a string and is parsed back with Integer.parseInt; id 42 is sent as "42".
	 */
	public static void launchById(Context c, int id, boolean fromTask) {
		Intent intent = new Intent(c, NoticeDetailActivity.class);
		intent.putExtra("id", String.valueOf(id));
		intent.putExtra("fromTask", fromTask);
		c.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_detail);
		// With fromTask true only the id extra is read; otherwise the bean is decoded from JSON
		// and its id and content type are taken from it.
		fromTask = getIntent().getBooleanExtra("fromTask", false);
		if (fromTask) {
			noticeId = Integer.parseInt(getIntent().getStringExtra("id"));
		} else {
			notice = (NoticeBean) CommonUtils.fromJson(getIntent().getStringExtra("NoticeBean"), NoticeBean.class);
			noticeId = notice.getId();
			if(!CommonUtils.isEmpty(notice.getContentType())) {
				webContent = notice.getContentType().equals("1");
			}
		}
		// No detail request starts here; in this class it starts from requestIOCallback(true) or
		// onNewIntent.
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only when the base class marks a pending check and requestIO reports success is the
		// callback run directly, which loads the detail.
		if (isNeedCheckAgain) {
			if (requestIO()) {
				requestIOCallback(true);
			}
		}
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
		// Removes every WebView cookie, including those set by setWebCookies before the summary
		// was loaded.
		clearCookies();
	}

	private void clearCookies() {
		// createInstance must run before the manager can be used; sync then persists the removal.
		CookieSyncManager cm = CookieSyncManager.createInstance(this);
		CookieManager.getInstance().removeAllCookie();
		cm.sync();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Reads the same extras as onCreate and reloads at once with the existing views;
		// webContent is not updated here.
		fromTask = intent.getBooleanExtra("fromTask", false);
		if (fromTask) {
			noticeId = Integer.parseInt(intent.getStringExtra("id"));
		} else {
			notice = (NoticeBean) CommonUtils.fromJson(intent.getStringExtra("NoticeBean"), NoticeBean.class);
			noticeId = notice.getId();
		}
		loadNoticeDetail();
	}

	@Override
	protected void initView() {
		super.initView();
		tvMiddleTitle.setText(getString(R.string.txt_notice_detail_title));
		// After an id launch the share menu stays hidden until refreshView receives a detail.
		if(notice!=null) {
			rightMenuLayout.setVisibility(View.VISIBLE);
		}
		rightMenu.setBackgroundResource(R.drawable.share);
		titleView = (TextView) findViewById(R.id.tv_title);
		typeView = (TextView) findViewById(R.id.tv_type);
		webView = (WebView) findViewById(R.id.webview_summary);
		timeView = (TextView) findViewById(R.id.tv_time);
		readCountView = (TextView) findViewById(R.id.tv_notice_read_count);

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，而不跳到浏览器那边
				view.loadUrl(url);
				CommonUtils.log("BaseActivity", "url = " + url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				CommonUtils.log("BaseActivity", "onPageFinished ...");
				view.getSettings().setJavaScriptEnabled(true);
			}

			// 证书校验失败时不继续加载
			@Override
			public void onReceivedSslError(WebView view,SslErrorHandler handler, SslError error) {
				handler.cancel();
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onShowCustomView(View view, CustomViewCallback callback) {
				super.onShowCustomView(view, callback);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				CommonUtils.log("BaseActivity", "the new Progress === " + newProgress);
			}
		});

		WebSettings webSetting = webView.getSettings();
		// Needed for the image-resizing script that refreshView appends to the summary.
		webSetting.setJavaScriptEnabled(true);
		// 设置WebView是否显示内置的缩放对话框和缩放控件
		webSetting.setBuiltInZoomControls(false);
		webSetting.setSupportZoom(false);
		// 允许JS自动打开窗口
		webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
		// 自适应屏幕
		webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// 隐藏滚动条
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		// 背景色设置透明
		webView.setBackgroundColor(0);
		webView.getSettings().setBlockNetworkImage(false);
		// 不保存密码
		webSetting.setSavePassword(false);
		webSetting.getUserAgentString().replace("Android", "android/" + CommonUtils.getVersionName(this));
	}

	/**
	 * Both branches give the same id after onCreate, since noticeId is copied from the bean.
	 */
	protected void loadNoticeDetail() {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("type", 123);
		param.put("id", fromTask ? noticeId : notice.getId());
		startLoad(param);
	}

	protected void markAsRead(int noticeId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("type", 227);
		param.put("id", noticeId);
		startLoad(param);
	}

	@Override
	protected void loadData(Map<String, Object> params) {
		super.loadData(params);
		// The code put in by loadNoticeDetail or markAsRead selects the API call; unknown codes
		// leave resultMap unchanged.
		final int method = (int) params.get("type");
		switch (method) {
		case 123: {
			// Constants are fetched before the detail so refreshView can label the info type.
			Map<String, Object> codeResultMap = com.veldafen.api.ApiConfig.getInstance(NoticeDetailActivity.this).getConstantList("notice_info_type");
            if(codeResultMap!=null && !codeResultMap.isEmpty() && (boolean)codeResultMap.get("state")) {
                infoTypes = (List<ConstantBean>) codeResultMap.get("result");
            }
			int id = (int) params.get("id");
			resultMap = com.veldafen.api.ApiConfig.getInstance(NoticeDetailActivity.this).getNoticeDetail(id);
		}
			break;
		case 227: {
			int noticeId = (int) params.get("id");
			resultMap = com.veldafen.api.ApiConfig.getInstance(NoticeDetailActivity.this).markNoticeRead(noticeId);
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.right_menu_layout :
			ShareActivity.startShareWithTitle(this, ShareActivity.TYPE_NOTICE, noticeId, notice.getTitle());
			break;
		default :
			super.onClick(v);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView's history and only leaves the screen once there is no page
		// to go back to.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void refreshView(int result) {
		super.refreshView(result);

		switch (result) {
		case 123:
			if ((boolean) resultMap.get("state")) { // notice request successfully.
				// A null bean or null info detail leaves the screen as it is.
				NoticeDetailBean detailBean = (NoticeDetailBean) resultMap.get("datas");
				if (detailBean == null || detailBean.getInfo_detail() == null) {
					break;
				}
				// Keeping the fetched notice lets the share action use its title.
				this.notice = detailBean.getInfo_detail();
                if(notice.getContentType()==null) {
                    break;//这里别刷新界面了,公告的基本信息可能不全导致contentType为null
                }
				rightMenuLayout.setVisibility(View.VISIBLE);
				if(!CommonUtils.isEmpty(notice.getContentType())) {
					// Type "0" renders the summary inline; any other non-empty type loads the web
					// URL and hides the header, media grid and description.
					if(detailBean.getInfo_detail().getContentType().equals("0")) {
						titleView.setText(notice.getTitle());
						typeView.setText(notice.getInfoTypeTxt(infoTypes));
						timeView.setText(notice.getSendTimeStr());
						if (!CommonUtils.isEmpty(notice.getSummary())) {
							String tmpBaseUrl = com.veldafen.api.ApiConfig.serverUrl;
							// If serverUrl contains baseUrlMarker, the base is everything before
							// its first occurrence: with serverUrl "abc/m/def" and marker "/m" it
							// becomes "abc". Cookies are set for that base before the HTML is
							// loaded against it.
							if(tmpBaseUrl.indexOf(com.veldafen.api.ApiConfig.baseUrlMarker)==-1) {
								tmpBaseUrl = com.veldafen.api.ApiConfig.serverUrl;
							} else {
								tmpBaseUrl = tmpBaseUrl.substring(0, tmpBaseUrl.indexOf(com.veldafen.api.ApiConfig.baseUrlMarker));
							}
							CommonUtils.setWebCookies(this, tmpBaseUrl);
							String summaryContent = notice.getSummary();
							// Appended after the summary, this script sets every img element's
							// style to width 100% so images fit the single-column layout.
							String imgTag = "<script type=\"text/javascript\">\n"
									+ "  var img = document.getElementsByTagName(\"img\");\n"
									+ "  for(var i=0;i<img.length;i++){\n"
									+ "\t\t\timg[i].setAttribute(\"style\",\"width:100%\");\n"
									+ "  }\n " + " </script>\n";
							String webviewContent = "<html>" + "\n" + summaryContent + imgTag + "</html>";
							webView.loadDataWithBaseURL(tmpBaseUrl, webviewContent.trim(), "text/html", "utf-8",null);
						}
						GridView gvMedias = null;
						if (detailBean.getFile_model_list() != null && !detailBean.getFile_model_list().isEmpty()) {
							CommonUtils.log("BaseActivity", "the media size = " + detailBean.getFile_model_list().size());
							// ViewStub.inflate can run only once, so the grid is found and given
							// an adapter only on the first detail with files; later, only the
							// stub's visibility is set and gvMedias stays null, so the adapter is
							// not rebuilt.
							if (mediaStub == null) {
								mediaStub = (ViewStub)findViewById(R.id.gridview_report_pic_audio);
								View v = mediaStub.inflate();
								gvMedias = (GridView)v.findViewById(R.id.media_item);
							} else {
								mediaStub.setVisibility(View.VISIBLE);
							}
							if(gvMedias!=null) {
								mediaAdapter = new FileGridAdapter(this, filterNonImageFiles(detailBean.getFile_model_list()), R.layout.layout_illegal_report_detail_gridview_item);
								gvMedias.setAdapter(mediaAdapter);
							}
						}
					} else {
						webView.loadUrl(notice.getWebUrl());
						findViewById(R.id.top_layout).setVisibility(View.GONE);
						findViewById(R.id.gridview_report_pic_audio).setVisibility(View.GONE);
						findViewById(R.id.tv_descript).setVisibility(View.GONE);
					}
					// Shows the server's read count plus one to include this view; a count of 7 is
					// shown as 8.
					readCountView.setText(getString(R.string.notice_read_count, detailBean.getInfoReadCount() + 1));
				}
			} else {
				// The server's message is shown when present, otherwise a generic failure text.
				if (resultMap.containsKey("result") && resultMap.get("result") instanceof ErrorResult) {
					ErrorResult errorResult = (ErrorResult) resultMap.get("result");
					showToast(errorResult.getMsg());
				} else {
					showToast(R.string.txt_notice_detail_failed);
				}
			}
			break;
		case 227:
			// A failed mark-as-read toasts only when an ErrorResult came back; success shows
			// nothing.
			if (!(boolean) resultMap.get("state")) {
				ErrorResult errorResult = (ErrorResult) resultMap.get("result");
				if (errorResult != null) {
					showToast(errorResult.getMsg());
				}
			}
			break;
		}
	}

    /**
     * Keeps only files whose content type does not start with "image": "audio/mp3" stays while
     * "image/png" is dropped. A null list returns null and an empty list is returned as is, and
     * each file's content type must be non-null.
     */
    private List<RentalFiles> filterNonImageFiles(List<RentalFiles> files) {
        if (files == null) {
            return null;
        }
        if (files.isEmpty()) {
            return files;
        }
        List<RentalFiles> result = new ArrayList<>();
        for (RentalFiles file : files) {
            if (!file.getFileContentType().startsWith("image")) {
                result.add(file);
            }
        }
        return result;
    }
	
	@Override
	protected void requestIOCallback(boolean success) {
		super.requestIOCallback(success);
		// On refusal a dialog explains that the IO permission is needed instead of loading.
		if (success) {
			loadNoticeDetail();
		} else {
			showPermissionRefusedDialog(R.string.io_permission_request_message, true);
		}
	}
}
