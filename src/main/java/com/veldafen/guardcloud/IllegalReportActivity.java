/*
 * Drives a form for filing a clue report or, when started with from = 3, a troubleshoot report.
 * The user picks a main, sub and child category from a server list, enters a title and summary,
 * attaches media and confirms the current and event addresses. Location arrives through
 * LocationListenerManager callbacks and Baidu reverse geocoding, and the address views are
 * refreshed through uiHandler. On commit, buildIllegalReportBean validates the form and
 * buildCollectReport wraps it in a CollectReportBean, which is then either queued on RequestQueue
 * for upload or written to ReportDatabase as a cache record. Upload progress and results come back
 * through onResponse and onErrorResponse, which drive the progress dialog and reset the form; when
 * opened from a task the page also shows the task profile and finishes once the task report is
 * committed.
 */
package com.veldafen.guardcloud;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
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
import com.veldafen.bean.AttachUserResult;
import com.veldafen.bean.CLueReportCategoryWrapper;
import com.veldafen.bean.CollectReportBean;
import com.veldafen.bean.CommitTaskReportBean;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.IllegalReportBean;
import com.veldafen.bean.LocationList;
import com.veldafen.bean.MarkerInfo;
import com.veldafen.bean.MarkerWrapper;
import com.veldafen.bean.TaskListResult;
import com.veldafen.bean.TaskMainInfo;
import com.veldafen.bean.UserGroup;
import com.veldafen.api.ApiConfig;
import com.veldafen.data.CollectConstants;
import com.veldafen.data.ReportDatabase;
import com.veldafen.file.FileHelper;
import com.veldafen.logic.GuardService;
import com.veldafen.logic.LocationHelper;
import com.veldafen.logic.LocationListenerManager;
import com.veldafen.logic.MapPickerLauncher;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.RequestQueue;
import com.veldafen.logic.error.ErrorInfo;
import com.veldafen.logic.report.ReportFactory;
import com.veldafen.logic.report.upload.ReportUploadTask;
import com.veldafen.logic.report.upload.ResponseData;
import com.veldafen.logic.report.upload.UploadCallback;
import com.veldafen.logic.report.upload.callback.NetCallback;
import com.veldafen.logic.net.http.request.RequestBuilder;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.ui.AttachmentAdapter;
import com.veldafen.ui.BasicTaskProFiler;
import com.veldafen.ui.CollectInputItem;
import com.veldafen.ui.PopupMenu;
import com.veldafen.utils.CameraUtils;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.CoordinateConverter;
import com.veldafen.utils.FileUtils;
import com.veldafen.utils.ImageProcessor;
import com.veldafen.utils.NetworkUtils;
import com.veldafen.utils.TaskNavigator;
import com.veldafen.utils.ViewUtils;
import com.veldafen.widget.dialog.ConfirmDialog;
import com.veldafen.widget.dialog.DialogButtonListener;
import com.veldafen.widget.dialog.ListDialog;
import com.veldafen.widget.dialog.LoadingDialog;
import com.veldafen.widget.dialog.OperItemClickListener;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clue collection page
 */
public class IllegalReportActivity extends BaseActivity
        implements CompoundButton.OnCheckedChangeListener,
        OnGetGeoCoderResultListener, NetCallback.ResponseCallback,
        LocationListenerManager.LocationChangeListener,
        BasicTaskProFiler.ItemClickListener,
        AttachmentAdapter.MediaItemListener {

    /**
     * Values of the "from" extra read into mode, with 1 as the default when the extra is absent. A
     * further value, 3, is the one isTroubleShoot tests for and the only one that gets its own
     * texts in initView.
     */
    private static final int MODE_NORMAL = 1;
    private static final int MODE_TASK = 2;

    /**
     * Request codes handed to the camera and picker helpers and matched against requestCode in
     * onActivityResult.
     */
    public static final int REQUEST_CAMERA = 1;
    public static final int REQUEST_ALBUM = 2;
    public static final int REQUEST_AUDIO = 3;
    public static final int REQUEST_FILE = 4;
    public static final int REQUEST_VIDEO = 5;
    public static final int REQUEST_PICK = 6;

    private View typeLayout;
    private TextView typeText;
    private LinearLayout subTypeLayout;
    private TextView subTypeText;
    private LinearLayout childTypeLayout;
    private TextView childTypeText;
    private EditText titleInput, summaryInput;
    private Button commitButton;
    private TextView addressText;
    private GridView gridView;
    private AttachmentAdapter mediaAdapter;
    /**
     * Attachment tiles shown by the grid. addItem is put in once in initView and again after each
     * clear in resetForm, and insertAttachment inserts new items before the last element, so the
     * add tile stays at the end of the list.
     */
    private List<AttachmentAdapter.CaptureItem> mediaItems = new ArrayList<>();
    private AttachmentAdapter.CaptureItem addItem = new AttachmentAdapter.CaptureItem();
    private CollectInputItem eventAddressItem;
    private Button cacheButton;//local cache button
    private View errorPageView;
    private CheckBox disposeYesBox, disposeNoBox;
    private LinearLayout disposeLayout;

    private GeoCoder geoCoder;
    /**
     * Dispose choice state: -2 until showDisposeChoice runs, -1 when the choice is shown but
     * neither box is checked, 0 for the yes box and 1 for the no box. Commit and cache are refused
     * on -1, go through confirmCommit on 1 and go straight on for 0 or -2; in troubleshoot mode
     * the value is also sent as is_record.
     */
    private int confirmState = -2;
    /**
     * Set once a location is picked through request 1104; from then on onLocationDataChange
     * ignores new fixes, so the picked location is not overwritten. Nothing in this class sets it
     * back to false.
     */
    boolean markerSelected = false;
    LoadingDialog uploadDialog = null;
    ConfirmDialog wifiDialog = null;
    boolean fromTask = false;
    boolean childCategorySelected = false;
    boolean subCategorySelected = false;
    /**
     * True after the event address was picked on the map through request 2104. Location callbacks
     * and message 1 of uiHandler then leave the event address alone; resetForm sets it back to
     * false.
     */
    boolean addressFromMarker = false;
    int mode = MODE_NORMAL;
    /**
     * Current position as reported by LocationHelper or BDLocation; buildIllegalReportBean
     * converts it with CoordinateConverter before it is sent.
     */
    double latitude, longitude;
    /**
     * Event position; it follows the current position until a map marker is picked for it.
     */
    double eventLatitude, eventLongitude;

    private String address;
    /**
     * Current position as "longitude,latitude", longitude first; it is passed to ImageProcessor
     * together with address when photos are processed.
     */
    private String gpsCoordinate;
    private String eventAddress;
    private String eventGpsCoordinate;
    /**
     * Target path for a camera capture, set before the camera is launched and read back in
     * onActivityResult. It is kept in the instance state because the activity may be recreated
     * while the camera app is in front.
     */
    private String imagePath;
    TaskListResult taskResult;

    private Map<String, Object> extraParams;
    /**
     * Sub-task id from the "tid" extra; sent to the task info request and attached to task
     * reports.
     */
    int subTaskId;
    /**
     * Selected category keys and display values. Keys become the clue type fields of the report,
     * values the names, and the pickers and resetForm clear the lower levels whenever a higher one
     * changes.
     */
    String mainCategoryKey;
    String subCategoryKey;
    String mainCategoryValue;
    String subCategoryValue;
    String childCategoryValue;
    String childCategoryKey;
    LinearLayout taskInfoLayout, refreshLayout, profileLayout;
    BasicTaskProFiler taskProfiler;
    private static final int MAX_FILE_SIZE_MB = 50;//If>50M and without wifi,continue upload required
    private static final int MAX_FILE_BYTES = 1024 * 1024;
    /**
     * Category tree from the last cmd 156 reply. The sub and child pickers search it by the
     * selected keys, so their rows do nothing until the main list has been loaded once.
     */
    List<CLueReportCategoryWrapper> categoryList = null;
    /**
     * Applies address text through the handler's looper. Message 1 copies address into the address
     * view and, unless the event address came from a map marker, into the event address item as
     * well. Message 2 carries a map whose "state" is a Boolean; when it is false, the message of
     * its ErrorResult, if there is one, is shown.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                addressText.setText(address);
                if (!addressFromMarker) {
                    eventAddressItem.setValueText(address);
                }
            } else if (msg.what == 2) {
                Map<String, Object> map = (Map<String, Object>) msg.obj;
                if (!(Boolean) map.get("state")) {
                    ErrorResult result = (ErrorResult) map.get("result");
                    if (result != null) {
                        showToast(result.getMsg());
                    }
                }
            }
        }
    };

    /**
     * ResponseCallback entry point: the response is cast to a map and every reply is passed on to
     * handleUploadResponse, which branches on cmd.
     */
    @Override
    public void onResponse(Object response, int cmd, int b, String responseString, int requestCode) {
        handleUploadResponse((Map<String, Object>) response, cmd, b, responseString, requestCode);
    }

    /**
     * Starts the page for a task. The "from" extra is not set, so mode stays MODE_NORMAL, and
     * onStart reads "fromTask" and "tid" to fetch the sub-task.
     */
    public static void launchForTask(Context context, int taskNumber, boolean fromTask, boolean isMainTask) {
        Intent intent = new Intent(context, IllegalReportActivity.class);
        intent.putExtra("fromTask", fromTask);
        intent.putExtra("tid", taskNumber);
        intent.putExtra("isMainTask", isMainTask);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera path is restored before the layout is set so a photo taken before recreation
        // can still be attached in onActivityResult.
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString("image_path");
        }
        setContentView(R.layout.activity_illegal_report_upload);
        // mode has to be read before initView, which chooses the troubleshoot or clue texts from
        // it.
        mode = getIntent().getIntExtra("from", MODE_NORMAL);
        fromTask = getIntent().getBooleanExtra("fromTask", false);
        initView();
        // The profile notice is only considered in normal mode; showProfileDialog itself limits it
        // to once per user.
        if (MODE_NORMAL == mode) {
            showProfileDialog();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("image_path", imagePath);
    }

    /**
     * isNeedCheckAgain comes from the base activity. When it is set, location permission is
     * checked on each resume and, if requestLocationPermission returns true, the granted path runs
     * at once; that path starts location only the first time because requestLocationCallback tests
     * geoCoder.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isNeedCheckAgain) {
            //Verify whether to open location permission again
            if (requestLocationPermission()) {
                requestLocationCallback(true);
            }
        }
    }

    private void showProfileDialog() {
        if (isFinishing()) {
            return;
        }
        String userid = CommonUtils.getCurrentUser(this);
        // The local variable is named like the class, and a simple name in scope as a variable
        // wins over the type, so the class has to be written fully qualified here; later calls on
        // LocationHelper use the instance.
        LocationHelper LocationHelper = com.veldafen.logic.LocationHelper.getInstance(IllegalReportActivity.this);
        if (LocationHelper.hasRead(userid)) {
            return;
        }
        // The notice is marked read before it is shown, so closing it by any button counts; the
        // next visit by the same user returns at the hasRead check.
        LocationHelper.markRead(userid, true);
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setStyle(2);
        dialog.setRightText(getString(R.string.intime_read));
        dialog.setLeftText(getString(R.string.has_read_profile));
        dialog.setMessage(getString(R.string.illegal_profile_txt));
        dialog.setCancelable(false);
        //Mark as no longer reminded
        dialog.setCheckText(getString(R.string.record_notip));
        dialog.setNeutralListener(new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        });
        dialog.setRightListener(new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                openProfileHelp();
            }
        });
        dialog.setLeftListener(new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void openProfileHelp() {
        HelpActivity.startWithUrl(this,
                ApiConfig.getInstance(this).getHelpUrl(), getString(R.string.illegal_profile));

    }

    /**
     * Seeds both the current and the event position from the values LocationHelper last stored, so
     * the form has an address before the first live fix. gpsCoordinate and eventGpsCoordinate are
     * not set here and stay as they were until a fix or geocode arrives.
     */
    private void loadLocationInfo() {
        latitude = LocationHelper.getInstance(this).getLatitude();
        longitude = LocationHelper.getInstance(this).getLongitude();
        address = LocationHelper.getInstance(this).getAddress();
        eventLatitude = latitude;
        eventLongitude = longitude;
        eventAddress = address;
    }

    /**
     * fromTask is read again on every start, so the task info is fetched each time the page
     * becomes visible. Task mode hides the cache button, the cache record shortcut and the subtype
     * row.
     */
    @Override
    protected void onStart() {
        super.onStart();
        fromTask = getIntent().getBooleanExtra("fromTask", false);
        if (fromTask) {
            cacheButton.setVisibility(View.GONE);
            tvRightText.setVisibility(View.GONE);
            subTypeLayout.setVisibility(View.GONE);
            subTaskId = getIntent().getIntExtra("tid", 0);
            requestTaskInfo(subTaskId, false);
        }
    }

    /**
     * Obtain subtask information
     */
    private void requestTaskInfo(int tid, boolean silent) {
        // Builds TASK_INFO_URL with the sub-task id and sends it with request code 138;
        // afterCrazyWork has a cmd 138 branch that parses the reply and restores the title set
        // here. Only the non-silent call opens the activity's own progress view; the builder's
        // dialog mode is chosen separately below.
        if (!silent) {
            startProgress();
        }
        tvMiddleTitle.setText(getString(R.string.acquire_task_info_ongoing));
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("subTaskId", String.valueOf(tid)));
        RequestManager requestManager = RequestManager.getInstance(this);
        // The callback is registered on the shared RequestManager before the task is queued, so
        // replies reach this activity.
        requestManager.setRequestCallback(this);
        String totalUrl = requestManager.buildUrl(ApiConfig.TASK_INFO_URL, params);

        RequestBuilder.Builder builder = (RequestBuilder.Builder) new RequestBuilder.Builder(this)
                .url(totalUrl)
                .message(getString(R.string.acquire_ongoing))
                .requestCode(138)
                .callback(requestManager);
        if (silent) {
            builder.dialogMode(RequestTask.DialogMode.DIALOG);
        } else {
            builder.dialogMode(RequestTask.DialogMode.NONE);
        }
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        RequestTask task = builder.build();
        RequestManager.getInstance(this).execute(task);
    }


    /**
     * Only launches carrying fromTask reload the clue types.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        fromTask = intent.getBooleanExtra("fromTask", false);
        if (fromTask) {
            loadClueTypes();
        }
    }

    /**
     * Load collect category
     */
    private void loadClueTypes() {
        // Hands type 134 and the "clue_type" constant to the base class's startLoad; a tap on the
        // error page calls this method too.
        Map<String, Object> map = new HashMap<>();
        map.put("type", 134);
        map.put("constants", "clue_type");
        startLoad(map);
    }

    /**
     * Looks up the views and wires the clicks. The add tile is placed in the media list before the
     * adapter is made, and the mode decides which title, hints and top-right control are shown.
     */
    @Override
    protected void initView() {
        super.initView();
        typeLayout = findViewById(R.id.ll_type);
        typeLayout.setOnClickListener(this);
        typeText = (TextView) findViewById(R.id.tv_type);
        //subtype
        subTypeLayout = (LinearLayout) findViewById(R.id.sub_ll_type);
        subTypeLayout.setVisibility(View.GONE);
        subTypeLayout.setOnClickListener(this);
        subTypeText = (TextView) subTypeLayout.findViewById(R.id.sub_tv_type);
        //child type
        childTypeLayout = (LinearLayout) findViewById(R.id.child_ll_type);
        childTypeLayout.setOnClickListener(this);
        childTypeText = (TextView) childTypeLayout.findViewById(R.id.child_tv_type);

        titleInput = (EditText) findViewById(R.id.et_report_input_title);
        summaryInput = (EditText) findViewById(R.id.et_report_input_summary);
        addressText = (TextView) findViewById(R.id.address);
        gridView = (GridView) findViewById(R.id.gridview);
        commitButton = (Button) findViewById(R.id.commit_btn);
        cacheButton = (Button) findViewById(R.id.cache_btn);
        cacheButton.setOnClickListener(this);
        errorPageView = findViewById(R.id.view_error_page);
        errorPageView.setOnClickListener(this);
        eventAddressItem = (CollectInputItem) findViewById(R.id.event_address_layout);
        // Tapping the event address opens the map picker with request code 2104, which
        // onActivityResult handles. The current event location is passed to the picker only when
        // both its address and its coordinate string are known.
        eventAddressItem.setOnAttachViewClickListener(new CollectInputItem.AttachClickListener() {
            @Override
            public void onAttachImgClick(int id) {
                if (id == R.id.event_address_layout) {//Select event address
                    MapPickerLauncher launcher = new MapPickerLauncher(IllegalReportActivity.this, "general-public", "clue-collection", "", true, true);
                    if (!CommonUtils.isEmpty(eventAddress) && !CommonUtils.isEmpty(eventGpsCoordinate)) {
                        LocationList location = new LocationList();
                        location.setAddress(eventAddress);
                        location.setLat(eventLatitude);
                        location.setLon(eventLongitude);
                        launcher.setCurrentLocation(location);
                    }
                    launcher.launch(2104);
                }
            }

            @Override
            public void onAttachTextClick(int i) {

            }
        });

        if (isTroubleShoot(mode)) {//Troubleshoot, hide event address
            eventAddressItem.setVisibility(View.GONE);
        }
        disposeLayout = findViewById(R.id.police_confirm_trouble_dispose_layout);
        disposeYesBox = findViewById(R.id.police_confirm_trouble_dispose_checkbox_yes);
        disposeNoBox = findViewById(R.id.police_confirm_trouble_dispose_checkbox_no);
        disposeYesBox.setOnCheckedChangeListener(this);
        disposeNoBox.setOnCheckedChangeListener(this);

        // statusView lives in the task info block and gets the tip text for the current mode
        // below.
        taskInfoLayout = (LinearLayout) findViewById(R.id.toask_include);
        TextView statusView = (TextView) taskInfoLayout.findViewById(R.id.task_exec_status);
        refreshLayout = (LinearLayout) findViewById(R.id.ll_refresh);
        refreshLayout.setOnClickListener(this);
        View closeView = taskInfoLayout.findViewById(R.id.close);
        closeView.setVisibility(View.GONE);
        commitButton.setOnClickListener(this);

        mediaItems.add(addItem);
        mediaAdapter = new AttachmentAdapter(this, mediaItems);
        gridView.setAdapter(mediaAdapter);

        typeLayout.setOnClickListener(this);
        profileLayout = (LinearLayout) findViewById(R.id.profile_layout);
        taskProfiler = (BasicTaskProFiler) profileLayout.findViewById(R.id.task_profile);
        // Mode 3 is the troubleshoot mode, as in isTroubleShoot: the right menu replaces the cache
        // record text and the dispose choice may be shown.
        if (mode == 3) {
            tvMiddleTitle.setText(getString(R.string.trouble_shoot_collect));
            tvRightText.setVisibility(View.GONE);
            rightMenuLayout.setVisibility(View.VISIBLE);
            statusView.setText(getString(R.string.txt_illegal_trouble_shoot_report_tip));
            typeText.setText(getString(R.string.please_select_collect_category));
            subTypeText.setText(getString(R.string.please_select_sub_collect_category));
            titleInput.setHint(getString(R.string.txt_illegal_report_upload_title_hint2));
            summaryInput.setHint(getString(R.string.txt_illegal_report_upload_summary_hint2));
            TextView hintAddress = (TextView) findViewById(R.id.tag_address_title);
            hintAddress.setText(getString(R.string.trouble_shoot_address_str));
            TextView gridHint = (TextView) findViewById(R.id.media_grid_title);
            gridHint.setText(R.string.txt_illegal_report_detail_h_pic_audio_record);
            //troubleshoot
            checkTroubleGroups();
        } else {
            // The contact phone row is shown only when the attached user exists and has a
            // non-empty telephone.
            CollectInputItem contactItem = (CollectInputItem) findViewById(R.id.reporter_phone);
            AttachUserResult attachUser = NetworkUtils.getAttachUser(this);
            if (attachUser != null) {
                if (!TextUtils.isEmpty(attachUser.getTelephone())) {
                    contactItem.setVisibility(View.VISIBLE);
                    contactItem.setValueText(attachUser.getTelephone());
                }
            }

            tvRightText.setVisibility(View.VISIBLE);
            rightMenuLayout.setVisibility(View.GONE);
            tvMiddleTitle.setText(getString(R.string.txt_illegal_report_upload_title));
            statusView.setText(getString(R.string.txt_illegal_report_tip));
            tvRightText.setText(getString(R.string.car_cache_record));
        }
    }

    /**
     * Shows the dispose choice when any of the user's groups is a dispose group with status 1, or
     * when NetworkUtils reports dispose as enabled. Several matches only repeat the same reset.
     */
    private void checkTroubleGroups() {
        List<UserGroup> groups = NetworkUtils.getUserGroups(this);
        if (groups != null) {
            for (UserGroup group : groups) {
                if (NetworkUtils.isDisposeGroup(group.getCode())) {
                    if (group.getStatus() == 1) {//Need dispose group
                        showDisposeChoice();
                    }
                }
            }
        }
        if (NetworkUtils.isDisposeEnabled(this)) {
            showDisposeChoice();
        }
    }

    /**
     * Unchecking both boxes may fire onCheckedChanged, which recomputes confirmState from the
     * boxes; in both cases the state ends at -1, so the user has to choose before committing or
     * caching.
     */
    private void showDisposeChoice() {
        disposeLayout.setVisibility(View.VISIBLE);
        confirmState = -1;
        disposeYesBox.setChecked(false);
        disposeNoBox.setChecked(false);
    }

    /**
     * Requests the category tree with data_source 0 for troubleshoot and 1 otherwise, the same
     * value buildIllegalReportBean puts in the report. afterCrazyWork handles cmd 156, the code
     * used here, by storing the list and opening the main picker.
     */
    private void requestCategoryList(boolean silent) {
        RequestManager requestManager = RequestManager.getInstance(this);
        requestManager.setRequestCallback(this);
        Map<String, Object> params = new HashMap<>();
        params.put("data_source", (isTroubleShoot(mode) ? 0 : 1));
        String totalUrl = requestManager.buildUrl(ApiConfig.CLUE_CATEGORY_URL, params);
        RequestBuilder.Builder builder = (RequestBuilder.Builder) new RequestBuilder.Builder(this)
                .url(totalUrl)
                .message(getString(R.string.acquire_ongoing))
                .dialogMode((silent ? RequestTask.DialogMode.DIALOG : RequestTask.DialogMode.NONE))
                .requestCode(156)
                .callback(requestManager)
                .setCancelable(true);
        RequestManager.getInstance(this).execute(builder.build());
    }

    /**
     * The base class sees every click first; only the ids below are handled here.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_type:
                requestCategoryList(true);
                break;
            // Refresh clears the address view and asks GuardService for a new fix; the new text
            // comes back through onLocationDataChange and uiHandler.
            case R.id.ll_refresh:
                addressText.setText("");
                requestLocationService();
                break;
            case R.id.sub_ll_type:
                // The subtype row needs a chosen main category and a loaded categoryList; without
                // the list the tap does nothing.
                if (CommonUtils.isEmpty(mainCategoryValue)
                        || CommonUtils.isEmpty(mainCategoryKey)) {
                    showToast(getString(R.string.please_select_main_category));
                    return;
                }
                if (categoryList != null) {
                    showSubCategoryPicker(this, categoryList);
                }
                break;
            case R.id.child_ll_type:
                if (CommonUtils.isEmpty(mainCategoryValue)
                        || CommonUtils.isEmpty(mainCategoryKey)) {
                    showToast(getString(R.string.please_select_main_category));
                    return;
                }
                if (CommonUtils.isEmpty(subCategoryValue)
                        || CommonUtils.isEmpty(subCategoryKey)) {
                    showToast(getString(R.string.please_select_sub_category));
                    return;
                }
                if (categoryList != null) {
                    showChildCategoryPicker(this, categoryList);
                }
                break;
            case R.id.commit_btn:
                // address is the live location field, not the view text, so commit is refused
                // until a fix or geocode has filled it. When LocationHelper still asks for the
                // tip, the dialog runs the same confirmState dispatch after it closes.
                if (CommonUtils.isEmpty(address)) {
                    showToast(R.string.havent_acquire_current_location2);
                    return;
                }
                //determine whether to display reminder dialog
                if (LocationHelper.getInstance(this).needConfirm()) {
                    showCommitConfirm();
                } else {
                    //judge whether this is a hidden danger troubleshoot
                    if (confirmState == -1) {//No choice
                        showToast(R.string.please_check_weather_dispose);
                    } else if (confirmState == 1) {
                        confirmCommit(false);
                    } else {
                        submitReport();
                    }
                }
                break;
            // Caching follows the same confirmState rules as committing but skips the address and
            // tip checks; the network is not needed.
            case R.id.cache_btn:
                if (confirmState == -1) {//No choice
                    showToast(R.string.please_check_weather_dispose);
                } else if (confirmState == 1) {
                    confirmCommit(true);
                } else {
                    saveToCache();
                }
                break;
            case R.id.view_error_page:
                loadClueTypes();
                break;
            case R.id.right_menu_layout:
                showRightMenu();
                break;
            case R.id.right_text:
                // Opens the cache records with 409 in troubleshoot mode and 402 otherwise;
                // showRightMenu uses the same pair.
                CacheRecordActivity.start(this, isTroubleShoot(mode) ? 409 : 402);
                break;
        }
    }

    /**
     * Show the title bar menu
     */
    private void showRightMenu() {
        // Position 0 opens the report list started with 3 and position 1 the cache records; other
        // positions do nothing.
        String[] menus = getResources().getStringArray(R.array.info_trouble_shoot_collect_menu_string);
        PopupMenu menu = new PopupMenu(this, menus);
        menu.setBackgroundResource(R.drawable.listview_background);
        menu.setFocusable(true);
        menu.setOutsideTouchable(true);
        menu.setOnMenuItemClickListener(new PopupMenu.MenuItemClickListener() {
            @Override
            public void onMenuItemClick(View view, int position) {
                switch (position) {
                    case 0:
                        IllegalReportList.startFrom(IllegalReportActivity.this, 3);
                        break;
                    case 1:
                        CacheRecordActivity.start(IllegalReportActivity.this, isTroubleShoot(mode) ? 409 : 402);
                        break;
                }
            }
        });
        menu.show(rightMenuLayout, 0, 5);
    }

    /**
     * Builds the report, passes it through ReportFactory.createTask and stores the task's
     * CollectReportBean rather than the one built here. It returns quietly when either step yields
     * null. The record gets the CACHE role ordinal and isCache 1, its request URL from
     * appendReportUrl, is saved to ReportDatabase, and the form is then reset.
     */
    private void saveToCache() {
        RequestTask task = ReportFactory.getInstance(this).createTask(buildCollectReport(), this);
        if (task == null) {
            return;
        }
        CollectReportBean report = task.getCollectReport();
        if (report == null) {
            return;
        }
        report.setRecordRole(ReportDatabase.RecordRole.CACHE.ordinal());
        report.setIsCache(1);//local cache
        CollectReportBean report2 = appendReportUrl(report);
        ReportDatabase.getInstance(this).saveRecord(report2);
        showToast(isTroubleShoot(mode) ? R.string.add_cache_success2 : R.string.add_cache_success);
        resetForm();
    }

    /**
     * Validates the form through buildIllegalReportBean, joins the attachment paths and wraps
     * everything in a new CollectReportBean with a random UUID, upload state 0 and the current
     * time. The IllegalReportBean is stored as JSON in attachData, which appendReportUrl reads
     * back. Returns null when validation fails or when the same files are already being uploaded.
     */
    private CollectReportBean buildCollectReport() {
        IllegalReportBean report = buildIllegalReportBean();
        if (report == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // Items with an empty path are skipped. For tiles "/a.jpg" and "/b.mp4" plus the add tile,
        // the builder holds "/a.jpg,/b.mp4," and the trailing comma is cut below.
        for (AttachmentAdapter.CaptureItem item : mediaItems) {
            if (CommonUtils.isEmpty(item.getPath())) {
                continue;
            }
            sb.append(item.getPath());
            sb.append(",");
        }
        report.setSource(fromTask ? 1 : 0);
        if (fromTask) {
            report.setSubTaskId(subTaskId);
        }
        // With no paths the builder is empty, lastIndexOf returns -1 and nothing is cut; filepaths
        // then falls back to "tempPath_" followed by the current millis.
        if (sb.lastIndexOf(",") > 0) {
            sb = sb.deleteCharAt(sb.length() - 1);
        }
        // The joined path string is the lookup key in ReportDatabase. When exactly one record with
        // these files is uploading, its progress dialog is shown again and no second record is
        // made; with any other count a new record is built.
        boolean isUploading = ReportDatabase.getInstance(this).isUploading(sb.toString());
        if (isUploading) {
            if (ReportDatabase.getInstance(this).countUploading(sb.toString()) == 1) {
                CommonUtils.logDebug("BaseActivity", "记录正在上传中，无需再创建新上传记录");
                showUploadDialog(sb.toString());
                return null;
            }
        }
        CollectReportBean collectReportBean = new CollectReportBean();
        collectReportBean.setUuid(UUID.randomUUID().toString());
        collectReportBean.setCollect_type(isTroubleShoot(mode) ? CollectConstants.CollectType.TROUBLE_SHOOT_COLLECT.ordinal() : CollectConstants.CollectType.CLUE_COLLECT.ordinal());
        collectReportBean.setUpload_report_state(0);
        collectReportBean.setTaskCategory("general-public");
        collectReportBean.setTaskSubCategory("clue-collection");
        collectReportBean.setSave_time(System.currentTimeMillis());
        collectReportBean.setFilepaths(!CommonUtils.isEmpty(sb.toString().trim()) ? sb.toString().trim() : "tempPath_" + System.currentTimeMillis());
        collectReportBean.setSubject(report.getTitle());
        collectReportBean.setGps_address(address);
        collectReportBean.setContent(report.getSummary());
        collectReportBean.setGps(report.getGps());
        collectReportBean.setUser(CommonUtils.getCurrentUser(this));
        collectReportBean.setReportMainCategoryValue(mainCategoryValue);
        collectReportBean.setReportSubCategoryValue(subCategoryValue);
        collectReportBean.setReportMainCategoryKey(mainCategoryKey);
        collectReportBean.setReportSubCategoryKey(subCategoryKey);
        String requestJson = new Gson().toJson(report, IllegalReportBean.class);
        collectReportBean.setAttachData(requestJson);
        collectReportBean.setActionConstant(117);
        // Task reports also carry the sub-task id and the JSON of a CommitTaskReportBean built for
        // it with "clue".
        if (fromTask) {
            CommitTaskReportBean taskReportBean = ReportFactory.getInstance(this).buildTaskReport(subTaskId, "clue");
            String attachData = new Gson().toJson(taskReportBean, CommitTaskReportBean.class);
            collectReportBean.setTaskId(String.valueOf(subTaskId));
            collectReportBean.setTaskData(attachData);
        }
        return collectReportBean;
    }

    /**
     * Clears the inputs, every category key, value and flag, points the event address back at the
     * current one and refreshes the address views. The media list is rebuilt with only the add
     * tile; the files stay on disk. In troubleshoot mode the dispose choice is reset to -1 again.
     */
    private void resetForm() {
        summaryInput.setText("");
        titleInput.setText("");
        mainCategoryKey = "";
        subCategoryKey = "";
        mainCategoryValue = "";
        subCategoryValue = "";
        childCategoryKey = "";
        childCategoryValue = "";
        typeText.setText(getString(R.string.please_select_report_category_string));
        subTypeText.setText(getString(R.string.please_select_report_subcategory_string));
        childTypeText.setText("");
        childTypeLayout.setVisibility(View.GONE);
        subTypeLayout.setVisibility(View.GONE);
        childCategorySelected = false;
        subCategorySelected = false;
        addressFromMarker = false;
        eventGpsCoordinate = gpsCoordinate;
        eventAddress = address;
        refreshAddress();

        mediaItems.clear();
        mediaItems.add(addItem);
        mediaAdapter.notifyDataSetChanged();
        if (mode == 3) {
            checkTroubleGroups();
        }
    }

    /**
     * Passes the first two listeners on to the base loadingDialog, so callers must pass at least
     * two or the array access throws.
     */
    private LoadingDialog createLoadingDialog(String title, int type, String[] items, DialogButtonListener... listeners) {
        return loadingDialog(title, type, items, listeners[0], listeners[1]);
    }

    /**
     * Checks the network, builds the record and, when not on Wi-Fi, asks before sending files
     * whose size exceeds 1024 * 50 * 1024 = 52,428,800, the 50 that is placed in the message. The
     * Wi-Fi button opens the system picker and leaves the dialog and the report waiting; the
     * continue button closes it and uploads.
     */
    private void submitReport() {
        if (!CommonUtils.isNetworkAvailable(this)) {
            showToast(R.string.network_invalid);
            return;
        }
        final CollectReportBean report = buildCollectReport();
        if (report == null) {
            return;
        }
        final int fileSize = CommonUtils.getFileSize(report.getFilepaths());
        if (!CommonUtils.isWifiConnected(this) && fileSize > 1024 * 50 * 1024) {
            wifiDialog = new ConfirmDialog(this);
            wifiDialog.setMessage(String.format(getString(R.string.txt_illegal_report_upload_confirm_content), String.valueOf(50)));
            wifiDialog.setStyle(2);
            wifiDialog.setLeftText(getString(R.string.txt_illegal_report_upload_confirm_open_wifi));
            wifiDialog.setRightText(getString(R.string.txt_illegal_report_upload_confirm_continue));
            wifiDialog.setLeftListener(new DialogButtonListener() {//Open wifi
                @Override
                public void onBtnClick() {
                    Intent intent = new Intent();
                    intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                    intent.putExtra("extra_prefs_show_button_bar", true);
                    intent.putExtra("extra_prefs_set_next_text", "完成设置");
                    intent.putExtra("extra_prefs_set_back_text", "返回");
                    intent.putExtra("wifi_enable_next_on_connect", true);
                    startActivity(intent);
                }
            });
            wifiDialog.setRightListener(new DialogButtonListener() {//Keep upload
                @Override
                public void onBtnClick() {
                    wifiDialog.dismiss();
                    wifiDialog = null;
                    uploadReport(report);
                }
            });
            wifiDialog.show();
            return;
        }
        uploadReport(report);
    }

    /**
     * Shows the progress dialog first so progress replies have a dialog to update, then wraps the
     * ReportFactory task in a ReportUploadTask with an UploadCallback on this activity and queues
     * it on the shared RequestQueue.
     */
    private void uploadReport(final CollectReportBean report) {
        if (report == null) {
            return;
        }
        showUploadDialog(report.getFilepaths());
        RequestTask task = ReportFactory.getInstance(this).createTask(report, this);
        UploadCallback callback = new UploadCallback(this);
        ReportUploadTask uploadTask = new ReportUploadTask(this, callback, task);
        RequestQueue.getInstance(this).add(uploadTask);
    }

    /**
     * Reads the IllegalReportBean back from attachData and builds the ILLEGAL_REPORT_URL query
     * from its fields, with file_ids taken from the record's filepaths. The same object is
     * returned, unchanged when it is null or has no attach data.
     */
    private CollectReportBean appendReportUrl(CollectReportBean report) {
        if (report == null) {
            return report;
        }
        if (CommonUtils.isEmpty(report.getAttachData())) {
            return report;
        }
        IllegalReportBean requestData = new Gson().fromJson(report.getAttachData(), IllegalReportBean.class);
        if (requestData != null) {
            List<BasicNameValuePair> params = new ArrayList<>();
            String title = requestData.getTitle();
            params.add(new BasicNameValuePair("title", title));
            String area_code = requestData.getAreaCode() + "";
            params.add(new BasicNameValuePair("area_code", area_code));
            String address = requestData.getAreaName();
            params.add(new BasicNameValuePair("area_name", address));
            String clueBroadType = requestData.getClueTypeBig() + "";
            params.add(new BasicNameValuePair("clue_broad_type", clueBroadType));
            String clueMiniType = requestData.getClueType() + "";
            params.add(new BasicNameValuePair("clue_type", clueMiniType));
            String description = requestData.getSummary();
            params.add(new BasicNameValuePair("summary", description));
            String fileIds = report.getFilepaths();
            params.add(new BasicNameValuePair("file_ids", fileIds));
            String createTime = requestData.getCreateTimeStr() == null ? (System.currentTimeMillis() + "") : (requestData.getCreatedTime() + "");
            params.add(new BasicNameValuePair("create_time", createTime));
            String gps = requestData.getGps();
            params.add(new BasicNameValuePair("gps", gps));
            String userId = requestData.getCreateUserId() + "";
            params.add(new BasicNameValuePair("user_id", userId));
            String userName = requestData.getCreateUserName();
            params.add(new BasicNameValuePair("user_name", userName));
            String requestUrl = RequestManager.getInstance(this).buildUrl(ApiConfig.ILLEGAL_REPORT_URL, params);
            report.setUrl(requestUrl);
        }
        return report;
    }

    /**
     * Creates the upload progress dialog with two buttons: the first hides it and hands the path
     * to sendNotification with "fileupload_action". Both buttons set uploadDialog to null, so
     * later progress replies are dropped by updateUploadProgress.
     */
    private void showUploadDialog(final String path) {
        DialogButtonListener backListener = new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                uploadDialog.dismiss();
                uploadDialog = null;
                sendNotification(path, "fileupload_action");
            }
        };
        DialogButtonListener cancelListener = new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                uploadDialog.dismiss();
                uploadDialog = null;
                // "Cancel" closes the dialog and stops the upload queued under the path.
                FileHelper.cancelUpload(path);
            }
        };
        uploadDialog = createLoadingDialog(getString(R.string.upload_illegal_report_ongoing),
                2, new String[]{getString(R.string.background_exec),
                        getString(R.string.cancel)}, backListener, cancelListener);
    }

    /**
     * Validates in a fixed order and returns null after the toast of the first failed check: title
     * of 1 to 20 characters and summary of 1 to 100 after trimming, a main category, a sub or
     * child category only when that level was offered, then a non-empty address text.
     */
    private IllegalReportBean buildIllegalReportBean() {
        String title = titleInput.getText().toString().trim();
        if (CommonUtils.isEmpty(title)) {
            showToast(getString(R.string.txt_illegal_report_upload_title_empty_error));
            return null;
        }
        if (title.length() > 20) {
            showToast(getString(R.string.txt_illegal_report_upload_title_limit_error));
            return null;
        }
        String summary = summaryInput.getText().toString().trim();
        if (CommonUtils.isEmpty(summary)) {
            showToast(getString(R.string.txt_illegal_report_upload_summary_empty_error));
            return null;
        }
        if (summary.length() > 100) {
            showToast(getString(R.string.txt_illegal_report_upload_summary_limit_error));
            return null;
        }
        if (CommonUtils.isEmpty(mainCategoryKey)) {
            showToast(getString(R.string.txt_illegal_main_category_empty));
            return null;
        }
        // subCategorySelected and childCategorySelected are set by the pickers when the chosen
        // node has children, so a level is required only where it exists.
        if (subCategorySelected && CommonUtils.isEmpty(subCategoryKey)) {
            showToast(getString(R.string.txt_illegal_sub_category_empty));
            return null;
        }
        if (childCategorySelected && CommonUtils.isEmpty(childCategoryKey)) {
            showToast(getString(R.string.txt_illegal_child_category_empty));
            return null;
        }
        // This local address is the text in the view, which can differ from the address field; it
        // becomes areaName.
        String address = addressText.getText().toString().trim();
        if (CommonUtils.isEmpty(address)) {
            showToast(getString(R.string.txt_illegal_report_upload_address_empty_error));
            return null;
        }
        IllegalReportBean reportBean = new IllegalReportBean();
        LocationHelper.Credentials credentials = LocationHelper.getInstance(this).getCredentials();
        reportBean.setCreateUserId(LocationHelper.getInstance(this).getUserId());
        reportBean.setCreateUserName(credentials.getName());
        reportBean.setTitle(title);
        // The child category name is put in front in corner brackets: child "X" and summary "s"
        // give "【X】s". The 100-character limit was checked before this prefix was added.
        StringBuilder totalSummaryBuilder = new StringBuilder();
        if (childCategorySelected && !CommonUtils.isEmpty(childCategoryKey)) {
            totalSummaryBuilder.append("【");
            totalSummaryBuilder.append(childCategoryValue);
            totalSummaryBuilder.append("】");
            totalSummaryBuilder.append(summary);
        } else {
            totalSummaryBuilder.append(summary);
        }
        reportBean.setSummary(totalSummaryBuilder.toString());
        reportBean.setAreaName(address);
        // Coordinates are converted and written longitude first, as "lon,lat". The event position
        // is converted in both modes but only sent outside troubleshoot mode.
        LatLng latLng = CoordinateConverter.convertCoordinate(new LatLng(latitude, longitude));
        reportBean.setGps(latLng.longitude + "," + latLng.latitude);
        LatLng eventLatLng = CoordinateConverter.convertCoordinate(new LatLng(eventLatitude, eventLongitude));
        if (!isTroubleShoot(mode)) {
            reportBean.setEventGps(eventLatLng.longitude + "," + eventLatLng.latitude);
            reportBean.setEventGpsAddress(eventAddress);
        }
        reportBean.setFileIds("");
        reportBean.setCreatedTime(System.currentTimeMillis());
        reportBean.setClueType(subCategoryKey);//subcategory
        reportBean.setClueTypeBig(mainCategoryKey);//main category
        reportBean.setClueChildType(childCategoryKey);//child category
        reportBean.setClueBroadTypeName(mainCategoryValue);
        reportBean.setClueTypeName(subCategoryValue);
        reportBean.setClueChildTypeName(childCategoryValue);
        reportBean.setAreaCode(0);
        // data_source matches the category request: 0 for troubleshoot, 1 otherwise; is_record
        // carries confirmState only in troubleshoot mode.
        reportBean.setData_source(isTroubleShoot(mode) ? 0 : 1);
        if (isTroubleShoot(mode)) {
            reportBean.setIs_record(confirmState);
        }
        return reportBean;
    }

    /**
     * Confirm commit
     */
    private void confirmCommit(final boolean cache) {
        // Asks once more before a commit or cache when the no box was chosen; confirming runs
        // submitReport or saveToCache, neither of which looks at confirmState again.
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setStyle(2);
        dialog.setMessage(getString(R.string.trouble_shoot_already_confirm_action_commit));
        dialog.setLeftText(getString(R.string.cancel));
        dialog.setLeftListener(new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                LocationHelper.getInstance(IllegalReportActivity.this).setNeedConfirm(false);
                dialog.dismiss();
            }
        });
        dialog.setRightText(getString(R.string.confirm));
        dialog.setRightListener(new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                if (cache) {
                    saveToCache();
                } else {
                    submitReport();
                }
            }
        });
        dialog.show();
    }

    /**
     * Handles replies by cmd: 156 is the category tree, 138 the task info, and 130 only reports a
     * start failure. In each branch a false ready shows the parsed server error, or a fallback
     * text when none is found, and stops.
     */
    @Override
    public void afterCrazyWork(String json, int state, String mode, int cmd, boolean ready) {
        super.afterCrazyWork(json, state, mode, cmd, ready);
        if (isFinishing()) {
            return;
        }
        /**Process category listing*/
        if (cmd == 156) {
            if (!ready) {
                String errorMsg = ApiConfig.getInstance(this).parseErrorMessage(json);
                showToast(CommonUtils.isEmpty(errorMsg) ? getString(R.string.acquire_fail) : errorMsg);
                return;
            }
            if (!CommonUtils.isEmpty(json)) {
                try {
                    // getBoolean and getString throw JSONException when a key is missing; it is
                    // caught and printed, so a malformed reply leaves the picker closed.
                    JSONObject jsonObject = new JSONObject(json);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        Gson gson = new Gson();
                        Type categoryType = new TypeToken<ArrayList<CLueReportCategoryWrapper>>() {
                        }.getType();
                        List<CLueReportCategoryWrapper> list = gson.fromJson(
                                jsonObject.getString("data"), categoryType);
                        if (list != null) {
                            // Keeping the list lets the sub and child pickers run later without a
                            // new request.
                            categoryList = list;
                            showMainCategoryPicker(this, list);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (cmd == 138) {
            // Restores the normal title that requestTaskInfo replaced while loading.
            tvMiddleTitle.setText(getString(R.string.txt_illegal_report_upload_title));
            if (!ready) {
                String errorMsg = ApiConfig.getInstance(this).parseErrorMessage(json);
                showToast(CommonUtils.isEmpty(errorMsg) ? getString(R.string.acquire_fail) : errorMsg);
                return;
            }
            if (ready && !CommonUtils.isEmpty(json)) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        Gson gson = new Gson();
                        TaskMainInfo info = gson.fromJson(jsonObject.getString("data"), TaskMainInfo.class);
                        if (info != null) {
                            taskResult = info.getTask();
                            showTaskProfile(info.getTask());
                            // When state is not 1 and the sub-task is still "not-executed",
                            // CommonUtils.updateTaskStatus is called with this sub-task id.
                            if (state != 1) {
                                if (info.getSubTask().getExecStatus().equals("not-executed")) {
                                    CommonUtils.updateTaskStatus(this, subTaskId);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (cmd == 130) {//Start task
            if (!ready) {
                String errorMsg = ApiConfig.getInstance(this).parseErrorMessage(json);
                showToast(CommonUtils.isEmpty(errorMsg) ? getString(R.string.start_task_fail) : errorMsg);
                return;
            }
        }
    }

    /**
     * Show tasks related information
     */
    private void showTaskProfile(TaskListResult task) {
        // Registers this activity as the profile's click listener, so taps on its cells arrive in
        // onItemClick.
        if (task == null) {
            return;
        }
        profileLayout.setVisibility(View.VISIBLE);
        taskProfiler.setProfileItemListener(this);
        taskProfiler.bindData(task);
    }

    /**
     * When requestCamera returns true the granted path runs at once, which opens the media
     * selector through requestCameraCallback.
     */
    @Override
    public void onAddMediaClick() {
        if (requestCamera()) {
            requestCameraCallback(true);
        }
    }

    /**
     * Grid removal leaves the file on disk, since deleteFile is false.
     */
    @Override
    public void onItemRemove(AttachmentAdapter.CaptureItem item) {
        removeAttachment(item, false);
    }

    /**
     * Attachment types: 0 opens as an image, 1 as a video and 2 as audio; the callers of
     * addAttachment choose the type.
     */
    @Override
    public void onItemOpen(AttachmentAdapter.CaptureItem item) {
        switch (item.getType()) {
            case 0:
                CommonUtils.openImage(this, item.getPath());
                break;
            case 1:
                CommonUtils.openVideo(this, item.getPath());
                break;
            case 2:
                CommonUtils.openAudio(this, item.getPath());
                break;
        }
    }

    /**
     * Stores each new fix as the current position unless a location was picked by marker. With an
     * address string it also builds gpsCoordinate, updates the event fields unless they came from
     * a marker, and refreshes the views; without one it asks the geocoder, whose answer comes back
     * in onGetReverseGeoCodeResult. Both branches of the type check read getAddrStr.
     */
    @Override
    public void onLocationDataChange(BDLocation location) {
        if (markerSelected) {
            return;
        }
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        String address = null;
        if (location.getLocType() == BDLocation.TypeNetWorkLocation) {//Get network location
            address = location.getAddrStr();
        } else {
            address = location.getAddrStr();
        }
        if (CommonUtils.isEmpty(address)) {
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(latitude, longitude)));
        } else {
            this.address = address;
            gpsCoordinate = longitude + "," + latitude;
            if (!addressFromMarker) {
                eventLatitude = latitude;
                eventLongitude = longitude;
                eventGpsCoordinate = gpsCoordinate;
                eventAddress = address;
            }
            refreshAddress();
        }
    }

    /**
     * Sends message 1 so the address views are set through uiHandler rather than directly by the
     * caller.
     */
    private void refreshAddress() {
        uiHandler.sendEmptyMessage(1);
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    /**
     * Only a result with NO_ERROR and a non-empty address updates the fields; the coordinate
     * string comes from the result's location, longitude first. The event address and its
     * coordinate string follow unless they were set from a marker; the event latitude and
     * longitude are left as they were.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
            CommonUtils.logInfo("BaseActivity", "onGetReverseGeoCodeResult callback address = " + reverseGeoCodeResult.getAddress());
            if (!CommonUtils.isEmpty(reverseGeoCodeResult.getAddress())) {
                this.address = reverseGeoCodeResult.getAddress();
                gpsCoordinate = reverseGeoCodeResult.getLocation().longitude + "," + reverseGeoCodeResult.getLocation().latitude;
                if (!addressFromMarker) {
                    eventGpsCoordinate = gpsCoordinate;
                    eventAddress = address;
                }
                refreshAddress();
            }
        } else {
            // This branch is also reached when the result is null, which is logged as null.
            CommonUtils.logInfo("BaseActivity", "error str = " + (reverseGeoCodeResult == null ? null : reverseGeoCodeResult.error));
        }
    }

    /**
     * The three location helpers differ only in the action string sent to GuardService through
     * startService.
     */
    private void startLocationService() {
        Intent intent = new Intent(this, GuardService.class);
        intent.setAction("start_location_action");
        startService(intent);
    }

    private void requestLocationService() {
        Intent intent = new Intent(this, GuardService.class);
        intent.setAction("request_location_action");
        startService(intent);
    }

    private void stopLocationService() {
        Intent intent = new Intent(this, GuardService.class);
        intent.setAction("end_location_action");
        startService(intent);
    }

    /**
     * Unregisters the location listener, ends the location service started in
     * requestLocationCallback and drops pending handler messages, so no address update reaches the
     * views after destroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocationListenerManager.getInstance(this).unregister();
        stopLocationService();
        geoCoder = null;
        fromTask = false;
        uiHandler.removeCallbacksAndMessages(null);
        if (categoryList != null) {
            categoryList.clear();
            categoryList = null;
        }
    }

    /**
     * Show the report tip before committing
     */
    private void showCommitConfirm() {
        // Both buttons close the tip and run the same confirmState dispatch as the commit button;
        // only the left one also turns the tip off through setNeedConfirm(false).
        final ConfirmDialog dialog = new ConfirmDialog(IllegalReportActivity.this);
        dialog.setStyle(2);
        dialog.setMessage(getString(isTroubleShoot(mode) ? R.string.txt_illegal_trouble_shoot_report_tip
                : R.string.txt_illegal_report_tip));
        dialog.setLeftText(getString(R.string.no_more_tip));
        dialog.setLeftListener(new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                LocationHelper.getInstance(IllegalReportActivity.this).setNeedConfirm(false);
                dialog.dismiss();
                //Judge whether this is troubleshoot
                if (confirmState == -1) {//No choice
                    showToast(R.string.please_check_weather_dispose);
                } else if (confirmState == 1) {
                    confirmCommit(false);
                } else {
                    submitReport();
                }
            }
        });
        dialog.setRightText(getString(R.string.i_know));
        dialog.setRightListener(new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                //Judge whether this is troubleshoot
                if (confirmState == -1) {//No choice
                    showToast(R.string.please_check_weather_dispose);
                } else if (confirmState == 1) {
                    confirmCommit(false);
                } else {
                    submitReport();
                }
            }
        });
        dialog.show();
    }

    /**
     * Lists the top-level values in labels, parallel to list, so a tapped position indexes both; a
     * null entry leaves a null label. Choosing a main category clears the sub and child selections
     * and their texts.
     */
    private void showMainCategoryPicker(Context context, final List<CLueReportCategoryWrapper> list) {
        if (list == null) {
            return;
        }
        if (list.isEmpty()) {
            return;
        }
        final String[] labels = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            CLueReportCategoryWrapper wrapper = list.get(i);
            if (wrapper == null) {
                continue;
            }
            labels[i] = wrapper.getValue();
        }
        final ListDialog dialog = new ListDialog(context,
                labels, null);
        dialog.cancelable(false).show();
        dialog.setOnItemClickListener(new OperItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                dialog.dismiss();
                typeText.setText(labels[position]);
                mainCategoryValue = labels[position];
                mainCategoryKey = list.get(position).getKey();
                subCategoryKey = "";
                subCategoryValue = "";
                childCategoryValue = "";
                childCategoryKey = "";
                subTypeText.setText("");
                childTypeText.setText("");
                //see wether to show subcategory
                List<CLueReportCategoryWrapper> wrappers = list.get(position).getChildren();
                // The subtype level is offered only in troubleshoot mode and only when the chosen
                // node has children; the sub picker then opens at once and a subcategory becomes
                // required.
                if (wrappers != null && !wrappers.isEmpty() && isTroubleShoot(mode)) {
                    subTypeLayout.setVisibility(View.VISIBLE);
                    //open the subcategory picker
                    showSubCategoryPicker(context, list);
                    subCategorySelected = true;
                } else {
                    subTypeLayout.setVisibility(View.GONE);
                    childTypeLayout.setVisibility(View.GONE);
                    subCategoryKey = "";
                    subCategoryValue = "";
                    childCategoryKey = "";
                    childCategoryValue = "";
                    subCategorySelected = false;
                }
            }
        });
        // Closing the dialog enables the type row again.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                typeLayout.setEnabled(true);
            }
        });
    }

    /**
     * Finds the main category in list by mainCategoryKey and lists its children; it returns
     * without a dialog when the list, the key match or the children are missing. Picking a
     * subcategory clears the child selection, and when that node has children the child row
     * appears, the child picker opens and a child becomes required.
     */
    private void showSubCategoryPicker(final Context context, final List<CLueReportCategoryWrapper> list) {
        if (list == null) {
            return;
        }
        if (list.isEmpty()) {
            return;
        }
        CLueReportCategoryWrapper reportCategory = null;
        if (!CommonUtils.isEmpty(mainCategoryKey)) {
            for (CLueReportCategoryWrapper category : list) {
                if (category == null) {
                    continue;
                }
                if (category.getKey().equals(mainCategoryKey)) {//Find the same Key
                    reportCategory = category;
                    break;
                }
            }
        }
        if (reportCategory == null) {
            return;
        }
        final List<CLueReportCategoryWrapper> wrappers = reportCategory.getChildren();
        if (wrappers == null) {
            return;
        }
        if (wrappers.isEmpty()) {
            return;
        }
        final String labels[] = new String[wrappers.size()];
        for (int i = 0; i < wrappers.size(); i++) {
            CLueReportCategoryWrapper wrapper = wrappers.get(i);
            if (wrapper == null) {
                continue;
            }
            labels[i] = wrapper.getValue();
        }
        final ListDialog dialog = new ListDialog(context,
                labels, null);
        dialog.cancelable(false).show();
        dialog.setOnItemClickListener(new OperItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                subTypeText.setText(labels[position]);
                subCategoryValue = labels[position];
                subCategoryKey = wrappers.get(position).getKey();
                //By default, no child category is selected
                childCategoryValue = "";
                childCategoryKey = "";
                childTypeText.setText("");
                List<CLueReportCategoryWrapper> childWrappers = wrappers.get(position).getChildren();
                if (childWrappers != null && !childWrappers.isEmpty()) {
                    childTypeLayout.setVisibility(View.VISIBLE);
                    showChildCategoryPicker(context, list);
                    childCategorySelected = true;
                } else {
                    childTypeLayout.setVisibility(View.GONE);
                    childCategoryKey = "";
                    childCategoryValue = "";
                    childCategorySelected = false;
                }
            }
        });
    }

    /**
     * Walks the tree in two steps, the main node by mainCategoryKey and then its child by
     * subCategoryKey, and lists that node's children. For example, with main key "A" and sub key
     * "A1" it shows the values under A1 and stores the key of the one tapped.
     */
    private void showChildCategoryPicker(Context context, final List<CLueReportCategoryWrapper> list) {
        if (list == null) {
            return;
        }
        if (list.isEmpty()) {
            return;
        }
        CLueReportCategoryWrapper reportCategory = null;
        if (!CommonUtils.isEmpty(mainCategoryKey)) {
            for (CLueReportCategoryWrapper category : list) {
                if (category == null) {
                    continue;
                }
                if (category.getKey().equals(mainCategoryKey)) {//Find the same Key
                    reportCategory = category;
                    break;
                }
            }
        }
        if (reportCategory == null) {
            return;
        }
        final List<CLueReportCategoryWrapper> wrappers = reportCategory.getChildren();
        if (wrappers == null) {
            return;
        }
        if (wrappers.isEmpty()) {
            return;
        }
        CLueReportCategoryWrapper subCategory = null;
        if (!CommonUtils.isEmpty(subCategoryKey)) {
            for (CLueReportCategoryWrapper category : wrappers) {
                if (category == null) {
                    continue;
                }
                if (category.getKey().equals(subCategoryKey)) {//Find same Key
                    subCategory = category;
                    break;
                }
            }
        }
        if (subCategory == null) {
            return;
        }
        final List<CLueReportCategoryWrapper> childWrapperList = subCategory.getChildren();
        final String labels[] = new String[childWrapperList.size()];
        for (int i = 0; i < childWrapperList.size(); i++) {
            CLueReportCategoryWrapper wrapper = childWrapperList.get(i);
            if (wrapper == null) {
                continue;
            }
            labels[i] = wrapper.getValue();
        }
        final ListDialog dialog = new ListDialog(context,
                labels, null);
        dialog.cancelable(false).show();
        dialog.setOnItemClickListener(new OperItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                dialog.dismiss();
                childTypeText.setText(labels[position]);
                childCategoryValue = labels[position];
                childCategoryKey = childWrapperList.get(position).getKey();
            }
        });
    }

    /**
     * The from value serves as both the mode extra and the request code for
     * startActivityForResult, and the context has to be an Activity for the cast.
     */
    public static void startFrom(Context context, int from) {
        Intent intent = new Intent(context, IllegalReportActivity.class);
        intent.putExtra("from", from);
        ((Activity) context).startActivityForResult(intent, from);
    }

    /**
     * Only RESULT_OK results are handled. Picker results are turned from a Uri into a path by
     * FileUtils; CommonUtils.isFileType index 0 leads to image processing and type 0, index 1 to
     * onPhotoPicked and type 1, index 2 to onVideoPicked and type 2.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA:
                    // Camera photos are processed with the current coordinate string and address
                    // before they are attached; on failure only a toast is shown.
                    if (ImageProcessor.processImage(this, imagePath, gpsCoordinate, address)) {
                        addAttachment(0, imagePath);
                    } else {
                        showToast(R.string.photo_process_fail);
                    }
                    break;
                case REQUEST_ALBUM:
                    String imagePath_ = FileUtils.getPathFromUri(this,
                            data.getData());
                    if (CommonUtils.isFileType(imagePath_, 0)) {
                        if (ImageProcessor.processImage(this, imagePath_, gpsCoordinate, address)) {
                            addAttachment(0, imagePath_);
                        } else {
                            showToast(R.string.photo_process_fail);
                        }
                    } else if (CommonUtils.isFileType(imagePath_, 1)) {
                        onPhotoPicked(imagePath_);
                    }
                    break;
                case REQUEST_AUDIO:
                    String audioPath = FileUtils.getPathFromUri(this,
                            data.getData());
                    // Audio picks go through onVideoPicked and so get type 2, which onItemOpen
                    // opens as audio.
                    onVideoPicked(audioPath);
                    break;
                case REQUEST_VIDEO:
                    String videoPath = FileUtils.getPathFromUri(this,
                            data.getData());
                    if (CommonUtils.isFileType(videoPath, 0)) {
                        if (ImageProcessor.processImage(this, videoPath, gpsCoordinate, address)) {
                            addAttachment(0, videoPath);
                        } else {
                            showToast(R.string.photo_process_fail);
                        }
                    } else if (CommonUtils.isFileType(videoPath, 1)) {
                        onPhotoPicked(videoPath);
                    } else if (CommonUtils.isFileType(videoPath, 2)) {
                        onVideoPicked(videoPath);
                    }
                    break;
                case REQUEST_PICK:
                    String pickPath = FileUtils.getPathFromUri(this,
                            data.getData());
                    onVideoPicked(pickPath);
                    break;
                // Map picker reply for the event address: the "markers" extra is MarkerWrapper
                // JSON, only its first marker is used and only when it has an address. The event
                // coordinate string is built longitude first.
                case 2104:
                    String eventAddress = data.getStringExtra("markers");
                    if (!CommonUtils.isEmpty(eventAddress)) {
                        MarkerWrapper markerWrapper = new Gson().fromJson(eventAddress, MarkerWrapper.class);
                        List<MarkerInfo> markers = markerWrapper.getMarkers();
                        if (!markers.isEmpty()) {
                            MarkerInfo markerInfo = markers.get(0);
                            if (markerInfo == null) {
                                return;
                            }
                            if (!CommonUtils.isEmpty(markerInfo.getAddress())) {
                                addressFromMarker = true;
                                this.eventAddress = markerInfo.getAddress();
                                eventAddressItem.setValueText(this.eventAddress);
                                this.eventLatitude = markerInfo.getLat();
                                this.eventLongitude = markerInfo.getLon();
                                this.eventGpsCoordinate = markerInfo.getLon() + "," + markerInfo.getLat();
                            }
                        }
                    }
                    break;
                // Reply carrying a JSON list of MarkerInfo for the current location. A non-null
                // first marker sets markerSelected, which stops live updates, and the coordinate
                // string; the address is replaced only when the marker has one.
                case 1104:
                    String clueAddress = data.getStringExtra("markers");
                    if (!CommonUtils.isEmpty(clueAddress)) {
                        Type clueAddressType = new TypeToken<ArrayList<MarkerInfo>>() {
                        }.getType();
                        List<MarkerInfo> infos = new Gson().fromJson(clueAddress, clueAddressType);
                        if (!infos.isEmpty()) {
                            MarkerInfo info = infos.get(0);
                            if (info != null) {
                                markerSelected = true;
                                if (!CommonUtils.isEmpty(info.getAddress())) {
                                    this.address = info.getAddress();
                                    refreshAddress();
                                }
                                this.gpsCoordinate = info.getLon() + "," + info.getLat();
                            }
                        }

                    }
                    break;
            }
        }
    }

    /**
     * Both pick helpers also store the path in imagePath and skip paths that are empty or whose
     * file does not exist.
     */
    private void onPhotoPicked(String path) {
        if (CommonUtils.isEmpty(path)) {
            return;
        }
        imagePath = path;
        File file = new File(imagePath);
        if (!file.exists()) {
            return;
        }
        addAttachment(1, imagePath);
    }

    private void onVideoPicked(String path) {
        if (CommonUtils.isEmpty(path)) {
            return;
        }
        imagePath = path;
        File file = new File(imagePath);
        if (!file.exists()) {
            return;
        }
        addAttachment(2, imagePath);
    }

    /**
     * Single point through which onActivityResult and the pick helpers add tiles.
     */
    private void addAttachment(int type, String path) {
        insertAttachment(type, path);
    }

    /**
     * add attachment
     */
    private void insertAttachment(int type, String path) {
        // Inserts before the last element so the add tile stays at the end: with [add] the item
        // goes to index 0, giving [item, add]; with [a, add] it goes to index 1, giving [a, item,
        // add]. The grid is then laid out again with 3 as the column argument.
        AttachmentAdapter.CaptureItem item = new AttachmentAdapter.CaptureItem();
        item.setType(type);
        item.setPath(path);
        if (mediaItems.size() >= 2) {
            mediaItems.add(mediaItems.size() - 1, item);
        } else if (mediaItems.size() == 1) {
            mediaItems.add(0, item);
        } else {
            mediaItems.add(addItem);
        }
        mediaAdapter.notifyDataSetChanged();
        CommonUtils.relayoutGrid(gridView, 3);
    }

    /**
     * Items without a path are ignored. With deleteFile the file and its thumbnail are removed;
     * the thumbnail name is the last path segment, so "/x/y/a.jpg" looks for "a.jpg" in the
     * thumbnail folder.
     */
    private void removeAttachment(AttachmentAdapter.CaptureItem item, boolean deleteFile) {
        if (item == null || CommonUtils.isEmpty(item.getPath())) {
            return;
        }
        mediaItems.remove(item);
        mediaAdapter.notifyDataSetChanged();
        CommonUtils.relayoutGrid(gridView, 3);
        if (deleteFile) {
            //delete the file and its thumbnail
            File file = new File(item.getPath());
            if (file.exists()) {
                file.delete();
            }
            String fileName = item.getPath().substring(item.getPath().lastIndexOf("/") + 1);
            File thumbFile = new File(CommonUtils.getFilePath(CommonUtils.FileType.THUMBNAIL, fileName));
            if (thumbFile.exists()) {
                thumbFile.delete();
            }
        }
    }

    /**
     * The option list depends on the mode. In troubleshoot mode position 2 picks from the album
     * with REQUEST_ALBUM and position 3 does nothing; otherwise position 2 uses REQUEST_PICK and
     * position 3 records video.
     */
    public void showMediaSelector(final Context context) {
        String[] strings = getResources().getStringArray(isTroubleShoot(mode) ? R.array.array_illegal_report_upload_select_media : R.array.array_clue_report_select_media);
        LinearLayout viewid = (LinearLayout) ViewUtils.findLayout(getWindow().getDecorView(), R.id.viewid);
        final ListDialog dialog = new ListDialog(context, strings, viewid);
        dialog.cancelable(false).show();
        dialog.setOnItemClickListener(new OperItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                switch (position) {
                    case 0://take photo
                        // The capture path, named with the current millis, is stored before the
                        // camera starts so the REQUEST_CAMERA result can find the photo.
                        imagePath = CommonUtils.getFilePath(CommonUtils.FileType.IMAGE, "illegalReport_" + System.currentTimeMillis() + ".jpg");
                        CameraUtils.takePhoto(context, imagePath, REQUEST_CAMERA);
                        break;
                    case 1:
                        CameraUtils.pickAudio(context, REQUEST_AUDIO);
                        break;
                    case 2:
                        if (isTroubleShoot(mode)) {
                            CameraUtils.pickImage(context, REQUEST_ALBUM);
                        } else {
                            CameraUtils.pickFromGallery(context, REQUEST_PICK);
                        }
                        break;
                    case 3:
                        if (!isTroubleShoot(mode)) {
                            CameraUtils.recordVideo(context, REQUEST_VIDEO);
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onRefreshHttpRequest(boolean cancel) {
        super.onRefreshHttpRequest(cancel);
    }

    @Override
    public void onItemClick(int type) {
        CommonUtils.logDebug("BaseActivity", "onItem click cell tag = " + type);
        if (taskResult == null) {
            return;
        }
        // Profile cells: 1 is the map, 2 the leaders and 4 the attachments. Other types are
        // ignored.
        if (type == 1) {
            TaskNavigator.openTaskMap(this, taskResult);
        } else if (type == 2) {
            TaskNavigator.showTaskLeaders(this, taskResult);
        } else if (type == 4) {
            TaskNavigator.openTaskAttachments(this, taskResult);
        }
    }

    /**
     * Clears uploadDialog only when it is showing; a dialog that exists but is hidden stays
     * referenced and keeps getting progress.
     */
    private void dismissUploadDialog() {
        if (uploadDialog != null) {
            if (uploadDialog.isShowing()) {
                uploadDialog.dismiss();
                uploadDialog = null;
            }
        }
    }

    /**
     * Does nothing once a button or dismissUploadDialog has set uploadDialog to null.
     */
    private void updateUploadProgress(int progress) {
        if (uploadDialog == null) {
            return;
        }
        uploadDialog.setProgress(progress);
    }

    /**
     * Closes the progress dialog first, then picks a toast by cmd: 2 for file upload errors keyed
     * by the status in the data map, 3 for the task report, anything else for the report request.
     * A null error or null response data shows a literal failure text.
     */
    @Override
    public void onErrorResponse(ErrorInfo error, int cmd, int b, String responseString, int requestCode) {
        dismissUploadDialog();
        if (error == null) {
            showToast("提交失败");
            return;
        }
        ResponseData responseData = error.getResponseData();
        if (responseData == null) {
            showToast("提交失败");
            return;
        }
        String msg = null;
        switch (cmd) {
            case 2://Upload file
                if (!(responseData.data instanceof Map)) {
                    return;
                }
                Map<String, Object> map = (Map<String, Object>) responseData.data;
                if (map == null) {
                    showToast("提交失败");
                    return;
                }
                // A map whose state is true is not treated as an error and is ignored.
                if (Boolean.TRUE.equals(map.get("state"))) {
                    return;
                }
                // status is unboxed to int; each listed status has its own toast and any other
                // status shows nothing.
                int status = (int) map.get("status");
                if (status == 7020) {//Submit collection
                    showToast(isTroubleShoot(mode) ? R.string.commit_collect_fail : R.string.upload_clue_report_fali);
                } else if (status == 7008) {
                    ErrorResult result = (ErrorResult) map.get("result");
                    if (result != null) {
                        msg = result.getMsg();
                        showToast(msg);
                    } else {
                        showToast(isTroubleShoot(mode) ? R.string.commit_collect_fail : R.string.upload_clue_report_fali);
                    }
                } else if (status == 7005) {//File doesn't exist
                    showToast(R.string.file_modified);
                } else if (status == 7014) {//Network exception
                    showToast(R.string.network_invalid);
                } else if (status == 7007) {
                    showToast(R.string.filepath_unexist);
                }
                break;
            case 3:
                if (!(responseData.data instanceof String)) {
                    return;
                }
                String json = (String) responseData.data;
                msg = ApiConfig.getInstance(this).parseErrorMessage(json);
                showToast(CommonUtils.isEmpty(msg) ? getString(R.string.commit_task_fail) : msg);
                break;
            default:
                // For other commands the server message is preferred, falling back to the failure
                // text for the current mode.
                if (!(responseData.data instanceof String)) {
                    return;
                }
                json = (String) responseData.data;
                msg = ApiConfig.getInstance(this).parseErrorMessage(json);
                if (CommonUtils.isEmpty(msg)) {
                    msg = isTroubleShoot(mode) ? getString(R.string.commit_collect_fail) : getString(R.string.upload_clue_report_fali);
                }
                showToast(msg);
                break;
        }

    }

    /**
     * cmd 2 reports file upload progress: only maps with state true are read, status 7002 passes
     * progress to the dialog and 7001 sets it to 100. cmd 3 ends a task report: the dialog closes
     * and in task mode the page finishes. Any other cmd is the report itself; outside task mode it
     * closes the dialog, shows success and resets the form, while in task mode it does nothing and
     * leaves the dialog for cmd 3.
     */
    public void handleUploadResponse(Map<String, Object> result, int cmd, int b, String responseString, int requestCode) {
        if (result == null) {
            return;
        }
        switch (cmd) {
            case 2://Upload file
                if (!(result instanceof Map)) {
                    return;
                }
                if (result.get("state") == null) {
                    return;
                }
                if (!(Boolean) result.get("state")) {
                    return;
                }
                int status = (int) result.get("status");
                if (status == 7002) {//upload progress
                    int progress = (int) result.get("progress");
                    updateUploadProgress(progress);
                } else if (status == 7001) {//Upload file success
                    updateUploadProgress(100);
                }
                break;
            case 3:
                dismissUploadDialog();
                if (fromTask) {
                    showToast(R.string.task_report_commit_success);
                    finish();
                }
                break;
            default:
                if (!fromTask) {
                    dismissUploadDialog();
                    showToast(isTroubleShoot(mode) ? R.string.commit_success
                            : R.string.upload_clue_report_success);
                    resetForm();
                }
                break;
        }
    }

    /**
     * Keeps the yes and no boxes mutually exclusive, then derives confirmState from them: yes
     * gives 0, no gives 1 and neither gives -1. Unchecking the other box calls this method again,
     * which arrives at the same result.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.police_confirm_trouble_dispose_checkbox_yes) {
            if (isChecked) {
                if (disposeNoBox.isChecked()) {
                    disposeNoBox.setChecked(false);
                }
            }
        } else if (buttonView.getId() == R.id.police_confirm_trouble_dispose_checkbox_no) {
            if (isChecked) {
                if (disposeYesBox.isChecked()) {
                    disposeYesBox.setChecked(false);
                }
            }
        }
        if (disposeYesBox.isChecked()) {
            confirmState = 0;
        } else if (disposeNoBox.isChecked()) {
            confirmState = 1;
        } else {
            confirmState = -1;//No choice from user
        }
    }

    /**
     * On grant, the geocoder, listener registration, location service start and stored-location
     * seeding run only while geoCoder is still null, so repeated grants from onResume do not
     * register twice. The storage permission request follows every grant; a refusal shows the
     * permission dialog instead.
     */
    @Override
    protected void requestLocationCallback(boolean granted) {
        super.requestLocationCallback(granted);
        if (granted) {
            if (geoCoder == null) {
                //Geocoding
                geoCoder = GeoCoder.newInstance();
                geoCoder.setOnGetGeoCodeResultListener(this);
                LocationListenerManager.getInstance(this).register(this);
                startLocationService();
                //Read from local
                loadLocationInfo();
            }
            requestIO();
        } else {
            //Alert to the user
            showPermissionRefusedDialog(R.string.location_permission_request_message, true);
        }
    }

    /**
     * Only a refusal needs handling here: it shows the storage permission dialog.
     */
    @Override
    protected void requestIOCallback(boolean granted) {
        super.requestIOCallback(granted);
        if (!granted) {
            showPermissionRefusedDialog(R.string.io_permission_request_message, true);
        }
    }

    /**
     * The media selector opens only after camera permission is granted.
     */
    @Override
    protected void requestCameraCallback(boolean granted) {
        super.requestCameraCallback(granted);
        if (granted) {
            showMediaSelector(IllegalReportActivity.this);
        } else {
            //Alert to the user
            showPermissionRefusedDialog(R.string.camera_permission_request_message, true);
        }
    }

    @Override
    protected void requestCallCallback(boolean granted) {
        super.requestCallCallback(granted);
        if (!granted) {
            showPermissionRefusedDialog(R.string.call_permission_request_message, false);
        }
    }

    /**
     * Mode 3 is the troubleshoot variant; the parameter shadows the field, and callers pass mode.
     */
    private boolean isTroubleShoot(int mode) {
        return mode == 3;
    }
}
