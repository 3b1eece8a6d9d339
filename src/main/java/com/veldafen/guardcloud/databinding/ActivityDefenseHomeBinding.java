/*
 * Binds the defense home layout, LayoutRes.activity_defense_home, to typed fields. Both inflate
 * overloads end in bind, which finds a TabLayout under IdRes.layout_tab and a ViewPager2 under
 * IdRes.viewpager below the ConstraintLayout root. A binding is returned only when both views
 * exist, and otherwise bind throws with the name of the first missing id.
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

public final class ActivityDefenseHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TabLayout layoutTab;

  @NonNull
  public final ViewPager2 viewpager;

  private ActivityDefenseHomeBinding(@NonNull ConstraintLayout rootView,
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
  public static ActivityDefenseHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDefenseHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the new root itself. The optional addView that
    // follows requires parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(LayoutRes.activity_defense_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDefenseHomeBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps in id the first view that was not found.
    int id;
    missingId: {
      // The tab view is checked first, so it is the one reported if neither view is present.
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

      // The root must be a ConstraintLayout, or this cast throws ClassCastException even though
      // both children were found.
      return new ActivityDefenseHomeBinding((ConstraintLayout) rootView, layoutTab, viewpager);
    }
    // If layout_tab was found but viewpager was not, id is IdRes.viewpager here, and its full
    // resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
