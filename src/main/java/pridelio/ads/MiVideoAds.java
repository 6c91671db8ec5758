/*
 * Manages one rewarded video worker and turns its events into a single result. onVideoComplete
 * sets _IsCompleted, and onAdDismissed recycles and reloads the worker, then reports the flag
 * through the callback given to init. showVideo resets the flag before each show, so a video
 * closed early reports false. _isVideoingNow is set when a video appears and is read by AdsMgr to
 * hold back interstitials; AdsMgr.showBanner clears it.
 */
package pridelio.ads;

import android.app.Activity;

import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IRewardVideoAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;
import com.xiaomi.ad.common.pojo.AdType;

import alsavio.zlog.ZLog;

public class MiVideoAds {

    private static Activity _activity;
    /**
     * Shared with AdsMgr; it is set on present and cleared only in AdsMgr.showBanner.
     */
    public static boolean _isVideoingNow = false;
    private static String _videoId = "";
    /**
     * Set true only when the video plays to the end, and read when the ad is dismissed.
     */
    private static boolean _IsCompleted=false;
    private static IRewardVideoAdWorker mPortraitVideoAdWorker;
    public interface onVideoCompletedCallBack {
        public void completed(boolean isCompleted);
    }

    private static onVideoCompletedCallBack _callback;
    public static void init(Activity activity, String id, onVideoCompletedCallBack callback) {
        _videoId = id;
        _activity = activity;
        _callback= callback;
        loadVideo();
    }

    public static  void loadVideo(){
        try {
            ZLog.e("PridelioSdk----------------小米 loadVideo+请求视屏广告：");
            // Uses the application context, while the other formats use the activity.
            mPortraitVideoAdWorker = AdWorkerFactory.getRewardVideoAdWorker(_activity.getApplicationContext(),  _videoId, AdType.AD_REWARDED_VIDEO);
            mPortraitVideoAdWorker.setListener(new MimoRewardVideoListener() {
                @Override
                public void onStimulateSuccess() {

                }

                @Override
                public void onAdLoaded(int size) {
                    ZLog.e("PridelioSdk----------------小米 onAdLoaded+视屏数量："+size);
                }

                @Override
                public void onAdPresent() {
                    _isVideoingNow = true;
                    ZLog.e("PridelioSdk----------------小米视屏页面展示 onAdPresent+");
                }

                @Override
                public void onAdClick() {
                }

                @Override
                public void onAdDismissed() {
                    try {
                        mPortraitVideoAdWorker.recycle();
                        // Reloads after each dismissal so the next video can be ready; the reload
                        // is requested before the game is told the result.
                        mPortraitVideoAdWorker.load();
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    _callback.completed(_IsCompleted);
                }

                @Override
                public void onAdFailed(String s) {
                    // Marks the pending result as not completed.
                    _IsCompleted = false;
                }

                @Override
                public void onVideoStart() {

                }

                @Override
                public void onVideoComplete() {
                    _IsCompleted = true;
                }

                @Override
                public void onVideoPause() {

                }
            });
            // Recycles first, then loads only when no ad is ready.
            if (mPortraitVideoAdWorker != null) {
                mPortraitVideoAdWorker.recycle();

                if (!mPortraitVideoAdWorker.isReady()) {
                    mPortraitVideoAdWorker.load();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * Returns false and starts loading when the worker is missing or not ready; returns true only
     * when the worker reports ready.
     */
    public static boolean isReady() {
        boolean ret = true;
        if (mPortraitVideoAdWorker == null)
        {
            loadVideo();
            return false;
        }
        if (! mPortraitVideoAdWorker.isReady()) {
            try {
                mPortraitVideoAdWorker.recycle();
                mPortraitVideoAdWorker.load();
            }catch (Exception e){
                e.printStackTrace();
            }
            ret = false;
        }
        return ret;
    }

    public static void showVideo() {
        try {
            // Reset so that only a completion during this show counts.
            _IsCompleted = false;
            mPortraitVideoAdWorker.show();
        } catch (Exception e) {
            // On failure, starts a reload and reports an incomplete result at once.
            isReady();
            _callback.completed(false);
        }
    }

    public static void onDestroy() {
        try {
            mPortraitVideoAdWorker.recycle();
        }catch (Exception e){
        }

    }

}
