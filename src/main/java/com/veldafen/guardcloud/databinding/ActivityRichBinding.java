/*
 * Binds the inflated rich layout, whose top LinearLayout serves both as the root and as the
 * container field. The inflate overloads pass the new tree to bind, which looks up no ids at all.
 */
package com.veldafen.guardcloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.res.LayoutRes;

/**
 * View Binding for activity_rich.xml.
 */
public final class ActivityRichBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutRichContainerView;

  private ActivityRichBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutRichContainerView) {
    this.rootView = rootView;
    this.layoutRichContainerView = layoutRichContainerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRichBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRichBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.activity_rich, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRichBinding bind(@NonNull View rootView) {
    // bind finds no views by id, so this null check is its only failure path before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The container is the root view itself, not a child, so layoutRichContainerView and getRoot
    // return the same object; a root that is not a LinearLayout throws ClassCastException here.
    LinearLayout layoutRichContainerView = (LinearLayout) rootView;

    return new ActivityRichBinding((LinearLayout) rootView, layoutRichContainerView);
  }
}
