/*
 * Robolectric test that runs the game activity once against a sign-in server started for the whole
 * class. After setup it waits, advancing the main looper, until the log shows the login result. It
 * then calls the PridelioWrapper entry points in the order game script uses them, logging how the
 * banner view, ad managers and script bridge respond. The server is started in @BeforeClass and
 * stopped in @AfterClass.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.xiaomi.gamecenter.server.SignInServer;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import alsavio.config.PridelioConfig;
import alsavio.toolkit.PridelioToolKit;
import alsavio.wrapper.PridelioWrapper;
import pridelio.ads.AdsMgr;
import pridelio.ads.MiAdsMgr;

/**
 * 游戏示例：启动登录服务器替身，启动AppActivity（先运行MiApplication），然后按游戏JS的调用顺序调用一次
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    private static final String TAG = "GameExample";
    private static SignInServer server;

    // MiApplication在每个测试方法之前创建，所以服务器要在这里先启动
    @BeforeClass
    public static void startServer() throws Exception {
        // Set before the server starts so that its log output, and everything after it, goes to
        // standard output.
        ShadowLog.stream = System.out;
        server = SignInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void run() throws Exception {
        // 游戏启动：onCreate里PridelioWrapper.init
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        waitForLogin();

        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner is taken to be the last child added to the content view, which is a
        // ViewGroup.
        ViewGroup banner = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        // Each showBanner call is followed by a log of whether the banner's first child is aligned
        // to the parent's top.
        PridelioWrapper.showBanner(1);
        Log.i(TAG, "banner at top: " + isTop(banner));
        PridelioWrapper.showBanner(0);
        Log.i(TAG, "banner at top: " + isTop(banner));
        PridelioWrapper.hideBanner();
        Log.i(TAG, "banner visible: " + (banner.getVisibility() == View.VISIBLE));

        PridelioWrapper.interstitialReady();
        Log.i(TAG, "interstitial ready: " + AdsMgr.interstitialReady(""));
        PridelioWrapper.showInterstitial();

        PridelioWrapper.isVideoReady();
        Log.i(TAG, "video ready: " + AdsMgr.isVideoReady("", ""));
        PridelioWrapper.showVideo();
        // Logs the last script handed to the JS bridge after the interstitial and video calls.
        Log.i(TAG, "JS was told: " + Cocos2dxJavascriptJavaBridge.lastScript);

        MiAdsMgr.showSplashAd(activity, "splash0001", () -> Log.i(TAG, "splash closed"));
        // Runs main-looper tasks so the splash ad's close callback can run before the test moves
        // on.
        shadowOf(Looper.getMainLooper()).idle();

        Log.i(TAG, "channel: " + PridelioWrapper.getChannelName());
        // firstRun is called twice in one expression, so the log shows its result on a first and a
        // second call.
        Log.i(TAG, "first run: " + PridelioToolKit.firstRun() + ", then " + PridelioToolKit.firstRun());
        Log.i(TAG, "MI_APP_ID: " + PridelioConfig.getProperty("MI_APP_ID"));

        activity.onBackPressed();
        Log.i(TAG, "back key, activity finishing: " + activity.isFinishing());
    }

    /**
     * Casts the first child's layout params to RelativeLayout.LayoutParams, so that child must sit
     * in a RelativeLayout; getRule returns 0 when ALIGN_PARENT_TOP is not set, and nonzero when it
     * is.
     */
    private static boolean isTop(ViewGroup banner) {
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) banner.getChildAt(0).getLayoutParams();
        return p.getRule(RelativeLayout.ALIGN_PARENT_TOP) != 0;
    }

    // 登录在后台线程进行，结果回到主线程：推进主线程直到MiApplication打印结果（最多10秒）
    private static void waitForLogin() throws InterruptedException {
        // 100 passes with a 100 ms sleep each bound the wait; every pass drains the main looper
        // first, so results posted there are delivered before the log is checked.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Scans every log entry so far, so a match logged earlier in the run also ends the
            // wait.
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                if (item.msg.contains("init completed") || item.msg.contains("init fail")) {
                    return;
                }
            }
            Thread.sleep(100);
        }
        // A timeout only logs; the test carries on and runs the remaining steps anyway.
        Log.i(TAG, "login did not finish in time");
    }
}
