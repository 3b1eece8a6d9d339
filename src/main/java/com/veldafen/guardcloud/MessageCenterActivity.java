/*
 * Shows a paged list of server messages and lets the user mark them read or delete them, either
 * one at a time or through a multi-select mode. loadPage, deleteMessages and updateReadState build
 * requests through RequestManager and tag them 152, 153 and 157. afterCrazyWork receives each
 * reply and routes it by that tag, reloading from page 1 after a successful delete or batch read
 * update. The shared list cells backs the adapter. Its per-item check flags, together with
 * selectMode, drive the title-bar labels, the bottom buttons and the checkbox visibility.
 */
package com.veldafen.guardcloud;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.api.ApiConfig;
import com.veldafen.widget.dialog.ConfirmDialog;
import com.veldafen.widget.dialog.DialogButtonListener;
import com.veldafen.bean.ScoreDetail;
import com.veldafen.bean.ScoreRecordCell;
import com.veldafen.bean.ScoreRecordList;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.logic.net.http.request.RequestTask.DialogMode;
import com.veldafen.logic.net.http.request.RequestTask.HttpMethod;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("UseSparseArrays")
public class MessageCenterActivity extends BaseActivity {

	public static final int REQUEST_CODE = 101;

	private XListView listView;
	private MessageAdapter adapter;
	
	private Button enterButton;
	private Button readButton;
	
	/**
	 * pageNo is the 1-based page the next load-more asks for; pageSize is sent with every page
	 * request.
	 */
	int pageNo = 1;
	int pageSize = 10;

	/**
	 * Null until onCreate and again after onDestroy, which is why most methods guard against null.
	 */
	List<ScoreRecordCell> cells = null;

	LinearLayout bottomLayout;
	/**
	 * NORMAL hides checkboxes, and a tap marks a row read. The other two are both selection mode:
	 * SELECT_ALL means every row is checked, and SELECT_NOTALL covers every other case. The
	 * difference decides the right-text label.
	 */
	private enum SelectMode {
		NORMAL, SELECT_ALL, SELECT_NOTALL
	}
	SelectMode selectMode;
	EmptyListView emptyView;
	
	/**
	 * updateReadState overwrites this with its batchUpdate flag. As a result, a 157 reply reloads
	 * the list and leaves selection mode only for batch updates, not for a single-row tap.
	 */
	boolean markingRead = false;

	/**
	 * Tapping the empty view restarts from page 1 and shows the request's blocking dialog.
	 */
	EmptyListView.EmptyClickListener emptyClickListener = new EmptyListView.EmptyClickListener() {
		
		@Override
		public void onEmptyListviewClick() {
			pageNo = 1;
			loadPage(pageNo, true);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_center);
		initView();
		// bindItem reads selectMode, so it must be set before the adapter can bind rows.
		selectMode = SelectMode.NORMAL;
		cells = new ArrayList<ScoreRecordCell>();

		adapter = new MessageAdapter(this, cells, R.layout.layout_message_center_listitem);
		listView.setAdapter(adapter);
		
		// The first load passes false, so startProgress shows the indicator instead of a request
		// dialog.
		loadPage(pageNo, false);

	}

	@Override
	protected void initView() {
		super.initView();
		tvMiddleTitle.setText(getString(R.string.txt_app_center_message_center));
		
		tvRightText.setText(getString(R.string.txt_message_center_multi_select));
		tvRightText.setOnClickListener(this);
		bindViews();
	}

	private void bindViews() {
		listView = (XListView) this.findViewById(R.id.xlistview);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(new RefreshListener());
		emptyView = (EmptyListView) this.findViewById(R.id.empty);
		emptyView.setListener(emptyClickListener);
		listView.startLayoutAnimation();

		bottomLayout = (LinearLayout) this.findViewById(R.id.enter);
		enterButton = (Button) bottomLayout.findViewById(R.id.enter_btn);
		readButton = (Button) bottomLayout.findViewById(R.id.read_btn);
		enterButton.setOnClickListener(this);
		readButton.setOnClickListener(this);
	}

	/**
	 * The two modes are exclusive. With showDialog false, startProgress shows the local indicator
	 * and the request uses DialogMode.NONE. With showDialog true, only the request's own dialog
	 * appears. The reply arrives in afterCrazyWork under tag 152.
	 */
	private void loadPage(int page, boolean showDialog) {
		if(!showDialog)
			startProgress();
		Map<String , Object> param = new HashMap<String, Object>();
		param.put("page_no",page);
		param.put("page_size",pageSize);
		param.put("integral",false);
		
		RequestManager requestManager = RequestManager.getInstance(this);
		// Registering this activity as the callback is what routes the reply into afterCrazyWork.
		requestManager.registerCallback(this);
		RequestTask mTask = requestManager.createRequest(152, param,ApiConfig.URL_MESSAGE_LIST, HttpMethod.GET.ordinal(), requestManager,
						getString(R.string.acquire_ongoing),showDialog?DialogMode.DIALOG:DialogMode.NONE);
		mTask.setCacheEnabled(true);
		mTask.setListRequest(true);
		RequestManager.getInstance(this).submit(mTask);
	}

	/**
	 * Joins the ids of checked, non-null rows with '|'. For example, if ids 7 and 9 are checked,
	 * the result is "7|9".
	 */
	private void deleteSelected(boolean showDialog){
		StringBuilder selectedIds = new StringBuilder();
		if (cells != null) {
			ScoreRecordCell item;
			for (int i = 0; i < cells.size(); i++) {
				item = cells.get(i);
				if (null == item)
					continue;
				if (item.isCheck()) {
					selectedIds.append(item.getIdStr()).append("|");
				}
			}
			// Drops the trailing '|' left after the last appended id.
			if (selectedIds.length() > 0) {
				selectedIds = selectedIds.deleteCharAt(selectedIds.length() - 1);
			}
		}
		
		deleteMessages(selectedIds.toString(), showDialog);
	}
	
	private void deleteMessages(String messageIds, boolean showDialog){
		Map<String , Object> param = new HashMap<String, Object>();
		param.put("id",messageIds);
		RequestTask mTask = RequestManager.getInstance(this).createRequest(153, param, ApiConfig.URL_DELETE_MESSAGE, HttpMethod.FORM.ordinal(),
				getString(R.string.deleting_module),showDialog?DialogMode.DIALOG:DialogMode.NONE);
		RequestManager.getInstance(this).submit(mTask);
	}
	
	/**
	 * Builds the same '|'-joined id list as deleteSelected but sends it as a batch. A successful
	 * reply therefore reloads page 1 and exits selection mode.
	 */
	private void markSelectedAsRead(boolean showDialog){
		markingRead = true;
		StringBuilder selectedIds = new StringBuilder();
		if (cells != null) {
			ScoreRecordCell item;
			for (int i = 0; i < cells.size(); i++) {
				item = cells.get(i);
				if (null == item)
					continue;
				if (item.isCheck()) {
					selectedIds.append(item.getIdStr()).append("|");
				}
			}
			if (selectedIds.length() > 0) {
				selectedIds = selectedIds.deleteCharAt(selectedIds.length() - 1);
			}
		}
		updateReadState(selectedIds.toString(), showDialog, true);
	}
	
	/**
	 * Sends a single id with batchUpdate false. bindItem has already redrawn the row as read, so
	 * the reply triggers no reload.
	 */
	private void markAsRead(ScoreRecordCell cell, boolean showDialog){
		updateReadState(cell.getIdStr(), showDialog, false);
	}
	
	private void updateReadState(String messageIds, boolean showDialog, boolean batchUpdate){
		markingRead = batchUpdate;
		Map<String , Object> param = new HashMap<String, Object>();
		param.put("id", messageIds);
		RequestTask mTask = RequestManager.getInstance(this).createRequest(157, param, ApiConfig.URL_SET_MESSAGE_READ, HttpMethod.FORM.ordinal(),
				getString(R.string.setting_ongoing),showDialog?DialogMode.DIALOG:DialogMode.NONE);
		RequestManager.getInstance(this).submit(mTask);
	}
	
	@Override
	public void afterCrazyWork(String json, int errorCode, String statusDescription, int type ,boolean success) {
		super.afterCrazyWork(json, errorCode, statusDescription, type, success);
		// Once the activity is finishing, replies are ignored so no views are touched.
		if(isFinishing()){
			return;
		}
		switch (type) {
		case 152:
			listView.setVisibility(View.VISIBLE);
			listView.setEmptyView(emptyView);
			// Stops whichever pull animation, refresh or load-more, started this request.
			if(listView.isRefreshing()){
				listView.stopRefresh();
			}else if(listView.isLoadingMore()){
				listView.stopLoadMore();
			}

			if (CommonUtils.isEmpty(json)) {
				showToast(R.string.acquire_fail);
			} else if (success) {

				try {
					JSONObject jObject = new JSONObject(json);
					// The body must also carry "success" true. Its "data" string is parsed with
					// Gson, and the rows come from record_list's results.
					if (jObject.getBoolean("success")){

						Gson gson = new Gson();
						ScoreDetail scoreDetail = gson.fromJson(jObject.getString("data"), ScoreDetail.class);
						if (null != scoreDetail) {
							ScoreRecordList recordList = scoreDetail.getRecord_list();
							if(null != recordList){
								final List<ScoreRecordCell> models = recordList.getResults();
								// An empty first page clears the list and shows the empty view.
								// The break leaves the switch, so pageNo is not advanced.
								if (pageNo == 1 && models.isEmpty()) {
									cells.clear();
		          					adapter.notifyDataSetChanged();
		          					listView.setEmptyView(emptyView);
									break;
		          				}
								// The last argument tells handleListResult whether this reply is
								// the first page. Its returned list becomes cells.
								cells = handleListResult(cells, models, statusDescription, pageNo == 1);
								if (cells.size() > 0 ) {
									tvRightText.setVisibility(View.VISIBLE);
									// Recounts checks so the delete count and the select-all label
									// take the newly loaded rows into account.
									refreshSelectionState();
								} else {
									tvRightText.setVisibility(View.GONE);
									enterButton.setText(getString(R.string.delete_string));
									bottomLayout.setVisibility(View.GONE);
								}
								adapter.notifyDataSetChanged();
								// pageNo advances unless errorCode is 1, so the next load-more
								// asks for the following page.
								if (errorCode != 1) {
									pageNo++;
								}
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				 showToast(ApiConfig.getInstance(this).getErrorMessage(json));
			}
			break;
		case 157://update read state
			if (success) {
				// Only batch updates reload from page 1 and leave selection mode.
				if(markingRead){
					pageNo = 1;
					loadPage(pageNo, false);
					handleBack();
				}
			} else {
				showToast(ApiConfig.getInstance(this).getErrorMessage(json));
			}
			break;
		case 153:
			if (success) {
				// After a delete, selection mode is left first and then page 1 is reloaded.
				showToast(R.string.delete_success);
				pageNo = 1;
				handleBack();
				loadPage(pageNo, false);
			} else {
				showToast(ApiConfig.getInstance(this).getErrorMessage(json));
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 
	 * 打开我的消息中心页面
	 * @param act
	 * @param cityCode
	 */
	public static void start(Context act, int cityCode) {
		// act must be an Activity instance, because of the cast on the next line.
		Intent it = new Intent(act, MessageCenterActivity.class);
		((Activity) act).startActivity(it);
	}

	@Override
	public void onBackPressed() {
		handleBack();
	}
	
	/**
	 * In either selection mode, this returns to NORMAL: it hides the bottom bar, clears every
	 * check, swaps the left text back to the back text and restores the multi-select label. In
	 * NORMAL mode it closes the activity.
	 */
	private void handleBack(){
		if (selectMode == SelectMode.SELECT_ALL || selectMode == SelectMode.SELECT_NOTALL) {
			selectMode = SelectMode.NORMAL;
			enterButton.setText(getString(R.string.delete_string));
			bottomLayout.setVisibility(View.GONE);
			// selectMode is already NORMAL here, so setAllChecked computes false and unchecks
			// every row.
			setAllChecked();
			adapter.notifyDataSetChanged();
			tvBackText.setVisibility(View.VISIBLE);
			tvLeftText.setVisibility(View.GONE);
			tvRightText.setText(R.string.txt_message_center_multi_select);
		}else{
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Empties and drops the list and releases the base list-result handler.
		if (cells != null) {
			cells.clear();
			cells = null;
		}
		if(defaultListResultHandler != null){
			defaultListResultHandler.release();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_text:
		case R.id.back_text:
			handleBack();
			break;
		case R.id.right_text:
			// toggleSelectAll runs first so setAllChecked applies the new mode. Coming from
			// NORMAL, the mode becomes SELECT_NOTALL and all rows are cleared. From SELECT_NOTALL
			// it becomes SELECT_ALL and all rows are checked.
			toggleSelectAll();
			setAllChecked();
			adapter.notifyDataSetChanged();
			break;
		case R.id.enter_btn:
			// Counts checked rows to fill the confirmation text. Nothing is deleted until the
			// dialog is confirmed.
			if (cells != null) {
				int counter = 0;
				for (ScoreRecordCell item : cells) {
					if (item.isCheck()) {
						++counter;
					}
				}
				String msgFormat = getString(R.string.delete_message_format);
				String msg = String.format(msgFormat, counter);
				showDeleteConfirm(msg);
			}
			break;
		case R.id.read_btn:
			if (cells != null) {
				// Marks the checked rows read as a batch, using no blocking dialog.
				markSelectedAsRead(false);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Cycles the mode: NORMAL goes to SELECT_NOTALL and swaps the back text for the left text,
	 * SELECT_ALL goes to SELECT_NOTALL, and SELECT_NOTALL goes to SELECT_ALL. The right-text label
	 * names what the next tap will do.
	 */
	private void toggleSelectAll() {
		if (selectMode == SelectMode.NORMAL) {
			selectMode = SelectMode.SELECT_NOTALL;
			tvRightText.setText(getString(R.string.select_all));
			tvBackText.setVisibility(View.GONE);
			tvLeftText.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
		}else if (selectMode == SelectMode.SELECT_ALL) {
			selectMode = SelectMode.SELECT_NOTALL;
			tvRightText.setText(getString(R.string.select_all));
			bottomLayout.setVisibility(View.VISIBLE);
		} else if(selectMode == SelectMode.SELECT_NOTALL){
			selectMode = SelectMode.SELECT_ALL;
			tvRightText.setText(getString(R.string.select_notall));
			bottomLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Every row is checked only in SELECT_ALL. For example, with 10 rows the delete label shows
	 * (10) and both buttons are enabled. In any other mode all rows are unchecked and both buttons
	 * are disabled.
	 */
	private void setAllChecked(){
		boolean checkState = (selectMode == SelectMode.SELECT_ALL); 
		if (cells != null) {
			ScoreRecordCell item;
			for (int i = 0; i < cells.size(); i++) {
				item = cells.get(i);
				item.setIsCheck(checkState);
				cells.set(i, item);
			}
		}
		
		if(checkState){
			enterButton.setText("删除(" + cells.size() + ")");
			enterButton.setEnabled(true);
			readButton.setEnabled(true);
		}else{
			enterButton.setText("删除");
			enterButton.setEnabled(false);
			readButton.setEnabled(false);
		}
	}

	/**
	 * Does nothing in NORMAL. Otherwise the buttons are enabled only when at least one row is
	 * checked, and the mode becomes SELECT_ALL only when every row is checked. For example, 3 of 5
	 * checked gives the label with (3) and the mode SELECT_NOTALL.
	 */
	private void refreshSelectionState() {
		if(selectMode == SelectMode.NORMAL)
			return;
		if (cells != null) {
			int counter = 0;
			ScoreRecordCell item;
			for (int i = 0; i < cells.size(); i++) {
				item = cells.get(i);
				if (item.isCheck()) {
					++counter;
				}
			}
			if (counter <= 0) {
				enterButton.setText("删除");
				enterButton.setEnabled(false);
				readButton.setEnabled(false);
			} else {
				enterButton.setEnabled(true);
				readButton.setEnabled(true);
				enterButton.setText("删除(" + counter + ")");
			}
			if (counter == cells.size()) {
				selectMode = SelectMode.SELECT_ALL;
				tvRightText.setText(getString(R.string.select_notall));
			} else {
				selectMode = SelectMode.SELECT_NOTALL;
				tvRightText.setText(getString(R.string.select_all));
			}
		}
	}

	/**
	 * Two-button dialog. Cancel only dismisses it; confirm dismisses it and then deletes the
	 * checked rows with a blocking dialog.
	 */
	private void showDeleteConfirm(String msg){
		final ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setMessage(msg);
		dialog.setButtonCount(2);
		dialog.setConfirmText(getString(R.string.confirm));
		dialog.setCancelListener(new DialogButtonListener() {

			@Override
			public void onBtnClick() {
				dialog.dismiss();
			}
		});
		dialog.setConfirmListener(new DialogButtonListener() {

			@Override
			public void onBtnClick() {
				dialog.dismiss();
				deleteSelected(true);
				CommonUtils.log("BaseActivity", "on click delete msg");
			}
		});

		dialog.show();
	}

	/**
	 * Single-button notice whose only button dismisses it.
	 */
	private void showMessageDialog(String msg) {
		final ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setMessage(msg);
		// 1、只有一个按钮 2、有两个按钮
		dialog.setButtonCount(1);
		dialog.setConfirmText(getString(R.string.confirm));
		dialog.setSingleButtonListener(new DialogButtonListener() {

			@Override
			public void onBtnClick() {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	class MessageAdapter extends BaseListAdapter{

		public MessageAdapter(Context context, List<ScoreRecordCell> data, int holderLayout) {
			super(context, data, holderLayout);
		}

		@Override
		public void convert(int position, ViewHolder holder, ViewGroup parent, Object item) {
			bindItem(position, holder, parent, (ScoreRecordCell)item);
		}
		
		public void bindItem(final int position , ViewHolder holder, ViewGroup parent, final ScoreRecordCell cell){
			LinearLayout linearLayout = (LinearLayout)holder.getView(R.id.viewid);
			TextView tv_message_center_title = (TextView)holder.getView(R.id.tv_message_center_title);
			tv_message_center_title.setText(cell.getOriginate());
			// Unread rows, where getIsRead is 0, get a bold title.
			tv_message_center_title.getPaint().setFakeBoldText(cell.getIsRead() == 0);
			
			TextView tv_message_center_createtime = (TextView)holder.getView(R.id.tv_message_center_createtime);
			tv_message_center_createtime.setText(CommonUtils.formatTime(cell.getCreatedTime()));
			
			final CheckBox cb_message_center_select = (CheckBox)holder.getView(R.id.cb_message_center_select);
			final CheckBox checkBox = cb_message_center_select;
			// In NORMAL mode, tapping an unread row marks it read locally and redraws before the
			// request is sent, so the title un-bolds at once. In selection mode the tap flips the
			// row's check and recounts.
			linearLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The adapter's item at this position is fetched only to skip null entries.
					// The state changes apply to the bound cell.
					ScoreRecordCell item = (ScoreRecordCell) adapter.getItem(position);
					if (null != item) {
						if(selectMode == SelectMode.NORMAL){
							if(cell.getIsRead() == 0){
								cell.setIsRead(1);
								adapter.notifyDataSetChanged();
								markAsRead(item, false);
							}
						}else{
							CommonUtils.log("BaseActivity", "the item check state === " + cell.isCheck());
							checkBox.setChecked(!cell.isCheck());
							cell.setIsCheck(!cell.isCheck());
							cells.set(position, cell);
							adapter.notifyDataSetChanged();
							refreshSelectionState();
						}
					}
				}
			});
			// The checkbox shows only in selection mode. Its checked state is set from the cell on
			// every bind.
			if(selectMode == SelectMode.NORMAL){
				cb_message_center_select.setVisibility(View.GONE);
			}else{
				cb_message_center_select.setVisibility(View.VISIBLE);
			}
			cb_message_center_select.setChecked(cell.isCheck());
		}
	}

	/**
	 * A pull-down restarts at page 1. Load-more asks for pageNo, which the previous page reply
	 * already advanced.
	 */
	private final class RefreshListener implements XListView.XListViewListener {

		@Override
		public void onRefresh() {
			pageNo = 1;
			loadPage(pageNo, false);
		}

		@Override
		public void onLoadMore() {
			loadPage(pageNo, false);
		}
	}

	@Override
	public void onRefreshHttpRequest(boolean ismanual) {
		CommonUtils.log("BaseActivity", "onRefreshHttpRequest in BaseActivity ----------");
		// Only manual refreshes reload, and they do so from page 1 with a blocking dialog.
		if(ismanual){
			pageNo = 1;
			loadPage(pageNo, true);
		}
	}
}
