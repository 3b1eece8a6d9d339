/*
 * Builds a TextView for the first step. When the arguments hold MainActivity.EXTRA_RESULT_CODE,
 * the view shows that code; otherwise it stays empty.
 */
package com.veldafen.guardcloud.ctid.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldafen.guardcloud.ctid.MainActivity;

/**
 * 第一步：活体检测，回到这一步时显示上一步的返回码
 */
public class FirstFragment extends Fragment {

    public FirstFragment() {
        setArguments(new Bundle());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getActivity());
        Bundle args = getArguments();
        // The key check matters: without it, getInt would return 0 and a first visit would show a
        // return code that never came back.
        if (args != null && args.containsKey(MainActivity.EXTRA_RESULT_CODE)) {
            view.setText("返回码：" + args.getInt(MainActivity.EXTRA_RESULT_CODE));
        }
        return view;
    }
}
