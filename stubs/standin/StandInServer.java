package standin;

import android.content.Context;
import android.content.pm.PackageManager;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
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
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        lastBodies.put(path, new String(body, StandardCharsets.UTF_8));
        switch (path) {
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
