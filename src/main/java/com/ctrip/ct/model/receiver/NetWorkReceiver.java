/*
 * Turns connectivity-change broadcasts into an EventBus NotifyNetWorkChangeEvent that carries
 * whether the active network is connected. Broadcasts with any other action are ignored.
 */
package com.ctrip.ct.model.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ctrip.ct.model.event.NotifyNetWorkChangeEvent;

import org.greenrobot.eventbus.EventBus;

/** Tells the pages (through HomeActivity) when the network comes or goes. */
public class NetWorkReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network counts as offline, so the event then
        // carries false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        EventBus.getDefault().post(new NotifyNetWorkChangeEvent(info != null && info.isConnected()));
    }
}
