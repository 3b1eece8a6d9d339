/*
 * Binds the item_flight_certificate layout's four required TextViews under a ShadowLayout root.
 * inflate creates the view tree and passes its root to bind. bind resolves each child by ID in
 * order and constructs the binding only when none is missing, so every field of an instance is
 * non-null. The first missing child ends binding with a NullPointerException naming its resource
 * ID.
 */
package com.veldafen.guardcloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lihang.ShadowLayout;

import app.res.IdRes;
import app.res.LayoutRes;

public final class ItemFlightCertificateBinding implements ViewBinding {
  @NonNull
  private final ShadowLayout rootView;

  @NonNull
  public final TextView tvCertificateName;

  @NonNull
  public final TextView tvCertificateNo;

  @NonNull
  public final TextView tvCertificateValidTime;

  @NonNull
  public final TextView tvState;

  /**
   * Private; bind is the only caller and passes only views it has found.
   */
  private ItemFlightCertificateBinding(@NonNull ShadowLayout rootView,
      @NonNull TextView tvCertificateName, @NonNull TextView tvCertificateNo,
      @NonNull TextView tvCertificateValidTime, @NonNull TextView tvState) {
    this.rootView = rootView;
    this.tvCertificateName = tvCertificateName;
    this.tvCertificateNo = tvCertificateNo;
    this.tvCertificateValidTime = tvCertificateValidTime;
    this.tvState = tvState;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFlightCertificateBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout_ attributes are not applied as LayoutParams and the view
    // is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFlightCertificateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so the returned view is this layout's root; parent only
    // supplies LayoutParams here.
    View root = inflater.inflate(LayoutRes.item_flight_certificate, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent fails here; otherwise the view is in parent before
      // bind runs, even if bind then throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFlightCertificateBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error names the missing one.
    int id;
    // The first null lookup breaks out with id naming that view. Example: if only
    // tv_certificate_valid_time is absent, the two earlier lookups succeed and the message names
    // tv_certificate_valid_time, so tv_state is never looked up.
    missingId: {
      id = IdRes.tv_certificate_name;
      TextView tvCertificateName = ViewBindings.findChildViewById(rootView, id);
      if (tvCertificateName == null) {
        break missingId;
      }

      id = IdRes.tv_certificate_no;
      TextView tvCertificateNo = ViewBindings.findChildViewById(rootView, id);
      if (tvCertificateNo == null) {
        break missingId;
      }

      id = IdRes.tv_certificate_valid_time;
      TextView tvCertificateValidTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCertificateValidTime == null) {
        break missingId;
      }

      id = IdRes.tv_state;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      // A non-ShadowLayout root fails this cast with ClassCastException after all four children
      // were found.
      return new ItemFlightCertificateBinding((ShadowLayout) rootView, tvCertificateName,
          tvCertificateNo, tvCertificateValidTime, tvState);
    }
    // getResourceName expands the int ID into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
