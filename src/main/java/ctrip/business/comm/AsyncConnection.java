/*
 * Wraps one SOTPConnection, built on the first task and built again whenever the current one
 * reports BROKEN. Sending, resetting and reading the weight all lock this object, so a rebuild
 * never overlaps a send. connectionStatus follows the inner link through its connectivity
 * callbacks and is volatile, so other threads can read it without the lock.
 */
package ctrip.business.comm;

import java.io.IOException;

import ctrip.business.ipstrategyv2.IPStrategyDispatcher;
import ctrip.business.sotp.SOTPConnection;
import ctrip.business.sotp.SOTPConnectionPool;
import ctrip.business.sotp.SOTPSpareParts;

/**
 * A pooled SOTP link: it sends each task over its {@link SOTPConnection} and opens a new one
 * when that one is broken or was reset.
 */
public class AsyncConnection extends AbstractConnection {
    /**
     * A counter shared by every instance that names each new link, for example "NORMAL-3".
     */
    private static int ids;

    public volatile ConnectionStatus connectionStatus = ConnectionStatus.CONNECTING;
    private final ConnectionType connectionType;
    private final IPStrategyDispatcher.ServerIPStrategy serverIPStrategy;
    private SOTPConnection connection;

    public enum ConnectionType {
        NORMAL, AKAMAIM
    }

    public enum ConnectionStatus {
        BROKEN, CONNECTING, CONNECTED
    }

    public AsyncConnection(ConnectionType connectionType, IPStrategyDispatcher.ServerIPStrategy serverIPStrategy) {
        this.connectionType = connectionType;
        this.serverIPStrategy = serverIPStrategy;
        this.lastUseTime = System.currentTimeMillis();
    }

    public synchronized void doServiceWithTaskAsync(Task task, Task.OnTaskFinishCallback callback) {
        // A new link is built only when there is none yet or the inner link's own status is
        // BROKEN; discard closes the old socket first.
        if (connection == null || connection.getConnectionStatus() == SOTPConnection.ConnectionStatus.BROKEN) {
            discard();
            connectionStatus = ConnectionStatus.CONNECTING;
            // These callbacks only change connectionStatus; the link is replaced at the next send
            // that finds it BROKEN.
            connection = new SOTPConnection(connectionType + "-" + (++ids), new SOTPConnectionPool.OnConnectivityChange() {
                @Override
                public void connectionConnected() {
                    connectionStatus = ConnectionStatus.CONNECTED;
                }

                @Override
                public void connectionDisConnected() {
                    connectionStatus = ConnectionStatus.BROKEN;
                }
            }, new SOTPSpareParts(), serverIPStrategy, null);
        }
        // The callback is attached before the task is handed over, so a quick finish cannot miss
        // it.
        task.setOnTaskFinishCallback(callback);
        connection.doServiceWithTaskAsync(task);
        updateLastUseTime();
    }

    public synchronized double getCurrentPerformanceWeight() {
        return connection == null ? 0 : connection.getCurrentPerformanceWeight();
    }

    /**
     * The link is dropped; the next task opens a new one.
     */
    @Override
    public synchronized void resetConnection() {
        if (connection != null) {
            connection.resetConnection();
        }
        // The outer status becomes CONNECTING at once and stays so until the inner link's
        // connected callback fires.
        connectionStatus = ConnectionStatus.CONNECTING;
    }

    private void discard() {
        if (connection == null) {
            return;
        }
        // Errors from closing the socket are ignored, so recycling and clearing the field still
        // happen.
        if (connection.socket != null) {
            try {
                connection.socket.close();
            } catch (IOException ignored) {
            }
        }
        connection.recycle();
        connection = null;
    }
}
