/*
 * Lists the user's illegal-parking reports page by page. requestRecords sends a page request
 * tagged 193 through RequestManager with this screen as callback, and afterCrazyWork parses the
 * reply's data.results into WfxxBean records, merges them into records and refreshes
 * RecordAdapter. pageNo is shared state between the two: pull-to-refresh and the empty view reset
 * it to 1 so the reply replaces the list, and it only advances after a full page so load more asks
 * for the next one.
 */
package com.veldafen.guardcloud.ee110;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldafen.api.ApiConfig;
import com.veldafen.bean.WfxxBean;
import com.veldafen.guardcloud.BaseActivity;
import com.veldafen.guardcloud.R;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.net.http.request.RequestBuilder;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.utils.CommonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The records of the user's illegal-parking reports, opened from the report screen's menu: each
 * report as the report screen sent it (plate, time and place of the violation).
 */
public class IllegalParkReportRecordActivity extends BaseActivity {

    /**
     * Passed with the paging parameters to buildUrl.
     */
    private static final String ILLEGAL_PARK_REPORT_LIST_URL = ApiConfig.API_PATH + "illegal_park_report_list";

    private XListView listView;

    private RecordAdapter adapter;

    /**
     * The adapter holds this very list; handleListResult changes a non-null list in place, so the
     * adapter keeps seeing the same object.
     */
    private List<WfxxBean> records = new ArrayList<>();

    /**
     * The next page to ask for, counted from 1.
     */
    private int pageNo = 1;

    /**
     * A reply with fewer records than this marks the last page.
     */
    private int pageSize = 10;

    public static void createIntent(Context context) {
        Intent intent = new Intent(context, IllegalParkReportRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_list);
        initView();
        // Only this first request shows a dialog; refreshes rely on the list's own indicators.
        requestRecords(true);
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(R.string.illegal_park_report_record);
        // The layout's add button has no use here, so it is hidden.
        findViewById(R.id.tv_add).setVisibility(View.GONE);
        adapter = new RecordAdapter(this, records, R.layout.list_item_illegal_park_report_record);
        EmptyListView emptyView = (EmptyListView) findViewById(R.id.empty);
        emptyView.setListener(() -> {
            pageNo = 1;
            requestRecords(false);
        });
        listView = (XListView) findViewById(R.id.xlistview);
        listView.setPullRefreshEnable(true);
        // Load more stays off until a full page has arrived.
        listView.setPullLoadEnable(false);
        listView.setVerticalScrollBarEnabled(false);
        listView.setEmptyView(emptyView);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                requestRecords(false);
            }

            @Override
            public void onLoadMore() {
                // Uses the current pageNo, already moved past the last full page.
                requestRecords(false);
            }
        });
        listView.setAdapter(adapter);
    }

    private void requestRecords(boolean first) {
        RequestManager manager = RequestManager.getInstance(this);
        // Makes this screen the receiver of the reply in afterCrazyWork.
        manager.setCallback(this);
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        String url = manager.buildUrl(ILLEGAL_PARK_REPORT_LIST_URL, params);
        // 193：违停举报记录请求标识
        RequestTask task = new RequestBuilder.Builder(this)
                .setUrl(url)
                .setLoadingText(getString(R.string.acquire_ongoing))
                .setRequestCode(193)
                .setManager(manager)
                .setPriority(RequestTask.Priority.HIGH)
                .setDialogMode(first ? RequestTask.DialogMode.DIALOG : RequestTask.DialogMode.NONE)
                .build();
        RequestManager.getInstance(this).addTask(task);
    }

    @Override
    public void afterCrazyWork(String result, int pageindex, String requestURL, int code, boolean isSuccessed) {
        super.afterCrazyWork(result, pageindex, requestURL, code, isSuccessed);
        // Replies with other request codes belong to other requests and are ignored.
        if (isFinishing() || code != 193) {
            return;
        }
        // Whichever list indicator is running is stopped before the reply is checked, so it stops
        // on failures too.
        if (listView.isRefreshing()) {
            listView.stopRefresh();
        } else if (listView.isLoadingMore()) {
            listView.stopLoadMore();
        }
        // An empty body means no reply came back.
        if (CommonUtils.isEmpty(result)) {
            showToast(R.string.acquire_fail);
            return;
        }
        if (!isSuccessed) {
            // The server's own message is shown when it can be parsed, else the generic failure.
            String error = ApiConfig.getInstance(this).parseErrorMsg(result);
            showToast(CommonUtils.isEmpty(error) ? getString(R.string.acquire_fail) : error);
            return;
        }
        try {
            // Expects a body shaped like {"data":{"results":[...]}}.
            String results = new JSONObject(result).getJSONObject("data").getString("results");
            Type listType = new TypeToken<ArrayList<WfxxBean>>() {
            }.getType();
            List<WfxxBean> page = new Gson().fromJson(results, listType);
            // pageNo of 1 replaces the list. For example, 10 records raise pageNo to 2 and enable
            // load more; a next page of 4 is added to give 14, pageNo stays 2 and load more turns
            // off.
            records = handleListResult(records, page, requestURL, pageNo == 1);
            adapter.notifyDataSetChanged();
            // A full page may have a next one.
            if (page.size() >= pageSize) {
                pageNo++;
            }
            listView.setPullLoadEnable(page.size() >= pageSize);
        } catch (Exception e) {
            showToast(R.string.acquire_fail);
        }
    }

    /**
     * An inner class, so it can use the activity's getString.
     */
    public class RecordAdapter extends BaseListAdapter<WfxxBean> {

        public RecordAdapter(Context context, List<WfxxBean> items, int layoutId) {
            super(context, items, layoutId);
        }

        /**
         * Fills one row with plate, time and place, each in its own format string.
         */
        @Override
        public void convert(int position, ViewHolder holder, ViewGroup parent, WfxxBean record) {
            // A report sent without a plate (the plain capture has no plate field) shows it as not filled.
            String plate = CommonUtils.isEmpty(record.getHphm()) ? getString(R.string.not_filled) : record.getHphm();
            ((TextView) holder.getView(R.id.tv_plate)).setText(getString(R.string.illegal_park_record_plate, plate));
            ((TextView) holder.getView(R.id.tv_time)).setText(getString(R.string.illegal_park_record_time, CommonUtils.formatDisplayText(record.getWfsj())));
            ((TextView) holder.getView(R.id.tv_place)).setText(getString(R.string.illegal_park_record_place, CommonUtils.formatDisplayText(record.getWfdd())));
        }
    }
}
