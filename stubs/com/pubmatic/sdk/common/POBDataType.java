// Stand-in for the PubMatic SDK's POBDataType and its video event type, which the copied files
// only name as a listener parameter; they name none of its events.
package com.pubmatic.sdk.common;

public class POBDataType {

    public enum POBVideoAdEventType {
    }
}
