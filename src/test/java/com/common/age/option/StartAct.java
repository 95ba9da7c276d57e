/*
 * Records each key, touch, activity-result and permission callback that reaches the start delegate
 * in a static list, then passes it on to FinishLockDelegate unchanged and returns that class's
 * answer where there is one.
 */
package com.common.age.option;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.common.common.act.v2.delegate.FinishLockDelegate;

import java.util.ArrayList;
import java.util.List;

/** The app's start delegate, loaded by ActDispatcher by name; notes what reaches it. */
public class StartAct extends FinishLockDelegate {
    /**
     * Shared with GameAct and the tests and never cleared here, so each test must clear it first,
     * as BaseAgentActTest.setUp does.
     */
    public static final List<String> events = new ArrayList<>();

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        events.add("key");
        return super.handleKeyDown(keyCode, event);
    }

    @Override
    public boolean handleDispatchTouch(MotionEvent ev) {
        events.add("touch");
        return super.handleDispatchTouch(ev);
    }

    @Override
    protected void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 7 with RESULT_OK is noted as "result 7 -1", since RESULT_OK is -1.
        events.add("result " + requestCode + " " + resultCode);
        super.dispatchActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void dispatchRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        events.add("permission " + requestCode);
        super.dispatchRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
