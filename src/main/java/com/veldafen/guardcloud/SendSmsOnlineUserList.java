/*
 * Shows online users received as a JSON string extra, lets the user tick some of them, and then
 * either opens the SMS app addressed to their phone numbers or passes the list to a
 * task-publishing screen. `start` packs the users, category and userType into an Intent, and
 * `onCreate` enters multi-select mode and calls `loadUsers`, which sends a map with type 242 to
 * `startLoad`. `loadData` for that type parses the users, sorts them, checks them all and appends
 * them to `users`. `refreshView` for that type then shows the count and rebuilds the adapter. The
 * `mode` field and each bean's check flag are the selection state shared by the adapter, the
 * counters, send and publish.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.OnlineFJBean;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.NetworkUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通过电话号码发送短信的在线用户列表
 */
public class SendSmsOnlineUserList extends BaseActivity {

	
	XListView listView;
	EmptyListView emptyView;
	LinearLayout bottomBar;
	Button sendButton;
	Button publishButton;
	
	/**
	 * Backing list for the adapter, filled by `loadData`; each bean's check flag marks it as
	 * selected, and the loops here skip null entries.
	 */
	List<OnlineFJBean> users;
	
	/**
	 * MUL_SELECT_MODE shows the row checkboxes and the bottom bar; NORMAL_MODE hides both and
	 * clears every check.
	 */
	SelectMode mode;
	
	String category;
	/**
	 * Rows at `normalHeadPos` or `policeHeadPos` show a group header; `normalHeadPos` stays 0 and
	 * `policeHeadPos` is set by `refreshList`.
	 */
	int normalHeadPos = 0;
	int policeHeadPos = 0;
	int userType;
    /**
     * Binds each OnlineFJBean to the row layout and routes row clicks to `onItemClick`.
     */
    private final class SelectAdapter extends BaseListAdapter
    {
        Context context;
        int layoutRes;
        
        public SelectAdapter(Context context,List<OnlineFJBean> objects,int resource)
        {
            super(context,objects,resource);
            this.context = context;
            this.layoutRes = resource;
        }
        /**
         *{@inheritDoc}
         */
        @Override
        public void convert(int position, ViewHolder holder, ViewGroup parent, Object item)
        {
            bindItem(position, holder, parent, (OnlineFJBean) item);
        }

        /**
         * In NORMAL_MODE the bean's check is cleared and written back into `users` at the same
         * position, so a row drawn there never stays selected.
         */
        public void bindItem(final int position,ViewHolder holder,ViewGroup parent,final OnlineFJBean bean)
        {
            LinearLayout item = (LinearLayout)holder.getView(R.id.item);
            TextView nameView = (TextView)holder.getView(R.id.name);
            TextView nameCategoryView = (TextView)holder.getView(R.id.name_cateogry);
            TextView telView = (TextView)holder.getView(R.id.tel);
            TextView addressView = (TextView)holder.getView(R.id.address);
            CheckBox moreView = (CheckBox)holder.getView(R.id.more);
            TextView headTextView = (TextView)holder.getView(R.id.head_text);
            if (mode == SelectMode.NORMAL_MODE)
            {
                moreView.setVisibility(View.GONE);
                bean.setCheck(false);
                users.set(position, bean);
                moreView.setChecked(false);
            }
            else if (mode == SelectMode.MUL_SELECT_MODE)
            {
                moreView.setVisibility(View.VISIBLE);
                moreView.setChecked(bean.isCheck());
            }
            if(!CommonUtils.isEmpty(bean.getAddress())){
            	addressView.setText(bean.getAddress());
            }else{
            	addressView.setText(getString(R.string.temp_noaddress));
            }
            
            nameView.setText(bean.getReal_name());
            // Only non-zero usertype gets a suffix such as "(group)"; when the group text is
            // empty, the text is left as it was.
            if(bean.getUsertype() != 0){
	            StringBuilder sb = new StringBuilder();
	         	if(!CommonUtils.isEmpty(bean.getUserGroupText()))
	         			nameCategoryView.setText(sb.append("(").append(bean.getUserGroupText()).append(")"));
            }
         	else
         		nameCategoryView.setText("");
         	
         	
			// Usertype 0 gets the police header text and any other value gets the normal header
			// text; the header is visible only on the head rows below.
			if (bean.getUsertype() == 0)
			{
				headTextView.setText(getString(R.string.police_person_power));
			}
			else
			{
				headTextView.setText(getString(R.string.normal_person_power));
			}
			
			// Example: sorted usertypes [2,1,0,0] give normalHeadPos 0 and policeHeadPos 2, so
			// headers show on rows 0 and 2.
			if (position == normalHeadPos || position == policeHeadPos)
			{
				headTextView.setVisibility(View.VISIBLE);
			}
			else
			{
				headTextView.setVisibility(View.GONE);
			}
			telView.setText(bean.getTelephone());
			
            item.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v)
                {
                    // The captured position indexes `users`, because the adapter is built over
                    // that same list.
                    onItemClick(bean, position);
                }
            });
        }
    }
    /**
     * 模式
     */
    private enum SelectMode
    {
        NORMAL_MODE,MUL_SELECT_MODE
    }; 

	/**
	 * 按用户类型降序排列
	 */
	public class UserTypeComparator implements Comparator {  
	    @Override
	    public int compare(Object arg0, Object arg1) {  
	        OnlineFJBean user1 =(OnlineFJBean) arg0;  
	        OnlineFJBean user2 =(OnlineFJBean) arg1;   
	        // Sorts by usertype in descending order: comparing usertype 0 with 2 returns 2, which
	        // places the 2 first, so usertype 0 rows end up at the bottom.
	        return user2.getUsertype() -user1.getUsertype();
	    }  
	} 

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.sms_online_list);
		
		initView();
		
		// The extras are read after `initView`, so the views exist before the mode and title are
		// set.
		category = getIntent().getStringExtra("category");
		String usersJson = getIntent().getStringExtra("users");
		userType = getIntent().getIntExtra("userType", 1);
		
		// Starts in multi-select mode with the label set to cancel; `loadData` checks every user,
		// so the screen opens with all of them selected.
		mode = SelectMode.MUL_SELECT_MODE;
		tvRightText.setText(getString(R.string.cancel));
		// 增加底部菜单栏
		bottomBar.setVisibility(View.VISIBLE);
		users = new ArrayList<OnlineFJBean>();
		
		loadUsers(usersJson);
	}
	
	private void loadUsers(String users){
		Map<String, Object> map = new HashMap<>();
		// Type 242 is the key that `loadData` and `refreshView` match to handle this request.
		map.put("type", 242);
		map.put("users", users);
		startLoad(map, true);
	}
	
	/**
	 * Returns null for an empty string or JSON that parses to null; otherwise it returns the list
	 * sorted with `UserTypeComparator`.
	 */
	private List<OnlineFJBean> parseUsers(String users){
		
		if(CommonUtils.isEmpty(users))
			return null;
		
		// 给对象列表排序，以便正确显示普通用户和警务用户
		Type type1 = new TypeToken<ArrayList<OnlineFJBean>>(){}.getType();
		List<OnlineFJBean> oframes = new Gson().fromJson(users, type1);
		
		if (null == oframes)
		{
			return null;
		}
		Collections.sort(oframes, new UserTypeComparator());
		
		return oframes;
	}
	
	
	public static void start(Context context, String users, String category, int userType)
	{
		Intent intent = new Intent(context, SendSmsOnlineUserList.class);
		intent.putExtra("users", users);
		intent.putExtra("category", category);
		intent.putExtra("userType", userType);
		context.startActivity(intent);
	}
	
	protected void initView()
	{
		super.initView();
		
		// This "select all" label is replaced with cancel in `onCreate`, because the screen opens
		// in multi-select mode.
		tvRightText.setVisibility(View.VISIBLE);
		tvRightText.setText(getString(R.string.select_all));
		
		listView = (XListView)findViewById(R.id.xlistview);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setVerticalScrollBarEnabled(false);
		
		emptyView = (EmptyListView)findViewById(R.id.empty);
		
		bottomBar = (LinearLayout)findViewById(R.id.enter);
		sendButton = (Button)bottomBar.findViewById(R.id.enter_btn);
		sendButton.setOnClickListener(this);
		
		publishButton = (Button)bottomBar.findViewById(R.id.publish_btn);
		publishButton.setOnClickListener(this);
		
		// The publish button becomes visible only when `NetworkUtils.canPublish` allows it.
		if (NetworkUtils.canPublish(this))
			publishButton.setVisibility(View.VISIBLE);
	}
	
	public void onClick(View v)
	{
		if (v.getId() == R.id.right_text)
		{
			// 底部栏目的全选和取消全选切换
			toggleSelectMode();
		}
		else if (v.getId() == R.id.enter_btn)
		{
			sendSms();
		}
		else if (v.getId() == R.id.back_text)
		{
			// In multi-select mode, back leaves that mode and clears the checks instead of closing
			// the screen.
			if (mode == SelectMode.MUL_SELECT_MODE)
			{
				toggleSelectMode();
			}
			else
			{
				finish();
			}
		}
		else if (v.getId() == R.id.publish_btn)
		{
			publish();
		}
	}
	
	/**
	 * 更新已选择条数
	 */
	private void updateSelectedCount()
	{
		// Counts the checked non-null beans, unlike `showSelectedCount`, which takes a count it is
		// given.
		int count = 0;
		
		for (OnlineFJBean bean : users)
		{
			if (bean == null)
			{
				continue;
			}
			
			if (bean.isCheck() == true)
			{
				count++;
			}
		}
		tvMiddleTitle.setText(String.format(getString(R.string.select_sms_person_count), count));
	}
	
	private void showSelectedCount(int count)
	{
		tvMiddleTitle.setText(String.format(getString(R.string.select_sms_person_count), count));
	}
	
	/**
	 * 发送短信
	 */
	private void sendSms()
	{
		StringBuilder sb = new StringBuilder();
		int count = 0;
		for (OnlineFJBean bean : users)
		{
			if (bean == null)
			{
				continue;
			}
			
			if (bean.isCheck() == true)
			{
				// A checked user counts even without a phone number, so the count can be non-zero
				// while no number is collected.
				count++;
				
				if (!CommonUtils.isEmpty(bean.getTelephone()))
				{
					sb.append(bean.getTelephone());
					sb.append(";");
				}
			}
		}
		CommonUtils.log("BaseActivity", "select user send === " + count);
		
		if (count == 0)
		{
			showToast(R.string.sms_receiver_empty);
			return;
		}
		
		// Removes the trailing separator, so "123;456;" becomes "123;456"; with no numbers the URI
		// is just "smsto:".
		StringBuilder recipientTemp = (sb.length() > 0) ? sb.deleteCharAt(sb.length() - 1) : sb;
		Uri uri = Uri.parse("smsto:" + recipientTemp.toString());
		Intent scanIntent = new Intent(Intent.ACTION_SENDTO, uri);
		startActivity(scanIntent);
		
		// After the SMS app is opened, the screen leaves multi-select mode and every check is
		// cleared.
		toggleSelectMode();
	}
	
	/**
	 * 发布任务
	 */
	private void publish()
	{
		StringBuilder sb = new StringBuilder();
		int count = 0;
		for (OnlineFJBean bean : users)
		{
			if (bean == null)
			{
				continue;
			}
			
			if (bean.isCheck() == true)
			{
				count++;
				
				if (!CommonUtils.isEmpty(bean.getTelephone()))
				{
					sb.append(bean.getTelephone());
					sb.append(";");
				}
			}
		}
		CommonUtils.log("BaseActivity", "select user send === " + count);
		
		if (count == 0)
		{
			showToast(R.string.sms_receiver_empty);
			return;
		}
		
		Type type1 = new TypeToken<ArrayList<OnlineFJBean>>(){}.getType();
		// The whole `users` list is serialized, unchecked beans included, with each bean's check
		// flag.
		String sender = new Gson().toJson(users, type1);
		WJRPublishTaskActivity.launch(this, sender, WJRPublishTaskActivity.SourceType.ONLINE_POWER);
		// Runs after serialization, so clearing the checks does not change the JSON that was
		// passed on; the activity then closes.
		toggleSelectMode();
		// 发布完了就关闭了
		finish();
	}
	
	/**
	 * 切换全选和取消全选的状态
	 */
	private void toggleSelectMode()
	{
		// Entering multi-select checks everyone and shows `users.size()` as the count, and leaving
		// it unchecks everyone and shows 0. Both branches then rebuild the adapter.
		if (mode == SelectMode.NORMAL_MODE)
		{
			mode = SelectMode.MUL_SELECT_MODE;
			tvRightText.setText(getString(R.string.cancel));
			// 增加底部菜单栏
			bottomBar.setVisibility(View.VISIBLE);
			setAllChecked(users, true);
			showSelectedCount(users.size());
		}
		else if (mode == SelectMode.MUL_SELECT_MODE)
		{
			mode = SelectMode.NORMAL_MODE;
			tvRightText.setText(getString(R.string.select_all));
			// 隐藏底部菜单栏
			bottomBar.setVisibility(View.GONE);
			setAllChecked(users, false);
			showSelectedCount(0);
		}
		
		refreshList();
	}

	/**
	 * 设置选择和非选择。被选中的条目过来
	 */
	private List<OnlineFJBean> setAllChecked(List<OnlineFJBean> datas, boolean all)
	{
		// Null or empty lists are returned unchanged; otherwise every bean gets the flag and the
		// same list object is refilled in place.
		if (datas == null)
		{
			return datas;
		}
		if (datas.isEmpty() == true)
		{
			return datas;
		}
		
		List<OnlineFJBean> newData = new ArrayList<OnlineFJBean>();
		
		for (OnlineFJBean bean : datas)
		{
			bean.setCheck(all);
			newData.add(bean);
		}
		datas.clear();
		datas.addAll(newData);
		
		return datas;
	}
	
	protected void loadData(Map<String, Object> map) {
		super.loadData(map);
		int type = (Integer) map.get("type");
		
		if (type == 242)
		{
			List<OnlineFJBean> list = parseUsers((String)map.get("users"));
			if (list != null)
			{
				// New users arrive all checked, matching the multi-select mode set in `onCreate`.
				list = setAllChecked(list, true);
				users.addAll(list);
			}
		}
	}
	
	
	protected void refreshView(int type) {
		super.refreshView(type);
		if (type == 242)
		{
			if (users != null)
			{
				// Shows the full list size, which equals the checked count because `loadData`
				// checked every user.
				showSelectedCount(users.size());
			}
			refreshList();
		}
	}
	
	/**
	 * 刷新列表
	 */
	private void refreshList() {

		// Scans for the first usertype 0 bean to set `policeHeadPos`, then replaces the adapter so
		// the rows rebind with the new head positions and mode.
		normalHeadPos = 0;
		// 通过循环找到normal用户和警务用户的第一个头位置
		if (users != null)
		{
			for (int i = 0; i < users.size(); i++)
			{
				OnlineFJBean bean = users.get(i);
				if (bean == null)
					continue;

				if (bean.getUsertype() == 0)
				{
					policeHeadPos = i;
					break;
				}
			}
		}

		CommonUtils.log("BaseActivity", "the normal ,police group head pos = " + normalHeadPos + "," + policeHeadPos);
		adapter = new SelectAdapter(this, users, R.layout.sms_online_item);
		listView.setAdapter(adapter);
	}
	
	
	@Override
    public boolean onKeyDown(int keyCode,KeyEvent msg)
    {
        super.onKeyDown(keyCode, msg);
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Back in multi-select mode only leaves that mode and returns false; otherwise the
            // base class handles the key.
            if (mode == SelectMode.MUL_SELECT_MODE)
            {
                toggleSelectMode();
                return false;
            }
            else
            {
                return super.onKeyDown(keyCode, msg);
            }
            
        }
        
        return super.onKeyDown(keyCode, msg);
    }
		
	/**
	 * 处理条目点击事件
	 */
	private void onItemClick(OnlineFJBean bean, int position)
	{
		if (bean == null)
		{
			return;
		}
		
		// Clicks do nothing in NORMAL_MODE; in multi-select mode they flip the bean's check,
		// redraw the list and recount the checked users.
		if (mode == SelectMode.NORMAL_MODE)
		{
		}
		else if (mode == SelectMode.MUL_SELECT_MODE)
		{
			bean.setCheck(!bean.isCheck());
			users.set(position, bean);
			adapter.notifyDataSetChanged();
			updateSelectedCount();
		}
	}
	
	/**
	 * Recreated on every `refreshList`; `onItemClick` uses it to redraw after a toggle.
	 */
	SelectAdapter adapter;
	
}
