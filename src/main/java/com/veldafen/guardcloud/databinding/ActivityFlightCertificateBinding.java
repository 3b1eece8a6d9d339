/*
 * Binds the flight-certificate layout, LayoutRes.activity_flight_certificate, to typed fields.
 * inflate builds the tree and passes it to bind, which requires three children: a ShadowLayout
 * registration button, a nested ConstraintLayout bottom area and a SwipeRefreshList. These are
 * stored with the ConstraintLayout root. All three must be present, or bind throws with the name
 * of the first missing one.
 */
package com.veldafen.guardcloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lihang.ShadowLayout;
import com.veldafen.guardcloud.widget.SwipeRefreshList;

import app.res.IdRes;
import app.res.LayoutRes;

public final class ActivityFlightCertificateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShadowLayout btnRegistrationCertificate;

  /**
   * A ConstraintLayout of its own inside the root, found under IdRes.layout_bottom; it is separate
   * from rootView even though both have the same type.
   */
  @NonNull
  public final ConstraintLayout layoutBottom;

  @NonNull
  public final SwipeRefreshList list;

  private ActivityFlightCertificateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShadowLayout btnRegistrationCertificate,
      @NonNull ConstraintLayout layoutBottom, @NonNull SwipeRefreshList list) {
    this.rootView = rootView;
    this.btnRegistrationCertificate = btnRegistrationCertificate;
    this.layoutBottom = layoutBottom;
    this.list = list;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFlightCertificateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFlightCertificateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the new root. When attachToParent is
    // true, addView is called on parent, which must then be non-null.
    View root = inflater.inflate(LayoutRes.activity_flight_certificate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFlightCertificateBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps in id the first view that was not found.
    int id;
    missingId: {
      // Checked in the order btn_registration_certificate, layout_bottom, list, and that order
      // fixes which id the error names when several views are absent.
      id = IdRes.btn_registration_certificate;
      ShadowLayout btnRegistrationCertificate = ViewBindings.findChildViewById(rootView, id);
      if (btnRegistrationCertificate == null) {
        break missingId;
      }

      id = IdRes.layout_bottom;
      ConstraintLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = IdRes.list;
      SwipeRefreshList list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the cast still requires the layout's root to
      // be a ConstraintLayout.
      return new ActivityFlightCertificateBinding((ConstraintLayout) rootView,
          btnRegistrationCertificate, layoutBottom, list);
    }
    // If the button and bottom area are found but the list is not, id holds IdRes.list here, and
    // its resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
