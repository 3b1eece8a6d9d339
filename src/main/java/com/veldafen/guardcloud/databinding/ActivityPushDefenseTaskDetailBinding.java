/*
 * Binds the views of an inflated task-detail layout to typed final fields, so callers do not have
 * to repeat lookups. Either inflate overload builds the view tree and passes it to bind. bind
 * finds a tab layout, a text view and a pager by id, and fails at once if any of them is absent.
 * getRoot returns the top LinearLayout to use as content.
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

import com.flyco.tablayout.SlidingScaleTabLayout;
import com.veldafen.guardcloud.widget.TabViewPager;

import app.res.IdRes;
import app.res.LayoutRes;

/**
 * View Binding for activity_push_defense_task_detail.xml.
 */
public final class ActivityPushDefenseTaskDetailBinding implements ViewBinding {
  /**
   * Holds the view passed to bind, cast to LinearLayout; a root of any other class makes bind
   * throw ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SlidingScaleTabLayout layoutTab;

  @NonNull
  public final TextView tvTaskTopic;

  @NonNull
  public final TabViewPager viewpager;

  private ActivityPushDefenseTaskDetailBinding(@NonNull LinearLayout rootView,
      @NonNull SlidingScaleTabLayout layoutTab, @NonNull TextView tvTaskTopic,
      @NonNull TabViewPager viewpager) {
    this.rootView = rootView;
    this.layoutTab = layoutTab;
    this.tvTaskTopic = tvTaskTopic;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPushDefenseTaskDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPushDefenseTaskDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached, so the parent only supplies layout params; addView then attaches
    // the root, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(LayoutRes.activity_push_defense_task_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPushDefenseTaskDetailBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sets id before searching, so a break leaves id naming the view that was not
    // found.
    missingId: {
      id = IdRes.layout_tab;
      SlidingScaleTabLayout layoutTab = (SlidingScaleTabLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutTab == null) {
        break missingId;
      }

      id = IdRes.tv_task_topic;
      TextView tvTaskTopic = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTaskTopic == null) {
        break missingId;
      }

      id = IdRes.viewpager;
      TabViewPager viewpager = (TabViewPager) ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      return new ActivityPushDefenseTaskDetailBinding((LinearLayout) rootView, layoutTab,
          tvTaskTopic, viewpager);
    }
    // Only the first missing view in lookup order is reported: if tv_task_topic and viewpager are
    // both gone, the message names tv_task_topic.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
