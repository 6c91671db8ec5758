/*
 * Exposes native Java methods to page JavaScript and lets Java call back into the page.
 * registerMethods reflects over a provider class and stores its public static methods whose first
 * parameter is a WebView, keyed by method name. The three dispatch entry points (syn with one or
 * two arguments, and callHandler) look a name up in that table and invoke the method with the
 * WebView prepended. In the other direction, callJs and callJsWithCallback build javascript: URLs
 * for loadUrl. callJsWithCallback also parks a JsCallback under a random id until the page answers
 * through jsCallBackToNative.
 */
package com.brinetec.android.plugin.bridge;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.brinetec.android.plugin.support.AppLogger;
import com.brinetec.android.plugin.support.DeviceInfo;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsBridge {
	private WebView webView;
	
	/**
	 * Outer key is the name passed to registerMethods; inner map is method name to Method.
	 * Dispatch only ever reads the entry stored under PluginBridgeMethods.JSBRIDGENAME, so
	 * providers registered under any other name cannot be reached from JavaScript.
	 */
	private Map<String, HashMap<String, Method>> methodTable;
	
	/** JS回调映射表，存储回调序号与处理器的对应关系 */
	private Map<String, JsCallback> callbacks;
	
	public JsBridge(WebView webView) {
		this.webView = webView;
		methodTable = new HashMap<String, HashMap<String, Method>>();
		// Concurrent because entries are added by callJsWithCallback on the calling thread and
		// removed by jsCallBackToNative, which WebView invokes on its own background thread.
		callbacks = new ConcurrentHashMap<String, JsCallback>();
	}
	
	/**
	 * The first registration for a name wins and later calls with the same name are ignored. If
	 * reflection throws, the trace is printed and the name stays unregistered, so a later call can
	 * still try again.
	 */
	public void registerMethods(String name, Class<? extends JsApiProvider> apiProvider) {
		if(methodTable.containsKey(name)) {
			return;
		} else {
			try {
				methodTable.put(name, collectBridgeMethods(apiProvider));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Synchronous call for targets taking only a WebView. Any lookup miss, argument mismatch or
	 * thrown exception yields defaultResult, so JavaScript always receives a string.
	 */
	@JavascriptInterface
	public String syn(String methodName) {
		String defaultResult = "{errCode:100,errMsg:'调用客户端本地方法出错！'}";
		
		HashMap<String, Method> map = methodTable.get(PluginBridgeMethods.JSBRIDGENAME);
		if (map != null && map.size() != 0 && map.containsKey(methodName)) {
			Method targetMethod = map.get(methodName);
			if (targetMethod != null) {
				try {
					// The receiver is null because collectBridgeMethods keeps only static methods.
					// If the mapped method takes more than the WebView, invoke throws and the
					// catch returns defaultResult.
					return (String) targetMethod.invoke(null, webView);
				} catch (Exception e) {
					AppLogger.e(DeviceInfo.stackTraceToString(e));
					return defaultResult;
				}
			}
		}
		
		return defaultResult;
	}
	
	/**
	 * Same as the one-argument form, but the target must be static (WebView, String). The raw
	 * param string is passed through unparsed.
	 */
	@JavascriptInterface
	public String syn(String methodName, String param) {
		String defaultResult = "{errCode:100,errMsg:'调用原生方法出错'}";
		
		HashMap<String, Method> map = methodTable.get(PluginBridgeMethods.JSBRIDGENAME);
		if (map != null && map.size() != 0 && map.containsKey(methodName)) {
			Method targetMethod = map.get(methodName);
			if (targetMethod != null) {
				try {
					return (String) targetMethod.invoke(null, webView, param);
				} catch (Exception e) {
					AppLogger.e(DeviceInfo.stackTraceToString(e));
					return defaultResult;
				}
			}
		}
		
		return defaultResult;
	}
	
	
	/**
	 * 异步调用客户端本地方法
	 */
	@JavascriptInterface
	public void callHandler(String methodName, String param, String callbackId) {
		// Asynchronous form: nothing is returned. The target is expected to answer later, for
		// example through callJs using callbackId.
		HashMap<String, Method> map = methodTable.get(PluginBridgeMethods.JSBRIDGENAME);
		Method targetMethod = null;
		if(map != null && 
				map.size() != 0 && 
				map.containsKey(methodName)) {
			targetMethod = map.get(methodName);
			if (targetMethod != null) {
				try {
					// param must be a JSON object text. A parse failure or a signature other than
					// (WebView, JSONObject, String) is only logged, and the page gets no reply.
					targetMethod.invoke(null, webView, new JSONObject(param), callbackId);
				} catch (Exception e) {
					AppLogger.e(DeviceInfo.stackTraceToString(e));
				}
			}
		}
	}
	
	@JavascriptInterface
	public void jsCallBackToNative(String data, String serialId) {
		// The handler is removed before it runs, so each callback id fires at most once. Unknown
		// or already-used ids are ignored.
		if(serialId != null) {
			if (callbacks.containsKey(serialId)) {
				JsCallback handler = callbacks.remove(serialId);
				handler.onResult(data);
			}
		}
	}
	
	/**
	 * Runs the page function stored at funcs[funcName] with the given arguments and then clears
	 * that slot, so each stored function is one-shot. funcName is inserted verbatim as the index
	 * expression.
	 */
	public void callJs(final String funcName, final Object... args) {
		if (funcName == null)
			return;
		final String _args = toJsArgs(args);
		
		// loadUrl must run on the WebView's UI thread, so calls from other threads are posted to
		// it.
		if (DeviceInfo.isMainThread()) {
			webView.loadUrl("javascript:funcs[" + funcName + "](" + _args + ");");
			webView.loadUrl("javascript:funcs[" + funcName + "]=null;");
		} else {
			webView.post(new Runnable() {

				@Override
				public void run() {
					webView.loadUrl("javascript:funcs[" + funcName + "](" + _args + ");");
					webView.loadUrl("javascript:funcs[" + funcName + "]=null;");
				}
			});
		}
	
	}
	
	/**
	 * Builds javascript:funcName(arg, callbackFn). For example, arg "x" plus a callback gives
	 * onPay("x",function(data){...}).
	 */
	public void callJsWithCallback(final String funcName, Object arg, JsCallback callback) {
		final StringBuilder sb = new StringBuilder();
		sb.append("javascript:");
		sb.append(funcName);
		sb.append("(");
		// A String is quoted as a JS string literal and a JSONObject is emitted as an object
		// literal. Any other type is dropped, so the call proceeds as if no argument were given.
		if(arg != null) {
			if(arg instanceof String) {
				sb.append(JSONObject.quote((String) arg));
			} else if(arg instanceof JSONObject) {
				sb.append(arg.toString());
			} else {
				arg = null;
			}
		}
		
		// The comma is only needed when both an argument and the callback function are emitted.
		if (arg != null && callback != null) {
			sb.append(",");
		}
		
		// The generated function returns the page's answer to jsCallBackToNative under the new
		// UUID. undefined becomes null, objects are JSON.stringify'd, and anything else is passed
		// as-is. It calls mybridge, so this bridge must be visible to the page under that name.
		if (callback != null) {
			String serialId = UUID.randomUUID().toString();
			sb.append("function(data){");
			sb.append("if(data==undefined){");
			sb.append("\tmybridge.jsCallBackToNative(null,");
			sb.append("'" + serialId + "'");
			sb.append(");");
			sb.append("}else if(typeof(data)=='object'){");
			sb.append("\tmybridge.jsCallBackToNative(JSON.stringify(data),");
			sb.append("'" + serialId + "'");
			sb.append(");");
			sb.append("}else{");
			sb.append("\tmybridge.jsCallBackToNative(data,");
			sb.append("'" + serialId + "'");
			sb.append(");");
			sb.append("}");
			sb.append("}");
			callbacks.put(serialId, callback);
		}
		sb.append(")");
		
		if (DeviceInfo.isMainThread()) {
			webView.loadUrl(sb.toString());
		} else {
			webView.post(new Runnable() {

				@Override
				public void run() {
					webView.loadUrl(sb.toString());
				}
			});
		}
	
	}
	
	/**
	 * Serialises the arguments through a JSONArray and strips the outer brackets to get a JS
	 * argument list. For example, ("a", 1) gives ["a",1] and then "a",1. Null or no arguments give
	 * an empty list.
	 */
	private String toJsArgs(Object... args) {
		if (args == null || args.length == 0)
			return "";
		
		JSONArray array = new JSONArray();
		for (Object arg : args) {
			array.put(arg);
		}
		
		String jsArray = array.toString();
		jsArray = jsArray.substring(1, jsArray.length() - 1);
		return jsArray;
	}
	
	private static HashMap<String, Method> collectBridgeMethods(Class clazz) throws Exception {
		HashMap<String, Method> map = new HashMap<String, Method>();
		
		Method[] declaredMethods = clazz.getDeclaredMethods();
		for (Method method : declaredMethods) {
			// The modifiers must equal exactly PUBLIC|STATIC, so a method that is also final,
			// synchronized and so on is not collected.
			if (method.getModifiers() == (Modifier.PUBLIC | Modifier.STATIC)) {
				String methodName = method.getName();
				if (methodName != null) {
					Class[] paraClazz = method.getParameterTypes();
					if (paraClazz != null && paraClazz.length >= 1 && paraClazz[0] == WebView.class) {
						// Keyed by name only: overloads with the same name overwrite one another,
						// and which one survives depends on getDeclaredMethods order.
						map.put(methodName, method);
					}
				}
			}
		}
		
		return map;
	}
}
