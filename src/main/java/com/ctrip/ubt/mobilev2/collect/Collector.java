/*
 * Buffers tracking messages in a bounded in-memory queue and moves them to the local database on
 * one background loop. Producers call enqueue, which starts SaveTask on first use. It then either
 * queues the message or, when the queue already holds MAX entries, writes it straight to the
 * database on a pool thread and reports the overflow. SaveTask blocks in getAllQueueMessage for
 * the next message, drains a batch, numbers it through FillSid and hands it to DBManager, and it
 * pauses while the database reports full. A second queue keeps messages whose store failed until a
 * caller drains them with getAllSaveFailMessage, and the static isRunning flag keeps enqueue and
 * startSaveTask from submitting a second loop while one runs.
 */
package com.ctrip.ubt.mobilev2.collect;

import com.ctrip.ubt.mobile.common.DispatcherContext;
import com.ctrip.ubt.mobile.common.Message;
import com.ctrip.ubt.mobile.util.LogCatUtil;
import com.ctrip.ubt.mobile.util.UBTThreadPool;
import com.ctrip.ubt.mobilev2.common.ErrorHandler;
import com.ctrip.ubt.mobilev2.store.DBManager;
import com.ctrip.ubt.mobilev2.store.DBManagerHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class Collector {
    private static final int MAX_CAPACITY = 300;
    /**
     * Read once at class load from the LOCALQUEUE_MAXMESSAGES setting; falls back to 300 if the
     * lookup throws.
     */
    private static final int MAX = getQueueMaxMsgs();
    private LinkedBlockingQueue<Message> mCacheList;
    private LinkedBlockingQueue<Message> saveFailMessageList;
    private static final String LOG_TAG = "UBTMobileAgent-Collector";
    private static volatile boolean isRunning = false;

    public Collector() {
        // One slot above MAX: enqueue only offers while size is below MAX, and getAllQueueMessage
        // can return MAX + 1 messages (one taken plus MAX drained).
        mCacheList = new LinkedBlockingQueue<Message>(MAX + 1);
        saveFailMessageList = new LinkedBlockingQueue<Message>(MAX);
    }

    public static class CollectorHolder {
        private static final Collector INSTANCE = new Collector();

        private CollectorHolder() {}

        public static Collector getInstance() {
            return INSTANCE;
        }
    }

    public static Collector getInstance() {
        return CollectorHolder.getInstance();
    }

    /**
     * Returns the value just written.
     */
    public static boolean setRunning(boolean flag)
    {
        isRunning = flag;
        return flag;
    }

    private static int getQueueMaxMsgs()
    {
        int queueMax = MAX_CAPACITY;
        try {
            queueMax = DispatcherContext.getInstance().getConfigInt("LOCALQUEUE_MAXMESSAGES", MAX_CAPACITY);
        } catch (Exception e) {
            LogCatUtil.e(LOG_TAG, "QUEUE_MAX_MESSAGES config info cannot got.");
        }
        return queueMax;
    }

    /**
     *  Save Fail Message，当存储到本地数据库失败时存储一方，等待下次重试的时机
     *
     * @param messageList  存储失败的消息列表
     */
    public void addSaveFailMessage(List<Message> messageList)
    {
        if(null != messageList && !messageList.isEmpty()){
            try {
                // The queue is capped at MAX and addAll throws once it fills, so the messages
                // already added stay, the rest of the list is lost, and only a log line records
                // it.
                saveFailMessageList.addAll(messageList);
            } catch (Exception e) {
                 LogCatUtil.e(LOG_TAG, "addSaveFailMessage exception", e);
            }
        }
    }


    public void enqueue(final Message message) {
        //  启动存储MQ消息的线程
        if(!isRunning){
            synchronized (this) {
                if(!isRunning){
                    setRunning(true);
                    UBTThreadPool.executeHighPriority(new SaveTask(), 7);
                    LogCatUtil.i(LOG_TAG, "enqueue is runing:"+ isRunning);
                }
            }
        }

        if(null == message){
            return;
        }

        // Full queue: the message bypasses the queue, gets its sid through FillSid and is saved on
        // a pool thread, and one fatal error is reported for each such message.
        if(mCacheList.size() < MAX){
            mCacheList.offer(message);
        }else {
            UBTThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    List<Message> messages = new ArrayList<Message>();
                    messages.add(message);
                    DBManager.saveMessages(FillSid.fillSid(messages));
                    ErrorHandler.getInstance().sendFatalErrors(new com.ctrip.ubt.mobilev2.common.Error("$.error.default", "localQueue overflow save to db", null));
                }
            });
            LogCatUtil.i(LOG_TAG, "localQueue overflow,then save to db.");
        }
    }

    /**
     * 消息队列中批量拿出来
     */
    public List<Message> getAllQueueMessage() {
        List<Message> list = new ArrayList<Message>(MAX + 1);
        try {
            // Blocks until at least one message exists, so SaveTask waits here instead of
            // spinning; an interrupt makes the method return null.
            Message message = mCacheList.take();
            if(null != message){
                list.add(message);
            }
        } catch (InterruptedException e) {
            return null;
        }

        if (!mCacheList.isEmpty()) {
            // Adds up to MAX more without waiting, e.g. with MAX 300 and 40 queued, take gets one
            // and the drain takes the other 39.
            mCacheList.drainTo(list, MAX);
        }
        return FillSid.fillSid(list);
    }


    /**
     * 从saveFailMessageList队列中批量获取消息
     */
    public List<Message> getAllSaveFailMessage() {

        // Returns null rather than an empty list when nothing is waiting; otherwise at most MAX
        // messages, which are not passed through FillSid.
        if(saveFailMessageList.isEmpty()){
            return null;
        }
        List<Message> list = new ArrayList<Message>(MAX + 1);
        if (!saveFailMessageList.isEmpty()) {
            saveFailMessageList.drainTo(list, MAX);
        }
        return list;
    }

    /**
     * Same guarded start as in enqueue, for callers that need the loop running without adding a
     * message.
     */
    public void startSaveTask(){
        if(!isRunning){
            synchronized (this) {
                if(!isRunning){
                    setRunning(true);
                    UBTThreadPool.executeHighPriority(new SaveTask(), 7);
                    LogCatUtil.i(LOG_TAG, "startSaveTask enqueue is runing:" + isRunning);
                }
            }
        }
    }


    private void dequeue(List<Message> target) {
        dequeue(target, MAX);
    }

    /**
     * Empties target first so it holds only this drain, at most max messages.
     */
    private void dequeue(List<Message> target, int max) {
        if(null != target){
            target.clear();
        }
        if (!mCacheList.isEmpty()) {
            mCacheList.drainTo(target, max);
        }
    }


    public class SaveTask implements Runnable {
        private SaveTask() {}

        @Override
        public void run() {
            try {
               // Runs for the life of the task and sets the flag true on each pass. Anything thrown
               // ends the loop and clears the flag; an exception is logged and reported through
               // ErrorHandler.
               while (true){
                   // 设置消息队列存储MQ消息线程的状态，是一个全局的变量来管理
                   setRunning(true);
                   // While the database reports full the queue is not read and keeps filling, so
                   // enqueue switches to direct saves once it reaches MAX.
                   if(!DBManagerHelper.getInstance().getDBIsFull()){
                       DBManager.saveMessages(getAllQueueMessage());    // 从自身队列里面批量获取消息并通过DBManager来存储
                   } else {
                       Thread.sleep(100);
                   }
               }
            } catch (Exception e) {
                ErrorHandler.getInstance().logError(new com.ctrip.ubt.mobilev2.common.Error("$.error.default","SaveTask Exception", e));
                LogCatUtil.e(LOG_TAG, e.getMessage(), e);
            } finally {
                // Cleared on any exit so the next enqueue or startSaveTask can submit a fresh
                // SaveTask.
                setRunning(false);
            }
        }


    }
}
