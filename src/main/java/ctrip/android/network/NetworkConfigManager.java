package ctrip.android.network;

import java.util.ArrayList;
import java.util.List;

import ctrip.business.comm.SOTPRequestBlockQueue;

/**
 * Holds back every HTTP and SOTP request while the network is blocked (until the user allows
 * the app to go online) and sends them when it is opened.
 */
public class NetworkConfigManager {
    private static final NetworkConfigManager instance = new NetworkConfigManager();
    private final List<Runnable> blockedSends = new ArrayList<>();
    private boolean blocked;

    public static NetworkConfigManager getInstance() {
        return instance;
    }

    public synchronized void blockAllNetwork() {
        blocked = true;
        SOTPRequestBlockQueue.getInstance().setBlocked(true);
    }

    public void swipeAllBlockedNetwork() {
        List<Runnable> sends;
        synchronized (this) {
            blocked = false;
            sends = new ArrayList<>(blockedSends);
            blockedSends.clear();
        }
        for (Runnable send : sends) {
            send.run();
        }
        SOTPRequestBlockQueue.getInstance().sendBlockedRequests();
    }

    /**
     * Keeps the send for later and answers true while the network is blocked.
     */
    public synchronized boolean holdIfBlocked(Runnable send) {
        if (blocked) {
            blockedSends.add(send);
        }
        return blocked;
    }
}
