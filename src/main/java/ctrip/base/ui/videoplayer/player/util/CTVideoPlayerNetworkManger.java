/*
 * Maps the foundation's network type string to three codes and watches connectivity broadcasts for
 * one listener. getNetWorkType gives 2 for the none constant, 1 for any type ending in "G" and 0
 * for anything else; isNoneNetwork and the receiver both build on it. The toast record is one
 * process-wide set of business names that lasts for the run. Each instance owns at most one
 * receiver, registered on the foundation context.
 */
package ctrip.base.ui.videoplayer.player.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.NetworkStateUtil;

/**
 * The network as the video player sees it: 0 Wi-Fi (or unknown), 1 mobile data, 2 none; and
 * the once-per-run "playing on mobile data" toast per business.
 */
public class CTVideoPlayerNetworkManger {

    public interface NetWorkChangListener {
        void onNetWorkChangeTo4g();
    }

    private static final Set<String> toastShownBiz = Collections.synchronizedSet(new HashSet<String>());
    private BroadcastReceiver receiver;

    public static int getNetWorkType() {
        String type = NetworkStateUtil.getNetworkTypeInfo();
        if (NetworkStateUtil.NETWORK_TYPE_NONE.equals(type)) {
            return 2;
        }
        // A type such as "4G" gives 1; a Wi-Fi or unrecognised string falls through to 0.
        if (type.endsWith("G")) {
            return 1;
        }
        return 0;
    }

    public static boolean isNoneNetwork() {
        return getNetWorkType() == 2;
    }

    /** The toast shows once per business in a run, or every time when asked to. */
    public static boolean needShowToast(String biztype, boolean showEveryTime) {
        // String.valueOf turns a null biztype into "null", so all null businesses share one
        // record.
        return showEveryTime || !toastShownBiz.contains(String.valueOf(biztype));
    }

    public static void setToastRecord(String biztype) {
        toastShownBiz.add(String.valueOf(biztype));
    }

    /** Tells the listener when the connection turns to mobile data. */
    public void registerReceiver(final NetWorkChangListener listener) {
        Context context = FoundationContextHolder.getContext();
        if (context == null || receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            // The starting type is taken when the receiver is built, so only a later change into
            // mobile data from another state fires the callback; a run of mobile-data broadcasts
            // calls it once.
            private int last = getNetWorkType();

            @Override
            public void onReceive(Context c, Intent intent) {
                int now = getNetWorkType();
                if (now == 1 && last != 1 && listener != null) {
                    listener.onNetWorkChangeTo4g();
                }
                last = now;
            }
        };
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void unregisterReceiver() {
        Context context = FoundationContextHolder.getContext();
        if (context != null && receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
            }
        }
        receiver = null;
    }
}
