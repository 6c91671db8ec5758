/*
 * Holder for an upload request, where callers fill the four maps through the getters.
 */
package com.brinetec.android.plugin.net.params;

import android.util.Pair;

import java.io.File;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 上传请求的参数：请求头、表单字段、文件和流（名称 -> (文件名, 流)）
 */
public class UploadRequestParams {
    /**
     * Every getter returns its map itself, not a copy; LinkedHashMap keeps each map in insertion
     * order.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> formFields = new LinkedHashMap<>();
    private final Map<String, File> files = new LinkedHashMap<>();
    /**
     * The pair's first value is the file name sent with the part, and its second the stream
     * holding the content.
     */
    private final Map<String, Pair<String, InputStream>> streams = new LinkedHashMap<>();

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, String> getFormFields() {
        return formFields;
    }

    public Map<String, File> getFiles() {
        return files;
    }

    public Map<String, Pair<String, InputStream>> getStreams() {
        return streams;
    }
}
