/*
 * Empty marker type; ActivityDelegate.setMarker accepts one and ignores it.
 */
package com.common.common.act.v2.api;

public interface LifecycleMarker {
}
