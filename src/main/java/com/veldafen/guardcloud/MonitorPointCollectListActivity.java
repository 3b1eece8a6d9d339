/*
 * Shows a paged, pull-to-refresh list of monitor point collection records fetched from the server,
 * ten per page. onCreate builds the view and an adapter over the beans list, then loadData
 * requests the page held in pageNo. The reply comes back through afterCrazyWork under request code
 * 289, which merges the page into beans and advances pageNo. Pull-to-refresh and taps on the empty
 * view reset pageNo to 1 before loading, while load-more reuses the current pageNo. Each row opens
 * the detail screen for its record id.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldafen.api.ApiConfig;
import com.veldafen.bean.MonitorPointCollectListBean;
import com.veldafen.logic.net.http.request.RequestBuilder;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.logic.RequestManager;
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
 * Descr:        监控点采集记录
 */
public class MonitorPointCollectListActivity extends BaseActivity {
    XListView listView;
    EmptyListView emptyView;
    Map<String, Object> params;
    /**
     * Next page to request, starting at 1. afterCrazyWork increments it after each merged page, so
     * after the first page of 10 arrives it is 2 and load-more asks for page 2.
     */
    int pageNo = 1;
    int pageSize = 10;
    List<MonitorPointCollectListBean> beans;
    MonitorPointAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_unit_address_search);
        initView();

        // The adapter is handed this list; afterCrazyWork changes it and then calls
        // notifyDataSetChanged so the rows redraw.
        beans = new ArrayList<MonitorPointCollectListBean>();
        adapter = new MonitorPointAdapter(this,beans,R.layout.train_list_item);
        listView.setAdapter(adapter);
        // The first load shows a blocking progress dialog, while later loads pass false and rely
        // on the list's pull indicators.
        loadData(true);
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(getString(R.string.cellect_record_title));
        tvRightText.setVisibility(View.GONE);


        listView = (XListView) this.findViewById(R.id.xlistview);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setVerticalScrollBarEnabled(false);
        // Hidden until the first non-empty reply arrives, when afterCrazyWork makes it visible.
        listView.setVisibility(View.GONE);
        emptyView = (EmptyListView) this.findViewById(R.id.empty);
        emptyView.setListener(emptyClickListener);
        listView.setEmptyView(emptyView);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Restart from the first page so afterCrazyWork treats the reply as a fresh first
                // page.
                pageNo = 1;
                loadData(false);
            }

            @Override
            public void onLoadMore() {
                // Keeps pageNo, which afterCrazyWork already moved past the last loaded page.
                loadData(false);
            }
        });
    }

    EmptyListView.EmptyClickListener emptyClickListener = new EmptyListView.EmptyClickListener() {
        @Override
        public void onEmptyListviewClick() {
            pageNo = 1;
            loadData(false);
        }
    };
    /**
     * Sends pageNo and pageSize as URL parameters and queues a high-priority request tagged 289.
     * The reply arrives later in afterCrazyWork, which reads pageNo as it is at reply time, not
     * the value that was sent.
     */
    private void loadData( boolean isShowDialog) {
        RequestManager requestManager = RequestManager.getInstance(this);
        // Registers this activity to receive the reply; the cast assumes the activity implements
        // RequestCallback.
        requestManager.setCallback((RequestManager.RequestCallback) this);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        String url = requestManager.buildUrl(ApiConfig.MONITOR_POINT_COLLECT_LIST, params);
        RequestTask mTask = new RequestBuilder.Builder(this)
                .url(url).message(getString(R.string.acquire_ongoing))
                .requestCode(289)
                .callbackManager(requestManager).priority(RequestTask.Priority.HIGH)
                .dialogMode(isShowDialog ? RequestTask.DialogMode.DIALOG : RequestTask.DialogMode.NONE).build();
        RequestManager.getInstance(this).addRequest(mTask);
    }
    @Override
    public void afterCrazyWork(String result, int method, String errortag,int requestCode,boolean isSuccess) {
        super.afterCrazyWork(result, method, errortag, requestCode,isSuccess);
        if (isFinishing())
            return;

        if (requestCode==289){
            // Stopped before any checks so the pull or load-more indicator ends even when the
            // reply is empty or fails.
            stopRefresh();
            // An empty body only shows a failure toast, and the list keeps its current rows and
            // visibility.
            if (CommonUtils.isEmpty(result)){
                showToast(R.string.acquire_fail);
                return;
            }
            listView.setVisibility(View.VISIBLE);
            listView.setEmptyView(emptyView);
            if (isSuccess) {
                try {
                    if (!CommonUtils.isEmpty(result)) {
                        JSONObject dataObject = new JSONObject(result);
                        Type type = new TypeToken<List<MonitorPointCollectListBean>>() {}.getType();
                        Gson gson = new Gson();
                        // Expects the JSON object's data field to hold an array of records. A
                        // missing field or malformed JSON throws and ends in the failure toast
                        // below.
                        List<MonitorPointCollectListBean> listBeans = gson.fromJson(dataObject.getString("data"), type);

                        if (listBeans!=null){
                            // An empty first page clears old rows and leaves pageNo at 1. An empty
                            // later page falls through to handleListResult.
                            if (pageNo ==1 && listBeans.isEmpty()){//首次加载，列表为空
                                beans.clear();
                                adapter.notifyDataSetChanged();
                                return;
                            }
                            // The last argument marks a first page, as after a refresh with pageNo
                            // 1; the returned list is stored back in beans.
                            beans = handleListResult(beans,listBeans,errortag,pageNo==1);
                            adapter.notifyDataSetChanged();
                            // pageNo advances only when method is not 1, so after a reply with
                            // method 1 the next load-more asks for the same page again.
                            if (method!= 1)
                                pageNo++;
                        }
                    }else{
                        String msg = ApiConfig.getInstance(this).parseErrorMessage(result);
                        showToast(CommonUtils.isEmpty(msg) ? getString(R.string.acquire_fail) : msg);
                    }
                } catch (Exception e) {
                    showToast(R.string.acquire_fail);
                }
            }
        }
    }
    /***
     * 停止刷新
     */
    private void stopRefresh(){
        // If the list is refreshing, only that indicator is stopped and load-more is left as is.
        if (listView.isRefreshing()) {
            listView.stopRefresh();
        } else if (listView.isLoadingMore()) {
            listView.stopLoadMore();
        }
    }

    public class MonitorPointAdapter extends BaseListAdapter{

        public MonitorPointAdapter(Context context, List<MonitorPointCollectListBean> mList, int itemLayoutId) {
            super(context, mList, itemLayoutId);
        }

        @Override
        public void convert(final int position, ViewHolder vh, ViewGroup parent, Object item) {
            bindItem(position, vh, parent, (MonitorPointCollectListBean)item);
        }
        /**
         * Hides the status view and fills in the title, an owner line and the formatted collect
         * time. For owner A and contact 123 the owner line reads 所有人：A(123), and StringBuffer
         * writes any null part as the text null.
         */
        public void bindItem(final int position, ViewHolder vh, ViewGroup parent, final MonitorPointCollectListBean bean){
            if (bean==null)
                return;
            vh.getView(R.id.status).setVisibility(View.GONE );
            RelativeLayout item = (RelativeLayout) vh.getView(R.id.item);
            TextView title = (TextView) vh.getView(R.id.title);
            TextView time1 = (TextView) vh.getView(R.id.train_time_length);
            TextView time2 = (TextView) vh.getView(R.id.time);
            title.setText(bean.getMonitorName());
            time1.setText(new StringBuffer().append("所有人：").append(bean.getMonitorOwner()).append("(").append(bean.getContactMode()).append(")").toString().trim());
            time2.setText( getString(R.string.collect_time_format,CommonUtils.formatTime(bean.getCollTime())));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Captures this row's bean, so each row opens the detail screen for its own
                    // record id.
                    MonitorPointCollectDetailActivity.startByValue(MonitorPointCollectListActivity.this,bean.getId());
                }
            });
        }


    }



    /**
     * Needs no extras; the screen always starts from page 1.
     */
    public static void start(Context context){
        Intent intent = new Intent(context, MonitorPointCollectListActivity.class);
        context.startActivity(intent);
    }

}
