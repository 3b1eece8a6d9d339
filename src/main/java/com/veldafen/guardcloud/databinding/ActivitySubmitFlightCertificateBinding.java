/*
 * Binds the activity_submit_flight_certificate layout: a LinearLayout root holding a ShadowLayout
 * submit button and a FormLayout. The inflate overloads build the tree and hand it to bind. Bind
 * looks up btn_submit and then layout_form, and returns a binding whose final fields are non-null.
 * If either lookup fails, it throws a NullPointerException naming the id.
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

public final class ActivitySubmitFlightCertificateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShadowLayout btnSubmit;

  @NonNull
  public final FormLayout layoutForm;

  private ActivitySubmitFlightCertificateBinding(@NonNull LinearLayout rootView,
      @NonNull ShadowLayout btnSubmit, @NonNull FormLayout layoutForm) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.layoutForm = layoutForm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubmitFlightCertificateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When a parent is given, it only supplies layout params during inflation; it receives the root
   * only through addView, and only when attachToParent is true.
   */
  @NonNull
  public static ActivitySubmitFlightCertificateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.activity_submit_flight_certificate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubmitFlightCertificateBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in field order, so when both views are missing, the error names btn_submit,
    // which is checked first.
    missingId: {
      id = IdRes.btn_submit;
      ShadowLayout btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = IdRes.layout_form;
      FormLayout layoutForm = ViewBindings.findChildViewById(rootView, id);
      if (layoutForm == null) {
        break missingId;
      }

      return new ActivitySubmitFlightCertificateBinding((LinearLayout) rootView, btnSubmit,
          layoutForm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
