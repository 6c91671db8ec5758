/*
 * Shows a full-screen splash ad in a new RelativeLayout added over the activity's content. It
 * reports back through onSplashCompletedCallBack once the ad is dismissed or fails, or if setup
 * throws. The worker is kept in mWorker so onDestroy can recycle it.
 */
package pridelio.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.xiaomi.ad.common.pojo.AdType;

public class MiSplashAds {
    public static IAdWorker mWorker;
    public static void showSplash(final Activity activity,String adsID , final MiSplashAds.onSplashCompletedCallBack splashCompletedCallBack) {
        // The container fills both width and height of the screen.
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        final ViewGroup container = new RelativeLayout(activity);
        // The container stays attached after the ad ends; only the exception path hides it.
        activity.addContentView(container, adParams);
        try {
            mWorker = AdWorkerFactory.getAdWorker(activity, container, new MimoAdListener() {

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
                    splashCompletedCallBack.completed();
                }

                @Override
                public void onAdFailed(String msg) {
                    splashCompletedCallBack.completed();
                }
            }, AdType.AD_SPLASH);
            // Every call creates a new container and worker, and mWorker is replaced.
            mWorker.loadAndShow(adsID);
        } catch (Exception e) {
            e.printStackTrace();
            // Hides the overlay so the game shows through, then continues through the callback.
            container.setVisibility(View.GONE);
            splashCompletedCallBack.completed();
        }
    }
    public static void onDestroy() {
        try {
            mWorker.recycle();
        }catch (Exception e){
        }

    }

    public interface onSplashCompletedCallBack {
        public void completed();
    }

}
