/*
 * Collects a drone take-off report (position, flight range, altitude, one or more flight windows
 * and up to three photos) and submits it through the shared request queue. Location updates reach
 * onLocationDataChange through LocationListenerManager once GuardService positioning is started,
 * and a Baidu reverse geocode fills in the address when an update carries none. The position row
 * is redrawn through uiHandler, and a map-picker result overrides it and sets userPickedLocation
 * so later updates stop replacing it. Permission callbacks chain location, then storage, then
 * camera, and only the location step starts positioning. Submission builds a CollectReportBean
 * holding a UAVTakeOffBean as JSON, blocks duplicate submits with SubmitGuard and the
 * ReportDatabase upload state, and shows a cancellable loading dialog. A successful final response
 * carries a Base64 image that is saved and shown by UAVShowCodeActivity before the screen closes.
 */
package com.veldafen.guardcloud.uav;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.veldafen.bean.CollectReportBean;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.LocationList;
import com.veldafen.bean.MarkerInfo;
import com.veldafen.bean.MarkerWrapper;
import com.veldafen.bean.UAVTakeOffBean;
import com.veldafen.data.CollectConstants;
import com.veldafen.data.ReportDatabase;
import com.veldafen.guardcloud.BaseActivity;
import com.veldafen.guardcloud.R;
import com.veldafen.image.ImageLoader;
import com.veldafen.logic.GuardService;
import com.veldafen.logic.LocationHelper;
import com.veldafen.logic.LocationListenerManager;
import com.veldafen.logic.MapPickerLauncher;
import com.veldafen.logic.RequestQueue;
import com.veldafen.logic.SubmitGuard;
import com.veldafen.logic.error.ErrorInfo;
import com.veldafen.logic.report.ReportFactory;
import com.veldafen.logic.report.upload.ReportUploadTask;
import com.veldafen.logic.report.upload.ResponseData;
import com.veldafen.logic.report.upload.UploadCallback;
import com.veldafen.logic.report.upload.callback.NetCallback;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.ui.AttachmentAdapter;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.CollectInnerView;
import com.veldafen.ui.CollectInputItem;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.file.FileHelper;
import com.veldafen.utils.CameraUtils;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.CoordinateConverter;
import com.veldafen.utils.FileUtils;
import com.veldafen.utils.ImageProcessor;
import com.veldafen.utils.ViewUtils;
import com.veldafen.widget.dialog.DialogButtonListener;
import com.veldafen.widget.dialog.ListDialog;
import com.veldafen.widget.dialog.LoadingDialog;
import com.veldafen.widget.dialog.TimePickerDialog;

import java.io.File;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 无人机管理-报告起飞界面
 */
public class UAVReportTakeOffActivity extends BaseActivity implements
        OnGetGeoCoderResultListener, NetCallback.ResponseCallback,
        LocationListenerManager.LocationChangeListener, CollectInnerView.CollectListener,
        CollectInputItem.AttachClickListener {
    /**
     * Path marker for the add-photo placeholder tile; layoutAdapter and innerClick compare item
     * paths against it to tell the placeholder apart from real photos.
     */
    private static final String ADD_THUMB_FLAG = "add_thumb_flag";
    /**
     * Target file for the pending camera or gallery image; it is saved in onSaveInstanceState and
     * restored in onCreate, so onActivityResult still knows the path if the activity is recreated
     * while the camera app is open.
     */
    private String photoPath;
    private static final int MSG_ADDRESS_UPDATE = 100;

    /**
     * Request code passed to the open-GPS dialog shown from onStart.
     */
    private static final int REQUEST_GPS_SETTING = 100;
    private static final int REQUEST_CAMERA = 101;
    private static final int REQUEST_GALLERY = 102;

    /**
     * Form rows; positionItem also hosts the refresh text and the map-pick image, whose clicks
     * arrive in onAttachTextClick and onAttachImgClick.
     */
    private CollectInputItem positionItem, rangeItem, altitudeItem, timeItem;
    private CollectInnerView captureRecordView;
    /**
     * The upload dialog currently shown, or null when none is open; progress updates are dropped
     * while it is null.
     */
    private LoadingDialog loadingDialog;
    /**
     * Tracks whether a submit is in flight; it is checked in submitReport and reset on every
     * response, on every error and on cancel.
     */
    private SubmitGuard reportHelper;

    /**
     * Raw coordinates, written by loadLocationInfo, by onLocationDataChange while
     * userPickedLocation is false, and by the map-picker result; buildReportBean converts them
     * with CoordinateConverter before sending.
     */
    private double latitude;
    private double longitude;
    /**
     * "longitude,latitude" text shown in brackets after the address; the map picker is prefilled
     * only when it and address are both non-empty.
     */
    private String lngLatText;
    /**
     * Display and report address; it may come from a location update, from the reverse geocode or
     * from the map picker.
     */
    private String address;

    // 用户手动选择地址标志位(用于区分定位地址与手动选择地址)
    private boolean userPickedLocation;

    /**
     * Flight windows, each stored as "startMillis,endMillis" (for example "A,B");
     * TakeOffTimeAdapter renders them and buildReportBean joins them with "|".
     */
    private List<String> takeOffTimes = new ArrayList<>();
    private TakeOffTimeAdapter timeAdapter;
    private XListView timeListView;

    private GeoCoder geoCoder;
    /**
     * Makes the first address refresh show the bare address instead of "address(lng,lat)";
     * uiHandler clears it after that first message.
     */
    private boolean isFirstAddressUpdate = true;
    /**
     * Start and end of the window being picked; startTime is set when the start picker is
     * confirmed, and both are reset to 0 once the window is stored.
     */
    private long startTime;
    private long endTime;

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {

    }

    @Override
    public void onResponse(Object body, int state, int flag, String url, int operate) {
        // The success body is treated as a map with the keys "state", "result", "status" and
        // "progress", which handleUploadResponse reads.
        handleUploadResponse((Map<String, Object>) body, state, flag, url, operate);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target so that a photo taken before recreation can still be
        // processed.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photo_path");
        }
        setContentView(R.layout.activity_uav_report_take_off);
        initView();
        reportHelper = new SubmitGuard(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photo_path", photoPath);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On each resume where the base class has set isNeedCheckAgain and location permission is
        // already held, the grant path runs again; a non-null geoCoder keeps it from starting
        // positioning a second time.
        if (isNeedCheckAgain && requestLocationPermission()) {
            requestLocationCallback(true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Checked on every start, so the open-GPS dialog reappears each time the screen becomes
        // visible with GPS off.
        if (!CommonUtils.isGpsEnabled(this)) {
            CommonUtils.showOpenGpsDialog(this,
                    getString(R.string.monitor_point_collect_need_gps), REQUEST_GPS_SETTING, true);
        }
    }

    /**
     * Sends the request-location action to GuardService and is used by the position row's refresh
     * action; startLocation and stopLocation bracket continuous positioning for the life of this
     * screen.
     */
    private void requestLocation() {
        Intent collectService = new Intent(this, GuardService.class);
        collectService.setAction("request_location_action");
        startService(collectService);
    }

    private void startLocation() {
        Intent intent = new Intent(this, GuardService.class);
        intent.setAction("start_location_action");
        startService(intent);
    }

    private void stopLocation() {
        Intent intent = new Intent(this, GuardService.class);
        intent.setAction("end_location_action");
        startService(intent);
    }

    /**
     * Seeds coordinates and address from LocationHelper's stored values so the form has data
     * before the first onLocationDataChange; lngLatText is built longitude first, matching every
     * other place it is set.
     */
    private void loadLocationInfo() {
        latitude = LocationHelper.getInstance(this).getLatitude();
        longitude = LocationHelper.getInstance(UAVReportTakeOffActivity.this)
                .getLongitude();
        lngLatText = longitude + "," + latitude;
        address = LocationHelper.getInstance(this).getAddress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the positioning started in requestLocationCallback and clears
        // LocationListenerManager so no further updates reach this finished activity; geoCoder is
        // nulled so any later grant would build and register again.
        stopLocation();
        LocationListenerManager.getInstance(this).clear();
        geoCoder = null;
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(R.string.uav_take_off_report);
        // 获取焦点
        tvMiddleTitle.setFocusable(true);
        tvMiddleTitle.setFocusableInTouchMode(true);
        // Giving the title focus keeps the input rows from taking the initial focus.
        tvMiddleTitle.requestFocus();

        positionItem = (CollectInputItem) findViewById(R.id.uav_take_off_position_layout);
        rangeItem = (CollectInputItem) findViewById(R.id.uav_take_off_range_layout);
        altitudeItem = (CollectInputItem) findViewById(R.id.uav_take_off_altitude_layout);
        timeItem = (CollectInputItem) findViewById(R.id.uav_take_off_time_layout);
        // Both numeric rows get the uav_m unit text.
        rangeItem.setAttachText(getString(R.string.uav_m));
        altitudeItem.setAttachText(getString(R.string.uav_m));

        // Taps on timeItem land in onClick, which opens the two-step start and end picker.
        timeItem.setOnClickListener(this);
        positionItem.setOnAttachViewClickListener(this);

        findViewById(R.id.enter_btn).setOnClickListener(this);

        captureRecordView = (CollectInnerView) findViewById(R.id.capture_record);
        // The grid starts with only the placeholder tile, whose path is ADD_THUMB_FLAG; photos are
        // also inserted with addItemFirst, so the placeholder is expected to stay last, and
        // buildReportBean relies on that when it skips the final item.
        captureRecordView.setAddVisible(false);
        captureRecordView.setListener(this);
        captureRecordView.setHeadText(getString(R.string.collect_capture_record_limit_3));
        captureRecordView.setGridShow(true);
        AttachmentAdapter.CaptureItem captureItem1 = new AttachmentAdapter.CaptureItem();
        captureItem1.setPath(ADD_THUMB_FLAG);
        captureItem1.setFlag(0);
        captureRecordView.addItemFirst(captureItem1);


        timeListView = (XListView) findViewById(R.id.xlistview);
        // The list only shows windows added on this screen, so paging and pull-to-refresh are
        // turned off.
        timeListView.setPullLoadEnable(false);
        timeListView.setPullRefreshEnable(false);

        // The adapter is built on takeOffTimes; every place that edits that list follows up with
        // notifyDataSetChanged and setListViewHeight.
        timeAdapter = new TakeOffTimeAdapter(this, takeOffTimes,
                R.layout.list_item_report_take_off_time);
        timeListView.setAdapter(timeAdapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The base class handles its own views first; only the submit button and the time row are
        // handled here.
        switch (v.getId()) {
            case R.id.enter_btn:
                // 提交
                submitReport();
                break;
            case R.id.uav_take_off_time_layout:
                // 选择时间
                showStartTimePicker();
                break;
        }
    }

    // 选择开始时间
    private void showStartTimePicker() {
        // A fresh picker view is inflated on each call and attached to the viewid container found
        // in the decor view.
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View pickerView = layoutInflater.inflate(R.layout.timepicker, null);
        LinearLayout parent = (LinearLayout) ViewUtils.findChildView(getWindow().getDecorView(), R.id.viewid);
        // 默认时间为当前时间一天零一分钟之后
        String defaultTime = CommonUtils.formatTime(
                System.currentTimeMillis() + LocationHelper.getInstance(this).getTimeOffset()
                        + 24 * 60 * 60 * 1000 + 1000 * 60);
        // The default is now plus LocationHelper's time offset plus one day and one minute; with
        // an offset of 0 and the time 10:00, the picker opens at 10:01 the next day, one minute
        // past the earliest start accepted below.
        final TimePickerDialog timeDialog = new TimePickerDialog(this, pickerView,
                parent, defaultTime, true, false, true);

        timeDialog.setTitleText("请选择开始飞行时间").setOnConfirmListener(
                v -> {
                    timeDialog.dismiss();
                    String dateStr = timeDialog.getSelectedTime();

                    // The selection is parsed as yyyy-MM-dd HH:mm, so every chosen time has minute
                    // precision.
                    Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(dateStr,
                            new ParsePosition(0));
                    // A start must be at least 24 hours after the offset-corrected current time;
                    // at 10:00, 09:59 the next day is rejected with a toast and the picker is not
                    // reopened, while 10:00 is accepted and leads straight into the end picker.
                    if (date.getTime() >= System.currentTimeMillis()
                            + LocationHelper.getInstance(this)
                            .getTimeOffset() + 24 * 60 * 60 * 1000) {
                        startTime = date.getTime();
                        // 选择结束时间
                        showEndTimePicker();

                    } else {
                        showToast(R.string.uav_take_off_start_time_invalid);
                    }
                });
        timeDialog.show();
    }

    // 选择结束时间
    private void showEndTimePicker() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View pickerView = layoutInflater.inflate(R.layout.timepicker, null);
        LinearLayout parent = (LinearLayout) ViewUtils.findChildView(getWindow().getDecorView(), R.id.viewid);
        // The end picker opens one minute after the chosen start.
        String defaultTime = CommonUtils.formatTime(startTime + 60 * 1000);

        final TimePickerDialog timeDialog = new TimePickerDialog(this, pickerView,
                parent, defaultTime, true, false, true);

        timeDialog.setTitleText("请选择结束飞行时间").setOnConfirmListener(
                v -> {
                    timeDialog.dismiss();
                    String dateStr = timeDialog.getSelectedTime();

                    Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(dateStr,
                            new ParsePosition(0));
                    // The end must be strictly after the start and at most 24 hours later; with a
                    // start of 10:00, an end of 10:00 the same day re-prompts, 10:00 the next day
                    // is accepted and 10:01 the next day re-prompts; each rejection reopens this
                    // picker with startTime kept.
                    if (date.getTime() > startTime) {
                        if (date.getTime() - startTime > 24 * 60 * 60 * 1000) {
                            showToast("单次飞行时间不可超过24小时");
                            showEndTimePicker();
                        } else {
                            endTime = date.getTime();
                            // Stored as epoch millis, start first; both bindTimeItem and the
                            // joined report string depend on that order, and no check is made
                            // against windows already in the list.
                            String time = startTime + "," + endTime;
                            takeOffTimes.add(time);
                            timeAdapter.notifyDataSetChanged();
                            // Recomputes the list height after the item count changes.
                            CommonUtils.setListViewHeight(timeListView);
                            // Clearing both fields completes the window, so the next tap on the
                            // time row starts again with the start picker.
                            startTime = 0;
                            endTime = 0;
                        }
                    } else {
                        showToast(R.string.uav_take_off_end_time_invalid);
                        showEndTimePicker();
                    }
                });
        timeDialog.show();
    }

    /**
     * Validation runs first; a null bean means a toast has already been shown.
     */
    private void submitReport() {
        // 校验输入并封装成 bean
        CollectReportBean report = buildReportBean();
        if (report == null) {
            return;
        }
        // When an upload for the same filepaths is recorded with upload state 1, only the progress
        // dialog is reopened and no second request is queued.
        if (ReportDatabase.getInstance(UAVReportTakeOffActivity.this).hasRecord(
                report.getFilepaths())
                && ReportDatabase.getInstance(UAVReportTakeOffActivity.this).getUploadState(
                report.getFilepaths()) == 1) {
            // 已经在上传,且上传未完成
            CommonUtils.logInfo("BaseActivity",
                    "记录正在上传中，无需再创建新上传记录");
            startUpload(report.getFilepaths(), true);
            return;
        }

        // SubmitGuard blocks a second tap while a request is in flight; every response path and
        // the cancel button reset it.
        if (reportHelper.checkSubmitting()) {
            return;
        }
        // 提交到服务器
        startUpload(report.getFilepaths(), true);
        // ReportFactory turns the bean into a request with this activity as the callback, and the
        // task goes onto the shared RequestQueue; results come back through onResponse and
        // onErrorResponse.
        RequestTask requestTask = ReportFactory.getInstance(this).createRequest(report, this);
        UploadCallback uploadCallback = new UploadCallback(this);
        ReportUploadTask reportUploadTask = new ReportUploadTask(this, uploadCallback,
                requestTask);
        RequestQueue.getInstance(this).add(reportUploadTask);
    }

    // 校验输入并格式化数据
    private CollectReportBean buildReportBean() {
        /**
         * 位置
         */
        if (CommonUtils.isEmpty(positionItem.getValueText())) {
            // The checks run in the order position, range, altitude, times; the first failure
            // shows its toast and returns null, so each attempt shows at most one message.
            showToast(R.string.havent_acquire_current_location2);
            return null;
        }
        /**
         * 范围
         */
        String range = rangeItem.getValueText().trim();
        if (CommonUtils.isEmpty(range)) {
            showToast(R.string.uav_take_off_range_hint);
            return null;
        }
        // The numeric check runs on the trimmed text, so surrounding spaces are accepted and the
        // trimmed value is what gets stored.
        if (!CommonUtils.isNumeric(range)) {
            showToast("请输入正确的飞行范围");
            return null;
        }

        /**
         * 高度
         */
        String altitude = altitudeItem.getValueText().trim();
        if (CommonUtils.isEmpty(altitude)) {
            showToast(R.string.uav_take_off_altitude_hint);
            return null;
        }
        if (!CommonUtils.isNumeric(altitude)) {
            showToast("请输入正确的飞行高度");
            return null;
        }

        /**
         * 时间
         */
        if (takeOffTimes.size() <= 0) {
            showToast(R.string.uav_take_off_start_time_hint);
            return null;
        }
        // Windows are joined with "|" after empty ones are skipped, e.g. ["a,b", "c,d"] becomes
        // "a,b|c,d"; the trailing separator is removed afterwards.
        StringBuffer timeBuffer = new StringBuffer();
        for (String time : takeOffTimes) {
            if (!CommonUtils.isEmpty(time)) {// 跳过空值
                timeBuffer.append(time);
                timeBuffer.append("|");
            }
        }
        // Guards deleteCharAt against an empty buffer when every entry was skipped.
        if (timeBuffer.length() > 0) {
            timeBuffer = timeBuffer.deleteCharAt(timeBuffer.length() - 1);
        }

        /**
         * 图片
         */
        StringBuffer imgPathBuffer = new StringBuffer();
        List captureItems = captureRecordView.getItems();
        if (captureItems != null && !captureItems.isEmpty()) {
            // The loop stops before the last item, which is the add placeholder when photos are
            // inserted ahead of it; paths are joined with commas, so two photos give "p1,p2".
            for (int i = 0; i < captureItems.size() - 1; i++) {
                AttachmentAdapter.CaptureItem item = (AttachmentAdapter.CaptureItem) captureItems.get(i);
                if (item != null) {
                    String path = item.getPath();
                    if (!CommonUtils.isEmpty(path)) {
                        imgPathBuffer.append(path).append(",");
                    }
                }
            }
        }
        if (imgPathBuffer.length() > 0) {
            imgPathBuffer = imgPathBuffer.deleteCharAt(imgPathBuffer.length() - 1);
        }

        //拼装数据实体
        UAVTakeOffBean report = new UAVTakeOffBean();
        // The drone id comes from the "id" extra set by launch, and is -1 when the extra is
        // absent.
        report.setUavId(getIntent().getIntExtra("id", -1));
        report.setHight(altitude);
        report.setRange(range);
        // The coordinates are converted before sending and written as "longitude,latitude", the
        // same order as lngLatText.
        LatLng latLng = CoordinateConverter.convert(new LatLng(latitude, longitude));
        report.setLocation(String.valueOf(latLng.longitude + ","
                + latLng.latitude));
        report.setAddress(address);
        report.setTakeOffTime(timeBuffer.toString());
        // The same comma-joined path string goes into the bean and into filepaths, which
        // submitReport uses as the ReportDatabase lookup key.
        report.setFilePath(imgPathBuffer.toString().trim());

        Gson gson = new Gson();
        CollectReportBean collectReportBean = new CollectReportBean();
        // The collect type is stored as the enum ordinal, so reordering
        // CollectConstants.CollectType changes the value sent.
        collectReportBean
                .setCollect_type(CollectConstants.CollectType.UAV_REPORT_TAKE_OFF_COLLECT
                        .ordinal());
        // New reports start at upload state 0; submitReport treats state 1 as an unfinished
        // upload.
        collectReportBean.setUpload_report_state(0);
        // The save time uses the same offset-corrected clock as the time pickers, while the
        // subject uses the raw clock.
        collectReportBean.setSave_time(System.currentTimeMillis()
                + LocationHelper.getInstance(this).getTimeOffset());
        collectReportBean.setFilepaths(imgPathBuffer.toString().trim());
        collectReportBean.setUser(CommonUtils.getUserName(this));

        collectReportBean.setGps_address(address);
        collectReportBean.setSubject("报告起飞位置：" + System.currentTimeMillis());
        // The UAVTakeOffBean travels as JSON inside attachData, and 346 is the action constant
        // this report is sent with.
        collectReportBean.setAttachData(gson.toJson(report, UAVTakeOffBean.class));
        collectReportBean
                .setActionConstant(346);
        return collectReportBean;
    }

    // 开始上传
    private void startUpload(final String filePath, boolean showProgress) {
        // Background closes the dialog and posts a fileupload_action notification for the path
        // while the upload continues; cancel closes the dialog, cancels the transfer and resets
        // the submit guard so a new submit is allowed.
        DialogButtonListener backgroundListener = () -> onUploadSucceeded(filePath);
        DialogButtonListener cancelListener = () -> onUploadCancelled(filePath);
        loadingDialog = showLoadingDialog(
                getString(R.string.submiting_module), 2, new String[]{
                        getString(R.string.background_exec),
                        getString(R.string.cancel)}, backgroundListener,
                cancelListener);
    }

    private void onUploadSucceeded(String filePath) {
        // Acts only while the dialog is still open, so a repeated or late call sends no second
        // notification.
        if (loadingDialog != null) {
            loadingDialog.close();
            loadingDialog = null;
            sendNotification(filePath,
                    "fileupload_action");
        }
    }

    private void onUploadCancelled(String filePath) {
        if (loadingDialog != null) {
            loadingDialog.close();
            loadingDialog = null;
        }
        // The transfer is cancelled even when the dialog was already gone.
        FileHelper.cancel(filePath);
        reportHelper.reset();
    }

    /**
     * 显示上传文件的等待框
     *
     * @param buttonNames 按钮名称数组
     * @param listener    监听器数组
     */
    private LoadingDialog showLoadingDialog(String title, int loadingDialogStyle,
                                            String[] buttonNames, DialogButtonListener... listener) {
        // Two listeners are expected in button order, index 0 for the first button name and index
        // 1 for the second; passing fewer throws ArrayIndexOutOfBoundsException.
        return loadingDialog(title, loadingDialogStyle, buttonNames, listener[0], listener[1]);
    }

    private void dismissLoadingDialog() {
        // Only an active dialog is closed; clearing the field makes later progress updates no-ops.
        if (loadingDialog != null && loadingDialog.isActive()) {
            loadingDialog.close();
            loadingDialog = null;
        }
    }

    private void updateLoadingProgress(int progress) {
        // Progress that arrives after the dialog was closed by background or cancel is dropped.
        if (loadingDialog == null) {
            return;
        }

        loadingDialog.updateProgress(progress);
    }

    public void handleUploadResponse(Map<String, Object> resultMap,
                                     int state, int flat, String url, int operate) {
        // The guard is reset before any check, so even an ignored response allows another submit.
        reportHelper.reset();
        if (resultMap == null) {
            return;
        }
        if (resultMap.get("state") == null) {
            return;
        }

        // A missing or false state ends handling and leaves the dialog as it is.
        if (!(Boolean) resultMap.get("state")) {
            // 本身请求状态为false返回
            return;
        }

        // A state of 2 is progress mode, where status 7002 carries a progress value and 7001
        // drives the bar to 100; any other state is a final result whose "result" string holds a
        // Base64 image.
        if (state != 2) {
            // 其他模式
            dismissLoadingDialog();
            String result = (String) resultMap.get("result");
            if (result != null) {
                // 显示返回的飞行码
                showFlightCode(this, decodeBase64(result));
                showToast(R.string.commit_success);
                this.finish();
            }
        } else {
            // 进度模式
            int status = (Integer) resultMap.get("status");
            if (status == 7002) {
                updateLoadingProgress(((Integer) resultMap.get("progress")));
            } else if (status == 7001) {
                // 结束
                updateLoadingProgress(100);
            }
        }
    }

    @Override
    public void onErrorResponse(ErrorInfo error, int state, int flag, String url, int operate) {

        // 把上传滚动框移除
        dismissLoadingDialog();
        reportHelper.reset();
        // 请求失败
        if (error == null) {
            showToast(getString(R.string.commit_upload_fail));
            return;
        }

        ResponseData responseData = error.getResponseData();
        if (responseData == null) {
            showToast(getString(R.string.commit_upload_fail));
            return;
        }
        Map<String, Object> resultMap = (Map<String, Object>) responseData.data;
        if (resultMap == null) {
            showToast(getString(R.string.commit_upload_fail));
            return;
        }

        // An error whose map reports state true is ignored.
        if (Boolean.TRUE.equals(resultMap.get("state"))) {
            // 本身请求状态为true返回
            return;
        }
        // Outside progress mode the message comes from an ErrorResult under "result"; with no
        // "result" key nothing is shown.
        if (state != 2) {

            if (resultMap.get("result") != null) {
                ErrorResult errorResult = (ErrorResult) resultMap.get("result");
                if (errorResult != null) {
                    showToast(errorResult.getMsg());
                } else {
                    showToast(R.string.commit_upload_fail);
                }
            }
        } else {
            // 进度模式
            int status = (Integer) resultMap.get("status");
            if (status == 7020) {
                showToast(R.string.commit_upload_fail);
            } else if (status == 7008) {
                ErrorResult errorResult = (ErrorResult) resultMap.get("result");
                if (errorResult != null) {
                    showToast(errorResult.getMsg());
                } else {
                    showToast(R.string.commit_upload_fail);
                }
            } else if (status == 7005) {
                // 服务器端进度文件被修改
                showToast(R.string.file_modified);
            } else if (status == 7014) {
                showToast(R.string.network_invalid);
            } else if (status == 7007) {
                showToast(R.string.filepath_unexist);
            }
        }
    }

    /**
     * base64字符串转化成Bitmap对象
     */
    public Bitmap decodeBase64(String data) {
        // DEFAULT flags accept standard Base64 with line breaks; BitmapFactory returns null when
        // the bytes are not a decodable image, and showFlightCode then does nothing.
        byte[] decode = Base64.decode(data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decode, 0, decode.length);
    }

    public void showFlightCode(Context mContext, Bitmap bitmap) {
        // A null bitmap means there is nothing to show, so no file is written and no screen is
        // opened.
        if (bitmap == null) {
            return;
        }

        // The image is written under the TEMP file type with a timestamped name, so each response
        // gets its own file, whose path is passed to UAVShowCodeActivity.
        String codeImgPath = CommonUtils.getFilePath(
                CommonUtils.FileType.TEMP, "飞行码_"
                        + System.currentTimeMillis() + ".jpg");
        CommonUtils.saveBitmap(bitmap, codeImgPath);


        UAVShowCodeActivity.start(UAVReportTakeOffActivity.this, codeImgPath, null);

    }

    @Override
    public void onItemClick(int position, Object item) {

    }

    @Override
    public void layoutAdapter(int position, ViewHolder helper, Object item) {
        // Only position 0 is bound; both the tile and its delete icon forward to innerClick with
        // the same position and item.
        if (helper == null || item == null) {
            return;
        }
        // 附件照片
        if (position == 0) {
            ((RelativeLayout) helper.getView(R.id.item)).setOnClickListener(
                    v -> innerClick(position, v.getId(), item));
            final ImageView thumb = (ImageView) helper.getView(R.id.thumb);
            final ImageView delete = (ImageView) helper.getView(R.id.delete);
            ImageView thumb_play = (ImageView) helper.getView(R.id.thumb_play);
            thumb_play.setVisibility(View.GONE);
            delete.setOnClickListener(
                    v -> innerClick(position, v.getId(), item));
            AttachmentAdapter.CaptureItem captureItem = (AttachmentAdapter.CaptureItem) item;
            String captureItemPath = captureItem.getPath();
            if (!CommonUtils.isEmpty(captureItemPath)) {
                // 有照片路径
                if (captureItemPath.equals(ADD_THUMB_FLAG)) {
                    delete.setVisibility(View.GONE);
                    ImageLoader.with(this)
                            .load(Integer.valueOf(R.drawable.temp_add))
                            .into(thumb);
                } else {
                    // 截图文件路径不为空,且文件的确存在
                    delete.setVisibility(View.VISIBLE);
                    File file = new File(captureItemPath);
                    if (file.exists()) {
                        ImageLoader.with(this)
                                .load(Uri.fromFile(file))
                                .into(thumb);
                    }
                }
            }
        }
    }

    @Override
    public void innerClick(int position, int viewId, Object item) {
        // 添加捕捉照片
        if (position == 0) {
            if (viewId == R.id.item) {// 按添加按钮或者照片
                if (item == null) {
                    return;
                }
                AttachmentAdapter.CaptureItem captureItem = (AttachmentAdapter.CaptureItem) item;
                if (CommonUtils.isEmpty(captureItem.getPath())) {
                    return;
                }
                if (captureItem.getPath().equals(ADD_THUMB_FLAG)) {
                    // 添加照片
                    int leftCapture = captureRecordView.getItems().size();
                    if (leftCapture > 3) {
                        showToast(R.string.capture_num_over_3);
                    } else {
                        showPictureSourceDialog(this);
                    }


                } else {
                    // Tapping a real photo opens it only if the file is still on disk, and
                    // otherwise shows a toast.
                    File file = new File(captureItem
                            .getPath());
                    if (file.exists()) {
                        CommonUtils.openImage(this,
                                captureItem.getPath());
                    } else {
                        showToast(R.string.file_unexit);
                    }
                }
            } else if (viewId == R.id.delete) {
                // removeItem can throw UnsupportedOperationException; the exception is only logged
                // and the tile stays.
                try {
                    captureRecordView
                            .removeItem(item);
                } catch (UnsupportedOperationException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //刷新位置按钮点击回调
    @Override
    public void onAttachTextClick(int id) {
        // Refresh clears the row, asks GuardService for a new location and clears
        // userPickedLocation, so the next update and address replace the text again.
        switch (id) {
            case R.id.uav_take_off_position_layout:
                positionItem.setValueText("");
                requestLocation();
                userPickedLocation = false;
                break;

            default:
                break;
        }
    }

    //位置框手动修改按钮点击回调
    @Override
    public void onAttachImgClick(int id) {
        switch (id) {
            case R.id.uav_take_off_position_layout:
                // The row is cleared before the picker opens; if the picker returns no usable
                // marker it stays empty, and buildReportBean rejects an empty position row.
                positionItem.setValueText("");
                // 手工选取定位点 拿到地图选取器
                MapPickerLauncher launcher = new MapPickerLauncher(this, "info-collection",
                        "monitor_point_collection", "", true, true);
                // The picker is given the current address and coordinates only when both address
                // and lngLatText are set.
                if (!CommonUtils.isEmpty(address) && !CommonUtils.isEmpty(lngLatText)) {
                    LocationList locationList = new LocationList();
                    locationList.setAddress(address);
                    locationList.setLat(latitude);
                    locationList.setLon(longitude);
                    launcher.setLocation(locationList);
                }
                // 地图选点的请求码
                launcher.launch(2104);
                break;

            default:
                break;
        }
    }

    /**
     * Shows each stored window as a start-end row with its own delete action.
     */
    private final class TakeOffTimeAdapter extends BaseListAdapter {

        Context context;

        public TakeOffTimeAdapter(Context context, List<String> data, int layout) {
            super(context, data, layout);
            this.context = context;
        }

        @Override
        public void convert(int position, ViewHolder helper,
                            ViewGroup parent, Object item) {
            bindTimeItem(position, helper, parent, (String) item);
        }

        public void bindTimeItem(int position, ViewHolder helper,
                                 ViewGroup parent, final String dateStr) {
            // Empty entries bind nothing.
            if (TextUtils.isEmpty(dateStr)) {
                return;
            }
            TextView tvTime = (TextView) helper.getView(R.id.tv_take_off_time);
            TextView tvDelete = (TextView) helper.getView(R.id.tv_delete);
            // Only well-formed "start,end" entries set the text; each millis value is formatted as
            // yyyy-MM-dd HH:mm and the two are joined with "-".
            String[] split = dateStr.split(",");
            if (split.length == 2) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date startDate = new Date(Long.parseLong(split[0]));
                Date endDate = new Date(Long.parseLong(split[1]));
                String sStart = sdf.format(startDate);
                String sEnd = sdf.format(endDate);
                tvTime.setText(sStart.concat("-").concat(sEnd));
            }

            RelativeLayout relativeLayout = (RelativeLayout) helper.getView(R.id.item);
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removal is by value, so when the same window was added twice only the first
                    // equal entry goes; the list height is recomputed afterwards.
                    takeOffTimes.remove(dateStr);
                    timeAdapter.notifyDataSetChanged();
                    CommonUtils.setListViewHeight(timeListView);
                }
            });
        }
    }

    public void showPictureSourceDialog(Context context) {
        // Item 0 of the string array takes a photo and item 1 picks one from the gallery; other
        // positions do nothing.
        String[] strings = getResources().getStringArray(R.array.finance_collect_capture_array);
        LinearLayout root = (LinearLayout) ViewUtils.findChildView(getWindow().getDecorView(), R.id.viewid);
        ListDialog listDialog = new ListDialog(context, strings, root);
        listDialog.setOutsideCancelable(false).show();
        listDialog.setItemClickListener((parent, view, position, id) -> {
            listDialog.dismiss();
            switch (position) {
                case 0:
                    // The camera writes to a new timestamped IMAGE-type file, and photoPath must
                    // keep that path until onActivityResult processes it.
                    photoPath = CommonUtils.getFilePath(
                            CommonUtils.FileType.IMAGE,
                            "uavAttach_"
                                    + System.currentTimeMillis()
                                    + ".jpg");
                    CameraUtils.takePhoto(context,
                            photoPath, REQUEST_CAMERA);
                    break;
                case 1:
                    CameraUtils.pickPhoto(context, REQUEST_GALLERY);
                    break;
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for all three request codes.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAMERA) {//拍摄返回
            // The camera photo is processed at photoPath and added to the grid only when
            // processing reports success.
            if (ImageProcessor.processPhoto(this, photoPath, "", "") == true) {
                addCaptureItem(0, photoPath);
            } else {
                showToast(R.string.photo_process_fail);
            }
        } else if (requestCode == REQUEST_GALLERY) {
            // The gallery file is copied to a new IMAGE-type path that keeps its suffix, and the
            // copy is processed; a file that fails isValidFile is ignored with no message.
            String filePath = FileUtils.getPathFromUri(this, data.getData());
            if (CommonUtils.isValidFile(filePath, 0)) {
                String suffix = FileUtils.getSuffix(filePath);
                if (!CommonUtils.isEmpty(suffix)) {
                    photoPath = CommonUtils.getFilePath(
                            CommonUtils.FileType.IMAGE, "uavAttach_" + System.currentTimeMillis() + suffix);

                    File original = new File(filePath);
                    CommonUtils.copyFile(original, photoPath);
                    if (ImageProcessor.processPhoto(this, photoPath, "", "") == true) {
                        addCaptureItem(0, photoPath);
                    } else {
                        showToast(R.string.photo_process_fail);
                    }
                } else {
                    showToast(R.string.photo_process_fail);
                }
            }
        } else if (requestCode == 2104) {

            // 地图选点返回
            String temp = data.getStringExtra("markers");
            if (!CommonUtils.isEmpty(temp)) {
                // Only the first marker is used, and only when it has an address.
                List<MarkerInfo> markers = new Gson().fromJson(temp, MarkerWrapper.class).getMarkers();
                if (!markers.isEmpty()) {
                    MarkerInfo marker = markers.get(0);
                    if (marker != null
                            && !CommonUtils.isEmpty(marker.getAddress())) {
                        // Marking the location as user-picked stops later updates from overwriting
                        // coordinates and address; the row finally shows "address(lng,lat)",
                        // replacing the bare address set a few lines earlier.
                        userPickedLocation = true;
                        address = marker.getAddress();
                        positionItem.setValueText(address);
                        latitude = marker.getLat();
                        longitude = marker.getLon();
                        lngLatText = marker.getLon() + "," + marker.getLat();

                        StringBuffer locateBuffer = new StringBuffer();
                        locateBuffer.append(address).append("(").append(lngLatText)
                                .append(")");
                        positionItem.setValueText(locateBuffer.toString());
                    }
                }
            }
        }

    }

    /**
     * Inserts at the front with addItemFirst so the placeholder stays last; a failure is only
     * logged.
     */
    private void addCaptureItem(int flag, String path) {
        AttachmentAdapter.CaptureItem captureItem = new AttachmentAdapter.CaptureItem();
        captureItem.setFlag(flag);
        captureItem.setPath(path);
        try {
            captureRecordView.addItemFirst(captureItem);
        } catch (UnsupportedOperationException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void requestLocationCallback(boolean isSuccess) {
        super.requestLocationCallback(isSuccess);
        // On the first grant the geocoder is created, this activity is registered for location
        // updates, positioning starts and stored values are loaded; a non-null geoCoder skips all
        // of that on later calls. The storage check comes next, and it in turn leads to the camera
        // check.
        if (isSuccess) {
            if (geoCoder == null) {
                geoCoder = GeoCoder.newInstance();
                geoCoder.setOnGetGeoCodeResultListener(this);
                LocationListenerManager.getInstance(this).register(this);
                // 开始定位
                startLocation();
                loadLocationInfo();
            }
            if (requestIO()) {
                requestIOCallback(true);
            }
        } else {
            // A refused location permission shows the refusal dialog and ends the chain, so
            // storage and camera are never requested.
            showPermissionRefusedDialog(
                    R.string.location_permission_request_message, true);
        }
    }

    @Override
    protected void requestIOCallback(boolean isSuccess) {
        super.requestIOCallback(isSuccess);
        // A refused storage permission shows its own dialog; granted storage moves on to the
        // camera check.
        if (!isSuccess) {
            showPermissionRefusedDialog(
                    R.string.io_permission_request_message, true);
        } else {
            if (requestCamera()) {
                requestCameraCallback(true);
            }
        }

    }

    @Override
    protected void requestCameraCallback(boolean isSuccess) {
        super.requestCameraCallback(isSuccess);
        if (!isSuccess) {
            showPermissionRefusedDialog(
                    R.string.camera_permission_request_message, true);
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A null or failed reverse geocode is only logged, and the address stays unchanged.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            CommonUtils.logDebug("BaseActivity",
                    "error str = " + (result == null ? null : result.error));
            return;
        }
        CommonUtils.logDebug("BaseActivity",
                "onGetReverseGeoCodeResult callback address = "
                        + result.getAddress());
        // The address is assigned whether or not the location was picked by hand; uiHandler still
        // rewrites the row only for non-picked locations, apart from the first update.
        if (!CommonUtils.isEmpty(result.getAddress())) {
            address = result.getAddress();
            refreshAddressDisplay();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ADDRESS_UPDATE:
                    // Shows "address(lng,lat)" unless the location was picked by hand; the very
                    // first update then overwrites the row with the bare address, even for a
                    // hand-picked location.
                    if (!userPickedLocation) {
                        StringBuffer locateBuffer = new StringBuffer();
                        locateBuffer.append(address).append("(").append(lngLatText)
                                .append(")");
                        positionItem.setValueText(locateBuffer.toString());
                    }
                    if (isFirstAddressUpdate) {
                        positionItem.setValueText(address);
                        isFirstAddressUpdate = false;
                    }

                    break;
            }
        }
    };

    private void refreshAddressDisplay() {
        uiHandler.sendEmptyMessage(MSG_ADDRESS_UPDATE);
    }

    @Override
    public void onLocationDataChange(BDLocation location) {
        // Every update is logged, but the coordinates follow it only while the location was not
        // picked by hand.
        CommonUtils.logInfo("BaseActivity",
                "onLocation Data change location = " + location.getAddrStr() + " gps = " + location.getLongitude()
                        + "," + location.getLatitude());
        if (!userPickedLocation) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            lngLatText = longitude + "," + latitude;
        }

        String address;
        if (location.getLocType() == 161) {
            address = location.getAddrStr();
        } else {
            address = location.getAddrStr();
        }

        // When the update has no address, a reverse geocode starts for the current coordinates,
        // which may be hand-picked ones; the result arrives in onGetReverseGeoCodeResult.
        if (CommonUtils.isEmpty(address)) {
            LatLng currPoint = new LatLng(latitude, longitude);
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(currPoint));
        }
        // A non-empty address from the update replaces the field only for non-picked locations;
        // the local variable shadows the field, hence this.address.
        if (!CommonUtils.isEmpty(address) && !userPickedLocation) {
            // 用户未手动选择地址时使用定位地址
            this.address = address;
            refreshAddressDisplay();
        }
    }

    /**
     * The id extra becomes the drone id that buildReportBean puts in the report.
     */
    public static void launch(Context context, int id) {
        Intent intent = new Intent(context, UAVReportTakeOffActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }
}
