/*
 * Binds a list layout made of a swipe-refresh container, a SwipeRecyclerView and a sub-layout
 * found under layout_empty_view. bind wraps that sub-layout in its own LayoutEmptyViewBinding, so
 * its children are reached through layoutEmptyView rather than as fields here. Lookup stops at the
 * first missing id and throws. A missing child inside the sub-layout is reported by
 * LayoutEmptyViewBinding.bind instead.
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

import com.veldafen.guardcloud.widget.SmallSwipeRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import app.res.IdRes;
import app.res.LayoutRes;

public final class LayoutSwipeRefreshListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a nested binding rather than a view; its root is the view found under layout_empty_view
   * in bind.
   */
  @NonNull
  public final LayoutEmptyViewBinding layoutEmptyView;

  @NonNull
  public final SmallSwipeRefreshLayout layoutSwipeRefresh;

  @NonNull
  public final SwipeRecyclerView list;

  private LayoutSwipeRefreshListBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutEmptyViewBinding layoutEmptyView,
      @NonNull SmallSwipeRefreshLayout layoutSwipeRefresh, @NonNull SwipeRecyclerView list) {
    this.rootView = rootView;
    this.layoutEmptyView = layoutEmptyView;
    this.layoutSwipeRefresh = layoutSwipeRefresh;
    this.list = list;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSwipeRefreshListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSwipeRefreshListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters. Attachment is done below when attachToParent is
    // true, which requires parent to be non-null.
    View root = inflater.inflate(LayoutRes.layout_swipe_refresh_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSwipeRefreshListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      id = IdRes.layout_empty_view;
      View layoutEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmptyView == null) {
        break missingId;
      }
      // Runs before the swipe-refresh and list checks, so a missing view inside the sub-layout
      // throws from the nested bind even if later ids are also absent.
      LayoutEmptyViewBinding binding_layoutEmptyView = LayoutEmptyViewBinding.bind(layoutEmptyView);

      id = IdRes.layout_swipe_refresh;
      SmallSwipeRefreshLayout layoutSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (layoutSwipeRefresh == null) {
        break missingId;
      }

      id = IdRes.list;
      SwipeRecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new LayoutSwipeRefreshListBinding((ConstraintLayout) rootView, binding_layoutEmptyView,
          layoutSwipeRefresh, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
