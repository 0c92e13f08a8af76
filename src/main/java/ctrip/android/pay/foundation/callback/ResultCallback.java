/*
 * Receives a Result and returns an answer object to the caller.
 */
package ctrip.android.pay.foundation.callback;

public interface ResultCallback {
    Object onResult(Result result);
}
