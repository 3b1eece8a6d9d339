/*
 * Exposes the six required child views of a list item, rooted in a ShadowLayout, as public final
 * fields. inflate creates the tree from the layout resource and delegates to bind. bind searches
 * the root for each id in turn and builds the binding through the private constructor. If a view
 * is absent, it stops at the first one and throws a NullPointerException with that view's resource
 * name. Callers that already hold an inflated root can call bind directly.
 */
package com.veldafen.guardcloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.lihang.ShadowLayout;

import app.res.IdRes;
import app.res.LayoutRes;

/**
 * 消息通知列表item
 */
public final class ItemNoticeListBinding implements ViewBinding {
    @NonNull
    private final ShadowLayout rootView;
    
    /**
     * This field, like the four text fields, uses an AppCompat type. bind's casts therefore
     * succeed only when the layout declares these exact types or subclasses of them.
     */
    @NonNull
    public final AppCompatImageView imgNoticeTop;
    
    /**
     * FlexboxLayout comes from the flexbox library; the binding only holds the reference and sets
     * no flex properties on it.
     */
    @NonNull
    public final FlexboxLayout layoutTitle;
    
    @NonNull
    public final AppCompatTextView tvHappenTime;
    
    @NonNull
    public final AppCompatTextView tvTime;
    
    @NonNull
    public final AppCompatTextView tvTitle;
    
    @NonNull
    public final AppCompatTextView tvType;
    
    private ItemNoticeListBinding(@NonNull ShadowLayout rootView, @NonNull AppCompatImageView imgNoticeTop, @NonNull FlexboxLayout layoutTitle, @NonNull AppCompatTextView tvHappenTime, @NonNull AppCompatTextView tvTime, @NonNull AppCompatTextView tvTitle, @NonNull AppCompatTextView tvType) {
        this.rootView = rootView;
        this.imgNoticeTop = imgNoticeTop;
        this.layoutTitle = layoutTitle;
        this.tvHappenTime = tvHappenTime;
        this.tvTime = tvTime;
        this.tvTitle = tvTitle;
        this.tvType = tvType;
    }
    
    @Override
    @NonNull
    public ShadowLayout getRoot() {
        return rootView;
    }
    
    @NonNull
    public static ItemNoticeListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static ItemNoticeListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is checked after inflation rather than passed to the inflater. That way
        // bind always receives the item root itself, not the parent the inflater would return when
        // attaching.
        View root = inflater.inflate(LayoutRes.item_notice_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static ItemNoticeListBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in field order, img_notice_top first and tv_type last. If both tv_time and
        // tv_title are missing, only tv_time is reported, because the break happens at the first
        // null.
        missingId: {
            id = IdRes.img_notice_top;
            AppCompatImageView imgNoticeTop = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (imgNoticeTop == null) {
                break missingId;
            }
            id = IdRes.layout_title;
            FlexboxLayout layoutTitle = (FlexboxLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutTitle == null) {
                break missingId;
            }
            id = IdRes.tv_happen_time;
            AppCompatTextView tvHappenTime = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvHappenTime == null) {
                break missingId;
            }
            id = IdRes.tv_time;
            AppCompatTextView tvTime = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }
            id = IdRes.tv_title;
            AppCompatTextView tvTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            id = IdRes.tv_type;
            AppCompatTextView tvType = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvType == null) {
                break missingId;
            }
            // Reached only when all six lookups return non-null views, which keeps the @NonNull
            // annotations on the fields true.
            return new ItemNoticeListBinding((ShadowLayout) rootView, imgNoticeTop, layoutTitle, tvHappenTime, tvTime, tvTitle, tvType);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
