/*
 * Binds a fragment layout with a ConstraintLayout root and a single SwipeRefreshList. inflate
 * creates the tree from LayoutRes.fragment_clue_all, and bind finds the list by id or throws if it
 * is absent.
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

import com.veldafen.guardcloud.widget.SwipeRefreshList;

import app.res.IdRes;
import app.res.LayoutRes;

public final class FragmentClueAllBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind casts the given view to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * 列表
   */
  @NonNull
  public final SwipeRefreshList list;

  private FragmentClueAllBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwipeRefreshList list) {
    this.rootView = rootView;
    this.list = list;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClueAllBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is inflated detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClueAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the parent only supplies layout params.
    View root = inflater.inflate(LayoutRes.fragment_clue_all, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClueAllBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup, a break here always means the list id was not found below rootView.
    missingId: {
      id = IdRes.list;
      SwipeRefreshList list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // Cast requires a ConstraintLayout root.
      return new FragmentClueAllBinding((ConstraintLayout) rootView, list);
    }
    // The exception message carries the resource name of the list id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
