/*
 * Search screen for work-unit addresses. Text typed into the search box is sent as a keyword to a
 * paged server query, and the results fill a pull-to-refresh list. onSearchFilter resets to page 1
 * and requests with a loading dialog, while refresh and load-more reuse the page field without a
 * dialog. afterCrazyWork parses responses for api id 280, replaces or extends the list and
 * advances page. Tapping a row returns the address and its code to the caller with RESULT_OK and
 * closes the screen.
 */
package com.veldafen.guardcloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldafen.api.ApiConfig;
import com.veldafen.bean.WorkUnitAddr;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.net.http.request.RequestBuilder;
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

import org.json.JSONObject;

/**
 * 工作单位地址搜索框
 */

public class WorkUnitAddressSearchActivity extends BaseActivity implements TextWatcher {

    /**
     * Backing list handed to the adapter; handleListResult replaces or extends it.
     */
    List<WorkUnitAddr> addresses;
    WorkUnitAddressAdapter adapter;
    XListView listView;

    /**
     * Next page to request, starting at 1. It is reset by pull-to-refresh and by new searches, and
     * it advances after a non-empty load whose statusCode is not 1.
     */
    int page = 1;
    int pageSize = 10;
    Map<String, Object> queryParams;
    /**
     * Latest search text from onSearchFilter, sent to the server as work_unit.
     */
    private String keyword;

    EmptyListView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_unit_address_search);
        initView();

        // Created after initView, so listView already exists when the adapter is set on it.
        addresses = new ArrayList<>();
        adapter = new WorkUnitAddressAdapter(this, addresses, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
    }

    public static void startSearch(Context context, int requestCode) {
        startSearchForResult(context, requestCode, false);
    }

    /**
     * The context must be an Activity, because startActivityForResult is called on it. The request
     * code is also stored under the type extra.
     */
    public static void startSearchForResult(Context context, int requestCode, boolean usedInRegister) {
        Intent i = new Intent(context, WorkUnitAddressSearchActivity.class);
        i.putExtra("type", requestCode);
        i.putExtra("usedInRegister", usedInRegister);
        ((Activity) context).startActivityForResult(i, requestCode);
    }

    @Override
    protected void initView() {
        super.initView();
        tvRightText.setVisibility(View.VISIBLE);
        // 一开始就显示搜索框
        toggleSearch();
        tvMiddleTitle.setText(R.string.match_work_unit_address);
        searchInput.setHint(R.string.please_input_work_unit_address);
        searchInput.addTextChangedListener(this);
        listView = (XListView) findViewById(R.id.xlistview);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setVerticalScrollBarEnabled(false);
        // Hidden until a response arrives, and hidden again whenever the keyword is cleared.
        listView.setVisibility(View.GONE);
        emptyView = (EmptyListView) findViewById(R.id.empty);
        listView.setXListViewListener(new XListView.XListViewListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 1. Load-more requests the current page, which
                // afterCrazyWork has already moved past the last page loaded.
                page = 1;
                requestAddresses(page, false);
            }

            @Override
            public void onLoadMore() {
                requestAddresses(page, false);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommonUtils.hideSoftInput(WorkUnitAddressSearchActivity.this, view);
                if (addresses == null || addresses.isEmpty()) {
                    return;
                }
                // 列表首项为下拉刷新头
                int index = position - 1;
                // Tapping the first address row gives position 1 and index 0; a tap on the header
                // gives -1 and is ignored.
                if (index < 0) {
                    return;
                }
                // Returns both the display text and the code of the chosen address through the
                // result Intent.
                Intent data = new Intent();
                data.putExtra("address", addresses.get(index).getWorkUnitAddr());
                data.putExtra("address_code", addresses.get(index).getWorkUnitAddrCode());
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.right_text) {
            // 显示输入框
            toggleSearch();
        }
    }

    /**
     * isDialog chooses a blocking loading dialog for new searches and none for pull gestures. The
     * callback is set on the shared RequestManager before the task is queued, and api id 280 lets
     * afterCrazyWork match the response.
     */
    private void requestAddresses(int page, boolean isDialog) {
        RequestManager manager = RequestManager.getInstance(this);
        manager.setCallback(this);
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", page);
        params.put("pageSize", pageSize);
        params.put("work_unit", keyword);
        String url = manager.buildUrl(ApiConfig.workUnitAddressUrl, params);
        RequestTask task = new RequestBuilder.Builder(this)
                .setUrl(url)
                .setLoadingMessage(getString(R.string.acquire_ongoing))
                .setApiId(280)
                .setRequestManager(manager)
                .setPriority(RequestTask.Priority.HIGH)
                .setDialogMode(isDialog ? RequestTask.DialogMode.DIALOG : RequestTask.DialogMode.NONE)
                .build();
        RequestManager.getInstance(this).addTask(task);
    }

    @Override
    public void afterCrazyWork(String response, int statusCode, String message, int apiId, boolean isSuccess) {
        super.afterCrazyWork(response, statusCode, message, apiId, isSuccess);
        if (isFinishing()) {
            return;
        }
        if (apiId == 280) {
            // Stops the running list animation first, so even an empty response ends the spinner.
            finishLoading();
            if (CommonUtils.isEmpty(response)) {
                showToast(R.string.acquire_fail);
                return;
            }
            listView.setVisibility(View.VISIBLE);
            // The empty view is attached only once a response arrives, so it does not show before
            // the first search.
            listView.setEmptyView(emptyView);
            if (isSuccess) {
                try {
                    if (!CommonUtils.isEmpty(response)) {
                        JSONObject json = new JSONObject(response);
                        Gson gson = new Gson();
                        Type listType = new TypeToken<List<WorkUnitAddr>>() {
                        }.getType();
                        // The address list is read from the JSON body's data field. A parse error
                        // lands in the catch and shows the failure toast.
                        List<WorkUnitAddr> data = gson.fromJson(json.getString("data"), listType);
                        if (data != null) {
                            // An empty first page clears the old results and returns without
                            // advancing page; empty later pages pass through handleListResult.
                            if (page == 1) {
                                if (data.isEmpty()) {
                                    addresses.clear();
                                    adapter.notifyDataSetChanged();
                                    return;
                                }
                            }
                            // page == 1 tells handleListResult to start fresh rather than append.
                            addresses = handleListResult(addresses, data, message, page == 1);
                            adapter.notifyDataSetChanged();
                            // A statusCode of 1 keeps page unchanged; any other status advances
                            // page for the next load-more.
                            if (statusCode != 1) {
                                page++;
                            }
                        }
                    } else {
                        String msg = ApiConfig.getInstance(this).parseErrorMessage(response);
                        showToast(CommonUtils.isEmpty(msg) ? getString(R.string.acquire_fail) : msg);
                    }
                } catch (Exception e) {
                    showToast(R.string.acquire_fail);
                }
            }
        }
    }

    @Override
    protected void onSearchFilter(String text) {
        super.onSearchFilter(text);
        keyword = text;
        // Clearing the search hides the list but keeps the earlier results in addresses.
        if (CommonUtils.isEmpty(keyword)) {
            listView.setVisibility(View.GONE);
        } else {
            // 开始搜索
            page = 1;
            requestAddresses(page, true);
        }
    }

    private void finishLoading() {
        // Stops only one of the two per response, and refresh is checked first.
        if (listView.isRefreshing()) {
            listView.stopRefresh();
        } else if (listView.isLoadingMore()) {
            listView.stopLoadMore();
        }
    }

    /**
     * TextWatcher callbacks do nothing; searching is driven through onSearchFilter.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Renders each WorkUnitAddr in Android's simple_list_item_1 row, showing its address in the
     * text1 view at 16 sp.
     */
    public class WorkUnitAddressAdapter extends BaseListAdapter {

        public WorkUnitAddressAdapter(Context context, List<WorkUnitAddr> data, int layoutId) {
            super(context, data, layoutId);
        }

        @Override
        public void convert(int position, ViewHolder holder, ViewGroup parent, Object o) {
            bindItem(position, holder, parent, (WorkUnitAddr) o);
        }

        public void bindItem(int position, ViewHolder holder, ViewGroup parent, WorkUnitAddr addr) {
            TextView text = (TextView) holder.getView(android.R.id.text1);
            text.setTextSize(16);
            text.setText(addr.getWorkUnitAddr());
        }
    }
}
