/*
 * Binds the activity_uav_home layout, holding its LinearLayout root and eight child views: three
 * AppCompatImageViews, three CardViews and two AppCompatTextViews. inflate builds the tree from
 * the layout resource and passes it to bind, which looks the children up in a fixed order and
 * builds the binding only once all eight are found, so callers can use every field without a null
 * check.
 */
package com.veldafen.guardcloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.IdRes;
import app.res.LayoutRes;

public final class ActivityUavHomeBinding implements ViewBinding {
  /**
   * Private and typed as LinearLayout; bind's cast sets that type, and getRoot returns it narrowed
   * from View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imgFlightCertificate;

  @NonNull
  public final AppCompatImageView imgMyUav;

  @NonNull
  public final AppCompatImageView imgReportFlightLocation;

  @NonNull
  public final CardView layoutFlightCertificate;

  @NonNull
  public final CardView layoutMyUav;

  @NonNull
  public final CardView layoutReportFlightLocation;

  @NonNull
  public final AppCompatTextView tvReportFlightLocation;

  @NonNull
  public final AppCompatTextView tvReportFlightLocationDesc;

  /**
   * Private so only bind creates instances, after every argument has been found non-null.
   */
  private ActivityUavHomeBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imgFlightCertificate, @NonNull AppCompatImageView imgMyUav,
      @NonNull AppCompatImageView imgReportFlightLocation,
      @NonNull CardView layoutFlightCertificate, @NonNull CardView layoutMyUav,
      @NonNull CardView layoutReportFlightLocation, @NonNull AppCompatTextView tvReportFlightLocation,
      @NonNull AppCompatTextView tvReportFlightLocationDesc) {
    this.rootView = rootView;
    this.imgFlightCertificate = imgFlightCertificate;
    this.imgMyUav = imgMyUav;
    this.imgReportFlightLocation = imgReportFlightLocation;
    this.layoutFlightCertificate = layoutFlightCertificate;
    this.layoutMyUav = layoutMyUav;
    this.layoutReportFlightLocation = layoutReportFlightLocation;
    this.tvReportFlightLocation = tvReportFlightLocation;
    this.tvReportFlightLocationDesc = tvReportFlightLocationDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUavHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no layout params come from a container and the returned root is
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUavHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attachment happens by hand below, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(LayoutRes.activity_uav_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUavHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error names the first missing view.
    int id;
    // break exits this labeled block, skipping the return and landing at the error path with id
    // still set to the failed lookup.
    missingId: {
      id = IdRes.img_flight_certificate;
      // findChildViewById is generic, so the cast happens at this assignment; a view of another
      // type under this id throws ClassCastException rather than the missing-view error.
      AppCompatImageView imgFlightCertificate = ViewBindings.findChildViewById(rootView, id);
      if (imgFlightCertificate == null) {
        break missingId;
      }

      id = IdRes.img_my_uav;
      AppCompatImageView imgMyUav = ViewBindings.findChildViewById(rootView, id);
      if (imgMyUav == null) {
        break missingId;
      }

      id = IdRes.img_report_flight_location;
      AppCompatImageView imgReportFlightLocation = ViewBindings.findChildViewById(rootView, id);
      if (imgReportFlightLocation == null) {
        break missingId;
      }

      id = IdRes.layout_flight_certificate;
      CardView layoutFlightCertificate = ViewBindings.findChildViewById(rootView, id);
      if (layoutFlightCertificate == null) {
        break missingId;
      }

      id = IdRes.layout_my_uav;
      CardView layoutMyUav = ViewBindings.findChildViewById(rootView, id);
      if (layoutMyUav == null) {
        break missingId;
      }

      id = IdRes.layout_report_flight_location;
      CardView layoutReportFlightLocation = ViewBindings.findChildViewById(rootView, id);
      if (layoutReportFlightLocation == null) {
        break missingId;
      }

      id = IdRes.tv_report_flight_location;
      AppCompatTextView tvReportFlightLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvReportFlightLocation == null) {
        break missingId;
      }

      id = IdRes.tv_report_flight_location_desc;
      AppCompatTextView tvReportFlightLocationDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvReportFlightLocationDesc == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the root cast throws ClassCastException if
      // the layout root is not a LinearLayout.
      return new ActivityUavHomeBinding((LinearLayout) rootView, imgFlightCertificate, imgMyUav,
          imgReportFlightLocation, layoutFlightCertificate, layoutMyUav, layoutReportFlightLocation,
          tvReportFlightLocation, tvReportFlightLocationDesc);
    }
    // Example: if only layout_my_uav is absent, the first four lookups pass, id holds
    // IdRes.layout_my_uav at the break, and its resource name, in package:type/entry form, ends
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
