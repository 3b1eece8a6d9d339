// Stand-in for TedPermission (not served by any registry): only the members the code calls.
package com.gun0912.tedpermission;

public class TedPermission {

    public void setPermissionListener(com.gun0912.tedpermission.PermissionListener a0) { }

    public static com.gun0912.tedpermission.TedPermission with(android.content.Context a0) { return null; }
}
