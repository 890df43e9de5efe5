/*
 * Stand-in for the app's backend, which can't be had: the Cloud Endpoints-style API the Retrofit
 * interfaces in data/remote call (_ah/api/rv/v1/..., _ah/api/common/v1/..., _ah/api/fiabci/v1/...)
 * and the upload2 blob upload. It is not part of the app: a small HTTP server (JDK HttpServer +
 * Gson) on 127.0.0.1 that answers every endpoint a screen or service reaches from its own
 * in-memory state (see Backend), seeded at start from stub/backend/seed.json on the class path.
 * A second listener, https on a free port, serves the pictures: the seed's (files under
 * stub/backend/media, named in the seed by that path) and the uploads; every picture address the
 * stand-in hands out is on it. Its certificate, for IP 127.0.0.1, is stub/backend/stand-in.p12
 * (password "stand-in"), made once with
 *   keytool -genkeypair -alias stand-in -keyalg RSA -keysize 2048 -startdate "2000/01/01 00:00:00"
 *     -validity 73000 -dname CN=127.0.0.1 -ext san=ip:127.0.0.1 -storetype PKCS12
 *     -keystore stand-in.p12 -storepass stand-in
 * and the device has to trust it (certificate()).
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
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {

    private static final char[] PASSWORD = "stand-in".toCharArray();

    private final HttpServer http;
    private final HttpsServer https;
    private final KeyStore keyStore;
    private final Backend backend;
    private final Gson gson = new Gson();

    private BackendServer(int port) throws IOException, GeneralSecurityException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(BackendServer.class.getResourceAsStream("stand-in.p12"), PASSWORD);
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        // The first provider's TLS: where Conscrypt comes first (Robolectric may put it there), the
        // JDK's own TLS fails to start in the process.
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        backend = new Backend("http://127.0.0.1:" + http.getAddress().getPort() + "/",
                "https://127.0.0.1:" + https.getAddress().getPort() + "/");
        http.createContext("/", this::handle);
        https.createContext("/", this::handle);
        http.start();
        https.start();
    }

    public static BackendServer start(int port) throws IOException {
        try {
            return new BackendServer(port);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public String baseUrl() {
        return backend.baseUrl;
    }

    /** The https listener's certificate, which a device must trust to load the pictures. */
    public Certificate certificate() throws GeneralSecurityException {
        return keyStore.getCertificate("stand-in");
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in listening on " + server.baseUrl() + ", pictures on " + server.backend.mediaUrl);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().substring(1);
            byte[] in = readAll(ex.getRequestBody());
            if (path.startsWith("blob/") || path.startsWith("media/")) {
                Backend.Blob blob = path.startsWith("blob/") ? backend.blob(path.substring(5)) : media(path);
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
                Map<String, String> q = query(ex.getRequestURI().getRawQuery());
                if (String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).startsWith("application/x-www-form-urlencoded")) {
                    q.putAll(query(new String(in, StandardCharsets.UTF_8))); // form fields, as the sign-in's password
                }
                out = route.answer(new Backend.Req(q, new String(in, StandardCharsets.UTF_8)));
            }
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json", "{\"code\":500}".getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** One of the seed's pictures, kept next to seed.json. */
    private static Backend.Blob media(String path) throws IOException {
        try (InputStream in = Backend.class.getResourceAsStream(path)) {
            return in == null ? null : new Backend.Blob(URLConnection.guessContentTypeFromName(path), readAll(in));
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
