// Stand-in for InMobi's request status (com.inmobi.ads.InMobiAdRequestStatus): why a fetch or load
// failed.
package com.inmobi.ads;

public class InMobiAdRequestStatus {
    /**
     * Only two codes here; the real enum has more, such as NETWORK_UNREACHABLE.
     */
    public enum StatusCode {
        NO_FILL,
        REQUEST_INVALID
    }

    private final StatusCode statusCode;
    private final String message;

    InMobiAdRequestStatus(StatusCode statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }
}
