/*
 * Displays a Baidu map with markers built from intent extras. An optional "gps" fix, given as
 * "longitude,latitude", is converted from GPS to Baidu coordinates, marked and centered at zoom
 * 17. An optional JSON list of locations is drawn as flat markers. One inflated pop-up view is
 * shared by all markers: tapping a marker puts its title into that view, shows it at the marker
 * and pans there, and tapping the map hides it. The MapView's pause, resume and destroy calls
 * follow the activity lifecycle, and callers open the screen through the static start overloads
 * that fill the extras read here.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.LocationList;
import com.veldafen.utils.CommonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:地图展示
 */
public class ShowMapActivity extends BaseActivity {

    private static final String TAG = "ShowMapActivity";
    MapView mapView;
    private BaiduMap baiduMap;
    private MapStatus.Builder statusBuilder;
    private MapStatus mapStatus;
    private MapStatusUpdate statusUpdate;
    MyLocationData locationData;

    View popView;
    ImageView closePopButton;
    TextView popText;


    /**
     * Uses popView and popText from initPopView, which initView runs before registering this
     * listener, so the shared view exists before any click arrives.
     */
    BaiduMap.OnMarkerClickListener markerClickListener = new BaiduMap.OnMarkerClickListener() {

        // marker的点击事件
        @Override
        public boolean onMarkerClick(final Marker marker) {
            if (null == marker) return false;

            LatLng latLng = marker.getPosition();
            popText.setText(marker.getTitle());

            // The pop-up is anchored at the marker position with a y offset of -60.
            final InfoWindow infoWindow = new InfoWindow(popView, latLng, -60);

            baiduMap.showInfoWindow(infoWindow);
            statusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
            baiduMap.animateMapStatus(statusUpdate);
            // Returning true reports the marker click as handled.
            return true;
        }

    };

    // 地图Touch事件监听器
    BaiduMap.OnMapClickListener mapClickListener = new BaiduMap.OnMapClickListener() {
        /**
         * 地图单击事件回调函数
         *
         * @param point 点击的地理坐标
         */
        @Override
        public void onMapClick(LatLng point) {
            if (baiduMap != null) {
                baiduMap.hideInfoWindow();
            }
        }

        /**
         * 地图内 Poi 单击事件回调函数
         *
         * @param poi 点击的 poi 信息
         */
        @Override
        public boolean onMapPoiClick(MapPoi poi) {
            // Returning false reports POI clicks as not handled by this listener.
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_map);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(getString(R.string.view_map));
        tvBackText.setVisibility(View.VISIBLE);
        mapView = (MapView) findViewById(R.id.bmapView);
        // The locations are added even when gps is missing.
        baiduMap = mapView.getMap();
        //隐藏缩放控件
        mapView.showZoomControls(false);
        //开启定位图层
        baiduMap.setMyLocationEnabled(true);

        // Must run before the listeners are registered, because the marker listener writes into
        // popText.
        initPopView();

        baiduMap.setOnMapClickListener(mapClickListener);
        baiduMap.setOnMarkerClickListener(markerClickListener);

        //居中定位点
        String gps = getIntent().getStringExtra("gps");
        // Without a gps extra only the list markers are added before returning.
        if (CommonUtils.isEmpty(gps)) {
            addLocationMarkers(getIntent().getStringExtra("locations"));
            return;
        }
        // The first field is longitude and the second latitude; for example, "116.40,39.90" gives
        // lat 39.90 and lon 116.40.
        ArrayList<String> strings = CommonUtils.split(gps, ",");
        if (!strings.isEmpty()) {
            //纬度
            double lat = Double.parseDouble(strings.get(1));
            //经度
            double lon = Double.parseDouble(strings.get(0));
            //地图中心点
            LatLng ll = new LatLng(lat, lon);

            //把GPS坐标转成百度地图的的坐标
            CoordinateConverter converter = new CoordinateConverter();
            // GPS到百度经纬度
            converter.from(CoordinateConverter.CoordType.GPS);
            converter.coord(ll);

            // The converted point is used both for the marker and for the camera target below.
            LatLng desLatLng = converter.convert();//转换坐标类型

            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.current_location_icon);
            String address = getIntent().getStringExtra("address");
            //构建MarkerOption，用于在地图上添加Marker
            OverlayOptions option = new MarkerOptions()
                    .position(desLatLng)
                    .icon(bitmap)
                    .title(address);
            //在地图上添加Marker，并显示
            baiduMap.addOverlay(option);

            BitmapDescriptor currentMarker = BitmapDescriptorFactory
                    .fromResource(R.drawable.current_location_icon);
            // The my-location layer uses the same icon in NORMAL mode, with direction display
            // turned on.
            MyLocationConfiguration configuration = new MyLocationConfiguration(
                    MyLocationConfiguration.LocationMode.NORMAL, true, currentMarker);
            baiduMap.setMyLocationConfigeration(configuration);

            // 地图初始化

            statusBuilder = new MapStatus.Builder();

            // 设置缩放中心点；缩放比例；

            //缩放比例
            statusBuilder.zoom(17.0f);

            //地图中心点
            statusBuilder.target(desLatLng);

            mapStatus = statusBuilder.build();
            statusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
            // Animates over 100 ms to zoom 17, centered on the converted point.
            baiduMap.animateMapStatus(statusUpdate, 100);
        }

        // List markers are added after the gps marker, so both kinds appear on the same map.
        String locations = getIntent().getStringExtra("locations");
        addLocationMarkers(locations);

    }


    /**
     * 添加位置列表的标注
     *
     * @param locations
     */
    private void addLocationMarkers(String locations) {
        // Gson is given a TypeToken so it builds a list of LocationList objects, and null entries
        // are skipped. Each stored coordinate is used as given, without the GPS conversion applied
        // to the gps extra. The address becomes the marker title that the click listener shows.
        if (CommonUtils.isEmpty(locations)) return;
        Type type = new TypeToken<ArrayList<LocationList>>() {
        }.getType();
        List<LocationList> locationLists = new Gson().fromJson(locations, type);
        if (locationLists == null) return;
        for (LocationList locationList : locationLists) {
            if (locationList == null) continue;
            LatLng latLng = new LatLng(locationList.getLat(), locationList.getLon());
            //构建Marker图标
            BitmapDescriptor bitmap = BitmapDescriptorFactory
                    .fromResource(R.drawable.fit_loc);
            //构建MarkerOption，用于在地图上添加Marker

            //给标注设置经纬度
            OverlayOptions option = new MarkerOptions()
                    .flat(true)
                    .icon(bitmap)
                    .position(latLng)
                    //标注上显示地址
                    .title(locationList.getAddress());
            //在地图上添加Marker，并显示
            baiduMap.addOverlay(option);
        }
    }


    /**
     * 初始化标注的弹框
     */
    public void initPopView() {
        // Inflated without a parent because InfoWindow hosts the view; the same view is reused for
        // every marker.
        popView = LayoutInflater.from(this).inflate(R.layout.map_pop_include, null);
        closePopButton = (ImageView) popView.findViewById(R.id.close_pop);
        // The close button stays hidden, so the pop-up is dismissed through the map click
        // listener.
        closePopButton.setVisibility(View.GONE);
        popText = (TextView) popView.findViewById(R.id.pop_text);

        closePopButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

    }

    /**
     * 启动显示地图界面
     *
     * @param context
     * @param locations 位置列表
     * @param gps       当前gps定位信息
     */
    public static void start(Context context, String locations, String gps) {
        // Passes a null address, which leaves the gps marker without a title.
        start(context, locations, gps, null);
    }

    /**
     * 启动显示地图界面
     *
     * @param context
     * @param locations 位置列表
     * @param gps       当前gps定位信息
     * @param address   当前位置的地址
     */
    public static void start(Context context, String locations, String gps, String address) {
        Intent intent = new Intent(context, ShowMapActivity.class);
        intent.putExtra("locations", locations);
        intent.putExtra("gps", gps);
        intent.putExtra("address", address);
        context.startActivity(intent);
    }

    @Override
    protected void onPause() {
        // activity 暂停时同时暂停地图控件
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // activity 恢复时同时恢复地图控件
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The MapView is destroyed after the activity's own teardown.
        super.onDestroy();
        // activity 销毁时同时销毁地图控件
        mapView.onDestroy();
    }

}
