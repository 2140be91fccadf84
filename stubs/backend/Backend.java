/*
 * Backend replacement: stands in for the app's servers (the ASMX services, the plan API, the operator lookup,
 * the order-id API, the push register and the image hosts), which can't be reached here. The app's JVM uses it
 * as its HTTP and HTTPS proxy, so every request arrives here as "GET http://host/path?query", and the one https
 * lookup as "CONNECT host:443", which is answered with TLS made from the build's key (target/proxy-keystore.p12).
 * Requests are dispatched by path to the handlers that the *Api classes register; they work on the Store.
 */
package backend;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.IntBinaryOperator;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class Backend {

    /** Answers one request: a String body (JSON or text) or a byte[] PNG image. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    public static class Request {
        public final String host;
        public final String path;
        /** Query parameters, URL-decoded, names matched without regard to case. */
        public final Map<String, String> query = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

        Request(String host, String target) {
            this.host = host;
            int q = target.indexOf('?');
            this.path = q < 0 ? target : target.substring(0, q);
            if (q >= 0) {
                for (String pair : target.substring(q + 1).split("&")) {
                    int e = pair.indexOf('=');
                    if (pair.isEmpty()) continue;
                    query.put(decode(e < 0 ? pair : pair.substring(0, e)), e < 0 ? "" : decode(pair.substring(e + 1)));
                }
            }
        }

        /** The parameter, or "" when it is missing. */
        public String get(String name) {
            String value = query.get(name);
            return value == null ? "" : value.trim();
        }

        /** The plan API's "key=value|key=value" parameter (Url=apikey=...|tel=...|operator=...). */
        public Map<String, String> pipe(String name) {
            Map<String, String> map = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (String pair : get(name).split("\\|")) {
                int e = pair.indexOf('=');
                if (e > 0) map.put(pair.substring(0, e), pair.substring(e + 1).trim());
            }
            return map;
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }
    }

    private final Map<String, Handler> named = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final Map<String, Handler> prefixed = new LinkedHashMap<>();
    public final Store store;
    private final ServerSocket server;
    private final SSLContext tls;

    private Backend(int port, Store store) throws Exception {
        this.store = store;
        AuthApi.register(this);
        RechargeApi.register(this);
        ReportApi.register(this);
        WalletApi.register(this);
        BillApi.register(this);
        HomeApi.register(this);
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        tls = tlsContext();
        Thread accept = new Thread(this::acceptLoop, "backend-accept");
        accept.setDaemon(true);
        accept.start();
    }

    /** Starts a backend with fresh state from the data file on the port (0: a free one). */
    public static Backend start(int port) throws Exception {
        return new Backend(port, new Store(Store.load()));
    }

    /** Points this JVM's HTTP and HTTPS traffic at the backend and trusts its TLS key. */
    public Backend useAsProxy() {
        String port = String.valueOf(port());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        System.setProperty("http.nonProxyHosts", "");
        System.setProperty("javax.net.ssl.trustStore", file("backend.truststore", "target/proxy-truststore.p12"));
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        return this;
    }

    public int port() {
        return server.getLocalPort();
    }

    public void stop() throws IOException {
        server.close();
    }

    /** Handles the requests whose last path segment (the ASMX method, say) is this name. */
    public void route(String name, Handler handler) {
        named.put(name, handler);
    }

    /** Handles the requests whose path starts with this prefix. */
    public void routePrefix(String pathPrefix, Handler handler) {
        prefixed.put(pathPrefix, handler);
    }

    Object dispatch(Request request) throws Exception {
        for (Map.Entry<String, Handler> e : prefixed.entrySet()) {
            if (request.path.startsWith(e.getKey())) return e.getValue().handle(request);
        }
        Handler handler = named.get(request.path.substring(request.path.lastIndexOf('/') + 1));
        return handler == null ? null : handler.handle(request);
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread t = new Thread(() -> serve(socket), "backend-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            List<String> head = readHead(in);
            if (head.isEmpty()) return;
            String[] line = head.get(0).split(" ");
            // Unlike a standard HTTP proxy, which answers CONNECT by relaying bytes to the named
            // host, this one ends the TLS itself with its own key. It reads one request from
            // inside the tunnel and then closes it. The client accepts that key only through the
            // trust store that useAsProxy sets.
            if (line[0].equals("CONNECT")) {
                OutputStream out = s.getOutputStream();
                out.write("HTTP/1.1 200 Connection Established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                String host = line[1].split(":")[0];
                SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(s, host, 443, true);
                ssl.setUseClientMode(false);
                try (SSLSocket t = ssl) {
                    InputStream tin = new BufferedInputStream(t.getInputStream());
                    List<String> inner = readHead(tin);
                    if (!inner.isEmpty()) answer(t.getOutputStream(), hostOf(inner, host), inner.get(0).split(" ")[1]);
                }
                return;
            }
            // The method is never checked: any request other than CONNECT, a POST included, is
            // answered like a GET of its target.
            String target = line[1];
            String host = hostOf(head, "localhost");
            if (target.startsWith("http://")) {
                String rest = target.substring(7);
                int slash = rest.indexOf('/');
                host = slash < 0 ? rest : rest.substring(0, slash);
                target = slash < 0 ? "/" : rest.substring(slash);
            }
            answer(s.getOutputStream(), host.split(":")[0], target);
        } catch (Exception e) {
            // the client went away
        }
    }

    private void answer(OutputStream out, String host, String target) throws IOException {
        int status = 200;
        Object body;
        try {
            body = dispatch(new Request(host, target));
            if (body == null) {
                status = 404;
                body = "Not Found";
            }
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e);
        }
        byte[] bytes = body instanceof byte[] ? (byte[]) body : body.toString().getBytes(StandardCharsets.UTF_8);
        String type = body instanceof byte[] ? "image/png" : "text/plain; charset=utf-8";
        // Every reply carries Connection: close, so each connection serves one request, unlike the
        // keep-alive default of HTTP/1.1. Any non-200 status gets the reason phrase "Error"
        // instead of the standard phrase for that code.
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\nContent-Type: " + type
                + "\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(bytes);
        out.flush();
    }

    private static String hostOf(List<String> head, String fallback) {
        for (String h : head) {
            if (h.toLowerCase().startsWith("host:")) return h.substring(5).trim().split(":")[0];
        }
        return fallback;
    }

    /**
     * Only the header lines up to the first blank line are read. Unlike an HTTP server, which
     * would also read Content-Length bytes of body, this never reads a request body, so handlers
     * see only the query string's parameters.
     */
    private static List<String> readHead(InputStream in) throws IOException {
        List<String> lines = new ArrayList<>();
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c; (c = in.read()) >= 0; ) {
            if (c == '\n') {
                String text = line.toString("ISO-8859-1").trim();
                line.reset();
                if (text.isEmpty()) break;
                lines.add(text);
            } else {
                line.write(c);
            }
        }
        return lines;
    }

    /** A PNG image (8-bit RGB) whose pixel (x, y) has the colour rgbAt gives: the image replies' encoding. */
    public static byte[] png(int width, int height, IntBinaryOperator rgbAt) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < height; y++) {
                z.write(0);
                for (int x = 0; x < width; x++) {
                    int c = rgbAt.applyAsInt(x, y);
                    z.write(new byte[]{(byte) (c >> 16), (byte) (c >> 8), (byte) c});
                }
            }
        }
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(head);
        h.writeInt(width);
        h.writeInt(height);
        h.write(new byte[]{8, 2, 0, 0, 0});
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[]{(byte) 137, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", head.toByteArray());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    private static SSLContext tlsContext() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(file("backend.keystore", "target/proxy-keystore.p12"))) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "changeit".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static String file(String property, String fallback) {
        return new java.io.File(System.getProperty(property, fallback)).getAbsolutePath();
    }

    public static void main(String[] args) throws Exception {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8809);
        System.out.println("Backend replacement listening on 127.0.0.1:" + backend.port());
        Thread.currentThread().join();
    }
}
