package com.ctrip.ubt.mobilev2.upload;

import com.ctrip.ubt.mobile.common.DispatcherContext;
import com.ctrip.ubt.mobile.common.Message;
import com.ctrip.ubt.mobile.common.UBTPriorityType;
import com.ctrip.ubt.mobile.util.LogCatUtil;
import com.ctrip.ubt.mobilev2.collect.Collector;
import com.ctrip.ubt.mobilev2.store.DBManager;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Uploads the store: once a dispatch period (DispatcherContext.getDispathPeriod, read anew on
 * each tick, so a config change takes effect at once) has passed, it sends each
 * queue, realtime first, in batches of DISPATCH_MAX_PACKAGE * 50 messages, until a queue is empty
 * or a send fails. Messages the store could not take are saved again first. A realtime message
 * starts a round at once.
 */
public class UploadScheduler {
    private static final String LOG_TAG = "UBTMobileAgent-UploadScheduler";
    private static final UploadScheduler INSTANCE = new UploadScheduler();
    private static final long TICK = 100;

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "ubt-upload");
        t.setDaemon(true);
        return t;
    });
    private final SendDataUtils sender = new SendDataUtils();
    private boolean started = false;
    private volatile long lastDispatch = System.currentTimeMillis();

    public static UploadScheduler getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        executor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                long now = System.currentTimeMillis();
                if (now - lastDispatch >= DispatcherContext.getInstance().getDispathPeriod()) {
                    lastDispatch = now;
                    dispatch();
                }
            }
        }, TICK, TICK, TimeUnit.MILLISECONDS);
    }

    /**
     * Runs a round now, on the upload thread.
     */
    public void dispatchNow() {
        if (started) {
            executor.execute(this::dispatch);
        }
    }

    private void dispatch() {
        try {
            DBManager.saveMessages(Collector.getInstance().getAllSaveFailMessage());
            int batch = Math.max(1, DispatcherContext.getInstance().getMaxPackageCount()) * 50;
            for (UBTPriorityType type : UBTPriorityType.values()) {
                while (true) {
                    List<Message> messages = DBManager.getMessages(type, batch);
                    if (messages.isEmpty() || !sender.send(messages, type) || messages.size() < batch) {
                        break;
                    }
                }
            }
        } catch (Throwable t) {
            LogCatUtil.e(LOG_TAG, "dispatch failed", t);
        }
    }
}
