/*
 * Binds a two-button tip dialog layout: a title, a content text, and cancel and confirm
 * ShadowLayout buttons, each with a TextView label, under a LinearLayout root. A caller can either
 * inflate from LayoutRes.dialog_tip_double or call bind on an already inflated view. Both paths
 * end in bind, which finds all six views in a fixed order. It either returns an instance with
 * every field set or throws, so no field is null on a returned instance.
 */
package com.veldafen.guardcloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lihang.ShadowLayout;

import app.res.IdRes;
import app.res.LayoutRes;

public final class DialogTipDoubleBinding implements ViewBinding {
  /**
   * Only the root is private; getRoot returns it typed as LinearLayout, matching the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * 取消
   */
  @NonNull
  public final ShadowLayout btnNegative;

  /**
   * 确定
   */
  @NonNull
  public final ShadowLayout btnPositive;

  /**
   * 取消按钮文字
   */
  @NonNull
  public final TextView tvBtnNegative;

  /**
   * 确定按钮文字
   */
  @NonNull
  public final TextView tvBtnPositive;

  /**
   * 提示内容
   */
  @NonNull
  public final TextView tvContent;

  /**
   * Title text of the tip. It is looked up last in bind, so a layout missing both tv_content and
   * tv_title reports tv_content.
   */
  @NonNull
  public final TextView tvTitle;

  private DialogTipDoubleBinding(@NonNull LinearLayout rootView,
      @NonNull ShadowLayout btnNegative, @NonNull ShadowLayout btnPositive,
      @NonNull TextView tvBtnNegative, @NonNull TextView tvBtnPositive,
      @NonNull TextView tvContent, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.tvBtnNegative = tvBtnNegative;
    this.tvBtnPositive = tvBtnPositive;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTipDoubleBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTipDoubleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params, while the inflater itself never attaches the
    // root.
    View root = inflater.inflate(LayoutRes.dialog_tip_double, parent, false);
    // parent must be non-null whenever this is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTipDoubleBinding bind(@NonNull View rootView) {
    int id;
    // All six lookups share one exit. Any null result breaks to the exception code with id left at
    // the failing view's id.
    missingId: {
      id = IdRes.btn_negative;
      ShadowLayout btnNegative = ViewBindings.findChildViewById(rootView, id);
      if (btnNegative == null) {
        break missingId;
      }

      id = IdRes.btn_positive;
      ShadowLayout btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      id = IdRes.tv_btn_negative;
      TextView tvBtnNegative = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnNegative == null) {
        break missingId;
      }

      id = IdRes.tv_btn_positive;
      TextView tvBtnPositive = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnPositive == null) {
        break missingId;
      }

      id = IdRes.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = IdRes.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casting rootView assumes the layout's root element is a LinearLayout.
      return new DialogTipDoubleBinding((LinearLayout) rootView, btnNegative, btnPositive,
          tvBtnNegative, tvBtnPositive, tvContent, tvTitle);
    }
    // getResourceName converts the failing id into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
