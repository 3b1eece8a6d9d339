/*
 * Collects a drone or model-aircraft registration on one form and submits it as a report through
 * the shared upload queue. Each picker row opens a ListDialog whose handler stores the chosen
 * position in an index field (-1 means none) and shows, hides or marks other rows as required;
 * manufacturer and model lists come from a JSON asset file. Photos pass through chained storage
 * and camera permission callbacks, then a camera or gallery pick, and land in the capture grid. On
 * submit, buildReportBean validates and packs the fields, a confirm dialog calls uploadReport, and
 * onResponse and onErrorResponse drive the progress dialog and release the submission guard.
 */
package com.veldafen.guardcloud.uav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.CollectReportBean;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.UAVBean;
import com.veldafen.bean.UAVManufacturerBean;
import com.veldafen.data.CollectConstants;
import com.veldafen.data.ReportDatabase;
import com.veldafen.guardcloud.BaseActivity;
import com.veldafen.guardcloud.R;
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
import com.veldafen.ui.ViewHolder;
import com.veldafen.file.FileHelper;
import com.veldafen.utils.CameraUtils;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.FileUtils;
import com.veldafen.utils.ImageProcessor;
import com.veldafen.utils.ViewUtils;
import com.veldafen.widget.dialog.ConfirmDialog;
import com.veldafen.widget.dialog.DialogButtonListener;
import com.veldafen.widget.dialog.ListDialog;
import com.veldafen.widget.dialog.LoadingDialog;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class UAVRegisterActivity extends BaseActivity implements NetCallback.ResponseCallback,
        CollectInnerView.CollectListener {

    /**
     * Stored as the path of a grid entry, this value marks the add-photo tile rather than a real
     * file; layoutAdapter and innerClick compare item paths against it.
     */
    private static final String ADD_THUMB_FLAG_KEY = "add_thumb_flag";
    /**
     * Request codes passed to the camera and gallery launches; onActivityResult compares against
     * them to tell which one returned.
     */
    private static final int REQUEST_CODE_CAMERA = 101;
    private static final int REQUEST_CODE_GALLERY = 102;
    /**
     * Form rows; buildReportBean reads their value text back, and the selection handlers toggle
     * their visibility and required marks.
     */
    private CollectInputItem uavTypeInput, makeMethodInput, manufacturerInput, otherManufacturerInput,
            modelInput, customModelInput, snCodeInput, attributionInput, purposeInput,
            mailInput, storagePlaceInput, belongInput;
    /**
     * Positions picked in each dialog, -1 until something is chosen; buildReportBean checks
     * several of them and sends them as numbers inside the UAVBean, so the order of each dialog's
     * items defines the submitted values.
     */
    private int uavTypeIndex = -1, makeMethodIndex = -1, manufacturerIndex = -1, attributionIndex = -1,
            purposeIndex = -1, belongIndex = -1;
    /**
     * 照片路径
     */
    private String photoPath;
    /**
     * Set by startUpload and set back to null whenever it is closed, so later progress updates and
     * closes do nothing.
     */
    private LoadingDialog progressDialog;
    /**
     * Models of the last chosen manufacturer, replaced in onManufacturerSelected; onClick refuses
     * to open the model picker while it is null or empty.
     */
    private List<String> modelList;
    /**
     * Parsed once from the asset file on first use and kept for the life of the activity.
     */
    private List<UAVManufacturerBean> manufacturers;
    /**
     * 采集记录
     */
    private CollectInnerView captureRecord;
    /**
     * 提交工具
     */
    private SubmitGuard uploadHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // photoPath is restored before anything else because the camera writes to that path while
        // this activity may be recreated, and onActivityResult needs it afterwards.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photo_path");
        }
        setContentView(R.layout.activity_uav_register);
        initView();
        uploadHelper = new SubmitGuard(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same key as read in onCreate; without it a recreated activity would lose the path the
        // camera was told to write to.
        outState.putString("photo_path", photoPath);
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(R.string.uav_register);
        tvMiddleTitle.setFocusable(true);
        tvMiddleTitle.setFocusableInTouchMode(true);
        // Requesting focus on the title keeps focus away from the input rows when the screen
        // opens.
        tvMiddleTitle.requestFocus();
        uavTypeInput = findViewById(R.id.uav_type_layout);
        makeMethodInput = findViewById(R.id.uav_make_method_layout);
        manufacturerInput = findViewById(R.id.uav_manufacturer_layout);
        otherManufacturerInput = findViewById(R.id.uav_manufacturer_layout2);
        modelInput = findViewById(R.id.uav_model_layout);
        customModelInput = findViewById(R.id.uav_model_layout2);
        snCodeInput = findViewById(R.id.uav_sn_code_layout);
        attributionInput = findViewById(R.id.uav_attribution_layout);
        purposeInput = findViewById(R.id.uav_purpose_layout);
        mailInput = findViewById(R.id.uav_mail_layout);
        storagePlaceInput = findViewById(R.id.uav_storage_place_layout);
        belongInput = findViewById(R.id.uav_belong_layout);
        // Picker rows and the submit button all route to onClick; the mail, storage-place,
        // serial-number and free-text rows get no listener here and are plain inputs.
        belongInput.setOnClickListener(this);
        uavTypeInput.setOnClickListener(this);
        makeMethodInput.setOnClickListener(this);
        manufacturerInput.setOnClickListener(this);
        attributionInput.setOnClickListener(this);
        modelInput.setOnClickListener(this);
        purposeInput.setOnClickListener(this);
        findViewById(R.id.enter_btn).setOnClickListener(this);
        captureRecord = findViewById(R.id.capture_record);
        captureRecord.setAddVisible(false);
        captureRecord.setListener(this);
        captureRecord.setHeadText(getString(R.string.collect_capture_record_limit_3));
        captureRecord.setGridShow(true);
        // The add-photo placeholder is put into the grid before any photo, and photos are later
        // added with addItemFirst as well; buildReportBean leaves out the last grid entry when
        // gathering file paths.
        AttachmentAdapter.CaptureItem captureItem = new AttachmentAdapter.CaptureItem();
        captureItem.setPath(ADD_THUMB_FLAG_KEY);
        captureItem.setType(0);
        captureRecord.addItemFirst(captureItem);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.uav_type_layout:
                showTypeDialog();
                break;
            case R.id.uav_make_method_layout:
                showMakeMethodDialog();
                break;
            case R.id.uav_manufacturer_layout:
                // The manufacturer picker stays blocked until a make method is chosen, since
                // onMakeMethodSelected decides whether the picker row or the free-text
                // manufacturer row applies.
                if (makeMethodIndex == -1) {
                    showToast("请先选择成品方式");
                    return;
                }
                showManufacturerDialog();
                break;
            case R.id.uav_attribution_layout:
                showAttributionDialog();
                break;
            case R.id.uav_purpose_layout:
                showPurposeDialog();
                break;
            case R.id.uav_model_layout:
                // Requires a manufacturer with models first; this null check also covers
                // showModelDialog, which calls isEmpty without checking for null.
                if (modelList == null || modelList.isEmpty()) {
                    showToast("请先选择生产厂商");
                    return;
                }
                showModelDialog();
                break;
            case R.id.uav_belong_layout:
                showBelongDialog();
                break;
            case R.id.enter_btn:
                // A null bean means validation failed and a toast has already been shown, so
                // nothing more happens.
                CollectReportBean bean = buildReportBean();
                if (bean == null) {
                    return;
                }
                confirmSubmit(bean);
                break;
            default:
                break;
        }
    }

    private void confirmSubmit(CollectReportBean bean) {
        // No dialog is shown for an activity that is already finishing.
        if (isFinishing()) {
            return;
        }
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setStyle(2);
        confirmDialog.setMessage("请确认填写信息准确无误，提交后不可修改");
        confirmDialog.setNegativeText("返回查看");
        confirmDialog.setNegativeListener(() -> dismissDialog(confirmDialog));
        confirmDialog.setPositiveText("我已确认");
        // Confirming starts the upload and then closes the dialog; the negative button only closes
        // it, leaving the form untouched for editing.
        confirmDialog.setPositiveListener(new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                uploadReport(bean);
                confirmDialog.closeDialog();
            }
        });
        confirmDialog.showDialog();
    }

    private static void dismissDialog(ConfirmDialog dialog) {
        dialog.closeDialog();
    }

    private void showBelongDialog() {
        // The chosen position becomes belongIndex and is sent as the affiliation value, so
        // reordering these items changes what is submitted.
        String[] items = {"个人", "单位"};
        ListDialog listDialog = new ListDialog(this, items, null);
        listDialog.setOutsideCancelable(false).show();
        listDialog.setOnItemClickListener((p, v, pos, id) -> onBelongSelected(listDialog, items, p, v, pos, id));
    }

    private void onBelongSelected(ListDialog listDialog, String[] items, AdapterView<?> p, View v, int pos, long id) {
        listDialog.dismiss();
        belongInput.setValueText(items[pos]);
        belongIndex = pos;
    }

    private void showPurposeDialog() {
        // The position is sent as the purpose value; the last entry is the catch-all option.
        String[] items = {"航拍", "测绘", "植保", "消防", "电力巡查", "综合巡查", "其他"};
        ListDialog listDialog = new ListDialog(this, items, null);
        listDialog.setOutsideCancelable(false).show();
        listDialog.setOnItemClickListener((p, v, pos, id) -> onPurposeSelected(listDialog, items, p, v, pos, id));
    }

    private void onPurposeSelected(ListDialog listDialog, String[] items, AdapterView<?> p, View v, int pos, long id) {
        listDialog.dismiss();
        purposeInput.setValueText(items[pos]);
        purposeIndex = pos;
    }

    private void showAttributionDialog() {
        // The position is sent as the affiliation type.
        String[] items = {"旋翼", "固定翼", "直升机复合翼"};
        ListDialog listDialog = new ListDialog(this, items, null);
        listDialog.setOutsideCancelable(false).show();
        listDialog.setOnItemClickListener((p, v, pos, id) -> onAttributionSelected(listDialog, items, p, v, pos, id));
    }

    private void onAttributionSelected(ListDialog listDialog, String[] items, AdapterView<?> p, View v, int pos, long id) {
        listDialog.dismiss();
        attributionInput.setValueText(items[pos]);
        attributionIndex = pos;
    }

    private void showManufacturerDialog() {
        // The asset is read and parsed only on the first open; the parsed list is cached in the
        // field.
        if (manufacturers == null) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<UAVManufacturerBean>>() {
            }.getType();
            String jsonString = CommonUtils.readAssetFile(this, "uav_manufacturer.json");
            manufacturers = gson.fromJson(jsonString, type);
        }
        // If parsing produced null, no dialog is shown and the field stays null, so the next click
        // tries the read again.
        if (manufacturers == null) {
            return;
        }
        // Display names are built in list order, so a dialog position also indexes manufacturers
        // directly.
        String[] items = new String[manufacturers.size()];
        for (int i = 0; i < manufacturers.size(); i++) {
            items[i] = manufacturers.get(i).getManufacturer();
        }
        ListDialog listDialog = new ListDialog(this, items, null);
        listDialog.setOutsideCancelable(false).show();
        listDialog.setOnItemClickListener((p, v, pos, id) -> onManufacturerSelected(listDialog, items, p, v, pos, id));
    }

    private void onManufacturerSelected(ListDialog listDialog, String[] items, AdapterView<?> p, View v, int pos, long id) {
        listDialog.dismiss();
        manufacturerInput.setValueText(items[pos]);
        manufacturerIndex = pos;
        // Only the last manufacturer entry reveals the free-text manufacturer row; with 10
        // entries, position 9 shows it and positions 0 to 8 hide it.
        otherManufacturerInput.setVisibility(manufacturerIndex == items.length - 1 ? View.VISIBLE : View.GONE);
        modelList = manufacturers.get(pos).getModel();
        // Both model rows are cleared so a model picked for the previous manufacturer cannot be
        // submitted with the new one.
        modelInput.setValueText("");
        customModelInput.setValueText("");
        // A manufacturer with no models switches to the free-text model row; otherwise the model
        // picker row is shown and its dialog opened right away.
        if (modelList == null || modelList.isEmpty()) {
            modelInput.setVisibility(View.GONE);
            customModelInput.setVisibility(View.VISIBLE);
        } else {
            modelInput.setVisibility(View.VISIBLE);
            customModelInput.setVisibility(View.GONE);
            showModelDialog();
        }
    }

    private void showModelDialog() {
        // Assumes modelList is not null; both callers ensure that before getting here.
        if (modelList.isEmpty()) {
            return;
        }
        String[] items = new String[modelList.size()];
        modelList.toArray(items);
        ListDialog listDialog = new ListDialog(this, items, null);
        listDialog.setOutsideCancelable(false).show();
        listDialog.setOnItemClickListener((p, v, pos, id) -> onModelSelected(listDialog, items, p, v, pos, id));
    }

    private void onModelSelected(ListDialog listDialog, String[] items, AdapterView<?> p, View v, int pos, long id) {
        listDialog.dismiss();
        // Only the text is kept for the model; buildReportBean reads it back from the row.
        modelInput.setValueText(items[pos]);
    }

    private void showMakeMethodDialog() {
        String[] items = {"购买成品", "自制"};
        ListDialog listDialog = new ListDialog(this, items, null);
        listDialog.setOutsideCancelable(false).show();
        listDialog.setOnItemClickListener((p, v, pos, id) -> onMakeMethodSelected(listDialog, items, p, v, pos, id));
    }

    private void onMakeMethodSelected(ListDialog listDialog, String[] items, AdapterView<?> p, View v, int pos, long id) {
        listDialog.dismiss();
        makeMethodInput.setValueText(items[pos]);
        makeMethodIndex = pos;
        // Changing the make method clears every manufacturer and model value, so rows that become
        // hidden carry nothing over into the submission.
        modelInput.setValueText("");
        customModelInput.setValueText("");
        otherManufacturerInput.setValueText("");
        manufacturerInput.setValueText("");
        // Position 0 uses the manufacturer and model pickers; any other position hides them and
        // shows the free-text manufacturer and model rows instead.
        otherManufacturerInput.setVisibility(makeMethodIndex == 0 ? View.GONE : View.VISIBLE);
        manufacturerInput.setVisibility(makeMethodIndex == 0 ? View.VISIBLE : View.GONE);
        customModelInput.setVisibility(makeMethodIndex == 0 ? View.GONE : View.VISIBLE);
        modelInput.setVisibility(makeMethodIndex == 0 ? View.VISIBLE : View.GONE);
        // These marks depend on both the make method and the type, and onTypeSelected recomputes
        // them the same way, so they come out alike whichever is picked last; type 0 with make
        // method 0 marks the serial number required, make method 1 clears it.
        otherManufacturerInput.setRequiredField(makeMethodIndex == 0 && uavTypeIndex == 0);
        customModelInput.setRequiredField(makeMethodIndex == 0 && uavTypeIndex == 0);
        snCodeInput.setRequiredField(makeMethodIndex == 0 && uavTypeIndex == 0);
    }

    private void showTypeDialog() {
        String[] items = {"无人机", "航空模型"};
        ListDialog listDialog = new ListDialog(this, items, null);
        listDialog.setOutsideCancelable(false).show();
        listDialog.setOnItemClickListener((p, v, pos, id) -> onTypeSelected(listDialog, items, p, v, pos, id));
    }

    private void onTypeSelected(ListDialog listDialog, String[] items, AdapterView<?> p, View v, int pos, long id) {
        listDialog.dismiss();
        uavTypeInput.setValueText(items[pos]);
        uavTypeIndex = pos;
        // Type position 0 marks the main rows required, which matches buildReportBean enforcing
        // those rows only when uavTypeIndex is 0.
        uavTypeInput.setRequiredField(uavTypeIndex == 0);
        makeMethodInput.setRequiredField(uavTypeIndex == 0);
        manufacturerInput.setRequiredField(uavTypeIndex == 0);
        otherManufacturerInput.setRequiredField(makeMethodIndex == 0 && uavTypeIndex == 0);
        modelInput.setRequiredField(uavTypeIndex == 0);
        customModelInput.setRequiredField(makeMethodIndex == 0 && uavTypeIndex == 0);
        snCodeInput.setRequiredField(makeMethodIndex == 0 && uavTypeIndex == 0);
        attributionInput.setRequiredField(uavTypeIndex == 0);
        purposeInput.setRequiredField(uavTypeIndex == 0);
    }

    private void uploadReport(CollectReportBean bean) {
        // The comma-joined file path string is the key for the database record, the progress
        // dialog buttons, the notification and the cancel call alike.
        if (ReportDatabase.getInstance(this).containsRecord(bean.getFilepaths())
                && ReportDatabase.getInstance(this).getUploadState(bean.getFilepaths()) == 1) {
            CommonUtils.log("BaseActivity", "记录正在上传中，无需再创建新上传记录");
            // A record already in upload state 1 only gets its progress dialog shown again; no new
            // request is queued.
            startUpload(bean.getFilepaths(), true);
        } else {
            // Returns without queueing while a submission is in progress, and marks one as started
            // otherwise, so a repeated confirm tap cannot create a duplicate upload task.
            if (uploadHelper.checkSubmitting()) {
                return;
            }
            // The progress dialog is created before the task is queued, so progress reported by
            // the task has a dialog to update.
            startUpload(bean.getFilepaths(), true);
            ReportFactory factory = ReportFactory.getInstance(this);
            // Passing this activity as the callback routes the results to onResponse and
            // onErrorResponse below.
            RequestTask task = factory.createRequest(bean, this);
            UploadCallback callback = new UploadCallback(this);
            ReportUploadTask uploadTask = new ReportUploadTask(this, callback, task);
            RequestQueue queue = RequestQueue.getInstance(this);
            queue.add(uploadTask);
        }
    }

    private CollectReportBean buildReportBean() {
        // Type and ownership are checked for every record; the make method, manufacturer, model,
        // serial, attribution and purpose checks run only for type 0.
        if (uavTypeIndex == -1) {
            showToast(R.string.uav_type_hint);
            return null;
        }
        if (belongIndex == -1) {
            showToast(R.string.uav_belong_hint);
            return null;
        }
        // The picker row wins; when it is empty the free-text model row is used, without trimming.
        String model = modelInput.getValueText().trim();
        if (TextUtils.isEmpty(model)) {
            model = customModelInput.getValueText();
        }
        String snCode = snCodeInput.getValueText().trim();
        String manufacturer = otherManufacturerInput.getValueText().trim();
        // The free-text manufacturer length is checked for every type; 15 characters pass, 16 are
        // rejected.
        if (manufacturer.length() > 15) {
            showToast("生产厂商不可超过15个字");
            return null;
        }
        if (uavTypeIndex == 0) {
            if (makeMethodIndex == -1) {
                showToast(R.string.uav_make_method_hint);
                return null;
            }
            // Manufacturer, model and serial number are required only for a bought, ready-made
            // unit at make method 0.
            if (makeMethodIndex == 0) {
                if (manufacturerIndex == -1) {
                    showToast(R.string.uav_manufacturer_hint);
                    return null;
                }
                if (CommonUtils.isEmpty(model)) {
                    showToast(R.string.uav_model_hint);
                    return null;
                }
                if (CommonUtils.isEmpty(snCode)) {
                    showToast(R.string.uav_sn_code_hint);
                    return null;
                }
            }
            if (attributionIndex == -1) {
                showToast(R.string.uav_attribution_hint);
                return null;
            }
            if (purposeIndex == -1) {
                showToast(R.string.uav_purpose_hint);
                return null;
            }
        }
        String mail = mailInput.getValueText().trim();
        // Mail is optional; only a non-empty value is checked for format.
        if (!TextUtils.isEmpty(mail) && !CommonUtils.isEmail(mail)) {
            showToast("请输入正确的飞控邮箱");
            return null;
        }
        StringBuffer strBuffer = new StringBuffer();
        List<?> items = captureRecord.getItems();
        if (items != null && !items.isEmpty()) {
            // The loop stops one short of the end, leaving out the last grid entry; with entries
            // [b.jpg, a.jpg, placeholder] it builds "b.jpg,a.jpg,".
            for (int i = 0; i < (items.size() - 1); i++) {
                AttachmentAdapter.CaptureItem item = (AttachmentAdapter.CaptureItem) items.get(i);
                if (item != null) {
                    String filepath = item.getPath();
                    if (!CommonUtils.isEmpty(filepath)) {
                        strBuffer.append(filepath).append(",");
                    }
                }
            }
        }
        if (strBuffer.length() > 0) {
            // The trailing comma is dropped, giving "b.jpg,a.jpg"; with no photos the string stays
            // empty.
            strBuffer = strBuffer.deleteCharAt(strBuffer.length() - 1);
        }
        UAVBean uavBean = new UAVBean();
        uavBean.setType(uavTypeIndex);
        uavBean.setAffiliation(belongIndex);
        uavBean.setFinishedWay(makeMethodIndex);
        // The picked manufacturer name is used at make method 0 unless it is the "其他" entry;
        // otherwise, including make method -1 for non-zero types, the free-text row is used.
        uavBean.setFirm(makeMethodIndex == 0 && !manufacturerInput.getValueText().equals("其他")
                ? manufacturerInput.getValueText() : manufacturer);
        uavBean.setUavModel(model);
        uavBean.setSnNum(snCode);
        uavBean.setAffiliationType(attributionIndex);
        uavBean.setPurpose(purposeIndex);
        uavBean.setUavMail(mail);
        uavBean.setUavAddr(storagePlaceInput.getValueText());
        uavBean.setFilePath(strBuffer.toString().trim());
        // 待上传对象
        Gson gson = new Gson();
        CollectReportBean data = new CollectReportBean();
        data.setCollect_type(CollectConstants.CollectType.UAV_REGISTER_COLLECT.ordinal());
        // New records start in upload state 0; uploadReport treats state 1 as an upload already
        // running.
        data.setUpload_report_state(0);
        // The save time is shifted by the server time offset so it follows the server clock rather
        // than the device clock.
        data.setSave_time(System.currentTimeMillis() + LocationHelper.getInstance(this).getServerTimeOffset());
        data.setFilepaths(strBuffer.toString().trim());
        data.setUser(CommonUtils.getUserAccount(this));
        data.setSubject("无人机登记" + System.currentTimeMillis());
        data.setAttachData(gson.toJson(uavBean, UAVBean.class));
        data.setActionConstant(342);
        return data;
    }

    private void startUpload(String uniqueKey, boolean upload) {
        // The first button (background execution) runs onUploadFinished and the second (cancel)
        // runs onUploadCancelled, both with the same record key.
        progressDialog = createLoadingDialog(
                getString(R.string.submiting_module),
                2,
                new String[]{
                        getString(R.string.background_exec),
                        getString(R.string.cancel)
                },
                () -> onUploadFinished(uniqueKey),
                () -> onUploadCancelled(uniqueKey)
        );
    }

    private void onUploadFinished(String uniqueKey) {
        // Closes the dialog and posts a notification keyed by the record; the submission guard is
        // not released here and waits for a response.
        if (progressDialog != null) {
            progressDialog.close();
            progressDialog = null;
            sendNotification(uniqueKey, "fileupload_action");
        }
    }

    private void onUploadCancelled(String uniqueKey) {
        // Cancelling closes the dialog, cancels the upload for this key and releases the guard so
        // a new submit can start.
        if (progressDialog != null) {
            progressDialog.close();
            progressDialog = null;
        }
        FileHelper.cancelUpload(uniqueKey);
        uploadHelper.finishSubmit();
    }

    private LoadingDialog createLoadingDialog(String message, int style, String[] titles, DialogButtonListener firstAction, DialogButtonListener secondAction) {
        return loadingDialog(message, style, titles, firstAction, secondAction);
    }


    private void dismissLoading() {
        // Closes only a dialog that is still showing, and clears the field so later progress
        // updates are ignored.
        if (progressDialog != null && progressDialog.isDisplaying()) {
            progressDialog.close();
            progressDialog = null;
        }
    }


    private void updateProgress(int progress) {
        // The user may already have closed the dialog, in which case progress is dropped.
        if (progressDialog == null) {
            return;
        }
        progressDialog.setProgress(progress);
    }

    @Override
    public void onResponse(Object o, int requestType, int requestId, String bizId, int actionzId) {
        handleSubmitResult((Map<String, Object>) o, requestType, requestId, bizId, actionzId);
    }

    public void handleSubmitResult(Map<String, Object> map, int requestType, int requestId, String bizId, int actionzId) {
        // The guard is released first, on every response, so even an empty or malformed reply lets
        // the user submit again.
        uploadHelper.finishSubmit();
        if (map == null) {
            return;
        }
        if (map.get("state") == null) {
            return;
        }
        boolean isSuccess = (boolean) map.get("state");
        if (!isSuccess) {
            return;
        }
        // A request type other than 2 is the final reply: the dialog closes, and with a result
        // present a success toast is shown and the screen finishes. Type 2 reports upload status,
        // where 7002 carries a progress value passed on and 7001 sets the bar to 100.
        if (requestType != 2) {
            dismissLoading();
            if (map.get("result") != null) {
                showToast(R.string.commit_success);
                finish();
            }
        } else {
            int status = (int) map.get("status");
            if (status == 7002) {
                int progress = (int) map.get("progress");
                updateProgress(progress);
            } else if (status == 7001) {
                updateProgress(100);
            }
        }
    }

    @Override
    public void onErrorResponse(ErrorInfo errorInfo, int requestType, int requestId, String bizId, int actionId) {
        // Closing the dialog and releasing the guard before any check leaves the form usable on
        // every error path.
        dismissLoading();
        uploadHelper.finishSubmit();
        if (errorInfo == null) {
            showToast(getString(R.string.commit_upload_fail));
            return;
        }
        ResponseData res = errorInfo.getResponse();
        if (res == null) {
            showToast(getString(R.string.commit_upload_fail));
            return;
        }
        Map<String, Object> map = (Map<String, Object>) res.personnelResult;
        if (map == null) {
            showToast(getString(R.string.commit_upload_fail));
            return;
        }
        // A failed request whose state is true is ignored; a missing state counts as false.
        boolean isSuccess = Boolean.TRUE.equals(map.get("state"));
        if (isSuccess) {
            return;
        }
        // For a final reply, the ErrorResult message is shown when present; with no result entry
        // nothing is shown.
        if (requestType != 2) {
            if (map.get("result") != null) {
                ErrorResult result = (ErrorResult) map.get("result");
                if (result != null) {
                    showToast(result.getMsg());
                } else {
                    showToast(R.string.propaganda_sumit_fail);
                }
            }
        } else {
            // Status reports map each listed status to its own toast; a status not listed shows
            // nothing.
            int status = (int) map.get("status");
            if (status == 7020) {
                showToast(R.string.propaganda_sumit_fail);
            } else if (status == 7008) {
                ErrorResult result = (ErrorResult) map.get("result");
                if (result != null) {
                    showToast(result.getMsg());
                } else {
                    showToast(R.string.propaganda_sumit_fail);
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

    @Override
    public void layoutAdapter(int listId, ViewHolder holder, Object obj) {
        if (holder == null || obj == null) {
            return;
        }
        // Only grid list 0 is bound; the placeholder shows the add drawable with no delete button,
        // real photos show a delete button and their file, and a missing file leaves the thumbnail
        // unchanged.
        if (listId == 0) {
            RelativeLayout item = (RelativeLayout) holder.getView(R.id.item);
            item.setOnClickListener(v -> onListItemClick(listId, obj, v));
            ImageView thumb = (ImageView) holder.getView(R.id.thumb);
            ImageView delete = (ImageView) holder.getView(R.id.delete);
            ImageView isFile = (ImageView) holder.getView(R.id.thumb_play);
            isFile.setVisibility(View.GONE);
            delete.setOnClickListener(v -> onListDeleteClick(listId, obj, v));
            String path = ((AttachmentAdapter.CaptureItem) obj).getPath();
            if (!CommonUtils.isEmpty(path)) {
                if (path.equals(ADD_THUMB_FLAG_KEY)) {
                    delete.setVisibility(View.GONE);
                    ImageLoader.with(this).loadResource(R.drawable.temp_add).into(thumb);
                } else {
                    delete.setVisibility(View.VISIBLE);
                    File f = new File(path);
                    if (f.exists()) {
                        ImageLoader.with(this).loadUri(Uri.fromFile(f)).into(thumb);
                    }
                }
            }
        }
    }

    private void onListItemClick(int listId, Object obj, View v) {
        // Both the tile and its delete button pass the clicked view id, which innerClick uses to
        // tell them apart.
        int jump = v.getId();
        innerClick(listId, jump, obj);
    }

    private void onListDeleteClick(int listId, Object obj, View v) {
        int jump = v.getId();
        innerClick(listId, jump, obj);
    }


    @Override
    public void innerClick(int listId, int viewId, Object obj) {
        if (listId == 0) {
            if (viewId == R.id.delete) {
                try {
                    // A failed removal is logged and the grid is left as it was.
                    captureRecord.removeItem(obj);
                } catch (UnsupportedOperationException e) {
                    e.printStackTrace();
                }
            } else if (viewId == R.id.item) {
                if (obj == null) {
                    return;
                }
                AttachmentAdapter.CaptureItem item = (AttachmentAdapter.CaptureItem) obj;
                if (CommonUtils.isEmpty(item.getPath())) {
                    return;
                }
                if (item.getPath().equals(ADD_THUMB_FLAG_KEY)) {
                    // The count includes the placeholder, so three photos plus it give 4, which
                    // exceeds 3 and is refused; two photos give 3 and are allowed.
                    int size = captureRecord.getItems().size();
                    if (size > 3) {
                        showToast(R.string.capture_num_over_3);
                    } else if (requestIO()) {
                        requestIOCallback(true);
                    }
                    return;
                }
                // A photo whose file has gone shows a toast instead of trying to open it.
                boolean isExit = new File(item.getPath()).exists();
                if (!isExit) {
                    showToast(R.string.file_unexit);
                    return;
                }
                CommonUtils.openFile(this, item.getPath());
            }
        }
    }

    public void showCaptureDialog(Context context) {
        String[] items = getResources().getStringArray(R.array.finance_collect_capture_array);
        LinearLayout layout = (LinearLayout) ViewUtils.findView(getWindow().getDecorView(), R.id.viewid);
        ListDialog listDialog = new ListDialog(context, items, layout);
        listDialog.setOutsideCancelable(false).show();
        listDialog.setOnItemClickListener((p, v, pos, id) -> onCaptureOptionSelected(listDialog, context, p, v, pos, id));
    }

    /**
     * 拍摄选择弹窗
     */
    private void onCaptureOptionSelected(ListDialog listDialog, Context context, AdapterView<?> parent, View view, int position, long id) {
        // 关闭弹窗
        listDialog.dismiss();
        switch (position) {
            case 0:
                // 重新生成照片保存路径
                photoPath = CommonUtils.buildFilePath(CommonUtils.FileType.IMAGE, "uavAttach_" + System.currentTimeMillis() + ".jpg");
                CameraUtils.takePhoto(context, photoPath, REQUEST_CODE_CAMERA);
                break;
            case 1:
                CameraUtils.pickImage(context, REQUEST_CODE_GALLERY);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick adds nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        String path;
        if (requestCode == REQUEST_CODE_CAMERA) {
            // The photo is processed in place at photoPath and added to the grid only if
            // processing succeeded.
            boolean isSuccess = ImageProcessor.processImage(this,
                    photoPath, "", "");
            if (isSuccess) {
                addCaptureItem(0, photoPath);
            } else {
                showToast(R.string.photo_process_fail);
            }
        } else if (requestCode == REQUEST_CODE_GALLERY) { // 图库
            Uri uri = data.getData();
            // A picked file that fails the size check is ignored silently; a valid one is copied
            // under a new timestamped name with its original suffix, and the copy is processed and
            // attached, not the picked file.
            path = FileUtils.getPathFromUri(this, uri);
            if (CommonUtils.isFileSizeValid(path, 0)) {
                String suffixName = FileUtils.getSuffix(path);
                if (!CommonUtils.isEmpty(suffixName)) {
                    photoPath = CommonUtils.buildFilePath(CommonUtils.FileType.IMAGE, "uavAttach_" + System.currentTimeMillis() + suffixName);
                    CommonUtils.copyFile(new File(path), photoPath);
                    boolean isSuccess = ImageProcessor.processImage(this,
                            photoPath, "", "");
                    if (isSuccess) {
                        addCaptureItem(0, photoPath);
                    } else {
                        showToast(R.string.photo_process_fail);
                    }
                } else {
                    showToast(R.string.photo_process_fail);
                }
            }
        }
    }

    private void addCaptureItem(int type, String filepath) {
        AttachmentAdapter.CaptureItem captureItem = new AttachmentAdapter.CaptureItem();
        captureItem.setType(type);
        captureItem.setPath(filepath);
        // An entry that cannot be added is logged and the grid stays unchanged.
        try {
            captureRecord.addItemFirst(captureItem);
        } catch (UnsupportedOperationException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void requestIOCallback(boolean isGranted) {
        super.requestIOCallback(isGranted);
        // Storage refusal stops the chain; on grant, the camera permission is requested next,
        // again calling its callback directly when already granted.
        if (!isGranted) {
            showPermissionRefusedDialog(R.string.io_permission_request_message, false);
            return;
        }
        if (requestCamera()) {
            requestCameraCallback(true);
        }
    }

    @Override
    protected void requestCameraCallback(boolean isGranted) {
        super.requestCameraCallback(isGranted);
        if (!isGranted) {
            showPermissionRefusedDialog(R.string.camera_permission_request_message, false);
            return;
        }
        // Both permissions are granted here, so the camera-or-gallery choice can be shown.
        showCaptureDialog(this);
    }

    /**
     * 打开无人机备案界面
     */
    public static void launch(Context context) {
        // No extras are passed, so the form always opens empty.
        Intent intent = new Intent(context, UAVRegisterActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onItemClick(int sourceId, Object data) {

    }
}
