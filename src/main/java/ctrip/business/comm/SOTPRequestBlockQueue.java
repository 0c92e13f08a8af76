/*
 * One shared queue, guarded by its own monitor, holds entity and callback pairs while the blocked
 * flag is set; sendBlockedRequests clears the flag and replays them in arrival order.
 */
package ctrip.business.comm;

import java.util.ArrayList;
import java.util.List;

import ctrip.business.BusinessRequestEntity;

/**
 * Holds SOTP requests while the network is blocked (before the user allows it) and sends them
 * when it is opened.
 */
public class SOTPRequestBlockQueue {
    private static final SOTPRequestBlockQueue instance = new SOTPRequestBlockQueue();
    private final List<Object[]> queue = new ArrayList<>();
    private boolean blocked;

    public static SOTPRequestBlockQueue getInstance() {
        return instance;
    }

    /**
     * Decides by the flag alone; the entity is not consulted.
     */
    public synchronized boolean needBlock(BusinessRequestEntity entity) {
        return blocked;
    }

    public synchronized void putIntoBlockQueue(BusinessRequestEntity entity, SOTPClient.SOTPCallback callback) {
        queue.add(new Object[]{entity, callback});
    }

    public synchronized void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public void sendBlockedRequests() {
        List<Object[]> pending;
        synchronized (this) {
            blocked = false;
            // The queue is copied and emptied under the lock and sent outside it, and the flag is
            // cleared first, so the replayed requests see the network as open.
            pending = new ArrayList<>(queue);
            queue.clear();
        }
        for (Object[] item : pending) {
            SOTPClient.getInstance().sendSOTPRequest((BusinessRequestEntity) item[0], (SOTPClient.SOTPCallback) item[1]);
        }
    }
}
