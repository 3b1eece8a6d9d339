/*
 * Binds a compact person-info layout holding a text view and a head image to typed references.
 * inflate creates the view tree and hands its root to bind. bind looks up both children and throws
 * a NullPointerException naming the first one missing.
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

public final class LayoutMinePersonInfoEmptyBinding implements ViewBinding {
  @NonNull
  private final ShadowLayout rootView;

  @NonNull
  public final TextView btnGetInfo;

  @NonNull
  public final ShapeableImageView imgHead;

  /**
   * Reached only from bind, after both lookups have returned non-null views.
   */
  private LayoutMinePersonInfoEmptyBinding(@NonNull ShadowLayout rootView,
      @NonNull TextView btnGetInfo, @NonNull ShapeableImageView imgHead) {
    this.rootView = rootView;
    this.btnGetInfo = btnGetInfo;
    this.imgHead = imgHead;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMinePersonInfoEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMinePersonInfoEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here. Attachment happens below and only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(LayoutRes.layout_mine_person_info_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMinePersonInfoEmptyBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      // btn_get_info is checked first, so if both children are absent the exception names
      // btn_get_info.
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

      // Throws ClassCastException if the root is not a ShadowLayout.
      return new LayoutMinePersonInfoEmptyBinding((ShadowLayout) rootView, btnGetInfo, imgHead);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
