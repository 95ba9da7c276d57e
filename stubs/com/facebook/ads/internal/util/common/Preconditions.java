// Stand-in for Facebook Audience Network (com.facebook.ads): its argument check.
package com.facebook.ads.internal.util.common;

public final class Preconditions {
    private Preconditions() {
    }

    /** Throws a NullPointerException with the message when the object is null. */
    public static <T> T checkNotNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }
}
