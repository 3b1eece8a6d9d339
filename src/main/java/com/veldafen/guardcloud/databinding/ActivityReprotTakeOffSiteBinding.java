/*
 * Binds an inflated take-off-site list layout to three typed fields: a ShadowLayout, a bottom
 * ConstraintLayout and a SwipeRefreshList. Either inflate overload builds the tree and passes it
 * to bind. bind finds the three views by id in a fixed order and throws on the first one that is
 * absent. getRoot returns the outer ConstraintLayout, which is separate from layoutBottom.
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

/**
 * View Binding for activity_reprot_take_off_site.xml.
 */
public final class ActivityReprotTakeOffSiteBinding implements ViewBinding {
  /**
   * Holds the view passed to bind, cast to ConstraintLayout; a root of another class makes bind
   * throw ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShadowLayout btnReportTakeOffSite;

  /**
   * A child found by id, not the root itself, even though it is also a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout layoutBottom;

  @NonNull
  public final SwipeRefreshList list;

  private ActivityReprotTakeOffSiteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShadowLayout btnReportTakeOffSite, @NonNull ConstraintLayout layoutBottom,
      @NonNull SwipeRefreshList list) {
    this.rootView = rootView;
    this.btnReportTakeOffSite = btnReportTakeOffSite;
    this.layoutBottom = layoutBottom;
    this.list = list;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReprotTakeOffSiteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReprotTakeOffSiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the parent only supplies layout params; addView attaches the root when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(LayoutRes.activity_reprot_take_off_site, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReprotTakeOffSiteBinding bind(@NonNull View rootView) {
    int id;
    // Each step records the id it searches for, so a break reports that exact view; a view with
    // the right id but the wrong class throws ClassCastException at its cast.
    missingId: {
      id = IdRes.btn_report_take_off_site;
      ShadowLayout btnReportTakeOffSite = (ShadowLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnReportTakeOffSite == null) {
        break missingId;
      }

      id = IdRes.layout_bottom;
      ConstraintLayout layoutBottom = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = IdRes.list;
      SwipeRefreshList list = (SwipeRefreshList) ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      return new ActivityReprotTakeOffSiteBinding((ConstraintLayout) rootView, btnReportTakeOffSite,
          layoutBottom, list);
    }
    // Names only the first missing view in lookup order: btn_report_take_off_site, then
    // layout_bottom, then list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
