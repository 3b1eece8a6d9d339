/*
 * Maps an inflated fragment_mine_defense layout onto typed fields: a ShadowLayout, a nested
 * ConstraintLayout and a SwipeRefreshList, all under a ConstraintLayout root. inflate builds the
 * tree and forwards its root to bind. bind resolves each child by ID in field order and throws
 * with the first missing resource's name, so callers never receive a binding with a null field.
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

public final class FragmentMineDefenseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShadowLayout btnJoinMassDefenseForce;

  @NonNull
  public final ConstraintLayout layoutBottom;

  @NonNull
  public final SwipeRefreshList list;

  /**
   * Private, so a binding exists only after bind has found all three children.
   */
  private FragmentMineDefenseBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentMineDefenseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineDefenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, the inflater returns the layout root itself rather than parent, and that
    // is the view bind casts; parent only provides layout params here.
    View root = inflater.inflate(LayoutRes.fragment_mine_defense, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineDefenseBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource ID that was not found.
    int id;
    missingId: {
      // First of three ordered lookups. If btn_join_mass_defense_force is present but
      // layout_bottom is missing, the error names layout_bottom and list is not searched.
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

      // Runs only after every lookup succeeded; a root of another type fails this cast with
      // ClassCastException.
      return new FragmentMineDefenseBinding((ConstraintLayout) rootView, btnJoinMassDefenseForce,
          layoutBottom, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
