/*
 * Binds item_action_feedback, a LinearLayout root holding three TextViews found by
 * tv_action_address, tv_time and tv_title. Either inflate builds the tree and calls bind. bind
 * resolves the three in that order and returns a binding only when all are present; otherwise it
 * throws, naming the first absent id.
 */
package com.veldafen.guardcloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemActionFeedbackBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvActionAddress;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final TextView tvTitle;

    /**
     * All three child parameters are TextViews, so their order must match the call in bind; a swap
     * would compile but bind the wrong views.
     */
    private ItemActionFeedbackBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvActionAddress, @NonNull TextView tvTime, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.tvActionAddress = tvActionAddress;
        this.tvTime = tvTime;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemActionFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemActionFeedbackBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent must be non-null when attachToParent is true, because addView is called on it.
        View root = inflater.inflate(app.res.LayoutRes.item_action_feedback, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemActionFeedbackBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = app.res.IdRes.tv_action_address;
            TextView tvActionAddress = ViewBindings.findChildViewById(rootView, id);
            if (tvActionAddress == null) {
                break missingId;
            }

            id = app.res.IdRes.tv_time;
            TextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            // The id tv_title is also looked up in IncTopBarBinding. Since the search stays below
            // this rootView, each binding finds only the view in its own layout.
            id = app.res.IdRes.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a LinearLayout.
            return new ItemActionFeedbackBinding((LinearLayout) rootView, tvActionAddress, tvTime,
                    tvTitle);
        }
        // For example, if tv_time is the first absent view, id still holds IdRes.tv_time and its
        // full resource name ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
