/*
 * Gives typed access to the two images and two text views of the item_map_poi_search layout. The
 * inflate methods create the layout and call bind on its root. bind resolves img_point,
 * img_select_point, tv_address_desc and tv_address_name in that order, and throws as soon as one
 * is absent. Only a fully resolved set of views reaches the private constructor, whose root must
 * be a LinearLayout.
 */
package com.veldafen.guardcloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.IdRes;
import app.res.LayoutRes;

public final class ItemMapPoiSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgPoint;

  @NonNull
  public final ImageView imgSelectPoint;

  @NonNull
  public final TextView tvAddressDesc;

  @NonNull
  public final TextView tvAddressName;

  private ItemMapPoiSearchBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgPoint,
      @NonNull ImageView imgSelectPoint, @NonNull TextView tvAddressDesc,
      @NonNull TextView tvAddressName) {
    this.rootView = rootView;
    this.imgPoint = imgPoint;
    this.imgSelectPoint = imgSelectPoint;
    this.tvAddressDesc = tvAddressDesc;
    this.tvAddressName = tvAddressName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMapPoiSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMapPoiSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false only gives the root layout params. The optional
    // addView below does the actual attaching, before bind runs.
    View root = inflater.inflate(LayoutRes.item_map_poi_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMapPoiSearchBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup that returns null breaks out of this block. That skips the return and lands on
    // the throw, with id still holding the failing view's id.
    missingId: {
      id = IdRes.img_point;
      ImageView imgPoint = ViewBindings.findChildViewById(rootView, id);
      if (imgPoint == null) {
        break missingId;
      }

      // Checked only after img_point was found. If this lookup fails, the exception names
      // img_select_point, not img_point.
      id = IdRes.img_select_point;
      ImageView imgSelectPoint = ViewBindings.findChildViewById(rootView, id);
      if (imgSelectPoint == null) {
        break missingId;
      }

      id = IdRes.tv_address_desc;
      TextView tvAddressDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvAddressDesc == null) {
        break missingId;
      }

      id = IdRes.tv_address_name;
      TextView tvAddressName = ViewBindings.findChildViewById(rootView, id);
      if (tvAddressName == null) {
        break missingId;
      }

      // The root is cast to LinearLayout. A layout whose root has a different type throws
      // ClassCastException here.
      return new ItemMapPoiSearchBinding((LinearLayout) rootView, imgPoint, imgSelectPoint,
          tvAddressDesc, tvAddressName);
    }
    // The resource name makes the error readable, naming tv_address_name, for example, when only
    // that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
