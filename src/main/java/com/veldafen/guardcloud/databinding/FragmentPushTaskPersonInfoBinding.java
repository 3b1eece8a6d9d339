/*
 * Binds the fragment_push_task_person_info layout, whose root is a LinearLayout, to a
 * SwipeRefreshList and a statistics TextView. inflate builds the tree and passes its root to bind,
 * which looks up list and then tv_statistics and throws naming the first one missing, so a
 * returned instance has both fields set.
 */
package com.veldafen.guardcloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veldafen.guardcloud.widget.SwipeRefreshList;

import app.res.IdRes;
import app.res.LayoutRes;

public final class FragmentPushTaskPersonInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwipeRefreshList list;

  @NonNull
  public final TextView tvStatistics;

  private FragmentPushTaskPersonInfoBinding(@NonNull LinearLayout rootView,
      @NonNull SwipeRefreshList list, @NonNull TextView tvStatistics) {
    this.rootView = rootView;
    this.list = list;
    this.tvStatistics = tvStatistics;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPushTaskPersonInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPushTaskPersonInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the parent only supplies layout params; attaching is done below and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutRes.fragment_push_task_person_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPushTaskPersonInfoBinding bind(@NonNull View rootView) {
    int id;
    // If list is present but tv_statistics is absent, id holds tv_statistics when the break fires,
    // so that name appears in the exception.
    missingId: {
      id = IdRes.list;
      SwipeRefreshList list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = IdRes.tv_statistics;
      TextView tvStatistics = ViewBindings.findChildViewById(rootView, id);
      if (tvStatistics == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout, matching the type getRoot
      // returns.
      return new FragmentPushTaskPersonInfoBinding((LinearLayout) rootView, list, tvStatistics);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
