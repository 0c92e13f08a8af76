/* Stand-in for the train client-proxy library (not served): it only records whether it runs. */
package com.app.proxy;

public class ClientProxyManager {
    private static final ClientProxyManager instance = new ClientProxyManager();
    private volatile boolean running;

    public static ClientProxyManager get() {
        return instance;
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }
}
