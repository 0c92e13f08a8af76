/*
 * Is the exception a request fails with. It carries a numeric errorCode and can hold the raw reply
 * body. parseHTTPExceptionToCode maps transport failures to those codes.
 */
package ctrip.android.httpv2;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class CTHTTPException extends Exception {
    public int errorCode;
    private byte[] responseRawBodyData;

    public CTHTTPException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public void setResponseRawBodyData(byte[] responseRawBodyData) {
        this.responseRawBodyData = responseRawBodyData;
    }

    /**
     * -101 timeout, -104 host unreachable or refused, -120 any other transport failure.
     */
    public static int parseHTTPExceptionToCode(Throwable t) {
        // SocketTimeoutException is itself an InterruptedIOException, so this one check sends
        // every timeout and interrupted read to -101.
        if (t instanceof SocketTimeoutException || t instanceof InterruptedIOException) {
            return -101;
        }
        if (t instanceof ConnectException || t instanceof UnknownHostException) {
            return -104;
        }
        // A null input also lands here, because instanceof is false for null. For example, a
        // ConnectException gives -104 and an SSL failure gives -120.
        return -120;
    }
}
