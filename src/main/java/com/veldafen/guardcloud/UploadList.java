/*
 * Shows the device's upload records, lets the user pause, resume or delete each one, and redraws a
 * row as progress arrives. Records are read from ReportDatabase under request type 163: loadData
 * fills cachedReports, and refreshView copies them into the reports list that the adapter draws.
 * Upload results reach the activity through onResponse and onErrorResponse, because onCreate
 * registers it as the ReportFactory response callback. Those callbacks call sendProgress, which
 * posts a message to UploadHandler. The handler then calls updateItemView, which redraws only the
 * visible row whose record id matches, without rebinding the whole list.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veldafen.widget.dialog.ListDialog;
import com.veldafen.widget.dialog.OperItemClickListener;
import com.veldafen.bean.CollectReportBean;
import com.veldafen.bean.ErrorResult;
import com.veldafen.image.ImageLoader;
import com.veldafen.api.ApiConfig;
import com.veldafen.data.CollectConstants.CollectType;
import com.veldafen.data.ReportDatabase;
import com.veldafen.file.FileHelper;
import com.veldafen.logic.GuardService;
import com.veldafen.logic.RequestQueue;
import com.veldafen.logic.error.ErrorInfo;
import com.veldafen.logic.report.ReportFactory;
import com.veldafen.logic.report.upload.ReportUploadTask;
import com.veldafen.logic.report.upload.ResponseData;
import com.veldafen.logic.report.upload.UploadCallback;
import com.veldafen.logic.report.upload.callback.NetCallback;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.utils.CommonUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地上传文件列表
 */
public class UploadList extends BaseActivity implements NetCallback.ResponseCallback<Object> {
    /**
     * Log tag taken from the runtime class name; updateItemView and the debug lines in this class
     * use it.
     */
    public final String TAG = this.getClass().getSimpleName();
    /**
     * Message what code. sendProgress posts messages with it, and UploadHandler.handleMessage acts
     * on no other code.
     */
    private static final int MSG_UPDATE_PROGRESS = 201;
    XListView listView;
    EmptyListView emptyView;
    UploadListAdapter adapter;

    /**
     * Records last read from ReportDatabase by loadData. The list is replaced on each load and
     * copied into reports by refreshView.
     */
    private List<CollectReportBean> cachedReports;
    /**
     * The list the adapter draws. It is created once in initView and only ever cleared and
     * refilled, so the adapter keeps pointing at the same instance.
     */
    private List<CollectReportBean> reports;
    /**
     * Turns progress posted by sendProgress into row updates. onDestroy drops its pending
     * messages.
     */
    UploadHandler handler;
    /**
     * Tapping the empty placeholder reloads the records with the loading dialog shown.
     */
    EmptyListView.EmptyClickListener emptyClickListener = new EmptyListView.EmptyClickListener() {
        @Override
        public void onEmptyListviewClick() {
            loadReports(true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_list);
        // At this point listView has not yet been assigned by initView. handleMessage reaches the
        // list through the activity, not through the stored field.
        handler = new UploadHandler(this, listView);
        initView();
        // Registers this activity for upload results on the ReportFactory singleton. onDestroy
        // clears the registration again by passing null.
        ReportFactory.getInstance(this).setResponseCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the base class flag isNeedCheckAgain is set and requestIO() returns true, the
        // storage permission is treated as granted, and the list is loaded the same way the grant
        // callback loads it.
        if (isNeedCheckAgain && requestIO()) {
            requestIOCallback(true);
        }
    }

    /**
     * Sets the title, hides the right-hand text and wires the list, then binds the adapter to an
     * empty reports list that refreshView fills later.
     */
    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(getString(R.string.tran_record));
        tvRightText.setVisibility(View.GONE);
        initListView();
        reports = new ArrayList<CollectReportBean>();
        adapter = new UploadListAdapter(this, reports, R.layout.upload_list_item);
        listView.setAdapter(adapter);
    }

    /**
     * Convenience launcher; it needs only a Context able to start activities.
     */
    public static void start(Context cxt) {
        cxt.startActivity(new Intent(cxt, UploadList.class));
    }

    /**
     * Writes a new byte count and upload state into the record at position of datas. A null or
     * empty list returns early.
     */
    private void updateReportState(List<CollectReportBean> datas, int position, long size,
                                   int status) {
        if (datas == null) {
            return;
        }
        if (datas.isEmpty()) {
            return;
        }
        // datas.get throws IndexOutOfBoundsException for a position outside the list. That
        // exception, like any other here, is caught and printed, so the record stays unchanged.
        try {
            CollectReportBean report = datas.get(position);

            if (report == null) {
                return;
            }
            report.setCurrentSize(size);
            report.setUpload_report_state(status);
            if (position <= 0 && position > datas.size() - 1) {
                return;
            }
            datas.set(position, report);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Configures the pull-to-refresh list: pulling down reloads, paging is switched off, and the
     * empty view is connected.
     */
    private void initListView() {
        listView = (XListView)findViewById(R.id.xlistview);
        listView.setPullRefreshEnable(true);
        // Loading more is disabled, which is why RefreshListener.onLoadMore has no body.
        listView.setPullLoadEnable(false);
        listView.setVerticalScrollBarEnabled(false);
        listView.setXListViewListener(new RefreshListener());
        listView.setDivider(getResources().getDrawable(R.color.driver_line_color));
        listView.setDividerHeight(3);
        emptyView = (EmptyListView)findViewById(R.id.empty);
        emptyView.setListener(emptyClickListener);
    }

    /**
     * Starts a load keyed by request type 163, the key that loadData and refreshView both check.
     * isShowDialog is passed through to the base class startLoad.
     */
    private void loadReports(boolean isShowDialog) {
        Map<String, Object> request = new HashMap<String, Object>();
        request.put("type", 163);
        startLoad(request, isShowDialog);

    }

    /**
     * For type 163, replaces cachedReports with the upload records from ReportDatabase.
     * refreshView then copies them into the adapter list.
     */
    @Override
    protected void loadData(Map<String, Object> request) {
        super.loadData(request);
        // Unboxes the type key; a request map without an Integer "type" would throw here.
        int type = (Integer)request.get("type");
        if (type == 163) {
            // The previous snapshot is emptied before the new query result replaces it.
            if (cachedReports != null) {
                cachedReports.clear();
            }
            cachedReports = ReportDatabase.getInstance(this).queryUploadRecords();
        }
    }

    /**
     * Redraws one visible row in place. The row is found by record id rather than by list
     * position, so the update still lands when rows have moved. Off-screen records are skipped and
     * drawn by the adapter on the next rebind.
     */
    private void updateItemView(long current, long total, int status, int recordId, boolean isOncllicked) {
        try {

            int index = -1;

            if (listView != null){
                int top = listView.getFirstVisiblePosition();
                int bottom = listView.getLastVisiblePosition();
                // Scans only the visible adapter positions. i minus top is the child index inside
                // the ListView; for example, with top 5 and a match at 7, the row is child 2.
                for (int i = top; i <= bottom; i++) {
                    if(listView.getItemAtPosition(i) == null)
                    {
                        // 我们认为当前该item 已初始化完毕
                        // 这一点很重要，因为当listview快速滑动的时候
                        // 某个时刻getFirstVisiblePosition() 和 getLastVisiblePosition()之间
                        // 可能存在未被初始化(滑动太快，来不及初始化）的item，这里做下过滤
                        // 按道理是不存在的，我们添加就是防止外一呢.
                        continue;
                    }
                    CollectReportBean report = (CollectReportBean)listView.getItemAtPosition(i);

                    if (recordId == report.getId()) {
                        index = i - top;
                        CommonUtils.logDebug(TAG, "the update view position =================== "
                                + index);
                        break;
                    }
                }
            }
            // No visible row carries this record id, so there is nothing to redraw.
            if (index < 0) {
                return;
            }
            View view = listView.getChildAt(index);
            if (view == null) {
                return;
            }
            // The tag holds the ViewHolder that the adapter attached when it inflated the row; any
            // other tag is ignored.
            Object object = view.getTag();
            if (!(object instanceof ViewHolder)) {
                return;
            }
            ViewHolder mHolder = (ViewHolder)object;
            if (mHolder == null) {
                return;
            }
            if (adapter == null) {
                return;
            }

            TextView status_text = (TextView)mHolder.getView(R.id.status);
            ImageView pauseButton = (ImageView)mHolder.getView(R.id.toggle_btn);
            adapter.setButtonState(status, pauseButton);
            // A click only switches the button and shows a pending text that depends on network
            // availability. It returns before the size and progress are touched, because those
            // still hold the old values.
            if (isOncllicked) {
                if (CommonUtils.isNetworkAvailable(this)) {
                    status_text.setText(getString(R.string.wait_upload_handling));
                } else {
                    status_text.setText(getString(R.string.network_invalid_transmit));
                }
                return;
            }
            // Progress path: status text, size text and progress bar are all taken from the
            // reported values, using the adapter's own formatting so they match a full rebind.
            status_text.setText(adapter.statusText(status));
            TextView size = (TextView)mHolder.getView(R.id.size);
            size.setText(adapter.sizeText(current, total));
            ProgressBar loading = (ProgressBar)mHolder.getView(R.id.bar);
            adapter.updateProgress(loading, current, total, status);
            CommonUtils.logDebug(TAG, "the view  status" + " = " + status);
            // State 4 is the finished state (it hides the bar and the button). The list is
            // reloaded from the database so the row shows its final record.
            if (status == 4) {
                loadReports(false);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * For type 163, attaches the empty view, ends whichever pull gesture is active and copies
     * cachedReports into the adapter list. A null cachedReports leaves the list unchanged.
     */
    @Override
    protected void refreshView(int type) {
        super.refreshView(type);
        if (type == 163) {
            listView.setEmptyView(emptyView);
            if (listView.isRefreshing()) {
                listView.stopRefresh();
            } else if (listView.isLoadingMore()) {
                listView.stopLoadMore();
            }

            if (cachedReports != null) {
                if (reports != null) {
                    reports.clear();
                    // Copies into the existing list rather than assigning a new one, because both
                    // the activity and the adapter hold this same instance.
                    reports.addAll(cachedReports);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Shows a non-cancelable list dialog built from func_array_upload_list. Only the first entry,
     * delete, has an action.
     */
    private void showOperationMenu(Context context, final CollectReportBean report) {
        if (report == null) {
            return;
        }
        String[] listitemTextArray =
                getResources().getStringArray(R.array.func_array_upload_list);

        final ListDialog dialog = new ListDialog(context, listitemTextArray, null);
        dialog.cancelable(false).show();
        dialog.setOnOperItemClickListener(new OperItemClickListener() {

            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                if (position == 0) {
                    if (report == null) {
                        return;
                    }

                    // The status is read from the in-memory bean after the database change, so it
                    // still reflects the state the row was in when it was tapped.
                    deleteReport(report);
                    int status = report.getUpload_report_state();
                    if (status == 1 || status == 6) {// 删除上传中或者等待上传的文件
                        // 停止上传该文件
                        String path = report.getFilepaths();
                        FileHelper.stopUpload(path);
                        // 停止上传线程
                        sendServiceAction("mantual_cancel_fileupload_action");
                    }
                    // Reloads without a dialog so the deleted or re-roled record disappears from
                    // the list.
                    loadReports(false);
                }

            }
        });

    }

    /**
     * Sends the action string as an Intent action to GuardService through startService.
     */
    private void sendServiceAction(String action) {
        Intent intent = new Intent(this, GuardService.class);
        intent.setAction(action);
        startService(intent);
    }

    /**
     * Removes a record from the upload list. States 4 and 1 always delete the row. For other
     * states, a row whose file paths appear exactly once in the database is kept with the CACHE
     * role when its state is 6, and is deleted otherwise. Any other count also deletes the row.
     */
    private void deleteReport(CollectReportBean report) {
        if (report == null) {
            return;
        }
        if (report.getUpload_report_state() == 4
                || report.getUpload_report_state() == 1) {
            ReportDatabase.getInstance(this).deleteRecord(report.getId());
        } else {
            // countByFilepaths counts database rows that share this comma-joined path string; only
            // a count of exactly 1 takes the branch that can keep the row.
            if (ReportDatabase.getInstance(this).countByFilepaths(report.getFilepaths()) != 1) {
                // 数据库不存在filepath，则标识是草稿箱，直接删除
                ReportDatabase.getInstance(this).deleteRecord(report.getId());
            } else {
                if (report.getUpload_report_state() == 6) {// 删除等待上传状态的记录
                    ReportDatabase.getInstance(this).updateRecordRole(report.getId(),
                            ReportDatabase.RecordRole.CACHE.ordinal());
                } else {
                    ReportDatabase.getInstance(this).deleteRecord(report.getId());
                }
            }
        }
    }

    /**
     * States 0, 3 and 5 resume the upload by queueing a new task. Every other state stops the
     * transfer for the record's file paths through FileHelper.
     */
    private void togglePause(CollectReportBean report) {
        if (report == null) {
            return;
        }
        int state = report.getUpload_report_state();
        if (state == 0 || state == 3 || state == 5) {// 点击继续上传
            // 重新启动该文件的上传
            // 启动上传
            RequestTask task = ReportFactory.getInstance(this).createUploadTask(report, this);
            // A fresh task and callback are built on every resume. ReportFactory builds the
            // request for this record with this activity, and RequestQueue runs it.
            UploadCallback callback = new UploadCallback(this);
            ReportUploadTask uploadTask = new ReportUploadTask(this, callback, task);
            RequestQueue.getInstance(this).add(uploadTask);
        } else {
            CommonUtils.logDebug(TAG, "click pause upload ---------------");
            String path = report.getFilepaths();
            FileHelper.stopUpload(path);
        }
    }

    /**
     * Packs one progress update into a map and posts it, so the redraw runs on the handler's
     * thread. The first argument is stored under "current" and the second under "total", and
     * handleMessage reads those two keys back as current and total.
     */
    public void sendProgress(long total, long sent, int type, int status, int record_id) {
        CommonUtils.logDebug(TAG, "the path and progress = ,status = " + status + " position = "
                + record_id);
        Map<String, Object> progress = new HashMap<String, Object>();
        progress.put("current", total);
        progress.put("total", sent);
        progress.put("status", status);
        // The record id travels under the key "position"; handleMessage reads it from there and
        // matches rows by id.
        progress.put("position", record_id);
        Message msg = handler.obtainMessage(MSG_UPDATE_PROGRESS, progress);
        msg.sendToTarget();
    }

    /**
     * Drops queued progress messages so that handleMessage does not redraw rows after teardown. It
     * then empties both lists and removes this activity as the ReportFactory callback.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (reports != null) {
            reports.clear();
            reports = null;
        }
        if (cachedReports != null) {
            cachedReports.clear();
            cachedReports = null;
        }
        ReportFactory.getInstance(this).setResponseCallback(null);
    }

    /**
     * Handles failed upload requests. Types 1 and 3 report a final commit result, and type 2
     * reports transfer progress. An error with no response data only shows the generic failure
     * toast.
     */
    @Override
    public void onErrorResponse(ErrorInfo error, int requestType, int requestCode,
            String url, int actionType) {
        // A finishing activity ignores results, so it neither toasts nor reloads.
        if (isFinishing()) {
            return;
        }
        if (error == null) {
            showToast(getString(R.string.commit_upload_fail));
            return;
        }
        ResponseData mResponseData = error.getResponseData();
        if (mResponseData == null) {
            showToast(getString(R.string.commit_upload_fail));
            return;
        }
        Map<String, Object> mResponse;
        switch (requestType) {
            case 1:
            case 3:
                // Map payload: a "state" of false shows the server message (or the generic text)
                // and reloads. A "state" of true looks the record up by its path string and pushes
                // its stored progress. Without a "state" key, nothing is done.
                if (mResponseData.data instanceof Map) {
                    mResponse = (Map<String, Object>)mResponseData.data;
                    if (mResponse.get("state") != null) {
                        // The unboxing cast expects a Boolean under "state"; a value of another
                        // type throws ClassCastException.
                        boolean state = (Boolean)mResponse.get("state");
                        if (!state) {
                            if (mResponse.get("result") != null) {
                                ErrorResult result = (ErrorResult)mResponse.get("result");
                                if (result != null) {
                                    showToast(CommonUtils.isEmpty(result.getMsg()) ? getString(R.string.commit_upload_fail)
                                            : result.getMsg());
                                }
                            } else {
                                showToast(R.string.commit_upload_fail);
                            }
                            loadReports(false);
                        } else {
                            String paths = (String)mResponse.get("paths");
                            if (!CommonUtils.isEmpty(paths)) {
                                CollectReportBean report =
                                        ReportDatabase.getInstance(this).queryByFilepaths(paths);
                                if (report != null) {
                                    sendProgress(report.getCurrentSize(), report.getTotalSize(),
                                            report.getCollect_type(),
                                            report.getUpload_report_state(), report.getId());
                                }
                            }
                        }
                    }
                    return;
                }
                // String payload: ApiConfig pulls an error message out of the raw text. When that
                // message is empty, the generic failure text is shown instead, and the list is
                // reloaded.
                if (mResponseData.data instanceof String) {
                    String strResponse = (String)mResponseData.data;
                    String msg = ApiConfig.getInstance(this).parseErrorMessage(strResponse);
                    showToast(CommonUtils.isEmpty(msg) ? getString(R.string.commit_upload_fail) : msg);
                    loadReports(false);
                }
                break;
            case 2:
                // Progress results must carry a map; any other payload is ignored.
                if (!(mResponseData.data instanceof Map)) {
                    return;
                }
                mResponse = (Map<String, Object>)mResponseData.data;
                if (mResponse == null) {
                    showToast(getString(R.string.commit_upload_fail));
                    return;
                }
                // Only a false or missing state reaches the switch and the progress report below. The
                // listed status codes pick the toast, and 7020 and unknown codes show nothing.
                boolean state = Boolean.TRUE.equals(mResponse.get("state"));
                if (!state) {
                    // Status must be present as an Integer here; a missing key would throw
                    // NullPointerException on unboxing.
                    int status = (Integer)mResponse.get("status");
                    switch (status) {
                        case 7005:
                            showToast(R.string.file_modified);
                            break;
                        case 7008:
                            ErrorResult result = (ErrorResult)mResponse.get("result");
                            if (result != null) {
                                showToast(result.getMsg());
                            } else {
                                showToast(R.string.commit_upload_fail);
                            }
                            break;
                        case 7007:
                            showToast(R.string.filepath_unexist);
                            break;
                        case 7020:
                            break;
                        case 7014:
                            showToast(R.string.network_invalid);
                            break;
                        default:
                            break;
                    }
                } else {
                    return;
                }

                // These unboxing casts require every key to be present with a Long or Integer
                // value. The response's "current" ends up in sendProgress's first argument, which
                // sendProgress stores back under "current".
                long total = (Long)mResponse.get("current");
                long current = (Long)mResponse.get("total");
                int type = (Integer)mResponse.get("collectType");
                int uploadState = (Integer)mResponse.get("uploadStatus");
                int record_id = (Integer)mResponse.get("recordId");
                CommonUtils.logDebug(TAG, "the current and total = " + total + "," + current);
                sendProgress(total, current, type, uploadState, record_id);
                break;

            default:
                break;
        }
    }

    /**
     * Handles successful request results, split by request type the same way as onErrorResponse.
     * Types 1 and 3 report a commit, and type 2 reports transfer progress. A null response or a
     * finishing activity is ignored.
     */
    @Override
    public void onResponse(Object response, int requestType, int requestCode, String url,
            int actionType) {

        if (response == null) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        Map<String, Object> mResponse;
        switch (requestType) {
            case 1:
            case 3:
                // Map payload with "state" true: the record is looked up by its path string. If it
                // is already in state 4, a success toast is shown. Its stored progress is always
                // pushed to the row.
                if (response instanceof Map) {
                    mResponse = (Map<String, Object>)response;
                    boolean state = false;
                    if (mResponse.get("state") != null) {
                        state = (Boolean)mResponse.get("state");
                        if (state) {
                            String paths = (String)mResponse.get("paths");
                            if (!CommonUtils.isEmpty(paths)) {
                                CollectReportBean report =
                                        ReportDatabase.getInstance(this).queryByFilepaths(paths);
                                if (report != null) {
                                    if (report.getUpload_report_state() == 4) {
                                        showToast(R.string.commit_success);
                                    }
                                    sendProgress(report.getCurrentSize(), report.getTotalSize(),
                                            report.getCollect_type(),
                                            report.getUpload_report_state(), report.getId());
                                }
                            }
                        }
                    }
                    return;
                }
                // A plain String result counts as a finished commit: it shows the success toast
                // and reloads the list.
                if (response instanceof String) {
                    showToast(R.string.commit_success);
                    loadReports(false);
                }
                break;
            case 2:
                if (!(response instanceof Map)) {
                    return;
                }
                mResponse = (Map<String, Object>)response;
                // Progress results without a "state" key, or with state false, are dropped. Only a
                // true state updates the row.
                if (mResponse.get("state") == null) {
                    return;
                }
                boolean state = (Boolean)mResponse.get("state");
                // Same key layout and unboxing assumptions as the progress branch in
                // onErrorResponse.
                if (state) {
                    long total = (Long)mResponse.get("current");
                    long current = (Long)mResponse.get("total");
                    int type = (Integer)mResponse.get("collectType");
                    int uploadState = (Integer)mResponse.get("uploadStatus");
                    int record_id = (Integer)mResponse.get("recordId");
                    CommonUtils.logDebug(TAG, "the current and total = " + total + "," + current);
                    sendProgress(total, current, type, uploadState, record_id);
                } else {
                    return;
                }

                break;
            default:
                break;
        }
    }

    /**
     * When the network is lost, the list is reloaded so that each row shows the state stored in
     * the database.
     */
    @Override
    public void onNetworkStateChange(boolean isAvailable) {
        super.onNetworkStateChange(isAvailable);
        if (!isAvailable) {
            CommonUtils.logInfo(TAG, "the result ,refresh list data again when network unavaible");
            loadReports(false);
        }
    }

    /**
     * Result of the storage permission request. A grant loads the records with a dialog, and a
     * refusal shows the explanation dialog.
     */
    @Override
    protected void requestIOCallback(boolean isGranted) {
        super.requestIOCallback(isGranted);
        if (isGranted) {
            loadReports(true);
        } else {
            showPermissionRefusedDialog(R.string.io_permission_request_message, true);
        }
    }

    /**
     * Binds each CollectReportBean to an upload_list_item row. It also supplies the status, size
     * and progress formatting that updateItemView reuses for in-place updates.
     */
    private final class UploadListAdapter extends BaseListAdapter {

        Context context;
        List<CollectReportBean> reports;
        int layout;

        /**
         * The list passed in is the activity's reports instance, so changes made by refreshView
         * show up after notifyDataSetChanged.
         */
        public UploadListAdapter(Context context, List<CollectReportBean> datas, int layout) {
            super(context, datas, layout);

            this.context = context;
            reports = datas;
            this.layout = layout;

        }

        /**
         * Entry point called by BaseListAdapter; it casts the item to a CollectReportBean and
         * binds it.
         */
        @Override
        public void convert(int position, ViewHolder holder, ViewGroup group, Object datas) {
            CollectReportBean report = (CollectReportBean)datas;
            bindItem(position, holder, group, report);
        }

        /**
         * Fills one row from the record. It also attaches two listeners: the row click opens the
         * delete menu, and the button click toggles the upload. position is the adapter position
         * captured when the row was bound.
         */
        public void bindItem(final int position, ViewHolder mHolder, ViewGroup convertView,
                final CollectReportBean report) {
            ImageView pause = (ImageView)mHolder.getView(R.id.toggle_btn);
            ImageView thumb = (ImageView)mHolder.getView(R.id.thumb);
            TextView title = (TextView)mHolder.getView(R.id.title);
            ProgressBar loading = (ProgressBar)mHolder.getView(R.id.bar);
            TextView size = (TextView)mHolder.getView(R.id.size);
            TextView status = (TextView)mHolder.getView(R.id.status);
            // The thumbnail is loaded from the first entry of the comma-separated path list. A
            // record with no paths gets the empty picture as its background instead.
            if (!CommonUtils.isEmpty(report.getFilepaths())) {

                List<String> list = CommonUtils.split(report.getFilepaths(), ",");
                if (list.size() > 0) {

                    thumb.setVisibility(View.VISIBLE);
                    ImageLoader
                            .with(UploadList.this)
                            .load(Uri.fromFile(new File(list.get(0))))
                            .centerCrop().into(thumb);
                }
            } else {
                thumb.setImageDrawable(null);
                thumb.setBackgroundResource(R.drawable.empty_pic);
            }

            // The title is a per-type label followed by the record subject; see typeLabel.
            title.setText(typeLabel(report.getCollect_type(), report.getSubject()));
            status.setText(statusText(report.getUpload_report_state()));

            // Records with files show a byte count. Records without paths show their save time
            // instead.
            if (!CommonUtils.isEmpty(report.getFilepaths())) {
                size.setText(sizeText(report.getCurrentSize(), report.getTotalSize()));
            } else {
                size.setText(CommonUtils.formatTime(report.getSave_time()));
            }

            updateProgress(loading, report.getCurrentSize(), report.getTotalSize(),
                    report.getUpload_report_state());
            setButtonState(report.getUpload_report_state(), pause);
            // Each bind creates a new listener for this record, so a recycled row never opens the
            // menu for an earlier record.
            ItemClickListener listener = new ItemClickListener(context, report);

            mHolder.getView(R.id.item).setOnClickListener(listener);
            pause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The state is captured before togglePause, which starts or stops the transfer
                    // based on this same value.
                    int status = report.getUpload_report_state();
                    togglePause(report);
                    // The row is redrawn from the pre-click state with isOncllicked set, which
                    // shows the pending text without touching the progress values.
                    updateItemView(report.getCurrentSize(), report.getTotalSize(), status,
                            report.getId(), true);
                    // Predicts the next state locally: 0, 3 or 5 becomes 1 (uploading), 1 or 2
                    // becomes 0, and any other state stays as it is. The prediction is written
                    // into cachedReports at this row's position.
                    if (status == 0 || status == 3 || status == 5) {
                        status = 1;
                    } else if (status == 1) {
                        status = 0;
                    } else if (status == 2) {
                        status = 0;
                    }

                    // 更新页面
                    updateReportState(cachedReports, position, report.getCurrentSize(), status);
                }
            });
        }

        /**
         * Builds the row title. Each known CollectType ordinal adds its label and ": ", and then
         * the subject follows. For example, a car record with subject A yields the car label, ":
         * ", and A. Unknown types and OTHER get no prefix.
         */
        private String typeLabel(int type, String info) {
            StringBuilder sb = new StringBuilder();
            if (type == CollectType.CAR_COLLECT.ordinal()) {
                sb.append(getString(R.string.car_collect));
                sb.append(": ");
            } else if (type == CollectType.RENTAL_HOUSE_COLLECT.ordinal()) {
                sb.append(getString(R.string.rental_house_collect));
                sb.append(": ");
            } else if (type == CollectType.CLUE_COLLECT.ordinal()) {
                sb.append(getString(R.string.wfjb));
                sb.append(": ");
            } else if (type == CollectType.TROUBLE_SHOOT_COLLECT.ordinal()) {
                sb.append(getString(R.string.trouble_shoot_collect));
                sb.append(": ");
            } else if (type == CollectType.TASK_REPORT.ordinal()) {
                sb.append(getString(R.string.task_reports_string));
                sb.append(": ");
            } else if (type == CollectType.PUBLISH_TASK.ordinal()) {
                sb.append(getString(R.string.publish_task));
                sb.append(": ");
            } else if (type == CollectType.ILLEGAL_PARK_COLLECT.ordinal()) {
                sb.append(getString(R.string.illegal_park_upload_string));
                sb.append(": ");
            } else if (type == CollectType.OTHER.ordinal()) {
                // OTHER 不加前缀
            } else if (type == CollectType.CHECK_BACKGROUND.ordinal()) {
                sb.append(getString(R.string.check_personnel_background));
                sb.append(": ");
            }
            // An empty subject leaves only the prefix, or an empty string for OTHER and unknown
            // types.
            if (!CommonUtils.isEmpty(info)) {
                sb.append(info);
            }
            return sb.toString();
        }

        /**
         * Sets the bar to the integer percentage of current over total. State 4 hides the bar, and
         * every other state shows it.
         */
        public void updateProgress(ProgressBar loading, long current, long total, int state) {

            loading.setProgress(percent(current, total));
            if (state == 4) {
                loading.setVisibility(View.GONE);
            } else {
                loading.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Chooses the toggle button look by state: a play icon for 0, 3 and 5, a pause icon for 1
         * and 2, hidden for 4, and a disabled wait icon for 6. Other states leave the button as it
         * was.
         */
        public void setButtonState(int status, ImageView pause) {

            if (status == 0 || status == 3 || status == 5) {
                pause.setVisibility(View.VISIBLE);
                pause.setBackgroundResource(R.drawable.btn_tran_play);
                pause.setEnabled(true);
            } else if (status == 1) {
                pause.setVisibility(View.VISIBLE);
                pause.setBackgroundResource(R.drawable.btn_tran_pause);
                pause.setEnabled(true);
            } else if (status == 2) {
                pause.setVisibility(View.VISIBLE);
                pause.setBackgroundResource(R.drawable.btn_tran_pause);
                pause.setEnabled(true);
            } else if (status == 4) {
                pause.setBackgroundResource(R.drawable.btn_tran_play);
                pause.setVisibility(View.GONE);
                pause.setEnabled(true);
            } else if (status == 6) {
                // State 6 is the only one that disables the button, so a click cannot toggle a
                // record in that state.
                pause.setBackgroundResource(R.drawable.btn_upload_wait);
                pause.setVisibility(View.VISIBLE);
                pause.setEnabled(false);

            }
        }

        /**
         * Maps an upload state to its label. 0, 3 and 5 share the paused text. Unknown states
         * return an empty string.
         */
        public String statusText(int status) {

            StringBuilder sb = new StringBuilder();
            if (status == 3 || status == 5 || status == 0) {
                sb.append(getString(R.string.pause_upload_string));

            } else if (status == 1) {

                sb.append(getString(R.string.uploading_string));
            } else if (status == 2) {

                sb.append(getString(R.string.wait_upload_handling));
            } else if (status == 4) {

                sb.append(getString(R.string.upload_handled_string));
            } else if (status == 6) {
                sb.append(getString(R.string.upload_waitting_string));
            }
            return sb.toString();
        }


        /**
         * Shows a single size when the transfer is complete, or current/total while it is in
         * progress. For example, 1024 of 4096 bytes formats both values with a slash between them.
         */
        public String sizeText(long current, long total) {

            StringBuilder sb = new StringBuilder();
            if (current == total) {
                sb.append(CommonUtils.formatSize(total));
            } else {
                sb.append(CommonUtils.formatSize(current));
                sb.append("/");
                sb.append(CommonUtils.formatSize(total));
            }
            return sb.toString();
        }

        /**
         * Returns the first comma-separated path, or an empty string when there are no paths.
         */
        private String firstPath(String paths) {
            if (CommonUtils.isEmpty(paths)) {
                return "";
            }
            List<String> list = CommonUtils.split(paths, ",");
            if (list.isEmpty()) {

                return "";
            }
            return list.get(0);
        }

        /**
         * Integer percentage with truncation. For example, 512 of 2048 gives 51200 / 2048 = 25. A
         * total of zero returns 0 instead of dividing by zero.
         */
        private int percent(long current, long total) {
            if (total == 0) {
                return 0;
            }
            return (int)(current * 100 / total);
        }
    }

    /**
     * Runs progress redraws on the thread whose Looper it was created on. It holds the activity
     * through a WeakReference and stops once that reference is cleared.
     */
    final class UploadHandler extends Handler {
        public final String tag = this.getClass().getSimpleName();
        ListView listView;
        private WeakReference<UploadList> activity;

        /**
         * The no-argument Handler constructor binds to the current thread's Looper; in onCreate
         * that is the main thread.
         */
        public UploadHandler(UploadList reference, ListView listView) {
            super();
            activity = new WeakReference<UploadList>(reference);
            this.listView = listView;
        }

        /**
         * Returns the child offset of the visible row whose record id matches. When there is no
         * match, or the list is null, it returns 0 rather than a negative value.
         */
        @SuppressWarnings("unused")
        private int findItemOffset(XListView lv, int id) {
            int index = 0;

            if (lv != null) {
                int top = lv.getFirstVisiblePosition();
                int bottom = lv.getLastVisiblePosition();
                for (int i = top; i <= bottom; i++) {
                    CollectReportBean report = (CollectReportBean)lv.getItemAtPosition(i);
                    if (id == report.getId()) {
                        index = i - top;
                        CommonUtils.logDebug(tag, "the update view position =================== "
                                + index);
                        break;
                    }
                }
            }
            return index;
        }

        @Override
        public void handleMessage(Message msg) {
            // A cleared reference means the activity is gone, so the message is dropped.
            UploadList reference = activity.get();
            if (reference == null) {
                return;
            }
            switch (msg.what) {

                case MSG_UPDATE_PROGRESS:
                    Map<String, Object> obj = (Map<String, Object>)msg.obj;
                    // Unpacks the map built by sendProgress; the keys and value types must match
                    // what that method writes.
                    long current = (Long)obj.get("current");
                    long total = (Long)obj.get("total");
                    int status = (Integer)obj.get("status");
                    int record_id = (Integer)obj.get("position");
                    CommonUtils.logDebug(tag, "the crrent == and == " + current + "," + total + " status ===== " + status
                                    + " record id = " + record_id);
                    // isOncllicked is false, so updateItemView takes the full progress path, which
                    // ends with a reload when the state is 4.
                    reference.updateItemView(current, total, status, record_id, false);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Row click handler that opens the delete menu for the record bound to its row.
     */
    private final class ItemClickListener implements View.OnClickListener {

        CollectReportBean report;
        Context context;

        ItemClickListener(Context context, CollectReportBean report) {
            this.report = report;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            showOperationMenu(context, report);
        }
    }

    /**
     * Pull-down refresh reloads the records without a dialog; refreshView stops the refresh
     * animation once the data is in.
     */
    private final class RefreshListener implements XListView.XListViewListener {

        @Override
        public void onRefresh() {
            loadReports(false);
        }

        /**
         * Loading more is disabled in initListView, so nothing needs to happen here.
         */
        @Override
        public void onLoadMore() {

        }
    }
}
