/*
 * Wraps a list item layout whose root is a LinearLayout holding a selection image, an inner
 * LinearLayout and a title TextView. The inflate overloads create the view tree and defer to bind.
 * bind resolves the three children in a fixed order and builds the binding through the private
 * constructor, or throws as soon as one is absent.
 */
package com.veldafen.guardcloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.IdRes;
import app.res.LayoutRes;

/**
 * 多选item
 */
public final class ItemMultiPickerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    
    @NonNull
    public final ImageView imgSelect;
    
    /**
     * Found by id among the root's children, so it is a nested LinearLayout and not the root
     * returned by getRoot.
     */
    @NonNull
    public final LinearLayout layoutItem;
    
    @NonNull
    public final TextView tvTitle;
    
    private ItemMultiPickerBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgSelect, @NonNull LinearLayout layoutItem, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.imgSelect = imgSelect;
        this.layoutItem = layoutItem;
        this.tvTitle = tvTitle;
    }
    
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
    
    @NonNull
    public static ItemMultiPickerBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has nothing to create layout params from, so the root's
        // layout attributes are dropped until a container assigns params.
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static ItemMultiPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutRes.item_multi_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static ItemMultiPickerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = IdRes.img_select;
            ImageView imgSelect = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imgSelect == null) {
                break missingId;
            }
            id = IdRes.layout_item;
            LinearLayout layoutItem = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutItem == null) {
                break missingId;
            }
            id = IdRes.tv_title;
            TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            return new ItemMultiPickerBinding((LinearLayout) rootView, imgSelect, layoutItem, tvTitle);
        }
        // Reached only through a break; getResourceName turns the failing int id into its
        // package:id/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
