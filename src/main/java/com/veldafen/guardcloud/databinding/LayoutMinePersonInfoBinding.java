/*
 * Binds a person-info card layout to typed references for its head image, two containers and five
 * text views, so callers can fill them without repeated lookups. Callers either inflate the
 * layout, which passes the new root to bind, or hand an already-inflated root straight to bind.
 * bind finds every required child by id and builds an instance only when all eight are present.
 * Otherwise it throws, naming the first absent id. The references are final and set once, so every
 * instance holds a complete set.
 */
package com.veldafen.guardcloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.lihang.ShadowLayout;

import app.res.IdRes;
import app.res.LayoutRes;

public final class LayoutMinePersonInfoBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as ShadowLayout rather than
   * as a plain View.
   */
  @NonNull
  private final ShadowLayout rootView;

  @NonNull
  public final ShapeableImageView imgHead;

  @NonNull
  public final LinearLayout layoutMassDefenseType;

  @NonNull
  public final LinearLayout layoutName;

  @NonNull
  public final TextView tvMassDefenseType;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNameMark;

  @NonNull
  public final TextView tvPhoneNumber;

  @NonNull
  public final TextView tvPoints;

  /**
   * Private, so bind is the only way to get an instance, and bind calls it only after every lookup
   * has succeeded.
   */
  private LayoutMinePersonInfoBinding(@NonNull ShadowLayout rootView,
      @NonNull ShapeableImageView imgHead, @NonNull LinearLayout layoutMassDefenseType,
      @NonNull LinearLayout layoutName, @NonNull TextView tvMassDefenseType,
      @NonNull TextView tvName, @NonNull TextView tvNameMark, @NonNull TextView tvPhoneNumber,
      @NonNull TextView tvPoints) {
    this.rootView = rootView;
    this.imgHead = imgHead;
    this.layoutMassDefenseType = layoutMassDefenseType;
    this.layoutName = layoutName;
    this.tvMassDefenseType = tvMassDefenseType;
    this.tvName = tvName;
    this.tvNameMark = tvNameMark;
    this.tvPhoneNumber = tvPhoneNumber;
    this.tvPoints = tvPoints;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMinePersonInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMinePersonInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters that suit
    // parent while leaving attachment to the next step. The returned view is therefore the
    // layout's own root, not parent.
    View root = inflater.inflate(LayoutRes.layout_mine_person_info, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMinePersonInfoBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // id always holds the id being tried, so after a break it names the missing view. For example,
    // if img_head is found but layout_mass_defense_type is not, the exception reports
    // layout_mass_defense_type and the later ids are never checked.
    missingId: {
      id = IdRes.img_head;
      ShapeableImageView imgHead = ViewBindings.findChildViewById(rootView, id);
      if (imgHead == null) {
        break missingId;
      }

      id = IdRes.layout_mass_defense_type;
      LinearLayout layoutMassDefenseType = ViewBindings.findChildViewById(rootView, id);
      if (layoutMassDefenseType == null) {
        break missingId;
      }

      id = IdRes.layout_name;
      LinearLayout layoutName = ViewBindings.findChildViewById(rootView, id);
      if (layoutName == null) {
        break missingId;
      }

      id = IdRes.tv_mass_defense_type;
      TextView tvMassDefenseType = ViewBindings.findChildViewById(rootView, id);
      if (tvMassDefenseType == null) {
        break missingId;
      }

      id = IdRes.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = IdRes.tv_name_mark;
      TextView tvNameMark = ViewBindings.findChildViewById(rootView, id);
      if (tvNameMark == null) {
        break missingId;
      }

      id = IdRes.tv_phone_number;
      TextView tvPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneNumber == null) {
        break missingId;
      }

      id = IdRes.tv_points;
      TextView tvPoints = ViewBindings.findChildViewById(rootView, id);
      if (tvPoints == null) {
        break missingId;
      }

      // The cast runs only after all lookups succeed; a root that is not a ShadowLayout fails here
      // with ClassCastException.
      return new LayoutMinePersonInfoBinding((ShadowLayout) rootView, imgHead,
          layoutMassDefenseType, layoutName, tvMassDefenseType, tvName, tvNameMark, tvPhoneNumber,
          tvPoints);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
