/*
 * Binds the pending-approval fragment layout: a ConstraintLayout root containing a HintEditText
 * input, a search LinearLayout and a SwipeRefreshList. inflate creates the tree from
 * LayoutRes.fragment_approve_wait_handle and passes it to bind. bind looks up the three children
 * by id and either returns an instance holding all of them or throws on the first absent one.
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

public final class FragmentApproveWaitHandleBinding implements ViewBinding {
  /**
   * Private root; callers reach it only through getRoot.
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

  private FragmentApproveWaitHandleBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentApproveWaitHandleBinding inflate(@NonNull LayoutInflater inflater) {
    // Single-argument form: no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentApproveWaitHandleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled here rather than by the inflater, which always receives false.
    View root = inflater.inflate(LayoutRes.fragment_approve_wait_handle, parent, false);
    // A true flag with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentApproveWaitHandleBinding bind(@NonNull View rootView) {
    int id;
    // Lookups share one labeled exit. When a lookup returns null, id keeps that view's id, so the
    // message reports exactly the first view missing in the order ed_search, layout_search, list.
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

      // Only reached when every lookup succeeded; the cast needs a ConstraintLayout root.
      return new FragmentApproveWaitHandleBinding((ConstraintLayout) rootView, edSearch,
          layoutSearch, list);
    }
    // Converts the failing id to its resource name before throwing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
