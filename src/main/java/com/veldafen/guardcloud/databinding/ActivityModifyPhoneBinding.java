/*
 * Binds the activity_modify_phone layout, with a ConstraintLayout root, to six typed child fields:
 * two HintEditText inputs, two TextViews, a ShadowLayout and a LinearLayout. Callers go through
 * inflate, which inflates the layout and calls bind. bind can also wrap a root that has already
 * been inflated. It resolves each child by id in a fixed order and builds the holder only when all
 * six are present; the first absent one ends the lookup and triggers an exception carrying its
 * resource name. Fields are final and public, with the root exposed through getRoot.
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

public final class ActivityModifyPhoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShadowLayout btnSure;

  @NonNull
  public final TextView btnSureTitle;

  @NonNull
  public final TextView btnVerificationCode;

  @NonNull
  public final HintEditText edPhoneNumber;

  @NonNull
  public final HintEditText edVerificationCode;

  @NonNull
  public final LinearLayout layoutInputArea;

  private ActivityModifyPhoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShadowLayout btnSure, @NonNull TextView btnSureTitle,
      @NonNull TextView btnVerificationCode, @NonNull HintEditText edPhoneNumber,
      @NonNull HintEditText edVerificationCode, @NonNull LinearLayout layoutInputArea) {
    this.rootView = rootView;
    this.btnSure = btnSure;
    this.btnSureTitle = btnSureTitle;
    this.btnVerificationCode = btnVerificationCode;
    this.edPhoneNumber = edPhoneNumber;
    this.edVerificationCode = edVerificationCode;
    this.layoutInputArea = layoutInputArea;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModifyPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root stays detached; the caller is responsible for placing it into a
    // window or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModifyPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent lets the inflater create matching layout params without attaching the view.
    // When attachToParent is true, the addView below needs parent to be non-null.
    View root = inflater.inflate(LayoutRes.activity_modify_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModifyPhoneBinding bind(@NonNull View rootView) {
    // On a missing child, id still holds its resource id for the error message.
    int id;
    // Each check that finds null breaks to the throw below, so construction runs only if all six
    // children exist. For example, if btn_sure through btn_verification_code are found but
    // ed_phone_number is missing, id equals IdRes.ed_phone_number and the error reports that name.
    missingId: {
      id = IdRes.btn_sure;
      ShadowLayout btnSure = ViewBindings.findChildViewById(rootView, id);
      if (btnSure == null) {
        break missingId;
      }

      id = IdRes.btn_sure_title;
      TextView btnSureTitle = ViewBindings.findChildViewById(rootView, id);
      if (btnSureTitle == null) {
        break missingId;
      }

      id = IdRes.btn_verification_code;
      TextView btnVerificationCode = ViewBindings.findChildViewById(rootView, id);
      if (btnVerificationCode == null) {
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

      // The cast assumes the layout's root is a ConstraintLayout; any other root type raises
      // ClassCastException.
      return new ActivityModifyPhoneBinding((ConstraintLayout) rootView, btnSure, btnSureTitle,
          btnVerificationCode, edPhoneNumber, edVerificationCode, layoutInputArea);
    }
    // Resolving the id to its resource name makes the error show the XML entry rather than an
    // opaque integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
