/*
 * Keeps a fixed set of async connections, sized once from the switch provider and built on the
 * default server IP strategy, and hands one out per send. selectConnection resets any connection
 * idle for over a minute, skips broken ones and picks at random among those tied at the lowest
 * performance weight; resetConnections resets every non-null one. The list is not changed after
 * the constructor.
 */
package ctrip.business.comm;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.business.ipstrategyv2.IPStrategyDispatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class AsyncConnectionPool {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Copy-on-write, so each loop walks a snapshot of the list.
     */
    private List<AsyncConnection> asyncConnections = new CopyOnWriteArrayList<>();
    private Random random = new Random();

    public AsyncConnectionPool() {

        int connectionCount = CommConfig.getInstance().getSOTPSwitchProvider().getAsyncConnectionCount();

        // Counts of 0 or below, or above 10, fall back to one connection.
        if (connectionCount <= 0 || connectionCount > 10) {
            connectionCount = 1;
        }

        // A configured count of 3 builds three NORMAL connections; 0 or 11 build one.
        for (int i = 0; i < connectionCount; i++) {
            AsyncConnection connection = new AsyncConnection(AsyncConnection.ConnectionType.NORMAL, IPStrategyDispatcher.getDefaultServerIPStrategy());
            asyncConnections.add(connection);
        }
    }

    public AsyncConnection selectConnection() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43982, new Class[0], AsyncConnection.class);
        if (proxyResult.isSupported) {
            return (AsyncConnection) proxyResult.result;
        }
        List<AsyncConnection> selectList = new ArrayList<>();
        // -1 means no candidate has been seen yet, so the first non-broken connection always
        // starts the list.
        double minWeight = -1;
        for (AsyncConnection connection : this.asyncConnections) {
            long passTimeMills = System.currentTimeMillis() - connection.getLastUseTime();
            // 60000 ms; the reset runs before the broken check, so the status after the reset
            // decides whether the connection is skipped.
            if (passTimeMills > 1000 * 60) {
                connection.resetConnection();
            }
            if (connection.connectionStatus == AsyncConnection.ConnectionStatus.BROKEN)
                continue;

            // For weights 5, 3, 3 the list becomes {first}, then {second}, then {second, third},
            // and one of the last two is returned at random.
            if (minWeight == -1 || connection.getCurrentPerformanceWeight() < minWeight) {
                minWeight = connection.getCurrentPerformanceWeight();
                selectList.clear();
                selectList.add(connection);
            } else if (connection.getCurrentPerformanceWeight() == minWeight) {
                selectList.add(connection);
            }
        }

        // With every connection broken, any of them is used: it reconnects on the send.
        if (selectList.isEmpty()) {
            selectList.addAll(this.asyncConnections);
        }
        // The pool holds at least one connection, so nextInt never gets zero.
        return selectList.get(random.nextInt(selectList.size()));
    }

    public void resetConnections() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43983, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        for (AsyncConnection connection : asyncConnections) {
            if (connection != null)
                connection.resetConnection();
        }
    }
}
