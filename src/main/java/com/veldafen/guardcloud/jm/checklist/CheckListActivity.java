/*
 * Shows a paged, pull-to-refresh list of units fetched from CHECK_UNIT_LIST, and opens either the
 * add form or a unit's daily check from it. loadUnits sends request 339 with the shared pageNo and
 * pageSize. afterCrazyWork parses the reply, merges it into units and advances pageNo. Resume,
 * pull-refresh and empty-view taps reset pageNo to 1 first, while load-more keeps the current
 * page. The isGasCheck flag from the launching Intent is passed unchanged to each row's
 * DailyCheckActivity.
 */
package com.veldafen.guardcloud.jm.checklist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldafen.api.ApiConfig;
import com.veldafen.bean.JMUnitBean;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

//单位列表
public class CheckListActivity extends BaseActivity {

    private XListView listView;
    private EmptyListView emptyView;

    private JMUnitAdapter adapter;
    private List<JMUnitBean> units = new ArrayList<>();

    /**
     * Next page to request, counted from 1; afterCrazyWork advances it after a page arrives, and
     * every refresh path resets it to 1.
     */
    private int pageNo = 1;
    private int pageSize = 10;

    /**
     * The flag travels as the extra "isGasCheck" and is read in initView, which defaults it to
     * false.
     */
    public static void start(Context context, boolean isGasCheck) {
        Intent intent = new Intent(context, CheckListActivity.class);
        intent.putExtra("isGasCheck", isGasCheck);
        context.startActivity(intent);
    }

    private boolean isGasCheck;


    @Override
    protected void onResume() {
        super.onResume();
        pageNo = 1;
        loadUnits(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_list);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        isGasCheck = getIntent().getBooleanExtra("isGasCheck",false);

        tvMiddleTitle.setText("单位列表");
        tvRightText.setVisibility(View.GONE);

        findViewById(R.id.tv_add).setOnClickListener(this);

        adapter = new JMUnitAdapter(this, units, R.layout.collect_check_list_item);
        emptyView = (EmptyListView) findViewById(R.id.empty);
        emptyView.setListener(new EmptyListView.EmptyClickListener() {
            @Override
            public void onEmptyListviewClick() {
                pageNo = 1;
                loadUnits(false);
            }
        });

        listView = (XListView) findViewById(R.id.xlistview);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setVerticalScrollBarEnabled(false);
        listView.setEmptyView(emptyView);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                loadUnits(false);
            }

            @Override
            public void onLoadMore() {
                loadUnits(false);
            }
        });
        listView.setAdapter(adapter);


    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        if (view.getId() == R.id.tv_add) {
            AddCheckListActivity.start(this);

        }
    }


    /**
     * isDialog true selects DialogMode.DIALOG and false selects DialogMode.NONE.
     */
    private void loadUnits(boolean isDialog) {
        RequestManager manager = RequestManager.getInstance(this);
        manager.setCallback(this);

        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);

        String url = manager.buildUrlFromMap(ApiConfig.CHECK_UNIT_LIST, params);
        RequestTask requestTask = new RequestBuilder.Builder(this).setUrl(url)
                .setLoadingText(getString(R.string.acquire_ongoing))
                .setRequestCode(339)
                .setRequestManager(manager)
                .setPriority(RequestTask.Priority.HIGH)
                .setDialogMode(isDialog ? RequestTask.DialogMode.DIALOG : RequestTask.DialogMode.NONE).build();

        RequestManager.getInstance(this).addRequest(requestTask);
    }

    @Override
    public void afterCrazyWork(String result, int state, String errCode, int requestCode, boolean isSucceed) {
        super.afterCrazyWork(result, state, errCode, requestCode, isSucceed);

        if (isFinishing()) {
            return;
        }

        if (requestCode == 339) {
            // Closes whichever pull indicator is open before any early return, so it does not stay
            // spinning after a reply.
            stopRefresh();
            if (CommonUtils.isEmpty(result)) {
                showToast(R.string.acquire_fail);
                return;
            }
            listView.setVisibility(View.VISIBLE);
            listView.setEmptyView(emptyView);
            // A failed reply that has a body does nothing past stopRefresh, and the list keeps its
            // items.
            if (isSucceed) {
                try {
                    if (!CommonUtils.isEmpty(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<JMUnitBean>>() {
                        }.getType();
                        // Expected shape: {"data":{"results":[...]}}; "data" is read as text and
                        // parsed again, then "results" is handed to Gson as a JMUnitBean list.
                        String data = jsonObject.getString("data");
                        JSONObject j = new JSONObject(data);
                        List<JMUnitBean> beans = gson.fromJson(j.getString("results"), type);
                        if (beans != null) {
                            // An empty first page clears the old rows and returns before pageNo++,
                            // so the next load still asks for page 1.
                            if (pageNo == 1 && beans.isEmpty()) {
                                units.clear();
                                adapter.notifyDataSetChanged();
                                return;
                            }
                            // The last argument is true only for page 1.
                            units = handleListResult(units, beans, errCode, pageNo == 1 ? true : false);
                            adapter.notifyDataSetChanged();

                            // Example: after a resume, page 1 arriving with state 0 moves pageNo
                            // to 2, so the next load-more asks for page 2; state 1 leaves pageNo
                            // unchanged, so the same page is asked for again.
                            if (state != 1) {
                                pageNo++;
                            }
                        }
                    } else {
                        String s = ApiConfig.from(this).parseErrorMessage(result);
                        showToast(CommonUtils.isEmpty(s) ? getString(R.string.acquire_fail) : s);
                    }
                } catch (Exception e) {
                    // Any parse error, such as a missing "data" or "results" key, ends here with
                    // the list unchanged.
                    showToast(R.string.acquire_fail);
                }
            }

        }
    }

    //停止刷新
    private void stopRefresh() {
        // A running refresh takes precedence, and at most one indicator is finished per call.
        if (listView.isRefreshing()) {
            listView.finishRefresh();
        } else if (listView.isLoadingMore()) {
            listView.finishLoadMore();
        }
    }

    /**
     * Declared as an inner class, not static, so row clicks can read isGasCheck and pass the
     * activity as the Context.
     */
    public class JMUnitAdapter extends BaseListAdapter {

        public JMUnitAdapter(Context context, List<JMUnitBean> list, int selfLayoutId) {
            super(context, list, selfLayoutId);
        }

        @Override
        public void convert(final int position, ViewHolder holder, ViewGroup group, Object bean) {
            // The list must hold only JMUnitBean items, or this cast throws.
            bindItem(position, holder, group, (JMUnitBean) bean);
        }

        public void bindItem(final int position, ViewHolder holder, ViewGroup group, final JMUnitBean unitBean) {

            TextView tvName = (TextView) holder.getView(R.id.tv_name);
            TextView tvAddress = (TextView) holder.getView(R.id.tv_address);

            tvName.setText(unitBean.getUnitExternalName());
            tvAddress.setText(unitBean.getUnitAddress());

            holder.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the daily check for the tapped unit's id and passes on the isGasCheck
                    // flag this screen received.
                    DailyCheckActivity.start(CheckListActivity.this, unitBean.getId(),isGasCheck);
                }
            });
        }
    }
}
