/*
 * Binds the item_defense_type layout, whose CardView root holds one required TextView. inflate
 * builds the view tree and delegates to bind. bind finds the TextView by ID and returns it with
 * the cast root. If the TextView is absent, bind throws a NullPointerException carrying the
 * resource name.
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

public final class ItemDefenseTypeBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView tvDefenseType;

  private ItemDefenseTypeBinding(@NonNull CardView rootView, @NonNull TextView tvDefenseType) {
    this.rootView = rootView;
    this.tvDefenseType = tvDefenseType;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDefenseTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so no parent-derived LayoutParams are applied and the
    // caller places the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDefenseTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return this layout's root, which is what
    // bind expects to receive.
    View root = inflater.inflate(LayoutRes.item_defense_type, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; adding happens before the bind
      // lookup.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDefenseTypeBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error names the missing one.
    int id;
    // A miss on tv_defense_type breaks to the throw with id still holding that ID.
    missingId: {
      id = IdRes.tv_defense_type;
      TextView tvDefenseType = ViewBindings.findChildViewById(rootView, id);
      if (tvDefenseType == null) {
        break missingId;
      }

      // Throws ClassCastException unless rootView is a CardView.
      return new ItemDefenseTypeBinding((CardView) rootView, tvDefenseType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
