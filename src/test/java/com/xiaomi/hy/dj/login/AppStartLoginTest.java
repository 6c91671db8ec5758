package com.xiaomi.hy.dj.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import alsavio.zlog.ZLog;

import com.xiaomi.gamecenter.server.SignInServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

// job 1: the manifest's MiApplication starts with the sign-in stand-in running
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
}
