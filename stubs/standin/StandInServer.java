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

/**
 * Stand-in for the IM SDK's servers and the licence server, on the port of the manifest's
 * addresses on this machine. It keeps the last body posted to each path.
 */
public final class StandInServer {
    private static HttpServer server;
    private static final Map<String, String> lastBodies = new ConcurrentHashMap<>();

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
        lastBodies.put(path, new String(body, StandardCharsets.UTF_8));
        switch (path) {
            case "/im/config":
                answer(exchange, 200, new JSONObject(lastBodies.get(path)).optString("appId").isEmpty()
                        ? "{\"resultCode\":2,\"msg\":\"appId is missing\"}"
                        : "{\"resultCode\":0,\"msg\":\"ok\"}");
                break;
            case "/im/report":
                answer(exchange, 200, "{\"resultCode\":0,\"msg\":\"ok\"}");
                break;
            case "/im/recognize":
                // no speech recogniser here: the audio bytes are answered as UTF-8 text
                String audio = new JSONObject(lastBodies.get(path)).optString("audio");
                answer(exchange, 200, new String(Base64.getDecoder().decode(audio), StandardCharsets.UTF_8));
                break;
            case "/licence":
                answer(exchange, 200, "{\"code\":1,\"message\":\"licence refused\"}");
                break;
            default:
                answer(exchange, 404, "{\"code\":404,\"message\":\"unknown path\"}");
        }
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
