/*
 * Keeps one process-wide WebSocket link to the speech server, sends text and voice frames over it,
 * passes incoming text to a listener and rebuilds the link after failures. connect blocks a caller
 * that supplies a callback on a shared lock until the listener's onOpen or onFailure wakes it.
 * sendMsg counts sends made while the link is down for the current session, warns once the count
 * reaches twelve, then retries connecting every fourth call. Failures after the first connect
 * start a background loop that reconnects with growing delays. The link state, socket and
 * reconnect thread are touched both by callers and by OkHttp callback threads.
 */
package com.ctrip.lib.speechrecognizer.ws;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ctrip.lib.speechrecognizer.logtrace.LogTraceUtils;
import com.ctrip.lib.speechrecognizer.utils.CommonUtils;
import com.ctrip.lib.speechrecognizer.utils.ErrorCode;
import com.ctrip.lib.speechrecognizer.utils.HttpsUtils;
import com.ctrip.lib.speechrecognizer.utils.LogUtils;
import com.ctrip.lib.speechrecognizer.utils.ResultCallBack;
import com.ctrip.lib.speechrecognizer.utils.SDKAuthType;
import com.ctrip.lib.speechrecognizer.utils.StringUtils;
import com.ctrip.lib.speechrecognizer.v2.util.DebugLog;

import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class WebSocketManager {

    /**
     * Volatile so the double-checked creation in getInstance never hands out a half-built
     * instance.
     */
    private static volatile WebSocketManager mInstance;
    private OkHttpClient okHttpClient;
    private String lastSessionId;
    /**
     * Sends for lastSessionId made while the link was down; a send that finds the link open, or a
     * new session id, resets it to zero.
     */
    private int sendMsgFailCount;
    private WebSocket webSocket;
    private WSMsgListener msgListener;
    private WebSocketClient wsClient;
    private AtomicBoolean isConn;
    private WSMessageBuilder messageBuilder;
    /**
     * Monitor shared with the listener: connect waits on it, and onOpen and onFailure call
     * notifyAll on it.
     */
    private Object object = new Object();
    /**
     * While true, a failure of the pending connect does not start the reconnect loop; onOpen and
     * onFailure both clear it.
     */
    private boolean isFirstConn;
    private Thread reConnectThread;
    private WSReConnectTask reConnectTask;

    public static WebSocketManager getInstance() {
        if (mInstance == null) {
            synchronized (WebSocketManager.class) {
                if (mInstance == null) {
                    mInstance = new WebSocketManager();
                }
            }
        }
        return mInstance;
    }

    private WebSocketManager() {
        setupOkhttpClient();
        wsClient = new WebSocketClient();
        messageBuilder = new WSMessageBuilder();
        isConn = new AtomicBoolean(false);
        sendMsgFailCount = 0;
    }

    private void onMsgReceive(String msg) {
        LogUtils.d("wslog: onMsgReceive " + msg);
        if (!TextUtils.isEmpty(msg)) {
            if (this.msgListener != null) {
                msgListener.onMsgReceive(msg);
            }
        }
    }

    private boolean sendWSMsg(String str) {
        LogUtils.i("wslog: sendWSMsg; msg = " + str);
        boolean result = false;
        if (webSocket != null) {
            result = webSocket.send(str);
        }
        LogUtils.d("wslog: sendWSMsg; result = " + result);
        return result;
    }

    /**
     * With a callback, the caller thread blocks in wait, which releases the lock so the listener
     * can take it, until onOpen or onFailure notifies, and the callback then gets the link state.
     * Without a callback it returns right after starting the connect, so the link is usually not
     * open yet.
     */
    public void connect(final ResultCallBack<Boolean> callBack, boolean isFirst) {
        try {
            synchronized (object) {
                this.isFirstConn = isFirst;
                if (!isConn()) {
                    // The default query carries uid and auth; the other auth type replaces it with
                    // an auth_type marker plus auth and sends no uid.
                    String wsUrl = CommonUtils.getWSUrl() + "?uid=" + CommonUtils.getUid() + "&auth=" + CommonUtils.getAuth();
                    if (CommonUtils.getAuthType() == SDKAuthType.TRIPPAL_SECRET) {
                        wsUrl = CommonUtils.getWSUrl() + "?auth_type=TRIPPAL_SECRET&auth=" + CommonUtils.getAuth();
                    }
                    // the full url carries the auth value, so only the base url is logged
                    LogUtils.d("will connect websocket server; url = " + CommonUtils.getWSUrl());
                    // The old socket is cancelled before being replaced, so a late onFailure from
                    // it no longer matches the current socket and is ignored.
                    if (webSocket != null) {
                        webSocket.cancel();
                    }
                    webSocket = wsClient.connWebSocket(okHttpClient, wsUrl, webSocketListener);
                    if (callBack != null) {
                        LogUtils.d("wslog: connWeChatWS " + "wait");
                        object.wait();
                        LogUtils.d("wslog: connWeChatWS " + "wait ; isConn = " + isConn);
                        callBack.onResult(ErrorCode.SUCCESS, isConn(), null);
                    }
                } else {
                    if (callBack != null) {
                        callBack.onResult(ErrorCode.SUCCESS, isConn(), null);
                    }
                }
            }
        } catch (Exception e) {
            // Also reached when wait is interrupted; the callback then reports a network error
            // along with the current state.
            LogUtils.e("connection websocket throw exception, message = " + e.getMessage());
            if (callBack != null) {
                callBack.onResult(ErrorCode.ERROR_NETWORK_CONNECTION, isConn(), null);
            }
        }
    }

    /**
     * Besides closing, this interrupts the reconnect thread, whose sleep then throws and ends its
     * loop.
     */
    public void disconnect() {
        LogUtils.d("wslog: close result = " + wsClient.closeWebSocket(webSocket));
        if (reConnectThread != null) {
            if (!reConnectThread.isInterrupted()) {
                reConnectThread.interrupt();
            }
            reConnectThread = null;
        }
    }

    public Boolean isConn() {
        return isConn.get();
    }

    public void reconnect() {
        // Only one reconnect loop runs at a time; a second call while it runs does nothing.
        if (reConnectTask != null && reConnectTask.isRunning()) {
            LogUtils.d("reconnect task is already running");
            return;
        }
        if (reConnectThread != null) {
            if (!reConnectThread.isInterrupted()) {
                reConnectThread.interrupt();
            }
            reConnectThread = null;
        }
        reConnectTask = new WSReConnectTask();
        reConnectThread = new Thread(reConnectTask);
        reConnectThread.setName("WSReconnect");
        reConnectThread.start();
    }

    public boolean sendMsg(String sessionId, String text) {
        LogUtils.d("wslog: sendMsg; msg = " + text);
        // The failure count is kept per session; sendVoiceMsg passes the recording's session id here,
        // so each new session resets it.
        if (StringUtils.isEquals(sessionId, lastSessionId)) {
            // Trace for one session while the link stays down: calls one to twelve each bump the
            // count and try to connect and send; the thirteenth enters with 12, moves it to 13,
            // warns the listener and returns false.
            if (sendMsgFailCount == 12) {
                sendMsgFailCount++;
                if (msgListener != null) {
                    msgListener.onSendMsgError(sessionId, ErrorCode.WARN_NETWORK_CONNECTION_TIMEOUT);
                }
                return false;
            } else if (sendMsgFailCount > 12) {
                // Past the warning every call bumps the count, and only at 16, 20, 24 and so on
                // does it start a connect; it fails fast unless the link is open, in which case it
                // falls through and the count is reset.
                sendMsgFailCount++;
                if (sendMsgFailCount % 4 == 0) {
                    connect(null, false);
                }
                if (!isConn()) {
                    return false;
                }
            }
        } else {
            lastSessionId = sessionId;
            sendMsgFailCount = 0;
        }

        // connect is called without a callback here, so it does not wait and the send goes to the
        // socket it has just started.
        if (!isConn()) {
            sendMsgFailCount++;
            wsClient.resetWebSocket(webSocket);
            connect(null, false);
            return sendWSMsg(text);
        } else {
            sendMsgFailCount = 0;
            return sendWSMsg(text);
        }
    }

    public boolean sendVoiceMsg(String buCode, String uid, String sessionId, int section, boolean isEnd, String base64Audio) {
        // Routed through sendMsg so the recording's session id keys the failure count.
        String msg = messageBuilder.createVoiceMsg(buCode, uid, sessionId, section, isEnd, base64Audio);
        return sendMsg(sessionId, msg);
    }

    public void setMsgListener(WSMsgListener listener) {
        this.msgListener = listener;
    }

    /**
     * Main WebSocketListener
     */
    private WebSocketListener webSocketListener = new WebSocketListener() {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            super.onOpen(webSocket, response);
            LogUtils.d("wslog: webSocketListener onOpen");
            synchronized (object) {
                // Wakes any connect waiting on the lock and stops the reconnect thread, since the
                // link is up.
                isFirstConn = false;
                isConn.set(true);
                object.notifyAll();
                if (reConnectThread != null) {
                    if (!reConnectThread.isInterrupted()) {
                        reConnectThread.interrupt();
                    }
                    reConnectThread = null;
                }
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            super.onClosing(webSocket, code, reason);
            LogUtils.d("wslog: webSocketListener onClosing; code = " + code + ", reason = " + reason);
            // Marks the link down as soon as the peer starts closing, so sends stop counting as
            // connected before onClosed arrives.
            isConn.set(false);
            // Answers the peer's close with the same code, or a normal close when the peer sent no
            // status; no reconnect starts from here.
            webSocket.close(code == 1005 ? 1000 : code, null);
            wsClient.resetWebSocket(webSocket);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            super.onClosed(webSocket, code, reason);
            LogUtils.i("wslog: webSocketListener onClosed; " + code + " " + reason);
            isConn.set(false);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, @Nullable Response response) {
            super.onFailure(webSocket, t, response);
            synchronized (object) {
                // Failures of sockets that connect has already replaced must not touch the state
                // of the current one.
                if (webSocket != WebSocketManager.this.webSocket) {
                    return;
                }
                isConn.set(false);
                object.notifyAll();
                wsClient.resetWebSocket(webSocket);
                // A failed first connect is reported only through its waiting callback; later
                // failures start the background loop. Clearing the flag makes the next failure
                // reconnect.
                if (!isFirstConn) {
                    reconnect();
                }
                isFirstConn = false;
            }
            LogUtils.e("wslog: webSocketListener onFailure; response = " + response + ", msg = " + t.getMessage());
            LogTraceUtils.logWebSocketError(t != null ? t.getMessage() : "");
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            super.onMessage(webSocket, text);
            DebugLog.log("receive websocket message:" + text);
            LogUtils.d("wslog: webSocketListener onMessage; text = " + text);
            onMsgReceive(text);
        }

        // Binary frames are received but not passed on.
        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            super.onMessage(webSocket, bytes);
        }
    };

    /**
     * okHttp Setup
     *
     * @return OkHttpClient
     */
    public OkHttpClient setupOkhttpClient() {
        if (okHttpClient == null) {
            synchronized (this) {
                if (okHttpClient == null) {
                    HttpsUtils.SSLParams sslParams = HttpsUtils.getSslSocketFactory(null, null, null);
                    okHttpClient = new OkHttpClient
                            .Builder()
                            .sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager)
                            .hostnameVerifier(new HostnameVerifier() {
                                @Override
                                public boolean verify(String hostname, SSLSession session) {
                                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                                }
                            })
                            .connectTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                            .readTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                            .pingInterval(25 * 1000, TimeUnit.MILLISECONDS)
                            .build();
                }
            }
        }
        return okHttpClient;
    }

    /**
     * WebSocket Reconnect Task
     */
    public class WSReConnectTask implements Runnable {

        private boolean isRunning;
        private int attempts = 0;
        /**
         * Base delay in seconds, picked once per task: nextInt(11) gives 0 to 10, so 5 to 15.
         */
        private long randomBase = new Random().nextInt(11) + 5;

        /**
         * Attempts 1 to 5 wait the base, 6 to 10 wait six times it, and later ones wait thirty
         * times it; with a base of 7 that is 7 s, 42 s, then 210 s.
         */
        private long timeDelay() {
            attempts++;
            return attempts > 10 ? (randomBase * 6 * 5) : (attempts > 5 ? randomBase * 6 : randomBase);
        }

        public boolean isRunning() {
            return isRunning;
        }

        @Override
        public void run() {
            try {
                isRunning = true;
                // Each round sleeps, then connects without waiting, so the link is often still
                // down when the loop checks it again. An interrupt during the sleep throws and
                // ends the loop.
                while (!isConn()) {
                    long mills = timeDelay() * 1000;
                    if (mills > 0) {
                        Thread.sleep(mills);
                    }
                    LogUtils.d("will reconnect web socket");
                    connect(null, false);
                    LogTraceUtils.logWebSocketReConnect(attempts, isConn());
                }
            } catch (Exception e) {
                LogUtils.e("WSReConnectTaks throw exception; message = " + e.getMessage());
            }
            // Cleared on every exit path, so reconnect can start a new task afterwards.
            isRunning = false;
        }
    }
}
