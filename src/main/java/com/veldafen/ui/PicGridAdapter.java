package com.veldafen.ui;

/** The grid of pictures given by path or URL. */
public class PicGridAdapter extends ThumbGridAdapter<String> {

    public PicGridAdapter(android.content.Context context, java.util.List<String> paths, int layoutId) {
        super(context, paths, layoutId);
    }

    String urlOf(String item) { return item; }

    /**
     * The text after the last '/', e.g. "a/b/c.jpg" gives "c.jpg". Without any '/', the whole
     * string comes back.
     */
    String nameOf(String item) { return item == null ? null : item.substring(item.lastIndexOf('/') + 1); }
}
