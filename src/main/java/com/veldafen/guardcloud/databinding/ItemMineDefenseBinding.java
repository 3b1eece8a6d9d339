/*
 * Gives typed access to the views of the item_mine_defense layout: two ShadowLayout children, a
 * LinearLayout and three text views. Both inflate paths end in bind. bind resolves the six
 * children by id in a fixed order, stores them in final fields through the private constructor,
 * and treats the ShadowLayout root as the binding's root. If any child is missing, no binding is
 * returned and a NullPointerException names the first absent id.
 */
package com.veldafen.guardcloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lihang.ShadowLayout;

import app.res.IdRes;
import app.res.LayoutRes;

public final class ItemMineDefenseBinding implements ViewBinding {
  /**
   * Reachable only through getRoot, which keeps the ShadowLayout type for callers.
   */
  @NonNull
  private final ShadowLayout rootView;

  @NonNull
  public final ShadowLayout btnChangeTeam;

  @NonNull
  public final ShadowLayout btnLogoutDefense;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final TextView tvDefenseTeam;

  @NonNull
  public final TextView tvDefenseType;

  @NonNull
  public final TextView tvJoinTime;

  /**
   * Private, so every instance comes from bind with all six children already confirmed non-null.
   */
  private ItemMineDefenseBinding(@NonNull ShadowLayout rootView,
      @NonNull ShadowLayout btnChangeTeam, @NonNull ShadowLayout btnLogoutDefense,
      @NonNull LinearLayout layoutBottom, @NonNull TextView tvDefenseTeam,
      @NonNull TextView tvDefenseType, @NonNull TextView tvJoinTime) {
    this.rootView = rootView;
    this.btnChangeTeam = btnChangeTeam;
    this.btnLogoutDefense = btnLogoutDefense;
    this.layoutBottom = layoutBottom;
    this.tvDefenseTeam = tvDefenseTeam;
    this.tvDefenseType = tvDefenseType;
    this.tvJoinTime = tvJoinTime;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMineDefenseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMineDefenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. When attachToParent is true, addView attaches the
    // root and needs a non-null parent.
    View root = inflater.inflate(LayoutRes.item_mine_defense, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMineDefenseBinding bind(@NonNull View rootView) {
    int id;
    // Because id is updated before each lookup, a break here leaves the failing view's id for the
    // error message. For example, if btn_change_team and btn_logout_defense are found but
    // layout_bottom is not, id is layout_bottom.
    missingId: {
      id = IdRes.btn_change_team;
      ShadowLayout btnChangeTeam = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeTeam == null) {
        break missingId;
      }

      id = IdRes.btn_logout_defense;
      ShadowLayout btnLogoutDefense = ViewBindings.findChildViewById(rootView, id);
      if (btnLogoutDefense == null) {
        break missingId;
      }

      // The search covers only the views under this rootView, so the same id name used in another
      // layout does not clash.
      id = IdRes.layout_bottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = IdRes.tv_defense_team;
      TextView tvDefenseTeam = ViewBindings.findChildViewById(rootView, id);
      if (tvDefenseTeam == null) {
        break missingId;
      }

      id = IdRes.tv_defense_type;
      TextView tvDefenseType = ViewBindings.findChildViewById(rootView, id);
      if (tvDefenseType == null) {
        break missingId;
      }

      id = IdRes.tv_join_time;
      TextView tvJoinTime = ViewBindings.findChildViewById(rootView, id);
      if (tvJoinTime == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a ShadowLayout, even though all six
      // children were found.
      return new ItemMineDefenseBinding((ShadowLayout) rootView, btnChangeTeam, btnLogoutDefense,
          layoutBottom, tvDefenseTeam, tvDefenseType, tvJoinTime);
    }
    // Reports the missing view by its resource name, which is easier to trace than the raw integer
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
