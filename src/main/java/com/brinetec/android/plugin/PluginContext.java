/*
 * Static holder for the plugin's application context, read by the code that needs one.
 */
package com.brinetec.android.plugin;

import android.content.Context;

/**
 * 插件的全局上下文，加载程序启动插件时调用init
 */
public class PluginContext {
	private static Context context;
	
	public static void init(Context context) {
		// Keeps the application context, not the given one, so an activity passed in is not held;
		// getContext returns null until this runs.
		PluginContext.context = context.getApplicationContext();
	}
	
	public static Context getContext() {
		return context;
	}
}
