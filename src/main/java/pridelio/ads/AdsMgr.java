/*
 * Static facade the game calls to show and hide banners, interstitials and rewarded videos. Each
 * show and hide call is posted to the UI thread of the activity stored by init and handed to
 * MiAdsMgr; the adsPos and std arguments are not used by any shown method. Video results come back
 * from MiVideoAds through the callback registered in init to videoClose, which reports them to
 * PridelioWrapper. Two flags are shared with the Mi classes: _isBannerTop, read when a banner
 * loads, and MiVideoAds._isVideoingNow, read here before an interstitial is scheduled.
 */
package pridelio.ads;

import android.app.Activity;
import android.os.Handler;

import java.util.Random;

import alsavio.config.PridelioConfig;
import alsavio.wrapper.PridelioWrapper;
import alsavio.zlog.ZLog;

public class AdsMgr {
    /**
     * Set by showBanner and read by MiBannerAds when a banner loads, to pin it to the top or
     * bottom edge.
     */
    public static boolean _isBannerTop;
    private static Activity _activity;
    /**
     * Permission lists exposed to callers; every entry of mustPermissions also appears in
     * needPermissions.
     */
    public static String[]    needPermissions = new String[] {
            "android.permission.INTERNET","android.permission.ACCESS_NETWORK_STATE","android.permission.ACCESS_WIFI_STATE","android.permission.READ_PHONE_STATE",
            "android.permission.WRITE_EXTERNAL_STORAGE","android.permission.READ_EXTERNAL_STORAGE","android.permission.ACCESS_COARSE_LOCATION","android.permission.ACCESS_FINE_LOCATION",
              "android.permission.REQUEST_INSTALL_PACKAGES", "android.permission.GET_ACCOUNTS"
    };
    public static String[]    mustPermissions = new String[] {
            "android.permission.INTERNET","android.permission.ACCESS_NETWORK_STATE","android.permission.ACCESS_WIFI_STATE","android.permission.READ_PHONE_STATE",
            "android.permission.WRITE_EXTERNAL_STORAGE","android.permission.READ_EXTERNAL_STORAGE"
    };
    /**
     * Must run before the show and hide methods, since they dereference _activity. An empty banner
     * or interstitial ID in config skips that format in MiAdsMgr.init, but the video worker is
     * created regardless.
     */
    public static void init(Activity activity) {
        _activity = activity;
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Banner and interstitial both use the layout from PridelioWrapper.getInitLayout
                // as their container.
                MiAdsMgr.init(_activity, PridelioConfig.getProperty("MI_ADS_BANNER_ID"),PridelioConfig.getProperty("MI_ADS_INTERSTITIAL_ID"),
                        PridelioConfig.getProperty("MI_ADS_VIDEO_ID"), PridelioWrapper.getInitLayout(), new MiVideoAds.onVideoCompletedCallBack() {
                            @Override
                            public void completed(boolean isCompleted) {
                                videoClose(isCompleted);
                            }
                        });
            }
        });

    }

    //显示广告
    public static void showBanner(final boolean isTop, final String adsPos) {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _isBannerTop = isTop;
                MiAdsMgr.showBanner();
                // Clears the video flag, so a later hideBanner may again schedule an interstitial.
                MiVideoAds._isVideoingNow = false;
            }
        });
    }

    //隐藏广告
    public static void hideBanner(String adsPos){
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MiAdsMgr.hideBanner();
                ZLog.e("PridelioSdk----------------小米 hideBanner");
                // With no video playing, nextInt(2) yields 0 or 1, and on 1 an interstitial is
                // shown one second later; the flag is checked again after the delay in case a
                // video started meanwhile.
                if (!MiVideoAds._isVideoingNow) {
                    Random r1 = new Random();
                    int ran1 = r1.nextInt(2);
                    if (ran1 == 1) {
                        // new Handler() binds to the current thread's looper, which is the UI
                        // thread here because this runs inside runOnUiThread.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!MiVideoAds._isVideoingNow) {
                                    showInterstitial("");
                                }
                            }
                        }, 1000);
                    }
                }
            }
        });
    }
    // 插屏是否已经加载
    public static boolean interstitialReady(String adsPos){
        // Returns false instead of throwing if the interstitial is not set up; a not-ready result
        // also requests a reload.
        return MiAdsMgr.isInterstitialReady();
    }

    // 显示插屏
    public static void showInterstitial(final String adsPos){
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MiAdsMgr.showInterstitial();
            }
        });
    }

    // 显示闪屏
    public static void showSplash(final String adsPos) {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    // 视频是否已经加载
    public static boolean isVideoReady(String adsPos,String std){
        return MiAdsMgr.isVideoReady();
    }
    // 显示视频
    public static void showVideo(String adsPos , boolean isNeedAnima, String std){
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If no video is ready, the game is told at once that it did not complete, so it
                // never waits for a callback.
                if (isVideoReady("","")) {
                    MiAdsMgr.showVideo();
                } else {
                    videoClose(false);
                }
            }
        });
    }

    /**
     * Single exit for video results, reached from the worker's dismiss callback and from
     * showVideo's not-ready branch.
     */
    static void videoClose(boolean isCompleted) {
        ZLog.e("PridelioSdk----------------小米 videoClose");
        PridelioWrapper.videoClose(isCompleted);
    }

    public static void onDestroy() {
        ZLog.e("小米广告----------------in onDestroy");
        MiAdsMgr.onDestroy();
    }

    public static void onPause() {
    }

    public static void onResume() {
    }

    /**
     * Always returns false.
     */
    public static boolean onBackPressed() {
        return false;
    }

    public static boolean isSplashReady(String adsPos) {
        return false;
    }
}
