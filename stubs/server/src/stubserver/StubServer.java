// Stands in for the app's backend server (every host the app names, see stubs/hosts): http on port 80,
// https on 443, the sign-in text-message gateway included. Not part of the app.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
    private static Api api;

    /**
     * Starts http on 80 and https on 443 once per JVM; its threads are daemons, so they never keep a JVM alive.
     * The started flag and the sent codes live in system properties, shared by every class loader (test sandboxes).
     */
    public static synchronized void start() {
        if (System.getProperty("stub.server.started") != null) return;
        Exception[] err = new Exception[1];
        Thread t = new Thread(() -> { // threads inherit the daemon flag, the servers' dispatchers included
            try {
                api = load();
                InetAddress lo = InetAddress.getByName(System.getProperty("stub.address", "127.0.0.1"));
                HttpServer http = HttpServer.create(new InetSocketAddress(lo, 80), 0);
                HttpsServer https = HttpsServer.create(new InetSocketAddress(lo, 443), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(ssl()));
                for (HttpServer s : new HttpServer[]{http, https}) {
                    s.createContext("/", StubServer::handle);
                    s.setExecutor(Executors.newFixedThreadPool(4, r -> {
                        Thread w = new Thread(r, "stub-server");
                        w.setDaemon(true);
                        return w;
                    }));
                    s.start();
                }
            } catch (Exception e) {
                err[0] = e;
            }
        }, "stub-server");
        t.setDaemon(true);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // A bound port means this JVM's server already runs (a test environment may reset the flag between tests).
        if (err[0] != null && !(err[0] instanceof java.net.BindException)) {
            throw new IllegalStateException("stub server did not start", err[0]);
        }
        System.setProperty("stub.server.started", "true");
    }

    /** The last sign-in code the gateway sent to this phone, or null. */
    public static String lastCode(String phone) {
        return System.getProperty("stub.code." + phone);
    }

    /** The text-message gateway: logs the code it "sends". */
    static void sendCode(String phone, String code) {
        // Unlike a real text-message gateway, nothing reaches the phone: the code is stored in a
        // JVM-wide system property that lastCode reads back, so a later code for the same phone
        // replaces the earlier one until a reset clears all of them.
        System.setProperty("stub.code." + phone, code);
        System.out.println("[stub server] sign-in code for " + phone + ": " + code);
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stub server on :80 and :443");
        Thread.currentThread().join();
    }

    private static SSLContext ssl() throws Exception {
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub.jks"))) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext c = SSLContext.getInstance("TLS");
        c.init(kmf.getKeyManagers(), null, null);
        return c;
    }

    /** A non-JSON reply. */
    static final class Raw {
        final String type;
        final byte[] body;

        Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    /** A parsed request: path, query and form fields (urlencoded or multipart), files, token header. */
    static final class Req {
        String path, auth;
        final Map<String, String> p = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();

        String get(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        int i(String k) {
            return Api.i(get(k));
        }
    }

    private static Api load() throws Exception {
        return new Api(new File(System.getProperty("stub.data", "stubs/server/data.json")));
    }

    /**
     * Puts the store back to the data file, for a test that starts from a fresh server. Over http, since the
     * JVM's running server may belong to another class loader (test sandbox) than the caller.
     */
    public static void reset() throws Exception {
        new java.net.URL("http://server.example/__reset").openStream().close();
    }

    private static void handle(HttpExchange x) {
        try {
            if (x.getRequestURI().getPath().equals("/__reset")) {
                api = load();
                System.getProperties().keySet().removeIf(k -> k.toString().startsWith("stub.code.")); // codes sent before
                x.sendResponseHeaders(204, -1);
                return;
            }
            Req q = new Req();
            q.path = x.getRequestURI().getPath();
            q.auth = x.getRequestHeaders().getFirst("Authorization");
            form(x.getRequestURI().getRawQuery(), q);
            byte[] body = x.getRequestBody().readAllBytes();
            String ct = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
            if (ct.startsWith("multipart/")) {
                Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
                if (m.find()) multipart(body, m.group(1), q);
            } else if (body.length > 0) {
                form(new String(body, StandardCharsets.UTF_8), q);
            }
            Object out = api.serve(q);
            Raw r = out instanceof Raw ? (Raw) out
                    : new Raw("application/json;charset=UTF-8", Api.JSON.writeValueAsBytes(out));
            x.getResponseHeaders().set("Content-Type", r.type);
            x.sendResponseHeaders(r.body.length == 0 ? 404 : 200, r.body.length == 0 ? -1 : r.body.length);
            try (OutputStream os = x.getResponseBody()) {
                os.write(r.body);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                x.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            x.close();
        }
    }

    /** name=value&... ; "otherUserId[]" and "otherUserId%5B%5D" both become "otherUserId"; repeats join with ",". */
    private static void form(String s, Req q) throws Exception {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8").replace("[]", "");
            String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8");
            q.p.merge(k, v, (a, b) -> a.isEmpty() ? b : a + "," + b);
        }
    }

    private static void multipart(byte[] b, String boundary, Req q) {
        byte[] d = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\""), file = Pattern.compile("(?i)filename=\"");
        int i = indexOf(b, d, 0);
        while (i >= 0) {
            int s = i + d.length + 2, he = indexOf(b, crlf2, s), next = he < 0 ? -1 : indexOf(b, d, he + 4);
            if (next < 0) break;
            String head = new String(b, s, he - s, StandardCharsets.UTF_8);
            Matcher m = name.matcher(head);
            if (m.find()) {
                byte[] v = Arrays.copyOfRange(b, he + 4, Math.max(he + 4, next - 2));
                if (file.matcher(head).find()) q.files.put(m.group(1), v);
                else q.p.putIfAbsent(m.group(1), new String(v, StandardCharsets.UTF_8));
            }
            i = next;
        }
    }

    private static int indexOf(byte[] b, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (b[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** A small solid-colour PNG (colour taken from the name). */
    static byte[] png(String name) {
        try {
            int w = 96, h = 64, rgb = 0x808080 | (name.hashCode() & 0x7f7f7f);
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) z.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                }
            }
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            o.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream hd = new ByteArrayOutputStream();
            DataOutputStream dh = new DataOutputStream(hd);
            dh.writeInt(w);
            dh.writeInt(h);
            dh.write(new byte[]{8, 2, 0, 0, 0});
            chunk(o, "IHDR", hd.toByteArray());
            chunk(o, "IDAT", raw.toByteArray());
            chunk(o, "IEND", new byte[0]);
            return o.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream o, String type, byte[] data) throws Exception {
        DataOutputStream d = new DataOutputStream(o);
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
