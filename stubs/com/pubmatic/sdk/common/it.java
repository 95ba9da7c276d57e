// Stand-in for the PubMatic SDK's class `it` (its own obfuscated name), the twin of
// CommandResult: an error code and its message.
package com.pubmatic.sdk.common;

import androidx.annotation.NonNull;

public class it extends CommandResult {

    public it(int errorCode, @NonNull String errorMessage) {
        super(errorCode, errorMessage);
    }
}
