/*
 * Shows a paged, pull-to-refresh list of standard addresses from the basic-check list API. The
 * first load, pull-to-refresh and a tap on the empty view set pageNo to 1, while load-more
 * advances it. Each path calls loadAddresses, which queues request 311 with page_no and page_size.
 * afterCrazyWork parses the reply into addressList, clearing it first when pageNo is 1. The
 * adapter reads that same list, so changes appear after notifyDataSetChanged; tapping a row opens
 * its detail screen.
 */
package com.veldafen.guardcloud;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldafen.api.ApiConfig;
import com.veldafen.bean.StandardAddressBean;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.net.http.request.RequestBuilder;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.XListView;
import com.veldafen.ui.ViewHolder;
import com.veldafen.utils.CommonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class BasicCheckActivity extends BaseActivity {

    private BasicCheckActivity.StandardAddressAdapter adapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, BasicCheckActivity.class);
        context.startActivity(intent);
    }

    private XListView listView;
    private EmptyListView emptyView;
    /**
     * One-based page to request next; pageSize stays at 10.
     */
    private int pageNo = 1;
    private int pageSize = 10;

    /**
     * Single backing list shared by the adapter, the row click handler and afterCrazyWork.
     */
    private List<StandardAddressBean> addressList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_check);
        initView();
        loadAddresses();
    }


    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(R.string.basic_check_title);
        adapter = new StandardAddressAdapter(this, addressList);
        listView = (XListView) findViewById(R.id.xlistview);

        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setVerticalScrollBarEnabled(false);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                loadAddresses();
            }

            @Override
            public void onLoadMore() {
                // pageNo advances before the request and is rolled back in afterCrazyWork when
                // the load-more fails, so the same page is requested again next time.
                pageNo++;
                loadAddresses();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is shifted down by one before indexing addressList, so
                // position 1 opens the first address.
                StandardAddressDetailActivity.start(view.getContext(), addressList.get(position - 1));
            }
        });

        emptyView = (EmptyListView) findViewById(R.id.empty);
        emptyView.setListener(emptyListener);
        listView.setEmptyView(emptyView);
    }

    /**
     * Tapping the empty view reloads from the first page, the same as pull-to-refresh.
     */
    EmptyListView.EmptyClickListener emptyListener = new EmptyListView.EmptyClickListener() {
        @Override
        public void onEmptyListviewClick() {
            pageNo = 1;
            loadAddresses();
        }
    };

    /**
     * Reads pageNo at call time, so every caller sets or advances it first.
     */
    private void loadAddresses() {

        RequestManager requestManager = RequestManager.getInstance(this);
        requestManager.setCallback(this);
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("page_no", String.valueOf(pageNo)));
        params.add(new BasicNameValuePair("page_size", String.valueOf(pageSize)));

        // Example: a load-more from page 1 sends page_no=2 and page_size=10 as URL parameters.
        String url = requestManager.buildUrl(ApiConfig.API_BASIC_CHECK_LIST, params);
        // Request code 311 is what afterCrazyWork matches in requestCode.
        RequestTask task = new RequestBuilder.Builder(this)
                .setUrl(url).setUseCache(true)
                .setAutoRetry(true).setRequestCode(311)
                .setRequestManager(requestManager).setPriority(RequestTask.Priority.HIGH)
                .build();
        RequestManager.getInstance(this).addTask(task);
    }

    @Override
    public void afterCrazyWork(String result, int what, String error, int requestCode, boolean responesSuccess) {
        super.afterCrazyWork(result, what, error, requestCode, responesSuccess);

        switch (requestCode) {
            case 311:
                // Refresh and load-more indicators are stopped on every response, including
                // empty or failed ones.
                boolean wasLoadingMore = !listView.isRefreshing() && listView.isLoadingMore();
                // wasLoadingMore is taken before either indicator is stopped, so it reflects the
                // request that just finished; when both flags are set, refresh takes precedence.
                if (listView.isRefreshing())
                    listView.stopRefresh();
                else if (listView.isLoadingMore()) {
                    listView.stopLoadMore();
                }
                // An empty reply after a load-more undoes the pageNo increment, so the next
                // load-more requests the same page; a refresh leaves pageNo at 1.
                if (CommonUtils.isEmpty(result)) {
                    if (wasLoadingMore)
                        pageNo--;
                    break;
                }
                try {
                    JSONObject o = new JSONObject(result);
                    boolean isSuccess = o.getBoolean("success");
                    // The reply must carry a success boolean and a data object whose results field
                    // holds the address array. That field is read as JSON text and parsed by Gson
                    // into StandardAddressBean objects.
                    if (isSuccess && !o.isNull("data")) {

                        Gson gson = new Gson();
                        java.lang.reflect.Type type = new TypeToken<ArrayList<StandardAddressBean>>() {
                        }.getType();
                        JSONObject dataObj = o.getJSONObject("data");
                        String results = dataObj.getString("results");
                        List<StandardAddressBean> pointList = gson.fromJson(results, type);

                        // A null parse leaves both the list and pageNo unchanged.
                        if (pointList == null) {
                            break;
                        }
                        // Page 1 replaces the rows and later pages append. Example: refresh clears
                        // the old rows and shows up to 10, then a load-more of page 2 adds up to
                        // 10 more.
                        if (pageNo == 1)
                            addressList.clear();
                        addressList.addAll(pointList);
                        adapter.notifyDataSetChanged();
                    } else if (wasLoadingMore) {
                        pageNo--;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (wasLoadingMore)
                        pageNo--;
                }
                break;
            default:
                break;
        }
    }


    /**
     * Binds each address row: the address and creation time as formatted HTML, plus a police link
     * whose action depends on dutyPolice.
     */
    @SuppressLint("SetTextI18n")
    private final class StandardAddressAdapter extends BaseListAdapter {
        public StandardAddressAdapter(Context context, List<StandardAddressBean> values) {
            super(context, values, R.layout.layout_standard_address_item);
        }

        @Override
        public void convert(int position, ViewHolder viewHolder, ViewGroup parent, Object item) {
            fillItem(position, viewHolder, parent, (StandardAddressBean) item);
        }

        public void fillItem(int position, ViewHolder viewHolder, ViewGroup parent,
                             final StandardAddressBean item) {
            TextView addressTV = (TextView) viewHolder
                    .getView(R.id.tv_address);
            TextView createTimeTV = (TextView) viewHolder
                    .getView(R.id.tv_create_time);
            TextView politceTV = (TextView) viewHolder
                    .getView(R.id.tv_police);

            // The string resources are format patterns with one placeholder, rendered through
            // Html.fromHtml so they can carry markup.
            addressTV.setText(Html.fromHtml(String.format(getString(R.string.standard_address), item.getStandardAddress())));
            createTimeTV.setText(Html.fromHtml(String.format(getString(R.string.create_time), CommonUtils.formatTime(item.getCreatedTime()))));
            // Any non-empty dutyPolice enables the link, and the whole comma-separated string is
            // passed to the police list screen.
            if (!TextUtils.isEmpty(item.getDutyPolice()) && item.getDutyPolice().split(",").length > 0) {
                politceTV.setText(R.string.look_basic_check_police);
                politceTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BasicCheckPoliceListActivity.launch(v.getContext(), item.getDutyPolice());
                    }
                });
            } else {
                politceTV.setText(R.string.not_basice_check_police);
                // Clearing the listener stops a reused row from opening the police list of an
                // address it showed before.
                politceTV.setOnClickListener(null);
            }


        }

    }
}
