/*
 * Gives the SDK a lifecycle delegate whose one hook, afterCreate, prints through
 * GameExample.print, so the run's output shows the hook was reached.
 */
package com.common.age.option;

import android.os.Bundle;

import com.common.common.act.v2.delegate.LifecycleAdapter;

/** The game's delegate: the SDK's ActDispatcher loads it by name and calls its hooks. */
public class GameAct extends LifecycleAdapter {
    @Override
    public void afterCreate(Bundle savedInstanceState) {
        GameExample.print("GameAct.afterCreate", "called by the SDK after the Activity's onCreate");
    }
}
