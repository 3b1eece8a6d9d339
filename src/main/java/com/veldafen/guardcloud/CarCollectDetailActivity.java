/*
 * Shows one collected-vehicle record, either rebuilt from a cached report passed as JSON in the
 * launch intent or fetched from the server by record id. Loading starts from the
 * storage-permission path, which calls loadDetail once access is granted. The server branch sends
 * request code 114 for the record and, inside a task flow, code 138 for the sub-task, and
 * afterCrazyWork fills the views by code. For cached records, delete removes the row from
 * ReportDatabase. Upload queues a ReportUploadTask whose progress and outcome come back through
 * onResponse/handleResponse and onErrorResponse, all driving the shared progressDialog.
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
import com.veldafen.bean.CollectCarResultBean;
import com.veldafen.bean.CollectReportBean;
import com.veldafen.bean.CollectionCars;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.RentalFiles;
import com.veldafen.bean.TaskListResult;
import com.veldafen.bean.TaskMainInfo;
import com.veldafen.bean.UploadCollectBean;
import com.veldafen.data.ReportDatabase;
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
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives upload progress and results as a NetCallback.ResponseCallback and profile row taps as a
 * BasicTaskProFiler.ItemClickListener; the intent extras set by the two static starters decide
 * which branches run.
 */
public class CarCollectDetailActivity extends BaseActivity implements
        NetCallback.ResponseCallback ,BasicTaskProFiler.ItemClickListener{
    private static final String TAG = "CarCollectDetailActivity";

    LinearLayout carCollectLayout;

    ImageView carPhoto;

    TextView carColor;

    TextView carNumber;

    TextView carAddress;

    LinearLayout contentLayout;

    TextView desContent;

    TextView noDetail;

    LinearLayout profileLayout;

    BasicTaskProFiler taskProfile;

    LinearLayout bottomLayout;

    private Button deleteButton;

    private Button uploadButton;

    /**
     * Parent task from the code-138 response; null until it arrives, so onItemClick ignores taps
     * before then.
     */
    TaskListResult taskResult;

    /**
     * Id of the last image-type file in the code-114 response, used by the photo preview; stays
     * null when the record has no image file.
     */
    String fileId;

    /**
     * Upload dialog shared by showUploadDialog, the progress updates and the error and success
     * handlers; null means none is tracked, and progress updates are then dropped.
     */
    LoadingDialog progressDialog = null;

    /**
     * Parsed cached report, set only on the cache path; delete, upload and the cached photo click
     * read it, so on the server path they see null.
     */
    CollectReportBean collectReport;

    @Override
    public void onResponse(Object response, int type, int what, String url,
                           int method) {
        // Unchecked cast: a response that is not a Map throws ClassCastException here before
        // handleResponse runs.
        Map<String, Object> data = (Map<String, Object>) response;
        handleResponse(data,type,what,url,method);
    }

    /**
     * Collection record id sent as "id" in the detail request; outside a task flow it also becomes
     * the share id.
     */
    int collectValue =0;

    /**
     * Sub-task id from the "tid" extra; when it is positive inside a task flow, the sub-task
     * request is sent alongside the detail request.
     */
    int taskId;

    /**
     * Id handed to ShareActivity: the parent task id in a task flow, otherwise collValue.
     */
    private int shareId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_collect_detail);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate only binds views; data is loaded here, and when requestIO() reports true the
        // success path runs at once and calls loadDetail.
        if(isNeedCheckAgain){
            if(requestIO()){
                requestIOCallback(true);
            }
        }
    }

    /**
     * Does nothing for a null view or an empty path, so a cached record with no file leaves the
     * photo view unchanged.
     */
    private void loadImage(ImageView iv, String path) {
        if (iv == null) {
            return;
        }
        if (CommonUtils.isEmpty(path)) {
            return;
        }
        ImageLoader.with(this).loadModel(path).centerCrop().into(iv);
    }

    /**
     * collValue is the record id to fetch; fromTask makes the screen also request sub-task tid and
     * share as a task.
     */
    public static void startFromTask(Context ctx,int taskId,int collValue,boolean fromTask){
        Intent intent = new Intent(ctx,CarCollectDetailActivity.class);
        intent.putExtra("fromTask",fromTask);
        intent.putExtra("collValue",collValue);
        intent.putExtra("tid",taskId);
        ctx.startActivity(intent);
    }

    /**
     * collBean is a CollectReportBean as JSON; page 0 shows the delete/upload bar, and any other
     * page hides it.
     */
    public static void startFromCache(Context ctx,String collBean,boolean fromCache,int page){
        Intent intent = new Intent(ctx,CarCollectDetailActivity.class);
        intent.putExtra("collectBean",collBean);
        intent.putExtra("fromCache",fromCache);
        intent.putExtra("page",page);
        ctx.startActivity(intent);
    }

    /**
     * The photo and both bottom buttons send clicks to onClick; desContent and taskProfile are
     * looked up inside their parent layouts.
     */
    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(getString(R.string.collect_detail));
        carCollectLayout = (LinearLayout) findViewById(R.id.car_collect_layout);
        carPhoto = (ImageView) findViewById(R.id.car_photo);
        carPhoto.setOnClickListener(this);
        carNumber = (TextView) findViewById(R.id.car_number);
        carColor = (TextView) findViewById(R.id.car_color);
        carAddress = (TextView) findViewById(R.id.car_address);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        desContent = (TextView) contentLayout.findViewById(R.id.des_content);
        noDetail = (TextView) findViewById(R.id.no_detail);
        profileLayout = (LinearLayout) findViewById(R.id.profile_layout);
        taskProfile = (BasicTaskProFiler) profileLayout.findViewById(R.id.task_profile);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        deleteButton = (Button) bottomLayout.findViewById(R.id.delete_button);
        uploadButton = (Button) bottomLayout.findViewById(R.id.upload_button);
        deleteButton.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
    }

    /**
     * withDialog picks one loading indicator: true lets the request show its own dialog, false
     * calls startProgress and sends the request with no dialog. Code 114 routes the reply to the
     * detail branch of afterCrazyWork.
     */
    private void requestCollectDetail(int collectId,final boolean withDialog){
        if(!withDialog){
            startProgress();
        }
        RequestManager manager = RequestManager.getInstance(this);
        // The cast requires this activity to be a RequestManager.Callback; otherwise it throws
        // ClassCastException.
        manager.setCallback((RequestManager.Callback) this);

        List<NameValuePair> paras = new ArrayList<NameValuePair>();
        paras.add(new BasicNameValuePair("id", String.valueOf(collectId)));
        String url = manager.buildUrl(ApiConfig.COLLECTION_CAR_DETAIL, paras);

        RequestTask task = new RequestBuilder.Builder(this)
                .url(url)
                .loadingMessage(getString(R.string.acquire_ongoing))
                .cancelable(true)
                .retryable(true)
                .requestCode(114)
                .requestManager(manager)
                .priority(RequestTask.Priority.HIGH)
                .dialogMode(withDialog?RequestTask.DialogMode.DIALOG: RequestTask.DialogMode.NONE)
                .build();
        boolean fromTask = getIntent().getBooleanExtra("fromTask",false);
        // A positive task id inside a task flow sends the sub-task request (code 138) together
        // with the detail via submitAll. The title shows a loading text until the code-138 reply
        // restores it.
        if(taskId>0&&fromTask){
            tvMiddleTitle.setText(getString(R.string.acquire_task_info_ongoing));
            List<NameValuePair> para = new ArrayList<NameValuePair>();
            para.add(new BasicNameValuePair("subTaskId", String.valueOf(taskId)));
            String taskUrl = manager.buildUrl(ApiConfig.SUB_TASK_DETAIL, para);
            RequestBuilder.Builder requestTask = new RequestBuilder.Builder(this);
            requestTask.url(taskUrl).requestCode(138).requestManager(manager);
            requestTask.cancelable(true);
            requestTask.retryable(true);
            RequestTask r = requestTask.build();
            RequestManager.getInstance(this).submitAll(task,r);
        }else{
            RequestManager.getInstance(this).submit(task);
        }
    }

    @Override
    public void afterCrazyWork(String result, int method, String url,
                               int what, boolean isSuccessed) {
        // isFinishing stops replies that arrive after finish() from touching the views.
        super.afterCrazyWork(result, method, url, what, isSuccessed);
        if (isFinishing()) {
            return;
        }
        if(what ==138){
            // The title is restored whether or not the sub-task request succeeded.
            tvMiddleTitle.setText(getString(R.string.collect_detail));
            if(isSuccessed){
                if (!CommonUtils.isEmpty(result)) {
                    try {
                        JSONObject response = new JSONObject(result);
                        boolean success = response.getBoolean("success");
                        if (success) {
                            Gson gson = new Gson();
                            TaskMainInfo taskMian = gson.fromJson(response.getString("data"), TaskMainInfo.class);
                            if (taskMian != null) {
                                // The share menu appears only for a sub-task with exec status
                                // "confirmed" and only if sharing is enabled; shareId then takes
                                // the parent task id.
                                if("confirmed".equals(taskMian.getSubTask().getExecStatus())){
                                    if(NetworkUtils.isShareEnabled(this)){
                                        rightMenuLayout.setVisibility(View.VISIBLE);
                                        rightMenu.setBackgroundResource(R.drawable.share);
                                        shareId = taskMian.getSubTask().getTaskId();
                                    }
                                }
                                taskResult = taskMian.getTask();
                                showTaskProfile(taskResult);
                                ScoreCommentDiaplay scoreDisplay = ((ScoreCommentDiaplay) findViewById(R.id.comment_display));
                                scoreDisplay.setVisibility(View.VISIBLE);
                                scoreDisplay.setSubTaskListResult(taskMian.getSubTask());
                                // The fromTask flag is passed through to decide whether the score
                                // display hides its toast.
                                scoreDisplay.hideToast(getIntent().getBooleanExtra("fromTask", false));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }else {
                // Falls back to a generic message when the server text is empty.
                String error = ApiConfig.getInstance(this).getErrorMessage(result);
                showToast(CommonUtils.isEmpty(error)?getString(R.string.acquire_task_info_fail):error);
            }
        }else if(what == 114){
            // A failed detail request shows a toast and leaves the views unfilled.
            if(!isSuccessed){
                String error = ApiConfig.getInstance(this).getErrorMessage(result);
                showToast(CommonUtils.isEmpty(error)?getString(R.string.acquire_fail):error);
                return;
            }
            if (!CommonUtils.isEmpty(result)) {
                try {
                    JSONObject response = new JSONObject(result);
                    boolean success = response.getBoolean("success");
                    if (success) {
                        Gson gson = new Gson();
                        CollectCarResultBean result1 = gson.fromJson(response.getString("data"), CollectCarResultBean.class);
                        // A null result or null record ends handling silently and leaves the views
                        // as they were.
                        if(result1 == null){
                            return;
                        }
                        CollectionCars collect = result1.getCollectionCars();
                        if(collect == null ){
                            return;
                        }
                        String color = collect.getPlateColor();
                        // Colour is only overwritten when non-empty; number and address are set
                        // even when null.
                        if(!CommonUtils.isEmpty(color)){
                            carColor.setText(color);
                        }
                        carNumber.setText(collect.getPlateNumber());
                        carAddress.setText(collect.getAddress());
                        if(!CommonUtils.isEmpty(collect.getContents())){
                            contentLayout.setVisibility(View.VISIBLE);
                            desContent.setText(collect.getContents());
                        }else{
                            contentLayout.setVisibility(View.GONE);
                        }
                        List<RentalFiles> files = collect.getFileModels();
                        // A missing or empty file list returns here, before the share menu setup
                        // further down.
                        if(files == null ||files.size() == 0){
                            return;
                        }
                        RentalFiles file;
                        // Each image-type file overwrites fileId and reloads the photo, so the
                        // last one wins; files [image 5, document 6, image 9] leave fileId "9".
                        for(int i=0;i<files.size();i++){
                            file = files.get(i);
                            if(file!=null){
                                if(CommonUtils.isFileType(file.getFileContentType(), 0)){
                                    fileId = String.valueOf(file.getFileId());
                                    String sid = ApiConfig.getInstance(this).getFileUrl(String.valueOf(file.getFileId()), 0, 0, 0, false);
                                    if (!CommonUtils.isEmpty(sid)) {
                                        ImageLoader.with(this).load(sid).centerCrop().into(carPhoto);
                                    }
                                }
                            }
                        }
                        boolean fromTask = getIntent().getBooleanExtra("fromTask",false);
                        // Outside a task flow, the share menu uses collValue as the share id;
                        // inside one, the code-138 branch sets it.
                        if(!fromTask){
                            rightMenuLayout.setVisibility(View.VISIBLE);
                            rightMenu.setBackgroundResource(R.drawable.share);
                            shareId = getIntent().getIntExtra("collValue",0);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void showTaskProfile(TaskListResult task) {
        if (task == null)
            return;
        profileLayout.setVisibility(View.VISIBLE);
        // The listener is set before binding so taps on the bound rows reach onItemClick.
        taskProfile.setProfileItemListener(this);
        taskProfile.bindData(task);
    }

    private void deleteRecord(CollectReportBean report) {
        if(report == null){
            return;
        }
        // Deletes by the report's database id; the caller finishes the screen afterwards.
        ReportDatabase.getInstance(this).deleteReport(report.getId());
    }

    private void confirmDelete(final CollectReportBean report){
        String message = getString(R.string.delete_message_format2);
        final ConfirmDialog dialog = new ConfirmDialog(this);
        // Only the right (confirm) button deletes, toasts and finishes; the left button only
        // dismisses.
        dialog.setMessage((CharSequence) message);
        dialog.setMode(2);
        dialog.setRightButtonText(getString(R.string.confirm));
        dialog.setLeftListener(new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        });
        dialog.setRightListener(new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                deleteRecord(report);
                showToast(R.string.delete_success);
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.car_photo:
                // Cached records open the first comma-separated local path; server records open
                // the preview by fileId with a watermark.
                if(Boolean.valueOf(getIntent().getBooleanExtra("fromCache", false))){
                    if(collectReport!=null&&!CommonUtils.isEmpty(collectReport.getFilepaths())){
                        List<String> paths = CommonUtils.splitToList(collectReport.getFilepaths(), ",");
                        if(paths != null && !paths.isEmpty()){
                            String path = paths.get(0);
                            CommonUtils.openLocalImage(this,path);
                        }
                    }
                }else{
                    PreviewImageActivity.startWithWatermark(this,fileId,CommonUtils.FileCategory.GUARD_FILE.ordinal(), true);
                }
                break;
            case R.id.delete_button:
                // collectReport is null on the server path, and both confirmDelete's delete and
                // uploadReport return early on null.
                confirmDelete(collectReport);
                break;
            case R.id.upload_button:
                uploadReport(collectReport);
                break;
            case R.id.right_menu_layout:
                // Inside a task flow, shareId is the task id and a task share opens; otherwise it
                // is the record id and a collection share opens.
                if(getIntent().getBooleanExtra("fromTask",false)){
                    ShareActivity.startTaskShare(this, ShareActivity.TYPE_TASK,shareId, getString(R.string.car_collect),1);
                }else{
                    ShareActivity.startShare(this, ShareActivity.TYPE_COLLECT,shareId);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order: network, then null report, then UploadChecker; each failure returns
     * before any dialog is shown.
     */
    private void uploadReport(CollectReportBean report){
        if(!CommonUtils.isNetworkAvailable(this)){
            showToast(R.string.network_invalid);
            return;
        }
        if(report == null){
            return;
        }
        if(!UploadChecker.canUpload(this,report)){
            return;
        }
        // If the database already has an entry with the same file paths and subject in upload
        // state 1, only the dialog is shown again and no second upload task is queued.
        if(ReportDatabase.getInstance(this).isReportExist(report.getFilepaths(), report.getSubject()) && ReportDatabase.getInstance(this).getUploadState(report.getFilepaths(), report.getSubject()) == 1){
            CommonUtils.log(TAG,
                    "记录正在上传中，无需再创建新上传记录");
            showUploadDialog(report.getFilepaths());
        }else{
            showUploadDialog(report.getFilepaths());
            submitReport(report);
        }
    }

    /**
     * Both buttons dismiss the dialog and null the field, so later progress updates are dropped.
     * Background then calls sendNotification with the paths and "fileupload_action"; cancel calls
     * FileHelper.cancelUpload on the same paths.
     */
    private void showUploadDialog(final String filePath){
        DialogButtonListener backgroundListener = new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                progressDialog.dismiss();
                progressDialog = null;
                sendNotification(filePath,"fileupload_action");
            }
        };
        DialogButtonListener cancelListener = new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                progressDialog.dismiss();
                progressDialog = null;
                FileHelper.cancelUpload(filePath);
            }
        };
        // The listeners read progressDialog when clicked, so they act on the dialog assigned here.
        progressDialog = showLoadingDialog(getString(R.string.upload_collect_progress), 2,new String[]{getString(R.string.background_exec),getString(R.string.cancel)},backgroundListener,cancelListener);
    }

    /**
     * The factory builds the upload request with this activity as its response callback. It is
     * wrapped with an UploadCallback in a ReportUploadTask and added to the shared RequestQueue,
     * and its replies reach onResponse and onErrorResponse.
     */
    private void submitReport(CollectReportBean report){
        if(report == null){
            return;
        }
        RequestTask task1 = ReportFactory.getInstance(this).createUploadRequest(report, this);
        UploadCallback callback = new UploadCallback(this);
        ReportUploadTask uploadTask = new ReportUploadTask(this, callback,task1);
        RequestQueue.getInstance(this).add(uploadTask);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the cached report and releases the image held by the photo view.
        collectReport = null;
        CommonUtils.releaseImage(carPhoto);
    }

    @Override
    public void onRefreshHttpRequest(boolean isRefresh) {
        super.onRefreshHttpRequest(isRefresh);
        // A refresh calls loadDetail again, which on the cache path re-parses the intent data and
        // on the server path re-sends the requests.
        if(isRefresh){
            CommonUtils.log(TAG, "再次请求领取任务详情");
            loadDetail();
        }
    }

    private void loadDetail(){
        // Cache path: the data is nested JSON, a CollectReportBean whose attach data is itself an
        // UploadCollectBean with plate, address and contents. Views are filled only when both
        // levels parse to non-null.
        if(getIntent().getBooleanExtra("fromCache", false)){
            int page = getIntent().getIntExtra("page",0);
            // Page 0 shows the delete/upload bar and any other page hides it; e.g. startFromCache
            // with page 1 opens a read-only view.
            if(page ==0 ){
                bottomLayout.setVisibility(View.VISIBLE);
            }else{
                bottomLayout.setVisibility(View.GONE);
            }
            String data = getIntent().getStringExtra("collectBean");
            if(!CommonUtils.isEmpty(data)){
                Gson gson = new Gson();
                collectReport = gson.fromJson(data, CollectReportBean.class);
                if(collectReport!=null){
                    String uploadData = collectReport.getAttachData();
                    if(!CommonUtils.isEmpty(uploadData)){
                        UploadCollectBean upload = gson.fromJson(uploadData,UploadCollectBean.class);
                        if(upload!=null){
                            carColor.setText(upload.getPlateColor());
                            carNumber.setText(upload.getPlateNumber());
                            carAddress.setText(upload.getAddress());
                            if(!CommonUtils.isEmpty(upload.getContents())){
                                contentLayout.setVisibility(View.VISIBLE);
                                desContent.setText(upload.getContents());
                            }else{
                                contentLayout.setVisibility(View.GONE);
                            }

                            // load file path
                            if(!CommonUtils.isEmpty(collectReport.getFilepaths())){
                                List<String> paths = CommonUtils.splitToList(collectReport.getFilepaths(), ",");
                                if(!paths.isEmpty()){
                                    // Only the first comma-separated path is shown; for
                                    // "a.jpg,b.jpg" the photo loads a.jpg.
                                    String filePath = paths.get(0);
                                    loadImage(carPhoto, filePath);
                                }
                            }
                        }
                    }
                }
            }
        }else{
            taskId = getIntent().getIntExtra("tid",0);
            collectValue = getIntent().getIntExtra("collValue",0);
            // The server path passes withDialog true, so the request shows its own dialog and
            // startProgress is skipped.
            requestCollectDetail(collectValue,true);
        }
    }

    @Override
    public void onItemClick(int index) {
        // Index is logged before the null check, so taps made before the sub-task reply still
        // appear in the log.
        CommonUtils.log(TAG, "onItem click cell tag = " + index);
        if(taskResult == null){
            return;
        }
        // Profile rows 1, 2 and 4 open the map, the leaders and the attachments; any other
        // index is ignored.
        if(index ==1){
            TaskNavigator.openTaskMap(this,taskResult);
        }else if(index==2){
            TaskNavigator.showTaskLeaders(this, taskResult);
        }else if(index ==4){
            TaskNavigator.openTaskAttachments(this,taskResult);
        }
    }

    private LoadingDialog showLoadingDialog(final String message, final int positiveTextMode, final String[] negativeText, final DialogButtonListener... buttonClicks) {
        // The varargs must carry at least two listeners, in the order background then cancel;
        // fewer throw ArrayIndexOutOfBoundsException.
        return loadingDialog(message, positiveTextMode, negativeText, buttonClicks[0],buttonClicks[1]);
    }

    @Override
    public void onErrorResponse(ErrorInfo error, int type, int what,
                                String url, int method) {
        // The progress dialog is closed before any check, so every error response ends the
        // progress display.
        hideProgressDialog();
        // A null error, response data or result map each fall back to the generic commit-failure
        // toast.
        if(error ==null){
            showToast(getString(R.string.commit_upload_fail));
            return;
        }
        ResponseData responseData = error.getResponse();
        if(responseData == null){
            showToast(getString(R.string.commit_upload_fail));
            return;
        }
        Map<String,Object> data = (Map<String, Object>) responseData.personnelResult;
        if(data == null){
            showToast(getString(R.string.commit_upload_fail));
            return;
        }
        // A missing "state" counts as false; a true state on an error path is ignored.
        boolean state = Boolean.TRUE.equals(data.get("state"));
        if(state){
            return;
        }
        switch (type) {
            case 2:
                // For type 2 the numeric status selects the toast: 7020 upload failed, 7008 the
                // server message when present, 7005 file modified, 7014 network invalid, 7007 path
                // missing. Any other status shows nothing.
                int status = (Integer) data.get("status");
                if(status == 7020){
                    showToast(R.string.upload_collect_fali);
                }else if(status == 7008){
                    ErrorResult errorResult = (ErrorResult) data.get("result");
                    if(errorResult !=null ){
                        showToast(errorResult.getMsg());
                    }else{
                        showToast(R.string.upload_collect_fali);
                    }
                }else if(status == 7005){
                    showToast(R.string.file_modified);
                }else if(status == 7014){
                    showToast(R.string.network_invalid);
                }else if(status == 7007){
                    showToast(R.string.filepath_unexist);
                }
                break;
            case 3:
                // For type 3 and other types, a toast appears only when "result" is present;
                // otherwise the error is silent apart from the dialog closing.
                if(data.get("result") != null){
                    ErrorResult errorResult = (ErrorResult) data.get("result");
                    if(errorResult !=null ){
                        showToast(errorResult.getMsg());
                    }else{
                        showToast(R.string.commit_task_fail);
                    }
                }
                break;
            default:
                if(data.get("result") != null){
                    ErrorResult errorResult = (ErrorResult) data.get("result");
                    if(errorResult !=null ){
                        showToast(errorResult.getMsg());
                    }else{
                        showToast(R.string.upload_collect_fali);
                    }
                }
                break;
        }
    }

    private void updateProgress(int progress){
        // Returns when the dialog was dismissed or sent to the background, so late progress from
        // the queue is ignored.
        if(progressDialog==null){
            return;
        }
        progressDialog.setProgress(progress);
    }

    private void hideProgressDialog(){
        // A dialog that exists but is not showing is neither dismissed nor cleared.
        if(progressDialog!=null && progressDialog.isShowing()){
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void handleResponse(Map<String,Object> response, int type, int what,
                               String url, int method) {
        // Only replies carrying state true are handled; a null map or a missing or false state is
        // ignored.
        if(response == null){
            return;
        }
        if(response.get("state") == null){
            return;
        }
        boolean state = (Boolean) response.get("state");
        if(!state){
            return;
        }
        switch (type) {
            // Type 2 reports progress: status 7002 carries a "progress" value, and 7001 sets the
            // bar to 100; other statuses change nothing.
            case 2:
                int status = (Integer) response.get("status");
                if(status == 7002){
                    int progress = (Integer) response.get("progress");
                    updateProgress(progress);
                }else if(status == 7001){
                    updateProgress(100);
                }
                break;
            case 3:
                // Type 3 closes the dialog, and only a report with task data gets the success
                // toast and finish; otherwise the screen stays open.
                hideProgressDialog();
                if(collectReport!=null && !CommonUtils.isEmpty(collectReport.getTaskData())){
                    this.showToast(R.string.task_report_commit_success);
                    finish();
                }
                break;
            default:
                // Other types close the dialog and finish only when a "result" is present.
                hideProgressDialog();
                if(response.get("result")!=null){
                    this.showToast(R.string.upload_collect_success);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void requestIOCallback(boolean sucess){
        super.requestIOCallback(sucess);
        // Granted storage access loads the detail; refusal shows the storage permission dialog
        // with the flag true.
        if(sucess){
            loadDetail();
        }else{
            showPermissionRefusedDialog(R.string.io_permission_request_message,true);
        }
    }

    @Override
    protected void requestCallCallback(boolean sucess) {
        super.requestCallCallback(sucess);
        // Only refusal is handled here, with the flag false; a granted call permission needs
        // nothing more on this screen.
        if(!sucess){
            showPermissionRefusedDialog(R.string.call_permission_request_message,false);
        }
    }
}
