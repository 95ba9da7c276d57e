package com.jh.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the ad parts' background work off the UI thread, on a pool of daemon threads.
 */
public class AsyncTaskExecutor {
    private static AsyncTaskExecutor instance;

    private final ExecutorService pool = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "AsyncTaskExecutor");
        thread.setDaemon(true);
        return thread;
    });

    public static synchronized AsyncTaskExecutor getInstance() {
        if (instance == null) {
            instance = new AsyncTaskExecutor();
        }
        return instance;
    }

    public void startAsyncTask(Runnable task) {
        pool.execute(task);
    }
}
