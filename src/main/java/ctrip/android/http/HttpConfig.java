package ctrip.android.http;

public class HttpConfig {

    /**
     * Cronet/QUIC is not part of this app, so no request is moved to HTTP/3.
     */
    public static ICronetRequestInfo getICronetRequestInfo() {
        return null;
    }

    public interface ServerTimeHandler {
        void handleServerTime(String timestamp);
    }

    public interface ICronetRequestInfo {
        boolean goHttp3SOA(String url);

        String getQuicHost();
    }
}
