/*
 * Shows a task map that either lets the user pick addresses or a route and returns them, or only
 * displays stored markers, routes and execution data. Callers start it through one of the static
 * launch methods, which pack the marker JSON, task category and ids into the intent. onCreate
 * reads them, builds the map in initView, creates the MarkerManager and then lets updateViewMode
 * choose between editing (show_map_request 2104) and display. While editing, map taps and POI
 * picks add a provisional marker, and a reverse geocode pairs the address with it via popView;
 * MarkerManager keeps the picked MarkerInfo list, which submitMarkers returns as JSON. In display
 * mode, extra data is requested with params whose type (230 or 232) both loadData and refreshView
 * switch on.
 */
package com.veldafen.guardcloud;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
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
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.google.gson.Gson;
import com.veldafen.api.ApiConfig;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.MarkerInfo;
import com.veldafen.bean.MarkerWrapper;
import com.veldafen.bean.OnlineUserLocation;
import com.veldafen.bean.PathBean;
import com.veldafen.bean.PersonExecInfo;
import com.veldafen.bean.TaskRoute;
import com.veldafen.logic.LocationHelper;
import com.veldafen.logic.TaskRules;
import com.veldafen.logic.MapPickerLauncher;
import com.veldafen.ui.MapFloatView;
import com.veldafen.ui.POISearchView;
import com.veldafen.ui.XEditText;
import com.veldafen.ui.MarkerManager;
import com.veldafen.ui.MarkerManager.MarkerManagerListener;
import com.veldafen.utils.ScreenUtils;
import com.veldafen.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class CustomMapView extends BaseActivity implements OnEditorActionListener, OnGetGeoCoderResultListener,
		MarkerManagerListener {

	MapView mapView;

	LinearLayout confirmLayout;

	Button confirmButton;

	LinearLayout toaskLayout;

	TextView execStatusText;

	ImageView closeButton;
	
	/**
	 * Info-window view that also keeps a LatLng-to-overlay map (addOverlay, findOverlay,
	 * clearOverlays), which pairs reverse-geocode answers with the marker placed for them.
	 */
	MapFloatView popView;

	ImageView closePopButton;

	TextView popText;

	int pendingCount = 0;

	GeoCoder geoCoder;

	/**
	 * Caller's request code from the request_code extra, 0 when absent; besides being logged,
	 * initByRequest compares it with 2106 to decide whether lines from the current location are
	 * drawn.
	 */
	int requestCode;
	
	String gpsExtra;

	boolean pendingFlag;

	public static final String TAG = "CustomMapView";

	/**
	 * Together with taskSubcategory, chooses route or address marking through
	 * TaskRules.isRouteTask; if either is empty, setupRouteSelection does nothing and map or POI
	 * picks are ignored.
	 */
	String taskCategory;

	String taskSubcategory;

	LinearLayout searchLayout;

	LinearLayout searchBarLayout;

	XEditText searchEdit;

	PopupWindow poiPopup;

	POISearchView poiSearchView;

	/**
	 * Holds the picked MarkerInfo list, marker and route overlays, labels and POI search;
	 * onDestroy nulls it, and several callbacks check for null before using it.
	 */
	MarkerManager markerManager;

	/**
	 * Display mode from the show_map_request extra, 2103 by default; 2104 selects editing in
	 * updateViewMode, and every other value goes to initByRequest.
	 */
	int showMapRequest = 2103;

	private BaiduMap baiduMap;

	/**
	 * Reused for every camera move; each move sets zoom and target again, so nothing from an
	 * earlier move carries over.
	 */
	private MapStatus.Builder mapStatusBuilder;

	private MapStatus mapStatus;

	private MapStatusUpdate mapStatusUpdate;

	/**
	 * Set by loadData for type 230 and read by refreshView; "state" holds a Boolean, and "result"
	 * holds a PathBean list on success or possibly an ErrorResult on failure.
	 */
	Map<String, Object> execPointsResult;

	/**
	 * Set by loadData for type 232; same layout as execPointsResult, with an OnlineUserLocation
	 * list on success.
	 */
	Map<String, Object> onlineUsersResult;

	/**
	 * Tapping the own-location icon shows the address LocationHelper last stored, at its cached
	 * coordinates, with no close button; returning true marks the tap as handled.
	 */
	BaiduMap.OnMyLocationClickListener myLocationClickListener = new BaiduMap.OnMyLocationClickListener() {
		@Override
		public boolean onMyLocationClick() {
			LocationHelper logic = LocationHelper.getInstance(CustomMapView.this);
			LatLng latLng = new LatLng(logic.getLatitude(), logic.getLongitude());
			String address = logic.getAddress();
			showAddressInfo(address, latLng, false);
			return true;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_map);
		// The geocoder exists before any map pick can call reverseGeoCode, and its answers come
		// back to this activity's listener methods.
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);
		requestCode = getIntent().getIntExtra("request_code", 0);
		gpsExtra = getIntent().getStringExtra("gps");
		taskCategory = getIntent().getStringExtra("marker_task_category");
		taskSubcategory = getIntent().getStringExtra("marker_task_subcategory");
		showMapRequest = getIntent().getIntExtra("show_map_request", 2103);
		initView();
		// MarkerManager needs baiduMap, which initView creates, and updateViewMode uses
		// MarkerManager, so this line must stay between the two calls.
		markerManager = new MarkerManager(this, baiduMap, taskCategory, taskSubcategory, showMapRequest);
		markerManager.setListener(this);
		updateViewMode();
	}

	/**
	 * Binds the layout views, wires click, search and clear-text listeners, and puts the camera on
	 * the device's last cached location at zoom 17.
	 */
	@Override
	protected void initView() {
		super.initView();
		tvMiddleTitle.setText(getString(R.string.flag_map));
		tvBackText.setVisibility(View.VISIBLE);
		mapView = (MapView) findViewById(R.id.bmapView);
		confirmLayout = (LinearLayout) findViewById(R.id.confirm_add);
		confirmLayout.setVisibility(View.VISIBLE);
		confirmButton = (Button) confirmLayout.findViewById(R.id.enter_btn);
		// Confirm starts disabled; addAddressMarker, drawWrapperMarkers and onMarkersChanged
		// enable it once markers exist.
		confirmButton.setEnabled(false);
		confirmButton.setOnClickListener(this);
		toaskLayout = (LinearLayout) findViewById(R.id.toask_include);
		execStatusText = (TextView) toaskLayout.findViewById(R.id.task_exec_status);
		closeButton = (ImageView) toaskLayout.findViewById(R.id.close);
		closeButton.setVisibility(View.VISIBLE);
		closeButton.setOnClickListener(this);
		((TextView) toaskLayout.findViewById(R.id.task_exec_status)).setText(getString(R.string.toast_map_click));
		searchLayout = (LinearLayout) findViewById(R.id.searchs);
		searchLayout.setVisibility(View.VISIBLE);
		searchBarLayout = (LinearLayout) searchLayout.findViewById(R.id.start_search_bar_layout);
		searchEdit = (XEditText) searchBarLayout.findViewById(R.id.search_frame);
		searchEdit.setOnEditorActionListener(this);
		searchEdit.setHint(getString(R.string.search_address));
		searchEdit.addTextChangedListener(searchTextWatcher);
		searchEdit.setDrawableRightListener(new XEditText.OnDrawableRightClickListener() {
			@Override
			public void onRightDrawableClick(View view) {
				searchEdit.setText("");
			}
		});
		// popView is inflated without a parent because it is later handed to InfoWindow rather
		// than placed in this layout.
		popView = (MapFloatView) createPopView();
		closePopButton = (ImageView) popView.findViewById(R.id.close_pop);
		popText = (TextView) popView.findViewById(R.id.pop_text);
		closePopButton.setOnClickListener(this);
		baiduMap = mapView.getMap();
		mapView.showZoomControls(false);
		baiduMap.setMyLocationEnabled(true);
		BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
				.fromResource(R.drawable.current_location_icon);
		baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.NORMAL, true,
                mCurrentMarker));
		// Seeds the my-location layer with LocationHelper's cached coordinates so the location
		// icon shows at once; the same point centres the camera below.
		LocationHelper logic = LocationHelper.getInstance(this);
		LatLng latLng = new LatLng(logic.getLatitude(), logic.getLongitude());
		MyLocationData.Builder builder = new MyLocationData.Builder();
		builder.latitude(latLng.latitude);
		builder.longitude(latLng.longitude);
		baiduMap.setMyLocationData(builder.build());
		CommonUtils.log(TAG, "the request code ========= " + requestCode);
		mapStatusBuilder = new MapStatus.Builder();
		mapStatus = mapStatusBuilder.zoom(17.0F).target(latLng).build();
		mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
		baiduMap.animateMapStatus(mapStatusUpdate, 100);
		baiduMap.setOnMyLocationClickListener(myLocationClickListener);
	}

	/**
	 * Starts this screen for a result. context must be an Activity or the cast fails. Only this
	 * launcher sets location_single, which makes each new map or POI pick replace the earlier
	 * markers instead of adding to them.
	 */
	public static void launchForLocations(Context context, int showMapRequest, String category, String subCategory,
										  String beans, boolean singleLocation, int requestCode, int taskId,
										  int saveTaskId) {
		Intent intent = new Intent(context, CustomMapView.class);
		intent.putExtra("show_map_request", showMapRequest);
		intent.putExtra("marker_task_category", category);
		intent.putExtra("marker_task_subcategory", subCategory);
		intent.putExtra("locations_intent", beans);
		intent.putExtra("location_single", singleLocation);
		intent.putExtra("request_code", requestCode);
		intent.putExtra("taskId", taskId);
		intent.putExtra("main_taskId", saveTaskId);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	/**
	 * Carries the common extras plus exec_status_marker, which refreshView later passes to
	 * drawExecRoutes when the exec-path answer arrives.
	 */
	public static void launchWithStatus(Context context, int showMapRequest, String category, String subCategory,
										String beans, int requestCode, String execStatus, int taskId, int saveTaskId) {
		Intent intent = new Intent(context, CustomMapView.class);
		intent.putExtra("show_map_request", showMapRequest);
		intent.putExtra("locations_intent", beans);
		intent.putExtra("marker_task_category", category);
		intent.putExtra("marker_task_subcategory", subCategory);
		intent.putExtra("exec_status_marker", execStatus);
		intent.putExtra("request_code", requestCode);
		intent.putExtra("taskId", taskId);
		intent.putExtra("main_taskId", saveTaskId);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	/**
	 * Puts the common extra set; location_single is not set, so it reads as false and picks
	 * accumulate up to the 12-marker limit.
	 */
	public static void launchRoute(Context context, int showMapRequest, String category, String subCategory,
								   String beans, int requestCode, int taskId, int saveTaskId) {
		Intent intent = new Intent(context, CustomMapView.class);
		intent.putExtra("show_map_request", showMapRequest);
		intent.putExtra("locations_intent", beans);
		intent.putExtra("marker_task_category", category);
		intent.putExtra("marker_task_subcategory", subCategory);
		intent.putExtra("request_code", requestCode);
		intent.putExtra("taskId", taskId);
		intent.putExtra("main_taskId", saveTaskId);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	/**
	 * Same extras as launchRoute; what the screen shows depends only on the showMapRequest value
	 * and the categories passed in.
	 */
	public static void launchExecMap(Context context, int showMapRequest, String category, String subCategory,
									 String beans, int requestCode, int taskId, int saveTaskId) {
		Intent intent = new Intent(context, CustomMapView.class);
		intent.putExtra("show_map_request", showMapRequest);
		intent.putExtra("locations_intent", beans);
		intent.putExtra("marker_task_category", category);
		intent.putExtra("marker_task_subcategory", subCategory);
		intent.putExtra("request_code", requestCode);
		intent.putExtra("taskId", taskId);
		intent.putExtra("main_taskId", saveTaskId);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	/**
	 * Identical extras to launchRoute; behaviour is chosen later by showMapRequest.
	 */
	public static void launchPassBy(Context context, int showMapRequest, String category, String subCategory,
									String beans, int requestCode, int taskId, int saveTaskId) {
		Intent intent = new Intent(context, CustomMapView.class);
		intent.putExtra("show_map_request", showMapRequest);
		intent.putExtra("locations_intent", beans);
		intent.putExtra("marker_task_category", category);
		intent.putExtra("marker_task_subcategory", subCategory);
		intent.putExtra("request_code", requestCode);
		intent.putExtra("taskId", taskId);
		intent.putExtra("main_taskId", saveTaskId);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	/**
	 * Identical extras to launchRoute; behaviour is chosen later by showMapRequest.
	 */
	public static void launchClue(Context context, int showMapRequest, String category, String subCategory,
								  String beans, int requestCode, int taskId, int saveTaskId) {
		Intent intent = new Intent(context, CustomMapView.class);
		intent.putExtra("show_map_request", showMapRequest);
		intent.putExtra("locations_intent", beans);
		intent.putExtra("marker_task_category", category);
		intent.putExtra("marker_task_subcategory", subCategory);
		intent.putExtra("request_code", requestCode);
		intent.putExtra("taskId", taskId);
		intent.putExtra("main_taskId", saveTaskId);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	/**
	 * Identical extras to launchRoute; behaviour is chosen later by showMapRequest.
	 */
	public static void launchDetail(Context context, int showMapRequest, String category, String subCategory,
									String beans, int requestCode, int taskId, int saveTaskId) {
		Intent intent = new Intent(context, CustomMapView.class);
		intent.putExtra("show_map_request", showMapRequest);
		intent.putExtra("locations_intent", beans);
		intent.putExtra("marker_task_category", category);
		intent.putExtra("marker_task_subcategory", subCategory);
		intent.putExtra("request_code", requestCode);
		intent.putExtra("taskId", taskId);
		intent.putExtra("main_taskId", saveTaskId);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	/**
	 * Mode 2104 shows the hint bar and search box and enters marking; any other mode hides both
	 * and only renders what the intent carries.
	 */
	private void updateViewMode() {
		if (showMapRequest == 2104) {
			toaskLayout.setVisibility(View.VISIBLE);
			searchLayout.setVisibility(View.VISIBLE);
			setupRouteSelection(taskCategory, taskSubcategory);
		} else {
			toaskLayout.setVisibility(View.GONE);
			searchLayout.setVisibility(View.GONE);
			initByRequest(showMapRequest);
		}
	}

	/**
	 * Draws the wrapper's markers with labels (notify true). When singleLine is set, it also draws
	 * one red dotted line from the current cached location to each non-null marker.
	 */
	private void showMarkerWrapper(MarkerWrapper wrapper, boolean singleLine) {
		if (wrapper == null) {
			return;
		}
		drawWrapperMarkers(wrapper, true);
		if (!singleLine) {
			return;
		}
		double lon = LocationHelper.getInstance(this).getLongitude();
		double lat = LocationHelper.getInstance(this).getLatitude();
		LatLng latLng = new LatLng(lat, lon);
		List<MarkerInfo> infoList = wrapper.getMarkers();
		// getMarkers may be null here, as drawWrapperMarkers also allows.
		if (infoList == null || infoList.isEmpty()) {
			return;
		}
		for (MarkerInfo taskRoute : infoList) {
			if (taskRoute != null) {
				drawLine(latLng, new LatLng(taskRoute.getLat(), taskRoute.getLon()));
			}
		}
	}

	/**
	 * Two-point dotted red line; unlike drawTaskLine, the overlay is not registered with
	 * MarkerManager.
	 */
	private void drawLine(LatLng startPoint, LatLng endPoint) {
		if (startPoint == null || endPoint == null) {
			return;
		}
		List<LatLng> points = new ArrayList<>();
		points.add(startPoint);
		points.add(endPoint);
		OverlayOptions mOverlayOptions = new PolylineOptions().width(2).color(Color.RED).dottedLine(true)
				.points(points);
		baiduMap.addOverlay(mOverlayOptions);
		points.clear();
	}

	/**
	 * Display path. It hides confirm, the right text and the pop close icon, then parses the
	 * locations_intent JSON into a MarkerWrapper. Mode 2100 draws markers and routes, loads exec
	 * paths and centres at zoom 20. Modes 2101 and 2102 draw markers with lines from the current
	 * location. Mode 2103 draws markers only.
	 */
	private void initByRequest(int request_code) {
		setMiddleTitle(getString(R.string.view_map));
		setConfirmButton("", false, false);
		setRightText("", false);
		setCloseVisible(false);
		String jsonStr = getIntent().getStringExtra("locations_intent");
		// Without JSON the method stops here, so online users and exec points are not loaded
		// either.
		if (CommonUtils.isEmpty(jsonStr)) {
			return;
		}
		Gson gson = new Gson();
		MarkerWrapper wrapper = gson.fromJson(jsonStr, MarkerWrapper.class);
		if (wrapper == null) {
			return;
		}
		// The parameter holds showMapRequest; requestCode used below is the separate caller
		// request code.
		if (request_code == 2100) {
			if (!CommonUtils.isEmpty(jsonStr)) {
				showMarkerWrapper(wrapper, false);
				drawRoutes(wrapper.getRoutes(), true);
				// Exec paths are requested with the taskId extra, while online users below use
				// main_taskId.
				loadExecPoints(getIntent().getIntExtra("taskId", 0));
				List<TaskRoute> routeList = wrapper.getRoutes();
				if (routeList != null) {
					// 以第一个路线标记点作为地图中心
					if (!routeList.isEmpty()) {
						TaskRoute taskRoute = routeList.get(0);
						if (taskRoute != null) {
							// Zoom 20 is issued after the zoom-17 move made by drawWrapperMarkers
							// inside showMarkerWrapper, so it is the last camera request.
							mapStatus = mapStatusBuilder.zoom(20.0F).target(
									new LatLng(taskRoute.getLat(), taskRoute.getLng())).build();
							mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
							baiduMap.animateMapStatus(mapStatusUpdate, 100);
						}
					}
				} else {
					// 没有路线时以第一个标记点作为地图中心
					List<MarkerInfo> markerInfoList = wrapper.getMarkers();
					if (markerInfoList != null && !markerInfoList.isEmpty()) {
						MarkerInfo taskRoute = markerInfoList.get(0);
						if (taskRoute != null) {
							mapStatus = mapStatusBuilder.zoom(20.0F).target(
									new LatLng(taskRoute.getLat(), taskRoute.getLon())).build();
							mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
							baiduMap.animateMapStatus(mapStatusUpdate, 100);
						}
					}
				}
			}
		} else if (request_code == 2101) {
			// For 2101 and 2102, the current-location lines are skipped only when the caller's
			// request code is 2106.
			showMarkerWrapper(wrapper, requestCode != 2106);
		} else if (request_code == 2102) {
			showMarkerWrapper(wrapper, requestCode != 2106);
		} else if (request_code == 2103) {
			showMarkerWrapper(wrapper, false);
		}
		// Runs for every mode that reached this point, including values other than 2100–2103,
		// which draw no markers themselves.
		loadOnlineUsers(getIntent().getIntExtra("main_taskId", 0));
		drawExecPoints(wrapper.getExecPoints());
	}

	/**
	 * A taskId of 0, the default when the extra is missing, sends no request; otherwise params
	 * with type 230 go to startLoad.
	 */
	private void loadExecPoints(int taskId) {
		if (taskId == 0) {
			return;
		}
		Map<String, Object> params = new HashMap<>();
		params.put("type", 230);
		params.put("taskid", taskId);
		startLoad(params);
	}

	/**
	 * Same guard as loadExecPoints, with type 232 for the online-user list.
	 */
	private void loadOnlineUsers(int taskId) {
		if (taskId == 0) {
			return;
		}
		Map<String, Object> params = new HashMap<>();
		params.put("type", 232);
		params.put("taskid", taskId);
		startLoad(params, false);
	}

	/**
	 * Params must carry "type" and "taskid" as Integers, as the two load methods build them.
	 * Results are kept in fields and drawn later by refreshView, not here.
	 */
	@Override
	protected void loadData(Map<String, Object> params) {
		super.loadData(params);
		int type = (Integer) params.get("type");
		if (type == 230) {
			int taskId = (Integer) params.get("taskid");
			execPointsResult = ApiConfig.getInstance(this).getExecPaths(taskId);
		} else if (type == 232) {
			int taskId = (Integer) params.get("taskid");
			onlineUsersResult = ApiConfig.getInstance(this).getOnlineUsers(taskId);
		}
	}

	@Override
	protected void refreshView(int type) {
		super.refreshView(type);
		// An activity that is finishing gets nothing drawn.
		if (isFinishing()) {
			return;
		}
		if (type == 230) {
			if (execPointsResult == null) {
				return;
			}
			// On failure, result may be an ErrorResult whose message is shown, or absent, giving
			// the generic load-failure toast.
			boolean success = (Boolean) execPointsResult.get("state");
			if (success) {
				List<PathBean> pathBeans = (List<PathBean>) execPointsResult.get("result");
				if (pathBeans == null) {
					return;
				}
				if (pathBeans.isEmpty()) {
					return;
				}
				drawExecRoutes(pathBeans, getIntent().getStringExtra("exec_status_marker"));
				// The map is cleared only after a successful draw; after a failure or an empty
				// list it stays until onDestroy.
				if (execPointsResult != null) {
					execPointsResult.clear();
					execPointsResult = null;
				}
			} else {
				ErrorResult result = (ErrorResult) execPointsResult.get("result");
				if (result != null) {
					showToast(result.getMsg());
				} else {
					showToast(R.string.load_sub_paths_fail);
				}
			}
		} else if (type == 232) {
			if (onlineUsersResult == null) {
				return;
			}
			// Same handling as type 230, with its own failure text.
			boolean success = (Boolean) onlineUsersResult.get("state");
			if (success) {
				List<OnlineUserLocation> pathBeans = (List<OnlineUserLocation>) onlineUsersResult.get("result");
				if (pathBeans == null) {
					return;
				}
				if (pathBeans.isEmpty()) {
					return;
				}
				drawOnlineUsers(pathBeans);
				if (onlineUsersResult != null) {
					onlineUsersResult.clear();
					onlineUsersResult = null;
				}
			} else {
				ErrorResult result = (ErrorResult) onlineUsersResult.get("result");
				if (result != null) {
					showToast(result.getMsg());
				} else {
					showToast(R.string.load_online_list_fail);
				}
			}
		}
	}

	/**
	 * Skips null or empty lists, then places one plain marker per recognised execution record,
	 * passing whether the task is a route task.
	 */
	private void drawExecPoints(List<PersonExecInfo> beans) {
		if (beans == null) {
			return;
		}
		if (beans.isEmpty()) {
			return;
		}
		drawExecMarkers(beans, TaskRules.isRouteTask(taskCategory, taskSubcategory));
	}


	/**
	 * Each user's position is converted from GPS coordinates to the map's own system before
	 * plotting. The label is built as name, colon, address, then the status text in brackets, and
	 * any empty part is left out. For example, real_name N with an empty address and a status
	 * gives "N:" followed by the bracketed status text.
	 */
	private void drawOnlineUsers(List<OnlineUserLocation> beans) {
		if (beans == null) {
			return;
		}
		if (beans.isEmpty()) {
			return;
		}
		CoordinateConverter converter = new CoordinateConverter();
		for (OnlineUserLocation bean : beans) {
			StringBuilder builder = new StringBuilder();
			if (bean == null) {
				continue;
			}
			LatLng info = new LatLng(bean.getLat(), bean.getLon());
			// One converter serves all users; from() and coord() are set again for each point.
			info = converter.from(CoordinateConverter.CoordType.GPS).coord(info).convert();
			if (!CommonUtils.isEmpty(bean.getReal_name())) {
				builder.append(bean.getReal_name());
				builder.append(":");
			}
			if (!CommonUtils.isEmpty(bean.getAddress())) {
				builder.append(bean.getAddress());
			}
			if (!CommonUtils.isEmpty(bean.getExec_status())) {
				builder.append("(");
				builder.append(CommonUtils.getExecStatusText(this, bean.getExec_status()));
				builder.append(")");
			}
			// multiExec false gives marker category 4, the location_icon marker.
			addExecMarker(builder.toString(), info.longitude, info.latitude, false);
		}
	}

	/**
	 * Marks a path's start, and also its end when the status is completed, confirmed or commented.
	 * An empty status marks only the start, and any other status marks nothing.
	 */
	private void drawPathByStatus(PathBean start, PathBean end, String execStatusStr) {
		if (start == null || end == null) {
			return;
		}
		if (CommonUtils.isEmpty(execStatusStr)) {
			addExecMarker(getString(R.string.start_exec_address_route_string)
							+ (!CommonUtils.isEmpty(start.getAddress()) ? start.getAddress()
							: getString(R.string.temp_noaddress)), start.getLon(),
					start.getLat(), true);
			return;
		}
		// 未开始的执勤没有结束打点。）
		if (execStatusStr.equals("executing")) {
			addExecMarker(getString(R.string.start_exec_address_route_string)
							+ (!CommonUtils.isEmpty(start.getAddress()) ? start.getAddress()
							: getString(R.string.temp_noaddress)), start.getLon(),
					start.getLat(), true);
		} else if (execStatusStr.equals("completed")
				|| execStatusStr.equals("confirmed")
				|| execStatusStr.equals("commented")) {
			addExecMarker(getString(R.string.start_exec_address_route_string)
							+ (!CommonUtils.isEmpty(start.getAddress()) ? start.getAddress()
							: getString(R.string.temp_noaddress)), start.getLon(),
					start.getLat(), true);
			addExecMarker(getString(R.string.end_exec_address_route_string)
							+ (!CommonUtils.isEmpty(end.getAddress()) ? end.getAddress()
							: getString(R.string.temp_noaddress)), end.getLon(),
					end.getLat(), true);
		}

	}

	/**
	 * Picks a label prefix from each record's opType. An exec record is always drawn, with the
	 * no-address text when its address is empty. complete-exec, submit, clue_event and
	 * clue_collect records are skipped when their address is empty. Other op types draw nothing.
	 */
	private void drawExecMarkers(List<PersonExecInfo> beans, boolean multiPoint) {
		CommonUtils.log(TAG, "the add start end point s = " + beans.toString());
		if (beans == null) {
			return;
		}
		for (PersonExecInfo bean : beans) {
			if (bean == null) {
				continue;
			}
			if (bean.getOpType().equals("exec")) {
				addPlainMarker(getString(R.string.start_exec_address_route_string)
								+ (!CommonUtils.isEmpty(bean.getAddress()) ? bean.getAddress()
								: getString(R.string.temp_noaddress)), bean.getLon(),
						bean.getLat());
			} else if (bean.getOpType().equals("complete-exec")
					|| bean.getOpType().equals("submit")) {
				String addressStr = bean.getAddress();
				if (CommonUtils.isEmpty(addressStr)) {
					continue;
				}
				addPlainMarker(getString(R.string.end_exec_address_route_string)
						+ (CommonUtils.isEmpty(addressStr) ? getString(R.string.temp_noaddress) : addressStr), bean.getLon(),
						bean.getLat());
			} else if (bean.getOpType().equals("clue_event")) {
				String addressStr = bean.getAddress();
				if (CommonUtils.isEmpty(addressStr)) {
					continue;
				}
				addPlainMarker(getString(R.string.txt_illegal_report_event_address)
						+ (CommonUtils.isEmpty(addressStr) ? getString(R.string.temp_noaddress) : addressStr), bean.getLon(),
						bean.getLat());
			} else if (bean.getOpType().equals("clue_collect")) {
				String addressStr = bean.getAddress();
				if (CommonUtils.isEmpty(addressStr)) {
					continue;
				}
				addPlainMarker(getString(R.string.txt_illegal_report_collect_address)
						+ (CommonUtils.isEmpty(addressStr) ? getString(R.string.temp_noaddress) : addressStr), bean.getLon(),
						bean.getLat());
			}
		}
	}

	/**
	 * Entry to editing mode. Both category strings are required. It then enables map taps, loads
	 * any stored markers from the intent into MarkerManager and picks the route, address or
	 * pass-by setup.
	 */
	private void setupRouteSelection(String category, String subCategory) {
		if (CommonUtils.isEmpty(category) || CommonUtils.isEmpty(subCategory)) {
			return;
		}
		baiduMap.setOnMapClickListener(mapClickListener);
		setConfirmButton(getString(R.string.confirm), false, true);
		setMiddleTitle(getString(R.string.flag_map));
		String locationJson = getIntent().getStringExtra("locations_intent");
		Gson gson = new Gson();
		// The wrapper is stored in MarkerManager first; the setup methods read it back from there.
		MarkerWrapper wrapper = gson.fromJson(locationJson, MarkerWrapper.class);
		markerManager.setMarkerWrapper(wrapper);
		// 按任务类别选择标记方式
		if (TaskRules.isRouteTask(category, subCategory)) {
			execStatusText.setText(getString(R.string.click_map_marker_route));
			setupStartAddress(markerManager.getMarkerWrapper());
		} else if (MapPickerLauncher.isAddressTask(category, subCategory)) {
			execStatusText.setText(getString(R.string.click_map_marker_address));
			setupEndAddress(markerManager.getMarkerWrapper());
		} else {
			execStatusText.setText(getString(R.string.click_map_marker_address));
			setupPassByAddress(markerManager.getMarkerWrapper());
		}
	}

	/**
	 * Visibility, label and enabled state are always set together, so each caller passes all
	 * three.
	 */
	private void setConfirmButton(String text, boolean enable, boolean visible) {
		confirmLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
		confirmButton.setText(text);
		confirmButton.setEnabled(enable);
	}

	private void setRightText(String text, boolean visible) {
		tvRightText.setText(text);
		tvRightText.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	private void setMiddleTitle(String title) {
		tvMiddleTitle.setText(title);
	}

	/**
	 * Controls the close icon inside the info-window view, not the hint bar's close button.
	 */
	private void setCloseVisible(boolean enable) {
		closePopButton.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/**
	 * Route setup. It asks for a start point and draws stored markers without labels. If stored
	 * routes exist, it draws them, shows the clear-route action and moves the camera to the first
	 * marker MarkerManager holds.
	 */
	private void setupStartAddress(MarkerWrapper wrapper) {
		setCloseVisible(true);
		setMiddleTitle(getString(R.string.please_marker_start_address));
		setRightText(getString(R.string.clear_route), false);
		setConfirmButton(getString(R.string.confirm), false, true);
		// Called before the null check because drawWrapperMarkers handles a null wrapper itself.
		drawWrapperMarkers(wrapper, false);
		if (wrapper == null) {
			return;
		}
		List<TaskRoute> taskRouteList = wrapper.getRoutes();
		if (taskRouteList == null) {
			return;
		}
		if (taskRouteList.isEmpty()) {
			return;
		}
		setRightText(getString(R.string.clear_route), true);
		drawRoutes(taskRouteList, false);
		if (markerManager.getMarkers().size() > 0) {
			MarkerInfo marker = markerManager.getMarkers().get(0);
			if (marker != null) {
				mapStatus = mapStatusBuilder.zoom(17.0F).target(
						new LatLng(marker.getLat(), marker.getLon())).build();
				mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
				baiduMap.animateMapStatus(mapStatusUpdate, 100);
			}
		}
		return;
	}

	/**
	 * Address setup: there is no clear-route action, and confirm shows but stays disabled unless
	 * drawWrapperMarkers enables it for stored markers.
	 */
	private void setupEndAddress(MarkerWrapper wrapper) {
		setCloseVisible(true);
		setRightText("", false);
		setConfirmButton(getString(R.string.confirm), false, true);
		drawWrapperMarkers(wrapper, false);
	}

	/**
	 * Pass-by setup, currently the same steps as setupEndAddress.
	 */
	private void setupPassByAddress(MarkerWrapper wrapper) {
		setCloseVisible(true);
		setRightText("", false);
		setConfirmButton(getString(R.string.confirm), false, true);
		drawWrapperMarkers(wrapper, false);
	}

	/**
	 * Live search: each non-empty change runs a POI search on the trimmed text and shows the clear
	 * icon. Clearing the box hides the results popup and drops its view, so the next results build
	 * a new one.
	 */
	TextWatcher searchTextWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (CommonUtils.isEmpty(s.toString().toString())) {
				searchEdit.setCompoundDrawables(leftDrawable, null, null, null);
				dismissPoiPopup();
				// Nulled only after dismissPoiPopup, which still uses the view to clear its list.
				poiSearchView = null;
			} else {
				searchEdit.setCompoundDrawables(leftDrawable, null, rightDrawable, null);
				if (markerManager != null) {
					markerManager.searchPoi(s.toString().trim());
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
	};


	/**
	 * Plain map taps and taps on map POIs both go through onMapPicked, the POI tap using the POI's
	 * position.
	 */
	OnMapClickListener mapClickListener = new OnMapClickListener() {
		@Override
		public void onMapClick(LatLng latLng) {
			onMapPicked(latLng);
		}

		@Override
		public boolean onMapPoiClick(MapPoi mapPoi) {
			if (mapPoi == null) {
				return false;
			}
			LatLng poiPosition = mapPoi.getPosition();
			onMapPicked(poiPosition);
			return false;
		}
	};

	/**
	 * Places a provisional marker with an empty address and starts a reverse geocode for the
	 * point. The answer arrives in onGetReverseGeoCodeResult, which finds this marker through
	 * popView.
	 */
	private void onMapPicked(LatLng latLng) {
		if (baiduMap != null) {
			baiduMap.hideInfoWindow();
		}
		// In single-location mode the previous pick is cancelled and the list emptied first, even
		// before the category check, so at most one marker remains.
		if (getIntent().getBooleanExtra("location_single", false)) {
			if (markerManager != null) {
				markerManager.cancelMarker();
				markerManager.getMarkers().clear();
			}
		}
		if (CommonUtils.isEmpty(taskCategory) || CommonUtils.isEmpty(taskSubcategory)) {
			return;
		}
		// Caps picks at 12, counting markers loaded from the intent.
		if (markerManager.getMarkers().size() >= 12) {
			showToast(R.string.limit_mark_more_addresses);
			return;
		}
		if (baiduMap != null) {
			baiduMap.hideInfoWindow();
		}
		ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption().location(latLng);
		geoCoder.reverseGeoCode(reverseGeoCodeOption);
		Overlay ol = addAddressMarker("", latLng);
		// The overlay is recorded under the tapped LatLng so the geocode answer, which carries a
		// location, can be paired with it.
		popView.addOverlay(latLng, ol);
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
	}

	/**
	 * Pairs the answer with a pending overlay via popView, then builds a MarkerInfo with the
	 * stored point and the returned address and passes it to MarkerManager. On route tasks the
	 * category follows the count after the provisional marker was added: 1 marks the start, 2 the
	 * end, more a pass-by. For example, the second tap leaves two markers, so its answer gets
	 * category 2 and a window without a close icon.
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
		if (isFinishing()) {
			return;
		}
		if (null == reverseGeoCodeResult) {
			return;
		}
		Entry<LatLng, Overlay> entry = popView.findOverlay(reverseGeoCodeResult.getLocation());
		if (entry == null) {
			return;
		}
		Overlay overlay = entry.getValue();
		if (overlay == null) {
			return;
		}
		// Coordinates come from the stored key, so the saved point is the one recorded at tap
		// time.
		LatLng latLng = entry.getKey();
		if (latLng == null) {
			return;
		}
		MarkerInfo info = new MarkerInfo();
		info.setLat(latLng.latitude);
		info.setLon(latLng.longitude);
		info.setAddress(reverseGeoCodeResult.getAddress());
		baiduMap.hideInfoWindow();
		if (!TaskRules.isRouteTask(taskCategory, taskSubcategory)) {
			info.setMarkerCategory(0);
			showInfoWindow(reverseGeoCodeResult.getAddress(), latLng, true);
		} else {
			if (markerManager != null && markerManager.getMarkers() != null) {
				if (markerManager.getMarkers().size() == 1) {//开始marker
					info.setMarkerCategory(1);
					showInfoWindow(reverseGeoCodeResult.getAddress(), latLng, false);
				} else if (markerManager.getMarkers().size() == 2) {//结束marker
					info.setMarkerCategory(2);
					showInfoWindow(reverseGeoCodeResult.getAddress(), latLng, false);
				} else {
					info.setMarkerCategory(3);
					showInfoWindow(reverseGeoCodeResult.getAddress(), latLng, true);
				}
			}
		}
		markerManager.updateMarkerInfo(info);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.enter_btn:
				submitMarkers();
				break;
			case R.id.close:
				toaskLayout.setVisibility(View.GONE);
				break;
			// The pop's close icon cancels the pending marker through MarkerManager.
			case R.id.close_pop:
				if (markerManager != null) {
					markerManager.cancelMarker();
				}
				break;
			// Clear route applies only to route tasks; afterwards confirm is disabled, the action
			// is hidden and the title asks for a start point again.
			case R.id.right_text:
				if (!TaskRules.isRouteTask(taskCategory, taskSubcategory)) {
					break;
				}
				markerManager.clearRoute();
				setConfirmButton(getString(R.string.confirm), false, true);
				setRightText(getString(R.string.clear_route), false);
				if (TaskRules.isRouteTask(taskCategory, taskSubcategory)) {
					setMiddleTitle(getString(R.string.please_marker_start_address));
				} else {
					setMiddleTitle(getString(R.string.flag_map));
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Blocks while a route search is still running for a route task. Otherwise it returns the
	 * markers JSON with RESULT_OK and closes. Empty JSON leaves the screen open with no message.
	 */
	private void submitMarkers() {
		if (markerManager.isRouteSyncing() && TaskRules.isRouteTask(taskCategory, taskSubcategory)) {
			showToast(R.string.route_sync_ongoing);
			return;
		}
		String json = markerManager.getMarkersJson();
		if (!CommonUtils.isEmpty(json)) {
			Intent intent = new Intent();
			intent.putExtra("markers", json);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * Inflated without a parent, so InfoWindow alone decides how it is placed.
	 */
	public View createPopView() {
		return LayoutInflater.from(this).inflate(R.layout.map_pop_include, null);
	}

	/**
	 * Creates the MarkerInfo, draws it and registers both with MarkerManager. On route tasks the
	 * category follows the count before adding: 0 gives a start (1), 1 gives an end (2), more give
	 * a pass-by (3). Other tasks get 0. With notify set, a text label is added: formatted start or
	 * end text, or the plain address for category 0, while pass-by markers get none.
	 */
	@SuppressLint("StringFormatMatches")
	private Marker addMarker(String address, LatLng latLng, boolean notify) {
		MarkerInfo markerInfo = new MarkerInfo();
		markerInfo.setAddress(address);
		markerInfo.setLon(latLng.longitude);
		markerInfo.setLat(latLng.latitude);
		if (!TaskRules.isRouteTask(taskCategory, taskSubcategory)) {
			markerInfo.setMarkerCategory(0);
		} else if (markerManager.getMarkers() != null) {
			if (markerManager.getMarkers().size() == 0) {
				markerInfo.setMarkerCategory(1);
			} else if (markerManager.getMarkers().size() == 1) {
				markerInfo.setMarkerCategory(2);
			} else {
				markerInfo.setMarkerCategory(3);
			}
		}
		Marker mMarker = null;
		// Any exception while drawing or registering is printed, and the method returns the marker
		// created so far, possibly null.
		try {
			MarkerOptions options = buildMarkerOptions(markerInfo);
			mMarker = (Marker) baiduMap.addOverlay(options);
			markerManager.addMarkerInfo(markerInfo);
			markerManager.addMarkerOverlay(mMarker);
			// Start and end are stored separately, and each point with a non-zero category is also
			// appended to the route points.
			if (TaskRules.isRouteTask(taskCategory, taskSubcategory) && markerManager != null) {
				if (markerInfo.getMarkerCategory() == 1) {
					markerManager.setStartMarker(markerInfo);
				} else if (markerInfo.getMarkerCategory() == 2) {
					markerManager.setEndMarker(markerInfo);
				}
				if (markerInfo.getMarkerCategory() != 0) {
					markerManager.addRoutePoint(markerInfo);
				}
			}
			if (!notify) {
				return mMarker;
			}
			if (markerInfo.getMarkerCategory() == 1) {
				String finalAddress;
				if (!CommonUtils.isEmpty(address)) {
					finalAddress = String.format(getString(R.string.task_startaddress_format), address);
				} else {
					finalAddress = String.format(getString(R.string.task_startaddress_format,
							getString(R.string.temp_noaddress)));
				}
				markerManager.addAddressLabel(finalAddress, latLng.latitude, latLng.longitude);
			} else if (markerInfo.getMarkerCategory() == 2) {
				String finalAddress;
				if (!CommonUtils.isEmpty(address)) {
					finalAddress = String.format(getString(R.string.task_endaddress_format), address);
				} else {
					finalAddress = String.format(getString(R.string.task_endaddress_format,
							getString(R.string.temp_noaddress)));
				}
				markerManager.addAddressLabel(finalAddress, latLng.latitude, latLng.longitude);
			} else if (markerInfo.getMarkerCategory() == 0) {
				String finalAddress;
				if (!CommonUtils.isEmpty(address)) {
					finalAddress = address;
				} else {
					finalAddress = getString(R.string.temp_noaddress);
				}
				markerManager.addAddressLabel(finalAddress, latLng.latitude, latLng.longitude);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mMarker;
	}

	/**
	 * Draws an execution marker: category 5 (nav_location icon) when multiExec is set, else 4
	 * (location_icon). It is drawn and labelled but never passed to addMarkerInfo, so it stays out
	 * of the picked marker list.
	 */
	private void addExecMarker(String address, double lon, double lat, boolean multiExec) {
		MarkerInfo markerInfo = new MarkerInfo();
		markerInfo.setAddress(CommonUtils.isEmpty(address) ? getString(R.string.temp_noaddress) : address);
		markerInfo.setLon(lon);
		markerInfo.setLat(lat);
		markerInfo.setMarkerCategory(multiExec ? 5 : 4);
		MarkerOptions options = buildMarkerOptions(markerInfo);
		baiduMap.addOverlay(options);
		markerManager.addAddressLabel(CommonUtils.isEmpty(address) ? getString(R.string.temp_noaddress) : address, lat, lon);
	}

	/**
	 * Category-0 marker with a label, likewise kept out of the picked list.
	 */
	private void addPlainMarker(String address, double lon, double lat) {
		MarkerInfo markerInfo = new MarkerInfo();
		markerInfo.setAddress(CommonUtils.isEmpty(address) ? getString(R.string.temp_noaddress) : address);
		markerInfo.setLon(lon);
		markerInfo.setLat(lat);
		markerInfo.setMarkerCategory(0);
		MarkerOptions options = buildMarkerOptions(markerInfo);
		baiduMap.addOverlay(options);
		markerManager.addAddressLabel(CommonUtils.isEmpty(address) ? getString(R.string.temp_noaddress) : address, lat, lon);
	}

	/**
	 * Maps category to icon: 0 and 5 share nav_location, 1 is start, 2 is end, 3 is pass-by and 4
	 * is location. Each option set is flat and titled with the address, and any other category
	 * yields null.
	 */
	private MarkerOptions buildMarkerOptions(MarkerInfo marker) {
		if (marker == null) {
			return null;
		}
		MarkerOptions options = null;
		String addressStr = marker.getAddress();
		LatLng latLng = new LatLng(marker.getLat(), marker.getLon());
		if (marker.getMarkerCategory() == 0) {
			options = new MarkerOptions().flat(true)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.nav_location))
					.position(latLng).title(addressStr);
		} else if (marker.getMarkerCategory() == 1) {
			options = new MarkerOptions().flat(true)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.start_route_icon))
					.position(latLng).title(addressStr);
		} else if (marker.getMarkerCategory() == 2) {
			options = new MarkerOptions().flat(true)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.end_icon))
					.position(latLng).title(addressStr);
		} else if (marker.getMarkerCategory() == 3) {
			options = new MarkerOptions().flat(true)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.passby_icon))
					.position(latLng).title(addressStr);
		} else if (marker.getMarkerCategory() == 4) {
			options = new MarkerOptions().flat(true)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.location_icon))
					.position(latLng).title(addressStr);
		} else if (marker.getMarkerCategory() == 5) {
			options = new MarkerOptions().flat(true)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.nav_location))
					.position(latLng).title(addressStr);
		}
		return options;
	}

	private void onAddressIgnored(String address, LatLng latLng) {
	}

	/**
	 * Hides the info window and clears MarkerManager's selection; a null point does nothing.
	 */
	private void resetSelection(LatLng latLng) {
		if (latLng == null) {
			return;
		}
		baiduMap.hideInfoWindow();
		markerManager.clearSelection();
	}

	/**
	 * Adds an unlabelled marker, then updates the UI from the new count. Address tasks get a
	 * closable window and a confirm label with the count. Route tasks ask for the end after the
	 * first point; from the second point on, they enable confirm and clear route and start a route
	 * search. For example, a third route point gives count 3, leaves the title, keeps confirm
	 * enabled and searches again.
	 */
	private Overlay addAddressMarker(String address, final LatLng latLng) {
		if (baiduMap == null) {
			return null;
		}
		if (latLng == null) {
			return null;
		}
		Marker mMarker = addMarker(address, latLng, false);
		if (!TaskRules.isRouteTask(taskCategory, taskSubcategory)) {
			showClosableInfoWindow(address, latLng);
			setConfirmButton("添加地址(" + markerManager.getMarkers().size() + ")", true, true);
		} else {
			if (markerManager.getMarkers().size() == 1) {
				setMiddleTitle(getString(R.string.please_marker_end_address));
			} else if (markerManager.getMarkers().size() == 2) {
				setMiddleTitle(getString(R.string.flag_map));
			}
			if (markerManager.getMarkers().size() >= 2) {
				setRightText(getString(R.string.clear_route), true);
				setConfirmButton(getString(R.string.confirm), true, true);
			} else {
				setConfirmButton(getString(R.string.confirm), false, true);
			}
		}
		// Recentres on the point after 300 ms; newLatLng changes only the target, so the current
		// zoom is kept.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
				baiduMap.animateMapStatus(mapStatusUpdate);
			}
		}, 300);
		if (TaskRules.isRouteTask(taskCategory, taskSubcategory)) {
			if (markerManager.getMarkers().size() >= 2) {
				markerManager.startRouteSearch();
			}
		}
		return mMarker;
	}

	/**
	 * Reuses the single popView, so one info window shows at a time. An empty address shows the
	 * acquiring-address text until the geocode answer replaces it.
	 */
	private void showInfoWindow(String address, LatLng latLng, boolean canClose) {
		if (latLng == null || popView == null) {
			return;
		}
		popText.setText(CommonUtils.isEmpty(address) ? getString(R.string.address_acquire_ongoing_publish) : address);
		closePopButton.setVisibility(canClose ? View.VISIBLE : View.GONE);
		InfoWindow info = new InfoWindow(popView, latLng, -110);
		baiduMap.showInfoWindow(info);
	}

	private void showClosableInfoWindow(String address, LatLng latLng) {
		showInfoWindow(address, latLng, true);
	}

	/**
	 * Draws the stored markers through addMarker, so they join MarkerManager's list and route
	 * points; control is passed as notify and decides whether labels are added. It then sets
	 * confirm and title by mode and moves the camera to the first marker at zoom 17.
	 */
	private void drawWrapperMarkers(MarkerWrapper wrapper, boolean control) {
		if (wrapper == null) {
			return;
		}
		List<MarkerInfo> maikers = wrapper.getMarkers();
		if (maikers == null || maikers.isEmpty()) {
			return;
		}
		for (MarkerInfo beans : maikers) {
			addMarker(beans.getAddress(), new LatLng(beans.getLat(), beans.getLon()), control);
		}
		// Address tasks: in mode 2104 confirm shows the count and is enabled; in display modes it
		// is hidden.
		if (!TaskRules.isRouteTask(taskCategory, taskSubcategory)) {
			if (showMapRequest == 2104) {
				setConfirmButton("添加地址(" + maikers.size() + ")", !maikers.isEmpty(), true);
			} else {
				setConfirmButton("", false, false);
			}
		} else {
			// Route tasks: when editing (control false) confirm is enabled. Two stored points set
			// the title to the marking title when editing, or the viewing title otherwise.
			if (!control) {
				setConfirmButton(getString(R.string.confirm), !maikers.isEmpty(), true);
			}
			if (maikers.size() == 2) {
				if (!control) {
					setMiddleTitle(getString(R.string.flag_map));
				} else {
					setMiddleTitle(getString(R.string.view_map));
				}
			}
		}
		if (maikers.size() > 0) {
			MarkerInfo marker = maikers.get(0);
			if (marker != null) {
				mapStatus = mapStatusBuilder.zoom(17.0F).target(
						new LatLng(marker.getLat(), marker.getLon())).build();
				mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
				baiduMap.animateMapStatus(mapStatusUpdate, 100);
			}
		}
		return;

	}

	/**
	 * Flattens a driving route into TaskRoute points, taking every waypoint of every step in
	 * order. Steps without waypoints are skipped, and a missing or empty step list gives null.
	 */
	private List<TaskRoute> parseDrivingRoute(DrivingRouteLine routeLine) {
		if (routeLine == null) {
			return null;
		}
		CommonUtils.log(TAG, "the walk route === title = " + routeLine.getTitle() + ",distance = "
				+ routeLine.getDistance() + ",duration = " + routeLine.getDuration() + ",start title = "
				+ routeLine.getStarting().getTitle() + ",end title =" + routeLine.getTerminal().getTitle());
		List<DrivingRouteLine.DrivingStep> steps = routeLine.getAllStep();
		if (steps == null) {
			return null;
		}
		if (steps.isEmpty()) {
			return null;
		}
		List<TaskRoute> taskRoutes = new ArrayList<>();
		for (DrivingRouteLine.DrivingStep step : steps) {
			if (step == null) {
				continue;
			}
			List<LatLng> wayPoints = step.getWayPoints();
			if (wayPoints == null || wayPoints.isEmpty()) {
				continue;
			}
			for (LatLng point : wayPoints) {
				TaskRoute taskRoute = new TaskRoute();
				taskRoute.setLat(point.latitude);
				taskRoute.setLng(point.longitude);
				taskRoutes.add(taskRoute);
			}
		}
		return taskRoutes;
	}

	/**
	 * Joins consecutive points with solid segments, so n points give n−1 segments, each registered
	 * as a route overlay. For example, 3 points draw 2 segments, and a single point draws nothing.
	 */
	private void drawRoutes(List<TaskRoute> routeList, boolean single) {
		if (routeList == null) {
			return;
		}
		if (routeList.isEmpty()) {
			return;
		}
		for (int i = 0; i < routeList.size(); i++) {
			if (i < routeList.size() - 1) {
				drawTaskLine(routeList.get(i), routeList.get(i + 1));
			}
		}
	}

	/**
	 * Same pairwise drawing for execution paths, in their own colour; these segments are not
	 * registered with MarkerManager.
	 */
	private void drawExecRoutes(List<PathBean> pathBeans, String execStatusStr) {
		CommonUtils.log(TAG, "the exec status string when draw exec route ==== " + execStatusStr);
		if (pathBeans == null) {
			return;
		}
		if (pathBeans.isEmpty()) {
			return;
		}
		for (int i = 0; i < pathBeans.size(); i++) {
			if (i < pathBeans.size() - 1) {
				drawPathLine(pathBeans.get(i), pathBeans.get(i + 1));
			}
		}
	}

	/**
	 * Width-8 solid segment; the overlay goes to MarkerManager via addRouteOverlay, unlike the
	 * path and dotted lines.
	 */
	private void drawTaskLine(TaskRoute startPoint, TaskRoute endPoint) {
		if (startPoint == null || endPoint == null) {
			return;
		}
		List<LatLng> points = new ArrayList<>();
		points.add(new LatLng(startPoint.getLat(), startPoint.getLng()));
		points.add(new LatLng(endPoint.getLat(), endPoint.getLng()));
		OverlayOptions mOverlayOptions = new PolylineOptions().width(8).color(0xFF7D7DFD).dottedLine(false)
				.points(points);
		Overlay overlay = baiduMap.addOverlay(mOverlayOptions);
		markerManager.addRouteOverlay(overlay);
		points.clear();
	}

	/**
	 * Width-8 solid execution-path segment, drawn straight onto the map.
	 */
	private void drawPathLine(PathBean startPoint, PathBean endPoint) {
		if (startPoint == null || endPoint == null) {
			return;
		}
		List<LatLng> points = new ArrayList<>();
		points.add(new LatLng(startPoint.getLat(), startPoint.getLon()));
		points.add(new LatLng(endPoint.getLat(), endPoint.getLon()));
		OverlayOptions mOverlayOptions = new PolylineOptions().width(8).color(0xFFEE6A50).dottedLine(false)
				.points(points);
		baiduMap.addOverlay(mOverlayOptions);
		points.clear();
	}

	/**
	 * Acts only on a popup that is showing; poiSearchView must still be set here because its list
	 * is cleared.
	 */
	private void dismissPoiPopup() {
		if (poiPopup != null && poiPopup.isShowing()) {
			poiPopup.dismiss();
			poiPopup = null;
			poiSearchView.clearPois();
		}
	}

	/**
	 * The first non-empty result builds the list view and popup, with MarkerManager as the list's
	 * POI listener. Later results replace the list in the existing popup, even when empty.
	 */
	private void showPoiPopup(Context context, List<PoiInfo> pois) {
		if (pois == null) {
			return;
		}
		if (poiPopup == null) {
			if (pois.isEmpty()) {
				return;
			}
			poiSearchView = (POISearchView) LayoutInflater.from(context).inflate(R.layout.poi_search_listview, null);
			poiSearchView.setPoiListener(markerManager);
			poiSearchView.replacePois(pois);
			poiPopup = new PopupWindow(poiSearchView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			poiPopup.setBackgroundDrawable(new BitmapDrawable());
			poiPopup.setOutsideTouchable(false);
			// Not focusable, so the search field keeps typing focus while the list is open.
			poiPopup.setFocusable(false);
			poiPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			poiPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			// Nulling the field on dismissal makes the next result build a fresh popup.
			poiPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					poiPopup.dismiss();
					poiPopup = null;
				}
			});
			showPopupWindow();
		} else {
			poiSearchView.replacePois(pois);
			showPopupWindow();
		}
	}

	/**
	 * Below API 24 the popup drops down under the search layout. From API 24 it is sized to the
	 * space between the layout's bottom and the screen bottom and anchored at the bottom. For
	 * example, a 1920 px screen with the search layout ending at 300 px gives a 1620 px popup.
	 */
	private void showPopupWindow() {
		if (poiPopup == null) {
			return;
		}
		poiPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		poiPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			poiPopup.showAsDropDown(searchLayout);
		} else {
			Rect visibleFrame = new Rect();
			searchLayout.getGlobalVisibleRect(visibleFrame);
			int height = ScreenUtils.getScreenHeight(this) - visibleFrame.bottom;
			poiPopup.setHeight(height);
			poiPopup.showAtLocation(searchLayout, Gravity.BOTTOM, 0, 0);
		}
	}

	/**
	 * The keyboard's search key runs the same logic as typing; returning false lets the default
	 * editor handling run as well.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId != EditorInfo.IME_ACTION_SEARCH) {
			return false;
		}
		String keyword = v.getText().toString().trim();
		if (CommonUtils.isEmpty(keyword)) {
			searchEdit.setCompoundDrawables(leftDrawable, null, null, null);
			dismissPoiPopup();
			poiSearchView = null;
		} else {
			searchEdit.setCompoundDrawables(leftDrawable, null, rightDrawable, null);
			if (markerManager != null) {
				markerManager.searchPoi(keyword);
			}
		}
		return false;
	}

	/**
	 * Releases the map view, MarkerManager, popups, pending results and the geocoder.
	 * markerManager is nulled so late callbacks that check it do nothing.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.mapView.onDestroy();
		this.markerManager.release();
		this.markerManager = null;
		dismissPoiPopup();
		if (popView != null) {
			popView.clearOverlays();
		}
		if (onlineUsersResult != null) {
			onlineUsersResult.clear();
			onlineUsersResult = null;
		}
		if (execPointsResult != null) {
			execPointsResult.clear();
			execPointsResult = null;
		}
		if (geoCoder != null) {
			geoCoder.destroy();
		}
	}

	/**
	 * Route points from MarkerManager's search are drawn as registered route segments.
	 */
	@Override
	public void onRoutesLoaded(List<TaskRoute> taskRoutes) {
		if (taskRoutes == null) {
			return;
		}
		drawRoutes(taskRoutes, false);
	}

	/**
	 * Used by MarkerManager and by the own-location tap to show an address window.
	 */
	@Override
	public void showAddressInfo(String address, LatLng latLng, boolean canClose) {
		setCloseVisible(canClose);
		showInfoWindow(address, latLng, canClose);
	}

	/**
	 * Refreshes the screen after MarkerManager changes the list. Address tasks show the count on
	 * confirm, enabled above zero. Route tasks only change the title: start prompt at 0, end
	 * prompt at 1, and the marking title from 2 on.
	 */
	@Override
	public void onMarkersChanged() {
		if (!TaskRules.isRouteTask(taskCategory, taskSubcategory)) {
			setMiddleTitle(getString(R.string.flag_map));
			int count = markerManager.getMarkers().size();
			setConfirmButton("添加地址(" + count + ")", count > 0, true);
			return;
		}
		if (markerManager.getMarkers().size() == 0) {
			setMiddleTitle(getString(R.string.please_marker_start_address));
		} else if (markerManager.getMarkers().size() == 1) {
			setMiddleTitle(getString(R.string.please_marker_end_address));
		} else if (markerManager.getMarkers().size() >= 2) {
			setMiddleTitle(getString(R.string.flag_map));
		}
	}

	/**
	 * Same guards as onMapPicked, then centres at zoom 17 on the POI and adds its marker with the
	 * POI's own address, so no reverse geocode is started.
	 */
	@Override
	public void onPoiSelected(PoiInfo poiInfo) {
		CommonUtils.log(TAG, "select poi address,location = " + poiInfo.address + "," + poiInfo.location.latitude);
		dismissPoiPopup();
		if (poiInfo == null) {
			return;
		}
		if (getIntent().getBooleanExtra("location_single", false)) {
			if (markerManager != null) {
				markerManager.cancelMarker();
				markerManager.getMarkers().clear();
			}
		}
		if (CommonUtils.isEmpty(taskCategory) || CommonUtils.isEmpty(taskSubcategory)) {
			return;
		}
		if (markerManager.getMarkers().size() >= 12) {
			showToast(R.string.limit_mark_more_addresses);
			return;
		}
		mapStatus = mapStatusBuilder.zoom(17.0F).target(poiInfo.location).build();
		mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
		baiduMap.animateMapStatus(mapStatusUpdate, 100);
		addAddressMarker(poiInfo.address, poiInfo.location);
	}

	/**
	 * Only the start of a search shows progress; onPoiResult stops it.
	 */
	@Override
	public void onSearchProgress(boolean start) {
		if (start) {
			startProgress();
		}
	}

	/**
	 * A null result or POI list shows the empty-result toast; otherwise showPoiPopup gets the list
	 * and ignores it if the first list is empty.
	 */
	@Override
	public void onPoiResult(PoiResult results) {
		stopProgress();
		if (results == null) {
			showToast(getString(R.string.poi_result_empty));
			return;
		}
		List<PoiInfo> pois = results.getAllPoi();
		if (pois == null) {
			showToast(getString(R.string.poi_result_empty));
			return;
		}
		showPoiPopup(this, pois);
	}

}
