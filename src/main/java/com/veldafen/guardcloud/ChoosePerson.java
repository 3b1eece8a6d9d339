/*
 * Lets the user pick people or units from an organisation tree, or manage custom groups of users,
 * depending on the enter action set by one of the static start methods. The tree on tab 0 is
 * fetched level by level: a tap on an unloaded unit calls loadChildren, loadData fetches and
 * converts that level, and refreshView merges it into the adapter. Tab 1 shows custom groups, as a
 * checkable tree or, for the user-manager action, as a paged list. Check state lives on the Node
 * objects, while selectedNodes and preselectedNodes carry tab 1 picks and incoming choices not yet
 * matched to loaded rows. Confirm either returns the chosen ids and node JSON to the caller or
 * sends a create, update or share request whose reply refreshView reports.
 */
package com.veldafen.guardcloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.veldafen.widget.dialog.ConfirmDialog;
import com.veldafen.widget.dialog.DialogButtonListener;
import com.veldafen.api.ApiConfig;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.GroupUserDetail;
import com.veldafen.bean.Node;
import com.veldafen.bean.PersonBean;
import com.veldafen.bean.TreeListViewAdapter;
import com.veldafen.bean.UserCustomGroup;
import com.veldafen.bean.UserTreeNode;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.TreeNodeUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChoosePerson extends BaseScrollActivity {

    /**
     * Intent extra keys written by the static start methods and read back in onCreate, initViews,
     * loadData and onConfirmClicked; both sides must use the same key.
     */
    private static final String EXTRA_GROUP_NAME = "groupName";
    private static final String EXTRA_GROUP_ID = "groupId";
    private static final String EXTRA_IS_LEADER = "isLeader";
    private static final String EXTRA_TASK_CATEGORY = "taskCategory";
    private static final String EXTRA_CHOOSE = "choose";
    private static final String EXTRA_ENTER_ACTION = "enterAction";
    private static final String TAG = "ChoosePerson";

    /**
     * What the select button does on its next press; onClick flips it after each press, and a tab
     * change resets it to SELECT_ALL.
     */
    private enum SelectToggleState {
        SELECT_ALL,
        CLEAR_ALL
    }

    /**
     * The enter action picks the tabs, layout, check mode, title, node labels and what confirm
     * does; nearly every method switches on it.
     */
    public static final int ACTION_ALL_USERS = 0x1B59;   //7001 用户管理进来 查看所有用户
    public static final int ACTION_CHOOSE_DUI_PERSON = 0x1B5A;  //7002 选择服务队员
    public static final int ACTION_CHOOSE_RECEIVER = 0x1B5B;  //7003 选择接警人员
    public static final int ACTION_CREATE_GROUP = 0x1B5C;   //7004 创建分组
    public static final int ACTION_EDIT_GROUP = 0x1B5D;     //7005 编辑分组
    public static final int ACTION_SHARE_GROUP = 0x1B5E;   //7006 分享分组
    public static final int ACTION_CHOOSE_LEADER = 0x1B5F; //7007  选择队长

    /**
     * NORMAL shows the lazily loaded tree; SEARCH shows a result list while searchSourceNodes
     * holds the tree that initCursor puts back when the search ends.
     */
    private static enum SelectMode {
        NORMAL,
        SEARCH
    }

    /**
     * Sent with tree and group queries; cleared after any non-null tree reply, after opening a
     * group's detail and on tab change, so a keyword applies only to the requests made right after
     * it is typed.
     */
    private String searchKeyword ;
    private XListView firstListView, secondListView;
    private Button confirmButton, selectAllButton;
    private EmptyListView firstEmptyView, secondEmptyView;
    private EditText groupNameEdit;
    /**
     * Taken from the intent and forced to true for three actions in onCreate; it picks the 1/0
     * flag in getUserTree, enables the first group query on tab 1, chooses the id format on
     * confirm and, for two actions, the check mode.
     */
    boolean isLeader ;
    /**
     * Set on the first tap that toggles a user row; in edit-group mode it makes back ask whether
     * to save.
     */
    boolean userChecked;


    /**
     * Next page to request for the paged group list; reset to 1 on refresh and advanced only in
     * refreshView after a page has arrived. pageSize is the page length sent with each page
     * request.
     */
    private int pageNo = 1 ;
    private int pageSize = 10 ;
    /**
     * Users picked on tab 1, seeded in onCreate with the incoming choice; its distinct ids are
     * what tab 1 confirm sends and what the button count shows.
     */
    HashSet<Node> selectedNodes = null;
    /**
     * Flat beans from the latest tree reply, filled by convertUserTree; cleared at the start of
     * each tree load and again in refreshView once the adapter holds the nodes. groupPersons plays
     * the same role for tab 1.
     */
    private List<PersonBean> userPersons = new ArrayList<PersonBean>();
    private List<PersonBean> groupPersons = new ArrayList<PersonBean>();
    /**
     * Backing list of the paged group adapter; refreshView replaces its contents on page 1 and
     * appends on later pages.
     */
    private ArrayList<UserCustomGroup> customGroups;
    /**
     * Scratch lists filled by collectAllNodes and addParentChain; each caller clears them after
     * use, otherwise the next walk would also act on the nodes of the previous one.
     */
    private List<Node> collectedNodes = new ArrayList<Node>();
    private List<Node> parentNodes = new ArrayList<Node>();
    private PersonTreeAdapter<PersonBean> firstTabAdapter;
    private PersonTreeAdapter<PersonBean> secondTabAdapter;
    private GroupListAdapter customGroupAdapter;
    SelectMode selectMode = SelectMode.NORMAL;
    SelectToggleState selectToggleState = SelectToggleState.SELECT_ALL;
    boolean cascadeCheck;
    /**
     * Incoming or remembered choices whose rows may not be loaded yet; entries are checked and
     * removed as matching nodes arrive, and those still left at confirm are added to the result.
     */
    private HashSet<Node> preselectedNodes = new HashSet<Node>();
    /**
     * Full node list of a tab taken when a search starts, so leaving search can restore the tree
     * with the user's checks.
     */
    private List<Node> searchSourceNodes;
    private int enterAction = ACTION_ALL_USERS;

    /**
     * Results handed from loadData to refreshView; each is read under the same request code that
     * filled it and cleared or nulled after use.
     */
    Map<String, Object> treeResult;
    Map<String, Object> userPageResult;
    Map<String, Object> customGroupsResult;
    Map<String, Object> pageResult;
    Map<String, Object> groupSaveResult;
    Map<String, Object> shareGroupResult;

    /**
     * Tap handler for tree rows on both tabs: toggles a user row (with ancestor updates in cascade
     * mode) or, on tab 0, fetches the children of a unit not yet loaded.
     */
    TreeListViewAdapter.OnTreeNodeClickListener treeNodeClickListener = new TreeListViewAdapter.OnTreeNodeClickListener() {
        @Override
        public void onClick(Node node, int position) {

            // Clicks on either tab go through this one listener, so the adapter of the visible tab
            // is chosen first.
            PersonTreeAdapter<PersonBean> adapter = getTabIndex() == 0 ?
                    firstTabAdapter : secondTabAdapter;
            if (node.isUser()) {
                userChecked = true;
                // share node can't check
                if (enterAction == ACTION_SHARE_GROUP) {
                    // A user who already has the group stays unchanged, so the tap does nothing
                    // more.
                    if (node.isShared()) {
                        return;
                    }
                }
                boolean oldState = node.isCheck();
                node.setCheck(!oldState);
                // Root user rows have no ancestors, so only their own flag changes.
                if (!node.isRoot()) {
                    if (oldState) {
                        // remove from check list
                        if (getTabIndex() == 1) {
                            // Only tab 1 keeps picks in selectedNodes; on tab 0 the check flags
                            // themselves are read at confirm.
                            selectedNodes.remove(node);
                        }
                        // Unchecking a user clears every ancestor that is still checked, since
                        // none of them is fully selected any more; for unit A holding unit B
                        // holding user u, unchecking u clears B and A.
                        if (cascadeCheck) {
                            addParentChain(node.getParent());
                            for (Node node1 : parentNodes) {
                                if (node1.isCheck() == oldState) {
                                    node1.setCheck(!oldState);
                                }
                            }
                        }
                    } else {
                        // add to check list
                        if (getTabIndex() == 1) {
                            selectedNodes.add(node);
                        }
                        // Checking a user checks an ancestor only once all its children are
                        // checked; in search mode the test is limited to the nodes in the result
                        // list.
                        if (cascadeCheck) {
                            addParentChain(node.getParent());
                            for (int i = 0; i < parentNodes.size(); i++) {
                                Node n = parentNodes.get(i);
                                if (selectMode == SelectMode.SEARCH) {
                                    if (n.isAllChildCheckWhenSearch(adapter.getAllNodes())) {
                                        n.setCheck(true);
                                    }
                                } else {
                                    if (n.isAllChildCheck()) {
                                        n.setCheck(true);
                                    }
                                }
                            }
                        }
                    }
                    // The scratch chain is emptied so the next walk starts from nothing.
                    parentNodes.clear();
                }

                updateConfirmButton();
                adapter.notifyDataSetChanged();
            } else {
                // A unit's first tap on tab 0 fetches its children; loadData then marks it loaded,
                // so later taps do not fetch again.
                if (getTabIndex() == 0 && !node.isLoaded()) {
                    // Unit rows on tab 1 take no action here.
                    loadChildren(node, true); //重新加载子孙下的所有数据
                }
            }
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_person_double_tab_page);
        // Created before the intent is read because the incoming choice is copied into it right
        // below.
        selectedNodes = new HashSet<Node>();
        enterAction = getIntent().getIntExtra(EXTRA_ENTER_ACTION, ACTION_ALL_USERS);
        // For these four actions the caller passes its current choice as JSON, so the page opens
        // with those people checked.
        if (enterAction == ACTION_CHOOSE_LEADER
                || enterAction == ACTION_CHOOSE_RECEIVER
                || enterAction == ACTION_CHOOSE_DUI_PERSON
                || enterAction == ACTION_EDIT_GROUP) {
            List<Node> nodes = null;
            String nodesJson = getIntent().getStringExtra(EXTRA_CHOOSE);
            // Edit mode receives the group's member details and turns them into nodes; the other
            // actions receive the Node JSON that an earlier confirm returned as nodes_json, read
            // with the same Expose-only Gson settings.
            if (enterAction == ACTION_EDIT_GROUP) {
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<GroupUserDetail>>() {
                }.getType();
                List<GroupUserDetail> users = gson.fromJson(nodesJson, type);
                nodes = buildNodesFromGroupUsers(users);
            } else {
                Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                Type type = new TypeToken<ArrayList<Node>>() {
                }.getType();
                nodes = gson.fromJson(nodesJson, type);
            }
            // Gson gives null for a null string and buildNodesFromGroupUsers gives null for no
            // users, so an absent choice leaves both sets empty.
            if (nodes != null && !nodes.isEmpty()) {
                // The same nodes go into both sets: selectedNodes drives tab 1, and
                // preselectedNodes is matched against tab 0 rows as they load.
                selectedNodes.addAll(nodes);
                preselectedNodes.addAll(nodes);
            }
        }

        // The flag from the caller applies only to the remaining actions.
        isLeader = getIntent().getBooleanExtra(EXTRA_IS_LEADER, false);
        if (enterAction == ACTION_ALL_USERS || enterAction == ACTION_SHARE_GROUP
                || enterAction == ACTION_CHOOSE_LEADER) {
            isLeader = true;
        }

        // Maps tab index to page layout; create group, choose team member and edit group get tab 0
        // only.
        Map<Integer, Integer> layouts = new HashMap<Integer, Integer>();
        layouts.put(0, R.layout.wjr_user_manager);
        if (enterAction != ACTION_CREATE_GROUP
                && enterAction != ACTION_CHOOSE_DUI_PERSON
                && enterAction != ACTION_EDIT_GROUP) {  //second tab is not shown here
            layouts.put(1, R.layout.wjr_user_manager);
        }
        // setupTabs runs before initCheckMode, so cascadeCheck is unset while the views are built;
        // it is first read when loaded data is checked or clicked.
        setupTabs(layouts);

        initCheckMode();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on each start, but refreshCurrentTab fetches the tree only while tab 0 has no
        // adapter, so returning to the page keeps the loaded tree and its checks.
        onRefreshFrame(0); //load data
    }

    @Override
    protected void setupTabs(Map<Integer, Integer> layouts) {
        // The base class builds the pages first; the title, back, search and hint views it
        // provides are filled afterwards.
        super.setupTabs(layouts);

        tvMiddleTitle.setText(getTitleResId());
        tvBackText.setVisibility(View.VISIBLE);
        tvRightText.setVisibility(View.VISIBLE);
        tvRightText.setText(getString(R.string.search_string));
        searchInput.setHint(getSearchHintResId(0));

        // Found before initViews because edit mode writes the group name into it there.
        groupNameEdit = (EditText) findViewById(R.id.group_name);
        initViews();
    }

    /**
     * Sets up the tab 0 list: no pull refresh or load more, a divider, and an empty view whose tap
     * retries the load.
     */
    private void createCursorBitmap() {

        getPageView(0).findViewById(R.id.title).setVisibility(View.GONE);
        firstListView = (XListView) getPageView(0).findViewById(R.id.xlistview);
        firstListView.setPullRefreshEnable(false);
        firstListView.setPullLoadEnable(false);
        firstListView.setVerticalScrollBarEnabled(false);
        firstListView.setDivider(getResources().getDrawable(R.color.driver_line_color));
        firstListView.setDividerHeight(10);
        firstEmptyView = (EmptyListView) getPageView(0).findViewById(R.id.empty_include);
        firstEmptyView.setListener(emptyClickListener);
        firstListView.setEmptyView(firstEmptyView);

    }

    /**
     * Same setup for the tab 1 list; only in user-manager mode does the page get a create-group
     * button and a paged group adapter with pull refresh and load more.
     */
    private void initSecondTab() {
        getPageView(1).findViewById(R.id.title).setVisibility(View.GONE);

        secondListView = (XListView) getPageView(1).findViewById(R.id.xlistview);
        secondListView.setPullRefreshEnable(false);
        secondListView.setPullLoadEnable(false);
        secondListView.setVerticalScrollBarEnabled(false);
        secondListView.setDivider(getResources().getDrawable(R.color.driver_line_color));
        secondListView.setDividerHeight(10);
        secondEmptyView = (EmptyListView) getPageView(1).findViewById(R.id.empty_include);
        secondEmptyView.setListener(emptyClickListener);
        secondListView.setEmptyView(secondEmptyView);

        if (enterAction == ACTION_ALL_USERS) {
            getPageView(1).findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
            getPageView(1).findViewById(R.id.commit_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // false here means the create-group page opens with the leader flag set.
                    startCreateGroup(ChoosePerson.this, false);
                }
            });
            customGroups = new ArrayList<UserCustomGroup>();
            customGroupAdapter = new GroupListAdapter(this, customGroups, R.layout.user_group_list_item);
            secondListView.setAdapter(customGroupAdapter);

            secondListView.setPullRefreshEnable(true);
            secondListView.setPullLoadEnable(true);
            secondListView.setXListViewListener(new XListView.XListViewListener() {
                @Override
                public void onRefresh() {
                    // A pull refresh restarts from page 1; load more reuses pageNo, which
                    // refreshView has already moved to the next page.
                    pageNo = 1 ;
                    loadUserPage(pageNo, false);
                }

                @Override
                public void onLoadMore() {
                    loadUserPage(pageNo, false);
                }
            });
        }
    }

    /**
     * Tapping an empty list retries the current tab's load.
     */
    EmptyListView.EmptyClickListener emptyClickListener = new EmptyListView.EmptyClickListener() {
        @Override
        public void onEmptyListviewClick() {
            refreshCurrentTab(true);
        }
    };


    /**
     * Gathers checked nodes depth first. In NORMAL mode a checked node is taken and its subtree
     * skipped, so a checked unit stands for everyone below it; an unchecked unit is searched. In
     * SEARCH mode only users are taken and units are always searched; for a checked unit with
     * checked users a and b, NORMAL yields the unit alone while SEARCH yields a and b.
     */
    private void collectCheckedNodes(List<Node> dest, List<Node> nodes) {
        if (selectMode == SelectMode.NORMAL) {
            for (Node tn : nodes) {
                if (tn.isCheck()) {
                    dest.add(tn);
                } else {
                    if (!tn.isLeaf()) {
                        collectCheckedNodes(dest, tn.getChildren());
                    }
                }
            }
        } else {
            for (Node tn : nodes) {
                if (tn.isUser()) {
                    if (tn.isCheck()) {
                        dest.add(tn);
                    }
                } else {
                    collectCheckedNodes(dest, tn.getChildren());
                }
            }
        }
    }

    /**
     * Same walk as collectCheckedNodes, but into a set, so it can be run again on the same target
     * without listing a node twice.
     */
    private void collectCheckedSet(HashSet<Node> set, List<Node> nodes) {
        if (selectMode == SelectMode.NORMAL) {
            for (Node tn : nodes) {
                if (tn.isCheck()) {
                    set.add(tn);
                } else {
                    if (!tn.isLeaf()) {
                        collectCheckedSet(set, tn.getChildren());
                    }
                }
            }
        } else {
            for (Node tn : nodes) {
                if (tn.isUser()) {
                    if (tn.isCheck()) {
                        set.add(tn);
                    }
                } else {
                    collectCheckedSet(set, tn.getChildren());
                }
            }
        }
    }

    /**
     * Flattens a tree reply depth first into userPersons; each bean keeps its parent's key as
     * parent code and marks type 0 as a user.
     */
    private void convertUserTree(List<UserTreeNode> nodes, String parentName, String rootId) {
        for (UserTreeNode node : nodes) {
            PersonBean person = new PersonBean();
            person.setId(node.getKey());
            person.setParentCode(parentName);
            person.setName(node.getName());
            person.setCheck(false);
            person.setUser(node.getType() == 0 ? true : false);
            person.setNum(node.getNum());
            // The long id chains keys from the root: with an empty root id, key 12 gives -12 and
            // its child key 5 gives -12-5.
            String leftId = rootId + "-" + node.getKey();
            person.setLongId(leftId);
            person.setShared(node.isHasSharedGroup());
            userPersons.add(person);
            if (node.getChildren() != null && !node.getChildren().isEmpty()) {
                // Children are converted straight after their parent, with this node's key and
                // long id as their parent values.
                convertUserTree(node.getChildren(), node.getKey(), person.getLongId());
            }
        }
    }

    /**
     * Each group becomes a non-user bean with an empty parent code, followed by its members as
     * user beans whose parent code is the group id, so the tree builder nests members under their
     * group; group 4 with users 8 and 9 gives beans 4, 8 (parent 4), 9 (parent 4).
     */
    private void convertCustomGroups(List<UserCustomGroup> customGroups) {
        for (UserCustomGroup group : customGroups) {
            PersonBean customGroup = new PersonBean();
            customGroup.setId(String.valueOf(group.getId()));
            customGroup.setParentCode("");
            customGroup.setName(group.getName());
            customGroup.setCheck(false);
            customGroup.setUser(false);
            groupPersons.add(customGroup);

            for (GroupUserDetail user : group.getChildren()) {
                PersonBean person = new PersonBean();
                person.setId(String.valueOf(user.getUserId()));
                person.setParentCode(String.valueOf(group.getId()));
                person.setName(user.getRealName());
                person.setCheck(false);
                person.setUser(true);
                person.setShared(user.isHasSharedGroup());
                groupPersons.add(person);
            }
        }
    }

    /**
     * Turns edit-mode member details into level-1 user nodes; returns null for a null or empty
     * list, and also when node building throws, in which case nothing is preselected.
     */
    private List<Node> buildNodesFromGroupUsers(List<GroupUserDetail> users) {
        if (users == null || users.isEmpty()) {
            return null;
        }
        List<PersonBean> persons = new ArrayList<PersonBean>();
        for (GroupUserDetail user : users) {
            PersonBean person = new PersonBean();
            person.setId(String.valueOf(user.getUserId()));
            person.setParentCode("");
            person.setName(user.getRealName());
            person.setCheck(false);
            person.setUser(true);
            persons.add(person);

        }
        List<Node> nodes = null;
        try {
            nodes = TreeNodeUtils.getSortedNodes(persons, 1);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return nodes;
    }

    /**
     * Appends the node's whole subtree to collectedNodes children first, then the node itself;
     * callers clear the list afterwards.
     */
    private void collectAllNodes(Node node) {
        if(!node.isLeaf()) {
            List<Node> allNodes = node.getChildren();
            for(Node n : allNodes) {
                collectAllNodes(n);
            }
        }
        collectedNodes.add(node);
    }

    /**
     * Appends the node and every ancestor up to the root to parentNodes; for user u under B under
     * A, passing B adds B then A. The argument must not be null, so callers pass a parent only for
     * non-root nodes.
     */
    private void addParentChain(Node node) {
        parentNodes.add(node);
        if (!node.isRoot()) {
            addParentChain(node.getParent());
        }
    }

    /**
     * Checks every node in the visible tab's full list, collapsed rows included; on tab 1 user
     * nodes are also added to selectedNodes.
     */
    private void selectAll(){
        PersonTreeAdapter<PersonBean> adapter ;
        if(getTabIndex() == 0) {
            adapter = firstTabAdapter;
        } else {
            adapter = secondTabAdapter;
        }
        if(adapter != null){
            List<Node> nodes = adapter.getAllNodes();
            for(Node node : nodes) {
                node.setCheck(true);
                if (getTabIndex() == 1 && node.isUser()) {
                    selectedNodes.add(node);
                }
            }
            updateConfirmButton();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Unchecks every node in the visible tab and, on tab 1, drops them from selectedNodes.
     */
    private void clearAll(){
        PersonTreeAdapter<PersonBean> adapter ;
        if(getTabIndex() == 0) {
            adapter = firstTabAdapter;
        } else {
            adapter = secondTabAdapter;
        }
        if(adapter != null) {
            List<Node> nodes = adapter.getAllNodes();
            for(Node node : nodes) {
                if (getTabIndex() == 1) {
                    selectedNodes.remove(node);
                }
                node.setCheck(false);
            }
            updateConfirmButton();
            adapter.notifyDataSetChanged();
        }
        // Incoming choices not yet loaded are dropped too, or confirm would add them back after a
        // clear.
        preselectedNodes.clear();
    }

    /**
     * Ends a search on the given tab and puts the saved tree back, carrying over what was checked
     * or unchecked in the result list. Does nothing outside SEARCH mode.
     */
    private void initCursor(int currentIndex){

        if(selectMode == SelectMode.SEARCH) {
            if(currentIndex == 0) {
                List<Node> nodes = firstTabAdapter.getAllNodes();
                // Checked rows of the result list are recorded so they can be re-applied to the
                // tree.
                collectCheckedSet(preselectedNodes, nodes);
                // A user checked in the tree, shown in the results and unchecked there is
                // unchecked in the tree too, along with its ancestors in cascade mode.
                for(Node node : searchSourceNodes){
                    if(node.isUser() && node.isCheck() && nodes.contains(node)
                            && !preselectedNodes.contains(node)){
                        node.setCheck(false);
                        if(cascadeCheck && !node.isRoot()) {
                            addParentChain(node.getParent());
                            for(Node node2 : parentNodes) {
                                node2.setCheck(false);
                            }
                            parentNodes.clear();
                        }
                    }
                }
                // Tree nodes recorded as checked are checked again and removed from the set, with
                // fully checked ancestors checked and the parent expanded; the loop stops once the
                // set is empty.
                for(Node node : searchSourceNodes){
                    if(preselectedNodes != null && !preselectedNodes.isEmpty()){
                        if(preselectedNodes.contains(node)){
                            node.setCheck(true);
                            preselectedNodes.remove(node);
                            if(!node.isRoot()) {
                                node.getParent().setExpand(true);
                                addParentChain(node.getParent());
                                for(int i = 0; i < parentNodes.size(); i++) {
                                    Node node2 = parentNodes.get(i);
                                    if(node2.isAllChildCheck()) {
                                        node2.setCheck(true);
                                    }
                                }
                                parentNodes.clear();
                            }
                        }
                    } else {
                        break;
                    }
                }

                // The adapter gets the saved tree back, the result list is emptied and normal mode
                // and empty text are restored.
                firstTabAdapter.refreshDataChanged(searchSourceNodes);
                nodes.clear();
                selectMode = SelectMode.NORMAL;
                firstEmptyView.setShowText(getString(R.string.temp_nomember_record));
            } else if(currentIndex == 1) {
                // In user-manager mode tab 1 is a paged list reloaded by keyword, so there is no
                // saved tree to restore.
                if(enterAction == ACTION_ALL_USERS) {
                    return;
                }
                List<Node> nodes = secondTabAdapter.getAllNodes();
                secondTabAdapter.refreshDataChanged(searchSourceNodes);
                nodes.clear();
                selectMode = SelectMode.NORMAL;
                secondEmptyView.setShowText(getString(R.string.temp_nomember_record));
            }
        }

    }

    /**
     * Opens the page as a user manager with both tabs and no selection controls.
     */
    public static void startUserManager(Context context) {
        Intent intent = new Intent(context, ChoosePerson.class);
        intent.putExtra(EXTRA_ENTER_ACTION, ACTION_ALL_USERS);
        context.startActivity(intent);
    }

    /**
     * Opens the page to choose who receives a share of the given group; the id is read again in
     * loadData and on confirm.
     */
    public static void startForGroup(Context context, int groupId) {
        Intent intent = new Intent(context, ChoosePerson.class);
        intent.putExtra(EXTRA_ENTER_ACTION, ACTION_SHARE_GROUP);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        context.startActivity(intent);
    }

    /**
     * Opens group creation; isDui false sets the leader flag, which loadData and createGroup use.
     */
    public static void startCreateGroup(Context context, boolean isDui) {
        Intent intent = new Intent(context, ChoosePerson.class);
        intent.putExtra(EXTRA_IS_LEADER, !isDui);
        intent.putExtra(EXTRA_ENTER_ACTION, ACTION_CREATE_GROUP);
        context.startActivity(intent);
    }

    /**
     * Opens group editing with the current members as JSON of member details, plus the group's id
     * and name for the update request and the name field.
     */
    public static void startEditGroup(Context context, boolean isDui, String selected, int group_id, String groupName) {
        Intent intent = new Intent(context, ChoosePerson.class);
        intent.putExtra(EXTRA_IS_LEADER, !isDui);
        intent.putExtra(EXTRA_ENTER_ACTION, ACTION_EDIT_GROUP);
        intent.putExtra(EXTRA_CHOOSE, selected);
        intent.putExtra(EXTRA_GROUP_ID, group_id);
        intent.putExtra(EXTRA_GROUP_NAME, groupName);
        context.startActivity(intent);
    }

    /**
     * Opens selection for a result; isDui picks the team-member or receiver action, and selected
     * is the nodes_json a previous confirm returned. The context must be an Activity for the
     * result call.
     */
    public static void startForResult(Context context, boolean isDui, String selected, boolean isLeader,
                                      String taskType, int requestCode) {
        Intent intent = new Intent(context, ChoosePerson.class);
        intent.putExtra(EXTRA_ENTER_ACTION, isDui ? ACTION_CHOOSE_DUI_PERSON : ACTION_CHOOSE_RECEIVER);
        intent.putExtra(EXTRA_CHOOSE, selected);
        intent.putExtra(EXTRA_IS_LEADER, isLeader);
        intent.putExtra(EXTRA_TASK_CATEGORY, taskType);
        ((Activity)context).startActivityForResult(intent, requestCode);
    }

    /**
     * Opens leader selection for a result, with the previous nodes_json as the starting choice.
     */
    public static void startLeaderForResult(Context context, String selectedJson, int requestCode) {
        Intent intent = new Intent(context, ChoosePerson.class);
        intent.putExtra(EXTRA_ENTER_ACTION, ACTION_CHOOSE_LEADER);
        intent.putExtra(EXTRA_CHOOSE, selectedJson);
        ((Activity)context).startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_text:
                // In edit mode, once a member was toggled, back asks whether to save instead of
                // leaving.
                if(enterAction == ACTION_EDIT_GROUP && userChecked) {
                    showSaveDialog();
                } else {
                    super.onClick(view);
                }
                break;

            case R.id.select_btn:
                // The same button alternates between select all and clear all, and its label shows
                // the next action.
                if (selectToggleState == SelectToggleState.SELECT_ALL) {
                    selectAll();
                    selectToggleState = SelectToggleState.CLEAR_ALL;
                    selectAllButton.setText(R.string.clear_all);
                } else {  //clear all
                    clearAll();
                    selectToggleState = SelectToggleState.SELECT_ALL;
                    selectAllButton.setText(R.string.select_all);
                }
                break;

            case R.id.commit_btn:
                onConfirmClicked();
                break;
            case R.id.right_text:
                toggleSearch();
                break;
        }
    }

    private void onConfirmClicked() {
        // The choose and share actions return or share the chosen ids; create and edit send a
        // group request instead.
        if (enterAction == ACTION_CHOOSE_RECEIVER
                || enterAction == ACTION_CHOOSE_LEADER
                || enterAction == ACTION_CHOOSE_DUI_PERSON
                || enterAction == ACTION_SHARE_GROUP
                ) {
            StringBuilder sb = new StringBuilder();
            List<Node> chooseNodes = new ArrayList<Node>();
            int user_num = 0;
            HashSet<String> set = new HashSet<String>();
            if (getTabIndex() == 0) {
                PersonTreeAdapter<PersonBean> adapter = firstTabAdapter;
                // With no tree loaded there is nothing to confirm.
                if (adapter == null || adapter.getCount() < 1) {
                    return;
                }
                // Starts from root nodes so a checked unit stands for its whole subtree.
                collectCheckedNodes(chooseNodes, TreeNodeUtils.getRootNodes(firstTabAdapter.getAllNodes()));

                // drop preselected nodes already chosen in the tree, ids compared by the part after ':'
                Set<Node> tmpList = new HashSet<Node>();
                for(Node chooseNode: chooseNodes){
                    for(Node presetNode : preselectedNodes){
                        String id = chooseNode.getId();
                        String presetId = presetNode.getId();
                        // Ids are compared after the first colon, or whole when there is none, so
                        // 3:45 and 45 both reduce to 45 and match.
                        String leaf = presetId.substring(presetId.indexOf(":") + 1);
                        String leaf2 = id.substring(id.indexOf(":") + 1);
                        if(leaf.equals(leaf2)) {
                            tmpList.add(presetNode);
                        }
                    }
                }
                preselectedNodes.removeAll(tmpList);
                tmpList.clear();
                // Choices whose rows were never loaded still count, since only matched ones were
                // removed.
                chooseNodes.addAll(preselectedNodes);

                if (chooseNodes.isEmpty()) {
                    if(enterAction == ACTION_SHARE_GROUP) {
                        showToast(R.string.please_choose_receive_share_person);
                    } else {
                        showToast(isLeader ? R.string.please_select_dui_person : R.string.please_select_receiver);
                    }
                    return;
                }

                // Units add their member count to user_num; ids go into a set so a node listed
                // twice is sent once.
                for (Node n : chooseNodes) {
                    if(n != null){
                        if (!n.isUser()) {
                            user_num += n.getNum();
                        }
                        set.add(n.getId());
                    }
                }

                // For sharing, ids are joined with commas. Otherwise ids that contain 0: or have
                // no colon count as one user; without the leader flag they also get a u prefix.
                // For ids 0:7 and 2:9 without the flag the string is u0:7|2:9| before trimming.
                for(String id : set) {
                    if(!CommonUtils.isEmpty(id)){
                        if (enterAction == ACTION_SHARE_GROUP) {
                            sb.append(id).append(",");
                        } else {
                            if (!isLeader) {
                                if (id.contains("0:") || !id.contains(":")) {
                                    sb.append("u").append(id).append("|");
                                    user_num++;
                                } else {
                                    sb.append(id).append("|");
                                }
                            } else {
                                if (id.contains("0:") || !id.contains(":")) {
                                    user_num++;
                                }
                                sb.append(id).append("|");
                            }
                        }
                    }
                }

                // The trailing separator is dropped, so u0:7|2:9| becomes u0:7|2:9; an empty
                // string sends nothing.
                if (sb.toString().length() > 0) {
                    String userString = sb.deleteCharAt(sb.length() - 1).toString();
                    if (enterAction == ACTION_SHARE_GROUP) {
                        // share group
                        int groupId = getIntent().getIntExtra(EXTRA_GROUP_ID, 0);
                        shareGroup(groupId, userString);
                    } else {
                        // Written with the same Expose-only settings onCreate reads with, so the
                        // caller can pass nodes_json back in as its next starting choice.
                        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                        Type type = new TypeToken<ArrayList<Node>>() {
                        }.getType();
                        String nodesJson = gson.toJson(chooseNodes, type);
                        Intent intent = new Intent();
                        intent.putExtra("user_count", user_num);
                        intent.putExtra("users", userString);
                        intent.putExtra("nodes_json", nodesJson);
                        CommonUtils.log(TAG, "the userString === "+userString);

                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }
            } else {
                // Tab 1 uses the picks in selectedNodes; ids are deduplicated and, without the
                // leader flag, all get the u prefix.
                for(Node node : selectedNodes) {
                    if (node != null) {
                        set.add(node.getId());
                    }
                }

                for(String id : set) {
                    if(!CommonUtils.isEmpty(id)){
                        if (enterAction == ACTION_SHARE_GROUP) {
                            sb.append(id).append(",");
                        } else {
                            if(!isLeader) {
                                sb.append("u").append(id).append("|");
                            } else {
                                sb.append(id).append("|");
                            }
                        }
                    }
                }

                chooseNodes.addAll(selectedNodes);

                // With no picks nothing happens; updateConfirmButton keeps the button disabled in
                // that case.
                if (sb.toString().length() > 0) {
                    String userString = sb.deleteCharAt(sb.length() - 1).toString();
                    if (enterAction == ACTION_SHARE_GROUP) {
                        // share group
                        int groupId = getIntent().getIntExtra(EXTRA_GROUP_ID, 0);
                        shareGroup(groupId, userString);
                    } else {
                        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                        Type type = new TypeToken<ArrayList<Node>>() {
                        }.getType();
                        String nodesJson = gson.toJson(chooseNodes, type);
                        Intent intent = new Intent();
                        // Here the count is the number of distinct ids.
                        intent.putExtra("user_count", set.size());
                        intent.putExtra("users", userString);
                        intent.putExtra("nodes_json", nodesJson);
                        CommonUtils.log(TAG, "the userString === "+userString);

                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }
            }
        } else if (enterAction == ACTION_CREATE_GROUP
                || enterAction == ACTION_EDIT_GROUP
                ) {
            // Group saving needs the tree loaded, a name and at least one chosen id.
            if (firstTabAdapter == null || firstTabAdapter.getCount() < 1) {
                return;
            }
            String groupName = groupNameEdit.getText().toString().trim();
            if (CommonUtils.isEmpty(groupName)) {
                showToast(R.string.please_input_group_name);
                return;
            }
            // Names longer than 30 characters after trimming are refused.
            if (groupName.length() > 30) {
                showToast(R.string.group_name_over_length);
                return;
            }
            StringBuilder sb = new StringBuilder();
            HashSet<String> set = new HashSet<String>();
            List<Node> chooseNodes = new ArrayList<Node>();
            // Chosen nodes are merged with unmatched incoming members the same way as in the
            // choose branch.
            collectCheckedNodes(chooseNodes, TreeNodeUtils.getRootNodes(firstTabAdapter.getAllNodes()));

            Set<Node> tmpList = new HashSet<Node>();
            for(Node chooseNode: chooseNodes){
                for(Node presetNode : preselectedNodes){
                    String id = chooseNode.getId();
                    String presetId = presetNode.getId();
                    String leaf = presetId.substring(presetId.indexOf(":") + 1);
                    String leaf2 = id.substring(id.indexOf(":") + 1);
                    if(leaf.equals(leaf2)) {
                        tmpList.add(presetNode);
                    }
                }
            }
            preselectedNodes.removeAll(tmpList);
            tmpList.clear();
            chooseNodes.addAll(preselectedNodes);

            for (Node n : chooseNodes) {
                if (n != null) {
                    set.add(n.getId());
                }
            }

            // More than 200 distinct ids are refused before any request is made.
            if (set.size() > 200) {
                showToast(R.string.group_member_too_much);
                return;
            }

            for(String s : set){
                if (!CommonUtils.isEmpty(s)) {
                    sb.append(s).append("|");
                }
            }
            if (sb.toString().length() < 1) {
                showToast(R.string.please_choose_user_to_group);
                return;
            }
            // Ids are joined with '|' and the trailing one removed, as in the choose branch.
            String s = sb.deleteCharAt(sb.length() - 1).toString();
            if(enterAction == ACTION_CREATE_GROUP) {
                createGroup(groupName, s);
            } else if(enterAction == ACTION_EDIT_GROUP) {
                int groupId = getIntent().getIntExtra(EXTRA_GROUP_ID, 0);
                updateGroup(groupId, groupName, s);
            }
        }

    }


    private void loadTabPage(int currentPage){
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("type", 203) ;
        args.put("page",currentPage) ;
        startLoad(args,true);
    }

    /**
     * Asks for one tree level: the given unit's children, or with null the root level or, in
     * search mode, the search results.
     */
    private void loadChildren(Node node, boolean load) {
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("type", 150);
        args.put("node", node);
        startLoad(args, load);
    }

    /**
     * Each request helper packs a request code with its arguments; loadData reads them back under
     * the same keys, and refreshView handles the reply under the same code.
     */
    private void loadGroupList(boolean load) {
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("type", 193);
        startLoad(args, load);
    }

    /**
     * Requests one page of the user manager's group list.
     */
    private void loadUserPage(int pageNo, boolean load) {
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("type", 271);
        args.put("page_no", pageNo);
        startLoad(args, load);
    }

    private void createGroup(String groupName, String users) {
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("type", 194);
        args.put("groupName", groupName);
        args.put("users", users);
        startLoad(args, true);
    }

    private void updateGroup(int groupId, String groupName, String users) {
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("type", 195);
        args.put("groupId", groupId);
        args.put("groupName", groupName);
        args.put("users", users);
        startLoad(args, true);
    }

    private void shareGroup(int groupId, String users) {
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("type", 256);
        args.put("groupId", groupId);
        args.put("users", users);
        startLoad(args, true);
    }

    @Override
    protected void loadData(Map<String, Object> data) {
        super.loadData(data);
        int type = (Integer) data.get("type");
        if(type == 150) {
            // Beans from an earlier load are dropped so only this reply is converted.
            userPersons.clear();
            Node parentNode = (Node) data.get("node");
            int userType = getUserType();
            String taskType = getIntent().getStringExtra(EXTRA_TASK_CATEGORY);
            int groupId = getIntent().getIntExtra(EXTRA_GROUP_ID, 0);
            // A null parent sends an empty parent id; the keyword, leader flag and group id narrow
            // the result.
            Map<String, Object> map = ApiConfig.getInstance(this).getUserTree(userType, taskType, parentNode == null ? "" : parentNode.getId(),
                    searchKeyword, isLeader ? 1 : 0, groupId);
            // With no reply nothing changes and the keyword is kept for a retry.
            if (map != null) {
                searchKeyword = "";
                if (parentNode != null) {
                    // Marked loaded before the result is checked, so a failed reply is not fetched
                    // again by tapping.
                    parentNode.setLoaded(true);
                }
                boolean state = (boolean) map.get("state");
                if (state) {
                    List<UserTreeNode> result = (List<UserTreeNode>) map.get("result");
                    convertUserTree(result, parentNode == null ? "" : parentNode.getId(), parentNode == null ? "" : parentNode.getLongId());
                    try{
                        // The first reply builds the adapter; later replies are merged into its
                        // node list.
                        if(firstTabAdapter != null){
                            treeResult = new HashMap<String, Object>();
                            // In normal mode, or when expanding a unit during a search, the reply
                            // is one tree level.
                            if(selectMode == SelectMode.NORMAL
                                    || (selectMode == SelectMode.SEARCH && parentNode != null)) {
                                // Root replies start at level 1, child replies one level below the
                                // parent.
                                List<Node> nodeList = TreeNodeUtils.getSortedNodes(userPersons,
                                        parentNode == null ? 1 : parentNode.getLevel() + 1);
                                // New children join the parent, take its check state unless the
                                // user already has the share, and the parent opens.
                                if (parentNode != null) {
                                    parentNode.setChildren(nodeList);
                                    for (Node n : nodeList) {
                                        if (!n.isShared()) {
                                            n.setCheck(parentNode.isCheck());
                                        }
                                        n.setParent(parentNode);
                                        n.setLevel(parentNode.getLevel() + 1);
                                    }
                                    parentNode.setExpand(true);
                                }
                                // Matched choices are gathered and removed after the loop, since
                                // the set is being iterated here.
                                HashSet<Node> tmpList = new HashSet<Node>();
                                for (Node n : nodeList) {
                                    // Once no choices remain the loop stops early.
                                    if(preselectedNodes != null && !preselectedNodes.isEmpty()) {
                                        for(Node preNode : preselectedNodes) {
                                            String id = n.getId();
                                            String presetId = preNode.getId();
                                            String leaf = presetId.substring(presetId.indexOf(":") + 1);
                                            String leaf2 = id.substring(id.indexOf(":") + 1);
                                            if (leaf.equals(leaf2)) {
                                                n.setCheck(true);
                                                tmpList.add(preNode);
                                                if(cascadeCheck && !n.isRoot()) {
                                                    n.getParent().setExpand(true);
                                                    addParentChain(n.getParent());
                                                    for(int i = 0; i < parentNodes.size(); i++) {
                                                        Node n2 = parentNodes.get(i);
                                                        if(n2.isAllChildCheck()) {
                                                            n2.setCheck(true);
                                                        }
                                                    }
                                                    parentNodes.clear();
                                                }
                                            }
                                        }

                                    } else {
                                        break;
                                    }
                                }
                                // Each matched choice is consumed so it is not applied or added to
                                // the result again.
                                preselectedNodes.removeAll(tmpList);
                                List<Node> resultNodes = firstTabAdapter.getAllNodes();
                                // The new level is inserted right after its parent in the full
                                // list, unless already present; a parent at index 3 puts its
                                // children from index 4, and a null parent gives index 0.
                                if (!resultNodes.containsAll(nodeList)) {
                                    resultNodes.addAll(resultNodes.indexOf(parentNode) + 1, nodeList);
                                }
                                treeResult.put("all_node", resultNodes);
                            } else {
                                // A search with no parent returns a flat result list, built by the
                                // search variant of the node builder, instead of one level.
                                List<Node> nodeList = TreeNodeUtils.getSortedNodesForSearch(userPersons, 100);
                                for(Node n : nodeList) {
                                    if(preselectedNodes != null && !preselectedNodes.isEmpty()) {
                                        // Choices are matched here by the set's own equality, not
                                        // by the id after the colon.
                                        if(preselectedNodes.contains(n)){
                                            n.setCheck(true);
                                            preselectedNodes.remove(n);
                                            if(cascadeCheck && !n.isRoot()) {
                                                n.getParent().setExpand(true);
                                                addParentChain(n.getParent());
                                                for(int i = 0; i < parentNodes.size(); i++) {
                                                    Node n2 = parentNodes.get(i);
                                                    if(n2.isAllChildCheck()) {
                                                        n2.setCheck(true);
                                                    }
                                                }
                                                parentNodes.clear();
                                            }
                                        }
                                    } else {
                                        break;
                                    }
                                }
                                treeResult.put("all_node", nodeList);
                            }
                        }else{
                            // On the first reply the constructor applies incoming choices to the
                            // new nodes.
                            firstTabAdapter = new PersonTreeAdapter<PersonBean>(firstListView, this, userPersons, 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The reply map is emptied once its contents were used.
                map.clear();
            }
        } else if (type == 193) {
            // Tab 1's beans are rebuilt from scratch on each group load.
            groupPersons.clear();
            // With the leader flag the first query asks for groups with flag 0 (the share variant
            // adds the group id for the share action); Integer.MAX_VALUE as page size fetches them
            // in one page.
            if (isLeader) {
                if(enterAction == ACTION_SHARE_GROUP) {
                    int groupId = getIntent().getIntExtra(EXTRA_GROUP_ID, 0);
                    userPageResult = ApiConfig.getInstance(this).getUserGroupsForShare(1, Integer.MAX_VALUE,
                            searchKeyword, 0, true, false, 7, groupId);
                }else {
                    userPageResult = ApiConfig.getInstance(this).getUserGroups(1, Integer.MAX_VALUE,
                            searchKeyword, 0,true, false);
                }
                if(userPageResult != null
                        && (boolean)userPageResult.get("state")
                        && userPageResult.containsKey("result")) {
                    ArrayList<UserCustomGroup> customGroups = (ArrayList<UserCustomGroup>)userPageResult.get("result");
                    if(customGroups != null && !customGroups.isEmpty()){
                        convertCustomGroups(customGroups);
                    }
                }
            }
            // Except when sharing, groups with flag 1 are added after those.
            if(enterAction != ACTION_SHARE_GROUP) {
                customGroupsResult = ApiConfig.getInstance(this).getUserGroups(1, Integer.MAX_VALUE,
                        searchKeyword, 1,true, false);
                if(customGroupsResult != null
                        && (boolean)customGroupsResult.get("state")
                        && customGroupsResult.containsKey("result")) {
                    ArrayList<UserCustomGroup> customGroups = (ArrayList<UserCustomGroup>)customGroupsResult.get("result");
                    if(customGroups != null && !customGroups.isEmpty()){
                        convertCustomGroups(customGroups);
                    }
                }
            }
            try{
                // A new adapter is built on each load; its constructor checks incoming choices.
                secondTabAdapter = new PersonTreeAdapter<PersonBean>(secondListView, this, groupPersons, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Both replies are cleared here, since refreshView for this code reads only the
            // adapter.
            if (userPageResult != null) {
                userPageResult.clear();
                userPageResult = null;
            }
            if (customGroupsResult != null) {
                customGroupsResult.clear();
                customGroupsResult = null;
            }
        } else if (type == 271) {
            // Only fetches the page; refreshView adds it to the list and moves pageNo on.
            int no = (int) data.get("page_no");
            userPageResult = ApiConfig.getInstance(this).getUserGroups(no, pageSize,
                    searchKeyword, 0, true, false);
        }else if(type == 203){
            int page = (int)data.get("page");
            setCheckedFromSelected(page == 0 ? firstTabAdapter : secondTabAdapter);
            pageResult = new HashMap<String, Object>();
            pageResult.put("page", page);
        } else if (type == 194) {
            String groupName = (String) data.get("groupName");
            String users = (String) data.get("users");
            // New groups send 0 with the leader flag and 1 without.
            groupSaveResult = ApiConfig.getInstance(this).createUserGroup(groupName, users, isLeader ? 0 : 1);
        } else if (type == 195) {
            int groupId = (Integer) data.get("groupId");
            String groupName = (String) data.get("groupName");
            String users = (String) data.get("users");
            groupSaveResult = ApiConfig.getInstance(this).updateUserGroup(groupId, groupName, users);
        } else if (type == 256) {
            int groupId = (Integer) data.get("groupId");
            String users = (String) data.get("users");
            shareGroupResult = ApiConfig.getInstance(this).shareUserGroup(groupId, users);
        }
    }

    @Override
    public void onRefreshFrame(int currentTab) {
        super.onRefreshFrame(currentTab);
        refreshCurrentTab(true);
    }

    /**
     * Tab 0 loads the root level only while its list has no adapter; tab 1 reloads from page 1 in
     * user-manager mode on each call, otherwise loads the group tree once.
     */
    private void refreshCurrentTab(boolean isLoad) {
        if (getTabIndex() == 0) {
            if (firstListView.getAdapter() == null) {
                startProgress();
                loadChildren(null, isLoad);
            }
        } else if (getTabIndex() == 1) {
            if (enterAction == ACTION_ALL_USERS) {
                pageNo = 1 ;
                loadUserPage(pageNo, isLoad);
            } else if (secondListView.getAdapter() == null) {
                startProgress();
                loadGroupList(isLoad);
            }
        }
    }

    @Override
    protected void refreshView(int type) {
        super.refreshView(type);
        if(type == 203){
            if (pageResult != null) {
                if ((Integer) pageResult.get("page") == 0) {
                    firstTabAdapter.refreshDataChanged(firstTabAdapter.getAllNodes());
                } else {
                    secondTabAdapter.refreshDataChanged(secondTabAdapter.getAllNodes());
                }
                pageResult.clear();
                pageResult = null;
            }
        }else if(type == 150){
            // Showing the list and empty text here covers a retry after an empty load.
            firstListView.setVisibility(View.VISIBLE);
            firstListView.setEmptyView(firstEmptyView);
            firstEmptyView.setShowText(getString(R.string.temp_nomember_record));
            if(firstTabAdapter != null) {
                // Set on each reply so it also covers an adapter created by this load.
                firstTabAdapter.setOnTreeNodeClickListener(treeNodeClickListener);
                // With the adapter attached, the merged or search list from loadData replaces its
                // nodes; on the first reply the adapter is attached instead.
                if(firstListView.getAdapter() != null){
                    if(treeResult != null && treeResult.containsKey("all_node")){
                        List<Node> ls = (List<Node>)treeResult.get("all_node");
                        firstTabAdapter.setAllNodes(ls);
                    }
                    firstTabAdapter.notifyDataSetChanged();
                } else {
                    firstListView.setAdapter(firstTabAdapter);
                }
                // The adapter now holds the nodes, so the beans are dropped.
                userPersons.clear();
                updateConfirmButton();
            }

        }else if(type == 193){
            secondListView.setVisibility(View.VISIBLE);
            secondListView.setEmptyView(secondEmptyView);
            secondEmptyView.setShowText(getString(R.string.temp_nomember_record));
            if(secondTabAdapter != null){
                secondTabAdapter.setOnTreeNodeClickListener(treeNodeClickListener);
                // A new adapter is attached on each group load.
                secondListView.setAdapter(secondTabAdapter);
                groupPersons.clear();
                updateConfirmButton();
            }
        }else if(type == 271){
            // Whichever pull action is running is stopped even if the reply is unusable.
            if(secondListView.isRefreshing()) {
                secondListView.stopRefresh();
            } else if(secondListView.isLoadingMore()){
                secondListView.stopLoadMore();
            }

            // A null, failed or empty reply leaves the list as it was and does not advance the
            // page.
            if(userPageResult == null){
                return  ;
            }
            boolean state = (boolean) userPageResult.get("state");
            if(!state) {
                return ;
            }
            if(!userPageResult.containsKey("result")) {
                return ;
            }
            ArrayList<UserCustomGroup> customGroups = (ArrayList<UserCustomGroup>)userPageResult.get("result");

            if(customGroups == null){
                return  ;
            }
            // Page 1 replaces the list, later pages append; after the first page pageNo becomes 2
            // for the next load more.
            if (pageNo == 1) {
                this.customGroups.clear();
            }
            this.customGroups.addAll(customGroups);
            customGroupAdapter.notifyDataSetChanged();
            pageNo++ ;

            if(userPageResult != null){
                userPageResult.clear();
                userPageResult = null ;
            }
        } else if (type == 194) {
            if (groupSaveResult != null) {
                // On success the page closes; on failure the server's message is shown when
                // present, otherwise a generic failure text.
                boolean state = (boolean) groupSaveResult.get("state");
                if (state) {
                    showToast(R.string.create_group_success);
                    finish();
                } else {
                    if (groupSaveResult.containsKey("result")) {
                        ErrorResult error = (ErrorResult) groupSaveResult.get("result");
                        if (error != null) {
                            showToast(error.getMsg());
                        } else {
                            showToast(R.string.create_group_fail);
                        }
                    } else {
                        showToast(R.string.create_group_fail);
                    }
                }

                groupSaveResult.clear();
                groupSaveResult = null ;
            }
        } else if (type == 195) {
            if (groupSaveResult != null) {
                // Same handling as group creation, with the update texts.
                boolean state = (boolean) groupSaveResult.get("state");
                if (state) {
                    showToast(R.string.update_group_success);
                    finish();
                } else {
                    if (groupSaveResult.containsKey("result")) {
                        ErrorResult error = (ErrorResult) groupSaveResult.get("result");
                        if (error != null) {
                            showToast(error.getMsg());
                        } else {
                            showToast(R.string.update_group_fail);
                        }
                    } else {
                        showToast(R.string.update_group_fail);
                    }
                }

                groupSaveResult.clear();
                groupSaveResult = null ;
            }
        } else if (type == 256) {
            if (shareGroupResult != null) {
                // Same handling for the share reply.
                boolean state = (boolean) shareGroupResult.get("state");
                if (state) {
                    showToast(R.string.share_group_success);
                    finish();
                } else {
                    if (shareGroupResult.containsKey("result")) {
                        ErrorResult error = (ErrorResult) shareGroupResult.get("result");
                        if (error != null) {
                            showToast(error.getMsg());
                        } else {
                            showToast(R.string.share_group_fail);
                        }
                    } else {
                        showToast(R.string.share_group_fail);
                    }
                }

                shareGroupResult.clear();
                shareGroupResult = null ;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The picks are dropped with the page.
        if(selectedNodes != null){
            selectedNodes.clear();
        }
    }

    @Override
    public void onRefreshHttpRequest(boolean isEmpty) {
        super.onRefreshHttpRequest(isEmpty);
        // When the base reports an empty result the current tab is reloaded, with false as the
        // load flag.
        if(isEmpty){
            refreshCurrentTab(false);
        }
    }

    private void openGroupDetail(UserCustomGroup group) {
        // The keyword is cleared so it does not filter the next load.
        UserGroupDetail.start(this, group, false);
        searchKeyword = "";
    }

    @Override
    protected void onSearchFilter(String key) {
        super.onSearchFilter(key);
        searchKeyword = key;
        if(getTabIndex() == 0) {
            if (!CommonUtils.isEmpty(key)) {
                PersonTreeAdapter<PersonBean> adapter = firstTabAdapter;
                // The tree is saved only when entering search mode, so a second keyword keeps the
                // original tree; with an empty tree no search starts.
                if (selectMode == SelectMode.NORMAL) {
                    if(adapter != null && adapter.getCount() > 0){
                        searchSourceNodes = adapter.getAllNodes();
                    } else {
                        return;
                    }
                }
                selectMode = SelectMode.SEARCH ;
                // Checks made so far are recorded so they survive the swap to the result list.
                collectCheckedSet(preselectedNodes, searchSourceNodes);
                // A null parent in search mode makes loadData take the flat result branch.
                loadChildren(null, true);
            } else {
                initCursor(0);
            }
        } else {
            // The list is paged on the server, so the keyword is applied by reloading from page 1.
            if(enterAction == ACTION_ALL_USERS) {
                searchKeyword = key;
                refreshCurrentTab(false);
            } else {
                if (!CommonUtils.isEmpty(key)) {
                    PersonTreeAdapter<PersonBean> adapter = secondTabAdapter;
                    if (adapter != null && adapter.getCount() > 0) {
                        if (selectMode == SelectMode.NORMAL) {
                            searchSourceNodes = adapter.getAllNodes();
                        }
                        selectMode = SelectMode.SEARCH;
                        filterNodesByName(key);
                    } else {
                        return;
                    }
                } else {
                    initCursor(1);
                }
            }
        }

    }

    /**
     * Keeps each node whose name contains the key, plus all its ancestors and its whole subtree;
     * for a key matching unit B under A, the list holds A, B and everything below B.
     */
    private void filterNodesByName(String key){
        HashSet<Node> tmpList = new HashSet<Node>();
        List<Node> nodeList = new ArrayList<Node>();
        for (Node n : searchSourceNodes) {
            if (n.getName().contains(key)) {
                if(!n.isRoot()) {
                    addParentChain(n.getParent());
                    tmpList.addAll(parentNodes);
                    parentNodes.clear();
                }
                collectAllNodes(n);
                tmpList.addAll(collectedNodes);
                collectedNodes.clear();
            }
        }
        // Units in the result are opened so matches are visible without tapping.
        for(Node n : tmpList){
            if(!n.isLeaf()) {
                n.setExpand(true);
            }
        }
        nodeList.addAll(tmpList);
        // The set has no order, so the nodes are sorted before display.
        List<Node> cursorList = TreeNodeUtils.sortNodes(nodeList);
        nodeList.clear();
        tmpList.clear();

        if(getTabIndex() == 0) {
            firstEmptyView.setShowText("未搜索到相关人员或单位");
            firstTabAdapter.refreshDataChanged(cursorList);
        } else {
            secondEmptyView.setShowText("未搜索到相关人员或分组");
            secondTabAdapter.refreshDataChanged(cursorList);
        }

    }

    /**
     * In user-manager mode the buttons are never looked up, so this returns before touching them.
     */
    private void updateConfirmButton() {
        if (enterAction == ACTION_ALL_USERS) {
            return;
        }
        // Tab 1 shows the count of distinct selected ids, as in Confirm(3), and is disabled when
        // nothing is picked; tab 0 is always enabled because its picks are gathered at confirm.
        if (getTabIndex() == 1) {
            if(selectedNodes != null && !selectedNodes.isEmpty()){
                HashSet<String> userIds = new HashSet<String>();
                for (Node node : selectedNodes) {
                    if (node != null) {
                        userIds.add(node.getId());
                    }
                }
                confirmButton.setText(getString(R.string.confirm) + "(" + userIds.size() + ")");
                confirmButton.setEnabled(true);
                userIds.clear();
            } else {
                confirmButton.setText(getString(R.string.confirm));
                confirmButton.setEnabled(false);
            }
        } else {
            confirmButton.setText(getString(R.string.confirm));
            confirmButton.setEnabled(true);
        }
    }

    /**
     * Plain list of groups for user-manager mode, each row showing name and member count and
     * opening the group's detail on tap.
     */
    private final class GroupListAdapter extends BaseListAdapter {
        public GroupListAdapter(Context mContext, List<UserCustomGroup> datas, int layoutId) {
            super(mContext, datas, layoutId);
        }

        @Override
        public void convert(int position, ViewHolder holder, ViewGroup parent, Object data) {
            UserCustomGroup item = (UserCustomGroup) data;
            bindGroupItem(position, holder, parent, item);
        }

        public void bindGroupItem(int position, ViewHolder holder, ViewGroup parent, final UserCustomGroup item) {
            LinearLayout layout = (LinearLayout) holder.getView(R.id.item_layout);
            TextView nameText = (TextView) holder.getView(R.id.group_name);
            StringBuffer sb = new StringBuffer();
            sb.append(item.getName()).append("(").append(item.getNum()).append(")");
            nameText.setText(sb.toString());
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openGroupDetail(item);
                }
            });
        }
    }

    /* show tree*/
    class PersonTreeAdapter<T> extends TreeListViewAdapter<T> {

        /**
         * After the base adapter builds its nodes, incoming choices are checked by the id after
         * the colon, with fully checked ancestors checked and parents opened; the visible rows are
         * then rebuilt because those opens change what is shown. Choices are not removed from the
         * set here.
         */
        public PersonTreeAdapter(ListView listView, Context context, List<T> datas, int defaultExpandLevel)
                throws IllegalArgumentException, IllegalAccessException {
            super(listView, context, datas, defaultExpandLevel);
            for(Node n : mAllNodes) {
                if(preselectedNodes != null && !preselectedNodes.isEmpty()) {
                    for (Node preNode : preselectedNodes) {
                        String id = n.getId();
                        String presetId = preNode.getId();
                        String leaf = presetId.substring(presetId.indexOf(":") + 1);
                        String leaf2 = id.substring(id.indexOf(":") + 1);
                        if (leaf.equals(leaf2)) {
                            n.setCheck(true);
                            if(cascadeCheck && !n.isRoot()) {
                                n.getParent().setExpand(true);
                                addParentChain(n.getParent());
                                for(int i = 0; i < parentNodes.size(); i++) {
                                    Node n2 = parentNodes.get(i);
                                    if(n2.isAllChildCheck()) {
                                        n2.setCheck(true);
                                    }
                                }
                                parentNodes.clear();
                            }
                        }
                    }

                } else {
                    break;
                }
            }
            mNodes = TreeNodeUtils.filterVisibleNodes(mAllNodes);
        }

        @Override
        public View getConvertView(final Node item, final int position, View convertView, ViewGroup parent) {
            final PersonTreeViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.new_user_listitem, parent, false);
                holder = new PersonTreeViewHolder();
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
                holder.nameText = (TextView) convertView.findViewById(R.id.name_tel);
                holder.moreIcon = (ImageView) convertView.findViewById(R.id.more);
                convertView.setTag(holder);
            } else {
                holder = (PersonTreeViewHolder) convertView.getTag();
            }
            // Only unit rows show the more icon.
            holder.moreIcon.setVisibility(!item.isUser() ? View.VISIBLE : View.GONE);

            // In cascade mode every row has a check box; otherwise only user rows do, except in
            // user-manager mode where visibility is not changed here.
            if (cascadeCheck) { //show check mark
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                if (enterAction != ACTION_ALL_USERS) {
                    holder.checkBox.setVisibility(!item.isUser() ? View.GONE : View.VISIBLE);
                }
            }
            if (holder.checkBox.getVisibility() == View.VISIBLE) {
                holder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean isChecked = ((CheckBox) v).isChecked();
                        // The box acts only for unit rows; user rows are toggled by the tree click
                        // listener.
                        if (!item.isUser()) {
                            if (isChecked) {  //check add all child
                                item.setCheck(isChecked);
                                collectAllNodes(item);
                                for (Node n : collectedNodes) {
                                    // In search mode only subtree nodes present in the result list
                                    // are checked; on tab 1 users checked also go into
                                    // selectedNodes.
                                    if(selectMode == SelectMode.SEARCH){
                                        if(mAllNodes.contains(n)){
                                            n.setCheck(isChecked);
                                            if (getTabIndex() == 1 && n.isUser()) {
                                                selectedNodes.add(n);
                                            }
                                        }
                                    } else {
                                        n.setCheck(isChecked);
                                        if (getTabIndex() == 1 && n.isUser()) {
                                            selectedNodes.add(n);
                                        }
                                    }
                                }
                                collectedNodes.clear();

                                // Ancestors become checked only once all their children are.
                                if (!item.isRoot()) {
                                    addParentChain(item.getParent());
                                    for (int i = 0; i < parentNodes.size(); i++) {
                                        Node node = parentNodes.get(i);
                                        if(selectMode == SelectMode.SEARCH){
                                            if (node.isAllChildCheckWhenSearch(mAllNodes)) {
                                                node.setCheck(true);
                                            }
                                        } else {
                                            if (node.isAllChildCheck()) {
                                                node.setCheck(true);
                                            }
                                        }
                                    }
                                    parentNodes.clear();
                                }
                            } else { //uncheck all child
                                // Unchecking clears the whole subtree, drops its users from
                                // selectedNodes on tab 1 and clears every ancestor.
                                item.setCheck(isChecked); //force unchecked
                                collectAllNodes(item);
                                for (Node node : collectedNodes) {
                                    node.setCheck(isChecked);
                                    if (getTabIndex() == 1 && node.isUser()) {
                                        selectedNodes.remove(node);
                                    }
                                }
                                collectedNodes.clear();

                                if (!item.isRoot()) {
                                    addParentChain(item.getParent());
                                    for (int i = 0; i < parentNodes.size(); i++) {
                                        Node node = parentNodes.get(i);
                                        node.setCheck(false);
                                    }
                                    parentNodes.clear();
                                }

                            }
                        }
                        // Both adapters are refreshed because nodes can be shared across the tabs'
                        // lists.
                        if (firstTabAdapter != null) {
                            firstTabAdapter.notifyDataSetChanged();
                        }
                        if (secondTabAdapter != null) {
                            secondTabAdapter.notifyDataSetChanged();
                        }
                        updateConfirmButton();
                    }
                });
            }
            // User rows' boxes do not take clicks, so the row tap reaches the tree click listener.
            holder.checkBox.setClickable(!item.isUser());
            holder.checkBox.setChecked(item.isCheck());
            holder.nameText.setText(getNodeLabel(item));
            // Users who already have the share are shown greyed out.
            holder.checkBox.setEnabled(!item.isShared());

            return convertView;
        }

        private final class PersonTreeViewHolder {
            CheckBox checkBox;
            TextView nameText;
            ImageView moreIcon;
        }
    }

    private void setCheckedFromSelected(PersonTreeAdapter<PersonBean> adapter) {
        if (adapter != null) {
            List<Node> nodes = adapter.getAllNodes();
            for (Node node : nodes) {
                node.setCheck(false);
                if (!node.isUser()) {
                    continue;
                }
                for (Node node2 : selectedNodes) {
                    if (node.getId().equals(node2.getId())) {
                        node.setCheck(true);
                        if(cascadeCheck && !node.isRoot()) {
                            node.getParent().setExpand(true);
                            addParentChain(node.getParent());
                            for(int i = 0; i < parentNodes.size(); i++) {
                                Node n = parentNodes.get(i);
                                if(n.isAllChildCheck()) {
                                    n.setCheck(true);
                                }
                            }
                            parentNodes.clear();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Same save prompt as the back text in the title bar.
        if(enterAction == ACTION_EDIT_GROUP && userChecked) {
            showSaveDialog();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Save runs confirm, which in edit mode sends the update and closes on success; the other
     * button closes without saving.
     */
    private void showSaveDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage((CharSequence) getString(R.string.would_you_save_current_group));
        dialog.setButtonType(2);
        dialog.setConfirmText(getString(R.string.save_change));
        dialog.setConfirmListener(new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                onConfirmClicked();
            }
        });
        dialog.setCancelText(getString(R.string.nosave_exit));
        dialog.setCancelListener(new DialogButtonListener() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Maps the enter action to the user type code sent with tree requests; any other action keeps
     * 5.
     */
    private int getUserType() {
        int userType = 5;
        if (enterAction == ACTION_CHOOSE_DUI_PERSON
                || enterAction == ACTION_CHOOSE_RECEIVER) {
            userType = 1;
        } else if (enterAction == ACTION_CHOOSE_LEADER) {
            userType = 3;
        } else if (enterAction == ACTION_ALL_USERS
                || enterAction == ACTION_CREATE_GROUP
                || enterAction == ACTION_EDIT_GROUP) {
            userType = 5;
        } else if (enterAction == ACTION_SHARE_GROUP) {
            userType = 7;
        }
        return userType;
    }

    /**
     * The choose actions show a title that depends on the leader flag.
     */
    private int getTitleResId() {
        int titleResId = R.string.wjr_user_mrg;
        if (enterAction == ACTION_CHOOSE_DUI_PERSON
                || enterAction == ACTION_CHOOSE_RECEIVER) {
            titleResId = isLeader ? R.string.choose_duiperson : R.string.choose_leader;
        } else if (enterAction == ACTION_CHOOSE_LEADER) {
            titleResId = R.string.choose_leader;
        } else if (enterAction == ACTION_ALL_USERS) {
            titleResId = R.string.wjr_user_mrg;
        } else if (enterAction == ACTION_CREATE_GROUP) {
            titleResId = R.string.create_group;
        } else if (enterAction == ACTION_EDIT_GROUP) {
            titleResId = R.string.edit_group;
        } else if (enterAction == ACTION_SHARE_GROUP) {
            titleResId = R.string.please_choose_receive_share_person;
        }
        return titleResId;
    }

    /**
     * The share action uses its own hints; index 0 is the tree tab, 1 the group tab.
     */
    private int getSearchHintResId(int currentIndex) {
        int resId;
        if (enterAction == ACTION_SHARE_GROUP) {
            resId = currentIndex == 0 ? R.string.search_user_name : R.string.user_group_search_hint2;
        } else {
            resId = currentIndex == 0 ? R.string.search_user_name_or_org : R.string.user_group_search_hint;
        }
        return resId;
    }

    /**
     * Manager and group actions add the telephone in brackets when there is one; the share action
     * marks users who already have the group.
     */
    private String getNodeLabel(Node node) {
        String nodeLabel = node.getName();
        if (enterAction == ACTION_CHOOSE_DUI_PERSON
                || enterAction == ACTION_CHOOSE_RECEIVER
                || enterAction == ACTION_CHOOSE_LEADER) {
            nodeLabel = node.getName();
        } else if (enterAction == ACTION_ALL_USERS
                || enterAction == ACTION_EDIT_GROUP
                || enterAction == ACTION_CREATE_GROUP) {
            // name with telephone
            StringBuffer sb = new StringBuffer();
            sb.append(node.getName());
            if (!CommonUtils.isEmpty(node.getTelephone())) {
                sb.append("(").append(node.getTelephone()).append(")");
            }
            nodeLabel = sb.toString();
        } else if (enterAction == ACTION_SHARE_GROUP) {
            nodeLabel = node.isShared() ?
                    node.getName().concat(" (已分享)") : node.getName();
        }
        return nodeLabel;
    }

    /**
     * Cascade mode ties a unit's check to its members and ancestors; it is on for leader
     * selection, sharing, and the choose actions without the leader flag.
     */
    private void initCheckMode() {
        if (enterAction == ACTION_CREATE_GROUP
                || enterAction == ACTION_EDIT_GROUP) {
            cascadeCheck = false;
        } else if (enterAction == ACTION_CHOOSE_DUI_PERSON
                || enterAction == ACTION_CHOOSE_RECEIVER) {
            if (isLeader) {
                cascadeCheck = false;
            } else {
                cascadeCheck = true;
            }
        } else if (enterAction == ACTION_CHOOSE_LEADER
                || enterAction == ACTION_SHARE_GROUP) {
            cascadeCheck = true;
        } else if (enterAction == ACTION_ALL_USERS) {
            cascadeCheck = false;
        }
    }

    private void initViews() {
        // These actions use a single page, so the tab labels and indicator are hidden; group
        // actions also show the name field, prefilled in edit mode.
        if (enterAction == ACTION_CREATE_GROUP
                || enterAction == ACTION_EDIT_GROUP
                || enterAction == ACTION_CHOOSE_DUI_PERSON) {
            tab1Text.setVisibility(View.GONE);
            tab2Text.setVisibility(View.GONE);
            cursor.setVisibility(View.GONE);
            if (enterAction == ACTION_CREATE_GROUP
                    || enterAction == ACTION_EDIT_GROUP) {
                findViewById(R.id.group_name_layout).setVisibility(View.VISIBLE);
                if (enterAction == ACTION_EDIT_GROUP) {
                    groupNameEdit.setText(getIntent().getStringExtra(EXTRA_GROUP_NAME));
                }
            }
        } else {
            tab1Text.setText(getString(R.string.all_user));
            tab2Text.setText(getString(R.string.custom_group));
        }
        // Every action except user manager gets the select and confirm buttons, which this class
        // handles in onClick.
        if (enterAction != ACTION_ALL_USERS) {
            findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
            selectAllButton = (Button) findViewById(R.id.select_btn);
            confirmButton = (Button) findViewById(R.id.commit_btn);
            selectAllButton.setVisibility(View.VISIBLE);
            selectAllButton.setText(R.string.select_all);
            confirmButton.setText(R.string.confirm);
            selectAllButton.setOnClickListener(this);
            confirmButton.setOnClickListener(this);
            // Select all is hidden for group editing and creation and for choosing with the leader
            // flag.
            if (enterAction == ACTION_EDIT_GROUP
                    || enterAction == ACTION_CREATE_GROUP
                    || (enterAction == ACTION_CHOOSE_RECEIVER && getIntent().getBooleanExtra(EXTRA_IS_LEADER, false))
                    || (enterAction == ACTION_CHOOSE_DUI_PERSON && getIntent().getBooleanExtra(EXTRA_IS_LEADER, false))) {
                selectAllButton.setVisibility(View.GONE);
            }
        }

        setPageSelectionListener(new PageSelectionListener() {
            @Override
            public void onTabSelected(int position) {
                // A tab change resets the search box, hint and keyword.
                searchInput.setHint(getSearchHintResId(position));
                searchInput.setText("");
                toggleSearch(false);
                searchKeyword = "";
                // Outside user-manager mode, checks are cleared and any search on the tab being
                // left is ended.
                if (enterAction != ACTION_ALL_USERS) {
                    clearAll();
                    initCursor(position == 0 ? 1 : 0); //leave from page
                    selectToggleState = SelectToggleState.SELECT_ALL;
                    selectAllButton.setText(R.string.select_all);
                }
                // Each tab loads lazily the first time it is shown; in user-manager mode tab 1
                // reloads from page 1 each time.
                if (position == 0) {
                    if (firstListView.getAdapter() == null) {
                        startProgress();
                        loadChildren(null, true);
                    }
                } else if (position == 1) {
                    if (enterAction == ACTION_ALL_USERS) {
                        pageNo = 1;
                        loadUserPage(pageNo, false);
                    } else if (secondListView.getAdapter() == null) {
                        startProgress();
                        loadGroupList(true);
                    }
                }
                updateConfirmButton();
            }
        });
        createCursorBitmap();
        // The second tab is set up only for actions that have one.
        if(enterAction != ACTION_CHOOSE_DUI_PERSON
                && enterAction != ACTION_CREATE_GROUP
                && enterAction != ACTION_EDIT_GROUP) {
            initSecondTab();
        }
    }

}
