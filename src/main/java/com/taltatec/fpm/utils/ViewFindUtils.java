/*
 * Finds a view by id and casts it to whatever type the caller assigns it to.
 */
package com.taltatec.fpm.utils;

import android.view.View;

public class ViewFindUtils {

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View view, int id) {
        return (T) view.findViewById(id);
    }
}
