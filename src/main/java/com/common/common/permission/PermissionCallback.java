package com.common.common.permission;

/**
 * 权限申请回调
 * ***/
public interface PermissionCallback {
    /**
     * Takes no arguments, so no grant outcome reaches the implementer here.
     */
    void onComplete();
}
