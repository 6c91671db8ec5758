/*
 * Immutable result of a request.
 */
package com.brinetec.android.plugin.request;

/**
 * 请求的应答：HTTP状态码和应答内容
 */
public class ResponseData {
    /**
     * The HTTP status, such as 200, that came back with the body.
     */
    private final int statusCode;
    private final String body;

    public ResponseData(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getBody() {
        return body;
    }
}
