package ctrip.android.http;

import java.io.IOException;

import okhttp3.Response;

/**
 * An HTTP reply the caller treats as failed; it keeps the reply for its status code.
 */
public class SOAIOExceptionV2 extends IOException {
    public Response response;

    public SOAIOExceptionV2(String message, Response response) {
        super(message);
        this.response = response;
    }
}
