/*
 * Resolves theme attributes to raw int data or to Drawables. When an attribute points at another
 * attribute, it follows the chain recursively. Both resolvers share one static TypedValue that is
 * created lazily, so each resolve overwrites the previous result and values must be read before
 * the next call. getThemeAttrInt and getThemeDrawable apply these to the context's current theme.
 */
package com.veldafen.guardcloud.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * 获取主题属性值
 */
public abstract class ThemeAttrUtils {

    public static TypedValue tempTypedValue;

    public static int resolveThemeAttrInt(Resources.Theme theme, int id) {
        if (tempTypedValue == null) {
            tempTypedValue = new TypedValue();
        }

        if (!theme.resolveAttribute(id, tempTypedValue, true)) {
            // An attribute the theme cannot resolve yields 0, which cannot be told apart from a
            // real 0 value.
            return 0;
        }

        TypedValue typedValue = tempTypedValue;
        // TYPE_ATTRIBUTE means data holds another attribute id, so resolution starts again from
        // that id.
        if (typedValue.type == TypedValue.TYPE_ATTRIBUTE) {
            return resolveThemeAttrInt(theme, typedValue.data);
        } else {
            return typedValue.data;
        }
    }

    public static Drawable resolveThemeDrawable(Context ctx, Resources.Theme theme, int id) {
        // Id 0 names no attribute, so null is returned without querying the theme.
        if (id == 0) return null;

        if (tempTypedValue == null) {
            tempTypedValue = new TypedValue();
        }

        if (!theme.resolveAttribute(id, tempTypedValue, true)) {
            return null;
        }

        int type = tempTypedValue.type;
        // Color values between TYPE_FIRST_COLOR_INT and TYPE_LAST_COLOR_INT become a solid
        // drawable. For example, data 0xFFFF0000 gives an opaque red ColorDrawable.
        if (type >= TypedValue.TYPE_FIRST_COLOR_INT && type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return new ColorDrawable(tempTypedValue.data);
        } else if (type == TypedValue.TYPE_ATTRIBUTE) {
            return resolveThemeDrawable(ctx, theme, tempTypedValue.data);
        } else if (tempTypedValue.resourceId != 0) {
            return getVectorDrawable(ctx, tempTypedValue.resourceId);
        }
        return null;
    }

    public static Drawable getVectorDrawable(Context context, int resVector) {
        try {
            return AppCompatResources.getDrawable(context, resVector);
        } catch (Exception e) {
            // Load failures are logged with the id, its resource name and the message, and the
            // method returns null.
            LogUtils.warn("Error in getVectorDrawable. resVector=" +
                    resVector + ", resName=" + context.getResources().getResourceName(resVector) + e.getMessage());
            return null;
        }
    }

    public static int getThemeAttrInt(Context context, int id) {
        return resolveThemeAttrInt(context.getTheme(), id);
    }

    public static Drawable getThemeDrawable(Context context, int id) {
        return resolveThemeDrawable(context, context.getTheme(), id);
    }
}
