/*
 * View binding for the account-login layout. inflate builds the view tree from
 * LayoutRes.activity_account_login. bind looks up eleven child views by IdRes id and stores them
 * in public final fields alongside the root. Lookups run in a fixed order, and the first absent
 * view stops binding with a NullPointerException naming its resource. The root view is cast to
 * ConstraintLayout, so the layout's top element must be that type.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lihang.ShadowLayout;
import com.veldafen.guardcloud.widget.CheckBoxAgreement;
import com.veldafen.guardcloud.widget.HintEditText;

import app.res.IdRes;
import app.res.LayoutRes;

public final class ActivityAccountLoginBinding implements ViewBinding {
  /**
   * Top-level view of the layout, returned by getRoot; it is private, so callers reach it only
   * through that method.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnForgetPwd;

  @NonNull
  public final ShadowLayout btnLogin;

  @NonNull
  public final LinearLayout btnPictureCode;

  @NonNull
  public final HintEditText edPassword;

  @NonNull
  public final HintEditText edPhoneNumber;

  @NonNull
  public final HintEditText edPictureCode;

  @NonNull
  public final ImageView imgPictureCode;

  @NonNull
  public final CheckBoxAgreement layoutAgreement;

  @NonNull
  public final LinearLayout layoutPassword;

  @NonNull
  public final LinearLayout layoutPhoneNumber;

  @NonNull
  public final LinearLayout layoutPictureCode;

  private ActivityAccountLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnForgetPwd, @NonNull ShadowLayout btnLogin,
      @NonNull LinearLayout btnPictureCode, @NonNull HintEditText edPassword,
      @NonNull HintEditText edPhoneNumber, @NonNull HintEditText edPictureCode,
      @NonNull ImageView imgPictureCode, @NonNull CheckBoxAgreement layoutAgreement,
      @NonNull LinearLayout layoutPassword, @NonNull LinearLayout layoutPhoneNumber,
      @NonNull LinearLayout layoutPictureCode) {
    this.rootView = rootView;
    this.btnForgetPwd = btnForgetPwd;
    this.btnLogin = btnLogin;
    this.btnPictureCode = btnPictureCode;
    this.edPassword = edPassword;
    this.edPhoneNumber = edPhoneNumber;
    this.edPictureCode = edPictureCode;
    this.imgPictureCode = imgPictureCode;
    this.layoutAgreement = layoutAgreement;
    this.layoutPassword = layoutPassword;
    this.layoutPhoneNumber = layoutPhoneNumber;
    this.layoutPictureCode = layoutPictureCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and attaches by hand below, so the returned root
    // is the layout's own top view and not the parent; parent still supplies the layout params.
    View root = inflater.inflate(LayoutRes.activity_account_login, parent, false);
    // Passing true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Labeled block: each failed lookup breaks out with id still holding the missing view's id,
    // and the code after the block turns that id into the error message. Only full success returns
    // from inside the block.
    missingId: {
      // Ids are checked in this order, so when several views are missing the error names the first
      // of them, btn_forget_pwd before btn_login and so on.
      id = IdRes.btn_forget_pwd;
      TextView btnForgetPwd = ViewBindings.findChildViewById(rootView, id);
      if (btnForgetPwd == null) {
        break missingId;
      }

      id = IdRes.btn_login;
      ShadowLayout btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = IdRes.btn_picture_code;
      LinearLayout btnPictureCode = ViewBindings.findChildViewById(rootView, id);
      if (btnPictureCode == null) {
        break missingId;
      }

      id = IdRes.ed_password;
      HintEditText edPassword = ViewBindings.findChildViewById(rootView, id);
      if (edPassword == null) {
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

      // Reached only when all eleven lookups returned non-null; the cast fails with
      // ClassCastException if the root is not a ConstraintLayout.
      return new ActivityAccountLoginBinding((ConstraintLayout) rootView, btnForgetPwd, btnLogin,
          btnPictureCode, edPassword, edPhoneNumber, edPictureCode, imgPictureCode, layoutAgreement,
          layoutPassword, layoutPhoneNumber, layoutPictureCode);
    }
    // Resolves the id left by the failed lookup to its full resource name, for example a name
    // ending in btn_login when only the login button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
