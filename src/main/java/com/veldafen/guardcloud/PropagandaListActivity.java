/*
 * Shows a paged, pull-to-refresh list of the user's submitted propaganda drafts with their review
 * status. On resume, if the base class flags a permission recheck, a granted IO permission
 * triggers the first load with a waiting dialog. Pull-to-refresh, load-more and taps on the empty
 * view reload without a dialog. loadData sends a paged request tagged 302, and afterCrazyWork
 * parses the response's "data" array, merges it into the list and advances pageNo. The adapter
 * renders each row and opens the detail screen on tap.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldafen.api.ApiConfig;
import com.veldafen.bean.PropagandaListBean;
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
 * 我的宣传稿
 */
public class PropagandaListActivity extends BaseActivity {
    private XListView listView;
    private EmptyListView emptyView;
    private PropagandaListAdapter adapter;
    private List<PropagandaListBean> propagandaList = new ArrayList<>();
    /**
     * One-based page index sent with each request; reset to 1 for a fresh load and advanced in
     * afterCrazyWork after a non-empty merge, so after a first page of 10 rows it becomes 2 for
     * the next load-more.
     */
    private int pageNo = 1;
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_propaganda_list);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The load only starts here when requestIO() returns true, which routes through
        // requestIOCallback(true) and so loads with a dialog.
        if (isNeedCheckAgain) {
            if (requestIO()) {
                requestIOCallback(true);
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(getString(R.string.cellect_record_title));
        tvRightText.setVisibility(View.GONE);
        // The adapter is built over the list instance held at this moment.
        adapter = new PropagandaListAdapter(this, propagandaList, R.layout.propaganda_list_item);
        emptyView = (EmptyListView) findViewById(R.id.empty);
        emptyView.setListener(new EmptyListView.EmptyClickListener() {

            @Override
            public void onEmptyListviewClick() {
                // Resetting to page 1 makes afterCrazyWork treat the response as a replacement
                // rather than an append.
                pageNo = 1;
                loadData(false);
            }
        });
        listView = (XListView) findViewById(R.id.xlistview);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setVerticalScrollBarEnabled(false);
        listView.setEmptyView(emptyView);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                loadData(false);
            }

            @Override
            public void onLoadMore() {
                // Keeps the current pageNo, which afterCrazyWork already advanced past the last
                // merged page.
                loadData(false);
            }
        });
        listView.setAdapter(adapter);
    }

    private void loadData(boolean showWaiting) {
        RequestManager requestManager = RequestManager.getInstance(this);
        requestManager.setCallback(this);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        // Request code 302 is the value afterCrazyWork matches in msgWhat to recognise this
        // response.
        String url = requestManager.buildUrl(ApiConfig.PROPAGANDA_LIST, params);
        // A blocking dialog is shown only when showWaiting is true, as it is for the
        // permission-granted load; list gestures rely on the list's own indicator.
        RequestTask task = new RequestBuilder.Builder(this).setUrl(url)
                .setLoadingMessage(getString(R.string.acquire_ongoing))
                .setRequestCode(302).setRequestManager(requestManager)
                .setPriority(RequestTask.Priority.HIGH)
                .setDialogMode(showWaiting ? RequestTask.DialogMode.DIALOG : RequestTask.DialogMode.NONE).build();
        RequestManager.getInstance(this).submit(task);
    }

    @Override
    public void afterCrazyWork(String result, int configKey, String ext, int msgWhat, boolean success) {
        super.afterCrazyWork(result, configKey, ext, msgWhat, success);
        // No UI updates once the activity is closing.
        if (isFinishing()) {
            return;
        }

        if (msgWhat == 302) {
            // Stops the spinner before any early return so a failed or empty response never leaves
            // the list stuck refreshing.
            stopListRefresh();
            if (CommonUtils.isEmpty(result)) {
                showToast(R.string.acquire_fail);
                return;
            }

            listView.setVisibility(View.VISIBLE);
            listView.setEmptyView(emptyView);
            if (success) {
                try {
                    if (!CommonUtils.isEmpty(result)) {
                        JSONObject jsonObj = new JSONObject(result);
                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass keeps the generic element type, which
                        // erasure would otherwise lose, so Gson builds PropagandaListBean objects.
                        Type listType = new TypeToken<List<PropagandaListBean>>() {
                        }.getType();
                        // getString throws if "data" is absent, and Gson throws on malformed
                        // content; both land in the catch below.
                        List<PropagandaListBean> tmpList = gson.fromJson(jsonObj.getString("data"), listType);
                        if (tmpList != null) {
                            // An empty first page clears stale rows so the empty view shows, and
                            // returns before pageNo is advanced.
                            if (pageNo == 1 && tmpList.isEmpty()) {
                                propagandaList.clear();
                                adapter.notifyDataSetChanged();
                                return;
                            }

                            // The last argument tells handleListResult whether this is a
                            // first-page load; ext is passed through unchanged.
                            propagandaList = handleListResult(propagandaList, tmpList, ext, pageNo == 1);
                            adapter.notifyDataSetChanged();
                            // When configKey is 1 the page index is left as it is, so the same
                            // page is requested again next time.
                            if (configKey != 1) {
                                pageNo++;
                            }
                        }
                    } else {
                        String errorDescription = ApiConfig.getInstance(this).getErrorMessage(result);
                        showToast(CommonUtils.isEmpty(errorDescription) ? getString(R.string.acquire_fail) : errorDescription);
                    }
                } catch (Exception e) {
                    // Any parse or merge failure is reported with the generic acquisition-failed
                    // message.
                    showToast(R.string.acquire_fail);
                }
            }
        }
    }

    /**
     * Only one indicator is stopped, with refresh taking precedence over load-more.
     */
    private void stopListRefresh() {
        if (listView.isRefreshing()) {
            listView.stopRefresh();
        } else if (listView.isLoadingMore()) {
            listView.stopLoadMore();
        }
    }

    /**
     * Entry point for other screens; needs no extras.
     */
    public static void start(Context ctx) {
        ctx.startActivity(new Intent(ctx, PropagandaListActivity.class));
    }

    /**
     * Binds PropagandaListBean rows to the propaganda_list_item layout.
     */
    public class PropagandaListAdapter
            extends BaseListAdapter {

        @Override
        public void convert(final int position, ViewHolder holder, ViewGroup parent, Object itemData) {
            // Every item in the backing list must be a PropagandaListBean, or this cast throws.
            bindItem(position, holder, parent, (PropagandaListBean) itemData);
        }

        public PropagandaListAdapter(Context context, List<PropagandaListBean> list, int layoutId) {
            super(context, list, layoutId);
        }

        public void bindItem(final int position, ViewHolder holder, ViewGroup parent, final PropagandaListBean bean) {
            TextView tvTitle = (TextView) holder.getView(R.id.tv_propaganda_title);
            TextView tvTime = (TextView) holder.getView(R.id.tv_propaganda_time);
            TextView tvStatus = (TextView) holder.getView(R.id.tv_propaganda_status);
            tvTitle.setText(bean.getTitle());
            tvTime.setText(CommonUtils.formatDate(bean.getCreatedTime()));
            String statusStr = "";
            // Maps review status 0, 1 and 2 to their labels; any other value leaves the status
            // text empty.
            switch (bean.getCheckStatus()) {
                case 0:
                    statusStr = getString(R.string.propaganda_to_be_adopt);
                    break;
                case 1:
                    statusStr = getString(R.string.propaganda_adopted);
                    break;
                case 2:
                    statusStr = getString(R.string.propaganda_not_to_adopt);
                    break;
                default:
                    break;
            }
            tvStatus.setText(statusStr);
            // The listener is set again on each bind because holder views are reused; the captured
            // bean makes the tap open that row's detail by its id.
            holder.getView(R.id.layout_propaganda_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PropagandaDetailActivity.startById(v.getContext(), bean.getId());
                }
            });
        }
    }

    @Override
    protected void requestIOCallback(boolean granted) {
        super.requestIOCallback(granted);
        if (granted) {
            loadData(true);
        } else {
            showPermissionRefusedDialog(R.string.io_permission_request_message, true);
        }
    }
}
