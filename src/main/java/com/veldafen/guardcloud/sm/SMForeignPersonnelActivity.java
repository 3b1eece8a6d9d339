/*
 * Lists foreign personnel fetched from the server and lets a row tap hand that person to
 * SMForeignActivity. initView wires the adapter, the empty view and the pull-to-refresh list.
 * Every reload path (onResume, the empty-view tap, pull refresh and load more) goes through
 * loadData, which queues a request with work code 336 on RequestManager. afterCrazyWork handles
 * the reply: it stops the list's loading state, unwraps the nested data field into
 * SmForeignPersonBean objects and merges them into personList before refreshing the adapter.
 */
package com.veldafen.guardcloud.sm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldafen.api.ApiConfig;
import com.veldafen.bean.SmForeignPersonBean;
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

public class SMForeignPersonnelActivity extends BaseActivity {

    public static void launch(Context context) {
        Intent intent = new Intent(context, SMForeignPersonnelActivity.class);
        context.startActivity(intent);
    }

    private XListView listView;
    private EmptyListView emptyView;
    private ForeignPersonAdapter adapter;
    /**
     * Created empty here so the adapter built in initView has a list before the first response
     * arrives.
     */
    private List<SmForeignPersonBean> personList = new ArrayList<>();

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on every later return to the foreground, so the list is fetched
        // again each time the screen becomes visible.
        loadData(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smforeign_personnel);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(getString(R.string.sm_foreign));
        tvRightText.setVisibility(View.GONE);
        adapter = new ForeignPersonAdapter(this, personList, R.layout.layout_sm_foreign_list_item);

        emptyView = findViewById(R.id.empty);
        emptyView.setListener(new EmptyListView.EmptyClickListener() {
            @Override
            public void onEmptyListviewClick() {
                loadData(false);
            }
        });
        listView = findViewById(R.id.xlistview);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setVerticalScrollBarEnabled(false);
        listView.setEmptyView(emptyView);
        // Pull refresh and load more send the identical request; what each reply does to the list
        // is decided later through pageTag in handleListResult.
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                loadData(false);
            }

            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
        listView.setAdapter(adapter);
    }

    /**
     * needDialog picks between a blocking loading dialog and a silent request; every caller shown
     * passes false.
     */
    private void loadData(boolean needDialog) {
        RequestManager requestManager = RequestManager.getInstance(this);
        requestManager.registerCallback(this);

        // No query parameters are added, so every call requests the same URL.
        Map<String, Object> withOutT = new HashMap<>();

        String url = requestManager.buildUrl(ApiConfig.SM_FOREIGN_PERSON_LIST_URL, withOutT);
        // The workCode 336 is the value the case in afterCrazyWork matches as requestCode to route
        // the reply.
        RequestTask task = new RequestBuilder.Builder(this).url(url)
                .loadingMessage(this.getString(R.string.acquire_ongoing)).workCode(336)
                .manager(requestManager).priority(RequestTask.Priority.HIGH)
                .dialogMode(needDialog ? RequestTask.DialogMode.DIALOG : RequestTask.DialogMode.NONE).build();
        RequestManager.getInstance(this).execute(task);
    }

    @Override
    public void afterCrazyWork(String httpResponseContent, int httpResponseCode, String pageTag, int requestCode, boolean isRequestOK) {
        super.afterCrazyWork(httpResponseContent, httpResponseCode, pageTag, requestCode, isRequestOK);
        // A reply arriving after the activity began closing is dropped, so no views of a finishing
        // screen are touched.
        if (isFinishing())
            return;
        switch (requestCode) {
            case 336:
                // Stopping the loading state comes first so it ends even when the reply is empty
                // or fails to parse.
                stopListLoading();
                if (CommonUtils.isEmpty(httpResponseContent)) {
                    showToast(R.string.acquire_fail);
                    return;
                }
                // Reached only with a non-empty body.
                listView.setVisibility(View.VISIBLE);
                listView.setEmptyView(emptyView);
                if (isRequestOK) {
                    try {
                        if (!CommonUtils.isEmpty(httpResponseContent)) {
                            JSONObject jon = new JSONObject(httpResponseContent);
                            Gson gson = new Gson();
                            Type listType = new TypeToken<List<SmForeignPersonBean>>() {
                            }.getType();
                            // The list is nested under data.data
                            String data = jon.getString("data");
                            // For a body such as {"data":{"data":[{...},{...}]}}, the first
                            // getString yields the inner object's text and this line yields the
                            // array text. Gson then turns it into one bean per element, two here.
                            // A missing key throws and ends in the failure toast below.
                            data = new JSONObject(data).getString("data");
                            List<SmForeignPersonBean> list = gson.fromJson(data, listType);
                            // A null list, as Gson returns for a literal null, leaves the current
                            // rows untouched.
                            if (list != null) {
                                // The merged result replaces personList before the adapter is told
                                // to redraw.
                                personList = handleListResult(personList, list, pageTag, true);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            String parseResult = ApiConfig.getInstance(this).parseErrorMessage(httpResponseContent);

                            showToast(CommonUtils.isEmpty(parseResult) ? getString(R.string.acquire_fail) : parseResult);
                        }
                    } catch (Exception e) {
                        showToast(R.string.acquire_fail);
                    }
                }
                break;
            default:
        }
    }

    /**
     * Ends whichever loading state is active; if both report active, only the refresh is stopped.
     */
    private void stopListLoading() {
        if (listView.isRefreshing()) {
            listView.stopRefresh();
        } else if (listView.isLoadingMore()) {
            listView.stopLoadMore();
        }
    }

    public class ForeignPersonAdapter extends BaseListAdapter {

        public ForeignPersonAdapter(Context context, List<SmForeignPersonBean> data, int listItemLayoutResource) {
            super(context, data, listItemLayoutResource);
        }

        @Override
        public void convert(int position, ViewHolder holder, ViewGroup parent, Object bean) {
            bindItem(position, holder, parent, (SmForeignPersonBean) bean);
        }

        /**
         * Shows the English name and address. A tap passes this row's bean to
         * SMForeignActivity.start, and the listener is set anew on each bind so a reused row acts
         * on the person it currently shows.
         */
        public void bindItem(int position, ViewHolder holder, ViewGroup parent, final SmForeignPersonBean person) {
            TextView tvNameEn = (TextView) holder.getView(R.id.tv_name_en);
            TextView tvAddress = (TextView) holder.getView(R.id.tv_address);

            tvNameEn.setText(person.getEnname());
            tvAddress.setText(person.getAddress());

            holder.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SMForeignActivity.start(SMForeignPersonnelActivity.this, person);
                }
            });
        }
    }
}
