/*
 * Builds the row in code as a horizontal LinearLayout of three TextViews: title, value, then
 * action. The constructors taking resource ids resolve them with getString and hand them to the
 * first constructor, so an unknown id throws before any view exists. Callers add getView to a
 * parent and may later change the value, the action color or the action's click handler.
 */
package com.veldafen.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of an info view: a title, its value, and an optional action text at the end.
 */
public class InfoRow {

    private final LinearLayout view;
    private final TextView titleView;
    private final TextView valueView;
    private final TextView actionView;

    public InfoRow(Context context, String title, String value, String action) {
        view = new LinearLayout(context);
        titleView = new TextView(context);
        valueView = new TextView(context);
        actionView = new TextView(context);
        titleView.setText(title);
        valueView.setText(value);
        actionView.setText(action);
        // Only a null action hides the action view, as GONE, so it takes no space; an empty string
        // still leaves it visible. Visibility is set here and nowhere else.
        actionView.setVisibility(action == null ? View.GONE : View.VISIBLE);
        view.addView(titleView);
        // A width of 0 with weight 1 gives the value all the width the title and action leave.
        view.addView(valueView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        view.addView(actionView);
    }

    public InfoRow(Context context, String title, String value) {
        this(context, title, value, null);
    }

    public InfoRow(Context context, int titleId, int valueId) {
        this(context, context.getString(titleId), context.getString(valueId), null);
    }

    public InfoRow(Context context, int titleId, String value) {
        this(context, context.getString(titleId), value, null);
    }

    public InfoRow(Context context, int titleId, int valueId, int actionId) {
        this(context, context.getString(titleId), context.getString(valueId), context.getString(actionId));
    }

    public InfoRow(Context context, int titleId, String value, int actionId) {
        this(context, context.getString(titleId), value, context.getString(actionId));
    }

    public View getView() {
        return view;
    }

    public void setValue(String value) {
        valueView.setText(value);
    }

    /**
     * Takes a color resource id, not a color value.
     */
    public void setActionTextColor(int colorId) {
        actionView.setTextColor(actionView.getResources().getColor(colorId));
    }

    public void setOnActionClickListener(View.OnClickListener listener) {
        actionView.setOnClickListener(listener);
    }
}
