/*
 * Callbacks a controller uses to report an ad's request, load, bid, display, playback, reward,
 * click and close events to its owner.
 */
package bidding.core;

public interface AdEventListener {
    //请求侧
    void onAdRequest();
    void onAdLoaded();
    void onAdLoadFailed();
    //竞价时
    void onAdBidAuction();
    void onAdBidPrice(int price);
    //展示测
    void onAdShow();
    void onAdShowFailed(String reason);
    //播放侧
    void onAdCompleted();
    void onAdRewarded(String token);
    //点击侧
    void onAdClick();
    void onAdClosed();
}
