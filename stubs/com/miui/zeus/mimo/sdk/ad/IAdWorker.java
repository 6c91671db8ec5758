// Stand-in for Xiaomi's Mimo ad SDK ad worker (banner, interstitial, splash; not served on Maven Central).
package com.miui.zeus.mimo.sdk.ad;

public interface IAdWorker {

    void loadAndShow(String adId);

    void load(String adId);

    boolean isReady();

    void show();

    void recycle();
}
