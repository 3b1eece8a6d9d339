package com.veldafen.utils;

public class ViewUtils {

    /** The view with the id under root, or null (also when root is null). */
    public static android.view.View findView(android.view.View root, int id) {
        return root == null ? null : root.findViewById(id);
    }

    public static android.view.View findViewById(android.view.View root, int id) {
        return findView(root, id);
    }

    public static android.view.View findChildView(android.view.View root, int id) {
        return findView(root, id);
    }
}
