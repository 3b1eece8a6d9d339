/*
 * Shows a two-tab screen of paged lists: the first tab holds training tasks and the second holds
 * exams, and each has its own pull-to-refresh list, adapter, page counter and status filter. Every
 * load goes through loadData, which picks the endpoint and query keys from the current tab and
 * sends a request tagged with code 165 or 183. afterCrazyWork routes the reply by that code,
 * parses the JSON "data" field with Gson, merges it into that tab's list and advances the page
 * counter. Tab switches, pull-to-refresh, empty-view taps, the status popup and network retries
 * reset the counter to 1 first, while load-more keeps it.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldafen.api.ApiConfig;
import com.veldafen.bean.KaotiBean;
import com.veldafen.bean.KaotiWrapper;
import com.veldafen.bean.TrainListBean;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.net.http.request.RequestBuilder;
import com.veldafen.logic.net.http.request.RequestTask;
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

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainSlideActivity extends BaseScrollActivity {
	private static final String TAG = "TrainSlideActivity";
	XListView trainListView;
	EmptyListView trainEmptyView;
	XListView kaotiListView;
	EmptyListView kaotiEmptyView;
	LinearLayout addressLayout;
	/**
	 * 1-based page numbers sent with the next request. They are reset to 1 for a fresh load and
	 * incremented in afterCrazyWork after a page is merged.
	 */
	int trainPageNo = 1;
	int kaotiPageNo = 1;
	TrainAdapter trainAdapter;
	KaotiAdapter kaotiAdapter;
	List<TrainListBean> trainList = null;
	List<KaotiBean> kaotiList = null;
	int pageSize = 10;
	/**
	 * Stays true until a training page has loaded successfully. Until then onStart does a full
	 * loadData, and afterwards it only schedules an auto-refresh.
	 */
	boolean needRefresh = true;
	/**
	 * Only kaotiStatusFilter has the initializer, so trainStatusFilter starts at 0. For exams, the
	 * value 3 means loadData sends no status parameter at all.
	 */
	int trainStatusFilter, kaotiStatusFilter = 3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.qfrw_double_screen);

		// Both tabs inflate the same list layout, so the init methods find views with identical
		// ids, each inside a different page view.
		Map<Integer, Integer> layoutResIdMap = new HashMap<Integer, Integer>();
		layoutResIdMap.put(0, R.layout.train_list);
		layoutResIdMap.put(1, R.layout.train_list);
		setupTabs(layoutResIdMap);

		setPageSelectionListener(new PageSelectionListener() {

			@Override
			public void onTabSelected(int index) {
				initCursor(index);
			}

		});
	}

	private void initCursor(int index) {
		startProgress();
		// The status-filter menu button is shown only on the training tab.
		rightMenuLayout.setVisibility( (index == 0) ? View.VISIBLE : View.GONE);

		if (index == 1) { // 考试任务
			kaotiPageNo = 1;
			loadData(kaotiStatusFilter, false);
		} else if (index == 0) { // 培训任务
			trainPageNo = 1;
			loadData(trainStatusFilter, false);
		}
	}

	public static void startPlan(Context context) {
		Intent intent = new Intent(context, TrainSlideActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// loadData picks its endpoint from the current tab, so on first start this loads whichever
		// tab is showing, though it passes the training filter.
		if (needRefresh) {
			loadData(trainStatusFilter, true);
		} else {
			onRefreshFrame(5);
		}
	}

	@Override
	protected void setupTabs(Map<Integer, Integer> layoutResIdMap) {
		super.setupTabs(layoutResIdMap);

		tab1Text.setText(getString(R.string.train_learn_string));
		tab2Text.setText(getString(R.string.train_eaxm_string));
		tvMiddleTitle.setText(getString(R.string.train_plan_string));
		tvRightText.setVisibility(View.GONE);
		rightMenuLayout.setVisibility(View.VISIBLE);
		addressLayout = (LinearLayout) findViewById(R.id.address_layout);
		addressLayout.setVisibility(View.GONE);

		initTrainList();
		initKaotiList();

		// These list instances are the ones the adapters below are built on, and afterCrazyWork
		// updates them in place or replaces them.
		trainList = new ArrayList<TrainListBean>();
		kaotiList = new ArrayList<KaotiBean>();
		trainAdapter = new TrainAdapter(this, trainList, R.layout.train_list_item);
		kaotiAdapter = new KaotiAdapter(this, kaotiList, R.layout.train_list_item);
		trainListView.setAdapter(trainAdapter);
		kaotiListView.setAdapter(kaotiAdapter);
	}

	public static void startWithPageIndex(Context context, int index) {
		// Launches QFRWListActivity rather than this screen, passing the index as the "pageIndex"
		// extra.
		Intent intent = new Intent(context, QFRWListActivity.class);
		intent.putExtra("pageIndex", index);
		context.startActivity(intent);
	}
	
	public static void startWithFilter(Context context, int from, boolean fromSlideFlag) {
		Intent intent = new Intent(context, QFRWListActivity.class);
		intent.putExtra("pageIndex", from);
		intent.putExtra("fromSlideMenu", fromSlideFlag);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.close:
			addressLayout.setVisibility(View.GONE);
			break;
		case R.id.network_layout:
			CommonUtils.log(TAG, "on network layout click");
			break;
		case R.id.right_menu_layout:
			// Opens the status-filter popup for the current tab.
			createCursorBitmap();
			break;
		}
	}

	/**
	 * 通过不同的状态来获取练习任务
	 * 
	 * @param status
	 * @param hidden 是否隐藏加载动画
	 */
	private void loadData(int status, boolean hidden) {
		// When hidden is true the local progress animation is skipped, and the request's dialog
		// mode is derived from the same flag.
		if (!hidden) {
			startProgress();
		}
		
		RequestManager manager = RequestManager.getInstance(this);
		manager.setCallback(this);
		
		// The endpoint is chosen by the current tab and not by the status argument, so callers
		// must pass the filter that belongs to the visible tab.
		if (getTabIndex() == 0) { // 培训
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The training endpoint takes camelCase keys (pageNo, pageSize), while the exam
			// endpoint below uses snake_case keys.
			params.add(new BasicNameValuePair("pageNo", String.valueOf(trainPageNo)));
			params.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));
			params.add(new BasicNameValuePair("status", String.valueOf(status)));
			String url = manager.buildUrl(ApiConfig.URL_TRAIN_LIST, params);
			
			// Request code 165 is how afterCrazyWork recognises a training-list reply; the manager
			// is the callback and forwards the reply to this activity.
			RequestTask builder = new RequestBuilder.Builder(this).setUrl(url)
					.setMessage(getString(R.string.acquire_ongoing)).setShowMessage(true).setCancelable(true)
					.setRequestCode(165).setCallback(manager)
					.setPriority(RequestTask.Priority.HIGH)
					.setDialogMode( (hidden ? RequestTask.DialogMode.DIALOG : RequestTask.DialogMode.NONE))
					.build();
			manager.execute(builder);
		} else { // 考试
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("page_no", String.valueOf(kaotiPageNo)));
			params.add(new BasicNameValuePair("page_size", String.valueOf(pageSize)));
			// Status 3 means all exams, so the parameter is left out. For example, filter 0 sends
			// status=0, but filter 3 sends only page_no and page_size.
			if (status != 3) {
			    params.add(new BasicNameValuePair("status", String.valueOf(status)));
			}
			String url = manager.buildUrl(ApiConfig.URL_KAOTI_LIST, params);

			// Request code 183 routes this reply to the exam branch of afterCrazyWork.
			RequestTask builder = new RequestBuilder.Builder(this).setUrl(url)
					.setMessage(getString(R.string.acquire_ongoing)).setShowMessage(true).setCancelable(true)
					.setRequestCode(183).setCallback(manager)
					.setPriority(RequestTask.Priority.HIGH)
					.setDialogMode( (hidden ? RequestTask.DialogMode.DIALOG : RequestTask.DialogMode.NONE))
					.build();
			manager.execute(builder);
		}
	}

	@Override
	public void afterCrazyWork(String result, int refreshType, String mark,
			int requestCode, boolean success) {
		super.afterCrazyWork(result, refreshType, mark, requestCode, success);
		// Replies that arrive while the activity is closing are ignored, so no views are touched
		// after it has finished.
		if (isFinishing()) {
			return;
		}
		
		Gson gson = new Gson();
		switch (requestCode) {
		case 165:
			// Whichever indicator is running, refresh or load-more, is stopped before the outcome
			// is checked, so the spinner never stays up after a failure.
			if (trainListView.isRefreshing()) {
				trainListView.stopRefresh();
			} else if (trainListView.isLoadingMore()) {
				trainListView.stopLoadMore();
			}
			
			trainListView.setEmptyView(trainEmptyView);
			// A training reply that arrives after the user has switched to the exam tab is dropped
			// once its spinners are stopped.
			if (getTabIndex() != 0) {
				return;
			}
			
			if (!success) {
				// The server's own error text is preferred, and the generic acquire-fail string is
				// used when none can be extracted.
				String msg = ApiConfig.getInstance(this).getErrorMessage(result);
				showToast( (CommonUtils.isEmpty(msg) ? getString(R.string.acquire_fail) : msg));
				return;
			}
			
			if (!CommonUtils.isEmpty(result)) {
				try {
					JSONObject resultObj = new JSONObject(result);
					Type type = new TypeToken<ArrayList<TrainListBean>>() {}.getType();
					// The "data" field must be a JSON array of training items; a missing key
					// throws JSONException, which is caught below, and the list stays unchanged.
					List<TrainListBean> tList = (List<TrainListBean>) gson.fromJson(resultObj.getString("data"), type);
					if (tList != null) {
						// An empty first page clears old rows, so a filter with no matches shows
						// the empty view instead of stale items.
						if (trainPageNo == 1 && tList.isEmpty()) {
							trainList.clear();
							trainAdapter.notifyDataSetChanged();
							trainListView.setEmptyView(trainEmptyView);
							return;
						}
						
						// The page-1 flag tells handleListResult whether this reply starts a new
						// list or extends the one already shown.
						trainList = handleListResult(trainList, tList, mark, trainPageNo == 1);
						trainAdapter.notifyDataSetChanged();
						
						// With refreshType 1 the page number is kept. Otherwise, after loading
						// page 2 the counter becomes 3, so the next load-more asks for page 3.
						if (refreshType != 1) {
							trainPageNo++;
						}
						
						// Set only on a successful training load. An exam-only session leaves it
						// true, so the next onStart reloads again.
						needRefresh = false;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		case 183:
			if (kaotiListView.isRefreshing()) {
				kaotiListView.stopRefresh();
			} else if (kaotiListView.isLoadingMore()) {
				kaotiListView.stopLoadMore();
			}
			
			if (!success) {
				String msg = ApiConfig.getInstance(this).getErrorMessage(result);
				showToast( (CommonUtils.isEmpty(msg) ? getString(R.string.acquire_fail) : msg));
				return;
			}
			
			if (!CommonUtils.isEmpty(result)) {
				try {
					JSONObject resultObj = new JSONObject(result);
					// Unlike the training reply, the exam reply is used only when its top-level
					// "success" is true; a missing key throws and is caught below.
					if (resultObj.getBoolean("success")) {
						// For exams, "data" is an object whose own data list holds the items, one
						// level deeper than the training reply.
						KaotiWrapper wrapper = new Gson().fromJson(resultObj.getString("data"), KaotiWrapper.class);
						if (wrapper != null) {
							List<KaotiBean> kList = wrapper.getData();
							if (kList != null) {
								if (kaotiPageNo == 1 && kList.isEmpty()) {
									kaotiList.clear();
									kaotiAdapter.notifyDataSetChanged();
									kaotiListView.setEmptyView(kaotiEmptyView);
									return;
								}
								
								kaotiList = handleListResult(kaotiList, kList, mark, kaotiPageNo == 1);
								kaotiAdapter.notifyDataSetChanged();
								if (refreshType != 1) {
									kaotiPageNo++;
								}
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		}

	}

	private void createCursorBitmap() {
		// The tab is captured once, so the menu and its click handler always update the filter of
		// the tab that was visible when the menu opened.
		final boolean flag = getTabIndex() == 0;
		final String[] menus = flag ? 
			getResources().getStringArray(R.array.train_category_string) :
			getResources().getStringArray(R.array.kaoti_string);
		PopupMenu menu = new PopupMenu(TrainSlideActivity.this, menus);
		menu.setBackgroundResource(R.drawable.listview_background);
		menu.setFocusable(true);
		menu.setOutsideTouchable(true);

		menu.setOnItemClickListener(new PopupMenu.MenuItemClickListener() {

			@Override
			public void onItemClick(View anchor, int position) {
				// 这里需要考虑两个情况，要兼顾两种不同类的任务
				switch (position) {
				case 0:
					if (flag) trainStatusFilter = 0;
					else kaotiStatusFilter = 3;
					break;
				case 1:
					if (flag) trainStatusFilter = 3;
					else kaotiStatusFilter = 0;
					break;
				case 2:
					if (flag) trainStatusFilter = 4;
					else kaotiStatusFilter = 2;
					break;
				// Position 3 only changes the training filter; on the exam tab the filter keeps
				// its value, but the list still reloads from page 1.
				case 3:
					if (flag) trainStatusFilter = 2;
					break;
				default:
					if (flag) trainStatusFilter = 0;
					else kaotiStatusFilter = 3;
					break;
				}
				
				// Any new filter restarts paging at page 1 and reloads with the progress
				// animation.
				if (flag) {
					trainPageNo = 1;
					loadData(trainStatusFilter, false);
				} else {
					kaotiPageNo = 1;
					loadData(kaotiStatusFilter, false);
				}
			}

		});
		// The popup drops down from the menu button with a vertical offset of 5.
		menu.showAsDropDown(rightMenuLayout, 0, 5);
	}

	/**
	 * 初始化培训列表
	 */
	private void initTrainList() {
		// Page view 0 is the training tab; the empty view gets the shared listener, which reloads
		// whichever tab is current.
		trainListView = (XListView) getPageView(0).findViewById(R.id.xlistview);
		trainListView.setPullRefreshEnable(true);
		trainListView.setPullLoadEnable(true);
		trainListView.setVerticalScrollBarEnabled(false);
		trainListView.setXListViewListener(new PageRefreshListener(0));
		trainEmptyView = (EmptyListView) getPageView(0).findViewById(R.id.empty);
		trainEmptyView.setListener(emptyClickListener);
	}

	/**
	 * 初始化考题列表
	 */
	private void initKaotiList() {
		kaotiListView = (XListView) getPageView(1).findViewById(R.id.xlistview);
		kaotiListView.setPullRefreshEnable(true);
		kaotiListView.setPullLoadEnable(true);
		kaotiListView.setVerticalScrollBarEnabled(false);
		kaotiListView.setXListViewListener(new PageRefreshListener(1));
		kaotiEmptyView = (EmptyListView) getPageView(1).findViewById(R.id.empty);
		kaotiEmptyView.setListener(emptyClickListener);
	}

	/**
	 * Each listener is bound to a fixed page index, so it always updates that page's counter and
	 * filter. loadData still picks the endpoint from the current tab.
	 */
	private final class PageRefreshListener implements XListView.XListViewListener {
		int pageType;

		PageRefreshListener(int pageType) {
			this.pageType = pageType;
		}

		@Override
		public void onRefresh() {
			if (pageType == 0) {
				trainPageNo = 1;
				loadData(trainStatusFilter, false);
			} else {
				kaotiPageNo = 1;
				loadData(kaotiStatusFilter, false);
			}
		}

		@Override
		public void onLoadMore() {
			// Load-more keeps the page counter, which afterCrazyWork has already advanced past the
			// last page it merged.
			if (pageType == 0) {
				loadData(trainStatusFilter, false);
			} else {
				loadData(kaotiStatusFilter, false);
			}
		}

	}

	/**
	 * Tapping the empty view reloads the current tab from page 1 with hidden set, so the local
	 * progress animation is skipped.
	 */
	EmptyListView.EmptyClickListener emptyClickListener = new EmptyListView.EmptyClickListener() {

		@Override
		public void onEmptyListviewClick() {
			if (getTabIndex() == 0) {
				trainPageNo = 1;
				loadData(trainStatusFilter, true);
			} else if (getTabIndex() == 1) {
				kaotiPageNo = 1;
				loadData(kaotiStatusFilter, true);
			}
		}

	};

	private final class KaotiAdapter extends BaseListAdapter {
		Context context;
		int layoutRes;

		public KaotiAdapter(Context context, List<KaotiBean> dataList, int resource) {
			super(context, dataList, resource);
			this.context = context;
			this.layoutRes = resource;
		}

		@Override
		public void convert(int position, ViewHolder holder, ViewGroup parent,
				Object data) {
			// BaseListAdapter hands items over as Object; each item must be a KaotiBean, or the
			// cast throws.
			bindKaotiItem(position, holder, parent, (KaotiBean) data);
		}

		public void bindKaotiItem(int position, ViewHolder holder, ViewGroup parent, final KaotiBean kaoti) {
			RelativeLayout item = (RelativeLayout) holder.getView(R.id.item);
			TextView tvTitle = (TextView) holder.getView(R.id.title);
			TextView tvLength = (TextView) holder.getView(R.id.train_time_length);
			TextView tvTime = (TextView) holder.getView(R.id.time);
			TextView tvStatus = (TextView) holder.getView(R.id.status);

			tvTitle.setText(kaoti.getTitle());
			tvLength.setText(String.format(getString(R.string.train_kaoti_count_format), 
					kaoti.getQuestion_count()));
			tvTime.setText(CommonUtils.formatDate(kaoti.getPublish_time()));
			tvStatus.setText(CommonUtils.getExamStatusText(context, kaoti.getStatus()));
			// The status label is styled but then hidden, so exam rows show no status badge.
			tvStatus.setVisibility(View.GONE);
			// Exam status codes are styled with applyTrainStatusStyle, which handles codes 0 to 2.
			applyTrainStatusStyle(context, kaoti.getStatus(), tvStatus);
			item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					openKaotiExam(kaoti);
				}

			});
		}

	}

	private final class TrainAdapter extends BaseListAdapter {
		Context context;
		int layoutRes;

		public TrainAdapter(Context context, List<TrainListBean> dataList, int resource) {
			super(context, dataList, resource);
			this.context = context;
			this.layoutRes = resource;
		}

		@Override
		public void convert(int position, ViewHolder holder, ViewGroup parent,
				Object data) {
			bindTrainItem(position, holder, parent, (TrainListBean) data);
		}

		// 绑定视图项
		public void bindTrainItem(int position, ViewHolder holder, ViewGroup parent, final TrainListBean train) {
			RelativeLayout item = (RelativeLayout) holder.getView(R.id.item);
			TextView tvTitle = (TextView) holder.getView(R.id.title);
			TextView tvLength = (TextView) holder.getView(R.id.train_time_length);
			TextView tvTime = (TextView) holder.getView(R.id.time);
			TextView tvStatus = (TextView) holder.getView(R.id.status);

			tvTitle.setText(train.getTitle());
			// The total time is multiplied by 1000L as a long before formatting, so 90 becomes
			// 90000 without int overflow even for large totals.
			tvLength.setText(String.format(getString(R.string.train_length_format), 
					CommonUtils.formatDuration(train.getTotalTime() * 1000L)));
			tvTime.setText(CommonUtils.formatDate(train.getCreateTime()));
			tvStatus.setText(CommonUtils.getTrainStatusText(context, train.getSlaveTrainingStatus()));
			// Training status codes are styled with applyKaotiStatusStyle, which handles codes 1
			// to 4.
			applyKaotiStatusStyle(context, train.getSlaveTrainingStatus(), tvStatus);

			item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					openTrainDetail(train);
				}

			});
		}
	}

	private void openTrainDetail(TrainListBean train) {
		if (train == null) {
			return;
		}
		
		// The whole bean is serialized to JSON for the detail screen to rebuild; a null item is
		// ignored above.
		TrainDetailActivity.launchWithBean(this, new Gson().toJson(train, TrainListBean.class));
	}

	private void openKaotiExam(KaotiBean kaoti) {
		if (kaoti == null) {
			return;
		}

		// The exam id is appended as a query string, for example id 42 gives URL_KAOTI_EXAM +
		// "?id=42". The last argument is true only for status 2.
		TrainExamActivity.start(this, ApiConfig.URL_KAOTI_EXAM + "?id=" + kaoti.getId(), kaoti.getId(), kaoti.getStatus() == 2);
	}

	/**
	 * Recognises codes 0, 1 and 2; any other value leaves the text, background and colour the view
	 * already had.
	 */
	public static void applyTrainStatusStyle(Context context, int type, TextView tv) {
		if (type == 0) { // 待执行
			tv.setText(context.getString(R.string.train_unstart_string));
			tv.setBackgroundResource(R.drawable.red_wrapper_bg);
			tv.setTextColor(context.getResources().getColor(R.color.list_item_red_color));
		} else if (type == 1) { // 执行中
			tv.setText(context.getString(R.string.traing_ongoing_string));
			tv.setBackgroundResource(R.drawable.blue_wrapper_bg);
			tv.setTextColor(context.getResources().getColor(R.color.list_item_blue_color));
		} else if (type == 2) { // 已完成
			tv.setText(context.getString(R.string.train_compeleted));
			tv.setBackgroundResource(R.drawable.blue_wrapper_bg);
			tv.setTextColor(context.getResources().getColor(R.color.list_item_blue_color));
		}
	}

	/**
	 * Recognises codes 4, 1, 2 and 3, and only code 3 gets the green style; other values leave the
	 * view unchanged.
	 */
	public static void applyKaotiStatusStyle(Context context, int type, TextView tv) {
		if (type == 4) { // 待执行
			tv.setText(context.getString(R.string.train_unstart_string));
			tv.setBackgroundResource(R.drawable.red_wrapper_bg);
			tv.setTextColor(context.getResources().getColor(R.color.list_item_red_color));
		} else if (type == 1) { // 执行中
			tv.setText(context.getString(R.string.traing_ongoing_string));
			tv.setBackgroundResource(R.drawable.blue_wrapper_bg);
			tv.setTextColor(context.getResources().getColor(R.color.list_item_blue_color));
		} else if (type == 2) { // 已暂停
			tv.setText(context.getString(R.string.train_pause_string));
			tv.setBackgroundResource(R.drawable.blue_wrapper_bg);
			tv.setTextColor(context.getResources().getColor(R.color.list_item_blue_color));
		} else if (type == 3) { // 已完成
			tv.setText(context.getString(R.string.train_compeleted_string));
			tv.setBackgroundResource(R.drawable.green_wrapper_bg);
			tv.setTextColor(context.getResources().getColor(R.color.list_item_green_color));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both lists are emptied and released, and the next creation starts with fresh lists and
		// needRefresh set.
		needRefresh = true;
		trainList.clear();
		trainList = null;
		kaotiList.clear();
		kaotiList = null;
	}

	@Override
	public void onRefreshHttpRequest(boolean refreshFlag) {
		super.onRefreshHttpRequest(refreshFlag);
		// A retry is triggered only when refreshFlag is true, and it reloads the current tab from
		// page 1 with the progress animation.
		if (refreshFlag) {
			CommonUtils.log(TAG, "再次请求领取任务详情");
			if (getTabIndex() == 1) {
				kaotiPageNo = 1;
				loadData(kaotiStatusFilter, false);
			} else if (getTabIndex() == 0) {
				trainPageNo = 1;
				loadData(trainStatusFilter, false);
			}
		}
	}

	@Override
	public void onRefreshFrame(int type) {
		super.onRefreshFrame(type);
		CommonUtils.log(TAG, "on real refresh frame in qfrw frame ----");
		// After 300 ms the current tab's list runs autoRefresh. The Handler is created on the
		// calling thread, so that thread must have a Looper.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (getTabIndex() == 0) {
					trainListView.autoRefresh();
				} else {
					kaotiListView.autoRefresh();
				}
			}
		}, 300);
	}

	@Override
	public void onNetworkStateChange(boolean isConnected) {
		// Only delegates to the base class; there is no screen-specific reaction to connectivity
		// changes.
		super.onNetworkStateChange(isConnected);
	}

}
