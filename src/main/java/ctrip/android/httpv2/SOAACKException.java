/*
 * The failure raised when a reply's SOA ACK is not a success. It keeps the reply's ResponseStatus.
 */
package ctrip.android.httpv2;

public class SOAACKException extends Exception {
    public final CTSOAReponseBean responseStatus;

    public SOAACKException(String message, CTSOAReponseBean responseStatus) {
        super(message);
        this.responseStatus = responseStatus;
    }
}
