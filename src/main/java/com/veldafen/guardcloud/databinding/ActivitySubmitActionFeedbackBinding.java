/*
 * Holds the views of the activity_submit_action_feedback layout under a ConstraintLayout root: a
 * HintEditText, a RecyclerView, a MapView, two TextViews, a plain View and a ShadowLayout button.
 * The inflate overloads inflate the layout and pass its root to bind, and bind can also wrap a
 * view inflated elsewhere. bind fills every field or throws, naming the first of the seven ids, in
 * lookup order, that it could not find.
 */
package com.veldafen.guardcloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lihang.ShadowLayout;
import com.veldafen.guardcloud.widget.HintEditText;
import com.tencent.tencentmap.mapsdk.maps.MapView;

import app.res.IdRes;
import app.res.LayoutRes;

public final class ActivitySubmitActionFeedbackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShadowLayout btnSubmit;

  @NonNull
  public final HintEditText edContent;

  /**
   * Typed as plain View, so any view class with this id is accepted.
   */
  @NonNull
  public final View layoutAddressSmegma;

  @NonNull
  public final RecyclerView listPic;

  /**
   * Only a reference is kept; this class calls no MapView methods.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvTitleAddress;

  private ActivitySubmitActionFeedbackBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShadowLayout btnSubmit, @NonNull HintEditText edContent,
      @NonNull View layoutAddressSmegma, @NonNull RecyclerView listPic, @NonNull MapView mapView,
      @NonNull TextView tvAddress, @NonNull TextView tvTitleAddress) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.edContent = edContent;
    this.layoutAddressSmegma = layoutAddressSmegma;
    this.listPic = listPic;
    this.mapView = mapView;
    this.tvAddress = tvAddress;
    this.tvTitleAddress = tvTitleAddress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubmitActionFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubmitActionFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params to the inflater but the view is attached by hand below, so
    // attachToParent true with a null parent fails with NullPointerException at addView.
    View root = inflater.inflate(LayoutRes.activity_submit_action_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubmitActionFeedbackBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing child can be reported by name.
    int id;
    missingId: {
      id = IdRes.btn_submit;
      ShadowLayout btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = IdRes.ed_content;
      HintEditText edContent = ViewBindings.findChildViewById(rootView, id);
      if (edContent == null) {
        break missingId;
      }

      id = IdRes.layout_address_smegma;
      // Because layoutAddressSmegma is a plain View, this lookup can only fail by returning null,
      // never by a failed cast.
      View layoutAddressSmegma = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddressSmegma == null) {
        break missingId;
      }

      id = IdRes.list_pic;
      RecyclerView listPic = ViewBindings.findChildViewById(rootView, id);
      if (listPic == null) {
        break missingId;
      }

      id = IdRes.map_view;
      // For example, if map_view is missing, the four earlier views are found and dropped,
      // tv_address and tv_title_address are never looked up, and the message names map_view.
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = IdRes.tv_address;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = IdRes.tv_title_address;
      TextView tvTitleAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleAddress == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout.
      return new ActivitySubmitActionFeedbackBinding((ConstraintLayout) rootView, btnSubmit,
          edContent, layoutAddressSmegma, listPic, mapView, tvAddress, tvTitleAddress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
