package ctrip.foundation.ping;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Measures a host's latency as the time of a TCP connect to its HTTPS port, on the calling
 * thread. The listener gets the latency in milliseconds, or -1 when the host can't be reached.
 */
public class HostPinger {

    private static final int TIMEOUT_MS = 3000;

    public interface HostPingFinishedListener {
        void onHostPingFinished(String host, float latency);
    }

    private final HostPingFinishedListener listener;

    public HostPinger(HostPingFinishedListener listener) {
        this.listener = listener;
    }

    public void pingHost(String host) {
        float latency = -1f;
        long start = System.nanoTime();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, 443), TIMEOUT_MS);
            latency = (System.nanoTime() - start) / 1_000_000f;
        } catch (IOException | IllegalArgumentException ignored) {
        }
        if (listener != null) {
            listener.onHostPingFinished(host, latency);
        }
    }
}
