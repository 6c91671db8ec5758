/*
 * Gates android.util.Log behind a static debug flag. Each method writes only while isDebugMode is
 * true and returns Log's result, otherwise -1. The flag starts false, so nothing is logged until
 * setDebugMode(true), which PridelioWrapper.init sets from the app's debuggable flag.
 */
package alsavio.zlog;

import android.text.TextUtils;
import android.util.Log;

public class ZLog {

	private static String tag = "ZLOG";
	private static boolean isDebugMode = false;
	
	/**
	 * 设置TAG
	 */
	public static void setTag(String name){
		// A null or empty name is ignored, so the default tag is never blank.
		if(!TextUtils.isEmpty(name)){
			tag = name;
		}
	}
	
	/**
	 * 设置是否为调试模式
	 * @param isDebug 如果为调试模式设置为true，否则为false
	 */
	public static void setDebugMode(boolean isDebug){
		isDebugMode = isDebug;
	}

	public static int v(String tag, String msg) {
		if(isDebugMode){
			return Log.v(tag, msg);
		}
		return -1;
	}

	public static int d(String tag, String msg) {
		if(isDebugMode){
			return Log.d(tag, msg);
		}
		return -1;
	}


	public static int i(String tag, String msg) {
		if(isDebugMode){
			return Log.i(tag, msg);
		}
		return -1;
	}

	public static int w(String tag, String msg) {
		if(isDebugMode){
			return Log.w(tag, msg);
		}
		return -1;
	}


	public static int e(String tag, String msg) {
		if(isDebugMode){
			// Only this overload maps a null or empty tag to the default. v, d, i and w pass the
			// caller's tag through unchanged.
			return Log.e(mapTag(tag), msg);
		}
		return -1;
	}
	
	public static int e(String msg) {
		if(isDebugMode){
			// Uses the shared tag, "ZLOG" unless setTag has replaced it.
			return Log.e(tag, msg);
		}
		return -1;
	}
	
	private static String mapTag(String name){
		return TextUtils.isEmpty(name)?tag:name;
	}
}
