/*
 * Shows the owner registration layout as a dialog whose only wired control is the toolbar
 * navigation button, which closes it.
 */
package com.taltatec.fpm.ui.check;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltatec.fpm.app.BaseDialogFragment;
import com.taltatec.fpm.core.R;

/**
 * 房主注册页面.
 */
public class OwnerRegisterFragment extends BaseDialogFragment {
    private Toolbar mToolbar;

    private View mRootView;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Caches the inflated layout so repeated view creation returns the same view.
        if (null == mRootView) {
            mRootView = inflater.inflate(R.layout.owner_register, container, false);
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Needs mRootView from onCreateView, which runs before this callback.
        mToolbar = (Toolbar) mRootView.findViewById(R.id.toolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });


    }

}
