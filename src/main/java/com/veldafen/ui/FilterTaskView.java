/*
 * A task filter bar. After XML inflation it wires five clickable header cells: category, status,
 * start time, end time and online users. Each cell opens a drop-down PopupWindow half the screen
 * tall, and the host Activity window is dimmed to alpha 0.5 until that popup is dismissed.
 * Category and status rows are parsed with Gson from JSON asset files, online rows come from
 * setOnlineUsers, and the time cells host a PopTimeSelector that answers through onTimeSelected. A
 * row tap goes through an inner adapter to a selection handler, which stores codes and names in
 * fields, updates the header label through setFilterText and notifies the FilterResultListener.
 * selectedType, set on header clicks, tells the shared all button and the time callback which
 * filter they act on.
 */
package com.veldafen.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.OnlineUser;
import com.veldafen.bean.TaskCategoryBean;
import com.veldafen.guardcloud.R;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.NetworkUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 任务筛选器
 */
public class FilterTaskView extends LinearLayout implements View.OnClickListener, PopTimeSelector.OnTimeSelectedListener{
    /**
     * Log tag passed to CommonUtils.log in setFilterText and onTimeSelected.
     */
    public static final String TAG = "FilterTaskView";
    /**
     * These values play three roles: the tag given to setFilterText, the value held in
     * selectedType, and the level handed to the adapters, which decides whether a row tap goes to
     * the category, status or online handler.
     */
    public static final int CATEGORY_TYPE = 1;
    public static final int STATUS_TYPE = 2;
    public static final int START_TIME_TYPE = 3;
    public static final int END_TIME_TYPE = 4;
    //在线人数的单位类型
    public static final int ONLINE_TYPE = 5;

    /**
     * Each filter has two views. The outer layout is the one the set*Visible methods show or
     * remove. The inner view is the clickable cell, and its TextView child holds the current
     * label.
     */
    LinearLayout categoryLayout, taskCategoryView;
    TextView categoryText;


    LinearLayout statusLayout, statusView;
    TextView statusText;


    LinearLayout beginTimeLayout, beginTimeView;
    TextView beginTimeText;

    LinearLayout endTimeLayout, endTimeView;
    TextView endTimeText;

    //在线人数
    LinearLayout onlineLayout;
    LinearLayout onlineCategoryView;
    TextView onlineText;

    //在线人员的所有数据
    List<OnlineUser> onlineUsers;

    /**
     * Context from the constructor. Every popup casts it to Activity to change the window alpha,
     * so it must be an Activity or the cast throws ClassCastException.
     */
    Context context;

    /**
     * Each popup field is non-null only while that popup exists. The show methods build a popup
     * only when its field is null, and the dismiss listeners, dismissPopups, clearSelection and
     * onTimeSelected set it back to null.
     */
    PopupWindow categoryPopup;
    PopupWindow endTimePopup;
    PopupWindow statusPopup;
    PopupWindow startTimePopup;
    PopupWindow onlinePopup;
    /**
     * The selector inside whichever time popup was built last. It is shared by the start and end
     * popups and is reset and set to null on dismiss or after a time is chosen.
     */
    PopTimeSelector timeSelector;
    /**
     * Both lists are parsed fresh from assets each time their popup is requested, and
     * dismissPopups and clearAllFilters clear them and set them to null. The selection handlers
     * flip the check flags on these same bean objects.
     */
    List<TaskCategoryBean> categoryList;
    List<TaskCategoryBean> statusList;

    /**
     * mainAdapter feeds the first list of both the category popup and the status popup, whichever
     * was built last. subAdapter is replaced every time a main category row is tapped.
     */
    TaskCategoryAdapter mainAdapter;
    TaskCategoryAdapter subAdapter;
    /**
     * Every popup build reassigns these views. Handlers that touch listView2 therefore act on the
     * popup built most recently.
     */
    XListView listView1, listView2;
    LinearLayout listLayout1, listLayout2;
    Button allButton;

    OnlineUserAdapter onlineMainAdapter;
    OnlineUserAdapter onlineSubAdapter;

    /**
     * Selection state read through the getters. The fields are null until first set and become
     * empty strings once a filter is cleared.
     */
    String subjectString;
    String selectMainCategoryCode;
    String selectSubCategoryCode;
    String selectMainCategoryName;
    String selectSubCategoryName;
    String selectStartTime;
    String selectEndTime;
    String selectStatusName;
    String selectStatusCode;

    FilterResultListener filterResultListener;

    /**
     * Never changed in this class, so it stays 0. Each popup's adapters receive it as their
     * starting selectedIndex.
     */
    private int currentIndex = 0;
    /**
     * onClick sets this for the category, status and both time cells, but leaves it unchanged for
     * the online cell. clearSelection and onTimeSelected read it to decide which filter the event
     * belongs to.
     */
    int selectedType;

    public void setFilterResultListener(FilterResultListener filterResultListener) {
        this.filterResultListener = filterResultListener;
    }

    /**
     * Receives each committed filter change. A filter cleared through the all button is reported
     * with empty strings instead of null.
     */
    public interface FilterResultListener {
        void onStartTimeChanged(String time);

        void onEndTimeChanged(String time);

        void onStatusChanged(String name, String code);

        /**
         * type is the getUser_type value of the tapped OnlineUser row, whether that row is the
         * "all" entry or a child row.
         */
        void onOnlineUserChanged(String name, String code, int type);

        /**
         * Both names and codes arrive together. This is only called after a second-level row is
         * tapped or the category filter is cleared, so the main values sent are the ones stored by
         * the earlier main tap.
         */
        void onCategoryChanged(String mainName, String subName, String mainCode, String subCode);
    }

    /**
     * The constructors only keep the context. Child views are looked up in onFinishInflate, so the
     * visibility setters and setFilterText throw NullPointerException on a view that was not
     * inflated from XML with those child ids.
     */
    public FilterTaskView(Context context) {
        super(context);
        this.context = context;
    }

    public FilterTaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * GONE removes the whole cell from the layout, so the cells that remain take up its space.
     */
    public void setCategoryVisible(boolean isVisible) {
        categoryLayout.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void setStatusVisible(boolean isVisible) {
        statusLayout.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void setBeginTimeVisible(boolean isVisible) {
        beginTimeLayout.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void setEndTimeVisible(boolean isVisible) {
        endTimeLayout.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void setOnlineVisible(boolean isVisible) {
        onlineLayout.setVisibility(isVisible ? VISIBLE : GONE);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();


        //初始化任务类别部分
        categoryLayout = (LinearLayout) findViewById(R.id.category_layout);
        taskCategoryView = (LinearLayout) findViewById(R.id.task_category);
        // Every cell layout must contain a TextView with this text id. The label starts as the
        // default resource string, which the clear methods write back.
        categoryText = (TextView) taskCategoryView.findViewById(android.support.v4.R.id.text);
        categoryText.setText(context.getString(R.string.category_string));

        //初始化状态筛选部分
        statusLayout = (LinearLayout) findViewById(R.id.status_layout);
        statusView = (LinearLayout) findViewById(R.id.status);
        statusText = (TextView) statusView.findViewById(android.support.v4.R.id.text);
        statusText.setText(context.getString(R.string.status_string));

        //初始化开始时间部分
        beginTimeLayout = (LinearLayout) findViewById(R.id.begin_time_layout);
        beginTimeView = (LinearLayout) findViewById(R.id.begin_time);
        beginTimeText = (TextView) beginTimeView.findViewById(android.support.v4.R.id.text);
        beginTimeText.setText(context.getString(R.string.start_task_time_string));


        //初始化结束时间
        endTimeLayout = (LinearLayout) findViewById(R.id.end_time_layout);
        endTimeView = (LinearLayout) findViewById(R.id.end_time);
        endTimeText = (TextView) endTimeView.findViewById(android.support.v4.R.id.text);
        endTimeText.setText(context.getString(R.string.end_task_time_string));

        //在线人员
        onlineLayout = (LinearLayout) findViewById(R.id.online_layout);
        onlineCategoryView = (LinearLayout) findViewById(R.id.online_category);
        onlineText = (TextView) onlineCategoryView.findViewById(android.support.v4.R.id.text);
        onlineText.setText(context.getString(R.string.online_category_string));


        // All five cells share this view as their click listener, and onClick tells them apart by
        // view id.
        taskCategoryView.setOnClickListener(this);
        statusView.setOnClickListener(this);
        beginTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        onlineCategoryView.setOnClickListener(this);
    }

    /**
     * 设置选择到的值
     *
     * @param filterValue 要选择的值
     * @param tag         文本替换的标志，参考 {@link FilterTaskView} 中的静态常量
     */
    public void setFilterText(String filterValue, int tag) {
        // An empty value leaves the label unchanged. To reset a label, callers pass the default
        // resource string instead of an empty one.
        if (CommonUtils.isEmpty(filterValue)) {
            return;
        }
        if (tag == CATEGORY_TYPE) {
            categoryText.setText(filterValue);
        } else if (tag == STATUS_TYPE) {
            statusText.setText(filterValue);
        } else if (tag == START_TIME_TYPE) {
            beginTimeText.setText(filterValue);
        } else if (tag == END_TIME_TYPE) {
            endTimeText.setText(filterValue);
        } else if (tag == ONLINE_TYPE) {
            CommonUtils.log(TAG, "the fill value = " + filterValue);
            // Unlike the other cells, the online label is built from the online_text_format
            // resource with the value as its format argument, not shown as is.
            onlineText.setText(String.format(context.getString(R.string.online_text_format), filterValue));
        }
    }

    @Override
    public void onClick(View view) {
        // Handles the header cells plus the all button of the category and status popups, which
        // also registers this view as its listener.
        switch (view.getId()) {
            case R.id.task_category:
                selectedType = CATEGORY_TYPE;
                showCategoryPopup(context);
                break;

            case R.id.status:
                selectedType = STATUS_TYPE;
                showStatusPopup(context);
                break;

            case R.id.begin_time:
                selectedType = START_TIME_TYPE;
                showTimePopup(context, START_TIME_TYPE);
                break;

            case R.id.end_time:
                selectedType = END_TIME_TYPE;
                showTimePopup(context, END_TIME_TYPE);
                break;

            // selectedType is left unchanged here. The online popup hides its all button, so
            // clearSelection is never reached from that popup.
            case R.id.online_category:
                showOnlineUserPopup(context, onlineUsers);
                break;

            // There is one shared all button. selectedType, set when its popup was opened, decides
            // whether the category or the status selection is cleared.
            case R.id.all_btn:
                clearSelection(selectedType);
                break;

            default:
                break;
        }
    }

    /**
     * Resets the stored values of one filter to empty strings, restores that cell's default label,
     * closes the popup and reports the empty values. ONLINE_TYPE and any other value fall through
     * every branch and change nothing.
     */
    private void clearSelection(int selectedType) {
        if (selectedType == CATEGORY_TYPE) {
            selectMainCategoryCode = "";
            selectMainCategoryName = "";
            selectSubCategoryCode = "";
            selectSubCategoryName = "";
            setFilterText(context.getString(R.string.category_string), CATEGORY_TYPE);
            dismissPopups();
            if (filterResultListener != null) {
                filterResultListener.onCategoryChanged(selectMainCategoryName, selectSubCategoryName, selectMainCategoryCode, selectSubCategoryCode);
            }
        } else if (selectedType == STATUS_TYPE) {
            // dismissPopups runs before the label reset here, and the order does not affect the
            // result, because setFilterText only touches the label.
            selectStatusName = "";
            selectStatusCode = "";
            dismissPopups();
            setFilterText(context.getString(R.string.status_string), STATUS_TYPE);
            if (filterResultListener != null) {
                filterResultListener.onStatusChanged(selectStatusName, selectStatusCode);
            }
        } else if (selectedType == START_TIME_TYPE) {
            // The time branches close their popup directly rather than through dismissPopups,
            // which does not handle the time popups.
            selectStartTime = "";
            startTimePopup.dismiss();
            startTimePopup = null;
            setFilterText(context.getString(R.string.start_task_time_string), START_TIME_TYPE);
            if (filterResultListener != null) {
                filterResultListener.onStartTimeChanged(selectStartTime);
            }
        } else if (selectedType == END_TIME_TYPE) {
            selectEndTime = "";
            endTimePopup.dismiss();
            endTimePopup = null;
            setFilterText(context.getString(R.string.end_task_time_string), END_TIME_TYPE);
            if (filterResultListener != null) {
                filterResultListener.onEndTimeChanged(selectEndTime);
            }
        }

    }

    /**
     * 显示任务类别的列表
     *
     * @param context 上下文
     */
    private void showCategoryPopup(final Context context) {
        // The asset is read and parsed on every tap. A new list therefore carries only the check
        // flags stored in the JSON, and flags set during an earlier open are lost.
        String listJsons = CommonUtils.readAssetFile(context, "task_category.json");
        if (CommonUtils.isEmpty(listJsons)) {
            return;
        }
        // The anonymous TypeToken subclass keeps the generic type ArrayList<TaskCategoryBean>, so
        // Gson builds bean objects instead of generic maps. Malformed JSON makes fromJson throw
        // JsonSyntaxException.
        Type listType = new TypeToken<ArrayList<TaskCategoryBean>>() {
        }.getType();
        Gson gson = new Gson();
        categoryList = gson.fromJson(listJsons, listType);
        // A null or empty parse result means no popup is shown, and nothing is reported to the
        // user or the listener.
        if (categoryList == null) {
            return;
        }
        if (categoryList.isEmpty()) {
            return;
        }
        // The popup is built and shown only when none exists, so a tap while one is alive shows
        // nothing new.
        if (categoryPopup == null) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.filter_content_list, null);

            // These lookups overwrite the shared list and button fields, so the category handlers
            // below act on these views.
            listLayout1 = (LinearLayout) contentView.findViewById(R.id.listview1_layout);
            listView1 = (XListView) listLayout1.findViewById(R.id.listview1);
            allButton = (Button) listLayout1.findViewById(R.id.all_btn);
            allButton.setOnClickListener(this);

            listLayout2 = (LinearLayout) contentView.findViewById(R.id.listview2_layout);
            listView2 = (XListView) listLayout2.findViewById(R.id.listview2);
            // The second list uses the same list_select drawable that bindView puts on every row
            // of a non-single-select list.
            listView2.setBackgroundResource(R.drawable.list_select);

            // Both lists have their pull-to-load and pull-to-refresh features turned off, and
            // their scroll bars hidden.
            listView1.setPullLoadEnable(false);
            listView1.setPullRefreshEnable(false);
            listView2.setPullLoadEnable(false);
            listView2.setPullRefreshEnable(false);
            listView1.setVerticalScrollBarEnabled(false);
            listView2.setVerticalScrollBarEnabled(false);

            //第一个列表是单选的
            mainAdapter = new TaskCategoryAdapter(context, categoryList, R.layout.filter_content_list_item, true, currentIndex, CATEGORY_TYPE);

            // Until a main row is tapped, the second list shows the same top-level categoryList.
            // onCategoryItemSelected then swaps in an adapter over the tapped item's children.
            subAdapter = new TaskCategoryAdapter(context, categoryList, R.layout.filter_content_list_item, false, currentIndex, CATEGORY_TYPE);
            listView1.setAdapter(mainAdapter);
            listView2.setAdapter(subAdapter);

            DisplayMetrics dm = CommonUtils.getScreenMetrics(context);
            // The height is half the screen height, truncated to an int. For example, 1920 px
            // gives 960 and 1921 px gives 960 as well.
            int popupHeight = (int) (dm.heightPixels * 0.5);
            categoryPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, popupHeight);
            categoryPopup.setBackgroundDrawable(new BitmapDrawable());
            categoryPopup.setOutsideTouchable(false);
            // A focusable popup takes key input, including the back key, while it is open.
            categoryPopup.setFocusable(true);
            // The listener sets the field to null, so the next tap builds a fresh popup, and
            // restores the window alpha to 1. This undoes the dimming applied right after
            // showAsDropDown.
            categoryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    categoryPopup.dismiss();
                    categoryPopup = null;
                    // The same Activity window whose attributes were dimmed when the popup opened
                    // gets its alpha set back to fully opaque.
                    WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
                    params.alpha = 1f;
                    ((Activity) context).getWindow().setAttributes(params);
                }
            });
            // The popup is anchored below this whole filter view rather than the tapped cell. The
            // host window is then dimmed to 0.5 until the dismiss listener restores it.
            categoryPopup.showAsDropDown(this);
            WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
            params.alpha = 0.5f;
            ((Activity) context).getWindow().setAttributes(params);
        }
    }

    /**
     * Only the reference is stored. The online popup reads it at tap time, and
     * onOnlineUserItemSelected changes the check flags of the items in this same list.
     */
    public void setOnlineUsers(List<OnlineUser> onlineUsers) {
        this.onlineUsers = onlineUsers;
    }

    /**
     * 显示在线人员的列表
     *
     * @param context     上下文
     * @param onlineUsers 要显示的数据
     */
    private void showOnlineUserPopup(final Context context, List<OnlineUser> onlineUsers) {
        // A null or empty user list means no popup opens.
        if (onlineUsers == null) {
            return;
        }
        if (onlineUsers.isEmpty()) {
            return;
        }
        // This follows the same build-once pattern as the category popup and reassigns the same
        // shared list fields.
        if (onlinePopup == null) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.filter_content_list, null);

            listLayout1 = (LinearLayout) contentView.findViewById(R.id.listview1_layout);
            listView1 = (XListView) listLayout1.findViewById(R.id.listview1);
            allButton = (Button) listLayout1.findViewById(R.id.all_btn);
            // The all button is hidden, so the online filter has no clear entry in its popup.
            allButton.setVisibility(View.GONE);
            allButton.setOnClickListener(this);

            listLayout2 = (LinearLayout) contentView.findViewById(R.id.listview2_layout);
            listView2 = (XListView) listLayout2.findViewById(R.id.listview2);
            listView2.setBackgroundResource(R.drawable.list_select);

            listView1.setPullLoadEnable(false);
            listView1.setPullRefreshEnable(false);
            listView2.setPullLoadEnable(false);
            listView2.setPullRefreshEnable(false);
            listView1.setVerticalScrollBarEnabled(false);
            listView2.setVerticalScrollBarEnabled(false);

            //第一个列表是单选的
            onlineMainAdapter = new OnlineUserAdapter(context, onlineUsers, R.layout.filter_content_list_item, true, currentIndex, ONLINE_TYPE);

            // Like the category popup, the second list starts on the top-level users until a main
            // row is tapped.
            onlineSubAdapter = new OnlineUserAdapter(context, onlineUsers, R.layout.filter_content_list_item, false, currentIndex, ONLINE_TYPE);
            listView1.setAdapter(onlineMainAdapter);
            listView2.setAdapter(onlineSubAdapter);

            DisplayMetrics dm = CommonUtils.getScreenMetrics(context);
            int popupHeight = (int) (dm.heightPixels * 0.5);
            onlinePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, popupHeight);
            onlinePopup.setBackgroundDrawable(new BitmapDrawable());
            onlinePopup.setOutsideTouchable(false);
            onlinePopup.setFocusable(true);
            onlinePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    onlinePopup.dismiss();
                    onlinePopup = null;
                    WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
                    params.alpha = 1f;
                    ((Activity) context).getWindow().setAttributes(params);
                }
            });
            onlinePopup.showAsDropDown(this);
            WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
            params.alpha = 0.5f;
            ((Activity) context).getWindow().setAttributes(params);
        }
    }

    /**
     * 任务类别列表的适配器
     */
    private final class TaskCategoryAdapter extends BaseListAdapter {
        /**
         * singleSelect is true only for the first list, whose rows show check state. level decides
         * which selection handler receives a tap. selectedIndex and context are kept as passed in.
         */
        boolean singleSelect;
        int selectedIndex;
        Context context;
        int level;


        /**
         * The data list is handed to BaseListAdapter as is, so changes the handlers make to its
         * items show up after notifyDataSetChanged.
         */
        public TaskCategoryAdapter(Context context, List<TaskCategoryBean> data, int layoutId, boolean singleSelect, int selectedIndex, int level) {
            super(context, data, layoutId);
            this.context = context;
            this.singleSelect = singleSelect;
            this.selectedIndex = selectedIndex;
            this.level = level;
        }

        @Override
        public void convert(int position, ViewHolder holder, ViewGroup parent, Object object) {
            // Each item is cast to TaskCategoryBean, so the list given to this adapter must hold
            // only those beans.
            bindView(position, holder, parent, (TaskCategoryBean) object);
        }

        /**
         * 绑定UI到视图
         */
        public void bindView(final int position, ViewHolder holder, ViewGroup parent, final TaskCategoryBean bean) {
            //初始化控件
            LinearLayout item = (LinearLayout) holder.getView(R.id.item);
            ImageView img = (ImageView) holder.getView(R.id.img);
            TextView text = (TextView) holder.getView(android.support.v4.R.id.text);
            text.setText(bean.getName());
            // In the first list, the checked row shows the image, the highlight text color and the
            // list_select background. Other rows get the normal color and the list_normal
            // background.
            if (singleSelect) {
                if (bean.isCheck()) {
                    img.setVisibility(VISIBLE);
                    text.setTextColor(context.getResources().getColor(R.color.pop_text_color_frame));
                    item.setBackgroundResource(R.drawable.list_select);
                } else {
                    // INVISIBLE hides the image but keeps its layout space, so unchecked and
                    // checked rows keep the same text position.
                    img.setVisibility(View.INVISIBLE);
                    text.setTextColor(context.getResources().getColor(R.color.pick_task_text_color));
                    item.setBackgroundResource(R.drawable.list_normal);
                }
            } else {
                // Rows of the second list always use list_select and never show check state or
                // change text color.
                item.setBackgroundResource(R.drawable.list_select);
            }


            // A new listener is attached on every bind and captures this row's position and bean.
            // singleSelect is passed as the isMain flag, so taps in the first list count as main
            // selections.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // level decides which handler gets the tap: the status popup passes in STATUS_TYPE.
                    if (level == CATEGORY_TYPE) {
                        onCategoryItemSelected(singleSelect, position, bean, level);
                    } else if (level == STATUS_TYPE) {
                        onStatusItemSelected(singleSelect, position, bean);
                    }

                }
            });

        }
    }

    /**
     * 在线人员列表的适配器
     */
    private final class OnlineUserAdapter extends BaseListAdapter {
        /**
         * Mirrors TaskCategoryAdapter for OnlineUser rows. Taps are routed only when level is
         * ONLINE_TYPE.
         */
        boolean singleSelect;
        int selectedIndex;
        Context context;
        int level;


        public OnlineUserAdapter(Context context, List<OnlineUser> data, int layoutId, boolean singleSelect, int selectedIndex, int level) {
            super(context, data, layoutId);
            this.context = context;
            this.singleSelect = singleSelect;
            this.selectedIndex = selectedIndex;
            this.level = level;
        }

        @Override
        public void convert(int position, ViewHolder holder, ViewGroup parent, Object object) {
            // Each item is cast to OnlineUser, so both the top-level list and any children list
            // must contain only OnlineUser objects.
            bindView(position, holder, parent, (OnlineUser) object);
        }

        /**
         * 绑定UI到视图
         */
        public void bindView(final int position, ViewHolder holder, ViewGroup parent, final OnlineUser bean) {
            //初始化控件
            LinearLayout item = (LinearLayout) holder.getView(R.id.item);
            ImageView img = (ImageView) holder.getView(R.id.img);
            TextView text = (TextView) holder.getView(android.support.v4.R.id.text);
            text.setText(bean.getName());
            if (singleSelect) {
                if (bean.isCheck()) {
                    img.setVisibility(VISIBLE);
                    text.setTextColor(context.getResources().getColor(R.color.pop_text_color_frame));
                    item.setBackgroundResource(R.drawable.list_select);
                } else {
                    img.setVisibility(View.INVISIBLE);
                    text.setTextColor(context.getResources().getColor(R.color.pick_task_text_color));
                    item.setBackgroundResource(R.drawable.list_normal);
                }
            } else {
                item.setBackgroundResource(R.drawable.list_select);
            }


            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps reach onOnlineUserItemSelected only for ONLINE_TYPE, and every adapter
                    // built in this class gets that level.
                    if (level == ONLINE_TYPE) {
                        onOnlineUserItemSelected(singleSelect, position, bean, level);
                    }

                }
            });

        }
    }

    /**
     * 显示状态列表
     *
     * @param context 上下文
     */
    private void showStatusPopup(final Context context) {
        String listJsons;
        // NetworkUtils.isMainTask decides which of the two asset files supplies the status rows.
        if (NetworkUtils.isMainTask(context)) {
            listJsons = CommonUtils.readAssetFile(context, "main_task_status.json");
        } else {
            listJsons = CommonUtils.readAssetFile(context, "sub_task_status.json");

        }
        if (CommonUtils.isEmpty(listJsons)) {
            return;
        }
        Type listType = new TypeToken<ArrayList<TaskCategoryBean>>() {
        }.getType();
        Gson gson = new Gson();
        // As with categories, each tap re-parses the asset into a new list, and a null or empty
        // result means no popup.
        statusList = gson.fromJson(listJsons, listType);
        if (statusList == null) {
            return;
        }
        if (statusList.isEmpty()) {
            return;
        }
        if (statusPopup == null) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.filter_content_list, null);

            listLayout1 = (LinearLayout) contentView.findViewById(R.id.listview1_layout);
            listView1 = (XListView) listLayout1.findViewById(R.id.listview1);
            allButton = (Button) listLayout1.findViewById(R.id.all_btn);
            allButton.setOnClickListener(this);

            listLayout2 = (LinearLayout) contentView.findViewById(R.id.listview2_layout);
            listView2 = (XListView) listLayout2.findViewById(R.id.listview2);
            // Status has a single level. The second list and its layout are hidden, and only
            // listView1 is configured and given an adapter.
            listLayout2.setVisibility(View.GONE);
            listView2.setVisibility(View.GONE);

            listView1.setPullLoadEnable(false);
            listView1.setPullRefreshEnable(false);

            listView1.setVerticalScrollBarEnabled(false);

            //第一个列表是单选的
            mainAdapter = new TaskCategoryAdapter(context, statusList, R.layout.filter_content_list_item, true, currentIndex, STATUS_TYPE);

            // The status adapter is always built with singleSelect true, so every status tap
            // arrives as a main selection.
            listView1.setAdapter(mainAdapter);

            DisplayMetrics dm = CommonUtils.getScreenMetrics(context);
            int popupHeight = (int) (dm.heightPixels * 0.5);
            statusPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, popupHeight);
            statusPopup.setBackgroundDrawable(new BitmapDrawable());
            statusPopup.setOutsideTouchable(false);
            statusPopup.setFocusable(true);
            statusPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    statusPopup.dismiss();
                    statusPopup = null;
                    WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
                    params.alpha = 1f;
                    ((Activity) context).getWindow().setAttributes(params);
                }
            });
            statusPopup.showAsDropDown(this);
            WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
            params.alpha = 0.5f;
            ((Activity) context).getWindow().setAttributes(params);
        }

    }

    /**
     * 显示时间选择器
     *
     * @param context  上下文
     * @param pickType 时间选择器类型，参考 {@link FilterTaskView#START_TIME_TYPE}  {@link FilterTaskView#END_TIME_TYPE}
     */
    private void showTimePopup(final Context context, int pickType) {
        // The start and end branches mirror each other. Each keeps its own PopupWindow but stores
        // its selector in the shared timeSelector field.
        if (pickType == START_TIME_TYPE) {
            if (startTimePopup == null) {
                // The pop_time_selector layout's root must be a PopTimeSelector, or this cast
                // throws ClassCastException.
                timeSelector = (PopTimeSelector) LayoutInflater.from(context).inflate(R.layout.pop_time_selector, null);
                // The picked time comes back through onTimeSelected, which relies on selectedType,
                // set in onClick, to tell start from end.
                timeSelector.setTimePickerListener(this);
                DisplayMetrics dm = CommonUtils.getScreenMetrics(context);
                int popupHeight = (int) (dm.heightPixels * 0.5);
                startTimePopup = new PopupWindow(timeSelector, ViewGroup.LayoutParams.MATCH_PARENT, popupHeight);
                startTimePopup.setBackgroundDrawable(new BitmapDrawable());
                startTimePopup.setOutsideTouchable(false);
                startTimePopup.setFocusable(true);
                startTimePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Besides setting the popup field to null, dismissal resets the selector
                        // and drops it, so the next open inflates a fresh one.
                        startTimePopup.dismiss();
                        startTimePopup = null;
                        timeSelector.reset();
                        timeSelector = null;
                        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
                        params.alpha = 1f;
                        ((Activity) context).getWindow().setAttributes(params);
                    }
                });
                // The popup is anchored below this filter view and the window is dimmed, as with
                // the list popups.
                startTimePopup.showAsDropDown(this);
                WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
                params.alpha = 0.5f;
                ((Activity) context).getWindow().setAttributes(params);
            }
        } else if (pickType == END_TIME_TYPE) {
            // A tap on the end cell while its popup still exists does nothing.
            if (endTimePopup == null) {
                timeSelector = (PopTimeSelector) LayoutInflater.from(context).inflate(R.layout.pop_time_selector, null);
                timeSelector.setTimePickerListener(this);
                DisplayMetrics dm = CommonUtils.getScreenMetrics(context);
                int popupHeight = (int) (dm.heightPixels * 0.5);
                endTimePopup = new PopupWindow(timeSelector, ViewGroup.LayoutParams.MATCH_PARENT, popupHeight);
                endTimePopup.setBackgroundDrawable(new BitmapDrawable());
                endTimePopup.setOutsideTouchable(false);
                endTimePopup.setFocusable(true);
                endTimePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        endTimePopup.dismiss();
                        endTimePopup = null;
                        timeSelector.reset();
                        timeSelector = null;
                        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
                        params.alpha = 1f;
                        ((Activity) context).getWindow().setAttributes(params);
                    }
                });
                endTimePopup.showAsDropDown(this);
                WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
                params.alpha = 0.5f;
                ((Activity) context).getWindow().setAttributes(params);

            }
        }

    }

    /**
     * 状态列表的数据选择回调
     */
    private void onStatusItemSelected(boolean isMain, int position, TaskCategoryBean bean) {
        // A null bean is ignored, so no state changes and no callback is sent.
        if (bean == null) {
            return;
        }
        // Only first-list taps act here. A call with isMain false changes nothing.
        if (isMain) {
            // Exactly one row ends up checked. For example, tapping position 2 of four rows leaves
            // flags false, false, true, false. set writes back the same bean object.
            for (int i = 0; i < statusList.size(); i++) {
                TaskCategoryBean tb = statusList.get(i);
                tb.setCheck((i == position));
                statusList.set(i, tb);
            }
            mainAdapter.notifyDataSetChanged();
            // The code and name are copied from the bean before dismissPopups clears statusList.
            selectStatusCode = bean.getCode();
            selectStatusName = bean.getName();
            // The check loop must run before this call, because dismissPopups clears statusList
            // and sets it to null.
            dismissPopups();
            setFilterText(selectStatusName, STATUS_TYPE);
            if (filterResultListener != null) {
                filterResultListener.onStatusChanged(bean.getName(), bean.getCode());
            }
        }


    }

    /**
     * 清除所有的筛选信息
     */
    public void clearAllFilters() {
        // Resets every stored selection and the subject to empty strings. No popup is closed and
        // no listener is called.
        selectMainCategoryCode = "";
        selectSubCategoryCode = "";
        selectMainCategoryName = "";
        selectSubCategoryName = "";
        selectStartTime = "";
        selectEndTime = "";
        selectStatusName = "";
        selectStatusCode = "";
        subjectString = "";


        // Only the category, status and two time labels are restored to their defaults. onlineText
        // keeps its current text.
        categoryText.setText(context.getString(R.string.category_string));
        statusText.setText(context.getString(R.string.status_string));
        beginTimeText.setText(context.getString(R.string.start_task_time_string));
        endTimeText.setText(context.getString(R.string.end_task_time_string));

        // The lists are dropped, and the next popup open re-parses them from the assets.
        if (categoryList != null) {
            categoryList.clear();
            categoryList = null;
        }
        if (statusList != null) {
            statusList.clear();
            statusList = null;
        }
    }

    /**
     * 在线人数的列表数据选择回调
     */
    private void onOnlineUserItemSelected(boolean isMain, int position, OnlineUser bean, int level) {
        // A null bean is ignored.
        if (bean == null) {
            return;
        }
        if (isMain) {
            // Same single-check pass as for status, applied to the list passed to setOnlineUsers.
            for (int i = 0; i < onlineUsers.size(); i++) {
                OnlineUser tb = onlineUsers.get(i);
                tb.setCheck((i == position));
                onlineUsers.set(i, tb);
            }
            onlineMainAdapter.notifyDataSetChanged();
            String onlineCode = bean.getCode();
            String onlineName = bean.getName();
            // A main row whose code is "all" is committed at once, with no second level. A row
            // with a null code throws NullPointerException at this equals call.
            if (onlineCode.equals("all")) {
                dismissPopups();
                setFilterText(onlineName, ONLINE_TYPE);
                if (filterResultListener != null) {
                    filterResultListener.onOnlineUserChanged(onlineName, onlineCode, bean.getUser_type());
                }
            } else {
                // Any other main row opens its children in the second list. That adapter is built
                // with singleSelect false, so taps there arrive in the else branch below.
                listView2.setVisibility(View.VISIBLE);
                // The tapped row's position becomes the new adapter's selectedIndex, and
                // getChlidren supplies its rows.
                onlineSubAdapter = new OnlineUserAdapter(context, onlineUsers.get(position).getChlidren(), R.layout.filter_content_list_item, false, position, level);
                listView2.setAdapter(onlineSubAdapter);
            }
        } else {
            // A second-level tap commits the child's own name, code and user type. The parent
            // row's values are not reported.
            String onlineSubCode = bean.getCode();
            String onlineSubName = bean.getName();
            dismissPopups();
            setFilterText(onlineSubName, ONLINE_TYPE);
            if (filterResultListener != null) {
                filterResultListener.onOnlineUserChanged(onlineSubName, onlineSubCode, bean.getUser_type());
            }
        }
    }

    /**
     * 任务类别列表的数据选择回调
     */
    private void onCategoryItemSelected(boolean isMain, int position, TaskCategoryBean bean, int level) {
        // A null bean is ignored.
        if (bean == null) {
            return;
        }
        if (isMain) {
            // Marks only the tapped main row as checked, the same way as the status loop.
            for (int i = 0; i < categoryList.size(); i++) {
                TaskCategoryBean tb = categoryList.get(i);
                tb.setCheck((i == position));
                categoryList.set(i, tb);
            }
            mainAdapter.notifyDataSetChanged();
            selectMainCategoryCode = bean.getCode();
            selectMainCategoryName = bean.getName();
            // A main tap only stores the main code and name and opens the second level. Nothing
            // reaches the listener until a second-level row is chosen.
            listView2.setVisibility(View.VISIBLE);
            // The second list is rebound to the tapped item's children, and its rows send their
            // taps back here with isMain false.
            subAdapter = new TaskCategoryAdapter(context, categoryList.get(position).getChlidren(), R.layout.filter_content_list_item, false, position, level);
            listView2.setAdapter(subAdapter);
        } else {
            // A sub tap commits the selection. The listener gets the stored main values together
            // with these sub values.
            selectSubCategoryCode = bean.getCode();
            selectSubCategoryName = bean.getName();
            dismissPopups();
            // The category label shows only the sub-category name.
            setFilterText(selectSubCategoryName, CATEGORY_TYPE);
            if (filterResultListener != null) {
                filterResultListener.onCategoryChanged(selectMainCategoryName, selectSubCategoryName, selectMainCategoryCode, selectSubCategoryCode);

            }
        }
    }

    /**
     * 时间选择器的返回回调
     *
     * @param time 返回选择到的时间
     */
    @Override
    public void onTimeSelected(String time) {

        // selectedType, set when the time cell was tapped, decides whether the result is a start
        // time or an end time.
        if (selectedType == START_TIME_TYPE) {
            selectStartTime = time;
            // The popup is closed before the label update. Its dismiss listener may already have
            // reset timeSelector and set it to null, which is why the check at the end guards
            // against null.
            startTimePopup.dismiss();
            startTimePopup = null;
            CommonUtils.log(TAG, "the select start time == " + selectStartTime);
            // An empty time restores the default label, while the listener still receives the
            // empty string. For example, "" shows start_task_time_string and then
            // onStartTimeChanged("") is called.
            setFilterText(CommonUtils.isEmpty(selectStartTime) ? context.getString(R.string.start_task_time_string) : selectStartTime, START_TIME_TYPE);
            if (filterResultListener != null) {
                filterResultListener.onStartTimeChanged(selectStartTime);
            }

        } else if (selectedType == END_TIME_TYPE) {
            selectEndTime = time;
            endTimePopup.dismiss();
            endTimePopup = null;
            CommonUtils.log(TAG, "the select end time == " + selectEndTime);
            // When selectEndTime is empty, the next setFilterText call returns at its empty check,
            // so the default label written here stays.
            setFilterText(CommonUtils.isEmpty(selectEndTime) ? context.getString(R.string.end_task_time_string) : selectEndTime, END_TIME_TYPE);
            setFilterText(selectEndTime, END_TIME_TYPE);
            if (filterResultListener != null) {
                filterResultListener.onEndTimeChanged(selectEndTime);
            }
        }
        // Drops the selector if the dismiss listener has not already done so.
        if (timeSelector != null) {
            timeSelector.reset();
            timeSelector = null;
        }
    }

    /**
     * Only popups that are currently showing are affected. The time popups are not touched here.
     */
    private void dismissPopups() {
        if (categoryPopup != null && categoryPopup.isShowing()) {
            categoryPopup.dismiss();
            categoryPopup = null;
            // The category and status popups also discard their parsed lists, which the next open
            // re-reads from the assets.
            categoryList.clear();
            categoryList = null;
        }
        if (statusPopup != null && statusPopup.isShowing()) {
            statusPopup.dismiss();
            statusPopup = null;
            statusList.clear();
            statusList = null;
        }
        // The online popup keeps onlineUsers, because that list is supplied from outside by
        // setOnlineUsers.
        if (onlinePopup != null && onlinePopup.isShowing()) {
            onlinePopup.dismiss();
            onlinePopup = null;
            onlinePopup = null;
        }
    }

    /**
     * 获取主要类别的code信息
     */
    public String getSelectMainCategoryCode() {
        // Returns null before any selection and an empty string after a clear.
        return selectMainCategoryCode;
    }

    /**
     * 设置主要类别的code信息
     */
    public void setSelectMainCategoryCode(String selectMainCategoryCode) {
        // Like every setter below, this changes only the stored value. The label is not updated
        // and the listener is not called.
        this.selectMainCategoryCode = selectMainCategoryCode;
    }

    /**
     * 获取子类别的code信息
     */
    public String getSelectSubCategoryCode() {
        return selectSubCategoryCode;
    }

    /**
     * 设置子类别的code信息
     */
    public void setSelectSubCategoryCode(String selectSubCategoryCode) {
        this.selectSubCategoryCode = selectSubCategoryCode;
    }

    /**
     * Returns the name stored by the last main category tap, or an empty string after a clear.
     */
    public String getSelectMainCategoryName() {
        return selectMainCategoryName;
    }

    public void setSelectMainCategoryName(String selectMainCategoryName) {
        this.selectMainCategoryName = selectMainCategoryName;
    }

    public String getSelectSubCategoryName() {
        return selectSubCategoryName;
    }

    public void setSelectSubCategoryName(String selectSubCategoryName) {
        this.selectSubCategoryName = selectSubCategoryName;
    }

    /**
     * Returns the time string exactly as the time selector reported it.
     */
    public String getSelectStartTimeString() {
        return selectStartTime;
    }

    public void setSelectStartTimeString(String selectStartTimeString) {
        this.selectStartTime = selectStartTimeString;
    }

    public String getSelectEndTimeString() {
        return selectEndTime;
    }

    public void setSelectEndTimeString(String selectEndTimeString) {
        this.selectEndTime = selectEndTimeString;
    }

    public String getSelectStatusName() {
        return selectStatusName;
    }

    public void setSelectStatusName(String selectStatusName) {
        this.selectStatusName = selectStatusName;
    }

    public String getSelectStatusCode() {
        return selectStatusCode;
    }

    public void setSelectStatusCode(String selectStatusCode) {
        this.selectStatusCode = selectStatusCode;
    }

    /**
     * 获取主题
     */
    public String getSubjectString() {
        // The subject is only stored here and emptied by clearAllFilters. No popup or label uses
        // it.
        return subjectString;
    }

    /**
     * 设置主题的内容
     */
    public void setSubjectString(String subjectString) {
        // Does not change any label or notify the listener.
        this.subjectString = subjectString;
    }

}
