/*
 * Shows one sub-task on a Baidu map and lets the user start, stop, cancel or report it while the
 * device position is tracked. onCreate loads the task detail as action 138. Its callback fills the
 * map and status views through showTaskInfo, then asks for the recorded path (type 139). For a
 * task that was already executing, it then asks for the elapsed time (type 135), which restarts
 * the once-per-second duration timer. Other requests go through startLoad with a numeric type that
 * picks the matching case in loadData and refreshView. Location fixes reach onLocationDataChange
 * once location permission is granted; they update position and address and extend the live track
 * while the task runs.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.veldafen.api.ApiConfig;
import com.veldafen.widget.dialog.ConfirmDialog;
import com.veldafen.widget.dialog.DialogButtonListener;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.LocationList;
import com.veldafen.bean.PathBean;
import com.veldafen.bean.TaskListResult;
import com.veldafen.bean.TaskMainInfo;
import com.veldafen.bean.TaskRoute;
import com.veldafen.logic.CollectLocationService;
import com.veldafen.logic.ForegroundManager;
import com.veldafen.logic.GuardService;
import com.veldafen.logic.LocationHelper;
import com.veldafen.logic.LocationListenerManager;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.TaskRules;
import com.veldafen.logic.task.LocationTask;
import com.veldafen.logic.net.http.request.RequestBuilder;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.ui.BasicTaskProFiler;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.TaskNavigator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务执行页面
 */
public class ExecTaskActivity extends BaseActivity implements
		LocationListenerManager.LocationChangeListener, BasicTaskProFiler.ItemClickListener {
	private static final String TAG = "ExecTaskActivity";

	private BaiduMap baiduMap;
	/**
	 * One builder is reused for every camera move; each use sets zoom and target again before
	 * building.
	 */
	private MapStatus.Builder mapStatusBuilder;
	private MapStatus mapStatus;
	private MapStatusUpdate mapStatusUpdate;

	/**
	 * Last position given to the map's location layer; the location-click popup reads its latitude
	 * and longitude, so before the first fix it holds what the empty builder produced.
	 */
	MyLocationData myLocationData = null;

	private int subTaskId;// 子任务id

	/**
	 * Task data from the detail response; null until action 138 succeeds, which is why onItemClick
	 * and updateDistance check it.
	 */
	private TaskListResult task;

	TextView statusText;// 状态
	TextView durationText;// 记时
	TextView totalText;// 时长
	TextView progressText;// 进度
	TextView distanceText;
	ProgressBar progressBar;
	RelativeLayout progressLayout;
	LinearLayout profileLayout;
	BasicTaskProFiler taskProfiler;

	MapView mapView;

	private GeoCoder geoCoder;

	Button execButton;

	/**
	 * Latest fix; 0 in either coordinate means no fix yet, and startExecution refuses to start
	 * then.
	 */
	double latitude;
	double longitude;

	/**
	 * Filled from LocationHelper, from each fix's address string or from reverse geocoding; an
	 * empty result never replaces a stored address.
	 */
	String currentAddress = "";

	/**
	 * onExecButtonClick passes the negation of this flag to toggleExecution, so true makes the
	 * next tap stop the task and open the report.
	 */
	boolean execActive = false;// 执行按钮是否是停止类

	public static final int MAX_EXEC_DURATION = 50065408;// 计时器总时长,单位毫秒
	public static final int SECOND_MILLIS = 1000;

	/**
	 * Set only when the loaded status is 'executing'; it decides whether the path step is followed
	 * by an elapsed-time request, and it is passed to the report screen.
	 */
	private boolean executing;// 是否正在执行任务，正在执行任务会记时

	private TextView infoWindowText = null;// 点击标注的弹出窗口

	/**
	 * responseMap carries results of types 130, 137 and 139, while timeResponseMap holds only type
	 * 135; refreshView clears each after use.
	 */
	Map<String, Object> responseMap;
	Map<String, Object> timeResponseMap;

	/**
	 * When true, an elapsed-time result updates elapsedTime but does not restart the timer.
	 */
	boolean fromRob = false;

	/**
	 * Set in showTaskInfo from TaskRules.isTrackTask; live fixes are drawn only while this and
	 * execActive are both true.
	 */
	boolean trackRoute = false;// 是否绘制轨迹

	/**
	 * Replaced by the server value in refreshView case 135 unless that value is -1, then increased
	 * by 1000 on each timer tick.
	 */
	private long elapsedTime = 0;// 已执行时长,单位毫秒

	/**
	 * Only the first fix animates the camera, so later fixes leave the view where the user moved
	 * it.
	 */
	private boolean firstFix = true;

	/**
	 * drawTrack returns at once while this is true.
	 */
	boolean drawingHistory = false; // 是否在绘制历史轨迹

	/**
	 * Anchor of the live track: the last history point after drawHistoryPath, then each point
	 * drawTrack actually draws.
	 */
	private LatLng lastLatLng;

	List<LocationList> locationList;// 目的地点列表

	/**
	 * Both extras are read back in onCreate; a missing 'tid' becomes 0 there and a missing fromRob
	 * becomes false.
	 */
	public static void launch(Context context, int subTaskId, boolean fromRob) {
		Intent intent = new Intent(context, ExecTaskActivity.class);
		intent.putExtra("tid", subTaskId);
		intent.putExtra("fromRob", fromRob);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.exec_task_screen);

		subTaskId = getIntent().getIntExtra("tid", 0);
		CommonUtils.logDebug(TAG, "sub task id when pick ==== " + subTaskId);

		fromRob = getIntent().getBooleanExtra("fromRob", false);

		// The views looked up here are used by showTaskInfo and the timer, so this must run before
		// the detail request that leads to them.
		initView();

		initMap();

		// Registers this screen with ForegroundManager before any request is sent.
		ForegroundManager.getInstance(this).register(this);

		requestTaskDetail(subTaskId, true);
	}


	/**
	 * Queues type 139; loadData fetches the path and draws it, and refreshView then asks for the
	 * elapsed time if the task is executing.
	 */
	private void requestPath(int tId, boolean openProgress) {
		Map<String,Object> params=new HashMap<String, Object>();
		params.put("type", 139);
		params.put("taskid", tId);
		startLoad(params, false);
	}

	/**
	 * Seeds currentAddress from LocationHelper before any fix arrives in this screen;
	 * startExecution needs it to be non-empty.
	 */
	private void loadCurrentAddress() {
		LocationHelper locationHelper = LocationHelper.getInstance(this);
		currentAddress = locationHelper.getAddress();
	}

	/**
	 * 获取已执行时长
	 * 
	 * @param subTaskID
	 */
	private void requestElapsedTime(final int subTaskID) {
		// Type 135; refreshView moves the returned value into elapsedTime and restarts the timer
		// from there.
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("type", 135);
		params.put("taskid", subTaskID);
		startLoad(params, false);
	}

	// /////显示任务状态控制的信息

	private void showTaskInfo(TaskMainInfo taskMainInfo) {
		long period1 = 0;
		long period2 = 0;
		String subId = "";
		String mainClass="";

		// Keeps the task's location list in the field before any marker is drawn.
		locationList=task.getLocationList2();

		if (task != null) {
			subId = task.getSubCategory();
			mainClass=task.getCategory();
			period1 = task.getBeginTime();
			period2 = task.getEndTime();
		}

		String status = taskMainInfo.getSubTask().getExecStatus();

		// Restarts location collection when the page opens on a task already executing; the intent
		// carries the task's category, sub-category and end time to CollectLocationService.
		if (status.equals("executing")
				&& TaskRules.isTrackTask(mainClass, subId) ) {
			// 如果正在执行则,启动位置收集
			CommonUtils.logInfo(TAG,"进入页面时若任务在执行中，则启动收集");
			startRecording(subTaskId);
		}

		// An executing task shows the teammate-location menu and the progress area immediately.
		if (status.equals("executing")) {
			rightMenu.setBackgroundResource(R.drawable.team_mate_location);
			rightMenuLayout.setVisibility(View.VISIBLE);
			progressLayout.setVisibility(View.VISIBLE);
		}

		// Total is the task window end minus begin; the progress maximum is that window in
		// seconds, e.g. 7,200,000 ms gives a maximum of 7200, which the timer's seconds count
		// toward.
		totalText.setText(CommonUtils.formatDuration(period2 - period1));
		progressBar.setMax((int) ((period2 - period1) / 1000));
		// Each status sets the label and the button. For 'executing' and 'not-submit', execActive
		// becomes true, so the next tap stops the task and opens the report; 'not-executed' leaves
		// it false, so the tap starts the task. 'not-completed' and 'cancelled' hide the button.
		if (status.equals("executing")) {
			statusText.setText(R.string.acquiring_exec_time);
			execButton.setText(getString(R.string.exec_stop));
			setExecActive(true);
			execButton.setVisibility(View.VISIBLE);
			executing = true;
		} else if (status.equals("not-executed")) {
			statusText.setText(getString(R.string.task_exec_havent_start));
			execButton.setText(getString(R.string.exec_start));
			execButton.setVisibility(View.VISIBLE);
		} else if (status.equals("not-completed")) {
			statusText.setText(getString(R.string.task_exec_havent_compelete));
			execButton.setVisibility(View.GONE);
		} else if (status.equals("cancelled")) {
			statusText.setText(getString(R.string.task_exec_already_cancel));
			execButton.setVisibility(View.GONE);
		}
		// 如果是未提交
		else if (status.equals("not-submit")) {
			setExecActive(true);
			statusText.setText(getString(R.string.task_exec_not_submit));
			execButton.setText(getString(R.string.submit_report));
			execButton.setVisibility(View.VISIBLE);
		}

		if (TaskRules.isTrackTask(task.getCategory(),task.getSubCategory())) {
			// 需要记录路径
			trackRoute = true;
		}

		tvRightText.setVisibility(View.VISIBLE);

		// 如果是和平巡逻
		if(task.getCategory().equals("general-public") && task.getSubCategory().equals("peace-patrol")){
			List<LocationList> locationList=task.getLocationList2();
			if(locationList!=null && !locationList.isEmpty()){
				if(locationList.size()==2){
					for (LocationList locationList2 : locationList) {
						addDestinationMarker(locationList2);
					}
				}
			}
		}
		// 如果是防扒宣传
		else if(task.getCategory().equals("duty-anti-pickpocket")&& task.getSubCategory().equals("keep-watch-propaganda")){
			List<LocationList> locationList=task.getLocationList2();
			if(locationList!=null && !locationList.isEmpty()){
				for (LocationList locationList2 : locationList) {
					addDestinationMarker(locationList2);
				}
			}
		}
		else{
			LocationList locationListItem=task.getLocationAddr();
			if(locationListItem!=null){
				addDestinationMarker(locationListItem);
			}
		}

		// Only peace-patrol tasks carry a route string that is parsed and drawn.
		if (task.getCategory().equals("general-public") && task.getSubCategory().equals("peace-patrol")) {
			String routes=task.getRoutes();
			// 绘制路线
			if(!CommonUtils.isEmpty(routes)){
				drawRoutes(task.getCategory(),task.getSubCategory(),routes);
			}
		}

		// Cancel is offered only before execution starts; this overrides the VISIBLE set above.
		tvRightText.setVisibility(status.equals("not-executed") ? View.VISIBLE
				: View.GONE);
		profileLayout.setVisibility(View.VISIBLE);
		taskProfiler.setProfileItemListener(this);
		taskProfiler.bindData(task);

		// Mileage goes through updateDistance, which divides it by 1000 before formatting.
		if (null != taskMainInfo.getSubTask()) {
			updateDistance(taskMainInfo.getSubTask().getMileage());
		}
	}

	@Override
	public void initView() {
		super.initView();

		tvMiddleTitle.setText(getString(R.string.task_detail));
		tvRightText.setText(getString(R.string.cancel_task));

		execButton = (Button) findViewById(R.id.exec_btn);
		// Hidden until showTaskInfo chooses its label for the loaded status.
		execButton.setVisibility(View.GONE);
		execButton.setOnClickListener(this);

		statusText = (TextView) findViewById(R.id.status);
		progressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
		durationText = (TextView) findViewById(R.id.duration);
		totalText = (TextView) findViewById(R.id.total);
		progressText = (TextView) findViewById(R.id.progress);
		distanceText = (TextView) findViewById(R.id.distance);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		profileLayout = (LinearLayout) findViewById(R.id.profile_layout);
		taskProfiler = (BasicTaskProFiler) profileLayout
				.findViewById(R.id.task_profile);
	}

	private void startLocationService() {
		// Start and stop both go through startService with an action string for GuardService to
		// act on.
		Intent intent = new Intent(this, GuardService.class);
		intent.setAction("start_location_action");
		startService(intent);
	}

	private void stopLocationService() {
		Intent intent = new Intent(this, GuardService.class);
		intent.setAction("end_location_action");
		startService(intent);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		if (v.getId() == R.id.exec_btn) {// 执行按钮
			onExecButtonClick();
		} else if (v.getId() == R.id.right_text) {// 取消
			showCancelDialog();
		} else if (v.getId() == R.id.back_text) {
			goBack();
			finish();
		}
		else if (v.getId() == R.id.right_menu_layout) {
			TeammateRealTimeLocation.start(this, subTaskId);
		}
	}

	@Override
	public void onItemClick(int ItemIndex) {
		CommonUtils.logInfo(TAG,"onItem click cell tag = "+ItemIndex);
		if(task==null){
			return;
		}

		if (ItemIndex == 1) {
			TaskNavigator.openTaskMap(this,task);
		}
		else if (ItemIndex == 2) {
			TaskNavigator.showTaskLeaders(this,task);
		}
		else if(ItemIndex == 3){
			TaskNavigator.showTaskReceivers(this,task);
		}
		else if (ItemIndex == 4) {
			TaskNavigator.openTaskAttachments(this,task);
		}
	}

	private void showCancelDialog() {
		// Only the positive button sends the cancel request (type 137); both buttons dismiss the
		// dialog first.
		final ConfirmDialog dialog = new ConfirmDialog(ExecTaskActivity.this);
		dialog.setMessage(getString(R.string.confirm_cancel_task));
		dialog.setPositiveListener(new DialogButtonListener() {
			@Override
			public void onBtnClick() {
				dialog.dismiss();
				requestCancelTask(subTaskId);
			}
		});
		dialog.setNegativeListener(new DialogButtonListener() {
			@Override
			public void onBtnClick() {
				dialog.dismiss();
			}
		});
		dialog.setButtonMode(2);
		dialog.show();
	}

	private void goBack() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		super.onKeyDown(keyCode, event);
		// The back key finishes the activity, and false is returned to the framework after the
		// base handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
		}

		return false;
	}

	/**
	 * 取消任务
	 * 
	 * @param tid
	 *            子任务id
	 */
	private void requestCancelTask(int tid) {
		// refreshView case 137 stops location recording and closes the page only when the server
		// answers 'cancelled'.
		Map<String,Object> params=new HashMap<String, Object>();
		params.put("type", 137);
		params.put("taskId", tid);
		startLoad(params, true);

	}

	/**
	 * 切换任务执行状态。
	 * 
	 * @param tid
	 *            子任务id
	 * @param execStart
	 *            目标执行状态，若true，则为执行状态，反之则为非执行状态
	 */
	private void toggleExecution(int tid, boolean execStart,
			boolean openNewInstance) {
		// Stopping opens the report screen, ends location recording and closes this page, in that
		// order. Starting shows the exit dialog first unless LocationHelper already ignores the
		// close action, a flag that the dialog's extra button sets.
		if (!execStart) {
			setExecActive(false);

			openReport();

			stopRecording(tid);

			finish();
		} else {
			if (!LocationHelper.getInstance(this).isIgnoreCloseAction()) {
				showExitDialog(tid, openNewInstance);
			} else {
				startExecution(tid, openNewInstance);
			}
		}
	}

	private void startExecution(int tid, boolean openNewInstance) {
		// Four checks run before type 130 is sent, each returning early with a message: a fix with
		// an address, no other ongoing task, GPS switched on, and TaskRules.isInSignRange passing
		// for this task.
		if (longitude == 0 || latitude == 0
				|| CommonUtils.isEmpty(currentAddress)) {
			showLocationError();
			return;
		}

		if(TaskRules.hasOngoingTask(this,"self-category","self-subcategory")){
			showToast(getString(R.string.has_patrol_ongoging));
			return;
		}

		// ////开启巡逻时判断当前GPS是否开启
		if (!CommonUtils.isGpsEnabled(ExecTaskActivity.this)) {
			CommonUtils.showOpenGpsDialog(this,getString(R.string.request_gpsopen),REQUEST_GPS_CODE,false);
			return;
		}

		if(!TaskRules.isInSignRange(this,task)){
			showToast(R.string.outof_sign_range);
			return;
		}

		Map<String,Object> params=new HashMap<String, Object>();
		params.put("type", 130);
		params.put("taskId", tid);
		startLoad(params, openNewInstance);
	}

	/**
	 * Request code handed to the GPS dialog when GPS is off.
	 */
	private static final int REQUEST_GPS_CODE=101;
	private void requestTaskDetail(int subTaskId, boolean openProgress) {
		// Unlike the startLoad requests, this one builds a URL through RequestManager and runs as
		// action 138 with a cancelable progress dialog; the answer arrives in afterCrazyWork, not
		// refreshView.
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("subTaskId", String.valueOf(subTaskId)));

		RequestManager requestManager = RequestManager.getInstance(this);
		// Registers this activity as the RequestManager callback before the request is built and
		// executed.
		requestManager.setCallback(this);
		String url = requestManager.buildUrl(ApiConfig.SUB_TASK_DETAIL, params);

		RequestBuilder.Builder builder = (RequestBuilder.Builder) new RequestBuilder.Builder(
				this).url(url)
				.setAction(138)
				.setRequestManager(requestManager).setDialogMode(RequestTask.DialogMode.DIALOG);
		builder.setCancelable(true);
		builder.setShowProgress(true);
		RequestTask requestTask = builder.build();
		RequestManager
				.getInstance(this)
				.execute(requestTask);
	}

	@Override
	protected void loadData(Map<String, Object> params) {
		super.loadData(params);

		int what = (Integer) params.get("type");

		switch (what) {
		case 130:
			int gId = (Integer) params.get("taskId");
			responseMap = ApiConfig.getInstance(this).execTask(gId);
			break;
		case 135:
			int tid = (Integer) params.get("taskid");
			timeResponseMap = ApiConfig.getInstance(this).getElapsedTime(tid);
			break;
		case 137:
			int sTid = (Integer) params.get("taskId");
			responseMap = ApiConfig.getInstance(this).cancelTask(sTid);
			break;
		case 139:
			int tId = (Integer) params.get("taskid");
			responseMap = ApiConfig.getInstance(this).getTaskPath(tId);
			if(responseMap!=null){
				boolean isSuccess=(Boolean) responseMap.get("state");
				if(isSuccess){
					final List<PathBean> pathData=(List<PathBean>) responseMap.get("result");
					drawHistoryPath(pathData);
				}
			}
			break;
		default:
			break;
		}

	}

	private void startRecording(int tid) {
		Intent intent = new Intent(this, CollectLocationService.class);
		intent.setAction("record_location_start");
		if (this.task != null) {
			intent.putExtra("category",
					this.task.getCategory());
			intent.putExtra("subCategory", task.getSubCategory());
			intent.putExtra("deadTime", task.getEndTime());
		}
		intent.putExtra("tid", tid);
		ExecTaskActivity.this.startService(intent);
	}

	@Override
	protected void refreshView(int what) {
		super.refreshView(what);

		if(isFinishing()){
			return;
		}

		switch (what) {
		case 130:
			// A start counts as successful only when state is true and the result string is
			// 'executing'; otherwise a toast explains and the screen stays as it was.
			if (responseMap == null) {
				return;
			}
			boolean successState = (Boolean) responseMap.get("state");
			if (!successState) {
				ErrorResult errorResult = (ErrorResult) responseMap
						.get("result");
				if (errorResult != null) {
					showToast(errorResult.getMsg());
				} else {
					showToast(R.string.start_task_fail);
				}
				return;
			}
			String result = (String) responseMap.get("result");
			if (!result.equals("executing")) {
				showToast(R.string.start_task_fail);
				return;
			}

			if (tvRightText.getVisibility() == View.VISIBLE) {
				tvRightText.setVisibility(View.GONE);
			}
			// Car collection, clue report and people collection sub-tasks continue in their own
			// screens, so this page closes instead of showing the timer.
			if(task.getSubCategory().equals("car-info-collection")){
				CarCollectActivity.start(ExecTaskActivity.this,
						subTaskId, true, false);
				finish();
				return;
			}
			else if(task.getSubCategory().equals("clue-report")){
				IllegalReportActivity.launchForTask(ExecTaskActivity.this,
						subTaskId, true, false);
				finish();
				return;
			}

			if (task.getSubCategory().equals("people-info-collection")) {
				PersonnelCollectActivity.startFromTask(ExecTaskActivity.this,
						subTaskId, true, false);
				finish();
				return;
			}

			statusText.setVisibility(View.GONE);
			progressLayout.setVisibility(View.VISIBLE);

			// The timer counts on from the current elapsedTime, which is 0 unless an elapsed-time
			// result arrived earlier.
			durationTimer.start();

			rightMenu.setBackgroundResource(R.drawable.team_mate_location);
			rightMenuLayout.setVisibility(View.VISIBLE);

			LatLng ll = new LatLng(latitude, longitude);

			// Zooms one level below the map maximum, e.g. 21 gives 20; a maximum of 1 or less is
			// used unchanged.
			int zoomLevel = (int) (baiduMap.getMaxZoomLevel() > 1 ? baiduMap
					.getMaxZoomLevel() - 1 : baiduMap.getMaxZoomLevel());
			mapStatus = mapStatusBuilder.zoom(zoomLevel).target(ll).build();

			mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
			baiduMap.animateMapStatus(mapStatusUpdate, 100);

			setExecActive(true);
			execButton.setText(getString(R.string.stop_exec_task));
			statusText.setText(getString(R.string.task_exec_ongoing));

			if (responseMap != null) {
				responseMap.clear();
				responseMap = null;
			}

			// Location recording starts only after the server has confirmed the start.
			startRecording(subTaskId);

			break;
		case 135:
			if(timeResponseMap == null){
				return;
			}

			// A failed state leaves everything unchanged.
			boolean state = (Boolean) timeResponseMap.get("state");
			if (!state) {
				return;
			}
			long time = (Long) timeResponseMap.get("result");
			// Any value other than -1 replaces elapsedTime; unless fromRob is set, the timer is
			// cancelled and restarted so ticks continue from it, e.g. 600000 becomes 601000 after
			// the first tick.
			if (time != -1) {
				elapsedTime = time;
				if(!fromRob){
					if (durationTimer != null) {
						durationTimer.cancel();
						this.statusText.setVisibility(View.GONE);
						durationTimer.start();
					}
				}
			}
			if(timeResponseMap != null){
				timeResponseMap.clear();
				timeResponseMap=null;
			}
			break;
		case 137:
			if (responseMap == null) {
				return;
			}
			boolean successState1 = (Boolean) responseMap.get("state");
			if (!successState1) {
				ErrorResult errorResult = (ErrorResult) responseMap
						.get("result");
				if (errorResult != null) {
					showToast(errorResult.getMsg());
				}
				return;
			}
			String resultStr = (String) responseMap.get("result");
			// Only a result of 'cancelled' ends recording and closes the page; any other string
			// shows the failure toast.
			if (resultStr.equals("cancelled")) {// 取消任务成功
				showToast(R.string.cancel_task_success);
				tvRightText.setVisibility(View.GONE);
				stopRecording(subTaskId);
				finish();
			} else {
				showToast(R.string.cancel_task_fail);
			}
			if (responseMap != null) {
				responseMap.clear();
				responseMap = null;
			}
			break;
		case 139:
			// After the path step, an executing task asks for its elapsed time next.
			if (executing) {
				requestElapsedTime(subTaskId);
			}
			break;
		default:
			break;
		}

	}


	@Override
	public void afterCrazyWork(String result, int state,
			String errorText, final int taskAction, boolean success) {
		super.afterCrazyWork(result, state, errorText, taskAction, success);
		if(isFinishing()){
			return;
		}

		if(taskAction == 138){
			if(success){
				if(!CommonUtils.isEmpty(result)){
					try {
						final JSONObject resultObject=new JSONObject(result);
						boolean isSuccess=resultObject.getBoolean("success");

						if(isSuccess){
							//解析并封装任务数据
							Gson gson=new Gson();
							TaskMainInfo taskMainInfo=gson.fromJson(resultObject.getString("data"), TaskMainInfo.class);
							if(taskMainInfo!=null){
								task=taskMainInfo.getTask();
								if(taskMainInfo.getSubTask()!=null){
									// The sub-task's location ids are split on '|', and the first
									// id picks the matching entry of the task's location list as
									// its locationAddr, e.g. '12|15' selects the location whose id
									// is 12.
									List<String> items=CommonUtils.split(taskMainInfo.getSubTask().getTaskLocationIds(), "\\|");
									if(!items.isEmpty()){
										String locationId=items.get(0);
										if(!CommonUtils.isEmpty(locationId)){
											List<LocationList> locationLists=task.getLocationList2();
											if(locationLists!=null && !locationLists.isEmpty()){
												for (LocationList locationList : locationLists) {
													if(locationList!=null){
														if(locationList.getId() == Integer.parseInt(locationId)){
                                                            CommonUtils.logInfo(TAG,"location i have selected from rob task page = "+locationLists.get(0).toString());
                                                            task.setLocationAddr(locationList);
                                                            break;
                                                        }
													}
												}
											}
										}
									}
								}
								showTaskInfo(taskMainInfo);
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}


				// Runs whenever the request itself succeeded, even if the body was empty or could
				// not be parsed.
				requestPath(subTaskId,false);
			}else{
				ApiConfig api=ApiConfig.getInstance(this);
				String message=api.getErrorMessage(result);
				if(CommonUtils.isEmpty(message)){
					message =getString(R.string.acquire_task_info_fail);
				}
				showToast(message);
			}
		}
		else if(taskAction == 139){
			if(!success){
				ApiConfig api=ApiConfig.getInstance(this);
				String message=api.getErrorMessage(result);
				if(CommonUtils.isEmpty(message)){
					message =getString(R.string.acquire_task_info_fail);
				}
				showToast(message);
				return;
			}

			if(!CommonUtils.isEmpty(result)){
				try {
					final JSONObject resultObject=new JSONObject(result);
					boolean isSuccess=resultObject.getBoolean("success");

					if(isSuccess){
						// An anonymous TypeToken subclass keeps the ArrayList<PathBean> type, so
						// Gson builds PathBean elements instead of plain maps.
						Type listType=new com.google.gson.reflect.TypeToken<ArrayList<PathBean>>(){

						}.getType();

						Gson gson=new Gson();
						// The path is read from data.path, a JSON string inside the data object.
						final List<PathBean> result2=gson.fromJson(resultObject.getJSONObject("data").getString("path"), listType);
						new Thread(new Runnable() {
							@Override
							public void run() {
								drawHistoryPath(result2);
							}
						}).start();
					}


				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			if (executing) {
				requestElapsedTime(subTaskId);
			}

		}
	}



	// ////////////停止任务执行与保存
	private void stopRecording(int tid) {
		// Sends the end action for this task id to CollectLocationService.
		Intent intent = new Intent(ExecTaskActivity.this,
				CollectLocationService.class);
		intent.setAction("record_location_end");
		intent.putExtra("tid", tid);
		ExecTaskActivity.this.startService(intent);
	}

	private void onExecButtonClick() {
		toggleExecution(subTaskId, !this.isExecActive(), true);
	}

	private void openReport() {
		// Passes the sub-task id and the executing flag that was set when the task loaded.
		ExecTaskReportActivity.start(ExecTaskActivity.this, subTaskId,
				executing);
	}

	private void setExecActive(boolean active) {
		execActive = active;
	}

	private boolean isExecActive() {
		return execActive;
	}

	private void initMap() {
		// Creates the popup view before any map listener can show it, enables the location layer,
		// and centres the map at zoom 17 on LocationHelper's stored position until fixes arrive.
		mapView = (MapView) findViewById(R.id.bmapView);
		
		baiduMap = mapView.getMap();
		mapView.showZoomControls(false);

		initInfoWindow();

		// An empty location record, so the location-click listener has an object before the first
		// fix.
		myLocationData = new MyLocationData.Builder().build();
		baiduMap.setMyLocationEnabled(true);

		/**
		 * LocationMode 定位图图层显示方式
		 * enableDirection 是否允许显示方向信息
		 * customMarker  设置定位图层配置信息
		 */
		MyLocationConfiguration config = new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.NORMAL, true, null);
		baiduMap.setMyLocationConfigeration(config);

		mapStatusBuilder = new MapStatus.Builder();
		LocationHelper locationHelper = LocationHelper.getInstance(this);
		LatLng ll = new LatLng(locationHelper.getLatitude(), locationHelper.getLongitude());
		mapStatus = mapStatusBuilder.zoom(17.0f).target(ll).build();
		mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
		baiduMap.animateMapStatus(mapStatusUpdate, 100);

		baiduMap.setOnMyLocationClickListener(myLocationClickListener);

		baiduMap.setOnMarkerClickListener(markerClickListener);

		baiduMap.setOnMapTouchListener(mapTouchListener);

		baiduMap.setOnMapStatusChangeListener(mapStatusListener);
	}

	/**
	 * Parses the route JSON as a TaskRoute list only for peace-patrol and joins consecutive points
	 * with opaque lines through drawRouteSegment; other categories draw nothing.
	 */
	private void drawRoutes(String category, String subCategory, String routes) {
		if (CommonUtils.isEmpty(routes)) {
			return;
		}
		Type listType = null;
		Gson gson = null;
		if (category.equals("general-public") && subCategory.equals("peace-patrol")) {
			listType = new com.google.gson.reflect.TypeToken<ArrayList<TaskRoute>>() {

			}.getType();
			gson = new Gson();

			List<TaskRoute> taskRouteList = gson.fromJson(routes, listType);
			// A segment is drawn while i+1 < size, so every route leg is drawn. With four points,
			// legs 0-1, 1-2 and 2-3 are drawn.
			for(int i =0;i<taskRouteList.size();i++){
				if(i+1<taskRouteList.size())
					drawRouteSegment(taskRouteList.get(i),taskRouteList.get(i+1));
			}
		}

	}

	private void drawRouteSegment(TaskRoute taskRoute,TaskRoute taskRouteSegment){
		// Skips a leg if either end is null; each leg is its own two-point polyline overlay of
		// width 8.
		if(taskRoute==null||taskRouteSegment==null)
			return;
		List<LatLng> points = new ArrayList<LatLng>();
		points.add(new LatLng(taskRoute.getLat(),
				taskRoute.getLng()));
		points.add(new LatLng(taskRouteSegment.getLat(),
				taskRouteSegment.getLng()));
		int co = 0xFFA4D3EE;
		OverlayOptions ooPolyline = new PolylineOptions().width(8)
				.color(co).dottedLine(false).points(points);
		baiduMap.addOverlay(ooPolyline);
		points.clear();
	}


	private void addDestinationMarker(LocationList locationList) {
		// Adds a marker titled with the address, which the marker-click listener shows, then moves
		// the camera to it at zoom 17; with several markers the view ends on the last one added.
		if(locationList == null){
			return;
		}
		BitmapDescriptor destinationIcon = BitmapDescriptorFactory
				.fromResource(R.drawable.exec_destination_icon);
		LatLng ll = new LatLng(locationList.getLat(), locationList
				.getLon());
		OverlayOptions options = new MarkerOptions().position(ll)
				.icon(destinationIcon).zIndex(0).period(1000).title(locationList.getAddress());
		baiduMap.addOverlay(options);

		mapStatus = mapStatusBuilder.zoom(17.0f).target(ll).build();

		mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
		baiduMap.animateMapStatus(mapStatusUpdate, 100);
	}

	@Override
	protected void onPause() {
		// The MapView is told about pause and resume together with the activity.
		mapView.onPause();
		super.onPause();

	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();


		// When the base class flags that permission must be checked again, a granted permission
		// re-runs requestLocationCallback, whose geoCoder check keeps its setup from repeating.
		if(isNeedCheckAgain){
			if (requestLocationPermission()) {
				requestLocationCallback(true);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels the duration timer and removes the location listener, so no tick or fix reaches
		// a destroyed screen; the geocoder is released only if permission setup created it.
		super.onDestroy();
		CommonUtils.logInfo(TAG,"ondesroy exectaskactivity ---");
		mapView.onDestroy();
		durationTimer.cancel();
		durationTimer = null;
		if (responseMap != null) {
			responseMap.clear();
		}
		if (geoCoder != null) {
			geoCoder.destroy();
		}
		LocationListenerManager.getInstance(this).removeListener(this);
	}

	/**
	 * 点击标注的交互
	 *
	 */
	public class InfoWindowTextListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			if (null != baiduMap) {
				baiduMap.hideInfoWindow();
			}
		}
	}

	/**
	 * 初始化弹出框布局
	 */
	public void initInfoWindow() {
		// One TextView serves both the marker popup and the location popup; each sets its text
		// before showing it.
		infoWindowText = new TextView(this);
		infoWindowText.setOnClickListener(new InfoWindowTextListener());
		infoWindowText.setTextColor(0xFF000000);
		infoWindowText.setGravity(Gravity.CENTER);
		infoWindowText.setTextSize(12.0f);
		infoWindowText.getPaint().setFakeBoldText(true);
		infoWindowText.setBackgroundResource(R.drawable.map_marker_pop);
	}

	/**
	 * Markers without a title return false, leaving the click to the map's default handling;
	 * titled markers show their title in a popup offset by -60 from the marker position and
	 * consume the click.
	 */
	BaiduMap.OnMarkerClickListener markerClickListener = new BaiduMap.OnMarkerClickListener() {
		@Override
		public boolean onMarkerClick(Marker marker) {

			if (null == marker) {
				return false;
			}
			String title = marker.getTitle();
			if (CommonUtils.isEmpty(title)) {
				return false;
			}

			LatLng ll = marker.getPosition();
			infoWindowText.setText(marker.getTitle());

			InfoWindow infoWindow = new InfoWindow(infoWindowText, ll, -60);
			baiduMap.showInfoWindow(infoWindow);
			return true;
		}
	};

	/**
	 * Any touch on the map hides an open popup.
	 */
	BaiduMap.OnMapTouchListener mapTouchListener = new BaiduMap.OnMapTouchListener() {
		@Override
		public void onTouch(MotionEvent event) {
			if (null != baiduMap)
				baiduMap.hideInfoWindow();
		}
	};

	BaiduMap.OnMapStatusChangeListener mapStatusListener = new BaiduMap.OnMapStatusChangeListener() {
		@Override
		public void onMapStatusChangeStart(MapStatus mapStatus) {

		}

		@Override
		public void onMapStatusChange(MapStatus mapStatus) {

			refreshOverlay();
		}

		@Override
		public void onMapStatusChangeFinish(MapStatus mapStatus) {
		}
	};

	public void refreshOverlay() {

	}

	/**
	 * Shows currentAddress, or the 'location unknown' string when it is empty, at the last
	 * position held in myLocationData.
	 */
	BaiduMap.OnMyLocationClickListener myLocationClickListener = new BaiduMap.OnMyLocationClickListener() {

		/**
		 * 地图 定位图层 被点击时回调此方法
		 *
		 * @return 是否处理了该点击事件
		 */
		@Override
		public boolean onMyLocationClick() {

			infoWindowText
					.setText(CommonUtils.isEmpty(currentAddress) ? getString(R.string.location_unknown)
							: currentAddress);

			InfoWindow infoWindow = new InfoWindow(infoWindowText, new LatLng(
					myLocationData.latitude, myLocationData.longitude), -50);
			baiduMap.showInfoWindow(infoWindow);

			return true;
		}
	};

	@Override
	public void onLocationDataChange(BDLocation locationData) {
		if(isFinishing()){
			return;
		}

		// Both location types read getAddrStr; when it is empty a reverse geocode starts and
		// ReverseGeoCodeCallback fills currentAddress later.
		latitude = locationData.getLatitude();
		longitude = locationData.getLongitude();
		String address = "";
		if (locationData.getLocType() == BDLocation.TypeNetWorkLocation) {
			CommonUtils.logDebug(TAG,
					"network category location--------------------->");
			address = locationData.getAddrStr();
		} else {
			CommonUtils.logDebug(TAG,
					"gps category location--------------------->");
			address = locationData.getAddrStr();
		}
		
		if (CommonUtils.isEmpty(address)) {
			LatLng reverseGeoPos = new LatLng(latitude, longitude);
			ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption()
					.location(reverseGeoPos);
			// geoCoder is created in requestLocationCallback before this listener is registered,
			// so it exists whenever a fix arrives here.
			geoCoder.reverseGeoCode(reverseGeoCodeOption);
		}

		// Accuracy, direction and speed come from the fix, so the location layer can draw them.
		MyLocationData.Builder locationBuilder = new MyLocationData.Builder();
		locationBuilder.latitude(latitude);
		locationBuilder.longitude(longitude);
		locationBuilder.accuracy(locationData.getRadius());
		locationBuilder.direction(locationData.getDirection());
		locationBuilder.speed(locationData.getSpeed());

		myLocationData = locationBuilder.build();

		baiduMap.setMyLocationData(myLocationData);

		LatLng ll = new LatLng(latitude, longitude);

		if (mapStatusBuilder != null) {
			mapStatus = mapStatusBuilder.zoom(17.0f).target(ll).build();
			mapStatusUpdate = MapStatusUpdateFactory
					.newMapStatus(mapStatus);
			if (baiduMap != null) {
				if (firstFix) {
					baiduMap.animateMapStatus(mapStatusUpdate);
					firstFix = false;
				}
			}
		}

		// An empty address does not erase the previous one.
		if(!CommonUtils.isEmpty(address)){
			currentAddress = address;
		}
		CommonUtils.logDebug(TAG, "onCooordinateChange1" + " latitude = "
				+ latitude + " longitude = " + longitude);

		// Live points are drawn only while the button acts as stop and the task type records a
		// route.
		if (isExecActive() &&  trackRoute) {
			if(isFinishing()){
				return;
			}
			drawTrack(ll, locationData.getRadius());
		}
	}

	/**
	 * 绘制轨迹
	 * 
	 * @param pointSet
	 *            点的集合
	 */
	private void drawPath(List<PathBean> pointSet){
		// Draws pushed or history points as separate segments; nothing happens once finishing or
		// for a null or empty list.
		if(isFinishing()){
			return;
		}
		if (pointSet == null) {
			return;
		}
		if (pointSet.isEmpty()) {
			return;
		}

		// Each point is joined to the next one, so the last point is connected as well. A list
		// of two points draws one segment.
		for (int i = 0; i < pointSet.size(); i++) {
			if (i < pointSet.size() - 1) {
				drawPathSegment(pointSet.get(i), pointSet.get(i + 1));
			}
		}
	}

	/**
	 * Uses the same semi-transparent colour and width as drawTrack, so history and live track look
	 * alike.
	 */
	private void drawPathSegment(PathBean point1, PathBean point2) {
		if (point1 == null || point2 == null) {
			return;
		}
		List<LatLng> points = new ArrayList<LatLng>();
		points.add(new LatLng(point1.getLat(), point1.getLon()));
		points.add(new LatLng(point2.getLat(), point2.getLon()));
		int co = 0xAC009AFF;
		OverlayOptions ooPolyline = new PolylineOptions().width(8)
				.color(co).dottedLine(false).points(points);

		baiduMap.addOverlay(ooPolyline);
		points.clear();
	}

	/**
	 * 绘制历史轨迹
	 * 
	 * @param pointSet
	 *            点的集合
	 */
	private void drawHistoryPath(List<PathBean> pointSet) {
		// Raises drawingHistory while drawing so drawTrack stays out, then sets lastLatLng to the
		// final point so the live track continues from the history.
		if (pointSet == null) {
			return;
		}
		if (pointSet.size() == 0) {
			return;
		}

		drawingHistory = true;
		drawPath(pointSet);
		drawingHistory = false;

		if (!pointSet.isEmpty()) {
			PathBean pathBean = pointSet.get(pointSet.size() - 1);
			if (pathBean != null) {
				lastLatLng = new LatLng(pathBean.getLat(),
						pathBean.getLon());
			}
		}


	}

	/**
	 * 实时绘制轨迹
	 * 
	 * @param ll
	 *            点
	 * @param radius
	 *            精度半径
	 */
	private void drawTrack(LatLng ll, float radius) {
		// A point within 30 m of the anchor is ignored, and so is one more than 80 m away; only a
		// point between the two is joined to the anchor and becomes the new anchor. For example,
		// with anchor A, a point 20 m away is skipped and A stays, while a later point 50 m from A
		// is drawn and becomes the anchor. With no anchor, the first point only becomes it.
		if (drawingHistory) {
			return;
		}

		if (null != lastLatLng) {
			if (CommonUtils.isWithinDistance(ll, lastLatLng, 30)) {//两点距离在30米以内不绘制路径
				// 两点距离在30米以内不绘制路径
				CommonUtils.logInfo(TAG,"两点距离在30米以内,不绘制路径.....");
				return;
			}

			// 超过80米不画，是无效点
			if (CommonUtils.getDistance(ll, lastLatLng) > 80) {
				CommonUtils.logDebug(TAG, "超过100米，不画轨迹");
				return;
			}

			List<LatLng> points = new ArrayList<LatLng>();
			points.add(lastLatLng);
			points.add(ll);
			int co = 0xAC009AFF;// 轨迹线颜色
			OverlayOptions ooPolyline = new PolylineOptions().width(8)
					.color(co).dottedLine(false).points(points);
			if (baiduMap != null) {
				baiduMap.addOverlay(ooPolyline);
			}
			points.clear();
		}

		lastLatLng = ll;

	}

	private void showLocationError() {
		// Single-button notice shown when startExecution has no fix or address; the user can only
		// dismiss it and try again.
		final ConfirmDialog dialog = new ConfirmDialog(ExecTaskActivity.this);
		dialog.setMessage(getString(R.string.havent_location_fixout_try_again_string));
		dialog.setConfirmText(getString(R.string.confirm));
		dialog.setButtonMode(1);
		dialog.setConfirmListener(new DialogButtonListener() {
			@Override
			public void onBtnClick() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void showExitDialog(final int mId, final boolean openNewInstance) {
		// Both buttons start execution; the extra button also sets LocationHelper's ignore-close
		// flag, so toggleExecution skips this dialog on later starts.
		final ConfirmDialog dialog = new ConfirmDialog(ExecTaskActivity.this);
		dialog.setMessage(getString(R.string.show_exit_exec_string));
		dialog.setConfirmText(getString(R.string.confirm));
		dialog.setButtonMode(1);
		dialog.setExtraButtonVisible(true);
		dialog.setExtraButtonText(getString(R.string.collect_address));
		dialog.setExtraButtonListener(new DialogButtonListener() {
			@Override
			public void onBtnClick() {
				dialog.dismiss();

				//设置关闭行为
				LocationHelper.getInstance(ExecTaskActivity.this).setIgnoreCloseAction(true);

				startExecution(mId, openNewInstance);
			}
		});

		dialog.setConfirmListener(new DialogButtonListener() {
			@Override
			public void onBtnClick() {
				dialog.dismiss();// 开始执行
				startExecution(mId, openNewInstance);
			}
		});
		dialog.show();
	}

	/**
	 * Only a result without error and with a non-empty address replaces currentAddress; errors are
	 * only logged.
	 */
	class ReverseGeoCodeCallback implements
			OnGetGeoCoderResultListener {

		@Override
		public void onGetGeoCodeResult(final GeoCodeResult result) {

		}

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR){
				CommonUtils.logDebug(TAG, "onGetReverseGeoCodeResult " + "callback address = " + result.getAddress());
				if (!CommonUtils.isEmpty(result.getAddress())) {
					currentAddress = result.getAddress();
				}
			} else {
				CommonUtils.logDebug(TAG, "error str = " + (result == null ? null : result.error));
			}
		}
	}

	@Override
	public void onRefreshHttpRequest(boolean refresh) {
		super.onRefreshHttpRequest(refresh);
	}

	@Override
	public void onDeliveryMessage(Map<String, Object> data) {
		super.onDeliveryMessage(data);

		if(isFinishing()){
			return;
		}
		
		String className=(String) data.get("class_name");
		if(!className.equals(ExecTaskActivity.class.getName())){
			return;
		}
		
		int what = (Integer) data.get("what");
		// 接收绘制点的集合
		if (what == 1111) {
			//时时传送的位置集合
			LocationTask locationEvent = (LocationTask) data.get("obj");
			if (locationEvent == null) {
				return;
			}

			if (locationEvent.getTaskId() != subTaskId) {
				return;
			}

			LocationTask.EventType eventType = locationEvent.getEventType();
			if (eventType.ordinal() != LocationTask.EventType.TASK_PATROL
					.ordinal()) {
				return;
			}
			List<PathBean> points = locationEvent
					.getPoints();

			drawPath(points);
		}
	}

	/**
	 * Shows the distance only for track tasks: the value is divided by 1000 and formatted with
	 * patrol_distance_format inside parentheses, e.g. 2350 gives 2.35 in that format.
	 */
	private void updateDistance(long distance) {
		if (null != task) {
			if (TaskRules.isTrackTask(task.getCategory(),
					task.getSubCategory())) {
				distanceText.setVisibility(View.VISIBLE);
				String cStr = "("
						+ String.format(
								ExecTaskActivity.this
										.getString(R.string.patrol_distance_format),
								(distance / 1000f)) + ")";
				distanceText.setText(cStr);
			} else {
				distanceText.setVisibility(View.GONE);
			}
		} else {
			distanceText.setVisibility(View.GONE);
		}
	}


	/**
	 * Ticks every SECOND_MILLIS; each tick adds one second to elapsedTime and refreshes the
	 * duration text, progress bar and percentage. It is started only from refreshView and
	 * cancelled in onDestroy.
	 */
	CountDownTimer durationTimer = new CountDownTimer(
			ExecTaskActivity.MAX_EXEC_DURATION, ExecTaskActivity.SECOND_MILLIS) {
		@Override
		public void onTick(long millisUntilFinished) {
			if (elapsedTime >= 0) {
				elapsedTime += ExecTaskActivity.SECOND_MILLIS;
				String elapsedTimeString = CommonUtils.formatDuration(elapsedTime);
				durationText.setText(elapsedTimeString);

				progressBar.setProgress((int) (elapsedTime / 1000));

				// Percent is the progress times 100 over the maximum, computed in long arithmetic,
				// e.g. 1800 of 7200 seconds shows 25%.
				int percent = (int) (progressBar.getProgress() * 100L / progressBar
						.getMax());
				progressText.setText(percent + "%");

			}
		}

		@Override
		public void onFinish() {

		}
	};

	@Override
	protected void requestLocationCallback(boolean isGranted) {
		super.requestLocationCallback(isGranted);
		if (isGranted) {
			if (geoCoder == null) {
				geoCoder = GeoCoder.newInstance();
				geoCoder.setOnGetGeoCodeResultListener(new ReverseGeoCodeCallback());

				LocationListenerManager.getInstance(this).addListener(this);
				startLocationService();

				loadCurrentAddress();
			}
		} else {
			showPermissionRefusedDialog(R.string.location_permission_request_message, true);
		}

	}

	@Override
	protected void requestCallCallback(boolean isGranted) {
		super.requestCallCallback(isGranted);
		if (!isGranted) {
			showPermissionRefusedDialog(R.string.call_permission_request_message, false);
		}
	}

}
