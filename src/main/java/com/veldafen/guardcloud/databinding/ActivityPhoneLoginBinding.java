/*
 * Holds typed references to the views of the phone-login layout, so callers reach them as fields
 * instead of looking each one up. inflate builds the view tree from LayoutRes.activity_phone_login
 * and hands its root to bind. bind finds thirteen child views by id in a fixed order and passes
 * them, with the root, to the private constructor. Every field is final and set once, and a layout
 * lacking any of the thirteen ids makes bind throw instead of returning a partial binding.
 */
package com.veldafen.guardcloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lihang.ShadowLayout;
import com.veldafen.guardcloud.widget.CheckBoxAgreement;
import com.veldafen.guardcloud.widget.HintEditText;

import app.res.IdRes;
import app.res.LayoutRes;

public final class ActivityPhoneLoginBinding implements ViewBinding {
  /**
   * The root is private and reached only through getRoot, as ViewBinding requires. Its declared
   * type matches the cast that bind makes.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout btnPictureCode;

  @NonNull
  public final ShadowLayout btnRegister;

  @NonNull
  public final TextView btnRegisterTitle;

  @NonNull
  public final TextView btnVerificationCode;

  @NonNull
  public final HintEditText edCode;

  @NonNull
  public final HintEditText edPhoneNumber;

  @NonNull
  public final HintEditText edPictureCode;

  @NonNull
  public final ImageView imgPictureCode;

  /**
   * The view under layout_agreement must be a CheckBoxAgreement, or the typed assignment in bind
   * fails with a ClassCastException.
   */
  @NonNull
  public final CheckBoxAgreement layoutAgreement;

  @NonNull
  public final LinearLayout layoutPassword;

  @NonNull
  public final LinearLayout layoutPhoneNumber;

  @NonNull
  public final LinearLayout layoutPictureCode;

  @NonNull
  public final AppCompatTextView tvTip;

  private ActivityPhoneLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout btnPictureCode, @NonNull ShadowLayout btnRegister,
      @NonNull TextView btnRegisterTitle, @NonNull TextView btnVerificationCode,
      @NonNull HintEditText edCode, @NonNull HintEditText edPhoneNumber,
      @NonNull HintEditText edPictureCode, @NonNull ImageView imgPictureCode,
      @NonNull CheckBoxAgreement layoutAgreement, @NonNull LinearLayout layoutPassword,
      @NonNull LinearLayout layoutPhoneNumber, @NonNull LinearLayout layoutPictureCode,
      @NonNull AppCompatTextView tvTip) {
    this.rootView = rootView;
    this.btnPictureCode = btnPictureCode;
    this.btnRegister = btnRegister;
    this.btnRegisterTitle = btnRegisterTitle;
    this.btnVerificationCode = btnVerificationCode;
    this.edCode = edCode;
    this.edPhoneNumber = edPhoneNumber;
    this.edPictureCode = edPictureCode;
    this.imgPictureCode = imgPictureCode;
    this.layoutAgreement = layoutAgreement;
    this.layoutPassword = layoutPassword;
    this.layoutPhoneNumber = layoutPhoneNumber;
    this.layoutPictureCode = layoutPictureCode;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes are not applied and nothing is attached.
   */
  @NonNull
  public static ActivityPhoneLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhoneLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout attributes resolve against it, but attachToRoot
    // stays false. If it were true, inflate would return the parent, and bind would receive the
    // wrong view.
    View root = inflater.inflate(LayoutRes.activity_phone_login, parent, false);
    // A non-null parent is needed when attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhoneLoginBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a failure can report which view is missing.
    int id;
    // Any failed lookup breaks out of this labeled block to the throw below, with id still holding
    // the id that was not found. A full pass returns from inside the block.
    missingId: {
      // Only the first missing id is reported. If btn_register and tv_tip were both absent, the
      // block exits at btn_register, the second check, and tv_tip is never tried.
      id = IdRes.btn_picture_code;
      LinearLayout btnPictureCode = ViewBindings.findChildViewById(rootView, id);
      if (btnPictureCode == null) {
        break missingId;
      }

      id = IdRes.btn_register;
      ShadowLayout btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = IdRes.btn_register_title;
      TextView btnRegisterTitle = ViewBindings.findChildViewById(rootView, id);
      if (btnRegisterTitle == null) {
        break missingId;
      }

      id = IdRes.btn_verification_code;
      TextView btnVerificationCode = ViewBindings.findChildViewById(rootView, id);
      if (btnVerificationCode == null) {
        break missingId;
      }

      id = IdRes.ed_code;
      HintEditText edCode = ViewBindings.findChildViewById(rootView, id);
      if (edCode == null) {
        break missingId;
      }

      id = IdRes.ed_phone_number;
      HintEditText edPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (edPhoneNumber == null) {
        break missingId;
      }

      id = IdRes.ed_picture_code;
      HintEditText edPictureCode = ViewBindings.findChildViewById(rootView, id);
      if (edPictureCode == null) {
        break missingId;
      }

      id = IdRes.img_picture_code;
      ImageView imgPictureCode = ViewBindings.findChildViewById(rootView, id);
      if (imgPictureCode == null) {
        break missingId;
      }

      id = IdRes.layout_agreement;
      CheckBoxAgreement layoutAgreement = ViewBindings.findChildViewById(rootView, id);
      if (layoutAgreement == null) {
        break missingId;
      }

      id = IdRes.layout_password;
      LinearLayout layoutPassword = ViewBindings.findChildViewById(rootView, id);
      if (layoutPassword == null) {
        break missingId;
      }

      id = IdRes.layout_phone_number;
      LinearLayout layoutPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (layoutPhoneNumber == null) {
        break missingId;
      }

      id = IdRes.layout_picture_code;
      LinearLayout layoutPictureCode = ViewBindings.findChildViewById(rootView, id);
      if (layoutPictureCode == null) {
        break missingId;
      }

      id = IdRes.tv_tip;
      AppCompatTextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with a ClassCastException rather than the
      // missing-view error.
      return new ActivityPhoneLoginBinding((ConstraintLayout) rootView, btnPictureCode, btnRegister,
          btnRegisterTitle, btnVerificationCode, edCode, edPhoneNumber, edPictureCode,
          imgPictureCode, layoutAgreement, layoutPassword, layoutPhoneNumber, layoutPictureCode,
          tvTip);
    }
    // getResourceName turns the numeric id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
