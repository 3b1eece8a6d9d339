/*
 * Lists the user's UAV feedback messages page by page and opens a message's detail screen when its
 * row is tapped. Each onResume resets to page 1 and reloads, so the list is rebuilt on return from
 * the add or detail screens. Only the first load shows a blocking dialog. Pull-to-refresh,
 * load-more and the empty view's retry all go through requestFeedbacks with request code 353.
 * afterCrazyWork then merges the returned page into the shared feedbacks list that the adapter
 * renders.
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
import com.veldafen.bean.UAVFeedBackBean;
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
 * @ClassName (类名):UAVFeedbackRecordActivity
 * @Desciption (类的描述): 无人机留言
 */
public class UAVFeedbackRecordActivity extends BaseActivity {
    private FeedbackAdapter adapter;
    /**
     * Rows shown by the adapter. After each page it is replaced by the value handleListResult
     * returns.
     */
    private List<UAVFeedBackBean> feedbacks = new ArrayList<>();
    private XListView listView;
    private EmptyListView emptyView;
    /**
     * Next page to request. It is reset to 1 on resume, refresh and retry.
     */
    private int pageNo=1;
    /**
     * Rows per page, and also the threshold for enabling load-more.
     */
    private int pageSize=10;
    /**
     * True only until the first onResume, so only that load shows a blocking dialog.
     */
    private boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_list);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume restarts from page 1, so handleListResult treats the response as a first
        // page.
        pageNo=1;
        requestFeedbacks(firstLoad);
        firstLoad = false;
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(R.string.uav_advice);
        // The right-hand title text is hidden, and adding a message uses the tv_add view instead.
        tvRightText.setVisibility(View.GONE);
        TextView addView = (TextView) findViewById(R.id.tv_add);
        addView.setText("添加留言");
        addView.setOnClickListener(this);
        adapter = new FeedbackAdapter(this, feedbacks, R.layout.layout_feedback_item);
        emptyView = (EmptyListView) findViewById(R.id.empty);
        // The empty view's retry reloads from page 1 without a dialog.
        emptyView.setListener(()->{
            reloadFeedbacks();
        });
        listView = (XListView) findViewById(R.id.xlistview);
        listView.setPullRefreshEnable(true);
        // Load-more stays off until a response leaves at least one full page in the list.
        listView.setPullLoadEnable(false);
        listView.setVerticalScrollBarEnabled(false);
        // The empty view is set here and again after each non-empty response in afterCrazyWork.
        listView.setEmptyView(emptyView);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 and shows only the pull indicator.
                pageNo = 1;
                requestFeedbacks(false);
            }

            @Override
            public void onLoadMore() {
                // Load-more reuses pageNo as the last response left it.
                requestFeedbacks(false);
            }
        });
        listView.setAdapter(adapter);
    }

    private void reloadFeedbacks(){
        pageNo=1;
        requestFeedbacks(false);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if(view.getId()==R.id.tv_add){
            //添加留言
            UAVFeedbackActivity.start(this);
        }
    }

    /**
     * Builds the list URL from pageNo and pageSize only and queues it with code 353. The first
     * flag picks a blocking dialog or none.
     */
    private void requestFeedbacks(boolean first){
        RequestManager manager = RequestManager.getInstance(this);
        // The manager is obtained through getInstance, so it is pointed at this activity before
        // each request for the response to reach afterCrazyWork.
        manager.setCallback(this);
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        String url = manager.buildUrl(ApiConfig.UAV_FEEDBACK_LIST, params);
        boolean showDialog = first;
        RequestTask task = new RequestBuilder.Builder(this)
                .setUrl(url)
                .setLoadingText(getString(R.string.acquire_ongoing))
                .setRequestCode(353)
                .setManager(manager)
                .setPriority(RequestTask.Priority.HIGH)
                .setDialogMode(showDialog ? RequestTask.DialogMode.DIALOG : RequestTask.DialogMode.NONE)
                .build();
        RequestManager.getInstance(this).addTask(task);
    }

    @Override
    public void afterCrazyWork(String result, int pageindex, String requestURL, int code, boolean isSuccessed) {
        super.afterCrazyWork(result, pageindex, requestURL, code, isSuccessed);
        // Responses that arrive after finishing has begun are ignored.
        if (this.isFinishing()) {
            return;
        }
        if (code == 353) {
            // The pull indicator is stopped before any early return, so it never keeps spinning.
            finishLoading();
            if (CommonUtils.isEmpty(result)) {
                showToast(R.string.acquire_fail);
                return;
            }
            listView.setVisibility(View.VISIBLE);
            listView.setEmptyView(emptyView);
            if (isSuccessed) {
                try {
                    if(!CommonUtils.isEmpty(result)){
                        JSONObject json = new JSONObject(result);
                        // Expects {data: {results: [...]}}. A missing key or bad JSON is caught
                        // and shown as acquire_fail.
                        String data = json.getString("data");
                        if (!CommonUtils.isEmpty(data)) {
                            JSONObject jObj = new JSONObject(data);
                            String resultProject = jObj.getString("results");
                            if (!CommonUtils.isEmpty(resultProject)) {
                                Type listType = new TypeToken<ArrayList<UAVFeedBackBean>>() {
                                }.getType();
                                ArrayList<UAVFeedBackBean> resultList = new Gson().fromJson(resultProject, listType);
                                if (resultList != null){
                                    // An empty first page clears the list and returns early,
                                    // without touching pageNo or load-more.
                                    if(pageNo==1&&resultList.isEmpty()){
                                        feedbacks.clear();
                                        adapter.notifyDataSetChanged();
                                        return;
                                    }
                                    // handleListResult is told whether this is page 1 and decides
                                    // how the page joins the current list. Its return value
                                    // replaces feedbacks.
                                    feedbacks = handleListResult(feedbacks, resultList, requestURL, pageNo==1);
                                    adapter.notifyDataSetChanged();
                                    // pageNo moves forward only when the callback's pageindex is
                                    // not 1.
                                    if (pageindex != 1) {
                                        pageNo++;
                                    }
                                    // For example, 10 rows with pageSize 10 enable load-more, but
                                    // 9 rows do not.
                                    if (feedbacks.size() >= pageSize) {
                                        listView.setPullLoadEnable(true);
                                    }
                                }
                            }
                        }
                    }else {
                        String error = ApiConfig.getInstance(this).parseErrorMsg(result);
                        if(CommonUtils.isEmpty(error)){
                            error=getString(R.string.acquire_fail);
                        }
                        showToast(error);
                    }
                } catch (Exception e) {
                    showToast(R.string.acquire_fail);
                }
            }
        }
    }

    /**
     * Stops whichever XListView indicator is active. Each call stops at most one.
     */
    private void finishLoading(){
        if (listView.isRefreshing()) {
            listView.stopRefresh();
        } else if (listView.isLoadingMore()) {
            listView.stopLoadMore();
        }
    }

    /**
     * Binds UAVFeedBackBean rows to layout_feedback_item. convert casts each item, so the list
     * must hold only that type.
     */
    public class FeedbackAdapter extends BaseListAdapter {
        public FeedbackAdapter(Context context, List<UAVFeedBackBean> items, int layoutId) {
            super(context, items, layoutId);
        }

        @Override
        public void convert(int i, ViewHolder viewHolder, ViewGroup viewGroup, Object o) {
            bindFeedback(i, viewHolder, viewGroup, (UAVFeedBackBean) o);
        }

        public void bindFeedback(int i, ViewHolder holder, ViewGroup viewGroup, UAVFeedBackBean feedback) {
            TextView titleTV = (TextView) holder.getView(R.id.tv_title);
            TextView contentTV = (TextView) holder.getView(R.id.tv_content);
            TextView timeTV = (TextView) holder.getView(R.id.tv_time);
            TextView statusTV = (TextView) holder.getView(R.id.tv_status);
            titleTV.setText(feedback.getTitle());
            contentTV.setText(feedback.getContent());
            timeTV.setText(CommonUtils.formatTime(feedback.getCreateTime(), "yyyy-MM-dd HH:mm"));
            // replyStatus 0 shows 未回复 (not replied). Any other value shows 已回复 (replied).
            statusTV.setText(feedback.getReplyStatus()==0?"未回复":"已回复");
            // A tap anywhere on the row opens the detail screen for this item.
            holder.getView(R.id.layout_item).setOnClickListener(v -> {
                openDetail(feedback, v);
            });
        }

        private void openDetail(UAVFeedBackBean item, View v){
            // The item is sent as JSON, which the detail screen parses back with Gson under the
            // same bean type.
            UAVFeedbackDetailActivity.start(UAVFeedbackRecordActivity.this,new Gson().toJson(item));
        }
    }

    public static void start(Context context){
        Intent starter = new Intent(context, UAVFeedbackRecordActivity.class);
        context.startActivity(starter);
    }
}
