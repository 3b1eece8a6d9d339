/*
 * View binding for the action-feedback detail layout: an image list (RecyclerView) plus text views
 * for the feedback person, phone, address, content, time and task. inflate builds the tree from
 * LayoutRes.activity_action_feedback_detail and hands it to bind. bind finds eight required
 * children by id and stores them with the root. A missing child aborts with a NullPointerException
 * naming that id, and the root must be a ConstraintLayout.
 */
package com.veldafen.guardcloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veldafen.guardcloud.widget.MTextView;

import app.res.IdRes;
import app.res.LayoutRes;

public final class ActivityActionFeedbackDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The only RecyclerView child; bind finds it but sets no adapter or layout manager, so the
   * caller has to supply them.
   */
  @NonNull
  public final RecyclerView listPic;

  @NonNull
  public final TextView titleActionFeedbackPerson;

  @NonNull
  public final TextView tvActionFeedbackPersonName;

  @NonNull
  public final TextView tvActionFeedbackPhone;

  /**
   * findChildViewById is generic, so its result is cast to the type the receiving variable
   * declares. A view of another class under this id fails with ClassCastException rather than the
   * missing-view error.
   */
  @NonNull
  public final MTextView tvFeedbackAddress;

  @NonNull
  public final TextView tvFeedbackContent;

  @NonNull
  public final TextView tvFeedbackTime;

  @NonNull
  public final TextView tvTaskName;

  private ActivityActionFeedbackDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView listPic, @NonNull TextView titleActionFeedbackPerson,
      @NonNull TextView tvActionFeedbackPersonName, @NonNull TextView tvActionFeedbackPhone,
      @NonNull MTextView tvFeedbackAddress, @NonNull TextView tvFeedbackContent,
      @NonNull TextView tvFeedbackTime, @NonNull TextView tvTaskName) {
    this.rootView = rootView;
    this.listPic = listPic;
    this.titleActionFeedbackPerson = titleActionFeedbackPerson;
    this.tvActionFeedbackPersonName = tvActionFeedbackPersonName;
    this.tvActionFeedbackPhone = tvActionFeedbackPhone;
    this.tvFeedbackAddress = tvFeedbackAddress;
    this.tvFeedbackContent = tvFeedbackContent;
    this.tvFeedbackTime = tvFeedbackTime;
    this.tvTaskName = tvTaskName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityActionFeedbackDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityActionFeedbackDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, is used only for layout params during inflation; attachment happens in the
    // next step, so the returned root is the inflated layout.
    View root = inflater.inflate(LayoutRes.activity_action_feedback_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityActionFeedbackDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup updates id before searching, so breaking out leaves id on the view that was
    // missing.
    missingId: {
      // First in the order: if list_pic is absent, the message names it even when later views are
      // also missing.
      id = IdRes.list_pic;
      RecyclerView listPic = ViewBindings.findChildViewById(rootView, id);
      if (listPic == null) {
        break missingId;
      }

      id = IdRes.title_action_feedback_person;
      TextView titleActionFeedbackPerson = ViewBindings.findChildViewById(rootView, id);
      if (titleActionFeedbackPerson == null) {
        break missingId;
      }

      id = IdRes.tv_action_feedback_person_name;
      TextView tvActionFeedbackPersonName = ViewBindings.findChildViewById(rootView, id);
      if (tvActionFeedbackPersonName == null) {
        break missingId;
      }

      id = IdRes.tv_action_feedback_phone;
      TextView tvActionFeedbackPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvActionFeedbackPhone == null) {
        break missingId;
      }

      id = IdRes.tv_feedback_address;
      MTextView tvFeedbackAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackAddress == null) {
        break missingId;
      }

      id = IdRes.tv_feedback_content;
      TextView tvFeedbackContent = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackContent == null) {
        break missingId;
      }

      id = IdRes.tv_feedback_time;
      TextView tvFeedbackTime = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackTime == null) {
        break missingId;
      }

      id = IdRes.tv_task_name;
      TextView tvTaskName = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskName == null) {
        break missingId;
      }

      // All eight children were found; rootView is cast to ConstraintLayout to match the return
      // type of getRoot.
      return new ActivityActionFeedbackDetailBinding((ConstraintLayout) rootView, listPic,
          titleActionFeedbackPerson, tvActionFeedbackPersonName, tvActionFeedbackPhone,
          tvFeedbackAddress, tvFeedbackContent, tvFeedbackTime, tvTaskName);
    }
    // getResourceName turns the integer id back into its resource name, for example one ending in
    // tv_task_name when only the task-name view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
