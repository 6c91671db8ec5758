// Stand-in for Xiaomi's Mimo ad SDK worker factory (not served on Maven Central):
// no ad server here; every load gets an ad (its art, src/main/res/drawable/mimo_ad_*.xml, with its type
// as a word) and every ad shown plays to its end; a splash closes by itself.
package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;
import com.xiaomi.ad.common.pojo.AdType;

import java.util.Locale;

public class AdWorkerFactory {

    public static IAdWorker getAdWorker(Context context, ViewGroup container, MimoAdListener listener, AdType type) {
        return new Worker(container, listener, type);
    }

    /**
     * The adId and context are ignored, and the worker starts with no listener, so setListener has
     * to be called before load or show.
     */
    public static IRewardVideoAdWorker getRewardVideoAdWorker(Context context, String adId, AdType type) {
        return new Worker(null, null, type);
    }

    private static class Worker implements IAdWorker, IRewardVideoAdWorker {
        private final ViewGroup container;
        private final AdType type;
        private MimoAdListener listener;
        private boolean ready;

        Worker(ViewGroup container, MimoAdListener listener, AdType type) {
            this.container = container;
            this.listener = listener;
            this.type = type;
        }

        public void setListener(MimoRewardVideoListener listener) {
            this.listener = listener;
        }

        public void loadAndShow(String adId) {
            Log.i("MimoSdk", type + " loadAndShow " + adId);
            container.removeAllViews();
            Context context = container.getContext();
            Resources res = context.getResources();
            Drawable art = res.getDrawable(res.getIdentifier("mimo_" + type.name().toLowerCase(Locale.ROOT), "drawable", context.getPackageName()), context.getTheme());
            TextView ad = new TextView(context);
            ad.setBackground(art);
            ad.setGravity(Gravity.CENTER);
            ad.setText("Mimo " + type);
            ad.setTextColor(Color.BLACK);
            // a banner is as high as its art; a splash fills its container
            container.addView(ad, ViewGroup.LayoutParams.MATCH_PARENT, type == AdType.AD_SPLASH ? ViewGroup.LayoutParams.MATCH_PARENT : art.getIntrinsicHeight());
            listener.onAdLoaded(1);
            listener.onAdPresent();
            if (type == AdType.AD_SPLASH) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    container.removeView(ad);
                    listener.onAdDismissed();
                });
            }
        }

        public void load(String adId) {
            load();
        }

        public void load() {
            Log.i("MimoSdk", type + " load");
            ready = true;
            listener.onAdLoaded(1);
        }

        public boolean isReady() {
            return ready;
        }

        /**
         * Every listener call comes within show itself, so a rewarded video is complete before
         * show returns, where a real video would take its playing time.
         */
        public void show() {
            if (!ready) {
                return;
            }
            Log.i("MimoSdk", type + " show");
            ready = false;
            listener.onAdPresent();
            if (listener instanceof MimoRewardVideoListener) {
                ((MimoRewardVideoListener) listener).onVideoStart();
                ((MimoRewardVideoListener) listener).onVideoComplete();
            }
            listener.onAdDismissed();
        }

        public void recycle() {
            ready = false;
        }
    }
}
