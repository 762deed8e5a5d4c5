// Part of the stand-in for the school's web service (see SchoolServer.java).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the school's web service: SOAP 1.1 at /mobile/attendance.asmx on every host name the
 * app names (the hosts file and the HTTP proxy setting point them here), the device registration
 * post at /gcm/register.php, and the photo and attachment files under /files/.
 * Each SOAP method is answered from the data files and from what earlier requests stored.
 */
public class SchoolServer {

    private static SchoolServer running;

    public final Data data;
    private final Map<String, Method> methods = new LinkedHashMap<>();
    /** The SOAP methods that arrived over HTTPS since the last reset. */
    public final Set<String> secureMethods = ConcurrentHashMap.newKeySet();
    private final Path files;

    /** One SOAP method: the request's parameters in, the reply envelope out. */
    public interface Method {
        String answer(Soap.Request request) throws Exception;
    }

    SchoolServer(Path home) throws IOException {
        data = new Data(home.resolve("data"));
        files = home.resolve("files");
        Methods.register(this);
    }

    void add(String name, Method method) {
        methods.put(name, method);
    }

    /** Starts the server once per JVM, in the project's root (where tests and the start run). */
    public static synchronized SchoolServer start() throws Exception {
        if (running == null) {
            SchoolServer server = new SchoolServer(Paths.get("stubs", "server"));
            server.listen(80, 443);
            running = server;
        }
        return running;
    }

    /** Puts the data files' rows back and forgets what requests stored. */
    public synchronized void reset() throws IOException {
        data.load();
        secureMethods.clear();
    }

    void listen(int httpPort, int httpsPort) throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 50);
        http.createContext("/", this::handle);
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(daemon()));
        http.start();

        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", this::handle);
        https.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(daemon()));
        https.start();
    }

    private static java.util.concurrent.ThreadFactory daemon() {
        return runnable -> {
            Thread thread = new Thread(runnable, "school-server");
            thread.setDaemon(true);
            return thread;
        };
    }

    private SSLContext sslContext() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(files.getParent().resolve("server.jks").toFile())) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "changeit".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        int status = 200;
        String type = "text/xml; charset=utf-8";
        byte[] reply;
        try {
            if (path.endsWith("/attendance.asmx")) {
                reply = soap(new String(body, StandardCharsets.UTF_8), exchange instanceof HttpsExchange)
                        .getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/gcm/")) {
                type = "text/plain";
                reply = registerDevice(path, new String(body, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/files/") && Files.isRegularFile(files.resolve(path.substring(7)))) {
                type = path.endsWith(".png") ? "image/png" : "application/octet-stream";
                reply = Files.readAllBytes(files.resolve(path.substring(7)));
            } else {
                status = 404;
                type = "text/plain";
                reply = "not found".getBytes(StandardCharsets.UTF_8);
            }
        } catch (Soap.Fault fault) {
            status = 500;
            reply = Soap.fault(fault.getMessage()).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply = Soap.fault(String.valueOf(e)).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    synchronized String soap(String envelope, boolean secure) throws Exception {
        Soap.Request request = Soap.Request.parse(envelope);
        if (secure) {
            secureMethods.add(request.method);
        }
        Method method = methods.get(request.method);
        if (method == null) {
            throw new Soap.Fault("Unknown method " + request.method);
        }
        return method.answer(request);
    }

    /** The device registration form post of ServerUtilities; stored as a row of "gcm_devices". */
    private synchronized String registerDevice(String path, String form) throws Exception {
        Map<String, String> row = new LinkedHashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                row.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        row.put("path", path);
        data.table("gcm_devices").add(row);
        return "OK";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        SchoolServer server = new SchoolServer(Paths.get(args.length > 0 ? args[0] : "stubs/server"));
        server.listen(80, 443);
        System.out.println("School web service stand-in on 127.0.0.1:80 and :443 ("
                + server.methods.size() + " methods)");
    }
}
