// Stand-in for the PubMatic SDK's logger POBLog: errors go to the Android log.
package com.pubmatic.sdk.common.log;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class POBLog {

    // The message is a format string when arguments follow; without them it is logged as it is.
    public static void error(@NonNull String tag, @Nullable String message, Object... args) {
        Log.e(tag, args.length == 0 ? String.valueOf(message) : String.format(String.valueOf(message), args));
    }
}
