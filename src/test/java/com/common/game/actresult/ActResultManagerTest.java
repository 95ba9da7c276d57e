/*
 * Starts two pickers through separate ActResultManager instances on one BaseAgentAct, then
 * delivers their results in reverse order and checks that each callback gets only its own
 * request's outcome. A cancelled result reaches its callback as null, and a successful one as the
 * returned Intent.
 */
package com.common.game.actresult;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.common.common.act.v2.BaseAgentAct;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActResultManagerTest {

    @Test
    public void thePickersResultReachesTheCallbackThroughTheActivity() {
        BaseAgentAct act = Robolectric.buildActivity(BaseAgentAct.class).setup().get();
        List<Intent> results = new ArrayList<>();
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*");
        Intent pickAgain = new Intent(Intent.ACTION_GET_CONTENT).setType("video/*");
        new ActResultManager(act).startForResult(pick, results::add);
        new ActResultManager(act).startForResult(pickAgain, results::add);

        Intent picked = new Intent().setData(Uri.parse("file:///sdcard/a.mp4"));
        // The second request is answered first, so the null is the first entry in results: results
        // are matched to their request, not to the order the pickers were started.
        shadowOf(act).receiveResult(pickAgain, Activity.RESULT_CANCELED, new Intent());
        shadowOf(act).receiveResult(pick, Activity.RESULT_OK, picked);

        assertEquals(Arrays.asList(null, picked), results);
    }
}
