/*
 * Binds a single-picture form item: a HintEditText, three ImageViews and a title TextView, all
 * looked up by ID under one view. inflate attaches the layout's views to a required parent and
 * binds against it. bind can also be called directly on any view containing all five IDs.
 */
package com.veldafen.guardcloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veldafen.guardcloud.widget.HintEditText;

import app.res.IdRes;
import app.res.LayoutRes;

public final class LayoutFormItemSinglePicBinding implements ViewBinding {
  /**
   * Held only to be returned by getRoot; after inflate it is the parent passed in.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final HintEditText edHint;

  @NonNull
  public final ImageView imgArrowRight;

  @NonNull
  public final ImageView imgPic;

  @NonNull
  public final ImageView imgRequired;

  @NonNull
  public final TextView tvTitle;

  private LayoutFormItemSinglePicBinding(@NonNull View rootView, @NonNull HintEditText edHint,
      @NonNull ImageView imgArrowRight, @NonNull ImageView imgPic, @NonNull ImageView imgRequired,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.edHint = edHint;
    this.imgArrowRight = imgArrowRight;
    this.imgPic = imgPic;
    this.imgRequired = imgRequired;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFormItemSinglePicBinding bind(@NonNull View view) {
    int id;
    // Lookups go ed_hint, img_arrow_right, img_pic, img_required, tv_title; when several are
    // absent the message names the earliest, such as ed_hint when both it and img_pic are missing.
    missingId: {
      id = IdRes.ed_hint;
      HintEditText edHint = ViewBindings.findChildViewById(view, id);
      if (edHint == null) {
        break missingId;
      }

      id = IdRes.img_arrow_right;
      ImageView imgArrowRight = ViewBindings.findChildViewById(view, id);
      if (imgArrowRight == null) {
        break missingId;
      }

      id = IdRes.img_pic;
      ImageView imgPic = ViewBindings.findChildViewById(view, id);
      if (imgPic == null) {
        break missingId;
      }

      id = IdRes.img_required;
      ImageView imgRequired = ViewBindings.findChildViewById(view, id);
      if (imgRequired == null) {
        break missingId;
      }

      id = IdRes.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(view, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed, so every field is non-null as annotated.
      return new LayoutFormItemSinglePicBinding(view, edHint, imgArrowRight, imgPic, imgRequired,
          tvTitle);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutFormItemSinglePicBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating with a non-null parent attaches the views to it, so bind below searches the
    // parent's children for them.
    inflater.inflate(LayoutRes.layout_form_item_single_pic, parent);
    return bind(parent);
  }
}
