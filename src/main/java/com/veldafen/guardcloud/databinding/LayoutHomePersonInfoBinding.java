/*
 * Inflates or wraps a home-screen person-info card whose root must be a ShadowLayout, and holds
 * eleven views found under it: a Banner, a nested ShadowLayout, a text button, a
 * ShapeableImageView, two LinearLayouts and five TextViews. The one-argument inflate delegates
 * with no parent and no attaching. The three-argument form inflates detached, optionally adds the
 * root to the parent, then calls bind. bind looks up all eleven IDs before it casts the root, so a
 * missing ID is reported ahead of a wrong root type.
 */
package com.veldafen.guardcloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.lihang.ShadowLayout;
import com.youth.banner.Banner;

import app.res.IdRes;
import app.res.LayoutRes;

public final class LayoutHomePersonInfoBinding implements ViewBinding {
  /**
   * Typed as ShadowLayout so getRoot can return it without a cast; it comes from the cast in bind.
   */
  @NonNull
  private final ShadowLayout rootView;

  @NonNull
  public final Banner bannerNotice;

  /**
   * A second ShadowLayout found under the root, distinct from rootView.
   */
  @NonNull
  public final ShadowLayout btnJoin;

  @NonNull
  public final AppCompatTextView btnNoticeMore;

  @NonNull
  public final ShapeableImageView imgHead;

  @NonNull
  public final LinearLayout layoutName;

  @NonNull
  public final LinearLayout layoutNotice;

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

  private LayoutHomePersonInfoBinding(@NonNull ShadowLayout rootView,
      @NonNull Banner bannerNotice, @NonNull ShadowLayout btnJoin,
      @NonNull AppCompatTextView btnNoticeMore, @NonNull ShapeableImageView imgHead,
      @NonNull LinearLayout layoutName, @NonNull LinearLayout layoutNotice,
      @NonNull TextView tvMassDefenseType, @NonNull TextView tvName, @NonNull TextView tvNameMark,
      @NonNull TextView tvPhoneNumber, @NonNull TextView tvPoints) {
    this.rootView = rootView;
    this.bannerNotice = bannerNotice;
    this.btnJoin = btnJoin;
    this.btnNoticeMore = btnNoticeMore;
    this.imgHead = imgHead;
    this.layoutName = layoutName;
    this.layoutNotice = layoutNotice;
    this.tvMassDefenseType = tvMassDefenseType;
    this.tvName = tvName;
    this.tvNameMark = tvNameMark;
    this.tvPhoneNumber = tvPhoneNumber;
    this.tvPoints = tvPoints;
  }

  @NonNull
  @Override
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomePersonInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null with false yields a parentless root; the caller must add it to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomePersonInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; parent, when given, only supplies layout parameters
    // for the root.
    View root = inflater.inflate(LayoutRes.layout_home_person_info, parent, false);
    // Attaching is manual, so the binding always wraps the inflated root and not the parent;
    // passing true with a null parent throws from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomePersonInfoBinding bind(@NonNull View rootView) {
    int id;
    // Each of the eleven lookups sets id first, so when one returns null the break leaves id
    // naming it; with every view but tv_points present, the message names tv_points.
    missingId: {
      id = IdRes.banner_notice;
      Banner bannerNotice = ViewBindings.findChildViewById(rootView, id);
      if (bannerNotice == null) {
        break missingId;
      }

      id = IdRes.btn_join;
      ShadowLayout btnJoin = ViewBindings.findChildViewById(rootView, id);
      if (btnJoin == null) {
        break missingId;
      }

      id = IdRes.btn_notice_more;
      AppCompatTextView btnNoticeMore = ViewBindings.findChildViewById(rootView, id);
      if (btnNoticeMore == null) {
        break missingId;
      }

      id = IdRes.img_head;
      ShapeableImageView imgHead = ViewBindings.findChildViewById(rootView, id);
      if (imgHead == null) {
        break missingId;
      }

      id = IdRes.layout_name;
      LinearLayout layoutName = ViewBindings.findChildViewById(rootView, id);
      if (layoutName == null) {
        break missingId;
      }

      id = IdRes.layout_notice;
      LinearLayout layoutNotice = ViewBindings.findChildViewById(rootView, id);
      if (layoutNotice == null) {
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

      // The cast happens only after all lookups succeed; a root that is not a ShadowLayout throws
      // ClassCastException here.
      return new LayoutHomePersonInfoBinding((ShadowLayout) rootView, bannerNotice, btnJoin,
          btnNoticeMore, imgHead, layoutName, layoutNotice, tvMassDefenseType, tvName, tvNameMark,
          tvPhoneNumber, tvPoints);
    }
    // Reached only through a break from the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
