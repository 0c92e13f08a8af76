package com.ctrip.ubt.mobilev2.upload;

import android.text.TextUtils;

import com.ctrip.ubt.mobile.util.LogCatUtil;
import com.ctrip.ubt.mobilev2.common.Error;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The collector's TCP link. A request is one frame (4-byte type, 4-byte length, body); the reply
 * is a frame of the same form whose body is an encoded MobData. The socket stays open between
 * sends; a failed address is reported to IPManager, which moves on to the next one.
 */
class TcpConnectorV2 {
    private static final String LOG_TAG = "UBTMobileAgent-TcpConnectorV2";
    private static final int CONNECT_TIMEOUT = 5 * 1000;
    private static final int READ_TIMEOUT = 15 * 1000;
    private static final int MAX_REPLY = 1024 * 1024;

    private Socket socket;
    private String ipPort;

    public synchronized boolean tcpConnect() {
        if (socket != null && socket.isConnected() && !socket.isClosed()) {
            return true;
        }
        String address = IPManager.getInstance().getIP();
        if (TextUtils.isEmpty(address)) {
            return false;
        }
        try {
            socket = open(address);
            ipPort = address;
            return true;
        } catch (Exception e) {
            LogCatUtil.e(LOG_TAG, "connect " + address + " failed: " + e.getMessage());
            IPManager.getInstance().reportError(address, new Error("sender.tcp", "connect fail", e, address));
            socket = null;
            return false;
        }
    }

    private static Socket open(String address) throws IOException {
        int colon = address.lastIndexOf(':');
        String host = address.substring(0, colon).replace("[", "").replace("]", "");
        int port = Integer.parseInt(address.substring(colon + 1));
        Socket s = new Socket();
        s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
        s.setSoTimeout(READ_TIMEOUT);
        return s;
    }

    /**
     * Sends one frame on the open socket and returns the reply body, or null on any failure (the
     * socket is then closed, so the next send connects again).
     */
    public synchronized byte[] sendData(byte[] data) {
        if (socket == null) {
            return null;
        }
        try {
            return exchange(socket, data);
        } catch (Exception e) {
            LogCatUtil.e(LOG_TAG, "send to " + ipPort + " failed: " + e.getMessage());
            IPManager.getInstance().reportError(ipPort, new Error("sender.tcp", "send fail", e, ipPort));
            destoryAllSocket();
            return null;
        }
    }

    private static byte[] exchange(Socket s, byte[] data) throws IOException {
        OutputStream out = s.getOutputStream();
        out.write(data);
        out.flush();
        DataInputStream in = new DataInputStream(s.getInputStream());
        in.readInt();
        int length = in.readInt();
        if (length < 0 || length > MAX_REPLY) {
            throw new IOException("bad reply length " + length);
        }
        byte[] reply = new byte[length];
        in.readFully(reply);
        return reply;
    }

    /**
     * Sends one frame over a new connection to the given IPv6 "[ip]:port" and closes it.
     */
    public byte[] sendTCPDataByIpv6(byte[] data, String ipv6Address) {
        if (TextUtils.isEmpty(ipv6Address)) {
            return null;
        }
        try (Socket s = open(ipv6Address)) {
            return exchange(s, data);
        } catch (Exception e) {
            LogCatUtil.e(LOG_TAG, "ipv6 send to " + ipv6Address + " failed: " + e.getMessage());
            return null;
        }
    }

    public synchronized void destoryAllSocket() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            socket = null;
        }
    }
}
