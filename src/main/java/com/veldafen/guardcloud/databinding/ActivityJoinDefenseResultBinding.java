/*
 * Binds the join-defense result layout. inflate inflates it detached, optionally attaches it to a
 * parent, and passes the root to bind. bind resolves five required children (a button, a QR-code
 * image and three text views) and throws on the first one that is absent. The instance only stores
 * references into the tree under getRoot() and sets no content itself.
 */
package com.veldafen.guardcloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lihang.ShadowLayout;

import app.res.IdRes;
import app.res.LayoutRes;

public final class ActivityJoinDefenseResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShadowLayout btnSure;

  @NonNull
  public final ImageView imgDefenseQrCode;

  @NonNull
  public final TextView tvDefenseTeam;

  @NonNull
  public final TextView tvDefenseType;

  @NonNull
  public final TextView tvJoinResult;

  private ActivityJoinDefenseResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShadowLayout btnSure, @NonNull ImageView imgDefenseQrCode,
      @NonNull TextView tvDefenseTeam, @NonNull TextView tvDefenseType,
      @NonNull TextView tvJoinResult) {
    this.rootView = rootView;
    this.btnSure = btnSure;
    this.imgDefenseQrCode = imgDefenseQrCode;
    this.tvDefenseTeam = tvDefenseTeam;
    this.tvDefenseType = tvDefenseType;
    this.tvJoinResult = tvJoinResult;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityJoinDefenseResultBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent LayoutParams, and the caller is responsible for
    // adding it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityJoinDefenseResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the return value is the layout root; if attachToParent is true,
    // parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(LayoutRes.activity_join_defense_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityJoinDefenseResultBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing id is reported below.
    int id;
    missingId: {
      // Lookups run in field order, and id is updated before each one, so the first missing view
      // is the one named; with img_defense_qr_code and tv_join_result both missing,
      // img_defense_qr_code is reported.
      id = IdRes.btn_sure;
      ShadowLayout btnSure = ViewBindings.findChildViewById(rootView, id);
      if (btnSure == null) {
        break missingId;
      }

      id = IdRes.img_defense_qr_code;
      ImageView imgDefenseQrCode = ViewBindings.findChildViewById(rootView, id);
      if (imgDefenseQrCode == null) {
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

      id = IdRes.tv_join_result;
      TextView tvJoinResult = ViewBindings.findChildViewById(rootView, id);
      if (tvJoinResult == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the cast throws ClassCastException for a root
      // that is not a ConstraintLayout.
      return new ActivityJoinDefenseResultBinding((ConstraintLayout) rootView, btnSure,
          imgDefenseQrCode, tvDefenseTeam, tvDefenseType, tvJoinResult);
    }
    // Resolves the failing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
