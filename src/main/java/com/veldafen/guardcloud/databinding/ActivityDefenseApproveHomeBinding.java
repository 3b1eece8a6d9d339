/*
 * Binds the defense-approval home layout, LayoutRes.activity_defense_approve_home. inflate builds
 * the tree and always passes it to bind. bind requires a TabLayout under IdRes.layout_tab and a
 * ViewPager2 under IdRes.viewpager and stores both alongside the ConstraintLayout root. No binding
 * exists unless both views are found.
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

public final class ActivityDefenseApproveHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TabLayout layoutTab;

  @NonNull
  public final ViewPager2 viewpager;

  private ActivityDefenseApproveHomeBinding(@NonNull ConstraintLayout rootView,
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
  public static ActivityDefenseApproveHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDefenseApproveHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the returned view is the new root rather than the parent.
    // Attaching, when requested, is done separately with addView, which needs a non-null parent.
    View root = inflater.inflate(LayoutRes.activity_defense_approve_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDefenseApproveHomeBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps in id the first view that was not found.
    int id;
    missingId: {
      // layout_tab is looked up before viewpager, so when both are absent the error names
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

      // The cast requires the layout's root element to be a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new ActivityDefenseApproveHomeBinding((ConstraintLayout) rootView, layoutTab,
          viewpager);
    }
    // If only the tab row was found, id holds IdRes.viewpager at this point, and its resource name
    // completes the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
