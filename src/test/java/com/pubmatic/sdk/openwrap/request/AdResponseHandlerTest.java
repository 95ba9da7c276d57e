/*
 * Feeds AdResponse objects to an AdResponseHandler through its BaseAdLoader type and records what
 * its ResponseListener hears. Status 1 reports a load with the response id; anything else,
 * including a null response, reports error 1002.
 */
package com.pubmatic.sdk.openwrap.request;

import static org.junit.Assert.assertEquals;

import com.pubmatic.sdk.common.CommandResult;
import com.pubmatic.sdk.openwrap.core.AdResponse;
import com.pubmatic.sdk.openwrap.core.AdResponse.ResponseError;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AdResponseHandlerTest {

    private final List<String> heard = new ArrayList<>();
    private final BaseAdLoader loader = new AdResponseHandler();

    {
        loader.setListener(new ResponseListener() {
            @Override
            public void onAdLoaded(String responseId) {
                heard.add("loaded " + responseId);
            }

            @Override
            public void onError(CommandResult error) {
                heard.add(error.getErrorCode() + " " + error.getErrorMessage());
            }
        });
    }

    @Test
    public void successIsLoadedWithItsId() {
        loader.onResponse(new AdResponse(1, "r1", null));
        assertEquals(Arrays.asList("loaded r1"), heard);
    }

    @Test
    public void failuresAre1002WithTheFirstErrorOrTheNoAdsText() {
        loader.onResponse(new AdResponse(0, "r2", Arrays.asList(new ResponseError(5, "bad"), new ResponseError(6, "x"))));
        // A list whose only entry is null falls back to the no-ads message instead of failing.
        loader.onResponse(new AdResponse(0, "r3", Collections.singletonList((ResponseError) null)));
        // A null response is also reported as no ads, which gives the third error entry.
        loader.onResponse(null);
        loader.clear();
        // Nothing is heard after clear(), so r4 is missing from the expected list.
        loader.onResponse(new AdResponse(1, "r4", null));
        assertEquals(Arrays.asList("1002 OpenWrap error code 5 - bad",
                "1002 No Ads available for this request", "1002 No Ads available for this request"), heard);
    }
}
