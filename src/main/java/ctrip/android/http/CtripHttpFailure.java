/*
 * Holds what is known about a failed call: the OkHttp call, the exception raised and the raw reply
 * body, if any. The constructor stores all three references as given and never replaces them.
 */
package ctrip.android.http;

import okhttp3.Call;

public class CtripHttpFailure {
    private final Call call;
    private final Exception exception;
    private final byte[] responseRawBodyData;

    public CtripHttpFailure(Call call, Exception exception, byte[] responseRawBodyData) {
        this.call = call;
        this.exception = exception;
        this.responseRawBodyData = responseRawBodyData;
    }

    public Call getCall() {
        return call;
    }

    public Exception getException() {
        return exception;
    }

    public byte[] getResponseRawBodyData() {
        return responseRawBodyData;
    }
}
