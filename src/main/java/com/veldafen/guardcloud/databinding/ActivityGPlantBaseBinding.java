/*
 * Binds the base layout, whose root is a LinearLayout holding a ViewStub. inflate inflates the
 * layout without attaching it and optionally adds the root to the parent. bind resolves the stub
 * and, if it is absent, throws with the stub's resource name.
 */
package com.veldafen.guardcloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.IdRes;
import app.res.LayoutRes;

public final class ActivityGPlantBaseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the stub itself; once the stub is inflated it leaves the hierarchy, and the inflated
   * view must be taken from ViewStub.inflate, not from this field.
   */
  @NonNull
  public final ViewStub activityBaseContent;

  /**
   * Same object as rootView; bind takes it from the root itself rather than looking it up.
   */
  @NonNull
  public final LinearLayout activityBaseRoot;

  private ActivityGPlantBaseBinding(@NonNull LinearLayout rootView,
      @NonNull ViewStub activityBaseContent, @NonNull LinearLayout activityBaseRoot) {
    this.rootView = rootView;
    this.activityBaseContent = activityBaseContent;
    this.activityBaseRoot = activityBaseRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGPlantBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGPlantBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root; parent, if any, only
    // supplies LayoutParams.
    View root = inflater.inflate(LayoutRes.activity_g_plant_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGPlantBaseBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing id is reported below.
    int id;
    missingId: {
      id = IdRes.activity_base_content;
      ViewStub activityBaseContent = ViewBindings.findChildViewById(rootView, id);
      if (activityBaseContent == null) {
        break missingId;
      }

      LinearLayout activityBaseRoot = (LinearLayout) rootView;

      return new ActivityGPlantBaseBinding((LinearLayout) rootView, activityBaseContent,
          activityBaseRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
