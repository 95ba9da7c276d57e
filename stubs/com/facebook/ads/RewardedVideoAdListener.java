// Stand-in for Facebook Audience Network (com.facebook.ads): a rewarded video's listener, also
// told when the video was watched to the end and when it is closed.
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
