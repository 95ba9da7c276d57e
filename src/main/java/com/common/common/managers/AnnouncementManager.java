package com.common.common.managers;

import android.content.Context;

/**
 * The in-game announcement; ManagerClient finds its implementation, AnnouncementUtil.
 */
public interface AnnouncementManager {
    /** Called once the game's first scene has loaded: fetches the announcement and shows it when due. */
    void initInGameFirstSceneLoadEnd(Context context);
}
