/*
 * Binds the push-task share dialog layout: a LinearLayout root with a QR code ImageView, a content
 * text, and two ShadowLayout buttons with their labels. inflate builds the tree from
 * LayoutRes.dialog_push_task_share and passes it to bind. bind resolves all six children by id and
 * stops at the first one that is absent. The result holds fixed references, so callers read the
 * fields instead of searching the tree again.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lihang.ShadowLayout;

import app.res.IdRes;
import app.res.LayoutRes;

public final class DialogPushTaskShareBinding implements ViewBinding {
  /**
   * Root of the inflated tree; getRoot returns this same view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShadowLayout btnNegative;

  @NonNull
  public final ShadowLayout btnPositive;

  /**
   * ImageView for the QR code; bind requires it along with the five other children.
   */
  @NonNull
  public final ImageView imgQrCode;

  @NonNull
  public final TextView tvBtnNegative;

  @NonNull
  public final TextView tvBtnPositive;

  @NonNull
  public final TextView tvContent;

  private DialogPushTaskShareBinding(@NonNull LinearLayout rootView,
      @NonNull ShadowLayout btnNegative, @NonNull ShadowLayout btnPositive,
      @NonNull ImageView imgQrCode, @NonNull TextView tvBtnNegative,
      @NonNull TextView tvBtnPositive, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.imgQrCode = imgQrCode;
    this.tvBtnNegative = tvBtnNegative;
    this.tvBtnPositive = tvBtnPositive;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPushTaskShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent, so the root gets no parent layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPushTaskShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. With false, the parent is used only to
    // build layout params for root.
    View root = inflater.inflate(LayoutRes.dialog_push_task_share, parent, false);
    // Attaches by hand; a null parent combined with attachToParent true throws here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPushTaskShareBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup so that, on a break, it names the view that was not found. For
    // example, if img_qr_code is absent, both buttons are found first and the message names
    // img_qr_code.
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

      id = IdRes.img_qr_code;
      ImageView imgQrCode = ViewBindings.findChildViewById(rootView, id);
      if (imgQrCode == null) {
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

      // Reached only when all six lookups succeeded; rootView must be a LinearLayout for the cast.
      return new DialogPushTaskShareBinding((LinearLayout) rootView, btnNegative, btnPositive,
          imgQrCode, tvBtnNegative, tvBtnPositive, tvContent);
    }
    // The NullPointerException carries the resource name rather than the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
