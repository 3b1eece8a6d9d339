package com.veldafen.image;

public class ImageLoader {

    public ImageLoader(android.content.Context a0) { }

    public void load(android.net.Uri a0) { }

    public java.util.List<com.veldafen.bean.config.FormItemInfo> load(int a0) { return null; }

    public java.util.List<com.veldafen.bean.config.FormItemInfo> load(java.lang.Object a0) { return null; }

    public java.util.List<com.veldafen.bean.config.FormItemInfo> load(java.lang.String a0) { return null; }

    public void loadLogo(com.veldafen.ui.CircleImageView a0, java.lang.String a1) { }

    public void loadModel(java.lang.String a0) { }

    public void loadUri(android.net.Uri a0) { }

    public void loadUrl(java.lang.String a0) { }

    public static com.veldafen.image.ImageLoader with(android.content.Context a0) { return null; }
}
