package com.pubmatic.sdk.webrendering.ui;

/**
 * Receives the new viewability state of a target view each time it is reported.
 */
public interface ViewabilityListener {

    /**
     * It defines whether the target view is visible for user or not.
     *
     * @param isViewable indicates whether view is viewable or not.
     */
    void onVisibilityChanged(boolean isViewable);
}
