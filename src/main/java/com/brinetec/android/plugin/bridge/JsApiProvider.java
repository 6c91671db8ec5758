package com.brinetec.android.plugin.bridge;

/**
 * 提供给JS调用的本地方法类的标记接口
 */
public interface JsApiProvider {
}
