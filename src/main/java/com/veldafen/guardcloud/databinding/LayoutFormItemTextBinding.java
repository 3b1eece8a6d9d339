/*
 * Binds a text form item: a HintEditText, two ImageViews and a title TextView, found by ID under a
 * given view. inflate places the layout's views into a required parent and binds against the
 * parent, making it the root.
 */
package com.veldafen.guardcloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veldafen.guardcloud.widget.HintEditText;

import app.res.IdRes;
import app.res.LayoutRes;

public final class LayoutFormItemTextBinding implements ViewBinding {
  /**
   * Not created here; it is whatever view reached bind.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final HintEditText edContent;

  @NonNull
  public final ImageView imgArrowRight;

  @NonNull
  public final ImageView imgRequired;

  @NonNull
  public final TextView tvTitle;

  private LayoutFormItemTextBinding(@NonNull View rootView, @NonNull HintEditText edContent,
      @NonNull ImageView imgArrowRight, @NonNull ImageView imgRequired,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.edContent = edContent;
    this.imgArrowRight = imgArrowRight;
    this.imgRequired = imgRequired;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFormItemTextBinding bind(@NonNull View view) {
    int id;
    // On any null lookup, break skips the constructor and the code after the block reports id,
    // which still holds that lookup's ID; with ed_content found but img_arrow_right absent,
    // img_arrow_right is named.
    missingId: {
      id = IdRes.ed_content;
      HintEditText edContent = ViewBindings.findChildViewById(view, id);
      if (edContent == null) {
        break missingId;
      }

      id = IdRes.img_arrow_right;
      ImageView imgArrowRight = ViewBindings.findChildViewById(view, id);
      if (imgArrowRight == null) {
        break missingId;
      }

      id = IdRes.img_required;
      ImageView imgRequired = ViewBindings.findChildViewById(view, id);
      if (imgRequired == null) {
        break missingId;
      }

      id = IdRes.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(view, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LayoutFormItemTextBinding(view, edContent, imgArrowRight, imgRequired, tvTitle);
    }
    // Converts the numeric ID to its resource name for the message.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutFormItemTextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly because @NonNull is only an annotation; a null parent would otherwise
    // reach the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(LayoutRes.layout_form_item_text, parent);
    return bind(parent);
  }
}
