/*
 * Binds the activity_mine_uav layout, which has a ConstraintLayout root and three required
 * children, to typed fields. The inflate overloads inflate the layout and delegate to bind. bind
 * looks up the children in order, stops at the first one that is missing and reports it by
 * resource name, or else builds the immutable holder.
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

public final class ActivityMineUavBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShadowLayout btnAddUav;

  @NonNull
  public final ConstraintLayout layoutBottom;

  @NonNull
  public final SwipeRefreshList list;

  /**
   * Reached only from bind after all three lookups succeed, so none of the fields is ever null.
   */
  private ActivityMineUavBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShadowLayout btnAddUav, @NonNull ConstraintLayout layoutBottom,
      @NonNull SwipeRefreshList list) {
    this.rootView = rootView;
    this.btnAddUav = btnAddUav;
    this.layoutBottom = layoutBottom;
    this.list = list;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMineUavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMineUavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attaching happens separately below, and only
    // when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(LayoutRes.activity_mine_uav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMineUavBinding bind(@NonNull View rootView) {
    // On a missing child, id still holds its resource id for the error message.
    int id;
    // Lookup order decides which child is reported when several are missing. For example, if both
    // btn_add_uav and list are absent, the break fires at btn_add_uav and the error names only
    // that one.
    missingId: {
      id = IdRes.btn_add_uav;
      ShadowLayout btnAddUav = ViewBindings.findChildViewById(rootView, id);
      if (btnAddUav == null) {
        break missingId;
      }

      id = IdRes.layout_bottom;
      ConstraintLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = IdRes.list;
      SwipeRefreshList list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout throws ClassCastException if the layout's root is of
      // another type.
      return new ActivityMineUavBinding((ConstraintLayout) rootView, btnAddUav, layoutBottom, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
