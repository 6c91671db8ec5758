/*
 * Static native operations that JavaScript calls through JsBridge; each public static method
 * taking a WebView first becomes callable by its name. Methods taking only a WebView or (WebView,
 * String) serve synchronous calls and return a JSON string with errCode 0 or 1. errMsg is looked
 * up through getStr. Methods taking (WebView, JSONObject, String) serve asynchronous calls and
 * hand the JSON and session id to the hosting context when it implements PaymentKeyboardHost.
 * Other code supplies session, location, cipher and stored configuration.
 */
package com.brinetec.android.plugin.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.webkit.WebView;

import com.brinetec.android.plugin.crypto.Base64Codec;
import com.brinetec.android.plugin.crypto.DesCipher;
import com.brinetec.android.plugin.loading.host.PaymentKeyboardHost;
import com.brinetec.android.plugin.pub.AppConfig;
import com.brinetec.android.plugin.pub.location.LocationHolder;
import com.brinetec.android.plugin.support.AppLogger;
import com.brinetec.android.plugin.support.DeviceInfo;
import com.brinetec.android.plugin.support.PrefsStore;
import com.brinetec.android.plugin.view.ProgressDialogManager;

import org.json.JSONObject;

public class PluginBridgeMethods implements JsApiProvider {
	
	/**
	 * The bridge table name that JsBridge dispatch reads. It also matches the object name used in
	 * the callback script that JsBridge generates.
	 */
	public static final String JSBRIDGENAME = "mybridge";
	
	
	/**
	 * 获取当前SessionId
	 */
	public static String getSessionId(WebView webView) {
		// Common pattern: start from a success envelope and add fields. Any exception switches to
		// the failure envelope, and "" is returned only if even that cannot be built.
		JSONObject result = getJSONObject(0, getStr(webView, "brinetec_tip_jsbridge_success"));
		try {
			if(result != null) {
				result.put("sessionId", AppConfig.getSessionId());
			} else {
				result = getJSONObject(1, getStr(webView, "brinetec_tip_jsbridge_faile"));
			}
		} catch (Exception e) {
			AppLogger.e(DeviceInfo.stackTraceToString(e));
			result = getJSONObject(1, getStr(webView, "brinetec_tip_jsbridge_faile"));
		}
		if(result != null) {
			return result.toString();
		}
		return "";
	}
	
	
	/**
	 * 获取客户端一些信息IMEI、IMSI、手机系统版本、手机型号、厂商等信息
	 */
	public static String getDevInfo(WebView webView) {
		JSONObject result = getJSONObject(0, getStr(webView, "brinetec_tip_jsbridge_success"));
		try {
			if(result != null) {
				Context context = webView.getContext().getApplicationContext();
				// Returned keys: MobileOS, OsVer, Factory, Model, Imei, Imsi, Mac and IsRoot,
				// where IsRoot is 1 or 0. Any exception from the device lookups replaces the whole
				// reply with the failure envelope.
				result.put("MobileOS", "android");
				result.put("OsVer", android.os.Build.VERSION.RELEASE);
				result.put("Factory", android.os.Build.MANUFACTURER);
				result.put("Model", android.os.Build.MODEL);
				result.put("Imei", DeviceInfo.getDeviceId(context));
				result.put("Imsi", DeviceInfo.getSubscriberId(context));
				result.put("Mac", DeviceInfo.getMacAddress(context));
				result.put("IsRoot", DeviceInfo.isDeviceRooted() ? 1 : 0);
			} else {
				result = getJSONObject(1, getStr(webView, "brinetec_tip_jsbridge_faile"));
			}
		} catch (Exception e) {
			AppLogger.e(DeviceInfo.stackTraceToString(e));
			result = getJSONObject(1, getStr(webView, "brinetec_tip_jsbridge_faile"));
		}
		if(result != null) {
			return result.toString();
		}
		return "";
	}
	
	/**
	 * 获取客户端的经纬度信息
	 */
	public static String getLbsInfo(WebView webView) {
		JSONObject result = getJSONObject(0, getStr(webView, "brinetec_tip_jsbridge_success"));
		try {
			if(result != null) {
				result.put("LbsLat", LocationHolder.getInstance().latitude);
				result.put("LbsLon", LocationHolder.getInstance().longitude);
				// LbsEnc encrypts the pair in longitude-then-latitude order. For example,
				// longitude 116.4 and latitude 39.9 give the plaintext "116.4,39.9".
				result.put("LbsEnc", AppConfig.encrypt(LocationHolder.getInstance().longitude + "," + LocationHolder.getInstance().latitude));
			} else {
				result = getJSONObject(1, getStr(webView, "brinetec_tip_jsbridge_faile"));
			}
		} catch (Exception e) {
			AppLogger.e(DeviceInfo.stackTraceToString(e));
			result = getJSONObject(1, getStr(webView, "brinetec_tip_jsbridge_faile"));
		}
		if(result != null) {
			return result.toString();
		}
		return "";
	}
	
	/**
	 * 打开定位设置页面
	 */
	public static String gotoLbsSetting(WebView webView) {
		JSONObject result = null;
		try {
			Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			// NEW_TASK is required when startActivity is called from a context that is not an
			// Activity. Success only means the intent was dispatched.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			webView.getContext().startActivity(intent);
			result = getJSONObject(0, getStr(webView, "brinetec_tip_jsbridge_success"));
		} catch (Exception e) {
			AppLogger.e(DeviceInfo.stackTraceToString(e));
			result = getJSONObject(1, getStr(webView, "brinetec_tip_jsbridge_faile"));
		}
		if(result != null) {
			return result.toString();
		}
		return "";
	}
	
	
	/**
	 * 获取插件软件版本信息
	 */
	public static String getPluginAppVerInfo(WebView webView) {
		JSONObject result = getJSONObject(0, getStr(webView, "brinetec_tip_jsbridge_success"));
		try {
			if(result != null) {
				result.put("MobileOS", "android");
				// Reported as constants written here, not read from the installed package.
				result.put("pluginAppVerCode", 17);
				result.put("pluginAppVer", "2.2.3");
				result.put("sysVerCode", android.os.Build.VERSION.SDK_INT);
			} else {
				result = getJSONObject(1, getStr(webView, "brinetec_tip_jsbridge_faile"));
			}
		} catch (Exception e) {
			AppLogger.e(DeviceInfo.stackTraceToString(e));
			result = getJSONObject(1, getStr(webView, "brinetec_tip_jsbridge_faile"));
		}
		if(result != null) {
			return result.toString();
		}
		return "";
	}
	
	/**
	 * 启动密码键盘
	 */
	public static void startPasswordKeyBoard(final WebView webView, 
			final JSONObject json, final String jssessionId) {
		try {
			final Context context = webView.getContext();
			// If the WebView's context does not implement PaymentKeyboardHost nothing happens, and
			// JavaScript gets no reply.
			if (context instanceof PaymentKeyboardHost) {
				// The keyboard must be shown on the UI thread, so calls from elsewhere are posted
				// to the WebView.
				if (DeviceInfo.isMainThread()) {
					((PaymentKeyboardHost) context).showPasswordKeyboard(json, jssessionId);
				} else {
					webView.post(new Runnable() {
						
						@Override
						public void run() {
							((PaymentKeyboardHost) context).showPasswordKeyboard(json, jssessionId);
						}
					});
				}
			}
		} catch (Exception e) {
			AppLogger.e(DeviceInfo.stackTraceToString(e));
		}
	}
	
	/***
	 * 启动信用卡键盘
	 */
	public static void startCreditKeyboard(final WebView webView, final JSONObject json, final String jssessionId) {
		try {
			final Context context = webView.getContext();
			if (context instanceof PaymentKeyboardHost) {
				if (DeviceInfo.isMainThread()) {
					((PaymentKeyboardHost) context).showCreditKeyboard(json, jssessionId);
				} else {
					webView.post(new Runnable() {
						
						@Override
						public void run() {
							((PaymentKeyboardHost) context).showCreditKeyboard(json, jssessionId);
						}
					});
				}
			}
		} catch (Exception e) {
			AppLogger.e(DeviceInfo.stackTraceToString(e));
		}
	}
	
	/**
	 * 启动纯数字键盘
	 */
	public static void startNumberKeyboard(final WebView webView, final JSONObject json, final String jssessionId) {
		try {
			final Context context = webView.getContext();
			if (context instanceof PaymentKeyboardHost) {
				if (DeviceInfo.isMainThread()) {
					((PaymentKeyboardHost) context).showNumberKeyboard(json, jssessionId);
				} else {
					webView.post(new Runnable() {
						
						@Override
						public void run() {
							((PaymentKeyboardHost) context).showNumberKeyboard(json, jssessionId);
						}
					});
				}
			}
		} catch (Exception e) {
			AppLogger.e(DeviceInfo.stackTraceToString(e));
		}
	}
	
	/***
	 * 启动摄像
	 */
	public static void startVedio(WebView webView, JSONObject json, String jssessionId) {
		
	}
	
	/**
	 * 启动拍照
	 */
	public static void startCamera(WebView webView, JSONObject json, String jssessionId) {
		// Forwards straight to the host without the thread switch the keyboard methods use, so it
		// runs on whatever thread JsBridge dispatched on.
		final Context context = webView.getContext();
		if (context instanceof PaymentKeyboardHost) {
			((PaymentKeyboardHost) context).startCamera(json, jssessionId);
		}
	}
	
	/***
	 * 开始录音
	 */
	public static void startRecord(WebView webView, JSONObject json, String jssessionId) {
		
	}
	
	/**
	 * 上传各种文件
	 */
	public static void upFile(WebView webView, JSONObject json, String jssessionId) {
		// As with startCamera, this only acts when the context implements PaymentKeyboardHost.
		final Context context = webView.getContext();
		if (context instanceof PaymentKeyboardHost) {
			((PaymentKeyboardHost) context).uploadFile(json, jssessionId);
		}
	}
	
	
	
	/**
	 * 显示等待模态框
	 */
	public static String showProgress(WebView webView, String param) {
		JSONObject result = null;
		
		try {
			JSONObject json = new JSONObject(param);
			// param must carry a string "text" and a boolean "isCancel"; if either is missing,
			// getString/getBoolean throw and the failure envelope is returned.
			String text = json.getString("text");
			boolean isCancel = json.getBoolean("isCancel");
			
			// closeProgress passes the same id to dismiss, so the two must stay equal.
			ProgressDialogManager.getInstance().show(webView.getContext(), -1410395591, isCancel, text);
			
			result = getJSONObject(0, getStr(webView, "brinetec_tip_jsbridge_success"));
		} catch (Exception e) {
			AppLogger.e(DeviceInfo.stackTraceToString(e));
			result = getJSONObject(1, getStr(webView, "brinetec_tip_jsbridge_faile"));
		}
		
		if(result != null) {
			return result.toString();
		}
		return "";
	}
	
	/**
	 * 关闭等待模态框
	 */
	public static String closeProgress(WebView webView) {
		JSONObject result = null;
		
		try {
			ProgressDialogManager.getInstance().dismiss(-1410395591);
			result = getJSONObject(0, getStr(webView, "brinetec_tip_jsbridge_success"));
		} catch (Exception e) {
			AppLogger.e(DeviceInfo.stackTraceToString(e));
			result = getJSONObject(1, getStr(webView, "brinetec_tip_jsbridge_faile"));
		}
		
		if(result != null) {
			return result.toString();
		}
		return "";
	}
	
	/**
	 * 点击返回按钮触发的事件
	 */
	public static String goBack(WebView webView) {
		Context context = webView.getContext();
		try {
			if(context instanceof PaymentKeyboardHost) {
				// The host's string is returned as-is, without the errCode envelope. A non-host
				// context or a host exception falls through to the failure envelope.
				return ((PaymentKeyboardHost)context).goBack();
			}
		} catch(Exception e) {
			AppLogger.e(DeviceInfo.stackTraceToString(e));
		}
		JSONObject result = getJSONObject(1, getStr(webView, "brinetec_tip_jsbridge_faile"));
		if(result != null) {
			return result.toString();
		}
		return "";
	}
	
	/**
	 * 通知插件调用者，支付交易结果
	 */
	public static String notifyPayResult(WebView webView, String param){
		JSONObject result = null;
		
		Context context = webView.getContext();
		// The raw param string goes to the host unparsed.
		if (context instanceof PaymentKeyboardHost) {
			try {
				((PaymentKeyboardHost) context).notifyPayResult(param);
				result = getJSONObject(0, getStr(webView, "brinetec_tip_jsbridge_success"));
			} catch (Exception e) {
				result = getJSONObject(1, getStr(webView, "brinetec_tip_jsbridge_faile"));
				AppLogger.e(DeviceInfo.stackTraceToString(e));
			}
		} else {
			result = getJSONObject(1, getStr(webView, "brinetec_tip_jsbridge_faile"));
		}
		
		if(result != null) {
			return result.toString();
		}
		return "";
	}
	
	/**
	 * 关闭插件，退出插件页面
	 */
	public static String exitPlugin(WebView webView) {
		JSONObject result = null;

		Context context = webView.getContext();
		// AppConfig.exitPlugin needs an Activity, so any other context reports failure.
		if (context instanceof Activity) {
			try {
				AppConfig.exitPlugin((Activity) context);
				result = getJSONObject(0, getStr(webView, "brinetec_tip_jsbridge_success"));
			} catch (Exception e) {
				result = getJSONObject(1, getStr(webView, "brinetec_tip_jsbridge_faile"));
				AppLogger.e(DeviceInfo.stackTraceToString(e));
			}
		} else {
			result = getJSONObject(1, getStr(webView, "brinetec_tip_jsbridge_faile"));
		}

		if (result != null) {
			return result.toString();
		}
		return "";
	}
	
	/**
	 * 重新发交易
	 */
	public static String repay(WebView webView) {
		JSONObject result = null;
		Context context = webView.getContext();
		if (context instanceof PaymentKeyboardHost) {
			try {
				((PaymentKeyboardHost) context).repay();
				result = getJSONObject(0, getStr(webView, "brinetec_tip_jsbridge_success"));
			} catch (Exception e) {
				AppLogger.e(DeviceInfo.stackTraceToString(e));
				result = getJSONObject(1, getStr(webView, "brinetec_tip_jsbridge_faile"));
			}
		} else {
			result = getJSONObject(1, getStr(webView, "brinetec_tip_jsbridge_faile"));
		}
		
		if(result != null) {
			return result.toString();
		}
		return "";
	}
	
	
	/**
	 * 3Des加密和解密
	 */
	public static String data3DesEnc(WebView webView, String param) {
		JSONObject result = null;
		try {
			JSONObject json = new JSONObject(param);
			String pw = json.getString("pw");
			int encFlag = json.getInt("encFlag");
			byte[] deskey = AppConfig.getDesKey();
			// encFlag 1 encrypts the UTF-8 bytes of pw and Base64-encodes the result into data.
			// encFlag 2 Base64-decodes pw, decrypts it and decodes the bytes as UTF-8. Any other
			// flag, or a null result from DesCipher, gives the failure envelope. The key comes
			// from AppConfig.getDesKey.
			if(encFlag == 1) {
				// 加密
				byte[] result_byte = DesCipher.encrypt(deskey, pw.getBytes("utf-8"));
				if(result_byte == null) {
					result = getJSONObject(1, getStr(webView, "brinetec_tip_jsbridge_faile"));
				} else {
					result = getJSONObject(0, getStr(webView, "brinetec_tip_jsbridge_success"));
					String tmp = Base64Codec.encode(result_byte);
					if(result != null) {
						result.put("data", tmp);
					}
				}
				
			} else if(encFlag == 2) {
				// 解密
				byte[] result_byte = DesCipher.decrypt(deskey, Base64Codec.decode(pw));
				if(result_byte == null) {
					result = getJSONObject(1, getStr(webView, "brinetec_tip_jsbridge_faile"));
				} else {
					result = getJSONObject(0, getStr(webView, "brinetec_tip_jsbridge_success"));
					String tmp = new String(result_byte, "utf-8");
					if(result != null) {
						result.put("data", tmp);
					}
				}
			} else {
				result = getJSONObject(1, getStr(webView, "brinetec_tip_jsbridge_faile"));
			}
		} catch (Exception e) {
			AppLogger.e(DeviceInfo.stackTraceToString(e));
			result = getJSONObject(1, getStr(webView, "brinetec_tip_jsbridge_faile"));
		}
		if(result != null) {
			return result.toString();
		}
		return "";
	}
	
	
	/**
	 * 设置客户端的配置
	 */
	public static String setConfig(WebView webView, String param) {
		JSONObject result = null;
		try {
			JSONObject json = new JSONObject(param);
			String key = json.getString("key");
			String value = json.getString("value");
			// Read-modify-write of the stored config object. An existing key is overwritten, and
			// values are always stored as strings.
			JSONObject existConf = AppConfig.getConfig(webView.getContext());
			existConf.put(key, value);
			AppConfig.saveConfig(webView.getContext(), existConf);
			result = getJSONObject(0, getStr(webView, "brinetec_tip_jsbridge_success"));
		} catch (Exception e) {
			AppLogger.e(DeviceInfo.stackTraceToString(e));
			result = getJSONObject(1, getStr(webView, "brinetec_tip_jsbridge_faile"));
		}
		if(result != null) {
			return result.toString();
		}
		return "";
	}
	
	/**
	 * 设置客户端密钥
	 */
	public static String setKey(WebView webView, String param) {
		JSONObject result = null;
		try {
			JSONObject json = new JSONObject(param);
			String key = json.getString("key");
			String value = json.getString("value");
			// Same read-modify-write as setConfig, but against the key store. Note that saveKeys
			// takes its arguments in the opposite order to saveConfig.
			JSONObject existConf = AppConfig.getKeys(webView.getContext());
			existConf.put(key, value);
			AppConfig.saveKeys(existConf, webView.getContext());
			result = getJSONObject(0, getStr(webView, "brinetec_tip_jsbridge_success"));
		} catch (Exception e) {
			AppLogger.e(DeviceInfo.stackTraceToString(e));
			result = getJSONObject(1, getStr(webView, "brinetec_tip_jsbridge_faile"));
		}
		if(result != null) {
			return result.toString();
		}
		return "";
	}
	

	
	/**
	 * 获取客户端的当前的所有配置信息
	 */
	public static String getConfig(WebView webView) {
		// Returns the stored object directly, without the errCode envelope. An exception here
		// reaches JsBridge.syn, which answers with its own default error.
		JSONObject config = AppConfig.getConfig(webView.getContext());
		return config.toString();
	}
	
	
	/**
	 * 获取客户端当前使用的密钥
	 */
	public static String getKey(WebView webView) {
		JSONObject key = AppConfig.getKeys(webView.getContext());
		return key.toString();
	}
	
	/***************辅助函数**************/
	public static JSONObject getJSONObject(int errCode, String errMsg) {
		// Returns null only if put throws, which is why callers check for null before using the
		// result.
		JSONObject json = new JSONObject();
		try {
			json.put("errCode", errCode);
			json.put("errMsg", errMsg);
		} catch(Exception e) {
			AppLogger.e(DeviceInfo.stackTraceToString(e));
			return null;
		}
		return json;
	}
	
	/**
	 * Looks tag up as a stored preference string and returns "" when there is no WebView. Being
	 * public static with a WebView first parameter, it also lands in the bridge table.
	 */
	public static String getStr(WebView webView, String tag) {
		if (webView != null) {
			return PrefsStore.getString(webView.getContext().getApplicationContext(), tag);
		}
		return "";
	}
	
}
