/*
 * Singleton entry point that hands each task to the connection the pool selects. The pool size
 * comes from the SOTP switch provider's async connection count.
 */
package ctrip.business.sotp;

import ctrip.business.comm.CommConfig;
import ctrip.business.comm.Task;

/**
 * SOTP v3: tasks go straight to the pool's connections.
 */
public class SOTPExecutor {
    private static final SOTPExecutor instance = new SOTPExecutor();
    private final SOTPConnectionPool pool = new SOTPConnectionPool(CommConfig.getInstance().getSOTPSwitchProvider().getAsyncConnectionCount());

    public static SOTPExecutor getInstance() {
        return instance;
    }

    public void sendTask(Task task, Task.OnTaskFinishCallback callback) {
        // The finish callback is attached before dispatch so the connection can report the result.
        task.setOnTaskFinishCallback(callback);
        pool.selectConnection().doServiceWithTaskAsync(task);
    }
}
