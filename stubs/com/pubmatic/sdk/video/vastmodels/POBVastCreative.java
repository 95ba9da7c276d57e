// Stand-in for the PubMatic SDK's VAST creative and its tracking event types, which the copied
// files only name as a listener parameter; they name none of its events.
package com.pubmatic.sdk.video.vastmodels;

public class POBVastCreative {

    public enum POBEventTypes {
    }
}
