/*
 * Shows a paged list of patrol records fetched from the server, with pull-to-refresh and
 * load-more, plus a publish button that first asks the server for an ongoing patrol before opening
 * the creation screen. Both requests go through the shared RequestManager with this activity as
 * listener, and their responses come back to afterCrazyWork. The field pageNo is the state shared
 * by every list request: it is reset to 1 by refresh, empty-view clicks and refresh requests, and
 * advanced only after a page that is not the last. Tapping a row, or confirming the ongoing-patrol
 * dialog, serializes a SelfPatrolBean to JSON and opens SelfPatrolActivity in view mode.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldafen.api.ApiConfig;
import com.veldafen.widget.dialog.ConfirmDialog;
import com.veldafen.widget.dialog.DialogButtonListener;
import com.veldafen.bean.SelfPatrolBean;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.net.http.request.RequestBuilder;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.logic.net.http.request.RequestTask.DialogMode;
import com.veldafen.logic.net.http.request.RequestTask.HttpMethod;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.utils.CommonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PatrolRecordListActivity extends BaseActivity {

	public static final String TAG =PatrolRecordListActivity.class.getSimpleName();
	XListView listView;
	EmptyListView emptyView;
	Button publishBtn;
	PatrolRecordAdapter adapter;
	Button publishButton;
	LinearLayout toastLayout;
	
	/**
	 * Next page number to request. It starts at 1, and load-more reuses it as it stands.
	 */
	int pageNo =1;
    int pageSize =10;
	/**
	 * Created in onCreate and handed to the adapter, so list responses are merged through this
	 * reference.
	 */
	List<SelfPatrolBean> recordList = null;
	
	/**
	 * Stays true until the first list response arrives, whether it succeeded or failed. It decides
	 * which path onStart takes.
	 */
	boolean firstLoad = true;
	
    /**
     * Retrying from the empty view restarts at page 1 and shows the loading dialog, because no
     * list content is visible at that point.
     */
    EmptyListView.EmptyClickListener emptyClickListener = new EmptyListView.EmptyClickListener() {
	
		@Override
		public void onEmptyListviewClick() {
			 
			pageNo =1;
			requestPatrolList(pageNo,true);
		}
	};

	// -------------------activity life cycle-----------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patrol_screen);		
		// Must run before setAdapter, since listView is only looked up inside initView.
		initView();
		recordList = new ArrayList<SelfPatrolBean>();
		adapter = new PatrolRecordAdapter(this, recordList, R.layout.self_patrol_record_item);
		listView.setAdapter(adapter);
	
	}

	@Override
	protected void onStart() {
		super.onStart();	
		// The first start fetches page 1 with a dialog. Later starts, such as returning from
		// SelfPatrolActivity, go through onRefreshFrame instead.
		if(firstLoad) {
			requestPatrolList(pageNo,true);
		}else {
			onRefreshFrame(3);
		}
	}

	@Override
	public void onRefreshFrame(int type) {
		super.onRefreshFrame(type);	
		CommonUtils.log(TAG, "on real refresh frame in qfrw frame ----");
		// The list's own refresh is triggered after 300 ms on the main thread rather than
		// immediately.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
		    	   listView.autoRefresh();
			}
		}, 300);
	}

	
	// ----------------------init views---------------------------------

	@Override
	protected void initView() {
		super.initView();		
		tvMiddleTitle.setText(getString(R.string.patrol_record_string));	
		tvRightText.setVisibility(View.GONE);
		
		listView = (XListView) findViewById(R.id.xlistview);
		emptyView = (EmptyListView) findViewById(R.id.empty);
		emptyView.setListener(emptyClickListener);
		publishBtn = (Button) findViewById(R.id.publish_btn);
		publishButton = (Button) findViewById(R.id.publish_btn);
		publishButton.setOnClickListener(this);

	   
		listView.startLayoutAnimation();
		listView.setVerticalScrollBarEnabled(false);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(new XListView.XListViewListener() {
			@Override
			public void onRefresh() {
				// A pull refresh restarts paging without a dialog, since the list shows its own
				// refresh indicator.
				pageNo =1;
				requestPatrolList(pageNo,false);

			}

			@Override
			public void onLoadMore() {
				
				// pageNo was already advanced when the previous non-last page arrived, so this
				// fetches the following page.
				requestPatrolList(pageNo,false);
			}
		});

		// A dismissible banner: its close icon routes to onClick, which hides it.
		toastLayout = (LinearLayout) findViewById(R.id.toask_include);
		TextView context = (TextView)toastLayout.findViewById(R.id.task_exec_status);
		context.setText(getString(R.string.self_patrol_toast));
		ImageView close = (ImageView) toastLayout
				.findViewById(R.id.close);
		close.setOnClickListener(this);
	}		
	
	// 弹出框
	private void showViewPatrolDialog(final String path){
		final ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setDialogType(2);
		dialog.setPositiveText(getString(R.string.confirm));
		dialog.setNegativeText(getString(R.string.cancel));
		dialog.setMessage(getString(R.string.confirm_view_self_patrol_string));

		dialog.setPositiveListener(new DialogButtonListener() {

			public void onBtnClick() {
				dialog.dismiss();
				if(CommonUtils.isEmpty(path)) return ;
				SelfPatrolActivity.launchWithJson(PatrolRecordListActivity.this,path,SelfPatrolActivity.PatrolMode.VIEW_PATROL.ordinal());
			}
		});

		dialog.setNegativeListener(new DialogButtonListener() {

			public void onBtnClick() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v.getId() == R.id.publish_btn){	
			// Asks for patrols with status 1. The reply, handled under request code 207, decides
			// between creating a new patrol and viewing the existing one.
			requestPatrolStatus(1, true);
		}else if(v.getId() == R.id.close){
			toastLayout.setVisibility(View.GONE);
		}	
	}
	//http 请求巡逻记录列表
	private void requestPatrolList(int pageNo,boolean dialog){
		// Sends page_size 10 and page_no as URL parameters. For example, a second load-more after
		// page 1 sends page_no=3.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("page_size", pageSize);
		params.put("page_no", pageNo);
		
		RequestManager manager = RequestManager.getInstance(this);
		manager.setRequestListener(this);
		String url = manager.buildUrl(ApiConfig.SELF_PATROL_URL, params);
		RequestBuilder.Builder builder = (RequestBuilder.Builder) new RequestBuilder.Builder(this)
				.setUrl(url)
				.setLoadingText(getString(R.string.acquire_ongoing))
				.setRequestCode(198)
				.setRequestManager(manager)
				.setDialogMode(dialog?DialogMode.DIALOG:DialogMode.NONE);
		builder.setCancelable(true);
		// Caching is enabled for list pages. The dialog flag only chooses whether a blocking
		// loading dialog is shown.
		builder.setCacheEnabled(true);
		RequestTask task = builder.build();
		RequestManager.getInstance(this).addRequest(task);
	}
	 
	@Override
	public void afterCrazyWork(String json, int taskId, String path,
			int requestCode, boolean isSuc) {
		super.afterCrazyWork(json, taskId, path, requestCode, isSuc);
		if(isFinishing()) {return;}
		// Both the list and status requests are matched by comparing requestCode with the codes given
		// in setRequestCode and createRequest.
		if (requestCode == 198) {
			firstLoad = false;
			// Stops whichever indicator, refresh or load-more, caused this response.
			finishRefreshing();
			listView.setVisibility(View.VISIBLE);
			listView.setEmptyView(emptyView);
			if (isSuc) {			
				try {
					JSONObject retObj = new JSONObject(json);					
			        Type listType = new TypeToken<ArrayList<SelfPatrolBean>>(){}.getType();
			        // Expects the list as the string under data.results. A missing key throws
			        // JSONException, which is only printed, so the list, pageNo and load-more
			        // state stay unchanged.
			        List<SelfPatrolBean> retlist =  new Gson().fromJson(retObj.getJSONObject("data").getString("results"),listType);
					if (retlist != null) {
						if (retlist.isEmpty()) {
							// An empty page only shows a toast. pageNo and the load-more setting
							// keep their previous values.
							showToast(R.string.nodata);
						} else {
							// The last argument is true only when this response is for page 1.
							recordList = (List<SelfPatrolBean>) handleListResult(recordList,retlist,path,pageNo == 1);
							adapter.notifyDataSetChanged();
							// taskId 1 marks the last page. pageNo then stays put and load-more
							// is turned off until a page arrives that is not the last.
							if (taskId != 1) {//1 表示没更多了，其他表示还有
								pageNo++;
							}
							listView.setPullLoadEnable(taskId != 1);
						}
						
					}
				} catch (JSONException e) {
					e.printStackTrace();					
				}

			} else {
				// Falls back to a generic failure string when the server body yields no message.
				String errMsg = ApiConfig.getInstance(this).parseErrorMessage(json);
				showToast(CommonUtils.isEmpty(errMsg)?getString(R.string.acquire_patrol_list_fail):errMsg);
			}
		} else if (requestCode == 207) {
			if (isSuc) {			
				try {
					JSONObject retObj = new JSONObject(json);					
			        Type listType = new TypeToken<ArrayList<SelfPatrolBean>>(){}.getType();
			        List<SelfPatrolBean> retlist =  new Gson().fromJson(retObj.getJSONObject("data").getString("results"),listType);
					if (retlist != null) {
						if (retlist.isEmpty()) {
							// 通行
							SelfPatrolActivity.launch(this,SelfPatrolActivity.PatrolMode.CREATE_PATROL.ordinal());
						} else {
							// 已有进行中的任务
							SelfPatrolBean bean = retlist.get(0);
							// Only the first returned patrol is offered for viewing.
							String patrolPath = new Gson().toJson(bean, SelfPatrolBean.class);
							if(!CommonUtils.isEmpty(patrolPath)) {
								showViewPatrolDialog(patrolPath);
							}
						}
						
					}else { 
						// 通行
						SelfPatrolActivity.launch(this,SelfPatrolActivity.PatrolMode.CREATE_PATROL.ordinal());
					}
				} catch (JSONException e) {
					e.printStackTrace();					
				}

			} else {
				String errMsg = ApiConfig.getInstance(this).parseErrorMessage(json);
				showToast(CommonUtils.isEmpty(errMsg)?getString(R.string.acquire_patrol_list_fail):errMsg);
			}
		}
	}

	
	
	/**
	 * Queries the same endpoint as the list, but filters by status instead of paging. The reply is
	 * told apart by request code 207.
	 */
	private void requestPatrolStatus(int status, boolean show){
		Map<String, Object> baseMap = new HashMap<String, Object>();
		baseMap.put("status", status);
				RequestManager manager = RequestManager.getInstance(this);
				manager.setRequestListener(this);
				RequestTask task = manager.createRequest(
						207,						
						baseMap, 
						ApiConfig.SELF_PATROL_URL, 
						HttpMethod.GET.ordinal(), 
						getString(R.string.acquire_ongoing), 
						show?DialogMode.DIALOG:DialogMode.NONE);	
				RequestManager.getInstance(this).addRequest(task);
	}
	
	/**
	 * Refresh is checked first. If neither refresh nor load-more is active, nothing happens.
	 */
	private void finishRefreshing(){
		if(listView.isRefreshing())
		   listView.stopRefresh();
		else if(listView.isLoadingMore()){
		   listView.stopLoadMore();
		}
	}
	
	
	private final class PatrolRecordAdapter extends BaseListAdapter {
		
		Context context;
		
		public PatrolRecordAdapter(Context context, List<SelfPatrolBean> datas, int layoutRes) {
			super(context, datas, layoutRes);
			this.context = context;
		}

		@Override
		public void convert(int parent, ViewHolder convertViews, ViewGroup layout, Object data) {
			bindItem(parent, convertViews, layout, (SelfPatrolBean)data);
		}
		
		public void bindItem(int parent, ViewHolder convertViews, ViewGroup layout, final SelfPatrolBean bean){
			TextView titleTV = (TextView) convertViews.getView(R.id.title);
			TextView timeTV = (TextView) convertViews.getView(R.id.time);
			TextView statusTV = (TextView) convertViews.getView(R.id.status);
			TextView distanceTV = (TextView) convertViews.getView(R.id.patrol_distance);
			LinearLayout itemLayout = (LinearLayout) convertViews.getView(R.id.item);
			titleTV.setText(bean.getTitle());	
			timeTV.setText(CommonUtils.formatTime(bean.getStart_time()));		
			statusTV.setText(statusText(bean.getStatus()));	
			// Mileage is divided by 1000 as a float, so 2500 is formatted as 2.5.
			distanceTV.setText(String.format(getString(R.string.patrol_distance_format),((float)bean.getMileage())/1000));
			
			itemLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					openPatrol(bean);
				}
			});
		}
		
		/**
		 * Status 0, 1 and 2 map to three strings. Any other value falls back to the same string as
		 * 0.
		 */
		private String statusText(int status){
			String statusTX = getString(R.string.train_unstart_string);
			if(status ==0 )
				statusTX = getString(R.string.train_unstart_string);
			else if(status ==1 )
				statusTX = getString(R.string.traing_ongoing_string);
			else if(status ==2 )
				statusTX = getString(R.string.train_compeleted_string);
			return statusTX;				
		}
		
		private void openPatrol(SelfPatrolBean los){
			
			// A null bean opens nothing.
			if(los == null){return;}
		
			String json = new Gson().toJson(los, SelfPatrolBean.class);
			// Uses the context passed to the adapter, which is this activity.
			SelfPatrolActivity.launchWithJson(context,json,SelfPatrolActivity.PatrolMode.VIEW_PATROL.ordinal());
		}
	}
	
	public static void start(Context context){
		context.startActivity(new Intent(context, PatrolRecordListActivity.class));
	}

	@Override
	public void onRefreshHttpRequest(boolean needRefresh) {
		super.onRefreshHttpRequest(needRefresh);
		// Reloads page 1 without a dialog only when the caller signals that data changed.
		// Otherwise only the base class handles the call.
		if(needRefresh) {
			pageNo =1;
			requestPatrolList(pageNo,false);
		}
	}
	
	

}
