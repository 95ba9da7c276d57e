package com.common.age.option;

import com.common.common.act.v2.delegate.FinishLockDelegate;

/** The game's start delegate: the SDK's ActDispatcher loads it by name from the app's package. */
public class StartAct extends FinishLockDelegate {
}
