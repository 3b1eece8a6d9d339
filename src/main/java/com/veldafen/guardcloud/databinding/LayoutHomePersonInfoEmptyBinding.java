/*
 * Inflates or wraps a placeholder person-info card whose root must be a ShadowLayout holding a
 * TextView button and a ShapeableImageView. inflate creates the root detached and adds it to the
 * parent only on request. bind then looks up the two children and casts the root.
 */
package com.veldafen.guardcloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.lihang.ShadowLayout;

import app.res.IdRes;
import app.res.LayoutRes;

public final class LayoutHomePersonInfoEmptyBinding implements ViewBinding {
  @NonNull
  private final ShadowLayout rootView;

  @NonNull
  public final TextView btnGetInfo;

  @NonNull
  public final ShapeableImageView imgHead;

  private LayoutHomePersonInfoEmptyBinding(@NonNull ShadowLayout rootView,
      @NonNull TextView btnGetInfo, @NonNull ShapeableImageView imgHead) {
    this.rootView = rootView;
    this.btnGetInfo = btnGetInfo;
    this.imgHead = imgHead;
  }

  @NonNull
  @Override
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomePersonInfoEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomePersonInfoEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root here; when attachToParent is true it is added below,
    // and a null parent then throws.
    View root = inflater.inflate(LayoutRes.layout_home_person_info_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomePersonInfoEmptyBinding bind(@NonNull View rootView) {
    int id;
    // btn_get_info is searched first, so if both views are absent the message names it; if only
    // img_head is absent, id has moved on and img_head is named.
    missingId: {
      id = IdRes.btn_get_info;
      TextView btnGetInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnGetInfo == null) {
        break missingId;
      }

      id = IdRes.img_head;
      ShapeableImageView imgHead = ViewBindings.findChildViewById(rootView, id);
      if (imgHead == null) {
        break missingId;
      }

      // Casting after both lookups means a wrong root type surfaces as ClassCastException only
      // when both IDs exist.
      return new LayoutHomePersonInfoEmptyBinding((ShadowLayout) rootView, btnGetInfo, imgHead);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
