/*
 * Lets the user pick a road, or a road segment, from the road data held by Ee110Dispatcher,
 * filtered by area code, parent road code and an optional keyword. onCreate reads the launch
 * extras, builds the views and the adapter, then calls requestLoad. requestLoad passes type 214 to
 * the base class's startLoad, and the loadData and refreshView overrides act only on that type.
 * loadData fills matchedResults in road mode or loadResults in segment mode. refreshView copies
 * the right list into adapterData. Tapping a row returns name, code and isMainLoad as RESULT_OK to
 * the activity that called start.
 */
package com.veldafen.guardcloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldafen.bean.PoliceLoadResult;
import com.veldafen.guardcloud.ee110.Ee110Dispatcher;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索道路或者路段
 */
public class PoliceLoadSearchActivity extends BaseActivity {

    /**
     * Reset to 1 on pull-to-refresh and on each new keyword before requestLoad runs.
     */
    int pageNo = 1;
    int pageSize = 10;

    XListView listView;
    EmptyListView emptyView;

    Map<String, Object> queryParams;

    /**
     * Dispatcher entries whose area code equals the requested area; filled only while empty, then
     * reused by both queries until onDestroy.
     */
    List<PoliceLoadResult> areaResults;
    /**
     * matchedResults holds the segments found in road mode, and loadResults the entries found in
     * segment mode; adapterData is the list the adapter shows and is refilled from one of them in
     * refreshView.
     */
    List<PoliceLoadResult> matchedResults;
    List<PoliceLoadResult> loadResults;
    List<PoliceLoadResult> adapterData;
    LoadResultAdapter adapter;

    boolean isMainLoad;
    String areaCode;
    String loadCode;
    private String keyword;

    public static final int REQUEST_CODE = 1111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rental_search_layout);

        // isMainLoad defaults to true when the extra is absent; areaCode and loadCode are null if
        // not passed.
        isMainLoad = getIntent().getBooleanExtra("isMainLoad", true);
        areaCode = getIntent().getStringExtra("areaCode");
        loadCode = getIntent().getStringExtra("loadCode");

        // Must run after the extras are read, because it chooses title and hint from isMainLoad,
        // and before setAdapter, which needs listView.
        initView();

        areaResults = new ArrayList<>();
        matchedResults = new ArrayList<>();
        loadResults = new ArrayList<>();
        adapterData = new ArrayList<>();

        adapter = new LoadResultAdapter(PoliceLoadSearchActivity.this, adapterData, R.layout.cache_list_item);
        listView.setAdapter(adapter);

        requestLoad(pageNo, true);
    }

    /**
     * The context must be an Activity because it is cast for startActivityForResult; the picked
     * item comes back to that activity under REQUEST_CODE.
     */
    public static void start(Context context, boolean isMainLoad, String areaCode, String loadCode) {
        Intent intent = new Intent(context, PoliceLoadSearchActivity.class);
        intent.putExtra("isMainLoad", isMainLoad);
        intent.putExtra("areaCode", areaCode);
        intent.putExtra("loadCode", loadCode);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
    }


    @Override
    protected void initView() {
        super.initView();
        if (isMainLoad) {
            tvMiddleTitle.setText("搜索道路");
            searchInput.setHint("输入道路名称");
        } else {
            tvMiddleTitle.setText("搜索路段");
            searchInput.setHint("输入路段路口名称");
        }

        tvRightText.setVisibility(View.VISIBLE);
        tvRightText.setText(getString(R.string.search_string));

        listView = (XListView) findViewById(R.id.xlistview);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setVerticalScrollBarEnabled(false);
        emptyView = (EmptyListView) findViewById(R.id.empty);

        // Pull-to-refresh and load-more both request without the loading indicator; load-more
        // keeps the current pageNo.
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                requestLoad(pageNo, false);
            }

            @Override
            public void onLoadMore() {
                requestLoad(pageNo, false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.right_text) {
            toggleSearch();
        }
    }

    private final class LoadResultAdapter extends BaseListAdapter {

        Context context;
        int layoutId;

        public LoadResultAdapter(Context context, List<PoliceLoadResult> list, int layoutId) {
            super(context, list, layoutId);
            this.context = context;
            this.layoutId = layoutId;
        }

        @Override
        public void convert(int position, ViewHolder helper, ViewGroup parent, Object item) {
            bindItem(position, helper, parent, (PoliceLoadResult) item);
        }

        /**
         * Hides the check box, thumbnail, time and address views, so the shared cache_list_item
         * layout shows only the name.
         */
        public void bindItem(int position, ViewHolder helper, ViewGroup parent, final PoliceLoadResult result) {
            RelativeLayout item = (RelativeLayout) helper.getView(R.id.item);
            TextView addr = (TextView) helper.getView(R.id.car_num_title);
            TextView des = (TextView) helper.getView(R.id.address);
            TextView time = (TextView) helper.getView(R.id.time);
            CheckBox check = (CheckBox) helper.getView(R.id.check);
            ImageView thumb = (ImageView) helper.getView(R.id.thumb);

            check.setVisibility(View.GONE);
            thumb.setVisibility(View.GONE);
            time.setVisibility(View.GONE);
            des.setVisibility(View.GONE);

            addr.setText(result.getName());

            // The click ends this screen and hands back the row's name and code plus the current
            // mode.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("name", result.getName());
                    intent.putExtra("code", result.getCode());
                    intent.putExtra("isMainLoad", isMainLoad);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });
        }
    }


    /**
     * Each request carries only type 214, the key that loadData and refreshView check.
     */
    private void requestLoad(int pageNo, boolean showLoading) {
        startProgress();

        Map<String, Object> params = new HashMap<>();
        params.put("type", 214);
        startLoad(params, showLoading);
    }

    @Override
    protected void loadData(Map<String, Object> params) {
        super.loadData(params);

        // The type must be present in params or the Integer unboxing fails. Each list is cleared
        // before it is requeried, so earlier results and old keyword matches never survive.
        int type = (Integer) params.get("type");
        if (type == 214) {
            if (isMainLoad) {
                matchedResults.clear();
                matchedResults = queryAreaResults(areaCode);
            } else {
                loadResults.clear();
                loadResults = queryLoadResults(areaCode, loadCode);
            }
        }
    }

    /**
     * 查询出所有的匹配道路
     */
    private List<PoliceLoadResult> queryAreaResults(String area) {
        // Because loadData clears matchedResults first, this early return does not fire from
        // there. The guards below leave the list empty when the area is empty, when the dispatcher
        // has no roads, or while it reports isLoadingPoints.
        if (!matchedResults.isEmpty()) {
            return matchedResults;
        }

        if (CommonUtils.isEmpty(area)) {
            return matchedResults;
        }

        if (Ee110Dispatcher.getInstance(this).getPoliceLoadResults().isEmpty()) {
            return matchedResults;
        }

        if (!Ee110Dispatcher.getInstance(this).getPoliceLoadResults().isEmpty() &&
                Ee110Dispatcher.getInstance(this).isLoadingPoints()) {
            return matchedResults;
        }

        //获取对应地区的道路
        if (areaResults.isEmpty()) {
            for (PoliceLoadResult load : Ee110Dispatcher.getInstance(this).getPoliceLoadResults()) {
                if (load.getAreaCode().equals(area)) {
                    areaResults.add(load);
                }
            }
        }

        //查询所有的单个路段
        List<PoliceLoadResult> allSingleLoads = Ee110Dispatcher.getInstance(this).getSingleLoads();

        // A segment matches when its code equals an area road's loadCode. For example, area road
        // with loadCode "R1" and segment code "R1" with keyword "North" adds the segment only if
        // its name contains "North". The contains check keeps a segment from being added twice
        // when several roads share it.
        if (!areaResults.isEmpty() && !allSingleLoads.isEmpty()) {
            //匹配
            for (PoliceLoadResult result : areaResults) {
                for (PoliceLoadResult singleLoad : allSingleLoads) {
                    if (result.getLoadCode().equals(singleLoad.getCode())) {
                        if (!matchedResults.contains(singleLoad)) {
                            //过滤
                            if (!CommonUtils.isEmpty(keyword)) {
                                if (singleLoad.getName().contains(keyword)) {
                                    matchedResults.add(singleLoad);
                                }
                            } else {
                                matchedResults.add(singleLoad);
                            }
                        }
                    }
                }
            }

            return matchedResults;
        }

        return matchedResults;
    }

    /**
     * Keeps area roads whose loadCode equals parentCode (the loadCode extra) and whose areaCode
     * equals code, then applies the keyword. An empty or null keyword keeps every match.
     */
    private List<PoliceLoadResult> queryLoadResults(String code, String parentCode) {
        if (areaResults.isEmpty()) {
            //获取对应地区的道路
            for (PoliceLoadResult load : Ee110Dispatcher.getInstance(this).getPoliceLoadResults()) {
                if (load.getAreaCode().equals(code)) {
                    areaResults.add(load);
                }
            }
        }

        //查询
        for (PoliceLoadResult result : areaResults) {
            if (result.getLoadCode().equals(parentCode) && result.getAreaCode().equals(code)) {
                //过滤
                if (!CommonUtils.isEmpty(keyword)) {
                    if (result.getName().contains(keyword)) {
                        loadResults.add(result);
                    }
                } else {
                    loadResults.add(result);
                }
            }
        }

        return loadResults;
    }

    @Override
    protected void onSearchFilter(String keyword) {
        super.onSearchFilter(keyword);
        this.keyword = keyword;
        pageNo = 1;
        requestLoad(pageNo, false);
    }

    /**
     * 停止刷新
     */
    private void stopListRefresh() {
        // Only one of the two stop calls runs, chosen by which gesture is active.
        if (listView.isRefreshing()) {
            listView.stopRefresh();
        } else if (listView.isLoadingMore()) {
            listView.stopLoadMore();
        }
    }

    @Override
    protected void refreshView(int msgType) {
        super.refreshView(msgType);
        // No list update once the activity is finishing.
        if (isFinishing()) {
            return;
        }

        if (msgType == 214) {
            stopListRefresh();
            if (isMainLoad) {
                adapterData.clear();
                adapterData.addAll(matchedResults);
            } else {
                adapterData.clear();
                adapterData.addAll(loadResults);
            }

            adapter.notifyDataSetChanged();

            // An empty result only shows a toast. A non-empty one makes the list visible and
            // attaches emptyView for later empty states.
            if (adapterData.isEmpty()) {
                showToast(getString(R.string.nodata));
            } else {
                listView.setVisibility(View.VISIBLE);
                listView.setEmptyView(emptyView);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        areaResults.clear();
        matchedResults.clear();
        loadResults.clear();
        adapterData.clear();
    }
}
