/*
 * Every lookup returns the single address last given to setDefaultServer; before that call it is
 * loopback with port 0. The fields are volatile, so a change made on one thread is seen by tasks
 * on others. Each attempt's outcome updates a per-address failure count.
 */
package ctrip.business.ipstrategyv2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ctrip.business.comm.Task;
import ctrip.business.comm.TaskFailEnum;

/**
 * Where SOTP connects: the server set with {@link #setDefaultServer(String, int)} (the SOTP
 * stand-in on loopback in tests), with the outcome of each attempt counted per address.
 */
public class IPStrategyDispatcher {
    /**
     * One strategy is shared by every caller.
     */
    private static final ServerIPStrategy defaultStrategy = new ServerIPStrategy();
    private static volatile String serverIP = "127.0.0.1";
    private static volatile int serverPort;

    public static void setDefaultServer(String ip, int port) {
        serverIP = ip;
        serverPort = port;
    }

    public static ServerIPStrategy getDefaultServerIPStrategy() {
        return defaultStrategy;
    }

    public static class ServerIPStrategy {
        /**
         * Maps "ip:port" to the number of failures since the last success there.
         */
        private final Map<String, Integer> failures = new ConcurrentHashMap<>();

        /**
         * The task and the excluded address do not change the answer.
         */
        public String getIPForTask(Task task, String excluded) {
            return serverIP;
        }

        /**
         * The default port and protocol are not consulted; the configured port is returned.
         */
        public int getPortForTask(Task task, int defaultPort, int protocol) {
            return serverPort;
        }

        public void reportTaskResult(String ip, int port, TaskFailEnum failEnum) {
            String address = ip + ":" + port;
            if (failEnum == null || failEnum == TaskFailEnum.NO_FAIL) {
                failures.remove(address);
            } else {
                failures.merge(address, 1, Integer::sum);
            }
        }
    }
}
