package com.common.age.option;

import com.common.common.act.v2.BaseAgentAct;

/** The game's main Activity, built on the SDK's BaseAgentAct. */
public class GameActivity extends BaseAgentAct {
}
