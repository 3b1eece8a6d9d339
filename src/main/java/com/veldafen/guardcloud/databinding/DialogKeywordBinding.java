/*
 * Binds the dialog_keyword layout to a ShadowLayout, a HintEditText and a TextView under a
 * LinearLayout root. inflate builds the tree and calls bind, which looks each child up in order
 * and returns a binding only when all three are present, throwing with the missing id's resource
 * name otherwise.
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
import com.veldafen.guardcloud.widget.HintEditText;

import app.res.IdRes;
import app.res.LayoutRes;

public final class DialogKeywordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShadowLayout btnSearch;

  @NonNull
  public final HintEditText edSearch;

  @NonNull
  public final TextView tvBtn;

  private DialogKeywordBinding(@NonNull LinearLayout rootView, @NonNull ShadowLayout btnSearch,
      @NonNull HintEditText edSearch, @NonNull TextView tvBtn) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.edSearch = edSearch;
    this.tvBtn = tvBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogKeywordBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, so the returned root is not in any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogKeywordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the root is added to parent right after inflation; a null parent
    // then throws NullPointerException.
    View root = inflater.inflate(LayoutRes.dialog_keyword, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogKeywordBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error names the first missing view.
    int id;
    missingId: {
      id = IdRes.btn_search;
      ShadowLayout btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = IdRes.ed_search;
      // The lookup casts at this assignment; a view of another type under ed_search throws
      // ClassCastException here.
      HintEditText edSearch = ViewBindings.findChildViewById(rootView, id);
      if (edSearch == null) {
        break missingId;
      }

      id = IdRes.tv_btn;
      TextView tvBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvBtn == null) {
        break missingId;
      }

      return new DialogKeywordBinding((LinearLayout) rootView, btnSearch, edSearch, tvBtn);
    }
    // getResourceName reports the id in package:type/entry form; if only tv_btn is missing, the
    // two earlier lookups pass and this runs with id equal to IdRes.tv_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
