package com.ctrip.lib.speechrecognizer.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The recognizer's threads: state work (a pool, since a recording blocks one of its threads until
 * stopped), and single threads for listener callbacks and for sending audio in order.
 */
public class ThreadPoolHandler {
    private static final ExecutorService WORK = Executors.newCachedThreadPool();
    private static final ExecutorService CALLBACK = Executors.newSingleThreadExecutor();
    private static final ExecutorService SEND_MSG = Executors.newSingleThreadExecutor();

    public static ExecutorService getWorkExecutor() {
        return WORK;
    }

    public static ExecutorService getCallbackExecutor() {
        return CALLBACK;
    }

    public static ExecutorService getSendMsgExecutor() {
        return SEND_MSG;
    }
}
