/*
 * Thin layer over the Mimo ad SDK. initMimoSdk asks for the phone-state permission when needed and
 * starts the SDK; init then creates the banner, interstitial and video workers. The remaining
 * methods forward show, hide, ready and destroy calls to the per-format classes, and exceptions
 * from the interstitial class are caught here so callers get false or nothing.
 */
package pridelio.ads;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.RelativeLayout;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.api.IMimoSdkListener;

import org.cocos2dx.lib.Cocos2dxHelper;

import alsavio.zlog.ZLog;

public class MiAdsMgr {
    public static void initMimoSdk(Application context,String MI_ADS_APP_ID) {
        // Runtime permissions exist only from API 23; the request is not awaited, so SDK init goes
        // ahead whether or not it is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(Cocos2dxHelper.getActivity(), new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
        }
        MimoSdk.init(context, MI_ADS_APP_ID, APP_KEY, APP_TOKEN, new IMimoSdkListener() {
            @Override
            public void onSdkInitSuccess() {
                ZLog.e("PridelioSdk----------------小米广告SDK初始化成功");
                // On success the ad workers are set up again using the Cocos2dx activity.
                AdsMgr.init(Cocos2dxHelper.getActivity());
            }

            @Override
            public void onSdkInitFailed() {
            }
        });
    }
    private static final String APP_KEY = "fake_app_key";
    private static final String APP_TOKEN = "fake_app_token";
    public static void init(Activity activity, String bannerId,String interId, String videoId ,RelativeLayout mBannerContainer ,MiVideoAds.onVideoCompletedCallBack callBack) {
        // 初始化横幅
        if (!bannerId.equals("")) {
            MiBannerAds.init(activity, bannerId, mBannerContainer);
        }
        if (!interId.equals("")) {
            MiInterstitialAds.init(activity,interId,mBannerContainer);
        }
        // 初始化视频
        MiVideoAds.init(activity, videoId,callBack);
    }

    public static void showBanner() {
        // 显示横幅
        MiBannerAds.showBanner();
    }

    public static void hideBanner() {
        //隐藏横幅
        MiBannerAds.hideBanner();
    }

    public static boolean isInterstitialReady(){
        // The initial true is always overwritten, either by isReady's answer or by false if
        // isReady throws.
        boolean ret = true;
        try {
            ret = MiInterstitialAds.isReady();
        }catch (Exception e){
            e.printStackTrace();
            ret=false;
        }
        return ret;
    }

    public static void showInterstitial() {
        try {
            ZLog.e("PridelioSdk----------------小米 showInterstitial");
            MiInterstitialAds.showInterstitial();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public static boolean isVideoReady() {
        // 检测视频
        return MiVideoAds.isReady();

    }

    public static void showVideo() {
        // 显示视频
        MiVideoAds.showVideo();
    }


    public static void onDestroy() {
        // Each callee catches its own exceptions, so a missing banner worker does not stop the
        // interstitial from being recycled.
        MiBannerAds.onDestroy();
        MiInterstitialAds.onDestroy();
    }

    /**
     * Forwards to MiSplashAds; the callback fires once the splash is dismissed or fails, or if
     * setup throws.
     */
    public static void showSplashAd(Activity activity,String adsID , MiSplashAds.onSplashCompletedCallBack back) {
        MiSplashAds.showSplash(activity,adsID,back);
    }

}
