/*
 * Holds the seven named views of the activity_select_persons layout under a ConstraintLayout root,
 * among them a HintEditText, a SwipeRefreshList, a TextView and two ShadowLayout buttons. Callers
 * either inflate the layout through an inflate overload, which then calls bind, or pass an
 * existing view to bind. bind looks up each child in a fixed order and builds the binding only
 * when every lookup succeeds; the first missing child ends the search with an exception naming its
 * id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lihang.ShadowLayout;
import com.veldafen.guardcloud.widget.HintEditText;
import com.veldafen.guardcloud.widget.SwipeRefreshList;

import app.res.IdRes;
import app.res.LayoutRes;

public final class ActivitySelectPersonsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShadowLayout btnClearSelect;

  @NonNull
  public final ShadowLayout btnSure;

  @NonNull
  public final HintEditText edSearch;

  @NonNull
  public final ConstraintLayout layoutBottom;

  @NonNull
  public final LinearLayout layoutSearch;

  @NonNull
  public final SwipeRefreshList list;

  @NonNull
  public final TextView tvCount;

  /**
   * Private, so instances come only from bind after each view has been checked for null.
   */
  private ActivitySelectPersonsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShadowLayout btnClearSelect, @NonNull ShadowLayout btnSure,
      @NonNull HintEditText edSearch, @NonNull ConstraintLayout layoutBottom,
      @NonNull LinearLayout layoutSearch, @NonNull SwipeRefreshList list,
      @NonNull TextView tvCount) {
    this.rootView = rootView;
    this.btnClearSelect = btnClearSelect;
    this.btnSure = btnSure;
    this.edSearch = edSearch;
    this.layoutBottom = layoutBottom;
    this.layoutSearch = layoutSearch;
    this.list = list;
    this.tvCount = tvCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectPersonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectPersonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params here; the view is added by hand below, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(LayoutRes.activity_select_persons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectPersonsBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing child can be reported by name.
    int id;
    missingId: {
      id = IdRes.btn_clear_select;
      // findChildViewById is generic, so a child with this id but a class other than ShadowLayout
      // fails with ClassCastException at this assignment rather than returning null.
      ShadowLayout btnClearSelect = ViewBindings.findChildViewById(rootView, id);
      if (btnClearSelect == null) {
        break missingId;
      }

      id = IdRes.btn_sure;
      ShadowLayout btnSure = ViewBindings.findChildViewById(rootView, id);
      if (btnSure == null) {
        break missingId;
      }

      // For example, if ed_search is missing, btnClearSelect and btnSure were found but are
      // dropped, layout_bottom onward is never looked up, and the exception names ed_search.
      id = IdRes.ed_search;
      HintEditText edSearch = ViewBindings.findChildViewById(rootView, id);
      if (edSearch == null) {
        break missingId;
      }

      id = IdRes.layout_bottom;
      ConstraintLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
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

      id = IdRes.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout.
      return new ActivitySelectPersonsBinding((ConstraintLayout) rootView, btnClearSelect, btnSure,
          edSearch, layoutBottom, layoutSearch, list, tvCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
