/*
 * Shows one training assignment and drives its lifecycle on the server: acquire, start, pause,
 * resume and end. Data comes either as a JSON bean in the intent, shown at once in onCreate, or
 * from an acquire request sent once the IO permission check passes. afterCrazyWork dispatches each
 * response by task type 166 to 170 and keeps the status label, action button and the shared
 * TrainProgressManager status in step. Tracked progress returns through progressListener, and
 * reaching 100% prompts the user to end the training. Leaving the page by back, home or pause
 * while the training is ongoing sends a pause request. Tapping the cover starts a background
 * download whose progress arrives in onDeliveryMessage before the file plays in the embedded
 * player.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZDataSource;
import cn.jzvd.JzvdStd;

import com.google.gson.Gson;
import com.veldafen.widget.dialog.ConfirmDialog;
import com.veldafen.widget.dialog.DialogButtonListener;
import com.veldafen.bean.FileModel;
import com.veldafen.bean.SubTrainDetailBean;
import com.veldafen.bean.TrainDetailWrapper;
import com.veldafen.bean.TrainListBean;
import com.veldafen.image.ImageLoader;
import com.veldafen.api.ApiConfig;
import com.veldafen.logic.DownloadTask;
import com.veldafen.logic.ForegroundManager;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.TrainProgressManager;
import com.veldafen.logic.net.http.request.RequestBuilder;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.ui.CustomJzvdStd;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.NetworkUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作业详情
 */
public class TrainDetailActivity extends BaseActivity {

	/**
	 * Used both as the log tag and as the wake lock tag.
	 */
	public final String logTag = this.getClass().getSimpleName();

	/**
	 * Status codes used in this class: 1 ongoing, 2 paused, 3 completed, 4 not started.
	 */
	public static final int STATUS_COMPLETED = 3;
	/**
	 * Zero until a successful acquire response sets it; the share menu uses this value, not
	 * trainBean.
	 */
	private int trainingId;
	/**
	 * True when started by launchWithId; trainBean is then null until the acquire response
	 * supplies it.
	 */
	boolean fromTask;
	TextView titleText, statusText, scoreText;
	WebView summaryView;
	Button enterButton;
	TextView publishTimeText;

	RelativeLayout videoLayout;
	ImageView coverImage, playIcon;
	TextView downloadText;

	RelativeLayout progressLayout;
	ProgressBar progressBar;
	TextView durationText, totalText, progressPercent;

	FrameLayout videoViewLayout;
	CustomJzvdStd videoPlayer;

	LinearLayout tipLayout;
	TextView tipText;

	/**
	 * Cleared in onResume; onPause sends its pause request only while this is false.
	 */
	private boolean inBackground;
	TrainListBean trainBean;
	ForegroundManager foregroundManager;

	/**
	 * Shared singleton that holds the current status read by onClick, confirmExit, onPause,
	 * onHomeEvent and requestIOCallback.
	 */
	TrainProgressManager progressManager;
	/**
	 * Chooses a blocking dialog for the first acquire; cleared after a successful acquire so later
	 * re-acquires show only inline progress.
	 */
	boolean firstRequest = true;// 第一次请求显示加载对话框

	// 是否正在下载
	boolean downloading = false;
	/**
	 * The full wake lock is acquired in onResume and released in onPause, so the screen stays on
	 * only while the page is in front.
	 */
	PowerManager powerManager = null;
	PowerManager.WakeLock wakeLock = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.train_detail_layout);

		initView();

		// Returns null when no "bean" extra is present, which is the launchWithId path.
		trainBean = parseBean(getIntent().getStringExtra("bean"));
		powerManager = (PowerManager) this
				.getSystemService(Context.POWER_SERVICE);
		wakeLock = this.powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, logTag);
	    foregroundManager = ForegroundManager.getInstance(this);
		progressManager = TrainProgressManager.getInstance(this);
		fromTask = getIntent().getBooleanExtra("fromTask", false);
		// A bean launch renders at once and binds the manager to the bean's status; an id launch
		// waits for the acquire response instead.
		if (!fromTask) {
			showDetail(trainBean, null, null);
			progressManager.bindTraining(trainBean.getId(), trainBean.getSlaveTrainingStatus());
		}
	}

	
	@Override
	protected void initView() {
		// The base class supplies tvMiddleTitle, so its views must be bound before the title is
		// set.
		super.initView();
		tvMiddleTitle.setText(getString(R.string.train_detail_string));
		
		titleText = (TextView) findViewById(R.id.train_title);
		statusText = (TextView) findViewById(R.id.status);
		scoreText = (TextView) findViewById(R.id.score);
		publishTimeText = (TextView) findViewById(R.id.publish_time);
		summaryView = (WebView)findViewById(R.id.summary);
		
		enterButton = (Button)findViewById(R.id.enter_btn);
		// Clicks are routed to this activity's onClick.
		enterButton.setOnClickListener(this);
		
		videoLayout = (RelativeLayout)findViewById(R.id.video_layout);
		coverImage = (ImageView)videoLayout.findViewById(R.id.img);
		playIcon = (ImageView)videoLayout.findViewById(R.id.icon);
		downloadText = (TextView)videoLayout.findViewById(R.id.progress);
		
		progressLayout = (RelativeLayout)findViewById(R.id.train_progress_layout);
		progressBar = (ProgressBar)progressLayout.findViewById(R.id.train_progressbar);
		durationText = (TextView)progressLayout.findViewById(R.id.train_duration);
		totalText = (TextView)progressLayout.findViewById(R.id.train_total);
		progressPercent = (TextView)progressLayout.findViewById(R.id.train_progress);
		
		videoViewLayout = (FrameLayout)findViewById(R.id.video_view_layout);
		videoPlayer = (CustomJzvdStd)videoViewLayout.findViewById(R.id.jz_video);

		tipLayout = (LinearLayout)findViewById(R.id.tip_text_layout);
		tipText = (TextView)tipLayout.findViewById(R.id.tip_text);
		// Runs last because it configures the summaryView bound just above.
		setupWebView();
	}
	
	/**
	 * Null or empty input yields null instead of a Gson parse.
	 */
	private TrainListBean parseBean(String beanStr) {
		if(CommonUtils.isEmpty(beanStr)) {
			return null;
		}

		Gson gson = new Gson();
		return gson.fromJson(beanStr, TrainListBean.class);

	}
	
	
	/*
	 * 初始化 WebView
	 * 
	 */
	private void setupWebView() {
		// Returning true after loadUrl keeps links clicked inside the summary in this same
		// WebView.
		summaryView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				CommonUtils.log(logTag, "onPageFinished ...");
			}

			// Any SSL error cancels the load instead of proceeding.
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				handler.cancel();
			}
		});

		summaryView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onShowCustomView(View view, CustomViewCallback callback) {
				super.onShowCustomView(view, callback);
			}

			public void onReceivedSslError(WebView view,SslErrorHandler handler, SslError error) {
				handler.cancel();
			}
		});

		WebSettings webSettings = summaryView.getSettings();
		// The script injected by showDetail to stretch images needs JavaScript enabled.
		webSettings.setJavaScriptEnabled(true);// 设置WebView属性 运行执行 js
		webSettings.setBuiltInZoomControls(false);
		webSettings.setSupportZoom(false);
		webSettings.setSavePassword(false);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		summaryView.setVerticalScrollBarEnabled(false);
		summaryView.setHorizontalScrollBarEnabled(false);
		// 设置背景色
		summaryView.setBackgroundColor(0);
		// Lets images inside the summary HTML load from the network.
		summaryView.getSettings().setBlockNetworkImage(false); // 设置支持从网络载入内容
		String userAgent = webSettings.getUserAgentString();
		userAgent = userAgent.replace("Android", "android/" + CommonUtils.getVersionName(this));
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.enter_btn) {
			// The status comes from progressManager, not trainBean, because each successful
			// response updates the manager.
			int status = progressManager.getStatus();
			handleTrainAction(trainBean.getId(), status);
		}else if(v.getId() == R.id.back_text) {
			confirmExit(true);
		}else if(v.getId() == R.id.right_menu_layout) {
			// Uses the trainingId field, which is zero until an acquire response has arrived.
			ShareActivity.startShare(this, ShareActivity.TYPE_TRAIN, trainingId);
		}
	}
	
	/**
	 *  处理训练动作
	 * @param trainingId
	 * @param status
	 */
	private void handleTrainAction(int trainingId, int status) {
		// Ongoing asks for confirmation, worded by whether the bar is full, and then sends an end
		// request; 4 (start) and 2 (resume) are sent directly.
		if (status == 1) {// 进行中
			
			Integer process = progressBar.getProgress();
			if(process >= 100) {
				showConfirmDialog(trainingId, 1, 
						getString(R.string.train_compelete_toast));
			}else {
				showConfirmDialog(trainingId, 1,
						getString(R.string.train_stop_toast));
			}
			
		} else {
			sendTrainStatus(trainingId, status, true, false);
		}
	}
	
	/**
	 * Handles only status 1, and does nothing once the activity is finishing so no dialog opens on
	 * a closing page.
	 */
	private void showConfirmDialog(final int trainingId, final int status, String hint) {
		if(status != 1) {
			return;
		}
		
		if(isFinishing()) {
			return;
		}
		
		final ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setStyle(2);
		dialog.setMessage(hint);
		dialog.setConfirmListener(new DialogButtonListener() {
			@Override
			public void onBtnClick() {
				dialog.dismiss();
				
				// exit is false here, so sendTrainStatus maps status 1 to the end request (tag
				// 168).
				sendTrainStatus(trainingId, status, true, false);
			}
		});
		dialog.setCancelListener(new DialogButtonListener() {
			@Override
			public void onBtnClick() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 *  发送作业状态
	 * 
	 * @param trainingId
	 * @param status
	 * @param dialog 是否显示对话框
	 * @param exit 进行中时为 true 则暂停作业，否则结束作业
	 */
	private void sendTrainStatus(int trainingId, int status, boolean dialog, boolean exit) {
		// Without a blocking dialog, inline progress is shown instead, except for a completed
		// training.
		if(!dialog) {
			if(status != STATUS_COMPLETED) {
				startProgress();
			}
		}

		RequestManager manager = RequestManager.getInstance(this);
		manager.setCallback(this);
		String path = null;
		int tag = 0;
		// Mapping: 4 gives start (167), 1 with exit false gives end (168), 1 with exit true gives
		// pause (169), 2 gives resume (170). For example, onPause during training passes status 1
		// and exit true, so URL_PAUSE_TRAIN with tag 169.
		if (status == 4) {// 开始作业
			path = ApiConfig.URL_START_TRAIN;
			tag = 167;
		} else if (status == 1) {// 结束作业
		
			if(!exit){//通过点击 结束按钮，
				path = ApiConfig.URL_END_TRAIN;
				tag = 168;
			}else{//直接暂停作业；
				path = ApiConfig.URL_PAUSE_TRAIN;
				tag = 169;
			}
		} else if (status == 2) {// 恢复暂停
			path = ApiConfig.URL_CONTINUE_TRAIN;
			tag = 170;
		}

		List<BasicNameValuePair> lists = new ArrayList<BasicNameValuePair>();
		lists.add(new BasicNameValuePair("trainingId", String.valueOf(trainingId)));
		// The training id is sent as the only request parameter.
		String url = manager.buildUrl(path, lists);
		// The tag set by taskType is what afterCrazyWork switches on when the response returns.
		RequestTask request = new RequestBuilder.Builder(this)
				.url(url)
				.message(getString(R.string.handler_ongoing))
				.taskType(tag)
				.manager(manager)
				.method(RequestTask.Method.FORM.ordinal())
				.dialogMode(dialog ? RequestTask.DialogMode.DIALOG : RequestTask.DialogMode.NONE).build();
		
		RequestManager.getInstance(this).submit(request);
	}

	
	/**
	 * 领取作业
	 * 
	 * @param trainingId
	 */
	private void acquireTrain(int trainingId, boolean dialog) {
		// Same dialog or inline choice as sendTrainStatus; this request is cancelable, retried,
		// high priority and tagged 166.
		if(!dialog) {
			startProgress();
		}

		RequestManager manager = RequestManager.getInstance(this);
		manager.setCallback(this);
		List<BasicNameValuePair> lists = new ArrayList<BasicNameValuePair>();
		lists.add(new BasicNameValuePair("trainingId", String
				.valueOf(trainingId)));
		String url = manager.buildUrl(ApiConfig.URL_ACQUIRE_TRAIN, lists);
		RequestTask request = new RequestBuilder.Builder(this)
				.url(url)
				.message(getString(R.string.acquire_ongoing))
				.cancelable(true)
				.retry(true)
				.taskType(166).manager(manager)
				.priority(RequestTask.Priority.HIGH)
				.dialogMode(dialog ? RequestTask.DialogMode.DIALOG : RequestTask.DialogMode.NONE).build();
		RequestManager.getInstance(this).submit(request);
	}

	/**
	 * 展示新的内容
	 * 
	 * @param bean
	 * @param subTrain
	 * @param fileModels
	 */
	private void showDetail(TrainListBean bean, SubTrainDetailBean subTrain, List<FileModel> fileModels) {

		// A null bean returns before any view is touched.
		if(bean == null) {
			return;
		}
		
		titleText.setText(bean.getTitle()); //显示标题
		
		//设置状态文本
		if(subTrain != null) {
			int status = subTrain.getTrainingStatus();
			if (status == TrainDetailActivity.STATUS_COMPLETED) {
				this.setShareMenuVisible(true);
			}
			Long progress = subTrain.getProcessorLine(); //train detail返回的是秒数
			durationText.setText(CommonUtils.formatDuration((progress*1000)));//毫秒数
			applyStatusStyle(this, subTrain.getTrainingStatus(), statusText);
			if(bean.getTotalTime() > 0) {
				// Percent is processorLine * 100 / totalTime, capped at 100: 90 s of 120 s gives
				// 75, 150 s gives 125, clamped to 100. A totalTime of zero takes the 0% branch and
				// avoids dividing by zero.
				int  i = (int)(subTrain.getProcessorLine() * 100 / bean.getTotalTime());
				if(i >= 100) {
					i = 100;
				}
				progressPercent.setText(i + "%");
				progressBar.setProgress(i);
			}else {
				progressPercent.setText("0%");
				progressBar.setProgress(0);
			}
		}else {
			durationText.setText(CommonUtils.formatDuration(0));//毫秒数
			applyStatusStyle(this, bean.getSlaveTrainingStatus(), statusText);
			progressPercent.setText("0%");
			progressBar.setProgress(0);
			
			if(bean.getSlaveTrainingStatus() == TrainDetailActivity.STATUS_COMPLETED) {
				this.setShareMenuVisible(true);
			}
		}
		//把秒数转换成毫秒数
		totalText.setText(CommonUtils.formatDuration((bean.getTotalTime()*1000)));
		
		// The score is hidden in every case.
		scoreText.setVisibility(View.INVISIBLE);
		
		if(!CommonUtils.isEmpty(bean.getSummary())) {
			
			// The base URL is API_URL cut before API_PATH, or the whole API_URL if the path is
			// absent; the same value goes to syncCookie and loadDataWithBaseURL, so relative URLs
			// in the summary resolve against it.
			int index = ApiConfig.API_URL.indexOf(ApiConfig.API_PATH);
			String baseUrl = "";
			if(index == -1) {
				baseUrl = ApiConfig.API_URL;
			}else {
				baseUrl = ApiConfig.API_URL.substring(0, index);
			}
			
			CommonUtils.syncCookie(this, baseUrl);
			String baseHtml = bean.getSummary();
			// Wraps the summary HTML with a script that sets every img to 100% width.
			String htmlString = "<html>\n"+ baseHtml + "<script type=\"text/javascript\">\n" + 
					"  var img = document.getElementsByTagName(\"img\");\n" + 
					"  for(var i=0;i<img.length;i++){\n" + 
					"\t\t\timg[i].setAttribute(\"style\",\"width:100%\");\n" + 
					"  }\n" + 
					"  </script>\n"+"</html>";
			
			htmlString = htmlString.trim();
			summaryView.loadDataWithBaseURL(baseUrl, htmlString, "text/html", "utf-8", null);
		}
		//设置日期
		publishTimeText.setText(String.format(getString(R.string.publish_time_string), CommonUtils.formatDate(bean.getCreateTime())));
		// Status 4 (not started) shows the tip and hides the progress row; any other status does
		// the reverse.
		if(subTrain != null) {
			applyButtonState(subTrain.getTrainingStatus(), enterButton);
			
			if(subTrain.getTrainingStatus() == 4) {// 未开始
				tipLayout.setVisibility(View.VISIBLE);
				progressLayout.setVisibility(View.GONE);
			}else {
				tipLayout.setVisibility(View.GONE);
				progressLayout.setVisibility(View.VISIBLE);
			}
		}else if(bean != null) {
			applyButtonState(bean.getSlaveTrainingStatus(), enterButton);
			
			if(bean.getSlaveTrainingStatus() == 4) {// 未开始
				tipLayout.setVisibility(View.VISIBLE);
				progressLayout.setVisibility(View.GONE);
			}else {
				tipLayout.setVisibility(View.GONE);
				progressLayout.setVisibility(View.VISIBLE);
			}
		}
		
		// Only the first file model is used; its fileId builds the cover image URL, and tapping
		// the cover starts the download.
		if (fileModels != null && !fileModels.isEmpty()) {
			videoLayout.setVisibility(View.VISIBLE);
			videoViewLayout.setVisibility(View.GONE);
			final FileModel model = fileModels.get(0);
			// A null model returns after the cover layout is already shown, leaving the cover
			// without a click handler.
			if(model == null) {
				return;
			}
			
			ApiConfig apiConfig = ApiConfig.getInstance(this);
			String url = apiConfig.buildFileUrl(String.valueOf(model.getFileId()),0,0,0, true,false);
			ImageLoader.with(this).load(url).centerCrop().into(coverImage);
			coverImage.setOnClickListener(v -> onCoverClicked(model, v));
		}
	}
	
	private void onCoverClicked(FileModel model, View v) {
		startDownload(model.getFileId());
	}
	
	/**
	 * rightMenuLayout and rightMenu come from the base class; the share icon is set only when the
	 * menu is shown.
	 */
	private void setShareMenuVisible(boolean visible) {
		rightMenuLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
		if(visible) {
			rightMenu.setBackgroundResource(R.drawable.share);
		}
	}
	
	/**
	 * 设置状态绚染样式
	 * @param ctx
	 * @param type
	 * @param statusText
	 */
	public static void applyStatusStyle(Context ctx, int type, TextView statusText) {
		// Static so that other screens can style a status label the same way; any unknown type
		// leaves the view unchanged.
		if(type == 4) { //未开始
			statusText.setText(ctx.getString(R.string.train_unstart_string));
			statusText.setBackgroundResource(R.drawable.red_wrapper_bg);
			statusText.setTextColor(ctx.getResources().getColor(R.color.list_item_red_color));
		}else if(type == 1) {//进行中
			statusText.setText(ctx.getString(R.string.traing_ongoing_string));
			statusText.setBackgroundResource(R.drawable.blue_wrapper_bg);
			statusText.setTextColor(ctx.getResources().getColor(R.color.list_item_blue_color));
		}else if(type == 2) {//暂停
			statusText.setText(ctx.getString(R.string.train_pause_string));
			statusText.setBackgroundResource(R.drawable.blue_wrapper_bg);
			statusText.setTextColor(ctx.getResources().getColor(R.color.list_item_blue_color));
		}else if(type == STATUS_COMPLETED) {//完成
			statusText.setText(ctx.getString(R.string.train_compeleted_string));
			statusText.setBackgroundResource(R.drawable.green_wrapper_bg);
			statusText.setTextColor(ctx.getResources().getColor(R.color.list_item_green_color));
		}
	}
	
	/**
	 * 根据状态设置按钮的显示
	 * status 状态，1,进行中 2，暂停 3，结束，4，未开始
	 * @param status
	 * @param button
	 */
	private void applyButtonState(int status, Button button) {
		// 1 shows the stop label, 3 hides the button, 2 shows continue, 4 shows start; other
		// values leave the button as it was.
		if(status == 1) { //如果进行中
			button.setVisibility(View.VISIBLE);
			button.setText(getString(R.string.train_stop_string2));
		} else if(status == STATUS_COMPLETED) {
			button.setVisibility(View.GONE);
		}else if(status == 2) {
			button.setText(getString(R.string.continue_train_string));
			button.setVisibility(View.VISIBLE);
		}else if(status == 4) {
			button.setText(getString(R.string.start_train_string));
			button.setVisibility(View.VISIBLE);
		}
	}
	
	// 下载
	private void startDownload(final int fileId) {
		
		// downloading is set only when a progress message reaches onDeliveryMessage, not here.
		if(downloading) {
			return;
		}
		
		if(fileId <= 0) {
			return;
		}
		
		playIcon.setBackgroundResource(R.drawable.btn_audio_play_stop);
		DownloadTask.DownloadParams params = new DownloadTask.DownloadParams();
		params.targetClass = TrainDetailActivity.class;
		// A weak reference, so the running task does not keep a finished activity in memory.
		params.targetRef = new WeakReference<TrainDetailActivity>(this);
		params.type = DownloadTask.DownloadType.DOWNLOAD_WORK;
		params.fileId = String.valueOf(fileId);
		params.width = 0;
		params.height = 0;
		params.mode = 0;
		params.thumbnail = false;
		DownloadTask down = new DownloadTask(foregroundManager, params);
		// The download runs on its own thread; results come back through onDeliveryMessage.
		new Thread(down).start();
	}
	
	/**
	 * 开始更新进度数据 通知manager开始记录数据
	 */
	private void reportProgress(TrainListBean bean, SubTrainDetailBean trainInfo) {
		// Converts seconds to milliseconds for both values and starts tracking: a total of 120 s
		// becomes 120000. Nothing is tracked when trainInfo is null.
		Long total = bean.getTotalTime();
		total *= 1000;
		
		if(trainInfo != null && bean != null) {
			Long progress = trainInfo.getProcessorLine();
			progress *= 1000;
			progressManager.startTracking(total, progress, bean.getId(), trainInfo.getTrainingStatus(), progressListener);
		}
	}
	
	// 开始上报进度
	TrainProgressManager.TrainProgressListener progressListener = new TrainProgressManager.TrainProgressListener() {

		// Percent is progress * 100 / total in ms: 60000 of 120000 gives 50. Callbacks for any
		// other training id are ignored.
		@Override
		public void onProgress(long progress, long total, int trainingId) {
			// total 为 0 时进度记为 0
			int i = total > 0 ? (int)(progress * 100 / total) : 0;

			if(trainBean.getId() == trainingId) {

				//当等于100的时候：结束作业
				if(i >= 100) {
					progressBar.setProgress(100);
					progressPercent.setText(100 + "%");
					CommonUtils.log(logTag, "stop train when progress compelete ---------->trainid = "+trainingId);
					// A full bar asks whether to end; the confirm sends the end request.
					showConfirmDialog(trainingId, 1, getString(R.string.train_compelete_toast));
				}else {
					progressBar.setProgress(i);
					progressPercent.setText(i + "%");
				}
				durationText.setText(CommonUtils.formatDuration(progress));
			}
		}
	};

	
	@Override
	public void afterCrazyWork(String content, int errorNo, String errorMsg,
			int taskType, boolean success) {
		super.afterCrazyWork(content, errorNo, errorMsg, taskType, success);

		
		// Acquire response: on failure, the server message, or a default text, is shown as a
		// toast.
		if(taskType == 166) {// 领取作业
			if(!success) {
				String resultInfo = ApiConfig.getInstance(this).parseErrorMessage(content);
				showToast(CommonUtils.isEmpty(resultInfo) ? getString(R.string.acquire_fail) : resultInfo);
				return;
			}
			
			// Cleared only on success, so a failed first acquire still uses the dialog next time.
			firstRequest = false;
			
			// 解析最新的作业数据
			if (!CommonUtils.isEmpty(content)) {
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(content);
					// The "data" field holds the training, the per-user trainingInfo and the file
					// models.
					String dataJson = jsonObject.getString("data");
					TrainDetailWrapper detailWrapper = new Gson().fromJson(dataJson, TrainDetailWrapper.class);
					if (detailWrapper != null) {
						TrainListBean trainListBean = detailWrapper.getTraining();
						// An id launch had no bean, so the server's training becomes trainBean
						// here.
						if(fromTask) {
							trainBean = trainListBean;
							progressManager.bindTraining(trainBean.getId(), trainBean.getSlaveTrainingStatus());
						}
						
						SubTrainDetailBean sutTrainDetailBean = detailWrapper.getTrainingInfo();
						showDetail(trainListBean, sutTrainDetailBean, detailWrapper.getFileModels());
						// The per-user status from trainingInfo takes over from the bean's status
						// bound earlier.
						if(sutTrainDetailBean != null) {
							progressManager.bindTraining(trainListBean.getId(), sutTrainDetailBean.getTrainingStatus());
						}
						reportProgress(trainListBean, sutTrainDetailBean);
						trainingId = trainListBean.getId(); //返回的Id是   TrainListBean.id
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}else if (taskType == 167
				|| taskType == 169
				|| taskType == 170
				|| taskType == 168) {
			// The same failure toast applies to start, end, pause and resume.
			if(!success) {
				String resultInfo = ApiConfig.getInstance(this).parseErrorMessage(content);
				showToast(CommonUtils.isEmpty(resultInfo) ? getString(R.string.acquire_fail) : resultInfo);
				return;
			}
			
			if(taskType == 167) {// 开始作业
				enterButton.setVisibility(View.VISIBLE);
				enterButton.setText(getString(R.string.end_train_string));
				progressManager.setStatus(trainBean.getId(), 1);//设置作业状态为进行中
				applyStatusStyle(this, 1, statusText);
				CommonUtils.log(logTag, "start train success ----------------");
			}else if(taskType == 168) {// 结束作业
				enterButton.setText(getString(R.string.start_train_string));
				enterButton.setVisibility(View.GONE);
				
				CommonUtils.log(logTag, "end train success ----------------");
				
				// Ending before the bar is full resets the training to not started (4) and shows
				// the tip; the early return skips the layout switch at the end.
				if(progressBar.getProgress() < 100) {
					enterButton.setVisibility(View.VISIBLE);
					progressManager.setStatus(trainBean.getId(), 4);
					applyStatusStyle(this, 4, statusText);
					tipLayout.setVisibility(View.VISIBLE);
					progressLayout.setVisibility(View.GONE);
					return;
				}
				
				progressManager.setStatus(trainBean.getId(), STATUS_COMPLETED);
				applyStatusStyle(this, STATUS_COMPLETED, statusText);
				
				// The share menu appears only when the network is not limited.
				if(!NetworkUtils.isLimited(this)) {
					this.setShareMenuVisible(true);
				}
				
				showToast(String.format(getString(R.string.train_compelete_police_format), trainBean.getTitle()));
			}else if(taskType == 169) {// 暂停作业
				enterButton.setVisibility(View.VISIBLE);
				enterButton.setText(getString(R.string.continue_train_string));
				progressManager.setStatus(trainBean.getId(), 2);
				applyStatusStyle(this, 2, statusText);
				CommonUtils.log(logTag, "pause train success ----------------");
				showToast(String.format(getString(R.string.train_pause_format), trainBean.getTitle()));
				
				// The page closes after a pause succeeds; pause requests come from leaving the
				// page.
				finish();
			}else if(taskType == 170) {// 恢复作业
				enterButton.setVisibility(View.VISIBLE);
				enterButton.setText(getString(R.string.end_train_string));
				progressManager.setStatus(trainBean.getId(), 1);
				applyStatusStyle(this, 1, statusText);
				CommonUtils.log(logTag, "continue train success ----------------");
			}
			
			// Reached after start, resume, and an end with a full bar.
			tipLayout.setVisibility(View.GONE);
			progressLayout.setVisibility(View.VISIBLE);
		}
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 如果按下返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back goes through the same exit confirmation as the back text.
			confirmExit(true);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * A training that is not ongoing closes at once; an ongoing one asks first, then sends a pause
	 * with a dialog, and the page closes when tag 169 succeeds.
	 */
	private void confirmExit(final boolean exit) {
		
		if(progressManager.getStatus() != 1) {
			finish();
			return;
		}
		
		final ConfirmDialog confirmDialog = new ConfirmDialog(this);
		confirmDialog.setStyle(2);
		confirmDialog.setMessage(getString(R.string.train_exit_page_toast));
		confirmDialog.setConfirmListener(new DialogButtonListener() {
			@Override
			public void onBtnClick() {
				confirmDialog.dismiss();
				
				sendCurrentStatus(true, exit);
			}
		});
		confirmDialog.setCancelListener(new DialogButtonListener() {
			@Override
			public void onBtnClick() {
				confirmDialog.dismiss();
			}
		});
		confirmDialog.show();
	}
	
	//如果退出界面，则处理当前逻辑.
	private void sendCurrentStatus(boolean dialog, boolean exit) {

		// Sends the manager's current status; with status 1 and exit true this becomes a pause.
		if(trainBean == null) {
			return;
		}
		//上传当前作业状态
		sendTrainStatus(trainBean.getId(), progressManager.getStatus(), dialog, exit);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Each onResume acquires the wake lock, and the matching onPause releases it.
		wakeLock.acquire();
		inBackground = false;
		foregroundManager.register(this);
		// isNeedCheckAgain and requestIO come from the base class; a passed re-check re-runs the
		// acquire through requestIOCallback.
		if(isNeedCheckAgain && requestIO()) {
			requestIOCallback(true);
		}
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		// Releases the screen lock and any playing video before the pause check.
		wakeLock.release();
		
		JzvdStd.releaseAllVideos();

		foregroundManager.unregister(TrainDetailActivity.class);
		CommonUtils.log(logTag, "on pause train cycle------------>");
		//当前进行中状态，且进度没有完成，那就暂停作业
		if(!inBackground) {
			int status = progressManager.getStatus();
			// Pauses without a dialog only if ongoing and the bar is below 100, so a finished
			// training is left for the end prompt.
			if(status == 1 && progressBar.getProgress() < 100) {
				sendCurrentStatus(false, true);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Also releases videos here, in case the page is destroyed without a matching onPause.
		JzvdStd.releaseAllVideos();
	}

	@Override
	public void onDeliveryMessage(Map<String, Object> data) {
		super.onDeliveryMessage(data);

		// Drops messages that arrive while finishing or are addressed to another class.
		if(this.isFinishing()) {
			return;
		}
		
		if(!((String)data.get("class_name")).equals(TrainDetailActivity.class.getName())) {
			return;
		}
		
		int what = (Integer)data.get("what");
		int progress = (Integer)data.get("arg1");
		Object objToAct = data.get("obj");
		
		if(what == 775) {// 下载进度
			
			// arg1 carries the download percent; 100 means done and obj holds the local file path
			// (null when the download failed), which is then played in place of the cover.
			if(progress == 100) { //下载完成
				downloading = false;
				playIcon.setBackgroundResource(R.drawable.btn_audio_play_start);
				downloadText.setVisibility(View.GONE);
				final String path = (String)objToAct;
				if(path == null) {// 下载失败
					return;
				}
				new File(path);
				videoLayout.setVisibility(View.GONE);
				videoViewLayout.setVisibility(View.VISIBLE);
				// Error or completion both swap the cover back in place of the player.
				videoPlayer.setOnErrorListener((what1, extra)-> onPlayError(what1, extra));
				videoPlayer.setOnCompletedListener(()-> onPlayCompleted());
				// Plays the downloaded local file directly in the embedded player.
				videoPlayer.setUp(new JZDataSource(path), 1);
				videoPlayer.startVideo();
				
			}else {
				downloading = true;
				playIcon.setBackgroundResource(R.drawable.btn_audio_play_stop);
				downloadText.setVisibility(View.VISIBLE);
				downloadText.setText(String.format(getString(R.string.download_format), progress));
			}
		} else if(what == 9102) {
			downloadText.setVisibility(View.VISIBLE);
			downloadText.setText(String.format(getString(R.string.download_format), 0));
		}
	}
	
	//播放出错
	private void onPlayError(int what, int extra) {
		// Restores the cover so the user can tap to play again.
		videoLayout.setVisibility(View.VISIBLE);
		videoViewLayout.setVisibility(View.GONE);
	}
	
	//播放完成
	private void onPlayCompleted() {
		videoLayout.setVisibility(View.VISIBLE);
		videoViewLayout.setVisibility(View.GONE);
	}

	@Override
	public void onHomeEvent() {
		super.onHomeEvent();
		// Home during an ongoing training sends a pause without a dialog, like onPause.
		if(isFinishing()) {
			return;
		}
		if(progressManager.getStatus() != 1) {
			return;
		}
		sendCurrentStatus(false, true);
	}
	
	/**
	 * 通过Id启动
	 * @param context
	 * @param trainingId
	 * @param fromTask
	 */
	public static void launchWithId(Context context, int trainingId,boolean fromTask) {
		// requestIOCallback reads "id" when fromTask is true.
		Intent intent = new Intent(context, TrainDetailActivity.class);
		intent.putExtra("id", trainingId);
		intent.putExtra("fromTask", fromTask);
		context.startActivity(intent);
	}
	
	/**
	 * 通过bean启动
	 * @param context
	 * @param jsonData
	 */
	public static void launchWithBean(Context context, String jsonData) {
		// fromTask is absent, so it reads as false and onCreate renders the bean.
		Intent intent = new Intent(context, TrainDetailActivity.class);
		intent.putExtra("bean", jsonData);
		context.startActivity(intent);
	}
	
	/**
	 * 请求判断权限的回调
	 * @param has
	 */
	@Override
	protected void requestIOCallback(boolean has) {
		super.requestIOCallback(has);
		// No re-acquire while ongoing, so running progress is not reset.
		if(has) {
			//如果 进度已经开始了，就不再请求了
			int progressStatus = progressManager.getStatus();
			if(progressStatus == 1) {
				CommonUtils.log(this.logTag, "train ongoing ------------->");
				return;
			}
			
			if(fromTask) {
				// Without a positive id extra, no request is sent.
				int txId = getIntent().getIntExtra("id", 0);
				if(txId > 0) {
					acquireTrain(txId, true);
				}
			}else {
				// Only the first acquire shows a blocking dialog.
				if(firstRequest) {
					acquireTrain(trainBean.getId(), true);
				}else {
					acquireTrain(trainBean.getId(), false);
				}
			}
		}else {
			// A refused IO permission shows the refusal dialog instead of loading.
			showPermissionRefusedDialog(R.string.io_permission_request_message, true);
		}
	}
}
