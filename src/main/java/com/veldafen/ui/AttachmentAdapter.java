package com.veldafen.ui;

public class AttachmentAdapter extends android.widget.BaseAdapter {

    public AttachmentAdapter(android.content.Context a0, java.util.List a1) { }

    public int getCount() { return 0; }

    public java.lang.Object getItem(int a0) { return null; }

    public long getItemId(int a0) { return 0; }

    public android.widget.LinearLayout getView(int a0, android.view.View a1, android.view.ViewGroup a2) { return null; }

    public static class CaptureItem {

        public void getExtraData() { }

        public java.lang.String getName() { return null; }

        public java.lang.String getPath() { return null; }

        public int getType() { return 0; }

        public void setExtraData(java.lang.String a0) { }

        public void setFlag(int a0) { }

        public void setName(java.lang.String a0) { }

        public void setPath(java.lang.String a0) { }

        public void setSource(int a0) { }

        public void setType(int a0) { }
    }

    public static interface MediaItemListener {
    }
}
