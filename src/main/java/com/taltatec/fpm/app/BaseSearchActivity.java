/*
 * Activity base that requests a window without a title bar after the parent onCreate has run.
 */
package com.taltatec.fpm.app;

import android.os.Bundle;
import android.view.Window;

public class BaseSearchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //这句话一定要写在setContentView(R.layout.activity_main)之前
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
