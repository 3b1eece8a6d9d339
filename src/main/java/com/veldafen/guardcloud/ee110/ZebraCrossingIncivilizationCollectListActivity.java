/*
 * Shows the user's zebra-crossing collection records as a paged list inside a CollectInnerView.
 * Each fetch goes through startLoad with type 300. loadData builds an XML query from the attached
 * user's id card number, CURRENT_PAGE and a page size of 10, sends it over SOAP and stores the
 * reply XML in data. refreshView parses the reply, appends the items to mList and advances
 * CURRENT_PAGE. Pull-to-refresh resets the page to 1 before fetching, load-more asks for the next
 * page, and the "isCache" extra turns paging off and changes the title. Tapping a row serializes
 * it with Gson and opens the detail screen.
 */
package com.veldafen.guardcloud.ee110;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.bean.AttachUserResult;
import com.veldafen.guardcloud.BaseActivity;
import com.veldafen.guardcloud.R;
import com.veldafen.ui.CollectInnerView;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 斑马线不文明交通行为采集
 * 采集列表
 */

public class ZebraCrossingIncivilizationCollectListActivity extends BaseActivity implements CollectInnerView.CollectListener {

    /**
     * Left empty; row and empty-view taps arrive through innerClick instead.
     */
    @Override
    public void onItemClick(int eid, Object data) {
    }

    private CollectInnerView collectInnerView;

    /**
     * Read from the intent in onCreate before initView, because the title and the paging setup
     * depend on it.
     */
    private boolean isCache;

    /**
     * Holds the reply under "result" between loadData and refreshView; it is cleared after a
     * handled reply.
     */
    private Map<String, String> data;

    /**
     * Next page number to request. It starts at 1, increases after each successfully parsed
     * non-null page, and is reset to 1 by refresh or by a tap on the empty view.
     */
    private int CURRENT_PAGE = 1;
    /**
     * Accumulates the items of every loaded page; the whole list is passed to setItems each time.
     */
    List<ZebraCrossingIncivilizationCollectReturnBean.ZebraCrossingIncivilizationCollectItem> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zebra_crossing_incivilization_collect_list);
        isCache = getIntent().getBooleanExtra("isCache", false);
        initView();
        actionGetCollectList(true);
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(isCache ? R.string.car_cache_record : R.string.collect_trouble_shoot_record);
        collectInnerView = (CollectInnerView) findViewById(R.id.inner_view);
        // Tag 4 must match the type checks in layoutAdapter and innerClick, which ignore any other
        // type.
        collectInnerView.setCollectTag(4);
        collectInnerView.setListener(this);
        collectInnerView.setAddVisible(false);
        collectInnerView.setHeadVisible(false);
        collectInnerView.setGridShow(false);
        collectInnerView.setScrollEnabled(false);
        // The list stays hidden until the first reply is handled; refreshView makes it visible.
        collectInnerView.getListView().setVisibility(View.GONE);
        collectInnerView.setLayoutID(R.layout.list_item_zebra_crossing_incivilization_collect);
        // In cache mode no paging listener is set, so only the initial fetch from onCreate runs.
        if (isCache) {
            collectInnerView.setListViewPageLoadFunc(false);
        } else {
            collectInnerView.setListViewPageLoadFunc(true);
            collectInnerView.setListViewListener(new XListView.XListViewListener() {
                @Override
                public void onRefresh() {
                    // Refresh starts again from page 1; refreshView then clears mList before
                    // adding the new items.
                    CURRENT_PAGE = 1;
                    actionGetCollectList(false);
                }

                @Override
                public void onLoadMore() {
                    actionGetCollectList(false);

                }
            });
        }
        findViewById(R.id.upload_button).setOnClickListener(this);
        findViewById(R.id.delete_button).setOnClickListener(this);


    }


    /**
     * Requests page CURRENT_PAGE through the type-300 load, with the progress indicator shown.
     */
    private void actionGetCollectList(boolean showProgress) {
        Map<String, Object> splitter = new HashMap<>();
        splitter.put("type", 300);
        startLoad(splitter, true);
    }

    @Override
    protected void loadData(Map<String, Object> splitter) {
        super.loadData(splitter);
        int type = (int) splitter.get("type");
        if (type == 300) {
            ZebraCrossingIncivilizationCollectBean bean = new ZebraCrossingIncivilizationCollectBean();

            AttachUserResult result = NetworkUtils.getAttachUserResult(this);
            // With no attached user the query carries a null id card number.
            bean.setIdCardNumber(
                    result != null ? result.getCard() : null
            );

            bean.setPageNo(String.valueOf(CURRENT_PAGE));
            // The page size is sent as the string "10"; a page is a block of up to that many
            // records.
            bean.setPageSize("10");

            ZebraCrossingIncivilizationQueryRootBean<ZebraCrossingIncivilizationCollectBean> root = new
                    ZebraCrossingIncivilizationQueryRootBean<>();
            root.setBean(bean);
            String javaBean2Xml = ZebraCrossingIncivilizationCollectXMLUtils.javaBean2Xml(root);
            // Only the request length is logged, not its content.
            Log.d("debug", "collect list request length: " + javaBean2Xml.length());
            try {
                if (data == null) {
                    data = new HashMap<>();
                }
                // If this throws, no "result" is stored; refreshView then only ends the loading
                // state and shows the list.
                String reusltXml = ZebraCrossingIncivilizationSoapHelper.getInstance().queryCollectList(javaBean2Xml);
                data.put("result", reusltXml);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void refreshView(int eid) {
        super.refreshView(eid);
        if (this.isFinishing()) return;
        if (eid == 300) {
            // The refresh or load indicator is ended before parsing, so it stops even when the
            // reply is missing or bad.
            collectInnerView.finishRefreshOrLoad();
            collectInnerView.getListView().setVisibility(View.VISIBLE);
            if (data != null) {
                String result = data.get("result");
                if (!TextUtils.isEmpty(result)) {
                    try {
                        ZebraCrossingIncivilizationCollectReturnBean bean = ZebraCrossingIncivilizationCollectXMLUtils
                                .xml2JavaBean(
                                        result, ZebraCrossingIncivilizationCollectReturnBean.class);
                        if (bean != null) {
                            Head head = bean.getHead();
                            if (head != null) {
                                if ("1".equalsIgnoreCase(head.getCode())) {
                                    ZebraCrossingIncivilizationCollectReturnBean.Body body = bean.getBody();
                                    if (body != null) {
                                        List<ZebraCrossingIncivilizationCollectReturnBean.ZebraCrossingIncivilizationCollectItem> collectList = body.getCollectList();
                                        if (collectList != null) {
                                            // A reply holding a single item with no plate number
                                            // counts as an empty page. On page 1 such a reply
                                            // clears the items and returns, and CURRENT_PAGE stays
                                            // 1.
                                            if (collectList.size() == 1 && TextUtils.isEmpty
                                                    (collectList.get(0).getCarPlateNumber())) {
                                                collectList.clear();
                                            }
                                            //第一页处理数据
                                            if (CURRENT_PAGE == 1) {
                                                if (collectList.isEmpty()) {
                                                    collectInnerView.clearItems();
                                                    return;
                                                }
                                            }
                                            if (CURRENT_PAGE == 1) {
                                                mList.clear();
                                            }
                                            // Example: page 1 returns 10 items, so mList holds 10
                                            // and CURRENT_PAGE becomes 2; page 2 then returns 3,
                                            // so mList holds 13 and CURRENT_PAGE becomes 3. An
                                            // empty later page adds nothing but still advances the
                                            // page.
                                            mList.addAll(collectList);
                                            collectInnerView.setItems(mList);
                                            CURRENT_PAGE++;
                                        } else {
                                            // A null list on page 1 clears the view; on a later
                                            // page it changes nothing.
                                            if (CURRENT_PAGE == 1) {
                                                collectInnerView.clearItems();
                                                return;
                                            }
                                        }
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(head.getMessage())) {
                                        showToast(head.getMessage());
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
            if (data != null) {
                data.clear();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.delete_button:
                break;
        }
    }

    @Override
    public void layoutAdapter(int type, ViewHolder holder, Object item) {
        // Rows are only bound when both a holder and an item are supplied.
        if (holder == null || item == null) {
            return;
        }
        if (type == 4) {
            holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Forwards the row's view id (R.id.item) and its item, so innerClick opens the
                    // detail screen.
                    innerClick(type, v.getId(), item);
                }
            });
            TextView platenum = (TextView) holder.getView(R.id.subject);//车牌号
            TextView adress = (TextView) holder.getView(R.id.section_name);//地址
            TextView status = (TextView) holder.getView(R.id.check_status);//审核状态

            ZebraCrossingIncivilizationCollectReturnBean.ZebraCrossingIncivilizationCollectItem data = (ZebraCrossingIncivilizationCollectReturnBean
                    .ZebraCrossingIncivilizationCollectItem)
                    item;
            // Shows the plate number followed by the collection time in parentheses, in the form
            // "plate(time)".
            platenum.setText(new StringBuffer().append(data.getCarPlateNumber()).append("(").append(data
                    .getCollectTime()).append(")").toString());
            adress.setText(data.getLocAddress());
            // The raw status code is turned into display text by convertCheckStatusCode.
            status.setText(ZebraCrossingIncivilizationCollectUtils.convertCheckStatusCode(data.getCheckStatus()));
        }
    }

    @Override
    public void innerClick(int type, int eid, Object data) {
        if (type == 4) {
            // A tap on the empty layout reloads from page 1.
            if (eid == R.id.empty) {//空布局点击了
                CURRENT_PAGE = 1;
                actionGetCollectList(true);
            } else if (eid == R.id.item) {
                if (data == null) return;
                ZebraCrossingIncivilizationCollectReturnBean.ZebraCrossingIncivilizationCollectItem itemData =
                        (ZebraCrossingIncivilizationCollectReturnBean.ZebraCrossingIncivilizationCollectItem) data;
                // The item is passed to the detail screen as a JSON string together with the flag
                // false.
                String dataStr = new Gson().toJson(itemData);
                ZebraCrossingIncivilizationDetailActivity.createIntent(this, dataStr, false);
            }
        }
    }

    /**
     * The "isCache" extra decides the title and whether paging is enabled.
     */
    public static void createIntent(Context cxt, boolean isCache) {
        Intent intent = new Intent(cxt, ZebraCrossingIncivilizationCollectListActivity.class);
        intent.putExtra("isCache", isCache);
        cxt.startActivity(intent);
    }

    @Override
    public void onRefreshFrame(int eid) {
        super.onRefreshFrame(eid);
        // Stops the refresh indicator 300 ms after the base handling runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                collectInnerView.stopRefresh();
            }
        }, 300);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared and set to null; a later loadData would create a new map.
        if (data != null) {
            data.clear();
            data = null;
        }
    }
}
