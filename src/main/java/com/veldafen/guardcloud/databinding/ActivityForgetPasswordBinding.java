/*
 * Binds the forget-password layout to typed view references. inflate inflates the layout without
 * attaching it, adds it to the parent itself when asked, and passes the root to bind. bind
 * resolves eight required children and fails on the first one that is absent. The resulting object
 * only holds references, so every field points at a view inside getRoot(). Instances come only
 * from inflate or bind, because the constructor is private, so no instance exists with a missing
 * view.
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

public final class ActivityForgetPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShadowLayout btnSure;

  @NonNull
  public final TextView btnVerificationCode;

  @NonNull
  public final HintEditText edConfirmPwd;

  @NonNull
  public final HintEditText edNewPwd;

  @NonNull
  public final HintEditText edPhoneNumber;

  @NonNull
  public final HintEditText edVerificationCode;

  @NonNull
  public final LinearLayout layoutInputArea;

  @NonNull
  public final TextView tvPwdRule;

  private ActivityForgetPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShadowLayout btnSure, @NonNull TextView btnVerificationCode,
      @NonNull HintEditText edConfirmPwd, @NonNull HintEditText edNewPwd,
      @NonNull HintEditText edPhoneNumber, @NonNull HintEditText edVerificationCode,
      @NonNull LinearLayout layoutInputArea, @NonNull TextView tvPwdRule) {
    this.rootView = rootView;
    this.btnSure = btnSure;
    this.btnVerificationCode = btnVerificationCode;
    this.edConfirmPwd = edConfirmPwd;
    this.edNewPwd = edNewPwd;
    this.edPhoneNumber = edPhoneNumber;
    this.edVerificationCode = edVerificationCode;
    this.layoutInputArea = layoutInputArea;
    this.tvPwdRule = tvPwdRule;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with no attachment, so the root gets no LayoutParams from a parent and
    // must be placed by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attaching, so the inflater returns the
    // layout root rather than the parent; parent is still passed so the root gets LayoutParams
    // from it.
    View root = inflater.inflate(LayoutRes.activity_forget_password, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgetPasswordBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing id is reported below.
    int id;
    missingId: {
      // id is reassigned before each lookup, so after a break it still names the view that was not
      // found. The order below decides which id is reported when several are missing: if btn_sure
      // and tv_pwd_rule are both absent, only btn_sure is named.
      id = IdRes.btn_sure;
      ShadowLayout btnSure = ViewBindings.findChildViewById(rootView, id);
      if (btnSure == null) {
        break missingId;
      }

      id = IdRes.btn_verification_code;
      TextView btnVerificationCode = ViewBindings.findChildViewById(rootView, id);
      if (btnVerificationCode == null) {
        break missingId;
      }

      id = IdRes.ed_confirm_pwd;
      HintEditText edConfirmPwd = ViewBindings.findChildViewById(rootView, id);
      if (edConfirmPwd == null) {
        break missingId;
      }

      id = IdRes.ed_new_pwd;
      HintEditText edNewPwd = ViewBindings.findChildViewById(rootView, id);
      if (edNewPwd == null) {
        break missingId;
      }

      id = IdRes.ed_phone_number;
      HintEditText edPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (edPhoneNumber == null) {
        break missingId;
      }

      id = IdRes.ed_verification_code;
      HintEditText edVerificationCode = ViewBindings.findChildViewById(rootView, id);
      if (edVerificationCode == null) {
        break missingId;
      }

      id = IdRes.layout_input_area;
      LinearLayout layoutInputArea = ViewBindings.findChildViewById(rootView, id);
      if (layoutInputArea == null) {
        break missingId;
      }

      id = IdRes.tv_pwd_rule;
      TextView tvPwdRule = ViewBindings.findChildViewById(rootView, id);
      if (tvPwdRule == null) {
        break missingId;
      }

      // Reached only if all eight lookups succeed; the cast throws ClassCastException if rootView
      // is not a ConstraintLayout.
      return new ActivityForgetPasswordBinding((ConstraintLayout) rootView, btnSure,
          btnVerificationCode, edConfirmPwd, edNewPwd, edPhoneNumber, edVerificationCode,
          layoutInputArea, tvPwdRule);
    }
    // Turns the numeric id into its package:type/entry resource name for the message, which
    // requires the id to exist in the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
