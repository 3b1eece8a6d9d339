/*
 * Binds the activity_clue_report layout's root and three required children to final fields: a
 * ShadowLayout, a TabLayout and a ViewPager2. inflate builds the tree and passes its root to bind.
 * bind looks the children up in order and throws with the first id it cannot find.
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
import com.lihang.ShadowLayout;

import app.res.IdRes;
import app.res.LayoutRes;

public final class ActivityClueReportBinding implements ViewBinding {
  /**
   * Root taken from the view given to bind; bind fails with ClassCastException if the layout root
   * is not a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShadowLayout btnClueReport;

  @NonNull
  public final TabLayout layoutTab;

  @NonNull
  public final ViewPager2 viewpager;

  private ActivityClueReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShadowLayout btnClueReport, @NonNull TabLayout layoutTab,
      @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.btnClueReport = btnClueReport;
    this.layoutTab = layoutTab;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClueReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClueReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params during inflation. Attaching is done
    // separately by addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutRes.activity_clue_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClueReportBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Example: btn_clue_report and layout_tab are found but viewpager is not. Then id is
    // IdRes.viewpager at the break, the constructor is skipped, and the exception names viewpager.
    missingId: {
      id = IdRes.btn_clue_report;
      ShadowLayout btnClueReport = ViewBindings.findChildViewById(rootView, id);
      if (btnClueReport == null) {
        break missingId;
      }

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

      // Reached only after all three lookups succeed; the root must be a ConstraintLayout for this
      // cast to pass.
      return new ActivityClueReportBinding((ConstraintLayout) rootView, btnClueReport, layoutTab,
          viewpager);
    }
    // Resolves id to its resource name for the message, and only the first missing id is ever
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
