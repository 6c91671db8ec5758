/*
 * Tests RequestManager against a local HttpServer. The server records the request's Content-Type,
 * X-Token and body, and answers 201 "done", or 500 "bad" for path /bad. The callback stores its
 * result and whether it ran on the main looper. await idles that looper until a result arrives.
 */
package com.brinetec.android.plugin.request;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Pair;
import com.brinetec.android.plugin.net.params.*;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RequestManagerTest {
    HttpServer server;
    String url, type, token, body;
    volatile ResponseData data;
    volatile Exception error;
    volatile boolean onMain;

    RequestCallback cb = new RequestCallback() {
        public void onSuccess(ResponseData d) {
            onMain = Looper.myLooper() == Looper.getMainLooper();
            data = d;
        }
        public void onError(Exception e) {
            onMain = Looper.myLooper() == Looper.getMainLooper();
            error = e;
        }
    };

    @Before
    public void start() throws IOException {
        // Port 0 lets the system pick a free port, which is read back to build url.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", x -> {
            type = x.getRequestHeaders().getFirst("Content-Type");
            token = x.getRequestHeaders().getFirst("X-Token");
            body = new String(x.getRequestBody().readAllBytes(), "UTF-8");
            boolean bad = x.getRequestURI().getPath().equals("/bad");
            byte[] out = (bad ? "bad" : "done").getBytes();
            x.sendResponseHeaders(bad ? 500 : 201, out.length);
            x.getResponseBody().write(out);
            x.close();
        });
        server.start();
        url = "http://localhost:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    void await() throws InterruptedException {
        // Up to 500 passes with 10 ms sleeps, about 5 s; each pass idles the main looper so posted
        // callbacks can run.
        for(int i = 0; i < 500 && data == null && error == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    void assertAnswer() {
        assertNull(error);
        assertTrue(onMain);
        assertEquals(201, data.getStatusCode());
        assertEquals("done", data.getBody());
        assertEquals("t1", token);
    }

    @Test
    public void sendRequest() throws Exception {
        RequestBodyParams p = new RequestBodyParams("{\"k\":\"v\"}", "application/json");
        p.getHeaders().put("X-Token", "t1");
        RequestManager.getInstance().sendRequest(url, p, cb);
        await();
        assertAnswer();
        assertEquals("application/json", type);
        assertEquals("{\"k\":\"v\"}", body);
    }

    @Test
    public void sendMultipartRequest() throws Exception {
        File f = File.createTempFile("upl", ".txt");
        f.deleteOnExit();
        Files.write(f.toPath(), "file-bytes".getBytes());
        UploadRequestParams p = new UploadRequestParams();
        p.getHeaders().put("X-Token", "t1");
        p.getFormFields().put("f1", "v1");
        p.getFormFields().put("f2", "值2");
        p.getFiles().put("doc", f);
        p.getStreams().put("s", new Pair<>("s.bin", new ByteArrayInputStream("stream-bytes".getBytes())));
        RequestManager.getInstance().sendMultipartRequest(url, p, cb);
        await();
        assertAnswer();
        // The boundary is whatever follows boundary= in the header; for "multipart/form-data;
        // boundary=XYZ" that is XYZ.
        String boundary = type.substring(type.indexOf("boundary=") + 9);
        assertTrue(type.startsWith("multipart/form-data"));
        assertTrue(body.endsWith("--" + boundary + "--\r\n"));
        // Content-Disposition -> content of each part
        Map<String, String> parts = new HashMap<>();
        for(String part : body.split("--" + boundary + "\r\n")) {
            // Part headers end at the first blank line; the empty piece before the first delimiter
            // has none and is skipped.
            int head = part.indexOf("\r\n\r\n");
            if(head > 0) {
                // Skipping the 21 characters of "Content-Disposition: " keeps the rest of that
                // header line as the key; the value runs from after the blank line to the next
                // CRLF.
                parts.put(part.substring(21, part.indexOf("\r\n")),
                        part.substring(head + 4, part.indexOf("\r\n", head + 4)));
            }
        }
        // Two form fields, one file and one stream give four parts, and the UTF-8 field value must
        // arrive intact.
        assertEquals(4, parts.size());
        assertEquals("v1", parts.get("form-data; name=\"f1\""));
        assertEquals("值2", parts.get("form-data; name=\"f2\""));
        assertEquals("file-bytes", parts.get("form-data; name=\"doc\"; filename=\"" + f.getName() + "\""));
        assertEquals("stream-bytes", parts.get("form-data; name=\"s\"; filename=\"s.bin\""));
    }

    @Test
    public void nothingListening() throws Exception {
        // With the server stopped, the refused connection must reach onError as a
        // ConnectException, still on the main looper.
        stop();
        RequestManager.getInstance().sendRequest(url, new RequestBodyParams("x", "text/plain"), cb);
        await();
        assertNull(data);
        assertTrue(error instanceof ConnectException);
        assertTrue(onMain);
    }

    @Test
    public void errorStatusKeepsBody() throws Exception {
        // A 500 reply counts as success carrying status and body, because RequestSender reads the
        // error stream instead of throwing.
        RequestManager.getInstance().sendRequest(url + "bad", new RequestBodyParams("x", "text/plain"), cb);
        await();
        assertNull(error);
        assertEquals(500, data.getStatusCode());
        assertEquals("bad", data.getBody());
    }
}
