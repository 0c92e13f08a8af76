package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the product's SOTP gateway: a TCP server on 127.0.0.1 speaking the framing the
 * app's SOTP client writes (an 8-digit ASCII length, then the body). A 6-byte body is a
 * heartbeat and is echoed; any other body is a JSON request {serial, serviceCode, clientId, body}
 * answered with {serial, serviceCode, gatewayTime, state, errorInfo, body}, the body coming from
 * the route registered for its service code (state "1" when there is none).
 */
public final class SotpStubServer {
    private static final Map<String, StubServer.Route> ROUTES = new ConcurrentHashMap<>();
    private static ServerSocket server;

    private SotpStubServer() {
    }

    /** Starts the server once and returns its port. */
    public static synchronized int start() {
        if (server != null) {
            return server.getLocalPort();
        }
        try {
            server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            throw new IllegalStateException("SOTP stub server did not start", e);
        }
        final ServerSocket s = server;
        Thread acceptor = new Thread(() -> {
            while (!s.isClosed()) {
                try {
                    Socket socket = s.accept();
                    Thread reader = new Thread(() -> serve(socket), "sotp-stub-connection");
                    reader.setDaemon(true);
                    reader.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "sotp-stub-server");
        acceptor.setDaemon(true);
        acceptor.start();
        return server.getLocalPort();
    }

    /** Stops the server; connections open on it are dropped. */
    public static synchronized void stop() {
        if (server != null) {
            try {
                server.close();
            } catch (IOException ignored) {
            }
            server = null;
        }
    }

    /** Answers one service: the route gets "/sotp/&lt;serviceCode&gt;", {clientId} and the request body. */
    public static void route(String serviceCode, StubServer.Route route) {
        ROUTES.put(serviceCode, route);
    }

    private static void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            while (true) {
                byte[] body = read(in, Integer.parseInt(new String(read(in, 8), StandardCharsets.US_ASCII).trim()));
                byte[] reply = body.length == 6 ? body : answer(new String(body, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                synchronized (out) {
                    out.write(String.format("%08d", reply.length).getBytes(StandardCharsets.US_ASCII));
                    out.write(reply);
                    out.flush();
                }
            }
        } catch (IOException | RuntimeException e) {
            // the client closed the connection
        }
    }

    private static String answer(String text) {
        JSONObject request = JSON.parseObject(text);
        String serviceCode = request.getString("serviceCode");
        JSONObject reply = new JSONObject();
        reply.put("serial", request.getString("serial"));
        reply.put("serviceCode", serviceCode);
        reply.put("gatewayTime", "0");
        StubServer.Route route = ROUTES.get(serviceCode);
        if (route == null) {
            reply.put("state", "1");
            reply.put("errorInfo", "no stub route for service " + serviceCode);
        } else {
            try {
                reply.put("body", route.answer("/sotp/" + serviceCode,
                        Collections.singletonMap("clientId", String.valueOf(request.getString("clientId"))), request.getString("body")));
                reply.put("state", "0");
            } catch (RuntimeException e) {
                reply.put("state", "1");
                reply.put("errorInfo", String.valueOf(e.getMessage()));
            }
        }
        return reply.toJSONString();
    }

    private static byte[] read(InputStream in, int size) throws IOException {
        byte[] data = new byte[size];
        int read = 0;
        while (read < size) {
            int n = in.read(data, read, size - read);
            if (n < 0) {
                throw new IOException("closed");
            }
            read += n;
        }
        return data;
    }
}
