/*
 * Runs a form that collects a person's identity details, face photo and location, then either
 * caches the record locally or uploads it, optionally tied to a sub-task fetched from the server.
 * Input comes from ID-photo recognition, a local "modify_phone_action" broadcast, sex inferred
 * from an 18-character number, location callbacks with reverse geocoding, and photo or liveness
 * results in onActivityResult. A submit passes through several steps: optional liveness
 * verification, validateInput, a background check (action 226) whose reply must pass the ID and
 * pairing checks in handleCollectResponse, then startReportOrLoad, a collect-tip query through
 * loadData and refreshView, and finally saveToCache or uploadReport. Fields such as fileId,
 * collectMode, checkBackLive and loadingDialog carry state between these asynchronous steps, and
 * reportUploadHelper holds back a new upload until a response, error or cancel releases it.
 */
package com.veldafen.guardcloud.jm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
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
import com.veldafen.bean.IDCardInfo;
import com.veldafen.bean.TaskListResult;
import com.veldafen.bean.TaskMainInfo;
import com.veldafen.bean.UploadPersonnelBean;
import com.veldafen.bean.UserGroup;
import com.veldafen.api.ApiConfig;
import com.veldafen.image.ImageLoader;
import com.veldafen.data.CollectConstants;
import com.veldafen.data.ReportDatabase;
import com.veldafen.file.FileHelper;
import com.veldafen.guardcloud.BaseActivity;
import com.veldafen.guardcloud.CacheRecordActivity;
import com.veldafen.guardcloud.CheckBackActivity;
import com.veldafen.guardcloud.R;
import com.veldafen.logic.GuardService;
import com.veldafen.logic.LiveDetectHelper;
import com.veldafen.logic.LocationHelper;
import com.veldafen.logic.LocationListenerManager;
import com.veldafen.logic.IdCardRecognizer;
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
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.CommonUtils.FileType;
import com.veldafen.utils.CommonUtils.PlateType;
import com.veldafen.utils.CoordinateConverter;
import com.veldafen.utils.ImageProcessor;
import com.veldafen.utils.TaskNavigator;
import com.veldafen.utils.UserGroupUtils;
import com.veldafen.utils.ViewUtils;
import com.veldafen.utils.CameraUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对讲机采集。
 */
public class TalkBackCollectActivity extends BaseActivity implements OnGetGeoCoderResultListener,NetCallback.ResponseCallback, LiveDetectHelper.LiveDetectCallback, LocationListenerManager.LocationChangeListener, IdCardRecognizer.RecognizeCallback,BasicTaskProFiler.ItemClickListener {
    /**
     * The only message code addressHandler acts on; refreshAddressDisplay sends it so that
     * addressEdit is written on the handler's thread.
     */
    private static final int MSG_REFRESH_ADDRESS = 1;

    /**
     * Result codes for camera, liveness and check-background launches, matched again in
     * onActivityResult; onStart passes the literal 100 to showOpenGpsDialog, so that result also
     * lands in the REQUEST_GPS branch.
     */
    private static final int REQUEST_GPS = 100;
    private static final int REQUEST_ID_CARD_PHOTO = 101;
    private static final int REQUEST_FACE_PHOTO = 102;
    private static final int REQUEST_CHECK_FACE = 103;
    private static final int REQUEST_LIVE_PHOTO = 104;

    //个人信息采集方式
    public static final int LIVE_METHOD = 0;
    /**
     * collectMode is compared against these two values; showCollectMethodDialog maps list position
     * 0 to LIVE_METHOD and every other position to PHOTO_METHOD.
     */
    public static final int PHOTO_METHOD = 1;

    /**
     * These match the literals buildCollectReport passes to setSource: 1 when fromTask is true,
     * otherwise 0.
     */
    public static final int SOURCE_MANUAL = 0;
    public static final int SOURCE_TASK = 1;


    private LinearLayout sexLayout;
    private TextView sexText;
    private EditText residenceText;
    private TextView callPhoneButton;
    private EditText telEdit;
    private EditText addressEdit;
    /**
     * Hidden in initView by default and shown again only when hasUserGroup ends up true.
     */
    private Button checkBackButton;

    private TextView autoRecText;
    private EditText nationEdit;
    /**
     * Tip banner that onStart makes visible for group users who did not arrive from a task.
     */
    private LinearLayout toaskLayout;

    /**
     * 身份证照片识别工具
     */
    private IdCardRecognizer idCardRecognizer;
    /**
     * Used only for reverse geocoding when a location update carries no address string; replies
     * arrive in onGetReverseGeoCodeResult.
     */
    private GeoCoder geoCoder;

    /**
     * 采集地址
     */
    private double latitude;
    private double longitude;
    /**
     * Raw "longitude,latitude" text, longitude first, with no coordinate conversion; face photos
     * are stamped with it, while buildCollectReport converts the coordinates separately for the
     * report.
     */
    private String locationText;
    /**
     * Latest address from either the location callback or the reverse geocoder; addressHandler
     * copies it into addressEdit.
     */
    private String addressText;

    /**
     * The single progress dialog shared by the upload and face-check flows; it is set to null
     * whenever it is closed, so updateProgress and the background button can tell that nothing is
     * showing.
     */
    private LoadingDialog loadingDialog;
    Button cacheButton;
    /**
     * Written by loadData for types 221 and 222 and read by refreshView: "state" is a Boolean, and
     * "result" holds a tip string on success or an ErrorResult on failure.
     */
    private Map<String, Object> resultMap;
    /**
     * True for users outside groups, or for a group user holding a UG_FJ or UG_XJ group with
     * status 1; it controls whether the check-background button is shown.
     */
    private boolean hasUserGroup;
    /**
     * Server-side photo id taken from CheckBackActivity or from the background-check reply; while
     * it is set, reports reference it instead of attaching the local face photo, and taking a new
     * face or live photo clears it.
     */
    private String fileId;

    /**
     * Later selects type 221 and saveToCache (true, from the cache button) or type 222 and
     * uploadReport (false, from the enter button), and picks the wording of the check-failure
     * messages.
     */
    private boolean checkBackLive;//在提交按钮点击时设置
    private TalkBackCollectActivityReceiver receiver;
    LinearLayout switchPhotoMethodLayout;
    TextView switchMethodToast;
    TextView collectMethodText;

    /**
     * Stops uploadReport from starting a second submission; handleCollectResponse, onErrorResponse
     * and the cancel button of the upload dialog release it.
     */
    SubmitGuard reportUploadHelper;

    /**
     * Task received in the 138 reply; onItemClick ignores taps while it is still null.
     */
    TaskListResult taskListResult;

    /**
     * Sub-task id from the "tid" extra; it is sent as subTaskId and copied into task reports.
     */
    int taskId;
    LinearLayout profileLayout;
    BasicTaskProFiler taskProfiler;

    LiveDetectHelper livenessDetector;
    /**
     * Set as soon as a liveness result comes back OK, even when it carries no picture data;
     * together with live mode, type "01" and an automatic submit, it routes submitCollect into
     * liveness verification.
     */
    boolean liveIdPhotoTaken;
    boolean liveDetectPassed;//标识活体认证是否成功

    private TextView certificateTypeText;
    private ImageView carPhotoView;
    private ImageView personnelPhotoView;
    private ImageView livePhotoView;
    private EditText idCardEdit;
    private EditText personNameEdit;
    /**
     * Starts in photo mode; getFacePhotoPath and updateCollectMethodViews both read it.
     */
    int collectMode = PHOTO_METHOD;
    private boolean pendingFlag = false;

    /**
     * These hold file names, not paths, and are resolved through CommonUtils.getFilePath;
     * tmpPhotoName names the latest camera capture until the matching onActivityResult branch uses
     * it.
     */
    private String facePhotoName = "";
    private String liveFacePhotoName = "";
    private String tmpPhotoName = "";

    /**
     * 是否从任务过来的
     */
    boolean fromTask = false;

    /**
     * Set when the 130 reply arrives, whether or not it succeeded; onStart then stops fetching the
     * sub-task again.
     */
    boolean taskStarted = false;

    /**
     * Certificate type code: "01" turns on sex inference, the ID-number format check and the
     * background check, while "02" and "05" use the nation field in place of residence.
     */
    private String certificateType = "01";

    /**
     * Locks the call button for 60 s after a successful cloud call, updating every second; for
     * example, 45300 ms left gives 45300 / 1000 = 45 in the label. onFinish restores the label and
     * re-enables the button.
     */
    CountDownTimer callCountDown = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            long remain = millisUntilFinished / 1000;

            callPhoneButton.setText(
                    String.format(getString(R.string.acquiring_call_ongoing), String.valueOf(remain)));
            callPhoneButton.setEnabled(false);
        }

        @Override
        public void onFinish() {
            callPhoneButton.setText(R.string.call_and_check);
            callPhoneButton.setEnabled(true);
        }
    };

    @Override
    public void onResponse(Object obj, int requestCode, int tag, String msg, int identity) {
        handleCollectResponse((Map) obj, requestCode, tag, msg, identity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talk_back);
        initView();

        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);

        // Registers for location updates, asks GuardService to start locating, and seeds the
        // coordinates from the last stored fix, so locationText is filled before the first update
        // arrives.
        LocationListenerManager.getInstance(this).register(this);

        startLocationService();
        loadLastLocation();

        // This local receiver fills the identity fields from an IDCardInfo extra; onDestroy
        // unregisters it.
        receiver = new TalkBackCollectActivityReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("modify_phone_action");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        reportUploadHelper = new SubmitGuard(this);

        livenessDetector = new LiveDetectHelper(this);
    }

    @Override
    public void onResponse(boolean success, String tag) {
        super.onResponse(success, tag);
        if (success) {
            showToast(R.string.personal_collect_ongoing);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // fromTask is read again on every start; in task mode the sub-task is fetched on each
        // start until taskStarted becomes true.
        fromTask = getIntent().getBooleanExtra("fromTask", false);

        if (fromTask) {
            tvRightText.setVisibility(View.GONE);
            if (taskStarted) return;
            taskId = getIntent().getIntExtra("tid", 0);
            cacheButton.setVisibility(View.GONE);
            tvRightText.setVisibility(View.GONE);
            fetchSubTask(taskId);
        } else {
            profileLayout.setVisibility(View.GONE);
            if (UserGroupUtils.isGroupUser(this)) {
                toaskLayout.setVisibility(View.VISIBLE);
            }
        }

        // Every start asks for GPS again while it is off.
        if (!CommonUtils.isGpsEnabled(this)) {
            CommonUtils.showOpenGpsDialog(this, getString(R.string.talk_back_need_gps), 100, true);
        }
    }

    /**
     * Sends subTaskId with request code 138 behind a cancelable loading dialog; the 138 branch of
     * afterCrazyWork parses the reply.
     */
    private void fetchSubTask(int subTaskId) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("subTaskId", String.valueOf(subTaskId)));
        RequestManager requestManager = RequestManager.getInstance(this);
        requestManager.setListener(this);
        String url = requestManager.buildUrl(ApiConfig.URL_SUBTASK_INFO, params);
        RequestBuilder.Builder builder = (RequestBuilder.Builder)new RequestBuilder.Builder(this)
                .url(url)
                .loadingText(getString(R.string.acquire_ongoing))
                .requestCode(138)
                .requestManager(requestManager)
                .dialogMode(RequestTask.DialogMode.DIALOG);
        builder.setCancelable(true);
        builder.setCancelOnTouchOutside(true);
        RequestTask task = builder.build();
        RequestManager.getInstance(this).execute(task);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Turns the ID-card gesture back on each time the screen returns to the front; onHomeEvent
        // does the same.
        dispatchGesture(GestureManager.GestureCallback.IDCARD);
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(getString(R.string.jm_talk_back));
        tvRightText.setVisibility(View.GONE);//对讲机采集，取消暂存功能
        tvRightText.setText(getString(R.string.car_cache_record));
        //证件类型不可切换
        findViewById(R.id.certificate_type_layout).setEnabled(false);
        certificateTypeText = (TextView) findViewById(R.id.certificate_type_text);



        carPhotoView = (ImageView) findViewById(R.id.car_photo);
        personnelPhotoView = (ImageView) findViewById(R.id.personnel_photo);
        livePhotoView = (ImageView) findViewById(R.id.live_personnel_photo);
        livePhotoView.setOnClickListener(this);

        carPhotoView.setOnClickListener(this);
        personnelPhotoView.setOnClickListener(this);
        // Placeholder images stay until a photo is taken; resetForm loads the same drawables back.
        ImageLoader.with(this).load(R.drawable.register_img03).centerCrop().into(livePhotoView);
        ImageLoader.with(this).load(R.drawable.recent_photo).centerCrop().into(personnelPhotoView);

        //身份证号
        idCardEdit = (EditText) findViewById(R.id.idcard_number);

        autoRecText = (TextView) findViewById(R.id.auto_rec);
        autoRecText.setOnClickListener(this);
        //人员姓名
        personNameEdit = (EditText) findViewById(R.id.person_name);

        //性别
        sexLayout = (LinearLayout) findViewById(R.id.sex_text_layout);
        // setEnabled(false) stops the layout from responding to taps, so this listener only takes
        // effect if the layout is enabled later.
        sexLayout.setEnabled(false);
        sexLayout.setOnClickListener(this);
        sexText = (TextView) findViewById(R.id.sex_text);

        //国籍
        nationEdit = (EditText) findViewById(R.id.nation_text);

        //常住地址或者户籍所在地
        residenceText = (EditText) findViewById(R.id.hjszd_text);
        //电话
        telEdit = (EditText) findViewById(R.id.tel_num);
        callPhoneButton = (TextView) findViewById(R.id.call_phone);
        callPhoneButton.setOnClickListener(this);

        //地址
        addressEdit = (EditText) findViewById(R.id.address);
        // Prefills the last known address so that validateInput's address check can pass before a
        // fresh fix arrives.
        addressEdit.setText(LocationHelper.getInstance(this).getLastAddress());

        findViewById(R.id.request_icon).setOnClickListener(this);
        checkBackButton = (Button) findViewById(R.id.check_personnel_background_info);
        checkBackButton.setVisibility(View.GONE);
        checkBackButton.setOnClickListener(this);
        findViewById(R.id.enter_btn).setOnClickListener(this);
        cacheButton = (Button) findViewById(R.id.cache_btn);
        cacheButton.setOnClickListener(this);

        //切换采集方式布局及文字信息
        switchPhotoMethodLayout = (LinearLayout) findViewById(R.id.switch_photo_method);
        switchPhotoMethodLayout.setOnClickListener(this);
        switchMethodToast = (TextView) findViewById(R.id.switch_method_toast);
        collectMethodText = (TextView) findViewById(R.id.collect_method);
        profileLayout = (LinearLayout) findViewById(R.id.profile_layout);
        taskProfiler = (BasicTaskProFiler)profileLayout.findViewById(R.id.task_profile);

        // A non-group user always gets the check button; a group user needs at least one non-null
        // group whose code is UG_FJ or UG_XJ with status 1.
        if (UserGroupUtils.isGroupUser(this)) {
            List<UserGroup> groups = UserGroupUtils.getUserGroups(this);
            if (groups != null) {
                for (UserGroup group : groups) {
                    if (group == null) {
                        continue;
                    }

                    if ((group.getCode().equals("UG_FJ") && group.getStatus() == 1)
                            || (group.getCode().equals("UG_XJ") && group.getStatus() == 1)) {
                        hasUserGroup = true;
                    }
                }
            }
        } else {
            hasUserGroup = true;
        }

        if (hasUserGroup) {
            checkBackButton.setVisibility(View.VISIBLE);
        }

        toaskLayout = (LinearLayout) findViewById(R.id.toask_include);
        ((TextView) toaskLayout.findViewById(R.id.task_exec_status)).setText(getString(R.string.personnel_collect_tip));

        toaskLayout.findViewById(R.id.close).setVisibility(View.GONE);


        idCardEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                if (!certificateType.equals("01")) {//只有身份证可猜测性别，其他的证件类型解析不出性别
                    return;
                }

                // Only a full 18-character value whose first 17 characters are numeric triggers
                // inference, and the parity of the 17th character picks the sex: '7' gives 7 % 2 =
                // 1, so 男, and '4' gives 女. The 18th character is never read.
                if (s.length() == 18 && CommonUtils.isNumeric(s.subSequence(0, 17).toString())) {
                    int sex = Integer.valueOf(s.subSequence(16, 17).toString());//第17位
                    sexText.setText(sex % 2 == 0 ? "女" : "男");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Aligns the photo views and labels with the default collectMode.
        updateCollectMethodViews();
    }


    /**
     * These three helpers send actions to GuardService: start from onCreate, a one-off fix request
     * from the location icon, and end from onDestroy.
     */
    private void startLocationService() {
        Intent intent = new Intent(this, GuardService.class);
        intent.setAction("start_location_action");
        startService(intent);
    }

    private void requestLocationService() {
        Intent intent = new Intent(this, GuardService.class);
        intent.setAction("request_location_action");
        startService(intent);
    }

    private void endLocationService() {
        Intent intent = new Intent(this, GuardService.class);
        intent.setAction("end_location_action");
        startService(intent);
    }

    //加载上次定位到的经纬度
    private void loadLastLocation() {
        // Reads the fix stored in LocationHelper; with longitude 120.5 and latitude 30.25,
        // locationText becomes "120.5,30.25".
        latitude = LocationHelper.getInstance(this).getLatitude();
        longitude = LocationHelper.getInstance(this).getLongitude();
        locationText = longitude + "," + latitude;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The car photo and the auto-recognize text both open the same recognition chooser.
            case R.id.car_photo:
            case R.id.auto_rec:
                showRecognitionMethodDialog(this);
                break;
            // The cache button passes checkBackLive true, which leads to type 221 and saveToCache;
            // the enter button first needs a network connection and passes false, which leads to
            // type 222 and uploadReport.
            case R.id.cache_btn:
                submitCollect(true, true);
                break;
            case R.id.enter_btn:
                if (!CommonUtils.isNetworkAvailable(this)) {
                    showToast(R.string.network_invalid);
                    return;
                }
                submitCollect(false, true);
                break;
            case R.id.personnel_photo:
                takePhoto(REQUEST_FACE_PHOTO);
                break;
            case R.id.right_text:
                CacheRecordActivity.startForResult(this, 405);
                break;
            case R.id.call_phone:
                callPhone();
                break;
            case R.id.sex_text_layout:
                showSexDialog(this);
                break;
            case R.id.check_personnel_background_info:
                // Needs an existing face file for the current mode plus an ID number and a name;
                // CheckBackActivity returns fileId under REQUEST_CHECK_FACE.
                String idcard = idCardEdit.getText().toString().trim();
                String name = personNameEdit.getText().toString().trim();
                String facePhotoPath = CommonUtils.getFilePath(FileType.IMAGE, getFacePhotoPath());
                if (CommonUtils.isEmpty(facePhotoPath)) {
                    showToast(R.string.please_provide_personnel_photo_face_file);
                    return;
                }
                File faceFile = new File(facePhotoPath);
                if (!faceFile.exists()) {
                    showToast(R.string.please_provide_personnel_photo_face_file);
                    return;
                }
                if (CommonUtils.isEmpty(idcard) || CommonUtils.isEmpty(name)) {
                    showToast(getString(R.string.please_get_iccard_and_name));
                    return;
                }

                CheckBackActivity.startForResult(this, idcard, name, facePhotoPath, REQUEST_CHECK_FACE);
                break;

            case R.id.request_icon:
                // Clears the address so that the next location or geocoder result fills it, then
                // asks GuardService for a fresh fix.
                addressEdit.setText("");
                requestLocationService();
                break;

            case R.id.live_personnel_photo:
                // The liveness result comes back under REQUEST_LIVE_PHOTO and is saved as the live
                // face photo.
                livenessDetector.startDetect(REQUEST_LIVE_PHOTO, false);
                break;

            case R.id.switch_photo_method:
                showCollectMethodDialog(this);
                break;
        }
    }

    /**
     * 弹出拍照识别还是NFC读卡识别
     *
     * @param context    上下文
     */
    public void showRecognitionMethodDialog(Context context) {
        // The list comes from R.array.recognition_method, and the dialog anchors to the
        // R.id.viewid layout in the window.
        final String[] methods = getResources().getStringArray(R.array.recognition_method);

        LinearLayout targetView = (LinearLayout)ViewUtils.findView(getWindow().getDecorView(), R.id.viewid);
        final ListDialog dialog = new ListDialog(context, methods, targetView);
        dialog.setOutsideCancelable(false).show();

        dialog.setOperItemClickListener(new OperItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // Position 0 takes an ID photo for recognition, but only on CPUs that are not
                // 64-bit; position 1 only shows the NFC placement tip.
                switch (position) {
                    case 0:
                        if (!CommonUtils.is64BitCpu()) {
                            takePhoto(REQUEST_ID_CARD_PHOTO);
                        } else {
                            showToast(R.string.cannot_recognize_64_cpu);
                        }
                        break;
                    case 1:
                        showNfcTip();
                        break;
                    default:break;
                }
            }
        });
    }

    private void showNfcTip() {
        showToast("请将身份证贴在手机背面NFC识别区域");
    }


    private String getFacePhotoPath() {
        // Returns a file name, not a full path: the liveness photo in LIVE_METHOD, otherwise the
        // camera face photo. Callers resolve it with CommonUtils.getFilePath.
        return collectMode == LIVE_METHOD ? liveFacePhotoName : facePhotoName;
    }


    /**
     * Shared entry for both buttons and the liveness callback. Liveness verification runs first
     * only when all four hold: type "01", an automatic submit, live mode, and a live photo already
     * taken. onDetectResult then calls back with autoSubmitCollect false, which reaches
     * validation; there, type "01" goes to the background check and other types go straight to
     * startReportOrLoad.
     */
    private void submitCollect(boolean checkBackLive, boolean autoSubmitCollect) {
        this.checkBackLive = checkBackLive;

        if (!certificateType.equals("01") || !autoSubmitCollect || collectMode != LIVE_METHOD || !liveIdPhotoTaken) {
            if (!validateInput()) {
                return;
            }

            String name = personNameEdit.getText().toString().trim();
            String idcard = idCardEdit.getText().toString().trim();

            if (certificateType.equals("01")) {
                submitCheckBackground(idcard, name);
            } else {
                startReportOrLoad(true);
            }
        } else {
            // Liveness verification needs both an ID number and a name; the flow continues in
            // onDetectResult, and only on success.
            String idcard = idCardEdit.getText().toString().trim();
            String name = personNameEdit.getText().toString().trim();
            if (CommonUtils.isEmpty(idcard)) {
                showToast(R.string.before_live_detect_iccard_need);
                return;
            }
            if (CommonUtils.isEmpty(name)) {
                showToast(R.string.before_live_detect_realname_need);
                return;
            }
            livenessDetector.verify(idcard, name);
        }
    }

    /**
     * Task mode skips the tip query and goes straight to the cache or the upload, depending on
     * checkBackLive; manual mode passes type 221 or 222 to startLoad, and the loadData and
     * refreshView overrides below branch on those same values.
     */
    private void startReportOrLoad(boolean autoSubmit) {
        if (fromTask) {
            if (checkBackLive) {
                saveToCache();
            } else {
                uploadReport();
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            if (checkBackLive) {
                params.put("type", 221);
            } else {
                params.put("type", 222);
            }
            startLoad(params, autoSubmit);
        }
    }

    /**
     * Rejects missing picture bytes, ID number or name in that order, each with its own toast,
     * then starts a type 234 load that carries the raw bytes, the ID number and the real name.
     */
    private void submitLiveDetect(byte[] faceFile, String idCard, String name) {
        if (faceFile == null) {
            showToast(R.string.before_live_detect_picdata_need);
            return;
        }

        if (CommonUtils.isEmpty(idCard)) {
            showToast(R.string.before_live_detect_iccard_need);
            return;
        }

        if (CommonUtils.isEmpty(name)) {
            showToast(R.string.before_live_detect_realname_need);
            return;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", 234);
        params.put("picData", faceFile);
        params.put("iccard", idCard);
        params.put("realName", name);

        startLoad(params, true);
    }


    @Override
    protected void loadData(Map<String, Object> params) {
        super.loadData(params);
        if (params == null) {
            return;
        }

        int type = (Integer) params.get("type");
        if (type == 221 || type == 222) {
            resultMap = ApiConfig.getInstance(this).queryCollectTip(2, 1);
        }
    }

    @Override
    protected void refreshView(int action) {
        super.refreshView(action);
        if (action == 221 || action == 222) {
            if ((Boolean) resultMap.get("state")) {
                String result = (String) resultMap.get("result");
                if (!CommonUtils.isEmpty(result)) {
                    showConfirmDialog(result, action);
                } else {
                    if (action == 221) {
                        saveToCache();
                    } else if (action == 222) {
                        uploadReport();
                    }
                }
            } else {
                ErrorResult er = (ErrorResult) resultMap.get("result");
                if (er != null) {
                    showToast(er.getMsg());
                }
            }
        }
    }

    private void setCollectMode(int mode) {
        this.collectMode = mode;
    }

    /**
     * 显示采集方式对话框
     *
     * @param context 上下文
     */
    public void showCollectMethodDialog(Context context) {
        final String[] methods = getResources().getStringArray(R.array.personal_collect_methods);
        final ListDialog dialog = new ListDialog(context, methods, null);
        dialog.setOutsideCancelable(false).show();
        dialog.setOperItemClickListener(new OperItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                collectMethodText.setText(methods[position]);
                // Position 0 selects live collection and any other row selects photo collection;
                // updateCollectMethodViews then swaps the visible photo view and labels.
                setCollectMode(position == 0 ? LIVE_METHOD : PHOTO_METHOD);
                updateCollectMethodViews();
            }
        });
    }

    /**
     * Shows exactly one of the two photo views with its labels, so the photo on screen is the one
     * getFacePhotoPath reads.
     */
    private void updateCollectMethodViews() {
        if (collectMode == PHOTO_METHOD) {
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
     * 显示采集提示信息
     *
     * @param address 提示的信息
     */
    private void showConfirmDialog(String address, final int type) {
        // The tip time is stored as device time plus LocationHelper's offset before isTipDisabled
        // is checked. When tips are disabled, the flow continues at once. Otherwise only a confirm
        // button is offered; if the "no more tips" box is checked, tips are also disabled, and
        // both paths continue through the same 221/222 branch.
        final LocationHelper helper = LocationHelper.getInstance(this);

        helper.setTipTime(System.currentTimeMillis() + helper.getTimeOffset());
        if (helper.isTipDisabled()) {
            if (type == 221) {
                saveToCache();
            } else if (type == 222) {
                uploadReport();
            }
            return;
        }
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage((CharSequence) address);
        dialog.setPositiveText(getString(R.string.confirm));
        dialog.setStyle(1);
        dialog.setShowNegative(false);
        dialog.setBackCancelable(false);
        dialog.setShowCheckBox(true);
        dialog.setCheckText(getString(R.string.no_more_tip));
        dialog.setCheckedPositiveListener(new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                dialog.dismissDialog();
                helper.setTipDisabled(true, System.currentTimeMillis() + helper.getTimeOffset());
                if (type == 221) {
                    saveToCache();
                } else if (type == 222) {
                    uploadReport();
                }
            }
        });
        dialog.setPositiveListener(new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                dialog.dismissDialog();
                if (type == 221) {
                    saveToCache();
                } else if (type == 222) {
                    uploadReport();
                }
            }
        });
        dialog.showDialog();
    }

    /**
     * 通过任务启动人员采集
     *
     * @param context   context
     * @param tid       任务id
     * @param fromTask  是否从任务列表点击进来
     * @param isMainTask 任务类型
     */
    public static void startWithTask(Context context, int tid, boolean fromTask, boolean isMainTask) {
        // onStart reads "fromTask" and "tid"; launching with fromTask false behaves like start(),
        // because a missing extra reads as false.
        Intent intent = new Intent(context, TalkBackCollectActivity.class);
        intent.putExtra("fromTask", fromTask);
        intent.putExtra("tid", tid);
        intent.putExtra("isMainTask", isMainTask);
        context.startActivity(intent);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, TalkBackCollectActivity.class);
        context.startActivity(intent);
    }

    /**
     * Checks that the trimmed number is non-empty and well formed, toasting otherwise, before the
     * cloud call is requested.
     */
    private void callPhone() {
        if (CommonUtils.isEmpty(telEdit.getText().toString().trim())) {
            showToast(R.string.hint_phone_number);
            return;
        }
        if (!CommonUtils.isPhoneNumber(telEdit.getText().toString().trim())) {
            showToast(R.string.phone_format_unvalid);
            return;
        }

        String phoneNumber = telEdit.getText().toString().trim();
        callByPhone(phoneNumber);
    }

    /**
     * 弹出性别选择器
     *
     * @param context context
     */
    private void showSexDialog(Context context) {
        // Writes the chosen item from R.array.sex_string straight into sexText.
        final String[] sexs = getResources().getStringArray(R.array.sex_string);
        LinearLayout targetView = (LinearLayout)ViewUtils.findView(getWindow().getDecorView(), R.id.viewid);

        final ListDialog dialog = new ListDialog(context, sexs, targetView);
        dialog.setOutsideCancelable(false).show();

        dialog.setOperItemClickListener(new OperItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                sexText.setText(sexs[position]);
            }
        });
    }

    /**
     * When confirmed, the picker's selected text replaces the residence field and the dialog
     * closes.
     */
    private void showHjLocationPicker(Context context, int type, String title) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View lView = inflater.inflate(R.layout.picker_hj_location, null);
        LinearLayout targetView = (LinearLayout)ViewUtils.findView(getWindow().getDecorView(), R.id.viewid);

        final LocationPickerDialog dialog = new LocationPickerDialog(context,
                lView, targetView, title);
        dialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                residenceText.setText(dialog.getSelectedText());
                dialog.dismiss();
            }
        });
        dialog.setPickerTitle(getString(R.string.please_select_jg));
        dialog.setOutsideCancelable(true).show();
    }

    /**
     * Names the capture personnelFacePhoto_<millis>.jpg and uses the request type as the camera
     * result code. The matching gesture is switched on here and switched off in onActivityResult's
     * branch for that type; an ID capture shows the focus toast only when the type is not "01".
     */
    private void takePhoto(int type) {
        tmpPhotoName = "personnelFacePhoto_" + System.currentTimeMillis() + ".jpg";
        CameraUtils.takePicture(this, CommonUtils.getFilePath(FileType.IMAGE, tmpPhotoName), type);

        if (type == REQUEST_ID_CARD_PHOTO) {
            toggleGesture(GestureManager.GestureCallback.IDCARD, true);
            if (!certificateType.equals("01")) {
                GestureManager.getInstance(this).showGestureToast(getString(R.string.please_focus_idcard),
                        GestureManager.GestureCallback.IDCARD);
            }
        } else if (type == REQUEST_FACE_PHOTO) {
            toggleGesture(GestureManager.GestureCallback.HEAD, true);
            setGestrueToast(getString(R.string.please_put_head_string), GestureManager.GestureCallback.HEAD);
        }
    }


    /**
     * Created on first use with this activity as its callback, so onDestroy can skip release when
     * recognition never ran.
     */
    private IdCardRecognizer getIdCardRecognizer() {
        if (idCardRecognizer == null) {
            idCardRecognizer = new IdCardRecognizer(this);
            idCardRecognizer.setCallback(this);
        }

        return idCardRecognizer;
    }

    private IdCardRecognizer getRecognizer() {
        return getIdCardRecognizer();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK returns before every branch, so fileId and the photo
        // names keep their earlier values.
        if (resultCode != RESULT_OK) {
            return;
        }

        // For type "01", a recognizable photo starts recognition with connect(1);
        // onServiceConnected(1) then calls recognize, and the outcome arrives in
        // onIDCardRecogCompleted. The temporary capture is deleted either way.
        if (requestCode == REQUEST_ID_CARD_PHOTO) {
            toggleGesture(GestureManager.GestureCallback.IDCARD, false, 0);
            String photoPath = CommonUtils.getFilePath(FileType.IMAGE, tmpPhotoName);
            if (certificateType.equals("01")) {
                if (CommonUtils.isRecognizable(photoPath, PlateType.IDCARD)) {
                    getRecognizer().connect(1);
                    showToast(R.string.doing_recognize);
                } else {
                    showToast(R.string.cannot_recognize);
                }
            }

            File photoFile = new File(photoPath);
            if (photoFile.exists()) {
                photoFile.delete();
            }
        } else if (requestCode == REQUEST_GPS) {
            if (!CommonUtils.isGpsEnabled(this)) {
                CommonUtils.showOpenGpsDialog(this, getString(R.string.people_collect_need_gps),
                        REQUEST_GPS, true);
            }
        } else if (requestCode == REQUEST_FACE_PHOTO) {
            // A new face photo clears fileId, so the next check or report uploads this file. The
            // photo is stamped with locationText and addressText, and the preview loads only when
            // processing succeeds.
            fileId = null;
            toggleGesture(GestureManager.GestureCallback.HEAD, false, 0);
            facePhotoName = tmpPhotoName;
            String photoPath = CommonUtils.getFilePath(FileType.IMAGE, facePhotoName);
            if (ImageProcessor.processPhoto(this, photoPath, locationText, addressText)) {
                loadImageInto(personnelPhotoView, photoPath);
            } else {
                showToast(R.string.photo_process_fail);
            }
        } else if (requestCode == REQUEST_CHECK_FACE) {
            // Takes the id from the "fileId" extra, replacing any earlier id.
            fileId = data.getStringExtra("fileId");
        } else if (requestCode == REQUEST_LIVE_PHOTO) {
            // liveIdPhotoTaken is set before the null check. When bytes are present, they are
            // saved as regICCard_<millis>.jpg, compressed and previewed, and fileId is cleared,
            // just as for a new face photo.
            byte[] picData = livenessDetector.getPicData(data);

            liveIdPhotoTaken = true;
            if (picData != null) {
                fileId = null;
                liveFacePhotoName = "regICCard_"+System.currentTimeMillis()+".jpg";
                String path = CommonUtils.getFilePath(FileType.IMAGE, liveFacePhotoName);
                CommonUtils.saveBytes(picData ,path);
                if (CommonUtils.compressImage(this,path, 100)) {
                    loadImageInto(livePhotoView, path);
                    showToast("照片采集成功");
                } else {
                    showToast("照片采集失败");
                }
            }

        }


    }

    /**
     * Skips a null view or an empty path, and otherwise loads the file without any transformation.
     */
    private void loadImageInto(ImageView iv, String imagePath) {
        if (iv == null) {
            return;
        }
        if (CommonUtils.isEmpty(imagePath)) {
            return;
        }
        ImageLoader.with(this).load((Object) imagePath).dontTransform().into(iv);
    }

    /**
     * Builds the report, lets ReportFactory create a task, and reads the report bean from that
     * task; a missing task, a missing bean or an empty subject ends silently. Upload states 1, 4
     * and 5 stop with the record-exists toast. Otherwise the bean is stored with the CACHE role
     * and isCache 1, and the form is reset.
     */
    private void saveToCache() {
        RequestTask task = ReportFactory.getInstance(this).createTask(buildCollectReport(), this);
        if (task == null) {
            return;
        }

        CollectReportBean reportBean = task.getReportBean();
        if (reportBean == null || CommonUtils.isEmpty(reportBean.getSubject())) {
            return;
        }

        if (reportBean.getUpload_report_state() == 1
                || reportBean.getUpload_report_state() == 4
                || reportBean.getUpload_report_state() == 5) {
            showToast(R.string.collect_record_existed);
            return;
        }

        reportBean.setRecordRole(ReportDatabase.RecordRole.CACHE.ordinal());
        reportBean.setIsCache(1);
        ReportDatabase.getInstance(this).insert(reportBean);

        showToast(R.string.add_cache_success);
        resetForm();
    }

    /**
     * When the database already holds an upload for the same filepaths with state 1, the progress
     * dialog is reopened for it instead of creating a second request.
     */
    private void uploadReport() {
        CollectReportBean reportBean = buildCollectReport();
        if (reportBean == null) {
            return;
        }

        //该条记录已经在上传中，不再需要创建新的请求。
        if (ReportDatabase.getInstance(this).isUploadRecordExist(reportBean.getFilepaths())
                && ReportDatabase.getInstance(this).getUploadState(reportBean.getFilepaths()) == 1) {
            CommonUtils.logInfo("BaseActivity", "记录正在上传中，无需再创建新上传记录");
            showUploadProgress(reportBean.getFilepaths());
            return;
        }

        // A submission that is still in progress stops here; the guard is released by
        // handleCollectResponse, onErrorResponse or the cancel button.
        if (reportUploadHelper.checkSubmitting()) {
            return;
        }

        showUploadProgress(reportBean.getFilepaths());
        RequestTask task = ReportFactory.getInstance(this).createTask(reportBean, this);
        UploadCallback callback = new UploadCallback(this);
        ReportUploadTask reportTask = new ReportUploadTask(this, callback, task);
        RequestQueue.getInstance(this).add(reportTask);
    }

    /**
     * Turns the form into a CollectReportBean with collect type PERSONNEL_COLLECT: the fields go
     * into an UploadPersonnelBean, which is stored as Gson JSON in attachData. The face photo path
     * goes into filepaths only while fileId is empty.
     */
    private CollectReportBean buildCollectReport() {

        StringBuilder files = new StringBuilder();
        String personnelPhotoPath = CommonUtils.getFilePath(FileType.IMAGE, getFacePhotoPath());
        //没有照片id时，附带本地照片
        if (CommonUtils.isEmpty(fileId)) {
            if (files.length() != 0) {
                files.append(",");
            }
            files.append(personnelPhotoPath);
        }

        String personName = personNameEdit.getText().toString().trim();
        String idcard = idCardEdit.getText().toString().trim();
        String sex = sexText.getText().toString().trim();
        String residence = residenceText.getText().toString().trim();
        String nation = nationEdit.getText().toString().trim();
        String tel = telEdit.getText().toString().trim();
        String address = addressEdit.getText().toString().trim();

        UploadPersonnelBean bean = new UploadPersonnelBean();
        //面部图片
        bean.setFacePhotoPath(CommonUtils.getFilePath(FileType.IMAGE, getFacePhotoPath()));
        if (!CommonUtils.isEmpty(fileId)) {
            //身份证图片id
            bean.setCardPhoto(fileId);
        }
        // cardPhotoPath points at the same local face file and is set only when that file exists;
        // the facePhotoPath above is set regardless.
        File personnelFile = new File(personnelPhotoPath);
        if (personnelFile.exists()) {
            bean.setCardPhotoPath(personnelPhotoPath);
        }
        //身份证号
        bean.setCard(idcard);
        //姓名
        bean.setPersonName(personName);
        //性别
        bean.setSex(sex);

        // Types "02" and "05" store the nation text in the residence field, matching
        // validateInput, which checks nation for those same types.
        if (certificateType.equals("02")
                || certificateType.equals("05")) {
            bean.setResidencet(nation);
        } else {
            bean.setResidencet(residence);
        }
        //电话
        bean.setTelephone(tel);
        // Converted through CoordinateConverter and written longitude first, in the same order as
        // locationText.
        LatLng latLng = toLatLng(latitude, longitude);
        bean.setGps(latLng.longitude + ","+ latLng.latitude);
        bean.setAddress(address);
        bean.setContents("");
        //附件文件
        bean.setFilePaths(files.toString());
        bean.setCollTime(System.currentTimeMillis());

        bean.setCertificateType(certificateType);
        bean.setSource(fromTask ? 1 : 0);
        if (fromTask) {
            bean.setSubTaskId(taskId);
        }

        bean.setCollWays(collectMode == LIVE_METHOD && liveDetectPassed ? 1 : 0);//采集方式说明，当照片方式采集或活体采集未成功视为照片方式
        CollectReportBean reportBean = new CollectReportBean();
        //集合类别，用来判断该次提交时人员采集，车辆采集还是任务。
        reportBean.setCollect_type(CollectConstants.CollectType.PERSONNEL_COLLECT.ordinal());
        reportBean.setUpload_report_state(0);
        // Save time adds LocationHelper's offset, the same adjustment showConfirmDialog applies;
        // submitCheckBackground stores plain device time.
        reportBean.setSave_time(System.currentTimeMillis() + LocationHelper.getInstance(this).getTimeOffset());
        reportBean.setFilepaths(files.toString().trim());
        reportBean.setUser(CommonUtils.getUserName(this));
        reportBean.setGps_address(address);

        reportBean.setTaskCategory("info-collection");//设置任务大类别
        reportBean.setTaskSubCategory("people-info-collection");
        // Subject is the name followed by the card number with no separator, so "AB" and "123"
        // give "AB123"; saveToCache treats an empty subject as nothing to save, and the background
        // check builds the same string.
        reportBean.setSubject(bean.getPersonName() + bean.getCard());
        //上传所需的bean类，gson序列化。
        String attachData = new Gson().toJson(bean, UploadPersonnelBean.class);
        reportBean.setAttachData(attachData);
        // 172 is the action that handleCollectResponse and onErrorResponse match to report these
        // upload results.
        reportBean.setActionConstant(172);

        // Task reports also carry the task id and a Gson-serialized CommitTaskReportBean for the
        // "people-info-collection" subcategory.
        if (fromTask) {
            CommitTaskReportBean taskReportBean = ReportFactory.getInstance(this).createTaskReport(taskId, "people-info-collection");
            String taskData = new Gson().toJson(taskReportBean, CommitTaskReportBean.class);

            reportBean.setTaskId(String.valueOf(taskId));
            reportBean.setTaskData(taskData);
        }

        return reportBean;
    }

    /**
     * Opens a mode-2 dialog labeled background and cancel. The listener passed first closes and
     * clears the dialog and sends a fileupload_action notification for the path, but only while
     * the dialog still exists. The listener passed second closes the dialog, cancels the file
     * upload for the path and releases the guard. Once the dialog is cleared, updateProgress
     * ignores further progress.
     */
    private void showUploadProgress(final String reportPath) {
        DialogButtonListener negaBtnClickListener = new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                //转入后台
                if (loadingDialog != null) {
                    loadingDialog.close();
                    loadingDialog = null;
                    sendNotification(reportPath, "fileupload_action");
                }
            }
        };
        DialogButtonListener posBtnClickListener = new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                if (loadingDialog != null) {
                    loadingDialog.close();
                    loadingDialog = null;
                }
                FileHelper.cancelUpload(reportPath);
                reportUploadHelper.release();
            }
        };

        loadingDialog = createLoadingDialog(getString(R.string.upload_collect_progress),
                2,
                new String[] {getString(R.string.background_exec), getString(R.string.cancel)},
                negaBtnClickListener, posBtnClickListener);
    }

    /**
     * Mode 0 with no buttons; dismissLoading closes it when the check reply or an error arrives.
     */
    private void showFaceUploadProgress(final String reportPath) {
        loadingDialog = createLoadingDialog(getString(R.string.upload_personnel_face_photo),
                0,
                null, null, null);
    }

    @Override
    public void afterCrazyWork(String result, int stateCode, String tag, int requestCode, boolean success) {
        // Routes HTTP results by request code, after the base class, and ignores all of them once
        // the activity is finishing.
        super.afterCrazyWork(result, stateCode, tag, requestCode, success);
        if (isFinishing()) {
            return;
        }

        // Cloud call: a success toast and the 60 s countdown need both "success" and "data" to be
        // true, a false "data" toasts failure, and a false "success" stays silent. Failed requests
        // show the server's parsed message or the default text.
        if (requestCode == 255) {
            if (success) {
                if (!CommonUtils.isEmpty(result)) {
                    try {
                        JSONObject jobj = new JSONObject(result);
                        if (jobj.getBoolean("success")) {
                            if (jobj.getBoolean("data")) {
                                showToast(R.string.cloud_call_success);
                                callCountDown.start();
                            } else {
                                showToast(R.string.cloud_call_fail);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else {
                String msg = ApiConfig.getInstance(this).parseErrorMessage(result);
                showToast(CommonUtils.isEmpty(msg) == false
                        ? msg : getString(R.string.cloud_call_fail));
            }
        }else if (requestCode == 138) {
            // Sub-task info: the "data" string is parsed with Gson into TaskMainInfo, and its task
            // is kept for onItemClick and displayed. The sub-task is started only when its
            // execStatus is "not-executed" and stateCode is not 1.
            if (success) {
                if (!CommonUtils.isEmpty(result)) {
                    try {
                        JSONObject jobj = new JSONObject(result);
                        if (jobj.getBoolean("success")) {
                            TaskMainInfo info = new Gson().fromJson(jobj.getString("data"), TaskMainInfo.class);
                            if (info != null) {
                                taskListResult = info.getTask();
                                showTaskInfo(info.getTask());
                                if (info != null && info.getSubTask() != null && info.getSubTask().getExecStatus().equals("not-executed") && stateCode != 1) {
                                    CommonUtils.startTask(this, taskId);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                String msg = ApiConfig.getInstance(this).parseErrorMessage(result);
                showToast(CommonUtils.isEmpty(msg) == false ? msg : getString(R.string.acquire_task_info_fail));
            }
        } else if (requestCode == 130) {
            // Every reply, successful or not, sets taskStarted, which stops onStart from fetching
            // again.
            if (!success) {
                String msg = ApiConfig.getInstance(this).parseErrorMessage(result);
                showToast(CommonUtils.isEmpty(msg) == false ? msg : getString(R.string.start_task_fail));
            }
            taskStarted = true;
        }
    }

    /**
     * Sends the phone number as a form request with request code 255 behind a loading dialog;
     * afterCrazyWork's 255 branch handles the reply.
     */
    private void callByPhone(String phone) {
        if (CommonUtils.isEmpty(phone)) {
            return;
        }
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("phone", phone));
        RequestManager requestManager = RequestManager.getInstance(this);
        requestManager.setListener(this);
        String url = requestManager.buildUrl(ApiConfig.URL_CLOUD_CALL, params);
        RequestTask task = new RequestBuilder.Builder(this)
                .url(url)
                .loadingText(getString(R.string.cloud_calling))
                .requestCode(255)
                .requestManager(requestManager)
                .method(RequestTask.HttpMethod.FORM.ordinal())
                .dialogMode(RequestTask.DialogMode.DIALOG)
                .build();
        RequestManager.getInstance(this).execute(task);
    }

    /**
     * A null task leaves the profile hidden; otherwise the profile is shown, bound to the task,
     * and its item taps go to onItemClick.
     */
    private void showTaskInfo(TaskListResult result) {
        if (result == null) {
            return;
        }
        profileLayout.setVisibility(View.VISIBLE);
        taskProfiler.setProfileItemListener(this);
        taskProfiler.bindData(result);
    }


    /**
     * Passes the arguments unchanged, in the same order, to the base class loadingDialog.
     */
    private LoadingDialog createLoadingDialog(String tip,
            int mode,
            String[] btnName,
            DialogButtonListener posBtnClickListener,
            DialogButtonListener negaBtnClickListener) {

        return loadingDialog(tip, mode, btnName, posBtnClickListener, negaBtnClickListener);
    }


    /**
     * Checks fields in a fixed order and stops at the first failure with its own toast: ID number
     * (and its format for "01"), name, sex, nation or residence depending on type, phone presence
     * and format, address, and the face file. True is returned only when the face file exists.
     */
    private boolean validateInput() {
        String idcard = idCardEdit.getText().toString().trim();
        if (CommonUtils.isEmpty(idcard)) {
            showToast(R.string.please_input_idcard);
            return false;
        }
        if (certificateType.equals("01")) {
            if (!CommonUtils.isIdCardNumber(idcard)) {
                showToast(R.string.iccard_number_fornat_error);
                return false;
            }
        }

        String personName = personNameEdit.getText().toString().trim();
        if (CommonUtils.isEmpty(personName)) {
            showToast(R.string.please_input_personnel_name);
            return false;
        }

        String sex = sexText.getText().toString().trim();
        if (CommonUtils.isEmpty(sex)) {
            showToast(R.string.please_input_sex);
            return false;
        }

        if (certificateType.equals("02")
                || certificateType.equals("05")) {
            String nation = nationEdit.getText().toString().trim();
            if (CommonUtils.isEmpty(nation)) {
                showToast(R.string.please_select_gj);
                return false;
            }
        } else {
            String residence = residenceText.getText().toString().trim();
            if (CommonUtils.isEmpty(residence)) {
                showToast(R.string.please_input_hj_address);
                return false;
            }
        }

        String tel = telEdit.getText().toString().trim();
        if (CommonUtils.isEmpty(tel)) {
            showToast(R.string.hint_phone_number);
            return false;
        }
        if (!CommonUtils.isPhoneNumber(tel)) {
            showToast(R.string.phone_format_unvalid);
            return false;
        }

        String address = addressEdit.getText().toString().trim();
        if (CommonUtils.isEmpty(address)) {
            showToast(R.string.cant_locate_collect_address);
            return false;
        }

        // The face file is resolved for the current collectMode, so in live mode a camera face
        // photo does not count, and the reverse also holds.
        String facePhotoPath = CommonUtils.getFilePath(FileType.IMAGE, getFacePhotoPath());
        if (!TextUtils.isEmpty(facePhotoPath)) {
            File file = new File(facePhotoPath);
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
     * Uploads the face photo, name and ID number as a CHECK_BACKGROUND report with action 226; the
     * reply reaches handleCollectResponse, which decides whether the report continues.
     */
    private void submitCheckBackground(String idcard, String name) {
        String facePahotoPath = CommonUtils.getFilePath(FileType.IMAGE, getFacePhotoPath());

        // A check already recorded for this face path and subject with state 1 only reopens the
        // face-check progress instead of queueing a duplicate.
        if (ReportDatabase.getInstance(this).isCheckRecordExist(facePahotoPath, name + idcard)
                && ReportDatabase.getInstance(this).getCheckUploadState(facePahotoPath, name + idcard) == 1) {
            showFaceUploadProgress(facePahotoPath);
            return;
        }

        CheckBackBean checkback = new CheckBackBean();
        checkback.setName(name);
        checkback.setCard(idcard);

        CollectReportBean reportBean = new CollectReportBean();
        reportBean.setCollect_type(CollectConstants.CollectType.CHECK_BACKGROUND.ordinal());
        reportBean.setUpload_report_state(0);
        reportBean.setSave_time(System.currentTimeMillis());
        reportBean.setUser(CommonUtils.getUserName(this));

        // An existing fileId is sent in place of the file, so the photo is not uploaded again;
        // otherwise both the report and the bean carry the local path.
        if (!CommonUtils.isEmpty(fileId)) {
            checkback.setFileId(fileId);
        } else {
            reportBean.setFilepaths(facePahotoPath);
            checkback.setFilePath(facePahotoPath);
        }

        reportBean.setSubject(name + idcard);
        String attachData = new Gson().toJson(checkback, CheckBackBean.class);
        reportBean.setAttachData(attachData);
        reportBean.setActionConstant(226);

        showFaceUploadProgress(facePahotoPath);
        RequestTask task = ReportFactory.getInstance(this).createTask(reportBean, this);
        CheckBackCallback checkCallback = new CheckBackCallback(this);
        ReportUploadTask reportTask = new ReportUploadTask(this, checkCallback, task);
        RequestQueue.getInstance(this).add(reportTask);
    }

    /**
     * Empty values are replaced with the cant-recognize text before display. The negative button
     * only closes the dialog so the form can be edited, and the positive button closes it and
     * takes a new ID photo.
     */
    private void showIdCardCheckDialog(String idCard, String name, String address) {
        String none = getString(R.string.cant_recognize);
        idCard = CommonUtils.isEmpty(idCard) ? none : idCard;
        name = CommonUtils.isEmpty(name) ? none : name;
        address = CommonUtils.isEmpty(address) ? none : address;

        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitleText(getString(R.string.please_check_info));
        dialog.setStyle(3);
        String message = getString(R.string.check_info_format1, name, idCard, address);
        dialog.setMessage((CharSequence) message);
        dialog.setNegativeText(getString(R.string.change));
        dialog.setNegativeListener(new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                dialog.dismissDialog();
            }
        });

        dialog.setPositiveText(getString(R.string.capture_again));
        dialog.setPositiveListener(new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                dialog.dismissDialog();
                takePhoto(REQUEST_ID_CARD_PHOTO);
            }
        });
        dialog.setCloseListener(new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                dialog.dismissDialog();
            }
        });
        dialog.showDialog();
    }

    /**
     * Only reverse geocoding is requested in this class, so forward results need no handling.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    /**
     * Builds a LatLng from latitude and longitude and returns CoordinateConverter's result.
     */
    private LatLng toLatLng(double latitude, double longitude) {
        LatLng srcLatLng = new LatLng(latitude, longitude);
        return CoordinateConverter.convert(srcLatLng);
    }

    @Override
    public void onLocationDataChange(BDLocation bdLocation) {
        // Every update overwrites the coordinates and locationText. An address string is shown at
        // once; without one, a reverse geocode starts and onGetReverseGeoCodeResult fills the
        // address later.
        CommonUtils.logInfo("BaseActivity", "onLocation Data change location = " + bdLocation.getAddrStr() + " gps = " + bdLocation.getLongitude() + "," + bdLocation.getLatitude());
        this.latitude = bdLocation.getLatitude();
        this.longitude = bdLocation.getLongitude();
        this.locationText = longitude + "," + latitude;
        String addressStr ;
        if (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
            addressStr = bdLocation.getAddrStr();
        } else {
            addressStr = bdLocation.getAddrStr();
        }

        if (CommonUtils.isEmpty(addressStr)) {
            LatLng ll = new LatLng(latitude, longitude);
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                    .location(ll));
        }

        if (!CommonUtils.isEmpty(addressStr)) {
            this.addressText = addressStr;
            refreshAddressDisplay();
        }
    }

    /**
     * Clears the text fields, sets sex to 男, restores the placeholders, and gives both photo names
     * fresh personnelPhoto_<millis>.jpg names with no file behind them, so validateInput rejects a
     * submit until a new photo is taken.
     */
    private void resetForm() {
        personNameEdit.setText("");
        idCardEdit.setText("");
        sexText.setText("男");
        residenceText.setText("");
        telEdit.setText("");
        nationEdit.setText("");

        facePhotoName = "personnelPhoto_" + System.currentTimeMillis() + ".jpg";
        liveFacePhotoName = "personnelPhoto_" + System.currentTimeMillis() + ".jpg";
        ImageLoader.with(this).load(R.drawable.recent_photo).centerCrop().into(personnelPhotoView);
        ImageLoader.with(this).load(R.drawable.register_img03).centerCrop().into(livePhotoView);
    }


    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // A null result or any error code is logged and dropped, leaving the current address
        // unchanged; an empty address is also ignored.
        if (reverseGeoCodeResult == null
                || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            CommonUtils.logDebug("BaseActivity", "error str = "
                    + (reverseGeoCodeResult == null ? null : reverseGeoCodeResult.error));
            return;
        }

        CommonUtils.logDebug("BaseActivity", "onGetReverseGeoCodeResult callback address = " + reverseGeoCodeResult.getAddress());
        if (!CommonUtils.isEmpty(reverseGeoCodeResult.getAddress())) {
            this.addressText = reverseGeoCodeResult.getAddress();
            refreshAddressDisplay();
        }
    }

    /**
     * Created with no Looper argument, so it binds to the thread that constructs the activity, and
     * setText runs there whichever thread the location or geocoder callback used.
     */
    private Handler addressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_REFRESH_ADDRESS) {
                addressEdit.setText(addressText);
            }
        }
    };

    private void refreshAddressDisplay() {
        addressHandler.sendEmptyMessage(MSG_REFRESH_ADDRESS);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops GuardService locating, unregisters location updates, and cancels the countdown and
        // the receiver, so none of them touch the destroyed views afterwards.
        endLocationService();
        LocationListenerManager.getInstance(this).unregister();
        geoCoder = null;

        // Reads the field directly because getRecognizer would create a recognizer just to release
        // it.
        if (idCardRecognizer != null) {
            getRecognizer().release();
        }

        CommonUtils.recycleImageView(carPhotoView);
        CommonUtils.recycleImageView(personnelPhotoView);

        toggleGesture(GestureManager.GestureCallback.IDCARD, false, 2);

        if (callCountDown != null) {
            callCountDown.cancel();
        }

        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
    }

    @Override
    public void onRefreshHttpRequest(boolean refresh) {
        super.onRefreshHttpRequest(refresh);
    }

    @Override
    public void onItemClick(int tag) {
        CommonUtils.logInfo("BaseActivity", "onItem click cell tag = " + tag);
        // Before the 138 reply stores a task, taps do nothing; tag 1 opens the task map, tag 2 the
        // leaders, tag 4 the attachments, and other tags are ignored.
        if (taskListResult == null) {
            return;
        }

        if (tag == 1) {

            TaskNavigator.openTaskMap(this, taskListResult);
        } else if (tag == 2) {

            TaskNavigator.showTaskLeaders(this, taskListResult);
        } else if (tag == 4) {

            TaskNavigator.openTaskAttachments(this, taskListResult);

        }
    }





    @Override
    public void onIDCardRecogCompleted(String name, String idcardNumber, String address, int type) {
        // Deletes the recognizer's idcard_recognize.jpg, copies a non-empty number and name into
        // the form, and uses the address argument as the sex only when it equals 男 or 女. The check
        // dialog then shows the raw values unless the activity is finishing.
        File photoFile = new File(CommonUtils.getFilePath(FileType.RECOGNIZE, "idcard_recognize.jpg"));
        if (photoFile.exists()) {
            photoFile.delete();
        }

        if (!CommonUtils.isEmpty(idcardNumber)) {
            idCardEdit.setText(idcardNumber);
        }
        if (!CommonUtils.isEmpty(name)) {
            personNameEdit.setText(name);
        }
        if (!CommonUtils.isEmpty(address) && ("男".equals(address) || "女".equals(address))) {
            sexText.setText(address);
        }

        if (!isFinishing()) {
            showIdCardCheckDialog(idcardNumber, name, address);
        }
    }

    @Override
    public void onCarRecogCompleted(String carNumber, String imagePath) {

    }

    @Override
    public void onServiceConnected(int type) {
        // Type 1 is the value that onActivityResult passes to connect for ID recognition, so only
        // that connection starts recognize.
        if (type == 1) {
            getRecognizer().recognize();
        }
    }

    /**
     * Only a dialog that is showing is closed and cleared; otherwise the reference is left as it
     * is.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowingDialog()) {
            loadingDialog.close();
            loadingDialog = null;
        }
    }

    @Override
    public void onErrorResponse(ErrorInfo errorInfo,int requestCode, int tag, String obj, int connectType) {
        // Always closes the progress dialog and releases the guard first, then falls back to the
        // commit-failed toast when the error, its response data or its result map is missing; a
        // map whose state is TRUE is ignored.
        dismissLoading();

        reportUploadHelper.release();

        if (errorInfo == null) {
            showToast(getString(R.string.commit_upload_fail));
            return;
        }

        ResponseData responseData = errorInfo.getResponseData();
        if (responseData == null) {
            showToast(getString(R.string.commit_upload_fail));
            return;
        }

        Map<String, Object> params = (Map<String, Object>) responseData.personnelResult;
        if (params == null) {
            showToast(getString(R.string.commit_upload_fail));
            return;
        }
        //执行成功，不处理
        if (Boolean.TRUE.equals(params.get("state"))) {
            return;
        } else {
            // Request code 2 maps upload status codes to toasts, and codes outside the five listed
            // show nothing. Code 3 shows the ErrorResult message or the task-commit failure. Other
            // codes show the error message when there is one, otherwise the failure text for
            // action 172 or 226.
            switch (requestCode) {
                case 2:
                    int status = (int)params.get("status");
                    if (status == 7020) {
                        showToast(R.string.upload_collect_fali);
                    } else if (status == 7008) {
                        ErrorResult er = (ErrorResult) params.get("result");
                        if (er != null) {
                            showToast(er.getMsg());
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
                    if (params.get("result") != null) {
                        ErrorResult er = (ErrorResult) params.get("result");
                        if (er != null) {
                            showToast(er.getMsg());
                        } else {
                            showToast(R.string.commit_task_fail);
                        }
                    }
                    break;
                default:
                    if (params.get("result") != null) {
                        int action = (int) params.get("action");
                        ErrorResult er = (ErrorResult) params.get("result");
                        if (er != null) {
                            showToast(er.getMsg());
                        } else {
                            if (action == 172) {
                                showToast(R.string.upload_collect_fali);
                            } else if (action == 226) {
                                showToast(R.string.check_background_fail);
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Handles successful replies only: a null map, a missing "state" or a false "state" ends after
     * the guard is released.
     */
    public void handleCollectResponse(Map<String, Object> obj, int requestCode, int tag, String msg, int identity) {
        // The submit guard is released on every response, including ones dropped below, so a later
        // submit is not blocked by checkSubmitting.
        reportUploadHelper.release();

        if (obj == null) {
            return;
        }

        if (obj.get("state") == null) {
            return;
        }

        if (!(Boolean) obj.get("state")) {
            return;
        }

        // Request code 2 carries progress: status 7002 passes its "progress" value, and 7001 sets
        // 100. Code 3 closes the dialog and, in task mode, confirms and finishes the activity.
        switch (requestCode) {
            case 2:
                int status = (int) obj.get("status");
                if (status == 7002) {
                    int progress = (int) obj.get("progress");
                    updateProgress(progress);
                } else if (status == 7001) {
                    updateProgress(100);
                }
                break;
            case 3:
                dismissLoading();
                if (fromTask) {
                    showToast(R.string.task_report_commit_success);
                    finish();
                }
                break;
            default:
                dismissLoading();
                if (obj.get("result") != null) {
                    // Action 172 is the finished report upload, after which the form resets;
                    // action 226 is the background-check reply.
                    int action = (int) obj.get("action");

                    if (action == 172) {
                        showToast(R.string.upload_collect_success);
                        resetForm();
                    } else if (action == 226) {
                        CollectionPersons collectionPersons = (CollectionPersons) obj.get("result");
                        if (collectionPersons == null) {
                            showToast(R.string.check_background_fail);
                            return;
                        }
                        // fileId takes the server's card photo id, so the report that follows
                        // references it instead of attaching the local file again.
                        fileId = collectionPersons.getCardPhoto();
                        if (collectionPersons.getIdCheckStatus() != null) {

                            // Continuing needs idCheckStatus exactly 1 and pairresult exactly 0;
                            // status 1 with pairresult 2, for example, shows the not-pair message,
                            // and checkBackLive picks the wording. A null idCheckStatus shows
                            // check_background_fail2.
                            if (collectionPersons.getIdCheckStatus() != 1) {
                                showToast(checkBackLive
                                        ? R.string.not_same_one2
                                        : R.string.not_same_one);
                            } else {

                                if (collectionPersons.getPairresult() != null
                                        && collectionPersons.getPairresult() == 0) {

                                    startReportOrLoad(true);
                                } else {
                                    showToast(checkBackLive
                                            ? R.string.not_pair2
                                            : R.string.not_pair);
                                }
                            }
                        } else {
                            showToast(R.string.check_background_fail2);
                        }
                    }
                }

                break;
        }
    }

    /**
     * Ignores progress when no dialog exists, for example after the upload was moved to the
     * background.
     */
    private void updateProgress(int progress) {
        if (loadingDialog == null) {
            return;
        }

        loadingDialog.setProgress(progress);
    }

    @Override
    public void onHomeEvent() {
        super.onHomeEvent();
        dispatchGesture(GestureManager.GestureCallback.IDCARD);
    }

    @Override
    public void onDetectResult(boolean success) {
        // Only success continues: it sets liveDetectPassed, which makes collWays 1, and submits
        // again with autoSubmitCollect false, so submitCollect validates instead of verifying
        // again.
        if (success) {
            CommonUtils.logInfo("BaseActivity", "on Detect result == " + success);
            liveDetectPassed = true;
            submitCollect(checkBackLive, false);
        }
    }


    @Override
    protected void requestCallCallback(boolean success) {
        // A refused call permission shows the explanation dialog; a granted one adds nothing here.
        super.requestCallCallback(success);
        if (!success) {
            showPermissionRefusedDialog(R.string.call_permission_request_message, false);
        }
    }

    /**
     * Inner receiver, so it writes straight into the activity's fields; it reacts only to
     * "modify_phone_action" and ignores an intent without IDCardInfo.
     */
    public class TalkBackCollectActivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Fills the ID number, the name, and the residence field from the card's address; sex
            // and nation are left unchanged.
            if ("modify_phone_action".equals(intent.getAction())) {
                IDCardInfo idCardInfo = intent.getParcelableExtra("IDCardInfo");
                if (idCardInfo != null) {
                    idCardEdit.setText(idCardInfo.getNumber());
                    personNameEdit.setText(idCardInfo.getName());
                    residenceText.setText(idCardInfo.getAddress());
                }
            }
        }
    }
}
