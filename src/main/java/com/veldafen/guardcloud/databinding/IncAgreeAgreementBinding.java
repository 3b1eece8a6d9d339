/*
 * Binds inc_agree_agreement, a LinearLayout root that holds a CheckBox, an inner LinearLayout and
 * a TextView. bind looks up cb_agree_agreement, layout_cb_agree_agreement and tv_agreement in that
 * order and builds the binding only when all three resolve. Otherwise it throws a
 * NullPointerException naming the first id that was not found.
 */
package com.veldafen.guardcloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class IncAgreeAgreementBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CheckBox cbAgreeAgreement;

    /**
     * A separate child found by its own id, not the root, even though both are LinearLayouts.
     */
    @NonNull
    public final LinearLayout layoutCbAgreeAgreement;

    @NonNull
    public final TextView tvAgreement;

    /**
     * rootView and layoutCbAgreeAgreement share a type, so swapping them in the call from bind
     * would compile but mix up the root and the inner container.
     */
    private IncAgreeAgreementBinding(@NonNull LinearLayout rootView,
            @NonNull CheckBox cbAgreeAgreement, @NonNull LinearLayout layoutCbAgreeAgreement,
            @NonNull TextView tvAgreement) {
        this.rootView = rootView;
        this.cbAgreeAgreement = cbAgreeAgreement;
        this.layoutCbAgreeAgreement = layoutCbAgreeAgreement;
        this.tvAgreement = tvAgreement;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IncAgreeAgreementBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IncAgreeAgreementBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent must be non-null when attachToParent is true, since addView is called on it.
        View root = inflater.inflate(app.res.LayoutRes.inc_agree_agreement, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IncAgreeAgreementBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = app.res.IdRes.cb_agree_agreement;
            // findChildViewById searches the children of rootView and their descendants, so the
            // root itself is never the match.
            CheckBox cbAgreeAgreement = ViewBindings.findChildViewById(rootView, id);
            if (cbAgreeAgreement == null) {
                break missingId;
            }

            id = app.res.IdRes.layout_cb_agree_agreement;
            LinearLayout layoutCbAgreeAgreement = ViewBindings.findChildViewById(rootView, id);
            if (layoutCbAgreeAgreement == null) {
                break missingId;
            }

            id = app.res.IdRes.tv_agreement;
            TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
            if (tvAgreement == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a LinearLayout.
            return new IncAgreeAgreementBinding((LinearLayout) rootView, cbAgreeAgreement,
                    layoutCbAgreeAgreement, tvAgreement);
        }
        // Because the checks run in order, if both the CheckBox and the TextView are absent, only
        // cb_agree_agreement is named.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
