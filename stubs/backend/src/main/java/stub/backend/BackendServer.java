/*
 * Stand-in for the app's backend, which can't be had: the Cloud Endpoints-style API the Retrofit
 * interfaces in data/remote call (_ah/api/rv/v1/..., _ah/api/common/v1/..., _ah/api/fiabci/v1/...)
 * and the upload2 blob upload. It is not part of the app: a small HTTP server (JDK HttpServer +
 * Gson) on 127.0.0.1 that answers every endpoint a screen or service reaches from its own
 * in-memory state (see Backend), seeded at start from stub/backend/seed.json on the class path.
 *
 * In-process (tests): BackendServer server = BackendServer.start(0); then point the app's base URL
 * at server.baseUrl() ("http://127.0.0.1:<port>/"; port 0 = a free one) and call server.stop().
 * On its own, from the repository root (port defaults to 8080):
 *   GSON=$HOME/.m2/repository/com/google/code/gson/gson/2.9.1/gson-2.9.1.jar
 *   javac -d target/backend-stub -cp $GSON stubs/backend/src/main/java/stub/backend/*.java
 *   java -cp target/backend-stub:stubs/backend/src/main/resources:$GSON stub.backend.BackendServer 8080
 */
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class BackendServer {

    private final HttpServer http;
    private final Backend backend;
    private final Gson gson = new Gson();

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        backend = new Backend("http://127.0.0.1:" + http.getAddress().getPort() + "/");
        http.createContext("/", this::handle);
        http.start();
    }

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public String baseUrl() {
        return backend.baseUrl;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in listening on " + server.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().substring(1);
            byte[] in = readAll(ex.getRequestBody());
            if (path.startsWith("blob/")) {
                Backend.Blob blob = backend.blob(path.substring(5));
                if (blob == null) send(ex, 404, "text/plain", new byte[0]);
                else send(ex, 200, blob.type, blob.data);
                return;
            }
            JsonObject out;
            if (path.startsWith("upload/")) {
                out = backend.upload(path.substring(7), ex.getRequestHeaders().getFirst("Content-Type"), in);
            } else {
                Backend.Route route = backend.routes.get(path);
                if (route == null) {
                    send(ex, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                out = route.answer(new Backend.Req(query(ex.getRequestURI().getRawQuery()),
                        new String(in, StandardCharsets.UTF_8)));
            }
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json", "{\"code\":500}".getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
