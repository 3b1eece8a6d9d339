package com.veldafen.ui;

public class AttachmentAdapter extends android.widget.BaseAdapter {

    public AttachmentAdapter(android.content.Context a0, java.util.List a1) { }

    public int getCount() { return 0; }

    public java.lang.Object getItem(int a0) { return null; }

    public long getItemId(int a0) { return 0; }

    public android.widget.LinearLayout getView(int a0, android.view.View a1, android.view.ViewGroup a2) { return null; }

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
        default void onAddMediaClick() { }

        default void onCameraRequested() { }

        default void onRequestCamera() { }

        default void onItemRemove(CaptureItem item) { }

        default void onItemOpen(CaptureItem item) { }

        default void onAttachmentRemoved(CaptureItem item) { }

        default void onAttachmentClicked(CaptureItem item) { }

        default void onAddPhoto() { }

        default void onRemovePhoto(CaptureItem item) { }

        default void onPhotoItemClick(CaptureItem item) { }
    }
}
