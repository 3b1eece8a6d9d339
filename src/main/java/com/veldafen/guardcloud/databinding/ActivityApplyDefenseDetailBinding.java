/*
 * View binding for the defense-application detail layout, with a RelativeLayout root and fields
 * for a scroll view, a form, state and profile panels, a bottom bar and a submit button. inflate
 * creates the tree from LayoutRes.activity_apply_defense_detail and passes it to bind. bind
 * resolves twelve children by id in a fixed order. It returns only when every child exists;
 * otherwise it throws a NullPointerException carrying the resource name of the first missing id.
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

public final class ActivityApplyDefenseDetailBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; typed RelativeLayout because bind casts the root to
   * that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ShadowLayout btnSubmitModify;

  @NonNull
  public final ShadowLayout layoutAuthState;

  /**
   * A ConstraintLayout child, while the root itself is a RelativeLayout; swapping these types in
   * the XML would make bind's casts fail.
   */
  @NonNull
  public final ConstraintLayout layoutBottom;

  @NonNull
  public final ShadowLayout layoutDefenseProfile;

  /**
   * FormLayout is a custom widget class; bind only locates it and does not fill it.
   */
  @NonNull
  public final FormLayout layoutForm;

  @NonNull
  public final NestedScrollView layoutScrollView;

  @NonNull
  public final TextView tvApplyTime;

  @NonNull
  public final TextView tvAuthRemark;

  @NonNull
  public final TextView tvAuthTime;

  @NonNull
  public final TextView tvDefenseTeam;

  @NonNull
  public final TextView tvDefenseType;

  @NonNull
  public final TextView tvState;

  private ActivityApplyDefenseDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull ShadowLayout btnSubmitModify, @NonNull ShadowLayout layoutAuthState,
      @NonNull ConstraintLayout layoutBottom, @NonNull ShadowLayout layoutDefenseProfile,
      @NonNull FormLayout layoutForm, @NonNull NestedScrollView layoutScrollView,
      @NonNull TextView tvApplyTime, @NonNull TextView tvAuthRemark, @NonNull TextView tvAuthTime,
      @NonNull TextView tvDefenseTeam, @NonNull TextView tvDefenseType, @NonNull TextView tvState) {
    this.rootView = rootView;
    this.btnSubmitModify = btnSubmitModify;
    this.layoutAuthState = layoutAuthState;
    this.layoutBottom = layoutBottom;
    this.layoutDefenseProfile = layoutDefenseProfile;
    this.layoutForm = layoutForm;
    this.layoutScrollView = layoutScrollView;
    this.tvApplyTime = tvApplyTime;
    this.tvAuthRemark = tvAuthRemark;
    this.tvAuthTime = tvAuthTime;
    this.tvDefenseTeam = tvDefenseTeam;
    this.tvDefenseType = tvDefenseType;
    this.tvState = tvState;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityApplyDefenseDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attachment, so the layout params of the XML root
    // are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityApplyDefenseDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; passing false keeps the return value as
    // the inflated root, which is then attached by hand.
    View root = inflater.inflate(LayoutRes.activity_apply_defense_detail, parent, false);
    // true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityApplyDefenseDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Labeled block that lets any failed lookup jump straight to the error code below, with id
    // still set to the missing view's id.
    missingId: {
      // This order decides which id gets reported: if both btn_submit_modify and tv_state are
      // absent, the message names btn_submit_modify.
      id = IdRes.btn_submit_modify;
      ShadowLayout btnSubmitModify = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmitModify == null) {
        break missingId;
      }

      id = IdRes.layout_auth_state;
      ShadowLayout layoutAuthState = ViewBindings.findChildViewById(rootView, id);
      if (layoutAuthState == null) {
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

      id = IdRes.tv_auth_remark;
      TextView tvAuthRemark = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthRemark == null) {
        break missingId;
      }

      id = IdRes.tv_auth_time;
      TextView tvAuthTime = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthTime == null) {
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

      id = IdRes.tv_state;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      // Runs only after all twelve lookups succeed; a root that is not a RelativeLayout throws
      // ClassCastException here instead.
      return new ActivityApplyDefenseDetailBinding((RelativeLayout) rootView, btnSubmitModify,
          layoutAuthState, layoutBottom, layoutDefenseProfile, layoutForm, layoutScrollView,
          tvApplyTime, tvAuthRemark, tvAuthTime, tvDefenseTeam, tvDefenseType, tvState);
    }
    // Turns the numeric id into its full resource name for the message, for instance one ending in
    // id/tv_state when only that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
