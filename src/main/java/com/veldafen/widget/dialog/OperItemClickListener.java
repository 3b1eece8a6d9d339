/*
 * Callback ListDialog runs with the tapped row's position and id.
 */
package com.veldafen.widget.dialog;

import android.view.View;
import android.widget.AdapterView;

public interface OperItemClickListener {

    void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}
