// Stand-in for the PubMatic SDK's ViewHandler, which the copied files only hold next to a view.
package com.pubmatic.sdk.common.view;

public interface ViewHandler {
}
