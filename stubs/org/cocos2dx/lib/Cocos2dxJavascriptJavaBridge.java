// Stand-in for Cocos2d-x's Cocos2dxJavascriptJavaBridge (the host game engine, not served on Maven Central):
// no JS engine here; the script is logged and the last one kept.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static String lastScript;

    public static void evalString(String script) {
        lastScript = script;
        Log.i("Cocos2dxJsBridge", "evalString: " + script);
    }
}
