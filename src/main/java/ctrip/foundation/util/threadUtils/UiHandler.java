package ctrip.foundation.util.threadUtils;

/** Posts work to the main thread. */
public class UiHandler {

    public static void post(Runnable runnable) {
        ThreadUtils.post(runnable);
    }
}
