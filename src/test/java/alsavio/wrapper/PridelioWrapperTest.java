/*
 * Robolectric tests that start AppActivity, then drive PridelioWrapper and the ad managers. They
 * check the banner view, the messages logged under tag MimoSdk and the last script sent through
 * Cocos2dxJavascriptJavaBridge. Each test starts from a fresh activity with the log and lastScript
 * cleared, so each assertion sees only what that test caused.
 */
package alsavio.wrapper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import alsavio.config.PridelioConfig;
import alsavio.toolkit.PridelioToolKit;
import pridelio.ads.AdsMgr;
import pridelio.ads.MiAdsMgr;
import pridelio.ads.MiInterstitialAds;
import pridelio.ads.MiVideoAds;

@RunWith(RobolectricTestRunner.class)
public class PridelioWrapperTest {
    private AppActivity a;

    @Before
    public void start() {
        a = Robolectric.buildActivity(AppActivity.class).setup().get();
        ShadowLog.clear();
        Cocos2dxJavascriptJavaBridge.lastScript = null;
    }

    /**
     * The banner container is taken to be the last child added to the content view.
     */
    private ViewGroup banner() {
        ViewGroup content = a.findViewById(android.R.id.content);
        return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
    }

    /**
     * Joins every MimoSdk message, one per line, so the sequence of ad calls can be compared as
     * one string.
     */
    private String adLog() {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("MimoSdk")) sb.append(i.msg).append('\n');
        return sb.toString();
    }

    @Test
    public void gameStartSetsUpAds() {
        assertTrue(banner() instanceof RelativeLayout);
        assertTrue(AdsMgr.isVideoReady("", ""));
        assertTrue(AdsMgr.interstitialReady(""));
        assertEquals("", adLog()); // both were loaded at start, no reload needed
    }

    @Test
    public void bannerTopBottomHide() {
        PridelioWrapper.showBanner(1);
        assertEquals(View.VISIBLE, banner().getVisibility());
        // The banner's first child carries the alignment rule set by showBanner: 1 puts it at the
        // top, 0 at the bottom.
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) banner().getChildAt(0).getLayoutParams();
        assertEquals(RelativeLayout.TRUE, p.getRule(RelativeLayout.ALIGN_PARENT_TOP));
        PridelioWrapper.showBanner(0);
        p = (RelativeLayout.LayoutParams) banner().getChildAt(0).getLayoutParams();
        assertEquals(RelativeLayout.TRUE, p.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        // Moving to the bottom must also remove the top rule, not only add the bottom one.
        assertEquals(0, p.getRule(RelativeLayout.ALIGN_PARENT_TOP));
        PridelioWrapper.hideBanner();
        assertEquals(View.GONE, banner().getVisibility());
    }

    @Test
    public void interstitialShowsOrReloads() {
        PridelioWrapper.interstitialReady();
        PridelioWrapper.showInterstitial();
        // A ready interstitial is shown and then loaded again at once.
        assertEquals("AD_INTERSTITIAL show\nAD_INTERSTITIAL load\n", adLog());
        ShadowLog.clear();
        // After onDestroy nothing is ready, so showInterstitial only loads.
        MiInterstitialAds.onDestroy();
        PridelioWrapper.showInterstitial();
        assertEquals("AD_INTERSTITIAL load\n", adLog());
    }

    @Test
    public void videoRewardOrClose() {
        PridelioWrapper.isVideoReady();
        PridelioWrapper.showVideo();
        // A finished video reports completion to the script side; after onDestroy, showVideo
        // reports close instead.
        assertEquals("window.AdsMgr.videoCompleted()", Cocos2dxJavascriptJavaBridge.lastScript);
        MiVideoAds.onDestroy();
        PridelioWrapper.showVideo();
        assertEquals("window.AdsMgr.videoClose()", Cocos2dxJavascriptJavaBridge.lastScript);
    }

    @Test
    public void splashCallsBackWhenClosed() {
        boolean[] done = {false};
        // The callback must not run inside showSplashAd itself, only once queued main-looper work
        // runs.
        MiAdsMgr.showSplashAd(a, "splash0001", () -> done[0] = true);
        assertFalse(done[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done[0]);
    }

    @Test
    public void channelFirstRunConfig() {
        assertEquals("MI", PridelioWrapper.getChannelName());
        // firstRun is true only on its first call in this run.
        assertTrue(PridelioToolKit.firstRun());
        assertFalse(PridelioToolKit.firstRun());
        assertEquals("video0001", PridelioConfig.getProperty("MI_ADS_VIDEO_ID"));
    }

    @Test
    public void backKeyFinishes() {
        // The wrapper returns false for back, so the activity handles the key and finishes.
        assertFalse(PridelioWrapper.getInstance().onBackPressed());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
