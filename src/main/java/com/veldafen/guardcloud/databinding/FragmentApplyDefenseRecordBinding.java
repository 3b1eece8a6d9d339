/*
 * Binds a fragment layout with a ConstraintLayout root holding a SwipeRefreshList, a bottom
 * ConstraintLayout and a ShadowLayout button. inflate creates the tree from
 * LayoutRes.fragment_apply_defense_record, and bind resolves the three children by id. The
 * returned instance keeps direct references, so fragment code reads fields instead of searching
 * the tree. A missing child stops construction with an exception naming it.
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

public final class FragmentApplyDefenseRecordBinding implements ViewBinding {
  /**
   * ConstraintLayout root of the fragment, returned as-is by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShadowLayout btnJoinMassDefenseForce;

  /**
   * Nested ConstraintLayout, a separate view from the root; bind finds it among the descendants of
   * rootView.
   */
  @NonNull
  public final ConstraintLayout layoutBottom;

  /**
   * 列表
   */
  @NonNull
  public final SwipeRefreshList list;

  private FragmentApplyDefenseRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShadowLayout btnJoinMassDefenseForce, @NonNull ConstraintLayout layoutBottom,
      @NonNull SwipeRefreshList list) {
    this.rootView = rootView;
    this.btnJoinMassDefenseForce = btnJoinMassDefenseForce;
    this.layoutBottom = layoutBottom;
    this.list = list;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentApplyDefenseRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is created detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentApplyDefenseRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root layout params from the parent without attaching it.
    View root = inflater.inflate(LayoutRes.fragment_apply_defense_record, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentApplyDefenseRecordBinding bind(@NonNull View rootView) {
    int id;
    // Three lookups run in order; the first null breaks out with id naming that view.
    missingId: {
      id = IdRes.btn_join_mass_defense_force;
      ShadowLayout btnJoinMassDefenseForce = ViewBindings.findChildViewById(rootView, id);
      if (btnJoinMassDefenseForce == null) {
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

      // Cast requires the layout's root element to be a ConstraintLayout.
      return new FragmentApplyDefenseRecordBinding((ConstraintLayout) rootView,
          btnJoinMassDefenseForce, layoutBottom, list);
    }
    // Builds the error message from the resource name of the first missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
