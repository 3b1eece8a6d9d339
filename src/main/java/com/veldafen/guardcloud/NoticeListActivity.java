/*
 * Shows a paged list of notices and a category filter built from a constants request. The first
 * onStart sends the constants request (code 253) and the first list page (code 246) together.
 * Later starts, filter changes, pulls, retries and deletes ask for the list again. Every reply
 * comes back through afterCrazyWork, which switches on the request code. pageNo is shared by all
 * these paths: a reset sets it to 1, and a list reply whose from is not 1 moves it forward.
 * Tapping an unread row opens it and marks it read; tapping a read row offers open or delete.
 */
package com.veldafen.guardcloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldafen.widget.dialog.ListDialog;
import com.veldafen.widget.dialog.OperItemClickListener;
import com.veldafen.bean.ConstantBean;
import com.veldafen.bean.NoticeBean;
import com.veldafen.bean.TaskCategoryBean;
import com.veldafen.api.ApiConfig;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.net.http.request.RequestBuilder;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.FilterPlugin.FilterView;
import com.veldafen.ui.SolidColorDrawable;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.ViewUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息列表界面
 */
public class NoticeListActivity extends BaseActivity {

    /**
     * Checked in onActivityResult, where a RESULT_OK reply with this code reloads the list from
     * page 1.
     */
    public static final int REQUEST_CODE = 0x01;
    // 当前正在显示几页的数据
    private int pageNo = 1;
    // 每页显示多少条记录
    private int pageSize = 10;

    private FilterView filterView;
    private XListView listView;
    EmptyListView emptyView;
    private NoticeAdapter adapter;
    /**
     * Backing list handed to the adapter in initView; afterCrazyWork replaces it with the list
     * that handleListResult returns.
     */
    private List<NoticeBean> notices = new ArrayList<NoticeBean>();

    /**
     * Sent as info_type on every list request. It stays empty until a category is picked, and
     * picking the all entry sets it back to empty.
     */
    private String infoType = "";
    /**
     * Sent as read on every list request; only filter type 18 changes it.
     */
    private String readState = "";

    /**
     * Filled by the 253 reply. getInfoTypeName maps each row's type code through it, so rows bound
     * before that reply show no category text.
     */
    List<ConstantBean> infoTypes;
    /**
     * Stays true until the first 246 reply is handled, so the category constants are requested
     * only on starts before that.
     */
    boolean initialLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_list);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Once a list reply has arrived, returning to the screen refreshes the list instead of
        // loading the category constants again.
        if (initialLoad) {
            fetchNoticesWithTypes(pageNo, false);
        } else {
            onRefreshFrame(0);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        tvRightText.setVisibility(View.GONE);
        rightMenu.setVisibility(View.GONE);
        filterView = (FilterView) findViewById(R.id.filter_view);
        filterView.setVisibility(View.VISIBLE);
        filterView.setFilterViewResultListener(filterListener);
        listView = (XListView) findViewById(R.id.xlistview);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setVerticalScrollBarEnabled(false);
        adapter = new NoticeAdapter(this, notices, R.layout.layout_notice_listitem);
        listView.setAdapter(adapter);
        emptyView = (EmptyListView) findViewById(R.id.empty);
        emptyView.setListener(emptyListener);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // the first row is the list header
                int realIndex = i - 1;
                // Skips the header, since position 0 gives -1, and any position past the data. For
                // example, a tap at position 3 opens notices[2].
                if (realIndex < 0 || realIndex >= notices.size()) {
                    return;
                }
                // The row is marked read and redrawn before the server call, so its bold title
                // clears at once. A failed 157 reply only shows a toast and does not undo the
                // change.
                if (notices.get(realIndex).getRead() == 0) {
                    NoticeDetailActivity.launch(NoticeListActivity.this, notices.get(realIndex));
                    notices.get(realIndex).setRead(1);
                    adapter.notifyDataSetChanged();
                    setNoticeRead(notices.get(realIndex), false);
                }else if(notices.get(realIndex).getRead() == 1){
                    showNoticeOperations(NoticeListActivity.this, notices.get(realIndex));
                }
            }
        });
        // Pull-to-refresh restarts at page 1. Load-more asks for the current pageNo, which the
        // last list reply already moved forward.
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                fetchNoticeList(pageNo, false);
            }

            @Override
            public void onLoadMore() {
                fetchNoticeList(pageNo, false);
            }
        });
    }

    EmptyListView.EmptyClickListener emptyListener = new EmptyListView.EmptyClickListener() {
        @Override
        public void onEmptyListviewClick() {
            // Retries the current page with a blocking dialog instead of the progress indicator.
            fetchNoticeList(pageNo, true);
        }
    };

    /**
     * Reports one notice id as read under request code 157, and shows a dialog only when
     * showDialog is true.
     */
    private void setNoticeRead(NoticeBean bean, boolean showDialog) {
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("ids",bean.getId());
        RequestManager manager = RequestManager.getInstance(this);
        RequestTask mTask = manager.createRequest(157, params, ApiConfig.URL_NOTICE_READ,
                RequestTask.HttpMethod.FORM.ordinal(), manager, getString(R.string.setting_ongoing),
                showDialog ? RequestTask.DialogMode.DIALOG : RequestTask.DialogMode.NONE);
        RequestManager.getInstance(this).execute(mTask);
    }

    /**
     * Sends one list page under code 246 and returns at once; the reply is handled in
     * afterCrazyWork. startProgress runs only when no dialog is requested, so exactly one kind of
     * indicator is shown.
     */
    private void fetchNoticeList(int pageNo,boolean showDialog){
        if (!showDialog) {
            startProgress();
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page_size", pageSize);
        params.put("page_no", pageNo);
        params.put("info_type", infoType);
        params.put("is_own",false);
        params.put("read", readState);

        RequestManager manager = RequestManager.getInstance(this);
        manager.setListener(this);
        String url = manager.buildUrl(ApiConfig.URL_NOTICE_LIST, params);
        RequestBuilder.Builder listBuilder = (RequestBuilder.Builder) new RequestBuilder.Builder(this).url(url)
                .message(getString(R.string.acquire_ongoing))
                .needToken(true).dialogMode(showDialog ? RequestTask.DialogMode.DIALOG : RequestTask.DialogMode.NONE)
                .requestCode(246).callback(manager);
        listBuilder.needCache(true);
        listBuilder.readCacheFirst(true);
        RequestTask listTask = listBuilder.build();
        RequestManager.getInstance(this).execute(listTask);
    }

    /**
     * Sends the same list request as fetchNoticeList, bundled through executeAll with a
     * high-priority request for the notice_info_type constants (code 253). onStart uses it only
     * while initialLoad is true. Its 253 reply is what fills infoTypes and builds the category
     * filter.
     */
    public void fetchNoticesWithTypes(int pageNo,boolean showDialog){
        if (!showDialog) {
            startProgress();
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page_size", pageSize);
        params.put("page_no", pageNo);
        params.put("info_type", infoType);
        params.put("is_own",false);
        params.put("read", readState);
        RequestManager manager = RequestManager.getInstance(this);
        manager.setListener(this);
        Map <String,Object> map = new HashMap <String,Object>();
        map.put("constants","notice_info_type");
        String requestUrl = manager.buildUrl(ApiConfig.URL_CONSTANTS, map);
        RequestTask infoTypeTask = new RequestBuilder.Builder(this).url(requestUrl)
                .message(getString(R.string.acquire_ongoing))
                .needCache(true).requestCode(253).callback(manager).priority(RequestTask.Priority.HIGH)
                .needToken(true).dialogMode(showDialog ? RequestTask.DialogMode.DIALOG : RequestTask.DialogMode.NONE)
                .build();

        String listUrl = manager.buildUrl(ApiConfig.URL_NOTICE_LIST, params);
        RequestBuilder.Builder listBuilder = (RequestBuilder.Builder) new RequestBuilder.Builder(this).url(listUrl)
                .message(getString(R.string.acquire_ongoing))
                .needToken(true).dialogMode(showDialog ? RequestTask.DialogMode.DIALOG : RequestTask.DialogMode.NONE)
                .requestCode(246).callback(manager);
        listBuilder.needCache(true);
        listBuilder.readCacheFirst(true);
        RequestTask listTask = listBuilder.build();

        RequestManager.getInstance(this).executeAll(infoTypeTask, listTask);
    }




    /**
     * Binds each NoticeBean to the row layout passed in initView, and reads the activity's
     * infoTypes to label each row's category.
     */
    class NoticeAdapter extends BaseListAdapter {
        Context context;

        public NoticeAdapter(Context context, List<NoticeBean> mData, int layoutId) {
            super(context, mData, layoutId);
            this.context = context;
        }

        @Override
        public void convert(int position, ViewHolder viewHolder, ViewGroup parent, Object item) {
            bindItem(position, viewHolder, parent, (NoticeBean) item);
        }

        public void bindItem(int position, ViewHolder holder, ViewGroup parent, NoticeBean item) {
            LinearLayout contentItem = (LinearLayout) holder.getView(R.id.item);
            TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
            tvTitle.setText(item.getTitle());
            // Unread rows (read == 0) get a fake-bold title. Setting read to 1 and notifying the
            // adapter clears it on the next bind.
            tvTitle.getPaint().setFakeBoldText(item.getRead() == 0);
            TextView tvCategory = (TextView) holder.getView(R.id.tv_category);
            tvCategory.setText(getInfoTypeName(item.getInfType()));
            SolidColorDrawable drawable = new SolidColorDrawable(NoticeListActivity.this,
                            getResources().getColor(R.color.list_item_blue_color));
            tvCategory.setBackgroundDrawable(drawable);
            TextView tvTime = (TextView) holder.getView(R.id.tv_time);
            tvTime.setText(item.getSendTimeStr());
        }

        /**
         * Scans infoTypes for the first entry whose cfgValue equals the code and returns its
         * cfgText. It returns empty when the code is empty, the types are not loaded yet, or
         * nothing matches.
         */
        public String getInfoTypeName(String cfgValue) {
            if (CommonUtils.isEmpty(cfgValue)) {
                return "";
            }
            if (infoTypes != null && !infoTypes.isEmpty()) {
                String result = "";
                for (int i = 0; i < infoTypes.size(); i++) {
                    if (infoTypes.get(i).getCfgValue().equals(cfgValue)) {
                        result = infoTypes.get(i).getCfgText();
                        break;
                    }
                }
                return result;
            }
            return "";
        }
    }


    /**
     * Shared callback for every request this screen sends. It returns early once the activity is
     * finishing, so no views are touched after that.
     */
    @Override
    public void afterCrazyWork(String JsonStr, int from, String reqCode, int requestCode,
                               boolean success) {
        super.afterCrazyWork(JsonStr, from, reqCode, requestCode, success);
        if (isFinishing()) {
            return;
        }

        switch (requestCode) {
            case 246:
                // Any list reply, even a failed one, ends the first-load phase, so later onStart
                // calls go through onRefreshFrame.
                initialLoad = false;
                listView.setVisibility(View.VISIBLE);
                listView.setEmptyView(emptyView);
                // The pull header or footer is stopped before the null and failure checks, so it
                // never keeps spinning on a bad reply.
                if (listView.isRefreshing()) {
                    listView.stopRefresh();
                } else if (listView.isLoadingMore()) {
                    listView.stopLoadMore();
                }
                if (JsonStr == null) {
                    return;
                }
                if (success) {
                    NoticeBean.NoticeBeanResult result = (NoticeBean.NoticeBeanResult) CommonUtils.fromJson(JsonStr,
                            NoticeBean.NoticeBeanResult.class);
                    if (result != null) {
                        List<NoticeBean> rets = result.getData().getResults();
                        // A cached later page is skipped; the network reply for it follows.
                        if (rets != null && (from != 1 || pageNo == 1)) {
                            // An empty first page clears the rows and shows the empty view,
                            // without calling handleListResult or changing pageNo.
                            if (pageNo == 1 && rets.isEmpty()) {
                                notices.clear();
                                adapter.notifyDataSetChanged();
                                listView.setEmptyView(emptyView);
                                return;
                            }
                            // pageNo == 1 is passed as the first-page flag, and the returned list
                            // becomes notices. For example, a refresh sets pageNo to 1 and the
                            // reply fills page 1. pageNo then becomes 2, so the next load-more
                            // asks for page 2.
                            notices = handleListResult(notices, rets, reqCode, pageNo == 1);
                            adapter.notifyDataSetChanged();
                            if (from != 1) {
                                pageNo++;
                            }
                        }
                    }
                } else {
                    // Error text read from the reply takes priority; the fixed failure string is
                    // used only when none can be read.
                    String errorMessage = ApiConfig.getInstance(this).getErrorMessage(JsonStr);
                    showToast(CommonUtils.isEmpty(errorMessage) ? getString(
                            R.string.txt_notice_list_failed) : errorMessage);
                }
                break;
            case 253:
                if (success) {
                    try {
                        // The constants arrive as the string field data.constants, which Gson
                        // turns into a ConstantBean list. A missing data object or constants field
                        // ends in the acquire-fail toast.
                        JSONObject jsonObject = new JSONObject(JsonStr);
                        Gson gson = new Gson();
                        Type privilegeType = new TypeToken<ArrayList<ConstantBean>>() {
                        }.getType();
                        infoTypes = gson.fromJson(jsonObject.getJSONObject("data")
                                .getString("constants"), privilegeType);
                        showInfoTypeFilter(infoTypes);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast(R.string.acquire_fail);
                    }
                }
                break;
            case 202:
                if (!success) {
                    showToast(R.string.delete_fail);
                    return;
                }
                // A successful delete calls onRefreshFrame, which reloads from page 1 after its
                // 300 ms delay.
                onRefreshFrame(7);
                break;
            case 157:
                if (!success) {
                    showToast(R.string.operate_fail);
                    return;
                }
                // A successful read mark needs no more work, because the row was already updated
                // on tap.
                break;
        }

    }

    /**
     * Builds filter cell 17. An all entry with an empty code comes first, then one entry per
     * constant. Only the entry whose value equals a non-empty infoType is pre-checked.
     */
    private void showInfoTypeFilter(List<ConstantBean> result) {
        if (result == null) {
            return;
        }
        if (result == null || result.isEmpty()) {
            return;
        }
        List filters = new ArrayList();
        TaskCategoryBean bean = new TaskCategoryBean();
        bean.setName(getString(R.string.txt_notice_info_type_all));
        bean.setCode("");
        filters.add(bean);
        for (ConstantBean tmp : result) {
            TaskCategoryBean filterBox = new TaskCategoryBean();
            filterBox.setName(tmp.getCfgText());
            filterBox.setCode(tmp.getCfgValue());
            if (!CommonUtils.isEmpty(infoType)) {
                if (infoType.equals(tmp.getCfgValue())) {
                    filterBox.setCheck(true);
                }
            }
            filters.add(filterBox);
        }
        // 17 is the same type that filterListener switches on to apply a category choice.
        filterView.setCellData(17,
                filters);
    }

    @Override
    public void onRefreshFrame(int type) {
        super.onRefreshFrame(type);
        CommonUtils.log("BaseActivity", "on real refresh frame in qfrw frame ----");
        pageNo = 1;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.autoRefresh();
            }
        }, 300);
    }

    FilterView.FilterResultListener filterListener = new FilterView.FilterResultListener() {
        @Override
        public void onResult(int type, Object[] values) {
            // Null or empty results are ignored, and below only a single selected entry is
            // applied.
            if (values == null) {
                return;
            }
            if (values.length == 0) {
                return;
            }
            switch (type) {
                case 17:
                    TaskCategoryBean[] filters = (TaskCategoryBean[]) values;
                    if (filters != null && filters.length == 1) {
                        // The all entry sets infoType to empty, which is not null, so the list
                        // reloads unfiltered from page 1.
                        infoType = filters[0].getCode();
                        if (infoType != null) {
                            pageNo = 1;
                            fetchNoticeList(pageNo, false);
                        }
                    }
                    break;
                case 18:
                    // Type 18 sets the read filter in the same way and reloads from page 1.
                    TaskCategoryBean[] state = (TaskCategoryBean[]) values;
                    if (state != null && state.length == 1) {
                        readState = state[0].getCode();
                        if (readState != null) {
                            pageNo = 1;
                            fetchNoticeList(pageNo, false);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Opens a list dialog from the notice_list_array strings that cannot be cancelled. Position 0
     * opens the notice, position 1 deletes it with a dialog, and any other position only closes
     * the dialog.
     */
    private void showNoticeOperations(Context context, final NoticeBean bean){
        if (bean == null) {
            return;
        }
        final String[] noticeItems = getResources().getStringArray(R.array.notice_list_array);
        LinearLayout parentLayout = (LinearLayout) ViewUtils.findView(getWindow().getDecorView(), R.id.viewid);
        final ListDialog dialog = new ListDialog(context, noticeItems, parentLayout);
        dialog.cancelable(false).show();
        dialog.setOnOperItemClickListener(new OperItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View v, final int position, long id) {
                dialog.dismiss();
                switch (position) {
                    case 0:
                        NoticeDetailActivity.launch(NoticeListActivity.this, bean);
                        break;
                    case 1:
                        deleteNotice(bean.getId(),true);
                        break;
                    default:
                        break;
                }

            }
        });
    }

    /**
     * 删除消息
     */
    protected void deleteNotice(int noticeId,boolean showDialog) {
        // Deletes by id under code 202. afterCrazyWork refreshes the list on success or shows a
        // toast on failure.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", noticeId);
        RequestManager manager = RequestManager.getInstance(this);
        manager.setListener(this);
        String url = manager.buildUrl(ApiConfig.URL_NOTICE_DELETE, params);
        RequestTask deleteTask = new RequestBuilder.Builder(this).url(url)
                .message(getString(R.string.deleting_module)).requestCode(202)
                .callback(manager).method(RequestTask.HttpMethod.FORM.ordinal())
                .dialogMode(showDialog ? RequestTask.DialogMode.DIALOG : RequestTask.DialogMode.NONE)
                .build();
        RequestManager.getInstance(this).execute(deleteTask);
    }

    /**
     * Starts the screen with no extras, so it begins on page 1 with no filters applied.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, NoticeListActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                pageNo = 1;
                fetchNoticeList(pageNo,false);
            }
        }
    }

    @Override
    public void onRefreshHttpRequest(boolean saveRefreshTime) {
        super.onRefreshHttpRequest(saveRefreshTime);
        if (saveRefreshTime) {
            pageNo = 1;
            fetchNoticeList(pageNo, false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the category list and releases the inherited defaultListResultHandler when the
        // screen is destroyed.
        if (infoTypes != null) {
            infoTypes.clear();
            infoTypes = null;
        }
        if (defaultListResultHandler != null) {
            defaultListResultHandler.release();
        }
    }

}
