/*
 * Carries the result of one HTTP call: status code, body text and the requested URL. All three are
 * final and set only in the constructor.
 */
package com.facebook.biddingkit.http.client;

/**
 * An HTTP response: status, body and the URL it came from.
 */
public class HttpResponse {
    private final int status;
    private final String body;
    private final String url;

    public HttpResponse(int status, String body, String url) {
        this.status = status;
        this.body = body;
        this.url = url;
    }

    /** The HTTP status code. */
    public int getStatus() {
        return status;
    }

    /** The response body ("" when there is none). */
    public String getBody() {
        return body;
    }

    /** The requested URL. */
    public String getUrl() {
        return url;
    }
}
