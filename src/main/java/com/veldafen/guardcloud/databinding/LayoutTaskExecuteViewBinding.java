/*
 * Binds a task-execution layout to typed references: a map view, sign and stop-task controls each
 * paired with a ShadowLayout container, start-time and duration rows with their text views, an
 * info container and a tip label. inflate builds the tree and passes its root to bind. bind looks
 * up the eleven children in a fixed order and constructs the binding only when all are present.
 * Otherwise it throws with the resource name of the first missing id. Because every field is final
 * and non-null, code holding an instance can use any of these views without checks.
 */
package com.veldafen.guardcloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lihang.ShadowLayout;
import com.tencent.tencentmap.mapsdk.maps.MapView;

import app.res.IdRes;
import app.res.LayoutRes;

public final class LayoutTaskExecuteViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnSign;

  @NonNull
  public final TextView btnStopTask;

  /**
   * Held separately from btnSign under its own id, so the container and the text inside it can be
   * shown, hidden or styled independently.
   */
  @NonNull
  public final ShadowLayout layoutSign;

  @NonNull
  public final ShadowLayout layoutStopTask;

  @NonNull
  public final LinearLayout layoutTaskExecuteDuration;

  @NonNull
  public final LinearLayout layoutTaskExecuteInfo;

  @NonNull
  public final LinearLayout layoutTaskExecuteStartTime;

  /**
   * Only the reference is held; nothing in this class makes calls on the map.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final TextView tvTaskExecuteDuration;

  @NonNull
  public final TextView tvTaskExecuteStartTime;

  @NonNull
  public final AppCompatTextView tvTip;

  /**
   * Private; bind is the only caller, so partially filled instances cannot exist.
   */
  private LayoutTaskExecuteViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnSign, @NonNull TextView btnStopTask,
      @NonNull ShadowLayout layoutSign, @NonNull ShadowLayout layoutStopTask,
      @NonNull LinearLayout layoutTaskExecuteDuration,
      @NonNull LinearLayout layoutTaskExecuteInfo,
      @NonNull LinearLayout layoutTaskExecuteStartTime, @NonNull MapView mapView,
      @NonNull TextView tvTaskExecuteDuration, @NonNull TextView tvTaskExecuteStartTime,
      @NonNull AppCompatTextView tvTip) {
    this.rootView = rootView;
    this.btnSign = btnSign;
    this.btnStopTask = btnStopTask;
    this.layoutSign = layoutSign;
    this.layoutStopTask = layoutStopTask;
    this.layoutTaskExecuteDuration = layoutTaskExecuteDuration;
    this.layoutTaskExecuteInfo = layoutTaskExecuteInfo;
    this.layoutTaskExecuteStartTime = layoutTaskExecuteStartTime;
    this.mapView = mapView;
    this.tvTaskExecuteDuration = tvTaskExecuteDuration;
    this.tvTaskExecuteStartTime = tvTaskExecuteStartTime;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTaskExecuteViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTaskExecuteViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends layout parameters only. Attaching happens below when attachToParent is true,
    // which then requires a non-null parent.
    View root = inflater.inflate(LayoutRes.layout_task_execute_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTaskExecuteViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // Order matters for the report: if both map_view and tv_tip are missing, the message names
    // map_view because it is checked first.
    missingId: {
      id = IdRes.btn_sign;
      // Each assignment casts the found view to the declared type. A view of another class under
      // the same id raises ClassCastException instead of the missing-id exception.
      TextView btnSign = ViewBindings.findChildViewById(rootView, id);
      if (btnSign == null) {
        break missingId;
      }

      id = IdRes.btn_stop_task;
      TextView btnStopTask = ViewBindings.findChildViewById(rootView, id);
      if (btnStopTask == null) {
        break missingId;
      }

      id = IdRes.layout_sign;
      ShadowLayout layoutSign = ViewBindings.findChildViewById(rootView, id);
      if (layoutSign == null) {
        break missingId;
      }

      id = IdRes.layout_stop_task;
      ShadowLayout layoutStopTask = ViewBindings.findChildViewById(rootView, id);
      if (layoutStopTask == null) {
        break missingId;
      }

      id = IdRes.layout_task_execute_duration;
      LinearLayout layoutTaskExecuteDuration = ViewBindings.findChildViewById(rootView, id);
      if (layoutTaskExecuteDuration == null) {
        break missingId;
      }

      id = IdRes.layout_task_execute_info;
      LinearLayout layoutTaskExecuteInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutTaskExecuteInfo == null) {
        break missingId;
      }

      id = IdRes.layout_task_execute_start_time;
      LinearLayout layoutTaskExecuteStartTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutTaskExecuteStartTime == null) {
        break missingId;
      }

      id = IdRes.map_view;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = IdRes.tv_task_execute_duration;
      TextView tvTaskExecuteDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskExecuteDuration == null) {
        break missingId;
      }

      id = IdRes.tv_task_execute_start_time;
      TextView tvTaskExecuteStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskExecuteStartTime == null) {
        break missingId;
      }

      id = IdRes.tv_tip;
      AppCompatTextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new LayoutTaskExecuteViewBinding((ConstraintLayout) rootView, btnSign, btnStopTask,
          layoutSign, layoutStopTask, layoutTaskExecuteDuration, layoutTaskExecuteInfo,
          layoutTaskExecuteStartTime, mapView, tvTaskExecuteDuration, tvTaskExecuteStartTime, tvTip);
    }
    // getResourceName turns the numeric id into its package:type/entry form so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
