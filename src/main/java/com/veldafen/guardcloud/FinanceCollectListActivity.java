/*
 * Shows a paged, pull-to-refresh list of finance collection records. After the IO permission check
 * passes, the type constants are requested first (code 140), and a non-empty reply to that request
 * triggers the first page load (code 282), so rows can show type labels. afterCrazyWork tells the
 * two replies apart by request code. Page replies merge into collectList and advance the shared
 * pageNo that refresh, load-more and the empty-view click all read.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldafen.api.ApiConfig;
import com.veldafen.bean.ConstantBean;
import com.veldafen.bean.FinanceCollectListBean;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.net.http.request.RequestBuilder;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 金融架构  收集记录列表
 */
public class FinanceCollectListActivity extends BaseActivity{

  XListView listView;
  EmptyListView emptyView;
  Map<String,Object> params;
  List<FinanceCollectListBean> collectList;
  FinanceCollectListAdapter adapter;
  /**
   * Set to false when a constants reply arrives, even an empty or unparsable one, so later
   * permission passes do not request the constants again.
   */
  private boolean needLoadConstants = true;
  /**
   * Type code-to-label pairs from the constants reply. This stays null until a reply parses, and
   * rows hide their type label while it is null.
   */
  List<ConstantBean> constants;
  /** 当前加载页码*/
  int pageNo = 1;
  /** 每页条数*/
  int pageSize = 10;
  /**
   * Tapping the empty placeholder restarts from page 1 without a blocking dialog, the same as a
   * pull-to-refresh.
   */
  EmptyListView.EmptyClickListener emptyClickListener = new EmptyListView.EmptyClickListener() {

    @Override
    public void onEmptyListviewClick() {
      pageNo=1;
      loadPage(pageNo, false);
    }
  };
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_work_unit_address_search);
    initView();
    collectList = new ArrayList<FinanceCollectListBean>();
    adapter = new FinanceCollectListAdapter(this, collectList, R.layout.train_list_item);
    listView.setAdapter(adapter);
  }

  /**
   * Permission handling runs again only while isNeedCheckAgain is set. When requestIO() reports
   * the permission already granted, the callback is called directly, which starts the
   * constants-then-list loading.
   */
  @Override
  protected void onResume() {
    super.onResume();
    if(isNeedCheckAgain) {
      if(requestIO()) {
        requestIOCallback(true);
      }
    }
  }

  @Override
  protected void initView() {
    super.initView();
    tvMiddleTitle.setText(getString(R.string.cellect_record_title));
    tvRightText.setVisibility(View.GONE);
    listView = (XListView) findViewById(R.id.xlistview);
    listView.setPullRefreshEnable(true);
    listView.setPullLoadEnable(true);
    listView.setVerticalScrollBarEnabled(false);
    // The list stays hidden until the first page reply with a body arrives.
    listView.setVisibility(View.GONE);
    emptyView = (EmptyListView) findViewById(R.id.empty);
    emptyView.setListener(emptyClickListener);
    listView.setEmptyView(emptyView);
    listView.setXListViewListener(new XListView.XListViewListener() {
      @Override
      public void onRefresh() {
       pageNo = 1;
       loadPage(pageNo, false);
      }

      @Override
      public void onLoadMore() {
        // Load-more asks for whatever pageNo holds. The counter moves only after a page reply, so
        // a reply that leaves it unchanged makes the next load-more fetch the same page again.
        loadPage(pageNo, false);
      }
    });
  }

  /**
   * Fetches the labels of the COLLECTION_FINANCE_TYPE group behind a blocking dialog. Request code
   * 140 routes the reply to the constants branch of afterCrazyWork.
   */
  private void loadConstants() {
    RequestManager manager = RequestManager.getInstance(this);
    manager.setListener(this);
    Map<String, Object> fieldParams = new HashMap<String, Object>();
    fieldParams.put("constants", "COLLECTION_FINANCE_TYPE");
    String url = manager.buildUrl(ApiConfig.CONSTANTS,fieldParams);
    RequestTask req = new RequestBuilder.Builder(this).setUrl(url)
        .setMessage(getString(R.string.acquire_ongoing)).setRequestCode(
            140).setRequestManager(manager).setPriority(RequestTask.Priority.HIGH).setDialogMode(RequestTask.DialogMode.DIALOG).build();
    RequestManager.getInstance(this).addTask(req);
  }

  /**
   * The parameter shadows the field, so callers pass the page explicitly, while afterCrazyWork
   * later reads the field. isDialog is true only for the load that follows the constants reply.
   */
  private void loadPage(int pageNo,boolean isDialog) {
    RequestManager manager = RequestManager.getInstance(this);
    manager.setListener(this);
    Map<String, Object> fieldParams = new HashMap<String, Object>();
    fieldParams.put("pageNo", pageNo);
    fieldParams.put("pageSize", pageSize);
    String url = manager.buildUrl(ApiConfig.FINANCE_COLLECT_LIST, fieldParams);
    RequestTask req = new RequestBuilder.Builder(this).setUrl(url)
        .setMessage(getString(R.string.acquire_ongoing)).setRequestCode(
            282).setRequestManager(manager).setPriority(RequestTask.Priority.HIGH).setDialogMode(isDialog?RequestTask.DialogMode.DIALOG:RequestTask.DialogMode.NONE).build();
    RequestManager.getInstance(this).addTask(req);
  }
  @Override
  public void afterCrazyWork(String result, int data, String tag,
                             int requestCode, boolean success) {
    super.afterCrazyWork(result, data, tag, requestCode, success);
    // Replies that arrive after finish() are ignored, so no views are touched on a closing screen.
    if(isFinishing()) {
      return;
    }
    if(requestCode == 282){
      // The refresh or load-more indicator is stopped before any early return, so an empty reply
      // does not leave a spinner running.
      refreshListState();
      if(CommonUtils.isEmpty(result)) {
        showToast(R.string.acquire_fail);
        return;
      }
      listView.setVisibility(View.VISIBLE);
      listView.setEmptyView(emptyView);
      if(success) {
        try{
          if(!CommonUtils.isEmpty(result)){
            JSONObject obj = new JSONObject(result);
            Gson gson = new Gson();
            List<FinanceCollectListBean> ls = gson.fromJson(obj.getJSONObject(
                "data").getString("results"), new TypeToken<List<FinanceCollectListBean>>() {}.getType());
            if(ls == null) {
              return;
            }
            // An empty first page clears the old rows, for example after a refresh when all
            // records are gone. An empty later page still goes through the merge and still
            // advances pageNo.
            if(pageNo == 1) {
              if(ls.isEmpty()) {
                collectList.clear();
                adapter.notifyDataSetChanged();
                return;
              }
            }
            collectList = (List<FinanceCollectListBean>) handleListResult(
                collectList, ls, tag, pageNo == 1 ? true : false);
            adapter.notifyDataSetChanged();
            // Any data value other than 1 advances the page. Example: with pageSize 10, a page-1
            // reply with data 0 moves pageNo to 2, so the next load-more requests pageNo 2. A
            // reply with data 1 leaves pageNo unchanged.
            if(data != 1) {
              pageNo++;
            }
          }else {
            String errorMsg = ApiConfig.getInstance(this).getErrorMessage(result);
            showToast(CommonUtils.isEmpty(errorMsg)?getString(R.string.acquire_fail):errorMsg);
          }
        } catch (Exception e) {
          showToast(R.string.acquire_fail);
        }
      }
    } else if(requestCode == 140){
      needLoadConstants = false;
      if(CommonUtils.isEmpty(result)) {
        showToast(R.string.acquire_fail);
        return;
      }
      if(success) {
        try{
          if(!CommonUtils.isEmpty(result)){
            JSONObject obj = new JSONObject(result);
            Gson gson = new Gson();
            constants = gson.fromJson(obj.getJSONObject(
                "data").getString("constants"), new TypeToken<ArrayList<ConstantBean>>() {}.getType());
          }else {
            String errorMsg = ApiConfig.getInstance(this).getErrorMessage(result);
            showToast(CommonUtils.isEmpty(errorMsg)?getString(R.string.acquire_fail):errorMsg);
          }
        } catch (Exception e) {
          showToast(R.string.acquire_fail);
        }
      }
      // The first list load is chained here, behind the dialog, even when the constants reply
      // failed or did not parse. An empty constants reply returns earlier and starts no list load.
      loadPage(pageNo, true);
    }

  }
  /**
   * Only one indicator is stopped per call, and refresh takes precedence over load-more.
   */
  private void refreshListState() {
    if (listView.isRefreshing()) {
      listView.stopRefresh();
    } else if (listView.isLoadingMore()) {
      listView.stopLoadMore();
    }
  }
  
  public static void  start(Context context) {
    context.startActivity(new Intent(context, FinanceCollectListActivity.class));
  }

  /**
   * A refused permission shows the explanatory dialog. A granted permission starts the constants
   * request only while needLoadConstants is true, so the first list load always goes through that
   * request's reply.
   */
  @Override
  protected void requestIOCallback(boolean hasPermission) {
    super.requestIOCallback(hasPermission);
    if(!hasPermission) {
      showPermissionRefusedDialog(R.string.io_permission_request_message,true);
    }else {
      if(needLoadConstants){
        loadConstants();
      }
    }
  }

  /**
   * An inner class, so that it can read the activity's constants while binding records into the
   * reused training-list item layout.
   */
  public class FinanceCollectListAdapter extends BaseListAdapter{
    public FinanceCollectListAdapter(Context context, List<FinanceCollectListBean> list,
        int layoutId) {
      super(context, list, layoutId);
    }

    @Override
    public void convert(int position, ViewHolder holder, ViewGroup parent, Object object) {
      bindItem(position, holder, parent, (FinanceCollectListBean)object);
    }
    public void bindItem(int position, ViewHolder holder, ViewGroup parent, final FinanceCollectListBean bean) {
      holder.getView(R.id.status).setVisibility(View.GONE);
      RelativeLayout item = (RelativeLayout) holder.getView(R.id.item);
      TextView title = (TextView) holder.getView(R.id.title);
      TextView trainTimeLength = (TextView) holder.getView(R.id.train_time_length);
      TextView time = (TextView) holder.getView(R.id.time);
      title.setText(bean.getCompanyName());
      // The label comes from the constant whose cfgValue equals the record's type as a string. If
      // several match, the last one wins; if none match, this call sets no text.
      if(constants != null && !constants.isEmpty()){
        trainTimeLength.setVisibility(View.VISIBLE);
        for(ConstantBean cb : constants){
          if(cb.getCfgValue().equals(String.valueOf(bean.getType()))){
            trainTimeLength.setText(cb.getCfgText());
          }
        }
      }else{
        trainTimeLength.setVisibility(View.GONE);
      }
      time.setText(getString(R.string.collect_time_format, CommonUtils.formatTime(bean.getCollTime())));
      // Each bind installs a listener that captures this row's bean, so a tap opens the detail
      // screen for that record's id.
      item.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          FinanceCollectDetailActivity.start(FinanceCollectListActivity.this,bean.getId());
        }
      });
    }
  }
}
