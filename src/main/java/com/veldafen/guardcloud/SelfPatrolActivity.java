/*
 * Runs the self-patrol screen: a map on which the user starts a patrol after naming it, or views
 * an existing patrol passed in as JSON. Starting sends a start request, stores the returned id
 * through LocationHelper, starts the elapsed timer and CollectLocationService, and turns on live
 * track drawing from location callbacks. Stopping uploads any locations kept in ReportDatabase,
 * then sends the end request; on success it deletes the local row and closes the screen. All
 * server replies come back through afterCrazyWork, keyed by request code. The fields patrolId,
 * patrolling, lastPoint, drawingRoute and elapsedTime tie these steps together, and the geocoder
 * and location listener exist only after location permission is granted.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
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
import com.veldafen.bean.PathBean;
import com.veldafen.bean.PatrolDB;
import com.veldafen.bean.SelfPatrolBean;
import com.veldafen.bean.SelfPatrolDetail;
import com.veldafen.data.ReportDatabase;
import com.veldafen.logic.CollectLocationService;
import com.veldafen.logic.GuardService;
import com.veldafen.logic.LocationHelper;
import com.veldafen.logic.LocationListenerManager;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.SubmitGuard;
import com.veldafen.logic.net.http.request.RequestBuilder;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.ui.XEditText;
import com.veldafen.utils.CommonUtils;
import com.veldafen.widget.dialog.ConfirmDialog;
import com.veldafen.widget.dialog.DialogButtonListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自我巡逻Activity
 */
public class SelfPatrolActivity extends BaseActivity implements LocationListenerManager.LocationChangeListener {

    /**
     * Request code passed to the GPS settings dialog when GPS is off at start time.
     */
    private static final int REQUEST_GPS_OPEN = 101;

    /**
     * Only the ordinals are used, as an int in the "mode" intent extra and in the mode field.
     */
    public enum PatrolMode {
        CREATE_PATROL, VIEW_PATROL;
    }

    /**
     * Holds a PatrolMode ordinal, so launchers pass 0 or 1 rather than the enum value.
     */
    private int mode = PatrolMode.CREATE_PATROL.ordinal(); // 自我巡逻模式 -- 0 新增巡逻 1 查看巡逻

    // 地图控件
    private BaiduMap baiduMap;
    /**
     * One builder is reused by initMap, moveMapTo and the start-success branch, so each build only
     * overrides zoom and target.
     */
    private MapStatus.Builder statusBuilder;
    private MapStatus mapStatus;
    private MapStatusUpdate mapStatusUpdate;
    private GeoCoder geoCoder;
    /**
     * Updated from location callbacks and from reverse geocoding; the my-location popup shows it,
     * falling back to a "location unknown" string while it is empty.
     */
    String currentAddress = ""; // 当前地址

    private TextView infoTextView = null;

    /**
     * End of the drawn track; drawTrack joins each accepted fix to this point, and drawPath moves
     * it to the last recorded point.
     */
    private LatLng lastPoint; // 上一个点,用来绘制路径使用

    LinearLayout tipLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.self_patrol_screen);
        initView();
        Intent intent = getIntent();
        // A missing extra falls back to create mode; the JSON extra is optional, and without it
        // patrolBean stays null.
        mode = intent.getIntExtra("mode", PatrolMode.CREATE_PATROL.ordinal());
        String patrolBeanStr = intent.getStringExtra("json");
        if (!CommonUtils.isEmpty(patrolBeanStr)) {
            Gson gson = new Gson();
            this.patrolBean = gson.fromJson(patrolBeanStr, SelfPatrolBean.class);
            patrolId = patrolBean.getId();
        }
        // 获取定位数据
        loadLocationInfo();
        // Pre-fills the title with the cached address; in view mode refreshViewByMode then
        // replaces it with the patrol title.
        titleInput.setText(currentAddress);
        // The map must exist before refreshViewByMode, because the detail request it starts draws
        // markers and polylines on baiduMap when the reply arrives.
        initMap();
        refreshViewByMode();

        // 创建任务和结束任务防重复功能
        startTask = new SubmitGuard(this);
        // The start key is the button id plus "_start", which is how onResponse tells a duplicate
        // start from a duplicate stop.
        startTask.setKey(String.valueOf(R.id.exec_btn) + "_start");
        stopTask = new SubmitGuard(this);
        stopTask.setKey(String.valueOf(R.id.exec_btn));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 检查是否开启了定位权限
        if (isNeedCheckAgain && requestLocationPermission()) {
            requestLocationCallback(true);
        }

    }

    SubmitGuard startTask; // 开始防重复任务
    SubmitGuard stopTask; // 结束防重复任务

    // 根据不同的模式刷新界面UI
    private void refreshViewByMode() {
        // Create mode changes nothing here and loads no detail; only view mode fills the UI from
        // the bean and asks the server for the path.
        if (mode == PatrolMode.VIEW_PATROL.ordinal()) { // 巡逻轨迹查看模式
            if (patrolBean != null) {
                titleInput.setEnabled(false);
                // 设置巡逻标题
                titleInput.setText(patrolBean.getTitle());
                // 设置巡逻id
                patrolId = patrolBean.getId();
                // 设置巡逻状态
                status = patrolBean.getStatus();
                // Status 0 is not started, 1 is in progress and 2 is finished; any other value
                // leaves the layout as it was, but the detail is still requested.
                switch (status) {
                case 0: // 未开始巡逻
                    // 显示执行巡逻按钮
                    execButton.setVisibility(View.VISIBLE);
                    execButton.setText(getString(R.string.exec_patrol));
                    // 隐藏巡逻结束bar
                    finishBar.setVisibility(View.GONE);
                    // 显示巡逻标题栏
                    titleBar.setVisibility(View.VISIBLE);
                    // 显示巡逻执行进度条
                    trainProgressLayout.setVisibility(View.VISIBLE);

                    setPatrolling(false);
                    break;
                case 1: // 巡逻中状态
                    // 显示结束巡逻按钮
                    execButton.setVisibility(View.VISIBLE);
                    execButton.setText(getString(R.string.end_patrol_string));
                    // The flag must be set so later location callbacks extend the live track, and
                    // the record service restarts collection under the existing id.
                    setPatrolling(true);
                    startRecordService(patrolId);
                    // 隐藏巡逻结束bar
                    finishBar.setVisibility(View.GONE);
                    // 显示巡逻标题栏
                    titleBar.setVisibility(View.VISIBLE);
                    // 显示巡逻执行进度条
                    trainProgressLayout.setVisibility(View.VISIBLE);
                    break;
                case 2: // 已经结束的巡逻
                    // Finished patrols show the share menu; tapping it opens ShareActivity with
                    // this patrol's id.
                    rightMenuLayout.setVisibility(View.VISIBLE);
                    rightMenu.setBackgroundResource(R.drawable.share);
                    // 隐藏执行巡逻按钮
                    execButton.setVisibility(View.GONE);
                    // 显示巡逻结束bar
                    finishBar.setVisibility(View.VISIBLE);
                    // 隐藏巡逻标题栏
                    titleBar.setVisibility(View.GONE);
                    // 隐藏巡逻执行进度条
                    trainProgressLayout.setVisibility(View.GONE);
                    // 显示巡逻详细信息
                    title.setText(patrolBean.getTitle());
                    startAddress.setText("开始地址: " + patrolBean.getStart_addr());
                    startTime.setText(CommonUtils.formatDate(patrolBean.getStart_time()));
                    timeLength.setText("巡逻时长：" + CommonUtils.formatDuration(patrolBean.getTime_length()));
                    // The mileage is shown in km by dividing by 1000, so a stored 2500 is
                    // displayed as "2.5km".
                    distance.setText("巡逻里程：" + (patrolBean.getMileage() / 1000F) + "km");
                    endAddress.setText("结束地址：" + patrolBean.getEnd_addr());
                    endTime.setText(CommonUtils.formatDate(patrolBean.getEnd_time()));
                    break;
                }
            }
            // 拿id获取详情数据
            loadPatrolDetail(false);
        }
    }

    SelfPatrolBean patrolBean;
    int patrolId;

    // 绘制开始和结束标记 如果参数为两个的话,第一个就是开始标记,第二个就是结束标记
    private void drawStartEndMarkers(PathBean... params) {
        // Takes one point, which gets a start marker, or two, which get start and end markers; any
        // other count draws nothing, and a point with an empty address gets no marker.
        if (params == null)
            return;
        if (params.length == 1) {
            if (!CommonUtils.isEmpty(params[0].getAddress())) {
                String stxt = String.format(getString(R.string.task_startaddress_format), params[0].getAddress()); // 开始地址文本字符串
                LatLng sll = new LatLng(params[0].getLat(), params[0].getLon());
                // 构建开始标记点Marker
                MarkerOptions soverlay = new MarkerOptions().flat(true).icon(BitmapDescriptorFactory.fromResource(R.drawable.start_route_icon)).position(sll).title(stxt);
                baiduMap.addOverlay(soverlay);
            }
        } else if (params.length == 2) {
            if (!CommonUtils.isEmpty(params[0].getAddress())) { // 开始点pathbean地址不为空的情况下才绘制开始标记
                String stxt = String.format(getString(R.string.task_startaddress_format), params[0].getAddress()); // 开始地址文本字符串
                LatLng sll = new LatLng(params[0].getLat(), params[0].getLon());
                // 构建开始标记点Marker
                MarkerOptions soverlay = new MarkerOptions().flat(true).icon(BitmapDescriptorFactory.fromResource(R.drawable.start_route_icon)).position(sll).title(stxt);
                baiduMap.addOverlay(soverlay);
            }
            if (!CommonUtils.isEmpty(params[1].getAddress())) {
                String etxt = String.format(getString(R.string.task_endaddress_format), params[1].getAddress()); // 结束地址文本字符串
                LatLng ell = new LatLng(params[1].getLat(), params[1].getLon());
                // 构建结束标记点Marker
                MarkerOptions eoverlay = new MarkerOptions().flat(true).icon(BitmapDescriptorFactory.fromResource(R.drawable.end_icon)).position(ell).title(etxt);
                baiduMap.addOverlay(eoverlay);
            }
        }
    }

    // 加载巡逻详情数据
    private void loadPatrolDetail(boolean isSilent) {
        // With isSilent false the base progress indicator is shown before the request.
        if (!isSilent) {
            // 展示加载图标
            startProgress();
        }
        // 准备请求参数
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The server looks the patrol up by the current patrolId.
        params.add(new BasicNameValuePair("id", String.valueOf(patrolId)));
        // 发起一个请求
        RequestManager manager = RequestManager.getInstance(this);
        // Listener results for this request reach afterCrazyWork, where code 199 selects the
        // detail branch.
        manager.setListener((RequestManager.RequestListener) this);
        String url = manager.buildUrl(ApiConfig.URL_SELF_PATROL_DETAIL, params);
        RequestTask tk = new RequestBuilder.Builder(this).setUrl(url).setLoadingText(getString(R.string.acquire_ongoing)).setRequestCode(199).setRequestManager(manager).setPriority(RequestTask.Priority.HIGH)
                .setDialogMode(isSilent ? RequestTask.DialogMode.DIALOG : RequestTask.DialogMode.NONE).build();
        RequestManager.getInstance(this).execute(tk);
    }

    @Override
    protected void initView() {
        super.initView();
        // 设置标题
        tvMiddleTitle.setText(getString(R.string.self_patrol_string));
        // 隐藏查看按钮
        tvRightText.setVisibility(View.GONE);
        // 设置查看记录按钮文本
        tvRightText.setText(getString(R.string.patrol_record_string));
        // The finish bar's text views are looked up inside finishBar, so their ids only need to be
        // unique within that bar.
        titleBar = (LinearLayout) findViewById(R.id.title_bar);
        titleInput = (XEditText) findViewById(R.id.input_title);
        mapView = (MapView) findViewById(R.id.bmapView);

        finishBar = (LinearLayout) findViewById(R.id.finish_bar);
        title = (TextView) finishBar.findViewById(R.id.title);
        timeLength = (TextView) finishBar.findViewById(R.id.time_length);
        distance = (TextView) finishBar.findViewById(R.id.patrol_distance);
        startAddress = (TextView) finishBar.findViewById(R.id.start_address);
        startTime = (TextView) finishBar.findViewById(R.id.start_time);
        endAddress = (TextView) finishBar.findViewById(R.id.end_address);
        endTime = (TextView) finishBar.findViewById(R.id.end_time);
        trainProgressLayout = (RelativeLayout) findViewById(R.id.train_progress_layout);
        trainProgress = (ProgressBar) findViewById(R.id.train_progressbar);
        execStatus = (TextView) findViewById(R.id.exec_status);
        execButton = (Button) findViewById(R.id.exec_btn);
        // Only the execute button is wired here; onClick also handles other ids that are
        // registered elsewhere.
        execButton.setOnClickListener(this);
    }

    /**
     * Starts the screen with a mode and no patrol JSON, so patrolBean stays null.
     */
    public static void launch(Context packageContext, int mode) {
        Intent intent = new Intent(packageContext, SelfPatrolActivity.class);
        intent.putExtra("mode", mode);
        packageContext.startActivity(intent);
    }

    // 带巡逻实体类对象序列化对象的启动
    public static void launchWithJson(Context packageContext, String json, int mode) {
        Intent intent = new Intent(packageContext, SelfPatrolActivity.class);
        intent.putExtra("json", json);
        intent.putExtra("mode", mode);
        packageContext.startActivity(intent);
    }

    private void initMap() {
        mapView = (MapView) findViewById(R.id.bmapView);

        baiduMap = mapView.getMap();
        // 取消地图缩放控件
        mapView.showZoomControls(false);

        // 初始化InfoWindow 用于显示地址
        initInfoWindow();

        // An empty location object so the my-location popup has data before the first fix arrives.
        myLocation = new MyLocationData.Builder().build();
        baiduMap.setMyLocationEnabled(true);
        // Normal follow mode with direction shown and the default location icon.
        MyLocationConfiguration configuration = new MyLocationConfiguration(com.baidu.mapapi.map.MyLocationConfiguration.LocationMode.NORMAL, true, null);
        baiduMap.setMyLocationConfigeration(configuration);

        statusBuilder = new MapStatus.Builder();
        baiduMap.setOnMyLocationClickListener(myLocationClickListener);
        baiduMap.setOnMarkerClickListener(markerClickListener);
        baiduMap.setOnMapTouchListener(touchListener);
        // 一开始把地图定位到当前坐标
        LatLng point = new LatLng(latitude, longitude);
        statusBuilder = new MapStatus.Builder();
        mapStatus = statusBuilder.zoom(17f).target(point).build();
        mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        baiduMap.animateMapStatus(mapStatusUpdate, 100);
    }

    // 初始化信息信息框
    public void initInfoWindow() {
        // 用于显示弹窗
        infoTextView = new TextView(this);
        // Tapping the popup closes it, as does touching the map through touchListener.
        infoTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (baiduMap != null) {
                    baiduMap.hideInfoWindow();
                }
            }
        });
        infoTextView.setTextColor(Color.WHITE);
        infoTextView.setGravity(Gravity.CENTER);
        infoTextView.setTextSize(12);
        infoTextView.getPaint().setFakeBoldText(true);
        // One TextView serves as the popup body for both markers and the my-location dot; each
        // show call replaces its text.
        infoTextView.setBackgroundResource(R.drawable.map_marker_pop);
    }

    BaiduMap.OnMapTouchListener touchListener = new BaiduMap.OnMapTouchListener() {

        @Override
        public void onTouch(MotionEvent arg0) {
            // 触碰地图就隐藏信息
            if (baiduMap != null)
                baiduMap.hideInfoWindow();
        }
    };

    BaiduMap.OnMarkerClickListener markerClickListener = new BaiduMap.OnMarkerClickListener() {

        @Override
        public boolean onMarkerClick(Marker marker) {
            // Returning false for a null marker or an untitled marker leaves the click to the
            // map's default handling.
            if (marker == null)
                return false;
            String title = marker.getTitle();
            if (CommonUtils.isEmpty(title))
                return false;
            LatLng ll = marker.getPosition();

            // 设置弹出窗口的提示信息
            infoTextView.setText(title);
            // The negative y offset lifts the popup above the marker icon.
            InfoWindow mInfoWindow = new InfoWindow(infoTextView, ll, -60);
            // 显示InfoWindow
            baiduMap.showInfoWindow(mInfoWindow);
            return true;
        }
    };

    BaiduMap.OnMyLocationClickListener myLocationClickListener = new BaiduMap.OnMyLocationClickListener() {

        @Override
        public boolean onMyLocationClick() {

            // 设置弹出窗口的提示信息
            infoTextView.setText(!CommonUtils.isEmpty(currentAddress) ? currentAddress : getString(R.string.location_unknown));
            // The popup is placed at the last location built in onLocationDataChange, or at the
            // empty initial one.
            InfoWindow mInfoWindow = new InfoWindow(infoTextView, new LatLng(myLocation.latitude, myLocation.longitude), -50);
            // 显示InfoWindow
            baiduMap.showInfoWindow(mInfoWindow);
            return true;
        }
    };

    LinearLayout titleBar;
    XEditText titleInput; // 标题输入框
    LinearLayout finishBar; // 巡逻结束Bar
    TextView title; // 巡逻标题
    TextView timeLength; // 总共巡逻时间
    TextView distance; // 总共巡逻里程
    TextView startAddress; // 巡逻开始地址
    TextView startTime; // 巡逻开始时间
    TextView endAddress; // 巡逻结束地址
    TextView endTime; // 巡逻结束时间

    RelativeLayout trainProgressLayout;
    ProgressBar trainProgress;
    TextView execStatus; // 执行状态
    Button execButton; // 执行按钮

    MapView mapView;

    int status; // 巡逻的状态
    boolean locating;

    double latitude; // 纬度
    double longitude; // 经度

    MyLocationData myLocation = null;

    /**
     * Reads LocationHelper's cached values without waiting for a new fix; live values then arrive
     * through onLocationDataChange.
     */
    private void loadLocationInfo() {
        latitude = LocationHelper.getInstance(this).getLatitude();
        longitude = LocationHelper.getInstance(this).getLongitude();
        currentAddress = LocationHelper.getInstance(this).getAddress();
    }

    /**
     * Asks GuardService to start location updates; onLocationDataChange receives them through
     * LocationListenerManager.
     */
    private void startLocationService() {
        // 开始定位服务
        Intent locationIntent = new Intent(this, GuardService.class);
        locationIntent.setAction("start_location_action");
        startService(locationIntent);
    }

    private void onExecButtonClick() {
        // When no patrol is running the tap means start; otherwise it means stop.
        boolean isPatrol = !isPatrolling();
        togglePatrol(isPatrol, true);
    }

    /**
     * Start requires a trimmed title of 1 to 30 characters, so a 31-character title is rejected.
     * With address collection off, a dialog offers to turn it on, and both of its buttons still go
     * on to start the patrol.
     */
    private void togglePatrol(boolean status, boolean readyExec) {
        if (status) { // 开始巡逻之前先校验标题
            if (CommonUtils.isEmpty(titleInput.getText().toString().trim())) {
                showToast(R.string.please_input_patrol_title2);
                return;
            } else if (titleInput.getText().toString().trim().length() > 30) {
                showToast(R.string.patrol_title_over_limit);
                return;
            } else if (!LocationHelper.getInstance(this).isCollectAddress()) {
                showExitDialog();
            } else {
                uploadStartPatrol(); // 开始上传巡逻
            }
        } else {
            showStopConfirmDialog();
        }
    }

    private boolean patrolling = false;

    /**
     * Read by onExecButtonClick to choose start or stop, and by onLocationDataChange to decide
     * whether to extend the live track.
     */
    private void setPatrolling(boolean patrolling) {
        this.patrolling = patrolling;
    }

    private boolean isPatrolling() {
        return patrolling;
    }

    // 当一个请求全部处理完毕事件回调
    @Override
    public void afterCrazyWork(String responseStr, int request, String message, int type, boolean refreshHeader) {
        super.afterCrazyWork(responseStr, request, message, type, refreshHeader);
        // Code 196 is the request code that uploadStartPatrol sets.
        if (type == 196) { // 开始自我巡逻请求
            // The guard is released before any outcome is checked, so the user can tap again after
            // a failure.
            startTask.release();
            // A false refreshHeader is handled as a failed request, and the server's error text is
            // shown when one can be parsed.
            if (!refreshHeader) { // 创建巡逻实时点返回失败
                String errorMessage = ApiConfig.getInstance(this).parseErrorMessage(responseStr);
                showToast(CommonUtils.isEmpty(errorMessage) ? getString(R.string.start_patrol_fail) : errorMessage);
                return;
            }
            // 创建巡逻实时点返回成功，需要取返回的巡逻id进行保存--->进行本地数据库的数据更新
            if (!CommonUtils.isEmpty(responseStr)) {
                JSONObject object;
                try {
                    object = new JSONObject(responseStr);
                    boolean success = object.getBoolean("success");
                    if (success) {
                        patrolId = object.getJSONObject("data").getInt("id");
                        if (patrolId <= 0) {
                            showToast(R.string.start_task_fail);
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // 执行按钮显示为结束巡逻
            execButton.setVisibility(View.VISIBLE);
            execButton.setText(getString(R.string.end_patrol_string));

            // 将创建的巡逻实时点对象提交到本地共享数据
            // 保存到本地
            SelfPatrolBean task = new SelfPatrolBean();
            task.setId(patrolId);
            // 状态标记为巡逻状态
            task.setStatus(1);
            // 标题
            task.setTitle(titleInput.getText().toString().trim());
            LocationHelper.getInstance(this).saveSelfPatrol(new Gson().toJson(task, SelfPatrolBean.class));
            // 开始巡逻计时
            if (elapsedTimer != null)
                elapsedTimer.start();
            // 地图定位到当前位置并放大
            LatLng point = new LatLng(latitude, longitude);
            // Zooms one level below the map maximum unless the maximum is 1 or less. For example,
            // a maximum of 21 gives 20, and the int cast truncates 20.5 to 20.
            float f = baiduMap.getMaxZoomLevel() > 1.f ? baiduMap.getMaxZoomLevel() - 1.f : baiduMap.getMaxZoomLevel();
            mapStatus = statusBuilder.zoom((int) f).target(point).build();
            mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
            baiduMap.animateMapStatus(mapStatusUpdate, 100);
            // Once the flag is set, the next location fix starts the live track from lastPoint.
            setPatrolling(true);
            // 启动巡逻位置记录服务
            startRecordService(patrolId);
        } else if (type == 197) { // 结束巡逻请求
            // Code 197 is the end request that stopPatrol sends last.
            stopTask.release();
            if (!refreshHeader) {
                String errorMessage = ApiConfig.getInstance(this).parseErrorMessage(responseStr);
                showToast(CommonUtils.isEmpty(errorMessage) ? getString(R.string.stop_patrol_fail) : errorMessage);
                return;
            }
            // 结束位置上传的服务
            stopRecordService();
            // 删除本地数据库中的这条数据
            ReportDatabase.getInstance(this).deletePatrol(patrolId);
            // Shows the server's data.msg when it is present and non-empty, otherwise a default
            // success text; a reply with success false shows nothing here.
            if (!CommonUtils.isEmpty(responseStr)) {
                try {
                    JSONObject obj = new JSONObject(responseStr);
                    if (!obj.isNull("success")) {
                        boolean success = obj.getBoolean("success");
                        if (success) {
                            JSONObject data = obj.getJSONObject("data");
                            if (!data.isNull("msg")) {
                                String msg = data.getString("msg");
                                if (!CommonUtils.isEmpty(msg)) {
                                    showToast(msg);
                                } else {
                                    // 显示提示文本
                                    showToast(R.string.patrol_task_end_success);
                                }
                            } else {
                                // 显示提示文本
                                showToast(R.string.patrol_task_end_success);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // 执行按钮显示为开始巡逻
            execButton.setText(getString(R.string.exec_patrol));
            setPatrolling(false);
            if (elapsedTimer != null) {
                elapsedTimer.cancel(); // 结束计时器
            }

            execButton.setVisibility(View.GONE);
            // A successful stop closes the screen, so no further location callbacks draw on this
            // map.
            finish();
        } else if (type == 199) {
            // Code 199 is the detail request that loadPatrolDetail sends.
            if (!refreshHeader) {
                String errorMessage = ApiConfig.getInstance(this).parseErrorMessage(responseStr);
                showToast(CommonUtils.isEmpty(errorMessage) ? getString(R.string.acquire_patrol_detail_fail) : errorMessage);
                return;
            }
            if (CommonUtils.isEmpty(responseStr)) {
                showToast(getString(R.string.acquire_patrol_detail_fail));
                return;
            }
            try {
                JSONObject object = new JSONObject(responseStr);
                Gson gson = new Gson();
                // Only the "data" object is mapped into SelfPatrolDetail; a missing key throws and
                // is caught below.
                SelfPatrolDetail detail = gson.fromJson(object.getString("data"), SelfPatrolDetail.class);
                if (detail == null)
                    return;

                // 把已巡逻的时长设置进去
                elapsedTime = detail.getTime_length();
                if (detail.getStatus() == 1) { // 巡逻中状态
                    if (elapsedTimer != null) // 启动计时器
                        elapsedTimer.start();
                }
                String time = CommonUtils.formatDuration(elapsedTime);
                execStatus.setText(String.format(getString(R.string.self_patrol_exec_format_string), time));

                // The segments are posted to the main looper, so they are added after drawPath
                // below has called baiduMap.clear(), and the clear does not remove them.
                drawRecordedPath(detail.getPath());

                List<PathBean> pathList = detail.getPath();
                // 保存的路径数据为空的情况下,不刷新界面控件状态
                if (pathList == null || pathList.isEmpty())
                    return;
                if (detail.getStatus() == 2) { // 结束状态
                    finishBar.setVisibility(View.VISIBLE);
                    titleBar.setVisibility(View.GONE);
                    trainProgressLayout.setVisibility(View.GONE);
                    title.setText(detail.getTitle());
                    startAddress.setText("开始地址: " + detail.getStart_addr());
                    startTime.setText(CommonUtils.formatDate(detail.getStart_time()));
                    timeLength.setText("巡逻时长：" + CommonUtils.formatDuration(detail.getTime_length()));
                    distance.setText("巡逻里程：" + (detail.getMileage() / 1000F) + "km");
                    endAddress.setText("结束地址：" + detail.getEnd_addr());
                    endTime.setText(CommonUtils.formatDate(detail.getEnd_time()));
                    // An ended patrol needs at least two points for start and end markers; with
                    // one point it gets neither markers nor a map move.
                    if (pathList.size() >= 2) {
                        drawPath(pathList, 2); // 绘制开始和结束标记
                        PathBean startPoint = pathList.get(0);
                        moveMapTo(new LatLng(startPoint.getLat(), startPoint.getLon()));
                    }
                } else if (detail.getStatus() == 1) { // 巡逻中状态
                    // 已巡逻路径>=1的情况下,设置地图中心位置为第一个位置
                    if (pathList.size() >= 1) {
                        drawPath(pathList, 1); // 只绘制开始标记
                        moveMapTo(new LatLng(pathList.get(0).getLat(), pathList.get(0).getLon()));
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResponse(boolean loading, String tag) {
        super.onResponse(loading, tag);
        if (loading) {
            if (tag.equals(String.valueOf(R.id.exec_btn) + "_start")) {
                showToast(R.string.start_patrol_fail_starting);
            } else {
                showToast(R.string.stop_patrol_fail_stoping);
            }
        }
    };

    // 绘制开始和结束标记,并记录最后一个点
    private void drawPath(List<PathBean> pathList, int type) {
        if (pathList == null)
            return;
        if (pathList.isEmpty())
            return;
        baiduMap.clear();
        // 先绘制开始和结束标记
        if (type == 1) {
            drawStartEndMarkers(pathList.get(0));// 只绘制开始标记
        } else if (type == 2) {
            if (pathList.size() >= 2)
                drawStartEndMarkers(pathList.get(0), pathList.get(pathList.size() - 1));// 顺序是开始标记 - 结束标记
        }
        if (!pathList.isEmpty()) {
            PathBean bean = pathList.get(pathList.size() - 1);
            if (bean != null) {
                lastPoint = new LatLng(bean.getLat(), bean.getLon());
            }
        }
    }

    // 移动地图到某一点
    private void moveMapTo(LatLng point) {
        if (point == null)
            return;
        // 地图中心点定位到指定位置，缩放级别比最大值小3级
        float f = baiduMap.getMaxZoomLevel() > 3.f ? baiduMap.getMaxZoomLevel() - 3.f : baiduMap.getMaxZoomLevel();
        mapStatus = statusBuilder.zoom((int) f).target(point).build();
        mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        baiduMap.animateMapStatus(mapStatusUpdate, 100);
    }

    /**
     * Ids of 0 or less start nothing. The service receives the id as "tid", a self-patrol flag and
     * the current trimmed title.
     */
    private void startRecordService(int patrolId) {
        if (patrolId <= 0)
            return;
        Intent intent = new Intent(this, CollectLocationService.class);
        intent.setAction("record_patrol_location_start");
        intent.putExtra("tid", patrolId);
        intent.putExtra("self_patrol", true);
        intent.putExtra("self_patrol_title", titleInput.getText().toString().trim());
        startService(intent);
    }

    /**
     * Uses the patrolId field, so it targets whichever patrol the screen last started or loaded.
     */
    private void stopRecordService() {
        Intent intent = new Intent(this, CollectLocationService.class);
        intent.setAction("record_patrol_location_end");
        intent.putExtra("tid", patrolId);
        startService(intent);
    }

    private void showStopConfirmDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage((CharSequence) getString(R.string.stop_self_patrol_string));
        dialog.setConfirmText(getString(R.string.confirm));
        dialog.setButtonMode(2);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setConfirmListener(new DialogButtonListener() {

            @Override
            public void onBtnClick() {
                dialog.dismiss();
                // The stop key goes through its guard here; the 197 branch of afterCrazyWork
                // releases it.
                stopTask.checkRunning();
                stopPatrol(true);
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

    private void showExitDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage((CharSequence) getString(R.string.show_exit_exec_string));
        dialog.setConfirmText(getString(R.string.confirm));
        dialog.setButtonMode(1);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // The extra button turns address collection on before starting, while the single button
        // starts with the setting unchanged.
        dialog.showExtraButton(true);
        dialog.setExtraButtonText(getString(R.string.collect_address));
        dialog.setExtraButtonListener(new DialogButtonListener() {

            @Override
            public void onBtnClick() {
                dialog.dismiss();
                LocationHelper.getInstance(SelfPatrolActivity.this).setCollectAddress(true);
                uploadStartPatrol();
            }
        });
        dialog.setSingleButtonListener(new DialogButtonListener() {

            @Override
            public void onBtnClick() {
                dialog.dismiss();
                uploadStartPatrol();
            }
        });
        dialog.show();
    }

    private void uploadStartPatrol() {
        // 检查当前自我巡逻是不是因为意外情况结束,本地的数据表中没有删除
        boolean exists = ReportDatabase.getInstance(this).hasPatrol(patrolId);
        // 本地存在记录,则弹出自我巡逻进行中的提示
        if (exists) {
            showToast(getString(R.string.has_self_patrol_ongoging));
            return;
        }
        // Returns after showing the dialog, so the user taps execute again once GPS is on.
        if (!CommonUtils.isGpsEnabled(this)) { // GPS未开启时提示开启
            CommonUtils.showOpenGpsDialog(this, getString(R.string.patrol_gpsopen), REQUEST_GPS_OPEN, false);
            return;
        }

        // A true result means a start under the same key is already in flight, and onResponse has
        // shown the toast.
        if (startTask.checkRunning())
            return;

        // 发送请求参数
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // 巡逻标题
        params.add(new BasicNameValuePair("title", titleInput.getText().toString().trim()));

        // The start address and coordinates come from LocationHelper's latest cache, not from this
        // activity's latitude and longitude fields.
        LocationHelper helper = LocationHelper.getInstance(this);
        String startAddress = helper.getAddress();
        double startLatitude = helper.getLatitude(); // 获取最新缓存的纬度
        double startLongitude = helper.getLongitude(); // 获取最新缓存的经度
        params.add(new BasicNameValuePair("startAddr", startAddress));
        params.add(new BasicNameValuePair("startLat", String.valueOf(startLatitude)));
        params.add(new BasicNameValuePair("startLon", String.valueOf(startLongitude)));

        // 发起一个请求
        RequestManager manager = RequestManager.getInstance(this);
        manager.setListener((RequestManager.RequestListener) this);
        String url = manager.buildUrl(ApiConfig.URL_START_SELF_PATROL, params);
        RequestTask tk = new RequestBuilder.Builder(this).setUrl(url).setLoadingText(getString(R.string.starting_train)).setRequestCode(196).setRequestManager(manager).setMethod(RequestTask.HttpMethod.FORM.ordinal())
                .setDialogMode(RequestTask.DialogMode.DIALOG).build();
        RequestManager.getInstance(this).execute(tk);
    }

    private void stopPatrol(boolean isSilent) {
        if (!isSilent) {
            startProgress();
        }
        // 通知定位采集服务
        Intent intent = new Intent(this, CollectLocationService.class);
        intent.setAction("collect_patrol_location_action");
        intent.putExtra("tid", patrolId);
        startService(intent);

        // 发起一个请求
        RequestManager manager = RequestManager.getInstance(this);
        manager.setListener((RequestManager.RequestListener) this);
        RequestTask tk1 = null;
        // 先在本地数据库获取采集的位置信息，如果本地存在数据库数据就上传本地数据
        PatrolDB model = ReportDatabase.getInstance(this).getPatrol(patrolId);
        if (model != null) { // 有数据才上传
            String json = model.getLocations(); // 取出json数据上传
            // 上传后台
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("json", json));
            String url = manager.buildUrl(ApiConfig.URL_UPLOAD_PATROL_LOCATIONS, params);
            tk1 = new RequestBuilder.Builder(this).setUrl(url).setLoadingText(getString(R.string.uploading)).setRequestCode(132).setRequestManager(manager).setMethod(RequestTask.HttpMethod.FORM.ordinal())
                    .setDialogMode(RequestTask.DialogMode.DIALOG).build();
        }
        // 发起一个请求
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userCruiseId", String.valueOf(patrolId)));
        LocationHelper helper = LocationHelper.getInstance(this);
        String endAddress = helper.getAddress();
        double endLatitude = helper.getLatitude(); // 获取最新缓存的纬度
        double endLongitude = helper.getLongitude(); // 获取最新缓存的经度
        params.add(new BasicNameValuePair("endAddr", endAddress));
        params.add(new BasicNameValuePair("endLat", String.valueOf(endLatitude)));
        params.add(new BasicNameValuePair("endLon", String.valueOf(endLongitude)));

        // The mileage sent with the end request is the total the local database has for this
        // patrol.
        long distance = ReportDatabase.getInstance(this).getPatrolMileage(patrolId);
        CommonUtils.logDebug(TAG, "结束自我巡逻时的里程数是 === " + distance);

        params.add(new BasicNameValuePair("mileage", String.valueOf(distance)));

        String url = manager.buildUrl(ApiConfig.URL_END_SELF_PATROL, params);
        RequestTask tk = new RequestBuilder.Builder(this).setUrl(url).setLoadingText(getString(R.string.ending_train)).setRequestCode(197).setRequestManager(manager).setMethod(RequestTask.HttpMethod.FORM.ordinal())
                .setDialogMode(RequestTask.DialogMode.DIALOG).build();
        // With a location upload, both tasks go to a single execute call, the upload first and the
        // end request second.
        if (tk1 == null)
            RequestManager.getInstance(this).execute(tk);
        else
            RequestManager.getInstance(this).execute(tk1, tk);
    }

    ///////////////////////////////////// 巡逻时长计时器部分开始//////////////////////////////////////////
    public static final String TAG = "SelfPatrolActivity"; // TAG

    /**
     * Length of the countdown in ms; after it runs out onFinish does nothing, so the displayed
     * duration stops advancing.
     */
    public static final int MAX_DURATION_MS = 50065408; // 巡逻最大持续时间-ms

    public static final int TICK_INTERVAL_MS = 1000; // 计时器间隔时间 --ms

    private long elapsedTime = 0; // 已经经过的时间

    /**
     * The countdown only serves as a one-second ticker. The shown time comes from elapsedTime,
     * which is independent of millisUntilFinished, so it can be seeded from the server.
     */
    CountDownTimer elapsedTimer = new CountDownTimer(MAX_DURATION_MS, TICK_INTERVAL_MS) {

        @Override
        public void onTick(long millisUntilFinished) {
            elapsedTime += 1000;
            // The not-started text appears only if elapsedTime was seeded with a negative value.
            if (elapsedTime >= 0) {
                String time = CommonUtils.formatDuration(elapsedTime);
                execStatus.setText(String.format(getString(R.string.self_patrol_exec_format_string), time));
            } else {
                execStatus.setText(getString(R.string.train_unstart_string));
            }
        }

        @Override
        public void onFinish() {
        }
    };

    ///////////////////////////////////// 巡逻时长计时器部分结束//////////////////////////////////////////

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Nulling the timer makes the later null checks in afterCrazyWork skip start and cancel on
        // a destroyed screen.
        if (elapsedTimer != null) { // 巡逻销毁的时候取消巡逻计时器
            elapsedTimer.cancel();
            elapsedTimer = null;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.exec_btn) { // 执行按钮
            onExecButtonClick();
        } else if (v.getId() == R.id.right_text) {
            PatrolRecordListActivity.start(this);
        } else if (v.getId() == R.id.right_menu_layout) {
            ShareActivity.startShare(this, ShareActivity.TYPE_PATROL, patrolBean.getId());
        } else if (v.getId() == R.id.close) {
            tipLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNetworkStateChange(boolean isconnected) {
        super.onNetworkStateChange(isconnected);
        if (!isconnected)
            showToast(R.string.network_invalid_patrol);
    }

    /**
     * Only reverse geocoding is handled; a non-empty result replaces currentAddress, and errors
     * are only logged.
     */
    class GeocodeResultListener implements OnGetGeoCoderResultListener {

        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {

        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {// 没找到
                CommonUtils.logDebug(TAG, "error str = " + (result == null ? null : result.error));
                return;
            }
            CommonUtils.logDebug(TAG, "onGetReverseGeoCodeResult callback address = " + result.getAddress());
            if (!CommonUtils.isEmpty(result.getAddress()))
                currentAddress = result.getAddress();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Only intents marked fromTask reload mode and patrol and refresh the view; any other new
        // intent is ignored.
        boolean hasFromTask = intent.getBooleanExtra("fromTask", false);
        if (hasFromTask) {

            mode = intent.getIntExtra("mode", PatrolMode.CREATE_PATROL.ordinal());
            String patrolBeanStr = intent.getStringExtra("json");
            if (!CommonUtils.isEmpty(patrolBeanStr)) {
                Gson gson = new Gson();
                this.patrolBean = gson.fromJson(patrolBeanStr, SelfPatrolBean.class);
                patrolId = patrolBean.getId();
            }
            refreshViewByMode();
        }
    }

    @Override
    public void onLocationDataChange(BDLocation location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        String addr = "";
        if (location.getLocType() == 161) { // 百度地图网络定位获取地址
            CommonUtils.logDebug(TAG, "network category location--------------------->");
            addr = location.getAddrStr();
        } else {
            CommonUtils.logDebug(TAG, "gps category location--------------------->");
            addr = location.getAddrStr();
        }
        if (CommonUtils.isEmpty(addr)) { // 当定位的地址没获取到的情况下,需要通过反地址解析获取地址
            LatLng point = new LatLng(latitude, longitude);
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(point));
        }

        MyLocationData.Builder builder = new MyLocationData.Builder();
        builder.latitude(latitude);
        builder.longitude(longitude);
        builder.accuracy(location.getRadius());
        builder.direction(location.getDirection());
        builder.speed(location.getSpeed());
        myLocation = builder.build();
        // Map calls are skipped while the activity is finishing, and the method returns before
        // track drawing for the same reason.
        if (!isFinishing())
            baiduMap.setMyLocationData(myLocation);
        LatLng point = new LatLng(latitude, longitude);
        mapStatusUpdate = MapStatusUpdateFactory.newLatLng(point);
        currentAddress = !CommonUtils.isEmpty(addr) ? addr : currentAddress;
        CommonUtils.logDebug(TAG, "onCooordinateChange1 latitude = " + latitude + " longitude = " + longitude);
        if (isFinishing())
            return;
        // The live track grows only during a patrol, and not while recorded segments are being
        // drawn.
        if (isPatrolling() && !drawingRoute)
            drawTrack(point, location.getRadius()); // 绘制最新轨迹
        CommonUtils.logDebug(TAG, "self patrol lat,lon == " + latitude + "," + longitude);

    }

    private void drawRecordedPath(final List<PathBean> pathDataList) {

        // 根据传入的路径点集合画轨迹
        CommonUtils.logInfo(TAG, "自我巡逻已巡逻的路径集 ====== " + pathDataList);
        if (pathDataList == null)
            return;
        if (pathDataList.size() == 0)
            return;
        // The Handler posts to the current thread's looper, so drawing runs after the current
        // callback returns.
        Handler handler = new Handler();
        handler.post(new Runnable() {

            @Override
            public void run() {
                // While the flag is true, onLocationDataChange and drawTrack do not add live
                // segments.
                drawingRoute = true;
                drawPathSegments(pathDataList);
                drawingRoute = false;
            }
        });
    }

    // 分段绘制路径
    private void drawPathSegments(List<PathBean> path) {
        // Skips drawing when the activity is finishing, and returns on a null or empty path.
        if (isFinishing())
            return;
        if (path == null)
            return;
        if (path.isEmpty())
            return;
        for (int i = 0; i < path.size(); i++) {
            // The bound is size - 1, so every consecutive pair of points is joined; with 4 points
            // segments 0-1, 1-2 and 2-3 are drawn.
            if (i < path.size() - 1) {
                PathBean bean = path.get(i);
                PathBean nextBean = path.get(i + 1);
                drawSegment(bean, nextBean);
            }
        }
    }

    /**
     * Uses the same width and colour as drawTrack, so recorded and live track look alike.
     */
    private void drawSegment(PathBean bean, PathBean nextBean) {
        if (bean == null || nextBean == null)
            return;
        List<LatLng> pointList = new ArrayList<LatLng>();
        pointList.add(new LatLng(bean.getLat(), bean.getLon()));
        pointList.add(new LatLng(nextBean.getLat(), nextBean.getLon()));
        // 绘制Polyline
        PolylineOptions ooPolyline = new PolylineOptions().width(8).color(0xAC0099FF).dottedLine(false).points(pointList);
        baiduMap.addOverlay(ooPolyline);
        pointList.clear();
    }

    boolean drawingRoute;

    /**
     * 绘制自我巡逻执行中轨迹
     */
    private void drawTrack(final LatLng point, float realRadius) {
        if (drawingRoute) // 如果正在绘制之前的路径,肯定不允许绘制轨迹
            return;
        if (lastPoint != null) {
            boolean withinRadius = CommonUtils.isWithinDistance(point, lastPoint, 30);
            if (withinRadius) { // 两点之间的距离小于30米则不绘制路径
                CommonUtils.logInfo(TAG, "两点距离在30米以内,不绘制路径.....");
                return;
            }
        }

        if (lastPoint != null) {
            double distance = CommonUtils.getDistance(point, lastPoint);
            if (distance > 80.0d) {// 当距离大于80米时，经视为飘移问题，将该点忽略处理，并把当前的数据直接赋值给last
                // 最新点
                CommonUtils.logDebug(TAG, "超过80米，不画轨迹");
                lastPoint = point;
                return;
            }

            List<LatLng> pointList = new ArrayList<LatLng>();
            pointList.add(lastPoint);
            pointList.add(point);
            // 绘制Polyline
            PolylineOptions ooPolyline = new PolylineOptions().width(8).color(0xAC0099FF).dottedLine(false).points(pointList);
            if (baiduMap != null) {
                baiduMap.addOverlay(ooPolyline);
            }
            pointList.clear();
        }

        lastPoint = point;
    }

    @Override
    protected void requestLocationCallback(boolean granted) {
        super.requestLocationCallback(granted);
        if (granted) { // 权限获取成功
            // The null check makes the geocoder, the location listener and the location service
            // start once per activity, however often permission is confirmed.
            if (geoCoder == null) {
                geoCoder = GeoCoder.newInstance();
                geoCoder.setOnGetGeoCodeResultListener(new GeocodeResultListener());
                LocationListenerManager.getInstance(this).addListener((LocationListenerManager.LocationChangeListener) this);
                // 开启定位服务
                startLocationService();
            }
        } else {
            // Refusal shows the base class's permission dialog with the location message.
            showPermissionRefusedDialog(R.string.location_permission_request_message, true);
        }
    }

}
