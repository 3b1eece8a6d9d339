/*
 * Shows a paged list of records from the list endpoint, with pull-to-refresh, load-more and a
 * filter on capture status. loadList builds the page_no, page_size and optional captured
 * parameters and queues a request with code 329 through RequestManager. afterCrazyWork receives
 * the reply, stops the refresh indicator and parses the JSON into beans. It then merges the beans
 * into items and advances pageNo. pageNo is shared state: refresh, filter changes, onStart and a
 * relogin all reset it to 1, and tapping a row opens the detail screen.
 */
package com.veldafen.guardcloud.detective;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.DetectiveBean;
import com.veldafen.image.ImageLoader;
import com.veldafen.api.ApiConfig;
import com.veldafen.guardcloud.BaseActivity;
import com.veldafen.guardcloud.R;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.net.http.request.RequestBuilder;
import com.veldafen.logic.net.http.request.RequestTask;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.PopupMenu;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 追缉列表
 */
public class DetectiveListActivity extends BaseActivity {

    private XListView listView;
    private DetectiveAdapter adapter;

    /**
     * The 1-based page number sent with the next request.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private List<DetectiveBean> items = new ArrayList<>();

    /**
     * 标记返回后刷新 or 不刷新
     */
    boolean refreshOnStart = true;

    /**
     * 2 means all records, 0 not captured and 1 captured; it is sent as "captured" only when it is
     * not 2.
     */
    int captureFilter = 2;
    EmptyListView emptyView;

    EmptyListView.EmptyClickListener emptyClickListener = new EmptyListView.EmptyClickListener() {
        @Override
        public void onEmptyListviewClick() {
            // A tap on the empty view reloads with the request's dialog rather than the inline
            // progress.
            loadList(true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_list);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // refreshOnStart is never changed here, so every return to this screen reloads the list
        // from page one silently.
        if (refreshOnStart) {
            pageNo = 1;
            loadList(false);
        } else {
            // Reached only when refreshOnStart is false; it resets the page and starts a refresh
            // after a short delay.
            onRefreshFrame(0);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        tvRightText.setVisibility(View.GONE);
        rightMenuLayout.setVisibility(View.VISIBLE);
        tvMiddleTitle.setText(R.string.people_detective);
        listView = (XListView) findViewById(R.id.xlistview);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setVerticalScrollBarEnabled(false);
        listView.setVisibility(View.VISIBLE);
        adapter = new DetectiveAdapter(DetectiveListActivity.this, items, R.layout.list_item_dective);
        listView.setAdapter(adapter);
        emptyView = (EmptyListView) findViewById(R.id.empty);
        emptyView.setListener(emptyClickListener);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                loadList(false);
            }

            @Override
            public void onLoadMore() {
                loadList(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.right_menu_layout) { // rightMenu
            showFilterMenu();
        }
    }

    public void loadList(boolean haveDialog) {
        // Without a dialog, the activity's own progress is started; with one, the request shows
        // its dialog instead.
        if (!haveDialog) {
            startProgress();
        }
        List<NameValuePair> nvps = new ArrayList<>();
        nvps.add(new BasicNameValuePair("page_no", String.valueOf(pageNo)));
        nvps.add(new BasicNameValuePair("page_size", String.valueOf(pageSize)));
        int filter = captureFilter;
        if (filter != 2) { // 2 表示所有通缉犯， 0-未抓捕，1-已抓获
            nvps.add(new BasicNameValuePair("captured", String.valueOf(filter)));
        }
        RequestManager manager = RequestManager.getInstance(this);
        // Registering this activity as the callback is what routes the reply to afterCrazyWork.
        manager.setCallback(this);
        String url = manager.buildUrl(ApiConfig.DETECTIVE_LIST_URL, nvps);
        RequestTask task = new RequestBuilder.Builder(this).setUrl(url)
                .setLoadingMessage(getString(R.string.acquire_ongoing)).setShowMessage(true).setCancelable(true)
                .setRequestCode(329).setListener(manager)
                .setPriority(RequestTask.Priority.HIGH)
                .setDialogMode(haveDialog ? RequestTask.DialogMode.DIALOG : RequestTask.DialogMode.NONE).build();
        manager.addTask(task);
    }

    @Override
    public void afterCrazyWork(String resultStr, int resultCode, String extra, int flag, boolean success) {
        super.afterCrazyWork(resultStr, resultCode, extra, flag, success);
        // Replies that arrive while the activity is finishing are dropped.
        if (isFinishing()) {
            return;
        }
        if (flag == 329) {
            // Only one indicator is stopped: a refresh takes priority over load-more.
            if (listView.isRefreshing()) {
                listView.stopRefresh();
            } else if (listView.isLoadingMore()) {
                listView.stopLoadMore();
            }
            if (!success) {
                // The server's error text is shown when there is one, otherwise a generic failure
                // message.
                String message = ApiConfig.getInstance(this).getErrorMessage(resultStr);
                showToast(CommonUtils.isEmpty(message) ? getString(R.string.acquire_fail) : message);
                return;
            }
            if (CommonUtils.isEmpty(resultStr)) {
                return;
            }
            try {
                JSONObject object = new JSONObject(resultStr);
                // Expects {"success": ..., "data": {"result": ...}}; result is read as text and
                // parsed by Gson into beans. A missing key throws JSONException, which is caught
                // below.
                boolean serverSuccess = object.getBoolean("success");
                if (serverSuccess) {
                    Gson gson = new Gson();
                    String result = object.getJSONObject("data").getString("result");
                    List<DetectiveBean> list = gson.fromJson(result, new TypeToken<List<DetectiveBean>>() {
                    }.getType());
                    if (list != null) {
                        // An empty first page clears the list and shows the empty view. It returns
                        // before pageNo is advanced, so the next request asks for page 1 again.
                        if (pageNo == 1 && list.isEmpty()) {
                            items.clear();
                            adapter.notifyDataSetChanged();
                            listView.setEmptyView(emptyView);
                            return;
                        } else {
                            // The merged list returned by handleListResult replaces items; the
                            // last argument tells it whether this was page one.
                            items = handleListResult(items, list, extra, pageNo == 1);
                            adapter.notifyDataSetChanged();
                        }
                        // The page advances unless resultCode is 1. For example, loading page 1
                        // with resultCode 0 sets pageNo to 2, so the next onLoadMore asks for page
                        // 2.
                        if (resultCode != 1) {
                            pageNo++;
                        }
                    }
                }
            } catch (JSONException e) {
                // A parse failure is only logged, and both the list and pageNo are left unchanged.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRefreshFrame(int frame) {
        super.onRefreshFrame(frame);
        CommonUtils.log("BaseActivity", "on real refresh frame in qfrw frame ----");
        // The page is reset at once, and the pull-to-refresh starts 300 ms later.
        pageNo = 1;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.startRefresh();
            }
        }, 300);
    }

    private final class DetectiveAdapter extends BaseListAdapter {

        public DetectiveAdapter(Context context, List<DetectiveBean> items, int layoutId) {
            super(context, items, layoutId);
            // Context and layout id are kept here so bind can read resources and strings.
            mContext = context;
            mLayoutId = layoutId;
        }

        Context mContext;
        int mLayoutId;

        @Override
        public void convert(int position, ViewHolder holder, ViewGroup parent, Object item) {
            bind(position, holder, parent, (DetectiveBean) item);
        }

        public void bind(int i, ViewHolder holder, ViewGroup parent, final DetectiveBean bean) {
            LinearLayout item = (LinearLayout) holder.getView(R.id.item);
            ImageView thumb = (ImageView) holder.getView(R.id.thumb);
            TextView title = (TextView) holder.getView(R.id.title);
            TextView trainTimeLength = (TextView) holder.getView(R.id.train_time_length);
            TextView time = (TextView) holder.getView(R.id.time);
            TextView status = (TextView) holder.getView(R.id.status);

            title.setText(String.format(DetectiveListActivity.this.getString(R.string.detective_title_format), bean.getCode()));
            trainTimeLength.setText(String.format(DetectiveListActivity.this.getString(R.string.detective_reward_format), bean.getBonus()));
            // The crime time is shown as a date in yyyy-MM-dd form.
            time.setText(String.format(DetectiveListActivity.this.getString(R.string.detective_time_format), CommonUtils.formatTime(bean.getCrimeTime(), "yyyy-MM-dd")));
            // The badge is set or hidden on every bind, so a recycled row never keeps the badge
            // from an earlier record.
            if (bean.getCaptured() == 1) {
                status.setVisibility(View.VISIBLE);
                status.setText(mContext.getString(R.string.detective_captured));
                status.setBackgroundResource(R.drawable.red_wrapper_bg);
                status.setTextColor(mContext.getResources().getColor(R.color.list_item_red_color));
            } else {
                status.setVisibility(View.GONE);
            }

            // Requests a 120 by 120 thumbnail URL; the image loads only when that URL is not
            // empty, with the app icon as placeholder.
            String imageUrl = ApiConfig.getInstance(this.mContext)
                    .buildImageUrl(String.valueOf(bean.getThumbnail()), 0, 120, 120, false, false);
            if (!CommonUtils.isEmpty(imageUrl)) {
                ImageLoader.with(mContext).load(imageUrl)
                        .placeholder(R.drawable.icon).into(thumb);
            }
            // The bean is final so the listener can open the detail screen for this row's record.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DetectiveDetailActivity.start(DetectiveListActivity.this, bean);
                }
            });
        }
    }

    /**
     * 显示筛选菜单
     */
    private void showFilterMenu() {
        String[] menus = getResources().getStringArray(R.array.detective_menu);
        PopupMenu popupMenu = new PopupMenu(this, menus);
        popupMenu.setBackground(R.drawable.listview_background);
        popupMenu.setFocusable(true);
        popupMenu.setOutsideTouchable(true);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.MenuItemClickListener() {
            @Override
            public void onMenuItemClick(View view, int position) {
                // Menu positions map to filter values: 0 to 2 (all), 1 to 0, 2 to 1, and any other
                // position back to 2.
                switch (position) {
                    case 0: // 全部
                        captureFilter = 2;
                        break;
                    case 1: // 未抓获
                        captureFilter = 0;
                        break;
                    case 2: // 已抓获
                        captureFilter = 1;
                        break;
                    default:
                        captureFilter = 2;
                        break;
                }
                // A new filter always starts again from page one.
                pageNo = 1;
                loadList(false);
            }
        });
        // The menu drops down under the right menu, shifted 5 pixels down.
        popupMenu.showAsDropDown(rightMenuLayout, 0, 5);
    }


    public static void start(Context context) {
        context.startActivity(new Intent(context, DetectiveListActivity.class));
    }

    @Override
    public void onRefreshHttpRequest(boolean isRelogin) {
        super.onRefreshHttpRequest(isRelogin);
        // The list reloads from page one only after a relogin.
        if (isRelogin) {
            pageNo = 1;
            loadList(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list is emptied and dropped when the screen is destroyed.
        items.clear();
        items = null;
    }

}
