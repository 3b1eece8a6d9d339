/*
 * Binds the views of an inflated fragment_home layout, whose root is itself a
 * SmallSwipeRefreshLayout, into final fields. inflate creates the tree and passes its root to
 * bind. bind resolves seven child views by ID in a fixed order and takes the swipe-refresh layout
 * from the root itself. Any missing child stops the chain with a NullPointerException naming its
 * resource, so a returned binding always has every field set.
 */
package com.veldafen.guardcloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veldafen.guardcloud.widget.HomePersonInfoLayout;
import com.veldafen.guardcloud.widget.SmallSwipeRefreshLayout;

import app.res.IdRes;
import app.res.LayoutRes;

/**
 * 主页布局
 */
public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Holds the same object as layoutSwipeRefresh; it stays private and is exposed through getRoot.
   */
  @NonNull
  private final SmallSwipeRefreshLayout rootView;

  /**
   * 顶部背景图片
   */
  @NonNull
  public final ImageView imgTopBg;

  /**
   * 底部菜单列表
   */
  @NonNull
  public final RecyclerView layoutBottomMenu;

  /**
   * 个人信息布局
   */
  @NonNull
  public final HomePersonInfoLayout layoutCharacterCard;

  /**
   * 中间部分布局
   */
  @NonNull
  public final ConstraintLayout layoutMiddleArea;

  /**
   * 中间菜单列表
   */
  @NonNull
  public final RecyclerView layoutMiddleMenu;

  /**
   * Not looked up by ID: bind assigns the root view itself, so this field and getRoot return the
   * same instance.
   */
  @NonNull
  public final SmallSwipeRefreshLayout layoutSwipeRefresh;

  /**
   * 技术支持
   */
  @NonNull
  public final TextView tvTechnicalSupport;

  /**
   * 承办人
   */
  @NonNull
  public final TextView tvUndertaker;

  private FragmentHomeBinding(@NonNull SmallSwipeRefreshLayout rootView,
      @NonNull ImageView imgTopBg, @NonNull RecyclerView layoutBottomMenu,
      @NonNull HomePersonInfoLayout layoutCharacterCard,
      @NonNull ConstraintLayout layoutMiddleArea, @NonNull RecyclerView layoutMiddleMenu,
      @NonNull SmallSwipeRefreshLayout layoutSwipeRefresh, @NonNull TextView tvTechnicalSupport,
      @NonNull TextView tvUndertaker) {
    this.rootView = rootView;
    this.imgTopBg = imgTopBg;
    this.layoutBottomMenu = layoutBottomMenu;
    this.layoutCharacterCard = layoutCharacterCard;
    this.layoutMiddleArea = layoutMiddleArea;
    this.layoutMiddleMenu = layoutMiddleMenu;
    this.layoutSwipeRefresh = layoutSwipeRefresh;
    this.tvTechnicalSupport = tvTechnicalSupport;
    this.tvUndertaker = tvUndertaker;
  }

  @Override
  @NonNull
  public SmallSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, the inflater returns the SmallSwipeRefreshLayout root rather than parent;
    // parent only supplies layout params. The root must reach bind, because bind casts it.
    View root = inflater.inflate(LayoutRes.fragment_home, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true cannot be added to; the one-argument overload
      // avoids this by passing null with false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource ID that was not found.
    int id;
    missingId: {
      // The order of these lookups decides which ID an error names when several are absent.
      // img_top_bg is checked first, so a layout missing both it and tv_undertaker reports only
      // img_top_bg.
      id = IdRes.img_top_bg;
      ImageView imgTopBg = ViewBindings.findChildViewById(rootView, id);
      if (imgTopBg == null) {
        break missingId;
      }

      id = IdRes.layout_bottom_menu;
      RecyclerView layoutBottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomMenu == null) {
        break missingId;
      }

      id = IdRes.layout_character_card;
      HomePersonInfoLayout layoutCharacterCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutCharacterCard == null) {
        break missingId;
      }

      id = IdRes.layout_middle_area;
      ConstraintLayout layoutMiddleArea = ViewBindings.findChildViewById(rootView, id);
      if (layoutMiddleArea == null) {
        break missingId;
      }

      id = IdRes.layout_middle_menu;
      RecyclerView layoutMiddleMenu = ViewBindings.findChildViewById(rootView, id);
      if (layoutMiddleMenu == null) {
        break missingId;
      }

      // findChildViewById searches only below the given view, never the view itself, so the root
      // is cast directly here. id is left unchanged because this step cannot fail with a missing
      // view, only with ClassCastException.
      SmallSwipeRefreshLayout layoutSwipeRefresh = (SmallSwipeRefreshLayout) rootView;

      id = IdRes.tv_technical_support;
      TextView tvTechnicalSupport = ViewBindings.findChildViewById(rootView, id);
      if (tvTechnicalSupport == null) {
        break missingId;
      }

      id = IdRes.tv_undertaker;
      TextView tvUndertaker = ViewBindings.findChildViewById(rootView, id);
      if (tvUndertaker == null) {
        break missingId;
      }

      // The root effectively appears twice, once as rootView and once, already cast above, as
      // layoutSwipeRefresh.
      return new FragmentHomeBinding((SmallSwipeRefreshLayout) rootView, imgTopBg,
          layoutBottomMenu, layoutCharacterCard, layoutMiddleArea, layoutMiddleMenu,
          layoutSwipeRefresh, tvTechnicalSupport, tvUndertaker);
    }
    // getResourceName gives the full package:type/entry name, so the message identifies the layout
    // ID rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
