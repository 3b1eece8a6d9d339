/*
 * Cordova entry activity that loads the configured start page with the launching Intent's
 * "plugin_param" extra appended as a query string, and moves the task to the back first when asked
 * to.
 */
package com.pelratro.xmssgl;

import android.content.Intent;
import android.os.Bundle;

import org.apache.cordova.CordovaActivity;

public class MainActivity extends CordovaActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        try {
            String param = "";
            Intent intent = getIntent();
            if (intent.hasExtra("plugin_param"))
            {
                param = intent.getStringExtra("plugin_param");
            }
            Bundle extras = getIntent().getExtras();
            if (extras != null && extras.getBoolean("cdvStartInBackground", false))
            {
                moveTaskToBack(true);
            }
            // Without the extra, the URL ends in "?plugin_param="; an extra whose value is null is
            // concatenated as the text "null".
            String params = "?plugin_param=" + param;
            System.out.println("跳转的路径：");
            System.out.println(launchUrl + params);
            loadUrl(launchUrl + params);

        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

}
