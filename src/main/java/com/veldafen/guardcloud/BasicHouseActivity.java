/*
 * Shows two pageable lists of collected house records, one of persons and one of units, on
 * swipeable tabs, loading each page from the server. The launch flags decide which lists exist,
 * and onCreate swaps the tab indexes when only units are shown. loadPage picks the endpoint from
 * the currently selected tab and submits a RequestTask. The response comes back in afterCrazyWork,
 * which parses data.results with Gson, merges it into the item list and advances that list's page
 * counter. Refresh, empty-view taps, tab switches and returning to the screen reload page 1, while
 * load-more reuses the stored counter.
 */
package com.veldafen.guardcloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.CollectionHousePersonal;
import com.veldafen.bean.CollectionHouseUnit;
import com.veldafen.api.ApiConfig;
import com.veldafen.logic.RequestManager;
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

public class BasicHouseActivity extends BaseScrollActivity {
    /**
     * Filled from the launch extras by createCursorBitmap and read by onCreate and setupTabs to
     * decide which pages get a list.
     */
    private boolean houseShown;
    private boolean unitShown;
    private XListView personalList;
    private XListView unitList;
    private PersonalAdapter personalAdapter;
    private UnitAdapter unitAdapter;
    /**
     * Item lists read by the click handlers through position - 1; afterCrazyWork reassigns these
     * fields to whatever handleListResult returns.
     */
    private List<CollectionHousePersonal> personalItems = new ArrayList();
    private List<CollectionHouseUnit> unitItems = new ArrayList();
    /**
     * Stays true until the first successful response, and onStart uses it to choose between a
     * plain first load and a reload through onRefreshFrame.
     */
    private boolean firstLoad = true;
    private final int timeout = 120000;
    /**
     * Next page to request for each list, starting at 1; it is reset to 1 before reloads and
     * advanced only after a successful response whose statusCode is not 1.
     */
    private int personalPage = 1;
    private int unitPage = 1;
    private int pageSize = 10;
    /**
     * Page indexes of the two lists; onCreate swaps them to personal 1 and unit 0 when the house
     * list is hidden, so every comparison with getTabIndex goes through these fields rather than
     * literals.
     */
    private int personalTab = 0;
    private int unitTab = 1;
    private EmptyListView personalEmpty;
    private EmptyListView unitEmpty;
    /**
     * Retry from the empty view: it reloads page 1 of whichever list is on the selected tab, and
     * any other tab index does nothing.
     */
    EmptyListView.EmptyClickListener emptyListener = new EmptyListView.EmptyClickListener() {
        @Override
        public void onEmptyListviewClick() {
            if (BasicHouseActivity.this.getTabIndex() == BasicHouseActivity.this.personalTab) {
                BasicHouseActivity.this.personalPage = 1;
                BasicHouseActivity.this.loadPage(BasicHouseActivity.this.personalPage, false);
            } else if (BasicHouseActivity.this.getTabIndex() == BasicHouseActivity.this.unitTab) {
                BasicHouseActivity.this.unitPage = 1;
                BasicHouseActivity.this.loadPage(BasicHouseActivity.this.unitPage, false);
            }

        }
    };

    /**
     * Starts the screen; the two flags become the extras read back by createCursorBitmap, and both
     * default to false on the receiving side if missing.
     */
    public static void launch(Context context, boolean isHouseShow, boolean isUnitShow) {
        Intent intent = new Intent(context, BasicHouseActivity.class);
        intent.putExtra("is_house_show", isHouseShow);
        intent.putExtra("is_unit_show", isUnitShow);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.qfrw_double_screen);
        // Must run before the map is built, because it fills houseShown and unitShown from the
        // intent.
        this.createCursorBitmap();
        Map<Integer, Integer> maps = new HashMap();
        if (this.houseShown) {
            maps.put(this.personalTab, R.layout.train_list);
        } else {
            // without the house tab the unit list takes the first page
            this.personalTab = 1;
            this.unitTab = 0;
        }

        // Uses unitTab after any swap above, so with only units shown the unit layout is placed at
        // index 0.
        if (this.unitShown) {
            maps.put(this.unitTab, R.layout.train_list);
        }

        // The override below also wires up the lists, so the flags and tab indexes must already be
        // final here.
        this.setupTabs(maps);
        // Switching tabs reloads the newly selected list from page 1 through initCursor.
        this.setPageSelectionListener(new BaseScrollActivity.PageSelectionListener() {
            @Override
            public void onTabSelected(int index) {
                BasicHouseActivity.this.initCursor(index);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A first visit loads the list on the selected tab; later returns go through
        // onRefreshFrame, which resets the counter and reloads page 1 of the current tab.
        if (this.firstLoad) {
            this.loadPage(this.personalPage, false);
        } else {
            this.onRefreshFrame(5);
        }

    }

    @Override
    public void onRefreshFrame(int message) {
        super.onRefreshFrame(message);
        this.initCursor(this.getTabIndex());
    }

    /**
     * Shared reload path for tab selection and refresh: it resets the counter of the list on the
     * given index and requests page 1 of it.
     */
    private void initCursor(int index) {
        this.startProgress();
        if (index == this.personalTab) {
            this.personalPage = 1;
            this.loadPage(this.personalPage, false);
        } else if (index == this.unitTab) {
            this.unitPage = 1;
            this.loadPage(this.unitPage, false);
        }

    }

    private void createCursorBitmap() {
        this.houseShown = this.getIntent().getBooleanExtra("is_house_show", false);
        this.unitShown = this.getIntent().getBooleanExtra("is_unit_show", false);
    }

    @Override
    protected void setupTabs(Map<Integer, Integer> ids) {
        super.setupTabs(ids);
        this.tvMiddleTitle.setText("城中村管理");
        if (this.houseShown) {
            this.tab1Text.setText(R.string.real_house_title);
            this.setupPersonalList();
        }

        if (this.unitShown) {
            this.tab2Text.setText(R.string.real_unit_title);
            this.setupUnitList();
        }

        // With only one list shown, the indicator between tabs is hidden.
        if (!this.houseShown || !this.unitShown) {
            this.cursor.setVisibility(View.GONE);
        }

    }

    private void setupPersonalList() {
        this.personalAdapter = new PersonalAdapter(this, this.personalItems);
        // Each page layout supplies its own xlistview and empty view, looked up from the page at
        // personalTab.
        this.personalList = (XListView)this.getPageView(this.personalTab).findViewById(R.id.xlistview);
        this.personalList.setAdapter(this.personalAdapter);
        this.personalList.setPullRefreshEnable(true);
        this.personalList.setPullLoadEnable(true);
        this.personalList.setVerticalScrollBarEnabled(false);
        // The listener keeps the tab index as it is now, after any swap done in onCreate.
        this.personalList.setXListViewListener(new BasicHouseActivity.RefreshListener(this.personalTab));
        this.personalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // positions are shifted by the list header
                BasicCheckAddHouseActivity.startWithHousePersonal(view.getContext(), (CollectionHousePersonal)BasicHouseActivity.this.personalItems.get(position - 1));
            }
        });
        this.personalEmpty = (EmptyListView)this.getPageView(this.personalTab).findViewById(R.id.empty);
        this.personalEmpty.setListener(this.emptyListener);
    }

    private void setupUnitList() {
        this.unitAdapter = new UnitAdapter(this, this.unitItems);
        this.unitList = (XListView)this.getPageView(this.unitTab).findViewById(R.id.xlistview);
        this.unitList.setAdapter(this.unitAdapter);
        this.unitList.setPullRefreshEnable(true);
        this.unitList.setPullLoadEnable(true);
        this.unitList.setVerticalScrollBarEnabled(false);
        this.unitList.setXListViewListener(new BasicHouseActivity.RefreshListener(this.unitTab));
        this.unitList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same header offset as the personal list: tapping position 1 opens
                // unitItems.get(0).
                BasicCheckAddUnitActivity.startForUnit(view.getContext(), (CollectionHouseUnit)BasicHouseActivity.this.unitItems.get(position - 1));
            }
        });
        this.unitEmpty = (EmptyListView)this.getPageView(this.unitTab).findViewById(R.id.empty);
        this.unitEmpty.setListener(this.emptyListener);
    }

    /**
     * The page argument only fills page_no; which endpoint is called depends on the tab selected
     * now, and task ids 325 and 326 are the values afterCrazyWork switches on. The dialog flag
     * picks a blocking progress dialog or none.
     */
    protected void loadPage(int page, boolean dialog) {
        this.startProgress();
        Map<String, Object> params = new HashMap();
        params.put("page_size", this.pageSize);
        params.put("page_no", page);
        RequestManager manager = RequestManager.getInstance(this);
        // Casts the activity to RequestManager.Callback, which throws ClassCastException unless
        // the activity's class hierarchy implements that interface.
        manager.setCallback((RequestManager.Callback) this);
        if (this.getTabIndex() == this.personalTab) {
            RequestTask task = manager.createTask(325, params, ApiConfig.pathOf(ApiConfig.HOUSE_PERSONAL_LIST), RequestTask.HttpMethod.GET.ordinal(), this.getString(R.string.acquire_ongoing), dialog ? RequestTask.DialogMode.DIALOG : RequestTask.DialogMode.NONE);
            task.setCacheable(true);
            task.setNeedToken(true);
            // 120000 ms, two minutes per request.
            task.setTimeout(120000L);
            RequestManager.getInstance(this).submit(task);
        } else {
            RequestTask task = manager.createTask(326, params, ApiConfig.pathOf(ApiConfig.HOUSE_UNIT_LIST), RequestTask.HttpMethod.GET.ordinal(), this.getString(R.string.acquire_ongoing), dialog ? RequestTask.DialogMode.DIALOG : RequestTask.DialogMode.NONE);
            task.setCacheable(true);
            task.setNeedToken(true);
            task.setTimeout(120000L);
            RequestManager.getInstance(this).submit(task);
        }

    }

    /**
     * Request callback. The result parameter carries the JSON response body, and the statusCode and
     * context arguments are passed straight into the paging logic. Results are ignored once the
     * activity is finishing.
     */
    @Override
    public void afterCrazyWork(String result, int statusCode, String context, int taskId, boolean success) {
        super.afterCrazyWork(result, statusCode, context, taskId, success);
        if (!this.isFinishing()) {
            if (!success) {
                // On failure the message is read from ApiConfig by result. A blank one falls back to
                // the generic failure string.
                context = ApiConfig.getInstance(this).getErrorMessage(result);
                this.showToast(CommonUtils.isEmpty(context) ? this.getString(R.string.acquire_fail) : context);
            } else {
                try {
                    // Cleared before parsing, so even a response that later fails to parse takes
                    // onStart off the first-load path.
                    this.firstLoad = false;
                    // Expects an object under data with a results string; a missing key throws
                    // JSONException and ends in the catch with the generic failure toast.
                    JSONObject data = (new JSONObject(result)).getJSONObject("data");
                    switch(taskId) {
                    case 325:
                        this.personalList.setVisibility(View.VISIBLE);
                        this.personalList.setEmptyView(this.personalEmpty);
                        // Ends whichever pull gesture started the request; if both report active,
                        // only the refresh is stopped.
                        if (this.personalList.isRefreshing()) {
                            this.personalList.stopRefresh();
                        } else if (this.personalList.isLoadingMore()) {
                            this.personalList.stopLoadMore();
                        }

                        Type collectionType = (new TypeToken<List<CollectionHousePersonal>>() {
                        }).getType();
                        List responseData = (new Gson()).fromJson(data.getString("results"), collectionType);
                        // Only an empty first page clears the list and shows the empty view; an
                        // empty later page still goes through handleListResult and, unless
                        // statusCode is 1, still advances the counter.
                        if (this.personalPage == 1 && responseData.isEmpty()) {
                            this.personalItems.clear();
                            this.personalAdapter.notifyDataSetChanged();
                            this.personalList.setEmptyView(this.personalEmpty);
                        } else {
                            // Example: personalPage 1 with ten results passes true as the
                            // first-page flag, then personalPage becomes 2 when statusCode is 0,
                            // so the next load-more sends page_no 2.
                            this.personalItems = this.handleListResult(this.personalItems, responseData, context, this.personalPage == 1);
                            this.personalAdapter.notifyDataSetChanged();
                            if (statusCode != 1) {
                                ++this.personalPage;
                            }
                        }
                        break;
                    case 326:
                        this.unitList.setVisibility(View.VISIBLE);
                        this.unitList.setEmptyView(this.unitEmpty);
                        if (this.unitList.isRefreshing()) {
                            this.unitList.stopRefresh();
                        } else if (this.unitList.isLoadingMore()) {
                            this.unitList.stopLoadMore();
                        }

                        // Same flow for the unit list, reusing the variables declared in the
                        // personal case.
                        collectionType = (new TypeToken<List<CollectionHouseUnit>>() {
                        }).getType();
                        responseData = (new Gson()).fromJson(data.getString("results"), collectionType);
                        if (this.unitPage == 1 && responseData.isEmpty()) {
                            this.unitItems.clear();
                            this.unitAdapter.notifyDataSetChanged();
                            this.unitList.setEmptyView(this.unitEmpty);
                        } else {
                            this.unitItems = this.handleListResult(this.unitItems, responseData, context, this.unitPage == 1);
                            this.unitAdapter.notifyDataSetChanged();
                            if (statusCode != 1) {
                                ++this.unitPage;
                            }
                        }
                        break;
                    default:
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    this.showToast(com.veldafen.guardcloud.R.string.acquire_fail);
                }
            }
        }
    }

    /**
     * Row binder for person records; both adapters inflate the same row layout and fill its
     * tv_name, tv_address and tv_time views.
     */
    private final class PersonalAdapter extends BaseListAdapter {
        public PersonalAdapter(Context context, List<CollectionHousePersonal> mDatas) {
            super(context, mDatas, R.layout.layout_house_personal_item);
        }

        @Override
        public void convert(int position, ViewHolder holder, ViewGroup parent, Object item) {
            this.bindPersonalItem(position, holder, parent, (CollectionHousePersonal)item);
        }

        public void bindPersonalItem(int position, ViewHolder holder, ViewGroup parent, CollectionHousePersonal personal) {
            TextView tvName = (TextView)holder.getView(R.id.tv_name);
            TextView tvAddress = (TextView)holder.getView(R.id.tv_address);
            TextView tvTime = (TextView)holder.getView(R.id.tv_time);
            // Each string resource is a format pattern with one placeholder, and the result is
            // parsed as HTML, so markup in the resource styles the row.
            tvName.setText(Html.fromHtml(String.format(BasicHouseActivity.this.getString(R.string.house_own_title), personal.getOwnName())));
            // The standard address and the detailed address are joined with no separator.
            tvAddress.setText(Html.fromHtml(String.format(BasicHouseActivity.this.getString(R.string.house_address_title), personal.getStandardAddress() + personal.getAddress())));
            tvTime.setText(Html.fromHtml(String.format(BasicHouseActivity.this.getString(R.string.house_create_title), CommonUtils.formatDate(personal.getCollTime()))));
        }
    }

    private final class UnitAdapter extends BaseListAdapter {
        public UnitAdapter(Context context, List<CollectionHouseUnit> mDatas) {
            super(context, mDatas, R.layout.layout_house_personal_item);
        }

        @Override
        public void convert(int position, ViewHolder holder, ViewGroup parent, Object item) {
            this.bindUnitItem(position, holder, parent, (CollectionHouseUnit)item);
        }

        public void bindUnitItem(int position, ViewHolder holder, ViewGroup parent, CollectionHouseUnit personal) {
            TextView tvName = (TextView)holder.getView(R.id.tv_name);
            TextView tvAddress = (TextView)holder.getView(R.id.tv_address);
            TextView tvTime = (TextView)holder.getView(R.id.tv_time);
            tvName.setText(Html.fromHtml(String.format(BasicHouseActivity.this.getString(R.string.unit_own_title), personal.getOwnName())));
            // Same row layout as the person list, but the second address part comes from
            // getUnitAddress.
            tvAddress.setText(Html.fromHtml(String.format(BasicHouseActivity.this.getString(R.string.unit_address_title), personal.getStandardAddress() + personal.getUnitAddress())));
            tvTime.setText(Html.fromHtml(String.format(BasicHouseActivity.this.getString(R.string.unit_create_title), CommonUtils.formatDate(personal.getCollTime()))));
        }
    }

    /**
     * Pull-gesture handler bound to one page; the tab is fixed at construction and compared with
     * personalTab, and any other value is treated as the unit list.
     */
    private final class RefreshListener implements XListView.XListViewListener {
        int tab;

        RefreshListener(int index) {
            this.tab = index;
        }

        @Override
        public void onRefresh() {
            if (this.tab == BasicHouseActivity.this.personalTab) {
                BasicHouseActivity.this.personalPage = 1;
                BasicHouseActivity.this.loadPage(BasicHouseActivity.this.personalPage, false);
            } else {
                BasicHouseActivity.this.unitPage = 1;
                BasicHouseActivity.this.loadPage(BasicHouseActivity.this.unitPage, false);
            }

        }

        @Override
        public void onLoadMore() {
            // Load-more requests the stored counter without changing it; afterCrazyWork advances
            // it only once the page arrives, so repeated pulls before a response request the same
            // page.
            if (this.tab == BasicHouseActivity.this.personalTab) {
                BasicHouseActivity.this.loadPage(BasicHouseActivity.this.personalPage, false);
            } else {
                BasicHouseActivity.this.loadPage(BasicHouseActivity.this.unitPage, false);
            }

        }
    }
}
