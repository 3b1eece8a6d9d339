/*
 * Looks up a ContentCheckBox and an AppCompatTextView under a given view and keeps them, with that
 * view, as final fields. inflate adds the layout's children straight into a required parent and
 * then binds against that parent. bind can wrap any view that already holds both IDs.
 */
package com.veldafen.guardcloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veldafen.guardcloud.widget.ContentCheckBox;

import app.res.IdRes;
import app.res.LayoutRes;

public final class LayoutClueReportStrategyBinding implements ViewBinding {
  /**
   * Whatever view bind received; after inflate this is the caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ContentCheckBox cbNotAgainTip;

  @NonNull
  public final AppCompatTextView tvClueReportStrategy;

  private LayoutClueReportStrategyBinding(@NonNull View rootView,
      @NonNull ContentCheckBox cbNotAgainTip, @NonNull AppCompatTextView tvClueReportStrategy) {
    this.rootView = rootView;
    this.cbNotAgainTip = cbNotAgainTip;
    this.tvClueReportStrategy = tvClueReportStrategy;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutClueReportStrategyBinding bind(@NonNull View view) {
    int id;
    // A failed lookup breaks out with id still set to the ID just searched, so the exception names
    // the first missing view in lookup order.
    missingId: {
      id = IdRes.cb_not_again_tip;
      ContentCheckBox cbNotAgainTip = ViewBindings.findChildViewById(view, id);
      if (cbNotAgainTip == null) {
        break missingId;
      }

      id = IdRes.tv_clue_report_strategy;
      AppCompatTextView tvClueReportStrategy = ViewBindings.findChildViewById(view, id);
      if (tvClueReportStrategy == null) {
        break missingId;
      }

      return new LayoutClueReportStrategyBinding(view, cbNotAgainTip, tvClueReportStrategy);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutClueReportStrategyBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to a non-null parent, so its return value is not needed
    // and the lookups then run over the parent's children.
    inflater.inflate(LayoutRes.layout_clue_report_strategy, parent);
    return bind(parent);
  }
}
