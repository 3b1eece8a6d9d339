/*
 * An abstract RecyclerView adapter that keeps its items in dataList and adds an optional header
 * offset, a display limit, one optional empty placeholder row and optional striped row
 * backgrounds. Subclasses supply onCreateItemViewHolder and onBindItemViewHolder; the base class
 * builds and binds the placeholder itself. addAll, clear, setDataList and getItem synchronize on
 * lock, and the three mutators call notifyDataSetChanged only while notifyOnChange is true.
 * getItemCount also updates showingEmpty, which getItemViewType reads, so the placeholder type
 * depends on a count taken during the same lookup.
 */
package com.veldafen.guardcloud.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ColorRes;
import app.res.MipmapRes;
import app.res.IdRes;
import app.res.LayoutRes;
import com.veldafen.guardcloud.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: RecyclerView适配器基类
 */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * 是否带头部
     */
    public boolean hasHeader = false;

    /**
     * setDataList keeps the list it is given by reference, so changes a caller makes to that list
     * show up here.
     */
    public List<T> dataList;

    /**
     * 上下文
     */
    public Context context;

    /**
     * 布局加载器
     */
    public LayoutInflater inflater;

    /**
     * {@code true} if add, insert, remove, sort should be done
     * immediately, {@code false} if they should wait for
     * {@link #notifyDataSetChanged()}
     */
    public boolean notifyOnChange = true;


    /**
     * When true, an empty list shows one placeholder row instead of no rows.
     */
    public boolean emptyEnabled = false;
    public View emptyView;
    public boolean showingEmpty = false;
    /**
     * Set as the background of the placeholder's status image each time the placeholder is bound.
     */
    public int emptyIcon = MipmapRes.icon_empty;
    /**
     * Negative ids keep the placeholder types apart from the default view type 0 returned by the
     * superclass.
     */
    public final int emptyViewType = -127;
    public final int emptyViewWithStatusType = -126;

    /**
     * Field initializers, including lock, run before this body, so setDataList can already
     * synchronize on lock.
     */
    public RecyclerAdapter(List<T> dataList, Context context) {
        this.setDataList(dataList);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * A null argument, or a dataList set to null directly, makes this method do nothing.
     */
    public void addAll(List<T> objects) {
        synchronized (lock) {
            if (null == objects) {
                return;
            }

            if (null == dataList) {
                return;
            }

            dataList.addAll(objects);

            if (notifyOnChange) {
                notifyDataSetChanged();
            }
        }
    }

    public void clear() {
        synchronized (lock) {
            if (null == dataList) {
                return;
            }

            dataList.clear();

            if (notifyOnChange) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * A limit of 0 means no limit; otherwise the count is the smaller of the limit and the size.
     * For example, with a limit of 5, a size of 3 gives 3 and a size of 8 gives 5.
     */
    public int getCount() {
        if (null == dataList) {
            return 0;
        }

        int ret = limit;

        int size = dataList.size();

        if (ret == 0) {
            ret = size;
        } else {
            if (size < ret) {
                ret = dataList.size();
            }
        }

        return ret;
    }

    public final Object lock = new Object();

    /**
     * Returns null instead of throwing when the position is outside the range it checks.
     */
    public T getItem(int position) {
        synchronized (lock) {
            T item;
            if (hasHeader) {
                // With a header, position 0 maps to no data item and later positions shift by one.
                if (null == dataList || position < 1 || position > getCount()) {
                    item = null;
                } else {
                    // For example, with a header and three counted items, position 3 reads index 2
                    // and position 0 returns null.
                    item = dataList.get(position - 1);
                }
            } else {
                if (null == dataList || position < 0 || position >= getItemCount()) {
                    item = null;
                } else {
                    item = dataList.get(position);
                }
            }

            return item;
        }
    }

    @Override
    public int getItemCount() {
        // When emptyEnabled is false and the count is 0, showingEmpty keeps its previous value.
        int count = getCount();
        if (count == 0 && emptyEnabled) {
            showingEmpty = true;
            return 1;
        }
        if (count > 0) {
            showingEmpty = false;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // The placeholder type is used only when there is exactly one row, the placeholder is
        // enabled and that row is the placeholder; it is the status variant when emptyView is set.
        return getItemCount() - 1 == 0 && emptyEnabled && showingEmpty ? emptyView != null ?
                emptyViewWithStatusType : emptyViewType : super.getItemViewType(position);
    }

    public void setDataList(List<T> dataList) {
        synchronized (lock) {
            // Null is replaced by a new empty list, so dataList is non-null after this call unless
            // the field is assigned directly.
            this.dataList = dataList = null == dataList ? new ArrayList<T>() : dataList;
            if (notifyOnChange) this.notifyDataSetChanged();
        }
    }

    /**
     * The maximum number of items counted; 0 counts them all.
     */
    public int limit = 0;

    public boolean striped = false;


    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EmptyViewHolder) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The placeholder is stretched to the full screen width so it fills the row whatever
            // the parent's size.
            layoutParams.width = ScreenUtils.getScreenWidth(context);
            holder.itemView.setLayoutParams(layoutParams);
            holder.itemView.setVisibility(View.VISIBLE);
            EmptyViewHolder.getStatusImage((EmptyViewHolder) holder).setBackgroundResource(emptyIcon);
            // Tapping the placeholder hides it and then calls the onEmptyViewShown hook, which
            // does nothing unless a subclass overrides it.
            holder.itemView.setOnClickListener((View.OnClickListener) view -> hideEmptyView(view));
        } else {
            onBindItemViewHolder(holder, position);
            if (striped) {
                //奇偶行交替背景色
                if (position % 2 == 1) {
                    holder.itemView.setBackgroundColor(getContext().getResources().getColor(ColorRes.g_plant_grey_300));
                } else {
                    holder.itemView.setBackgroundColor(getContext().getResources()
                            .getColor(ColorRes.g_plant_white_1000));
                }
            }
        }
    }

    private void hideEmptyView(View view) {
        view.setVisibility(View.GONE);
        onEmptyViewShown();
    }

    public void onEmptyViewShown() {
    }

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only emptyViewType is built here; any other type, including emptyViewWithStatusType,
        // goes to the subclass's onCreateItemViewHolder.
        if (viewType == emptyViewType) {
            View view = LayoutInflater.from(context).inflate(LayoutRes.layout_empty_view, parent, false);
            return new EmptyViewHolder(view);
        }


        return onCreateItemViewHolder(parent, viewType);
    }

    public List<T> getDataList() {
        return dataList;
    }

    public Context getContext() {
        return context;
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View view) {
            super(view);
            this.statusImage = view.findViewById(IdRes.img_empty_view_status);
        }

        public ImageView statusImage;

        public static ImageView getStatusImage(EmptyViewHolder holder) {
            return holder.statusImage;
        }
    }

    public void setEmptyEnabled(boolean emptyEnabled) {
        this.emptyEnabled = emptyEnabled;
    }
}
