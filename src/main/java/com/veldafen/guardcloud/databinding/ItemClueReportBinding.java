/*
 * Binds the item_clue_report layout's four required TextViews under a ShadowLayout root. Both
 * inflate overloads create the view tree and delegate to bind. bind resolves the children by ID in
 * order and calls the private constructor only if all are present, so an instance never holds a
 * null view. The first absent child ends binding with a NullPointerException carrying its resource
 * name.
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

public final class ItemClueReportBinding implements ViewBinding {
  @NonNull
  private final ShadowLayout rootView;

  @NonNull
  public final TextView tvClueTime;

  @NonNull
  public final TextView tvClueTopic;

  @NonNull
  public final TextView tvClueType;

  @NonNull
  public final TextView tvState;

  /**
   * Private; the only caller is bind, which has already rejected null views.
   */
  private ItemClueReportBinding(@NonNull ShadowLayout rootView, @NonNull TextView tvClueTime,
      @NonNull TextView tvClueTopic, @NonNull TextView tvClueType, @NonNull TextView tvState) {
    this.rootView = rootView;
    this.tvClueTime = tvClueTime;
    this.tvClueTopic = tvClueTopic;
    this.tvClueType = tvClueType;
    this.tvState = tvState;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemClueReportBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes do not become LayoutParams and the view
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemClueReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attaching, when asked, is done by addView below so the returned
    // view is always this layout's root.
    View root = inflater.inflate(LayoutRes.item_clue_report, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, and runs before bind, so the view
      // stays attached even if bind fails.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemClueReportBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error names the missing one.
    int id;
    // Lookup order decides which ID is reported. Example: with tv_clue_topic and tv_state both
    // absent, the break happens after tv_clue_time succeeds, leaving id at IdRes.tv_clue_topic.
    missingId: {
      id = IdRes.tv_clue_time;
      TextView tvClueTime = ViewBindings.findChildViewById(rootView, id);
      if (tvClueTime == null) {
        break missingId;
      }

      id = IdRes.tv_clue_topic;
      TextView tvClueTopic = ViewBindings.findChildViewById(rootView, id);
      if (tvClueTopic == null) {
        break missingId;
      }

      id = IdRes.tv_clue_type;
      TextView tvClueType = ViewBindings.findChildViewById(rootView, id);
      if (tvClueType == null) {
        break missingId;
      }

      id = IdRes.tv_state;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      // The root must be a ShadowLayout, or this cast throws ClassCastException.
      return new ItemClueReportBinding((ShadowLayout) rootView, tvClueTime, tvClueTopic, tvClueType,
          tvState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
