/*
 * Shows a paged, pull-to-refresh list of special-industry contracts for one unit, and opens
 * contract detail or contract creation pages in WebActivity. acquireContractList fetches one page
 * through a signed URL under request code 328, and afterCrazyWork parses the JSON "data" array
 * into the shared list that ListViewAdapter renders. mCurrentPage is the state the steps share:
 * refresh and empty-view taps reset it to 1, load-more increments it, and a load-more that brings
 * no data rolls it back. Two click flags stop repeat launches until onStop clears them.
 */
package com.veldafen.guardcloud.jm.specialindustry;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.SpecialIndustryContractBean;
import com.veldafen.api.ApiConfig;
import com.veldafen.guardcloud.BaseActivity;
import com.veldafen.guardcloud.R;
import com.veldafen.logic.net.http.request.RequestBuilder;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.logic.RequestManager;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.utils.UnitTypeUtils;
import com.veldafen.utils.CommonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 特殊行业的页面
 */
public class SpecialIndustryManagerActivity extends BaseActivity {

    /**
     * Intent extra keys; createIntent only puts the unit id, so the unit type read in initView
     * falls back to 0 unless a caller sets it.
     */
    private static final String EXTRA_PARAMA_UNIT_TYPE = "unit_type";
    private static final String EXTRA_PARAMA_UNIT_ID = "unit_id";

    /**
     * 1-based page index sent as page_no; page 1 replaces the rows in list, higher pages append to
     * them.
     */
    private int mCurrentPage = 1;
    private int mPageSize = 10;

    private ListViewAdapter mAdapter;
    private XListView listview;

    /**
     * Backing rows handed to mAdapter in initView; rows change by mutating this list and then
     * calling notifyDataSetChanged.
     */
    private List<SpecialIndustryContractBean> list = new ArrayList<>();

    private boolean showSpecialIndustryCheckContract;

    private int unitId;
    /**
     * Each flag is set once its page is launched and cleared in onStop, so taps that arrive before
     * the new screen covers this one open only one WebActivity.
     */
    private boolean isClickItem;
    private boolean isClickBtn;
    private EmptyListView empty;


    /**
     * Starts this screen for a unit, passing only its id.
     */
    public static void createIntent(Context context, int unitId) {
        Intent intent = new Intent(context, SpecialIndustryManagerActivity.class);
        intent.putExtra(EXTRA_PARAMA_UNIT_ID, unitId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_check);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen returns to the foreground, for example after the create
        // page closes, using whatever page mCurrentPage holds at that moment.
        acquireContractList();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the guards here lets item and button taps work again once the launched page has
        // hidden this activity.
        isClickItem = false;
        isClickBtn = false;
    }

    @Override
    protected void initView() {
        super.initView();
        int unitType = getIntent().getIntExtra(EXTRA_PARAMA_UNIT_TYPE, 0);
        unitId = getIntent().getIntExtra(EXTRA_PARAMA_UNIT_ID, 0);
        // Inspection units get the inspection title and no create button; all other units get the
        // check title and a visible create button routed to onClick.
        showSpecialIndustryCheckContract = UnitTypeUtils.isSpecialIndustryCheckUnit(unitType);
        if (showSpecialIndustryCheckContract) {
            tvMiddleTitle.setText(R.string.main_spacial_inspection_manager);
        } else {
            tvMiddleTitle.setText(R.string.main_spacial_check_manager);
            findViewById(R.id.create_btn).setVisibility(View.VISIBLE);
            findViewById(R.id.create_btn).setOnClickListener(this);
        }

        mAdapter = new ListViewAdapter(this, list);

        listview = (XListView) findViewById(R.id.xlistview);
        listview.setAdapter(mAdapter);

        listview.setPullRefreshEnable(true);
        listview.setPullLoadEnable(true);
        listview.setVerticalScrollBarEnabled(false);
        listview.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                mCurrentPage = 1;
                acquireContractList();
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request; if this page brings no data, afterCrazyWork
                // decrements it again, e.g. 2 becomes 3 and then back to 2, so the next pull asks
                // for page 3 again.
                mCurrentPage++;
                acquireContractList();
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!isClickItem) {
                            // The click position is shifted down by one before indexing list, so
                            // the row at position 1 opens list index 0.
                            int contractId = list.get(position - 1).getId();
                            String url = ApiConfig.SPECIAL_INDUSTRY_CONTRACT_DETAIL_URL + "?id=" + contractId;
                            WebActivity.createIntent(view.getContext(), url, "");
                    isClickItem = true;
                }
            }
        });

        empty = (EmptyListView) findViewById(R.id.empty);
        empty.setListener(emptyListviewListener);
        listview.setEmptyView(empty);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.create_btn:
                if (!isClickBtn) {
                    // The create page receives this unit's id as bizId.
                    String url = ApiConfig.SPECIAL_INDUSTRY_CONTRACT_CREATE_URL + "?bizId=" + unitId;
                    WebActivity.createIntent(this, url, "");
                    isClickBtn = true;
                }
                break;
        }
    }

    /**
     * Tapping the empty view reloads from page 1, replacing any rows.
     */
    EmptyListView.EmptyClickListener emptyListviewListener = new EmptyListView.EmptyClickListener() {
        @Override
        public void onEmptyListviewClick() {
            mCurrentPage = 1;
            acquireContractList();
        }

    };

    /**
     * Sends page_no, page_size and unit_id, signs the list URL with them, and submits a
     * high-priority, cancellable request with a loading indicator; this activity is registered as
     * callback, so the response arrives in afterCrazyWork under code 328.
     */
    private void acquireContractList() {
        RequestManager mRequestManager = RequestManager.getInstance(this);
        mRequestManager.addRequestCallback(this);
        List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
        requestParams.add(new BasicNameValuePair("page_no", String.valueOf(mCurrentPage)));
        requestParams.add(new BasicNameValuePair("page_size", String.valueOf(mPageSize)));
        requestParams.add(new BasicNameValuePair("unit_id", String.valueOf(unitId)));
        String signUrl = mRequestManager.buildSignedUrl(ApiConfig.SPECIAL_INDUSTRY_CONTRACT_LIST_URL, requestParams);

        RequestTask requestTask = new RequestBuilder.Builder(this).setUrl(signUrl)
                .setShowLoading(true)
                .setCancelable(true)
                .setRequestCode(328)
                .setRequestManager(mRequestManager)
                .setPriority(RequestTask.Priority.HIGH).build();
        RequestManager.getInstance(this).submit(requestTask);
    }

    @Override
    public void afterCrazyWork(String result, int status, String errMsg, int requestCode, boolean success) {
        super.afterCrazyWork(result, status, errMsg, requestCode, success);
        switch (requestCode) {
            case 328:
                // Read before the footer is stopped, because the page rollback at the end needs to
                // know whether this response answered a load-more.
                boolean loadingMore = listview.isLoadingMore();
                if (listview.isRefreshing()) {
                    listview.stopRefresh();
                } else if (loadingMore) {
                    listview.stopLoadMore();
                }
                boolean loaded = false;
                if (success) {
                    if (!CommonUtils.isEmpty(result)) {
                        try {
                            JSONObject jsonData = new JSONObject(result);
                            // Only a body with success true and non-null data counts as loaded;
                            // any other response, even with the request succeeding, leaves loaded
                            // false.
                            if (jsonData.getBoolean("success") && !jsonData.isNull("data")) {
                                loaded = true;
                                Gson gson = new Gson();
                                Type collectionType = new TypeToken<ArrayList<SpecialIndustryContractBean>>() {
                                }.getType();
                                List<SpecialIndustryContractBean> resultList = gson.fromJson(jsonData.getString("data"), collectionType);

                                if (resultList == null) {
                                    return;
                                }
                                // Page 1 replaces previous rows so refreshes and reloads do not
                                // duplicate them; later pages append.
                                if (mCurrentPage == 1) {
                                    list.clear();
                                }

                                list.addAll(resultList);
                                mAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showToast(R.string.acquire_fail);
                        }
                    }
                } else {
                    // On failure the server's error message is shown, falling back to the generic
                    // acquire_fail text when it is empty.
                    String message = ApiConfig.getInstance(this).parseErrorMessage(result);
                    if (CommonUtils.isEmpty(message)) {
                        message = getString(R.string.acquire_fail);
                    }
                    showToast(message);
                }
                // A failed or empty load-more undoes its increment; a failed refresh leaves the
                // page at 1.
                if (!loaded && loadingMore) {
                    mCurrentPage--;
                }
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    private final class ListViewAdapter extends BaseListAdapter<SpecialIndustryContractBean> {

        public ListViewAdapter(Context context, List<SpecialIndustryContractBean> mList) {
            super(context, mList, R.layout.list_item_special_industry_contract);
        }

        /**
         * Fills the four labels by formatting each string resource with the item's field and
         * rendering the result as HTML; the check time goes through CommonUtils.formatTime first.
         */
        @Override
        public void convert(int position, ViewHolder vh, ViewGroup parent, SpecialIndustryContractBean item) {
            final TextView tvUnitName = (TextView) vh.getView(R.id.tv_unit_name);
            final TextView tvChecker = (TextView) vh.getView(R.id.tv_checker);
            final TextView tvCheckerPs = (TextView) vh.getView(R.id.tv_checker_police_station);
            final TextView tvCheckTime = (TextView) vh.getView(R.id.tv_check_time);

            tvUnitName.setText(Html.fromHtml(String.format(getString(R.string.unit_name_title), item.getUnitName())));
            tvChecker.setText(Html.fromHtml(String.format(getString(R.string.checker_title), item.getChecker())));
            tvCheckerPs.setText(Html.fromHtml(String.format(getString(R.string.checker_police_station_title), item.getPoliceStation())));
            tvCheckTime.setText(Html.fromHtml(String.format(getString(R.string.check_time_title), CommonUtils.formatTime(item.getCheckerTime()))));
        }
    }
}
