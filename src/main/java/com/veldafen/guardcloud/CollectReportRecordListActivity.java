/*
 * Shows the user's earlier collect reports as a paged list with pull-to-refresh. loadRecords sends
 * a GET request with info type 7 and the current page number under request code 270.
 * afterCrazyWork handles the reply for that code: it stops the pull indicators, binds the result
 * into the adapter and advances pageNo. Refreshing, or tapping the empty view, resets pageNo to 1,
 * while loading more reuses the current page number.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import com.veldafen.api.ApiConfig;
import com.veldafen.bean.AddrsBean;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.ui.AddressAdapter;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 历史自报记录列表
 */
public class CollectReportRecordListActivity extends BaseActivity {

	/**
	 * 获取报备记录接口，信息类型参数值
	 */
	public static final int REPORT_INFO_TYPE = 7;
	
	XListView listView;
	EmptyListView emptyView;
	ViewStub emptyStub;
	AddressAdapter adapter;
	private List<AddrsBean> addrsList = null;

	/**
	 * The page to request next; starts at 1 and grows by one after each reply whose estate is not
	 * 1.
	 */
	int pageNo = 1;
	
	EmptyListView.EmptyClickListener emptyClickListener = new EmptyListView.EmptyClickListener() {

		@Override
		public void onEmptyListviewClick() {
			// Retrying from the empty view restarts at page 1 and shows a dialog while loading.
			pageNo = 1;
			loadRecords(true);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collect_report_record);
		initView();
		addrsList = new ArrayList<AddrsBean>();
		adapter = new AddressAdapter(CollectReportRecordListActivity.this, addrsList,
				R.layout.info_collect_master_layout);
		adapter.setSelectable(false);
		adapter.clearSelection();
		adapter.setDetailEnabled(true);
		listView.setAdapter(adapter);
		// The first load shows a dialog because no pull gesture is under way.
		loadRecords(true);
	}
	
	@Override
	protected void initView() {
		super.initView();
		emptyStub = (ViewStub) findViewById(R.id.empty_stub);
		tvMiddleTitle.setText(getString(R.string.collect_report_record));
		listView = (XListView) this.findViewById(R.id.listview);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		// 不需要滚动条
		listView.setVerticalScrollBarEnabled(false);
		listView.setXListViewListener(new PullRefreshListener());
	}
	

	/**
	 * 查询报备记录
	 * @param flag : 为true时以对话框显示请求进度
	 */
	private void loadRecords(boolean flag) {
		// 发送请求
		if (!flag) {
			// With flag false, the activity's own progress is started instead of a dialog; the
			// pull gestures take this path.
			startProgress();
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("info_type", String.valueOf(REPORT_INFO_TYPE));
		params.put("page_no", String.valueOf(pageNo));
		RequestManager rm = RequestManager.getInstance(CollectReportRecordListActivity.this);
		// The cast relies on this activity being a RequestManager.RequestListener, so that replies
		// reach afterCrazyWork.
		rm.setListener((RequestManager.RequestListener) this);
		RequestTask request = rm.createRequest(270, params,
				ApiConfig.REPORT_RECORD_LIST, RequestTask.HttpMethod.GET.ordinal(), getString(R.string.acquire_ongoing),
				flag ? RequestTask.DialogMode.DIALOG : RequestTask.DialogMode.NONE);
		// A cached reply may be served, and its isFromCache flag is later passed on to the
		// adapter.
		request.setCacheEnabled(true);
		request.setLoadFromCache(true);
		RequestManager.getInstance(CollectReportRecordListActivity.this).execute(request);
	}
	
	@Override
	public void afterCrazyWork(String result, int estate, String reason, int requestCode, boolean isFromCache) {
		super.afterCrazyWork(result, estate, reason, requestCode, isFromCache);
		// A reply that arrives while the activity is finishing is dropped.
		if (isFinishing()) {
			return;
		}
		int aid = requestCode;
		switch (aid) {
		case 270:
			// Only one pull indicator is stopped, and the refresh indicator takes priority.
			if (listView.isRefreshing()) {
				listView.stopRefresh();
			} else if (listView.isLoadingMore()) {
				listView.stopLoadMore();
			}
			listView.setVisibility(View.VISIBLE);
			// The empty view is inflated from its stub once, on the first reply, and reused after
			// that.
			if(emptyView == null){
				View child = emptyStub.inflate();
				emptyView = (EmptyListView) child.findViewById(R.id.item);
				emptyView.setListener(emptyClickListener);
			}
			listView.setEmptyView(emptyView);
			if (adapter != null) {
				// bindResult returns how many records it bound; zero hides the list.
				int records = adapter.bindResult(CollectReportRecordListActivity.this, listView, result, isFromCache);
				if (records == 0) {
					listView.setVisibility(View.GONE);
				}
				if (estate != 1) {
					pageNo++;
				}
			}
			break;

		default:
			break;
		}

	}
	
	/**
	 * 跳转到该页
	 * 
	 * @param context
	 */
	public static void launch(Context context) {
		Intent intent = new Intent(context, CollectReportRecordListActivity.class);
		context.startActivity(intent);
	}

	private final class PullRefreshListener implements XListView.XListViewListener {

		@Override
		public void onRefresh() {
			pageNo = 1;
			loadRecords(false);
		}

		@Override
		public void onLoadMore() {
			// Loading more keeps pageNo, which the previous reply has already advanced.
			loadRecords(false);
		}

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Empties the list the adapter was built on.
		addrsList.clear();
	}
}
