/*
 * Holds one banner ad worker tied to a container layout. init stores the activity, ID and
 * container and builds the worker; showBanner loads and shows an ad and makes the container
 * visible, while hideBanner only hides the container. When an ad loads, each child of the
 * container is realigned to the top or bottom edge according to AdsMgr._isBannerTop. All state is
 * static, so a second init replaces the first.
 */
package pridelio.ads;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.xiaomi.ad.common.pojo.AdType;

import alsavio.zlog.ZLog;

public class MiBannerAds {

    private static Activity _activity;
    private static String _bannerId = "";//广告Id
    private static IAdWorker _bannerAd;
    /**
     * Parent view the SDK puts the banner into; this is also the view that is shown and hidden.
     */
    private static RelativeLayout  mBannerContainer;

    public static void init(Activity activity, String id, RelativeLayout bannerContainer) {  //广告父容器
        ZLog.e("PridelioSdk----------------MiBannerAds:init");
        _activity = activity;
        _bannerId = id;
        mBannerContainer =bannerContainer;
        loadBanner();
    }

    /**
     * Builds the worker without requesting an ad; the request is made later in showBanner through
     * loadAndShow.
     */
    public static void loadBanner(){
        try {
            ZLog.e("PridelioSdk----------------小米 loadBanner");
            _bannerAd = AdWorkerFactory.getAdWorker(_activity, mBannerContainer, new MimoAdListener() {
                @Override
                public void onStimulateSuccess() {
                }
                @Override
                public void onAdLoaded(int i) {


                    ZLog.e("PridelioSdk----------------MiBannerAds:banner请求成功：onAdLoaded");
                    // Position is applied when an ad loads, not when it is shown, so whichever
                    // edge was set most recently before the load wins.
                    int childcount = mBannerContainer.getChildCount();

                    for (int index = 0; index < childcount; index ++)
                    {
                        View view = mBannerContainer.getChildAt(index);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                        // Adds the wanted edge rule and removes the opposite one: with
                        // _isBannerTop true, ALIGN_PARENT_TOP is added and ALIGN_PARENT_BOTTOM
                        // removed, and the reverse when false. The cast requires each child to
                        // carry RelativeLayout params.
                        layoutParams.addRule(AdsMgr._isBannerTop ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
                        layoutParams.removeRule(AdsMgr._isBannerTop ? RelativeLayout.ALIGN_PARENT_BOTTOM : RelativeLayout.ALIGN_PARENT_TOP);
                    }
                }

                @Override
                public void onAdPresent() {
                }

                @Override
                public void onAdClick() {
                }

                @Override
                public void onAdDismissed() {
                }

                @Override
                public void onAdFailed(String s) {
                    ZLog.e("PridelioSdk----------------MiBannerAds:banner请求失败："+s);
                }


            }, AdType.AD_BANNER);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public static void showBanner() {
        //显示横幅
        try {
            // A missing worker is rebuilt first; if that rebuild fails, the next call throws and
            // is caught below.
            if(_bannerAd == null){
                loadBanner();
            }
            // Each call requests a fresh ad for the stored ID.
            _bannerAd.loadAndShow(_bannerId);
            mBannerContainer.setVisibility(View.VISIBLE);
            ZLog.e("PridelioSdk----------------小米 MiBannerAds:showBannerID："+_bannerId);
        }catch (Exception e){
            ZLog.e("PridelioSdk----------------小米 MiBannerAds:Exception："+e.getMessage());
            e.printStackTrace();
        }


    }

    public static void hideBanner() {
        //隐藏横幅
        if (mBannerContainer != null) {
            // The worker is kept, so showBanner can show again without rebuilding it.
            mBannerContainer.setVisibility(View.GONE);
        }
    }

    public static void onDestroy() {
        try {
            _bannerAd.recycle();
        }catch (Exception e){

        }
    }
}
