package com.jh.adapters;

/**
 * Base of the ad networks' SDK init managers: a network's SDK is started once per process, and
 * each caller of initSDK hears through its listener whether it started.
 */
public abstract class InitManager {

    public interface OnInitListener {
        void onInitSucceed(Object result);

        void onInitFail(Object result);
    }
}
