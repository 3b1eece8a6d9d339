/*
 * Builds the task-publishing form and sends it on one of three paths: publish to the server, keep
 * as a local cached draft, or create, update or delete a task template. The form covers subject,
 * category and subcategory fetched from the server, execution and pick-up times, leader and range
 * personnel, map markers with routes, and photo or video attachments. The int "source" intent
 * extra picks the mode. initSourceData prefills the form from the "beanJson" extra, but only after
 * the location and storage permission callbacks succeed. Each submission carries an int type that
 * loadData and refreshView switch on; category lists arrive in afterCrazyWork and upload progress
 * arrives in onLoadResponse and onErrorResponse. The form state lives in fields that these steps
 * share: category codes, time strings, id strings, markerInfo, the address and location builders,
 * and attachPaths.
 */
package com.veldafen.guardcloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.veldafen.widget.dialog.ConfirmDialog;
import com.veldafen.widget.dialog.DialogButtonListener;
import com.veldafen.widget.dialog.ListDialog;
import com.veldafen.widget.dialog.LoadingDialog;
import com.veldafen.widget.dialog.OperItemClickListener;
import com.veldafen.widget.dialog.TimePickerDialog;
import com.veldafen.bean.Categories;
import com.veldafen.bean.CollectReportBean;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.LocationList;
import com.veldafen.bean.MarkerInfo;
import com.veldafen.bean.MarkerWrapper;
import com.veldafen.bean.OnlineFJBean;
import com.veldafen.bean.TaskCategorys;
import com.veldafen.bean.TaskMoludeBean;
import com.veldafen.bean.TaskRoute;
import com.veldafen.bean.TempPublishTaskBean;
import com.veldafen.data.CollectConstants;
import com.veldafen.data.ReportDatabase;
import com.veldafen.file.FileHelper;
import com.veldafen.logic.GuardService;
import com.veldafen.logic.LocationHelper;
import com.veldafen.logic.ForegroundManager;
import com.veldafen.logic.LocationListenerManager;
import com.veldafen.logic.MapPickerLauncher;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.RequestQueue;
import com.veldafen.logic.SubmitGuard;
import com.veldafen.logic.TaskRules;
import com.veldafen.logic.error.ErrorInfo;
import com.veldafen.logic.report.ReportFactory;
import com.veldafen.logic.report.upload.ResponseData;
import com.veldafen.logic.report.upload.ReportUploadTask;
import com.veldafen.logic.report.upload.UploadCallback;
import com.veldafen.logic.report.upload.callback.NetCallback;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.ui.PopupMenu;
import com.veldafen.ui.ThumbAdapter;
import com.veldafen.utils.CameraUtils;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.FileUtils;
import com.veldafen.utils.ImageProcessor;
import com.veldafen.utils.NetworkUtils;
import com.veldafen.utils.ViewUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布任务页面
 */
public class WJRPublishTaskActivity extends BaseActivity implements
        OnGetGeoCoderResultListener,NetCallback.ResponseCallback,LocationListenerManager.LocationChangeListener, ThumbAdapter.ThumbActionListener {

    /**
     * View references bound once in initView; every later method assumes they are non-null, so
     * initView must run before any other form method.
     */
    RelativeLayout useModuleLayout;
    LinearLayout subCategoryLayout;
    LinearLayout categoryLayout;
    LinearLayout startTimeLayout;
    LinearLayout endTimeLayout;
    LinearLayout startReportLayout;
    LinearLayout endReportLayout;
    LinearLayout ixmUserLayout;
    LinearLayout policeUserLayout;
    LinearLayout createModuleLayout;
    LinearLayout detailModuleLayout;
    LinearLayout moduleNameLayout;
    LinearLayout normalBtnLayout;
    LinearLayout addDuiPersonsLayout;
    LinearLayout addRangePersonsLayout;
    LinearLayout deliveryPersonsLayout;
    LinearLayout taskAttachLayout;
    ImageView robActionChecker;
    TextView chooseTaskModuleView;
    TextView categoryText;
    TextView subCategoryText;
    TextView startTimeText;
    TextView endTimeText;
    TextView startReportText;
    TextView endReportText;
    TextView viewMapButton;
    TextView scoreText;
    ImageView ixmUserIcon;
    ImageView policeUserIcon;
    Button enterButton;
    Button cacheButton;
    Button deleteModuleButton;
    Button confirmModifyButton;
    Button createPublishButton;
    Button confirmCreateButton;
    EditText moduleNameInput;
    EditText subjectInput;
    EditText contentInput;
    EditText finalAddressInput;
    EditText rangePersonsInput;
    EditText currentPersonsInput;
    EditText duiPersonsInput;
    GridView attachGrid;
    ThumbAdapter attachAdapter;

    //附件地址列表
    LinkedList<String> attachPaths = null;

    //加载显示进度框
    LoadingDialog progressDialog = null;
    //任务类别
    String categoryCode = null;
    /**
     * Subcategory code chosen from the second-level picker; emptied whenever a new main category
     * is picked, so a stale subcategory never survives a category change.
     */
    String subCategoryCode = null;
    String categoryName;
    String subCategoryName;
    //时间范围
    String startTime = null, endTime = null;
    /**
     * Pick-up window strings in "yyyy-MM-dd HH:mm"; an empty start is replaced by now plus one
     * minute in collectFormData, and an empty end leaves the label showing its default text.
     */
    String startReportTime, endReportTime;
    //用户范围
    String userIds = null;
    //领导范围
    String captionIds = null;
    /**
     * Chooser tree state (the "nodes_json" result) for leaders; passed back into ChoosePerson so
     * that screen can reopen with the same selection.
     */
    String captionScopes = null;
    /**
     * Chooser tree state for range users, restored into ChoosePerson the same way captionScopes is
     * for leaders.
     */
    String userScopes = null;
    //经纬度信息
    String address;
    /**
     * Latest coordinates, first copied from LocationHelper and then overwritten by
     * onLocationDataChange as fixes arrive.
     */
    double latitude;
    double longitude;
    /**
     * Longitude first, then latitude, joined by a comma; for example longitude 118.1 and latitude
     * 24.5 give "118.1,24.5". This string is handed to ImageProcessor with each photo.
     */
    String latLngText;
    //发布任务结果
    Map<String, Object> publishResult;
    //模板操作结果
    Map<String, Object> moduleResult;
    //地址列表
    StringBuilder addressesBuilder;
    //附地址经纬度列表
    StringBuilder locationsBuilder;
    //任务模块信息
    TaskMoludeBean moduleBean;
    /**
     * Moment the screen opened, shifted by LocationHelper's time offset so it matches the same
     * corrected clock used by the time pickers and collectFormData.
     */
    long openTime;
    //反地址编码查询操作
    private GeoCoder geoCoder;
    //最大积分
    int maxScore = 0;
    //是否个人使用模板
    boolean personalModule;
    //最后选定的地图标点json串
    String markerInfo;
    //是否具备编辑条件
    boolean editable = true;
    //任务当前提交状态管理器
    SubmitGuard submitLoader;
    //路线点
    String routesJson;
    //配送方式
    int deliveryMethod;

    //来源
    int sourceType = SourceType.NORMAL.ordinal();
    public static final int REQ_CHOOSE_CAPTION = 5;
    //模板来源枚举
    public static enum SourceType {
        /**
         * Only the ordinal of these constants travels in the "source" extra, so reordering or
         * inserting constants changes how every launcher's int is read back.
         */
        NORMAL,//正常
        CACHE,//缓存
        TASK_MODULE_DETAIL,//模板详情
        CREATE_TASK_MODULE,//创建模板
        USE_MODULE, //使用模板
        SPECAIL_TEMP_MODULE,//临时特殊模板
        /**
         * The beanJson for this source is a JSON array of OnlineFJBean entries that preselects
         * leaders and users.
         */
        ONLINE_POWER
    }

    /**
     * Request codes for the three attachment sources, matched in onActivityResult.
     */
    public static final int REQ_PHOTO_CAPTURE = 31, REQ_ALBUM_PICK = 32,
            REQ_VIDEO_PICK = 33;
    /**
     * 上传最大图片文件大小
     */
    private static final int MAX_PICTURE_BYTES = 5 * 1024 * 1024;
    /**
     * 添加附件的操作占位符
     */
    private static final String ATTACH_PLACEHOLDER = "attach_placeholder";
    private static final int MODE_PICTURE = 1;
    /**
     * 照片路径
     */
    String photoPath;

    /**
     * Request code for the leader (caption) chooser, despite the name; results fill captionIds and
     * duiPersonsInput.
     */
    public static final int REQ_CHOOSE_RANGE = 34;
    public static final int REQ_CHOOSE_RANGE_USERS = 35;
    /**
     * Request code for the delivery-point screen; its result replaces markerInfo and
     * deliveryMethod.
     */
    public static final int REQ_DELIVERY_POINTS = 30012;

    /**
     * Static, so it is shared by every instance; set by startForResult after launching, zeroed by
     * resetForm, and checked in onDestroy to decide whether to report a refresh result.
     */
    static int pendingRequestCode;

    private static final String TAG = "WJRPublishTaskActivity";


    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class must run first because the title, right-text and menu views used below
        // come from it.
        super.onCreate(savedInstanceState);
        // The camera app may cause this activity to be recreated; the photo path saved in
        // onSaveInstanceState is needed when REQ_PHOTO_CAPTURE returns.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photo_path");
        }
        // Uses the same corrected clock as the time pickers, so defaults derived from openTime
        // agree with the picker defaults.
        openTime = System.currentTimeMillis() + LocationHelper.getInstance(this).getTimeOffset();
        setContentView(R.layout.wjr_publish_task_screen);
        // initView binds the views and loads the cached location; initSourceData is not called
        // here but later, from requestIOCallback, once permissions are granted.
        initView();

        addressesBuilder = new StringBuilder();
        locationsBuilder = new StringBuilder();
        attachPaths = new LinkedList<>();

        // The placeholder is the grid's "add" tile and must stay last; the shown code inserts real
        // paths only with addFirst, and path joining skips the last index on that basis.
        attachPaths.addLast(ATTACH_PLACEHOLDER);
        // Defaults to true when the launcher did not set it; buildTempJson sends it as ttype 1 or
        // 0.
        personalModule = getIntent().getBooleanExtra("personalModule", true);

        ForegroundManager.getInstance(this).attach(this);

        attachAdapter = new ThumbAdapter(this, attachPaths);
        attachGrid.setAdapter(attachAdapter);
        CommonUtils.adjustGridHeight(attachGrid, 3);

        // In menu mode the top-right corner shows the menu layout instead of the plain text
        // button; both routes end in onClick's right-menu case.
        if (NetworkUtils.isMenuMode(this)) {
            tvRightText.setVisibility(View.GONE);
            rightMenuLayout.setVisibility(View.VISIBLE);
        }else {
            rightMenuLayout.setVisibility(View.GONE);
        }

        // Guard consulted before each publish and reset whenever a publish response, error or
        // cancel arrives.
        submitLoader = new SubmitGuard(this);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps the pending camera output path across process or activity recreation.
        super.onSaveInstanceState(outState);
        outState.putString("photo_path", photoPath);
    }

    @Override
    protected void onResume() {
        // When the user returns from the permission screen, the location-then-storage permission
        // chain is re-entered so initSourceData can still run.
        super.onResume();
        //上一步授权回来，再次检测未完成授权
        if(isNeedCheckAgain){
            // If location is already granted, the callback chain continues directly: location
            // setup, then the storage check, then form prefill.
            if (requestLocationPermission()) {
                requestLocationCallback(true);
            }
        }
    }

    @Override
    public void onResponse(boolean result, String content) {
        super.onResponse(result,content);
        if(result){
            showToast(R.string.publish_task_ongoing);
        }
    }

    /**
     * Network callback entry; the payload is cast to a map and routed into the same handling as
     * upload status updates, so callers must deliver a Map here.
     */
    @Override
    public void onResponse(Object obj, int type, int code, String message, int reqType) {
        onLoadResponse((Map<String,Object>)obj,type,code,message,reqType);
    }

    /**
     * Prefills the form according to the launch source. Several branches return early on missing
     * or unparsable JSON, and those returns also skip the final updateCurrentPersonsState call.
     */
    private void initSourceData() {
        // Falls back to NORMAL, which leaves the blank form from initView untouched apart from the
        // final enable check.
        sourceType = getIntent().getIntExtra("source", SourceType.NORMAL.ordinal());
        CommonUtils.logD(TAG, "the source from ==== " + sourceType);
        // Module modes turn editing off; the flag is passed to every time picker.
        editable = isEditableSource();
        // A cached draft: the beanJson is a CollectReportBean whose attachData holds the
        // TempPublishTaskBean JSON written by buildCollectReport.
        if (sourceType == SourceType.CACHE.ordinal()) {//从缓存来
            tvRightText.setVisibility(View.GONE);
            cacheButton.setVisibility(View.GONE);
            useModuleLayout.setVisibility(View.GONE);
            String json = getIntent().getStringExtra("beanJson");
            if(CommonUtils.isEmpty(json)){
                return;
            }

            Gson gson = new Gson();
            CollectReportBean bean = gson.fromJson(json, CollectReportBean.class);
            if(bean == null){
                return;
            }
            // Reset before the nested JSON is read, so a draft without attachData leaves the
            // delivery method at 0.
            deliveryMethod = 0;

            String attach = bean.getAttachData();
            if(CommonUtils.isEmpty(attach)){
                return;
            }
            TempPublishTaskBean tempTask = gson.fromJson(attach, TempPublishTaskBean.class);
            if(tempTask == null){
                return;
            }
            deliveryMethod = tempTask.getDelivery_method();
            subjectInput.setText(tempTask.getSubject());
            categoryCode = tempTask.getCategory();
            subCategoryCode = tempTask.getSubCategory();
            categoryName = tempTask.getCategoryName();
            subCategoryName = tempTask.getSubCategoryName();

            // This local name hides the field; the field is reached through this.attachPaths.
            String attachPaths = tempTask.getAttachFilePaths();
            if(!CommonUtils.isEmpty(attachPaths) && this.attachPaths != null){
                List<String> paths = CommonUtils.split(attachPaths, ",");
                if(paths.size() > 0){
                    for(String p : paths){
                        // addFirst keeps the placeholder last but reverses the stored order; for
                        // example "a.jpg,b.jpg" becomes [b.jpg, a.jpg, placeholder].
                        this.attachPaths.addFirst(p);
                    }
                }
            }

            // Needs categoryCode and subCategoryCode already restored, since it decides whether
            // the delivery-point entry is shown.
            updateTaskButtons();

            categoryText.setText(tempTask.getCategoryName());
            subCategoryText.setText(tempTask.getSubCategoryName());
            subCategoryLayout.setVisibility(View.VISIBLE);

            contentInput.setText(tempTask.getDescription());

            // A begin time of 0 means none was stored, and the label reverts to its prompt text.
            if(tempTask.getBeginTime() > 0L){
                startTime = CommonUtils.formatTime(tempTask.getBeginTime(), "yyyy-MM-dd HH:mm");
                startTimeText.setText(startTime);
            }else {
                startTime = "";
                startTimeText.setText("选择任务开始执行时间");
            }

            if(tempTask.getEndTime() > 0L){
                endTime = CommonUtils.formatTime(tempTask.getEndTime(), "yyyy-MM-dd HH:mm");
                endTimeText.setText(endTime);
            }else {
                endTime = "";
                endTimeText.setText("选择任务结束执行时间");
            }

            if(tempTask.getReceiveBeginTime() > 0L){
                startReportTime = CommonUtils.formatTime(tempTask.getReceiveBeginTime(), "yyyy-MM-dd HH:mm");
                startReportText.setText(startReportTime);
            }else {
                // The field gets a concrete value, one minute after the screen opened, while the
                // label keeps the "available right after publishing" text.
                startReportTime = CommonUtils.formatTime(openTime + 60 * 1000, "yyyy-MM-dd HH:mm");
                startReportText.setText("默认发布后即可领取");
            }

            if(tempTask.getReceiveEndTime() > 0L){
                endReportTime = CommonUtils.formatTime(tempTask.getReceiveEndTime(), "yyyy-MM-dd HH:mm");
                endReportText.setText(endReportTime);
            }else {
                endReportTime = "";
                endReportText.setText("默认任务开始执行前都可领取");
            }

            // The ixm and police options and the score of 20 appear only for the propaganda,
            // patrol and anti-spoofing subcategories when the chooser feature is enabled.
            if(isPropagandaOrPatrol(subCategoryCode) && NetworkUtils.isChooserEnabled(this)){
                ixmUserLayout.setVisibility(View.VISIBLE);
                policeUserLayout.setVisibility(View.VISIBLE);
                scoreText.setText("20");
            }else {
                ixmUserIcon.setSelected(false);
                policeUserIcon.setSelected(false);
                ixmUserLayout.setVisibility(View.GONE);
                policeUserLayout.setVisibility(View.GONE);
                scoreText.setText(R.string.task_no_score);
            }
            // Restoring the ids and scopes lets validateForm pass and lets ChoosePerson reopen
            // with the same selection.
            captionIds = tempTask.getSelectCaptionIds();
            userIds = tempTask.getSelectUserIds();

            captionScopes = tempTask.getSelectCaptionScopes();
            userScopes = tempTask.getSelectUserScopes();

            // The bean stores these counts as text, so they go straight back into the inputs.
            duiPersonsInput.setText(tempTask.getDuiCount());
            rangePersonsInput.setText(tempTask.getPersonRangeCount());
            currentPersonsInput.setText(tempTask.getNowPersonCount());

            // Refreshes the coordinates and address from LocationHelper, since the draft keeps
            // only marker data.
            loadLocationInfo();

            markerInfo = tempTask.getMarkerInfo();
            // Rebuilds the address and location builders, the person sum and routesJson from the
            // stored marker JSON, exactly as after a map pick.
            applyMarkers(markerInfo);
        } else if (sourceType == SourceType.TASK_MODULE_DETAIL.ordinal()) {//从模板详情来
            String detailJson = getIntent().getStringExtra("beanJson");
            if (CommonUtils.isEmpty(detailJson)) return;
            Gson gson = new Gson();
            TaskMoludeBean bean = gson.fromJson(detailJson, TaskMoludeBean.class);
            if (null != bean) {
                CommonUtils.logD(TAG, "is personal create flag ==== " + personalModule);
                CommonUtils.logI(TAG, "the login creator status === " + bean.isCreator());
                detailModuleLayout.setVisibility(bean.isCreator() ? View.VISIBLE : View.GONE);//是当前用户创建的才可以删除
            } else {
                detailModuleLayout.setVisibility(View.VISIBLE);
            }

            normalBtnLayout.setVisibility(View.GONE);
            createModuleLayout.setVisibility(View.GONE);
            moduleNameLayout.setVisibility(View.VISIBLE);

            tvMiddleTitle.setText(getString(R.string.module_detail_string));
            tvRightText.setVisibility(View.GONE);
            useModuleLayout.setVisibility(View.GONE);

            // fillModuleDetail parses the same beanJson again and stores it in moduleBean, which
            // delete (176) and modify (177) later rely on.
            fillModuleDetail();
        } else if (sourceType == SourceType.CREATE_TASK_MODULE.ordinal()) {//从创建模板来
            normalBtnLayout.setVisibility(View.GONE);
            detailModuleLayout.setVisibility(View.GONE);
            createModuleLayout.setVisibility(View.VISIBLE);
            moduleNameLayout.setVisibility(View.VISIBLE);

            tvMiddleTitle.setText(getString(R.string.create_module_string));
            tvRightText.setVisibility(View.GONE);
            createPublishButton.setVisibility(View.GONE);

            useModuleLayout.setVisibility(View.GONE);
            startReportLayout.setVisibility(View.GONE);
            endReportLayout.setVisibility(View.GONE);

            updateTaskButtons();
        } else if (sourceType == SourceType.USE_MODULE.ordinal()) {//直接使用模板
            normalBtnLayout.setVisibility(View.VISIBLE);
            detailModuleLayout.setVisibility(View.GONE);
            createModuleLayout.setVisibility(View.GONE);
            moduleNameLayout.setVisibility(View.GONE);

            tvMiddleTitle.setText(getString(R.string.publish_task));//修改标题名称
            useModuleLayout.setVisibility(View.GONE);

            fillModuleDetail();
        } else if (sourceType == SourceType.SPECAIL_TEMP_MODULE.ordinal()) {//特殊临时模板
            subCategoryLayout.setVisibility(View.GONE);
            useModuleLayout.setVisibility(View.GONE);

            updateTaskButtons();
        }else if(sourceType == SourceType.ONLINE_POWER.ordinal()) {
            String json = getIntent().getStringExtra("beanJson");
            if (!CommonUtils.isEmpty(json)) {
                Type type = new TypeToken<ArrayList<OnlineFJBean>>() {
                }.getType();
                Gson gson = new Gson();
                List<OnlineFJBean> list = gson.fromJson(json, type);
                if (list != null && !list.isEmpty()) {
                    int caption = 0, user = 0;
                    StringBuilder captionIdsBuilder = new StringBuilder();
                    StringBuilder userIdsBuilder = new StringBuilder();
                    for (OnlineFJBean bean : list) {
                        // Null list elements are skipped and not counted.
                        if(bean == null) continue;
                        if (bean.getType() == 0) {
                            caption++;
                            captionIdsBuilder.append(bean.getUser_id());
                            captionIdsBuilder.append("|");
                        } else {
                            user++;
                            userIdsBuilder.append("u" + bean.getUser_id());
                            userIdsBuilder.append("|");
                        }
                    }
                    // Each id was followed by "|", so the trailing separator is cut off.
                    if (captionIdsBuilder.length() > 0) {
                        captionIdsBuilder.deleteCharAt(captionIdsBuilder.length() - 1);
                    }
                    if (userIdsBuilder.length() > 0) {
                        userIdsBuilder.deleteCharAt(userIdsBuilder.length() - 1);
                    }

                    captionIds = captionIdsBuilder.toString();
                    userIds = userIdsBuilder.toString();
                    // No chooser tree exists for ids built this way, so the scopes start empty.
                    captionScopes = "";
                    userScopes = "";

                    duiPersonsInput.setText(caption+"");
                    rangePersonsInput.setText(user+"");
                    // The range count and the required-person count both start at the number of
                    // users.
                    currentPersonsInput.setText(user+"");
                }
            }
        }

        // Runs for every source that reaches this point, so the person input's enabled state
        // follows the final category codes.
        updateCurrentPersonsState();
    }

    /**
     * 根据任务类别更新编辑状态
     */
    private void updateCurrentPersonsState(){
        // Only two-point tasks let the user type the required person count; for other tasks the
        // count comes from the chooser or from marker person sums.
        if(TaskRules.isTwoPointTask(categoryCode,subCategoryCode)){
            currentPersonsInput.setEnabled(true);
        }else {
            currentPersonsInput.setEnabled(false);
        }
    }

    /**
     * Time pickers are read-only in template creation and template detail modes.
     */
    private boolean isEditableSource() {//是否允许编辑框编辑
        return !isModuleMode();
    }

    /**
     * Shared by template detail and template use. It loads moduleBean from beanJson, restores the
     * text fields and times, rebuilds the marker JSON from the template's location list and
     * routes, and finally clears personnel when the template is being used.
     */
    private void fillModuleDetail() {
        String moduleJson = getIntent().getStringExtra("beanJson");
        if (CommonUtils.isEmpty(moduleJson)) return;
        Gson gson = new Gson();
        moduleBean = gson.fromJson(moduleJson, TaskMoludeBean.class);
        // A missing or unparsable template leaves moduleBean null; the delete button then does
        // nothing, because onClick checks moduleBean.
        if (null == moduleBean) return;
        moduleNameInput.setText(moduleBean.getTplName());
        subjectInput.setText(moduleBean.getSubject());
        categoryCode = moduleBean.getCategory();
        subCategoryCode = moduleBean.getSubCategory();
        this.categoryName = moduleBean.getCategoryName();
        this.subCategoryName = moduleBean.getSubCategoryName();

        categoryText.setText(moduleBean.getCategoryName());
        subCategoryText.setText(moduleBean.getSubCategoryName());
        subCategoryLayout.setVisibility(View.VISIBLE);

        contentInput.setText(moduleBean.getDescription());

        updateTaskButtons();

        // Template times are time of day, so detail mode formats them as HH:mm, matching the
        // format validateForm and buildTempJson use in module mode.
        if(sourceType == SourceType.TASK_MODULE_DETAIL.ordinal()){
            if (moduleBean.getBeginTime() > 0L) {
                startTime = CommonUtils.formatTime(moduleBean.getBeginTime(), "HH:mm");
                startTimeText.setText(startTime);
            } else {
                startTime = "";
                startTimeText.setText("选择任务开始执行时间");
            }

            if (moduleBean.getEndTime() > 0L) {
                endTime = CommonUtils.formatTime(moduleBean.getEndTime(), "HH:mm");
                endTimeText.setText(endTime);
            } else {
                endTime = "";
                endTimeText.setText("选择任务结束执行时间");
            }
        }else if(sourceType != SourceType.USE_MODULE.ordinal()){
            startTime = "";
            startTimeText.setText("选择任务开始执行时间");
            endTime = "";
            endTimeText.setText("选择任务结束执行时间");

            startReportTime = "";
            startReportText.setText("默认发布后即可领取");
            endReportTime = "";
            endReportText.setText("默认任务开始执行前都可领取");
        }

        if(isPropagandaOrPatrol(subCategoryCode) && NetworkUtils.isChooserEnabled(this)){
            ixmUserLayout.setVisibility(View.VISIBLE);
            policeUserLayout.setVisibility(View.VISIBLE);
            scoreText.setText("20");
        }else {
            ixmUserIcon.setSelected(false);
            policeUserIcon.setSelected(false);
            ixmUserLayout.setVisibility(View.GONE);
            policeUserLayout.setVisibility(View.GONE);
            scoreText.setText(R.string.task_no_score);
        }
        // The server sends leader ids joined with "|"; they are split and rejoined the same way
        // before being used as captionIds.
        captionIds = moduleBean.getLeaders(); //后台返回数据，规则定制处理就是| 串联id
        if(!CommonUtils.isEmpty(moduleBean.getLeaders())){
            List<String> sl = CommonUtils.split(moduleBean.getLeaders(),"\\|");
            if(!sl.isEmpty()){
                StringBuilder sb = new StringBuilder();
                for(String s : sl){
                    sb.append(s);
                    sb.append("|");
                }
                if(sb.length() > 0){
                    sb.deleteCharAt(sb.length() - 1);
                }
                captionIds = sb.toString();
                CommonUtils.logD(TAG,"the has select leader scope ids = " + captionIds);
            }
        }
        // Filled here, but cleared again at the end when the template is only being used.
        currentPersonsInput.setText(moduleBean.getNumOfPeople()+"");

        loadLocationInfo();

        // Wraps the template's locations and routes in the same MarkerWrapper shape the map picker
        // returns, so applyMarkers handles both alike.
        MarkerWrapper markerWrapper = new MarkerWrapper();

        List<LocationList> list = moduleBean.getLocationList();
        if(list != null){
            List<MarkerInfo> markerList = new ArrayList<>();
            for (LocationList location : list) {
                if (location != null) {
                    MarkerInfo info = new MarkerInfo();
                    info.setLon(location.getLon());
                    info.setLat(location.getLat());
                    info.setAddress(location.getAddress());
                    // Template locations are loaded as category 0 markers.
                    info.setMarkerCategory(0);
                    markerList.add(info);
                }
            }

            markerWrapper.setMarkers(markerList);
        }
        // Bad route JSON is only logged; markers are still applied and routesJson stays as it was.
        try {
            String routesString = moduleBean.getRoutes();
            if (!CommonUtils.isEmpty(routesString)) {
                Type type = new TypeToken<ArrayList<TaskRoute>>() {}.getType();
                List<TaskRoute> taskRouteList = new Gson().fromJson(routesString, type);
                markerWrapper.setRoutes(taskRouteList);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Serialized even when empty, so markerInfo becomes a JSON object and
        // chooseDeliveryPersons' emptiness check passes.
        markerInfo = new Gson().toJson(markerWrapper, MarkerWrapper.class);

        if (!CommonUtils.isEmpty(markerInfo)) {
            applyMarkers(markerInfo);
        }

        // This must come after applyMarkers, because applyMarkers may have written a marker person
        // sum into currentPersonsInput; using a template always starts with no recipients.
        if (sourceType == SourceType.USE_MODULE.ordinal()) {
            userIds = "";
            captionIds = "";
            captionScopes = "";
            userScopes = "";
            duiPersonsInput.setText("");
            rangePersonsInput.setText("");
            currentPersonsInput.setText("");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(getString(R.string.publish_task));

        tvRightText.setVisibility(View.VISIBLE);
        tvRightText.setText(getString(R.string.car_cache_record));

        useModuleLayout = (RelativeLayout) findViewById(R.id.use_module_layout_first);
        useModuleLayout.setVisibility(View.VISIBLE);
        chooseTaskModuleView = (TextView) useModuleLayout.findViewById(R.id.choose_task_module);
        chooseTaskModuleView.setOnClickListener(this);

        subjectInput = (EditText) findViewById(R.id.subject);

        categoryLayout = (LinearLayout) findViewById(R.id.category_layout);
        categoryText = (TextView) categoryLayout.findViewById(R.id.category);
        subCategoryLayout = (LinearLayout) findViewById(R.id.sub_category_layout);
        subCategoryText = (TextView) subCategoryLayout.findViewById(R.id.sub_category);

        contentInput = (EditText) findViewById(R.id.content);

        viewMapButton = (TextView) findViewById(R.id.view_map_final);
        finalAddressInput = (EditText) findViewById(R.id.final_address_input);

        startTimeLayout = (LinearLayout) findViewById(R.id.start_time_layout);
        startTimeText = (TextView) startTimeLayout.findViewById(R.id.start_time);
        endTimeLayout = (LinearLayout) findViewById(R.id.end_time_layout);
        endTimeText = (TextView) endTimeLayout.findViewById(R.id.end_time);

        scoreText = (TextView) findViewById(R.id.score_input);
        scoreText.setText(R.string.task_no_score);

        duiPersonsInput = (EditText) findViewById(R.id.dui_persons);
        addDuiPersonsLayout = (LinearLayout) findViewById(R.id.add_dui_persons);

        rangePersonsInput = (EditText) findViewById(R.id.persons_range);
        addRangePersonsLayout = (LinearLayout) findViewById(R.id.add_range_persons);

        deliveryPersonsLayout = (LinearLayout)findViewById(R.id.delivery_persons_points);

        robActionChecker = (ImageView) findViewById(R.id.rob_action_checker);

        startReportLayout = (LinearLayout) findViewById(R.id.start_report_layout);
        startReportText = (TextView) startReportLayout.findViewById(R.id.start_report_time);
        endReportLayout = (LinearLayout) findViewById(R.id.end_report_layout);
        endReportText = (TextView) endReportLayout.findViewById(R.id.end_report_time);

        currentPersonsInput = (EditText) findViewById(R.id.current_persons);

        taskAttachLayout = (LinearLayout) findViewById(R.id.task_attach);
        attachGrid = (GridView) taskAttachLayout.findViewById(R.id.attach_grid);

        moduleNameLayout = (LinearLayout) findViewById(R.id.module_name_layout);
        moduleNameInput = (EditText) moduleNameLayout.findViewById(R.id.module_name);

        normalBtnLayout = (LinearLayout) findViewById(R.id.normal_btn_layout);
        enterButton = (Button) normalBtnLayout.findViewById(R.id.enter_btn);
        cacheButton = (Button) normalBtnLayout.findViewById(R.id.cache_btn);

        enterButton.setOnClickListener(this);
        cacheButton.setOnClickListener(this);

        detailModuleLayout = (LinearLayout) findViewById(R.id.detail_module_layout);
        deleteModuleButton = (Button) detailModuleLayout.findViewById(R.id.delete_module_btn);
        confirmModifyButton = (Button) detailModuleLayout.findViewById(R.id.confirm_modify_btn2);

        deleteModuleButton.setOnClickListener(this);
        confirmModifyButton.setOnClickListener(this);

        createModuleLayout = (LinearLayout) findViewById(R.id.create_module_layout);
        createPublishButton = (Button) createModuleLayout.findViewById(R.id.create_publish_btn);
        confirmCreateButton = (Button) createModuleLayout.findViewById(R.id.confirm_create_btn);

        createPublishButton.setOnClickListener(this);
        confirmCreateButton.setOnClickListener(this);

        ixmUserLayout = (LinearLayout)findViewById(R.id.layout_is_ixm_user);
        policeUserLayout = (LinearLayout)findViewById(R.id.layout_is_police_user);
        ixmUserIcon = (ImageView)findViewById(R.id.iv_is_ixm_user);
        policeUserIcon = (ImageView)findViewById(R.id.iv_is_police_user);

        ixmUserIcon.setOnClickListener(this);
        policeUserIcon.setOnClickListener(this);
        addDuiPersonsLayout.setOnClickListener(this);
        addRangePersonsLayout.setOnClickListener(this);
        deliveryPersonsLayout.setOnClickListener(this);
        categoryLayout.setOnClickListener(this);
        subCategoryLayout.setOnClickListener(this);
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        viewMapButton.setOnClickListener(this);
        robActionChecker.setOnClickListener(this);
        startReportLayout.setOnClickListener(this);
        endReportLayout.setOnClickListener(this);

        // Seeds the coordinates from LocationHelper so photos taken before the first location
        // callback still get coordinates.
        loadLocationInfo();
    }

    private void loadLocationInfo() {
        // LocationHelper's cached values; they can be stale until onLocationDataChange fires.
        latitude = LocationHelper.getInstance(this).getLatitude();
        longitude = LocationHelper.getInstance(this).getLongitude();
        address = LocationHelper.getInstance(this).getAddress();
        latLngText = longitude + "," + latitude;
    }

    /**
     * 开启定位服务
     */
    private void startLocationService() {
        // The service is driven by action strings; this one starts background location, and
        // stopLocationService sends the matching end action.
        Intent intent = new Intent(this, GuardService.class);
        intent.setAction("start_location_action");
        startService(intent);
    }

    /**
     * 停止后台定位服务
     */
    private void stopLocationService(){
        // Stopping also goes through startService, with the end action, and is called from
        // onDestroy.
        Intent intent = new Intent(this, GuardService.class);
        intent.setAction("end_location_action");
        startService(intent);
    }

    /**
     * The context must be an Activity because of the cast. The static request code is recorded so
     * onDestroy can return a refresh result to the caller.
     */
    public static void startForResult(Context context, int reqCode){
        Intent intent = new Intent(context, WJRPublishTaskActivity.class);
        ((Activity) context).startActivityForResult(intent, reqCode);
        pendingRequestCode = reqCode;
    }

    /**
     * 从模板详情等过来
     */
    public static void startFromSource(Context context, String outJson, SourceType source) {
        // A request code of -1 marks a plain launch.
        startWithRequestCode(context,outJson,source,-1);
    }

    /**
     * Starts with startActivity rather than for a result, although the request code is put into
     * the extras; the context must be an Activity.
     */
    public static void startWithRequestCode(Context context, String outJson, SourceType source, int reqCode) {
        Intent intent = new Intent(context, WJRPublishTaskActivity.class);
        intent.putExtra("beanJson", outJson);
        intent.putExtra("source", source.ordinal());
        intent.putExtra("reqCode", reqCode);
        ((Activity) context).startActivity(intent);
    }

    /**
     * Any Context works here; personalModule decides the ttype sent with template requests.
     */
    public static void startPersonalModule(Context context, String outJson, SourceType source, boolean personalModule) {
        Intent intent = new Intent(context, WJRPublishTaskActivity.class);
        intent.putExtra("beanJson", outJson);
        intent.putExtra("source", source.ordinal());
        intent.putExtra("personalModule", personalModule);
        context.startActivity(intent);
    }

    /**
     * Launch without the personalModule extra, so onCreate defaults it to true.
     */
    public static void launch(Context context, String outJson, SourceType source) {
        Intent intent = new Intent(context, WJRPublishTaskActivity.class);
        intent.putExtra("beanJson", outJson);
        intent.putExtra("source", source.ordinal());
        context.startActivity(intent);
    }

    /**
     * Request 248 fetches a category list; an empty pcode asks for main categories and a category
     * code asks for its subcategories. The response comes back through afterCrazyWork, because the
     * manager's callback is set to this activity.
     */
    private void requestCategories(String pcode) {
        Map<String, Object> args = new HashMap<>();
        args.put("pcode", pcode);
        RequestManager manager = RequestManager.getInstance(this);
        manager.setCallback(this);
        RequestTask task = manager.createRequest(248, args, ApiConfig.TASK_CATEGORY_URL,
                RequestTask.HttpMethod.GET.ordinal(),manager, getString(R.string.acquire_ongoing), RequestTask.DialogMode.DIALOG);
        task.setCancelable(true);
        RequestManager.getInstance(this).submit(task);
    }

    @Override
    public void afterCrazyWork(String outJson, int channel, String lastUrl, int requestCode, boolean startSuccess) {
        super.afterCrazyWork(outJson,channel,lastUrl,requestCode,startSuccess);
        if(requestCode == 248){
            if(startSuccess) {
                try {
                    JSONObject json = new JSONObject(outJson);
                    Gson gson = new Gson();
                    Categories parent = gson.fromJson(json.getString("data"), Categories.class);
                    if (null != parent && parent.getCategories() != null) {
                        //标识是否请求的是主类
                        boolean mainCategory = true;

                        // Main versus sub is inferred from the request URL: any non-empty pcode
                        // query value means a subcategory list. For example "…?pcode=" counts as
                        // main, while "…?pcode=general-public" counts as sub.
                        if (!CommonUtils.isEmpty(lastUrl)) {
                            List<NameValuePair> res = URLEncodedUtils.parse(URI.create(lastUrl), "utf-8");

                            for (NameValuePair kv : res) {
                                if (!CommonUtils.isEmpty(kv.getValue())) {
                                    if (kv.getName().equals("pcode")) {
                                        mainCategory = false;
                                    }
                                }
                            }
                        }

                        // A JSON error is only logged and no picker opens.
                        showCategoryPicker(this,parent.getCategories(),mainCategory);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else {
                //若取值失败显示错误原因
                showToast(ApiConfig.getInstance(this).parseErrorMessage(outJson));
            }

        }
    }

    /**
     * 类别与执行时间都已选择时，刷新积分及ixm证/警务通选项
     */
    private void refreshScoreOptions(int source) {
        // Runs only once both category codes and both execution times are set; otherwise the score
        // options stay as they are.
        if(CommonUtils.isEmpty(categoryCode) || CommonUtils.isEmpty(subCategoryCode)){
            return;
        }

        if (CommonUtils.isEmpty(startTime) || CommonUtils.isEmpty(endTime)) {
            return;
        }

        if(isPropagandaOrPatrol(subCategoryCode) && NetworkUtils.isChooserEnabled(this)){
            ixmUserLayout.setVisibility(View.VISIBLE);
            policeUserLayout.setVisibility(View.VISIBLE);
            scoreText.setText("20");
        }else {
            ixmUserIcon.setSelected(false);
            policeUserIcon.setSelected(false);
            ixmUserLayout.setVisibility(View.GONE);
            policeUserLayout.setVisibility(View.GONE);
            scoreText.setText(R.string.task_no_score);
        }
    }

    /**
     * Shows the category names in a list dialog whose positions index straight into tags. Picking
     * a main category resets everything that depends on it and immediately asks for its
     * subcategories. Picking a subcategory updates the score options and the enabled state of the
     * delivery and person inputs.
     */
    private void showCategoryPicker(Context context, final List<TaskCategorys> tags,
                                    boolean isMainCategory){
        // A null or empty list opens no dialog, so the user sees nothing happen.
        if(tags == null){
            return;
        }
        if(tags.isEmpty()){
            return;
        }
        String[] temps = new String[tags.size()];
        for (int i = 0; i < tags.size(); i++) {
            TaskCategorys tag = tags.get(i);
            temps[i] = tag.getText();
        }

        LinearLayout locLayout = (LinearLayout) ViewUtils.findView(getWindow()
                .getDecorView(), R.id.viewid);
        final boolean innerIs = isMainCategory;
        final String[]  innerTemps = temps;
        final ListDialog listDialog = new ListDialog(context,temps,locLayout);
        listDialog.setOutsideCancel(false).show();
        listDialog.setOnItemClickListener(new OperItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                listDialog.dismiss();
                if (innerIs) {

                    categoryCode = tags.get(position).getCode();
                    categoryName = innerTemps[position];
                    categoryText.setText(innerTemps[position]);
                    subCategoryLayout.setVisibility(View.VISIBLE);
                    subCategoryName = "";
                    subCategoryText
                            .setText(getString(R.string.please_select_subcategory));
                    subCategoryCode = "";
                    //清除选积分选择
                    maxScore = 0;
                    ixmUserIcon.setSelected(false);
                    policeUserIcon.setSelected(false);
                    ixmUserLayout.setVisibility(View.GONE);
                    policeUserLayout.setVisibility(View.GONE);
                    // Chains a second request 248, so the subcategory picker opens right after the
                    // main choice.
                    requestCategories(categoryCode);

                    // Personnel were chosen for the old category, so they are cleared, except for
                    // the online source whose recipients came preset from the launcher.
                    if(sourceType != SourceType.ONLINE_POWER.ordinal()){
                        currentPersonsInput.setText("");
                        duiPersonsInput.setText("");
                        rangePersonsInput.setText("");
                        captionIds = "";
                        captionScopes = "";
                        userIds = "";
                        userScopes = "";
                    }
                } else {

                    subCategoryName = innerTemps[position];
                    subCategoryText.setText(subCategoryName);
                    subCategoryCode = tags.get(position).getCode();

                    if(isPropagandaOrPatrol(subCategoryCode) && NetworkUtils.isChooserEnabled(WJRPublishTaskActivity.this)){
                        ixmUserLayout.setVisibility(View.VISIBLE);
                        policeUserLayout.setVisibility(View.VISIBLE);
                        scoreText.setText("20");
                    }else {
                        ixmUserIcon.setSelected(false);
                        policeUserIcon.setSelected(false);
                        ixmUserLayout.setVisibility(View.GONE);
                        policeUserLayout.setVisibility(View.GONE);
                        scoreText.setText(R.string.task_no_score);
                    }
                    // The delivery-point entry and the person input depend on the new pair of
                    // codes.
                    updateTaskButtons();

                    updateCurrentPersonsState();
                }
                //地图范围重置，因为任务类型变了
                addressesBuilder.setLength(0);
                finalAddressInput.setText("");
                markerInfo = "";
                routesJson = "";
                refreshScoreOptions(sourceType);
            }
        });
    }

    /**
     * 根据任务类别显示或隐藏配送点入口
     */
    private void updateTaskButtons() {
        // The delivery-point entry is hidden until both codes are set, and for two-point tasks.
        if (CommonUtils.isEmpty(categoryCode) || CommonUtils.isEmpty(subCategoryCode)) {
            deliveryPersonsLayout.setVisibility(View.GONE);
            return;
        }
        if (TaskRules.isTwoPointTask(categoryCode, subCategoryCode)) {
            deliveryPersonsLayout.setVisibility(View.GONE);
        } else {
            deliveryPersonsLayout.setVisibility(View.VISIBLE);
        }
    }
    /**收集表单数据*/
    private Map<String,Object> collectFormData(){
        // Snapshots the inputs into the map read by validateForm, buildTempJson and
        // hasUnsavedData; validateForm and buildTempJson unbox both boolean keys without null
        // checks, so they must always be put.
        Map<String,Object> data = new HashMap<String, Object>();

        String subject = subjectInput.getText().toString().trim();
        String content = contentInput.getText().toString().trim();
        // The score comes from maxScore, not from the score label.
        String score = String.valueOf(maxScore);
        String duiPerson = duiPersonsInput.getText().toString().trim();
        String rangePerson = rangePersonsInput.getText().toString().trim();
        String nowPerson = currentPersonsInput.getText().toString().trim();
        boolean ixmChoose = ixmUserIcon.isSelected();
        boolean policeChoose = policeUserIcon.isSelected();
        // The interaction subcategory always sends both options as selected, regardless of the
        // icons.
        if ("propaganda_interaction".equals(subCategoryCode)) {
            ixmChoose = true;
            policeChoose = true;
        }
        // Side effect: an empty pick-up start is written back into the field as the corrected now
        // plus 60 s, truncated to minutes; for example 10:00:30 becomes "… 10:01".
        if(CommonUtils.isEmpty(startReportTime)){
            long now = System.currentTimeMillis();
            now += LocationHelper.getInstance(WJRPublishTaskActivity.this).getTimeOffset();

            startReportTime = CommonUtils.formatTime(now + 60000L, "yyyy-MM-dd HH:mm");
            CommonUtils.logD(TAG,"start pick time empty, need fill it");
        }

        data.put("subject",subject);
        data.put("content",content);
        data.put("starttime",startTime);
        data.put("endtime",endTime);
        data.put("score",score);
        data.put("duiPerson",duiPerson);
        data.put("rangePerson",rangePerson);
        data.put("startReportTime",startReportTime);
        data.put("endReportTime",endReportTime);
        data.put("nowPerson",nowPerson);
        data.put("ixmChoose",ixmChoose);
        data.put("policeChoose", policeChoose);

        return data;
    }
    //显示右上角菜单
    private void showRightMenu() {
        // Cache-only builds show no menu; onClick sends the user straight to the cache list
        // instead.
        if (NetworkUtils.isCacheOnly(this)) {
            return;
        }

        String menuItems[] = getResources().getStringArray(
                R.array.publish_task_menu_string);
        PopupMenu popupMenu = new PopupMenu(this,
                menuItems);
        popupMenu.setBackgroundRes(R.drawable.listview_background);
        popupMenu.setTouchOutside(true);
        popupMenu.setFocusEnabled(true);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.MenuItemClickListener() {

            @Override
            public void onMenuItemClick(View view, int position) {
                switch (position) {
                    case 0:
                        // Opening the cache list closes this form; the publish list entry leaves
                        // it open.
                        CacheRecordActivity.start(WJRPublishTaskActivity.this, 404);
                        finish();
                        break;
                    case 1:
                        PublishTaskListActivity.launch(WJRPublishTaskActivity.this, true);
                        break;
                    default:
                        break;
                }
            }
        });

        popupMenu.showAt(rightMenuLayout, 0, 5);
    }

    /*响应控件*/
    @Override
    public void onClick(View view) {
        // One handler for all views registered in initView plus the base title views; module
        // buttons check the template name before validating, while publish and cache validate
        // inside their own methods.
        switch (view.getId()){
            case R.id.right_menu_layout:
            case R.id.right_text:
                if (NetworkUtils.isCacheOnly(this)) {
                    CacheRecordActivity.start(this, 404);
                    finish();
                } else {
                    showRightMenu();
                }
                break;
            case R.id.start_time_layout://开始时间
                // When empty, the start picker defaults to 180000 ms (3 minutes) ahead and the end
                // picker to 1980000 ms (33 minutes) ahead of the corrected now.
                showTimePicker(this, R.id.start_time_layout, 180000L, editable);
                break;
            case R.id.end_time_layout://结束时间
                showTimePicker(this, R.id.end_time_layout, 1980000L, editable);
                break;
            case R.id.start_report_layout:
                showTimePicker(this,R.id.start_report_layout,0L,editable);
                break;
            case R.id.end_report_layout:
                showTimePicker(this,R.id.end_report_layout,0L,editable);
                break;
            case R.id.category_layout://选择任务类型 主类型
                requestCategories("");
                break;
            case R.id.sub_category_layout://子类型
                requestCategories(categoryCode);
                break;
            // The map needs both codes, because MapPickerLauncher receives them; the result
            // returns under request code 2104 and is handled in onActivityResult.
            case R.id.view_map_final://编辑子类地图
                if (CommonUtils.isEmpty(categoryCode) || CommonUtils.isEmpty(subCategoryCode)) {
                    showToast(R.string.select_task_category_first);
                    return;
                }
                new MapPickerLauncher(this, categoryCode, subCategoryCode, markerInfo, true)
                        .launch(2104);

                break;
            case R.id.delivery_persons_points://定位任务点配送员
                chooseDeliveryPersons();
                break;
            case R.id.add_dui_persons://增加固定人员
                if (CommonUtils.isEmpty(categoryCode)) {
                    showToast(R.string.please_choose_task_category_first);
                    return;
                }
                // The true flag opens the chooser for leaders; the false flag below opens it for
                // range users, each restoring its own scope JSON.
                ChoosePerson.startForResult(this, NetworkUtils.isMenuMode(this), captionScopes, true, categoryCode, REQ_CHOOSE_RANGE);
                break;
            case R.id.add_range_persons://增加范围人员
                if (CommonUtils.isEmpty(categoryCode)) {
                    showToast(R.string.please_choose_task_category_first);
                    return;
                }
                ChoosePerson.startForResult(this, NetworkUtils.isMenuMode(this), userScopes, false, categoryCode, REQ_CHOOSE_RANGE_USERS);
                break;
            case R.id.iv_is_ixm_user:
                ixmUserIcon.setSelected(!ixmUserIcon.isSelected());
                break;
            case R.id.iv_is_police_user:
                policeUserIcon.setSelected(!policeUserIcon.isSelected());
                break;
            case R.id.choose_task_module://选择模板
                // The template list receives the USE_MODULE ordinal and this form closes.
                TaskModuleScrollActivity.start(this,SourceType.USE_MODULE.ordinal());
                finish();
                break;
            case R.id.create_publish_btn://创建并发布
                if (CommonUtils.isEmpty(moduleNameInput.getText().toString().trim())) {
                    showToast(R.string.module_name_empty);
                    return;
                }
                // Create-and-publish: validated without saving, then sent as template type 178.
                Map<String,Object> createMap = collectFormData();
                if(!validateForm(createMap,true,false)){
                    return;
                }
                startLoadWithMode(createMap, true, true);
                break;
            case R.id.delete_module_btn://删除模块
                if (moduleBean != null) {
                    // Sends delete request 176; loadData reads the id from moduleBean.
                    submitModule(true);
                }
                break;
            case R.id.confirm_modify_btn2://确认修改模块
                if (CommonUtils.isEmpty(moduleNameInput.getText().toString().trim())) {
                    showToast(R.string.module_name_empty);
                    return;
                }
                // Modification is sent as type 177; buildTempJson copies moduleBean's id into the
                // bean.
                Map<String,Object> modifyMap = collectFormData();
                if(!validateForm(modifyMap,true,false)){
                    return;
                }
                submitModuleWithMode(modifyMap, true);
                break;
            case R.id.confirm_create_btn://确认模板保存
                if (CommonUtils.isEmpty(moduleNameInput.getText().toString().trim())) {
                    showToast(R.string.module_name_empty);
                    return;
                }
                Map<String,Object> confirmCreateMap = collectFormData();
                if(!validateForm(confirmCreateMap,true,false)){
                    return;
                }
                startLoadWithMode(confirmCreateMap, true, false);
                break;
            case R.id.enter_btn://点击发布任务
                // publishTask checks the network and validates by itself.
                publishTask(collectFormData());
                break;
            case R.id.cache_btn://点击暂存
                // Caching validates with cache = true, which also writes the draft to
                // ReportDatabase.
                cacheTask(collectFormData(), true);
                break;
            case R.id.back_text:
                // Only the normal and special temporary sources ask before leaving; the dialog
                // offers caching only when the form silently passes validation.
                if (sourceType == SourceType.NORMAL.ordinal() || sourceType == SourceType.SPECAIL_TEMP_MODULE.ordinal()) {
                    Map<String,Object> dataMap = collectFormData();
                    if(hasUnsavedData(dataMap)){
                        showExitDialog(validateForm(dataMap,false,false));
                    }else{
                        finish();
                    }
                }else{
                    finish();
                }
                break;
            default:
                break;
        }
    }
    /**
     * Markers are required except for genera-public-propaganda. This entry is only visible after
     * updateTaskButtons has confirmed both codes are set.
     */
    private void chooseDeliveryPersons(){
        if(!subCategoryCode.equals("genera-public-propaganda")){
            if (CommonUtils.isEmpty(markerInfo)) {
                showToast(R.string.select_location_first);
                return;
            }
        }
        DeliveryTaskPersonActivity.startForResult(this,markerInfo,REQ_DELIVERY_POINTS,deliveryMethod);
    }
    /**模板请求*/
    private void startModuleLoad(Map<String,Object> data,int action,boolean flag){
        // Maps the template action to the request type loadData and refreshView switch on: create
        // 175, update 177, delete 176, create-and-publish 178. Delete passes a null map, so a
        // fresh one is made here to carry the type.
        if(data == null){
            data = new HashMap<String, Object>();
        }
        if(action == ATTACH_ACTION_CREATE){//创建
            data.put("type",175);
        }else if(action == ATTACH_ACTION_UPDATE){//更新
            data.put("type",177);
        }else if(action == ATTACH_ACTION_DELETE){//删除
            data.put("type",176);
        }else if(action == ATTACH_ACTION_PUBLISH){//创建并发布
            data.put("type",178);
        }
        startLoad(data, flag);
    }

    /**
     * Picks create (175) or create-and-publish (178); both go through buildTempJson with the same
     * form data.
     */
    private void startLoadWithMode(Map<String,Object> data,boolean showDialog,boolean publish){
        int action = ATTACH_ACTION_CREATE;
        if(publish){
            action = ATTACH_ACTION_PUBLISH;
        }
        startModuleLoad(data, action, showDialog);
    }

    /**
     * Always sends delete; the data map starts empty apart from the type.
     */
    private void submitModule(boolean showDialog) {
        int action = ATTACH_ACTION_DELETE;
        startModuleLoad(null, action, showDialog);
    }

    /**
     * Always sends the update request, 177.
     */
    private void submitModuleWithMode(Map<String,Object> data,boolean showDialog) {
        int action = ATTACH_ACTION_UPDATE;
        startModuleLoad(data, action, showDialog);
    }

    /**
     * With cache = true, validateForm both checks the form and saves the draft record; a failed
     * check returns before the toast, so nothing is reset.
     */
    private void cacheTask(Map<String,Object> data, boolean cache) {
        if(cache){
            if(!validateForm(data, true, true)){
                return;
            }
        }

        showToast(R.string.add_cache_success);

        resetForm();
    }

    /**
     * Returns the form to its blank state, including the attachment grid. pendingRequestCode is
     * zeroed, so onDestroy will not send a refresh result for this instance.
     */
    private void resetForm() {
        this.subjectInput.setText("");
        this.categoryText.setText("请选择任务类型");
        this.subCategoryText.setText(getString(R.string.please_select_subcategory));
        this.subCategoryLayout.setVisibility(View.GONE);
        this.contentInput.setText("");
        this.finalAddressInput.setText("");
        this.startTimeText.setText("选择任务开始执行时间");
        this.endTimeText.setText("选择任务结束执行时间");
        this.scoreText.setText(R.string.task_no_score);
        this.duiPersonsInput.setText("");
        this.rangePersonsInput.setText("");
        this.startReportText.setText("默认发布后即可领取");
        this.endReportText.setText("默认任务开始执行前都可领取");
        this.currentPersonsInput.setText("");

        this.address = "";
        this.latitude = 0.0;
        this.longitude = 0.0;
        this.latLngText = "";
        this.categoryCode = "";
        this.subCategoryCode = "";
        this.categoryName = "";
        this.subCategoryName = "";
        this.startTime = "";
        this.endTime = "";

        this.startReportTime = "";
        this.endReportTime = "";

        this.userIds = "";
        this.captionIds = "";
        this.addressesBuilder.setLength(0);
        this.locationsBuilder.setLength(0);
        pendingRequestCode = 0;
        this.markerInfo = "";
        this.userScopes = "";
        this.captionScopes = "";
        this.maxScore = 0;

        if(attachPaths != null){
            attachPaths.clear();
            // The placeholder goes back in after clearing so the add tile reappears.
            attachPaths.addLast(ATTACH_PLACEHOLDER);
            attachAdapter.notifyDataSetChanged();
        }
    }

    /**
     * show time picker dialog
     */
    private void showTimePicker(Context context, final int vid,long add, boolean isEditOk) {
        // Works out the picker's starting time, then on confirm writes the chosen text into both
        // the label and the matching field. An empty field starts at the corrected now plus add. A
        // filled field is parsed, and a parse result of 0 leaves the now-based value in place.
        View pickerView = LayoutInflater.from(this).inflate(R.layout.timepicker, null);
        LinearLayout locLayout = (LinearLayout) ViewUtils.findView(getWindow()
                .getDecorView(), R.id.viewid);
        long defaultSelectMillTime = System.currentTimeMillis();//获取当前时间
        defaultSelectMillTime += LocationHelper.getInstance(this).getTimeOffset();
        if(vid == R.id.start_report_layout){
            if(CommonUtils.isEmpty(startReportTime)){
                defaultSelectMillTime += add;
            }else {
                long temp = CommonUtils.parseTime(startReportTime, "yyyy-MM-dd HH:mm");
                if(temp != 0){
                    defaultSelectMillTime = temp;
                }
            }
        } else if (vid == R.id.end_report_layout) {
            if (CommonUtils.isEmpty(endReportTime)) {
                defaultSelectMillTime += add;
            } else {
                long temp = CommonUtils.parseTime(endReportTime, "yyyy-MM-dd HH:mm");
                if (temp != 0) {
                    defaultSelectMillTime = temp;
                }
            }
        }else if(vid == R.id.end_time_layout){
            // In template creation the execution times are HH:mm only, so today's date is prefixed
            // before parsing; "08:30" becomes "<today> 08:30".
            if(sourceType != SourceType.CREATE_TASK_MODULE.ordinal()) {
                if (CommonUtils.isEmpty(endTime)) {
                    defaultSelectMillTime += add;
                } else {
                    long temp = CommonUtils.parseTime(endTime, "yyyy-MM-dd HH:mm");
                    if (temp != 0) {
                        defaultSelectMillTime = temp;
                    }
                }
            }else {
                if(CommonUtils.isEmpty(endTime)){
                    defaultSelectMillTime += add;
                }else {
                    long temp = CommonUtils.
                            parseTime(CommonUtils.formatTime(System.currentTimeMillis()
                                    + LocationHelper.getInstance(this).getTimeOffset(),"yyyy-MM-dd")
                                    + " " + endTime,"yyyy-MM-dd HH:mm");
                    if (temp != 0) {
                        defaultSelectMillTime = temp;
                    }
                }
            }
        }else if(vid == R.id.start_time_layout){
            if(sourceType != SourceType.CREATE_TASK_MODULE.ordinal()) {
                if (CommonUtils.isEmpty(startTime)) {
                    defaultSelectMillTime += add;
                } else {
                    long temp = CommonUtils.parseTime(startTime, "yyyy-MM-dd HH:mm");
                    if (temp != 0) {
                        defaultSelectMillTime = temp;
                    }
                }
            }else {
                if(CommonUtils.isEmpty(startTime)){
                    defaultSelectMillTime += add;
                }else {
                    long temp = CommonUtils.
                            parseTime(CommonUtils.formatTime(System.currentTimeMillis()
                                    + LocationHelper.getInstance(this).getTimeOffset(),"yyyy-MM-dd")
                                    + " " + startTime,"yyyy-MM-dd HH:mm");
                    if (temp != 0) {
                        defaultSelectMillTime = temp;
                    }
                }
            }
        }

        String defaultSelectTime = CommonUtils.formatPickerTime(defaultSelectMillTime);
        final TimePickerDialog timePickerDialog = new TimePickerDialog(context,pickerView,locLayout,defaultSelectTime
                , true, false, isEditOk);
        timePickerDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePickerDialog.dismiss();
                String time = timePickerDialog.getSelectedTime();
                if (vid == R.id.start_time_layout) {
                    startTimeText.setText(time);
                    startTime = time;
                    refreshScoreOptions(sourceType);
                } else if (vid == R.id.end_time_layout) {
                    endTimeText.setText(time);
                    endTime = time;

                    // Choosing an end time also moves the pick-up end to it, so pick-up closes
                    // when execution ends unless the user changes it afterwards.
                    if(!CommonUtils.isEmpty(endTime)){
                        endReportTime = endTime;
                        endReportText.setText(time);
                    }

                    // Both start and end confirmations re-check the score options, which need both
                    // times set.
                    refreshScoreOptions(sourceType);
                } else if (vid == R.id.start_report_layout) {
                    startReportText.setText(time);
                    startReportTime = time;
                } else if (vid == R.id.end_report_layout) {
                    endReportText.setText(time);
                    endReportTime = time;
                }
            }
        });
        if (vid == R.id.start_time_layout) {
            timePickerDialog.setTitleText("需晚于当前时间0分钟");
        }else if(vid == R.id.end_time_layout){
            timePickerDialog.setTitleText("需晚于任务开始执行时间0分钟");
        }

        if(vid == R.id.start_report_layout){
            timePickerDialog.setTitleText("需晚于当前时间1分钟");
        }else if(vid == R.id.end_report_layout){
            timePickerDialog.setTitleText("需晚于任务开始领取执行时间1分钟");
        }else {
            timePickerDialog.setTitleText(getString(R.string.select_date_time));
        }
        timePickerDialog.setOutsideCancel(true).show();
    }

    /**
     * Checks the network and the form, then takes one of two paths. Without attachments it sends
     * plain request 111, whose result comes through loadData and refreshView. With attachments it
     * builds a CollectReportBean and queues an upload task; progress and the outcome then arrive
     * through onLoadResponse and onErrorResponse.
     */
    private void publishTask(Map<String,Object> data) {
        if (!CommonUtils.isNetworkAvailable(this)) {
            showToast(R.string.network_invalid);
            return;
        }

        if(!validateForm(data,true,false)){
            return;
        }

       String attachFilePaths = "";

        //检查上传附件，最后一项为占位符
        if (attachPaths != null && !attachPaths.isEmpty()) {
            StringBuilder pathsBuilder = new StringBuilder();

            // The last element is the placeholder and is skipped; for example [a.jpg, v.mp4,
            // placeholder] gives "a.jpg,v.mp4".
            for (int i = 0; i < attachPaths.size(); i++) {
                if (i != attachPaths.size() - 1) {
                    String path = attachPaths.get(i);
                    if (!CommonUtils.isEmpty(path)) {
                        pathsBuilder.append(path);
                        pathsBuilder.append(",");
                    }
                }
            }

            //去掉最后一个逗号
            if (pathsBuilder.length() > 0) {
                attachFilePaths = pathsBuilder.deleteCharAt(pathsBuilder.length() - 1).toString();
            }
        }

        CommonUtils.logD(TAG,"the attach file paths when publish task ============ " + attachFilePaths);


        if (CommonUtils.isEmpty(attachFilePaths)) {

            // The plain request is sent only when the guard reports no submission in progress.
            if (submitLoader.checkSubmitting()) {
                return;
            }
            CommonUtils.logI(TAG,"ongoing to commit");
            data.put("type", 111);
            startLoad(data);
        } else {
            String subject = subjectInput.getText().toString().trim();

            //检查是否正在上传中
            if (ReportDatabase.getInstance(this).hasRecord(attachFilePaths,subject)
                    && ReportDatabase.getInstance(this).getUploadState(attachFilePaths,subject) == 1) {
                CommonUtils.logD(TAG,"记录 正在上传中，无需再创建新上传记录");
                //显示提示框
                showUploadingDialog(attachFilePaths.toString());
                return;
            }
            // The type passed here is not 177, 175 or 178, so no template id or creation time is
            // set.
            String tmpReportJson = buildTempJson(data,111);

            if(CommonUtils.isEmpty(tmpReportJson)) return;

            TempPublishTaskBean temp = new Gson().fromJson(tmpReportJson, TempPublishTaskBean.class);
            //加入附件路径待处理
            if(temp==null) return;

            temp.setAttachFilePaths(attachFilePaths);

            // The dialog must exist before the task is queued, because updateProgress writes into
            // progressDialog.
            if(!submitLoader.checkSubmitting()) {
                //显示提示框
                showUploadingDialog(attachFilePaths);

                //创建上传任务
                CollectReportBean bean = buildCollectReport(temp, attachFilePaths);
                // The factory turns the report bean into a request task; wrapping it in
                // ReportUploadTask puts it on the shared upload queue.
                RequestTask requestTask = ReportFactory.getInstance(this).
                        createTask(bean, this);

                UploadCallback uploadCallback = new UploadCallback(this);
                ReportUploadTask task = new ReportUploadTask(this, uploadCallback, requestTask);
                RequestQueue.getInstance(this).enqueue(task);
            }
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure; when tryShowError is set, that
     * failure's toast is shown. With cache = true a passing form is also turned into a
     * TempPublishTaskBean and saved to ReportDatabase as a cache record. That branch returns true
     * even when no record could be built.
     */
    private boolean validateForm(Map<String,Object> in, boolean tryShowError, boolean cache){
        if(in == null){
            return false;
        }

        String subject = (String)in.get("subject");
        String content = (String)in.get("content");
        String startTime = (String)in.get("starttime");
        String endTime = (String)in.get("endtime");
        String score = (String)in.get("score");
        String duiPerson = (String)in.get("duiPerson");
        String rangePerson = (String)in.get("rangePerson");
        String startReportTime = (String)in.get("startReportTime");
        String endReportTime = (String)in.get("endReportTime");
        String nowPerson = (String)in.get("nowPerson");
        boolean ixmChoose = (boolean)in.get("ixmChoose");
        boolean policeChoose = (boolean)in.get("policeChoose");

        if (CommonUtils.isEmpty(subject)) {
            if(tryShowError){
                showToast(R.string.please_input_subject);
            }
            return false;
        }
        // The subject must be 5 to 30 characters after trimming; the content must be 5 to 200.
        if (subject.length() > 30) {
            if(tryShowError){
                showToast(R.string.task_subject_input_limit);
            }
            return false;
        }
        if (subject.length() < 5) {
            if(tryShowError) {
                showToast(R.string.task_content_input_limit_3);
            }
            return false;
        }
        if (CommonUtils.isEmpty(categoryCode)) {
            if(tryShowError) {
                showToast(R.string.please_iuput_category);
            }
            return false;
        }
        if (CommonUtils.isEmpty(subCategoryCode)) {
            if(tryShowError) {
                showToast(R.string.please_iuput_subcategory);
            }
            return false;
        }
        if (CommonUtils.isEmpty(content)) {
            if(tryShowError) {
                showToast(R.string.please_input_content);
            }
            return false;
        }

        if (content.length() < 5) {
            if(tryShowError) {
                showToast(R.string.task_content_input_limit_2);
            }
            return false;
        }

        if (content.length() > 200) {
            if(tryShowError) {
                showToast(R.string.task_content_input_limit);
            }
            return false;
        }
        if (CommonUtils.isEmpty(startTime)) {
            if(tryShowError) {
                showToast(R.string.please_input_starttime);
            }
            return false;
        }
        if (CommonUtils.isEmpty(endTime)) {
            if(tryShowError) {
                showToast(R.string.please_input_endtime);
            }
            return false;
        }
        if (!CommonUtils.isEmpty(startTime)
                && CommonUtils.isEmpty(endTime)) {
            if(tryShowError) {
                showToast(R.string.input_end_exec_time);
            }
            return false;
        }
        if (!CommonUtils.isEmpty(endTime)
                && CommonUtils.isEmpty(startTime)) {
            if(tryShowError) {
                showToast(R.string.input_start_exec_time);
            }
            return false;
        }
        if (!CommonUtils.isEmpty(startTime)
                && !CommonUtils.isEmpty(endTime)) {
            String format = "yyyy-MM-dd HH:mm";
            // Template modes store times as HH:mm, so both are parsed with that format before
            // being compared.
            if (isModuleMode()) {
                format = "HH:mm";
            }
            long startMillTime = CommonUtils.parseTime(startTime, format);
            long endMillTime = CommonUtils.parseTime(endTime, format);

            if (endMillTime < startMillTime) {
                if(tryShowError) {
                    showToast(R.string.end_exec_time_large_than_start);
                }
                return false;
            }
        }

        // checkExecDuration returns true when the span is too long, which is why true here means
        // the form fails.
        if(checkExecDuration(startTime,endTime,tryShowError)){
            return false;
        }

        if (CommonUtils.isEmpty(score)) {
            if(tryShowError) {
                showToast(R.string.please_input_score);
            }
            return false;
        }
        if (!CommonUtils.isNumeric(score)) {
            if(tryShowError) {
                showToast(R.string.please_input_numeric);
            }
            return false;
        }
        int scoreValue = Integer.parseInt(score);
        // The upper bound applies only when maxScore is positive; the shown code only ever sets it
        // to 0.
        if (maxScore > 0 && scoreValue > maxScore) {
            if(tryShowError) {
                showToast(String.format(
                        getString(R.string.score_too_high_recommand), maxScore));
            }
            return false;
        }

        if (CommonUtils.isEmpty(rangePerson)) {
            if(tryShowError) {
                showToast(R.string.please_select_range_person);
            }
            return false;
        }

        if (!isModuleMode()) {
            // These pick-up checks read the fields; collectFormData has just filled an empty
            // start, so in practice only the ordering check can fail.
            if(!CommonUtils.isEmpty(this.startReportTime)
                    && CommonUtils.isEmpty(this.endReportTime)){
                if(tryShowError) {
                    showToast(R.string.input_end_pick_time);
                }
                return false;
            }
            if(!CommonUtils.isEmpty(this.endReportTime)
                    && CommonUtils.isEmpty(this.startReportTime)){
                if(tryShowError) {
                    showToast(R.string.input_start_pick_time);
                }
                return false;
            }
            if (!CommonUtils.isEmpty(startReportTime)
                    && !CommonUtils.isEmpty(endReportTime)) {
                String format = "yyyy-MM-dd HH:mm";
                long startMillTime = CommonUtils.parseTime(startReportTime, format);
                long endMillTime = CommonUtils.parseTime(endReportTime, format);

                if (endMillTime < startMillTime) {
                    if(tryShowError) {
                        showToast(R.string.end_pck_time_large_than_start);
                    }
                    return false;
                }
            }
        }

        if (CommonUtils.isEmpty(nowPerson)) {
            if(tryShowError) {
                showToast(R.string.please_input_need_person);
            }
            return false;
        }
        if (!CommonUtils.isNumeric(duiPerson)
                || !CommonUtils.isNumeric(rangePerson)
                || !CommonUtils.isNumeric(nowPerson)) {
            if(tryShowError) {
                showToast(R.string.format_uncorrect);
            }
            return false;
        }

        // At least one person is required; for example "0" fails with person_least_one.
        if (!CommonUtils.isEmpty(nowPerson)
                && Integer.parseInt(nowPerson) <= 0) {
            if(tryShowError) {
                showToast(R.string.person_least_one);
            }
            return false;
        }
        // Range users must have been chosen, either through the chooser result or from preset
        // sources.
        if (CommonUtils.isEmpty(userIds)) {
            if(tryShowError) {
                showToast(R.string.have_not_select_range_person);
            }
            return false;
        }

        // Except for genera-public-propaganda, a map pick must have produced at least one address.
        if (!subCategoryCode.equals("genera-public-propaganda")) {
            if (CommonUtils.isEmpty(addressesBuilder.toString())) {
                if(tryShowError) {
                    showToast(R.string.please_select_task_end_address);
                }
                return false;
            }
        }

        // Peace patrol also requires route points, taken from the map result's routes.
        if (categoryCode.equals("general-public") && subCategoryCode.equals("peace-patrol")) {
            if (CommonUtils.isEmpty(routesJson)) {
                if(tryShowError) {
                    showToast(R.string.not_route_info);
                }
                return false;
            }
        }

        // Without cache, the form has only been checked.
        if(!cache){//不是尝试缓存都可以直接返回
            return true;
        }else {
            TempPublishTaskBean bean = new TempPublishTaskBean();
            bean.setSubject(subject);
            bean.setCategory(categoryCode);
            bean.setCategoryName(categoryName);
            bean.setDescription(content);
            if (!CommonUtils.isEmpty(nowPerson)) {
                bean.setNumOfPeople(Integer.parseInt(nowPerson));
            }

            bean.setSubCategory(subCategoryCode);
            bean.setSubCategoryName(subCategoryName);
            bean.setRoutes(routesJson);

            bean.setSelectCaptionIds(captionIds);
            bean.setSelectCaptionScopes(captionScopes);
            bean.setSelectUserIds(userIds);
            bean.setSelectUserScopes(userScopes);

            bean.setDuiCount(duiPerson);
            bean.setPersonRangeCount(rangePerson);
            bean.setNowPersonCount(nowPerson);
            bean.setMarkerInfo(markerInfo);

            bean.setDelivery_method(deliveryMethod);
            //ixm证/警务通选择
            bean.setIxmChoose(ixmChoose);
            bean.setPoliceChoose(policeChoose);

            String attachFilePaths = "";
            //处理选中的附件，最后一项为占位符
            if (attachPaths != null && !attachPaths.isEmpty()) {
                StringBuilder pathsBuilder = new StringBuilder();

                // The same placeholder-skipping join as publishTask; the attach paths are stored
                // in the bean so a later CACHE launch can restore the grid.
                for (int i = 0; i < attachPaths.size(); i++) {
                    if (i != attachPaths.size() - 1) {
                        String path = attachPaths.get(i);
                        if (!CommonUtils.isEmpty(path)) {
                            pathsBuilder.append(path);
                            pathsBuilder.append(",");
                        }
                    }
                }

                //去掉最后一个逗号
                if (pathsBuilder.length() > 0) {
                    attachFilePaths = pathsBuilder.deleteCharAt(pathsBuilder.length() - 1).toString();
                }

                bean.setAttachFilePaths(attachFilePaths);
            }

            //任务时间
            String format = "yyyy-MM-dd HH:mm";

            if (isModuleMode()) {
                format = "HH:mm";
            }

            if (!CommonUtils.isEmpty(startTime)) {
                bean.setBeginTime(CommonUtils.parseTime(startTime, format));
            }
            if (!CommonUtils.isEmpty(endTime)) {
                bean.setEndTime(CommonUtils.parseTime(endTime, format));
            }

            // Templates being created carry no pick-up times.
            if (sourceType != SourceType.CREATE_TASK_MODULE.ordinal()) {
                if (!CommonUtils.isEmpty(startReportTime)) {
                    bean.setReceiveBeginTime(CommonUtils.parseTime(startReportTime, "yyyy-MM-dd HH:mm"));
                }
                if (!CommonUtils.isEmpty(endReportTime)) {
                    bean.setReceiveEndTime(CommonUtils.parseTime(endReportTime, "yyyy-MM-dd HH:mm"));
                }
            }

            bean.setMaxScore(!CommonUtils.isEmpty(score) ? Integer.parseInt(score) : 0);
            bean.setType("general");
            bean.setUserScope(userIds);
            //处理领导范围
            if (!CommonUtils.isEmpty(captionIds)) {
                bean.setLeaders(captionIds);
            }

            //地址列表
            String[] results = collectAddressAndLocations();
            if (results.length == 2) {
                if (!CommonUtils.isEmpty(results[0])) {
                    bean.setAddresses(results[0]);
                }

                if (!CommonUtils.isEmpty(results[1])) {
                    bean.setLocations(results[1]);
                }
            }

            String tmpReportJson = new Gson().toJson(bean, TempPublishTaskBean.class);
            CommonUtils.logD(TAG, "the temp category json == " + tmpReportJson);

            //加入CollectReportbean，然后保存
            CollectReportBean reportBean = buildCollectReport(bean, attachFilePaths);

            if(reportBean != null) {
                RequestTask requestTask = ReportFactory.getInstance(this).
                        createTask(reportBean, this);

                // The record saved is the one returned by the request task, marked as a cache
                // entry with the cache flag set to 1.
                reportBean = requestTask.getReportBean();
                if(reportBean != null) {
                    //保存在任务缓存
                    reportBean.setRecordRole(ReportDatabase.RecordRole.CACHE.ordinal());
                    reportBean.setIsCache(1);

                    ReportDatabase.getInstance(this).save(reportBean);
                }
            }
            return true;
        }
    }

    /**
     * Returns true when the execution span exceeds its subcategory's limit; missing times or codes
     * count as within limits. For example 08:00 to 14:30 is 6.5 h, which exceeds the 6 h patrol
     * limit. Exactly 6 h passes because the comparison is strictly greater.
     */
    private boolean checkExecDuration(String startTime,String endTime,boolean tryShowError){
        if(CommonUtils.isEmpty(startTime) || CommonUtils.isEmpty(endTime)){
            return false;
        }

        if(CommonUtils.isEmpty(categoryCode) || CommonUtils.isEmpty(subCategoryCode)){
            return false;
        }

        if(!CommonUtils.isEmpty(startTime) && !CommonUtils.isEmpty(endTime)){
            String format = "yyyy-MM-dd HH:mm";
            if(isModuleMode()){
                format = "HH:mm";
            }
            long startMillTime = CommonUtils.parseTime(startTime, format);
            long endMillTime = CommonUtils.parseTime(endTime, format);

            // Milliseconds are converted to hours as a float, so part-hours such as 0.5 count
            // toward the limit.
            float duration = endMillTime - startMillTime;//ms
            float hours = duration/3600000f;
            CommonUtils.logD(TAG,"exec duration in hours ==== " + hours);

            if(categoryCode.equals("general-public") && subCategoryCode.equals("peace-patrol")){
                //巡逻不超过6个小时
                int PATROL_LIMIT = 6;
                if(hours > PATROL_LIMIT){
                    if(tryShowError) {
                        showToast(String.format(getString(
                                R.string.patrol_exec_duration_limit_format), PATROL_LIMIT));
                    }
                    return true;
                }
            }else if(categoryCode.equals("general-public") && subCategoryCode.equals("zhan-gang")){
                int ZG_LIMIT = 4;
                if(hours > ZG_LIMIT){
                    if(tryShowError) {
                        showToast(String.format(getString(
                                R.string.zangan_exec_duration_limit_format), ZG_LIMIT));
                    }
                    return true;
                }
            }else if(categoryCode.equals("general-public") && subCategoryCode.equals("genera-public-propaganda")){
                int QFXC_LIMIT = 8;
                if(hours > QFXC_LIMIT){
                    if(tryShowError) {
                        showToast(String.format(getString(
                                R.string.qfxc_exec_duration_limit_format), QFXC_LIMIT));
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 准备上传记录
     */
    private CollectReportBean buildCollectReport(TempPublishTaskBean bean,String filepath){
        // Wraps a task bean as a publish-task collect record with upload state 0 and action 209.
        // attachData holds the whole task bean JSON, which is what the CACHE source reads back. A
        // null bean returns null.
        if(bean == null) return null;
        //初始化采集记录
        CollectReportBean crb = new CollectReportBean();
        crb.setCollect_type(CollectConstants.CollectType.PUBLISH_TASK.ordinal());
        crb.setTaskCategory(categoryCode);
        crb.setTaskSubCategory(subCategoryCode);
        crb.setUpload_report_state(0);
        //设置采集时间（用来显示）
        crb.setSave_time(System.currentTimeMillis());
        crb.setUser(CommonUtils.getUserName(this));
        crb.setFilepaths(filepath);

        crb.setGps_address(bean.getAddresses());

        //设置主题
        crb.setSubject(bean.getSubject());
        crb.setAttachData(new Gson().toJson(bean, TempPublishTaskBean.class));
        crb.setActionConstant(209);
        return crb;
    }

    /**
     * Two-button progress dialog for an attachment upload. "Background" closes it and posts a
     * "fileupload_action" notification for the paths. "Cancel" closes it, cancels the upload for
     * those paths and releases the submit guard.
     */
    private void showUploadingDialog(final String filepath) {
        DialogButtonListener leftListener = new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                progressDialog.dismissDialog();
                progressDialog = null;

                sendNotification(filepath, "fileupload_action");
            }
        };

        DialogButtonListener rightListener = new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                progressDialog.dismissDialog();
                progressDialog = null;

                FileHelper.cancelUpload(filepath);
                submitLoader.reset();
            }
        };

        // Stored in the field so updateProgress and dismissProgressDialog can reach it later.
        progressDialog = showLoadingDialog(getResources().getString(
                R.string.commit_task_report_info_ongoing2),
                2, new String[]{
                        getResources().getString(R.string.background_exec),
                        getResources().getString(R.string.cancel)},
                leftListener, rightListener);
    }

    /**
     * Needs at least two listeners; the first goes to the left button and the second to the right.
     */
    private LoadingDialog showLoadingDialog(String message,
                                            int gravity, String[] buttons, DialogButtonListener... listeners) {
        return loadingDialog(message, gravity, buttons, listeners[0], listeners[1]);
    }

    /**
     * 是否为模块页面模式
     */
    private boolean isModuleMode() {
        // Template creation and template detail are the modes that use HH:mm times and disable
        // time editing.
        return sourceType == SourceType.CREATE_TASK_MODULE.ordinal() || sourceType == SourceType.TASK_MODULE_DETAIL.ordinal();
    }

    /**后台执行发布、类别及模板请求*/
    @Override
    protected void loadData(Map<String, Object> args) {
        // Runs the request for each type and keeps its result in publishResult or moduleResult for
        // refreshView with the same type. Type 176 sends only the template id; when moduleBean is
        // null, no request is made.
        super.loadData(args);
        int type = (int) args.get("type");
        if (type == 111) {
            String json = buildTempJson(args, type);
            if (CommonUtils.isEmpty(json)) return;
            publishResult = ApiConfig.getInstance(this).publishTask(json);
        }
        else if (type == 126) {
            String pcode = (String) args.get("code");
            boolean isMainCategory = (boolean) args.get("mainCategory");
            moduleResult = ApiConfig.getInstance(this).getTaskCategories(pcode);
            if (null != moduleResult) {
                moduleResult.put("mainCategory", isMainCategory);
            }
        } else if (type == 175 || type == 178) {
            String json = buildTempJson(args, type);
            if (CommonUtils.isEmpty(json)) return;
            moduleResult = ApiConfig.getInstance(this).requestModule(json, type);
        } else if (type == 176) {
            if (null != moduleBean) {
                String idString = String.valueOf(moduleBean.getId());
                CommonUtils.logD(TAG, "the module id when delete === " + idString);
                moduleResult = ApiConfig.getInstance(this).requestModule(idString, type);
            }
        } else if (type == 177) {
            String json = buildTempJson(args, type);
            if (CommonUtils.isEmpty(json)) return;
            moduleResult = ApiConfig.getInstance(this).requestModule(json, type);
        }
    }

    /**
     * Merges the snapshot map with the activity's fields into a TempPublishTaskBean and returns
     * its JSON. Type 177 copies the template id and 175 or 178 add a creation time. Times are
     * parsed as HH:mm in module mode and as full date-times otherwise, and pick-up times use the
     * same format.
     */
    private String buildTempJson(Map<String, Object> args, int type) {
        if (null == args) return null;
        String subject = (String) args.get("subject");
        String content = (String) args.get("content");
        String startTime = (String) args.get("starttime");
        String endTime = (String) args.get("endtime");
        String score = (String) args.get("score");
        String duiPerson = (String) args.get("duiPerson");
        String rangePerson = (String) args.get("rangePerson");
        String startReportTime = (String) args.get("startReportTime");
        String endReportTime = (String) args.get("endReportTime");
        String nowPerson = (String) args.get("nowPerson");
        boolean ixmChoose = (boolean)args.get("ixmChoose");
        boolean policeChoose = (boolean)args.get("policeChoose");

        TempPublishTaskBean bean = new TempPublishTaskBean();
        bean.setSubject(subject);
        bean.setCategory(categoryCode);
        bean.setCategoryName(categoryName);
        bean.setDescription(content);

        if(!CommonUtils.isEmpty(rangePerson)){
            bean.setNumOfPeople(Integer.parseInt(nowPerson));
        }

        bean.setSubCategory(subCategoryCode);
        bean.setSubCategoryName(subCategoryName);
        bean.setRoutes(routesJson);
        bean.setStatus(1);
        bean.setTplName(moduleNameInput.getText().toString().trim());

        if (type == 177) {
            // Requires moduleBean, which only detail mode loads; that is also the only mode that
            // shows the modify button.
            bean.setId(moduleBean.getId());
        }

        if (type == 175 || type == 178)
            bean.setCreatedTime(System.currentTimeMillis());

        String format = "yyyy-MM-dd HH:mm";
        if (isModuleMode()) {
            format = "HH:mm";
        }

        if (!CommonUtils.isEmpty(startTime)) {
            bean.setBeginTime(CommonUtils.parseTime(startTime, format));
        }
        if (!CommonUtils.isEmpty(endTime)) {
            bean.setEndTime(CommonUtils.parseTime(endTime, format));
        }

        CommonUtils.logD(TAG,"the start and end === " + startTime + "." + endTime);

        if(!CommonUtils.isEmpty(startReportTime)){
            bean.setReceiveBeginTime(CommonUtils.parseTime(startReportTime, format));
        }
        if(!CommonUtils.isEmpty(endReportTime)){
            bean.setReceiveEndTime(CommonUtils.parseTime(endReportTime, format));
        }

        bean.setMaxScore(!CommonUtils.isEmpty(score) ? Integer.parseInt(score) : 0);
        bean.setType("general");
        bean.setUserScope(userIds);
        //处理领导范围
        if (!CommonUtils.isEmpty(captionIds)) {
            bean.setLeaders(captionIds);
        }

        //地址列表
        String[] results = collectAddressAndLocations();
        if (results.length == 2) {
            if (!CommonUtils.isEmpty(results[0])) {
                bean.setAddresses(results[0]);
            }

            if (!CommonUtils.isEmpty(results[1])) {
                bean.setLocations(results[1]);
            }
        }
        //ixm证/警务通选择
        bean.setIxmChoose(ixmChoose);
        bean.setPoliceChoose(policeChoose);
        // Personal templates are sent as ttype 1 and shared ones as 0.
        bean.setTtype(personalModule ? 1 : 0);

        String json = new Gson().toJson(bean, TempPublishTaskBean.class);
        CommonUtils.logD(TAG, "the temp json == " + json);
        return json;
    }

    /**收集地址以及位置经纬度，并去掉末尾的分隔符*/
    private String[] collectAddressAndLocations(){
        // Copies the builders so the fields keep their trailing separators; for example "A|B|" is
        // returned as "A|B".
        StringBuilder addresses = new StringBuilder(addressesBuilder);
        StringBuilder locations = new StringBuilder(locationsBuilder);
        if(addresses.length() > 0){
            addresses.deleteCharAt(addresses.length() - 1);
        }
        if(locations.length() > 0){
            locations.deleteCharAt(locations.length() - 1);
        }
        return new String[]{addresses.toString(),locations.toString()};
    }

    /**
     * 请求完成刷新视图并做出响应
     */
    @Override
    protected void refreshView(int type) {
        // Reacts to finished requests by type. A failed publish shows the server message, and code
        // "1004" clears the pick-up start so the next collectFormData recomputes it from the
        // current time. A successful publish clears the cache, reports RESULT_OK and closes. The
        // template types show success or failure toasts and close on success.
        super.refreshView(type);
        if (type == 111) {
            // Releases the publish guard before any result checks, so a failed publish can be
            // retried.
            submitLoader.reset();

            if (null == publishResult) return;
            boolean state = (boolean) publishResult.get("state");
            if(!state) {
                ErrorResult error = (ErrorResult) publishResult.get("result");
                if(error != null){
                    showToast(error.getMsg());
                    if(error.getCode().equals("1004")){
                        startReportTime = "";//清空
                    }
                }else {
                    showToast(R.string.publish_fail);
                }
            }else {
                showToast(R.string.publish_success);

                clearCacheAfterPublish();
                setResult(RESULT_OK);
                finish();
            }
        } else if (type == 175) {
            if (!(boolean) moduleResult.get("state")) {
                if (null != moduleResult.get("result")) {
                    ErrorResult error = (ErrorResult) moduleResult.get("result");
                    if (error != null) {
                        showToast(error.getMsg());
                    } else {
                        showToast(R.string.create_module_fail);
                    }
                } else {
                    showToast(R.string.create_module_fail);
                }
            } else {
                showToast(R.string.create_module_success);
                finish();
            }
        } else if (type == 178) {
            if (!(boolean) moduleResult.get("state")) {
                if (null != moduleResult.get("result")) {
                    ErrorResult error = (ErrorResult) moduleResult.get("result");
                    if (error != null) {
                        showToast(error.getMsg());
                    } else {
                        showToast(R.string.create_module_fail);
                    }
                } else {
                    showToast(R.string.create_module_fail);
                }
            } else {
                showToast(R.string.create_module_success);
                finish();
            }
        } else if (type == 176) {
            if (!(boolean) moduleResult.get("state")) {
                if (null != moduleResult.get("result")) {
                    ErrorResult error = (ErrorResult) moduleResult.get("result");
                    if (error != null) {
                        showToast(error.getMsg());
                    } else {
                        showToast(R.string.delete_module_fail);
                    }
                } else {
                    showToast(R.string.delete_module_fail);
                }
            } else {
                showToast(R.string.delete_module_success);
                finish();
            }
        } else if (type == 177) {
            if (!(boolean) moduleResult.get("state")) {
                if (null != moduleResult.get("result")) {
                    ErrorResult error = (ErrorResult) moduleResult.get("result");
                    if (error != null) {
                        showToast(error.getMsg());
                    } else {
                        showToast(R.string.modify_module_fail);
                    }
                } else {
                    showToast(R.string.modify_module_fail);
                }
            } else {
                showToast(R.string.modify_module_success);
                finish();
            }
        }
    }

    /**
     * Empties the attachment grid after publishing. For a form opened from the cache, it also
     * deletes that draft's record by id so it leaves the cache list.
     */
    private void clearCacheAfterPublish() {

        if(attachPaths != null){
            attachPaths.clear();
            attachPaths.addLast(ATTACH_PLACEHOLDER);
            attachAdapter.notifyDataSetChanged();
        }

        //针对缓存删除

        if(sourceType == SourceType.CACHE.ordinal()){
            String json = getIntent().getStringExtra("beanJson");
            if(CommonUtils.isEmpty(json)){
                return;
            }

            Gson gson = new Gson();
            CollectReportBean bean = gson.fromJson(json, CollectReportBean.class);
            if(bean == null){
                return;
            }

            ReportDatabase.getInstance(this).delete(bean.getId());
        }
    }

    /**
     * showCache is true when the form passed silent validation. Then the dialog offers "cache and
     * exit", which re-runs cacheTask and finishes, or "exit without saving". Otherwise it offers
     * quit or cancel, and cancel only closes the dialog so editing continues.
     */
    private void showExitDialog(final boolean showCache) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setContent(!showCache ? getString(R.string.task_havenot_edit_ok) : getString(R.string.task_havenot_edit_ok2));

        if(showCache){
            confirmDialog.setPositiveText(getString(R.string.cache_and_exit));
            confirmDialog.setNegativeText(getString(R.string.nosave_exit));
        }else {
            confirmDialog.setPositiveText(getString(R.string.quit_exit_string));
            confirmDialog.setNegativeText(getString(R.string.cancel));
        }

        confirmDialog.setButtonStyle(2);

        confirmDialog.setPositiveListener(new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                confirmDialog.dismissDialog();
                if (showCache) {
                    cacheTask(collectFormData(), true);
                }
                finish();
            }
        });

        confirmDialog.setNegativeListener(new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                confirmDialog.dismissDialog();
                if (showCache) {
                    CommonUtils.logD(TAG,"canc cache , not save-----------");
                    finish();
                }
            }
        });

        confirmDialog.showDialog();
    }

    /**
     * Reports true as soon as any listed value is non-empty. The special temporary source ignores
     * categoryCode here, since its category comes from the launcher rather than the user.
     */
    private boolean hasUnsavedData(Map<String,Object> in) {
        if(in == null) return false;
        boolean result = false;

        String subject = (String) in.get("subject");
        String content = (String)in.get("content");
        String score = (String)in.get("score");
        String rangePerson = (String)in.get("rangePerson");
        String nowPerson = (String)in.get("nowPerson");

        if (!CommonUtils.isEmpty(subject)) {
            result = true;
        }

        if(sourceType != SourceType.SPECAIL_TEMP_MODULE.ordinal()) {
            if (!CommonUtils.isEmpty(categoryCode)) {
                result = true;
            }
        }

        if (!CommonUtils.isEmpty(subCategoryCode)) {
            result = true;
        }
        if (!CommonUtils.isEmpty(content)) {
            result = true;
        }
        if (!CommonUtils.isEmpty(startTime)) {
            result = true;
        }
        if (!CommonUtils.isEmpty(endTime)) {
            result = true;
        }
        if (!CommonUtils.isEmpty(score)) {
            result = true;
        }
        if (!CommonUtils.isEmpty(rangePerson)) {
            result = true;
        }
        if (!CommonUtils.isEmpty(nowPerson)) {
            result = true;
        }
        if (!CommonUtils.isEmpty(userIds)){
            result = true;
        }
        if (!CommonUtils.isEmpty(addressesBuilder.toString())) {
            result = true;
        }

        return result;
    }

    /**
     * 响应返回按钮
     * */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For back presses in the normal and special temporary sources with data present, the exit
        // dialog is shown and false is returned so the activity stays open.
        super.onKeyDown(keyCode,event);
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (sourceType == SourceType.NORMAL.ordinal() || sourceType == SourceType.SPECAIL_TEMP_MODULE.ordinal()) {
                Map<String,Object> dataMap = collectFormData();
                if(hasUnsavedData(dataMap)){
                    showExitDialog(validateForm(dataMap,false,false));
                    return false;
                }else
                    return super.onKeyDown(keyCode,event);
            }else
                return super.onKeyDown(keyCode,event);
        }else
            return super.onKeyDown(keyCode,event);
    }

    /**
     * Updates coordinates at once; when the fix carries no address, a reverse geocode is started
     * and its answer fills address in onGetReverseGeoCodeResult. geoCoder is created in
     * requestLocationCallback before this listener is registered.
     */
    @Override
    public void onLocationDataChange(BDLocation location) {
        if(isFinishing())return;

        latitude = location.getLatitude();
        longitude = location.getLongitude();
        latLngText = longitude + "," + latitude;
        String addrStr;
        if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
            addrStr = location.getAddrStr();
        } else {
            addrStr = location.getAddrStr();
        }
        if (CommonUtils.isEmpty(addrStr)) {
            LatLng curCoord = new LatLng(latitude, longitude);
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                    .location(curCoord));
        }
        if (!CommonUtils.isEmpty(addrStr)) {
            address = addrStr;
        }
    }

    /**
     * Forward geocoding is not used; only the finishing check is done.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        if(isFinishing()){
            return;
        }
    }

    /**反地址编码*/
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

        // Keeps the previous address when the lookup fails or returns an empty one.
        if(isFinishing()){
            return;
        }

        if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {

            CommonUtils.logI(TAG, "error str = " + (result == null ? null : result.error));
        } else {

            CommonUtils.logI(TAG, "onGetReverseGeoCodeResult callback address = " + result.getAddress());
            if (!CommonUtils.isEmpty(result.getAddress())) {
                address = result.getAddress();
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopLocationService();
        LocationListenerManager.getInstance(this).release();
        geoCoder = null;

        if(publishResult != null){
            publishResult.clear();
            publishResult = null;
        }

        if(pendingRequestCode > 0){
            finishWithRefresh();
        }

        if(attachPaths != null){
            attachPaths.clear();
            attachPaths = null;
        }
    }

    /**
     * Tells the caller to refresh its list through the "refresh_flag" extra.
     */
    private void finishWithRefresh(){
        Intent data = new Intent();
        data.putExtra("refresh_flag", true);
        this.setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * Only RESULT_OK results are handled. Chooser results fill ids, scopes and counts. Map and
     * delivery results replace the marker JSON and rebuild addresses. Photo and album images are
     * processed with the current coordinates and address before being attached; videos are
     * attached as they are.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == REQ_CHOOSE_RANGE_USERS) {//选择人员
            userIds = data.getStringExtra("users");
            CommonUtils.logD(TAG,"the current range ids = " + userIds);

            // The selected user count fills both the range count and the required-person count.
            int userCount = data.getIntExtra("user_count", 0);
            userScopes = data.getStringExtra("nodes_json");
            currentPersonsInput.setText("" + userCount);
            rangePersonsInput.setText("" + userCount);
        }else if(requestCode == REQ_CHOOSE_RANGE) {//选择领导
            captionIds = data.getStringExtra("users");
            CommonUtils.logD(TAG,"the current captions ids = " + captionIds);

            int captionCount = data.getIntExtra("user_count",0);
            captionScopes = data.getStringExtra("nodes_json");
            duiPersonsInput.setText(""+captionCount);
        }else if (requestCode == 2104) {
            markerInfo = data.getStringExtra("markers");

            //去除已填地址标点
            addressesBuilder = new StringBuilder();
            locationsBuilder = new StringBuilder();
            finalAddressInput.setText("");
            applyMarkers(markerInfo);
        }else if(requestCode == REQ_DELIVERY_POINTS){
            markerInfo = data.getStringExtra("markers");
            deliveryMethod = data.getIntExtra("method",0);
            finalAddressInput.setText("");
            applyMarkers(markerInfo);
        } else if (requestCode == REQ_PHOTO_CAPTURE) {
            // photoPath here is the path set before the camera launched, or the one restored in
            // onCreate.
            if (ImageProcessor.process(this, photoPath, latLngText, address)) {
                addAttachment(photoPath, false);
            } else {
                showToast(R.string.photo_process_fail);
            }
        } else if (requestCode == REQ_ALBUM_PICK) {
            String path = FileUtils.getPath(this, data.getData());
            // Album images (file type 0) are copied into the app's image directory under a
            // timestamped name before processing, so the processed copy is the attached one;
            // videos (type 1) are attached at their original path.
            if (CommonUtils.isFileType(path, 0)) {
                String extension = FileUtils.getExtension(path);
                if (!CommonUtils.isEmpty(extension)) {
                    photoPath = CommonUtils.buildFilePath(CommonUtils.FileType.IMAGE,
                            "publishTaskAttach_" + System.currentTimeMillis() + extension);
                    CommonUtils.copyFile(new File(path), photoPath);

                    if (ImageProcessor.process(this, photoPath, latLngText, address)) {

                        addAttachment(photoPath, false);

                    } else {

                        showToast(R.string.photo_process_fail);
                    }
                } else {
                    showToast(R.string.photo_process_fail);
                }
            } else if (CommonUtils.isFileType(path, 1)) {
                addAttachment(path, true);
            }
        } else if (requestCode == REQ_VIDEO_PICK) {
            photoPath = FileUtils.getPath(this, data.getData());

            if (CommonUtils.isEmpty(photoPath)) return;
            File file = new File(photoPath);
            if (!file.exists()) return;
            //放入附件
            addAttachment(photoPath,true);
        }
    }

    /**
     * 0:创建模板
     */
    public static final int ATTACH_ACTION_CREATE = 0;
    /**
     * 1: 更新模板
     */
    public static final int ATTACH_ACTION_UPDATE = 1;
    /**
     * 2:删除模板
     */
    public static final int ATTACH_ACTION_DELETE = 2;
    /**
     * 3:创建模板并发布
     */
    public static final int ATTACH_ACTION_PUBLISH = 3;
    /**
     * 附件数量上限（含添加占位项）
     */
    public static final int MAX_ATTACH_COUNT = 6;
    public static final int ATTACH_GRID_COLUMNS = 4;
    public static final int MAX_SCORE_DEFAULT = 8;

    /**
     * 添加附件
     */
    private void addAttachment(String path, boolean compress) {
        // The compress flag only decides whether the 5 MB limit (5,242,880 bytes) applies:
        // pictures pass false and are checked, videos pass true and are not. New items go to the
        // front so the placeholder stays last.
        if (CommonUtils.isEmpty(path)) return;
        File file = new File(path);
        if (!file.exists()) return;

        long length = file.length();
        if (!compress && length > MAX_PICTURE_BYTES) {

            final ConfirmDialog d = new ConfirmDialog(this);
            d.setContent((CharSequence) String.format(getString(R.string.limit_picture_task_report),
                    String.valueOf(CommonUtils.formatFileSize(MAX_PICTURE_BYTES))));
            d.setButtonStyle(1);
            d.setSingleText(getString(R.string.txt_illegal_report_upload_confirm_sure));

            d.setSingleListener(new DialogButtonListener() {
                @Override
                public void onBtnClick() {
                    d.dismissDialog();
                }
            });
            d.showDialog();

            return;
        }

        attachPaths.addFirst(path);
        attachAdapter.notifyDataSetChanged();

        CommonUtils.adjustGridHeight(attachGrid, 3);
        // Cleared once attached, so a later camera result cannot reuse it.
        photoPath = null;
    }

    /**
     * Rebuilds addressesBuilder and locationsBuilder from marker JSON, writes the addresses into
     * the address field and sets the person count from the markers' person numbers. Route points
     * are re-serialized into routesJson. An empty argument changes nothing.
     */
    private void applyMarkers(String outJson) {
        if (!CommonUtils.isEmpty(outJson)) {
            addressesBuilder = new StringBuilder();
            locationsBuilder = new StringBuilder();

            Gson gson = new Gson();
            MarkerWrapper wrapper = gson.fromJson(outJson,
                    MarkerWrapper.class);
            if (wrapper == null) {
                return;
            }
            List<MarkerInfo> markers = wrapper.getMarkers();
            if (!markers.isEmpty()) {

                List<MarkerInfo> markerInfoList;
                // Two-point tasks keep only the first two markers.
                if (TaskRules.isTwoPointTask(categoryCode, subCategoryCode) && markers.size() >= 2) {
                    markerInfoList = markers.subList(0,2);
                } else {
                    markerInfoList = markers;
                }

                int personSum = 0;

                for (MarkerInfo mi : markerInfoList) {

                    if (mi != null) {
                        addressesBuilder.append(
                                CommonUtils.isEmpty(mi.getAddress()) ? getString(R.string.temp_noaddress)
                                        : mi.getAddress()).append("|");
                        // Markers with a person limit and a number are written as "lon,lat,num";
                        // others as "lon,lat". For example A(118.1,24.5, limit, num 3) and
                        // B(118.2,24.6, no limit, num "2") give addresses "A|B|", locations
                        // "118.1,24.5,3|118.2,24.6|" and a person sum of 5.
                        if (!mi.isLimitPerson()) {
                            locationsBuilder.append(mi.getLon() + "," + mi.getLat()).append("|");
                        } else {

                            if(!CommonUtils.isEmpty(mi.getNum()))
                                locationsBuilder.append(mi.getLon() + "," + mi.getLat() + "," + mi.getNum()).append("|");
                            else
                                locationsBuilder.append(mi.getLon() + "," + mi.getLat()).append("|");
                        }

                        if (!CommonUtils.isEmpty(mi.getNum())) {
                            if(CommonUtils.isNumeric(mi.getNum())){
                                personSum += Integer.parseInt(mi.getNum());
                            }
                        }
                    }
                }

                CommonUtils.logD(TAG,"location with nums = " + locationsBuilder.toString());
                finalAddressInput.setText(addressesBuilder.toString());

                // A sum of 0 leaves the current person count as it was.
                if(personSum > 0) {
                    currentPersonsInput.setText("" + personSum);
                }
            }

            List<TaskRoute> routes = wrapper.getRoutes();
            if (routes != null && !routes.isEmpty()) {
                Type type = new TypeToken<ArrayList<TaskRoute>>() {}.getType();
                routesJson = new Gson().toJson(routes, type);
                CommonUtils.logD(TAG, "巡逻路径点string = " + routesJson);
            }
        }
    }

    @Override
    public void onRefreshHttpRequest(boolean useDialog) {
        super.onRefreshHttpRequest(useDialog);
        if (useDialog) {
            CommonUtils.logD(TAG,"再次请求领取任务详情");
        }
    }

    @Override
    public void onThumbAdd() {
        if (attachPaths.size() >= MAX_ATTACH_COUNT) {
            showToast(R.string.only_five_attach_canbe_add);
            return;
        }

        showAttachPicker(this);
    }

    @Override
    public void onThumbDelete(String path) {
        CommonUtils.logD(TAG, "on thumb delete path = " + path);
        deleteAttachment(path);
    }

    @Override
    public void onThumbView(String path) {
        CommonUtils.logD(TAG, "on thumb view path = " + path);
        if (CommonUtils.isFileType(path, 0)) {
            CommonUtils.viewImage(this, path);
        } else if (CommonUtils.isFileType(path, 1)) {
            CommonUtils.playVideo(this, path);
        }
    }

    private void deleteAttachment(String path) {
        if (CommonUtils.isEmpty(path)) return;
        File file = new File(path);
        if (!file.exists()) return;
        // Images are the screen's own copies, so their list entry is removed only after the file
        // itself has been deleted. Videos are attached in place and stay on storage.
        if (CommonUtils.isFileType(path, 0) && !file.delete()) return;
        // remove(Object) drops the first entry equal to the path.
        attachPaths.remove(path);

        attachAdapter.notifyDataSetChanged();
    }


    /**
     * Offers camera, album or video recording. For the camera, the output path is built first and
     * stored in photoPath, which survives recreation through onSaveInstanceState.
     */
    private void showAttachPicker(final Context context) {
        String[] items = new String[]{getString(R.string.task_photo_string),
                getString(R.string.task_ablum_string), getString(R.string.current_video_make)};
        LinearLayout locLayout = (LinearLayout) ViewUtils.findView(getWindow()
                .getDecorView(), R.id.viewid);
        final ListDialog subCategoryDialog = new ListDialog(context, items, locLayout);
        subCategoryDialog.setOutsideCancel(false).show();
        subCategoryDialog.setOnItemClickListener(new OperItemClickListener() {

            @Override
            public void onOperItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                subCategoryDialog.dismiss();
                if (position == 0) {
                    photoPath = CommonUtils.buildFilePath(CommonUtils.FileType.IMAGE,
                            "publishTaskAttach_" + System.currentTimeMillis() + ".jpg");
                    CameraUtils.takePhoto(context, photoPath, REQ_PHOTO_CAPTURE);
                } else if (position == 1) {
                    CameraUtils.pickFromAlbum(context, REQ_ALBUM_PICK);
                } else if (position == 2) {
                    CameraUtils.recordVideo(context, REQ_VIDEO_PICK);
                }
            }
        });
    }


    @Override
    public void onErrorResponse(ErrorInfo errorInfo, int requestType, int reqType, String msg, int method) {
        dismissProgressDialog();

        submitLoader.reset();

        if (null == errorInfo) {
            showToast(getString(R.string.publish_fail));
            return;
        }

        ResponseData errorData = errorInfo.getResponse();
        if (null == errorData) {
            showToast(getString(R.string.publish_fail));
            return;
        }

        Map<String,Object> result = (Map<String,Object>)errorData.data;

        if (result == null) {
            showToast(getString(R.string.publish_fail));
            return;
        }

        // A result whose state is true carries no error, so nothing is shown.
        boolean state = Boolean.TRUE.equals(result.get("state"));
        if (state) {
            return;
        }

        if(requestType != 2){
            if (result.get("result") != null) {
                ErrorResult error = (ErrorResult) result.get("result");
                if (error != null) {
                    showToast(error.getMsg());
                } else {
                    showToast(R.string.publish_fail);
                }
            }
        }else {
            int status = (int) result.get("status");
            if (status == 7020) {//上传失败
                showToast(R.string.publish_fail);
            } else if (status == 7008) {
                ErrorResult error = (ErrorResult) result.get("result");
                if (error != null) {
                    showToast(error.getMsg());
                } else {
                    showToast(R.string.publish_fail);
                }
            } else if(status == 7005){
                showToast(R.string.file_modified);
            } else if(status == 7014){
                showToast(R.string.network_invalid);
            } else if(status == 7007){
                showToast(R.string.filepath_unexist);
            }
        }

    }

    /**
     * Handles success updates for publish uploads, and every call releases the submit guard. For
     * requestType 2, status 7002 moves the progress bar and 7001 sets it to 100. For other request
     * types a non-null result means the publish succeeded: the cache is cleared and the screen
     * closes.
     */
    public void onLoadResponse(Map<String, Object> result,int requestType, int status, String msg, int extra) {
        submitLoader.reset();
        if (result == null) return;
        if (result.get("state") == null) return;
        boolean uploadState = (boolean) result.get("state");

        if (!uploadState) return;

        if(requestType != 2){
            dismissProgressDialog();
            if (result.get("result") != null) {
                showToast(R.string.publish_success);

                clearCacheAfterPublish();
                finish();
            }
        }else {
            int uploadStatus = (int) result.get("status");

            if (uploadStatus == 7002) {
                int progress = (int) result.get("progress");

                updateProgress(progress);
            } else if (uploadStatus == 7001) {
                updateProgress(100);//上传完成，进度条置为100

            }
        }
    }

    /**
     * Safe to call repeatedly: it checks for a showing dialog and clears the field after
     * dismissing.
     */
    private void dismissProgressDialog(){
        if (progressDialog != null && progressDialog.isDialogShowing()) {
            progressDialog.dismissDialog();
            progressDialog = null;
        }
    }

    /**
     * Progress arriving after the dialog was dismissed is ignored.
     */
    private void updateProgress(int progress) {
        if (null == progressDialog) return;
        progressDialog.setProgress(progress);
    }

    /**
     * True for the propaganda, patrol and anti-spoofing subcategories, the ones that show the ixm
     * and police options and a score of 20; the test reads the subCategoryCode field.
     */
    private boolean isPropagandaOrPatrol(String categoryCode) {
        return "genera-public-propaganda".equals(subCategoryCode) || "peace-patrol".equals(subCategoryCode) || "anti_spoofing".equals(subCategoryCode);
    }

    @Override
    protected void requestLocationCallback(boolean authentic) {
        super.requestLocationCallback(authentic);
        if(authentic){
            //地址编码对象
            if(geoCoder == null){
                geoCoder = GeoCoder.newInstance();
                geoCoder.setOnGetGeoCodeResultListener(this);

                LocationListenerManager.getInstance(this).addListener(this);

                startLocationService();
            }
            if(requestIO()){
                requestIOCallback(true);
            }
        }else{//定位权限被拒绝，显示提示框
            showPermissionRefusedDialog(R.string.location_permission_request_message,true);
        }
    }

    @Override
    protected void requestIOCallback(boolean authentic) {
        super.requestIOCallback(authentic);
        if(authentic){
            initSourceData();
        }else {
            showPermissionRefusedDialog(R.string.io_permission_request_message,true);
        }
    }
}
