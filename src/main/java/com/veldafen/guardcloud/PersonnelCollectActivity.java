/*
 * Drives a form that collects a person's ID details, face photo, phone and location, then saves
 * the record as a local cache entry or uploads it. Photos come from the camera or from live
 * detection. ID card shots go to a recognizer that fills in the number, name and sex. For
 * certificate type "01", a background-check upload (action 226) runs first, and only a result with
 * identity status 1 and pair result 0 continues to the cache or upload step through submitByMode.
 * Location arrives through a registered listener and reverse geocoding. Network results return
 * through afterCrazyWork, handleResponseMap and onErrorResponse, which share fileId, isCacheOnly,
 * loadingDialog and the submit guard.
 */
package com.veldafen.guardcloud;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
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
import com.veldafen.widget.dialog.ConfirmDialog;
import com.veldafen.widget.dialog.DialogButtonListener;
import com.veldafen.widget.dialog.ListDialog;
import com.veldafen.widget.dialog.LoadingDialog;
import com.veldafen.widget.dialog.LocationPickerDialog;
import com.veldafen.widget.dialog.OperItemClickListener;
import com.veldafen.bean.CheckBackBean;
import com.veldafen.bean.CollectReportBean;
import com.veldafen.bean.CollectionPersons;
import com.veldafen.bean.CommitTaskReportBean;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.TaskListResult;
import com.veldafen.bean.TaskMainInfo;
import com.veldafen.bean.UploadPersonnelBean;
import com.veldafen.bean.UserGroup;
import com.veldafen.image.ImageLoader;
import com.veldafen.data.CollectConstants;
import com.veldafen.data.ReportDatabase;
import com.veldafen.file.FileHelper;
import com.veldafen.logic.GuardService;
import com.veldafen.logic.IdCardRecognizer;
import com.veldafen.logic.LiveDetectHelper;
import com.veldafen.logic.LocationHelper;
import com.veldafen.logic.LocationListenerManager;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.RequestQueue;
import com.veldafen.logic.SubmitGuard;
import com.veldafen.logic.error.ErrorInfo;
import com.veldafen.logic.report.ReportFactory;
import com.veldafen.logic.report.task.CheckBackCallback;
import com.veldafen.logic.report.upload.ReportUploadTask;
import com.veldafen.logic.report.upload.ResponseData;
import com.veldafen.logic.report.upload.UploadCallback;
import com.veldafen.logic.net.http.request.RequestBuilder;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.logic.report.upload.callback.NetCallback;
import com.veldafen.ui.BasicTaskProFiler;
import com.veldafen.ui.GestureManager;
import com.veldafen.utils.CameraUtils;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.CoordinateConverter;
import com.veldafen.utils.ImageProcessor;
import com.veldafen.utils.NetworkUtils;
import com.veldafen.utils.TaskNavigator;
import com.veldafen.utils.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人员信息采集界面
 */
public class PersonnelCollectActivity extends BaseActivity implements
		OnGetGeoCoderResultListener, NetCallback.ResponseCallback, LiveDetectHelper.LiveDetectCallback,
		LocationListenerManager.LocationChangeListener, IdCardRecognizer.RecognizeCallback,
		BasicTaskProFiler.ItemClickListener {

	/**
	 * Message code that refreshHandler listens for. Despite its name, the handler only copies
	 * addressStr into the address field when it receives this code.
	 */
	private static final int MSG_REFRESH_PHOTO = 1;

	/** 请求开启GPS */
	private static final int REQUEST_GPS = 100;
	/**
	 * Request codes for camera, background-check and live-detection screens; onActivityResult
	 * branches on each one. REQUEST_ID_CARD is also reused by the retake button in
	 * showInfoConfirm.
	 */
	private static final int REQUEST_ID_CARD = 101;
	private static final int REQUEST_HEAD_PHOTO = 102;
	private static final int REQUEST_CHECK_BACKGROUND = 103;
	private static final int REQUEST_LIVE_PHOTO = 104;

	/**
	 * Collect modes. In showCollectMethodDialog, list position 0 maps to MODE_LIVE and any other
	 * position maps to MODE_PHOTO.
	 */
	public static final int MODE_LIVE = 0; // 活体采集
	public static final int MODE_PHOTO = 1; // 照片采集
	
	public static final int DEFAULT_ZERO = 0;
	public static final int DEFAULT_ONE = 1;
	
	/**
	 * Starts in photo mode, so updateCollectViews at the end of initView shows the head photo view
	 * and hides the live photo view.
	 */
	int collectMode = MODE_PHOTO;

	private ImageView carPhotoView, personnelPhotoView, livePhotoView;
	private EditText idcardNumberInput, personNameInput, telInput, addressInput, nationInput;
	private LinearLayout sexLayout, nativePlaceLayout, nationLayout, toastLayout;
	private TextView sexText, nativePlaceText, autoRecButton, callPhoneButton, certificateTypeText;
	private Button checkBackgroundButton;
	
	private IdCardRecognizer idCardRecognizer;
	private GeoCoder geoCoder;
	/**
	 * Raw device coordinates. They are converted only when a report is built, while gpsText keeps
	 * them unconverted as "longitude,latitude" for the photo watermark.
	 */
	private double latitude, longitude;
	private String gpsText;
	/**
	 * Latest known address text. It is set by the location callback or by reverse geocoding and is
	 * written to the address field through refreshHandler.
	 */
	private String addressStr;
	/**
	 * Shared by the upload dialog and the face-photo progress dialog. It is nulled when closed, so
	 * progress updates that arrive afterwards are ignored by updateUploadProgress.
	 */
	private LoadingDialog loadingDialog;// 上传文件对话框
	private boolean isBusy = false;
	/**
	 * Face photo file names; getFacePhotoFileName picks one by collectMode. Both start empty, and
	 * resetForm points them at fresh names that have no file yet, so validateInputs fails until a
	 * new photo is taken.
	 */
	private String facePhotoName = "";
	private String livePhotoName = "";
	/**
	 * Name given to the camera before launch. It is stored in the saved instance state so
	 * onActivityResult can still find the file if the activity is recreated while the camera is
	 * open.
	 */
	private String capturedPhotoName = ""; // 刚拍摄照片路径
	Button cacheButton;
	/**
	 * Result of the collect-tip query made in loadData. refreshView reads its "state" and "result"
	 * keys.
	 */
	private Map<String, Object> loadResult;
	private boolean isPrivilegedGroup; // 标识是否是高权限等级用户
	/**
	 * Server-side id of the face photo, returned by the background check. When set, the photo is
	 * referenced by this id instead of being uploaded again. It is cleared whenever a new head or
	 * live photo is taken.
	 */
	private String fileId;
	/**
	 * Remembers whether the current submit targets the local cache. The background check and live
	 * detection answer asynchronously, and the real save or upload runs only after they return.
	 */
	private boolean isCacheOnly; // 是否只保存为缓存
	boolean isFromTask = false;
	/**
	 * Set once the start-task request (code 130) answers, so later onStart calls do not fetch task
	 * info again.
	 */
	boolean taskStarted = false;
	int taskId;
	/**
	 * Certificate type code; it is never reassigned in this class. "01" enables ID number parsing,
	 * recognition and the background check. "02" and "05" would use the nation field instead of
	 * native place.
	 */
	private String certificateType = "01";
	
	// 采集方式切换
	LinearLayout switchPhotoMethodLayout;
	TextView switchMethodToast;
	TextView collectMethodText;
	
	/**
	 * Guard checked in uploadRecord before queuing. Every response and error path unlocks it.
	 */
	SubmitGuard collectHelper;
	
	LinearLayout profileLayout; // 任务信息轮廓面板
	/**
	 * Task taken from the task-info response. onItemClick needs it before it can open the map,
	 * leaders or attachments.
	 */
	TaskListResult taskResult;
	BasicTaskProFiler taskProfiler;
	
	LiveDetectHelper liveDetector;
	/**
	 * Set when the live-detection screen returns OK, even if it returned no picture data. It
	 * enables the verify step in validateAndSubmit.
	 */
	boolean hasLivePhoto ;
	/**
	 * Set only when live detection reports success. It makes buildCollectReport mark the record
	 * with collect way 1.
	 */
	boolean livePassed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Restore the pending camera file name before the views are built, so a result that
			// arrives after recreation can still be resolved.
			capturedPhotoName = savedInstanceState.getString("captured_photo_name");
		}
		setContentView(R.layout.personnel_collect_layout);
		initView();
		collectHelper = new SubmitGuard(PersonnelCollectActivity.this);
		liveDetector = new LiveDetectHelper(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("captured_photo_name", capturedPhotoName);
	}
	
	/**
	 * Sixty-second lockout on the call button, started only after a successful cloud call. onTick
	 * shows the whole seconds left (59500 ms shows 59) and keeps the button disabled. onFinish
	 * restores the label and re-enables the button.
	 */
	CountDownTimer callCountDownTimer = new CountDownTimer(60 * 1000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			long timeCount = millisUntilFinished / 1000;
			callPhoneButton.setText(String.format(getString(R.string.acquiring_call_ongoing),
							String.valueOf(timeCount)));
			callPhoneButton.setEnabled(false);
		}

		@Override
		public void onFinish() {
			callPhoneButton.setText(R.string.call_and_check);
			callPhoneButton.setEnabled(true);
		}
	};
	
	@SuppressWarnings("unchecked")
	@Override
	public void onResponse(Object ResponseMap, int reqAction, int status,
			String msg, int errType) {
		// Unchecked cast. Responses from the report upload pipeline are maps with keys such as
		// state, status, action, progress and result.
		handleResponseMap((Map<String, Object>) ResponseMap, reqAction, status,
				msg, errType);
	}
	
	@Override
	public void onResponse(boolean isLocationFileCorrect, String filepath) {
		super.onResponse(isLocationFileCorrect, filepath);
		// A valid location file means the collection can go on, which is signalled by a toast.
		if(isLocationFileCorrect) {
			showToast(R.string.personal_collect_ongoing);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Read on every start, because the launching intent decides whether the form is tied to a
		// task.
		isFromTask = getIntent().getBooleanExtra("fromTask", false);
		if (isFromTask) {
			tvRightText.setVisibility(View.GONE);
			// Once the task has been started, returning to the screen must not fetch task info and
			// try to start the task a second time.
			if (taskStarted) {
				return;
			}
			taskId = getIntent().getIntExtra("tid", 0);
			cacheButton.setVisibility(View.GONE);
			tvRightText.setVisibility(View.GONE);
			// Request code 138 is matched in afterCrazyWork, which restores the title and shows
			// the task profile.
			acquireTaskInfo(taskId);
		} else {
			profileLayout.setVisibility(View.GONE);
			// Standalone collection in the group version shows the collection tip banner.
			if(NetworkUtils.isGroupVersion(this)) {
				toastLayout.setVisibility(View.VISIBLE);
			}
		}
		//保证人员信息采集开启GPS
		if(!CommonUtils.isGpsEnabled(this)) {
			// Checked on every start. The GPS settings screen returns as REQUEST_GPS, and
			// onActivityResult asks again while GPS is still off.
			CommonUtils.showOpenGpsDialog(this, getString(R.string.people_collect_need_gps), REQUEST_GPS, true);
		}
	}
	
	/**
	 * 根据任务id获得任务基本信息
	 * 
	 * @param taskId
	 */
	private void acquireTaskInfo(int taskId) {
		// The title shows loading text until afterCrazyWork handles code 138 and puts the normal
		// title back.
		tvMiddleTitle.setText(getString(R.string.acquire_task_info_ongoing));
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("subTaskId", String.valueOf(taskId)));
		RequestManager httpRequestManager = RequestManager
				.getInstance(PersonnelCollectActivity.this);
		// The shared request manager reports to this activity, which is how afterCrazyWork
		// receives the result.
		httpRequestManager.setCallback(this);
		String requestUrl = httpRequestManager
				.buildUrl(ApiConfig.SUB_TASK_INFO_URL, params);
		RequestBuilder.Builder builder = (RequestBuilder.Builder) new RequestBuilder.Builder(this).url(requestUrl)
				.message(getString(R.string.acquire_ongoing)).requestCode(138)
				.manager(httpRequestManager)
				.dialogMode(RequestTask.DialogMode.DIALOG);
		builder.cancelable(true);
		builder.autoDismiss(true);
		RequestTask requestTask = builder.build();
		RequestManager.getInstance(PersonnelCollectActivity.this).execute(requestTask);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Starts the permission chain: location first, then storage in requestLocationCallback,
		// then camera in requestIOCallback.
		if (isNeedCheckAgain && requestLocationPermission()) {
			requestLocationCallback(true);
		}
		dispatchGesture(GestureManager.GestureCallback.IDCARD);
	}

	@Override
	protected void initView() {
		super.initView();
		tvMiddleTitle.setText(getString(R.string.personnel_collect));
		tvRightText.setVisibility(View.VISIBLE);
		tvRightText.setText(getString(R.string.car_cache_record));
		
		// The certificate type row is disabled, so the type cannot be changed from the form.
		findViewById(R.id.certificate_type_layout).setEnabled(false);
		certificateTypeText = (TextView)findViewById(R.id.certificate_type_text);
		
		carPhotoView = (ImageView) findViewById(R.id.car_photo);
		personnelPhotoView = (ImageView) findViewById(R.id.personnel_photo);
		livePhotoView = (ImageView)findViewById(R.id.live_personnel_photo);
		livePhotoView.setOnClickListener(this);
		carPhotoView.setOnClickListener(this);
		personnelPhotoView.setOnClickListener(this);
		
		// Placeholders stay in place until a real photo is loaded by loadPhoto. resetForm puts
		// them back.
		ImageLoader.with(this).load(R.drawable.register_img03).asPlaceholder().into(livePhotoView);
		ImageLoader.with(this).load(R.drawable.recent_photo).asPlaceholder().into(personnelPhotoView);
		idcardNumberInput = (EditText) findViewById(R.id.idcard_number);
		
		autoRecButton = (TextView) findViewById(R.id.auto_rec);
		autoRecButton.setOnClickListener(this);
		personNameInput = (EditText) findViewById(R.id.person_name);

		sexLayout = (LinearLayout) findViewById(R.id.sex_text_layout);
		// Starts disabled. The sex text is filled by the ID number watcher and by the recognition
		// result.
		sexLayout.setEnabled(false);
		
		sexLayout.setOnClickListener(this);
		
		sexText = (TextView) findViewById(R.id.sex_text);

		nativePlaceLayout = (LinearLayout) findViewById(R.id.jhszd_text_layout);
		nativePlaceLayout.setOnClickListener(this);

		nationLayout = (LinearLayout) findViewById(R.id.nation_text_layout);
		nationInput = (EditText) findViewById(R.id.nation_text);
		
		nativePlaceText = (TextView) findViewById(R.id.hjszd_text);
		telInput = (EditText) findViewById(R.id.tel_num);
		callPhoneButton = (TextView) findViewById(R.id.call_phone);
		callPhoneButton.setOnClickListener(this);
		addressInput = (EditText) findViewById(R.id.address);
		// Prefill with the last address held by LocationHelper. Location callbacks overwrite it
		// later through refreshHandler.
		String address = LocationHelper.getInstance(this).getAddress();
		addressInput.setText(address);
		findViewById(R.id.request_icon).setOnClickListener(this);
		checkBackgroundButton = (Button) findViewById(R.id.check_personnel_background_info);
		// Hidden until the group check below grants the privilege.
		checkBackgroundButton.setVisibility(View.GONE);
		checkBackgroundButton.setOnClickListener(this);
		findViewById(R.id.enter_btn).setOnClickListener(this);
		cacheButton = (Button) findViewById(R.id.cache_btn);
		cacheButton.setOnClickListener(this);
		
		//收集方式切换
		switchPhotoMethodLayout = (LinearLayout)findViewById(R.id.switch_photo_method);
		switchPhotoMethodLayout.setOnClickListener(this);
		switchMethodToast = (TextView)findViewById(R.id.switch_method_toast);
		collectMethodText = (TextView)findViewById(R.id.collect_method);//采集方式
		
		profileLayout = (LinearLayout)findViewById(R.id.profile_layout);
		taskProfiler = (BasicTaskProFiler)profileLayout.findViewById(R.id.task_profile);
		// 判断当前登录用户是否在高权限分组内
		if (NetworkUtils.isGroupVersion(this)) {
			List<UserGroup> listGroups = NetworkUtils.getUserGroups(this);
			if (listGroups != null) {
				for (UserGroup userGroup : listGroups) {
					if (userGroup != null) {
						if ((userGroup.getCode().equals("UG_FJ") && userGroup
								.getStatus() == 1)
								|| (userGroup.getCode().equals("UG_XJ") && userGroup
										.getStatus() == 1)) {
							isPrivilegedGroup = true;
						}
					}
				}
			}
		} else {
			isPrivilegedGroup = true;
		}
		if (isPrivilegedGroup) {
			checkBackgroundButton.setVisibility(View.VISIBLE);
		}
		toastLayout = (LinearLayout) findViewById(R.id.toask_include);
		TextView toastText = (TextView)toastLayout.findViewById(R.id.task_exec_status);
		toastText.setText(getString(R.string.personnel_collect_tip));
		toastLayout.findViewById(R.id.close).setVisibility(View.GONE);
		// Keeps the sex field in step with the typed ID number, so a manually entered number sets
		// sex just as recognition does.
		idcardNumberInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only type "01" numbers encode sex.
				if(!certificateType.equals("01")) {
					return;
				}
				// 根据身份证号第17位的奇偶判断性别
				if(s.length() == 18 && CommonUtils.isDigits(s.subSequence(0, 17).toString())) {
					int genderFlag = Integer.valueOf(s.subSequence(16, 17).toString());
					sexText.setText(genderFlag % 2 == 0 ? "女" : "男");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		// Sync the photo views and labels with the initial collectMode.
		updateCollectViews();
	}

	/**
	 * @description 开启要求位置的服务
	 */
	private void startLocationService() {
		// Each helper sends a different action to GuardService. Start is sent once when location
		// permission is granted, request is sent from the refresh icon, and end is sent in
		// onDestroy.
		Intent intent1 = new Intent(this, GuardService.class);
		intent1.setAction("start_location_action");
		startService(intent1);
	}

	private void requestLocationService() {
		Intent intent1 = new Intent(this, GuardService.class);
		intent1.setAction("request_location_action");
		startService(intent1);
	}

	private void endLocationService() {
		Intent intent1 = new Intent(this, GuardService.class);
		intent1.setAction("end_location_action");
		startService(intent1);
	}

	private void loadCachedLocation() {
		// Seeds the coordinates from the last cached fix, so a photo taken before any new callback
		// still gets a watermark with gpsText.
		latitude = LocationHelper.getInstance(this).getLatitude();
		longitude = LocationHelper.getInstance(this).getLongitude();
		// Longitude comes first, the same order used in onLocationDataChange and in the report's
		// gps string.
		gpsText = longitude + "," + latitude;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The car photo view falls through to ID card capture. Recognition is refused on a 64-bit
		// CPU before the camera opens.
		case R.id.car_photo:
		case R.id.auto_rec: // 识别身份证
			if (CommonUtils.is64BitCpu()) {
				showToast(R.string.cannot_recognize_64_cpu);
				return;
			}
			startCapture(REQUEST_ID_CARD);
			break;
		case R.id.personnel_photo: // 人员头部照片
			startCapture(REQUEST_HEAD_PHOTO);
			break;
		case R.id.sex_text_layout: // 选择性别
			showSexPicker(this);
			break;
		case R.id.request_icon:
			// The field is emptied before a fresh location is requested; the next address from the
			// service fills it again through refreshHandler.
			addressInput.setText("");
			requestLocationService();
			break;
		case R.id.jhszd_text_layout: // 籍贯所在地
			// The string is the picker's initial selection.
			showNativePlacePicker(this, R.id.jhszd_text_layout,
					"福建省,厦门市,思明区");
			break;
		case R.id.check_personnel_background_info: // 背景信息核查
			
			// Requires an existing face photo file for the current mode, plus the ID number and
			// name. The check screen returns as REQUEST_CHECK_BACKGROUND and may carry a fileId.
			String idCardNum = idcardNumberInput.getText().toString().trim();
			String userName = personNameInput.getText().toString().trim();
			String photoPath = CommonUtils.getFilePath(CommonUtils.FileType.IMAGE, getFacePhotoFileName());
			if(CommonUtils.isEmpty(photoPath)) {
				showToast(R.string.please_provide_personnel_photo_face_file);
				return;
			}
			File file = new File(photoPath);
			if (file.exists()) {
				if(CommonUtils.isEmpty(idCardNum) || CommonUtils.isEmpty(userName)) {
					showToast(getString(R.string.please_get_iccard_and_name));
					return;
				} else {
					CheckBackActivity.startForResult(this, idCardNum, userName, photoPath,
							REQUEST_CHECK_BACKGROUND);
				}
			} else {
				showToast(R.string.please_provide_personnel_photo_face_file);
			}
			break;
		case R.id.cache_btn: // 保存缓存
			// Caching works offline, while uploading first needs a network connection.
			validateAndSubmit(true, true);
			break;
		case R.id.enter_btn: // 上传
			if (CommonUtils.isNetworkAvailable(this)) {
				validateAndSubmit(false, true);
			} else {
				showToast(R.string.network_invalid);
			}
			break;
		case R.id.call_phone:
			checkAndCallPhone();
			break;
		case R.id.right_text: // 查看暂存记录
			CacheRecordActivity.startForResult(this, 405);
			break;
		case R.id.switch_photo_method://切换采集方式
			showCollectMethodDialog(this);
			break;
		case R.id.live_personnel_photo:
			// The result returns as REQUEST_LIVE_PHOTO in onActivityResult, where the picture is
			// saved as the live photo.
			liveDetector.startDetect(REQUEST_LIVE_PHOTO, false);
			break;
		default:
			break;
		}
	}

	private String getFacePhotoFileName() {
		// Which of the two file names is current depends only on the mode, so switching mode
		// changes which photo validation and the report use.
		return collectMode == MODE_LIVE ? livePhotoName : facePhotoName;
	}
	
	
	/**
	 * 检查并决定是保存缓存还是上传
	 * @param isSaveAsCache
	 * @param refreshView
	 */
	private void validateAndSubmit(boolean isSaveAsCache, boolean refreshView) {
		//校验表单
		isCacheOnly = isSaveAsCache;
		// First pass from a button in live mode with a live photo: identity verification runs
		// instead, and the method returns. onDetectResult then calls back with refreshView false,
		// which skips this branch and continues to validation.
		if(certificateType == "01" && refreshView
				&& collectMode == MODE_LIVE && hasLivePhoto) {
			String idcardNum = idcardNumberInput.getText().toString().trim();
			String realName = personNameInput.getText().toString().trim();
			if(CommonUtils.isEmpty(idcardNum)) {
				showToast(R.string.before_live_detect_iccard_need);
				return;
			}
			if(CommonUtils.isEmpty(realName)) {
				showToast(R.string.before_live_detect_realname_need);
				return;
			}
			liveDetector.verify(idcardNum, realName);
			return;
		}
		if(!validateInputs()) {
			return;
		}
		String userName = personNameInput.getText().toString().trim();
		String idCardNum = idcardNumberInput.getText().toString().trim();
		// Type "01" goes through the background-check upload first. Its response in
		// handleResponseMap calls submitByMode only when the check matches.
		if(certificateType == "01") {
			submitCheckBackground(idCardNum, userName);
		} else {
			submitByMode(true);
		}
	}

	private void submitByMode(boolean showDialog) {
		// Task records skip the collect-tip query and go straight to cache or upload.
		if(isFromTask) {
			if(isCacheOnly) {
				saveToCache();
			} else {
				uploadRecord();
			}
		} else {
			Map<String, Object> loadParams = new HashMap<String, Object>();
			if(isCacheOnly) {
				// Type 221 means cache and 222 means upload. loadData and refreshView check for
				// exactly these two values.
				loadParams.put("type", 221);
			} else {
				loadParams.put("type", 222);
			}
			startLoad(loadParams, showDialog);
		}
	}
	
	
	/**
	 * Rejects a missing picture, ID number or name with a toast. Otherwise it starts a load of
	 * type 234 that carries all three.
	 */
	private void submitLiveDetect(byte[] liveData, String iccard, String realName) {
		
		if(liveData == null) {
			showToast(R.string.before_live_detect_picdata_need);
			return;
		}
		if(CommonUtils.isEmpty(iccard)) {
			showToast(R.string.before_live_detect_iccard_need);
			return;
		}
		if(CommonUtils.isEmpty(realName)) {
			showToast(R.string.before_live_detect_realname_need);
			return;
		}
		Map<String, Object> loadParams = new HashMap<String, Object>();
		loadParams.put("type", 234);
		loadParams.put("picData", liveData);
		loadParams.put("iccard", iccard);
		loadParams.put("realName", realName);
		startLoad(loadParams, true);
	}

	/**
	 * 加载数据
	 */
	@Override
	protected void loadData(Map<String, Object> params) {
		super.loadData(params);
		if (null == params) {
			return;
		}
		// Requires a type entry; every caller in this class puts one.
		int type = (Integer) params.get("type");
		if (type == 222 || type == 221) {
			// Only cache and upload requests query the collect tip, and the result is stored for
			// refreshView.
			loadResult = ApiConfig.getInstance(this).queryCollectTip(2, 1);
		}
	}

	/**
	 * 更新view
	 * 
	 * @param resultCode
	 */
	@Override
	protected void refreshView(int resultCode) {
		super.refreshView(resultCode);
		if (resultCode == 222
				|| resultCode == 221) {
			// If state is true and the message is non-empty, the reminder dialog is shown. If
			// state is true with no message, the record is saved or uploaded at once. If state is
			// false, the ErrorResult message is shown when present.
			boolean result = (Boolean) loadResult.get("state");
			if (result) {
				String msg = (String) loadResult.get("result");
				if (!CommonUtils.isEmpty(msg)) {
					showConfirmDialog(msg, resultCode);
				} else {
					if(resultCode == 221) {
						saveToCache();
					} else if(resultCode == 222) {
						uploadRecord();
					}
				}
			} else {
				ErrorResult erresult = (ErrorResult) loadResult.get("result");
				if (erresult != null) {
					showToast(erresult.getMsg());
				}
			}
		}
	}
	
	private void setCollectMode(int mode) {
		this.collectMode = mode;
	}
	
	public void showCollectMethodDialog(Context context) {
		final String[] stringItems = getResources().getStringArray(R.array.personal_collect_methods);
		final ListDialog dialog = new ListDialog(context, stringItems, null);
		dialog.setTitleVisible(false).show();
		dialog.setOnOperItemClickListener(new OperItemClickListener() {
			
			@Override
			public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.dismiss();
				collectMethodText.setText(stringItems[position]);
				// Position 0 selects live mode and any other position selects photo mode.
				// updateCollectViews then swaps the visible photo view and the hint text.
				setCollectMode(position == 0 ? MODE_LIVE : MODE_PHOTO);
				updateCollectViews();
			}
		});
	}
	
	private void updateCollectViews() {
		if(collectMode == MODE_PHOTO) {
			livePhotoView.setVisibility(View.GONE);
			personnelPhotoView.setVisibility(View.VISIBLE);
			collectMethodText.setText(R.string.photo_collect_method);
			switchMethodToast.setText(R.string.personal_photo_method_toast);
		} else {
			livePhotoView.setVisibility(View.VISIBLE);
			personnelPhotoView.setVisibility(View.GONE);
			collectMethodText.setText(R.string.live_collect_method);
			switchMethodToast.setText(R.string.personal_live_detect_method);
		}
	}
	
	/**
	 * 运行提醒
	 */
	private void showConfirmDialog(String msg, final int resultCode) {
		final LocationHelper locationHelper = LocationHelper.getInstance(this);
		// Records when the tip was shown, using the server time offset from LocationHelper.
		locationHelper.setLastTipTime(System.currentTimeMillis() + locationHelper.getTimeOffset());
		// Once the reminder is disabled, it is skipped and the record goes straight to cache or
		// upload.
		if(locationHelper.isTipDisabled()) {
			if(resultCode == 221) {
				saveToCache();
			} else if(resultCode == 222) {
				uploadRecord();
			}
		} else {
			final ConfirmDialog dialog = new ConfirmDialog(this);
			dialog.setContent(msg);
			dialog.setRightText(getString(R.string.confirm));
			dialog.setType(1);
			dialog.setTitleVisible(false);
			dialog.setCancelableOutside(false);
			dialog.setCheckBoxVisible(true);
			dialog.setCheckBoxText(getString(R.string.no_more_tip));
			// Confirm also disables future reminders, while the right button only proceeds. Both
			// buttons end in the same save or upload call for the given result code.
			dialog.setConfirmListener(new DialogButtonListener() {
						@Override
						public void onBtnClick() {
							dialog.close();
							locationHelper.setTipDisabled(true, System.currentTimeMillis() + locationHelper.getTimeOffset());
							if(resultCode == 221) {
								saveToCache();
							} else if(resultCode == 222) {
								uploadRecord();
							}
						}
					});
			dialog.setRightListener(new DialogButtonListener() {
						@Override
						public void onBtnClick() {
							dialog.close();
							if(resultCode == 221) {
								saveToCache();
							} else if(resultCode == 222) {
								uploadRecord();
							}
						}
					});
			dialog.showDialog();
		}
	}
	
	/**
	 * 人员采集页面跳转
	 * @param context
	 * @param taskId
	 * @param fromTask
	 */
	public static void startFromTask(Context context, int taskId, boolean fromTask, boolean isMainTask) {
		// Task launches pass fromTask true, so onStart hides the cache controls and fetches task
		// info for tid.
		Intent intent = new Intent(context, PersonnelCollectActivity.class);
		intent.putExtra("fromTask", fromTask);
		intent.putExtra("tid", taskId);
		intent.putExtra("isMainTask", isMainTask);
		context.startActivity(intent);
	}
	
	public static void launch(Context context) {
		// Plain launch without extras, so onStart treats it as a standalone collection.
		context.startActivity(new Intent(context, PersonnelCollectActivity.class));
	}
	

	private void checkAndCallPhone() {
		// Applies the same phone checks as validateInputs before sending the cloud call request.
		String phone = telInput.getText().toString().trim();
		if(CommonUtils.isEmpty(phone)) {
			showToast(R.string.hint_phone_number);
			return;
		}
		if(!CommonUtils.isPhoneNumber(phone)) {
			showToast(R.string.phone_format_unvalid);
			return;
		}
		callCloudPhone(phone);
	}

	private void showSexPicker(Context context) {
		final String[] stringItems = getResources().getStringArray(R.array.sex_string);
		// The dialog is anchored to the view with id viewid found in the window's decor view.
		LinearLayout parentLayout = (LinearLayout) ViewUtils.findChildById(
				getWindow().getDecorView(), R.id.viewid);
		final ListDialog dialog = new ListDialog(context, stringItems, parentLayout);
		dialog.setTitleVisible(false).show();
		dialog.setOnOperItemClickListener(new OperItemClickListener() {
			
			@Override
			public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.dismiss();
				sexText.setText(stringItems[position]);
			}
		});
	}
	
	

	/**
	 * 籍贯
	 * 
	 * @param context
	 */
	private void showNativePlacePicker(Context context, int whichLayout, String string) {
		View typeView = LayoutInflater.from(this).inflate(R.layout.picker_hj_location, null);
		LinearLayout parentLayout = (LinearLayout) ViewUtils.findChildById(getWindow().getDecorView(), R.id.viewid);
		final  LocationPickerDialog dialog = new LocationPickerDialog(context, typeView,
				parentLayout, string);
		dialog.setOnConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker's selected text becomes the native place, which validateInputs
				// requires for types other than "02" and "05".
				nativePlaceText.setText(dialog.getSelectedText());
				dialog.dismiss();
			}
		});
		dialog.setTitle(getString(R.string.please_select_jg));
		dialog.setTitleVisible(true).show();
	}
	
	/**
	 * 进入拍摄界面
	 * 
	 * @param requestCode
	 */
	private void startCapture(int requestCode) {
		// Each capture gets a timestamped name, for example personnelFacePhoto_ followed by the
		// current millis and .jpg, in the image folder. The camera writes to that path.
		capturedPhotoName = "personnelFacePhoto_" + System.currentTimeMillis()
				+ ".jpg";
		CameraUtils.takePhoto(this, CommonUtils.getFilePath(CommonUtils.FileType.IMAGE, capturedPhotoName), requestCode);
		// ID card captures turn on the ID card gesture overlay. Head captures turn on the head
		// overlay with a positioning hint.
		if (requestCode == REQUEST_ID_CARD) {
			toggleGesture(GestureManager.GestureCallback.IDCARD, true);
			if(!certificateType.equals("01")) {
				GestureManager.getInstance(this).setToast(getString(R.string.please_focus_idcard), GestureManager.GestureCallback.IDCARD);
			}
		} else if (requestCode == REQUEST_HEAD_PHOTO) {
			toggleGesture(GestureManager.GestureCallback.HEAD, true);
			setGestrueToast(getString(R.string.please_put_head_string), GestureManager.GestureCallback.HEAD);
		}
	}

	private IdCardRecognizer getOrCreateRecognizer() {
		// Created lazily with this activity as the callback, so recognition results arrive in
		// onIDCardRecogCompleted.
		if (idCardRecognizer == null) {
			idCardRecognizer = new IdCardRecognizer(this);
			idCardRecognizer.setCallback(this);
		}
		return idCardRecognizer;
	}
	
	private IdCardRecognizer getRecognizer(){
		return getOrCreateRecognizer();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, so earlier photos and fileId stay as they were.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == REQUEST_ID_CARD) {
			toggleGesture(GestureManager.GestureCallback.IDCARD, false, 0);
			String path = CommonUtils.getFilePath(CommonUtils.FileType.IMAGE, capturedPhotoName);
			// Only type "01" is recognized. bindService(1) leads to onServiceConnected(1), which
			// starts the recognition.
			if(certificateType.equals("01")) {
				if(CommonUtils.checkRecognizeImage(path, CommonUtils.PlateType.IDCARD)) {
					getRecognizer().bindService(1);
					showToast(R.string.doing_recognize);
				} else {
					showToast(R.string.cannot_recognize);
				}
			}
			// The raw ID card shot is deleted once the check has run, whether or not recognition
			// started.
			File file = new File(path);
			if (file.exists()) {
				file.delete();
			}
		} else if (requestCode == REQUEST_GPS) {
			if(!CommonUtils.isGpsEnabled(this)) {
				CommonUtils.showOpenGpsDialog(this, getString(R.string.people_collect_need_gps), REQUEST_GPS, true);
			}
		} else if (requestCode == REQUEST_HEAD_PHOTO) {
			// A new head photo invalidates any server fileId from an earlier background check.
			fileId = null;
			toggleGesture(GestureManager.GestureCallback.HEAD, false, 0);
			facePhotoName = capturedPhotoName;
			String path = CommonUtils.getFilePath(CommonUtils.FileType.IMAGE, facePhotoName);
			// Stamps the coordinates and address onto the image. The preview updates only if that
			// succeeds.
			boolean result = ImageProcessor.addWatermark(this, path, gpsText, addressStr);
			if (result) {
				loadPhoto(personnelPhotoView, path);
			} else {
				showToast(R.string.photo_process_fail);
			}
		} else if (requestCode == REQUEST_CHECK_BACKGROUND) {
			// Kept so the next background check and report can reference the photo by id.
			fileId = data.getStringExtra("fileId");
		} else if(requestCode == REQUEST_LIVE_PHOTO) {
			byte[] picData = liveDetector.getPictureData(data);
			// Set before checking the data, so an OK result with no picture still enables
			// verification.
			hasLivePhoto = true;
			if (picData != null) {
				livePhotoName = "regICCard_" + System.currentTimeMillis() + ".jpg";
				fileId = null;
				String path = CommonUtils.getFilePath(CommonUtils.FileType.IMAGE, livePhotoName);
				// The raw bytes are written to a new timestamped file and compressed before the
				// preview is shown.
				CommonUtils.saveBytesToFile(picData, path);
				if (CommonUtils.compressImage(this, path, 100)) {
					loadPhoto(livePhotoView, path);
					showToast("照片采集成功");
				} else {
					showToast("照片采集失败");
				}
			}
		}
	}
	
	private void loadPhoto(ImageView imageView, String path) {
		if (imageView == null) {
			return;
		}
		if (CommonUtils.isEmpty(path)) {
			return;
		}
		ImageLoader.with(this).load(path).asPhoto().into(imageView);
	}
	
	private void saveToCache() {
		// The factory returns a request whose report bean is used from here on; a null request
		// aborts the save.
		CollectReportBean reportBean = buildCollectReport();
		RequestTask request = ReportFactory.getInstance(this).createRequest(reportBean, this);
		if (request != null) {
			reportBean = request.getReportBean();
		} else {
			return;
		}
		// An empty subject (name plus ID number) means nothing is saved and no message is shown.
		if (reportBean == null || CommonUtils.isEmpty(reportBean.getSubject())) {
			
		} else {
			// Upload states 1, 4 and 5 mean a record for these files already exists, so it is not
			// cached again.
			if (reportBean.getUpload_report_state() == 1
					|| reportBean.getUpload_report_state() == 4
					|| reportBean.getUpload_report_state() == 5) {
				showToast(R.string.collect_record_existed);
			} else {
				// Marked with the CACHE role and the cache flag before saving, then the form is
				// cleared for the next person.
				reportBean.setRecordRole(ReportDatabase.RecordRole.CACHE.ordinal());
				reportBean.setIsCache(1);
				ReportDatabase.getInstance(this).save(reportBean);
				showToast(R.string.add_cache_success);
				resetForm();
			}
		}
	}
	
	private void uploadRecord() {
		CollectReportBean reportBean = buildCollectReport();
		if (reportBean == null) {
			return;
		}
		// If a record for the same files is already uploading (state 1), only the progress dialog
		// is shown and no second task is queued.
		if (ReportDatabase.getInstance(this).existsByFiles(reportBean.getFilepaths())) {
			boolean isUplaoding = ReportDatabase
					.getInstance(this).getUploadStateByFiles(reportBean.getFilepaths()) == 1;
			if (isUplaoding) {
				CommonUtils.logInfo("BaseActivity", "记录正在上传中，无需再创建新上传记录");
				showUploadProgress(reportBean.getFilepaths());
				return;
			}
		}
		// While the guard is locked, a repeat tap returns here without queuing; a response or
		// error unlocks it.
		if(collectHelper.isLocked()) return;
		// The dialog opens before the task is queued, so progress messages with status 7002 have a
		// dialog to update.
		showUploadProgress(reportBean.getFilepaths());
		RequestTask request = ReportFactory.getInstance(PersonnelCollectActivity.this).createRequest(reportBean, this);
		UploadCallback uploadCallback = new UploadCallback(PersonnelCollectActivity.this);
		ReportUploadTask uploadTask = new ReportUploadTask(PersonnelCollectActivity.this,
				uploadCallback, request);
		RequestQueue.getInstance(PersonnelCollectActivity.this).add(uploadTask);
	}

	/**
	 * 创建采集记录
	 * 
	 * @return
	 */
	private CollectReportBean buildCollectReport() {
		StringBuilder filePathSb = new StringBuilder(); // 文件路径较多时，使用拼接
		// 人员头像照片
		String pathHeadPhoto = CommonUtils.getFilePath(CommonUtils.FileType.IMAGE, getFacePhotoFileName());
		// With a fileId the photo already exists on the server, so no local path is listed and
		// only the id is sent.
		if(CommonUtils.isEmpty(fileId)) {
			if (filePathSb.length() != 0) {
				filePathSb.append(",");
			}
			filePathSb.append(pathHeadPhoto);			
		}
		String userName = personNameInput.getText().toString().trim();
		String idcardNumber = idcardNumberInput.getText().toString().trim();
		String sex = sexText.getText().toString().trim();
		String jhsZxd = nativePlaceText.getText().toString().trim(); // 籍贯
		String gj = nationInput.getText().toString().trim();
		String telNum = telInput.getText().toString().trim(); // 联系电话
		String address = addressInput.getText().toString().trim(); // 详细地址
		UploadPersonnelBean uploadPersonnelBean = new UploadPersonnelBean();
		uploadPersonnelBean.setFacePhotoPath(CommonUtils.getFilePath(CommonUtils.FileType.IMAGE, getFacePhotoFileName()));
		if(!CommonUtils.isEmpty(fileId)) {
			uploadPersonnelBean.setCardPhoto(fileId);
		}
		if(new File(pathHeadPhoto).exists()) {
			uploadPersonnelBean.setCardPhotoPath(pathHeadPhoto);
		}
		uploadPersonnelBean.setCard(idcardNumber);
		uploadPersonnelBean.setPersonName(userName);
		uploadPersonnelBean.setSex(sex);
		// Types "02" and "05" store the nation field as the residence. All other types store the
		// native place.
		if(certificateType.equals("02") || certificateType.equals("05")) {
			uploadPersonnelBean.setResidencet(gj);
		} else {
			uploadPersonnelBean.setResidencet(jhsZxd);
		}
		uploadPersonnelBean.setTelephone(telNum);
		// realLat and realLng hold the converted longitude and latitude respectively, so the gps
		// string is "longitude,latitude", the same order as gpsText.
		LatLng convertLatLng = convertLocation(latitude, longitude);
		String realLat = String.valueOf(convertLatLng.longitude);
		String realLng = String.valueOf(convertLatLng.latitude);
		String convertLatlng = realLat + "," + realLng;
		uploadPersonnelBean.setGps(convertLatlng);
		uploadPersonnelBean.setAddress(address);
		uploadPersonnelBean.setContents("");
		uploadPersonnelBean.setFilePaths(filePathSb.toString());
		uploadPersonnelBean.setCollTime(System.currentTimeMillis());
		uploadPersonnelBean.setCertificateType(certificateType);
		uploadPersonnelBean.setSource(isFromTask ? 1 : 0);
		if(isFromTask) {
			uploadPersonnelBean.setSubTaskId(taskId);
		}
		// Collect way is 1 only for a live-mode record that passed detection, and 0 otherwise.
		if(collectMode == MODE_LIVE && livePassed) {
			uploadPersonnelBean.setCollWays(1);
		} else {
			uploadPersonnelBean.setCollWays(0);
		}

		CollectReportBean reportBean = new CollectReportBean();
		reportBean.setCollect_type(CollectConstants.CollectType.PERSONNEL_COLLECT.ordinal());
		reportBean.setUpload_report_state(0);
		// The save time adds the server time offset from LocationHelper.
		reportBean.setSave_time(System.currentTimeMillis() + LocationHelper.getInstance(this).getTimeOffset());
		reportBean.setFilepaths(filePathSb.toString().trim());
		String userInfo = CommonUtils.getCurrentUser(this);
		reportBean.setUser(userInfo);
		reportBean.setGps_address(address);
		reportBean.setTaskCategory("info-collection");
		reportBean.setTaskSubCategory("people-info-collection");
		// The subject is the name followed by the ID number. saveToCache needs it to be non-empty,
		// and submitCheckBackground uses the same key to find earlier records.
		reportBean.setSubject(uploadPersonnelBean.getPersonName()
				+ uploadPersonnelBean.getCard());
		String personnelData = new Gson().toJson(uploadPersonnelBean,
				UploadPersonnelBean.class);
		reportBean.setAttachData(personnelData);
		// Action 172 comes back in the response map, where handleResponseMap shows success and
		// resets the form.
		reportBean.setActionConstant(172);
		if (isFromTask) {
			// Task records also carry the task report, so the upload can commit the task; that
			// commit returns as reqAction 3.
			CommitTaskReportBean taskBean = ReportFactory.getInstance(this).createTaskReport(taskId,
					"people-info-collection");
			String taskData = new Gson().toJson(taskBean, CommitTaskReportBean.class);
			reportBean.setTaskId(String.valueOf(taskId));
			reportBean.setTaskData(taskData);
		}
		return reportBean;
	}

	/**
	 * 上传文件对话框
	 */
	private void showUploadProgress(final String reportFilePath) {
		// The background option closes the dialog and posts a notification for the files. Cancel
		// closes it and cancels the upload of those files.
		DialogButtonListener listener1 = new DialogButtonListener() {

			@Override
			public void onBtnClick() {
				if (loadingDialog != null) {
					loadingDialog.close();
					loadingDialog = null;
					sendNotification(reportFilePath, "fileupload_action");
				}
			}
		};
		DialogButtonListener listener2 = new DialogButtonListener() {

			@Override
			public void onBtnClick() {
				if (loadingDialog != null) {
					loadingDialog.close();
					loadingDialog = null;
				}
				FileHelper.cancelUpload(reportFilePath);
			}
		};
		String title = getString(R.string.upload_collect_progress);
		String[] buttonText = new String[] {
				getString(R.string.background_exec),
				getString(R.string.cancel) };
		loadingDialog = showLoadingDialog(title, 2,
				buttonText, listener1, listener2);
	}

	private void showFacePhotoProgress(String savePath) {
		String title = getString(R.string.upload_personnel_face_photo);
		loadingDialog = showLoadingDialog(title, 0,
				null, null, null);
	}
	
	
	@Override
	public void afterCrazyWork(String response, int code, String serviceCode,
			int requestCode, boolean success) {
		super.afterCrazyWork(response, code, serviceCode, requestCode, success);
		// Results that arrive after the activity has started finishing are dropped.
		if(isFinishing()) {
			return;
		}
		// Code 255: the JSON must hold success true and data true for the call to count as placed,
		// and only then does the 60-second timer lock the button. Parse errors are only logged.
		if(requestCode == 255) { //拨打电话
			if(success) {
				if(!CommonUtils.isEmpty(response)) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						if(jsonObject.getBoolean("success")) {
							boolean isCallSuccess = jsonObject.getBoolean("data");
							if(isCallSuccess) {
								showToast(R.string.cloud_call_success);
								callCountDownTimer.start();
							} else {
								showToast(R.string.cloud_call_fail);
							}
						} 
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				String msg = ApiConfig.getInstance(this).parseErrorMessage(response);
				showToast(CommonUtils.isEmpty(msg) ? getString(R.string.cloud_call_fail) : msg);
			}
		} else if(requestCode == 138) {//查询任务相关信息
			// The title is restored whether or not the task request succeeded.
			tvMiddleTitle.setText(getString(R.string.personnel_collect));
			if(success) {
				if(!CommonUtils.isEmpty(response)) {
					try {
						JSONObject json = new JSONObject(response);
						if (json.getBoolean("success")) {
							Gson gson = new Gson();
							TaskMainInfo object = gson.fromJson(json.getString("data"), TaskMainInfo.class);
							if (object != null) {
								taskResult = object.getTask();
								showTaskProfile(object.getTask());
								if(object != null && object.getSubTask() != null) {
									//判断该任务是否为未执行状态
									if(object.getSubTask().getExecStatus().equals("not-executed")) {
										if(code != 1) {
											CommonUtils.startTask(this, taskId);
										}
									}
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else {
				String msg = ApiConfig.getInstance(this).parseErrorMessage(response);
				showToast(CommonUtils.isEmpty(msg) ? getString(R.string.acquire_task_info_fail) : msg);
			}
		} else if(requestCode == 130) {//开始执行任务返回结果
			if(!success) {
				String msg = ApiConfig.getInstance(this).parseErrorMessage(response);
				showToast(CommonUtils.isEmpty(msg) ? getString(R.string.start_task_fail) : msg);
			}
			// Set even when starting failed, so onStart will not request the task info again.
			taskStarted =true;
		}
	}
	
	
	
	/**
	 * @param phoneNum
	 */
	private void callCloudPhone(String phoneNum) {
		if (CommonUtils.isEmpty(phoneNum)) {
			return;
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("phone", phoneNum));
		RequestManager requestManager = RequestManager.getInstance(this);
		requestManager.setCallback(this);
		String requestUrl = requestManager.buildUrl(ApiConfig.CLOUD_CALL_URL, params);
		// Form post with request code 255, answered in afterCrazyWork.
		RequestTask requestTask = new RequestBuilder.Builder(this)
				.url(requestUrl).message(getString(R.string.cloud_calling))
				.requestCode(255).manager(requestManager).method(RequestTask.HttpMethod.FORM.ordinal())
				.dialogMode(RequestTask.DialogMode.DIALOG).build();
		RequestManager.getInstance(this).execute(requestTask);
	}
	
	
	/**
	 * 显示出任务信息
	 * @param task TaskListResult
	 */
	private void showTaskProfile(TaskListResult task) {
		if (task == null) {
			return;
		}
		profileLayout.setVisibility(View.VISIBLE);
		// This activity receives the profile's item taps in onItemClick.
		taskProfiler.setProfileItemListener(this);
		taskProfiler.bindData(task);
	}
	
	
	/**
	 * 显示进度条
	 * 
	 * @param title
	 * @param dialogType
	 * @param buttonText
	 * @param buttonListeners
	 */
	private LoadingDialog showLoadingDialog(String title, int dialogType,
			String[] buttonText, DialogButtonListener... buttonListeners) {
		// Requires at least two listener arguments. Both callers in this class pass exactly two,
		// which may be null.
		DialogButtonListener listener1 = buttonListeners[0];
		DialogButtonListener listener2 = buttonListeners[1];
		return loadingDialog(title, dialogType, buttonText, listener1, listener2);
	}


	/**
	 * 校验输入
	 * @return
	 */
	private boolean validateInputs() {
		// Checks run in form order and stop at the first failure with a toast: ID number, name,
		// sex, nation or native place, phone, address, then the face photo file.
		String idcardNum = idcardNumberInput.getText().toString().trim();
		if (CommonUtils.isEmpty(idcardNum)) {
			showToast(R.string.please_input_idcard);
			return false;
		}
		if(certificateType.equals("01")) {
			// Format is enforced only for type "01"; other certificate numbers need only be
			// non-empty.
			if (!CommonUtils.isIdCardNumber(idcardNum)) {
				showToast(R.string.iccard_number_fornat_error);
				return false;
			}
		}
		String pName = personNameInput.getText().toString().trim();
		if (CommonUtils.isEmpty(pName)) {
			showToast(R.string.please_input_personnel_name);
			return false;
		}
		String sedxString = sexText.getText().toString().trim();
		if (CommonUtils.isEmpty(sedxString)) {
			showToast(R.string.please_input_sex);
			return false;
		}
		
		if(certificateType.equals("02") || certificateType.equals("05")) {
			String gjString = nationInput.getText().toString().trim();
			if (CommonUtils.isEmpty(gjString)) {
				showToast(R.string.please_select_gj);
				return false;
			}
		} else {
			String jgString = nativePlaceText.getText().toString().trim();
			if (CommonUtils.isEmpty(jgString)) {
				showToast(R.string.please_input_hj_address);
				return false;
			}
		}
		
		String position = addressInput.getText().toString().trim();
		String telNumber = telInput.getText().toString().trim();
		if (CommonUtils.isEmpty(telNumber)) {
			showToast(R.string.hint_phone_number);
			return false;
		}
		if(!CommonUtils.isPhoneNumber(telNumber)) {
			showToast(R.string.phone_format_unvalid);
			return false;
		}
		if(CommonUtils.isEmpty(position)) {
			showToast(R.string.cant_locate_collect_address);
			return false;
		}
		
		// The path comes from the current face photo name and passes only if the file exists. A
		// reset form, or a mode switch with no photo in the new mode, blocks submission here.
		String path = CommonUtils.getFilePath(CommonUtils.FileType.IMAGE, getFacePhotoFileName());
		if (!TextUtils.isEmpty(path)) {
			File file = new File(path);
			if (file.exists()) {
				return true;
			} else {
				showToast(R.string.please_provide_personnel_photo_face_file);
				return false;
			}
		} else {
			showToast(R.string.please_provide_personnel_photo_face_file);
			return false;
		}
	}

	/**
	 * 上传人脸照片进行背景核查
	 */
	private void submitCheckBackground(String mId, String mName) {
		 String mHeadPhotoPath = CommonUtils.getFilePath(CommonUtils.FileType.IMAGE,
				 getFacePhotoFileName());
		// 查询数据库保存文件上传记录
		boolean isRecordChanged = ReportDatabase.getInstance(this)
				.existsBySubject(mHeadPhotoPath, mName + mId );
		// A matching record with upload state 1 means the check is already running, so only the
		// progress dialog is shown.
		if (isRecordChanged) {
			boolean isUploading = ReportDatabase.getInstance(this)
					.getUploadStateBySubject(mHeadPhotoPath, mName + mId ) == 1;
			if (isUploading) {
				showFacePhotoProgress(mHeadPhotoPath);
				return;
			}
		}
		CheckBackBean checkBack = new CheckBackBean();
		checkBack.setName(mName);
		checkBack.setCard(mId);
		CollectReportBean reportBean = new CollectReportBean();
		reportBean.setCollect_type(CollectConstants.CollectType.CHECK_BACKGROUND.ordinal());
		reportBean.setUpload_report_state(0);
		reportBean.setSave_time(System.currentTimeMillis());
		reportBean.setUser(CommonUtils.getCurrentUser(this));
		
		// A known fileId replaces the file path, so the photo is not uploaded again.
		if (!CommonUtils.isEmpty(fileId)) {
			checkBack.setFileId(fileId);
		} else {
			reportBean.setFilepaths(mHeadPhotoPath);
			checkBack.setFilePath(mHeadPhotoPath);
		}
		reportBean.setSubject(mName + mId);
		String personnelData = new Gson().toJson(checkBack, CheckBackBean.class);
		reportBean.setAttachData(personnelData);
		// Action 226 routes the response to the background-check branch of handleResponseMap.
		reportBean.setActionConstant(226);
		showFacePhotoProgress(mHeadPhotoPath);
		RequestTask request = ReportFactory.getInstance(this).createRequest(reportBean, this);
		CheckBackCallback checkBackCallback = new CheckBackCallback(this);
		ReportUploadTask uploadTask = new ReportUploadTask(this,
				checkBackCallback, request);
		RequestQueue.getInstance(this).add(uploadTask);
	}

	/**
	 * 展示身份证信息识别结果，并提示用户重新拍摄
	 * 
	 * @param idCardNum
	 * @param userName
	 * @param sex
	 */
	private void showInfoConfirm(String idCardNum, String userName, String sex) {
		// Empty recognized values are replaced by placeholder text only in the dialog. The form
		// keeps its earlier values for those fields.
		final String notRecogString = getString(R.string.cant_recognize);
		if (CommonUtils.isEmpty(idCardNum)) {
			idCardNum = notRecogString;
		}
		if (CommonUtils.isEmpty(userName)) {
			userName = notRecogString;
		}
		if (CommonUtils.isEmpty(sex)) {
			sex = notRecogString;
		}
		final ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setTitleText(getString(R.string.please_check_info));
		dialog.setType(3);
		dialog.setContent(getString(R.string.check_info_format1, userName,
				idCardNum, sex));
		dialog.setLeftText(getString(R.string.change));
		dialog.setLeftListener(new DialogButtonListener() {
			@Override
			public void onBtnClick() {
				dialog.close();
			}
		});
		dialog.setRightText(getString(R.string.capture_again));
		dialog.setRightListener(new DialogButtonListener() {
			@Override
			public void onBtnClick() {
				dialog.close();
				// Retake starts a new ID card capture through the same request code.
				startCapture(REQUEST_ID_CARD);
			}
		});
		dialog.setCloseListener(new DialogButtonListener() {
			@Override
			public void onBtnClick() {
				dialog.close();
			}
		});
		dialog.showDialog();
	}

	/**
	 * 手机gps经纬度转换为真实gps经纬度
	 * 
	 * @param phoneGpsLati
	 * @param phoneGpsLong
	 * @return
	 */
	private LatLng convertLocation(double phoneGpsLati, double phoneGpsLong) {
		// Takes latitude first, then longitude; the result comes from CoordinateConverter.
		LatLng sourceLatLng = new LatLng(phoneGpsLati, phoneGpsLong);
		return CoordinateConverter.convert(sourceLatLng);
	}

	/**
	 * Vehicle plate results are not used on this screen.
	 */
	@Override
	public void onCarRecogCompleted(String licensePlate, String vlc) {

	}

	@Override
	public void onIDCardRecogCompleted(String name, String idcardNum,
			String gender, int side) {
		// The recognizer's working image is removed once the results arrive.
		File recogFile = new File(CommonUtils.getFilePath(CommonUtils.FileType.RECOGNIZE, "idcard_recognize.jpg"));
		if(recogFile.exists()) recogFile.delete();
		if(!CommonUtils.isEmpty(idcardNum)) {
			idcardNumberInput.setText(idcardNum);
		}
		if(!CommonUtils.isEmpty(name)) {
			personNameInput.setText(name);
		}
		if(!CommonUtils.isEmpty(gender)) {
			// Only the two expected sex values are accepted into the field.
			if("男".equals(gender) || "女".equals(gender)) {
				sexText.setText(gender);
			}
		}
		// The confirm dialog is skipped if the activity is already finishing.
		if(!isFinishing()) {
			showInfoConfirm(idcardNum, name, gender);
		}
	}

	@Override
	public void onLocationDataChange(BDLocation location) {
		CommonUtils.logInfo("BaseActivity", "onLocation Data change location = " + location.getAddrStr()
				+ " gps = " + location.getLongitude() + "," + location.getLatitude());
		latitude = location.getLatitude();
		longitude = location.getLongitude();
		gpsText = longitude + ","+latitude;
		String addrStr = null;
		if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
			addrStr = location.getAddrStr();
		} else {
			addrStr = location.getAddrStr();
		}
		// With no address string, reverse geocoding is requested, and its answer arrives in
		// onGetReverseGeoCodeResult.
		if (CommonUtils.isEmpty(addrStr)) {
			LatLng latLng = new LatLng(latitude, longitude);
			geoCoder.reverseGeoCode((new ReverseGeoCodeOption()).location(latLng));
		}
		if (!CommonUtils.isEmpty(addrStr)) {
			addressStr = addrStr;
			refreshAddressField();
		}
	}

	@Override
	public void onServiceConnected(int event) {
		// Event 1 matches bindService(1) from the ID card result.
		if(event == 1) {
			getRecognizer().startRecognize();
		}
	}

	/**
	 * 将所有输入内容置空
	 */
	private void resetForm() {
		personNameInput.setText("");
		idcardNumberInput.setText("");
		// Sex returns to 男 rather than empty. The address, coordinates and fileId are not cleared
		// here.
		sexText.setText("男");
		nativePlaceText.setText("");
		telInput.setText("");
		nationInput.setText("");
		// The new names point at files that do not exist yet, so a photo must be taken again
		// before the next submit passes validateInputs.
		facePhotoName = "personnelPhoto_" + System.currentTimeMillis()
				+ ".jpg";
		livePhotoName = "personnelPhoto_" + System.currentTimeMillis()
				+ ".jpg";
		ImageLoader.with(this).load(R.drawable.recent_photo).asPlaceholder()
				.into(personnelPhotoView);
		ImageLoader.with(this).load(R.drawable.register_img03).asPlaceholder()
				.into(livePhotoView);
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// Failed or empty lookups are only logged, and the address stays unchanged.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			CommonUtils.logDebug("BaseActivity", "error str = " + (result == null ? null : result.error));
			return;
		}
		CommonUtils.logDebug("BaseActivity",
				"onGetReverseGeoCodeResult callback address = "
						+ result.getAddress());
		if (!CommonUtils.isEmpty(result.getAddress())) {
			addressStr = result.getAddress();
			refreshAddressField();
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler refreshHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == MSG_REFRESH_PHOTO) {
				addressInput.setText(addressStr);
			}
		}

	};

	private void refreshAddressField() {
		refreshHandler.sendEmptyMessage(MSG_REFRESH_PHOTO);
	}
	

	public void handleResponseMap(Map<String, Object> resultMap, int reqAction,
			int status, String msg, int errType) {
		// Unlocks first, so any response, even one ignored below, re-enables uploads.
		collectHelper.unlock();
		if (resultMap == null) {
			return;
		}
		if (resultMap.get("state") == null) {
			return;
		}
		boolean result = (Boolean) resultMap.get("state");
		if (!result) {
			return;
		}
		// reqAction 2 carries upload progress, 3 reports a committed task, and anything else is a
		// finished report identified by its action code.
		if (reqAction == 2) {
			int newStatus = (Integer) resultMap.get("status");
			if (newStatus == 7002) { // 上传更新通知
				// Progress goes to the open loading dialog; status 7001 sets it to 100.
				int uploadProgress = (Integer) resultMap.get("progress");
				updateUploadProgress(uploadProgress);
			} else if (newStatus == 7001) { // 上传成功
				updateUploadProgress(100);
			}
		} else if (reqAction == 3) { // 提交任务成功
			dismissUploadProgress();
			// A task record is complete after the commit, so the screen closes.
			if (isFromTask) {
				showToast(R.string.task_report_commit_success);
				finish();
			}
		} else {
			dismissUploadProgress();
			if (resultMap.get("result") == null) {
				return;
			}
			int action = (Integer) resultMap.get("action");
			if (action == 172) {
				showToast(R.string.upload_collect_success);
				resetForm();
			} else if (action == 226) {
				CollectionPersons persons = (CollectionPersons) resultMap.get("result");
				if (persons == null) {
					showToast(R.string.check_background_fail);
					return;
				}
				// Keeps the server photo id, so the following upload sends the id instead of the
				// file.
				fileId = persons.getCardPhoto();
				if (persons.getIdCheckStatus() != null) {
					// idCheckStatus 1 and pairresult 0 are both required before submitByMode runs.
					// Each failure toast has a cache variant chosen by isCacheOnly.
					if (persons.getIdCheckStatus() != 1) {
						showToast(isCacheOnly ? R.string.not_same_one2 : R.string.not_same_one);
						return;
					} else {
						if (persons.getPairresult() != null
								&& persons.getPairresult() == 0) {
							submitByMode(true); // 检验通过后根据选择进行真正的上传动作
						} else {
							showToast(isCacheOnly ? R.string.not_pair2 : R.string.not_pair);
						}
					}
				} else {
					showToast(R.string.check_background_fail2);
				}
			}
		}
	}

	/**
	 * 更新进度条
	 * 
	 * @param progress
	 */
	private void updateUploadProgress(int progress) {
		if (loadingDialog == null) {
			return;
		}
		loadingDialog.updateProgress(progress);
	}

	/**
	 * 关闭上传进度对话框
	 */
	private void dismissUploadProgress() {
		if (loadingDialog != null && loadingDialog.isVisible()) {
			loadingDialog.close();
			loadingDialog = null;
		}
	}

	/**
	 * 网络请求错误
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onErrorResponse(ErrorInfo errorInfo, int reqAction, int status,
			String msg, int errType) {
		// Any error closes the dialog and unlocks the guard before the details are examined.
		dismissUploadProgress();
		collectHelper.unlock();
		if (errorInfo == null) {
			showToast(getString(R.string.commit_upload_fail));
			return;
		}
		ResponseData response = errorInfo.getResponse();
		if (response == null) {
			showToast(getString(R.string.commit_upload_fail));
			return;
		}
		Map<String, Object> resultMap = (Map<String, Object>) response.data;
		if (resultMap == null) {
			showToast(getString(R.string.commit_upload_fail));
			return;
		}
		// A state of true inside an error response is treated as success and ignored.
		boolean result = Boolean.TRUE.equals(resultMap.get("state"));
		if (result) { // 此为成功结果
			return;
		}
		switch (reqAction) {
		case 3:
			if (resultMap.get("result") != null) {
				ErrorResult error = (ErrorResult) resultMap.get("result");
				if (error != null) {
					showToast(error.getMsg());
				} else {
					showToast(R.string.commit_task_fail);
				}
			}
			break;
		case 2:
			// For uploads, the status selects the message; statuses not listed show nothing.
			int newStatus = (Integer) resultMap.get("status");
			if (newStatus == 7020) {
				showToast(R.string.upload_collect_fali);
			} else if (newStatus == 7008) {
				ErrorResult errObject = (ErrorResult) resultMap.get("result");
				if (errObject != null) {
					showToast(errObject.getMsg());
				} else {
					showToast(R.string.upload_collect_fali);
				}
			} else if (newStatus == 7005) {
				showToast(R.string.file_modified);
			} else if (newStatus == 7014) {
				showToast(R.string.network_invalid);
			} else if (newStatus == 7007) {
				showToast(R.string.filepath_unexist);
			}
			break;
		default:
			if (resultMap.get("result") != null) {
				int action = (Integer) resultMap.get("action");
				ErrorResult error = (ErrorResult) resultMap.get("result");
				// A server message takes precedence over the generic failure text for actions 172
				// and 226.
				if (error != null) {
					showToast(error.getMsg());
					return;
				}
				if (action == 172) {
					showToast(R.string.upload_collect_fali);
				} else if (action == 226) {
					showToast(R.string.check_background_fail);
				}
			}
			break;
		}
	}

	@Override
	public void onHomeEvent() {
		super.onHomeEvent();
		// Returning from home re-dispatches the ID card gesture, as onResume does.
		dispatchGesture(GestureManager.GestureCallback.IDCARD);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the location service started in requestLocationCallback and detaches the location
		// listener.
		endLocationService();
		LocationListenerManager.getInstance(this).release();
		geoCoder = null;
		// Checked first, because getRecognizer would otherwise create a recognizer just to unbind
		// it.
		if(idCardRecognizer != null)
			getRecognizer().unbindService();
		CommonUtils.releaseImage(carPhotoView);
		CommonUtils.releaseImage(personnelPhotoView);
		toggleGesture(GestureManager.GestureCallback.IDCARD, false, 2);
		if(callCountDownTimer != null) {
			// Stops the call-button timer so its ticks do not touch views after destruction.
			callCountDownTimer.cancel();
		}
	}

	@Override
	public void onRefreshHttpRequest(boolean canForward) {
		super.onRefreshHttpRequest(canForward);
		
	}

	@Override
	public void onItemClick(int itemTag) {
		CommonUtils.logInfo("BaseActivity", "onItem click cell tag = " + itemTag);
		if(taskResult == null) {
			return;
		}
		// Tags 1, 2 and 4 open the task map, leaders and attachments; other tags do nothing.
		if(itemTag == 1) {
			TaskNavigator.openTaskMap(this, taskResult);
		} else if(itemTag == 2) {
			TaskNavigator.showTaskLeaders(this, taskResult);
		} else if(itemTag == 4) {
			TaskNavigator.openTaskAttachments(this, taskResult);
		}
	}
	
	@Override
	public void onDetectResult(boolean isDetectSuccess) {
		// On success, marks the record as live-verified and resumes the submit with refreshView
		// false, so verification is not requested again. Failure does nothing here.
		if(isDetectSuccess) {
			CommonUtils.logInfo("BaseActivity", "on Detect result == "+isDetectSuccess);
			livePassed = true;
			validateAndSubmit(isCacheOnly , false);
		}
	}
	
	@Override
	protected void requestLocationCallback(boolean isAccepted) {
		super.requestLocationCallback(isAccepted);
		if(isAccepted) {
			// Setup runs once per activity, because geoCoder stays non-null until onDestroy. The
			// cached fix is loaded after the listener is registered.
			if (geoCoder == null) {
				geoCoder = GeoCoder.newInstance();
				geoCoder.setOnGetGeoCodeResultListener(this);
				LocationListenerManager.getInstance(this).register(this);
				startLocationService();
				loadCachedLocation();
			}
			// Storage permission is requested next, continuing the chain started in onResume.
			if(requestIO()) {
				requestIOCallback(true);
			}
		} else {
			showPermissionRefusedDialog(R.string.location_permission_request_message, true);
		}
	}
	
	@Override
	protected void requestIOCallback(boolean isAccepted) {
		super.requestIOCallback(isAccepted);
		if(!isAccepted) {
			showPermissionRefusedDialog(R.string.io_permission_request_message, true);
		} else {
			// Once storage is granted, the chain moves on to the camera permission.
			requestCamera();
		}
	}
	
	@Override
	protected void requestCameraCallback(boolean isAccepted) {
		super.requestCameraCallback(isAccepted);
		if(!isAccepted) {
			showPermissionRefusedDialog(R.string.camera_permission_request_message, true);
		}
	}
	
	@Override
	protected void requestCallCallback(boolean isAccepted) {
		super.requestCallCallback(isAccepted);
		if(!isAccepted) {
			showPermissionRefusedDialog(R.string.call_permission_request_message, false);
		}
	}
	
}
