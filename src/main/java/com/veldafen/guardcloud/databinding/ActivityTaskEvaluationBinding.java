/*
 * Gives typed access to the activity_task_evaluation layout. The root is a ConstraintLayout
 * holding a ShadowLayout submit button, a HintEditText for the description, a nested
 * ConstraintLayout, a RatingBar and a TextView. Inflation always goes through bind, which looks up
 * the five children in field order. If all are found, bind builds a binding with final non-null
 * fields; otherwise it throws a NullPointerException naming the first missing id.
 */
package com.veldafen.guardcloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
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

public final class ActivityTaskEvaluationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShadowLayout btnSubmit;

  @NonNull
  public final HintEditText edEvaluationDescription;

  /**
   * A nested ConstraintLayout inside the root, found by its own id; it is a child of rootView, not
   * the root itself.
   */
  @NonNull
  public final ConstraintLayout layoutBottomAction;

  /**
   * Stored as a plain RatingBar; the binding sets no listener or range on it.
   */
  @NonNull
  public final RatingBar ratingTaskEvaluation;

  @NonNull
  public final TextView tvGetPoint;

  private ActivityTaskEvaluationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShadowLayout btnSubmit, @NonNull HintEditText edEvaluationDescription,
      @NonNull ConstraintLayout layoutBottomAction, @NonNull RatingBar ratingTaskEvaluation,
      @NonNull TextView tvGetPoint) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.edEvaluationDescription = edEvaluationDescription;
    this.layoutBottomAction = layoutBottomAction;
    this.ratingTaskEvaluation = ratingTaskEvaluation;
    this.tvGetPoint = tvGetPoint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTaskEvaluationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is split from inflating: the inflater builds layout params from the parent, and
   * addView attaches the root only when attachToParent is true.
   */
  @NonNull
  public static ActivityTaskEvaluationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.activity_task_evaluation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTaskEvaluationBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Order matters for error reporting: if both rating_task_evaluation and tv_get_point are
    // missing, the message names rating_task_evaluation, because it is checked first.
    missingId: {
      id = IdRes.btn_submit;
      ShadowLayout btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = IdRes.ed_evaluation_description;
      HintEditText edEvaluationDescription = ViewBindings.findChildViewById(rootView, id);
      if (edEvaluationDescription == null) {
        break missingId;
      }

      id = IdRes.layout_bottom_action;
      ConstraintLayout layoutBottomAction = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomAction == null) {
        break missingId;
      }

      id = IdRes.rating_task_evaluation;
      RatingBar ratingTaskEvaluation = ViewBindings.findChildViewById(rootView, id);
      if (ratingTaskEvaluation == null) {
        break missingId;
      }

      id = IdRes.tv_get_point;
      TextView tvGetPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvGetPoint == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the root must be a ConstraintLayout for the
      // cast to pass.
      return new ActivityTaskEvaluationBinding((ConstraintLayout) rootView, btnSubmit,
          edEvaluationDescription, layoutBottomAction, ratingTaskEvaluation, tvGetPoint);
    }
    // getResourceName turns the id captured at the break into the readable name that follows the
    // fixed prefix of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
