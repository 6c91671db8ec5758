/*
 * Gates calls to android.util.Log behind per-level flags derived from a master switch and a fixed
 * minimum level. The flags for verbose, debug, info and warn are recomputed only in setEnabled, so
 * they start off and then follow the switch. The error flag starts true and is never changed here,
 * so error, logError and logThrowable always emit.
 */
package com.xiaomi.hy.dj.log;

import android.util.Log;

public class Logger {

	private static final int LEVEL_VERBOSE = 1;
	private static final int LEVEL_DEBUG = 2;
	private static final int LEVEL_INFO = 3;
	private static final int LEVEL_WARN = 4;
	private static final int LEVEL_ERROR = 5;

	/**
	 * Never reassigned, so it stays at LEVEL_VERBOSE (1); since 1 is below every other level
	 * constant, each derived flag ends up equal to enabled.
	 */
	private static int level = LEVEL_VERBOSE;

	private static boolean enabled = false;
	/**
	 * These initializers run while enabled is still false, so all four flags start false until
	 * setEnabled is called.
	 */
	private static boolean verboseEnabled = enabled && level < LEVEL_DEBUG;
	private static boolean debugEnabled = enabled && level < LEVEL_INFO;
	private static boolean infoEnabled = enabled && level < LEVEL_WARN;
	private static boolean warnEnabled = enabled && level < LEVEL_ERROR;
	private static boolean errorEnabled = true;

	/**
	 * The log methods read only the derived flags, never enabled itself, so they must be refreshed
	 * here. For example, setEnabled(true) with level 1 gives 1 < 2, 1 < 3, 1 < 4 and 1 < 5, which
	 * turns on verbose through warn.
	 */
	public static void setEnabled(boolean enabled) {
		Logger.enabled = enabled;
		Logger.verboseEnabled = Logger.enabled && level < LEVEL_DEBUG;
		Logger.debugEnabled = Logger.enabled && level < LEVEL_INFO;
		Logger.infoEnabled = Logger.enabled && level < LEVEL_WARN;
		Logger.warnEnabled = Logger.enabled && level < LEVEL_ERROR;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static void debug(String tag, String msg) {
		if (!debugEnabled) {
			return;
		}

		// Concatenating with the empty string turns a null msg into the text null rather than
		// handing null to Log.
		Log.d(tag, "" + msg);
	}

	public static void debug(String tag, String msg, Throwable t) {
		if (!debugEnabled) {
			return;
		}

		Log.d(tag, "" + msg, t);
	}
	
	public static void verbose(String tag, String msg) {
		if (!verboseEnabled) {
			return;
		}

		Log.v(tag, "" + msg);
	}

	public static void verbose(String tag, String msg, Throwable t) {
		if (!verboseEnabled) {
			return;
		}

		Log.v(tag, "" + msg, t);
	}
	
	public static void info(String tag, String msg) {
		if (!infoEnabled) {
			return;
		}

		Log.i(tag, "" + msg);
	}

	public static void info(String tag, String msg, Throwable t) {
		if (!infoEnabled) {
			return;
		}

		Log.i(tag, "" + msg, t);
	}

	public static void warn(String tag, String msg) {
		if (!warnEnabled) {
			return;
		}

		Log.w(tag, "" + msg);
	}

	public static void warn(String tag, String msg, Throwable t) {
		if (!warnEnabled) {
			return;
		}

		Log.w(tag, "" + msg, t);
	}

	public static void error(String tag, String msg) {
		if (!errorEnabled) {
			return;
		}

		Log.e(tag, "" + msg);
	}

	/**
	 * Writes to standard error through printStackTrace, not through Log, so no tag is attached; a
	 * null throwable is ignored.
	 */
	public static void logThrowable(Throwable t) {
		if (!errorEnabled) {
			return;
		}

		if (t != null) {
			t.printStackTrace();
		}
	}

	/**
	 * Routes to error with the fixed tag Logger.
	 */
	public static void logError(String error) {

		error("Logger", error);

	}

	public static void error(String tag, String msg, Throwable t) {
		if (!errorEnabled) {
			return;
		}

		Log.e(tag, "" + msg, t);
	}
}
