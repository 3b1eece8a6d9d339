/*
 * Shows the user's flight codes as a list loaded from the server, and lets each row open either a
 * code image or a web page. The list request is tagged 348 and the detail request 350, and both
 * replies arrive in afterCrazyWork, which branches on that tag. For a list reply, the "data" array
 * is parsed with Gson and merged into beanList, which backs the adapter. Tapping a row opens a
 * two-option dialog. The first option fetches the detail, turns its Base64 "img" into a bitmap,
 * saves it as a temporary JPEG and opens UAVShowCodeActivity with that path; the second
 * URL-decodes the row's url and passes it to WebActivity. pageNo and beanList are the state shared
 * between the request and response paths.
 */
package com.veldafen.guardcloud.uav;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldafen.widget.dialog.ListDialog;
import com.veldafen.bean.UAVTakeOffBean;
import com.veldafen.api.ApiConfig;
import com.veldafen.guardcloud.BaseActivity;
import com.veldafen.guardcloud.R;
import com.veldafen.guardcloud.jm.specialindustry.WebActivity;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.net.http.request.RequestBuilder;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.utils.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UAVCodeListActivity extends BaseActivity {

    private XListView listView;
    private EmptyListView emptyView;
    private UAVCodeAdapter adapter;
    /**
     * This list object is handed to the adapter when the adapter is built; the list reply
     * reassigns the field to whatever handleListResult returns.
     */
    private List<UAVTakeOffBean> beanList = new ArrayList<>();
    /**
     * One-based page number sent as the pageNo parameter. It is reset to 1 on resume, on an
     * empty-view tap and on refresh, and the reply handler treats pageNo == 1 as the first page.
     */
    private int pageNo = 1;
    private int pageSize = 10;

    /**
     * Launches the screen with no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, UAVCodeListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the first page each time the screen comes to the foreground, including on return
        // from the code or web screens, and shows the blocking dialog.
        pageNo = 1;
        loadData(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uavcode_list);
        // onCreate finishes before onResume, so the list and adapter exist before the first
        // request's reply is handled.
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText("我的飞行码");
        tvRightText.setVisibility(View.GONE);

        adapter = new UAVCodeAdapter(this, beanList, R.layout.layout_uav_code_item);

        emptyView = findViewById(R.id.empty);
        // Tapping the empty view retries the first page without the dialog.
        emptyView.setListener(new EmptyListView.EmptyClickListener() {
            @Override
            public void onEmptyListviewClick() {
                pageNo = 1;
                loadData(false);
            }
        });

        listView = (XListView) findViewById(R.id.xlistview);
        // Pull-to-refresh and load-more are switched off here, though the listener below is still
        // attached.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setVerticalScrollBarEnabled(false);
        listView.setEmptyView(emptyView);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {

                pageNo = 1;
                loadData(false);
            }

            @Override
            public void onLoadMore() {
                // Load-more resends the current pageNo unchanged.
                loadData(false);

            }
        });
        listView.setAdapter(adapter);
    }

    /**
     * With pageNo 1 and pageSize 10, the URL carries pageNo=1 and pageSize=10. Request code 348
     * routes the reply to the list branch, and the dialog appears only when isShowDialog is true,
     * which only onResume passes.
     */
    private void loadData(boolean isShowDialog) {
        RequestManager requestManager = RequestManager.getInstance(this);
        // The callback is set before every request so that the reply comes back to this activity's
        // afterCrazyWork.
        requestManager.setCallback(this);
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        String URL = requestManager.buildUrl(ApiConfig.UAV_CODE_LIST, params);

        RequestTask task = new RequestBuilder.Builder(this).url(URL)
                .loadingMessage(getString(R.string.acquire_ongoing)).requestCode(348).manager(requestManager)
                .priority(RequestTask.Priority.HIGH)
                .dialogMode(isShowDialog ? RequestTask.DialogMode.DIALOG : RequestTask.DialogMode.NONE).build();
        RequestManager.getInstance(this).addTask(task);
    }

    /**
     * Request code 350 routes the reply to the detail branch; this request always shows the
     * dialog.
     */
    private void requestDetail(int id) {
        RequestManager requestManager = RequestManager.getInstance(this);
        requestManager.setCallback(this);
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        String URL = requestManager.buildUrl(ApiConfig.UAV_CODE_DETAIL, params);

        RequestTask task = new RequestBuilder.Builder(this).url(URL)
                .loadingMessage(getString(R.string.acquire_ongoing)).requestCode(350).manager(requestManager)
                .priority(RequestTask.Priority.HIGH)
                .dialogMode(RequestTask.DialogMode.DIALOG).build();
        RequestManager.getInstance(this).addTask(task);
    }

    @Override
    public void afterCrazyWork(String result, int status, String msgId, int reqId, boolean success) {
        super.afterCrazyWork(result, status, msgId, reqId, success);
        // Skips all handling once the activity is finishing, so no views or dialogs are touched
        // after it closes.
        if (isFinishing()) return;

        if (reqId == 348) {
            // Ends any refresh indicator before the empty-result check, so the spinner stops even
            // when the request fails.
            stopRefresh();
            if (CommonUtils.isEmpty(result)) {
                showToast(R.string.acquire_fail);
                return;
            }
            listView.setVisibility(View.VISIBLE);
            listView.setEmptyView(emptyView);
            if (success) {
                try {
                    if (CommonUtils.isEmpty(result)) {
                        String errorMsg = ApiConfig.getInstance(this).getErrorMessage(result);
                        showToast(CommonUtils.isEmpty(errorMsg) ? getString(R.string.acquire_fail) : errorMsg);
                    } else {
                        JSONObject object = new JSONObject(result);
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<UAVTakeOffBean>>() {}.getType();

                        // Expects an object whose "data" holds a JSON array of beans; a missing
                        // key or bad JSON throws and falls through to the failure toast.
                        List<UAVTakeOffBean> beans = gson.fromJson(object.getString("data"), type);
                        if (beans != null) {
                            // An empty first page clears the old rows, so the empty view shows
                            // instead of stale entries.
                            if (pageNo == 1 && beans.isEmpty()) {
                                beanList.clear();
                                adapter.notifyDataSetChanged();
                                return;
                            }
                            // Passes msgId and whether this is the first page so the old and new
                            // rows can be combined.
                            beanList = handleListResult(beanList, beans, msgId, pageNo == 1);
                            adapter.notifyDataSetChanged();
                        }

                    }
                } catch (Exception e) {
                    showToast(R.string.acquire_fail);
                }
            }
        } else if (reqId == 350) {
            if (CommonUtils.isEmpty(result)) {
                showToast(R.string.acquire_fail);
                return;
            }
            if (success) {
                try {
                    if (CommonUtils.isEmpty(result)) {
                        String errorMsg = ApiConfig.getInstance(this).getErrorMessage(result);
                        if (!CommonUtils.isEmpty(errorMsg)) {
                            showToast(errorMsg);
                        }
                    } else {
                        JSONObject jsonObject = new JSONObject(result);
                        // The detail's "data" is itself a JSON object carrying the Base64 image
                        // under "img" and a log string under "uavStartPostionLogs"; a missing key
                        // throws and ends in the failure toast.
                        String data = jsonObject.getString("data");

                        if (!TextUtils.isEmpty(data)) {
                            JSONObject object = new JSONObject(data);
                            String str = object.getString("img");

                            String logStr = object.getString("uavStartPostionLogs");
                            Bitmap bitmap = decodeBitmap(str);
                            saveAndShowCode(this, bitmap, logStr);
                        }
                    }
                } catch (Exception e) {
                    showToast(R.string.acquire_fail);
                }
            }
        }
    }

    /**
     * Stops whichever indicator is active, checking refresh before load-more.
     */
    private void stopRefresh() {
        if (listView.isRefreshing()) {
            listView.stopRefresh();
        } else if (listView.isLoadingMore()) {
            listView.stopLoadMore();
        }
    }

    /**
     * Decodes with Base64.DEFAULT. Malformed Base64 throws IllegalArgumentException, which the
     * caller's catch turns into a toast, and bytes that are not an image make BitmapFactory return
     * null.
     */
    public Bitmap decodeBitmap(String bytes) {
        byte[] bb = Base64.decode(bytes, Base64.DEFAULT);

        return BitmapFactory.decodeByteArray(bb, 0, bb.length);
    }


    /**
     * 将bitmap保存为临时文件，并打开飞行码展示页面
     */
    public void saveAndShowCode(Context context, Bitmap bitmap, String logStr) {
        // A null bitmap, for example from non-image bytes, returns quietly and opens nothing.
        if (bitmap == null) {
            return;
        }
        // A millisecond timestamp in the name keeps successive saves apart.
        String fileName = "飞行码_" + System.currentTimeMillis() + ".jpg";
        String filePath = CommonUtils.getFilePath(CommonUtils.FileType.TEMP, fileName);
        CommonUtils.saveBitmap(bitmap,filePath);
        // Only the saved file path and the log string are passed on, not the bitmap.
        UAVShowCodeActivity.start(this, filePath, logStr);
    }


    /**
     * A non-static inner class, so row clicks can call the activity's showOptions.
     */
    public class UAVCodeAdapter extends BaseListAdapter {

        public UAVCodeAdapter(Context context, List<UAVTakeOffBean> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(int position, ViewHolder holder, ViewGroup group, Object item) {
            bindItem(position, holder, group, (UAVTakeOffBean) item);
        }

        public void bindItem(int position, ViewHolder holder, ViewGroup group, UAVTakeOffBean bean) {
            TextView tvSNCode = (TextView) holder.getView(R.id.tv_code);
            TextView tvAddress = (TextView) holder.getView(R.id.tv_address);
            TextView tvHeight = (TextView) holder.getView(R.id.tv_height);

            // String.concat needs non-null values from the bean getters.
            tvSNCode.setText("SN编码：".concat(bean.getSnNum()));
            tvAddress.setText("飞行位置：".concat(bean.getAddress()));
            tvHeight.setText("飞行高度：".concat(bean.getHight()).concat("米"));

            // The listener is set on every bind and captures that row's bean, so a recycled view
            // gets the bean of the row it now shows.
            holder.getView(R.id.layout_item).setOnClickListener(v -> onItemClick(bean, v));
        }

        private void onItemClick(UAVTakeOffBean bean, View v) {
            showOptions(bean);
        }

    }

    private void showOptions(UAVTakeOffBean bean) {
        String[] strings = {"查看飞行平安码", "查看飞行记录"};
        ListDialog listDialog = new ListDialog(this, strings, null);
        // Tapping outside does not close the dialog, so the user must pick an option; the item
        // listener is attached after show.
        listDialog.setOutsideCancelable(false).show();
        listDialog.setOnItemClickListener((parent, view, position, id)-> onOptionClick(listDialog, bean, parent, view, position, id));

    }

    private void onOptionClick(ListDialog listDialog, UAVTakeOffBean bean, AdapterView<?> adapterView, View view, int pos, long id) {
        // Dismisses the dialog before acting, so it is gone before the detail request's own
        // loading dialog appears.
        listDialog.dismiss();
        // Position 0 requests the code detail, and any other position opens the flight record web
        // page.
        if (pos == 0) {
            requestDetail(bean.getId());
        } else {
            try {
                // The stored url is percent-encoded and is decoded as UTF-8 first; UTF-8 is always
                // supported, so the catch only prints a stack trace.
                String url = URLDecoder.decode(bean.getUrl(), "utf-8");
                WebActivity.createIntent(this, url, "起飞位置详情");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
    }

}
