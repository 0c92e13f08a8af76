package ctrip.business.comm;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class SocketFactory {
    private static final int CONNECT_TIMEOUT = 5000;
    private static volatile boolean bindToCellular;

    public static Socket createSocketWithFilterNetwork(String ip, int port, Object network) throws IOException {
        Socket socket = new Socket();
        socket.setTcpNoDelay(true);
        socket.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT);
        return socket;
    }

    /**
     * Remembers the wish to move to cellular; plain sockets here have no network to bind to.
     */
    public static void bindToCellularNetWork(boolean bind) {
        bindToCellular = bind;
    }
}
