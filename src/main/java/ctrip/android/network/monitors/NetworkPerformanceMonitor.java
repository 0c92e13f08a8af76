/*
 * Counts HTTP and SOTP request outcomes and, once per interval, flags an interval in which exactly
 * one channel's success rate falls below a threshold while the other stays at or above it.
 * reportHTTP and reportSOTP post counter increments onto the TimerHandler instead of changing the
 * counters directly. The runnable built in the constructor runs the check, clears the counters and
 * then reschedules itself, which forms a repeating chain. The single instance is created through
 * the holder class. If the reporter switch is off or unavailable at construction, no check is ever
 * scheduled.
 */
package ctrip.android.network.monitors;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import ctrip.business.comm.CommConfig;
import ctrip.business.util.TimerHandler;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogPrivateUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts HTTP and SOTP successes and failures and periodically logs a monitor event
 * when one channel degrades while the other stays healthy.
 */
public class NetworkPerformanceMonitor {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null when the switch was off at construction; otherwise the same object is reposted
     * for every interval.
     */
    private Runnable checkRunnable;

    /**
     * The JVM initialises this holder class once, on first access from getInstance, so exactly one
     * monitor is built.
     */
    public static class InstanceHolder{
        public static final NetworkPerformanceMonitor instance = new NetworkPerformanceMonitor();

        private InstanceHolder() {}
    }

    public static NetworkPerformanceMonitor getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * These counts cover only the period since the last reset, i.e. one check interval.
     */
    private volatile int httpSuccessCount;
    private volatile int httpFailCount;

    private volatile int tcpSuccessCount;
    private volatile int tcpFailCount;

    /**
     * The interval is 60000 ms (one minute). A channel needs at least 5 samples to get a rate, and
     * 0.8 is the success-rate threshold.
     */
    private static long NET_MONITOR_INTEVAL = 60000L;
    private static int NET_MONITOR_MIN_RATE_COUNT = 5;
    private static float NET_MONITOR_RATE_VALUE = 0.8f;

    private NetworkPerformanceMonitor(){
        // The switch is read only here. With a null provider, reportHTTP and reportSOTP still
        // count outcomes, but no check ever runs.
        if(CommConfig.getInstance().getSOTPSwitchProvider() != null && CommConfig.getInstance().getSOTPSwitchProvider().isNetworkReporterOn()){
            LogUtil.e("NetworkPerformanceMonitor:true");
	        checkRunnable = new Runnable() {
	            public static ChangeQuickRedirect changeQuickRedirect;

	            public void run() {
	                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23619, new Class[0], Void.TYPE).isSupported) {
	                    return;
	                }
	                // The check runs before the reset so that it sees the whole interval's counts;
	                // the runnable is reposted only after both have run.
	                runNetworkCheck(NetworkPerformanceMonitor.this);
	                resetMonitor(NetworkPerformanceMonitor.this);
	                TimerHandler.getInstance().postDelayed(getCheckRunnable(NetworkPerformanceMonitor.this), getMonitorInterval());
	            }
	        };
	        TimerHandler.getInstance().postDelayed(checkRunnable, NET_MONITOR_INTEVAL);
        }
    }


    private void reset(){
        httpSuccessCount = 0;
        httpFailCount = 0;
        tcpSuccessCount = 0;
        tcpFailCount = 0;
    }

    /**
     * A channel with fewer than five samples keeps the rate -1, and no event is possible unless
     * both channels have a rate. For example, HTTP 3 successes and 2 failures gives 0.6, and SOTP
     * 9 and 1 gives 0.9, so the type is 1. If both rates are below 0.8 or both are at or above it,
     * nothing is logged.
     */
    private void checkNetwork(){

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23616, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        float httpRate = -1f;

        if(httpSuccessCount + httpFailCount >= NET_MONITOR_MIN_RATE_COUNT){
            httpRate = (float)httpSuccessCount / (float)(httpSuccessCount + httpFailCount);
        }

        float tcpRate = -1f;

        if(tcpSuccessCount + tcpFailCount >= NET_MONITOR_MIN_RATE_COUNT){
            tcpRate = (float)tcpSuccessCount / (float)(tcpSuccessCount + tcpFailCount);
        }

        if(httpRate != -1f && tcpRate != -1){
            
            int exceptionType = -1;

            // The single-pass do/while lets break skip the second test once a type has been
            // chosen.
            do{
                if(httpRate < NET_MONITOR_RATE_VALUE && tcpRate >= NET_MONITOR_RATE_VALUE){
                    exceptionType = 1;//sotp一切正常 http异常
                    break;
                }

                if(tcpRate < NET_MONITOR_RATE_VALUE && httpRate >= NET_MONITOR_RATE_VALUE){
                    exceptionType = 2;//http一切正常 sotp异常
                    break;
                }
                
            }while (false);

            if(exceptionType != -1){

                // Every value is stored as a string, built by concatenating with the empty string.
                Map infos = new HashMap<>();

                infos.put("type", "" + exceptionType);
                infos.put("http_success", "" + httpSuccessCount);
                infos.put("http_failure", "" + httpFailCount);
                infos.put("sotp_success", "" + tcpSuccessCount);
                infos.put("sotp_failure", "" + tcpFailCount);

                UBTLogPrivateUtil.logMonitor("o_network_exception", 1, infos);

                LogUtil.e("NetworkPerformanceMonitor-checkNetwork:" + httpRate + "/" + tcpRate);
            }
        }
    }

    /**
     * This returns early only when a provider exists and reports the switch off. The increment is
     * posted to the handler rather than applied on the caller's thread.
     */
    public void reportHTTP(final boolean success){
        if (PatchProxy.proxy(new Object[]{success ? (byte) 1 : 0}, this, changeQuickRedirect, false, 23614, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if(CommConfig.getInstance().getSOTPSwitchProvider() != null && CommConfig.getInstance().getSOTPSwitchProvider().isNetworkReporterOn() == false){

            return;
        }

        TimerHandler.getInstance().post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23620, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if(success){
                    incrementHttpSuccessCount(NetworkPerformanceMonitor.this);
                }else{
                    incrementHttpFailCount(NetworkPerformanceMonitor.this);
                }
            }
        });
    }

    /**
     * Same gating as reportHTTP, but it feeds the tcp counters that stand for SOTP.
     */
    public void reportSOTP(final boolean success){
        if (PatchProxy.proxy(new Object[]{success ? (byte) 1 : 0}, this, changeQuickRedirect, false, 23615, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if(CommConfig.getInstance().getSOTPSwitchProvider() != null && CommConfig.getInstance().getSOTPSwitchProvider().isNetworkReporterOn() == false){

            return;
        }
        TimerHandler.getInstance().post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23621, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if(success){
                    incrementTcpSuccessCount(NetworkPerformanceMonitor.this);
                }else{
                    incrementTcpFailCount(NetworkPerformanceMonitor.this);
                }
            }
        });
    }

    /**
     * Static entry points like this let the anonymous runnables reach the monitor's private
     * methods and fields.
     */
    public static void runNetworkCheck(NetworkPerformanceMonitor monitor) {
        if (PatchProxy.proxy(new Object[]{monitor}, null, changeQuickRedirect, true, 23617, new Class[]{NetworkPerformanceMonitor.class}, Void.TYPE).isSupported) {
            return;
        }
        monitor.checkNetwork();
    }

    public static void resetMonitor(NetworkPerformanceMonitor monitor) {
        if (PatchProxy.proxy(new Object[]{monitor}, null, changeQuickRedirect, true, 23618, new Class[]{NetworkPerformanceMonitor.class}, Void.TYPE).isSupported) {
            return;
        }
        monitor.reset();
    }

    public static Runnable getCheckRunnable(NetworkPerformanceMonitor monitor) {
        return monitor.checkRunnable;
    }

    public static long getMonitorInterval() {
        return NET_MONITOR_INTEVAL;
    }

    /**
     * Post-increment: returns the count as it was before the increment.
     */
    public static int incrementHttpSuccessCount(NetworkPerformanceMonitor monitor) {
        return monitor.httpSuccessCount++;
    }

    public static int incrementHttpFailCount(NetworkPerformanceMonitor monitor) {
        return monitor.httpFailCount++;
    }

    public static int incrementTcpSuccessCount(NetworkPerformanceMonitor monitor) {
        return monitor.tcpSuccessCount++;
    }

    public static int incrementTcpFailCount(NetworkPerformanceMonitor monitor) {
        return monitor.tcpFailCount++;
    }

}
