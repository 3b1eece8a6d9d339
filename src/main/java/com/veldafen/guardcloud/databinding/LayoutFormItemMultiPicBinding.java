/*
 * Binds a form item made of a required-mark ImageView, a RecyclerView and two title TextViews.
 * inflate adds the layout's views into a required parent and binds against that parent, so the
 * four fields are children of the parent and getRoot returns the parent.
 */
package com.veldafen.guardcloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.IdRes;
import app.res.LayoutRes;

public final class LayoutFormItemMultiPicBinding implements ViewBinding {
  /**
   * The view given to bind; for inflate it is the parent, which may hold other children too.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView imgRequired;

  @NonNull
  public final RecyclerView listPic;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleDesc;

  private LayoutFormItemMultiPicBinding(@NonNull View rootView, @NonNull ImageView imgRequired,
      @NonNull RecyclerView listPic, @NonNull TextView tvTitle, @NonNull TextView tvTitleDesc) {
    this.rootView = rootView;
    this.imgRequired = imgRequired;
    this.listPic = listPic;
    this.tvTitle = tvTitle;
    this.tvTitleDesc = tvTitleDesc;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFormItemMultiPicBinding bind(@NonNull View view) {
    int id;
    // Four lookups run in field order; the first one to return null stops the rest and leaves its
    // ID in id, so only one missing view is ever reported.
    missingId: {
      id = IdRes.img_required;
      ImageView imgRequired = ViewBindings.findChildViewById(view, id);
      if (imgRequired == null) {
        break missingId;
      }

      id = IdRes.list_pic;
      RecyclerView listPic = ViewBindings.findChildViewById(view, id);
      if (listPic == null) {
        break missingId;
      }

      id = IdRes.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(view, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = IdRes.tv_title_desc;
      TextView tvTitleDesc = ViewBindings.findChildViewById(view, id);
      if (tvTitleDesc == null) {
        break missingId;
      }

      return new LayoutFormItemMultiPicBinding(view, imgRequired, listPic, tvTitle, tvTitleDesc);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutFormItemMultiPicBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent up front, since this overload has no detached mode and needs somewhere
    // to put the views.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(LayoutRes.layout_form_item_multi_pic, parent);
    return bind(parent);
  }
}
