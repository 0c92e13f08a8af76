/*
 * onCreate opens a server socket and starts a daemon thread that accepts one connection at a time
 * and passes it to answer. answer reads only the request line and replies with 405, 404, a folder
 * listing or the file's bytes. onDestroy closes the socket, which ends the accept loop.
 */
package ctrip.android.devtools.webdav.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Serves the app's private folder read-only over HTTP (GET: a file, or a folder's listing) on
 * 127.0.0.1 while the page is open.
 */
public class WebDAVServerActivity extends Activity {
    private ServerSocket server;
    private File root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(24, 24, 24, 24);
        setContentView(text);
        // The root is the parent of the files folder, so the folders beside files are served as
        // well.
        root = getFilesDir().getParentFile();
        try {
            // Port 0 lets the system pick a free port, which the screen then shows. The backlog is
            // 10, and binding to loopback means only connections made on the device reach the
            // server.
            server = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
            text.setText("Serving " + root + "\nat http://127.0.0.1:" + server.getLocalPort() + "/");
            Thread accept = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Connections are answered one after another, and the try block closes each
                    // socket once it has been answered. After onDestroy closes the server, accept
                    // throws and isClosed ends the loop.
                    while (!server.isClosed()) {
                        try (Socket s = server.accept()) {
                            answer(s);
                        } catch (IOException e) {
                            // next connection, or the server was closed
                        }
                    }
                }
            }, "devtools-file-server");
            accept.setDaemon(true);
            accept.start();
        } catch (IOException e) {
            text.setText("The server could not start: " + e.getMessage());
        }
    }

    /**
     * Reads bytes up to the first newline as the request line and ignores headers and body. For
     * "GET /files/a.txt HTTP/1.1", parts[1] is "/files/a.txt"; trim drops the trailing "\r".
     */
    private void answer(Socket socket) throws IOException {
        InputStream in = socket.getInputStream();
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') {
            line.append((char) c);
        }
        String[] parts = line.toString().trim().split(" ");
        OutputStream out = socket.getOutputStream();
        if (parts.length < 2 || !"GET".equals(parts[0])) {
            out.write("HTTP/1.0 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            return;
        }
        // Percent escapes are decoded first, so "a%20b.txt" names "a b.txt". URLDecoder also turns
        // "+" into a space.
        File file = new File(root, URLDecoder.decode(parts[1], "UTF-8"));
        // Canonical paths resolve ".." segments and links before the prefix test against the root.
        // Failing the test and a missing file both answer 404.
        if (!file.getCanonicalPath().startsWith(root.getCanonicalPath()) || !file.exists()) {
            out.write("HTTP/1.0 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            return;
        }
        if (file.isDirectory()) {
            StringBuilder listing = new StringBuilder();
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    listing.append(child.getName()).append(child.isDirectory() ? "/" : "").append('\n');
                }
            }
            byte[] body = listing.toString().getBytes(StandardCharsets.UTF_8);
            // Content-Length counts the UTF-8 bytes of the listing, not its characters, so names
            // with non-ASCII letters are measured correctly.
            out.write(("HTTP/1.0 200 OK\r\nContent-Type: text/plain; charset=utf-8\r\nContent-Length: " + body.length + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.write(body);
            return;
        }
        // Sends the header with the file's length, then the body in 8 KB chunks.
        out.write(("HTTP/1.0 200 OK\r\nContent-Type: application/octet-stream\r\nContent-Length: " + file.length() + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        try (FileInputStream fin = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = fin.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // server is null when the socket could not be opened in onCreate.
        if (server != null) {
            try {
                server.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }
}
