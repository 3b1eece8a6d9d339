/*
 * Binds the item_banner_notice layout, whose LinearLayout root holds one required TextView.
 * inflate creates the view tree and passes its root to bind, which looks up that TextView by ID.
 * If the TextView is found, bind wraps it with the cast root; if not, it throws a
 * NullPointerException naming the ID.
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

import app.res.IdRes;
import app.res.LayoutRes;

public final class ItemBannerNoticeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvNoticeTitle;

  private ItemBannerNoticeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvNoticeTitle) {
    this.rootView = rootView;
    this.tvNoticeTitle = tvNoticeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBannerNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no parent-built LayoutParams and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBannerNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as this layout's root; parent, if given, only
    // shapes its LayoutParams.
    View root = inflater.inflate(LayoutRes.item_banner_notice, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails at addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBannerNoticeBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error names the missing one.
    int id;
    // A single lookup: a miss breaks out to the throw with id still set to IdRes.tv_notice_title.
    missingId: {
      id = IdRes.tv_notice_title;
      TextView tvNoticeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNoticeTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new ItemBannerNoticeBinding((LinearLayout) rootView, tvNoticeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
