/*
 * Send state of an IMMessage, which starts each message at SENDING.
 */
package ctrip.android.imlib.sdk.constant;

public enum MessageSendStatus {
    SENDING,
    SENT,
    ERROR
}
