/*
 * Holds the views of the activity_submit_apply_defense layout: a FormLayout and a ShadowLayout
 * button under a LinearLayout root. The inflate overloads inflate the layout and pass its root to
 * bind, which returns a binding only when both children are found.
 */
package com.veldafen.guardcloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lihang.ShadowLayout;
import com.veldafen.guardcloud.widget.FormLayout;

import app.res.IdRes;
import app.res.LayoutRes;

public final class ActivitySubmitApplyDefenseBinding implements ViewBinding {
  /**
   * The root is a LinearLayout, and getRoot returns it with that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShadowLayout btnSure;

  @NonNull
  public final FormLayout layoutForm;

  private ActivitySubmitApplyDefenseBinding(@NonNull LinearLayout rootView,
      @NonNull ShadowLayout btnSure, @NonNull FormLayout layoutForm) {
    this.rootView = rootView;
    this.btnSure = btnSure;
    this.layoutForm = layoutForm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubmitApplyDefenseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubmitApplyDefenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching is done below, so it must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(LayoutRes.activity_submit_apply_defense, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubmitApplyDefenseBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing child can be reported by name.
    int id;
    missingId: {
      // btn_sure is checked first, so if both children are missing the exception names btn_sure.
      id = IdRes.btn_sure;
      ShadowLayout btnSure = ViewBindings.findChildViewById(rootView, id);
      if (btnSure == null) {
        break missingId;
      }

      id = IdRes.layout_form;
      FormLayout layoutForm = ViewBindings.findChildViewById(rootView, id);
      if (layoutForm == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; a ConstraintLayout root would throw
      // ClassCastException.
      return new ActivitySubmitApplyDefenseBinding((LinearLayout) rootView, btnSure, layoutForm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
