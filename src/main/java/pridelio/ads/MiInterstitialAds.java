/*
 * Keeps one interstitial ad worker preloaded. loadInterstitial builds the worker and requests an
 * ad, and the listener requests the next ad after every dismissal or failure. isReady and
 * showInterstitial also request a load when nothing is ready, so the caller has to try again
 * later. Both let exceptions propagate, and MiAdsMgr catches them.
 */
package pridelio.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.xiaomi.ad.common.pojo.AdType;

public class MiInterstitialAds {

    private static Activity _activity;
    private static String _interstitialId = "";//广告Id
    private static IAdWorker _interstitialAd;
    private static RelativeLayout mInterstitiaContainer;

    public static void init(Activity activity, String id , RelativeLayout interstitiaContainer) {  //广告父容器
        _activity = activity;
        _interstitialId = id;
        mInterstitiaContainer = interstitiaContainer;
        loadInterstitial();
    }

    public static void loadInterstitial(){
        try {
            _interstitialAd = AdWorkerFactory.getAdWorker(_activity, mInterstitiaContainer, new MimoAdListener() {

                @Override
                public void onStimulateSuccess() {

                }
                @Override
                public void onAdLoaded(int i) {
                }

                @Override
                public void onAdPresent() {

                }

                @Override
                public void onAdClick() {

                }

                @Override
                public void onAdDismissed() {
                    // Reloads after each dismissal so the next show has an ad ready.
                    try {
                        _interstitialAd.load(_interstitialId);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdFailed(String msg) {
                    // A failure also reloads at once, with no delay and no retry limit.
                    try {
                        _interstitialAd.load(_interstitialId);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }, AdType.AD_INTERSTITIAL);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Runs even if building the worker failed; the resulting exception is caught here.
        try {
            _interstitialAd.load(_interstitialId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static boolean isReady() throws Exception {
        // Throws if the worker is null. Readiness is read twice, and the second read comes after
        // the reload request.
        boolean ret = _interstitialAd.isReady();
        if (! ret) {
            try {
                _interstitialAd.load(_interstitialId);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return _interstitialAd.isReady();
    }

    public static void showInterstitial() throws Exception {
        // A missing worker is rebuilt and nothing is shown on this call.
        if (_interstitialAd==null)
        {
            loadInterstitial();
            return;
        }
        boolean ret = _interstitialAd.isReady();
        // When no ad is ready, this call only requests one, and the caller must call again to show
        // it.
        if (! ret) {
            try {
                _interstitialAd.load(_interstitialId);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            _interstitialAd.show();
        }
    }


    public static void onDestroy() {
        try {
            _interstitialAd.recycle();
        }catch (Exception e){

        }
    }

}
