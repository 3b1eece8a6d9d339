// Stand-in for TedPermission (not served by any registry): only the members the code calls.
// check() asks the system which of the permissions are granted and calls the listener with the
// result (no request screen is shown).
package com.gun0912.tedpermission;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;

public class TedPermission {

    private final Context context;
    private PermissionListener listener;
    private String[] permissions = new String[0];

    private TedPermission(Context context) { this.context = context; }

    public static com.gun0912.tedpermission.TedPermission with(android.content.Context a0) { return new TedPermission(a0); }

    public TedPermission setPermissionListener(com.gun0912.tedpermission.PermissionListener a0) { listener = a0; return this; }

    public TedPermission setPermissions(String... a0) { permissions = a0; return this; }

    public void check() {
        ArrayList<String> denied = new ArrayList<String>();
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (listener == null) {
            return;
        }
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied(denied);
        }
    }
}
