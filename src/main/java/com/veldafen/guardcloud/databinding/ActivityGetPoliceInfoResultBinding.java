/*
 * Binds the police-information result layout, which holds both a success section and a failure
 * section with their buttons and text views. inflate inflates the layout detached, adds it to the
 * parent when asked, and passes the root to bind. bind resolves twelve required children in a
 * fixed order and throws on the first one that is absent, naming it. Because both sections are
 * required, the layout must always contain layoutSuccess and layoutFail together, and this class
 * sets no visibility on either.
 */
package com.veldafen.guardcloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lihang.ShadowLayout;

import app.res.IdRes;
import app.res.LayoutRes;

public final class ActivityGetPoliceInfoResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShadowLayout btnFail;

  @NonNull
  public final ShadowLayout btnSure;

  @NonNull
  public final ImageView imgFail;

  @NonNull
  public final ConstraintLayout layoutFail;

  @NonNull
  public final ConstraintLayout layoutSuccess;

  @NonNull
  public final TextView tvBtnFailText;

  @NonNull
  public final TextView tvFailTip;

  @NonNull
  public final TextView tvGrid;

  @NonNull
  public final TextView tvGroup;

  @NonNull
  public final TextView tvNo;

  @NonNull
  public final TextView tvResult;

  @NonNull
  public final TextView tvType;

  private ActivityGetPoliceInfoResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShadowLayout btnFail, @NonNull ShadowLayout btnSure, @NonNull ImageView imgFail,
      @NonNull ConstraintLayout layoutFail, @NonNull ConstraintLayout layoutSuccess,
      @NonNull TextView tvBtnFailText, @NonNull TextView tvFailTip, @NonNull TextView tvGrid,
      @NonNull TextView tvGroup, @NonNull TextView tvNo, @NonNull TextView tvResult,
      @NonNull TextView tvType) {
    this.rootView = rootView;
    this.btnFail = btnFail;
    this.btnSure = btnSure;
    this.imgFail = imgFail;
    this.layoutFail = layoutFail;
    this.layoutSuccess = layoutSuccess;
    this.tvBtnFailText = tvBtnFailText;
    this.tvFailTip = tvFailTip;
    this.tvGrid = tvGrid;
    this.tvGroup = tvGroup;
    this.tvNo = tvNo;
    this.tvResult = tvResult;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGetPoliceInfoResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form with no parent and no attachment; the root has no parent LayoutParams until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGetPoliceInfoResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout root. The conditional addView below
    // does the attaching and throws NullPointerException if attachToParent is true and parent is
    // null.
    View root = inflater.inflate(LayoutRes.activity_get_police_info_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGetPoliceInfoResultBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing id is reported below.
    int id;
    missingId: {
      // Lookups run in field order, and a break leaves id holding the failing entry; with btn_sure
      // and tv_type both missing, btn_sure is the one reported.
      id = IdRes.btn_fail;
      ShadowLayout btnFail = ViewBindings.findChildViewById(rootView, id);
      if (btnFail == null) {
        break missingId;
      }

      id = IdRes.btn_sure;
      ShadowLayout btnSure = ViewBindings.findChildViewById(rootView, id);
      if (btnSure == null) {
        break missingId;
      }

      id = IdRes.img_fail;
      ImageView imgFail = ViewBindings.findChildViewById(rootView, id);
      if (imgFail == null) {
        break missingId;
      }

      // layout_fail and layout_success are ConstraintLayouts nested inside the root, and finding
      // them does not depend on their visibility.
      id = IdRes.layout_fail;
      ConstraintLayout layoutFail = ViewBindings.findChildViewById(rootView, id);
      if (layoutFail == null) {
        break missingId;
      }

      id = IdRes.layout_success;
      ConstraintLayout layoutSuccess = ViewBindings.findChildViewById(rootView, id);
      if (layoutSuccess == null) {
        break missingId;
      }

      id = IdRes.tv_btn_fail_text;
      TextView tvBtnFailText = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnFailText == null) {
        break missingId;
      }

      id = IdRes.tv_fail_tip;
      TextView tvFailTip = ViewBindings.findChildViewById(rootView, id);
      if (tvFailTip == null) {
        break missingId;
      }

      id = IdRes.tv_grid;
      TextView tvGrid = ViewBindings.findChildViewById(rootView, id);
      if (tvGrid == null) {
        break missingId;
      }

      id = IdRes.tv_group;
      TextView tvGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvGroup == null) {
        break missingId;
      }

      id = IdRes.tv_no;
      TextView tvNo = ViewBindings.findChildViewById(rootView, id);
      if (tvNo == null) {
        break missingId;
      }

      id = IdRes.tv_result;
      TextView tvResult = ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
        break missingId;
      }

      id = IdRes.tv_type;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      // Reached only when all twelve lookups return views; the cast throws ClassCastException if
      // the layout's root is not a ConstraintLayout.
      return new ActivityGetPoliceInfoResultBinding((ConstraintLayout) rootView, btnFail, btnSure,
          imgFail, layoutFail, layoutSuccess, tvBtnFailText, tvFailTip, tvGrid, tvGroup, tvNo,
          tvResult, tvType);
    }
    // Resolves the id to its package:type/entry name for the message; the NullPointerException
    // below is the only failure path for a missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
