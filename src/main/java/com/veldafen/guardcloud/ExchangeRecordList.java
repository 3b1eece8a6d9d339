/*
 * Shows the user's red-packet exchange records as a paged list with pull-to-refresh and load-more.
 * loadRecords sends request id 205 for a page number with a page size of 10. afterCrazyWork parses
 * the reply into the shared records list behind RecordAdapter and then advances pageNo. Pull
 * refresh and the empty-view click reset pageNo to 1, so the next reply is handled as a first
 * page.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.UserRedPacket;
import com.veldafen.api.ApiConfig;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.net.http.request.HttpRequestTask;
import com.veldafen.logic.net.http.request.RequestTask;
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

/**
 * 兑换记录
 *
 */
public class ExchangeRecordList extends BaseActivity {
    private XListView listView;
    private EmptyListView emptyView;
    private List<UserRedPacket> records;
    private RecordAdapter recordAdapter;
    private Map<String, Object> resultMap;
    /**
     * Next page to request; starts at 1, is reset to 1 on refresh and is advanced only by response
     * handling.
     */
    private int pageNo=1;
    private int pageSize=10;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wjr_user_manager);
		initView();
		
		records=new ArrayList<UserRedPacket>();
		recordAdapter=new RecordAdapter(this, records, R.layout.exchange_record_list_item);
		listView.setAdapter(recordAdapter);
		

		// The first load runs in the request's dialog mode.
		loadRecords(pageNo, true);
	}

	@Override
	protected void initView() {
		super.initView();
        tvMiddleTitle.setText(R.string.exchange_record);
        tvBackText.setVisibility(View.VISIBLE);
		listView = (XListView) findViewById(R.id.xlistview);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setVerticalScrollBarEnabled(false);
		// Pull refresh restarts at page 1. Load more asks for pageNo, which already points one
		// past the last page received, e.g. 2 after the first page.
		listView.setXListViewListener(new XListView.XListViewListener() {
			@Override
			public void onRefresh() {
				pageNo = 1;
				loadRecords(pageNo, false);
			}

			@Override
			public void onLoadMore() {
				loadRecords(pageNo, false);
			}
		});
		//空视图
        emptyView=(EmptyListView) findViewById(R.id.empty_include);
        emptyView.setListener(emptyClickListener);
        listView.setEmptyView(emptyView);
	}
    EmptyListView.EmptyClickListener emptyClickListener=new EmptyListView.EmptyClickListener() {
        @Override
        public void onEmptyListviewClick() {
            pageNo=1;
            loadRecords(pageNo, true);            
        }
    };

    /**
     * 获取兑换记录列表
     * @param page
     * @param preDialog 是否显示加载对话框
     */
    public void loadRecords(int page, boolean preDialog) {
        // preDialog picks the progress UI: true lets the request show its own dialog, while false
        // calls startProgress and runs the request with no dialog.
        if(!preDialog){
            startProgress();
        }
		// page becomes the query's pageNo; the response handler reads the field pageNo, not this
		// argument.
		Map<String, Object> requestMap = new HashMap<String, Object>();
		requestMap.put("pageSize", pageSize);
		requestMap.put("pageNo", page);
		RequestManager requestManager=RequestManager.getInstance(this);
		requestManager.setListener(this);
		String url = requestManager.buildUrl(ApiConfig.EXCHANGE_RECORD_URL, requestMap);
        RequestTask requestTask=((HttpRequestTask.Builder)new HttpRequestTask.Builder(this)
        .setUrl(url)
        .setProgressMessage(getString(R.string.acquire_ongoing))
        .setCancelable(true)
        .setDialogMode(preDialog?RequestTask.DialogMode.DIALOG:RequestTask.DialogMode.NONE)
        .setRequestId(205)
        .setRequestManager(requestManager)
        .setNeedLogin(true)
        .setRetryEnabled(true))
        .build();
        RequestManager.getInstance(this).addRequest(requestTask);
    }

	@SuppressWarnings("unchecked")
	@Override
	public void afterCrazyWork(String result, int failCode, String failMessage,
			int requestId, boolean isSuccess) {
		super.afterCrazyWork(result, failCode, failMessage, requestId, isSuccess);
		// Ignores replies that arrive while the activity is finishing.
		if(this.isFinishing()){
			return;
		}
		if (requestId == 205) {
			// Stops whichever indicator is running before the null and success checks, so a null
			// or failed reply still ends the refresh or load-more state.
			if(listView.isRefreshing()){
				listView.stopRefresh();
			}else if(listView.isLoadingMore()){
				listView.stopLoadMore();
			}
			
			if(result==null){
				return;
			}
			if(isSuccess){
				try {
					// Expects the records as a JSON array under data.results; a missing key throws
					// JSONException and shows the fetch-failure toast.
					JSONObject json=new JSONObject(result);
					JSONObject dataJson=json.getJSONObject("data");
					String resultStr=dataJson.getString("results");
					//解析转换
					Type listType=new TypeToken<List<UserRedPacket>>(){}.getType();
					List<UserRedPacket> resultList=(List<UserRedPacket>)new Gson().fromJson(resultStr, listType);
					if(resultList==null){
						return;
					}
					// An empty first page clears old rows and shows the empty view; an empty later
					// page falls through to handleListResult.
					if(pageNo==1&&resultList.isEmpty()){
						records.clear();
						recordAdapter.notifyDataSetChanged();
						listView.setEmptyView(emptyView);
						return;
					}
					// handleListResult is told whether this is the first page; pageNo then
					// advances unless failCode is 1.
					records = handleListResult(records, resultList, failMessage, pageNo==1);
					recordAdapter.notifyDataSetChanged();
					if(failCode!=1){
						pageNo++;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast(R.string.acquire_exchange_record_fail);
				}
				
			}else{
				ApiConfig apiConfig=ApiConfig.getInstance(this);
                // The parsed server error message is preferred, and the fixed fetch-failure text
                // is used when it is empty.
                String msg = apiConfig.parseErrorMessage(result);
                showToast(CommonUtils.isEmpty(msg)?getString(R.string.acquire_exchange_record_fail):msg);
			}
		}
	}

	@Override
	protected void refreshView(int requestId) {
		super.refreshView(requestId);
		// Uses the same indicator handling as afterCrazyWork, then appends the list stored in
		// resultMap, clearing first on page 1, and advances pageNo.
		if (requestId == 205) {
			if(listView.isRefreshing()){
				listView.stopRefresh();
			}else if(listView.isLoadingMore()){
				listView.stopLoadMore();
			}
			
			if(resultMap==null){
				return;
			}
			if(!(Boolean) resultMap.get("state")){
				return;
			}
			
			List<UserRedPacket> result = (List<UserRedPacket>) resultMap.get("result");
			if(result==null){
				return;
			}
			if(pageNo==1){
				records.clear();
			}
			records.addAll(result);
			recordAdapter.notifyDataSetChanged();
			pageNo++;
		}
	}
	
    private final class RecordAdapter extends BaseListAdapter {
        public RecordAdapter(Context context, List<UserRedPacket> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(int position, ViewHolder holder, ViewGroup parent, Object item) {
            bind(position, holder, parent, (UserRedPacket) item);
        }

        public void bind( int position, ViewHolder holder, ViewGroup parent, UserRedPacket item) {
        	// Example: exchange 2, money 5, status 1 gives "兑换2个共5元微信红包，兑换成功。"; any status other
        	// than 1 is shown as failed.
        	TextView tvName = (TextView) holder.getView(R.id.content);
        	TextView tvTime = (TextView) holder.getView(R.id.time);
            //兑换N个共M元微信红包，兑换结果
        	tvName.setText(new StringBuffer().append("兑换")
        			.append(item.getExchange()).append("个共")
        			.append(item.getMoney()).append("元微信红包，")
        			.append((item.getStatus()==1)?"兑换成功":"兑换失败").append("。"));
        	// The time line fills exchange_time_format with the creation time as formatted by
        	// CommonUtils.formatDateTime.
        	tvTime.setText(getString(R.string.exchange_time_format,
        			CommonUtils.formatDateTime(item.getCreatedTime())));
        }
    }

    /**直接跳转*/
    public static void start(Context context) {
        // Opened with startActivity, so no result comes back to the caller.
        Intent intent = new Intent(context, ExchangeRecordList.class);
        context.startActivity(intent);
    }
	
}
