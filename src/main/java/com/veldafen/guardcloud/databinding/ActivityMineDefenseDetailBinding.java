/*
 * Binds the activity_mine_defense_detail layout to typed fields, so callers reach its nine child
 * views without looking each one up. Both inflate overloads inflate the layout and pass the root
 * to bind. bind resolves every child in a fixed order and either builds the holder or throws,
 * naming the first child it could not find. All fields are final and set once in the private
 * constructor, so a holder always refers to one view tree.
 */
package com.veldafen.guardcloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lihang.ShadowLayout;
import com.veldafen.guardcloud.widget.FormLayout;

import app.res.IdRes;
import app.res.LayoutRes;

public final class ActivityMineDefenseDetailBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which meets the ViewBinding contract while the
   * public fields cover the children.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ShadowLayout btnChangeDefense;

  @NonNull
  public final ShadowLayout btnLogoutDefense;

  @NonNull
  public final ConstraintLayout layoutBottom;

  @NonNull
  public final ShadowLayout layoutDefenseProfile;

  @NonNull
  public final FormLayout layoutForm;

  @NonNull
  public final NestedScrollView layoutScrollView;

  @NonNull
  public final TextView tvApplyTime;

  @NonNull
  public final TextView tvDefenseTeam;

  @NonNull
  public final TextView tvDefenseType;

  private ActivityMineDefenseDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull ShadowLayout btnChangeDefense, @NonNull ShadowLayout btnLogoutDefense,
      @NonNull ConstraintLayout layoutBottom, @NonNull ShadowLayout layoutDefenseProfile,
      @NonNull FormLayout layoutForm, @NonNull NestedScrollView layoutScrollView,
      @NonNull TextView tvApplyTime, @NonNull TextView tvDefenseTeam, @NonNull TextView tvDefenseType) {
    this.rootView = rootView;
    this.btnChangeDefense = btnChangeDefense;
    this.btnLogoutDefense = btnLogoutDefense;
    this.layoutBottom = layoutBottom;
    this.layoutDefenseProfile = layoutDefenseProfile;
    this.layoutForm = layoutForm;
    this.layoutScrollView = layoutScrollView;
    this.tvApplyTime = tvApplyTime;
    this.tvDefenseTeam = tvDefenseTeam;
    this.tvDefenseType = tvDefenseType;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMineDefenseDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and stays detached
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMineDefenseDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater derive layout params from parent
    // without attaching the view; attaching is left to the next step. A true attachToParent
    // therefore needs a non-null parent, because addView is called on it directly.
    View root = inflater.inflate(LayoutRes.activity_mine_defense_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMineDefenseDetailBinding bind(@NonNull View rootView) {
    // On a missing child, id still holds its resource id for the error message.
    int id;
    // Each failed lookup breaks out of this labeled block straight to the throw below, so only the
    // path where all nine children are found reaches the return. For example, if the two buttons
    // are found but layout_bottom is not, id equals IdRes.layout_bottom at the break and the error
    // names that entry.
    missingId: {
      id = IdRes.btn_change_defense;
      // ViewBindings.findChildViewById searches the views below rootView and returns null when
      // nothing carries the id, which is what each null check relies on.
      ShadowLayout btnChangeDefense = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeDefense == null) {
        break missingId;
      }

      id = IdRes.btn_logout_defense;
      ShadowLayout btnLogoutDefense = ViewBindings.findChildViewById(rootView, id);
      if (btnLogoutDefense == null) {
        break missingId;
      }

      id = IdRes.layout_bottom;
      ConstraintLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = IdRes.layout_defense_profile;
      ShadowLayout layoutDefenseProfile = ViewBindings.findChildViewById(rootView, id);
      if (layoutDefenseProfile == null) {
        break missingId;
      }

      id = IdRes.layout_form;
      FormLayout layoutForm = ViewBindings.findChildViewById(rootView, id);
      if (layoutForm == null) {
        break missingId;
      }

      id = IdRes.layout_scroll_view;
      NestedScrollView layoutScrollView = ViewBindings.findChildViewById(rootView, id);
      if (layoutScrollView == null) {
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

      // The cast requires the inflated root to be a RelativeLayout; a layout with any other root
      // type fails here with ClassCastException.
      return new ActivityMineDefenseDetailBinding((RelativeLayout) rootView, btnChangeDefense,
          btnLogoutDefense, layoutBottom, layoutDefenseProfile, layoutForm, layoutScrollView,
          tvApplyTime, tvDefenseTeam, tvDefenseType);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message shows
    // a readable name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
