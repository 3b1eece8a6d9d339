/*
 * Binds the controls of an inflated real-name info layout to typed final fields: four
 * ShadowLayouts, five HintEditText inputs, a bottom ConstraintLayout, two LinearLayout groups and
 * two TextViews. Each inflate overload builds the tree and passes it to bind. bind resolves all
 * fourteen ids in a fixed order and throws on the first one that is absent, so every field of a
 * returned binding refers to a real view. getRoot returns the outer ConstraintLayout, which is
 * separate from the layoutBottom child that bind finds by id.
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

import com.lihang.ShadowLayout;
import com.veldafen.guardcloud.widget.HintEditText;

import app.res.IdRes;
import app.res.LayoutRes;

/**
 * View Binding for activity_real_name_info.xml.
 */
public final class ActivityRealNameInfoBinding implements ViewBinding {
  /**
   * Holds the view passed to bind, cast to ConstraintLayout; bind throws ClassCastException if the
   * root is of another class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShadowLayout btnChangePhone;

  @NonNull
  public final ShadowLayout btnGetPoliceInfo;

  @NonNull
  public final ShadowLayout btnReAuth;

  @NonNull
  public final ShadowLayout btnSyncChange;

  @NonNull
  public final HintEditText edIdCard;

  @NonNull
  public final HintEditText edName;

  @NonNull
  public final HintEditText edPhoneNumber;

  @NonNull
  public final HintEditText edPoliceStation;

  @NonNull
  public final HintEditText edRegisterArea;

  /**
   * Found by id under the root, so it is a different view from rootView even though both are
   * ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout layoutBottom;

  @NonNull
  public final LinearLayout layoutIdCardInfo;

  @NonNull
  public final LinearLayout layoutRegister;

  @NonNull
  public final TextView tvCategoryIdCard;

  @NonNull
  public final TextView tvCategoryRegisterArea;

  private ActivityRealNameInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShadowLayout btnChangePhone, @NonNull ShadowLayout btnGetPoliceInfo,
      @NonNull ShadowLayout btnReAuth, @NonNull ShadowLayout btnSyncChange,
      @NonNull HintEditText edIdCard, @NonNull HintEditText edName,
      @NonNull HintEditText edPhoneNumber, @NonNull HintEditText edPoliceStation,
      @NonNull HintEditText edRegisterArea, @NonNull ConstraintLayout layoutBottom,
      @NonNull LinearLayout layoutIdCardInfo, @NonNull LinearLayout layoutRegister,
      @NonNull TextView tvCategoryIdCard, @NonNull TextView tvCategoryRegisterArea) {
    this.rootView = rootView;
    this.btnChangePhone = btnChangePhone;
    this.btnGetPoliceInfo = btnGetPoliceInfo;
    this.btnReAuth = btnReAuth;
    this.btnSyncChange = btnSyncChange;
    this.edIdCard = edIdCard;
    this.edName = edName;
    this.edPhoneNumber = edPhoneNumber;
    this.edPoliceStation = edPoliceStation;
    this.edRegisterArea = edRegisterArea;
    this.layoutBottom = layoutBottom;
    this.layoutIdCardInfo = layoutIdCardInfo;
    this.layoutRegister = layoutRegister;
    this.tvCategoryIdCard = tvCategoryIdCard;
    this.tvCategoryRegisterArea = tvCategoryRegisterArea;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRealNameInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRealNameInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps inflation detached whatever the caller asks; the parent only shapes
    // the root's layout params. Attaching is done after by addView, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(LayoutRes.activity_real_name_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRealNameInfoBinding bind(@NonNull View rootView) {
    int id;
    // Before each search, id is set to the view being sought, so a break from this labeled block
    // carries that id to the error path below.
    missingId: {
      id = IdRes.btn_change_phone;
      ShadowLayout btnChangePhone = (ShadowLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnChangePhone == null) {
        break missingId;
      }

      id = IdRes.btn_get_police_info;
      ShadowLayout btnGetPoliceInfo = (ShadowLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnGetPoliceInfo == null) {
        break missingId;
      }

      id = IdRes.btn_re_auth;
      ShadowLayout btnReAuth = (ShadowLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnReAuth == null) {
        break missingId;
      }

      id = IdRes.btn_sync_change;
      ShadowLayout btnSyncChange = (ShadowLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnSyncChange == null) {
        break missingId;
      }

      id = IdRes.ed_id_card;
      HintEditText edIdCard = (HintEditText) ViewBindings.findChildViewById(rootView, id);
      if (edIdCard == null) {
        break missingId;
      }

      id = IdRes.ed_name;
      HintEditText edName = (HintEditText) ViewBindings.findChildViewById(rootView, id);
      if (edName == null) {
        break missingId;
      }

      id = IdRes.ed_phone_number;
      HintEditText edPhoneNumber = (HintEditText) ViewBindings.findChildViewById(rootView, id);
      if (edPhoneNumber == null) {
        break missingId;
      }

      id = IdRes.ed_police_station;
      HintEditText edPoliceStation = (HintEditText) ViewBindings.findChildViewById(rootView, id);
      if (edPoliceStation == null) {
        break missingId;
      }

      id = IdRes.ed_register_area;
      HintEditText edRegisterArea = (HintEditText) ViewBindings.findChildViewById(rootView, id);
      if (edRegisterArea == null) {
        break missingId;
      }

      id = IdRes.layout_bottom;
      // The cast is applied to whatever view has this id, so a view of the wrong class throws
      // ClassCastException instead of a missing-view error.
      ConstraintLayout layoutBottom = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = IdRes.layout_id_card_info;
      LinearLayout layoutIdCardInfo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutIdCardInfo == null) {
        break missingId;
      }

      id = IdRes.layout_register;
      LinearLayout layoutRegister = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutRegister == null) {
        break missingId;
      }

      id = IdRes.tv_category_id_card;
      TextView tvCategoryIdCard = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryIdCard == null) {
        break missingId;
      }

      id = IdRes.tv_category_register_area;
      TextView tvCategoryRegisterArea = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryRegisterArea == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeed; the arguments follow the constructor's
      // parameter order, not a lookup by name.
      return new ActivityRealNameInfoBinding((ConstraintLayout) rootView, btnChangePhone,
          btnGetPoliceInfo, btnReAuth, btnSyncChange, edIdCard, edName, edPhoneNumber,
          edPoliceStation, edRegisterArea, layoutBottom, layoutIdCardInfo, layoutRegister,
          tvCategoryIdCard, tvCategoryRegisterArea);
    }
    // Builds the message from the resource name of the first view that was missing in lookup
    // order: with btn_re_auth and ed_name both absent, it names btn_re_auth.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
