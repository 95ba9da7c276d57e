package com.common.common.act.v2.delegate;

import android.os.Bundle;

import com.common.common.act.v2.api.ActivityController;

/**
 * These four hooks are empty defaults; ActivityDelegate itself never calls them.
 */
public abstract class LifecycleAdapter extends ActivityDelegate implements ActivityController {

    public void onRestoreState(Bundle savedInstanceState) {
    }

    public void beforeCreate(Bundle savedInstanceState) {
    }

    public void afterCreate(Bundle savedInstanceState) {
    }

    public void afterLoad() {
    }
}
