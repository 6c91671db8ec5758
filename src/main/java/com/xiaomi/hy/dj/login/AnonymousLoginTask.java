/*
 * Runs one anonymous login, choosing the transport from ExtraConfig.isMilink. The milink path
 * fills an AnonymousLoginV2Req, sends it through MilinkManager on the command decoded from url,
 * and renders the reply as JSON text. It stores that text in LoginManager.tokenFile when retCode
 * is 200, then posts result runnables to LoginManager.mainHandler. The HTTP path queues an
 * AnonymousLoginRequest on LoginManager.requestQueue, and its listeners deliver the outcome to
 * callback. All fields are fixed at construction and read by the request and listener classes.
 */
package com.xiaomi.hy.dj.login;

import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.mi.milink.sdk.aidl.PacketData;
import com.xiaomi.gamecenter.sdk.pbformat.JsonFormat;
import com.xiaomi.hy.dj.ExtraConfig;
import com.xiaomi.hy.dj.log.Logger;
import com.xiaomi.hy.dj.milink.MilinkManager;
import com.xiaomi.hy.dj.milink.UrlCrypt;
import com.xiaomi.hy.dj.model.TokenManager;
import com.xiaomi.hy.dj.pb.AnonymousLoginV2.AnonymousLoginV2Req;
import com.xiaomi.hy.dj.pb.AnonymousLoginV2.AnonymousLoginV2Rsp;

import org.json.JSONObject;

final class AnonymousLoginTask implements Runnable {

    final String channel;

    final String devAppId;

    final String deviceNo;

    final String imei;

    final String imsi;

    final String sdkVersion;

    final String ua;

    final String firstChannel;

    final String currentChannel;

    final String imeiMd5;

    /**
     * On the milink path it is passed through UrlCrypt.decode to get the packet command; on the
     * HTTP path it is used as given as the endpoint.
     */
    final String url;

    /**
     * The HTTP listeners call onSuccess or onFailure on it, followed by onComplete.
     */
    final LoginCallback callback;

    AnonymousLoginTask(String channel, String devAppId, String deviceNo,
                       String imei, String imsi, String sdkVersion,
                       String ua, String firstChannel, String currentChannel,
                       String imeiMd5, String url, LoginCallback callback) {
        this.channel = channel;
        this.devAppId = devAppId;
        this.deviceNo = deviceNo;
        this.imei = imei;
        this.imsi = imsi;
        this.sdkVersion = sdkVersion;
        this.ua = ua;
        this.firstChannel = firstChannel;
        this.currentChannel = currentChannel;
        this.imeiMd5 = imeiMd5;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        if(ExtraConfig.isMilink()){
            AnonymousLoginV2Req.Builder builder = AnonymousLoginV2Req.newBuilder();
            builder.setChannel(channel);
            // Long.parseLong throws NumberFormatException for a null or non-numeric devAppId. This
            // happens before the try block, so the exception leaves run instead of posting an
            // error runnable.
            builder.setDevAppId(Long.parseLong(devAppId));
            builder.setDeviceNo(deviceNo);
            // Optional fields are set only when non-empty, so null or empty values stay out of the
            // message; channel and deviceNo are always set.
            if (!TextUtils.isEmpty(imei)) {
                builder.setImei(imei);
            }
            if (!TextUtils.isEmpty(imsi)) {
                builder.setImsi(imsi);
            }
            if (!TextUtils.isEmpty(sdkVersion)) {
                builder.setSdkVersion(sdkVersion);
            }
            if (!TextUtils.isEmpty(ua)) {
                builder.setUa(ua);
            }
            if (!TextUtils.isEmpty(firstChannel)) {
                builder.setFirstChannel(firstChannel);
            }
            if (!TextUtils.isEmpty(currentChannel)) {
                builder.setCurrentChannel(currentChannel);
            }
            if (!TextUtils.isEmpty(imeiMd5)) {
                builder.setImeiMd5(imeiMd5);
            }

            // Requires both a connected milink and a non-empty decoded command. Otherwise only the
            // unavailable runnable is posted, with no finished runnable after it.
            if (MilinkManager.getInstance().isAvailable()&&!TextUtils.isEmpty(UrlCrypt.decode(url))) {

                try {
                    PacketData packetData = MilinkManager.getInstance().sendPacket(UrlCrypt.decode(url),
                            builder.build());
                    if (packetData != null) {
                        AnonymousLoginV2Rsp rsp = AnonymousLoginV2Rsp
                                .parseFrom(packetData.getData());
                        JsonFormat formater = new JsonFormat();
                        String respInfo = formater.printToString(rsp);
                        Logger.debug("MiDJSdk", "resp body :\n" + respInfo);
                        // The token is persisted only when retCode is exactly "200", but the
                        // success runnable is posted for any parsed reply, including other codes.
                        if (TextUtils.equals(new JSONObject(respInfo)
                                        .optString("retCode"),
                                "200")) {
                            TokenManager.getInstance().save2File(LoginManager.tokenFile,
                                    respInfo, null);
                        }

                        // Handler posts run in posting order on the main thread, so success,
                        // no-response or error always runs before the finished runnable posted
                        // below.
                        LoginManager.mainHandler.post(new AnonymousLoginSuccess(this, respInfo));
                    } else {
                        LoginManager.mainHandler.post(new AnonymousLoginNoResponse(this));
                    }
                } catch (Exception e) {

                    // Any failure in sending, protobuf parsing or JSON conversion lands here and
                    // posts the error runnable; the finished runnable is still posted afterwards.
                    e.printStackTrace();
                    LoginManager.mainHandler.post(new AnonymousLoginError(this));
                }

                LoginManager.mainHandler.post(new AnonymousLoginFinished(this));
            }
            else {
                LoginManager.mainHandler.post(new AnonymousLoginMilinkUnavailable(this));
            }
        }

        // over HTTP when milink is off; when on, milink gave the one answer above
        if (!ExtraConfig.isMilink()) {
            StringRequest request = new AnonymousLoginRequest(this,
                    Request.Method.POST, url, new LoginResponseListener(this), new LoginErrorListener(this));
            // Sets a 12500 ms timeout with 0 retries, so only one attempt is made. The
            // LoginManager.class tag groups the request so the queue can cancel all such requests
            // together.
            request.setRetryPolicy(new DefaultRetryPolicy(
                    12500, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            request.setTag(LoginManager.class);
            LoginManager.requestQueue.add(request);
        }
    }
}
