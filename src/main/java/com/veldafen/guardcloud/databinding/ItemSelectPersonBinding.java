/*
 * Binds a small list item: a CardView root with an ImageView and a TextView beneath it. inflate
 * creates the layout and hands it to bind, which looks up img_select and then tv_name. bind
 * returns a binding only if both are found; otherwise it throws a NullPointerException naming the
 * first missing id.
 */
package com.veldafen.guardcloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.IdRes;
import app.res.LayoutRes;

/**
 * 选择任务对象item
 */
public final class ItemSelectPersonBinding implements ViewBinding {
    /**
     * getRoot returns it as a CardView, so card properties can be set without a cast.
     */
    @NonNull
    private final CardView rootView;
    
    @NonNull
    public final ImageView imgSelect;
    
    @NonNull
    public final TextView tvName;
    
    private ItemSelectPersonBinding(@NonNull CardView rootView, @NonNull ImageView imgSelect, @NonNull TextView tvName) {
        this.rootView = rootView;
        this.imgSelect = imgSelect;
        this.tvName = tvName;
    }
    
    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }
    
    @NonNull
    public static ItemSelectPersonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static ItemSelectPersonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent, when given, provides layout params for the root. The root is added to parent
        // only when attachToParent is true, and a null parent in that case makes addView throw.
        View root = inflater.inflate(LayoutRes.item_select_person, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static ItemSelectPersonBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = IdRes.img_select;
            ImageView imgSelect = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imgSelect == null) {
                break missingId;
            }
            id = IdRes.tv_name;
            TextView tvName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }
            // Both lookups have succeeded here, but the CardView cast can still throw a
            // ClassCastException if the bound root is another type.
            return new ItemSelectPersonBinding((CardView) rootView, imgSelect, tvName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
