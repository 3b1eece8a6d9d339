package listener;

import android.view.View;

/**
 * Takes over the click of a form item whose template sets isInterceptClick.
 */
public interface InterceptClickListener {
    /**
     * view is the clicked view and fieldName the item's field.
     */
    void onFormItemIntercept(View view, String fieldName);
}
