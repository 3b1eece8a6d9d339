/*
 * Supplies fixed toast placement defaults that ignore the style passed in: centered gravity, zero
 * x and y offsets, and zero horizontal and vertical margins.
 */
package app.toast.style;

import android.view.Gravity;

import com.hjq.toast.config.IToastStyle;

public abstract class ToastStyleDefaults {
    public static int gravity(IToastStyle style){
        return Gravity.CENTER;
    }

    public static int xOffset(IToastStyle style){
        return 0;
    }

    public static int yOffset(IToastStyle style){
        return 0;
    }

    public static float horizontalMargin(IToastStyle style){
        return 0.0f;
    }

    public static float verticalMargin(IToastStyle style){
        return 0.0f;
    }
}
