/*
 * Callbacks a host activity provides for requests coming from the plugin page.
 */
package com.brinetec.android.plugin.loading.host;

import org.json.JSONObject;

/**
 * 加载插件的程序的Activity可实现此接口，处理插件页面发起的键盘、拍照、上传等调用
 */
public interface PaymentKeyboardHost {
	
	/**
	 * callbackId identifies the page request, so the host can send its answer back to that
	 * request.
	 */
	void showPasswordKeyboard(JSONObject json, String callbackId);
	
	void showCreditKeyboard(JSONObject json, String callbackId);
	
	void showNumberKeyboard(JSONObject json, String callbackId);
	
	void startCamera(JSONObject json, String callbackId);
	
	void uploadFile(JSONObject json, String callbackId);
	
	/**
	 * 点击返回按钮，返回给JS的结果
	 */
	String goBack();
	
	/**
	 * 支付交易结果
	 */
	void notifyPayResult(String result);
	
	/**
	 * 重新发交易
	 */
	void repay();
}
