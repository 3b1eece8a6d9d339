/*
 * Collects one drone certificate record and submits it as an upload report. A type and an
 * authority come from list dialogs, a code and a grade are typed in, and an issue date and an
 * effective date come from time pickers. Up to three images can be added from the camera or the
 * gallery. submit validates the fields in buildReport, opens a progress dialog and queues a
 * ReportUploadTask. Results come back through onResponse and onErrorResponse, which reset the
 * shared SubmitGuard, move the progress bar, or show a toast and finish. Adding a photo first asks
 * for storage permission, then camera permission, then shows the source chooser.
 */
package com.veldafen.guardcloud.uav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.veldafen.widget.dialog.ListDialog;
import com.veldafen.widget.dialog.LoadingDialog;
import com.veldafen.widget.dialog.DialogButtonListener;
import com.veldafen.widget.dialog.TimePickerDialog;
import com.veldafen.bean.CollectReportBean;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.UAVCertificateBean;
import com.veldafen.data.CollectConstants;
import com.veldafen.data.ReportDatabase;
import com.veldafen.file.FileHelper;
import com.veldafen.guardcloud.BaseActivity;
import com.veldafen.guardcloud.R;
import com.veldafen.logic.LocationHelper;
import com.veldafen.logic.RequestQueue;
import com.veldafen.logic.SubmitGuard;
import com.veldafen.logic.error.ErrorInfo;
import com.veldafen.logic.report.ReportFactory;
import com.veldafen.logic.report.upload.ReportUploadTask;
import com.veldafen.logic.report.upload.ResponseData;
import com.veldafen.logic.report.upload.UploadCallback;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.logic.report.upload.callback.NetCallback;
import com.veldafen.ui.AttachmentAdapter;
import com.veldafen.ui.CollectInnerView;
import com.veldafen.ui.CollectInputItem;
import com.veldafen.ui.ViewHolder;
import com.veldafen.utils.CameraUtils;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.FileUtils;
import com.veldafen.utils.ImageProcessor;
import com.veldafen.utils.ViewUtils;
import com.veldafen.image.ImageLoader;

import java.io.File;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

public class UAVCertificateRegisterActivity extends BaseActivity implements NetCallback.ResponseCallback, CollectInnerView.CollectListener {

    /**
     * Epoch milliseconds of the picked effective date, at midnight in the device time zone; 0
     * means not chosen yet, and buildReport rejects 0.
     */
    private long effectiveDate;

    /**
     * Epoch milliseconds of the picked issue date; it follows the same rule, where 0 means unset
     * and blocks submission.
     */
    private long issueDate;

    /**
     * Position picked in the four-entry type list (0 to 3), or -1 until a pick is made;
     * buildReport requires a pick.
     */
    private int typeIndex = -1;

    /**
     * Position picked in the authority list, or -1; buildReport does not check it, so an unpicked
     * authority is sent as -1.
     */
    private int authorityIndex = -1;

    private CollectInputItem typeInput;
    private CollectInputItem authorityInput;
    private CollectInputItem codeInput;
    private CollectInputItem dateInput;
    private CollectInputItem effectiveDateInput;
    private CollectInputItem gradeInput;

    private LoadingDialog progressDialog;
    private CollectInnerView captureView;

    /**
     * Path marker of the placeholder "add" tile. layoutAdapter, innerClick and buildReport compare
     * against it, and initView creates the tile with the same literal.
     */
    private final static String addThumbFlag = "add_thumb_flag";

    /**
     * Created in onCreate. submit consults it; handleResponse, onErrorResponse and
     * onUploadCancelled reset it.
     */
    private SubmitGuard requestManager;


    /**
     * The two request codes tell the camera result apart from the gallery result in
     * onActivityResult.
     */
    private static final int requestCodeCamera = 101;
    private static final int requestCodeGallery = 102;
    /**
     * Destination of the current capture or gallery copy. It is set before the external app opens
     * and read when the result arrives.
     */
    private String photoPath;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The path is restored because the activity can be recreated while the camera app is in
        // front, and onActivityResult still needs the file it named.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photo_path");
        }
        setContentView(R.layout.activity_uav_certificate_register);
        initView();
        requestManager = new SubmitGuard(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photo_path", photoPath);
    }

    @Override
    protected void initView() {
        super.initView();
        // Focus is moved to the title so that no input field holds focus when the screen opens.
        tvMiddleTitle.setText(R.string.uav_certificate_register);
        tvMiddleTitle.setFocusable(true);
        tvMiddleTitle.setFocusableInTouchMode(true);
        tvMiddleTitle.requestFocus();

        typeInput = findViewById(R.id.uav_certificate_type_layout);
        authorityInput = findViewById(R.id.uav_certificate_licence_authority_layout);
        codeInput = findViewById(R.id.uav_certificate_code_layout);
        dateInput = findViewById(R.id.uav_certificate_date_layout);
        effectiveDateInput = findViewById(R.id.uav_certificate_effective_date_layout);
        gradeInput = findViewById(R.id.uav_certificate_grade_layout);

        // The code and grade inputs get no click listener because they are typed into; the other
        // four open dialogs through onClick.
        typeInput.setOnClickListener(this);
        authorityInput.setOnClickListener(this);
        dateInput.setOnClickListener(this);
        effectiveDateInput.setOnClickListener(this);

        findViewById(R.id.enter_btn).setOnClickListener(this);

        captureView = findViewById(R.id.capture_record);
        captureView.setAddVisible(false);
        captureView.setListener(this);
        captureView.setHeadText(getString(R.string.collect_capture_record_limit_3));
        captureView.setGridShow(true);

        // the "add" placeholder thumbnail
        AttachmentAdapter.CaptureItem addItem = new AttachmentAdapter.CaptureItem();
        // Source 0 matches what addCapturedItem sets for real attachments; only the path tells the
        // placeholder apart.
        addItem.setPath("add_thumb_flag");
        addItem.setSource(0);
        captureView.addItem(addItem);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);

        // The base class handles the click first; only these five ids are acted on here.
        switch (v.getId()) {
            case R.id.enter_btn:
                submit();
                break;
            case R.id.uav_certificate_type_layout:
                showTypePicker();
                break;
            case R.id.uav_certificate_licence_authority_layout:
                showAuthorityPicker();
                break;
            case R.id.uav_certificate_date_layout:
                showDatePicker();
                break;
            case R.id.uav_certificate_effective_date_layout:
                showEffectiveDatePicker();
                break;
        }

    }


    private void showEffectiveDatePicker() {

        View view = LayoutInflater.from(this).inflate(R.layout.timepicker, null);
        LinearLayout tempPointView = (LinearLayout) ViewUtils.findView(getWindow().getDecorView(), R.id.viewid);

        // The picker opens at the device clock plus the LocationHelper offset, the same adjusted
        // time used for the report's save time.
        String currentTime = CommonUtils.formatDate(System.currentTimeMillis() + LocationHelper.getInstance(this).getTimeOffset());

        final TimePickerDialog timePickerDialog = new TimePickerDialog(this, view, tempPointView, currentTime, false, false, true);
        // The lambda captures the final dialog so the confirm handler can dismiss it and read its
        // selection.
        timePickerDialog.setOnConfirmListener(v -> onEffectiveDateSelected(timePickerDialog, v));
        timePickerDialog.setOutsideCancel(false).show();

    }

    private void onEffectiveDateSelected(TimePickerDialog timePickerDialog, View v) {

        timePickerDialog.dismiss();

        String temp = timePickerDialog.getSelectedTime();

        effectiveDateInput.setValueText(temp);
        // parse with a ParsePosition reads only the leading yyyy-MM-dd part and ignores any
        // trailing text. The Date it gives is midnight in the default time zone, for example a
        // picked day with a time appended still yields that day's midnight in milliseconds.
        effectiveDate = new SimpleDateFormat("yyyy-MM-dd").parse(temp, new ParsePosition(0)).getTime();
    }

    private void showDatePicker() {

        View view = LayoutInflater.from(this).inflate(R.layout.timepicker, null);
        LinearLayout tempPointView = (LinearLayout) ViewUtils.findView(getWindow().getDecorView(), R.id.viewid);

        String currentTime = CommonUtils.formatDate(System.currentTimeMillis() + LocationHelper.getInstance(this).getTimeOffset());

        final TimePickerDialog timePickerDialog = new TimePickerDialog(this, view, tempPointView, currentTime, false, false, true);
        // This confirm path writes issueDate, while the other picker writes effectiveDate; the two
        // dialogs are otherwise set up the same way.
        timePickerDialog.setOnConfirmListener(v -> onDateSelected(timePickerDialog, v));
        timePickerDialog.setOutsideCancel(false).show();
    }

    private void onDateSelected(TimePickerDialog timePickerDialog, View v) {

        timePickerDialog.dismiss();

        String temp = timePickerDialog.getSelectedTime();

        dateInput.setValueText(temp);
        // The issue date is stored the same way as the effective date, as midnight of the picked
        // day in device-zone milliseconds.
        issueDate = new SimpleDateFormat("yyyy-MM-dd").parse(temp, new ParsePosition(0)).getTime();

    }

    private void showAuthorityPicker() {
        // The list has one entry, so the only index this dialog can store is 0.
        String[] tabArray = new String[]{"中国民用航空局"};

        final ListDialog mListDialog = new ListDialog(this, tabArray, null);
        mListDialog.setOutsideCancel(false).show();
        // The listener is attached after show, which still works because item clicks can only
        // arrive later on the main thread.
        mListDialog.setOnItemClickListener((parent, view, position, id) -> onAuthoritySelected(mListDialog, tabArray, parent, view, position, id));
    }

    private void onAuthoritySelected(ListDialog mListDialog, String[] tabArray, AdapterView<?> parent, View view, int position, long id) {
        mListDialog.dismiss();
        // position indexes the same array the dialog shows, so the displayed text and the stored
        // index always match.
        authorityInput.setValueText(tabArray[position]);
        authorityIndex = position;
    }

    private void showTypePicker() {
        // The stored type is the position in this array, so entry order decides the numbers sent
        // (0 to 3).
        String[] tabArray = new String[]{"民航局执照", "体育局运动执照", "人社局岗位等级证书", "行业企业培训证书"};

        final ListDialog mListDialog = new ListDialog(this, tabArray, null);
        mListDialog.setOutsideCancel(false).show();
        mListDialog.setOnItemClickListener((parent, view, position, id) -> onTypeSelected(mListDialog, tabArray, parent, view, position, id));
    }

    private void onTypeSelected(ListDialog mListDialog, String[] tabArray, AdapterView<?> parent, View view, int position, long id) {

        mListDialog.dismiss();
        typeInput.setValueText(tabArray[position]);
        typeIndex = position;
    }

    /**
     * Steps: build and validate the report. If the database already holds a report under the same
     * joined attachment paths with upload state 1, only reopen the progress dialog. Otherwise
     * check the guard, show the dialog, then create and queue the upload task.
     */
    private void submit() {

        CollectReportBean reportBean = buildReport();

        if (reportBean == null) return;

        if(ReportDatabase.getInstance(this).hasReport(reportBean.getFilepaths())){

            // Upload state 1 means a matching record is already being uploaded, so no second task
            // is queued for it.
            if(ReportDatabase.getInstance(this).getUploadState(reportBean.getFilepaths())==1){

                CommonUtils.log("BaseActivity", "记录正在上传中，无需再创建新上传记录");

                startUpload(reportBean.getFilepaths(),true);

                return;
            }
        }


        // When the guard reports true nothing is queued; it is cleared again by a response, an
        // error or a cancel.
        if (requestManager.checkSubmitting()) {
            return;
        }



        // The dialog is created before the task is queued so that early progress responses find a
        // dialog; updateProgress drops updates when there is none.
        startUpload(reportBean.getFilepaths(),true);


        // Passing this as the callback routes the task's results to onResponse and
        // onErrorResponse.
        RequestTask requestTask = ReportFactory.getInstance(this).createTask(reportBean, this); // 请求任务

        UploadCallback uploadCallback = new UploadCallback(this);


        ReportUploadTask reportUploadTask = new ReportUploadTask(this, uploadCallback, requestTask);

        RequestQueue.getInstance(this).addTask(reportUploadTask);//加入任务


    }

    /**
     * Fields are checked in screen order, and the first missing one shows its hint toast and
     * returns null. Type, code, issue date, effective date and grade are required; the authority
     * and the attachments are optional.
     */
    private CollectReportBean buildReport() {

        if (typeIndex == -1) {
            showToast(R.string.uav_certificate_type_hint);
            return null;
        }

        String code = codeInput.getValueText().trim();

        if (CommonUtils.isEmpty(code)) {
            showToast(R.string.uav_certificate_code_hint);
            return null;
        }

        if (issueDate == 0) {
            showToast(R.string.uav_certificate_date_hint);
            return null;
        }

        if (effectiveDate == 0) {
            showToast(R.string.uav_certificate_effective_date_hint);
            return null;
        }

        String grade = gradeInput.getValueText().trim();

        if (CommonUtils.isEmpty(grade)) {
            showToast(R.string.uav_certificate_grade_hint);
            return null;
        }


        // Attachment paths are joined with commas. For example, "/a.jpg" and "/b.jpg" become
        // "/a.jpg,/b.jpg," and then lose the trailing comma.
        StringBuffer buffer = new StringBuffer();


        List<AttachmentAdapter.CaptureItem> items = captureView.getItems();

        if (items != null && !items.isEmpty()) {

            // Every item is visited; the "add" placeholder is skipped by its path, wherever it sits.
            for (int i = 0; i < items.size(); ++i) {

                AttachmentAdapter.CaptureItem item = items.get(i);

                if (item != null) {
                    String path = item.getPath();
                    if (!CommonUtils.isEmpty(path) && !addThumbFlag.equals(path)) {
                        buffer.append(path);
                        buffer.append(",");
                    }
                }
            }
        }

        // The trailing comma is removed only when at least one path was appended, so an empty
        // buffer is left as it is.
        if (buffer.length() > 0) {
            buffer = buffer.deleteCharAt(buffer.length() - 1);
        }


        UAVCertificateBean uavCertificate = new UAVCertificateBean();

        uavCertificate.setType(typeIndex);
        uavCertificate.setCredentialOrg(authorityIndex);
        uavCertificate.setCredentialNum(code);
        uavCertificate.setCredentialDate(issueDate);
        uavCertificate.setCredentialDateValid(effectiveDate);
        uavCertificate.setCredentialLevel(grade);
        // The same joined string is stored as the report's filepaths, which submit uses as the
        // database key and as the id for the dialog buttons.
        uavCertificate.setFilePath(buffer.toString().trim());


        Gson gson = new Gson();


        CollectReportBean collectReportBean = new CollectReportBean();

        collectReportBean.setCollect_type(CollectConstants.CollectType.UAV_CERTIFICATE_REGISTER_COLLECT.ordinal());
        // A new report starts at upload state 0; submit treats state 1 as "already uploading".
        collectReportBean.setUpload_report_state(0);
        // The save time uses the offset-adjusted clock, while the subject below appends the raw
        // device clock, read separately.
        collectReportBean.setSave_time(System.currentTimeMillis() + LocationHelper.getInstance(this).getTimeOffset());
        collectReportBean.setFilepaths(buffer.toString().trim());
        collectReportBean.setUser(CommonUtils.getUserName(this));
        collectReportBean.setSubject("无人航空器证书登记：" + System.currentTimeMillis());
        // The certificate fields travel as the JSON of UAVCertificateBean in the report's attach
        // data.
        collectReportBean.setAttachData(gson.toJson(uavCertificate, UAVCertificateBean.class));
        collectReportBean.setActionConstant(343);


        return collectReportBean;
    }


    /**
     * Builds the type-2 progress dialog and replaces progressDialog with it. The first button
     * (background) runs onUploadSuccess and the second (cancel) runs onUploadCancelled, both keyed
     * by the joined attachment paths.
     */
    private void startUpload(final String reportId,boolean isReuest) {

        final String uploadUrl = reportId;

        DialogButtonListener backgroundListener = () -> onUploadSuccess(uploadUrl);
        DialogButtonListener cancelListener = () -> onUploadCancelled(uploadUrl);

        progressDialog = createProgressDialog(getString(R.string.submiting_module), 2, new String[]{getString(R.string.background_exec), getString(R.string.cancel)}, backgroundListener, cancelListener);

    }


    /**
     * Runs for the background button. The dialog closes and the notification is sent only if a
     * dialog was still open; the queued task keeps running and the activity stays.
     */
    private void onUploadSuccess(String reportId) {

        if (progressDialog != null) {
            progressDialog.close();
            progressDialog = null;

            sendNotification(reportId, "fileupload_action");
        }

    }

    /**
     * Closes the dialog, cancels the upload keyed by the same path string, and resets the guard so
     * a new submit can pass checkSubmitting.
     */
    private void onUploadCancelled(String uploadUrl) {
        if (progressDialog != null) {
            progressDialog.close();
            progressDialog = null;
        }
        FileHelper.cancelUpload(uploadUrl);
        requestManager.reset();
    }


    @Override
    public void onResponse(Object response, int service, int taskId, String method, int request) {

        // The response object is cast to a map of string keys; handleResponse reads "state",
        // "result", "status" and "progress" from it.
        handleResponse((Map<String, Object>) response, service, taskId, method, request);

    }


    private LoadingDialog createProgressDialog(String strMessage, int type, String[] btn, DialogButtonListener... dialogButtonListeners) {

        // Only the first two listeners are used, so callers must pass at least two.
        return loadingDialog(strMessage, type, btn, dialogButtonListeners[0], dialogButtonListeners[1]);
    }

    private void dismissProgressDialog() {
        // The dialog is closed only while it is still active; the field is cleared in the same
        // step so later progress updates are dropped.
        if (progressDialog != null && progressDialog.isActive()) {
            progressDialog.close();
            progressDialog = null;
        }
    }

    private void updateProgress(final int progress) {
        // Progress that arrives after the dialog was closed by background, cancel or an error is
        // ignored.
        if (progressDialog == null) {
            return;
        }

        progressDialog.setProgress(progress);
    }


    /**
     * Every response resets the guard first. Null, missing or false "state" ends handling. For
     * service 2, status 7002 moves the bar to the sent "progress" value and 7001 moves it to 100.
     * Any other service closes the dialog, and when a "result" is present it shows success and
     * finishes the activity.
     */
    public void handleResponse(Map<String, Object> responseData, int service, int taskId, String method, int request) {

        // Reset runs before any check, so service-2 progress responses clear the guard too.
        requestManager.reset();

        if (responseData == null) {
            return;
        }

        if (responseData.get("state") == null) {
            return;
        }

        // "state" must be a Boolean here; a missing value already returned above.
        boolean success = (Boolean) responseData.get("state");

        if (!success) {
            return;
        }

        if (service != 2) {

            dismissProgressDialog();

            if (responseData.get("result") != null) {
                showToast(R.string.commit_success);
                finish();
            }

        } else {

            // For service 2, "status" must be present as an Integer, and "progress" too when
            // status is 7002.
            int status = (Integer) responseData.get("status");

            if (status == 7002) {
                int progress = (Integer) responseData.get("progress");
                updateProgress(progress);
            } else if (status == 7001) {
                updateProgress(100);
            }
        }
    }


    @Override
    public void onErrorResponse(ErrorInfo errorInfo, int service, int errorCode, String method, int timeout) {

        // Every error closes the dialog and resets the guard before anything else, so the user can
        // submit again.
        dismissProgressDialog();
        requestManager.reset();


        if (errorInfo == null) {
            showToast(getString(R.string.commit_upload_fail));
            return;
        }

        ResponseData mRD = errorInfo.getResponseData();

        if (mRD == null) {
            showToast(getString(R.string.commit_upload_fail));
            return;
        }


        // The error's map comes from the personnelResult field of its ResponseData.
        Map<String, Object> responseData = (Map<String, Object>) mRD.personnelResult;

        if (responseData == null) {
            showToast(getString(R.string.commit_upload_fail));
            return;
        }

        // A missing "state" counts as false.
        boolean success = Boolean.TRUE.equals(responseData.get("state"));

        // An error payload that still reports success shows nothing.
        if (success) {
            return;
        }

        // Outside service 2, the server's ErrorResult message is shown when one is present; with
        // no result nothing is shown.
        if (service != 2) {

            if (responseData.get("result") != null) {
                ErrorResult result = (ErrorResult) responseData.get("result");
                if (result != null) {
                    showToast(result.getMsg());
                } else {
                    showToast(R.string.propaganda_sumit_fail);
                }
            }

        } else {

            // Only statuses 7020, 7008, 7005, 7014 and 7007 show a toast; any other status is
            // silent.
            int status = (Integer) responseData.get("status");
            if (status == 7020) {
                showToast(R.string.propaganda_sumit_fail);
            } else if (status == 7008) {
                ErrorResult result = (ErrorResult) responseData.get("result");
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
    public void layoutAdapter(final int position, ViewHolder viewHolder, final Object item) {

        if (viewHolder == null || item == null) {
            return;
        }

        switch (position) {
            case 0:

                RelativeLayout mCaptureRecordItem = viewHolder.getView(R.id.item);

                mCaptureRecordItem.setOnClickListener(v -> onItemClicked(position, item, v));

                ImageView mCaptureRecordItemThumb = viewHolder.getView(R.id.thumb);
                ImageView mCaptureRecordItemDelete = viewHolder.getView(R.id.delete);
                ImageView mCaptureRecordItemPlay = viewHolder.getView(R.id.thumb_play);

                // The play icon is always hidden because only images are attached here.
                mCaptureRecordItemPlay.setVisibility(View.GONE);

                mCaptureRecordItemDelete.setOnClickListener(v -> onItemDeleted(position, item, v));


                String filePath = ((AttachmentAdapter.CaptureItem) item).getPath();


                if (!CommonUtils.isEmpty(filePath)) {

                    // The placeholder hides its delete icon and shows the add drawable, so it can
                    // be tapped but never removed.
                    if (filePath.equals(addThumbFlag)) {

                        mCaptureRecordItemDelete.setVisibility(View.GONE);
                        ImageLoader.with(this).loadResource(R.drawable.temp_add).into(mCaptureRecordItemThumb);


                    } else {

                        mCaptureRecordItemDelete.setVisibility(View.VISIBLE);

                        File file = new File(filePath);

                        // When the file no longer exists, no image is loaded into the thumbnail.
                        if (file.exists()) {

                            ImageLoader
                                    .with(UAVCertificateRegisterActivity.this)
                                    .loadUri(Uri.fromFile(file))
                                    .into(mCaptureRecordItemThumb);
                        }
                    }
                }

                break;
            default:
                break;
        }

    }


    private void onItemClicked(int position, Object item, View v) {

        // Passing the view id lets innerClick tell a tile tap (R.id.item) from a delete tap
        // (R.id.delete).
        innerClick(position, v.getId(), item);
    }

    private void onItemDeleted(int position, Object item, View v) {

        innerClick(position, v.getId(), item);
    }


    @Override
    public void innerClick(int position, int id, Object item) {

        switch (position) {
            case 0:

                switch (id) {
                    case R.id.item:

                        if (item == null) {
                            return;
                        }

                        AttachmentAdapter.CaptureItem capture = (AttachmentAdapter.CaptureItem) item;

                        if (CommonUtils.isEmpty(capture.getPath())) {
                            return;
                        }


                        if (capture.getPath().equals(addThumbFlag)) {

                            // The count includes the placeholder. For example, placeholder plus 3
                            // photos gives 4 > 3 and is refused; placeholder plus 2 gives 3 and
                            // allows a third photo.
                            int size = captureView.getItems().size();

                            if (size > 3) {

                                showToast(R.string.capture_num_over_3);

                            } else {

                                // When requestIO returns true the callback runs at once with true;
                                // otherwise nothing more happens here.
                                if (requestIO()) {
                                    requestIOCallback(true);
                                }
                            }

                            return;
                        }

                        File file = new File(capture.getPath());

                        if (!file.exists()) {

                            showToast(R.string.file_unexit);

                            return;
                        }

                        CommonUtils.openFile(this, capture.getPath());


                        break;
                    case R.id.delete:

                        try {
                            // An UnsupportedOperationException from removeItem is caught and
                            // printed, so a failed delete does not crash the screen.
                            captureView.removeItem(item);
                        } catch (UnsupportedOperationException e) {
                            e.printStackTrace();
                        }

                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(int position, Object item) {

    }

    /**
     * Option 0 of the resource array launches the camera and option 1 the gallery; any other
     * position only closes the dialog.
     */
    public void showCaptureChooser(Context context) {

        String[] tabArray = getResources().getStringArray(R.array.finance_collect_capture_array);

        LinearLayout tempPointView = (LinearLayout) ViewUtils.findView(getWindow().getDecorView(), R.id.viewid);

        final ListDialog mListDialog = new ListDialog(context, tabArray, tempPointView);
        mListDialog.setOutsideCancel(false).show();
        mListDialog.setOnItemClickListener((parent, view, position, id) -> onCaptureOptionSelected(mListDialog, context, parent, view, position, id));
    }

    private void onCaptureOptionSelected(ListDialog mListDialog,Context context, AdapterView<?> parent, View view, int position, long id) {

        mListDialog.dismiss();

        switch (position) {

            case 0:

                // A timestamped file name gives each capture its own file. photoPath is set before
                // the camera opens so the result handler knows where the image was written.
                photoPath = CommonUtils.getFilePath(CommonUtils.FileType.IMAGE, "uavAttach_" + System.currentTimeMillis() + ".jpg");

                CameraUtils.takePhoto(context, photoPath, requestCodeCamera);//相机

                break;
            case 1:

                CameraUtils.pickPhoto(context, requestCodeGallery);//相册

                break;

        }
    }


    /**
     * Results other than RESULT_OK are ignored. A camera result processes the file at photoPath. A
     * gallery result resolves the picked file, checks it, copies it to a new app file and
     * processes the copy. Only an image that processes successfully is added as a tile.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) {
            return;
        }


        if (requestCode == requestCodeCamera) {

            if (ImageProcessor.process(this, photoPath, "", "")) {

                addCapturedItem(0, photoPath);

            } else {
                showToast(R.string.photo_process_fail);
            }


        } else if (requestCode == requestCodeGallery) {


            // The gallery result's Uri is turned into a file path; when checkFile rejects it, the
            // method returns without a toast.
            String originFilePath = FileUtils.getPath(this, data.getData());


            if (!CommonUtils.checkFile(originFilePath, 0)) {
                return;
            }


            String suffix = FileUtils.getSuffix(originFilePath);


            // The copy keeps the source's suffix; a source without one gets the failure toast and
            // no copy is made.
            if (!CommonUtils.isEmpty(suffix)) {


                photoPath = CommonUtils.getFilePath(CommonUtils.FileType.IMAGE, "uavAttach_" + System.currentTimeMillis() + suffix);

                File originFile = new File(originFilePath);


                // Copying first means processing and later uploads act on the app's own file
                // rather than the gallery original.
                CommonUtils.copyFile(originFile, photoPath);


                if (ImageProcessor.process(this, photoPath, "", "")) {
                    addCapturedItem(0, photoPath);
                } else {
                    showToast(R.string.photo_process_fail);
                }


            } else {

                showToast(R.string.photo_process_fail);
            }

        }

    }



    /**
     * The new item is appended by addItem, so it lands after the placeholder added in initView.
     * The attachment loop in buildReport skips the placeholder by its path, so every attachment
     * is included.
     */
    private void addCapturedItem(int from, String url) {

        AttachmentAdapter.CaptureItem captureItem = new AttachmentAdapter.CaptureItem();

        // Both callers pass 0, so captured and gallery images carry the same source value as the
        // placeholder.
        captureItem.setSource(from);

        captureItem.setPath(url);

        try {
            // An UnsupportedOperationException from addItem is caught and printed, so the screen
            // keeps running when the add fails.
            captureView.addItem(captureItem);
        } catch (UnsupportedOperationException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void requestIOCallback(boolean passed) {
        super.requestIOCallback(passed);

        if (!passed) {
            showPermissionRefusedDialog(R.string.io_permission_request_message, false);
            return;
        }

        if (requestCamera()) {
            requestCameraCallback(true);
        }
    }

    @Override
    protected void requestCameraCallback(boolean passed) {
        super.requestCameraCallback(passed);

        if (!passed) {
            showPermissionRefusedDialog(R.string.camera_permission_request_message, false);
            return;
        }

        // Both permissions are now granted, so the camera/gallery chooser is shown.
        showCaptureChooser(this);
    }



    public static void launch(Context context) {

        // The intent carries no extras; the activity starts with empty fields and only the
        // placeholder tile.
        context.startActivity(new Intent(context, UAVCertificateRegisterActivity.class));
    }


}
