/*
 * Outcome of a request, either a response or the exception.
 */
package com.brinetec.android.plugin.request;

/**
 * 请求结果回调
 */
public interface RequestCallback {
    void onSuccess(ResponseData data);
    void onError(Exception e);
}
