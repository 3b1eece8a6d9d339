/*
 * Shows the user's feedback records as a paged list with pull-to-refresh and load-more, and opens
 * a detail screen when a row is tapped. loadPage packs a request of type 210 and a page number
 * into a map for startLoad. loadData fetches that page into the shared response field, and
 * refreshView(210) reads it back, appends the page to records and advances pageNo. Refresh and the
 * empty-view click reset pageNo to 1, so the next successful page replaces the list instead of
 * extending it.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldafen.api.ApiConfig;
import com.veldafen.bean.FeedbackListBean;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedbackRecordList extends BaseActivity {

    private XListView listView;

    private EmptyListView emptyView;

    /**
     * Backing list shared with the adapter, so changing it and then calling notifyDataSetChanged
     * updates the rows.
     */
    private ArrayList<FeedbackListBean> records;

    private com.veldafen.guardcloud.FeedbackRecordList.FeedbackListAdapter adapter;

    /**
     * Written by loadData and read by refreshView; holds the last feedback-list response.
     */
    private Map<String, Object> response;

    /**
     * Next page to request. It advances only after a page is applied, so a failed load repeats the
     * same page on the next load-more.
     */
    private int pageNo = 1;

    private int pageSize = 10;

    /**
     * Tapping the empty view starts over from page 1 with the dialog flag set.
     */
    EmptyListView.EmptyClickListener onEmptyClickListener = new EmptyListView.EmptyClickListener() {

        @Override
        public void onEmptyListviewClick() {
            pageNo = 1;
            loadPage(pageNo, true);
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usual_record_list);
        initView();
        records = new ArrayList<FeedbackListBean>();
        // The row layout is shared with the registered-user list, which is why bindItem hides one
        // of its views.
        adapter = new FeedbackListAdapter(this, records, R.layout.register_user_list_item);
        listView.setAdapter(adapter);
        loadPage(pageNo, true);
    }

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.title).setVisibility(View.VISIBLE);
        tvMiddleTitle.setText(R.string.feedback_record);
        listView = (XListView) findViewById(R.id.xlistview);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setVerticalScrollBarEnabled(false);
        listView.setXListViewListener(new XListView.XListViewListener() {

            @Override
            public void onRefresh() {
                pageNo = 1;
                loadPage(pageNo, false);
            }

            @Override
            public void onLoadMore() {
                // pageNo already points past the last page shown. For example, after pages 1 and 2
                // have loaded it is 3.
                loadPage(pageNo, false);
            }

        });
        emptyView = (EmptyListView) findViewById(R.id.empty);
        emptyView.setListener(onEmptyClickListener);
        listView.setEmptyView(emptyView);
    }

    private void loadPage(int page, boolean showDialog) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type", 210);
        map.put("page_no", page);
        startLoad(map, showDialog);
    }

    @Override
    protected void loadData(Map<String, Object> map) {
        super.loadData();
        int type = (Integer) map.get("type");
        if (type == 210) {
            // This local shadows the field and uses the page number stored in the request map.
            int pageNo = (Integer) map.get("page_no");
            response = ApiConfig.getInstance(this).getFeedbackList(pageNo, pageSize);
        }
    }

    @Override
    protected void refreshView(int type) {
        super.refreshView(type);
        if (type == 210) {
            // The spinners are stopped before the response checks, so a null or failed response
            // still clears the pull indicator.
            if (listView.isRefreshing()) {
                listView.stopRefresh();
            } else if (listView.isLoadingMore()) {
                listView.stopLoadMore();
            }
            if (response == null)
                return;
            // A false state leaves the list as it was and does not advance pageNo.
            if (!(Boolean) response.get("state"))
                return;

            List<FeedbackListBean> list = (List<FeedbackListBean>) response.get("result");
            if (list == null)
                return;
            // pageNo is 1 only on the first load or after a refresh or empty-view reset. Only then
            // is the old content dropped.
            if (pageNo == 1){
                records.clear();
            }

            records.addAll(list);
            adapter.notifyDataSetChanged();
            pageNo++;
        }
    }

    private final class FeedbackListAdapter extends BaseListAdapter {

        @Override
        public void convert(int position, ViewHolder holder, ViewGroup parent, Object item) {
            bindItem(position, holder, parent, (FeedbackListBean) item);
        }

        public FeedbackListAdapter(Context context, List<FeedbackListBean> list, int resId) {
            super(context, list, resId);
        }

        public void bindItem(int position, ViewHolder holder, ViewGroup parent, final FeedbackListBean item) {
            RelativeLayout relativeLayout = (RelativeLayout) holder.getView(R.id.register_user_item);
            TextView mTVName = (TextView) holder.getView(R.id.user_name);
            // The register-type label from the shared layout is hidden because feedback rows have
            // no such field.
            holder.getView(R.id.register_type).setVisibility(View.GONE);
            TextView mTVTime = (TextView) holder.getView(R.id.register_time);
            TextView mTVState = (TextView) holder.getView(R.id.check_status);

            mTVName.setText(item.getContent());
            mTVTime.setText(getString(R.string.feedback_time_format,CommonUtils.formatDate(item.getCreate_time())));
            // A status of 0 shows "未回复", and any other value shows "已回复".
            mTVState.setText(item.getStatus() == 0? "未回复": "已回复");

            // The listener is set again on each bind, so a recycled row always opens the item it
            // currently shows.
            relativeLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showDetail(item);
                }
            });
        }
    }

    private void showDetail(FeedbackListBean item) {
        FeedbackDetail.start(FeedbackRecordList.this, item.getId());
    }

    /**
     * Launches this screen from any Context without extras.
     */
    public static void start(Context cx) {
        Intent intent = new Intent(cx, FeedbackRecordList.class);
        cx.startActivity(intent);
    }
}
