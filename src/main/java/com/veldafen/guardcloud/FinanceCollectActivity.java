/*
 * Runs a form for recording a finance-related report about a company: name, details, an address
 * filled from location updates, an information type picked from a server-supplied list, and photo
 * attachments. Granting location permission starts the location service and creates a reverse
 * geocoder; each location or geocoder result is written into the address field through a Handler.
 * A report can be stored in the local report database as a cache record, or queued for upload;
 * upload progress and results come back through onResponse/handleUploadResult and onErrorResponse.
 * A SubmitGuard stops a second submit while one is in flight and is released on cancel, on error,
 * and on the final upload reply.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldafen.api.ApiConfig;
import com.veldafen.bean.CollectReportBean;
import com.veldafen.bean.ConstantBean;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.UploadFinanceCollectBean;
import com.veldafen.data.CollectConstants;
import com.veldafen.data.ReportDatabase;
import com.veldafen.file.FileHelper;
import com.veldafen.logic.GuardService;
import com.veldafen.logic.LocationHelper;
import com.veldafen.logic.LocationListenerManager;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.RequestQueue;
import com.veldafen.logic.SubmitGuard;
import com.veldafen.logic.error.ErrorInfo;
import com.veldafen.logic.report.ReportFactory;
import com.veldafen.logic.report.upload.ReportUploadTask;
import com.veldafen.logic.report.upload.ResponseData;
import com.veldafen.logic.report.upload.UploadCallback;
import com.veldafen.logic.report.upload.callback.NetCallback;
import com.veldafen.logic.net.http.request.RequestBuilder;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.ui.AttachmentAdapter;
import com.veldafen.ui.PopupMenu;
import com.veldafen.utils.CameraUtils;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.CoordinateConverter;
import com.veldafen.utils.FileUtils;
import com.veldafen.utils.ViewUtils;
import com.veldafen.widget.dialog.DialogButtonListener;
import com.veldafen.widget.dialog.ListDialog;
import com.veldafen.widget.dialog.LoadingDialog;
import com.veldafen.widget.dialog.OperItemClickListener;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 涉众金融采集界面
 */
public class FinanceCollectActivity extends BaseActivity
        implements OnGetGeoCoderResultListener,NetCallback.ResponseCallback, LocationListenerManager.LocationChangeListener, AttachmentAdapter.MediaItemListener {
    /**
     * Codes matched in onActivityResult to tell the GPS settings, camera and gallery results
     * apart; MSG_SET_ADDRESS is instead the Handler message code used by showAddressInField.
     */
    private static final int GPS_REQUEST_CODE = 1000;
    private final static int MSG_SET_ADDRESS = 1001;
    private final static int CAMERA_REQUEST_CODE = 1002;
    private final static int PICK_PHOTO_REQUEST_CODE = 1003;
    private EditText companyNameEdit;
    private EditText detailEdit;
    private EditText addressEdit;
    private TextView infoTypeText;

    private GridView attachmentGrid;//附件
    private Button submitButton;
    private Button cacheButton;
    private LinearLayout taskStatusLayout;
    private AttachmentAdapter attachmentAdapter;
    /**
     * Kept with the addButtonItem placeholder as its last element; insertAttachment adds new items
     * just before it and resetForm rebuilds the list around it.
     */
    private List<AttachmentAdapter.CaptureItem> attachments = new ArrayList<AttachmentAdapter.CaptureItem>();
    private AttachmentAdapter.CaptureItem addButtonItem = new AttachmentAdapter.CaptureItem();
    /**
     * checkSubmitting in submitReport blocks a repeated submit until release is called from the
     * cancel button, onErrorResponse or the final reply in handleUploadResult.
     */
    SubmitGuard uploadController;//防止多线程点击
    private LoadingDialog loadingDialog;
    private GeoCoder geoCoder;
    List<ConstantBean> infoTypes;
    /**
     * Sent as the report's type; stays "0" until a choice is made in showInfoTypePicker.
     */
    String infoTypeValue = "0";
    /**
     * Raw coordinates from LocationHelper or the latest BDLocation; they pass through
     * CoordinateConverter only when buildUploadBean formats the gps field.
     */
    private double latitude;
    private double longitude;
    private String gpsText;
    private String addressText;
    /**
     * Target file for the camera capture, chosen before the camera starts because the camera
     * result carries no path; saved in onSaveInstanceState so the result can still be attached if
     * the activity is recreated meanwhile.
     */
    private String pendingPhotoPath;
    @Override
    public void onResponse(Object response, int id, int newState, String errorDesc, int res) {
        handleUploadResult((Map<String, Object>) response, id, newState, errorDesc, res);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_collect);
        initView();
        uploadController = new SubmitGuard(this);
        if (savedInstanceState != null) {
            pendingPhotoPath = savedInstanceState.getString("pending_photo_path");
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("pending_photo_path", pendingPhotoPath);
    }
    @Override
    protected void onResume() {
        super.onResume();
        if(isNeedCheckAgain){
            if(!requestLocationPermission()){
                return;
            }
            requestLocationCallback(true);
            return;
        }
    }
    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(getString(R.string.finance_collect));
        tvRightText.setVisibility(View.GONE);
        rightMenuLayout.setVisibility(View.VISIBLE);
        companyNameEdit = (EditText) findViewById(R.id.et_finance_company_name);
        infoTypeText = (TextView) findViewById(R.id.info_type_text);
        detailEdit = (EditText) findViewById(R.id.et_finance_collect_detail);
        addressEdit = (EditText) findViewById(R.id.address);
        attachmentGrid = (GridView) findViewById(R.id.gridview);
        submitButton = (Button) findViewById(R.id.commit_btn);
        cacheButton = (Button) findViewById(R.id.cache_btn);
        cacheButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        findViewById(R.id.info_type_layout).setOnClickListener(this);
        findViewById(R.id.request_icon).setOnClickListener(this);
        // The placeholder is added before the adapter is built, so the grid starts with just the
        // add button.
        attachments.add(addButtonItem);
        attachmentAdapter = new AttachmentAdapter(this, attachments);
        attachmentGrid.setAdapter(attachmentAdapter);
        // The included status strip shows a fixed tip and has its close button hidden.
        taskStatusLayout = (LinearLayout) findViewById(R.id.toask_include);
        TextView textView = (TextView) taskStatusLayout.findViewById(R.id.task_exec_status);
        textView.setText(getString(R.string.finance_collect_tip));
        taskStatusLayout.findViewById(R.id.close).setVisibility(View.GONE);
    }
    /**
     * The three location methods each start GuardService with a different action string; the
     * service decides what each action does.
     */
    private void startLocationService() {
        Intent intent = new Intent(this, GuardService.class);
        intent.setAction("start_location_action");
        startService(intent);
    }

    private void requestLocationService() {
        Intent intent = new Intent(this, GuardService.class);
        intent.setAction("request_location_action");
        startService(intent);
    }
    private void endLocationService() {
        Intent intent = new Intent(this, GuardService.class);
        intent.setAction("end_location_action");
        startService(intent);
    }
    /**
     * Seeds the coordinates from LocationHelper before the first location callback arrives;
     * gpsText is "longitude,latitude", e.g. 116.4 and 39.9 give "116.4,39.9".
     */
    private void loadLocation() {
        latitude = LocationHelper.getInstance(this).getLatitude();
        longitude = LocationHelper.getInstance(this).getLongitude();
        gpsText = longitude + "," + latitude;
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.commit_btn) {
            submitReport();
        } else if (v.getId() == R.id.cache_btn) {
            saveToCache();
        } else if (v.getId() == R.id.right_menu_layout) {
            showRightMenu();
        }else if(v.getId() == R.id.info_type_layout){
            // With no type list at hand, the list is fetched from the server and the picker opens
            // from afterCrazyWork once the reply arrives.
            if(infoTypes != null){
                showInfoTypePicker(this,infoTypes);
            }else{
                loadInfoTypes();
            }
        }else if(v.getId() == R.id.request_icon){
            addressEdit.setText("");
            requestLocationService();
        }
    }
    private void showRightMenu() {

        String[] listType = getResources().getStringArray(R.array.collect_list_type);
        PopupMenu popupMenu = new PopupMenu(this, listType);
        popupMenu.setBackgroundResource(R.drawable.listview_background);
        popupMenu.setFocusable(true);
        popupMenu.setOutsideTouchable(true);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.MenuItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // Position 0 opens the list of reports and position 1 the cache record screen,
                // opened with the argument 408.
                switch (position) {
                    case 0:
                        FinanceCollectListActivity.start(FinanceCollectActivity.this);
                        break;
                    case 1:
                        CacheRecordActivity.start(FinanceCollectActivity.this, 408);
                        break;
                    default:
                        break;
                }
            }
        });

        popupMenu.showAsDropDown(rightMenuLayout, 0, 5);
    }

    /**
     * Registers this activity as the response listener of the shared RequestManager, then queues a
     * high-priority request with a loading dialog for the COLLECTION_FINANCE_TYPE constants under
     * request code 140.
     */
    private void loadInfoTypes(){
        RequestManager requestManager = RequestManager.getInstance(this);
        requestManager.setResponseListener(this);
        Map<String,Object>  value = new HashMap<String, Object>();
        value.put("constants","COLLECTION_FINANCE_TYPE");
        String url = requestManager.buildUrl(ApiConfig.GET_CONSTANTS,value);
        RequestTask requestTask = new RequestBuilder.Builder(this).
                setUrl(url).setLoadingMessage(getString(R.string.acquire_ongoing)).setRequestCode(140).
                setListener(requestManager).setPriority(RequestTask.Priority.HIGH).setDialogMode(RequestTask.DialogMode.DIALOG).
                build();
        RequestManager.getInstance(this).addRequest(requestTask);
    }
    @Override
    public void afterCrazyWork(String result, int id, String errorDesc, int requestCode, boolean success) {
        super.afterCrazyWork(result, id, errorDesc, requestCode, success);
        // Skips showing toasts or a picker once the activity is closing.
        if (isFinishing()) {
            return;
        }
        // Request code 140 is the one set in loadInfoTypes; here the result parameter carries the
        // response body, parsed as JSON with the type list under data.constants.
        if (requestCode == 140) {
            if(CommonUtils.isEmpty(result)){
                showToast(R.string.acquire_fail);
                return;
            }
            // When success is false, nothing beyond the base class handling is shown.
            if (success) {
                try {
                    // result was already checked non-empty above, so this else branch is never
                    // reached.
                    if (!CommonUtils.isEmpty(result)) {
                        JSONObject jsonResult = new JSONObject(result);
                        Gson gson = new Gson();
                        Type listtype = new TypeToken<ArrayList<ConstantBean>>() {}.getType();
                        // getString returns the data.constants value as text, which Gson parses
                        // into ConstantBean objects.
                        List<ConstantBean> datas = gson.fromJson(jsonResult.getJSONObject("data").getString("constants"), listtype);
                        showInfoTypePicker(this, datas);
                    } else {
                        String msg = ApiConfig.getInstance(this).getErrorMessage(result);
                        showToast(CommonUtils.isEmpty(msg) ? getString(R.string.acquire_fail) : msg);
                    }
                } catch (Exception e) {
                    showToast(R.string.acquire_fail);
                }
            }
            return;
        }
    }
    /**
     * Builds and validates the report the same way as a submit, takes the bean back from the
     * upload task ReportFactory creates, and stores it as a cache record; a missing task, bean or
     * subject saves nothing and leaves the form as it is.
     */
    private void saveToCache(){
        RequestTask uploadTask = ReportFactory.getInstance(this).createUploadTask(buildReportBean(), this);
        if (uploadTask == null) {
            return;
        }
        CollectReportBean cacheReport = uploadTask.getReportBean();
        if (cacheReport == null || CommonUtils.isEmpty(cacheReport.getSubject())) {
            return;
        }
        // The cache role is stored by its enum ordinal, alongside the isCache flag set to 1.
        cacheReport.setRecordRole(ReportDatabase.RecordRole.CACHE.ordinal());
        cacheReport.setIsCache(1);
        ReportDatabase.getInstance(this).saveReport(cacheReport);
        showToast(R.string.add_cache_success);
        resetForm();
    }
    /**
     * Network is checked first, then the form is built and validated, and only then is the guard
     * taken, so a form that fails validation returns before the guard is touched.
     */
    private void submitReport() {
        if (!CommonUtils.isNetworkAvailable(this)) {
            showToast(R.string.network_invalid);
            return;
        }

        CollectReportBean fileInfo = buildReportBean();
        if (fileInfo == null) {
            return;
        }

        if (uploadController.checkSubmitting()) {
            return;
        }

        uploadReport(fileInfo);
    }

    /**
     * Validates the fields through buildUploadBean, joins the attachment paths with commas,
     * refuses a path set already stored in upload state 4, and wraps the upload bean as JSON in a
     * new CollectReportBean with a fresh UUID, state 0 and action constant 281.
     */
    private CollectReportBean buildReportBean(){
        UploadFinanceCollectBean collectBean = buildUploadBean();
        if (collectBean == null) {
            return null;
        }

        StringBuilder buffer = new StringBuilder();
        for (AttachmentAdapter.CaptureItem item : this.attachments) {
            if (CommonUtils.isEmpty(item.getPath())) {
                continue;
            }

            buffer.append(item.getPath());
            buffer.append(",");
        }

        // Each appended path is followed by a comma, so only the trailing one is removed, e.g.
        // "/a.jpg,/b.jpg," becomes "/a.jpg,/b.jpg"; with no attachments the buffer is empty,
        // lastIndexOf returns -1 and nothing is deleted.
        if (buffer.lastIndexOf(",") > 0) {
            buffer = buffer.deleteCharAt(buffer.length() - 1);
        }

        collectBean.setFilePaths(buffer.toString());

        // With no attachments there is no lookup, so reportBean is null and the duplicate check
        // passes.
        CollectReportBean reportBean = buffer.length() == 0 ? null
                : ReportDatabase.getInstance(this).queryByFilePaths(buffer.toString());
        if (reportBean != null && reportBean.getUpload_report_state() == 4) {
            showToast(R.string.collect_record_existed);
            return null;
        }
        CollectReportBean bean = new CollectReportBean();
        bean.setUuid(UUID.randomUUID().toString());
        bean.setCollect_type(CollectConstants.CollectType.FINANCE_COLLECT.ordinal());
        bean.setUpload_report_state(0);
        // Save time is the device clock plus LocationHelper's time offset, the same correction
        // used for collTime in buildUploadBean.
        bean.setSave_time(System.currentTimeMillis() + LocationHelper.getInstance(this).getTimeOffset());
        bean.setFilepaths(buffer.toString().trim());

        bean.setSubject(collectBean.getCompanyName());
        bean.setContent(collectBean.getContents());
        bean.setUser(CommonUtils.getCurrentUser(this));
        // The full upload bean, including gps, address and type, travels inside the report as
        // JSON.
        bean.setAttachData(new Gson().toJson(collectBean, UploadFinanceCollectBean.class));
        bean.setActionConstant(281);
        return bean;
    }
    /**
     * Returns null after a toast on the first failed rule: the trimmed company name must be 1 to
     * 50 characters, the trimmed detail 1 to 300 characters, and the address non-empty; a
     * 51-character name fails at the second check.
     */
    private UploadFinanceCollectBean buildUploadBean(){
        String companyName = companyNameEdit.getText().toString().trim();
        if (CommonUtils.isEmpty(companyName)) {
            showToast(getString(R.string.hint_finance_company_name));
            return null;
        }
        if (companyName.length() > 50) {
            showToast(getString(R.string.finance_company_name_is_too_long));
            return null;
        }

        String content = detailEdit.getText().toString().trim();
        if (CommonUtils.isEmpty(content)) {
            showToast(getString(R.string.txt_illegal_report_upload_summary_empty_error));
            return null;
        }
        if(content.length() > 300){
            showToast(getString(R.string.finance_detail_is_too_long));
            return null;
        }

        String address = addressEdit.getText().toString().trim();
        if(CommonUtils.isEmpty(address)){
            showToast(R.string.cant_locate_collect_address);
            return null;
        }

        UploadFinanceCollectBean collectBean = new UploadFinanceCollectBean();
        collectBean.setCompanyName(companyName);
        collectBean.setContents(content);
        // The stored coordinates are converted before formatting, so gps here is
        // "longitude,latitude" of the converted point, not gpsText.
        LatLng  bdLatLng = new LatLng(latitude,longitude);
        bdLatLng = CoordinateConverter.convert(bdLatLng);
        collectBean.setGps(bdLatLng.longitude+","+bdLatLng.latitude);
        collectBean.setAddress(address);
        // If no type was picked, type stays "0" and typeText is whatever the type view currently
        // shows.
        collectBean.setType(infoTypeValue);
        collectBean.setTypeText(infoTypeText.getText().toString().trim());
        collectBean.setCollTime(System.currentTimeMillis() + LocationHelper.getInstance(this).getTimeOffset());


        return collectBean;
    }
    /**
     * Shows the progress dialog before queueing, so progress replies have a dialog to update; this
     * activity is passed as the callback both to the upload task and to the UploadCallback wrapped
     * in the queued ReportUploadTask.
     */
    private void uploadReport(CollectReportBean reportBean) {
        if (reportBean == null) {
            return;
        }
        showUploadProgress(reportBean.getFilepaths());
        RequestTask uploadTask = ReportFactory.getInstance(this).createUploadTask(reportBean, this);
        UploadCallback callback = new UploadCallback(this);
        ReportUploadTask reportTask = new ReportUploadTask(this, callback, uploadTask);
        RequestQueue.getInstance(this).enqueue(reportTask);
    }
    /**
     * The first button hides the dialog and sends a "fileupload_action" notification for the file
     * paths while the upload continues and the guard stays held; the second cancels the upload for
     * those paths and releases the guard.
     */
    private void showUploadProgress(final String filePath) {
        DialogButtonListener backgroundListener = new DialogButtonListener() {

            @Override
            public void onBtnClick() {
                loadingDialog.close();
                loadingDialog = null;
                sendNotification(filePath, "fileupload_action");
            }
        };
        DialogButtonListener cancelListener = new DialogButtonListener() {

            @Override
            public void onBtnClick() {
                loadingDialog.close();
                loadingDialog = null;
                FileHelper.cancelUpload(filePath);
                uploadController.release();
            }
        };
        int btnNum = 2;
        loadingDialog = showLoadingDialog(getString(R.string.submiting_module), btnNum,
                new String[]{getString(R.string.background_exec), getString(R.string.cancel)},
                backgroundListener, cancelListener);
    }
    /**
     * At least two listeners must be passed; the first is bound to the first button and the second
     * to the second.
     */
    private LoadingDialog showLoadingDialog(String dialogTitle, int buttonNum, String[] buttonTitle,
                                            DialogButtonListener... listener) {
        return loadingDialog(dialogTitle, buttonNum, buttonTitle, listener[0], listener[1]);
    }
    /**
     * Builds one display name per type by index, so a position chosen in the dialog maps straight
     * back to the same entry in types.
     */
    private void showInfoTypePicker(Context context, final List<ConstantBean> types) {
        if (types == null) {
            return;
        }
        if (types.isEmpty()) {
            return;
        }
        final String[] typeNames = new String[types.size()];
        for (int index = 0; index < types.size(); index++) {
            // A null entry leaves a null name at its position.
            if(types.get(index) != null){
                typeNames[index] = types.get(index).getCfgText();
            }
        }
        if(typeNames.length == 0){
            return;
        }
        LinearLayout contentLayout = (LinearLayout) ViewUtils
                .findViewById(getWindow().getDecorView(), R.id.viewid);
        final ListDialog receiverDialog = new ListDialog(context,
                typeNames
                , contentLayout);
        receiverDialog.setOutsideCancelable(false).show();
        receiverDialog.setOnOperItemClickListener(new OperItemClickListener() {

            @Override
            public void onOperItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                receiverDialog.dismiss();
                // The value sent with the report and the label shown to the user are updated
                // together.
                infoTypeValue = types.get(position).getCfgValue();
                infoTypeText.setText(typeNames[position]);
            }
        });
    }
    /**
     * Clears the name, detail and attachments but keeps the address and chosen type for the next
     * report; the attachment files stay on disk.
     */
    private void resetForm(){
        companyNameEdit.setText("");
        detailEdit.setText("");
        attachments.clear();
        attachments.add(addButtonItem);
        attachmentAdapter.notifyDataSetChanged();
        CommonUtils.resizeGridView(attachmentGrid, 3);
    }

    @Override
    public void onAddMediaClick() {
        if(requestCamera()){
            requestCameraCallback(true);
        }
    }

    @Override
    public void onItemRemove(AttachmentAdapter.CaptureItem item) {
        removeAttachment(item, false);
    }

    @Override
    public void onItemOpen(AttachmentAdapter.CaptureItem item) {
        // Type 0 is an image, 1 audio and 2 video; any other type is opened as a file using its
        // extra data.
        switch (item.getType()) {
            case 0:
                CommonUtils.openImage(this, item.getPath());
                break;
            case 1:
                CommonUtils.playAudio(this, item.getPath());
                break;
            case 2:
                CommonUtils.playVideo(this, item.getPath());
                break;
            default:
                CommonUtils.openFile(this, item.getPath(), item.getExtraData());
        }
    }
    /**
     * Items without a path, such as the placeholder, are ignored; with deleteFile set, both the
     * file and its thumbnail are deleted.
     */
    private void removeAttachment(AttachmentAdapter.CaptureItem attachment, boolean deleteFile) {
        if (attachment == null) {
            return;
        }

        if (CommonUtils.isEmpty(attachment.getPath())) {
            return;
        }

        attachments.remove(attachment);
        //去掉图片的列表
        attachmentAdapter.notifyDataSetChanged();
        CommonUtils.resizeGridView(this.attachmentGrid, 3);

        if (deleteFile) {

            File file = new File(attachment.getPath());
            if (file.exists()) {
                file.delete();
            }

            // The thumbnail is looked up by the last path segment, e.g. "/x/finance_1.jpg" gives
            // "finance_1.jpg" in the thumbnail directory.
            String filename = attachment.getPath().substring(attachment.getPath().lastIndexOf("/") + 1);
            File cacheFile = new File(CommonUtils.getFilePath(CommonUtils.FileType.THUMBNAIL, filename));
            if (cacheFile.exists()) {
                cacheFile.delete();
            }
        }
    }
    /**
     * Offers camera or gallery; the chosen action starts another activity whose result is handled
     * in onActivityResult.
     */
    public void showCapturePicker(final Context context) {
        String[] captureItems = getResources().getStringArray(
                R.array.finance_collect_capture_array);
        LinearLayout contentLayout = (LinearLayout) ViewUtils
                .findViewById(getWindow().getDecorView(), R.id.viewid);
        final ListDialog receiverDialog = new ListDialog(context,
                captureItems
                , contentLayout);
        receiverDialog.setOutsideCancelable(false).show();
        receiverDialog.setOnOperItemClickListener(new OperItemClickListener() {

            @Override
            public void onOperItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                receiverDialog.dismiss();
                switch (position) {
                    case 0:
                        // The path is fixed before the camera starts so the CAMERA_REQUEST_CODE
                        // result can attach it.
                        pendingPhotoPath = CommonUtils.getFilePath(CommonUtils.FileType.IMAGE,
                                "finance_" + System.currentTimeMillis() + ".jpg");
                        CameraUtils.takePhoto(context, pendingPhotoPath, CAMERA_REQUEST_CODE);
                        break;
                    case 1:
                        CameraUtils.pickPhoto(context, PICK_PHOTO_REQUEST_CODE);
                        break;

                    default:
                        break;
                }
            }
        });
    }



    private void addAttachmentItem(int picType, String data) {
        addAttachmentPath(picType, data);
    }

    private void addAttachmentPath(int picType, String imagePath) {
        insertAttachment(picType, imagePath, null);
    }


    /**
     * Inserts the new item just before the trailing placeholder: [a, b, +] becomes [a, b, c, +],
     * and [+] becomes [c, +]; an empty list gets only the placeholder back.
     */
    private void insertAttachment(int type, String data, String path) {
        AttachmentAdapter.CaptureItem attachment = new AttachmentAdapter.CaptureItem();
        attachment.setType(type);
        attachment.setPath(data);
        if (!CommonUtils.isEmpty(path)) {
            attachment.setExtraData(path);
        }
        if (attachments.size() >= 2) {
            attachments.add(attachments.size() - 1, attachment);

        } else if (attachments.size() == 1) {
            attachments.add(0, attachment);
        } else {
            this.attachments.add(addButtonItem);
        }

        attachmentAdapter.notifyDataSetChanged();
        CommonUtils.resizeGridViewWithSpacing(attachmentGrid, 3, 20);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Coming back from the GPS settings with GPS still off shows the prompt again.
                case GPS_REQUEST_CODE:
                    if(!CommonUtils.isGpsEnabled(this)){
                        CommonUtils.showOpenGpsDialog(this, getString(R.string.finance_collect_need_gps), GPS_REQUEST_CODE, true);
                    }
                    break;
                case CAMERA_REQUEST_CODE:
                    // Uses the path chosen in showCapturePicker, or the one restored in onCreate
                    // after recreation.
                    addAttachmentPath(0, pendingPhotoPath);
                    break;
                case PICK_PHOTO_REQUEST_CODE:
                    // The picked image is resolved to a file path, checked, and copied into the
                    // app's image directory under a new "finance_" name with the same suffix; the
                    // copy, not the source, is attached.
                    String sourcePath = FileUtils.getPathFromUri(this, data.getData());
                    if(CommonUtils.isValidFile(sourcePath,0)){
                        String suffix = FileUtils.getFileSuffix(sourcePath);
                        if(CommonUtils.isEmpty(suffix)){
                            showToast(R.string.photo_process_fail);
                            break;
                        }
                        pendingPhotoPath = CommonUtils.getFilePath(CommonUtils.FileType.IMAGE,
                                "finance_" + System.currentTimeMillis() + suffix);
                        // Later deleting the attachment with deleteFile set removes only this
                        // copy.
                        CommonUtils.copyFile(new File(sourcePath),pendingPhotoPath);
                        addAttachmentPath(0, pendingPhotoPath);
                    }
                    break;
            }
        }
    }



    /**
     * Closes the dialog only while it is visible, then drops the reference.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isVisible()) {
            loadingDialog.close();
            loadingDialog = null;
        }
    }
    private void updateUploadProgress(int progress) {
        if (loadingDialog == null) {
            return;
        }
        loadingDialog.updateProgress(progress);
    }
    @Override
    public void onErrorResponse(ErrorInfo errorInfo, int resultId, int newState, String proccessType, int resultCode) {
        dismissLoadingDialog();
        uploadController.release();
        if (errorInfo == null) {
            showToast("提交失败");
            return;
        }
        ResponseData responseData = errorInfo.getResponseData();
        if (responseData == null) {
            showToast("提交失败");
            return;
        }
        Map<String, Object> errorResult = (Map<String, Object>) responseData.data;
        if (errorResult == null) {
            showToast("提交失败");
            return;
        }
        // A missing or non-true "state" is treated as a failure.
        boolean isSuccess = Boolean.TRUE.equals(errorResult.get("state"));
        if (isSuccess) {
            return;
        }
        // Any result id other than 2 is a final reply: the server's ErrorResult message is shown
        // when present.
        if(resultId != 2){
            if (errorResult.get("result") != null) {
                ErrorResult  result = (ErrorResult) errorResult.get("result");
                if(result != null){
                    showToast(result.getMsg());
                }else{
                    showToast(R.string.upload_collect_fali);
                }
            }
            return;
        }
        // For id 2, statuses 7020, 7008, 7005, 7014 and 7007 each map to their own message; any
        // other status shows nothing.
        int error = (Integer) errorResult.get("status");
        if (error == 7020) {
            showToast(R.string.upload_collect_fali);
        } else if (error == 7008) {
            ErrorResult  result = (ErrorResult) errorResult.get("result");
            if(result != null){
                showToast(result.getMsg());
            }else{
                showToast(R.string.upload_collect_fali);
            }
        }  else if (error == 7005) {
            showToast(R.string.file_modified);
        }else if(error == 7014){
            showToast(R.string.network_invalid);
        }else if(error == 7007){
            showToast(R.string.filepath_unexist);
        }
    }



    /**
     * Id 2 carries progress updates and any other id is the final reply.
     */
    public void handleUploadResult(Map<String, Object> result, int resultId, int newState, String proccessType, int resultCode) {
        // Released on the final reply (any result id other than 2) before any check so that a
        // null or malformed result never leaves the submit button locked.
        if (resultId != 2) {
            uploadController.release();
        }
        if (result == null) {
            return;
        }

        if (result.get("state") == null) {
            return;
        }

        boolean isSuccess = (Boolean) result.get("state");
        if (!isSuccess) {
            return;
        }

        // On a successful final reply the dialog closes and, when a result object is present, the
        // success toast shows and the form resets.
        if (resultId != 2) {
            dismissLoadingDialog();
            if (result.get("result") != null) {
                showToast(R.string.upload_collect_success);
                resetForm();
            }
            return;
        }

        // Status 7002 passes its progress value to the dialog, e.g. 45 shows 45; status 7001 sets
        // it to 100.
        int nRet = (Integer) result.get("status");
        if (nRet == 7002) {
            int uploadProgress = (Integer) result.get("progress");
            updateUploadProgress(uploadProgress);
        } else if (nRet == 7001) {
            updateUploadProgress(100);
        }
    }


    public static void start(Context context){
        context.startActivity(new Intent(context,FinanceCollectActivity.class));
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        endLocationService();
        // Done after super.onDestroy, so no more location callbacks reach this activity.
        LocationListenerManager.getInstance(this).clearListeners();
        geoCoder = null;
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            CommonUtils.logInfo("BaseActivity", "error str = " + (result == null ? null : result.error));
            return;
        }

        CommonUtils.logInfo("BaseActivity", "onGetReverseGeoCodeResult callback address = " + result.getAddress());
        if (!CommonUtils.isEmpty(result.getAddress())) {
            addressText = result.getAddress();
            showAddressInField();
        }
    }
    @Override
    public void onGetGeoCodeResult(GeoCodeResult arg0) {

    }

    @Override
    public void onLocationDataChange(BDLocation location) {
        CommonUtils.logDebug("BaseActivity", "onLocation Data change location = " + location.getAddrStr()
                + " gps = " + location.getLongitude() + "," + location.getLatitude());
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        gpsText = longitude + "," + latitude;
        String address = "";
        if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
            address = location.getAddrStr();
        } else {
            address = location.getAddrStr();
        }
        // The geocoder exists here because this listener is registered only together with creating
        // it in requestLocationCallback.
        if (CommonUtils.isEmpty(address)) {
            LatLng ll = new LatLng(latitude, longitude);
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
        }

        if (!CommonUtils.isEmpty(address)) {
            addressText  = address;
            showAddressInField();
        }
    }
    /**
     * Posting through the Handler runs setText on the thread the Handler belongs to, whichever
     * thread the callback ran on; addressText is read when the message is handled, so the latest
     * value is shown.
     */
    private void showAddressInField(){
        handler.sendEmptyMessage(MSG_SET_ADDRESS);
    }
    /**
     * Created at field initialisation, so it is bound to the looper of the thread that builds the
     * activity.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SET_ADDRESS) {
                addressEdit.setText(addressText);
            }
        };
    };

    @Override
    protected void requestLocationCallback(boolean result) {
        super.requestLocationCallback(result);
        if(result){
            // The null check keeps repeated grants from onResume from registering the listener or
            // starting the service twice.
            if(geoCoder == null){
                geoCoder = GeoCoder.newInstance();
                geoCoder.setOnGetGeoCodeResultListener(this);
                LocationListenerManager.getInstance(this).addListener(this);
                startLocationService();
                loadLocation();
            }
            // Storage permission is asked for on every grant, after location setup.
            requestIO();
            return;
        }
        showPermissionRefusedDialog(R.string.location_permission_request_message,true);
    }


    @Override
    protected void requestIOCallback(boolean result) {
        super.requestIOCallback(result);
        if(!result){
            showPermissionRefusedDialog(R.string.io_permission_request_message,true);
        }
    }

    @Override
    protected void requestCameraCallback(boolean result) {
        super.requestCameraCallback(result);
        if(result){
            // The count includes the placeholder: 5 photos make size 6, which is allowed, and the
            // 6th photo makes size 7, which blocks further captures, so at most 6 photos are
            // attached.
            if(attachments.size() > 6){
                showToast(R.string.finance_capture_over_limit);
                return;
            }
            showCapturePicker(this);
            return;
        }
        showPermissionRefusedDialog(R.string.camera_permission_request_message,true);
    }
}
