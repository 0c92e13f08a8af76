/*
 * Keeps the call alive as a foreground service with an ongoing, low-importance notification titled
 * with the peer's name; tapping it reopens VoipDialingActivity. Starting the service promotes it
 * to the foreground with that notification. Binding returns a LocalBinder that hands in-process
 * callers this service instance directly.
 */
package ctrip.voip.uikit.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import ctrip.voip.uikit.R;
import ctrip.voip.uikit.plugin.VoipCallEngine;
import ctrip.voip.uikit.ui.VoipDialingActivity;

/** Keeps a call going in the background with an ongoing notification that reopens the call screen. */
public class VoIPNotificationService extends Service {
    /**
     * Id given to startForeground; posting another notification with the same id replaces this
     * one.
     */
    public static int NOTIFICATION_TAG = 0x766f6970;
    private static final String CHANNEL_ID = "voip_call";

    private final IBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
        public VoIPNotificationService getService() {
            return VoIPNotificationService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(NOTIFICATION_TAG, getNotification());
        // If the process is killed, the system does not recreate the service.
        return START_NOT_STICKY;
    }

    public Notification getNotification() {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // From Android O a notification needs a channel; creating the same channel id again
        // updates it rather than adding a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.uikit_notification_text), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        VoipCallEngine.PeerInfo peer = VoipCallEngine.getPeerInfo();
        // NEW_TASK is needed because the activity is started from outside any task.
        Intent open = new Intent(this, VoipDialingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The title is empty when there is no peer or the peer has no name; FLAG_IMMUTABLE is
        // required for PendingIntents on newer Android versions.
        return builder.setSmallIcon(android.R.drawable.sym_call_outgoing)
                .setContentTitle(peer == null || peer.getName() == null ? "" : peer.getName())
                .setContentText(getString(R.string.uikit_notification_text))
                .setOngoing(true)
                .setContentIntent(PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_IMMUTABLE))
                .build();
    }
}
