/*
 * Shows notices on two tabbed pages, "all" (tab 0) and "my" (tab 1). Each page is an XListView
 * with its own backing list and page counter. loadNotices sends an info-type constants request
 * together with one page request for the current tab. afterCrazyWork routes each reply by request
 * id: it fills filter cell 17 with info types, and it replaces or extends the list of the tab that
 * asked. Filter picks, tab switches, pull-down and the empty view all reset a tab to page 1 and
 * reload it. Item clicks open the detail screen, mark a notice read, or show a view/delete menu,
 * and a successful delete refreshes the current tab.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldafen.api.ApiConfig;
import com.veldafen.widget.dialog.ListDialog;
import com.veldafen.widget.dialog.OperItemClickListener;
import com.veldafen.bean.ConstantBean;
import com.veldafen.bean.NoticeBean;
import com.veldafen.bean.TaskCategoryBean;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.net.http.request.RequestBuilder;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.ColorTagDrawable;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.FilterPlugin.FilterView;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.ViewUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class WJRNoticeListActivity extends BaseScrollActivity implements
		BaseScrollActivity.PageSelectionListener {
	public final static int TAB_ALL = 1;

	EmptyListView emptyViewAll,emptyViewMy;
	private XListView allListView;
	private NoticeAdapter allAdapter;
	private XListView myListView;
	private NoticeAdapter myAdapter;
	LinearLayout bottomLayout;
	Button commitButton;
	/**
	 * Backing lists handed to the two adapters; afterCrazyWork reassigns them from
	 * handleListResult and onDestroy clears them and sets them to null.
	 */
	private List<NoticeBean> allNotices = new ArrayList<NoticeBean>();
	private List<NoticeBean> myNotices = new ArrayList<NoticeBean>();

	private FilterView filterView;
	/**
	 * Filter selections set by filterListener and reset to "" by resetFilters; infoTypeCode feeds
	 * the info_type parameter and readCode the read parameter.
	 */
	private String infoTypeCode;
	private String readCode;
	/**
	 * Next page number to request for each tab: set back to 1 on refresh, filter or tab change,
	 * and advanced in afterCrazyWork after a page that is not the last.
	 */
	private int allPage = 1;
	private int myPage = 1;
	private final static int PAGE_SIZE = 10;
	private List<ConstantBean> infoTypes;
	/**
	 * True until the first notice-list reply arrives; onStart checks it so the first start does
	 * not trigger an extra auto-refresh.
	 */
	private boolean firstLoad = true;

	EmptyListView.EmptyClickListener emptyClickListener = new EmptyListView.EmptyClickListener() {

		@Override
		public void onEmptyListviewClick() {
			// Reloads whichever tab is showing from page 1 with inline progress rather than a
			// blocking dialog.
			if (getTabIndex() == 0) {
				allPage = 1;
				loadNotices(allPage, false);
			} else {
				myPage = 1;
				loadNotices(myPage, false);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_double_screen);
		// Both pages inflate the same layout, so createCursorBitmap finds each page's views
		// through getPageView rather than through the activity.
		Map<Integer, Integer> map = new HashMap<Integer, Integer>();
		map.put(0, R.layout.activity_wjr_notice_list);
		map.put(1, R.layout.activity_wjr_notice_list);
		setupTabs(map);
		// The initial load passes true, so both requests show a blocking dialog and startProgress
		// is skipped.
		loadNotices(allPage, true);
	}

	@Override
	protected void setupTabs(Map<Integer, Integer> layoutMap) {
		super.setupTabs(layoutMap);
		tab1Text.setText(getString(R.string.txt_notice_tab_all_title));
		tab2Text.setText(getString(R.string.txt_notice_tab_my_title));
		tvMiddleTitle.setText(getString(R.string.txt_notice_title));
		tvRightText.setVisibility(View.GONE);
		rightMenu.setVisibility(View.GONE);
		filterView = (FilterView) findViewById(R.id.filter_view);
		filterView.setVisibility(View.VISIBLE);
		// filterListener is a field initializer, so it is already assigned by the time onCreate
		// runs this.
		filterView.setFilterViewResultListener(filterListener);
		// Makes onTabSelected below receive page changes.
		setPageSelectionListener(this);
		createCursorBitmap();
	}
 
	/**
	 * Wires both pages: each list gets pull-to-refresh and load-more, an empty view with a reload
	 * click, its own adapter over its own backing list, and a paging listener.
	 */
	protected void createCursorBitmap() {
		allListView = (XListView) getPageView(0).findViewById(R.id.xlistview);
		allListView.setPullLoadEnable(true);
		allListView.setPullRefreshEnable(true);
		allListView.setVerticalScrollBarEnabled(false);
		myListView = (XListView) getPageView(1).findViewById(R.id.xlistview);
		myListView.setPullLoadEnable(true);
		myListView.setPullRefreshEnable(true);
		myListView.setVerticalScrollBarEnabled(false);
		// Both lists stay hidden until their first list response (request 122 or 123) makes them
		// visible and attaches the empty view.
		allListView.setVisibility(View.GONE);
		myListView.setVisibility(View.GONE);
		emptyViewAll = (EmptyListView) getPageView(0).findViewById(R.id.empty);
		emptyViewAll.setListener(emptyClickListener);

		emptyViewMy = (EmptyListView) getPageView(1).findViewById(R.id.empty);
		emptyViewMy.setListener(emptyClickListener);
		allAdapter = new NoticeAdapter(this, allNotices,
				R.layout.layout_notice_listitem);
		allListView.setAdapter(allAdapter);
		allListView.setXListViewListener(new AllListListener());
		// Both lists share one click handler type, and it picks its data by the current tab index,
		// not by which list was clicked.
		allListView.setOnItemClickListener(new ItemClickListener());
		myAdapter = new NoticeAdapter(this, myNotices,
				R.layout.layout_notice_listitem);
		myListView.setAdapter(myAdapter);
		myListView.setXListViewListener(new MyListListener());
		myListView.setOnItemClickListener(new ItemClickListener());
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		commitButton = (Button)bottomLayout. findViewById(R.id.commit_btn);
		// The commit button is handled in onClick, which opens the publish screen.
		commitButton.setOnClickListener(this);
	}

	FilterView.FilterResultListener filterListener = new FilterView.FilterResultListener() {

		@Override
		public void onResult(int cellIndex, Object[] objs) {
			if (objs == null) {
				return;
			}
			if (objs.length == 0) {
				return;
			}
			// Cell 17 carries the info type and cell 18 the read state. Only a single selection
			// (array length 1) with a non-null code is applied; any other selection is ignored.
			if (cellIndex == 17) {
				TaskCategoryBean[] typebean = (TaskCategoryBean[]) objs;
				if (typebean != null && typebean.length == 1) {
					infoTypeCode = typebean[0].getCode();
					if (infoTypeCode != null) {
						// A new filter value restarts the current tab at page 1.
						initCursor(getTabIndex());
					}
				}
			} else if (cellIndex == 18) {
				TaskCategoryBean[] typebean = (TaskCategoryBean[]) objs;
				if (typebean != null && typebean.length == 1) {
					readCode = typebean[0].getCode();
					if (readCode != null) {
						initCursor(getTabIndex());
					}
				}
			}

		}
	}; 

	@Override
	public void onTabSelected(int currentTabIndex) {
		// The filter panel is shown on tab 0 and hidden on tab 1.
		switch (currentTabIndex) {
		case 0:
			filterView.setPanelVisible(true);
			break;

		case 1:
			filterView.setPanelVisible(false);
			break;

		default:
			break;
		}
		// Every tab switch clears both filter codes and reloads the new tab from page 1.
		resetFilters();
		initCursor(currentTabIndex);
	}
	@Override
    protected void onStart() { 
    	super.onStart();
    	// Once a list has loaded, coming back to this screen refreshes the current tab through
    	// onRefreshFrame.
    	if(!firstLoad){
    		onRefreshFrame(7);
    	}
    }
	
	
	/**
	 * Submits two requests together. Request 253 fetches the info-type constants for the filter,
	 * and request 122 (tab 0) or 123 (tab 1) fetches one page of notices for the current tab. The
	 * firstLoad parameter shadows the field and only picks a blocking dialog over the inline progress.
	 */
	private void loadNotices( int pageNo, boolean firstLoad){
		// Tests the parameter, not the field: without the blocking dialog, inline progress is
		// started instead.
		if(!firstLoad)
			startProgress();
		RequestManager manager = RequestManager.getInstance(this);
		manager.setCallback(this);

		Map<String, Object> queries = new HashMap<String, Object>() ;
    	// Asks the constants endpoint for the "notice_info_type" set, which fills filter cell 17.
    	queries.put("constants", "notice_info_type");
    	String infourl = manager.buildUrl(ApiConfig.URL_GET_CONSTANTS, queries);
    	 RequestTask infoTypetask = new RequestBuilder.Builder(this).setUrl(infourl)
    				.setMessage(getString(R.string.acquire_ongoing)).setCancelable(true)
    				.setRequestId(253).setManager(manager).setPriority(RequestTask.Priority.HIGH).setDialogMode(firstLoad ? RequestTask.DialogMode.DIALOG : RequestTask.DialogMode.NONE).build();
		
		List<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
		paramsList.add(new BasicNameValuePair("page_no", String.valueOf(pageNo)));
		paramsList.add(new BasicNameValuePair("page_size", String.valueOf(PAGE_SIZE)));
		// info_type is left out only when the code is exactly "all"; after resetFilters the empty
		// code is still sent.
		if(!"all".equals(infoTypeCode)){
			paramsList.add(new BasicNameValuePair("info_type", infoTypeCode));
		}
		// Tab 0 sends is_own=false together with readCode; tab 1 sends is_own=true and an empty
		// read value.
		paramsList.add(new BasicNameValuePair("is_own",String.valueOf(getTabIndex() != 0)));
		paramsList.add(new BasicNameValuePair("read", getTabIndex() == 0 ? readCode : ""));
		String url = manager.buildFormUrl(ApiConfig.URL_NOTICE_LIST, paramsList);
		
		RequestBuilder.Builder builder = (RequestBuilder.Builder) new RequestBuilder.Builder(this)
				.setUrl(url).setMessage(getString(R.string.acquire_ongoing))
				.setDialogMode(firstLoad ? RequestTask.DialogMode.DIALOG : RequestTask.DialogMode.NONE)
				.setRequestId(getTabIndex() == 0 ? 122 : 123).setManager(manager);
		builder.setCancelable(true);
		builder.setListRequest(true);
		RequestTask task = builder.build();
		// Both tasks go out in one submit, so the info-type filter is rebuilt on every page load;
		// replies are matched by id, not by arrival order.
		RequestManager.getInstance(this).submit(infoTypetask, task);
	}
	
	@Override
	public void afterCrazyWork(String result, int mPageNo, String extraData, int requestID, boolean isSuccess) {
		super.afterCrazyWork(result, mPageNo, extraData, requestID, isSuccess);
		// Stops here once the activity is finishing, so no views or lists are touched after that
		// point.
		if(isFinishing()){
			return;
		}
		// Request ids: 253 is info types, 122 and 123 the notice lists, 157 is mark-read and 202 is
		// delete. Results are routed by id, not by the order they arrive in.
		if(requestID == 253){
			if (isSuccess) {
				try {
					JSONObject jo = new JSONObject(result);
					Gson gson = new Gson();
					Type type = new TypeToken<ArrayList<ConstantBean>>() {}.getType();
					// The constants arrive as a JSON string under data.constants. They are kept in
					// infoTypes for the filter and for each row's category label; a parse error
					// only shows a toast.
					infoTypes = gson.fromJson(jo.getJSONObject("data").getString("constants"), type);
					showInfoTypeFilter(infoTypes);
				} catch (JSONException e) {
					e.printStackTrace();
					showToast(R.string.acquire_fail);
				}
			}
		}else if(requestID == 122 || requestID == 123){
			// Any list reply, success or failure, ends the first-load state.
			firstLoad = false;
		// The result is applied to the tab that made the request, told by its request id.
		int replyTab = requestID == 122 ? 0 : 1;
		if (replyTab == 0) {
			allListView.setVisibility(View.VISIBLE);
			allListView.setEmptyView(emptyViewAll);
			// Ends whichever gesture started this request, pull-down or load-more.
			if (allListView.isRefreshing()) {
				allListView.stopRefresh();
			} else if (allListView.isLoadingMore()) {
				allListView.stopLoadMore();
			}
		} else {
			myListView.setVisibility(View.VISIBLE);
			myListView.setEmptyView(emptyViewMy);
			if (myListView.isRefreshing()) {
				myListView.stopRefresh();
			} else if (myListView.isLoadingMore()) {
				myListView.stopLoadMore();
			}
		}
		// On failure the list is left as it was, and the server's message is shown if there is
		// one, else a generic one.
		if (!isSuccess) {
			String errMsg = ApiConfig.getInstance(this).getErrorMessage(result);
			showToast(CommonUtils.isEmpty(errMsg) ? getString(R.string.txt_notice_list_failed)
					: errMsg);
			return ;
		}
		rightMenuLayout.setVisibility(View.VISIBLE);
		NoticeBean.NoticeBeanResult bean = (NoticeBean.NoticeBeanResult) CommonUtils.fromJson(
				result, NoticeBean.NoticeBeanResult.class);
		if (bean != null) {
			List<NoticeBean> noticeList = bean.getData().getResults();
			if (noticeList != null) {
				if (replyTab == 0) {

					// An empty first page clears the list and shows the empty view; the page
					// counter stays at 1 and the load-more setting is left untouched.
					if (allPage == 1 && noticeList.isEmpty()) {
						allNotices.clear();
						allAdapter.notifyDataSetChanged();
						allListView.setEmptyView(emptyViewAll);
						return;
					}
					// The flag is true only when page 1 was requested. After a refresh, page 1
					// replaces the list and allPage becomes 2; the next load-more asks for page 2,
					// passes false, and allPage becomes 3 unless that page was the last.
					allNotices = handleListResult(allNotices, noticeList,
							extraData, allPage == 1 ? true : false);
					allAdapter.notifyDataSetChanged();
					// mPageNo 1 marks the last page: the counter is not advanced and load-more
					// is turned off until a page arrives that is not the last.
					if (mPageNo != 1) {
						allPage++;
					}
					allListView.setPullLoadEnable(mPageNo != 1);
				} else {
					if (myPage == 1 && noticeList.isEmpty()) {
						myNotices.clear();
						myAdapter.notifyDataSetChanged();
						myListView.setEmptyView(emptyViewMy);
						return;
					}
					myNotices = handleListResult(myNotices, noticeList,
							extraData, myPage == 1 ? true : false);
					myAdapter.notifyDataSetChanged();
					if (mPageNo != 1) {
						myPage++;
					}
					myListView.setPullLoadEnable(mPageNo != 1);
				}
			} else {
				// A reply with no results list empties that tab's list.
				if (replyTab == 0) {
					allNotices.clear();
					allAdapter.notifyDataSetChanged();
				} else {
					myNotices.clear();
					myAdapter.notifyDataSetChanged();
				}
			}
		}
			
		}else if(requestID == 157){
			// A mark-read failure only shows a toast; the item already set to read locally stays
			// read.
			if (!isSuccess) {
				String errMsg = ApiConfig.getInstance(this).getErrorMessage(result);
				showToast(CommonUtils.isEmpty(errMsg) ? getString(R.string.operate_fail)
						: errMsg);
				return ;
			}
		}else if(202 == requestID){
			if (!isSuccess) {
				String errMsg = ApiConfig.getInstance(this).getErrorMessage(result);
				showToast(CommonUtils.isEmpty(errMsg) ? getString(R.string.delete_fail)
						: errMsg);
				return ;
				 }else{
					 // After a successful delete the current tab is refreshed.
					 onRefreshFrame(7);
				 }
		}
	}

	
	/**
	 * Builds the cell 17 options: a leading "all" entry with code "", then one entry per constant.
	 * The constant whose cfgValue equals the current infoTypeCode is pre-checked, so a chosen type
	 * stays marked when the filter is rebuilt on each load.
	 */
	private void showInfoTypeFilter(List<ConstantBean> infoTypes) {
		if (infoTypes == null){
			return;
		}
		if (infoTypes == null || infoTypes.isEmpty()) {
			return;
		}
		ArrayList<TaskCategoryBean> dataList = new ArrayList<TaskCategoryBean>();
		TaskCategoryBean tempAll = new TaskCategoryBean();
		tempAll.setName(getString(R.string.txt_notice_info_type_all));
		tempAll.setCode("");
		dataList.add(tempAll);
		for (ConstantBean constantBean : infoTypes) {
			TaskCategoryBean bean = new TaskCategoryBean();
			bean.setName(constantBean.getCfgText());
			bean.setCode(constantBean.getCfgValue());
			if (!CommonUtils.isEmpty(infoTypeCode)) {
				if (infoTypeCode.equals(constantBean.getCfgValue()))
					bean.setCheck(true);
			}
			dataList.add(bean);
		}
		filterView.setCellData(17, dataList);
	}
	
	/**
	 * The firstLoad parameter only selects the dialog mode; the menu calls this with true, so a
	 * deleting dialog is shown.
	 */
	protected void deleteNotice(int id, boolean firstLoad){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		RequestManager manager = RequestManager.getInstance(this);
		manager.setCallback(this);
		String url = manager.buildUrl(ApiConfig.URL_NOTICE_DELETE, map);
		RequestTask task = new RequestBuilder.Builder(this).setUrl(url).setMessage(getString(R.string.deleting_module))
				.setRequestId(202).setManager(manager).setMethod(RequestTask.HttpMethod.FORM.ordinal())
				.setDialogMode(firstLoad ? RequestTask.DialogMode.DIALOG : RequestTask.DialogMode.NONE).build();
		RequestManager.getInstance(this).submit(task);
	}
	
	/**
	 * Sends the notice id under "ids"; it is called with false, so no dialog is shown.
	 */
	private void markRead(NoticeBean bean,boolean firstLoad){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ids", bean.getId());
		RequestManager manager = RequestManager.getInstance(this);
		RequestTask task = manager.createRequest(157, map, ApiConfig.URL_NOTICE_READ,
				RequestTask.HttpMethod.FORM.ordinal(), manager, getString(R.string.setting_ongoing),
				(firstLoad) ? RequestTask.DialogMode.DIALOG : RequestTask.DialogMode.NONE);
		RequestManager.getInstance(this).submit(task);
	}
	
	@Override
	public void onRefreshFrame(int refreshType) {
		super.onRefreshFrame(refreshType);
		// new Handler() binds to the calling thread's looper. After 300 ms it auto-refreshes the
		// list of whichever tab is current at that moment.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() { 
				if(getTabIndex() == 0){
					allListView.autoRefresh();
				}else{
					myListView.autoRefresh();
				}
			}
			
		}, 300);
	}
    
	/**
	 * Pull-down restarts at page 1. Load-more requests the stored page, which afterCrazyWork has
	 * already moved past the last page loaded.
	 */
	class AllListListener implements XListView.IXListViewListener {
		@Override
		public void onRefresh() {
			allPage = 1;
			loadNotices(allPage, false);
		}

		@Override
		public void onLoadMore() {
			loadNotices(allPage, false);
		}
	}

	class MyListListener implements XListView.IXListViewListener {
		@Override
		public void onRefresh() {
			myPage = 1;
			loadNotices(myPage, false);
		}

		@Override
		public void onLoadMore() {
			loadNotices(myPage, false);
		}
	}
	
	class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// the list header takes position 0
			int tempPosition = position - 1;
			List<NoticeBean> listData = null;
			switch (getTabIndex()) {
			case 0:
				listData = allNotices;
				break;
			case 1:
				listData = myNotices;
				break;
			default:
				break;
			}
			// Guards against header or footer clicks and against positions past the current tab's
			// data.
			if(tempPosition < 0 || tempPosition >= listData.size()){
				return;
			}
			// On tab 0 an unread item opens its detail, is marked read locally so its title
			// unbolds at once, and is then reported to the server. A read item opens the menu, and
			// any other read value does nothing. On tab 1 every click opens the menu.
			if(getTabIndex() == 0){
				if(listData.get(tempPosition).getRead() == 0){
					NoticeDetailActivity.launch(WJRNoticeListActivity.this,listData.get(tempPosition));
					listData.get(tempPosition).setRead(1);
					allAdapter.notifyDataSetChanged();
					markRead(listData.get(tempPosition), false);
				}else if(listData.get(tempPosition).getRead() == 1){
					showNoticeMenu(WJRNoticeListActivity.this, listData.get(tempPosition));
				}
			}else{
				showNoticeMenu(WJRNoticeListActivity.this, listData.get(tempPosition));
			}
		}
	}

	class NoticeAdapter extends BaseListAdapter {
		public NoticeAdapter(Context context, List<NoticeBean> data,
				int itemLayoutRes) {
			super(context, data, itemLayoutRes);
		}
		@Override
		public void convert(int position, ViewHolder holder, ViewGroup parent,
				Object item) {
			bindItem(position, holder, parent, (NoticeBean) item);
		}
		public void bindItem(int position, ViewHolder holder, ViewGroup parent,
				NoticeBean item) {
			TextView tvName = (TextView) holder.getView(R.id.tv_title);
			tvName.setText(item.getTitle());
			// Unread titles are bolded only while tab 0 is selected.
			if (WJRNoticeListActivity.this.getTabIndex() == 0) {
				tvName.getPaint().setFakeBoldText((item.getRead() == 0) ? true
						: false);
			}
			TextView tvCategory = (TextView) holder.getView(R.id.tv_category);
			// The category label is resolved against infoTypes, loaded by request 253.
			tvCategory.setText(item.getInfoTypeTxt(infoTypes));

			tvCategory.setBackgroundDrawable(new ColorTagDrawable(WJRNoticeListActivity.this,
					WJRNoticeListActivity.this.getResources().getColor(R.color.list_item_blue_color)));
			TextView tvTime = (TextView) holder.getView(R.id.tv_time);
			tvTime.setText(item.getSendTimeStr());
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops both backing lists and releases the inherited list result handler.
		if (allNotices != null) {
			allNotices.clear();
			allNotices = null;
		}
		if (myNotices != null) {
			myNotices.clear();
			 myNotices = null;
		}
		if (defaultListResultHandler != null) {
			defaultListResultHandler.release();
		}
	}
	private void showNoticeMenu(Context context,final NoticeBean bean){
		if (bean == null) {
			return;
		}
		// Menu position 0 opens the notice detail and 1 deletes it; any other position only closes
		// the dialog.
		String[] contents = getResources().getStringArray(R.array.notice_list_array);
		LinearLayout rootView = (LinearLayout) ViewUtils.findView(
				getWindow().getDecorView(), R.id.viewid);
		final ListDialog listDialog = new ListDialog(context, contents, rootView);
		listDialog.setOutsideCancelable(false).show();
		listDialog.setOperItemClickListener(new OperItemClickListener() {
			@Override
			public void onOperItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				listDialog.dismiss();
				switch (position) {
				case 0:      
					NoticeDetailActivity.launch(WJRNoticeListActivity.this,bean);
					break;

				case 1:
					deleteNotice(bean.getId(),true);
					break;
				}
			}
		});
	}
	public static void launch(Context context){
		Intent mIntent = new Intent(context,WJRNoticeListActivity.class);
		context.startActivity(mIntent);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commit_btn:
			PublishNoticeActivity.start(this);
			 break;

		default:
			super.onClick(v);
			break;
		}
	}
	private void resetFilters(){
		// Both codes become "", and the filter cells revert to their notice-type names.
		infoTypeCode = "";
		readCode = "";
		filterView.resetCellNames(FilterView.TYPE_NOTICE);
	}
	/**
	 * Only tabs 0 and 1 reload; any other index does nothing.
	 */
	private void initCursor(int currentTabIndex) {
		if (currentTabIndex == 1) { 
			myPage = 1;
			loadNotices(myPage,false);
		}  else if (currentTabIndex == 0) {
			allPage = 1;
			loadNotices(allPage,false);
		}
	}
	@Override
	public void onRefreshHttpRequest(boolean isCycleRequest) {
		super.onRefreshHttpRequest(isCycleRequest);
		// Only cycle requests reload, using the current tab's stored page and the blocking dialog.
		if(isCycleRequest){
			loadNotices((getTabIndex()==0) ?allPage:myPage, true);
		}
	}
}
