/*
 * Maps HTTP status codes to the messages logged when a request produced no bid. OK has its own
 * message because a 200 response can still hold no bid.
 */
package com.facebook.biddingkit.http.util;

/**
 * HTTP status codes with the messages logged for a bid request that got no bids.
 */
public enum HttpStatusCode {
    OK(200, "No bid in the response"),
    NO_CONTENT(204, "No bid: empty response"),
    BAD_REQUEST(400, "Bad request"),
    UNAUTHORIZED(401, "Unauthorized"),
    FORBIDDEN(403, "Forbidden"),
    NOT_FOUND(404, "Not found"),
    REQUEST_TIMEOUT(408, "Request timeout"),
    INTERNAL_SERVER_ERROR(500, "Internal server error"),
    BAD_GATEWAY(502, "Bad gateway"),
    SERVICE_UNAVAILABLE(503, "Service unavailable"),
    GATEWAY_TIMEOUT(504, "Gateway timeout"),
    UNKNOWN(-1, "Unknown HTTP status");

    private final int code;
    private final String errorMessage;

    HttpStatusCode(int code, String errorMessage) {
        this.code = code;
        this.errorMessage = errorMessage;
    }

    /**
     * The constant of a status code; UNKNOWN for any code not listed, never null.
     */
    public static HttpStatusCode getValue(int code) {
        // Scans the constants one by one. -1 matches UNKNOWN itself, and any unlisted code, such
        // as 201, falls through to UNKNOWN as well.
        for (HttpStatusCode value : values()) {
            if (value.code == code) {
                return value;
            }
        }
        return UNKNOWN;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
