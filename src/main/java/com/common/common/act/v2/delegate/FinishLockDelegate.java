package com.common.common.act.v2.delegate;

import com.common.common.act.v2.api.ActivityProvider;

/**
 * An ActivityDelegate that skips finishing the activity while finishBlocked is set.
 */
public abstract class FinishLockDelegate extends ActivityDelegate implements ActivityProvider {
    private boolean finishBlocked = false;

    /**
     * While finishBlocked is true, the finish request is dropped with no callback or notice.
     */
    @Override
    public void finishActivity() {
        if (!finishBlocked) {
            super.finishActivity();
        }
    }
}
