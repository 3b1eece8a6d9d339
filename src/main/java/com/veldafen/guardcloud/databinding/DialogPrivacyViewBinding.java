/*
 * Wraps the privacy-policy dialog layout: a LinearLayout root holding a title, a content text, and
 * two ShadowLayout buttons with their TextView labels. Callers get an instance from inflate or
 * bind. inflate builds the view tree from LayoutRes.dialog_privacy_view and hands it to bind. bind
 * looks up each child by id once and stores the references in final fields, so the fields and
 * getRoot return the same views without further lookups.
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

/**
 * 隐私政策弹窗
 */
public final class DialogPrivacyViewBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, so callers place the whole dialog content as
   * one view.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * 取消
   */
  @NonNull
  public final ShadowLayout btnNegative;

  /**
   * 同意
   */
  @NonNull
  public final ShadowLayout btnPositive;

  /**
   * 取消按钮
   */
  @NonNull
  public final TextView tvBtnNegative;

  /**
   * 同意按钮
   */
  @NonNull
  public final TextView tvBtnPositive;

  /**
   * 隐私政策内容
   */
  @NonNull
  public final TextView tvContent;

  /**
   * 隐私政策标题
   */
  @NonNull
  public final TextView tvTitle;

  /**
   * Private so that instances come only from bind, after all six views have been found.
   */
  private DialogPrivacyViewBinding(@NonNull LinearLayout rootView,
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
  public static DialogPrivacyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrivacyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root here, because attachToParent is always passed as false.
    // The parent, if given, only supplies layout params, and attaching is done separately below.
    View root = inflater.inflate(LayoutRes.dialog_privacy_view, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrivacyViewBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block. id still holds the id of that view, so
    // the exception names the first missing one in lookup order.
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

      // The cast requires the layout root to be a LinearLayout; any other root type fails here
      // with ClassCastException.
      return new DialogPrivacyViewBinding((LinearLayout) rootView, btnNegative, btnPositive,
          tvBtnNegative, tvBtnPositive, tvContent, tvTitle);
    }
    // Turns the numeric id into its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
