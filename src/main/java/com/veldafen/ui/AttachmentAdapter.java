package com.veldafen.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veldafen.guardcloud.R;
import com.veldafen.image.ImageLoader;
import com.veldafen.utils.CommonUtils;

import java.util.List;

/**
 * The attachment grid of a page: a path-less item is the add tile, every other item a thumbnail
 * with a delete mark. Taps go to the page when it is a {@link MediaItemListener}.
 */
public class AttachmentAdapter extends android.widget.BaseAdapter {

    private final Context context;
    private final List items;

    public AttachmentAdapter(android.content.Context a0, java.util.List a1) {
        context = a0;
        items = a1;
    }

    public int getCount() { return items == null ? 0 : items.size(); }

    public java.lang.Object getItem(int a0) { return items.get(a0); }

    public long getItemId(int a0) { return a0; }

    public android.widget.LinearLayout getView(int a0, android.view.View a1, android.view.ViewGroup a2) {
        final CaptureItem item = (CaptureItem) items.get(a0);
        final MediaItemListener listener = context instanceof MediaItemListener ? (MediaItemListener) context : null;
        LinearLayout cell = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.gridview_item, a2, false);
        ImageView thumb = (ImageView) cell.findViewById(R.id.thumb);
        ImageView delete = (ImageView) cell.findViewById(R.id.delete);
        if (CommonUtils.isEmpty(item.getPath())) {
            ImageLoader.with(context).load(R.drawable.temp_add).into(thumb);
            delete.setVisibility(View.GONE);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onAddMediaClick();
                }
            });
            return cell;
        }
        ImageLoader.with(context).load(item.getPath()).into(thumb);
        delete.setImageResource(R.drawable.icon_item_delete);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemOpen(item);
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemRemove(item);
            }
        });
        return cell;
    }

    /** One captured file: its path, name, kind (picture, video, ...), where it came from and extra data. */
    public static class CaptureItem {

        private java.lang.String extraData;
        private int flag;
        private java.lang.String name;
        private java.lang.String path;
        private int source;
        private int type;

        public java.lang.String getExtraData() { return extraData; }

        public java.lang.String getName() { return name; }

        public java.lang.String getPath() { return path; }

        public int getType() { return type; }

        public int getFlag() { return flag; }

        public int getSource() { return source; }

        public void setExtraData(java.lang.String a0) { extraData = a0; }

        public void setFlag(int a0) { flag = a0; }

        public void setName(java.lang.String a0) { name = a0; }

        public void setPath(java.lang.String a0) { path = a0; }

        public void setSource(int a0) { source = a0; }

        public void setType(int a0) { type = a0; }
    }

    /** What a page hears from its attachment grid: add (camera), remove or open an item. */
    public static interface MediaItemListener {
        void onAddMediaClick();

        void onItemRemove(CaptureItem item);

        void onItemOpen(CaptureItem item);
    }
}
