// Stand-in for the PubMatic SDK's BaseResponseHandler: takes an ad response, and clear() drops
// whatever it reports to.
package com.pubmatic.sdk.openwrap.core;

import androidx.annotation.Nullable;

public abstract class BaseResponseHandler {

    public abstract void onResponse(@Nullable AdResponse response);

    public abstract void clear();
}
