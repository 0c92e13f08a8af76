/*
 * Reads length-prefixed frames from a socket on a daemon thread and hands each body to the
 * callback. A repeated call for the socket being read does not start a second reader, while a
 * different socket gets a fresh one. A reader loops until any exception. It then clears its mark
 * under the same lock and reports the failure as SEND_DATA_FAIL unless the socket is already
 * closed.
 */
package ctrip.business.sotp;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

import ctrip.business.comm.TaskFailEnum;

/**
 * Reads frames off a connection's socket on its own thread: an 8-digit length, then the body.
 */
public class SOTPConnectionReceiver {
    private ReadResponseCallback callback;
    private Socket receivingSocket;

    public interface ReadResponseCallback {
        void onError(Socket socket, TaskFailEnum failEnum, Exception e);

        void onResponse(byte[] data, Socket socket, int size, long time);
    }

    public void setReadResponseCallback(ReadResponseCallback callback) {
        this.callback = callback;
    }

    public synchronized void startReceiveIfNeed(final Socket socket) {
        // A null socket, or the one already marked as being read, is ignored, so repeated calls
        // are cheap.
        if (socket == null || socket == receivingSocket) {
            return;
        }
        receivingSocket = socket;
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = socket.getInputStream();
                    while (true) {
                        // Timing starts before the header read, so the reported time includes
                        // waiting for the frame to arrive.
                        long start = System.currentTimeMillis();
                        byte[] head = readFully(in, 8);
                        // Surrounding whitespace is trimmed before parsing; for example,
                        // "00000128" gives a 128-byte body. A non-numeric header throws and ends
                        // the reader.
                        int size = Integer.parseInt(new String(head, "US-ASCII").trim());
                        byte[] body = readFully(in, size);
                        callback.onResponse(body, socket, size, System.currentTimeMillis() - start);
                    }
                } catch (Exception e) {
                    // Clears the mark only if no newer socket has taken over, so a later
                    // startReceiveIfNeed with this socket can start a reader again.
                    synchronized (SOTPConnectionReceiver.this) {
                        if (receivingSocket == socket) {
                            receivingSocket = null;
                        }
                    }
                    // Failures after the socket is closed are not reported, so closing a socket
                    // ends its reader silently.
                    if (!socket.isClosed()) {
                        callback.onError(socket, TaskFailEnum.SEND_DATA_FAIL, e);
                    }
                }
            }
        }, "SOTPConnection receive");
        // As a daemon, a reader blocked in read does not keep the process's JVM from exiting.
        reader.setDaemon(true);
        reader.start();
    }

    /**
     * Loops because read may return fewer bytes than asked for, and end of stream before size
     * bytes throws. A size of 0 returns an empty array without reading.
     */
    private static byte[] readFully(InputStream in, int size) throws IOException {
        byte[] data = new byte[size];
        int read = 0;
        while (read < size) {
            int n = in.read(data, read, size - read);
            if (n < 0) {
                throw new IOException("readByteSize=-1,should be " + size);
            }
            read += n;
        }
        return data;
    }
}
