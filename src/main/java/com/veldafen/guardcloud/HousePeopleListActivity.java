/*
 * Lists the people linked to one personal_id on two tabs: tab 0 with status 1 (current) and tab 1
 * with status 0 (history). Each tab has its own XListView, adapter, empty view and page counter.
 * loadPeople sends request 321 or 322, chosen by the visible tab. The reply comes back in
 * afterCrazyWork, which sets replyTab so parsePeopleList updates the right list and moves that
 * tab's page counter on. Tapping a current person opens a dialog to view, edit or move them out.
 * Moving out sends request 324, and on success the person is dropped from currentList.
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
import com.veldafen.widget.dialog.OperItemClickListener;
import com.veldafen.bean.FlowPeopleBean;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.ui.dialog.DialogHelper;
import com.veldafen.utils.CommonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HousePeopleListActivity extends BaseScrollActivity {

	/**
	 * Read from the "personal_id" extra in setupTabs, defaulting to 0, and sent with every list
	 * request.
	 */
	private int personalId;
	private List<FlowPeopleBean> currentList = new ArrayList<FlowPeopleBean>();
	private List<FlowPeopleBean> historyList = new ArrayList<FlowPeopleBean>();
	private FlowPeopleAdapter currentAdapter;// 当前
	private FlowPeopleAdapter historyAdapter;// 历史
	private XListView currentListView;// 当前
	private XListView historyListView;// 历史
	private EmptyListView currentEmptyView;// 当前
	private EmptyListView historyEmptyView;// 历史
	/**
	 * Stays true until the first successful list reply, so onStart calls loadPeople directly until
	 * then and goes through onRefreshFrame afterwards.
	 */
	private boolean firstLoad = true;
	/**
	 * Holds the person between removePeople and the 324 reply, so the reply can remove exactly
	 * that entry.
	 */
	private FlowPeopleBean selectedPeople;
	/**
	 * 120000 ms, i.e. two minutes, applied to every request task.
	 */
	private final int timeoutMs = 120000;
	/**
	 * Next page to request for each tab; it starts at 1, goes back to 1 on any refresh, and is
	 * advanced only in parsePeopleList.
	 */
	private int currentPage = 1;
	private int historyPage = 1;
	private int pageSize = 10;
	/**
	 * Tab whose list reply is being parsed, taken from the reply's request id.
	 */
	private int replyTab;

	public static void startWithPersonalId(Context context, int personalId) {
		Intent intent = new Intent(context, HousePeopleListActivity.class);
		intent.putExtra("personal_id", personalId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qfrw_double_screen);
		Map<Integer, Integer> pageViewMap = new HashMap<Integer, Integer>();
		pageViewMap.put(0, R.layout.train_list);
		pageViewMap.put(1, R.layout.train_list);
		// Both pages use the same layout, so each tab finds its list and empty view by the same
		// ids under getPageView(index).
		setupTabs(pageViewMap);
		setPageSelectionListener(new PageSelectionListener() {
			@Override
			public void onTabSelected(int index) {
				// Switching tabs reloads page 1 of the newly selected tab.
				initCursor(index);
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (firstLoad) {
			// The first start asks for currentPage, which is still 1, for whichever tab
			// getTabIndex reports.
			loadPeople(currentPage, false);
		} else {
			onRefreshFrame(5);
		}
	}

	@Override
	public void onRefreshFrame(int flag) {
		super.onRefreshFrame(flag);
		// Later returns reload page 1 of the visible tab after the base refresh runs.
		initCursor(getTabIndex());
	}

	private void initCursor(int index) {
		startProgress();
		if (index == 0) {
			currentPage = 1;
			loadPeople(currentPage, false);
		} else if (index == 1) {
			historyPage = 1;
			loadPeople(historyPage, false);
		}
	}

	@Override
	protected void setupTabs(Map<Integer, Integer> pageViewMap) {
		super.setupTabs(pageViewMap);
		personalId = getIntent().getIntExtra("personal_id", 0);
		tvMiddleTitle.setText(R.string.flow_people_info_title);
		tab1Text.setText(R.string.current_lessee_title);
		tab2Text.setText(R.string.history_lessee_title);
		createCursorBitmap();
		initHistoryTab();
		tvRightText.setVisibility(View.VISIBLE);
		tvRightText.setText(R.string.add_flow_people);
	}

	/**
	 * Sets up tab 0: the current list, its adapter, paging listener, item taps and empty view.
	 */
	private void createCursorBitmap() {
		currentAdapter = new FlowPeopleAdapter(this, currentList);
		currentListView = (XListView) getPageView(0).findViewById(R.id.xlistview);
		currentListView.setAdapter(currentAdapter);
		currentListView.setPullRefreshEnable(true);
		currentListView.setPullLoadEnable(true);
		currentListView.setVerticalScrollBarEnabled(false);
		currentListView.setXListViewListener(new ListPageListener(0));
		currentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions are one ahead of list indexes, so position 1 maps to currentList
				// index 0.
				showPeopleOperations(currentList.get(position - 1));
			}
		});
		currentEmptyView = (EmptyListView) getPageView(0).findViewById(R.id.empty);
		currentEmptyView.setListener(emptyClickListener);
	}

	private void initHistoryTab() {
		historyAdapter = new FlowPeopleAdapter(this, historyList);
		historyListView = (XListView) getPageView(1).findViewById(R.id.xlistview);
		historyListView.setAdapter(historyAdapter);
		historyListView.setPullRefreshEnable(true);
		historyListView.setPullLoadEnable(true);
		historyListView.setVerticalScrollBarEnabled(false);
		historyListView.setXListViewListener(new ListPageListener(1));
		historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// History taps open FlowPeopleActivity directly with the same true flag that the
				// dialog's first option passes.
				FlowPeopleActivity.startWithBean(view.getContext(), historyList.get(position - 1), personalId, true);
			}
		});
		historyEmptyView = (EmptyListView) getPageView(1).findViewById(R.id.empty);
		historyEmptyView.setListener(emptyClickListener);
	}

	/**
	 * Binds pull-to-refresh and load-more to one tab's page counter. loadPeople still chooses
	 * status and request id from the visible tab, not from tabIndex.
	 */
	private final class ListPageListener implements XListView.XListViewListener {

		int tabIndex;

		ListPageListener(int tabIndex) {
			this.tabIndex = tabIndex;
		}

		@Override
		public void onRefresh() {
			if (tabIndex == 0) {
				currentPage = 1;
				loadPeople(currentPage, false);
			} else {
				historyPage = 1;
				loadPeople(historyPage, false);
			}
		}

		@Override
		public void onLoadMore() {
			if (tabIndex == 0) {
				// Load-more requests the stored page, which parsePeopleList has already advanced
				// past the last page received.
				loadPeople(currentPage, false);
			} else {
				loadPeople(historyPage, false);
			}
		}
	}

	/**
	 * 弹出人员操作对话框
	 */
	private void showPeopleOperations(final FlowPeopleBean bean) {
		// Positions 0, 1 and 2 of these options match the switch cases below.
		String[] operations = { "查看", "编辑", "搬离" };
		final int personalId = getIntent().getIntExtra("personal_id", 0);
		DialogHelper.showOperationDialog(this, operations, new OperItemClickListener() {

			@Override
			public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
				case 0:
					FlowPeopleActivity.startWithBean(view.getContext(), bean, personalId, true);
					break;
				case 1:
					FlowPeopleActivity.startWithBean(view.getContext(), bean, personalId, false);
					break;
				case 2:
					removePeople(bean);
					break;
				default:
					break;
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.right_text) {
			// The right-hand title text starts FlowPeopleActivity to add a new person for this
			// personal_id.
			FlowPeopleActivity.startWithStandardId(this, getIntent().getIntExtra("personal_id", 0));
		}
	}

	private final class FlowPeopleAdapter extends BaseListAdapter {

		public FlowPeopleAdapter(Context context, List<FlowPeopleBean> items) {
			super(context, items, R.layout.layout_house_personal_item);
		}

		@Override
		public void convert(int position, ViewHolder holder, ViewGroup parent, Object item) {
			bindView(position, holder, parent, (FlowPeopleBean) item);
		}

		/**
		 * Each field is put into its string-resource format and parsed as HTML, so the formats can
		 * carry markup.
		 */
		public void bindView(int position, ViewHolder holder, ViewGroup parent, FlowPeopleBean b) {
			TextView tvName, tvAdd, tvTime, tvPhone;
			tvName = (TextView) holder.getView(R.id.tv_name);
			tvAdd = (TextView) holder.getView(R.id.tv_address);
			tvTime = (TextView) holder.getView(R.id.tv_time);
			tvPhone = (TextView) holder.getView(R.id.tv_phone);
			tvPhone.setVisibility(View.VISIBLE);
			tvName.setText(Html.fromHtml(String.format(getString(R.string.real_name_title), b.getRealName())));
			tvAdd.setText(Html.fromHtml(String.format(getString(R.string.register_address_title), b.getCensusRegisterAddress())));
			tvTime.setText(Html.fromHtml(String.format(getString(R.string.card_title), b.getCard())));
			tvPhone.setText(Html.fromHtml(String.format(getString(R.string.employee_phone_format), b.getTelephone())));
		}

	}

	EmptyListView.EmptyClickListener emptyClickListener = new EmptyListView.EmptyClickListener() {
		@Override
		public void onEmptyListviewClick() {
			if (getTabIndex() == 0) {
				currentPage = 1;
				loadPeople(currentPage, false);
			} else if (getTabIndex() == 1){
				historyPage = 1;
				loadPeople(historyPage, false);
			}
		}
	};

	// 人员列表
	public void loadPeople(int pageNum, boolean withDialog) {
		startProgress();
		// The request id records which tab asked, and afterCrazyWork turns it back into replyTab.
		int requestId = getTabIndex() == 0 ? 321 : 322;
		Map<String, Object> params = new HashMap<String, Object>();
		String url = ApiConfig.PEOPLE_LIST_URL;
		params.put("page_size", pageSize);
		params.put("page_no", pageNum);
		params.put("personal_id", personalId);
		// The status filter follows whichever tab is showing when the request is sent, and the
		// request id tells the parse of the reply which tab it belongs to.
		if (getTabIndex() == 0) {
			params.put("status", 1);
		} else {
			params.put("status", 0);
		}
		RequestManager requestManager = RequestManager.getInstance(this);
		requestManager.setCallback(this);
		// Every call shown passes withDialog false, so list loads rely on startProgress instead of
		// a dialog.
		RequestTask task = requestManager.createTask(requestId, params, url, RequestTask.HttpMethod.GET.ordinal(), getString(R.string.acquire_ongoing), withDialog ? RequestTask.DialogMode.DIALOG : RequestTask.DialogMode.NONE);
		task.setCancelable(true);
		task.setCacheable(true);
		task.setTimeout(timeoutMs);
		RequestManager.getInstance(this).addTask(task);
	}

	// 房屋管理员搬离人员
	public void removePeople(FlowPeopleBean bean) {
		if (bean == null) {
			return;
		}
		selectedPeople = bean;
		// A single move-out request under id 324, sent as a form post with only the person's id.
		int requestId = 324;
		Map<String, Object> params = new HashMap<String, Object>();
		String url = ApiConfig.PEOPLE_LEAVE_URL;
		params.put("flow_people_id", bean.getId());
		RequestManager requestManager = RequestManager.getInstance(this);
		requestManager.setCallback(this);
		RequestTask task = requestManager.createTask(requestId, params, url, RequestTask.HttpMethod.FORM.ordinal(), getString(R.string.acquire_ongoing), RequestTask.DialogMode.NONE);
		task.setCancelable(true);
		task.setCacheable(true);
		task.setTimeout(timeoutMs);
		RequestManager.getInstance(this).addTask(task);
	}

	@Override
	public void afterCrazyWork(String result, int status, String requestMsg, int requestId, boolean success) {
		super.afterCrazyWork(result, status, requestMsg, requestId, success);
		try {
			// Replies that arrive while the activity is finishing are dropped.
			if (isFinishing()) {
				return;
			}
			switch (requestId) {
			// 321, 322 and 324 must match the request ids in loadPeople and removePeople.
			case 321:// 人员
			case 322:
				replyTab = requestId == 321 ? 0 : 1;
				parsePeopleList(result, status, requestMsg, success);
				break;
			case 324:// 搬离人员
				// On failure, the server's message is shown if there is one, and selectedPeople
				// keeps its value.
				if (!success) {
					String msg = ApiConfig.getInstance(this).getErrorMessage(result);
					showToast(CommonUtils.isEmpty(msg) ? getString(R.string.acquire_fail) : msg);
					return;
				}
				if (selectedPeople != null) {
					// List.remove drops the first entry equal to the stored bean, and only the
					// current list changes.
					currentList.remove(selectedPeople);
					currentAdapter.notifyDataSetChanged();
				}
				selectedPeople = null;
				showToast(R.string.leave_success);
				break;
			default:
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			showToast(R.string.acquire_fail);
		}
	}

	/**
	 * 解析人员数据
	 */
	private void parsePeopleList(String result, int status, String requestMsg, boolean success) throws JSONException {
		if (!success) {
			String msg = ApiConfig.getInstance(this).getErrorMessage(result);
			showToast(CommonUtils.isEmpty(msg) ? getString(R.string.acquire_fail) : msg);
			return;
		}
		// firstLoad is cleared only by a successful reply, so failed loads keep onStart on the
		// direct path.
		firstLoad = false;
		JSONObject jsonObject = new JSONObject(result);
		// The reply must have a data object whose "results" holds a JSON array of people.
		JSONObject json = jsonObject.getJSONObject("data");
		Type type = new TypeToken<List<FlowPeopleBean>>() {
		}.getType();
		if (replyTab == 0) {
			currentListView.setVisibility(View.VISIBLE);
			currentListView.setEmptyView(currentEmptyView);
			if (currentListView.isRefreshing()) {
				currentListView.stopRefresh();
			} else if (currentListView.isLoadingMore()) {
				currentListView.stopLoadMore();
			}
			List<FlowPeopleBean> tempList = new Gson().fromJson(json.getString("results"), type);
			// An empty first page clears the list and shows the empty view without advancing the
			// page counter.
			if (currentPage == 1 && tempList.isEmpty()) {
				currentList.clear();
				currentAdapter.notifyDataSetChanged();
				currentListView.setEmptyView(currentEmptyView);
				return;
			}
			// The fourth argument is true only on page 1, so handleListResult can tell a fresh
			// first page from a later one.
			currentList = handleListResult(currentList, tempList, requestMsg, currentPage == 1);
			currentAdapter.notifyDataSetChanged();
			// The page number goes up only when status is not 1, so it stays put when the server
			// reports status 1, and load-more is off until a page arrives with another status.
			if (status != 1) {
				currentPage++;
			}
			currentListView.setPullLoadEnable(status != 1);
		} else {
			historyListView.setVisibility(View.VISIBLE);
			historyListView.setEmptyView(historyEmptyView);
			if (historyListView.isRefreshing()) {
				historyListView.stopRefresh();
			} else if (historyListView.isLoadingMore()) {
				historyListView.stopLoadMore();
			}
			List<FlowPeopleBean> tempList = new Gson().fromJson(json.getString("results"), type);
			if (historyPage == 1 && tempList.isEmpty()) {
				historyList.clear();
				historyAdapter.notifyDataSetChanged();
				historyListView.setEmptyView(historyEmptyView);
				return;
			}
			historyList = handleListResult(historyList, tempList, requestMsg, historyPage == 1);
			historyAdapter.notifyDataSetChanged();
			// History paging uses the same status rule as the current tab.
			if (status != 1) {
				historyPage++;
			}
			historyListView.setPullLoadEnable(status != 1);
		}
	}
}
