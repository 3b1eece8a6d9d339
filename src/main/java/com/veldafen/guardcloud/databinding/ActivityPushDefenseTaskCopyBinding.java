/*
 * Binds the layout LayoutRes.activity_push_defense_task_copy to eighteen child views: one
 * ShadowLayout, five HintEditText fields, a nested ConstraintLayout and eleven TextViews. inflate
 * builds the tree and hands its root to bind. bind looks each child up by id in the listed order
 * and, if all eighteen are present, passes them with the root to the private constructor. The
 * constructor only stores references, so callers read and write view contents through the fields.
 * A missing id stops bind at once and throws, so no binding is made with gaps.
 */
package com.veldafen.guardcloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lihang.ShadowLayout;
import com.veldafen.guardcloud.widget.HintEditText;

import app.res.IdRes;
import app.res.LayoutRes;

public final class ActivityPushDefenseTaskCopyBinding implements ViewBinding {
  /**
   * The root is private and reached through getRoot. bind casts the passed view to
   * ConstraintLayout, so a root of another type throws a ClassCastException there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShadowLayout btnSubmit;

  /**
   * Five HintEditText fields follow. Each id must resolve to that class, or the typed assignment
   * in bind throws a ClassCastException.
   */
  @NonNull
  public final HintEditText edTaskDescription;

  @NonNull
  public final HintEditText edTaskDuration;

  @NonNull
  public final HintEditText edTaskPointsReward;

  @NonNull
  public final HintEditText edTaskPointsRule;

  @NonNull
  public final HintEditText edTaskTopic;

  /**
   * This is a ConstraintLayout nested under the root. findChildViewById searches beneath rootView,
   * so this is a separate view from the root even though both share a type.
   */
  @NonNull
  public final ConstraintLayout layoutBottomAction;

  /**
   * The eleven plain TextView fields are declared alphabetically, which is also the order bind
   * checks them in.
   */
  @NonNull
  public final TextView tvTaskAddress;

  @NonNull
  public final TextView tvTaskCategory;

  @NonNull
  public final TextView tvTaskDistance;

  @NonNull
  public final TextView tvTaskEndTime;

  @NonNull
  public final TextView tvTaskFeedback;

  @NonNull
  public final TextView tvTaskFeedbackTime;

  @NonNull
  public final TextView tvTaskPersons;

  @NonNull
  public final TextView tvTaskPublishTime;

  @NonNull
  public final TextView tvTaskRequiredPerson;

  @NonNull
  public final TextView tvTaskStartTime;

  @NonNull
  public final TextView tvTaskSubcategory;

  /**
   * Argument order must match the single call in bind. Many parameters share a type, so a swapped
   * pair would still compile and bind the wrong view to a field.
   */
  private ActivityPushDefenseTaskCopyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShadowLayout btnSubmit, @NonNull HintEditText edTaskDescription,
      @NonNull HintEditText edTaskDuration, @NonNull HintEditText edTaskPointsReward,
      @NonNull HintEditText edTaskPointsRule, @NonNull HintEditText edTaskTopic,
      @NonNull ConstraintLayout layoutBottomAction, @NonNull TextView tvTaskAddress,
      @NonNull TextView tvTaskCategory, @NonNull TextView tvTaskDistance,
      @NonNull TextView tvTaskEndTime, @NonNull TextView tvTaskFeedback,
      @NonNull TextView tvTaskFeedbackTime, @NonNull TextView tvTaskPersons,
      @NonNull TextView tvTaskPublishTime, @NonNull TextView tvTaskRequiredPerson,
      @NonNull TextView tvTaskStartTime, @NonNull TextView tvTaskSubcategory) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.edTaskDescription = edTaskDescription;
    this.edTaskDuration = edTaskDuration;
    this.edTaskPointsReward = edTaskPointsReward;
    this.edTaskPointsRule = edTaskPointsRule;
    this.edTaskTopic = edTaskTopic;
    this.layoutBottomAction = layoutBottomAction;
    this.tvTaskAddress = tvTaskAddress;
    this.tvTaskCategory = tvTaskCategory;
    this.tvTaskDistance = tvTaskDistance;
    this.tvTaskEndTime = tvTaskEndTime;
    this.tvTaskFeedback = tvTaskFeedback;
    this.tvTaskFeedbackTime = tvTaskFeedbackTime;
    this.tvTaskPersons = tvTaskPersons;
    this.tvTaskPublishTime = tvTaskPublishTime;
    this.tvTaskRequiredPerson = tvTaskRequiredPerson;
    this.tvTaskStartTime = tvTaskStartTime;
    this.tvTaskSubcategory = tvTaskSubcategory;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPushDefenseTaskCopyBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are dropped and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPushDefenseTaskCopyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only for layout params here. attachToRoot false keeps the return value as
    // the layout root that bind expects.
    View root = inflater.inflate(LayoutRes.activity_push_defense_task_copy, parent, false);
    // addView needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPushDefenseTaskCopyBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a failure can report which view is missing.
    int id;
    // Eighteen lookups share this block. id always holds the most recent id tried, so the throw
    // below names exactly the one that came back null.
    missingId: {
      id = IdRes.btn_submit;
      ShadowLayout btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = IdRes.ed_task_description;
      HintEditText edTaskDescription = ViewBindings.findChildViewById(rootView, id);
      if (edTaskDescription == null) {
        break missingId;
      }

      id = IdRes.ed_task_duration;
      HintEditText edTaskDuration = ViewBindings.findChildViewById(rootView, id);
      if (edTaskDuration == null) {
        break missingId;
      }

      id = IdRes.ed_task_points_reward;
      HintEditText edTaskPointsReward = ViewBindings.findChildViewById(rootView, id);
      if (edTaskPointsReward == null) {
        break missingId;
      }

      id = IdRes.ed_task_points_rule;
      HintEditText edTaskPointsRule = ViewBindings.findChildViewById(rootView, id);
      if (edTaskPointsRule == null) {
        break missingId;
      }

      id = IdRes.ed_task_topic;
      HintEditText edTaskTopic = ViewBindings.findChildViewById(rootView, id);
      if (edTaskTopic == null) {
        break missingId;
      }

      // If this nested container is absent, layout_bottom_action is the id reported, even though
      // the edit fields above were found.
      id = IdRes.layout_bottom_action;
      ConstraintLayout layoutBottomAction = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomAction == null) {
        break missingId;
      }

      id = IdRes.tv_task_address;
      TextView tvTaskAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskAddress == null) {
        break missingId;
      }

      id = IdRes.tv_task_category;
      TextView tvTaskCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskCategory == null) {
        break missingId;
      }

      id = IdRes.tv_task_distance;
      TextView tvTaskDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskDistance == null) {
        break missingId;
      }

      id = IdRes.tv_task_end_time;
      TextView tvTaskEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskEndTime == null) {
        break missingId;
      }

      id = IdRes.tv_task_feedback;
      TextView tvTaskFeedback = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskFeedback == null) {
        break missingId;
      }

      id = IdRes.tv_task_feedback_time;
      TextView tvTaskFeedbackTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskFeedbackTime == null) {
        break missingId;
      }

      id = IdRes.tv_task_persons;
      TextView tvTaskPersons = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskPersons == null) {
        break missingId;
      }

      id = IdRes.tv_task_publish_time;
      TextView tvTaskPublishTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskPublishTime == null) {
        break missingId;
      }

      id = IdRes.tv_task_required_person;
      TextView tvTaskRequiredPerson = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskRequiredPerson == null) {
        break missingId;
      }

      id = IdRes.tv_task_start_time;
      TextView tvTaskStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskStartTime == null) {
        break missingId;
      }

      // This is the last lookup: reaching the return means all eighteen views were found.
      id = IdRes.tv_task_subcategory;
      TextView tvTaskSubcategory = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskSubcategory == null) {
        break missingId;
      }

      // The arguments are positional, in the constructor's order. With many TextViews in a row,
      // this order alone ties each field to its id.
      return new ActivityPushDefenseTaskCopyBinding((ConstraintLayout) rootView, btnSubmit,
          edTaskDescription, edTaskDuration, edTaskPointsReward, edTaskPointsRule, edTaskTopic,
          layoutBottomAction, tvTaskAddress, tvTaskCategory, tvTaskDistance, tvTaskEndTime,
          tvTaskFeedback, tvTaskFeedbackTime, tvTaskPersons, tvTaskPublishTime,
          tvTaskRequiredPerson, tvTaskStartTime, tvTaskSubcategory);
    }
    // The id is converted to its resource name for the message. The exception type is
    // NullPointerException, so callers handling a missing view must catch that type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
