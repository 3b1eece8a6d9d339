/*
 * Shows the user's unmanned aircraft as a paged list loaded from the server, either to manage them
 * or, when opened for a report, to pick one for a take-off report. Each onResume resets pageNo to
 * 1 and reloads with a loading dialog, so the list is refreshed on returning from the registration
 * or detail screens. Requests go through the shared RequestManager with this activity as the
 * callback. afterCrazyWork routes replies by request flag: 344 fills the list, and 357 confirms a
 * disable and then reloads. A long press on a row offers disabling, and a tap opens the detail or
 * report screen depending on isReport.
 */
package com.veldafen.guardcloud.uav;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldafen.api.ApiConfig;
import com.veldafen.bean.UAVBean;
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
import com.veldafen.widget.dialog.ListDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的[无人驾驶航空器]
 */
public class MyUAVActivity extends BaseActivity {

    private XListView listView;

    private EmptyListView emptyView;

    private UAVListAdapter adapter;

    /**
     * Backing rows handed to the adapter when it is built; for each non-empty page it is replaced
     * by whatever handleListResult returns.
     */
    private List<UAVBean> uavList = new ArrayList<UAVBean>();

    /**
     * Page number sent to the server; every refresh path sets it back to 1 before loading, and a
     * value of 1 marks a reply as a first page.
     */
    private int pageNo = 1;

    /**
     * Fixed page size sent with every list request.
     */
    private int pageSize = 10;

    // 是否为报告进入
    private boolean isReport;

    /**
     * isReport travels as an intent extra and is read back in onCreate, where a missing extra
     * counts as false.
     */
    public static void launch(Context context, boolean isReport) {
        Intent intent = new Intent(context, MyUAVActivity.class);
        intent.putExtra("isReport", isReport);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 返回刷新
        pageNo = 1;
        // Loads with a dialog, unlike the empty-view and listener refreshes, which load without
        // one.
        loadUAVs(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_list);
        // Read before initView because the title and the add button both depend on it.
        isReport = getIntent().getBooleanExtra("isReport", false);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();

        // In report mode the title asks the user to choose an aircraft and the add button is
        // hidden, so the screen only selects.
        tvMiddleTitle.setText(isReport ? R.string.uav_choose_uav : R.string.uav_my_uav);
        tvRightText.setVisibility(View.GONE);

        // “新增无人驾驶航空器”
        TextView tvAdd = (TextView) findViewById(R.id.tv_add);
        tvAdd.setText("新增无人驾驶航空器");
        tvAdd.setVisibility(isReport ? View.GONE : View.VISIBLE);
        tvAdd.setOnClickListener(this);

        // 无人机列表
        adapter = new UAVListAdapter(this, uavList, R.layout.list_item_my_uav);
        emptyView = (EmptyListView) findViewById(R.id.empty);
        // Tapping the empty view reloads the first page without a dialog.
        emptyView.setListener(() -> refreshList());
        listView = (XListView) findViewById(R.id.xlistview);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setVerticalScrollBarEnabled(false);
        listView.setEmptyView(emptyView);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                loadUAVs(false);

            }

            @Override
            public void onLoadMore() {
                loadUAVs(false);
            }
        });
        listView.setAdapter(adapter);
    }

    private void refreshList() {
        pageNo = 1;
        loadUAVs(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_add) {
            // 无人机注册
            UAVRegisterActivity.launch(this);
        }
    }

    /**
     * 获取UAV列表
     *
     * @param isShowDialog 是否显示加载对话框
     */
    private void loadUAVs(boolean isShowDialog) {
        // Setting this activity as the manager's callback before queuing is what delivers the
        // reply to afterCrazyWork; page and size become query parameters on the list URL.
        RequestManager manager = RequestManager.getInstance(this);
        manager.setCallback(this);
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        String url = manager.buildUrl(ApiConfig.UAV_LIST_URL, params);

        // 344：无人机列表请求标识
        RequestTask task = new RequestBuilder.Builder(this).setUrl(url)
                .setLoadingMessage(getString(R.string.acquire_ongoing))
                .setRequestFlag(344)
                .setRequestManager(manager)
                .setPriority(RequestTask.Priority.HIGH)
                .setDialogMode(isShowDialog ? RequestTask.DialogMode.DIALOG : RequestTask.DialogMode.NONE).build();
        // afterCrazyWork matches the flag 344 set above to treat the reply as a list page.
        RequestManager.getInstance(this).addTask(task);
    }

    /**
     * 停用该无人驾驶航空器
     */
    private void disableUAV(int id) {
        // Sends the aircraft id as a form request; its reply arrives under flag 357, and a
        // successful reply triggers a list reload.
        RequestManager manager = RequestManager.getInstance(this);
        manager.setCallback(this);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        String url = manager.buildUrl(ApiConfig.UAV_DISABLE_URL, params);
        // 357：停用请求标识
        RequestTask task = new RequestBuilder.Builder(this)
                .setUrl(url)
                .setMethod(RequestTask.METHOD.FORM.ordinal())
                .setLoadingMessage(getString(R.string.uav_disabling))
                .setRequestFlag(357)
                .setRequestManager(manager)
                .setPriority(RequestTask.Priority.HIGH)
                .setDialogMode(RequestTask.DialogMode.DIALOG)
                .build();
        RequestManager.getInstance(this).addTask(task);
    }

    @Override
    public void afterCrazyWork(String result, int from, String url, int requestCode, boolean success) {
        super.afterCrazyWork(result, from, url, requestCode, success);
        // Replies can arrive after the user has left; returning here keeps a finishing activity's
        // views untouched.
        if (isFinishing()) {
            return;
        }
        if (requestCode == 344) {
            // Stopped before any early return, so the refresh or load-more indicator ends even
            // when the reply is empty or unusable.
            stopRefresh();

            // An empty reply only shows the failure toast and leaves the current rows as they are.
            if (CommonUtils.isEmpty(result)) {
                showToast(R.string.acquire_fail);
                return;
            }

            listView.setVisibility(View.VISIBLE);
            listView.setEmptyView(emptyView);

            if (success) {
                try {
                    if (!CommonUtils.isEmpty(result)) {
                        JSONObject jsonResult = new JSONObject(result);
                        Gson gson = new Gson();
                        Type listType = new TypeToken<List<UAVBean>>() {
                        }.getType();
                        // The rows come from the reply's "data" field as a JSON array; a missing
                        // field or malformed JSON throws and ends in the acquire_fail toast below.
                        List<UAVBean> list = gson.fromJson(jsonResult.getString("data"), listType);
                        if (list != null) {
                            // An empty first page clears the old rows so the empty view appears;
                            // for example, pageNo 1 with data [] leaves uavList empty.
                            if (pageNo == 1 && list.isEmpty()) {
                                uavList.clear();
                                adapter.notifyDataSetChanged();
                                return;
                            }
                            // The last argument tells handleListResult whether this reply is a
                            // first page.
                            uavList = handleListResult(uavList, list, url, pageNo == 1);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        String msg = ApiConfig.getInstance(this).getErrorMessage(result);
                        showToast(CommonUtils.isEmpty(msg) ? getString(R.string.acquire_fail) : msg);
                    }
                } catch (Exception e) {
                    showToast(R.string.acquire_fail);
                }
            }

        } else {
            try {
                if (requestCode == 357) {
                    if (success) {
                        if (!CommonUtils.isEmpty(result)) {
                            JSONObject jsonResult = new JSONObject(result);
                            // The disable reply must carry a boolean "success"; if it is absent,
                            // getBoolean throws and the catch shows operate_fail.
                            boolean resultSuccess = jsonResult.getBoolean("success");
                            if (resultSuccess) {
                                showToast("停用成功");
                                // 刷新
                                loadUAVs(false);
                            } else {
                                // On a reported failure the server's own message is shown if
                                // ApiConfig extracts one, otherwise the generic operate_fail text.
                                String msg = ApiConfig.getInstance(this).getErrorMessage(result);
                                showToast(CommonUtils.isEmpty(msg) ? getString(R.string.operate_fail) : msg);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                showToast(R.string.operate_fail);
            }
        }
    }

    /**
     * 停止刷新
     */
    private void stopRefresh() {
        // Only one indicator is stopped per reply, and refreshing takes precedence over loading
        // more.
        if (listView.isRefreshing()) {
            listView.stopRefresh();
        } else if (listView.isLoadingMore()) {
            listView.stopLoadMore();
        }
    }

    /**
     * 显示停用无人驾驶航空器的选项
     */
    private void showActionDialog(UAVBean bean) {
        // The dialog offers a single option, so any item click means disable.
        final String[] items = new String[]{"停用无人航空器"};
        // 弹出停用无人航空器
        final ListDialog dialog = new ListDialog(this, items, null);
        // Touches outside the dialog do not dismiss it.
        dialog.setOutsideCancelable(false).show();
        dialog.setOnItemClickListener((parent, view, position, id) -> onDisableChosen(dialog, bean, parent, view, position, id));
    }

    /**
     * 停用无人驾驶航空器
     */
    private void onDisableChosen(ListDialog dialog, UAVBean bean, AdapterView<?> parent, View view, int position, long id) {
        // position, view and parent are ignored because the dialog holds only one option.
        dialog.dismiss();
        disableUAV(bean.getId());
    }

    public class UAVListAdapter extends BaseListAdapter {

        @Override
        public void convert(int i, ViewHolder holder, ViewGroup parent, Object obj) {
            // BaseListAdapter hands each row over untyped; the cast relies on the list holding
            // only UAVBean.
            bindView(i, holder, parent, (UAVBean) obj);
        }

        public UAVListAdapter(Context context, List<UAVBean> list, int itemLayoutResId) {
            super(context, list, itemLayoutResId);
        }

        public void bindView(int index, ViewHolder holder, ViewGroup parent, UAVBean item) {
            TextView tvUAVModelValue = (TextView) holder.getView(R.id.tv_uav_model);
            TextView tvUAVSNCodeValue = (TextView) holder.getView(R.id.tv_uav_sn_code);
            TextView tvUAVTypeValue = (TextView) holder.getView(R.id.tv_uav_type);
            // A blank model or SN number shows "未填报"; type 0 is labelled as a drone and every
            // other value as an aircraft model.
            tvUAVModelValue.setText("无人航空器型号：" + (TextUtils.isEmpty(item.getUavModel()) ? "未填报" : item.getUavModel()));
            tvUAVSNCodeValue.setText("SN编号：" + (TextUtils.isEmpty(item.getSnNum()) ? "未填报" : item.getSnNum()));
            tvUAVTypeValue.setText("无人航空器类型：" + (item.getType() == 0 ? "无人机" : "航空模型"));

            holder.getView(R.id.layout_item).setOnClickListener(v -> onItemClick(item, v));
            // Returning true consumes the long press.
            holder.getView(R.id.layout_item).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showActionDialog(item);
                    return true;
                }
            });
        }

        private void onItemClick(UAVBean item, View v) {
            // In report mode the tapped aircraft's id starts a take-off report; otherwise it opens
            // that aircraft's detail screen.
            if (isReport) {
                // 无人机上报
                UAVReportTakeOffActivity.launch(MyUAVActivity.this, item.getId());
            } else {
                // 我的无人机详情
                UAVDetailActivity.launch(MyUAVActivity.this, item.getId());
            }
        }
    }
}
