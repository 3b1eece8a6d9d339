package com.solsatec;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.taltatec.fpm.core.R;

/**
 * The layout and menu ids are resource constants from the shared R class of the core library,
 * passed straight to the inflaters.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.attr.actionBarDivider);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.drawable.abc_ab_share_pack_mtrl_alpha, menu);
        return true;
    }
    

}
