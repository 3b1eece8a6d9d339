/*
 * Shows one task's details so a guard can pick it, then moves on to the execution screen. The task
 * id comes from the launching Intent: onStart fetches the detail, afterCrazyWork parses it into
 * the task field, and showTaskDetail fills the address and distance views. When location
 * permission is granted, requestLocationCallback creates the reverse geocoder, registers this
 * activity for location updates and starts the location service. Location fixes then keep
 * latitude, longitude and address current, and the pick button needs all three. Picking sends the
 * current position plus any chosen location, and a successful reply opens ExecTaskActivity for the
 * created sub-task and closes this screen.
 */
package com.veldafen.guardcloud;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.veldafen.api.ApiConfig;
import com.veldafen.widget.dialog.ListDialog;
import com.veldafen.widget.dialog.OperItemClickListener;
import com.veldafen.bean.DefineLocation;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.LocationList;
import com.veldafen.bean.RobTaskDetailWrapper;
import com.veldafen.bean.TaskListResult;
import com.veldafen.bean.TaskRoute;
import com.veldafen.logic.GuardService;
import com.veldafen.logic.LocationHelper;
import com.veldafen.logic.LocationListenerManager;
import com.veldafen.logic.MapPickerLauncher;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.TaskRules;
import com.veldafen.logic.net.http.request.RequestBuilder;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.logic.net.http.request.RequestTask.DialogMode;
import com.veldafen.logic.net.http.request.RequestTask.HttpMethod;
import com.veldafen.logic.net.http.request.RequestTask.Priority;
import com.veldafen.ui.BasicTaskProFiler;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.TaskNavigator;
import com.veldafen.utils.ViewUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is itself the geocoder listener, the location-update listener and the profile-row
 * listener, so those callbacks share the fields below with the HTTP callback afterCrazyWork.
 */
public class PickTaskDetailActivity extends BaseActivity implements OnGetGeoCoderResultListener, LocationListenerManager.LocationChangeListener, BasicTaskProFiler.ItemClickListener {

    private static final String TAG = "PickTaskDetailActivity";
    /**
     * The value the handler matches before it refreshes the current-address view.
     */
    private static final int MSG_UPDATE_ADDRESS = 1;

    LinearLayout profileLayout;

    BasicTaskProFiler profiler;
    TextView distanceText;

    TextView viewMap;

    LinearLayout finalAddressLayout;

    TextView finalAddress;

    ImageView moreFinalAddress;

    TextView currentAddress;

    LinearLayout startAddressLayout;

    TextView startAddress;

    Button pickButton;

    TextView currentPickPersons;

    Button goExecButton;

    LinearLayout distanceLayout;

    /**
     * Task from the last successful detail response. It is null until then, and every click
     * handler returns early while it is null.
     */
    TaskListResult task;

    /**
     * Current position. A value of 0 means no fix yet: onLocationDataChange uses this to spot the
     * first fix, and the pick button uses it to refuse picking.
     */
    double latitude;
    double longitude;

    /**
     * Latest known current address, from LocationHelper, a location fix or reverse geocoding.
     * While it is empty, picking is refused.
     */
    String address = "";
    /**
     * Task id from the "id" extra. When the screen was opened from a task, it is replaced by the
     * parsed "tid" extra.
     */
    private int taskId = 0;

    /**
     * Candidate locations of the shown task. The picker dialog indexes into this list, so
     * selectedLocation always comes from it.
     */
    List<LocationList> locationList;

    /**
     * Location chosen in the picker dialog. It stays null until the user picks one.
     */
    LocationList selectedLocation;

    /**
     * Created only when location permission is first granted, so it is null before that; this is
     * why onDestroy checks it.
     */
    private GeoCoder geoCoder;

    /**
     * True while a detail request is in flight, so onStart does not send a second one when the
     * activity restarts. It is cleared when the reply arrives.
     */
    boolean requesting = false;

    /**
     * Created with the activity on the main thread, so address updates posted here always run on
     * the UI thread, whichever thread calls notifyAddressChanged.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == MSG_UPDATE_ADDRESS) {
                currentAddress.setText(address);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pick_task_screen);
        // Defaults to 0 when the Intent carries no id extra.
        taskId = getIntent().getIntExtra("id", 0);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Skips reloading while the earlier detail request is still pending.
        if (requesting)
            return;
        loadTaskFromIntent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isNeedCheckAgain comes from BaseActivity. When requestLocationPermission returns true,
        // the granted path runs here directly.
        if (isNeedCheckAgain) {
            if (requestLocationPermission())
                requestLocationCallback(true);
        }
    }

    /**
     * Chooses which id to load. When opened from a task, the string "tid" extra is parsed and
     * nothing is loaded if it is empty. Otherwise the "id" extra read in onCreate is used.
     */
    private void loadTaskFromIntent() {
        boolean isfromtask = getIntent().getBooleanExtra("fromTask", false);
        if (isfromtask) {
            String tid = getIntent().getStringExtra("tid");
            if (!CommonUtils.isEmpty(tid)) {
                taskId = Integer.parseInt(tid);
                requestTaskDetail(taskId, true);
            }
        } else {
            requestTaskDetail(taskId, true);
        }
    }

    /**
     * Seeds position and address from the LocationHelper singleton's last values, so the screen
     * shows something before the first update arrives.
     */
    private void loadCurrentLocation() {
        latitude = LocationHelper.getInstance(PickTaskDetailActivity.this).getLatitude();
        longitude = LocationHelper.getInstance(PickTaskDetailActivity.this).getLongitude();
        address = LocationHelper.getInstance(PickTaskDetailActivity.this).getAddress();
        currentAddress.setText(address);
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(getString(R.string.task_detail));
        distanceText = (TextView) findViewById(R.id.distance);
        viewMap = (TextView) findViewById(R.id.view_map);
        viewMap.setOnClickListener(this);
        finalAddressLayout = (LinearLayout) findViewById(R.id.final_address_layout);
        finalAddressLayout.setOnClickListener(this);
        finalAddress = (TextView) findViewById(R.id.final_address);
        moreFinalAddress = (ImageView) findViewById(R.id.more_final_address);
        currentAddress = (TextView) findViewById(R.id.current_address);
        startAddressLayout = (LinearLayout) findViewById(R.id.start_address_layout);
        startAddress = (TextView) startAddressLayout.findViewById(R.id.start_address);
        pickButton = (Button) findViewById(R.id.pick_button);
        pickButton.setOnClickListener(this);
        currentPickPersons = (TextView) findViewById(R.id.current_pick_persons);
        goExecButton = (Button) findViewById(R.id.go_exec);
        goExecButton.setOnClickListener(this);
        distanceLayout = (LinearLayout) findViewById(R.id.distance_layout);

        profileLayout = (LinearLayout) findViewById(R.id.profile_layout);
        profiler = (BasicTaskProFiler) profileLayout.findViewById(R.id.task_profile);
    }

    /**
     * Sends the detail request tagged with request type 125, which afterCrazyWork matches on. This
     * activity is set as the manager's callback before the request is queued.
     */
    private void requestTaskDetail(int id, boolean showLoading) {
        requesting = true;
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("id", String.valueOf(id)));
        RequestManager mRequestManager = RequestManager.getInstance(this);
        mRequestManager.setCallback(this);
        String url = mRequestManager.buildUrl(ApiConfig.ROB_TASK_DETAIL, params);
        RequestTask mRequestTask = new RequestBuilder.Builder(this).url(url).message(getString(R.string.acquire_ongoing)).cancelable(true).requestType(125).requestManager(mRequestManager).priority(Priority.HIGH).dialogMode(showLoading ? DialogMode.DIALOG : DialogMode.NONE).build();
        RequestManager.getInstance(this).addRequest(mRequestTask);
    }

    /**
     * Returns the first candidate within 500 of the current position, otherwise the nearest one.
     * Task locations are scanned first; then, for route tasks only, route points parsed from the
     * JSON in getRoutes. min stays 0 until the first far point seeds it, and a route point that
     * becomes nearest clears addr. Example: locations at 800 and 700 give min 700 with the second
     * address. A route point at 600 then wins with a null address. A location at 300 would have
     * returned 300 at once.
     */
    private DefineLocation findNearestLocation(TaskListResult task) {
        if (task == null)
            return null;
        String mainCatetory = task.getCategory();
        String subCatetory = task.getSubCategory();
        DefineLocation dl = new DefineLocation();
        double min = 0;
        LatLng current = new LatLng(latitude, longitude);
        String addr = null;
        List<LocationList> locations = task.getLocationList2();
        if (locations != null && !locations.isEmpty()) {

            for (LocationList location : locations) {
                LatLng local = new LatLng(location.getLat(), location.getLon());
                double distance = CommonUtils.getDistance(local, current);
                // Close enough: scanning stops and this candidate is returned with its own
                // address.
                if (distance <= 500) {
                    DefineLocation defineLocation = new DefineLocation();
                    defineLocation.setDistance(distance);
                    defineLocation.setAddress(location.getAddress());
                    return defineLocation;
                } else {
                    if (min == 0) {
                        addr = location.getAddress();
                        min = distance;
                    }
                    if (distance < min) {
                        min = distance;
                        addr = location.getAddress();
                    }
                }
            }
        }

        // Route points are reached only when every task location was farther than 500.
        if (TaskRules.isRouteTask(mainCatetory, subCatetory)) {
            String rotueStr = task.getRoutes();
            if (!CommonUtils.isEmpty(rotueStr)) {
                Type type = new TypeToken<ArrayList<TaskRoute>>() {
                }.getType();
                final List<TaskRoute> routes = new Gson().fromJson(rotueStr, type);
                if (routes != null) {
                    for (TaskRoute route : routes) {
                        if (route != null) {
                            LatLng latLng = new LatLng(route.getLat(), route.getLng());
                            double distance = CommonUtils.getDistance(latLng, current);
                            if (distance <= 500) {
                                DefineLocation defineLocation = new DefineLocation();
                                defineLocation.setDistance(distance);
                                defineLocation.setAddress(null);
                                return defineLocation;
                            } else {
                                if (min == 0)
                                    min = distance;
                                if (distance < min) {
                                    min = distance;
                                    addr = null;
                                }
                            }
                        }
                    }
                }
            }
        }

        // With no candidates at all, the result carries distance 0 and a null address.
        dl.setDistance(min);
        dl.setAddress(addr);
        return dl;
    }

    /**
     * Fills the distance, start-address and final-address views from the task; selectedLocation is
     * not cleared here. Route tasks with exactly two locations show the first as start and the
     * second as a fixed final address. keep-watch-propaganda tasks show the nearest or the first
     * address. Other types show their single address; with several locations the address turns red
     * and the row becomes clickable to open the picker.
     */
    private void showTaskDetail(TaskListResult task) {
        if (task == null)
            return;
        if (task != null) {
            locationList = task.getLocationList2();
            DefineLocation addr = null;
            // Distance is shown only when the task has locations; otherwise the earlier text
            // stays.
            if (locationList != null && !locationList.isEmpty()) {
                addr = findNearestLocation(task);
                if (addr != null) {
                    CommonUtils.logDebug(TAG, "init task min distance = " + addr.getDistance());
                    String distance = CommonUtils.formatDistance(addr.getDistance());
                    distanceText.setText(String.format(getString(R.string.distance_format), CommonUtils.isEmpty(distance) ? "0" : distance));
                }
            }

            // Resets the pick controls each time the task is shown. goExecButton and
            // currentPickPersons both end up hidden.
            pickButton.setEnabled(true);
            pickButton.setText(getString(R.string.hasnot_picked));
            currentPickPersons.setVisibility(View.VISIBLE);
            goExecButton.setVisibility(View.GONE);
            currentPickPersons.setVisibility(View.GONE);
            // A common task without locations hides the distance row and both address rows.
            if(TaskRules.isCommonTask(task.getCategory(),task.getSubCategory())){
               if(locationList==null || locationList.size()==0){
                   distanceLayout.setVisibility(View.GONE);
                   startAddressLayout.setVisibility(View.GONE);
                   finalAddressLayout.setVisibility(View.GONE);
               }
            }
            if (TaskRules.isRouteTask(task.getCategory(), task.getSubCategory())) {
                if (locationList != null && locationList.size() == 2) {
                    finalAddressLayout.setClickable(false);
                    moreFinalAddress.setVisibility(View.GONE);
                    startAddressLayout.setVisibility(View.VISIBLE);
                    startAddress.setText(locationList.get(0).getAddress());
                    finalAddress.setText(locationList.get(1).getAddress());
                }
            } else if (task.getCategory().equals("duty-anti-pickpocket") && task.getSubCategory().equals("keep-watch-propaganda")) {
                moreFinalAddress.setVisibility(View.GONE);
                finalAddressLayout.setClickable(false);
                startAddressLayout.setVisibility(View.GONE);
                if (addr != null && !CommonUtils.isEmpty(addr.getAddress()))
                    finalAddress.setText(addr.getAddress());
                else
                    finalAddress.setText(locationList.get(0).getAddress());
                finalAddress.setTextColor(getResources().getColor(R.color.pick_task_text_color));
            } else {
                if (locationList != null && locationList.size() > 1) {
                    moreFinalAddress.setVisibility(View.VISIBLE);
                    finalAddressLayout.setClickable(true);
                } else {
                    moreFinalAddress.setVisibility(View.GONE);
                    finalAddressLayout.setClickable(false);
                }
                startAddressLayout.setVisibility(View.GONE);
                if (locationList != null && locationList.size() >= 1) {
                    if (locationList.size() > 1) {
                        finalAddress.setTextColor(getResources().getColor(R.color.red));
                    } else if (locationList.size() == 1) {
                        if (addr != null && !CommonUtils.isEmpty(addr.getAddress()))
                            finalAddress.setText(addr.getAddress());
                        else
                            finalAddress.setText(locationList.get(0).getAddress());
                        finalAddress.setTextColor(getResources().getColor(R.color.pick_task_text_color));
                    }
                }
            }
        }

        // The profile block is bound on every call, including the re-show after the first fix.
        profileLayout.setVisibility(View.VISIBLE);
        profiler.setProfileItemListener(this);
        profiler.bindData(task);

    }

    /**
     * Handles replies to this activity's two requests: 125 for the task detail and 127 for
     * picking. Any other request type gets only the super call.
     */
    @Override
    public void afterCrazyWork(String content, int httpCode, String headerStr, int requestType, boolean isRequestSuccess) {
        super.afterCrazyWork(content, httpCode, headerStr, requestType, isRequestSuccess);
        if (requestType == 125) {
            // Cleared on both success and failure, so a later onStart can reload.
            requesting = false;
            if (isRequestSuccess) {
                if (!CommonUtils.isEmpty(content)) {
                    final RobTaskDetailWrapper result = new Gson().fromJson(content, RobTaskDetailWrapper.class);
                    if (result != null && result.getData() != null) {
                        final TaskListResult data = result.getData().getTask();
                        if (data != null) {
                            // The task is shown and stored as soon as it arrives, even before the
                            // first location fix.
                            task = data;
                            showTaskDetail(data);
                        }
                    }
                }
            } else {
                // Falls back to a generic failure message when no message can be parsed from the
                // reply.
                String msg = ApiConfig.getInstance(this).parseErrorMessage(content);
                showToast(CommonUtils.isEmpty(msg) ? getString(R.string.acquire_fail) : msg);
            }
        } else if (requestType == 127) {
            if (isRequestSuccess) {
                if (!CommonUtils.isEmpty(content)) {
                    try {
                        // Expects a "success" flag, then data.subTask.id. A missing key throws
                        // JSONException, which is only printed.
                        JSONObject data = new JSONObject(content);
                        final boolean success = data.getBoolean("success");
                        if (success) {
                            data = data.getJSONObject("data");
                            data = data.getJSONObject("subTask");
                            int id = data.getInt("id");
                            CommonUtils.logDebug(TAG, "sub task create when pick task === " + id);
                            // Opens the execution screen for the new sub-task and finishes this
                            // one, so pressing back does not return here.
                            ExecTaskActivity.launch(PickTaskDetailActivity.this, id, true);
                            finish();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                final ErrorResult es = ApiConfig.getInstance(PickTaskDetailActivity.this).parseErrorResult(content);
                if (es != null) {
                    // Error code 3002 gets the task_status_nopick message; any other code shows
                    // the server's own message.
                    if (es.getCode().equals("3002")) {
                        showToast(getString(R.string.task_status_nopick));
                    } else
                        showToast(es.getMsg());
                } else {
                    showToast(getString(R.string.rob_task_fail));
                }
            }
        }
    }

    /**
     * Posts through the handler instead of setting the text directly, so callbacks on any thread
     * can use it.
     */
    private void notifyAddressChanged() {
        handler.sendEmptyMessage(MSG_UPDATE_ADDRESS);
    }

    /**
     * Lists every candidate address in a dialog that cannot be cancelled, so an item must be
     * chosen. A null entry in locationList leaves its slot in the array null.
     */
    private void showLocationPicker() {
        if (locationList == null)
            return;
        else if (locationList.isEmpty())
            return;

        String[] addresses = new String[locationList.size()];
        for (int k = 0; k < locationList.size(); k++) {
            LocationList location = locationList.get(k);
            if (location != null)
                addresses[k] = location.getAddress();
        }

        final View root = getWindow().getDecorView();
        // The dialog is given the layout with id viewid, looked up under the window's decor view.
        final LinearLayout pickerLayout = (LinearLayout) ViewUtils.findView(root, R.id.viewid);
        final ListDialog dialog = new ListDialog(this, addresses, pickerLayout);
        dialog.cancelable(false).show();
        dialog.setOnOperItemClickListener(new OperItemClickListener() {

            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, final int position, long id) {
                dialog.dismiss();
                // position indexes both the addresses array and locationList, which share the same
                // order.
                selectedLocation = locationList.get(position);
                if (selectedLocation != null) {
                    finalAddress.setText(selectedLocation.getAddress());
                    finalAddress.setTextColor(getResources().getColor(R.color.pick_task_text_color));
                    LatLng latLng = new LatLng(selectedLocation.getLat(), selectedLocation.getLon());
                    LatLng currentLatLng = new LatLng(latitude, longitude);
                    // Distance is measured from the activity's last known position, which is 0,0
                    // before any fix.
                    double distance = calcDistance(currentLatLng, latLng);
                    String mydistance = CommonUtils.formatDistance(distance);
                    distanceText.setText(String.format(getString(R.string.distance_format), CommonUtils.isEmpty(mydistance) ? "0" : mydistance));
                }
            }
        });

    }

    /**
     * Returns 0 and shows a toast when either point is null.
     */
    private double calcDistance(LatLng local, LatLng current) {
        if (local != null && current != null)
            return CommonUtils.getDistance(current, local);
        else
            showToast(R.string.calc_distance_unpass);
        return 0.00;
    }

    /**
     * Dispatches by view id: view_map opens the map, final_address_layout opens the location
     * picker, and pick_button picks the task. go_exec does nothing here.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.view_map:
                if (task == null)
                    return;
                // A chosen or single location opens the map picker on that location. peace-patrol
                // and keep-watch-propaganda tasks open it on the whole task instead. 2105 is the
                // request code passed to the launcher.
                LocationList mlist=getSelectedLocation();
                if (mlist!=null) {
                    final MapPickerLauncher launcher = new MapPickerLauncher(this, task.getCategory(), task.getSubCategory(), "", false);
                    launcher.setLocation(mlist);
                    launcher.start(2105);
                } else {
                    if ((task.getCategory().equals("general-public") && task.getSubCategory().equals("peace-patrol"))
                            || (task.getCategory().equals("duty-anti-pickpocket") && task.getSubCategory().equals("keep-watch-propaganda"))) {
                        final MapPickerLauncher launcher = new MapPickerLauncher(this, task.getCategory(), task.getSubCategory(), "", false);
                        launcher.setTask(task);
                        launcher.start(2105);
                    } else {
                        showToast(R.string.please_select_address_first);
                    }
                }
                break;
            case R.id.final_address_layout:
                if (task == null)
                    return;
                // Route tasks and keep-watch-propaganda tasks have fixed addresses, so tapping
                // this row opens no picker.
                if (TaskRules.isRouteTask(task.getCategory(), task.getSubCategory()))
                    break;
                if (task.getCategory().equals("duty-anti-pickpocket") && task.getSubCategory().equals("keep-watch-propaganda"))
                    break;

                showLocationPicker();
                break;
            case R.id.pick_button:
                // Picking needs a current address and a non-zero position, from LocationHelper
                // seeding or a location update.
                if (CommonUtils.isEmpty(address) || longitude == 0 || latitude == 0) {
                    showToast(R.string.address_location_empty_pick);
                    return;
                }
                pickTask(taskId);
                break;
            case R.id.go_exec:

                break;
            default:
                break;
        }
    }

    /**
     * Guards the pick request. It needs the loaded task and, where the task type requires it, a
     * chosen location.
     */
    private void pickTask(int taskId) {
        if (task == null)
            return;
        if (!isLocationSelected()) {
            showToast(R.string.please_select_address_first);
            return;
        }

        requestPickTask(taskId);
    }

    /**
     * For types other than keep-watch-propaganda and route tasks, returns the picked location, or
     * else the only entry of a one-item list. Otherwise it returns null, and requestPickTask then
     * sends no locationId.
     */
    private LocationList getSelectedLocation() {
        if (task == null)
            return null;
        LocationList location = null;
        String category = task.getCategory();
        String subcategory = task.getSubCategory();
        boolean pick = false;
        pick = category.equals("duty-anti-pickpocket") && subcategory.equals("keep-watch-propaganda");
        boolean aded = TaskRules.isRouteTask(category, subcategory);
        if (!pick && !aded)
            if (selectedLocation != null)
                location = selectedLocation;
            else {
                if (locationList != null && locationList.size() == 1) {
                    location = locationList.get(0);
                }
            }

        return location;
    }

    /**
     * Decides whether picking may go ahead. keep-watch-propaganda tasks, route tasks and common
     * tasks with at most one location always pass. Other tasks pass only with a picked location or
     * exactly one location. Example: a common task with three locations needs a pick; with one
     * location it passes.
     */
    private boolean isLocationSelected() {
        if (task == null)
            return false;
        String category = task.getCategory();
        String subcategory = task.getSubCategory();
        boolean pick = false;
        pick = category.equals("duty-anti-pickpocket") && subcategory.equals("keep-watch-propaganda");
        boolean aded = TaskRules.isRouteTask(category, subcategory);
        boolean commtask=TaskRules.isCommonTask(category, subcategory);
        // A common task with more than one location is treated like other types and must have a
        // location chosen.
        commtask=commtask & !(locationList!=null && locationList.size()>1);
        if (!pick && !aded && !commtask)
            if (selectedLocation != null)
                return true;
            else {
                if (locationList != null && locationList.size() == 1) {
                    return true;
                }
                return false;
            }
        else
            return true;


    }

    /**
     * Builds the pick form: id, lon, lat and address come from LocationHelper rather than this
     * activity's fields. locationId is added when getSelectedLocation returns one, and the form is
     * sent as a FORM request tagged 127.
     */
    private void requestPickTask(int taskId) {
        List<BasicNameValuePair> listLocToSend = new ArrayList<BasicNameValuePair>();
        listLocToSend.add(new BasicNameValuePair("id", String.valueOf(taskId)));
        LocationHelper locationHelp = LocationHelper.getInstance(this);
        BasicNameValuePair longi = new BasicNameValuePair("lon", String.valueOf(locationHelp.getLongitude()));
        BasicNameValuePair lati = new BasicNameValuePair("lat", String.valueOf(locationHelp.getLatitude()));
        BasicNameValuePair addr = new BasicNameValuePair("address", String.valueOf(locationHelp.getAddress()));

        listLocToSend.add(longi);
        listLocToSend.add(lati);
        listLocToSend.add(addr);

        LocationList mLoc = getSelectedLocation();
        if (mLoc != null) {
            CommonUtils.logDebug(TAG, "final selected location is = " + mLoc.getAddress());
            listLocToSend.add(new BasicNameValuePair("locationId", String.valueOf(mLoc.getId())));
        }

        RequestManager mRequestManager = RequestManager.getInstance(this);
        mRequestManager.setCallback(this);
        String url = mRequestManager.buildUrl(ApiConfig.PICK, listLocToSend);
        RequestTask mRequestTask = new RequestBuilder.Builder(this).url(url).message(getString(R.string.task_pick_ongoing)).requestType(127).requestManager(mRequestManager).requestMethod(HttpMethod.FORM.ordinal()).dialogMode(DialogMode.DIALOG).build();
        RequestManager.getInstance(this).addRequest(mRequestTask);

    }

    /**
     * Both service helpers send GuardService an action string through startService. The start
     * action is sent when location permission is granted.
     */
    private void startLocationService() {
        Intent service = new Intent(PickTaskDetailActivity.this, GuardService.class);
        service.setAction("start_location_action");
        startService(service);
    }

    private void stopLocationService() {
        Intent service = new Intent(PickTaskDetailActivity.this, GuardService.class);
        service.setAction("end_location_action");
        startService(service);
    }

    /**
     * Receives updates from LocationListenerManager once requestLocationCallback has registered
     * this activity. firstFix is computed before the fields are overwritten.
     */
    @Override
    public void onLocationDataChange(BDLocation location) {
        boolean firstFix = latitude == 0 || longitude == 0;
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        // A task shown before the first fix measured its distance from 0,0; it is shown again
        // from this fix unless a location was already chosen.
        if (firstFix && latitude != 0 && longitude != 0 && task != null && selectedLocation == null) {
            showTaskDetail(task);
        }
        // Both branches read getAddrStr, so the address comes from the fix whatever its location
        // type.
        String addr;
        if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
            addr = location.getAddrStr();
        } else {
            addr = location.getAddrStr();
        }

        // no address from the location fix: resolve it by reverse geocoding
        if (CommonUtils.isEmpty(addr)) {
            LatLng ll = new LatLng(latitude, longitude);
            // The geocode result arrives later in onGetReverseGeoCodeResult, which sets the
            // address then.
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
        }

        // Keeps the previous address until a non-empty one arrives.
        if (CommonUtils.isEmpty(addr))
            return;

        address = addr;
        notifyAddressChanged();

    }

    /**
     * Releases the geocoder, if permission ever created it, and unregisters this activity from
     * location updates.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        requesting = false;
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        LocationListenerManager.getInstance(this).removeListener(this);
    }

    /**
     * Only reverse geocoding is ever requested, so forward geocode results are ignored.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {

    }

    /**
     * Completes a reverse geocode started in onLocationDataChange. Errors are only logged, and an
     * empty address leaves the current one in place.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            CommonUtils.logDebug(TAG, "error str = " + (result == null ? null : result.error));
        } else {
            CommonUtils.logDebug(TAG, "onGetReverseGeoCodeResult callback address = " + result.getAddress());
            if (!CommonUtils.isEmpty(result.getAddress())) {
                address = result.getAddress();
                notifyAddressChanged();
            }
        }
    }

    /**
     * When asked to refresh, reloads the task detail by the same path onStart uses.
     */
    @Override
    public void onRefreshHttpRequest(boolean refresh) {
        super.onRefreshHttpRequest(refresh);
        if (refresh) {
            CommonUtils.logInfo(TAG, "再次请求领取任务详情");
            loadTaskFromIntent();
        }
    }

    @Override
    public void onItemClick(int position) {
        CommonUtils.logInfo(TAG, "onItem click cell tag = " + position);
        if (task == null)
            return;
        // Profile rows are matched by position. Position 1 opens the map, 2 the
        // leaders, and 4 the attachments. Any other position does nothing.
        if (position == 1) {
            TaskNavigator.openTaskMap(this, task);
        } else if (position == 2) {
            TaskNavigator.showTaskLeaders(this, task);
        } else if (position == 4) {
            TaskNavigator.openTaskAttachments(PickTaskDetailActivity.this, task);
        }

    }

    /**
     * On grant, the first call creates the geocoder, registers for location updates, starts the
     * location service and seeds the position; the null check keeps later grants from repeating
     * this. A refusal shows a dialog instead.
     */
    @Override
    protected void requestLocationCallback(boolean granted) {
        super.requestLocationCallback(granted);
        if (granted) {
            if (geoCoder == null) {
                geoCoder = GeoCoder.newInstance();
                geoCoder.setOnGetGeoCodeResultListener(PickTaskDetailActivity.this);
                LocationListenerManager.getInstance(this).addListener(this);
                startLocationService();
                loadCurrentLocation();

            }
        } else {
            showPermissionRefusedDialog(R.string.location_permission_request_message, true);
        }
    }

    /**
     * Only a refusal needs handling here: it shows a dialog with the call-permission message.
     */
    @Override
    protected void requestCallCallback(boolean granted) {
        super.requestCallCallback(granted);
        if (!granted) {
            showPermissionRefusedDialog(R.string.call_permission_request_message, false);
        }
    }

}
