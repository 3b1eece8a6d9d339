/*
 * Binds the logout screen's layout to typed fields: a ConstraintLayout root holding two
 * ShadowLayout buttons, a bottom container and a title text. Both inflate methods inflate the
 * layout and hand the root to bind. bind looks up the four ids in order and throws on the first
 * one absent, so a returned instance has every field set.
 */
package com.veldafen.guardcloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lihang.ShadowLayout;

import app.res.IdRes;
import app.res.LayoutRes;

public final class ActivityLogoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShadowLayout btnLogoutKeepOn;

  @NonNull
  public final ShadowLayout btnLogoutWait;

  @NonNull
  public final ConstraintLayout layoutBottom;

  @NonNull
  public final TextView tvTitle;

  private ActivityLogoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShadowLayout btnLogoutKeepOn, @NonNull ShadowLayout btnLogoutWait,
      @NonNull ConstraintLayout layoutBottom, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnLogoutKeepOn = btnLogoutKeepOn;
    this.btnLogoutWait = btnLogoutWait;
    this.layoutBottom = layoutBottom;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here gives the root layout params from it, while the addView below does the
    // actual attaching; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(LayoutRes.activity_logout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogoutBinding bind(@NonNull View rootView) {
    int id;
    // id holds the id being searched, so breaking out reports exactly the lookup that failed. If
    // only tv_title is missing, the three earlier lookups succeed and the message names tv_title.
    missingId: {
      id = IdRes.btn_logout_keep_on;
      ShadowLayout btnLogoutKeepOn = ViewBindings.findChildViewById(rootView, id);
      if (btnLogoutKeepOn == null) {
        break missingId;
      }

      id = IdRes.btn_logout_wait;
      ShadowLayout btnLogoutWait = ViewBindings.findChildViewById(rootView, id);
      if (btnLogoutWait == null) {
        break missingId;
      }

      // The login layout uses the same id name, but this lookup searches only this root's
      // children, so the two don't clash.
      id = IdRes.layout_bottom;
      ConstraintLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = IdRes.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ActivityLogoutBinding((ConstraintLayout) rootView, btnLogoutKeepOn,
          btnLogoutWait, layoutBottom, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
