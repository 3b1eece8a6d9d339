/*
 * Shows two paged lists in a two-tab screen: registered mass users on tab 0 and custom user groups
 * on tab 1. Each list has its own XListView, adapter and page counter. loadUserPage and
 * loadGroupPage tag a parameter map with type 173 or 193. loadData calls the matching ApiConfig
 * method and stores the raw result map, and refreshView reads that map back for the same type,
 * adds the rows and advances the page. The search keyword goes into both requests, while the
 * filter bar's user id and category code go only into the user request.
 */
package com.veldafen.guardcloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.api.ApiConfig;
import com.veldafen.bean.OnlineUser;
import com.veldafen.bean.RegisterUserInfo;
import com.veldafen.bean.RegisterUserInfoData;
import com.veldafen.bean.RegisterUserInfoWrapper;
import com.veldafen.bean.TaskCategoryBean;
import com.veldafen.bean.UserCustomGroup;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.FilterPlugin.FilterView;
import com.veldafen.ui.XListView;
import com.veldafen.ui.ViewHolder;
import com.veldafen.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 群众用户管理
 */
public class MassUserManage extends BaseScrollActivity {

  /**
   * Filter bar on the user tab; loadData fills its type-19 cells with online users, and
   * filterListener receives what the user picks.
   */
  private FilterView filterView;

  /**
   * 筛选选中的用户id
   */
  private int selectedUserId;

  /**
   * 任务分类编码
   */
  private String taskCategoryCode;

  /**********************************用户列表控件*********************************************/

  /**
   * 用户列表
   */
  private XListView userListView;

  /**
   * Shown by userListView in place of rows when the user list is empty; a tap on it calls
   * refreshList through emptyClickListener.
   */
  private EmptyListView userEmptyView;

  /**********************************群组列表控件*********************************************/

  /**
   * 群组列表
   */
  private XListView groupListView;

  /**
   * Empty view for the group list, wired to the same emptyClickListener as the user tab.
   */
  private EmptyListView groupEmptyView;

  /**
   * 底部完成按钮
   */
  private Button commitButton;

  /**********************************逻辑控制*********************************************/

  private Map<String, Object> userPageResult;

  /**
   * Raw result map of the latest group request, read by refreshView under the keys "state" and
   * "result"; it is emptied and set to null once a page has been copied into groups.
   */
  private Map<String, Object> groupPageResult;

  /**
   * 用户列表数据
   */
  private ArrayList<RegisterUserInfo> users;

  /**
   * 群组列表数据
   */
  private ArrayList<UserCustomGroup> groups;

  /**
   * 列表适配器
   */
  private UserAdapter userAdapter;

  /**
   * 列表适配器
   */
  private GroupAdapter groupAdapter;

  /**
   * 用户列表分页页码
   */
  private int userPageNo = 1;

  /**
   * 群组列表分页页码
   */
  private int groupPageNo = 1;

  /**
   * 每页数据数量
   */
  private int pageSize = 10;

  /**
   * True until the first user response reaches refreshView, and set again in onDestroy; onStart
   * uses it to choose between loading the user tab and auto-refreshing whichever tab is showing.
   */
  private boolean needReload = true;

  /**
   * Keyword sent with both user and group requests, with an empty string used when there is no
   * search; it is reset on every tab switch and before a user detail is opened.
   */
  private String searchKeyword = "";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.double_tab_page);
    // Keys are the tab indexes 0 and 1, and both tabs inflate the same layout; createCursorBitmap
    // and initGroupTab then turn page 0 into the filtered user list and page 1 into the group
    // list.
    Map<Integer, Integer> pages = new HashMap<Integer, Integer>();
    pages.put(0, R.layout.wjr_user_manager);
    pages.put(1, R.layout.wjr_user_manager);
    setupTabs(pages);
  }

  /**
   * 设置tab页面
   * @param layouts
   */
  @Override
  protected void setupTabs(Map<Integer, Integer> layouts) {
    super.setupTabs(layouts);
    tvMiddleTitle.setText(R.string.mass_user_manage);
    tvBackText.setVisibility(View.VISIBLE);
    tvRightText.setVisibility(View.VISIBLE);
    tvRightText.setText(getString(R.string.search_string));
    // set searchInput
    searchInput.setHint(R.string.mass_user_search_hint);
    tab1Text.setText(getString(R.string.all_user));
    tab2Text.setText(getString(R.string.custom_group));

    // On every tab switch the search box is closed and its keyword dropped, and the newly shown
    // tab restarts at page 1, so going back to a tab fetches its first page again instead of
    // keeping earlier pages.
    setPageSelectionListener(new PageSelectionListener(){

      @Override
      public void onTabSelected(int page) {
        searchInput.setHint(page == 0 ? R.string.mass_user_search_hint : R.string.user_group_search_hint);
        toggleSearch(false);
        searchKeyword = "";
        startProgress();
        if(page==0){
          userPageNo = 1;
          loadUserPage(userPageNo, false);
        } else {
          groupPageNo = 1;
          loadGroupPage(groupPageNo, false);
        }
      }
    });
    createCursorBitmap();
    initGroupTab();
  }

  /**
   * Hides the first tab's title, shows the filter bar, and builds the user XListView with its
   * empty view and a UserAdapter over users. refreshView later clears and appends to users, then
   * notifies userAdapter.
   */
  private void createCursorBitmap() {
    //过滤view
    View v1= getPageView(0);
    v1.findViewById(R.id.title).setVisibility(View.GONE);
    filterView = (FilterView)v1.findViewById(R.id.filter_view);
    filterView.setVisibility(View.VISIBLE);
    filterView.setFilterViewResultListener(filterListener);
    //列表view
    userListView = (XListView)v1.findViewById(R.id.xlistview);
    userListView.setPullRefreshEnable(true);
    userListView.setPullLoadEnable(true);
    userListView.setVerticalScrollBarEnabled(false);
    // Pull-to-refresh restarts at page 1, while load-more asks for userPageNo, which refreshView
    // has already moved past the last page received: after page 1 arrives it is 2.
    userListView.setXListViewListener(new XListView.XListViewListener(){

      @Override
      public void onRefresh() {
        userPageNo = 1;
        loadUserPage(userPageNo, false);
      }

      @Override
      public void onLoadMore() {
        loadUserPage(userPageNo, false);
      }
    });
    userEmptyView = (EmptyListView)v1.findViewById(R.id.empty_include);
    userEmptyView.setListener(emptyClickListener);
    userListView.setEmptyView(userEmptyView);

    users = new ArrayList<>();
    userAdapter = new UserAdapter(this, users, R.layout.register_user_list_item);
    userListView.setAdapter(userAdapter);
  }

  /**
   * Builds the second tab like the first but without a filter bar, and shows its bottom layout
   * with a commit button whose click onClick turns into ChoosePerson.startCreateGroup.
   */
  private void initGroupTab() {
    //列表view
    View v2= getPageView(1);
    v2.findViewById(R.id.title).setVisibility(View.GONE);
    groupListView = (XListView)v2.findViewById(R.id.xlistview);
    groupListView.setPullRefreshEnable(true);
    groupListView.setPullLoadEnable(true);
    groupListView.setVerticalScrollBarEnabled(false);
    groupListView.setXListViewListener(new XListView.XListViewListener(){

      @Override
      public void onRefresh() {
        groupPageNo = 1;
        loadGroupPage(groupPageNo, false);
      }

      @Override
      public void onLoadMore() {
        loadGroupPage(groupPageNo, false);
      }
    });
    groupEmptyView = (EmptyListView)v2.findViewById(R.id.empty_include);
    groupEmptyView.setListener(emptyClickListener);
    groupListView.setEmptyView(groupEmptyView);
    //底层完成设置view
    View vb2 = v2.findViewById(R.id.bottom_layout);
    vb2.setVisibility(View.VISIBLE);
    commitButton = (Button)v2.findViewById(R.id.commit_btn);
    commitButton.setOnClickListener(this);

    groups = new ArrayList<>();
    groupAdapter = new GroupAdapter(this, groups, R.layout.user_group_list_item);
    groupListView.setAdapter(groupAdapter);
  }

  @Override
  protected void onStart() {
    super.onStart();
    // The first start loads the user tab with the loading indicator; later starts, such as
    // returning from a detail screen, go through onRefreshFrame, which auto-refreshes the visible
    // tab.
    if (needReload) {
      loadUserPage(userPageNo, true);
    } else {
      // 刷新当前tab列表
      onRefreshFrame(0);
    }
  }

  /**
   * The context is cast to Activity, so callers must pass an Activity; any other Context throws
   * ClassCastException.
   */
  public static void start(Context context) {
    Intent it = new Intent(context, MassUserManage.class);
    ((Activity) context).startActivity(it);
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    // The right title text opens or closes the search box, and the commit button opens
    // ChoosePerson in create-group mode; other ids are left to super.onClick.
    switch (v.getId()) {
      case R.id.right_text: // 搜索
        toggleSearch();
        break;
      case R.id.commit_btn:
        ChoosePerson.startCreateGroup(this, true);
        break;
    }
  }

  /**
   * 加载用户分页
   * @param pageNumber 第几页
   * @param isCache 是否通知加载框
   */
  private void loadUserPage(int pageNumber, boolean isCache) {
    Map<String, Object> params = new HashMap<String, Object>();
    // Type 173 marks a user-page request and is matched by the 173 branches of loadData and
    // refreshView; the page number travels under "page_no".
    params.put("type", 173);
    params.put("page_no", pageNumber);
    startLoad(params, isCache);
  }

  /**
   * 加载群组分页
   * @param pageNumber 第几页
   * @param isCache 是否通知加载框
   */
  private void loadGroupPage(int pageNumber, boolean isCache) {
    Map<String, Object> params = new HashMap<String, Object>();
    // Type 193 marks a group-page request, matched by the 193 branches of loadData and
    // refreshView.
    params.put("type", 193);
    params.put("page_no", pageNumber);
    startLoad(params, isCache);
  }

  @Override
  protected void loadData(Map<String, Object> params) {
    super.loadData(params);
    int type = (Integer) params.get("type");
    if (type == 173) {
      // Before each user page is fetched, including on load-more, the filter bar's user cells are
      // rebuilt from the online-user list; if that call fails or the list is empty, the cells are
      // left alone.
      Map<String, Object> onlineUsers = ApiConfig.getInstance(this).getOnlineUsers(false);
      if (onlineUsers != null && (Boolean) onlineUsers.get("state")) {
        @SuppressWarnings("unchecked")
        List<OnlineUser> all = (List<OnlineUser>) onlineUsers.get("result");
        if (all != null && !all.isEmpty()) {
          // 在列表首位插入“全部”选项
          OnlineUser item = new OnlineUser();
          // The All entry gets id 0, which is also the default of selectedUserId, so on first load
          // it is the entry marked checked; picking it later sends 0 back through filterListener.
          item.setId(0);
          item.setName(getString(R.string.all_btn_string));
          all.add(0, item);
          // setup checked status
          for (OnlineUser ou : all) {
            if (ou.getId() == selectedUserId) {
              ou.setCheck(true);
              break;
            }
          }
          // set cell data
          filterView.setCellData(19, all);
        }
      }
      int pageNo = (Integer) params.get("page_no");
      // The user request carries the keyword, category code and selected user id, and its raw map
      // is kept for refreshView.
      userPageResult = ApiConfig.getInstance(this).getMassUsers(pageNo, pageSize, searchKeyword, taskCategoryCode, selectedUserId);
    } else if (type == 193) {
      int pageNo = (Integer) params.get("page_no");
      // Groups are fetched with the keyword only; the filter bar's user and category are not sent.
      groupPageResult = ApiConfig.getInstance(this).getUserGroups(pageNo, pageSize, searchKeyword, 
              1, true, false);
    }
    try {
      Thread.sleep(500);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void refreshView(int type) {
    super.refreshView(type);
    if (type == 173) {
      // Set by any user response, even a failed one, so later onStart calls refresh the visible
      // tab instead of loading from scratch.
      needReload = false;
      // The active pull gesture is ended first, so the list's header or footer stops even when one
      // of the checks below returns early.
      if (userListView.isRefreshing()) {
        userListView.stopRefresh();
      } else if (userListView.isLoadingMore()) {
        userListView.stopLoadMore();
      }
      // A null map, a false state, or a missing wrapper, data or result list leaves the rows and
      // userPageNo unchanged, so the next load-more asks for the same page again.
      if (userPageResult == null) {
        return;
      }
      boolean state = (Boolean)userPageResult.get("state");
      if (!state) {
        return;
      }
      RegisterUserInfoWrapper wrapper =
          (RegisterUserInfoWrapper) userPageResult.get("result");
      if (wrapper == null) {
        return;
      }
      RegisterUserInfoData data = wrapper.getData();
      if (data == null) {
        return;
      }
      List<RegisterUserInfo> newUsers = data.getResults();
      if (newUsers == null) {
        return; // do nothing
      }
      // userPageNo still holds the page that was requested. After a refresh, tab switch or filter
      // change it is 1, so old rows are dropped; after load-more it is 2 or more, so the new rows
      // are appended.
      if (userPageNo == 1) {
        users.clear();
      }
      users.addAll(newUsers);
      userAdapter.notifyDataSetChanged();
      // Advanced only after a successful page; after page 1 arrives this becomes 2, which the next
      // load-more requests.
      ++userPageNo;
    } else if (type == 193) {
      if (groupListView.isRefreshing()) {
        groupListView.stopRefresh();
      } else if (groupListView.isLoadingMore()) {
        groupListView.stopLoadMore();
      }
      if (groupPageResult == null) {
        return;
      }
      boolean state = (Boolean)groupPageResult.get("state");
      if (!state) {
        return;
      }
      // Unlike the user response, group rows sit directly under "result" as a list, with no
      // wrapper or data object.
      if (!groupPageResult.containsKey("result")) {
        return;
      }
      ArrayList<UserCustomGroup> newGroups =
          (ArrayList<UserCustomGroup>) groupPageResult.get("result");
      if (newGroups == null) {
        return;
      }
      // Same rule as for users: page 1 replaces the group rows, and higher pages append to them.
      if (groupPageNo == 1) {
        groups.clear();
      }
      groups.addAll(newGroups);
      groupAdapter.notifyDataSetChanged();
      ++groupPageNo;
      if (groupPageResult != null) {
        groupPageResult.clear();
        groupPageResult = null;
      }
    }
  }

  /**
   * 选中数据回调
   * <ul>
   *   <li> type == 19: 用户id </li>
   *   <li> type == 20: 分类编码 </li>
   * </ul>
   */
  FilterView.FilterResultListener filterListener = new FilterView.FilterResultListener() {

    // Null or empty picks and selections of more than one item are ignored. Type 19 stores the
    // chosen user id (0 for All) and reloads. Type 20 stores the category code even when it is
    // empty, but reloads only when the code is non-empty.
    @Override
    public void onResult(int type, Object[] os) {
      if (os == null) {
        return;
      }
      if (os.length == 0) {
        return ;
      }
      if (type == 19) {
        OnlineUser[] ouArray = (OnlineUser[])os;
        if (ouArray != null && ouArray.length == 1) {
          selectedUserId = ouArray[0].getId();
          refreshList(true);
        }
      } else if (type == 20) {
        TaskCategoryBean[] ouArray = (TaskCategoryBean[])os;
        if (ouArray != null && ouArray.length == 1) {
          taskCategoryCode = ouArray[0].getCode();
          if (!CommonUtils.isEmpty(taskCategoryCode)) {
            refreshList(true);
          }
        }
      }
    }

  };

  @Override
  protected void onSearchFilter(String filter) {
    super.onSearchFilter(filter);
    this.searchKeyword = filter;
    refreshList(true);
  }

  /**
   * 查看用户详情
   * @param user RegisterUserInfo
   */
  private void openUserDetail(RegisterUserInfo user) {
    // The keyword is cleared so that later loads, including the refresh triggered when onStart
    // runs on return, are not filtered by it.
    searchKeyword = "";
    String userString = null;
    // A null user sends a null "bean" extra; otherwise the user travels as Gson JSON, with
    // "isUserMrg" set to true.
    if (user != null) {
      Gson gson = new Gson();
      userString = gson.toJson(user, RegisterUserInfo.class);
    }
    //跳转至用户详情
    Intent it = new Intent(this, RegisterInfoCheckActivity.class);
    it.putExtra("bean",userString);
    it.putExtra("isUserMrg", true);
    startActivity(it);
  }

  /**
   * 查看群组详情
   * @param group UserCustomGroup
   */
  private void openGroupDetail(UserCustomGroup group) {
    UserGroupDetail.start(this, group, true);
  }

  /**
   * 刷新列表
   * @param showLoading
   */
  private void refreshList(boolean showLoading) {
    // Resets the visible tab's page counter to 1 so that refreshView replaces its rows rather than
    // appending to them; showLoading is passed on as the isCache flag.
    if (getTabIndex() == 0) {
      userPageNo = 1;
      loadUserPage(userPageNo, showLoading);
    } else {
      groupPageNo = 1;
      loadGroupPage(groupPageNo, showLoading);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    needReload = true;
  }

  @Override
  public void onRefreshHttpRequest(boolean isAuthSuccessed) {
    super.onRefreshHttpRequest(isAuthSuccessed);
    // The visible tab is reloaded from page 1, and the right title text reset to the search label,
    // only when authentication succeeded.
    if (isAuthSuccessed) {
      refreshList(true);
      tvRightText.setText(R.string.search_string);
    }
  }

  @Override
  public void onRefreshFrame(int type) {
    super.onRefreshFrame(type);
    startProgress();
    toggleSearch(false);
    tvRightText.setText(R.string.search_string);
    // The type argument only goes to super. The list that is refreshed is chosen by getTabIndex
    // when the posted task runs 300 ms later, not when this method is called.
    new Handler().postDelayed(new Runnable() {

      @Override
      public void run() {
        if (getTabIndex() == 0) {
          userListView.autoRefresh();
        } else {
          groupListView.autoRefresh();
        }
      }
    }, 300);
  }

  /**
   * 空数据点击重新加载接口
   */
  EmptyListView.EmptyClickListener emptyClickListener = new EmptyListView.EmptyClickListener(){
    // Shared by both tabs' empty views; a tap reloads whichever tab is showing from page 1 with
    // the loading indicator.
    @Override
    public void onEmptyListviewClick() {
      refreshList(true);
    }
  };

  /**
   * 用户列表适配器
   */
  private final class UserAdapter extends BaseListAdapter {

    @Override
    public void convert(int position, ViewHolder holder, ViewGroup parent, Object bean) {
      bindUserItem(position, holder, parent, (RegisterUserInfo)bean);
    }

    public UserAdapter(Context context, List<RegisterUserInfo> list, int layoutRes) {
      super(context, list, layoutRes);
    }

    public void bindUserItem(int position, ViewHolder holder, ViewGroup parent, final RegisterUserInfo info) {
      RelativeLayout itemLayout = (RelativeLayout) holder.getView(R.id.register_user_item);
      TextView nameText = (TextView) holder.getView(R.id.user_name);
      TextView regisTime = (TextView) holder.getView(R.id.register_time);
      TextView regisType = (TextView) holder.getView(R.id.register_type);
      TextView checkStatus = (TextView) holder.getView(R.id.check_status);
      // The name line is the real name, followed by the telephone in parentheses only when one is
      // set: real name A with phone 123 reads A(123).
      StringBuffer sb = new StringBuffer();
      sb.append(info.getRealName());
      if (!CommonUtils.isEmpty(info.getTelephone())) {
        sb.append("(").append(info.getTelephone()).append(")");
      }
      nameText.setText(sb);
      regisTime.setText(getString(R.string.check_pass_time_format,
          CommonUtils.formatTime(info.getCheckTime())));
      checkStatus.setText(info.getActivateStatusText());
      regisType.setText(getString(R.string.account_type_format,
          info.getUserGroupText()));
      // The click listener is set again on every bind, so a recycled row always opens the user it
      // currently shows.
      itemLayout.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          openUserDetail(info);
        }
      });
    }
  }

  /**
   * 群组列表适配器
   */
  private final class GroupAdapter extends BaseListAdapter {

    @Override
    public void convert(int position, ViewHolder holder, ViewGroup parent, Object bean) {
      bindGroupItem(position, holder, parent, (UserCustomGroup)bean);
    }

    public GroupAdapter(Context context, List<UserCustomGroup> list, int layoutRes) {
      super(context, list, layoutRes);
    }

    public void bindGroupItem(int position, ViewHolder holder, ViewGroup parent, final UserCustomGroup group) {
      LinearLayout layout = (LinearLayout) holder.getView(R.id.item_layout);
      TextView groupNameText = (TextView) holder.getView(R.id.group_name);
      // set group name text
      StringBuffer sb = new StringBuffer();
      // The group name is followed by its num value in parentheses: a group named A with num 5
      // reads A(5).
      sb.append(group.getName()).append("(").append(group.getNum()).append(")");
      groupNameText.setText(sb.toString());
      // bind click event
      layout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          openGroupDetail(group);
        }
      });
    }
  }

}
