package com.veldafen.ui;

import com.veldafen.bean.FilesInfo;

/** The grid of a record's attached files (FilesInfo: the file id, or the id it was stored under). */
public class FileGridAdapter2 extends ThumbGridAdapter<FilesInfo> {

    private final android.content.Context context;

    public FileGridAdapter2(android.content.Context context, java.util.List<FilesInfo> files, int layoutId) {
        super(context, files, layoutId);
        this.context = context;
    }

    /**
     * Falls back to the numeric id when getFileId is null: id 42 gives fileUrl(context, "42").
     */
    String urlOf(FilesInfo item) { return fileUrl(context, item.getFileId() != null ? item.getFileId() : String.valueOf(item.getId())); }

    String nameOf(FilesInfo item) { return item.getFileName(); }

    /**
     * All methods default to empty, so a listener overrides only what it handles.
     */
    public static interface GridItemClickListener {
        default void onGridItemClick(String url, String fileName) { }

        default void onDialogConfirm(String type, String password) { }

        default void onDataChanged(String oldValue, String value) { }
    }
}
