/*
 * Holds the views of the activity_set_password layout under a ConstraintLayout root: three
 * HintEditText fields, four LinearLayouts, a TextView and a ShadowLayout button. The inflate
 * overloads inflate the layout and pass the root to bind, and bind can also wrap a view inflated
 * elsewhere. bind returns a binding only when all nine children are found and throws on the first
 * one missing, so a caller never gets a binding with a null field.
 */
package com.veldafen.guardcloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lihang.ShadowLayout;
import com.veldafen.guardcloud.widget.HintEditText;

import app.res.IdRes;
import app.res.LayoutRes;

public final class ActivitySetPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShadowLayout btnSure;

  @NonNull
  public final HintEditText edConfirmPwd;

  @NonNull
  public final HintEditText edNewPwd;

  @NonNull
  public final HintEditText edOldPwd;

  @NonNull
  public final LinearLayout layoutConfirmPwd;

  @NonNull
  public final LinearLayout layoutNewPwd;

  @NonNull
  public final LinearLayout layoutOldPwd;

  @NonNull
  public final LinearLayout layoutSetPwd;

  @NonNull
  public final TextView tvPwdRule;

  /**
   * Stores the views as given; the constructor is private, so the null checks in bind are the only
   * way to create an instance.
   */
  private ActivitySetPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShadowLayout btnSure, @NonNull HintEditText edConfirmPwd,
      @NonNull HintEditText edNewPwd, @NonNull HintEditText edOldPwd,
      @NonNull LinearLayout layoutConfirmPwd, @NonNull LinearLayout layoutNewPwd,
      @NonNull LinearLayout layoutOldPwd, @NonNull LinearLayout layoutSetPwd,
      @NonNull TextView tvPwdRule) {
    this.rootView = rootView;
    this.btnSure = btnSure;
    this.edConfirmPwd = edConfirmPwd;
    this.edNewPwd = edNewPwd;
    this.edOldPwd = edOldPwd;
    this.layoutConfirmPwd = layoutConfirmPwd;
    this.layoutNewPwd = layoutNewPwd;
    this.layoutOldPwd = layoutOldPwd;
    this.layoutSetPwd = layoutSetPwd;
    this.tvPwdRule = tvPwdRule;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params from parent; the
    // addView that follows requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(LayoutRes.activity_set_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetPasswordBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing child can be reported by name.
    int id;
    // Lookups run in this fixed order, so when several views are missing only the earliest is
    // reported: with both ed_old_pwd and tv_pwd_rule absent, the exception names ed_old_pwd.
    missingId: {
      id = IdRes.btn_sure;
      ShadowLayout btnSure = ViewBindings.findChildViewById(rootView, id);
      if (btnSure == null) {
        break missingId;
      }

      id = IdRes.ed_confirm_pwd;
      // The generic lookup casts at assignment, so a view with this id that is not a HintEditText
      // throws ClassCastException instead of reaching the null check.
      HintEditText edConfirmPwd = ViewBindings.findChildViewById(rootView, id);
      if (edConfirmPwd == null) {
        break missingId;
      }

      id = IdRes.ed_new_pwd;
      HintEditText edNewPwd = ViewBindings.findChildViewById(rootView, id);
      if (edNewPwd == null) {
        break missingId;
      }

      id = IdRes.ed_old_pwd;
      HintEditText edOldPwd = ViewBindings.findChildViewById(rootView, id);
      if (edOldPwd == null) {
        break missingId;
      }

      id = IdRes.layout_confirm_pwd;
      LinearLayout layoutConfirmPwd = ViewBindings.findChildViewById(rootView, id);
      if (layoutConfirmPwd == null) {
        break missingId;
      }

      id = IdRes.layout_new_pwd;
      LinearLayout layoutNewPwd = ViewBindings.findChildViewById(rootView, id);
      if (layoutNewPwd == null) {
        break missingId;
      }

      id = IdRes.layout_old_pwd;
      LinearLayout layoutOldPwd = ViewBindings.findChildViewById(rootView, id);
      if (layoutOldPwd == null) {
        break missingId;
      }

      id = IdRes.layout_set_pwd;
      LinearLayout layoutSetPwd = ViewBindings.findChildViewById(rootView, id);
      if (layoutSetPwd == null) {
        break missingId;
      }

      id = IdRes.tv_pwd_rule;
      TextView tvPwdRule = ViewBindings.findChildViewById(rootView, id);
      if (tvPwdRule == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a ConstraintLayout.
      return new ActivitySetPasswordBinding((ConstraintLayout) rootView, btnSure, edConfirmPwd,
          edNewPwd, edOldPwd, layoutConfirmPwd, layoutNewPwd, layoutOldPwd, layoutSetPwd,
          tvPwdRule);
    }
    // getResourceName turns the stored id into its full resource name for the message; it would
    // itself throw if id were not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
