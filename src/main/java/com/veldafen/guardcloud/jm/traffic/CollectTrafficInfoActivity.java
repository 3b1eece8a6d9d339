/*
 * Runs a form screen that collects one traffic-information report, with a map-picked location and
 * up to six photo attachments, and queues it for upload. The device location from
 * LocationListenerManager, backed up by reverse geocoding, is stored in shared fields that stamp
 * each photo through ImageProcessor. The place chosen on the map picker is stored separately and
 * is the one written into the report. On submit, buildReport validates the fields and packs them
 * into a CollectReportBean with a JSON payload; submit then hands it to RequestQueue and shows a
 * progress dialog. Upload callbacks come back through onResponse and onErrorResponse; on success
 * the form and all selection state are reset to their starting values.
 */
package com.veldafen.guardcloud.jm.traffic;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.veldafen.widget.dialog.DialogButtonListener;
import com.veldafen.widget.dialog.ListDialog;
import com.veldafen.widget.dialog.LoadingDialog;
import com.veldafen.widget.dialog.OperItemClickListener;
import com.veldafen.widget.dialog.TimePickerDialog;
import com.veldafen.bean.CollectReportBean;
import com.veldafen.bean.CollectTrafficBean;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.MarkerInfo;
import com.veldafen.bean.MarkerWrapper;
import com.veldafen.image.ImageLoader;
import com.veldafen.data.CollectConstants;
import com.veldafen.data.ReportDatabase;
import com.veldafen.file.FileHelper;
import com.veldafen.guardcloud.BaseActivity;
import com.veldafen.guardcloud.R;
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
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.logic.report.upload.callback.NetCallback;
import com.veldafen.ui.AttachmentAdapter;
import com.veldafen.ui.CollectInnerView;
import com.veldafen.ui.CollectInputItem;
import com.veldafen.ui.ViewHolder;
import com.veldafen.utils.CameraUtils;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.CoordinateConverter;
import com.veldafen.utils.FileUtils;
import com.veldafen.utils.ImageProcessor;
import com.veldafen.utils.ViewUtils;

import java.io.File;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 交通信息采集信息类
 */
public class CollectTrafficInfoActivity extends BaseActivity implements OnGetGeoCoderResultListener , NetCallback.ResponseCallback, LocationListenerManager.LocationChangeListener,CollectInnerView.CollectListener<Object>,CollectInputItem.AttachClickListener{
    /**
     * Request code for the camera intent started in showCaptureChooser and matched in
     * onActivityResult.
     */
    public static final int REQUEST_CAMERA = 1;
    /**
     * Request code for the gallery pick started in showCaptureChooser and matched in
     * onActivityResult.
     */
    public static final int REQUEST_ALBUM = 2;
    /**
     * Sentinel path that marks the grid's "+" cell rather than a real file; layoutAdapter,
     * innerClick and buildReport all compare paths against it.
     */
    private static final String ADD_THUMB_FLAG = "add_thumb_flag";
    /**
     * 提交进度对话框
     */
    private LoadingDialog uploadDialog;

    /**
     * 上报帮助类
     */
    private SubmitGuard uploadHelper;

    /**
     * 调用相机时图片保存的路径
     */
    private String cameraPath;

    /**
     * Current device position as "longitude,latitude", longitude first; for example longitude
     * 120.0 and latitude 30.0 give "120.0,30.0". It goes to ImageProcessor with each photo and is
     * never put into the report.
     */
    private String lngLatText;

    /**
     * Device address passed to ImageProcessor with each photo; it is refreshed from location
     * updates, or from reverse geocoding when an update has no address.
     */
    private String locationAddress;

    /**
     * 基本信息的地址查询接口
     */
    private GeoCoder geoCoder;

    /**
     * Device position from LocationHelper and location callbacks, used only to build lngLatText
     * and for reverse geocoding; the report uses selectedLatitude and selectedLongitude.
     */
    private double latitude, longitude;


    private CollectInputItem nameItem;
    private CollectInputItem typeItem;
    private EditText describeEdit;
    private TextView countText;
    private TextView addressText;
    private TextView submitButton;
    private CollectInnerView mediaView;

    private LinearLayout hiddenDangerLayout;

    private CollectInputItem xqItem;
    private CollectInputItem wayContactsItem;
    private CollectInputItem wayTelephoneItem;
    private CollectInputItem wayOrgItem;
    private CollectInputItem searchUnitItem;
    private CollectInputItem searchTimeItem;
    /**
     * Epoch millis parsed from the picked inspection time; it stays 0 until the time picker is
     * confirmed and is sent only for the hidden-danger type.
     */
    private long searchTimeMillis;
    private CollectInputItem hiddenTypeItem;
    //隐患分类
    private int hiddenType = 0;
    /**
     * Display cell for the road level; the number actually sent is kept in roadLevel.
     */
    private CollectInputItem levelItem;
    //行政级别
    private int roadLevel = 0;
    private CollectInputItem townshipItem;
    private CollectInputItem wayTypeItem;
    private CollectInputItem administrativeItem;
    private CollectInputItem wayNumItem;
    private CollectInputItem technologyLevelItem;
    private CollectInputItem laneItem;
    private CollectInputItem speedItem;
    private CollectInputItem startPileItem;
    private CollectInputItem endPileItem;
    private CollectInputItem mileageItem;
    private CollectInputItem radiusItem;
    private CollectInputItem longitudinalSlopeItem;
    private CollectInputItem roadWidthItem;
    private CollectInputItem roadHeightItem;
    private EditText safeMsgEdit;
    private EditText accidentMsgEdit;

    /**
     * Index into the type list in showTypePicker, or -1 while nothing is chosen; buildReport
     * refuses to submit at -1, and 5 (the last entry) turns on the hidden-danger section.
     */
    private int typeIndex = -1;
    /**
     * Position from the map picker, not from the device; it stays 0.0 until a marker is returned,
     * and resetForm sets it back to 0.0.
     */
    private double selectedLatitude;
    private double selectedLongitude;
    /**
     * Address of the picked marker; it is sent as both the bean address and the report's
     * gps_address.
     */
    private String selectedAddress;

    /**
     * The result is cast to Map without a check, so any other payload type throws
     * ClassCastException here.
     */
    @Override
    public void onResponse(Object result, int taskId, int actionConstant, String filePath, int progress) {
        Map<String, Object> res = (Map<String, Object>) result;
        handleUploadResult(res, taskId, actionConstant, filePath, progress);
    }

    @Override
    protected void onDestroy() {
        // Stopping the service and clearing the listener here means no further location callbacks
        // reach this activity after it is destroyed.
        super.onDestroy();
        stopLocationService();
        LocationListenerManager.getInstance(this).clearListener();
        geoCoder = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // cameraPath has to survive recreation, because the camera can write its file while this
        // activity is gone; onActivityResult reads the path back after the restore.
        if (savedInstanceState != null) {
            cameraPath = savedInstanceState.getString("camera_path");
        }
        setContentView(R.layout.activity_collect_traffic_info);
        // initView must run first: the location callbacks and later clicks use the views and
        // uploadHelper it creates.
        initView();

        // Reverse-geocode results come back to onGetReverseGeoCodeResult on this activity.
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);

        // The listener is registered before the service is started, so updates from that start
        // reach onLocationDataChange.
        LocationListenerManager.getInstance(this).setListener(this);
        startLocationService();

        // Seeds the location fields from LocationHelper's stored values, so a photo taken before
        // the first callback still has a position and address.
        loadLocation();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate under the same "camera_path" key.
        outState.putString("camera_path", cameraPath);
    }

    /**
     * Binds every form view, wires the clickable cells to onClick, and prepares the attachment
     * grid and the description counter; the hidden-danger block starts hidden until that type is
     * picked.
     */
    @Override
    protected void initView() {
        super.initView();
        // The guard created here is checked in submit and reset by every upload callback and by
        // the dialog's cancel button.
        uploadHelper = new SubmitGuard(this);

        tvMiddleTitle.setText(getString(R.string.jm_traffic_info));
        tvRightText.setVisibility(View.VISIBLE);
        tvRightText.setText(R.string.cellect_record_title);

        nameItem = (CollectInputItem) findViewById(R.id.collect_name);
        typeItem = (CollectInputItem) findViewById(R.id.collect_type);
        describeEdit = (EditText) findViewById(R.id.et_describe);
        countText = (TextView) findViewById(R.id.tv_count);
        addressText = (TextView) findViewById(R.id.tv_address);
        submitButton = (TextView) findViewById(R.id.tv_submit);

        typeItem.setOnClickListener(this);
        findViewById(R.id.layout_address).setOnClickListener(this);
        submitButton.setOnClickListener(this);

        mediaView = (CollectInnerView) findViewById(R.id.media_record);
        // The grid starts with a single ADD_THUMB_FLAG item that acts as the "+" button; photos
        // are later added in front of it with addItemFirst.
        mediaView.setAddVisible(false);
        mediaView.setListener(this);
        mediaView.setHeadText("图片附件：（最多上传6个）");
        mediaView.setGridShow(true);
        AttachmentAdapter.CaptureItem item = new AttachmentAdapter.CaptureItem();
        item.setPath(ADD_THUMB_FLAG);
        item.setType(0);
        mediaView.addItemFirst(item);

        // This layout holds the extra road and hidden-danger fields, which are only read and sent
        // when typeIndex is 5.
        hiddenDangerLayout = (LinearLayout) findViewById(R.id.layout_hidden_danger);
        hiddenDangerLayout.setVisibility(View.GONE);

        xqItem = (CollectInputItem) findViewById(R.id.collect_xq);
        wayContactsItem = (CollectInputItem) findViewById(R.id.collect_way_contacts);
        wayTelephoneItem = (CollectInputItem) findViewById(R.id.collect_way_telephone);
        wayOrgItem = (CollectInputItem) findViewById(R.id.collect_way_org);
        searchUnitItem = (CollectInputItem) findViewById(R.id.collect_search_unit);
        searchTimeItem = (CollectInputItem) findViewById(R.id.collect_search_time);
        hiddenTypeItem = (CollectInputItem) findViewById(R.id.collect_hidden_type);
        levelItem = (CollectInputItem) findViewById(R.id.collect_level);
        townshipItem = (CollectInputItem) findViewById(R.id.collect_township);
        wayTypeItem = (CollectInputItem) findViewById(R.id.collect_way_type);
        administrativeItem = (CollectInputItem) findViewById(R.id.collect_administrative);
        wayNumItem = (CollectInputItem) findViewById(R.id.collect_way_num);
        technologyLevelItem = (CollectInputItem) findViewById(R.id.collect_technology_level);
        laneItem = (CollectInputItem) findViewById(R.id.collect_lane);
        speedItem = (CollectInputItem) findViewById(R.id.collect_speed);
        startPileItem = (CollectInputItem) findViewById(R.id.collect_start_pile);
        endPileItem = (CollectInputItem) findViewById(R.id.collect_end_pile);
        mileageItem = (CollectInputItem) findViewById(R.id.collect_mileage);
        radiusItem = (CollectInputItem) findViewById(R.id.collect_radius);
        longitudinalSlopeItem = (CollectInputItem) findViewById(R.id.collect_longitudinal_slope);
        roadWidthItem = (CollectInputItem) findViewById(R.id.collect_road_width);
        roadHeightItem = (CollectInputItem) findViewById(R.id.collect_road_height);
        safeMsgEdit = (EditText) findViewById(R.id.et_safe_msg);
        accidentMsgEdit = (EditText) findViewById(R.id.et_accident_msg);

        searchTimeItem.setOnClickListener(this);
        hiddenTypeItem.setOnClickListener(this);
        levelItem.setOnClickListener(this);

        // Updates the length counter on each change; for example, 12 typed characters show
        // "12/200", and a cleared field shows "0/200".
        describeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(TextUtils.isEmpty(s)){
                    countText.setText("0/200");
                }else{
                    countText.setText(s.length() + "/200");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 启动位置服务
     */
    private void startLocationService() {
        // GuardService tells start from stop by the intent action, so both methods use
        // startService with a different action string.
        Intent intent = new Intent(this, GuardService.class);
        intent.setAction("start_location_action");
        startService(intent);
    }

    /**
     * 停止位置服务
     */
    private void stopLocationService() {
        Intent intent = new Intent(this, GuardService.class);
        intent.setAction("end_location_action");
        startService(intent);
    }

    /**
     * Copies the values LocationHelper holds; it does not ask for a new fix, so the values may be
     * old until onLocationDataChange runs.
     */
    private void loadLocation() {
        latitude = LocationHelper.getInstance(this).getLatitude();
        longitude = LocationHelper.getInstance(this).getLongitude();
        lngLatText = longitude + "," + latitude;
        locationAddress = LocationHelper.getInstance(this).getAddress();
    }

    /**
     * Dispatches by view id; the map-picker branch uses request code 2104, which onActivityResult
     * matches to read the chosen marker.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if(viewId == R.id.right_text){
            CollectTrafficListActivity.start(this);
        }else if(viewId == R.id.collect_type){
            showTypePicker();
        }else if(viewId == R.id.layout_address){
            MapPickerLauncher launcher = new MapPickerLauncher(this, "info-collection", "monitor_point_collection", "", true, true);
            launcher.startForResult(2104);
        }else if(viewId == R.id.collect_search_time){
            showTimePicker();
        }else if(viewId == R.id.collect_hidden_type){
            showHiddenTypePicker();
        }else if(viewId == R.id.collect_level){
            showLevelPicker();
        }else if(viewId == R.id.tv_submit){
            submit();
        }
    }

    /**
     * 提交交通信息采集的数据
     */
    private void submit() {
        // A null return means a validation hint has already been shown, so nothing else is done.
        CollectReportBean reportBean = buildReport();
        if (reportBean == null) {
            return;
        }

        //已经在上传中且文件路径一致的情况下，不需要再次创建进度页，只显示进度即可
        if (ReportDatabase.getInstance(this).hasRecord(reportBean.getFilepaths())) {
            // The record is looked up by the report's comma-joined file-path string, so only a
            // report with the same attachments in the same order is treated as the one already
            // uploading.
            int uploadState = ReportDatabase.getInstance(this).getUploadState(reportBean.getFilepaths());
            if (uploadState == 1) {
                CommonUtils.log("BaseActivity", "记录正在上传中，无需再创建新上传记录");
                //文件上传还在后台上传，这里弹出进度对话框表明状态
                showUploadDialog(reportBean.getFilepaths(), true);
                return;
            }
        }

        // A submission already under way ends the call here, before another dialog or task can be
        // created.
        if (uploadHelper.checkSubmitting()) {
            return;
        }
        showUploadDialog(reportBean.getFilepaths(), true);

        // This activity is passed as the response callback, so results come back through
        // onResponse and onErrorResponse.
        RequestTask requestTask = ReportFactory.getInstance(this).createTask(reportBean, this);
        UploadCallback uploadCallback = new UploadCallback(this);
        ReportUploadTask reportUploadTask = new ReportUploadTask(this, uploadCallback, requestTask);
        RequestQueue.getInstance(this).add(reportUploadTask);
    }

    /**
     * Returns null after a hint toast when a check fails, otherwise a fully filled report; the
     * checks run in a fixed order (name, type, description, address), so only the first missing
     * value is reported.
     */
    private CollectReportBean buildReport(){
        String name = nameItem.getValueText().trim();
        String describe = describeEdit.getText().toString().trim();
        String address = addressText.getText().toString().trim();

        String xq = xqItem.getValueText().trim();
        String wayContacts = wayContactsItem.getValueText().trim();
        String wayTelephone = wayTelephoneItem.getValueText().trim();
        String wayOrg = wayOrgItem.getValueText().trim();
        String searchUnit = searchUnitItem.getValueText().trim();
        String township = townshipItem.getValueText().trim();
        String wayType = wayTypeItem.getValueText().trim();
        String administrative = administrativeItem.getValueText().trim();
        String wayNum = wayNumItem.getValueText().trim();
        String technologyLevel = technologyLevelItem.getValueText().trim();
        String lane = laneItem.getValueText().trim();
        String speed= speedItem.getValueText().trim();
        String startPile = startPileItem.getValueText().trim();
        String endPile = endPileItem.getValueText().trim();
        String mileage = mileageItem.getValueText().trim();
        String radius = radiusItem.getValueText().trim();
        String longitudinalSlope = longitudinalSlopeItem.getValueText().trim();
        String roadWidth = roadWidthItem.getValueText().trim();
        String roadHeight = roadHeightItem.getValueText().trim();
        String safeMsg = safeMsgEdit.getText().toString().trim();
        String accidentMsg = accidentMsgEdit.getText().toString().trim();

        // All values are trimmed first, so text made only of spaces counts as empty.
        if(TextUtils.isEmpty(name)){
            showToast(R.string.jm_traffic_title_hint);
            return null;
        }

        if (typeIndex == -1) {
            showToast(R.string.jm_traffic_type_hint);
            return null;
        }

        if (TextUtils.isEmpty(describe)) {
            showToast(R.string.jm_traffic_describe_hint);
            return null;
        }

        // addressText is only set from a map-picker result, so passing this check means
        // selectedLatitude, selectedLongitude and selectedAddress came from a returned marker.
        if(TextUtils.isEmpty(address)){
            showToast(R.string.jm_traffic_address_hint);
            return null;
        }

        // Builds the comma-joined attachment list; for example, paths a.jpg and b.jpg give
        // "a.jpg,b.jpg," and the trailing comma is removed below.
        StringBuffer sb = new StringBuffer();
        List items = mediaView.getItems();
        if(items != null && !items.isEmpty()){
            // Every item but the last is read; the ADD_THUMB_FLAG item is added with addItemFirst
            // before any attachment, and each later attachment also goes through addItemFirst.
            for (int i = 0; i < items.size()-1; i++) {
                AttachmentAdapter.CaptureItem item = (AttachmentAdapter.CaptureItem) items.get(i);
                if(item != null){
                    String path = item.getPath();
                    if(!CommonUtils.isEmpty(path)){
                        sb.append(path);
                        sb.append(",");
                    }
                }
            }
        }

        // With no attachments the buffer stays empty and nothing is deleted.
        if(sb.length() > 0){
            sb.deleteCharAt(sb.length()-1);
        }

        // The picked position is passed through CoordinateConverter before being stored as text in
        // the bean.
        LatLng desLatLng = CoordinateConverter.convert(new LatLng(selectedLatitude, selectedLongitude));

        CollectTrafficBean trafficBean = new CollectTrafficBean();
        trafficBean.setName(name);
        trafficBean.setType(typeIndex);
        trafficBean.setDescribe(describe);
        trafficBean.setLat(String.valueOf(desLatLng.latitude));
        trafficBean.setLng(String.valueOf(desLatLng.longitude));
        trafficBean.setAddress(selectedAddress);

        // The sixth type adds the hidden-danger fields; for any other type only name, type,
        // description, location, address and attachments are sent.
        if(typeIndex == 5){
            // A blank phone number is allowed; only a non-empty one must pass
            // CommonUtils.isPhoneNumber.
            if(!TextUtils.isEmpty(wayTelephone)){
                if(!CommonUtils.isPhoneNumber(wayTelephone)){
                    showToast("请输入正确的联系人电话");
                    return null;
                }
            }

            trafficBean.setXq(xq);
            trafficBean.setWayContacts(wayContacts);
            trafficBean.setWayTelephone(wayTelephone);
            trafficBean.setWayOrg(wayOrg);
            trafficBean.setSearchUnit(searchUnit);
            trafficBean.setSearchTime(searchTimeMillis);
            // hiddenType and roadLevel are 1-based choices, so 0 here means the user never picked
            // one.
            trafficBean.setHiddenType(hiddenType);
            trafficBean.setLevel(roadLevel);
            trafficBean.setTownship(township);
            trafficBean.setWayType(wayType);
            trafficBean.setAdministrative(administrative);
            trafficBean.setWayNum(wayNum);
            trafficBean.setTechnologyLevel(technologyLevel);
            trafficBean.setLane(lane);
            // Numeric fields are parsed only when non-empty, so a blank leaves the bean's default;
            // non-numeric text here stops the submit with a hint.
            try {
            if(!TextUtils.isEmpty(speed)){
                trafficBean.setSpeed(Float.parseFloat(speed));
            }
            trafficBean.setStart(startPile);
            trafficBean.setEnd(endPile);
            if(!TextUtils.isEmpty(mileage)){
                trafficBean.setMileage(Float.parseFloat(mileage));
            }
            if(!TextUtils.isEmpty(radius)){
                trafficBean.setRadius(Float.parseFloat(radius));
            }
            if(!TextUtils.isEmpty(longitudinalSlope)){
                trafficBean.setLongitudinalSlope(Float.parseFloat(longitudinalSlope));
            }
            if(!TextUtils.isEmpty(roadWidth)){
                trafficBean.setRoadbaseWidth(Float.parseFloat(roadWidth));
            }
            if(!TextUtils.isEmpty(roadHeight)){
                trafficBean.setRoadHigh(Float.parseFloat(roadHeight));
            }
            } catch (NumberFormatException e) {
                showToast("请输入正确的数字");
                return null;
            }
            trafficBean.setSafeMsg(safeMsg);
            trafficBean.setAccidentMsg(accidentMsg);
        }

        // The same joined string is used as both the bean's attachment list and the report's
        // filepaths key.
        trafficBean.setAttachFile(sb.toString().trim());

        Gson gson = new Gson();
        CollectReportBean reportBean = new CollectReportBean();
        // The collect type is sent as the enum's ordinal, so reordering
        // CollectConstants.CollectType changes the number that is sent.
        reportBean.setCollect_type(CollectConstants.CollectType.TRAFFIC_INFO_COLLECT.ordinal());
        reportBean.setUpload_report_state(0);
        // The save time adds LocationHelper's time offset to the device clock, as showTimePicker
        // does for its default time.
        reportBean.setSave_time(System.currentTimeMillis() + LocationHelper.getInstance(this).getTimeOffset());
        reportBean.setFilepaths(sb.toString().trim());
        reportBean.setUser(CommonUtils.getUserName(this));

        reportBean.setGps_address(selectedAddress);
        reportBean.setTaskCategory("info-collection");
        reportBean.setTaskSubCategory("traffic_info_collection");
        // The subject joins name and the shown address with a colon, for example "Bridge:North
        // road".
        reportBean.setSubject(name + ":" + address);
        // The whole traffic bean travels as a Gson JSON string inside the report.
        reportBean.setAttachData(gson.toJson(trafficBean, CollectTrafficBean.class));
        reportBean.setActionConstant(330);

        return reportBean;
    }

    /**
     * 显示上传进度对话框
     */
    private void showUploadDialog(final String path, final boolean backFlag) {
        // The background button closes the dialog and sends a notification carrying the file path;
        // it does nothing if the dialog is already gone.
        DialogButtonListener backListener = new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                if (uploadDialog != null) {
                    uploadDialog.close();
                    uploadDialog = null;
                    sendNotification(path, "fileupload_action");
                }
            }
        };

        // The cancel button always cancels the upload for this path and resets the guard, even if
        // the dialog was already closed.
        DialogButtonListener cancelListener = new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                if (uploadDialog != null) {
                    uploadDialog.close();
                    uploadDialog = null;
                }
                FileHelper.cancelUpload(path);
                uploadHelper.reset();
            }
        };

        // The two listeners are passed in button order: background first, cancel second.
        uploadDialog = showLoadingDialog(getString(R.string.propaganda_submiting), 2, new String[]{getString(R.string.background_exec), getString(R.string.cancel)}, backListener, cancelListener);
    }

    /**
     * Reads listeners[0] and listeners[1], so callers must pass at least two listeners or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    private LoadingDialog showLoadingDialog(String message, int buttonCount, String[] buttonTexts, DialogButtonListener... listeners) {
        return loadingDialog(message, buttonCount, buttonTexts, listeners[0], listeners[1]);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed results are ignored for every request code.
        if(resultCode == RESULT_OK){
            if(requestCode == REQUEST_CAMERA){
                // The camera is given cameraPath to write into; if it returns no Intent or no Uri
                // the photo is taken from there, otherwise from the returned Uri.
                String filePath = cameraPath;
                if (data == null || data.getData() == null) {
                    filePath = cameraPath;
                } else {
                    filePath = FileUtils.getPath(this, data.getData());
                }

                // The file is only attached when ImageProcessor.process returns true; it also gets
                // the current lngLatText and locationAddress.
                if(ImageProcessor.process(this, filePath, lngLatText, locationAddress)){
                    addAttachment(0, filePath);
                }else {
                    showToast(R.string.photo_process_fail);
                }

            }else if(requestCode == REQUEST_ALBUM){
                String newPath;
                // The picked image is resolved to a file path and then checked for type 0 before
                // any copy is made.
                String path = FileUtils.getPath(this, data.getData());
                if (CommonUtils.isFileType(path, 0)) {
                    // The gallery file is copied to a new timestamped file, so the processing
                    // below works on the copy and the picked file is not touched.
                    newPath = CommonUtils.getFilePath(CommonUtils.FileType.IMAGE, "traffic_collect_" + System.currentTimeMillis() + ".jpg");
                    CommonUtils.copyFile(new File(path), newPath);

                    if(ImageProcessor.process(this, newPath, lngLatText, locationAddress)){
                        addAttachment(0, newPath);
                    }else {
                        showToast(R.string.photo_process_fail);
                    }

                } else if (CommonUtils.isFileType("", 1)) {
                    addVideoAttachment("");
                } else if (CommonUtils.isFileType("", 2)) {
                    addAudioAttachment("");
                }
            }else if(requestCode == 2104){
                // The picker returns its markers as JSON under "markers", wrapped in a
                // MarkerWrapper.
                String markerDatas = data.getStringExtra("markers");
                if(!CommonUtils.isEmpty(markerDatas)){
                    Gson gson = new Gson();
                    MarkerWrapper markerWrapper = gson.fromJson(markerDatas, MarkerWrapper.class);
                    List<MarkerInfo> markerInfos = markerWrapper.getMarkers();
                    // Only the first marker is used; a null marker or one with no address leaves
                    // the earlier selection unchanged.
                    if(!markerInfos.isEmpty()){
                        MarkerInfo markerInfo = markerInfos.get(0);
                        if(markerInfo == null || CommonUtils.isEmpty(markerInfo.getAddress())){
                            return;
                        }

                        selectedLatitude = markerInfo.getLat();
                        selectedLongitude = markerInfo.getLon();
                        selectedAddress = markerInfo.getAddress();

                        addressText.setText(selectedAddress);
                    }
                }
            }
        }
    }

    /**
     * New items are inserted with addItemFirst, ahead of existing ones; an
     * UnsupportedOperationException from the grid is caught and logged, and the item is dropped.
     */
    private void addAttachment(int type, String path) {
        AttachmentAdapter.CaptureItem item = new AttachmentAdapter.CaptureItem();
        item.setType(type);
        item.setPath(path);
        try {
            mediaView.addItemFirst(item);
        }catch (UnsupportedOperationException e){
            e.printStackTrace();
        }
    }

    /**
     * 添加视频附件
     *
     * @param path
     */
    private void addVideoAttachment(String path) {
        // An empty path or a file that does not exist is ignored without any message.
        if (CommonUtils.isEmpty(path)) {
            return;
        }

        File file = new File(path);
        if (file.exists()) {
            insertAttachment(1, path);
        }
    }

    /**
     * 添加音频附件
     *
     * @param path
     */
    private void addAudioAttachment(String path) {
        if (CommonUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (file.exists()) {
            insertAttachment(2, path);
        }
    }

    /**
     * Media type 0 is image, 1 video and 2 audio, matching the type checks in layoutAdapter and
     * innerClick.
     */
    private void insertAttachment(int mediaType, String path) {
        addAttachment(mediaType, path);
    }

    /**
     * The array order fixes the number sent as the type; index 5, the last entry, is the one
     * buildReport and this picker treat as the hidden-danger type.
     */
    private void showTypePicker() {
        final String[] items = new String[]{"重点企业", "学校", "社区", "餐饮", "娱乐场所", "隐患点"};

        LinearLayout layout = (LinearLayout) ViewUtils.findView(getWindow().getDecorView(), R.id.viewid);
        final ListDialog listDialog = new ListDialog(this, items, layout);
        listDialog.cancelable(false).show();
        listDialog.setOnOperItemClickListener(new OperItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                listDialog.dismiss();
                // The picked index is stored as-is, so the type runs from 0 to 5.
                typeIndex = i;
                typeItem.setValueText(items[i]);
                // Choosing any other type hides the section again; its fields keep their text but
                // are not sent.
                hiddenDangerLayout.setVisibility(typeIndex == 5 ? View.VISIBLE : View.GONE);
            }
        });

    }

    /**
     * 显示时间日期选择器
     */
    private void showTimePicker() {
        View view = LayoutInflater.from(this).inflate(R.layout.timepicker, null);
        LinearLayout layout = (LinearLayout) ViewUtils.findView(getWindow().getDecorView(), R.id.viewid);

        // The picker opens at the current time adjusted by LocationHelper's offset.
        String currentTime = CommonUtils.formatTime(System.currentTimeMillis() + LocationHelper.getInstance(this).getTimeOffset());
        final TimePickerDialog timePicker = new TimePickerDialog(this, view, layout, currentTime, true, false,true);
        timePicker.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timePicker.dismiss();

                String selectTime = timePicker.getTime();
                searchTimeItem.setValueText(selectTime);

                // The picker's text is parsed with the pattern "yyyy-MM-dd HH:mm" and stored as
                // epoch millis in the device's default time zone.
                SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm");
                Date currentDate = formatter.parse(selectTime, new ParsePosition(0));
                searchTimeMillis = currentDate.getTime();
            }
        });
        timePicker.cancelable(false).show();
    }

    /**
     * 显示隐患分类
     */
    private void showHiddenTypePicker() {
        final String[] items = new String[]{"事故多发路段", "低标路段", "危险路段"};

        LinearLayout layout = (LinearLayout) ViewUtils.findView(getWindow().getDecorView(), R.id.viewid);
        final ListDialog listDialog = new ListDialog(this, items, layout);
        listDialog.cancelable(false).show();
        listDialog.setOnOperItemClickListener(new OperItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                listDialog.dismiss();
                // Stored 1-based, from 1 to 3, so 0 can mean nothing picked.
                hiddenType = i + 1;
                hiddenTypeItem.setValueText(items[i]);
            }
        });
    }

    /**
     * 显示级别分类
     */
    private void showLevelPicker() {
        final String[] items = new String[]{"省级", "市级", "区级"};

        LinearLayout layout = (LinearLayout) ViewUtils.findView(getWindow().getDecorView(), R.id.viewid);
        final ListDialog listDialog = new ListDialog(this, items, layout);
        listDialog.cancelable(false).show();
        listDialog.setOnOperItemClickListener(new OperItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                listDialog.dismiss();
                // Stored 1-based, from 1 to 3, the same way as hiddenType.
                roadLevel = i + 1;
                levelItem.setValueText(items[i]);
            }
        });
    }


    @Override
    public void onAttachImgClick(int viewId) {

    }

    @Override
    public void onAttachTextClick(int viewId) {

    }

    /**
     * Starts the screen with a plain intent and no extras, since the screen reads none.
     */
    public static void launch(Context context){
        context.startActivity(new Intent(context, CollectTrafficInfoActivity.class));
    }


    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
    }

    /**
     * Failed or empty results are only logged, so locationAddress keeps its earlier value.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            CommonUtils.debugLog("BaseActivity", "error str = " + (result == null ? null : result.error));
            return;
        }

        CommonUtils.debugLog("BaseActivity", "onGetReverseGeoCodeResult callback address = " + result.getAddress());
        // Only a non-empty address replaces locationAddress.
        if (!CommonUtils.isEmpty(result.getAddress())) {
            locationAddress = result.getAddress();
        }
    }

    /**
     * Refreshes the device position fields on every update; when the update has no address, a
     * reverse-geocode request is sent and its answer arrives later in onGetReverseGeoCodeResult.
     */
    @Override
    public void onLocationDataChange(BDLocation bdLocation) {
        CommonUtils.log("BaseActivity", "onLocation Data change location = " + bdLocation.getAddrStr() + " gps = " + bdLocation.getLongitude() + "," + bdLocation.getLatitude());

        latitude = bdLocation.getLatitude();
        longitude = bdLocation.getLongitude();
        // lngLatText is rebuilt at once, so the next photo uses the new position even before any
        // address arrives.
        lngLatText = longitude + "," + latitude;

        String address;
        if (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
            address = bdLocation.getAddrStr();
        } else {
            address = bdLocation.getAddrStr();
        }

        // An empty address starts an asynchronous lookup; locationAddress keeps its old value
        // until the lookup succeeds.
        if (CommonUtils.isEmpty(address)) {
            LatLng ptCenter = new LatLng(latitude, longitude);
            geoCoder.reverseGeoCode((new ReverseGeoCodeOption()).location(ptCenter));
        } else {
            locationAddress = address;
        }
    }

    /**
     * 销毁上传进度对话框
     */
    private void dismissUploadDialog() {
        // Only a dialog that is showing is closed; the field is cleared so later progress updates
        // are skipped.
        if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.close();
            uploadDialog = null;
        }
    }

    /**
     * 上传进度刷新
     *
     * @param progress
     */
    private void updateProgress(int progress) {
        // Progress after the dialog has been closed or sent to background is dropped.
        if (uploadDialog == null) {
            return;
        }
        uploadDialog.setProgress(progress);
    }

    /**
     * 处理上传结果回调
     *
     * @param res            上传结果数据
     * @param taskId         任务id
     * @param actionConstant 操作类型
     * @param filePath       文件路径
     */
    public void handleUploadResult(Map<String, Object> res, int taskId, int actionConstant, String filePath, int position) {
        // The guard is reset before any check, so every callback, whatever it holds, allows submit
        // to run again.
        uploadHelper.reset();
        if (res == null) {

            return;
        }

        if (res.get("state") == null) {

            return;
        }

        // "state" must be a Boolean once it is present, since it is cast and unboxed here.
        boolean state = (Boolean) res.get("state");
        if (!state) {

            return;
        }

        // 2 为上传进度回调，其余为接口结果回调
        if (taskId == 2) {
            // For progress callbacks, status 7002 carries a "progress" value, status 7001 sets the
            // bar to 100, and other statuses change nothing.
            int status = (Integer) res.get("status");
            if (status == 7002) {
                updateProgress((Integer) res.get("progress"));
            } else if (status == 7001) {
                updateProgress(100);
            }
        } else {
            // A non-progress callback always closes the dialog; the form is only cleared when a
            // "result" is present.
            dismissUploadDialog();
            if (res.get("result") != null) {
                showToast(R.string.upload_collect_success);


                resetForm();
            }
        }
    }

    /**
     * Returns every field, the grid and all selection state to how onCreate left them, so the next
     * report starts empty.
     */
    private void resetForm(){
        nameItem.setValueText("");
        describeEdit.setText("");
        typeItem.setValueText("");
        addressText.setText("");

        // The section is hidden because typeIndex goes back to -1 below.
        hiddenDangerLayout.setVisibility(View.GONE);
        xqItem.setValueText("");
        wayContactsItem.setValueText("");
        wayTelephoneItem.setValueText("");
        wayOrgItem.setValueText("");
        searchUnitItem.setValueText("");
        searchTimeItem.setValueText("");
        hiddenTypeItem.setValueText("");
        levelItem.setValueText("");
        townshipItem.setValueText("");
        wayTypeItem.setValueText("");
        administrativeItem.setValueText("");
        wayNumItem.setValueText("");
        technologyLevelItem.setValueText("");
        laneItem.setValueText("");
        speedItem.setValueText("");
        startPileItem.setValueText("");
        endPileItem.setValueText("");
        mileageItem.setValueText("");
        radiusItem.setValueText("");
        longitudinalSlopeItem.setValueText("");
        roadWidthItem.setValueText("");
        roadHeightItem.setValueText("");
        safeMsgEdit.setText("");
        accidentMsgEdit.setText("");

        // After clearing, the "+" item has to be put back, because the grid has no other way to
        // add attachments.
        mediaView.clearItems();
        AttachmentAdapter.CaptureItem item = new AttachmentAdapter.CaptureItem();
        item.setPath(ADD_THUMB_FLAG);
        item.setType(0);
        mediaView.addItemFirst(item);

        // The sentinels are restored: -1 for the type, 0 for the picked time, hidden type and
        // level, and 0.0 and an empty string for the picked location.
        cameraPath = "";
        typeIndex = -1;
        selectedLatitude = 0.0;
        selectedLongitude = 0.0;
        selectedAddress = "";
        searchTimeMillis = 0;
        hiddenType = 0;
        roadLevel = 0;
    }

    /**
     * The dialog is closed and the guard reset before anything is checked; a missing error,
     * response or data map each give the general failure toast.
     */
    @Override
    public void onErrorResponse(ErrorInfo errorInfo, int taskId, int actionConstant, String filePath, int position) {
        dismissUploadDialog();
        uploadHelper.reset();
        if (errorInfo == null) {
            showToast(getString(R.string.commit_upload_fail));
            return;
        }

        ResponseData responseData = errorInfo.getResponse();
        if (responseData == null) {
            showToast(getString(R.string.commit_upload_fail));
            return;
        }

        Map<String, Object> res = (Map<String, Object>) responseData.data;
        if (res == null) {
            showToast(getString(R.string.commit_upload_fail));
            return;
        }

        // A response whose state is true is not treated as an error and shows nothing.
        if (Boolean.TRUE.equals(res.get("state"))) {

            return;
        }

        // 2 为上传进度回调，其余为接口结果回调
        if (taskId == 2) {
            // Progress-channel statuses map to their own toasts: 7020 and 7008 without a result
            // give the general failure, 7008 with a result shows its message, 7005, 7014 and 7007
            // each have their own text, and any other status shows nothing.
            int status = (Integer) res.get("status");
            if (status == 7020) {
                showToast(R.string.commit_upload_fail);
            } else if (status == 7008) {
                ErrorResult errorResult = (ErrorResult) res.get("result");
                if (errorResult != null) {
                    showToast(errorResult.getMsg());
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
        } else {
            // For a result callback, a message is shown only when a "result" is present, and that
            // value must be an ErrorResult.
            if (res.get("result") != null) {
                Object result = res.get("result");
                ErrorResult errorResult = (ErrorResult) result;
                if (errorResult != null) {
                    showToast(errorResult.getMsg());
                } else {
                    showToast(R.string.commit_upload_fail);
                }
            }
        }
    }

    @Override
    public void onItemClick(int viewId, Object item) {

    }

    /**
     * Fills one grid cell; only view id 0, the media grid, is handled, and null holders or items
     * are skipped.
     */
    @Override
    public void layoutAdapter(final int viewId, ViewHolder holder, final Object item) {
        if (holder == null || item == null) {

            return;
        }

        // The cell and its delete icon both send clicks to innerClick with their own view id,
        // which tells the two apart.
        if (viewId == 0) {

            RelativeLayout itemLayout = (RelativeLayout) holder.getView(R.id.item);
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    innerClick(viewId, view.getId(), item);
                }
            });

            final ImageView thumbView = (ImageView) holder.getView(R.id.thumb);
            final ImageView delete = (ImageView) holder.getView(R.id.delete);
            final ImageView player = (ImageView) holder.getView(R.id.thumb_play);
            // The play overlay is hidden for every cell, video included.
            player.setVisibility(View.GONE);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    innerClick(viewId, view.getId(), item);
                }
            });

            AttachmentAdapter.CaptureItem thumbItem = (AttachmentAdapter.CaptureItem) item;
            String thumbPath = thumbItem.getPath();

            if (!CommonUtils.isEmpty(thumbPath)) {
                // The "+" cell shows the add drawable and no delete icon, so it cannot be removed.
                if (thumbPath.equals(ADD_THUMB_FLAG)) {
                    delete.setVisibility(View.GONE);
                    ImageLoader.with(this).load(Integer.valueOf(R.drawable.temp_add)).into(thumbView);
                } else {
                    delete.setVisibility(View.VISIBLE);
                    int type = thumbItem.getType();
                    // Images and videos show the file as a thumbnail only when it exists; audio
                    // shows a fixed drawable.
                    if (type == 0 || type == 1) {
                        File file = new File(thumbPath);
                        if (file.exists()) {
                            ImageLoader.with(this).load(Uri.fromFile(file)).into(thumbView);
                        }
                    } else if (type == 2) {
                        ImageLoader.with(this).load(Integer.valueOf(R.drawable.audio2)).into(thumbView);
                    }
                }
            }
        }
    }

    /**
     * Handles clicks from the media grid (view id 0): a cell click adds or opens an attachment,
     * and the delete icon removes one.
     */
    @Override
    public void innerClick(int viewId, int innerId, Object item) {
        if (viewId == 0) {
            if (innerId == R.id.item) {
                if (item == null) {

                    return;
                }
                AttachmentAdapter.CaptureItem mediaItem = (AttachmentAdapter.CaptureItem) item;
                if (CommonUtils.isEmpty(mediaItem.getPath())) {

                    return;
                }

                //点击"+"弹出相机
                if (mediaItem.getPath().equals(ADD_THUMB_FLAG)) {
                    // The size includes the "+" item, so 6 attachments make 7 and are refused,
                    // while 5 make 6 and allow one more.
                    if(mediaView.getItems().size() > 6){
                        showToast(R.string.propaganda_media_num_over_6);
                    }else{
                        // When both checks pass the chooser opens at once; otherwise the
                        // permission callbacks below continue the same chain.
                        if (requestIO() && requestCamera()) {
                            showCaptureChooser(this);
                        }
                    }
                    return;
                }

                // An attachment whose file was removed gives a toast instead of being opened.
                File file = new File(mediaItem.getPath());
                if (!file.exists()) {
                    showToast(R.string.file_unexit);
                    return;
                }

                // The stored media type picks the viewer: 0 image, 1 video, 2 audio; any other
                // value does nothing.
                switch (mediaItem.getType()) {
                    case 0:
                        CommonUtils.openImage(this, mediaItem.getPath());
                        break;
                    case 1:
                        CommonUtils.openVideo(this, mediaItem.getPath());
                        break;
                    case 2:
                        CommonUtils.openAudio(this, mediaItem.getPath());
                        break;
                    default:
                        break;
                }
            } else if (innerId == R.id.delete) {
                // Removal errors from an unmodifiable grid list are logged and the item stays.
                try {
                    mediaView.removeItem(item);
                }catch (UnsupportedOperationException e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Granted storage access moves on to the camera check; a refusal shows the storage message.
     */
    @Override
    protected void requestIOCallback(boolean granted) {
        super.requestIOCallback(granted);
        if (granted) {
            requestCamera();
        } else {
            showPermissionRefusedDialog(R.string.io_permission_request_message, true);
        }
    }

    /**
     * Granted camera access opens the chooser; a refusal shows the camera message.
     */
    @Override
    protected void requestCameraCallback(boolean granted) {
        super.requestCameraCallback(granted);
        if (granted) {
            showCaptureChooser(this);
        } else {
            showPermissionRefusedDialog(R.string.camera_permission_request_message, true);
        }
    }

    /**
     * Option 0 takes a photo into a new timestamped file, whose path is kept in cameraPath for
     * onActivityResult; option 1 opens the gallery.
     */
    public void showCaptureChooser(final Context context) {

        String[] items = getResources().getStringArray(R.array.finance_collect_capture_array);
        LinearLayout layout = (LinearLayout) ViewUtils.findView(getWindow().getDecorView(), R.id.viewid);
        final ListDialog listDialog = new ListDialog(context, items, layout);
        listDialog.cancelable(false).show();
        listDialog.setOnOperItemClickListener(new OperItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                listDialog.dismiss();
                // Focus moves to the submit button before the camera or gallery opens, taking it
                // away from whichever input held it.
                focusSubmitButton();
                switch (i) {
                    case 0:
                        // cameraPath is set before the camera starts, so the result handler and
                        // onSaveInstanceState both see this photo's path.
                        cameraPath = CommonUtils.getFilePath(CommonUtils.FileType.IMAGE, "foreign_collect_" + System.currentTimeMillis() + ".jpg");
                        CameraUtils.takePhoto(context, cameraPath, REQUEST_CAMERA);
                        break;
                    case 1:
                        CameraUtils.pickImage(context, REQUEST_ALBUM);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Makes the submit button able to take focus, even in touch mode, and then gives it focus.
     */
    private void focusSubmitButton() {
        submitButton.setFocusable(true);
        submitButton.setFocusableInTouchMode(true);
        submitButton.requestFocus();
    }

}
