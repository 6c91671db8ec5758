/*
 * Converts a string to an input stream.
 */
package com.brinetec.android.plugin.support;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 流工具
 */
public class StreamUtils {

    /**
     * 把字符串按UTF-8转成输入流
     */
    public static InputStream stringToStream(String text) {
        // Encodes the text as UTF-8 bytes.
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }
}
