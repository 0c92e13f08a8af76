/*
 * A thin wrapper over OkHttp's WebSocket for opening, gracefully closing or abruptly cancelling a
 * connection.
 */
package com.ctrip.lib.speechrecognizer.ws;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/** Opens and closes the recognizer's WebSocket. */
public class WebSocketClient {

    public WebSocket connWebSocket(OkHttpClient client, String url, WebSocketListener listener) {
        return client.newWebSocket(new Request.Builder().url(url).build(), listener);
    }

    public Object closeWebSocket(WebSocket webSocket) {
        // Code 1000 is the normal-closure status. The result is Boolean false for a null socket,
        // otherwise OkHttp's answer, which is false when the socket is already closing or closed.
        return webSocket != null && webSocket.close(1000, "close");
    }

    public void resetWebSocket(WebSocket webSocket) {
        if (webSocket != null) {
            // Unlike close, cancel drops the connection at once and discards any queued messages.
            webSocket.cancel();
        }
    }
}
