/*
 * Lists drone documents page by page in a pull-to-refresh list. onCreate builds the views and asks
 * for the first page with a loading dialog; pull refresh, the empty view's retry and load more ask
 * again without a dialog. Every request goes through the request manager under code 359, and
 * afterCrazyWork is the only place that reads responses. It stops the list's indicators, merges
 * the parsed page into documents and moves pageNo on. The inner adapter binds each document to a
 * row whose tap hands its web URL and title to WebActivity.
 */
package com.veldafen.guardcloud.uav;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldafen.api.ApiConfig;
import com.veldafen.bean.UAVDocumentBean;
import com.veldafen.guardcloud.BaseActivity;
import com.veldafen.guardcloud.R;
import com.veldafen.guardcloud.jm.specialindustry.WebActivity;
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

/** The drone documents screen of the drone menu: the documents published for drone users, each opened as a web page. */
public class UAVDocumentActivity extends BaseActivity {

    /**
     * Endpoint for the paged document list; the page number and size are added as parameters in
     * requestDocuments.
     */
    private static final String UAV_DOCUMENT_LIST_URL = ApiConfig.API_PATH + "uav_document_list";

    private XListView listView;

    private EmptyListView emptyView;

    private DocumentAdapter adapter;

    /**
     * The list the adapter is built on; afterCrazyWork replaces it with the result of
     * handleListResult.
     */
    private List<UAVDocumentBean> documents = new ArrayList<>();

    /**
     * The next page to request: it is reset to 1 on refresh or retry and advanced only after a
     * full page arrives.
     */
    private int pageNo = 1;

    /**
     * A page with at least this many documents counts as full, which turns load-more on.
     */
    private int pageSize = 10;

    public static void start(Context context) {
        Intent intent = new Intent(context, UAVDocumentActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_list);
        initView();
        // Only this first request passes true, so only it shows a blocking dialog.
        requestDocuments(true);
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(R.string.uav_document);
        // The layout's add button is hidden because this screen only reads documents.
        findViewById(R.id.tv_add).setVisibility(View.GONE);
        adapter = new DocumentAdapter(this, documents, R.layout.list_item_uav_document);
        emptyView = (EmptyListView) findViewById(R.id.empty);
        // A retry from the empty view starts again from page 1.
        emptyView.setListener(() -> {
            pageNo = 1;
            requestDocuments(false);
        });
        listView = (XListView) findViewById(R.id.xlistview);
        listView.setPullRefreshEnable(true);
        // Load-more stays off until a full page arrives (see afterCrazyWork).
        listView.setPullLoadEnable(false);
        listView.setVerticalScrollBarEnabled(false);
        listView.setEmptyView(emptyView);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                requestDocuments(false);
            }

            @Override
            public void onLoadMore() {
                // No reset here: pageNo was already advanced after the last full page.
                requestDocuments(false);
            }
        });
        listView.setAdapter(adapter);
    }

    private void requestDocuments(boolean first) {
        RequestManager manager = RequestManager.getInstance(this);
        manager.setCallback(this);
        Map<String, Object> params = new HashMap<>();
        // Example: the first load sends pageNo 1 and gets 10 items, so pageNo becomes 2 and
        // load-more turns on; the next load gets 4 items, so pageNo stays 2 and load-more turns
        // off.
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        String url = manager.buildUrl(UAV_DOCUMENT_LIST_URL, params);
        // 359：无人机文档列表请求标识
        RequestTask task = new RequestBuilder.Builder(this)
                .setUrl(url)
                .setLoadingText(getString(R.string.acquire_ongoing))
                .setRequestCode(359)
                .setManager(manager)
                .setPriority(RequestTask.Priority.HIGH)
                .setDialogMode(first ? RequestTask.DialogMode.DIALOG : RequestTask.DialogMode.NONE)
                .build();
        RequestManager.getInstance(this).addTask(task);
    }

    @Override
    public void afterCrazyWork(String result, int pageindex, String requestURL, int code, boolean isSuccessed) {
        super.afterCrazyWork(result, pageindex, requestURL, code, isSuccessed);
        // The manager's callback is this screen, so results for other request codes are ignored,
        // as is anything that arrives after the screen starts finishing.
        if (isFinishing() || code != 359) {
            return;
        }
        // The running indicator is stopped before any early return, so a failed load never leaves
        // the list spinning.
        if (listView.isRefreshing()) {
            listView.stopRefresh();
        } else if (listView.isLoadingMore()) {
            listView.stopLoadMore();
        }
        if (CommonUtils.isEmpty(result)) {
            showToast(R.string.acquire_fail);
            return;
        }
        if (!isSuccessed) {
            // The server's own error text is shown when it can be parsed; otherwise a generic
            // failure message.
            String error = ApiConfig.getInstance(this).parseErrorMsg(result);
            showToast(CommonUtils.isEmpty(error) ? getString(R.string.acquire_fail) : error);
            return;
        }
        try {
            // Expects data.results to hold the array; a missing key or malformed JSON ends in the
            // catch with the failure toast.
            String results = new JSONObject(result).getJSONObject("data").getString("results");
            Type listType = new TypeToken<ArrayList<UAVDocumentBean>>() {
            }.getType();
            List<UAVDocumentBean> page = new Gson().fromJson(results, listType);
            // The pageNo == 1 flag tells handleListResult whether this response is the first page.
            documents = handleListResult(documents, page, requestURL, pageNo == 1);
            adapter.notifyDataSetChanged();
            // A full page may have a next one.
            if (page.size() >= pageSize) {
                pageNo++;
            }
            // Load-more is enabled exactly when the page was full, the same test that advanced
            // pageNo.
            listView.setPullLoadEnable(page.size() >= pageSize);
        } catch (Exception e) {
            showToast(R.string.acquire_fail);
        }
    }

    /**
     * Binds each row's title and its creation time, formatted to minutes, and wires the tap.
     */
    public class DocumentAdapter extends BaseListAdapter<UAVDocumentBean> {

        public DocumentAdapter(Context context, List<UAVDocumentBean> items, int layoutId) {
            super(context, items, layoutId);
        }

        @Override
        public void convert(int position, ViewHolder holder, ViewGroup parent, UAVDocumentBean document) {
            ((TextView) holder.getView(R.id.tv_title)).setText(document.getTitle());
            ((TextView) holder.getView(R.id.tv_time)).setText(CommonUtils.formatTime(document.getCreateTime(), "yyyy-MM-dd HH:mm"));
            // The tap passes the document's web URL and title to WebActivity.createIntent.
            holder.getView(R.id.layout_item).setOnClickListener(v -> WebActivity.createIntent(UAVDocumentActivity.this, document.getWebUrl(), document.getTitle()));
        }
    }
}
