/*
 * Holds typed references to the views of the activity_approve_detail layout, so callers avoid
 * repeated id lookups. Either inflate overload inflates the layout and hands its root to bind.
 * bind can also be called directly when a view tree already exists. bind looks up each of the
 * sixteen required children by id in a fixed order. It builds the binding only when all of them
 * are found, and otherwise throws with the first missing id. Once built, the fields are final and
 * point into the same tree that getRoot returns.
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

public final class ActivityApproveDetailBinding implements ViewBinding {
  /**
   * The tree's root, kept private and exposed only through getRoot; bind casts the given view to
   * RelativeLayout, so a layout whose root is another type fails there with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public view field is set once in the constructor and is never null, because bind throws
   * before construction if any lookup returns null.
   */
  @NonNull
  public final ShadowLayout btnApprove;

  @NonNull
  public final ConstraintLayout layoutBottom;

  @NonNull
  public final ShadowLayout layoutDefenseApprove;

  @NonNull
  public final ShadowLayout layoutDefenseProfile;

  @NonNull
  public final FormLayout layoutForm;

  @NonNull
  public final NestedScrollView layoutScrollView;

  @NonNull
  public final TextView tvApplyTime;

  @NonNull
  public final TextView tvApproveDesc;

  @NonNull
  public final TextView tvApproveTime;

  @NonNull
  public final TextView tvDefenseTeam;

  @NonNull
  public final TextView tvDefenseType;

  @NonNull
  public final TextView tvIdCard;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvState;

  @NonNull
  public final View viewLine;

  /**
   * Private, so bind is the only way to create an instance, and it passes only views it has
   * already checked for null.
   */
  private ActivityApproveDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull ShadowLayout btnApprove, @NonNull ConstraintLayout layoutBottom,
      @NonNull ShadowLayout layoutDefenseApprove, @NonNull ShadowLayout layoutDefenseProfile,
      @NonNull FormLayout layoutForm, @NonNull NestedScrollView layoutScrollView,
      @NonNull TextView tvApplyTime, @NonNull TextView tvApproveDesc,
      @NonNull TextView tvApproveTime, @NonNull TextView tvDefenseTeam,
      @NonNull TextView tvDefenseType, @NonNull TextView tvIdCard, @NonNull TextView tvName,
      @NonNull TextView tvPhone, @NonNull TextView tvState, @NonNull View viewLine) {
    this.rootView = rootView;
    this.btnApprove = btnApprove;
    this.layoutBottom = layoutBottom;
    this.layoutDefenseApprove = layoutDefenseApprove;
    this.layoutDefenseProfile = layoutDefenseProfile;
    this.layoutForm = layoutForm;
    this.layoutScrollView = layoutScrollView;
    this.tvApplyTime = tvApplyTime;
    this.tvApproveDesc = tvApproveDesc;
    this.tvApproveTime = tvApproveTime;
    this.tvDefenseTeam = tvDefenseTeam;
    this.tvDefenseType = tvDefenseType;
    this.tvIdCard = tvIdCard;
    this.tvName = tvName;
    this.tvPhone = tvPhone;
    this.tvState = tvState;
    this.viewLine = viewLine;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and is attached
   * nowhere.
   */
  @NonNull
  public static ActivityApproveDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityApproveDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed as false here, so the parent is used only to build the
    // root's layout params, and attaching is done by hand below. When attachToParent is true,
    // parent must be non-null, or the addView call throws NullPointerException.
    View root = inflater.inflate(LayoutRes.activity_approve_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a binding only when every required child is found. The id variable always holds the id
   * of the lookup in progress, so the code after the block can report it.
   */
  @NonNull
  public static ActivityApproveDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each found view stays a local inside the labelled block, so the constructor call at its end
    // sees all of them. A break skips that call and falls through to the throw.
    missingId: {
      // Example: btn_approve and layout_bottom resolve but layout_defense_approve does not. Then
      // id is IdRes.layout_defense_approve when the third check breaks, and the error names that
      // id. Later views are never looked up, so only the first missing one is reported.
      id = IdRes.btn_approve;
      ShadowLayout btnApprove = ViewBindings.findChildViewById(rootView, id);
      if (btnApprove == null) {
        break missingId;
      }

      id = IdRes.layout_bottom;
      ConstraintLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = IdRes.layout_defense_approve;
      ShadowLayout layoutDefenseApprove = ViewBindings.findChildViewById(rootView, id);
      if (layoutDefenseApprove == null) {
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

      id = IdRes.tv_approve_desc;
      TextView tvApproveDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvApproveDesc == null) {
        break missingId;
      }

      id = IdRes.tv_approve_time;
      TextView tvApproveTime = ViewBindings.findChildViewById(rootView, id);
      if (tvApproveTime == null) {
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

      id = IdRes.tv_id_card;
      TextView tvIdCard = ViewBindings.findChildViewById(rootView, id);
      if (tvIdCard == null) {
        break missingId;
      }

      id = IdRes.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = IdRes.tv_phone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = IdRes.tv_state;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      id = IdRes.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups found a view; the cast requires the bound root to be
      // a RelativeLayout.
      return new ActivityApproveDetailBinding((RelativeLayout) rootView, btnApprove, layoutBottom,
          layoutDefenseApprove, layoutDefenseProfile, layoutForm, layoutScrollView, tvApplyTime,
          tvApproveDesc, tvApproveTime, tvDefenseTeam, tvDefenseType, tvIdCard, tvName, tvPhone,
          tvState, viewLine);
    }
    // Turns the numeric id into its full resource name, in package:type/entry form, so the message
    // names the layout id rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers are not forced to handle a layout that lacks a required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
