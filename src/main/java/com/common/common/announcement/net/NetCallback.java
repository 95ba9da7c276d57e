/*
 * Result channel for AnnouncementRequester: one of the two methods is called per request.
 */
package com.common.common.announcement.net;

/**
 * The answer to a request, on the main thread. code is the HTTP status, or "-1" when no answer
 * came or it could not be read.
 */
public interface NetCallback<T> {
    void onSuccess(T response);

    void onFailed(String code, String errorMsg);
}
