package standin;

import android.content.Context;
import android.content.pm.PackageManager;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the IM SDK's servers and the licence server, on the port of the manifest's
 * addresses on this machine. It keeps the last body posted to each path, an open id per login
 * token and the uploaded files.
 */
public final class StandInServer {
    private static HttpServer server;
    private static final Map<String, String> lastBodies = new ConcurrentHashMap<>();
    private static final Map<String, String> openIds = new ConcurrentHashMap<>();
    private static final AtomicInteger nextOpenId = new AtomicInteger(100001);
    private static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private static final AtomicInteger nextFileId = new AtomicInteger(1);

    public static synchronized void start(Context context) throws Exception {
        if (server != null) {
            return;
        }
        String address = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                PackageManager.GET_META_DATA).metaData.getString("NorviviaAuthUrl");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(address).getPort()), 0);
        server.createContext("/", StandInServer::handle);
        server.start();
    }

    public static String lastBody(String path) {
        return lastBodies.get(path);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            dispatch(exchange);
        } catch (Exception e) {
            answer(exchange, 400, "{\"resultCode\":400,\"msg\":\"" + e + "\"}");
        }
    }

    private static void dispatch(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        String text = new String(body, StandardCharsets.UTF_8);
        lastBodies.put(path, text);
        switch (path) {
            case "/im/config":
                answer(exchange, 200, new JSONObject(text).optString("appId").isEmpty()
                        ? "{\"resultCode\":2,\"msg\":\"appId is missing\"}"
                        : "{\"resultCode\":0,\"msg\":\"ok\"}");
                break;
            case "/im/report":
                answer(exchange, 200, "{\"resultCode\":0,\"msg\":\"ok\"}");
                break;
            case "/im/recognize":
                // no speech recogniser here: the audio bytes are answered as UTF-8 text
                String audio = new JSONObject(text).optString("audio");
                answer(exchange, 200, new String(Base64.getDecoder().decode(audio), StandardCharsets.UTF_8));
                break;
            case "/im/login":
                String token = new JSONObject(text).optString("token");
                answer(exchange, 200, token.isEmpty() ? "{\"result\":1,\"msg\":\"token is empty\"}"
                        : "{\"result\":0,\"msg\":\"ok\",\"openId\":\""
                        + openIds.computeIfAbsent(token, t -> String.valueOf(nextOpenId.getAndIncrement())) + "\"}");
                break;
            case "/im/logout":
                answer(exchange, 200, "{\"result\":0,\"msg\":\"ok\"}");
                break;
            case "/im/upload":
                String name = String.valueOf(nextFileId.getAndIncrement());
                files.put(name, body);
                answer(exchange, 200, "{\"result\":0,\"fileUrl\":\"http://"
                        + exchange.getRequestHeaders().getFirst("Host") + "/im/files/" + name + "\"}");
                break;
            case "/licence":
                answer(exchange, 200, "{\"code\":1,\"message\":\"licence refused\"}");
                break;
            default:
                byte[] file = path.startsWith("/im/files/") ? files.get(path.substring(10)) : null;
                if (file != null) {
                    answer(exchange, 200, file);
                } else {
                    answer(exchange, 404, "{\"code\":404,\"message\":\"unknown path\"}");
                }
        }
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        answer(exchange, status, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void answer(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
