/*
 * Lets the user create a group or edit an existing one by naming it and ticking people in an
 * organisation tree that the server supplies one level at a time. Every request goes through
 * startLoad with a type code: 150 loads the tree, 194 creates and 195 updates. loadData makes the
 * call and prepares nodes, and refreshView, branching on the same codes, applies them to the list
 * or reports the submit result. Selection lives in each node's check mark and in checkedNodes; a
 * search swaps in a server-filtered tree, keeps the normal tree in allNodesSnapshot and carries
 * picks across in searchMatched. Existing members passed in as JSON are pre-checked as their nodes
 * load, and submitGroup joins the checked ids with still-unloaded members into a "|"-separated
 * list.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldafen.api.ApiConfig;
import com.veldafen.widget.dialog.ConfirmDialog;
import com.veldafen.widget.dialog.DialogButtonListener;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.GroupUserDetail;
import com.veldafen.bean.Node;
import com.veldafen.bean.PersonBean;
import com.veldafen.bean.TreeListViewAdapter;
import com.veldafen.bean.UserTreeNode;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.XListView;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.TreeNodeUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 创建或编辑班组
 *
 */
public class CreateGroupActivity extends BaseActivity {

		// 外部调用进入类型
		private enum EnterAction {
				/**
				 * Only the ordinal travels through the intent, so reordering these constants
				 * changes which screen an existing caller opens.
				 */
				CREATE, UPDATE;
		}
		
		private enum ListMode {
				/**
				 * NORMAL shows the lazily loaded tree; SEARCH shows a server-filtered tree while
				 * the normal one waits in allNodesSnapshot.
				 */
				NORMAL, SEARCH;
		}
		
		// 选择模式
		private enum SelectMode{
				/**
				 * The value names the action the next tap on selectButton performs, not the
				 * current selection.
				 */
				SELECT_ALL, CLEAR_ALL;
		}
		
		// 班组名输入框
		private EditText groupNameInput;
		
		// 人员列表
		private XListView listView;
		private EmptyListView emptyView;
		// 选择按钮
		private Button selectButton;
		// 创建或更新按钮
		private Button enterButton;
		// 列表适配器
		@SuppressWarnings("rawtypes")
		private UserTreeAdapter<PersonBean> adapter;
		
		// 选中的人员列表
		HashSet<Node> checkedNodes = null;
		
		// 提交班组的返回结果
		private Map<String, Object> submitResult;
		
		// 入参
		// 是否是重点人员模块
		private boolean massUser;
		// 进入方式
		EnterAction action = EnterAction.CREATE;
		
		// 已在班组中的成员列表
		private ArrayList<GroupUserDetail> groupUsers;
		// 加载后的全部节点缓存
		private Map<String, Object> resultCache;
		// 列表模式
		ListMode mode = ListMode.NORMAL;
		
		// 请求回来的人员节点列表
		private List<PersonBean> personBeans = new ArrayList<PersonBean>();
		// 搜索出的列表选中的节点
		private HashSet<Node> searchMatched = new HashSet<Node>();
		// 进入搜索前的全部节点
		private List<Node> allNodesSnapshot;
		// 临时保存某节点的所有子孙节点
		private List<Node> collectedNodes = new ArrayList<Node>();
		// 某节点到根的所有父节点，用于向上遍历
		private List<Node> parentChain = new ArrayList<Node>();
		
		// 当前搜索的关键字
		private String searchKeyword;
		// 全选清空标志位
		SelectMode selectState = SelectMode.SELECT_ALL;
		
		// 标识人员是否发生了改变
		private boolean modified;
		
		// 空页面点击监听
    EmptyListView.EmptyClickListener emptyClickListener = new EmptyListView.EmptyClickListener() {
				// Reloads the top level with the current searchKeyword.
				@Override
				public void onEmptyListviewClick() {
						// 从根节点重新加载
						loadNodes(null, true);
				}
		};
  
		@Override
    protected void onCreate(Bundle savedInstanceState) {
        // checkedNodes is created before initView and loadNodes because the adapter constructor
        // and the load callbacks add to it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_user_group);
        // 初始化选中人员列表
        checkedNodes = new HashSet<Node>();
        
        massUser = getIntent().getBooleanExtra("isMassUser", false);
        int actionindex = getIntent().getIntExtra("enterAction", 0);
        // The member JSON is read under the key "alread" written by startUpdate; on the create
        // path the extra is absent, Gson returns null, and every later use of groupUsers checks
        // for null.
        String already = getIntent().getStringExtra("alread");
        Type type = new TypeToken<ArrayList<GroupUserDetail>>() {}.getType();
				groupUsers = new Gson().fromJson(already, type);
        // An unknown ordinal leaves action at its CREATE default.
        if (actionindex == EnterAction.CREATE.ordinal()) {
        		action = EnterAction.CREATE;
        } else if (actionindex == EnterAction.UPDATE.ordinal()) {
        		action = EnterAction.UPDATE;
        }
        
        initView();
        // 加载人员树
        loadNodes(null, true);

    }

    @Override
    protected void initView() {
        super.initView();
        // 标题相关
        tvMiddleTitle.setText(action == EnterAction.CREATE ? R.string.create_group : R.string.edit_group);
        tvBackText.setVisibility(View.VISIBLE);
        // 右上角显示搜索按钮
        tvRightText.setVisibility(View.VISIBLE);
        // The right-hand title-bar text doubles as the search toggle handled in onClick.
        tvRightText.setText(getString(R.string.search_string));
        
        searchInput.setHint(R.string.search_user_name_or_org);
        
        // 班组名称输入框
        groupNameInput = (EditText) findViewById(R.id.group_name);
        
        // 列表初始化
        listView = (XListView) findViewById(R.id.xlistview);
				// Pull-to-refresh and load-more are off; data arrives only through loadNodes.
				listView.setPullRefreshEnable(false);
				listView.setPullLoadEnable(false);
				listView.setVerticalScrollBarEnabled(false);
				listView.setDivider(getResources().getDrawable(R.color.driver_line_color));  
				listView.setDividerHeight(10);
				emptyView = (EmptyListView) findViewById(R.id.empty);
				emptyView.setListener(emptyClickListener);
				listView.setEmptyView(emptyView);

        selectButton = (Button) findViewById(R.id.select_btn);
        enterButton = (Button) findViewById(R.id.enter_btn);
        
        // 设置监听
        selectButton.setOnClickListener(this);
        enterButton.setOnClickListener(this);
        
        selectButton.setVisibility(View.GONE);
        // 编辑时填入班组名称
        if (action == EnterAction.UPDATE) {
        		// Only the name is filled in here; existing members are checked later, as their
        		// nodes load.
        		groupNameInput.setText(getIntent().getStringExtra("groupName"));
        }
    }

    /**
     * 启动创建班组页面
     */
    public static void startCreate(Context context, boolean isMassUser) {
    		// No member JSON or group id is passed, so onCreate leaves groupUsers null and
    		// submitGroup sends a create request.
    		Intent intent = new Intent(context, CreateGroupActivity.class);
				intent.putExtra("isMassUser", isMassUser);
				intent.putExtra("enterAction", EnterAction.CREATE.ordinal());
				context.startActivity(intent);
    }
    
    /**
     * 启动编辑班组页面：班组编号，班组名称，已经存在于班组中的用户列表(json)
     */
    public static void startUpdate(Context context, boolean isMassUser,
    				int groupId, String groupName, String already) {
    		// already is a JSON array of GroupUserDetail; groupId is read back by submitGroup when
    		// building the update request.
    		Intent intent = new Intent(context, CreateGroupActivity.class);
		    intent.putExtra("isMassUser", isMassUser);
		    intent.putExtra("enterAction", EnterAction.UPDATE.ordinal());
		    intent.putExtra("alread", already);
		    intent.putExtra("groupId", groupId);
		    intent.putExtra("groupName", groupName);
		    context.startActivity(intent);
    }
    
		@Override
		public void onClick(View v) {
				switch (v.getId()) {
				// Back in the title bar follows the same rule as onBackPressed: only an edited
				// group in update mode asks before leaving.
				case R.id.back_text:
						// 判断是否修改过
						if (action == EnterAction.UPDATE && modified ) {
								showSaveDialog();
						} else {
								finish();
						}
						break;

				case R.id.right_text:
						// 切换列表显示模式
						toggleSearch();
						break;
						
				case R.id.enter_btn:
						// 提交班组情况
						submitGroup();
						break;
						
				case R.id.select_btn:
						// 全选人员
						switch (selectState) {
						// Each branch flips selectState and the label, so the button alternates
						// between selecting and clearing.
						case SELECT_ALL:
								selectAll();
								selectState = SelectMode.CLEAR_ALL;
								selectButton.setText(R.string.clear_all);
								break;
						case CLEAR_ALL:
								clearAll();
								selectState = SelectMode.SELECT_ALL;
								selectButton.setText(R.string.select_all);
						}
						break;
				}
		}
		
		/**
		 * 提交
		 */
		private void submitGroup() {
    		// Validation comes before any request: the name is trimmed, must be non-empty and at
    		// most 30 characters, so a 31-character name stops here with a toast.
    		String tempGroupName = groupNameInput.getText().toString().trim();
				if (CommonUtils.isEmpty(tempGroupName)) {
						showToast(R.string.please_input_group_name);
						return;
				}
				
				if (tempGroupName.length() > 30) {
						showToast(R.string.group_name_over_length);
						return;
				}
				
				StringBuilder userbuilder = new StringBuilder();
				// 使用set去重
				HashSet<String> newGroupSet = new HashSet<String>();
				// 合并选中的人员
				searchMatched.addAll(checkedNodes);
				// searchMatched now also holds every checked node merged in just above, so this
				// loop takes ids from tree picks and search picks alike. The set counts a person
				// checked in both places once, and the merge stays in searchMatched afterwards.
				for (Node node : searchMatched) {
						if (node != null) {
								newGroupSet.add(node.getId());
						}
				}
				// 未加载到树中的已有成员原样保留，已加载的以勾选状态为准
				ArrayList<GroupUserDetail> keptUsers = new ArrayList<GroupUserDetail>();
				// An existing member is kept as-is only when no person node with that id is loaded
				// in the adapter list or the pre-search snapshot. A loaded member counts only if
				// checked, so unchecking a loaded member drops them from the group.
				if (groupUsers != null && !groupUsers.isEmpty()) {
						HashSet<String> loadedIds = new HashSet<String>();
						if (adapter != null) {
								collectUserIds(loadedIds, adapter.getAllNodes());
						}
						if (allNodesSnapshot != null) {
								collectUserIds(loadedIds, allNodesSnapshot);
						}
						for (GroupUserDetail user : groupUsers) {
								if (user != null && !loadedIds.contains(String.valueOf(user.getUserId()))) {
										keptUsers.add(user);
								}
						}
				}
				// 统计新选人员和已有成员的总数
				int totalcount = newGroupSet.size() + keptUsers.size();
				// The 200 limit covers new picks plus kept members together: 150 checked plus 60
				// unloaded members gives 210, and the request is refused.
				if (totalcount > 200) {
						showToast(R.string.group_member_too_much);
						return;
				}
				for (String id : newGroupSet) {
						if (!CommonUtils.isEmpty(id)) {
								userbuilder.append(id).append("|");
						}
				}
				
				if (!keptUsers.isEmpty()) {
						for (GroupUserDetail user : keptUsers) {
								if (user != null) {
									userbuilder.append(user.getUserId()).append("|");
								}
						}
				}
				
				// Empty ids are skipped above, so the builder can be empty even when the set is
				// not.
				if (userbuilder.length() < 1) {
						showToast(R.string.please_choose_user_to_group);
						return;
				}
				
				// Drops the trailing separator: ids 12 and 34 build "12|34|" and send "12|34".
				// HashSet iteration means the ids follow no fixed order.
				String users = userbuilder.deleteCharAt(userbuilder.length() - 1).toString();
				// The group id falls back to 0 if the extra is missing.
				if (action == EnterAction.CREATE) {
						// 创建班组
						createGroup(tempGroupName, users);
				} else if (action == EnterAction.UPDATE) {
						// 更新班组
						updateGroup(getIntent().getIntExtra("groupId", 0), tempGroupName, users);
				} 
		}
		  /**
     * 创建班组
     */
    private void createGroup(String groupName, String users) {
        // Type 194 routes both loadData, which sends the request, and refreshView, which reports
        // the outcome.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type", 194);
        map.put("groupName", groupName);
        map.put("users", users);
        startLoad(map, true);
    }
    
    /**
     * 更新班组
     */
    private void updateGroup(final int groupId, String groupName, String users) {
        // Type 195 is the update counterpart of 194 and also carries the group id.
        Map<String, Object> map = new HashMap<String, Object>();
		    map.put("type", 195);
		    map.put("groupId", groupId);
		    map.put("groupName", groupName);
		    map.put("users", users);
        startLoad(map, true);
    }

    /**
     * 加载树节点，node为空时从根节点加载
     */
    private void loadNodes(Node node, boolean showLoading) {
        // A null node asks for the top level, sent as an empty parent id; a non-null node asks for
        // that node's children.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type", 150);
        map.put("node", node);
        startLoad(map, showLoading);
    }
	  
	  @SuppressWarnings("rawtypes")
	  @Override
    protected void loadData(Map<String, Object> requestMap) {
			super.loadData(requestMap);
			
			// The type code picks the request; refreshView branches on the same three codes.
			int type = (Integer) requestMap.get("type");
			if (type == 150) {
					this.personBeans.clear();
					Node node = (Node) requestMap.get("node");
					// The parent id is empty for the root, searchKeyword narrows the result during
					// a search, and the last argument is 0 when massUser is set and 1 otherwise.
					Map<String, Object> map = ApiConfig.getApi(this).loadUserTree(5, 
									null, node == null ? "" : node.getId(), searchKeyword, massUser ? 0 : 1);
					if (map != null) {
							// The keyword is cleared once any response arrives, so expanding a
							// node later in search mode does not send it again.
							searchKeyword = "";
							// 已经请求过了
							if (node != null) {
									// Marks the node so a later tap on it does not request its
									// children a second time.
									node.setLoaded(true);
							}
							boolean result = (Boolean) map.get("state");
							if (result) {
									@SuppressWarnings("unchecked")
									List<UserTreeNode> resultList = (List<UserTreeNode>) map.get("result");
									// Flattens the response into personBeans, each bean linked to
									// its parent by key.
									buildPersonBeans(resultList, node == null ? "" : node.getId(), node == null ? "" : node.getLongId());

									try {
											// 树形结构列表的适配器初始化
											if (adapter == null) {
													// The first successful load builds the adapter,
													// whose constructor checks existing members itself;
													// later loads hand their node list to refreshView
													// through resultCache.
													adapter = new UserTreeAdapter<PersonBean>(listView, this, personBeans, 0);
											} else {
													resultCache = new HashMap<String, Object>();
													// With only two modes this holds exactly when mode
													// is SEARCH and node is null, a fresh search from
													// the root; expanding a node during a search takes
													// the else branch.
													if (mode != ListMode.NORMAL && (mode != ListMode.SEARCH || node == null)) {
															// 搜索结果列表展开模式
															// 搜索展开时node==null
															List<Node> data = TreeNodeUtils.flattenNodes(personBeans, 100);
															// Each flattened node that matches an existing
															// member is checked, added to checkedNodes and has
															// its parent expanded, and any ancestor whose
															// children are now all checked is checked too. Nodes
															// picked before the search are found in
															// searchMatched, re-checked the same way, and
															// removed from it so each is restored once.
															for (Node arg : data) {
																	// 全部展开，选中已有成员
																	if (groupUsers != null && !groupUsers.isEmpty()) {
																			HashSet<Node> temp = new HashSet<Node>();
																			for (GroupUserDetail parg : groupUsers) {
																					if (arg.isUser() && arg.getId().equals(String.valueOf(parg.getUserId()))) {
																							checkedNodes.add(arg);
																							temp.add(arg);
																							arg.setCheck(true);
																							if (!arg.isRoot()) {
																									// 展开父节点
																									arg.getParent().setExpand(true);
																									// 收集到根路径上的父节点
																									addToParentChain(arg.getParent());
																									// 遇到全选自动全选
																									for (int i = 0; i < parentChain.size(); i++) {
																											Node pNode = parentChain.get(i);
																											if (pNode.isAllChildCheck()) {
																													pNode.setCheck(true);
																											}
																									}
																									// 注意处理完要清空临时集合
																									parentChain.clear();
																							}
																					}
																			}
																	}
																	// 恢复搜索中选中的人员
																	if (searchMatched != null && !searchMatched.isEmpty()) {
																			if (searchMatched.contains(arg)) {
																					arg.setCheck(true);
																					searchMatched.remove(arg);
																					if (!arg.isRoot()) {
																							arg.getParent().setExpand(true);
																							addToParentChain(arg.getParent());
																							for (int i = 0; i < parentChain.size(); i++) {
																									Node pNode = parentChain.get(i);
																									if (pNode.isAllChildCheck()) {
																											pNode.setCheck(true);
																									}
																							}
																							parentChain.clear();
																					}
																			}
																	}
															}
															// The whole flattened list replaces the adapter's
															// nodes in refreshView.
															resultCache.put("all_node", data);
													} else {
															// 普通列表展开
															List<Node> nodes = TreeNodeUtils.getNodesAtLevel(personBeans, node == null ? 1 : node.getLevel() + 1);
															if (node != null) {
																	node.setChildren(nodes);
																	// 设置子节点的父亲节点和层次
																	for (Node arg : nodes) {
																			arg.setParent(node);
																			arg.setLevel(node.getLevel() + 1);
																	}
																	node.setExpand(true);
															}
															// Each new child is re-checked if picked earlier in
															// a search and checked if it is an existing member,
															// with the same parent expansion and ancestor checks
															// as in the search branch.
															for (Node arg : nodes) {
																	// 搜索列表中，带回选中的
																	if (mode == ListMode.SEARCH && searchMatched != null && !searchMatched.isEmpty() ) {
																			if (searchMatched.contains(arg)) {
																					arg.setCheck(true);
																					searchMatched.remove(arg);
																					if (!arg.isRoot()) {
																							arg.getParent().setExpand(true);
																							addToParentChain(arg.getParent());
																							for (int i = 0; i < parentChain.size(); i++) {
																									Node pNode = parentChain.get(i);
																									if (pNode.isAllChildCheck()) {
																											pNode.setCheck(true);
																									}
																							}
																							parentChain.clear();
																					}
																			}
																	}
																	
																	if (groupUsers != null && !groupUsers.isEmpty()) {
																			HashSet<Node> temp = new HashSet<Node>();
																			for (GroupUserDetail parg : groupUsers) {
																					if (arg.isUser() && arg.getId().equals(String.valueOf(parg.getUserId()))) {
																							checkedNodes.add(arg);
																							temp.add(arg);
																							arg.setCheck(true);
																							if (!arg.isRoot()) {
																									// 展开父节点
																									arg.getParent().setExpand(true);
																									// 收集到根路径上的父节点
																									addToParentChain(arg.getParent());
																									// 遇到全选自动全选
																									for (int i = 0; i < parentChain.size(); i++) {
																											Node pNode = parentChain.get(i);
																											if (pNode.isAllChildCheck()) {
																													pNode.setCheck(true);
																											}
																									}
																									parentChain.clear();
																							}
																					}
																			}
																			// 移除已经处理过的老成员
																			groupUsers.removeAll(temp);
																	}
															}
															// 加载到全部节点中
															List<Node> allNodes = adapter.getAllNodes();
															// A repeat load of the same children is not spliced
															// in twice. Otherwise they go right after the
															// parent: a parent at index 4 puts them at 5, and a
															// root load (node null, indexOf -1) puts them at 0.
															if (!allNodes.containsAll(nodes)) {
																	allNodes.addAll(allNodes.indexOf(node) + 1, nodes);
															}
															resultCache.put("all_node", allNodes);
													}
											}
									} catch (Exception e) {
											// Exceptions from the adapter or tree helpers are only
											// printed.
											e.printStackTrace();
									}
							}
							// The response map is cleared once its result has been copied out.
							map.clear();
					}
			} else if (type == 194) {
					String groupName = (String) requestMap.get("groupName");
					String users = (String) requestMap.get("users");
					// Here the flag runs the other way from loadUserTree: 1 when massUser is set,
					// 0 otherwise.
					submitResult = ApiConfig.getApi(this).addGroup(groupName, users, massUser ? 1 : 0);
			} else if (type == 195) {
					int groupId = (Integer) requestMap.get("groupId");
					String groupName = (String) requestMap.get("groupName");
					String users = (String) requestMap.get("users");
					// The update request carries no module flag; the group is named by groupId.
					submitResult = ApiConfig.getApi(this).modifyGroup(groupId, groupName, users);
			}
    }

    @SuppressWarnings("rawtypes")
    @Override
    protected void refreshView(int type) {
	      super.refreshView(type);
	      if (type == 150) {
	      		// 加载树形结构
	      		listView.setVisibility(View.VISIBLE);
	      		// The empty view is set up again on each tree load, so its text returns to the
	      		// no-member message.
	      		listView.setEmptyView(emptyView);
						emptyView.setListener(emptyClickListener);
						emptyView.setShowText(getString(R.string.temp_nomember_record));
	
	          if (adapter != null) {
	          		// 级联展开事件
	              adapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
	      					@SuppressWarnings({ "unchecked", "rawtypes" })
									@Override
	      					public void onClick(Node node, int position) {
	      							// Any tap marks the screen modified, including one that only
	      							// opens a unit, and that makes back in update mode offer to
	      							// save.
	      							modified = true;
	      							if (node.isUser()) {
	      									// 勾选人员节点
	      									boolean isChecked = node.isCheck();
	      									node.setCheck(!isChecked);
	      									if (!node.isRoot()) {
	      											// 获得接下来需要处理的集合，成为自己的根节点链条
	      											addToParentChain(node.getParent());
	      											// Unchecking a person unchecks every checked
	      											// ancestor, since none of them still has all its
	      											// children checked.
	      											if (isChecked) {
	      													checkedNodes.remove(node);
	      													// 取消勾选时，已勾选的父节点也取消勾选
	      													for (Node pNode : parentChain) {
	      															if (pNode.isCheck() == isChecked) {
	      																	pNode.setCheck(!isChecked);
	      															}
	      													}
	      											} else {
	      													checkedNodes.add(node);
	      													// 遇到全选
	      													for (int i = 0; i < parentChain.size(); i++) {
	      															// Ancestors are visited nearest first. In search
	      															// mode the all-children test is given the adapter's
	      															// current node list, because the search tree holds
	      															// only part of each unit.
	      															Node pNode = parentChain.get(i);
	      															if (mode == ListMode.SEARCH) {
	      																	if (pNode.isAllChildCheckWhenSearch(adapter.getAllNodes())) {
	      																			pNode.setCheck(true);
	      																	}
	      															} else {
	      																	if (pNode.isAllChildCheck()) {
	      																			pNode.setCheck(true);
	      																	}
	      															}
	      													}
	      											}
	      											parentChain.clear();
	      									}
	      									updateAddButton();
	      									adapter.notifyDataSetChanged();
	      							} else {
	      									if (!node.isLoaded()) {
	      											loadNodes(node, true);
	      									} 
	      							}
	      					}
	              });
	              
	              // The adapter is attached on the first load; later loads swap in the node list
	              // that loadData left in resultCache.
	              if (listView.getAdapter() == null) {
	              		listView.setAdapter(adapter);
	              } else {
	              		if (resultCache != null && resultCache.containsKey("all_node")) {
	              				List<Node> nodes = (List<Node>) resultCache.get("all_node");
	              				adapter.setAllNodes(nodes);
	              		}
	              		adapter.notifyDataSetChanged();
	              }
	              
	              // personBeans is only scratch for building nodes, so it is emptied once the
	              // adapter has them.
	              personBeans.clear();
	              
	              // 检查按钮状态
	              updateAddButton();
	          }
	      } else if (type == 194) {
	      		// Success shows a toast and closes; failure prefers the server's ErrorResult
	      		// message and otherwise shows a generic text.
	      		if (submitResult != null) {
	      				boolean result = (Boolean) submitResult.get("state");
								if (result) {
										showToast(R.string.create_group_success);
	        		  	finish();
	        		  } else {
	        		  		if (submitResult.containsKey("result")) {
                  	    ErrorResult errResult = (ErrorResult)submitResult.get("result");
                  	    if (errResult != null) {
                  	    		showToast(errResult.getMsg());
                  	    } else {
                  	    		showToast(R.string.create_group_fail);
                  	    }
	        		  	} else {
	        		  			showToast(R.string.create_group_fail);
	        		  	}
	        		  }
	      				// Clearing and dropping the result keeps a later refresh of this type from
	      				// reporting it twice.
	      				submitResult.clear();
	      				submitResult = null;
	      		}
	      } else if (type == 195) {
	    		// Same handling as the create result, with update texts.
	    		if (submitResult != null) {
	    				boolean result = (Boolean) submitResult.get("state");
	      			if (result) {
	      					showToast(R.string.update_group_success);
	      		  	finish();
	      		  } else {
	      					if (submitResult.containsKey("result")) {
			            		ErrorResult errResult = (ErrorResult) submitResult.get("result");
			            		if (errResult != null) {
			            				showToast(errResult.getMsg());
			            		} else {
			            				showToast(R.string.update_group_fail);
			            		}
	      					} else {
	      							showToast(R.string.update_group_fail);
	      					} 
	      		  }
	    				submitResult.clear();
	    				submitResult = null;
	    		}
	      }
    }
    
    /**
     * 人员树形控件适配器
     */
    class UserTreeAdapter<T> extends TreeListViewAdapter<T> {

        /**
         * After the base constructor fills mAllNodes, each loaded person whose id matches a
         * groupUsers entry is checked and added to checkedNodes, and its parent is expanded; fully
         * checked ancestors are then checked. The break stops at the first matching member. mNodes
         * is recomputed so the expanded parents show their children, which happens only when there
         * are existing members.
         */
        public UserTreeAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel) throws IllegalArgumentException, IllegalAccessException {
            super(mTree, context, datas, defaultExpandLevel);
          // 人员展开选中
            if (groupUsers != null && !groupUsers.isEmpty()) {
            		for (Node node : mAllNodes) {
            				if (!node.isUser()) continue;
										for (GroupUserDetail arg : groupUsers) {
												if (node.getId().equals(String.valueOf(arg.getUserId()))) {
														checkedNodes.add(node);
														node.setCheck(true);
														if (!node.isRoot()) {
																// 展开父节点
																node.getParent().setExpand(true);
																// 收集到根路径上的父节点
																addToParentChain(node.getParent());
																// 遇到全选自动全选
																for (int i = 0; i < parentChain.size(); i++) {
																		Node pNode = parentChain.get(i);
																		if (pNode.isAllChildCheck()) {
																				pNode.setCheck(true);
																		}
																}
																parentChain.clear();
														}
														break;
												}
										}
								}
            		mNodes = TreeNodeUtils.getVisibleNodes(mAllNodes);
            }
        }

        @Override
        public View getConvertView(final Node node, final int position, View convertView, ViewGroup parent) {
        		// Row views are recycled, and the ViewHolder is stored as the view's tag.
        		ViewHolder mHolder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.new_user_listitem, parent, false);
                mHolder = new ViewHolder();
                mHolder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
                mHolder.nameText = (TextView) convertView.findViewById(R.id.name_tel);
                mHolder.numberText = (TextView) convertView.findViewById(R.id.jihao);
                mHolder.moreImage = (ImageView) convertView.findViewById(R.id.more);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }
            // 根据是否是“人”节点显示或隐藏相应的控件
            mHolder.checkBox.setVisibility(node.isUser() ? View.VISIBLE : View.GONE);
            mHolder.moreImage.setVisibility(node.isUser() ? View.GONE : View.VISIBLE);
            
            // A new listener is set on every bind, so it acts on this row's node and not on the
            // node the recycled view first showed. Only units are handled; person boxes are not
            // clickable.
            mHolder.checkBox.setOnClickListener(new View.OnClickListener() {
	            	@SuppressWarnings("unchecked")
								@Override
	            	public void onClick(View v) {
	                    boolean isChecked = ((CheckBox) v).isChecked();
	                    // 非人员节点
	                    if (!node.isUser()) {
	                    		// 是可以继续展开的非人节点
	                        if (!node.isLeaf()) {
	                        		// Checking a unit checks it and every descendant, gathered
	                        		// depth first into collectedNodes. In search mode only
	                        		// descendants present in this adapter's mAllNodes are touched.
	                        		// Persons among them join checkedNodes, and any ancestor whose
	                        		// children are now all checked is checked.
	                        		if (isChecked) {
	                        				node.setCheck(isChecked);
	                        				// 获取本节点的所有子节点,全选子节点
	                        				collectDescendants(node);
	                        				// 人员节点加入选中集合
	                                for (Node temp : collectedNodes) {
	                                		if (mode == ListMode.SEARCH) {
	                                				// 搜索模式下只处理当前列表中的节点
	                                				if (UserTreeAdapter.this.mAllNodes.contains(temp)) {
	                                						temp.setCheck(isChecked);
	                                						if (temp.isUser()) {
	                                		            checkedNodes.add(temp);
	                                		        }
	                                				}
	                                		} else {
	                                				temp.setCheck(isChecked);
	                                				if (temp.isUser()) {
	                                        	checkedNodes.add(temp);
	                                        }
	                                		}
	                                }
	                                collectedNodes.clear();
	                                if (!node.isRoot()) {
	                                    // 获得接下来需要处理的集合，换成自己的根节点链条
	                                    addToParentChain(node.getParent());
	                                    for (int i = 0; i < parentChain.size(); i++) {
	                                        Node pNode = parentChain.get(i);
	                                        if (mode == ListMode.SEARCH) {
	                                        		if (pNode.isAllChildCheckWhenSearch(UserTreeAdapter.this.mAllNodes)) {
	                                        				pNode.setCheck(true);
	                                        		}
	                                        } else {
	                                        		if (pNode.isAllChildCheck()) {
	                                        				pNode.setCheck(true);
	                                        		}
	                                        }
	                                    }
	                                    parentChain.clear();
	                                }
	                        		} else {
	                        				// Unchecking reaches every descendant, whether hidden
	                        				// or outside the search result, removes those persons
	                        				// from checkedNodes, and unchecks each ancestor up to
	                        				// the root.
	                        				node.setCheck(isChecked);
	                        				// 反选所有的孩子节点，就算隐藏或者不在搜索的结果中
	                        				collectDescendants(node);
	                        				// 人员节点移出选中集合
	                                for (Node temp : collectedNodes) {
	                                		temp.setCheck(isChecked);
	                                    if (temp.isUser()) {
	                                        checkedNodes.remove(temp);
	                                    }
	                                }
	                                collectedNodes.clear();
	                        				// 反选父节点
	                                if (!node.isRoot()) {
	                                    // 获得接下来需要处理的集合，换成自己的根节点链条
	                                    addToParentChain(node.getParent());
	                                    for (int i = 0; i < parentChain.size(); i++) {
	                                        Node pNode = parentChain.get(i);
	                                        pNode.setCheck(isChecked);
	                                    }
	                                    parentChain.clear();
	                                }
	                        		}
	                        } else {
                            // A unit without children only changes its own mark.
                            node.setCheck(isChecked);
	                        }
	                    }
	                    adapter.notifyDataSetChanged();
	                    updateAddButton();
	            	}
            });

            // The label reads name, then telephone in brackets when present: name "A" and
            // telephone "100" give "A(100)"; with no telephone it is just "A".
            StringBuffer id = new StringBuffer();
            id.append(node.getName());
            
            if (!CommonUtils.isEmpty(node.getTelephone())) {
        				id.append("(");
        				id.append(node.getTelephone());
        				id.append(")");
            }
            mHolder.nameText.setText(id.toString());
            // Person boxes ignore clicks, so persons are toggled through the row tap handler set
            // in refreshView.
            mHolder.checkBox.setClickable(!node.isUser());
            mHolder.checkBox.setChecked(node.isCheck());
            return convertView;
        }

        private final class ViewHolder {
            CheckBox checkBox;
            TextView nameText;
            TextView numberText;
            ImageView moreImage;
        }
    }
    
    /**
     * Adds the id of each non-null person node and skips units; submitGroup uses it to learn which
     * existing members are loaded.
     */
    private void collectUserIds(HashSet<String> ids, List<Node> nodes) {
    		for (Node node : nodes) {
    				if (node != null && node.isUser()) {
    						ids.add(node.getId());
    				}
    		}
    }
    
    /**
     * 统计所有孩子
     */
    private void collectDescendants(Node node) {
    		// Walks the subtree post-order, so a unit U with persons P1 and P2 appends P1, P2, U.
    		// Results pile up in the shared collectedNodes, which the caller must clear after use.
    		if (!node.isLeaf()) {
    				for (Node temp : node.getChildren()) {
    						collectDescendants(temp);
    				}
    		}
    		collectedNodes.add(node);
    }
    
    /**
     * 收集到根的父节点链
     */
    private void addToParentChain(Node node) {
    		// Appends the node, then each ancestor up to and including the root, nearest first.
    		// For a person under team T in root unit R, callers pass T and get [T, R]. The list is
    		// shared, so every caller clears it after the walk.
    		parentChain.add(node);
    		if (!node.isRoot()) {
    				addToParentChain(node.getParent());
    		}
    }
    
    private void selectAll() {
    		// Rebuilds checkedNodes from scratch: every node in the adapter list is checked and
    		// its persons added. Nodes outside that list, unloaded or missing from the search
    		// result, are left alone.
    		if (adapter != null) {
    				checkedNodes.clear();
    				for (Node node : adapter.getAllNodes()) {
    						node.setCheck(true);
    						if (node.isUser()) {
    								checkedNodes.add(node);
    						}
    				}
    				updateAddButton();
    				adapter.notifyDataSetChanged();
    		}
    }
    
    private void clearAll() {
    		if (adapter != null) {
    				// Empties checkedNodes as a whole, including picks outside the current list,
    				// while only listed nodes lose their mark.
    				checkedNodes.clear();
    				for (Node node : adapter.getAllNodes()) {
    						node.setCheck(false);
    				}
    				updateAddButton();
    				adapter.notifyDataSetChanged();
    		}
    }
    
    private void collectChecked(HashSet<Node> temp, List<Node> nodes) {
    		// In NORMAL mode a checked node of any kind is taken and its subtree skipped; only
    		// unchecked units with children are descended into.
    		if (mode == ListMode.NORMAL) {
    				for (Node node : nodes) {
    						if (node.isCheck()) {
    								temp.add(node);
    						} else {
    								if (!node.isLeaf()) {
    										collectChecked(temp, node.getChildren());
    								}
    						}
    				}
    		} else {
    				// In search mode the walk enters every non-person node and takes only checked
    				// persons.
    				for (Node node : nodes) {
    						if (!node.isUser()) {
    								collectChecked(temp, node.getChildren());
    						} else {
    								if (node.isCheck()) {
    										temp.add(node);
    								}
    						}
    				}
    		}
    }
    
    /**
     * 构建树形列表
     */
    private void buildPersonBeans(List<UserTreeNode> nodes, String parentNode, String parentLongId) {
        // Works recursively over the response. Each bean's long id extends its parent's with "-"
        // and its own key: key "7" at the top becomes "-7", and its child "9" becomes "-7-9".
        for (UserTreeNode node : nodes) {
            PersonBean contact = new PersonBean();
            contact.setId(node.getKey());
            contact.setParentCode(parentNode);
            contact.setName(node.getName());
            // 新请求的树默认选中都是false
            contact.setCheck(false);
            // Type 0 marks a person; any other type is a unit.
            contact.setUser(node.getType() == 0);
            contact.setNum(node.getNum());
            contact.setLongId(parentLongId + "-" + node.getKey());
            personBeans.add(contact);
            if (node.getChildren() != null && !node.getChildren().isEmpty() ) {
                // Children are built with this node's key as their parent code and its long id as
                // their prefix.
                buildPersonBeans(node.getChildren(), node.getKey(), contact.getLongId());
            }
        }
    }
    
    @Override
    protected void onSearchFilter(String query) {
    		super.onSearchFilter(query);
    		// 加入搜索过滤器
				if (!CommonUtils.isEmpty(query)) {
						// The snapshot is taken only when leaving NORMAL mode, so a second search
						// in a row keeps the original tree and not the previous result. With no
						// rows loaded the query is ignored.
						if (mode == ListMode.NORMAL) {
								if (adapter == null || adapter.getCount() < 1) return;
								allNodesSnapshot = adapter.getAllNodes();
						}
						mode = ListMode.SEARCH;
						searchKeyword = query;
						// Checked persons of the tree are carried into searchMatched so loadData
						// can check them again where they appear in the results.
						collectChecked(searchMatched, allNodesSnapshot);
						// Reloads from the root, and loadData sends the stored keyword with this
						// request.
						loadNodes(null, true);
				} else {
						// Leaving search, checked persons of the search list are collected first.
						// The snapshot is then walked and each of them is re-checked, with its
						// parent expanded and fully checked ancestors checked; the walk stops as
						// soon as searchMatched is empty.
						if (mode == ListMode.SEARCH) {
								// 必须先拿快照再恢复树然后模拟过程勾选
								List<Node> tempNodes = adapter.getAllNodes();
								collectChecked(searchMatched, tempNodes);
								// 搜索模式重置默认的选区
								for (Node temp : allNodesSnapshot) {
										if (searchMatched != null && !searchMatched.isEmpty()) {
												if (searchMatched.contains(temp)) {
														temp.setCheck(true);
														searchMatched.remove(temp);
														if (!temp.isRoot()) {
																temp.getParent().setExpand(true);
																addToParentChain(temp.getParent());
																for (int i = 0; i < parentChain.size(); i++) {
																		Node pNode = parentChain.get(i);
																		if (pNode.isAllChildCheck()) {
																				pNode.setCheck(true);
																		}
																}
																parentChain.clear();
														}
												}
										} else {
												break;
										}
								}
								// The snapshot becomes the adapter's list again.
								adapter.refreshDataChanged(allNodesSnapshot);
								tempNodes.clear();
								mode = ListMode.NORMAL;
								
								emptyView.setShowText(getString(R.string.temp_nomember_record));
						}
				}
    }
    
    /**
     * Filters the snapshot locally: each node whose name contains the keyword adds its ancestors
     * and all its descendants to a set, which drops repeats. Every non-leaf node in the set is
     * expanded, and TreeNodeUtils.buildTree shapes the result for the adapter. Matching is
     * case-sensitive String.contains.
     */
    private void searchNodes(String keyword) {
    		HashSet<Node> visited = new HashSet<Node>();
    		List<Node> newNodes = new ArrayList<Node>();
    		for (Node top : allNodesSnapshot) {
    				if (top.getName().contains(keyword)) {
    						if (!top.isRoot()) {
    								// 获得接下来需要处理的集合，换成自己的根节点链条
    								addToParentChain(top.getParent());
    								visited.addAll(parentChain);
    								parentChain.clear();
    						}
    						collectDescendants(top);
    						visited.addAll(collectedNodes);
    						collectedNodes.clear();
    				} 
    		}
    		
    		// 设置展开的节点
    		for (Node pNode : visited) {
    				if (!pNode.isLeaf()) {
    						// 设置所有父亲节点展开
    						pNode.setExpand(true);
    				}
   		}
    		newNodes.addAll(visited);
    		// 构建真实节点
    		List<Node> result = TreeNodeUtils.buildTree(newNodes);
    		
    		newNodes.clear();
    		visited.clear();
    		
    		// Sets the empty view's text before the possibly empty result is shown.
    		emptyView.setShowText("未搜索到相关人员或单位");
    		adapter.refreshDataChanged(result);
    }
	  
	  /**
     * 更新添加按钮
     */
    private void updateAddButton() {
        // 重置按钮文字并设为可点击
        enterButton.setText(getString(R.string.add));
        // Called after every selection change, it only resets the label and enables the button,
        // whatever the selection.
        enterButton.setEnabled(true);
    }
    
    @Override
    public void onBackPressed() {
    		// 编辑状态下如果班组做了改变，则提示是否保存
    		if (action == EnterAction.UPDATE && modified) {
    				showSaveDialog();
    		} else {
    				// Outside an edited update, back behaves as usual.
    				super.onBackPressed();
    		}
    }
    
    private void showSaveDialog() {
				// Save runs submitGroup, which closes the screen only on a successful response and
				// otherwise leaves the user here with a toast; the other button discards the
				// changes and closes.
				final ConfirmDialog dialog = new ConfirmDialog(this); 
				dialog.setMessage(getString(R.string.would_you_save_current_group));
				dialog.setButtonCount(2);
				dialog.setConfirmText(getString(R.string.save_change));
				dialog.setOkListener(new DialogButtonListener() {
						@Override
						public void onBtnClick() {
								dialog.dismiss();
								// 点击更改并提交
								submitGroup();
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

    @Override
    protected void onDestroy() {
    		super.onDestroy();
    		
    		// Releases the references to the selected nodes when the screen is torn down.
    		if (checkedNodes != null) {
    				checkedNodes.clear();
    		}
    }

		@Override
		public void onRefreshHttpRequest(boolean request) {
				super.onRefreshHttpRequest(request);
				// On a retry the tree is reloaded from the root and the title-bar action gets its
				// search label back.
				if (request) {
						CommonUtils.log("BaseActivity", "再次请求领取任务详情");
						loadNodes(null, true);
						// 复原搜索状态
						tvRightText.setText(R.string.search_string);
				}
		}
}
