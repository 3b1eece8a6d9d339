// Stand-in for com.polites.android.GestureImageView (gesture-imageview, a zoomable image view with a
// loading overlay; never published to a registry). Shows the image and keeps the loading state,
// text and percent that the code sets; no pinch zoom.
package com.polites.android;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GestureImageView extends ImageView {

    private boolean loading;
    private int percent;
    private String loadingText;
    private android.widget.TextView loadingView;

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows or hides the loading overlay. */
    public void a(boolean show) {
        loading = show;
        setContentDescription(show ? loadingText + " " + percent + "%" : null);
        if (loadingView != null) {
            loadingView.setVisibility(show ? VISIBLE : GONE);
            loadingView.setText(percent + "%");
        }
    }

    /** Download progress in percent, shown while loading. */
    public void a(int progress) {
        percent = progress;
        a(loading);
    }

    /** The view that shows the loading state. */
    public void a(android.widget.TextView view) {
        loadingView = view;
    }

    /** Text of the loading overlay. */
    public void a(String text) {
        loadingText = text;
    }

    /** Shows the picture file at the given path. */
    public void setImageResource(String path) {
        setImageBitmap(BitmapFactory.decodeFile(path));
    }
}
