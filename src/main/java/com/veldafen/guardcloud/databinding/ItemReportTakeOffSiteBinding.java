/*
 * Binds a list item whose ShadowLayout root holds four required TextViews. The inflate overloads
 * build the layout and pass its root to bind. bind finds each child by id, in the order
 * tv_address, tv_end_time, tv_start_time, tv_uav_type. It builds the binding only if all four
 * exist; otherwise it throws a NullPointerException for the first one absent.
 */
package com.veldafen.guardcloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lihang.ShadowLayout;

import app.res.IdRes;
import app.res.LayoutRes;

/**
 * 上报起飞现场item
 */
public final class ItemReportTakeOffSiteBinding implements ViewBinding {
    @NonNull
    private final ShadowLayout rootView;
    
    @NonNull
    public final TextView tvAddress;
    
    /**
     * bind searches tv_end_time before tv_start_time, so if both are missing the error names
     * tv_end_time.
     */
    @NonNull
    public final TextView tvEndTime;
    
    @NonNull
    public final TextView tvStartTime;
    
    @NonNull
    public final TextView tvUavType;
    
    private ItemReportTakeOffSiteBinding(@NonNull ShadowLayout rootView, @NonNull TextView tvAddress, @NonNull TextView tvEndTime, @NonNull TextView tvStartTime, @NonNull TextView tvUavType) {
        this.rootView = rootView;
        this.tvAddress = tvAddress;
        this.tvEndTime = tvEndTime;
        this.tvStartTime = tvStartTime;
        this.tvUavType = tvUavType;
    }
    
    @Override
    @NonNull
    public ShadowLayout getRoot() {
        return rootView;
    }
    
    @NonNull
    public static ItemReportTakeOffSiteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static ItemReportTakeOffSiteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from returning parent in place of the item root, which
        // bind needs; adding to parent happens afterwards only when requested.
        View root = inflater.inflate(LayoutRes.item_report_take_off_site, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static ItemReportTakeOffSiteBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = IdRes.tv_address;
            TextView tvAddress = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvAddress == null) {
                break missingId;
            }
            id = IdRes.tv_end_time;
            TextView tvEndTime = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvEndTime == null) {
                break missingId;
            }
            id = IdRes.tv_start_time;
            TextView tvStartTime = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvStartTime == null) {
                break missingId;
            }
            id = IdRes.tv_uav_type;
            TextView tvUavType = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvUavType == null) {
                break missingId;
            }
            // The root cast happens after the child lookups, so a missing child is reported before
            // a wrong root type would be.
            return new ItemReportTakeOffSiteBinding((ShadowLayout) rootView, tvAddress, tvEndTime, tvStartTime, tvUavType);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
