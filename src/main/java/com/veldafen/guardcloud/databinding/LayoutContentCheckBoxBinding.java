/*
 * Binds a layout of a CheckBox, a LinearLayout and a TextView, each found by ID under a given
 * view. inflate puts the layout's views into a required parent and then runs bind on that parent,
 * so getRoot returns the parent rather than a new view.
 */
package com.veldafen.guardcloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.IdRes;
import app.res.LayoutRes;

public final class LayoutContentCheckBoxBinding implements ViewBinding {
  /**
   * Never one of the three bound children; it is the view passed to bind.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final CheckBox cbAgreeAgreement;

  @NonNull
  public final LinearLayout layoutCbAgreeAgreement;

  @NonNull
  public final TextView tvContent;

  private LayoutContentCheckBoxBinding(@NonNull View rootView, @NonNull CheckBox cbAgreeAgreement,
      @NonNull LinearLayout layoutCbAgreeAgreement, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.cbAgreeAgreement = cbAgreeAgreement;
    this.layoutCbAgreeAgreement = layoutCbAgreeAgreement;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutContentCheckBoxBinding bind(@NonNull View view) {
    int id;
    // Lookups run in the order CheckBox, LinearLayout, TextView; if the CheckBox exists but
    // tv_content does not, id is left at tv_content and that name goes into the message below.
    missingId: {
      id = IdRes.cb_agree_agreement;
      CheckBox cbAgreeAgreement = ViewBindings.findChildViewById(view, id);
      if (cbAgreeAgreement == null) {
        break missingId;
      }

      id = IdRes.layout_cb_agree_agreement;
      LinearLayout layoutCbAgreeAgreement = ViewBindings.findChildViewById(view, id);
      if (layoutCbAgreeAgreement == null) {
        break missingId;
      }

      id = IdRes.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(view, id);
      if (tvContent == null) {
        break missingId;
      }

      return new LayoutContentCheckBoxBinding(view, cbAgreeAgreement, layoutCbAgreeAgreement,
          tvContent);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the exception text.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutContentCheckBoxBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked by hand because @NonNull is not enforced at run time; the message is only the word
    // parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(LayoutRes.layout_content_check_box, parent);
    return bind(parent);
  }
}
