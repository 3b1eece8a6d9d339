/*
 * Lists registered user accounts for review one page at a time, filterable by check status and by
 * a search keyword. Every load goes through loadPage, which tags a parameter map with type 173 and
 * passes it to startLoad. The loadData override fetches the page into resultMap for that type, and
 * refreshView for the same type appends it to infoList and advances pageNo. pageNo, statusFilter
 * and keyword are fields shared by refresh, load-more, search, the status filter and the empty
 * view, and each of these sets them before calling loadPage.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldafen.bean.RegisterListInfo;
import com.veldafen.bean.TaskCategoryBean;
import com.veldafen.api.ApiConfig;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.FilterPlugin.FilterView;
import com.veldafen.ui.XListView;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.ViewHolder;
import com.veldafen.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WJRCheckRegisterUserList extends BaseActivity {
	private XListView listView;
	private EmptyListView emptyView;
	private Map<String, Object> resultMap;
	private ArrayList<RegisterListInfo> infoList;
	private RegisterUserAdapter adapter;
	private FilterView filterView;
	private int pageNo = 1;
	private int pageSize = 10;
	/**
	 * Stays true until the first type-173 refreshView. While it is true, onStart loads with a
	 * dialog; afterwards, onStart only ends the refresh animation, so returning from a detail
	 * screen does not reload.
	 */
	private boolean reloadOnStart = true;
	/**
	 * Status code sent as the status parameter; "0" is the value resetStatusFilter restores.
	 */
	private String statusFilter = "0";
	private String keyword = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wjr_check_register_user);
		initView();
		infoList = new ArrayList<RegisterListInfo>();
		adapter = new RegisterUserAdapter(this, infoList,
				R.layout.register_user_list_item);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initView() {
		super.initView();
		tvMiddleTitle.setText(R.string.register_info_check);
		tvBackText.setVisibility(View.VISIBLE);
		tvRightText.setVisibility(View.VISIBLE);
		tvRightText.setText(R.string.search_string);
		searchInput.setHint(R.string.mass_user_search_hint);
		tvRightText.setOnClickListener(this);
		listView = (XListView) findViewById(R.id.xlistview);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setVerticalScrollBarEnabled(false);
		listView.setXListViewListener(new XListView.XListViewListener() {

			@Override
			public void onRefresh() {
				pageNo = 1;
				loadPage(pageNo, pageSize, statusFilter, false);
			}

			@Override
			public void onLoadMore() {
				loadPage(pageNo, pageSize, statusFilter, false);
			}

		});
		emptyView = (EmptyListView) findViewById(R.id.empty);
		emptyView.setListener(emptyListener);
		listView.setEmptyView(emptyView);
		filterView = (FilterView) findViewById(R.id.filter_view);
		filterView.setVisibility(View.VISIBLE);
		filterView.setFilterViewResultListener(filterListener);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (reloadOnStart) {
			loadPage(pageNo, pageSize, statusFilter, true);
		} else {
			onRefreshFrame(0);
		}
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, WJRCheckRegisterUserList.class);

		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only the right text, labelled as search, toggles the search input; other clicks are
		// handled by the base class.
		if (v.getId() == R.id.right_text) {
			toggleSearch();
		}
	}

	/**
	 * The parameters shadow the fields and travel inside the map so loadData can read them back;
	 * type 173 is the tag that both loadData and refreshView check.
	 */
	private void loadPage(int pageNo, int pageSize, String statusFilter,
			boolean isShowDialog) {
		Map<String, Object> loadParam = new HashMap<String, Object>();
		loadParam.put("type", 173);
		loadParam.put("page_no", pageNo);
		loadParam.put("page_size", pageSize);
		loadParam.put("status", statusFilter);
		startLoad(loadParam, isShowDialog);
	}

	@Override
	protected void loadData(Map<String, Object> params) {
		super.loadData(params);
		int type = (Integer) params.get("type");
		if (type == 173) {
			int pageNo = (Integer) params.get("page_no");
			int pageSize = (Integer) params.get("page_size");
			String statusFilter = (String) params.get("status");
			// keyword is read from the field, not the map, so it is whatever the last search set,
			// and empty by default.
			resultMap = ApiConfig.getInstance(this).getRegisterUsers(pageNo,
					pageSize, statusFilter, keyword);
			// The 500 ms pause runs after the fetch, on whichever thread calls loadData, before it
			// returns.
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void refreshView(int type) {
		super.refreshView(type);
		if (type == 173) {
			// Cleared before the null check, so even a failed fetch stops onStart from reloading.
			reloadOnStart = false;
			if (listView.isRefreshing()) {
				listView.stopRefresh();
			} else if (listView.isLoadingMore()) {
				listView.stopLoadMore();
			}
			if (resultMap == null) {
				return;
			}
			// resultMap carries a state flag and, when that flag is true, the page list under the
			// result key.
			boolean result = (Boolean) resultMap.get("state");
			if (result) {
				@SuppressWarnings("unchecked")
				ArrayList<RegisterListInfo> t = (ArrayList<RegisterListInfo>) resultMap
						.get("result");
				if (t == null) {
					return;
				}
				// Page 1 replaces the list and later pages append to it. For example, a refresh
				// sets pageNo to 1, the 10 returned rows replace the old ones, and pageNo becomes
				// 2. pageNo advances on every successful reply, including an empty page.
				if (this.pageNo == 1) {
					infoList.clear();
				}
				infoList.addAll(t);
				adapter.notifyDataSetChanged();
				this.pageNo++;
			}
		}
	}

	private final class RegisterUserAdapter extends BaseListAdapter {

		@Override
		public void convert(int position, ViewHolder holder, ViewGroup parent,
				Object data) {
			bindItem(position, holder, parent, (RegisterListInfo) data);
		}

		public RegisterUserAdapter(Context context,
				List<RegisterListInfo> list, int itemLayoutResId) {
			super(context, list, itemLayoutResId);
		}

		public void bindItem(int position, ViewHolder viewHolder,
				ViewGroup parent, final RegisterListInfo info) {
			final RelativeLayout itemLayout = (RelativeLayout) viewHolder
					.getView(R.id.register_user_item);
			final TextView userName = (TextView) viewHolder
					.getView(R.id.user_name);
			final TextView registerTime = (TextView) viewHolder
					.getView(R.id.register_time);
			final TextView registerType = (TextView) viewHolder
					.getView(R.id.register_type);
			final TextView checkStatus = (TextView) viewHolder
					.getView(R.id.check_status);
			// Builds "name(phone)", leaving out the brackets when no telephone is present.
			final StringBuffer nameBuffer = new StringBuffer();
			nameBuffer.append(info.getRealName());
			if(!CommonUtils.isEmpty(info.getTelephone())){
				nameBuffer.append("(");
				nameBuffer.append(info.getTelephone());
				nameBuffer.append(")");
			}
			userName.setText(nameBuffer);
			registerTime.setText(getString(
					R.string.account_create_time_format,
					CommonUtils.formatTime(info.getCreatedTime())));
			checkStatus.setText(info.getCheckStatusText());
			registerType.setText(getString(R.string.account_type_format,
					info.getUserGroupText()));
			itemLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					openDetail(info);
				}
			});
		}
	}

	private void openDetail(RegisterListInfo info) {
		Intent intent = new Intent(this, RegisterInfoCheckActivity.class);
		// The detail screen receives getUserGroupId under the user_id key.
		intent.putExtra("user_id", info.getUserGroupId());
		startActivity(intent);
	}

	EmptyListView.EmptyClickListener emptyListener = new EmptyListView.EmptyClickListener() {

		@Override
		public void onEmptyListviewClick() {
			pageNo = 1;
			// The empty-view tap also resets the status to "0" and the filter cells, but keeps the
			// current keyword.
			resetStatusFilter();
			loadPage(pageNo, pageSize, statusFilter, true);
		}
	};

	@Override
	protected void onSearchFilter(String s) {
		super.onSearchFilter(s);
		// A new search keeps the chosen status and restarts at page 1.
		keyword = s;
		pageNo = 1;
		loadPage(pageNo, pageSize, statusFilter, true);
	}

	FilterView.FilterResultListener filterListener = new FilterView.FilterResultListener() {

		@Override
		public void onResult(int type, Object[] objArray) {
			// Only filter type 21 with exactly one chosen status and a non-empty code triggers a
			// reload; any other result is ignored and pageNo stays.
			if (objArray == null) {
				return;
			}
			if (objArray.length == 0) {
				return;
			} else {
				if (type==21) {
					TaskCategoryBean[] statusArray = (TaskCategoryBean[]) objArray;
					if(statusArray==null||statusArray.length!=1){
						return;
					}
					statusFilter = statusArray[0].getCode();
					if (CommonUtils.isEmpty(statusFilter)) {
						return;
					}
					pageNo = 1;
					loadPage(pageNo, pageSize, statusFilter, true);
				}
			}
		}
	};

	private void resetStatusFilter() {
		statusFilter = "0";
		// Also resets the filter view's cell labels so the UI matches the restored "0" status.
		filterView.resetCellNames(FilterView.TYPE_CHECK_REGISTER);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		reloadOnStart = true;
	}

	@Override
	public void onRefreshHttpRequest(boolean refreshFrame) {
		super.onRefreshHttpRequest(refreshFrame);
		if (refreshFrame) {
			CommonUtils.log("BaseActivity", "再次请求领取任务详情");
			pageNo = 1;
			resetStatusFilter();
			loadPage(pageNo, pageSize, statusFilter, true);
			// Reloads page 1 with the default status while keeping the keyword, and puts the
			// search label back on the right text.
			tvRightText.setText(R.string.search_string);
		}
	}

	@Override
	public void onRefreshFrame(int type) {
		super.onRefreshFrame(type);
		// The no-argument Handler binds to the calling thread's looper; after 300 ms it ends the
		// list's refresh animation.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				listView.onRefreshComplete();
			}
		}, 300);

	}

}
