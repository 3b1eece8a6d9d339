/*
 * Binds the fragment_push_task_basics_info layout, a ConstraintLayout root with three ShadowLayout
 * action buttons, a bottom action ConstraintLayout and thirteen TextViews for task details, to
 * final public fields. inflate creates the view tree and hands its root to bind, and bind may also
 * be called directly on a root inflated elsewhere. bind resolves all seventeen child IDs in a
 * fixed order and either builds an instance with every field set or throws a NullPointerException
 * naming the first ID it could not find.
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

import app.res.IdRes;
import app.res.LayoutRes;

/**
 * Fields are assigned once in the private constructor, so callers can only obtain an instance
 * through inflate or bind.
 */
public final class FragmentPushTaskBasicsInfoBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as ConstraintLayout instead
   * of plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShadowLayout btnCopyTask;

  @NonNull
  public final ShadowLayout btnDelTask;

  @NonNull
  public final ShadowLayout btnShare;

  @NonNull
  public final ConstraintLayout layoutBottomAction;

  @NonNull
  public final TextView tvTaskAddress;

  @NonNull
  public final TextView tvTaskDescription;

  @NonNull
  public final TextView tvTaskDistance;

  @NonNull
  public final TextView tvTaskDuration;

  @NonNull
  public final TextView tvTaskEndTime;

  @NonNull
  public final TextView tvTaskExecutePerson;

  @NonNull
  public final TextView tvTaskPointsReward;

  @NonNull
  public final TextView tvTaskPointsRule;

  @NonNull
  public final TextView tvTaskPublishTime;

  @NonNull
  public final TextView tvTaskRequiredPerson;

  @NonNull
  public final TextView tvTaskStartTime;

  @NonNull
  public final TextView tvTaskState;

  @NonNull
  public final TextView tvTaskType;

  /**
   * Takes its arguments in the same order bind finds them; each is non-null because bind only
   * reaches this call after every lookup has succeeded.
   */
  private FragmentPushTaskBasicsInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShadowLayout btnCopyTask, @NonNull ShadowLayout btnDelTask,
      @NonNull ShadowLayout btnShare, @NonNull ConstraintLayout layoutBottomAction,
      @NonNull TextView tvTaskAddress, @NonNull TextView tvTaskDescription,
      @NonNull TextView tvTaskDistance, @NonNull TextView tvTaskDuration,
      @NonNull TextView tvTaskEndTime, @NonNull TextView tvTaskExecutePerson,
      @NonNull TextView tvTaskPointsReward, @NonNull TextView tvTaskPointsRule,
      @NonNull TextView tvTaskPublishTime, @NonNull TextView tvTaskRequiredPerson,
      @NonNull TextView tvTaskStartTime, @NonNull TextView tvTaskState,
      @NonNull TextView tvTaskType) {
    this.rootView = rootView;
    this.btnCopyTask = btnCopyTask;
    this.btnDelTask = btnDelTask;
    this.btnShare = btnShare;
    this.layoutBottomAction = layoutBottomAction;
    this.tvTaskAddress = tvTaskAddress;
    this.tvTaskDescription = tvTaskDescription;
    this.tvTaskDistance = tvTaskDistance;
    this.tvTaskDuration = tvTaskDuration;
    this.tvTaskEndTime = tvTaskEndTime;
    this.tvTaskExecutePerson = tvTaskExecutePerson;
    this.tvTaskPointsReward = tvTaskPointsReward;
    this.tvTaskPointsRule = tvTaskPointsRule;
    this.tvTaskPublishTime = tvTaskPublishTime;
    this.tvTaskRequiredPerson = tvTaskRequiredPerson;
    this.tvTaskStartTime = tvTaskStartTime;
    this.tvTaskState = tvTaskState;
    this.tvTaskType = tvTaskType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPushTaskBasicsInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPushTaskBasicsInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build layout params that suit it; attachToRoot
    // is false because with true the inflater would return the parent rather than the new root
    // that bind needs.
    View root = inflater.inflate(LayoutRes.fragment_push_task_basics_info, parent, false);
    // Attaching here keeps the inflated root as the value handed to bind; attachToParent true with
    // a null parent throws at addView, so the two arguments must agree.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPushTaskBasicsInfoBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so when a break jumps out of this block it still holds
    // the ID that just failed, and the code after the block reports exactly that one.
    missingId: {
      id = IdRes.btn_copy_task;
      ShadowLayout btnCopyTask = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyTask == null) {
        break missingId;
      }

      id = IdRes.btn_del_task;
      ShadowLayout btnDelTask = ViewBindings.findChildViewById(rootView, id);
      if (btnDelTask == null) {
        break missingId;
      }

      id = IdRes.btn_share;
      ShadowLayout btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = IdRes.layout_bottom_action;
      ConstraintLayout layoutBottomAction = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomAction == null) {
        break missingId;
      }

      // The thirteen TextView lookups follow the same pattern; for example, if every button and
      // container is found but tv_task_address is absent, the break fires here and the exception
      // names tv_task_address, even if later IDs are also absent.
      id = IdRes.tv_task_address;
      TextView tvTaskAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskAddress == null) {
        break missingId;
      }

      id = IdRes.tv_task_description;
      TextView tvTaskDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskDescription == null) {
        break missingId;
      }

      id = IdRes.tv_task_distance;
      TextView tvTaskDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskDistance == null) {
        break missingId;
      }

      id = IdRes.tv_task_duration;
      TextView tvTaskDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskDuration == null) {
        break missingId;
      }

      id = IdRes.tv_task_end_time;
      TextView tvTaskEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskEndTime == null) {
        break missingId;
      }

      id = IdRes.tv_task_execute_person;
      TextView tvTaskExecutePerson = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskExecutePerson == null) {
        break missingId;
      }

      id = IdRes.tv_task_points_reward;
      TextView tvTaskPointsReward = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskPointsReward == null) {
        break missingId;
      }

      id = IdRes.tv_task_points_rule;
      TextView tvTaskPointsRule = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskPointsRule == null) {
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

      id = IdRes.tv_task_state;
      TextView tvTaskState = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskState == null) {
        break missingId;
      }

      id = IdRes.tv_task_type;
      TextView tvTaskType = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskType == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; a different root type ends
      // in a ClassCastException instead of the missing-view message.
      return new FragmentPushTaskBasicsInfoBinding((ConstraintLayout) rootView, btnCopyTask,
          btnDelTask, btnShare, layoutBottomAction, tvTaskAddress, tvTaskDescription,
          tvTaskDistance, tvTaskDuration, tvTaskEndTime, tvTaskExecutePerson, tvTaskPointsReward,
          tvTaskPointsRule, tvTaskPublishTime, tvTaskRequiredPerson, tvTaskStartTime, tvTaskState,
          tvTaskType);
    }
    // getResourceName turns the numeric ID back into its package:type/name form so the message
    // names the view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
