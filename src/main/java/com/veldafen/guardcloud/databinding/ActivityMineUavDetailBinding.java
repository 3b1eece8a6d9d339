/*
 * Binds the activity_mine_uav_detail layout to typed fields: two ShadowLayout buttons, a
 * ConstraintLayout and a FormLayout, below a LinearLayout root. inflate creates the view tree and
 * passes it to bind. bind resolves the four children in a fixed order and constructs the holder
 * only if all of them exist; otherwise it throws a NullPointerException naming the first missing
 * id. The references are final, so a holder stays tied to the tree it was bound to.
 */
package com.veldafen.guardcloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lihang.ShadowLayout;
import com.veldafen.guardcloud.widget.FormLayout;

import app.res.IdRes;
import app.res.LayoutRes;

public final class ActivityMineUavDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShadowLayout btnSubmitModify;

  @NonNull
  public final ShadowLayout btnUnbind;

  @NonNull
  public final ConstraintLayout layoutBottom;

  @NonNull
  public final FormLayout layoutForm;

  /**
   * Private so that a holder can only come from bind, which guarantees that each argument is a
   * non-null view of the expected type.
   */
  private ActivityMineUavDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ShadowLayout btnSubmitModify, @NonNull ShadowLayout btnUnbind,
      @NonNull ConstraintLayout layoutBottom, @NonNull FormLayout layoutForm) {
    this.rootView = rootView;
    this.btnSubmitModify = btnSubmitModify;
    this.btnUnbind = btnUnbind;
    this.layoutBottom = layoutBottom;
    this.layoutForm = layoutForm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMineUavDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the returned root is detached and has no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMineUavDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater only borrows parent for layout params; the
    // explicit addView below does the attaching when the caller asks for it.
    View root = inflater.inflate(LayoutRes.activity_mine_uav_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMineUavDetailBinding bind(@NonNull View rootView) {
    // On a missing child, id still holds its resource id for the error message.
    int id;
    // A null from any lookup leaves this labeled block early, skipping the constructor. For
    // example, if btn_submit_modify and btn_unbind are found but layout_bottom is missing, control
    // reaches the throw with id set to IdRes.layout_bottom.
    missingId: {
      id = IdRes.btn_submit_modify;
      ShadowLayout btnSubmitModify = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmitModify == null) {
        break missingId;
      }

      id = IdRes.btn_unbind;
      ShadowLayout btnUnbind = ViewBindings.findChildViewById(rootView, id);
      if (btnUnbind == null) {
        break missingId;
      }

      id = IdRes.layout_bottom;
      ConstraintLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = IdRes.layout_form;
      FormLayout layoutForm = ViewBindings.findChildViewById(rootView, id);
      if (layoutForm == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed; any other root type raises
      // ClassCastException.
      return new ActivityMineUavDetailBinding((LinearLayout) rootView, btnSubmitModify, btnUnbind,
          layoutBottom, layoutForm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
