package com.common.common.act.v2.api;

import android.app.Activity;

/**
 * Allow controlling the Activity instance from whom lifecycle callbacks are
 * being dispatched.
 */
public interface ActivityController {
    /**
     * ActivityDelegate routes this to finishActivity, which FinishLockDelegate can suppress.
     */
    void finishAct();
    Activity getAct();
}
