/*
 * Binds the fragment_select_defense_type layout to a HintEditText, a LinearLayout, a
 * SwipeRefreshList and a TextView under a ConstraintLayout root. The lookups use the same IDs as
 * the defense team binding, but each search runs only inside the tree of this layout, so the two
 * never resolve each other's views. inflate creates the tree and passes its root to bind, which
 * returns a fully populated instance or throws naming the first ID it could not find.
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

public final class FragmentSelectDefenseTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HintEditText edSearch;

  @NonNull
  public final LinearLayout layoutSearch;

  @NonNull
  public final SwipeRefreshList list;

  /**
   * Bound to the tv_hint_defense_team ID, the same one the defense team layout uses for its hint
   * view.
   */
  @NonNull
  public final TextView tvHintDefenseTeam;

  /**
   * Private, so every instance comes from bind after all four lookups succeed and no field is ever
   * null.
   */
  private FragmentSelectDefenseTypeBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentSelectDefenseTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectDefenseTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params because attachToRoot is false; the view is attached
    // below, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(LayoutRes.fragment_select_defense_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectDefenseTypeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order ed_search, layout_search, list, tv_hint_defense_team; id tracks the
    // current one, so if only layout_search is missing, the exception names layout_search and the
    // last two lookups never run.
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

      // The cast requires the root of this layout to be a ConstraintLayout, matching getRoot.
      return new FragmentSelectDefenseTypeBinding((ConstraintLayout) rootView, edSearch,
          layoutSearch, list, tvHintDefenseTeam);
    }
    // Runs only after a break; getResourceName converts the failing integer ID into its
    // package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
