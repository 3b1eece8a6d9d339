/*
 * Binds the fragment_task_action_feedback layout, a ConstraintLayout root with a ShadowLayout
 * feedback button and a SwipeRefreshList, to final fields. inflate creates the tree and hands its
 * root to bind, which looks up btn_action_feedback and then list and throws a NullPointerException
 * naming the first one missing.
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

import com.lihang.ShadowLayout;
import com.veldafen.guardcloud.widget.SwipeRefreshList;

import app.res.IdRes;
import app.res.LayoutRes;

public final class FragmentTaskActionFeedbackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShadowLayout btnActionFeedback;

  @NonNull
  public final SwipeRefreshList list;

  private FragmentTaskActionFeedbackBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShadowLayout btnActionFeedback, @NonNull SwipeRefreshList list) {
    this.rootView = rootView;
    this.btnActionFeedback = btnActionFeedback;
    this.list = list;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTaskActionFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTaskActionFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the parent only provides layout params; attaching is done by hand
    // below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutRes.fragment_task_action_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTaskActionFeedbackBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it on the failing ID; with both views absent
    // the message names only btn_action_feedback.
    missingId: {
      id = IdRes.btn_action_feedback;
      ShadowLayout btnActionFeedback = ViewBindings.findChildViewById(rootView, id);
      if (btnActionFeedback == null) {
        break missingId;
      }

      id = IdRes.list;
      SwipeRefreshList list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout, the type getRoot returns.
      return new FragmentTaskActionFeedbackBinding((ConstraintLayout) rootView, btnActionFeedback,
          list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
