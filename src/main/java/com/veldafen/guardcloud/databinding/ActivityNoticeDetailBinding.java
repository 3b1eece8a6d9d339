/*
 * Binds the activity_notice_detail layout to typed fields for its seven children: a title area, a
 * WebProgress, four AppCompatTextViews and an X5WebView, under a LinearLayout root. The inflate
 * overloads inflate the layout and pass the root to bind. bind looks the children up in a fixed
 * order. It either returns a holder whose final fields all point into that tree, or it throws a
 * NullPointerException naming the first id it could not find.
 */
package com.veldafen.guardcloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ycbjie.webviewlib.WebProgress;
import com.ycbjie.webviewlib.X5WebView;

import app.res.IdRes;
import app.res.LayoutRes;

public final class ActivityNoticeDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutTitleArea;

  @NonNull
  public final WebProgress progress;

  @NonNull
  public final AppCompatTextView tvOrg;

  @NonNull
  public final AppCompatTextView tvTime;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvType;

  @NonNull
  public final X5WebView webView;

  /**
   * Private and reached only after bind has found all seven children, so every field refers to an
   * existing view.
   */
  private ActivityNoticeDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutTitleArea, @NonNull WebProgress progress,
      @NonNull AppCompatTextView tvOrg, @NonNull AppCompatTextView tvTime,
      @NonNull AppCompatTextView tvTitle, @NonNull AppCompatTextView tvType,
      @NonNull X5WebView webView) {
    this.rootView = rootView;
    this.layoutTitleArea = layoutTitleArea;
    this.progress = progress;
    this.tvOrg = tvOrg;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.tvType = tvType;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNoticeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the root is returned detached and without layout params
    // taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNoticeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params; attachment is done by the
    // explicit addView below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutRes.activity_notice_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNoticeDetailBinding bind(@NonNull View rootView) {
    // On a missing child, id still holds its resource id for the error message.
    int id;
    // A missing child breaks out of this labeled block and leaves id at that child's resource id.
    // For example, if layout_title_area and progress are found but tv_org is not, the throw
    // reports tv_org. Later children are not looked up at all.
    missingId: {
      id = IdRes.layout_title_area;
      LinearLayout layoutTitleArea = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitleArea == null) {
        break missingId;
      }

      id = IdRes.progress;
      WebProgress progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = IdRes.tv_org;
      AppCompatTextView tvOrg = ViewBindings.findChildViewById(rootView, id);
      if (tvOrg == null) {
        break missingId;
      }

      id = IdRes.tv_time;
      AppCompatTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = IdRes.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = IdRes.tv_type;
      AppCompatTextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      id = IdRes.web_view;
      // The web view is resolved last, so if several children are missing, a missing web_view is
      // reported only when all six earlier lookups have succeeded.
      X5WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise this cast throws ClassCastException before any
      // holder is created.
      return new ActivityNoticeDetailBinding((LinearLayout) rootView, layoutTitleArea, progress,
          tvOrg, tvTime, tvTitle, tvType, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
