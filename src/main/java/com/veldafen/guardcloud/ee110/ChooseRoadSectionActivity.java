/*
 * Lets the user pick one zebra crossing for a report, either from a list passed in as JSON or by
 * tapping a new point on a Baidu map. The list in infos backs both the list rows and the markers,
 * while mapShowInfos is the marker set; after a map tap it is rebuilt as infos plus
 * addSectionInfo, and addMarker redraws the whole map from it on each change of selection. A
 * tapped point is reverse geocoded, and the address comes back through mHandler to name the new
 * crossing. Confirm either returns a checked existing crossing as JSON, or submits the new one
 * through loadData and refreshView and returns it with the code from the server's reply.
 */
package com.veldafen.guardcloud.ee110;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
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
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.AttachUserResult;
import com.veldafen.guardcloud.BaseActivity;
import com.veldafen.guardcloud.R;
import com.veldafen.logic.LocationHelper;
import com.veldafen.logic.LocationListenerManager;
import com.veldafen.logic.SubmitGuard;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.MapFloatView;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.NetworkUtils;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also acts as the geocoder listener, since mSearch is registered with this activity in onCreate.
 */
public class ChooseRoadSectionActivity extends
		BaseActivity implements
		OnGetGeoCoderResultListener {

	private static final String TAG = "ChooseRoadSectionActivity";
	private SectionAdapter adapter;
	private XListView listView;
	private SubmitGuard uiResponseLogic;
	
	/**
	 * Crossings parsed from the "infoJson" extra; each one's check flag drives its list row, and
	 * selecting another entry clears the flag on the rest.
	 */
	private List<ZebraCrossingInfo> infos;
	private Map<String, String> data;
	private EmptyListView empty;
	private CheckBox addSectionCheck;
	private TextView addSectionName;

	/**
	 * Holds the same element objects as infos (addAll copies references), so a check flag set
	 * through one list shows in the other; a map tap appends addSectionInfo.
	 */
	private List<ZebraCrossingInfo> mapShowInfos;
	private MapFloatView popView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_road_section);
		// The geocoder must exist before initMap, because the map click handler calls
		// reverseGeoCode on it; onDestroy destroys it.
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);

		String result = getIntent().getStringExtra("infoJson");
		Type cs = new TypeToken<List<ZebraCrossingInfo>>() {
		}.getType();
		// The TypeToken keeps the generic element type, so Gson builds ZebraCrossingInfo objects
		// rather than maps.
		infos = new Gson().fromJson(result, cs);
		mapShowInfos = new ArrayList<ZebraCrossingInfo>();
		
		mapShowInfos.addAll(infos);

		// Order matters: initView assigns listView and empty, which the adapter setup below needs,
		// and initMap reads infos, so it must follow parsing.
		initView();
		initMap();

		adapter = new SectionAdapter(this, infos, R.layout.list_item_choose_road_section);
		listView.setVisibility(View.VISIBLE);
		listView.setAdapter(adapter);
		listView.setEmptyView(empty);
		uiResponseLogic = new SubmitGuard(this);
	}

	@Override
	protected void initView() {
		super.initView();
		tvMiddleTitle.setText(getString(R.string.choose_zebra_crossing));

		findViewById(R.id.add_section_layout).setOnClickListener(this);
		addSectionName = (TextView) findViewById(R.id.section_name);
		SpannableString spanText = new SpannableString(getString(R.string.add_road_section));
		// Colors characters 7 to 17 of the label (the end index is exclusive), so the string
		// resource must be at least 18 characters long or setSpan throws.
		spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_orange)),
				7, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		addSectionName.append(spanText);
		
		addSectionCheck = (CheckBox) findViewById(R.id.check);
		// The checkbox is not clickable; only code sets it, which makes it the flag Confirm reads
		// to choose between the new point and an existing crossing.
		addSectionCheck.setClickable(false);

		listView = ((XListView) findViewById(R.id.xlistview));
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setVerticalScrollBarEnabled(false);
		empty = (EmptyListView) findViewById(R.id.empty);
		empty.findViewById(R.id.click_refresh).setVisibility(View.GONE);
		TextView emptyView = (TextView) empty.findViewById(R.id.task_exec_status);
		
		Button deleteButton = (Button) findViewById(R.id.delete_button);
		deleteButton.setText(R.string.cancel);
		deleteButton.setOnClickListener(this);
		Button uploadButton = (Button) findViewById(R.id.upload_button);
		uploadButton.setText(R.string.confirm);
		uploadButton.setOnClickListener(this);
	}

	private BaiduMap mBaiduMap;
	private MapView mapView;
	private MapStatus.Builder mMapStatusBuilder;
	private MapStatus mMapStatus;
	private MapStatusUpdate mMapUpdate;

	private void initMap() {
		mapView = (MapView) findViewById(R.id.bmapView);
		mapView.setVisibility(View.VISIBLE);
		
		mBaiduMap = mapView.getMap();
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.NORMAL, true, BitmapDescriptorFactory
				.fromResource(R.drawable.current_location_icon)));

		popView = (MapFloatView) LayoutInflater.from(this).inflate(R.layout.map_pop_include, null);
		popView.findViewById(R.id.close_pop).setVisibility(View.GONE);
		popTextView = (TextView) popView.findViewById(R.id.pop_text);
		// With no crossings the map centers on the current location; otherwise it moves to each
		// checked crossing, and with none checked it stays where it is.
		if (infos == null || infos.isEmpty()) {
			LocationHelper loc = LocationHelper.getInstance(this);
            moveMap(new LatLng(loc.getLatitude(), loc.getLongitude()));
		} else {
			for (ZebraCrossingInfo info : infos) {
				if (info != null) {
					if (info.isCheck()) {
						moveMap(new LatLng(info.getLatitude(), info.getLongitude()));
					}
				}
			}
		}
		addMarker(mapShowInfos);
		
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			
			@Override
			public boolean onMarkerClick(Marker marker) {
				String markerTitle = marker.getTitle();
				LatLng markerPos = marker.getPosition();
				// A marker counts as the new point when its title matches the new point's name
				// (both empty also counts) and its coordinates are exactly equal.
				if (addSectionInfo != null && (TextUtils.isEmpty(addSectionInfo.getName())
						? TextUtils.isEmpty(markerTitle)
						: addSectionInfo.getName().equalsIgnoreCase(markerTitle))
						&& markerPos.latitude == addSectionInfo.latitude
						&& markerPos.longitude == addSectionInfo.longitude) {
					operateWhenAddSectionChoosed();
				} else {
					// 判断点击的是已有上报的点还是新增的点 
					for (ZebraCrossingInfo info : infos) {
						if (info != null && info.getName().equalsIgnoreCase(markerTitle)
								&& markerPos.latitude == info.latitude
								&& markerPos.longitude == info.longitude) {
							onPoiItemClick(info);
							
							break;
						}
					}
				}
				
				// Returning true consumes the tap.
				return true;
			}
		});
		
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public void onMapClick(LatLng point) {
				handleMapClick(point);
			}

			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				// A tap on a map POI is handled like a plain map tap at the POI's position.
				if (poi == null) {
					return false;
				}
				LatLng point = poi.getPosition();
				handleMapClick(point);
				return false;
			}
		});
	}
	
	/**
	 * addSectionInfo is created only once and then reused, so a later tap moves the same object
	 * instead of adding a second new point. The name arrives later, asynchronously, through
	 * onGetReverseGeoCodeResult.
	 */
	private void handleMapClick(LatLng point) {
		if (mBaiduMap != null) {
			mBaiduMap.hideInfoWindow();
		}

		if (addSectionInfo == null) {
			addSectionInfo = new ZebraCrossingInfo();
		}

		// Clearing first keeps repeated taps from adding infos and the new point again, which
		// would duplicate markers.
		mapShowInfos.clear();
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(point));
		
		addSectionLat = point.latitude;
		addSectionLon = point.longitude;

		addSectionInfo.setCheck(true);
		addSectionInfo.setLongitude(addSectionLon);
		addSectionInfo.setLatitude(addSectionLat);
		for (ZebraCrossingInfo info : infos) {
			if (info != null) {
				info.setCheck(false);
			}
		}
		adapter.notifyDataSetChanged();

		// 已有斑马线和新增斑马线重新画地图
		mapShowInfos.addAll(infos);
		mapShowInfos.add(addSectionInfo);

		addMarker(mapShowInfos);
		addSectionCheck.setChecked(true);
	}

	private void moveMap(LatLng latLng) {
		mMapStatusBuilder = new MapStatus.Builder();
		// Centers the map at zoom 19 and animates the move over 100 ms.
		mMapStatus = mMapStatusBuilder.zoom(19f).target(latLng).build();
		mMapUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		mBaiduMap.animateMapStatus(mMapUpdate, 100);
	}

	private static final int SEARCH_RADIUS = 200; // 搜索范围

	@SuppressWarnings("unused")
	private Overlay addMarker(LatLng latLng, String titleName) {
		mBaiduMap.hideInfoWindow();
		OverlayOptions markerOpt = new MarkerOptions()
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.fit_loc))
				.position(latLng).title(titleName);
		return mBaiduMap.addOverlay(markerOpt);
	}

	/**
	 * mBaiduMap.clear removes every overlay, so the list passed in fully replaces the markers, and
	 * an empty list leaves the map blank. Checked entries get the nav_location icon; the title is
	 * the name the marker click handler matches against.
	 */
	private void addMarker(List<ZebraCrossingInfo> zbcInfos) {
		mBaiduMap.clear();
		if (zbcInfos == null || zbcInfos.isEmpty()) {
			return;
		}
		mBaiduMap.hideInfoWindow();
		for (ZebraCrossingInfo info : zbcInfos) {
			MarkerOptions markerOpt = new MarkerOptions()
					.icon(BitmapDescriptorFactory.fromResource(info
							.isCheck() ? R.drawable.nav_location : R.drawable.usualload_location))
					.position(new LatLng(info.getLatitude(), info.getLongitude())).title(info.getName());
			mBaiduMap.addOverlay(markerOpt);
		}
	}

	private double addSectionLon, addSectionLat;
	private TextView popTextView;
	private ZebraCrossingInfo addSectionInfo;
	
	private GeoCoder mSearch;
	
	@Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
    }
	
	@Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// The result is dropped if the activity is finishing, the search failed, or the address is
		// empty, so the new point keeps its previous name.
		if (isFinishing())
            return;
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
        	CommonUtils.log(TAG, "error str = " + (result == null ? null : result.error));
            return;
        }
        if (TextUtils.isEmpty(result.getAddress())) {
        	return;
        }
        
        Message msg = mHandler.obtainMessage(UPDATE_ADD_SECTION_NAME);
        msg.obj = result.getAddress();
        msg.sendToTarget();
	}
	
	private static final int UPDATE_ADD_SECTION_NAME = 3000;
	
	/**
	 * Built on the main thread when the activity is constructed, so handleMessage runs there and
	 * can update views; the address becomes both the label text and the name sent on submit.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == UPDATE_ADD_SECTION_NAME) {
				String address = (String) msg.obj;
				addSectionName.setText(getString(R.string.add_road_section_format, address));
				addSectionInfo.setName(address);
			}
		};
	};

	/**
	 * Pans to the crossing, checks only the entry equal to it in both lists, and unchecks the
	 * new-point checkbox so Confirm takes the existing-crossing branch.
	 */
	private void onPoiItemClick(ZebraCrossingInfo info) {
		if (info == null) {
			return;
		}
		
		double lon = info.getLongitude();
		double lat = info.getLatitude();
		
		moveMap(new LatLng(lat, lon));
		for (ZebraCrossingInfo zci : mapShowInfos) {
			if (zci != null) {
				if (zci.equals(info)) {
					zci.setCheck(true);
				} else {
					zci.setCheck(false);
				}
			}
		}
		addMarker(mapShowInfos);
		for (ZebraCrossingInfo zci : infos) {
			if (zci != null) {
				if (zci.equals(info)) {
					zci.setCheck(true);
				} else {
					zci.setCheck(false);
				}
			}
		}
		adapter.notifyDataSetChanged();
		addSectionCheck.setChecked(false);
	}

	@Override
	protected void onResume() {
		// 在activity执行onResume时执行mMapView. onResume
		// ()，实现地图生命周期管理
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		// 在activity执行onPause时执行mMapView. onPause
		// ()，实现地图生命周期管理
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 在activity执行onDestroy时执行mMapView.onDestroy
		// ()，实现地图生命周期管理
		mapView.onDestroy();
		LocationListenerManager.getInstance(this).release();
		mSearch.destroy();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.add_section_layout) {
			// A new point must be tapped on the map first, because addSectionInfo is created only
			// in handleMapClick.
			if (addSectionInfo == null) {
				showToast("请先在地图上标识要新增的点");
				return;
			}
			
			operateWhenAddSectionChoosed();
		} else if (v.getId() == R.id.delete_button) {
			finish();
		} else if (v.getId() == R.id.upload_button) { // 直接上报
				// The hidden checkbox state chooses the branch: checked submits the tapped point,
				// unchecked returns whichever listed crossing has its check flag set.
				if (addSectionCheck.isChecked()) {
					// 在新斑马线情况下，上报新斑马线
					actionCommit();
				} else {
					// 用原有的斑马线上报
					for (ZebraCrossingInfo info : infos) {
						if (info != null && info.isCheck()) {
							String result = new Gson().toJson(info);
							Intent intent = new Intent();
							intent.putExtra("result", result);
							setResult(RESULT_OK, intent);
							finish();
						}
					}
				}
		}
	}
	
	/**
	 * Selects the new point: moves the map to the stored coordinates, checks only addSectionInfo
	 * among the markers, and clears every list row.
	 */
	private void operateWhenAddSectionChoosed() {
		addSectionCheck.setChecked(true);
		double longitude = addSectionLon;
		double latitude = addSectionLat;

		moveMap(new LatLng(latitude, longitude));
		for (ZebraCrossingInfo zci : mapShowInfos) {
			if (zci != null) {
				if (zci.equals(addSectionInfo)) {
					zci.setCheck(true);
				} else {
					zci.setCheck(false);
				}
			}
		}
		addMarker(mapShowInfos);
		for (ZebraCrossingInfo zci : infos) {
			if (zci != null) {
				zci.setCheck(false);
			}
		}
		adapter.notifyDataSetChanged();
	}
	
	private void actionCommit() {
		// Returns without sending while uiResponseLogic reports a submission in progress;
		// refreshView releases it when the reply arrives.
		if (uiResponseLogic.checkSubmitting()) {
			return;
		}
		
		Map<String, Object> params = new HashMap<String, Object>();
		// Type 299 is the request tag that loadData and refreshView both test.
		params.put("type", 299);
		startLoad(params, true);
	}
	
	/**
	 * Builds the XML request from the new point's name, its coordinates and the user's card
	 * number, sends it through the SOAP helper, and stores the raw reply under "result". If the
	 * call throws, no reply is stored, and refreshView only releases the guard.
	 */
	@Override
	protected void loadData(Map<String, Object> params) {
		super.loadData(params);
		int httpType = (Integer) params.get("type");
		if (httpType == 299) {
			// 上报新斑马线
			String name = addSectionInfo.getName();

			// Always six decimal places with rounding; for example 116.4039876 becomes
			// "116.403988", and 0.5 becomes ".500000" because "#" prints no leading zero.
			DecimalFormat df = new DecimalFormat("#.000000");
			String latStr = df.format(addSectionLat);
			String lonStr = df.format(addSectionLon);
			
			AddNewZebraCrossingBean bean = new AddNewZebraCrossingBean();
			bean.setZebraCrossingName(name);
			bean.setLat(latStr);
			bean.setLon(lonStr);
			AttachUserResult user = NetworkUtils.getAttachUserResult(this);
			// If there is no attached user, the card number is sent as null.
			bean.setIdCardNumber(user != null ? user.getCard() : null);
			
			ZebraCrossingIncivilizationQueryRootBean mData = 
					new ZebraCrossingIncivilizationQueryRootBean();
			mData.setBean(bean);
					
			String s = ZebraCrossingIncivilizationCollectXMLUtils.javaBean2Xml(mData);
			Log.e("debug", s);
			try {
				if (data == null) {
					data = new HashMap<String, String>();
				}
				final String result = ZebraCrossingIncivilizationSoapHelper.getInstance().addNewZebraCrossing(s);
				data.put("result", result);						
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void refreshView(int httpType) {
		// For a 299 reply, success needs head code "1" and a body; the body's code is copied into
		// a new ZebraCrossingInfo that is returned as JSON with RESULT_OK. Other codes show the
		// head message, if it has one.
		super.refreshView(httpType);
		if (isFinishing())
			return;

		if (httpType == 299) {
			// Released for every 299 reply, before parsing, so a failed submit does not block the
			// next one.
			uiResponseLogic.release();
			if (data != null) {
				String result = data.get("result");				
				if (!TextUtils.isEmpty(result)) {
					try {
						AddNewZebraCrossingReturnBean mInfo = ZebraCrossingIncivilizationCollectXMLUtils
								.xml2JavaBean(result, AddNewZebraCrossingReturnBean.class);
						if (mInfo != null) {
							Head head = mInfo.getHead();
							if (head != null) {
								if ("1".equalsIgnoreCase(head.getCode())) {
									if (mInfo.getBody() != null) {
										showToast("上报新斑马线成功");
										ZebraCrossingInfo zoi = new ZebraCrossingInfo();
										zoi.setName(addSectionInfo.getName());															
										zoi.setLatitude(addSectionLat);
										zoi.setLongitude(addSectionLon);
										zoi.setCode(mInfo.getBody().getCode());
										String zbcJson = new Gson().toJson(zoi);

										Log.e("debug", zbcJson);
										Intent intent = new Intent();
										intent.putExtra("result", zbcJson);
										setResult(RESULT_OK, intent);
										finish();
									}
								} else {
									if (!TextUtils.isEmpty(head.getMessage())) {
										showToast(head.getMessage());
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// Clearing prevents a stale reply from being read after a later request that stores
			// nothing.
			if (data != null) {
				data.clear();
			}
		}
	}

	/**
	 * from must be an Activity or the cast throws; action is the request code that is handed back
	 * to onActivityResult.
	 */
	public static void createIntentForResult(Context from, int action, String datatoUpload) {
		Intent intent = new Intent(from, ChooseRoadSectionActivity.class);
		intent.putExtra("infoJson", datatoUpload);
		((Activity) from).startActivityForResult(intent, action);
	}

	/**
	 * Rows only show a crossing's state; tapping a row selects that crossing through
	 * onPoiItemClick, the same path as a marker tap.
	 */
	private final class SectionAdapter extends BaseListAdapter {
		int layoutResId;
		Context context;

		public SectionAdapter(Context context, List<ZebraCrossingInfo> list, int resId) {
			super(context, list, resId);
			this.context = context;
			layoutResId = resId;
		}

		@Override
		public void convert(int position, ViewHolder viewHolder, ViewGroup parent, Object data) {
			bindView(position, viewHolder, parent, (ZebraCrossingInfo) data);
		}

		public void bindView(int position, ViewHolder viewHolder, ViewGroup parent,
				final ZebraCrossingInfo info) {
			LinearLayout item = (LinearLayout) viewHolder.getView(R.id.item);
			CheckBox check = (CheckBox) viewHolder.getView(R.id.check);
			check.setClickable(false);
			TextView sectionName = (TextView) viewHolder.getView(R.id.section_name);
			sectionName.setText(getString(R.string.road_section_format, info.getName()));			
			// Recycled row views are reset from the item's check flag each time, so the list
			// reflects selection changes after notifyDataSetChanged.
			check.setChecked(info.isCheck());
			item.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onPoiItemClick(info);
				}
			});
		}

	}

}
