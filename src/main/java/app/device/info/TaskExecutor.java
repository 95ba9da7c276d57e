/*
 * Gives the whole process one shared executor, created when the class is first loaded.
 */
package app.device.info;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's one background thread (a daemon), for work that must stay off the main thread, such
 * as the advertising id lookup at init. Tasks run one after another in the order given.
 */
public class TaskExecutor {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "TaskExecutor");
        // A daemon thread does not keep the JVM alive, so queued tasks may not run if the process
        // ends.
        thread.setDaemon(true);
        return thread;
    });
}
