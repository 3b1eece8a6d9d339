/*
 * Builds a TextView for the second step that lists every argument as a "key：value" line, so it
 * shows whatever data the first step placed in its Bundle.
 */
package com.veldafen.guardcloud.ctid.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 第二步：显示第一步返回的数据
 */
public class SecondFragment extends Fragment {

    public SecondFragment() {
        setArguments(new Bundle());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getActivity());
        StringBuilder text = new StringBuilder();
        Bundle args = getArguments();
        if (args != null) {
            for (String key : args.keySet()) {
                // Skips the step counter, which lives in the same Bundle but is not returned data;
                // keys appear in the Bundle's own iteration order.
                if (!"extra_state".equals(key)) {
                    text.append(key).append('：').append(args.get(key)).append('\n');
                }
            }
        }
        view.setText(text);
        return view;
    }
}
