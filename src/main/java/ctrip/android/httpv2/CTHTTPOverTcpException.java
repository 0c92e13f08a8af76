package ctrip.android.httpv2;

/**
 * An HTTP request carried over SOTP that came back with a failing HTTP status.
 */
public class CTHTTPOverTcpException extends Exception {
    private final int httpStatusCode;

    public CTHTTPOverTcpException(int httpStatusCode, String message) {
        super(message);
        this.httpStatusCode = httpStatusCode;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }
}
