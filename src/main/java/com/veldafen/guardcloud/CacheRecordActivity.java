/*
 * Shows the collection records cached on the device for the page given by the "cacheFrom" extra,
 * and lets the user open a record, select records, delete them or send them for upload.
 * loadRecords and enqueueUpload hand the base class's startLoad a map whose Integer "type" (154 to
 * query, 295 for a zebra-crossing upload), and the loadData and refreshView overrides branch on
 * those same codes. The shared list beans, the selection mode and uploadResult carry state between
 * those steps and the adapter. Queued uploads report back through handleStatus, onResponse and
 * onErrorResponse, which show toasts and reload the list.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.widget.dialog.ConfirmDialog;
import com.veldafen.widget.dialog.DialogButtonListener;
import com.veldafen.widget.dialog.ListDialog;
import com.veldafen.widget.dialog.LoadingDialog;
import com.veldafen.widget.dialog.OperItemClickListener;
import com.veldafen.bean.CollectReportBean;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.TempPublishTaskBean;
import com.veldafen.bean.UploadCollectBean;
import com.veldafen.bean.UploadFinanceCollectBean;
import com.veldafen.bean.UploadMonitorCollectBean;
import com.veldafen.bean.UploadPersonnelBean;
import com.veldafen.image.ImageLoader;
import com.veldafen.data.CollectConstants.CollectType;
import com.veldafen.data.DataNotifier.DataResponseListener;
import com.veldafen.data.ReportDatabase;
import com.veldafen.data.ReportDatabase.RecordRole;
import com.veldafen.guardcloud.ee110.EE110ReportBean;
import com.veldafen.guardcloud.ee110.Head;
import com.veldafen.guardcloud.ee110.IllegalParkingActivity;
import com.veldafen.guardcloud.ee110.UploadZebraCrossingIncivilizationCollectBean;
import com.veldafen.guardcloud.ee110.VerifyZebraCrossingPrivilegeBean;
import com.veldafen.guardcloud.ee110.ZebraCrossingIncivilizationCollectUtils;
import com.veldafen.guardcloud.ee110.ZebraCrossingIncivilizationCollectXMLUtils;
import com.veldafen.guardcloud.ee110.ZebraCrossingIncivilizationDetailActivity;
import com.veldafen.logic.RequestQueue;
import com.veldafen.logic.error.ErrorInfo;
import com.veldafen.logic.report.ReportFactory;
import com.veldafen.logic.report.upload.ReportUploadTask;
import com.veldafen.logic.report.upload.ResponseData;
import com.veldafen.logic.report.upload.UploadCallback;
import com.veldafen.logic.report.upload.callback.NetCallback.ResponseCallback;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.EmptyListView.EmptyClickListener;
import com.veldafen.ui.XListView;
import com.veldafen.ui.XListView.XListViewListener;
import com.veldafen.ui.ViewHolder;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.UploadChecker;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CacheRecordActivity extends BaseActivity implements DataResponseListener, ResponseCallback {

	XListView listView;
	EmptyListView emptyView;
	/** 当前页 从1开始 */
	int pageNum = 1;
	public static final String TAG = "CacheRecordActivity";

	CollectRecordAdapter adapter;
	LinearLayout bottomLayout;
	/** 当前模式 普通，全选 */
	ViewMode mode = ViewMode.NORMAL;

	private Button uploadButton, deleteButton;


	/**
	 * loadData replaces this reference with a fresh query result, which is why refreshView builds
	 * a new adapter each time. It starts as an empty list so the first adapter has data, and it is
	 * set to null in onDestroy, which the null checks below allow for.
	 */
	List<CollectReportBean> beans = null;

	/**暂存数据结果**/
	Map<String, String> uploadResult = null;

	/** 上传进度框 */
	LoadingDialog progressDialog = null;
	/**
	 * Set from the intent in onCreate. It is passed to the database query and decides whether the
	 * upload button is shown, which label the upload button gets, whether select-all is offered
	 * and whether the queue toast appears.
	 */
	int cacheFrom = 0;

	/**
	 * Tapping the empty-list view reloads the records with the progress indicator.
	 */
	EmptyClickListener emptyClickListener = new EmptyClickListener() {

		@Override
		public void onEmptyListviewClick() {
			pageNum = 1;
			loadRecords(true);

		}
	};


	/**
	 * @param context
	 *            上下文
	 * @param from
	 *            从哪个页面跳转过来的
	 */

	public static void launch(Context context, int from) {

		// The extra key "cacheFrom" must match the one onCreate reads, or the page falls back to
		// 401.
		Intent intent = new Intent(context, CacheRecordActivity.class);
		intent.putExtra("cacheFrom", from);
		context.startActivity(intent);
	}

	/**
	 * Same as launch; it only delegates.
	 */
	public static void start(Context context, int from) {
		launch(context, from);
	}

	/** Opened for a result (the cached record chosen), with the page's code as the request code. */
	public static void startForResult(android.app.Activity activity, int from) {
		activity.startActivityForResult(new Intent(activity, CacheRecordActivity.class).putExtra("cacheFrom", from), from);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cache_record_list);
		// 401 is the page used when the caller passed no "cacheFrom" extra.
		cacheFrom = getIntent()
				.getIntExtra("cacheFrom", 401);
		// cacheFrom has to be read before initView, because initView decides from it whether the
		// upload button is shown.
		initView();
	}

	@Override
	protected void onResume() {

		super.onResume();
		// When the base class asks for a new permission check, records are only loaded once
		// requestIO grants access, through requestIOCallback(true). Otherwise the list is reloaded
		// on every resume, so returning from a detail screen shows the current database state.
		if (isNeedCheckAgain) {
			if (requestIO()) {
				requestIOCallback(true);
			}
		} else {
			loadRecords(true);
		}

	}

	@Override
	protected void initView() {
		super.initView();
		tvMiddleTitle.setText(getString(R.string.car_cache_record));

		tvRightText.setVisibility(View.VISIBLE);
		tvRightText.setText(getString(R.string.select_all));


		tvRightText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The mode is flipped first, and selectAll then applies the new mode to every
				// record. Entering select mode marks them all selected; leaving it clears them
				// all.
				toggleSelectMode();
				selectAll();
			}
		});

		bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		deleteButton = (Button) bottomLayout.findViewById(R.id.delete_button);
		View divideView = bottomLayout.findViewById(R.id.bottom_btn_divide);
		uploadButton = (Button) bottomLayout.findViewById(R.id.upload_button);

		// The activity itself handles both buttons; onClick dispatches on the view id.
		deleteButton.setOnClickListener(this);
		uploadButton.setOnClickListener(this);

		// For page 404 only the delete button stays in the bottom bar.
		if (cacheFrom == 404) {
			uploadButton.setVisibility(View.GONE);
			divideView.setVisibility(View.GONE);
		} else {
			uploadButton.setVisibility(View.VISIBLE);
			divideView.setVisibility(View.VISIBLE);
		}

		initListView();
		beans = new ArrayList<>();
		adapter = new CollectRecordAdapter(this, beans, R.layout.cache_list_item);
		listView.setAdapter(adapter);

	}

	private void loadRecords(boolean needProgress) {
		Map<String, Object> data = new HashMap<>();
		// 154 is the type that loadData answers with a database query and refreshView answers by
		// redrawing the list.
		data.put("type", 154);
		startLoad(data, needProgress);

	}

	/**
	 * 处理选中项
	 *
	 * @param id
	 *            不同的按钮，如没选中则提示用户选择
	 */
	private void processSelected(int id) {
		// beans is only null after onDestroy.
		if (beans == null) {
			return;
		}

		if (beans.isEmpty()) {
			showToast(R.string.please_select_item);
			return;
		}
		int selectCount = 0; // 被选中的对象个数
		List<CollectReportBean> selectBeans = new ArrayList<>();
		for (CollectReportBean bean : beans) {
			// Records whose upload state is 4 are never counted or passed on, even when checked.
			// For example, three checked records with one in state 4 give selectCount 2, and only
			// those two are deleted or uploaded.
			if (bean.getUpload_report_state() != 4) {
				if (bean.isSelected()) {
					selectCount++;
					selectBeans.add(bean);
				}
			}

		}

		if (selectCount == 0) {
			showToast(R.string.please_select_item);
			return;
		}

		// Delete asks for confirmation first, while upload starts at once.
		if (id == R.id.delete_button) { // 点击删除
			/**
			 * 如果删除，则提示是否要删除
			 */
			confirmDelete(selectCount, selectBeans);
		} else if (id == R.id.upload_button) { // 点击上传
			uploadBeans(selectBeans);

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		super.onKeyDown(keyCode, event);
		// The back key goes through handleBackPressed, so in select mode it only leaves that mode.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBackPressed();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back_text) {
			handleBackPressed();
		} else if (id == R.id.delete_button) {
			processSelected(R.id.delete_button);
		} else if (id == R.id.upload_button) {
			processSelected(R.id.upload_button);
		}
	}

	private void handleBackPressed() {
		// Back first leaves select mode, which also clears every selection, and only closes the
		// screen in normal mode.
		if (mode == ViewMode.SELECT_ALL) {
			toggleSelectMode();
			selectAll();
		} else {
			finish();
		}
	}

	private void confirmDelete(final int selectCount, final List<CollectReportBean> beans) {
		String prompt = String.format(getString(R.string.delete_message_format), selectCount);

		final ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setMessage(prompt);
		dialog.setStyle(2);
		dialog.setConfirmText(getString(R.string.confirm));
		// The positive button only closes the dialog; the negative button is the one that deletes
		// the records, shows the toast and reloads without the progress indicator.
		dialog.setPositiveListener(new DialogButtonListener() {

			@Override
			public void onBtnClick() {
				dialog.dismiss();
			}
		});
		dialog.setNegativeListener(new DialogButtonListener() {

			@Override
			public void onBtnClick() {
				dialog.dismiss();
				// deleteBeans again removes only records still marked selected, which all records
				// in this filtered list are.
				deleteBeans(beans);
				showToast(R.string.delete_success);
				loadRecords(false);
			}
		});
		dialog.show();

	}

	/**
	 * 将要上传的数据标记为待上传状态
	 */
	private CollectReportBean markForUpload(CollectReportBean bean) {
		if (bean == null) {
			return bean;
		}
		// Database rows are matched by the record's filepaths string and get state 6 and role
		// TAINSMIT. A record with no file paths is changed only in memory.
		if (!CommonUtils.isEmpty(bean.getFilepaths())) {
			ReportDatabase.getInstance(this).updateRecordState(6,
					RecordRole.TAINSMIT.ordinal(), bean.getFilepaths());
		}

		// The in-memory record is updated too, so the upload task built from it carries the same
		// role and state as the database.
		bean.setRecordRole(RecordRole.TAINSMIT.ordinal());
		bean.setUpload_report_state(6);

		return bean;
	}

	/**
	 * 将数据请求添加进队列
	 *
	 * @param bean
	 *            要上传的采集对象
	 * @return 是否添加成功
	 */
	private boolean enqueueUpload(CollectReportBean bean) {
		if (bean == null) {
			return false;
		}

		// 检测上传条件
		if (!UploadChecker.check(this, bean)) {
			return false;
		}

		// Marking happens before routing, so both upload paths see the record in the TAINSMIT
		// role.
		bean = markForUpload(bean);
		// 斑马线不礼让采集需要独立处理，不放到网络队列
		if (bean.getCollect_type() == CollectType.ZEBRA_CROSSING_INCIVILIZATION_COLLECT.ordinal()) {
			Map<String, Object> data = new HashMap<>();
			data.put("type", 295);
			data.put("attachData", bean.getAttachData());
			startLoad(data, true);
		} else {// 其他需要走队列的请求都放到队列里面
			// The activity is given as the response callback to the factory and also to
			// UploadCallback, so the outcome reaches onResponse, onErrorResponse or handleStatus
			// here.
			RequestTask task = ReportFactory.getInstance(this).createTask(bean, this);
			UploadCallback callback = new UploadCallback(this);
			ReportUploadTask reportUploadTask = new ReportUploadTask(this, callback, task);
			RequestQueue.getInstance(this).add(reportUploadTask);
		}

		// true only means the record was accepted for sending, not that the upload succeeded.
		return true;
	}

	/**
	 * 上传采集记录
	 *
	 * @param selectBeans
	 *            要上传的采集对象
	 */
	private void uploadBeans(final List<CollectReportBean> selectBeans) {
		// An empty list does no work but still leaves select mode and clears the selection.
		if (selectBeans.isEmpty()) {
			toggleSelectMode();
			selectAll();
			return;
		}

		// Counts the records actually accepted. For example, five selected records with two
		// failing UploadChecker give a toast reporting 3.
		int count = 0;
		for (CollectReportBean bean : selectBeans) {
			if (enqueueUpload(bean)) {
				// 添加成功则计数加一
				count++;
			}
		}
		// For page 411 the queue toast is not shown.
		if (cacheFrom != 411) {
			String prompt = String.format(getString(R.string.add_collect_record_upload_queue_format),
					count);
			showToast(prompt);
		}
		// After queueing, the screen leaves select mode and clears every selection.
		toggleSelectMode();
		selectAll();
	}

	/**
	 * 删除采集记录
	 */
	private void deleteBeans(List<CollectReportBean> beans) {
		if (beans == null) {
			return;
		}
		if (beans.isEmpty()) {
			return;
		}
		for (CollectReportBean bean : beans) {
			if (bean != null) {
				// Only non-null records still marked selected are removed.
				if (bean.isSelected()) {
					deleteLocalRecord(bean);
				}

			}
		}
	}

	/**
	 * 删除本地记录
	 */
	private void deleteLocalRecord(CollectReportBean bean) {
		if (bean == null) {
			return;
		}
		int id = bean.getId();
		// The role is read fresh from the database by id, not taken from the record in memory. A
		// row that is only in the CACHE role is deleted. A row in CACHE_TAINSMIT or TAINSMIT is
		// kept, set to TAINSMIT with its upload flag reset to 0, matched by file paths. Any other
		// role leaves the row unchanged.
		int roleValue = ReportDatabase.getInstance(this).getRecordRole(id);
		if (roleValue == RecordRole.CACHE.ordinal()) {
			ReportDatabase.getInstance(this).deleteRecord(id);
		} else if (roleValue == RecordRole.CACHE_TAINSMIT.ordinal()
				|| roleValue == RecordRole.TAINSMIT.ordinal()) {
			ReportDatabase.getInstance(this).updateRecordRole(bean.getFilepaths(),
					RecordRole.TAINSMIT.ordinal());
			ReportDatabase.getInstance(this).updateUploadFlag(bean.getFilepaths(), 0);
		}
	}

	/**
	 * 自动在全选与取消间切换
	 */
	private void toggleSelectMode() {
		// Only the two modes exist, so each call flips between them; the bottom bar is visible
		// exactly while select mode is on.
		if (mode == ViewMode.NORMAL) {
			mode = ViewMode.SELECT_ALL;
			tvRightText.setText(getString(R.string.cancel));
			bottomLayout.setVisibility(View.VISIBLE);
		} else if (mode == ViewMode.SELECT_ALL) {
			mode = ViewMode.NORMAL;
			tvRightText.setText(getString(R.string.select_all));
			bottomLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void loadData(Map<String, Object> data) {
		super.loadData(data);

		// Every map built in this activity carries an Integer "type" set by loadRecords (154) or
		// enqueueUpload (295).
		int type = (Integer) data.get("type");
		if (type == 154) {
			// The adapter still holds the previous list until refreshView builds a new one around
			// this result.
			beans = ReportDatabase.getInstance(this).queryRecords(false, cacheFrom);

		} else if (type == 295) {
			String attachData = (String) data.get("attachData");
			// The map is created on first use and passed to the utility, and the map the utility
			// returns becomes the new uploadResult.
			if (uploadResult == null) {
				uploadResult = new HashMap<>();
			}
			uploadResult = ZebraCrossingIncivilizationCollectUtils
					.actionUploadZebraCrossingIncivilizationCollect(this, uploadResult, attachData,
							true);
		}

	}

	/**
	 * 初始化listview等相关对象
	 */
	private void initListView() {
		listView = (XListView) findViewById(R.id.xlistview);
		// Pull-to-refresh reloads the whole list; loading more pages is switched off because the
		// query returns every record at once.
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setVerticalScrollBarEnabled(false);

		listView.setXListViewListener(new RefreshListener(0));

		emptyView = (EmptyListView) findViewById(R.id.empty);
		emptyView.setListener(emptyClickListener);
	}

	/**
	 * 自动在全选与取消间切换，这个操作将对所有条目进行操作
	 */
	private void selectAll() {
		// Selection follows the mode: every record becomes selected in SELECT_ALL and unselected
		// in NORMAL.
		boolean isSelected = (mode == ViewMode.SELECT_ALL);
		if (beans == null) {
			return;
		}

		for (int i = 0; i < beans.size(); i++) {
			CollectReportBean bean = beans.get(i);
			bean.setSelected(isSelected);
			beans.set(i, bean);
		}
		// The labels are set from the full list size, the count that applies when everything is
		// selected; in normal mode the bar is hidden anyway.
		updateButtonText(beans.size());
	}

	@Override
	protected void refreshView(int requestType) {
		super.refreshView(requestType);
		if (requestType == 154) {
			listView.setVisibility(View.VISIBLE);
			listView.setEmptyView(emptyView);
			// Whichever pull gesture started the load is stopped, so the list header or footer
			// does not keep spinning.
			if (listView.isRefreshing()) {
				listView.stopRefresh();
			} else if (listView.isLoadingMore()) {
				listView.stopLoadMore();
			}
			if (beans == null) {
				return;
			}
			// With records, the current mode is applied to the freshly loaded list and the adapter
			// is rebuilt, because beans now points to a new list.
			if (!beans.isEmpty()) {
				tvRightText.setVisibility(View.VISIBLE);
				selectAll();
				adapter = new CollectRecordAdapter(this, beans, R.layout.cache_list_item);

				listView.setAdapter(adapter);
			} else {
				// With no records the screen is forced back to normal mode, and the bar and
				// select-all text are hidden, so select mode cannot be entered on an empty list.
				selectAll();
				adapter = new CollectRecordAdapter(this, beans, R.layout.cache_list_item);
				listView.setAdapter(adapter);
				bottomLayout.setVisibility(View.GONE);
				mode = ViewMode.NORMAL;
				tvRightText.setText(getString(R.string.select_all));
				tvRightText.setVisibility(View.GONE);
			}
			// Page 406 never offers select-all, even when records exist.
			if (cacheFrom == 406) {
				tvRightText.setVisibility(View.GONE);
			}

		} else if (requestType == 295) {// 斑马线不礼让采集
			if (uploadResult != null) {
				String xmlResult = uploadResult.get("result");
				String filePaths = uploadResult.get("filePaths");
				// The reply is XML parsed into VerifyZebraCrossingPrivilegeBean. A head code of
				// "1" counts as success and reloads the list, and any other code shows the failure
				// toast. A missing head shows nothing. If parsing yields null or throws, the rows
				// for these file paths get role 5. An empty result does nothing.
				if (!TextUtils.isEmpty(xmlResult)) {
					try {
						VerifyZebraCrossingPrivilegeBean bean = ZebraCrossingIncivilizationCollectXMLUtils
								.xml2JavaBean(xmlResult, VerifyZebraCrossingPrivilegeBean.class);
						if (bean != null) {
							Head head = bean.getHead();
							if (head != null) {
								if ("1".equalsIgnoreCase(head.getCode())) {
									showToast(R.string.commit_success);
									pageNum = 1;
									loadRecords(false);
								} else {
									showToast(R.string.upload_collect_fali);
								}
							}
						} else {
							ReportDatabase.getInstance(CacheRecordActivity.this)
									.updateRecordRole(filePaths, 5);
						}
					} catch (Exception e) {
						ReportDatabase.getInstance(CacheRecordActivity.this).updateRecordRole(
								filePaths, 5);
						e.printStackTrace();
					}
				}
			}
			// The map is cleared but kept, so loadData can reuse it for the next zebra-crossing
			// upload without old values showing through.
			if (uploadResult != null) {
				uploadResult.clear();
			}
		}

	}

	/**
	 * 显示条目菜单
	 */
	private void showItemMenu(final Context context, final CollectReportBean bean) {
		if (bean == null) {
			return;
		}
		// Illegal-parking records use their own menu strings. Position 0 opens the details,
		// position 1 deletes the record and reloads, and any other position only closes the
		// dialog.
		String[] fields = getResources().getStringArray(R.array.func_array_cache_list);
		if (bean.getCollect_type() == CollectType.ILLEGAL_PARK_COLLECT.ordinal()) {
			fields = getResources().getStringArray(R.array.func_array_cache_list2);
		}

		final ListDialog dialog = new ListDialog(context, fields, null);
		dialog.cancelable(false).show();

		dialog.setItemClickListener(new OperItemClickListener() {

			@Override
			public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.dismiss();
				switch (position) {
					case 0: // 查看详情
						openDetail(bean);
						break;
					case 1:// 删除
						removeRecord(bean);
						loadRecords(false);
						break;

					default:
						break;
				}
			}
		});
	}

	/**
	 * 删除记录，这个是暂存历史的方法
	 */
	private void removeRecord(CollectReportBean bean) {
		// Unlike deleteBeans, this removes the record whether or not it is selected.
		if (bean == null) {
			return;
		}

		deleteLocalRecord(bean);
	}

	/**
	 * 查看详情
	 */
	private void openDetail(CollectReportBean bean) {

		if (bean != null) {
			// The record is serialised to JSON and handed to the detail screen chosen by its
			// collect type.
			Gson gson = new Gson();
			String beanJson = gson.toJson(bean, CollectReportBean.class);

			String task_category = bean.getTaskCategory();
			String task_subCategory = bean.getTaskSubCategory();

			if (bean.getCollect_type() == CollectType.PUBLISH_TASK.ordinal()) {
				WJRPublishTaskActivity.startFromSource(this, beanJson,
						WJRPublishTaskActivity.SourceType.CACHE);
			} else if (bean.getCollect_type() == CollectType.PERSONNEL_COLLECT.ordinal()) {
				PersonnelCollectDetail.start(this, beanJson, true);
			} else if (bean.getCollect_type() == CollectType.ILLEGAL_PARK_COLLECT.ordinal()) {
				IllegalParkingActivity.createIntent(this, beanJson, 2);
			} else if (bean.getCollect_type() == CollectType.CASE_INPUT.ordinal()) {
				CaseInputDetailActivity.start(this, beanJson);
			} else if (bean.getCollect_type() == CollectType.FINANCE_COLLECT.ordinal()) {
				FinanceCollectDetailActivity.startFromCache(this, beanJson);
			} else if (bean.getCollect_type() == CollectType.MONITOR_POINT_COLLECT.ordinal()) {
				MonitorPointCollectDetailActivity.startFromCache(this, beanJson);
			} else if (bean.getCollect_type() == CollectType.TROUBLE_SHOOT_COLLECT.ordinal()) {
				IllegalReportDetail.startFromCollectWithCode(this, beanJson, true, 0, 3);
			} else if (bean.getCollect_type() == CollectType.ZEBRA_CROSSING_INCIVILIZATION_COLLECT
					.ordinal()) {
				ZebraCrossingIncivilizationDetailActivity
						.createIntent(this, beanJson, true);
			} else if (bean.getCollect_type() == CollectType.PROPAGANDA_INTERACTION.ordinal()) {
				PropagandaDetailActivity.startWithJson(this, beanJson, true);
			} else {
				// Types not listed above are routed by task category strings; a null category
				// and other combinations open nothing.
				if ("general-public".equals(task_category)
						&& "clue-collection".equals(task_subCategory)) {
					IllegalReportDetail.startFromCollect(this, beanJson, true, 0);
				} else if ("info-collection".equals(task_category)
						&& "car-info-collection".equals(task_subCategory)) {
					CarCollectDetailActivity.startFromCache(this, beanJson, true, 0);
				}
			}
		}

	}

	// -------------------------------------------
	// 下面是供Adapter中调用的项
	// -------------------------------------------

	/**
	 * 刷新选中的个数
	 */
	private void refreshSelectedCount() {
		// Every selected record is counted, including those in upload state 4, so the labels can
		// show more than processSelected acts on. For example, three checked records with one in
		// state 4 show 3, while the upload handles 2.
		int count = 0;
		if (beans != null) {
			for (CollectReportBean bean : beans) {
				if (bean.isSelected()) {
					count++;
				}
			}
		}
		updateButtonText(count);
	}

	private void updateButtonText(int count) {
		// Pages 406 and 404 get their own upload-button label, and every other page gets the
		// default; the delete label is the same on every page.
		String format = "上传(%s)";
		if (cacheFrom == 406) {
			format = "提交(%s)";
		} else if (cacheFrom == 404) {
			format = "发布(%s)";
		}
		deleteButton.setText("删除(" + count + ")");
		uploadButton.setText(String.format(format, count));
	}

	// -------------------------------------------
	// 内部类定义
	// -------------------------------------------

	private final class CollectRecordAdapter extends BaseListAdapter {

		Context context;
		int layoutId;

		@Override
		public void convert(int position, ViewHolder holder, ViewGroup parent, Object item) {
			bindItem(position, holder, parent, (CollectReportBean) item);
		}

		public CollectRecordAdapter(Context context, List<CollectReportBean> data, int layoutRes) {
			super(context, data, layoutRes);
			this.context = context;
			this.layoutId = layoutRes;
		}

		public void bindItem(final int position, ViewHolder holder, ViewGroup parent,
							 final CollectReportBean bean) {
			RelativeLayout item = (RelativeLayout) holder.getView(R.id.item);
			TextView title = (TextView) holder.getView(R.id.car_num_title);
			TextView category = (TextView) holder.getView(R.id.task_category);
			TextView address = (TextView) holder.getView(R.id.address);

			TextView time = (TextView) holder.getView(R.id.time);
			final CheckBox check = (CheckBox) holder.getView(R.id.check);
			ImageView thumb = (ImageView) holder.getView(R.id.thumb);

			// The default thumbnail is the first of the comma-separated file paths, or the empty
			// picture when there are none. Several type branches below replace it or hide the
			// thumbnail.
			if (!CommonUtils.isEmpty(bean.getFilepaths())) {
				List list = CommonUtils.split(bean.getFilepaths(), ",");
				if (list.size() > 0) {
					ImageLoader.with(CacheRecordActivity.this).load(Uri.fromFile(new File((String) list.get(0)))).options()
							.into(thumb);
				}
			} else {
				ImageLoader.with(CacheRecordActivity.this).load(R.drawable.empty_pic).options().into(thumb);
			}

			String task_category = bean.getTaskCategory();
			String task_subCategory = bean.getTaskSubCategory();

			// Each collect type fills the title, address, time, category and thumbnail its own
			// way, mostly from the JSON in attachData, decoded by Gson into that type's bean.
			if (bean.getCollect_type() == CollectType.PUBLISH_TASK.ordinal()) {
				// Publish tasks take every field from the TempPublishTaskBean JSON. The try block
				// keeps a bad field from stopping the row from binding.
				if (!CommonUtils.isEmpty(bean.getAttachData())) {
					Gson gson = new Gson();
					TempPublishTaskBean taskBean = gson.fromJson(bean.getAttachData(),
							TempPublishTaskBean.class);
					if (taskBean != null) {
						try {
							title.setText(CommonUtils.isEmpty(taskBean.getSubject()) ? getString(R.string.nodata) : taskBean.getSubject());
							address.setText(String.format(
									getString(R.string.task_address_format2), CommonUtils.isEmpty(taskBean.getAddresses()) ? getString(R.string.temp_noaddress) : taskBean.getAddresses()));
							String formattedBegTime = CommonUtils.formatDate(taskBean
									.getBeginTime());
							String formattedEndTime = CommonUtils.formatDate(taskBean.getEndTime());
							time.setText(String.format(getString(R.string.tasktime_format),
									formattedBegTime + " 至 " + formattedEndTime));

							if (!CommonUtils.isEmpty(taskBean.getAttachFilePaths())) {
								thumb.setVisibility(View.VISIBLE);
								List list = CommonUtils.split(taskBean.getAttachFilePaths(), ",");

								// The file check is only logged; the thumbnail is loaded whether
								// or not the file exists.
								if (new File((String) list.get(0)).exists()) {
									Log.e("CacheRecordActivity", "文件存在");
								} else {
									Log.e("CacheRecordActivity", "文件不存在");
								}

								if (!list.isEmpty()) {
									ImageLoader.with(CacheRecordActivity.this).load(Uri.fromFile(new File((String) list.get(0)))).options().into(thumb);
								}
							} else {
								thumb.setVisibility(View.GONE);
							}

							category.setVisibility(View.VISIBLE);
							category.setText("任务类型:" + taskBean.getCategoryName() + "-"
									+ taskBean.getSubCategoryName());

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

			} else if (bean.getCollect_type() == CollectType.PERSONNEL_COLLECT.ordinal()) {
				title.setText("人员信息采集:" + (CommonUtils.isEmpty(bean.getSubject()) ? getString(R.string.nodata) : bean.getSubject()));
				address.setText(CommonUtils.isEmpty(bean.getGps_address()) ? getString(R.string.temp_noaddress) : bean.getGps_address());
				time.setText(String.format(getString(R.string.time_format),
						CommonUtils.formatDate(bean.getSave_time())));
				thumb.setVisibility(View.VISIBLE);
				category.setVisibility(View.GONE);

				String attachData = bean.getAttachData();
				if (!CommonUtils.isEmpty(attachData)) {
					Gson gson = new Gson();
					UploadPersonnelBean uploadInfo = gson.fromJson(attachData,
							UploadPersonnelBean.class);
					if (uploadInfo != null) {
						// Personnel records show the card photo as the thumbnail, or the empty
						// picture when no photo path is stored.
						if (!CommonUtils.isEmpty(uploadInfo.getCardPhotoPath())) {
							ImageLoader.with(CacheRecordActivity.this).load(Uri.fromFile(new File(uploadInfo.getCardPhotoPath()))).options().into(thumb);
						} else {
							ImageLoader.with(CacheRecordActivity.this).load(R.drawable.empty_pic).options().into(thumb);
						}
					}
				}

			} else if (bean.getCollect_type() == CollectType.ILLEGAL_PARK_COLLECT.ordinal()) {
				try {

					if (!CommonUtils.isEmpty(bean.getAttachData())) {
						Gson gson = new Gson();
						EE110ReportBean uploadInfo = gson.fromJson(bean.getAttachData(),
								EE110ReportBean.class);
						if (uploadInfo != null) {
							// The car number is used when present; otherwise the record's subject
							// is used.
							if (!CommonUtils.isEmpty(uploadInfo.getCarNum())) {
								title.setText("违法停车采集:" + (CommonUtils.isEmpty(uploadInfo.getCarNum()) ? getString(R.string.nodata) : uploadInfo.getCarNum()));
							} else {
								title.setText("违法停车采集:" + (CommonUtils.isEmpty(bean.getSubject()) ? getString(R.string.nodata) : bean.getSubject()));
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				address.setText(CommonUtils.isEmpty(bean.getGps_address()) ? getString(R.string.temp_noaddress) : bean.getGps_address());
				time.setText(String.format(getString(R.string.time_format),
						CommonUtils.formatDate(bean.getSave_time())));
				thumb.setVisibility(View.VISIBLE);
				category.setVisibility(View.GONE);

			} else if (bean.getCollect_type() == CollectType.CAR_COLLECT.ordinal()) {
				if (!CommonUtils.isEmpty(bean.getAttachData())) {
					Gson gson = new Gson();
					UploadCollectBean uploadInfo = gson.fromJson(bean.getAttachData(),
							UploadCollectBean.class);
					if (uploadInfo != null) {
						title.setText("车辆采集"
								+ (CommonUtils.isEmpty(bean.getCar_num()) ? getString(R.string.nodata)
								: bean.getCar_num()));
						address.setText(CommonUtils.isEmpty(uploadInfo.getAddress()) ? getString(R.string.temp_noaddress)
								: uploadInfo.getAddress());
						thumb.setVisibility(View.VISIBLE);
						category.setVisibility(View.GONE);
						time.setText(String.format(getString(R.string.time_format),
								CommonUtils.formatDate(bean.getSave_time())));
					}
				}

			} else if (bean.getCollect_type() == CollectType.CASE_INPUT.ordinal()) { // 案件录入
				// The title is only set here when the task category or subcategory is empty.
				if (CommonUtils.isEmpty(task_category) || CommonUtils.isEmpty(task_subCategory)) {
					title.setText(CommonUtils.isEmpty(bean.getSubject()) ? getString(R.string.nodata) : bean.getSubject());
				}
				address.setVisibility(View.GONE);
				category.setVisibility(View.GONE);
				thumb.setVisibility(View.VISIBLE);
				time.setText(String.format(getString(R.string.time_format),
						CommonUtils.formatDate(bean.getSave_time())));
			} else if (bean.getCollect_type() == CollectType.FINANCE_COLLECT.ordinal()) { // 金融支持点采集
				if (CommonUtils.isEmpty(task_category) || CommonUtils.isEmpty(task_subCategory)) {
					title.setText(CommonUtils.isEmpty(bean.getSubject()) ? getString(R.string.nodata) : bean.getSubject());
				}
				if (!CommonUtils.isEmpty(bean.getAttachData())) {
					Gson gson = new Gson();
					UploadFinanceCollectBean uploadInfo = gson.fromJson(bean.getAttachData(),
							UploadFinanceCollectBean.class);
					if (uploadInfo != null) {
						// The address line shows the finance record's type text instead of an
						// address.
						address.setText(uploadInfo.getTypeText());
					}
				}
				category.setVisibility(View.GONE);
				thumb.setVisibility(View.GONE);
				time.setText(String.format(getString(R.string.time_format),
						CommonUtils.formatDate(bean.getSave_time())));
			} else if (bean.getCollect_type() == CollectType.MONITOR_POINT_COLLECT.ordinal()) {

				if (!CommonUtils.isEmpty(bean.getAttachData())) {
					Gson gson = new Gson();
					UploadMonitorCollectBean uploadInfo = gson.fromJson(bean.getAttachData(),
							UploadMonitorCollectBean.class);
					if (uploadInfo != null) {
						address.setText("所有人：" + uploadInfo.getMonitorOwner());
						title.setText("监控点采集：" + (CommonUtils.isEmpty(uploadInfo.getCollectName()) ? getString(R.string.nodata) : uploadInfo.getCollectName()));
					}
				}
				category.setVisibility(View.GONE);
				thumb.setVisibility(View.GONE);
				time.setText(String.format(getString(R.string.time_format),
						CommonUtils.formatDate(bean.getSave_time())));
			} else if (bean.getCollect_type() == CollectType.ZEBRA_CROSSING_INCIVILIZATION_COLLECT
					.ordinal()) {
				if (!CommonUtils.isEmpty((bean.getAttachData()))) {
					Gson gson = new Gson();
					UploadZebraCrossingIncivilizationCollectBean uploadInfo = gson.fromJson(bean
									.getAttachData(),
							UploadZebraCrossingIncivilizationCollectBean.class);
					if (uploadInfo != null) {
						title.setText("斑马线不礼让采集：" + uploadInfo.getCarPlateNumber());
						address.setText(uploadInfo.getLocAddress());
						// The time text is written again below from save_time, which is the value
						// the row ends up showing.
						time.setText("采集时间：" + uploadInfo.getCollectTime());
					}
				}
				category.setVisibility(View.GONE);
				thumb.setVisibility(View.GONE);
				time.setText(String.format(getString(R.string.time_format),
						CommonUtils.formatDate(bean.getSave_time())));
			} else if (bean.getCollect_type() == CollectType.PROPAGANDA_INTERACTION.ordinal()) { //宣教互动
				thumb.setVisibility(View.GONE);
				address.setVisibility(View.GONE);
				category.setVisibility(View.GONE);
				title.setText(CommonUtils.isEmpty(bean.getSubject()) ? getString(R.string.nodata) : bean.getSubject());
				time.setText(String.format(getString(R.string.time_format),
						CommonUtils.formatDate(bean.getSave_time())));
			} else {
				// Remaining types, TROUBLE_SHOOT_COLLECT among them, take a title prefix from the
				// task category pair; "general-public" with "clue-collection" gets one of two
				// prefixes, depending on whether the type is TROUBLE_SHOOT_COLLECT.
				if (CommonUtils.isEmpty(task_category) || CommonUtils.isEmpty(task_subCategory)) {
					title.setText(CommonUtils.isEmpty(bean.getSubject()) ? getString(R.string.nodata) : bean.getSubject());
				} else {
					if (task_category.equals("general-public")
							&& task_subCategory.equals("clue-collection")) {
						if (bean.getCollect_type() == CollectType.TROUBLE_SHOOT_COLLECT.ordinal()) {
							title.setText("大排查隐患采集:" + (CommonUtils.isEmpty(bean.getSubject()) ? getString(R.string.nodata) : bean.getSubject()));
						} else {
							title.setText("线索征集:" + (CommonUtils.isEmpty(bean.getSubject()) ? getString(R.string.nodata) : bean.getSubject()));
						}
					} else {
						title.setText(CommonUtils.isEmpty(bean.getSubject()) ? getString(R.string.nodata) : bean.getSubject());
					}
				}

				address.setText(CommonUtils.isEmpty(bean.getGps_address()) ? getString(R.string.temp_noaddress) : bean.getGps_address());
				thumb.setVisibility(View.VISIBLE);
				category.setVisibility(View.GONE);
				time.setText(String.format(getString(R.string.time_format),
						CommonUtils.formatDate(bean.getSave_time())));
			}

			// The checkbox is only shown in select mode, where it mirrors the record's selected
			// flag.
			if (mode == ViewMode.NORMAL) { // 普通模式

				check.setVisibility(View.GONE);
			} else {// 全选模式
				check.setVisibility(View.VISIBLE);
				check.setChecked(bean.isSelected());
			}

			item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mode == ViewMode.NORMAL) {
						// In normal mode, publish-task and illegal-parking records open the item
						// menu, and every other type goes straight to its detail screen.
						if (bean.getCollect_type() == CollectType.PUBLISH_TASK.ordinal()
								|| bean.getCollect_type() == CollectType.ILLEGAL_PARK_COLLECT
								.ordinal()) {
							showItemMenu(context, bean);
						} else {
							openDetail(bean);
						}

					} else {// 全选模式
						// In select mode a tap flips the record's selection and writes it back.
						// The whole adapter is then rebuilt so every row redraws, and the button
						// counts are recounted.
						check.setChecked(!bean.isSelected());
						bean.setSelected(!bean.isSelected());
						beans.set(position, bean);
						if (beans != null) {
							adapter = new CollectRecordAdapter(context, beans,
									R.layout.cache_list_item);
							listView.setAdapter(adapter);
						}
						refreshSelectedCount();
					}
				}
			});
		}

	}

	/**
	 * 刷新监听器，通过此监听，处理拖拽时引发的刷新按钮事件
	 */
	private final class RefreshListener implements XListViewListener {

		int startIndex;

		RefreshListener(int startIndex) {
			this.startIndex = startIndex;
		}

		@Override
		public void onRefresh() {
			// A pull refresh resets the page number and reloads every record without the progress
			// indicator.
			pageNum = 1;
			loadRecords(false);
		}

		@Override
		public void onLoadMore() {
			// Loading more is switched off in initListView; if it is triggered, the whole list is
			// reloaded.
			loadRecords(false);// 加载功能关闭

		}

	}

	/* 显示模式 */
	private enum ViewMode {
		NORMAL, SELECT_ALL
	}


	@Override
	public void handleStatus(int type, Map<String, Object> data) {

		// Codes 112 and 117 carry the final upload outcome in "state", with an optional
		// ErrorResult under "result" whose message is shown on failure. The other cases dismiss
		// the progress dialog and show the matching toast; 7002 only moves the progress bar.
		switch (type) {
			case 112:
			case 117:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				if ((Boolean) data.get("state")) {
					showToast(R.string.upload_collect_success);
					loadRecords(false);
				} else {
					ErrorResult result = (ErrorResult) data.get("result");
					if (result != null) {
						showToast(result.getMsg());
					} else {
						showToast(R.string.upload_collect_fali);
					}
				}
				break;

			case 7002:// 上传过程中
				if (data != null) {
					// The progress value is read as an int from the map and shown only while a
					// progress dialog exists.
					int progress = (int) data.get("progress");
					if (progressDialog != null) {
						progressDialog.setProgress(progress);
					}
				}

				break;
			case 7008:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				if (data != null) {
					// For 7008 a true state shows the result's message, or the generic failure
					// toast when no result is attached; a false state shows the generic failure
					// toast.
					boolean s = (boolean) data.get("state");
					if (s) {
						ErrorResult result = (ErrorResult) data.get("result");
						if (result != null) {
							showToast(result.getMsg());
						} else {
							showToast(R.string.upload_collect_fali);
						}
					} else {
						showToast(R.string.upload_collect_fali);
					}
				}
				break;

			case 7014:// 没有网络
				if (progressDialog != null) {
					progressDialog.dismiss();
				}

				showToast(R.string.network_invalid);

				break;

			case 7004:// 文件不存在
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				showToast(R.string.filepath_unexist);
				break;

			case 7005:// 文件被修改
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				showToast(R.string.file_modified);
				break;

			case 7020:
				showToast(R.string.upload_collect_fali);
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				showToast(R.string.upload_collect_fali);
				break;

			default:
				break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// beans is nulled after clearing, and processSelected, selectAll and refreshSelectedCount
		// all check for null.
		beans.clear();
		beans = null;
		if (uploadResult != null) {
			uploadResult.clear();
			uploadResult = null;
		}
	}

	@Override
	public void onResponse(Object data, int requestType, int status, String result,
						   int subType) {

		// The response payload is treated as a map and passed to handleResponse.
		handleResponse((Map<String, Object>) data, requestType, status, result, subType);
	}

	@Override
	public void onErrorResponse(ErrorInfo error, int requestType, int status, String result,
								int subType) {
		// Each missing layer, whether the error, its response or the response data, ends with the
		// same generic failure toast.
		if (error == null) {
			showToast(getString(R.string.commit_upload_fail));
			return;
		}
		ResponseData response = error.getResponse();
		if (response == null) {
			showToast(getString(R.string.commit_upload_fail));
			return;
		}
		Map<String, Object> data = (Map<String, Object>) response.data;
		if (data == null) {
			showToast(getString(R.string.commit_upload_fail));
			return;
		}
		// A true "state" means no error to report; a missing "state" counts as a failure.
		boolean s = Boolean.TRUE.equals(data.get("state"));
		if (s) {
			return;
		}
		// For request type 2 the "status" entry chooses the toast, and any status not listed shows
		// nothing. For other types the ErrorResult message is shown when one is present; without a
		// result no toast appears.
		if (requestType == 2) {
			int mStatus = (int) data.get("status");
			if (mStatus == 7020) {
				showToast(R.string.commit_upload_fail);
				return;
			} else if (mStatus == 7008) {
				ErrorResult errorResult = (ErrorResult) data.get("result");
				if (errorResult != null) {
					showToast(errorResult.getMsg());
					return;
				} else {
					showToast(R.string.commit_upload_fail);
					return;
				}
			} else if (mStatus == 7005) {
				showToast(R.string.file_modified);
				return;
			} else if (mStatus == 7014) {
				showToast(R.string.network_invalid);
				return;
			} else if (mStatus == 7007) {
				showToast(R.string.filepath_unexist);
				return;
			}

		} else {
			if (data.get("result") != null) {
				ErrorResult errorResult = (ErrorResult) data.get("result");
				if (errorResult != null) {
					showToast(errorResult.getMsg());
					return;
				} else {
					showToast(R.string.commit_upload_fail);
					return;
				}
			}
		}
	}

	public void handleResponse(Map<String, Object> data, int requestType, int status, String result,
							   int subType) {
		// Only a reply whose "state" is true goes on; success for request type 2 is silent here.
		// Other types with a "result" show the success toast and reload the list from the first
		// page.
		if (data == null) {
			return;
		}
		if (data.get("state") == null) {
			return;
		}
		if (!(boolean) data.get("state")) {
			return;
		}

		if (requestType == 2) {
			return;
		}

		if (data.get("result") != null) {
			showToast(R.string.commit_success);
			pageNum = 1;
			loadRecords(false);
		}
	}

	@Override
	protected void requestIOCallback(boolean isResult) {
		super.requestIOCallback(isResult);
		// When permission is granted the records load with the progress indicator; when refused,
		// the permission-refused dialog is shown instead.
		if (isResult) {
			loadRecords(true);
		} else {
			showPermissionRefusedDialog(R.string.io_permission_request_message, true);
		}
	}

}
