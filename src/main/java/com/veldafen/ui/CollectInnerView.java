/*
 * Builds one collection panel from its inflated children: a header text, an add button, a
 * pull-to-refresh list, a grid and an empty view. onFinishInflate looks these children up and
 * creates the shared item list and adapter, so every setter and item method that touches them must
 * run after inflation. The adapter fills each row by calling the CollectListener's layoutAdapter.
 * The same listener gets item clicks, add clicks and empty-view clicks, each tagged with
 * collectTag. setGridShow moves the one adapter between list and grid, and each item method edits
 * the shared LinkedList, notifies the adapter and scrolls to the end unless scrolling is off.
 */
package com.veldafen.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldafen.guardcloud.AppResources;
import com.veldafen.guardcloud.R;
import com.veldafen.utils.CommonUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 列表
 */

public class CollectInnerView<T> extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Values for collectTag, read from xml attribute 1 with MODE_NONE as default. Only MODE_LIST
     * and MODE_LIST_GRID make updateEmptyView swap the list and grid, and the tag is passed back
     * unchanged in every listener callback.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_ITEM = 1;
    public static final int MODE_LIST = 2;
    public static final int MODE_GRID = 3;
    public static final int MODE_LIST_GRID = 4;

    /**
     * item对应的layout的key
     */
    private static final String LAYOUT_ITEM_KEY = "layout_item";
    /**
     * view对应的tag的key
     */
    private static final String VIEW_TAG_KEY = "view_tag";


    TextView headText;
    LinearLayout addLayout;
    TextView addText;
    /**
     * Layout resource for one row, read from xml attribute 0 (0 when absent) and given to the
     * adapter when it is created.
     */
    int layoutId;
    /**
     * Mode from MODE_*, which also lets one listener tell collections apart, since every callback
     * receives it.
     */
    int collectTag;
    XListView listView;
    GridView gridView;
    EmptyListView emptyView;
    /**
     * Backing list shared with the adapter; it is created once in onFinishInflate and afterwards
     * only changed in place, so the adapter keeps seeing the same instance.
     */
    LinkedList<T> items;
    ItemAdapter adapter;
    CollectListener<T> listener;
    /**
     * True when the grid rather than the list is the visible view; it picks both the empty-view
     * target and the scroll target.
     */
    boolean gridShow;
    /**
     * When false, item changes no longer scroll to the latest entry.
     */
    boolean scrollEnabled = true;

    /**
     * Kept so that a listener set before inflation can still be applied to the list in
     * onFinishInflate.
     */
    XListView.XListViewListener listViewListener;

    Context context;

    public CollectInnerView(Context context) {
        super(context);
    }

    public CollectInnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(attrs);
    }

    public CollectInnerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        // Reads the styleable by index, 0 for the row layout and 1 for the mode; the TypedArray is
        // recycled right after and must not be touched again.
        TypedArray t = context.obtainStyledAttributes(attrs,
                AppResources.Styleables.CollectInnerView);
        layoutId = t.getResourceId(0, 0);
        collectTag = t.getInt(1, MODE_NONE);
        t.recycle();
    }

    /**
     * Re-runs updateEmptyView because the mode decides whether the list/grid swap applies at all;
     * the children must already be inflated.
     */
    public void setCollectTag(int collectTag) {
        this.collectTag = collectTag;
        updateEmptyView();
    }

    /**
     * The adapter only exists after onFinishInflate, so this must not be called before inflation.
     */
    public void setLayoutID(@LayoutRes int layoutID) {
        this.layoutId = layoutID;
        adapter.setLayoutId(layoutId);
    }

    public void setListener(CollectListener<T> listener) {
        this.listener = listener;
    }

    public CollectListener<T> getListener() {
        return listener;
    }

    public void setListViewListener(XListView.XListViewListener listViewListener) {
        this.listViewListener = listViewListener;
        // Before inflation the listener is only stored, and onFinishInflate applies it later.
        if (listView != null) {
            listView.setXListViewListener(this.listViewListener);
        }
    }

    public void hideDivider() {
        if (listView != null) {
            listView.setDividerHeight(0);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // All children are looked up here, so none of them exist before inflation finishes.
        headText = (TextView) findViewById(R.id.head_txt);
        addLayout = (LinearLayout) findViewById(R.id.add);
        addLayout.setOnClickListener(this);
        addText = (TextView) findViewById(R.id.add_text);
        listView = (XListView) findViewById(R.id.listview);
        listView.setXListViewListener(this.listViewListener);
        emptyView = (EmptyListView) findViewById(R.id.empty);
        emptyView.setListener(new EmptyListView.EmptyClickListener() {
            @Override
            public void onEmptyListviewClick() {
                if (listener != null) {
                    // A tap on the empty view's refresh text arrives as innerClick with viewId
                    // R.id.empty and no data.
                    listener.innerClick(collectTag, R.id.empty, null);
                }
            }
        });
        gridView = (GridView) findViewById(com.pelratro.xmssgl.R.id.gridview);
        gridView.setOnItemClickListener(this);

        updateEmptyView();
        // Pull load and refresh start off; setListViewPageLoadFunc turns both on or off together.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setOnItemClickListener(this);
        // The list and adapter are made only once, and the adapter starts on the list, which
        // matches gridShow's default of false.
        if (items == null) {
            items = new LinkedList<>();
            adapter = new ItemAdapter(getContext(), items, layoutId);
            listView.setAdapter(adapter);
        }
    }

    private void updateEmptyView() {
        // In these two modes the empty view follows the visible view: with gridShow true it
        // belongs to the grid and the list is hidden, otherwise the reverse. Other modes leave
        // visibility and empty views untouched.
        if (collectTag == MODE_LIST || collectTag == MODE_LIST_GRID) {
            if (gridShow) {
                gridView.setEmptyView(emptyView);
                listView.setEmptyView(null);
                gridView.setVisibility(VISIBLE);
                listView.setVisibility(GONE);
            } else {
                listView.setEmptyView(emptyView);
                gridView.setEmptyView(null);
                listView.setVisibility(VISIBLE);
                gridView.setVisibility(GONE);
            }
        }
    }

    public void setListViewPageLoadFunc(boolean enable) {
        listView.setPullLoadEnable(enable);
        listView.setPullRefreshEnable(enable);
    }

    public void finishRefreshOrLoad() {
        // Ends whichever of refresh or load-more is running, checking refresh first; if neither is
        // running nothing happens.
        if (listView.isRefreshing()) {
            listView.finishRefresh();
        } else if (listView.isLoadingMore()) {
            listView.finishLoadMore();
        }
    }

    public XListView getListView() {
        return listView;
    }

    public void setGridShow(boolean gridShow) {
        this.gridShow = gridShow;
        // Only the visible view holds the adapter; the other gets null, so just one view is bound
        // to the items at a time.
        if (gridShow) {
            gridView.setVisibility(VISIBLE);
            listView.setVisibility(GONE);
            gridView.setAdapter(adapter);
            listView.setAdapter(null);
        } else {
            gridView.setVisibility(GONE);
            listView.setVisibility(VISIBLE);
            listView.setAdapter(adapter);
            gridView.setAdapter(null);
        }
        updateEmptyView();
    }

    /**
     * In the list, position 0 is ignored and the other positions are shifted down by one. For
     * example, position 3 reports items.get(2). The grid reports positions as they are.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == gridView) {
            if (listener != null) {
                listener.onItemClick(collectTag, items.get(position));
            }
            return;
        }
        if (position == 0) {
            return;
        }
        if (listener != null) {
            listener.onItemClick(collectTag, items.get(position - 1));
        }
    }

    @Override
    public void onClick(View v) {
        // In this class only the add layout registers this listener, so viewId is R.id.add here.
        if (listener != null) {
            listener.innerClick(collectTag, v.getId(), null);
        }
    }

    public void setHeadText(String text) {
        headText.setText(text);
    }

    public void setTitle(String text) {
        setHeadText(text);
    }

    public void setHeadVisible(boolean visible) {
        headText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Whether tapping the head folds the collection (not foldable here: always shown). */
    public void setExpandable(boolean expandable) {
    }

    public void setAddText(String text) {
        addText.setText(text);
    }

    public void setAddVisible(boolean visible) {
        addLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Whether the add button shows. */
    public void setEditable(boolean editable) {
        setAddVisible(editable);
    }

    /**
     * Appends the given items in order, and a null list is ignored. The layoutId check runs first,
     * so it throws even for null input.
     */
    public synchronized void addItems(List<T> ts) throws UnsupportedOperationException {
        if (layoutId == -1) {
            throw new UnsupportedOperationException("you may have not set layout in xml");
        }
        if (ts == null) {
            return;
        }
        items.addAll(ts);
        adapter.notifyDataSetChanged();
        scrollToLatest();
    }

    /**
     * Clears and refills the same list instead of replacing it, so the adapter keeps its
     * reference; a null argument leaves the old items in place.
     */
    public synchronized void setItems(List<T> ts) throws UnsupportedOperationException {
        if (layoutId == -1) {
            throw new UnsupportedOperationException("you may have not set layout in xml");
        }
        if (ts == null) {
            return;
        }
        items.clear();
        items.addAll(ts);
        adapter.notifyDataSetChanged();
        scrollToLatest();
    }

    public void setScrollEnabled(boolean enable) {
        this.scrollEnabled = enable;
    }

    /**
     * Scrolls whichever view gridShow says is visible; nothing moves when setScrollEnabled(false)
     * was called.
     */
    private void scrollToLatest() {
        if (!scrollEnabled) {
            return;
        }
        if (gridShow) {
            CommonUtils.scrollToBottom(gridView, 3);
        } else {
            CommonUtils.scrollToBottom(listView);
        }
    }

    /**
     * Inserts the whole list before the current first item and keeps its order, so adding [a, b]
     * to [c] gives [a, b, c]; it still scrolls to the bottom, not to the new items.
     */
    public synchronized void addItemsFirst(List<T> ts) throws UnsupportedOperationException {
        if (layoutId == -1) {
            throw new UnsupportedOperationException("you may have not set layout in xml");
        }
        if (ts == null) {
            return;
        }
        items.addAll(0, ts);
        adapter.notifyDataSetChanged();
        scrollToLatest();
    }

    /**
     * Appends even a null item, while the list-taking methods ignore a null list.
     */
    public synchronized void addItem(T t) throws UnsupportedOperationException {
        if (layoutId == -1) {
            throw new UnsupportedOperationException("you may have not set layout in xml");
        }
        items.addLast(t);
        adapter.notifyDataSetChanged();
        scrollToLatest();
    }

    public synchronized void addItemFirst(T t) throws UnsupportedOperationException {
        if (layoutId == -1) {
            throw new UnsupportedOperationException("you may have not set layout in xml");
        }
        if (items == null) {
            return;
        }
        items.addFirst(t);
        adapter.notifyDataSetChanged();
        scrollToLatest();
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Indexes at or past the end are ignored: with 3 items, index 3 does nothing and index 2
     * replaces the last one.
     */
    public synchronized void setItem(int index, T t) throws UnsupportedOperationException {
        if (layoutId == -1) {
            throw new UnsupportedOperationException("you may have not set layout in xml");
        }
        if (items == null || index >= items.size()) {
            return;
        }
        items.set(index, t);
        adapter.notifyDataSetChanged();
        scrollToLatest();
    }

    /**
     * Removes the first element equal to t by equals; if none matches, the list stays the same but
     * the adapter is still notified.
     */
    public synchronized void removeItem(T t) throws UnsupportedOperationException {
        if (layoutId == -1) {
            throw new UnsupportedOperationException("you may have not set layout in xml");
        }
        if (items == null || items.isEmpty()) {
            return;
        }
        items.remove(t);
        adapter.notifyDataSetChanged();
        scrollToLatest();
    }

    /**
     * Empties the list in place; the empty view then shows if it is attached to the visible view.
     */
    public synchronized void clearItems() throws UnsupportedOperationException {
        if (layoutId == -1) {
            throw new UnsupportedOperationException("you may have not set layout in xml");
        }
        if (items == null) {
            return;
        }
        items.clear();
        adapter.notifyDataSetChanged();
        scrollToLatest();
    }

    public void stopRefresh() {
        listView.stopRefresh();
    }


    /**
     * layoutAdapter is the only place rows get bound, so without a listener rows stay as the
     * layout inflates them.
     */
    public interface CollectListener<T> {
        /**
         * 在合集的item中设置listener，可以通过collectTag对listview所在的合集进行区分
         */
        void innerClick(int collectTag, int viewId, T data);

        /**
         * 合集itemClick事件
         */
        void onItemClick(int id, T item);

        /**
         * 对layout中的控件进行加载
         */
        void layoutAdapter(int collectTag, ViewHolder holder, T item);
    }

    public interface LoadListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Declared as an inner class so convert reads the current listener and collectTag each time a
     * row is bound.
     */
    private final class ItemAdapter extends BaseListAdapter<T> {


        public ItemAdapter(Context context, List<T> datas, @LayoutRes int layout
                ) {
            super(context, datas, layout);
        }

        @Override
        public void convert(int position, ViewHolder holder, ViewGroup parent, T t) {
            // With no listener the row is left unbound.
            if (listener == null) {
                return;
            }
            listener.layoutAdapter(collectTag, holder, t);
        }

        public void setLayoutId(@LayoutRes int layoutId) {
            this.layoutId = layoutId;
        }
    }
}
