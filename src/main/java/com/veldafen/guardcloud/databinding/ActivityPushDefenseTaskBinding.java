/*
 * Binds the push-defense-task layout, whose root is a ConstraintLayout, to four children: a
 * ShadowLayout, a HintEditText, a LinearLayout and a SwipeRefreshList. inflate builds the tree
 * from LayoutRes.activity_push_defense_task and returns the result of bind. bind finds each child
 * by id in a fixed order and throws naming the first one that is absent.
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

import com.lihang.ShadowLayout;
import com.veldafen.guardcloud.widget.HintEditText;
import com.veldafen.guardcloud.widget.SwipeRefreshList;

import app.res.IdRes;
import app.res.LayoutRes;

public final class ActivityPushDefenseTaskBinding implements ViewBinding {
  /**
   * Returned by getRoot. The root must be a ConstraintLayout for the cast in bind to succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShadowLayout btnPushTask;

  @NonNull
  public final HintEditText edSearch;

  @NonNull
  public final LinearLayout layoutSearch;

  /**
   * The view under IdRes.list must be a SwipeRefreshList, or the typed assignment in bind throws a
   * ClassCastException.
   */
  @NonNull
  public final SwipeRefreshList list;

  private ActivityPushDefenseTaskBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShadowLayout btnPushTask, @NonNull HintEditText edSearch,
      @NonNull LinearLayout layoutSearch, @NonNull SwipeRefreshList list) {
    this.rootView = rootView;
    this.btnPushTask = btnPushTask;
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
  public static ActivityPushDefenseTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPushDefenseTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root, not the parent. With
    // attachToParent true, the root is added to parent afterwards, so parent must not be null.
    View root = inflater.inflate(LayoutRes.activity_push_defense_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPushDefenseTaskBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a failure can report which view is missing.
    int id;
    // The first null among the four lookups breaks out with id naming it. For example, a missing
    // ed_search stops the block after btn_push_task and is the id reported.
    missingId: {
      id = IdRes.btn_push_task;
      ShadowLayout btnPushTask = ViewBindings.findChildViewById(rootView, id);
      if (btnPushTask == null) {
        break missingId;
      }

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

      return new ActivityPushDefenseTaskBinding((ConstraintLayout) rootView, btnPushTask, edSearch,
          layoutSearch, list);
    }
    // The failing id is resolved to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
