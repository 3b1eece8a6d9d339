package com.veldafen.guardcloud.base;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The callbacks every page implements, declared in Java so that a page may take their arguments as
 * nullable or not.
 */
public abstract class BaseCompatActivity extends AppCompatActivity {

    /**
     * 菜单项点击，继承后重写
     */
    public abstract void onMenuItemSelected(MenuItem item);

    /**
     * Each page sets up its own views inside the given container.
     */
    public abstract void initViewContainer(View container);
}
