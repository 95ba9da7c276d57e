package com.jh.adapters;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad network SDK's start-up, run once per process for all of that network's adapters. The
 * first initSDK starts it; listeners that ask while it runs are told when it ends, later ones at
 * once. After a failure the next initSDK starts it again.
 */
public abstract class InitManager {
    private static final int INIT_NONE = 0;
    private static final int INIT_RUNNING = 1;
    private static final int INIT_DONE = 2;

    /**
     * Told how the network's SDK start-up ended.
     */
    public interface OnInitListener {
        void onInitSucceed(Object result);

        void onInitFail(Object result);
    }

    private final List<OnInitListener> waiting = new ArrayList<>();
    private int state = INIT_NONE;
    private Object initResult;

    public void initSDK(Context ctx, String appId, OnInitListener listener) {
        boolean done;
        boolean start = false;
        Object result;
        synchronized (this) {
            done = state == INIT_DONE;
            result = initResult;
            if (!done) {
                if (listener != null) {
                    waiting.add(listener);
                }
                start = state == INIT_NONE;
                state = INIT_RUNNING;
            }
        }
        if (done && listener != null) {
            listener.onInitSucceed(result);
        } else if (start) {
            startInit(ctx, appId);
        }
    }

    /**
     * Starts the network's SDK; it must end in initSucceed or initFail.
     */
    protected abstract void startInit(Context ctx, String appId);

    protected void initSucceed(Object result) {
        for (OnInitListener listener : finish(INIT_DONE, result)) {
            listener.onInitSucceed(result);
        }
    }

    protected void initFail(Object result) {
        for (OnInitListener listener : finish(INIT_NONE, result)) {
            listener.onInitFail(result);
        }
    }

    private synchronized List<OnInitListener> finish(int newState, Object result) {
        state = newState;
        initResult = result;
        List<OnInitListener> told = new ArrayList<>(waiting);
        waiting.clear();
        return told;
    }
}
