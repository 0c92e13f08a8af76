/*
 * Sends tasks over pooled async sockets, or hands them to SOTPExecutor when the v3 switch is on.
 * The async path picks a pool connection and wraps the caller's callback: each completion is
 * reported to the default IP strategy, a failed task that should retry is resent once with its
 * address marked used, and only the final outcome reaches the caller. The sync path runs the async
 * path behind a latch and, if the wait expires, marks the task as timed out, flags its connection
 * and may reset it. The pool is created lazily once and shared by every call.
 */
package ctrip.business.comm;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.business.ipstrategyv2.IPStrategyDispatcher;
import ctrip.business.sotp.SOTPExecutor;
import ctrip.foundation.util.UBTLogPrivateUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Describe: communication sdk 以异步方式执行task,所有以异步方式进行的sotp请求走这里
 */
public class AsyncExecutors {
    public static ChangeQuickRedirect changeQuickRedirect;

    //已的异步的方式执行一个Task
    public static void doServiceWithAsyncSocketAsync(final Task task, final Task.OnTaskFinishCallback callback) {
        if (PatchProxy.proxy(new Object[]{task, callback}, null, changeQuickRedirect, true, 43987, new Class[]{Task.class, Task.OnTaskFinishCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The v3 path returns before the success check and without marking the task as using the
        // async socket.
        if (CommConfig.getInstance().getSOTPSwitchProvider() != null && CommConfig.getInstance().getSOTPSwitchProvider().useSOTPV3()) {
            SOTPExecutor.getInstance().sendTask(task, callback);
            CommLogUtil.e("AsyncConnection", "use sotpv3");
            return;
        }
        // A task already failed here is dropped without calling callback, so a sync caller waits
        // out its full timeout.
        if (!task.isSuccess()) {
            return;
        }
        task.setIsUseAsyncSocket(true);
        // The connection is chosen per call, so a retry may go out on a different one.
        getAsyncConnectionPool().selectConnection().doServiceWithTaskAsync(task, new Task.OnTaskFinishCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;
            // Set once the caller has been told, so later completions do not call it again.
            public boolean finished = false;

            @Override
            public void onFinish() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43991, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Runs on every completion, including ones that lead to a retry or arrive after
                // finishing.
                IPStrategyDispatcher.getDefaultServerIPStrategy().reportTaskResult(task.getIpForLog(), task.getPortForLog(), task.getFailType());
                task.setResponseHandleTime(System.currentTimeMillis());
                if (this.finished) {
                    CommLogUtil.e("AsyncConnetion", "aready finished");
                    return;
                }
                // At most one retry: isRetried is set before the resend, so the resend's
                // completion takes the else branch.
                if (!task.isSuccess() && task.shouldRetry() && !task.isRetried()) {
                    task.setRetried(true);
                    // Records the failed address as ip@port, e.g. ip a and port 80 give a@80.
                    StringBuilder sb = new StringBuilder(task.getIpForLog());
                    sb.append("@");
                    sb.append(task.getPortForLog() + "");
                    task.addUsedAddress(sb.toString());
                    // Cleared before the task re-enters doServiceWithAsyncSocketAsync, whose first
                    // step drops any task whose isSuccess is false.
                    task.setFailType(TaskFailEnum.NO_FAIL);
                    // Passing this routes the retry's completion back into this same callback.
                    AsyncExecutors.doServiceWithAsyncSocketAsync(task, this);
                    this.finished = false;
                    CommLogUtil.e("AsyncConnetion", "retry send");
                } else {
                    this.finished = true;
                }
                if (this.finished) {
                    Task.OnTaskFinishCallback onTaskFinishCallback = callback;
                    if (onTaskFinishCallback != null) {
                        CommLogUtil.e("AsyncConnetion", task.getSerialNumberString() + ":go back");
                        callback.onFinish();
                    }
                }
            }
        });
    }

    public static void doServiceWithAsyncSocketSync(Task task) {
        if (PatchProxy.proxy(new Object[]{task}, null, changeQuickRedirect, true, 43985, new Class[]{Task.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // False means the wait expired before the callback fired.
            if (!waitForTaskFinish(task)) {
                CommLogUtil.e("AsyncConnetion", task.getSerialNumberString() + ":time out");
                task.setFailType(TaskFailEnum.TIMEOUT_FAIL);
                if (task.getConnection() != null)
                    task.getConnection().setHasTimeoutTask(true);
                resetConnectionIfNeed(task);
            }
        } catch (Exception e) {
            // An interrupted wait or any other exception is recorded as a send failure.
            e.printStackTrace();
            task.setException(e);
            task.setFailType(TaskFailEnum.SEND_DATA_FAIL);
        }
    }

    /**
     * A mutable box the anonymous callback can write through, since captured locals must be
     * effectively final.
     */
    public static class ValueHolder<T> {
        public T value = null;

        private ValueHolder() {
        }
    }

    private static boolean waitForTaskFinish(Task task) throws InterruptedException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{task}, null, changeQuickRedirect, true, 43984, new Class[]{Task.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        final CountDownLatch latch = new CountDownLatch(1);
        final ValueHolder<Integer> holder = new ValueHolder<>();
        // -1 until the callback runs, then 1.
        holder.value = -1;
        long start = System.currentTimeMillis();
        doServiceWithAsyncSocketAsync(task, new Task.OnTaskFinishCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFinish() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43990, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                holder.value = 1;
                latch.countDown();
            }
        });
        // Waits the request's timeout, or 15000 ms without a request entity; the await result is
        // ignored and holder decides.
        latch.await(task.getRequestEntity() == null ? 15000 : task.getRequestEntity().getTimeoutInterval(), TimeUnit.MILLISECONDS);
        CommLogUtil.e("AsyncConnetion", task.getSerialNumberString() + ":time cost:" + (System.currentTimeMillis() - start));
        return holder.value.intValue() == 1;
    }

    /**
     * Volatile so the double-checked creation below publishes a fully built pool to other threads.
     */
    private static volatile AsyncConnectionPool asyncConnectionPool;

    private static AsyncConnectionPool getAsyncConnectionPool() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 43989, new Class[0], AsyncConnectionPool.class);
        if (proxyResult.isSupported) {
            return (AsyncConnectionPool) proxyResult.result;
        }
        if (asyncConnectionPool == null) {
            synchronized (AsyncExecutors.class) {
                if (asyncConnectionPool == null) {
                    asyncConnectionPool = new AsyncConnectionPool();
                }
            }
        }
        return asyncConnectionPool;
    }

    public static void resetConnection() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 43986, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (getAsyncConnectionPool() != null) {
            getAsyncConnectionPool().resetConnections();
        }
    }

    public static void resetConnectionIfNeed(Task task) {
        if (PatchProxy.proxy(new Object[]{task}, null, changeQuickRedirect, true, 43988, new Class[]{Task.class}, Void.TYPE).isSupported) {
            return;
        }
        // Needs a switch provider, its reset-on-timeout switch turned on, and a task marked
        // TIMEOUT_FAIL.
        if (CommConfig.getInstance().getSOTPSwitchProvider() != null && CommConfig.getInstance().getSOTPSwitchProvider().resetConnectionWhenTimeOut() && task.getFailType() == TaskFailEnum.TIMEOUT_FAIL) {
            long taskUsedTime = System.currentTimeMillis() - task.getStartTimeMills();
            // Only tasks running at least 14000 ms are reset: if the start time was stamped as the
            // wait began, a 5000 ms timeout leaves about 5000 ms elapsed and keeps the connection,
            // while the 15000 ms default passes.
            if (taskUsedTime >= 14000) {
                AbstractConnection connection = task.getConnection();
                if (connection != null) {
                    connection.resetConnection();
                    Map<String, String> logMap = new HashMap<>();
                    logMap.put("connectionID", task.getConnectionID());
                    logMap.put("ip", "" + connection.ip);
                    logMap.put("port", "" + connection.port);
                    CommLogUtil.e("AsyncConnection", "o_reset_connection_when_timeout");
                    // Reports the reset to monitoring with the connection id, ip and port.
                    UBTLogPrivateUtil.logMonitor("o_reset_connection_when_timeout", 1, logMap);
                }
            }
        }
    }
}
