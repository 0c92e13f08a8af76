/*
 * Handles two kinds of DownloadManager broadcast. A tap on the notification opens the system
 * downloads list. Any other broadcast with a download id opens that file in a viewer chosen by its
 * MIME type. A failure to start either activity is swallowed.
 */
package com.ctrip.ct.model.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** A finished download (e.g. the app's new version) is opened; a tap on the download notification opens the downloads list. */
public class DownloadCompleteReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(intent.getAction())) {
            // A receiver's context has no activity task, so the new-task flag is needed to start
            // an activity from it.
            Intent list = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(list);
            } catch (Exception ignored) {
            }
            return;
        }
        // -1 marks a missing id, and the broadcast is dropped when there is no manager or no id.
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (manager == null || id < 0) {
            return;
        }
        // DownloadManager gives null when the download did not succeed, so nothing is opened.
        Uri uri = manager.getUriForDownloadedFile(id);
        if (uri == null) {
            return;
        }
        // The read grant lets the viewing app open the content URI; the MIME type comes from the
        // manager for the same id.
        Intent open = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, manager.getMimeTypeForDownloadedFile(id))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(open);
        } catch (Exception ignored) {
        }
    }
}
