/*
 * Volley request for SDK initialization: when Volley sends it, getBody logs the URL and builds the
 * body from the task's app, device and channel fields.
 */
package com.xiaomi.hy.dj.login;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.xiaomi.hy.dj.log.Logger;

class SdkInitRequest extends StringRequest {

    final SdkInitTask task;

    SdkInitRequest(SdkInitTask task, int method, String url,
                   Response.Listener<String> listener,
                   Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.task = task;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        Logger.logError(getUrl());
        // Arguments alternate name, value; LoginManager.buildBody decides how the pairs are
        // joined.
        String body = LoginManager.buildBody("channel", task.channel,
                "devAppId", task.devAppId, "appKey", task.appKey,
                "packageName", task.packageName, "imei", task.imei,
                "imsi", task.imsi, "sdkVersion", task.sdkVersion, "ua", task.ua,
                "firstChannel", task.firstChannel,
                "currentChannel", task.currentChannel,
                "imeiMd5", task.imeiMd5, "extra", task.extra);
        // Without a charset, getBytes uses the platform default, which is UTF-8 on Android.
        return body.getBytes();
    }
}
