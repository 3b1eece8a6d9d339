/*
 * Callback for a permission request; only onGranted and onDenied must be implemented, the other
 * two default to empty.
 */
package callback;

/**
 * 权限申请结果回调
 */
public interface PermissionCallback {
    void onGranted();

    void onDenied(String permission);

    default void onRationale(String permission) {
    }

    default void onDeniedPermanently(String permission) {
    }
}
