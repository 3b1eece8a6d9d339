/*
 * Shows one violation-report clue, filled either from a cached collected report passed as JSON in
 * the intent or from the server's clue detail request. Loading starts in onResume: when the
 * inherited IO check passes, requestIOCallback calls fillFromCache. That method either parses the
 * cached bean or sends the detail request with code 116. afterCrazyWork then fills the views and,
 * for task entries, chains a sub-task request with code 138 that adds the task profile and share
 * data. The loaders write gps, score, reportId, collectBean and taskResult, which the map, share,
 * delete, upload and profile handlers read later. The upload progress dialog is kept in
 * loadingDialog, and handleResponse and onErrorResponse update or close it.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.veldafen.api.ApiConfig;
import com.veldafen.bean.AttachUserResult;
import com.veldafen.bean.ClueBaseInfo;
import com.veldafen.bean.CollectReportBean;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.IllegalReportBean;
import com.veldafen.bean.IllegalReportDetailBean;
import com.veldafen.bean.PersonExecInfo;
import com.veldafen.bean.SysConstantBean;
import com.veldafen.bean.TaskListResult;
import com.veldafen.bean.TaskMainInfo;
import com.veldafen.data.ReportDatabase;
import com.veldafen.file.FileHelper;
import com.veldafen.logic.LocationHelper;
import com.veldafen.logic.MapPickerLauncher;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.RequestQueue;
import com.veldafen.logic.error.ErrorInfo;
import com.veldafen.logic.report.ReportFactory;
import com.veldafen.logic.report.upload.ReportUploadTask;
import com.veldafen.logic.report.upload.ResponseData;
import com.veldafen.logic.report.upload.UploadCallback;
import com.veldafen.logic.net.http.request.HttpRequestTask;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.logic.task.core.response.ResponseDispatcher;
import com.veldafen.ui.BasicTaskProFiler;
import com.veldafen.ui.FileGridAdapter;
import com.veldafen.ui.PicGridAdapter;
import com.veldafen.ui.ScoreCommentDiaplay;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.CoordinateConverter;
import com.veldafen.utils.NetworkUtils;
import com.veldafen.utils.TaskNavigator;
import com.veldafen.widget.dialog.ConfirmDialog;
import com.veldafen.widget.dialog.DialogButtonListener;
import com.veldafen.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 违法举报单详情
 */
public class IllegalReportDetail extends BaseActivity implements ResponseDispatcher.ResponseCallback, BasicTaskProFiler.ItemClickListener {
    /**
     * Parsed from the IllegalReportInfo extra. It prefills the header in initView and supplies the
     * clue id when no positive collValue is given. The task and collect entry points put no such
     * extra, so every use is null-checked.
     */
    private IllegalReportBean reportBean;
    private TextView titleText, typeText, summaryText, addressText, timeText, statusText, statusTimeText;
    private TextView viewMapText;
    private GridView picGrid;
    private FileGridAdapter fileAdapter;

    LinearLayout dealResultLayout, statusLayout, scoreLayout, statusTimeLayout,eventAddressLayout;
    TextView handlerResultTitle;
    private TextView scoreContent, scoreText;

    private LinearLayout childTypeLayout;
    private TextView childTypeText;
    TextView eventAddressText;
    private Button deleteButton;
    private Button uploadButton;
    LinearLayout bottomLayout;
    LinearLayout profileLayout;
    BasicTaskProFiler profileView;

    /**
     * Cached report parsed in fillFromCache. Only the fromCache path sets it, and the delete and
     * upload buttons act on it.
     */
    CollectReportBean collectBean;

    /**
     * Filled by fillFromCache or by the 116 response. gps and eventGps hold two comma-separated
     * numbers that buildExecInfos reads, and the map click needs gps and areaName to be non-empty.
     */
    String gps, areaName,eventGps,eventGpsAddress;

    /**
     * Upload progress dialog. showUploadDialog creates it, updateLoadingProgress updates it, and
     * every dismissal sets it back to null so later progress updates are ignored.
     */
    LoadingDialog loadingDialog = null;

    /**
     * Entry mode read from the fromCode extra in initView, defaulting to 1. The value 3 switches
     * the titles, appends the clue type name to the type text, and hides score and share.
     */
    private int fromCode = 1;

    /**
     * Share payload passed to ShareActivity by the right menu click. It is set from a clue with
     * status 2 and a non-zero score, or from a confirmed sub-task.
     */
    int score, reportId;
    /**
     * Task returned by the 138 response. onItemClick does nothing while it is null.
     */
    TaskListResult taskResult;


    @Override
    public void onResponse(Object response, int type, int subType, String url, int userInfo) {
        // Expects the dispatcher to deliver a Map; any other object fails this cast before
        // handleResponse runs.
        handleResponse((Map<String, Object>) response, type, subType, url, userInfo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_illegal_report_detail);
        // Start paths other than the startWithBean methods put no IllegalReportInfo extra, which
        // is why later code null-checks reportBean.
        reportBean = (IllegalReportBean) CommonUtils.fromJson(getIntent().getStringExtra("IllegalReportInfo"), IllegalReportBean.class);
        // initView binds every view that fillFromCache and the response handlers write to, and
        // sets fromCode, so it must run before any loading.
        initView();
    }



    @Override
    protected void onResume() {
        super.onResume();

        // Content loading starts here. When requestIO() returns true at once,
        // requestIOCallback(true) runs fillFromCache; a refusal is handled in requestIOCallback.
        // Because this sits in onResume, any resume with isNeedCheckAgain set repeats the fill.
        if (isNeedCheckAgain) {
            // 提前校验IO权限
            if (requestIO()) {
                requestIOCallback(true);
            }
        }

    }

    /**
     * Chooses the data source from the fromCache extra: the cached CollectReportBean JSON, or a
     * server request for the clue id. In the request case nothing is drawn here, because
     * afterCrazyWork with code 116 fills the views.
     */
    private void fillFromCache(){
        Boolean fromCache = getIntent().getBooleanExtra("fromCache", false);
        if (fromCache) {

            int page = getIntent().getIntExtra("page", 0);
            if (page == 0) { // 缓存但未上传
                // A missing page extra counts as 0, so it also shows the delete and upload
                // buttons.
                bottomLayout.setVisibility(View.VISIBLE);
            } else {
                bottomLayout.setVisibility(View.GONE);
            }

            String collectString = getIntent().getStringExtra("collectBean");
            if (!CommonUtils.isEmpty(collectString)) {
                Gson gson = new Gson();
                collectBean = gson.fromJson(collectString, CollectReportBean.class);
                if (null != collectBean && !CommonUtils.isEmpty(collectBean.getAttachData())) {
                    // The shown report is the IllegalReportBean stored as JSON in attachData.
                    // Address, save time and file paths come from the outer CollectReportBean.
                    IllegalReportBean bean = gson.fromJson(collectBean.getAttachData(), IllegalReportBean.class);
                    if (null != bean) {
                        titleText.setText(bean.getTitle());
                        summaryText.setText(bean.getSummary());

                        StringBuffer sb = new StringBuffer();
                        // Example: broad type A with type B gives "A-B" when fromCode is 3, and
                        // just "A" otherwise. With no broad type and fromCode 3 the result is "B",
                        // since the dash is added only after existing text. With neither, the text
                        // becomes 暂无类型.
                        sb.append(CommonUtils.isEmpty(bean.getClueBroadTypeName()) ? "" : bean.getClueBroadTypeName());
                        if (!CommonUtils.isEmpty(bean.getClueTypeName()) && isCollectMode(fromCode)) {
                            sb.append(sb.length() > 0 ? "-" : "");
                            sb.append(bean.getClueTypeName());
                        }

                        if (sb.length() > 0) {
                            typeText.setText(sb.toString());
                        } else {
                            typeText.setText("暂无类型");
                        }
                        if (!CommonUtils.isEmpty(bean.getClueChildTypeName())) {
                            childTypeLayout.setVisibility(View.VISIBLE);
                            childTypeText.setText(bean.getClueChildTypeName());
                        } else {
                            childTypeLayout.setVisibility(View.GONE);
                        }
                        // A cached report has no processing status or score, so both rows are
                        // hidden.
                        statusLayout.setVisibility(View.GONE);
                        scoreLayout.setVisibility(View.GONE);
                        addressText.setText(collectBean.getGps_address());
                        timeText.setText(CommonUtils.formatTime(collectBean.getSave_time()));
                        gps = bean.getGps();
                        areaName = bean.getAreaName();
                        eventGps = bean.getEventGps();
                        eventGpsAddress = bean.getEventGpsAddress();
                        if (TextUtils.isEmpty(eventGpsAddress)) {
                            eventAddressLayout.setVisibility(View.GONE);
                        } else {
                            eventAddressLayout.setVisibility(View.VISIBLE);
                            eventAddressText.setText(eventGpsAddress);
                        }

                        // Outside mode 3, the reporter phone row is shown when the attached user
                        // has a telephone; otherwise the row keeps its layout visibility.
                        if (!isCollectMode(fromCode)) {
                            AttachUserResult attachUserResult = NetworkUtils.getAttachUser(this);
                            if (null != attachUserResult && !TextUtils.isEmpty(attachUserResult.getTelephone())) {
                                View rpLayout = findViewById(R.id.reporter_phone_layout);
                                rpLayout.setVisibility(View.VISIBLE);
                                TextView tvRphone = (TextView) findViewById(R.id.tv_reporter_phone);
                                tvRphone.setText(attachUserResult.getTelephone());
                            }

                        }

                        // 展示本地拍照录音文件
                        String filepaths = collectBean.getFilepaths();
                        // A value starting with tempPath_ is not listed as files. The grid is set
                        // INVISIBLE, not GONE, so it still keeps its space.
                        if (!CommonUtils.isEmpty(filepaths)) {
                            if (filepaths.startsWith("tempPath_")) {
                                picGrid.setVisibility(View.INVISIBLE);
                            } else {
                                // Paths are comma-separated, so "a.jpg,b.amr" gives two cells. The
                                // grid height is then fitted for 3 columns.
                                List<String> list = CommonUtils.splitToList(filepaths, ",");
                                if (list.isEmpty()) {
                                    picGrid.setVisibility(View.INVISIBLE);
                                } else {
                                    picGrid.setVisibility(View.VISIBLE);
                                    PicGridAdapter adapter = new PicGridAdapter(this, list, R.layout.layout_illegal_report_detail_gridview_item);
                                    picGrid.setAdapter(adapter);
                                    CommonUtils.fitGridViewHeight(picGrid, 3);
                                }
                            }
                        } else {
                            picGrid.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }

        } else {
            // A task entry always requests by collValue, even when it is 0, and hides the bottom
            // buttons. Other entries use a positive collValue or else reportBean's id; with
            // neither, no request is made.
            boolean isFromTask = getIntent().getBooleanExtra("fromTask", false);
            int collValue = getIntent().getIntExtra("collValue", 0);
            if (isFromTask) {
                bottomLayout.setVisibility(View.GONE);
                loadReportDetail(collValue,true);
            } else {
                if (collValue > 0) {
                    loadReportDetail(collValue,true);
                } else {
                    if (null != reportBean)
                        loadReportDetail(reportBean.getId(),true);
                }

            }
        }
    }

    @Override
    protected void initView() {
        // Binds the views, routes clicks to this activity and prefills the header from reportBean
        // before server data arrives. The 116 response later overwrites these texts.
        super.initView();
        tvMiddleTitle.setText(getString(R.string.txt_illegal_report_detail_title));
        boolean fromCache = getIntent().getBooleanExtra("fromCache", false);
        fromCode = getIntent().getIntExtra("fromCode", 1);
        if (fromCache) {
             // Cached reports have no processing result, so the handler-result text is hidden for
             // them.
             findViewById(R.id.handler_result_txt).setVisibility(View.GONE);
        } else {
             findViewById(R.id.handler_result_txt).setVisibility(View.VISIBLE);
        }
        titleText = (TextView) findViewById(R.id.tv_title);
        summaryText = (TextView) findViewById(R.id.tv_summary);
        typeText = (TextView) findViewById(R.id.tv_type);
        viewMapText = (TextView) findViewById(R.id.tv_viewmap);

        dealResultLayout = (LinearLayout) findViewById(R.id.deal_result_layout);
        statusLayout = (LinearLayout) findViewById(R.id.status_layout);
        scoreLayout = (LinearLayout) findViewById(R.id.score_layout);
        handlerResultTitle = (TextView) findViewById(R.id.handler_result_title);
        scoreContent = (TextView) findViewById(R.id.score_content);
        scoreText = (TextView) findViewById(R.id.tv_score);
        statusTimeLayout = (LinearLayout) findViewById(R.id.status_time_layout);
        statusTimeText = (TextView) findViewById(R.id.tv_status_time);


        childTypeLayout = (LinearLayout) findViewById(R.id.ll_child_type);
        childTypeText = (TextView) findViewById(R.id.tv_child_type);
        addressText = (TextView) findViewById(R.id.tv_address);
        timeText = (TextView) findViewById(R.id.tv_time);
        statusText = (TextView) findViewById(R.id.tv_status);

        viewMapText.setOnClickListener(this);
        eventAddressLayout = (LinearLayout) findViewById(R.id.event_address_layout);
        eventAddressText = (TextView) findViewById(R.id.tv_event_address);//案发地址

        picGrid = (GridView) findViewById(R.id.gridview_report_pic_audio);

        profileLayout = (LinearLayout) findViewById(R.id.profile_layout);
        profileView = (BasicTaskProFiler) profileLayout.findViewById(R.id.task_profile);

        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        // The buttons stay hidden unless fillFromCache finds a cached report on page 0.
        bottomLayout.setVisibility(View.GONE); // default no operate


        deleteButton = (Button) bottomLayout.findViewById(R.id.delete_button);
        uploadButton = (Button) bottomLayout.findViewById(R.id.upload_button);
        deleteButton.setOnClickListener(this);
        uploadButton.setOnClickListener(this);

        if (null != reportBean) {
            titleText.setText(reportBean.getTitle());
            StringBuffer sb = new StringBuffer();
            sb.append(CommonUtils.isEmpty(reportBean.getClueBroadTypeName()) ? "" : reportBean.getClueBroadTypeName());
            // Unlike the cache and server fills, this prefill shows only the broad type name.
            if (sb.length() > 0) {
                typeText.setText(sb.toString());
            } else {
                typeText.setText("暂无类型");
            }
            summaryText.setText(reportBean.getSummary());
            addressText.setText(reportBean.getAreaName());
            timeText.setText(reportBean.getCreateTimeStr());
            statusText.setText(CommonUtils.getClueStatusText(reportBean.getClueStatus()));
            updateStatusStyle(reportBean.getClueStatus());
        }

        // fromCode 3 switches to the second title and result heading; every other code relabels
        // the collect address header instead.
        if (fromCode == 3) {
            tvMiddleTitle.setText(this.getString(R.string.txt_illegal_report_detail_title2));
            handlerResultTitle.setText(this.getString(R.string.handle_result_string_title));
        } else {
            TextView collAddressHead = (TextView) findViewById(R.id.tv_collect_address);
            collAddressHead.setText(R.string.txt_illegal_report_collect_address);
        }
    }

    /**
     * Maps clue status to a coloured badge: 0 red, 1 blue, 2 green, 3 and 4 gray, 5 purple. Any
     * other code leaves the badge's previous style in place.
     */
    private void updateStatusStyle(int statusCode) {

        if (statusCode == 0) {
            statusText.setBackgroundResource(R.drawable.red_wrapper_bg);
            statusText.setTextColor(getResources().getColor(R.color.list_item_red_color));
        } else if (statusCode == 2) {
            statusText.setBackgroundResource(R.drawable.green_wrapper_bg);
            statusText.setTextColor(getResources().getColor(R.color.list_item_green_color));
        } else if (statusCode == 4 || statusCode == 3) {
            statusText.setBackgroundResource(R.drawable.gray_wrapper_bg);
            statusText.setTextColor(getResources().getColor(R.color.list_item_gray_color));
        } else if (statusCode == 1) {
            statusText.setBackgroundResource(R.drawable.blue_wrapper_bg);
            statusText.setTextColor(getResources().getColor(R.color.list_item_blue_color));
        } else if (statusCode == 5) {
            statusText.setBackgroundResource(R.drawable.purple_wrapper_bg);
            statusText.setTextColor(getResources().getColor(R.color.list_item_purple_color));
        }
    }

    /**
     * Requests the clue detail. Request code 116 routes the reply to the first branch of
     * afterCrazyWork. The callback is set on the instance from getInstance before each request so
     * the reply reaches this activity. A false showDialog is used for silent refreshes.
     */
    protected void loadReportDetail(int clueId, boolean showDialog) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("clue_id", String.valueOf(clueId)));
        RequestManager rm = RequestManager.getInstance(this);
        rm.setCallback(this);
        String url = rm.buildUrl(ApiConfig.CLUE_DETAIL, params);
        HttpRequestTask.Builder builder = (HttpRequestTask.Builder) new HttpRequestTask.Builder(this).url(url).loadingMessage(getString(R.string.acquire_ongoing)).dialogMode(showDialog ? RequestTask.DialogMode.DIALOG
                : RequestTask.DialogMode.NONE).requestCode(116).requestManager(rm).retryable(true).interceptBack(true);
        RequestTask task = builder.build();
        RequestManager.getInstance(this).execute(task);
    }

    /**
     * Task entry. collValue is the clue id requested first, and tid is sent as subTaskId once the
     * clue detail has loaded.
     */
    public static void startFromTask(Context context, int tid,int collValue, boolean isFromTask) {
        Intent intent = new Intent(context, IllegalReportDetail.class);
        intent.putExtra("fromTask", isFromTask);
        intent.putExtra("tid", tid);
        intent.putExtra("collValue", collValue);
        context.startActivity(intent);
    }

    private void loadSubTaskInfo(int taskId, boolean showDialog) {
        // The title shows a loading text until the 138 branch of afterCrazyWork restores it, which
        // happens on both success and failure.
        tvMiddleTitle.setText(getString(R.string.acquire_task_info_ongoing));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("subTaskId", String.valueOf(taskId)));
        RequestManager rm = RequestManager.getInstance(this);
        rm.setCallback(this);
        String url = rm.buildUrl(ApiConfig.SUB_TASK_DETAIL, params);
        // Request code 138 routes the reply to the second branch of afterCrazyWork.
        HttpRequestTask.Builder builder = (HttpRequestTask.Builder) new HttpRequestTask.Builder(this).url(url).loadingMessage(getString(R.string.acquire_ongoing)).requestCode(138).requestManager(rm).retryable(true)
                .dialogMode(showDialog ? RequestTask.DialogMode.DIALOG : RequestTask.DialogMode.NONE).interceptBack(true);
        RequestTask task = builder.build();
        RequestManager.getInstance(this).execute(task);
    }

    @Override
    public void afterCrazyWork(String result, int currentRetry, String url, int requestCode, boolean success) {
        // Handles the replies to both requests made here, routed by request code. A reply that
        // arrives while the activity is finishing changes nothing.
        super.afterCrazyWork(result, currentRetry, url, requestCode, success);
        if (isFinishing()) {
            return;
        }
        if (116 == requestCode) {
            // On failure, the parsed server message is shown if there is one, else a generic
            // failure text.
            if (!success) {
                String str = ApiConfig.getInstance(this).parseErrorMessage(result);
                showToast(CommonUtils.isEmpty(str) ? getString(R.string.txt_illegal_report_detail_failed) : str);
                return;
            }

            if (!CommonUtils.isEmpty(result)) {

                IllegalReportDetailBean.IllegalReportDetailResult bean = (IllegalReportDetailBean.IllegalReportDetailResult) CommonUtils.fromJson(result, IllegalReportDetailBean.IllegalReportDetailResult.class);
                if (null == bean) {
                    return;
                }

                // A parsed result must carry data; only the clue inside it is null-checked.
                ClueBaseInfo baseInfo = bean.getData().getClue();
                if (null != baseInfo) {
                    titleText.setText(baseInfo.getTitle());

                    StringBuffer sb = new StringBuffer();
                    sb.append(CommonUtils.isEmpty(baseInfo.getClueBroadTypeName()) ? "" : baseInfo.getClueBroadTypeName());
                    if (!CommonUtils.isEmpty(baseInfo.getClueTypeName()) && isCollectMode(fromCode)) {
                        sb.append(sb.length() > 0 ? "-" : "");
                        sb.append(baseInfo.getClueTypeName());
                    }

                    if (sb.length() > 0) {
                        typeText.setText(sb.toString());
                    } else {
                        typeText.setText("暂无类型");
                    }
                    if (!CommonUtils.isEmpty(baseInfo.getClueSubTypeName())) {
                        childTypeLayout.setVisibility(View.VISIBLE);
                        childTypeText.setText(baseInfo.getClueSubTypeName());
                    } else {
                        childTypeLayout.setVisibility(View.GONE);
                    }
                    summaryText.setText(baseInfo.getSummary());
                    CommonUtils.log("BaseActivity", "the clue status === " + baseInfo.getClueStatus());

                    // Status 0 and 5 hide the whole result block. Status 1 shows the status but no
                    // score. Status 2, 3 and 4 also show a non-zero score, so 85 appears as 85分.
                    // Any other code leaves the block as laid out.
                    if (baseInfo.getClueStatus() == 0 || baseInfo.getClueStatus() == 5) {
                        dealResultLayout.setVisibility(View.GONE);
                    } else if (baseInfo.getClueStatus() == 1) {
                        dealResultLayout.setVisibility(View.VISIBLE);
                        statusLayout.setVisibility(View.VISIBLE);
                        scoreLayout.setVisibility(View.GONE);
                    } else if (baseInfo.getClueStatus() == 2 || baseInfo.getClueStatus() == 3 || baseInfo.getClueStatus() == 4) {
                        dealResultLayout.setVisibility(View.VISIBLE);
                        statusLayout.setVisibility(View.VISIBLE);

                        // This local score shadows the field; the field changes only in the share
                        // branch below.
                        int score = baseInfo.getClueScore();
                        if (score != 0) {
                            scoreLayout.setVisibility(View.VISIBLE);
                            scoreText.setText(score + "分");
                        } else {
                            scoreLayout.setVisibility(View.GONE);
                        }
                    }

                    scoreContent.setText(CommonUtils.isEmpty(baseInfo.getResultNote()) ? getString(R.string.temporary_no) : baseInfo.getResultNote());


                    // A zero update time leaves the status-time row as laid out.
                    if (baseInfo.getUpdatedTime() != 0) {
                        statusTimeLayout.setVisibility(View.VISIBLE);
                        statusTimeText.setText(CommonUtils.formatTime(baseInfo.getUpdatedTime()));
                    }

                    addressText.setText(baseInfo.getAreaName());
                    timeText.setText(CommonUtils.formatTime(baseInfo.getCreatedTime()));
                    statusText.setText(CommonUtils.getClueStatusText(baseInfo.getClueStatus()));
                    updateStatusStyle(baseInfo.getClueStatus());

                    gps = baseInfo.getGps();
                    areaName = baseInfo.getAreaName();
                    // Here the event address comes from the clue's event area name, while the
                    // cache path reads eventGpsAddress.
                    eventGpsAddress = baseInfo.getEventAreaName();
                    eventGps = baseInfo.getEventGps();
                    if (TextUtils.isEmpty(eventGpsAddress)) {
                        eventAddressLayout.setVisibility(View.GONE);
                    } else {
                        eventAddressLayout.setVisibility(View.VISIBLE);
                        eventAddressText.setText(eventGpsAddress);
                    }
                }

                // Server files use FileGridAdapter, with the height fitted over 3 columns with a
                // margin of 15. An absent or empty list keeps the grid's space but hides it.
                if (null == bean.getData().getFile_model_list() || bean.getData().getFile_model_list().isEmpty()) {
                    picGrid.setVisibility(View.INVISIBLE);
                } else {
                    picGrid.setVisibility(View.VISIBLE);
                    fileAdapter = new FileGridAdapter(this, bean.getData().getFile_model_list(), R.layout.layout_illegal_report_detail_gridview_item);
                    picGrid.setAdapter(fileAdapter);
                    CommonUtils.fitGridViewHeightWithMargin(picGrid, 3, 15);
                }

                // Task entries chain the sub-task request without a dialog, using tid (0 when
                // absent). Their share setup comes from that response rather than from the clue.
                boolean isFromTask = getIntent().getBooleanExtra("fromTask", false);
                if (isFromTask) {
                    loadSubTaskInfo(getIntent().getIntExtra("tid", 0),false);
                } else {
                    // 控制举报分享
                    if (null != baseInfo && baseInfo.getClueStatus() == 2 && baseInfo.getClueScore() != 0) {
                        // Share appears only for status 2 with a non-zero score and when sharing
                        // is enabled. score and reportId are kept for the share click.
                        if (NetworkUtils.isShareEnabled(this)) {
                            rightMenuLayout.setVisibility(View.VISIBLE);
                            rightMenu.setBackgroundResource(R.drawable.share);
                            score = baseInfo.getClueScore();
                            reportId = baseInfo.getId();
                        }
                    }
                }

            }
            // Runs after any successful reply, even an empty one. In mode 3 it hides the score,
            // share menu and right text, overriding what the branches above showed.
            int collValue = getIntent().getIntExtra("fromCode", 1);
            if (collValue == 3) {
                scoreLayout.setVisibility(View.GONE);
                rightMenuLayout.setVisibility(View.GONE);
                tvRightText.setVisibility(View.GONE);

            }
        } else if(138==requestCode){
            // Restores the title changed by loadSubTaskInfo first, so it is restored on failure
            // too.
            tvMiddleTitle.setText(getString(R.string.txt_illegal_report_detail_title));
            if (!success) {
                String str = ApiConfig.getInstance(this).parseErrorMessage(result);
                showToast(CommonUtils.isEmpty(str) ? getString(R.string.acquire_task_info_fail) : str);
                return;
            }

            if (!success) {
                return;
            } else {
                if (!CommonUtils.isEmpty(result)) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // getBoolean throws JSONException when success is missing. That and any
                        // parse error are only logged, and the page stays without task data.
                        if (object.getBoolean("success")) {
                            TaskMainInfo taskListResult = new Gson().fromJson(object.getString("data"), TaskMainInfo.class);
                            if (null != taskListResult) {
                                // getSubTask() must be non-null here. A confirmed sub-task with
                                // sharing enabled shows the share menu, and its task id becomes
                                // reportId for startTaskShare.
                                if ("confirmed".equals(taskListResult.getSubTask().getExecStatus()) && NetworkUtils.isShareEnabled(this)) {
                                    rightMenuLayout.setVisibility(View.VISIBLE);
                                    rightMenu.setBackgroundResource(R.drawable.share);
                                    score = taskListResult.getSubTask().getScore();
                                    reportId = taskListResult.getSubTask().getTaskId();
                                }

                                // Storing taskResult enables onItemClick. The score display is
                                // told to hide its toast on task entries.
                                taskResult = taskListResult.getTask();
                                showTaskProfile(taskResult);
                                ScoreCommentDiaplay display = ((ScoreCommentDiaplay) findViewById(R.id.comment_display));
                                display.setVisibility(View.VISIBLE);
                                display.setSubTaskListResult(taskListResult.getSubTask());
                                display.hideToast(getIntent().getBooleanExtra("fromTask",false));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }



    }

    @Override
    public void onClick(View v) {
        // Handles the map text, the inherited right menu and the two bottom buttons; any other id
        // goes to the base class.
        switch (v.getId()) {
            case R.id.tv_viewmap:
                // The collect gps and its area name are both required; an event location alone
                // does not open the map.
                if (CommonUtils.isEmpty(gps) || CommonUtils.isEmpty(areaName)) {
                    showToast(R.string.temp_noaddress);
                } else {
                    // 跳转到共用地图界面
                    MapPickerLauncher launcher = new MapPickerLauncher(this, "general-public", "clue_illegal_report", "", false);
                    launcher.setExecInfos(buildExecInfos());
                    launcher.launch(2105);
                }
                break;
            case R.id.right_menu_layout:
                // Task entries share the sub-task by its task id and clue entries share the clue
                // id. Both use the score stored when the share menu was shown.
                if (getIntent().getBooleanExtra("fromTask", false)) {
                    ShareActivity.startTaskShare(this, ShareActivity.TYPE_TASK, reportId, getString(R.string.wfjb), score);
                } else {
                    ShareActivity.startClueShare(this, ShareActivity.TYPE_CLUE, reportId, score);
                }
                break;
            case R.id.delete_button:                //删除
                showDeleteDialog(collectBean);
                break;
            case R.id.upload_button:            //上传
                // While the tip is enabled, the tip dialog comes between the click and
                // submitCollectReport; both of its buttons still submit.
                if (LocationHelper.getInstance(this).isUploadTipEnabled()) {
                    showUploadTipDialog();
                } else {
                    submitCollectReport(collectBean);
                }

                break;
            default:
                super.onClick(v);
        }
    }

    /**
     * Adds a clue_collect point from gps and areaName and a clue_event point from eventGps and its
     * address, each only when its gps text is non-empty. Each text must hold at least two
     * comma-separated numbers, and the second is passed first, so "120.1,30.2" becomes
     * convertToLatLng(30.2, 120.1). A shorter or non-numeric text throws.
     */
    private List<PersonExecInfo> buildExecInfos() {
        List<PersonExecInfo> infos = new ArrayList<PersonExecInfo>();
        if (!TextUtils.isEmpty(gps)) {
            PersonExecInfo info = new PersonExecInfo();
            info.setOpType("clue_collect");
            info.setAddress(areaName);
            List<String> location = CommonUtils.splitToList(gps, ",");
            LatLng latLng = CoordinateConverter.convertToLatLng(Double.parseDouble(location.get(1)),Double.parseDouble(location.get(0)));
            info.setLat(latLng.latitude);
            info.setLon(latLng.longitude);
            infos.add(info);
        }
        if (!TextUtils.isEmpty(eventGps)) {
            PersonExecInfo info = new PersonExecInfo();
            info.setOpType("clue_event");
            info.setAddress(eventGpsAddress);
            List<String> location = CommonUtils.splitToList(eventGps, ",");
            LatLng latLng = CoordinateConverter.convertToLatLng(Double.parseDouble(location.get(1)),Double.parseDouble(location.get(0)));
            info.setLat(latLng.latitude);
            info.setLon(latLng.longitude);
            infos.add(info);
        }
        return infos;
    }

    /**
     * 上传 分支处理
     */
    private void submitCollectReport(CollectReportBean bean) {
        // The network check comes before the null check, so an offline tap always shows the
        // network toast.
        if (!CommonUtils.isNetworkAvailable(this)) {
            showToast(R.string.network_invalid);
            return;
        }

        if (bean == null) {
            return;
        }

        // If the database already has an upload for the same paths and subject with status 1, only
        // the progress dialog is shown again and no second upload is queued. Any other state
        // starts a new upload.
        if (ReportDatabase.getInstance(this).isUploadRecordExist(bean.getFilepaths(), bean.getSubject()) && ReportDatabase.getInstance(this).getUploadStatus(bean.getFilepaths(), bean.getSubject()) == 1) {
            CommonUtils.log("BaseActivity", "记录正在上传中，无需再创建新上传记录");
            showUploadDialog(bean.getFilepaths());
            return;
        }

        // The dialog is created first, so loadingDialog is set before the upload is queued.
        showUploadDialog(bean.getFilepaths());
        uploadCollectReport(bean);

    }

    private void showUploadDialog(final String filepath) {

        // The first button hides the dialog without cancelling the upload and posts a
        // fileupload_action notification for the path. The second button cancels the upload for
        // that path. Both clear loadingDialog.
        DialogButtonListener positiveBtnListener = new DialogButtonListener() {

            @Override
            public void onBtnClick() {
                loadingDialog.dismiss();
                loadingDialog = null;
                sendNotification(filepath,"fileupload_action");
            }
        };

        DialogButtonListener negativeBtnListener = new DialogButtonListener() {

            @Override
            public void onBtnClick() {
                loadingDialog.dismiss();
                loadingDialog = null;
                FileHelper.cancelUpload(filepath);
            }
        };

        // Uses mode 2 with two button titles. The listeners must follow the title order,
        // background first and cancel second.
        loadingDialog = createLoadingDialog(getString(R.string.upload_illegal_report_ongoing), 2,
                new String[] { getString(R.string.background_exec), getString(R.string.cancel) }, positiveBtnListener, negativeBtnListener);
    }

    private LoadingDialog createLoadingDialog(String title,int mode, String[] buttonTitle, DialogButtonListener... listeners) {
        // Needs at least two listeners, bound in order to the first and second buttons. Fewer
        // throws ArrayIndexOutOfBoundsException, and extra ones are ignored.
        return loadingDialog(title, mode, buttonTitle, listeners[0], listeners[1]);
    }

    /**
     * 根据CollectReportBean 生成上传的Bean
     */
    private IllegalReportBean buildReportBean(){
        // Without a cached report there is nothing to map.
        if (collectBean == null) {
            return null;
        }

        // Subject and content become title and summary, and the sub and main category keys and
        // values become clue type and broad type. The creation time is the current clock, file ids
        // start empty, and the area code is 0.
        IllegalReportBean illegalReportBean = new IllegalReportBean();
        illegalReportBean.setFilepaths(collectBean.getFilepaths());
        // The user id and name come from LocationHelper's current credentials, not from the cached
        // report.
        LocationHelper.Credentials credentials = LocationHelper.getInstance(this).getCredentials();
        illegalReportBean.setCreateUserId(LocationHelper.getInstance(this).getUserId());
        illegalReportBean.setCreateUserName(credentials.getUserName());
        illegalReportBean.setTitle(collectBean.getSubject());
        illegalReportBean.setSummary(collectBean.getContent());
        illegalReportBean.setAreaName(collectBean.getGps_address());
        illegalReportBean.setGps(collectBean.getGps());
        illegalReportBean.setFileIds("");
        illegalReportBean.setCreatedTime(System.currentTimeMillis());
        illegalReportBean.setClueType(collectBean.getReportSubCategoryKey());
        illegalReportBean.setClueTypeBig(collectBean.getReportMainCategoryKey());
        illegalReportBean.setClueTypeName(collectBean.getReportSubCategoryValue());
        illegalReportBean.setClueBroadTypeName(collectBean.getReportMainCategoryValue());
        illegalReportBean.setAreaCode(0);
        illegalReportBean.setFilepaths(collectBean.getFilepaths());
        return illegalReportBean;
    }

    /**
     * 上报违法举报需要上传照片
     */
    private void uploadCollectReport(CollectReportBean bean) {
        if (null == bean) {
            return;
        }
        // The factory task is wrapped in a ReportUploadTask with an UploadCallback bound to this
        // activity, then added to the queue from RequestQueue.getInstance. Nothing here waits for
        // the upload.
        RequestTask task = ReportFactory.getInstance(this).createUploadTask(bean,this);
        UploadCallback callback = new UploadCallback(this);
        ReportUploadTask reportUploadTask = new ReportUploadTask(this,callback,task);
        RequestQueue.getInstance(this).add(reportUploadTask);
    }


    private void showUploadTipDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setButtonMode(2);
        // The trouble-shoot message is chosen when fromCode is 3 or an int fromCache extra equals
        // 409 (default 402); otherwise the standard tip is used.
        int fromCache = getIntent().getIntExtra("fromCache", 402);
        int txtRed = (getIntent().getIntExtra("fromCode", 1) == 3 || fromCache == 409) ? R.string.txt_illegal_trouble_shoot_report_tip
                : R.string.txt_illegal_report_tip;
        dialog.setMessage(getString(txtRed));
        dialog.setLeftButtonText(getString(R.string.no_more_tip));
        dialog.setLeftButtonListener(new DialogButtonListener() {

            @Override
            public void onBtnClick() {
                //设置不再提示
                LocationHelper.getInstance(IllegalReportDetail.this).setUploadTipEnabled(false);
                // After the tip is turned off in LocationHelper, later upload clicks go straight
                // to submitCollectReport.
                dialog.dismiss();
                submitCollectReport(collectBean);
            }
        });

        dialog.setRightButtonText(getString(R.string.i_know));
        dialog.setRightButtonListener(new DialogButtonListener() {

            @Override
            public void onBtnClick() {
                dialog.dismiss();
                submitCollectReport(collectBean);
            }
        });

        dialog.show();
    }

    /**
     * 删除记录
     */
    private void deleteCollectRecord(CollectReportBean bean) {
        // Removes the cached row by its id; a null bean deletes nothing.
        if (null == bean) {
            return;
        }
        ReportDatabase.getInstance(this).deleteCollectReport(bean.getId());
    }

    /**
     * 删除对话框
     */
    private void showDeleteDialog(final CollectReportBean bean) {
        // The left button only closes the dialog. The right button deletes the record, shows a
        // toast and finishes the activity.
        String txt = getString(R.string.delete_message_format2);

        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(txt);
        dialog.setButtonMode(2);
        dialog.setConfirmButtonText(getString(R.string.confirm));
        dialog.setLeftButtonListener(new DialogButtonListener() {

            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        });
        dialog.setRightButtonListener(new DialogButtonListener() {

            @Override
            public void onBtnClick() {
                dialog.dismiss();
                deleteCollectRecord(bean);
                showToast(R.string.delete_success);
                finish();
            }
        });
        dialog.show();
    }

    /**
     * 显示任务流程
     */
    private void showTaskProfile(TaskListResult result) {
        // Nothing is shown without a task. Registering this activity as the listener sends profile
        // item clicks back to onItemClick with a code.
        if (null == result) {
            return;
        }
        profileLayout.setVisibility(View.VISIBLE);
        profileView.setProfileItemListener(this);
        profileView.bindData(result);
    }


    /**
     * 从具体的业务跳转过来时使用
     */
    public static void startWithBean(Context context, IllegalReportBean bean, List<SysConstantBean> reportTypeBeans) {
        // Only the bean is sent, so fromCode defaults to 1 and the page loads the clue by the
        // bean's id.
        Intent intent = new Intent(context, IllegalReportDetail.class);
        intent.putExtra("IllegalReportInfo", CommonUtils.toJson(bean));
        context.startActivity(intent);
    }

    public static void startWithBeanAndCode(Context context, IllegalReportBean bean, List<SysConstantBean> reportTypeBeans, int fromCollCode) {
        // Same as startWithBean but also sets the mode; 3 selects the second title and hides score
        // and share.
        Intent intent = new Intent(context, IllegalReportDetail.class);
        intent.putExtra("IllegalReportInfo", CommonUtils.toJson(bean));
        intent.putExtra("fromCode", fromCollCode);
        context.startActivity(intent);
    }

    public static void startWithBeanFromCache(Context context, IllegalReportBean bean, List<SysConstantBean> reportTypeBeans, int fromCollCode, boolean
            fromCache) {
        // With fromCache true and no collectBean extra, fillFromCache fills nothing from cache.
        // Because page defaults to 0, the bottom buttons are shown, and the header keeps
        // reportBean's prefill.
        Intent intent = new Intent(context, IllegalReportDetail.class);
        intent.putExtra("IllegalReportInfo", CommonUtils.toJson(bean));
        intent.putExtra("fromCode", fromCollCode);
        intent.putExtra("fromCache", fromCache);
        context.startActivity(intent);
    }


    public static void startFromCollect(Context context, String collectReportBean, boolean fromCache, int page) {
        // Cache entry. The collected report travels as JSON in collectBean, and page 0 marks a
        // report not yet uploaded, which enables delete and upload.
        Intent intent = new Intent(context, IllegalReportDetail.class);
        intent.putExtra("collectBean", collectReportBean);
        intent.putExtra("fromCache", fromCache);
        intent.putExtra("page", page);
        context.startActivity(intent);
    }

    public static void startFromCollectWithCode(Context context, String collectReportBean, boolean fromCache, int page, int fromCollCode) {
        // Adds the mode to the cache entry. Mode 3 appends the clue type name to the type text and
        // skips the reporter phone row.
        Intent intent = new Intent(context, IllegalReportDetail.class);
        intent.putExtra("collectBean", collectReportBean);
        intent.putExtra("fromCache", fromCache);
        intent.putExtra("fromCode", fromCollCode);
        intent.putExtra("page", page);
        context.startActivity(intent);
    }

    @Override
    public void onRefreshHttpRequest(boolean needRefresh) {
        super.onRefreshHttpRequest(needRefresh);
        if (needRefresh) {

            // Task entries refresh by "collValue". Other entries refresh by a positive "collValue",
            // otherwise by reportBean's id when reportBean is present.
            if(getIntent().getBooleanExtra("fromTask",false)) {
                // Refreshes reload without a dialog, unlike the first load from fillFromCache.
                loadReportDetail(getIntent().getIntExtra("collValue",0), false);
            } else if (getIntent().getIntExtra("collValue", 0) > 0) {
                loadReportDetail(getIntent().getIntExtra("collValue", 0), false);
            } else if (null != reportBean) {
                loadReportDetail(reportBean.getId(),false);
            }
        }
    }

    /**
     * 控制进度动画dismiss
     */
    private void dismissLoadingDialog() {
        // Does nothing when there is no dialog or it is already hidden; in that case the field
        // keeps its reference. Otherwise it dismisses the dialog and clears the field so progress
        // updates stop.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onErrorResponse(ErrorInfo errorInfo, int type, int subtype, String url, int id) {
        // Closes the upload dialog first. A missing error, response or map each show the generic
        // upload failure text, and a map whose state is true shows nothing.
        dismissLoadingDialog();
        if (errorInfo == null) {
            showToast(getString(R.string.upload_collect_fali));
            return;
        }

        ResponseData res = errorInfo.getResponse();
        if (res == null) {
            showToast(getString(R.string.upload_collect_fali));
            return;
        }

        Map<String, Object> resultMap = (Map<String, Object>) res.data;
        if (resultMap == null) {
            showToast(getString(R.string.upload_collect_fali));
            return;
        }

        if (Boolean.TRUE.equals(resultMap.get("state"))) {// 成功
            return;
        }

        switch (type) {
        // Type 2 reads an integer status that must be present. 7020 shows a generic failure, 7008
        // the server ErrorResult message when there is one, 7005 file modified, 7014 network
        // invalid and 7007 file path missing. Any other status shows nothing.
        case 2:
            int state = (Integer) resultMap.get("status");
            if (state == 7020) {
                showToast(R.string.upload_collect_fali);
            } else if (state == 7008) {
                ErrorResult ex = (ErrorResult) resultMap.get("result");
                if (ex != null) {
                    showToast(ex.getMsg());
                } else {
                    showToast(R.string.upload_collect_fali);
                }
            } else if (state == 7005) {
                showToast(R.string.file_modified);
            } else if (state == 7014) {
                showToast(R.string.network_invalid);
            } else if (state == 7007) {
                showToast(R.string.filepath_unexist);
            }
            break;
        // Type 3 and all other types show the message of the ErrorResult stored under result; a
        // map with no result entry shows nothing.
        case 3:
            if (resultMap.get("result") != null) {
                ErrorResult ex = (ErrorResult) resultMap.get("result");
                if (ex != null) {
                    showToast(ex.getMsg());
                } else {
                    showToast(R.string.commit_task_fail);
                }
            }
            break;
        default:
            if (resultMap.get("result") != null) {
                ErrorResult ex = (ErrorResult) resultMap.get("result");
                if (ex != null) {
                    showToast(ex.getMsg());
                } else {
                    showToast(R.string.upload_collect_fali);
                }
            }
            break;

        }
    }

    private void updateLoadingProgress(int progress) {
        // Ignored when no dialog is open, for example after the user sent the upload to the
        // background.
        if (loadingDialog == null) {
            return;
        }
        loadingDialog.setProgress(progress);
    }

    public void handleResponse(Map<String, Object> resultMap, int type, int subtype, String url, int id) {
        // Acts only on maps whose state is true; a missing or false state returns without any
        // change.
        if (resultMap == null) {
            return;
        }
        if (resultMap.get("state") == null) {
            return;
        }
        if (!(Boolean) resultMap.get("state")) {// 失败
            return;
        }

        switch (type) {
        // Type 2 carries progress: status 7002 passes its progress value to the dialog and 7001
        // sets it to 100. The dialog stays open in both cases.
        case 2:
            int state = (Integer) resultMap.get("status");
            if (state == 7002) {
                int progress = (Integer) resultMap.get("progress");
                updateLoadingProgress(progress);
            } else if (state == 7001) {
                updateLoadingProgress(100);
            }
            break;
        case 3:
            // Type 3 closes the dialog, then shows the task-commit toast and finishes only when
            // the cached report carries task data. collectBean must be set here.
            dismissLoadingDialog();
            if (!CommonUtils.isEmpty(collectBean.getTaskData())) {
                showToast(R.string.task_report_commit_success);
                finish();
            }
            break;
        default:
            // Other types close the dialog and, when a result is present, show the success toast
            // and finish the page.
            dismissLoadingDialog();
            if (resultMap.get("result") != null) {
                showToast(R.string.upload_collect_success);
                finish();
            }
            break;
        }
    }

    /**
     * 处理后续事件
     */
    @Override
    public void onItemClick(int code) {
        CommonUtils.log("BaseActivity", "onItem click cell tag = " + code);
        // taskResult is set only by a successful sub-task response, so clicks before that do
        // nothing.
        if (taskResult == null) {
            return;
        }
        // Codes 1, 2 and 4 open the task map, leaders and attachments. Other codes are ignored.
        if (code == 1) {
            TaskNavigator.openTaskMap(this, taskResult);
        } else if (code == 2) {
            TaskNavigator.showTaskLeaders(this, taskResult);
        }else if(code==4){
            TaskNavigator.openTaskAttachments(this,taskResult);
        }
    }

    /**
     * True only when the activity's fromCode field is 3.
     */
    private boolean isCollectMode(int fromCollCode) {
        return fromCode==3;
    }

    @Override
    protected void requestIOCallback(boolean result) {
        // fillFromCache runs only after the IO check succeeds; a refusal shows the permission
        // dialog with its flag set to true.
        super.requestIOCallback(result);
        if (result) {
            fillFromCache();
        } else {
            showPermissionRefusedDialog(R.string.io_permission_request_message, true);
        }
    }

    @Override
    protected void requestCallCallback(boolean result) {
        // Only a refused call permission is acted on here, with the dialog flag false; a grant
        // needs no extra step.
        super.requestCallCallback(result);
        if (!result) {
            showPermissionRefusedDialog(R.string.call_permission_request_message, false);
        }
    }

}
