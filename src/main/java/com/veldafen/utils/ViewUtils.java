package com.veldafen.utils;

import android.view.View;

/**
 * Looks up a view by id under a root view (a window's decor view, a row, a dialog).
 */
public class ViewUtils {

    /**
     * A null root gives null instead of throwing; every other finder here routes through this one.
     */
    public static View findView(View root, int id) {
        return root == null ? null : root.findViewById(id);
    }

    /**
     * The search covers the root itself as well as its descendants.
     */
    public static View findViewById(View root, int id) {
        return findView(root, id);
    }

    public static View findChildById(View root, int id) {
        return findView(root, id);
    }

    public static View findChildView(View root, int id) {
        return findView(root, id);
    }

    public static View findLayout(View root, int id) {
        return findView(root, id);
    }
}
