/*
 * Binds a layout with a sliding tab strip, a topic text view and a TabViewPager whose views are
 * inflated directly into a caller-given parent, which makes parent the root. inflate attaches the
 * content and then binds parent. bind finds the three children in order and throws a
 * NullPointerException naming the first one absent.
 */
package com.veldafen.guardcloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.flyco.tablayout.SlidingScaleTabLayout;
import com.veldafen.guardcloud.widget.TabViewPager;

import app.res.IdRes;
import app.res.LayoutRes;

public final class LayoutTaskViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SlidingScaleTabLayout layoutTab;

  @NonNull
  public final TextView tvTaskTopic;

  @NonNull
  public final TabViewPager viewpager;

  private LayoutTaskViewBinding(@NonNull View rootView, @NonNull SlidingScaleTabLayout layoutTab,
      @NonNull TextView tvTaskTopic, @NonNull TabViewPager viewpager) {
    this.rootView = rootView;
    this.layoutTab = layoutTab;
    this.tvTaskTopic = tvTaskTopic;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTaskViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Without this check, a null parent would fail with a NullPointerException somewhere inside
    // inflation; here the message is "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaching here puts the content's views under parent, so bind is given parent rather than
    // the inflate result.
    inflater.inflate(LayoutRes.layout_task_view, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutTaskViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // Lookup order is layout_tab, tv_task_topic, viewpager; if tv_task_topic and viewpager are
    // both missing, the message names tv_task_topic.
    missingId: {
      id = IdRes.layout_tab;
      SlidingScaleTabLayout layoutTab = ViewBindings.findChildViewById(rootView, id);
      if (layoutTab == null) {
        break missingId;
      }

      id = IdRes.tv_task_topic;
      TextView tvTaskTopic = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskTopic == null) {
        break missingId;
      }

      id = IdRes.viewpager;
      TabViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // No cast is needed because the root is kept as a plain View, so any parent type is
      // accepted.
      return new LayoutTaskViewBinding(rootView, layoutTab, tvTaskTopic, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
