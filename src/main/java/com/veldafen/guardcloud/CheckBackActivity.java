/*
 * Runs a background check on one person and shows the result. The screen is opened through
 * startForResult with an ID card number, a name and a file path as extras. Once storage permission
 * is granted, it builds a report of type CHECK_BACKGROUND, queues an upload task, and shows a
 * loading dialog. Network replies come back through onResponse or onErrorResponse: progress
 * messages update the dialog, and a final success fills the result texts and stores the card photo
 * id. Leaving the screen returns that photo id to the caller as fileId.
 */
package com.veldafen.guardcloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.widget.dialog.DialogButtonListener;
import com.veldafen.widget.dialog.LoadingDialog;
import com.veldafen.bean.CheckBackBean;
import com.veldafen.bean.CollectReportBean;
import com.veldafen.bean.CollectionPersons;
import com.veldafen.bean.ErrorResult;
import com.veldafen.data.CollectConstants;
import com.veldafen.data.ReportDatabase;
import com.veldafen.logic.RequestQueue;
import com.veldafen.logic.error.ErrorInfo;
import com.veldafen.logic.report.ReportFactory;
import com.veldafen.logic.report.task.CheckBackCallback;
import com.veldafen.logic.report.upload.ReportUploadTask;
import com.veldafen.logic.report.upload.ResponseData;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.logic.report.upload.callback.NetCallback;
import com.veldafen.utils.CommonUtils;

import java.util.Map;

/**
 * 背景调查
 */
public class CheckBackActivity extends BaseActivity implements NetCallback.ResponseCallback{
    /**背景调查布局*/
    private LinearLayout backgroundCheckLayout;
    /**是否人证一致*/
    private TextView isSameOneText;
    /**是否有案底*/
    private TextView hasCriminalRecordText;
    /**是否是逃犯*/
    private TextView isEscapedConvictText;
    /**人脸比对结果*/
    private TextView pairResultText;
    /**人脸比对相似度*/
    private TextView pairSimilarityText;
    /***头像***/
    private String cardPhoto;
    /***背景调查等待对话框***/
    private LoadingDialog loadingDialog;

    //用于接收网络返回信息
    @Override
    public void onResponse(Object result, int responseType, int action, String message, int requestID) {
        // The result is cast to a map without checking, so every success reply is expected to be a
        // Map<String, Object> holding keys such as state, action, result, status and progress.
        handleResponse((Map<String, Object>)result, responseType, action, message, requestID);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.back_screen);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first. When the inherited isNeedCheckAgain flag is
        // set and requestIO() returns true, the permission callback is called directly with
        // granted=true, which starts submitCheckBack.
        if (isNeedCheckAgain && requestIO()){
            requestIOCallback(true);
        }

    }

    @Override
    protected void initView() {
        super.initView();
        backgroundCheckLayout = findViewById(R.id.background_check_layout);
        isSameOneText = backgroundCheckLayout.findViewById(R.id.is_same_one);
        hasCriminalRecordText = backgroundCheckLayout.findViewById(R.id.has_criminal_record);
        isEscapedConvictText = backgroundCheckLayout.findViewById(R.id.is_escaped_convict);
        pairResultText = backgroundCheckLayout.findViewById(R.id.pair_result);
        pairSimilarityText = backgroundCheckLayout.findViewById(R.id.pair_similarity);
    }

    /**
     * 背景调查
     */
    private void submitCheckBack(String idCard, String name, String filePath){
        // Records are keyed by file path plus the name joined to the card number; for example,
        // name "Li" and card "123" give the subject "Li123". If a matching record has upload state
        // 1, only the dialog is shown again and no second upload is queued.
        if (ReportDatabase.getInstance(this).hasRecord(filePath,name+idCard)){
            if (ReportDatabase.getInstance(this).getUploadState(filePath,name+idCard) == 1){
                CommonUtils.logD("BaseActivity","记录正在上传中，无需再创建新上传记录");
                showUploadingDialog(filePath);
                return;
            }
        }
        CheckBackBean call = new CheckBackBean();
        call.setName(name);
        call.setCard(idCard);
        CollectReportBean reportBean = new CollectReportBean();
        // The new record starts with upload state 0, the same field the duplicate check above
        // compares against 1.
        reportBean.setCollect_type(CollectConstants.CollectType.CHECK_BACKGROUND.ordinal());
        reportBean.setUpload_report_state(0);
        reportBean.setSave_time(System.currentTimeMillis());
        reportBean.setUser(CommonUtils.getLoginUser(this));
        reportBean.setFilepaths(filePath);
        call.setFilePath(filePath);
        reportBean.setSubject(name+idCard);
        Gson gson = new Gson();
        // The name, card number and file path are serialized with Gson into the record's attached
        // data, so the upload task carries them as JSON.
        String data = gson.toJson(call,CheckBackBean.class);
        reportBean.setAttachData(data);
        // 226 is the same action value that handleResponse and onErrorResponse compare against to
        // recognize replies to this check.
        reportBean.setActionConstant(226);
        RequestTask task;
        // The dialog is shown before the task is created and queued, so progress replies always
        // have a dialog to update.
        showUploadingDialog(filePath);
        task = ReportFactory.getInstance(this).createTask(reportBean,this);
        CheckBackCallback callback = new CheckBackCallback(this);
        ReportUploadTask uploadTask = new ReportUploadTask(this,callback,task);
        RequestQueue.getInstance(this).add(uploadTask);
    }

    private void showUploadingDialog(String filePath){
        loadingDialog = createLoadingDialog(getString(R.string.upload_personnel_face_photo),0,null,null,null);
    }

    private LoadingDialog createLoadingDialog(String message, int outTimeMills,
                                              String[] buttons, DialogButtonListener... buttonListeners) {
        // Indexes the varargs array at 0 and 1, so callers must pass at least two listeners (null
        // entries are allowed); showUploadingDialog passes two nulls.
        return loadingDialog(message, outTimeMills, buttons, buttonListeners[0],buttonListeners[1]);
    }

    /**
     * 启动背景调查页面并等待结果
     */
    public static void startForResult(Context context, String idCard, String name, String filePath, int resultCode) {
        // The context is cast to Activity, so a non-Activity context throws ClassCastException.
        // The resultCode argument is used as the request code, and the extra keys must match the
        // ones read in requestIOCallback.
        Intent intent = new Intent(context, CheckBackActivity.class);
        intent.putExtra("card", idCard);
        intent.putExtra("name",name);
        intent.putExtra("filePath",filePath);
        ((Activity)context).startActivityForResult(intent, resultCode);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_text){
            finishWithResult();
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    /**
     * 完成，带结果返回
     */
    private void finishWithResult(){
        // A result is set only after a card photo id has arrived from a successful check.
        // Otherwise the activity finishes without setResult, and the caller receives Android's
        // default RESULT_CANCELED.
        if (!CommonUtils.isEmpty(cardPhoto)){
            Intent intent = new Intent();
            intent.putExtra("fileId",cardPhoto);
            setResult(Activity.RESULT_OK,intent);
            finish();

        }else {
            finish();
        }
    }

    /**
     * 更新上传进度
     */
    private void updateProgress(int progress){
        // Progress replies may arrive after the dialog was dismissed and cleared; those replies
        // are ignored.
        if (loadingDialog == null){
            return;
        }
        loadingDialog.setProgress(progress);
    }

    /**
     * 关闭对话框
     */
    private void dismissLoadingDialog(){
        // The field is cleared only when the dialog was showing. A dialog that is not showing
        // stays referenced and can still receive progress updates.
        if (loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onErrorResponse(ErrorInfo errorInfo, int responseType, int action, String message, int requestID) {
        // Any error closes the dialog first, including replies that are then ignored because state
        // is true.
        dismissLoadingDialog();
        if (errorInfo== null){
            showToast(getString(R.string.commit_upload_fail));
            return;
        }
        ResponseData responseData = errorInfo.getResponseData();
        if (responseData == null){
            showToast(getString(R.string.commit_upload_fail));
            return;
        }
        Map result = (Map) responseData.data;
        if (result == null){
            showToast(getString(R.string.commit_upload_fail));
            return;
        }
        // A missing "state" key counts as a failure.
        boolean state = Boolean.TRUE.equals(result.get("state"));
        if (state){
            return;
        }
        // Any response type other than 2 is a final reply. Its action value is unboxed as an int,
        // so a reply with a result but without an action key would throw.
        if (responseType != 2){
            if (result.get("result") != null){
                int innerAction = (int) result.get("action");
                ErrorResult errorResult = (ErrorResult) result.get("result");
                if (errorResult != null){
                    showToast(errorResult.getMsg());
                }else {
                    if (innerAction == 226){
                        showToast(R.string.check_background_fail);
                    }
                }
            }
        }else {
            // Type 2 replies carry a status code, and each known code maps to its own toast. A
            // status not listed here produces no message.
            int status = (int) result.get("status");
            if (status == 7020){
                showToast(R.string.check_background_fail);
            }else if (status == 7008){
                ErrorResult errorResult = (ErrorResult) result.get("result");
                if (errorResult != null){
                    showToast(errorResult.getMsg());
                }else {
                    showToast(R.string.check_background_fail);
                }
            }else if (status == 7005){
                showToast(R.string.file_modified);
            }else if (status == 7014){
                showToast(R.string.network_invalid);
            }else if (status == 7007){
                showToast(R.string.filepath_unexist);
            }
        }
    }

    /**
     * 处理网络信息返回
     */
    public void handleResponse(Map<String, Object> result, int responseType, int action, String message, int requestID) {
        if (result == null){
            return;
        }
        // A missing or false state ends handling silently, and the dialog stays open.
        if (result.get("state") == null){
            return;
        }
        boolean state = (boolean) result.get("state");
        if (!state){
            return;
        }
        // Final replies (type other than 2) close the dialog. Type 2 replies only report progress
        // and leave it open.
        if (responseType != 2){
            dismissLoadingDialog();
            if (result.get("result") == null){
                return;
            }
            int innerAction = (int) result.get("action");
            if (innerAction == 226){
                CollectionPersons collectionPersons = (CollectionPersons) result.get("result");
                if (collectionPersons == null){
                    showToast(R.string.check_background_fail);
                    return;
                }
                backgroundCheckLayout.setVisibility(View.VISIBLE);
                // All three status fields must be present, or none of the five texts is filled,
                // although the layout is still made visible.
                if (collectionPersons.getIdCheckStatus() != null && collectionPersons.getWfStatus() != null
                        && collectionPersons.getZtStatus() != null){
                    int idCheckStatus = collectionPersons.getIdCheckStatus();
                    int wfStatus = collectionPersons.getWfStatus();
                    int ztStatus = collectionPersons.getZtStatus();
                    // A value of 1 means yes for identity match, criminal record and escaped
                    // convict.
                    isSameOneText.setText(idCheckStatus == 1?"是":"否");
                    hasCriminalRecordText.setText(wfStatus == 1?"是":"否");
                    isEscapedConvictText.setText(ztStatus == 1?"是":"否");
                    if (collectionPersons.getPairresult() != null){
                        // Unlike the three fields above, a pair result of 0 is shown as yes and
                        // any other value as no.
                        pairResultText.setText(collectionPersons.getPairresult() == 0?"是":"否");
                    }
                    if (!CommonUtils.isEmpty(collectionPersons.getPairsimilarity())){
                        pairSimilarityText.setText(collectionPersons.getPairsimilarity());
                    }
                }
                // Stored even when the status fields were incomplete; finishWithResult returns it
                // to the caller only if it is not empty.
                cardPhoto = collectionPersons.getCardPhoto();
            }
        }else {
            int status = (int) result.get("status");
            // Status 7002 carries a progress value taken from the reply, and 7001 sets the bar to
            // 100. No other status changes the dialog.
            if (status == 7002){//上传进度
                int progress = (int) result.get("progress");
                updateProgress(progress);
            }else if (status == 7001){//上传完成
                updateProgress(100);
            }
        }
    }

    @Override
    protected void requestIOCallback(boolean granted) {
        super.requestIOCallback(granted);
        // Refusal shows the permission dialog and never starts the check.
        if (!granted){
            showPermissionRefusedDialog(R.string.io_permission_request_message,true);
        }else {
            // Reads the extras written by startForResult. An extra that is absent arrives as null,
            // and that null also goes into the record subject.
            submitCheckBack(getIntent().getStringExtra("card"),getIntent().getStringExtra("name"),getIntent().getStringExtra("filePath"));
        }
    }
}
