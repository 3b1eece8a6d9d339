/*
 * Shows the saved usual-load records (main load plus sub load pairs) from ReportDatabase, lets the
 * user add a new pair picked from the EE110 logic JSON held by LocationHelper, and lets them
 * delete records in a multi-select mode. A reload goes through startLoadData, which passes a map
 * with type 200 to the inherited startLoad. The loadData override fills datas2 from the database,
 * and refreshView for type 200 moves datas2 into globalData, which is the list the adapter draws.
 * selectMode is shared by the adapter, the menus and the back handling. In normal mode, tapping a
 * row returns that record as JSON to the calling activity.
 */
package com.veldafen.guardcloud.ee110;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.widget.dialog.ListDialog;
import com.veldafen.widget.dialog.OperItemClickListener;
import com.veldafen.data.ReportDatabase;
import com.veldafen.guardcloud.BaseActivity;
import com.veldafen.guardcloud.R;
import com.veldafen.logic.LocationHelper;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.PopupMenu;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 常用负荷信息页面
 */
public class UsualLoadActivity extends BaseActivity{
	
    /**
     * refreshView clears globalData before appending only when this is 1. The shown code only ever
     * assigns 1, so each load replaces the whole list.
     */
    int CURRENT_FIRST_PAGE = 1;
    
    ReportDatabase dbUtils;
    
    LinearLayout bottom_function_bar;
    ImageButton add_usual_load_btn;
    EmptyListView empty1;
    boolean selectAll; //是否全选
	
	/**
	 * The same list instance is handed to UsualLoadAdapter, so changing it and then calling
	 * notifyDataSetChanged redraws the rows. It is set to null in onDestroy, which is why later
	 * code checks it for null.
	 */
	List<UsualLoad> globalData = null;
	UsualLoadAdapter adapater1;
	/**
	 * Hand-off buffer: loadData fills it, and refreshView copies it into globalData, then clears
	 * it and sets it to null.
	 */
	List<UsualLoad> datas2;
	XListView listview1;
	
	 /**
     * 当前的选中模式(多选、单选)
     */
    private enum SelectMode {
        NORMAL,
        MUL_SELECT
    };
    
    /**
     * bindView reads this to choose between checkbox and arrow image, and the back key and
     * back_text read it to decide between leaving normal mode and finishing.
     */
    SelectMode selectMode = SelectMode.NORMAL; //一开始是正常模式
    
    /**
     * Tapping the empty view reloads the list from the first page.
     */
    EmptyListView.EmptyClickListener emptyListviewListener = new EmptyListView.EmptyClickListener() {
        @Override
        public void onEmptyListviewClick() {
        	CURRENT_FIRST_PAGE = 1;
        	startLoadData(true);
        }
    };
    
    TextView selectMainLoad;
    TextView selectSubLoad;
    /**
     * Set from the picker dialogs; onLoadItemClick resets subload to an empty string whenever a
     * non-empty main load is chosen.
     */
    String mainload;
    String subload;
    
    /**
     * Parsed lazily the first time either picker opens, then reused for the life of the activity.
     */
    Ee110Dispatcher.EE110Logic ee110Logic;
    
    LocationHelper pref;
    
    /**
     * The context is cast to Activity, so callers must pass one; the picked record comes back
     * through onItemClick's setResult.
     */
    public static void createIntent(Context context, int requestCode) {
		Intent intent = new Intent(context, UsualLoadActivity.class);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_usual_load);
		
		dbUtils = ReportDatabase.getInstance(this);
		pref = LocationHelper.getInstance(this);
        initView();
	    
	    // The list and adapter must exist before startLoadData, because refreshView appends into
	    // globalData and notifies adapater1.
	    globalData = new ArrayList<UsualLoad>();
	    adapater1 = new UsualLoadAdapter(this,globalData,R.layout.usual_load_listitem);
	    listview1.setAdapter(adapater1);
	    
	    startLoadData(true);
	}
	
	@Override
	protected void initView() {
		super.initView();
	    tvMiddleTitle.setText(getString(R.string.usual_load));
	    rightMenuLayout.setVisibility(View.VISIBLE);
	    
	    selectMainLoad = (TextView)findViewById(R.id.choose_mainload);
	    selectMainLoad.setOnClickListener(this);
	    selectSubLoad = (TextView)findViewById(R.id.choose_subload);
	    selectSubLoad.setOnClickListener(this);
	    add_usual_load_btn = (ImageButton)findViewById(R.id.add_usual_load_btn);
	    bottom_function_bar = (LinearLayout)findViewById(R.id.bottom_function_bar);
	    bottom_function_bar.setOnClickListener(this);
	    add_usual_load_btn.setOnClickListener(this);
	    // Assigns listview1, which onCreate needs before it calls setAdapter.
	    initPageOne();
	}
	
	private void initPageOne(){
		listview1 = (XListView)findViewById(R.id.xlistview);
		listview1.setPullRefreshEnable(true);
		// Pull-up loading is disabled, so only pull-to-refresh triggers UsualLoadRefreshListener
		// in practice.
		listview1.setPullLoadEnable(false);
		listview1.setVerticalScrollBarEnabled(false);
		listview1.setXListViewListener(new UsualLoadRefreshListener());
		empty1 = (EmptyListView)findViewById(R.id.empty);
        empty1.setListener(this.emptyListviewListener);
	}
	
	/**
     * 显示菜单
     */
    private void showMenu() {
        // Only menu position 0 is handled: it enters multi-select mode, but only when there are
        // records to select.
        String[] itemstr = getResources().getStringArray(R.array.more_item6);
        PopupMenu popupMenu = new PopupMenu(this, itemstr);
        popupMenu.setBackgroundResource(R.drawable.listview_background);
        popupMenu.setFocusable(true);
        popupMenu.setOutsideTouchable(true);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.MenuItemClickListener() {
            @Override
            public void onMenuItemClick(View view, int position) {
                switch (position) {
                    case 0:
                    	if(globalData != null){
                    		if(!globalData.isEmpty()) {
                    			toggleMenu(false);
                    			adapater1.notifyDataSetChanged();
                    		}else
                    			showToast(R.string.nodata);
                    	}else{
                    		showToast(R.string.nodata);
                    	}
                        break;
                }
            }
        });
        popupMenu.showAsDropDown(this.rightMenuLayout, 0, 5);
    }
	
	/**
     * 菜单栏和删除操作栏的切换
     *
     * @param isTransmission true表示切换到普通模式
     */
    private void toggleMenu(boolean isTransmission) {
        // initResultCheckStatus runs while selectMode is still MUL_SELECT and selectAll is false,
        // so it unticks every item. If selectMode were set to NORMAL first, it would return early
        // and leave items selected.
        if (isTransmission) {//普通模式
            tvRightText.setVisibility(View.GONE);
            rightMenuLayout.setVisibility(View.VISIBLE);
            selectAll = false;
            tvMiddleTitle.setText(getString(R.string.usual_load));
            this.initResultCheckStatus();
            bottom_function_bar.setVisibility(View.GONE);
            selectMode = SelectMode.NORMAL; //普通模式
            adapater1.notifyDataSetChanged();
        } else {//多选(选中)模式
            tvRightText.setVisibility(View.VISIBLE);
            tvRightText.setText(getString(R.string.select_all));
            rightMenuLayout.setVisibility(View.GONE);
            selectMode = SelectMode.MUL_SELECT; //多选模式
            // Replaces the title with the selected count, for example 0 right after entering the
            // mode with nothing ticked.
            updateBtnTitle();
            bottom_function_bar.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode,event);
        if(keyCode==KeyEvent.KEYCODE_BACK){
            // In multi-select mode, back only returns to normal mode and does not leave the page.
            if(selectMode == SelectMode.MUL_SELECT){//如果是待选择的列表：切换回普通模式
            	toggleMenu(true);
                return false;
            } else{
                return super.onKeyDown(keyCode, event);
            }
        }
        else {
            return super.onKeyDown(keyCode, event);
        }
    }

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.back_text){
			if(selectMode == SelectMode.MUL_SELECT){
				toggleMenu(true);//切换回普通模式
			} else {
				finish();
			}
		} else if(v.getId() == R.id.right_menu_layout){
			 showMenu();
		} else if(v.getId() == R.id.add_usual_load_btn){
			addUsualLoad();
		} else if(v.getId() == R.id.bottom_function_bar){
			actiondelete();
		} else if(v.getId() == R.id.choose_mainload){
			actionSelectMainload();
		} else if(v.getId() == R.id.choose_subload){
			actionSelectSubload();
		} else if(v.getId() == R.id.right_text){
			actionRightClick();
		}
	}
	/**
	 * 删除常用负荷信息
	 */
	private void actiondelete(){
		// Counting comes first so that, when nothing is selected, only a toast is shown and no row
		// is deleted.
		int count = 0;
		UsualLoad data = null;
		if(globalData != null){
			for(int i=0; i<globalData.size(); i++){
				if(globalData.get(i).isSelected()){
					count++;
				}
			}
			if(count == 0){ //一个都没有选中
				showToast(R.string.please_select_delete_item);
				return;
			}
			
			for(int i=0; i<globalData.size(); i++){
				data = globalData.get(i);
				if(data.isSelected()){ //将数据库中查询出来的数据删除
					// Records are deleted by their mainload and subload pair.
					dbUtils.deleteUsualLoad(data.getMainload(), data.getSubload());
				}
			}
			// Mode is reset through toggleMenu(true), so the title and right-side buttons return
			// to normal at once; the reload below rebuilds the list.
			toggleMenu(true); //恢复普通模式
			startLoadData(false);
		}
	}
	
	//选择主干路
	private void actionSelectMainload(){
		// If the stored JSON is empty, ee110Logic stays null, and the parse is tried again on the
		// next tap.
		if(ee110Logic == null){
			String loadStr = LocationHelper.getInstance(this).getEe110LogicJson();
			if(!CommonUtils.isEmpty(loadStr)){
				ee110Logic = new Gson().fromJson(loadStr, Ee110Dispatcher.EE110Logic.class);
			}
		}
		
		// Both a null ee110Logic and a null loads list lead to the same toast.
		List<LoadInfo> loads = ee110Logic == null ? null : ee110Logic.loads;
		if(loads == null || loads.isEmpty()){
			showToast(getString(R.string.havenot_mainload_info));
			return;
		}
		
		List<String> loadStr = new ArrayList<String>();
		for(int i=0;i<loads.size();i++){
			loadStr.add(loads.get(i).getMain_line());
		}
		if(loadStr.size() == 0){
			showToast(getString(R.string.havenot_mainload_info));
			return;
		}
		
		showLoadListDialog(true,loadStr);
	}
	
	private void actionSelectSubload(){
		// A main load must be chosen first, because the sub loads are looked up under it.
		if(CommonUtils.isEmpty(mainload)){
    		showToast(R.string.please_select_mainload_first);
    		return;
    	}
		if(ee110Logic == null){
			String loadStr = LocationHelper.getInstance(this).getEe110LogicJson();
			if(!CommonUtils.isEmpty(loadStr)){
				ee110Logic = new Gson().fromJson(loadStr, Ee110Dispatcher.EE110Logic.class);
			}
		}
		
		List<LoadInfo> loads = ee110Logic == null ? null : ee110Logic.loads;
		if(loads == null || loads.isEmpty()){
			showToast(getString(R.string.havenot_mainload_info2));
			return;
		}
		
		List<SubLoadBean> subloads = null;
		// Takes the child list of the first non-null LoadInfo whose main line equals the chosen
		// main load. If none matches, subloads stays null and the toast below is shown.
		for(LoadInfo info : loads){
			if(info != null){
				if(info.getMain_line().equals(mainload)){
					 subloads = info.getChild();
					 break;
				}
			}
		}
		if(subloads == null || subloads.isEmpty()){
			showToast(getString(R.string.havenot_mainload_info2));
			return;
		}
		
		List<String> loadStrs = new ArrayList<String>();
		for(int i=0;i<subloads.size();i++){
			loadStrs.add(subloads.get(i).getStreet());
		}
		if(loadStrs.size() == 0){
			showToast(getString(R.string.havenot_mainload_info2));
			return;
		}
		
		showLoadListDialog(false,loadStrs);
		
	}
	
	private void showLoadListDialog(final boolean isMainLoad,List<String> items){
		if(items.isEmpty()){
			return;
		}
        // ListDialog takes an array, so the list is copied into it in the same order. That order
        // is what lets the click position index itemsLoad.
        String [] strings = new String[items.size()];
        final List<String> itemsLoad = items;
        for(int i = 0; i <itemsLoad.size();i ++){
        	strings[i] = itemsLoad.get(i);
        }
        final ListDialog dialog = new ListDialog(this,strings,null);
        // The dialog cannot be closed by touching outside it, so the user either picks an item or
        // backs out.
        dialog.setCanceledOutside(false).show();
        dialog.setOnOperItemClickListener(new OperItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                onLoadItemClick(position,isMainLoad,itemsLoad.get(position));
                
            }
        });
	}
	
	private void onLoadItemClick(int position,boolean isMainLoad,String str){
		if(isMainLoad){ //是干路
			mainload = str;
			CommonUtils.logDebug("BaseActivity", "select main load ==== "+mainload);
			// Choosing a new main load drops the old sub load. For example, with main A and sub a1
			// selected, picking main B sets subload to "" and resets the sub label to its prompt,
			// so a1 is not saved under B.
			if(!CommonUtils.isEmpty(mainload)){
				subload = "";
			}
			selectMainLoad.setText(mainload);
			selectSubLoad.setText(getString(R.string.select_subload_string));
		} else { //是支路
			subload = str;
			CommonUtils.logDebug("BaseActivity", "select sub load ==== "+subload);
			selectSubLoad.setText(subload);
		}
	}
	//添加常用负荷信息
	private void addUsualLoad(){
		if(CommonUtils.isEmpty(mainload)){
			showToast(R.string.please_select_mainload);
			return;
		}
		
		if(CommonUtils.isEmpty(subload)){
			showToast(R.string.please_select_subload2);
			return;
		}
		
		// The duplicate check gets only the subload name, so a sub load already saved cannot be
		// added again under any main load.
		if(dbUtils.hasUsualLoad(subload)){
			showToast(R.string.usual_load_exit);
			return;
		}

		UsualLoad data = new UsualLoad();
		data.setMainload(mainload);
		data.setSubload(subload);
		data.setAdd_time(System.currentTimeMillis());
		// GPS is stored as one "x,y" string. For example, 120.5 and 30.25 give "120.5,30.25".
		double gpsX = (double)pref.getGpsX();
		double gpsY = (double)pref.getGpsY();
		data.setGps(gpsX + "," + gpsY);
		data.setUser(CommonUtils.getUserName(this));
		
		dbUtils.saveUsualLoad(data);
		// Reloads so the new record appears; CURRENT_FIRST_PAGE is 1, so the list is rebuilt
		// rather than appended to.
		startLoadData(false);
	}
	
	private void startLoadData(boolean isFrist){
		Map<String,Object> map = new HashMap<String,Object>();
		// 200 is the action type that both loadData and refreshView switch on.
		map.put("type", 200);
		startLoad(map,isFrist);
	}

	@Override
	protected void loadData(Map<String, Object> data) {
		super.loadData(data);
		// The map always comes from startLoadData, so "type" is always an Integer here.
		int actionType = (Integer)data.get("type");
		if(actionType == 200){
			// Reads every saved usual load; the list waits in datas2 until refreshView runs for
			// type 200.
			datas2 = dbUtils.getUsualLoads(this);
		}
	}
	
	private class UsualLoadRefreshListener implements XListView.XListViewListener{
		@Override
		public void onRefresh() {
			 // Resets the page so refreshView clears the old rows before adding the reloaded ones.
			 CURRENT_FIRST_PAGE = 1;
	         startLoadData(false);
		}

		@Override
		public void onLoadMore() {
			startLoadData(false);
		}
	}
	
	/**
     * 全选按钮
     */
    private void initResultCheckStatus() {
        // Does nothing outside multi-select; otherwise it sets every item's selection to
        // selectAll.
        if (this.selectMode != SelectMode.MUL_SELECT) {
            return;
        }
        UsualLoad userInfo = null;
        if (globalData != null) {
            for (int i = 0; i < globalData.size(); i++) {
                userInfo = globalData.get(i);
                userInfo.setIsSelected(selectAll);
                globalData.set(i, userInfo);
            }
        }
    }
	
	private void actionRightClick() {
        if (selectMode == SelectMode.MUL_SELECT) {
        	// The label shows the opposite action: after selecting all, it offers "select none".
        	selectAll = !selectAll;
            if (selectAll) {
                tvRightText.setText(getString(R.string.select_notall));
            } else {
                tvRightText.setText(getString(R.string.select_all));
            }
            initResultCheckStatus();
            updateBtnTitle();
            adapater1.notifyDataSetChanged();
        }
    }
	/**
     * 更新按钮标题
     */
    private void updateBtnTitle() {
        if (globalData != null) {
            UsualLoad sendUserInfo = null;
            int count = 0;
            // Counts the selected items and writes the count into the title format string.
            Iterator<UsualLoad> iterator = globalData.iterator();
            while (iterator.hasNext()) {
                sendUserInfo = iterator.next();
                if (sendUserInfo.isSelected()) {
                    count++;
                }
            }
            tvMiddleTitle.setText(String.format(getString(R.string.has_select_usual_load), count));
        }
    }
	
	/**
	 * 加载数据完毕后刷新界面
	 */
	@Override
	protected void refreshView(int actionType) {
		super.refreshView(actionType);
		switch (actionType) {
		case 200:
			listview1.setVisibility(View.VISIBLE);
			listview1.setEmptyView(empty1);
			// Stops whichever indicator is active, either refresh or load more, so the list leaves
			// its loading state.
			if(listview1.isRefreshing())
				listview1.stopRefresh();
			else if (listview1.isLoadingMore()) {
				listview1.stopLoadMore();
			}
			
			if (datas2!=null) {
                // On page 1, clearing first keeps a reload from duplicating rows.
                if (CURRENT_FIRST_PAGE == 1) {
                	globalData.clear();
                }
                for (UsualLoad checkUser :datas2) {
                	globalData.add(checkUser);
                }
                adapater1.notifyDataSetChanged();
                // An empty list forces normal mode, which hides the delete bar and restores the
                // title.
                if(globalData != null && globalData.isEmpty()){
                	toggleMenu(true);
                }
                // Emptying the buffer keeps a later refreshView without a fresh load from adding
                // the same rows again.
                datas2.clear();
                datas2 = null;
            }
			break;
		default:
			break;
		}
	}
	
	/**
	 * 滑动列表的adapter
	 */
	private final class UsualLoadAdapter extends BaseListAdapter{
		
		Context context;
		int layoutId;
		
		public UsualLoadAdapter(Context context, List<UsualLoad> list, int layoutId) {
			super(context, list, layoutId);
			this.context = context;
			this.layoutId = layoutId;
		}

		/**
		 * The row shows a checkbox only in multi-select mode, ticked from the item's own selected
		 * flag, and an arrow image otherwise.
		 */
		public void bindView(final int position,ViewHolder vh, ViewGroup parent,final UsualLoad load){
			LinearLayout item = (LinearLayout)vh.getView(R.id.item);
			TextView mainload = (TextView)vh.getView(R.id.mainload);
			TextView subload = (TextView)vh.getView(R.id.subload);
			final CheckBox checkBox = (CheckBox)vh.getView(R.id.check);
			ImageView img = (ImageView)vh.getView(R.id.img);
			CommonUtils.logInfo("BaseActivity", "THE MAINLOAD === "+mainload);
			mainload.setText(load.getMainload());
			subload.setText(load.getSubload());
			if(selectMode == SelectMode.NORMAL){//普通模式
				checkBox.setVisibility(View.GONE);
				img.setVisibility(View.VISIBLE);
			} else { //选中模式
				img.setVisibility(View.GONE);
				checkBox.setVisibility(View.VISIBLE);
				checkBox.setChecked(load.isSelected());
			}
			item.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(selectMode == SelectMode.NORMAL){ //正常模式
						onItemClick(load);
					} else { //多选模式
						// Flips both the visible checkbox and the model flag, then writes the item
						// back at its position, so the count in updateBtnTitle matches what is
						// shown.
						checkBox.setChecked(!load.isSelected());
						load.setIsSelected(!load.isSelected());
						globalData.set(position, load);
						if (globalData != null) {
			                adapater1.notifyDataSetChanged();
			            }
			            updateBtnTitle();
					}
				}
			});
		}
		@Override
		public void convert(int position, ViewHolder vh, ViewGroup parent,	Object item) {
			bindView(position,vh, parent, (UsualLoad)item);
		}
		
	}
	
	/**
	 * 点击后将选中的常用负荷信息返回给调用页面
	 * @param load 常用负荷信息
	 */
	private void onItemClick(UsualLoad load){
		if(load == null){
			return;
		}
		// The record goes back as JSON in the "loads" extra with RESULT_OK, and the page then
		// closes.
		String loadStr = new Gson().toJson(load, UsualLoad.class);
		Intent intent = new Intent();
		intent.putExtra("loads", loadStr);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        // Both lists are emptied and released when the activity is destroyed.
        if (datas2!=null) {
            datas2 .clear();
            datas2 = null;
        }
        if(globalData != null){
        	globalData.clear();
        	globalData = null;
        }
    }
}
