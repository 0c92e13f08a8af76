/*
 * Serves the call screen by delegating actions to the shared VoipCallEngine and reporting them as
 * trace events through the call kit's UBTTraceManager. The trace events go through the private
 * trace helper, which builds a map from alternating key and value arguments. When CallManager has
 * no tracer, tracing is skipped but the engine actions still run.
 */
package ctrip.voip.uikit.presenter;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.HashMap;
import java.util.Map;

import ctrip.voip.callkit.manager.CallManager;
import ctrip.voip.callkit.plugin.UBTTraceManager;
import ctrip.voip.uikit.plugin.VoipCallEngine;

/** The call screen's presenter: acts on VoipCallEngine and traces through the call kit's tracer. */
public class VoipDialingPresenter implements IVoipDialingPresenter {

    /**
     * pairs alternate key and value. An odd last key is dropped: ("a","1","b") gives {a=1}. A
     * repeated key keeps its later value.
     */
    private void trace(String key, String... pairs) {
        UBTTraceManager tracer = CallManager.getInstance().getTraceManager();
        if (tracer == null) {
            return;
        }
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            data.put(pairs[i], pairs[i + 1]);
        }
        tracer.trace(key, data);
    }

    @Override
    public void continueMakeCall(boolean allowed) {
        VoipCallEngine.getInstance().continueMakeCall();
    }

    @Override
    public boolean muteChange() {
        VoipCallEngine engine = VoipCallEngine.getInstance();
        // Asks the engine to flip mute. The trace records the state read back after the change,
        // and nothing is traced when the engine reports no change.
        boolean changed = engine.setMute(!engine.isMute());
        if (changed) {
            trace("o_voip_mute", "mute", String.valueOf(engine.isMute()));
        }
        return changed;
    }

    @Override
    public boolean isCallMute() {
        return VoipCallEngine.getInstance().isMute();
    }

    @Override
    public void hangup() {
        // The trace is sent before the engine hangs up; only the "by" value tells a user hangup
        // from an app-quit one.
        trace("o_voip_hangup", "by", "user");
        VoipCallEngine.getInstance().hangup();
    }

    @Override
    public void hangupWhenAppQuit(String state) {
        trace("o_voip_hangup", "by", "appQuit", "state", state);
        VoipCallEngine.getInstance().hangup();
    }

    @Override
    public String getAppLabel() {
        Context context = VoipCallEngine.getContext();
        if (context == null) {
            // Without a context the label is empty rather than null.
            return "";
        }
        ApplicationInfo info = context.getApplicationInfo();
        // getApplicationLabel returns a CharSequence; String.valueOf turns it into a String.
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    @Override
    public String getCallQuality() {
        return VoipCallEngine.getInstance().getCallDump();
    }

    @Override
    public void startPageView(String pageId) {
        // Page views go to the tracer directly rather than through trace, as they carry no data
        // map.
        UBTTraceManager tracer = CallManager.getInstance().getTraceManager();
        if (tracer != null) {
            tracer.startPageView(pageId);
        }
    }

    @Override
    public void endPageView() {
        UBTTraceManager tracer = CallManager.getInstance().getTraceManager();
        if (tracer != null) {
            tracer.endPageView();
        }
    }

    @Override
    public void traceUIClick(String actionCode, String actionDetail, String extra) {
        trace("c_voip_ui_click", "action", actionCode, "detail", actionDetail, "extra", extra);
    }

    @Override
    public void traceSpeakerChange(boolean open) {
        trace("o_voip_speaker", "open", String.valueOf(open));
    }

    @Override
    public void traceWiredHeadsetChange(String plugged, String type) {
        trace("o_voip_headset", "plugged", plugged, "type", type);
    }

    @Override
    public void traceShowFlatPermissionAlert(String action) {
        trace("o_voip_float_permission_alert", "action", action);
    }

    @Override
    public void traceFloatPermissionResult(String result) {
        trace("o_voip_float_permission_result", "result", result);
    }
}
