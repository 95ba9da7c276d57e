package com.facebook.biddingkit.http.client;

/**
 * An HTTP response: status, body and the URL it came from.
 */
public class gYkA {
    private final int status;
    private final String body;
    private final String url;

    public gYkA(int status, String body, String url) {
        this.status = status;
        this.body = body;
        this.url = url;
    }

    /** The HTTP status code. */
    public int it() {
        return status;
    }

    /** The response body ("" when there is none). */
    public String lQlR() {
        return body;
    }

    /** The requested URL. */
    public String mATcP() {
        return url;
    }
}
