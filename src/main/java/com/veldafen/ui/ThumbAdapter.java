/*
 * Shows a grid of image cells inflated from gridview_item. Every entry but the last is loaded by
 * its path into the thumb, with a delete mark beside it. The last cell is always the add tile,
 * whatever that entry holds. Taps reach the context only if it implements ThumbActionListener: the
 * add tile calls onThumbAdd, a thumb cell calls onThumbView and its mark calls onThumbDelete, each
 * with the path.
 */
package com.veldafen.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veldafen.guardcloud.R;
import com.veldafen.image.ImageLoader;

import java.util.LinkedList;

/**
 * The thumbnails of a page's files by path; the last entry is the page's add tile. Taps go to the
 * page when it is a {@link ThumbActionListener}: the add tile, a thumb (view) and its delete mark.
 */
public class ThumbAdapter extends BaseAdapter {

    private final Context context;
    private final LinkedList paths;

    public ThumbAdapter(Context context, LinkedList paths) {
        this.context = context;
        this.paths = paths;
    }

    public int getCount() {
        // A null list counts as empty, and an empty list shows no cells at all, not even the add
        // tile.
        return paths == null ? 0 : paths.size();
    }

    public Object getItem(int position) {
        return paths.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public LinearLayout getView(int position, View convertView, ViewGroup parent) {
        final String path = (String) paths.get(position);
        // The listener is looked up on each bind; if the context does not implement the interface,
        // every tap does nothing.
        final ThumbActionListener listener = context instanceof ThumbActionListener ? (ThumbActionListener) context : null;
        // A new cell is inflated on each call and convertView is ignored, so no old image or
        // listener carries over.
        LinearLayout cell = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.gridview_item, parent, false);
        ImageView thumb = (ImageView) cell.findViewById(R.id.thumb);
        ImageView delete = (ImageView) cell.findViewById(R.id.delete);
        // Example: with three entries, positions 0 and 1 are thumbs and position 2 is the add
        // tile. The path at position 2 is read but never shown.
        if (position == getCount() - 1) {
            ImageLoader.with(context).load(R.drawable.temp_add).into(thumb);
            delete.setVisibility(View.GONE);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onThumbAdd();
                    }
                }
            });
            return cell;
        }
        ImageLoader.with(context).load(path).into(thumb);
        delete.setImageResource(R.drawable.icon_item_delete);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onThumbView(path);
                }
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onThumbDelete(path);
                }
            }
        });
        return cell;
    }

    /** The screens' answers to the thumbnails: the add tile, a thumb's delete mark and a view. */
    public static interface ThumbActionListener {

        void onThumbAdd();

        void onThumbDelete(String path);

        void onThumbView(String path);
    }
}
