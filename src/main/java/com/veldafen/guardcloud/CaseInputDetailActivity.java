/*
 * Shows one case record in one of two modes, chosen by the "fromCache" intent extra. In cache mode
 * it decodes a locally saved record from JSON and offers delete and upload buttons. In server mode
 * it fetches the record by id and shows the uploader and attachment list. Loading starts only
 * through requestIOCallback(true), after the IO permission check, and then runs loadFromIntent.
 * Upload progress and results come back through handleResponse and onErrorResponse, which share
 * the loadingDialog field, while the detail fetch returns through afterCrazyWork under request
 * flag 252.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.api.ApiConfig;
import com.veldafen.bean.CaseInputBean;
import com.veldafen.bean.CollectReportBean;
import com.veldafen.bean.ErrorResult;
import com.veldafen.data.ReportDatabase;
import com.veldafen.file.FileHelper;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.RequestQueue;
import com.veldafen.logic.error.ErrorInfo;
import com.veldafen.logic.report.ReportFactory;
import com.veldafen.logic.report.upload.ReportUploadTask;
import com.veldafen.logic.report.upload.ResponseData;
import com.veldafen.logic.report.upload.UploadCallback;
import com.veldafen.logic.report.upload.callback.NetCallback;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.ui.FileGridAdapter;
import com.veldafen.ui.PicGridAdapter;
import com.veldafen.utils.CommonUtils;
import com.veldafen.widget.dialog.ConfirmDialog;
import com.veldafen.widget.dialog.DialogButtonListener;
import com.veldafen.widget.dialog.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 案件录入详情
 */
public class CaseInputDetailActivity extends BaseActivity implements NetCallback.ResponseCallback {

    /**
     * Upload progress dialog, set by showUploadingDialog and nulled by its buttons and by
     * dismissLoadingDialog; updateProgress uses a null value to drop progress updates.
     */
    private LoadingDialog loadingDialog;

    private TextView topicView;
    private TextView descriptionText;
    private LinearLayout attachInfoLayout;//附加信息项
    private LinearLayout bottomLayout;//底部操作项
    private TextView personNameView;
    private TextView policeCodeView;
    private TextView uploadOrgView;
    private TextView uploadTimeView;//上传时间
    private Button deleteButton;
    private Button uploadButton;
    private GridView reportGrid;

    /**
     * Set only when loadFromIntent takes the cache branch and decoding succeeds; otherwise it
     * stays null, and the delete and upload handlers receive null.
     */
    private CollectReportBean collectReport;//缓存数据

    @Override
    public void onResponse(Object response, int method, int requestId, String message, int doInBackground) {
        // Assumes every success response is a Map keyed by strings; any other type fails this
        // cast.
        handleResponse((Map<String, Object>) response, method, requestId, message, doInBackground);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.case_input_detail_screen);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Data loads only when isNeedCheckAgain is set and requestIO() returns true, so every
        // resume where both hold runs loadFromIntent again.
        if (isNeedCheckAgain && requestIO()) {
            requestIOCallback(true);
        }

    }

    @Override
    protected void initView() {
        super.initView();

        tvMiddleTitle.setText(getString(R.string.case_detail));

        topicView = (TextView) findViewById(R.id.tv_topic);
        descriptionText = (TextView) findViewById(R.id.tv_descript);
        attachInfoLayout = (LinearLayout) findViewById(R.id.attach_info);
        personNameView = (TextView) findViewById(R.id.uploader);
        policeCodeView = (TextView) findViewById(R.id.uploader_code);
        uploadOrgView = (TextView) findViewById(R.id.upload_org);
        uploadTimeView = (TextView) findViewById(R.id.upload_time);
        reportGrid = (GridView) findViewById(R.id.gridview);

        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        // Hidden until bindDetail shows it for a cached record; server records keep it hidden.
        bottomLayout.setVisibility(View.GONE);
        deleteButton = (Button) bottomLayout.findViewById(R.id.delete_button);
        uploadButton = (Button) bottomLayout.findViewById(R.id.upload_button);
        deleteButton.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
    }

    private void loadFromIntent() {
        // The same extra is read again in bindDetail, so both methods always agree on the mode.
        boolean fromCache = getIntent().getBooleanExtra("fromCache", false);
        if (fromCache) {
            String collectJson = getIntent().getStringExtra("collectBean");

            if (!CommonUtils.isEmpty(collectJson)) {
                //反序列化成缓存对象
                collectReport = new Gson().fromJson(collectJson, CollectReportBean.class);
                if (collectReport != null) {
                    // The saved record holds the case itself as a second JSON string, which is
                    // decoded into CaseInputBean before binding.
                    String attachJson = collectReport.getAttachData();
                    if (!CommonUtils.isEmpty(attachJson)) {
                        //详细信息对象
                        CaseInputBean detailBean = new Gson().fromJson(attachJson, CaseInputBean.class);
                        bindDetail(detailBean);
                    }
                }
            }
        } else {
            // Zero is getIntExtra's default, so a missing or zero caseId sends no request and
            // leaves the screen empty.
            int issueInforId = getIntent().getIntExtra("caseId", 0);
            if (issueInforId != 0) {
                //查询案情详情
                requestDetail(issueInforId, true);
            }
        }
    }

    private void bindDetail(CaseInputBean result) {

        boolean fromCache = getIntent().getBooleanExtra("fromCache", false);

        if (result != null) {
            topicView.setText(result.getTitle());
            descriptionText.setText(result.getDescription());

            if (fromCache) {
                bottomLayout.setVisibility(View.VISIBLE);
                attachInfoLayout.setVisibility(View.GONE);//缓存不显示附加信息
                //图片
                String localPaths = result.getFilePaths();
                if (!CommonUtils.isEmpty(localPaths)) {
                    // A value starting with "tempPath_" hides the grid without trying to split it;
                    // INVISIBLE keeps the grid's layout space, unlike GONE.
                    if (localPaths.startsWith("tempPath_")) {
                        reportGrid.setVisibility(View.INVISIBLE);
                    } else {
                        // Comma-separated local paths, for example "a.jpg,b.jpg", give a two-item
                        // list shown in a 3-column grid.
                        List<String> picsPath = CommonUtils.splitToList(localPaths, ",");
                        if (picsPath.isEmpty()) {
                            reportGrid.setVisibility(View.INVISIBLE);
                        } else {
                            reportGrid.setVisibility(View.VISIBLE);
                            PicGridAdapter adapter = new PicGridAdapter(this, picsPath, R.layout.layout_illegal_report_detail_gridview_item);
                            reportGrid.setAdapter(adapter);
                            //动态设置列数
                            CommonUtils.setGridColumns(reportGrid, 3);
                        }
                    }
                } else {
                    reportGrid.setVisibility(View.INVISIBLE);
                }

            } else {
                attachInfoLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);//已上传不显示底部
                //上传人（电话）
                StringBuffer sb = new StringBuffer();
                sb.append(result.getUserRealName());
                if (!CommonUtils.isEmpty(result.getUserTelephone())) {
                    sb.append("(");
                    sb.append(result.getUserTelephone());
                    sb.append(")");
                }
                personNameView.setText(getString(R.string.upload_name_format, sb.toString()));

                //警号code
                policeCodeView.setText(getString(R.string.upload_police_code_format, CommonUtils.isEmpty(result.getUserPoliceCode())
                        ? this.getString(R.string.temp_not_jinhao) : result.getUserPoliceCode()));

                //上传单位
                uploadOrgView.setText(getString(R.string.upload_org_format, result.getOrgText()));

                //上传时间
                uploadTimeView.setText(getString(R.string.upload_time_format, CommonUtils.formatTime(result.getCreatedTime())));

                //附件列表
                if (result.getFile_model_list() != null && !result.getFile_model_list().isEmpty()) {
                    // Server records list attachments as file models, not local paths, so they use
                    // FileGridAdapter instead of PicGridAdapter.
                    reportGrid.setVisibility(View.VISIBLE);
                    FileGridAdapter adapter = new FileGridAdapter(this, result.getFile_model_list(), R.layout.layout_illegal_report_detail_gridview_item);
                    reportGrid.setAdapter(adapter);
                    CommonUtils.setGridColumns(reportGrid, 3, 15);
                } else {
                    reportGrid.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both buttons act on the cached collectReport; any other id is passed to the base class.
        switch (id) {
            case R.id.delete_button:
                confirmDelete(collectReport);
                break;
            case R.id.upload_button:
                uploadReport(collectReport);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * 确认删除
     */
    private void confirmDelete(final CollectReportBean bean) {

        final ConfirmDialog dialog;

        String content = getString(R.string.delete_message_format2);
        dialog = new ConfirmDialog(this);
        dialog.setMessage(content);
        dialog.setStyle(2);
        dialog.setConfirmText(getString(R.string.confirm));
        dialog.setCancelListener(new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        });
        // Runs in order: close the dialog, delete the database row, show the toast, then finish,
        // so the screen closes after its record is removed.
        dialog.setConfirmListener(new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();

                //本地数据库删除记录
                deleteLocal(bean);

                //提示操作成功
                showToast(R.string.delete_success);

                //关闭此界面
                finish();
            }
        });
        dialog.show();
    }

    /**
     * 删除数据库中的记录
     */
    private void deleteLocal(CollectReportBean bean) {
        if (bean == null) {
            return;
        }
        // Rows are removed by the bean's id, not by the file path and subject pair used for upload
        // checks.
        ReportDatabase.getInstance(this).deleteById(bean.getId());
    }

    /**
     * 上传案件记录记录
     */
    private void uploadReport(CollectReportBean bean) {

        // 先检查网络是否可用
        if (!CommonUtils.isNetworkAvailable(this)) {
            // The network check runs before the null check, so a missing record still gets the
            // network toast when offline.
            showToast(R.string.network_invalid);
            return;
        }

        if (bean == null) {
            return;
        }

        //取得文件路径和subject作为唯一标识
        String filePath = bean.getFilepaths();
        // The file paths and subject together identify an upload in ReportDatabase.
        String subject = bean.getSubject();

        //先判断文件是否有在上传中的
        if (ReportDatabase.getInstance(this).isUploading(filePath, subject)) {
            int status = ReportDatabase.getInstance(this).getUploadStatus(filePath, subject);
            // Only an existing upload with status 1 reuses the running task and just reattaches a
            // progress dialog; any other state falls through and queues a new task.
            if (status == 1) {
                CommonUtils.log("BaseActivity", "记录正在上传中，无需再创建新上传记录");

                //显示等待框
                showUploadingDialog(bean.getFilepaths());
                return;
            }
        }

        //显示等待框
        showUploadingDialog(bean.getFilepaths());

        //创建新的上传任务添加到队列
        startUpload(bean);
    }

    /**
     * 开始上传任务
     */
    private void startUpload(CollectReportBean bean) {
        if (bean == null) {
            return;
        }
        // The factory builds the request with this activity as callback, so its results arrive in
        // onResponse or onErrorResponse.
        RequestTask requestTask = ReportFactory.getInstance(this).createTask(bean, this);
        UploadCallback listener = new UploadCallback(this);
        ReportUploadTask uploadTask = new ReportUploadTask(this, listener, requestTask);
        // Queued, not run directly; the queue decides when the upload starts.
        RequestQueue.getInstance(this).add(uploadTask);
    }

    /**
     * The dialog's first button sends the upload to the background via a notification. The second
     * cancels the upload of the files at filePath. Both clear loadingDialog so the later progress
     * updates become no-ops.
     */
    private void showUploadingDialog(final String filePath) {
        DialogButtonListener backgroundListener = new DialogButtonListener() {
            @Override
            public void onBtnClick() {

                loadingDialog.dismiss();
                loadingDialog = null;
                //转后台上传
                sendNotification(filePath, "fileupload_action");
            }
        };

        DialogButtonListener cancelListener = new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                loadingDialog.dismiss();
                loadingDialog = null;
                //取消上传
                FileHelper.cancelUpload(filePath);
            }
        };

        // Button names and listeners match by position: the first listener goes with
        // background_exec and the second with cancel.
        loadingDialog = showLoadingDialog(getString(R.string.upload_illegal_report_ongoing), 2,
                new String[]{getString(R.string.background_exec), getString(R.string.cancel)}, backgroundListener, cancelListener);
    }

    /**
     * 显示加载进度框
     */
    private LoadingDialog showLoadingDialog(String prompt, int style, String[] userSetBtnName, DialogButtonListener... listeners) {
        // Exactly two listeners are read; passing fewer throws ArrayIndexOutOfBoundsException.
        return loadingDialog(prompt, style, userSetBtnName, listeners[0], listeners[1]);
    }

    /**
     * 消失加载进度框
     */
    private void dismissLoadingDialog() {
        // A dialog that exists but is not showing is left referenced, so updateProgress can still
        // reach it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 更新等待框进度
     */
    private void updateProgress(int progress) {
        // Null once the user sent the upload to the background or cancelled it, so later progress
        // is ignored.
        if (loadingDialog == null) {
            return;
        }
        loadingDialog.setProgress(progress);
    }

    @Override
    public void onErrorResponse(ErrorInfo mError, int method, int requestId, String message, int doInBackground) {

        // Any error closes the progress dialog before its details are inspected.
        dismissLoadingDialog();

        // Each missing level (error, response data, result map) ends with the same generic failure
        // toast.
        if (mError == null) {
            showToast("提交失败");
            return;
        }

        ResponseData data = mError.getResponseData();
        if (data == null) {
            showToast("提交失败");
            return;
        }

        Map<String, Object> mData = (Map<String, Object>) data.personnelResult;
        if (mData == null) {
            showToast("提交失败");
            return;
        }

        // A missing "state" is read as false, so the error is still reported. A true state means
        // the error path carried a success flag, so nothing is shown.
        boolean state = Boolean.TRUE.equals(mData.get("state"));
        if (state) {
            return;
        }
        // For methods other than 2, a message is shown only when "result" is present; if it is
        // absent, nothing is shown.
        if (method != 2) {
            if (mData.get("result") != null) {
                ErrorResult errorInfo = (ErrorResult) mData.get("result");
                if (errorInfo != null) {
                    showToast(errorInfo.getMsg());
                } else {
                    showToast(R.string.submit_case_fail);
                }
            }
        } else {
            // Method 2 errors must carry an Integer "status", or unboxing throws; for example 7005
            // shows file_modified, and codes not listed here show nothing.
            int status = (Integer) mData.get("status");

            if (status == 7020) {
                showToast(R.string.submit_case_fail);

            } else if (status == 7008) {
                ErrorResult errorInfo = (ErrorResult) mData.get("result");
                if (errorInfo != null) {
                    showToast(errorInfo.getMsg());
                } else {
                    showToast(R.string.submit_case_fail);
                }

            } else if (status == 7005) {//文件已被修改
                showToast(R.string.file_modified);
            } else if (status == 7014) {
                showToast(R.string.network_invalid);
            } else if (status == 7007) {
                showToast(R.string.filepath_unexist);
            }
        }

    }

    /**
     * Only a response whose "state" is Boolean true is acted on; a missing or false state is
     * ignored without any message.
     */
    public void handleResponse(Map<String, Object> response, int method, int requestId, String message, int doInBackground) {
        if (response == null) {
            return;
        }

        if (response.get("state") == null) {
            return;
        }
        boolean state = (Boolean) response.get("state");
        if (!state) {
            return;
        }

        // For methods other than 2, the dialog closes, and the screen finishes with a success
        // toast only when "result" is present.
        if (method != 2) {
            dismissLoadingDialog();
            if (response.get("result") != null) {
                showToast(R.string.submit_case_success);
                finish();
            }
        } else {
            // Method 2 responses report progress: 7002 passes "progress" (for example 45) to the
            // dialog, and 7001 forces 100 but leaves the dialog open.
            int status = (Integer) response.get("status");

            if (status == 7002) {
                int progress = (Integer) response.get("progress");
                updateProgress(progress);//更新进度
            } else if (status == 7001) {
                updateProgress(100);
            }
        }
    }


    /**
     * Sends GET CASE_DETAIL_URL with {"id": id} under request flag 252, which afterCrazyWork
     * matches; showWaitDialog picks the DIALOG or NONE wait mode.
     */
    protected void requestDetail(int id, boolean showWaitDialog) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        RequestManager mRequestManager = RequestManager.getInstance(this);
        // The RequestManager instance is shared, so this call makes this activity its callback
        // target.
        mRequestManager.setRequestCallback(this);
        RequestTask task = mRequestManager.createRequest(252, params, ApiConfig.CASE_DETAIL_URL,
                RequestTask.HttpMethod.GET.ordinal(), getString(R.string.acquire_ongoing),
                showWaitDialog ? RequestTask.DialogMode.DIALOG : RequestTask.DialogMode.NONE);
        RequestManager.getInstance(CaseInputDetailActivity.this).execute(task);
    }

    @Override
    public void afterCrazyWork(String result, int statusCode, String message, int requestFlag, boolean isSuccess) {
        super.afterCrazyWork(result, statusCode, message, requestFlag, isSuccess);
        // Results that arrive after the activity starts finishing are dropped so its views are not
        // updated.
        if (isFinishing()) {
            return;
        }
        switch (requestFlag) {
            case 252:
                // On failure or an empty body, a server error message is parsed if possible;
                // otherwise the generic acquire_case_detail_fail text is shown.
                if (!isSuccess || CommonUtils.isEmpty(result)) {
                    String errorMsg = ApiConfig.getInstance(this).parseErrorMsg(result);
                    showToast(CommonUtils.isEmpty(errorMsg) ? getString(R.string.acquire_case_detail_fail) : errorMsg);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Expects data.cases_detail, read as a string and decoded by Gson; missing
                        // keys throw JSONException, which is only logged, so the screen stays
                        // unfilled.
                        JSONObject data = jsonObject.getJSONObject("data");
                        CaseInputBean bean = new Gson().fromJson(data.getString("cases_detail"), CaseInputBean.class);
                        if (bean != null) {
                            bindDetail(bean);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * 启动本地详情
     */
    public static void start(Context context, String collectJson) {
        // collectJson must be Gson JSON of a CollectReportBean; fromCache true selects the local
        // mode with delete and upload.
        Intent intent = new Intent(context, CaseInputDetailActivity.class);
        intent.putExtra("collectBean", collectJson);
        intent.putExtra("fromCache", true);
        context.startActivity(intent);
    }

    /**
     * 启动案件详情
     */
    public static void start(Context context, int issueId) {
        // No fromCache extra is set, so it reads as false and the caseId selects server mode.
        Intent intent = new Intent(context, CaseInputDetailActivity.class);
        intent.putExtra("caseId", issueId);
        context.startActivity(intent);
    }

    @Override
    protected void requestIOCallback(boolean result) {
        super.requestIOCallback(result);
        // A refusal shows the permission dialog and skips loading entirely; only a grant loads the
        // record.
        if (!result) {
            showPermissionRefusedDialog(R.string.io_permission_request_message, true);
            return;
        }
        loadFromIntent();
    }
}
