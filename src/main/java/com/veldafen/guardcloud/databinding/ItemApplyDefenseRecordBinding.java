/*
 * Binds the item_apply_defense_record layout to typed view fields. inflate builds the view tree
 * with a LayoutInflater and passes its root to bind. bind finds six required children by ID and
 * hands them, with the root cast to ShadowLayout, to the private constructor. Both inflate paths
 * end in bind, so every instance holds all fields non-null, and a missing child stops binding with
 * a NullPointerException that names its resource ID.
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

public final class ItemApplyDefenseRecordBinding implements ViewBinding {
  @NonNull
  private final ShadowLayout rootView;

  @NonNull
  public final ShadowLayout btnModifyApply;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final TextView tvDefenseTeam;

  @NonNull
  public final TextView tvDefenseType;

  @NonNull
  public final TextView tvJoinTime;

  @NonNull
  public final TextView tvState;

  private ItemApplyDefenseRecordBinding(@NonNull ShadowLayout rootView,
      @NonNull ShadowLayout btnModifyApply, @NonNull LinearLayout layoutBottom,
      @NonNull TextView tvDefenseTeam, @NonNull TextView tvDefenseType,
      @NonNull TextView tvJoinTime, @NonNull TextView tvState) {
    this.rootView = rootView;
    this.btnModifyApply = btnModifyApply;
    this.layoutBottom = layoutBottom;
    this.tvDefenseTeam = tvDefenseTeam;
    this.tvDefenseType = tvDefenseType;
    this.tvJoinTime = tvJoinTime;
    this.tvState = tvState;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemApplyDefenseRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into LayoutParams, and the view
    // is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemApplyDefenseRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent is used only to build the root's LayoutParams;
    // attaching is done separately below.
    View root = inflater.inflate(LayoutRes.item_apply_defense_record, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true. The view is added before
      // bind runs, so it stays in parent even if bind then throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemApplyDefenseRecordBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error names the missing one.
    int id;
    // A lookup that returns null breaks out of this labeled block to the throw below, and the
    // return inside runs only when all six succeed. Example: if tv_join_time is absent, id is left
    // at IdRes.tv_join_time and the message names that resource.
    missingId: {
      id = IdRes.btn_modify_apply;
      ShadowLayout btnModifyApply = ViewBindings.findChildViewById(rootView, id);
      if (btnModifyApply == null) {
        break missingId;
      }

      id = IdRes.layout_bottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = IdRes.tv_defense_team;
      TextView tvDefenseTeam = ViewBindings.findChildViewById(rootView, id);
      if (tvDefenseTeam == null) {
        break missingId;
      }

      id = IdRes.tv_defense_type;
      TextView tvDefenseType = ViewBindings.findChildViewById(rootView, id);
      if (tvDefenseType == null) {
        break missingId;
      }

      id = IdRes.tv_join_time;
      TextView tvJoinTime = ViewBindings.findChildViewById(rootView, id);
      if (tvJoinTime == null) {
        break missingId;
      }

      id = IdRes.tv_state;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ShadowLayout; any other root type fails here with
      // ClassCastException.
      return new ItemApplyDefenseRecordBinding((ShadowLayout) rootView, btnModifyApply,
          layoutBottom, tvDefenseTeam, tvDefenseType, tvJoinTime, tvState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
