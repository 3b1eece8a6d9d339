/*
 * Shows a paged list of top news items fetched from the server, with pull-to-refresh and
 * load-more. Every load goes through requestNews, which builds a request tagged with task id 285
 * and hands it to the shared RequestManager with this activity as the response listener.
 * afterCrazyWork receives the reply, merges the page into newsList and advances pageNo. pageNo is
 * the shared cursor: refresh paths reset it to 1 before loading, load-more reuses it as it is, and
 * only a successful non-empty page moves it forward. firstLoad decides whether onStart does a
 * plain load or a delayed auto-refresh.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldafen.api.ApiConfig;
import com.veldafen.bean.ConstantBean;
import com.veldafen.bean.TopNewsBean;
import com.veldafen.bean.TopNewsWrapper;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.net.http.request.RequestBuilder;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.FilterPlugin.FilterView;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.TopNewsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TopNewsListActivity extends BaseActivity {

    private XListView listView;
    private TopNewsAdapter adapter;
    /**
     * pageNo is the next page to request, starting at 1; pageSize is fixed at 10 items per
     * request.
     */
    private int pageNo = 1, pageSize = 10;
    /**
     * Backing list given to the adapter when it is created; afterCrazyWork either clears it or
     * reassigns it to whatever handleListResult returns.
     */
    private List<TopNewsBean> newsList = new ArrayList<>();
    private String filterText = "";
    private String filterTag = "";
    EmptyListView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_list);
        initView();
    }

    /**
     * The second argument is passed on unchanged as requestNews's showProgress flag.
     */
    private void loadNews(int pageNo, boolean fromServer) {
        requestNews(pageNo, fromServer);
    }

    /**
     * Stays true until the first reply for task 285 arrives, so onStart does the initial page load
     * only once.
     */
    boolean firstLoad = true;

    @Override
    protected void onStart() {
        super.onStart();
        // Example: the first onStart loads page 1; once a reply has set firstLoad to false, a
        // later onStart resets pageNo to 1 and auto-refreshes through onRefreshFrame.
        if (firstLoad) {
            loadNews(pageNo, false);
        } else {
            onRefreshFrame(0);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        tvRightText.setVisibility(View.GONE);
        rightMenu.setVisibility(View.GONE);
        tvMiddleTitle.setText(R.string.more_top_news);
        FilterView filterView = (FilterView) findViewById(R.id.filter_view);
        filterView.setVisibility(View.GONE);
        listView = (XListView) findViewById(R.id.xlistview);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        // 隐藏右侧滚动条
        listView.setVerticalScrollBarEnabled(false);
        // At this point the adapter holds the same list object as newsList, so in-place clears and
        // additions show after notifyDataSetChanged.
        adapter = new TopNewsAdapter(this, newsList, R.layout.main_content_banner_item);
        listView.setAdapter(adapter);
        emptyView = (EmptyListView) findViewById(R.id.empty);
        emptyView.setListener(emptyListener);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 1, so afterCrazyWork passes true to
                // handleListResult and the reply replaces the items instead of appending to them.
                pageNo = 1;
                loadNews(pageNo, false);
            }

            @Override
            public void onLoadMore() {
                // Load-more asks for the current pageNo, which afterCrazyWork has already advanced
                // past the last page it received.
                loadNews(pageNo, false);
            }
        });

    }

    /**
     * The pageNo parameter shadows the field and only sets page_no in the query; afterCrazyWork
     * reads the field when the reply arrives.
     */
    public void requestNews(int pageNo, boolean showProgress) {
        // 配置参数
        if (!showProgress) {
            startProgress();
        }
        Map<String, Object> req = new HashMap<>();
        req.put("page_size", pageSize);
        req.put("page_no", pageNo);
        req.put("type", 1);
        req.put("api_version", 2);
        RequestManager rm = RequestManager.getInstance(this);
        // RequestManager is a shared instance, so this activity is registered as the response
        // listener again on every request.
        rm.setResponseListener(this);
        String url = rm.buildUrl(ApiConfig.TOP_NEWS_LIST_URL, req);

        RequestBuilder.Builder builder = new RequestBuilder.Builder(this);
        // Task id 285 is the tag that afterCrazyWork matches on; this class ignores replies with
        // any other id.
        builder.setUrl(url).
                setLoadingText(getString(R.string.acquire_ongoing)).setShowLoadingText(true)
                .setDialogMode(showProgress ? RequestTask.DialogMode.DIALOG : RequestTask.DialogMode.NONE).setTaskId(285).setCallback(rm);
        builder.setSessionEnabled(true);
        builder.setCacheEnabled(true);
        RequestTask task = builder.build();
        RequestManager.getInstance(this).execute(task);
    }

    List<ConstantBean> constants;
    /**
     * Retrying from the empty view loads the current pageNo with showProgress true.
     */
    EmptyListView.EmptyClickListener emptyListener = new EmptyListView.EmptyClickListener() {
        @Override
        public void onEmptyListviewClick() {
            loadNews(pageNo, true);
        }

    };


    class TopNewsAdapter extends BaseListAdapter {

        Context context;

        public TopNewsAdapter(Context context, List<TopNewsBean> data,
                              int layoutitem) {
            super(context, data, layoutitem);
            this.context = context;
        }

        @Override
        public void convert(int position, ViewHolder holder, ViewGroup parent, final Object oitem) {
            bindItem(position, holder, parent, (TopNewsBean) oitem);
        }

        /**
         * Looks up the row's four views by id from the holder and lets TopNewsUtils fill them; the
         * click listener captures this row's news item and opens it.
         */
        public void bindItem(int position, ViewHolder holder, ViewGroup parent, final TopNewsBean news) {
            int[] ids = new int[]{R.id.item, R.id.cover, R.id.title, R.id.time};
            LinearLayout actionLayout = (LinearLayout) holder.getView(ids[0]);
            ImageView imgCover = (ImageView) holder.getView(ids[1]);
            TextView tvTitle = (TextView) holder.getView(ids[2]);
            TextView tvTime = (TextView) holder.getView(ids[3]);
            TopNewsUtils.bindNews(TopNewsListActivity.this, news, imgCover, tvTitle, tvTime);

            actionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopNewsUtils.openNews(TopNewsListActivity.this, news);
                }
            });
        }
    }


    @Override
    public void afterCrazyWork(String result, int curCount, String file_save_path, int taskId, boolean success) {
        super.afterCrazyWork(result, curCount, file_save_path, taskId, success);
        if (isFinishing()) {
            return;
        }
        if (taskId == 285) {
            // The refresh or load-more indicator is stopped before the result is checked, so it
            // ends even when the reply is null, failed or malformed.
            firstLoad = false;
            listView.setVisibility(View.VISIBLE);
            listView.setEmptyView(emptyView);
            if (listView.isRefreshing()) {
                listView.stopRefresh();
            } else if (listView.isLoadingMore()) {
                listView.stopLoadMore();
            }
            if (result == null) {
                return;
            }
            if (success) {
                if (!CommonUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        boolean isSuccess = jsonObject.getBoolean("success");
                        if (isSuccess) {
                            TopNewsWrapper wrapper = (TopNewsWrapper) CommonUtils.fromJson(jsonObject.getString("data"), TopNewsWrapper.class);
                            if (wrapper != null) {
                                List<TopNewsBean> newses = wrapper.getResults();
                                if (newses != null) {
                                    // An empty first page clears the list and shows the empty
                                    // view; an empty later page goes through handleListResult with
                                    // no special handling.
                                    if (pageNo == 1 && newses.isEmpty()) {
                                        newsList.clear();
                                        adapter.notifyDataSetChanged();
                                        listView.setEmptyView(emptyView);
                                    } else {
                                        // On page 1 the flag tells handleListResult to replace the
                                        // existing items; later pages are merged into them.
                                        // Example: after page 1 returns 10 items, pageNo becomes 2
                                        // unless curCount is 1, in which case the next load-more
                                        // asks for page 1 again.
                                        newsList = super.handleListResult(newsList, newses, file_save_path, pageNo == 1);
                                        adapter.notifyDataSetChanged();
                                        if (curCount != 1) {
                                            pageNo++;
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed body, or a missing success or data key, ends up here and
                        // leaves the list unchanged.
                        e.printStackTrace();
                    }
                }

            } else {
                // On a failed request, shows the server's error message if one can be extracted,
                // otherwise a fixed fallback string.
                String message = ApiConfig.getInstance(this).getErrorMessage(result);
                if (CommonUtils.isEmpty(message)) {
                    message = getString(R.string.top_news_list_acquire_failed);
                }
                showToast(message);
            }
        }
    }

    @Override
    public void onRefreshFrame(int frameIndex) {
        super.onRefreshFrame(frameIndex);
        CommonUtils.log("BaseActivity", "on real refresh frame in qfrw frame ----");
        // pageNo is reset before the 300 ms delay, so the auto-refresh starts from page 1.
        pageNo = 1;
        // The Handler binds to the calling thread's looper, so autoRefresh runs on that thread 300
        // ms later.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                listView.autoRefresh();
            }
        }, 300);
    }

    /**
     * @param context
     * @功能 启动头条新闻列表
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TopNewsListActivity.class);
        context.startActivity(intent);

    }

    @Override
    public void onRefreshHttpRequest(boolean needRefresh) {
        super.onRefreshHttpRequest(needRefresh);
        // Only a true flag triggers a reload, and the reload always starts from page 1.
        if (needRefresh) {
            pageNo = 1;
            loadNews(pageNo, false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (constants != null) {
            constants.clear();
            constants = null;
        }
        // defaultListResultHandler comes from the base class and is released here when present.
        if (defaultListResultHandler != null) {
            defaultListResultHandler.release();
        }
    }
}
