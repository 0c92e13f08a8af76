/*
 * A process-wide singleton that keeps the current WebSocket, its state and a queue of text
 * messages that could not be sent yet. sendMessage sends at once when state is 2 with a socket,
 * and queues the message otherwise. setWebSocket with state 2 sends the head of the queue and
 * starts a main-thread loop that sends one more message every 16 ms. The queue belongs to one
 * token, and a message for a different token first clears it.
 */
package com.ctrip.lib.speechrecognizer.v2.socket;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.util.LinkedList;

import okhttp3.WebSocket;

/**
 * 内部socket,保证信息发送
 */

public class RealSocket {
    // 发送下一条文本消息
    private static final int CODE_NEXT_MESSAGE = 10000;
    private WebSocket webSocket;
    // 0 已关闭, 1 连接中, 2 已连接
    private int state;
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if (what == CODE_NEXT_MESSAGE) {
                sendNextInLoop();
            }
        }
    };
    private String bindToken;
    private LinkedList<String> msgList = new LinkedList<>();
    private static final RealSocket sInstance = new RealSocket();

    private RealSocket() {
    }

    public static RealSocket getInstance() {
        return sInstance;
    }

    /**
     * When not connected, the head is put back at the front, so order is kept for the next drain.
     * An empty or null head ends the loop.
     */
    private void sendNextInLoop() {
        String next = msgList.pollFirst();
        if (TextUtils.isEmpty(next)) {
            return;
        }
        if (null != webSocket) {
            if (state == 2) {
                webSocket.send(next);
                sendNextMessage();
                return;
            }
        }
        msgList.addFirst(next);
    }

    private void sendNextMessage() {
        Message msg = handler.obtainMessage();
        msg.what = CODE_NEXT_MESSAGE;
        handler.sendMessageDelayed(msg, 16);
    }

    public int getState() {
        return state;
    }

    // 如果token已经改变，之前排队的消息将不再有效
    public boolean sendMessage(String token, String next) {
        // TextUtils.equals treats two nulls as equal, so repeated null tokens keep the queue.
        if (!TextUtils.equals(token, bindToken)) {
            msgList.clear();
            bindToken = token;
        }
        if (state == 2) {
            if (null != webSocket) {
                webSocket.send(next);
                return true;
            } else {
                // A connected state with no socket is reset to closed, so the message is queued
                // and false is returned.
                state = 0;
            }
        }
        msgList.addLast(next);
        return false;
    }

    /**
     * Only the first queued message is sent here, and the rest follow through the 16 ms loop. Any
     * state other than 2 only stores the socket and leaves the queue untouched.
     */
    public void setWebSocket(WebSocket webSocket, int state) {
        this.webSocket = webSocket;
        this.state = state;
        if (null != webSocket) {
            if (state == 2) {
                String next = msgList.pollFirst();
                if (TextUtils.isEmpty(next)) {
                    return;
                }
                webSocket.send(next);
                sendNextMessage();
            }
        }
    }
}
