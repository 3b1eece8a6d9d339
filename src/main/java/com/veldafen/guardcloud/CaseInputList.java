/*
 * Shows two paged case lists in tabs: all cases (tab 0) and the user's own cases (tab 1). From
 * here the user opens case entry or a case's detail screen. Pull-to-refresh, load-more, empty-view
 * taps and tab selection all call loadCaseList, which sends a GET with request code 250 or 251
 * depending on the selected tab. afterCrazyWork takes the reply, parses the results array with
 * Gson, merges it into that tab's list and advances that tab's page counter. After the I/O
 * permission check succeeds, the first pass loads the list and later passes refresh the visible
 * tab.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldafen.api.ApiConfig;
import com.veldafen.bean.CaseInputBean;
import com.veldafen.logic.RequestManager;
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
 * 案件录入列表
 */

public class CaseInputList extends BaseScrollActivity {

    private static final String TAG = "CaseInputList";

    private Button commitButton;

    private XListView allCaseListView, myCaseListView;
    private EmptyListView allCaseEmptyView, myCaseEmptyView;

    private CaseInputAdapter allCaseAdapter, myCaseAdapter;

    private List<CaseInputBean> allCaseList, myCaseList;

    /**
     * Next page number to request for each tab. It is reset to 1 on refresh and advanced only
     * after a non-empty reply, so load-more asks for the page after the last one received.
     */
    private int allCasePage=1, myCasePage=1;

    /**
     * Sent as page_size on every list request.
     */
    private int pageSize=10;

    /**
     * Stays true until the first all-cases reply arrives. requestIOCallback then does a full load
     * while it is true and a delayed refresh of the visible tab once it is false.
     */
    private boolean needLoad = true;

    /**
     * 120000 ms, so each list request may run for up to two minutes before it times out.
     */
    private final int timeoutMillis = 120000;


    public static void start(Context context) {
        context.startActivity(new Intent(context, CaseInputList.class));
    }


    @Override
    public void onCreate(Bundle outSavedInstanceState) {
        super.onCreate(outSavedInstanceState);
        // Both tabs inflate the same train_list layout, so each page has its own xlistview and
        // empty view under the same IDs; they are looked up per page through getPageView.
        setContentView(R.layout.qfrw_double_screen);

        Map<Integer, Integer> layouts = new HashMap<>();
        layouts.put(0, R.layout.train_list);
        layouts.put(1, R.layout.train_list);

        setupTabs(layouts);

        // Selecting a tab restarts that tab from page 1.
        setPageSelectionListener(new PageSelectionListener() {
            @Override
            public void onTabSelected(int position) {
                initCursor(position);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When requestIO() returns true, the success callback is called directly, which either
        // loads or refreshes the list.
        if(isNeedCheckAgain) {
            if(requestIO()) {
                requestIOCallback(true);
            }
        }
    }

    /**
     * Starts the progress indicator for any position, but only positions 0 and 1 also send a
     * request.
     */
    private void initCursor(int position) {
        startProgress();
        if(position==1){
            myCasePage = 1;
            loadCaseList(myCasePage, false);
        }else if(position==0){
            allCasePage = 1;
            loadCaseList(allCasePage, false);
        }

    }

    @Override
    protected void setupTabs(Map<Integer, Integer> layouts) {
        // Runs the base tab setup before tab1Text, tvMiddleTitle, tvRightText and the page views
        // are used below.
        super.setupTabs(layouts);
        tab1Text.setText(getString(R.string.all_case));
        tab2Text.setText(getString(R.string.my_case));
        tvMiddleTitle.setText(getString(R.string.case_input));
        tvRightText.setVisibility(View.GONE);

        findViewById(R.id.address_layout).setVisibility(View.GONE);

        findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);

        commitButton = (Button) findViewById(R.id.commit_btn);
        commitButton.setText(R.string.input_case);
        // The click is routed to onClick, which opens the case entry screen.
        commitButton.setOnClickListener(this);

        // Binds tab 0's list view; initMyCaseList binds tab 1's. Both must run before setAdapter
        // below, or the list view fields are still null.
        createCursorBitmap();

        initMyCaseList();

        allCaseList = new ArrayList<CaseInputBean>();
        myCaseList = new ArrayList<CaseInputBean>();

        allCaseAdapter = new CaseInputAdapter(this, allCaseList, R.layout.case_input_list_item);
        myCaseAdapter = new CaseInputAdapter(this, myCaseList, R.layout.case_input_list_item);

        allCaseListView.setAdapter(allCaseAdapter);
        myCaseListView.setAdapter(myCaseAdapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.commit_btn:
                CaseInputActivity.start(this);
                break;
        }
    }

    private void createCursorBitmap() {

        allCaseListView = (XListView) getPageView(0).findViewById(R.id.xlistview);
        allCaseListView.setPullRefreshEnable(true);
        allCaseListView.setPullLoadEnable(true);
        allCaseListView.setVerticalScrollBarEnabled(false);
        allCaseListView.setXListViewListener(new CaseListRefreshListener(0));
        allCaseEmptyView = (EmptyListView) getPageView(0).findViewById(R.id.empty);
        allCaseEmptyView.setListener(emptyClickListener);

    }


    /**
     * Reloads the visible tab from page 1 with a loading dialog (showLoading true). All the other
     * reload paths in this class pass false.
     */
    EmptyListView.EmptyClickListener emptyClickListener = new EmptyListView.EmptyClickListener() {
        @Override
        public void onEmptyListviewClick() {
            if (getTabIndex() == 0) {
                allCasePage = 1;
                loadCaseList(allCasePage, true);
            } else if (getTabIndex() == 1) {
                myCasePage = 1;
                loadCaseList(myCasePage, true);
            }
        }
    };

    private void initMyCaseList() {

        myCaseListView = (XListView) getPageView(1).findViewById(R.id.xlistview);
        myCaseListView.setPullRefreshEnable(true);
        myCaseListView.setPullLoadEnable(true);
        myCaseListView.setVerticalScrollBarEnabled(false);
        myCaseListView.setXListViewListener(new CaseListRefreshListener(1));
        myCaseEmptyView = (EmptyListView) getPageView(1).findViewById(R.id.empty);
        myCaseEmptyView.setListener(emptyClickListener);
    }

    /**
     * tabIndex is fixed when the listener is built, so each list view knows its own tab. Refresh
     * resets that tab's counter to 1; load-more sends the counter as it stands.
     */
    private final class CaseListRefreshListener implements XListView.XListViewListener {

        int tabIndex;

        CaseListRefreshListener(int index) {
            tabIndex = index;
        }

        @Override
        public void onRefresh() {

            if (tabIndex == 0) {
                allCasePage = 1;
                loadCaseList(allCasePage, false);
            } else {
                myCasePage = 1;
                loadCaseList(myCasePage, false);
            }
        }

        @Override
        public void onLoadMore() {

            // No increment here, because afterCrazyWork already advanced the counter. For example,
            // once page 1 returned items the counter is 2, so load-more fetches page 2.
            if (tabIndex == 0) {
                loadCaseList(allCasePage, false);
            } else {
                loadCaseList(myCasePage, false);
            }

        }

    }

    /**
     * reqPage becomes page_no. The request code and is_own come from getTabIndex(), not from the
     * caller: tab 0 gives code 250 with is_own false, and tab 1 gives 251 with is_own true.
     * showLoading picks DIALOG or NONE mode.
     */
    protected void loadCaseList(int reqPage, boolean showLoading) {

        startProgress();

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("page_size", pageSize);  //每页请求的条目数
        param.put("page_no", reqPage); //请求的页码
        param.put("is_own", getTabIndex() == 1 ? true : false);

        RequestManager requestManager = RequestManager.getInstance(this);
        // This activity is the callback, so the reply arrives at afterCrazyWork with the same
        // request code.
        requestManager.setCallback(this);

        if (getTabIndex() == 0) {

            RequestTask requestTask = requestManager.createRequest(
                    250, param, ApiConfig.CASE_LIST_URL,
                    RequestTask.HttpMethod.GET.ordinal(), getString(R.string.acquire_ongoing),
                    (showLoading==true?RequestTask.DialogMode.DIALOG: RequestTask.DialogMode.NONE));

            requestTask.setCancelable(true);
            requestTask.setTimeoutEnabled(true);
            requestTask.setTimeout(timeoutMillis);
            RequestManager.getInstance(this).addRequest(requestTask);

        } else {

            RequestTask requestTask = requestManager.createRequest(
                    251, param, ApiConfig.CASE_LIST_URL,
                    RequestTask.HttpMethod.GET.ordinal(), getString(R.string.acquire_ongoing),
                    (showLoading==true?RequestTask.DialogMode.DIALOG: RequestTask.DialogMode.NONE));

            requestTask.setCancelable(true);
            requestTask.setTimeoutEnabled(true);
            requestTask.setTimeout(timeoutMillis);
            RequestManager.getInstance(this).addRequest(requestTask);

        }
    }

    /**
     * Dispatches on request code: 250 fills the all-cases tab and 251 fills the my-cases tab.
     */
    @Override
    public void afterCrazyWork(String response, int pickType, String url, int reqCode, boolean isSuccess) {

        super.afterCrazyWork(response, pickType, url, reqCode, isSuccess);
        // Ignores replies that arrive while the activity is finishing.
        if (this.isFinishing()) {
            return;
        }
        switch (reqCode) {
            case 250: // 全部案件列表

                CommonUtils.log(TAG, "crazy work after case list picktype = " + pickType);

                needLoad = false;
                allCaseListView.setVisibility(View.VISIBLE);
                allCaseListView.setEmptyView(allCaseEmptyView);

                // The spinner is stopped before the tab check, so the list's refresh or load-more
                // indicator ends even if the user switched tabs during the request. Only after
                // that is the reply dropped when a different tab is showing.
                if (allCaseListView.isRefreshing()) {
                    allCaseListView.stopRefresh();
                } else if (allCaseListView.isLoadingMore()) {
                    allCaseListView.stopLoadMore();
                }

                if (getTabIndex() != 0) {
                    return;
                }

                // On a failed or empty response, shows the message ApiConfig extracts from it, or
                // the generic list-failure string if that message is empty.
                if (!isSuccess || CommonUtils.isEmpty(response)) {

                    String message = ApiConfig.getInstance(this).getErrorMessage(response);
                    showToast(CommonUtils.isEmpty(message) ? getString(R.string.acquire_case_list_fail) : message);

                    return;
                }

                try {
                    JSONObject object = new JSONObject(response);
                    // If success is false, nothing is shown and neither the list nor the page
                    // counter changes.
                    if (object.getBoolean("success")) {

                        JSONObject data = object.getJSONObject("data");

                        String jsontaskList = data.getString("results");

                        // A TypeToken carries the generic element type, so Gson builds
                        // CaseInputBean objects instead of untyped maps.
                        Type listType = new TypeToken<ArrayList<CaseInputBean>>(){}.getType();

                        ArrayList<CaseInputBean> caseInputList = new Gson().fromJson(jsontaskList, listType);

                        if (caseInputList != null) {

                            // Passes whether the counter is 1, meaning this reply is for the first
                            // page. The returned list is stored back into the field.
                            allCaseList = handleListResult(allCaseList, caseInputList, url, allCasePage == 1 ? true : false);
                            allCaseAdapter.notifyDataSetChanged();

                            // The counter advances only when items came back and pickType is not
                            // 1. An empty page leaves it unchanged, so the next load-more asks for
                            // the same page again. For example, page 2 returning 10 items moves
                            // the counter to 3.
                            if (caseInputList.isEmpty()) {
                            } else if (pickType != 1) {
                                allCasePage++;
                            }
                        }

                    }
                } catch (JSONException e) {
                    // A malformed body is only logged, and the list keeps its previous contents.
                    e.printStackTrace();
                }

                break;

            case 251: // 我的案件列表

                // Follows the same flow as code 250 for tab 1, except that needLoad is not
                // changed.
                CommonUtils.log(TAG, "crazy work after case list2 picktype = " + pickType);
                myCaseListView.setVisibility(View.VISIBLE);
                myCaseListView.setEmptyView(myCaseEmptyView);
                if (myCaseListView.isRefreshing()) {
                    myCaseListView.stopRefresh();
                } else if (myCaseListView.isLoadingMore()) {
                    myCaseListView.stopLoadMore();
                }
                if (getTabIndex() != 1) {
                    return;
                }

                if (!isSuccess || CommonUtils.isEmpty(response)) {

                    String message = ApiConfig.getInstance(this).getErrorMessage(response);
                    showToast(CommonUtils.isEmpty(message) ? getString(R.string.acquire_case_list_fail) : message);

                    return;
                }

                try {

                    JSONObject object = new JSONObject(response);
                    if (object.getBoolean("success")) {

                        JSONObject data = object.getJSONObject("data");

                        String jsontaskList = data.getString("results");

                        Type listType = new TypeToken<ArrayList<CaseInputBean>>(){}.getType();

                        ArrayList<CaseInputBean> myCaseInputList = new Gson().fromJson(jsontaskList, listType);

                        if (myCaseInputList != null) {

                            myCaseList = handleListResult(myCaseList, myCaseInputList, url, myCasePage == 1 ? true : false);

                            myCaseAdapter.notifyDataSetChanged();

                            if (myCaseInputList.isEmpty()) {
                            } else if (pickType != 1) {

                                myCasePage++;
                            }

                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

            default:
                break;
        }
    }

    /**
     * The base adapter hands each item to convert as an Object, which is cast to CaseInputBean for
     * binding.
     */
    private final class CaseInputAdapter extends BaseListAdapter {

        int layoutId;
        Context context;

        @Override
        public void convert(int position, ViewHolder holder, ViewGroup parent, Object t) {
            bindItem(position, holder, parent, (CaseInputBean)t);
        }

        public CaseInputAdapter(Context context, List<CaseInputBean> datas,  int id) {
            super(context, datas, id);
            this.context = context;
            this.layoutId = id;

        }


        public void bindItem(int position, ViewHolder holder, ViewGroup parent, final CaseInputBean bean) {

            LinearLayout item = (LinearLayout) holder.findView(R.id.item);
            TextView titleTv = (TextView) holder.findView(R.id.title);
            TextView uploaderTv = (TextView) holder.findView(R.id.uploader);
            TextView uploadOrgTv = (TextView) holder.findView(R.id.upload_org);
            TextView uploadTimeTv = (TextView) holder.findView(R.id.upload_time);
            titleTv.setText(bean.getTitle());
            StringBuffer sb  = new StringBuffer();
            // Builds the uploader text as the real name followed by "(telephone)". The bracketed
            // part is left out when the telephone is empty.
            sb.append(bean.getUserRealName());
            if (!CommonUtils.isEmpty(bean.getUserTelephone())) {
                sb.append("(").append(bean.getUserTelephone()).append(")");
            }
            uploaderTv.setText(getString(R.string.upload_name_format, sb.toString()));
            uploadOrgTv.setText(getString(R.string.upload_org_format, bean.getOrgText()));
            uploadTimeTv.setText(getString(R.string.upload_time_format, CommonUtils.formatTime(bean.getCreatedTime())));

            // Tapping a row opens the detail screen for that case's id.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail(bean);
                }
            });

        }

    }

    private void openDetail(CaseInputBean bean) {
        // A null bean is ignored and no screen opens.
        if (bean == null) {
            return ;
        }

        CaseInputDetailActivity.start(this, bean.getId());
    }

    @Override
    public void onRefreshHttpRequest(boolean isRefresh) {
        super.onRefreshHttpRequest(isRefresh);
        // Reloads the visible tab from page 1, only when isRefresh is true.
        if(isRefresh){
            CommonUtils.log(TAG, "再次请求领取任务详情");
            if(getTabIndex()==1){
                myCasePage = 1;
                loadCaseList(myCasePage,false);
            }else if(getTabIndex()==0){
                allCasePage = 1;
                loadCaseList(allCasePage,false);
            }
        }
    }

    @Override
    public void onRefreshFrame(int f) {
        super.onRefreshFrame(f);
        CommonUtils.log(TAG, "on real refresh frame in qfrw frame ----");
        // Waits 300 ms, then starts a pull-refresh on the visible tab's list view.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getTabIndex() == 0) {
                    allCaseListView.startRefresh();
                } else {
                    myCaseListView.startRefresh();
                }
            }
        }, 300);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets needLoad and clears and drops both lists. Releases defaultListResultHandler when
        // one exists.
        needLoad = true;
        allCaseList.clear();
        allCaseList = null;
        myCaseList.clear();
        myCaseList = null;
        if (defaultListResultHandler != null) {
            defaultListResultHandler.release();
        }
    }

    @Override
    protected void requestIOCallback(boolean isSuccess) {
        super.requestIOCallback(isSuccess);
        // If the I/O permission is refused, shows the refusal dialog. Otherwise needLoad decides
        // between a full load and a refresh of the visible tab.
        if(!isSuccess){
            showPermissionRefusedDialog(R.string.io_permission_request_message,true);
        } else {
            if(needLoad){
                // allCasePage is the page sent, but loadCaseList still picks the request code from
                // the currently selected tab.
                loadCaseList(allCasePage, false);
            } else {
                onRefreshFrame(5);
            }
        }
    }

}
