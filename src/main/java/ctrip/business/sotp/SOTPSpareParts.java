package ctrip.business.sotp;

import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * The one send thread a connection owns: connecting, writing and heartbeats run on it in order.
 */
public class SOTPSpareParts {
    public ScheduledThreadPoolExecutor sendRequestQueue;

    public void install() {
        if (sendRequestQueue == null) {
            sendRequestQueue = new ScheduledThreadPoolExecutor(1, r -> {
                Thread t = new Thread(r, "SOTPConnection send");
                t.setDaemon(true);
                return t;
            });
        }
    }

    public void uninstall() {
        if (sendRequestQueue != null) {
            sendRequestQueue.shutdown();
            sendRequestQueue = null;
        }
    }
}
