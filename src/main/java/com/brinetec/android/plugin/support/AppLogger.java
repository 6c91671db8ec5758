/*
 * Error logging under the single tag brinetec.
 */
package com.brinetec.android.plugin.support;

import android.util.Log;

/**
 * 插件日志
 */
public class AppLogger {
    private static final String TAG = "brinetec";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
