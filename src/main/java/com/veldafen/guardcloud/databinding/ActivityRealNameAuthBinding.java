/*
 * Binds the controls of an inflated real-name form layout to typed final fields: one ShadowLayout,
 * four HintEditText inputs, four LinearLayout groups and three TextViews. Callers inflate through
 * either inflate overload, which passes the new tree to bind. bind resolves all twelve ids in a
 * fixed order and throws on the first one that is absent, so a binding it returns never has a null
 * field. The fields are set once in the constructor, and getRoot returns the ConstraintLayout at
 * the top of the tree, the view to set as content.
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
 * View Binding for activity_real_name_auth.xml.
 */
public final class ActivityRealNameAuthBinding implements ViewBinding {
  /**
   * Holds the view passed to bind, cast to ConstraintLayout; a root of another class makes bind
   * throw ClassCastException instead of returning.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShadowLayout btnAuthNow;

  @NonNull
  public final HintEditText edIdCard;

  @NonNull
  public final HintEditText edName;

  @NonNull
  public final HintEditText edPoliceStation;

  @NonNull
  public final HintEditText edRegisterArea;

  @NonNull
  public final LinearLayout layoutIdCard;

  @NonNull
  public final LinearLayout layoutIdCardInfo;

  @NonNull
  public final LinearLayout layoutName;

  @NonNull
  public final LinearLayout layoutRegister;

  @NonNull
  public final TextView tvBtnAuthNow;

  @NonNull
  public final TextView tvCategoryIdCard;

  @NonNull
  public final TextView tvCategoryRegisterArea;

  private ActivityRealNameAuthBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShadowLayout btnAuthNow, @NonNull HintEditText edIdCard, @NonNull HintEditText edName,
      @NonNull HintEditText edPoliceStation, @NonNull HintEditText edRegisterArea,
      @NonNull LinearLayout layoutIdCard, @NonNull LinearLayout layoutIdCardInfo,
      @NonNull LinearLayout layoutName, @NonNull LinearLayout layoutRegister,
      @NonNull TextView tvBtnAuthNow, @NonNull TextView tvCategoryIdCard,
      @NonNull TextView tvCategoryRegisterArea) {
    this.rootView = rootView;
    this.btnAuthNow = btnAuthNow;
    this.edIdCard = edIdCard;
    this.edName = edName;
    this.edPoliceStation = edPoliceStation;
    this.edRegisterArea = edRegisterArea;
    this.layoutIdCard = layoutIdCard;
    this.layoutIdCardInfo = layoutIdCardInfo;
    this.layoutName = layoutName;
    this.layoutRegister = layoutRegister;
    this.tvBtnAuthNow = tvBtnAuthNow;
    this.tvCategoryIdCard = tvCategoryIdCard;
    this.tvCategoryRegisterArea = tvCategoryRegisterArea;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRealNameAuthBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent: the root is built detached and gets no layout params
    // from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRealNameAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when a parent is given, so the parent only supplies layout params for
    // the root. addView then does the attaching, which needs parent to be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(LayoutRes.activity_real_name_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRealNameAuthBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before it searches, so a break out of this labeled block leaves id
    // naming the view that could not be found. Reaching the return at the end means all twelve
    // were present.
    missingId: {
      id = IdRes.btn_auth_now;
      ShadowLayout btnAuthNow = (ShadowLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnAuthNow == null) {
        break missingId;
      }

      id = IdRes.ed_id_card;
      // The cast follows the lookup, so a view that has the right id but a different class throws
      // ClassCastException instead of taking the missing-id path.
      HintEditText edIdCard = (HintEditText) ViewBindings.findChildViewById(rootView, id);
      if (edIdCard == null) {
        break missingId;
      }

      id = IdRes.ed_name;
      HintEditText edName = (HintEditText) ViewBindings.findChildViewById(rootView, id);
      if (edName == null) {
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

      id = IdRes.layout_id_card;
      LinearLayout layoutIdCard = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutIdCard == null) {
        break missingId;
      }

      id = IdRes.layout_id_card_info;
      LinearLayout layoutIdCardInfo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutIdCardInfo == null) {
        break missingId;
      }

      id = IdRes.layout_name;
      LinearLayout layoutName = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutName == null) {
        break missingId;
      }

      id = IdRes.layout_register;
      LinearLayout layoutRegister = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutRegister == null) {
        break missingId;
      }

      id = IdRes.tv_btn_auth_now;
      TextView tvBtnAuthNow = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvBtnAuthNow == null) {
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

      return new ActivityRealNameAuthBinding((ConstraintLayout) rootView, btnAuthNow, edIdCard,
          edName, edPoliceStation, edRegisterArea, layoutIdCard, layoutIdCardInfo, layoutName,
          layoutRegister, tvBtnAuthNow, tvCategoryIdCard, tvCategoryRegisterArea);
    }
    // Turns the numeric id into its full resource name for the message. Only the first absent view
    // in lookup order is reported: if ed_name and ed_police_station are both missing, the message
    // names ed_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
