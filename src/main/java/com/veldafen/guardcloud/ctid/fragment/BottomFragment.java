/*
 * Builds a bare TextView footer that shows the current step, read from the extra_state argument.
 */
package com.veldafen.guardcloud.ctid.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 各步骤共用的底部：显示当前步骤
 */
public class BottomFragment extends Fragment {

    public BottomFragment() {
        setArguments(new Bundle());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getActivity());
        // extra_state is zero-based, so 0 shows 第1步; the empty Bundle from the constructor makes
        // an unset state read as 0.
        view.setText("第" + (getArguments().getInt("extra_state") + 1) + "步");
        return view;
    }
}
