/*
 * Collects a short text report for one task, attaches photos or videos, stamps it with the current
 * position and queues it for upload. Setup runs through chained permission callbacks. IO
 * permission builds the thumbnail grid, then location permission creates the geocoder, registers
 * for fixes and starts location through GuardService. Location fixes and reverse-geocode results
 * both write the shared latitude, longitude, address and gpsLocation fields, which are used to
 * stamp processed photos and to fill the report. Submitting validates the input, wraps the report
 * in a CollectReportBean and adds an upload task to RequestQueue. Progress and results come back
 * through onResponse and onErrorResponse, which update or close the loading dialog.
 */
package com.veldafen.guardcloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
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
import com.veldafen.widget.dialog.OperItemClickListener;
import com.veldafen.bean.CollectReportBean;
import com.veldafen.bean.CommitTaskReportBean;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.TaskReportContent;
import com.veldafen.data.CollectConstants;
import com.veldafen.data.ReportDatabase;
import com.veldafen.file.FileHelper;
import com.veldafen.logic.error.ErrorInfo;
import com.veldafen.logic.GuardService;
import com.veldafen.logic.LocationHelper;
import com.veldafen.logic.LocationListenerManager;
import com.veldafen.logic.RequestQueue;
import com.veldafen.logic.SubmitGuard;
import com.veldafen.logic.report.ReportFactory;
import com.veldafen.logic.report.upload.ResponseData;
import com.veldafen.logic.report.upload.ReportUploadTask;
import com.veldafen.logic.report.upload.UploadCallback;
import com.veldafen.logic.report.upload.callback.NetCallback;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.ui.ThumbAdapter;
import com.veldafen.utils.CameraUtils;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.FileUtils;
import com.veldafen.utils.ImageProcessor;

import java.io.File;
import java.util.LinkedList;
import java.util.Map;

/**
 * Receives four kinds of callback: reverse-geocode results, upload responses, location fixes and
 * thumbnail actions.
 */
public class ExecTaskReportActivity extends BaseActivity implements OnGetGeoCoderResultListener, NetCallback.ResponseCallback, LocationListenerManager.LocationChangeListener, ThumbAdapter.ThumbActionListener {

    private static final String TAG = "ExecTaskReportActivity";
    private static final int DEFAULT_FLAG = 1;
    /**
     * Sentinel kept as the last entry of thumbPaths. addThumb inserts real paths at the front so
     * the sentinel stays last, and submitReport skips the last entry when joining paths.
     */
    private static final String ADD_THUMB_FLAG = "add_thumb_flag";
    /**
     * 5 × 1024 × 1024 = 5,242,880 bytes. addThumb refuses larger files unless it is called in
     * limit mode.
     */
    private static final int MAX_PICTURE_SIZE = 1024 * 1024 * 5;


    /**
     * Request codes passed to CameraUtils and matched again in onActivityResult.
     */
    public static final int REQUEST_PHOTO = 1;
    public static final int REQUEST_ALBUM = 2;
    public static final int REQUEST_VIDEO = 3;


    /**
     * Read from the intent. A value of 0 makes submitReport return without a message.
     */
    int                 taskId = 0;
    private GeoCoder            geoCoder;
    /**
     * Position as "longitude,latitude", with longitude first, passed to ImageProcessor when
     * stamping photos.
     */
    String              gpsLocation;
    /**
     * Seeded by loadLocationInfo and overwritten by every fix. submitReport rejects the report
     * while either coordinate is exactly 0.
     */
    double              latitude;
    double              longitude;
    String              address;
    /**
     * Blocks a second submission: submitReport checks it, and both response callbacks reset it.
     */
    SubmitGuard         reportCommitter;
    /**
     * Paths of attached files, newest first, followed by the ADD_THUMB_FLAG sentinel. The
     * ThumbAdapter shares this same list.
     */
    LinkedList<String>  thumbPaths = null;
    ThumbAdapter        thumbAdapter;
    Button              commitButton;
    ImageView           gpsButton;
    TextView            addressView;
    EditText            contentInput;
    /**
     * Target of the photo being captured. It is saved in onSaveInstanceState and restored in
     * onCreate, so onActivityResult can still find it if the activity is recreated while the
     * camera runs.
     */
    private String              imagePath;
    GridView            thumbGrid;
    /**
     * Non-null only while the upload dialog is open. Both button handlers and dismissLoadingDialog
     * set it back to null.
     */
    LoadingDialog       loadingDialog = null;


    /**
     * Created with no Looper argument, so it binds to the thread that builds the activity. Address
     * text updates from callbacks therefore reach the TextView on that thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1 :
                    addressView.setText(address);
                    break;
            }
        }
    };

    



    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        //  此处回调用于处理将地址信息转换为精度和维度的数据，此处不需要处理
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A null result or any error code only logs; the current address stays as it is.
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            CommonUtils.logError(TAG, "onGetReverseGeoCodeResult callback address = " + result.getAddress());
            // Only a non-empty address replaces the fields. gpsLocation is rebuilt from the
            // result's own location, longitude first, for example "116.40,39.91".
            if (!CommonUtils.isEmpty(result.getAddress())) {
                address = result.getAddress();
                gpsLocation = String.valueOf(result.getLocation().longitude) + "," + String.valueOf(result.getLocation().latitude);
                updateAddressView();
            }
        } else {
            CommonUtils.logError(TAG, "error str = " + (result == null ? null : result.error));
        }
    }

    @Override
    public void onResponse(Object object, int status, int what, String body, int requestCode) {
        // The response status becomes handleResponse's type argument, and requestCode becomes its
        // status argument.
        handleResponse((Map<String, Object>) object, status, what, body, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the pending photo path before the views are built.
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString("image_path");
        }
        setContentView(R.layout.exec_result_report);
        initView();
        taskId         = getIntent().getIntExtra("taskId", 0);
        thumbPaths     = new LinkedList<>();
        // The list starts holding only the sentinel. The grid adapter over it is created later,
        // once IO permission is granted.
        thumbPaths.add(ADD_THUMB_FLAG);
        reportCommitter = new SubmitGuard(ExecTaskReportActivity.this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("image_path", imagePath);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When BaseActivity sets isNeedCheckAgain, the permission chain is rerun. A true return
        // from requestIO is handled as an immediate grant.
        if (isNeedCheckAgain) {
            if (requestIO()) {
                requestIOCallback(true);
            }
        }
    }


    /**
     * submitReport reads directSubmit back, and defaults it to true when the extra is absent.
     */
    public static void start(Context context, int taskId, boolean directSubmit) {
        Intent intent = new Intent(context, ExecTaskReportActivity.class);
        intent.putExtra("taskId", taskId);
        intent.putExtra("directSubmit", directSubmit);
        context.startActivity(intent);
    }

    /**
     * Seeds the position from LocationHelper, so a report can pass the zero-coordinate check
     * before a fresh fix arrives.
     */
    private void loadLocationInfo() {
        latitude  = LocationHelper.getInstance(this).getLatitude();
        longitude = LocationHelper.getInstance(this).getLongitude();
        address   = LocationHelper.getInstance(this).getAddress();
    }

    /**
     * Tells GuardService to end location recording for this task id. It is called only after a
     * successful commit.
     */
    private void stopLocationRecord() {
        Intent intent = new Intent(ExecTaskReportActivity.this, GuardService.class);
        intent.setAction("record_location_end");
        intent.putExtra("tid", taskId);
        startService(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(getString(R.string.exec_result_report));
        tvBackText.setVisibility(View.VISIBLE);
        contentInput       = (EditText)findViewById(R.id.report_input);
        addressView        = (TextView)findViewById(R.id.current_address);
        gpsButton          = (ImageView)findViewById(R.id.acquire_gps);
        thumbGrid          = (GridView) findViewById(R.id.gridview);
        commitButton       = (Button)findViewById(R.id.commit_btn);
        // Both buttons are dispatched in onClick below.
        commitButton.setOnClickListener(this);
        gpsButton.setOnClickListener(this);
    }

    private void submitReport() {
        // Checks run in order, and each failure stops with a toast, except taskId 0, which returns
        // silently.
        if (!CommonUtils.isNetworkAvailable(ExecTaskReportActivity.this)){
            showToast(R.string.network_invalid);
            return;
        }
        if (taskId == 0) {
            return;
        }
        String inputText = contentInput.getText().toString().trim();
        if (CommonUtils.isEmpty(inputText)) {
            showToast(R.string.please_input_content1);
            return;
        }
        // The limit counts chars of the trimmed text: 100 passes and 101 is rejected.
        if (inputText.length() > 100) {
            showToast(R.string.content_text_limit);
            return;
        }
        // A coordinate of exactly 0 is treated as having no fix yet.
        if (latitude == 0 || longitude == 0) {
            showToast(R.string.havent_loc_address_toast);
            return;
        }
        // Joins every entry except the last, the sentinel, with commas. For example, [b.jpg,
        // a.jpg, flag] gives "b.jpg,a.jpg,", and the trailing comma is then removed. With no
        // attachments the string is empty.
        StringBuilder sb = new StringBuilder();
        for (int i = 0;i < thumbPaths.size();i ++) {
            if (i != thumbPaths.size() - 1) {
                String path = thumbPaths.get(i);
                if (!CommonUtils.isEmpty(path)) {
                    sb.append(path);
                    sb.append(",");
                }
            }
        }
        if (sb.length() > 0) {
            sb = sb.deleteCharAt(sb.length() - 1);
        }
        // If exactly one upload record with the same paths and address is in progress, its dialog
        // is shown again instead of queuing another upload. Any other count falls through and
        // creates a new record.
        if (ReportDatabase.getInstance(ExecTaskReportActivity.this).isUploading(sb.toString(), address)) {
            if (ReportDatabase.getInstance(ExecTaskReportActivity.this).countUploading(sb.toString(), address) == 1) {
                CommonUtils.logInfo(TAG, "记录正在上传中，无需再创建新上传记录");
                showUploadDialog(sb.toString());
                return;
            }
        }
        CommitTaskReportBean reportItem = new CommitTaskReportBean();
        reportItem.setSubTaskId(taskId);
        reportItem.setLat(latitude);
        reportItem.setLon(longitude);
        reportItem.setAddress(address);
        reportItem.setFilepaths(sb.toString());
        TaskReportContent contentObj = new TaskReportContent();
        contentObj.setContent(inputText);
        reportItem.setAchievement(contentObj);
        reportItem.setDirectSubmit(getIntent().getBooleanExtra("directSubmit", true));
        CollectReportBean collectReport = buildCollectReport(sb.toString(), reportItem);
        if (collectReport == null) {
            return;
        }
        // Runs after validation and before the dialog appears. Only reset in the response
        // callbacks clears it.
        if (reportCommitter.checkSubmitting()) {
            return;
        }
        showUploadDialog(sb.toString());
        // The factory gets this activity as its response callback, so progress and results arrive
        // in onResponse and onErrorResponse.
        RequestTask reportUpload =  ReportFactory.getInstance(this).create(collectReport,this);
        ReportUploadTask task = new ReportUploadTask(ExecTaskReportActivity.this, new UploadCallback(ExecTaskReportActivity.this), reportUpload);
        RequestQueue.getInstance(this).add(task);
    }


    /**
     * Wraps the task report as a generic collect record. The whole CommitTaskReportBean is
     * serialized to JSON in attachData, the address doubles as the subject, the upload state
     * starts at 0 and the action constant is 133.
     */
    private CollectReportBean buildCollectReport(String filepaths,CommitTaskReportBean reportItem) {
        CollectReportBean report = new CollectReportBean();
        report.setCollect_type(CollectConstants.CollectType.TASK_REPORT.ordinal());
        report.setUpload_report_state(0);
        report.setUser(CommonUtils.getUserName(ExecTaskReportActivity.this));
        report.setSave_time(System.currentTimeMillis());
        report.setFilepaths(filepaths);
        report.setSubject(reportItem.getAddress());
        report.setAttachData(new Gson().toJson(reportItem, CommitTaskReportBean.class));
        report.setActionConstant(133);
        return report;
    }

    /**
     * The first button leaves the upload running and posts a file-upload notification. The second
     * closes the dialog and stops the upload queued under the comma-joined path string.
     */
    private void showUploadDialog(final String filepaths) {
        DialogButtonListener okAction = new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                loadingDialog.dismiss();
                loadingDialog = null;
                sendNotification(filepaths, "fileupload_action");
            }
        };
        DialogButtonListener cancelAction = new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                loadingDialog.dismiss();
                loadingDialog = null;
                FileHelper.cancelUpload(filepaths);
            }
        };
        // Dialog type 2 with two labels; the first label pairs with okAction and the second with
        // cancelAction.
        loadingDialog = showLoadingDialog(getString(R.string.commit_task_report_info_ongoing),
                2,
                new String[] {
                        getString(R.string.background_exec),
                        getString(R.string.cancel)
                }, okAction, cancelAction);
    }

    /**
     * Forwards only the first two listeners, in order, so callers must pass at least two.
     */
    private LoadingDialog showLoadingDialog(String message, int type, String[] buttonText, DialogButtonListener... listeners) {
        return loadingDialog(message, type, buttonText, listeners[0], listeners[1]);
    }

    /**
     * The start, end and request actions all go to GuardService as service intents. Fixes then
     * reach onLocationDataChange through the listener registered in requestLocationCallback.
     */
    private void startLocation() {
        Intent start = new Intent(this, GuardService.class);
        start.setAction("start_location_action");
        startService(start);
    }

    private void endLocation() {
        Intent end = new Intent(this, GuardService.class);
        end.setAction("end_location_action");
        startService(end);
    }

    private void requestLocation() {
        Intent req = new Intent(this, GuardService.class);
        req.setAction("request_location_action");
        startService(req);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the geocoder and unregisters the location listener before the thumb list is
        // cleared and dropped.
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        geoCoder = null;
        LocationListenerManager.getInstance(this).removeListener(this);
        if (thumbPaths != null) {
            thumbPaths.clear();
            thumbPaths = null;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.commit_btn) {
            submitReport();
        } else if (view.getId() == R.id.acquire_gps) {
            // This placeholder text stays until the next fix or geocode result replaces it through
            // updateAddressView.
            addressView.setText(getString(R.string.acquire_ongoing));
            requestLocation();
        }
    }

    private void showPhotoSourceDialog(final Context context) {
        // Item positions are fixed: 0 takes a photo, 1 picks from the album and 2 records video.
        // The listener matches on these positions.
        String[] items = new String[3];
        items[0] = getString(R.string.task_photo_string);
        items[1] = getString(R.string.task_ablum_string);
        items[2] = getString(R.string.current_video_make);
        getWindow().getDecorView();
        final ListDialog dialog = new ListDialog(context, items, null);
        // The dialog cannot be cancelled, so it closes only when an item is chosen.
        dialog.setCancelable(false); dialog.show();
        OperItemClickListener itemClickListener = new OperItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                if (position == 0) {   //  拍照获取图片
                    // A fresh timestamped path is stored before the camera launches, so
                    // onActivityResult knows where the photo was written.
                    imagePath = CommonUtils.createFilePath(CommonUtils.FileType.IMAGE, "taskReport" + System.currentTimeMillis() + ".jpg");
                    CameraUtils.capturePhoto(ExecTaskReportActivity.this, imagePath, REQUEST_PHOTO);
                } else if (position == 1) { //  选择已有图片
                    CameraUtils.pickAlbum(ExecTaskReportActivity.this, REQUEST_ALBUM);
                } else if (position == 2) { //   录制视频
                    CameraUtils.captureVideo(context, REQUEST_VIDEO);
                }
            }
        };
        dialog.setOnOperItemClickListener(itemClickListener);
    }

    /**
     * Used for recorded videos. It keeps the path, checks that the file exists, then adds it in
     * limit mode, which skips the size cap.
     */
    private void onImagePicked(String imagePath) {
        this.imagePath = imagePath;

        if (CommonUtils.isEmpty(this.imagePath)) {
            return;
        }
        File imageFile = new File(this.imagePath);
        if (!imageFile.exists()) {
            return;
        }
        addThumb(imagePath, true);
    }


    @Override
    public void onThumbAdd() {
        CommonUtils.logInfo(TAG, "on thumb add path = ");
        // Adding starts with the camera permission; once it is granted, requestCameraCallback
        // opens the source dialog.
        if (requestCamera()) {
            requestCameraCallback(true);
        }
    }

    @Override
    public void onThumbDelete(String s) {
        CommonUtils.logInfo(TAG, "on thumb click path = " + s);
        // The thumb's delete mark deletes it; tapping the thumb goes through onThumbView.
        deleteThumb(s);
    }

    @Override
    public void onThumbView(String s) {
        CommonUtils.logInfo(TAG, "on thumb view path = " + s);
        // Type 0 opens as an image and type 1 as a video; any other file does nothing.
        if (CommonUtils.isFileOfType(s, 0)) {
            CommonUtils.openImage(this, s);
        } else if (CommonUtils.isFileOfType(s, 1)) {
            CommonUtils.openVideo(this, s);
        }
    }

    /**
     * The entry leaves the list only when the file existed and, for pictures, was deleted, so a
     * failed delete keeps the thumb shown. Videos may be the user's own files and are not deleted.
     */
    private void deleteThumb(String s) {
        if (CommonUtils.isEmpty(s)) {
            return;
        }
        File deletePicture = new File(s);
        if (!deletePicture.exists()) {
            return;
        }
        if (!CommonUtils.isFileOfType(s, 1) && !deletePicture.delete()) {
            return;
        }
        // remove(Object) drops only the first equal entry, so a path listed twice leaves one copy
        // behind.
        thumbPaths.remove(s);
        thumbAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLocationDataChange(BDLocation bdLocation) {
        if (isFinishing())
            return;
        // Each fix updates the fields latitude and longitude, which loadLocationInfo seeds first.
        double latitude = bdLocation.getLatitude();
        double longitude = bdLocation.getLongitude();
        this.latitude = latitude;
        this.longitude = longitude;
        String address;
        // Both branches read getAddrStr, so the location type does not change the address used.
        if (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
            address = bdLocation.getAddrStr();
        } else {
            address = bdLocation.getAddrStr();
        }
        // An empty address starts a reverse geocode. Its result later fills address through
        // onGetReverseGeoCodeResult.
        if (CommonUtils.isEmpty(address)) {
            LatLng latLng = new LatLng(latitude, longitude);
            if (geoCoder != null) {
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
            }
        }
        if (!CommonUtils.isEmpty(address)) {
            this.address = address;
            updateAddressView();
        } else {
            this.address = address;
            gpsLocation = String.valueOf(longitude) + "," + String.valueOf(latitude);
            updateAddressView();
        }
    }

    private void updateAddressView() {
        // Routes the text update through the handler, so it runs on the handler's thread whichever
        // thread calls this.
        handler.sendEmptyMessage(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or pick returns here, and imagePath is left as it was.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_PHOTO : {
                // The captured file is processed with the current gpsLocation and address. It is
                // added only if processing succeeds, and the size cap applies.
                if (ImageProcessor.process(ExecTaskReportActivity.this, imagePath, gpsLocation, address)) {
                    addThumb(this.imagePath, false);
                } else {
                    showToast(R.string.photo_process_fail);
                }
                break;
            }
            case REQUEST_ALBUM : {
                // An album pick resolves to a file path. Images are copied to a new timestamped
                // file that keeps the source suffix, and processing runs on that copy. Videos are
                // added as they are, with no size cap.
                String imagePath = FileUtils.getPathFromUri(this, data.getData());
                if (CommonUtils.isFileOfType(imagePath, 0)) {
                    String suffix = FileUtils.getSuffix(imagePath);
                    // Without a suffix no target name can be built, so the pick is rejected.
                    if (CommonUtils.isEmpty(suffix)) {
                        showToast(R.string.photo_process_fail);
                        break;
                    }
                    this.imagePath = CommonUtils.createFilePath(CommonUtils.FileType.IMAGE, "taskReport" + System.currentTimeMillis() + suffix);
                    File source = new File(imagePath);
                    CommonUtils.copyFile(source, this.imagePath);
                    if (ImageProcessor.process(ExecTaskReportActivity.this, this.imagePath, gpsLocation, address)) {
                        addThumb(this.imagePath, false);
                    } else {
                        showToast(R.string.photo_process_fail);
                    }
                } else if (CommonUtils.isFileOfType(imagePath, 1)) {
                    addThumb(imagePath, true);
                }
                break;
            }
            case REQUEST_VIDEO : {
                onImagePicked(FileUtils.getPathFromUri(this, data.getData()));
                break;
            }
        }
    }

    /**
     * limitMode true skips the size check; false rejects files over MAX_PICTURE_SIZE with a
     * dialog. For example, a 6,000,000-byte photo with limitMode false exceeds 5,242,880 and is
     * not added.
     */
    private void addThumb(String filePath, boolean limitMode) {
        if (CommonUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        long length = file.length();
        if (!limitMode) {
            if (length > MAX_PICTURE_SIZE) {
                final ConfirmDialog dialog = new ConfirmDialog(this);
                dialog.setMessage((CharSequence) String.format(getString(R.string.limit_picture_task_report), String.valueOf(CommonUtils.formatFileSize(MAX_PICTURE_SIZE))));
                dialog.setType(1);
                dialog.setConfirmText(getString(R.string.txt_illegal_report_upload_confirm_sure));
                dialog.setConfirmListener(new DialogButtonListener() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                return;
            }
        }
        // addFirst keeps the sentinel at the end. imagePath is cleared once the file is listed.
        thumbPaths.addFirst(filePath);
        thumbAdapter.notifyDataSetChanged();
        imagePath = null;
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onErrorResponse(ErrorInfo info, int type, int what, String str, int status) {
        // Resets first, so a new submit is possible after any error, even when no toast is shown.
        reportCommitter.reset();
        dismissLoadingDialog();
        if (info == null) {
            showToast(getString(R.string.task_report_commit_fail));
            return;
        }
        ResponseData responseData = info.getResponse();
        if (responseData == null) {
            showToast(getString(R.string.task_report_commit_fail));
            return;
        }
        Map<String, Object> result = (Map<String, Object>) responseData.data;
        if (result == null) {
            showToast(getString(R.string.task_report_commit_fail));
            return;
        }
        // A true state ends the method with no toast.
        boolean state = Boolean.TRUE.equals(result.get("state"));
        if (state)
            return;
        // A type other than 2 shows the message from an optional ErrorResult. Type 2 carries a
        // status code in the map.
        if (type != 2) {
            if (result.get("result") != null) {
                ErrorResult erroResult = (ErrorResult)result.get("result");
                if (erroResult != null) {
                    showToast(erroResult.getMsg());
                } else {
                    showToast(R.string.task_report_commit_fail);
                }
            }
        } else {
            // A status code not listed in these branches shows no toast.
            int status0 = (int)result.get("status");
            if (status0 == 7020) {
                showToast(R.string.task_report_commit_fail);
            } else if (status0 == 7008) {
                ErrorResult erroResult = (ErrorResult)result.get("result");
                if (erroResult != null) {
                    showToast(erroResult.getMsg());
                } else {
                    showToast(R.string.task_report_commit_fail);
                }
            } else if (status0 == 7005) {
                showToast(R.string.file_modified);
            } else if (status0 == 7014) {
                showToast(R.string.network_invalid);
            } else if (status0 == 7007) {
                showToast(R.string.filepath_unexist);
            }
        }
    }


    public void handleResponse(Map<String, Object> result, int type, int what, String str, int status) {
        // Only a map whose state is true is acted on. A missing or false state is ignored, with
        // the guard already reset.
        reportCommitter.reset();
        if (result == null) {
            return;
        }
        if (result.get("state") == null) {
            return;
        }
        boolean state = (boolean)result.get("state");
        if (!state) {
            return;
        }
        // For a type other than 2, a non-null result is a finished commit: the dialog closes,
        // location recording stops for the task and the screen finishes.
        if (type != 2) {
            dismissLoadingDialog();
            if (result.get("result") != null) {
                showToast(R.string.task_report_commit_success);
                stopLocationRecord();
                finish();
            }
        } else {
                int status0 = (int)result.get("status");
                // Status 7002 forwards the map's progress value, and 7001 sets progress to 100.
                if (status0 == 7002) {
                    int progress = (int) result.get("progress");
                    updateLoadingProgress(progress);
                } else if (status0 == 7001) {
                    updateLoadingProgress(100);
                }
        }
    }

    private void updateLoadingProgress(int i) {
        // Does nothing once the dialog is closed or sent to the background, since both actions set
        // loadingDialog to null.
        if (loadingDialog == null)
            return;
        loadingDialog.setProgress(i);
    }

    @Override
    protected void requestIOCallback(boolean result) {
        super.requestIOCallback(result);
        if (result) {   //  已经获取到sd卡读写权限
            // Creates the adapter only once, over the shared thumbPaths list, then moves on to the
            // location permission.
            if (thumbAdapter == null) {
                thumbAdapter   = new ThumbAdapter(ExecTaskReportActivity.this, thumbPaths);
                thumbGrid.setAdapter(thumbAdapter);
            }
            if (requestLocationPermission()) {
                requestLocationCallback(true);
            }
        } else {
            showPermissionRefusedDialog(R.string.io_permission_request_message, true);
        }
    }

    @Override
    protected void requestLocationCallback(boolean result) {
        super.requestLocationCallback(result);
        if (result) {   //  已经拥有了定位权限，开始定位
            // The null check makes the whole setup run once, so repeated permission callbacks do
            // not register the listener twice or restart location.
            if (geoCoder == null) {
                geoCoder = GeoCoder.newInstance();
                geoCoder.setOnGetGeoCodeResultListener(ExecTaskReportActivity.this);
                LocationListenerManager.getInstance(this).addListener((LocationListenerManager.LocationChangeListener) this);
                startLocation();
                loadLocationInfo();
            }
        } else {
            showPermissionRefusedDialog(R.string.location_permission_request_message, true);
        }
    }

    @Override
    protected void requestCameraCallback(boolean result) {
        // A denial shows the refusal dialog; a grant opens the source dialog at once.
        if (!result) {
            showPermissionRefusedDialog(R.string.camera_permission_request_message, true);
        } else {
            showPhotoSourceDialog(this);
        }
    }
}
