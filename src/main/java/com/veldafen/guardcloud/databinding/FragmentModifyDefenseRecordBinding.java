/*
 * Binds the fragment_modify_defense_record layout to typed fields: a ShadowLayout button, a bottom
 * ConstraintLayout and a SwipeRefreshList, under a ConstraintLayout root. Callers either inflate
 * the layout here, which then hands the new root to bind, or pass a root inflated elsewhere
 * straight to bind. bind finds each required view in a fixed order and either returns an instance
 * with every field set or throws.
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

public final class FragmentModifyDefenseRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShadowLayout btnJoinMassDefenseForce;

  @NonNull
  public final ConstraintLayout layoutBottom;

  @NonNull
  public final SwipeRefreshList list;

  private FragmentModifyDefenseRecordBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentModifyDefenseRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentModifyDefenseRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params; attachToRoot
    // stays false and the view is added by hand below, so a null parent with attachToParent true
    // fails at addView.
    View root = inflater.inflate(LayoutRes.fragment_modify_defense_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentModifyDefenseRecordBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last ID tried, so a null lookup breaks straight to the throw with that ID; with
    // several views absent, only the first in order (btn_join_mass_defense_force, layout_bottom,
    // list) is reported.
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

      // The cast requires the layout's root to be a ConstraintLayout; any other root type ends in
      // a ClassCastException here.
      return new FragmentModifyDefenseRecordBinding((ConstraintLayout) rootView,
          btnJoinMassDefenseForce, layoutBottom, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
