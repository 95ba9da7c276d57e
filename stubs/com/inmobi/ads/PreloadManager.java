// Stand-in for InMobi's preload manager (the type InMobiBanner and InMobiInterstitial hand out):
// preload fetches an ad and its bid, load then makes the fetched ad ready.
package com.inmobi.ads;

public interface PreloadManager {
    void preload();

    void load();
}
