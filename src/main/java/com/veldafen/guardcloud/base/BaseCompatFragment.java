package com.veldafen.guardcloud.base;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * The view callback every fragment implements, declared in Java so that a fragment may take its
 * argument as nullable or not.
 */
public abstract class BaseCompatFragment extends Fragment {

    /**
     * Each fragment sets up its own views inside the given container.
     */
    public abstract void initViewContainer(View container);
}
