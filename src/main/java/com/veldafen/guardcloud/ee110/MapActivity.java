/*
 * Shows a map where the user picks a main road, a sub road on it and the time periods that come
 * with the road data, then returns that choice to the caller as JSON under "loads". onCreate
 * starts the location service, registers for location updates and builds the map. It then loads
 * the road data, either from a cached JSON string on a worker thread or through a dispatcher
 * request, and both routes end in onResult. Each time the map stops moving, a worker thread
 * projects every sub road coordinate to screen pixels and redraws markers only for the points on
 * screen. The selection lives in mainLoadString, subLoadString and timePeriodString, which are set
 * by marker clicks, list dialogs, the usual-road screen, the intent or the automatic road
 * calculation. Each of these refreshes the panels and moves the camera.
 */
package com.veldafen.guardcloud.ee110;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.veldafen.widget.dialog.ListDialog;
import com.veldafen.widget.dialog.OperItemClickListener;
import com.veldafen.bean.MarkerInfo;
import com.veldafen.guardcloud.BaseActivity;
import com.veldafen.guardcloud.R;
import com.veldafen.logic.ForegroundManager;
import com.veldafen.logic.GuardService;
import com.veldafen.logic.LocationHelper;
import com.veldafen.logic.LocationListenerManager;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives offline map events, road data from the dispatcher and location fixes, all of which
 * update the shared map and selection fields below.
 */
public class MapActivity extends BaseActivity implements MKOfflineMapListener, Ee110Dispatcher.EE110ResultListener,
        LocationListenerManager.LocationChangeListener {

    public static final String TAG = "MapActivity";
    /**
     * These are the what codes for messages handled in onDeliveryMessage. CALC_DIALOG_DATA carries
     * the names for the list dialog, and LOAD_CALC_LOADS carries road data parsed from the cache.
     */
    public static final int PARTLY_REFRESH_MARKER = 2011;
    public static final int CALC_DIALOG_DATA = 2012;
    public static final int LOAD_CALC_LOADS = 2013;
    /**
     * Keys of the map carried by a CALC_DIALOG_DATA message: the list of names, and whether the
     * list holds main roads or sub roads.
     */
    public static final String LOAD_DATA_KEY = "data";
    public static final String MAINLOAD_KEY = "isMainload";
    /**
     * Set true by onMapLoaded and false again in onDestroy. The projection thread waits on this
     * flag before it asks the map for screen coordinates.
     */
    boolean mapInitComplete;
    LocationHelper guardPreference;
    MapView bmapView = null;
    LinearLayout select_load_layout;
    LinearLayout usual_layout;
    TextView usualLoadText;
    LinearLayout main_layout;
    TextView mainLoadText;
    LinearLayout sub_layout;
    TextView subLoadText;
    LinearLayout bottomPanel;
    TextView mainLoadInput;
    TextView subLoadInput;
    TextView timePeriodInput;
    LinearLayout okLayout;
    /**
     * Once true, new location fixes stop asking the dispatcher to calculate the road. Any manual
     * pick, marker click or complete preset from the intent sets it.
     */
    boolean isUserSelected;
    /**
     * Zoom limits read from the map in initMap. The zoom buttons are enabled by comparing the
     * current level against these limits.
     */
    float maxZoom = 0;
    float minZoom = 0;
    LinearLayout exit;
    LinearLayout locate;
    LinearLayout add_layout;
    LinearLayout delete_layout;
    private BaiduMap mBaiduMap;
    MyLocationData locData = null;
    /**
     * Placeholder until initMap loads the stored position. After that, only a fix with both
     * coordinates above zero replaces it.
     */
    double currentLongitude = Double.MIN_VALUE;
    double currentLatitude = Double.MIN_VALUE;
    /**
     * Text shown when the my-location dot is tapped. It is replaced only by a non-empty address,
     * either from a fix or from reverse geocoding.
     */
    String currentAddress = "";
    /**
     * The last accepted fix, written as "longitude,latitude".
     */
    String gps = "";
    View popVIEW;
    TextView popTextView;
    /**
     * Set by the locate button so that the next location fix recenters the map once, after which
     * it is cleared.
     */
    boolean fristLocationMove;
    /**
     * Request object parsed from the intent. The finish button returns a result only when this
     * object is present.
     */
    IllegalParkBean illegalParkBean;
    String mainLoadString;
    String subLoadString;
    String timePeriodString;
    /**
     * Maps each sub road GPS string to its screen point from the last projection. addCellMarker
     * uses it to skip coordinates that lie outside the display.
     */
    Map<String, Point> pointMap = new HashMap<>();
    /**
     * Markers keyed by GPS string, so each coordinate keeps at most one marker and can be removed
     * before a redraw.
     */
    Map<String, Overlay> overlays = new HashMap<>();
    /**
     * Written on both the UI thread and the projection thread, so it is volatile. While it is
     * true, further map status changes do not start another projection.
     */
    volatile boolean analysisMarkerProjectOngoing;

    /**
     * Only the reverse result is used. On an error or an empty address, currentAddress keeps its
     * previous value.
     */
    class ReverseGeoCodeListener implements OnGetGeoCoderResultListener {

        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {

        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                CommonUtils.logI(TAG, "error str = " + (result == null ? null : result.error));
                return;
            }
            CommonUtils.logI(TAG, "onLocationChange callback = " + result.getAddress());
            if (!CommonUtils.isEmpty(result.getAddress())) {
                currentAddress = result.getAddress();
            }
        }
    }

    /**
     * Created in initMap with a ReverseGeoCodeListener attached. onLocationDataChange uses it when
     * a fix comes without an address.
     */
    private static GeoCoder mSearch;
    private MapStatusUpdate mMapUpdate;
    private MapStatus mMapStatus;
    private MapStatus.Builder mMapStatusBuilder;
    /**
     * Stays 0 unless offline maps are enabled and the city search returns exactly one record.
     * start ignores ids of 0 or less.
     */
    int cityId = 0;
    private MKOfflineMap mOffline = null;
    /**
     * Display size in pixels, filled by fillScreenPixels. These bounds decide whether a projected
     * marker point is on screen.
     */
    int width;
    int height;
    PopupWindow loadsWindow;

    BaiduMap.OnMapStatusChangeListener mapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
        // Several guards skip the work: no road data yet, no network, activity finishing, or a
        // projection already running. The flag is raised before the thread starts, so a quick
        // second change does not start a second thread. onResult calls this method with a null
        // status to force the first marker draw.
        public void onMapStatusChangeFinish(MapStatus status) {
            // 有地图状态改变，开始透视计算经纬度经纬度所在的点
            if (ee110Logic == null) {
                return;
            }
            if (NetworkUtils.isNetworkUnavailable(MapActivity.this)) {
                return;
            }
            if (isFinishing()) {
                return;
            }
            if (analysisMarkerProjectOngoing) {
                return;
            }
            analysisMarkerProjectOngoing = true;
            new MarkerProjectionThread(ee110Logic).start();
        }

        // Runs continuously during gestures, so the zoom buttons follow the level as it changes.
        public void onMapStatusChange(MapStatus status) {
            // 改地图状态开始改变,变换缩放控制的状态
            checkZoomControlState();
        }

        @Override
        public void onMapStatusChangeStart(MapStatus status) {
        }
    };
    /**
     * A marker's title is its sub road street and its extra bundle holds the main road, both set
     * in createMarkerOptions. A missing or empty main road keeps the current main selection.
     */
    BaiduMap.OnMarkerClickListener markerClickListener = new BaiduMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            if (marker == null) {
                return false;
            }
            subLoadString = marker.getTitle();
            Bundle bundle = marker.getExtraInfo();
            if (bundle != null) {
                String mainLoad = bundle.getString("mainLoad");
                if (!CommonUtils.isEmpty(mainLoad)) {
                    mainLoadString = mainLoad;
                }
            }
            LatLng position = marker.getPosition();
            showInfoWindow(marker.getTitle(), position);
            // Centers the camera on the clicked marker.
            mMapUpdate = MapStatusUpdateFactory.newLatLng(position);
            mBaiduMap.animateMapStatus(mMapUpdate);
            showInfoWindow(subLoadString, marker.getPosition());
            fillBottom(mainLoadString, subLoadString, timePeriodString);
            initLoadBlank(mainLoadString, subLoadString);
            // Marks the choice as manual and returns true, so the map treats the click as
            // consumed.
            isUserSelected = true;
            return true;
        }
    };
    BaiduMap.OnMapLoadedCallback onMapLoadedCallback = new BaiduMap.OnMapLoadedCallback() {
        @Override
        public void onMapLoaded() {
            showToast(getString(R.string.map_init_complete));
            mapInitComplete = true;
        }
    };
    /**
     * Any touch on the map hides the open info window.
     */
    BaiduMap.OnMapTouchListener mapTouchListener = new BaiduMap.OnMapTouchListener() {
        @Override
        public void onTouch(MotionEvent motionEvent) {
            if (mBaiduMap != null) {
                mBaiduMap.hideInfoWindow();
            }
        }
    };
    BaiduMap.OnMyLocationClickListener locationClickListener = new BaiduMap.OnMyLocationClickListener() {
        @Override
        public boolean onMyLocationClick() {
            // Shows the last known address at the last stored coordinates, not at the dot's live
            // position.
            showInfoWindow(currentAddress, new LatLng(currentLatitude, currentLongitude));
            return true;
        }
    };
    /**
     * Road data currently shown. It is null until onResult runs and is cleared again in onDestroy.
     */
    Ee110Dispatcher.EE110Logic ee110Logic;
    Ee110Dispatcher ee110Dispatcher;
    /**
     * True while a list dialog is being built or shown. It blocks a second dialog and is reset
     * when an item is clicked or the dialog is dismissed.
     */
    boolean calcLoadDialoging;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before syncLoadPoints, because it creates mOffline and the
        // bottom-panel views that initInfo uses.
        setContentView(R.layout.ee110_map_layout);
        guardPreference = LocationHelper.getInstance(this);
        startLocation();
        LocationListenerManager.getInstance(this).registerListener(this);
        initView();
        ee110Dispatcher = ee110Dispatcher.getInstance(this);
        fillScreenPixels();
        syncLoadPoints();
    }

    /**
     * Reads the default display's size in pixels into width and height.
     */
    private void fillScreenPixels() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;
    }

    /**
     * First applies any selection passed in the intent. Then it takes cached road data when a
     * cache string exists, or otherwise requests the data with this activity as the listener. The
     * cached route reaches onResult through a LOAD_CALC_LOADS message.
     */
    private void syncLoadPoints() {
        initInfo();
        if (!CommonUtils.isEmpty(LocationHelper.getInstance(this).getEe110LogicCache())) {
            new CachedLoadThread(this).start();
        } else {
            ee110Dispatcher.getInstance(this).start110Request(this);
        }
    }


    /**
     * Called with fresh or cached data. A null value only shows a failure toast and keeps the old
     * data.
     */
    @Override
    public void onResult(Ee110Dispatcher.EE110Logic ee110Logic) {
        CommonUtils.logE(TAG, "onResult When Enter ee110 Map------------>");
        if (ee110Logic == null) {
            showToast(R.string.acquire_fail);
            return;
        }
        this.ee110Logic = ee110Logic;
        if (this.ee110Logic != null && this.ee110Logic.periods != null) {
            // Turns the period list into the "start-end;start-end" text that is shown and
            // returned.
            timePeriodString = buildTimePeriod(this.ee110Logic.periods);
        }
        // Forces a projection pass so that markers appear without waiting for the user to move the
        // map.
        mapStatusChangeListener.onMapStatusChangeFinish(null);
        // When the intent already gave all three parts, the view jumps to that sub road and
        // automatic calculation stops.
        if (!CommonUtils.isEmpty(mainLoadString) && !CommonUtils.isEmpty(subLoadString) && !CommonUtils.isEmpty(timePeriodString)) {
            isUserSelected = true;
            moveToSubLoad(subLoadString);
        }
    }

    /**
     * Asks GuardService to start locating through an intent action. Fixes then arrive through the
     * listener registered in onCreate.
     */
    private void startLocation(){
        Intent intent = new Intent(this, GuardService.class);
        intent.setAction("start_location_action");
        startService(intent);
    }

    /**
     * Binds the panel views and sets this activity as the click handler, then builds the map.
     */
    @Override
    protected void initView() {
        super.initView();
        bmapView = (MapView) findViewById(R.id.bmapView);
        exit = (LinearLayout) findViewById(R.id.exit);
        exit.setOnClickListener(this);
        locate = (LinearLayout) findViewById(R.id.locate);
        locate.setOnClickListener(this);
        delete_layout = (LinearLayout) findViewById(R.id.delete_layout);
        delete_layout.setOnClickListener(this);
        add_layout = (LinearLayout) findViewById(R.id.add_layout);
        add_layout.setOnClickListener(this);
        select_load_layout = (LinearLayout) findViewById(R.id.select_load_layout);
        usual_layout = (LinearLayout) findViewById(R.id.usual_layout);
        usual_layout.setOnClickListener(this);
        usualLoadText = (TextView) usual_layout.findViewById(R.id.usual_load);
        main_layout = (LinearLayout) findViewById(R.id.main_layout);
        main_layout.setOnClickListener(this);
        mainLoadText = (TextView) main_layout.findViewById(R.id.select_mainload);
        sub_layout = (LinearLayout) findViewById(R.id.sub_layout);
        sub_layout.setOnClickListener(this);
        subLoadText = (TextView) sub_layout.findViewById(R.id.subload);
        bottomPanel = (LinearLayout) findViewById(R.id.bottom_panel);
        mainLoadInput = (TextView) bottomPanel.findViewById(R.id.main_load_text);
        subLoadInput = (TextView) bottomPanel.findViewById(R.id.sub_load_text);
        timePeriodInput = (TextView) bottomPanel.findViewById(R.id.time_period_text);
        okLayout = (LinearLayout) bottomPanel.findViewById(R.id.finish_layout);
        okLayout.setOnClickListener(this);
        initMap();
    }

    /**
     * Fills the top selectors, using placeholder text when a part is empty. The finish button is
     * shown only when main road, sub road and time period are all non-empty.
     */
    private void initLoadBlank(String mainLoad, String subLoad) {
        mainLoadText.setText(!CommonUtils.isEmpty(mainLoad) ? mainLoad : getString(R.string.manual_select_subload));
        subLoadText.setText(!CommonUtils.isEmpty(subLoad) ? subLoad : getString(R.string.please_select_subload));
        if(CommonUtils.isEmpty(mainLoad)||CommonUtils.isEmpty(subLoad)||CommonUtils.isEmpty(timePeriodString)){
            okLayout.setVisibility(View.GONE);
        } else {
            okLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the "loads" extra as JSON. An empty extra or a null parse leaves the selection empty
     * and skips the offline map check.
     */
    private void initInfo() {
        // 初始化传进来的信息
        String loadsstr = getIntent().getStringExtra("loads");
        if (CommonUtils.isEmpty(loadsstr)) {
            return;
        }
        illegalParkBean = new Gson().fromJson(loadsstr, IllegalParkBean.class);
        if (illegalParkBean == null) {
            return;
        }
        mainLoadString = illegalParkBean.getMainLoad();
        subLoadString = illegalParkBean.getSubLoad();
        timePeriodString = illegalParkBean.getTimeperiod();
        fillBottom(mainLoadString, subLoadString, timePeriodString);
        initLoadBlank(mainLoadString, subLoadString);
        // mOffline already exists here because initMap ran earlier in onCreate. A download starts
        // only when the city id is above 0.
        if (!hasMapDownload()) {
            start(cityId);
        }
    }

    /**
     * With no update record for the city, it returns false. If an update is pending, the local
     * city map is removed. The map counts as downloaded when no update is pending and ratio is
     * 100, or when status is FINISHED. For example, update=false with ratio=100 gives true.
     * update=true with a status other than FINISHED removes the map and gives false.
     */
    private boolean hasMapDownload() {
        boolean hasDownload = false;
        MKOLUpdateElement updateInfo = mOffline.getUpdateInfo(cityId);
        if (updateInfo == null) {
            return hasDownload;
        }
        MKOLUpdateElement info = updateInfo;
        Log.e(TAG, "update:" + info.update + ",ratio:" + info.ratio + ",status:" + info.status);
        if (updateInfo.update) {
            mOffline.remove(cityId);
        }
        hasDownload = ((!info.update && info.ratio == 100)
                || (info.status == MKOLUpdateElement.FINISHED));
        return hasDownload;
    }

    /**
     * Rejects ids of 0 or less, which getCityIdByName returns when no unique city is found.
     */
    public void start(int cityId) {
        if (cityId <= 0) {
            return;
        }
        mOffline.start(cityId);
    }

    /**
     * Writes the three lines of the bottom panel. The main and sub tests read the fields, while
     * the text uses the parameters. Every caller passes those same fields.
     */
    private void fillBottom(String mainLoad, String subLoad, String timePeriod) {
        mainLoadInput.setText((!CommonUtils.isEmpty(mainLoadString))?String.format(getString(R.string.main_load_format), mainLoad):
                String.format(getString(R.string.main_load_format),getString(R.string.please_select_mainload)));
        subLoadInput.setText((!CommonUtils.isEmpty(subLoadString))?String.format(getString(R.string.sub_load_format), subLoadString):
                String.format(getString(R.string.sub_load_format),getString(R.string.please_select_subload)));
        // The period line is rewritten only when a period exists, so an empty value leaves the
        // previous text in place.
        if(!CommonUtils.isEmpty(timePeriod)){
            timePeriodInput.setText(!CommonUtils.isEmpty(timePeriod)? String.format(getString(R.string.time_period_format), timePeriod)
                    :String.format(getString(R.string.time_period_format),getString(R.string.please_select_timeperiod)));
        }
        if(CommonUtils.isEmpty(mainLoad)||CommonUtils.isEmpty(subLoad)||CommonUtils.isEmpty(timePeriod)){
            okLayout.setVisibility(View.GONE);
        } else {
            okLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the built-in zoom controls in favour of the custom buttons, builds the info window
     * view, and centers on the stored location at zoom 17. It then attaches all map listeners and
     * sets up the offline map, looking up the city only when offline maps are enabled.
     */
    private void initMap() {
        mBaiduMap = bmapView.getMap();
        maxZoom = mBaiduMap.getMaxZoomLevel();
        minZoom = mBaiduMap.getMinZoomLevel();
        bmapView.showZoomControls(false);
        createCurrentLocationView();
        // Holds an empty location until the first fix replaces it.
        locData = new MyLocationData.Builder().build();
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true, null));
        currentLatitude = guardPreference.getLatitude();
        currentLongitude = guardPreference.getLongitude();
        currentAddress = guardPreference.getAddress();
        LatLng cenpt = new LatLng(currentLatitude, currentLongitude);
        mMapStatusBuilder = new MapStatus.Builder();
        mMapStatus = mMapStatusBuilder.zoom(17).target(cenpt).build();

        // 定义MapStatusUpdate对象
        mMapUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        // 改变地图状态
        mBaiduMap.animateMapStatus(mMapUpdate, 100);
        mBaiduMap.setOnMapLoadedCallback(onMapLoadedCallback);
        mBaiduMap.setMyLocationEnabled(true);
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(new ReverseGeoCodeListener());
        mBaiduMap.setOnMyLocationClickListener(locationClickListener);
        mBaiduMap.setOnMarkerClickListener(markerClickListener);
        mBaiduMap.setOnMapTouchListener(mapTouchListener);
        mBaiduMap.setOnMapStatusChangeListener(mapStatusChangeListener);
        // The offline map reports to this activity through onGetOfflineMapState after init.
        mOffline = new MKOfflineMap();
        mOffline.init(this);
        if (CommonUtils.isOfflineMapEnabled(this)) {
            cityId = getCityIdByName(getString(R.string.xiamen_city_map));
            CommonUtils.logE(TAG,"the cityid when serach === "+cityId);
        }
    }

    /**
     * Accepts only a search that returns exactly one record. No match or several matches both give
     * 0.
     */
    private int getCityIdByName(String name) {
        ArrayList<MKOLSearchRecord> records1 = mOffline.searchCity(name);
        if (records1 != null && records1.size() == 1) {
            return records1.get(0).cityID;
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Copies the current selection into the request object and returns it as JSON. Without a
        // request object, the click does nothing.
        if (v.getId() == R.id.finish_layout) {
            if (illegalParkBean != null) {
                illegalParkBean.setMainLoad(mainLoadString);
                illegalParkBean.setSubLoad(subLoadString);
                illegalParkBean.setTimeperiod(timePeriodString);
                Intent intent = new Intent();
                String beanstr = new Gson().toJson(illegalParkBean, IllegalParkBean.class);
                intent.putExtra("loads", beanstr);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else if (v.getId() == R.id.exit) {
            finish();
        } else if (v.getId() == R.id.locate) {
            showToast(R.string.locate_start);
            // The next fix recenters the map once. The dispatcher is also asked to calculate the
            // road for the stored coordinates.
            fristLocationMove = true;
            if (mBaiduMap != null) {
                mBaiduMap.hideInfoWindow();
            }
            ee110Dispatcher.asyncCalcLoad(currentLongitude, currentLatitude);
        } else if (v.getId() == R.id.add_layout) {
            handleZoom(true);
        } else if (v.getId() == R.id.delete_layout) {
            handleZoom(false);
        }else if(v.getId() == R.id.main_layout){
            if(ee110Logic==null){
                showToast(getString(R.string.havenot_mainload_info_maybe_loading));
                return;
            }
            List<LoadInfo> loadInfos = ee110Logic.loads;
            if(loadInfos==null||loadInfos.isEmpty()){
                showToast(getString(R.string.havenot_mainload_info));
                return;
            }
            // The list is built on a worker thread. The flag stops a repeated tap from starting a
            // second thread or dialog.
            if (calcLoadDialoging) return;
            calcLoadDialoging = true;
            new LoadListThread(true, this).start();
        }else if(v.getId() == R.id.sub_layout){
            if(ee110Logic == null){
                showToast(getString(R.string.havenot_subload_info_maybe_loading));
                return;
            }
            // Sub roads are listed per main road, so a main road must be chosen first.
            if(CommonUtils.isEmpty(mainLoadString)){
                showToast(getString(R.string.please_select_mainload_first));
                return;
            }
            List<LoadInfo> loadInfos = ee110Logic.loads;
            if(loadInfos==null||loadInfos.isEmpty()){
                showToast(getString(R.string.havenot_mainload_info2));
                return;
            }
            if (calcLoadDialoging) return;
            calcLoadDialoging = true;
            new LoadListThread(false,this).start();
        }else if(v.getId() == R.id.usual_layout){
            // Opens the usual-road screen with request code 1001. The result is handled in
            // onActivityResult.
            UsualLoadActivity.createIntent(this,1001);
        }
    }

    // 控制缩放
    private void handleZoom(boolean isZoomIn) {
        // Zooms one level while below the limit, and disables the matching button once the limit
        // is reached. checkZoomControlState then sets both buttons from the level as read.
        if(mBaiduMap == null){
            return;
        }
        float zoomLevel = mBaiduMap.getMapStatus().zoom;
        // 放大缩小控制
        if (isZoomIn) {

            if (zoomLevel < maxZoom) {
                MapStatusUpdate zoom = MapStatusUpdateFactory.zoomIn();
                mBaiduMap.setMapStatus(zoom);
            } else {
                add_layout.setEnabled(false);
            }
        } else {
            if (zoomLevel > minZoom) {
                MapStatusUpdate zoom = MapStatusUpdateFactory.zoomOut();
                mBaiduMap.setMapStatus(zoom);
            } else {
                delete_layout.setEnabled(false);
            }
        }
        checkZoomControlState();
    }

    /**
     * Enables zoom-in only below maxZoom and zoom-out only above minZoom. For example, with limits
     * 3 and 21, level 21 disables zoom-in and keeps zoom-out enabled.
     */
    public void checkZoomControlState() {
        if(mBaiduMap == null || add_layout == null || delete_layout == null){
            return;
        }
        float zoomLevel = mBaiduMap.getMapStatus().zoom;
        add_layout.setEnabled(zoomLevel < maxZoom);
        delete_layout.setEnabled(zoomLevel > minZoom);
    }

    /**
     * Clears the reference after dismissing, so later calls do nothing until a new window is
     * assigned.
     */
    private void dismissLoadsWindow() {
        if (loadsWindow != null && loadsWindow.isShowing()) {
            loadsWindow.dismiss();
            loadsWindow = null;
        }
    }

    // 控制当前地址信息对话框
    private void showInfoWindow(String address, LatLng latLng) {
        // With no view, no position or an empty address, nothing is shown and any open window
        // stays.
        if (popVIEW == null || latLng == null) {
            return;
        }
        if(CommonUtils.isEmpty(address)){
            return;
        }
        // Hides any open window first, so only one info window is on the map at a time.
        mBaiduMap.hideInfoWindow();

        if (CommonUtils.isEmpty(address)) {
            popTextView.setText(getString(R.string.location_unknown));
        } else {
            popTextView.setText(address);
        }
        InfoWindow infoWindow = new InfoWindow(popVIEW, latLng, -60);
        mBaiduMap.showInfoWindow(infoWindow);
    }

    /**
     * Builds the popup view once. Its close icon hides the info window.
     */
    private void createCurrentLocationView() {
        popVIEW = LayoutInflater.from(this).inflate(R.layout.map_pop_include,
                null);
        popTextView = (TextView) popVIEW.findViewById(R.id.pop_text);
        ImageView close = (ImageView) popVIEW.findViewById(R.id.close_pop);
        close.setVisibility(View.VISIBLE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBaiduMap != null) {
                    mBaiduMap.hideInfoWindow();
                }
            }
        });
    }

    @Override
    public void onDeliveryMessage(Map<String, Object> data) {
        super.onDeliveryMessage(data);
        stopProgress();
        if (isFinishing()) {
            return;
        }
        String className = (String) data.get("class_name");
        if (!className.equals(MapActivity.class.getName())) {
            return;
        }
        int what = (Integer) data.get("what");
        Object obj = data.get("obj");
        // Code 9104 carries a calculated main road. The sub road is cleared, so the finish button
        // is hidden until a new sub road is picked.
        if (what == 9104) {
            String mainLoad = (String) obj;
            CommonUtils.logE(TAG,"the mainload after calc ==== "+mainLoad);
            mainLoadString = mainLoad;
            subLoadString = "";
            moveToMainLoad(mainLoadString);
            mainLoadInput.setText(!CommonUtils.isEmpty(mainLoadString) ?
                    String.format(getString(R.string.main_load_format), mainLoadString)
                    : String.format(getString(R.string.main_load_format), getString(R.string.please_select_mainload)));
            subLoadInput.setText(!CommonUtils.isEmpty(subLoadString)?String.format(getString(R.string.sub_load_format), subLoadString)
                    :String.format(getString(R.string.sub_load_format),getString(R.string.please_select_subload)));
            okLayout.setVisibility(View.GONE);
        }else if(what == PARTLY_REFRESH_MARKER){
        }else if(what == CALC_DIALOG_DATA){
            Map<String,Object>map = (Map<String,Object>)obj;
            if(map == null){
                return;
            }
            // Shows the list that LoadListThread built, using the flag it stored under
            // MAINLOAD_KEY.
            showLoadListDialog((Boolean)map.get(MAINLOAD_KEY),this,(List<String>) map.get(LOAD_DATA_KEY));
        }else if(what == LOAD_CALC_LOADS){
            Ee110Dispatcher.EE110Logic logic = (Ee110Dispatcher.EE110Logic) obj;
            if(logic == null){
                return;
            }
            // Cached road data follows the same path as data from a request.
            onResult(logic);
        }
    }

    /**
     * Skips null entries and joins the rest as "start-end" parts separated by ";". For example,
     * ranges (S1,E1) and (S2,E2) give "S1-E1;S2-E2". A null list, an empty list, or a list of only
     * nulls gives "".
     */
    private String buildTimePeriod(List<TimeRangeInfo> periods){
        if(periods == null){
            return "";
        }
        if(periods.isEmpty()){
           return "";
        }
        StringBuilder sb = new StringBuilder();
        for(TimeRangeInfo info:periods){
            if(info == null){
                continue;
            }
            sb.append(info.getStartTime()).append("-").append(info.getEndTime()).append(";");
        }
        // Removes the trailing ";" left after the last range.
        return sb.length() > 0?sb.deleteCharAt(sb.length() - 1).toString():sb.toString();
    }

    /**
     * Removes every existing marker, then adds one for each sub road. When the road list is null
     * or empty, it returns before the removal, so the old markers stay.
     */
    private void addMarkers(Ee110Dispatcher.EE110Logic logic){
        if(logic == null){
            return;
        }
        List<LoadInfo> loadInfos = logic.loads;
        if(loadInfos == null){
            return;
        }
        if(loadInfos.isEmpty()){
            return;
        }
        for(Map.Entry<String,Overlay> entry:overlays.entrySet()){
            entry.getValue().remove();
        }
        overlays.clear();
        for(LoadInfo loadInfo:loadInfos){
            if(loadInfo == null){
                continue;
            }
            List<SubLoadBean> subLoads = loadInfo.getChild();
            for(SubLoadBean subLoadBean:subLoads){
                if(subLoadBean == null){
                    continue;
                }
                addCellMarker(loadInfo.getMain_line(),subLoadBean);
            }
        }
        CommonUtils.logE(TAG,"the current overlays = "+overlays.size());
    }

    /**
     * A coordinate that has a stored screen point outside the display is skipped. For example, a
     * width of 1080 and a point at x=1200 skips it. A coordinate with no stored point is drawn.
     */
    private void addCellMarker(String mainLoad,SubLoadBean subLoadBean) {
        if(subLoadBean == null){
            return;
        }
        String gpsPos = subLoadBean.getGps();
        if(CommonUtils.isEmpty(gpsPos)){
            return;
        }
        if(!pointMap.isEmpty()){
            if(pointMap.containsKey(gpsPos)){
                Point point = pointMap.get(gpsPos);
                if(point.x > width || point.x < 0 || point.y > height || point.y < 0){
                    return;
                }
            }
        }
        // GPS strings are "longitude,latitude", so index 0 is the longitude and index 1 is the
        // latitude.
        List<String> latLons = CommonUtils.splitToList(gpsPos,",");
        if(latLons.isEmpty()){
            return;
        }
        MarkerInfo markerInfo = new MarkerInfo();
        markerInfo.setAddress(!CommonUtils.isEmpty(subLoadBean.getStreet()) ? subLoadBean.getStreet() :
                getString(R.string.temp_noaddress));
        markerInfo.setLon(Double.parseDouble(latLons.get(0)));
        markerInfo.setLat(Double.parseDouble(latLons.get(1)));
        markerInfo.setMarkerCategory(0);
        MarkerOptions options = createMarkerOptions(markerInfo,mainLoad);
        // Replaces an older marker at the same coordinate, so redraws do not stack duplicates.
        if (overlays.containsKey(gpsPos)) {
            overlays.get(gpsPos).remove();
        }
        Overlay overlay = mBaiduMap.addOverlay(options);
        overlays.put(gpsPos,overlay);
    }

    /**
     * Builds a flat marker only for category 0 and returns null for any other category. The title
     * is the street, and the bundle carries the main road for the marker click handler.
     */
    private MarkerOptions createMarkerOptions(MarkerInfo markerInfo,String mainLoad) {
        if(markerInfo == null){
            return null;
        }
        String address = markerInfo.getAddress();
        LatLng latLng = new LatLng(markerInfo.getLat(),markerInfo.getLon());
        Bundle bundle = new Bundle();
        bundle.putString("mainLoad",mainLoad);
        MarkerOptions markerOptions = null;
        if(markerInfo.getMarkerCategory() == 0){
            markerOptions = new MarkerOptions().flat(true)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.loc_market_normal)).position(latLng).title(address)
                    .extraInfo(bundle);
        }
        return  markerOptions;
    }

    @Override
    public void onLocationDataChange(BDLocation bdLocation) {
        // For location type 161, the fix's address is used as given. For any other type, an empty
        // address starts an asynchronous reverse geocode, which later updates currentAddress
        // through ReverseGeoCodeListener.
        double locLat = bdLocation.getLatitude();
        double locLon = bdLocation.getLongitude();
        String address = "";
        if (bdLocation.getLocType()==161){
            address = bdLocation.getAddrStr();
        } else {
            address = bdLocation.getAddrStr();
            if(CommonUtils.isEmpty(address)){
                LatLng locLatLng = new LatLng(locLat, locLon);
                mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(locLatLng));
            }
        }
        MyLocationData.Builder builder = new MyLocationData.Builder();
        builder.latitude(locLat);
        builder.longitude(locLon);
        builder.accuracy(bdLocation.getRadius());
        builder.direction(bdLocation.getDirection());
        locData = builder.build();
        // Moves the my-location dot with the radius and direction of the fix.
        mBaiduMap.setMyLocationData(locData);
        // Recenters only for the first fix after the locate button is pressed.
        if (fristLocationMove) {
            mMapUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(locLat,
                    locLon));
            mBaiduMap.animateMapStatus(mMapUpdate);
            fristLocationMove = false;
        }
        if (!CommonUtils.isEmpty(address)) {
            currentAddress = address;
        }

        // A fix with zero or negative latitude or longitude updates the dot but leaves the stored
        // position and gps unchanged.
        if (locLat > 0 && locLon > 0) {
            gps = String.valueOf(locLon) + ","
                    + String.valueOf(locLat);
            currentLongitude = locLon;
            currentLatitude = locLat;
            // Until the user picks a road, each accepted fix asks the dispatcher to calculate the
            // road again.
            if(!isUserSelected){
                ee110Dispatcher.asyncCalcLoad(currentLongitude,currentLatitude);
            }
        }
    }

    /**
     * Finds the first main road whose name matches, then centers on its first sub road at maxZoom.
     * Null or empty data at any step returns without moving.
     */
    private void moveToMainLoad(String mainLoad) {
        if(bmapView == null){
            return;
        }
        if(CommonUtils.isEmpty(mainLoad)){
            return;
        }
        if(ee110Logic == null){
            return;
        }
        List<LoadInfo> loadInfos = ee110Logic.loads;
        if(loadInfos == null || loadInfos.isEmpty()){
            return;
        }
        List<SubLoadBean> subLoadBeans = null;
        for(LoadInfo temp:loadInfos){
            if(temp == null){
                continue;
            }
            if(temp.getMain_line().equals(mainLoad)){
                subLoadBeans = temp.getChild();
                break;
            }
        }
        if(subLoadBeans == null || subLoadBeans.isEmpty()){
            return;
        }
        SubLoadBean subLoadBean = subLoadBeans.get(0);
        String gps = subLoadBean.getGps();
        if(CommonUtils.isEmpty(gps)){
            return;
        }
        List<String> latLons = CommonUtils.splitToList(gps,",");
        if(latLons.isEmpty()){
            return;
        }
        final LatLng mLatLng;
        if (latLons != null && latLons.size() > 0) {
            // Index 1 is taken as the latitude because the GPS string stores the longitude first.
            mLatLng = new LatLng(Double.parseDouble(latLons.get(1)), Double.parseDouble(latLons.get(0)));
            mMapStatus = mMapStatusBuilder.target(mLatLng).zoom(maxZoom)
                    .build();
            // 定义MapStatusUpdate对象
            mMapUpdate = MapStatusUpdateFactory
                    .newMapStatus(mMapStatus);
            // 改变地图状态
            mBaiduMap.animateMapStatus(mMapUpdate);
        }
        // Re-reads the zoom level and updates the zoom buttons after the camera move.
        handleZoom(true);
    }

    /**
     * Looks up the sub road by its street inside the currently selected main road. So
     * mainLoadString must already hold the matching main road, or the camera does not move.
     */
    private void moveToSubLoad(String subLoad) {
        if(bmapView == null){
            return;
        }
        if(ee110Logic == null){
            return;
        }
        if(CommonUtils.isEmpty(subLoad) || CommonUtils.isEmpty(mainLoadString)){
            return;
        }
        List<LoadInfo> loadInfos = ee110Logic.loads;
        if(loadInfos == null || loadInfos.isEmpty()){
            return;
        }
        List<SubLoadBean> subLoadBeans = null;
        for(LoadInfo temp:loadInfos){
            if(temp == null){
                continue;
            }
            if(temp.getMain_line().equals(mainLoadString)){
                subLoadBeans = temp.getChild();
                break;
            }
        }
        if(subLoadBeans == null || subLoadBeans.isEmpty()){
            return;
        }
        SubLoadBean subLoadBean = null;
        for(SubLoadBean temp:subLoadBeans){
            if(temp == null){
                continue;
            }
            if(temp.getStreet().equals(subLoad)){
                subLoadBean = temp;
                break;
            }
        }
        if(subLoadBean == null){
            return;
        }
        String gps = subLoadBean.getGps();
        if(CommonUtils.isEmpty(gps)){
            return;
        }
        List<String> latLons = CommonUtils.splitToList(gps,",");
        if(latLons.isEmpty()){
            return;
        }
        final LatLng mLatLng;
        if (latLons != null && latLons.size() > 0) {
            mLatLng = new LatLng(Double.parseDouble(latLons.get(1)), Double.parseDouble(latLons.get(0)));
            mMapStatus = mMapStatusBuilder.target(mLatLng).zoom(maxZoom)
                    .build();
            // 定义MapStatusUpdate对象
            mMapUpdate = MapStatusUpdateFactory
                    .newMapStatus(mMapStatus);
            // 改变地图状态
            mBaiduMap.animateMapStatus(mMapUpdate);
        }
        handleZoom(true);
    }

    /**
     * Picking a main road clears the sub road and moves to the main road's first point. Picking a
     * sub road keeps the main road and moves to that street. Both choices mark the selection as
     * manual and refresh both panels.
     */
    private void onLoadItemClick(int position, boolean mainLoad, String load) {
        if (mBaiduMap != null) {
            mBaiduMap.hideInfoWindow();
        }
        if(mainLoad){
            mainLoadString = load;
            CommonUtils.logI(TAG,"select main load ==== "+mainLoadString);
            if(!CommonUtils.isEmpty(mainLoadString)){
               subLoadString = "";
            }
            isUserSelected = true;
            fillBottom(mainLoadString, subLoadString, timePeriodString);
            initLoadBlank(mainLoadString,subLoadString);
            moveToMainLoad(mainLoadString);
        }else {
            subLoadString = load;
            CommonUtils.logI(TAG,"select sub load ==== "+subLoadString);
            isUserSelected = true;
            fillBottom(mainLoadString, subLoadString, timePeriodString);
            initLoadBlank(mainLoadString,subLoadString);
            moveToSubLoad(subLoadString);
        }
        dismissLoadsWindow();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing ee110Logic makes a LoadListThread that has not yet read it return without
        // posting. The dispatcher is told to stop its automatic calculation.
        bmapView.onDestroy();
        ee110Logic = null;
        LocationListenerManager.getInstance(this).release();
        ee110Dispatcher.setAutoCalc(false);
        if(overlays != null){
            overlays.clear();
        }
        if(pointMap != null){
            pointMap.clear();
        }
        // A projection thread that is still waiting keeps waiting, because onMapLoaded is the only
        // place that sets this flag to true.
        mapInitComplete = false;
        if(mOffline != null){
            mOffline.destroy();
        }
    }

    /**
     * Kept as a field so the item listener can dismiss the dialog it belongs to.
     */
    ListDialog dialog;

    /**
     * Copies the names into an array for ListDialog and turns off cancel. Both an item click and a
     * dismiss reset calcLoadDialoging, so a new list can open afterwards.
     */
    private void showLoadListDialog(final boolean isMainLoad,final Context context,final List<String> data){
        if(data.isEmpty()){
            return;
        }
        String[] str = new String[data.size()];
        for(int i=0;i<data.size();i++){
            str[i] = data.get(i);
        }
        dialog = new ListDialog(context, str, null);
        dialog.setCancelEnabled(false);
        dialog.setOnOperItemClickListener(new OperItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // The clicked position indexes the same list that built the dialog, so
                // data.get(position) is the shown name.
                onLoadItemClick(position,isMainLoad,data.get(position));
                calcLoadDialoging = false;
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                calcLoadDialoging = false;
            }
        });
        dialog.show();
        CommonUtils.logE(TAG,"dismiss dialog first2 ---------");
    }

    @Override
    public void onGetOfflineMapState(int type, int state) {
        switch (type) {
            case MKOfflineMap.TYPE_DOWNLOAD_UPDATE: {
                MKOLUpdateElement update = mOffline.getUpdateInfo(state);
                // 处理下载进度更新提示
                if (update != null) {
                    CommonUtils.logI(TAG, String.format("%s : %d%%", update.cityName,
                            update.ratio));
                    if (update.ratio == 100) {
                        CommonUtils.logI(TAG, "离线地图下载完成");
                    }
                }
            }
            break;
            case MKOfflineMap.TYPE_NEW_OFFLINE:
                // 有新离线地图安装
                break;
            case MKOfflineMap.TYPE_VER_UPDATE:
                // 版本更新提示
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1001 && data != null) {
            String loadsstr = data.getStringExtra("loads");
            if (!CommonUtils.isEmpty(loadsstr)) {
                UsualLoad usualLoad = new Gson().fromJson(loadsstr, UsualLoad.class);
                if (usualLoad != null) {
                    mainLoadString = usualLoad.getMainload();
                    subLoadString = usualLoad.getSubload();
                    isUserSelected = true;
                    fillBottom(mainLoadString, subLoadString, timePeriodString);
                    initLoadBlank(mainLoadString, subLoadString);
                    moveToSubLoad(subLoadString);
                }
            }
        }
    }


    /**
     * Builds the list of names off the UI thread and posts it as CALC_DIALOG_DATA. When nothing is
     * found, it returns without posting.
     */
    private final class LoadListThread extends Thread{

        Context context;
        boolean mainLoad;
        public LoadListThread(boolean sureMainLoad,Context context){
            this.context = context;
            mainLoad = sureMainLoad;
        }

        @Override
        public void run() {
            super.run();
            if(ee110Logic == null){
                return;
            }
            List<LoadInfo>loadInfos = ee110Logic.loads;
            if(loadInfos == null || loadInfos.isEmpty()){
                return;
            }
            Map<String,Object>dataMap = new HashMap<>();
            dataMap.put(MAINLOAD_KEY,mainLoad);
            ForegroundManager manager = ForegroundManager.getInstance(context);
            manager.attachContext(context);
            Handler handler = manager.getHandler();
            // For sub roads, it uses the streets of the main road that matches mainLoadString. For
            // main roads, it uses every main line in order.
            if(!mainLoad){
                if(CommonUtils.isEmpty(mainLoadString)){
                    return;
                }
                List<SubLoadBean> subLoadBeans = null;
                for(LoadInfo temp:loadInfos){
                    if(temp == null){
                        continue;
                    }
                    if(temp.getMain_line().equals(mainLoadString)){
                        subLoadBeans = temp.getChild();
                        break;
                    }
                }
                if(subLoadBeans == null || subLoadBeans.isEmpty()){
                    return;
                }
                List<String> subLoadList = new ArrayList<>();
                for(int i=0;i<subLoadBeans.size();i++){
                    subLoadList.add(subLoadBeans.get(i).getStreet());
                }
                if(subLoadList.size() == 0){
                    return;
                }
                dataMap.put(LOAD_DATA_KEY,subLoadList);
            } else {
                List<String> mainLoadList = new ArrayList<>();
                for(int i =0;i<loadInfos.size();i++){
                    mainLoadList.add(loadInfos.get(i).getMain_line());
                }
                if(mainLoadList.size() == 0){
                    return;
                }
                dataMap.put(LOAD_DATA_KEY,mainLoadList);
            }
            // The posted map holds MAINLOAD_KEY and LOAD_DATA_KEY, which onDeliveryMessage passes
            // to showLoadListDialog.
            handler.obtainMessage(CALC_DIALOG_DATA,dataMap).sendToTarget();
        }
    }

    /**
     * Parses the cached JSON off the UI thread and posts the result as LOAD_CALC_LOADS.
     * onDeliveryMessage ignores a null result.
     */
    private final class CachedLoadThread extends Thread{

        Context context;
        public CachedLoadThread(Context context){
            this.context = context;
        }

        @Override
        public void run() {
            super.run();
            String logicsStr = LocationHelper.getInstance(context).getEe110LogicCache();
            if(!CommonUtils.isEmpty(logicsStr)){
                Ee110Dispatcher.EE110Logic ee110Logic = new Gson().fromJson(logicsStr,Ee110Dispatcher.EE110Logic.class);
                ForegroundManager manager = ForegroundManager.getInstance(context);
                manager.attachContext(context);
                Handler handler = manager.getHandler();
                handler.obtainMessage(LOAD_CALC_LOADS,ee110Logic).sendToTarget();
            }
        }
    }

    /**
     * Works on the data passed in at start, not on the field, so later replacements of ee110Logic
     * do not affect a run in progress. Every exit path clears analysisMarkerProjectOngoing, so the
     * next map status change can start another run.
     */
    private final class MarkerProjectionThread extends Thread{

        Ee110Dispatcher.EE110Logic logic;
        MarkerProjectionThread( Ee110Dispatcher.EE110Logic logic){
            this.logic = logic;
        }

        @Override
        public void run() {
            super.run();
            if(logic == null){
                analysisMarkerProjectOngoing = false;
                return;
            }
            if(logic.loads == null || mBaiduMap == null){
                analysisMarkerProjectOngoing = false;
                return;
            }
            // Loops, logging on each pass, until onMapLoaded sets mapInitComplete, because screen
            // projection needs a loaded map.
            while (!mapInitComplete){
                CommonUtils.logI(TAG," map status = "+getString(R.string.map_init_not_complete));
            }
            analysisMarkerProjectOngoing = true;
            for(LoadInfo loadInfo:logic.loads){
                List<SubLoadBean> subLoadBeen = loadInfo.getChild();
                for(SubLoadBean subLoadBean:subLoadBeen){
                    String key = subLoadBean.getGps();
                    if(CommonUtils.isEmpty(key)){
                        continue;
                    }
                    List<String> latLons = CommonUtils.splitToList(key, ",");
                    if(latLons.isEmpty()){
                        continue;
                    }
                    // Converts each "longitude,latitude" string to a LatLng and stores its current
                    // screen point under the same string key that addCellMarker looks up.
                    LatLng latLng = new LatLng(Double.parseDouble(latLons.get(1)),Double.parseDouble(latLons.get(0)));
                    // When the map has no projection, no point is stored, and addCellMarker then
                    // draws that coordinate without an on-screen test.
                    if(mBaiduMap.getProjection() != null){
                        Point point = mBaiduMap.getProjection().toScreenLocation(latLng);//将地理经纬度转成平面坐标
                        pointMap.put(key,point);
                    }
                }
            }
            synchronized (this){
                // Redraws markers after all points are stored, so off-screen sub roads are left
                // out.
                addMarkers(logic);
            }
            analysisMarkerProjectOngoing = false;
        }
    }
}
