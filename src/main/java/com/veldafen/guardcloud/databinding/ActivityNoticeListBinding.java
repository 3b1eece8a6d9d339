/*
 * Binds the activity_notice_list layout, with a ConstraintLayout root, to typed fields for a
 * search HintEditText, its LinearLayout container and a SwipeRefreshList. inflate inflates the
 * layout and hands the root to bind. bind resolves the three children in order and either builds
 * the immutable holder or throws, naming the first missing id.
 */
package com.veldafen.guardcloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veldafen.guardcloud.widget.HintEditText;
import com.veldafen.guardcloud.widget.SwipeRefreshList;

import app.res.IdRes;
import app.res.LayoutRes;

public final class ActivityNoticeListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HintEditText edSearch;

  @NonNull
  public final LinearLayout layoutSearch;

  @NonNull
  public final SwipeRefreshList list;

  private ActivityNoticeListBinding(@NonNull ConstraintLayout rootView,
      @NonNull HintEditText edSearch, @NonNull LinearLayout layoutSearch,
      @NonNull SwipeRefreshList list) {
    this.rootView = rootView;
    this.edSearch = edSearch;
    this.layoutSearch = layoutSearch;
    this.list = list;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNoticeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNoticeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only layout params come from parent here; the view is attached by the addView below, and
    // only when attachToParent is true, in which case parent must be non-null.
    View root = inflater.inflate(LayoutRes.activity_notice_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNoticeListBinding bind(@NonNull View rootView) {
    // On a missing child, id still holds its resource id for the error message.
    int id;
    // The first lookup that returns null breaks to the throw below. For example, if ed_search is
    // found but layout_search is not, id is IdRes.layout_search there and the error names it,
    // while list is never looked up.
    missingId: {
      id = IdRes.ed_search;
      HintEditText edSearch = ViewBindings.findChildViewById(rootView, id);
      if (edSearch == null) {
        break missingId;
      }

      id = IdRes.layout_search;
      LinearLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

      // IdRes.list is searched only below this rootView, so another layout using the same id name
      // cannot satisfy this lookup.
      id = IdRes.list;
      SwipeRefreshList list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root and throws ClassCastException for any other root
      // type.
      return new ActivityNoticeListBinding((ConstraintLayout) rootView, edSearch, layoutSearch,
          list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
