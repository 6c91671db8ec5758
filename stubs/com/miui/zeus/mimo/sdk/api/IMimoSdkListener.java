// Stand-in for Xiaomi's Mimo ad SDK init listener (not served on Maven Central).
package com.miui.zeus.mimo.sdk.api;

public interface IMimoSdkListener {

    void onSdkInitSuccess();

    void onSdkInitFailed();
}
