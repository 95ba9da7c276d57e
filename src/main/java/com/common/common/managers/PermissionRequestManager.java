/*
 * Builds a PermissionHelper for the main Activity from UserAppHelper and starts its request;
 * results come back through the helper, not this class.
 */
package com.common.common.managers;

import com.common.common.UserAppHelper;
import com.common.common.permission.PermissionCallback;
import com.common.common.permission.PermissionHelper;

/**
 * Asks for a callback's permissions on the app's main Activity.
 */
public class PermissionRequestManager {

    public void requestPermission(PermissionCallback callback) {
        new PermissionHelper(UserAppHelper.getInstance().getMainAct(), callback).requestPermissions();
    }
}
