package com.common.age.option.solo;

import com.common.common.act.v2.delegate.FinishLockDelegate;

/** An app package that holds a StartAct and no GameAct. */
public class StartAct extends FinishLockDelegate {
}
