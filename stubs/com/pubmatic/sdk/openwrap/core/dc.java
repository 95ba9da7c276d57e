// Stand-in for the PubMatic SDK's class `dc` (its own obfuscated name), the twin of
// BaseResponseHandler: it(gYkA) takes an ad response, lQlR() drops whatever it reports to.
package com.pubmatic.sdk.openwrap.core;

import androidx.annotation.Nullable;

public abstract class dc {

    public abstract void it(@Nullable gYkA adResponse);

    public abstract void lQlR();
}
