/*
 * Binds inc_top_bar, a LinearLayout root with a back control, a right-hand ImageView, a
 * RelativeLayout toolbar, a view with id tb and a title TextView. bind checks btn_back, btn_right,
 * layout_toolbar, tb and tv_title in that order. It sets layoutBar to the root itself without a
 * search, and all five lookups must succeed before the private constructor runs.
 */
package com.veldafen.guardcloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class IncTopBarBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Held as a LinearLayout, so the view under btn_back in the layout must be a LinearLayout or
     * bind fails on the cast.
     */
    @NonNull
    public final LinearLayout btnBack;

    @NonNull
    public final ImageView btnRight;

    @NonNull
    public final LinearLayout layoutBar;

    @NonNull
    public final RelativeLayout layoutToolbar;

    /**
     * Kept as a plain View, so any view class under id tb is accepted, and callers need a cast to
     * use subclass methods.
     */
    @NonNull
    public final View tb;

    @NonNull
    public final TextView tvTitle;

    private IncTopBarBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout btnBack,
            @NonNull ImageView btnRight, @NonNull LinearLayout layoutBar,
            @NonNull RelativeLayout layoutToolbar, @NonNull View tb, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnRight = btnRight;
        this.layoutBar = layoutBar;
        this.layoutToolbar = layoutToolbar;
        this.tb = tb;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IncTopBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IncTopBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent must be non-null when attachToParent is true, because addView is called on it
        // after inflating without attaching.
        View root = inflater.inflate(app.res.LayoutRes.inc_top_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IncTopBarBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = app.res.IdRes.btn_back;
            LinearLayout btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = app.res.IdRes.btn_right;
            ImageView btnRight = ViewBindings.findChildViewById(rootView, id);
            if (btnRight == null) {
                break missingId;
            }

            // No search and no change to id here: layoutBar is the root cast to LinearLayout, the
            // same object that getRoot returns. This step therefore can never take the
            // missing-view path.
            LinearLayout layoutBar = (LinearLayout) rootView;

            id = app.res.IdRes.layout_toolbar;
            RelativeLayout layoutToolbar = ViewBindings.findChildViewById(rootView, id);
            if (layoutToolbar == null) {
                break missingId;
            }

            // Because tb is typed as View, this lookup fails only when the id is absent, never
            // because of the view's class.
            id = app.res.IdRes.tb;
            View tb = ViewBindings.findChildViewById(rootView, id);
            if (tb == null) {
                break missingId;
            }

            id = app.res.IdRes.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // rootView and layoutBar are passed as the same reference, so both fields point to one
            // view.
            return new IncTopBarBinding((LinearLayout) rootView, btnBack, btnRight, layoutBar,
                    layoutToolbar, tb, tvTitle);
        }
        // For example, if only tv_title is missing, the first four checks pass and the message
        // names tv_title.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
