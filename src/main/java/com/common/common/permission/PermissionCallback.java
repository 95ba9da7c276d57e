package com.common.common.permission;

/**
 * 权限申请回调
 * ***/
public interface PermissionCallback {
    /**
     * Takes no arguments, so no grant outcome reaches the implementer here.
     */
    default void onComplete() {
    }

    /** The permissions to ask for. */
    String[] getPermissions();

    default int getRequestCode() {
        return 2332;
    }

    /** All of the permissions are granted; by default this goes on to onGranted(). */
    default void onGranted(String[] permissions) {
        onGranted();
    }

    default void onGranted() {
    }

    /** At least one of the permissions is denied. */
    default void onDenied() {
    }

    default String[] getPermissionTips() {
        return null;
    }
}
