/*
 * Shows police stations, monitor points or online users as clustered markers on a Baidu map, with
 * search, a detail panel for a tapped marker and an SMS dispatch mode that picks users inside a
 * drawn circle. A request method puts a "type" code into a params map and calls startLoad. The
 * inherited loader then calls loadData, which fetches into onlineResult, monitorResult,
 * onlineUsers or monitorPoints and rebuilds cluster items through refreshMarkers; refreshView then
 * updates labels and reclusters. currentUser is the selection in the filter view and decides which
 * data set is drawn and whether the 20-second poll reloads anything. Worker threads hand results
 * back through ForegroundManager messages (1111, 1112, MSG_REFRESH_DONE) that onDeliveryMessage
 * handles. Marker details come either straight from the item's Bundle or, for users, from a
 * request-code-275 reply that opens the upvote dialog.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.clusterutil.clustering.Cluster;
import com.baidu.mapapi.clusterutil.clustering.ClusterItem;
import com.baidu.mapapi.clusterutil.clustering.ClusterManager;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldafen.api.ApiConfig;
import com.veldafen.widget.dialog.ListDialog;
import com.veldafen.widget.dialog.OperItemClickListener;
import com.veldafen.bean.AttachUserResult;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.MonitorPointBean;
import com.veldafen.bean.OnlineFJBean;
import com.veldafen.bean.OnlineFJWrapper;
import com.veldafen.bean.OnlineUser;
import com.veldafen.bean.PoliceStation;
import com.veldafen.bean.UserCustomGroup;
import com.veldafen.bean.UserGroup;
import com.veldafen.bean.UserOnlineInfo;
import com.veldafen.logic.SubmitGuard;
import com.veldafen.logic.MapLocationItem;
import com.veldafen.logic.LocationHelper;
import com.veldafen.logic.ForegroundManager;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.net.http.request.RequestBuilder;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.FilterPlugin.FilterCell;
import com.veldafen.ui.FilterPlugin.FilterView;
import com.veldafen.ui.MapCircleView;
import com.veldafen.ui.TextBadgeDrawable;
import com.veldafen.ui.XEditText;
import com.veldafen.ui.XListView;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.UpvoteDialog;
import com.veldafen.utils.NetworkUtils;
import com.veldafen.utils.CommonUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for offline-map events and for the upvote dialog's actions; click, load, refresh and
 * request callbacks are overrides of BaseActivity methods.
 */
public class FJRealTimeLocation extends BaseActivity implements MKOfflineMapListener, 
		UpvoteDialog.UpvoteListener{

	private static final String LOG_TAG = FJRealTimeLocation.class.getSimpleName();

	/**
	 * Name, code and type of the starting selection for users who hold the online-user permission;
	 * the type 0 makes pollTask and refreshMarkers treat it as an online-user view.
	 */
	public static final String ALL_LABEL = "全部";
	public static final String ALL_CODE = "all";
	public static final int ALL_USER_TYPE = 0;
	/**
	 * Starting selection for users without that permission. Its type, CITY_ALL_TYPE, makes
	 * refreshMarkers draw stations only and makes pollTask skip reloading.
	 */
	public static final String ALL_STATION_LABEL = "全市派出所";
	public static final String ALL_STATION_CODE = "all";
	/**
	 * currentUser type for the "all stations in the city" choice. onResult and
	 * onMapStatusChangeFinish compare against the literal 1111, which equals this value.
	 */
	public static final int CITY_ALL_TYPE = 1111;
	public static final int CITY_ALL_TYPE_CODE = 1111;
	/**
	 * currentUser type for the monitor point choice, added by addMonitorOption. The literal 1112
	 * checks in onResult and onMapStatusChangeFinish match it.
	 */
	public static final int MONITOR_POINT_TYPE = 1112;

	/**
	 * The "what" code that postRefreshDone sends. It is distinct from the 1111 (filter done) and
	 * 1112 (show marker) codes that onDeliveryMessage also handles.
	 */
	public static final int MSG_REFRESH_DONE = 1113;

	/**
	 * Modes passed to refreshMarkers. A station or monitor mode, or a matching currentUser type,
	 * limits the rebuild to that kind of item.
	 */
	private static final int MODE_STATION = 1;

	private static final int MODE_MONITOR = 2;
	
	private static final int MODE_ONLINE_USER = 3;

	private MapView mapView;
	
	private BaiduMap baiduMap;

	/**
	 * Poll period in milliseconds: 20 * 1000 = 20,000 ms, so online users are reloaded every 20
	 * seconds.
	 */
	public static final int POLL_INTERVAL = 20 * 1000;
	
	/**
	 * Raw map returned by getOnlineUsers, with "state" and "result" keys. loadData fills it,
	 * refreshView reads it for request type 179, and refreshView clears it to null at the end of
	 * that branch.
	 */
	private Map<String, Object> onlineResult;
	
	/**
	 * Raw map from getMonitorPoints. Its "result" is a JSON string when "state" is true and an
	 * ErrorResult otherwise, as refreshView reads it.
	 */
	private Map<String, Object> monitorResult;
	
	/**
	 * Screen positions cached by cachePointsOnScreen. Users and stations are keyed "lon,lat",
	 * built from doubles. Monitor points are keyed by their raw gps string. The create*Item
	 * methods look up the same keys when postFilter is set.
	 */
	Map<String, Point> screenPoints = new HashMap<>();
	
	/**
	 * City id of the offline map. It is set only by initOfflineMap, to 0 when the city search does
	 * not give exactly one record.
	 */
	int cityId = 0;
	
	ViewMode viewMode = ViewMode.NORMAL;
	
	private MapStatus.Builder mapStatusBuilder;
	
	/**
	 * Camera targets are built into these two fields and then passed to animateMapStatus. Cluster
	 * clicks, marker detail and search taps all overwrite them.
	 */
	private MapStatus pendingMapStatus;
	
	private MapStatusUpdate mapStatusUpdate;
	
	/**
	 * Online users inside the circle. FilterThread replaces it, and the range button sends it and
	 * shows its size.
	 */
	List<OnlineFJBean> filteredUsers;
	
	private View bottomLayout;
	
	private TextView nameView;
	
	private TextView phoneView;
	
	private TextView addressView;
	
	private TextView unitView;
	
	private TextView camerasView;
	
	private ImageView callButton;
	
	private ImageView sendMsgButton;
	
	private ImageView navButton;
	
	private TextView picButton;
	
	LinearLayout bottomBtnLayout;
	
	Button selectAllButton;
	
	Button rangeSelectButton;
	
	LinearLayout toastLayout;
	
	private TextView toastText;
	
	private XListView searchList;
	
	/**
	 * Filter entries shown in cell 13 of filterView. loadUserList builds it and refreshView pushes
	 * it to the view for request type 233.
	 */
	List<OnlineUser> userFilterList;
	
	ArrayList<PoliceStation> policeStations;
	
	/**
	 * The filter choice that decides which data is fetched and drawn. Its type is 0, 1 or 2 for
	 * user groups, CITY_ALL_TYPE for stations and MONITOR_POINT_TYPE for monitors; a custom group
	 * carries isCustomGroup.
	 */
	OnlineUser currentUser;

	Timer pollTimer;

	/**
	 * True from loadData until refreshView runs. pollTask skips a tick while it is set, so polls
	 * do not stack on a slow load.
	 */
	private boolean isLoading;
	
	private XEditText searchEdit;
	
	/**
	 * While true, refreshMarkers returns at once. It is cleared after a synchronous rebuild and
	 * when MSG_REFRESH_DONE arrives.
	 */
	boolean pendingRefresh;
	
	FilterView<OnlineUser> filterView;
	
	/**
	 * The timer, load and worker threads read or refill this list. Copy-on-write lets a loop go
	 * over a snapshot while another thread clears and refills it.
	 */
	CopyOnWriteArrayList<OnlineFJBean> onlineUsers;
	
	CopyOnWriteArrayList<MonitorPointBean> monitorPoints;
	
	/**
	 * True while the group list is being rebuilt. The cell 13 matcher keeps the cell unusable
	 * until it is false again.
	 */
	boolean userListPending;

	/**
	 * Circle overlay used in SMS mode. filterUsersByScreen keeps only the users whose projected
	 * point it contains.
	 */
	MapCircleView circleView;
	
	TextView waterMarkView;

	/**
	 * The tapped marker item. While it is non-null, pollTask skips reloading so the shown panel is
	 * not redrawn away; clearSelection and a map click reset it.
	 */
	MapLocationItem selectedItem;

	CoordinateConverter coordConverter;

	Overlay locationOverlay;
	
	/**
	 * Zoom recorded when clustering last changed. postRefreshDone sends it as arg1, and detail and
	 * search taps keep it when recentring.
	 */
	float lastZoom;
	
	int screenWidth;
	
	int screenHeight;
	
	/**
	 * Guards against repeated submissions of the user info and upvote requests; their categories
	 * are matched in onResponse.
	 */
	SubmitGuard markerRequest;

	SubmitGuard upvoteRequest;

	StationClusterManager clusterManager;

	/**
	 * Map status at the last refresh that followed a zoom change. onMapStatusChangeFinish compares
	 * against it so that panning alone does not rebuild markers.
	 */
	private MapStatus lastMapStatus;
	
	/**
	 * Set by pollTask so that refreshView shows no failure or "no one online" toasts for
	 * background reloads; the 179 branch of refreshView clears it.
	 */
	boolean silentLoad;

	/**
	 * Set once in mapLoadedCallback. refreshMarkers cannot project points or add items until it is
	 * true.
	 */
	boolean mapLoaded;

	// The mode of a refresh asked on the main thread before the map loaded, redone once it has
	// loaded; -1 when none is waiting.
	private int modeAwaitingMap = -1;

	private MKOfflineMap offlineMap = null;
	
	private UpvoteDialog upvoteDialog;

	/**
	 * initView must run first because initCurrentUser and initWaterMark use views it finds. The
	 * timer must exist before startPolling schedules on it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fj_real_time_location_screen);
		
		initView();
		
		pollTimer = new Timer();

		initCurrentUser();

		initWaterMark();

		startPolling();
		
		markerRequest = new SubmitGuard(this);
		
		markerRequest.setCategory("marker");

		upvoteRequest = new SubmitGuard(this);
		
		upvoteRequest.setCategory("upvote");

		initScreenSize();

		requestLocationPermission();
	}

	/**
	 * With the online-user permission, pollTask runs at once and then every POLL_INTERVAL on the
	 * Timer thread. Without it, police stations are loaded once (type 294) with no dialog and
	 * nothing polls.
	 */
	private void startPolling() {
		if(NetworkUtils.hasOnlineUserPermission(this)){
			pollTimer.schedule(pollTask, 0, POLL_INTERVAL);
		}else{
			requestPoliceStations(false);
		}
	}

	/**
	 * When location permission is refused, the base dialog explaining the need is shown.
	 */
	@Override
	protected void requestLocationCallback(boolean success) {
		super.requestLocationCallback(success);

		if (!success) {
			showPermissionRefusedDialog(R.string
					.location_permission_request_message, true);
		}
		
	}

	/**
	 * Sets up the map, clustering, the filter view and the data lists. Listeners are attached
	 * before the first camera move so that map load and status events reach this activity.
	 */
	@Override
	protected void initView() {
		super.initView();
		
		tvMiddleTitle.setText(R.string.fj_real_time_location2);
		tvBackText.setVisibility(View.VISIBLE);
		
		
		if(NetworkUtils.hasOnlineUserPermission(this)){
			tvRightText.setVisibility(View.VISIBLE);
			tvRightText.setText(getString(R.string.online_dispatch));
		}
		initSearchBar();
		
		mapView = (MapView) findViewById(R.id.bmapView);
		circleView = (MapCircleView) findViewById(R.id.map_circle);
		waterMarkView = (TextView) findViewById(R.id.water_mark);
		baiduMap = mapView.getMap();
		mapView.showZoomControls(false);
		// 开启定位图层
		baiduMap.setMyLocationEnabled(true);
		initBottomViews();

		

		// The cluster manager receives marker clicks here and map status changes further down, so
		// zoom changes reach StationClusterManager.onMapStatusChangeFinish.
		clusterManager = new StationClusterManager(this, baiduMap);
		baiduMap.setOnMarkerClickListener(clusterManager);

		clusterManager.setOnClusterClickListener(new ClusterManager
				.OnClusterClickListener<MapLocationItem>() {
			@Override
			public boolean onClusterClick(Cluster<MapLocationItem> cluster) {
				// Tapping a cluster zooms in one level, centred on it, over 100 ms. For example,
				// zoom 15 becomes 16. Returning false leaves further handling to the map.
				if (mapStatusBuilder == null) {
					mapStatusBuilder = new MapStatus.Builder();
				}
				MapStatus mapStatus = baiduMap.getMapStatus();
				if (mapStatus == null) {
					return false;
				}
				float curZoom = mapStatus.zoom;
				CommonUtils.logDebug(LOG_TAG, "the current zoom = " + curZoom);
				LatLng point = cluster.getPosition();
				pendingMapStatus = mapStatusBuilder.zoom
						(curZoom + 1.0f).target(point).build();
				mapStatusUpdate = MapStatusUpdateFactory.newMapStatus
						(pendingMapStatus);
				baiduMap.animateMapStatus(mapStatusUpdate, 100);
				return false;
			}
		});
		clusterManager.setOnClusterItemClickListener(new ClusterManager
				.OnClusterItemClickListener() {
			@Override
			public boolean onClusterItemClick(ClusterItem clusterItem) {
				return handleItemClick((MapLocationItem) clusterItem);
			}
			
			// Chooses how details are shown from the item's "userType" extra. A monitor (1001), or
			// a station (1000) when station permission is held, is posted as message 1112 so the
			// panel fills from the Bundle. Any other item is treated as a user, and its details
			// are fetched by userId through requestUserInfo.
			public boolean handleItemClick(MapLocationItem item) {
				if (item == null) {
					return false;
				}
				selectedItem = item;
				item.setSelected(true);
				Marker marker = clusterManager.getMarkerItem(item);
				Bundle bundle = item.getExtraInfo();
				if (bundle != null) {
					//监控点
					if (bundle.getInt("userType") == 1001) {
						postSelectMarker(item);
					}else {
						//派出所
						if (NetworkUtils.hasStationPermission(FJRealTimeLocation.this) &&
								bundle.getInt("userType") == 1000) {
							postSelectMarker(item);
						}else {
							//用户
							String userId = bundle.getString("userId");
							requestUserInfo(userId, true);
						}
					}
				}
				CommonUtils.logDebug(LOG_TAG, "the marker title = " +
						marker.getTitle());
				return false;
			}
		});
		
		baiduMap.setOnMapStatusChangeListener(clusterManager);
		
		baiduMap.setOnMapClickListener(mapClickListener);

		// The first camera goes to the last location known to LocationHelper, at getDefaultZoom,
		// and the "my location" layer uses a custom icon.
		LocationHelper locHelper = LocationHelper.getInstance(this);
		
		LatLng center = new LatLng(locHelper.getLatitude(),
				locHelper.getLongitude());
		
		BitmapDescriptor locIcon = BitmapDescriptorFactory
				.fromResource(R.drawable.current_location_icon);
		
		MyLocationConfiguration config = new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.NORMAL, true, locIcon);
		
		baiduMap.setMyLocationConfigeration(config);

		baiduMap.setOnMapLoadedCallback(mapLoadedCallback);

		mapStatusBuilder = new MapStatus.Builder();

		pendingMapStatus = mapStatusBuilder.zoom(getDefaultZoom()).target(center)
				.build();
		
		mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(pendingMapStatus);
		
		baiduMap.animateMapStatus(mapStatusUpdate, 100);
		
		lastZoom = baiduMap.getMapStatus().zoom;

		coordConverter = new CoordinateConverter();

		filterView = (FilterView) findViewById(R.id.filter_view);
		
		// 激活筛选控件
		filterView.setVisibility(View.VISIBLE);
		
		//筛选控件,第一组筛选项(用户分组信息)是否可用
		filterView.setCellContentMatcher(13, new FilterCell.ContentMatcher() {
			@Override
			public boolean matches() {
				//有数据并且数据加载已经完成
				if (userFilterList == null || userFilterList.isEmpty()) {
					return false;
				}else {
					return !userListPending;
				}
			}
		});
		
		// Applies a filter choice. Stations are redrawn from the cached list and labelled with
		// their count. Monitors are fetched with type 289, and any other choice is fetched as
		// online users with type 179 and a dialog. Clearing the search text also hides the detail
		// panel through the text watcher.
		filterView.setFilterViewResultListener
			(new FilterView.FilterResultListener<OnlineUser>() {
				@Override
				public void onResult(int index, OnlineUser... items) {
					if (items == null) {
						return;
					}
					if (items.length == 0) {
						return;
					}
					currentUser = items[0];
					
					bottomLayout.setVisibility(View.GONE);

					if (currentUser.getUser_type() == 1111) {
						refreshMarkers(MODE_STATION, true);
						StringBuffer result = new StringBuffer(String
										.format(getString(R.string
												.online_text_format),
										currentUser.getName()));
						result.append("(" + (policeStations != null ? policeStations.size() : 0) + ")");
						filterView.setCellName(13, result.toString());
					}else if (currentUser.getUser_type() == 1112) {
						//监控点
						requestMonitorPoints(true);
					}else {
						requestOnlineUsers(currentUser, true, true);
					}
					
					searchEdit.setText("");

				}
			});
		
		// The lists are created here, before onCreate schedules pollTask, so the first poll and
		// load find them non-null.
		onlineUsers = new CopyOnWriteArrayList<>();
		
		monitorPoints = new CopyOnWriteArrayList<>();
		
		filteredUsers = new ArrayList<>();
		
		userFilterList = new ArrayList<>();
		
		// One upvote dialog is reused. afterCrazyWork fills it for each user info reply, and this
		// activity gets its upvote and close events.
		upvoteDialog = new UpvoteDialog(this);
		
		upvoteDialog.setUpvoteListener(this);
		
		refreshLocationMarker();
	}
	
	/**
	 * Creates the offline map manager. For the configured city it looks up the city id by the name
	 * held in a string resource.
	 */
	private void initOfflineMap(){
		offlineMap = new MKOfflineMap();  
		//初始化
		offlineMap.init(this);
		if (CommonUtils.isXiamenCity(this)) {
			cityId = searchCityId(getString(R.string.xiamen_city_map));
			CommonUtils.logDebug(LOG_TAG, "the cityid when serach === " + cityId);
		}
	}
	
	/**
	 * Returns the city id only when exactly one record matches the name; no match or several
	 * matches give 0.
	 */
	private int searchCityId(String cityName){
		int result = 0;
		ArrayList<MKOLSearchRecord> records = offlineMap.searchCity(cityName);
		if(records != null && records.size() == 1){
			result = records.get(0).cityID;
		}
		return result;
	}
	
	/**
	 * Only download progress is acted on: it logs "city : ratio%", for example "name : 45%", and a
	 * completion line at 100. New-map and version events are ignored.
	 */
	@Override
	public void onGetOfflineMapState(int type, int state) {
		switch (type) {
		case MKOfflineMap.TYPE_DOWNLOAD_UPDATE:{
			MKOLUpdateElement update = offlineMap.getUpdateInfo(state);
			// 处理下载进度更新提示
			if (update != null) {
				CommonUtils.logInfo(LOG_TAG, String.format("%s : %d%%", 
						update.cityName, update.ratio));
				if(update.ratio == 100){
					CommonUtils.logInfo(LOG_TAG, "离线地图下载完成");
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
	
	/**
	 * Screen size in pixels. The create*Item methods use it as the bounds for off-screen culling:
	 * points outside 0..width or 0..height are dropped.
	 */
	private void initScreenSize() {
		WindowManager windowManager = (WindowManager) getSystemService(Context
				.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(outMetrics);
		screenWidth = outMetrics.widthPixels;
		screenHeight = outMetrics.heightPixels;
	}

	/**
	 * The hint depends on permission because searchUsers searches online users with it and police
	 * stations without it.
	 */
	private void initSearchBar() {
		View view = findViewById(R.id.searchs);
		view.setVisibility(View.VISIBLE);
		LinearLayout startSearch = (LinearLayout) findViewById(R.id
				.start_search_bar_layout);
		searchEdit = (XEditText) startSearch.findViewById(R.id.search_frame);
		if (NetworkUtils.hasOnlineUserPermission(this)) {
			searchEdit.setHint(R.string.search_user_name);
		}else {
			searchEdit.setHint(R.string.search_police_station);
		}
		searchEdit.setOnEditorActionListener(new TextView
				.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int i, KeyEvent
					keyEvent) {
				
				// Only the IME search action runs a search, after hiding the keyboard; any other
				// action returns false so the default handling applies.
				if (i == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager)
							getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
				}else {
					return false;
				}
				searchUsers();
				return false;
			}
		});
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Empty text removes the clear icon and hides the detail panel, and any other text
				// shows the clear icon.
				String input = s.toString();
				if(CommonUtils.isEmpty(input.toString())){
					searchEdit.setCompoundDrawables(leftDrawable, null, null,
							null);
					bottomLayout.setVisibility(View.GONE);
				}else{
					searchEdit.setCompoundDrawables(leftDrawable, null,
							rightDrawable, null);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		searchEdit.setDrawableRightListener(new XEditText
				.OnDrawableRightClickListener() {
			// The clear icon resets the search. It also drops the selection, which lets pollTask
			// reload again.
			@Override
			public void onRightDrawableClick(View view) {
				searchEdit.setText("");

				hideSearchList();

				bottomLayout.setVisibility(View.GONE);
				selectedItem = null;
			}
		});
	}

	/**
	 * Only users without online-user permission use the bundled station file. It is parsed with
	 * Gson into policeStations once and then kept. Empty contents leave policeStations null, so
	 * callers must check it.
	 */
	private void loadPoliceStationsFile() {
		if (NetworkUtils.hasOnlineUserPermission(this)) {
			return;
		}
		if (policeStations == null) {
			String contents = CommonUtils.readFile(this, "police_station.json");
			if (CommonUtils.isEmpty(contents)) {
				return;
			}
			Type type = new TypeToken<ArrayList<PoliceStation>>(){}.getType();
			Gson gson = new Gson();
			policeStations = gson.fromJson(contents, type);
		}
	}

	/**
	 * Sets the first zoom a fixed distance below the map's maximum. A maximum of 19, 20, 21 or 22
	 * gives 17 in each case, any other maximum is returned unchanged, and 17 is used when there is
	 * no map yet.
	 */
	private float getDefaultZoom() {
		if (baiduMap == null) {
			return 17.0f;
		}
		float maxZoom = baiduMap.getMaxZoomLevel();
		CommonUtils.logDebug(LOG_TAG, "the max map level === " + maxZoom);
		if (maxZoom == 20.0f) {
			maxZoom -= 3.0f;
		} else if (maxZoom == 19.0f) {
			maxZoom -= 2.0f;
		} else if (maxZoom == 21.0f) {
			maxZoom -= 4.0f;
		} else if (maxZoom == 22.0f) {
			maxZoom -= 5.0f;
		}
		
		return maxZoom;
	}

	/**
	 * Only online-user holders get a watermark: the attached user's police code, or a fallback
	 * string when that code is empty. The text stays null when no attached user is stored.
	 */
	private void initWaterMark() {
		if (NetworkUtils.hasOnlineUserPermission(this)) {
			AttachUserResult result = NetworkUtils.getAttachUser(this);
			String text = null;
			if (result != null) {
				text = !CommonUtils.isEmpty(result.getPoliceCode())? result
						.getPoliceCode() : getString(R.string
						.temp_not_jinhao);
			}
			TextBadgeDrawable textDrawable = new TextBadgeDrawable(
					text, getResources().getColor(R.color.gray), 35,
					getResources().getColor(android.R.color.transparent));
			waterMarkView.setBackgroundDrawable(textDrawable);
		}
	}

	/**
	 * Sets the starting selection before any load. Permission holders start with all users (type
	 * 0), others with all city stations (CITY_ALL_TYPE). The "(0)" count is replaced once results
	 * arrive.
	 */
	private void initCurrentUser() {
		currentUser = new OnlineUser();
		if (NetworkUtils.hasOnlineUserPermission(this)) {
			currentUser.setName(ALL_LABEL);
			currentUser.setCode(ALL_CODE);
			currentUser.setUser_type(ALL_USER_TYPE);
			
			filterView.setCellName(3, currentUser.getName
					() + "(0)");
		}else {
			currentUser.setName(ALL_STATION_LABEL);
			currentUser.setCode(ALL_STATION_CODE);
			currentUser.setUser_type(CITY_ALL_TYPE);
			
			filterView.setCellName(3, currentUser.getName() 
					+ "(0)");
		}
	}

	/**
	 * Both bottom buttons report to onClick, which tells them apart by view id.
	 */
	public void initBottomViews() {
		bottomLayout = findViewById(R.id.bottom_layout);
		nameView = (TextView) bottomLayout.findViewById(R.id.label1);
		phoneView = (TextView) bottomLayout.findViewById(R.id.label2);
		addressView = (TextView) bottomLayout.findViewById(R.id.label3);
		unitView = (TextView) bottomLayout.findViewById(R.id.label4);
		camerasView = (TextView) bottomLayout.findViewById(R.id.label5);
		callButton = (ImageView) bottomLayout.findViewById(R.id.call_phone);
		sendMsgButton = (ImageView) bottomLayout.findViewById(R.id.send_msg);
		navButton = (ImageView) bottomLayout.findViewById(R.id.nav_icon);
		picButton = (TextView) bottomLayout.findViewById(R.id.view_pic);
		bottomBtnLayout = (LinearLayout) findViewById(R.id.bottom_btn_layout);
		selectAllButton = (Button) bottomBtnLayout.findViewById(R.id
				.select_all_btn);
		rangeSelectButton = (Button) bottomBtnLayout.findViewById(R.id
				.range_select_btn);
		selectAllButton.setOnClickListener(this);
		rangeSelectButton.setOnClickListener(this);
		toastLayout = (LinearLayout) findViewById(R.id.toast_text_layout);
		toastText = (TextView) toastLayout.findViewById(R.id.toast_text);
		searchList = (XListView) findViewById(R.id.bottom_search_layout);
		searchList.setPullLoadEnable(false);
		searchList.setPullRefreshEnable(false);
	}
	
	/**
	 * Request type 294 makes loadData redraw stations and makes refreshView label the count and
	 * then ask for the group list.
	 */
	private void requestPoliceStations(boolean showDlg){
		Map<String,Object> params = new HashMap<String, Object>();
		params.put("type", 294);
		startLoad(params, showDlg);
	}

	/**
	 * Builds a load from a filter choice. With isCustomEdGroup true it is type 179, which fetches
	 * online users; with false it is type 233, which rebuilds the group list. The choice's code,
	 * type and custom flag go into the params that loadData reads back.
	 */
	private void requestOnlineUsers(OnlineUser user, boolean isShowDlg, boolean isCustomEdGroup){
		if (user == null) {
			return;
		}
		Map<String,Object> params = new HashMap<String, Object>();
		int type = 233;
		if (isCustomEdGroup) {
			type = 179;
		}
		params.put("type", type);
		params.put("code", user.getCode());
		params.put("user_type", user.getUser_type());
		params.put("isCustomGroup", user.isCustomGroup());
		startLoad(params, isShowDlg);
	}

	/**
	 * Request type 289 fetches monitor points in loadData and labels or reports them in
	 * refreshView.
	 */
	private void requestMonitorPoints(boolean isShowDlg){
		Map<String,Object> params = new HashMap<String, Object>();
		params.put("type", 289);
		startLoad(params, isShowDlg);
	}
	
	/**
	 * A custom group's code goes in the third argument of getOnlineUsers and a normal group's code
	 * in the first.
	 */
	private void queryOnlineUsers(String code, int userType, boolean isCustomGroup) {
		if (isCustomGroup) {
			onlineResult = ApiConfig.getInstance(this).getOnlineUsers(null, userType, code, null);
		}else {
			onlineResult = ApiConfig.getInstance(this).getOnlineUsers(code, userType, null, null);
		}
	}
	
	/**
	 * Builds the group list from the server groups, wrapped by buildUserFilter. Permission holders
	 * then get the custom groups from two getCustomGroups calls (0 and 1) appended. A false
	 * "state" from getUserGroups leaves the list untouched.
	 */
	private void loadUserList() {
		Map<String, Object> result = ApiConfig.getInstance(this).getUserGroups(true);
		if ((Boolean) result.get("state")) {
			if (userFilterList == null) {
				return;
			}
			if (userFilterList != null) {
				userFilterList.clear();
			}
			
			List<OnlineUser> users = (List<OnlineUser>) result.get("result");
			List<OnlineUser> resultUser = buildUserFilter(users);
			
			if (userFilterList != null) {
				userFilterList.addAll(resultUser);
			}
			
			if (NetworkUtils.hasOnlineUserPermission(this)) {
				Map<String, Object> msrResult = ApiConfig.getInstance(this)
						.getCustomGroups(1, Integer.MAX_VALUE, null, 0, false, true);
				Map<String, Object> massResult = ApiConfig.getInstance(this).getCustomGroups(1,
						Integer.MAX_VALUE, null, 1,
						false, true);
				boolean msrState = (Boolean) msrResult.get("state");
				boolean massState = (Boolean) massResult.get("state");
				ArrayList<UserCustomGroup> wdGroup = null;
				ArrayList<UserCustomGroup> massGroups = null;
				if (msrState) {
					wdGroup = (ArrayList<UserCustomGroup>) msrResult.get
							("result");
				}
				if (massState) {
					massGroups = (ArrayList<UserCustomGroup>) massResult.get
							("result");
				}
				userFilterList = addCustomGroups(userFilterList, wdGroup,
						massGroups);

				userListPending = false;
			}
		}
	}

	/**
	 * Runs the fetch for a params map from one of the request methods, on the load thread that the
	 * wait in refreshMarkers relies on. Type 179 stores online users and rebuilds markers
	 * synchronously, falling back to stations on failure. Type 233 rebuilds the group list, 289
	 * parses monitor points, and 294 redraws stations.
	 */
	@Override
	protected void loadData(Map<String, Object> params) {
		super.loadData(params);
		
		if (isFinishing()) {
			return;
		}
		
		isLoading = true;
		
		// The cast unboxes without a check, so every params map must carry an Integer "type", as
		// all request methods here do.
		int type = (Integer) params.get("type");
		String code = (String) params.get("code");
		
		if (type == 179) {
			queryOnlineUsers(code,
					(Integer) params.get("user_type"),
					(Boolean) params.get("isCustomGroup"));
			if (onlineResult == null) {
				return;
			}
			
			// Markers are rebuilt synchronously here (useAsync false), so refreshView only needs
			// to recluster once this returns.
			if ((Boolean)onlineResult.get("state")) {
				OnlineFJWrapper fj = (OnlineFJWrapper) onlineResult.get
						("result");
				if (onlineUsers != null) {
					onlineUsers.clear();
					onlineUsers.addAll(fj.getData().getResults());
				}
				refreshMarkers(MODE_ONLINE_USER, false);
			}else {
				refreshMarkers(MODE_STATION, false);
			}
		}else if (type == 233) {
			userListPending = true;
			if (isFinishing()) {
				return;
			}
			loadUserList();
		}else if (type == 289) {
			monitorResult = ApiConfig.getInstance(this).getMonitorPoints();
			if (monitorResult == null) {
				return;
			}
			if ((Boolean) monitorResult.get("state")) {
				Gson gson = new Gson();
				Type monitorType = new TypeToken<List<MonitorPointBean>>(){}
						.getType();
				// Monitor results arrive as a JSON string. An empty or unparsable list leaves the
				// previous monitorPoints and markers in place.
				List<MonitorPointBean> monitorBeans = gson.fromJson((String)
								monitorResult.get("result"),
						monitorType);
				if (monitorBeans != null && !monitorBeans.isEmpty()) {
					monitorPoints.clear();
					monitorPoints.addAll(monitorBeans);
					refreshMarkers(MODE_MONITOR, false);
				}
			}
		}else if (type == 294) {
			refreshMarkers(MODE_STATION, false);
		}
	}

	/**
	 * Fetches one user's online info. It is skipped while markerRequest reports busy, and
	 * afterCrazyWork handles the reply under request code 275.
	 */
	private void requestUserInfo(String id, boolean isShowDlg) {
		if (markerRequest.isBusy()) {
			return;
		}
		Map<String, Object> params = new HashMap<>();
		params.put("id", id);
		RequestManager rm = RequestManager.getInstance(this);
		rm.setCallback((RequestManager.RequestCallback) this);
		String url = rm.buildUrl(ApiConfig.USER_ONLINE_INFO, params);
		rm.addRequest(new RequestBuilder.Builder(this)
				.setUrl(url)
				.setMessage(getString(R.string.getting_user_online_info))
				.setRequestCode(275)
				.setListener(rm)
				.setDialogMode(isShowDlg ? RequestTask.DialogMode.DIALOG : RequestTask
						.DialogMode.NONE)
				.build());
	}
	
	/**
	 * Sends an upvote for a user id, unless the upvote guard is busy. The reply comes back under
	 * request code 277.
	 */
	private void requestUpvote(String id, boolean isShowDlg) {
		if (upvoteRequest.isBusy()) {
			return;
		}
		Map<String, Object> params = new HashMap<>();
		params.put("id", id);
		RequestManager rm = RequestManager.getInstance(this);
		rm.setCallback((RequestManager.RequestCallback) this);
		String url = rm.buildUrl(ApiConfig.UPVOTE, params);
		rm.addRequest(new RequestBuilder.Builder(this)
				.setUrl(url)
				.setMessage(getString(R.string.upvoting))
				.setRequestCode(277)
				.setListener(rm)
				.setDialogMode(isShowDlg ? RequestTask.DialogMode.DIALOG : RequestTask
						.DialogMode.NONE)
				.build());
	}

	/**
	 * Builds the top level of the filter tree. Permission holders get all users (type 0), all
	 * police (type 2) and a type 1 node whose children are the given groups, with an "all" entry
	 * inserted at index 0 of the caller's list. Station holders get the all-city entry and a
	 * monitor option for each UG_FJ group with status 1. A monitor option is then appended. A null
	 * list gives null, and an empty list is returned as is without any added entries.
	 */
	private List<OnlineUser> buildUserFilter(List<OnlineUser> data) {
		if (data == null) {
			return null;
		}
		if (data.isEmpty()) {
			return data;
		}
		List<OnlineUser> result = new ArrayList<>();

		if(NetworkUtils.hasOnlineUserPermission(this)){
			OnlineUser allUser = new OnlineUser();
			allUser.setName(getString(R.string.online_all_string));
			allUser.setCode(ALL_CODE);
			allUser.setUser_type(ALL_USER_TYPE);
			result.add(allUser);
			
			OnlineUser allPolice = new OnlineUser();
			allPolice.setName(getString(R.string.online_police_string));
			allPolice.setCode(ALL_CODE);
			allPolice.setUser_type(2);
			result.add(allPolice);
		}

		if (data != null) {
			if(NetworkUtils.hasOnlineUserPermission(this)){
				OnlineUser all = new OnlineUser();
				all.setName(getString(R.string.all_qf));
				all.setCode(ALL_CODE);
				all.setUser_type(1);
				data.add(0, all);

				OnlineUser all2 = new OnlineUser();
				all2.setName(getString(R.string.online_qfll_string));
				all2.setCode("not_" + ALL_CODE);
				all2.setUser_type(1);
				all2.setChlidren(data);
				result.add(all2);
			}
			
			if(NetworkUtils.hasStationPermission(FJRealTimeLocation.this)){
				OnlineUser cityAll = new OnlineUser();
				cityAll.setName(getString(R.string.online_allcity_string));
				cityAll.setCode(ALL_STATION_CODE);
				cityAll.setUser_type(CITY_ALL_TYPE);
				result.add(cityAll);
				
				List<UserGroup> userGroups = NetworkUtils.getUserGroups(this);
				if (userGroups != null) {
					for (UserGroup userGroup : userGroups) {
						if (userGroup == null) {
							continue;
						}
						String group = userGroup.getCode();
						int status = userGroup.getStatus();
						if (group.equals("UG_FJ") && status == 1) {
							addMonitorOption(result);
						}
					}
				}
			}

			addMonitorOption(result);
		}

		return result;
	}
 
	/**
	 * Adds the monitor point choice; picking it makes onResult call requestMonitorPoints.
	 */
	private void addMonitorOption(List<OnlineUser> result) {//add monitor user option
		OnlineUser monitorPoint = new OnlineUser();
		monitorPoint.setName(getString(R.string.monitor_point_string));
		monitorPoint.setCode(ALL_STATION_CODE);
		monitorPoint.setUser_type(MONITOR_POINT_TYPE);
		result.add(monitorPoint);
	}

	/**
	 * Replaces the two custom group nodes on each rebuild. Entries named like either node are
	 * removed first, so repeated loads do not stack copies. A node is added for each non-empty
	 * group list, with one child per group; the child's id is its code and isCustomGroup is set,
	 * so queryOnlineUsers sends it as a custom group. The work is synchronized on the activity.
	 */
	private List<OnlineUser> addCustomGroups(List<OnlineUser> origin, 
			ArrayList<UserCustomGroup> wdGroup, 
			ArrayList<UserCustomGroup>
			massGroup) {
		//加一个同步锁
		synchronized (this) {
			if (origin == null) {
				return origin;
			}
			List<OnlineUser> rs = new ArrayList<>();
			for (OnlineUser user : origin) {
				if (user == null) {
					continue;
				}
				if(!user.getName().equals(getString(R.string.wjr_group))
						&& !user.getName().equals(getString(R.string
						.mass_user_group))){
					rs.add(user);
				}
			}
			
			// The list is replaced only when at least one entry survives, so a list made only of
			// custom nodes keeps its old contents.
			if(!rs.isEmpty()){
				origin.clear();
				origin.addAll(rs);
			}
				
			if (wdGroup != null && !wdGroup.isEmpty()) {
				OnlineUser custom = new OnlineUser();
				custom.setName(getString(R.string.wjr_group));
				custom.setCode("not_" + ALL_CODE);
				custom.setUser_type(2);
				List<OnlineUser> customChildren = new ArrayList<>();
				for (UserCustomGroup group : wdGroup) {
					OnlineUser child = new OnlineUser();
					child.setCode(String.valueOf(group.getId()));
					child.setName(group.getName());
					child.setCustomGroup(true);
					child.setOnlineCount(group.getOnlineCount());
					customChildren.add(child);
				}
				custom.setChlidren(customChildren);
				origin.add(custom);
			}
			
			if (massGroup != null && !massGroup.isEmpty()) {
				OnlineUser mass = new OnlineUser();
				mass.setName(getString(R.string.mass_user_group));
				mass.setCode("not_" + ALL_CODE);
				mass.setUser_type(1);
				List<OnlineUser> massChild = new ArrayList<>();
				for (UserCustomGroup userMass : massGroup) {
					OnlineUser child = new OnlineUser();
					child.setCode(String.valueOf(userMass.getId()));
					child.setName(userMass.getName());
					child.setCustomGroup(true);
					child.setOnlineCount(userMass.getOnlineCount());
					massChild.add(child);
				}
				mass.setChlidren(massChild);
				origin.add(mass);
			}
			
			return origin;
		}//sync lock
	}

	private void setBottomBtnVisible(boolean visible) {
		bottomBtnLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	private void setBottomLayoutVisible(boolean visible) {
		bottomLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	private void showCircle() {
		circleView.setVisibility(View.VISIBLE);
	}

	/**
	 * Switches between normal and SMS dispatch mode. Entering shows the circle and send buttons,
	 * hides the panel and search and clears the text. With async set it starts counting the users
	 * inside the circle. Leaving hides the circle and buttons and restores the labels.
	 */
	private void toggleSendSmsMode(boolean async) {
		if (viewMode == ViewMode.NORMAL) {
			viewMode = ViewMode.SEND_SMS;
			showCircle();
			setBottomBtnVisible(true);
			setBottomLayoutVisible(false);
			hideSearchList();
			searchEdit.setText("");
			tvRightText.setText(getString(R.string.cancel_dispatch));
			toastText.setText(getString(R.string.zoom_area_sms_string));
			if (async) {
				filterUsersAsync();
			}
		}else if (viewMode == ViewMode.SEND_SMS) {
			viewMode = ViewMode.NORMAL;
			circleView.setVisibility(View.GONE);
			setBottomBtnVisible(false);
			tvRightText.setText(getString(R.string.online_dispatch));
			toastText.setText(getString(R.string.mulsend_sms_string));
		}
	}

	/**
	 * Dispatch mode cannot be entered while onlineUsers is empty. Select-all sends every online
	 * user, and range sends only those that FilterThread found inside the circle.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.right_text:
				if (onlineUsers != null) {
					if (onlineUsers.isEmpty()) {
						showToast(R.string.online_user_empty);
						return;
					}
					if (viewMode == ViewMode.SEND_SMS){
						circleView.setVisibility(View.VISIBLE);
					}
				}
				toggleSendSmsMode(true);
				break;

			case R.id.back_text:
				handleBack();
				break;

			case R.id.select_all_btn:
				sendSmsToUsers(onlineUsers);
				break;

			case R.id.range_select_btn:
				sendSmsToUsers(filteredUsers);
				break;
		}
		
	}

	/**
	 * Serialises the users to JSON for the SMS screen, together with the current selection's name
	 * and type, then leaves dispatch mode. The mode check makes the buttons do nothing outside
	 * dispatch mode.
	 */
	private void sendSmsToUsers(List<OnlineFJBean> users) {
		if (viewMode != ViewMode.SEND_SMS) {
			return;
		}
		if (users == null) {
			showToast(R.string.online_user_empty);
			return;
		}
		if (users.isEmpty()) {
			showToast(R.string.online_user_empty);
			return;
		}
		Type type = new TypeToken<ArrayList<OnlineFJBean>>(){}.getType();
		Gson gson = new Gson();
		String jsonUsers = gson.toJson(users, type);
		
		SendSmsOnlineUserList.start(this, jsonUsers, currentUser.getName(), currentUser.getUser_type());

		toggleSendSmsMode(false);
	}

	/**
	 * Handles messages posted by worker threads through ForegroundManager, on the main thread, and
	 * ignores those meant for other activities. 1111 updates the range count and 1112 shows the
	 * detail panel for an item. MSG_REFRESH_DONE reclusters and, in dispatch mode with the circle
	 * shown, re-filters the users.
	 */
	@Override
	public void onDeliveryMessage(Map<String, Object> data) {
		super.onDeliveryMessage(data);

		if (isFinishing()) {
			return;
		}

		if (!((String) data.get("class_name")).equals
				(FJRealTimeLocation.class.getName())) {
			return;
		}
		int what = (Integer) data.get("what");
		if (what == 1111) {
			updateRangeButton();
		}else if (what == 1112) {
			Object objMarker = data.get("obj");
			if (objMarker == null) {
				return;
			}

			MapLocationItem item = (MapLocationItem) objMarker;
			if (item == null) {
				return;
			}
			
			showMarkerInfo(item.getPosition(), item.getExtraInfo());
		}else if (what == MSG_REFRESH_DONE) {
			pendingRefresh = false;
			refreshClusters(true, (Integer) data.get("arg1"));
			if (viewMode == ViewMode.SEND_SMS) {
				if (circleView.getVisibility() == View.VISIBLE) {
					filterUsersAsync();
				}
			}
		}
	}

	/**
	 * Starts at most one filter pass. The flag is checked here and again inside the thread.
	 */
	private void filterUsersAsync() {
		if (filtering) {
			CommonUtils.logDebug(LOG_TAG, "filter user work ongoing ---------->");
			return;
		}
		FilterThread thread = new FilterThread();
		thread.start();

	}

	/**
	 * Shows the number of users inside the circle; for example, 3 users fills the format with 3. A
	 * null list, which FilterThread stores when onlineUsers is null, leaves the text as it was.
	 */
	private void updateRangeButton() {
		if (filteredUsers != null) {
			rangeSelectButton.setText(String.format(
					getString(R.string.filter_range_btn_string),
					filteredUsers.size()));
		}
	}

	/**
	 * filteredUsers is cleared first. With no online users, a new empty list is returned.
	 */
	private List<OnlineFJBean> filterUsersByScreen(){
		filteredUsers.clear();
		if (onlineUsers == null) {
			return null;
		}
		if (onlineUsers.isEmpty()) {
			return new ArrayList<>();
		}
		// Each user's GPS position is converted to Baidu coordinates and projected to a screen
		// point, and circleView decides whether the point lies inside.
		Projection projection = baiduMap.getProjection();
		List<OnlineFJBean> filterUsers = new ArrayList<>();
		loadData();
		for(OnlineFJBean user : onlineUsers){
			if (user == null) {
				continue;
			}
			LatLng userPosition = new LatLng(user.getLat(), user.getLon());
			LatLng resultPosition = coordConverter.from(CoordinateConverter
					.CoordType.GPS).coord(userPosition).convert();
			
			Point point = projection.toScreenLocation(resultPosition);
			if(circleView.contains(baiduMap, point)){
				filterUsers.add(user);
			}
		}
		CommonUtils.logDebug(LOG_TAG, "after filter user size = " + filterUsers
				.size());
		return filterUsers;
	}

	/**
	 * Reclusters only when the map zoom differs from the given zoom. arg1 carries lastZoom cast to
	 * int, so a zoom of 15.6 arrives as 15.0 and a current zoom of 15.6 compares unequal and
	 * reclusters.
	 */
	private void refreshClusters(boolean useAsync, float lastZoom) {
		if (clusterManager == null) {
			return;
		}
		CommonUtils.logDebug(LOG_TAG, "the online item size use async = " +
				useAsync + " size = " + clusterManager.getSize());
		float zoom = baiduMap.getMapStatus().zoom;
		CommonUtils.logDebug(LOG_TAG, "the current zoom ==== " + zoom);
		//只有地图的级别改变了,才重新计算
		if (zoom != lastZoom) {
			CommonUtils.logDebug(LOG_TAG, "map zoom change ----------");
			clusterManager.cluster();
		} else {
			CommonUtils.logDebug(LOG_TAG, "map zoom not change ----------");
		}
	}

	/**
	 * Main-thread follow-up after a load, chosen by request type. It sets labels, counts and
	 * toasts and reclusters the items that loadData already added.
	 */
	@Override
	protected void refreshView(int requestType) {
		super.refreshView(requestType);

		isLoading = false;
		
		if (isFinishing()) {
			return;
		}
		
		// Online user results: the 179 branch hides the panel, reclusters and copies the results
		// into onlineUsers. It labels cell 13 with the server count and then always asks for a
		// group list reload (233).
		if (requestType == 179) {
			setBottomLayoutVisible(false);
			boolean isOnline = false; //是否是查看在线人员
			// When the selection name contains the given marker text, the second set of message
			// formats is used.
			isOnline = currentUser.getName().contains("在线");
			if (onlineResult == null) {
				if (!silentLoad) {
					if (isOnline) {
						showToast(String.format(getString(R.string
										.acquire_online_fj_fail_format2),
								currentUser.getName()));
					}else {
						showToast(String.format(getString(R.string
										.acquire_online_fj_fail_format),
								currentUser.getName()));
					}
				}
				
				return;
			}
			
			reclusterNow();
			
			if ((Boolean)onlineResult.get("state")) {
				OnlineFJWrapper fj = (OnlineFJWrapper) onlineResult.get
						("result");
				if (onlineUsers != null) {
					onlineUsers.clear();
				}
				onlineUsers.addAll(fj.getData().getResults());
				if (onlineUsers != null && !onlineUsers.isEmpty()) {
					toastText.setVisibility(View.VISIBLE);
					tvRightText.setVisibility(View.VISIBLE);
					StringBuffer result = null;
					if (isOnline) {
						result = new StringBuffer(String
										.format(getString(R.string
												.online_text_format2),
										currentUser.getName()));
					}else {
						result = new StringBuffer(String
								.format(getString(R.string
												.online_text_format),
										currentUser.getName()));
					}
					// The count shown is the one the server reports, not the number of markers
					// drawn; it falls back to 0 when data is missing.
					result.append("(" + (fj.getData() != null ? fj.getData().getCount() : 0)
							+ ")");
					filterView.setCellName(13, result.toString());
				} else {
					toastText.setVisibility(View.VISIBLE);
					StringBuffer result = null;
					if (isOnline) {
						result = new StringBuffer(String
										.format(getString(R.string
												.online_text_format2),
										currentUser.getName()));
					}else {
						result = new StringBuffer(String
								.format(getString(R.string
												.online_text_format),
										currentUser.getName()));
					}
					result.append("(0)");
					filterView.setCellName(13, result.toString());
					if (!silentLoad) {
						if (isOnline) {
							showToast(String.format(getString(R.string.no_one_online_format2), currentUser.getName()));
						}else {
							showToast(String.format(getString(R.string.no_one_online_format), currentUser.getName()));
						}
					}
					// With no one online, dispatch mode is toggled, which leaves it, since there
					// is no one to send to.
					if (viewMode == ViewMode.SEND_SMS) {
						toggleSendSmsMode(true);
					}
				}
				// Station permission holders never see the dispatch button or the prompt text,
				// whatever the result.
				if (NetworkUtils.hasStationPermission(this)) {
					toastText.setVisibility(View.GONE);
					tvRightText.setVisibility(View.GONE);
				}
			} else {
				if (!silentLoad) {
					if (isOnline) {
						showToast(String.format(getString(R.string
										.acquire_online_fj_fail_format2),
								currentUser.getName()));
					}else {
						showToast(String.format(getString(R.string
										.acquire_online_fj_fail_format),
								currentUser.getName()));
					}
				}
				if (viewMode == ViewMode.SEND_SMS) {
					toggleSendSmsMode(true);
				}
			}
			// The result is dropped after use, so a later null onlineResult means a failed fetch.
			if (onlineResult != null) {
				onlineResult.clear();
				onlineResult = null;
			}
			
			silentLoad = false;
			//刷新身份筛选
			requestOnlineUsers(currentUser, false, false);
			
		}else if (requestType == 233) {
			// The group list was rebuilt on the load thread and is handed to the filter view here,
			// on the main thread.
			userListPending = false;
			//更新筛选控件数据
			if (!userListPending) {
				filterView.setCellData(13, userFilterList);
			}
		}else if (requestType == 289) {
			setBottomLayoutVisible(false);
			if (monitorResult == null) {
				if (!silentLoad) {
					showToast(String.format(getString(R.string
									.acquire_online_fj_fail_format2),
							currentUser.getName()));
				}
				return;
			}
			if ((Boolean) monitorResult.get("state")) {
				if (monitorPoints == null || monitorPoints.isEmpty()) {
					showToast(String.format(getString(R.string.acquire_online_fj_fail_format2), currentUser.getName()));
				}else {
					toastText.setVisibility(View.GONE);
					StringBuffer result = new StringBuffer(String
							.format(getString(R.string
											.online_text_format2),
									currentUser.getName()));
					result.append("(" + monitorPoints.size() + ")");
					filterView.setCellName(13, result.toString());
					reclusterNow();
				}
			}else {
				ErrorResult errorResult = (ErrorResult) monitorResult.get("result");
				if (errorResult != null && !TextUtils.isEmpty(errorResult.getMsg())) {
					showToast(errorResult.getMsg());
				}else {
					showToast(String.format(getString(R.string.acquire_online_fj_fail_format2), currentUser.getName()));
				}
			}
		}else if (requestType == 294) {
			toastText.setVisibility(View.GONE);
			reclusterNow();
			//更新filter控件的text
			StringBuffer result = new StringBuffer(String
					.format(getString(R.string
									.online_text_format2),
							currentUser.getName()));
			result.append("(" + policeStations.size() + ")");
			filterView.setCellName(13, result.toString());
			requestOnlineUsers(currentUser, false, false);
		}
	}

	/**
	 * Builds a station marker item whose extras feed showMarkerInfo and navigation. Coordinates at
	 * or below about 1e-15 are rejected, which excludes 0,0. Station coordinates are used without
	 * GPS conversion, unlike user and monitor positions. With postFilter, a cached point outside
	 * the screen drops the item, while an uncached one is kept.
	 */
	private MapLocationItem createStationItem(PoliceStation station, boolean
			postFilter) {
		if (station == null) {
			return null;
		}

		if (station.getLat() <= 0.000000000000001 || station.getLon()
				<= 0.000000000000001) {
			return null;
		}

		if (postFilter) {
			String key = station.getLon() + "," + station.getLat();
			if (!screenPoints.isEmpty() && screenPoints.containsKey(key)) {
				Point point = screenPoints.get(key);
				if (point.x > screenWidth || point.x < 0 ||
						point.y > screenHeight || point.y < 0) {
					return null;
				}
			}
		}

		LatLng position = new LatLng(station.getLat(), station.getLon());
		
		Bundle bundle = new Bundle();
		bundle.putString("name", station.getPolice_station());
		bundle.putString("phone", station.getTelephone());
		bundle.putString("address", station.getAddress());
		bundle.putInt("userType", 1000);
		bundle.putDouble("lon", station.getLon());
		bundle.putDouble("lat", station.getLat());
		bundle.putString("desName", station.getPolice_station());
		
		MapLocationItem locationItem = new MapLocationItem(this, position)
				.setExtraInfo(bundle).setTitle(station.getPolice_station());

		return locationItem;
	}

	/**
	 * Adds every station, loading the file when needed. postFilter is false, so stations are never
	 * culled by screen position.
	 */
	private void addPoliceStationItems() {
		if (policeStations == null || policeStations.isEmpty()) {
			loadPoliceStationsFile();
		}
		if (policeStations == null) {
			return;
		}
		for (PoliceStation station : policeStations) {
			MapLocationItem item = createStationItem(station, false);
			if (item != null) {
				clusterManager.addItem(item);
			}
		}
	}
	
	/**
	 * Shows the panel for an item by posting message 1112 to this activity, instead of filling it
	 * here. onDeliveryMessage then calls showMarkerInfo on the main thread.
	 */
	private void postSelectMarker(MapLocationItem selectedItem){
		if (selectedItem == null) {
			return;
		}
		ForegroundManager sender = ForegroundManager.getInstance(this);
		sender.register(this);
		Message message = sender.getHandler().obtainMessage
				(1112, selectedItem);
		sender.getHandler().sendMessage(message);
	}

	/**
	 * The gps string is "lon,lat": "118.1,24.5" gives lon 118.1 and lat 24.5. The marker goes at
	 * the converted Baidu position, but the Bundle keeps the raw values for navigation and the id
	 * for the picture screen.
	 */
	private MapLocationItem createMonitorItem(MonitorPointBean monitor, 
			boolean postFilter) {
		if (monitor == null) {
			return null;
		}
		
		String gps = monitor.getGps();
		if (CommonUtils.isEmpty(gps)) {
			return null;
		}
		List<String> lanLatList = CommonUtils.split(gps, ",");
		if (lanLatList.isEmpty()) {
			return null;
		}
		// A gps string with a single part fails here; a string that is not a number throws
		// NumberFormatException.
		double lat = Double.parseDouble(lanLatList.get(1));
		double lon = Double.parseDouble(lanLatList.get(0));
		if (lat <= 0.000000000000001 || lon <= 0.000000000000001){
			return null;
		}
		
		if (postFilter) {
			if (screenPoints.containsKey(gps)) {
				if (!screenPoints.isEmpty()) {
					Point point = screenPoints.get(gps);
					
					if (point.x > screenWidth || point.x < 0 ||
							point.y > screenHeight || point.y < 0) {
						return null;
					}
				}
			}
		}
		
		LatLng position = new LatLng(lat, lon);
        final LatLng ll = coordConverter.from(CoordinateConverter.
                        CoordType.GPS).coord(position).convert();
		
		Bundle bundle = new Bundle();
		bundle.putString("name", monitor.getMonitorOwner());
		bundle.putString("phone", monitor.getContactMode());
		bundle.putString("address", monitor.getAddress());  //地址
		bundle.putInt("userType", 1001);
		bundle.putInt("gun_cameras_num", monitor.getQiangjiNumber());
		bundle.putInt("dome_cameras_num", monitor.getQiujiNumber());
		bundle.putDouble("lon", lon);
		bundle.putDouble("lat", lat);
		bundle.putString("desName", monitor.getAddress());
		bundle.putInt("id", monitor.getId());
		
		MapLocationItem item = new MapLocationItem(this, ll).setExtraInfo
				(bundle).setTitle(monitor.getAddress());
		
		return item;
	}

	private void addMonitorItems(List<MonitorPointBean> monitors) {
		if (monitors == null || monitors.isEmpty()) {
			return;
		}
		for (MonitorPointBean monitor : monitors) {
			MapLocationItem item = createMonitorItem(monitor, false);
			if (item != null) {
				clusterManager.addItem(item);
			}
		}
	}

	/**
	 * Builds a user marker from GPS converted to Baidu coordinates, with the extras showMarkerInfo
	 * reads. "type" is stored as a string so that an empty value can be told apart there. Missing
	 * or non-positive coordinates give null.
	 */
	private MapLocationItem createUserItem(OnlineFJBean onlineFJBean, boolean postFilter) {
		if (onlineFJBean == null) {
			return null;
		}
		
		if (onlineFJBean.getLat() <= 0.000000000000001 || onlineFJBean
				.getLon() <= 0.000000000000001) {
			return null;
		}
		
		if (postFilter) {
			String key = onlineFJBean.getLon() + "," + onlineFJBean.getLat();
			if (screenPoints.containsKey(key) && !screenPoints.isEmpty()) {
				Point point = screenPoints.get(key);
				if (point.x > screenWidth || point.x < 0 ||
						point.y > screenHeight || point.y < 0) {
					return null;
				}
			}
		}

		LatLng position = new LatLng(onlineFJBean.getLat(), onlineFJBean.getLon());
        final LatLng ll = coordConverter.from(CoordinateConverter.
                CoordType.GPS).coord(position).convert();
		
		Bundle bundle = new Bundle();
		bundle.putString("userId", onlineFJBean.getUser_id());
		bundle.putString("name", onlineFJBean.getReal_name());
		bundle.putString("phone", onlineFJBean.getTelephone());
		bundle.putString("address", onlineFJBean.getAddress());
		bundle.putString("unit", onlineFJBean.getOrgname());
		bundle.putString("category", onlineFJBean.getUserGroupText());
		bundle.putString("type", String.valueOf(onlineFJBean.getType()));
		bundle.putInt("userType", onlineFJBean.getUsertype());
		bundle.putDouble("lon", onlineFJBean.getLon());
		bundle.putDouble("lat", onlineFJBean.getLat());
		bundle.putString("desName", onlineFJBean.getOrgname());
		bundle.putInt("userType", onlineFJBean.getUsertype());
		
		MapLocationItem item = new MapLocationItem(this, ll)
				.setExtraInfo(bundle).setTitle(onlineFJBean.getReal_name());
		
		return item;
	}

	/**
	 * Only users are culled by their cached screen position. This keeps markers for users outside
	 * the current view off the map until a zoom change rebuilds them.
	 */
	private void addUserItems(List<OnlineFJBean> users) {
		if (users == null || users.isEmpty()) {
			return;
		}
		for (OnlineFJBean user : users) {
			MapLocationItem item = createUserItem(user, true);
			if (item != null) {
				clusterManager.addItem(item);
			}
		}
	}

	/**
	 * Keeps a single marker for the device's own position by removing the previous overlay before
	 * adding a new one, titled with the last known address.
	 */
	private void refreshLocationMarker() {
		if (locationOverlay != null) {
			locationOverlay.remove();
			locationOverlay = null;
		}
		LocationHelper helper = LocationHelper.getInstance(this);
		LatLng latLng = new LatLng(helper.getLatitude(), helper.getLongitude());
		BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
				.fromResource(R.drawable.fit_loc);
		
		MarkerOptions options = new MarkerOptions().position(latLng)
                .icon(bitmapDescriptor).title(helper.getAddress());

        locationOverlay = baiduMap.addOverlay(options);
	}

	/**
	 * Fills the bottom panel from an item's extras and recentres the map on it at lastZoom. Type
	 * 1000 is a station, 1001 a monitor point, and anything else a user. For monitors, the five
	 * labels show address, owner, phone and the two camera counts, in that order. Listeners are
	 * rebound each time so that they use this item's Bundle.
	 */
	private void showMarkerInfo(LatLng position, Bundle bundle) {
		final int userType = bundle.getInt("userType");
		final String name = bundle.getString("name");
		final String phone = bundle.getString("phone");
		final String address = bundle.getString("address");
		
		if (userType == 1000) {
			nameView.setText(name);
			unitView.setVisibility(View.GONE);
			camerasView.setVisibility(View.GONE);
			picButton.setVisibility(View.GONE);
		}else if(userType == 1001) {
			int gunCameras = bundle.getInt("gun_cameras_num");
			int domeCameras = bundle.getInt("dome_cameras_num");
			callButton.setVisibility(View.VISIBLE);
			navButton.setVisibility(View.VISIBLE);
			picButton.setVisibility(View.VISIBLE);
			sendMsgButton.setVisibility(View.GONE);
			nameView.setVisibility(View.VISIBLE);
			phoneView.setVisibility(View.VISIBLE);
			addressView.setVisibility(View.VISIBLE);
			unitView.setVisibility(View.VISIBLE);
			camerasView.setVisibility(View.VISIBLE);
			nameView.setText(getString(R.string.rental_address_format, address));
			phoneView.setText(getString(R.string.monitor_owner_format, name));
			addressView.setText(getString(R.string.tel_num_format, phone));
			unitView.setText(getString(R.string.gun_cameras_num_format, gunCameras));
			camerasView.setText(getString(R.string.dome_cameras_num_format, domeCameras));
		}else {
			final String unit = bundle.getString("unit");
			final String category = bundle.getString("category");
			String type = bundle.getString("type");
			// The user's label suffix comes from the bean's type. For 1 or 0 with a category it is
			// the category, 0 without one or 2 gives the police suffix, and 1 without a category
			// shows the bare name. When the type is empty, the current filter choice's type is
			// used instead.
			if (!CommonUtils.isEmpty(type)) {
				int userTypeTemp = Integer.parseInt(type);
				if (userTypeTemp == 1) {
					if (!CommonUtils.isEmpty(category)) {
						nameView.setText(name + "(" + category + ")");
					}else {
						nameView.setText(name);
					}
				}else if (userTypeTemp == 0) {
					if (!CommonUtils.isEmpty(category)) {
						nameView.setText(name + "(" + category + ")");
					}else {
						nameView.setText(name + "(民警)");
					}
				}else if (userTypeTemp == 2) {
					nameView.setText(name + "(民警)");
				}
			}else {
				if (currentUser.getUser_type() == 1 || currentUser.getUser_type() == 0) {
					if (!CommonUtils.isEmpty(category)) {
						nameView.setText(name + "(" + category + ")");
					}else {
						nameView.setText(name);
					}
				}else if (currentUser.getUser_type() == 2) {
					nameView.setText(name + "(民警)");
				}
			}

			if (!CommonUtils.isEmpty(unit)) {
				unitView.setVisibility(View.VISIBLE);
				unitView.setText(unit);
			}else {
				unitView.setVisibility(View.GONE);
			}
		}
		
		// For stations and users, a missing phone hides both contact buttons. Otherwise SMS is
		// offered only to users and navigation only to stations.
		if (userType != 1001) {
			if (CommonUtils.isEmpty(phone)) {
				phoneView.setText(R.string.have_not_phone_info);
				sendMsgButton.setVisibility(View.GONE);
				callButton.setVisibility(View.GONE);
			}else {
				phoneView.setText(phone);
				sendMsgButton.setVisibility((userType == 1000) ? View.GONE :
						View.VISIBLE);
				callButton.setVisibility(View.VISIBLE);
			}
			
			if (userType == 1000) {
				navButton.setVisibility(View.VISIBLE);
			}else {
				navButton.setVisibility(View.GONE);
			}
			
			addressView.setText(CommonUtils.isEmpty(address) ? getString(R.string
					.have_not_address_info) : address);
		}
		
		// ACTION_DIAL opens the dialler with the number filled in, without placing the call.
		callButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!CommonUtils.isEmpty(phone)) {
					Uri uri = Uri.parse("tel:" + phone);
					Intent it = new Intent(Intent.ACTION_DIAL, uri);
					it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(it);
					circleView.setVisibility(View.GONE);
				}
			}
		});
		
		sendMsgButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!CommonUtils.isEmpty(phone)) {
					Uri uri = Uri.parse("smsto:" + phone);
					Intent it = new Intent(Intent.ACTION_SENDTO, uri);
					it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(it);
					circleView.setVisibility(View.GONE);
				}
			}
		});
		
		// Navigation needs both stored coordinates to be positive; items from the create methods
		// already meet this.
		navButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				double lon = bundle.getDouble("lon");
				double lat = bundle.getDouble("lat");
				String desName = bundle.getString("desName");
				if(lon > 0 && lat > 0){
					openNavigation(FJRealTimeLocation.this, lon, lat, desName);
				}
			}
		});
		
		// Only monitor extras hold "id"; for other items getInt returns 0 and nothing opens.
		picButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = bundle.getInt("id");
				if (id != 0) {
					MonitorPointCollectPictureActivity.start(FJRealTimeLocation.this,
							id);
				}
			}
		});
		
		hideSearchList();
		
		bottomLayout.setVisibility(View.VISIBLE);

		pendingMapStatus = mapStatusBuilder.zoom(lastZoom).target(position).build();
		
		mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(pendingMapStatus);
		
		baiduMap.animateMapStatus(mapStatusUpdate, 100);
	}
	
	/**
	 * Offers map apps from a resource array. Item 0 navigates with Baidu from the current
	 * location, and item 1 with Gaode with no start point. A false return from startMapNavigation
	 * shows the "not installed" toast for that app.
	 */
	private void openNavigation(final Context context, final double lon, final 
			double lat, final
			String desName) {
		String[] data = getResources().getStringArray(R.array
				.app_map_support);
		if (data.length == 0) {
			return;
		}
		final ListDialog dialog = new ListDialog(context, data, null);
		dialog.setTitleVisible(true).setTitle(getString(R.string.please_select_map)); dialog.show();
		dialog.setOnOperItemClickListener(new OperItemClickListener() {
			@Override
			public void onOperItemClick(AdapterView<?> parent, View view, int
					position, long id) {
				dialog.dismiss();
				LocationHelper helper = LocationHelper.getInstance(context);
				if (position == 0) {
					if(!CommonUtils.startMapNavigation(context, new LatLng(helper.getLatitude(), helper.getLongitude()),
							new LatLng(lat, lon), helper.getAddress(),
							desName, FJRealTimeLocation.this.getString(R
							.string.baidumap_name))){
						showToast(R.string.baidumap_uninstall);
					}

				} else if (position == 1) {
					if(!CommonUtils.startMapNavigation(context, 
							null, 
							new LatLng(lat,
							lon), helper.getAddress(), desName,
					FJRealTimeLocation.this.getString(R
							.string.gaode_name))) {
						showToast(R.string.gaode_uninstall);
					}
				}
			}
		});
	}

	/**
	 * Substring match of the trimmed keyword: on real names in onlineUsers with the online-user
	 * permission, or on station names without it. An empty keyword does nothing, and no match
	 * shows a toast.
	 */
	private void searchUsers() {
		String keyword = searchEdit.getText().toString().trim();
		if(NetworkUtils.hasOnlineUserPermission(this)){
			if (CommonUtils.isEmpty(keyword)) {
				return;
			}
			if (onlineUsers == null) {
				return;
			}
			List<OnlineFJBean> result = new ArrayList<>();
			for (OnlineFJBean user : onlineUsers) {
				if (user.getReal_name().contains(keyword)) {
					result.add(user);
				}
			}
			if (!result.isEmpty()) {
				showUserResults(result);
			}else {
				showToast(getString(R.string.temp_not_search_online_user));
			}
		}else{
			if (CommonUtils.isEmpty(keyword) || policeStations == null) {
				return;
			}
			List<PoliceStation> result = new ArrayList<>();
			for(PoliceStation station : policeStations){
				if(station.getPolice_station().contains(keyword)){
					result.add(station);
				}
			}
			if(!result.isEmpty()){
				showStationResults(result);
			}else {
				showToast(getString(R.string.temp_not_search_police_station));
			}
		}
	}
	
	private void showUserResults(List<OnlineFJBean> result) {
		setBottomLayoutVisible(false);
		searchList.setVisibility(View.VISIBLE);
		searchList.setAdapter(new UserAdapter(this, result, R.layout
				.online_map_search_item));
	}
	
	private void showStationResults(List<PoliceStation> result) {
		setBottomLayoutVisible(false);
		searchList.setVisibility(View.VISIBLE);
		searchList.setAdapter(new StationAdapter(this, result,
				R.layout.online_map_search_item));
	}
	
	private void hideSearchList() {
		searchList.setVisibility(View.GONE);
	}
	
	/**
	 * Records the current screen position of every user, station and monitor point under the keys
	 * the create methods look up. Stations are projected without GPS conversion, matching
	 * createStationItem. Entries are overwritten, not removed, and are cleared only in onDestroy.
	 */
	private void cachePointsOnScreen() {
		if (onlineUsers != null) {
			for(OnlineFJBean user : onlineUsers){
				LatLng point = new LatLng(user.getLat(), user.getLon());
				LatLng resultPoint = coordConverter.from(CoordinateConverter.CoordType
						.GPS).coord(point).convert();
				if(baiduMap.getProjection() != null){
					Point screenPoint = baiduMap.getProjection().toScreenLocation
							(resultPoint);
					String key = user.getLon() + "," + user.getLat();
					screenPoints.put(key, screenPoint);
				}
			}
		}
		
		if (policeStations == null || policeStations.isEmpty()) {
			loadPoliceStationsFile();
		}
		
		if (policeStations != null) {
			for(PoliceStation station : policeStations) {
				LatLng stationPoint = new LatLng(station.getLat(), station.getLon());
				if (baiduMap.getProjection() != null) {
					Point screenPoint = baiduMap.getProjection().toScreenLocation(stationPoint);
					String key = station.getLon() + "," + station.getLat();
					screenPoints.put(key, screenPoint);
				}
			}
		}
		
		//监控点
		if (monitorPoints != null) {
			for (MonitorPointBean monitor : monitorPoints) {
				String gps = monitor.getGps();
				if (CommonUtils.isEmpty(gps)) {
					continue;
				}
				List<String> lanLatList = CommonUtils.split(gps, ",");
				if (lanLatList.isEmpty()) {
					continue;
				}
				// Same "lon,lat" parsing as createMonitorItem; a string with a single part throws
				// here too.
				double lat = Double.parseDouble(lanLatList.get(1));
				double lon = Double.parseDouble(lanLatList.get(0));
				LatLng position = new LatLng(lat, lon);
				final LatLng ll = coordConverter.from(CoordinateConverter.
								CoordType.GPS).coord(position).convert();
				if (baiduMap.getProjection() != null) {
					Point point = baiduMap.getProjection().toScreenLocation
							(ll);
					screenPoints.put(gps, point);
				}
			}
		}
	}

	private void reclusterNow() {
		if (clusterManager == null) {
			return;
		}
		clusterManager.cluster();
	}

	/**
	 * Clears the cluster items and adds those for the current choice. The currentUser type is
	 * checked before the mode, so an all-stations or monitor selection wins over the mode passed
	 * in. Synchronous calls leave reclustering to the caller. Async calls build on a new thread
	 * and then post MSG_REFRESH_DONE so the main thread reclusters.
	 */
	private void refreshMarkers(final int mode, boolean useAsync) {
		if (baiduMap == null) {
			return;
		}
		if (pendingRefresh) {
			return;
		}
		// A load thread waits here for the map. The main thread can't wait, since the map's load
		// callback runs on it: the refresh is redone when the map has loaded.
		while (!mapLoaded) {
			CommonUtils.logInfo(LOG_TAG, " map status = " +
					getString(R.string.map_init_not_complete));
			if (Looper.myLooper() == Looper.getMainLooper()) {
				modeAwaitingMap = mode;
				return;
			}
		}
		if (!useAsync) {
			cachePointsOnScreen();
			clusterManager.clearItems();
			if (currentUser.getUser_type() == CITY_ALL_TYPE || mode ==
					MODE_STATION) { //全市派出所地图更新
				addPoliceStationItems();
				pendingRefresh = false;
			}else if (currentUser.getUser_type() ==
					MONITOR_POINT_TYPE || mode == MODE_MONITOR) {//监控点
				addMonitorItems(monitorPoints);
				pendingRefresh = false;
			}else {
				addUserItems(onlineUsers);
				addPoliceStationItems();
				pendingRefresh = false;
			}
		}else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					cachePointsOnScreen();
					clusterManager.clearItems();
					if (currentUser.getUser_type() == CITY_ALL_TYPE ||
							mode == MODE_STATION) { //全市派出所地图更新
						addPoliceStationItems();
						postRefreshDone();
					}else if (currentUser.getUser_type() == MONITOR_POINT_TYPE
							|| mode == MODE_MONITOR) {
						addMonitorItems(monitorPoints);
						postRefreshDone();
					}else { //正常地图更新
						addUserItems(onlineUsers);
						addPoliceStationItems();
						postRefreshDone();
					}
				}
			}).start();
		}
		
	}
	
	/**
	 * Sends the lastZoom of this refresh as arg1, truncated to int, for refreshClusters to compare
	 * with the current zoom.
	 */
	private void postRefreshDone() {
		ForegroundManager sender = ForegroundManager.getInstance(this);
		sender.register(this);
		Message message = sender.getHandler().obtainMessage
				(MSG_REFRESH_DONE);
		message.arg1 = (int) lastZoom;
		sender.getHandler().sendMessage(message);
	}

	/**
	 * Hides the panel and drops the selection, so polling resumes on the next tick.
	 */
	private void clearSelection() {
		bottomLayout.setVisibility(View.GONE);
		selectedItem = null;
		baiduMap.hideInfoWindow();
	}

	public static void start(Context context) {
		Intent starter = new Intent(context, FJRealTimeLocation.class);
		context.startActivity(starter);
	}

	/**
	 * Runs on the Timer thread every POLL_INTERVAL. It skips a tick while a marker is selected or
	 * a load is running. Otherwise it reloads online users silently (type 179) unless the
	 * selection is all stations or monitors.
	 */
	TimerTask pollTask = new TimerTask() {
		@Override
		public void run() {
			if (selectedItem != null) {
				CommonUtils.logDebug(LOG_TAG, "has selected one marker, we cant" +
						" load data when select one marker");
				return;
			}
			if (isLoading) {
				return;
			}
			silentLoad = true;
			if (currentUser != null && currentUser.getUser_type() !=
					CITY_ALL_TYPE && currentUser.getUser_type() !=
					MONITOR_POINT_TYPE) {
				requestOnlineUsers(currentUser, false, true);
			}
		}
	};

	/**
	 * MapView needs the activity's pause, resume and destroy events forwarded to it.
	 */
	@Override
	protected void onPause() {
		mapView.onPause();

		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();

		super.onResume();
	}

	/**
	 * Stops polling by cancelling the task and the timer and drops the cached lists, so later
	 * callbacks find null or empty data.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();

		if (userFilterList != null) {
			userFilterList.clear();
			userFilterList = null;
		}

		if(filteredUsers != null){
			filteredUsers.clear();
			filteredUsers = null;
		}

		if (onlineUsers != null) {
			onlineUsers.clear();
			onlineUsers = null;
		}

		if (policeStations != null) {
			policeStations.clear();
			policeStations = null;
		}
		
		if(offlineMap != null){
			offlineMap.destroy();
		}
		
		if(screenPoints != null){
			screenPoints.clear();
		}
		
		silentLoad = false;
		
		if(pollTimer != null){
		    pollTask.cancel();
		    pollTask = null;
			pollTimer.cancel();
			pollTimer = null;
		}
		
		if (upvoteDialog.isShowing()) {
			upvoteDialog.dismiss();
		}

	}

	/**
	 * In dispatch mode, back only leaves the mode and returns false; otherwise it finishes the
	 * activity.
	 */
	private boolean handleBack() {
		if (viewMode == ViewMode.SEND_SMS) {
			toggleSendSmsMode(false);
			return false;
		}else {
			finish();
			return true;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		super.onKeyDown(keyCode, event);

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!handleBack()) {
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Runs on the main thread once the map loads. A refresh deferred by refreshMarkers (-1 means
	 * none) is replayed asynchronously, so the rebuild runs off the main thread and reclusters
	 * through MSG_REFRESH_DONE.
	 */
	BaiduMap.OnMapLoadedCallback mapLoadedCallback = new BaiduMap
			.OnMapLoadedCallback() {
		@Override
		public void onMapLoaded() {
			mapLoaded = true;
			if (modeAwaitingMap != -1) {
				int mode = modeAwaitingMap;
				modeAwaitingMap = -1;
				refreshMarkers(mode, true);
			}
		}
	};

	/**
	 * Tapping empty map hides the panel and unmarks the selected item.
	 */
	BaiduMap.OnMapClickListener mapClickListener = new BaiduMap
			.OnMapClickListener() {
		@Override
		public void onMapClick(LatLng latLng) {
			if (baiduMap != null) {
				clearSelection();
			}
			if(selectedItem != null){
				selectedItem.setSelected(false);
				selectedItem = null;
			}
		}

		@Override
		public boolean onMapPoiClick(MapPoi mapPoi) {
			return false;
		}
	};

	/**
	 * Computes the users inside the circle off the main thread and then sends 1111 so the main
	 * thread updates the range button. The message is sent even when another pass held the flag.
	 */
	private final class FilterThread extends Thread{

		@Override
		public void run() {
			super.run();
			if (!filtering) {
				filtering = true;
				filteredUsers = filterUsersByScreen();
				filtering = false;
			}
			ForegroundManager sender = ForegroundManager.getInstance(FJRealTimeLocation.this);
			sender.register(FJRealTimeLocation.this);
			sender.getHandler().sendEmptyMessage(1111);
		}

	}

	/**
	 * Set by FilterThread while a filter pass runs; filterUsersAsync declines to start another
	 * while it is set.
	 */
	boolean filtering;

	/**
	 * Handles network replies by request code. 275 resets the marker guard and reads {"success",
	 * "data"}. It then opens the upvote dialog for the online user whose user_id matches the data;
	 * with no match nothing is shown. 277 resets the upvote guard and closes the dialog on
	 * success.
	 */
	@Override
	public void afterCrazyWork(String result, int responseCode, String
			responseDesc, int
	                           requestId, boolean state) {
		super.afterCrazyWork(result, responseCode, responseDesc, requestId, state);
		if (isFinishing()) {
			return;
		}
		if (requestId == 275) {
			//重置
			markerRequest.reset();

			if (!state) {
				String msg = ApiConfig.getInstance(this).parseErrorMessage(result);
				showToast(CommonUtils.isEmpty(msg) ? getString(R.string.get_user_online_info_fail) : msg);
				return;
			}

			if (!CommonUtils.isEmpty(result)) {
				try {
					JSONObject respJsonObj = new JSONObject(result);
					boolean success = respJsonObj.getBoolean("success");
					if (success) {
						String dataStr = respJsonObj.getString("data");
						Gson gson = new Gson();
						UserOnlineInfo data = gson.fromJson(dataStr, UserOnlineInfo.class);
						// Station permission holders see a tip instead of the dialog when the
						// user's upvote status is 0.
						if (NetworkUtils.hasStationPermission(this) && data.getUpvoteStatus() == 0) {//0-未开放点赞功能
							showToast(R.string.upvote_tip_no_open);
							return;
						}
						for (OnlineFJBean item: onlineUsers) {
							if (item.getUser_id().equals(data.getUser_id())) {
								StringBuffer nameBuffer = new StringBuffer();
								String unit = null;
								// Only online-user holders get the name, with the police suffix
								// for usertype 0, and the unit. Others get an empty name and a
								// null unit.
								if (NetworkUtils.hasOnlineUserPermission(this)) {
									nameBuffer.append(item.getReal_name());
									unit = item.getOrgname();
									if (item.getUsertype() == 0) {//民警
										nameBuffer.append("(民警)");
									}
								}
								upvoteDialog.setData(data, item.getUser_id(), unit, item.getAddress(), nameBuffer.toString(), item.getTelephone());
								upvoteDialog.show();
								break;
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else {
				showToast(getString(R.string.get_user_online_info_fail));
			}
		} else if (requestId == 277) {
			upvoteRequest.reset();

			if (!state) {
				String msg = ApiConfig.getInstance(this).parseErrorMessage(result);
				showToast(CommonUtils.isEmpty(msg) ? getString(R.string.upvote_fail) : msg);
				return;
			}

			if (!CommonUtils.isEmpty(result)) {
				try {
					JSONObject respJsonObj = new JSONObject(result);
					boolean success = respJsonObj.getBoolean("success");
					if (success) {
						showToast(getString(R.string.upvote_success));
						upvoteDialog.dismiss();
					}else {
						showToast(getString(R.string.upvote_fail));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast(getString(R.string.upvote_fail));
				}
			}else {
				showToast(getString(R.string.upvote_fail));
			}
		}
	}

	/**
	 * The dialog's upvote button sends the upvote request with a progress dialog.
	 */
	@Override
	public void onUpvote(String id) {
		requestUpvote(id, true);
	}

	@Override
	public void onClose() {
		clearSelection();
	}

	/**
	 * Guard callback for the categories set in onCreate; each successful category shows its own
	 * toast.
	 */
	@Override
	public void onResponse(boolean isSuccess, String requestCategory) {
		super.onResponse(isSuccess, requestCategory);
		if (isSuccess) {
			if (requestCategory.equals("marker")) {
				showToast(R.string.dont_worry_getting_user_online_info);
			}else if (requestCategory.equals("upvote")) {
				showToast(R.string.upvoting);
			}
		}
	}

	/**
	 * Search result rows for online users. The icon follows usertype 0 to 3, and any other type
	 * keeps whatever icon the recycled row had.
	 */
	private final class UserAdapter extends BaseListAdapter{
		Context context;
		public UserAdapter(Context context, List<OnlineFJBean> dataList,
						   int itemLayoutId) {
			super(context, dataList, itemLayoutId);
			this.context = context;
		}

		@Override
		public void convert(final int position, ViewHolder holder,
							ViewGroup parent, final Object
				obj) {

			OnlineFJBean user = (OnlineFJBean) obj;

			bindUser(position, holder, parent, user);
		}

		public void bindUser(int position, ViewHolder holder,
							 ViewGroup parent, final OnlineFJBean user){
			LinearLayout itemLayout = (LinearLayout) holder.getView(R.id.item);
			TextView userNameTV = (TextView) holder.getView(R.id.user_name);
			TextView userPhoneTV = (TextView) holder.getView(R.id.user_phone);
			ImageView userIconIV = (ImageView) holder.getView(R.id.user_icon);

			userNameTV.setText(user.getReal_name());
			userPhoneTV.setText(user.getTelephone());
			if (user.getUsertype() == 0) {//民警
				userIconIV.setImageResource(R.drawable.user_map_icon_blue);
			}else if(user.getUsertype() == 1) {//群众
				userIconIV.setImageResource(R.drawable.user_map_icon_light_blue);
			}else if(user.getUsertype() == 2) {
				userIconIV.setImageResource(R.drawable.user_map_icon_yellow);
			} else if (user.getUsertype() == 3) {
				userIconIV.setImageResource(R.drawable.user_map_icon_red);
			}

			// A tap builds a marker item that is not added to the cluster, only kept as the
			// selection, which also pauses polling. It then requests the user's info and centres
			// the map on the user.
			itemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					hideSearchList();
					selectedItem = createUserItem(user, false);
					requestUserInfo(user.getUser_id(), true);
					if (selectedItem != null) {
						pendingMapStatus = mapStatusBuilder.zoom(lastZoom).target
								(selectedItem.getPosition()).build();

						mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(pendingMapStatus);

						baiduMap.animateMapStatus(mapStatusUpdate, 100);
					}
				}
			});
		}
	}

	/**
	 * Search result rows for police stations; a tap shows the station's panel through message
	 * 1112.
	 */
	private final class StationAdapter extends BaseListAdapter{
		Context context;
		public StationAdapter(Context context, List<PoliceStation>
				dataList, int itemLayoutId) {
			super(context, dataList, itemLayoutId);
			this.context = context;
		}

		@Override
		public void convert(final int position, ViewHolder holder,
							ViewGroup parent, final Object
				obj) {

			PoliceStation user = (PoliceStation) obj;

			bindStation(position, holder, parent, user);
		}

		public void bindStation(int position, ViewHolder holder,
								ViewGroup parent, final PoliceStation station){
			LinearLayout itemLayout = (LinearLayout) holder.getView(R.id.item);
			TextView userNameTV = (TextView) holder.getView(R.id.user_name);
			TextView userPhoneTV = (TextView) holder.getView(R.id.user_phone);
			ImageView userIconIV = (ImageView) holder.getView(R.id.user_icon);

			userNameTV.setText(station.getPolice_station());
			userPhoneTV.setText(station.getTelephone());
			userIconIV.setImageResource(R.drawable
					.user_map_icon_police_station);

			itemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					hideSearchList();
					selectedItem = createStationItem(station, false);
					postSelectMarker(selectedItem);
				}
			});
		}
	}

	enum ViewMode {
		NORMAL,
		SEND_SMS
	}

	@Retention(RetentionPolicy.SOURCE)
	private @interface RefreshMode {}

	/**
	 * Redraws markers only when a map gesture ends with a new zoom, since items are culled by
	 * screen position.
	 */
	private final class StationClusterManager extends ClusterManager
			<MapLocationItem> {
		public StationClusterManager(Context context, BaiduMap baiduMap) {
			super(context, baiduMap);
		}

		@Override
		public void onMapStatusChangeStart(MapStatus mapStatus) {
			super.onMapStatusChangeStart(mapStatus);
		}

		@Override
		public void onMapStatusChange(MapStatus mapStatus) {
			super.onMapStatusChange(mapStatus);
			if (isFinishing()) {
				return;
			}
		}

		@Override
		public void onMapStatusChangeFinish(MapStatus mapStatus) {
			if (isFinishing()) {
				return;
			}
			MapStatus currentMapStatus = baiduMap.getMapStatus();
			//如果地图的zoom级别不变，那么地图改变的事件不用处理，
			// 地图缩放级别改变时的才是有用的
			if (lastMapStatus != null && lastMapStatus.zoom == currentMapStatus.zoom) {
				super.onMapStatusChangeFinish(mapStatus);
				return;
			}
			// Records the status and zoom of this rebuild, then rebuilds asynchronously for the
			// current choice. super runs after the rebuild is started, so the base class still
			// handles the event.
			lastMapStatus = baiduMap.getMapStatus();
			lastZoom = clusterManager.getCacheMapStatus().zoom;
			if (currentUser.getUser_type() == 1111) {//全市所有派出所
				refreshMarkers(MODE_STATION, true);
			}else if (currentUser.getUser_type() == 1112) {//所有监控点
				refreshMarkers(MODE_MONITOR, true);
			}else { //在线人员
				refreshMarkers(MODE_ONLINE_USER, true);
			}
			super.onMapStatusChangeFinish(mapStatus);
		}
	}
}
