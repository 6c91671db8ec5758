/*
 * Starts the app with no sign-in server and checks that init logs a NoConnectionError failure and
 * leaves no token file, reusing AppStartLoginTest.logged to wait.
 */
package com.xiaomi.hy.dj.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import alsavio.zlog.ZLog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// the app starts with nothing listening
@RunWith(RobolectricTestRunner.class)
public class AppStartNoServerTest {

    @BeforeClass
    public static void debugLog() {
        ZLog.setDebugMode(true);
    }

    @AfterClass
    public static void quietLog() {
        ZLog.setDebugMode(false);
    }

    @Test
    public void initFailsWithoutToken() throws Exception {
        assertTrue(AppStartLoginTest.logged("init fail. com.android.volley.NoConnectionError"));
        assertFalse(LoginManager.tokenFile.exists());
    }
}
