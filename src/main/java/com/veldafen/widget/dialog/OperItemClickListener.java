package com.veldafen.widget.dialog;

public interface OperItemClickListener {

    void onOperItemClick(android.widget.AdapterView<?> a0, android.view.View a1, int a2, long a3);
}
