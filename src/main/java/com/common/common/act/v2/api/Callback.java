package com.common.common.act.v2.api;

/**
 * Callback invoked when an activity lifecycle event is dispatched.
 */
public interface Callback<T> {

    /**
     * Key, touch and motion handlers in ActivityDelegate return this value unchanged.
     */
    T get();
}
