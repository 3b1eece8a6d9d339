/*
 * Adapts a list the caller owns to a list view. It holds the list by reference, so setList swaps
 * the list and tells the view to redraw. Each row is built by getView, which reuses or inflates a
 * ViewHolder and lets the subclass fill it for that position.
 */
package com.veldafen.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over one item layout: each row's views are kept in a {@link ViewHolder} and
 * filled by {@link #convert}.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> list;
    protected int layoutId;

    public BaseListAdapter(Context context, List<T> list, int layoutRes) {
        this.context = context;
        this.list = list;
        this.layoutId = layoutRes;
    }

    public void setList(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when it moves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId);
        convert(position, holder, parent, getItem(position));
        return holder.getConvertView();
    }

    public abstract void convert(int position, ViewHolder holder, ViewGroup parent, T item);
}
