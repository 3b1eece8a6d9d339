/*
 * Binds a one-button tip dialog layout: a title, a content text, and a single ShadowLayout confirm
 * button with its label, under a LinearLayout root. inflate creates the tree from
 * LayoutRes.dialog_tip_single and passes it to bind. bind resolves the four children by id in a
 * fixed order and throws if any one is absent. The returned instance keeps those references for
 * its whole life.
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

public final class DialogTipSingleBinding implements ViewBinding {
  /**
   * Root LinearLayout; getRoot returns it and bind casts to this type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * 确定
   */
  @NonNull
  public final ShadowLayout btnSure;

  /**
   * 按钮文字
   */
  @NonNull
  public final TextView tvBtnText;

  /**
   * 提示内容
   */
  @NonNull
  public final TextView tvContent;

  /**
   * Title view; it is the last of the four lookups in bind.
   */
  @NonNull
  public final TextView tvTitle;

  private DialogTipSingleBinding(@NonNull LinearLayout rootView, @NonNull ShadowLayout btnSure,
      @NonNull TextView tvBtnText, @NonNull TextView tvContent, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnSure = btnSure;
    this.tvBtnText = tvBtnText;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTipSingleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTipSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach; attaching is handled separately below.
    View root = inflater.inflate(LayoutRes.dialog_tip_single, parent, false);
    // parent must be non-null here, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTipSingleBinding bind(@NonNull View rootView) {
    int id;
    // Breaks out on the first null lookup, and id then names the missing view. For example, a
    // layout without tv_btn_text passes btn_sure, fails on tv_btn_text, and the message names
    // tv_btn_text.
    missingId: {
      id = IdRes.btn_sure;
      ShadowLayout btnSure = ViewBindings.findChildViewById(rootView, id);
      if (btnSure == null) {
        break missingId;
      }

      id = IdRes.tv_btn_text;
      TextView tvBtnText = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnText == null) {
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

      // All four views were found; the cast needs a LinearLayout root.
      return new DialogTipSingleBinding((LinearLayout) rootView, btnSure, tvBtnText, tvContent,
          tvTitle);
    }
    // Resolves the failing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
