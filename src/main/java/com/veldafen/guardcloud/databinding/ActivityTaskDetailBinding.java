/*
 * Binds the activity_task_detail layout, whose root is a ConstraintLayout containing a single
 * TaskPageLayout. The inflate overloads inflate the tree and pass it to bind. Bind finds
 * layout_container by id and returns the binding, or throws a NullPointerException naming that id
 * when it is absent.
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

import com.veldafen.guardcloud.widget.TaskPageLayout;

import app.res.IdRes;
import app.res.LayoutRes;

public final class ActivityTaskDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TaskPageLayout layoutContainer;

  private ActivityTaskDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TaskPageLayout layoutContainer) {
    this.rootView = rootView;
    this.layoutContainer = layoutContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTaskDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTaskDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that the root's layout params are built; attaching, if
    // requested, is done by addView on the next lines.
    View root = inflater.inflate(LayoutRes.activity_task_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTaskDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Only one id is checked here, so a failure always reports layout_container.
    missingId: {
      id = IdRes.layout_container;
      TaskPageLayout layoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutContainer == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout, matching the type returned by getRoot.
      return new ActivityTaskDetailBinding((ConstraintLayout) rootView, layoutContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
