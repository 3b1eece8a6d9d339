/*
 * Hosts a Baidu map screen that shows stored points and routes or lets the user pick addresses,
 * then returns the picks as Gson JSON. Static launchers put the mode (a request code), a
 * "longitude,latitude" gps string, the category pair and optional location or route JSON into the
 * intent, and initView branches on them. Picks come from map taps through reverse geocoding or
 * from city POI searches, and both end in addAddressMarker, which grows the markers and overlays
 * lists in step. For category "general-public" with subcategory "peace-patrol", two picks start a
 * driving route search whose waypoints are stored in markerWrapper, and dragging from a point on
 * that route adds pass-by nodes and plans again. The confirm button serializes markerWrapper into
 * the "markers" result extra.
 */
package com.veldafen.guardcloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.LocationList;
import com.veldafen.bean.MarkerInfo;
import com.veldafen.bean.MarkerWrapper;
import com.veldafen.bean.OverlayInfo;
import com.veldafen.bean.TaskRoute;
import com.veldafen.logic.overlay.DrivingRouteOverlay;
import com.veldafen.ui.XEditText;
import com.veldafen.utils.CommonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends BaseActivity, which supplies the title bar views (tvMiddleTitle, tvBackText,
 * tvRightText), the search drawables, showToast and the initView, onClick, toggleSearch and
 * onSearchFilter hooks overridden here.
 */
public class FlagMapView extends BaseActivity implements OnGetGeoCoderResultListener {
	private static final String TAG = "FlagMapView";

	/**
	 * Request codes double as the mode: each launcher stores its requestCode as an extra and also
	 * passes it to startActivityForResult, so the caller gets the result under the same code.
	 * initView branches on VIEW_MAP, ADD_ADDRESS and VIEW_ROUTE, while START_ADDRESS is only
	 * checked by the map-tap limits.
	 */
	public static final int REQUEST_START_ADDRESS = 1103;
	public static final int REQUEST_ADD_ADDRESS = 1104;
	public static final int REQUEST_VIEW_MAP = 1105;
	public static final int REQUEST_VIEW_ROUTE = 1106;

	MapView mapView;

	/**
	 * Reused by initView, addAddressMarker and the POI listener each time the camera is moved to a
	 * new point.
	 */
	private MapStatusUpdate mapStatusUpdate;
	private MapStatus mapStatus;
	private MapStatus.Builder mapStatusBuilder;

	private BaiduMap baiduMap;

	// 弹出框
	View popView;
	ImageView popClose;
	TextView popText;

	/**
	 * Position of the marker the popup was last shown for; the popup's close button removes the
	 * marker whose coordinates equal it exactly.
	 */
	LatLng selectedPosition;

	// 确定添加
	LinearLayout confirmAddLayout, searchLayout, startSearchBar, endSearchBar;
	/**
	 * Flipped by toggleSearch to show or hide the search bar.
	 */
	private boolean filterClick;
	Button confirmButton;

	// 搜索
	XEditText startSearchInput, endSearchInput;
	PoiSearch poiSearch;
	/**
	 * Flipped once when searchPoi sends a search and once when poiSearchListener gets a result.
	 */
	boolean poiSearching;

	// 逆地址编码
	GeoCoder geoCoder;

	/**
	 * Mode chosen by the launcher; it is 0 when the extra is absent, which matches none of the
	 * branches in initView.
	 */
	int requestCode;

	String gps;
	String taskCategory;
	String taskSubCategory;
	/**
	 * When true, a map tap is refused once one marker exists.
	 */
	boolean singleAddressRequest;

	// 存放选中的定位点信息
	List<MarkerInfo> markers = null;

	/**
	 * Pass-by nodes for the peace-patrol route: each drag that starts on the route adds one node
	 * and later moves of that drag replace it, while passByAdded tells whether the current drag
	 * has added its node yet.
	 */
	List<PlanNode> passByNodes = null;
	boolean passByAdded = false;

	/**
	 * One OverlayInfo per added marker, in the same order as markers; removeSelectedMarker relies
	 * on the two lists having matching indexes.
	 */
	List<OverlayInfo> overlays = null;

	// For 坐等抓捕
	boolean markerDragging = false;
	/**
	 * Marker shown under the finger while a pass-by point is dragged; it is added on ACTION_DOWN
	 * and removed on ACTION_UP.
	 */
	Marker tempMarker;
	/**
	 * Holds the markers and the planned route points; it is what the confirm button serializes,
	 * and its routes feed isInsideRoute.
	 */
	MarkerWrapper markerWrapper;
	RoutePlanSearch routePlanSearch;

	// 显示定位圈
	MyLocationData myLocationData = null;

	private void resetState() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_map);
		// The geocoder is set up before initView so that map taps, wired there, can request
		// reverse geocoding; answers come back to onGetReverseGeoCodeResult.
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);
		markerWrapper = new MarkerWrapper();
		passByNodes = new ArrayList<>();

		// The category extras must be present, because initView and the listeners call equals on
		// taskCategory and taskSubCategory directly.
		requestCode = getIntent().getIntExtra("requestCode", 0);
		gps = getIntent().getStringExtra("gps");
		taskCategory = getIntent().getStringExtra("taskCategory");
		taskSubCategory = getIntent().getStringExtra("taskSubCategory");
		singleAddressRequest = getIntent().getBooleanExtra("singleAddressRequest", false);

		// These lists must exist before initView, which may fill them while it loads or restores
		// locations.
		markers = new ArrayList<>();
		overlays = new ArrayList<>();

		CommonUtils.log(TAG, "the category == " + taskCategory + " subcategory = " + taskSubCategory);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();

		tvMiddleTitle.setText(getString(R.string.flag_map));

		tvBackText.setVisibility(View.VISIBLE);

		mapView = (MapView) findViewById(R.id.bmapView);

		// 搜索框
		searchLayout = (LinearLayout) findViewById(R.id.searchs);
		startSearchBar = (LinearLayout) searchLayout.findViewById(R.id.start_search_bar_layout);
		startSearchInput = (XEditText) startSearchBar.findViewById(R.id.search_frame);

		endSearchBar = (LinearLayout) searchLayout.findViewById(R.id.end_search_bar_layout);
		endSearchInput = (XEditText) endSearchBar.findViewById(R.id.search_frame);

		startSearchInput.setHint(getString(R.string.start_address_keyword));
		endSearchInput.setHint(getString(R.string.end_address_keyword));

		startSearchInput.addTextChangedListener(startTextWatcher);
		startSearchInput.setDrawableRightListener(new XEditText.OnDrawableRightClickListener() {

			@Override
			public void onRightDrawableClick(View view) {
				startSearchInput.setText("");
			}
		});

		endSearchInput.addTextChangedListener(endTextWatcher);
		endSearchInput.setDrawableRightListener(new XEditText.OnDrawableRightClickListener() {
			@Override
			public void onRightDrawableClick(View view) {
				endSearchInput.setText("");
			}
		});

		// 确定添加到定位点
		confirmAddLayout = (LinearLayout) findViewById(R.id.confirm_add);
		confirmAddLayout.setVisibility(View.VISIBLE);

		confirmButton = (Button) confirmAddLayout.findViewById(R.id.enter_btn);
		// Disabled until at least one marker exists; every path that adds or removes markers
		// enables or disables it again.
		confirmButton.setEnabled(false);
		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing is returned while no marker is picked, so the screen stays open.
				if (!markers.isEmpty()) {
					// 取消规划行程线
					if (routePlanSearch != null) routePlanSearch.destroy();
					// The routes already in markerWrapper come from the last driving result or the
					// restored JSON, or are null after clearRoutes.
					markerWrapper.setMarkers(markers);
					// 序列化markers记录
					String markerString = new Gson().toJson(markerWrapper, MarkerWrapper.class);
					CommonUtils.log(TAG, "the markers infos === " + markerString);
					Intent intent = new Intent();
					intent.putExtra("markers", markerString);
					// 返回结果
					setResult(RESULT_OK, intent);
					FlagMapView.this.finish();
				}
			}
		});

		// 初始化popup
		initPopup();

		// The map object must exist before the location layer and camera calls below.
		baiduMap = mapView.getMap();
		mapView.showZoomControls(false);

		// 开启定位图层
		baiduMap.setMyLocationEnabled(true);
		myLocationData = new MyLocationData.Builder().build();
		// Enables the location layer in NORMAL mode without direction, drawn with the pins image.
		baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, false,
				BitmapDescriptorFactory.fromResource(R.drawable.pins)));

		// Default camera of zoom 17 on a fixed point with a 100 ms animation; a gps extra replaces
		// it just below.
		LatLng location = new LatLng(24.504225, 118.144418);
		mapStatusBuilder = new MapStatus.Builder();
		mapStatus = mapStatusBuilder.zoom(17).target(location).build();
		mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
		baiduMap.animateMapStatus(mapStatusUpdate, 100);

		String gpsStr = getIntent().getStringExtra("gps");
		// With no gps, gpsList stays empty and the mode setup below still runs.
		// The gps string is "longitude,latitude". For example, "118.1,24.5" gives lat 24.5 and lon
		// 118.1.
		ArrayList<String> gpsList = CommonUtils.isEmpty(gpsStr) ? new ArrayList<String>() : CommonUtils.split(gpsStr,",");
		if (!gpsList.isEmpty()) {
			LatLng mail = new LatLng(Double.parseDouble(gpsList.get(1)), Double.parseDouble(gpsList.get(0)));
			BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.current_location_icon);
			MarkerOptions option = new MarkerOptions().position(mail).icon(descriptor);
			// The gps point gets its own marker that is not added to markers or overlays, so it is
			// never returned, tracked or removed by the popup.
			baiduMap.addOverlay(option);

			mapStatusBuilder = new MapStatus.Builder();
			mapStatus = mapStatusBuilder.zoom(17).target(mail).build();
			mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
			baiduMap.animateMapStatus(mapStatusUpdate, 100);
		}

		// 坐等抓捕
		if (taskCategory.equals("general-public") && taskSubCategory.equals("peace-patrol")) {
			baiduMap.setOnMapTouchListener(mapTouchListener);
			popClose.setVisibility(View.GONE);
			tvRightText.setVisibility(View.VISIBLE);
			tvRightText.setText(getString(R.string.clear_route));
			confirmButton.setText(getString(R.string.confirm));
			confirmButton.setEnabled(false);
			tvRightText.setOnClickListener(this);
		}

		if (requestCode == REQUEST_VIEW_MAP) {
			// 查看地图
			tvRightText.setVisibility(View.GONE);
			tvMiddleTitle.setText(getString(R.string.view_map));
			confirmAddLayout.setVisibility(View.GONE);
			baiduMap.setOnMarkerClickListener(markerClickListener);
			popClose.setVisibility(View.GONE);
			String locations = getIntent().getStringExtra("locations");
			if (!CommonUtils.isEmpty(locations)) {
				loadLocations(locations);

				// Reuses gpsList from above, so the dashed lines all start at the gps point. With no
				// gps point, no dashed line is drawn.
				LatLng mail = gpsList.size() > 1 ? new LatLng(Double.parseDouble(gpsList.get(1)), Double.parseDouble(gpsList.get(0))) : null;

				Type type = new TypeToken<ArrayList<LocationList>>(){}.getType();
				List<LocationList> locationLists = new Gson().fromJson(locations, type);
				for (LocationList locationList : locationLists) {
					if (locationList == null) continue;
					LatLng location2 = new LatLng(locationList.getLat(), locationList.getLon());
					drawDottedLine(mail, location2);
				}
			}
		} else if (requestCode == REQUEST_ADD_ADDRESS) {
			// 添加地址
			baiduMap.setOnMapClickListener(mapClickListener);
			// Map taps add markers only in this mode; the marker-click popup is wired in every
			// mode below.
			baiduMap.setOnMarkerClickListener(markerClickListener);
			// Peace-patrol uses both search boxes and starts searches from the search key, while
			// other categories use one box that searches as the user types.
			if (taskCategory.equals("general-public") && taskSubCategory.equals("peace-patrol")) {
				tvRightText.setVisibility(View.GONE);
				startSearchBar.setVisibility(View.VISIBLE);
				endSearchBar.setVisibility(View.VISIBLE);
				startSearchInput.setOnEditorActionListener(searchKeyListener);
				endSearchInput.setOnEditorActionListener(searchKeyListener);
			} else {
				startSearchBar.setVisibility(View.VISIBLE);
				startSearchInput.setHint(getString(R.string.input_keyword));
				endSearchBar.setVisibility(View.GONE);
			}

			String locations = getIntent().getStringExtra("locations");
			if (!CommonUtils.isEmpty(locations)) {
				// Here the locations extra is MarkerWrapper JSON, the same shape the confirm
				// button returns, so an earlier pick can be reopened and edited.
				restoreMarkers(locations);
			}
		} else if (requestCode == REQUEST_VIEW_ROUTE) {
			// 可以查看行进路线
			tvRightText.setVisibility(View.GONE);
			confirmAddLayout.setVisibility(View.GONE);
			baiduMap.setOnMarkerClickListener(markerClickListener);
			String locations = getIntent().getStringExtra("locations");
			// loadLocations returns on empty input by itself, so no check is needed here.
			loadLocations(locations);

			String routes = getIntent().getStringExtra("routes");
			if (!CommonUtils.isEmpty(routes)) {
				// Routes are drawn only for peace-patrol; loadRoutes ignores other categories.
				loadRoutes(routes);
			}
		}
	}

	@Override
	public void onClick(View view) {
		// The base class handles its own views first; here only the right title text, shown as the
		// clear-route action, is handled.
		super.onClick(view);
		switch (view.getId()) {
			case R.id.right_text:
				// 清空路线
				clearRoutes();
				break;
			default:
				break;
		}
	}

	/**
	 * Resets peace-patrol picking: removes everything from the map, drops stored route points so
	 * isInsideRoute no longer matches, empties markers, overlays and pass-by nodes, turns back on
	 * the map scrolling a drag may have turned off, and hides the clear action.
	 */
	private void clearRoutes() {
		if (markerWrapper != null) {
			markerWrapper.setRoutes(null);
			baiduMap.clear();
			overlays.clear();
			markers.clear();
			passByNodes.clear();

			baiduMap.getUiSettings().setScrollGesturesEnabled(true);
			confirmButton.setEnabled(false);
			tvRightText.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns true when CommonUtils.isWithinRange accepts the touched point against any stored
	 * route waypoint with range 50. With no stored routes, as before the first driving result, it
	 * is false and a touch just scrolls the map.
	 */
	private boolean isInsideRoute(LatLng latLng) {
		if (markerWrapper != null) {
			List<TaskRoute> routes = markerWrapper.getRoutes();
			if (routes == null) return false;
			for (TaskRoute routeInfo : routes) {
				if (routeInfo == null) continue;
				boolean isInside = CommonUtils.isWithinRange(new LatLng(routeInfo.getLat(), routeInfo.getLng()), latLng, 50);
				if (isInside) return true;
			}
		}
		return false;
	}

	// !画红色虚线
	private void drawDottedLine(LatLng start, LatLng end) {
		// Each call adds a separate two-point overlay, so view-map mode gets one line per
		// location, all starting at the gps point.
		if (start == null || end == null) return;
		List<LatLng> dots = new ArrayList<>();
		dots.add(start);
		dots.add(end);

		// 点的颜色
		int red = 0xFFFF0000;
		PolylineOptions options = new PolylineOptions().width(2).color(red).dottedLine(true).points(dots);

		baiduMap.addOverlay(options);

		dots.clear();
	}

	// 绿色路线
	private void drawRouteSegment(TaskRoute start, TaskRoute end) {
		// Draws one solid segment 8 wide between two route points; a null point skips only that
		// segment.
		if (start == null || end == null) return;
		List<LatLng> dots = new ArrayList<>();
		dots.add(new LatLng(start.getLat(), start.getLng()));
		dots.add(new LatLng(end.getLat(), end.getLng()));

		// 点的颜色
		int green = 0xFFA4D3EE;
		PolylineOptions options = new PolylineOptions().width(8).color(green).dottedLine(false).points(dots);

		baiduMap.addOverlay(options);

		dots.clear();
	}

	// 加载locations
	private void loadLocations(String locations) {
		// Parses a JSON array of LocationList and, for each non-null entry, adds a MarkerInfo to
		// markers and a marker overlay to overlays at the same index. An empty address is stored
		// with the temp_noaddress text, but the marker title keeps the raw address.
		if (CommonUtils.isEmpty(locations)) return;
		Type type = new TypeToken<ArrayList<LocationList>>(){}.getType();
		List<LocationList> locationLists = new Gson().fromJson(locations, type);
		if (locationLists == null) return;
		for (LocationList locationList : locationLists) {
			if (locationList == null) continue;
			LatLng location = new LatLng(locationList.getLat(), locationList.getLon());
			MarkerInfo info = new MarkerInfo();
			info.setAddress(!CommonUtils.isEmpty(locationList.getAddress()) ? locationList.getAddress() : getString(R.string.temp_noaddress));
			info.setLon(locationList.getLon());
			info.setLat(locationList.getLat());
			markers.add(info);
			BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.fit_loc);
			MarkerOptions markerOptions = new MarkerOptions().flat(true).icon(descriptor).position(location)
					.title(locationList.getAddress());
			Overlay overlay = baiduMap.addOverlay(markerOptions);
			OverlayInfo overlayInfo = new OverlayInfo();
			overlayInfo.setOverlay(overlay);
			overlayInfo.setLatLng(location);
			overlays.add(overlayInfo);
		}
		// The count on the button is the parsed list size; for example, a three-entry array gives
		// text ending in (3).
		if (!locationLists.isEmpty()) {
			confirmButton.setEnabled(true);
		} else {
			confirmButton.setEnabled(false);
		}
		confirmButton.setText("添加地址(" + locationLists.size() + ")");
	}

	// 恢复上次选中的markers,for 坐等抓捕
	private void restoreMarkers(String markers) {
		// Replaces markerWrapper with the parsed one, takes its markers list as the working list,
		// and redraws each non-null marker with its overlay.
		if (CommonUtils.isEmpty(markers)) return;
		markerWrapper = new Gson().fromJson(markers, MarkerWrapper.class);
		if (markerWrapper == null) return;

		this.markers = markerWrapper.getMarkers();
		if (this.markers != null) {
			// Exactly two restored markers in peace-patrol means start and end are both set, so
			// the clear action is offered as it would be after a second tap.
			if (taskCategory.equals("general-public") && taskSubCategory.equals("peace-patrol") && this.markers.size() == 2) {
				// 显示清空路线按钮
				tvRightText.setVisibility(View.VISIBLE);
				tvRightText.setText(getString(R.string.clear_route));
			}

			for (MarkerInfo info : this.markers) {
				if (info == null) continue;
				LatLng location = new LatLng(info.getLat(), info.getLon());
				BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.fit_loc);
				MarkerOptions markerOptions = new MarkerOptions().flat(true).icon(descriptor).position(location)
						.title(info.getAddress());
				Overlay overlay = baiduMap.addOverlay(markerOptions);

				OverlayInfo overlayInfo = new OverlayInfo();
				overlayInfo.setOverlay(overlay);
				overlayInfo.setLatLng(location);
				overlays.add(overlayInfo);
			}
		}

		confirmButton.setEnabled(true);
		confirmButton.setText(getString(R.string.confirm));

		if (markerWrapper != null) {
			// 绘制行进路线
			List<TaskRoute> taskRoutes = markerWrapper.getRoutes();
			// Restored route points are drawn as segments, but no new driving search is made, so
			// the stored points stay as loaded.
			drawRoutes(taskRoutes);
		}
	}

	// 绘制路线,for 坐等抓捕
	private void drawRoutes(List<TaskRoute> routes) {
		if (routes == null) return;
		if (routes.isEmpty()) return;
		if (taskCategory.equals("general-public") && taskSubCategory.equals("peace-patrol")) {
			// Joins each point to the next, but the loop stops before the final pair: with 4
			// points, i=0 and i=1 draw 0-1 and 1-2, while i=2 gives j=3, which is not below
			// size-1, so 2-3 is skipped. Fewer than three points draw nothing.
			for (int i = 0; i < routes.size(); i++) {
				final int j = i + 1;
				if (j >= routes.size() - 1) continue;
				drawRouteSegment(routes.get(i), routes.get(j));
			}
		}
	}

	// 加载routes
	private void loadRoutes(String routes) {
		// Uses the same segment rule as drawRoutes on a JSON array of TaskRoute; other categories
		// draw nothing.
		if (CommonUtils.isEmpty(routes)) return;
		if (taskCategory.equals("general-public") && taskSubCategory.equals("peace-patrol")) {
			Type type = new TypeToken<ArrayList<TaskRoute>>() {}.getType();
			List<TaskRoute> routeLists = new Gson().fromJson(routes, type);
			for (int i = 0; i < routeLists.size(); i++) {
				final int j = i + 1;
				if (j >= routeLists.size() - 1) continue;
				drawRouteSegment(routeLists.get(i), routeLists.get(j));
			}
		}
	}

	// 逆地址编码结果（通过点击地图获取到地址）
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// The address may be empty when the lookup fails, in which case addAddressMarker() adds
		// nothing; a null result adds nothing either.
		if (result == null) {
			return;
		}
		addAddressMarker(result.getAddress(), result.getLocation());
	}

	// 地址编码结果
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
	}

	// 提取轨迹点数据
	private List<TaskRoute> extractRoutes(DrivingRouteResult drivingRouteResult) {
		// Flattens every route line, not only the first one drawn, into one list, appending each
		// step's waypoints in order; two steps with 3 and 2 waypoints give 5 TaskRoute points.
		// Returns null for no result or no route lines, and an empty list when no step has
		// waypoints.
		if (drivingRouteResult == null) return null;
		List<DrivingRouteLine> drivingRoutes = drivingRouteResult.getRouteLines();
		if (drivingRoutes == null) return null;
		if (drivingRoutes.isEmpty()) return null;

		List<TaskRoute> points = new ArrayList<>();
		for (DrivingRouteLine drivingRoute : drivingRoutes) {
			if (drivingRoute == null) continue;
			CommonUtils.log(TAG, "the walk route === title = " + drivingRoute.getTitle() +
					",distance = " + drivingRoute.getDistance() +
					",duration = " + drivingRoute.getDuration() +
					",start title = " + drivingRoute.getStarting().getTitle() +
					",end title =" + drivingRoute.getTerminal().getTitle());
			List<DrivingRouteLine.DrivingStep> driveSteps = drivingRoute.getAllStep();
			if (driveSteps == null || driveSteps.isEmpty()) {
				continue;
			}

			for (DrivingRouteLine.DrivingStep step : driveSteps) {
				if (step == null) continue;
				List<LatLng> mapPoints = step.getWayPoints();
				if (mapPoints == null || mapPoints.isEmpty()) continue;
				for (LatLng latLng : mapPoints) {
					TaskRoute route = new TaskRoute();
					route.setLat(latLng.latitude);
					route.setLng(latLng.longitude);
					points.add(route);
				}
			}
			CommonUtils.log(TAG, "the opints == " + points.size());
		}
		return points;
	}

	/**
	 * Common end of map taps and POI results: needs a non-empty address, adds the marker, moves
	 * the camera to it, records it as selectedPosition and appends matching entries to markers and
	 * overlays.
	 */
	private void addAddressMarker(String address, LatLng location) {
		if (CommonUtils.isEmpty(address) || baiduMap == null || location == null) return;
		BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.fit_loc);
		MarkerOptions markerOptions = new MarkerOptions().flat(true).icon(descriptor).position(location).title(address);
		if (baiduMap != null) {
			Overlay overlay = baiduMap.addOverlay(markerOptions);
			selectedPosition = location;
			mapStatusUpdate = MapStatusUpdateFactory.newLatLng(location);
			baiduMap.animateMapStatus(mapStatusUpdate);

			/* !添加标注到列表中 */
			MarkerInfo info = new MarkerInfo();
			info.setAddress(!CommonUtils.isEmpty(address) ? address : getString(R.string.temp_noaddress));
			info.setLon(location.longitude);
			info.setLat(location.latitude);
			markers.add(info);

			// In peace-patrol, the second marker reveals the clear action; other categories show
			// the popup with the address at once.
			if (taskCategory.equals("general-public") && taskSubCategory.equals("peace-patrol")) {
				if (markers.size() == 2) {
					// 显示清空路线按钮
					tvRightText.setVisibility(View.VISIBLE);
					tvRightText.setText(getString(R.string.clear_route));
				}
			} else {
				// show infowindow
				showInfoWindow(address, location);
			}

			OverlayInfo overlayInfo = new OverlayInfo();
			overlayInfo.setLatLng(location);
			overlayInfo.setOverlay(overlay);
			overlays.add(overlayInfo);
			confirmButton.setEnabled(true);
			// Peace-patrol asks for a driving route after each addition; searchDrivingRoute only
			// plans when exactly two markers exist, so the first pick just waits.
			if (taskCategory.equals("general-public") && taskSubCategory.equals("peace-patrol")) {
				confirmButton.setText(getString(R.string.confirm));

				// 规划行车路线
				searchDrivingRoute(null);
			} else {
				confirmButton.setText("添加地址(" + markers.size() + ")");
			}
		}
	}

	// 规划行车路线, for 坐等抓捕
	private void searchDrivingRoute(List<PlanNode> passBy) {
		// Plans from markers[0] to markers[1] with the route-and-traffic policy, adding the
		// pass-by nodes when given. A new planner is created on each call, and its result goes to
		// routePlanListener.
		if (taskCategory.equals("general-public") && taskSubCategory.equals("peace-patrol") && markers.size() == 2) {
			routePlanSearch = RoutePlanSearch.newInstance();
			routePlanSearch.setOnGetRoutePlanResultListener(routePlanListener);
			MarkerInfo startMarker = markers.get(0);
			MarkerInfo endMarker = markers.get(1);
			if (startMarker == null || endMarker == null) return;
			PlanNode stNode = PlanNode.withLocation(new LatLng(startMarker.getLat(), startMarker.getLon()));
			PlanNode enNode = PlanNode.withLocation(new LatLng(endMarker.getLat(), endMarker.getLon()));
			if (passBy != null) {
				routePlanSearch.drivingSearch(new DrivingRoutePlanOption().passBy(passBy).from(stNode)
						.trafficPolicy(DrivingRoutePlanOption.DrivingTrafficPolicy.ROUTE_PATH_AND_TRAFFIC).to(enNode));
				return;
			}
			routePlanSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode)
					.trafficPolicy(DrivingRoutePlanOption.DrivingTrafficPolicy.ROUTE_PATH_AND_TRAFFIC).to(enNode));
		}
	}

	/*
	 * !从已选列表中删除
	 */
	private void removeSelectedMarker() {
		// Finds the first marker whose latitude and longitude equal selectedPosition and removes
		// it together with the overlay at the same index, then updates the button. The loop stops
		// at the end of the shorter of the two lists.
		if (baiduMap == null) return;
		if (selectedPosition == null) return;
		if (overlays == null) return;
		for (int i = 0; i < markers.size(); i++) {
			if (i >= overlays.size()) break;
			/**
			 * 删除已选地址
			 */
			MarkerInfo info = markers.get(i);
			if (info != null) {
				CommonUtils.log(TAG, "the current lat,lon = " + info.getLat() + "," + info.getLon());
				CommonUtils.log(TAG, "the selected lat,lon = " + selectedPosition.latitude + "," + selectedPosition.longitude);
				// Entries at other positions are skipped; the match uses exact double equality.
				if (!(info.getLat() == selectedPosition.latitude && info.getLon() == selectedPosition.longitude)) continue;

				OverlayInfo overlayInfo = overlays.get(i);
				if (overlayInfo != null) {
					// The overlay leaves the map and the list in the same step as its marker, so
					// the two lists keep matching indexes.
					overlayInfo.getOverlay().remove();
					overlays.remove(overlayInfo);
				}
				if (info != null) {
					markers.remove(info);
					if (!markers.isEmpty()) {
						confirmButton.setEnabled(true);
					} else {
						confirmButton.setEnabled(false);
					}
					confirmButton.setText("添加地址(" + markers.size() + ")");
				}
				break;
			}
		}
	}

	// 显示标注
	private void showInfoWindow(String address, LatLng location) {
		// popView is one shared view, so showing a window replaces whatever text it held; the
		// window is placed with a -60 offset on the y axis.
		if (location == null || popView == null) return;
		if (CommonUtils.isEmpty(address)) return;
		popText.setText(address);
		InfoWindow infoWindow = new InfoWindow(popView, location, -60);
		baiduMap.showInfoWindow(infoWindow);
	}

	// 初始化泡泡标注，非PopupWindow
	public void initPopup() {
		// Builds the shared popup view once; its close button hides the window and deletes the
		// selected marker, so this must run before any listener shows the window.
		popView = LayoutInflater.from(this).inflate(R.layout.map_pop_include, null);
		popClose = (ImageView) popView.findViewById(R.id.close);
		popText = (TextView) popView.findViewById(R.id.pop_text);

		popClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (baiduMap != null) {
					baiduMap.hideInfoWindow();
					// 删除选中的地址
					removeSelectedMarker();
				}
			}
		});
	}

	/**
	 * !查看已选定位点
	 *
	 * @param context
	 * @param requestCode
	 * @param gps
	 * @param category
	 * @param locations
	 */
	public static void launchWithLocations(Context context, int requestCode, String gps, String category, String subCategory, String locations) {
		// The context must be an Activity, since it is cast to start for a result. The locations
		// extra is a LocationList array in the view modes, but MarkerWrapper JSON in add-address
		// mode.
		Intent intent = new Intent(context, FlagMapView.class);
		intent.putExtra("requestCode", requestCode);
		intent.putExtra("gps", gps);
		intent.putExtra("taskCategory", category);
		intent.putExtra("taskSubCategory", subCategory);
		intent.putExtra("locations", locations);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	/**
	 * !查看路线（目前仅 坐等抓捕）
	 *
	 * @param context
	 * @param requestCode
	 * @param gps
	 * @param category
	 * @param locations
	 * @param routes
	 */
	public static void launchWithRoutes(Context context, int requestCode, String gps, String category, String subCategory, String locations, String routes) {
		// Also passes route JSON, which only peace-patrol draws.
		Intent intent = new Intent(context, FlagMapView.class);
		intent.putExtra("requestCode", requestCode);
		intent.putExtra("gps", gps);
		intent.putExtra("taskCategory", category);
		intent.putExtra("taskSubCategory", subCategory);
		intent.putExtra("locations", locations);
		intent.putExtra("routes", routes);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	/**
	 * !添加固定定位点(if judge this args  && singleAddressRequest == false)
	 *
	 * @param context
	 * @param requestCode
	 * @param gps
	 * @param category
	 */
	public static void launch(Context context, int requestCode, String gps, String category, String subCategory) {
		// Starts without locations, so the screen opens with no markers besides the gps point.
		Intent intent = new Intent(context, FlagMapView.class);
		intent.putExtra("requestCode", requestCode);
		intent.putExtra("gps", gps);
		intent.putExtra("taskCategory", category);
		intent.putExtra("taskSubCategory", subCategory);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	/**
	 * !添加固定定位点
	 *
	 * @param context
	 * @param requestCode
	 * @param gps
	 * @param category
	 * @param subCategory
	 * @param singleAddress 固定标注一个点
	 */
	public static void launchSingleAddress(Context context, int requestCode, String gps, String category, String subCategory, boolean singleAddress) {
		// singleAddress limits map taps to one marker.
		Intent intent = new Intent(context, FlagMapView.class);
		intent.putExtra("requestCode", requestCode);
		intent.putExtra("gps", gps);
		intent.putExtra("taskCategory", category);
		intent.putExtra("taskSubCategory", subCategory);
		intent.putExtra("singleAddressRequest", singleAddress);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	// !标注点击监听
	BaiduMap.OnMarkerClickListener markerClickListener = new BaiduMap.OnMarkerClickListener() {

		@Override
		public boolean onMarkerClick(Marker marker) {
			// Records the clicked marker for the popup's close button and shows its title;
			// returning true consumes the click.
			if (marker == null) return false;
			LatLng location = marker.getPosition();
			selectedPosition = location;
			popText.setText(marker.getTitle());

			InfoWindow infoWindow = new InfoWindow(popView, location, -60);
			baiduMap.showInfoWindow(infoWindow);

			return true;
		}
	};

	// !地图点击回调
	BaiduMap.OnMapClickListener mapClickListener = new BaiduMap.OnMapClickListener() {

		@Override
		public void onMapClick(LatLng latLng) {
			// Checks run in this order: single-address limit, start-address limit, required
			// category, the peace-patrol limit of two, then the general limit. For example, with
			// 12 markers a tap passes and makes 13; with 13, size > 12 refuses it.
			if (singleAddressRequest && markers.size() >= 1) {
				showToast(R.string.only_single_address_selected);
				return;
			}
			// In start-address mode a tap is refused once more than one marker exists; only this
			// mode skips the category check.
			if (requestCode == REQUEST_START_ADDRESS) {
				if (markers.size() > 1) {
					showToast(R.string.start_address_only_one);
					return;
				}
			} else {
				if (CommonUtils.isEmpty(taskCategory) || CommonUtils.isEmpty(taskSubCategory)) {
					return;
				}
			}

			// 坐等抓捕
			if (taskCategory.equals("general-public") && taskSubCategory.equals("peace-patrol") && markers.size() >= 2) {
				showToast(R.string.zaxl_task_address_limit);
				return;
			}
			if (markers.size() > 12) {
				showToast(R.string.limit_mark_more_addresses);
				return;
			}

			if (baiduMap != null) baiduMap.hideInfoWindow();
			// The address arrives later in onGetReverseGeoCodeResult, which calls
			// addAddressMarker; the info window is hidden first so no old popup stays open.
			geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
		}

		@Override
		public boolean onMapPoiClick(MapPoi arg0) {
			return false;
		}
	};

	// !行车(for 坐等抓捕)规划路线监听
	OnGetRoutePlanResultListener routePlanListener = new OnGetRoutePlanResultListener() {

		@Override
		public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
		}

		@Override
		public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
		}

		@Override
		public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
			// An empty result leaves the current map and the stored routes as they are.
			if (drivingRouteResult == null || drivingRouteResult.getRouteLines() == null
					|| drivingRouteResult.getRouteLines().isEmpty()) {
				Toast.makeText(FlagMapView.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
				return;
			}

			// Clearing the map removes every drawn overlay, including the picked markers and any
			// earlier route, before the new route overlay is drawn.
			baiduMap.clear();
			DrivingRouteOverlay overlay = new DrivingRouteOverlay(baiduMap);
			// Only the first route line is drawn.
			overlay.setData(drivingRouteResult.getRouteLines().get(0));
			overlay.addToMap();
			// 地图缩放到最适合覆盖整个营运的大小
			overlay.zoomToSpan();

			// Storing the waypoints lets later touches find the route through isInsideRoute and
			// lets confirm return them.
			if (markerWrapper != null) {
				// 存储驾车路线
				markerWrapper.setRoutes(extractRoutes(drivingRouteResult));

				// 行车规划结束销毁搜索
				if (routePlanSearch != null) {
					routePlanSearch.destroy();
					routePlanSearch = null;
				}
			}
		}

		@Override
		public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
		}

	};

	// 地图触摸监听：在路线上按下并拖动以添加途经点
	BaiduMap.OnMapTouchListener mapTouchListener = new BaiduMap.OnMapTouchListener() {

		@Override
		public void onTouch(MotionEvent event) {
			CommonUtils.log(TAG, "onTouch route --------------->");
			// ACTION_DOWN decides whether a drag starts on the route, ACTION_MOVE moves the
			// temporary marker and plans again, and ACTION_UP removes the marker.
			int action = event.getAction();
			switch (action) {
				case MotionEvent.ACTION_DOWN:
					// 按下手指
					CommonUtils.log(TAG, "acton down map----------");
					int x = (int) event.getX(); // 信号传递屏幕x坐标
					int y = (int) event.getY(); // 信号传递屏幕y坐标
					// Each new press starts a new pass-by node.
					passByAdded = false;
					Point point = new Point();
					point.set(x, y);
					// convert Geographic coordinates
					if (baiduMap != null) {
						LatLng location = baiduMap.getProjection().fromScreenLocation(point);
						if (isInsideRoute(location)) {
							// Scrolling is turned off so the finger drags the marker instead of
							// the map; it stays off until a press off the route or clearRoutes.
							markerDragging = true;
							// 禁止地图移动
							baiduMap.getUiSettings().setScrollGesturesEnabled(false);

							// 先添加假marker
							BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_nav_passway);
							MarkerOptions markerOptions = new MarkerOptions().flat(true).icon(descriptor).position(location)
									.title(getString(R.string.temp_noaddress));
							tempMarker = (Marker) baiduMap.addOverlay(markerOptions);
						} else {
							markerDragging = false;
							// 允许地图移动
							baiduMap.getUiSettings().setScrollGesturesEnabled(true);
						}
					}
					break;
				case MotionEvent.ACTION_MOVE:
					CommonUtils.log(TAG, "action move map----------");
					if (markerDragging) {
						x = (int) event.getX(); // 信号传递屏幕x坐标
						y = (int) event.getY(); // 信号传递屏幕y坐标
						// Positions where both coordinates are below 5 are skipped, so (3,4) is
						// ignored while (3,10) moves the marker.
						if (tempMarker != null && (x >= 5 || y >= 5)) {
							point = new Point();
							point.set(x, y);
							// convert Geographic coordinates
							LatLng location = baiduMap.getProjection().fromScreenLocation(point);
							tempMarker.setPosition(location);

							PlanNode passBy = PlanNode.withLocation(new LatLng(tempMarker.getPosition().latitude,
									tempMarker.getPosition().longitude));
							// The first accepted move of a drag appends a node; later moves of the
							// same drag overwrite it, so one drag yields one pass-by point.
							if (!passByAdded) {
								passByNodes.add(passBy);
								passByAdded = true;
							} else {
								passByNodes.set(passByNodes.size() - 1, passBy); // 替换最后一个点
							}
							CommonUtils.log(TAG, "the pasby size === " + passByNodes.size());
							// Plans again on every accepted move with all pass-by nodes so far,
							// each time through a new RoutePlanSearch.
							searchDrivingRoute(passByNodes);
						}
					}
					break;
				case MotionEvent.ACTION_UP:
					// Only the temporary marker is removed; its pass-by node stays in passByNodes
					// for later plans.
					passByAdded = false;
					if (tempMarker != null) tempMarker.remove();
					break;
			}
		}
	};


	@Override
	public void toggleSearch() {
		// Each call switches between search and title: the search bar and Cancel replace the title
		// and the Search action, and the next call restores them.
		filterClick = !filterClick;
		searchLayout.setVisibility(filterClick ? View.VISIBLE : View.GONE);
		searchInput.setHint(getString(R.string.input_keyword));

		tvMiddleTitle.setVisibility(filterClick ? View.GONE : View.VISIBLE);
		tvRightText.setText(getString(filterClick ? R.string.cancel : R.string.search_string));
	}

	@Override
	protected void onSearchFilter(String value) {
		// The keyword from the base class's search box goes to the same city POI search.
		super.onSearchFilter(value);
		searchPoi(value);
	}

	// 搜索监听
	OnGetPoiSearchResultListener poiSearchListener = new OnGetPoiSearchResultListener() {

		@Override
		public void onGetPoiResult(PoiResult poiResult) {
			// Flips the in-progress flag set by searchPoi, also for null results.
			poiSearching = !poiSearching;
			if (poiResult == null) return;
			List<PoiInfo> infos = poiResult.getAllPoi();
			if (infos == null) return;
			// Outside patrol mode, a new result replaces the earlier selection. Patrol mode keeps
			// earlier markers so start and end accumulate, and refuses a third as a map tap does.
			if (!(taskCategory.equals("general-public") && taskSubCategory.equals("peace-patrol"))) {
				// 清除覆盖物
				clearOverlays();
			} else if (markers.size() >= 2) {
				showToast(R.string.zaxl_task_address_limit);
				return;
			}

			for (PoiInfo info : infos) {
				if (info == null) continue;
				// Only the first non-null POI is used: the camera zooms to it, addAddressMarker
				// adds it, and the loop ends.
				mapStatus = mapStatusBuilder.zoom(17).target(info.location).build();
				mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
				baiduMap.animateMapStatus(mapStatusUpdate, 100);
				addAddressMarker(info.address, info.location);

				break;
			}
		}

		@Override
		public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
		}

		@Override
		public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
			poiSearching = !poiSearching;
		}
	};

	// 搜索框监听
	TextWatcher startTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The clear icon on the right appears only while the box has text; the left icon
			// stays.
			if (CommonUtils.isEmpty(s.toString().toString())) {
				startSearchInput.setCompoundDrawables(leftDrawable, null, null, null);
			} else {
				startSearchInput.setCompoundDrawables(leftDrawable, null, rightDrawable, null);
			}
			// Every keystroke with non-blank text starts a city POI search, but in patrol mode,
			// which keeps each result as start or end, the search key starts it.
			if (!(taskCategory.equals("general-public") && taskSubCategory.equals("peace-patrol"))) {
				searchPoi(s.toString().trim());
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	TextWatcher endTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (CommonUtils.isEmpty(s.toString().toString())) {
				endSearchInput.setCompoundDrawables(null, null, null, null);
			} else {
				endSearchInput.setCompoundDrawables(null, null, rightDrawable, null);
			}
			// Same rules as the start box, which has a left icon that this box lacks.
			if (!(taskCategory.equals("general-public") && taskSubCategory.equals("peace-patrol"))) {
				searchPoi(s.toString().trim());
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	// 搜索键监听, for 坐等抓捕: the whole keyword is searched once, so no partial keyword's place is kept
	TextView.OnEditorActionListener searchKeyListener = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Returning false lets the keyboard's normal action handling go on after the search
			// starts.
			if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
			searchPoi(v.getText().toString().trim());
			return false;
		}
	};

	private void searchPoi(String keyword) {
		// Empty keywords are ignored; the PoiSearch is created once and kept until destroySearch.
		if (CommonUtils.isEmpty(keyword)) return;
		if (poiSearch == null) {
			poiSearch = PoiSearch.newInstance();
			poiSearch.setOnGetPoiSearchResultListener(poiSearchListener);
		}

		if (!poiSearching) {
			showToast(R.string.poi_search_ongoing);
		}
		// 发起搜索
		poiSearching = !poiSearching;
		// Searches within the city named by the xia_men string resource.
		poiSearch.searchInCity(new PoiCitySearchOption().city(getString(R.string.xia_men)).keyword(keyword)
				.pageNum(10));
	}

	// 销毁搜索
	private void destroySearch() {
		// Called from onDestroy so the search object is released with the screen.
		if (poiSearch != null) {
			poiSearch.destroy();
			poiSearch = null;
		}
	}

	// 清除覆盖物
	private void clearOverlays() {
		// Removes every tracked overlay from the map, then empties markers and overlays together
		// to keep them in step; the gps marker and dotted lines are not tracked, so they remain.
		if (overlays == null) return;
		if (overlays.size() == 0) return;
		for (OverlayInfo info : overlays) {
			if (info == null) continue;
			info.getOverlay().remove();
		}
		markers.clear();
		overlays.clear();
	}

	@Override
	protected void onPause() {
		// Forwarded so the MapView pauses and resumes along with the activity.
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The map view is destroyed first; then the lists are emptied and dropped, and the POI
		// search is released.
		mapView.onDestroy();

		overlays.clear();
		overlays = null;
		markers.clear();
		markers = null;
		passByNodes.clear();
		passByNodes = null;

		markerWrapper = null;

		destroySearch();
	}

}
