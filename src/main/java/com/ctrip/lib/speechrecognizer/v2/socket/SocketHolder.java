/*
 * A singleton that owns one shared OkHttpClient and drives the recognizer's WebSocket session.
 * connect binds the caller's token, then opens a socket, reuses an open one, or waits for one that
 * is still opening, based on RealSocket's state. Socket events reach the main thread through
 * MainSocketListener subclasses. An open moves the StateCallback to a new InitedState if the token
 * still matches, text goes to onText only for the bound token, and a close reports an error during
 * initialization or translation. A failed text send starts a reconnect that retries with growing
 * delays, and audio segments go to the SocketSection made by prepare.
 */
package com.ctrip.lib.speechrecognizer.v2.socket;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.ctrip.lib.speechrecognizer.model.SRConfig;
import com.ctrip.lib.speechrecognizer.state.SDKState;

import com.ctrip.lib.speechrecognizer.v2.engine.StateCallback;
import com.ctrip.lib.speechrecognizer.v2.model.AudioSegment;
import com.ctrip.lib.speechrecognizer.v2.state.InitedState;
import com.ctrip.lib.speechrecognizer.v2.util.DebugLog;
import com.ctrip.lib.speechrecognizer.v2.util.Util;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * 只维护一个连接
 */

public class SocketHolder {
    // 只维护一个连接
    private OkHttpClient okHttpClient;
    private static SocketHolder sInstance = new SocketHolder();
    /**
     * This is the starting retry count for a reconnect after a failed send, and each close of a
     * reconnect socket lowers it by one.
     */
    private final int RETRY_COUNT = 5;
    private StateCallback stateCallback;
    private SRConfig webConfig;
    /**
     * This listener handles sockets opened by connect, while reconnect sockets get their own
     * listener below.
     */
    private WebSocketListener webSocketListener = new MainSocketListener() {
        @Override
        public void safeClosed() {
            super.safeClosed();
            DebugLog.log("web socket close");
            RealSocket.getInstance().setWebSocket(null, 0);
            if (null != stateCallback) {
                SDKState state = stateCallback.getCurrentState();
                // Only these two states report an error. In any other state a close just marks
                // RealSocket closed.
                if (state == SDKState.INITIALIZATION || state == SDKState.AUDIO_TRANSLATING) {
                    stateCallback.onError(stateCallback.getCurrentState(), "web socket closed");
                }
            }
        }

        @Override
        public void safeMessage(String text) {
            super.safeMessage(text);
            DebugLog.log("---->web socket onMessage：" + text);
            // 判断是否所属用户
            onTextMessage(text);
        }

        @Override
        public void safeOpen(WebSocket webSocket) {
            super.safeOpen(webSocket);
            DebugLog.log("web socket open");
            RealSocket.getInstance().setWebSocket(webSocket, 2);
            onOpenSocket();
        }
    };
    private String bindToken;
    private boolean openPending;

    private HashMap<String, LinkedList<String>> msgList;

    private SocketHolder() {
        setupOkHttpClient();
        msgList = new HashMap<>();
    }

    public static SocketHolder getInstance() {
        return sInstance;
    }

    // token检测
    private boolean checkToken() {
        // Needs both a callback and a non-empty current token. If the token changed since connect,
        // open and text events for the old session are ignored.
        if (null == stateCallback) {
            return false;
        }
        String currentToken = stateCallback.getToken();
        if (TextUtils.isEmpty(currentToken)) {
            return false;
        }
        return TextUtils.equals(currentToken, bindToken);
    }

    private void onOpenSocket() {
        // Cleared first, so a later open of a reconnect socket does not run the state change
        // again.
        openPending = false;
        if (null != stateCallback) {
            DebugLog.log("bindToken:" + bindToken + ",current token：" + stateCallback.getToken());
            if (checkToken()) {
                stateCallback.onOpenSocket();
                // The new state is set on the callback before doWork runs.
                InitedState initedState = new InitedState();
                stateCallback.updateState(initedState);
                initedState.doWork(stateCallback);
            }
        }
    }

    private void onReconnectionFailed(int retry) {
        // 尝试重连
        RealSocket.getInstance().setWebSocket(null, 0);
        // retry - 1 is passed on, so a chain that starts at 5 posts 4, 3, 2, 1 and then 0, which
        // stops it.
        sendRetryMessage(0, retry - 1);
    }

    private WebSocketListener getWebSocketListener() {
        return webSocketListener;
    }

    // 收到文本消息
    private void onTextMessage(String text) {
        if (checkToken()) {
            stateCallback.onText(bindToken, text);
        }
    }

    // 重新建立句柄
    private void recreateConnection(final int retry) {
        // Runs only when RealSocket is closed, so a reconnect during connecting or while connected
        // does nothing. State 1 is set before the request is made.
        if (RealSocket.getInstance().getState() == 0) {
            RealSocket.getInstance().setWebSocket(null, 1);
            String url = Util.getConnectUrl(webConfig);
            DebugLog.log("connect url:" + url);
            Request request = new Request.Builder().url(url).build();
            // Text is forwarded to the main listener, and an open calls onOpenSocket only while
            // connect is waiting for it. Any
            // close, even after a successful open, counts as a failed attempt.
            okHttpClient.newWebSocket(request, new MainSocketListener() {
                @Override
                public void safeClosed() {
                    super.safeClosed();
                    // Every close, even one after a successful open, uses up a retry.
                    onReconnectionFailed(retry);
                }

                @Override
                public void safeMessage(String text) {
                    super.safeMessage(text);
                    // Passing null as the socket is harmless here, because the main listener's
                    // onMessage only passes the text on.
                    getWebSocketListener().onMessage(null, text);
                }

                @Override
                public void safeOpen(WebSocket webSocket) {
                    super.safeOpen(webSocket);
                    RealSocket.getInstance().setWebSocket(webSocket, 2);
                    if (openPending) {
                        onOpenSocket();
                    }
                }
            });
        }
    }

    private static final int TRIGGER_RECONNECTION_FAILED = 0;
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == TRIGGER_RECONNECTION_FAILED) {
                // 重连
                int retry = msg.arg1;
                // An arg1 of 0 ends the retries without a new attempt.
                if (retry > 0) {
                    recreateConnection(retry);
                }
            }
        }
    };

    private void sendRetryMessage(int type, int retry) {
        // Drops any pending retry, so only the newest one runs.
        handler.removeCallbacksAndMessages(null);
        if (retry < RETRY_COUNT) {
            if (retry < 0) {
                retry = 0;
            }
            Message msg = handler.obtainMessage();
            msg.what = type;
            msg.arg1 = retry;
            // The delay is (RETRY_COUNT - retry) * 100 ms: retry 4 waits 100 ms, retry 1 waits 400
            // ms, and retry 0 waits 500 ms and is then dropped by handleMessage.
            handler.sendMessageDelayed(msg, (RETRY_COUNT - retry) * 100);
        }
    }

    /**
     * Closes and drops the current audio section, if there is one.
     */
    public void closeToken(String token) {
        if (null != currentSection) {
            currentSection.close();
            currentSection = null;
        }
    }

    public void connect(SRConfig webConfig, StateCallback stateCallback) {
        this.stateCallback = stateCallback;
        this.webConfig = webConfig;
        // The token is bound here, so events from earlier sessions fail checkToken from now on.
        bindToken = stateCallback.getToken();
        // 已连接,直接发送token, 否则重连
        int state = RealSocket.getInstance().getState();
        if (state == 0) {
            String url = Util.getConnectUrl(webConfig);
            DebugLog.log("connect url:" + url);
            Request request = new Request.Builder().url(url).build();
            okHttpClient.newWebSocket(request, getWebSocketListener());
            // State 1 is recorded at once, so a second connect before the open arrives sets
            // openPending instead of opening another socket.
            RealSocket.getInstance().setWebSocket(null, 1);
        } else if (state == 2) {
            onOpenSocket();
        } else if (state == 1) {
            // A reconnect socket's open runs onOpenSocket only while this flag is set. The main
            // listener's open runs it in every case.
            openPending = true;
        }
    }

    public void setupOkHttpClient() {
        // 避免并发问题
        if (null == okHttpClient) {
            synchronized (this) {
                if (null == okHttpClient) {
                    okHttpClient = new OkHttpClient.Builder()
                            .connectTimeout(10000, TimeUnit.MILLISECONDS)
                            .readTimeout(10000, TimeUnit.MILLISECONDS)
                            .pingInterval(25000, TimeUnit.MILLISECONDS)
                            .build();
                }
            }
        }
    }

    // 二进制数据发送区块
    private SocketSection currentSection;

    /**
     * Replaces any earlier section, closing it first, so only one sid receives audio at a time.
     */
    public void prepare(String sid) {
        if (null != currentSection) {
            currentSection.close();
            currentSection = null;
        }
        currentSection = new SocketSection(sid);
    }

    public void sendMessage(String token, String jsonText) {
        DebugLog.log("ws write send message start");
        boolean success = RealSocket.getInstance().sendMessage(token, jsonText);
        DebugLog.log("real socket send message:" + success);
        // 消息发送失败,尝试重连
        if (!success) {
            // The reconnect starts with the full count, and RealSocket sends the queued text once
            // the new socket opens.
            recreateConnection(RETRY_COUNT);
        }
    }

    public void sendMessage(AudioSegment seg) {
        // Segments are dropped before prepare is called or after closeToken has cleared the
        // section.
        if (currentSection != null) {
            currentSection.sendMessage(seg);
        }
    }
}
