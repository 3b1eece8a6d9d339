/*
 * Shows one finance collection record, either from a locally cached report passed as JSON in the
 * intent or fetched from the server by id. Loading starts from requestIOCallback once IO
 * permission is granted, and loadData then picks the mode from the "fromCache" extra. In remote
 * mode two requests, a constant list and the record detail, are sent together and come back
 * through afterCrazyWork, told apart by task id. In cache mode the bottom buttons delete the local
 * record or queue an upload. The upload's progress and outcome arrive through
 * onResponse/handleResponse and onErrorResponse, which drive the shared loadingDialog field.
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
import com.google.gson.reflect.TypeToken;
import com.veldafen.api.ApiConfig;
import com.veldafen.widget.dialog.ConfirmDialog;
import com.veldafen.widget.dialog.DialogButtonListener;
import com.veldafen.widget.dialog.LoadingDialog;
import com.veldafen.bean.CollectReportBean;
import com.veldafen.bean.ConstantBean;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.FinanceCollectDetailBean;
import com.veldafen.bean.UploadFinanceCollectBean;
import com.veldafen.data.ReportDatabase;
import com.veldafen.file.FileHelper;
import com.veldafen.logic.RequestQueue;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.error.ErrorInfo;
import com.veldafen.logic.report.ReportFactory;
import com.veldafen.logic.report.upload.ReportUploadTask;
import com.veldafen.logic.report.upload.ResponseData;
import com.veldafen.logic.report.upload.UploadCallback;
import com.veldafen.logic.report.upload.callback.NetCallback;
import com.veldafen.logic.net.http.request.RequestBuilder;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.ui.FileGridAdapter;
import com.veldafen.ui.PicGridAdapter;
import com.veldafen.utils.CommonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements NetCallback.ResponseCallback so it can be passed as the response listener of the
 * upload request it builds; clicks on the bottom buttons and the title's right menu all go through
 * onClick.
 */
public class FinanceCollectDetailActivity extends BaseActivity implements NetCallback.ResponseCallback {

    private TextView companyText;
    private TextView descriptText;
    private TextView collTimeText;
    private TextView viewMapText;
    private TextView collAddressText;
    private TextView infoTypeText;
    private TextView gridviewTitle;

    private GridView gridView;
    private LinearLayout bottomLayout;
    private Button deleteButton;
    private Button uploadButton;

    /**
     * Set only in cache mode by loadData and stays null in remote mode; the delete and upload
     * buttons act on it.
     */
    private CollectReportBean collectReport;
    /**
     * Constant entries for the finance collection type, filled by the taskId 140 response and used
     * by showRemoteDetail to turn the numeric type into display text.
     */
    List<ConstantBean> constantList;
    /**
     * Upload progress dialog shared by showUploadProgress, updateProgress and
     * dismissLoadingDialog; it is set to null whenever it is dismissed.
     */
    private LoadingDialog loadingDialog;


    @Override
    public void onResponse(Object data, int requestType, int flag, String key, int taskId) {
        // The callback data must be a Map for this cast to succeed; handleResponse does the
        // dispatch.
        Map resultMap = (Map) data;
        handleResponse(resultMap, requestType, flag, key, taskId);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_collect_detail);

        // Only views are set up here; no data is loaded until the IO permission callback runs.
        initView();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // When requestIO() reports true on return to the screen, the same path as a granted
        // permission is taken, so the data is loaded again.
        if (isNeedCheckAgain && requestIO()) {
            requestIOCallback(true);
        }
    }


    @Override
    protected void initView() {
        super.initView();

        tvMiddleTitle.setText(getString(R.string.collect_detail));

        companyText = (TextView) findViewById(R.id.tv_company);
        descriptText = (TextView) findViewById(R.id.tv_descript);
        collAddressText = (TextView) findViewById(R.id.tv_coll_address);
        infoTypeText = (TextView) findViewById(R.id.tv_info_type);
        collTimeText = (TextView) findViewById(R.id.tv_coll_time);
        viewMapText = (TextView) findViewById(R.id.tv_view_map);
        gridView = (GridView) findViewById(R.id.gridview);
        gridviewTitle = (TextView) findViewById(R.id.gridview_title);

        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        // Hidden by default; only showCachedDetail makes the delete and upload buttons visible.
        bottomLayout.setVisibility(View.GONE);
        deleteButton = (Button) bottomLayout.findViewById(R.id.delete_button);
        uploadButton = (Button) bottomLayout.findViewById(R.id.upload_button);
        // Both buttons route to this activity's onClick, which switches on the view id.
        deleteButton.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
    }


    /**
     * startFromCache sets "fromCache" true plus a "collectBean" JSON string, and start sets only
     * "collId". Cache mode decodes two levels of JSON, the report and then its attachData payload,
     * and stops silently if either is empty or the report decodes to null. Remote mode with a
     * missing or zero id does nothing.
     */
    protected void loadData() {
        boolean fromCache = getIntent().getBooleanExtra("fromCache", false);
        if (fromCache) {
            String json = getIntent().getStringExtra("collectBean");
            if (!CommonUtils.isEmpty(json)) {
                collectReport = new Gson().fromJson(json, CollectReportBean.class);
                if (collectReport != null) {
                    String attachData = collectReport.getAttachData();
                    if (!CommonUtils.isEmpty(attachData)) {
                        UploadFinanceCollectBean collectBean = new Gson().fromJson(attachData, UploadFinanceCollectBean.class);
                        showCachedDetail(collectBean);
                    }
                }
            }
        } else {
            int id = getIntent().getIntExtra("collId", 0);
            if (id == 0) {
                return;
            }
            loadCollectDetail(id, true);
        }
    }


    /**
     * Re-reads "fromCache" so this renders only in cache mode.
     */
    private void showCachedDetail(final UploadFinanceCollectBean bean) {
        boolean fromCache = getIntent().getBooleanExtra("fromCache", false);
        if (!fromCache) {
            return;
        }

        if (bean != null) {
            bottomLayout.setVisibility(View.VISIBLE);
            String filePaths = bean.getFilePaths();
            if (!CommonUtils.isEmpty(filePaths)) {
                // A filePaths value starting with "tempPath_" hides the attachment grid and its
                // title instead of being split into paths.
                if (filePaths.startsWith("tempPath_")) {
                    gridView.setVisibility(View.INVISIBLE);
                    gridviewTitle.setVisibility(View.INVISIBLE);
                } else {
                    // Otherwise the value is a comma-separated list, e.g. "a.jpg,b.jpg" gives two
                    // grid items; an empty result hides the grid as well.
                    List<String> filePathList = CommonUtils.splitToList(filePaths, ",");
                    if (filePathList.isEmpty()) {
                        gridView.setVisibility(View.INVISIBLE);
                        gridviewTitle.setVisibility(View.INVISIBLE);
                    } else {
                        gridviewTitle.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.VISIBLE);
                        PicGridAdapter picAdapter = new PicGridAdapter(this, filePathList, R.layout.layout_illegal_report_detail_gridview_item);
                        gridView.setAdapter(picAdapter);
                        CommonUtils.setGridViewHeight(gridView, 3);
                    }
                }
            } else {
                gridviewTitle.setVisibility(View.INVISIBLE);
                gridView.setVisibility(View.INVISIBLE);
            }

            companyText.setText(bean.getCompanyName());
            descriptText.setText(bean.getContents());
            infoTypeText.setText(bean.getTypeText());
            collAddressText.setText(bean.getAddress());
            // The cached bean already carries the type text, unlike the remote bean, whose numeric
            // type is looked up in constantList.
            collTimeText.setText(CommonUtils.formatTime(bean.getCollTime()));

            // The listener captures this bean, so the map opens with its gps and address.
            viewMapText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShowMapActivity.start(FinanceCollectDetailActivity.this, null, bean.getGps(), bean.getAddress());
                }
            });
        }
    }


    /**
     * Mirror of showCachedDetail for remote mode: returns at once when "fromCache" is true.
     */
    private void showRemoteDetail(final FinanceCollectDetailBean bean) {
        boolean fromCache = getIntent().getBooleanExtra("fromCache", false);
        if (fromCache) {
            return;
        }

        if (bean != null) {
            // The right menu starts sharing in onClick and is shown only for server records,
            // because sharing uses the "collId" extra.
            rightMenuLayout.setVisibility(View.VISIBLE);
            rightMenu.setBackgroundResource(R.drawable.share);

            companyText.setText(bean.getCompanyName());
            descriptText.setText(bean.getContents());
            // Matches cfgValue against the type as a string, e.g. type 3 matches cfgValue "3". The
            // loop doesn't stop at a match, so with duplicate values the last one wins. If
            // constantList is still null, the type text is left unchanged.
            if (constantList != null && !constantList.isEmpty()) {
                for (ConstantBean cons : constantList) {
                    if (cons.getCfgValue().equals(String.valueOf(bean.getType()))) {
                        infoTypeText.setText(cons.getCfgText());
                    }
                }
            }
            collAddressText.setText(bean.getAddress());
            collTimeText.setText(CommonUtils.formatTime(bean.getCollTime()));

            // Remote records offer no delete or upload here, so the buttons stay hidden.
            bottomLayout.setVisibility(View.GONE);

            if (bean.getFileModels() != null && !bean.getFileModels().isEmpty()) {
                gridView.setVisibility(View.VISIBLE);
                gridviewTitle.setVisibility(View.VISIBLE);
                FileGridAdapter picAdapter = new FileGridAdapter(this, bean.getFileModels(), R.layout.layout_illegal_report_detail_gridview_item);
                gridView.setAdapter(picAdapter);
                // Uses the spacing variant of the height helper with 3 and 15, unlike the cached
                // grid.
                CommonUtils.setGridViewHeightWithSpacing(gridView, 3, 15);
            } else {
                gridView.setVisibility(View.INVISIBLE);
                gridviewTitle.setVisibility(View.INVISIBLE);
            }

            viewMapText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShowMapActivity.start(FinanceCollectDetailActivity.this, null, bean.getGps(), bean.getAddress());
                }
            });
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete_button:
                confirmDelete(collectReport);
                break;

            case R.id.upload_button:
                uploadReport(collectReport);
                break;

            case R.id.right_menu_layout:
                // Shares by the "collId" extra, which is 0 when the screen was opened from cache.
                ShareActivity.startShare(FinanceCollectDetailActivity.this, ShareActivity.TYPE_FINANCE, getIntent().getIntExtra("collId", 0));
                break;

            default:
                super.onClick(view);
                break;
        }
    }


    /**
     * The confirm path deletes, shows the success toast and finishes even when the bean is null,
     * because only deleteLocalRecord checks for null.
     */
    private void confirmDelete(final CollectReportBean bean) {
        String msg = getString(R.string.delete_message_format2);
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage((CharSequence) msg);
        dialog.setButtonCount(2);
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
                dialog.dismiss();
                deleteLocalRecord(bean);
                showToast(R.string.delete_success);
                finish();
            }
        });
        dialog.show();
    }


    private void deleteLocalRecord(final CollectReportBean bean) {
        if (bean == null)
            return;
        // Deletes the row with the cached report's id from the local report database.
        ReportDatabase.getInstance(FinanceCollectDetailActivity.this).deleteReport(bean.getId());
    }



    private void uploadReport(CollectReportBean bean) {
        // Network is checked before the bean, so an offline device gets the toast even without a
        // record.
        if (!CommonUtils.isNetworkAvailable(this)) {
            showToast(R.string.network_invalid);
            return;
        }
        if (bean == null)
            return;

        // An upload for these files is already running: only show its progress
        if (ReportDatabase.getInstance(this).hasUploadRecord(bean.getFilepaths(), bean.getSubject())
                && ReportDatabase.getInstance(this).getUploadState(bean.getFilepaths(), bean.getSubject()) == 1) {
            CommonUtils.log("BaseActivity", "记录正在上传中，无需再创建新上传记录");
            String filePath = bean.getFilepaths();
            showUploadProgress(filePath);
        } else {
            // The dialog is created before the task is queued so that progress callbacks find
            // loadingDialog set.
            showUploadProgress(bean.getFilepaths());
            createUploadTask(bean);
        }
    }



    private void createUploadTask(CollectReportBean bean) {
        if (bean == null)
            return;

        // This activity is passed as the response callback, so upload results arrive in onResponse
        // and onErrorResponse.
        RequestTask uploadTask = ReportFactory.getInstance(this).createUploadRequest(bean, this);
        UploadCallback uploadCallback = new UploadCallback(this);
        ReportUploadTask reportUploadTask = new ReportUploadTask(this, uploadCallback, uploadTask);
        // Queued on the RequestQueue instance; this method returns without waiting for the upload.
        RequestQueue.getInstance(this).addTask(reportUploadTask);
    }


    private void showUploadProgress(final String filePath) {
        // Background button: closes the dialog and sends a notification for this file path with
        // action "fileupload_action"; the upload is not cancelled.
        DialogButtonListener backgroundListener = new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                loadingDialog.dismiss();
                loadingDialog = null;
                sendNotification(filePath, "fileupload_action");
            }
        };
        // Cancel button: closes the dialog and asks FileHelper to cancel the upload for the same
        // file path.
        DialogButtonListener cancelListener = new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                loadingDialog.dismiss();
                loadingDialog = null;
                FileHelper.cancelUpload(filePath);
            }
        };
        // Passes type 2 and two button texts whose order matches the listener order, background
        // first and cancel second.
        loadingDialog = showLoadingDialog(getString(R.string.upload_illegal_report_ongoing), 2, new String[]{getString(R.string.background_exec), getString(R.string.cancel)}, backgroundListener, cancelListener);
    }



    private LoadingDialog showLoadingDialog(String msg, int type, String[] btnTexts, DialogButtonListener... listener) {
        // Requires at least two listeners: index 0 goes to the first button and index 1 to the
        // second, and fewer throw ArrayIndexOutOfBoundsException.
        return loadingDialog(msg, type, btnTexts, listener[0], listener[1]);
    }

    private void dismissLoadingDialog() {
        // Only a dialog that is showing is dismissed and cleared; a hidden but non-null dialog is
        // kept.
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }


    private void updateProgress(int progress) {
        // After either dialog button is pressed the field is null, so later progress values are
        // dropped.
        if (loadingDialog == null)
            return;

        loadingDialog.setProgress(progress);
    }



    @Override
    public void onErrorResponse(ErrorInfo errorInfo, int requestType, int flag, String key, int taskId) {
        // Any error closes the progress dialog first, whatever the checks below decide.
        dismissLoadingDialog();

        if (errorInfo == null) {
            showToast("提交失败");
            return;
        }
        ResponseData responseData = errorInfo.getResponseData();
        if (responseData == null) {
            showToast("提交失败");
            return;
        }
        Map map = (Map) responseData.data;
        if (map == null) {
            showToast("提交失败");
            return;
        }
        // A true state on the error path means nothing failed, so nothing is shown. A map lacking
        // "state" counts as a failure.
        boolean state = Boolean.TRUE.equals(map.get("state"));
        if (state) {
            return;
        }

        // For request types other than 2, a toast appears only when "result" is present; a map
        // without it shows nothing.
        if (requestType != 2) {
            if (map.get("result") != null) {
                ErrorResult errorResult = (ErrorResult) map.get("result");
                if (errorResult != null) {
                    showToast(errorResult.getMsg());
                } else {
                    showToast(R.string.commit_collect_fail);
                }
            }
        } else {
            // Request type 2 carries a numeric "status"; only the codes listed below produce a
            // toast, and any other code shows nothing.
            int status = (Integer) map.get("status");
            if (status == 7020) {
                showToast(R.string.commit_collect_fail);
            } else if (status == 7008) {
                ErrorResult errorResult = (ErrorResult) map.get("result");
                if (errorResult != null) {
                    showToast(errorResult.getMsg());
                } else {
                    showToast(R.string.commit_collect_fail);
                }
            } else if (status == 7005) {
                showToast(R.string.file_modified);
            } else if (status == 7014) { // 网络错误
                showToast(R.string.network_invalid);
            } else if (status == 7007) { // 文件未找到
                showToast(R.string.filepath_unexist);
            }
        }
    }


    /**
     * Only maps whose "state" is true are handled; a null map or a missing or false state returns
     * quietly.
     */
    public void handleResponse(Map<String, Object> map, int requestType, int flag, String key, int taskId) {
        if (map == null)
            return;
        if (map.get("state") == null)
            return;
        boolean state = (Boolean) map.get("state");
        if (!state)
            return;

        // Type 2 reports upload progress: status 7002 carries a "progress" value passed to the
        // dialog, and status 7001 sets it to 100. The dialog stays open in both cases.
        if (requestType == 2) {
            int status = (Integer) map.get("status");
            if (status == 7002) {
                int progress = (Integer) map.get("progress");
                updateProgress(progress);
            } else if (status == 7001) {
                updateProgress(100);
            }
        } else {
            // Other types close the dialog; with a non-null "result" the success toast is shown
            // and the screen closes.
            dismissLoadingDialog();
            if (map.get("result") != null) {
                showToast(R.string.upload_collect_success);
                finish();
            }
        }
    }


    /**
     * Builds two requests on one RequestManager. One fetches the constant list for
     * COLLECTION_FINANCE_TYPE, tagged 140, cancelable and high priority. The other fetches the
     * record detail for the given id, tagged 283. afterCrazyWork tells the two results apart by
     * these task ids.
     */
    protected void loadCollectDetail(int collId, boolean showProgress) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", collId);

        RequestManager requestManager = RequestManager.getInstance(this);
        // Registers this activity as the manager's callback; the cast needs this object to be a
        // RequestManager.RequestCallback at run time.
        requestManager.setCallback((RequestManager.RequestCallback) this);
        Map<String, Object> cparams = new HashMap<>();
        cparams.put("constants", "COLLECTION_FINANCE_TYPE");
        final String url0 = requestManager.buildUrl(ApiConfig.URL_GET_CONSTANTS, cparams);
        RequestBuilder.Builder b0 = new RequestBuilder.Builder(this);
        b0.setUrl(url0)
                .setLoadingMessage(getString(R.string.acquire_ongoing))
                .setCancelable(true)
                .setTaskId(140)
                .setRequestManager(requestManager)
                .setPriority(RequestTask.Priority.HIGH)
                .setCheckNetwork(true)
                .setDialogMode(showProgress ? RequestTask.DialogMode.DIALOG : RequestTask.DialogMode.NONE);


        String url2 = requestManager.buildUrl(ApiConfig.URL_FINANCE_COLLECTION_DETAIL, params);
        RequestBuilder.Builder builder2 = new RequestBuilder.Builder(this);
        builder2.setUrl(url2)
                .setLoadingMessage(getString(R.string.acquire_ongoing))
                .setCheckNetwork(true)
                .setDialogMode(showProgress ? RequestTask.DialogMode.DIALOG : RequestTask.DialogMode.NONE)
                .setTaskId(283)
                .setRequestManager(requestManager);

        // Both requests go out in one sendRequests call, with the constants request passed first.
        RequestManager.getInstance(this).sendRequests(b0.build(), builder2.build());
    }
    

    @Override
    public void afterCrazyWork(String result, int flag, String message, int taskId, boolean isSuccess) {
        super.afterCrazyWork(result, flag, message, taskId, isSuccess);
        // The base class handles the result first; this method then ignores results that arrive
        // once the activity is finishing.
        if (isFinishing()) return;

        // Detail response: the record is read from data.collectionFinance as a JSON string and
        // decoded with Gson; a JSONException is only printed.
        if (taskId == 283) {
            if (isSuccess && !CommonUtils.isEmpty(result)) {
                try {
                    JSONObject content = new JSONObject(result);
                    JSONObject dataObj = content.getJSONObject("data");
                    String str = dataObj.getString("collectionFinance");

                    FinanceCollectDetailBean bean = new Gson().fromJson(str, FinanceCollectDetailBean.class);
                    if (bean != null) {
                        showRemoteDetail(bean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // On failure or an empty body, a server message is used if one can be parsed,
                // otherwise the generic acquire_fail text.
                String errMsg = ApiConfig.getInstance(FinanceCollectDetailActivity.this).parseErrorMessage(result);
                if (CommonUtils.isEmpty(errMsg)) {
                    errMsg = getString(R.string.acquire_fail);
                }
                showToast(errMsg);
            }
        } else if (taskId == 140) {
            // An empty constants body always shows acquire_fail, even when isSuccess is true; a
            // non-empty failed body shows nothing.
            if (CommonUtils.isEmpty(result)) {
                showToast(R.string.acquire_fail);
                return;
            }

            if (isSuccess) {
                try {
                    if (!CommonUtils.isEmpty(result)) {
                        JSONObject content = new JSONObject(result);
                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<ConstantBean>>() {
                        }.getType();
                        // The TypeToken keeps the generic element type so Gson builds ConstantBean
                        // items; replacing constantList here affects only details shown
                        // afterwards.
                        List<ConstantBean> data = gson.fromJson(content.getJSONObject("data").getString("constants"), type);
                        constantList = data;
                    } else {
                        String errMsg = ApiConfig.getInstance(FinanceCollectDetailActivity.this).parseErrorMessage(result);
                        if (CommonUtils.isEmpty(errMsg)) {
                            errMsg = getString(R.string.acquire_fail);
                        }
                        showToast(errMsg);
                    }
                } catch (Exception e) {
                    // Any parse failure, JSON or Gson, ends in the acquire_fail toast and leaves
                    // constantList unchanged.
                    showToast(R.string.acquire_fail);
                }
            }
        }
    }


    /**
     * jsonData must be a serialized CollectReportBean whose attachData holds
     * UploadFinanceCollectBean JSON, because loadData decodes it that way.
     */
    public static void startFromCache(Context context, String jsonData) {
        Intent intent = new Intent(context, FinanceCollectDetailActivity.class);
        intent.putExtra("collectBean", jsonData);
        intent.putExtra("fromCache", true);
        context.startActivity(intent);
    }

    /**
     * A collId of 0 makes loadData skip loading.
     */
    public static void start(Context context, int collId) {
        Intent intent = new Intent(context, FinanceCollectDetailActivity.class);
        intent.putExtra("collId", collId);
        context.startActivity(intent);
    }


    @Override
    protected void requestIOCallback(boolean granted) {
        super.requestIOCallback(granted);

        // Only a granted IO permission loads data; a refusal shows the permission dialog, passing
        // true through.
        if (granted) {
            loadData();
        } else {
            showPermissionRefusedDialog(R.string.io_permission_request_message, true);
        }
    }
}
