/*
 * Checks whether this process, identified by its own pid and uid, holds one permission;
 * PermissionHelper uses it to find the missing ones.
 */
package com.common.common.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public class PermissionUtil {

    public static boolean hasPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }
}
