/*
 * Gives typed access to the views of an inflated fragment_get_task layout under a ConstraintLayout
 * root: a HintEditText, a LinearLayout and a SwipeRefreshList. Inflation and binding run in
 * sequence: inflate first builds the view tree, then hands its root to bind. bind resolves each ID
 * in turn and fails fast with the first one it cannot find, so every field of a returned binding
 * is non-null.
 */
package com.veldafen.guardcloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veldafen.guardcloud.widget.HintEditText;
import com.veldafen.guardcloud.widget.SwipeRefreshList;

import app.res.IdRes;
import app.res.LayoutRes;

public final class FragmentGetTaskBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HintEditText edSearch;

  @NonNull
  public final LinearLayout layoutSearch;

  @NonNull
  public final SwipeRefreshList list;

  private FragmentGetTaskBinding(@NonNull ConstraintLayout rootView,
      @NonNull HintEditText edSearch, @NonNull LinearLayout layoutSearch,
      @NonNull SwipeRefreshList list) {
    this.rootView = rootView;
    this.edSearch = edSearch;
    this.layoutSearch = layoutSearch;
    this.list = list;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGetTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGetTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root, which bind needs; parent
    // only supplies layout params, and attaching is done by hand afterwards.
    View root = inflater.inflate(LayoutRes.fragment_get_task, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGetTaskBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource ID that was not found.
    int id;
    missingId: {
      // Lookups run in field order, so the reported ID is the earliest missing one. If ed_search
      // exists but layout_search does not, the message names layout_search and list is never
      // searched.
      id = IdRes.ed_search;
      HintEditText edSearch = ViewBindings.findChildViewById(rootView, id);
      if (edSearch == null) {
        break missingId;
      }

      id = IdRes.layout_search;
      LinearLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = IdRes.list;
      SwipeRefreshList list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; a root of another type fails this cast with
      // ClassCastException.
      return new FragmentGetTaskBinding((ConstraintLayout) rootView, edSearch, layoutSearch, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
