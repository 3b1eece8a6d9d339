/*
 * Collects one monitoring-point record: the owner, phone, gun and dome camera counts, account
 * details, remark, a period in days, a located address and up to six watermarked photos. The
 * record is either queued for upload or saved to the local report database as a cache entry.
 * Location fixes from the listener manager and reverse-geocode results write the shared latitude,
 * longitude, locationText and address fields, and a Handler copies them into the form. A
 * map-picker result can override those fields and sets addressFromMarker, which stops later fixes
 * from replacing them. Location setup runs only after the location permission is granted, followed
 * by the storage and then the camera permission requests.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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
import com.veldafen.bean.CollectReportBean;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.LocationList;
import com.veldafen.bean.MarkerInfo;
import com.veldafen.bean.MarkerWrapper;
import com.veldafen.bean.UploadMonitorCollectBean;
import com.veldafen.image.ImageLoader;
import com.veldafen.data.CollectConstants;
import com.veldafen.data.ReportDatabase;
import com.veldafen.file.FileHelper;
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
import com.veldafen.ui.PopupMenu;
import com.veldafen.ui.ViewHolder;
import com.veldafen.utils.CameraUtils;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.CoordinateConverter;
import com.veldafen.utils.FileUtils;
import com.veldafen.utils.ImageProcessor;
import com.veldafen.utils.ViewUtils;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: MonitorPointCollectActivity
 * @Description: 监控点采集界面
 */
public class MonitorPointCollectActivity extends BaseActivity implements OnGetGeoCoderResultListener,
    NetCallback.ResponseCallback, LocationListenerManager.LocationChangeListener, CollectInnerView.CollectListener<Object>,
    CollectInputItem.AttachClickListener {

  private CollectInputItem collectNameItem;
  private CollectInputItem ownerItem;
  private CollectInputItem telItem;
  private CollectInputItem gunCamerasItem;
  private CollectInputItem domeCamerasItem;
  private CollectInputItem accountInfoItem;
  private CollectInputItem accountPasswordItem;
  private CollectInputItem remarkItem;
  private CollectInputItem dateItem;
  private CollectInputItem addressItem;
  /**
   * 采集记录视图
   */
  private CollectInnerView<Object> captureRecordView;
  /**
   * Sentinel path for the placeholder grid item that opens the capture dialog instead of showing a
   * photo; layoutAdapter and innerClick compare paths against it.
   */
  private static final String ADD_THUMB_FLAG = "add_thumb_flag";
  /**
   * 地理位置编码查询
   */
  private GeoCoder geoCoder;
  /**
   * 纬度
   */
  private double latitude;
  /**
   * 经度
   */
  private double longitude;
  /**
   * 定位坐标信息
   */
  private String locationText;
  /**
   * 地理位置地址
   */
  private String address;
  /**
   * Request codes for startActivityForResult; onActivityResult switches on them, and the map
   * picker uses a separate literal code, 2104.
   */
  private static final int GPS_REQUEST_CODE = 100;
  private static final int CAMERA_REQUEST_CODE = 101;
  private static final int GALLERY_REQUEST_CODE = 102;
  /**
   * 附件图片
   */
  private String attachImagePath;
  /**
   * 地址更新消息
   */
  private static final int ADDRESS_MESSAGE = 100;
  /**
   * 地址是否来自地图选点
   */
  private boolean addressFromMarker;
  /**
   * When true, the next address delivered through the handler is also copied into the collect-name
   * field, once; resetForm sets it back to true.
   */
  private boolean addressPending = true;
  /**
   * Runs form updates posted by sendAddressUpdate. ADDRESS_MESSAGE is a message "what" value, so
   * its equality with GPS_REQUEST_CODE never collides with the request codes.
   */
  private Handler addressHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      if (msg.what == ADDRESS_MESSAGE) {
        // A map-picked address is already shown in the form, so location-driven updates must not
        // replace it. Example: address "X" and locationText "116.4,39.9" display as
        // "X(116.4,39.9)".
        if (!addressFromMarker) {
          //显示地址及坐标
          StringBuffer buffer = new StringBuffer();
          buffer.append(address).append("(").append(locationText).append(")");
          addressItem.setValueText(buffer.toString());
        }
        if (addressPending) {
          collectNameItem.setValueText(address);
          addressPending = false;
        }
      }
    }
  };

  /**
   * 提交采集控制器
   */
  private SubmitGuard collectController;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The camera writes to attachImagePath while this activity may be recreated, so the path is
    // restored here and read again in onActivityResult.
    if (savedInstanceState != null) {
      attachImagePath = savedInstanceState.getString("attach_image_path");
    }
    setContentView(R.layout.activity_monitor_point);
    initView();
    // Created after the views are set up; submitCollect and both response callbacks rely on it to
    // block and then release repeated submits.
    collectController = new SubmitGuard(this);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("attach_image_path", attachImagePath);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // isNeedCheckAgain is inherited; when it is set, the chain location, storage, camera
    // permission is re-run each time the screen resumes.
    if (isNeedCheckAgain) {
      if (requestLocationPermission()) {
        //表示已经开启,检测IO权限
        requestLocationCallback(true);
      }
    }
  }

  @Override
  protected void initView() {
    super.initView();
    tvMiddleTitle.setText(R.string.monitor_point_collect);
    tvRightText.setVisibility(View.GONE);
    rightMenuLayout.setVisibility(View.VISIBLE);
    tvMiddleTitle.setFocusable(true);
    tvMiddleTitle.setFocusableInTouchMode(true);
    tvMiddleTitle.requestFocus();

    collectNameItem = findViewById(R.id.collect_name_layout);
    ownerItem = findViewById(R.id.monitor_owner_layout);
    telItem = findViewById(R.id.tel_number_layout);
    gunCamerasItem = findViewById(R.id.gun_cameras_num_layout);
    domeCamerasItem = findViewById(R.id.dome_cameras_num_layout);
    accountInfoItem = findViewById(R.id.account_info_layout);
    accountPasswordItem = findViewById(R.id.account_password_layout);
    remarkItem = findViewById(R.id.remark_layout);
    dateItem = findViewById(R.id.minotor_date);
    initDateField();

    addressItem = findViewById(R.id.collect_address_layout);
    // This activity receives both the text and image taps on the address row; see
    // onAttachTextClick and onAttachImgClick.
    addressItem.setOnAttachViewClickListener(this);

    captureRecordView = findViewById(R.id.capture_record);
    captureRecordView.setAddVisible(false);
    captureRecordView.setListener(this);
    captureRecordView.setHeadText(getString(R.string.collect_capture_record_limit_6));
    captureRecordView.setGridShow(true);
    // Seeds the photo grid with the placeholder item so the user has something to tap to add the
    // first photo.
    AttachmentAdapter.CaptureItem captureItem = new AttachmentAdapter.CaptureItem();
    captureItem.setPath(ADD_THUMB_FLAG);
    captureItem.setType(0);
    captureRecordView.addItemFirst(captureItem);

    findViewById(R.id.cache_btn).setOnClickListener(this);
    findViewById(R.id.enter_btn).setOnClickListener(this);
  }

  private void initDateField() {
    dateItem.setAttachText(getString(R.string.text_day_string));
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Checked on every start. The request code routes the settings result back to
    // onActivityResult, which asks again if GPS is still off.
    if (!CommonUtils.isGpsEnabled(this)) {
      CommonUtils.showConfirmDialog(MonitorPointCollectActivity.this, getString(R.string.monitor_point_collect_need_gps),
          GPS_REQUEST_CODE, true);
    }
  }

  /**
   * The three helpers send different actions to GuardService. This one asks for a single fresh
   * fix; the others start and stop continuous locating.
   */
  private void requestLocation() {
    Intent intent = new Intent(this, GuardService.class);
    intent.setAction("request_location_action");
    startService(intent);
  }

  private void startLocationService() {
    Intent intent = new Intent(this, GuardService.class);
    intent.setAction("start_location_action");
    startService(intent);
  }

  private void stopLocationService() {
    Intent intent = new Intent(this, GuardService.class);
    intent.setAction("end_location_action");
    startService(intent);
  }

  /**
   * Seeds the form fields with the helper's last known fix so that photos and the report have
   * coordinates before the first callback arrives. locationText is longitude first, e.g.
   * "116.4,39.9".
   */
  private void loadLocationInfo() {
    latitude = LocationHelper.getInstance(this).getLatitude();
    longitude = LocationHelper.getInstance(this).getLongitude();
    locationText = longitude + "," + latitude;
    address = LocationHelper.getInstance(this).getAddressStr();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stops locating and drops this listener so no callbacks arrive after destruction. Nulling
    // geoCoder lets requestLocationCallback set everything up again if needed.
    stopLocationService();
    LocationListenerManager.getInstance(this).unregister();
    geoCoder = null;
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    if (v.getId() == R.id.enter_btn) {
      submitCollect();
    } else if (v.getId() == R.id.cache_btn) {
      //加入缓存
      saveToCache();
    } else if (v.getId() == R.id.right_menu_layout) {
      //显示采集列表、缓存列表菜单
      showRightMenu();
    }
  }

  private void showRightMenu() {
    String[] items = getResources().getStringArray(R.array.collect_list_type);
    PopupMenu popupMenu = new PopupMenu(this, items);
    popupMenu.setBackgroundResource(R.drawable.listview_background);
    popupMenu.setCanceledOnTouchOutside(true);
    popupMenu.setFocusable(true);
    popupMenu.setMenuItemClickListener(new PopupMenu.MenuItemClickListener() {
      @Override
      public void onMenuItemClick(View v, int position) {
        // Position 0 opens the submitted-record list; position 1 opens the cache list with the
        // screen code 410.
        switch (position) {
          case 0:
            MonitorPointCollectListActivity.start(MonitorPointCollectActivity.this);
            break;
          case 1:
            CacheRecordActivity.start(MonitorPointCollectActivity.this, 410);
            break;
          default:
            break;
        }
      }
    });
    popupMenu.show(rightMenuLayout, 0, 5);
  }

  /**
   * Order matters: validate the form, then check whether the same attachment set is already
   * uploading, then check the submit guard, and only then show progress and queue the task.
   */
  private void submitCollect() {
    CollectReportBean collectReportBean = buildCollectReport();
    if (collectReportBean == null) {
      //输入不合法,直接返回,不重复提示
      return;
    }
    //1.缓存记录列表已存在该记录,并且记录正在上传中,只显示上传对话框
    if (ReportDatabase.getInstance(this).hasRecord(collectReportBean.getFilepaths()) &&
        ReportDatabase.getInstance(this).getUploadReportState(collectReportBean.getFilepaths()) == 1) {
      CommonUtils.logInfo("BaseActivity", "记录正在上传中，无需再创建新上传记录");
      showUploadDialog(collectReportBean.getFilepaths(), true);
      return;
    }
    //2.重复点击,直接返回
    if (collectController.checkSubmitting()) {
      return;
    }
    //3.正常流程
    showUploadDialog(collectReportBean.getFilepaths(), true);
    // This activity is the response callback for the task, so results come back through onResponse
    // and onErrorResponse.
    RequestTask requestTask = ReportFactory.getInstance(this)
        .createTask(collectReportBean, this);
    UploadCallback requestWrapper = new UploadCallback(this);
    ReportUploadTask uploadTask = new ReportUploadTask(this, requestWrapper, requestTask);
    RequestQueue.getInstance(this).add(uploadTask);
  }

  private void saveToCache() {
    // buildCollectReport shows its own validation toast and returns null on bad input, and the
    // task result is checked for null before use.
    RequestTask task =
        ReportFactory.getInstance(this).createTask(buildCollectReport(), this);
    if (task == null) {
      return;
    }
    CollectReportBean reportBean = task.getReportBean();
    if (reportBean == null || CommonUtils.isEmpty(reportBean.getSubject())) {
      return;
    }
    // A record whose state, as read from the bean the task returns, is 1, 4 or 5 is reported as
    // already existing and is not cached again.
    if (reportBean.getUpload_report_state() == 1 ||
        reportBean.getUpload_report_state() == 4 ||
        reportBean.getUpload_report_state() == 5) {
      showToast(R.string.collect_record_existed);
      return;
    }
    //正常流程加入缓存
    //0.标记为缓存记录
    reportBean.setRecordRole(ReportDatabase.RecordRole.CACHE.ordinal());
    //1.加入缓存标记,有些是通过预览界面打标为缓存记录,本界面直接加入缓存需要添加标志
    reportBean.setIsCache(1);
    ReportDatabase.getInstance(this).saveRecord(reportBean);
    showToast(R.string.add_cache_success);
    //重置表单
    resetForm();
  }

  /**
   * Converts the day count typed into the date field to milliseconds. For example, "2" gives 2 ×
   * 86,400,000 = 172,800,000 and "1.5" gives 129,600,000. Empty or non-numeric text yields 0.
   */
  private double getMonitorDateMillis() {
    try {
      String valueText = dateItem.getValueText();
      if (!CommonUtils.isEmpty(valueText)) {
        return Double.valueOf(valueText) * 24 * 3600 * 1000;
      }
    } catch (NumberFormatException e) {
      e.printStackTrace();
    }
    return 0;
  }

  /**
   * Validates the fields in screen order and stops at the first failure with a toast, returning
   * null; the account and password fields are optional. On success it builds the monitor-point
   * payload, serialises it with Gson into attachData and wraps it in a report bean whose filepaths
   * string doubles as its database key.
   */
  private CollectReportBean buildCollectReport() {
    String collectName = collectNameItem.getValueText();
    if (CommonUtils.isEmpty(collectName)) {
      showToast(R.string.please_input_collect_name);
      return null;
    }
    if (collectName.length() > 50) {
      showToast(R.string.collect_name_over_limit);
      return null;
    }
    String monitorOwner = ownerItem.getValueText();
    if (CommonUtils.isEmpty(monitorOwner)) {
      showToast(R.string.please_input_owner_name);
      return null;
    }
    String telNumber = telItem.getValueText();
    if (CommonUtils.isEmpty(telNumber)) {
      showToast(R.string.please_input_tel_num);
      return null;
    }
    // The number must be all digits and match either the mobile or the landline pattern.
    if (!CommonUtils.isDigits(telNumber) || (!CommonUtils.isMobileNumber(telNumber) && !CommonUtils.isLandlineNumber(telNumber))) {
      showToast(R.string.please_check_tel_num_right);
      return null;
    }
    String gunCamerasNum = gunCamerasItem.getValueText();
    if (CommonUtils.isEmpty(gunCamerasNum) || !CommonUtils.isDigits(gunCamerasNum)) {
      showToast(R.string.please_input_gun_cameras_num);
      return null;
    }
    String domeCamerasNum = domeCamerasItem.getValueText();
    if (CommonUtils.isEmpty(domeCamerasNum) || !CommonUtils.isDigits(domeCamerasNum)) {
      showToast(R.string.please_input_dome_cameras_num);
      return null;
    }
    String remark = remarkItem.getValueText();
    if (remark.length() > 200) {
      showToast(R.string.please_input_monitor_collect_remark);
      return null;
    }
    String date = dateItem.getValueText();
    String address = addressItem.getValueText();
    // The address row is filled only by a location fix or a map pick, so an empty row means no
    // location has been obtained yet.
    if (CommonUtils.isEmpty(address)) {
      showToast(R.string.havent_acquire_current_location2);
      return null;
    }
    String account = accountInfoItem.getValueText();
    String accountPassword = accountPasswordItem.getValueText();


    StringBuffer fileBuffer = new StringBuffer();
    List<Object> list = captureRecordView.getItems();
    if (list != null && !list.isEmpty()) {
      // 最后一项为添加按钮,不计入附件
      for (int i = 0; i < list.size() - 1; i++) {
        AttachmentAdapter.CaptureItem captureItem = (AttachmentAdapter.CaptureItem) list.get(i);
        if (captureItem != null) {
          String path = captureItem.getPath();
          if (!CommonUtils.isEmpty(path)) {
            fileBuffer.append(path).append(",");
          }
        }
      }
    }
    // Drops the trailing comma left by the loop, so the paths "a.jpg" and "b.jpg" become
    // "a.jpg,b.jpg". With no photos the string stays empty.
    if (fileBuffer.length() > 0) {
      fileBuffer = fileBuffer.deleteCharAt(fileBuffer.length() - 1);
    }

    // The stored fix is converted with CoordinateConverter before it is written, again longitude
    // first, while the form display keeps the unconverted values.
    LatLng gpsCoordinate = CoordinateConverter.convert(new LatLng(latitude, longitude));
    //1.构建监控点采集数据
    UploadMonitorCollectBean monitorCollectBean = new UploadMonitorCollectBean();
    monitorCollectBean.setCollectName(collectName);
    monitorCollectBean.setMonitorOwner(monitorOwner);
    monitorCollectBean.setTelNumber(telNumber);
    monitorCollectBean.setGunCamerasNum(Integer.parseInt(gunCamerasNum));
    monitorCollectBean.setDomeCamerasNum(Integer.parseInt(domeCamerasNum));
    monitorCollectBean.setAccountInfo(account);
    monitorCollectBean.setAccountPassword(accountPassword);
    monitorCollectBean.setRemark(remark);
    monitorCollectBean.setMonitorDate(getMonitorDateMillis());
    monitorCollectBean.setGps(gpsCoordinate.longitude + "," + gpsCoordinate.latitude);
    // Uses the address field, not the local variable shadowing it; the local holds the row text,
    // which carries the appended coordinates.
    monitorCollectBean.setAddress(this.address);
    monitorCollectBean.setAttachFilePaths(fileBuffer.toString().trim());

    //2.时间
    monitorCollectBean.setCollTime(System.currentTimeMillis() + LocationHelper.getInstance(this).getTimeDiff());
    //3.获取监控点数据json字符串
    Gson gson = new Gson();
    String attachData = gson.toJson(monitorCollectBean, UploadMonitorCollectBean.class);
    CollectReportBean collectReportBean = new CollectReportBean();
    collectReportBean.setCollect_type(CollectConstants.CollectType.MONITOR_POINT_COLLECT.ordinal());
    collectReportBean.setUpload_report_state(0);
    collectReportBean.setSave_time(System.currentTimeMillis() + LocationHelper.getInstance(this).getTimeDiff());
    collectReportBean.setFilepaths(fileBuffer.toString().trim());
    collectReportBean.setUser(CommonUtils.getUserName(this));
    collectReportBean.setGps_address(this.address);
    collectReportBean.setTaskCategory("info-collection");
    collectReportBean.setTaskSubCategory("monitor_point_collection");
    // The subject is the name and owner joined with no separator, e.g. "GateZhang"; saveToCache
    // refuses a bean whose subject is empty.
    collectReportBean.setSubject(monitorCollectBean.getCollectName() + monitorCollectBean.getMonitorOwner());
    collectReportBean.setAttachData(attachData);
    collectReportBean.setActionConstant(288);
    return collectReportBean;
  }

  private LoadingDialog uploadDialog;

  /**
   * The dialog has two buttons. The background button closes it and passes filePath to
   * sendNotification without cancelling the upload; the cancel button closes it and cancels the
   * upload.
   */
  private void showUploadDialog(final String filePath, boolean readVisible) {
    DialogButtonListener bgListener = new DialogButtonListener() {
      @Override
      public void onBtnClick() {
        if (uploadDialog != null) {
          uploadDialog.dismiss();
          uploadDialog = null;
          sendNotification(filePath, "fileupload_action");
        }
      }
    };

    DialogButtonListener cancelListener = new DialogButtonListener() {
      @Override
      public void onBtnClick() {
        if (uploadDialog != null) {
          uploadDialog.dismiss();
          uploadDialog = null;
        }
        // Cancel stops the upload queued under filePath, which is the joined attachment path
        // string passed in by submit.
        FileHelper.cancelUpload(filePath);
      }
    };

    uploadDialog = createLoadingDialog(getString(R.string.upload_collect_progress), 2,
        new String[]{getString(R.string.background_exec), getString(R.string.cancel)}, bgListener, cancelListener);
  }

  /**
   * At least two listeners must be passed: index 0 is bound to the first button text and index 1
   * to the second.
   */
  private LoadingDialog createLoadingDialog(String content, int type, String[] btnTexts, DialogButtonListener... listeners) {
    return loadingDialog(content, type, btnTexts, listeners[0], listeners[1]);
  }

  /**
   * Only a showing dialog is dismissed and released, so a dialog that is hidden but not dismissed
   * keeps its reference.
   */
  private void dismissUploadDialog() {
    if (uploadDialog != null && uploadDialog.isShowing()) {
      uploadDialog.dismiss();
      uploadDialog = null;
    }
  }

  private void updateUploadProgress(int progress) {
    // After the user moves the upload to the background the dialog is null, and progress updates
    // are then dropped.
    if (uploadDialog == null) {
      return;
    }
    uploadDialog.setProgress(progress);
  }

  @SuppressWarnings("unchecked")
  public void handleUploadResponse(Map<String, Object> result, int unique, int requestId, String jsonString, int type) {
    // The guard is released on every callback, progress callbacks included, before the result is
    // checked, so a malformed result can never leave submit locked.
    collectController.reset();
    if (result == null) {
      return;
    }
    if (result.get("state") == null) {
      return;
    }
    if (!((boolean) result.get("state"))) {
      return;
    }
    // unique 2 carries file-upload progress: status 7002 passes its "progress" value to the dialog
    // and 7001 sets it to 100. Any other unique value is final: it closes the dialog and, when a
    // result is present, shows success and clears the form.
    if (unique != 2) {
      //非文件上传进度回调,关闭对话框
      dismissUploadDialog();
      if (result.get("result") != null) {
        showToast(R.string.upload_collect_success);
        //重置表单
        resetForm();
      }
    } else {
      int status = (int) result.get("status");
      if (status == 7002) {
        updateUploadProgress((int) result.get("progress"));
      } else if (status == 7001) {
        updateUploadProgress(100);
      }
    }
  }

  @Override
  public void onResponse(Object result, int unique, int requestId, String jsonString, int type) {
    handleUploadResponse((Map<String, Object>) result, unique, requestId, jsonString, type);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void onErrorResponse(ErrorInfo errorInfo, int unique, int requestId, String msg, int type) {
    //关闭上传界面对话框
    dismissUploadDialog();
    //提交状态重置
    collectController.reset();
    if (errorInfo == null) {
      //默认提示
      showToast(getString(R.string.commit_upload_fail));
      return;
    }
    ResponseData responseData = errorInfo.getResponseData();
    //响应数据空，返回
    if (responseData == null) {
      showToast(getString(R.string.commit_upload_fail));
      return;
    }
    Map<String, Object> result = (Map<String, Object>) responseData.personnelResult;
    if (result == null) {
      showToast(getString(R.string.commit_upload_fail));
      return;
    }
    // A result whose state is true is not treated as a failure and shows nothing.
    if (Boolean.TRUE.equals(result.get("state"))) {
      return;
    }
    if (unique != 2) {
      if (result.get("result") != null) {
        ErrorResult errorResult = (ErrorResult) result.get("result");
        if (errorResult != null) {
          showToast(errorResult.getMsg());
        } else {
          showToast(R.string.commit_collect_fail);
        }
      }
    } else {
      // For upload callbacks each listed status maps to its own toast; other statuses show
      // nothing.
      int status = (int) result.get("status");
      if (status == 7020) {
        showToast(R.string.upload_collect_fali);
      } else if (status == 7008) {
        ErrorResult errorResult = (ErrorResult) result.get("result");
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
    }
  }

  public static void start(Context context) {
    Intent intent = new Intent(context, MonitorPointCollectActivity.class);
    context.startActivity(intent);
  }

  @Override
  public void layoutAdapter(int unique, ViewHolder holder, Object clazz) {
    if (holder == null || clazz == null) {
      return;
    }
    if (unique == 0) {
      // 资源
      RelativeLayout layout = (RelativeLayout) holder.getView(R.id.item);
      layout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          innerClick(unique, v.getId(), clazz);
        }
      });
      ImageView image = (ImageView) holder.getView(R.id.thumb);
      ImageView delete = (ImageView) holder.getView(R.id.delete);
      ImageView thumbPlay = (ImageView) holder.getView(R.id.thumb_play);
      thumbPlay.setVisibility(View.GONE);
      delete.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          innerClick(unique, v.getId(), clazz);
        }
      });
      AttachmentAdapter.CaptureItem captureItem = (AttachmentAdapter.CaptureItem) clazz;
      String path = captureItem.getPath();
      if (CommonUtils.isEmpty(path)) {
        return;
      }
      if (path.equals(ADD_THUMB_FLAG)) {
        delete.setVisibility(View.GONE);
        ImageLoader.with(this)
            .load(Integer.valueOf(R.drawable.temp_add))
            .into(image);
      } else {
        delete.setVisibility(View.VISIBLE);
        File file = new File(path);
        if (file.exists()) {
          ImageLoader.with(this)
              .load(Uri.fromFile(file))
              .into(image);
        }
      }
    }
  }

  @Override
  public void innerClick(int unique, int id, Object data) {
    // The placeholder opens the capture dialog, a photo opens in an external viewer if its file
    // still exists, and delete removes the item from the grid.
    if (unique == 0) {
      if (id == R.id.item) {
        if (data == null) {
          return;
        }
        AttachmentAdapter.CaptureItem item = (AttachmentAdapter.CaptureItem) data;
        String path = item.getPath();
        if (CommonUtils.isEmpty(path)) {
          return;
        }
        if (path.equals(ADD_THUMB_FLAG)) {
          List<Object> items = captureRecordView.getItems();
          // The count includes the placeholder, so 6 photos plus the placeholder makes 7 and is
          // refused, while 5 photos plus the placeholder still lets a sixth be added.
          if (items.size() > 6) {
            //最多添加6个
            showToast(R.string.capture_num_over_6);
          } else {
            showCaptureDialog(this);
          }
        } else {
          File file = new File(item.getPath());
          if (!file.exists()) {
            showToast(R.string.file_unexit);
            return;
          }
          CommonUtils.openFile(this, item.getPath());
        }
      } else if (id == R.id.delete) {
        try {
          captureRecordView.removeItem(data);
        } catch (UnsupportedOperationException e) {
          e.printStackTrace();
        }
      }
    }
  }

  public void showCaptureDialog(final Context context) {
    final String[] items = getResources().getStringArray(R.array.finance_collect_capture_array);
    LinearLayout layout = (LinearLayout) ViewUtils.findView(getWindow().getDecorView(), R.id.viewid);
    final ListDialog captureDialog = new ListDialog(context, items, layout);
    captureDialog.cancelable(false).show();

    captureDialog.setItemClickListener(new OperItemClickListener() {
      @Override
      public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
        captureDialog.dismiss();
        switch (position) {
          case 0:
            // A fresh timestamped target path is stored before the camera starts, because the
            // camera result gives back no path and onActivityResult reads this field.
            attachImagePath = CommonUtils.createFilePath(CommonUtils.FileType.IMAGE, "monitorAttach_" + System.currentTimeMillis() + ".jpg");
            CameraUtils.takePhoto(context, attachImagePath, CAMERA_REQUEST_CODE);
            break;
          case 1:
            CameraUtils.pickImage(context, GALLERY_REQUEST_CODE);
            break;
          default:
            break;
        }
      }
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Every cancelled or failed result is ignored, including a return from GPS settings.
    if (resultCode != RESULT_OK) {
      return;
    }
    if (requestCode == GPS_REQUEST_CODE) {
      if (!CommonUtils.isGpsEnabled(this)) {
        CommonUtils.showConfirmDialog(this, getString(R.string.monitor_point_collect_need_gps),
            GPS_REQUEST_CODE, true);
      }
    } else if (requestCode == CAMERA_REQUEST_CODE) {
      //相机拍照返回文件路径,直接使用
      boolean valid = ImageProcessor.addWaterMark(this, this.attachImagePath, locationText, address);
      if (valid) {
        //加入图片路径
        addCaptureItem(0, attachImagePath);
      } else {
        showToast(R.string.photo_process_fail);
      }
    } else if (requestCode == 2104) {
      String markers = data.getStringExtra("markers");
      if (CommonUtils.isEmpty(markers)) {
        return;
      }
      Gson gson = new Gson();
      MarkerWrapper markerWrapper = gson.fromJson(markers, MarkerWrapper.class);
      List<MarkerInfo> markerInfoList = markerWrapper.getMarkers();
      if (markerInfoList.isEmpty()) {
        return;
      }
      MarkerInfo marker = markerInfoList.get(0);
      if (marker == null || CommonUtils.isEmpty(marker.getAddress())) {
        return;
      }
      addressFromMarker = true;
      this.address = marker.getAddress();
      collectNameItem.setValueText(address);
      latitude = marker.getLat();
      longitude = marker.getLon();
      locationText = marker.getLon() + "," + marker.getLat();
      StringBuffer buffer = new StringBuffer();
      buffer.append(address).append("(").append(locationText).append(")");
      addressItem.setValueText(buffer.toString());
    } else if (requestCode == GALLERY_REQUEST_CODE) {
      //相册选择文件路径返回uri
      Uri uri = data.getData();
      // The picked image is copied to a new app-owned path with the original suffix, and the
      // watermark is applied to that copy, so the gallery file itself is not changed.
      String path = FileUtils.getPath(this, uri);
      boolean valid = CommonUtils.checkImageValid(path, 0);
      if (valid) {
        String suffix = FileUtils.getSuffix(path);
        if (!CommonUtils.isEmpty(suffix)) {
          attachImagePath = CommonUtils.createFilePath(CommonUtils.FileType.IMAGE, "monitorAttach_" + System.currentTimeMillis() + suffix);
          CommonUtils.copyFile(new File(path), attachImagePath);
          //处理图片
          boolean valid2 = ImageProcessor.addWaterMark(this, this.attachImagePath, locationText, address);
          if (valid2) {
            addCaptureItem(0, attachImagePath);
          } else {
            showToast(R.string.photo_process_fail);
          }
        } else {
          showToast(R.string.photo_process_fail);
        }
      }
    }
  }

  /**
   * 添加采集记录
   *
   * @param type 类型
   * @param path 路径
   */
  private void addCaptureItem(int type, String path) {
    // Photos are inserted at the head of the list, ahead of the items already there.
    AttachmentAdapter.CaptureItem captureItem = new AttachmentAdapter.CaptureItem();
    captureItem.setType(type);
    captureItem.setPath(path);
    try {
      captureRecordView.addItemFirst(captureItem);
    } catch (UnsupportedOperationException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

  }

  @Override
  public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
    // A null or failed lookup is only logged, and the form keeps its current address.
    if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
      CommonUtils.logDebug("BaseActivity", "error str = "
          + (reverseGeoCodeResult == null ? null : reverseGeoCodeResult.error));
      return;
    }
    CommonUtils.logDebug("BaseActivity",
        "onGetReverseGeoCodeResult callback address = " + reverseGeoCodeResult.getAddress());
    if (!CommonUtils.isEmpty(reverseGeoCodeResult.getAddress())) {
      // Reverse geocoding is the fallback used when a location fix has no address text; it feeds
      // the same handler path as a direct address.
      address = reverseGeoCodeResult.getAddress();
      //发送个人当前位置信息
      sendAddressUpdate();
    }
  }

  @Override
  public void onLocationDataChange(BDLocation bdLocation) {
    CommonUtils.logInfo("BaseActivity", "onLocation Data change location = " + bdLocation.getAddrStr() +
        " gps = " + bdLocation.getLongitude() + "," + bdLocation.getLatitude());
    // While a map-picked address is active, fixes do not move the coordinates, so reverse
    // geocoding and watermarks keep using the picked point.
    if (!addressFromMarker) {
      this.latitude = bdLocation.getLatitude();
      this.longitude = bdLocation.getLongitude();
      locationText = longitude + "," + latitude;
    }

    String location = null;
    if (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
      location = bdLocation.getAddrStr();
    } else {
      location = bdLocation.getAddrStr();
    }
    // Without an address string the current coordinates are reverse-geocoded, and
    // onGetReverseGeoCodeResult completes the update later.
    if (CommonUtils.isEmpty(location)) {
      //解析当前位置,反向地址解析
      LatLng point = new LatLng(latitude, longitude);
      this.geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(point));
    }
    if (!CommonUtils.isEmpty(location) && !addressFromMarker) {
      address = location;
      //发送个人当前位置信息
      sendAddressUpdate();
    }
  }

  private void sendAddressUpdate() {
    // The form is updated through the handler rather than directly, so location and geocode
    // callbacks share one update path.
    addressHandler.sendEmptyMessage(ADDRESS_MESSAGE);
  }

  @Override
  public void onItemClick(int type, Object data) {

  }

  @Override
  public void onAttachTextClick(int id) {
    // Tapping the address text clears the row and asks for a fresh fix; clearing addressFromMarker
    // lets that fix fill the row again.
    if (id == R.id.collect_address_layout) {
      addressItem.setValueText("");
      //重新定位,地址不再取自地图选点
      requestLocation();
      addressFromMarker = false;
    }
  }

  @Override
  public void onAttachImgClick(int id) {
    if (id == R.id.collect_address_layout) {
      addressItem.setValueText("");
      // The map picker opens on the current address and coordinates when both are known; otherwise
      // it opens with no initial location. Its result comes back under code 2104.
      MapPickerLauncher launcher =
          new MapPickerLauncher(this,
              "info-collection",
              "monitor_point_collection", "",
              true, true);
      if (!CommonUtils.isEmpty(address) && !CommonUtils.isEmpty(locationText)) {
        LocationList initialLocation = new LocationList();
        initialLocation.setAddress(address);
        initialLocation.setLat(latitude);
        initialLocation.setLon(longitude);
        launcher.setInitialLocation(initialLocation);
      }
      launcher.startForResult(2104);
    }
  }

  /**
   * Clears every input and the photo grid, puts back the add placeholder, and re-arms
   * addressPending so the next address also refills the collect name. The address row stays empty
   * until the next location update.
   */
  private void resetForm() {
    collectNameItem.setValueText("");
    ownerItem.setValueText("");
    telItem.setValueText("");
    gunCamerasItem.setValueText("");
    domeCamerasItem.setValueText("");
    accountInfoItem.setValueText("");
    accountPasswordItem.setValueText("");
    dateItem.setValueText("");
    remarkItem.setValueText("");
    addressItem.setValueText("");
    addressPending = true;
    addressFromMarker = false;
    captureRecordView.clearItems();
    //加入第1个提示项
    AttachmentAdapter.CaptureItem captureItem = new AttachmentAdapter.CaptureItem();
    captureItem.setPath(ADD_THUMB_FLAG);
    captureItem.setType(0);
    captureRecordView.addItemFirst(captureItem);
  }

  @Override
  protected void requestLocationCallback(boolean locationPermission) {
    super.requestLocationCallback(locationPermission);
    if (locationPermission) {
      // A null geoCoder means setup has not run yet, so the geocoder, listener, location service
      // and initial fix load happen once per instance even though onResume can repeat this chain.
      if (geoCoder == null) {
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        LocationListenerManager.getInstance(this).addListener(this);
        startLocationService();
        loadLocationInfo();
      }
      // Each granted permission moves on to the next request: storage here, then the camera in
      // requestIOCallback. A refusal shows the dialog for that permission and ends the chain.
      if (requestIO()) {
        requestIOCallback(true);
      }
    } else {
      showPermissionRefusedDialog(R.string.location_permission_request_message, true);
    }
  }

  @Override
  protected void requestIOCallback(boolean ioPermission) {
    super.requestIOCallback(ioPermission);
    if (ioPermission) {
      if (requestCamera()) {
        requestCameraCallback(true);
      }
    } else {
      showPermissionRefusedDialog(R.string.io_permission_request_message, true);
    }
  }

  @Override
  protected void requestCameraCallback(boolean cameraPermission) {
    super.requestCameraCallback(cameraPermission);
    if (!cameraPermission) {
      showPermissionRefusedDialog(R.string.camera_permission_request_message, true);
    }
  }
}
