// Stand-in for the PubMatic SDK's CommandResult: an error code and its message.
package com.pubmatic.sdk.common;

import androidx.annotation.NonNull;

public class CommandResult {

    private final int errorCode;
    @NonNull
    private final String errorMessage;

    public CommandResult(int errorCode, @NonNull String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @NonNull
    public String getErrorMessage() {
        return errorMessage;
    }
}
