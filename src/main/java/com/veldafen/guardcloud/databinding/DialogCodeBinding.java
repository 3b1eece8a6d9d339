/*
 * Binds the dialog_code layout, keeping its LinearLayout root plus four children: a ShadowLayout,
 * a nested LinearLayout, a HintEditText and an ImageView. inflate creates the tree from the layout
 * resource and passes it to bind, which resolves the children in a fixed order and throws on the
 * first one missing, so every public field of a returned binding is non-null and set once by the
 * private constructor.
 */
package com.veldafen.guardcloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lihang.ShadowLayout;
import com.veldafen.guardcloud.widget.HintEditText;

import app.res.IdRes;
import app.res.LayoutRes;

public final class DialogCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShadowLayout btnGetCode;

  @NonNull
  public final LinearLayout btnPictureCode;

  @NonNull
  public final HintEditText edPictureCode;

  @NonNull
  public final ImageView imgPictureCode;

  private DialogCodeBinding(@NonNull LinearLayout rootView, @NonNull ShadowLayout btnGetCode,
      @NonNull LinearLayout btnPictureCode, @NonNull HintEditText edPictureCode,
      @NonNull ImageView imgPictureCode) {
    this.rootView = rootView;
    this.btnGetCode = btnGetCode;
    this.btnPictureCode = btnPictureCode;
    this.edPictureCode = edPictureCode;
    this.imgPictureCode = imgPictureCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching later by hand lets the root get layout params from parent;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(LayoutRes.dialog_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCodeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error names the first missing view.
    int id;
    missingId: {
      id = IdRes.btn_get_code;
      ShadowLayout btnGetCode = ViewBindings.findChildViewById(rootView, id);
      if (btnGetCode == null) {
        break missingId;
      }

      id = IdRes.btn_picture_code;
      LinearLayout btnPictureCode = ViewBindings.findChildViewById(rootView, id);
      if (btnPictureCode == null) {
        break missingId;
      }

      id = IdRes.ed_picture_code;
      // The generic lookup casts at this assignment, so a view of another type under
      // ed_picture_code throws ClassCastException instead of the missing-view error.
      HintEditText edPictureCode = ViewBindings.findChildViewById(rootView, id);
      if (edPictureCode == null) {
        break missingId;
      }

      id = IdRes.img_picture_code;
      ImageView imgPictureCode = ViewBindings.findChildViewById(rootView, id);
      if (imgPictureCode == null) {
        break missingId;
      }

      return new DialogCodeBinding((LinearLayout) rootView, btnGetCode, btnPictureCode,
          edPictureCode, imgPictureCode);
    }
    // Example: with btn_get_code present but btn_picture_code absent, the second lookup breaks
    // with id set to IdRes.btn_picture_code, and that id's resource name is appended to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
