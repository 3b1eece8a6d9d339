/*
 * Shows a paged list of the upvotes the user has received, under a header with the upvote count
 * and score. onCreate builds the views and an adapter over upvoteRecords, then requests the first
 * page. The response comes back through afterCrazyWork, which parses the JSON "data" field with
 * Gson, fills the header, merges the items through handleListResult and may advance pageNo.
 * Pull-to-refresh and the empty-view click reset pageNo to 1 before reloading, while load-more
 * reuses the current value, so pageNo is state shared by the request builder and the response
 * handler.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.api.ApiConfig;
import com.veldafen.bean.UpvoteRecord;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpvoteRecordActivity extends BaseActivity{

    private LinearLayout attachLayout;
    private TextView nameText;
    private TextView totalText;


    private XListView listView;
    private EmptyListView emptyView;

    private List<UpvoteRecord.UpvoteItem> upvoteRecords;
    private UpvoteAdapter adapter;
    /**
     * One-based number of the next page to request: reset to 1 by refresh and by the empty-view
     * click, and incremented only after a non-final page is merged.
     */
    int pageNo = 1;
    int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cache_record_list);//这里的xml文件可重用
        initView();
        upvoteRecords = new ArrayList<>();
        // The adapter gets this list at construction, and the response handler calls
        // notifyDataSetChanged after each merge.
        adapter = new UpvoteAdapter(this, upvoteRecords, R.layout.patrol_distance_item);
        listView.setAdapter(adapter);
        loadData(true);
    }

    @Override
    protected void initView() {
        super.initView();
        super.initView();
        tvMiddleTitle.setText(getString(R.string.upvoted_record));
        tvRightText.setVisibility(View.GONE);

        attachLayout = (LinearLayout) findViewById(R.id.attach_layout);
        // The header stays hidden until a successful response yields a non-null data object.
        attachLayout.setVisibility(View.GONE);
        nameText = (TextView) attachLayout.findViewById(R.id.name);
        totalText = (TextView) attachLayout.findViewById(R.id.total);

        listView = (XListView)findViewById(R.id.xlistview);
        listView.setPullRefreshEnable(true);// 设置可下拉刷新
        listView.setPullLoadEnable(true);// 设置可加载更多
        listView.setVerticalScrollBarEnabled(false);
        // Pull and load-more gestures go to RefreshListener, which reloads without a dialog.
        listView.setXListViewListener(new RefreshListener());

        emptyView = (EmptyListView)  findViewById(R.id.empty);
        emptyView.setListener(emptyListener);

    }


    private void loadData(boolean showProgress) {
        // startProgress runs on every load; showProgress only picks the request's dialog mode.
        startProgress();
        Map<String, Object> params = new HashMap<>();
        params.put("pageSize", pageSize);
        params.put("pageNo", pageNo);

        RequestManager requestManager = RequestManager.getInstance(this);
        requestManager.registerCallback(this);
        // Task id 276 tags this request so its response can be told apart in afterCrazyWork.
        // pageSize and pageNo are read when params is built above, so later changes to pageNo
        // affect only the next request.
        RequestTask requestTask = requestManager.createRequest(276, params, ApiConfig.upvoteRecord, RequestTask.HttpMethod.GET.ordinal(),
                requestManager, getString(R.string.acquire_ongoing), showProgress ? RequestTask.DialogMode.DIALOG : RequestTask.DialogMode.NONE);
        requestTask.enableCache(true);
        requestTask.enableRetry(true);
        RequestManager.getInstance(this).addRequest(requestTask);
    }

    @Override
    public void afterCrazyWork(String result, int responseCode, String message, int task, boolean success) {
        super.afterCrazyWork(result, responseCode, message, task, success);
        // Responses that arrive while the activity is finishing are dropped before any view is
        // touched.
        if (isFinishing()) return;

        // Task id 276 must match the id passed to createRequest in loadData.
        if (task == 276) {
            listView.setVisibility(View.VISIBLE);
            listView.setEmptyView(emptyView);
            // Only one indicator is stopped: refresh is checked first, and load-more only when no
            // refresh is running.
            if (listView.isRefreshing())
                listView.stopRefresh();
            else if (listView.isLoadingMore())
                listView.stopLoadMore();

            if (success) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing "data" field or malformed body throws JSONException, which the
                    // catch below only logs, leaving the list as it was.
                    UpvoteRecord recordResponse = new Gson().fromJson(jsonObject.getString("data"), UpvoteRecord.class);
                    if (recordResponse != null) {

                        attachLayout.setVisibility(View.VISIBLE);
                        totalText.setText(getString(R.string.upvote_score_format , recordResponse.getUpvoteInte()));
                        // The score line shows only when NetworkUtils.shouldShowScore allows it,
                        // but its text is set either way.
                        totalText.setVisibility(NetworkUtils.shouldShowScore(this) ? View.VISIBLE : View.GONE);
                        nameText.setText(getString(R.string.upvoted_count_format, recordResponse.getTotalCount()));
                        List<UpvoteRecord.UpvoteItem> upvoteList = recordResponse.getUpvoteList();
                        // An empty or missing list returns before merging, so the existing rows,
                        // the adapter and pageNo stay unchanged.
                        if (upvoteList == null || upvoteList.isEmpty())
                            return;
                        // pageNo == 1 tells handleListResult this is a first page; after a
                        // refresh, pageNo is 1 and the flag is true.
                        upvoteRecords = (List<UpvoteRecord.UpvoteItem>) handleListResult(upvoteRecords, upvoteList, message, pageNo == 1);
                        adapter.notifyDataSetChanged();
                        // 1 marks the last page; only advance otherwise
                        if (responseCode != 1) pageNo++;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }



    /**
     * Binds each UpvoteItem to a patrol_distance_item row with a title and a time.
     */
    private final class UpvoteAdapter extends BaseListAdapter{

        Context context;
        // 列表界面所加载的layout
        int layoutRes;
        public UpvoteAdapter(Context context, List<UpvoteRecord.UpvoteItem> elements, int layoutResId) {
            super(context, elements, layoutResId);
            this.context = context;
            this.layoutRes =layoutResId;
        }

        @Override
        public void convert(int position, ViewHolder viewHolder, ViewGroup parent, Object t) {
            // The list must hold only UpvoteItem objects, or this cast throws.
            bindView(position, viewHolder, parent, (UpvoteRecord.UpvoteItem)t);
        }

        public void bindView(int position, ViewHolder viewHolder, ViewGroup parent, UpvoteRecord.UpvoteItem o) {
            TextView titleView = (TextView) viewHolder.getView(R.id.title);
            TextView timeView = (TextView) viewHolder.getView(R.id.time);

            titleView.setText(buildDescription(o));
            // time_format is filled with the item's created time as formatted by
            // CommonUtils.formatTime.
            timeView.setText(String.format(UpvoteRecordActivity.this.getString(R.string.time_format), CommonUtils.formatTime(o.getCreatedTime())));

        }


        /**
         * Builds the title text: a nickname "nick" with score 5 gives “nick”给您在线点赞+5积分。, while a
         * score of 0 or less gives just “nick”给您在线点赞。. A null item falls back to temp_not_desc.
         */
        private String buildDescription(UpvoteRecord.UpvoteItem upvoteItem) {
            if (upvoteItem == null) {
                return UpvoteRecordActivity.this.getString(R.string.temp_not_desc);
            }
            StringBuilder sb = new StringBuilder();
            sb.append("“");
            sb.append(upvoteItem.getVoterNickname());
            sb.append("”");
            sb.append("给您在线点赞");
            if (upvoteItem.getScore() <= 0) {
                sb.append("。");
            }else{
                sb.append("+");
                sb.append(upvoteItem.getScore());
                sb.append("积分");
                sb.append("。");
            }
            return sb.toString();
        }
    }



    private final class RefreshListener implements XListView.XListViewListener {

        @Override
        public void onRefresh() {
            // Refresh restarts at page 1, so the response is handled as a first page.
            pageNo = 1;
            loadData(false);
        }

        @Override
        public void onLoadMore() {
            // Load-more asks for the current pageNo, which the previous non-final response has
            // already advanced.
            loadData(false);
        }
    }

    EmptyListView.EmptyClickListener emptyListener = new EmptyListView.EmptyClickListener
            () {
        @Override
        public void onEmptyListviewClick() {
            // Clicking the empty view reloads the first page with a progress dialog.
            pageNo = 1;
            loadData(true);
        }
    };

    /**
     * Launches this screen from any Context; no extras are passed.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, UpvoteRecordActivity.class);
        context.startActivity(starter);
    }
}
