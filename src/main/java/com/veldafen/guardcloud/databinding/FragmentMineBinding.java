/*
 * Holds typed references to the views of an inflated fragment_mine layout under a ConstraintLayout
 * root: an image, a MinePersonInfoLayout, three LinearLayout rows, a ShadowLayout and a nested
 * ConstraintLayout. A caller either inflates through an inflate method or binds an existing root.
 * Both routes go through bind, which looks up each ID in declaration order and throws with the
 * first absent resource name, so every field of a returned binding is non-null.
 */
package com.veldafen.guardcloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lihang.ShadowLayout;
import com.veldafen.guardcloud.widget.MinePersonInfoLayout;

import app.res.IdRes;
import app.res.LayoutRes;

public final class FragmentMineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * 顶部背景图片
   */
  @NonNull
  public final ImageView imgTopBg;

  /**
   * 个人信息布局
   */
  @NonNull
  public final MinePersonInfoLayout layoutCharacterCard;

  /**
   * 隐私政策
   */
  @NonNull
  public final LinearLayout layoutPrivacy;

  /**
   * 实名认证
   */
  @NonNull
  public final LinearLayout layoutRealNameAuth;

  /**
   * 设置
   */
  @NonNull
  public final LinearLayout layoutSetting;

  @NonNull
  public final ShadowLayout layoutSettingCard;

  /**
   * 顶部区域布局
   */
  @NonNull
  public final ConstraintLayout layoutTopArea;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private FragmentMineBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgTopBg,
      @NonNull MinePersonInfoLayout layoutCharacterCard, @NonNull LinearLayout layoutPrivacy,
      @NonNull LinearLayout layoutRealNameAuth, @NonNull LinearLayout layoutSetting,
      @NonNull ShadowLayout layoutSettingCard, @NonNull ConstraintLayout layoutTopArea) {
    this.rootView = rootView;
    this.imgTopBg = imgTopBg;
    this.layoutCharacterCard = layoutCharacterCard;
    this.layoutPrivacy = layoutPrivacy;
    this.layoutRealNameAuth = layoutRealNameAuth;
    this.layoutSetting = layoutSetting;
    this.layoutSettingCard = layoutSettingCard;
    this.layoutTopArea = layoutTopArea;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflation makes the inflater return this layout's root instead of
    // parent; parent still sets the root's layout params before the optional manual attach.
    View root = inflater.inflate(LayoutRes.fragment_mine, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true; the one-argument inflate passes null
      // with false and never reaches this.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource ID that was not found.
    int id;
    missingId: {
      // Checked first. If both img_top_bg and layout_top_area were absent, the message would name
      // img_top_bg and the remaining six lookups would be skipped.
      id = IdRes.img_top_bg;
      ImageView imgTopBg = ViewBindings.findChildViewById(rootView, id);
      if (imgTopBg == null) {
        break missingId;
      }

      id = IdRes.layout_character_card;
      MinePersonInfoLayout layoutCharacterCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutCharacterCard == null) {
        break missingId;
      }

      id = IdRes.layout_privacy;
      LinearLayout layoutPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrivacy == null) {
        break missingId;
      }

      id = IdRes.layout_real_name_auth;
      LinearLayout layoutRealNameAuth = ViewBindings.findChildViewById(rootView, id);
      if (layoutRealNameAuth == null) {
        break missingId;
      }

      id = IdRes.layout_setting;
      LinearLayout layoutSetting = ViewBindings.findChildViewById(rootView, id);
      if (layoutSetting == null) {
        break missingId;
      }

      id = IdRes.layout_setting_card;
      // findChildViewById returns the declared local type, so a view of another class under this
      // ID fails with ClassCastException rather than the missing-view error.
      ShadowLayout layoutSettingCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutSettingCard == null) {
        break missingId;
      }

      id = IdRes.layout_top_area;
      ConstraintLayout layoutTopArea = ViewBindings.findChildViewById(rootView, id);
      if (layoutTopArea == null) {
        break missingId;
      }

      // The root cast happens last, after all seven children were found; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new FragmentMineBinding((ConstraintLayout) rootView, imgTopBg, layoutCharacterCard,
          layoutPrivacy, layoutRealNameAuth, layoutSetting, layoutSettingCard, layoutTopArea);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
