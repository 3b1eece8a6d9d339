/*
 * Activity whose click handler reads the tapped view's id and then does nothing.
 */
package com.veldafen.guardcloud;

import android.app.Activity;
import android.view.View;

public class CTIDMainActivity extends Activity implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        v.getId();
    }
}
