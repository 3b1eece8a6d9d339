/*
 * Exposes the id of the app's theme color attribute from the generated R class.
 */
package res;

import com.veldafen.guardcloud.R;

/**
 * 主题属性
 */
public abstract class ThemeRes {
    public static final int app_theme_color = R.attr.app_theme_color;
}
