/*
 * Feeds LoginResponseListener AES-encrypted and plain answers and checks which ones leave a token
 * file, recording every callback. Each saved call points LoginManager.tokenFile at a new file, so
 * earlier results cannot affect later checks.
 */
package com.xiaomi.hy.dj.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.volley.VolleyError;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// the token is saved only for a decrypted answer with retCode "200"
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginResponseListenerTest {

    final List<String> calls = new ArrayList<>();

    /**
     * Uses AES in ECB mode with PKCS5 padding, then Base64; the key is the string's UTF-8 bytes
     * cut or zero-padded to 16 bytes.
     */
    static String encrypt(String json) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(
                Arrays.copyOf("REPLACE_WITH_AES_KEY".getBytes("UTF-8"), 16), "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(json.getBytes("UTF-8")));
    }

    boolean saved(String response) {
        LoginManager.tokenFile = new File(RuntimeEnvironment.getApplication().getFilesDir(),
                "t" + calls.size());
        new LoginResponseListener(new AnonymousLoginTask("c", "1", "d", null, null, null, null,
                null, null, null, "u", new LoginCallback() {
                    public void onSuccess(String r) { calls.add("success " + r); }
                    public void onFailure(VolleyError e) { calls.add("failure"); }
                    public void onComplete() { calls.add("complete"); }
                })).onResponse(response);
        return LoginManager.tokenFile.exists();
    }

    @Test
    public void savesOnlyRetCode200() throws Exception {
        assertTrue(saved(encrypt("{\"retCode\":\"200\",\"token\":\"x\"}")));
        assertFalse(saved(encrypt("{\"retCode\":\"500\"}")));
        assertFalse(saved("not encrypted"));
        // Every answer reports success then complete; an answer that cannot be decrypted passes an
        // empty string to onSuccess.
        assertEquals(Arrays.asList("success {\"retCode\":\"200\",\"token\":\"x\"}", "complete",
                "success {\"retCode\":\"500\"}", "complete", "success ", "complete"), calls);
    }
}
