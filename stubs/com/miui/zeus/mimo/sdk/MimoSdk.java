// Stand-in for Xiaomi's Mimo ad SDK entry point (not served on Maven Central):
// no ad server here; init always succeeds.
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.util.Log;

import com.miui.zeus.mimo.sdk.api.IMimoSdkListener;

public class MimoSdk {

    public static void init(Context context, String appId, String appKey, String appToken, IMimoSdkListener listener) {
        Log.i("MimoSdk", "init appId=" + appId);
        listener.onSdkInitSuccess();
    }
}
