/*
 * Shows the user's unmanned aircraft certificates as a paged list loaded from the server, with a
 * button to register a new one. onResume resets pageNo to 1 and reloads with a loading dialog, so
 * returning from registration reloads the list, while a tap on the empty view reloads without a
 * dialog. The list request goes through the shared RequestManager with this activity as the
 * callback. afterCrazyWork handles only the reply flagged 356 and parses its "data" array into the
 * adapter's rows. getCertificateTypeName turns each row's numeric type into a readable label.
 */
package com.veldafen.guardcloud.uav;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.UAVCertificateBean;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的无人驾驶航空器证书
 */
public class MyUAVCertificateListActivity extends BaseActivity {

    private XListView listView;

    private EmptyListView emptyView;

    private CertificateListAdapter adapter;

    /**
     * Rows shown by the adapter; for each non-empty page it is replaced by the value
     * handleListResult returns.
     */
    private List<UAVCertificateBean> certificateList = new ArrayList<>();

    /**
     * A value of 1 marks a first page; every refresh path resets it before loading.
     */
    private int pageNo = 1;

    private int pageSize = 10;

    /**
     * Takes no extras, because this screen has a single mode.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, MyUAVCertificateListActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 返回刷新
        pageNo = 1;
        loadCertificates(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the layout of MyUAVActivity, so tv_add, empty and xlistview must exist in it.
        setContentView(R.layout.activity_check_list);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(R.string.uav_my_uav_certificate);
        tvRightText.setVisibility(View.GONE);

        // “新增无人驾驶航空器证书”
        TextView tvAdd = (TextView) findViewById(R.id.tv_add);
        tvAdd.setText("新增无人驾驶航空器证书");
        tvAdd.setVisibility(View.VISIBLE);
        tvAdd.setOnClickListener(this);

        // 无人机证书列表
        adapter = new CertificateListAdapter(this, certificateList, R.layout.list_item_my_uav_certificate);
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
                loadCertificates(false);

            }

            @Override
            public void onLoadMore() {
                loadCertificates(false);
            }
        });
        listView.setAdapter(adapter);
    }

    private void refreshList() {
        pageNo = 1;
        loadCertificates(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_add) {
            // 证书注册
            UAVCertificateRegisterActivity.launch(this);
        }
    }

    /**
     * 获取无人机证书列表
     *
     * @param isShowDialog 是否显示加载对话框
     */
    private void loadCertificates(boolean isShowDialog) {
        RequestManager manager = RequestManager.getInstance(this);
        // The callback must be set before queuing so the reply reaches afterCrazyWork; page and
        // size are added as query parameters.
        manager.setCallback(this);
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        String url = manager.buildUrl(ApiConfig.UAV_CERTIFICATE_LIST_URL, params);

        // 356：无人机证书列表请求标识
        RequestTask task = new RequestBuilder.Builder(this).setUrl(url)
                .setLoadingMessage(getString(R.string.acquire_ongoing))
                .setRequestFlag(356)
                .setRequestManager(manager)
                .setPriority(RequestTask.Priority.HIGH)
                .setDialogMode(isShowDialog ? RequestTask.DialogMode.DIALOG : RequestTask.DialogMode.NONE).build();
        // afterCrazyWork matches the flag 356 set above; replies under any other flag are ignored
        // there.
        RequestManager.getInstance(this).addTask(task);
    }

    @Override
    public void afterCrazyWork(String result, int from, String url, int requestCode, boolean success) {
        super.afterCrazyWork(result, from, url, requestCode, success);
        // Skips replies that arrive while the activity is finishing, so its views are not touched.
        if (isFinishing()) {
            return;
        }
        if (requestCode == 356) {
            // 无人机证书列表
            stopRefresh();

            // An empty reply only shows the failure toast and keeps the current rows.
            if (CommonUtils.isEmpty(result)) {
                showToast(R.string.acquire_fail);
                return;
            }

            listView.setVisibility(View.VISIBLE);
            listView.setEmptyView(emptyView);

            try {
                    if (success) {
                        JSONObject jsonResult = new JSONObject(result);
                        Gson gson = new Gson();
                        Type listType = new TypeToken<List<UAVCertificateBean>>() {
                        }.getType();
                        // Rows come from the "data" array; a missing field or bad JSON throws and
                        // is reported as acquire_fail.
                        List<UAVCertificateBean> list = gson.fromJson(jsonResult.getString("data"), listType);
                        if (list != null) {
                            // An empty first page clears stale rows so the empty view shows; for
                            // example, pageNo 1 with data [] empties certificateList.
                            if (pageNo == 1 && list.isEmpty()) {
                                certificateList.clear();
                                adapter.notifyDataSetChanged();
                                return;
                            }
                            // The last argument tells handleListResult whether this reply is a
                            // first page.
                            certificateList = handleListResult(certificateList, list, url, pageNo == 1);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // When the request did not succeed, the server's message is shown if
                        // ApiConfig finds one, otherwise the generic acquire_fail text.
                        String msg = ApiConfig.getInstance(this).getErrorMessage(result);
                        showToast(CommonUtils.isEmpty(msg) ? getString(R.string.acquire_fail) : msg);
                    }
            } catch (Exception e) {
                showToast(R.string.acquire_fail);
            }

        }
    }

    /**
     * 停止刷新
     */
    private void stopRefresh() {
        // Stops at most one indicator, and refreshing takes precedence over loading more.
        if (listView.isRefreshing()) {
            listView.stopRefresh();
        } else if (listView.isLoadingMore()) {
            listView.stopLoadMore();
        }
    }

    /**
     * 无人机证书类型 0：民航局 1：体育局 2：人社局 3：行业企业
     */
    private String getCertificateTypeName(int type) {
        // For example, type 2 returns "人社局岗位等级证书", and any unlisted value, such as 4 or -1,
        // returns "未填报".
        switch (type) {
            case 0:
                return "民航局执照";
            case 1:
                return "体育局运动执照";
            case 2:
                return "人社局岗位等级证书";
            case 3:
                return "行业企业培训证书";
            default:
                return "未填报";
        }
    }

    public class CertificateListAdapter extends BaseListAdapter {

        @Override
        public void convert(int i, ViewHolder holder, ViewGroup parent, Object obj) {
            // The cast relies on the adapter's list holding only UAVCertificateBean.
            bindView(i, holder, parent, (UAVCertificateBean) obj);
        }

        public CertificateListAdapter(Context context, List<UAVCertificateBean> list, int itemLayoutResId) {
            super(context, list, itemLayoutResId);
        }

        public void bindView(int index, ViewHolder holder, ViewGroup parent, UAVCertificateBean item) {
            TextView tvUAVCertificateTypeValue = (TextView) holder.getView(R.id.tv_uav_certificate_type);
            TextView tvUAVCertificateCodeValue = (TextView) holder.getView(R.id.tv_uav_certificate_code);
            TextView tvUAVCertificateDateValue = (TextView) holder.getView(R.id.tv_uav_certificate_date);
            TextView tvUAVCertificateValidDateValue = (TextView) holder.getView(R.id.tv_uav_certificate_valid_date);
            TextView tvUAVCertificateGradeValue = (TextView) holder.getView(R.id.tv_uav_certificate_grade);
            tvUAVCertificateTypeValue.setText("证书类型：" + getCertificateTypeName(item.getType()));
            // A blank certificate number shows "未填报".
            tvUAVCertificateCodeValue.setText("证书编号：" + (TextUtils.isEmpty(item.getCredentialNum()) ? "未填报" : item.getCredentialNum()));
            // Both dates pass through CommonUtils.formatDate with a year-month-day pattern.
            tvUAVCertificateDateValue.setText("签证日期：" + CommonUtils.formatDate(item.getCredentialDate(), "yyyy-MM-dd"));
            tvUAVCertificateValidDateValue.setText("证书有效日期：" + CommonUtils.formatDate(item.getCredentialDateValid(), "yyyy-MM-dd"));
            // The level is appended as-is, without the blank check used for the certificate
            // number.
            tvUAVCertificateGradeValue.setText("证书等级：" + item.getCredentialLevel());
        }
    }
}
