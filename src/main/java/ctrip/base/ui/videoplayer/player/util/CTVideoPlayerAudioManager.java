/*
 * Static helpers whose only state is the tip flag. The mute choice is read from and written to
 * key-value storage under one domain and key, and it reads as muted when nothing was saved. Audio
 * focus and stream volume go through the system AudioManager of the foundation context, and every
 * call does nothing or returns false when that context is missing.
 */
package ctrip.base.ui.videoplayer.player.util;

import android.content.Context;
import android.media.AudioManager;

import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.storage.CTKVStorage;

/**
 * Sound of the video players: the app-wide mute choice (kept across runs), audio focus while
 * playing, and whether the device's media volume is at zero.
 */
public class CTVideoPlayerAudioManager {

    private static final String DOMAIN = "ct_video_player";
    private static final String KEY_GLOBAL_MUTE = "global_mute";

    /** The volume tip is shown once per run. */
    public static boolean hasShowVolumeTips;

    /**
     * The same listener object goes to both request and abandon, so abandoning releases the focus
     * this class asked for; focus changes themselves are ignored.
     */
    private static final AudioManager.OnAudioFocusChangeListener focusListener = focusChange -> {
    };

    public static boolean isGlobalMute() {
        return CTKVStorage.getInstance().getBoolean(DOMAIN, KEY_GLOBAL_MUTE, true);
    }

    public static void saveGlobaMuteStatus(boolean mute) {
        CTKVStorage.getInstance().setBoolean(DOMAIN, KEY_GLOBAL_MUTE, mute);
    }

    private static AudioManager audioManager() {
        Context context = FoundationContextHolder.getContext();
        return context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    @SuppressWarnings("deprecation")
    public static void requestAudioFocus() {
        AudioManager am = audioManager();
        if (am != null) {
            am.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    @SuppressWarnings("deprecation")
    public static void cancelAudioFocus() {
        AudioManager am = audioManager();
        if (am != null) {
            am.abandonAudioFocus(focusListener);
        }
    }

    public static boolean isSystemMute() {
        AudioManager am = audioManager();
        // Only a volume of exactly zero counts as mute; with no context the result is false.
        return am != null && am.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
    }
}
