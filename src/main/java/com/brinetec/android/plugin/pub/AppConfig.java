/*
 * Plugin state kept in statics and in SharedPreferences: a session id created on first request and
 * cleared on exit, config and keys stored as JSON strings under a fixed preferences file, and
 * triple-DES encryption with the stored desKey. getDesKey reads its context from PluginContext, so
 * init must have run. Reads of config or keys never fail outward; a missing or broken entry gives
 * an empty JSONObject.
 */
package com.brinetec.android.plugin.pub;

import android.app.Activity;
import android.content.Context;

import com.brinetec.android.plugin.PluginContext;
import com.brinetec.android.plugin.crypto.Base64Codec;
import com.brinetec.android.plugin.crypto.DesCipher;
import com.brinetec.android.plugin.support.AppLogger;
import com.brinetec.android.plugin.support.DeviceInfo;
import com.brinetec.android.plugin.support.PrefsStore;

import java.util.UUID;

import org.json.JSONObject;

/**
 * 插件的会话、配置和密钥
 */
public class AppConfig {
	/**
	 * Name of the SharedPreferences file that holds both the config and keys entries.
	 */
	private static final String APP_NAME = "brinetec_plugin";
	
	/**
	 * Guarded by the AppConfig.class lock, taken both by the synchronized getSessionId and by
	 * exitPlugin.
	 */
	private static String sessionId;
	
	/**
	 * 当前插件会话的SessionId，第一次获取时生成，退出插件时清除
	 */
	public static synchronized String getSessionId() {
		if(sessionId == null) {
			// A random UUID with its four dashes removed leaves 32 hexadecimal characters.
			sessionId = UUID.randomUUID().toString().replace("-", "");
		}
		return sessionId;
	}
	
	public static String getAppName() {
		return APP_NAME;
	}
	
	public static JSONObject getConfig(Context context) {
		return getJSONObject(context, "config");
	}
	
	public static void saveConfig(Context context, JSONObject config) {
		// Replaces the whole stored config with the given object.
		PrefsStore.putString(context, getAppName(), "config", config.toString());
	}
	
	public static JSONObject getKeys(Context context) {
		return getJSONObject(context, "keys");
	}
	
	/**
	 * Unlike saveConfig, this takes the keys first and the context second; it replaces the whole
	 * stored keys entry.
	 */
	public static void saveKeys(JSONObject keys, Context context) {
		PrefsStore.putString(context, getAppName(), "keys", keys.toString());
	}
	
	/**
	 * 通过setKey保存的desKey，没有时返回null
	 */
	public static byte[] getDesKey() {
		try {
			// optString with a null default gives null when desKey is absent. If PluginContext was
			// never set, the null context fails inside the try, and the method also returns null.
			String key = getKeys(PluginContext.getContext()).optString("desKey", null);
			if(key != null) {
				return key.getBytes("utf-8");
			}
		} catch (Exception e) {
			AppLogger.e(DeviceInfo.stackTraceToString(e));
		}
		return null;
	}
	
	/**
	 * 用desKey做3DES加密，再Base64编码；失败时返回null
	 */
	public static String encrypt(String data) {
		try {
			// A null key from getDesKey makes DesCipher fail and return null, so this method
			// returns null too.
			byte[] result = DesCipher.encrypt(getDesKey(), data.getBytes("utf-8"));
			if(result != null) {
				return Base64Codec.encode(result);
			}
		} catch (Exception e) {
			AppLogger.e(DeviceInfo.stackTraceToString(e));
		}
		return null;
	}
	
	/**
	 * 结束插件会话，关闭插件页面
	 */
	public static void exitPlugin(Activity activity) {
		synchronized (AppConfig.class) {
			// Cleared under the same lock as getSessionId, so the next call after exit creates a
			// new id.
			sessionId = null;
		}
		activity.finish();
	}
	
	private static JSONObject getJSONObject(Context context, String key) {
		// A missing entry, or one that does not parse as JSON, falls through to an empty
		// JSONObject, so callers never get null.
		String value = PrefsStore.getString(context, getAppName(), key, null);
		if(value != null) {
			try {
				return new JSONObject(value);
			} catch (Exception e) {
				AppLogger.e(DeviceInfo.stackTraceToString(e));
			}
		}
		return new JSONObject();
	}
}
