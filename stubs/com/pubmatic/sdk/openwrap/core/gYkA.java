// Stand-in for the PubMatic SDK's class `gYkA` (its own obfuscated name), the twin of AdResponse
// under the names the copied files call: LvCA() the status, getId() the id, JPrNw() the errors,
// and per error dc() the code and gYkA() the message.
package com.pubmatic.sdk.openwrap.core;

import androidx.annotation.Nullable;

import java.util.List;

public class gYkA {

    private final int status;
    @Nullable
    private final String id;
    @Nullable
    private final List<it> errors;

    public gYkA(int status, @Nullable String id, @Nullable List<it> errors) {
        this.status = status;
        this.id = id;
        this.errors = errors;
    }

    public int LvCA() {
        return status;
    }

    @Nullable
    public String getId() {
        return id;
    }

    @Nullable
    public List<it> JPrNw() {
        return errors;
    }

    public static class it {

        private final int code;
        @Nullable
        private final String message;

        public it(int code, @Nullable String message) {
            this.code = code;
            this.message = message;
        }

        public int dc() {
            return code;
        }

        @Nullable
        public String gYkA() {
            return message;
        }
    }
}
