// Stand-in for the Vungle 6 ad SDK (com.vungle.warren): told whether a bid's ad loaded.
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public interface LoadAdCallback {
    void onAdLoad(String placementId);

    void onError(String placementId, VungleException exception);
}
