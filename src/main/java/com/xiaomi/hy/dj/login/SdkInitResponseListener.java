/*
 * Handles a successful init reply: decrypts it as Base64 AES-ECB text, hands the plaintext to the
 * task's callback, then signals completion.
 */
package com.xiaomi.hy.dj.login;

import cn.com.wali.basetool.utils.AESEncryption;

import com.android.volley.Response;

class SdkInitResponseListener implements Response.Listener<String> {

    final SdkInitTask task;

    SdkInitResponseListener(SdkInitTask task) {
        this.task = task;
    }

    @Override
    public void onResponse(String response) {
        String decrypt = AESEncryption.decryptAesEcbBase64(response, "REPLACE_WITH_AES_KEY");
        task.callback.onSuccess(decrypt);
        task.callback.onComplete();
    }
}
