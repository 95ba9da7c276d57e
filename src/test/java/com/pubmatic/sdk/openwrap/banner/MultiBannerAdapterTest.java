/*
 * Feeds AdResponse objects to a MultiBannerAdapter and records what its BannerListener hears.
 * Status 1 reports a load with the response id. Any other status reports error 1002, with the
 * first ResponseError as its message, or a no-ads message when the list is empty. After clear(),
 * nothing more is reported.
 */
package com.pubmatic.sdk.openwrap.banner;

import static org.junit.Assert.assertEquals;

import com.pubmatic.sdk.common.CommandResult;
import com.pubmatic.sdk.openwrap.core.AdResponse;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MultiBannerAdapterTest {

    private final List<String> heard = new ArrayList<>();
    private final BannerAdapter adapter = new MultiBannerAdapter();

    {
        adapter.setListener(new BannerListener() {
            @Override
            public void onSuccess(String tag) {
                heard.add("loaded " + tag);
            }

            @Override
            public void onError(CommandResult result) {
                heard.add(result.getErrorCode() + " " + result.getErrorMessage());
            }
        });
    }

    @Test
    public void successIsLoadedWithItsId() {
        adapter.onResponse(new AdResponse(1, "r1", null));
        assertEquals(Arrays.asList("loaded r1"), heard);
    }

    @Test
    public void failuresAre1002WithTheFirstErrorOrTheNoAdsText() {
        adapter.onResponse(new AdResponse(2, "r2", Arrays.asList(new AdResponse.ResponseError(5, "bad"), new AdResponse.ResponseError(6, "x"))));
        adapter.onResponse(new AdResponse(0, "r3", Collections.<AdResponse.ResponseError>emptyList()));
        adapter.clear();
        // After clear(), this successful response is not reported, so "loaded r4" never appears in
        // heard.
        adapter.onResponse(new AdResponse(1, "r4", null));
        assertEquals(Arrays.asList("1002 OpenWrap error code 5 - bad", "1002 No Ads available for this request"), heard);
    }
}
