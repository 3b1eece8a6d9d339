/*
 * Collects a daily security-check checklist for one inspected unit, attaches geotagged scene and
 * anti-fraud photos, and hands the result to the report upload queue. The launcher passes the unit
 * id and a flag that picks the gas-station or scrap-metal special checklist, and onCreate reads
 * those extras and the device location before building the form. buildReportBean validates the
 * inputs and packs four checkbox groups as 0/1 JSON strings inside a JMDailyCheckBean, which is
 * serialized into a CollectReportBean whose file list joins both photo grids. submit guards
 * against repeat uploads, shows a progress dialog and queues a ReportUploadTask, whose results
 * arrive in onResponse and onErrorResponse. Photo capture passes through storage and camera
 * permission checks, and sceneCapturePending plus the saved photo paths carry state across the
 * camera round trip.
 */
package com.veldafen.guardcloud.jm.checklist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.widget.dialog.DialogButtonListener;
import com.veldafen.widget.dialog.ListDialog;
import com.veldafen.widget.dialog.LoadingDialog;
import com.veldafen.widget.dialog.OperItemClickListener;
import com.veldafen.widget.dialog.TimePickerDialog;
import com.veldafen.bean.CollectReportBean;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.JMDailyCheckBean;
import com.veldafen.bean.JMPersonDefense;
import com.veldafen.bean.JMPhysicsDefense;
import com.veldafen.bean.JMSystemDefense;
import com.veldafen.bean.JMTechnicalDefense;
import com.veldafen.data.CollectConstants;
import com.veldafen.data.ReportDatabase;
import com.veldafen.file.FileHelper;
import com.veldafen.guardcloud.BaseActivity;
import com.veldafen.guardcloud.R;
import com.veldafen.guardcloud.jm.checklist.views.GasSpecialView;
import com.veldafen.guardcloud.jm.checklist.views.ScrapMetalSpecialView;
import com.veldafen.image.ImageLoader;
import com.veldafen.logic.LocationHelper;
import com.veldafen.logic.RequestQueue;
import com.veldafen.logic.SubmitGuard;
import com.veldafen.logic.error.ErrorInfo;
import com.veldafen.logic.report.ReportFactory;
import com.veldafen.logic.report.upload.ReportUploadTask;
import com.veldafen.logic.report.upload.ResponseData;
import com.veldafen.logic.report.upload.UploadCallback;
import com.veldafen.logic.report.upload.callback.NetCallback;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.ui.AttachmentAdapter;
import com.veldafen.ui.CollectInnerView;
import com.veldafen.ui.CollectInputItem;
import com.veldafen.ui.CollectRadioItem;
import com.veldafen.ui.ViewHolder;
import com.veldafen.utils.CameraUtils;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.FileUtils;
import com.veldafen.utils.ImageProcessor;
import com.veldafen.utils.ViewUtils;

import java.io.File;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

//检查清单--日常检查
public class DailyCheckActivity extends BaseActivity implements NetCallback.ResponseCallback, CollectInnerView.CollectListener<Object>,
        CollectInputItem.AttachClickListener {
    //    需要界面上的图片生成时的地理位置标记
    private String location;
    /**
     * Reverse-geocoded address read once in onCreate; it is stamped onto each processed photo
     * together with location, and it also becomes the report's gps_address and the suffix of its
     * subject.
     */
    private String gpsAddress;
    //    0 : 日常抽查 ; 1 : 抽查
    private int testMode = 0;
    //    检查时间
    private long checkTimeMillis;
    /**
     * Shows the text confirmed in the picker, while checkTimeMillis holds the parsed value; that
     * value stays 0 until a time is confirmed, and buildReportBean treats 0 as not chosen.
     */
    private CollectInputItem checkTimeItem;
    //    检查人
    private CollectInputItem rummagerItem;
    //    检查总体情况
    private CollectInputItem overallSituationItem;
    //    存在安全隐患
    private CollectInputItem hiddenDangerItem;
    //    被检查单位负责人姓名
    private CollectInputItem inspectedHeadItem;
    //   此次检查对象，前一页面传递
    private int relateId;
    //    检查记录人
    private CollectInputItem recorderItem;
    //    -1:未选择 0:无 1:现场整改 2：限期整改
    private int hiddenDangerLevel = -1;
    /**
     * Shows the label picked in showHiddenDangerDialog; the numeric level is kept in
     * hiddenDangerLevel as that label's array index.
     */
    private CollectInputItem hiddenDangerLevelItem;
    /**
     * Tapping it opens the mode list; the chosen index goes into testMode and is written into the
     * report unchanged.
     */
    private CollectInputItem testModeItem;

    //人防
    private CollectRadioItem guardNotOnDutyItem;
    /**
     * Like each CollectRadioItem field here, it is read only through isChecked in buildReportBean,
     * where checked becomes 1 and unchecked 0 in its group's JSON.
     */
    private CollectRadioItem guardNotDocumentsItem;
    private CollectRadioItem guardNotDressCodeItem;
    private CollectRadioItem guardNotDailyTrainingItem;

    //物防
    private CollectRadioItem windowsAndDoorsNotDeployItem;
    private CollectRadioItem safeCodeNotEnabledItem;
    private CollectRadioItem defenseEquipmentNotDeployItem;

    //    技防
    private CollectRadioItem monitorNotInstallItem;
    private CollectRadioItem monitorNotProperlyItem;
    private CollectRadioItem videoSaveLessThanThirtyDayItem;
    private CollectRadioItem emergencyAlarmNotProperlyItem;
    private CollectRadioItem emergencyAlarmNotNetworkingItem;

    //    制度
    private CollectRadioItem notSecurityManagementSystemItem;
    private CollectRadioItem notFireControlManagementSystemItem;
    private CollectRadioItem notSafetyEducationSystemItem;
    private CollectRadioItem notReportSystemItem;
    private CollectRadioItem notRewardAndPunishSystemItem;
    private CollectRadioItem notPatrolRecordSystemItem;
    private CollectRadioItem notContingencyPlanItem;
    private CollectRadioItem systemNotWallRunItem;
    private CollectRadioItem systemNotWorkableItem;

    //    检查表
    private LinearLayout specialLayout;
    /**
     * Scene-photo grid; it starts with one placeholder item whose path is SCENE_ADD_THUMB_FLAG,
     * and its real paths go into setSceneFilePaths and the report file list.
     */
    private CollectInnerView sceneMediaView;
    /**
     * Anti-fraud photo grid; it receives both camera shots and album picks, and its placeholder
     * path is ADD_THUMB_FLAG.
     */
    private CollectInnerView antiMediaView;
    /**
     * Submit trigger, and also the view that focusSubmitButton moves focus to before any camera or
     * album launch.
     */
    private TextView submitView;

    //    加油/加气站检查类型----------start
    private boolean gasCheck;
    //    加油/加气站检查类型----------end
    private GasSpecialView gasSpecialView;
    /**
     * initView creates exactly one of this and gasSpecialView, chosen by gasCheck; buildReportBean
     * reads getResult from the same one using the same flag, so the other reference stays null.
     */
    private ScrapMetalSpecialView scrapMetalSpecialView;
    /**
     * Non-null only while the upload dialog is open; each close call in this class is followed by
     * setting it to null, so updateUploadProgress and dismissLoadingDialog ignore late callbacks.
     */
    private LoadingDialog loadingDialog;
    /**
     * Repeat-submit guard: submit asks isRepeatSubmit before queuing, and both response callbacks
     * call reset so a later tap can submit again.
     */
    private SubmitGuard uploadManager;
    //    module:"scrap_metal"报废回收 "gas_station"加油/加气站
    private String module;

    /**
     * Request codes passed to the camera or picker and matched in onActivityResult; scene camera
     * results go to the scene grid, while anti camera and album results go to the anti grid.
     */
    public static final int REQUEST_SCENE_CAMERA = 1;
    public static final int REQUEST_ANTI_CAMERA = 2;
    public static final int REQUEST_ALBUM = 3;
    /**
     * Output file prepared before the scene camera launches; it is the result path used when the
     * camera returns no Uri, and it survives recreation through onSaveInstanceState.
     */
    private String scenePhotoPath;
    /**
     * Same role as scenePhotoPath for the anti grid; it is set in showPhotoChooser right before
     * the camera launch.
     */
    private String antiPhotoPath;
    /**
     * The scene add button sets it true and the anti add button sets it false, so
     * requestCameraCallback knows whether to open the scene camera directly or the photo chooser
     * after a grant.
     */
    private boolean sceneCapturePending;

    //    传递界面唯一区分的字符串
    private static final String SCENE_ADD_THUMB_FLAG = "scene_add_thumb_flag";
    /**
     * Both flags are placeholder paths, never real files; layoutAdapter and innerClick compare
     * against them to tell the add buttons apart from photos and from each other.
     */
    private static final String ADD_THUMB_FLAG = "add_thumb_flag";

    /**
     * Launches the screen; the extra keys must match those read in loadIntentExtras, where a
     * missing relateId falls back to 0 and a missing flag selects the scrap-metal checklist.
     */
    public static void start(Context context, int relateId, boolean gasCheck) {
        Intent intent = new Intent(context, DailyCheckActivity.class);
        intent.putExtra("relateId", relateId);
        intent.putExtra("isGasCheck", gasCheck);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Photo paths are restored first because the activity may have been recreated while the
        // camera was open, and onActivityResult needs them as the fallback result path.
        if (savedInstanceState != null) {
            scenePhotoPath = savedInstanceState.getString("scene_photo_path");
            antiPhotoPath = savedInstanceState.getString("anti_photo_path");
        }
        setContentView(R.layout.activity_daily_check);
        // Extras must be loaded before initView, which uses gasCheck to decide which special
        // checklist view to add.
        loadIntentExtras();
        // Location is captured once here, so every photo taken later on this screen is stamped
        // with these same values.
        loadLocation();
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the paths lets a recreated instance still find the file a camera wrote when it
        // returns without a Uri.
        outState.putString("scene_photo_path", scenePhotoPath);
        outState.putString("anti_photo_path", antiPhotoPath);
    }

    /**
     * Derives module from the same gasCheck flag that initView uses, so the module name and the
     * special view shown always agree.
     */
    private void loadIntentExtras() {
        Intent intent = getIntent();
        relateId = intent.getIntExtra("relateId", 0);
        gasCheck = intent.getBooleanExtra("isGasCheck", false);

//        module:"scrap_metal"报废回收 "gas_station"加油/加气站
        module = gasCheck ? "gas_station" : "scrap_metal";
    }

    /**
     * Reads altitude, coordinates and address from the shared LocationHelper instance; only
     * onCreate calls this, so the values are not refreshed while the screen stays open.
     */
    private void loadLocation() {
        //!!地理位置
        float altitude = LocationHelper.getInstance(this).getAltitude();
        // Joined as coordinates, a comma, then altitude; an altitude of 12.5, for example, makes
        // the string end in ",12.5", and getCoordinates is used as returned.
        location = LocationHelper.getInstance(this).getCoordinates() + "," + altitude;

        //!!获取GPS地理位置信息
        gpsAddress = LocationHelper.getInstance(this).getAddress();
    }

    @Override
    protected void initView() {
        super.initView();
        // Created here so that it exists before the submit button, wired at the end of this
        // method, can be tapped.
        uploadManager = new SubmitGuard(this);

        tvMiddleTitle.setText("提交检查清单");

        testModeItem = findViewById(R.id.collect_test_mode);

//        检查人：检查人,检查时间,检查总体情况,存在安全隐患,被检查单位负责人,记录人,隐患类型
        rummagerItem = findViewById(R.id.collect_rummager);
        checkTimeItem = findViewById(R.id.collect_check_time);
        overallSituationItem = findViewById(R.id.collect_overall_situation);
        hiddenDangerItem = findViewById(R.id.collect_hidden_danger);
        inspectedHeadItem = findViewById(R.id.collect_inspected_head_of_unit_name);
        recorderItem = findViewById(R.id.collect_recorder);
        hiddenDangerLevelItem = findViewById(R.id.collect_existence_of_security_risks);

//        人防
        guardNotOnDutyItem = findViewById(R.id.collect_security_guard_not_duty);
        guardNotDocumentsItem = findViewById(R.id.collect_security_guard_not_documents);
        guardNotDressCodeItem = findViewById(R.id.collect_security_guard_not_dress_code);
        guardNotDailyTrainingItem = findViewById(R.id.collect_security_guard_not_daily_training);
//        物防
        windowsAndDoorsNotDeployItem = findViewById(R.id.collect_windows_and_doors_not_deploy);
        safeCodeNotEnabledItem = findViewById(R.id.collect_safe_code_not_enabled);
        defenseEquipmentNotDeployItem = findViewById(R.id.collect_defense_equipment_not_deploy);
//        技防
        monitorNotInstallItem = findViewById(R.id.collect_monitor_do_not_install);
        monitorNotProperlyItem = findViewById(R.id.collect_monitor_not_properly);
        videoSaveLessThanThirtyDayItem = findViewById(R.id.collect_video_save_less_than_thirty_day);
        emergencyAlarmNotProperlyItem = findViewById(R.id.collect_emergency_alarm_not_properly);
        emergencyAlarmNotNetworkingItem = findViewById(R.id.collect_emergency_alarm_not_networking);

//        制度
        notSecurityManagementSystemItem = findViewById(R.id.collect_not_security_management_system);
        notFireControlManagementSystemItem = findViewById(R.id.collect_not_fire_control_management_system);
        notSafetyEducationSystemItem = findViewById(R.id.collect_not_safety_education_system);
        notReportSystemItem = findViewById(R.id.collect_not_report_system);
        notRewardAndPunishSystemItem = findViewById(R.id.collect_not_reward_and_punish_system);
        notPatrolRecordSystemItem = findViewById(R.id.collect_not_patrol_record_system);
        notContingencyPlanItem = findViewById(R.id.collect_not_contingency_plan);
        systemNotWallRunItem = findViewById(R.id.collect_system_not_wall_run);
        systemNotWorkableItem = findViewById(R.id.collect_system_not_workable);

        specialLayout = findViewById(R.id.layout_special);
        submitView = findViewById(R.id.tv_submit);

        //        添加多媒体的item
        sceneMediaView = findViewById(R.id.media_record_scene);
        // Both grids are non-editable and send cell binding and taps back to this activity through
        // setListener, so layoutAdapter and innerClick below draw and handle every cell.
        sceneMediaView.setEditable(false);
        sceneMediaView.setListener(this);
        // The titles state the six-photo limit that innerClick enforces by counting grid items.
        sceneMediaView.setTitle("现场照片：（最多上传6张）");
        sceneMediaView.setGridShow(true);

        // The placeholder is type 0 with a flag path; photos later enter through addItemFirst as
        // well, and collectMediaPaths relies on this placeholder being the list's last item.
        AttachmentAdapter.CaptureItem sceneMediaItem = new AttachmentAdapter.CaptureItem();
        sceneMediaItem.setPath(SCENE_ADD_THUMB_FLAG);
        sceneMediaItem.setType(0);
        sceneMediaView.addItemFirst(sceneMediaItem);

        //        添加多媒体的item
        antiMediaView = findViewById(R.id.media_record);
        antiMediaView.setEditable(false);
        antiMediaView.setListener(this);
        antiMediaView.setTitle("防骗宣传照片：（最多上传6张）");
        antiMediaView.setGridShow(true);

        AttachmentAdapter.CaptureItem mediaItem = new AttachmentAdapter.CaptureItem();
        mediaItem.setPath(ADD_THUMB_FLAG);
        mediaItem.setType(0);
        antiMediaView.addItemFirst(mediaItem);

        //        根据不同的module，加载不同的检查清单View
        //        检查结果以json存入
        if (gasCheck) {
            gasSpecialView = new GasSpecialView(this);
            // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT constants, so the checklist fills
            // the width and takes its own height.
            gasSpecialView.setLayoutParams(new LinearLayout.LayoutParams(
                    -1, -2));
            specialLayout.addView(gasSpecialView);
        } else {
            scrapMetalSpecialView = new ScrapMetalSpecialView(this);
            scrapMetalSpecialView.setLayoutParams(new LinearLayout.LayoutParams(
                    -1, -2));
            specialLayout.addView(scrapMetalSpecialView);
        }

        // In this class, these four views register this activity as their click listener; onClick
        // dispatches them by id.
        testModeItem.setOnClickListener(this);
        checkTimeItem.setOnClickListener(this);
        hiddenDangerLevelItem.setOnClickListener(this);
        submitView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first; an id not listed below gets no further handling
        // here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.collect_test_mode:
                showTestModeDialog();
                break;
            case R.id.collect_check_time:
                showCheckTimePicker();
                break;
            case R.id.collect_existence_of_security_risks:
                showHiddenDangerDialog();
                break;
            case R.id.tv_submit:
                submit();
                break;
        }
    }

    /**
     * 0 : 日常抽查 ; 1 : 抽查
     */
    private void showTestModeDialog() {
        // The picked label's index is stored directly, so this array's order fixes the encoding: 0
        // for the first entry, 1 for the second.
        final String[] arrays = new String[]{
                "日常抽查",
                "抽查"};

        // The dialog attaches to the view with id viewid found in the window's decor view, the
        // same lookup every dialog on this screen uses.
        LinearLayout rootLayout = (LinearLayout) ViewUtils.findView(getWindow().getDecorView(), R.id.viewid);
        final ListDialog listDialog = new ListDialog(this, arrays, rootLayout);
        listDialog.setDarkStyle(false).show();//显示选择对话框
        // 设置选项的点击事件
        listDialog.setOnOperItemClickListener(new OperItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                listDialog.dismiss();
                // testMode keeps its default of 0 if this dialog is never used, so submission
                // needs no choice here, unlike the danger level.
                testMode = position;
                testModeItem.setValueText(arrays[position]);
            }
        });
    }

    /**
     * Shows a date-time picker seeded with the offset-corrected current time; on confirm it stores
     * both the displayed text and its epoch milliseconds.
     */
    private void showCheckTimePicker() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.timepicker, null); // 加载我们的自定义布局
        LinearLayout rootLayout = (LinearLayout) ViewUtils.findView(getWindow().getDecorView(), R.id.viewid);

        // Adding getTimeOffset to the device clock gives the corrected time, which is also used
        // for the report save time in buildReportBean.
        String currTimeStr = CommonUtils.formatTime(System.currentTimeMillis() + LocationHelper.getInstance(this).getTimeOffset()); //获取现在时间
        final TimePickerDialog timePicker = new TimePickerDialog(this, layout, rootLayout
                , currTimeStr, true, false, true);
        timePicker.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePicker.dismiss();
                String result = timePicker.getTimeText();
                checkTimeItem.setValueText(result);
//                获取毫秒时间戳
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                // The picker text is parsed with the pattern yyyy-MM-dd HH:mm in the device time
                // zone, so the parsed value has zero seconds.
                Date date = sdf.parse(result, new ParsePosition(0));
                checkTimeMillis = date.getTime();
            }
        });
        timePicker.setDarkStyle(false).show(); // 显示时间选择对话框
    }

    /**
     * -1:未选择 0:无 1:现场整改 2：限期整改
     */
    private void showHiddenDangerDialog() {
        // The position becomes the level: 0 for none, 1 for fixing on site, 2 for fixing within a
        // deadline; -1 remains until a pick is made.
        final String[] arrays = new String[]{
                "无",
                "存在安全隐患(现场整改)",
                "存在安全隐患(限期整改)"};

        LinearLayout rootLayout = (LinearLayout) ViewUtils.findView(getWindow().getDecorView(), R.id.viewid);
        final ListDialog listDialog = new ListDialog(this, arrays, rootLayout);
        listDialog.setDarkStyle(false).show();//显示选择对话框
        // 设置选项的点击事件
        listDialog.setOnOperItemClickListener(new OperItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                listDialog.dismiss();
                hiddenDangerLevel = position;
                hiddenDangerLevelItem.setValueText(arrays[position]);
            }
        });
    }

    /**
     * Builds and validates the report, then either reattaches the dialog to an upload already
     * running for the same file list or queues a new upload task.
     */
    private void submit() {
        CollectReportBean collectReportBean = buildReportBean();
        if (collectReportBean == null) {
            return;
        }
        // Records are keyed by the joined file-path string, so a second tap with identical photos
        // while that record's upload state is 1 only reopens the progress dialog instead of
        // creating a duplicate record.
        if (ReportDatabase.getInstance(this).hasRecord(collectReportBean.getFilepaths()) &&
                ReportDatabase.getInstance(this).getUploadState(collectReportBean.getFilepaths()) == 1) {
            CommonUtils.log("BaseActivity", "记录正在上传中，无需再创建新上传记录");
            showUploadDialog(collectReportBean.getFilepaths(), true);
            return;
        }

        // Checked after the database lookup, so a tap on a record already uploading still shows
        // the dialog; otherwise a repeat tap before reset is dropped silently.
        if (uploadManager.isRepeatSubmit()) {
            return;
        }

        // The dialog is shown before the task is queued so that early progress callbacks find
        // loadingDialog set.
        showUploadDialog(collectReportBean.getFilepaths(), true);
        // The factory builds the request with this activity as its callback, which routes results
        // to onResponse and onErrorResponse; ReportUploadTask wraps it with an UploadCallback and
        // runs through the shared RequestQueue.
        RequestTask task = ReportFactory.getInstance(this).createTask(collectReportBean, this);
        UploadCallback uploadCallback = new UploadCallback(this);
        ReportUploadTask reportUploadTask = new ReportUploadTask(this, uploadCallback, task);
        RequestQueue.getInstance(this).add(reportUploadTask);
    }

    /**
     * Returns null after toasting the first failed check, in the order shown; otherwise it fills
     * every field. Text fields are trimmed first, so input of only spaces counts as empty.
     */
    private CollectReportBean buildReportBean() {

        String rummager = rummagerItem.getValueText().trim();
        String overallSituation = overallSituationItem.getValueText().trim();
        String hiddenDanger = hiddenDangerItem.getValueText().trim();
        String inspectedHead = inspectedHeadItem.getValueText().trim();
        String recorder = recorderItem.getValueText().trim();

//        检查人,
        if (TextUtils.isEmpty(rummager)) {
            showToast("请输入检查人姓名");
            return null;
        }
//        检查时间
        if (checkTimeMillis == 0) {
            showToast("请选择检查时间");
            return null;
        }
//        检查总体情况
        if (TextUtils.isEmpty(overallSituation)) {
            showToast("请输入检查总体情况");
            return null;
        }
//        存在安全隐患
        if (TextUtils.isEmpty(hiddenDanger)) {
            showToast("请输入存在安全隐患");
            return null;
        }
//        被检查单位负责人
        if (TextUtils.isEmpty(inspectedHead)) {
            showToast("请输入被检查单位负责人");
            return null;
        }
//        记录人
        if (TextUtils.isEmpty(recorder)) {
            showToast("请输入记录人");
            return null;
        }
//        隐患类型
        if (hiddenDangerLevel == -1) {
            showToast("请选择隐患类型");
            return null;
        }

//        人防
        Gson gson = new Gson();

        // Each defense group becomes its own JSON string of 0/1 flags, one per radio item, stored
        // in a string field of the outer bean, so the outer JSON carries them as escaped strings
        // rather than nested objects.
        JMPersonDefense personDefense = new JMPersonDefense();
        personDefense.setSecurityGuardNotOnDuty(guardNotOnDutyItem.isChecked() ? 1 : 0);
        personDefense.setSecurityGuardNotDocuments(guardNotDocumentsItem.isChecked() ? 1 : 0);
        personDefense.setSecurityGuardNotDressCode(guardNotDressCodeItem.isChecked() ? 1 : 0);
        personDefense.setSecurityGuardNotDailyTraining(guardNotDailyTrainingItem.isChecked() ? 1 : 0);
        String personDefenseJson = gson.toJson(personDefense);

//        物防
        JMPhysicsDefense physicsDefense = new JMPhysicsDefense();
        physicsDefense.setWindowsAndDoorsNotDeploy(windowsAndDoorsNotDeployItem.isChecked() ? 1 : 0);
        physicsDefense.setSafeCodeNotEnabled(safeCodeNotEnabledItem.isChecked() ? 1 : 0);
        physicsDefense.setDefenseEquipmentNotDeploy(defenseEquipmentNotDeployItem.isChecked() ? 1 : 0);

        String physicsDefenseJson = gson.toJson(physicsDefense);

//        技防
        JMTechnicalDefense technicalDefense = new JMTechnicalDefense();
        technicalDefense.setMonitorDoNotInstall(monitorNotInstallItem.isChecked() ? 1 : 0);
        technicalDefense.setMonitorNotProperly(monitorNotProperlyItem.isChecked() ? 1 : 0);
        technicalDefense.setVideoSaveLessThanThirtyDay(videoSaveLessThanThirtyDayItem.isChecked() ? 1 : 0);
        technicalDefense.setEmergencyAlarmNotProperly(emergencyAlarmNotProperlyItem.isChecked() ? 1 : 0);
        technicalDefense.setEmergencyAlarmNotNetworking(emergencyAlarmNotNetworkingItem.isChecked() ? 1 : 0);

        String technicalDefenseJson = gson.toJson(technicalDefense);

//        制度
        JMSystemDefense systemDefense = new JMSystemDefense();
        systemDefense.setNotSecurityManagementSystem(notSecurityManagementSystemItem.isChecked() ? 1 : 0);
        systemDefense.setNotFireControlManagementSystem(notFireControlManagementSystemItem.isChecked() ? 1 : 0);
        systemDefense.setNotSafetyEducationSystem(notSafetyEducationSystemItem.isChecked() ? 1 : 0);
        systemDefense.setNotReportSystem(notReportSystemItem.isChecked() ? 1 : 0);
        systemDefense.setNotRewardAndPunishSystem(notRewardAndPunishSystemItem.isChecked() ? 1 : 0);
        systemDefense.setNotPatrolRecordSystem(notPatrolRecordSystemItem.isChecked() ? 1 : 0);
        systemDefense.setNotContingencyPlan(notContingencyPlanItem.isChecked() ? 1 : 0);
        systemDefense.setSystemNotWallRun(systemNotWallRunItem.isChecked() ? 1 : 0);
        systemDefense.setSystemNotWorkable(systemNotWorkableItem.isChecked() ? 1 : 0);

        String systemDefenseJson = gson.toJson(systemDefense);

//        获取多媒体文件
        String sceneFilePaths = collectMediaPaths(sceneMediaView);
        String anitFilePaths = collectMediaPaths(antiMediaView);
        String filePaths;
        // Join rule: scene paths "a,b" and anti paths "c" give "a,b,c"; with no scene paths the
        // anti list alone is used.
        if (!TextUtils.isEmpty(sceneFilePaths)) {
            filePaths = sceneFilePaths +
                    "," + anitFilePaths;
        } else {
            filePaths = anitFilePaths;
        }

//        最外层的类
        JMDailyCheckBean jmDailyCheckBean = new JMDailyCheckBean();

        // relateId is written twice, as inspected unit id and as relate id, both from the launcher
        // extra.
        jmDailyCheckBean.setTestMode(testMode);
        jmDailyCheckBean.setCheckTime(checkTimeMillis);
        jmDailyCheckBean.setInspectedUnitId(relateId);
        jmDailyCheckBean.setRummager(rummager);
        jmDailyCheckBean.setOverallSituation(overallSituation);
        jmDailyCheckBean.setHiddenDanger(hiddenDanger);
        jmDailyCheckBean.setInspectedHeadOfUnitName(inspectedHead);
        jmDailyCheckBean.setRecorder(recorder);
        jmDailyCheckBean.setExistenceOfSecurityRisks(hiddenDangerLevel);

//        人防
        jmDailyCheckBean.setPersonDefense(personDefenseJson);
//        物防
        jmDailyCheckBean.setPhysicsDefense(physicsDefenseJson);
//        技防
        jmDailyCheckBean.setTechnicalDefense(technicalDefenseJson);
//        制度
        jmDailyCheckBean.setSystemDefense(systemDefenseJson);

        jmDailyCheckBean.setRelateId(relateId);
        jmDailyCheckBean.setMoudle(module);
//        检查表
        jmDailyCheckBean.setChcekList(gasCheck ? gasSpecialView.getResult() : scrapMetalSpecialView.getResult());
        jmDailyCheckBean.setSceneFilePaths(sceneFilePaths);
        jmDailyCheckBean.setAntiFilePaths(anitFilePaths);

//        CollectReportBean
        CollectReportBean collectReportBean = new CollectReportBean();
        // The collect type is stored as the enum's ordinal, so reordering the CollectType
        // constants would change the stored number.
        collectReportBean.setCollect_type(CollectConstants.CollectType.JM_CHECK_LIST_COLLECT.ordinal());
        // A new record starts with upload state 0, distinct from the value 1 that submit treats as
        // already uploading.
        collectReportBean.setUpload_report_state(0);
        // Save time uses the same offset-corrected clock as the time picker's default.
        collectReportBean.setSave_time(System.currentTimeMillis() + LocationHelper.getInstance(this).getTimeOffset());
        // This joined string is also the key that submit and showUploadDialog use for the database
        // lookup, the background notification and the cancel call.
        collectReportBean.setFilepaths(filePaths);
        collectReportBean.setUser(CommonUtils.getUser(this));
        collectReportBean.setGps_address(gpsAddress);
        collectReportBean.setSubject("检查清单:" + gpsAddress);

        // The whole checklist travels as one JSON string in attachData, while file paths, user and
        // address sit in their own fields.
        collectReportBean.setAttachData(gson.toJson(jmDailyCheckBean, JMDailyCheckBean.class));
        collectReportBean.setActionConstant(341);

        return collectReportBean;
    }

    /**
     * Joins the paths of all items except the last with commas, skipping null items and empty
     * paths; items [p1, p2, placeholder] give "p1,p2", a grid holding only the placeholder gives
     * "", and a null item list gives null.
     */
    @NonNull
    private String collectMediaPaths(CollectInnerView collectInnerView) {
        StringBuffer filePaths = new StringBuffer();
        List<Object> listItems = collectInnerView.getItems();

        if (listItems != null) {
//            遍历获取所有文件路径
            if (!listItems.isEmpty()) {
//                去除最后一张（添加按钮）
                for (int i = 0; i < listItems.size() - 1; ++i) {
                    // Every item is cast to CaptureItem, so the grid must only ever hold that
                    // type.
                    AttachmentAdapter.CaptureItem captureItem = (AttachmentAdapter.CaptureItem) listItems.get(i);
                    if (captureItem != null) {
                        String filePath = captureItem.getPath();
                        if (!CommonUtils.isEmpty(filePath)) {
                            filePaths.append(filePath).append(",");
                        }
                    }
                }
            }

//            去掉最后的","
            if (filePaths.length() > 0) {
                // Drops the trailing comma the loop appends after each path, so "p1,p2," becomes
                // "p1,p2".
                filePaths = filePaths.deleteCharAt(filePaths.length() - 1);
            }
            return filePaths.toString().trim();
        }

        return null;
    }

    /*显示上传进度对话框*/
    private void showUploadDialog(final String path, boolean dialog) {
        // The background button closes the dialog and posts a notification for the path, but only
        // when a dialog is still open.
        final DialogButtonListener backgroundListener = new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                if (loadingDialog != null) {
                    loadingDialog.close();
                    loadingDialog = null;
                    sendNotification(path, "fileupload_action");
                }
            }
        };
        // The cancel button closes any open dialog and then calls cancelUpload for the path
        // whether or not a dialog was open.
        final DialogButtonListener cancelListener = new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                if (loadingDialog != null) {
                    loadingDialog.close();
                    loadingDialog = null;
                }
                FileHelper.cancelUpload(path);
            }
        };
        // The label order must match the listener order: the first label pairs with
        // backgroundListener and the second with cancelListener, as createLoadingDialog forwards
        // listeners[0] and listeners[1].
        loadingDialog = createLoadingDialog(getString(R.string.propaganda_submiting), 2,
                new String[]{getString(R.string.background_exec),
                        getString(R.string.cancel)}, backgroundListener, cancelListener);
    }

    //    显示加载对话框
    private LoadingDialog createLoadingDialog(String title, int type, String[] buttonText, DialogButtonListener... listeners) {
        // Needs at least two listeners, since fewer make the array index throw; any beyond the
        // second are ignored.
        return loadingDialog(title, type, buttonText, listeners[0], listeners[1]);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed captures are ignored, and the prepared photo path stays unused.
        if (resultCode == Activity.RESULT_OK) {
            String photoPath;
            switch (requestCode) {
                case REQUEST_SCENE_CAMERA:
                    // Some camera apps return no Intent, or one without a Uri, when given an output
                    // path, so the path prepared before launching the camera is used instead.
                    if (data == null || data.getData() == null) {
                        photoPath = scenePhotoPath;
                    } else {
                        photoPath = FileUtils.getPath(this, data.getData());
                    }
                    // processPhoto receives the location and address captured in onCreate; the
                    // photo is added to the scene grid only when processing succeeds.
                    if (ImageProcessor.processPhoto(this, photoPath, location, gpsAddress)) {
                        addMediaItem(0, photoPath, true);
                    } else {
                        showToast(R.string.photo_process_fail);
                    }
                    break;
                case REQUEST_ANTI_CAMERA:
                    if (data == null || data.getData() == null) {
                        photoPath = antiPhotoPath;
                    } else {
                        photoPath = FileUtils.getPath(this, data.getData());
                    }
                    if (ImageProcessor.processPhoto(this, photoPath, location, gpsAddress)) {
                        // Anti camera photos join the anti grid under the same success rule.
                        addMediaItem(0, photoPath, false);
                    } else {
                        showToast(R.string.photo_process_fail);
                    }
                    break;
                case REQUEST_ALBUM:
                    Uri uri = data.getData();
                    // The picked image is resolved to a file path and, if checkFile accepts it,
                    // copied under a new timestamped name into the image directory; processing and
                    // the grid entry then use the copy rather than the picked file.
                    String tempPath = FileUtils.getPath(this, uri);
                    if (CommonUtils.checkFile(tempPath, 0)) {
                        String fileName = "traffic_collect_" + System.currentTimeMillis() + ".jpg";
                        String filePath = CommonUtils.getFilePath(CommonUtils.FileType.IMAGE, fileName);
                        CommonUtils.copyFile(new File(tempPath), filePath);
                        if (ImageProcessor.processPhoto(this, filePath, location, gpsAddress)) {
                            // Album picks always go to the anti grid, because only the anti add
                            // button leads to the chooser.
                            addMediaItem(0, filePath, false);
                        } else {
                            showToast(R.string.photo_process_fail);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Type 0 is the value layoutAdapter and innerClick treat as an image. An
     * UnsupportedOperationException from the grid is printed and the photo is not shown, so result
     * handling does not end in a crash.
     */
    private void addMediaItem(int type, String path, boolean isSceneMedia) {
        AttachmentAdapter.CaptureItem item = new AttachmentAdapter.CaptureItem();
        item.setType(type);
        item.setPath(path);
        try {
            if (isSceneMedia) {
                sceneMediaView.addItemFirst(item);
            } else {
                antiMediaView.addItemFirst(item);
            }
        } catch (UnsupportedOperationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes only a dialog that is showing; a non-null dialog that is not showing is left as is.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.close();
            loadingDialog = null;
        }
    }

    /**
     * Progress that arrives after the dialog was closed, for example through the background
     * button, is dropped.
     */
    private void updateUploadProgress(int progress) {
        if (loadingDialog == null) {
            return;
        }
        loadingDialog.setProgress(progress);
    }

    @Override
    public void onResponse(Object response, int requestId, int what, String message, int actionConstant) {
        // The response must be a Map of String to Object; the cast is unchecked.
        handleUploadResponse((Map<String, Object>) response, requestId, what, message, actionConstant);
    }

    /**
     * Resets the repeat guard first so every response re-enables submit, even one that returns
     * early. A missing or false state ends handling silently. With requestId 2 the status decides:
     * 7002 passes the progress entry to the dialog and 7001 sets it to 100; any other requestId
     * closes the dialog and, if a result is present, toasts success and finishes the activity.
     */
    public void handleUploadResponse(Map<String, Object> dataMap, int requestId, int what, String message, int actionConstant) {
        uploadManager.reset();
        if (dataMap == null) {
            return;
        }
        if (dataMap.get("state") == null) {
            return;
        }
        // The cast requires state to be a Boolean; a value of another type would throw here.
        if (!((boolean) dataMap.get("state"))) {
            return;
        }

        if (requestId != 2) {
            dismissLoadingDialog();
            if (dataMap.get("result") != null) {
                showToast(R.string.commit_success);
                finish();
            }
        } else {
            // status and, for 7002, progress must be Integer values for these casts to succeed.
            int status = (int) dataMap.get("status");
            if (status == 7002) {
                int progress = (int) dataMap.get("progress");
                updateUploadProgress(progress);
            } else if (status == 7001) {
                updateUploadProgress(100);
            }
        }
    }

    @Override
    public void onErrorResponse(ErrorInfo error, int requestId, int what, String message, int actionConstant) {
        // Any error closes the dialog and re-enables submit before the reply is examined.
        dismissLoadingDialog();
        uploadManager.reset();

        // Each missing level, whether the error, its response or its data map, falls back to the
        // generic upload-failed toast.
        if (error == null) {
            showToast(getString(R.string.commit_upload_fail));
            return;
        }
        ResponseData responseData = error.getResponse();
        if (responseData == null) {
            showToast(getString(R.string.commit_upload_fail));
            return;
        }
        Map<String, Object> dataMap = (Map<String, Object>) responseData.personnelResult;
        if (dataMap == null) {
            showToast(getString(R.string.commit_upload_fail));
            return;
        }
        // A true "state" in an error reply means there is nothing to report, so no toast is shown.
        // A missing "state" counts as false.
        if (Boolean.TRUE.equals(dataMap.get("state"))) {
            return;
        }

        ErrorResult result = null;
        // For other requestIds the message comes from the ErrorResult stored under result; without
        // a result key nothing is shown.
        if (requestId != 2) {
            if (dataMap.get("result") != null) {
                result = (ErrorResult) dataMap.get("result");
                if (result != null) {
                    showToast(result.getMsg());
                } else {
                    showToast(R.string.commit_upload_fail);
                }
            }
        } else {
            // With requestId 2 the status picks the toast; a status not listed here shows nothing.
            int status = (int) dataMap.get("status");
            if (status == 7020) {
                showToast(R.string.commit_upload_fail);
            } else if (status == 7008) {
                result = (ErrorResult) dataMap.get("result");
                if (result != null) {
                    showToast(result.getMsg());
                } else {
                    showToast(R.string.commit_upload_fail);
                }
            } else if (status == 7005) {
                showToast(R.string.file_modified);
            } else if (status == 7014) {
                showToast(R.string.network_invalid);
            } else if (status == 7007) {
                showToast(R.string.filepath_unexist);
            }
        }
    }

    /**
     * Binds one grid cell, and only when position is 0: the cell and its delete icon both forward
     * taps to innerClick with the same position and item. A placeholder shows the add icon without
     * delete, types 0 and 1 show the file itself if it exists, and type 2 shows an audio icon.
     */
    @Override
    public void layoutAdapter(final int position, ViewHolder holder, final Object item) {
        if (holder == null || item == null) {
            return;
        }
        if (position == 0) {
            RelativeLayout itemLayout = (RelativeLayout) holder.getView(R.id.item);
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    innerClick(position, v.getId(), item);
                }
            });
            ImageView delete = (ImageView) holder.getView(R.id.delete);
            ImageView play = (ImageView) holder.getView(R.id.thumb_play);
            ImageView thumb = (ImageView) holder.getView(R.id.thumb);
            // The play overlay is hidden for every type, including type 1 items.
            play.setVisibility(View.GONE);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    innerClick(position, v.getId(), item);
                }
            });
            AttachmentAdapter.CaptureItem attachment = (AttachmentAdapter.CaptureItem) item;
            String path = attachment.getPath();
            // With an empty path the listeners are still set, but no thumbnail is loaded.
            if (CommonUtils.isEmpty(path)) {
                return;
            }
//            添加多媒体图标
            if (path.equals(ADD_THUMB_FLAG) || path.equals(SCENE_ADD_THUMB_FLAG)) {
                delete.setVisibility(View.GONE);
                ImageLoader.with(this).load(R.drawable.temp_add).into(thumb);
                return;
            }
            delete.setVisibility(View.VISIBLE);
            int type = attachment.getType();
            switch (type) {
                case 0:
                case 1:
                    File bigPicFile = new File(path);
                    if (bigPicFile.exists()) {
                        ImageLoader.with(this).load(Uri.fromFile(bigPicFile)).into(thumb);
                    }
                    break;
                case 2:
                    ImageLoader.with(this).load(R.drawable.audio2).into(thumb);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onItemClick(int position, Object item) {
    }

    @Override
    public void onAttachImgClick(int position) {
    }

    @Override
    public void onAttachTextClick(int position) {
    }

    /**
     * Handles cell and delete taps forwarded from layoutAdapter, acting only when position is 0
     * and the item is non-null.
     */
    @Override
    public void innerClick(int position, int viewId, Object item) {
        if (position == 0) {
            if (item == null) {
                return;
            }
            AttachmentAdapter.CaptureItem capture = (AttachmentAdapter.CaptureItem) item;
            //查看图片/播放视频/播放音频
            if (viewId == R.id.item) {
                if (CommonUtils.isEmpty(capture.getPath())) {
                    return;
                }
                if (capture.getPath().equals(ADD_THUMB_FLAG)) {
                    // The count includes the placeholder, so six photos give seven items and the
                    // seventh photo is refused; five photos give six items and a sixth may still
                    // be added.
                    if (antiMediaView.getItems().size() > 6) {
                        showToast(R.string.propaganda_media_num_over_6);
                        return;
                    }
                    sceneCapturePending = false;
                    // Both checks must pass right away for the chooser to open here; otherwise the
                    // chooser opens only from requestCameraCallback.
                    if (requestIO()) {
                        if (requestCamera()) {
                            showPhotoChooser(this);
                        }
                    }
                    return;
                } else if (capture.getPath().equals(SCENE_ADD_THUMB_FLAG)) {
                    if (sceneMediaView.getItems().size() > 6) {
                        showToast(R.string.propaganda_media_num_over_6);
                    } else {
                        // Set before the permission checks so that a grant arriving later through
                        // requestCameraCallback still leads to the scene camera.
                        sceneCapturePending = true;
                        if (requestIO()) {
                            if (requestCamera()) {
                                focusSubmitButton();
                                String fileName = "check_list_collect_" + System.currentTimeMillis() + ".jpg";
                                // The path is fixed before launching so onActivityResult can fall
                                // back to it; the timestamp in the name keeps successive photos
                                // apart.
                                scenePhotoPath = CommonUtils.getFilePath(CommonUtils.FileType.IMAGE, fileName);
                                CameraUtils.takePhoto(this, scenePhotoPath,
                                        REQUEST_SCENE_CAMERA);
                            }
                        }
                    }
                    return;
                }
                // A real item opens in a viewer chosen by its type; a file deleted since it was
                // added gives a toast instead.
                File file = new File(capture.getPath());
                if (!file.exists()) {
                    showToast(R.string.file_unexit);
                    return;
                }
                switch (capture.getType()) {
                    // Type 0 opens an image viewer, 1 a video player and 2 an audio player; any
                    // other type does nothing.
                    case 0:
                        CommonUtils.openImage(this, capture.getPath());
                        break;
                    case 1:
                        CommonUtils.openVideo(this, capture.getPath());
                        break;
                    case 2:
                        CommonUtils.openAudio(this, capture.getPath());
                        break;
                }
            }
            //删除图片/视频
            else if (viewId == R.id.delete) {
                try {
                    // 从所在的列表中移除
                    if (antiMediaView.getItems().contains(item)) {
                        antiMediaView.removeItem(item);
                    } else if (sceneMediaView.getItems().contains(item)) {
                        sceneMediaView.removeItem(item);
                    }
                } catch (UnsupportedOperationException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void requestIOCallback(boolean isGrant) {
        super.requestIOCallback(isGrant);
        // Granting storage access goes on to request camera access, and the chooser (or the scene
        // camera) opens only after both permissions are granted.
        if (isGrant) {
            requestCamera();
        } else {
            showPermissionRefusedDialog(R.string.io_permission_request_message, true);
        }
    }

    @Override
    protected void requestCameraCallback(boolean isGrant) {
        // sceneCapturePending records which add button began the request: true repeats the scene
        // camera launch from innerClick, false opens the chooser for the anti grid.
        super.requestCameraCallback(isGrant);
        if (isGrant) {
            if (sceneCapturePending) {
                focusSubmitButton();
                String fileName = "check_list_collect_" + System.currentTimeMillis() + ".jpg";
                scenePhotoPath = CommonUtils.getFilePath(CommonUtils.FileType.IMAGE, fileName);
                CameraUtils.takePhoto(this, scenePhotoPath, REQUEST_SCENE_CAMERA);
            } else {
                showPhotoChooser(this);
            }
        } else {
            showPermissionRefusedDialog(R.string.camera_permission_request_message, true);
        }
    }

    /**
     * Gives the submit view focus, moving it off whichever input field held it, before the screen
     * hands over to the camera or album.
     */
    private void focusSubmitButton() {
        submitView.setFocusable(true);
        submitView.setFocusableInTouchMode(true);
        submitView.requestFocus();
    }

    //    添加捕捉图片
    public void showPhotoChooser(final Context context) {
        // Option labels come from a string array resource; position 0 launches the camera into
        // antiPhotoPath, 1 opens the album picker, and any other position only closes the dialog.
        String[] items = getResources().getStringArray(R.array.finance_collect_capture_array);
        LinearLayout rootLayout = (LinearLayout) ViewUtils.findView(getWindow().getDecorView(), R.id.viewid);
        final ListDialog listDialog = new ListDialog(context, items, rootLayout);
        listDialog.setDarkStyle(false).show();//显示选择对话框
        listDialog.setOnOperItemClickListener(new OperItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                listDialog.dismiss();
                focusSubmitButton();
                switch (position) {
                    case 0:
                        String fileName = "check_list_collect_" + System.currentTimeMillis() + ".jpg";
                        // antiPhotoPath is set right before launching, so it names the file the
                        // camera is told to write and the fallback onActivityResult reads.
                        antiPhotoPath = CommonUtils.getFilePath(CommonUtils.FileType.IMAGE, fileName);
                        CameraUtils.takePhoto(context, antiPhotoPath,
                                REQUEST_ANTI_CAMERA);
                        break;
                    case 1:
                        CameraUtils.pickImage(context, REQUEST_ALBUM);
                        break;
                }
            }
        });
    }
}
