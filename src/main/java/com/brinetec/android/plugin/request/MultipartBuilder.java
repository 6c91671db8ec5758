/*
 * Builds a multipart/form-data POST over HttpURLConnection. The constructor sets method and
 * boundary, and addHeader must come before open(). open() obtains the output stream, and the add
 * methods then write parts. finish() writes the closing boundary and reads the response through
 * RequestSender. Text goes through a PrintWriter while file bytes go straight to the same output
 * stream, so each method flushes the writer before raw bytes follow.
 */
package com.brinetec.android.plugin.request;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 拼装并发送multipart/form-data的POST请求
 */
public class MultipartBuilder {
    /**
     * Multipart bodies separate their lines with CRLF.
     */
    private static final String LINE_END = "\r\n";
    /**
     * Four dashes followed by the current time in milliseconds, used both in the Content-Type
     * header and between parts.
     */
    private final String boundary = "----" + System.currentTimeMillis();
    private final String charset;
    private final HttpURLConnection connection;
    private OutputStream outputStream;
    /**
     * Wraps outputStream; both write into the same body, so their flush order decides the byte
     * order.
     */
    private PrintWriter writer;

    public MultipartBuilder(String url, String charset) throws IOException {
        this.charset = charset;
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
    }

    /**
     * 在open()之前添加请求头
     */
    public void addHeader(String name, String value) {
        // HttpURLConnection refuses request properties once it is connected, which open() does.
        connection.setRequestProperty(name, value);
    }

    public void open() throws IOException {
        outputStream = connection.getOutputStream();
        // Autoflush applies only to println, printf and format, not to append, which is why the
        // part methods flush explicitly.
        writer = new PrintWriter(new OutputStreamWriter(outputStream, charset), true);
    }

    public void addFormField(String name, String value) {
        // For name a, value 1 and charset UTF-8 this writes --boundary CRLF, Content-Disposition:
        // form-data; name="a" CRLF, Content-Type: text/plain; charset=UTF-8 CRLF, an empty line,
        // then 1 CRLF. PrintWriter records errors instead of throwing them.
        writer.append("--").append(boundary).append(LINE_END)
                .append("Content-Disposition: form-data; name=\"").append(name).append("\"").append(LINE_END)
                .append("Content-Type: text/plain; charset=").append(charset).append(LINE_END)
                .append(LINE_END).append(value).append(LINE_END);
        writer.flush();
    }

    public void addFilePart(String name, File file) throws IOException {
        // The file stream is closed here; addStreamPart itself never closes the stream it is
        // given.
        try(InputStream in = new FileInputStream(file)) {
            addStreamPart(name, file.getName(), in);
        }
    }

    public void addStreamPart(String name, String fileName, InputStream in) throws IOException {
        writer.append("--").append(boundary).append(LINE_END)
                .append("Content-Disposition: form-data; name=\"").append(name)
                .append("\"; filename=\"").append(fileName).append("\"").append(LINE_END)
                .append("Content-Type: application/octet-stream").append(LINE_END)
                .append(LINE_END);
        // The header text must reach the stream before the raw bytes written below.
        writer.flush();
        byte[] buffer = new byte[4096];
        int length;
        // Copies in 4096-byte chunks until read returns -1.
        while((length = in.read(buffer)) != -1) {
            outputStream.write(buffer, 0, length);
        }
        outputStream.flush();
        // CRLF ends the part before the next boundary.
        writer.append(LINE_END);
        writer.flush();
    }

    /**
     * 结束请求体，读取并返回应答
     */
    public ResponseData finish() throws IOException {
        // The final boundary ends with two dashes, marking the end of the body.
        writer.append("--").append(boundary).append("--").append(LINE_END);
        // Closing the writer also closes the output stream, completing the request body before the
        // response is read.
        writer.close();
        return RequestSender.readResponse(connection);
    }
}
