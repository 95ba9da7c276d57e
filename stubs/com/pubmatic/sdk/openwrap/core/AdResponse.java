// Stand-in for the PubMatic SDK's OpenWrap AdResponse: the status of an ad response, its id and
// the errors it carries (each with a code and a message).
package com.pubmatic.sdk.openwrap.core;

import androidx.annotation.Nullable;

import java.util.List;

public class AdResponse {

    private final int status;
    @Nullable
    private final String id;
    @Nullable
    private final List<ResponseError> errors;

    public AdResponse(int status, @Nullable String id, @Nullable List<ResponseError> errors) {
        this.status = status;
        this.id = id;
        this.errors = errors;
    }

    public int getStatus() {
        return status;
    }

    @Nullable
    public String getId() {
        return id;
    }

    @Nullable
    public List<ResponseError> getErrors() {
        return errors;
    }

    public static class ResponseError {

        private final int code;
        @Nullable
        private final String message;

        public ResponseError(int code, @Nullable String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        @Nullable
        public String getMessage() {
            return message;
        }
    }
}
