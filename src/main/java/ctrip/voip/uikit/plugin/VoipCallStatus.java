package ctrip.voip.uikit.plugin;

/** States of a VoIP call and why it ended. */
public class VoipCallStatus {

    public enum CallStatus {
        NONE,
        CALLING,
        CONNECTING,
        TALKING,
        FINISHED,
        COMMING
    }

    public enum CallEndReason {
        NORMAL,
        CALL_TIMEOUT,
        INTERRUPT,
        BUSY,
        DECLINE,
        CANCEL_WHEN_NET_ERROR
    }
}
