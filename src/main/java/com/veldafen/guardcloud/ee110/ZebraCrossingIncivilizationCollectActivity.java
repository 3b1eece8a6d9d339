/*
 * Collects a report of a vehicle's uncivil behaviour at a zebra crossing: the user records a
 * video, picks a crossing and a car category, and types a plate number. A worker thread then grabs
 * still frames from the video. On create, the activity reads the stored location and asks the
 * server for nearby crossings, and the nearest one is preselected. Location callbacks refresh the
 * address, and UI updates are posted through mHandler. buildCollectBean validates the form and
 * packs it into a CollectReportBean, which is either cached in ReportDatabase or inserted and
 * uploaded via startLoad, loadData and refreshView.
 */
package com.veldafen.guardcloud.ee110;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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
import com.veldafen.widget.dialog.ConfirmDialog;
import com.veldafen.widget.dialog.DialogButtonListener;
import com.veldafen.widget.dialog.ListDialog;
import com.veldafen.widget.dialog.OperItemClickListener;
import com.veldafen.bean.CollectReportBean;
import com.veldafen.image.ImageLoader;
import com.veldafen.data.CollectConstants;
import com.veldafen.data.ReportDatabase;
import com.veldafen.guardcloud.BaseActivity;
import com.veldafen.guardcloud.CacheRecordActivity;
import com.veldafen.guardcloud.R;
import com.veldafen.logic.GuardService;
import com.veldafen.logic.LocationHelper;
import com.veldafen.logic.LocationListenerManager;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.SubmitGuard;
import com.veldafen.logic.net.http.request.RequestBuilder;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.ui.CollectInnerView;
import com.veldafen.ui.CollectInputItem;
import com.veldafen.ui.GestureManager;
import com.veldafen.ui.PopupMenu;
import com.veldafen.ui.ViewHolder;
import com.veldafen.utils.CameraUtils;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.CoordinateConverter;
import com.veldafen.utils.FileUtils;
import com.veldafen.utils.ImageProcessor;
import com.veldafen.utils.ProfileUtils;
import com.veldafen.utils.ViewUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 斑马线不文明行为采集
 */
public class ZebraCrossingIncivilizationCollectActivity extends BaseActivity implements OnGetGeoCoderResultListener, LocationListenerManager.LocationChangeListener, CollectInnerView.CollectListener, CollectInputItem.AttachClickListener {
    /**
     * Minimum number of saved frames; when the worker saves fewer, the activity shows a blocking
     * dialog that deletes the files and closes the screen.
     */
    private static final int LEAST_FRAME_COUNT = 3;

    /**
     * Intent extra keys written by createIntent and read back in buildCollectBean to fill the
     * phone and ID fields of the upload bean.
     */
    public static final String EXTRA_PARAMS_TELEPHONE = "telephone";

    public static final String EXTRA_PARAMS_ID_CARD_NUMBER = "id_car_number";

    /**
     * 选择路段
     */
    private static final int REQUEST_CODE_CHOOSE_ROAD_SECTION = 7000;

    /**
     * 拍摄视频
     */
    private static final int REQUEST_CODE_TAKE_ZEBRA_CROSSING_INCIVILIZATION_BEHAVE_VIDEO = 7001;
    /**
     * Sentinel grid item standing for the "add video" tile; layoutAdapter and innerClick compare
     * items against it to tell the placeholder from a real video path.
     */
    private static final String ADD_THUMB_PATH = "add_thumb_flag";

    /**
     * Address row; its attach-text click clears it and asks for a fresh location fix.
     */
    private CollectInputItem inputItemLocAddress;

    /**
     * Crossing row; its text and selectZebraCrossingCode are set together, both by
     * calcNearestZebraCrossing and by the chooser result, and both must be non-empty before
     * submitting.
     */
    private CollectInputItem inputItemRoadSection;

    private CollectInputItem inputItemCollectTime;
    private CollectInputItem inputItemCarCategory;
    private CollectInputItem inputItemCarPlateNumber;
    private CollectInputItem inputItemIllegalBehave;

    /**
     * Grid holding a single item at position 0, either ADD_THUMB_PATH or the recorded video path.
     */
    private CollectInnerView captureView;

    /**
     * Reverse geocoder used only when a location callback arrives without an address string; it is
     * nulled in onDestroy.
     */
    private GeoCoder mSearch;

    /**
     * Capture timestamp in milliseconds: the current time plus LocationHelper's stored time
     * offset; it is reset in clearVars so each new report gets a new time.
     */
    private long collectTime;

    /**
     * Map-frame coordinates of the current position, seeded from LocationHelper and replaced on
     * every location callback; they are converted before being sent to the server or stored.
     */
    private double latitude;

    private double longitude;

    private LocationHelper preference;

    /**
     * Set by requestLocation so that only the next location callback may trigger a new crossing
     * lookup.
     */
    private boolean isRequestLocation;

    /**
     * Code paired with the default car category; it must match the minicar text that clearVars
     * restores, and it is replaced from the parallel code array when the user picks a category.
     */
    private String selectCarCategoryCode = "02";

    private String selectZebraCrossingCode;

    /**
     * Both stay null until a video result arrives; actionCommit and actionCache refuse to proceed
     * while videoUri is null.
     */
    private Uri videoUri;
    private String videoPath;
    /**
     * Paths of frames saved by the worker thread, later joined with commas into the report;
     * cleared by clearVars and deleted from disk on exit.
     */
    private List<String> frameFilePaths = new ArrayList<>(10);

    /**
     * Guard against concurrent submissions; it must be reset after each cache attempt and each
     * upload response, or later submits stay blocked.
     */
    SubmitGuard uiResponseLogic;

    /**
     * Result map filled by loadData and read, then cleared, by refreshView.
     */
    private Map<String, String> data;

    /**
     * Crossings from the last server response, with coordinates converted in place to the map
     * frame; serialized to JSON for the road-section chooser.
     */
    private List<ZebraCrossingInfo> zebraCrossingInfos;

    /**
     * Single-thread executor created after each recorded video; it stays null until then, which is
     * why onDestroy checks it before shutdown.
     */
    private ThreadPoolExecutor drawFrameSingleThreadPool;

    /**
     * True while the worker is extracting frames; commit and cache both refuse to run meanwhile so
     * a report never holds a partial frame list.
     */
    private boolean isDrawFrame = false;

    // 截帧参数，单位为微秒
    private int zebra_crossing_incivilization_video_frame_interval = 800000;
    /**
     * Defaults only; drawFrameAndWaterMark overwrites the interval and start position from each
     * video's duration.
     */
    private int zebra_crossing_incivilization_video_frame_start_pos = 800000;
    private int zebra_crossing_incivilization_video_frame_total_duration = 8000000;

    /**
     * Handler message codes: one reports too few frames, the other carries a new address string
     * for the address row.
     */
    private static final int DRAW_FRAME_COUNT_LESS_THAN_3 = 3000;

    private static final int UPDATE_LOC_ADDRESS = 3001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: preference must exist before collectTime and initView use it, and
        // initLocation must fill latitude and longitude before getRoadSection sends them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zebra_crossing_incivilization_collect);
        preference = LocationHelper.getInstance(this);
        collectTime = System.currentTimeMillis() + preference.getTimeOffset();
        initView();
        initLocation();
        // The geocoder exists before onStart registers the location listener, so
        // onLocationDataChange can always call reverseGeoCode.
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        // Created before getRoadSection, because afterCrazyWork clears and refills this list.
        zebraCrossingInfos = new ArrayList<>();

        uiResponseLogic = new SubmitGuard(this);
        getRoadSection();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The listener and the location service are started on every onStart; onDestroy stops the
        // service and clears all listeners.
        LocationListenerManager.getInstance(this).addListener(this);
        startLocation();
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(R.string.zebra_crossing_incivilization_behave_collect);
        rightMenuLayout.setVisibility(View.VISIBLE);
        rightMenu.setBackgroundResource(R.drawable.more_menu);

        inputItemLocAddress = (CollectInputItem) findViewById(R.id.loc_address);
        inputItemRoadSection = (CollectInputItem) findViewById(R.id.road_section);

        inputItemCarCategory = (CollectInputItem) findViewById(R.id.car_category);
        inputItemCarPlateNumber = (CollectInputItem) findViewById(R.id.car_plate_number);
        inputItemIllegalBehave = (CollectInputItem) findViewById(R.id.illegal_behave);
        inputItemCollectTime = (CollectInputItem) findViewById(R.id.collect_time);

        // Shows the last stored address right away, until a location callback replaces it.
        inputItemLocAddress.setValueText(preference.getAddress());
        inputItemCarCategory.setOnClickListener(this);
        inputItemCollectTime.setValueText(CommonUtils.formatTime(collectTime));

        inputItemLocAddress.setOnAttachViewClickListener(this);
        inputItemRoadSection.setOnAttachViewClickListener(this);

        /**
         * 视频布局
         */
        captureView = (CollectInnerView) findViewById(R.id.capture_record);
        // Hides the grid's own add button; adding goes through the ADD_THUMB_PATH tile inserted
        // below.
        captureView.setAddVisible(false);
        captureView.setListener(this);
        // 视频和录像采集比较特殊，采集tag为0
        captureView.setCollectTag(0);
        captureView.setHeadText(getString(R.string.video_record));
        captureView.setGridShow(true);
        captureView.addItemFirst(ADD_THUMB_PATH);
        captureView.setLayoutID(R.layout.gridview_item);

        // The "delete" button is relabelled as the cache action and the upload button as commit;
        // onClick routes the two ids to actionCache and actionCommit.
        Button delete = (Button) findViewById(R.id.delete_button);
        delete.setText(R.string.cache_car_collect);
        delete.setOnClickListener(this);

        Button upload = (Button) findViewById(R.id.upload_button);
        upload.setText(R.string.commit_collect);
        upload.setOnClickListener(this);
    }

    /**
     * Seeds the position from the last stored fix, so the first crossing lookup can run before any
     * new location arrives.
     */
    private void initLocation() {
        latitude = preference.getLatitude();
        longitude = preference.getLongitude();
    }

    /**
     * Each of these helpers sends GuardService an intent whose action string selects start, a
     * one-off request, or stop.
     */
    private void startLocation() {
        Intent intent = new Intent(this, GuardService.class);
        intent.setAction("start_location_action");
        startService(intent);
    }

    private void requestLocation() {
        isRequestLocation = true;
        Intent intent = new Intent(this, GuardService.class);
        intent.setAction("request_location_action");
        startService(intent);
    }

    private void stopLocation() {
        Intent intent = new Intent(this, GuardService.class);
        intent.setAction("end_location_action");
        startService(intent);
    }

    /**
     * Runs on the single-thread pool, so two videos never get processed at once. The interval is
     * duration × 100 µs, a tenth of the video: for 6000 ms it is 600000 µs, so frames are grabbed
     * at 0.6 s, 1.2 s, … up to 6.0 s, giving ten frames. Each grabbed frame is saved to a new
     * timestamped JPEG path, and only successful saves are recorded. Videos of 2400 ms or less
     * give no frames at all, so the low-count dialog follows. The products use int arithmetic,
     * which holds durations up to 2147483 ms.
     */
    private void drawFrameAndWaterMark(final Uri uri) {
        drawFrameSingleThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                isDrawFrame = true;

                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                mmr.setDataSource(ZebraCrossingIncivilizationCollectActivity.this, uri);

                // Extract duration from meta data
                int duration = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                // 时长单位为毫秒，截帧时间单位为微秒
                zebra_crossing_incivilization_video_frame_interval = duration * 100;
                zebra_crossing_incivilization_video_frame_start_pos = zebra_crossing_incivilization_video_frame_interval;
                if (duration > 24 * 100) {
                    for (int i = zebra_crossing_incivilization_video_frame_start_pos; i <= duration * 1000; i += zebra_crossing_incivilization_video_frame_interval) {
                        Bitmap bitmap = mmr.getFrameAtTime(i, MediaMetadataRetriever.OPTION_CLOSEST);
                        String tempOutPutPath = CommonUtils.createFilePath(CommonUtils.FileType.IMAGE, "zebraCrossingIncivilizationPhoto_" + System.currentTimeMillis() + ".jpg");
                        if (ImageProcessor.saveBitmap(ZebraCrossingIncivilizationCollectActivity.this, bitmap, tempOutPutPath, true)) {
                            frameFilePaths.add(tempOutPutPath);
                        }
                    }
                }
                try {
                    mmr.release();
                } catch (java.io.IOException ignored) {
                }

                // Posted through mHandler because the dialog must be shown on the main thread, not
                // on this worker.
                if (frameFilePaths.size() < LEAST_FRAME_COUNT) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = DRAW_FRAME_COUNT_LESS_THAN_3;
                    msg.sendToTarget();
                }
                isDrawFrame = false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // back_text and right_menu_layout are views outside initView; this switch still handles
        // their clicks by id.
        switch (v.getId()) {
            case R.id.back_text:
                showConfirmExitDialog();
                break;
            case R.id.car_category:
                showChooseCarCategoryDialog();
                break;
            case R.id.delete_button:
                actionCache();
                break;
            case R.id.upload_button:
                actionCommit();
                break;
            case R.id.right_menu_layout:
                showMenu();
                break;
        }
    }

    /**
     * Menu position 0 opens the collect list screen and position 1 the cache records screen; other
     * positions do nothing.
     */
    private void showMenu() {
        String[] collectList = getResources().getStringArray(R.array.collect_list_type);
        final PopupMenu menu = new PopupMenu(this, collectList);
        menu.setBackgroundResource(R.drawable.listview_background);
        menu.setFocusable(true);
        menu.setDismissOnOutside(true);
        menu.setOnMenuItemClickListener(new PopupMenu.MenuItemClickListener() {
            @Override
            public void onMenuItemClick(View view, int position) {
                switch (position) {
                    case 0:
                        ZebraCrossingIncivilizationCollectListActivity.createIntent(ZebraCrossingIncivilizationCollectActivity.this, false);
                        break;
                    case 1:
                        CacheRecordActivity.launch(ZebraCrossingIncivilizationCollectActivity.this, 411);
                        break;
                }
            }
        });
        menu.showAt(rightMenuLayout, 0, 5);
    }

    /**
     * Checks run in this order: a recorded video, then no frame extraction running, then form
     * validation. The record is inserted with the transmit role and isCache 0 before the submit
     * guard is checked, and the upload is then started with the same attachData JSON.
     */
    private void actionCommit() {
        if (videoUri == null) {
            showToast("\u8bf7\u5148\u62cd\u6444\u89c6\u9891\u540e\u518d\u63d0\u4ea4");
            return;
        }

        if (isDrawFrame) {
            showToast("\u6b63\u5728\u5904\u7406\u89c6\u9891\u6587\u4ef6\uff0c\u8bf7\u7a0d\u540e\u518d\u6b21\u70b9\u51fb\u63d0\u4ea4");
            return;
        }

        CollectReportBean collectReportBean = buildCollectBean();
        if(collectReportBean != null) {
            collectReportBean.setRecordRole(ReportDatabase.RecordRole.TAINSMIT.ordinal());
            collectReportBean.setIsCache(0);
            // 插入upload_table
            ReportDatabase.getInstance(this).insert(collectReportBean);
            // 直接上传斑马线不文明行为采集
            if (uiResponseLogic.checkSubmitting()) {
                return;
            }
            startUploadZebraCrossingIncivilizationCollect(collectReportBean.getAttachData());
        }
    }

    /**
     * Same checks as commit, but the record is stored with the cache role and isCache 1 and no
     * upload happens. After a successful insert the form is cleared; if building the bean fails,
     * only the guard is reset.
     */
    private void actionCache() {
        if (videoUri == null) {
            showToast("\u8bf7\u5148\u62cd\u6444\u89c6\u9891\u540e\u518d\u63d0\u4ea4");
            return;
        }

        if (isDrawFrame) {
            showToast("\u6b63\u5728\u5904\u7406\u89c6\u9891\u6587\u4ef6\uff0c\u8bf7\u7a0d\u540e\u518d\u6b21\u70b9\u51fb\u7f13\u5b58");
            return;
        }

        CollectReportBean collectReportBean = buildCollectBean();
        if (collectReportBean != null) {
            // 插入缓存表
            if (uiResponseLogic.isSubmitting()) {
                return;
            }
            collectReportBean.setRecordRole(ReportDatabase.RecordRole.CACHE.ordinal());
            collectReportBean.setIsCache(1);
            ReportDatabase.getInstance(this).insert(collectReportBean);
            showToast(R.string.add_cache_success);
            clearVars();
        }
        uiResponseLogic.reset();
    }

    /**
     * Returns null after showing a toast at the first failing check, in this order: address empty,
     * crossing name or code empty, plate empty, plate invalid. Frame paths are joined with commas
     * and the trailing comma is dropped, so ["a.jpg","b.jpg"] becomes "a.jpg,b.jpg", and an empty
     * list gives "". A new UUID is drawn on every call, so each commit or cache gets its own
     * collect id.
     */
    private CollectReportBean buildCollectBean() {
        String locAddress = inputItemLocAddress.getValueText();
        if (CommonUtils.isEmpty(locAddress)) {
            showToast(R.string.havent_acquire_current_location2);
            return null;
        }

        String zebraCrossingName = inputItemRoadSection.getValueText();
        if (TextUtils.isEmpty(zebraCrossingName) || TextUtils.isEmpty(selectZebraCrossingCode)) {
            showToast(R.string.please_choose_zebra_crossing);
            return null;
        }

        String carPlateNumber = inputItemCarPlateNumber.getValueText();
        if (CommonUtils.isEmpty(carPlateNumber)) {
            showToast(R.string.please_input_carnum);
            return null;
        } else if (!CommonUtils.isValidPlate(carPlateNumber)) {
            showToast(R.string.illegal_car_num);
            return null;
        }

        StringBuffer sbFrameFilePaths = new StringBuffer();
        if (frameFilePaths != null && !frameFilePaths.isEmpty()) {
            for (String filePath : frameFilePaths) {
                if (!CommonUtils.isEmpty(filePath)) {
                    sbFrameFilePaths.append(filePath);
                    sbFrameFilePaths.append(",");
                }
            }
        }
        if (sbFrameFilePaths.length() > 0) {
            sbFrameFilePaths = sbFrameFilePaths.deleteCharAt(sbFrameFilePaths.length() - 1);
        }

        // Converts the map-frame position once; the same converted values feed both the upload
        // bean and the report's gps field.
        LatLng latLng = CoordinateConverter.convertLatLng(new LatLng(latitude, longitude));

        UploadZebraCrossingIncivilizationCollectBean uploadBean = new UploadZebraCrossingIncivilizationCollectBean();
        uploadBean.setCollectId(UUID.randomUUID().toString());
        uploadBean.setVideoPath(videoPath);
        uploadBean.setLocAddress(locAddress);
        uploadBean.setLat(latLng.latitude);
        uploadBean.setLon(latLng.longitude);
        uploadBean.setCarCategoryCode(selectCarCategoryCode);
        uploadBean.setCarCategoryText(inputItemCarCategory.getValueText());
        uploadBean.setIllegalBehaveCode("8309D");
        uploadBean.setIllegalBehaveText(inputItemIllegalBehave.getValueText());
        uploadBean.setZebraCrossingCode(selectZebraCrossingCode);
        uploadBean.setZebraCrossingName(zebraCrossingName);
        uploadBean.setCarPlateNumber(carPlateNumber);
        uploadBean.setCollectTime(inputItemCollectTime.getValueText());
        uploadBean.setPhone(getIntent().getStringExtra(EXTRA_PARAMS_TELEPHONE));
        uploadBean.setIdCardNumber(getIntent().getStringExtra(EXTRA_PARAMS_ID_CARD_NUMBER));
        uploadBean.setFrameFilePaths(sbFrameFilePaths.toString().trim());

        /**********************************************************
         * 下面是插入到对应上传表中
         **********************************************************/
        Gson gson = new Gson();
        // The report wraps the upload bean: attachData is its Gson JSON, and the subject is the
        // address and crossing name joined by one space.
        CollectReportBean collectReportBean = new CollectReportBean();
        collectReportBean.setCollect_type(CollectConstants.CollectType.ZEBRA_CROSSING_INCIVILIZATION_COLLECT.ordinal());
        collectReportBean.setUpload_report_state(0);
        collectReportBean.setSave_time(collectTime);
        collectReportBean.setFilepaths(sbFrameFilePaths.toString().trim());
        collectReportBean.setUser(CommonUtils.getUserName(this));
        collectReportBean.setGps_address(locAddress);
        // The gps string puts longitude first, e.g. "120.1,30.2".
        collectReportBean.setGps(latLng.longitude + "," + latLng.latitude);
        collectReportBean.setTaskCategory("info-collection");
        collectReportBean.setTaskSubCategory("zebra_crossing_incivilization_collection");
        collectReportBean.setSubject(new StringBuffer().append(uploadBean.getLocAddress()).append(" ").append(uploadBean.getZebraCrossingName()).toString());
        collectReportBean.setAttachData(gson.toJson(uploadBean, UploadZebraCrossingIncivilizationCollectBean.class));
        collectReportBean.setActionConstant(295);
        return collectReportBean;
    }

    /**
     * Packs the action map that loadData unpacks; the "type" value 295 is also the action
     * refreshView matches.
     */
    private void startUploadZebraCrossingIncivilizationCollect(String attachData) {
        Map<String, Object> action = new HashMap<>();
        action.put("type", 295);
        action.put("attachData", attachData);
        startLoad(action, true);
    }

    @Override
    protected void loadData(Map<String, Object> params) {
        super.loadData(params);
        // The cast assumes "type" is always a boxed int, as
        // startUploadZebraCrossingIncivilizationCollect puts it.
        int type = (int) params.get("type");
        if (type == 295) {
            String attachData = (String) params.get("attachData");
            if (data == null) {
                data = new HashMap<>();
            }
            // The utility receives the current map and returns the one to keep, and refreshView
            // reads its "result" entry.
            data = ZebraCrossingIncivilizationCollectUtils.actionUploadZebraCrossingIncivilizationCollect(this, data, attachData, false);
        }
    }

    @Override
    protected void refreshView(int action) {
        // Skipped once the activity is finishing, so no toast or form reset touches a closing
        // screen.
        super.refreshView(action);
        if(isFinishing()) return;
        if (action == 295) {
            // The guard is reset before parsing, so a later submit is allowed even when the
            // response is empty or fails to parse.
            uiResponseLogic.reset();
            if (data != null) {
                String result = data.get("result");
                if (!TextUtils.isEmpty(result)) {
                    try {
                        // The result is XML; a head code of "1" (case-insensitive) counts as
                        // success and clears the form, and any other code shows the head's message
                        // when present. Parse errors are only printed.
                        VerifyZebraCrossingPrivilegeBean bean = ZebraCrossingIncivilizationCollectXMLUtils.xml2JavaBean(result, VerifyZebraCrossingPrivilegeBean.class);
                        if (bean != null) {
                            Head head = bean.getHead();
                            if (head != null) {
                                if ("1".equalsIgnoreCase(head.getCode())) {
                                    showToast("\u63d0\u4ea4\u6210\u529f");
                                    clearVars();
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
            // Clearing the map ensures the next response is never read against a stale result.
            if (data != null) {
                data.clear();
            }
        }
    }

    /**
     * Created during field initialization on the main thread, so its messages run on the main
     * looper; this lets the worker thread and the geocoder callbacks update views through it.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_LOC_ADDRESS:
                    String address = (String) msg.obj;
                    inputItemLocAddress.setValueText(address);
                    break;
                case DRAW_FRAME_COUNT_LESS_THAN_3:
                    showFrameCountLessThan3Dialog();
                    break;
            }
        }
    };

    /***********************************************************
     * 下面获取斑马线
     **********************************************************/
    private void getRoadSection() {
        RequestManager manager = RequestManager.getInstance(this);
        // Registers this activity so the manager delivers the reply through afterCrazyWork.
        manager.addCallback(this);
        List<NameValuePair> mParameterList = new ArrayList<>();
        // 转换成服务器使用的经纬度
        LatLng serverLatLng = CoordinateConverter.toServerLatLng(latitude, longitude);
        mParameterList.add(new BasicNameValuePair("lat", String.valueOf(serverLatLng.latitude)));
        mParameterList.add(new BasicNameValuePair("lon", String.valueOf(serverLatLng.longitude)));

        String url = manager.buildUrl(ApiConfig.URL_GET_ZEBRA_CROSSING, mParameterList);
        RequestTask task = new RequestBuilder.Builder(this).setUrl(url)
                .setMessage(getString(R.string.acquire_ongoing)).setCancelable(true)
                .setShowProgress(true).setRequestCode(298)
                .setManager(manager).setPriority(RequestTask.Priority.HIGH)
                .setDialogMode(RequestTask.DialogMode.NONE).build();
        RequestManager.getInstance(this).submit(task);
    }

    @Override
    public void afterCrazyWork(String response, int responseCode, String message, int requestCode, boolean isSuccess) {
        super.afterCrazyWork(response, responseCode, message, requestCode, isSuccess);
        // Responses arriving while the activity is finishing are dropped.
        if(isFinishing()) return;
        if (requestCode == 298) {
            Log.e("debug", response);

            // A failed request sets the failure flag, which makes the next requested location fix
            // repeat the lookup; the toast shows the parsed server error or a default text.
            if (!isSuccess) {
                isAcquireZebraCrossingFail = true;
                String errorMessage = ApiConfig.getInstance(this).parseErrorMsg(response);
                showToast(CommonUtils.isEmpty(errorMessage) ? getString(R.string.get_road_section_fail) : errorMessage);
                return;
            }

            if (!CommonUtils.isEmpty(response)) {
                JSONObject obj;
                try {
                    obj = new JSONObject(response);
                    // The crossing list arrives as a JSON string under "data", decoded with Gson.
                    // When "success" is false the previous list is left untouched.
                    if (obj.getBoolean("success")) {
                        zebraCrossingInfos.clear();
                        String json = obj.getString("data");
                        Type type = new TypeToken<List<ZebraCrossingInfo>>() {
                        }.getType();
                        List<ZebraCrossingInfo> list = new Gson().fromJson(json, type);
                        calcNearestZebraCrossing(list);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * True after a failed or empty lookup; onLocationDataChange checks it to decide whether to
     * fetch crossings again.
     */
    private boolean isAcquireZebraCrossingFail;

    /**
     * 计算默认选中的斑马线
     *
     * @param list
     */
    private void calcNearestZebraCrossing(List<ZebraCrossingInfo> list) {
        if (list == null || list.isEmpty()) {
            ProfileUtils.showToast(this, R.string.get_road_section_empty);
            isAcquireZebraCrossingFail = true;
            return;
        }
        ZebraCrossingInfo nearest = null;
        double minDistance = 1e7;
        for (ZebraCrossingInfo info : list) {
            double zebraLongitude = info.getLongitude();
            LatLng point = CoordinateConverter.toMapLatLng(info.getLatitude(), zebraLongitude);
            if (point != null) {
                // 与当前位置距离最近且在阈值内的作为默认斑马线
                double distance = CommonUtils.getDistance(point, new LatLng(latitude, longitude));
                if (distance < minDistance) {
                    minDistance = distance;
                    nearest = info;
                }
                // 保存转换后的经纬度
                info.setLatitude(point.latitude);
                info.setLongitude(point.longitude);
            }
        }

        if (nearest != null) {
            selectZebraCrossingCode = nearest.getCode();
            inputItemRoadSection.setValueText(nearest.getName());
            nearest.setCheck(true);

        }
        zebraCrossingInfos.addAll(list);
    }

    @Override
    public void onBackPressed() {
        showConfirmExitDialog();
    }

    /**
     * Confirming deletes the extracted frames and the video file before finishing; cancelling only
     * closes the dialog.
     */
    private void showConfirmExitDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle(getString(R.string.reminder));
        dialog.setType(2);
        dialog.setContent(getString(R.string.zebra_crossing_finish_tip));
        dialog.setNegativeListener(new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        });
        dialog.setPositiveListener(new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                deleteFrameFileAndVideoFile();
                finish();
            }
        });
        dialog.show();
    }

    /**
     * The name and code arrays are read by the same position, so both resources must keep the same
     * length and order.
     */
    private void showChooseCarCategoryDialog() {
        final String[] carCategory = getResources().getStringArray(R.array.zebra_crossing_incivilization_car_category);
        final String[] carCategoryCode = getResources().getStringArray(R.array.zebra_crossing_incivilization_car_category_code);
        LinearLayout container = (LinearLayout) ViewUtils.findView(getWindow().getDecorView(), R.id.viewid);
        final ListDialog listDialog = new ListDialog(this, carCategory, container);
        listDialog.cancelable(false).show();
        listDialog.setOnOperItemClickListener(new OperItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> adapterView, View view, int position, long rowid) {
                listDialog.dismiss();
                inputItemCarCategory.setValueText(carCategory[position]);
                selectCarCategoryCode = carCategoryCode[position];
            }
        });
    }

    /**
     * The dialog cannot be cancelled, and its only button discards the frames and the video and
     * closes the screen, so a report with too few frames can't be submitted.
     */
    private void showFrameCountLessThan3Dialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle(getString(R.string.reminder));
        dialog.setType(1);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContent(getString(R.string.frame_count_less_than_3));
        dialog.setSingleListener(new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                deleteFrameFileAndVideoFile();
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Frame files are deleted without an existence check; the video file only when its path is set
     * and the file exists.
     */
    private void deleteFrameFileAndVideoFile() {
        // 删除截帧文件视频文件
        if (frameFilePaths != null && !frameFilePaths.isEmpty()) {
            for (String filePath : frameFilePaths) {
                File file = new File(filePath);
                file.delete();
            }
        }
        if (!TextUtils.isEmpty(videoPath)) {
            File file = new File(videoPath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // 结束定位
        super.onDestroy();
        // Stops the location service and removes the listeners that onStart added.
        stopLocation();
        LocationListenerManager.getInstance(this).clear();
        // 反地理编码查询对象
        mSearch = null;
        // Drops pending address and frame-count messages so none run against a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);

        if (drawFrameSingleThreadPool != null) {
            // shutdown lets a running extraction finish but takes no new tasks.
            drawFrameSingleThreadPool.shutdown();
        }
        if (zebraCrossingInfos != null) {
            zebraCrossingInfos.clear();
            zebraCrossingInfos = null;
        }
        if (data != null) {
            data.clear();
            data = null;
        }

        // Switches the crossing gesture marking off, the counterpart of enabling it in innerClick.
        toggleGesture(GestureManager.GestureCallback.ZEBRA_CROSSING, false, 2);
    }

    /**
     * Launches the screen with the ID number and phone that buildCollectBean copies into every
     * report.
     */
    public static void createIntent(Context context, String idCardNumber, String telephone) {
        Intent intent = new Intent(context, ZebraCrossingIncivilizationCollectActivity.class);
        intent.putExtra(EXTRA_PARAMS_ID_CARD_NUMBER, idCardNumber);
        intent.putExtra(EXTRA_PARAMS_TELEPHONE, telephone);
        context.startActivity(intent);
    }

    /***
     * 根据位置,布置item
     *
     * @param position
     * @param holder
     * @param item
     */
    @Override
    public void layoutAdapter(final int position, ViewHolder holder, final Object item) {
        // Only position 0 is bound: the placeholder shows the add image with no play icon, and a
        // real video path shows its file with a play icon when the file exists.
        if (holder == null || item == null) {
            return;
        }

        if (position == 0) {
            RelativeLayout itemContainer = (RelativeLayout) holder.getView(R.id.item);
            itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    innerClick(position, v.getId(), item);
                }
            });

            ImageView thumbView = (ImageView) holder.getView(R.id.thumb);
            ImageView delete = (ImageView) holder.getView(R.id.delete);
            ImageView play = (ImageView) holder.getView(R.id.thumb_play);
            play.setVisibility(View.VISIBLE);
            delete.setVisibility(View.GONE);

            String thumb = (String) item;
            if (!CommonUtils.isEmpty(thumb)) {
                if (thumb.equals(ADD_THUMB_PATH)) {
                    ImageLoader.with(this).load(Integer.valueOf(R.drawable.temp_add)).into(thumbView);
                    play.setVisibility(View.GONE);
                } else {
                    File file = new File(thumb);
                    if (file.exists()) {
                        ImageLoader.with(this).load(Uri.fromFile(file)).into(thumbView);
                    }
                }
            }
        }
    }

    @Override
    public void innerClick(int position, int id, Object item) {
        // Tapping the placeholder starts video recording and turns gesture marking on for the
        // recording; tapping a recorded video opens it, or shows a toast when the file is gone.
        if (position == 0) {
            switch (id) {
                case R.id.item:
                    if (item == null) return;
                    String thumb = (String) item;
                    if (ADD_THUMB_PATH.equals(thumb)) {
                        // 拍摄录像
                        CameraUtils.openVideoRecord(this, REQUEST_CODE_TAKE_ZEBRA_CROSSING_INCIVILIZATION_BEHAVE_VIDEO);
                        // 拍摄期间开启斑马线手势标记
                        toggleGesture(GestureManager.GestureCallback.ZEBRA_CROSSING, true);
                    } else {
                        File file = new File(thumb);
                        if (file.exists()) {
                            CommonUtils.openFile(this, thumb);
                        } else {
                            showToast(R.string.file_unexit);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onAttachImgClick(int id) {
        // do nothing
    }

    @Override
    public void onAttachTextClick(int id) {
        // Tapping the address clears it and requests a one-off fix whose callback may refetch
        // crossings. Tapping the crossing row opens the chooser with the current list as JSON,
        // including the checked nearest entry.
        switch (id) {
            case R.id.loc_address:
                inputItemLocAddress.setValueText("");
                requestLocation();
                break;
            case R.id.road_section:
                ChooseRoadSectionActivity.createIntentForResult(this, REQUEST_CODE_CHOOSE_ROAD_SECTION, new Gson().toJson(zebraCrossingInfos));
                break;
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // Errors are only logged; a usable address goes through the handler like a
        // location-provided address.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            CommonUtils.logError("BaseActivity", "error str = " + (result == null ? null : result.error));
        } else {
            if (!TextUtils.isEmpty(result.getAddress())) {
                updateCurrentAddress(result.getAddress());
            }
        }
    }

    @Override
    public void onLocationDataChange(BDLocation location) {
        // The old position is kept so the distance moved can be measured. During a requested fix,
        // crossings are refetched when the user moved at least 100 by CommonUtils.getDistance or
        // the last lookup failed. When the fix has no address, a reverse geocode is started for
        // the new point.
        double oldLatitude = latitude;
        double oldLongitude = longitude;
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        String address = location.getAddrStr();
        if (isRequestLocation) {
            if (CommonUtils.getDistance(new LatLng(oldLatitude, oldLongitude), new LatLng(latitude, longitude)) >= 100
                    || isAcquireZebraCrossingFail) {
                getRoadSection();
                isAcquireZebraCrossingFail = true;
            }
            isRequestLocation = false;
        }
        if (!TextUtils.isEmpty(address)) {
            updateCurrentAddress(address);
        } else {
            LatLng location2 = new LatLng(latitude, longitude);
            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(location2));
        }
    }

    /**
     * Posting through mHandler keeps the view update on the main thread and lets onDestroy cancel
     * it.
     */
    private void updateCurrentAddress(String formatAddress) {
        Message msg = mHandler.obtainMessage();
        msg.what = UPDATE_LOC_ADDRESS;
        msg.obj = formatAddress;
        msg.sendToTarget();
    }

    /**
     * Restores the form after a successful commit or cache: new collect time, default car category
     * pair, empty plate and crossing, and a fresh placeholder tile. Address and location are kept,
     * and frame files are forgotten but not deleted.
     */
    private void clearVars() {
        // 重置路段名称
        inputItemRoadSection.setValueText("");
        inputItemCarCategory.setValueText(R.string.minicar);
        inputItemCarPlateNumber.setValueText("");
        collectTime = System.currentTimeMillis() + preference.getTimeOffset();
        inputItemCollectTime.setValueText(CommonUtils.formatTime(collectTime));
        selectCarCategoryCode = "02";
        selectZebraCrossingCode = "";
        frameFilePaths.clear();
        videoUri = null;
        videoPath = null;
        captureView.clearItems();
        captureView.addItemFirst(ADD_THUMB_PATH);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled result, from the recorder or the chooser, turns gesture marking off.
        if (resultCode != RESULT_OK) {
            toggleGesture(GestureManager.GestureCallback.ZEBRA_CROSSING, false, 0);
            return;
        }

        if (requestCode == REQUEST_CODE_CHOOSE_ROAD_SECTION) {
            // The chooser returns one crossing as JSON under "result"; its name and code replace
            // the current selection together.
            String result = data.getStringExtra("result");
            ZebraCrossingInfo info = new Gson().fromJson(result, ZebraCrossingInfo.class);
            inputItemRoadSection.setValueText(info.getName());
            selectZebraCrossingCode = info.getCode();
        } else if (requestCode == REQUEST_CODE_TAKE_ZEBRA_CROSSING_INCIVILIZATION_BEHAVE_VIDEO) {
            toggleGesture(GestureManager.GestureCallback.ZEBRA_CROSSING, false, 0);
            if (data != null) {
                videoUri = data.getData();
                if (videoUri != null) {
                    videoPath = FileUtils.getPathFromUri(this, videoUri);
                    // The video path replaces the placeholder at position 0, so layoutAdapter now
                    // shows the video.
                    captureView.addItemFirst(videoPath);
                    captureView.removeItem(ADD_THUMB_PATH);

                    // 拍摄完视频后在单线程中截帧
                    drawFrameSingleThreadPool = new ThreadPoolExecutor(1, 1, 0L,
                            TimeUnit.MILLISECONDS, new LinkedBlockingDeque<Runnable>(1024));
                    drawFrameAndWaterMark(videoUri);
                }
            }
        }
    }

    @Override
    public void onItemClick(int position, Object item) {
    }
}
