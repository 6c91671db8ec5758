// Stand-in for UMeng's MobclickAgent (analytics service, not served on Maven Central):
// no pages are collected; the call is only logged.
package com.umeng.analytics;

import android.util.Log;

public class MobclickAgent {

    public enum PageMode { AUTO }

    public static void setPageCollectionMode(PageMode mode) {
        Log.i("MobclickAgent", "setPageCollectionMode " + mode);
    }
}
