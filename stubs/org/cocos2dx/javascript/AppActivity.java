// Stand-in for the host game's activity from the Cocos2d-x template (not rebuilt here):
// only the host's part that starts the channel SDK and hands it the lifecycle.
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxHelper;

import alsavio.wrapper.PridelioWrapper;

public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.init(this);
        PridelioWrapper.getInstance().init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PridelioWrapper.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PridelioWrapper.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PridelioWrapper.getInstance().onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (!PridelioWrapper.getInstance().onBackPressed()) {
            super.onBackPressed();
        }
    }
}
