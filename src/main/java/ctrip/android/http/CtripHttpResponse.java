/*
 * Wraps an OkHttp reply and keeps its body text after the first read. OkHttp lets a response body
 * be consumed only once, so later callers get the cached string instead of reading it again.
 */
package ctrip.android.http;

import java.io.IOException;

import okhttp3.Response;

public class CtripHttpResponse {
    private final Response response;
    private String responseString;

    public CtripHttpResponse(Response response) {
        this.response = response;
    }

    public Response getResponse() {
        return response;
    }

    /**
     * Reads the body once; later calls return the same text.
     */
    public String getResponseString() throws IOException {
        // With no response or no body this returns null on every call. Any text read, an empty
        // string included, is kept, so the body is read no more than once.
        if (responseString == null && response != null && response.body() != null) {
            responseString = response.body().string();
        }
        return responseString;
    }
}
