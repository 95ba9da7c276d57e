// Stand-in for the Vungle 6 ad SDK (com.vungle.warren): told whether the SDK started, and each
// time an ad of an auto-cached placement is ready to play.
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public interface InitCallback {
    void onSuccess();

    void onError(VungleException exception);

    void onAutoCacheAdAvailable(String placementId);
}
