/*
 * Builds each grid cell from the gridview_item layout for a list of CaptureItem objects. An item
 * whose path CommonUtils.isEmpty reports as empty becomes the add tile, showing the add image with
 * no delete mark. Any other item shows its image loaded by path, plus a delete mark. Taps on a
 * cell or its mark go to the context when it implements MediaItemListener and are ignored
 * otherwise.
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
import com.veldafen.utils.CommonUtils;

import java.util.List;

/**
 * The attachment grid of a page: a path-less item is the add tile, every other item a thumbnail
 * with a delete mark. Taps go to the page when it is a {@link MediaItemListener}.
 */
public class AttachmentAdapter extends BaseAdapter {

    private final Context context;
    /**
     * This is a raw list, and every element must be a CaptureItem, since getView casts each one.
     */
    private final List items;

    public AttachmentAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    public int getCount() {
        // A null list counts as empty, so the grid asks for no cells.
        return items == null ? 0 : items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public LinearLayout getView(int position, View convertView, ViewGroup parent) {
        final CaptureItem item = (CaptureItem) items.get(position);
        // The listener is looked up on every call, so with a context that is not a
        // MediaItemListener the cells are built but their taps do nothing.
        final MediaItemListener listener = context instanceof MediaItemListener ? (MediaItemListener) context : null;
        // convertView is never reused: every call inflates a fresh cell and attaches new
        // listeners.
        LinearLayout cell = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.gridview_item, parent, false);
        ImageView thumb = (ImageView) cell.findViewById(R.id.thumb);
        ImageView delete = (ImageView) cell.findViewById(R.id.delete);
        // For example, a list of two photos followed by one item with no path shows two thumbnails
        // and then the add tile.
        if (CommonUtils.isEmpty(item.getPath())) {
            ImageLoader.with(context).load(R.drawable.temp_add).into(thumb);
            delete.setVisibility(View.GONE);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAddMediaClick();
                    }
                }
            });
            return cell;
        }
        ImageLoader.with(context).load(item.getPath()).into(thumb);
        // Only a thumbnail cell sets the delete mark's image in code; the add tile hides the mark
        // instead.
        delete.setImageResource(R.drawable.icon_item_delete);
        // Tapping the cell opens the item, while tapping the mark asks for its removal.
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemOpen(item);
                }
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemRemove(item);
                }
            }
        });
        return cell;
    }

    /** One captured file: its path, name, kind (picture, video, ...), where it came from and extra data. */
    public static class CaptureItem {

        /**
         * A plain holder. This adapter reads only getPath, to choose between the add tile and a
         * thumbnail.
         */
        private String extraData;
        private int flag;
        private String name;
        private String path;
        private int source;
        private int type;

        public String getExtraData() {
            return extraData;
        }

        public String getName() {
            return name;
        }

        public String getPath() {
            return path;
        }

        public int getType() {
            return type;
        }

        public int getFlag() {
            return flag;
        }

        public int getSource() {
            return source;
        }

        public void setExtraData(String extraData) {
            this.extraData = extraData;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /** What a page hears from its attachment grid: add (camera), remove or open an item. */
    public static interface MediaItemListener {
        /**
         * Called when the add tile is tapped.
         */
        void onAddMediaClick();

        /**
         * Called from the delete mark with that cell's item. The adapter does not remove the item
         * from its list itself, so the page has to change the list and refresh the grid.
         */
        void onItemRemove(CaptureItem item);

        /**
         * Called when a thumbnail cell is tapped.
         */
        void onItemOpen(CaptureItem item);
    }
}
