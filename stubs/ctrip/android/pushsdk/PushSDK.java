package ctrip.android.pushsdk;

/**
 * Stand-in for the push SDK (the push service can't be had): keeps its config and whether push was
 * started; no message ever arrives.
 */
public class PushSDK {
    private static final PushSDK INSTANCE = new PushSDK();
    private PushSDKConfig config;
    private boolean started;

    public static PushSDK getInstance() {
        return INSTANCE;
    }

    public synchronized void init(PushSDKConfig config) {
        this.config = config;
    }

    public synchronized void startPush() {
        started = config != null;
    }

    public synchronized boolean isStarted() {
        return started;
    }

    public synchronized PushSDKConfig getConfig() {
        return config;
    }
}
