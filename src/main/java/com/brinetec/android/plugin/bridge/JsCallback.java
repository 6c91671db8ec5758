/*
 * Handler given the data the page script returns to a native call.
 */
package com.brinetec.android.plugin.bridge;

/**
 * 本地调用JS后，JS回调本地的处理器
 */
public interface JsCallback {
	void onResult(String data);
}
