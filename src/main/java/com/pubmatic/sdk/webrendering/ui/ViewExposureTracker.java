package com.pubmatic.sdk.webrendering.ui;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.utility.ViewUtils;

/**
 * @hide
 * A ViewExposureTracker starts tracking a View from the time of instance creation.
 * It receives updates on the change of exposure of the tracked view to bound threshold.
 */

public class ViewExposureTracker implements ViewTreeObserver.OnGlobalLayoutListener,
        ViewTreeObserver.OnScrollChangedListener,
        ViewTreeObserver.OnWindowFocusChangeListener,
        View.OnAttachStateChangeListener {

    public interface ExposureListener {
        void onExposureChange(boolean exposed);
    }

    @NonNull
    private View view;
    private float exposureThreshold;
    private boolean exposed;
    private boolean observeOnAttach;

    @Nullable
    private ExposureListener exposureListener;

    /**
     * It will throw runtime exception if view reference is passed as null.
     *
     * @param view which will be tracked for exposure.
     */
    public ViewExposureTracker(@NonNull View view) {

        this.view = view;
        this.exposed = false;
        this.observeOnAttach = false;

        // Tracking is driven by attach callbacks. If the view is already attached at construction,
        // nothing is observed until the next attach.
        this.view.addOnAttachStateChangeListener(this);
    }

    private void updateExposure() {
        // Exposed needs both the threshold check and window focus. The threshold defaults to 0f
        // until set.
        boolean isViewExposed = (ViewUtils.getExposure(view) >= this.exposureThreshold) && view.hasWindowFocus();

        // The listener fires only on transitions. The state is stored even with no listener, so a
        // listener set later hears only later changes.
        if (this.exposed != isViewExposed) {
            if (this.exposureListener != null) {
                this.exposureListener.onExposureChange(isViewExposed);
            }
            this.exposed = isViewExposed;
        }
    }

    private void removeLayoutListeners() {
        // Adding or removing on a ViewTreeObserver that is no longer alive throws
        // IllegalStateException, so these helpers skip it.
        if (view.getViewTreeObserver().isAlive()) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            view.getViewTreeObserver().removeOnScrollChangedListener(this);
        }
    }

    private void addLayoutListeners() {
        if (view.getViewTreeObserver().isAlive()) {
            view.getViewTreeObserver().addOnGlobalLayoutListener(this);
            view.getViewTreeObserver().addOnScrollChangedListener(this);
        }
    }

    private void addFocusListener() {
        if (view.getViewTreeObserver().isAlive()) {
            view.getViewTreeObserver().addOnWindowFocusChangeListener(this);
        }
    }

    private void removeFocusListener() {
        if (view.getViewTreeObserver().isAlive()) {
            view.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
        }
    }

    /**
     * Exposure state and listener are kept, so exposure stays as last computed.
     */
    public void release() {
        removeLayoutListeners();
        removeFocusListener();
        this.view.removeOnAttachStateChangeListener(this);
    }

    public void setExposureThreshold(float threshold) {
        this.exposureThreshold = threshold;
    }

    @Override
    public void onGlobalLayout() {
        updateExposure();
    }

    @Override
    public void onScrollChanged() {
        updateExposure();
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        addFocusListener();
        // The flag is read only here, so changing it affects the next attach, not the current one.
        if (observeOnAttach) {
            addLayoutListeners();
        }
        updateExposure();
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        removeLayoutListeners();
        removeFocusListener();
        // Recomputed after the listeners are removed, so one last change can still be reported.
        updateExposure();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        updateExposure();
    }

    public void setOnExposureChangeWithThresholdListener(@Nullable ExposureListener listener) {
        this.exposureListener = listener;
    }

    /**
     * Flag to observe layout and scroll changes to initiate exposure calculation on each on attach to the window.
     *
     * @param observeLayoutChange value to pass for the flag.
     */
    public void setObserveOnAttach(boolean observeLayoutChange) {
        this.observeOnAttach = observeLayoutChange;
    }
}
