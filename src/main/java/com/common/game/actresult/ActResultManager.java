package com.common.game.actresult;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts an Activity for a result and hands the result Intent (null unless RESULT_OK) to the
 * callback. The Activity's result reaches it through dispatchResult (the Activity delegates call
 * it).
 */
public class ActResultManager {
    private static final Map<Integer, Callback> waiting = new HashMap<>();
    private static int nextRequestCode = 0x5100;

    private final Context context;

    public interface Callback {
        void onResult(Intent result);
    }

    public ActResultManager(Context context) {
        this.context = context;
    }

    /** The context must be an Activity. */
    public void startForResult(Intent intent, Callback callback) {
        int requestCode;
        synchronized (waiting) {
            requestCode = nextRequestCode++;
            waiting.put(requestCode, callback);
        }
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public static void dispatchResult(int requestCode, int resultCode, Intent data) {
        Callback callback;
        synchronized (waiting) {
            callback = waiting.remove(requestCode);
        }
        if (callback != null) {
            callback.onResult(resultCode == Activity.RESULT_OK ? data : null);
        }
    }
}
