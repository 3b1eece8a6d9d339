/*
 * Binds the flight-certificate detail layout, LayoutRes.activity_flight_certificate_detail, whose
 * root is a LinearLayout rather than a ConstraintLayout. inflate passes the new tree to bind. bind
 * requires a ShadowLayout under IdRes.btn_submit_modify and a FormLayout under IdRes.layout_form
 * and keeps both with the root. A binding is built only when both views are found.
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

public final class ActivityFlightCertificateDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShadowLayout btnSubmitModify;

  @NonNull
  public final FormLayout layoutForm;

  private ActivityFlightCertificateDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ShadowLayout btnSubmitModify, @NonNull FormLayout layoutForm) {
    this.rootView = rootView;
    this.btnSubmitModify = btnSubmitModify;
    this.layoutForm = layoutForm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFlightCertificateDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFlightCertificateDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout parameters here. Attaching is done by addView,
    // which requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(LayoutRes.activity_flight_certificate_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFlightCertificateDetailBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps in id the first view that was not found.
    int id;
    missingId: {
      // btn_submit_modify is checked before layout_form, so it is the id reported when both are
      // absent.
      id = IdRes.btn_submit_modify;
      ShadowLayout btnSubmitModify = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmitModify == null) {
        break missingId;
      }

      id = IdRes.layout_form;
      FormLayout layoutForm = ViewBindings.findChildViewById(rootView, id);
      if (layoutForm == null) {
        break missingId;
      }

      // The cast is to LinearLayout, so a layout whose root element has another type throws
      // ClassCastException here.
      return new ActivityFlightCertificateDetailBinding((LinearLayout) rootView, btnSubmitModify,
          layoutForm);
    }
    // If the button was found but the form was not, id holds IdRes.layout_form, and its full
    // resource name ends the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
