// Stand-in for the PubMatic SDK's Destroyable: something that releases its resources.
package com.pubmatic.sdk.common.base;

public interface Destroyable {

    void destroy();
}
