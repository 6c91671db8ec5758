/*
 * Volley string request that carries an anonymous login over HTTP; Volley calls getBody, which
 * builds the POST body from the owning AnonymousLoginTask's fields.
 */
package com.xiaomi.hy.dj.login;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.xiaomi.hy.dj.log.Logger;
import com.xiaomi.hy.dj.utils.DeviceUtils;

class AnonymousLoginRequest extends StringRequest {

    final AnonymousLoginTask task;

    AnonymousLoginRequest(AnonymousLoginTask task, int method, String url,
                          Response.Listener<String> listener,
                          Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.task = task;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        Logger.logError(task.url);
        // Passes null for the second and third parameters, and supplies a device number twice:
        // once stored in the task and once read fresh from DeviceUtils.
        String body = LoginManager.buildLoginBody(task.devAppId, null,
                null, task.deviceNo,
                task.channel, task.imei, DeviceUtils.getDeviceNo(),
                task.sdkVersion, task.ua, task.currentChannel, task.imeiMd5,
                task.firstChannel);
        // getBytes without a charset uses the platform default encoding.
        return body.getBytes();
    }
}
