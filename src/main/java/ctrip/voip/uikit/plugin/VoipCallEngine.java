/*
 * Keeps one outgoing call at a time. makeCall stores the peer, resets the per-call flags and opens
 * the dialing screen. It places the call at once when overlays are allowed, and otherwise leaves
 * it pending until continueMakeCall. The PhoneSDK is built lazily with a device-id account. Its
 * events are passed through runOnUiThread to onPhoneEvent, which turns only the current call's
 * events into status changes. Status, end reason, peer and context are static, so screens can read
 * them without the engine; observers are copied before each notification.
 */
package ctrip.voip.uikit.plugin;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.ctrip.basebiz.phoneclient.ErrorCodeType;
import com.ctrip.basebiz.phoneclient.ErrorTypeAndUUID;
import com.ctrip.basebiz.phoneclient.EventIdType;
import com.ctrip.basebiz.phoneclient.MuteType;
import com.ctrip.basebiz.phoneclient.PhoneClientJNI;
import com.ctrip.basebiz.phoneclient.PhoneEvent;
import com.ctrip.basebiz.phoneclient.PhoneEventListener;
import com.ctrip.basebiz.phoneclient.PhoneInfo;
import com.ctrip.basebiz.phoneclient.PhoneSDK;
import com.ctrip.basebiz.phoneclient.StatusCodeByPjsip;
import com.ctrip.basebiz.phonesdk.wrap.utils.CommonUtils;
import com.ctrip.basebiz.phonesdk.wrap.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import ctrip.voip.uikit.floatview.VoIPFloatViewManager;
import ctrip.voip.uikit.ui.VoipDialingActivity;
import ctrip.voip.uikit.util.ThreadUtils;

/**
 * The call engine between the call screen and the soft-phone SDK: places the call, turns the
 * SDK's events into call states for the observers (on the main thread) and keeps the peer's info.
 */
public class VoipCallEngine {
    private static final VoipCallEngine INSTANCE = new VoipCallEngine();

    private static Context context;
    /**
     * isCalling treats CALLING, CONNECTING and TALKING as a call in progress, so NONE or FINISHED
     * lets a new makeCall through.
     */
    private static volatile VoipCallStatus.CallStatus callStatus = VoipCallStatus.CallStatus.NONE;
    /**
     * Holds the reason of the last end; setStatus only overwrites it with a non-null reason, and
     * makeCall clears it.
     */
    private static volatile VoipCallStatus.CallEndReason callEndReason;
    private static PeerInfo peerInfo;

    private final List<VoipActionObserver> observers = new ArrayList<>();
    private PhoneSDK phoneSDK;
    /**
     * Null when no call is active, which also makes onPhoneEvent drop every event.
     */
    private String callUUID;
    private boolean incoming;
    private boolean mute;
    /**
     * Set by hangup, so a later EVT_CALL_FAILED still ends as NORMAL rather than INTERRUPT.
     */
    private boolean hangupByUser;

    public static class PeerInfo {
        private final String avatar;
        private final String name;

        PeerInfo(String avatar, String name) {
            this.avatar = avatar;
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Only the event id and UUID are copied here; onPhoneEvent, which reads and changes the
     * engine's fields, runs through runOnUiThread.
     */
    private final PhoneEventListener listener = new PhoneEventListener(PhoneClientJNI.new_PhoneEventListener(), true) {
        @Override
        public void handleEvent(PhoneEvent phoneEvent) {
            final EventIdType id = phoneEvent.getEventId();
            final String uuid = phoneEvent.getClientUUID();
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onPhoneEvent(id, uuid);
                }
            });
        }

        // Registration state is ignored; only call events are handled.
        @Override
        public void notifyRegState(StatusCodeByPjsip status, String reason, int expires) {
        }
    };

    public static VoipCallEngine getInstance() {
        return INSTANCE;
    }

    public static Context getContext() {
        return context;
    }

    public static VoipCallStatus.CallStatus getCallStatus() {
        return callStatus;
    }

    public static VoipCallStatus.CallEndReason getCallEndReason() {
        return callEndReason;
    }

    public static PeerInfo getPeerInfo() {
        return peerInfo;
    }

    /** Minimises the call screen to the floating view (when overlays are allowed). */
    public static void showDialingFloatView(Context ctx, String sipId, String name, String avatar, String uiStyle, String hasNotification) {
        VoIPFloatViewManager.getInstance().show(ctx, sipId, name, avatar, uiStyle, hasNotification);
    }

    /**
     * Null and duplicate observers are skipped, so each observer is notified once per change.
     */
    public synchronized void addObserver(VoipActionObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public synchronized void removeObserver(VoipActionObserver observer) {
        observers.remove(observer);
    }

    public boolean isInComing() {
        return incoming;
    }

    public boolean isCalling() {
        return callStatus == VoipCallStatus.CallStatus.CALLING || callStatus == VoipCallStatus.CallStatus.CONNECTING
                || callStatus == VoipCallStatus.CallStatus.TALKING;
    }

    public boolean isMute() {
        return mute;
    }

    /**
     * Calls sipId and opens the call screen. Returns false when a call is already going on or the
     * SDK refuses the call.
     */
    public boolean makeCall(Context ctx, String sipId, String name, String avatar, String uiStyle) {
        // The context is stored before the busy check, so even a refused call replaces it.
        context = ctx.getApplicationContext();
        // A second call while one is in progress is refused without touching the peer or the
        // flags.
        if (isCalling()) {
            return false;
        }
        peerInfo = new PeerInfo(avatar, name);
        incoming = false;
        mute = false;
        hangupByUser = false;
        callEndReason = null;
        boolean canFloat = Settings.canDrawOverlays(context);
        Intent intent = VoipDialingActivity.getIntent(ctx, sipId, avatar, name, uiStyle, "1", canFloat ? "0" : "1", "call");
        // Starting from a context that is not an activity needs a new task.
        if (!(ctx instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        pendingSipId = sipId;
        // With overlay permission the call is placed now; without it, pendingSipId waits for
        // continueMakeCall, and makeCall still returns true.
        if (canFloat) {
            continueMakeCall();
        }
        ctx.startActivity(intent);
        return true;
    }

    private String pendingSipId;

    /** Places the call that makeCall prepared (after the overlay-permission prompt, if any). */
    public void continueMakeCall() {
        // A null pending id means nothing is waiting, for example after hangup cleared it, so a
        // late call does nothing.
        if (pendingSipId == null) {
            return;
        }
        String sipId = pendingSipId;
        // The id is cleared before dialling, so it is never dialled twice.
        pendingSipId = null;
        ErrorTypeAndUUID result = sdk().call(sipId, "", "", "");
        if (result.getErrorCode() == ErrorCodeType.SUCCESS) {
            callUUID = result.getUuid();
            setStatus(VoipCallStatus.CallStatus.CALLING, null);
        } else {
            // A call the SDK refuses goes straight to FINISHED with INTERRUPT.
            setStatus(VoipCallStatus.CallStatus.FINISHED, VoipCallStatus.CallEndReason.INTERRUPT);
        }
    }

    private PhoneSDK sdk() {
        // Built on first use, after makeCall has set the context; the account and the device id
        // get the same value.
        if (phoneSDK == null) {
            CommonUtils.setContext(context);
            phoneSDK = new PhoneSDK(listener);
            String deviceId = DeviceUtils.getDeviceId(context);
            if (deviceId.isEmpty()) {
                // no device id: register as a one-off device
                deviceId = UUID.randomUUID().toString();
            }
            PhoneInfo info = new PhoneInfo();
            info.setAccount(deviceId);
            info.setDeviceId(deviceId);
            phoneSDK.init(info);
        }
        return phoneSDK;
    }

    public boolean setMute(boolean on) {
        // Before the SDK exists, mute fails and the flag keeps its old value.
        if (phoneSDK == null || phoneSDK.setMute(on ? MuteType.MUTE : MuteType.UNMUTE) != ErrorCodeType.SUCCESS) {
            return false;
        }
        mute = on;
        return true;
    }

    public boolean sendDtmf(String digits) {
        return phoneSDK != null && phoneSDK.sendDTMF(digits) == ErrorCodeType.SUCCESS;
    }

    public void hangup() {
        pendingSipId = null;
        // With no SDK or no active call (for example, one still pending), the engine reports
        // FINISHED with NORMAL itself.
        if (phoneSDK == null || callUUID == null) {
            setStatus(VoipCallStatus.CallStatus.FINISHED, VoipCallStatus.CallEndReason.NORMAL);
            return;
        }
        hangupByUser = true;
        // Otherwise FINISHED waits for the SDK's cleared or failed event; only a refused hangup
        // ends the call here.
        if (phoneSDK.hangup(callUUID) != ErrorCodeType.SUCCESS) {
            callUUID = null;
            setStatus(VoipCallStatus.CallStatus.FINISHED, VoipCallStatus.CallEndReason.NORMAL);
        }
    }

    /** The SDK's description of the current call, for the call-info page. */
    public String getCallDump() {
        return phoneSDK == null || callUUID == null ? "" : phoneSDK.getCallDump(callUUID);
    }

    private void onPhoneEvent(EventIdType id, String uuid) {
        // Events for any other call, or those arriving when no call is active, are ignored.
        if (callUUID == null || !callUUID.equals(uuid)) {
            return;
        }
        switch (id) {
            case EVT_CALL_ALERTING:
                setStatus(VoipCallStatus.CallStatus.CONNECTING, null);
                break;
            case EVT_CALL_CONNECTED:
                setStatus(VoipCallStatus.CallStatus.TALKING, null);
                // Each duration the timer reports goes to a snapshot of the observers as
                // notifyCallTimeAction.
                VoipTimer.instance().startCount(new VoipTimer.OnTimeCallback() {
                    @Override
                    public void onTime(int duration) {
                        for (VoipActionObserver o : observers()) {
                            o.notifyCallTimeAction(duration);
                        }
                    }
                }, 1000);
                break;
            case EVT_CALL_CLEARED:
            case EVT_CALL_FAILED:
                // Clearing the UUID first makes any later event for this call be ignored.
                callUUID = null;
                VoipTimer.instance().endCount();
                VoipSensor.instance().stopSensorListener();
                // A user hangup or a normal clear ends as NORMAL; a failure the user did not
                // start, for example EVT_CALL_FAILED with hangupByUser false, ends as INTERRUPT.
                setStatus(VoipCallStatus.CallStatus.FINISHED, hangupByUser || id == EventIdType.EVT_CALL_CLEARED
                        ? VoipCallStatus.CallEndReason.NORMAL : VoipCallStatus.CallEndReason.INTERRUPT);
                // The floating window, if one is shown, goes away with the call.
                VoIPFloatViewManager.getInstance().remove();
                break;
            default:
                break;
        }
    }

    /**
     * The copy is taken under the lock, so notifications run without holding it and observers may
     * add or remove themselves meanwhile.
     */
    private synchronized List<VoipActionObserver> observers() {
        return new ArrayList<>(observers);
    }

    private void setStatus(final VoipCallStatus.CallStatus status, final VoipCallStatus.CallEndReason reason) {
        // The status is written before the observers are notified through runOnUiThread, so
        // getCallStatus may already show it before they have heard.
        callStatus = status;
        // A null reason leaves the earlier end reason in place, but the observers still receive
        // the null.
        if (reason != null) {
            callEndReason = reason;
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (VoipActionObserver o : observers()) {
                    o.notifyCallState(status, reason);
                }
            }
        });
    }
}
