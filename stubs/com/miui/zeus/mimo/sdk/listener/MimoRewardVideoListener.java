// Stand-in for Xiaomi's Mimo ad SDK rewarded-video listener (not served on Maven Central).
package com.miui.zeus.mimo.sdk.listener;

public interface MimoRewardVideoListener extends MimoAdListener {

    void onVideoStart();

    void onVideoComplete();

    void onVideoPause();
}
