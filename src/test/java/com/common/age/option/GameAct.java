/*
 * Records the game delegate's creation and load hooks in the shared StartAct.events list, so a
 * test can see when each hook ran relative to the Activity's own callbacks.
 */
package com.common.age.option;

import android.os.Bundle;

import com.common.common.act.v2.delegate.LifecycleAdapter;

/** The app's game delegate, loaded by ActDispatcher by name; notes its hooks in StartAct.events. */
public class GameAct extends LifecycleAdapter {
    @Override
    public void beforeCreate(Bundle savedInstanceState) {
        StartAct.events.add("beforeCreate");
    }

    @Override
    public void afterCreate(Bundle savedInstanceState) {
        StartAct.events.add("afterCreate");
    }

    @Override
    public void afterLoad() {
        StartAct.events.add("afterLoad");
    }
}
