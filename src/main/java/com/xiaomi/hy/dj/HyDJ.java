/*
 * Two-step SDK start-up that reports to an InitCallback. init sets up LoginManager, then runs
 * sdkInit. Only when the sdkInit response passes isOk does it run anonymousLogin, whose accepted
 * response ends in onInitCompleted. Any rejected response or VolleyError at either step ends in
 * onInitFail, so the second step never starts after a first-step failure.
 */
package com.xiaomi.hy.dj;

import android.content.Context;

import com.android.volley.VolleyError;
import com.xiaomi.hy.dj.log.Logger;
import com.xiaomi.hy.dj.login.LoginCallback;
import com.xiaomi.hy.dj.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

public class HyDJ {

	public static void init(final Context context, final String appId, String appKey,
			final InitCallback callback) {
		// Runs before sdkInit so that the handler, request queue and token file that LoginManager
		// keeps in statics exist.
		LoginManager.init(context);
		LoginManager.sdkInit(context, appId, appKey, new LoginCallback() {
			@Override
			public void onSuccess(String response) {
				if (!isOk(response)) {
					callback.onInitFail(response);
					return;
				}
				LoginManager.anonymousLogin(context, appId, new LoginCallback() {
					@Override
					public void onSuccess(String response) {
						if (isOk(response)) {
							callback.onInitCompleted();
						} else {
							callback.onInitFail(response);
						}
					}

					@Override
					public void onFailure(VolleyError error) {
						// String.valueOf yields "null" when the error is null, so onInitFail
						// always gets a message.
						callback.onInitFail(String.valueOf(error));
					}

					@Override
					public void onComplete() {
					}
				});
			}

			@Override
			public void onFailure(VolleyError error) {
				callback.onInitFail(String.valueOf(error));
			}

			@Override
			public void onComplete() {
			}
		});
	}

	private static boolean isOk(String response) {
		try {
			// retCode must read as "200"; optString also turns the number 200 into "200", a
			// missing key gives "" and fails, and text that is not JSON lands in the catch.
			return "200".equals(new JSONObject(response).optString("retCode"));
		} catch (JSONException e) {
			Logger.logError("bad answer: " + response);
			return false;
		}
	}
}
