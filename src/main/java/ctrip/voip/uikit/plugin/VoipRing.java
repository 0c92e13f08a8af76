/*
 * Routes call audio to the speaker or to Bluetooth SCO through the system AudioManager, and
 * reports the current route. The single shared instance keeps no state of its own. The speaker and
 * SCO methods fetch the AudioManager afresh from VoipCallEngine's context, so before a context
 * exists they do nothing and isSpeakerOn returns false.
 */
package ctrip.voip.uikit.plugin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.AudioManager;

/** Audio routing of a call: speaker and Bluetooth SCO, through AudioManager. */
public class VoipRing {
    private static final VoipRing INSTANCE = new VoipRing();

    public static VoipRing instance() {
        return INSTANCE;
    }

    private AudioManager audio() {
        Context context = VoipCallEngine.getContext();
        return context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public boolean isBluetoothHeadsetConnected() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        try {
            // Connected means the adapter exists, is on and reports the headset profile as
            // STATE_CONNECTED; if Bluetooth permission is missing the query throws
            // SecurityException, which counts as not connected.
            return adapter != null && adapter.isEnabled()
                    && adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED;
        } catch (SecurityException e) {
            return false;
        }
    }

    public boolean isSpeakerOn() {
        AudioManager am = audio();
        return am != null && am.isSpeakerphoneOn();
    }

    public void openSpeaker() {
        AudioManager am = audio();
        if (am != null) {
            // The mode is switched to communication before the speaker goes on; closeSpeaker
            // leaves the mode as it is.
            am.setMode(AudioManager.MODE_IN_COMMUNICATION);
            am.setSpeakerphoneOn(true);
        }
    }

    public void closeSpeaker() {
        AudioManager am = audio();
        if (am != null) {
            am.setSpeakerphoneOn(false);
        }
    }

    public void openBluetoothSco() {
        AudioManager am = audio();
        if (am != null) {
            // SCO is started before it is marked on, and closeBluetoothSco undoes the two steps in
            // reverse order.
            am.startBluetoothSco();
            am.setBluetoothScoOn(true);
        }
    }

    public void closeBluetoothSco() {
        AudioManager am = audio();
        if (am != null) {
            am.setBluetoothScoOn(false);
            am.stopBluetoothSco();
        }
    }
}
