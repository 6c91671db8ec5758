// Stand-in for Xiaomi's sign-in server (not had here): a small HTTP server on localhost,
// where URLConfig points, answering the SDK init and the anonymous login with JSON
// encrypted as the SDK's listeners decrypt it (AES/ECB/PKCS5Padding, Base64).
package com.xiaomi.gamecenter.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.xiaomi.hy.dj.config.URLConfig;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SignInServer {

    private static final String KEY = "REPLACE_WITH_AES_KEY";

    private final HttpServer server;

    private SignInServer(HttpServer server) {
        this.server = server;
    }

    public static SignInServer start() throws IOException {
        URI uri = URI.create(URLConfig.SERVER);
        HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext(URI.create(URLConfig.LOGIN_URL_INIT).getPath(),
                exchange -> answer(exchange, "{\"retCode\":\"200\"}"));
        server.createContext(URI.create(URLConfig.LOGIN_URL_ANONYMOUS).getPath(), exchange -> {
            String deviceNo = field(new String(exchange.getRequestBody().readAllBytes(),
                    StandardCharsets.UTF_8), "deviceNo");
            String token = UUID.nameUUIDFromBytes(("token:" + deviceNo)
                    .getBytes(StandardCharsets.UTF_8)).toString();
            answer(exchange, "{\"retCode\":\"200\",\"token\":\"" + token + "\"}");
        });
        server.start();
        return new SignInServer(server);
    }

    public void stop() {
        server.stop(0);
    }

    private static String field(String form, String name) {
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && kv[0].equals(name)) {
                return URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] body;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(
                    Arrays.copyOf(KEY.getBytes(StandardCharsets.UTF_8), 16), "AES"));
            body = Base64.getEncoder().encode(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IOException(e);
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
