/*
 * Gives typed access to the views of the activity_submit_clue_report layout, whose root is a
 * LinearLayout. Both inflate overloads build the view tree and pass it to bind, which looks up
 * nineteen child views by id in a fixed order. A binding is created only when every lookup
 * succeeds; otherwise bind throws a NullPointerException naming the first id it could not find.
 * All fields are final and set once in the private constructor, so a binding that exists always
 * holds non-null references and keeps no other state.
 */
package com.veldafen.guardcloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lihang.ShadowLayout;
import com.veldafen.guardcloud.widget.ContentCheckBox;
import com.veldafen.guardcloud.widget.HintEditText;
import com.tencent.tencentmap.mapsdk.maps.MapView;

import app.res.IdRes;
import app.res.LayoutRes;

public final class ActivitySubmitClueReportBinding implements ViewBinding {
  /**
   * Root of the tree; bind casts the view it is given to LinearLayout, so getRoot can return this
   * type without a cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnClueReportStrategy;

  @NonNull
  public final ShadowLayout btnSubmit;

  @NonNull
  public final AppCompatCheckBox cbClueAnonymity;

  @NonNull
  public final ContentCheckBox cbPromiseAllow;

  @NonNull
  public final HintEditText edClueArea;

  @NonNull
  public final HintEditText edClueDesc;

  @NonNull
  public final HintEditText edClueLocationDesc;

  @NonNull
  public final HintEditText edClueTopic;

  @NonNull
  public final HintEditText edClueType;

  /**
   * Typed as a plain View, so any view with this id passes the lookup, and only View methods are
   * reachable without a cast.
   */
  @NonNull
  public final View layoutAddressSmegma;

  @NonNull
  public final RecyclerView listCluePic;

  /**
   * The binding only stores this map widget; nothing here forwards lifecycle calls to it, so the
   * owning screen must do that.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final TextView tvClueAddress;

  @NonNull
  public final TextView tvTitleAddress;

  @NonNull
  public final TextView tvTitleAnonymity;

  @NonNull
  public final TextView tvTitleAnonymityDesc;

  @NonNull
  public final TextView tvTitlePic;

  @NonNull
  public final TextView tvTitlePicDesc;

  @NonNull
  public final TextView tvTitlePicExample;

  /**
   * Private so that instances come only from bind, after each argument has been checked for null;
   * the values are stored as given.
   */
  private ActivitySubmitClueReportBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnClueReportStrategy, @NonNull ShadowLayout btnSubmit,
      @NonNull AppCompatCheckBox cbClueAnonymity, @NonNull ContentCheckBox cbPromiseAllow,
      @NonNull HintEditText edClueArea, @NonNull HintEditText edClueDesc,
      @NonNull HintEditText edClueLocationDesc, @NonNull HintEditText edClueTopic,
      @NonNull HintEditText edClueType, @NonNull View layoutAddressSmegma,
      @NonNull RecyclerView listCluePic, @NonNull MapView mapView, @NonNull TextView tvClueAddress,
      @NonNull TextView tvTitleAddress, @NonNull TextView tvTitleAnonymity,
      @NonNull TextView tvTitleAnonymityDesc, @NonNull TextView tvTitlePic,
      @NonNull TextView tvTitlePicDesc, @NonNull TextView tvTitlePicExample) {
    this.rootView = rootView;
    this.btnClueReportStrategy = btnClueReportStrategy;
    this.btnSubmit = btnSubmit;
    this.cbClueAnonymity = cbClueAnonymity;
    this.cbPromiseAllow = cbPromiseAllow;
    this.edClueArea = edClueArea;
    this.edClueDesc = edClueDesc;
    this.edClueLocationDesc = edClueLocationDesc;
    this.edClueTopic = edClueTopic;
    this.edClueType = edClueType;
    this.layoutAddressSmegma = layoutAddressSmegma;
    this.listCluePic = listCluePic;
    this.mapView = mapView;
    this.tvClueAddress = tvClueAddress;
    this.tvTitleAddress = tvTitleAddress;
    this.tvTitleAnonymity = tvTitleAnonymity;
    this.tvTitleAnonymityDesc = tvTitleAnonymityDesc;
    this.tvTitlePic = tvTitlePic;
    this.tvTitlePicDesc = tvTitlePicDesc;
    this.tvTitlePicExample = tvTitlePicExample;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's own layout_ attributes get no parent to build layout
   * params from; the caller then places the root, for example as the activity content.
   */
  @NonNull
  public static ActivitySubmitClueReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, even when attachToParent is true; the parent only
   * supplies layout params, and attaching happens through addView below, before bind runs.
   */
  @NonNull
  public static ActivitySubmitClueReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.activity_submit_clue_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a tree that is already inflated. The lookups search the views below rootView,
   * and rootView itself must be a LinearLayout or the final cast throws ClassCastException.
   */
  @NonNull
  public static ActivitySubmitClueReportBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // For example, if cb_promise_allow is absent, id still holds IdRes.cb_promise_allow when the
    // block is left, and that name ends up in the exception message.
    missingId: {
      id = IdRes.btn_clue_report_strategy;
      AppCompatButton btnClueReportStrategy = ViewBindings.findChildViewById(rootView, id);
      if (btnClueReportStrategy == null) {
        break missingId;
      }

      id = IdRes.btn_submit;
      ShadowLayout btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = IdRes.cb_clue_anonymity;
      AppCompatCheckBox cbClueAnonymity = ViewBindings.findChildViewById(rootView, id);
      if (cbClueAnonymity == null) {
        break missingId;
      }

      id = IdRes.cb_promise_allow;
      ContentCheckBox cbPromiseAllow = ViewBindings.findChildViewById(rootView, id);
      if (cbPromiseAllow == null) {
        break missingId;
      }

      id = IdRes.ed_clue_area;
      HintEditText edClueArea = ViewBindings.findChildViewById(rootView, id);
      if (edClueArea == null) {
        break missingId;
      }

      id = IdRes.ed_clue_desc;
      HintEditText edClueDesc = ViewBindings.findChildViewById(rootView, id);
      if (edClueDesc == null) {
        break missingId;
      }

      id = IdRes.ed_clue_location_desc;
      HintEditText edClueLocationDesc = ViewBindings.findChildViewById(rootView, id);
      if (edClueLocationDesc == null) {
        break missingId;
      }

      id = IdRes.ed_clue_topic;
      HintEditText edClueTopic = ViewBindings.findChildViewById(rootView, id);
      if (edClueTopic == null) {
        break missingId;
      }

      id = IdRes.ed_clue_type;
      HintEditText edClueType = ViewBindings.findChildViewById(rootView, id);
      if (edClueType == null) {
        break missingId;
      }

      id = IdRes.layout_address_smegma;
      View layoutAddressSmegma = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddressSmegma == null) {
        break missingId;
      }

      id = IdRes.list_clue_pic;
      RecyclerView listCluePic = ViewBindings.findChildViewById(rootView, id);
      if (listCluePic == null) {
        break missingId;
      }

      id = IdRes.map_view;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = IdRes.tv_clue_address;
      TextView tvClueAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvClueAddress == null) {
        break missingId;
      }

      id = IdRes.tv_title_address;
      TextView tvTitleAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleAddress == null) {
        break missingId;
      }

      id = IdRes.tv_title_anonymity;
      TextView tvTitleAnonymity = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleAnonymity == null) {
        break missingId;
      }

      id = IdRes.tv_title_anonymity_desc;
      TextView tvTitleAnonymityDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleAnonymityDesc == null) {
        break missingId;
      }

      id = IdRes.tv_title_pic;
      TextView tvTitlePic = ViewBindings.findChildViewById(rootView, id);
      if (tvTitlePic == null) {
        break missingId;
      }

      id = IdRes.tv_title_pic_desc;
      TextView tvTitlePicDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvTitlePicDesc == null) {
        break missingId;
      }

      id = IdRes.tv_title_pic_example;
      TextView tvTitlePicExample = ViewBindings.findChildViewById(rootView, id);
      if (tvTitlePicExample == null) {
        break missingId;
      }

      // Only reached when all nineteen lookups returned non-null views, so every constructor
      // argument meets its NonNull contract.
      return new ActivitySubmitClueReportBinding((LinearLayout) rootView, btnClueReportStrategy,
          btnSubmit, cbClueAnonymity, cbPromiseAllow, edClueArea, edClueDesc, edClueLocationDesc,
          edClueTopic, edClueType, layoutAddressSmegma, listCluePic, mapView, tvClueAddress,
          tvTitleAddress, tvTitleAnonymity, tvTitleAnonymityDesc, tvTitlePic, tvTitlePicDesc,
          tvTitlePicExample);
    }
    // Resolves the id left by the break into its full resource name, so the message points to the
    // layout entry rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
