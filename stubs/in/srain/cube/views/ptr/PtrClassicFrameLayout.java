/*
 * Stand-in for the pull-to-refresh library in.srain.cube.views.ptr (its load-more fork is not served
 * by Maven Central): the frame as the layouts declare it.
 */
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;

public class PtrClassicFrameLayout extends PtrFrameLayout {

    /**
     * No header is added here, unlike the library's classic frame, which installs its own header.
     */
    public PtrClassicFrameLayout(Context context) {
        super(context);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
