/*
 * Each helper checks its callback's permissions and answers at once if all are held. Otherwise it
 * joins a static waiting list and asks the Activity for the missing ones only. dispatchResult
 * copies that list and offers the result to every waiting helper. A helper takes the result only
 * for its own request code, leaving the list as it does.
 */
package com.common.common.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the Activity for the callback's permissions and answers the callback: onGranted when all
 * are granted, else onDenied, then onComplete. The Activity's permission result reaches the
 * helpers still waiting through dispatchResult (the Activity delegates call it).
 */
public class PermissionHelper {
    /**
     * Shared across helpers and threads; always touched under its own lock.
     */
    private static final List<PermissionHelper> waiting = new ArrayList<>();

    private final Activity activity;
    private final PermissionCallback callback;

    public PermissionHelper(Activity activity, PermissionCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void requestPermissions() {
        List<String> missing = new ArrayList<>();
        for (String permission : callback.getPermissions()) {
            if (!PermissionUtil.hasPermission(activity, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // Already granted: answers with the full permission list.
            finish(true, callback.getPermissions());
            return;
        }
        synchronized (waiting) {
            waiting.add(this);
        }
        activity.requestPermissions(missing.toArray(new String[0]), callback.getRequestCode());
    }

    /** Answers the callback once, for the request it made. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        synchronized (waiting) {
            // remove is also the once-only check, since a second result for the same helper finds
            // it gone. Two helpers with the same request code both take the same result.
            if (requestCode != callback.getRequestCode() || !waiting.remove(this)) {
                return;
            }
        }
        // An empty result, as when the request is interrupted, counts as denied; so does [GRANTED,
        // DENIED].
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        // These are the permissions asked for, which are only the missing ones.
        finish(granted, permissions);
    }

    public static void dispatchResult(int requestCode, String[] permissions, int[] grantResults) {
        List<PermissionHelper> helpers;
        synchronized (waiting) {
            // Iterates a copy because onRequestPermissionsResult removes helpers from the list.
            helpers = new ArrayList<>(waiting);
        }
        for (PermissionHelper helper : helpers) {
            helper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void finish(boolean granted, String[] permissions) {
        if (granted) {
            callback.onGranted(permissions);
        } else {
            callback.onDenied();
        }
        callback.onComplete();
    }
}
