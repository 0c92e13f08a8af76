/*
 * Turns a broadcast with the online-message action into a system notification, using the "content"
 * extra as the text and "title" as the heading. Broadcasts with another action or empty content
 * are dropped. On Android 8 and later, a default-importance channel is created if it is missing.
 * Each notification takes the next id from a static counter, so earlier notifications are not
 * replaced.
 */
package ctrip.android.imkit.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import ctrip.android.imkit.utils.Constants;

/** Shows an IM message that arrived while the app is online as a notification ("title", "content"). */
public class MessageReceiver extends BroadcastReceiver {
    private static final String CHANNEL_ID = "im_online_message";
    /**
     * Starts at 1000 and grows by one per notification attempt, including failed ones; it restarts
     * when the process restarts.
     */
    private static int notificationId = 1000;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Constants.ACTION_ONLINE_MESSAGE.equals(intent.getAction())) {
            return;
        }
        String content = intent.getStringExtra("content");
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "IM", NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.sym_action_chat)
                .setContentTitle(intent.getStringExtra("title"))
                .setContentText(content)
                .setAutoCancel(true);
        // notify can throw SecurityException when notification permission is missing; the
        // notification is then dropped and the stack trace printed.
        try {
            NotificationManagerCompat.from(context).notify(notificationId++, builder.build());
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }
}
