/*
 * Shows two paged lists of task modules in swipeable tabs: the personal list on tab 0 and the
 * shared list on tab 1. Each reload, whether from a tab switch, a pull gesture, a tap on the empty
 * view or a return to the screen, goes through loadPage, which sends a type 171 or 189 request to
 * startLoad. loadData fetches that page into personalResult or generalResult, and refreshView then
 * moves the rows into that tab's list and advances its page index. Tapping a row either opens the
 * module's details or offers to use the module, depending on the sourceFrom extra.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.api.ApiConfig;
import com.veldafen.widget.dialog.ListDialog;
import com.veldafen.widget.dialog.OperItemClickListener;
import com.veldafen.bean.AttachUserResult;
import com.veldafen.bean.TaskModuleWrapper;
import com.veldafen.bean.TaskMoludeBean;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskModuleScrollActivity extends BaseScrollActivity {

    public static final String TAG = "TaskModuleScrollActivity";
    private int sourceFrom;

    /**
     * Next page to request for each tab, starting at 1; refreshView advances it and every reload
     * path resets it to 1.
     */
    int personalPageIndex = 1;
    int generalPageIndex = 1;
    int pageSize = 10;

    XListView personalListView;
    EmptyListView personalEmptyView;
    ModuleAdapter personalAdapter;
    List<TaskMoludeBean> personalTasks = null;
    /**
     * Raw response for the personal tab, written by loadData and read then released by
     * refreshView.
     */
    Map<String, Object> personalResult;
    Button personalCreateButton;

    XListView generalListView;
    EmptyListView generalEmptyView;
    ModuleAdapter generalAdapter;
    List<TaskMoludeBean> generalTasks = null;
    Map<String, Object> generalResult;
    Button generalCreateButton;

    /**
     * True until refreshView handles its first response, so onStart does a plain load the first
     * time and a full refresh on later starts.
     */
    boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qfrw_double_screen);
        Map<Integer, Integer> views = new HashMap<>();
        views.put(0, R.layout.task_molude_list);
        views.put(1, R.layout.task_molude_list);
        // Both tabs inflate the same list layout, so each tab's views are looked up inside its own
        // page view.
        setupTabs(views);

        setPageSelectionListener(new PageSelectionListener() {
            @Override
            public void onTabSelected(int index) {
                initCursor(index);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On a return to the screen, onRefreshFrame resets the current tab to page 1 and reloads
        // it, so changes made elsewhere show up.
        if (firstLoad) {
            loadPage(personalPageIndex, getTabIndex(), true);
        }
        else {
            onRefreshFrame(6);
        }
    }

    @Override
    protected void setupTabs(Map<Integer, Integer> tabs) {
        super.setupTabs(tabs);
        tab1Text.setText(getString(R.string.personal_task_module_string));
        tab2Text.setText(getString(R.string.share_task_module_string));
        tvMiddleTitle.setText(getString(R.string.task_module_string));
        tvRightText.setVisibility(View.GONE);
        // The list views must be set up here, before the adapters below are attached to them.
        createCursorBitmap();
        initGeneralTab();
        personalTasks = new ArrayList<>();
        personalAdapter = new ModuleAdapter(this, personalTasks, R.layout.task_module_listitem, 0);
        personalListView.setAdapter(personalAdapter);
        generalTasks = new ArrayList<>();
        generalAdapter = new ModuleAdapter(this, generalTasks, R.layout.task_module_listitem, 1);
        generalListView.setAdapter(generalAdapter);
    }

    /**
     * Sets up the personal tab's list, empty view and create button, and reads sourceFrom, which
     * defaults to the USE_MODULE ordinal when the extra is absent.
     */
    private void createCursorBitmap() {

        personalListView = (XListView)getPageView(0).findViewById(R.id.xlistview);
        personalListView.setPullRefreshEnable(true);
        personalListView.setPullLoadEnable(true);
        personalListView.setVerticalScrollBarEnabled(false);
        // The listener is tied to tab 0, so pull gestures on this list reset and load only the
        // personal page index.
        personalListView.setXListViewListener((new ListRefreshListener(0)));
        personalListView.setDivider(getResources().getDrawable(R.color.driver_line_color));
        personalListView.setDividerHeight(2);

        personalEmptyView = (EmptyListView)getPageView(0).findViewById(R.id.empty);
        personalEmptyView.setListener(emptyListListener);

        personalCreateButton = (Button)getPageView(0).findViewById(R.id.create_module_btn);
        personalCreateButton.setText(getString(R.string.create_personal_module_string));
        personalCreateButton.setOnClickListener(this);

        sourceFrom = getIntent().getIntExtra("sourceFrom", WJRPublishTaskActivity.SourceType.USE_MODULE.ordinal());
    }

    /**
     * Sets up the shared tab in the same way as the personal tab, with a listener tied to tab 1.
     */
    private void initGeneralTab(){
        generalListView = (XListView)getPageView(1).findViewById(R.id.xlistview);
        generalListView.setPullRefreshEnable(true);
        generalListView.setPullLoadEnable(true);
        generalListView.setVerticalScrollBarEnabled(false);
        generalListView.setXListViewListener((new ListRefreshListener(1)));
        generalListView.setDivider(getResources().getDrawable(R.color.driver_line_color));
        generalListView.setDividerHeight(2);

        generalEmptyView = (EmptyListView)getPageView(1).findViewById(R.id.empty);
        generalEmptyView.setListener(emptyListListener);

        generalCreateButton = (Button)getPageView(1).findViewById(R.id.create_module_btn);
        generalCreateButton.setText(getString(R.string.create_general_module_string));
        generalCreateButton.setOnClickListener(this);

        sourceFrom = getIntent().getIntExtra("sourceFrom", WJRPublishTaskActivity.SourceType.USE_MODULE.ordinal());
    }
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if(view.getId()== R.id.create_module_btn) {
            // With no attach-user result the tap is ignored without a message; otherwise the
            // current tab picks the permission flag: getPttgx for personal, getPttgg for shared.
            AttachUserResult attachUser = NetworkUtils.getAttachUserResult(this);
            if(attachUser == null) return;
            if(getTabIndex()==0&&!attachUser.getPttgx()) {
                showToast(R.string.create_module_not_permission);
                return;
            }
            if(getTabIndex()==1&&!attachUser.getPttgg()) {
                showToast(R.string.create_module_not_permission);
                return;
            }
            openCreatePage();
        }
    }

    private void openCreatePage(){
        // The final argument tells the publish screen whether the module being created is
        // personal, based on the tab that is showing.
        WJRPublishTaskActivity.startPersonalModule(this, "", WJRPublishTaskActivity.SourceType.CREATE_TASK_MODULE, getTabIndex()==0);
    }

    @Override
    protected void loadData(Map<String, Object> map) {
        super.loadData(map);
        // The map comes from loadPage, which always sets "type" and "page_index" as int values.
        int type =  (int) map.get("type");
        // 171: personal module list, 189: shared module list
        if(type == 171) {
            int pageIndex = (int) map.get("page_index");
            // The last argument picks the list: 1 for personal here, 0 for shared in the branch
            // below.
            personalResult = ApiConfig.getInstance(this).getTaskModuleList(pageIndex, pageSize, 1);
            try {
                // Blocks the calling thread for 300 ms after the request returns; an interrupt is
                // only printed, and the result is kept.
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        else if(type == 189){
            int pageIndex = (int) map.get("page_index");
            generalResult = ApiConfig.getInstance(this).getTaskModuleList(pageIndex, pageSize, 0);
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void refreshView(int type) {
        super.refreshView(type);
        // Any response, even a failed one, ends the first-load phase.
        firstLoad = false;
        if(type == 171) {
            personalListView.setVisibility(View.VISIBLE);
            personalListView.setEmptyView(personalEmptyView);
            // The refresh or load-more indicator is stopped before the result checks, so it also
            // stops when the request failed or returned nothing.
            if(personalListView.isRefreshing()){
                personalListView.stopRefresh();
            }
            else if(personalListView.isLoadingMore()) {
                personalListView.stopLoadMore();
            }
            // A missing result, a missing state or a false state leaves the list and the page
            // index as they were, so the next load-more asks for the same page again.
            if(personalResult == null) return;
            if(personalResult.get("state") == null)return;
            boolean state = (boolean) personalResult.get("state");
            if(!state) return;
            TaskModuleWrapper wrapper = (TaskModuleWrapper) personalResult.get("result");
            if(wrapper!=null) {
                List<TaskMoludeBean> tasks = wrapper.getResults();
                // Page 1 replaces the rows and later pages append. For example, a refresh sets the
                // index to 1, this clears the list and adds 10 rows, and the index becomes 2, so
                // the next load-more asks for page 2.
                if(personalPageIndex==1) {
                    if(personalTasks != null) {
                        personalTasks.clear();
                    }
                }
                for (TaskMoludeBean task : tasks){
                    if(personalTasks!=null)
                        personalTasks.add(task);
                }
                personalAdapter.notifyDataSetChanged();
                personalPageIndex++;
            }
            // The response is released after use, so a repeated refreshView call without a new
            // loadData leaves at the null check above.
            if(personalResult != null) {
                personalResult.clear();
                personalResult = null;
            }
        }
        else if(type == 189){
            // Follows the same steps as the personal branch, using the shared tab's fields.
            generalListView.setVisibility(View.VISIBLE);
            generalListView.setEmptyView(generalEmptyView);
            if(generalListView.isRefreshing()){
                generalListView.stopRefresh();
            }
            else if(generalListView.isLoadingMore()) {
                generalListView.stopLoadMore();
            }
            if(generalResult == null) return;
            if(generalResult.get("state") == null)return;
            boolean state = (boolean) generalResult.get("state");
            if(!state) return;
            TaskModuleWrapper wrapper = (TaskModuleWrapper) generalResult.get("result");
            if(wrapper!=null) {
                List<TaskMoludeBean> tasks = wrapper.getResults();
                if(generalPageIndex==1) {
                    if(generalTasks != null) {
                        generalTasks.clear();
                    }
                }
                for (TaskMoludeBean task : tasks){
                    if(generalTasks!=null)
                        generalTasks.add(task);
                }
                generalAdapter.notifyDataSetChanged();
                generalPageIndex++;
            }
            if(generalResult != null) {
                generalResult.clear();
                generalResult = null;
            }
        }

    }

    /**
     * Pull handler for one tab, where tabType is 0 for personal and 1 for shared.
     */
    private class ListRefreshListener implements XListView.XListViewListener {
        int tabType;

        ListRefreshListener(int tabType){
            this.tabType = tabType;
        }

        @Override
        public void onRefresh() {
            if(tabType==0){
                // A pull-down refresh restarts at page 1, and refreshView then clears the old
                // rows.
                personalPageIndex = 1;
            }
            else
                generalPageIndex = 1;
            loadPage(tabType==0?personalPageIndex:generalPageIndex, tabType, false);
        }

        @Override
        public void onLoadMore() {
            // The page index was already advanced by the last successful refreshView, so this
            // requests the next page without changing the index.
            loadPage(tabType==0?personalPageIndex:generalPageIndex, tabType, false);
        }
    }

    /**
     * Shared by both tabs' empty views; it reloads page 1 of whichever tab is showing.
     */
    EmptyListView.EmptyClickListener emptyListListener = new EmptyListView.EmptyClickListener() {

        @Override
        public void onEmptyListviewClick() {
            if(getTabIndex()==0){
                personalPageIndex = 1;
                loadPage(personalPageIndex, getTabIndex(), true);
            }
            else if(getTabIndex()==1){
                generalPageIndex = 1;
                loadPage(generalPageIndex, getTabIndex(), true);
            }
        }
    };


    /**
     * Called on each tab selection: it shows progress and reloads the selected tab from page 1, so
     * switching tabs always refetches.
     */
    private void initCursor(int index) {
        startProgress();
        if(index==1){
            generalPageIndex = 1;
            loadPage(generalPageIndex, index, false);
        }
        else if(index==0) {
            personalPageIndex = 1;
            loadPage(personalPageIndex, index, false);
        }
    }

    /**
     * Maps tab 0 to request type 171 and any other tab to 189; flag is passed to startLoad
     * unchanged.
     */
    private void loadPage(int pageIndex, int tabIndex, boolean flag) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", tabIndex==0?171:189);
        map.put("page_index", pageIndex);
        startLoad(map, flag);
    }

    /**
     * Entry point for other screens; sourceFrom later decides what tapping a row does.
     */
    public static void start(Context context, int sourceFrom) {
        Intent intent = new Intent(context, TaskModuleScrollActivity.class);
        intent.putExtra("sourceFrom", sourceFrom);
        context.startActivity(intent);
    }

    private class ModuleAdapter extends BaseListAdapter {

        int layoutId;
        int tabType;
        Context context;

        /**
         * Rows are drawn from the given list, so the activity changes that list in place and then
         * notifies the adapter.
         */
        public ModuleAdapter(Context context, List<TaskMoludeBean> items, int itemLayoutId, int tabType) {
            super(context, items, itemLayoutId);
            this.context = context;
            this.layoutId = itemLayoutId;
            this.tabType = tabType;
        }

        @Override
        public void convert(int position, ViewHolder holder, ViewGroup parent, Object object) {
            bindItemView(position, holder, parent, (TaskMoludeBean)object);
        }

        public void bindItemView(int position, ViewHolder holder, ViewGroup parent, final TaskMoludeBean bean) {
            RelativeLayout itemLayout = (RelativeLayout) holder.getView(R.id.item);
            TextView name = (TextView) holder.getView(R.id.name);
            TextView taskName = (TextView) holder.getView(R.id.task_name);
            TextView taskCategory = (TextView) holder.getView(R.id.task_category);
            TextView taskAddress = (TextView) holder.getView(R.id.task_address);

            name.setText(bean.getTplName());
            taskName.setText(String.format(getString(R.string.module_task_name_format), bean.getSubject()));
            // Category is shown as "category-subcategory", for example "Patrol-Night" when the two
            // names are Patrol and Night.
            taskCategory.setText(String.format(getString(R.string.module_task_category_format), bean.getCategoryName()+"-"+bean.getSubCategoryName()));
            // The address line is hidden when there is no address, so a reused row view does not
            // keep an older address.
            if(!TextUtils.isEmpty(bean.getAddresses())) {
                taskAddress.setVisibility(View.VISIBLE);
                taskAddress.setText(String.format(getString(R.string.module_task_address_format), bean.getAddresses()));
            }
            else {
                taskAddress.setVisibility(View.GONE);
            }
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(context, bean);
                }
            });
        }

        private void onItemClick(Context context, TaskMoludeBean bean){
            if(bean==null) return;
            // The bean is sent as JSON to the publish screen.
            String beanStr = new Gson().toJson(bean, TaskMoludeBean.class);
            // When opened to pick a module, a row shows the choice dialog; from any other source
            // it goes straight to the module detail.
            if(sourceFrom == WJRPublishTaskActivity.SourceType.USE_MODULE.ordinal()){
                showUseModuleDialog(context, bean);
            }
            else {
                WJRPublishTaskActivity.startPersonalModule(context, beanStr, WJRPublishTaskActivity.SourceType.TASK_MODULE_DETAIL, getTabIndex()==0);
            }
        }
    }

    private void showUseModuleDialog(final Context context, final TaskMoludeBean bean){
        String [] itemArray = getResources().getStringArray(R.array.use_module_array);
        final ListDialog dialog = new ListDialog(context, itemArray, null);
        // The dialog can't be cancelled, so it closes only when an item is picked.
        dialog.cancelable(false).show();
        dialog.setOperItemClickListener(new OperItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                String beanStr = new Gson().toJson(bean, TaskMoludeBean.class);
                // Item 0 opens the detail and leaves this screen open; item 1 starts the publish
                // screen with the module and closes this list.
                if(position==0) {
                    WJRPublishTaskActivity.startPersonalModule(context, beanStr, WJRPublishTaskActivity.SourceType.TASK_MODULE_DETAIL, getTabIndex()==0);
                }
                else if (position==1) {
                    WJRPublishTaskActivity.startPersonalModule(context, beanStr, WJRPublishTaskActivity.SourceType.USE_MODULE, getTabIndex()==0);
                    finish();
                }
            }
        });
    }

    @Override
    public void onRefreshFrame(int requestCode) {
        super.onRefreshFrame(requestCode);
        startProgress();
        if(getTabIndex()==1){
            generalPageIndex = 1;
            loadPage(generalPageIndex, getTabIndex(), false);
        }
        else if(getTabIndex()==0) {
            personalPageIndex = 1;
            loadPage(personalPageIndex, getTabIndex(), false);
        }
    }

    @Override
    public void onRefreshHttpRequest(boolean flag) {
        super.onRefreshHttpRequest(flag);
        // Only a true flag reloads the current tab from page 1.
        if(flag){
            if(getTabIndex()==1){
                generalPageIndex = 1;
                loadPage(generalPageIndex, getTabIndex(), false);
            }
            else if(getTabIndex()==0) {
                personalPageIndex = 1;
                loadPage(personalPageIndex, getTabIndex(), false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resetting firstLoad makes a new start do a plain first load again; the cached responses
        // and both row lists are then cleared and released.
        firstLoad = true;
        if(personalResult != null) {
            personalResult.clear();
            personalResult = null;
        }
        if(generalResult != null) {
            generalResult.clear();
            generalResult = null;
        }
        personalTasks.clear();
        personalTasks = null;
        generalTasks.clear();
        generalTasks = null;
    }
}
