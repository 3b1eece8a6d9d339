/*
 * Exposes the views of an inflated fragment_clue_wait_handle layout as final fields: a
 * ConstraintLayout root and its required SwipeRefreshList. Callers either inflate through one of
 * the overloads or pass an existing root to bind. Every route ends in bind, which either returns a
 * fully populated binding or throws naming the absent resource.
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

public final class FragmentClueWaitHandleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwipeRefreshList list;

  private FragmentClueWaitHandleBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentClueWaitHandleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClueWaitHandleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns this layout's root and not the parent.
    // Parent only shapes the root's layout params, and attaching happens by hand below.
    View root = inflater.inflate(LayoutRes.fragment_clue_wait_handle, parent, false);
    if (attachToParent) {
      // Precondition: parent is non-null when attachToParent is true; the shorter inflate overload
      // never sets that combination.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClueWaitHandleBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource ID that was not found.
    int id;
    missingId: {
      id = IdRes.list;
      SwipeRefreshList list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // Runs only when list was found; a root that is not a ConstraintLayout throws
      // ClassCastException at this cast.
      return new FragmentClueWaitHandleBinding((ConstraintLayout) rootView, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
