package com.veldafen.widget.dialog;

import android.view.View;
import android.widget.AdapterView;

public interface OperItemClickListener {

    void onOperItemClick(AdapterView<?> adapterView, View view, int a2, long a3);
}
