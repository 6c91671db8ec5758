/*
 * Connects the Cocos2d-x AppActivity to analytics, ads and channel code, and init must run first
 * with that activity. Init sets ZLog's debug mode, then initializes PridelioConfig, Umeng
 * analytics, PridelioToolKit and ChannelAdapter in that order. The static ad methods forward to
 * AdsMgr with empty placement strings. videoClose reports a video's result back to JavaScript on
 * the GL thread. Resume and pause go to AdsMgr, destroy goes to ChannelAdapter, and back presses
 * are offered to AdsMgr first and then to ChannelAdapter.
 */
package alsavio.wrapper;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import pridelio.adapter.ChannelAdapter;
import pridelio.ads.AdsMgr;

import alsavio.config.PridelioConfig;
import alsavio.toolkit.PridelioToolKit;
import alsavio.zlog.ZLog;

public class PridelioWrapper {

    // ---- Private ----
    private AppActivity mainActive = null;


    /**
     * One shared instance, created lazily, so static helpers such as getInitLayout can reach the
     * activity stored by init.
     */
    private static PridelioWrapper mInstace = null;

    public static PridelioWrapper getInstance() {
        if (mInstace == null) {
            mInstace = new PridelioWrapper();
        }
        return mInstace;
    }

    public void init(Context mainActivity) {
        // The cast throws ClassCastException if the Context passed in is not an AppActivity.
        mainActive = (AppActivity) mainActivity;
        // Runs first so that any ZLog calls made during the later init steps already respect the
        // debug flag.
        ZLog.setDebugMode(PridelioToolKit.isApkDebugable(mainActive.getApplicationInfo()));
        PridelioConfig.getInstance().init(mainActive);
        // PridelioConfig is initialized on the line above, before getProperty reads the Umeng app
        // id from it. "MI" is the channel string that getChannelName also returns.
        UMConfigure.init(mainActive, PridelioConfig.getProperty("PROP_UMENG_APP_ID"), "MI", UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMConfigure.setProcessEvent(true); //开启多进程采集功能
        // Hands the same activity to the toolkit, which firstRun needs for its preference lookup.
        PridelioToolKit.getInstance().init(mainActive);
        ChannelAdapter.getInstance().init(mainActive);
    }

    public AppActivity getContext() {
        return mainActive;
    }

    /**
     * Joins an asset's lines without separators and returns an empty string if the read fails.
     */
    private String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        BufferedReader bf = null;
        try {
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            stringBuilder.delete(0, stringBuilder.length());
        }
        return stringBuilder.toString().trim();
    }

    public void setGLSurfaceView(GLSurfaceView glSurfaceView, Context context) {

    }

    /**
     * Requires init to have run. Each call adds a new full-width, content-height RelativeLayout on
     * top of the activity's existing content and returns it.
     */
    public static RelativeLayout getInitLayout() {
        RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        RelativeLayout bannerLayout = new RelativeLayout(PridelioWrapper.getInstance().getContext());
        PridelioWrapper.getInstance().getContext().addContentView(bannerLayout, bannerParams);
        return bannerLayout;
    }

    public static void showBanner(int status) {
        ZLog.e("PridelioSdk----------------showBanner");
        // Only status 1 sets bTop. Zero, 2 or any other value passes false.
        boolean bTop = (status == 1);
        String loc = "";
        AdsMgr.showBanner(bTop, loc);
    }

    public static void hideBanner() {
        String loc = "";
        AdsMgr.hideBanner(loc);
    }

    public static void interstitialReady() {
        String loc = "";
        AdsMgr.interstitialReady(loc);
    }

    public static void showInterstitial() {
        String loc = "";
        AdsMgr.showInterstitial(loc);
    }

    public static void isSplashReady() {
        String loc = "";
        AdsMgr.isSplashReady(loc);
    }

    public static void showSplash() {
        String loc = "";
        AdsMgr.showSplash(loc);
    }

    /**
     * Both the tag and the location are passed as empty strings.
     */
    public static void isVideoReady() {
        String tag = "";
        String loc = "";
        AdsMgr.isVideoReady(tag, loc);
    }

    public static void showVideo() {
        String tag = "";
        boolean bInCenter = false;
        String loc = "";
        // Always asks for a video that is not centered, with an empty tag and location.
        AdsMgr.showVideo(tag, bInCenter, loc);
    }

    public static void videoClose(boolean reWard) {
        // The JavaScript bridge must be called on the Cocos2d-x GL thread, so the call is posted
        // there instead of running on the caller's thread.
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Exactly one callback fires per close: videoCompleted when the reward was earned,
                // and videoClose otherwise.
                if (reWard) {
                    ZLog.e("PridelioSdk----------------往JS发送videoCompleted通知");
                    Cocos2dxJavascriptJavaBridge.evalString("window.AdsMgr.videoCompleted()");
                } else {
                    ZLog.e("PridelioSdk----------------往JS发送videoClose通知");
                    Cocos2dxJavascriptJavaBridge.evalString("window.AdsMgr.videoClose()");
                }
            }
        });
    }

    public void onResume() {
        AdsMgr.onResume();
    }

    public void onPause() {
        AdsMgr.onPause();
    }


    public static String getChannelName() {
        ZLog.e("PridelioSdk----------------当前渠道名称为：MI" );
        // A fixed value that matches the channel string given to UMConfigure.init.
        return "MI";
    }

    public static void jumpToMoreGame(){
        ChannelAdapter.jumpToMoreGame();
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    public void onStart() {

    }

    public void onStop() {
    }

    public void onDestroy() {
        // Only ChannelAdapter is told about destruction. AdsMgr gets no call here.
        ChannelAdapter.getInstance().onDestroy();
    }

    public void onNewIntent(Intent intent) {

    }

    public void onRestart() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public boolean onBackPressed() {
        // AdsMgr gets the first chance to handle the press. A true result means it consumed the
        // press and is returned unchanged.
        boolean bret = AdsMgr.onBackPressed();
        if (bret == false) {
            // When ads did not consume the press, the channel adapter handles it and false is
            // still returned to the caller.
            ChannelAdapter.getInstance().onBackPressed();
            return false;
        }
        return bret;
    }

}
