/*
 * Binds the defense task layout, LayoutRes.activity_defense_task. inflate always passes the new
 * tree to bind. bind requires a TabLayout with IdRes.layout_tab and a ViewPager2 with
 * IdRes.viewpager and keeps them with the ConstraintLayout root in final fields. A failed lookup
 * throws instead of yielding a binding with null fields.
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import app.res.IdRes;
import app.res.LayoutRes;

public final class ActivityDefenseTaskBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TabLayout layoutTab;

  @NonNull
  public final ViewPager2 viewpager;

  private ActivityDefenseTaskBinding(@NonNull ConstraintLayout rootView,
      @NonNull TabLayout layoutTab, @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.layoutTab = layoutTab;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDefenseTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDefenseTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the inflater returns the root rather than parent. Attaching
    // is then done by addView, which needs a non-null parent.
    View root = inflater.inflate(LayoutRes.activity_defense_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDefenseTaskBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps in id the first view that was not found.
    int id;
    missingId: {
      // The lookup order is layout_tab, then viewpager; when both are missing, the error reports
      // layout_tab.
      id = IdRes.layout_tab;
      TabLayout layoutTab = ViewBindings.findChildViewById(rootView, id);
      if (layoutTab == null) {
        break missingId;
      }

      id = IdRes.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout fails with ClassCastException if the layout's top
      // element has another type.
      return new ActivityDefenseTaskBinding((ConstraintLayout) rootView, layoutTab, viewpager);
    }
    // id still holds the first id whose lookup returned null, for example IdRes.viewpager when
    // only the tab view was found, and getResourceName turns it into the text of the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
