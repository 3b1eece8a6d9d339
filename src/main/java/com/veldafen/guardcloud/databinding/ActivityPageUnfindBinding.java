/*
 * Binds the activity_page_unfind layout, which exposes no child fields, so the holder carries only
 * its ConstraintLayout root. The inflate overloads inflate the layout and pass the root to bind.
 * bind checks the root for null and wraps it.
 */
package com.veldafen.guardcloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.res.LayoutRes;

public final class ActivityPageUnfindBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityPageUnfindBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPageUnfindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPageUnfindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching is done below, and only when attachToParent is
    // true.
    View root = inflater.inflate(LayoutRes.activity_page_unfind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPageUnfindBinding bind(@NonNull View rootView) {
    // With no children to look up, this explicit null check is the only validation bind performs,
    // and its message names the parameter instead of a resource.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the layout's root to be a ConstraintLayout and throws ClassCastException
    // otherwise.
    return new ActivityPageUnfindBinding((ConstraintLayout) rootView);
  }
}
