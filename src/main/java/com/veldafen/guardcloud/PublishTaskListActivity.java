/*
 * Shows a paginated task list in one or two tabs: tab 0 lists published tasks and tab 1, which
 * exists only when the activity is not launched with fromClient, lists leader tasks. Filter picks,
 * search text, pull gestures and empty-view taps set the shared filter fields and a per-tab page
 * counter, then call loadTaskList, which queues a cached request tagged 106 or 105. afterCrazyWork
 * routes each response by that tag into publishTasks or leaderTasks and their adapter. setupTabs,
 * called from onCreate, must build the list views, adapters and filterView before any listener can
 * fire.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.api.ApiConfig;
import com.veldafen.bean.LocationList;
import com.veldafen.bean.MyPublishTaskList;
import com.veldafen.bean.PublishTaskData;
import com.veldafen.bean.PublishTaskListWrapper;
import com.veldafen.bean.TaskCategoryBean;
import com.veldafen.bean.TaskData;
import com.veldafen.bean.TaskListResultWrapper;
import com.veldafen.image.ImageLoader;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.net.http.request.RequestBuilder;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.FilterPlugin.FilterView;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务执行记录
 */
public class PublishTaskListActivity extends BaseScrollActivity {

    private final static String TAG = "PublishTaskListActivity";

    Button commitButton;

    FilterView<TaskCategoryBean> filterView;


    XListView publishListView;

    PublishTaskAdapter publishAdapter;

    /**
     * Filter values shared by both tabs and sent on every request; an empty string means no
     * constraint. initCursor clears them all.
     */
    String category = "";
    String subCategory = "";
    String beginTime = "";
    String endTime = "";
    String taskStatus = "";
    String subject = "";
    /**
     * Next page to request for each tab. Each is reset to 1 by refresh, filter, search and tab
     * changes, and is advanced only after a successful response whose pickType is not 1.
     */
    int publishPageNo = 1;
    int leaderPageNo = 1;

    /**
     * Sent as page_size on every request.
     */
    int pageSize = 10;

    private final int publishType = 1;
    private final int leaderType = 2;

    /**
     * Read from the launch intent. When true, only tab 0 exists, the tab bar is hidden and the
     * leader list, adapter and empty view are never created.
     */
    boolean fromClient;

    /**
     * True until the first publish response arrives. onStart uses it to choose between a direct
     * load and a delayed pull-refresh.
     */
    boolean needReload = true;

    EmptyListView publishEmptyView;

    EmptyListView leaderEmptyView;
    EmptyListView emptyView;

    PublishTaskAdapter leaderAdapter;

    XListView leaderListView;

    Map<String, Object> queryParams;
    /**
     * Changed only by the tab listener. It decides which counter reloadList resets and which list
     * onRefreshFrame refreshes.
     */
    private int currentTab = 0;

    /**
     * Identifier 10 carries a category pair, 14 a begin time, 15 an end time and 16 a task status.
     * Null or empty results are ignored, and each accepted pick reloads page 1 of the current tab.
     */
    FilterView.FilterResultListener filterListener = new FilterView.FilterResultListener() {
        @Override
        public void onResult(int identifer, Object[] result) {
            if (result == null) {
                return;
            }
            if (result.length == 0) {
                return;
            }
            if (identifer == 10) {//1级子类组合
                TaskCategoryBean[] resultBeans = (TaskCategoryBean[]) result;
                if (resultBeans != null) {
                    // A single entry acts only when its code is "all", clearing both category
                    // fields. Any other single entry changes nothing.
                    if (resultBeans.length == 1) {
                        if (resultBeans[0].getCode().equals("all")) {
                            category = "";
                            subCategory = "";
                            reloadList();
                        }
                    } else if (resultBeans.length == 2) {
                        category = resultBeans[0].getCode();
                        subCategory = resultBeans[1].getCode();
                        // Both fields are stored even when one is empty, but a request is sent
                        // only when both are set. A later reload then uses whatever was stored.
                        if (!CommonUtils.isEmpty(subCategory) && !CommonUtils.isEmpty(category)) {
                            reloadList();
                        }
                    }
                }
            } else if (identifer == 14) {//开始时间
                // The first element is cast to String and sent as begin_time exactly as given.
                String stasrtTimeRange = (String) result[0];
                beginTime = stasrtTimeRange;
                reloadList();
            } else if (identifer == 15) {//到期
                String stasrtTimeRange = (String) result[0];
                endTime = stasrtTimeRange;
                reloadList();
            } else if (identifer == 16) {//任务状态
                TaskCategoryBean[] resultBeans = (TaskCategoryBean[]) result;
                if (resultBeans != null && resultBeans.length == 1) {
                    taskStatus = resultBeans[0].getCode();
                    // "all" becomes an empty string, so the task_status parameter carries no
                    // constraint.
                    if (taskStatus.equals("all")) {
                        taskStatus = "";//全部
                    }
                    reloadList();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Maps tab index to layout. Both tabs use the same layout, so each page has its own
        // xlistview and empty view, found later through getPageView.
        setContentView(R.layout.qfrw_double_screen);
        fromClient = getIntent().getBooleanExtra("fromClient", false);
        Map<Integer, Integer> pages = new HashMap<Integer, Integer>();
        pages.put(0, R.layout.publish_task_list);
        if (!fromClient) {
            pages.put(1, R.layout.publish_task_list);
        }

        // Builds the pages and, through createCursorBitmap, the lists and filter view that the
        // listener below and onStart rely on.
        setupTabs(pages);
        if (!fromClient) {
            // The filter panel is shown only on tab 0, matching loadTaskList, which sends
            // task_status only for that tab. Switching tabs closes search, clears every filter and
            // reloads page 1 of the new tab.
            setPageSelectionListener(new PageSelectionListener() {
                @Override
                public void onTabSelected(int position) {
                    currentTab = position;
                    switch (position) {
                        case 0:
                            filterView.setPanelVisible(true);
                            break;
                        case 1:
                            filterView.setPanelVisible(false);
                            break;
                        default:
                            break;
                    }
                    toggleSearch(false);
                    initCursor(2);
                    reloadList();
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The first start loads the current publish page directly. Later starts go through
        // onRefreshFrame, which pull-refreshes the current tab after a delay.
        if (needReload) {
            loadTaskList(publishPageNo, false);
        } else {
            onRefreshFrame(4);
        }
    }


    /**
     * The flag travels as the "fromClient" extra, which onCreate reads.
     */
    public static void launch(Context context, boolean fromClient) {
        Intent intent = new Intent(context, PublishTaskListActivity.class);
        intent.putExtra("fromClient", fromClient);
        context.startActivity(intent);
    }

    public static void launch(Context context) {
        launch(context, false);
    }


    /**
     * Builds the query from the shared filter fields. Tab 0 targets PUBLISH_TASK_LIST_URL as
     * request type 106, and any other tab targets LEADER_TASK_LIST_URL as 105. local shows a
     * blocking dialog, which only the empty-view taps use. Results may be cached for 60*60*1000 =
     * 3,600,000 ms. Example: tab 1 at page 3 sends page_no=3 and page_size=10, with no
     * task_status.
     */
    private void loadTaskList(int page, boolean local) {
        startProgress();
        String url = null;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page_no", page);
        params.put("page_size", pageSize);
        params.put("subject", subject);
        params.put("begin_time", beginTime);
        params.put("end_time", endTime);
        params.put("category", category);
        params.put("sub_category", subCategory);
        // The tab is read from getTabIndex(), not currentTab, so the two must agree for reloadList
        // to hit the right endpoint.
        if (getTabIndex() == 0) {
            params.put("task_status", taskStatus);
        }

        RequestManager manager = RequestManager.getInstance(this);
        // Registers this activity so afterCrazyWork receives the response.
        manager.setCallback(this);

        if (getTabIndex() == 0) {
            url = manager.buildUrl(ApiConfig.PUBLISH_TASK_LIST_URL, params);
        } else {
            url = manager.buildUrl(ApiConfig.LEADER_TASK_LIST_URL, params);
        }

        RequestBuilder.Builder builder = (RequestBuilder.Builder) new RequestBuilder.Builder(this)
                .url(url).title(getString(R.string.acquire_ongoing))
                .dialogMode(local ? RequestTask.DialogMode.DIALOG : RequestTask.DialogMode.NONE)
                .requestType(getTabIndex() == 0 ? 106 : 105)
                .manager(manager);

        builder.cancelable(true);
        builder.cacheable(true);
        builder.cacheTime(60 * 60 * 1000);
        RequestManager.getInstance(this)
                .addRequest(builder.build());
    }

    /**
     * For each request type, it first shows the list, attaches its empty view and stops whichever
     * pull animation is running. It then drops the result if the user has since switched tabs, and
     * otherwise parses and merges it.
     */
    @Override
    public void afterCrazyWork(String result, int pickType,
                               String user, int requestType, boolean success) {
        super.afterCrazyWork(result, pickType, user, requestType, success);
        if (requestType == 106) {
            CommonUtils.log(TAG, "after crazy work publish task list ,pick type = " + pickType);
            // Only a publish response clears the flag, so a later onStart takes the refresh path
            // instead.
            needReload = false;
            publishListView.setVisibility(View.VISIBLE);
            publishListView.setEmptyView(publishEmptyView);
            if (publishListView.isRefreshing()) {
                publishListView.stopRefresh();
            } else if (publishListView.isLoadingMore()) {
                publishListView.stopLoadMore();
            }
            // The animation is stopped even when the result is discarded, so the list never stays
            // stuck in a refreshing state.
            if (getTabIndex() != 0) {
                return;
            }
            if (success) {
                if (!CommonUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    PublishTaskListWrapper wrapper = gson.fromJson(result, PublishTaskListWrapper.class);
                    if (wrapper != null) {

                        PublishTaskData taskData = wrapper.getData();
                        if (taskData == null) {
                            showToast(R.string.acquire_fail);
                            return;
                        }
                        List<MyPublishTaskList> tasks = taskData.getTaskList();
                        // With any filter active, an empty first page clears the list and returns
                        // before the counter moves. Example: a status with no matches empties the
                        // list and leaves publishPageNo at 1.
                        if (!CommonUtils.isEmpty(subject) || !CommonUtils.isEmpty(category) || !CommonUtils.isEmpty(subCategory)
                                || !CommonUtils.isEmpty(beginTime) || !CommonUtils.isEmpty(endTime) || !CommonUtils.isEmpty(taskStatus)) {
                            if (tasks == null || tasks.isEmpty()) {
                                if (publishPageNo == 1) {
                                    publishTasks.clear();
                                    publishAdapter.notifyDataSetChanged();
                                    return;
                                }
                            }
                        }
                        // The last argument is true only when the counter is 1, which separates a
                        // first page from a load-more page.
                        publishTasks = handleListResult(publishTasks, tasks, user, publishPageNo == 1);
                        publishAdapter.notifyDataSetChanged();
                        // A pickType of 1 leaves the counter unchanged, so the next load-more asks
                        // for the same page again.
                        if (pickType != 1) {//如果不是第一次拾取，
                            publishPageNo++;
                        }
                    }
                }
            } else {

                // Shows the server's error message taken from the body, or a generic failure
                // string when none is found.
                String errorDesc = ApiConfig.getInstance(this).getErrorMessage(result);
                showToast(CommonUtils.isEmpty(errorDesc) ? getString(R.string.acquire_fail) : errorDesc);
            }
        } else if (requestType == 105) {
            CommonUtils.log(TAG, "after crazy work leader pick task list ,pick type = " + pickType);
            leaderListView.setVisibility(View.VISIBLE);
            leaderListView.setEmptyView(leaderEmptyView);
            if (leaderListView.isRefreshing()) {
                leaderListView.stopRefresh();
            } else if (leaderListView.isLoadingMore()) {
                leaderListView.stopLoadMore();
            }
            if (getTabIndex() != 1) {
                return;
            }
            if (success) {
                if (!CommonUtils.isEmpty(result)) {

                    Gson gson = new Gson();
                    TaskListResultWrapper wrapper = gson.fromJson(result, TaskListResultWrapper.class);
                    if (wrapper != null) {
                        TaskData taskData = wrapper.getData();
                        if (taskData == null) {
                            showToast(R.string.acquire_fail);
                            return;
                        }
                        List<MyPublishTaskList> tasks = taskData.getTaskList();
                        // Unlike the publish branch, this check leaves out taskStatus, because tab
                        // 1 never sends it.
                        if (!CommonUtils.isEmpty(subject) || !CommonUtils.isEmpty(category) || !CommonUtils.isEmpty(subCategory)
                                || !CommonUtils.isEmpty(beginTime) || !CommonUtils.isEmpty(endTime)) {
                            if (tasks == null || tasks.isEmpty()) {
                                if (leaderPageNo == 1) {
                                    leaderTasks.clear();
                                    leaderAdapter.notifyDataSetChanged();
                                    return;
                                }
                            }
                        }
                        leaderTasks = handleListResult(leaderTasks, tasks, user, leaderPageNo == 1);
                        leaderAdapter.notifyDataSetChanged();
                        if (pickType != 1) {//如果不是第一次拾取，
                            leaderPageNo++;
                        }
                    } else {
                        showToast(R.string.acquire_fail);
                    }
                }
            } else {
                String errorDesc = ApiConfig.getInstance(this).getErrorMessage(result);
                showToast(CommonUtils.isEmpty(errorDesc) ? getString(R.string.acquire_fail) : errorDesc);
            }

        }

    }

    /**
     * Hides the tab bar in fromClient mode and makes the right-hand title text a search trigger.
     * It then builds the list pages.
     */
    @Override
    protected void setupTabs(Map<Integer, Integer> pages) {
        super.setupTabs(pages);
        tabLayout.setVisibility(fromClient ? View.GONE : View.VISIBLE);
        if (!fromClient) {
            tab1Text.setText(getString(R.string.publish_record));
            tab2Text.setText(getString(R.string.leader_record));
        }
        tvMiddleTitle.setText(getString(R.string.task_record));
        tvRightText.setVisibility(View.VISIBLE);
        tvRightText.setText(getString(R.string.search_string));
        createCursorBitmap();
    }


    /**
     * Wires page 0's list, adapter and empty view, and page 1's when not in fromClient mode. It
     * then sets up the bottom publish button and the status filter.
     */
    private void createCursorBitmap() {

        View listView;
        listView = getPageView(0);
        publishListView = (XListView) listView.findViewById(R.id.xlistview);
        publishListView.setPullLoadEnable(true);
        publishListView.setPullRefreshEnable(true);
        publishListView.setVerticalScrollBarEnabled(false);
        publishListView.startLayoutAnimation();
        publishListView.setDivider(getResources().getDrawable(R.color.driver_line_color));
        publishListView.setDividerHeight(20);
        // The adapter is created over this list object.
        publishTasks = new ArrayList<MyPublishTaskList>();
        publishAdapter = new PublishTaskAdapter(this, publishTasks, R.layout.publish_task_listitem);
        publishListView.setAdapter(publishAdapter);
        // Pull-refresh clears every filter and restarts at page 1. Load-more reuses the counter
        // that afterCrazyWork has already advanced.
        publishListView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                initCursor(2);
                publishPageNo = 1;
                loadTaskList(publishPageNo, false);
            }

            @Override
            public void onLoadMore() {
                loadTaskList(publishPageNo, false);
            }
        });

        publishEmptyView = (EmptyListView) listView.findViewById(R.id.empty);
        publishEmptyView.setListener(emptyClickListener);

        // When fromClient is true, the leader fields below stay null.
        if (!fromClient) {
            listView = getPageView(1);
            leaderListView = (XListView) listView.findViewById(R.id.xlistview);
            leaderListView.setPullLoadEnable(true);
            leaderListView.setPullRefreshEnable(true);
            leaderListView.setVerticalScrollBarEnabled(false);
            leaderListView.startLayoutAnimation();
            leaderListView.setDivider(getResources().getDrawable(R.color.driver_line_color));
            leaderListView.setDividerHeight(20);
            leaderTasks = new ArrayList<MyPublishTaskList>();
            leaderAdapter = new PublishTaskAdapter(this, leaderTasks, R.layout.publish_task_listitem);
            leaderListView.setAdapter(leaderAdapter);
            leaderListView.setXListViewListener(new XListView.XListViewListener() {
                @Override
                public void onRefresh() {
                    initCursor(2);
                    leaderPageNo = 1;
                    loadTaskList(leaderPageNo, false);
                }

                @Override
                public void onLoadMore() {
                    loadTaskList(leaderPageNo, false);
                }
            });

            leaderEmptyView = (EmptyListView) listView.findViewById(R.id.empty);
            leaderEmptyView.setListener(leaderEmptyClickListener);

        }


        findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
        commitButton = (Button) findViewById(R.id.commit_btn);
        commitButton.setText(R.string.publish_task);
        commitButton.setOnClickListener(this);

        filterView = (FilterView<TaskCategoryBean>) findViewById(R.id.filter_view);
        filterView.setVisibility(View.VISIBLE);
        // Results of this filter arrive in filterListener.
        filterView.setIdentifier(FilterView.TYPE_TASK_STATUS);
        filterView.setFilterViewResultListener(filterListener);

    }

    /**
     * Clears all filter fields and the search subject, then resets the filter cell labels using
     * type. Every caller here passes 2.
     */
    private void initCursor(int type) {
        category = "";
        subCategory = "";
        beginTime = "";
        endTime = "";
        taskStatus = "";
        subject = "";
        filterView.resetCellNames(type);
    }


    /**
     * Resets the current tab's counter and requests page 1.
     */
    private void reloadList() {
        startProgress();
        switch (currentTab) {
            case 0: {
                publishPageNo = 1;
                loadTaskList(publishPageNo, false);
            }
            break;
            case 1:
                leaderPageNo = 1;
                loadTaskList(leaderPageNo, false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSearchFilter(String text) {
        super.onSearchFilter(text);
        this.subject = text;
        reloadList();

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // In normal mode, the publish screen opens with request code 1. In fromClient mode, it
        // opens through startFromSource with the special template source.
        if (v.getId() == R.id.commit_btn) {
            if (!fromClient) {
                WJRPublishTaskActivity.startForResult(this, 1);
            } else {
                WJRPublishTaskActivity.startFromSource(this, null, WJRPublishTaskActivity.SourceType.SPECAIL_TEMP_MODULE);
            }
        } else if (v.getId() == R.id.right_text) {
            toggleSearch();
        }
    }


    /**
     * An empty-view tap reloads page 1 with the blocking dialog shown.
     */
    EmptyListView.EmptyClickListener emptyClickListener = new EmptyListView.EmptyClickListener() {
        @Override
        public void onEmptyListviewClick() {
            publishPageNo = 1;
            loadTaskList(publishPageNo, true);
        }
    };

    EmptyListView.EmptyClickListener leaderEmptyClickListener = new EmptyListView.EmptyClickListener() {
        @Override
        public void onEmptyListviewClick() {
            leaderPageNo = 1;
            loadTaskList(leaderPageNo, true);
        }
    };


    /**
     * Lists backing the two adapters. They are created in createCursorBitmap and then replaced by
     * the return value of handleListResult.
     */
    List<MyPublishTaskList> publishTasks = null;
    List<MyPublishTaskList> leaderTasks = null;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        needReload = true;
    }

    /**
     * Passes the task id and whether the leader tab is showing, using request code 2.
     */
    private void openTaskRecord(MyPublishTaskList task) {
        Intent intent = new Intent(this, TaskRecordListActivity.class);
        intent.putExtra("id", task.getId());
        intent.putExtra("isLeadTask", getTabIndex() == 1);
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
    }

    @Override
    public void onRefreshHttpRequest(boolean network) {
        super.onRefreshHttpRequest(network);
        // The list reloads only when the callback reports a network-backed refresh.
        if (network) {
            CommonUtils.log(TAG, "再次请求领取任务详情");
            reloadList();
        }

    }

    @Override
    public void onRefreshFrame(int frameId) {
        super.onRefreshFrame(frameId);
        CommonUtils.log(TAG, "on real refresh frame in qfrw frame ----");
        // The Handler posts to the calling thread's looper. After 300 ms the current tab's list
        // starts a pull-refresh, which runs its onRefresh: filters are cleared and page 1 is
        // loaded.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentTab == 0) {
                    publishListView.startRefresh();
                } else {
                    // currentTab changes only through the tab listener, which exists only when the
                    // leader list was built.
                    leaderListView.startRefresh();
                }
            }
        }, 300);

    }

    /**
     * Binds MyPublishTaskList rows. BaseListAdapter hands each item to convert, which casts it and
     * delegates to bindView.
     */
    private final class PublishTaskAdapter extends BaseListAdapter {
        Context context;

        public PublishTaskAdapter(Context context, List<MyPublishTaskList> datas,
                                  int layoutResId) {
            super(context, datas, layoutResId);
            this.context = context;
        }

        @Override
        public void convert(int position, ViewHolder viewHolder, ViewGroup parent, Object obj) {
            bindView(position, viewHolder, parent, (MyPublishTaskList) obj);
        }

        public void bindView(int pos, ViewHolder viewHolder, ViewGroup parent, final MyPublishTaskList task) {
            LinearLayout item = (LinearLayout) viewHolder.getView(R.id.item);
            TextView subject = (TextView) viewHolder.getView(R.id.subject);
            TextView subCategoryText = (TextView) viewHolder.getView(R.id.sub_category);
            TextView mainCategory = (TextView) viewHolder.getView(R.id.main_category);
            TextView execStatus = (TextView) viewHolder.getView(R.id.exec_status);
            TextView address = (TextView) viewHolder.getView(R.id.address);
            TextView time = (TextView) viewHolder.getView(R.id.time);
            TextView completeCount = (TextView) viewHolder.getView(R.id.complete_count);

            ImageView mainCategoryImg = (ImageView) viewHolder.getView(R.id.main_category_img);
            ImageView addressImg = (ImageView) viewHolder.getView(R.id.address_img);
            ImageView timeImg = (ImageView) viewHolder.getView(R.id.time_img);

            ImageLoader.with(context).load(R.drawable.task_item_category)
                    .centerCrop().into(mainCategoryImg);
            ImageLoader.with(context).load(R.drawable.task_item_address)
                    .centerCrop().into(addressImg);
            ImageLoader.with(context).load(R.drawable.task_item_time)
                    .centerCrop().into(timeImg);

            subject.setText(task.getSubject());
            subCategoryText.setText(task.getSubCategoryName());
            mainCategory.setText(task.getCategoryName());
            CommonUtils.setExecStatus(context, task.getTaskStatus(), execStatus);

            if (task.getCompletedCount() > 0) {
                completeCount.setVisibility(View.VISIBLE);
                // The count is shown only when positive. INVISIBLE keeps its space in the row
                // layout.
                completeCount.setText(task.getCompletedCount() + "");
            } else {
                completeCount.setVisibility(View.INVISIBLE);
            }

            // Uses the first entry of getLocationList, falling back to getLocationList2 when that
            // list is null or empty. A blank address shows a placeholder.
            List<LocationList> locationList = task.getLocationList();
            if (locationList == null || locationList.isEmpty()) {
                locationList = task.getLocationList2();
            }
            if (locationList != null && !locationList.isEmpty()) {
                LocationList location = locationList.get(0);
                if (location != null) {
                    if (!CommonUtils.isEmpty(location.getAddress())) {
                        address.setText(location.getAddress());
                    } else {
                        address.setText(R.string.temp_noaddress);
                    }
                }
            } else {
                address.setText(R.string.temp_noaddress);
            }
            // Both ends of the time range use the "yyyy-MM-dd HH:mm" pattern.
            time.setText(CommonUtils.formatTime(task.getBeginTime(), "yyyy-MM-dd HH:mm")
                    + " 至 "
                    + CommonUtils.formatTime(task.getEndTime(), "yyyy-MM-dd HH:mm"));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openTaskRecord(task);
                }
            });

        }

    }

}
