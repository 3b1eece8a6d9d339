/*
 * Shows a paged list of road traffic safety collection records with pull-to-refresh and load-more,
 * and opens a record's detail screen on tap. Every load goes through loadData, which sends pageNo
 * and pageSize as request 331. The shared afterCrazyWork callback picks out that code, parses
 * data.results into beans and passes them to trafficList, which the inner adapter renders.
 * Refresh, resume and a tap on the empty view reset pageNo to 1, and a merged non-empty page
 * advances it.
 */
package com.veldafen.guardcloud.jm.traffic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldafen.api.ApiConfig;
import com.veldafen.bean.CollectTrafficBean;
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
 * 类描述：道路交通安全信息采集记录
 */
public class CollectTrafficListActivity extends BaseActivity {
    /**
     * Backing rows for the list. The adapter is constructed with this list object, and each change
     * is followed by notifyDataSetChanged.
     */
    private List<CollectTrafficBean> trafficList = new ArrayList<>();
    private CollectTrafficAdapter adapter;
    private XListView listView;
    private EmptyListView emptyView;
    /**
     * Page number sent with the next request. It starts at 1 and only moves forward after a
     * non-empty page is merged.
     */
    private int pageNo = 1;
    private int pageSize = 10;

    @Override
    protected void onResume() {
        super.onResume();
        // Android calls onResume after onCreate, so this provides the first load. It also reloads
        // from page 1 whenever the screen returns to the front, for example after the detail
        // screen closes.
        pageNo = 1;
        loadData(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_traffic_list);
        initView();

    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(getString(R.string.cellect_record_title));
        tvRightText.setVisibility(View.GONE);
        adapter = new CollectTrafficAdapter(this, trafficList, R.layout.collect_traffic_list_item);
        emptyView = (EmptyListView) findViewById(R.id.empty);
        emptyView.setListener(new EmptyListView.EmptyClickListener() {

            @Override
            public void onEmptyListviewClick() {
                pageNo = 1;
                loadData(false);
            }
        });
        listView = (XListView) findViewById(R.id.xlistview);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        // 不要滚动条
        listView.setVerticalScrollBarEnabled(false);
        listView.setEmptyView(emptyView);
        listView.setXListViewListener(new XListView.XListViewListener() {

            @Override
            public void onRefresh() {
                pageNo = 1;
                loadData(false);
            }

            @Override
            public void onLoadMore() {
                // Load-more keeps pageNo, which the last merged response already advanced, so it
                // fetches the following page.
                loadData(false);
            }
        });
        listView.setAdapter(adapter);
    }

    /**
     * Builds the URL from the list endpoint with pageNo and pageSize as parameters and queues
     * request 331 at high priority. The activity registers itself as the RequestManager callback,
     * so the result arrives in afterCrazyWork. When showDialog is false, no loading dialog is
     * shown.
     */
    private void loadData(boolean showDialog) {
        RequestManager requestManager = RequestManager.getInstance(this);
        requestManager.setCallback(this);
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("pageNo", pageNo);
        param.put("pageSize", pageSize);
        String url = requestManager.buildUrl(ApiConfig.COLLECT_TRAFFIC_RECORD_LIST, param);
        RequestTask task = new RequestBuilder.Builder(this)
                .setUrl(url)      // 请求路径
                .setLoadingText(getString(R.string.acquire_ongoing))   // 提示语
                .setRequestCode(331)  // 请求码
                .setCallback(requestManager)                  // 请求结果回调
                .setPriority(RequestTask.Priority.HIGH)      // 请求的优先级
                .setDialogMode(showDialog ? RequestTask.DialogMode.DIALOG : RequestTask.DialogMode.NONE)
                .build();
        RequestManager.getInstance(this).execute(task);
    }

    @Override
    public void afterCrazyWork(String requestResult, int resultCode, String requestUrl, int requestCode, boolean isSuccessed) {
        super.afterCrazyWork(requestResult, resultCode, requestUrl, requestCode, isSuccessed);
        if (isFinishing()) {
            return;
        }
        // Other requests share this callback, so the code must stay equal to the one set in
        // loadData.
        if (requestCode == 331) {
            // This runs before any early return, so an empty response still stops the refresh or
            // load-more spinner.
            stopListViewRefresh();
            if (CommonUtils.isEmpty(requestResult)) {
                showToast(R.string.acquire_fail);
                return;
            }
            listView.setVisibility(View.VISIBLE);
            listView.setEmptyView(emptyView);
            if (isSuccessed) {
                try {
                    if (!CommonUtils.isEmpty(requestResult)) {
                        JSONObject jo = new JSONObject(requestResult);
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<CollectTrafficBean>>() {}.getType();
                        // The body must look like {data: {results: [...]}}. A missing key or
                        // malformed JSON throws and ends in the catch, which shows the failure
                        // toast.
                        JSONObject data = new JSONObject(jo.getString("data"));
                        String result = data.getString("results");
                        List<CollectTrafficBean> recommndList = gson.fromJson(result, type);
                        if (recommndList != null) {
                            // An empty first page means there are no records, so the old rows are
                            // cleared and pageNo stays at 1.
                            if (pageNo == 1 && recommndList.isEmpty()) {
                                trafficList.clear();
                                adapter.notifyDataSetChanged();
                            } else {
                                // The flag is true only for page 1. For example, a refresh that
                                // returns 10 records sets pageNo to 2, and the next load-more then
                                // requests page 2.
                                trafficList = handleListResult(trafficList, recommndList, requestUrl, pageNo == 1 ? true : false);
                                adapter.notifyDataSetChanged();
                                // When resultCode is 1, pageNo is not advanced, so the next
                                // load-more asks for the same page again.
                                if (resultCode != 1) {
                                    pageNo++;
                                }
                            }
                        }

                    } else {
                        String msg = ApiConfig.getInstance(this).parseErrorMessage(requestResult);
                        showToast(CommonUtils.isEmpty(msg) ? getString(R.string.acquire_fail) : msg);
                    }
                } catch (Exception e) {
                    showToast(R.string.acquire_fail);
                }
            }
        }
    }

    /**
     * Ends whichever indicator is active, checking refresh first. If neither is active, nothing
     * happens.
     */
    private void stopListViewRefresh() {
        if (listView.isRefreshing()) {
            listView.stopRefresh();
        } else if (listView.isLoadingMore()) {
            listView.stopLoadMore();
        }
    }

    public class CollectTrafficAdapter extends BaseListAdapter {

        public CollectTrafficAdapter(Context context, List<CollectTrafficBean> list, int itemLayout) {
            super(context, list, itemLayout);
        }

        @Override
        public void convert(final int position, ViewHolder holder, ViewGroup parent, Object item) {
            // BaseListAdapter passes items as Object, and this list only holds CollectTrafficBean,
            // so the cast holds.
            bindView(position, holder, parent, (CollectTrafficBean) item);
        }

        public void bindView(final int position, ViewHolder holder, ViewGroup parent, final CollectTrafficBean collectTrafficBean) {
            TextView tvName = (TextView) holder.getView(R.id.tv_name);
            TextView tvTime = (TextView) holder.getView(R.id.tv_time);
            TextView tvStatus = (TextView) holder.getView(R.id.tv_status);
            tvName.setText(collectTrafficBean.getName());
            tvTime.setText(CommonUtils.formatTime(collectTrafficBean.getCreatedTime()));

            // Status 1 shows the rectified label, while 0 and any other value fall back to the
            // not-rectified label.
            String st = "未整改";
            switch (collectTrafficBean.getStatus()) {
                case 0:
                    st = "未整改";
                    break;
                case 1:
                    st = "已整改";
                    break;
                default:
                    break;

            }
            tvStatus.setText(st);

            // The listener is reset on every bind, so a recycled row opens the record it currently
            // shows.
            holder.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 携带参数
                    CollectTrafficInfoDetailActivity.start(v.getContext(), collectTrafficBean.getId());
                }
            });
        }
    }

    public static void start(final Context context) {
        Intent intent = new Intent(context, CollectTrafficListActivity.class);
        context.startActivity(intent);
    }
}
