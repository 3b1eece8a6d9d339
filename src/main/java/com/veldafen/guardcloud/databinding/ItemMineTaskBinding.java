/*
 * Gives typed access to the views of the item_mine_task layout: a ShadowLayout button, two
 * LinearLayouts and seven text views under a ShadowLayout root. Both inflate methods create the
 * layout and pass its root to bind. bind looks up the ten children by id, one after another, and
 * stops at the first one missing with a NullPointerException naming it. When every lookup
 * succeeds, bind passes them all to the private constructor, so each public field is final and
 * non-null.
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

public final class ItemMineTaskBinding implements ViewBinding {
  /**
   * Not public. Callers reach the root through getRoot, typed as ShadowLayout.
   */
  @NonNull
  private final ShadowLayout rootView;

  @NonNull
  public final ShadowLayout btnModifyApply;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final LinearLayout layoutTaskLabel;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvIssueOrg;

  @NonNull
  public final TextView tvStartTime;

  @NonNull
  public final TextView tvState;

  @NonNull
  public final TextView tvTaskCategory;

  @NonNull
  public final TextView tvTaskPoints;

  @NonNull
  public final TextView tvTaskTopic;

  /**
   * Only bind builds instances, and only once all ten lookups have succeeded.
   */
  private ItemMineTaskBinding(@NonNull ShadowLayout rootView,
      @NonNull ShadowLayout btnModifyApply, @NonNull LinearLayout layoutBottom,
      @NonNull LinearLayout layoutTaskLabel, @NonNull TextView tvAddress,
      @NonNull TextView tvIssueOrg, @NonNull TextView tvStartTime, @NonNull TextView tvState,
      @NonNull TextView tvTaskCategory, @NonNull TextView tvTaskPoints,
      @NonNull TextView tvTaskTopic) {
    this.rootView = rootView;
    this.btnModifyApply = btnModifyApply;
    this.layoutBottom = layoutBottom;
    this.layoutTaskLabel = layoutTaskLabel;
    this.tvAddress = tvAddress;
    this.tvIssueOrg = tvIssueOrg;
    this.tvStartTime = tvStartTime;
    this.tvState = tvState;
    this.tvTaskCategory = tvTaskCategory;
    this.tvTaskPoints = tvTaskPoints;
    this.tvTaskTopic = tvTaskTopic;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMineTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no parent layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMineTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then calling addView adds the root once. A true
    // attachToParent with a null parent makes addView throw.
    View root = inflater.inflate(LayoutRes.item_mine_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMineTaskBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it tells which view was not found.
    int id;
    // A null from any lookup leaves this labelled block early and reaches the throw below. Only
    // when all lookups succeed does the return inside the block run.
    missingId: {
      id = IdRes.btn_modify_apply;
      ShadowLayout btnModifyApply = ViewBindings.findChildViewById(rootView, id);
      if (btnModifyApply == null) {
        break missingId;
      }

      id = IdRes.layout_bottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = IdRes.layout_task_label;
      LinearLayout layoutTaskLabel = ViewBindings.findChildViewById(rootView, id);
      if (layoutTaskLabel == null) {
        break missingId;
      }

      id = IdRes.tv_address;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      // Comes after tv_address. If tv_address is present but this view is not, the exception
      // reports tv_issue_org.
      id = IdRes.tv_issue_org;
      TextView tvIssueOrg = ViewBindings.findChildViewById(rootView, id);
      if (tvIssueOrg == null) {
        break missingId;
      }

      id = IdRes.tv_start_time;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      id = IdRes.tv_state;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      id = IdRes.tv_task_category;
      TextView tvTaskCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskCategory == null) {
        break missingId;
      }

      id = IdRes.tv_task_points;
      TextView tvTaskPoints = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskPoints == null) {
        break missingId;
      }

      id = IdRes.tv_task_topic;
      TextView tvTaskTopic = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskTopic == null) {
        break missingId;
      }

      // The root must be a ShadowLayout, or this cast throws ClassCastException.
      return new ItemMineTaskBinding((ShadowLayout) rootView, btnModifyApply, layoutBottom,
          layoutTaskLabel, tvAddress, tvIssueOrg, tvStartTime, tvState, tvTaskCategory,
          tvTaskPoints, tvTaskTopic);
    }
    // Gives the missing view's resource name rather than its numeric id in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
