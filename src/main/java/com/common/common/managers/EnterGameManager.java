/*
 * Stores the entered game's name in preferences under game_name, overwriting the previous one,
 * then sends an enter_game event with it.
 */
package com.common.common.managers;

import com.common.common.statistic.StatisticRouter;
import com.common.common.utils.SharedPreferencesUtil;

/**
 * Keeps the name of the game the player last entered (the "start" event's game_name) and reports
 * the entry.
 */
public class EnterGameManager {
    public static final String SP_GAME_NAME = "game_name";

    public void onEnterGame(String gameName) {
        SharedPreferencesUtil.getInstance().setString(SP_GAME_NAME, gameName);
        StatisticRouter.send("enter_game", "game_name", gameName);
    }
}
