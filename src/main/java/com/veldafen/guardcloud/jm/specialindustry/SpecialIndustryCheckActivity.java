/*
 * Lists businesses for professional-agency checks with paging, pull-to-refresh, keyword search and
 * an empty-list retry, and opens a web page for the tapped entry. Each trigger adjusts
 * mCurrentPage or keyword and then calls getAddress, which queues one request with code 327. The
 * shared RequestManager delivers the response to afterCrazyWork, which replaces the list on page 1
 * or appends to it on later pages. isClickItem blocks further item taps until onStop.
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
import com.veldafen.bean.SpecialIndustryBean;
import com.veldafen.api.ApiConfig;
import com.veldafen.guardcloud.BaseActivity;
import com.veldafen.guardcloud.R;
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
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：专业机构检测
 */
public class SpecialIndustryCheckActivity extends BaseActivity {

    /**
     * Page numbers start at 1; a response for page 1 replaces the list, and any later page appends
     * to it.
     */
    private int mCurrentPage = 1;
    /**
     * Sent as page_size on every request, so each page holds up to ten entries.
     */
    private int mPageSize = 10;
    private XListView listview;
    private EmptyListView empty;
    private String keyword;
    /**
     * Set after a tap opens the web page and cleared in onStop, so repeated taps before the new
     * screen covers this one open only one page.
     */
    private boolean isClickItem;
    private ListViewAdapter mAdapter;
    /**
     * The adapter is built over this same list object, so changes to it appear once
     * notifyDataSetChanged is called.
     */
    private List<SpecialIndustryBean> list = new ArrayList<>();     //基础检测单封装类

    public static void createIntent(Context context) {
        Intent intent = new Intent(context, SpecialIndustryCheckActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_check);
        initView();

        // Loads the first page right away, before any keyword has been set.
        getAddress();
    }

    @Override
    protected void initView() {
        super.initView();

        tvMiddleTitle.setText(R.string.main_spacial_check);
        tvRightText.setVisibility(View.VISIBLE);
        tvRightText.setText(getString(R.string.search_string));

        searchInput.setHint("单位名称/单位负责人姓名");

        mAdapter = new ListViewAdapter(SpecialIndustryCheckActivity.this, list);
        listview = (XListView) findViewById(R.id.xlistview);
        listview.setAdapter(mAdapter);
        listview.setPullRefreshEnable(true);
        // Pull-to-refresh and load-more are both enabled, so afterCrazyWork has to stop whichever
        // of the two is running.
        listview.setPullLoadEnable(true);
        listview.setVerticalScrollBarEnabled(false);
        listview.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                mCurrentPage = 1;
                getAddress();
            }

            @Override
            public void onLoadMore() {
                // The page number goes up before the request is sent. If the request fails,
                // afterCrazyWork rolls it back.
                mCurrentPage++;
                getAddress();
            }
        });

        //条目点击事件
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!isClickItem) {
                    //去页面选择提交检测单
                    int id1 = list.get(position - 1).getId();
                    StringBuilder sb = new StringBuilder();
                    sb.append(ApiConfig.SPECIAL_INDUSTRY_CHECK_PAGE_URL + "?");  //页面链接
                    sb.append("bizId=" + id1);  //选择检测的单位id
                    WebActivity.createIntent(view.getContext(), sb.toString(), "");
                    isClickItem = true;
                }
            }
        });

        //空页面点击事件
        empty = (EmptyListView) findViewById(R.id.empty);
        // The empty view acts as a retry that reloads page 1 with the current keyword.
        empty.setListener(emptyListviewListener);
        listview.setEmptyView(empty);
    }

    EmptyListView.EmptyClickListener emptyListviewListener = new EmptyListView.EmptyClickListener() {
        @Override
        public void onEmptyListviewClick() {
            mCurrentPage = 1;
            getAddress();
        }
    };

    @Override
    protected void onSearchFilter(String input) {
        super.onSearchFilter(input);

        // The keyword is kept for later refreshes and load-more calls. Restarting at page 1 makes
        // the search results replace the current list.
        keyword = input;
        mCurrentPage = 1;
        getAddress();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.right_text) {
            toggleSearch();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Reset once this screen is no longer visible, so a tap works again after returning from
        // the web page.
        isClickItem = false;
    }

    /**
     * 加载基础检测单
     */
    private void getAddress() {
        RequestManager requestManager = RequestManager.getInstance(SpecialIndustryCheckActivity.this);
        // Registers this activity with the shared RequestManager so the response reaches
        // afterCrazyWork.
        requestManager.addListener(this);
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("page_no", String.valueOf(mCurrentPage)));
        params.add(new BasicNameValuePair("page_size", String.valueOf(mPageSize)));
        // keyword stays null until a search is made.
        params.add(new BasicNameValuePair("keyword", keyword));
        String requestURL = requestManager.buildUrl(ApiConfig.SPECIAL_INDUSTRY_LIST_URL, params);

        // Request code 327 is the value afterCrazyWork checks to recognize this list response. The
        // request requires login, shows a loading indicator and runs at high priority.
        RequestBuilder.Builder builder = new RequestBuilder.Builder(SpecialIndustryCheckActivity.this).setUrl(requestURL).setNeedLogin(true).setShowLoading(true).setRequestCode(327).setCallback(requestManager).setPriority(RequestTask.Priority.HIGH);
        RequestTask task = builder.build();
        RequestManager.getInstance(SpecialIndustryCheckActivity.this).addRequest(task);
    }

    @Override
    public void afterCrazyWork(String result, int statusCode, String erorMsg, int requestCode, boolean isCache) {
        super.afterCrazyWork(result, statusCode, erorMsg, requestCode, isCache);
        if (requestCode == 327) {
            // Stops whichever pull action is active before checking the response, so every
            // outcome ends the indicator.
            boolean loadingMore = listview.isLoadingMore();
            // loadingMore is captured before the indicator is stopped and is used again for the
            // page rollback at the end.
            if (listview.isRefreshing()) {
                listview.stopRefresh();
            } else if (loadingMore) {
                listview.stopLoadMore();
            }
            boolean loaded = false;
            //基础检测信息返回
            if (!CommonUtils.isEmpty(result)) {
                JSONObject json = null;
                try {
                    json = new JSONObject(result);
                    boolean success = json.getBoolean("success");
                    // The list is updated only when success is true and data is present; the
                    // indicator has already been stopped above for every response.
                    if (success && !json.isNull("data")) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<SpecialIndustryBean>>() {
                        }.getType();
                        // Entries are read from data.results as a JSON array of
                        // SpecialIndustryBean. If data is not an object or results is missing, a
                        // JSONException is thrown; it is caught below and leaves loaded false.
                        List<SpecialIndustryBean> data = gson.fromJson(json.getJSONObject("data").getString("results"), type);

                        if (data == null) {
                            return;
                        }

                        // For example, a refresh after three pages of ten clears the 30 entries
                        // and shows only the new first page, while a load of page 4 appends up to
                        // ten more.
                        if (mCurrentPage == 1) {
                            list.clear();
                        }
                        list.addAll(data);
                        mAdapter.notifyDataSetChanged();
                        loaded = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // For example, if a load-more from page 2 to page 3 gets success false, the list is
            // kept and mCurrentPage goes back to 2, so the next load-more requests page 3 again.
            if (!loaded && loadingMore) {
                mCurrentPage--;
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private final class ListViewAdapter extends BaseListAdapter<SpecialIndustryBean> {

        public ListViewAdapter(Context ctx, List<SpecialIndustryBean> list) {
            super(ctx, list, R.layout.list_item_special_industry);
        }

        @Override
        public void convert(int position, ViewHolder holder, ViewGroup parent, SpecialIndustryBean item) {

            TextView tv_unit_name = (TextView) holder.getView(R.id.tv_unit_name);
            TextView tv_unit_address = (TextView) holder.getView(R.id.tv_unit_address);
            TextView tv_unit_type = (TextView) holder.getView(R.id.tv_unit_type);
            TextView tv_owner_name = (TextView) holder.getView(R.id.tv_owner_name);
            TextView tv_owner_phone = (TextView) holder.getView(R.id.tv_owner_phone);

            // Each line fills a string resource with the item's value and renders the result as
            // HTML, so markup in the resource takes effect.
            tv_unit_name.setText(Html.fromHtml(String.format(getString(R.string.unit_name_title), item.getManage())));
            tv_unit_address.setText(Html.fromHtml(String.format(getString(R.string.unit_address_title), item.getStandardAddress())));
            tv_unit_type.setVisibility(View.GONE);
            tv_owner_name.setText(Html.fromHtml(String.format(getString(R.string.owner_name_title), item.getLeader())));
            tv_owner_phone.setText(Html.fromHtml(String.format(getString(R.string.owner_phone_title), item.getLeaderTelephone())));
        }
    }
}
