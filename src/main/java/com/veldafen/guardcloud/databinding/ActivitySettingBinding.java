/*
 * Holds the views of the activity_setting layout under a ConstraintLayout root: a ShadowLayout
 * button, a second ConstraintLayout, a NestedScrollView and two HintEditText views. The inflate
 * overloads inflate the layout and pass the root to bind, which either wraps all five children or
 * throws naming the first one it could not find.
 */
package com.veldafen.guardcloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lihang.ShadowLayout;
import com.veldafen.guardcloud.widget.HintEditText;

import app.res.IdRes;
import app.res.LayoutRes;

public final class ActivitySettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShadowLayout btnLoginOut;

  @NonNull
  public final ConstraintLayout layoutBottom;

  @NonNull
  public final NestedScrollView layoutSettingCard;

  @NonNull
  public final HintEditText tvCheckUpdate;

  @NonNull
  public final HintEditText tvLogout;

  /**
   * Private, so every instance passes through bind and holds five non-null views.
   */
  private ActivitySettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShadowLayout btnLoginOut, @NonNull ConstraintLayout layoutBottom,
      @NonNull NestedScrollView layoutSettingCard, @NonNull HintEditText tvCheckUpdate,
      @NonNull HintEditText tvLogout) {
    this.rootView = rootView;
    this.btnLoginOut = btnLoginOut;
    this.layoutBottom = layoutBottom;
    this.layoutSettingCard = layoutSettingCard;
    this.tvCheckUpdate = tvCheckUpdate;
    this.tvLogout = tvLogout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching gives the root layout params from parent;
    // attaching is done below and then needs a non-null parent.
    View root = inflater.inflate(LayoutRes.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing child can be reported by name.
    int id;
    missingId: {
      // The chain starts with btn_login_out; if it is absent, none of the other four ids are
      // looked up before the exception.
      id = IdRes.btn_login_out;
      ShadowLayout btnLoginOut = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginOut == null) {
        break missingId;
      }

      id = IdRes.layout_bottom;
      ConstraintLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = IdRes.layout_setting_card;
      NestedScrollView layoutSettingCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutSettingCard == null) {
        break missingId;
      }

      // tv_check_update is looked up as a HintEditText; since the generic lookup casts at
      // assignment, a view of another class with this id throws ClassCastException.
      id = IdRes.tv_check_update;
      HintEditText tvCheckUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckUpdate == null) {
        break missingId;
      }

      id = IdRes.tv_logout;
      HintEditText tvLogout = ViewBindings.findChildViewById(rootView, id);
      if (tvLogout == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout.
      return new ActivitySettingBinding((ConstraintLayout) rootView, btnLoginOut, layoutBottom,
          layoutSettingCard, tvCheckUpdate, tvLogout);
    }
    // Reached only through a break, with id holding the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
