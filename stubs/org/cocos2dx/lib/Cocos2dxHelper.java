// Stand-in for Cocos2d-x's Cocos2dxHelper (the host game engine, not served on Maven Central):
// keeps the engine's activity; the GL thread is played by the UI thread.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxHelper {

    private static Activity sActivity;

    public static void init(Activity activity) {
        sActivity = activity;
    }

    public static Activity getActivity() {
        return sActivity;
    }

    public static void runOnGLThread(Runnable runnable) {
        // Cocos2d-x instead queues the runnable on its GL render thread.
        sActivity.runOnUiThread(runnable);
    }
}
