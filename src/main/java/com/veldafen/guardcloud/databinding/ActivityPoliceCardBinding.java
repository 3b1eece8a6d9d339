/*
 * Binds the police-card layout, whose root is a LinearLayout, to one image view and five text
 * views, so callers use fields instead of id lookups. inflate builds the tree from
 * LayoutRes.activity_police_card and passes the root to bind. bind resolves the six children in
 * order and throws on the first one it cannot find.
 */
package com.veldafen.guardcloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.IdRes;
import app.res.LayoutRes;

public final class ActivityPoliceCardBinding implements ViewBinding {
  /**
   * The root is exposed only through getRoot. The cast in bind requires the layout root to be a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The views under these six ids must be instances of the declared AppCompat types, or the
   * assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final AppCompatImageView imgPoliceBadge;

  @NonNull
  public final AppCompatTextView tvGrid;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvOrg;

  @NonNull
  public final AppCompatTextView tvPhone;

  @NonNull
  public final AppCompatTextView tvPoliceNo;

  private ActivityPoliceCardBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imgPoliceBadge, @NonNull AppCompatTextView tvGrid,
      @NonNull AppCompatTextView tvName, @NonNull AppCompatTextView tvOrg,
      @NonNull AppCompatTextView tvPhone, @NonNull AppCompatTextView tvPoliceNo) {
    this.rootView = rootView;
    this.imgPoliceBadge = imgPoliceBadge;
    this.tvGrid = tvGrid;
    this.tvName = tvName;
    this.tvOrg = tvOrg;
    this.tvPhone = tvPhone;
    this.tvPoliceNo = tvPoliceNo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPoliceCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPoliceCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root, which bind needs.
    // Attaching, when asked for, happens next and needs a non-null parent.
    View root = inflater.inflate(LayoutRes.activity_police_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPoliceCardBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a failure can report which view is missing.
    int id;
    // If tv_org is absent, the first three lookups succeed and id becomes IdRes.tv_org. The block
    // then exits, and tv_phone and tv_police_no are never tried.
    missingId: {
      id = IdRes.img_police_badge;
      AppCompatImageView imgPoliceBadge = ViewBindings.findChildViewById(rootView, id);
      if (imgPoliceBadge == null) {
        break missingId;
      }

      id = IdRes.tv_grid;
      AppCompatTextView tvGrid = ViewBindings.findChildViewById(rootView, id);
      if (tvGrid == null) {
        break missingId;
      }

      id = IdRes.tv_name;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = IdRes.tv_org;
      AppCompatTextView tvOrg = ViewBindings.findChildViewById(rootView, id);
      if (tvOrg == null) {
        break missingId;
      }

      id = IdRes.tv_phone;
      AppCompatTextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = IdRes.tv_police_no;
      AppCompatTextView tvPoliceNo = ViewBindings.findChildViewById(rootView, id);
      if (tvPoliceNo == null) {
        break missingId;
      }

      return new ActivityPoliceCardBinding((LinearLayout) rootView, imgPoliceBadge, tvGrid, tvName,
          tvOrg, tvPhone, tvPoliceNo);
    }
    // The message carries the resource name of the first missing id only, not a list of every
    // missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
