/*
 * Shows the attached user's name and total patrol mileage above a paged list of patrol mileage
 * records. onCreate fills the header from the stored user, then loadRecords sends a list page
 * request (code 212) and a total request (code 254) together. Both replies come back through
 * afterCrazyWork. pageNo is shared by refresh, load-more and the empty-view retry: a reset sets it
 * to 1, and a non-empty list reply whose from is not 1 moves it forward. The 254 reply overwrites
 * the total shown at start.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.AttachUserResult;
import com.veldafen.bean.PatrolDistanceBean;
import com.veldafen.api.ApiConfig;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.NetworkUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 参与巡逻的里程信息
 */
public class PatrolDistanceRecordListActivity extends BaseActivity {

    public static final String TAG = "PatrolDistanceRecordListActivity";

    LinearLayout attachLayout;
    TextView nameView;
    TextView totalView;

    List<PatrolDistanceBean> records;
    PatrolDistanceAdapter adapter;
    XListView listView;
    EmptyListView emptyView;

    /**
     * The next page to request. It starts at 1 and only a list reply moves it forward.
     */
    int pageNo = 1;
    int pageSize = 10;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.cache_record_list);
        initView();
        // The list and adapter are created after initView, which only finds the views, so the
        // adapter is attached here.
        records = new ArrayList<PatrolDistanceBean>();
        adapter = new PatrolDistanceAdapter(this,records,R.layout.patrol_distance_item);
        listView.setAdapter(adapter);
        AttachUserResult user = NetworkUtils.getAttachUser(this);
        if (user != null) {
            nameView.setText(String.format(getString(R.string.name_string2), user.getRealName()));
            // Mileage values are divided by 1000 as floats, so 12345 shows as 12.345. The 254
            // reply later replaces this value.
            totalView.setText(String.format(getString(R.string.total_patrol_string_format),
                    (float)user.getMileageCount()/1000));
        }
        loadRecords(true);
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, PatrolDistanceRecordListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(getString(R.string.patrol_record));
        tvRightText.setVisibility(View.GONE);
        attachLayout = (LinearLayout) findViewById(R.id.attach_layout);
        attachLayout.setVisibility(View.VISIBLE);
        nameView = (TextView) attachLayout.findViewById(R.id.name);
        totalView = (TextView) attachLayout.findViewById(R.id.total);
        initList();
    }

    /**
     * Every call, including load-more, also fetches the total again. initialLoad only picks the
     * dialog mode, and startProgress runs either way.
     */
    private void loadRecords(boolean initialLoad) {
        startProgress();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page_size", pageSize);
        params.put("page_no", pageNo);
        RequestManager manager = RequestManager.getInstance(this);
        manager.setListener(this);
        RequestTask historyTask = manager.createRequest(212, params,
                ApiConfig.URL_PATROL_MILEAGE_LIST, RequestTask.HttpMethod.GET.ordinal(), manager,
                getString(R.string.acquire_ongoing),
                initialLoad ? RequestTask.DialogMode.DIALOG : RequestTask.DialogMode.NONE);
        historyTask.setPriority(RequestTask.Priority.HIGH);
        historyTask.setNeedCache(true);
        historyTask.setReadCacheFirst(true);
        // Takes no params, so the total request is the same for every page.
        RequestTask countTask = manager.createSimpleRequest(254, null,
                ApiConfig.URL_PATROL_MILEAGE_COUNT);
        countTask.setNeedCache(true);
        countTask.setReadCacheFirst(true);
        RequestManager.getInstance(this).executeAll(historyTask, countTask);
    }

    @Override
    public void afterCrazyWork(String JsonStr, int from, String reqCode, int requestCode,
                               boolean success) {
        super.afterCrazyWork(JsonStr, from, reqCode, requestCode, success);
        if (isFinishing()) {
            return;
        }
        if (requestCode == 212) {
            CommonUtils.log(TAG, "after crazy work list,pick from = " + from);
            listView.setVisibility(View.VISIBLE);
            listView.setEmptyView(emptyView);
            if (listView.isRefreshing()) {
                listView.stopRefresh();
            } else if (listView.isLoadingMore()) {
                listView.stopLoadMore();
            }
            if (success) {
                try {
                    JSONObject jb = new JSONObject(JsonStr);
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<PatrolDistanceBean>>() {}.getType();
                    List<PatrolDistanceBean> patrols = gson.fromJson(
                            jb.getJSONObject("data").getString("results"), type);
                    // A null or empty page changes nothing. records and pageNo stay as they are,
                    // so a refresh that returns no rows keeps the old ones.
                    if (patrols != null && !patrols.isEmpty() && (from != 1 || pageNo == 1)) {
                        // pageNo == 1 is the first-page flag for handleListResult. For example, a
                        // refresh sets pageNo to 1, the reply fills page 1, and pageNo moves to 2
                        // for the next load-more.
                        records = handleListResult(records,patrols,reqCode, pageNo == 1);
                        adapter.notifyDataSetChanged();
                        if (from != 1) {
                            pageNo++;
                        }
                    }
                } catch (JSONException e) {
                    // A missing data object or results field is only logged, and the list stays as
                    // it was.
                    e.printStackTrace();
                }
            } else {
                String errorMessage = ApiConfig.getInstance(this).getErrorMessage(JsonStr);
                showToast(CommonUtils.isEmpty(errorMessage) ? getString(
                        R.string.get_patrol_distance_record_fail) : errorMessage);
            }
        } else if (requestCode == 254) {
            if (success) {
                if (!CommonUtils.isEmpty(JsonStr)) {
                    try {
                        JSONObject job = new JSONObject(JsonStr);
                        // The total comes from data.mileage_count, so 2500 shows as 2.5.
                        int count = job.getJSONObject("data").getInt("mileage_count");
                       totalView.setText(String.format(getString(R.string.total_patrol_string_format),
                               (float) count / 1000));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A successful reply with an empty body is still treated as a failure to get
                    // the total.
                    showToast(R.string.acquire_patrol_count_fail);
                }
            } else {
                String errorMessage = ApiConfig.getInstance(this).getErrorMessage(JsonStr);
                showToast(CommonUtils.isEmpty(errorMessage) ? getString(R.string.acquire_patrol_count_fail)
                        : errorMessage);
            }
        }
    }

    private void initList() {
        listView = (XListView) findViewById(R.id.xlistview);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setVerticalScrollBarEnabled(false);
        listView.setXListViewListener(new PatrolListListener(0));
        emptyView = (EmptyListView) findViewById(R.id.empty);
        emptyView.setListener(emptyListener);
    }

    EmptyListView.EmptyClickListener emptyListener = new EmptyListView.EmptyClickListener() {
        @Override
        public void onEmptyListviewClick() {
            // The retry resets to page 1 and shows a dialog, unlike the pull gestures.
            pageNo = 1;
            loadRecords(true);
        }
    };

    private final class PatrolListListener implements XListView.XListViewListener {

        int index;

        PatrolListListener(int index) {
            this.index = index;
        }

        @Override
        public void onRefresh() {
            // Pull-to-refresh starts over from page 1 without a dialog.
            pageNo = 1;
            loadRecords(false);
        }

        @Override
        public void onLoadMore() {
            // Load-more asks for pageNo as the last list reply left it.
            loadRecords(false);
        }
    }

    private final class PatrolDistanceAdapter extends BaseListAdapter {

        Context context;
        int layoutId;

        @Override
        public void convert(int position, ViewHolder viewHolder, ViewGroup parent, Object item) {
           bindItem(position, viewHolder, parent, (PatrolDistanceBean) item);
        }

        public PatrolDistanceAdapter(Context context, List<PatrolDistanceBean> mData, int layoutId) {
            super(context, mData, layoutId);
            this.context = context;
            this.layoutId = layoutId;
        }
        public void bindItem(int position, ViewHolder holder, ViewGroup parent, PatrolDistanceBean item) {
            TextView titleView = (TextView) holder.getView(R.id.title);
            TextView timeView = (TextView) holder.getView(R.id.time);
            titleView.setText(buildTitle(item));
            timeView.setText(String.format(getString(R.string.time_format),
                    CommonUtils.formatTime(item.getCreate_time())));
        }
        /**
         * Joins the sub-category name, the subject in parentheses, the escaped literal, and
         * mileage / 1000 followed by km, so 1500 gives 1.5km. A null bean gives the no-description
         * string instead.
         */
        private String buildTitle(PatrolDistanceBean bean) {
            if (bean == null) {
                return getString(R.string.temp_not_desc);
            }
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(bean.getSub_category_name())
                    .append(" (").append(bean.getSubject()).append(") ")
                    .append(" \u884C\u8D70 ").append((float)bean.getMileage()/1000)
                    .append("km");
            return stringBuffer.toString();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the records list, which the adapter was also built with.
        if (records != null) {
            records.clear();
        }
    }
}
