/*
 * Notifies listeners with the running total of online seconds and the seconds just added.
 */
package com.common.common.onlinetime;

public interface TimeCallback {
    void onTimeUpdate(Long sum, int duration);
}
