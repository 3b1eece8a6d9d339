/*
 * Binds the item_approve_record layout to typed fields for seven required child views under a
 * ShadowLayout root. Both inflate overloads inflate the layout without attaching it, optionally
 * add it to a parent, then delegate to bind. bind looks each child up by ID in a fixed order and
 * builds the instance only when none is missing. Any instance therefore carries every view
 * non-null, and the first missing child ends binding with a NullPointerException naming its ID.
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

public final class ItemApproveRecordBinding implements ViewBinding {
  @NonNull
  private final ShadowLayout rootView;

  @NonNull
  public final ShadowLayout btnModifyApply;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final TextView tvApplyTime;

  @NonNull
  public final TextView tvDefenseTeam;

  @NonNull
  public final TextView tvDefenseType;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvState;

  /**
   * Reached only from bind, after all seven lookups have returned non-null views.
   */
  private ItemApproveRecordBinding(@NonNull ShadowLayout rootView,
      @NonNull ShadowLayout btnModifyApply, @NonNull LinearLayout layoutBottom,
      @NonNull TextView tvApplyTime, @NonNull TextView tvDefenseTeam,
      @NonNull TextView tvDefenseType, @NonNull TextView tvName, @NonNull TextView tvState) {
    this.rootView = rootView;
    this.btnModifyApply = btnModifyApply;
    this.layoutBottom = layoutBottom;
    this.tvApplyTime = tvApplyTime;
    this.tvDefenseTeam = tvDefenseTeam;
    this.tvDefenseType = tvDefenseType;
    this.tvName = tvName;
    this.tvState = tvState;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemApproveRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root without parent-derived LayoutParams and unattached; the caller must add it
    // to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemApproveRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply LayoutParams while returning the
    // layout's own root rather than the parent.
    View root = inflater.inflate(LayoutRes.item_approve_record, parent, false);
    // attachToParent true with a null parent fails at addView, so callers pair true only with a
    // real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemApproveRecordBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error names the missing one.
    int id;
    // Lookups run in declaration order and stop at the first miss. Example: with tv_apply_time and
    // tv_name both absent, id is IdRes.tv_apply_time when the break happens, so only that name is
    // reported.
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

      id = IdRes.tv_apply_time;
      TextView tvApplyTime = ViewBindings.findChildViewById(rootView, id);
      if (tvApplyTime == null) {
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

      id = IdRes.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = IdRes.tv_state;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      // rootView must be a ShadowLayout, or this cast throws ClassCastException even though every
      // child was found.
      return new ItemApproveRecordBinding((ShadowLayout) rootView, btnModifyApply, layoutBottom,
          tvApplyTime, tvDefenseTeam, tvDefenseType, tvName, tvState);
    }
    // The int ID is resolved to its package:type/entry resource name so the exception text is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
