/*
 * Shows one task's profile and a paged list of its sub-task records, and lets the user end the
 * task. Loading is a two-step chain: requestTaskDetail sends request code 128, afterCrazyWork
 * binds the returned TaskListResult into the profiler and then calls requestPickRecords, whose
 * code 231 responses are merged into subTaskList page by page. needReload, pageNo and refreshFlag
 * are shared by the lifecycle callbacks, the pull-to-refresh listener and the terminate flow, and
 * refreshFlag is handed back to the caller by finishWithResult. Tapping a record routes on its
 * execStatus to a detail screen, the map picker or a dimmed bottom popup.
 */
package com.veldafen.guardcloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.veldafen.api.ApiConfig;
import com.veldafen.bean.CancelRecord;
import com.veldafen.bean.FilterPassSubTaskWrapper;
import com.veldafen.bean.GrabRecord;
import com.veldafen.bean.LocationList;
import com.veldafen.bean.NotCompeleteRecord;
import com.veldafen.bean.OpDataObj;
import com.veldafen.bean.PublishSubTaskList;
import com.veldafen.bean.SubTaskPickRecord;
import com.veldafen.bean.TaskListResult;
import com.veldafen.logic.FieldNameExclusionStrategy;
import com.veldafen.logic.MapPickerLauncher;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.net.http.request.RequestBuilder;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.BasicTaskProFiler;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.TaskNavigator;
import com.veldafen.utils.ViewUtils;
import com.veldafen.widget.dialog.ConfirmDialog;
import com.veldafen.widget.dialog.DialogButtonListener;
import com.veldafen.widget.dialog.ListDialog;
import com.veldafen.widget.dialog.OperItemClickListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务记录列表，显示任务简介和子任务记录
 */
public class TaskRecordListActivity extends BaseActivity implements BasicTaskProFiler.ItemClickListener {
    private static final String TAG = "TaskRecordListActivity";
	/**
	 * Request code for the terminate screen; onActivityResult matches on it to set refreshFlag and
	 * reload the task detail.
	 */
	private static final int REQUEST_TERMINATE_TASK = 7788;
	//列表
	LinearLayout listLayout;
    /**
     * Pull-to-refresh list; its RefreshListener drives requestPickRecords, and afterCrazyWork
     * stops its refresh or load-more state when a code 231 response arrives.
     */
    XListView listView;
    EmptyListView emptyView;

    //任务简介
    LinearLayout profileLayout;
    /**
     * Profile header; it is only made visible and bound after a successful code 128 response, and
     * it reports taps back through onItemClick.
     */
    BasicTaskProFiler taskProfiler;
    
    //任务列表
    List<PublishSubTaskList> subTaskList;
    /**
     * Adapter over subTaskList; because afterCrazyWork reassigns subTaskList from
     * handleListResult, the adapter sees new rows only if that call keeps the same list instance
     * it was built with.
     */
    PublishSubTaskAdapter adapter;

    //任务简介数据
    TaskListResult taskResult;

    /**
     * Read from the "id" intent extra in onCreate, defaulting to 0, and sent as the taskId
     * parameter of both requests.
     */
    private int taskId;

    /**
     * Starts true, so the first onStart loads the task detail; a code 231 response sets it false,
     * so later onStart calls only refresh the list, and the empty-view tap or a short cancel sets
     * it true again.
     */
    boolean needReload; //界面启动时是否需要加载数据
    /**
     * Set only after the terminate screen returns a non-cancelled result, so the caller knows the
     * task changed.
     */
    boolean refreshFlag; //返回时通知上一界面刷新
    
    /**
     * 1-based page counter sent as page_no; reset to 1 on every full refresh and incremented after
     * a non-empty page whose response code is not 1.
     */
    int pageNo;
    /**
     * Rows requested per page, sent as page_size; fixed at 10.
     */
    int pageSize;

    /**
     * Tapping the empty view retries from the first step, reloading the task detail with a
     * blocking dialog, which then chains into the record list.
     */
    EmptyListView.EmptyClickListener emptyClickListener;

    /**
     * Defaults are set here rather than on the fields, so every new instance starts needing a
     * reload, on page 1 with 10 rows, and with refreshFlag false.
     */
    public TaskRecordListActivity() {
        needReload = true;
        refreshFlag = false;
        pageNo = 1;
        pageSize = 10;

        emptyClickListener = new EmptyListView.EmptyClickListener() {
            @Override
            public void onEmptyListviewClick() {
                needReload = true;
                requestTaskDetail(taskId, true);
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_task_record);
        // initView must run before the adapter is attached, because it is what assigns listView.
        initView();
        //初始化子任务列表
        subTaskList = new ArrayList<PublishSubTaskList>();
    	adapter = new PublishSubTaskAdapter(this, subTaskList, R.layout.pick_detail_item);
    	listView.setAdapter(adapter);
    	
        // taskId is read after onCreate's view setup but before onStart, which is the first place
        // that uses it.
        taskId = getIntent().getIntExtra("id", 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        //重新加载
        if(needReload) {
        	requestTaskDetail(taskId, true);
        } else {
        	onRefreshFrame(0);
        }
    }
    
    @Override
    public void onRefreshFrame(int type) {
    	super.onRefreshFrame(type);
    	CommonUtils.log(TAG, "on real refresh frame in qfrw frame ----");
		pageNo = 1;
    	new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				listView.autoRefresh();
			}
		}, 300);
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(getString(R.string.task_record));
        tvRightText.setVisibility(View.GONE);
        // The label is set even though the button is hidden; updateRightTextVisibility shows it
        // later for statuses that can still be terminated.
        tvRightText.setText(getString(R.string.final_task));
        tvRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //终止任务
                showTerminateDialog();
            }
        });
        // The title-bar back text and the hardware back key both finish through finishWithResult,
        // so the caller always receives refresh_flag.
        tvBackText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });

        listLayout = (LinearLayout) findViewById(R.id.list_layout);
        listView = (XListView) listLayout.findViewById(R.id.xlistview);
        listView.setXListViewListener(new RefreshListener());
        listView.setVerticalScrollBarEnabled(false);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        emptyView = (EmptyListView) findViewById(R.id.empty);
        
        profileLayout = (LinearLayout) findViewById(R.id.profile_layout);
        taskProfiler = (BasicTaskProFiler) profileLayout.findViewById(R.id.task_profile);

        //根据任务状态改变右侧按钮显示
        applyInitialStatus();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	super.onKeyDown(keyCode, event);
    	if(keyCode == KeyEvent.KEYCODE_BACK) {
    		finishWithResult();
    	}
    	return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Always returns RESULT_OK; the caller must read the boolean refresh_flag extra to know
     * whether to reload.
     */
    private void finishWithResult() {
        Intent data = new Intent();
        data.putExtra("refresh_flag", refreshFlag);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
        
    //确认终止任务对话框
    private void showTerminateDialog() {
    	// Confirming opens the terminate screen for this taskId and waits for its result under
    	// REQUEST_TERMINATE_TASK; cancelling only closes the dialog.
    	final ConfirmDialog dialog = new ConfirmDialog(this);
    	dialog.setMessage((CharSequence)getString(R.string.terminate_task_close_task));
    	dialog.setConfirmListener(new DialogButtonListener() {
			@Override
			public void onBtnClick() {
				dialog.dismissDialog();
    			Intent intent = new Intent(TaskRecordListActivity.this,
	        			WJRTerminateTaskActivity.class);
	            intent.putExtra("taskId", taskId);
	            startActivityForResult(intent, REQUEST_TERMINATE_TASK);
			}
		});
    	dialog.setCancelListener(new DialogButtonListener() {
			@Override
			public void onBtnClick() {
				dialog.dismissDialog();
			}
		});
    	dialog.setButtonStyle(2);
    	dialog.showDialog();
    }
    
    /**
     * Lists the addresses of the given locations in a ListDialog anchored to the viewid layout;
     * null or empty input shows nothing, and any item tap just closes the dialog.
     */
    private void showLocationDialog(List<LocationList> locationList) {
    	if(locationList == null) return;
    	if(locationList.isEmpty()) return;
    	String[] items = new String[locationList.size()];
    	// The items array keeps the list's indexes, so a null location leaves a null entry at its
    	// position rather than shifting later addresses.
    	for(int i = 0; i < locationList.size(); i++) {
    		LocationList location = locationList.get(i);
    		if(location != null) {
    			items[i] = location.getAddress();
    		}
    	}
    	LinearLayout layout = (LinearLayout)ViewUtils.findChildById(getWindow().getDecorView(), R.id.viewid);
    	final ListDialog dialog = new ListDialog(this, items, layout);
    	dialog.setOutsideCancelable(false).show();
    	dialog.setOnOperItemClickListener(new OperItemClickListener() {
			@Override
			public void onOperItemClick(AdapterView<?> adapterview, View view, int position, long id) {
				dialog.dismiss();
			}
		});
    }
    
    /**
     * Sends the task detail request with request code 128, answered in afterCrazyWork; showDialog
     * picks exactly one progress form, the request's own dialog when true or startProgress when
     * false.
     */
    private void requestTaskDetail(int taskid, boolean showDialog) {
    	if(!showDialog) startProgress();

        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        list.add(new BasicNameValuePair("taskId", String.valueOf(taskid)));       
        RequestManager manager = RequestManager.getInstance(this);
        manager.setResultCallback(this);
        // buildUrl receives the taskId pair and the detail endpoint from ApiConfig.
        String finalUrl = manager.buildUrl(ApiConfig.URL_TASK_DETAIL, list);

        RequestTask task = new RequestBuilder.Builder(this)
                .url(finalUrl)
                .progressMessage(getString(R.string.acquire_ongoing))
                .cancelable(true)
                .requestCode(128)
                .callback(manager)
                .priority(RequestTask.Priority.HIGH)
                .cancelable(true)
                .retryable(true)
                .dialogMode(showDialog ? RequestTask.DialogMode.DIALOG : RequestTask.DialogMode.NONE).build();
        // The request goes through the shared RequestManager, whose result callback was set to
        // this activity just above.
        RequestManager.getInstance(this).addRequest(task);
    }

    @Override
    public void afterCrazyWork(String result, int code, String timesTag,
                               int id, boolean success) {
        super.afterCrazyWork(result, code, timesTag, id, success);
        //已经释放了
        if(isFinishing()) return;
        
    	if(id == 128) {
    		if(!success) {
    			// On failure the server's parsed error message is shown, falling back to the
    			// generic fail string when parsing yields nothing.
    			String msg = ApiConfig.getInstance(this).parseErrorMessage(result);
    			showToast(CommonUtils.isEmpty(msg) ? getString(R.string.acquire_fail) : msg);
    			return;
    			   		
    		}
    		
    		if(CommonUtils.isEmpty((result))) return;
    		try {
    			JSONObject json = new JSONObject(result);
    			// Only a body whose "success" field is true is parsed; its "data" string is
    			// deserialized with Gson.
    			if(json.getBoolean("success")) {	
            		TaskListResult mRespone = new Gson().fromJson(json
                            .getString("data"), TaskListResult.class);
            		if(mRespone != null) {
            			//任务简介
            			taskResult = mRespone;
            			
            			// The terminate button follows the server's task status, replacing the
            			// "created" assumption made in initView.
            			updateRightTextVisibility(taskResult.getTaskStatus());
            			
            			profileLayout.setVisibility(View.VISIBLE);
            			taskProfiler.setProfileItemListener(this);
            			taskProfiler.bindData(taskResult);
            			// The record list is requested only after the detail has been stored, so
            			// taskResult is set before openItemDetail or onItemClick can use it.
            			requestPickRecords(taskId, false);
            		}
    			} 
    		} catch(JSONException e) {
    			e.printStackTrace();
    		}
    	} else if(id == 231) {
            // Cleared even on a failed response, so the next onStart only refreshes the list
            // instead of reloading the detail.
            needReload = false;
    		listLayout.setVisibility(View.VISIBLE);
	    	emptyView.setListener(emptyClickListener);
	        emptyView.setShowText(getString(R.string.temp_nopick_record));
	        listView.setEmptyView(emptyView);
	        // The pull animation is stopped before checking success, so a failed request does not
	        // leave the list spinning.
	        if(listView.isRefreshing()) {
	            listView.stopRefresh();
	        } else if(listView.isLoadingMore()) {
	            listView.stopLoadMore();
	        }
    		if(!success) {
    			String msg = ApiConfig.getInstance(this).parseErrorMessage(result);
    			showToast(CommonUtils.isEmpty(msg) ? getString(R.string.acquire_fail) : msg);
    			return;
    			   		
    		}
    		
    		if(CommonUtils.isEmpty((result))) return;
    		try {
    			JSONObject json = new JSONObject(result);
    			if(json.getBoolean("success")) {	
            		SubTaskPickRecord mRespone = new Gson().fromJson(json
                            .getString("data"), SubTaskPickRecord.class);
            		if(mRespone != null) {
            			List<PublishSubTaskList> list = mRespone.getSubTaskList();
            			if(list == null) {
            				showToast(R.string.acquire_list_fail);
            				return;
            			}
            			
            			// An empty page changes nothing: the rows stay as they are and pageNo is
            			// not advanced.
            			if(list.size() == 0) return;
            			// The last flag is true only for page 1, telling handleListResult this
            			// page starts a fresh list; for example a refresh sets pageNo to 1, so the
            			// first response passes true and later load-more pages pass false.
            			subTaskList = handleListResult(subTaskList, list , timesTag, pageNo == 1 ? true : false);
            			adapter.notifyDataSetChanged();
            			// The page counter advances only when the response code is not 1; for
            			// example after page 1 arrives with code 0, pageNo becomes 2 and the next
            			// load-more asks for page 2.
            			if(code != 1) {
            				pageNo++;
            			}
            		}
    			} 
    		} catch(JSONException e) {
    			e.printStackTrace();
    		}
    	}
    }
    
    /**
     * Requests one page of sub-task records with request code 231, sending taskId, page_size and
     * the current pageNo; like the detail request, showDialog chooses between the request dialog
     * and startProgress.
     */
    private void requestPickRecords(int taskId, boolean showDialog) {
    	if(!showDialog) startProgress();
	    RequestManager manager = RequestManager.getInstance(this);
		manager.setResultCallback(this);
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		list.add(new BasicNameValuePair("taskId", String.valueOf(taskId)));
		list.add(new BasicNameValuePair("page_size", String.valueOf(pageSize)));
		list.add(new BasicNameValuePair("page_no", String.valueOf(pageNo)));
	    String finalUrl = manager.buildUrl(ApiConfig.URL_SUB_TASK_RECORDS, list);
	    RequestBuilder.Builder builder = (RequestBuilder.Builder) new RequestBuilder.Builder(this)
	            .url(finalUrl)
	            .progressMessage(getString(R.string.acquire_ongoing))
	            .dialogMode(showDialog ? RequestTask.DialogMode.DIALOG : RequestTask.DialogMode.NONE)
	            .requestCode(231)
	            .callback(manager);
	    builder.cancelable(true);
	    builder.retryable(true);
	    RequestTask task = builder.build();
	    RequestManager.getInstance(this).addRequest(task);
	}

    /**
     * Before the detail arrives the button is shown as if the task were "created", unless the task
     * was opened as a lead task.
     */
    private void applyInitialStatus() {
        updateRightTextVisibility("created");
    }

    /**
     * An empty status leaves the button unchanged; a lead task (the isLeadTask intent extra)
     * always hides it; otherwise it is shown only for created, waiting, published and started, so
     * for example "aborted" hides it.
     */
    private void updateRightTextVisibility(String status) {
        if(CommonUtils.isEmpty(status)) {
            return;
        }

        boolean isLeadTask = getIntent().getBooleanExtra("isLeadTask", false);
        if(isLeadTask) {
            tvRightText.setVisibility(View.GONE);
            return;
        }

        if(status.equals("created") ||
                status.equals("waiting") ||
                status.equals("published") ||
                status.equals("started")) {
            tvRightText.setVisibility(View.VISIBLE);
        } else {
            tvRightText.setVisibility(View.GONE);
        }
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// The list is cleared and dropped after super.onDestroy; responses arriving later are
    	// already filtered out by the isFinishing check.
    	if(subTaskList != null) {
    		subTaskList.clear();
    		subTaskList = null;
    	}
    }
    
    //打电话
    private void callPhone(String mobile) {
    	// An empty number is ignored; otherwise the dialer opens with the number filled in,
    	// without placing the call.
    	if(CommonUtils.isEmpty(mobile)) return;
    	Uri mUri = Uri.parse("tel:" + mobile);
        Intent intent = new Intent(Intent.ACTION_DIAL, mUri); 
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
    
    //进入详情
    private void openItemDetail(PublishSubTaskList item) {
    	// Routes on execStatus: the four confirmed-style statuses open the sub-task detail screen,
    	// executing opens the map picker, and not-completed, not-executed and cancelled show the
    	// bottom popup; any other status does nothing.
    	if(item == null) return;
    	String status = item.getExecStatus();
    	//已确认 已设为完成 已评价 待提交
    	if(status.equals("confirmed") ||
    			status.equals("completed") ||
    			status.equals("commented") ||
    			status.equals("not-submit")) {
    		//跳转
    		Field[] fields = FilterPassSubTaskWrapper.class.getDeclaredFields();
    		//自定义策略gson去掉指定的字段
    		String[] array = new String[fields.length];
    		for(int i = 0; i < fields.length; i++) {
    			array[i] = fields[i].getName();
    		}
    		Gson gson = new GsonBuilder().setExclusionStrategies(new FieldNameExclusionStrategy(array)).create();
    		int position = 0;
    		// Both the record and the task profile are passed as JSON strings, always with
    		// position 0.
    		SubTaskStatusDetailActivity.startByBeanWithResult(this, position, 
    				false, true, 
    			gson.toJson(item, PublishSubTaskList.class),
    			gson.toJson(taskResult, TaskListResult.class));
    		
    	} else if(status.equals("not-completed")){
    		// Without a not-completed record there is nothing to show, so the tap is ignored; the
    		// popup gets the formatted operation time and the reason description, but no address.
    		NotCompeleteRecord record = item.getNotCompletedRecord();
    		if(record== null) return;
    		//非完成原因 包含具体的时间
    		String closeTimeString = CommonUtils.formatDateTime(record.getOpTime());
    		String address = null;
    		String reason = "";
    		OpDataObj data = record.getOpDataObj();
    		if(data != null) {
    			reason = data.getReasonDesc();
    		}
    		showCloseWindow(closeTimeString, address, reason,
    				item.getUserRealName(), item.getUserTelephone(), status);
    	} else if(status.equals("executing")) {
    		// The map picker is built from the task's category and sub-category, given the task's
    		// locations and the record's own locations, and launched with request code 2106 and
    		// the record id.
    		MapPickerLauncher launcher = new MapPickerLauncher(this, taskResult.getCategory(), 
    				taskResult.getSubCategory(), "", false);
    		launcher.setTaskLocations(taskResult, item.getTaskLocationList());
    		launcher.setExecStatus(item.getExecStatus());
    		launcher.launch(2106, item.getId());
    	} else if(status.equals("not-executed")) {
    		//显示抢单的时候 包含具体的时间 地址
    		GrabRecord grabRecord = item.getGrabRecord();
    		// For a record not executed, the popup shows the grab time and address and no reason;
    		// a missing grab record ignores the tap.
    		if(grabRecord == null) return;
    		String closeTimeString = grabRecord.getOpTimeStr();
    		String address = grabRecord.getAddress();
    		String reason = null;
    		showCloseWindow(closeTimeString, address, reason,
    				item.getUserRealName(), item.getUserTelephone(), status);
    	} else if(status.equals("cancelled")) {
    		//任务被取消 包含具体的时间
    		CancelRecord record = item.getCancelRecord();
    		// For a cancelled record the reason shown is the fixed cancel profile text rather than
    		// a value from the record.
    		if(record == null) return;
    		String closeTimeString = record.getOpTimeStr();
    		String address = null;
    		String reason = getString(R.string.task_cancel_profile);
    		showCloseWindow(closeTimeString, address, reason,
    				item.getUserRealName(), item.getUserTelephone(), status);
    	}
    }

    /**
     * Fills the bottom popup from the given values and adjusts it by status: cancelled and
     * not-completed hide the address row and relabel the time, not-executed hides the reason row,
     * and an empty time hides the time row.
     */
    private void showCloseWindow(String closeTimeString, String address,
			String reason, String realName, String telephone, String status) {
    	DisplayMetrics metrics = CommonUtils.getDisplayMetrics(this);
    	View layout = LayoutInflater.from(this).inflate(R.layout.close_window_layout, null);
    	TextView nameTel = (TextView) layout.findViewById(R.id.name_tel);
    	TextView closeTimeTV = (TextView) layout.findViewById(R.id.close_time);
    	TextView closeTimeTVPrefix = (TextView) layout.findViewById(R.id.close_time_string);
    	TextView closeReason = (TextView) layout.findViewById(R.id.close_reason);
    	TextView closeReasonPrefix = (TextView) layout.findViewById(R.id.reason_desc);
    	TextView closeAddress = (TextView) layout.findViewById(R.id.address);
    	TextView closeStatus = (TextView) layout.findViewById(R.id.status);
    	LinearLayout timeLayout = (LinearLayout) layout.findViewById(R.id.time_layout);
    	LinearLayout reasonLayout = (LinearLayout) layout.findViewById(R.id.reason_layout);
    	LinearLayout addressLayout = (LinearLayout) layout.findViewById(R.id.address_layout);
    	// The name and phone are always joined as "name(phone)", even when the phone is empty.
    	nameTel.setText(realName + "(" + telephone +")");
    	if(CommonUtils.isEmpty(closeTimeString)) {
    		timeLayout.setVisibility(View.GONE);
    	}
    	closeTimeTV.setText(closeTimeString);
    	closeReason.setText(reason);
    	closeAddress.setText(address);
    	CommonUtils.setStatusStyle(this, status, closeStatus);
    	if(status.equals("cancelled")) {
    		addressLayout.setVisibility(View.GONE);
    		closeTimeTVPrefix.setText(getString(R.string.task_cancel_time_format2));
    		closeReasonPrefix.setText(getString(R.string.task_cancel_reason_desc));
    	} else if(status.equals("not-completed")){
    		addressLayout.setVisibility(View.GONE);
    		closeTimeTVPrefix.setText(getString(R.string.close_task_time_format2));
    	} else if(status.equals("not-executed")) {
    		reasonLayout.setVisibility(View.GONE);
    		closeTimeTVPrefix.setText(getString(R.string.pick_time_format2));	
    	}
    	//创建指定宽高的PopupWindow弹出框      
    	@SuppressWarnings("deprecation")
    	DimmedPopupWindow bottomwindow = new DimmedPopupWindow(this, layout,   
                LayoutParams.FILL_PARENT, (int)(metrics.heightPixels * 0.4d));  
        // 设置好参数之后再show 
        bottomwindow.showAtLocation((View) findViewById(R.id.viewid), Gravity.BOTTOM, 0, 0);   
    }

    //设置透明的弹出视窗
	@SuppressWarnings("deprecation")
	public class DimmedPopupWindow extends PopupWindow {
		View contentView = null;
		Context context = null;

		public DimmedPopupWindow(Context context, View contentView, int width, int height) {
			super(contentView, width, height);
			this.context = context;
			initWindow(contentView);
		}
		
		/**
		 * Sets a background drawable, blocks outside touches and makes the popup focusable, then
		 * hooks the dismiss listener that undoes the dimming.
		 */
		public void initWindow(View layout) {
			this.setBackgroundDrawable(new BitmapDrawable());
			this.setOutsideTouchable(false);
			this.setFocusable(true);
			//动画样式
			this.setAnimationStyle(R.style.share_popup_style);
			this.setOnDismissListener(new OnDismissListener() {
	            @Override
				public void onDismiss() {
					DimmedPopupWindow.this.dismiss();
					//恢复窗口透明度
					WindowManager.LayoutParams params = ((Activity)context).getWindow().getAttributes();
					params.alpha = 1.0f;
					((Activity)context).getWindow().setAttributes(params);
					
				}
	        });
			// The dimming happens at construction, not at show time, so a window that is built but
			// never shown and dismissed leaves the activity at alpha 0.5.
			WindowManager.LayoutParams p = ((Activity)context).getWindow().getAttributes();  //获取窗口当前的参数值  
			p.alpha = 0.5f;    //设置本身透明度  
			//半透明
			((Activity)context).getWindow().setAttributes(p);     //设置生效
		}
	}
    
    
	
	/**
	 * 任务列表适配器
	 */
	private final class PublishSubTaskAdapter extends BaseListAdapter {
		Context context;

		public PublishSubTaskAdapter(Context context, List<PublishSubTaskList> data, int layout) {
			super(context, data, layout);
			this.context = context;
		}
        @Override
        public void convert(int type, ViewHolder holder, ViewGroup parent,
                Object data) {
        	bindItem(type, holder, parent, (PublishSubTaskList) data);
        }
        
		//列表数据显示
		public void bindItem(int type, ViewHolder holder, ViewGroup parent, final PublishSubTaskList item) {
			LinearLayout itemLayout = (LinearLayout) holder.getView(R.id.item);
			TextView statusView = (TextView) holder.getView(R.id.status);
			TextView nameTelView = (TextView) holder.getView(R.id.name_tel);
			TextView addressView = (TextView) holder.getView(R.id.address);
			TextView timeView = (TextView) holder.getView(R.id.time);
			TextView profileView = (TextView) holder.getView(R.id.profile);
			ImageView callView = (ImageView) holder.getView(R.id.more_call);
			//设置数据
			if(!CommonUtils.isEmpty(item.getUserTelephone())) {
				nameTelView.setText(String.format(getString(R.string.name_tel_format), item.getUserRealName(), item.getUserTelephone()));
			} else {
				nameTelView.setText(item.getUserRealName());
			}
			String status = item.getExecStatus();
			//根据状态 设置状态文案颜色
			CommonUtils.setStatusStyle(context, status, statusView);
			// Every row gets the call icon whether or not the record has a phone; callPhone then
			// ignores an empty number.
			callView.setBackgroundResource(R.drawable.call);
			if(status.equals("executing")) {
				addressView.setVisibility(View.GONE);
				timeView.setVisibility(View.GONE);
				profileView.setVisibility(View.VISIBLE);
				profileView.setText(getString(R.string.click_view_detail));
			} else if(status.equals("not-executed")) {
				addressView.setVisibility(View.GONE);
				timeView.setVisibility(View.GONE);
				profileView.setVisibility(View.GONE);
			} else if(status.equals("confirmed")) {
				addressView.setVisibility(View.GONE);
				timeView.setVisibility(View.GONE);
				profileView.setVisibility(View.VISIBLE);
				profileView.setText(getString(R.string.click_view_detail));
			} else if(status.equals("completed")) {
				addressView.setVisibility(View.GONE);
				timeView.setVisibility(View.GONE);
				profileView.setVisibility(View.VISIBLE);
				profileView.setText(getString(R.string.click_view_detail));
			} else if(status.equals("cancelled")) {
				addressView.setVisibility(View.GONE);
				timeView.setVisibility(View.GONE);
				profileView.setVisibility(View.GONE);
				// The text is set while the view stays hidden, so nothing is displayed for
				// cancelled rows.
				profileView.setText(getString(R.string.task_cancel_profile));
			} else if(status.equals("not-submit")) {
				addressView.setVisibility(View.GONE);
				timeView.setVisibility(View.GONE);
				profileView.setVisibility(View.VISIBLE);
				profileView.setText(getString(R.string.click_view_detail));
			} else if(status.equals("not-completed")) {
				addressView.setVisibility(View.GONE);
				timeView.setVisibility(View.GONE);
				profileView.setVisibility(View.GONE);
			} else if(status.equals("commented")) {
				addressView.setVisibility(View.GONE);
				timeView.setVisibility(View.GONE);
				profileView.setVisibility(View.VISIBLE);
				profileView.setText(getString(R.string.click_modify_comment));
			}

			//联系
			callView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callPhone(item.getUserTelephone());
				}
			});
			itemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openItemDetail(item);
				}
			});
		}
	}

    @Override
    public void onRefreshHttpRequest(boolean shortCancel) {
    	super.onRefreshHttpRequest(shortCancel);
    	if(shortCancel) {
        	needReload = true;
    		requestTaskDetail(taskId, true);
    	}
    }
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// A cancelled result from any screen is ignored.
    	if(resultCode == RESULT_CANCELED) {
    		return;
    	}
    	// After termination the detail is reloaded with startProgress instead of a dialog, and the
    	// button is hidden at once by passing "aborted", which is outside the visible statuses,
    	// before the new status arrives.
    	if(requestCode == REQUEST_TERMINATE_TASK) {
    		refreshFlag = true;
    		//重新请求获取数据
    		requestTaskDetail(taskId, false);
    		//提前改变状态
    		updateRightTextVisibility("aborted");
    	}
    }
    
    /**
     * Pull-down resets to page 1 before requesting; load-more requests the current pageNo, which
     * afterCrazyWork has already advanced past the last page received.
     */
    private final class RefreshListener implements XListView.XListViewListener {
    	
        @Override
        public void onRefresh() {
        	pageNo = 1;
        	requestPickRecords(taskId, false);
        }

        @Override
        public void onLoadMore() {
        	requestPickRecords(taskId, false);
        }
    }

	@Override
	public void onItemClick(int arg) {
		CommonUtils.log(TAG, "onItem click cell tag = " + arg);
		if(arg == 1) {
			TaskNavigator.openTaskMap(this, taskResult);
		} else if(arg == 2) {
			TaskNavigator.showTaskLeaders(this, taskResult);
		} else if(arg == 4) {
			TaskNavigator.openTaskAttachments(this, taskResult);
		} else if(arg == 3) {
			TaskNavigator.showTaskReceivers(this, taskResult);
		}
	}
	
	@Override
    protected void requestCallCallback(boolean has) {
    	super.requestCallCallback(has);
    	if(!has) {
    		showPermissionRefusedDialog(R.string.call_permission_request_message, false);
    	}
    }
}
