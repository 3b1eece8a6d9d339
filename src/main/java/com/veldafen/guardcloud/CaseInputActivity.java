/*
 * Collects a case title, a description and a grid of attachments, then either stores them as a
 * cached record in the local report database or queues them for upload. Attachments come from the
 * camera, gallery or file chooser through onActivityResult, are sorted into item types by suffix,
 * and are inserted ahead of a placeholder entry kept at the end of the list shared with the grid
 * adapter. buildReport validates the text and joins the attachment paths; submitCase adds network
 * and size checks before submitReport shows a progress dialog and queues a ReportUploadTask.
 * Upload results come back through onResponse and onErrorResponse, which drive the dialog's
 * progress, the toasts and the form reset.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.veldafen.widget.dialog.ConfirmDialog;
import com.veldafen.widget.dialog.DialogButtonListener;
import com.veldafen.widget.dialog.ListDialog;
import com.veldafen.widget.dialog.LoadingDialog;
import com.veldafen.widget.dialog.OperItemClickListener;
import com.veldafen.bean.CaseInputBean;
import com.veldafen.bean.CollectReportBean;
import com.veldafen.bean.ErrorResult;
import com.veldafen.data.CollectConstants;
import com.veldafen.data.ReportDatabase;
import com.veldafen.file.FileHelper;
import com.veldafen.logic.error.ErrorInfo;
import com.veldafen.logic.report.ReportFactory;
import com.veldafen.logic.report.upload.ReportUploadTask;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.logic.report.upload.ResponseData;
import com.veldafen.logic.report.upload.UploadCallback;
import com.veldafen.logic.report.upload.callback.NetCallback;
import com.veldafen.logic.RequestQueue;
import com.veldafen.ui.AttachmentAdapter;
import com.veldafen.ui.AttachmentAdapter.CaptureItem;
import com.veldafen.utils.CameraUtils;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.CommonUtils.FileType;
import com.veldafen.utils.FileUtils;
import com.veldafen.utils.ImageProcessor;
import com.veldafen.utils.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Acts as the network response callback for its own upload tasks and as the adapter's listener for
 * add, open and remove taps on grid cells.
 */
public class CaseInputActivity extends BaseActivity implements NetCallback.ResponseCallback, AttachmentAdapter.MediaItemListener {
    private EditText titleInput;
    private EditText detailInput;
    private GridView mediaGrid;
    private AttachmentAdapter mediaAdapter;
    /**
     * The same list instance is handed to the adapter, so every change here must be followed by
     * notifyDataSetChanged to refresh the grid.
     */
    private List<CaptureItem> mediaItems = new ArrayList<>();
    /**
     * One shared instance is re-added on every reset, so the grid keeps a single stable
     * placeholder cell.
     */
    private CaptureItem placeholderItem = new CaptureItem();
    /**
     * 1,048,576 bytes; with the 50 limit below, uploads over 52,428,800 bytes off Wi-Fi need
     * confirmation.
     */
    private static final int MEGABYTE = 1 * 1024 * 1024;
    private static final int MAX_MOBILE_UPLOAD_MB = 50;// default mobile upload max size
    private Button commitButton;
    private Button cacheButton;
    private LoadingDialog loadingDialog;
    /**
     * These request codes are passed to the camera, gallery and file chooser and matched again in
     * onActivityResult.
     */
    public static final int REQUEST_CAMERA = 1;
    public static final int REQUEST_GALLERY = 2;
    public static final int REQUEST_FILE = 4;

    private ConfirmDialog confirmDialog;
    /**
     * Target file of the pending camera shot; it must survive a recreation of the activity while
     * the camera app is in front, so it is saved in the instance state.
     */
    private String currentImagePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before initView so a camera result arriving after recreation still finds its
        // target path.
        if (savedInstanceState != null) {
            currentImagePath = savedInstanceState.getString("current_image_path");
        }
        setContentView(R.layout.case_input_screen);
        initView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("current_image_path", currentImagePath);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the base class asks for a re-check and requestIO returns true, the granted branch
        // of requestIOCallback runs again.
        if (isNeedCheckAgain && requestIO()) {
            requestIOCallback(true);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        this.tvMiddleTitle.setText(getString(R.string.case_input));
        this.tvRightText.setVisibility(View.VISIBLE);
        // The right-hand title text opens the cached records list; its click is handled in
        // onClick.
        this.tvRightText.setText(getString(R.string.car_cache_record));

        titleInput = (EditText) this.findViewById(R.id.et_case_input_title);
        detailInput = (EditText) this.findViewById(R.id.et_case_input_detail);
        mediaGrid = (GridView) this.findViewById(R.id.gridview);
        commitButton = (Button) this.findViewById(R.id.commit_btn);
        cacheButton = (Button) this.findViewById(R.id.cache_btn);
        cacheButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);

        // The placeholder goes in before the adapter is built, so the first layout already shows
        // the add cell.
        mediaItems.add(placeholderItem);
        mediaAdapter = new AttachmentAdapter(this, mediaItems);
        mediaGrid.setAdapter(mediaAdapter);
    }

    @Override
    public void onClick(View view) {
        // The base handler runs first so shared title-bar views keep their behaviour.
        super.onClick(view);
        if (view.getId() == R.id.commit_btn) {
            submitCase();
        } else if (view.getId() == R.id.cache_btn) {
            saveToCache();
        } else if (view.getId() == R.id.right_text) {
            // Opens the cached record list, passing 407 unchanged.
            CacheRecordActivity.start(this, 407);
        }
    }

    private void saveToCache() {
        // buildReport shows its own toast when validation fails, so both null checks here return
        // without further message.
        RequestTask request = ReportFactory.getInstance(this).create(buildReport(), this);
        if (request == null) {
            return;
        }
        CollectReportBean report = request.getCollectReport();
        if (report == null) {
            return;
        }
        // The record is marked with the cache role and the cache flag before insertion, which
        // separates it from uploaded records; the form is then cleared.
        report.setRecordRole(ReportDatabase.RecordRole.CACHE.ordinal());
        report.setIsCache(1);
        ReportDatabase.getInstance(this).insert(report);
        showToast(R.string.add_cache_success);
        resetForm();
    }

    private void submitCase() {
        // The network check comes before validation, so an offline tap only shows the network
        // toast.
        if (!CommonUtils.isNetworkConnected(this)) {
            showToast(R.string.network_invalid);
            return;
        }
        final CollectReportBean report = buildReport();
        if (report == null) {
            return;
        }
        // The size limit applies only off Wi-Fi: for example 60 MB on mobile data exceeds
        // 52,428,800 bytes and shows the dialog, while on Wi-Fi the upload starts at once.
        int size = CommonUtils.getFileSize(report.getFilepaths());
        if (!CommonUtils.isWifiConnected(this) && size > MAX_MOBILE_UPLOAD_MB * MEGABYTE) {
            confirmDialog = new ConfirmDialog(this);
            // The limit is formatted into the message as the text "50".
            confirmDialog.setContent(String.format(getString(R.string.txt_illegal_report_upload_confirm_content), String.valueOf(MAX_MOBILE_UPLOAD_MB)));
            confirmDialog.setStyle(2);
            confirmDialog.setLeftButtonText(getString(R.string.txt_illegal_report_upload_confirm_open_wifi));
            confirmDialog.setRightButtonText(getString(R.string.txt_illegal_report_upload_confirm_continue));
            // The left button opens the system Wi-Fi picker with a button bar and custom labels;
            // it leaves the dialog open so the user can return and choose again.
            confirmDialog.setLeftButtonListener(new DialogButtonListener() {
                @Override
                public void onBtnClick() {
                    Intent intent = new Intent();
                    intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                    intent.putExtra("extra_prefs_show_button_bar", true);
                    intent.putExtra("extra_prefs_set_next_text", "完成设置");
                    intent.putExtra("extra_prefs_set_back_text", "返回");
                    intent.putExtra("wifi_enable_next_on_connect", true);
                    startActivity(intent);
                }
            });
            // Continuing clears the dialog field and uploads the report captured when the dialog
            // was built.
            confirmDialog.setRightButtonListener(new DialogButtonListener() {
                @Override
                public void onBtnClick() {
                    confirmDialog.dismiss();
                    confirmDialog = null;
                    submitReport(report);
                }
            });
            confirmDialog.show();
            // Returning here makes the upload wait for the user's choice.
            return;
        }
        submitReport(report);
    }

    private CollectReportBean buildReport() {
        CaseInputBean data = readCaseInput();
        if (data == null) {
            return null;
        }
        // Empty paths, including the placeholder's, are skipped. Example: items a.jpg, b.mp4 and
        // the placeholder give "a.jpg,b.mp4," and the trailing comma is removed below.
        StringBuilder sb = new StringBuilder();
        for (CaptureItem item : mediaItems) {
            if (CommonUtils.isEmpty(item.getPath())) {
                continue;
            }
            sb.append(item.getPath());
            sb.append(",");
        }
        // With no attachments the builder is empty, lastIndexOf returns -1 and nothing is deleted.
        if (sb.lastIndexOf(",") > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        data.setFilePaths(sb.toString());
        // 检测文件是否在本地数据库中是否已经存在并且别挂单成功过
        CollectReportBean report = sb.length() == 0 ? null
                : ReportDatabase.getInstance(this).queryByFilePaths(sb.toString());
        // The lookup runs only when there are paths; a stored record with upload state 4 blocks
        // the build, any other match is ignored and a new record is made.
        if (report != null && report.getUpload_report_state() == 4) {
            showToast(R.string.collect_record_existed);
            return null;
        }
        // Each build creates a new record with a random UUID, upload state 0 and the current time,
        // so repeated builds never reuse an identifier.
        report = new CollectReportBean();
        report.setUuid(UUID.randomUUID().toString());
        report.setCollect_type(CollectConstants.CollectType.CASE_INPUT.ordinal());
        report.setUpload_report_state(0);
        report.setSave_time(System.currentTimeMillis());
        report.setFilepaths(sb.toString().trim());
        report.setSubject(data.getTitle());
        report.setContent(data.getDescription());
        report.setUser(CommonUtils.getUserName(this));
        // The whole input bean, including the joined paths set above, is stored as JSON alongside
        // the separate subject and content fields.
        report.setAttachData(new Gson().toJson(data, CaseInputBean.class));
        // The action constant 249 is stored on the record as given.
        report.setActionConstant(249);
        return report;
    }

    private CaseInputBean readCaseInput() {
        // After trimming, the title must have 1 to 30 characters; a 31-character title is rejected
        // with its own toast.
        String title = titleInput.getText().toString().trim();
        if (CommonUtils.isEmpty(title)) {
            showToast(getString(R.string.please_input_case_title));
            return null;
        } else if (title.length() > 30) {
            showToast(getString(R.string.case_title_invaild));
            return null;
        }
        // The description follows the same pattern with a 100-character limit after trimming.
        String description = detailInput.getText().toString().trim();
        if (CommonUtils.isEmpty(description)) {
            showToast(getString(R.string.txt_illegal_report_upload_summary_empty_error));
            return null;
        } else if (description.length() > 100) {
            showToast(getString(R.string.txt_illegal_report_upload_summary_limit_error));
            return null;
        }
        CaseInputBean data = new CaseInputBean();
        data.setTitle(title);
        data.setDescription(description);
        return data;
    }
    /***
     * 文件上传
     */
    private void submitReport(CollectReportBean reportBean) {
        if (reportBean == null) {
            return;
        }
        // The dialog is created before the task is queued, so early progress callbacks already
        // find loadingDialog; the joined paths identify the upload for the dialog buttons.
        showUploadDialog(reportBean.getFilepaths());
        // A new request is built from the bean and wrapped with an UploadCallback for this
        // activity before joining the shared request queue.
        RequestTask request = ReportFactory.getInstance(this).create(reportBean, this);
        UploadCallback callback = new UploadCallback(this);
        ReportUploadTask task = new ReportUploadTask(this, callback, request);
        RequestQueue.getInstance(this).add(task);
    }

    private void showUploadDialog(final String filePath) {
        // Moving to the background closes the dialog and sends a notification keyed by the joined
        // paths; the queued upload keeps running.
        final DialogButtonListener buttonlistener = new DialogButtonListener() {
            public void onBtnClick() {
                loadingDialog.dismiss();
                loadingDialog = null;
                sendNotification(filePath, "fileupload_action");
            }
        };

        final DialogButtonListener buttonlistener2 = new DialogButtonListener() {

            // Cancel stops the queued upload of the joined attachment paths given to the dialog.
            public void onBtnClick() {
                loadingDialog.dismiss();
                loadingDialog = null;
                FileHelper.cancelUpload(filePath);
            }
        };
        // Style 2 with two button labels; the label order matches the listener order, background
        // first and cancel second.
        loadingDialog = createLoadingDialog(getString(R.string.submiting_module), 2, new String[]{getString(R.string.background_exec), getString(R.string.cancel)}, buttonlistener, buttonlistener2);
    }

    private LoadingDialog createLoadingDialog(String msg, int style, String[] btns, final DialogButtonListener... listeners) {
        // Only the first two listeners are used; fewer than two throws
        // ArrayIndexOutOfBoundsException.
        return loadingDialog(msg, style, btns, listeners[0], listeners[1]);
    }

    private void resetForm() {
        // Clearing the list and re-adding the placeholder returns the grid to its single add cell,
        // after which its height is recomputed.
        titleInput.setText("");
        detailInput.setText("");
        mediaItems.clear();
        mediaItems.add(placeholderItem);
        mediaAdapter.notifyDataSetChanged();
        CommonUtils.adjustGridViewHeight(mediaGrid, 3);
    }

    @Override
    public void onAddMediaClick() {
        // When requestCamera returns true, the granted callback runs at once and opens the media
        // chooser.
        if (requestCamera()) {
            requestCameraCallback(true);
        }
    }

    @Override
    public void onItemRemove(CaptureItem item) {
        // Removal from the grid passes false, so the attachment and thumbnail files stay on disk.
        removeItem(item, false);
    }

    @Override
    public void onItemOpen(CaptureItem item) {
        // item types: 0 image, 1 video, 2 audio, others opened by file name
        switch (item.getType()) {
            case 0:
                CommonUtils.openImage(this, item.getPath());
                break;
            case 1:
                CommonUtils.openVideo(this, item.getPath());
                break;
            case 2:
                CommonUtils.openAudio(this, item.getPath());
                break;
            default:
                CommonUtils.openFileByType(this, item.getPath(), item.getName());
                break;
        }
    }

    private void removeItem(CaptureItem item, boolean isRemoveFile) {
        // Items without a path, such as the placeholder, are ignored, so the add cell cannot be
        // removed.
        if (item == null || CommonUtils.isEmpty(item.getPath())) {
            return;
        }
        mediaItems.remove(item);
        mediaAdapter.notifyDataSetChanged();
        CommonUtils.adjustGridViewHeight(mediaGrid, 3);

        // Deleting the file also deletes its thumbnail, found by the last path segment:
        // "/x/y/a.jpg" gives the thumbnail name "a.jpg".
        if (isRemoveFile) {
            File file = new File(item.getPath());
            if (file.exists()) {
                file.delete();
            }
            String fileName = item.getPath().substring(item.getPath().lastIndexOf("/") + 1);
            File thumpNailFile = new File(CommonUtils.getFilePath(FileType.THUMBNAIL, fileName));
            if (thumpNailFile.exists()) {
                thumpNailFile.delete();
            }
        }
    }



    public void showSelectMediaDialog(final Context context) {
        // List positions map to actions below: 0 camera, 1 gallery, 2 file chooser.
        String[] array = getResources().getStringArray(R.array.array_case_input_select_media);
        LinearLayout linearLayout = (LinearLayout) ViewUtils.findViewById(getWindow().getDecorView(), R.id.viewid);
        final ListDialog mListDialog = new ListDialog(context, array, linearLayout);
        // The dialog cannot be cancelled, so it closes only when an entry is chosen.
        mListDialog.setCancelable(false); mListDialog.show();
        mListDialog.setOnItemClickListener((OperItemClickListener) (parent, view, position, id) -> {
            mListDialog.dismiss();
            switch (position) {
                case 0:
                    // A timestamped name gives each shot its own file, and the path is kept in the
                    // field for onActivityResult.
                    currentImagePath = CommonUtils.getFilePath(FileType.IMAGE, "case_input_" + System.currentTimeMillis() + ".jpg");
                    CameraUtils.takePhoto(context, currentImagePath, REQUEST_CAMERA);
                    break;
                case 1:
                    CameraUtils.openGallery(context, REQUEST_GALLERY);
                    break;
                case 2:
                    CameraUtils.openFileChooser(context, REQUEST_FILE);
                    break;
                default:
                    break;
            }
        });
    }
    /**
     * Suffix groups are tested in order and the first match wins, so group 3 is reached only after
     * groups 7 to 11 fail. Groups 0 and 5 become item type 0, groups 1 and 6 type 1 without a
     * name, and every later branch also stores the suffix as the item's name; an unmatched suffix
     * becomes type 10.
     */
    private void classifyAndAddFile(String paths){
        String fileSuffix = CommonUtils.getFileSuffix(paths);
        if (CommonUtils.matchesFileType(fileSuffix, 0)) {
            addMedia(0, paths);
        }else if (CommonUtils.matchesFileType(fileSuffix, 5)){
            addMedia(0, paths);
        }else if (CommonUtils.matchesFileType(fileSuffix, 1)) {
            addMedia(1, paths);
        }else if (CommonUtils.matchesFileType(fileSuffix, 6)) {
            addMedia(1, paths);
        } else if (CommonUtils.matchesFileType(fileSuffix, 2)) {
            addMedia(2, paths, fileSuffix);
        } else if (CommonUtils.matchesFileType(fileSuffix, 7)) {
            addMedia(4, paths, fileSuffix);
        } else if (CommonUtils.matchesFileType(fileSuffix, 8)) {
            addMedia(5, paths, fileSuffix);
        } else if (CommonUtils.matchesFileType(fileSuffix, 9)) {
            addMedia(6, paths, fileSuffix);
        } else if (CommonUtils.matchesFileType(fileSuffix, 10)) {
            addMedia(7, paths, fileSuffix);
        } else if (CommonUtils.matchesFileType(fileSuffix, 11)) {
            addMedia(8, paths, fileSuffix);
        } else if (CommonUtils.matchesFileType(fileSuffix, 3)) {
            addMedia(3, paths, fileSuffix);
        } else if (CommonUtils.matchesFileType(fileSuffix, 12)) {
            addMedia(9, paths, fileSuffix);
        }else {
            addMedia(10, paths, fileSuffix);
        }
    }
    /**
     * The two-argument form leaves the name unset.
     */
    private void addMedia(int type, String path) {
        addMedia(type, path, null);
    }

    /**
     * New items go just before the last entry: [a, placeholder] becomes [a, new, placeholder], and
     * a list holding only the placeholder becomes [new, placeholder].
     */
    private void addMedia(int type, String path, String name) {
        CaptureItem item = new CaptureItem();
        item.setType(type);
        item.setPath(path);
        // The name is set only for a non-empty value.
        if (!CommonUtils.isEmpty(name)) {
            item.setName(name);
        }
        if (mediaItems.size() >= 2) {
            mediaItems.add(mediaItems.size() - 1, item);
        } else if (mediaItems.size() == 1) {
            mediaItems.add(0, item);
        } else {
            mediaItems.add(placeholderItem);
        }
        // The grid height is recomputed after each insert because the item count changes.
        mediaAdapter.notifyDataSetChanged();
        CommonUtils.adjustGridViewHeight(mediaGrid, 3);
    }

    /**
     * Empty resolved paths are ignored; the path is recorded as current and added only if the file
     * exists.
     */
    private void addCapturedPhoto(String path) {
        if (CommonUtils.isEmpty(path)) {
            return;
        }
        currentImagePath = path;
        File photoFile = new File(currentImagePath);
        if (photoFile.exists()) {
            // Gallery picks are added with type 0, the same as camera shots.
            addMedia(0, currentImagePath);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled picker or camera adds nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA:
                    // A camera shot is added only after image processing succeeds on the target
                    // file.
                    if (ImageProcessor.processImage(this, currentImagePath)) {
                        addMedia(0, currentImagePath);
                    } else {
                        showToast(R.string.photo_process_fail);
                    }
                    break;
                case REQUEST_GALLERY:
                    // The returned content URI is resolved to a file path before it is added.
                    addCapturedPhoto(FileUtils.getPath(this, data.getData()));
                    break;
                case REQUEST_FILE:
                    String filepath = FileUtils.getPath(this, data.getData());
                    // Images picked through the file chooser are copied to a new timestamped file
                    // that keeps the extension, and only the copy is processed and added.
                    if (CommonUtils.isFileType(filepath, 0)){
                        String extension = FileUtils.getExtension(filepath);
                        if (!CommonUtils.isEmpty(extension)){
                            currentImagePath = CommonUtils.getFilePath(FileType.IMAGE, "case_input_" + System.currentTimeMillis() + extension);
                            CommonUtils.copyFile(new File(filepath), currentImagePath);
                            if (ImageProcessor.processImage(this, currentImagePath)) {
                                classifyAndAddFile(currentImagePath);
                            } else {
                                showToast(R.string.photo_process_fail);
                            }
                        }else {
                            showToast(R.string.photo_process_fail);
                        }
                    }else {
                        // Non-image files are added at their original path.
                        classifyAndAddFile(filepath);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /***
     *
     * 关闭加载对话框
     */
    private void dismissLoadingDialog() {
        // The field is cleared after dismissing, so later progress updates become no-ops.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private void updateProgress(int progress) {
        // Progress for an upload whose dialog was sent to the background or cancelled is dropped.
        if (loadingDialog == null) {
            return;
        }
        loadingDialog.setProgress(progress);
    }

    @Override
    public void onErrorResponse(ErrorInfo result, int requestCode, int currentPage, String statusParam, int status) {
        // The dialog closes for every error before the result is inspected.
        dismissLoadingDialog();
        // A missing result, response data or data map each shows the same generic failure toast.
        if (result == null) {
            showToast("\u63d0\u4ea4\u5931\u8d25");
            return;
        }
        ResponseData responseData = result.getResponseData();
        if (responseData == null) {
            showToast("\u63d0\u4ea4\u5931\u8d25");
            return;
        }
        Map<String, Object> data = (Map<String, Object>) responseData.data;
        if (data == null) {
            showToast("\u63d0\u4ea4\u5931\u8d25");
            return;
        }
        // A data map whose state is TRUE is not treated as an error and shows nothing.
        if (Boolean.TRUE.equals(data.get("state"))) {
            return;
        }
        // Outside request code 2 the "result" entry is read as an ErrorResult; when that entry is
        // absent no toast appears.
        if (requestCode != 2) {
            Object o = data.get("result");
            if (o != null) {
                ErrorResult errorResult = (ErrorResult) data.get("result");
                if (errorResult != null) {
                    showToast(errorResult.getMsg());
                } else {
                    showToast(R.string.submit_case_fail);
                }
            }
        } else {
            // Under request code 2 the numeric status selects the message; statuses not listed
            // show nothing.
            int state = (int) data.get("status");
            if (state == 7020) {
                showToast(R.string.submit_case_fail);
            } else if (state == 7008) {
                ErrorResult errorResult = (ErrorResult) data.get("result");
                if (errorResult != null) {
                    showToast(errorResult.getMsg());
                } else {
                    showToast(R.string.submit_case_fail);
                }

            } else if (state == 7005) {
                showToast(R.string.file_modified);
            } else if (state == 7014) {
                showToast(R.string.network_invalid);
            } else if (state == 7007) {// 文件已删除
                showToast(R.string.filepath_unexist);
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(Object response, int requestCode, int currentPage, String statusParam, int status) {
        // The response is cast unchecked to a map and handed to onSubmitResponse with the other
        // arguments unchanged.
        onSubmitResponse((Map<String, Object>) response, requestCode, currentPage, statusParam, status);
    }

    public void onSubmitResponse(Map<String, Object> result, int requestCode, int currentPage, String statusParam, int status) {
        // Nothing happens unless the map holds a state entry equal to true.
        if (result == null) {
            return;
        }
        if (result.get("state") == null) {
            return;
        }
        if (!(boolean) result.get("state")) {
            return;
        }

        // Requests other than code 2 carry the final submit result: the dialog closes, and when a
        // result is present the success toast appears and the form resets.
        if (requestCode != 2) {
            dismissLoadingDialog();
            if (result.get("result") != null) {
                showToast(R.string.submit_case_success);
                resetForm();
            }
        } else {
            // Request code 2 reports upload progress: status 7002 passes its progress value to the
            // dialog and 7001 sets it to 100, leaving the dialog open.
            int task_state = (int) result.get("status");
            if (task_state == 7002) {// 文件上传
                int progress = (int) result.get("progress");
                updateProgress(progress);
            } else if (task_state == 7001) {// 文件上传成功
                updateProgress(100);
            }
        }

    }

    /**
     * Starts this screen from any context with an explicit intent.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CaseInputActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void requestIOCallback(boolean isAllow) {
        super.requestIOCallback(isAllow);
        if (!isAllow) {
            // A refused storage permission shows the refusal dialog with the storage message.
            showPermissionRefusedDialog(R.string.io_permission_request_message, true);
        }
    }

    @Override
    protected void requestCameraCallback(boolean isAllow) {
        super.requestCameraCallback(isAllow);
        if (isAllow) {
            // A granted camera permission opens the media chooser; a refusal shows the camera
            // message instead.
            showSelectMediaDialog(this);
        } else {
            showPermissionRefusedDialog(R.string.camera_permission_request_message, true);
        }
    }
}
