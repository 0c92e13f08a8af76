/*
 * Hands runnables through one shared instance to the background pool in ThreadUtils, which drops a
 * null runnable.
 */
package ctrip.foundation.util.threadUtils;

/** Runs tasks off the main thread. */
public class TaskController {

    private static final TaskController INSTANCE = new TaskController();

    public static TaskController get() {
        return INSTANCE;
    }

    public void executeRunnableOnThread(Runnable runnable) {
        ThreadUtils.runOnBackgroundThread(runnable);
    }
}
