/*
 * Wraps the fragment_task_exception_upload layout, whose root is the only view it references.
 * inflate builds the tree, and bind wraps the root without looking up any children.
 */
package com.veldafen.guardcloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentTaskExceptionUploadBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private FragmentTaskExceptionUploadBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTaskExceptionUploadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTaskExceptionUploadBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done afterwards with addView, so parent only supplies layout parameters.
        // parent must be non-null when attachToParent is true.
        View root = inflater.inflate(app.res.LayoutRes.fragment_task_exception_upload, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTaskExceptionUploadBinding bind(@NonNull View rootView) {
        // Checked explicitly because the @NonNull annotation is not enforced at run time.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // Throws a ClassCastException if the layout's root is not a ConstraintLayout.
        return new FragmentTaskExceptionUploadBinding((ConstraintLayout) rootView);
    }
}
