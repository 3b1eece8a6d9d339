package com.solsatec;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.taltatec.fpm.core.R;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ys_activity_main);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.ys_main, menu);
        return true;
    }
    

}
