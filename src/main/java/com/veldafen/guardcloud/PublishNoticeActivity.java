/*
 * Lets a user compose a notice (title, category, receivers, expected send time, text or web link,
 * photo attachments) and hand it to a collection-and-upload pipeline. Clicks go through onClick to
 * pickers and dialogs that fill the shared fields categoryKey, receiverUsers, receiverNodesJson,
 * publishTime and contentType. Camera, gallery and receiver results come back through
 * onActivityResult. submit validates through buildPublishNotice, joins the attachment paths,
 * checks the report database and the size limit, and then recordCollect stores a report and queues
 * an upload task. Upload callbacks arrive in handleResponse or onErrorResponse, which drive the
 * shared loadingDialog and finish the activity when the record id is nonzero.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.widget.dialog.ConfirmDialog;
import com.veldafen.widget.dialog.DialogButtonListener;
import com.veldafen.widget.dialog.ListDialog;
import com.veldafen.widget.dialog.LoadingDialog;
import com.veldafen.widget.dialog.OperItemClickListener;
import com.veldafen.widget.dialog.TimePickerDialog;
import com.veldafen.bean.CollectReportBean;
import com.veldafen.bean.ConstantBean;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.PublishNoticeBean;
import com.veldafen.data.CollectConstants;
import com.veldafen.data.ReportDatabase;
import com.veldafen.logic.GuardService;
import com.veldafen.logic.LocationHelper;
import com.veldafen.logic.RequestQueue;
import com.veldafen.logic.error.ErrorInfo;
import com.veldafen.logic.report.ReportFactory;
import com.veldafen.logic.report.upload.ReportUploadTask;
import com.veldafen.logic.report.upload.ResponseData;
import com.veldafen.logic.report.upload.UploadCallback;
import com.veldafen.logic.report.upload.callback.NetCallback;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.ui.AttachmentAdapter;
import com.veldafen.utils.CameraUtils;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.FileUtils;
import com.veldafen.utils.ImageProcessor;
import com.veldafen.utils.ViewUtils;
import com.veldafen.file.FileHelper;
import com.veldafen.api.ApiConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 发布信息
 */
public class PublishNoticeActivity extends BaseActivity implements View.OnClickListener,
        NetCallback.ResponseCallback, AttachmentAdapter.MediaItemListener {
    public static final String TAG = PublishNoticeActivity.class.getSimpleName();
    EditText titleInput;
    LinearLayout noticeTypeLayout;
    TextView typeText;
    EditText summaryInput;
    GridView gridView;
    Button commitButton;

    LinearLayout receiverLayout;
    TextView receiverText;

    LinearLayout publishTimeLayout;
    TextView publishTimeText;

    LinearLayout publishTypeLayout;
    TextView publishTypeText;

    TextView contentText;

    /**
     * Raw map from the notice-type constants query. loadData fills it, and refreshView reads its
     * "state" and "result" entries before clearing and nulling it.
     */
    Map<String, Object> noticeInfo; // 通知类型中间变量
    /**
     * Cached notice categories. It stays null until the first successful load, after which taps on
     * the notice type row reuse it without a new request. onDestroy clears it.
     */
    List<ConstantBean> noticeTypes; // 通知类型定义
    /**
     * cfgValue of the chosen notice category. buildPublishNotice refuses to build while it is
     * empty.
     */
    private String categoryKey; // 消息类型
    /**
     * Nodes JSON from the receiver picker, passed back into the picker the next time it opens. It
     * is null before any pick.
     */
    String receiverNodesJson; // 接收人
    /**
     * Receiver user string from the picker result. Validation checks this value, not the nodes
     * JSON, and it is what goes into the notice.
     */
    String receiverUsers; // 接收人
    /**
     * Picker output in the "yyyy-MM-dd HH:mm" form that buildPublishNotice parses. When empty, the
     * notice is sent at the adjusted current time.
     */
    String publishTime; // 期望通知时间
    private AttachmentAdapter adapter;
    /**
     * Attachment grid items. The placeholder created in onCreate stays at the end, and new items
     * are inserted before it.
     */
    private List<AttachmentAdapter.CaptureItem> photoItems = null;
    /**
     * Item with no path that is shown as the add tile. Items with an empty path are skipped when
     * paths are joined, and removePhoto refuses to remove them.
     */
    private AttachmentAdapter.CaptureItem placeholderItem = null;
    /**
     * Path the camera is told to write to, or the last gallery path. It is saved across recreation
     * so the camera result can still find the file.
     */
    private String imagePath;
    /**
     * "0" means text content and "1" means a web link. It decides whether the summary field is
     * sent as the summary or as the web URL.
     */
    private String contentType = "0";

    /**
     * Together with MAX_SIZE_MB this gives the mobile-data limit: 50 * 1,048,576 = 52,428,800
     * bytes. Attachment totals above that, when not on Wi-Fi, make the user confirm first.
     */
    private static final int BYTES_PER_MB = 1024 * 1024;
    private static final int MAX_SIZE_MB = 50;
    /**
     * Distinct request codes that route the camera, gallery and receiver picker results in
     * onActivityResult.
     */
    public static final int REQUEST_CAMERA = 1;
    public static final int REQUEST_GALLERY = 3;
    public static final int REQUEST_RECEIVER = 5;

    /**
     * Confirmation shown when the attachments exceed the limit without Wi-Fi. It is nulled once
     * the user chooses to continue.
     */
    ConfirmDialog tipDialog = null;
    /**
     * Upload progress dialog shared by startUpload, the progress updates and both response
     * handlers. While it is null no progress is shown and updates are dropped.
     */
    LoadingDialog loadingDialog = null; // 进度对话框

    @Override
    public void onResponse(Object obj, int reqType, int version, String url, int code) {
        // Success callbacks arrive here with an untyped payload. It is cast to a map without a
        // check, so a payload that is not a map throws ClassCastException.
        handleResponse((Map<String, Object>) obj, reqType, version, url, code);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (noticeTypes != null) {
            noticeTypes.clear();
            noticeTypes = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target path when the activity was recreated while the camera app was
        // in front. Without it, the REQUEST_CAMERA branch would have no path to process.
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString("image_path");
        }
        setContentView(R.layout.publish_notice_layout);
        initView();
        startLocationService();
        // The grid starts with only the placeholder, so insertPhoto sees size 1 for the first
        // photo and puts that photo at index 0.
        placeholderItem = new AttachmentAdapter.CaptureItem();
        photoItems = new ArrayList<>();
        photoItems.add(placeholderItem);
        adapter = new AttachmentAdapter(this, photoItems);
        gridView.setAdapter(adapter);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("image_path", imagePath);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the inherited flag asks for a recheck and requestIO returns true, storage access is
        // already available. The callback then runs at once and carries on to the camera check.
        if (isNeedCheckAgain) {
            if (requestIO()) {
                requestIOCallback(true);
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(getString(R.string.publish_notice));
        tvRightText.setVisibility(View.GONE);
        titleInput = (EditText) findViewById(R.id.et_report_input_title);
        noticeTypeLayout = (LinearLayout) findViewById(R.id.notice_type);
        typeText = (TextView) noticeTypeLayout.findViewById(R.id.tv_type);
        summaryInput = (EditText) findViewById(R.id.et_report_input_summary);
        gridView = (GridView) findViewById(R.id.gridview);
        commitButton = (Button) findViewById(R.id.commit_btn);
        receiverLayout = (LinearLayout) findViewById(R.id.receiver_layout);
        receiverLayout.setOnClickListener(this);

        publishTimeLayout = (LinearLayout) findViewById(R.id.publish_time_layout);
        publishTimeLayout.setOnClickListener(this);
        publishTimeText = (TextView) publishTimeLayout.findViewById(R.id.publish_time_text);
        publishTypeLayout = (LinearLayout) findViewById(R.id.publish_type_layout);
        publishTypeLayout.setOnClickListener(this);
        publishTypeText = (TextView) publishTypeLayout.findViewById(R.id.publish_type_text);

        contentText = (TextView) findViewById(R.id.content_text);
        receiverText = (TextView) receiverLayout.findViewById(R.id.receiver_text);
        noticeTypeLayout.setOnClickListener(this);
        commitButton.setOnClickListener(this);
    }

    private void startLocationService() {
        // Started on each creation. The watermark and the report later read longitude, latitude
        // and address from LocationHelper.
        Intent intent = new Intent(this, GuardService.class);
        intent.setAction("start_location_action");
        startService(intent);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, PublishNoticeActivity.class));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.receiver_layout: // 选择接收人
                chooseReceiver(this);
                break;
            case R.id.publish_type_layout: // 发布类型
                // The two publish types are built here rather than requested. Value "0" is
                // labelled text content and "1" web link, which matches the contentType checks
                // elsewhere.
                List<ConstantBean> types = new ArrayList<>();
                ConstantBean contentType_1 = new ConstantBean();
                contentType_1.setCfgValue("0");
                contentType_1.setCfgText("文字内容");
                ConstantBean contentType_2 = new ConstantBean();
                contentType_2.setCfgValue("1");
                contentType_2.setCfgText("网页链接");
                types.add(contentType_1);
                types.add(contentType_2);
                showPublishTypeDialog(this, types);
                break;
            case R.id.publish_time_layout: // 期望通知发布时间
                showTimePicker(this);
                break;
            case R.id.notice_type: // 通知类型
                // The first tap loads the categories with a loading indicator and returns.
                // refreshView opens the dialog when the result arrives, and later taps show the
                // cached list directly.
                if (noticeTypes == null) {
                    requestNoticeTypes(true);
                    return;
                }
                showNoticeTypeDialog(this, noticeTypes);
                break;
            case R.id.commit_btn:
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * 选择期望发布时间
     */
    private void showTimePicker(Context ctx) {
        final View filterView = LayoutInflater.from(this).inflate(R.layout.timepicker, null);
        LinearLayout bottomLayout = (LinearLayout) ViewUtils.findView(getWindow()
                .getDecorView(), R.id.viewid);
        // The default time is the current clock plus LocationHelper's time offset, the same
        // adjustment buildPublishNotice uses when no time is chosen.
        String time = CommonUtils.formatDateTime(System.currentTimeMillis()
                + LocationHelper.getInstance(this).getTimeOffset());
        final TimePickerDialog timepicker = new TimePickerDialog(ctx, filterView,
                bottomLayout, time, true, false);
        timepicker.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timepicker.dismiss();
                // Stored as text. buildPublishNotice later converts it with the yyyy-MM-dd HH:mm
                // pattern, so the picker's output must follow that form.
                publishTime = timepicker.getSelectedTime();
                publishTimeText.setText(publishTime);
            }
        });
        timepicker.setTitleText(getString(R.string.please_select_publish_time));
        timepicker.cancelable(true).show();
    }

    /**
     * 选择接收人
     */
    private void chooseReceiver(Context context) {
        // The result comes back as REQUEST_RECEIVER in onActivityResult. Passing the stored nodes
        // JSON hands the picker the previous selection, which is null on first use.
        ChoosePerson.startLeaderForResult(context, receiverNodesJson, REQUEST_RECEIVER);
    }

    /**
     * 显示通知类型对话框
     */
    private void showNoticeTypeDialog(Context ctx, final List<ConstantBean> types) {
        // Does nothing if the activity is finishing, which can happen when the category request
        // completes after the user has left.
        if (PublishNoticeActivity.this.isFinishing()) {
            return;
        }
        if (types == null) {
            return;
        }
        if (types.isEmpty()) {
            return;
        }
        // labels is indexed like types, so a click position maps straight back to the same
        // ConstantBean. A null entry leaves a null label in its slot.
        final String[] labels = new String[types.size()];
        for (int idx = 0; idx < types.size(); idx++) {
            ConstantBean b = types.get(idx);
            if (b == null) {
                continue;
            }
            labels[idx] = b.getCfgText();
        }
        LinearLayout bottomLayout = (LinearLayout) ViewUtils.findView(getWindow()
                .getDecorView(), R.id.viewid);
        final ListDialog dialog = new ListDialog(ctx, labels, bottomLayout);
        dialog.cancelable(false).show();
        dialog.setOperItemClickListener(new OperItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> adapterView, View view, int position,
                                        long rowId) {
                dialog.dismiss();
                typeText.setText(labels[position]);
                // 关键字根据Category取值
                categoryKey = types.get(position).getCfgValue();
                CommonUtils.log(TAG, "the select category key ========= " + categoryKey);
            }
        });
    }

    private void showPublishTypeDialog(Context ctx, final List<ConstantBean> types) {
        if (PublishNoticeActivity.this.isFinishing()) {
            return;
        }
        if (types == null) {
            return;
        }
        if (types.isEmpty()) {
            return;
        }
        final String[] labels = new String[types.size()];
        for (int idx = 0; idx < types.size(); idx++) {
            ConstantBean b = types.get(idx);
            if (b == null) {
                continue;
            }
            labels[idx] = b.getCfgText();
        }
        LinearLayout bottomLayout = (LinearLayout) ViewUtils.findView(getWindow()
                .getDecorView(), R.id.viewid);
        final ListDialog dialog = new ListDialog(ctx, labels, bottomLayout);
        dialog.cancelable(false).show();
        dialog.setOperItemClickListener(new OperItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> adapterView, View view, int position,
                                        long rowId) {
                dialog.dismiss();
                publishTypeText.setText(labels[position]);
                contentType = types.get(position).getCfgValue();
                // With "0" the attachment grid stays visible for text notices. Any other value
                // turns the input into a URL field and hides the grid.
                if (contentType.equals("0")) {
                    contentText.setText(R.string.txt_content);
                    summaryInput.setHint(R.string.txt_summary_notice_content);
                    gridView.setVisibility(View.VISIBLE);
                } else {
                    contentText.setText(R.string.url);
                    summaryInput.setHint(R.string.please_input_url);
                    gridView.setVisibility(View.GONE);
                }

            }
        });
    }

    // 请求通知类型
    private void requestNoticeTypes(boolean showLoading) {
        Map<String, Object> params = new HashMap<>();
        // The value 156 is the key that loadData and refreshView both test to recognise this
        // request.
        params.put("type", 156);
        startLoad(params, showLoading);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void loadData(Map<String, Object> params) {
        super.loadData(params);
        // Unboxes the "type" entry, so every params map this class passes to startLoad must hold
        // an Integer type.
        int requestType = (Integer) params.get("type");
        if (requestType == 156) { // 通知类型
            // Only this request type is handled here. The result map is kept in noticeInfo for
            // refreshView.
            noticeInfo = ApiConfig.getInstance(this).queryConstants("notice_info_type");
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void refreshView(int reqeustType) {
        super.refreshView(reqeustType);
        if (reqeustType == 156) {
            // A missing map means the query produced nothing, and the dialog is simply not shown.
            if (noticeInfo == null) {
                return;
            }
            // Unboxes "state" directly, so the map must hold a Boolean there. On success the list
            // is cached and shown. On failure only a toast appears and noticeTypes stays null, so
            // the next tap requests again.
            boolean requestState = (Boolean) noticeInfo.get("state");
            if (requestState) {
                noticeTypes = (List<ConstantBean>) noticeInfo.get("result");
                showNoticeTypeDialog(this, noticeTypes);
            } else {
                showToast(R.string.acquire_fail);
            }
            // Clearing here means each load starts from a fresh map.
            noticeInfo.clear();
            noticeInfo = null;
        }
    }

    @Override
    public void onAddMediaClick() {
        showMediaDialog(this);
    }

    @Override
    public void onItemRemove(AttachmentAdapter.CaptureItem photoItem) {
        // Passes false, so the entry leaves the grid but its image and thumbnail files stay on
        // disk.
        removePhoto(photoItem, false);
    }

    @Override
    public void onItemOpen(AttachmentAdapter.CaptureItem photoItem) {
        // Type 0 opens as an image and type 1 as a video. Any other type is ignored.
        switch (photoItem.getType()) {
            case 0:
                CommonUtils.openImage(this, photoItem.getPath());
                break;
            case 1:
                CommonUtils.openVideo(this, photoItem.getPath());
                break;
            default:
                break;
        }
    }

    /**
     * 构建待提交内容
     */
    private PublishNoticeBean buildPublishNotice() {
        // Checks run in the order title, summary, category, receivers. The first empty one shows
        // its toast and returns null, which submit treats as a signal to stop.
        String title = titleInput.getText().toString().trim();
        if (CommonUtils.isEmpty(title)) {
            showToast(getString(R.string.txt_illegal_report_upload_title_empty_error));
            return null;
        }

        String summary = summaryInput.getText().toString().trim();
        if (CommonUtils.isEmpty(summary)) {
            showToast(getString(R.string.txt_notice_summary_empty_erro));
            return null;
        }

        if (CommonUtils.isEmpty(categoryKey)) {
            showToast(getString(R.string.publish_notice_category_key_empty));
            return null;
        }

        if (CommonUtils.isEmpty(receiverUsers)) {
            showToast(R.string.please_select_receiver);
            return null;
        }
        // Default send time is the current clock plus LocationHelper's offset. A chosen picker
        // value replaces it after parsing with the minute-precision pattern.
        long expectTime = System.currentTimeMillis()
                + LocationHelper.getInstance(PublishNoticeActivity.this).getTimeOffset();
        if (!CommonUtils.isEmpty(publishTime)) {
            CommonUtils.log(TAG, "the publish time ==== " + publishTime);
            expectTime = CommonUtils.parseTime(publishTime, "yyyy-MM-dd HH:mm");
        }

        PublishNoticeBean bean = new PublishNoticeBean();
        LocationHelper.Credentials credentials = LocationHelper.getInstance(this).getCredentials();
        String userId = LocationHelper.getInstance(this).getUserId();
        String userName = credentials.getUsername();
        bean.setUserid(userId); // 用户id
        bean.setUsername(userName); // 用户名称
        bean.setTitle(title); // 标题
        // File ids are left empty. submit adds the attachment paths through setFilepaths after
        // this method returns.
        bean.setFileIds("");
        bean.setSendTime(expectTime); // 期望通知时间
        bean.setCreateTime(System.currentTimeMillis()); // 创建时间
        bean.setInfType(categoryKey); // 通知类型
        bean.setInfoRU(receiverUsers); // 接收人

        bean.setContentType(contentType);
        // The same input field holds either the summary text or the link, depending on
        // contentType, so only one of summary and webUrl is set.
        if (contentType.equals("0")) {
            bean.setSummary(summary); // 摘要
        } else {
            bean.setWebUrl(summary);
        }

        return bean;
    }

    private void submit() {
        // The network is checked before validation, so an offline user sees only the network
        // toast.
        if (!CommonUtils.isNetworkAvailable(this)) {
            showToast(R.string.network_invalid);
            return;
        }

        final PublishNoticeBean bean = buildPublishNotice();
        if (bean == null) {
            return;
        }

        final StringBuilder builder = new StringBuilder();
        // Joins the non-empty paths with commas and skips the placeholder. For example, a.jpg,
        // b.jpg and the placeholder give "a.jpg,b.jpg,", and the trailing comma is then removed.
        for (AttachmentAdapter.CaptureItem item : photoItems) {
            if (CommonUtils.isEmpty(item.getPath())) {
                continue;
            }
            builder.append(item.getPath());
            builder.append(",");
        }
        // With no attachments the builder is empty, lastIndexOf returns -1 and nothing is deleted,
        // so filepaths becomes an empty string.
        if (builder.lastIndexOf(",") > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        bean.setFilepaths(builder.toString());

        /**
         * 针对之前已经添加至采集库中的上传记录进行过滤
         */
        if (ReportDatabase.getInstance(this).containsReport(builder.toString(), bean.getTitle())) {
            // 如果FilePaths在采集库中存在，并且处于上传中状态，则不再重复添加
            int task_state = ReportDatabase.getInstance(this).getReportState(builder.toString(), bean.getTitle());
            // State 1 counts as already uploading: only the progress dialog is shown again and no
            // new record is queued. A matching record in any other state falls through and a new
            // record is created.
            if (task_state == 1) {
                CommonUtils.log(TAG, "记录正在上传中，无需再创建新上传记录");
                startUpload(bean.getTitle(), builder.toString());
                return;
            }
        }

        // 当前是否处于连接wifi的状态
        int size = CommonUtils.getFilesSize(builder.toString());
        // On Wi-Fi, or at no more than 52,428,800 bytes, the report is recorded at once. For
        // example, 30 MB on mobile data goes straight through, while 60 MB on mobile data shows
        // the confirmation.
        if (CommonUtils.isWifiConnected(this)
                || size <= (MAX_SIZE_MB * BYTES_PER_MB)) {
            recordCollect(builder.toString(), bean);
            return;
        }

        // 如果上传总大小超过50M,弹出窗口提示是否使用手机流量传输，
        // 或者打开WIFI开关，连接免费的WIFI进行传输
        tipDialog = new ConfirmDialog(this);
        // The message format receives the limit as text, so the dialog states 50.
        tipDialog.setMessage(CharSequence.class
                .cast(String.format(getString(R.string.txt_illegal_report_upload_confirm_content),
                        String.valueOf(MAX_SIZE_MB))));
        tipDialog.setStyle(2);
        tipDialog.setLeftButtonText(getString(R.string.txt_illegal_report_upload_confirm_open_wifi));
        tipDialog.setRightButtonText(getString(R.string.txt_illegal_report_upload_confirm_continue));
        // The left button opens the system Wi-Fi picker with its button bar extras. This button
        // records no report.
        tipDialog.setLeftButtonListener(new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                // 跳转到wifi设置界面
                Intent intent = new Intent();
                intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                intent.putExtra("extra_prefs_show_button_bar", true);
                intent.putExtra("extra_prefs_set_next_text", "完成设置");
                intent.putExtra("extra_prefs_set_back_text", "返回");
                intent.putExtra("wifi_enable_next_on_connect", true);
                startActivity(intent);
            }
        });
        // The right button accepts mobile data. It closes the dialog and records the report with
        // the joined paths and bean captured from submit.
        tipDialog.setRightButtonListener(new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                // 执行采集
                tipDialog.dismissDialog();
                tipDialog = null;
                recordCollect(builder.toString(), bean);
            }
        });
        tipDialog.showDialog();
    }

    /**
     * fileName receives the notice title, which the background notification uses. filePaths
     * identifies the upload to cancel.
     */
    private void startUpload(final String fileName, final String filePaths) {
        // 隐藏进度对话框，任务在后台继续执行
        DialogButtonListener lBackground = new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                // Hides the progress dialog without cancelling, then sends fileupload_action with
                // the title.
                loadingDialog.dismissDialog();
                loadingDialog = null;
                // 发送开启上传服务的action
                sendNotification(fileName, "fileupload_action");
            }
        };

        // 取消执行采集
        DialogButtonListener lCancel = new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                // Hides the progress dialog and asks FileHelper to cancel the upload keyed by the
                // joined paths.
                loadingDialog.dismissDialog();
                loadingDialog = null;
                FileHelper.cancelUpload(filePaths);
            }
        };
        // 创建进度对话框及按钮
        loadingDialog = createLoadingDialog(
                getString(R.string.upload_publish_notice_ongoing),
                2,
                new String[]{getString(R.string.background_exec),
                        getString(R.string.cancel)},
                lBackground, lCancel);
    }

    /**
     * 创建进度对话框
     */
    private LoadingDialog createLoadingDialog(String msg, int dialogType, String[] btns,
                                              DialogButtonListener... listeners) {
        // Only the first two listeners are used, in button order. Passing fewer than two throws
        // ArrayIndexOutOfBoundsException.
        return loadingDialog(msg, dialogType, btns, listeners[0], listeners[1]);
    }

    /**
     * 调用采集库完成采集
     */
    private void recordCollect(String filePaths, PublishNoticeBean bean) {
        // Wraps the notice as a collection report with a new random UUID, upload state 0, the
        // current save time, and the whole bean serialised to JSON as attach data.
        CollectReportBean report = new CollectReportBean();
        report.setUuid(UUID.randomUUID().toString());
        report.setCollect_type(CollectConstants.CollectType.PUBLISH_NOTICE.ordinal());
        report.setUpload_report_state(0);
        report.setSave_time(System.currentTimeMillis());
        report.setFilepaths(filePaths);
        report.setSubject(bean.getTitle());
        LocationHelper gpsInfo = LocationHelper.getInstance(this);
        // Coordinates are stored as "longitude,latitude", the same order used for the camera
        // watermark.
        String location = gpsInfo.getLongitude() + "," + gpsInfo.getLatitude();
        report.setGps_address(gpsInfo.getAddress());
        report.setGps("" + location);
        report.setContent(bean.getSummary());
        report.setUser(CommonUtils.getCurrentUser(this));
        report.setAttachData(new Gson().toJson(bean, PublishNoticeBean.class));
        report.setActionConstant(164);
        // 开始执行上传
        startUpload(bean.getTitle(), filePaths);
        // startUpload has already created the progress dialog before the task is queued, so
        // loadingDialog exists when progress reaches updateUploadProgress. This activity, a
        // NetCallback.ResponseCallback, is passed to createTask.
        RequestTask reportUpload = ReportFactory.getInstance(this)
                .createTask(report, PublishNoticeActivity.this);
        UploadCallback upCallback = new UploadCallback(this);
        ReportUploadTask reportUploadTask = new ReportUploadTask(this,
                upCallback, reportUpload);
        RequestQueue.getInstance(this).add(reportUploadTask);
    }

    /**
     * 显示可选择按钮对话框
     */
    public void showMediaDialog(final Context ctx) {
        String[] btns = getResources().getStringArray(R.array.publish_notice_select_media);
        LinearLayout bottomLayout = (LinearLayout) ViewUtils.findView(getWindow()
                .getDecorView(), R.id.viewid);
        final ListDialog dialog = new ListDialog(ctx, btns, bottomLayout);
        dialog.cancelable(false).show();
        dialog.setOperItemClickListener(new OperItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> adapterView, View view, int position,
                                        long rowId) {
                dialog.dismiss();
                switch (position) {
                    case 0: // 打开相机
                        // The target path is stored before the camera starts because the result
                        // intent is not read for it. onActivityResult uses imagePath instead.
                        imagePath = CommonUtils
                                .getFilePath(CommonUtils.FileType.IMAGE,
                                        "publishNotice_" + System.currentTimeMillis() + ".jpg");
                        CameraUtils.takePhoto(ctx, imagePath, REQUEST_CAMERA);
                        break;
                    case 1: // 打开图库
                        CameraUtils.pickImage(ctx, REQUEST_GALLERY);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 移除项目
     */
    private void removePhoto(AttachmentAdapter.CaptureItem photoItem, boolean isFinishing) {
        // A null item, or one without a path such as the placeholder, is left in place.
        if (photoItem == null) {
            return;
        }
        if (CommonUtils.isEmpty(photoItem.getPath())) {
            return;
        }
        photoItems.remove(photoItem);
        adapter.notifyDataSetChanged();
        CommonUtils.resizeGridView(gridView, 3);
        // 需要时删除图片及缩略图
        if (isFinishing) {
            File img = new File(photoItem.getPath());
            if (img.exists()) {
                img.delete();
            }
            String img_name = photoItem.getPath().substring(photoItem.getPath().lastIndexOf("/") + 1);
            File thumbnail = new File(CommonUtils.getFilePath(CommonUtils.FileType.THUMBNAIL, img_name));
            if (thumbnail.exists()) {
                thumbnail.delete();
            }
        }
    }

    /**
     * 添加项目
     */
    private void addPhoto(int type, String photo) {
        insertPhoto(type, photo);
    }

    private void insertPhoto(int type, String photo) {
        AttachmentAdapter.CaptureItem photoItem = new AttachmentAdapter.CaptureItem();
        photoItem.setType(type);
        photoItem.setPath(photo);
        // Keeps the placeholder last. For example, [a, b, placeholder] gets the new item at index
        // 2, and [placeholder] gets it at index 0.
        if (photoItems.size() >= 2) {
            photoItems.add(photoItems.size() - 1, photoItem);
        } else if (photoItems.size() == 1) {
            photoItems.add(0, photoItem);
        } else {
            photoItems.add(placeholderItem);
        }
        adapter.notifyDataSetChanged();
        CommonUtils.resizeGridView(gridView, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results change nothing. For the camera, the file at imagePath is not
        // added.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CAMERA:
                LocationHelper gpsInfo = LocationHelper.getInstance(this);
                final String location = gpsInfo.getLongitude() + "," + gpsInfo.getLatitude();

                // Stamps the coordinates and address onto the photo. A false return shows an error
                // toast and the photo is not attached.
                if (!ImageProcessor.addWatermark(
                        this,
                        imagePath,
                        "" + location, gpsInfo.getAddress())) {
                    showToast(R.string.photo_process_fail);
                } else {
                    addPhoto(0, imagePath);
                }
                break;
            case REQUEST_GALLERY:
                // Gallery picks are added as type 0. onItemOpen opens type 1 as a video and
                // type 0 as an image.
                setImageFile(FileUtils.getPath(this, data.getData()));
                break;
            case REQUEST_RECEIVER: // 选择接收人
                // users is the value validation requires, nodes_json is kept for reopening the
                // picker, and the count, which defaults to 0, is only displayed.
                receiverUsers = data.getStringExtra("users");
                CommonUtils.log(TAG, "the receiverUser string = " + receiverUsers);
                receiverNodesJson = data.getStringExtra("nodes_json");
                CommonUtils.log(TAG, "the receiver string === " + receiverNodesJson);
                int user_count = data.getIntExtra("user_count", 0);
                receiverText.setText(String.valueOf(user_count));
                break;
            default:
                break;
        }
    }


    private void setImageFile(String filePath) {
        // Empty paths and missing files are ignored, although imagePath is already overwritten in
        // the second case.
        if (CommonUtils.isEmpty(filePath)) {
            return;
        }
        this.imagePath = filePath;
        File file = new File(imagePath);
        if (!file.exists()) {
            return;
        }
        addPhoto(0, imagePath);
    }

    /**
     * 消失进度条
     */
    private void dismissLoadingDialog() {
        // Returns quietly when no dialog exists or it is already hidden. Otherwise the field is
        // nulled, so later progress updates are dropped.
        if (loadingDialog == null) {
            return;
        }
        if (!loadingDialog.isDialogShowing()) {
            return;
        }
        loadingDialog.dismissDialog();
        loadingDialog = null;
    }

    @Override
    public void onErrorResponse(ErrorInfo error, int reqType, int version, String url,
                                int code) {
        // Progress is hidden first, whatever the error.
        dismissLoadingDialog();

        // A missing error, response or data map each gives the generic failure toast.
        if (error == null) {
            showToast(getString(R.string.publish_fail));
            return;
        }

        ResponseData responseData = error.getResponse();
        if (responseData == null) {
            showToast(getString(R.string.publish_fail));
            return;
        }

        Map<String, Object> data = (Map<String, Object>) responseData.data;
        if (data == null) {
            showToast(getString(R.string.publish_fail));
            return;
        }

        // A payload whose state is true is not treated as a failure and shows nothing.
        boolean bSuccess = Boolean.TRUE.equals(data.get("state"));
        if (bSuccess) {
            return;
        }

        // Request type 2 carries upload status codes. Other types carry an ErrorResult whose
        // message is shown when present.
        if (reqType != 2) {
            if (data.get("result") != null) {
                ErrorResult result = (ErrorResult) data.get("result");
                if (result != null) {
                    showToast(result.getMsg());
                } else {
                    showToast(R.string.publish_fail);
                }
            } else {
                showToast(R.string.publish_fail);
            }
        } else {
            // Unboxes "status". Code 7020 gives the generic toast and 7008 the server message, the
            // commented codes map to their own toasts, and any other code shows nothing.
            int state = (Integer) data.get("status");
            if (state == 7020) {
                showToast(R.string.publish_fail);
            } else if (state == 7008) {
                ErrorResult result = (ErrorResult) data.get("result");
                if (result != null) {
                    showToast(result.getMsg());
                } else {
                    showToast(R.string.publish_fail);
                }
            } else if (state == 7005) { // 文件已经被修改
                showToast(R.string.file_modified);
            } else if (state == 7014) { // 无网络状态
                showToast(R.string.network_invalid);
            } else if (state == 7007) { // 文件不存在
                showToast(R.string.filepath_unexist);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void handleResponse(Map<String, Object> data, int reqType, int version, String url,
                               int code) {
        if (data == null) {
            return;
        }
        // A missing or false state is ignored here, since failures are reported through the error
        // path.
        if (data.get("state") == null) {
            return;
        }
        boolean state = (Boolean) data.get("state");
        if (!state) {
            return;
        }

        // Types other than 2 carry the final publish result. The dialog is closed, and a nonzero
        // Integer record id counts as success, while id 0 returns without finishing.
        if (reqType != 2) {
            dismissLoadingDialog();
            if (data.get("result") != null) {
                int publishRecordId = (Integer) data
                        .get("result");
                CommonUtils.log(TAG, "the publish record id = " + publishRecordId);
                if (publishRecordId == 0) {
                    return;
                }
                showToast(R.string.publish_success);
                Intent result = new Intent();
                result.putExtra("state", true);
                // Marks success for the caller and closes the screen.
                setResult(RESULT_OK);
                finish();
            }
        } else {
            // Type 2 reports upload status: 7002 carries a progress value, and 7001 sets the
            // progress to 100.
            int status = (Integer) data.get("status");
            if (status == 7002) { // 上传进度
                int progress = (Integer) data.get("progress");
                updateUploadProgress(progress);
            } else if (status == 7001) {
                // 请求成功
                updateUploadProgress(100);
            }
        }
    }

    /**
     * 更新上传进度
     */
    private void updateUploadProgress(int progress) {
        // Progress that arrives after the dialog was hidden or cancelled is dropped.
        if (loadingDialog == null) {
            return;
        }
        loadingDialog.setProgress(progress);
    }

    @Override
    protected void requestIOCallback(boolean isGranted) {
        super.requestIOCallback(isGranted);
        // Permission chain: granted storage leads to the camera check, and requestCamera returning
        // true runs its callback at once. A refusal at either step shows the refusal dialog.
        if (isGranted) {
            if (requestCamera()) {
                requestCameraCallback(true);
            }
        } else {
            showPermissionRefusedDialog(R.string.io_permission_request_message, true);
        }
    }

    @Override
    protected void requestCameraCallback(boolean isGranted) {
        super.requestCameraCallback(isGranted);
        if (!isGranted) {
            showPermissionRefusedDialog(R.string.camera_permission_request_message, true);
        }
    }
}
