/*
 * Shows one user group, passed in as JSON by start(), as a read-only name and a member list. From
 * here the user can search members, delete the group, and remove members one at a time or in a
 * multi-select mode. The group can also be handed to ChoosePerson for editing or sharing. Each
 * server call goes through startLoad with a map whose "type" entry picks the API call in loadData
 * and the matching branch in refreshView, and the two share the three result fields. The
 * selectMode field, each member's check flag and the button labels are shared state that
 * switchSelectMode, updateSelectState, selectAllItems and exitSelectMode keep in step.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldafen.api.ApiConfig;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.GroupUserDetail;
import com.veldafen.bean.UserCustomGroup;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.PopupMenu;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.utils.CommonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserGroupDetail extends BaseActivity {
	
	private XListView listView;
	private UserCustomGroup group;
	private GroupMemberAdapter memberAdapter;
	/**
	 * Read by the adapter's binding and click handlers, which show checkboxes and toggle checks
	 * only when the mode is not NORMAL.
	 */
	SelectMode selectMode = SelectMode.NORMAL;
	/**
	 * Holds the popup last shown by showDeletePopup; that popup's delete and multi-delete handlers
	 * dismiss it through this field.
	 */
	private PopupWindow popupWindow;
	private Button selectButton;
	private Button enterButton;
	private EditText groupNameView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_user_group);
		initView();
		loadGroupDetail();
	}
	
	@Override
	protected void initView() {
		super.initView();
		tvMiddleTitle.setText(R.string.group_user);
		tvBackText.setVisibility(View.VISIBLE);
		rightMenuLayout.setVisibility(View.VISIBLE);
		tvRightText.setVisibility(View.GONE);
		searchInput.setHint(R.string.search_user_name);
		groupNameView = (EditText) this.findViewById(R.id.group_name);
		listView = (XListView) this.findViewById(R.id.xlistview);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setVerticalScrollBarEnabled(false);
		EmptyListView emptyView = (EmptyListView) findViewById(R.id.empty);
		listView.setEmptyView(emptyView);
		selectButton = (Button) findViewById(R.id.select_btn);
		enterButton = (Button) findViewById(R.id.enter_btn);
		selectButton.setText(R.string.share_group);
		enterButton.setText(R.string.edit_group);
		selectButton.setOnClickListener(this);
		enterButton.setOnClickListener(this);
	}
	
	@Override
	public void onBackPressed() {
		exitSelectMode();
	}

	private void loadGroupDetail()
	{
		// The JSON is written by start(); a missing or empty extra leaves group null.
		String json = getIntent().getStringExtra("detail");
		if (!CommonUtils.isEmpty(json))
		{
			group = new Gson().fromJson(json, UserCustomGroup.class);
			if (group != null)
			{
				this.groupNameView.setText(group.getName());
				this.groupNameView.setEnabled(false);
				if (group.getChildren() != null
						&& !group.getChildren().isEmpty())
				{
					memberAdapter = new GroupMemberAdapter(this, group.getChildren(), 
							R.layout.user_group_detail_list_item);
					listView.setAdapter(memberAdapter);
				}
			}
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_text:
		case R.id.left_text:
			exitSelectMode();
			break;
		case R.id.right_menu_layout:
			showRightMenu();
			break;
		case R.id.right_text:
			if (selectMode == SelectMode.NORMAL) {
				toggleSearch();
				tvRightText.setVisibility(View.GONE);
				rightMenuLayout.setVisibility(View.VISIBLE);
			}
			else
			{
				// The mode is flipped before selectAllItems(), which checks the shown rows or clears
				// every row according to the new mode.
				switchSelectMode();
				selectAllItems();
				memberAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.enter_btn:
			if (selectMode == SelectMode.NORMAL)
			{
				// isMass comes from start() and is only passed on to the editor.
				boolean isMass = getIntent().getBooleanExtra("isMass", false);
				if (group.getChildren() != null && !group.getChildren().isEmpty())
				{
					ArrayList<GroupUserDetail> tmpList = (ArrayList<GroupUserDetail>) group.getChildren();
					// The TypeToken makes Gson write the members as a list of GroupUserDetail,
					// which ChoosePerson receives as a string along with the group id and name.
					Type type = new TypeToken<ArrayList<GroupUserDetail>>(){}.getType();
					ChoosePerson.startEditGroup(this, isMass, new Gson().toJson(tmpList, type), group.getId(), group.getName());
				}
				else
				{
					ChoosePerson.startEditGroup(this, isMass, null, group.getId(), group.getName());
				}
				finish();
			}
			else
			{
				// The check flags on group.getChildren() decide what is removed, so members the
				// search filter currently hides are included. An empty selection only shows a
				// toast and sends no request.
				if (group != null && group.getChildren() != null)
				{
					ArrayList<GroupUserDetail> checkedUsers = new ArrayList<GroupUserDetail>();
					for (GroupUserDetail user : group.getChildren())
					{
						if (user.isCheck())
						{
							checkedUsers.add(user);
						}
					}
					if (checkedUsers.size() > 0)
					{
						removeMembers(checkedUsers);
					}
					else
					{
						showToast(R.string.please_choose_delete_member);
					}
				}
			}
			
			break;
		case R.id.select_btn:
			// Sharing passes only the group id to ChoosePerson.
			ChoosePerson.startForGroup(this, group.getId());
			break;
		default:
			break;
		}
	}
	
	/**
	 * Item 0 opens the search box and swaps the menu icon for right_text, so the next tap on
	 * right_text closes the search again. Item 1 sends the request to delete the whole group.
	 */
	private void showRightMenu() {
		String[] items = getResources().getStringArray(R.array.user_group_pop);

		PopupMenu popupMenu = new PopupMenu(this, items);
		popupMenu.setBackgroundResource(R.drawable.listview_background);
		popupMenu.setFocusable(true);
		popupMenu.setOutsideTouchable(true);
		popupMenu.setOnItemClickListener(new PopupMenu.MenuItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				if (position == 0) {
					toggleSearch();
					tvRightText.setVisibility(View.VISIBLE);
					rightMenuLayout.setVisibility(View.GONE);
				} else if (position == 1) {
					
					deleteGroup();
				}
			}
		});
		popupMenu.showAsDropDown(rightMenuLayout, 0, 5);
	}
	
	
	/**
	 * Only the type goes in the map, because loadData takes the group id from the group field.
	 */
	private void deleteGroup() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("type", 147);
		startLoad(map, true);
	}
	
	/**
	 * loadData fills these result maps, and refreshView reads each one for its type, then clears
	 * and nulls it. A later refreshView of the same type therefore does nothing until a new result
	 * is stored.
	 */
	private Map<String, Object> deleteResult;
	
	private Map<String, Object> detailResult;
	
	private Map<String, Object> addMemberResult;
	
	/**
	 * users is the full list of remaining member ids, comma-separated, not just the change;
	 * deleteMember and removeMembers both build it.
	 */
	private void updateGroupMembers(int groupId, String groupName, String users)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("type", 195);
		map.put("groupId", groupId);
		map.put("groupName", groupName);
		map.put("users", users);
		startLoad(map, true);
	}
	
	/**
	 * Called after a successful member update, so the local list is replaced by the members the
	 * server returns.
	 */
	private void loadGroupMembers(int groupId)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("type", 218);
		map.put("groupId", groupId);
		startLoad(map, true);
	}
	
	// request types: 147 deletes the group, 195 updates its members, 218 reloads its members
	@Override
	protected void loadData(Map<String, Object> paramMap) {
		super.loadData(paramMap);
		// The casts assume the map came from deleteGroup, updateGroupMembers or loadGroupMembers;
		// any other type leaves every result field unchanged.
		int type = (Integer) paramMap.get("type");
		if (type == 147)
		{
			deleteResult = ApiConfig.getInstance(this).deleteUserGroup(group.getId());
		}
		else if (type == 195)
		{
			int groupId = (Integer) paramMap.get("groupId");
			String groupName = (String) paramMap.get("groupName");
			String users = (String) paramMap.get("users");
			addMemberResult = ApiConfig.getInstance(this).updateUserGroup(groupId, groupName, users);
		}
		else if (type == 218)
		{
			int groupId = (Integer) paramMap.get("groupId");
			detailResult = ApiConfig.getInstance(this).getGroupUsers(1, Integer.MAX_VALUE, groupId);
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void refreshView(int type) {
		super.refreshView(type);
		if (type == 147)
		{
			if (deleteResult != null)
			{
				if ((Boolean) deleteResult.get("state"))
				{	
					showToast(R.string.delete_group_success);
					// A successful delete closes the screen.
					finish();
				}
				else
				{
					if (deleteResult.containsKey("result"))
					{
						ErrorResult errorResult = (ErrorResult) deleteResult.get("result");
						if (errorResult != null)
						{
							showToast(errorResult.getMsg());
						}
						else
						{
							showToast(R.string.delete_group_fail);
						}
					}
					else
					{
						showToast(R.string.delete_group_fail);
					}
				}
				deleteResult.clear();
				deleteResult = null;
			}
		}
		else if (type == 195)
		{
			// Multi-select is left before the result is checked, so both success and failure
			// return to NORMAL with every check cleared.
			if (selectMode != SelectMode.NORMAL)
			{
				exitSelectMode();
			}
			if (addMemberResult != null)
			{
				if ((Boolean) addMemberResult.get("state"))
				{	
					showToast(R.string.delete_group_member_success);
					// On success the adapter is pointed back at the full, unfiltered list, and
					// then a 218 reload fetches the members as the server now holds them.
					memberAdapter.setMembers(group.getChildren());
					loadGroupMembers(group.getId());
				}
				else
				{
					if (addMemberResult.containsKey("result"))
					{
						ErrorResult errorResult = (ErrorResult) addMemberResult.get("result");
						if (errorResult != null)
						{
							showToast(errorResult.getMsg());
						}
						else
						{
							showToast(R.string.delete_group_member_fail);
						}
					}
					else
					{
						showToast(R.string.delete_group_member_fail);
					}
				}
				addMemberResult.clear();
				addMemberResult = null;
			}
		}
		else if (type == 218)
		{
			if (detailResult != null)
			{
				if ((Boolean) detailResult.get("state"))
				{	
					ArrayList<GroupUserDetail> tmpList = (ArrayList<GroupUserDetail>) detailResult.get("result");
					if (tmpList != null)
					{
						// The reloaded list replaces both the group's children and the adapter
						// data, so later searches and removals work on the new members.
						group.setChildren(tmpList);
						memberAdapter.setMembers(tmpList);
					}
				}
				else
				{
					if (detailResult.containsKey("result"))
					{
						ErrorResult errorResult = (ErrorResult) detailResult.get("result");
						if (errorResult != null)
						{
							showToast(errorResult.getMsg());
						}
						else
						{
							showToast(R.string.get_group_detail_fail);
						}
					}
					else
					{
						showToast(R.string.get_group_detail_fail);
					}
				}
				detailResult.clear();
				detailResult = null;
			}
		}
	}
	
	/**
	 * The group travels as JSON under "detail" and is parsed back by loadGroupDetail; isMass is
	 * forwarded unchanged to the editor.
	 */
	public static void start(Context context, UserCustomGroup group, boolean isMass) {
		Intent intent = new Intent(context, UserGroupDetail.class);
		Gson gson = new Gson();
		intent.putExtra("detail", gson.toJson(group, UserCustomGroup.class));
		intent.putExtra("isMass", isMass);
		context.startActivity(intent);
	}
	
	@Override
	protected void onSearchFilter(String content) {
		super.onSearchFilter(content);
		if (memberAdapter != null)
		{
			if (!CommonUtils.isEmpty(content))
			{
				List<GroupUserDetail>filterUsers = searchMembers(content);
				memberAdapter.setMembers(filterUsers);
			}
			else
			{
				memberAdapter.setMembers(group.getChildren());
			}
		}
	}
	
	/**
	 * Matches a case-sensitive substring of the real name, and members with an empty real name
	 * never match. For example, "an" matches "Hanna" but not "Anna".
	 */
	private List<GroupUserDetail> searchMembers(String content)
	{
		ArrayList<GroupUserDetail>tmpList = new ArrayList<GroupUserDetail>();
		for (GroupUserDetail user : group.getChildren())
		{
			if (!CommonUtils.isEmpty(user.getRealName())
					&& user.getRealName().contains(content))
			{
				tmpList.add(user);
			}
		}
		return tmpList;
	}
	
	/**
	 * Binds GroupUserDetail rows. setMembers swaps the backing list between group.getChildren()
	 * and a filtered list from searchMembers.
	 */
	private final class GroupMemberAdapter extends BaseListAdapter {
		
		public GroupMemberAdapter(Context context, List<GroupUserDetail> list,
				int resId) {
			super(context, list, resId);
		}

		@Override
		public void convert(int position, ViewHolder holder, ViewGroup parent,
				Object item) {
			GroupUserDetail member = (GroupUserDetail) item;
			bindMemberView(position, holder, parent, member);
		}
		
		/**
		 * The name line is the real name followed by the telephone in parentheses when one is set,
		 * so name Li with telephone 123 gives Li(123). Groups of type 1 hide the number line and
		 * show the account type; other groups show the police code and the work unit. Any empty
		 * value is replaced by a placeholder string.
		 */
		public void bindMemberView(final int position, ViewHolder holder, 
				ViewGroup parent, final GroupUserDetail member)
		{
			TextView memberNameText = holder.getView(R.id.name_tel);
			TextView numText = holder.getView(R.id.number);
			TextView orgText = holder.getView(R.id.org);
			final CheckBox checkView = holder.getView(R.id.check);
			RelativeLayout layout = holder.getView(R.id.layout);
		
			StringBuffer nameBuffer = new StringBuffer();
			nameBuffer.append(member.getRealName());
			if (!CommonUtils.isEmpty(member.getTelephone()))
			{
				nameBuffer.append("(");
				nameBuffer.append(member.getTelephone());
				nameBuffer.append(")");
			}
			memberNameText.setText(nameBuffer.toString());
			
			if (group.getType() == 1)
			{
				numText.setVisibility(View.GONE);
				orgText.setText(getString(R.string.account_type_format, 
						CommonUtils.isEmpty(member.getUserGroupText()) ? getString(R.string.temporary_no) : member.getUserGroupText()));
			}
			else
			{
				numText.setText(getString(R.string.appcenter_jinhao_format, 
						CommonUtils.isEmpty(member.getPoliceCode()) ? getString(R.string.temp_not_jinhao) : member.getPoliceCode()));
				orgText.setText(getString(R.string.work_unit_format, 
								CommonUtils.isEmpty(member.getOrgName()) ? getString(R.string.temp_not_unit) : member.getOrgName()));
			}
			
			if (selectMode == SelectMode.NORMAL) {
				checkView.setVisibility(View.GONE);
			} else {
				checkView.setVisibility(View.VISIBLE);
			}
			// The checkbox state is set on every bind because the ViewHolder row views are reused
			// for other members.
			checkView.setChecked(member.isCheck());
			layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					GroupUserDetail man = (GroupUserDetail) memberAdapter.getItem(position);
					if (man == null) {
						return;
					}
					if (selectMode != SelectMode.NORMAL)
					{
						// In multi-select, a tap flips the member's check flag, and
						// updateSelectState then recounts the checks and relabels the remove
						// button; in NORMAL a tap does nothing.
						checkView.setChecked(!member.isCheck());
						member.setCheck(!member.isCheck());
						memberAdapter.notifyDataSetChanged();
						updateSelectState();
					}
				}
			});
			
			layout.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					// A long press opens the delete popup for this member in any mode; returning
					// false reports the long press as not consumed.
					showDeletePopup(member);
					return false;
				}
			});
		}
		
		public void setMembers(List<GroupUserDetail> mDatas) {
			// The list is assigned by reference, so when it is group.getChildren(), check changes
			// made through the rows are seen on the group.
			this.list = mDatas;
			notifyDataSetChanged();
		}
		
	};
	
	/**
	 * The popup offers three things: a cover that dismisses it, deleting just this member, and
	 * switching to multi-select with this member already checked. Width -1 and height -2 are the
	 * MATCH_PARENT and WRAP_CONTENT layout values, and the popup is centred over the list.
	 */
	private void showDeletePopup(final GroupUserDetail member)
	{
		if (member != null)
		{
			View contentView = getLayoutInflater().inflate(R.layout.delete_group_member, null);
			View cover = contentView.findViewById(R.id.cover);
	        cover.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (popupWindow != null && popupWindow.isShowing())
					{
						popupWindow.dismiss();
					}
				}
			});
	        contentView.findViewById(R.id.delete_text).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					deleteMember(member);
					popupWindow.dismiss();
				}
			});
	        
	        contentView.findViewById(R.id.multi_delete_text).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					member.setCheck(true);
					switchSelectMode();
					memberAdapter.notifyDataSetChanged();
					popupWindow.dismiss();
				}
			});
	        popupWindow = new PopupWindow(contentView,-1,-2);
	        popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.showAtLocation(listView, Gravity.CENTER, 0, 0);
		}
	}
	
	
	/**
	 * The member is removed from a copy of the local list before the request, and the remaining user ids go
	 * to the server as a comma list, e.g. ids 3, 7, 9 give "3,7,9". Removing the last member sends
	 * an empty string.
	 */
	private void deleteMember(GroupUserDetail member)
	{
		// The copy leaves group.getChildren() unchanged until the 218 reload replaces it. remove
		// finds the member because the row was bound to an object taken from that same list.
		List<GroupUserDetail>tmpList = new ArrayList<GroupUserDetail>(group.getChildren());
		if (tmpList != null && !tmpList.isEmpty())
		{
			tmpList.remove(member);
		}
		
		StringBuffer userBuffer = new StringBuffer();
		for (GroupUserDetail user : tmpList)
		{
			if (user != null)
			{
				userBuffer.append(user.getUserId());
				userBuffer.append(",");
			}
		}
		if (userBuffer.length() > 0)
		{
			userBuffer.deleteCharAt(userBuffer.length() -1);
		}
		updateGroupMembers(group.getId(), group.getName(), userBuffer.toString());
	}
	
	private void removeMembers(ArrayList<GroupUserDetail> members)
	{
		// Works on user ids, not objects, so removeAll drops every id that appears among the
		// checked members. For example, members 3, 7 and 9 with 7 checked send "3,9", and checking
		// every member sends an empty string.
		List<GroupUserDetail>tmpList = group.getChildren();
		List<Integer>userLists = new ArrayList<Integer>();
		for (GroupUserDetail user : tmpList)
		{
			if (user != null)
			{
				userLists.add(user.getUserId());
			}
		}
		
		List<Integer> removeList = new ArrayList<Integer>();
		for (GroupUserDetail user2 : members)
		{
			if (user2 != null)
			{
				removeList.add(user2.getUserId());
			}
		}
		userLists.removeAll(removeList);
		StringBuffer userBuffer = new StringBuffer();
		for (Integer user : userLists)
		{
			if (user != null)
			{
				userBuffer.append(user);
				userBuffer.append(",");
			}
		}
		if (userBuffer.length() > 0)
		{
			userBuffer.deleteCharAt(userBuffer.length() -1);
		}
		updateGroupMembers(group.getId(), group.getName(), userBuffer.toString());
	}

	/**
	 * updateSelectState sets SELECT_ALL when every member is checked and SELECT_NOTALL otherwise.
	 * In SELECT_ALL a tap on right_text clears the checks, and in SELECT_NOTALL it checks the
	 * shown rows.
	 */
	private enum SelectMode {
		NORMAL,
		SELECT_ALL,
		SELECT_NOTALL
	}
	
	/**
	 * From NORMAL it enters multi-select: right_text and left_text replace the menu and back text,
	 * and sharing is hidden. The remove label assumes one checked member, which matches the popup
	 * path that checks one first. Between the two select states it only flips the mode and the
	 * right_text label, so callers call selectAllItems afterwards to apply it.
	 */
	private void switchSelectMode()
	{
		if (selectMode == SelectMode.NORMAL)
		{
			selectMode = SelectMode.SELECT_ALL;
			rightMenuLayout.setVisibility(View.GONE);
			tvRightText.setVisibility(View.VISIBLE);
			tvRightText.setText(getString(R.string.select_notall));
			tvBackText.setVisibility(View.GONE);
			tvLeftText.setVisibility(View.VISIBLE);
			selectButton.setVisibility(View.GONE);
			enterButton.setText("移除(1)");
		}
		else if (selectMode == SelectMode.SELECT_ALL)
		{
			selectMode = SelectMode.SELECT_NOTALL;
			tvRightText.setText(getString(R.string.select_all));
			selectButton.setVisibility(View.GONE);
			enterButton.setText("移除");
		}
		else if (selectMode == SelectMode.SELECT_NOTALL)
		{
			selectMode = SelectMode.SELECT_ALL;
			tvRightText.setText(getString(R.string.select_notall));
			selectButton.setVisibility(View.GONE);
			enterButton.setText("移除");
		}
	}
	
	/**
	 * Counts checks across all of group.getChildren(), hidden rows included. Four members with two
	 * checked give a label ending in (2), an enabled button and SELECT_NOTALL; four of four give
	 * SELECT_ALL. With no members, 0 equals the size, so the mode becomes SELECT_ALL with the
	 * button disabled.
	 */
	private void updateSelectState()
	{
		if (selectMode == SelectMode.NORMAL)
		{
			return;
		}
		if (group != null && group.getChildren() != null)
		{
			int i = 0;
			for (GroupUserDetail user : group.getChildren())
			{
				if (user.isCheck())
				{
					i++;
				}
			}
			if (i > 0)
			{
				enterButton.setEnabled(true);
				enterButton.setEnabled(true);
				enterButton.setText("移除" + "(" + i + ")");
			}
			else
			{
				enterButton.setText("移除");
				enterButton.setEnabled(false);
				enterButton.setEnabled(false);
			}
			if (i == group.getChildren().size())
			{
				selectMode = SelectMode.SELECT_ALL;
				tvRightText.setText(getString(R.string.select_notall));
			}
			else
			{
				selectMode = SelectMode.SELECT_NOTALL;
				tvRightText.setText(getString(R.string.select_all));
			}
		}
	}
	
	private void selectAllItems()
	{
		// Every row is cleared, then in SELECT_ALL the rows the search filter shows are checked, so
		// in NORMAL mode all checks are cleared and members the filter hides are never checked.
		boolean ischeck = selectMode == SelectMode.SELECT_ALL ? true : false;
		if (group != null && group.getChildren() != null)
		{
			for (GroupUserDetail man : group.getChildren()) {
				man.setCheck(false);
			}
			for (int i = 0; ischeck && i < memberAdapter.getCount(); i++) {
				((GroupUserDetail) memberAdapter.getItem(i)).setCheck(true);
			}
			if (ischeck)
			{
				enterButton.setText("移除" + "(" + memberAdapter.getCount() + ")");
				enterButton.setEnabled(true);
			}
			else
			{
				enterButton.setText("移除");
				enterButton.setEnabled(false);
			}
		}
		else
		{
			enterButton.setText("移除");
			enterButton.setEnabled(false);
		}
	}
	
	/**
	 * Setting NORMAL before selectAllItems makes it clear every check. The button is then
	 * re-enabled and relabelled for editing, overriding the disabled state that selectAllItems
	 * leaves. Outside multi-select the screen closes.
	 */
	private void exitSelectMode() {
		if (selectMode == SelectMode.SELECT_ALL ||
				selectMode == SelectMode.SELECT_NOTALL) {
			selectMode = SelectMode.NORMAL;
			selectAllItems();
			tvBackText.setVisibility(View.VISIBLE);
			tvLeftText.setVisibility(View.GONE);
			tvRightText.setVisibility(View.GONE);
			rightMenuLayout.setVisibility(View.VISIBLE);
			selectButton.setVisibility(View.VISIBLE);
			enterButton.setEnabled(true);
			enterButton.setText(R.string.edit_group);
			memberAdapter.notifyDataSetChanged();
		} else {
			finish();
		}
	}
}
