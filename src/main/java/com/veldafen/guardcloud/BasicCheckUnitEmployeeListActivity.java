/*
 * Shows a unit's employees in two tabs, working and left, each a pull-to-refresh list with its own
 * adapter, backing list and page counter. loadEmployees sends a paged request whose status and
 * request id follow the selected tab. afterCrazyWork routes each reply by that id: it parses
 * data.results with Gson, merges the rows through handleListResult and advances that tab's page.
 * Tapping a working employee opens an action dialog whose mark-leave choice sends request 320; on
 * success the chosen employee is dropped from the working list. The title's right text opens the
 * add-employee screen for the same unit id.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldafen.api.ApiConfig;
import com.veldafen.bean.CollectionHouseEmpPeople;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.utils.CommonUtils;
import com.veldafen.widget.dialog.ListDialog;
import com.veldafen.widget.dialog.OperItemClickListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BasicCheckUnitEmployeeListActivity extends BaseScrollActivity {
    private EmployeeAdapter leaveAdapter;
    private XListView leaveListView;
    private EmptyListView leaveEmptyView;
    private int unitId;
    /**
     * Holds the employee picked for mark-leave until the reply with action 320 arrives, so that
     * same object can be removed from workingList.
     */
    private CollectionHouseEmpPeople selectedEmployee;
    private List<CollectionHouseEmpPeople> workingList = new ArrayList<CollectionHouseEmpPeople>();
    private List<CollectionHouseEmpPeople> leaveList = new ArrayList<CollectionHouseEmpPeople>();
    /**
     * Stays true until the first successful list reply; onStart uses it to choose between a plain
     * first load and a full refresh of the current tab.
     */
    private boolean firstLoad = true;
    private final int timeoutMillis = 120000;
    /**
     * Next page to request for each tab, starting at 1. A successful reply advances it, so
     * load-more asks for the page after the last one received, and every refresh resets it to 1.
     */
    private int workingPage = 1;
    private int leavePage = 1;
    private int pageSize = 10;

    /**
     * Pull handlers for one tab's list. tabIndex only chooses which page counter is reset or
     * reused; the request itself takes its status and id from the tab that is selected when
     * loadEmployees runs.
     */
    private final class RefreshListener implements XListView.XListViewListener {
        /**
         * 0 为在职，1 为离职
         */
        int tabIndex;

        RefreshListener(int tabIndex) {
            this.tabIndex = tabIndex;
        }

        @Override
        public void onRefresh() {
            if (tabIndex == 0) {// 在职
                workingPage = 1;
                loadEmployees(workingPage, false);
            } else {// 离职
                leavePage = 1;
                loadEmployees(leavePage, false);
            }
        }

        @Override
        public void onLoadMore() {
            // No reset here: workingPage already points past the last page received, for example 3
            // after pages 1 and 2 were loaded.
            if (tabIndex == 0) {// 在职
                loadEmployees(workingPage, false);
            } else {// 离职
                loadEmployees(leavePage, false);
            }
        }
    }

    private final class EmployeeAdapter extends BaseListAdapter {

        public EmployeeAdapter(Context context, List<CollectionHouseEmpPeople> list) {
            super(context, list, R.layout.layout_house_personal_item);
        }

        @Override
        public void convert(int position, ViewHolder holder, ViewGroup parent, Object item) {
            bindItem(position, holder, parent, (CollectionHouseEmpPeople) item);
        }

        /**
         * Reuses the house personal row layout: the address view shows the phone number, the time
         * view shows the collection time formatted by CommonUtils, and the ownership label is
         * hidden.
         */
        public void bindItem(int position, ViewHolder holder, ViewGroup parent,
                final CollectionHouseEmpPeople houseMember) {
            TextView nameView = (TextView) holder.getView(R.id.tv_name);
            TextView addressView = (TextView) holder.getView(R.id.tv_address);
            TextView timeView = (TextView) holder.getView(R.id.tv_time);
            TextView ownTypeView = (TextView) holder.getView(R.id.tv_own_type);
            ownTypeView.setVisibility(View.GONE);
            nameView.setText(Html.fromHtml(String.format(getString(R.string.employee_name_format),
                    houseMember.getRealName())));
            addressView.setText(Html.fromHtml(String.format(getString(R.string.employee_phone_format), houseMember
                    .getTelephone())));
            timeView.setText(Html.fromHtml(String.format(getString(R.string.house_create_title),
                    CommonUtils.formatTime(houseMember.getCollTime()))));
            ownTypeView.setVisibility(View.GONE);
        }

    }

    private XListView workingListView;

    private EmployeeAdapter workingAdapter;
    private EmptyListView workingEmptyView;

    /**
     * Shared by both empty views. It reloads page 1 of the tab that is currently selected, not of
     * the view that was tapped, and does nothing for any other tab index.
     */
    EmptyListView.EmptyClickListener emptyListener = new EmptyListView.EmptyClickListener() {

        @Override
        public void onEmptyListviewClick() {
            if (BasicCheckUnitEmployeeListActivity.this.getTabIndex() == 0) {
                workingPage = 1;
                loadEmployees(workingPage, false);
            } else if (BasicCheckUnitEmployeeListActivity.this.getTabIndex() == 1) {
                leavePage = 1;
                loadEmployees(leavePage, false);
            }
        }
    };

    public static void launch(Context context, int unitId) {
        Intent intent = new Intent(context, BasicCheckUnitEmployeeListActivity.class);
        intent.putExtra("unit_id", unitId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qfrw_double_screen);
        // A missing extra gives unit id 0, which is then sent with every list request and to the
        // add screen.
        unitId = getIntent().getIntExtra("unit_id", 0);
        // Both tab pages use the same list layout; each tab's own list view and empty view are
        // looked up from its page in setupTabs.
        Map<Integer, Integer> pagesMap = new HashMap<Integer, Integer>();
        pagesMap.put(0, R.layout.train_list);
        pagesMap.put(1, R.layout.train_list);
        setupTabs(pagesMap);
        // Each tab switch reloads that tab from page 1 through initCursor.
        setPageSelectionListener(new PageSelectionListener() {
            @Override
            public void onTabSelected(int id) {
                initCursor(id);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Later starts go through onRefreshFrame, which reloads the selected tab from page 1.
        if (firstLoad) {
            loadEmployees(workingPage, false);
        } else {
            onRefreshFrame(5);
        }
    }

    @Override
    public void onRefreshFrame(int type) {
        super.onRefreshFrame(type);
        initCursor(getTabIndex());
    }

    /**
     * Resets the chosen tab's page counter before loading, so the reply is handled as fresh data
     * (newData true) rather than appended.
     */
    private void initCursor(int id) {
        startProgress();
        if (id == 0) {// 在职
            workingPage = 1;
            loadEmployees(workingPage, false);
        } else if (id == 1) {// 离职
            leavePage = 1;
            loadEmployees(leavePage, false);
        }
    }

    @Override
    protected void setupTabs(Map<Integer, Integer> pagesMap) {
        super.setupTabs(pagesMap);
        tvMiddleTitle.setText(R.string.employee_info);
        tvRightText.setVisibility(View.VISIBLE);
        tvRightText.setText(R.string.add_flow_people);
        tab1Text.setText(R.string.working_staff);
        tab2Text.setText(R.string.departing_staff);
        createCursorBitmap();
        initLeaveTab();
    }

    private void createCursorBitmap() {
        workingAdapter = new EmployeeAdapter(this, workingList);
        workingListView = (XListView) getPageView(0).findViewById(R.id.xlistview);
        workingListView.setAdapter(workingAdapter);
        workingListView.setPullRefreshEnable(true);
        workingListView.setPullLoadEnable(true);
        workingListView.setVerticalScrollBarEnabled(false);
        workingListView.setXListViewListener(new RefreshListener(0));

        workingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Subtracting one maps the clicked position to a workingList index, for example
                // position 1 to element 0.
                final CollectionHouseEmpPeople houseMember = workingList.get(position - 1);
                showEmployeeActions(houseMember);
            }
        });
        // 占位布局
        workingEmptyView = (EmptyListView) getPageView(0).findViewById(R.id.empty);
        workingEmptyView.setListener(emptyListener);
    }

    private void showEmployeeActions(CollectionHouseEmpPeople employee) {
        final CollectionHouseEmpPeople houseMember = employee;
        // The dialog cannot be cancelled, and the position reported to the click listener follows
        // the order of this array.
        String[] itemName = new String[] { "查看", "编辑", "标记离职" };
        ListDialog dialog = new ListDialog(this, itemName, null);
        dialog.withCancelable(false).show();
        dialog.setOnOperItemClickListener(new OperItemClickListener() {

            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {// 查看
                    BasicCheckAddEmployeeActivity.startForEdit(view.getContext(), houseMember, false);
                } else if (position == 1) {// 编辑
                    BasicCheckAddEmployeeActivity.startForEdit(view.getContext(), houseMember, true);
                } else if (position == 2) {// 标记离职
                    // Stored before sending so the 320 reply can remove this same object from
                    // workingList.
                    selectedEmployee = houseMember;
                    markLeave(selectedEmployee.getId());
                }
            }
        });
    }

    private void initLeaveTab() {
        leaveAdapter = new EmployeeAdapter(this, leaveList);
        leaveListView = (XListView) getPageView(1).findViewById(R.id.xlistview);
        leaveListView.setAdapter(leaveAdapter);
        leaveListView.setPullRefreshEnable(true);
        leaveListView.setPullLoadEnable(true);
        leaveListView.setVerticalScrollBarEnabled(false);
        leaveListView.setXListViewListener(new RefreshListener(1));

        leaveListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                // A left employee opens straight into the same screen as the view action, with no
                // action dialog; the index is shifted by one as in the working tab.
                final CollectionHouseEmpPeople houseMember = leaveList.get(position - 1);
                BasicCheckAddEmployeeActivity.startForEdit(view.getContext(), houseMember, false);
            }
        });
        // 占位布局
        leaveEmptyView = (EmptyListView) getPageView(1).findViewById(R.id.empty);
        leaveEmptyView.setListener(emptyListener);
        // The commit button is hidden on the left-staff page only.
        getPageView(1).findViewById(R.id.tv_commit).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The right title text starts adding a new employee to this unit.
            case R.id.right_text:
                BasicCheckAddEmployeeActivity.startForAdd(this, unitId);
                break;

            default:
                break;
        }
    }

    /**
     * Sends emp_id as an uncached form request with id 320 and no dialog. The result comes back
     * through afterCrazyWork, because this activity is registered as the RequestManager callback.
     */
    private void markLeave(int empId) {
        Map<String, Object> reqParams = new HashMap<String, Object>(1);
        reqParams.put("emp_id", empId);
        RequestManager requestManager = RequestManager.getInstance(this);
        requestManager.setRequestCallback((RequestManager.RequestCallback) this);
        RequestTask rTask = requestManager.createRequest(320, reqParams,
                ApiConfig.URL_MARK_EMPLOYEE_LEAVE, RequestTask.HttpMethod.FORM.ordinal(), getString(R.string.acquire_ongoing),
                RequestTask.DialogMode.NONE);
        rTask.setCancelable(true);
        rTask.setUseCache(false);
        RequestManager.getInstance(this).execute(rTask);
    }

    /**
     * Builds a GET for one page of pageSize (10) employees of unitId. showLoading switches between
     * a dialog and no dialog, and every caller here passes false. Cached responses are allowed,
     * and the task gets timeoutMillis as its timeout.
     */
    protected void loadEmployees(int pageNo, boolean showLoading) {
        startProgress();
        Map<String, Object> reqParams = new HashMap<String, Object>();
        reqParams.put("page_size", pageSize);
        reqParams.put("page_no", pageNo);
        reqParams.put("unit_id", unitId);
        // Tab 0 requests status 1 (working) and tab 1 requests status 0 (left). The status follows
        // the selected tab, not pageNo, so the tab must not change before the call. The request id
        // (318 for tab 0, 319 for tab 1) tells the reply which tab it belongs to.
        reqParams.put("status", getTabIndex() == 0 ? 1 : 0);
        RequestManager requestManager = RequestManager.getInstance(this);
        requestManager.setRequestCallback((RequestManager.RequestCallback) this);
        RequestTask rTask = requestManager.createRequest(getTabIndex() == 0 ? 318 : 319,
                reqParams, ApiConfig.URL_UNIT_EMPLOYEE_LIST, RequestTask.HttpMethod.GET.ordinal(),
                getString(R.string.acquire_ongoing), showLoading ? RequestTask.DialogMode.DIALOG
                        : RequestTask.DialogMode.NONE);
        rTask.setCancelable(true);
        rTask.setUseCache(true);
        // 设置超时时间
        rTask.setTimeout(timeoutMillis);
        RequestManager.getInstance(this).execute(rTask);
    }

    /**
     * Ends whichever pull gesture is active; refresh is checked first, so only one of the two is
     * stopped.
     */
    private void stopListLoading(XListView listView) {
        if (listView.isRefreshing()) {
            listView.stopRefresh();
        } else if (listView.isLoadingMore()) {
            listView.stopLoadMore();
        }
    }

    @Override
    public void afterCrazyWork(String result, int failResultCode, String responseReason, int action, boolean success) {
        super.afterCrazyWork(result, failResultCode, responseReason, action, success);
        // Replies that arrive after the activity has started finishing are dropped before they
        // touch its views.
        if (isFinishing()) {
            return;
        }
        // Actions 318 and 319 are the employee list requests from loadEmployees and 320 is the
        // mark-leave request from markLeave.
        if (318 == action || 319 == action) {
            if (success) {
                try {
                    // Set on any successful list reply before parsing, so even an unparsable body
                    // ends the first-load phase.
                    firstLoad = false;
                    String retData = null;
                    JSONObject jsonObj = new JSONObject(result);
                    // A parsing failure here or below lands in the catch, which shows the
                    // acquire_fail toast.
                    retData = jsonObj.getJSONObject("data").toString();

                    List<CollectionHouseEmpPeople> empList = null;
                    boolean newData = false;
                    if (318 == action || 319 == action) {
                        // The response is assigned to the tab that made the request, told by its
                        // request id, even if the user has switched tabs since.
                        if (318 == action) {
                            workingListView.setVisibility(View.VISIBLE);
                            workingListView.setEmptyView(workingEmptyView);
                            if (workingListView.isRefreshing()) {// 结束下拉刷新或上拉加载
                                workingListView.stopRefresh();
                            } else if (workingListView.isLoadingMore()) {
                                workingListView.stopLoadMore();
                            }
                            Gson gson = new Gson();
                            JSONObject jresult = new JSONObject(retData);
                            String juserList = jresult.getString("results");
                            Type listType = new TypeToken<List<CollectionHouseEmpPeople>>() {
                            }.getType();
                            List<CollectionHouseEmpPeople> userInfoList = gson.fromJson(juserList, listType);

                            // An empty first page clears the list and returns early, leaving
                            // workingPage at 1 so the next load asks for page 1 again.
                            if (workingPage == 1 && userInfoList.isEmpty()) {
                                workingList.clear();
                                workingAdapter.notifyDataSetChanged();
                                workingListView.setEmptyView(workingEmptyView);
                                return;
                            }

                            // newData is true only for page 1, such as after a refresh.
                            // handleListResult gets it along with the current list and
                            // responseReason, and the list it returns becomes workingList.
                            newData = workingPage == 1;
                            empList = handleListResult(workingList, userInfoList, responseReason, newData);
                            workingList = empList;
                            workingAdapter.notifyDataSetChanged();
                            // The page counter advances only when failResultCode is not 1; for
                            // example, after page 2 arrives it becomes 3.
                            if (failResultCode != 1) {
                                workingPage++;
                            }
                        } else {
                            leaveListView.setVisibility(View.VISIBLE);
                            leaveListView.setEmptyView(leaveEmptyView);

                            if (leaveListView.isRefreshing()) {// 结束下拉刷新或上拉加载
                                leaveListView.stopRefresh();
                            } else if (leaveListView.isLoadingMore()) {
                                leaveListView.stopLoadMore();
                            }
                            Gson gson = new Gson();
                            JSONObject jresult = new JSONObject(retData);
                            String juserList = jresult.getString("results");
                            Type listType = new TypeToken<List<CollectionHouseEmpPeople>>() {
                            }.getType();
                            List<CollectionHouseEmpPeople> userInfoList = gson.fromJson(juserList, listType);
                            // The same empty-first-page rule as in the working tab, applied to
                            // leaveList and leavePage.
                            if (leavePage == 1 && userInfoList.isEmpty()) {
                                leaveList.clear();
                                leaveAdapter.notifyDataSetChanged();
                                leaveListView.setEmptyView(leaveEmptyView);
                                return;
                            }
                            // As for the working tab, page 1 replaces the left list and later
                            // pages go to handleListResult as appended data.
                            newData = leavePage == 1;
                            empList = handleListResult(leaveList, userInfoList, responseReason, newData);
                            leaveList = empList;
                            leaveAdapter.notifyDataSetChanged();
                            if (failResultCode != 1) {
                                leavePage++;
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.acquire_fail);
                }

            } else {
                // Both lists end any running refresh or load-more, whichever tab made the request.
                // The server's error message is shown when one can be read from the result;
                // otherwise acquire_fail is shown.
                stopListLoading(workingListView);
                stopListLoading(leaveListView);
                String responseReason2 = ApiConfig.getInstance(this).getErrorMessage(result);
                if (CommonUtils.isEmpty(responseReason2)) {
                    responseReason2 = getString(R.string.acquire_fail);
                }
                showToast(responseReason2);
            }
        } else if (320 == action) {
            if (success) {
                // List.remove finds the stored employee by equals. The reference is then cleared,
                // so a later 320 reply finds null and removes nothing.
                if (selectedEmployee != null) {
                    workingList.remove(selectedEmployee);
                    workingAdapter.notifyDataSetChanged();
                }
                selectedEmployee = null;
                showToast(R.string.mark_leave_success);
            } else {
                // On failure selectedEmployee stays set and the working list is unchanged.
                String responseReason2 = ApiConfig.getInstance(this).getErrorMessage(result);
                if (CommonUtils.isEmpty(responseReason2)) {
                    responseReason2 = getString(R.string.mark_leave_fail);
                }
                showToast(responseReason2);
            }
        }
    }
}
