// Stand-in for the Vungle 6 ad SDK (com.vungle.warren): why an ad could not play.
package com.vungle.warren.error;

public class VungleException extends Exception {
    public VungleException(String message) {
        // Built from a message here; Vungle's exception is built from an exception code.
        super(message);
    }
}
