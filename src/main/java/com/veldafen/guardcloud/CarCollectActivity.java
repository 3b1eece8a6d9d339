/*
 * Collects a vehicle report: the user photographs a car, the plate number and colour come from
 * recognition or a colour list, and the address comes from location callbacks or reverse
 * geocoding. Permission callbacks run in a chain of phone, then location, then storage; once
 * location is granted, a geocoder is created, this activity is registered for location changes and
 * the location service is started. A report is either stored locally as a cache record by
 * saveToCache or submitted through ReportFactory by submitReport; both build it with
 * buildCollectReport and fillReportUrl. Outside a task, a notice request (startLoad, loadData,
 * refreshView) can run before either action, and inside a task the sub-task info is fetched and
 * shown in the profile layout. Upload progress, errors and results arrive in onResponse and
 * onErrorResponse, which also release the SubmitGuard.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.veldafen.api.ApiConfig;
import com.veldafen.bean.CollectReportBean;
import com.veldafen.bean.CommitTaskReportBean;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.TaskListResult;
import com.veldafen.bean.TaskMainInfo;
import com.veldafen.bean.UploadCollectBean;
import com.veldafen.data.CollectConstants;
import com.veldafen.data.ReportDatabase;
import com.veldafen.file.FileHelper;
import com.veldafen.image.ImageLoader;
import com.veldafen.logic.GuardService;
import com.veldafen.logic.IdCardRecognizer;
import com.veldafen.logic.LocationHelper;
import com.veldafen.logic.LocationListenerManager;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.SubmitGuard;
import com.veldafen.logic.error.ErrorInfo;
import com.veldafen.logic.report.ReportFactory;
import com.veldafen.logic.report.request.ErrorObjectWrapper;
import com.veldafen.logic.report.request.response.ResponseListeners;
import com.veldafen.logic.report.request.task.HttpRequest;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.ui.BasicTaskProFiler;
import com.veldafen.ui.GestureManager;
import com.veldafen.utils.CameraUtils;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.CoordinateConverter;
import com.veldafen.utils.ImageProcessor;
import com.veldafen.utils.NetworkUtils;
import com.veldafen.utils.TaskNavigator;
import com.veldafen.utils.ViewUtils;
import com.veldafen.widget.dialog.ConfirmDialog;
import com.veldafen.widget.dialog.DialogButtonListener;
import com.veldafen.widget.dialog.ListDialog;
import com.veldafen.widget.dialog.LoadingDialog;
import com.veldafen.widget.dialog.OperItemClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆信息采集页面
 */
public class CarCollectActivity extends BaseActivity implements
		OnGetGeoCoderResultListener, ResponseListeners.ResponseCallback<Object>,
		LocationListenerManager.LocationChangeListener,
		IdCardRecognizer.RecognizeCallback,
		BasicTaskProFiler.ItemClickListener {

	private static final String TAG = "CarCollectActivity";

	/**
	 * Passed to CameraUtils.takePhoto and matched in onActivityResult to adopt the new photo.
	 */
	private static final int REQUEST_CODE_CAMERA = 102;

	/**
	 * Passed to the open-GPS dialog; when that screen returns and GPS is still off,
	 * onActivityResult shows the dialog again.
	 */
	private static final int REQUEST_CODE_LOCATION = 100;

	/**
	 * The handler copies locationAddress into the address field for this message;
	 * sendLocationMessage posts it from the location and reverse-geocode callbacks.
	 */
	private static final int MSG_UPDATE_ADDRESS = 1;

	private static final int MSG_ERROR = 2;

	/**
	 * submitReport returns early while this reports busy; both response callbacks release it.
	 */
	SubmitGuard submitGuard;

	/**
	 * File name of the current photo, resolved in the IMAGE directory by CommonUtils.getFilePath;
	 * validateInput requires that file to exist, and resetForm gives it a new timestamp so the
	 * next report does not reuse the old file.
	 */
	private String photoFileName = "carPhoto_" + System.currentTimeMillis()
			+ ".jpg";

	/**
	 * Name chosen just before the camera starts; it is copied into photoFileName only on a
	 * RESULT_OK camera result, so a cancelled capture keeps the previous photo. It is saved in the
	 * instance state so it survives the activity being recreated while the camera is in front.
	 */
	private String pendingPhotoFileName = null;

	/**
	 * Upload progress dialog; it is null whenever no dialog is shown, and updateUploadProgress
	 * ignores progress while it is null.
	 */
	LoadingDialog loadingDialog = null;

	LinearLayout pickCarLayout;

	LinearLayout takeLayout;

	ImageView carPhotoView;

	EditText carNumberInput;

	LinearLayout recogBgLayout;

	LinearLayout carColorLayout;

	TextView carColorText;

	TextView viewMapText;

	EditText addressInput;

	EditText descriptionInput;

	Button enterButton;

	Button cacheButton;

	ImageView requestIcon;

	/**
	 * Raw coordinates from LocationHelper or the latest location callback; they are converted with
	 * CoordinateConverter only when the upload bean is built.
	 */
	double latitude;

	double longitude;

	/**
	 * Unconverted "longitude,latitude" text, e.g. latitude 39.9 and longitude 116.4 give
	 * "116.4,39.9"; it goes to ShowMapActivity and is passed to ImageProcessor with the photo.
	 */
	String gpsString;

	/**
	 * Last non-empty address from a location or reverse-geocode callback.
	 */
	String locationAddress;

	/**
	 * Created once in requestLocationCallback and set to null in onDestroy.
	 */
	private GeoCoder geoCoder;

	/**
	 * Empty until a colour is chosen from the list or matched by recognition; validateInput
	 * rejects an empty value.
	 */
	String carColor = "";

	LinearLayout toaskLayout;

	/**
	 * Written by loadData and read by refreshView: "state" is a Boolean, and "result" is the
	 * notice text on success or an ErrorResult on failure.
	 */
	private Map<String, Object> requestResult;

	/**
	 * Re-read from the intent on every onStart; it decides source type, task data and how results
	 * are handled.
	 */
	boolean fromTask = false;

	LinearLayout profileLayout;

	BasicTaskProFiler profiler;

	private IdCardRecognizer recognizer;

	/**
	 * Runs on the thread that created the activity, so address updates posted from callbacks reach
	 * the EditText there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_UPDATE_ADDRESS) {
				addressInput.setText(locationAddress);
			} else if (msg.what == MSG_ERROR) {
				// For an error message, msg.obj must be a map holding a Boolean "state" and, when
				// false, an ErrorResult under "result".
				Map<String, Object> result = (Map<String, Object>) msg.obj;
				Object state = result.get("state");
				if (!(Boolean) state) {
					ErrorResult error = (ErrorResult) result.get("result");
					if (error != null) {
						showToast(error.getMsg());
					}
				}
			}
		};
	};

	/**
	 * Set once the 130 response has arrived; onStart then skips fetching the task info again. It
	 * is cleared in onDestroy.
	 */
	boolean taskStarted = false;

	/**
	 * Task from the 138 response; onItemClick does nothing while it is null.
	 */
	TaskListResult taskResult;

	int subTaskId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the pending camera file name so a result delivered after recreation can still
		// find the photo.
		if (savedInstanceState != null) {
			pendingPhotoFileName = savedInstanceState.getString("pending_photo_file_name");
		}
		setContentView(R.layout.car_collect_layout);
		initView();
		// Created after initView; submitReport and both response callbacks use it.
		submitGuard = new SubmitGuard(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("pending_photo_file_name", pendingPhotoFileName);
	}

	/**
	 * Creates the recognizer lazily on first use and registers this activity for its recognition
	 * and service callbacks.
	 */
	private IdCardRecognizer getRecognizer() {
		if (recognizer == null) {
			recognizer = new IdCardRecognizer(this);
			recognizer.setCallback(this);
		}
		return recognizer;
	}

	private IdCardRecognizer obtainRecognizer() {
		return getRecognizer();
	}

	@Override
	public void onResponse(boolean isSucc, String loadData) {
		super.onResponse(isSucc, loadData);
		if (isSucc) {
			showToast(R.string.car_collect_ongoing);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		fromTask = getIntent().getBooleanExtra("fromTask", false);
		// Task mode hides the cache-record link and the cache button and loads the task; other
		// modes hide the task profile and may show the tip bar.
		if (fromTask) {
			tvRightText.setVisibility(View.GONE);
			if (taskStarted) {
				// Returning here also skips the GPS check below once the task has started.
				return;
			}
			int tid = getIntent().getIntExtra("tid", 0);
			getIntent().getBooleanExtra("isMainTask", false);
			subTaskId = tid;
			cacheButton.setVisibility(View.GONE);
			tvRightText.setVisibility(View.GONE);
			requestTaskInfo(subTaskId);
		} else {
			profileLayout.setVisibility(View.GONE);
			if (NetworkUtils.isShowTaskTip(this)) {
				toaskLayout.setVisibility(View.VISIBLE);
			}
		}
		if (!CommonUtils.isGpsOpen(this)) {
			// Offers to open the location settings when GPS is off; the result is handled under
			// REQUEST_CODE_LOCATION.
			CommonUtils.showOpenGpsDialog(this, getString(R.string.car_collect_need_gps),
					REQUEST_CODE_LOCATION, true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-runs the permission chain from the phone permission; when requestPhone reports it as
		// already granted, the callback is invoked directly.
		if (isNeedCheckAgain) {
			if (requestPhone()) {
				requestPhoneCallback(true);
			}
		}
		dispatchGesture(GestureManager.GestureType.CAR);
	}

	/**
	 * Shows the notice text before an action: 221 saves to cache and 222 submits. If
	 * LocationHelper says no more tips, the action runs at once without a dialog.
	 */
	private void showConfirmDialog(String text, final int type) {
		final LocationHelper lHepler = LocationHelper.getInstance(this);
		long now = System.currentTimeMillis();
		// Time is shifted by LocationHelper's offset, the same adjustment used for the report save
		// time.
		now += lHepler.getTimeOffset();
		lHepler.updateTipTime(now);
		if (lHepler.isNoMoreTip()) {
			if (type == 221) {
				saveToCache();
			} else if (type == 222) {
				submitReport();
			}
			return;
		}

		final ConfirmDialog confirmDialog = new ConfirmDialog(this);
		confirmDialog.setMessage(text);
		confirmDialog.setConfirmText(getString(R.string.confirm));
		confirmDialog.setStyle(1);
		confirmDialog.setBackCancelable(false);
		confirmDialog.setOutsideCancelable(false);
		confirmDialog.setCheckBoxVisible(true);
		confirmDialog.setCheckBoxText(getString(R.string.no_more_tip));
		// Confirming with the box checked records the no-more-tip choice with the adjusted time
		// before the action runs.
		confirmDialog.setOnCheckedConfirmListener(new DialogButtonListener() {

			@Override
			public void onBtnClick() {
				confirmDialog.dismissDialog();
				lHepler.setNoMoreTip(true,
						System.currentTimeMillis() + lHepler.getTimeOffset());
				if (type == 221) {
					saveToCache();
				} else if (type == 222) {
					submitReport();
				}
			}
		});
		// Plain confirm runs the same action but leaves the tip enabled for next time.
		confirmDialog.setOnConfirmListener(new DialogButtonListener() {

			@Override
			public void onBtnClick() {
				confirmDialog.dismissDialog();
				if (type == 221) {
					saveToCache();
				} else if (type == 222) {
					submitReport();
				}
			}
		});
		confirmDialog.showDialog();
	}

	/**
	 * Builds the sub-task info URL from subTaskId and runs it as action 138 with a dialog, retry
	 * and cancel enabled; the response is handled in afterCrazyWork's 138 branch.
	 */
	private void requestTaskInfo(int taskId) {
		Log.e(TAG, "actionRefreshTaskLayout");
		tvMiddleTitle.setText(getString(R.string.acquire_task_info_ongoing));
		List<BasicNameValuePair> lvps = new ArrayList<BasicNameValuePair>();
		lvps.add(new BasicNameValuePair("subTaskId", String.valueOf(taskId)));
		RequestManager manager = RequestManager.getInstance(this);
		manager.addListener((RequestManager.RequestListener) this);
		String url = manager.buildUrl(ApiConfig.GET_SUBTASK_INFO, lvps);
		HttpRequest.Builder builder = (HttpRequest.Builder) new HttpRequest.Builder(
				this).url(url).actionConstant(138).callback(manager)
				.dialogMode(RequestTask.DialogMode.DIALOG);
		builder.cancelable(true);
		builder.retry(true);
		RequestTask requestTask = builder.build();
		RequestManager.getInstance(this).execute(requestTask);
	}

	/**
	 * The three extras written here are read back in onStart.
	 */
	public static void start(Context context, int tid, boolean fromTask,
			boolean isMainTask) {
		Intent intent = new Intent(context, CarCollectActivity.class);
		intent.putExtra("fromTask", fromTask);
		intent.putExtra("tid", tid);
		intent.putExtra("isMainTask", isMainTask);
		context.startActivity(intent);
	}

	@Override
	protected void loadData(Map<String, Object> params) {
		super.loadData(params);
		int type = (Integer) params.get("type");
		switch (type) {
		case 221:
		case 222:
			ApiConfig config = ApiConfig.getInstance(this);
			requestResult = config.getCollectNotice(1, 1);
			break;
		}
	}

	@Override
	public void afterCrazyWork(String result, int actionConstant,
			String errorTip, int requestCode, boolean responseResult) {
		super.afterCrazyWork(result, actionConstant, errorTip, requestCode,
				responseResult);
		// Ignores late responses once the activity is closing.
		if (isFinishing()) {
			return;
		}
		// 请求任务信息
		if (requestCode == 138) {// 得到任务主信息
			Log.e(TAG, "aftercrazy");
			tvMiddleTitle.setText(getString(R.string.car_collect));
			if (responseResult) {
				if (!CommonUtils.isEmpty(result)) {
					// Expects a JSON object with a Boolean "success" and a "data" object parsed by
					// Gson into TaskMainInfo; a parse error is only printed.
					try {
						JSONObject jsonObj = new JSONObject(result);
						boolean success = jsonObj.getBoolean("success");
						if (success) {
							Gson gson = new Gson();
							String subObj = jsonObj.getString("data");
							TaskMainInfo taskInfo = gson.fromJson(subObj,
									TaskMainInfo.class);
							if (taskInfo != null) {
								taskResult = taskInfo.getTask();
								// Stores the task for onItemClick and shows it in the profile
								// layout.
								bindTask(taskInfo.getTask());
								// Starts the sub-task only when actionConstant is not 1 and the
								// sub-task's exec status is "not-executed"; the start result comes
								// back in the 130 branch.
								if (actionConstant != 1
										&& taskInfo
												.getSubTask()
												.getExecStatus()
												.equals("not-executed")) {
									CommonUtils
											.startTask(
													CarCollectActivity.this,
													subTaskId);
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else {
				// 获取错误信息
				ApiConfig apiConfig = ApiConfig
						.getInstance(CarCollectActivity.this);
				String msg = apiConfig.getErrorMessage(result);
				// Falls back to a generic message when the server error text is empty.
				showToast(CommonUtils.isEmpty(msg) ? getString(R.string.acquire_task_info_fail)
						: msg);
			}
		} else if (requestCode == 130) {// 任务开始执行，
			if (!responseResult) {
				// 获取错误信息
				ApiConfig apiConfig = ApiConfig
						.getInstance(CarCollectActivity.this);
				String msg = apiConfig.getErrorMessage(result);
				showToast(CommonUtils.isEmpty(msg) ? getString(R.string.start_task_fail)
						: msg);
			}
			// Set whether or not the start succeeded, so onStart will not request the task info
			// again.
			taskStarted = true;
		}
	}

	@Override
	protected void refreshView(int actionConstant) {
		super.refreshView(actionConstant);
		switch (actionConstant) {
		case 221:
		case 222:
			Object state = requestResult.get("state");
			if ((Boolean) state) {
				String tip = (String) requestResult.get("result");
				if (!CommonUtils.isEmpty(tip)) {
					showConfirmDialog(tip, actionConstant);
				} else {
					if (actionConstant == 221) {
						saveToCache();
					} else if (actionConstant == 222) {
						submitReport();
					}
				}
			} else {
				ErrorResult error = (ErrorResult) requestResult.get("result");
				if (error != null) {
					showToast(error.getMsg());
				}
			}
			break;
		}
	}

	/**
	 * 绑定任务信息
	 * 
	 * @param result
	 */
	private void bindTask(TaskListResult result) {
		// A null task leaves the profile layout hidden.
		if (result == null) {
			return;
		}
		profileLayout.setVisibility(View.VISIBLE);
		profiler.setProfileItemListener(this);
		profiler.bindData(result);
	}

	@Override
	protected void initView() {
		super.initView();
		tvMiddleTitle.setText(getString(R.string.car_collect));
		pickCarLayout = (LinearLayout) findViewById(R.id.pick_car);
		tvRightText.setVisibility(View.VISIBLE);
		tvRightText.setText(getString(R.string.car_cache_record));
		takeLayout = (LinearLayout) findViewById(R.id.take_layout);
		carPhotoView = (ImageView) pickCarLayout.findViewById(R.id.car_photo);
		carPhotoView.setOnClickListener(this);

		int demoResId = R.drawable.car_demo_img;
		ImageLoader.with(this).load(demoResId).fitCenter().into(carPhotoView);

		carNumberInput = (EditText) findViewById(R.id.car_number);
		// The plate field is disabled, so in this code only recognition fills it.
		carNumberInput.setEnabled(false);
		recogBgLayout = (LinearLayout) findViewById(R.id.recog_bg);
		carColorLayout = (LinearLayout) findViewById(R.id.car_color_layout);
		carColorLayout.setOnClickListener(this);
		carColorText = (TextView) carColorLayout.findViewById(R.id.car_color);
		viewMapText = (TextView) findViewById(R.id.view_map);
		addressInput = (EditText) findViewById(R.id.address);
		descriptionInput = (EditText) findViewById(R.id.description);
		enterButton = (Button) findViewById(R.id.enter_btn);
		cacheButton = (Button) findViewById(R.id.cache_btn);
		cacheButton.setOnClickListener(this);
		requestIcon = (ImageView) findViewById(R.id.request_icon);
		requestIcon.setOnClickListener(this);
		profileLayout = (LinearLayout) findViewById(R.id.profile_layout);
		profiler = (BasicTaskProFiler) profileLayout
				.findViewById(R.id.task_profile);
		pickCarLayout.setOnClickListener(this);
		recogBgLayout.setOnClickListener(this);
		viewMapText.setOnClickListener(this);
		enterButton.setOnClickListener(this);
		toaskLayout = (LinearLayout) findViewById(R.id.toask_include);
		TextView textView = (TextView) toaskLayout
				.findViewById(R.id.task_exec_status);
		textView.setText(getString(R.string.car_collect_tip));
		View closeView = toaskLayout.findViewById(R.id.close);
		closeView.setVisibility(View.GONE);
	}

	/**
	 * Each of the three location helpers starts GuardService with a different action: start,
	 * request a fresh fix, or end.
	 */
	private void startLocationService() {
		Intent serviceIntent = new Intent(this, GuardService.class);
		serviceIntent.setAction("start_location_action");
		startService(serviceIntent);
	}

	private void requestLocationService() {
		Intent serviceIntent = new Intent(this, GuardService.class);
		serviceIntent.setAction("request_location_action");
		startService(serviceIntent);
	}

	private void stopLocationService() {
		Intent serviceIntent = new Intent(this, GuardService.class);
		serviceIntent.setAction("end_location_action");
		startService(serviceIntent);
	}

	/**
	 * 保存到缓存
	 */
	private void saveToCache() {
		if (!validateInput()) {
			return;
		}

		String car_num = carNumberInput.getText().toString().trim();
		String address = addressInput.getText().toString().trim();
		String contents = descriptionInput.getText().toString().trim();
		String paths = CommonUtils.getFilePath(CommonUtils.FileType.IMAGE,
				photoFileName);
		CollectReportBean report = buildCollectReport(address, contents, paths,
				car_num);
		// 生成report对象
		ReportFactory factory = ReportFactory.getInstance(this);
		RequestTask request = factory.createRequest(report, this);
		if (request == null) {
			return;
		}
		report = request.getReport();
		if (report != null) {
			report.setRecordRole(ReportDatabase.RecordRole.CACHE.ordinal());
			report.setIsCache(1);
			report = fillReportUrl(report);
			ReportDatabase.getInstance(this).insert(report);
			showToast(R.string.add_cache_success);
			resetForm();
		}
	}

	/**
	 * Parses attachData back into UploadCollectBean and builds the upload URL from its fields and
	 * the report's file paths. needLimitTime is "0" when the bean is marked unlimited, which
	 * buildCollectReport does for a task with subTaskId above zero, and "1" otherwise.
	 */
	private CollectReportBean fillReportUrl(CollectReportBean report) {
		if (report == null) {
			return report;
		}
		if (!CommonUtils.isEmpty(report.getAttachData())) {
			Gson gson = new Gson();
			UploadCollectBean uploadBean = gson.fromJson(
					report.getAttachData(), UploadCollectBean.class);
			List<BasicNameValuePair> paramps = new ArrayList<BasicNameValuePair>();
			paramps.add(new BasicNameValuePair("plateNumber", uploadBean
					.getPlateNumber()));
			paramps.add(new BasicNameValuePair("plateColor", uploadBean
					.getPlateColor()));
			paramps.add(new BasicNameValuePair("address", uploadBean
					.getAddress()));
			paramps.add(new BasicNameValuePair("gps", uploadBean.getGps()));
			paramps.add(new BasicNameValuePair("userId", uploadBean
					.getUserId()));
			paramps.add(new BasicNameValuePair("contents", uploadBean
					.getContents()));
			paramps.add(new BasicNameValuePair(
					"needLimitTime",
					uploadBean.isUnlimitTime() ? "0" : "1"));
			paramps.add(new BasicNameValuePair("sourceType", String
					.valueOf(uploadBean.getSourceType())));
			paramps.add(new BasicNameValuePair("files", report
					.getFilepaths()));
			String url = RequestManager.getInstance(this).buildUrl(
					ApiConfig.CAR_COLLECT_UPLOAD, paramps);
			report.setUrl(url);
		}
		return report;
	}

	/**
	 * Seeds the coordinates from LocationHelper before the first location callback arrives.
	 */
	private void updateLocation() {
		LocationHelper helper = LocationHelper.getInstance(this);
		latitude = helper.getLatitude();
		longitude = helper.getLongitude();
		gpsString = longitude + "," + latitude;
	}

	/**
	 * Clears the plate and description but keeps the address and the chosen colour, then starts a
	 * new photo name and shows the demo image again.
	 */
	private void resetForm() {
		carNumberInput.setText("");
		carColorText.setText(carColor);
		descriptionInput.setText("");
		photoFileName = "carPhoto_" + System.currentTimeMillis() + ".jpg";
		carPhotoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		int demoResId = R.drawable.car_demo_img;
		ImageLoader.with(this).load(demoResId).fitCenter().into(carPhotoView);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.car_photo:
			// 拍照
			openCamera(REQUEST_CODE_CAMERA);
			break;
		case R.id.car_color_layout:
			// 颜色窗口
			showColorDialog(this);
			break;
		case R.id.enter_btn:
			// 上传
			if (!validateInput()) {
				return;
			}
			if (!NetworkUtils.isNoticeChecked(this) && !fromTask) {
				requestAction(true, R.id.enter_btn);
			} else {
				submitReport();
			}
			break;
		case R.id.cache_btn:
			// 暂存
			if (!NetworkUtils.isNoticeChecked(this) && !fromTask) {
				requestAction(true, R.id.cache_btn);
			} else {
				saveToCache();
			}
			break;
		case R.id.view_map:
			// 显示定位地图
			Intent showIntent = new Intent(this, ShowMapActivity.class);
			showIntent.putExtra("gps", gpsString);
			startActivity(showIntent);
			break;
		case R.id.request_icon:
			// 重新定位
			addressInput.setText("");
			requestLocationService();
			break;
		case R.id.right_text:// 进入缓存记录
			CacheRecordActivity.start(this, 401);
			break;
		}
	}

	/**
	 * Checks in order (network, plate present and valid, address, colour, description length,
	 * photo file, duplicate upload), and the first failure shows its toast and returns false.
	 */
	private boolean validateInput() {
		boolean ifnet = CommonUtils.isNetworkAvailable(this);
		if (!ifnet) {
			this.showToast(R.string.network_invalid);
			return false;
		}
		// 验证车牌号码
		String carNumber = carNumberInput.getText().toString().trim();
		if (CommonUtils.isEmpty(carNumber)) {
			showToast(R.string.please_input_carnum);
			return false;
		}
		if (!CommonUtils.isCarNumber(carNumber)) {
			showToast(R.string.illegal_car_num);
			return false;
		}
		// 验证位置信息
		String address = addressInput.getText().toString().trim();
		if (CommonUtils.isEmpty(address)) {
			showToast(R.string.cant_locate_collect_address);
			return false;
		}

		// 验证车牌颜色
		if (CommonUtils.isEmpty(carColor)) {
			showToast(R.string.please_select_car_color);
			return false;
		}
		// 验证采集内容
		String contents = descriptionInput.getText().toString().trim();
		// Up to 100 characters pass; 101 are rejected.
		if (!CommonUtils.isEmpty(contents) && contents.length() > 100) {
			showToast(R.string.content_text_limit);
			return false;
		}
		// 验证图片
		String paths = CommonUtils.getFilePath(CommonUtils.FileType.IMAGE,
				photoFileName);
		File photoFile = new File(paths);
		if (!photoFile.exists()) {
			showToast(R.string.please_provide_carphoto_file);
			return false;
		}
		// A record with the same photo path and plate whose upload state is 1 blocks a new report.
		if ((ReportDatabase.getInstance(this)).hasRecord(paths, carNumber)
				&& (ReportDatabase.getInstance(this)).getUploadState(paths, carNumber) == 1) {
			CommonUtils.log(TAG, "记录正在上传中，无需再创建新上传记录");
			showToast(R.string.record_collect_ongoing);
			return false;
		}
		return true;
	}

	/**
	 * 选择颜色
	 * 
	 * @param context
	 */
	private void showColorDialog(Context context) {
		// Shows the colours from the car_color array; the tapped entry becomes both the label and
		// carColor, indexed by the clicked position.
		final String[] colors = this.getResources().getStringArray(
				R.array.car_color);
		LinearLayout root = (LinearLayout) ViewUtils.findView(getWindow()
				.getDecorView(), R.id.viewid);
		final ListDialog listDialog = new ListDialog(context, colors, root);
		listDialog.setTouchOutsideCancel(false).show();
		listDialog.setOnOperItemClickListener(new OperItemClickListener() {

			@Override
			public void onOperItemClick(AdapterView<?> parent,
					View arg1, int position, long arg3) {
				listDialog.dismiss();
				carColorText.setText(colors[position]);
				carColor = colors[position];
			}
		});
	}

	/**
	 * 用于请求提交/上传
	 * 
	 * @param isClick
	 * @param actionType
	 */
	private void requestAction(boolean isClick, int actionType) {
		if (fromTask) {
			if (actionType == R.id.cache_btn) {
				saveToCache();
			} else if (actionType == R.id.enter_btn) {
				submitReport();
			}
		} else {
			Map<String, Object> params = new HashMap<String, Object>();
			if (actionType == R.id.cache_btn) {
				params.put("type", 221);
			} else if (actionType == R.id.enter_btn) {
				params.put("type", 222);
			}
			startLoad(params, isClick);
		}
	}

	/**
	 * 提交
	 */
	private void submitReport() {
		String car_num = carNumberInput.getText().toString().trim();
		String address = addressInput.getText().toString().trim();
		String contents = descriptionInput.getText().toString().trim();
		final String paths = CommonUtils.getFilePath(CommonUtils.FileType.IMAGE,
				photoFileName);
		if ((ReportDatabase.getInstance(this)).hasRecord(paths, car_num)
				&& (ReportDatabase.getInstance(this)).getUploadState(paths, car_num) == 1) {
			CommonUtils.log(TAG, "记录正在上传中，无需再创建新上传记录");
			showUploadProgress(paths);
			return;
		}

		UploadCollectBean uploadBean = new UploadCollectBean();
		uploadBean.setPlateNumber(car_num.toUpperCase());
		uploadBean.setPlateColor(String.valueOf(carColor));
		// Converts the raw coordinates before upload; the bean stores "longitude,latitude".
		LatLng gps = convertLatLng(latitude, longitude);
		uploadBean.setGps(gps.longitude + "," + gps.latitude);
		uploadBean.setSourceType(fromTask ? 1 : 0);
		if (fromTask) {
			uploadBean.setSubTaskId(subTaskId);
		}
		uploadBean.setAddress(address);
		uploadBean.setContents(contents);
		uploadBean.setPaths(paths);
		uploadBean.setUserId(String.valueOf(LocationHelper.getInstance(this)
				.getUserId()));
		if (fromTask && subTaskId > 0) {
			uploadBean.setUnlimitTime(true);
		}

		boolean doing = submitGuard.isBusy();
		if (doing) {
			return;
		}

		showUploadProgress(paths);
		CollectReportBean collectReport = buildCollectReport(address, contents,
				paths, car_num);
		collectReport = fillReportUrl(collectReport);
		ReportFactory.getInstance(this).submit(this, collectReport);
	}

	/**
	 * The first button dismisses the dialog and sends a "fileupload_action" notification for this
	 * path; the second dismisses it and cancels the upload of that path.
	 */
	private void showUploadProgress(final String paths) {
		loadingDialog = createLoadingDialog(
				getString(R.string.upload_collect_progress),
				2, new String[] {
						getString(R.string.background_exec),
						getString(R.string.cancel) }, new DialogButtonListener() {

					@Override
					public void onBtnClick() {
						if (loadingDialog != null) {
							loadingDialog.dismissDialog();
							loadingDialog = null;
						}
						sendNotification(paths, "fileupload_action");
					}
				}, new DialogButtonListener() {

					@Override
					public void onBtnClick() {
						if (loadingDialog != null) {
							loadingDialog.dismissDialog();
							loadingDialog = null;
						}
						FileHelper.cancelUpload(paths);
					}
				});
	}

	/**
	 * Passes only the first two listeners on, so callers must supply at least two.
	 */
	private LoadingDialog createLoadingDialog(String text, int proMode,
			String[] btns, DialogButtonListener... listeners) {
		return loadingDialog(text, proMode, btns, listeners[0], listeners[1]);
	}

	/**
	 * 转化坐标系
	 * 
	 * @param latitude
	 * @param longitude
	 * @return
	 */
	private LatLng convertLatLng(double latitude, double longitude) {
		return CoordinateConverter.convert(new LatLng(latitude, longitude));
	}

	/**
	 * Builds the upload bean (uppercased plate, converted GPS, source type 1 in a task and 0
	 * otherwise) and wraps it as JSON in a car-collect report with action 112. The save time uses
	 * LocationHelper's offset, and an empty path becomes "tempPath_" plus the current
	 * milliseconds.
	 */
	private CollectReportBean buildCollectReport(String address,
			String contents, String paths, String car_num) {
		/***
		 * 构造上传数据
		 */
		UploadCollectBean uploadBean = new UploadCollectBean();
		uploadBean.setPlateNumber(car_num.toUpperCase());
		uploadBean.setPlateColor(String.valueOf(carColor));
		LatLng gps = convertLatLng(latitude, longitude);
		uploadBean.setGps(gps.longitude + "," + gps.latitude);
		uploadBean.setSourceType(fromTask ? 1 : 0);
		if (fromTask) {
			uploadBean.setSubTaskId(subTaskId);
		}
		uploadBean.setAddress(address);
		uploadBean.setContents(contents);
		uploadBean.setPaths(paths);
		uploadBean.setUserId(String.valueOf(LocationHelper.getInstance(this)
				.getUserId()));
		// Only a task with a positive subTaskId is marked unlimited, which fillReportUrl turns
		// into needLimitTime "0".
		if (fromTask && subTaskId > 0) {
			uploadBean.setUnlimitTime(true);
		}

		/***
		 * 生成report对象
		 */
		CollectReportBean report = new CollectReportBean();
		report.setCollect_type(CollectConstants.CollectType.CAR_COLLECT.ordinal());
		report.setUpload_report_state(0);
		report.setUser(CommonUtils.getUserName(this));
		long millis = System.currentTimeMillis()
				+ LocationHelper.getInstance(this).getTimeOffset();
		report.setSave_time(millis);
		report.setFilepaths(CommonUtils.isEmpty(paths) ? "tempPath_"
				+ System.currentTimeMillis() : paths);
		report.setCar_num(uploadBean.getPlateNumber());
		report.setTaskCategory("info-collection");
		report.setTaskSubCategory("car-info-collection");
		report.setSubject(uploadBean.getPlateNumber());
		Gson gson = new Gson();
		String json = gson.toJson(uploadBean, UploadCollectBean.class);
		report.setAttachData(json);

		// 设置Task协议数据
		report.setActionConstant(112);
		// In a task, the sub-task id and a task report from ReportFactory are attached as JSON
		// task data.
		if (fromTask) {
			CommitTaskReportBean taskReportBean = ReportFactory.getInstance(this)
					.createTaskReport(subTaskId, "car-info-collection");
			String taskData = gson.toJson(taskReportBean,
					CommitTaskReportBean.class);
			report.setTaskId(String.valueOf(subTaskId));
			report.setTaskData(taskData);
		}
		return report;
	}

	private void dismissUploadDialog() {
		if (loadingDialog != null && loadingDialog.isDialogShowing()) {
			loadingDialog.dismissDialog();
			loadingDialog = null;
		}
	}

	@Override
	public void onErrorResponse(ErrorInfo errorInfo, int actionConstant,
			int errorCode, String errorTip, int errorType) {
		dismissUploadDialog();
		submitGuard.release();
		// errorInfo为空
		if (errorInfo == null) {
			showToast(getString(R.string.commit_upload_fail));
			return;
		}
		ErrorObjectWrapper errorObjectWrapper = errorInfo.getErrorWrapper();
		if (errorObjectWrapper == null) {
			showToast(getString(R.string.commit_upload_fail));
			return;
		}
		switch (actionConstant) {
		case 2:
			Object object = errorObjectWrapper.data;
			if (!(object instanceof Map)) {
				return;
			}
			Map<String, Object> errorMap = (Map<String, Object>) object;
			if (errorMap == null) {
				showToast(getString(R.string.commit_upload_fail));
				return;
			}
			Object state = errorMap.get("state");
			// A true state in the error map means no failure, so nothing is shown.
			if ((Boolean) state) {
				return;
			}
			int status = (Integer) errorMap.get("status");
			if (status == 7020) {
				showToast(R.string.upload_collect_fali);
			} else if (status == 7008) {
				ErrorResult errorResult = (ErrorResult) errorMap
						.get("result");
				if (errorResult != null) {
					showToast(errorResult.getMsg());
				} else {
					showToast(R.string.upload_collect_fali);
				}
			} else if (status == 7005) {
				showToast(R.string.file_modified);
			} else if (status == 7014) {
				showToast(R.string.network_invalid);
			} else if (status == 7007) {
				showToast(R.string.filepath_unexist);
			}
			break;
		case 3:
			object = errorObjectWrapper.data;
			if (!(object instanceof String)) {
				return;
			}
			String result = (String) object;
			// 获取错误信息
			ApiConfig apiConfig = ApiConfig
					.getInstance(this);
			String msg = apiConfig.getErrorMessage(result);
			showToast(CommonUtils.isEmpty(msg) ? getString(R.string.commit_task_fail)
					: msg);
			break;
		default:
			object = errorObjectWrapper.data;
			if (!(object instanceof String)) {
				return;
			}
			result = (String) object;
			// 获取错误信息
			apiConfig = ApiConfig
					.getInstance(this);
			msg = apiConfig.getErrorMessage(result);
			showToast(CommonUtils.isEmpty(msg) ? getString(R.string.upload_collect_fali)
					: msg);
			break;
		}
	}

	@Override
	public void onResponse(Object result, int actionConstant, int errorCode,
			String errorTip, int errorType) {
		submitGuard.release();
		if (result == null) {
			return;
		}
		switch (actionConstant) {
		case 2:
			if (!(result instanceof Map)) {
				return;
			}
			Map<String, Object> respMap = (Map<String, Object>) result;
			if (respMap.get("state") == null) {
				return;
			}
			Object state = respMap.get("state");
			if (!(Boolean) state) {
				return;
			}
			int status = (Integer) respMap.get("status");
			if (status == 7002) {
				int progress = (Integer) respMap.get("progress");
				updateUploadProgress(progress);
			} else if (status == 7001) {
				updateUploadProgress(100);
			}
			break;
		case 3:
			dismissUploadDialog();
			if (fromTask) {
				showToast(R.string.task_report_commit_success);
				finish();
			}
			break;
		default:
			// In a task, these responses leave the dialog open; the action 3 response closes it.
			if (!fromTask) {
				dismissUploadDialog();
				if (!(result instanceof String)) {
					showToast(R.string.upload_collect_fali);
					return;
				}
				String resultStr = (String) result;
				if (CommonUtils.isEmpty(resultStr)) {
					return;
				}
				showToast(R.string.upload_collect_success);
				resetForm();
			}
			break;
		}
	}

	private void updateUploadProgress(int progress) {
		if (loadingDialog == null) {
			return;
		}
		loadingDialog.updateProgress(progress);
	}

	/**
	 * Starts without extras, so onStart treats the page as outside a task.
	 */
	public static void launch(Context context) {
		context.startActivity(new Intent(context, CarCollectActivity.class));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A cancelled camera or settings screen changes nothing, so the pending photo name is not
		// adopted.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == REQUEST_CODE_CAMERA) {
			toggleGesture(GestureManager.GestureType.CAR, false, 0);
			// The captured file becomes the form's photo only now.
			photoFileName = pendingPhotoFileName;
			String imgPath = CommonUtils.getFilePath(CommonUtils.FileType.IMAGE,
					photoFileName);
			// Recognition runs only when the image passes CommonUtils.canRecognize; its result
			// arrives in onCarRecogCompleted.
			boolean validImage = CommonUtils.canRecognize(imgPath,
					CommonUtils.PlateType.CAR);
			if (validImage) {
				obtainRecognizer().recognizeCar(0);
				showToast(R.string.doing_recognize);
			} else {
				showToast(R.string.cannot_recognize);
			}

			// The photo is processed with the current GPS text and address whether or not
			// recognition ran, and the preview switches to centre-crop only on success.
			boolean success = ImageProcessor.processPhoto(this, imgPath, gpsString, locationAddress);
			if (success) {
				carPhotoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ImageLoader.with(this).load(imgPath).centerCrop().into(carPhotoView);
			} else {
				showToast(R.string.photo_process_fail);
			}
		} else if (requestCode == REQUEST_CODE_LOCATION) {
			boolean locationOpen = CommonUtils
					.isGpsOpen(this);
			if (!locationOpen) {
				CommonUtils.showOpenGpsDialog(this, getString(R.string.car_collect_need_gps),
						REQUEST_CODE_LOCATION, true);
			}
		}
	}

	/**
	 * When requestCamera reports the permission as already granted, the camera callback runs
	 * directly.
	 */
	private void openCamera(int requestCode) {
		boolean success = requestCamera();
		if (success) {
			requestCameraCallback(true);
		}
	}

	/**
	 * Empty plate or colour values are shown as the cannot-recognize text; the positive button
	 * takes a new photo.
	 */
	private void showRecognizeFailDialog(String car_num, String color) {
		String cant = getString(R.string.cant_recognize);
		car_num = CommonUtils.isEmpty(car_num) ? cant : car_num;
		color = CommonUtils.isEmpty(color) ? cant : color;
		final ConfirmDialog confirmDialog = new ConfirmDialog(this);
		confirmDialog.setTitle(getString(R.string.please_check_info));
		confirmDialog.setStyle(2);
		String content = getString(R.string.check_info_format3, car_num, color);
		confirmDialog.setMessage(content);
		confirmDialog.setPositiveText(getString(R.string.capture_again));
		confirmDialog.setOnPositiveListener(new DialogButtonListener() {

			@Override
			public void onBtnClick() {
				confirmDialog.dismissDialog();
				openCamera(REQUEST_CODE_CAMERA);
			}
		});
		confirmDialog.setOnNegativeListener(new DialogButtonListener() {

			@Override
			public void onBtnClick() {
				confirmDialog.dismissDialog();
			}
		});
		confirmDialog.showDialog();
	}

	/**
	 * 定位回调
	 */
	@Override
	public void onLocationDataChange(BDLocation location) {
		CommonUtils.log(TAG, "onLocation Data change location = "
				+ location.getAddrStr() + " gps = " + location.getLongitude()
				+ "," + location.getLatitude());
		latitude = location.getLatitude();
		longitude = location.getLongitude();
		gpsString = longitude + "," + latitude;
		String addrStr = null;
		if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
			addrStr = location.getAddrStr();// 获取详细地址信息
		} else {
			addrStr = location.getAddrStr();// 获取详细地址信息
		}
		// Without an address from the fix, a reverse geocode of the same point is requested, and
		// its answer arrives in onGetReverseGeoCodeResult.
		if (CommonUtils.isEmpty(addrStr)) {
			LatLng qrcodeLatlng = new LatLng(latitude, longitude);
			geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
					.location(qrcodeLatlng));
		}
		if (!CommonUtils.isEmpty(addrStr)) {
			locationAddress = addrStr;
			sendLocationMessage();
		}
	}

	private void sendLocationMessage() {
		handler.sendEmptyMessage(MSG_UPDATE_ADDRESS);
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A null result or any error code is only logged, leaving the address unchanged.
		if ((result == null)
				|| (result.error != SearchResult.ERRORNO.NO_ERROR)) {
			CommonUtils.logInfo(TAG, "error str = "
					+ (result == null ? null : result.error));
			return;
		}
		CommonUtils.logInfo(TAG, "onGetReverseGeoCodeResult callback address = "
				+ result.getAddress());
		String addrStr = result.getAddress();
		if (!CommonUtils.isEmpty(addrStr)) {
			locationAddress = addrStr;
			sendLocationMessage();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		taskStarted = false;
		stopLocationService();
		LocationListenerManager.getInstance(this).clear();
		geoCoder = null;
		handler.removeCallbacksAndMessages(null);
		if (recognizer != null) {
			obtainRecognizer().release();
		}
		CommonUtils.recycleImage(carPhotoView);
		toggleGesture(GestureManager.GestureType.CAR, false, 2);
	}

	@Override
	public void onRefreshHttpRequest(boolean error) {
		super.onRefreshHttpRequest(error);
	}

	@Override
	public void onHomeEvent() {
		super.onHomeEvent();
		GestureManager.getInstance(this).setMode(1);
	}

	@Override
	public void onItemClick(int cellId) {
		CommonUtils.log(TAG, "onItem click cell tag = " + cellId);
		TaskListResult taskResult = this.taskResult;
		if (taskResult == null) {
			return;
		}
		if (cellId == 1) {
			TaskNavigator.openTaskMap(this, taskResult);
		} else if (cellId == 2) {
			TaskNavigator.showTaskLeaders(this, taskResult);
		} else if (cellId == 4) {
			TaskNavigator.openTaskAttachments(this, taskResult);
		}
	}

	@Override
	public void onCarRecogCompleted(String car_num, String color) {
		if (!CommonUtils.isEmpty(car_num)) {
			carNumberInput.setText(car_num);
		}
		if (!CommonUtils.isEmpty(color)) {
			String[] colors = getResources().getStringArray(R.array.car_color);
			for (String res : colors) {
				if (res.equals(color)) {
					carColorText.setText(res);
					carColor = res;
					break;
				} else if (res.contains(color)) {
					carColorText.setText(res);
					carColor = res;
					break;
				}
			}
		}
		if(!isFinishing()){
			showRecognizeFailDialog(car_num, color);
		}
	}

	@Override
	public void onIDCardRecogCompleted(String userName, String ID, String sex,
			int type) {
	}

	@Override
	public void onServiceConnected(int code) {
		if (code == 0) {
			obtainRecognizer().initEngine();
		}
	}

	@Override
	protected void requestPhoneCallback(boolean allow) {
		super.requestPhoneCallback(allow);
		if (allow) {
			boolean result = requestLocationPermission();
			if (result) {
				requestLocationCallback(true);
			}
		} else {
			showPermissionRefusedDialog(R.string.phone_permission_request_message, true);
		}
	}

	@Override
	protected void requestLocationCallback(boolean allow) {
		super.requestLocationCallback(allow);
		if (allow) {
			// The null check makes the geocoder, listener registration and location start happen
			// once, even when the permission chain runs again from onResume.
			if (geoCoder == null) {
				geoCoder = GeoCoder.newInstance();
				geoCoder.setOnGetGeoCodeResultListener(this);
				LocationListenerManager.getInstance(this).register(this);
				startLocationService();
				updateLocation();
			}
			// Continues the chain with the storage permission.
			requestIO();
		} else {
			showPermissionRefusedDialog(R.string.location_permission_request_message, true);
		}
	}

	@Override
	protected void requestIOCallback(boolean allow) {
		super.requestIOCallback(allow);
		if (!allow) {
			showPermissionRefusedDialog(R.string.io_permission_request_message, true);
		}
	}

	@Override
	protected void requestCameraCallback(boolean allow) {
		super.requestCameraCallback(allow);
		if (allow) {
			// Each capture gets a fresh timestamped name, kept pending until onActivityResult
			// confirms success.
			pendingPhotoFileName = "carPhoto_" + System.currentTimeMillis()
					+ ".jpg";
			CameraUtils.takePhoto(this,
					CommonUtils.getFilePath(CommonUtils.FileType.IMAGE,
							pendingPhotoFileName), REQUEST_CODE_CAMERA);
			toggleGesture(GestureManager.GestureType.CAR, true);
		} else {
			showPermissionRefusedDialog(R.string.camera_permission_request_message, true);
		}
	}

	@Override
	protected void requestCallCallback(boolean allow) {
		super.requestCallCallback(allow);
		if (!allow) {
			showPermissionRefusedDialog(R.string.call_permission_request_message, false);
		}
	}
}
