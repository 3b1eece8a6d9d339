package com.zalratec.qrcode;

import android.content.Context;

/**
 * Looks up resource ids by type and name at run time, so the plugin's code does not name the
 * app's R class.
 */
public class FakeR {
    private Context context;
    private String packageName;

    /**
     * The package is read once here, so every lookup searches the app's own package.
     */
    public FakeR(Context context) {
        this.context = context;
        this.packageName = context.getPackageName();
    }

    /**
     * Returns 0 when the package has no resource of that type and name.
     */
    public int getId(String group, String key) {
        return context.getResources().getIdentifier(key, group, packageName);
    }
}
