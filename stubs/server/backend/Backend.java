/*
 * Backend stand-in (not the app's real server, which cannot be had). It answers the app's
 * /core/*.php endpoints on loopback: HTTPS on 127.0.0.1:443 for the fixed host
 * api.service.example (first.php), and plain HTTP on a loopback port for the origins that
 * first.php hands out. State is in memory and begins from seed.txt on every start.
 *
 * Start: javac -d target/backend stubs/server/backend/*.java && java -cp target/backend backend.Backend
 * Tests: Backend b = Backend.start(); ... b.stop();
 * Settings: backend.port (HTTP port, 0 = any free one), backend.tls (key material folder,
 * default target/tls), backend.seed (default stubs/server/backend/seed.txt).
 */
package backend;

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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {
    static final String HOST = "api.service.example";
    static final String PASS = "changeit";

    static Backend current;

    final HttpServer http;
    final HttpsServer https;
    final Api api;

    Backend(HttpServer http, HttpsServer https, Api api) {
        this.http = http;
        this.https = https;
        this.api = api;
    }

    /** Starts a fresh backend (state from the seed), stopping one still running. Its SSLContext is made here. */
    public static synchronized Backend start() throws Exception {
        if (current != null) {
            current.stop();
        }
        Path tls = tlsMaterial();
        InetAddress lo = InetAddress.getByAddress(new byte[] {127, 0, 0, 1});
        HttpServer http = HttpServer.create(new InetSocketAddress(lo, Integer.getInteger("backend.port", 0)), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(lo, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext(tls)));
        String origin = "http://127.0.0.1:" + http.getAddress().getPort();
        Store store = new Store(Paths.get(System.getProperty("backend.seed", "stubs/server/backend/seed.txt")));
        Backend b = current = new Backend(http, https, new Api(store, origin));
        for (HttpServer s : new HttpServer[] {http, https}) {
            s.createContext("/", b::serve);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            }));
            s.start();
        }
        System.out.println("backend: https://" + HOST + " on 127.0.0.1:443 (first.php), " + origin
                + " (app1, app2, app3, image, chat); TLS material in " + tls.toAbsolutePath());
        return b;
    }

    /** The loopback origin first.php hands out for app1, app2, app3, image and chat. */
    public String origin() {
        return api.origin;
    }

    /** The code the last sms_call.php made for this phone, as the user would read it in the SMS. */
    public String lastSmsCode(String phone) {
        synchronized (api.store) {
            String[] s = api.store.sms.get(Api.phone(phone));
            return s == null ? null : s[0];
        }
    }

    public void stop() {
        synchronized (Backend.class) {
            current = current == this ? null : current;
        }
        http.stop(0);
        https.stop(0);
    }

    /** With the argument "tls" it only makes the key material (the build runs this before tests). */
    public static void main(String[] args) throws Exception {
        if (args.length > 0 && args[0].equals("tls")) {
            System.out.println("backend: TLS material in " + tlsMaterial().toAbsolutePath());
            return;
        }
        start();
        Thread.currentThread().join();
    }

    /** Makes server.p12, truststore.p12 and hosts with keytool unless all three are there already. */
    static Path tlsMaterial() throws IOException, InterruptedException {
        Path dir = Paths.get(System.getProperty("backend.tls", "target/tls"));
        Path ks = dir.resolve("server.p12"), ts = dir.resolve("truststore.p12"), hosts = dir.resolve("hosts");
        if (Files.exists(ks) && Files.exists(ts) && Files.exists(hosts)) {
            return dir;
        }
        Files.createDirectories(dir);
        Files.deleteIfExists(ks);
        Files.deleteIfExists(ts);
        Path crt = dir.resolve("api.crt");
        Files.deleteIfExists(crt);
        String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
        keytool(keytool, "-genkeypair", "-alias", "api", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=" + HOST, "-ext", "SAN=dns:" + HOST + ",dns:localhost,ip:127.0.0.1",
                "-keystore", ks.toString(), "-storetype", "PKCS12", "-storepass", PASS, "-keypass", PASS);
        keytool(keytool, "-exportcert", "-rfc", "-alias", "api", "-keystore", ks.toString(), "-storepass", PASS,
                "-file", crt.toString());
        keytool(keytool, "-importcert", "-noprompt", "-alias", "api", "-file", crt.toString(),
                "-keystore", ts.toString(), "-storetype", "PKCS12", "-storepass", PASS);
        Files.writeString(hosts, "127.0.0.1 " + HOST + "\n127.0.0.1 localhost " + hostName() + "\n");
        return dir;
    }

    static void keytool(String... cmd) throws IOException, InterruptedException {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed: " + out);
        }
    }

    static String hostName() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (IOException e) {
            try {
                return Files.readString(Paths.get("/etc/hostname")).trim();
            } catch (IOException e2) {
                return "localhost";
            }
        }
    }

    static SSLContext sslContext(Path dir) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(dir.resolve("server.p12"))) {
            ks.load(in, PASS.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASS.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /** One request: GET query, url-encoded or multipart body alike; JSON, HTML or a file back. */
    void serve(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            Map<String, String> p = new HashMap<>();
            Map<String, List<Part>> files = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.startsWith("multipart/")) {
                multipart(body, ct.substring(ct.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim(), p, files);
            } else if (body.length > 0) {
                form(new String(body, StandardCharsets.UTF_8), p);
            }
            String path = ex.getRequestURI().getPath();
            Object r;
            if (path.startsWith("/core/") && path.endsWith(".php")) {
                synchronized (api.store) {
                    r = api.call(path.substring(6, path.length() - 4), p, files);
                }
            } else {
                synchronized (api.store) {
                    r = api.file(path);
                }
            }
            if (r == null) {
                status = 404;
                out = json(Api.o("success", 0, "message", "not found")).getBytes(StandardCharsets.UTF_8);
            } else if (r instanceof byte[]) {
                out = (byte[]) r;
                type = path.endsWith(".png") ? "image/png" : path.endsWith(".mp4") ? "video/mp4" : "image/jpeg";
            } else if (r instanceof String) {
                out = ((String) r).getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                out = json(r).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = json(Api.o("success", 0, "message", "server error")).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** A file part of a multipart request. */
    static final class Part {
        final String filename;
        final byte[] data;

        Part(String filename, byte[] data) {
            this.filename = filename;
            this.data = data;
        }
    }

    static void multipart(byte[] body, String boundary, Map<String, String> p, Map<String, List<Part>> files) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = find(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int next = find(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = find(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = attr(head, "name"), filename = attr(head, "filename");
            if (filename == null) {
                p.put(name, new String(data, StandardCharsets.UTF_8));
            } else {
                files.computeIfAbsent(name, k -> new ArrayList<>()).add(new Part(filename, data));
            }
            at = next;
        }
    }

    static String attr(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = head.indexOf(";" + key + "=\"");
        }
        if (i < 0) {
            return null;
        }
        i += key.length() + 3;
        return head.substring(i, head.indexOf('"', i));
    }

    static int find(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** JSON of maps, lists, strings, numbers and booleans. */
    static String json(Object o) {
        StringBuilder sb = new StringBuilder();
        json(o, sb);
        return sb.toString();
    }

    static void json(Object o, StringBuilder sb) {
        if (o instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                sb.append(first ? "" : ",");
                first = false;
                json(String.valueOf(e.getKey()), sb);
                sb.append(':');
                json(e.getValue(), sb);
            }
            sb.append('}');
        } else if (o instanceof List) {
            sb.append('[');
            for (int i = 0; i < ((List<?>) o).size(); i++) {
                sb.append(i == 0 ? "" : ",");
                json(((List<?>) o).get(i), sb);
            }
            sb.append(']');
        } else if (o instanceof Number || o instanceof Boolean) {
            sb.append(o);
        } else {
            String s = o == null ? "" : o.toString();
            sb.append('"');
            for (char c : s.toCharArray()) {
                if (c == '"' || c == '\\') {
                    sb.append('\\').append(c);
                } else if (c < 0x20) {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
            sb.append('"');
        }
    }

    /** A 48x48 PNG of one colour (placeholder art). */
    static byte[] png(int rgb) {
        return png(rgb, 48, 48);
    }

    /** A w x h PNG of one colour; w and h stay below 256. */
    static byte[] png(int rgb, int w, int h) {
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) {
            z.write(buf, 0, d.deflate(buf));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", new byte[] {0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        int32(out, data.length);
        out.writeBytes(t);
        out.writeBytes(data);
        int32(out, (int) crc.getValue());
    }

    static void int32(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}
