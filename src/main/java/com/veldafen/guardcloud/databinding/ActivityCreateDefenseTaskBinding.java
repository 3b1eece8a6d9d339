/*
 * Gives typed access to the views of the create-defense-task screen. inflate builds the tree from
 * LayoutRes.activity_create_defense_task and always hands it to bind. bind looks up seventeen
 * required child views by IdRes id and stores them in final fields. A caller holding an already
 * inflated tree can call bind directly, and both paths then follow the same lookup and failure
 * rule. A binding is built only once every view is found, so no field is ever null.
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
import com.veldafen.guardcloud.widget.LinearItemLayout;

import app.res.IdRes;
import app.res.LayoutRes;

/**
 * Instances come only from bind, because the constructor is private, and each one holds references
 * into a single view tree.
 */
public final class ActivityCreateDefenseTaskBinding implements ViewBinding {
  /**
   * The layout's top view; bind casts it to ConstraintLayout, so a layout with any other root type
   * fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The submit control, found under IdRes.btn_submit; it is the first view bind looks up.
   */
  @NonNull
  public final ShadowLayout btnSubmit;

  /**
   * This field and the fifteen other LinearItemLayout fields each hold one row, found under the
   * IdRes id spelled like the field in snake case, such as layout_task_address.
   */
  @NonNull
  public final LinearItemLayout layoutTaskAddress;

  @NonNull
  public final LinearItemLayout layoutTaskCategory;

  @NonNull
  public final LinearItemLayout layoutTaskDescription;

  @NonNull
  public final LinearItemLayout layoutTaskDistance;

  @NonNull
  public final LinearItemLayout layoutTaskDuration;

  @NonNull
  public final LinearItemLayout layoutTaskEndTime;

  @NonNull
  public final LinearItemLayout layoutTaskFeedback;

  @NonNull
  public final LinearItemLayout layoutTaskFeedbackTime;

  @NonNull
  public final LinearItemLayout layoutTaskName;

  @NonNull
  public final LinearItemLayout layoutTaskPersons;

  @NonNull
  public final LinearItemLayout layoutTaskPointsReward;

  @NonNull
  public final LinearItemLayout layoutTaskPointsRule;

  @NonNull
  public final LinearItemLayout layoutTaskPublishTime;

  @NonNull
  public final LinearItemLayout layoutTaskRequiredPerson;

  @NonNull
  public final LinearItemLayout layoutTaskStartTime;

  @NonNull
  public final LinearItemLayout layoutTaskSubCategory;

  /**
   * Takes views that bind has already checked and does no lookup or null check of its own, so bind
   * stays the only way to build a binding.
   */
  private ActivityCreateDefenseTaskBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShadowLayout btnSubmit, @NonNull LinearItemLayout layoutTaskAddress,
      @NonNull LinearItemLayout layoutTaskCategory,
      @NonNull LinearItemLayout layoutTaskDescription,
      @NonNull LinearItemLayout layoutTaskDistance, @NonNull LinearItemLayout layoutTaskDuration,
      @NonNull LinearItemLayout layoutTaskEndTime, @NonNull LinearItemLayout layoutTaskFeedback,
      @NonNull LinearItemLayout layoutTaskFeedbackTime,
      @NonNull LinearItemLayout layoutTaskName, @NonNull LinearItemLayout layoutTaskPersons,
      @NonNull LinearItemLayout layoutTaskPointsReward,
      @NonNull LinearItemLayout layoutTaskPointsRule,
      @NonNull LinearItemLayout layoutTaskPublishTime,
      @NonNull LinearItemLayout layoutTaskRequiredPerson,
      @NonNull LinearItemLayout layoutTaskStartTime,
      @NonNull LinearItemLayout layoutTaskSubCategory) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.layoutTaskAddress = layoutTaskAddress;
    this.layoutTaskCategory = layoutTaskCategory;
    this.layoutTaskDescription = layoutTaskDescription;
    this.layoutTaskDistance = layoutTaskDistance;
    this.layoutTaskDuration = layoutTaskDuration;
    this.layoutTaskEndTime = layoutTaskEndTime;
    this.layoutTaskFeedback = layoutTaskFeedback;
    this.layoutTaskFeedbackTime = layoutTaskFeedbackTime;
    this.layoutTaskName = layoutTaskName;
    this.layoutTaskPersons = layoutTaskPersons;
    this.layoutTaskPointsReward = layoutTaskPointsReward;
    this.layoutTaskPointsRule = layoutTaskPointsRule;
    this.layoutTaskPublishTime = layoutTaskPublishTime;
    this.layoutTaskRequiredPerson = layoutTaskRequiredPerson;
    this.layoutTaskStartTime = layoutTaskStartTime;
    this.layoutTaskSubCategory = layoutTaskSubCategory;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout and returns the same view that bind
   * received.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateDefenseTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateDefenseTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, because with true LayoutInflater returns the parent
    // instead of the new root, and bind needs the root. The parent is still passed so that the
    // root's layout parameters are built for it.
    View root = inflater.inflate(LayoutRes.activity_create_defense_task, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly, and the root is added before bind runs its lookups.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateDefenseTaskBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps in id the first view that was not found.
    int id;
    missingId: {
      // The order of these blocks decides which id is reported when several views are missing:
      // btn_submit is checked first and layout_task_sub_category last.
      id = IdRes.btn_submit;
      ShadowLayout btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = IdRes.layout_task_address;
      LinearItemLayout layoutTaskAddress = ViewBindings.findChildViewById(rootView, id);
      if (layoutTaskAddress == null) {
        break missingId;
      }

      id = IdRes.layout_task_category;
      LinearItemLayout layoutTaskCategory = ViewBindings.findChildViewById(rootView, id);
      if (layoutTaskCategory == null) {
        break missingId;
      }

      id = IdRes.layout_task_description;
      LinearItemLayout layoutTaskDescription = ViewBindings.findChildViewById(rootView, id);
      if (layoutTaskDescription == null) {
        break missingId;
      }

      id = IdRes.layout_task_distance;
      LinearItemLayout layoutTaskDistance = ViewBindings.findChildViewById(rootView, id);
      if (layoutTaskDistance == null) {
        break missingId;
      }

      id = IdRes.layout_task_duration;
      LinearItemLayout layoutTaskDuration = ViewBindings.findChildViewById(rootView, id);
      if (layoutTaskDuration == null) {
        break missingId;
      }

      id = IdRes.layout_task_end_time;
      LinearItemLayout layoutTaskEndTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutTaskEndTime == null) {
        break missingId;
      }

      id = IdRes.layout_task_feedback;
      LinearItemLayout layoutTaskFeedback = ViewBindings.findChildViewById(rootView, id);
      if (layoutTaskFeedback == null) {
        break missingId;
      }

      id = IdRes.layout_task_feedback_time;
      LinearItemLayout layoutTaskFeedbackTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutTaskFeedbackTime == null) {
        break missingId;
      }

      id = IdRes.layout_task_name;
      LinearItemLayout layoutTaskName = ViewBindings.findChildViewById(rootView, id);
      if (layoutTaskName == null) {
        break missingId;
      }

      id = IdRes.layout_task_persons;
      LinearItemLayout layoutTaskPersons = ViewBindings.findChildViewById(rootView, id);
      if (layoutTaskPersons == null) {
        break missingId;
      }

      id = IdRes.layout_task_points_reward;
      LinearItemLayout layoutTaskPointsReward = ViewBindings.findChildViewById(rootView, id);
      if (layoutTaskPointsReward == null) {
        break missingId;
      }

      id = IdRes.layout_task_points_rule;
      LinearItemLayout layoutTaskPointsRule = ViewBindings.findChildViewById(rootView, id);
      if (layoutTaskPointsRule == null) {
        break missingId;
      }

      id = IdRes.layout_task_publish_time;
      LinearItemLayout layoutTaskPublishTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutTaskPublishTime == null) {
        break missingId;
      }

      id = IdRes.layout_task_required_person;
      LinearItemLayout layoutTaskRequiredPerson = ViewBindings.findChildViewById(rootView, id);
      if (layoutTaskRequiredPerson == null) {
        break missingId;
      }

      id = IdRes.layout_task_start_time;
      LinearItemLayout layoutTaskStartTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutTaskStartTime == null) {
        break missingId;
      }

      id = IdRes.layout_task_sub_category;
      LinearItemLayout layoutTaskSubCategory = ViewBindings.findChildViewById(rootView, id);
      if (layoutTaskSubCategory == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeed, so every local passed here has been
      // checked non-null.
      return new ActivityCreateDefenseTaskBinding((ConstraintLayout) rootView, btnSubmit,
          layoutTaskAddress, layoutTaskCategory, layoutTaskDescription, layoutTaskDistance,
          layoutTaskDuration, layoutTaskEndTime, layoutTaskFeedback, layoutTaskFeedbackTime,
          layoutTaskName, layoutTaskPersons, layoutTaskPointsReward, layoutTaskPointsRule,
          layoutTaskPublishTime, layoutTaskRequiredPerson, layoutTaskStartTime,
          layoutTaskSubCategory);
    }
    // Suppose btn_submit and layout_task_address are found but layout_task_category is not. id
    // then still holds IdRes.layout_task_category, and getResourceName returns its full name in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException carrying that name after the fixed
    // prefix, and no partly filled binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
