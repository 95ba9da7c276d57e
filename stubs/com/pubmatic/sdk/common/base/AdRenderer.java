// Stand-in for the PubMatic SDK's AdRenderer, which the copied files only name as a return type.
package com.pubmatic.sdk.common.base;

public interface AdRenderer {
}
