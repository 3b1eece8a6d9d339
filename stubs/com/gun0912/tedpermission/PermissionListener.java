// Stand-in for TedPermission (not served by any registry): only the members the code calls.
package com.gun0912.tedpermission;

public interface PermissionListener {

    default void onPermissionDenied(java.util.ArrayList<java.lang.String> a0) { }

    default void onPermissionGranted() { }
}
