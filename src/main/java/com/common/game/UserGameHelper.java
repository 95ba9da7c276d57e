package com.common.game;

import android.util.Log;

/**
 * Calls from the SDK to the game.
 */
public class UserGameHelper {
    private static final String TAG = "COM-UserGameHelper";

    /**
     * The path of the file the player picked. Nothing in the SDK lets the game register for it,
     * so the path is logged.
     */
    public static void serverFileSelectorCallBack(String path) {
        Log.i(TAG, "serverFileSelectorCallBack:" + path);
    }
}
