/*
 * Binds a four-TextView list item rooted in a LinearLayout. inflate creates the layout and calls
 * bind. bind resolves tv_feedback, tv_name, tv_state and tv_time in that order and only then
 * constructs the binding, so every field of a returned instance refers to a view in the same tree
 * as getRoot.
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

import app.res.IdRes;
import app.res.LayoutRes;

/**
 * 推送任务对象回复情况
 */
public final class ItemPushTaskPersonInfoBinding implements ViewBinding {
    /**
     * Set from bind's argument after a cast to LinearLayout; a root of another type fails there
     * with a ClassCastException instead of returning a binding.
     */
    @NonNull
    private final LinearLayout rootView;
    
    @NonNull
    public final TextView tvFeedback;
    
    @NonNull
    public final TextView tvName;
    
    @NonNull
    public final TextView tvState;
    
    @NonNull
    public final TextView tvTime;
    
    private ItemPushTaskPersonInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView tvFeedback, @NonNull TextView tvName, @NonNull TextView tvState, @NonNull TextView tvTime) {
        this.rootView = rootView;
        this.tvFeedback = tvFeedback;
        this.tvName = tvName;
        this.tvState = tvState;
        this.tvTime = tvTime;
    }
    
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
    
    @NonNull
    public static ItemPushTaskPersonInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so the caller must add getRoot to a
        // container itself.
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static ItemPushTaskPersonInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutRes.item_push_task_person_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static ItemPushTaskPersonInfoBinding bind(@NonNull View rootView) {
        int id;
        // Leaving this labeled block by break is the only route to the throw below. A normal pass
        // ends in the return and never reaches the code after the block.
        missingId: {
            id = IdRes.tv_feedback;
            TextView tvFeedback = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvFeedback == null) {
                break missingId;
            }
            id = IdRes.tv_name;
            TextView tvName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }
            id = IdRes.tv_state;
            TextView tvState = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvState == null) {
                break missingId;
            }
            id = IdRes.tv_time;
            TextView tvTime = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }
            return new ItemPushTaskPersonInfoBinding((LinearLayout) rootView, tvFeedback, tvName, tvState, tvTime);
        }
        // If tv_name is absent, id was last set to tv_name, so the message reads "Missing required
        // view with ID: " followed by that id's package:id/tv_name resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
