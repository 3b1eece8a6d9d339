/*
 * Binds the login screen's inflated layout to typed fields, so callers reach its eight required
 * child views without looking each one up. A caller uses either inflate method, and both end in
 * bind, or passes an already inflated root straight to bind. bind resolves the ids in a fixed
 * order and builds the object only when all of them are found. The first absent id stops it with
 * an exception that names that id. Fields are final and set once in the private constructor, so an
 * instance keeps the views of one root.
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

import app.res.IdRes;
import app.res.LayoutRes;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot as a ConstraintLayout, which is why bind casts the
   * root view to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout btnAccount;

  @NonNull
  public final LinearLayout btnMobile;

  @NonNull
  public final ShadowLayout btnWechatLogin;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final CheckBoxAgreement layoutAgreement;

  @NonNull
  public final ConstraintLayout layoutBottom;

  @NonNull
  public final AppCompatTextView tvSupport;

  @NonNull
  public final TextView tvWelcomeWord;

  private ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout btnAccount,
      @NonNull LinearLayout btnMobile, @NonNull ShadowLayout btnWechatLogin,
      @NonNull ImageView imgLogo, @NonNull CheckBoxAgreement layoutAgreement,
      @NonNull ConstraintLayout layoutBottom, @NonNull AppCompatTextView tvSupport,
      @NonNull TextView tvWelcomeWord) {
    this.rootView = rootView;
    this.btnAccount = btnAccount;
    this.btnMobile = btnMobile;
    this.btnWechatLogin = btnWechatLogin;
    this.imgLogo = imgLogo;
    this.layoutAgreement = layoutAgreement;
    this.layoutBottom = layoutBottom;
    this.tvSupport = tvSupport;
    this.tvWelcomeWord = tvWelcomeWord;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the layout gets no parent layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // left to the explicit addView below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(LayoutRes.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break out of this labeled block leaves id
    // at the first missing view. For example, if btn_account and btn_mobile exist but
    // btn_wechat_login does not, id ends as IdRes.btn_wechat_login and no later id is searched.
    missingId: {
      id = IdRes.btn_account;
      LinearLayout btnAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnAccount == null) {
        break missingId;
      }

      id = IdRes.btn_mobile;
      LinearLayout btnMobile = ViewBindings.findChildViewById(rootView, id);
      if (btnMobile == null) {
        break missingId;
      }

      id = IdRes.btn_wechat_login;
      ShadowLayout btnWechatLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnWechatLogin == null) {
        break missingId;
      }

      id = IdRes.img_logo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = IdRes.layout_agreement;
      CheckBoxAgreement layoutAgreement = ViewBindings.findChildViewById(rootView, id);
      if (layoutAgreement == null) {
        break missingId;
      }

      id = IdRes.layout_bottom;
      ConstraintLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = IdRes.tv_support;
      AppCompatTextView tvSupport = ViewBindings.findChildViewById(rootView, id);
      if (tvSupport == null) {
        break missingId;
      }

      id = IdRes.tv_welcome_word;
      TextView tvWelcomeWord = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcomeWord == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ActivityLoginBinding((ConstraintLayout) rootView, btnAccount, btnMobile,
          btnWechatLogin, imgLogo, layoutAgreement, layoutBottom, tvSupport, tvWelcomeWord);
    }
    // getResourceName turns the stored numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
