/*
 * Binds the POI search screen's ConstraintLayout root to six required views: a ShadowLayout
 * button, a TextView for the search text, two containers, a RecyclerView list and a MapView. Both
 * inflate methods inflate activity_map_poi_search and pass the root to bind. bind looks up the six
 * ids in order and builds the instance only when all are present. Otherwise it throws a
 * NullPointerException naming the first missing id. Fields are final, so an instance keeps the
 * views found at bind time.
 */
package com.veldafen.guardcloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lihang.ShadowLayout;
import com.tencent.tencentmap.mapsdk.maps.MapView;

import app.res.IdRes;
import app.res.LayoutRes;

public final class ActivityMapPoiSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShadowLayout btnSure;

  @NonNull
  public final TextView edSearch;

  @NonNull
  public final ConstraintLayout layoutPoiSearch;

  @NonNull
  public final LinearLayout layoutSearch;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final MapView mapView;

  /**
   * Private, so instances come only from bind, which passes no null argument.
   */
  private ActivityMapPoiSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShadowLayout btnSure, @NonNull TextView edSearch,
      @NonNull ConstraintLayout layoutPoiSearch, @NonNull LinearLayout layoutSearch,
      @NonNull RecyclerView list, @NonNull MapView mapView) {
    this.rootView = rootView;
    this.btnSure = btnSure;
    this.edSearch = edSearch;
    this.layoutPoiSearch = layoutPoiSearch;
    this.layoutSearch = layoutSearch;
    this.list = list;
    this.mapView = mapView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMapPoiSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapPoiSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params, while attaching waits for addView; attachToParent true with a
    // null parent fails there.
    View root = inflater.inflate(LayoutRes.activity_map_poi_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapPoiSearchBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup skip to the shared error path below with id still
    // set. For example, if only list is missing, btn_sure through layout_search are found, id is
    // IdRes.list at the break, and map_view is not searched.
    missingId: {
      id = IdRes.btn_sure;
      ShadowLayout btnSure = ViewBindings.findChildViewById(rootView, id);
      if (btnSure == null) {
        break missingId;
      }

      id = IdRes.ed_search;
      TextView edSearch = ViewBindings.findChildViewById(rootView, id);
      if (edSearch == null) {
        break missingId;
      }

      id = IdRes.layout_poi_search;
      ConstraintLayout layoutPoiSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutPoiSearch == null) {
        break missingId;
      }

      id = IdRes.layout_search;
      LinearLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = IdRes.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = IdRes.map_view;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      return new ActivityMapPoiSearchBinding((ConstraintLayout) rootView, btnSure, edSearch,
          layoutPoiSearch, layoutSearch, list, mapView);
    }
    // getResourceName turns the numeric id into its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
