/*
 * Handles a successful HTTP anonymous login reply. It decrypts the Base64 AES-ECB body and saves
 * it to LoginManager.tokenFile when retCode is 200. It then passes the decrypted text to the
 * callback, followed by onComplete.
 */
package com.xiaomi.hy.dj.login;

import android.text.TextUtils;

import cn.com.wali.basetool.utils.AESEncryption;

import com.android.volley.Response;
import com.xiaomi.hy.dj.model.TokenManager;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseListener implements Response.Listener<String> {

    final AnonymousLoginTask task;

    LoginResponseListener(AnonymousLoginTask task) {
        this.task = task;
    }

    @Override
    public void onResponse(String response) {
        handleResponse(response);
    }

    public void handleResponse(String response) {
        String decrypt = AESEncryption.decryptAesEcbBase64(response, "REPLACE_WITH_AES_KEY");
        JSONObject json = null;
        try {
            json = new JSONObject(decrypt);
        } catch (JSONException e) {
            // not JSON; the token is not saved
        }
        if (json != null && TextUtils.equals(
                json.optString("retCode"),
                "200")) {
            TokenManager.getInstance().save2File(LoginManager.tokenFile,
                    decrypt, null);
        }
        // Called even when the decrypted text is not JSON or retCode is not 200, so the callback
        // must check the text itself.
        task.callback.onSuccess(decrypt);
        task.callback.onComplete();
    }
}
