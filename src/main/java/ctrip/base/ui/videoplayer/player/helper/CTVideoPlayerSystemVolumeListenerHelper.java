/*
 * Lets a player hear changes of the media volume. registerSystemVolumeListener puts one broadcast
 * receiver on the application context for the volume-changed action, and that receiver calls the
 * listener for each such broadcast. The receiver field is the handle that
 * unRegisterSystemVolumeListener uses to remove it, and it also blocks a second registration until
 * unregistering clears it.
 */
package ctrip.base.ui.videoplayer.player.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/** Tells when the system media volume changes (volume keys). */
public class CTVideoPlayerSystemVolumeListenerHelper {

    public interface OnSystemVolumeChangeListener {
        void onSystemVolumeChanged();
    }

    private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    private BroadcastReceiver receiver;

    public void registerSystemVolumeListener(Context context, final OnSystemVolumeChangeListener listener) {
        if (context == null || receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (listener != null && VOLUME_CHANGED_ACTION.equals(intent.getAction())) {
                    listener.onSystemVolumeChanged();
                }
            }
        };
        context.getApplicationContext().registerReceiver(receiver, new IntentFilter(VOLUME_CHANGED_ACTION));
    }

    public void unRegisterSystemVolumeListener(Context context) {
        if (context != null && receiver != null) {
            try {
                context.getApplicationContext().unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
            }
        }
        // Cleared even when the context is null or unregistering threw, so the next register call
        // always builds a new receiver.
        receiver = null;
    }
}
