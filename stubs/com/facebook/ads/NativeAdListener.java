// Stand-in for Facebook Audience Network (com.facebook.ads): a native ad's listener, also told
// when the ad's media is downloaded.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
