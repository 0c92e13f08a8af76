/*
 * Sends a request over the SOTP pipe: checkSupported decides per request, send returns a tag, and
 * cancel stops the send with that tag.
 */
package ctrip.android.httpv2;

public interface ICTSOTPSender {
    boolean checkSupported(CTHTTPClient.RequestDetail requestDetail);

    String send(CTHTTPClient.RequestDetail requestDetail, InnerHttpCallback callback);

    void cancel(String tag);
}
