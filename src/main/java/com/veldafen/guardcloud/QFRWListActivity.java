/*
 * Shows two paged, filterable task lists on swipeable tabs. Tab 0 holds temporary published tasks
 * and tab 1 the resident sub-tasks, and the activity also shows the device's current address.
 * Filter picks, search, tab switches, pull gestures, empty-view taps and network recovery all end
 * in requestTaskList. That method builds a query from the shared filter fields and the tab's page
 * counter and sends it with action code 240 or 241. afterCrazyWork routes the reply by that code,
 * merges it into the tab's list, refreshes the adapter and advances the page counter. Location
 * callbacks keep latitude, longitude and address current; the publish adapter reads them for
 * distances.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.veldafen.api.ApiConfig;
import com.veldafen.bean.Achievement;
import com.veldafen.bean.LocationList;
import com.veldafen.bean.MyPublishTaskList;
import com.veldafen.bean.MyUsualTaskList;
import com.veldafen.bean.SubTaskWrapper;
import com.veldafen.bean.TaskCategoryBean;
import com.veldafen.bean.TaskListResultWrapper;
import com.veldafen.image.ImageLoader;
import com.veldafen.logic.GuardService;
import com.veldafen.logic.LocationHelper;
import com.veldafen.logic.LocationListenerManager;
import com.veldafen.logic.RequestManager;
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
 * Receives reverse-geocode results through OnGetGeoCoderResultListener and location updates
 * through LocationChangeListener. The tab pager, title views and request plumbing come from
 * BaseScrollActivity.
 */
public class QFRWListActivity extends BaseScrollActivity implements OnGetGeoCoderResultListener, LocationListenerManager.LocationChangeListener {

    private static final String TAG = "QFRWListActivity";

    /**
     * Created lazily in requestLocationCallback, and its null check lets that setup run at most
     * once per instance. Set back to null in onDestroy.
     */
    private GeoCoder geoCoder;

    /**
     * Network banner that onNetworkStateChange shows while the network is off and hides when it
     * comes back.
     */
    LinearLayout networkLayout;
    /**
     * Address bar holding the location icon, a close button and statusText, which shows
     * "acquiring" until an address arrives through messageHandler.
     */
    LinearLayout addressLayout;
    ImageView locationImage;
    ImageView closeImage;
    TextView statusText;

    /**
     * Filter bar whose callback reports choices by type code: 10 for category, 14 and 15 for begin
     * and end time, and 16 for task status.
     */
    FilterView<TaskCategoryBean> filterView;

    // 临时雇佣任务列表
    XListView ongoingListView;
    /**
     * Attached to ongoingListView only after the first non-empty response body, in afterCrazyWork.
     */
    EmptyListView ongoingEmptyView;
    PublishTaskAdapter publishAdapter;

    // 常驻任务列表
    XListView usualListView;
    /**
     * Attached to usualListView after its first non-empty response body, as on tab 0.
     */
    EmptyListView usualEmptyView;
    UsualTaskAdapter usualAdapter;

    // 用于请求任务列表的请求参数
    String categoryCode = "";
    String subCategoryCode = "";
    String beginTime = "";
    String endTime = "";

    // 用于请求常驻任务列表的查询参数
    String taskStatus = "";

    // 当前的搜索的关键字
    String searchKeyword = "";

    // 当前页的页码
    int publishPageNo = 1;
    /**
     * Each tab keeps its own 1-based page counter. reloadPage, refresh and network recovery reset
     * it to 1, and afterCrazyWork advances it after a page that is not the last.
     */
    int usualPageNo = 1;

    // 默认的分页大小
    int defaultPageSize = 10;

    /**
     * Created in setupTabs and handed to the adapters, then cleared and set to null in onDestroy.
     */
    List<MyPublishTaskList> publishList = null;
    List<MyUsualTaskList> usualList = null;

    // 页面加载超时时间
    public static final int LOAD_TIMEOUT_MS = 300 * 1000;

    /**
     * Copied from defaultPageSize when the instance is built, so each request asks for 10 rows
     * unless this field is changed.
     */
    int pageSize = defaultPageSize;

    // 用于标记是第一次加载
    boolean firstLoad = true;

    // 任务筛选回调
    FilterView.FilterResultListener filterListener = new FilterView.FilterResultListener() {
        @Override
        public void onResult(int type, Object[] values) {

            // Both guards keep the values[0] reads below from failing on a null or empty array.
            if (values == null) return;
            if (values.length == 0) return;

            // The casts below need the filter to deliver an array whose runtime type is
            // TaskCategoryBean[]; otherwise they throw ClassCastException.
            if (type == 10) {
                // 筛选任务类型
                TaskCategoryBean[] beans = (TaskCategoryBean[]) values;
                if (beans != null) {
                    // A single "all" choice clears both category codes and reloads. Two beans set
                    // the main and sub code, for example codes "x" and "y" give category "x" and
                    // sub_category "y".
                    if (beans.length == 1 && beans[0].getCode().equals("all")) {
                        categoryCode = "";
                        subCategoryCode = "";
                        reloadPage(getTabIndex());
                    } else if (beans.length == 2) {
                        categoryCode = beans[0].getCode();
                        // Both fields are written even when one code is empty; the reload below is
                        // skipped then, but the next request still sends the new values.
                        subCategoryCode = beans[1].getCode();
                        // 大类和子类编码都不为空时重新请求
                        if (!CommonUtils.isEmpty(subCategoryCode) && !CommonUtils.isEmpty(categoryCode)) {
                            reloadPage(getTabIndex());
                        }
                    }
                }
            } else if (type == 14) {
                // 筛选发布开始时间
                String startTime = (String) values[0];
                // The string is stored as given and sent unchanged as begin_time on every later
                // request of either tab.
                beginTime = startTime;
                reloadPage(getTabIndex());
            } else if (type == 15) {
                // 筛选发布结束时间
                String endTime2 = (String) values[0];
                // Sent unchanged as end_time on later requests of either tab.
                endTime = endTime2;
                reloadPage(getTabIndex());
            } else if (type == 16) {
                // 筛选任务状态
                TaskCategoryBean[] beans = (TaskCategoryBean[]) values;
                if (beans != null) {
                    if (beans.length == 1) {
                        // "all" maps to an empty status. The status only reaches the server for
                        // tab 1, since requestTaskList adds task_status only there.
                        taskStatus = beans[0].getCode().equals("all") ? "" : beans[0].getCode();
                        reloadPage(getTabIndex());
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qfrw_double_screen);
        // Maps page index to layout: 0 is the temporary task page and 1 is the resident task page.
        // Both layouts must contain the xlistview and empty ids that initOngoingList and
        // initUsualList look up.
        Map<Integer, Integer> pageViewIds = new HashMap<Integer, Integer>();
        pageViewIds.put(0, R.layout.qfrw_screen);
        pageViewIds.put(1, R.layout.usual_record_list);
        // The overridden setupTabs creates filterView and both lists, so it must run before the
        // selection listener below, whose callback uses filterView.
        setupTabs(pageViewIds);

        setPageSelectionListener(new PageSelectionListener() {
            @Override
            public void onTabSelected(int tab) {
                //每一页切换的时候都需要重置查询条件
                //切换回首页时应该收起筛选视图
                if (tab == 0)
                    filterView.setPanelVisible(false);
                else
                    filterView.setPanelVisible(true);
                // Every tab switch clears all filters and the search keyword, closes the search
                // box and reloads the new tab from page 1.
                initCursor(getTabIndex() == 0 ? 0 : 1);
                toggleSearch(false);
                reloadPage(tab);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // isNeedCheckAgain comes from the base activity. When it is set, the permission is checked
        // again on return, and location setup runs if the permission is now granted.
        if (isNeedCheckAgain) {
            if (requestLocationPermission()) {
                requestLocationCallback(true);
            }
        }
    }

    /**
     * 初始化筛选条件
     *
     * @param type
     */
    private void initCursor(int type) {
        // Clears every request filter, including the search keyword, and resets the filter bar's
        // labels for tab 0 or tab 1.
        categoryCode = "";
        subCategoryCode = "";
        beginTime = "";
        endTime = "";
        taskStatus = "";
        searchKeyword = "";
        filterView.resetCellNames(type);
    }

    /**
     * 刷新当前页面数据
     */
    private void reloadPage(int pageIndex) {
        // reloadPage resets only the given tab's page counter before requesting; an index other
        // than 0 or 1 shows progress but sends nothing.
        startProgress();
        if (pageIndex == 1) {
            usualPageNo = 1;
            requestTaskList(pageIndex, false);
        } else if (pageIndex == 0) {
            publishPageNo = 1;
            requestTaskList(pageIndex, false);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();

        // Only these two extras make the activity honour "pageIndex"; launch(Context, int) sets
        // the "fromTask" flag together with pageIndex, so its index is applied here.
        boolean fromTaskStatus = this.getIntent().getBooleanExtra("fromTask", false);
        boolean fromSlideMenu = this.getIntent().getBooleanExtra("fromSlideMenu", false);
        if (fromTaskStatus || fromSlideMenu) {
            final int pageIndex = this.getIntent().getIntExtra("pageIndex", 0);
            viewPager.setCurrentItem(pageIndex);
        }

        // On the first start the current tab is requested directly. After any response has set
        // firstLoad to false, onRefreshFrame(3) schedules a delayed auto-refresh instead.
        if (firstLoad) requestTaskList(getTabIndex(), false);
        else onRefreshFrame(3);
    }

    @Override
    protected void setupTabs(Map<Integer, Integer> pageViewIds) {

        // Runs the base tab setup first, so tab1Text, tab2Text, the title views and getPageView
        // are usable below.
        super.setupTabs(pageViewIds);

        tab1Text.setText(getString(R.string.temp_task));
        tab2Text.setText(getString(R.string.usual_task));

        tvMiddleTitle.setText(getString(R.string.qfrw));

        tvRightText.setVisibility(View.VISIBLE);
        tvRightText.setText(getString(R.string.search_string));

        // The cast is unchecked; the element type TaskCategoryBean is only assumed by the filter
        // callback's casts.
        filterView = (FilterView<TaskCategoryBean>) findViewById(R.id.filter_view);
        filterView.setVisibility(View.VISIBLE);
        filterView.setFilterViewResultListener(filterListener);

        networkLayout = (LinearLayout) findViewById(R.id.network_layout);
        // All click listeners set in this method go to this activity's onClick and are dispatched
        // there by view id.
        networkLayout.setOnClickListener(this);

        addressLayout = (LinearLayout) findViewById(R.id.address_layout);
        addressLayout.setVisibility(View.VISIBLE);
        locationImage = (ImageView) addressLayout.findViewById(R.id.img);
        locationImage.setBackgroundResource(R.drawable.location_icon);
        locationImage.setOnClickListener(this);
        closeImage = (ImageView) addressLayout.findViewById(R.id.close);
        closeImage.setOnClickListener(this);
        statusText = (TextView) addressLayout.findViewById(R.id.task_exec_status);
        statusText.setText(this.getString(R.string.acquire_ongoing));

        // 初始化临时雇佣任务列表
        initOngoingList();
        // 初始化常驻任务列表
        initUsualList();

        // The lists are created after the list views and then passed to the adapters. Changes made
        // in place to these instances show up after notifyDataSetChanged.
        publishList = new ArrayList<MyPublishTaskList>();
        usualList = new ArrayList<MyUsualTaskList>();

        publishAdapter = new PublishTaskAdapter(this, publishList, R.layout.qfrw_listitem, 0);
        usualAdapter = new UsualTaskAdapter(this, usualList, R.layout.usual_list_item, 1);

        ongoingListView.setAdapter(publishAdapter);
        usualListView.setAdapter(usualAdapter);
    }

    /**
     * Seeds the coordinates and address from LocationHelper, so distances can be computed before
     * the first live update. Called once from requestLocationCallback.
     */
    private void createCursorBitmap() {
        latitude = LocationHelper.getInstance(this).getLatitude();
        longitude = LocationHelper.getInstance(this).getLongitude();
        address = LocationHelper.getInstance(this).getAddress();
    }

    /**
     * No "fromTask" or "fromSlideMenu" extra is set, so onStart ignores this pageIndex and the
     * pager stays on its current page.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, QFRWListActivity.class);
        intent.putExtra("pageIndex", 0);
        context.startActivity(intent);
    }

    /**
     * 任务跳转启动
     *
     * @param context
     * @param pageIndex
     */
    public static void launch(Context context, int pageIndex) {
        Intent intent = new Intent(context, QFRWListActivity.class);
        intent.putExtra("pageIndex", pageIndex);
        intent.putExtra("fromTask", true);
        context.startActivity(intent);
    }

    /**
     * 抽屉拉起启动
     *
     * @param context
     * @param pageIndex
     * @param fromSlideMenu
     */
    public static void launch(Context context, int pageIndex, boolean fromSlideMenu) {
        // When fromSlideMenu is false, onStart ignores the pageIndex, just as it does for
        // launch(Context).
        Intent intent = new Intent(context, QFRWListActivity.class);
        intent.putExtra("pageIndex", pageIndex);
        intent.putExtra("fromSlideMenu", fromSlideMenu);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Ids handled here: right_text toggles search, img requests a new location, close hides
        // the address bar, and network_layout only logs.
        switch (v.getId()) {
            case R.id.right_text:
                toggleSearch();
                break;
            case R.id.img:
                // Resets the status text to "acquiring" before asking GuardService for a location;
                // the new address comes back through onLocationDataChange or the reverse geocoder.
                statusText.setText(QFRWListActivity.this.getString(R.string.acquire_ongoing));
                requestLocationService();
                break;
            case R.id.close:
                // Nothing in this class makes the address bar visible again after it is closed.
                addressLayout.setVisibility(View.GONE);
                break;
            case R.id.network_layout:
                CommonUtils.log(TAG, "on network layout click");
                break;
        }
    }

    @Override
    protected void onSearchFilter(String key) {
        super.onSearchFilter(key);
        // The new keyword replaces the old one and is sent as "subject". The current tab then
        // restarts at page 1.
        searchKeyword = key;
        reloadPage(getTabIndex());
    }

    /**
     * 请求接入任务列表
     */
    private void requestTaskList(int type, boolean backgroundTask) {

        // A background request skips startProgress here; the empty-view tap is the only caller
        // that passes true.
        if (!backgroundTask) {
            startProgress();
        }

        // Every filter key is sent on each request, with an empty string for any filter that is
        // not set.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("page_size", pageSize);
        map.put("subject", searchKeyword);
        map.put("begin_time", beginTime);
        map.put("end_time", endTime);
        // 请求当前用户指定的大类编号，小类编号请求雇佣的所有任务
        map.put("category", categoryCode);
        map.put("sub_category", subCategoryCode);
        // Each tab gets its own page_no. For example, tab 1 with usualPageNo 2 and no status
        // filter sends page_no 2 and task_status "".
        if (type == 0) {
            map.put("page_no", publishPageNo);
        } else {
            map.put("page_no", usualPageNo);
            map.put("task_status", taskStatus);
        }

        RequestManager manager = RequestManager.getInstance(this);
        // Registers this activity so the response arrives in afterCrazyWork, where the action code
        // below selects the list to update.
        manager.setRequestListener(this);

        if (type == 0) {
            // Action 240 marks the temporary task list; afterCrazyWork handles it in its first
            // case.
            RequestTask task = manager.createRequest(240, map, ApiConfig.URL_TASK_LIST,
                    RequestTask.HttpMethod.GET.ordinal(), getString(R.string.acquire_ongoing),
                    backgroundTask ? RequestTask.DialogMode.DIALOG : RequestTask.DialogMode.NONE);
            task.setCancelable(true);
            task.setRetryEnabled(true);
            // LOAD_TIMEOUT_MS is 300 * 1000 = 300000 ms, which is five minutes.
            task.setTimeout(LOAD_TIMEOUT_MS);
            RequestManager.getInstance(this).addRequest(task);
        } else {
            // Action 241 marks the resident sub-task list and uses its own endpoint.
            RequestTask task = manager.createRequest(241, map, ApiConfig.URL_SUB_TASK_LIST,
                    RequestTask.HttpMethod.GET.ordinal(), getString(R.string.acquire_ongoing),
                    backgroundTask ? RequestTask.DialogMode.DIALOG : RequestTask.DialogMode.NONE);
            task.setCancelable(true);
            task.setRetryEnabled(true);
            task.setTimeout(LOAD_TIMEOUT_MS);
            RequestManager.getInstance(this).addRequest(task);
        }
    }


    @Override
    public void afterCrazyWork(String body, int httpResponseCode, String uri, int action, boolean success) {
        super.afterCrazyWork(body, httpResponseCode, uri, action, success);

        // Responses that arrive while the activity is finishing are dropped before any view or
        // list is touched.
        if (isFinishing()) return;

        switch (action) {
            case 240:
                firstLoad = false;
                // An empty body stops the refresh or load-more animation and returns.
                // firstLoad is still set to false, so onStart will use onRefreshFrame(3) next time
                // instead of a direct request.
                if (CommonUtils.isEmpty(body)) {
                    showToast(R.string.acquire_fail);
                    if (ongoingListView.isRefreshing()) ongoingListView.stopRefresh();
                    else if (ongoingListView.isLoadingMore()) ongoingListView.stopLoadMore();
                    return;
                } else {
                    // The list is shown and its empty view attached only after a non-empty body,
                    // and the pull animation stops before the tab check below.
                    ongoingListView.setVisibility(View.VISIBLE);
                    ongoingListView.setEmptyView(ongoingEmptyView);
                    if (ongoingListView.isRefreshing()) ongoingListView.stopRefresh();
                    else if (ongoingListView.isLoadingMore()) ongoingListView.stopLoadMore();
                }
                // A reply for tab 0 that arrives after the user has switched tabs is discarded,
                // and publishPageNo stays as it was.
                if (getTabIndex() != 0) return;
                if (success) {
                    if (!CommonUtils.isEmpty(body)) {
                        // Gson throws JsonSyntaxException on a body that is not valid JSON.
                        // getData() is used without a null check.
                        TaskListResultWrapper wrapper = new Gson().fromJson(body, TaskListResultWrapper.class);
                        if (wrapper != null) {
                            List<MyPublishTaskList> list = wrapper.getData().getTaskList();
                            // The result is merged when no filter or keyword is set, when the page
                            // has rows, or when this is not page 1. A filtered page 1 with no rows
                            // clears the list instead. For example, category "x" with an empty
                            // first page takes the else branch.
                            if ((CommonUtils.isEmpty(searchKeyword) && CommonUtils.isEmpty(categoryCode)
                                    && CommonUtils.isEmpty(subCategoryCode) && CommonUtils.isEmpty(beginTime)
                                    && CommonUtils.isEmpty(endTime)) || (list != null && !list.isEmpty()) || publishPageNo != 1) {
                                // Passes whether this is page 1. The list returned by
                                // handleListResult becomes publishList.
                                publishList = handleListResult(publishList, list, uri, publishPageNo == 1);
                                publishAdapter.notifyDataSetChanged();
                                // The page number only advances when httpResponseCode is not 1.
                                // Inside afterCrazyWork that code therefore acts as an "end
                                // reached" marker rather than a real HTTP status, so load-more
                                // is turned off until a page arrives that is not the last.
                                if (httpResponseCode != 1) {
                                    publishPageNo++;
                                }
                                // Trace: page 1 with code 0 moves to page 2 and keeps load-more
                                // on. A later reply with code 1 leaves the counter at 2 and turns
                                // load-more off.
                                ongoingListView.setPullLoadEnable(httpResponseCode != 1);
                            } else {
                                publishList.clear();
                                publishAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } else {
                    // Uses the server's error message from the body when one can be extracted, or
                    // a generic failure text otherwise.
                    String msg = ApiConfig.getInstance(this).getErrorMessage(body);
                    showToast(CommonUtils.isEmpty(msg) ? getString(R.string.acquire_fail) : msg);
                }
                break;
            case 241:
                // 设置第一次加载为false
                firstLoad = false;
                // An empty body stops the animation and returns, the same way as case 240.
                if (CommonUtils.isEmpty(body)) {
                    showToast(R.string.acquire_fail);
                    if (usualListView.isRefreshing()) usualListView.stopRefresh();
                    else if (usualListView.isLoadingMore()) usualListView.stopLoadMore();
                    return;
                } else {
                    usualListView.setVisibility(View.VISIBLE);
                    usualListView.setEmptyView(usualEmptyView);
                    if (usualListView.isRefreshing()) usualListView.stopRefresh();
                    else if (usualListView.isLoadingMore()) usualListView.stopLoadMore();
                }
                // A reply that arrives after the user has left tab 1 is discarded.
                if (getTabIndex() != 1) return;
                if (success) {
                    if (!CommonUtils.isEmpty(body)) {
                        SubTaskWrapper wrapper = new Gson()
                                .fromJson(body, SubTaskWrapper.class);
                        if (wrapper != null) {
                            List<MyUsualTaskList> list = wrapper.getData().getSubTaskList();
                            // Same merge rule as tab 0, with taskStatus counted as one more
                            // filter.
                            if ((CommonUtils.isEmpty(searchKeyword)
                                    && CommonUtils.isEmpty(categoryCode)
                                    && CommonUtils.isEmpty(subCategoryCode)
                                    && CommonUtils.isEmpty(beginTime)
                                    && CommonUtils.isEmpty(endTime)
                                    && CommonUtils.isEmpty(taskStatus))
                                    || (list != null && !list.isEmpty()) || usualPageNo != 1) {
                                // The usual page counter decides the first-page flag, and the
                                // returned list replaces usualList.
                                usualList = handleListResult(usualList, list, uri, usualPageNo == 1);
                                usualAdapter.notifyDataSetChanged();
                                if (httpResponseCode != 1) {
                                    usualPageNo++;
                                }
                                usualListView.setPullLoadEnable(httpResponseCode != 1);
                            } else {
                                usualList.clear();
                                usualAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } else {
                    String message = ApiConfig.getInstance(this).getErrorMessage(body);
                    showToast(CommonUtils.isEmpty(message) ? getString(R.string.acquire_fail) : message);
                }
                break;
        }
    }

    /**
     * 初始化临时雇佣任务列表
     */
    private void initOngoingList() {
        // getPageView(0) is the page built from qfrw_screen. The view ids are the same on both
        // pages, so each lookup is scoped to its page.
        ongoingListView = (XListView) getPageView(0).findViewById(R.id.xlistview);
        ongoingListView.setPullRefreshEnable(true);
        ongoingListView.setPullLoadEnable(true);
        ongoingListView.setVerticalScrollBarEnabled(false);
        // Binds pull-refresh and load-more on this list to page type 0, whatever tab is current.
        ongoingListView.setXListViewListener(new ListRefreshListener(0));
        ongoingListView.setDivider(getResources().getDrawable(R.color.driver_line_color));
        // ListView divider heights are in pixels, so this gap is 20 px on every screen density.
        ongoingListView.setDividerHeight(20);
        ongoingEmptyView = (EmptyListView) getPageView(0).findViewById(R.id.empty);
        // Both empty views share one listener, which reloads whichever tab is current.
        ongoingEmptyView.setListener(emptyClickListener);
    }

    /**
     * 初始化接入常驻任务列表
     */
    private void initUsualList() {
        usualListView = (XListView) getPageView(1).findViewById(R.id.xlistview);
        usualListView.setPullRefreshEnable(true);
        usualListView.setPullLoadEnable(true);
        usualListView.setVerticalScrollBarEnabled(false);
        usualListView.setXListViewListener(new ListRefreshListener(1));
        usualListView.setDivider(getResources().getDrawable(R.color.driver_line_color));
        usualListView.setDividerHeight(20);
        usualEmptyView = (EmptyListView) getPageView(1).findViewById(R.id.empty);
        usualEmptyView.setListener(emptyClickListener);
    }

    private void openPublishDetail(MyPublishTaskList info) {
        if (info == null) return;

        Intent intent = new Intent(this, PickTaskDetailActivity.class);
        intent.putExtra("id", info.getId());
        // from_rob tells PickTaskDetailActivity that it was opened from this list.
        intent.putExtra("from_rob", true);
        startActivity(intent);
    }

    private void openUsualTaskDetail(MyUsualTaskList info) {
        if (info == null) return;

        String status = info.getExecStatus();
        Achievement achievement = info.getAchievement();

        // For car collection, not-executed, cancelled and not-completed open ExecTaskActivity,
        // executing and not-submit open the collector, and finished states open the detail. Any
        // other status opens nothing.
        if (info.getTaskSubCategory().equals("car-info-collection")) {
            if (status.equals("not-executed")) {
                ExecTaskActivity.launch(this, info.getId(), false);
            } else if (status.equals("executing") || status.equals("not-submit")) {
                CarCollectActivity.start(this, info.getId(), true, false);
            } else if (status.equals("confirmed") || status.equals("completed") || status.equals("commented")) {
                if (achievement != null) {
                    String code = achievement.getContent();
                    // A numeric achievement content such as "123" opens detail 123. Non-numeric
                    // content opens nothing, and a missing achievement opens the detail with id 0.
                    if (CommonUtils.isNumeric(code))
                        CarCollectDetailActivity.startFromTask(this, info.getId(), Integer.parseInt(code), true);
                } else
                    CarCollectDetailActivity.startFromTask(this, info.getId(), 0, true);
            } else if (status.equals("cancelled") || status.equals("not-completed")) {
                ExecTaskActivity.launch(this, info.getId(), false);
            }
        } else if (info.getTaskSubCategory().equals("people-info-collection")) {
            if (status.equals("not-executed")) {
                ExecTaskActivity.launch(this, info.getId(), false);
            } else if (status.equals("executing") || status.equals("not-submit")) {
                PersonnelCollectActivity.startFromTask(this, info.getId(), true, false);
            } else if (status.equals("confirmed") || status.equals("completed") || status.equals("commented")) {
                if (achievement != null) {
                    String code = achievement.getContent();
                    // Same rule as car collection: numeric content is used as the detail id, and a
                    // missing achievement falls back to 0.
                    if (CommonUtils.isNumeric(code))
                        PersonnelCollectDetail.start(this, info.getId(), Integer.parseInt(code), true);
                } else
                    PersonnelCollectDetail.start(this, info.getId(), 0, true);
            } else if (status.equals("cancelled") || status.equals("not-completed")) {
                ExecTaskActivity.launch(this, info.getId(), false);
            }
        } else if (info.getTaskSubCategory().equals("clue-report")) {
            if (status.equals("not-executed")) {
                ExecTaskActivity.launch(this, info.getId(), false);
            } else if (status.equals("executing") || status.equals("not-submit")) {
                IllegalReportActivity.launchForTask(this, info.getId(), true, false);
            } else if (status.equals("confirmed") || status.equals("completed") || status.equals("commented")) {
                if (achievement != null) {
                    String code = achievement.getContent();
                    // Unlike the other sub-categories, a finished clue report with no achievement,
                    // or with non-numeric content, opens nothing.
                    if (!CommonUtils.isEmpty(code) && CommonUtils.isNumeric(code))
                        IllegalReportDetail.startFromTask(this, info.getId(), Integer.parseInt(code), true);
                }
            } else if (status.equals("cancelled") || status.equals("not-completed")) {
                ExecTaskActivity.launch(this, info.getId(), false);
            }
        } else {
            // For any other sub-category, completed, confirmed and commented open the status
            // detail, and the other five listed states open ExecTaskActivity. Unlisted statuses
            // open nothing.
            if (status.equals("not-executed")) {
                ExecTaskActivity.launch(this, info.getId(), false);
            } else if (status.equals("executing")) {
                ExecTaskActivity.launch(this, info.getId(), false);
            } else if (status.equals("not-submit")) {
                ExecTaskActivity.launch(this, info.getId(), false);
            } else if (status.equals("not-completed")) {
                ExecTaskActivity.launch(this, info.getId(), false);
            } else if (status.equals("completed")) {
                SubTaskStatusDetailActivity.startById(this, info.getId(), false, false);
            } else if (status.equals("confirmed")) {
                SubTaskStatusDetailActivity.startById(this, info.getId(), false, false);
            } else if (status.equals("cancelled")) {
                ExecTaskActivity.launch(this, info.getId(), false);
            } else if (status.equals("commented")) {
                SubTaskStatusDetailActivity.startById(this, info.getId(), false, false);
            }
        }
    }

    /**
     * Binds resident sub-task rows. The base adapter passes each row's item as an Object, and
     * convert casts it to MyUsualTaskList.
     */
    private final class UsualTaskAdapter extends BaseListAdapter {

        Context context;
        int layoutRes;
        int type;

        public UsualTaskAdapter(Context context, List<MyUsualTaskList> objects,
                                int layoutRes, int type) {
            super(context, objects, layoutRes);
            this.context = context;
            this.layoutRes = layoutRes;
            this.type = type;
        }

        @Override
        public void convert(int position, ViewHolder holder, ViewGroup parent,
                            Object item) {
            bindUsualItem(position, holder, parent, (MyUsualTaskList) item);
        }

        public void bindUsualItem(int position, ViewHolder holder, ViewGroup parent,
                                  final MyUsualTaskList item) {

            // Rows are bound only for usual_list_item; with any other layout the row is left as
            // inflated.
            if (layoutRes == R.layout.usual_list_item) {

                LinearLayout container = holder.getView(R.id.item);
                TextView time = holder.getView(R.id.time);
                TextView status = holder.getView(R.id.status);
                TextView taskCategory = holder.getView(R.id.task_category);
                TextView subject = holder.getView(R.id.subject);
                TextView address = holder.getView(R.id.address);
                TextView taskPersons = holder.getView(R.id.need_persons);
                ImageView taskCategoryImg = holder.getView(R.id.task_category_img);
                ImageView addressImg = holder.getView(R.id.address_img);
                ImageView timeImg = holder.getView(R.id.time_img);

                //设置图标
                ImageLoader.with(context).load(R.drawable.task_item_category).dontAnimate().into(taskCategoryImg);
                ImageLoader.with(context).load(R.drawable.task_item_address).dontAnimate().into(addressImg);
                ImageLoader.with(context).load(R.drawable.task_item_time).dontAnimate().into(timeImg);

                // The head count appears only when it is positive, for example "(3人)"; otherwise
                // the view is removed from the layout.
                int taskNumOfPeople = item.getTaskNumOfPeople();
                if (taskNumOfPeople > 0) {
                    taskPersons.setVisibility(View.VISIBLE);
                    taskPersons.setText("(" + taskNumOfPeople + "人)");
                } else {
                    taskPersons.setVisibility(View.GONE);
                }

                // Shows begin and end as "yyyy-MM-dd HH:mm", joined by " 至 ".
                time.setText(CommonUtils.formatTime(item.getTaskBeginTime(), "yyyy-MM-dd HH:mm")
                        + " 至 " + CommonUtils.formatTime(item.getTaskEndTime(), "yyyy-MM-dd HH:mm"));
                subject.setText((item.getTaskSubject()));
                taskCategory.setText(item.getTaskSubCategoryName());
                List<LocationList> list = item.getLocationList();
                // The address is written only when the first location entry exists and is
                // non-null; otherwise the text view keeps its current content.
                if (list != null && !list.isEmpty() && list.get(0) != null) {
                    address.setText(String.format(getString(R.string.address_format),
                            list.get(0).getAddress()));
                }

                String execStatus = item.getExecStatus();
                // CommonUtils maps the status code to the text shown in the status view.
                CommonUtils.showExecStatus(this.context, execStatus, status);

                // The listener is set again on every bind, so a recycled row always opens the item
                // it currently shows.
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openUsualTaskDetail(item);
                    }
                });
            }
        }
    }

    /**
     * Binds temporary task rows. Like the usual adapter, it casts each Object item, here to
     * MyPublishTaskList.
     */
    private final class PublishTaskAdapter extends BaseListAdapter {

        Context context;
        int layoutRes;
        int type;

        public PublishTaskAdapter(Context context, List<MyPublishTaskList> objects,
                                  int layoutRes, int type) {
            super(context, objects, layoutRes);
            this.context = context;
            this.layoutRes = layoutRes;
            this.type = type;
        }

        @Override
        public void convert(int position, ViewHolder holder, ViewGroup parent,
                            Object item) {
            bindPublishItem(position, holder, parent, (MyPublishTaskList) item);
        }

        public void bindPublishItem(int position, ViewHolder holder, ViewGroup parent,
                                    final MyPublishTaskList item) {

            if (layoutRes == R.layout.qfrw_listitem) {

                LinearLayout container = holder.getView(R.id.item);
                TextView subCategory = holder.getView(R.id.sub_category);
                TextView time = holder.getView(R.id.time);
                TextView distance = holder.getView(R.id.distance);
                TextView subject = holder.getView(R.id.subject);
                TextView category = holder.getView(R.id.task_category);
                TextView address = holder.getView(R.id.address);
                TextView leaderCount = holder.getView(R.id.leader_count);
                ImageView categoryImg = holder.getView(R.id.task_category_img);
                ImageView addrImg = holder.getView(R.id.address_img);
                ImageView timeImg = holder.getView(R.id.time_img);

                //设置图标
                ImageLoader.with(context).load(R.drawable.task_item_category).dontAnimate().into(categoryImg);
                ImageLoader.with(context).load(R.drawable.task_item_address).dontAnimate().into(addrImg);
                ImageLoader.with(context).load(R.drawable.task_item_time).dontAnimate().into(timeImg);

                // INVISIBLE keeps the count's space in the row, unlike the GONE used in the usual
                // adapter.
                int numOfPeople = item.getNumOfPeople();
                if (numOfPeople > 0) {
                    leaderCount.setVisibility(View.VISIBLE);
                    leaderCount.setText("(需" + numOfPeople + "人)");
                } else {
                    leaderCount.setVisibility(View.INVISIBLE);
                }
                time.setText(CommonUtils.formatTime(item.getBeginTime(), "yyyy-MM-dd HH:mm")
                        + " 至 " + CommonUtils.formatTime(item.getEndTime(), "yyyy-MM-dd HH:mm"));

                // 计算距离
                distance.setVisibility(View.INVISIBLE);
                address.setText(R.string.temp_noaddress);
                List<LocationList> list = item.getLocationList2();
                if (list != null && !list.isEmpty()) {
                    LocationList location = list.get(0);
                    if (location != null) {
                        double target_lon = location.getLon();
                        double target_lat = location.getLat();

                        // Measures from the task's first location to this activity's latitude and
                        // longitude. Those are 0.0 until createCursorBitmap or a location update
                        // sets them.
                        double distanceDouble = CommonUtils.getDistance(new LatLng(target_lat, target_lon),
                                new LatLng(latitude, longitude));
                        String distanString = CommonUtils.formatDistance(distanceDouble);
                        distance.setVisibility(View.VISIBLE);
                        distance.setText(String.format(getString(R.string.distance_format),
                                distanString));
                        address.setText(String.format(getString(R.string.address_format),
                                location.getAddress()));
                    }
                }

                subCategory.setText(item.getSubCategoryName());
                subject.setText(item.getSubject());
                category.setText(item.getCategoryName());

                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPublishDetail(item);
                    }
                });
            }
        }
    }

    /**
     * 空列表页面点击的监听
     */
    EmptyListView.EmptyClickListener emptyClickListener = new EmptyListView.EmptyClickListener() {
        @Override
        public void onEmptyListviewClick() {
            // Reloads the current tab from page 1 in background mode, so requestTaskList does not
            // call startProgress.
            if (getTabIndex() == 0) {
                publishPageNo = 1;
                requestTaskList(getTabIndex(), true);
            } else if (getTabIndex() == 1) {
                usualPageNo = 1;
                requestTaskList(getTabIndex(), true);
            }
        }
    };

    /// ------------------------ 定位始末 ----------------------------------///

    double latitude;
    /**
     * Written by createCursorBitmap and onLocationDataChange and read by PublishTaskAdapter. Rows
     * already bound are not redrawn when the values change.
     */
    double longitude;
    /**
     * Latest non-empty address, from the location update itself or from reverse geocoding.
     */
    String address;

    /**
     * Created with the no-argument Handler, so it posts to the looper of the thread that built the
     * activity. Message 1 carries the address string into statusText.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    statusText.setText((String) msg.obj);
                    break;
                default:
            }
        }
    };

    @Override
    protected void requestLocationCallback(boolean success) {
        super.requestLocationCallback(success);
        if (success) {
            // The null check keeps a second granted callback, such as one from onResume, from
            // registering the listener or starting the service twice.
            if (geoCoder == null) {
                geoCoder = GeoCoder.newInstance();
                geoCoder.setOnGetGeoCodeResultListener(this);
                // The listener is registered before the service is asked to start locating.
                LocationListenerManager.getInstance(this).addListener(this);
                startLocationService();
                createCursorBitmap();
            }
        } else {
            // On refusal, a dialog explains why location permission is needed; no location setup
            // is done.
            showPermissionRefusedDialog(R.string.location_permission_request_message, true);
        }
    }

    @Override
    public void onLocationDataChange(BDLocation bdLocation) {

        // Updates that arrive while the activity is finishing are ignored.
        if (isFinishing()) return;

        CommonUtils.log(TAG, "onLocation Data change location = " + bdLocation.getAddrStr()
                + " gps = " + bdLocation.getLongitude() + "," + bdLocation.getLatitude());

        // The coordinates are stored at once, even when this update carries no address.
        latitude = bdLocation.getLatitude();
        longitude = bdLocation.getLongitude();
        String address_tmp = null;
        if (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
            address_tmp = bdLocation.getAddrStr();
        } else {
            address_tmp = bdLocation.getAddrStr();
        }

        // With no address in the update, a reverse geocode of the stored point is started; its
        // answer comes back in onGetReverseGeoCodeResult.
        if (CommonUtils.isEmpty(address_tmp)) {
            LatLng ptCenter = new LatLng(latitude, longitude);
            // 反Geo搜索
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                    .location(ptCenter));
        }

        if (!CommonUtils.isEmpty(address_tmp)) {
            address = address_tmp;
            // Sends message 1 so the status text is set through messageHandler.
            messageHandler.obtainMessage(1, address).sendToTarget();
        }
    }

    /**
     * Left empty because only reverse geocoding is started here; the interface still requires this
     * method.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // A null result or any error code is logged and returns, leaving the status text
        // unchanged.
        if (reverseGeoCodeResult == null
                || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            CommonUtils.logInfo(TAG, "error str = "
                    + (reverseGeoCodeResult == null ? null : reverseGeoCodeResult.error));
            return;
        } else {
            CommonUtils.logInfo(TAG, "onGetReverseGeoCodeResult callback address = "
                    + reverseGeoCodeResult.getAddress());
        }
        // Only a non-empty address replaces the stored one and is posted to the status text.
        if (!CommonUtils.isEmpty(reverseGeoCodeResult.getAddress())) {
            address = reverseGeoCodeResult.getAddress();
            messageHandler.obtainMessage(1, address).sendToTarget();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // firstLoad is reset so a new start requests directly again. The lists are cleared and
        // nulled after the base teardown.
        firstLoad = true;
        publishList.clear();
        publishList = null;
        usualList.clear();
        usualList = null;
        geoCoder = null;
        // Unregisters from the location manager so no further updates reach this activity.
        LocationListenerManager.getInstance(this).removeListener(this);
        if (defaultListResultHandler != null) defaultListResultHandler.release();
    }

    private void startLocationService() {
        // Sends the "start_location_action" action to GuardService. This is called once, during
        // the first location setup.
        Intent startIntent = new Intent(this, GuardService.class);
        startIntent.setAction("start_location_action");
        startService(startIntent);
    }

    private void requestLocationService() {
        // Sends "request_location_action", used when the location icon is tapped.
        Intent startIntent = new Intent(this, GuardService.class);
        startIntent.setAction("request_location_action");
        startService(startIntent);
    }

    @Override
    public void onRefreshHttpRequest(boolean networkOpen) {
        super.onRefreshHttpRequest(networkOpen);
        // When the network comes back, the current tab reloads from page 1 with filters kept.
        if (networkOpen) {
            if (getTabIndex() == 1) {
                usualPageNo = 1;
                requestTaskList(getTabIndex(), false);
            } else if (getTabIndex() == 0) {
                publishPageNo = 1;
                requestTaskList(getTabIndex(), false);
            }
        }
    }

    @Override
    public void onRefreshFrame(int networkState) {
        super.onRefreshFrame(networkState);
        // Only state 3 acts. After a 300 ms delay, the list of whichever tab is current at that
        // moment starts an auto-refresh.
        if (networkState == 3) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getTabIndex() == 0) ongoingListView.autoRefresh();
                    else usualListView.autoRefresh();
                }
            }, 300);
        }
    }

    @Override
    public void onNetworkStateChange(boolean on) {
        super.onNetworkStateChange(on);
        // The banner is hidden while the network is on and shown while it is off.
        if (on) {
            networkLayout.setVisibility(View.GONE);
        } else {
            networkLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 列表下拉刷新与上拉加载监听
     */
    private final class ListRefreshListener implements XListView.XListViewListener {

        /**
         * Fixed at creation: 0 for the temporary list and 1 for the resident list. It picks the
         * page counter and the request type.
         */
        int pageType;

        ListRefreshListener(int pageType) {
            this.pageType = pageType;
        }

        @Override
        public void onRefresh() {
            // Pull-to-refresh resets this list's page. initCursor then clears every filter and the
            // keyword, choosing labels by the current tab rather than pageType.
            if (pageType == 0) {
                publishPageNo = 1;
            } else {
                usualPageNo = 1;
            }
            initCursor(getTabIndex() == 0 ? 0 : 1);
            requestTaskList(pageType, false);
        }

        @Override
        public void onLoadMore() {
            // Load-more requests the stored page number, which afterCrazyWork advanced after the
            // last page that was not the end; the current filters are kept.
            requestTaskList(pageType, false);
        }
    }
}
