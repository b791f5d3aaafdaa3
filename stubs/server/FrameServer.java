/*
 * Replacement for the frame content server, which can't be had here: a small working server on this
 * machine (JDK only). The app's URLs stay as written; the hosts file beside this file points their
 * names at 127.0.0.1, and truststore.p12 holds this server's self-signed certificate.
 *
 *   POST /getvideostatusfortest.php  (form fields package, password)
 *        -> {"data":{"posts":[{"file_name":"<scheme>://<host>/<package>/<file>"}, ...]}}
 *           listing frames/<package>/ sorted; a package with no folder gets no posts
 *   GET  /<package>/<file>           -> that frame; anything else is 404
 *
 * Start: java stubs/server/FrameServer.java   (HTTP on 127.0.0.1:80, HTTPS on 127.0.0.1:443)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class FrameServer {
    static final Path HOME = Paths.get("stubs", "server");
    static final char[] PASSWORD = "changeit".toCharArray();

    private final Path frames;
    private final SSLContext ssl;
    private final List<HttpServer> servers = new ArrayList<>();

    /** Reads the key store and settles the TLS context, before a test's sandbox adds its own providers. */
    public FrameServer(Path frames) throws Exception {
        this.frames = frames.toAbsolutePath().normalize();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(HOME.resolve("keystore.p12"))) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        ssl.createSSLEngine();
    }

    public static void main(String[] args) throws Exception {
        new FrameServer(HOME.resolve("frames")).start(80, 443);
        System.out.println("FrameServer: http://127.0.0.1:80 and https://127.0.0.1:443");
    }

    public void start(int httpPort, int httpsPort) throws IOException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, httpsPort), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", exchange -> {
                try (exchange) {
                    handle(exchange, server == https ? "https" : "http");
                }
            });
            server.start();
            servers.add(server);
        }
    }

    public void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
        servers.clear();
    }

    void handle(HttpExchange exchange, String scheme) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (exchange.getRequestMethod().equals("POST") && path.equals("/getvideostatusfortest.php")) {
            String pkg = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).get("package");
            String base = scheme + "://" + exchange.getRequestHeaders().getFirst("Host") + "/" + pkg + "/";
            StringBuilder json = new StringBuilder("{\"data\":{\"posts\":[");
            Path folder = inFrames(pkg);
            if (folder != null && Files.isDirectory(folder)) {
                try (Stream<Path> list = Files.list(folder)) {
                    list.map(p -> p.getFileName().toString()).sorted().forEach(name -> json
                            .append(json.charAt(json.length() - 1) == '[' ? "" : ",")
                            .append("{\"file_name\":\"").append(base).append(name).append("\"}"));
                }
            }
            send(exchange, 200, "application/json", json.append("]}}").toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        Path file = inFrames(path.substring(1));
        if (exchange.getRequestMethod().equals("GET") && file != null && file.getNameCount() == frames.getNameCount() + 2
                && Files.isRegularFile(file)) {
            send(exchange, 200, "image/webp", Files.readAllBytes(file));
        } else {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The path under frames/, or null when the name is missing or leads outside it. */
    Path inFrames(String name) {
        if (name == null) {
            return null;
        }
        Path path = frames.resolve(name).normalize();
        return path.startsWith(frames) && !path.equals(frames) ? path : null;
    }

    static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
