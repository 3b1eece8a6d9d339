/*
 * Drives a form for entering a propaganda record: a title, a description, a place picked on a map,
 * a time and up to a handful of photo, video or audio attachments. buildReport validates the
 * inputs and packs them into a CollectReportBean that holds a Gson-serialised PropagandaBean. That
 * bean is then either saved as a cache record or queued for upload, and upload progress and
 * results come back through handleResponse and onErrorResponse. Device location is tracked
 * separately from the picked place: lat, lng and locationAddress only feed the watermark stamped
 * on photos, while latitude and longitude from the map picker become the report's GPS value. A
 * permission chain started in onResume asks for location, then storage, then camera.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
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
import com.veldafen.bean.MarkerInfo;
import com.veldafen.bean.MarkerWrapper;
import com.veldafen.bean.PropagandaBean;
import com.veldafen.data.CollectConstants;
import com.veldafen.data.ReportDatabase;
import com.veldafen.file.FileHelper;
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
import com.veldafen.ui.CollectInnerView;
import com.veldafen.ui.CollectInputItem;
import com.veldafen.ui.PopupMenu;
import com.veldafen.ui.ViewHolder;
import com.veldafen.utils.CameraUtils;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.CoordinateConverter;
import com.veldafen.utils.FileUtils;
import com.veldafen.utils.ImageProcessor;
import com.veldafen.utils.ViewUtils;
import com.veldafen.widget.dialog.ConfirmDialog;
import com.veldafen.widget.dialog.DialogButtonListener;
import com.veldafen.widget.dialog.ListDialog;
import com.veldafen.widget.dialog.LoadingDialog;
import com.veldafen.widget.dialog.OperItemClickListener;
import com.veldafen.widget.dialog.TimePickerDialog;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own listener for reverse geocoding, network responses, location updates,
 * attachment-grid events and the address field's attach icon, so every callback here updates
 * fields of this one instance.
 */
public class PropagandaActivity extends BaseActivity implements OnGetGeoCoderResultListener,
        NetCallback.ResponseCallback,
        LocationListenerManager.LocationChangeListener,
        CollectInnerView.CollectListener<Object>,
        CollectInputItem.AttachClickListener {

    /**
     * Form inputs looked up in initView; each is read by buildReport and cleared by resetForm.
     */
    private CollectInputItem titleInput;
    private CollectInputItem describeInput;
    private CollectInputItem addressInput;
    private CollectInputItem timeInput;
    private CollectInnerView mediaView;

    /**
     * Address text of the marker chosen on the map picker, written to the report as its
     * gps_address; it stays null until a marker is picked.
     */
    private String gpsText;
    /**
     * Picked marker as a "lon,lat" string, built in onActivityResult.
     */
    private String address;
    /**
     * Coordinates of the picked marker; both stay 0.0 until a pick succeeds, and buildReport
     * converts them into the report's GPS value.
     */
    private double latitude;
    private double longitude;

    private GeoCoder geoCoder;
    /**
     * Latest device coordinates, filled by updateLocation and onLocationDataChange and used only
     * for photo watermarks.
     */
    private double lat;
    private double lng;
    /**
     * Device position as "lng,lat"; for example lng 116.4 and lat 39.9 give "116.4,39.9".
     */
    private String lngLat;
    /**
     * Device address used in watermarks, taken from the location fix or, when the fix has none,
     * from reverse geocoding.
     */
    private String locationAddress;

    /**
     * Target file for a camera capture, chosen before the camera opens so the result can still be
     * located when the returned Intent carries no data.
     */
    private String pendingPhotoPath;

    /**
     * Upload progress dialog; it is null whenever no dialog is showing, which the button listeners
     * and dismissUploadDialog rely on.
     */
    private LoadingDialog progressDialog;
    /**
     * Guards against overlapping submissions: checkSubmitting is consulted before queuing, and
     * unlock is called on every response, error or cancel.
     */
    private SubmitGuard uploadHelper;

    private ConfirmDialog helper;

    /**
     * Request code for the location settings screen, handled in onActivityResult.
     */
    private static final int REQUEST_LOCATION_SETTING = 100;

    /**
     * 1 * 1024 * 1024 = 1,048,576 bytes.
     */
    private static final int MAX_FILE_SIZE = 1 * 1024 * 1024;

    /**
     * Consecutive request codes 1 to 4, matched in onActivityResult to route each picker's result.
     */
    public static final int REQUEST_PHOTO = 1;
    public static final int REQUEST_GALLERY = REQUEST_PHOTO + 1;
    public static final int REQUEST_IMAGE_FILE = REQUEST_GALLERY + 1;
    public static final int REQUEST_AUDIO_FILE = REQUEST_IMAGE_FILE + 1;

    /**
     * Sentinel path marking the "add" tile in the attachment grid; it is never a real file and is
     * recognised by string comparison.
     */
    private static final String ADD_THUMB_TAG = "add_thumb_flag";

    @Override
    public void onResponse(Object response, int act, int id, String category,
            int constant) {
        // Responses arrive untyped and are cast to a Map; a response of any other type would fail
        // this cast.
        handleResponse((Map<String, Object>) response, act, id, category, constant);

    }

    @Override
    public void finish() {
        // 隐藏软键盘
        CommonUtils.hideSoftInput(this, titleInput);
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the pending capture path when the activity is recreated while the camera app is
        // in front, so REQUEST_PHOTO can still find the file.
        if (savedInstanceState != null) {
            pendingPhotoPath = savedInstanceState.getString("pending_photo_path");
        }
        setContentView(R.layout.activity_propaganda);
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pending capture path so it survives the activity being recreated.
        outState.putString("pending_photo_path", pendingPhotoPath);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isNeedCheckAgain comes from the base class; while it is false, resuming skips the
        // permission chain entirely.
        if(!isNeedCheckAgain ) return;

        // 权限检测
        if (requestLocationPermission()) {
            // When requestLocationPermission returns true, the granted path runs directly instead
            // of waiting for a permission result.
            requestLocationCallback(true);
        }
    }

    /**
     * 初始化视图
     */
    @Override
    protected void initView() {
        super.initView();
        // Created before any button can be pressed, because submitReport and every response
        // handler call into it.
        uploadHelper = new SubmitGuard(PropagandaActivity.this);
        tvMiddleTitle.setText(R.string.propaganda);
        tvRightText.setVisibility(View.GONE);
        rightMenuLayout.setVisibility(View.VISIBLE);
        // Moving focus to the title bar keeps it off the input fields when the screen first opens.
        tvMiddleTitle.setFocusable(true);
        tvMiddleTitle.setFocusableInTouchMode(true);
        tvMiddleTitle.requestFocus();

        // 标题
        titleInput = (CollectInputItem) findViewById(R.id.collect_propaganda_title);
        // 内容描述
        describeInput = (CollectInputItem) findViewById(R.id.collect_propaganda_describe);
        // 地点
        addressInput = (CollectInputItem) findViewById(R.id.collect_propaganda_address);
        // 时间
        timeInput = (CollectInputItem) findViewById(R.id.collect_propaganda_time);

        addressInput.setOnAttachViewClickListener(this);
        timeInput.setOnClickListener(this);

        findViewById(R.id.btn_cache).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);

        // Time defaults to now at minute precision; buildReport and showTimePicker append ":00" to
        // reach the seconds format.
        timeInput.setValueText(CommonUtils.formatTime(System.currentTimeMillis(),
                "yyyy-MM-dd HH:mm"));

        // 媒体录入
        mediaView = (CollectInnerView) findViewById(R.id.media_record);
        mediaView.setExpandable(false);
        mediaView.setListener(this);
        mediaView
                .setTitle(getString(R.string.propaganda_media_title2));
        mediaView.setGridShow(true);
        // Seeds the grid with the placeholder tile; resetForm repeats these same steps after
        // clearing the grid.
        AttachmentAdapter.CaptureItem thumbItem = new AttachmentAdapter.CaptureItem();
        thumbItem.setPath(ADD_THUMB_TAG);
        thumbItem.setType(0);
        mediaView.addItem(thumbItem);

        ((TextView) findViewById(R.id.tv_propaganda_tip))
                .setText(getString(R.string.propaganda_police_tip));
    }
    
    /**
     * GuardService is started with an action string that selects what it does; this one starts
     * location tracking.
     */
    private void  startLocationService(){
        Intent service=new Intent(this,GuardService.class);
        service.setAction("start_location_action");
        this.startService(service);
    }
    
    
    /**
     * Sent through startService as well, with a different action that tells the service to stop
     * tracking.
     */
    private void  stopLocationService(){
        Intent service=new Intent(this,GuardService.class);
        service.setAction("end_location_action");
        this.startService(service);
    }


    /**
     * 更新位置信息
     */
    private void updateLocation() {
        // Reads the last values held by the LocationHelper singleton, so watermarks have data
        // before the first location callback arrives.
        lat = LocationHelper.getInstance(this).getLatitude();
        lng = LocationHelper.getInstance(this).getLongitude();
        lngLat = lng + "," + lat;

        locationAddress = LocationHelper.getInstance(this).getAddress();
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first; the switch below only reacts to this
        // screen's ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_cache: // 保存缓存
                saveToCache();
                break;
            case R.id.btn_submit: // 提交
                submitReport();
                break;
            case R.id.collect_propaganda_time: // 时间选择器
                showTimePicker();
                break;
            case R.id.right_menu_layout:
                // 右上角菜单按钮显示
                showRightMenu();
                break;
            default:
                break;
        }
    }

    /**
     * 展示下拉菜单
     */
    private void showRightMenu() {
        // Menu entries come from a string array resource; only positions 0 and 1 are handled in
        // the listener below.
        String[] listMenus = getResources().getStringArray(
                R.array.collect_list_type);
        PopupMenu mPopupMenu = new PopupMenu(PropagandaActivity.this, listMenus);
        mPopupMenu.setListBackground(R.drawable.listview_background);
        mPopupMenu.setDismissOnTouchOutside(true);
        mPopupMenu.setFocusEnabled(true);
        mPopupMenu.setOnMenuItemClickListener(new PopupMenu.MenuItemClickListener() {
            @Override
            public void onMenuItemClick(View view, int position) {
                switch (position) {
                    // 采集列表
                    case 0:
                        PropagandaListActivity.start(PropagandaActivity.this);
                        break;
                    case 1:
                        // 缓存记录列表
                        CacheRecordActivity.start(PropagandaActivity.this, 412);
                        break;
                }
            }
        });
        // Anchored under the top-right menu layout, offset 5 pixels downward.
        mPopupMenu.showBelow(rightMenuLayout, 0, 5);
    }

    private void showTimePicker() {
        View viewRoot = LayoutInflater.from(PropagandaActivity.this)
                .inflate(R.layout.timepicker, null);
        final LinearLayout viewGroup = (LinearLayout) ViewUtils.findView(getWindow().getDecorView(), R.id.viewid);
        // Current time shifted by the server offset from LocationHelper, used only when the field
        // is empty.
        long now = System.currentTimeMillis() + LocationHelper.getInstance(this).getServerTimeOffset();
        String filter = timeInput.getValueText();
        if (TextUtils.isEmpty(filter)) {
            filter = CommonUtils.formatDateTime(now);// 起始时间为当前时间
        } else {
            // The field holds "yyyy-MM-dd HH:mm", so ":00" supplies the seconds that the picker's
            // starting value expects.
            filter += ":00";
        }
        final TimePickerDialog dialog = new TimePickerDialog(PropagandaActivity.this,
                viewRoot, viewGroup, filter, true, false, true);
        dialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Whatever the picker returns is written back unchanged and later parsed by
                // buildReport with ":00" appended.
                String eventDate = dialog.getSelectedTime();
                timeInput.setValueText(eventDate);
            }
        });
        dialog.withCancelable(true).show();
    }

    private void saveToCache() {
        // buildReport validates and shows its own toast on a missing field; the factory then wraps
        // the result in a task.
        RequestTask task = ReportFactory.getInstance(this)
                .createTask(buildReport(), this);
        if (task == null) {
            return;
        }
        CollectReportBean report = task.getReportBean();
        // Records whose subject is empty are not cached.
        if (report == null || CommonUtils.isEmpty(report.getSubject())) {
            return;
        }

        // An upload state of 1, 4 or 5 means the record already exists, so it is not cached again.
        if (report.getUpload_report_state() == 1
                || report.getUpload_report_state() == 4
                || report.getUpload_report_state() == 5) {
            showToast(R.string.collect_record_existed);
            return;
        }

        // Marked with the CACHE role and the cache flag so it appears among cache records rather
        // than uploads.
        report.setRecordRole(ReportDatabase.RecordRole.CACHE.ordinal());
        report.setIsCache(1);
        ReportDatabase.getInstance(this).saveReport(report);
        showToast(R.string.add_cache_success);
        // The form is cleared only after a successful save.
        resetForm();
    }

    private void submitReport() {
        // A null result means validation failed and a toast was already shown.
        CollectReportBean report = buildReport();
        if (report == null) {
            return;
        }
        // 判断该报警任务的上传进度
        if (ReportDatabase.getInstance(this).containsRecord(report.getFilepaths())) {
            // Records are keyed by their joined attachment paths, so the same set of files maps to
            // the same stored record.
            int state = ReportDatabase.getInstance(this).getUploadState(report.getFilepaths());
            // 判断上传报警记录任务的状态
            if (state == 1) {
                CommonUtils.logDebug("BaseActivity",
                        "记录正在上传中，无需再创建新上传记录");
                // Upload state 1 means this record is already uploading, so only the progress
                // dialog is reopened and no new task is created.
                showUploadDialog(report.getFilepaths(), true);
                return;
            }
        }
        // 上个上传请求还未完成时直接返回
        if (uploadHelper.checkSubmitting()) {
            return;
        }
        // The dialog is shown before queuing, so progress callbacks arriving through
        // handleResponse have a dialog to update.
        showUploadDialog(report.getFilepaths(), true);
        RequestTask task = ReportFactory.getInstance(this)
                .createTask(report, this);
        UploadCallback callback = new UploadCallback(PropagandaActivity.this);
        ReportUploadTask uploadTask = new ReportUploadTask(PropagandaActivity.this,
                callback, task);
        // The upload runs from the shared queue; its results come back through onResponse and
        // onErrorResponse on this activity.
        RequestQueue.getInstance(PropagandaActivity.this).enqueue(uploadTask);

    }

    /**
     * 构造宣传采集报告
     */
    private CollectReportBean buildReport() {
        // Title and description are trimmed, so input made only of spaces counts as empty, while
        // address and time are checked as entered.
        String title = titleInput.getValueText().trim();
        String describe = describeInput.getValueText().trim();
        String address = addressInput.getValueText();
        String time = timeInput.getValueText();

        // Checks run in the order title, description, address, time; the first empty one shows its
        // toast and aborts the build.
        if (TextUtils.isEmpty(title)) {
            showToast(R.string.propaganda_title_tip);
            return null;
        }
        if (TextUtils.isEmpty(describe)) {
            showToast(R.string.propaganda_describe_tip);
            return null;
        }
        if (TextUtils.isEmpty(address)) {
            showToast(R.string.propaganda_address_tip);
            return null;
        }
        if (TextUtils.isEmpty(time)) {
            showToast(R.string.propaganda_time_tip);
            return null;
        }
        // 处理附件路径拼接
        StringBuffer sbIds = new StringBuffer();
        List<?> listItems = mediaView.getItems();
        if (listItems != null && !listItems.isEmpty()) {
            // Stops at size - 1, so the final list entry is never joined; empty paths are skipped
            // and each kept path gets a trailing comma.
            for (int i = 0, size = listItems.size(); i < size - 1; i++) {
                AttachmentAdapter.CaptureItem item = (AttachmentAdapter.CaptureItem) listItems.get(i);
                if (item != null) {
                    String path = item.getPath();
                    if (!CommonUtils.isEmpty(path)) {
                        sbIds.append(path);
                        sbIds.append(",");
                    }
                }
            }
        }
        // Drops the last comma: items "a", "b", "c" give "a,b," in the loop, which becomes "a,b".
        if (sbIds.length() > 0) {
            sbIds = sbIds.deleteCharAt(sbIds.length() - 1);
        }
        // 转化为百度地图经纬度
        LatLng bdGps = new LatLng(latitude, longitude);
        // Converts the picked coordinates into the map SDK's coordinate system; if nothing was
        // picked the input is (0.0, 0.0).
        bdGps = CoordinateConverter.convert(bdGps);

        PropagandaBean bean = new PropagandaBean();
        bean.setTitle(title);
        bean.setAddress(address);
        // Stored longitude first, as "lon,lat".
        bean.setGps(bdGps.longitude + "," + bdGps.latitude);
        bean.setSummary(describe);
        bean.setCreateTime(System.currentTimeMillis());
        // The minute-precision form value gains ":00" seconds before parsing.
        bean.setPropagandaTime(CommonUtils.parseDateTime(time
                + ":00"));
        bean.setAttachFile(sbIds.toString().trim());

        Gson gson = new Gson();
        CollectReportBean report = new CollectReportBean();
        // The collect type is the enum ordinal, so reordering CollectConstants.CollectType would
        // change the stored value.
        report.setCollect_type(CollectConstants.CollectType.PROPAGANDA_INTERACTION
                .ordinal());
        report.setUpload_report_state(0);
        // Save time uses the server offset, unlike the bean's createTime above, which is plain
        // device time.
        report.setSave_time(System.currentTimeMillis()
                + LocationHelper.getInstance(this).getServerTimeOffset());
        // The same joined path string serves as the record key that submitReport looks up.
        report.setFilepaths(sbIds.toString().trim());
        report.setUser(CommonUtils.getUserName(this));
        report.setGps_address(gpsText);
        report.setTaskCategory("info-collection");
        report.setTaskSubCategory("propaganda_collection");
        // Subject joins title and address with a colon, for example "Flyer" and "Main St" give
        // "Flyer:Main St"; saveToCache refuses records whose subject is empty.
        report.setSubject(title + ":" + address);
        // The full PropagandaBean is embedded as JSON text inside the report.
        report.setAttachData(gson.toJson(bean, PropagandaBean.class));
        report.setActionConstant(301);
        return report;
    }

    /**
     * 显示提交信息框
     *
     * @param path
     */
    private void showUploadDialog(final String path, boolean showBg) {
        DialogButtonListener posBtn = new DialogButtonListener() {

            @Override
            public void onBtnClick() {
                // "Run in background": the null check ignores repeat taps; the dialog closes and a
                // notification is sent for the path with the "fileupload_action" action.
                if (progressDialog != null) {
                    progressDialog.closeDialog();
                    progressDialog = null;
                    sendNotification(path, "fileupload_action");
                }
            }
        };

        // "Cancel": closes the dialog, cancels the upload for this path and releases the submit
        // lock so a new submit can proceed.
        DialogButtonListener negBtn = new DialogButtonListener() {

            @Override
            public void onBtnClick() {
                if (progressDialog != null) {
                    progressDialog.closeDialog();
                    progressDialog = null;
                }
                FileHelper.cancelUpload(path);
                uploadHelper.unlock();
            }
        };
        // 后台执行，取消按钮
        progressDialog = showLoadingDialog(
                getString(R.string.propaganda_submiting),
                2,
                new String[]{getString(R.string.background_exec),
                        getString(R.string.cancel)}, posBtn, negBtn);
    }

    private LoadingDialog showLoadingDialog(String message, int flags,
            String[] btnNames,
            DialogButtonListener... listeners) {
        // Reads exactly the first two listeners, so callers must pass at least two or indexing
        // fails.
        return loadingDialog(message, flags, btnNames, listeners[0],
                listeners[1]);
    }

    private void resetForm() {
        titleInput.setValueText("");
        describeInput.setValueText("");
        addressInput.setValueText("");
        timeInput.setValueText(CommonUtils.formatTime(System.currentTimeMillis(),
                "yyyy-MM-dd HH:mm"));
        // After clearing, the placeholder tile is added back so the grid always offers an add
        // button.
        mediaView.clearItems();
        AttachmentAdapter.CaptureItem thumbItem = new AttachmentAdapter.CaptureItem();
        thumbItem.setPath(ADD_THUMB_TAG);
        thumbItem.setType(0);
        mediaView.addItem(thumbItem);
    }

    @Override
    public void onItemClick(int position, Object entity) {

    }

    @Override
    public void layoutAdapter(final int position, ViewHolder holder,
            final Object item) {
        if (holder != null && item != null) {
            // Only position 0 is bound; any other position leaves the holder untouched.
            switch (position) {
                case 0:
                    RelativeLayout itemView = (RelativeLayout) holder
                            .getView(R.id.item);
                    itemView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            innerClick(position, v.getId(), item);
                        }
                    });

                    ImageView thumbImg = (ImageView) holder
                            .getView(R.id.thumb);
                    ImageView delImg = (ImageView) holder
                            .getView(R.id.delete);
                    ImageView playImg = (ImageView) holder
                            .getView(R.id.thumb_play);
                    playImg.setVisibility(View.GONE);

                    delImg.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            innerClick(position, v.getId(), item);
                        }
                    });

                    // The play overlay above is hidden for every item, videos included.
                    AttachmentAdapter.CaptureItem captureItem = (AttachmentAdapter.CaptureItem) item;
                    String path = captureItem.getPath();

                    if (!CommonUtils.isEmpty(path)) {
                        // The placeholder shows the add drawable and hides delete, so it cannot be
                        // removed.
                        if (path.equals(ADD_THUMB_TAG)) {
                            delImg.setVisibility(View.GONE);
                            ImageLoader.with(this)
                                    .loadResource(Integer.valueOf(R.drawable.temp_add))
                                    .into(thumbImg);
                        } else {
                            delImg.setVisibility(View.VISIBLE);
                            int fileType = captureItem.getType();
                            switch (fileType) {
                                // Types 0 and 1 load a thumbnail from the file itself, and only
                                // when it exists; type 2 always shows a fixed audio icon.
                                case 0:
                                case 1:
                                    File file = new File(path);
                                    if (file.exists()) {
                                        ImageLoader.with(this).loadUri(Uri.fromFile(file)).into(thumbImg);
                                    }
                                    break;
                                case 2:
                                    ImageLoader.with(this)
                                            .loadResource(Integer.valueOf(R.drawable.audio2))
                                            .into(thumbImg);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void innerClick(int position, int viewId, Object obj) {
        // Both the tile click and the delete click set up in layoutAdapter arrive here with the id
        // of the view that was tapped.
        switch (position) {
            case 0:
                if (viewId == R.id.item) {
                    if (obj == null) {
                        return;
                    }

                    AttachmentAdapter.CaptureItem item = (AttachmentAdapter.CaptureItem) obj;
                    if (CommonUtils.isEmpty(item.getPath())) {
                        return;
                    }

                    // Tapping the placeholder opens the media chooser instead of a viewer.
                    if (item.getPath().equals(ADD_THUMB_TAG)) {
                        // The count includes the placeholder, so adding is refused once the grid
                        // holds 7 entries, that is 6 attachments.
                        if (mediaView.getItems().size() > 6) {
                            showToast(R.string.propaganda_media_num_over_6);
                            return;
                        }
                        // 展示媒体选择框
                        showMediaDialog(PropagandaActivity.this);
                        return;
                    }

                    // Files deleted since they were attached show a toast instead of opening.
                    File file = new File(item.getPath());
                    if (!file.exists()) {
                        showToast(R.string.file_unexit);
                        return;
                    }

                    switch (item.getType()) {
                        case 0:
                            CommonUtils.viewImage(PropagandaActivity.this,
                                    item.getPath());
                            break;
                        case 1:
                            CommonUtils.playVideo(PropagandaActivity.this,
                                    item.getPath());
                            break;
                        case 2:
                            CommonUtils.playAudio(PropagandaActivity.this,
                                    item.getPath());
                            break;
                        default:
                            break;
                    }
                } else if (viewId == R.id.delete) {
                    // removeItem may throw UnsupportedOperationException; it is caught and only
                    // logged.
                    try {
                        mediaView.removeItem(obj);
                    } catch (UnsupportedOperationException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 展示媒体列表选择框
     *
     * @param context
     */
    public void showMediaDialog(final Context context) {
        final String[] array = getResources().getStringArray(
                R.array.array_clue_report_select_media);
        LinearLayout viewGroup = (LinearLayout) ViewUtils.findView(getWindow().getDecorView(), R.id.viewid);
        final ListDialog listDialog = new ListDialog(context, array, viewGroup);
        listDialog.withCancelable(false).show();
        listDialog.setOnOperItemClickListener(new OperItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                listDialog.dismiss();
                // Positions follow the order of array_clue_report_select_media: camera, video,
                // audio, gallery.
                switch (position) {
                    case 0:
                        // The timestamp keeps each capture file name distinct, and the path is
                        // stored before the camera launches so onActivityResult can fall back to
                        // it.
                        pendingPhotoPath = CommonUtils.getFilePath(CommonUtils.FileType.IMAGE, "propaganda_"+System.currentTimeMillis() +
                                ".jpg");
                        // 照相
                        CameraUtils.takePhoto(context, pendingPhotoPath,
                                REQUEST_PHOTO);
                        break;
                    case 1:
                        // 选择视频文件
                        CameraUtils.pickVideo(context, REQUEST_IMAGE_FILE);
                        break;
                    case 2:
                        // 选择音频文件
                        CameraUtils.pickAudio(context, REQUEST_AUDIO_FILE);
                        break;
                    case 3:
                        // 选择相册
                        CameraUtils.openGallery(context,
                                REQUEST_GALLERY);
                        break;
                    default:
                        break;
                }

            }
        });
    }

    @Override
    public void onAttachTextClick(int id) {

    }

    @Override
    public void onAttachImgClick(int id) {
        // Only the address field's attach icon opens the map picker; other ids are ignored.
        if (id == R.id.collect_propaganda_address) {
            // 跳转到地图,选择地址点
            MapPickerLauncher launcher = new MapPickerLauncher(this, "info-collection", "monitor_point_collection", "", true,
                    true);
            // Request code 2104 is matched in onActivityResult, where the chosen marker is parsed.
            launcher.launch(2104);
        }
    }

    /**
     * 取消显示上传框
     */
    private void dismissUploadDialog() {
        // The dialog is closed only while it is showing; the reference is then cleared so later
        // progress updates are ignored.
        if (progressDialog != null && progressDialog.isDialogShowing()) {
            progressDialog.closeDialog();
            progressDialog = null;
        }
    }

    /**
     * 更新进度
     *
     * @param progress
     */
    private void updateUploadProgress(int progress) {
        // Progress that arrives after the dialog is gone is dropped.
        if (progressDialog == null) {
            return;
        }
        progressDialog.setProgress(progress);
    }

    /**
     * 上传回调
     *
     * @param data
     * @param act
     * @param id
     * @param category
     * @param constant
     */
    public void handleResponse(Map<String, Object> data, int act, int id,
            String category, int constant) {
        // 释放锁
        uploadHelper.unlock();
        // The lock is released before any check, so it runs for every response, progress callbacks
        // included.
        if (data == null) {
            return;
        }

        if (data.get("state") == null) {
            return;
        }

        // A "state" that is present but false ends handling silently, with no toast.
        if ((boolean) data.get("state") == false) {
            return;
        }

        // An act other than 2 is a final response: the dialog closes, and the form resets only
        // when a result is present.
        if (act != 2) {
            dismissUploadDialog();

            if (data.get("result") != null) {
                showToast(R.string.upload_collect_success);
                resetForm();
            }
        } else {
            // 回调中状态
            int status = (int) data.get("status");

            if (status == 7002) {
                int progress = (int) data.get("progress");
                // 更新上传进度
                updateUploadProgress(progress);
            } else if (status == 7001) {
                // 更新进度
                updateUploadProgress(100);
            }
        }
    }

    @Override
    public void onErrorResponse(ErrorInfo error, int act, int id, String category,
            int constant) {
        // 取消正在上传的对话框
        dismissUploadDialog();

        // 释放锁
        uploadHelper.unlock();
        // Each missing level (error, response data, data map) falls back to the generic failure
        // toast.
        if (error == null) {
            showToast(getString(R.string.commit_upload_fail));
            return;
        }
        ResponseData resData = error.getResponseData();
        if (resData == null) {
            showToast(getString(R.string.commit_upload_fail));
            return;
        }
        // Response data is cast to a Map; any other type would fail here.
        Map<String, Object> data = (Map<String, Object>) resData.data;
        if (data == null) {
            showToast(getString(R.string.commit_upload_fail));
            return;
        }

        // A map without "state" counts as a failure.
        if (Boolean.TRUE.equals(data.get("state"))) {
            return;
        }

        // For final responses, the server's ErrorResult message is shown when available.
        if (act != 2) {
            if (data.get("result") != null) {
                ErrorResult res_err = (ErrorResult) data.get("result");
                if (res_err != null) {
                    showToast(res_err.getMsg());
                } else {
                    showToast(R.string.commit_upload_fail);
                }
            }
        } else {
            // For status callbacks, each known code maps to its own toast; codes not listed show
            // nothing.
            int status = (int) data.get("status");
            if (status == 7020) {
                showToast(R.string.commit_upload_fail);
            } else if (status == 7008) {
                ErrorResult res_err = (ErrorResult) data.get("result");
                if (res_err != null) {
                    showToast(res_err.getMsg());
                } else {
                    showToast(R.string.commit_upload_fail);
                }
            } else if (status == 7005) {
                showToast(R.string.file_modified);
            } else if (status == 7014) {
                showToast(R.string.network_invalid);
            } else if (status == 7007) {
                showToast(R.string.filepath_unexist);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, including for the location settings request.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case REQUEST_LOCATION_SETTING: {
                //位置服务未开启，则提示开启
                if (!CommonUtils.isGpsEnabled(this)) {
                    //显示请求开启位置服务的对话框
                    CommonUtils.showOpenGpsDialog(this, getString(R.string.monitor_point_collect_need_gps), REQUEST_LOCATION_SETTING, true);
                }
            }
            break;

            // 拍照
            case REQUEST_PHOTO:
                // Camera apps may return no Intent data, in which case the path chosen before
                // launch is used.
                String path = data == null ? pendingPhotoPath : FileUtils
                        .getPath(this, data.getData());
                // The watermark stamps the device coordinates and address on the file; the photo
                // is listed only if stamping succeeds.
                boolean isReadGalleeryImgOk = ImageProcessor.addWatermark(
                        this, path, lngLat,
                        locationAddress);
                if (isReadGalleeryImgOk) {
                    // 添加到列表
                    addMediaItem(0, path);
                } else {
                    showToast(R.string.photo_process_fail);
                }
                break;
            // 图片
            case REQUEST_GALLERY:
                // Gallery picks are routed by file type: images are watermarked as type 0, while
                // type 1 and type 2 go to addImage and addAudio.
                String phontoPath = FileUtils.getPath(this,
                        data.getData());
                if (CommonUtils.isFileType(phontoPath, 0)) {
                    // 给图片添加水印
                    boolean isReadGalleeryImgOk2 = ImageProcessor.addWatermark(
                            this, phontoPath, lngLat,
                            locationAddress);
                    if (isReadGalleeryImgOk2) {
                        // 添加到列表
                        addMediaItem(0, phontoPath);
                    } else {
                        showToast(R.string.photo_process_fail);
                    }
                } else if (CommonUtils.isFileType(phontoPath, 1)) {
                    addImage(phontoPath);
                } else if (CommonUtils.isFileType(phontoPath, 2)) {
                    addAudio(phontoPath);
                }

                break;
            case REQUEST_IMAGE_FILE:
                // addImage and addAudio ignore empty paths and files that do not exist.
                addImage(FileUtils.getPath(this, data.getData()));
                break;
            case REQUEST_AUDIO_FILE:
                addAudio(FileUtils.getPath(this, data.getData()));
                break;
            case 2104: {
                MarkerInfo markerInfo = null;
                // The picker returns its markers as a JSON string under "markers".
                String markerValueResultJason = data.getStringExtra("markers");
                if (!CommonUtils.isEmpty(markerValueResultJason)) {
                    // Only the first marker is used; an empty list or missing extra leaves the
                    // form unchanged.
                    List<MarkerInfo> infos = (new Gson().fromJson(markerValueResultJason, MarkerWrapper.class)).getMarkers();
                    if (!infos.isEmpty()) {
                        markerInfo = infos.get(0);
                    } else {
                        break;
                    }
                } else {
                    break;
                }
                // The picked point is applied only when it has an address, so a marker without one
                // changes nothing.
                if (markerInfo != null && !CommonUtils.isEmpty(markerInfo.getAddress())) {
                    gpsText = markerInfo.getAddress();
                    this.latitude = markerInfo.getLat();
                    this.longitude = markerInfo.getLon();
                    this.address = markerInfo.getLon() + "," + markerInfo.getLat();

                    StringBuffer t = new StringBuffer();
                    t.append(gpsText);
                    addressInput.setValueText(t.toString());
                }
            }
        }
    }

    /**
     * 添加到列表
     *
     * @param fileType
     * @param filePath
     */
    private void addMediaItem(int fileType, String filePath) {
        // Appends without checking the limit; innerClick enforces it before the chooser opens.
        AttachmentAdapter.CaptureItem item = new AttachmentAdapter.CaptureItem();
        item.setType(fileType);
        item.setPath(filePath);
        try {
            mediaView.addItem(item);
        } catch (UnsupportedOperationException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加视频
     *
     * @param filePath
     */
    private void addImage(String filePath) {
        // Type 1 is handled as video by layoutAdapter and innerClick.
        if (CommonUtils.isEmpty(filePath)) {
            return;
        }
        File f = new File(filePath);
        if (f.exists()) {
            addMedia(1, filePath);
        }
    }

    /**
     * 添加音频
     *
     * @param filePath
     */
    private void addAudio(String filePath) {
        if (CommonUtils.isEmpty(filePath)) {
            return;
        }
        File f = new File(filePath);
        if (f.exists()) {
            addMedia(2, filePath);
        }
    }

    /**
     * 添加多媒体文件
     *
     * @param fileType 0-图片,1-视频,2-音频
     * @param filePath 文件路径
     */
    private void addMedia(int fileType, String filePath) {
        // 添加到列表
        addMediaItem(fileType, filePath);

    }

    /**
     * 启动Activity
     *
     * @param context
     */
    public static void launch(Context context) {
        // Plain launch with no extras; the form starts empty.
        context.startActivity(new Intent(context, PropagandaActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops tracking and detaches this listener, so no location callbacks reach a destroyed
        // activity.
        stopLocationService();
        LocationListenerManager.getInstance(this).release();
        // Clearing geoCoder lets requestLocationCallback set everything up again if it runs later.
        geoCoder=null;
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult arg0) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult res) {
        // When res is null, this log line reports null instead of an error code.
        if (res == null || res.error != SearchResult.ERRORNO.NO_ERROR) {
            CommonUtils.logInfo("BaseActivity",
                    "error str = " + (res == null ? null : res.error));
            return;
        }

        CommonUtils.logInfo("BaseActivity",
                "onGetReverseGeoCodeResult callback address = "
                        + res.getAddress());
        // Only a non-empty address replaces the previous one, so a blank result keeps the last
        // known address.
        if (!CommonUtils.isEmpty(res.getAddress())) {
            locationAddress = res.getAddress();
        }
    }

    @Override
    public void onLocationDataChange(BDLocation location) {
        CommonUtils.logDebug("BaseActivity",
                "onLocation Data change location = "
                        + location.getAddrStr() + " gps = "
                        + location.getLongitude() + ","
                        + location.getLatitude());
        // Each fix refreshes the watermark coordinates, even when it has no address.
        lat = location.getLatitude();
        lng = location.getLongitude();
        lngLat = lng + "," + lat;

        String address;
        if (location.getLocType() == 161) {
            address = location.getAddrStr();
        } else {
            address = location.getAddrStr();
        }
        // An empty address on the fix triggers a reverse geocode; its answer arrives in
        // onGetReverseGeoCodeResult.
        if (CommonUtils.isEmpty(address)) {
            LatLng point = new LatLng(lat, lng);
            ReverseGeoCodeOption op = new ReverseGeoCodeOption();
            op.location(point);
            geoCoder.reverseGeoCode(op);
        } else {
            locationAddress = address;
        }
    }

    @Override
    protected void requestLocationCallback(boolean isGranted) {
        super.requestLocationCallback(isGranted);
        if (isGranted) {
            // The null check makes this setup run once per instance, so repeated permission
            // results do not add duplicate listeners or start the service again.
            if (geoCoder == null) {
                geoCoder = GeoCoder.newInstance();
                geoCoder.setOnGetGeoCodeResultListener(this);
                LocationListenerManager.getInstance(this).addListener(this);
                startLocationService();
                updateLocation();
            }
            // IO权限
            requestIO();
        } else {
            showPermissionRefusedDialog(R.string.location_permission_request_message, true);
        }
    }

    @Override
    protected void requestIOCallback(boolean isGranted) {
        super.requestIOCallback(isGranted);
        if (!isGranted) {
            showPermissionRefusedDialog(R.string.io_permission_request_message, true);
        }  else {
            // Storage granted continues the chain to the camera permission, handled directly when
            // requestCamera returns true.
            if(requestCamera()) {
                requestCameraCallback(true);
            }
        }
    }

    @Override
    protected void requestCameraCallback(boolean isGranted) {
        super.requestCameraCallback(isGranted);
        // Refusing camera access shows a dialog; a grant needs no further step.
        if (!isGranted) {
            showPermissionRefusedDialog(R.string.camera_permission_request_message, true);
        }
    }
}
