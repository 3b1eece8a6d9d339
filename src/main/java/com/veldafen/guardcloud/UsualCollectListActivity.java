/*
 * Shows a paged list of collection records, or a keyword search over them when the launching
 * intent carries the isSearch and content extras. Each load goes through loadList, which sends
 * request code 113 to RequestManager with this activity as the callback. The reply comes back in
 * afterCrazyWork, which merges the page into collectList and advances pageNo. Pull-to-refresh, the
 * empty view and onRefreshHttpRequest all reset pageNo to 1 before loading, while load-more reuses
 * the current pageNo. Tapping a row opens a car or personnel detail screen chosen by the record's
 * collType.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.bean.CollectResultWrapper;
import com.veldafen.bean.UsualCollectItemBean;
import com.veldafen.api.ApiConfig;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.ui.CategoryBackgroundDrawable;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.XListView;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.ViewHolder;
import com.veldafen.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UsualCollectListActivity extends BaseActivity {
	private static final String TAG = "UsualCollectListActivity";
	XListView listView;
	EmptyListView emptyView;
	Button publishButton;
	CollectListAdapter adapter;
	/**
	 * Next page to request; it starts at 1 and only afterCrazyWork advances it, after a non-empty
	 * page, so a failed or empty load asks for the same page again on the next load-more.
	 */
	int pageNo = 1;
	int pageSize = 10;
	List<UsualCollectItemBean> collectList = null;
	private boolean searchMode = false;
	private String searchContent;

	private final int typeOther = 0;// 其他
	private final int typeCar = 1;// 车辆
	private final int typeRentalHouse = 2;// 出租房
	private final int typePersonnel = 3;// 人员

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usual_collect_screen);
		initView();
		collectList = new ArrayList<UsualCollectItemBean>();
		adapter = new CollectListAdapter(this, collectList, R.layout.collect_list_item);
		listView.setAdapter(adapter);
		// The extras are read before the first loadList because that call depends on searchMode
		// and searchContent.
		searchMode = getIntent().getBooleanExtra("isSearch", false);
		searchContent = getIntent().getStringExtra("content");
		loadList(pageNo, false);
	}

	/**
	 * Sends no extras, so the screen opens with searchMode false and lists collType 0.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, UsualCollectListActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void initView() {
		super.initView();
		tvMiddleTitle.setText(getString(R.string.my_cellect));
		listView = (XListView) findViewById(R.id.xlistview);
		listView.setVerticalScrollBarEnabled(false);
		emptyView = (EmptyListView) findViewById(R.id.empty);
		emptyView.setListener(emptyListener);
		publishButton = (Button) findViewById(R.id.publish_btn);

		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(new XListView.XListViewListener() {

			@Override
			public void onRefresh() {
				pageNo = 1;
				loadList(pageNo, false);
			}

			@Override
			public void onLoadMore() {
				// Load-more does not increment here, because pageNo already points at the next
				// page after afterCrazyWork bumped it for the last successful page.
				loadList(pageNo, false);
			}

		});
	}

	EmptyListView.EmptyClickListener emptyListener = new EmptyListView.EmptyClickListener() {

		@Override
		public void onEmptyListviewClick() {
			pageNo = 1;
			loadList(pageNo, true);
		}
	};

	/**
	 * The pageNo parameter shadows the field, so callers pass the page explicitly. The dialog mode
	 * is DIALOG only when isShowDialog is true, which here means the empty-view tap and
	 * onRefreshHttpRequest; pull gestures load without a dialog.
	 */
	private void loadList(int pageNo, boolean isShowDialog) {
		startProgress();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		// Search mode asks for collType 2 plus the keyword, and the plain list asks for collType
		// 0.
		if(searchMode){
			params.put("collType", 2);
			params.put("keyword", searchContent);
		}else{
			params.put("collType", 0);
		}
		RequestManager requestManager = RequestManager.getInstance(this);
		requestManager.setRequestCallback(this);
		// 113 is the request code matched in afterCrazyWork; a different value would never reach
		// the list handling.
		RequestTask task = requestManager.createTask(113, params, ApiConfig.COLLECT_LIST_URL,
				RequestTask.HttpMethod.GET.ordinal(), getString(R.string.acquire_ongoing), isShowDialog ? RequestTask.DialogMode.DIALOG
						: RequestTask.DialogMode.NONE);
		task.setCacheable(true);
		task.setRetryable(true);
		// 60 * 60 * 1000L is 3,600,000, one hour in milliseconds.
		task.setCacheTime(60 * 60 * 1000L);
		RequestManager.getInstance(this).execute(task);
	}

	/**
	 * Ends whichever XListView gesture started the load, checking refresh before load-more.
	 */
	private void stopRefreshOrLoad() {
		if (listView.isRefreshing()) {
			listView.stopRefresh();
		} else if (listView.isLoadingMore()) {
			listView.stopLoadMore();
		}
	}

	@Override
	public void afterCrazyWork(String resultStr, int resultCode, String desCription, int requestCode, boolean success) {
		super.afterCrazyWork(resultStr, resultCode, desCription, requestCode, success);
		// A reply can arrive after the user has left, and returning here keeps it from touching
		// the views of a closing activity.
		if (isFinishing()) {
			return;
		}
		switch (requestCode) {
		case 113:
			stopRefreshOrLoad();
			listView.setVisibility(View.VISIBLE);
			// The empty view is attached only here, so it cannot appear before the first reply
			// arrives.
			listView.setEmptyView(emptyView);

			if (success) {
				if (!CommonUtils.isEmpty(resultStr)) {
					CollectResultWrapper collectResult = new Gson().fromJson(resultStr, CollectResultWrapper.class);
					// When the body is empty, or the wrapper is null or not successful, no toast
					// is shown and pageNo stays.
					if (collectResult != null && collectResult.isSuccess()) {
						List<UsualCollectItemBean> currentList = collectResult.getData();
						if (!currentList.isEmpty()) {
							// handleListResult gets the old list, the new page, the server
							// description and whether this is page 1, and its return value
							// replaces collectList. Example: page 1 returns 10 items with
							// resultCode 0, so pageNo becomes 2 and the next load-more asks for
							// page 2; with resultCode 1, pageNo stays where it is.
							collectList = handleListResult(collectList, currentList, desCription, pageNo == 1);
							adapter.notifyDataSetChanged();
							if (resultCode != 1) {
								pageNo++;
							}
						} else {
							// An empty page shows a toast and leaves pageNo unchanged.
							showToast(R.string.nodata);
						}
					}
				}
			} else {
				// On failure, the message parsed from the raw reply is shown, or the generic
				// list-failure string when none is extracted.
				String errMessage = ApiConfig.getInstance(this).getErrorMessage(resultStr);
				showToast(CommonUtils.isEmpty(errMessage) ? getString(R.string.acquire_collect_list_fail) : errMessage);
			}
			break;
		}
	}

	/**
	 * Binds each UsualCollectItemBean in collectList to a collect_list_item row and routes row
	 * taps to openDetail.
	 */
	private final class CollectListAdapter extends BaseListAdapter {

		Context context;

		@Override
		public void convert(int position, ViewHolder holder, ViewGroup parent, Object data) {
			bindItem(position, holder, parent, (UsualCollectItemBean) data);
		}

		public CollectListAdapter(Context context, List<UsualCollectItemBean> list, int itemLayoutResId) {
			super(context, list, itemLayoutResId);
			this.context = context;
		}

		public void bindItem(int position, ViewHolder viewHolder, ViewGroup parent, final UsualCollectItemBean item) {

			final LinearLayout layout = (LinearLayout) viewHolder.getView(R.id.item);
			final TextView subCategory = (TextView) viewHolder.getView(R.id.sub_category);
			final TextView address = (TextView) viewHolder.getView(R.id.address);
			final TextView addressDetail = (TextView) viewHolder.getView(R.id.address_detail);
			final TextView time = (TextView) viewHolder.getView(R.id.time);

			// collType arrives as a string, with "0" to "3" mapping to the other, car, rental
			// house and personnel labels.
			String curType = item.getCollType();
			if (curType.equals("0")) {
				subCategory.setText(getString(R.string.other_collect)); // 其他
			} else if (curType.equals("1")) {
				subCategory.setText(getString(R.string.car_collect)); // 车辆
			} else if (curType.equals("2")) {
				subCategory.setText(getString(R.string.rental_house_collect)); // 出租房
			} else if (curType.equals("3")) {
				subCategory.setText(getString(R.string.personnel_collect)); // 人员
			}

			subCategory.setBackgroundDrawable(new CategoryBackgroundDrawable(context, getResources()
					.getColor(R.color.list_item_blue_color)));
			// A missing address shows the no-address placeholder, and the detail line is set to
			// GONE rather than left blank so it takes no space.
			address.setText(CommonUtils.isEmpty(item.getAddress()) ? getString(R.string.temp_noaddress) : item.getAddress());
			String addrDetail = item.getAddrDetail();
			if (!CommonUtils.isEmpty(addrDetail)) {
				addressDetail.setVisibility(View.VISIBLE);
				addressDetail.setText(getString(R.string.addr_detail_format, item.getAddrDetail()));
			} else {
				addressDetail.setVisibility(View.GONE);
			}
			// The updated time wins when it is positive; a zero or negative value falls back to
			// the collection time.
			if (item.getUpdated_time() > 0) {
				time.setText(String.format(getString(R.string.rental_time_format),
						CommonUtils.formatTime(item.getUpdated_time())));
			} else {
				time.setText(String.format(getString(R.string.rental_time_format),
						CommonUtils.formatTime(item.getCollTime())));
			}
			layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					openDetail(item);
				}
			});
		}
	}

	/**
	 * Only car ("1") and personnel ("3") records have a detail screen; "0", "2" and any other type
	 * leave intent null, so nothing starts. The record's collValue is the only extra passed.
	 */
	private void openDetail(UsualCollectItemBean item) {
		if (item == null) {
			return;
		}
		Intent intent = null;
		String itemType = item.getCollType();
		if (itemType.equals("0")) {
			return;
		} else if (itemType.equals("1")) {
			intent = new Intent(UsualCollectListActivity.this, CarCollectDetailActivity.class);
		} else if (itemType.equals("3")) {
			intent = new Intent(UsualCollectListActivity.this, PersonnelCollectDetail.class);
		}
		if (intent != null) {
			intent.putExtra("collValue", item.getCollValue());
			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Empties the list and drops the reference once the screen is destroyed.
		if (collectList != null) {
			collectList.clear();
			collectList = null;
		}
	}

	@Override
	public void onRefreshHttpRequest(boolean refreshFrame) {
		super.onRefreshHttpRequest(refreshFrame);
		// Only a true refreshFrame reloads, restarting at page 1 with a progress dialog.
		if (refreshFrame) {
			CommonUtils.log(TAG, "再次请求领取任务详情");
			pageNo = 1;
			loadList(pageNo, true);
		}
	}
}
