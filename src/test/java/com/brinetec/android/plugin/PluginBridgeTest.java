/*
 * Robolectric tests for the JS bridge. A Host activity puts a WebView on screen, wraps it in a
 * JsBridge with PluginBridgeMethods registered, and records each host callback together with
 * whether it ran on the main thread. Tests call methods through syn, which returns JSON carrying
 * errCode, or through callHandler. They cover device info, location, progress dialogs, stored
 * config and keys, 3DES, native-to-JS calls and DeviceInfo helpers.
 */
package com.brinetec.android.plugin;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.brinetec.android.plugin.bridge.JsBridge;
import com.brinetec.android.plugin.bridge.PluginBridgeMethods;
import com.brinetec.android.plugin.loading.host.PaymentKeyboardHost;
import com.brinetec.android.plugin.pub.AppConfig;
import com.brinetec.android.plugin.support.DeviceInfo;
import com.brinetec.android.plugin.support.PrefsStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginBridgeTest {
	public static class Host extends Activity implements PaymentKeyboardHost {
		List<String> calls = new ArrayList<>();
		JsBridge bridge;

		@Override
		protected void onCreate(Bundle b) {
			super.onCreate(b);
			PluginContext.init(this);
			WebView web = new WebView(this);
			setContentView(web);
			bridge = new JsBridge(web);
			bridge.registerMethods(PluginBridgeMethods.JSBRIDGENAME, PluginBridgeMethods.class);
			web.addJavascriptInterface(bridge, "mybridge");
		}

		/**
		 * Each entry is the call's tag followed by the main-thread flag, giving strings such as
		 * pw1true.
		 */
		void on(String s) { calls.add(s + DeviceInfo.isMainThread()); }
		public void showPasswordKeyboard(JSONObject j, String id) { on("pw" + id); }
		public void showCreditKeyboard(JSONObject j, String id) { on("cr" + id); }
		public void showNumberKeyboard(JSONObject j, String id) { on("nu" + id); }
		public void startCamera(JSONObject j, String id) { on("ca" + id); }
		public void uploadFile(JSONObject j, String id) { on("up" + id); }
		public String goBack() { on("back"); return "{}"; }
		public void notifyPayResult(String r) { on(r); }
		public void repay() { on("repay"); }
	}

	Host host;
	JsBridge bridge;

	@Before
	public void setUp() {
		host = Robolectric.setupActivity(Host.class);
		bridge = host.bridge;
	}

	/**
	 * Calls syn with no argument or with one, and parses the JSON string it returns.
	 */
	JSONObject syn(String m, String... p) throws Exception {
		return new JSONObject(p.length == 0 ? bridge.syn(m) : bridge.syn(m, p[0]));
	}

	@Test
	public void syncCalls() throws Exception {
		// The session id must stay the same across calls.
		String id = syn("getSessionId").getString("sessionId");
		assertEquals(id, syn("getSessionId").getString("sessionId"));
		JSONObject dev = syn("getDevInfo");
		assertEquals("调用成功", dev.getString("errMsg"));
		assertEquals("android", dev.getString("MobileOS"));
		assertEquals("2.2.3", syn("getPluginAppVerInfo").getString("pluginAppVer"));
		// getLbsInfo needs the fine-location permission and a simulated GPS fix to report 31.5 and
		// 121.25.
		shadowOf(host.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(31.5);
		l.setLongitude(121.25);
		shadowOf((LocationManager) host.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
		JSONObject lbs = syn("getLbsInfo");
		assertEquals(31.5, lbs.getDouble("LbsLat"), 0);
		assertEquals(121.25, lbs.getDouble("LbsLon"), 0);
		syn("gotoLbsSetting");
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(host).getNextStartedActivity().getAction());
		// An unknown method name answers with errCode 100.
		assertEquals(100, syn("nope").getInt("errCode"));
	}

	@Test
	public void progress() throws Exception {
		// Argument strings are lenient JSON, with unquoted keys and single-quoted values.
		syn("showProgress", "{text:'A: 支付中',isCancel:false}");
		ProgressDialog a = (ProgressDialog) ShadowDialog.getLatestDialog();
		// The first Host ends, then a new Host shows progress: the old dialog must be gone and a
		// new one shown with the new text.
		syn("exitPlugin");
		bridge = Robolectric.setupActivity(Host.class).bridge;
		assertEquals(0, syn("showProgress", "{text:'B: 支付中',isCancel:false}").getInt("errCode"));
		ProgressDialog d = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertNotSame(a, d);
		assertFalse(a.isShowing());
		assertTrue(d.isShowing());
		assertEquals("B: 支付中", shadowOf(d).getMessage().toString());
		// Showing again in the same activity reuses the dialog and only changes its message.
		syn("showProgress", "{text:wait,isCancel:false}");
		assertSame(d, ShadowDialog.getLatestDialog());
		assertEquals("wait", shadowOf(d).getMessage().toString());
		syn("closeProgress");
		assertFalse(d.isShowing());
		// Without text, showProgress fails with errCode 1.
		assertEquals(1, syn("showProgress", "{isCancel:true}").getInt("errCode"));
	}

	@Test
	public void configAndKeys() throws Exception {
		syn("setConfig", "{key:a,value:1}");
		syn("setConfig", "{key:b,value:2}");
		syn("setKey", "{key:k,value:v}");
		// getConfig returns every setConfig pair as one JSON object of string values, while setKey
		// entries come back separately from getKey.
		assertEquals("{\"a\":\"1\",\"b\":\"2\"}", bridge.syn("getConfig"));
		assertEquals("{\"k\":\"v\"}", bridge.syn("getKey"));
	}

	@Test
	public void des() throws Exception {
		// Before a desKey is set, encryption fails with errCode 1.
		assertEquals(1, syn("data3DesEnc", "{pw:hi,encFlag:1}").getInt("errCode"));
		syn("setKey", "{key:desKey,value:'0123456789abcdef01234567'}");
		// encFlag 1 encrypts and 2 decrypts, so the round trip must give back the original Chinese
		// text; any other flag, such as 3, fails.
		String enc = syn("data3DesEnc", "{pw:'你好',encFlag:1}").getString("data");
		assertEquals("你好", syn("data3DesEnc", "{pw:'" + enc + "',encFlag:2}").getString("data"));
		assertEquals(1, syn("data3DesEnc", "{pw:hi,encFlag:3}").getInt("errCode"));
	}

	@Test
	public void hostCalls() throws Exception {
		// The keyboard handlers are called from a worker thread; once the main looper idles, every
		// host call must have run on the main thread, as the true suffixes show.
		Thread t = new Thread(() -> {
			bridge.callHandler("startPasswordKeyBoard", "{}", "1");
			bridge.callHandler("startCreditKeyboard", "{}", "2");
			bridge.callHandler("startNumberKeyboard", "{}", "3");
		});
		t.start();
		t.join(5000);
		shadowOf(Looper.getMainLooper()).idle();
		bridge.callHandler("startCamera", "{}", "4");
		bridge.callHandler("upFile", "{}", "5");
		assertEquals("{}", bridge.syn("goBack"));
		syn("notifyPayResult", "ok");
		syn("repay");
		assertEquals("[pw1true, cr2true, nu3true, ca4true, up5true, backtrue, oktrue, repaytrue]", host.calls.toString());
		syn("exitPlugin");
		assertTrue(host.isFinishing());
		// Once the host has finished, a fresh bridge answers goBack, repay, exitPlugin and
		// notifyPayResult with errCode 1.
		bridge = new JsBridge(new WebView(host.getApplication()));
		bridge.registerMethods(PluginBridgeMethods.JSBRIDGENAME, PluginBridgeMethods.class);
		for (String m : new String[] {"goBack", "repay", "exitPlugin"})
			assertEquals(1, syn(m).getInt("errCode"));
		assertEquals(1, syn("notifyPayResult", "ok").getInt("errCode"));
	}

	@Test
	public void nativeToJs() {
		List<String> urls = new ArrayList<>(), data = new ArrayList<>();
		JsBridge b = new JsBridge(new WebView(host) {
			@Override
			public void loadUrl(String url) { urls.add(url); }
		});
		b.callJs("7", "a", 1);
		// callJs calls funcs[id] with JSON-encoded arguments, then clears that entry.
		assertEquals("[javascript:funcs[7](\"a\",1);, javascript:funcs[7]=null;]", urls.toString());
		b.callJsWithCallback("f", "x", data::add);
		String u = urls.get(2);
		assertTrue(u.startsWith("javascript:f(\"x\",function(data){"));
		// The callback id is cut out of the generated script between "(null,'" and "');".
		String id = u.substring(u.indexOf("(null,'") + 7, u.indexOf("');"));
		b.jsCallBackToNative("d", id);
		b.jsCallBackToNative("e", id);
		// A callback id works only once, so the second jsCallBackToNative with the same id is
		// ignored.
		assertEquals("[d]", data.toString());
	}

	@Test
	public void deviceInfo() throws Exception {
		shadowOf(host.getApplication()).grantPermissions(CAMERA);
		assertTrue(DeviceInfo.hasPermissions(host, CAMERA));
		assertFalse(DeviceInfo.hasPermissions(host, CAMERA, READ_CONTACTS));
		DeviceInfo.requestPermissions(host, 9, CAMERA, READ_CONTACTS);
		// Only the permission not yet granted, READ_CONTACTS, is requested.
		assertArrayEquals(new String[] {READ_CONTACTS}, shadowOf(host).getLastRequestedPermission().requestedPermissions);
		assertTrue(DeviceInfo.isAllGranted(new int[] {0}));
		assertFalse(DeviceInfo.isAllGranted(new int[] {0, -1}));
		DeviceInfo.logError("1", "a");
		DeviceInfo.logError("2", "b", new Exception("x"));
		// logError appends each error to a JSON array stored under ErrorInfo; the second entry
		// holds the exception message as errDetail.
		JSONArray errs = new JSONArray(PrefsStore.getString(host, AppConfig.getAppName(), "ErrorInfo", null));
		assertEquals(2, errs.length());
		assertEquals("x", errs.getJSONObject(1).getString("errDetail"));
		DeviceInfo.setCookie("http://localhost/", "a=b");
		assertEquals("a=b", CookieManager.getInstance().getCookie("http://localhost/"));
	}
}
