// Stand-in for the remote app service, which can't be had here: a small HTTP server on
// 127.0.0.1:80. A GET answers with the file of a data folder that the request path names, and
// the registration POST answers whether its form holds both app_id and device_token, and keeps
// each device_token that it registered.
package appservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppService {

    private final HttpServer server;
    public final List<String> deviceTokens = new CopyOnWriteArrayList<>();

    public AppService(final Path dataFolder) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", exchange -> {
            if ("POST".equals(exchange.getRequestMethod())) {
                Map<String, String> form = readForm(exchange);
                boolean registered = !form.getOrDefault("app_id", "").isEmpty()
                        && !form.getOrDefault("device_token", "").isEmpty();
                if (registered) {
                    deviceTokens.add(form.get("device_token"));
                }
                send(exchange, 200, "application/json", ("{\"status\":" + registered + "}").getBytes(StandardCharsets.UTF_8));
                return;
            }
            Path root = dataFolder.toAbsolutePath().normalize();
            Path file = root.resolve(exchange.getRequestURI().getPath().replaceFirst("^/+", "")).normalize();
            if (file.startsWith(root) && Files.isRegularFile(file)) {
                send(exchange, 200, file.toString().endsWith(".png") ? "image/png" : "application/json", Files.readAllBytes(file));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2) {
                form.put(URLDecoder.decode(nameValue[0], "UTF-8"), URLDecoder.decode(nameValue[1], "UTF-8"));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
