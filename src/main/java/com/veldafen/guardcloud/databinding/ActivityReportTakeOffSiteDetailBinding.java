/*
 * Binds an inflated take-off-site detail layout to two typed fields: a ShadowLayout and a
 * FormLayout. inflate builds the tree and passes it to bind, which finds both views by id and
 * throws if either is missing. getRoot returns the LinearLayout at the top of the tree.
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

/**
 * View Binding for activity_report_take_off_site_detail.xml.
 */
public final class ActivityReportTakeOffSiteDetailBinding implements ViewBinding {
  /**
   * Holds the view passed to bind, cast to LinearLayout; a root of any other class throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShadowLayout btnSubmitModify;

  @NonNull
  public final FormLayout layoutForm;

  private ActivityReportTakeOffSiteDetailBinding(@NonNull LinearLayout rootView,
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
  public static ActivityReportTakeOffSiteDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReportTakeOffSiteDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached; when attachToParent is true, addView attaches the root afterwards and
    // needs parent to be non-null.
    View root = inflater.inflate(LayoutRes.activity_report_take_off_site_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReportTakeOffSiteDetailBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id set to the view that was not found; the return runs only when both views
    // exist.
    missingId: {
      id = IdRes.btn_submit_modify;
      ShadowLayout btnSubmitModify = (ShadowLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnSubmitModify == null) {
        break missingId;
      }

      id = IdRes.layout_form;
      FormLayout layoutForm = (FormLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutForm == null) {
        break missingId;
      }

      return new ActivityReportTakeOffSiteDetailBinding((LinearLayout) rootView, btnSubmitModify,
          layoutForm);
    }
    // If both views are missing, only btn_submit_modify is named, because it is looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
