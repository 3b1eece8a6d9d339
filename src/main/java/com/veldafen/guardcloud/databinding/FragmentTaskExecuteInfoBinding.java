/*
 * Binds the fragment_task_execute_info layout, whose root is itself a TaskExecuteLayout. bind
 * needs no id lookups and exposes that root twice: through getRoot and through the public
 * layoutTaskExecute field. Both inflate overloads end in bind.
 */
package com.veldafen.guardcloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veldafen.guardcloud.widget.TaskExecuteLayout;

public final class FragmentTaskExecuteInfoBinding implements ViewBinding {
    @NonNull
    private final TaskExecuteLayout rootView;

    /**
     * Refers to the same object as rootView, not to a child view.
     */
    @NonNull
    public final TaskExecuteLayout layoutTaskExecute;

    private FragmentTaskExecuteInfoBinding(@NonNull TaskExecuteLayout rootView,
            @NonNull TaskExecuteLayout layoutTaskExecute) {
        this.rootView = rootView;
        this.layoutTaskExecute = layoutTaskExecute;
    }

    @Override
    @NonNull
    public TaskExecuteLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTaskExecuteInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTaskExecuteInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent must be non-null when attachToParent is true, since addView is called on it after
        // inflating without attaching.
        View root = inflater.inflate(app.res.LayoutRes.fragment_task_execute_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTaskExecuteInfoBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // This is a plain cast, not a search, so a root of any other class fails here with a
        // ClassCastException.
        TaskExecuteLayout layoutTaskExecute = (TaskExecuteLayout) rootView;
        return new FragmentTaskExecuteInfoBinding((TaskExecuteLayout) rootView, layoutTaskExecute);
    }
}
