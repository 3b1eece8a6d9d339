/*
 * Holds typed references to the views of the fragment_task_basics_info layout, so callers can
 * reach each button, container and text view without doing their own id lookups. Either inflate
 * overload builds the view tree with LayoutInflater and passes the root to bind. bind resolves
 * every required child by id in a fixed order and passes them all to the private constructor, so
 * an instance exists only when all eighteen children were found. The root is kept private and
 * exposed through getRoot, while the child fields are public and final and are set once in the
 * constructor.
 */
package com.veldafen.guardcloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lihang.ShadowLayout;

/**
 * 描述：任务基础信息
 */
public final class FragmentTaskBasicsInfoBinding implements ViewBinding {
    /**
     * Root of the inflated layout. bind casts it to ConstraintLayout, so a layout whose root is
     * another class fails there with a ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The three ShadowLayout fields come from btn_cancel_task, btn_get_task and btn_start_task.
     * bind checks these first, so a layout lacking one of them is reported before any container or
     * text view.
     */
    @NonNull
    public final ShadowLayout btnCancelTask;

    @NonNull
    public final ShadowLayout btnGetTask;

    @NonNull
    public final ShadowLayout btnStartTask;

    @NonNull
    public final LinearLayout layoutBottomAction;

    @NonNull
    public final LinearLayout layoutGetTask;

    /**
     * Unlike the two LinearLayout containers above it, this one is a ConstraintLayout. Each field
     * type must match the view class in the layout, or the assignment in bind fails with a
     * ClassCastException.
     */
    @NonNull
    public final ConstraintLayout layoutWaitExecuteTask;

    /**
     * Each of the twelve TextView fields is filled from the id with the same words in snake case,
     * for example tvTaskEndTime from tv_task_end_time.
     */
    @NonNull
    public final TextView tvTaskAddress;

    @NonNull
    public final TextView tvTaskDescription;

    @NonNull
    public final TextView tvTaskDuration;

    @NonNull
    public final TextView tvTaskEndTime;

    @NonNull
    public final TextView tvTaskPersonNumberRemainingRequired;

    @NonNull
    public final TextView tvTaskPointsReward;

    @NonNull
    public final TextView tvTaskPointsRule;

    @NonNull
    public final TextView tvTaskPublishTime;

    @NonNull
    public final TextView tvTaskRule;

    @NonNull
    public final TextView tvTaskStartTime;

    @NonNull
    public final TextView tvTaskState;

    @NonNull
    public final TextView tvTaskType;

    /**
     * Private, so instances come only from bind, after every view has been checked as non-null.
     * The argument order must match the call in bind: many parameters share a type, so a swap
     * would still compile but would point fields at the wrong views.
     */
    private FragmentTaskBasicsInfoBinding(@NonNull ConstraintLayout rootView,
            @NonNull ShadowLayout btnCancelTask, @NonNull ShadowLayout btnGetTask,
            @NonNull ShadowLayout btnStartTask, @NonNull LinearLayout layoutBottomAction,
            @NonNull LinearLayout layoutGetTask, @NonNull ConstraintLayout layoutWaitExecuteTask,
            @NonNull TextView tvTaskAddress, @NonNull TextView tvTaskDescription,
            @NonNull TextView tvTaskDuration, @NonNull TextView tvTaskEndTime,
            @NonNull TextView tvTaskPersonNumberRemainingRequired,
            @NonNull TextView tvTaskPointsReward, @NonNull TextView tvTaskPointsRule,
            @NonNull TextView tvTaskPublishTime, @NonNull TextView tvTaskRule,
            @NonNull TextView tvTaskStartTime, @NonNull TextView tvTaskState,
            @NonNull TextView tvTaskType) {
        this.rootView = rootView;
        this.btnCancelTask = btnCancelTask;
        this.btnGetTask = btnGetTask;
        this.btnStartTask = btnStartTask;
        this.layoutBottomAction = layoutBottomAction;
        this.layoutGetTask = layoutGetTask;
        this.layoutWaitExecuteTask = layoutWaitExecuteTask;
        this.tvTaskAddress = tvTaskAddress;
        this.tvTaskDescription = tvTaskDescription;
        this.tvTaskDuration = tvTaskDuration;
        this.tvTaskEndTime = tvTaskEndTime;
        this.tvTaskPersonNumberRemainingRequired = tvTaskPersonNumberRemainingRequired;
        this.tvTaskPointsReward = tvTaskPointsReward;
        this.tvTaskPointsRule = tvTaskPointsRule;
        this.tvTaskPublishTime = tvTaskPublishTime;
        this.tvTaskRule = tvTaskRule;
        this.tvTaskStartTime = tvTaskStartTime;
        this.tvTaskState = tvTaskState;
        this.tvTaskType = tvTaskType;
    }

    /**
     * Returns the root given to bind, typed as ConstraintLayout rather than the plain View that
     * ViewBinding declares.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root's own layout attributes are not turned into layout parameters, so
     * the caller sets those when adding it somewhere.
     */
    @NonNull
    public static FragmentTaskBasicsInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false, because the attach step calls addView
     * on it.
     */
    @NonNull
    public static FragmentTaskBasicsInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here and adding the view below lets parent supply layout parameters for
        // the root, while the View returned stays the layout's own root. Inflating with true would
        // return parent instead, and bind would then search under the wrong view.
        View root = inflater.inflate(app.res.LayoutRes.fragment_task_basics_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so a missing child is reported after the root has already
        // been added to parent.
        return bind(root);
    }

    @NonNull
    public static FragmentTaskBasicsInfoBinding bind(@NonNull View rootView) {
        // Assigned before each search, so that when a search fails it still holds the id of the
        // view that was absent.
        int id;
        // Every failed lookup breaks out of this labeled block to the error path after it; only
        // the return at its end leaves the method normally. The label and the String declared
        // later share a name, which Java allows because labels and variables are kept apart.
        missingId: {
            id = app.res.IdRes.btn_cancel_task;
            // findChildViewById searches below rootView and gives null when no descendant has this
            // id. The result is cast to the declared type on assignment.
            ShadowLayout btnCancelTask = ViewBindings.findChildViewById(rootView, id);
            if (btnCancelTask == null) {
                break missingId;
            }

            id = app.res.IdRes.btn_get_task;
            ShadowLayout btnGetTask = ViewBindings.findChildViewById(rootView, id);
            if (btnGetTask == null) {
                break missingId;
            }

            id = app.res.IdRes.btn_start_task;
            ShadowLayout btnStartTask = ViewBindings.findChildViewById(rootView, id);
            if (btnStartTask == null) {
                break missingId;
            }

            id = app.res.IdRes.layout_bottom_action;
            LinearLayout layoutBottomAction = ViewBindings.findChildViewById(rootView, id);
            if (layoutBottomAction == null) {
                break missingId;
            }

            id = app.res.IdRes.layout_get_task;
            LinearLayout layoutGetTask = ViewBindings.findChildViewById(rootView, id);
            if (layoutGetTask == null) {
                break missingId;
            }

            id = app.res.IdRes.layout_wait_execute_task;
            ConstraintLayout layoutWaitExecuteTask = ViewBindings.findChildViewById(rootView, id);
            if (layoutWaitExecuteTask == null) {
                break missingId;
            }

            id = app.res.IdRes.tv_task_address;
            TextView tvTaskAddress = ViewBindings.findChildViewById(rootView, id);
            if (tvTaskAddress == null) {
                break missingId;
            }

            id = app.res.IdRes.tv_task_description;
            TextView tvTaskDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvTaskDescription == null) {
                break missingId;
            }

            id = app.res.IdRes.tv_task_duration;
            TextView tvTaskDuration = ViewBindings.findChildViewById(rootView, id);
            if (tvTaskDuration == null) {
                break missingId;
            }

            id = app.res.IdRes.tv_task_end_time;
            TextView tvTaskEndTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTaskEndTime == null) {
                break missingId;
            }

            // The same pattern holds for every lookup: set id, search, and break on null before
            // going on to the next view.
            id = app.res.IdRes.tv_task_person_number_remaining_required;
            TextView tvTaskPersonNumberRemainingRequired = ViewBindings.findChildViewById(rootView, id);
            if (tvTaskPersonNumberRemainingRequired == null) {
                break missingId;
            }

            id = app.res.IdRes.tv_task_points_reward;
            TextView tvTaskPointsReward = ViewBindings.findChildViewById(rootView, id);
            if (tvTaskPointsReward == null) {
                break missingId;
            }

            id = app.res.IdRes.tv_task_points_rule;
            TextView tvTaskPointsRule = ViewBindings.findChildViewById(rootView, id);
            if (tvTaskPointsRule == null) {
                break missingId;
            }

            id = app.res.IdRes.tv_task_publish_time;
            TextView tvTaskPublishTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTaskPublishTime == null) {
                break missingId;
            }

            id = app.res.IdRes.tv_task_rule;
            TextView tvTaskRule = ViewBindings.findChildViewById(rootView, id);
            if (tvTaskRule == null) {
                break missingId;
            }

            id = app.res.IdRes.tv_task_start_time;
            TextView tvTaskStartTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTaskStartTime == null) {
                break missingId;
            }

            id = app.res.IdRes.tv_task_state;
            TextView tvTaskState = ViewBindings.findChildViewById(rootView, id);
            if (tvTaskState == null) {
                break missingId;
            }

            id = app.res.IdRes.tv_task_type;
            TextView tvTaskType = ViewBindings.findChildViewById(rootView, id);
            if (tvTaskType == null) {
                break missingId;
            }

            // Reached only when all eighteen lookups succeeded. The cast requires the layout's
            // root to be a ConstraintLayout.
            return new FragmentTaskBasicsInfoBinding((ConstraintLayout) rootView, btnCancelTask,
                    btnGetTask, btnStartTask, layoutBottomAction, layoutGetTask,
                    layoutWaitExecuteTask, tvTaskAddress, tvTaskDescription, tvTaskDuration,
                    tvTaskEndTime, tvTaskPersonNumberRemainingRequired, tvTaskPointsReward,
                    tvTaskPointsRule, tvTaskPublishTime, tvTaskRule, tvTaskStartTime, tvTaskState,
                    tvTaskType);
        }
        // Turns the failing id into its full resource name in package:type/entry form. For
        // example, if btn_get_task is the first absent view, id still holds IdRes.btn_get_task and
        // the message ends with that name.
        String missingId = rootView.getResources().getResourceName(id);
        // The checks run in declaration order, so only the first absent view is named, even when
        // several are missing.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
