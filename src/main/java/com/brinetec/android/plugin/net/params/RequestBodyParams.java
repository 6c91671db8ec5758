/*
 * Holder for a plain POST: a fixed body and content type, plus headers.
 */
package com.brinetec.android.plugin.net.params;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 普通POST请求的参数：请求头和请求体
 */
public class RequestBodyParams {
    /**
     * Returned as-is by getHeaders, so callers add headers through it; LinkedHashMap keeps
     * insertion order.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final String body;
    private final String contentType;

    public RequestBodyParams(String body, String contentType) {
        this.body = body;
        this.contentType = contentType;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getBody() {
        return body;
    }

    public String getContentType() {
        return contentType;
    }
}
