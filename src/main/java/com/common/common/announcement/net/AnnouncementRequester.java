/*
 * Starts one announcement fetch. It records the calling context as the dialog host, then queues a
 * GET whose body is parsed off the main thread and delivered to the callback. The callback gets
 * onSuccess with the parsed reply or onFailed with a status code; showing the reply is left to the
 * caller.
 */
package com.common.common.announcement.net;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleySingleton;
import com.common.common.announcement.display.AnnouncementPresenter;
import com.common.common.net.UrlConfig;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

/**
 * Fetches the announcement: a GET of the announcement URL (UrlConfig key "announcement") through
 * the SDK's Volley queue, its JSON read into an AnnouncementGetInfoResponse.
 */
public class AnnouncementRequester {
    public static final String URL_KEY = "announcement";

    public static void requestInfo(Context context, final NetCallback<AnnouncementGetInfoResponse> callback) {
        // The announcement is shown over the Activity that asks for it.
        AnnouncementPresenter.getInstance().showOver(context);
        // Reads the manifest setting url_announcement; an empty result is used as it is.
        String url = UrlConfig.getInstance().getUrl(URL_KEY);
        // The error listener maps a failure with no HTTP response, such as a timeout or a
        // ParseError, to "-1"; otherwise it passes the server's status, e.g. "404".
        VolleySingleton.getInstance(context).getRequestQueue().add(new Request<AnnouncementGetInfoResponse>(
                Request.Method.GET, url, error -> callback.onFailed(
                error.networkResponse == null ? "-1" : String.valueOf(error.networkResponse.statusCode),
                String.valueOf(error))) {
            @Override
            protected Response<AnnouncementGetInfoResponse> parseNetworkResponse(NetworkResponse response) {
                try {
                    AnnouncementGetInfoResponse info = new Gson().fromJson(
                            new String(response.data, StandardCharsets.UTF_8), AnnouncementGetInfoResponse.class);
                    // Gson returns null for an empty body, which becomes a ParseError rather than
                    // a null success.
                    if (info != null) {
                        // The null cache entry keeps the reply out of Volley's cache.
                        return Response.success(info, null);
                    }
                    return Response.error(new ParseError(new IllegalStateException("empty answer")));
                } catch (RuntimeException e) {
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            protected void deliverResponse(AnnouncementGetInfoResponse response) {
                callback.onSuccess(response);
            }
        });
    }
}
