package app.util.logging;

import android.util.Log;

/**
 * A wrapper logger that checks whether logging is enabled.
 */
public class Logger {
    /**
     * Splits the message into 4000-character pieces tagged "tag i/n". For example, 9000 chars
     * gives (9000+3999)/4000 = 3 pieces: 0-4000, 4000-8000 and 8000-9000.
     */
    private static void logChunked(String tag, String message) {
        int chunk_count;
        int max_len = 4000;

        chunk_count = (message.length() + max_len - 1) / max_len;     // rounded up

        for (int i = 1; i <= chunk_count; i++) {
            int max = max_len * i;

            Log.d(tag + " " + i + "/" + chunk_count, message.substring(max_len * (i - 1), Math.min(max, message.length())));
        }
    }

    public static void error(String tag, String msg) {
        if (LogConfig.isEnabled()) {
            Log.e(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (LogConfig.isEnabled()) {
            // Only messages longer than 4000 characters are chunked.
            if(msg.length() > 4000)
            {
                logChunked(tag, msg);
            }
            else
            {
                Log.d(tag, msg);
            }
        }
    }

    public static void errorWithThrowable(String tag, String msg, Throwable throwable) {
        if (LogConfig.isEnabled()) {
            Log.e(tag, msg, throwable);
        }
    }
}
