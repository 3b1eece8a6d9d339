/*
 * Binds the item_defense_team layout, whose CardView root holds one required TextView. inflate
 * creates the view tree from a LayoutInflater and passes its root to bind. bind looks up the
 * TextView by ID and wraps it with the cast root. If the TextView is missing, bind throws a
 * NullPointerException naming its ID.
 */
package com.veldafen.guardcloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.IdRes;
import app.res.LayoutRes;

public final class ItemDefenseTeamBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView tvDefenseTeam;

  private ItemDefenseTeamBinding(@NonNull CardView rootView, @NonNull TextView tvDefenseTeam) {
    this.rootView = rootView;
    this.tvDefenseTeam = tvDefenseTeam;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDefenseTeamBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no LayoutParams from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDefenseTeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the CardView root itself rather than parent.
    View root = inflater.inflate(LayoutRes.item_defense_team, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent; the view is added before bind checks it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDefenseTeamBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error names the missing one.
    int id;
    // If tv_defense_team is missing, the break skips the return and the throw below reports that
    // ID.
    missingId: {
      id = IdRes.tv_defense_team;
      TextView tvDefenseTeam = ViewBindings.findChildViewById(rootView, id);
      if (tvDefenseTeam == null) {
        break missingId;
      }

      // Casting requires the layout root to be a CardView; any other type throws
      // ClassCastException.
      return new ItemDefenseTeamBinding((CardView) rootView, tvDefenseTeam);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
