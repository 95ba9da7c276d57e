package com.common.common.act.v2.api;

import android.app.Activity;

/**
 * Provides access to the Activity instance from whom lifecycle callbacks are
 * being dispatched.
 */
public interface ActivityProvider {
    /**
     * Resolved per call, so it can differ between lifecycle events.
     */
    Activity getAct();
}
