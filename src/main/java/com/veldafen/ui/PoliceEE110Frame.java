/*
 * Builds a form for reporting a traffic violation. The form collects the plate category, plate
 * number, jurisdiction area, road, road section, violation behavior and address, and passes commit
 * or cache requests to a PoliceFrameListener once every field passes validation. Picker dialogs
 * get their options from JSON text files parsed by Gson, or from the Ee110Dispatcher's road data
 * filtered by the chosen area code. The pickers cascade: a new area clears the road and section,
 * and a new road clears the section. Location fixes arrive through LocationListenerManager. When a
 * fix carries no address, a GeoCoder reverse lookup fills the address in. onFinishInflate must run
 * before any method that touches the views or the three cached lists.
 */
package com.veldafen.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.google.gson.reflect.TypeToken;
import com.veldafen.widget.dialog.ListDialog;
import com.veldafen.widget.dialog.OperItemClickListener;
import com.veldafen.bean.LocationList;
import com.veldafen.bean.PoliceLoadResult;
import com.veldafen.guardcloud.PoliceLoadSearchActivity;
import com.veldafen.guardcloud.R;
import com.veldafen.guardcloud.ee110.EE110ReportBean;
import com.veldafen.guardcloud.ee110.Ee110Dispatcher;
import com.veldafen.logic.GuardService;
import com.veldafen.logic.LocationHelper;
import com.veldafen.logic.LocationListenerManager;
import com.veldafen.logic.MapPickerLauncher;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.ProfileUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for every picker and button, and as the location listener for
 * LocationListenerManager.
 */
public class PoliceEE110Frame extends LinearLayout implements View.OnClickListener,
        LocationListenerManager.LocationChangeListener {

    public static final String TAG = "PoliceEE110Frame";

    TextView carCategoryText;
    LinearLayout carCategoryLayout;
    EditText carNumInput;

    TextView viewMapText;
    ImageView loadSearchIcon;
    ImageView searchSubloadIcon;

    EditText addressInput;
    LinearLayout sectionLayout;
    TextView sectionText;
    LinearLayout behaviorLayout;
    TextView behaviorText;

    LinearLayout loadLayout;
    TextView loadText;
    LinearLayout areaLayout;
    TextView areaText;

    Button cacheBtn;
    Button commitBtn;

    /**
     * Section entries from the dispatcher whose area code equals areaCode. They are filled lazily
     * and reused until cleared, so any change of area must empty this list to force a new filter.
     */
    List<PoliceLoadResult> areaLoads;
    /**
     * Distinct roads derived from areaLoads and the dispatcher's single loads. These are the
     * options of the road picker.
     */
    List<PoliceLoadResult> placeLoads;
    /**
     * Entries of areaLoads that belong to the selected road. These are the options of the section
     * picker.
     */
    List<PoliceLoadResult> sectionLoads;
    /**
     * Only stored and returned through its setter and getter.
     */
    long illegalTime;

    /**
     * 车牌种类
     */
    String carCategoryCode = "02";
    /**
     * Each code/name pair is kept in step by the picker dialog, restoreFromReport and
     * resetToDefaults.
     */
    String carCategoryName = "小型汽车";
    /**
     * Raw text of the plate category file. It is read once, while empty, and then reused, although
     * it is parsed again on every open.
     */
    String carCategoryJson;

    /**
     * 通过警情辖区获取其下的所有道路信息
     */
    String areaCode = "350203";
    String areaName = "思明";
    /**
     * Cached text of the area file, used in the same way as carCategoryJson.
     */
    String areaJson;

    /**
     * 通过道路获取其下的所有路段信息
     */
    String loadCode = "";
    /**
     * An empty code means no road is chosen. submit, openLoadSearch and the section picker all
     * refuse to continue while it is empty.
     */
    String loadName = "";

    /**
     * An empty section code makes submit stop with a prompt that names the current road.
     */
    String sectionCode = "";
    String sectionName = "";


    /**传入的车牌号*/
    String carNum = "";

    /**
     * 默认违法行为的代码
     */
    String behaviorCode = "801FD";
    String behaviorName = "在禁止停车的道路上停车的";
    /**
     * The latitude and longitude are replaced by location fixes only when both values are
     * positive. restoreFromReport sets them without that check.
     */
    double currentLatitude;
    double currentLongitude;
    /**
     * A non-empty address is the last requirement in submit and the only requirement in viewOnMap.
     */
    String currentAddress;

    Context context;

    /**
     * Bound to the looper of the thread that builds the view. The text update is posted to it.
     */
    Handler handler = new Handler();
    /**
     * A shared instance. It supplies the full road/section list, the single loads and the loading
     * flag that the road picker checks.
     */
    Ee110Dispatcher dispatcher;

    /**
     * Used only for reverse lookups, when a location fix has no address.
     */
    private GeoCoder geoCoder;

    public PoliceEE110Frame(Context context) {
        super(context);
        this.context = context;
        // The dispatcher is set before initialize, so location callbacks and pickers can use it
        // from the start.
        dispatcher = Ee110Dispatcher.getInstance(context);
        initialize();
    }

    public PoliceEE110Frame(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        dispatcher = Ee110Dispatcher.getInstance(context);
        initialize();
    }

    /**
     * The geocoder and its listener are created before location updates are enabled, because the
     * first location callback can call geoCoder.reverseGeoCode. The stored location is then loaded
     * so the address field has a value before any new fix arrives.
     */
    private void initialize() {
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new ReverseGeoListener());
        setLocationUpdates(true);
        loadCurrentLocation();
    }

    /**
     * Looks up every view. Each label is searched inside its own row layout. All rows, icons and
     * buttons are wired to onClick, and the three option lists are created here.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        carCategoryLayout =  (LinearLayout)findViewById(R.id.car_category_layout);
        carCategoryText=  (TextView)carCategoryLayout.findViewById(R.id.car_category_text);
        carNumInput = (EditText)findViewById(R.id.carnum_input);

        areaLayout = (LinearLayout) findViewById(R.id.area_layout);
        areaText = (TextView) areaLayout.findViewById(R.id.place_area_text);
        loadLayout = (LinearLayout) findViewById(R.id.place_load_layout);
        loadText = (TextView) loadLayout.findViewById(R.id.load_text);
        sectionLayout = (LinearLayout) findViewById(R.id.place_load_duan);
        sectionText = (TextView) sectionLayout.findViewById(R.id.load_duan_text);
        behaviorLayout = (LinearLayout) findViewById(R.id.illeagl_behavior_layout);
        behaviorText = (TextView) behaviorLayout.findViewById(R.id.illeagl_behavior_text);

        addressInput = (EditText)findViewById(R.id.address_input);
        viewMapText = (TextView) findViewById(R.id.view_map);
        loadSearchIcon = (ImageView) findViewById(R.id.load_search_icon);
        searchSubloadIcon = (ImageView) findViewById(R.id.search_subload_icon);

        cacheBtn = (Button) findViewById(R.id.cache_btn);
        commitBtn = (Button) findViewById(R.id.commit_btn);

        carCategoryLayout.setOnClickListener(this);
        areaLayout.setOnClickListener(this);
        loadLayout.setOnClickListener(this);
        sectionLayout.setOnClickListener(this);
        behaviorLayout.setOnClickListener(this);
        viewMapText.setOnClickListener(this);
        cacheBtn.setOnClickListener(this);
        commitBtn.setOnClickListener(this);
        searchSubloadIcon.setOnClickListener(this);
        loadSearchIcon.setOnClickListener(this);

        // These lists exist only after inflation. clearCache, resetToDefaults and loadOptions must
        // not run before this point.
        areaLoads = new ArrayList<PoliceLoadResult>();
        placeLoads = new ArrayList<PoliceLoadResult>();
        sectionLoads = new ArrayList<PoliceLoadResult>();
    }

    public void setIllegalTime(long illegalTime) {
        this.illegalTime = illegalTime;
    }

    public long getIllegalTime() {
        return this.illegalTime;
    }

    public void setCacheButtonVisible(boolean visible) {
        // GONE also removes the button's space from the layout, whereas INVISIBLE would keep it.
        cacheBtn.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Copies the stored latitude, longitude and address from LocationHelper, then schedules the
     * address text update.
     */
    private void loadCurrentLocation() {
        currentLatitude = LocationHelper.getInstance(context).getLatitude();
        currentLongitude = LocationHelper.getInstance(context).getLongitude();
        currentAddress = LocationHelper.getInstance(context).getAddress();
        updateAddressDisplay();
    }

    public String getDefaultCarNum() {
        return carNum;
    }

    /**
     * Changes only the field and leaves carNumInput as it was. submit overwrites carNum from the
     * input text, so setCarNum is the call that also updates the view.
     */
    public void setDefaultCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getDefaultCarCategoryCode() {
        return carCategoryCode;
    }

    /**
     * This setter and the other setDefault setters change only the stored value. The visible label
     * keeps its old text.
     */
    public void setDefaultCarCategoryCode(String carCategoryCode) {
        this.carCategoryCode = carCategoryCode;
    }

    public String getDefaultCarCategoryName() {
        return carCategoryName;
    }

    public void setDefaultCarCategoryName(String carCategoryName) {
        this.carCategoryName = carCategoryName;
    }

    public String getDefaultAreaCode() {
        return areaCode;
    }

    public void setDefaultAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getDefaultLoadCode() {
        return loadCode;
    }

    public void setDefaultLoadCode(String loadCode) {
        this.loadCode = loadCode;
    }

    public String getDefaultLoadSectionCode() {
        return sectionCode;
    }

    public void setDefaultLoadSectionCode(String sectionCode) {
        this.sectionCode = sectionCode;
    }

    public String getDefaultBehavior() {
        return behaviorCode;
    }

    public void setDefaultBehavior(String behaviorCode) {
        this.behaviorCode = behaviorCode;
    }

    public String getDefaultBehaviorName() {
        return behaviorName;
    }

    public void setDefaultBehaviorName(String behaviorName) {
        this.behaviorName = behaviorName;
    }

    public String getCurrentAddress() {
        return currentAddress;
    }

    public void setCurrentAddress(String currentAddress) {
        this.currentAddress = currentAddress;
    }

    public double getCurrentLongitude() {
        return currentLongitude;
    }

    public void setCurrentLongitude(double currentLongitude) {
        this.currentLongitude = currentLongitude;
    }

    public double getCurrentLatitude() {
        return currentLatitude;
    }

    public void setCurrentLatitude(double currentLatitude) {
        this.currentLatitude = currentLatitude;
    }

    /**
     * Enabling registers this frame with the manager and sends the start action to GuardService.
     * Disabling only sets the listener to null and sends nothing to the service.
     */
    public void setLocationUpdates(boolean enabled) {
        if (enabled) {
            LocationListenerManager.getInstance(context).setListener(this);
            startLocationService();
        } else {
            LocationListenerManager.getInstance(context).setListener((LocationListenerManager.LocationChangeListener) null);
        }
    }

    /**
     * Starts GuardService with the action for starting location updates. The service reads this
     * action from the intent.
     */
    private void startLocationService() {
        Intent intent = new Intent(context, GuardService.class);
        intent.setAction("start_location_action");
        context.startService(intent);
    }

    /**
     * Differs from startLocationService only in the action string it sends.
     */
    private void requestLocation() {
        Intent intent = new Intent(context, GuardService.class);
        intent.setAction("request_location_action");
        context.startService(intent);
    }

    /**
     * Both branches read getAddrStr. Only a fix that is not network-based falls back to a reverse
     * lookup when that string is empty. The lookup result arrives later through
     * ReverseGeoListener, and this method does not wait for it.
     */
    @Override
    public void onLocationDataChange(BDLocation location) {
        double lat = location.getLatitude();
        double lon = location.getLongitude();
        String address = "";
        if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
            //网络环境下的location类型
            CommonUtils.log(TAG, "网络环境location类型");
            address = location.getAddrStr();
            CommonUtils.log(TAG, "onLocationChangennn address = " + address);
        } else {
            //其他定位方式下地址可能为空，需反向地理编码获取
            CommonUtils.log(TAG, "GPS环境location类型");
            address = location.getAddrStr();
            CommonUtils.log(TAG, "onLocationChangeggg address = " + address);

            boolean isEmpty = CommonUtils.isEmpty(address);
            // The reverse lookup is sent with the raw coordinates, before the positivity check
            // further down.
            if (isEmpty) {
                LatLng coordinate = new LatLng(lat, lon);
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(coordinate));
            }

        }

        // An empty address never overwrites the previous one, so the last known address stays on
        // screen.
        if (!CommonUtils.isEmpty(address)) {
            currentAddress = address;
            updateAddressDisplay();
        }

        CommonUtils.log(TAG, "onCooordinateChange1 latitude = " + lat + " longitude = " + lon);

        // Both values must be above zero, so a fix at 0.0, 0.0 is ignored. For example, 24.4 and
        // 118.1 are accepted, while a latitude of -1 leaves both values unchanged.
        if (lat > 0 && lon > 0) {
            currentLongitude = lon;
            currentLatitude = lat;
        }
    }

    /**
     * Defers setText to a later message on the handler's looper. When the frame is inflated from
     * XML, onFinishInflate runs inside the same inflate call, so addressInput is assigned before
     * this runnable executes.
     */
    private void updateAddressDisplay() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                addressInput.setText(currentAddress);
            }
        });
    }

    /**
     * Only the reverse callback does any work, because this class only sends reverseGeoCode
     * requests.
     */
    class ReverseGeoListener implements OnGetGeoCoderResultListener {

        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            // The address is updated only on NO_ERROR with a non-empty address. Otherwise the
            // error value, or null, is just logged.
            if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                CommonUtils.log(TAG, "onLocationChange callback = " + reverseGeoCodeResult.getAddress());
                String address = reverseGeoCodeResult.getAddress();

                if (!CommonUtils.isEmpty(address)) {
                    currentAddress = address;
                    updateAddressDisplay();
                }
            } else {
                CommonUtils.log(TAG, "error str = " + (reverseGeoCodeResult == null ? null : reverseGeoCodeResult.error));
            }
        }
    }

    /**
     * The context must be an Activity because of the cast. The method returns without a dialog if
     * the activity is finishing or the list is null or empty. items has one entry per result, so
     * the position of a click indexes both items and results.
     */
    private void showSelectionDialog(final Context context, final List<PoliceLoadResult> results, final int viewId) {
        if (((Activity) context).isFinishing()) {
            // 界面已关闭时不再弹出对话框
            return;
        }

        if (results == null) {
            return;
        }
        if (results.isEmpty()) {
            return;
        }
        final String[] items = new String[results.size()];
        for (int i = 0; i < results.size(); i++) {

            if (results.get(i) != null) {
                items[i] = results.get(i).getName();
            }
        }

        if( items.length ==0){
            return;
        }

        final ListDialog dialog = new ListDialog(context, items, null);
        // The dialog cannot be cancelled, so it closes only when the user picks an item.
        dialog.cancelable(false).show();
        dialog.setOnOperItemClickListener(new OperItemClickListener() {

            @Override
            public void onOperItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                dialog.dismiss();
                switch (viewId) {
                    case R.id.car_category_layout:
                        carCategoryCode = results.get(position).getCode();
                        carCategoryName = results.get(position).getName();
                        carCategoryText.setText(items[position]);
                        break;
                    // A new area empties the road and section codes and restores their prompt
                    // labels. onClick has already emptied areaLoads, so the next road or section
                    // lookup filters again for this area.
                    case R.id.area_layout:
                        areaCode = results.get(position).getCode();
                        areaName = results.get(position).getName();
                        areaText.setText(items[position]);
                        loadCode = "";
                        loadName = "";
                        sectionCode = "";
                        sectionName = "";
                        loadText.setText(context.getString(R.string.police_select_load));
                        sectionText.setText(context.getString(R.string.police_select_section_load));
                        break;
                    // A new road clears the section, because the old section belonged to the
                    // previous road. The listener is then told that the road has changed.
                    case R.id.place_load_layout:
                        loadCode = results.get(position).getCode();
                        loadName = results.get(position).getName();
                        loadText.setText(items[position]);
                        sectionCode = "";
                        sectionName = "";
                        sectionText.setText(context.getString(R.string.police_select_section_load));

                        if (policeFrameListener != null) {
                            policeFrameListener.loadChange();
                        }
                        break;
                    case R.id.place_load_duan:
                        sectionCode = results.get(position).getCode();
                        sectionName = results.get(position).getName();
                        sectionText.setText(items[position]);
                        if (policeFrameListener != null) {
                            policeFrameListener.loadChange();
                        }
                        break;

                    case R.id.illeagl_behavior_layout:
                        behaviorCode = results.get(position).getCode();
                        behaviorName = results.get(position).getName();
                        behaviorText.setText(items[position]);
                        break;

                }
            }
        });
    }

    /**
     * Optional. Every call site checks it for null, so with no listener a valid submit does
     * nothing.
     */
    PoliceFrameListener policeFrameListener;

    public void setPoliceFrameListener(PoliceFrameListener policeFrameListener) {
        this.policeFrameListener = policeFrameListener;
    }

    /**
     * submit calls onCommit or onCache, and only after all checks pass. loadChange fires after any
     * change of road or section.
     */
    public interface PoliceFrameListener {
        void onCommit();

        void onCache();

        void loadChange();
    }

    public String getDefaultAreaName() {
        return areaName;
    }

    public void setDefaultAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getDefaultLoadName() {
        return loadName;
    }

    public void setDefaultLoadName(String loadName) {
        this.loadName = loadName;
    }

    public String getDefaultLoadSectionName() {
        return sectionName;
    }

    public void setDefaultLoadSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    /**
     * Empties the option caches and stops listening for location. The selected codes, names and
     * labels stay as they are. Updates stay off until setLocationUpdates(true) is called.
     */
    public void clearCache() {
        areaLoads.clear();
        placeLoads.clear();
        sectionLoads.clear();
        setLocationUpdates(false);
    }

    /**
     * Restores the starting values, but the road and section names become prompt texts rather than
     * empty strings. Their codes are empty, so submit still asks the user to choose. The address,
     * coordinates and illegalTime are not reset.
     */
    public void resetToDefaults() {
        carCategoryCode = "02";
        carCategoryName = "小型汽车";
        carCategoryText.setText("小型汽车");
        areaCode = "350203";
        areaName = "思明";
        areaText.setText(areaName);
        loadCode = "";
        loadName = "请选择道路";
        loadText.setText(loadName);
        sectionCode = "";
        sectionName = "请选择路段";
        sectionText.setText(sectionName);
        carNum = "";
        carNumInput.setText(carNum);
        behaviorCode = "801FD";
        behaviorName = "在禁止停车的道路上停车的";
        behaviorText.setText(behaviorName);
        areaLoads.clear();
        placeLoads.clear();
        sectionLoads.clear();
    }

    private void showToast(String message) {
        ProfileUtils.showToast(context, message);
    }

    /**
     * With switchCache false, the method only shows a toast; showProgress decides which text. With
     * switchCache true, it opens the picker named by viewId. Every call in onClick passes true for
     * both flags.
     */
    public void loadOptions(boolean showProgress, boolean switchCache, final int viewId) {

        if (!switchCache) {
            showToast(showProgress
                    ? context.getString(R.string.police_loads_load_success)
                    : context.getString(R.string.loading_point));
        }

        if (switchCache) {
            // The TypeToken is needed because Gson cannot recover a generic element type from
            // ArrayList.class alone.
            Type type = new TypeToken<ArrayList<PoliceLoadResult>>() {
            }.getType();

            /**
             * 车牌种类
             */
            if (viewId == R.id.car_category_layout) {
                if (CommonUtils.isEmpty(carCategoryJson)) {
                    carCategoryJson = CommonUtils.readTextFile(context, "police_ee110_car_category.json");
                }
                List<PoliceLoadResult> carCategorys = new Gson().fromJson(carCategoryJson, type);
                showSelectionDialog(context, carCategorys, R.id.car_category_layout);

            } else if (viewId == R.id.area_layout) {
                /**
                 * 警情辖区
                 */
                if (CommonUtils.isEmpty(areaJson)) {
                    areaJson = CommonUtils.readTextFile(context, "police_ee110_area.json");
                }

                List<PoliceLoadResult> areas = new Gson().fromJson(areaJson, type);
                showSelectionDialog(context, areas, R.id.area_layout);
            }
            else if (viewId == R.id.place_load_layout) {
                // 已有道路数据时直接显示
                if (!placeLoads.isEmpty()) {
                    showSelectionDialog(context, placeLoads, R.id.place_load_layout);
                    return;
                }
                if (CommonUtils.isEmpty(areaCode)) {
                    return;
                }

                // If the dispatcher has no data yet, an async load for the road picker is started
                // and the user is told to wait. This method does not retry by itself.
                if (dispatcher.getPoliceLoadResults().isEmpty()) {
                    dispatcher.asyncLoadPoliceLoads(false, R.id.place_load_layout);
                    showToast(context.getString(R.string.loading_point));
                    return;
                }
                if (!dispatcher.getPoliceLoadResults().isEmpty() && dispatcher.isLoadingPoints()) {
                    showToast(context.getString(R.string.loading_point));
                    return;
                }

                // areaLoads is filtered from the dispatcher only when it is empty, so a stale list
                // survives until a change of area or a restore clears it.
                if (areaLoads.isEmpty()) {
                    for (PoliceLoadResult r : dispatcher.getPoliceLoadResults()) {
                        if (r.getAreaCode().equals(areaCode)) {
                            areaLoads.add(r);
                        }
                    }
                }

                List<PoliceLoadResult> singleLoads = dispatcher.getSingleLoads();
                // The picker cannot be built without entries for the area and without single
                // loads, so the user sees a "not available" toast instead.
                if (areaLoads.isEmpty() || singleLoads.isEmpty()) {
                    showToast(context.getString(R.string.notload_unuse));
                    return;
                }
                // 找出辖区内路段所属的道路
                for (PoliceLoadResult singleLoad : areaLoads) {
                    for (PoliceLoadResult singleAreaLoad : singleLoads) {
                        if (singleLoad.getLoadCode().equals(singleAreaLoad.getCode())) {
                            if (!placeLoads.contains(singleAreaLoad)) {
                                placeLoads.add(singleAreaLoad);
                            }
                        }
                    }
                }

                showSelectionDialog(context, placeLoads, R.id.place_load_layout);


            } else if (viewId == R.id.place_load_duan) {

                // Unlike the road branch, this branch does not check the dispatcher's loading
                // state. If nothing matches, showSelectionDialog returns on the empty list and no
                // dialog appears.
                if (areaLoads.isEmpty()) {
                    for (PoliceLoadResult r : dispatcher.getPoliceLoadResults()) {
                        if (r.getAreaCode().equals(areaCode)) {
                            areaLoads.add(r);
                        }
                    }
                }

                // Collects the entries whose road code equals loadCode. onClick has emptied
                // sectionLoads beforehand, so repeated taps do not add duplicates.
                for (PoliceLoadResult singleAreaLoad : areaLoads) {
                    if (singleAreaLoad.getLoadCode().equals(loadCode) && singleAreaLoad.getAreaCode().equals(areaCode)) {
                        sectionLoads.add(singleAreaLoad);
                    }
                }

                showSelectionDialog(context, sectionLoads, R.id.place_load_duan);


            } else if (viewId == R.id.illeagl_behavior_layout) {
                if (CommonUtils.isEmpty(cachedBehaviorJson)) {
                    cachedBehaviorJson = CommonUtils.readTextFile(context, "police_ee110_illeagl_behavior.json");
                }
                List<PoliceLoadResult> behaviors = new Gson().fromJson(cachedBehaviorJson, type);
                showSelectionDialog(context, behaviors, R.id.illeagl_behavior_layout);
            }
        }
    }

    /**
     * Cached text of the behavior file, used in the same way as carCategoryJson.
     */
    String cachedBehaviorJson;

    @Override
    public void onClick(View v) {
        // Road and section taps check their prerequisites in order, area first and then road, and
        // ask the user for the missing one. They empty the matching list so it is rebuilt from the
        // current selection.
        switch (v.getId()) {
            case R.id.commit_btn:
                submit(R.id.commit_btn);
                break;
            case R.id.cache_btn:
                submit(R.id.cache_btn);
                break;
            case R.id.car_category_layout:
                loadOptions(true, true, R.id.car_category_layout);
                break;
            case R.id.area_layout:
                areaLoads.clear();// 重置为初始值
                loadOptions(true, true, R.id.area_layout);
                break;
            case R.id.place_load_layout:

                if (CommonUtils.isEmpty(areaCode)) {
                    showToast("请先选择辖区");
                    return;
                }

                placeLoads.clear(); // 需要重置为初始值
                loadOptions(true, true, R.id.place_load_layout);

                break;

            case R.id.place_load_duan:
                if (CommonUtils.isEmpty(areaCode)) {
                    showToast("请先选择辖区");
                    return;
                }

                if (CommonUtils.isEmpty(loadCode)) {
                    showToast("请先选择道路");
                    return;
                }

                sectionLoads.clear();
                loadOptions(true, true, R.id.place_load_duan);
                break;

            case R.id.illeagl_behavior_layout:
                loadOptions(true, true, R.id.illeagl_behavior_layout);
                break;
            case R.id.view_map:
                viewOnMap();
                break;
            case R.id.load_search_icon:
                openLoadSearch(true);
                break;

            case R.id.search_subload_icon:
                openLoadSearch(false);
                break;

        }
    }

    /**
     * Needs a non-empty address. The current coordinates and address are passed to the map picker,
     * which is launched for a result.
     */
    private void viewOnMap() {

        if (CommonUtils.isEmpty(currentAddress)) {
            ProfileUtils.showToast(context, context.getString(R.string.temp_noaddress));
            return;
        }

        LocationList loc = new LocationList();
        loc.setLat(currentLatitude);
        loc.setLon(currentLongitude);
        loc.setAddress(currentAddress);

        MapPickerLauncher launcher = new MapPickerLauncher(context, "info-collection",
                "illegal-park-collection", "", false);
        launcher.setLocation(loc);
        launcher.launch(2105);


    }

    /**
     * A null report changes nothing. Otherwise every code/name pair, the plate, the address and
     * the coordinates are copied into the fields and the views. areaLoads is cleared so that later
     * lookups use the restored area. loadChange fires twice, once after the road and once after
     * the section.
     */
    public void restoreFromReport(EE110ReportBean report) {
        if (report == null) {
            return;
        }

        // 恢复车牌种类
        carCategoryCode = report.getCarCategoryCode();
        carCategoryName = report.getCarCategoryName();
        carCategoryText.setText(carCategoryName);

        // 车牌号
        carNum = report.getCarNum();
        carNumInput.setText(carNum);

        // 违法区域
        areaCode = report.getIllegalAreaCode();
        areaName = report.getIllegalAreaName();
        areaText.setText(areaName);
        areaLoads.clear();

        // 违法道路
        loadCode = report.getIllegalLoadCode();
        loadName = report.getIllegalLoadName();
        loadText.setText(loadName);
        if (policeFrameListener != null) {
            policeFrameListener.loadChange();
        }

        // 违法路段
        sectionCode = report.getIllegalLoadSectionCode();
        sectionName = report.getIllegalLoadSectionName();
        sectionText.setText(sectionName);
        if (policeFrameListener != null) {
            policeFrameListener.loadChange();
        }

        // 违法行为
        behaviorCode = report.getIllegalBehaviorCode();
        behaviorName = report.getIllegalBehaviorName();
        behaviorText.setText(behaviorName);

        // 违法地址
        currentAddress = report.getIllegalAddress();
        addressInput.setText(currentAddress);
        currentLatitude = report.getIllegalLat();
        currentLongitude = report.getIllegalLon();

    }

    /**
     * The view-map text and the two buttons are not included, so they keep their current state. A
     * disabled clickable view does not call its click listener, so the pickers cannot be opened.
     */
    public void setFieldsEnabled(boolean enabled) {
        carCategoryLayout.setEnabled(enabled);
        carNumInput.setEnabled(enabled);
        areaLayout.setEnabled(enabled);
        loadLayout.setEnabled(enabled);
        sectionLayout.setEnabled(enabled);
        behaviorLayout.setEnabled(enabled);
        addressInput.setEnabled(enabled);
        loadSearchIcon.setEnabled(enabled);
        searchSubloadIcon.setEnabled(enabled);
    }

    /**
     * Sets the road directly and notifies the listener. Unlike the dialog path, it leaves the
     * section code and name untouched.
     */
    public void setLoad(final String loadName, final String loadCode) {
        this.loadCode = loadCode;
        this.loadName = loadName;
        loadText.setText(loadName);

        if (policeFrameListener != null) {
            policeFrameListener.loadChange();
        }
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
        carNumInput.setText(carNum);
    }

    public void setSection(final String sectionName, final String sectionCode) {
        this.sectionCode = sectionCode;
        this.sectionName = sectionName;
        sectionText.setText(sectionName);

        if (policeFrameListener != null) {
            policeFrameListener.loadChange();
        }
    }

    /**
     * A main-road search needs an area and passes an empty road code. A sub-road search also needs
     * a selected road and passes its code.
     */
    private void openLoadSearch(boolean isMainLoad) {
        if (isMainLoad) {
            if (CommonUtils.isEmpty(areaCode)) {
                showToast("请选择辖区");
                return;
            }

            PoliceLoadSearchActivity.start(context, isMainLoad, areaCode, "");
        } else {

            if (CommonUtils.isEmpty(areaCode)) {
                showToast("请选择辖区");
                return;
            }

            if (CommonUtils.isEmpty(loadCode)) {
                showToast("请选择道路");
                return;
            }
            PoliceLoadSearchActivity.start(context, isMainLoad, areaCode, loadCode);
        }

    }

    /**
     * The checks run in a fixed order, and the first failure shows a prompt and stops. The plate
     * is read again from the input and trimmed, so "  X1 " becomes "X1" before the empty and
     * format checks. Only the address is required for the location; the coordinates are not
     * checked.
     */
    private void submit(int viewId) {

        if (CommonUtils.isEmpty(carCategoryCode)) {
            showToast("请选择车牌种类");
            return;
        }

        carNum = carNumInput.getText().toString().trim();
        if (CommonUtils.isEmpty(carNum)) {
            showToast("请输入车牌号码");
            return;
        }

        if (!CommonUtils.isValidCarNum(carNum)) {
            showToast(context.getString(R.string.illegal_car_num));
            return;
        }


        if (CommonUtils.isEmpty(areaCode)) {
            showToast("请选择辖区");
            return;
        }
        if (CommonUtils.isEmpty(loadCode)) {
            showToast("请选择道路");
            return;
        }

        if (CommonUtils.isEmpty(sectionCode)) {
            showToast("请选择" + loadName + "下的路段");
            return;
        }
        if (CommonUtils.isEmpty(behaviorCode)) {
            showToast("请选择违法行为");
            return;
        }
        if (CommonUtils.isEmpty(currentAddress)) {
            showToast("尚未定位到位置信息，请重新定位");
            return;
        }
        // viewId decides which listener method runs, and any other id does nothing after
        // validation.
        if (viewId == R.id.cache_btn) {
            if (policeFrameListener != null) {
                policeFrameListener.onCache();
            }
        } else if (viewId == R.id.commit_btn) {
            if (policeFrameListener != null) {
                policeFrameListener.onCommit();
            }
        }
    }
}
