/*
 * Checks that BidTokenTask fetches, in the background, the AppLovin and Facebook bidder tokens it
 * is asked for and hands them to a BidTokenListener on the main thread. The two execute flags pick
 * AppLovin and Facebook in that order, and a token that was not asked for arrives as an empty
 * string.
 */
package bidding.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.BidderTokenProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BidTokenTaskTest {

    @Test
    public void askedTokensReachTheListenerOnTheMainThread() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        List<String> got = new ArrayList<>();
        // Records whether the call ran on the main looper, then both tokens.
        BidTokenListener listener = (appLovin, fb) -> got.addAll(Arrays.asList(
                String.valueOf(Looper.myLooper() == Looper.getMainLooper()), appLovin, fb));
        // get waits for each background fetch; the listener calls are delivered on the main
        // looper, which is idled below so all three have run before the check.
        new BidTokenTask(ctx, listener).execute(true, true).get();
        new BidTokenTask(ctx, listener).execute(false, true).get();
        new BidTokenTask(ctx, listener).execute(true, false).get();
        shadowOf(Looper.getMainLooper()).idle();
        String appLovin = AppLovinSdk.getInstance(ctx).getAdService().getBidToken();
        String fb = BidderTokenProvider.getBidderToken(ctx);
        // Three calls in the order they were executed, each on the main thread, with "" in place
        // of the token not requested.
        assertEquals(Arrays.asList("true", appLovin, fb, "true", "", fb, "true", appLovin, ""), got);
    }
}
