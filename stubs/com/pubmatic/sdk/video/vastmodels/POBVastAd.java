// Stand-in for the PubMatic SDK's parsed VAST ad, which the copied files only name as a listener
// parameter.
package com.pubmatic.sdk.video.vastmodels;

public class POBVastAd {
}
