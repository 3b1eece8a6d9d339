/*
 * Feeds RentalFiles items to the thumbnail grid. Each item's URL is built by fileUrl from its file
 * id, and its shown name is its file name.
 */
package com.veldafen.ui;

import com.veldafen.bean.RentalFiles;

/** The grid of a report's files on the server (RentalFiles). */
public class FileGridAdapter extends ThumbGridAdapter<RentalFiles> {

    private final android.content.Context context;

    public FileGridAdapter(android.content.Context context, java.util.List<RentalFiles> files, int layoutId) {
        super(context, files, layoutId);
        this.context = context;
    }

    String urlOf(RentalFiles item) { return fileUrl(context, item.getFileId()); }

    String nameOf(RentalFiles item) { return item.getFileName(); }
}
