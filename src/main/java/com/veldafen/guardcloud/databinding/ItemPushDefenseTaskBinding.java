/*
 * Binds a list item with ten required children under a ShadowLayout root: one LinearLayout and
 * nine TextViews. inflate builds the layout from its resource and passes the root to bind. bind
 * checks the ten ids one by one, keeping the current id in a local so a failure can be reported by
 * name. Only a complete set reaches the private constructor, which stores each view once in a
 * public final field; callers then read and write the views directly.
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

import com.lihang.ShadowLayout;

import app.res.IdRes;
import app.res.LayoutRes;

/**
 * 推送布控任务item
 */
public final class ItemPushDefenseTaskBinding implements ViewBinding {
    /**
     * Returned by getRoot with the narrower ShadowLayout type, so callers need no cast to use its
     * own methods.
     */
    @NonNull
    private final ShadowLayout rootView;
    
    /**
     * The one child typed as a LinearLayout; if the layout declares another ViewGroup type here,
     * bind's cast fails with a ClassCastException.
     */
    @NonNull
    public final LinearLayout layoutTaskLabel;
    
    @NonNull
    public final TextView tvAddress;
    
    @NonNull
    public final TextView tvIssueName;
    
    @NonNull
    public final TextView tvPushPerson;
    
    @NonNull
    public final TextView tvStartTime;
    
    @NonNull
    public final TextView tvState;
    
    @NonNull
    public final TextView tvTaskCategory;
    
    /**
     * Looked up under tv_task_person_number_remaining_required, the eighth of the ten ids bind
     * checks.
     */
    @NonNull
    public final TextView tvTaskPersonNumberRemainingRequired;
    
    @NonNull
    public final TextView tvTaskPoints;
    
    @NonNull
    public final TextView tvTaskTopic;
    
    /**
     * Takes the root and the ten children in the same order bind finds them. The arguments are not
     * null-checked here, since bind has already rejected any null.
     */
    private ItemPushDefenseTaskBinding(@NonNull ShadowLayout rootView, @NonNull LinearLayout layoutTaskLabel, @NonNull TextView tvAddress, @NonNull TextView tvIssueName, @NonNull TextView tvPushPerson, @NonNull TextView tvStartTime, @NonNull TextView tvState, @NonNull TextView tvTaskCategory, @NonNull TextView tvTaskPersonNumberRemainingRequired, @NonNull TextView tvTaskPoints, @NonNull TextView tvTaskTopic) {
        this.rootView = rootView;
        this.layoutTaskLabel = layoutTaskLabel;
        this.tvAddress = tvAddress;
        this.tvIssueName = tvIssueName;
        this.tvPushPerson = tvPushPerson;
        this.tvStartTime = tvStartTime;
        this.tvState = tvState;
        this.tvTaskCategory = tvTaskCategory;
        this.tvTaskPersonNumberRemainingRequired = tvTaskPersonNumberRemainingRequired;
        this.tvTaskPoints = tvTaskPoints;
        this.tvTaskTopic = tvTaskTopic;
    }
    
    @Override
    @NonNull
    public ShadowLayout getRoot() {
        return rootView;
    }
    
    @NonNull
    public static ItemPushDefenseTaskBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static ItemPushDefenseTaskBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false is passed to the inflater so the call returns the item root. When attachToParent
        // is true, the root is then added to parent, which must be non-null in that case or
        // addView throws a NullPointerException.
        View root = inflater.inflate(LayoutRes.item_push_defense_task, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static ItemPushDefenseTaskBinding bind(@NonNull View rootView) {
        int id;
        // Each step writes id before searching, so after a break id names the failing view. If
        // only tv_state is missing, five lookups succeed and the sixth breaks. The message then
        // names tv_state, and the last four ids are never searched.
        missingId: {
            id = IdRes.layout_task_label;
            LinearLayout layoutTaskLabel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutTaskLabel == null) {
                break missingId;
            }
            id = IdRes.tv_address;
            TextView tvAddress = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvAddress == null) {
                break missingId;
            }
            id = IdRes.tv_issue_name;
            TextView tvIssueName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvIssueName == null) {
                break missingId;
            }
            id = IdRes.tv_push_person;
            TextView tvPushPerson = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPushPerson == null) {
                break missingId;
            }
            id = IdRes.tv_start_time;
            TextView tvStartTime = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvStartTime == null) {
                break missingId;
            }
            id = IdRes.tv_state;
            TextView tvState = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvState == null) {
                break missingId;
            }
            id = IdRes.tv_task_category;
            TextView tvTaskCategory = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTaskCategory == null) {
                break missingId;
            }
            id = IdRes.tv_task_person_number_remaining_required;
            TextView tvTaskPersonNumberRemainingRequired = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTaskPersonNumberRemainingRequired == null) {
                break missingId;
            }
            id = IdRes.tv_task_points;
            TextView tvTaskPoints = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTaskPoints == null) {
                break missingId;
            }
            id = IdRes.tv_task_topic;
            TextView tvTaskTopic = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTaskTopic == null) {
                break missingId;
            }
            return new ItemPushDefenseTaskBinding((ShadowLayout) rootView, layoutTaskLabel, tvAddress, tvIssueName, tvPushPerson, tvStartTime, tvState, tvTaskCategory, tvTaskPersonNumberRemainingRequired, tvTaskPoints, tvTaskTopic);
        }
        // getResourceName yields the id in package:id/name form, which concat appends to the fixed
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
