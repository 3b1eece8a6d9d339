/*
 * Binds the dialog_defense_approve layout: a LinearLayout root with two ShadowLayout views, two
 * HintEditText fields and three TextViews. inflate turns the layout resource into a view tree and
 * calls bind; bind looks up the seven children in a fixed order, stops at the first absent one and
 * throws naming it, and otherwise hands all of them to the private constructor. A returned binding
 * therefore never holds a null field, and its root is reached through getRoot.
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
import com.veldafen.guardcloud.widget.HintEditText;

import app.res.IdRes;
import app.res.LayoutRes;

public final class DialogDefenseApproveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShadowLayout btnNegative;

  @NonNull
  public final ShadowLayout btnPositive;

  @NonNull
  public final HintEditText edContent;

  @NonNull
  public final HintEditText edDesc;

  @NonNull
  public final TextView tvBtnNegative;

  @NonNull
  public final TextView tvBtnPositive;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private so instances come only from bind, after each argument has been checked non-null.
   */
  private DialogDefenseApproveBinding(@NonNull LinearLayout rootView,
      @NonNull ShadowLayout btnNegative, @NonNull ShadowLayout btnPositive,
      @NonNull HintEditText edContent, @NonNull HintEditText edDesc,
      @NonNull TextView tvBtnNegative, @NonNull TextView tvBtnPositive,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.edContent = edContent;
    this.edDesc = edDesc;
    this.tvBtnNegative = tvBtnNegative;
    this.tvBtnPositive = tvBtnPositive;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDefenseApproveBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent-derived layout params are built for the root and it is
    // returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDefenseApproveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    View root = inflater.inflate(LayoutRes.dialog_defense_approve, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDefenseApproveBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error names the first missing view.
    int id;
    missingId: {
      id = IdRes.btn_negative;
      ShadowLayout btnNegative = ViewBindings.findChildViewById(rootView, id);
      if (btnNegative == null) {
        break missingId;
      }

      id = IdRes.btn_positive;
      ShadowLayout btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      id = IdRes.ed_content;
      // The generic lookup casts at this assignment; a view under ed_content that is not a
      // HintEditText throws ClassCastException here.
      HintEditText edContent = ViewBindings.findChildViewById(rootView, id);
      if (edContent == null) {
        break missingId;
      }

      id = IdRes.ed_desc;
      HintEditText edDesc = ViewBindings.findChildViewById(rootView, id);
      if (edDesc == null) {
        break missingId;
      }

      id = IdRes.tv_btn_negative;
      TextView tvBtnNegative = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnNegative == null) {
        break missingId;
      }

      id = IdRes.tv_btn_positive;
      TextView tvBtnPositive = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnPositive == null) {
        break missingId;
      }

      id = IdRes.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Runs only when all seven lookups succeeded; the root cast throws ClassCastException for a
      // root that is not a LinearLayout.
      return new DialogDefenseApproveBinding((LinearLayout) rootView, btnNegative, btnPositive,
          edContent, edDesc, tvBtnNegative, tvBtnPositive, tvTitle);
    }
    // If ed_desc alone is missing, id was last set to IdRes.ed_desc, so its resource name
    // completes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
