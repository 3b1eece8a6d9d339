/*
 * Inflates or wraps an empty-state layout whose root must be a LinearLayout holding an ImageView
 * and two TextViews. inflate creates the layout detached and adds it to the parent only when
 * asked. bind then looks up the three children and casts the root itself for two of the fields.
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

public final class LayoutEmptyViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgEmptyViewStatus;

  /**
   * Same object as rootView: bind fills both from the cast root.
   */
  @NonNull
  public final LinearLayout layoutEmptyViewRoot;

  @NonNull
  public final TextView tvEmptyViewHint;

  @NonNull
  public final TextView tvEmptyViewTip;

  private LayoutEmptyViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgEmptyViewStatus, @NonNull LinearLayout layoutEmptyViewRoot,
      @NonNull TextView tvEmptyViewHint, @NonNull TextView tvEmptyViewTip) {
    this.rootView = rootView;
    this.imgEmptyViewStatus = imgEmptyViewStatus;
    this.layoutEmptyViewRoot = layoutEmptyViewRoot;
    this.tvEmptyViewHint = tvEmptyViewHint;
    this.tvEmptyViewTip = tvEmptyViewTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout parameters; attaching is done by
    // addView below, which throws a NullPointerException if attachToParent is true and parent is
    // null.
    View root = inflater.inflate(LayoutRes.layout_empty_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmptyViewBinding bind(@NonNull View view) {
    int id;
    missingId: {
      id = IdRes.img_empty_view_status;
      ImageView imgEmptyViewStatus = ViewBindings.findChildViewById(view, id);
      if (imgEmptyViewStatus == null) {
        break missingId;
      }

      // No lookup for this field, because the root view is the LinearLayout. A root of another
      // type fails here with a ClassCastException, though only after the image lookup has passed.
      LinearLayout layoutEmptyViewRoot = (LinearLayout) view;

      id = IdRes.tv_empty_view_hint;
      TextView tvEmptyViewHint = ViewBindings.findChildViewById(view, id);
      if (tvEmptyViewHint == null) {
        break missingId;
      }

      id = IdRes.tv_empty_view_tip;
      TextView tvEmptyViewTip = ViewBindings.findChildViewById(view, id);
      if (tvEmptyViewTip == null) {
        break missingId;
      }

      return new LayoutEmptyViewBinding((LinearLayout) view, imgEmptyViewStatus,
          layoutEmptyViewRoot, tvEmptyViewHint, tvEmptyViewTip);
    }
    // Reached only by a break; id holds the lookup that returned null, for example
    // tv_empty_view_tip when the image and hint were found.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
