/*
 * Binds the activity_map_market layout's ConstraintLayout root to four required views: two
 * ShadowLayout buttons, a bottom container and a MapView. The inflate methods build the view tree
 * and pass its root to bind. bind resolves the ids in declaration order. It either returns a fully
 * populated instance or throws, naming the first absent id.
 */
package com.veldafen.guardcloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lihang.ShadowLayout;
import com.tencent.tencentmap.mapsdk.maps.MapView;

import app.res.IdRes;
import app.res.LayoutRes;

public final class ActivityMapMarketBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShadowLayout btnClearAll;

  @NonNull
  public final ShadowLayout btnSure;

  @NonNull
  public final ConstraintLayout layoutBottom;

  @NonNull
  public final MapView mapView;

  private ActivityMapMarketBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShadowLayout btnClearAll, @NonNull ShadowLayout btnSure,
      @NonNull ConstraintLayout layoutBottom, @NonNull MapView mapView) {
    this.rootView = rootView;
    this.btnClearAll = btnClearAll;
    this.btnSure = btnSure;
    this.layoutBottom = layoutBottom;
    this.mapView = mapView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMapMarketBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so no layout params come from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapMarketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself. When attaching is requested, the addView call
    // does it, and that needs a non-null parent.
    View root = inflater.inflate(LayoutRes.activity_map_market, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapMarketBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each search, so the exception after the block names the view that
    // ended it. If btn_clear_all and btn_sure are found but layout_bottom is missing, the message
    // reports layout_bottom and map_view is never looked up.
    missingId: {
      id = IdRes.btn_clear_all;
      ShadowLayout btnClearAll = ViewBindings.findChildViewById(rootView, id);
      if (btnClearAll == null) {
        break missingId;
      }

      id = IdRes.btn_sure;
      ShadowLayout btnSure = ViewBindings.findChildViewById(rootView, id);
      if (btnSure == null) {
        break missingId;
      }

      id = IdRes.layout_bottom;
      ConstraintLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = IdRes.map_view;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      return new ActivityMapMarketBinding((ConstraintLayout) rootView, btnClearAll, btnSure,
          layoutBottom, mapView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
