package ctrip.android.bus;

import android.content.Context;

/**
 * One module's entry on the bus: it answers the bus names that start with its host
 * ("host/action"), synchronously (doDataJob) or through a callback (doAsyncDataJob).
 */
public abstract class BusObject {

    public interface AsyncCallResultListener {
        void asyncCallResult(String resultCode, Object... results);
    }

    private final String host;

    public BusObject(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }

    public abstract Object doDataJob(Context context, String bizName, Object... params);

    public abstract void doAsyncDataJob(Context context, String bizName, AsyncCallResultListener callback, Object... params);

    public abstract Object doURLJob(Context context, String url);

    public abstract void doAsyncURLJob(Context context, String url, AsyncCallResultListener callback);
}
