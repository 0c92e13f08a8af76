/*
 * The caller's result sink: onResponse receives a decoded reply, and onError receives a failure
 * tied to its request.
 */
package ctrip.android.httpv2;

public interface CTHTTPCallback<T> {
    void onResponse(CTHTTPResponse<T> response);

    void onError(CTHTTPError<? extends CTHTTPRequest> error);
}
