// Stand-in for Xiaomi's Mimo ad SDK ad listener (not served on Maven Central).
package com.miui.zeus.mimo.sdk.listener;

public interface MimoAdListener {

    void onStimulateSuccess();

    void onAdLoaded(int size);

    void onAdPresent();

    void onAdClick();

    void onAdDismissed();

    void onAdFailed(String msg);
}
