/*
 * Holds the shared state of one socket connection: the socket and its address, last-use and
 * last-response times, a request count and a timeout flag, all as public fields read through
 * getters. isConnected tests the socket, updateLastUseTime stamps the clock, and resetConnection
 * does nothing here, leaving any reset work to subclasses.
 */
package ctrip.business.comm;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.net.Socket;

public abstract class AbstractConnection {
    public static ChangeQuickRedirect changeQuickRedirect;
    //Socket
    public Socket socket = null;
    //连接IP
    public String ip = "";
    //Socket port
    public int port = 0;
    //最后使用时间
    public long lastUseTime = -1;

    /**
     * previous response time
     */
    public long lastReceiveResponseTime = -1;

    /**
     * used count
     */
    public long requestCount = 0;

    /**
     * 是否有超时请求发出
     */
    public boolean hasTimeoutTask = false;

    public String getIP() {
        return ip;
    }

    public long getLastReceiveResponseTime() {
        return lastReceiveResponseTime;
    }

    public long getLastUseTime() {
        return lastUseTime;
    }

    public int getPort() {
        return port;
    }

    public long getRequestCount() {
        return requestCount;
    }

    public void resetConnection() {
    }

    //检测Socket是否可用
    public boolean isConnected() {
        // When the patch hook reports the method as supported, its result is returned in place of
        // the body below.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43952, new Class[0], boolean.class);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        Socket socket2 = this.socket;
        // Socket.isConnected stays true after close once a connection was made, so a closed socket
        // still counts as connected here.
        if (socket2 == null || !socket2.isConnected()) {
            return false;
        }
        return true;
    }

    /**
     * mark connection hasTimeoutTask
     *
     * @param hasTimeoutTask
     */
    public void setHasTimeoutTask(boolean hasTimeoutTask) {
        this.hasTimeoutTask = hasTimeoutTask;
    }

    //更新活跃时间
    public void updateLastUseTime() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43953, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Wall-clock milliseconds, the same scale callers subtract from System.currentTimeMillis.
        this.lastUseTime = System.currentTimeMillis();
    }
}
