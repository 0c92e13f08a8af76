package ctrip.android.reactnative.tools;

import android.text.TextUtils;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Sends CRN logs to the developer's log server named in the "ws-debug-server" setting
 * ("host:port"); available once a connection to it succeeded.
 */
public class CRNLogClient {
    private static final CRNLogClient instance = new CRNLogClient();
    private volatile boolean available;
    private static volatile String serverOverride;

    public static CRNLogClient instance() {
        return instance;
    }

    public static boolean isLogServerAvaiable() {
        return instance.available;
    }

    /**
     * A server ("host:port") used instead of the stored one, so that runs and tests reach a log
     * server on this machine and never the fixed default address; null uses the stored one.
     */
    public static void setServerOverride(String server) {
        serverOverride = server;
    }

    /** Reconnects to the configured server on a background thread. */
    public void restart() {
        available = false;
        final String server = !TextUtils.isEmpty(serverOverride) ? serverOverride
                : CRNDebugTool.getCRNSP().getString("ws-debug-server", "");
        if (TextUtils.isEmpty(server) || !server.contains(":")) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String address = server.replaceFirst("^ws://", "");
                int colon = address.lastIndexOf(':');
                try (Socket socket = new Socket()) {
                    socket.connect(new InetSocketAddress(address.substring(0, colon),
                            Integer.parseInt(address.substring(colon + 1).replaceAll("/.*", ""))), 2000);
                    available = true;
                } catch (Exception e) {
                    available = false;
                }
            }
        }, "CRNLogClient").start();
    }
}
