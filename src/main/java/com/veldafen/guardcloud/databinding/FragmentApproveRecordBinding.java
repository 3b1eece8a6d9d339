/*
 * Binds the approval-record fragment layout: a ConstraintLayout root with a search LinearLayout, a
 * HintEditText input and a SwipeRefreshList. inflate creates the tree from
 * LayoutRes.fragment_approve_record and hands it to bind. bind resolves the three children by id
 * in that order and throws naming the first one it cannot find. Callers then use the stored fields
 * and getRoot without repeating lookups.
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

public final class FragmentApproveRecordBinding implements ViewBinding {
  /**
   * ConstraintLayout root returned by getRoot; bind casts the given view to this type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * 输入框
   */
  @NonNull
  public final HintEditText edSearch;

  /**
   * 搜索
   */
  @NonNull
  public final LinearLayout layoutSearch;

  /**
   * 列表
   */
  @NonNull
  public final SwipeRefreshList list;

  private FragmentApproveRecordBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentApproveRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentApproveRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the parent only provides layout params.
    View root = inflater.inflate(LayoutRes.fragment_approve_record, parent, false);
    // Needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentApproveRecordBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup. If layout_search were absent, ed_search is found first, then
    // the block breaks and the message names layout_search.
    missingId: {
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

      // All three views exist; rootView must be a ConstraintLayout for the cast.
      return new FragmentApproveRecordBinding((ConstraintLayout) rootView, edSearch, layoutSearch,
          list);
    }
    // The numeric id is turned into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
