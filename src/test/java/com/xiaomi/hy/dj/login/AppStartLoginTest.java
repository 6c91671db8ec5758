/*
 * Tests the login flow that the application starts at launch, against a SignInServer started once
 * for the class with debug logging on. logged idles the main looper and scans the captured log for
 * a text. Each test waits for "init completed" before checking the saved token file or running
 * tasks itself.
 */
package com.xiaomi.hy.dj.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import alsavio.zlog.ZLog;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.xiaomi.gamecenter.server.SignInServer;
import com.xiaomi.hy.dj.ExtraConfig;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

// the manifest's MiApplication starts with the sign-in stand-in running
@RunWith(RobolectricTestRunner.class)
public class AppStartLoginTest {

    static SignInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        ZLog.setDebugMode(true);
        server = SignInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        ZLog.setDebugMode(false);
    }

    // idles the main looper until a log line holds text, for at most 10 s
    static boolean logged(String text) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            // Idled before each scan so work posted to the main looper has had a chance to log.
            shadowOf(Looper.getMainLooper()).idle();
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                if (item.msg.contains(text)) {
                    return true;
                }
            }
            Thread.sleep(50);
        }
        return false;
    }

    @Test
    public void appStartSavesTokenAndCompletes() throws Exception {
        assertTrue(logged("init completed"));
        assertTrue(LoginManager.tokenFile.exists());
    }

    // Milink on but not connected: its failure is the one answer, and no HTTP request follows
    @Test
    public void milinkFailureAnswersOnce() throws Exception {
        assertTrue(logged("init completed"));
        List<String> calls = new ArrayList<>();
        LoginCallback callback = new LoginCallback() {
            public void onSuccess(String r) { calls.add("success"); }
            public void onFailure(VolleyError e) { calls.add("failure"); }
            public void onComplete() { calls.add("complete"); }
        };
        // milink is a private static flag, so reflection turns it on here; the finally block
        // restores it and the queue so later tests are unaffected.
        Field milink = ExtraConfig.class.getDeclaredField("milink");
        milink.setAccessible(true);
        RequestQueue queue = LoginManager.requestQueue;
        LoginManager.requestQueue = null; // a request over HTTP fails here
        milink.set(null, true);
        try {
            // With Milink on, each task must report only a failure, with no success or complete
            // calls.
            new SdkInitTask("c", "1", "k", "p", null, null, null, null, null, null, null, callback, null).run();
            new AnonymousLoginTask("c", "1", "d", null, null, null, null, null, null, null, "u", callback).run();
        } finally {
            milink.set(null, false);
            LoginManager.requestQueue = queue;
        }
        // Idled so any callback posted to the main looper has run before the calls are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("failure", "failure"), calls);
    }
}
