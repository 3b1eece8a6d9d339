/*
 * Binds the views of one list item layout. Either inflate overload builds the layout and passes
 * its root to bind. bind looks up the four required TextViews beneath that root and hands them,
 * with the root, to the private constructor. A binding exists only when every lookup succeeds;
 * otherwise bind throws a NullPointerException naming the first view that is missing.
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
 * 调整布控记录item
 */
public final class ItemModifyDefenseRecordBinding implements ViewBinding {
    /**
     * Set from the view given to bind, which casts it to ShadowLayout; a root of any other type
     * fails there with a ClassCastException.
     */
    @NonNull
    private final ShadowLayout rootView;
    
    @NonNull
    public final TextView tvDefenseTeam;
    
    @NonNull
    public final TextView tvDefenseType;
    
    @NonNull
    public final TextView tvJoinTime;
    
    @NonNull
    public final TextView tvModifyType;
    
    private ItemModifyDefenseRecordBinding(@NonNull ShadowLayout rootView, @NonNull TextView tvDefenseTeam, @NonNull TextView tvDefenseType, @NonNull TextView tvJoinTime, @NonNull TextView tvModifyType) {
        this.rootView = rootView;
        this.tvDefenseTeam = tvDefenseTeam;
        this.tvDefenseType = tvDefenseType;
        this.tvJoinTime = tvJoinTime;
        this.tvModifyType = tvModifyType;
    }
    
    @Override
    @NonNull
    public ShadowLayout getRoot() {
        return rootView;
    }
    
    @NonNull
    public static ItemModifyDefenseRecordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static ItemModifyDefenseRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutRes.item_modify_defense_record, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static ItemModifyDefenseRecordBinding bind(@NonNull View rootView) {
        int id;
        // id is assigned before each lookup so that a break leaves it holding the failing id. If
        // tv_join_time is absent, the block exits after three lookups with id set to it, and
        // tv_modify_type is never searched.
        missingId: {
            id = IdRes.tv_defense_team;
            TextView tvDefenseTeam = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDefenseTeam == null) {
                break missingId;
            }
            id = IdRes.tv_defense_type;
            TextView tvDefenseType = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDefenseType == null) {
                break missingId;
            }
            id = IdRes.tv_join_time;
            TextView tvJoinTime = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvJoinTime == null) {
                break missingId;
            }
            id = IdRes.tv_modify_type;
            TextView tvModifyType = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvModifyType == null) {
                break missingId;
            }
            return new ItemModifyDefenseRecordBinding((ShadowLayout) rootView, tvDefenseTeam, tvDefenseType, tvJoinTime, tvModifyType);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
