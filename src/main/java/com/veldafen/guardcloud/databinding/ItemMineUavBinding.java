/*
 * Gives typed access to the four text views of the item_mine_uav layout, whose root is a
 * ShadowLayout. The inflate methods create the layout and pass its root to bind. bind looks up
 * tv_sn_no, tv_state, tv_uav_name and tv_uav_type in order. It builds the binding only when all
 * four are found, and otherwise throws, naming the first missing one.
 */
package com.veldafen.guardcloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lihang.ShadowLayout;

import app.res.IdRes;
import app.res.LayoutRes;

public final class ItemMineUavBinding implements ViewBinding {
  @NonNull
  private final ShadowLayout rootView;

  @NonNull
  public final TextView tvSnNo;

  @NonNull
  public final TextView tvState;

  @NonNull
  public final TextView tvUavName;

  @NonNull
  public final TextView tvUavType;

  private ItemMineUavBinding(@NonNull ShadowLayout rootView, @NonNull TextView tvSnNo,
      @NonNull TextView tvState, @NonNull TextView tvUavName, @NonNull TextView tvUavType) {
    this.rootView = rootView;
    this.tvSnNo = tvSnNo;
    this.tvState = tvState;
    this.tvUavName = tvUavName;
    this.tvUavType = tvUavType;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMineUavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMineUavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout params. Attaching is done by addView when
    // attachToParent is true, and that path needs a non-null parent.
    View root = inflater.inflate(LayoutRes.item_mine_uav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMineUavBinding bind(@NonNull View rootView) {
    int id;
    // Any lookup that returns null jumps out of this block to the throw, skipping the constructor
    // call.
    missingId: {
      id = IdRes.tv_sn_no;
      TextView tvSnNo = ViewBindings.findChildViewById(rootView, id);
      if (tvSnNo == null) {
        break missingId;
      }

      // Searched only under this root, so a view with the same id name in another layout cannot be
      // returned.
      id = IdRes.tv_state;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      id = IdRes.tv_uav_name;
      TextView tvUavName = ViewBindings.findChildViewById(rootView, id);
      if (tvUavName == null) {
        break missingId;
      }

      id = IdRes.tv_uav_type;
      TextView tvUavType = ViewBindings.findChildViewById(rootView, id);
      if (tvUavType == null) {
        break missingId;
      }

      // The cast to ShadowLayout throws ClassCastException if the layout's root has another type.
      return new ItemMineUavBinding((ShadowLayout) rootView, tvSnNo, tvState, tvUavName, tvUavType);
    }
    // If, say, tv_sn_no and tv_state are found but tv_uav_name is not, id still holds tv_uav_name,
    // and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
