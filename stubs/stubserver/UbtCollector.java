package stubserver;

import com.alibaba.fastjson.JSON;
import com.ctrip.ubt.protobuf.MobData;
import com.ctrip.ubt.protobuf.Payload;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the tracking (UBT) collector, which can't be had: an HTTP listener and a TCP
 * listener on 127.0.0.1. Both take the agent's frames (4-byte type, 4-byte length, then
 * AES(gzip(MobData))), undo them with the collector's key and keep every MobData received, so a
 * run can read back what was sent. HTTP: POST /bee/collect (collect), POST /bee/config (the
 * agent's remote config, {@link #config}), POST .../getUbtServerIP (no server IPs).
 * TCP answers each frame with a frame holding a MobData whose header carries the client IP.
 * {@link #setDown(boolean)} makes both refuse, as a server that is down.
 */
public final class UbtCollector {
    private static final byte[] KEY = "ubt-mobile-key16".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] IV = "ubt-mobile-iv-16".getBytes(StandardCharsets.US_ASCII);

    /** The remote config the agent loads, key to value. */
    public static final Map<String, String> config = new ConcurrentHashMap<>();

    private static final List<MobData> received = new CopyOnWriteArrayList<>();
    private static final List<String> channels = new CopyOnWriteArrayList<>();
    private static volatile boolean down;
    private static HttpServer http;
    private static ServerSocket tcp;
    private static String baseUrl;

    private UbtCollector() {
    }

    /** Starts both listeners once; returns the HTTP base URL, e.g. http://127.0.0.1:41234 */
    public static synchronized String start() {
        if (http != null) {
            return baseUrl;
        }
        try {
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "ubt-collector");
                t.setDaemon(true);
                return t;
            });
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            http.createContext("/", UbtCollector::handle);
            http.setExecutor(pool);
            http.start();
            baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
            tcp = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            pool.execute(() -> {
                while (!tcp.isClosed()) {
                    try {
                        Socket s = tcp.accept();
                        pool.execute(() -> serveTcp(s));
                    } catch (IOException e) {
                        return;
                    }
                }
            });
            return baseUrl;
        } catch (IOException e) {
            throw new IllegalStateException("UBT collector did not start", e);
        }
    }

    /** The TCP listener's "ip:port". */
    public static String tcpAddress() {
        return "127.0.0.1:" + tcp.getLocalPort();
    }

    public static void setDown(boolean isDown) {
        down = isDown;
    }

    public static void clear() {
        received.clear();
        channels.clear();
    }

    /** Every MobData received, in order. */
    public static List<MobData> received() {
        return new ArrayList<>(received);
    }

    /** The channel ("HTTP" or "TCP") each MobData came by, in the same order. */
    public static List<String> channels() {
        return new ArrayList<>(channels);
    }

    /** Every payload received, in order. */
    public static List<Payload> payloads() {
        List<Payload> all = new ArrayList<>();
        for (MobData mobData : received) {
            all.addAll(mobData.payloads);
        }
        return all;
    }

    /** Undoes the agent's frame: type 3, length, AES, gzip, MobData. */
    static MobData unframe(byte[] frame) throws Exception {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(frame));
        int type = in.readInt();
        int length = in.readInt();
        if (type != 3 || length != frame.length - 8) {
            throw new IOException("bad frame: type " + type + ", length " + length + " of " + (frame.length - 8));
        }
        byte[] body = new byte[length];
        in.readFully(body);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        byte[] gzipped = cipher.doFinal(body);
        try (InputStream gz = new GZIPInputStream(new ByteArrayInputStream(gzipped))) {
            return MobData.ADAPTER.decode(readAll(gz));
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] request = readAll(exchange.getRequestBody());
        int status = 200;
        String answer;
        if (down) {
            status = 503;
            answer = "{\"error\":\"down\"}";
        } else if (path.endsWith("/bee/collect")) {
            try {
                received.add(unframe(request));
                channels.add("HTTP");
                answer = "{\"status\":\"ok\"}";
                exchange.getResponseHeaders().set("X-Forwarded-For", "127.0.0.1");
            } catch (Exception e) {
                status = 400;
                answer = "{\"error\":\"" + String.valueOf(e.getMessage()).replace("\"", "'") + "\"}";
            }
        } else if (path.endsWith("/bee/config")) {
            answer = JSON.toJSONString(config);
        } else if (path.endsWith("/getUbtServerIP")) {
            // No server IPs of its own: the agent keeps its configured TCP address.
            answer = "{\"isForbidLocalIp\":false,\"buIPInfoList\":[{\"buName\":\"common\",\"valideIPList\":[]}]}";
        } else {
            status = 404;
            answer = "{}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void serveTcp(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            while (true) {
                int type = in.readInt();
                int length = in.readInt();
                byte[] frame = new byte[length + 8];
                ByteArrayOutputStream head = new ByteArrayOutputStream();
                new DataOutputStream(head).writeInt(type);
                new DataOutputStream(head).writeInt(length);
                System.arraycopy(head.toByteArray(), 0, frame, 0, 8);
                in.readFully(frame, 8, length);
                if (down) {
                    return;
                }
                received.add(unframe(frame));
                channels.add("TCP");
                byte[] reply = new MobData.Builder()
                        .header(new MobData.Header.Builder().type(3).code(0).clientIp("127.0.0.1").build_2())
                        .build_2().encode();
                out.writeInt(3);
                out.writeInt(reply.length);
                out.write(reply);
                out.flush();
            }
        } catch (Exception e) {
            // connection closed or a bad frame: the client sees no reply
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
