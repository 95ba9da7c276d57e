package com.common.common.managers;

/**
 * Told once the age gate is done.
 */
public interface ShowAgeCallBack {

    /**
     * @param isAbove true for 13 or above
     * @param isShow  true when the dialog was shown
     */
    void ageFinish(boolean isAbove, boolean isShow);
}
