/*
 * Base for format-specific ad controllers. Preloading and bid reporting default to no-ops and
 * getPrice returns 0, so subclasses override only what their format supports.
 */
package bidding.core;

import android.view.ViewGroup;

import com.facebook.biddingkit.gen.Bid;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

public abstract class BidAdController {

    public abstract void setAdListener(AdEventListener adListener);

    public void preload2(final CountDownLatch downLatch) {
    }




    public void sendBidResult(boolean isWin, double price, int out, Map<String, Object> extras) {
    }


    public double getPrice() {
        return 0.0;
    }

    public abstract void show();

    public abstract void release();

    public abstract void loadAd(final Bid bidResponse);

    public abstract void attachToView(ViewGroup view);
}
