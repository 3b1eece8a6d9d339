/*
 * Shows one personnel collection record (certificate type, name, ID number, sex, residence, phone,
 * address, card photo and face photo) and lets a locally cached record be deleted or uploaded.
 * Data comes from one of two sources chosen by the "fromCache" intent extra: a cached
 * CollectReportBean passed as JSON, or a server fetch by collection id whose responses are
 * dispatched by request code in afterCrazyWork. For certificate type "01" a background check runs
 * through startLoad, loadData and refreshView under command 226, and its result decides when the
 * share menu and the bottom buttons appear. Uploads are queued on RequestQueue, and their progress
 * and outcome come back through onRequestResult, handleResponse and onErrorResponse, which all
 * drive the shared uploadDialog. The intent extras "fromCache", "fromTask", "collValue" and "tid"
 * are read again at many points, so they must stay unchanged for the activity's lifetime.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.api.ApiConfig;
import com.veldafen.bean.CollectReportBean;
import com.veldafen.bean.CollectionPersons;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.PersonnelDetailBean;
import com.veldafen.bean.PersonnelResultBean;
import com.veldafen.bean.RentalFiles;
import com.veldafen.bean.TaskListResult;
import com.veldafen.bean.TaskMainInfo;
import com.veldafen.bean.UploadPersonnelBean;
import com.veldafen.bean.UserGroup;
import com.veldafen.data.ReportDatabase;
import com.veldafen.data.DataNotifier.DataResponseListener;
import com.veldafen.file.FileHelper;
import com.veldafen.image.ImageLoader;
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
import com.veldafen.ui.BasicTaskProFiler;
import com.veldafen.ui.ScoreCommentDiaplay;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.NetworkUtils;
import com.veldafen.utils.TaskNavigator;
import com.veldafen.utils.UploadChecker;
import com.veldafen.widget.dialog.ConfirmDialog;
import com.veldafen.widget.dialog.DialogButtonListener;
import com.veldafen.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人员采集详情
 */

public class PersonnelCollectDetail extends BaseActivity implements DataResponseListener,
        NetCallback.ResponseCallback, BasicTaskProFiler.ItemClickListener {

    /**
     * Background check result stored by loadData and read by refreshView under command 226; the
     * code expects a Boolean under "state" and a CollectionPersons under "result". It is cleared
     * in onDestroy.
     */
    Map<String, Object> checkResultMap;

    /**
     * Server-side detail parsed from the response to request 114. In cache mode it stays null, so
     * previewCarPhoto and previewFacePhoto return early and refreshView does not show the share
     * menu.
     */
    PersonnelResultBean personnelResult;

    Map<String, Object> cacheMap;

    /**
     * Task information taken from the sub-task detail (request 138). onItemClick ignores every
     * profile click while this is null.
     */
    TaskListResult taskListResult2;

    /**
     * Container for the task profile; bindTaskProfile makes it visible only after a task has been
     * received.
     */
    LinearLayout profileLayout;

    /**
     * Profile cells report their clicks to onItemClick, which is registered as the listener in
     * bindTaskProfile.
     */
    BasicTaskProFiler taskProfiler;

    /**
     * 车牌照片
     */
    private ImageView carPhotoView;

    /**
     * 人脸照片
     */
    private ImageView facePhotoView;

    /**
     * Filled through setCertificateType, which turns a two-digit code into a display name.
     */
    private TextView certificateTypeView;

    /**
     * 身份证号码
     */
    private TextView idCardView;

    /**
     * 人员姓名
     */
    private TextView personNameView;

    /**
     * 性别
     */
    private TextView sexView;

    /**
     * 户籍所在地
     */
    private TextView residenceView;

    /**
     * 电话号码
     */
    private TextView telephoneView;

    /**
     * 住址
     */
    private TextView addressView;

    /**
     * 查看地图
     */
    private TextView viewMapView;

    /**
     * Cached record decoded from the "collectBean" extra; it is set only in cache mode. Delete,
     * upload, the map link and local photo previews all read it.
     */
    private CollectReportBean collectReport;

    /**
     * Holds the delete and upload buttons. It is shown only for cached records: at once for
     * non-"01" certificates, and for "01" once the background check reaches refreshView.
     */
    private LinearLayout bottomLayout;

    private Button deleteButton;

    private Button uploadButton;

    /**
     * 上传进度条对话框
     */
    private LoadingDialog uploadDialog;

    /**
     * Collection record id taken from the "collValue" extra; it is 0 when the extra is absent.
     */
    private int collectValue;

    private Map<String, Object> pendingParams;

    /**
     * uploadReport refuses to start, with a "not same one" toast, while this is false.
     */
    boolean isSameOne = true;

    /**
     * Made visible in refreshView only when canShowBackgroundCheck is set and the check returned a
     * result.
     */
    private LinearLayout backgroundCheckLayout;

    /**
     * 是否是同一个人：是，否
     */
    private TextView sameOneView;

    /**
     * 是否有犯罪记录：是，否
     */
    private TextView criminalRecordView;

    /**
     * 是否为在逃人员：是，否
     */
    private TextView escapedConvictView;

    /**
     * Uses the opposite encoding from the other three flags: a server value of 0 means "是".
     */
    private TextView pairResultView;

    /**
     * Shows the similarity string from the check exactly as the server returned it.
     */
    private TextView pairSimilarityView;

    /**
     * Id handed to ShareActivity. It is the task id from the sub-task detail when opened from a
     * task, and the "collValue" extra otherwise.
     */
    private int shareId;

    // 是否显示背景审核结果
    private boolean canShowBackgroundCheck;

    /**
     * Casts the payload to a map without checking and forwards it to handleResponse, so a non-map
     * payload would throw ClassCastException here.
     */
    @Override
    public void onResponse(Object object, int type, int code, String message, int requestCode) {
        handleResponse((Map<String, Object>) object, type, code, message, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run right after setContentView, because every view lookup needs the
        // inflated layout.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.personnel_collect_detail);

        initView();

        // When online, the background check is visible only if the user belongs to an active group
        // (status 1) with one of the listed codes. For example, a user whose only group is UG_XJ
        // with status 0 gets false. When offline it is always shown.
        if (NetworkUtils.isOnline(this)) {
            List<UserGroup> userGroups = NetworkUtils.getUserGroups(this);

            // A null group list while online leaves the flag false, so the check results stay
            // hidden.
            if (userGroups != null) {
                for (UserGroup u : userGroups) {
                    if (u != null) {
                        // Both branches only ever set the flag to true. Once one matching group is
                        // found, later groups cannot clear it.
                        if ((u.getCode().equals("UG_FJ")
                                || u.getCode().equals("UG_HCD")
                                || u.getCode().equals("UG_COURIER") ||
                                u.getCode().equals("UG_PZS") ||
                                u.getCode().equals("UG_TQXJ"))
                                && u.getStatus() == 1) {

                            canShowBackgroundCheck = true;
                        }
                        else if (u.getCode().equals("UG_XJ") &&
                                u.getStatus() == 1) {
                            canShowBackgroundCheck = true;
                        }
                    }
                }
            }
        }
        else {
            // 离线的时候显示背景审核
            canShowBackgroundCheck = true;
        }
    }


    /**
     * 当启动下一个页面后，通过startActivity(Intent intent)方法回到本界面 <BR>
     * acitivity生命周期： <BR>
     * -- onStart -- ->onResume
     */
    @Override
    protected void onResume() {
        // Loading starts here rather than in onCreate: requestIOCallback(true) is what calls
        // loadDetail. So while the inherited isNeedCheckAgain flag is set, the detail is loaded
        // again on each resume.
        super.onResume();
        // 权限
        if (isNeedCheckAgain) {
            if (requestIO()) {
                requestIOCallback(true);
            }
        }
    }

    @Override
    protected void initView() {
        // The inherited setup has to run first, because tvMiddleTitle, used on the next line,
        // comes from the base class.
        super.initView();
        tvMiddleTitle.setText(getString(R.string.collect_detail));
        carPhotoView = (ImageView) findViewById(R.id.car_photo);
        facePhotoView = (ImageView) findViewById(R.id.face_photo);
        // Both photos are clickable from the start. onClick decides between a local preview and a
        // server preview using "fromCache".
        carPhotoView.setOnClickListener(this);
        facePhotoView.setOnClickListener(this);
        certificateTypeView = (TextView) findViewById(R.id.certificate_type);
        idCardView = (TextView) findViewById(R.id.idcard_number);
        personNameView = (TextView) findViewById(R.id.person_name);
        sexView = (TextView) findViewById(R.id.sex_text);
        residenceView = (TextView) findViewById(R.id.hjszd_text);
        telephoneView = (TextView) findViewById(R.id.tel_num);
        addressView = (TextView) findViewById(R.id.address);
        viewMapView = (TextView) findViewById(R.id.tv_view_map);
        viewMapView.setOnClickListener(this);

        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        // The buttons are looked up inside bottomLayout, so hiding that layout hides both of them.
        deleteButton = (Button) bottomLayout.findViewById(R.id.delete_button);
        uploadButton = (Button) bottomLayout.findViewById(R.id.upload_button);
        deleteButton.setOnClickListener(this);
        uploadButton.setOnClickListener(this);

        // background check
        backgroundCheckLayout = (LinearLayout) findViewById(R.id.background_check_layout);
        // The check result views are children of backgroundCheckLayout and only become visible
        // together with it.
        sameOneView = (TextView) backgroundCheckLayout.findViewById(R.id.is_same_one);
        criminalRecordView = (TextView) backgroundCheckLayout.findViewById(R.id.has_criminal_record);
        escapedConvictView = (TextView) backgroundCheckLayout.findViewById(R.id.is_escaped_convict);
        pairResultView = (TextView) backgroundCheckLayout.findViewById(R.id.pair_result);
        pairSimilarityView = (TextView) backgroundCheckLayout.findViewById(R.id.pair_similarity);

        profileLayout = (LinearLayout) findViewById(R.id.profile_layout);

        // The profiler lives inside profileLayout, which bindTaskProfile reveals.
        taskProfiler = (BasicTaskProFiler) profileLayout.findViewById(R.id.task_profile);

    }

    /**
     * 加载人员采集详情
     */
    private void loadDetail() {
        // Cache mode renders straight from the intent without any network request. Server mode
        // fetches by id.
        boolean fromCache = getIntent().getBooleanExtra("fromCache", false);
        if (fromCache) {
            String json = getIntent().getStringExtra("collectBean"); // 缓存的对象
            // An empty or missing "collectBean" extra leaves every field blank, and the buttons
            // stay hidden.
            if (!CommonUtils.isEmpty(json)) {
                collectReport = new Gson().fromJson(json, CollectReportBean.class);
                if (collectReport == null) {
                    return;
                }
                // attachData holds the UploadPersonnelBean JSON that was saved for upload. With no
                // attachData, nothing beyond the decoded report is shown.
                String json2 = collectReport.getAttachData();
                if (!CommonUtils.isEmpty(json2)) {
                    // UploadPersonnelBean记录要上传的人员采集数据
                    UploadPersonnelBean personnelBean = new Gson().fromJson(json2, UploadPersonnelBean.class);
                    if (personnelBean != null) {
                        // 证件类型
                        setCertificateType(personnelBean.getCertificateType(), certificateTypeView);
                        // 姓名
                        personNameView.setText(personnelBean.getPersonName());
                        // 身份证号
                        idCardView.setText(personnelBean.getCard());
                        // Shows sex as the stored text. The server path instead maps a numeric
                        // code to "女"/"男".
                        sexView.setText(personnelBean.getSex());
                        // 户籍所在地
                        residenceView.setText(personnelBean.getResidencet());
                        // 住址
                        addressView.setText(personnelBean.getAddress());
                        // 电话
                        telephoneView.setText(personnelBean.getTelephone());
                        // 照片
                        if (!CommonUtils.isEmpty(personnelBean.getCardPhotoPath())) {
                            // The cached photo is a local file path, which loadImage passes
                            // unchanged to ImageLoader.
                            loadImage(carPhotoView, personnelBean.getCardPhotoPath());
                            carPhotoView.setOnClickListener(this);
                        }
                        else {
                            // A placeholder appears only for a missing card photo. A missing face
                            // photo leaves the view as it is.
                            ImageLoader.with(this).load(Integer.valueOf(R.drawable.empty_pic)).placeholderStyle()
                                    .into(carPhotoView);
                        }
                        if (!CommonUtils.isEmpty(personnelBean.getFacePhotoPath())) {
                            loadImage(facePhotoView, personnelBean.getFacePhotoPath());
                            facePhotoView.setOnClickListener(this);
                        }

                        // The map link appears only when the cached report has a GPS value, which
                        // the tv_view_map click later passes to ShowMapActivity.
                        if (!CommonUtils.isEmpty(collectReport.getGps())) {
                            viewMapView.setVisibility(View.VISIBLE);
                        }

                        // 身份证增加背景审核查询结果，其他证件直接显示操作按钮
                        if ("01".equals(personnelBean.getCertificateType())) {
                            // The bean's card photo value is passed as the fileId argument of the
                            // background check.
                            startBackgroundCheck(
                                    personnelBean.getCard(),
                                    personnelBean.getPersonName(),
                                    personnelBean.getCardPhoto());
                        }
                        else {
                            bottomLayout.setVisibility(View.VISIBLE);
                        }

                    }

                }
            }
        }
        else {
            // A missing extra gives id 0, and the request is still sent with id=0.
            collectValue = getIntent().getIntExtra("collValue", 0);
            // Passing true makes the request show its own dialog and skips startProgress.
            requestCollectDetail(collectValue, true);
        }

    }

    /**
     * 获取采集详情
     *
     * @param collectValue 采集记录id
     * @param showDialog   是否显示请求对话框
     */
    private void requestCollectDetail(int collectValue, boolean showDialog) {

        // Without a request dialog, the inherited startProgress gives the user a loading indicator
        // instead.
        if (!showDialog) {
            startProgress();
        }

        RequestBuilder.Builder builder = null;

        // The manager is the listener on both requests. Its results reach afterCrazyWork, which
        // dispatches on 114 (personnel detail) and 138 (sub-task detail).
        RequestManager requestManager = RequestManager.getInstance(this);
        requestManager.setRequestListener(this);

        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        paramList.add(new BasicNameValuePair("id", String.valueOf(collectValue)));
        // Builds the detail URL with a single query parameter. For example, collectValue 25
        // produces id=25.
        String urlString = requestManager.buildUrl(ApiConfig.PERSONNEL_COLLECT_DETAIL, paramList);

        (builder = new RequestBuilder.Builder(this)).url(urlString)
                .message(getString(R.string.acquire_ongoing)).needToken(true).autoRelogin(true)
                .requestCode(114).listener(requestManager)
                .priority(RequestTask.Priority.HIGH);

        // DIALOG mode lets the request show its own progress using the acquire_ongoing message.
        // NONE relies on startProgress above.
        if (showDialog) {
            builder.dialogMode(RequestTask.DialogMode.DIALOG);
        }
        else {
            builder.dialogMode(RequestTask.DialogMode.NONE);

        }

        RequestTask rt = builder.build();

        // The sub-task request is added only when opened from a task with a positive sub-task id.
        // Otherwise only request 114 runs.
        boolean fromTask = getIntent().getBooleanExtra("fromTask", false);
        int taskId = getIntent().getIntExtra("tid", 0);

        if (taskId > 0 && fromTask) {
            // The title changes while task info is loading; afterCrazyWork puts back the
            // collect_detail title when response 138 arrives.
            tvMiddleTitle.setText(getString(R.string.acquire_task_info_ongoing));
            List<NameValuePair> paramList1 = new ArrayList<NameValuePair>();
            paramList1.add(new BasicNameValuePair("subTaskId", String
                    .valueOf(taskId)));
            // 同时查询任务详情
            String vr = requestManager.buildUrl(ApiConfig.SUB_TASK_DETAIL, paramList1);

            // This request sets no message, priority or dialog mode, so it relies on the builder
            // defaults.
            RequestBuilder.Builder taskBuilder = (RequestBuilder.Builder) new RequestBuilder.Builder(this)
                    .url(vr).requestCode(138).listener(requestManager);
            taskBuilder.needToken(true);
            taskBuilder.autoRelogin(true);
            RequestTask task2 = taskBuilder.build();

            // Both tasks are passed to a single execute call, so request 114 and request 138 go
            // out together.
            RequestManager.getInstance(this).execute(rt, task2);
        }
        else {
            RequestManager.getInstance(this).execute(rt);
        }

    }

    /**
     * Opens server mode. "fromCache" is not set, so loadDetail reads it as false.
     */
    public static void start(Context context, int subtaskId, int value, boolean fromTask) {
        Intent intent = new Intent(context, PersonnelCollectDetail.class);
        intent.putExtra("fromTask", fromTask);
        intent.putExtra("collValue", value);
        intent.putExtra("tid", subtaskId);
        context.startActivity(intent);
    }

    @Override
    public void afterCrazyWork(String json, int code, String message, int requestType,
                               boolean requestSuccess) {
        super.afterCrazyWork(json, code, message, requestType, requestSuccess);
        // Ignores responses that arrive after the activity has started finishing, so views are not
        // touched during teardown.
        if (isFinishing()) {
            return;
        }

        // Request 138: the sub-task detail that supplies share permission, the task profile and
        // the score/comment display.
        if (requestType == 138) {// 取任务详情
            tvMiddleTitle.setText(getString(R.string.collect_detail));

            if (requestSuccess) {

                if (!CommonUtils.isEmpty(json)) {
                    try {
                        JSONObject object = new JSONObject(json);
                        // getBoolean throws JSONException when "success" is missing; that case is
                        // caught below and the response is dropped.
                        boolean success = object.getBoolean("success");

                        if (success) {
                            // 取得任务详情
                            TaskMainInfo taskList = new Gson().fromJson(object.getString("data"),
                                    TaskMainInfo.class);

                            if (taskList != null) {
                                // 分享按钮在详情中获得
                                if ("confirmed"
                                        .equals(taskList.getSubTask().getExecStatus())
                                        && NetworkUtils.isOnline(this)) {
                                    rightMenuLayout.setVisibility(View.VISIBLE);
                                    rightMenu.setBackgroundResource(R.drawable.share);
                                    shareId = taskList.getSubTask().getTaskId();
                                }

                                // 取出任务其他相关信息
                                taskListResult2 = taskList.getTask();
                                if (taskListResult2 != null) {
                                    bindTaskProfile(taskListResult2);
                                }

                                // The comment display is bound to the sub-task. hideToast receives
                                // the "fromTask" extra.
                                ScoreCommentDiaplay commentDiaplay = (ScoreCommentDiaplay) this.findViewById(R.id.comment_display);
                                commentDiaplay.setVisibility(View.VISIBLE);
                                commentDiaplay.setSubTaskListResult(taskList.getSubTask());
                                commentDiaplay.hideToast(getIntent().getBooleanExtra("fromTask", false));
                            }
                        }
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            else {
                // Shows the server's error text when one can be pulled from the body, and
                // otherwise a generic failure string.
                String message2 = ApiConfig.getInstance(this).getErrorMessage(json);
                showToast(CommonUtils.isEmpty(message2) ?
                        getString(R.string.acquire_task_info_fail) : message2);

            }
        }
        else if (requestType == 114) {
            // Request 114: the personnel detail.
            if (!requestSuccess) {
                String message2 = ApiConfig.getInstance(this).getErrorMessage(json);
                showToast(CommonUtils.isEmpty(message2) ?
                        getString(R.string.acquire_fail) : message2);

            }
            else {
                if (!CommonUtils.isEmpty(json)) {
                    try {
                        JSONObject object = new JSONObject(json);
                        boolean success = object.getBoolean("success");

                        if (success) {
                            // 取得人员详情
                            personnelResult = new Gson().fromJson(object.getString("data"),
                                    PersonnelResultBean.class);
                            if (personnelResult != null) {
                                PersonnelDetailBean detailBean = personnelResult.getCollectionCars();
                                // All person fields are read from getCollectionCars(). When it is
                                // null the screen stays blank and no background check runs.
                                if (detailBean == null) {
                                    return;
                                }
                                // 姓名
                                personNameView.setText(detailBean.getPersonName());
                                // 身份证号
                                idCardView.setText(detailBean.getCard());
                                // Only 0 maps to "女". Every other value, for example 1 or 2, shows
                                // "男".
                                if (detailBean.getSex() == 0) {
                                    sexView.setText("女");
                                }
                                else {
                                    sexView.setText("男");
                                }
                                // 户籍所在地
                                residenceView.setText(detailBean.getResidencet());
                                addressView.setText(detailBean.getAddress());
                                telephoneView.setText(detailBean.getTelephone());
                                // 证件类型
                                setCertificateType(detailBean.getCertificateType(),
                                        certificateTypeView);

                                // 车牌照片
                                List<RentalFiles> rentalFileModels = detailBean
                                        .getFileModels();
                                // Only the first file model is used as the card photo. A null
                                // list, an empty list or a null first entry shows the placeholder.
                                // A usable entry whose URL comes back empty leaves the view
                                // unchanged.
                                if (rentalFileModels != null && rentalFileModels.size() > 0) {
                                    RentalFiles rentalFiles = rentalFileModels.get(0);
                                    if (rentalFiles != null) {
                                        // Builds the download URL from the file id, with zero for
                                        // the three numeric arguments and false for the flag.
                                        String imagePath = ApiConfig.getInstance(this).getFileUrl(
                                                String.valueOf(rentalFiles.getFileId()),
                                                0,
                                                0,
                                                0, false);
                                        if (!CommonUtils.isEmpty(imagePath)) {
                                            ImageLoader.with(this)
                                                    .loadUrl(imagePath).photoStyle()
                                                    .into(carPhotoView);
                                        }
                                    }
                                    else {
                                        ImageLoader.with(this)
                                                .load(Integer.valueOf(R.drawable.empty_pic)).placeholderStyle()
                                                .into(carPhotoView);
                                    }

                                }
                                else {
                                    ImageLoader.with(this)
                                            .load(Integer.valueOf(R.drawable.empty_pic)).placeholderStyle().into(carPhotoView);
                                }

                                // 人脸照片
                                RentalFiles faceFileModels = detailBean.getCardPhotoFileModel();
                                // A missing face file model leaves facePhotoView without a
                                // placeholder.
                                if (faceFileModels != null) {
                                    String imageUrl = ApiConfig.getInstance(this).getFileUrl(
                                            String.valueOf(faceFileModels.getFileId()),
                                            0,
                                            0, 0, false);
                                    if (!CommonUtils.isEmpty(imageUrl)) {
                                        ImageLoader.with(this).loadUrl(imageUrl)
                                                .photoStyle().into(facePhotoView);
                                    }
                                }

                                // 身份证添加背景审核查询
                                if ("01".equals(detailBean.getCertificateType())) {
                                    startBackgroundCheck(
                                            detailBean.getCard(),
                                            detailBean.getPersonName(),
                                            faceFileModels == null ? "" :
                                                    String.valueOf(faceFileModels.getFileId())
                                    );
                                }

                                else {
                                    if (!getIntent().getBooleanExtra("fromTask", false)) {
                                        rightMenuLayout.setVisibility(View.VISIBLE);
                                        rightMenu.setBackgroundResource(R.drawable.share);
                                        shareId = getIntent().getIntExtra("collValue", 0);
                                    }
                                }

                            }
                        }
                    }

                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 启动后台背景审核
     */
    private void startBackgroundCheck(String card, String name, String fileId) {
        // Packs the arguments for the inherited startLoad. The "type" value 226 is the command
        // that both loadData and refreshView test for.
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("type", 226);
        paramsMap.put("card", card);
        paramsMap.put("name", name);
        paramsMap.put("fileId", fileId);

        startLoad(paramsMap);
    }

    /**
     * 后台背景审核
     */
    @Override
    protected void loadData(Map<String, Object> params) {
        super.loadData(params);
        // Every map given to startLoad must carry an Integer under "type"; a missing key fails
        // when it is unboxed.
        int command = (Integer) params.get("type");

        if (226 == command) {
            String card = (String) params.get("card");
            String name = (String) params.get("name");
            String fileId = (String) params.get("fileId");

            // The check result is kept in a field because refreshView, not this method, reads and
            // shows it.
            checkResultMap = ApiConfig.getInstance(this).backgroundCheck(card, name, fileId);
        }
    }

    @Override
    protected void refreshView(int type) {
        super.refreshView(type);

        // 后台背景审核
        if (226 == type) {
            // In cache mode the buttons appear once the check finishes, whatever its outcome,
            // because this runs before the state test.
            if (getIntent().getBooleanExtra("fromCache", false)) {// 缓存
                bottomLayout.setVisibility(View.VISIBLE);
            }

            // "state" must be present; a missing value fails when it is unboxed. A false state or
            // a null map leaves the check views and the share menu unchanged.
            if (checkResultMap != null && (Boolean) checkResultMap.get("state")) {
                CollectionPersons persons = (CollectionPersons) checkResultMap.get("result");

                // A successful state with no CollectionPersons also leaves the share menu hidden.
                if (persons == null) {
                    return;
                }

                // The text views below are filled even when the layout stays hidden, because only
                // visibility depends on canShowBackgroundCheck.
                if (canShowBackgroundCheck) {
                    backgroundCheckLayout.setVisibility(View.VISIBLE);
                }
                // All three flags must be present. If any is null, none of the four result texts
                // are changed, and the similarity text is not set either.
                if (persons.getIdCheckStatus() != null
                        && persons.getWfStatus() != null
                        && persons.getZtStatus() != null) {

                    // 接口返回值：1 是，0 否
                    sameOneView.setText(persons.getIdCheckStatus() == 1 ? "是" : "否");
                    criminalRecordView.setText(persons.getWfStatus() == 1 ? "是" : "否");
                    escapedConvictView.setText(persons.getZtStatus() == 1 ? "是" : "否");

                    // Pair result is inverted compared with the flags above. For example, 0 shows
                    // "是" and 1 shows "否".
                    if (persons.getPairresult() != null) {
                        // 接口返回值：0 是，1 否
                        pairResultView.setText(persons.getPairresult() == 0 ? "是" : "否");
                    }
                    if (!CommonUtils.isEmpty(persons.getPairsimilarity())) {
                        pairSimilarityView.setText(persons.getPairsimilarity());
                    }

                }

                // The share menu appears only in server mode, because personnelResult is null for
                // cached records, and only when the screen was not opened from a task.
                if (!getIntent().getBooleanExtra("fromTask", false)) {

                    if (personnelResult != null && personnelResult.getCollectionCars() != null) {

                        rightMenuLayout.setVisibility(View.VISIBLE);
                        rightMenu.setBackgroundResource(R.drawable.share);
                        shareId = getIntent().getIntExtra("collValue", 0);
                    }


                }

            }

        }
    }


    /**
     * 绑定profile
     *
     * @param taskListResult
     */
    private void bindTaskProfile(TaskListResult taskListResult) {

        // A null task leaves the profile hidden.
        if (taskListResult == null) {
            return;
        }

        profileLayout.setVisibility(View.VISIBLE);

        // The listener is set before binding, so a click on any bound cell reaches onItemClick.
        taskProfiler.setProfileItemListener(this);

        taskProfiler.bindData(taskListResult);
    }

    /**
     * loadImage:(加载图片).
     *
     * @param imageView imageview
     * @param url       url地址
     */
    private void loadImage(ImageView imageView, String url) {
        // Returns without changes when the view or the path is missing, so the view keeps whatever
        // it showed before.
        if (imageView == null) {
            return;
        }

        if (CommonUtils.isEmpty(url)) {
            return;
        }

        // The path goes to load(), not loadUrl(), because in cache mode it is a local file path.
        ImageLoader.with(this).load(url).photoStyle().into(imageView);
    }

    @Override
    public void onClick(View view) {
        // super.onClick handles the clicks that the base class owns. The cases below handle this
        // screen's own views.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.car_photo:
                // In cache mode the card photo is the first entry of the comma-separated file
                // paths. For example, "a.jpg,b.jpg" previews a.jpg.
                if (getIntent().getBooleanExtra("fromCache", false)) {
                    // 本地path
                    if (collectReport != null && !CommonUtils.isEmpty(collectReport.getFilepaths())) {
                        List<String> filePaths = CommonUtils.splitToList(
                                collectReport.getFilepaths(), ",");

                        if (filePaths != null && !filePaths.isEmpty()) {
                            CommonUtils.previewLocalImage(this, filePaths.get(0));
                        }
                    }
                }
                else {
                    previewCarPhoto();
                }
                break;

            case R.id.face_photo:
                if (getIntent().getBooleanExtra("fromCache", false)) {
                    if (collectReport != null) {
                        // The face photo path is decoded again from attachData on each click, not
                        // kept from loadDetail.
                        String json2 = collectReport.getAttachData();
                        if (!CommonUtils.isEmpty(json2)) {
                            // UploadPersonnelBean记录要上传的人员采集数据
                            UploadPersonnelBean personnelBean = new Gson().fromJson(json2,
                                    UploadPersonnelBean.class);
                            if (null != personnelBean) {
                                // 照片
                                if (!CommonUtils.isEmpty(personnelBean.getFacePhotoPath())) {
                                    CommonUtils.previewLocalImage(this, personnelBean.getFacePhotoPath());
                                }
                            }
                        }
                    }
                }
                else {
                    // In server mode the preview goes through the file id, via previewFacePhoto.
                    previewFacePhoto();
                }

                break;

            case R.id.delete_button:
                // 删除
                confirmDelete(collectReport);
                break;

            case R.id.upload_button:
                // 上传
                uploadReport(collectReport);
                break;

            case R.id.right_menu_layout:
                // From a task, the share uses the task share type with shareId as the task id and
                // the fixed argument 3. Otherwise the collection id is shared as
                // TYPE_COLLECT_EXTRA.
                if (getIntent().getBooleanExtra("fromTask", false)) {
                    ShareActivity.startTaskShare(PersonnelCollectDetail.this,
                            ShareActivity.TYPE_TASK, shareId, getString(R.string.personnel_collect),
                            3);
                }

                else {
                    ShareActivity.startShare(this, ShareActivity.TYPE_COLLECT_EXTRA,
                            shareId);
                }
                break;

            case R.id.tv_view_map:
                // Opens the map at the cached report's GPS value. The link is shown only when that
                // value is non-empty.
                ShowMapActivity.start(this,
                        null,
                        collectReport.getGps());
                break;

            default:
                break;
        }

    }

    /**
     * previewCarPhoto:(照片预览).
     */
    private void previewCarPhoto() {

        // Follows the same rule as the displayed card photo (first file model only), and only
        // opens the preview for a positive file id.
        if (personnelResult == null) {
            return;
        }

        PersonnelDetailBean detailBean = personnelResult.getCollectionCars();

        if (detailBean == null) {
            return;
        }

        List<RentalFiles> list = detailBean.getFileModels();

        if (list == null || list.size() == 0) {
            return;
        }
        RentalFiles rentalFiles = list.get(0);
        if (rentalFiles == null) {
            return;
        }
        int fileId = rentalFiles.getFileId();
        if (fileId > 0) {
            PreviewImageActivity.start(PersonnelCollectDetail.this,
                    String.valueOf(fileId), CommonUtils.FileCategory.GUARD_FILE.ordinal());
        }
    }

    /**
     * previewFacePhoto:(照片预览).
     */

    private void previewFacePhoto() {

        if (personnelResult == null) {
            return;
        }

        PersonnelDetailBean detailBean = personnelResult.getCollectionCars();

        if (detailBean == null) {
            return;
        }

        RentalFiles faceFileModel = detailBean.getCardPhotoFileModel();

        if (faceFileModel == null) {
            return;
        }

        int faceId = faceFileModel.getFileId();
        if (faceId > 0) {
            // The face photo preview is opened with the watermark flag set to true; the card photo
            // preview has no watermark.
            PreviewImageActivity.startWithWatermark(PersonnelCollectDetail.this,
                    String.valueOf(faceId),
                    CommonUtils.FileCategory.GUARD_FILE.ordinal(), true);
        }
    }

    /**
     * Builds a two-button confirm dialog. Cancel only dismisses it. Confirm deletes the local
     * record, shows a success toast and closes the screen.
     */
    private void confirmDelete(final CollectReportBean fileModel) {

        String buttonMessage = getString(R.string.delete_message_format2);

        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage((CharSequence) buttonMessage);
        dialog.setButtonMode(2);
        dialog.setConfirmText(getString(R.string.confirm));
        dialog.setCancelListener(new DialogButtonListener() {

            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        });

        dialog.setConfirmListener(new DialogButtonListener() {

            @Override
            public void onBtnClick() {
                // The dialog is dismissed before finish() so it is not left attached to a
                // finishing activity.
                dialog.dismiss();

                deleteReport(fileModel);
                showToast(R.string.delete_success);

                finish();
            }
        });

        dialog.show();
    }

    /**
     * deleteReport:(删除上传记录).
     */

    private void deleteReport(CollectReportBean fileModel) {
        // A null record deletes nothing. Otherwise the row is removed by its database id.
        if (fileModel == null) {
            return;
        }

        ReportDatabase.getInstance(this).deleteById(
                fileModel.getId());
    }

    /**
     * uploadReport:(上传人员采集信息).
     *
     * @param collectFiles 采集记录
     */
    private void uploadReport(final CollectReportBean collectFiles) {
        // Checks run in a fixed order: network, same-person flag, non-null record, then
        // UploadChecker. The first failure stops the upload, and only the first two show a toast
        // here.
        if (!CommonUtils.isNetworkAvailable(this)) {
            showToast(R.string.network_invalid);
            return;
        }

        if (!isSameOne) {
            showToast(R.string.not_same_one);
            return;
        }

        if (collectFiles == null) {
            return;
        }

        if (!UploadChecker.canUpload(this, collectFiles)) {
            return;
        }

        // 如果检测到记录正在上传，则无须重新创建上传记录
        if (ReportDatabase.getInstance(this).hasReport(collectFiles.getFilepaths(),
                collectFiles.getSubject())
                && ReportDatabase.getInstance(this).getReportState(collectFiles.getFilepaths(),
                collectFiles.getSubject()) == 1) {

            CommonUtils.log("BaseActivity",
                    "记录正在上传中，无需再创建新上传记录");

            showUploadProgress(collectFiles.getFilepaths());
            return;
        }

        // 弹框提醒
        showUploadProgress(collectFiles.getFilepaths());
        startUploadTask(collectFiles);
    }

    /**
     * startUploadTask:(开始上传任务).
     */

    private void startUploadTask(CollectReportBean fileModel) {
        if (fileModel == null) {
            return;
        }

        // ReportFactory builds the request for this record. ReportUploadTask wraps it together
        // with an UploadCallback bound to this activity, and the task runs through the shared
        // RequestQueue.
        RequestTask reportTask = ReportFactory.getInstance(this)
                .createReportTask(fileModel, PersonnelCollectDetail.this);
        UploadCallback callback = new UploadCallback(this);
        ReportUploadTask uploadTask = new ReportUploadTask(PersonnelCollectDetail.this,
                callback,
                reportTask);
        RequestQueue.getInstance(this).add(uploadTask);

    }

    /**
     * showUploadProgress:(显示上传进度对话框).
     *
     * @param filePath 文件路径
     */
    private void showUploadProgress(final String filePath) {
        // "Run in background" closes the dialog, clears the field so later progress calls skip it,
        // and sends a notification tied to the file path.
        DialogButtonListener item1 = new DialogButtonListener() {

            @Override
            public void onBtnClick() {
                uploadDialog.dismiss();
                uploadDialog = null;
                // 任务在后台执行
                sendNotification(filePath, "fileupload_action");
            }
        };

        // Cancel closes the dialog and cancels the upload by the same file path that identified it
        // in uploadReport.
        DialogButtonListener item2 = new DialogButtonListener() {

            @Override
            public void onBtnClick() {
                uploadDialog.dismiss();
                uploadDialog = null;
                FileHelper.cancelUpload(filePath);
            }
        };

        String message = getString(R.string.upload_collect_progress);

        // Progress mode 2 with two button labels, in the same order as the two listeners.
        uploadDialog = createLoadingDialog(
                message,
                2,
                new String[]{
                        getString(R.string.background_exec),
                        getString(R.string.cancel)
                }, item1, item2
        );

    }

    /**
     * Needs at least two listeners; with fewer, listeners[1] throws
     * ArrayIndexOutOfBoundsException. Any listeners after the second are ignored.
     */
    private LoadingDialog createLoadingDialog(String message,
            int progressMode,
            String[] itemNames,
            DialogButtonListener... listeners) {
        LoadingDialog loadingDialog = this.loadingDialog(
                message,
                progressMode,
                itemNames,
                listeners[0],
                listeners[1]
        );
        return loadingDialog;
    }

    /**
     * start:(从缓存启动).
     *
     * @param context       上下文
     * @param collectStr    采集实体字符串
     * @param getFromCahche 是否从缓存数据启动
     */
    public static void start(Context context, String collectStr, boolean getFromCahche) {
        // Opens cache mode. The serialized record travels as the "collectBean" extra, which
        // loadDetail decodes.
        Intent it = new Intent(context, PersonnelCollectDetail.class);
        it.putExtra("collectBean", collectStr);
        it.putExtra("fromCache", getFromCahche);
        context.startActivity(it);

    }

    /**
     * setCertificateType:(证件类型转译).
     *
     * @param source 证件类型代号
     * @param target 文本控件
     */
    private void setCertificateType(String source, TextView target) {
        // Maps codes "01" to "05" to certificate names. Any other code, including null, leaves the
        // view's existing text.
        if ("01".equals(source)) {
            target.setText("二代身份证");
        }
        else if ("02".equals(source)) {
            target.setText("护照");
        }
        else if ("03".equals(source)) {
            target.setText("港澳居民来往内地通行证");
        }
        else if ("04".equals(source)) {
            target.setText("台湾居民来往内地通行证");
        }
        else if ("05".equals(source)) {
            target.setText("中国永久居留证");
        }
    }

    @Override
    public void onRequestResult(int task, Map<String, Object> result) {
        // Dispatches upload events by code. Any code not listed is ignored.
        switch (task) {
            // Success event 172: the dialog is closed and its field cleared. A true state shows
            // success and closes the screen. A false state shows the server message, or a generic
            // failure when there is none.
            case 172: {
                // 上传成功
                if (uploadDialog != null) {
                    uploadDialog.dismiss();
                    uploadDialog = null;
                }
                if (result != null) {
                    // "state" must be a non-null Boolean; a missing value fails when it is
                    // unboxed.
                    if ((Boolean) result.get("state")) {
                        showToast(R.string.upload_collect_success);
                        finish();
                    }
                    else {
                        ErrorResult e = (ErrorResult) result.get("result");
                        if (e != null) {
                            showToast(e.getMsg());
                        }
                        else {
                            showToast(R.string.upload_collect_fali);
                        }
                    }
                }
            }
            break;

            // Event 7008: here a true state means an error message is present in "result". The
            // dialog is dismissed, but the field keeps its reference.
            case 7008: {
                // 业务提交接口遇到错误了
                if (uploadDialog != null) {
                    uploadDialog.dismiss();
                }
                if (result != null) {
                    if ((Boolean) result.get("state")) {
                        ErrorResult e2 = (ErrorResult) result.get("result");
                        if (e2 != null) {
                            showToast(e2.getMsg());
                        }
                        else {
                            showToast(R.string.upload_collect_fali);
                        }
                    }
                    else {
                        showToast(R.string.upload_collect_fali);
                    }
                }
            }
            break;

            case 7002: {
                // 传输进度更新了
                if (result != null) {
                    // "progress" must be an Integer; it is passed as-is to the dialog when one is
                    // showing.
                    int progress = (Integer) result.get("progress");
                    if (uploadDialog != null) {
                        uploadDialog.setProgress(progress);
                    }
                }
            }
            break;

            // Event 7004 means the file to upload no longer exists at its path.
            case 7004: {// 要上传的文件不存在
                if (uploadDialog != null) {
                    uploadDialog.dismiss();
                }
                showToast(R.string.filepath_unexist);
            }
            break;

            // Event 7005 means the file was modified after it was recorded.
            case 7005: {// 文件已经经过修改
                if (uploadDialog != null) {
                    uploadDialog.dismiss();
                }
                showToast(R.string.file_modified);
            }
            break;

            case 7020: {// 提交失败
                showToast(R.string.upload_collect_fali);
                if (uploadDialog != null) {
                    uploadDialog.dismiss();
                }
                showToast(R.string.upload_collect_fali);
            }
            break;

            // Event 7014 covers network failure during the upload.
            case 7014: {// 网络异常
                if (uploadDialog != null) {
                    uploadDialog.dismiss();
                }
                showToast(R.string.network_invalid);
            }
            break;

            default:
                break;
        }

    }

    @Override
    public void onRefreshHttpRequest(boolean isReLogin) {
        super.onRefreshHttpRequest(isReLogin);
        // After a re-login the whole detail is loaded again, using the same intent branch as the
        // first load.
        if (isReLogin) {
            loadDetail();// 登录后重新加载数据
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These maps are released on teardown. The photo views are released too, so no bitmaps
        // stay referenced after the screen closes.
        if (pendingParams != null) {
            pendingParams.clear();
            pendingParams = null;
        }

        if (checkResultMap != null) {
            checkResultMap.clear();
            checkResultMap = null;
        }

        if (cacheMap != null) {
            cacheMap.clear();
            cacheMap = null;
        }

        CommonUtils.releaseImage(carPhotoView);
        CommonUtils.releaseImage(facePhotoView);

    }

    @Override
    public void onItemClick(int tag) {
        // Tag 1 opens the task map, tag 2 lists the task leaders and tag 4 opens attachments. Any
        // other tag, such as 3, does nothing.
        CommonUtils.log("BaseActivity", "onItem click cell tag = " + tag);
        if (taskListResult2 == null) {
            return;
        }

        if (tag == 1) {
            TaskNavigator.openTaskMap(this, taskListResult2);
        }
        else if (tag == 2) {
            TaskNavigator.showTaskLeaders(this, taskListResult2);
        }
        else if (tag == 4) {
            TaskNavigator.openTaskAttachments(this, taskListResult2);
        }
    }

    private void dismissUploadDialog() {
        // The field is cleared only when the dialog is showing. A dialog that was already
        // dismissed keeps its reference.
        if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.dismiss();
            uploadDialog = null;
        }
    }

    @Override
    public void onErrorResponse(ErrorInfo error, int type, int code, String message, int requestCode) {

        // 所有类型的请求都需要关闭进度条
        dismissUploadDialog();

        // A missing error, response data or result map all fall back to the generic commit failure
        // toast.
        if (error == null) {
            showToast(getString(R.string.commit_upload_fail));
            return;
        }

        ResponseData data = error.getResponseData();
        if (data == null) {
            showToast(getString(R.string.commit_upload_fail));
            return;
        }

        Map<String, Object> resultMap = (Map<String, Object>) data.data;
        if (resultMap == null) {
            showToast(getString(R.string.commit_upload_fail));
            return;
        }

        // A true state means there is no error to report, so nothing is shown.
        if (Boolean.TRUE.equals(resultMap.get("state"))) {// 请求成功。无异常数据处理
            return;
        }

        // Type 3 is a task commit, type 2 is file transfer status, and any other type uses the
        // general result message.
        switch (type) {
            case 3:
                if (resultMap.get("result") != null) {
                    ErrorResult e = (ErrorResult) resultMap.get("result");
                    if (e != null) {
                        showToast(e.getMsg());
                    }
                    else {
                        showToast(R.string.commit_task_fail);
                    }
                }
                break;

            case 2:
                // Type 2 needs an Integer "status". Codes 7020, 7008, 7005, 7014 and 7007 each
                // show a message, and any other status shows nothing.
                int status = (Integer) resultMap.get("status");

                if (status == 7020) {// 提交失败
                    showToast(R.string.upload_collect_fali);
                }
                else if (status == 7008) {// 接口方法返回异常
                    ErrorResult e = (ErrorResult) resultMap.get("result");
                    if (e != null) {
                        showToast(e.getMsg());
                    }
                    else {
                        showToast(R.string.upload_collect_fali);
                    }
                }
                else if (status == 7005) {// 文件已经经过修改
                    showToast(R.string.file_modified);
                }
                else if (status == 7014) {// 网络异常
                    showToast(R.string.network_invalid);

                }
                else if (status == 7007) {// 要上传的文件不存在
                    showToast(R.string.filepath_unexist);
                }
                break;

            default:
                // An ErrorResult message is shown only when "result" is present; without one, no
                // toast is shown.
                if (resultMap.get("result") != null) {
                    ErrorResult e = (ErrorResult) resultMap.get("result");
                    if (e != null) {
                        showToast(e.getMsg());
                    }
                    else {
                        showToast(R.string.upload_collect_fali);
                    }
                }

                break;
        }

    }

    private void updateUploadProgress(int progress) {
        if (uploadDialog != null) {
            uploadDialog.setProgress(progress);
        }
    }

    public void handleResponse(Map<String, Object> resultMap, int type, int code, String message, int requestCode) {
        // Only successful results are handled here. A null map, a missing "state" or a false state
        // returns at once, and failures are reported through onErrorResponse instead.
        if (resultMap == null) {
            return;
        }

        if (resultMap.get("state") == null) {
            return;
        }

        if (!(Boolean) resultMap.get("state")) {
            return;
        }

        switch (type) {


            case 2:
                // For type 2, 7002 forwards the reported progress and 7001 sets progress to 100.
                // The dialog stays open after completion.
                int status = (Integer) resultMap.get("status");

                if (status == 7002) {// 传输进度更新了
                    updateUploadProgress((Integer) (resultMap.get("progress")));

                }

                else if (status == 7001) {// 传输完成
                    updateUploadProgress(100);

                }


                break;

            case 3:
                // A task commit closes the dialog whether or not the record has task data. The
                // success toast and finish only happen when taskData is non-empty.
                dismissUploadDialog();
                if (collectReport != null
                        && !CommonUtils.isEmpty(collectReport.getTaskData())) {

                    showToast(
                            R.string.task_report_commit_success);
                    finish();

                }
                break;

            default:
                // For any other type, the screen closes with a success toast only when "result" is
                // present; otherwise it stays open with the dialog closed.
                dismissUploadDialog();
                if (resultMap.get("result") != null) {
                    showToast(R.string.upload_collect_success);
                    finish();
                }

                break;
        }

    }

    @Override
    protected void requestIOCallback(boolean allow) {
        super.requestIOCallback(allow);
        // Granted IO permission is the trigger that loads the detail. A refusal shows the refused
        // dialog, passing true.
        if (allow) {
            loadDetail();
        }
        else {
            showPermissionRefusedDialog(R.string.io_permission_request_message, true);
        }
    }

    @Override
    protected void requestCallCallback(boolean allow) {
        super.requestCallCallback(allow);

        // Only a refusal is handled here, by showing the call permission refused dialog with
        // false. A grant needs no further action on this screen.
        if (!allow) {
            showPermissionRefusedDialog(R.string.call_permission_request_message, false);
        }
    }
}
