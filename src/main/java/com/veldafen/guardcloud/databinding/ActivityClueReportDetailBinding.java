/*
 * Gives typed, final references to the views of the activity_clue_report_detail layout: a
 * NestedScrollView, a RecyclerView, one MTextView and twelve TextViews. Either inflate overload
 * inflates the layout and passes its root to bind, and bind can also be called on an existing
 * tree. bind fetches the fifteen required children by id in a fixed order and builds the binding
 * only if all are present. Otherwise it throws with the resource name of the first missing child.
 * The root is reachable only through getRoot.
 */
package com.veldafen.guardcloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veldafen.guardcloud.widget.MTextView;

import app.res.IdRes;
import app.res.LayoutRes;

public final class ActivityClueReportDetailBinding implements ViewBinding {
  /**
   * This is the outer ConstraintLayout passed to bind; layoutRoot, despite its name, is a separate
   * child found by id beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up by id like the other children, not the tree root; getRoot returns rootView instead.
   */
  @NonNull
  public final NestedScrollView layoutRoot;

  @NonNull
  public final RecyclerView listPic;

  @NonNull
  public final TextView tvClueAddress;

  @NonNull
  public final TextView tvClueAnonymity;

  @NonNull
  public final TextView tvClueArea;

  @NonNull
  public final TextView tvClueCategory;

  /**
   * Typed as MTextView, so the generic lookup result is cast to that type on assignment. A plain
   * TextView under this id fails with ClassCastException.
   */
  @NonNull
  public final MTextView tvClueDescription;

  @NonNull
  public final TextView tvClueLocationDesc;

  @NonNull
  public final TextView tvClueReportTime;

  @NonNull
  public final TextView tvClueSerialNumber;

  @NonNull
  public final TextView tvClueState;

  @NonNull
  public final TextView tvClueSubCategory;

  @NonNull
  public final TextView tvClueTopic;

  @NonNull
  public final TextView tvProcessingDesc;

  @NonNull
  public final TextView tvProcessingTime;

  /**
   * Private, and called by bind only after every argument has been checked for null.
   */
  private ActivityClueReportDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull NestedScrollView layoutRoot, @NonNull RecyclerView listPic,
      @NonNull TextView tvClueAddress, @NonNull TextView tvClueAnonymity,
      @NonNull TextView tvClueArea, @NonNull TextView tvClueCategory,
      @NonNull MTextView tvClueDescription, @NonNull TextView tvClueLocationDesc,
      @NonNull TextView tvClueReportTime, @NonNull TextView tvClueSerialNumber,
      @NonNull TextView tvClueState, @NonNull TextView tvClueSubCategory,
      @NonNull TextView tvClueTopic, @NonNull TextView tvProcessingDesc,
      @NonNull TextView tvProcessingTime) {
    this.rootView = rootView;
    this.layoutRoot = layoutRoot;
    this.listPic = listPic;
    this.tvClueAddress = tvClueAddress;
    this.tvClueAnonymity = tvClueAnonymity;
    this.tvClueArea = tvClueArea;
    this.tvClueCategory = tvClueCategory;
    this.tvClueDescription = tvClueDescription;
    this.tvClueLocationDesc = tvClueLocationDesc;
    this.tvClueReportTime = tvClueReportTime;
    this.tvClueSerialNumber = tvClueSerialNumber;
    this.tvClueState = tvClueState;
    this.tvClueSubCategory = tvClueSubCategory;
    this.tvClueTopic = tvClueTopic;
    this.tvProcessingDesc = tvProcessingDesc;
    this.tvProcessingTime = tvProcessingTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Overload with no parent, so the root gets no parent layout params and no attachment.
   */
  @NonNull
  public static ActivityClueReportDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClueReportDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, because false is always passed. The parent only shapes the
    // root's layout params, and the root is added by hand below when requested, which requires a
    // non-null parent.
    View root = inflater.inflate(LayoutRes.activity_clue_report_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClueReportDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Fifteen lookups in sequence. id is reassigned before each one, so after a break it still
    // names the lookup that failed.
    missingId: {
      id = IdRes.layout_root;
      NestedScrollView layoutRoot = ViewBindings.findChildViewById(rootView, id);
      if (layoutRoot == null) {
        break missingId;
      }

      id = IdRes.list_pic;
      RecyclerView listPic = ViewBindings.findChildViewById(rootView, id);
      if (listPic == null) {
        break missingId;
      }

      id = IdRes.tv_clue_address;
      TextView tvClueAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvClueAddress == null) {
        break missingId;
      }

      id = IdRes.tv_clue_anonymity;
      TextView tvClueAnonymity = ViewBindings.findChildViewById(rootView, id);
      if (tvClueAnonymity == null) {
        break missingId;
      }

      id = IdRes.tv_clue_area;
      TextView tvClueArea = ViewBindings.findChildViewById(rootView, id);
      if (tvClueArea == null) {
        break missingId;
      }

      id = IdRes.tv_clue_category;
      TextView tvClueCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvClueCategory == null) {
        break missingId;
      }

      // Example: the first six children resolve but tv_clue_description does not. Then id equals
      // IdRes.tv_clue_description at the break, the remaining eight lookups are skipped, and the
      // message names tv_clue_description.
      id = IdRes.tv_clue_description;
      MTextView tvClueDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvClueDescription == null) {
        break missingId;
      }

      id = IdRes.tv_clue_location_desc;
      TextView tvClueLocationDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvClueLocationDesc == null) {
        break missingId;
      }

      id = IdRes.tv_clue_report_time;
      TextView tvClueReportTime = ViewBindings.findChildViewById(rootView, id);
      if (tvClueReportTime == null) {
        break missingId;
      }

      id = IdRes.tv_clue_serial_number;
      TextView tvClueSerialNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvClueSerialNumber == null) {
        break missingId;
      }

      id = IdRes.tv_clue_state;
      TextView tvClueState = ViewBindings.findChildViewById(rootView, id);
      if (tvClueState == null) {
        break missingId;
      }

      id = IdRes.tv_clue_sub_category;
      TextView tvClueSubCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvClueSubCategory == null) {
        break missingId;
      }

      id = IdRes.tv_clue_topic;
      TextView tvClueTopic = ViewBindings.findChildViewById(rootView, id);
      if (tvClueTopic == null) {
        break missingId;
      }

      id = IdRes.tv_processing_desc;
      TextView tvProcessingDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvProcessingDesc == null) {
        break missingId;
      }

      id = IdRes.tv_processing_time;
      TextView tvProcessingTime = ViewBindings.findChildViewById(rootView, id);
      if (tvProcessingTime == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded; the cast requires the bound root to be a
      // ConstraintLayout.
      return new ActivityClueReportDetailBinding((ConstraintLayout) rootView, layoutRoot, listPic,
          tvClueAddress, tvClueAnonymity, tvClueArea, tvClueCategory, tvClueDescription,
          tvClueLocationDesc, tvClueReportTime, tvClueSerialNumber, tvClueState, tvClueSubCategory,
          tvClueTopic, tvProcessingDesc, tvProcessingTime);
    }
    // getResourceName gives the id's full package:type/entry name, so the message points at the
    // layout id instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
