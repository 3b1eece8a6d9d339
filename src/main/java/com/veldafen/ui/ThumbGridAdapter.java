package com.veldafen.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veldafen.api.ApiConfig;
import com.veldafen.guardcloud.R;
import com.veldafen.image.ImageLoader;

import java.util.List;

/**
 * A grid of thumbnails: each cell is the given layout with its picture in the ImageView "thumb"
 * (the cell itself gets one when the layout has none); a tap hands the picture's address and file
 * name to the page when it is a {@link FileGridAdapter2.GridItemClickListener}.
 */
abstract class ThumbGridAdapter<T> extends BaseAdapter {

    private final Context context;
    private final List<T> items;
    private final int layoutId;

    ThumbGridAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
    }

    /** The picture's address: a local path or a URL. */
    abstract String urlOf(T item);

    abstract String nameOf(T item);

    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public LinearLayout getView(int position, View convertView, ViewGroup parent) {
        LinearLayout cell;
        // A recycled LinearLayout already holds the inflated layout and a thumb, so nothing is
        // added twice.
        if (convertView instanceof LinearLayout) {
            cell = (LinearLayout) convertView;
        } else {
            cell = new LinearLayout(context);
            // The layout is wrapped in a new LinearLayout, so the root of layoutId can be any
            // view.
            cell.addView(LayoutInflater.from(context).inflate(layoutId, cell, false));
        }
        ImageView thumb = (ImageView) cell.findViewById(R.id.thumb);
        // A layout without a thumb view gets one at the front of the cell, at full width.
        if (thumb == null) {
            thumb = new ImageView(context);
            cell.addView(thumb, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        final T item = items.get(position);
        ImageLoader.with(context).load(urlOf(item)).into(thumb);
        // The listener is set anew on each bind, so a reused cell reports its current item. urlOf
        // and nameOf run at tap time.
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof FileGridAdapter2.GridItemClickListener) {
                    ((FileGridAdapter2.GridItemClickListener) context).onGridItemClick(urlOf(item), nameOf(item));
                }
            }
        });
        return cell;
    }

    static String fileUrl(Context context, Object fileId) {
        // Builds a file's address from its id through ApiConfig. The id is turned to text first,
        // so null becomes "null".
        return ApiConfig.getInstance(context).getFileUrl(String.valueOf(fileId), 0, 0, 0, false);
    }
}
