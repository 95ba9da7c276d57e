// Stand-in for the PubMatic SDK's OpenWrap ad request POBRequest, which the copied files only name
// as a return type.
package com.pubmatic.sdk.openwrap.core;

public class POBRequest {
}
