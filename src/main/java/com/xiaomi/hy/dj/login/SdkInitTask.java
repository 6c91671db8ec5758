/*
 * Runs one SDK init request, choosing milink or HTTP by ExtraConfig.isMilink. The milink path
 * fills a LoginProto.SdkInitReq, sends it on the fixed command gamesdk.account.init, and renders
 * the reply as JSON text. It then reports through SdkInit runnables posted in order to
 * LoginManager.mainHandler. The HTTP path queues an SdkInitRequest to URLConfig.LOGIN_URL_INIT
 * with its own response and error listeners. Unlike anonymous login, nothing is saved to a token
 * file here.
 */
package com.xiaomi.hy.dj.login;

import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.mi.milink.sdk.aidl.PacketData;
import com.xiaomi.gamecenter.sdk.pbformat.JsonFormat;
import com.xiaomi.hy.dj.ExtraConfig;
import com.xiaomi.hy.dj.config.URLConfig;
import com.xiaomi.hy.dj.log.Logger;
import com.xiaomi.hy.dj.milink.MilinkManager;

import org.json.JSONObject;
import org.xiaomi.gamecenter.milink.msg.LoginProto;

final class SdkInitTask implements Runnable {

	final String channel;
	final String devAppId;
	final String appKey;
	final String packageName;
	final String imei;
	final String imsi;
	final String sdkVersion;
	final String ua;
	final String firstChannel;
	final String currentChannel;
	final String imeiMd5;

	final LoginCallback callback;
	final String extra;

	SdkInitTask(String channel, String devAppId, String appKey,
			String packageName, String imei, String imsi, String sdkVersion,
			String ua, String firstChannel, String currentChannel,
			String imeiMd5, LoginCallback callback, String extra) {
		this.channel = channel;
		this.devAppId = devAppId;
		this.appKey = appKey;
		this.packageName = packageName;
		this.imei = imei;
		this.imsi = imsi;
		this.sdkVersion = sdkVersion;
		this.ua = ua;
		this.firstChannel = firstChannel;
		this.currentChannel = currentChannel;
		this.imeiMd5 = imeiMd5;
		this.callback = callback;
		this.extra = extra;
	}

	@Override
	public void run() {
		if (ExtraConfig.isMilink()) {
			LoginProto.SdkInitReq.Builder builder = LoginProto.SdkInitReq.newBuilder();
			builder.setChannel(channel);
			// devAppId goes in as a string here, so no numeric parsing can fail before the try
			// block.
			builder.setDevAppId(devAppId);
			builder.setAppKey(appKey);
			builder.setPackageName(packageName);
			// Optional fields are added only when non-empty; channel, devAppId, appKey and
			// packageName are always set.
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

			String sdkUrl = "gamesdk.account.init";

			// sdkUrl is a non-empty literal, so the branch depends only on milink availability.
			// When milink is unavailable, only SdkInitMilinkUnavailable is posted, with no
			// SdkInitFinished.
			if (MilinkManager.getInstance().isAvailable() && !TextUtils.isEmpty(sdkUrl)) {

				try {
					PacketData packetData = MilinkManager.getInstance()
							.sendPacket(sdkUrl, builder.build());
					if (packetData != null) {
						LoginProto.SdkInitRsp rsp = LoginProto.SdkInitRsp.parseFrom(packetData
								.getData());
						JsonFormat formater = new JsonFormat();
						String respInfo = formater.printToString(rsp);
						Logger.debug("MiDJSdk", "resp body :\n" + respInfo);
						// throws on malformed JSON, which leads to the error path
						new JSONObject(respInfo)
								.optString("retCode");

						// Success is posted whatever retCode holds, and the callback receives the
						// full JSON text.
						LoginManager.mainHandler.post(new SdkInitSuccess(this, respInfo));
					} else {
						LoginManager.mainHandler.post(new SdkInitNoResponse(this));
					}
				} catch (Exception e) {

					// Exceptions from sending, protobuf parsing, JSON formatting or the JSON check
					// end here. SdkInitFinished is still posted afterwards, so onComplete follows
					// the failure.
					e.printStackTrace();
					LoginManager.mainHandler.post(new SdkInitError(this));
				}

				LoginManager.mainHandler.post(new SdkInitFinished(this));
			} else {
				LoginManager.mainHandler.post(new SdkInitMilinkUnavailable(this));
			}
		}

		// over HTTP when milink is off; when on, milink gave the one answer above
		if (!ExtraConfig.isMilink()) {
			StringRequest request = new SdkInitRequest(this,
					Request.Method.POST, URLConfig.LOGIN_URL_INIT,
					new SdkInitResponseListener(this), new SdkInitErrorListener(this));
			// Makes a single attempt with a 12500 ms timeout and 0 retries; the LoginManager.class
			// tag groups it with the login requests for cancellation.
			request.setRetryPolicy(new DefaultRetryPolicy(
					12500, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			request.setTag(LoginManager.class);
			LoginManager.requestQueue.add(request);
		}
	}
}
