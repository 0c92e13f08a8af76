/*
 * The actions, state queries and trace events the call screen needs from the call it shows.
 */
package ctrip.voip.uikit.presenter;

/** What the call screen asks of the call: actions, state and traces. */
public interface IVoipDialingPresenter {
    void continueMakeCall(boolean allowed);

    boolean muteChange();

    boolean isCallMute();

    void hangup();

    /**
     * state is traced together with the hangup in the shown implementation.
     */
    void hangupWhenAppQuit(String state);

    String getAppLabel();

    /**
     * The engine's call dump text, shown on the call-info page.
     */
    String getCallQuality();

    void startPageView(String pageId);

    void endPageView();

    void traceUIClick(String actionCode, String actionDetail, String extra);

    void traceSpeakerChange(boolean open);

    void traceWiredHeadsetChange(String plugged, String type);

    void traceShowFlatPermissionAlert(String action);

    void traceFloatPermissionResult(String result);
}
