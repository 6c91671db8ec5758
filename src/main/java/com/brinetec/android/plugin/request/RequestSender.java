/*
 * Sends a POST request over HttpURLConnection and returns the reply as a ResponseData holding the
 * status code and body. send copies the params' headers, sets Content-Type, writes the body as
 * UTF-8 and then hands the connection to readResponse. readResponse reads the whole reply into
 * memory and disconnects.
 */
package com.brinetec.android.plugin.request;

import com.brinetec.android.plugin.net.params.RequestBodyParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 用HttpURLConnection发送POST请求
 */
public class RequestSender {

    public static ResponseData send(String url, RequestBodyParams params) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        for(Map.Entry<String, String> entry : params.getHeaders().entrySet()) {
            connection.setRequestProperty(entry.getKey(), entry.getValue());
        }
        // Set after the custom headers, so the params' content type replaces any Content-Type
        // entry among them.
        connection.setRequestProperty("Content-Type", params.getContentType());
        try(OutputStream out = connection.getOutputStream()) {
            out.write(params.getBody().getBytes("utf-8"));
        }
        return readResponse(connection);
    }

    /**
     * 读取应答的状态码和内容
     */
    static ResponseData readResponse(HttpURLConnection connection) throws IOException {
        int statusCode = connection.getResponseCode();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // For status 400 or above the body comes from the error stream, so a 500 reply still
        // yields its text; if that stream is null, the loop's null check leaves the body empty.
        try(InputStream in = statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            int length;
            while(in != null && (length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
        } finally {
            // Runs whether or not reading throws, so the connection is released on failure too.
            connection.disconnect();
        }
        return new ResponseData(statusCode, out.toString("utf-8"));
    }
}
