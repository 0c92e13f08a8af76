/*
 * Keeps a rotating list of collector ip:port entries and picks the one to use next. getIP returns
 * the head of the deque, reloading the list from ConfigManager and moving the DNS-resolved host to
 * the front when it holds one entry or fewer. Outside production on the IPv6 wifi, it returns a
 * bracketed IPv6 address from getIpv6 instead. The reportError methods move a failing entry to the
 * tail so the next getIP returns another one, and pass the error to ErrorHandler. getIP, addFirst
 * and both reportError methods synchronize on the instance, guarding the shared ipList and
 * ipFailCount.
 */
package com.ctrip.ubt.mobilev2.upload;

import android.text.TextUtils;

import com.ctrip.ubt.mobile.Environment;
import com.ctrip.ubt.mobile.UBTMobileAgent;
import com.ctrip.ubt.mobile.util.DebugUtil;
import com.ctrip.ubt.mobile.util.LogCatUtil;
import com.ctrip.ubt.mobile.util.StringUtil;
import com.ctrip.ubt.mobilev2.common.ConfigManager;
import com.ctrip.ubt.mobilev2.common.Error;
import com.ctrip.ubt.mobilev2.common.ErrorHandler;
import com.ctrip.ubt.mobilev2.common.HttpErrorHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayDeque;

public class IPManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String LOG_TAG = "IPManager";
    private static final IPManager INSTANCE = new IPManager();
    /**
     * The head is the entry getIP returns. The field stays null until the first getIP, which is
     * why reportError and toString check for null.
     */
    private ArrayDeque<String> ipList;
    /**
     * Counts failures reported with an address since the last all-failed report; nothing in this
     * class resets it on success.
     */
    private int ipFailCount = 0;
    private IPManager() {}

    private synchronized void addFirst(String ipPort) {
        if (PatchProxy.proxy(new Object[]{ipPort}, this, changeQuickRedirect, false, 9509, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ipList.addFirst(ipPort);
    }



    private void addHostToIPList(String host) {
        if (PatchProxy.proxy(new Object[]{host}, this, changeQuickRedirect, false, 9514, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(host)) {
            String ipPort = null;

            if (Environment.PRD == UBTMobileAgent.getInstance().getCurrentEnv()) {
                ipPort = host + ":80";
            } else {
                ipPort = host + ":8080";
            }

            if (ipList.contains(ipPort)) {
                ipList.remove(ipPort);
                this.addFirst(ipPort);
            }
        }
    }

    /**
     * Returns the resolved address as text, or an empty string for an empty name or any lookup
     * failure; resolution is a blocking network call.
     */
    private String dns(String hostName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{hostName}, this, changeQuickRedirect, false, 9512, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (!TextUtils.isEmpty(hostName)) {
            // 1、Resolving domain names to IP addresses
            try {
                InetAddress d = InetAddress.getByName(hostName);
                return d.getHostAddress();
            } catch (UnknownHostException e1) {
                LogCatUtil.e(LOG_TAG, e1.getMessage());
            } catch (Exception e2) {
                LogCatUtil.e(LOG_TAG,
                        "Can't resolved hostName: " + hostName + " to IP." + e2.getMessage());
            }
        }

        return "";
    }

    public static IPManager getInstance() {
        return INSTANCE;
    }

    public synchronized String getIP() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9508, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if(Environment.PRD == UBTMobileAgent.getInstance().getCurrentEnv()
                || !DebugUtil.isCtripIpV6Wifi()) {
            // A list with one entry or fewer is reloaded on each call, so a single entry is never
            // rotated away from; larger lists keep their rotated order between calls.
            if (ipList == null || ipList.size() <= 1) {
                this.ipList = ConfigManager.getInstance().getIPList();

                String realIp = dns(ConfigManager.getInstance().getHostName());
                addHostToIPList(realIp);
            }
            String ipPort = this.ipList.peekFirst();
            // An empty list gives an empty string rather than null, and trim drops surrounding
            // whitespace from configured entries.
            return (ipPort != null ? ipPort : "").trim();
        }else{
           return this.getIpv6();
        }
    }


    public String getIpv6() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9513, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String realIp = dns(ConfigManager.getInstance().getIPV6HostName());
        // An address such as ::1 becomes "[::1]:80", and reportError(String, Error) skips that
        // bracketed form when rotating.
        return !TextUtils.isEmpty(realIp) ? StringUtil.formatToUSString("[%s]:80",realIp):"";
    }

    /**
     * 将list头部的ip地址放到list的尾部
     */
    public synchronized void reportError(Error error) {
        if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 9510, new Class[]{Error.class}, Void.TYPE).isSupported) {
            return;
        }
        if (ipList != null && !ipList.isEmpty()) {
            // Rotates the head to the tail whichever address actually failed, without touching
            // ipFailCount.
            ipList.addLast(ipList.pollFirst());
        }
        ErrorHandler.getInstance().logError(error);
    }

    /**
     * 将 ip地址放到list的尾部，不论该ip地址是否存在于list中
     */
    public synchronized void reportError(String ipPort, Error error) {
        if (PatchProxy.proxy(new Object[]{ipPort, error}, this, changeQuickRedirect, false, 9511, new Class[]{String.class, Error.class}, Void.TYPE).isSupported) {
            return;
        }
        //自动切换ip
        if (ipList != null && !TextUtils.isEmpty(ipPort) && !ipPort.contains("]:")) {
            ipList.remove(ipPort);
            ipList.addLast(ipPort);

            // With three entries, the third failure reaches the size. It logs one -203 all-failed
            // error that includes the list text from toString, then resets the count so the next
            // cycle starts from zero.
            ipFailCount++;
            if (ipFailCount >= ipList.size()) {
                String Message = StringUtil.formatToUSString("All Ip send fail. Ip List:%s,fail count:%d",this.toString(),ipFailCount);
                Error ipFailError = new Error("sender.http","All Ip send fail",null,ipPort);
                ipFailError.setCode("-203");
                ipFailError.setCustomerMessage(Message);
                HttpErrorHandler.getInstance().logAllConnectIpFail(ipFailError);
                ipFailCount = 0;
            }
        }

        ErrorHandler.getInstance().logError(error);
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9515, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Each entry is printed as [entry] followed by a comma, for example [a:80],[b:80],. A null
        // list falls back to Object's default text.
        if(ipList!=null){
            StringBuilder sb = new StringBuilder();
            for(String url:ipList){
                sb.append("[").append(url).append("]").append(",");
            }
            return sb.toString();
        }
        return super.toString();
    }
}
