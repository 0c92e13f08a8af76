/*
 * A checked exception that carries only a message, no cause.
 */
package ctrip.android.pay.foundation.exception;

public class CtripPayException extends Exception {
    public CtripPayException(String message) {
        super(message);
    }
}
