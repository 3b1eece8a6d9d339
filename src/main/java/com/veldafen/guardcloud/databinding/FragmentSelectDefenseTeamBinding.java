/*
 * Binds the fragment_select_defense_team layout, a ConstraintLayout root holding a HintEditText, a
 * LinearLayout, a SwipeRefreshList and a hint TextView, to final fields. inflate produces the view
 * tree and passes the root to bind; bind can also take a root inflated elsewhere. bind looks up
 * ed_search, layout_search, list and tv_hint_defense_team in that order and returns an instance
 * only when all four exist, otherwise it throws naming the first missing ID.
 */
package com.veldafen.guardcloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veldafen.guardcloud.widget.HintEditText;
import com.veldafen.guardcloud.widget.SwipeRefreshList;

import app.res.IdRes;
import app.res.LayoutRes;

public final class FragmentSelectDefenseTeamBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HintEditText edSearch;

  @NonNull
  public final LinearLayout layoutSearch;

  @NonNull
  public final SwipeRefreshList list;

  @NonNull
  public final TextView tvHintDefenseTeam;

  /**
   * Private, so every instance comes from bind after all four lookups succeed and no field is ever
   * null.
   */
  private FragmentSelectDefenseTeamBinding(@NonNull ConstraintLayout rootView,
      @NonNull HintEditText edSearch, @NonNull LinearLayout layoutSearch,
      @NonNull SwipeRefreshList list, @NonNull TextView tvHintDefenseTeam) {
    this.rootView = rootView;
    this.edSearch = edSearch;
    this.layoutSearch = layoutSearch;
    this.list = list;
    this.tvHintDefenseTeam = tvHintDefenseTeam;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectDefenseTeamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectDefenseTeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params since attachToRoot is false; attaching happens
    // next and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutRes.fragment_select_defense_team, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectDefenseTeamBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup searches beneath rootView, so IDs such as list or ed_search that other layouts
    // also use resolve only within this tree.
    missingId: {
      id = IdRes.ed_search;
      HintEditText edSearch = ViewBindings.findChildViewById(rootView, id);
      if (edSearch == null) {
        break missingId;
      }

      id = IdRes.layout_search;
      LinearLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

      // Example: if ed_search and layout_search are found but list is missing, id is list when the
      // break fires and the exception names list, without checking tv_hint_defense_team.
      id = IdRes.list;
      SwipeRefreshList list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = IdRes.tv_hint_defense_team;
      TextView tvHintDefenseTeam = ViewBindings.findChildViewById(rootView, id);
      if (tvHintDefenseTeam == null) {
        break missingId;
      }

      // The cast requires the root of this layout to be a ConstraintLayout, the type getRoot
      // returns.
      return new FragmentSelectDefenseTeamBinding((ConstraintLayout) rootView, edSearch,
          layoutSearch, list, tvHintDefenseTeam);
    }
    // Runs only after a break; getResourceName turns the failing integer ID into its
    // package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
