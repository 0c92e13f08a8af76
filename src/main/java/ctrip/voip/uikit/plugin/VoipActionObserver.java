package ctrip.voip.uikit.plugin;

/** Receives the call engine's changes, on the main thread. */
public interface VoipActionObserver {
    void notifyCallState(VoipCallStatus.CallStatus currentStatus, VoipCallStatus.CallEndReason reason);

    void notifyCallTimeAction(int action);

    void notifyPeerInfoChange(String newImgUrl, String newAvatarName, String newMobilePhoneNum);

    void onAudioStreamTimeout();

    void onAudioStreamRecover();
}
