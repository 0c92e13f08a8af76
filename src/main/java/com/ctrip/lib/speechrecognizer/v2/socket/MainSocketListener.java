/*
 * Adapts OkHttp WebSocket callbacks so that subclasses get open, text and close events on the
 * Android main thread through the safeOpen, safeMessage and safeClosed hooks. Each callback runs
 * its hook at once if it is already on the main thread. Otherwise it posts a Message tagged with a
 * CODE_ constant to a main-looper Handler, which calls the same hook. Closing and failure both go
 * through onClosed, so a subclass handles normal close, server-started closing and connection
 * errors in one place.
 */
package com.ctrip.lib.speechrecognizer.v2.socket;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ctrip.lib.speechrecognizer.v2.util.DebugLog;
import com.ctrip.lib.speechrecognizer.v2.util.Util;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * socket 监听,回调转到UI线程
 */

public class MainSocketListener extends WebSocketListener {
    /**
     * These are Message.what tags that the handler switch dispatches on, so each must stay
     * distinct.
     */
    public static final int CODE_CLOSED = 0;
    public static final int CODE_OPEN = 1;
    public static final int CODE_MESSAGE = 2;

    // 回调UI线程
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CODE_CLOSED:
                    safeClosed();
                    break;
                case CODE_OPEN:
                    // msg.obj carries the socket for an open and the text for a message. A close
                    // carries no payload.
                    safeOpen((WebSocket) msg.obj);
                    break;
                case CODE_MESSAGE:
                    safeMessage((String) msg.obj);
                    break;
            }
        }
    };

    /**
     * 连接关闭:连接失败的时候也会回调
     *
     * @param code int
     * @param reason String
     */
    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        DebugLog.log("web socket closed--->" + code + "," + reason);
        // OkHttp calls listeners on its own threads, so this check normally sends the event
        // through the handler.
        if (Util.isMainThread()) {
            safeClosed();
        } else {
            Message msg = handler.obtainMessage();
            msg.what = CODE_CLOSED;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        DebugLog.log("web socket onClosing--->" + code + "," + reason);

        // 直接走close吧
        onClosed(webSocket, code, reason);
    }

    // 连接失败
    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        // A failure reaches the shared close path with code -1 and an empty reason.
        DebugLog.log("web socket onFailure--->" + t.getMessage());
        // 直接走close吧
        onClosed(webSocket, -1, "");
    }

    /**
     * 文本消息通知
     *
     * @param text String
     */
    @Override
    public void onMessage(WebSocket webSocket, String text) {
        if (Util.isMainThread()) {
            safeMessage(text);
        } else {
            Message msg = handler.obtainMessage();
            msg.what = CODE_MESSAGE;
            // The text rides in msg.obj and is cast back to String in handleMessage.
            msg.obj = text;
            handler.sendMessage(msg);
        }
    }

    /**
     * 连接建立
     */
    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        if (Util.isMainThread()) {
            safeOpen(webSocket);
        } else {
            Message msg = handler.obtainMessage();
            msg.what = CODE_OPEN;
            msg.obj = webSocket;
            handler.sendMessage(msg);
        }
    }

    // 补充一个UI线程回调
    public void safeClosed() {

    }

    /**
     * This hook and the other two are empty by default, so subclasses override only the events
     * they need.
     */
    public void safeMessage(String text) {

    }

    public void safeOpen(WebSocket webSocket) {

    }
}
