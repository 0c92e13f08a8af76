/*
 * Keeps a fixed number of connections and picks one per task. Each selection first drops and
 * closes broken connections, then tops the list back up to its size with new connections on the
 * default server IP strategy. It then returns the one with the lowest current performance weight.
 * The method is synchronized, so cleanup, refill and choice happen as one step against other
 * callers.
 */
package ctrip.business.sotp;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ctrip.business.ipstrategyv2.IPStrategyDispatcher;

/**
 * The SOTP v3 links: the least loaded live connection takes the next task, and a broken one is
 * replaced.
 */
public class SOTPConnectionPool {
    private final List<SOTPConnection> connections = new CopyOnWriteArrayList<>();
    private final int size;
    private int ids;

    public interface OnConnectivityChange {
        void connectionConnected();

        void connectionDisConnected();
    }

    public SOTPConnectionPool(int size) {
        // Sizes of 0 or less become 1. The refill loop therefore always leaves at least one
        // connection, and selectConnection never returns null.
        this.size = Math.max(1, size);
    }

    public synchronized SOTPConnection selectConnection() {
        // The copy-on-write list iterates over a snapshot, so removing entries inside this loop
        // does not disturb the loop.
        for (SOTPConnection connection : connections) {
            if (connection.getConnectionStatus() == SOTPConnection.ConnectionStatus.BROKEN) {
                connections.remove(connection);
                if (connection.socket != null) {
                    try {
                        connection.socket.close();
                    } catch (IOException ignored) {
                    }
                }
                connection.recycle();
            }
        }
        while (connections.size() < size) {
            // Ids keep counting over the pool's life, so a replacement gets a new name, such as
            // v3-3 after v3-1 and v3-2.
            connections.add(new SOTPConnection("v3-" + (++ids), null, new SOTPSpareParts(), IPStrategyDispatcher.getDefaultServerIPStrategy(), null));
        }
        SOTPConnection best = null;
        for (SOTPConnection connection : connections) {
            // Strict less-than keeps the earlier connection when weights tie.
            if (best == null || connection.getCurrentPerformanceWeight() < best.getCurrentPerformanceWeight()) {
                best = connection;
            }
        }
        return best;
    }
}
