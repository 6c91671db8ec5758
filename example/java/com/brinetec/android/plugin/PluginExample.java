/*
 * Robolectric test that plays a plugin page against its host. PayActivity builds a WebView whose
 * loadUrl only logs and records each URL, attaches a JsBridge to it under the script name
 * mybridge, and answers the PaymentKeyboardHost calls through bridge.callJs. run() grants
 * location, starts the activity and copies its bridge into a field used by the syn helper. It then
 * drives the bridge as page script would: synchronous syn calls, five callHandler calls from a
 * separate thread, one native-to-page call answered through jsCallBackToNative, and finally the
 * back, result, repay and exit calls.
 */
package com.brinetec.android.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebView;

import com.brinetec.android.plugin.bridge.JsBridge;
import com.brinetec.android.plugin.bridge.PluginBridgeMethods;
import com.brinetec.android.plugin.loading.host.PaymentKeyboardHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * 插件示例：PayActivity是加载插件的程序的页面，run()按插件页面的JS调用mybridge
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginExample {
	private static final String TAG = "PluginExample";

	/** 加载插件的程序：WebView + JsBridge，并实现PaymentKeyboardHost */
	public static class PayActivity extends Activity implements PaymentKeyboardHost {
		/**
		 * Package-private so run() can take the activity's bridge after setup and call it
		 * directly.
		 */
		JsBridge bridge;
		/**
		 * Holds the last URL passed to loadUrl; run() cuts the serial id of a native-to-page call
		 * out of it.
		 */
		String lastUrl;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Must run before any bridge call, because AppConfig.getDesKey and LocationHolder read
			// their context from PluginContext; it keeps the application context rather than this
			// activity.
			PluginContext.init(this);
			// 这里没有真的页面：打印页面将要执行的javascript: URL
			WebView webView = new WebView(this) {
				// Overriding loadUrl means nothing is executed; each URL is only logged and kept
				// in lastUrl for run() to inspect.
				@Override
				public void loadUrl(String url) {
					Log.i(TAG, "page runs " + url);
					lastUrl = url;
				}
			};
			setContentView(webView);
			bridge = new JsBridge(webView);
			bridge.registerMethods(PluginBridgeMethods.JSBRIDGENAME, PluginBridgeMethods.class);
			// The page script reaches the bridge by this name, as mybridge.syn,
			// mybridge.callHandler and mybridge.jsCallBackToNative.
			webView.addJavascriptInterface(bridge, "mybridge");
		}

		/**
		 * Shared by the five keyboard, camera and upload callbacks: logs the request, then sends
		 * the text of what plus " done" back to the page under the callback id the page supplied.
		 */
		private void answer(String what, JSONObject json, String callbackId) {
			Log.i(TAG, "host: " + what + " " + json + ", callback " + callbackId);
			bridge.callJs(callbackId, what + " done");
		}

		public void showPasswordKeyboard(JSONObject json, String callbackId) { answer("password keyboard", json, callbackId); }
		public void showCreditKeyboard(JSONObject json, String callbackId) { answer("credit keyboard", json, callbackId); }
		public void showNumberKeyboard(JSONObject json, String callbackId) { answer("number keyboard", json, callbackId); }
		public void startCamera(JSONObject json, String callbackId) { answer("camera", json, callbackId); }
		public void uploadFile(JSONObject json, String callbackId) { answer("upload", json, callbackId); }

		public String goBack() {
			Log.i(TAG, "host: goBack");
			// Fixed answer: JSON with errCode 0 and back true, returned to the caller as a string.
			return "{\"errCode\":0,\"back\":true}";
		}

		public void notifyPayResult(String result) { Log.i(TAG, "host: pay result " + result); }
		public void repay() { Log.i(TAG, "host: repay"); }
	}

	private JsBridge bridge;

	private String syn(String method, String... param) {
		// Only the first extra argument is forwarded, so syn("getConfig") calls the one-argument
		// bridge.syn and syn("setConfig", json) the two-argument one.
		String answer = param.length == 0 ? bridge.syn(method) : bridge.syn(method, param[0]);
		Log.i(TAG, method + " -> " + answer);
		return answer;
	}

	@Test
	public void run() throws Exception {
		// Sends android.util.Log output, from this test and from the plugin, to standard output.
		ShadowLog.stream = System.out;
		Application app = RuntimeEnvironment.getApplication();
		// Permission and a simulated GPS fix are set up before the activity exists, so code that
		// checks the location permission and reads the last known location, as LocationHolder
		// does, finds both.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.23);
		fix.setLongitude(121.47);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

		// setupActivity drives the activity through onCreate, so bridge is already built when it
		// is read on the next line.
		PayActivity activity = Robolectric.setupActivity(PayActivity.class);
		bridge = activity.bridge;

		// 页面的同步调用：mybridge.syn(...)
		syn("setKey", "{\"key\":\"desKey\",\"value\":\"0123456789abcdef01234567\"}");
		// Stored before getConfig runs in the loop below, so that call has a merchant value to
		// return.
		syn("setConfig", "{\"key\":\"merchant\",\"value\":\"M001\"}");
		// These methods are called without an argument.
		for (String method : new String[] {"getSessionId", "getDevInfo", "getLbsInfo", "getPluginAppVerInfo",
				"gotoLbsSetting", "getConfig", "getKey"}) {
			syn(method);
		}
		// Runs after setKey stored a 24-character desKey, the 24 bytes DESedeKeySpec reads. The
		// answer must be JSON with a data field; that value is sent back as pw with encFlag 2.
		String enc = new JSONObject(syn("data3DesEnc", "{\"pw\":\"123456\",\"encFlag\":1}")).getString("data");
		syn("data3DesEnc", "{\"pw\":\"" + enc + "\",\"encFlag\":2}");
		syn("showProgress", "{\"text\":\"支付中…\",\"isCancel\":false}");
		syn("closeProgress");

		// 页面的异步调用：mybridge.callHandler(...)，在WebView的JavaBridge线程上
		Thread jsThread = new Thread(() -> {
			// Called off the main thread, on a thread named JavaBridge, as WebView calls an
			// interface from page script; the last argument of each call is its callback id, "1"
			// to "5".
			bridge.callHandler("startPasswordKeyBoard", "{\"maxLength\":6}", "1");
			bridge.callHandler("startCreditKeyboard", "{}", "2");
			bridge.callHandler("startNumberKeyboard", "{}", "3");
			bridge.callHandler("startCamera", "{}", "4");
			bridge.callHandler("upFile", "{\"path\":\"/sdcard/a.jpg\"}", "5");
		}, "JavaBridge");
		jsThread.start();
		// join waits until all five calls have returned before the main looper is advanced.
		jsThread.join();
		// Runs whatever the five handlers posted to the main looper, so their work is finished
		// before the next step.
		shadowOf(Looper.getMainLooper()).idle();

		// 本地调用页面函数，页面通过mybridge.jsCallBackToNative回答
		bridge.callJsWithCallback("onPayEvent", new JSONObject("{\"event\":\"ready\"}"),
				data -> Log.i(TAG, "native got from page: " + data));
		// The serial id is the text between the marker (null,' and the following '); ; the + 7
		// skips the seven marker characters, so a recorded URL ending in f(null,'42'); yields 42.
		String serialId = activity.lastUrl.substring(activity.lastUrl.indexOf("(null,'") + 7, activity.lastUrl.indexOf("');"));
		// Plays the page's answer to the onPayEvent call, using the serial id it was sent with, so
		// the JsCallback given above can receive the data.
		bridge.jsCallBackToNative("{\"ok\":1}", serialId);

		syn("goBack");
		syn("notifyPayResult", "{\"result\":\"success\"}");
		syn("repay");
		syn("exitPlugin");
		// Logs whether the exitPlugin call finished the activity.
		Log.i(TAG, "activity finishing: " + activity.isFinishing());
	}
}
