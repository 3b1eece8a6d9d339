/*
 * Shows the user's own position and the positions of teammates on a Baidu map for one task. On
 * each start it requests teammate locations using the task id that start() puts in the intent. The
 * response handler clears the map, redraws the user's marker, adds a marker for each teammate
 * whose coordinates pass the check, and then zooms to fit those markers. Each teammate marker
 * carries the name, phone and address in a bundle. The marker listener reads that bundle to fill
 * the bottom panel and wire its call and SMS buttons; tapping empty map hides the panel.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldafen.api.ApiConfig;
import com.veldafen.bean.TeamMateResult;
import com.veldafen.logic.LocationHelper;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.net.http.request.RequestBuilder;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.utils.CommonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 队友实时地理位置界面
 * 在地图上展示所有队友当前地理位置
 * */
public class TeammateRealTimeLocation extends BaseActivity {
	private static final String TAG = TeammateRealTimeLocation.class
			.getSimpleName();
	/** 地图控件*/
	private MapView mapView = null;
	/** 百度地图实例*/
	private BaiduMap baiduMap = null;
	/** 地图状态构建器*/
	private MapStatus.Builder statusBuilder;
	/**
	 * Built once per showSelfLocation call: zoom 17, centred on the user.
	 */
	private MapStatus mapStatus;
	/** 地图状态变更器*/
	private MapStatusUpdate mapStatusUpdate;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fj_real_time_location_screen);
		initView();
		// Read here, before onStart runs, so requestTeamLocations gets the id; a missing extra
		// gives 0.
		taskId = getIntent().getIntExtra("taskId", 0);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every return to the foreground, so locations are fetched again each time; the
		// response handler clears old markers first, so they do not pile up.
		requestTeamLocations(taskId);
	}

	@Override
	protected void initView() {
		super.initView();
		tvMiddleTitle.setText(R.string.team_mate);
		tvBackText.setVisibility(View.VISIBLE);//左上角返回链接
		findViewById(R.id.toast_text).setVisibility(View.GONE);//上方提示文字
		mapView = (MapView) findViewById(R.id.bmapView);
		/**获取地图实例*/
		baiduMap = mapView.getMap();
		mapView.showZoomControls(false);//隐藏地图缩放控件
        // The panel views must be bound before the listeners can fire, because the marker listener
        // writes straight into those views.
        baiduMap.setMyLocationEnabled(true);//设置允许定位
		bindViews();
		/**设置地图点击监听和标记监听*/
		baiduMap.setOnMapClickListener(mapClickListener);
		baiduMap.setOnMarkerClickListener(markerClickListener);
		showSelfLocation();
	}
	/**在地图上显示用户当前位置*/
	private void showSelfLocation() {
		// Uses the last position and address held by LocationHelper; this method does not start a
		// new location fix.
		LocationHelper locationHelper = LocationHelper.getInstance(TeammateRealTimeLocation.this);
		/**先定自己的当前位置*/
		LatLng latlng = new LatLng(locationHelper.getLatitude(), locationHelper.getLongitude());
	    BitmapDescriptor locationIcon = BitmapDescriptorFactory.fromResource(R.drawable.fit_loc);
		/**获取地址生成标记*/
		MarkerOptions markerOptions = new MarkerOptions().position(latlng).icon(locationIcon).title(locationHelper.getAddress());
		// This marker has no extraInfo bundle, so tapping it makes the marker listener return
		// false and leaves the bottom panel unchanged.
		baiduMap.addOverlay(markerOptions);
		statusBuilder = new MapStatus.Builder();
		mapStatus = statusBuilder.zoom(17).target(latlng).build();
		/** 设置地图显示位置*/
		mapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mapStatus);
		// Animates over 100 ms to the user's position; addTeammateMarkers may later replace this
		// view with a bounds fit.
		baiduMap.animateMapStatus(mapStatusUpdate, 100);
	}
	private View bottomLayout;
	private TextView nameLabel;
	private TextView phoneLabel;
	private TextView addressLabel;
	private ImageView callPhoneButton;
	private ImageView sendMsgButton;
	/**
	 * Looks up the panel's children inside bottomLayout rather than the whole window, so the ids
	 * label1 to label3 only need to be unique within that panel.
	 */
	public void bindViews() {
		bottomLayout = findViewById(R.id.bottom_layout);
		nameLabel = (TextView) bottomLayout.findViewById(R.id.label1);//队友姓名
		phoneLabel = (TextView) bottomLayout.findViewById(R.id.label2);//队友电话号码
		addressLabel = (TextView) bottomLayout.findViewById(R.id.label3);//队友住址
		callPhoneButton = (ImageView) bottomLayout.findViewById(R.id.call_phone);//地图上弹框上的电话按钮
		sendMsgButton = (ImageView) bottomLayout.findViewById(R.id.send_msg);//地图上弹框上的短信按钮
	}
	
	/**处理地图标注点点击，显示底部队友信息栏*/
	BaiduMap.OnMarkerClickListener markerClickListener = new BaiduMap.OnMarkerClickListener() {
		@Override
		public boolean onMarkerClick(Marker marker) {
			// Returning false on a null marker or a missing bundle hands the tap back to the map's
			// default handling; this is the path for the user's own marker.
			if(marker == null){
				return false;
			}
			LatLng latlng = marker.getPosition();
			Bundle bundle = marker.getExtraInfo();
			if(bundle == null){
				return false;
			}
			/*自定义的地图标注点上的信息*/
			final String name = bundle.getString("name");
			final String phone = bundle.getString("phone");
			final String address = bundle.getString("address");
			
			nameLabel.setText(name);
			// With no phone, both action buttons are hidden. The click handlers below also check
			// for an empty phone, so a stale click does nothing.
			if(CommonUtils.isEmpty(phone)){
				phoneLabel.setText(R.string.have_not_phone_info);
				sendMsgButton.setVisibility(View.GONE);
				callPhoneButton.setVisibility(View.GONE);
			}else{
				phoneLabel.setText(phone);
				sendMsgButton.setVisibility(View.VISIBLE);
				callPhoneButton.setVisibility(View.VISIBLE);
			}
			addressLabel.setText(CommonUtils.isEmpty(address)?getString(R.string.have_not_address_info):address);
			// New listeners are set on every marker tap, so each button closure holds the phone of
			// the most recently tapped teammate.
			callPhoneButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!CommonUtils.isEmpty(phone)){
						// ACTION_DIAL only opens the dialer with the number filled in; the user
						// still has to place the call.
						Uri inPhoneUri = Uri.parse("tel:" + phone);
						Intent inPhoneIntent = new Intent(Intent.ACTION_DIAL,
								inPhoneUri);
						inPhoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(inPhoneIntent);
					}
				}
			});
			sendMsgButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!CommonUtils.isEmpty(phone)){
						Uri smsToUri = Uri.parse("smsto:" + phone);
						Intent inSmsIntent = new Intent(
								Intent.ACTION_SENDTO, smsToUri);
						inSmsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(inSmsIntent);
					}
				}
			});
			/**点击某一个标注点时移动地图到点击的位置*/
			bottomLayout.setVisibility(View.VISIBLE);
			// Only the centre moves and the current zoom is kept, unlike the zoom-17 update used
			// for the user's own position.
			mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latlng);
			baiduMap.animateMapStatus(mapStatusUpdate);
			return true;
		}
	};
	/**处理地图点击，隐藏底部队友信息栏*/
	BaiduMap.OnMapClickListener mapClickListener = new BaiduMap.OnMapClickListener() {
		@Override
		public boolean onMapPoiClick(MapPoi poi) {
			return false;
		}
		@Override
		public void onMapClick(LatLng latlng) {
			// Checks baiduMap but hides bottomLayout. A map tap can only arrive after initView has
			// run, and initView binds the panel.
			if(baiduMap != null){//点击地图上空白处时底部信息栏隐藏
				bottomLayout.setVisibility(View.GONE);
			}
		}
	};
	/**请求队友位置数据，用于在地图上显示队友标注点*/
	private void requestTeamLocations(int subTaskId) {
		// The server takes the id as subTaskId; the value passed is the taskId read from the
		// intent.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("subTaskId", String
				.valueOf(subTaskId)));
		RequestManager manager = RequestManager.getInstance(this);
		// Registers this activity on the shared RequestManager, so the result comes back through
		// afterCrazyWork.
		manager.setCallback(this);
		String requestUrl = manager.buildUrl(ApiConfig.API_TEAMMATE_LOCATION, params);
		// The request code set here, 179, is what afterCrazyWork matches to recognise this
		// response.
		RequestTask mRequestTask = ((RequestBuilder.Builder) new RequestBuilder.Builder(
				TeammateRealTimeLocation.this)
				//请求网址
				.setUrl(requestUrl)
				//加载提示文字
				.setLoadingText(getString(R.string.acquire_ongoing))
				//标记请求码, 广播信息带回此请求码
				.setRequestCode(179)
				//请求执行者
				.setRequestManager(manager)
				//允许取消	
				.setCancelable(true)
				//显示logo
				.setShowLogo(true)).build();
		RequestManager.getInstance(this).submit(mRequestTask);
	}
	/**当请求到数据时，在地图上显示队友信息标注*/
	@Override
	public void afterCrazyWork(String result, int id_what, String scope,
			int requestCode, boolean isSuccess) {
		super.afterCrazyWork(result, id_what, scope, requestCode, isSuccess);
		// Responses with any other request code are ignored here, after the base class has handled
		// them.
		if (requestCode == 179) {
			if (!isSuccess) {
				// If the server sends no parseable error message, the generic failure string is
				// shown instead.
				String errorMsg = ApiConfig.getInstance(this).parseErrorMessage(result);
				showToast(CommonUtils.isEmpty(errorMsg) ? getString(R.string.acquire_team_mate_fail) : errorMsg);
			} else {
				if (CommonUtils.isEmpty(result)) {
					return;
				}
				// The map is reset before the JSON is parsed, so a malformed body still leaves a
				// map showing only the user's own marker.
				try {
					if(baiduMap != null){
						/**先清除所有Overlay*/
						baiduMap.clear();
						/**再重新加载自己标注点*/
						showSelfLocation();
					}
					JSONObject jsonObject = new JSONObject(result);
					// getBoolean throws JSONException if the success field is missing. The catch
					// block below then only logs it.
					boolean success = jsonObject.getBoolean("success");
					if (success) {
						Gson gson = new Gson();
						Type type = new TypeToken<ArrayList<TeamMateResult>>(
								) {
						}.getType();
						// data must be a JSON array of TeamMateResult objects. The TypeToken keeps
						// the generic element type, which Gson needs to build a typed list.
						ArrayList<TeamMateResult> teamMateList = gson.fromJson(
								jsonObject.getString("data"), type);
						if(teamMateList != null && !teamMateList.isEmpty()){
							/**在地图上加载队友标注点，并且把所有队友定位显示在手机上可见范围*/
							addTeammateMarkers(teamMateList);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**在地图上加载队友标注点
	 * 并且把所有队友定位显示在手机上可见范围*/
	private void addTeammateMarkers(List<TeamMateResult> teamMateList) {
		// Repeats the caller's check, so the method is also safe to call directly with null or an
		// empty list.
		if (teamMateList == null || teamMateList.isEmpty()) {
			return;
		}
		/**设置地图范围、缩放显示范围信息*/
		LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
		boolean hasBounds = false;
		// A single converter is reused for all teammates. from and coord are set again on each
		// pass, so each conversion uses only the current point.
		CoordinateConverter converter = new CoordinateConverter();
		for (TeamMateResult teamMate : teamMateList) {
			if (teamMate == null) {
				continue;
			}
			// Skips any teammate whose latitude or longitude is zero or negative. Such a teammate
			// gets no marker and does not widen the bounds.
			if (teamMate.getLat() <= 1E-15 || teamMate.getLon() <= 1E-15) {
				continue;
			}
			/**GPS坐标转换成百度地图坐标*/
			LatLng ll = new LatLng(teamMate.getLat(), teamMate.getLon());
			// Teammate coordinates are GPS values; they are converted to Baidu's coordinate system
			// so they line up with the map and the user's own marker.
			converter.from(CoordinateConverter.CoordType.GPS);
			converter.coord(ll);
			ll = converter.convert();
			
			/**将坐标信息组装，为显示到手机地图的可见范围提供数据*/
			boundsBuilder.include(ll);
			// Set only after a converted point is added, so the bounds are built only when there
			// is at least one point.
			hasBounds = true;
			final BitmapDescriptor bitmap_locate = BitmapDescriptorFactory
					.fromResource(R.drawable.current_location_icon);
			/**把姓名、电话号码、住址等个人信息，存到标注点的扩展信息里*/
			Bundle bundle = new Bundle();
			bundle.putString("name", teamMate.getUserRealName());//名字
			bundle.putString("phone", teamMate.getUserTelephone());//电话号码
			bundle.putString("address", teamMate.getAddress());//住址
			// The bundle keys name, phone and address must match the keys read in onMarkerClick,
			// or the panel shows empty values.
			MarkerOptions ooDot = new MarkerOptions()//标注点扩展信息
					.extraInfo(bundle)
					.flat(true)
					//标注点icon
					.icon(bitmap_locate)
					//标注点坐标
					.position(ll)
					//标注点标题
					.title(teamMate.getUserRealName());
			baiduMap.addOverlay(ooDot);
		}
		// If every teammate was skipped, no bounds fit is applied and the map stays on the user.
		if (hasBounds) {
			mapStatusUpdate = MapStatusUpdateFactory
					.newLatLngBounds(boundsBuilder.build());
			baiduMap.animateMapStatus(mapStatusUpdate, 100);
		}
		
	}

	/**
	 * The extra key taskId must match the key read in onCreate.
	 */
	public static void start(Context context, int taskId) {
		Intent intent = new Intent(context, TeammateRealTimeLocation.class);
		intent.putExtra("taskId", taskId);
		context.startActivity(intent);
	}
	
	/**
	 * Holds the id from the launching intent, defaulting to 0. onStart reads it every time the
	 * screen comes back.
	 */
	private int taskId;
	
	@Override
	protected void onPause() {
		// MapView has its own lifecycle and must be paused and resumed alongside the activity.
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
		mapView.onDestroy();
	}
}
