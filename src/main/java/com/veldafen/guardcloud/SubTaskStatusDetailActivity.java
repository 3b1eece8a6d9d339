/*
 * Shows the recorded execution of one sub-task and, in some offline cases, a form for rating it.
 * The detail load waits for the storage permission: onResume asks requestIO, requestIOCallback
 * runs loadTask once, loadTask picks the id from the intent, and loadSubTaskInfo sends request
 * type 138. afterCrazyWork handles that reply and fills times, addresses, duration, distance,
 * attachments and the rating panels. Star clicks and the two standard check boxes set
 * selectedStars, and updateScoreInput pre-fills the score. The enter button passes them to
 * submitScore as type 151; loadData stores the server reply in responseMap, and refreshView(151)
 * reads it, shows a toast and closes the page on success.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.api.ApiConfig;
import com.veldafen.widget.dialog.ListDialog;
import com.veldafen.widget.dialog.OperItemClickListener;
import com.veldafen.widget.dialog.TimePickerDialog;
import com.veldafen.bean.AttachFiles;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.FilesInfo;
import com.veldafen.bean.LocationList;
import com.veldafen.bean.PersonExecInfo;
import com.veldafen.bean.PublishSubTaskList;
import com.veldafen.bean.TaskListResult;
import com.veldafen.bean.TaskMainInfo;
import com.veldafen.logic.MapPickerLauncher;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.TaskRules;
import com.veldafen.logic.net.http.request.RequestBuilder;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.ui.BasicTaskProFiler;
import com.veldafen.ui.FileGridAdapter2;
import com.veldafen.ui.ScoreCommentDiaplay;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.NetworkUtils;
import com.veldafen.utils.TaskNavigator;
import com.veldafen.utils.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

// 子任务详情展示页面
public class SubTaskStatusDetailActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,
        BasicTaskProFiler.ItemClickListener, FileGridAdapter2.GridItemClickListener{

    /**
     * Log tag for the CommonUtils.log calls in the time picker, the reload path and the profile
     * item clicks.
     */
    private static final String TAG = "TaskDetailActivity";

    /**
     * Five, the same as the number of star image views starImage1 to starImage5.
     */
    public static final int MAX_STAR_COUNT = 5;

    /**
     * Id sent as the subTaskId query parameter. It stays 0 until loadTask or onRefreshHttpRequest
     * finds one in the intent, and a 0 tid extra leaves the previous value in place.
     */
    int taskId = 0;

    /**
     * Id of the loaded sub-task, taken from the type 138 reply. The enter button will not submit
     * while it is still 0.
     */
    int subTaskId;

    /**
     * Ensures that loadTask runs only on the first granted storage permission, even when onResume
     * grants it again on later resumes.
     */
    private boolean needInitLoad = true;

    /**
     * When the fromTask extra is true, the tid extra is used and isMainTask is not read.
     */
    boolean fromTask = false;

    /**
     * Parsed from the "tasbBean" extra only on the main-task path, and its id becomes taskId.
     */
    PublishSubTaskList publishSubTask;

    /**
     * Status string of the loaded sub-task. It drives which panels show, and the status dialog can
     * overwrite it with a label from task_status_array.
     */
    String execStatus;

    // for mark
    int selectedStars = 0;
    // for mark end

    TaskListResult taskListResult;
    /**
     * Parsed "data" of the detail reply. It is null until a successful type 138 reply arrives, and
     * the map click checks for that.
     */
    private TaskMainInfo taskMainInfo;

    /**
     * Row that links to the collected record. showSubTaskInfo shows it only for collection,
     * clue-report and propaganda_interaction sub-tasks.
     */
    LinearLayout collectDetailLayout;
    TextView collectDetailText;

    EditText commentInput;
    /**
     * Holds the score as text. On submit it is parsed with Integer.parseInt, and updateScoreInput
     * or the stored score fill it in.
     */
    EditText scoreInput;

    /**
     * Hands the reply of commentSubTask from loadData(151) to refreshView(151). It is cleared and
     * set to null after a successful submit.
     */
    Map<String, Object> responseMap;
    Button enterButton;

    TextView personNameTelView;

    /**
     * Tapping it opens MapPickerLauncher with the recorded exec, complete and submit points.
     */
    TextView viewMapView;
    TextView descriptionText;

    /**
     * Start and end rows show the exec time and address and the completion (or not-completed) time
     * and address.
     */
    TextView startTimeView;
    TextView startAddressView;
    TextView endTimeView;
    TextView endAddressView;
    TextView patrolDistanceView;

    /**
     * Hidden for info-collection tasks and for general-public clue reports, and shown for every
     * other category.
     */
    TextView execDurationView;


    LinearLayout profileLayout;
    /**
     * Profile view that shows the parent task and reports its cell taps through onItemClick.
     */
    BasicTaskProFiler profiler;

    /**
     * Looked up in the type 138 handler rather than in initView.
     */
    TextView taskStatusText;

    /**
     * Container for the attachment grid. It becomes visible only when the achievement has at least
     * one file.
     */
    LinearLayout thumbLayout;
    GridView reportGrid;

    /**
     * The sign start and sign exit rows are click targets, but onClick takes no action for them.
     */
    LinearLayout signStartLayout;
    TextView signStartTimeView;
    LinearLayout signExitLayout;
    TextView signExitTimeView;
    LinearLayout execStatusLayout;
    TextView execStatusText;

    /**
     * Rating form. It can only become visible when there is no network, and then only for a
     * re-evaluation (isAgainEvaluate true).
     */
    LinearLayout completeCommentLayout;
    ImageView starImage1;
    ImageView starImage2;
    ImageView starImage3;
    ImageView starImage4;
    ImageView starImage5;
    /**
     * The two check boxes act as an exclusive pair: checking one unchecks the other, and
     * onCheckedChanged sets selectedStars to 5 or 3.
     */
    private CheckBox meetStandardsBox;
    private CheckBox notUpToStandardBox;
    /**
     * Shows the task's maximum score. It reads 0 until the offline branch fills in the real
     * maximum.
     */
    TextView maxScoreText;

    // for comment
    ScoreCommentDiaplay scoreCommentDisplay;

    /**
     * Label passed to MapPickerLauncher.setLabel when the map is opened.
     */
    String pickerLabel;
    /**
     * Sign times as "yyyy-MM-dd HH:mm" text, first set from the reply and later replaceable
     * through showTimePicker.
     */
    String startTimeStr;
    String endTimeStr;

    /**
     * score, taskId2 and subCategoryName are captured only when the network is available and the
     * sub-task is "confirmed". The share menu sends them, and before that they keep their
     * defaults.
     */
    private int score;
    private int taskId2;
    private String subCategoryName;

    /**
     * Builds the views and reads the optional "mainTaskBean" JSON as an initial taskListResult.
     * The detail load starts later, from the permission flow in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initView, because initView looks up every view in it.
        setContentView(R.layout.task_detail);

        initView();

        String mainTaskJson = getIntent().getStringExtra("mainTaskBean");
        // Without this extra, taskListResult stays null until the detail reply supplies the task.
        if (!CommonUtils.isEmpty(mainTaskJson)){
            taskListResult = new Gson().fromJson(mainTaskJson, TaskListResult.class);
        }
    }

    /**
     * Only a true result from requestIO calls requestIOCallback(true) from here. The needInitLoad
     * flag then stops later resumes from loading again.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (isNeedCheckAgain){
            boolean requestSuccess = requestIO();
            if (requestSuccess){
                requestIOCallback(true);
            }
        }
    }

    /**
     * Resolves taskId in this order: with fromTask, the tid extra; else with isMainTask false,
     * tid; else the id in the "tasbBean" JSON. For example, fromTask false, isMainTask true and
     * tasbBean {"id":42} give taskId 42, and any tid is ignored.
     */
    private void loadTask(){
        fromTask = getIntent().getBooleanExtra("fromTask", false);
        if (fromTask){
            int tid = getIntent().getIntExtra("tid", 0);
            if (tid != 0){
                taskId = tid;
            }
        } else {
            boolean isMainTask = getIntent().getBooleanExtra("isMainTask", false);
            if (!isMainTask){
                int tid = getIntent().getIntExtra("tid", 0);
                if (tid != 0){
                    taskId = tid;
                }
            } else {
                String bean = getIntent().getStringExtra("tasbBean");
                if (!CommonUtils.isEmpty(bean)){
                    publishSubTask = new Gson().fromJson(bean, PublishSubTaskList.class);
                    taskId = publishSubTask.getId();
                }
            }
        }
        // The request is sent even if no extra supplied an id, in which case taskId is 0.
        loadSubTaskInfo(taskId);
    }

    /**
     * Shows the parent-task profile. A null task leaves the section hidden, and the listener is
     * set before binding so cell taps reach onItemClick.
     */
    private void showTaskProfile(TaskListResult taskListResult){
        if (taskListResult == null) return;
        profileLayout.setVisibility(View.VISIBLE);
        profiler.setProfileItemListener(this);
        profiler.bindData(taskListResult);
    }

    /**
     * Runs from onCreate after setContentView. It registers this activity as the click listener
     * for the map link, sign rows, status row, stars and enter button.
     */
    @Override
    protected void initView() {
        super.initView();

        tvMiddleTitle.setText(getString(R.string.exec_detail));

        personNameTelView = (TextView) findViewById(R.id.person_name_tel);
        viewMapView = (TextView) findViewById(R.id.viewmap);
        viewMapView.setOnClickListener(this);

        descriptionText = (TextView) findViewById(R.id.description);

        startTimeView = (TextView) findViewById(R.id.start_time);
        startAddressView = (TextView) findViewById(R.id.start_address);
        endTimeView = (TextView) findViewById(R.id.end_time);
        endAddressView = (TextView) findViewById(R.id.end_address);

        patrolDistanceView = (TextView) findViewById(R.id.patrol_distance);
        execDurationView = (TextView) findViewById(R.id.exec_time_duration);

        thumbLayout = (LinearLayout) findViewById(R.id.thumb_layout);
        reportGrid = (GridView) findViewById(R.id.report_gridview);

        collectDetailLayout = (LinearLayout) findViewById(R.id.collect_detail_layout);
        // The text is looked up inside the collect layout, not across the whole window.
        collectDetailText = (TextView) collectDetailLayout.findViewById(R.id.tv_collect_detail);

        completeCommentLayout = (LinearLayout) findViewById(R.id.compelete_comment_layout);

        signStartLayout = (LinearLayout) findViewById(R.id.sign_start_layout);
        signStartLayout.setOnClickListener(this);
        signStartTimeView = (TextView) findViewById(R.id.sign_start_time);
        signExitLayout = (LinearLayout) findViewById(R.id.sign_exit_layout);
        signExitLayout.setOnClickListener(this);
        signExitTimeView = (TextView) findViewById(R.id.sign_exit_time);
        execStatusLayout = (LinearLayout) findViewById(R.id.exec_status_layout);
        execStatusLayout.setOnClickListener(this);
        execStatusText = (TextView) findViewById(R.id.exec_status_text);

        meetStandardsBox = (CheckBox) findViewById(R.id.meet_the_standards);
        notUpToStandardBox = (CheckBox) findViewById(R.id.not_up_to_standard);
        //starImage
        starImage1 = (ImageView) findViewById(R.id.start1);
        starImage2 = (ImageView) findViewById(R.id.start2);
        starImage3 = (ImageView) findViewById(R.id.start3);
        starImage4 = (ImageView) findViewById(R.id.start4);
        starImage5 = (ImageView) findViewById(R.id.start5);
        // starImageEnd

        starImage1.setOnClickListener(this);
        starImage2.setOnClickListener(this);
        starImage3.setOnClickListener(this);
        starImage4.setOnClickListener(this);
        starImage5.setOnClickListener(this);
        // The listeners are attached before setChecked(true), so the change fires
        // onCheckedChanged. That leaves notUpToStandardBox unchecked and selectedStars at 5 by
        // default, while all star images keep their layout look.
        meetStandardsBox.setOnCheckedChangeListener(this);
        notUpToStandardBox.setOnCheckedChangeListener(this);
        meetStandardsBox.setChecked(true);

        // for score

        scoreInput = (EditText) findViewById(R.id.score_input);
        maxScoreText = (TextView) findViewById(R.id.max_score);
        // Starts at 0. The offline rating branch of afterCrazyWork replaces it with
        // taskListResult.getMaxScore().
        maxScoreText.setText(String.format(getString(R.string.max_score_format), 0));

        commentInput = (EditText) findViewById(R.id.comment_input);
        enterButton = (Button) findViewById(R.id.enter_btn);
        enterButton.setOnClickListener(this);

        profileLayout = (LinearLayout) findViewById(R.id.profile_layout);
        // The profiler is found inside profileLayout, which showTaskProfile makes visible.
        profiler = (BasicTaskProFiler) profileLayout.findViewById(R.id.task_profile);
    }

    /**
     * 查看地图位置
     *
     * @param lat
     * @param lon
     */
    private void openMapLocation(double lat, double lon) {
        // The "gps" extra puts the lon argument first and lat second, joined by a comma. For
        // example, lat 30.5 and lon 114.3 give "114.3,30.5".
        Intent intent = new Intent(this, ShowMapActivity.class);
        String latStr = lon+"";
        String lonStr = lat+"";
        String gps = latStr + "," + lonStr;
        intent.putExtra("gps", gps);
        startActivity(intent);
    }

    /**
     * Starts the page with tid, fromTask and isMainTask only. With isMainTask true and fromTask
     * false, loadTask reads only the absent bean, so taskId stays 0.
     */
    public static void startById(Context context, int taskId, boolean fromTask, boolean isMainTask){
        Intent intent = new Intent(context, SubTaskStatusDetailActivity.class);
        intent.putExtra("tid", taskId);
        intent.putExtra("fromTask", fromTask);
        intent.putExtra("isMainTask", isMainTask);
        context.startActivity(intent);
    }

    /**
     * Also passes the PublishSubTaskList JSON as "tasbBean", which loadTask uses when isMainTask
     * is true and fromTask is false.
     */
    public static void startByBean(Context context, int taskId, boolean fromTask, boolean isMainTask, String bean){
        Intent intent = new Intent(context, SubTaskStatusDetailActivity.class);
        intent.putExtra("tid", taskId);
        intent.putExtra("fromTask", fromTask);
        intent.putExtra("isMainTask", isMainTask);
        intent.putExtra("tasbBean", bean);
        context.startActivity(intent);
    }

    /**
     * Also passes "mainTaskBean", which onCreate parses as the initial taskListResult. Like the
     * other two starters, it uses plain startActivity.
     */
    public static void startByBeanWithResult(Context context, int taskId, boolean fromTask, boolean isMainTask, String bean, String mainBean){
        Intent intent = new Intent(context, SubTaskStatusDetailActivity.class);
        intent.putExtra("tid", taskId);
        intent.putExtra("fromTask", fromTask);
        intent.putExtra("isMainTask", isMainTask);
        intent.putExtra("tasbBean", bean);
        intent.putExtra("mainTaskBean", mainBean);
        context.startActivity(intent);
    }

    /**
     * load task detail
     */
    private void loadSubTaskInfo(int taskId){
        // The single query parameter is the sub-task id, as a decimal string.
        List<BasicNameValuePair> paramList = new ArrayList<>();
        paramList.add(new BasicNameValuePair("subTaskId", String.valueOf(taskId)));
        RequestManager requestManager = RequestManager.getInstance(this);
        // The cast needs this activity to implement RequestManager.RequestCallback (through
        // BaseActivity), or it throws ClassCastException.
        requestManager.setCallback((RequestManager.RequestCallback) this);
        String uri = requestManager.buildUrl(ApiConfig.SUB_TASK_DETAIL_URL, paramList);
        RequestBuilder.Builder builder = new RequestBuilder.Builder(this);
        // Type 138 tags the request so that afterCrazyWork can route its reply. The request shows
        // a progress dialog that the user may cancel.
        builder.setUrl(uri).setType(138).setManager(requestManager).setDialogMode(RequestTask.DialogMode.DIALOG);
        builder.setCancelable(true);
        RequestTask requestTask = builder.build();
        RequestManager.getInstance(this).execute(requestTask);
    }

    /**
     * Handles the type 138 reply. It checks the body's own "success" flag, parses "data" into
     * TaskMainInfo, then fills every section in turn: profile, status, person, times, addresses,
     * attachments, duration, distance and rating panels.
     */
    @Override
    public void afterCrazyWork(String jsonString, int status, String msg, int type, boolean success) {
        super.afterCrazyWork(jsonString, status, msg, type, success);
        // Once the page is finishing, the reply is dropped and no views are touched.
        if (isFinishing()) return;
        switch (type){
            case 138: {
                if (success){
                    if (!CommonUtils.isEmpty(jsonString)){
                        JSONObject json = null;
                        try {
                            json = new JSONObject(jsonString);
                            // Separate from the transport-level success argument. A missing key
                            // makes getBoolean throw JSONException, which is only printed, so the
                            // page stays empty.
                            boolean isSuccess = json.getBoolean("success");
                            if (isSuccess){
                                Gson gson = new Gson();
                                taskMainInfo = gson.fromJson(json.getString("data"), TaskMainInfo.class);
                                if (taskMainInfo != null){
                                    if (taskMainInfo.getTask() != null){
                                        taskListResult = taskMainInfo.getTask();
                                        // The profile and the share menu are set only while the
                                        // network is available, and the share values are captured
                                        // only for "confirmed".
                                        if (NetworkUtils.isAvailable(this)){
                                            showTaskProfile(taskListResult);
                                            String execStatus = taskMainInfo.getSubTask().getExecStatus();
                                            if ("confirmed".equals(execStatus)){
                                                rightMenuLayout.setVisibility(View.VISIBLE);
                                                rightMenu.setBackgroundResource(R.drawable.share);
                                                score = taskMainInfo.getSubTask().getScore();
                                                taskId2 = taskMainInfo.getSubTask().getTaskId();
                                                subCategoryName = taskListResult.getSubCategoryName();
                                            }
                                        }

                                    }
                                    // If the reply has no task, the value from mainTaskBean in
                                    // onCreate is kept. Only when both are missing does it show a
                                    // toast and stop.
                                    if (taskListResult == null){
                                        showToast(R.string.acquire_task_info_fail);
                                        return;
                                    }
                                    // The achievement text is shown except for info-collection
                                    // tasks. When there is no achievement, the text is hidden.
                                    if (taskMainInfo.getAchievement() != null){
                                        if (!taskListResult.getCategory().equals("info-collection")){
                                            descriptionText.setText(taskMainInfo.getAchievement().getContent());
                                        } else {
                                            descriptionText.setVisibility(View.INVISIBLE);
                                        }
                                    } else {
                                        descriptionText.setVisibility(View.INVISIBLE);
                                    }
                                    // These values come from the sub-task the reply nests inside
                                    // data, not from the parent task.
                                    subTaskId = taskMainInfo.getSubTask().getId();
                                    execStatus = taskMainInfo.getSubTask().getExecStatus();
                                    taskStatusText = (TextView) findViewById(R.id.task_status);
                                    CommonUtils.showExecStatus(this, execStatus, taskStatusText);

                                    String phone = taskMainInfo.getSubTask().getUserTelephone();
                                    String userName = taskMainInfo.getSubTask().getUserRealName();
                                    if (!CommonUtils.isEmpty(phone)){
                                        // Shows the name together with the phone through
                                        // person_tel_format, and falls back to the name alone when
                                        // no phone is recorded.
                                        personNameTelView.setText(String.format(getString(R.string.person_tel_format), userName, phone));
                                    } else {
                                        personNameTelView.setText(userName);
                                    }

                                    // Three recorded points: the exec start, the complete-exec
                                    // end, and the submit address used as the end fallback.
                                    LocationList startAddress = taskMainInfo.getSubTask().getExecAddress();
                                    LocationList endAddress = taskMainInfo.getSubTask().getCompleteExecAddress();
                                    LocationList notExecAddress = taskMainInfo.getSubTask().getSubmitAddress();

                                    long startTimeStamp = taskMainInfo.getSubTask().getExecOpTime();
                                    startTimeView.setText(String.format(getString(R.string.task_starttime_format), CommonUtils.formatTimestamp(startTimeStamp)));
                                    if (startAddress == null || CommonUtils.isEmpty(startAddress.getAddress())){
                                        startAddressView.setText(String.format(getString(R.string.task_startaddress_format), getString(R.string.temp_noaddress)));
                                    } else {
                                        startAddressView.setText(String.format(getString(R.string.task_startaddress_format), startAddress.getAddress()));
                                    }
                                    // Kept so the time picker can start from it.
                                    startTimeStr = CommonUtils.formatTime(startTimeStamp, "yyyy-MM-dd HH:mm");
                                    signStartTimeView.setText(startTimeStr);

                                    long EndTimeStamp = taskMainInfo.getSubTask().getCompleteExecOpTime();
                                    long notExecTimeStamp = taskMainInfo.getSubTask().getNotCompletedOpTime();
                                    // A positive completion time wins; otherwise the not-completed
                                    // op time is shown. For example, completeExecOpTime 0 and
                                    // notCompletedOpTime T put T in both end-time views.
                                    if  (EndTimeStamp > 0){
                                        endTimeView.setText(String.format(getString(R.string.task_endtime_format), CommonUtils.formatTimestamp(EndTimeStamp)));
                                        endTimeStr = CommonUtils.formatTime(EndTimeStamp,"yyyy-MM-dd HH:mm");
                                        signExitTimeView.setText(endTimeStr);
                                    } else {
                                        endTimeView.setText(String.format(getString(R.string.task_endtime_format), CommonUtils.formatTimestamp(notExecTimeStamp)));
                                        endTimeStr = CommonUtils.formatTime(notExecTimeStamp, "yyyy-MM-dd HH:mm");
                                        signExitTimeView.setText(endTimeStr);
                                    }

                                    // The end address falls back from the completion address, to
                                    // the submit address, to the "no address" text.
                                    if (endAddress == null || CommonUtils.isEmpty(endAddress.getAddress())){
                                        if (notExecAddress == null || CommonUtils.isEmpty(notExecAddress.getAddress())){
                                            endAddressView.setText(String.format(getString(R.string.task_endaddress_format), getString(R.string.temp_noaddress)));
                                        } else {
                                            endAddressView.setText(String.format(getString(R.string.task_endaddress_format), notExecAddress.getAddress()));
                                        }
                                    } else {
                                        endAddressView.setText(String.format(getString(R.string.task_endaddress_format), endAddress.getAddress()));
                                    }
                                    // load thumbnails
                                    if (execStatus.equals("completed") || execStatus.equals("confirmed") || execStatus.equals("commented")){
                                        // Attachments are read only for completed, confirmed or
                                        // commented sub-tasks. A null file list leaves thumbLayout
                                        // as it was.
                                        AttachFiles achievements = taskMainInfo.getAchievement();
                                        if (achievements != null){
                                            List<FilesInfo> infoList = achievements.getFileList();
                                            if (infoList != null){
                                                int size = infoList.size();
                                                if (size > 0){
                                                    thumbLayout.setVisibility(View.VISIBLE);
                                                    FileGridAdapter2 fileAdapter = new FileGridAdapter2(this, infoList, R.layout.gridview_item);
                                                    reportGrid.setAdapter(fileAdapter);
                                                    // The grid height is fitted after the adapter is
                                                    // set, so it can be sized to the file count.
                                                    CommonUtils.fitGridViewHeight(reportGrid, 3);
                                                } else {
                                                    thumbLayout.setVisibility(View.GONE);
                                                }
                                            }
                                        } else {
                                            thumbLayout.setVisibility(View.GONE);
                                        }
                                        // The collected-record link is offered only in these three
                                        // statuses.
                                        showSubTaskInfo(taskMainInfo);
                                    }

                                    String category = taskListResult.getCategory();
                                    String subCategory = taskListResult.getSubCategory();

                                    // Same category rule as showSubTaskInfo's clue case, but here
                                    // it hides the duration line.
                                    if (category.equals("info-collection") || (category.equals("general-public") && subCategory.equals("clue-report"))){
                                        execDurationView.setVisibility(View.GONE);
                                    } else {
                                        execDurationView.setVisibility(View.VISIBLE);
                                    }

                                    // The duration text is filled for four statuses, including
                                    // "not-submit", and otherwise keeps its layout text.
                                    if (execStatus.equals("completed") || execStatus.equals("commented") || execStatus.equals("not-submit") || execStatus.equals("confirmed")){
                                        execDurationView.setText(String.format(getString(R.string.exec_timelength_format), CommonUtils.formatDuration(taskMainInfo.getSubTask().getExecTimeLength())));
                                    }

                                    // show patrol distance
                                    if (TaskRules.isPatrolTask(category, subCategory)){
                                        // Mileage is divided by 1000f before formatting, so 2500
                                        // becomes 2.5 in patrol_distance_format.
                                        patrolDistanceView.setVisibility(View.VISIBLE);
                                        if (taskMainInfo.getSubTask() != null){
                                            patrolDistanceView.setText(String.format(getString(R.string.patrol_distance_format), taskMainInfo.getSubTask().getMileage() / 1000f));
                                        }
                                    }

                                    // The score panel receives the whole sub-task, including its
                                    // stored stars, score and comment.
                                    scoreCommentDisplay = (ScoreCommentDiaplay) findViewById(R.id.comment_display);
                                    scoreCommentDisplay.setSubTaskListResult(taskMainInfo.getSubTask());

                                    // With the network available, stars show for completed,
                                    // confirmed and commented. Without it, "not-submit" also
                                    // counts, and the result goes to hideToast.
                                    boolean canShowStar = false;
                                    // check if the task status is completed , then show it

                                    if (NetworkUtils.isAvailable(this)){
                                        if (execStatus.equals("completed") || execStatus.equals("confirmed") || execStatus.equals("commented")){
                                            canShowStar = true;
                                        }
                                    } else {
                                        if (execStatus.equals("completed") || execStatus.equals("commented") || execStatus.equals("not-submit") || execStatus.equals("confirmed")){
                                            canShowStar = true;
                                        }
                                    }
                                    scoreCommentDisplay.hideToast(canShowStar);
                                    // This offline branch fills the form from the stored rating.
                                    // For example, stars 3 highlights three stars, then checks
                                    // notUpToStandardBox, which sets selectedStars to 3 and
                                    // unchecks meetStandardsBox. The stored score is written after
                                    // selectStar, so it replaces the value that updateScoreInput
                                    // filled in.
                                    if (NetworkUtils.isUnavailable(this)){
                                        if (execStatus.equals("completed") || execStatus.equals("commented") || execStatus.equals("not-submit")){
                                            completeCommentLayout.setVisibility(View.VISIBLE);
                                            scoreCommentDisplay.setVisibility(View.GONE);
                                            execStatusText.setText(CommonUtils.getExecStatusText(this, execStatus));
                                            maxScoreText.setText(String.format(getString(R.string.max_score_format), taskListResult.getMaxScore()));
                                            String comment = taskMainInfo.getSubTask().getComment();
                                            int stars = taskMainInfo.getSubTask().getStars();
                                            int dbScore = taskMainInfo.getSubTask().getScore();
                                            if (!CommonUtils.isEmpty(comment)){
                                                commentInput.setText(comment);
                                            } else {
                                                commentInput.setText("");
                                            }
                                            // Star counts outside 1 to 5 match no branch, so
                                            // selectedStars keeps its earlier value, 5 by default.
                                            if (stars == 1){
                                                selectedStars = selectStar(R.id.start1);
                                            } else if (stars == 2){
                                                selectedStars = selectStar(R.id.start2);
                                            } else if (stars ==3){
                                                selectedStars = selectStar(R.id.start3);
                                                notUpToStandardBox.setChecked(true);
                                            } else if (stars == 4){
                                                selectedStars = selectStar(R.id.start4);
                                            } else if (stars == 5){
                                                selectedStars = selectStar(R.id.start5);
                                                meetStandardsBox.setChecked(true);
                                            }

                                            if (taskMainInfo != null){
                                                scoreInput.setText(String.valueOf(dbScore));
                                            }

                                            //for again refuse the evaluate
                                            if (taskMainInfo.getSubTask().isAgainEvaluate() != null && taskMainInfo.getSubTask().isAgainEvaluate()){

                                            } else {
                                                scoreCommentDisplay.setVisibility(View.GONE);
                                                completeCommentLayout.setVisibility(View.GONE);
                                            }

                                        } else if (execStatus.equals("confirmed")){
                                            // When offline, confirmed sub-tasks show the read-only
                                            // score panel instead of the form.
                                            scoreCommentDisplay.setVisibility(View.VISIBLE);
                                            completeCommentLayout.setVisibility(View.GONE);
                                        }
                                    } else {
                                        // With the network available, the read-only panel always
                                        // shows and the form stays hidden.
                                        scoreCommentDisplay.setVisibility(View.VISIBLE);
                                        completeCommentLayout.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Failed requests show the server's parsed message, or acquire_task_info_fail
                    // when that message is empty.
                    String msgObj = ApiConfig.getInstance(this).parseErrorMessage(jsonString);
                    if (CommonUtils.isEmpty(msgObj)){
                        msgObj = getString(R.string.acquire_task_info_fail);
                    }
                    showToast(msgObj);
                }
            }
            break;
        }
    }

    /**
     * Runs a type 151 rating submit through ApiConfig.commentSubTask with the values submitScore
     * packed. The casts expect Integer and String values under exactly those keys.
     */
    @Override
    protected void loadData(Map<String, Object> loadParams) {
        super.loadData(loadParams);
        int type = (int) loadParams.get("type");
        switch (type){
            // write comment about task
            case 151:{
                int subtaskId = (int) loadParams.get("subtaskID");
                int stars = (int) loadParams.get("stars");
                String comment = (String) loadParams.get("comment");
                int score = (int) loadParams.get("score");
                responseMap = ApiConfig.getInstance(this).commentSubTask(subtaskId, stars, score, comment);
            }
            break;
        }
    }

    /**
     * Shows the link to the collected record only for a main task with a non-zero related
     * collection id and a matching category. A tap then opens the detail page for car, people,
     * clue or propaganda records; other sub-categories do nothing.
     */
    private void showSubTaskInfo(TaskMainInfo taskMainInfo){
        if (taskMainInfo == null){
            return;
        }
        boolean isMainTask = getIntent().getBooleanExtra("isMainTask", false);
        if (!isMainTask) return;
        int collId = taskMainInfo.getSubTask().getRelatedCollId();
        if (collId == 0){
            return;
        }
        String category = taskListResult.getCategory();
        String subCategory = taskListResult.getSubCategory();
        // For info-collection the link text keeps its layout value, and only the clue and
        // propaganda cases set a text.
        if (category.equals("info-collection") || (category.equals("general-public") && subCategory.equals("clue-report")) || subCategory.equals("propaganda_interaction")){
            collectDetailLayout.setVisibility(View.VISIBLE);
            if (category.equals("general-public") && subCategory.equals("clue-report")){
                collectDetailText.setText(getString(R.string.view_clue_info));
            } else if (subCategory.equals("propaganda_interaction")){
                collectDetailText.setText(getString(R.string.view_propaganda_interaction_info));
            }
        } else {
            collectDetailLayout.setVisibility(View.GONE);
            return;
        }
        // Copied to a final local so the anonymous listener can capture it next to collId and
        // subCategory.
        final int subTaskId = taskMainInfo.getSubTask().getId();
        collectDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("car-info-collection".equals(subCategory)){
                    // 车辆信息采集，跳转到 车辆信息采集的详情页面
                    CarCollectDetailActivity.startFromTask(SubTaskStatusDetailActivity.this, subTaskId, collId, false);
                } else if ("people-info-collection".equals(subCategory)){
                    // 重点人员信息采集
                    PersonnelCollectDetail.start(SubTaskStatusDetailActivity.this, subTaskId, collId, false);
                } else if ("clue-report".equals(subCategory)){
                    // 违法线索的采集详情
                    IllegalReportDetail.startFromTask(SubTaskStatusDetailActivity.this, subTaskId, collId, false);
                } else if ("propaganda_interaction".equals(subCategory)){
                    // The propaganda page is opened by the collection id alone; the sub-task id is
                    // not passed.
                    PropagandaDetailActivity.startByIdFromTask(SubTaskStatusDetailActivity.this, collId, true);
                }
            }
        });
    }

    /**
     * Handles the type 151 submit result. When "state" is false it shows the server message or a
     * fallback. On success it shows a toast, releases responseMap and finishes the page.
     */
    @Override
    protected void refreshView(int type) {
        super.refreshView(type);
        if (type == 151){
            // 此 type 为提交任务 评价的 返回值
            if (responseMap == null){
                return;
            }
            boolean state = (boolean) responseMap.get("state");
            if (!state){
                ErrorResult errorResult = (ErrorResult) responseMap.get("result");
                if (errorResult != null){
                    String msg = errorResult.getMsg();
                    showToast(msg);
                } else {
                    showToast(R.string.comment_task_fail);
                }
                return;
            }
            showToast(R.string.comment_task_success);
            if (responseMap != null){
                responseMap.clear();
                responseMap = null;
            }

            // 需要关闭当前的页面
            finish();
        }
    }

    /**
     * 更改 输入分数的自动标记
     *
     * @param count desc 星数
     */
    private void updateScoreInput(int count){
        // Reads the sub-category. Only "genera-public-propaganda" with an open score task maps
        // stars to a score: 1-2 give "1", 3-4 give "3" and 5 gives "20". Every other case writes
        // "0", while a count of 0 inside that case leaves the text unchanged.
        String category = taskListResult.getSubCategory();
        if ("genera-public-propaganda".equals(category) && taskMainInfo.isOpenScoreTask()){
            switch (count){
                case 1:
                case 2:
                    scoreInput.setText("1");
                    break;
                case 3:
                case 4:
                    scoreInput.setText("3");
                    break;
                case 5:
                    scoreInput.setText("20");
                    break;
            }
        } else {
            scoreInput.setText("0");
        }
    }

    /**
     * Highlights the first N stars and resets the rest, refreshes the score input, and returns N
     * for selectedStars. An unknown id returns 0 and leaves the images as they were.
     */
    private int selectStar(int resId){
        int scoreCount = 0;
        switch (resId){
            case R.id.start1:
                starImage1.setBackgroundResource(R.drawable.star_press);
                starImage2.setBackgroundResource(R.drawable.star_normal);
                starImage3.setBackgroundResource(R.drawable.star_normal);
                starImage4.setBackgroundResource(R.drawable.star_normal);
                starImage5.setBackgroundResource(R.drawable.star_normal);
                scoreCount = 1;
                break;
            case R.id.start2:
                starImage1.setBackgroundResource(R.drawable.star_press);
                starImage2.setBackgroundResource(R.drawable.star_press);
                starImage3.setBackgroundResource(R.drawable.star_normal);
                starImage4.setBackgroundResource(R.drawable.star_normal);
                starImage5.setBackgroundResource(R.drawable.star_normal);
                scoreCount = 2;
                break;
            case R.id.start3:
                starImage1.setBackgroundResource(R.drawable.star_press);
                starImage2.setBackgroundResource(R.drawable.star_press);
                starImage3.setBackgroundResource(R.drawable.star_press);
                starImage4.setBackgroundResource(R.drawable.star_normal);
                starImage5.setBackgroundResource(R.drawable.star_normal);
                scoreCount = 3;
                break;
            case R.id.start4:
                starImage1.setBackgroundResource(R.drawable.star_press);
                starImage2.setBackgroundResource(R.drawable.star_press);
                starImage3.setBackgroundResource(R.drawable.star_press);
                starImage4.setBackgroundResource(R.drawable.star_press);
                starImage5.setBackgroundResource(R.drawable.star_normal);
                scoreCount = 4;
                break;
            case R.id.start5:
                starImage1.setBackgroundResource(R.drawable.star_press);
                starImage2.setBackgroundResource(R.drawable.star_press);
                starImage3.setBackgroundResource(R.drawable.star_press);
                starImage4.setBackgroundResource(R.drawable.star_press);
                starImage5.setBackgroundResource(R.drawable.star_press);
                scoreCount = 5;
                break;
        }
        // The score input is updated on every star change, including the programmatic ones made in
        // the offline branch.
        updateScoreInput(scoreCount);
        return scoreCount;
    }

    /**
     * Routes clicks from the views registered in initView, and also the back and share controls.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.back_text:
                finish();
                break;
            case R.id.viewmap:
                // Before the detail reply has arrived, map clicks are ignored.
                if (taskMainInfo == null || taskListResult == null){
                    break;
                }
                MapPickerLauncher launcher = new MapPickerLauncher(this, taskListResult.getCategory(), taskListResult.getSubCategory(), "", false);
                launcher.setLabel(pickerLabel);
                launcher.setTaskData(taskListResult, null, buildExecInfos());
                // 2106 is the request code. The sub-task id falls back to 0 when there is no
                // sub-task.
                launcher.start(2106, taskMainInfo.getSubTask() != null? taskMainInfo.getSubTask().getId():0);
                break;
            case R.id.right_menu_layout:
                // Shares the values captured for a confirmed sub-task.
                ShareActivity.startTaskShare(this, ShareActivity.TYPE_TASK, taskId2,subCategoryName,score);
                break;
            // These rows are registered for clicks but take no action.
            case R.id.sign_start_layout:
            case R.id.sign_exit_layout:
                break;
            case R.id.exec_status_layout:
                break;
            case R.id.start1:
                selectedStars = selectStar(R.id.start1);
                break;
            case R.id.start2:
                selectedStars = selectStar(R.id.start2);
                break;
            case R.id.start3:
                selectedStars = selectStar(R.id.start3);
                break;
            case R.id.start4:
                selectedStars = selectStar(R.id.start4);
                break;
            case R.id.start5:
                selectedStars = selectStar(R.id.start5);
                break;
            case R.id.enter_btn:
                // 点击后实现 确定按钮 ， 进行用户评分
                if (subTaskId == 0){
                    showToast(R.string.subtaskid_empty);
                    return;
                }
                if (selectedStars == 0){
                    showToast(R.string.please_input_score2);
                    return;
                }
                String content = scoreInput.getText().toString().trim();
                // An empty score stops the submit with no toast. Text that is not an integer makes
                // Integer.parseInt throw NumberFormatException.
                if (!CommonUtils.isEmpty(content)){
                    int score = Integer.parseInt(content);
                    String comment = commentInput.getText().toString().trim();
                    submitScore(subTaskId, selectedStars, score, comment);
                }
                break;
        }
    }

    /**
     * Builds up to three map points in the fixed order exec, complete-exec, submit, and skips any
     * missing address. It expects taskMainInfo and its sub-task to be loaded.
     */
    private List<PersonExecInfo> buildExecInfos(){
        List<PersonExecInfo> execInfoList = new ArrayList<>();

        LocationList ending = taskMainInfo.getSubTask().getCompleteExecAddress();
        LocationList notExecAddress = taskMainInfo.getSubTask().getSubmitAddress();
        LocationList starting = taskMainInfo.getSubTask().getExecAddress();
        if (starting != null){
            PersonExecInfo personExecInfo = new PersonExecInfo();
            personExecInfo.setOpType("exec");
            personExecInfo.setAddress(starting.getAddress());
            personExecInfo.setLat(starting.getLat());
            personExecInfo.setLon(starting.getLon());
            execInfoList.add(personExecInfo);
        }
        if (ending != null){
            PersonExecInfo personExecInfo = new PersonExecInfo();
            personExecInfo.setOpType("complete-exec");
            personExecInfo.setAddress(ending.getAddress());
            personExecInfo.setLat(ending.getLat());
            personExecInfo.setLon(ending.getLon());
            execInfoList.add(personExecInfo);
        }
        if (notExecAddress != null){
            PersonExecInfo personExecInfo = new PersonExecInfo();
            personExecInfo.setOpType("submit");
            personExecInfo.setAddress(notExecAddress.getAddress());
            personExecInfo.setLat(notExecAddress.getLat());
            personExecInfo.setLon(notExecAddress.getLon());
            execInfoList.add(personExecInfo);
        }

        return execInfoList;
    }

    // for comment
    private void submitScore(int taskId, int stars, int score, String comment){
        // The keys must match the ones loadData reads for type 151, and startLoad hands this map
        // to loadData.
        Map<String, Object> params = new HashMap<>();
        params.put("type", 151);
        params.put("subtaskID", taskId);
        params.put("stars", stars);
        params.put("comment", comment);
        params.put("score", score);
        startLoad(params);
    }
    // for comment end

    private void showStatusDialog(Context context){
        // Lists the task_status_array labels and stores the tapped label, not a server status
        // code, in execStatus and the status text.
        final String[] statusLabels = getResources().getStringArray(R.array.task_status_array);
        // The dialog is given the LinearLayout found under R.id.viewid in the window's decor view.
        LinearLayout vi = (LinearLayout) ViewUtils.findView(getWindow().getDecorView(), R.id.viewid);
        final ListDialog listDialog = new ListDialog(context, statusLabels, vi);
        listDialog.setOutsideCancelable(false).show();
        listDialog.setOnOperItemClickListener(new OperItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                listDialog.dismiss();
                execStatus = statusLabels[position];
                execStatusText.setText(execStatus);
            }
        });
    }

    /**
     * Opens a picker starting at time. Confirming writes the picked value into the exit-time or
     * start-time string and its label, as chosen by isExitTime.
     */
    private void showTimePicker(String time, boolean isExitTime){
        final View rootView = LayoutInflater.from(this).inflate(R.layout.timepicker, null);
        LinearLayout vi = (LinearLayout) ViewUtils.findView(getWindow().getDecorView(), R.id.viewid);
        final TimePickerDialog picker = new TimePickerDialog(this, rootView, vi, time, true);
        picker.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the picked time before storing it.
                CommonUtils.log(TAG, "the pick time == " + picker.getPickedTime());
                if (isExitTime){
                    endTimeStr = picker.getPickedTime();
                    signExitTimeView.setText(endTimeStr);
                } else {
                    startTimeStr = picker.getPickedTime();
                    signStartTimeView.setText(startTimeStr);
                }
                picker.dismiss();
            }
        });
        // The title shows whether the exit time or the start time is being picked.
        picker.setTitle(getString(isExitTime? R.string.select_sign_exit_time:R.string.select_sign_start_time));
        picker.setOutsideCancelable(true).show();
    }

    /**
     * Opens a tapped attachment only if it already exists at its local image path. isFileType 0
     * opens it as an image, 1 plays it as a video, and any other file type is ignored.
     */
    @Override
    public void onGridItemClick(String url, String fileName) {
        if (CommonUtils.isEmpty(url)){
            return;
        }
        String thumbPath = CommonUtils.getLocalFilePath(CommonUtils.FileType.IMAGE, url);
        File thumbFile = new File(thumbPath);
        if (thumbFile.exists()){
            boolean isPic = CommonUtils.isFileType(url, 0);
            if (isPic){
                CommonUtils.viewImage(this, thumbPath);
            } else {
                boolean isVideo = CommonUtils.isFileType(url, 1);
                if (isVideo){
                    CommonUtils.playVideo(this, thumbPath);
                }
            }
        }
    }

    /**
     * When isNetInvisible is true, repeats loadTask's id resolution and sends the detail request
     * again. This path does not check needInitLoad.
     */
    @Override
    public void onRefreshHttpRequest(boolean isNetInvisible) {
        super.onRefreshHttpRequest(isNetInvisible);
        if (isNetInvisible){
            CommonUtils.log(TAG, "再次请求领取任务详情");
            fromTask = getIntent().getBooleanExtra("fromTask", false);
            if (fromTask){
                int tid = getIntent().getIntExtra("tid", 0);
                if (tid != 0){
                    taskId = tid;
                }
            } else {
                boolean isMainTask = getIntent().getBooleanExtra("isMainTask", false);
                if (!isMainTask){
                    int tid = getIntent().getIntExtra("tid", 0);
                    if (tid != 0){
                        taskId = tid;
                    }
                } else {
                    String bean = getIntent().getStringExtra("tasbBean");
                    if (!CommonUtils.isEmpty(bean)){
                        publishSubTask = new Gson().fromJson(bean, PublishSubTaskList.class);
                        taskId = publishSubTask.getId();
                    }
                }
            }
            loadSubTaskInfo(taskId);
        }
    }

    /**
     * Called by the profiler once showTaskProfile has registered this activity as its listener.
     */
    @Override
    public void onItemClick(int tag) {

        CommonUtils.log(TAG, "onItem click cell tag = " + tag);

        if (taskListResult == null){
            return;
        }
        // Tag 1 opens the map, tag 2 shows the leaders and tag 4 the attachments. Other
        // tags do nothing.
        if (tag == 1){
            TaskNavigator.openTaskMap(this, taskListResult);
        } else if (tag == 2){
            TaskNavigator.showTaskLeaders(this, taskListResult);
        } else if (tag == 4){
            TaskNavigator.openTaskAttachments(this, taskListResult);
        }
    }

    /**
     * Keeps the two boxes exclusive. For example, checking notUpToStandard unchecks meet; meet's
     * callback then sets notUpToStandard to true, which is already its state, so no loop follows,
     * and selectedStars becomes 3. Unchecking either box checks the other. The star images are not
     * redrawn here.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        switch (id){
            case R.id.meet_the_standards:
                notUpToStandardBox.setChecked(!isChecked);
                if (isChecked){
                    selectedStars = 5;
                }
                break;
            case R.id.not_up_to_standard:
                meetStandardsBox.setChecked(!isChecked);
                if (isChecked){
                    selectedStars = 3;
                }
                break;
        }
    }

    /**
     * The first grant starts the detail load. A refusal shows the storage-permission dialog with
     * true as its flag.
     */
    @Override
    protected void requestIOCallback(boolean isAllow) {
        super.requestIOCallback(isAllow);
        if (isAllow){
            if (needInitLoad){
                needInitLoad = false;
                loadTask();
            }
        } else {
            showPermissionRefusedDialog(R.string.io_permission_request_message, true);
        }
    }

    /**
     * Only a refused call permission is handled, by showing a dialog with false as its flag.
     */
    @Override
    protected void requestCallCallback(boolean isAllow) {
        super.requestCallCallback(isAllow);
        if (!isAllow){
            showPermissionRefusedDialog(R.string.call_permission_request_message, false);
        }
    }
}
