/*
 * Binds the join-defense-team layout, which holds two ShadowLayout buttons, a TextView field named
 * as a button, an ImageView and three more TextViews. inflate inflates the layout detached,
 * attaches it when asked, and passes the root to bind. bind resolves seven required children in
 * field order and throws on the first absent one, naming its resource. Each field references a
 * view inside getRoot().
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

public final class ActivityJoinDefenseTeamBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShadowLayout btnJoinOtherTeam;

  @NonNull
  public final ShadowLayout btnJoinZealousTeam;

  /**
   * Typed as TextView although named as a button; this class attaches no click listener and only
   * holds the reference.
   */
  @NonNull
  public final TextView btnLookApplyRecord;

  @NonNull
  public final ImageView imgDefenseTeam;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSerialNo;

  @NonNull
  public final TextView tvSlogan;

  private ActivityJoinDefenseTeamBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShadowLayout btnJoinOtherTeam, @NonNull ShadowLayout btnJoinZealousTeam,
      @NonNull TextView btnLookApplyRecord, @NonNull ImageView imgDefenseTeam,
      @NonNull TextView tvName, @NonNull TextView tvSerialNo, @NonNull TextView tvSlogan) {
    this.rootView = rootView;
    this.btnJoinOtherTeam = btnJoinOtherTeam;
    this.btnJoinZealousTeam = btnJoinZealousTeam;
    this.btnLookApplyRecord = btnLookApplyRecord;
    this.imgDefenseTeam = imgDefenseTeam;
    this.tvName = tvName;
    this.tvSerialNo = tvSerialNo;
    this.tvSlogan = tvSlogan;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityJoinDefenseTeamBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root has no parent LayoutParams until the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityJoinDefenseTeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout root; with attachToParent true, a null
    // parent makes addView throw NullPointerException.
    View root = inflater.inflate(LayoutRes.activity_join_defense_team, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityJoinDefenseTeamBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing id is reported below.
    int id;
    missingId: {
      // Each lookup sets id first, so a break leaves the missing view's id in it; with
      // btn_join_zealous_team and tv_slogan both absent, btn_join_zealous_team is reported.
      id = IdRes.btn_join_other_team;
      ShadowLayout btnJoinOtherTeam = ViewBindings.findChildViewById(rootView, id);
      if (btnJoinOtherTeam == null) {
        break missingId;
      }

      id = IdRes.btn_join_zealous_team;
      ShadowLayout btnJoinZealousTeam = ViewBindings.findChildViewById(rootView, id);
      if (btnJoinZealousTeam == null) {
        break missingId;
      }

      id = IdRes.btn_look_apply_record;
      TextView btnLookApplyRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnLookApplyRecord == null) {
        break missingId;
      }

      id = IdRes.img_defense_team;
      ImageView imgDefenseTeam = ViewBindings.findChildViewById(rootView, id);
      if (imgDefenseTeam == null) {
        break missingId;
      }

      id = IdRes.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = IdRes.tv_serial_no;
      TextView tvSerialNo = ViewBindings.findChildViewById(rootView, id);
      if (tvSerialNo == null) {
        break missingId;
      }

      id = IdRes.tv_slogan;
      TextView tvSlogan = ViewBindings.findChildViewById(rootView, id);
      if (tvSlogan == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; a root that is not a ConstraintLayout makes
      // this cast throw ClassCastException.
      return new ActivityJoinDefenseTeamBinding((ConstraintLayout) rootView, btnJoinOtherTeam,
          btnJoinZealousTeam, btnLookApplyRecord, imgDefenseTeam, tvName, tvSerialNo, tvSlogan);
    }
    // The id is turned into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
