/*
 * Fetches AppLovin and Facebook bidder tokens off the main thread with AsyncTask and hands both to
 * a listener on the main thread.
 */
package bidding.core;

import android.content.Context;
import android.os.AsyncTask;

import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.BidderTokenProvider;
import com.facebook.ads.internal.util.common.Preconditions;

public class BidTokenTask extends AsyncTask<Boolean, Void, BidTokenTask.BidTokenResult> {
    private BidTokenListener listener;
    private Context appContext;

    public BidTokenTask(Context context, BidTokenListener listener) {
        Preconditions.checkNotNull(context, "Context can not be null.");
        // Keeps the application context, so the task does not hold on to the Activity that was
        // passed in.
        this.appContext = context.getApplicationContext();
        this.listener = listener;
    }

    @Override
    protected void onPostExecute(BidTokenResult result) {
        listener.onTokenReady(result.appLovinToken, result.bidderToken);
    }

    @Override
    protected BidTokenResult doInBackground(Boolean... params) {
        // params must hold two flags: the first enables the AppLovin token and the second the
        // Facebook one. A false flag yields an empty string, so (true, false) gives a token and
        // "".
        String appLovinToken = params[0] ? AppLovinSdk.getInstance(appContext).getAdService().getBidToken() : "";
        String fbBidderToken = params[1] ? BidderTokenProvider.getBidderToken(appContext) : "";
        return new BidTokenResult(appLovinToken, fbBidderToken);
    }

    public static class BidTokenResult {
        private String appLovinToken;
        private String bidderToken;

        public BidTokenResult(String appLovinToken, String bidderToken) {
            this.appLovinToken = appLovinToken;
            this.bidderToken = bidderToken;
        }
    }
}
