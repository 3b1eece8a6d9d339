/*
 * Collects a drone sale record (buyer name, ID card, phone, affiliation and up to three photos)
 * and submits it as an upload report. buildReport checks the fields, joins the photo paths with
 * commas and wraps them, with a JSON UAVSellBean, in a CollectReportBean. submit then queues a
 * ReportUploadTask and opens a loading dialog that shows its progress. Results come back through
 * onResponse and onErrorResponse, which share the loadingDialog field and release the SubmitGuard.
 * Photos are taken or picked through showCapturePicker, reach onActivityResult through the
 * photoPath field, and are added to the CollectInnerView grid, whose add-photo placeholder opens
 * the picker.
 */
package com.veldafen.guardcloud.uav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.veldafen.bean.CollectReportBean;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.UAVSellBean;
import com.veldafen.data.CollectConstants;
import com.veldafen.data.ReportDatabase;
import com.veldafen.file.FileHelper;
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
import com.veldafen.ui.AttachmentAdapter.CaptureItem;
import com.veldafen.ui.CollectInnerView;
import com.veldafen.ui.CollectInputItem;
import com.veldafen.ui.ViewHolder;
import com.veldafen.utils.CameraUtils;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.FileUtils;
import com.veldafen.utils.ImageProcessor;
import com.veldafen.utils.ViewUtils;
import com.veldafen.widget.dialog.DialogButtonListener;
import com.veldafen.widget.dialog.ListDialog;
import com.veldafen.widget.dialog.LoadingDialog;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Acts as both the network callback for the upload and the listener for the photo grid, so one
 * instance owns the dialog, the guard and the photo list.
 */
public class UAVSellRegisterActivity extends BaseActivity implements NetCallback.ResponseCallback,
        CollectInnerView.CollectListener {

    /**
     * Blocks a second submit while one is running; it is released on every success, progress or
     * error callback.
     */
    private SubmitGuard uploadManager;

    /**
     * Progress dialog for the current upload, or null once it is dismissed or sent to the
     * background; every use checks for null first.
     */
    private LoadingDialog loadingDialog;

    private CollectInnerView captureView;

    private CollectInputItem purchaserNameItem;

    private CollectInputItem purchaserCardItem;

    private CollectInputItem purchaserPhoneItem;

    private CollectInputItem belongItem;

    /**
     * Path value that marks the add-photo placeholder tile. It is not a file, so thumbnail
     * loading, the photo limit and the tap handling all treat it separately.
     */
    private static final String ADD_THUMB_FLAG = "add_thumb_flag";

    /**
     * Index picked in the affiliation dialog: 0 for the first option, 1 for the second, and -1
     * while nothing is picked.
     */
    private int affiliation = -1;

    private long lastTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // photoPath is restored so that a camera result arriving after the activity was recreated
        // still knows which file to compress.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photo_path");
        }
        setContentView(R.layout.activity_uav_sell_register);
        initView();
        uploadManager = new SubmitGuard(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photo_path", photoPath);
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(R.string.uav_sell_register);
        // Moving focus to the title means no input field holds focus when the screen opens.
        tvMiddleTitle.setFocusable(true);
        tvMiddleTitle.setFocusableInTouchMode(true);
        tvMiddleTitle.requestFocus();

        purchaserNameItem = findViewById(R.id.uav_purchaser_name_layout);
        purchaserCardItem = findViewById(R.id.uav_purchaser_card_layout);
        purchaserPhoneItem = findViewById(R.id.uav_purchaser_phone_layout);
        belongItem = findViewById(R.id.uav_belong_layout);
        belongItem.setOnClickListener(this);

        View enter = findViewById(R.id.enter_btn);
        enter.setOnClickListener(this);

        captureView = findViewById(R.id.capture_record);
        captureView.setAddVisible(false);
        captureView.setListener(this);
        captureView.setHeadText(getString(R.string.collect_capture_record_limit_3));
        captureView.setGridShow(true);

        // At start the placeholder is the only item; its type 0 matches the id that layoutAdapter
        // and innerClick handle.
        AttachmentAdapter.CaptureItem defaultItem = new AttachmentAdapter.CaptureItem();
        defaultItem.setPath(ADD_THUMB_FLAG);
        defaultItem.setType(0);
        captureView.addItemFirst(defaultItem);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.enter_btn:
                submit();
                break;
            case R.id.uav_belong_layout:
                showBelongDialog();
                break;
            default:
                break;
        }
    }

    private void showBelongDialog() {
        // The dialog position is stored as affiliation, so the order of options here fixes the
        // meaning of the stored value.
        String[] cameraArray = {"个人", "单位"};
        ListDialog dialog = new ListDialog(this, cameraArray, null);
        // The dialog cannot be cancelled, so it closes only through an item tap, which always sets
        // both the label and affiliation.
        dialog.setCancelable(false); dialog.show();
        dialog.setOnItemClickListener((parent, view, position, id) -> {
            dialog.dismiss();
            belongItem.setValueText(cameraArray[position]);
            affiliation = position;
        });
    }

    /**
     * Builds and validates the report, then reuses a running upload for the same paths if one
     * exists. Otherwise it takes the guard, shows the dialog and queues a new upload task whose
     * callbacks return to this activity.
     */
    private void submit() {
        CollectReportBean report = buildReport();
        if (report == null) {
            return;
        }
        // An upload for these files is already running: only show its progress again
        if (ReportDatabase.getInstance(this).isReportExist(report.getFilepaths())
                && ReportDatabase.getInstance(this).getUploadState(report.getFilepaths()) == 1) {
            CommonUtils.log("BaseActivity",
                    "\u8bb0\u5f55\u6b63\u5728\u4e0a\u4f20\u4e2d\uff0c\u65e0\u9700\u518d\u521b\u5efa\u65b0\u4e0a\u4f20\u8bb0\u5f55");
            startUpload(report.getFilepaths(), true);
            return;
        }
        // A true result means a submit is already in progress, so a second tap is ignored until a
        // callback releases the guard.
        if (uploadManager.checkSubmitting()) {
            return;
        }
        // The dialog is shown before the task is queued; progress callbacks write into
        // loadingDialog and are dropped while it is null.
        startUpload(report.getFilepaths(), true);
        RequestTask task = ReportFactory.getInstance(this).createTask(report, this);
        UploadCallback callback = new UploadCallback(this);
        ReportUploadTask uploadTask = new ReportUploadTask(this, callback, task);
        RequestQueue.getInstance(this).add(uploadTask);
    }

    /**
     * Both buttons clear loadingDialog, so later progress updates and dismissLoading skip it.
     * "Background" keeps the upload running and posts a notification. "Cancel" stops the upload
     * queued under the joined path string.
     */
    private void startUpload(final String file, final boolean isFile) {
        // Notifies only if the dialog was still open, so a tap after the field was cleared sends
        // nothing.
        DialogButtonListener background = () -> {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
                sendNotification(file, "fileupload_action");
            }
        };
        DialogButtonListener cancel = () -> {
            if(loadingDialog!=null){
                loadingDialog.dismiss();
            }
            loadingDialog=null;
            FileHelper.cancelUpload(file);
        };
        // Labels and listeners are passed in matching order: the background action first, then
        // cancel.
        loadingDialog = createLoadingDialog(getString(R.string.submiting_module), 2,
                new String[]{getString(R.string.background_exec), getString(R.string.cancel)}, background, cancel);
    }

    /**
     * Handles both progress and final replies. A null map, or a missing or false state, ends
     * quietly and leaves the dialog as it is. With responseCode 2 the map is a progress update:
     * status 7002 carries a percentage and 7001 sets the bar to 100. Any other responseCode is the
     * final reply, which closes the dialog and, when a result is present, reports success and
     * closes the screen.
     */
    public void handleSubmitResponse(Map<String, Object> response, int responseCode, int id, String requestCode, int messageWhatCode) {
        // Released before any check, so the guard is freed even when the reply is ignored.
        uploadManager.release();
        if (response == null) {
            return;
        }
        Object results = response.get("state");
        if (results == null) {
            return;
        }
        boolean result = (boolean) results;
        if (!result) {
            return;
        }
        if (responseCode != 2) {
            dismissLoading();
            if (response.get("result") != null) {
                showToast(R.string.commit_success);
                finish();
            }
            return;
        }
        int status = (int) response.get("status");
        if (status == 7002) {
            int percentage = (int) response.get("progress");
            updateProgress(percentage);
        } else if (status == 7001) {
            updateProgress(100);
        }
    }

    /**
     * Shows a toast and returns null when the input fails a check, which makes submit stop. Only
     * an all-empty form is refused: any one of name, card, phone or affiliation is enough, and
     * card and phone are format-checked only when filled in.
     */
    private CollectReportBean buildReport() {
        String name = purchaserNameItem.getValueText().trim();
        String card = purchaserCardItem.getValueText().trim();
        String phone = purchaserPhoneItem.getValueText().trim();
        if (TextUtils.isEmpty(name) && TextUtils.isEmpty(card) && TextUtils.isEmpty(phone) && affiliation == -1) {
            showToast("请补充销售信息");
            return null;
        } else if (!TextUtils.isEmpty(card) && !CommonUtils.isIcCardNumber(card)) {
            showToast(R.string.iccard_number_fornat_error);
            return null;
        } else if (!TextUtils.isEmpty(phone) && !CommonUtils.isPhoneNumber(phone)) {
            showToast(R.string.phone_format_unvalid);
            return null;
        } else {
            // The loop stops one short of the end, leaving out the last item, which it treats as
            // the placeholder. Example: items a.jpg, b.jpg and the placeholder give
            // "a.jpg,b.jpg,", and the trailing comma is then cut to "a.jpg,b.jpg". With no photos
            // the string stays empty.
            StringBuffer file = new StringBuffer();
            List<CaptureItem> items = captureView.getItems();
            if (items != null && !items.isEmpty()) {
                for (int i = 0; i < items.size() - 1; i++) {
                    CaptureItem item = items.get(i);
                    if (item != null) {
                        String path = item.getPath();
                        if (!CommonUtils.isEmpty(path)) {
                            file.append(path);
                            file.append(",");
                        }
                    }
                }
            }
            if (file.length() > 0) {
                file = file.deleteCharAt(file.length() - 1);
            }
            // The drone id is passed in by start and falls back to 0 when the extra is missing.
            int id = getIntent().getIntExtra("uavId", 0);
            UAVSellBean sellBean = new UAVSellBean();
            sellBean.setUavId(id);
            sellBean.setCard(card);
            sellBean.setTelephone(phone);
            sellBean.setName(name);
            sellBean.setAffiliation(affiliation);
            sellBean.setFilePath(file.toString().trim());
            Gson gson = new Gson();
            CollectReportBean collectReport = new CollectReportBean();
            collectReport.setCollect_type(CollectConstants.CollectType.UAV_SELL_RECORD_COLLECT.ordinal());
            collectReport.setUpload_report_state(0);
            // Save time is the device clock plus LocationHelper's time offset, while the subject
            // suffix below uses the raw device clock.
            collectReport.setSave_time(System.currentTimeMillis() + LocationHelper.getInstance(this).getTimeOffset());
            collectReport.setFilepaths(file.toString().trim());
            collectReport.setUser(CommonUtils.getUser(this));
            collectReport.setSubject("无人机销售登记：" + System.currentTimeMillis());
            // The sale details travel as JSON in attachData, while filepaths carries the same
            // joined paths that submit uses to look up a running upload.
            collectReport.setAttachData(gson.toJson(sellBean, UAVSellBean.class));
            collectReport.setActionConstant(349);
            return collectReport;
        }
    }

    /**
     * Only the first two listeners are read, so callers must pass at least two; fewer throws
     * ArrayIndexOutOfBoundsException.
     */
    private LoadingDialog createLoadingDialog(final String title, int progress, final String[] labels, final DialogButtonListener... listener) {
        return loadingDialog(title, progress, labels, listener[0], listener[1]);
    }

    /**
     * The field is cleared only when the dialog is showing; a dialog that is not showing keeps its
     * reference.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Updates are skipped once the dialog is gone, so progress from a backgrounded or cancelled
     * upload is dropped.
     */
    private void updateProgress(int progress) {
        if (loadingDialog == null)
            return;
        loadingDialog.setProgress(progress);
    }

    @Override
    public void onItemClick(int type, Object object) {

    }

    /**
     * Closes the dialog and frees the guard first, then picks a toast. A null error, null response
     * data or null map each give the generic failure toast, and a true state means there is
     * nothing to report.
     */
    @Override
    public void onErrorResponse(ErrorInfo error, int responseCode, int id, String requestCode, int messageWhatCode) {
        dismissLoading();
        uploadManager.release();
        if (error == null) {
            showToast(getString(R.string.commit_upload_fail));
            return;
        }
        ResponseData errorData = error.getResponseData();
        if (errorData == null) {
            showToast(getString(R.string.commit_upload_fail));
            return;
        }
        Map<String, Object> response = (Map<String, Object>) errorData.data;
        if (response == null) {
            showToast(getString(R.string.commit_upload_fail));
            return;
        }
        // A missing "state" in an error payload counts as a failure.
        boolean result = Boolean.TRUE.equals(response.get("state"));
        if (result) return;
        // For a final reply, a toast is shown only when a result entry is present. With
        // responseCode 2 the status code picks the message, and statuses not listed here show
        // nothing.
        if (responseCode != 2) {
            if (response.get("result") != null) {
                ErrorResult errorResult = (ErrorResult) response.get("result");
                if (errorResult != null) {
                    showToast(errorResult.getMsg());
                } else {
                    showToast(R.string.propaganda_sumit_fail);
                }
            }
        } else {
            int status = (int) response.get("status");
            if (status == 7020) {
                showToast(R.string.propaganda_sumit_fail);
            } else if (status == 7008) {
                ErrorResult errorResult = (ErrorResult) response.get("result");
                if (errorResult != null) {
                    showToast(errorResult.getMsg());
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
    public void onResponse(Object response, int responseCode, int id, String requestCode, int messageWhatCode) {
        handleSubmitResponse((Map<String, Object>) response, responseCode, id, requestCode, messageWhatCode);
    }

    /**
     * Binds one tile of the photo grid, handling only id 0, which is the type of every CaptureItem
     * added on this screen. Both the tile and its delete icon pass their own view id to
     * innerClick, which tells the two apart.
     */
    @Override
    public void layoutAdapter(int id, ViewHolder holder, Object object) {
        if (holder == null || object == null) {
            return;
        }
        if (id == 0) {
            final int temp = id;
            final Object obj = object;
            RelativeLayout item = (RelativeLayout) holder.getView(R.id.item);
            item.setOnClickListener((View v) -> onThumbClick(temp, obj, v));
            ImageView thumb = (ImageView) holder.getView(R.id.thumb);
            ImageView delete = (ImageView) holder.getView(R.id.delete);
            ImageView thumb_play = (ImageView) holder.getView(R.id.thumb_play);
            thumb_play.setVisibility(View.GONE);
            delete.setOnClickListener((View v) -> onDeleteClick(temp, obj, v));
            CaptureItem item2 = (CaptureItem) object;
            String path = item2.getPath();
            if (!CommonUtils.isEmpty(path)) {
                // The placeholder shows the add drawable and hides delete, so it cannot be
                // removed. A real photo shows delete and loads only if its file still exists;
                // otherwise the image view is left unchanged.
                if (path.equals(ADD_THUMB_FLAG)) {
                    delete.setVisibility(View.GONE);
                    ImageLoader.with(this).load(R.drawable.temp_add).into(thumb);
                } else {
                    delete.setVisibility(View.VISIBLE);
                    File file = new File(path);
                    if (file.exists()) {
                        ImageLoader.with(this).load(Uri.fromFile(file)).into(thumb);
                    }
                }
            }
        }
    }

    private void onThumbClick(int temp, Object obj, View v) {
        innerClick(temp, v.getId(), obj);
    }

    private void onDeleteClick(int temp, Object obj, View v) {
        innerClick(temp, v.getId(), obj);
    }

    /**
     * A tile tap opens the picker for the placeholder and the file for a photo; a delete tap
     * removes the item from the grid.
     */
    @Override
    public void innerClick(int type, int viewId, Object object) {
        if (type == 0) {
            if (viewId == R.id.item) {
                if (object == null) return;
                CaptureItem item = (CaptureItem) object;
                if (CommonUtils.isEmpty(item.getPath())) return;
                if (item.getPath().equals(ADD_THUMB_FLAG)) {
                    // The count includes the placeholder, so the picker opens only while there are
                    // fewer than three photos. Example: two photos plus the placeholder makes 3,
                    // which is allowed; three photos plus the placeholder makes 4, which is
                    // refused.
                    if (captureView.getItems().size() > 3) {
                        showToast(R.string.capture_num_over_3);
                        return;
                    }
                    showCapturePicker(this);
                    return;
                }
                File file = new File(item.getPath());
                if (!file.exists()) {
                    showToast(R.string.file_unexit);
                    return;
                }
                CommonUtils.openFile(this, item.getPath());
            } else if (viewId == R.id.delete) {
                try {
                    // An UnsupportedOperationException from removeItem is caught and printed, so
                    // the tap does nothing further.
                    captureView.removeItem(object);
                } catch (UnsupportedOperationException e) {
                  e.printStackTrace();
                }
            }
        }
    }

    private static final int REQUEST_CODE_CAMERA = 101;

    private static final int REQUEST_CODE_GALLERY = 102;

    public void showCapturePicker(Context context) {
        // Position 0 takes a photo and position 1 picks from the gallery, so the string array must
        // list them in that order; any other position does nothing.
        String[] cameraArray = getResources().getStringArray(R.array.finance_collect_capture_array);
        LinearLayout container = (LinearLayout) ViewUtils.findViewById(getWindow().getDecorView(), R.id.viewid);
        ListDialog dialog = new ListDialog(context, cameraArray, container);
        dialog.setCancelable(false); dialog.show();
        dialog.setOnItemClickListener((parent, view, position, id) -> {
            dialog.dismiss();
            switch (position) {
                case 0:
                    // photoPath is set before the camera starts because onActivityResult reads
                    // this field to compress the shot and add it.
                    photoPath = CommonUtils.createFile(CommonUtils.FileType.IMAGE, "uavAttach_" + System.currentTimeMillis() + ".jpg");
                    CameraUtils.takePhoto(context, photoPath, REQUEST_CODE_CAMERA);
                    break;
                case 1:
                    CameraUtils.pickPhoto(context, REQUEST_CODE_GALLERY);
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Target file of the latest camera shot or gallery copy; it is saved in onSaveInstanceState so
     * it survives recreation.
     */
    private String photoPath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed camera and gallery results are dropped without a message.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_CODE_CAMERA) {
            // A photo is added to the grid only if compression reports success.
            boolean result = ImageProcessor.compress(this, photoPath, "", "");
            if (result) {
                addThumb(0, photoPath);
            } else {
                showToast(R.string.photo_process_fail);
            }
        } else if (requestCode == REQUEST_CODE_GALLERY) {
            // A gallery image is copied into a new app file named with the source's extension, and
            // the copy is compressed, so photoPath points at the copy. A source that fails
            // isValidImage is skipped without a message.
            String srcPath = FileUtils.getPathFromUri(this, data.getData());
            if (CommonUtils.isValidImage(srcPath, 0)) {
                String imgExt = FileUtils.getFileExtension(srcPath);
                if (!CommonUtils.isEmpty(imgExt)) {
                    photoPath = CommonUtils.createFile(CommonUtils.FileType.IMAGE, "uavAttach_" + System.currentTimeMillis() + imgExt);
                    CommonUtils.copyFile(new File(srcPath), photoPath);
                    boolean result = ImageProcessor.compress(this, photoPath, "", "");
                    if (result) {
                        addThumb(0, photoPath);
                    } else {
                        showToast(R.string.photo_process_fail);
                    }
                } else {
                    showToast(R.string.photo_process_fail);
                }
            }
        }
    }

    /**
     * Wraps a path as a grid item of the given type; callers pass 0, so the tile is bound by
     * layoutAdapter.
     */
    private void addThumb(int type, String path) {
        CaptureItem item = new CaptureItem();
        item.setType(type);
        item.setPath(path);
        try {
            captureView.addItemFirst(item);
        } catch (UnsupportedOperationException e) {
            e.printStackTrace();
        }
    }

    /**
     * The id is stored as the uavId extra and read back by buildReport.
     */
    public static void start(Context context, int id) {
        Intent intent = new Intent(context, UAVSellRegisterActivity.class);
        intent.putExtra("uavId", id);
        context.startActivity(intent);
    }
}
