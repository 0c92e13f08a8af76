/*
 * Carries a result's status code, payload and message between callbacks.
 */
package ctrip.android.pay.foundation.callback;

public class Result {
    public int code;
    public Object data;
    public String message;
}
