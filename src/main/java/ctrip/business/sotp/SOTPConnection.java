/*
 * Keeps one long-lived socket that carries many request tasks at once, and matches each response
 * to its task by serial number. The constructor installs a spare-parts bundle and uses its
 * scheduled executor to run connecting, sending and heartbeat writes. It also sets up a receiver
 * whose callbacks send responses and read errors back here, optionally starts a one-second
 * heartbeat timer, and queues the first connect. A send puts the task into runningTasks before
 * writing; a matching response builds the task's result and removes it. Any network failure on a
 * socket closes it, marks the connection BROKEN and fails every pending task. Callers can use
 * checkResetConnection, getCurrentPerformanceWeight and isCurrentIPPrefer to judge the connection,
 * and recycle to tear it down.
 */
package ctrip.business.sotp;

import android.text.TextUtils;

import ctrip.business.comm.AbstractConnection;
import ctrip.business.comm.AsyncConnection;
import ctrip.business.comm.CommLogUtil;
import ctrip.business.comm.Executors;
import ctrip.business.comm.NetworkFilter;
import ctrip.business.comm.ProcoltolHandle;
import ctrip.business.comm.ResponseDataBean;
import ctrip.business.comm.SocketFactory;
import ctrip.business.comm.Task;
import ctrip.business.comm.TaskFailEnum;
import ctrip.business.handle.SerializeWriter;
import ctrip.business.heatbeat.HeatBeatData;
import ctrip.business.heatbeat.HeatBeatDataManager;
import ctrip.business.heatbeat.SOTPConnectionHeatBeatSender;
import ctrip.business.ipstrategyv2.AkamaiManager;
import ctrip.business.ipstrategyv2.IPStrategyDispatcher;
import ctrip.foundation.util.StringUtil;

import java.io.OutputStream;
import java.net.Socket;
import java.util.HashMap;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SOTPConnection extends AbstractConnection {
    /**
     * Used only in log lines and toString.
     */
    private final String connectionId;
    private SOTPSpareParts spareParts;
    /**
     * Taken from spareParts after install(); set to null by recycle.
     */
    private ScheduledThreadPoolExecutor sendRequestQueue;
    private SOTPConnectionReceiver dataReceiver;
    private SOTPConnectionPool.OnConnectivityChange connectivityChange;
    private IPStrategyDispatcher.ServerIPStrategy serverIPStrategy;
    private AsyncConnection.ConnectionType connectionType;
    private String specificIP;
    private boolean isBindToMobileData = false;
    public SOTPConnectionHeatBeatSender sotpConnectionHeatBeatSender;
    /**
     * Stays -1 until the first successful connect; while it is -1, every alive-time value is
     * reported as -1.
     */
    private long socketStartTime = -1;
    /**
     * Counts calls to doServiceWithTaskAsync and is reported in the disconnect monitor event.
     */
    public long sendRequestCount = 0;
    /**
     * Retry counter for the current connect cycle; doConnect and handleConnected both reset it to
     * 0.
     */
    private int reConnectCount = 0;
    public ConnectionStatus connectionStatus = ConnectionStatus.CONNECTING;

    private static final String tag = "SOTPConnection";
    /**
     * Keyed by the task serial number string, which is the same string compared with a response's
     * message number in buildResponse.
     */
    private final ConcurrentHashMap<String, Task> runningTasks = new ConcurrentHashMap<>();

    /**
     * Holds at most five per-task non-gateway costs in milliseconds, oldest first;
     * getLastNTaskCostTime averages them.
     */
    public ConcurrentLinkedQueue<Double> recentTaskIntervals;

    public int ipPreferCount = 0;

    /**
     * Null when heartbeats are disabled or after stopHeatBeatTimer.
     */
    private Timer heatBeatTimer;

    public SOTPConnection(String connectionId, SOTPConnectionPool.OnConnectivityChange connectivityChange, SOTPSpareParts spareParts, IPStrategyDispatcher.ServerIPStrategy serverIPStrategy, String targetConnectIP) {
        CommLogUtil.e(tag, "新创建链路：" + connectionId);
        this.connectivityChange = connectivityChange;
        this.serverIPStrategy = serverIPStrategy;
        this.lastUseTime = System.currentTimeMillis();
        this.connectionId = connectionId;
        this.spareParts = spareParts;
        this.specificIP = targetConnectIP;
        recentTaskIntervals = new ConcurrentLinkedQueue<>();

        // install() must run before sendRequestQueue is read, because the executor comes from the
        // spare parts.
        this.spareParts.install();
        sendRequestQueue = this.spareParts.sendRequestQueue;
        this.dataReceiver = new SOTPConnectionReceiver();
        this.dataReceiver.setReadResponseCallback(new SOTPConnectionReceiver.ReadResponseCallback() {
            @Override
            public void onError(Socket socket, TaskFailEnum failEnum, Exception e) {
                // Read errors pass a null task, so onNetworkFailed fails every running task on
                // that socket.
                onNetworkFailed(socket, null, failEnum, e);
            }

            @Override
            public void onResponse(byte[] data, Socket socket, int size, long time) {
                onReceiveResponse(data, socket, size, time);
            }
        });

        // 只有当心跳开关开启的时候才实例化心跳发送对象,否则心跳静止
        if (HeatBeatDataManager.heatBeatEnable()) {
            sotpConnectionHeatBeatSender = new SOTPConnectionHeatBeatSender(this, new SOTPConnectionHeatBeatSender.HeatBeatCallBack() {
                @Override
                public void onTimeOut() {

                }

                @Override
                public void onExceedMaxCount() {

                }

                @Override
                public void onBackGroundLongTime() {

                }
            });

            // Fires every second but sends only once idle time reaches the heartbeat interval;
            // refreshing the last-use time after a send pushes the next heartbeat a full interval
            // away.
            TimerTask heatBeatTask = new TimerTask() {
                @Override
                public void run() {
                    if (needSendHeatBeat()) {
                        SOTPConnectionHeatBeatSender sender = sotpConnectionHeatBeatSender;
                        if (sender != null) {
                            sender.sendHeatBeat();
                            //更新最后一次使用连接的时间
                            updateLastUseTime();
                        }
                    }
                }
            };

            // The timer runs on its own thread, separate from the send executor; stopHeatBeatTimer
            // or recycle stops it.
            heatBeatTimer = new Timer("HeatBeatTimer");
            heatBeatTimer.schedule(heatBeatTask, 1000, 1000);
        }

        // Connecting is asynchronous, so the constructor returns while connectionStatus is still
        // CONNECTING.
        doConnect();
        updateLastUseTime();
    }

    private void doConnect() {
        // Resetting reConnectCount here gives each fresh connect cycle its own retry budget.
        sendRequestQueue.submit(new Runnable() {
            @Override
            public void run() {
                reConnectCount = 0;
                connectionStatus = ConnectionStatus.CONNECTING;
                connect();
            }
        });
    }

    private void connect() {

        // Does nothing while the current socket is open and connected, so repeated calls do not
        // replace a live socket.
        if (socket == null || socket.isClosed() || !socket.isConnected()) {

            try {
                // A non-empty target IP pins the connection to that address; otherwise the IP
                // strategy chooses one.
                if (TextUtils.isEmpty(specificIP)) {
                    ip = serverIPStrategy.getIPForTask(null, null);
                } else {
                    ip = specificIP;
                }
                port = serverIPStrategy.getPortForTask(null, 0, 2);
                socket = SocketFactory.createSocketWithFilterNetwork(ip, port, null);
                // Recorded so that later tasks are flagged to force cellular use when the network
                // filter was open at connect time.
                isBindToMobileData = NetworkFilter.networkFilterIsOpen();
                handleConnected();
            } catch (Exception e) {
                // Retry trace: attempt with count 0 fails and schedules a retry (count 1), then 2,
                // then 3; the failure at count 3 stops, so there are four attempts in total, 500
                // ms apart.
                serverIPStrategy.reportTaskResult(ip, port, TaskFailEnum.CONNECTION_FAIL);
                if (reConnectCount < 3) {
                    reConnectIfNeed();
                } else {
                    // Once retries are exhausted, cellular binding is switched on before the
                    // connection is marked BROKEN and the listener is told.
                    SocketFactory.bindToCellularNetWork(true);
                    connectionStatus = ConnectionStatus.BROKEN;
                    if (connectivityChange != null) {
                        connectivityChange.connectionDisConnected();
                    }
                }
            }

            // Runs after both success and failure, so a failed connect also counts as use for idle
            // checks.
            updateLastUseTime();
        }
    }

    private void reConnectIfNeed() {
        // Scheduled on the same executor, so a retry queues behind any sends already submitted;
        // the counter is raised before connecting so it counts attempts.
        sendRequestQueue.schedule(new Runnable() {
            @Override
            public void run() {
                reConnectCount++;
                connect();
            }
        }, 500, TimeUnit.MILLISECONDS);
    }

    private void handleConnected() {
        // The connection type comes from an IP classification check and is later copied onto each
        // task for logging.
        if (AkamaiManager.isAkamaiIP(ip)) {
            connectionType = AsyncConnection.ConnectionType.AKAMAIM;
        } else {
            connectionType = AsyncConnection.ConnectionType.NORMAL;
        }
        // Start point for every alive-time figure in this class.
        this.socketStartTime = System.currentTimeMillis();
        CommLogUtil.e(tag, "create socket:" + (this.socket == null ? "Error, socket is null" : handleSocketLog(socket)));
        reConnectCount = 0;
        connectionStatus = ConnectionStatus.CONNECTED;
        if (connectivityChange != null) {
            connectivityChange.connectionConnected();
        }
    }

    /**
     * 真实调用入口方法
     */
    public void doServiceWithTaskAsync(final Task task) {
        task.testSteps.add("1");
        CommLogUtil.e(tag, "使用" + connectionId + "发送请求:" + task.getBusinessCode());
        task.setConnectionType(connectionType);
        task.setIpForLog(ip);
        task.setConnection(this);
        task.setPortForLog(port);
        if (socket != null) {
            // Uses the socket hash code as the connection ID, the same value the monitor events
            // log.
            task.setConnectionID("" + socket.hashCode());
        }
        //请求数加1
        sendRequestCount++;
        //首先，将请求任务加入正在运行的请求表中
        runningTasks.put(task.getSerialNumberString(), task);
        //提交异步任务来发起请求
        sendRequestQueue.submit(new Runnable() {
            @Override
            public void run() {
                task.testSteps.add("2");
                boolean isSendSuccess = false;
                try {
                    requestCount++;
                    isSendSuccess = sendRequest(task);
                } catch (Exception e) {
                    // Only a serialization failure keeps the connection and fails this one task;
                    // any other exception counts as a network failure that closes the socket and
                    // fails all running tasks.
                    if (e instanceof SOTPException && ((SOTPException) e).taskFailEnum == TaskFailEnum.SERIALIZE_REQUEST_FAIL) {
                        onRequestFailed(task, TaskFailEnum.SERIALIZE_REQUEST_FAIL, e);
                    } else {
                        onNetworkFailed(getSocketForSendFailure(SOTPConnection.this), task, TaskFailEnum.SEND_DATA_FAIL, e);
                    }
                }
                CommLogUtil.e(tag, "sendRequest result:" + task.getServiceCodeDesc() + "," + isSendSuccess + ", socket:" + getSocketLogString(SOTPConnection.this, getSocketForSendLog(SOTPConnection.this)) + "," + task.getSerialNumberString());
                //发起请求成功，则开始接收
                if (isSendSuccess) {
                    // Receiving starts only after a successful write.
                    getDataReceiver(SOTPConnection.this).startReceiveIfNeed(getSocketForReceive(SOTPConnection.this));
                }
                //更新最后一次使用连接的时间
                updateLastUseTime();
            }
        });
    }


    /**
     * 发送请求数据至网络
     */
    private boolean sendRequest(Task task) throws Exception {
        long sendInternel = System.currentTimeMillis();
        try {
            // Counts send attempts on the task itself.
            task.setRequestCount(task.getRequestCount() + 1);
            task.testSteps.add("4");
            Executors.buildRequest(task);
            // Taken again after buildRequest so serialization time is left out of sendTime; with a
            // 40 ms build and a 5 ms write, sendTime is about 5 ms.
            sendInternel = System.currentTimeMillis();
            if (checkTaskCancel(task)) {
                finishTask(task);
                return false;
            }
            if (!task.isSuccess()) {
                return false;
            }
            if (socket == null) {
                return false;
            }
            task.setForceUseCellular(isBindToMobileData);
            byte[] requestData = task.getRequestData();
            OutputStream output = socket.getOutputStream();
            output.write(requestData);
            output.flush();
            task.testSteps.add("11");
            updateLastUseTime();
        } catch (Exception e) {
            throw e;
        } finally {
            // Runs on success, early return and exception alike, so every attempt gets send-end
            // and wait timestamps.
            task.setSendEndTime(System.currentTimeMillis());
            task.setSendTime(System.currentTimeMillis() - sendInternel);
            task.setRequestWaitTime(System.currentTimeMillis());
        }
        return true;
    }


    /**
     * 检测请求任务是否被取消
     */
    private boolean checkTaskCancel(Task task) {
        // A null task throws NullPointerException with this message instead of returning.
        Objects.requireNonNull(task, "task is null!");
        if (task.isCanceled()) {
            task.testSteps.add("15");
            return true;
        } else {
            return false;
        }
    }

    /**
     * 处理收到的响应数据
     */
    private void onReceiveResponse(byte[] data, Socket socket, int size, long time) {
        CommLogUtil.e(tag, "onReceiveResponse:" + size + "," + time);
        try {
            // 判断是否可心跳小包
            if (size == 6) {
                HeatBeatData heatBeatData = HeatBeatDataManager.parseHeatBeatData(data);
                if (heatBeatData != null) {
                    // 收到了心跳回包
                    CommLogUtil.d(tag, "收到心跳回包：" + heatBeatData.heatBeatId);
                    updateLastUseTime();
                    return;
                }
            }
            ResponseDataBean responseDataBean = ProcoltolHandle.buileResponse(data);
            buildResponse(responseDataBean, data, socket, size, time);
            updateLastUseTime();
            // checkResetConnection's five-second rule reads this value.
            lastReceiveResponseTime = System.currentTimeMillis();
        } catch (Exception e) {
            HashMap<String, String> map = new HashMap<>();
            float aliveTime = -1;
            if (socket != null) {
                map.put("connectionID", "" + socket.hashCode());
                map.put("exception", e.getMessage());
                if (socketStartTime != -1) {
                    aliveTime = (float)(System.currentTimeMillis() - socketStartTime) / 1000;
                }
            }
            CommLogUtil.logMonitor("o_build_response_error", aliveTime, map);
            e.printStackTrace();
            CommLogUtil.e(tag, "buildResponse Error:" + e.getMessage());
        }
    }

    /**
     * 解析数据包
     */
    private void buildResponse(ResponseDataBean responseDataBean, byte[] data, Socket socket, int size, long time)
            throws Exception {
        boolean findTask = false;
        // Stays "EMPTY" in the monitor map when the response bean is null.
        String messageNumber = "EMPTY";
        HashMap<String, String> map = new HashMap<>();
        if (responseDataBean != null) {
            messageNumber = responseDataBean.getMessageNumber();
            map.put("gatewayTime", responseDataBean.getGatewayTime());
            map.put("businessCode", responseDataBean.getServiceCode());
            map.put("responseSize", "" + (data != null ? data.length : 0));
            if (messageNumber != null) {
                Task task = runningTasks.get(messageNumber);
                if (task != null) {
                    findTask = true;
                    task.testSteps.add("13");
                    try {
                        task.setResponseLength(size);
                        task.setResponseData(data);
                        task.buildResponse(responseDataBean);
                        task.setReceiveTime(System.currentTimeMillis() - task.getSendEndTime());
                        task.setResponseWaitTime(System.currentTimeMillis());
                        addToTaskIntervals(task);
                        // Adds the fail type code to the existing log text.
                        task.setLog(String.format("%s|code:%s", task.getLog(), task.getFailTypeCode()));
                        finishTask(task);
                    } catch (Exception e) {
                        e.printStackTrace();
                        task.setFailType(TaskFailEnum.BUILD_RESPONSE_DATA_FAIL);
                        task.setException(e);
                        finishTask(task);
                    }
                }
            }
        }

        if (!findTask) {
            float aliveTime = -1;
            if (socket != null) {
                map.put("connectionID", "" + socket.hashCode());
                if (socketStartTime != -1) {
                    aliveTime = (float)(System.currentTimeMillis() - socketStartTime) / 1000;
                }
            }
            map.put("serialNumber", messageNumber);
            map.put("aliveTime", "" + aliveTime);
            CommLogUtil.logMonitor("o_response_without_task", aliveTime, map);
        }
    }

    /**
     * 当前连接的IP是否为IP策略的首选IP
     */
    public boolean isCurrentIPPrefer() {
        if (serverIPStrategy == null) {
            return false;
        }
        String serverIP = serverIPStrategy.getIPForTask(null, null);
        return StringUtil.equalsIgnoreCase(serverIP, ip);
    }


    /**
     * Reset applies in three cases. First, tasks are running and the last response was more than 5
     * s ago (only once a response has been received). Second, idle time reaches a limit set by
     * average task cost: 3000 ms or more gives 5 s, 1000 to 2999 ms gives 10 s, and less
     * (including no samples) gives 20 s. Third, a timeout has occurred and idle time exceeds 5 s.
     * Example: an average of 2500 ms sets a 10 s limit, so 12 s idle resets.
     */
    public boolean checkResetConnection() {
        //如果该链路上有请求，但是5s钟一直没有收到过响应，则要重置该链路
        if (getRunningTasksCount() > 0 && getLastReceiveResponseTime() > -1) {
            if (System.currentTimeMillis() - getLastReceiveResponseTime() > 5 * 1000) {
                CommLogUtil.e(tag, this + "链接最后一次报文时间超过5秒重置链路");
                return true;
            }
        }
        double lastTaskCostTime = getLastNTaskCostTime();
        int connIdleTimeLimit;
        if (lastTaskCostTime >= 3 * 1000) {
            connIdleTimeLimit = 5;
        } else if (lastTaskCostTime < 3 * 1000 && lastTaskCostTime >= 1 * 1000) {
            connIdleTimeLimit = 10;
        } else {
            connIdleTimeLimit = 20;
        }
        long maxExcess = System.currentTimeMillis() - getLastUseTime();
        if (maxExcess >= connIdleTimeLimit * 1000) {
            CommLogUtil.e(tag, this + "空闲时间超过阈值重置链路：" + connIdleTimeLimit);
            return true;
        }
        if (hasTimeoutTask && maxExcess > 5000) {
            CommLogUtil.e(tag, this + "链路出现过超时并且限制时间超过5s重置链路");
            return true;
        }

        return false;
    }

    /**
     * Returns 0 when no samples exist, which callers treat as "no cost data"; samples of 1200 and
     * 800 give 1000.
     */
    private double getLastNTaskCostTime() {
        double totalIntervals = 0;
        int size = recentTaskIntervals.size();
        if (size > 0) {
            for (double l : recentTaskIntervals) {
                totalIntervals += l;
            }
            totalIntervals = totalIntervals / size;
        }

        return totalIntervals;
    }

    /**
     * The sample is elapsed time since the task started minus the gateway-reported time; a task
     * started 900 ms ago with a gateway time of 300 gives 600. Tasks with a start time of 0 are
     * skipped, and a gateway time that fails to parse is logged with no sample added.
     */
    private void addToTaskIntervals(Task task) {
        try {
            if (task.getStartTimeMills() != 0) {
                double gatewayTimeMS = Double.parseDouble(task.getResponseDataBean().getGatewayTime());
                // 两者相减即为非网关处理时间
                double currentTaskCostTime = (System.currentTimeMillis() - task.getStartTimeMills()) - gatewayTimeMS;
                // Drops the oldest sample so that at most five remain.
                if (recentTaskIntervals.size() == 5) {
                    recentTaskIntervals.poll();
                }
                recentTaskIntervals.offer(currentTaskCostTime);
            }
        } catch (Exception ex) {
            CommLogUtil.e(tag, "error when addToTaskIntervals:" + ex.getMessage());
        }
    }

    /**
     * 该链路上正在运行的任务数
     */
    public int getRunningTasksCount() {
        return runningTasks.size();
    }

    /**
     * 获取该链路当前性能权值
     */
    public double getCurrentPerformanceWeight() {
        try {
            double lastTaskCostTime = getLastNTaskCostTime();
            //没有耗时记录时按任务数计算
            if (lastTaskCostTime == 0) {
                return getRunningTasksCount();
            }
            return lastTaskCostTime * getRunningTasksCount();
        } catch (Exception ex) {
            CommLogUtil.e(tag, "error when getCurrentPerformanceWeight:" + ex.getMessage());
            return getRunningTasksCount();
        }
    }

    /**
     * Only changes the public ipPreferCount counter.
     */
    public void increaseIPPreferCount() {
        ipPreferCount++;
    }

    /**
     * Fails only the given task; the socket and other running tasks are left as they are.
     */
    public void onRequestFailed(Task task, TaskFailEnum failEnum, Exception e) {
        if (task != null){
            finishTaskWithError(task , failEnum ,e);
        }
    }

    /**
     * Closes the socket first and fails the given task with the given cause. Only when a socket is
     * passed are all other running tasks failed with the same cause, the map cleared and a
     * disconnect event logged; with a null socket, the other tasks stay pending.
     */
    public void onNetworkFailed(Socket socket, Task task, TaskFailEnum failEnum, Exception ex) {
        connectionStatus = ConnectionStatus.BROKEN;
        if (socket != null) {
            try {
                socket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (task != null) {
            finishTaskWithError(task, failEnum, ex);
        }

        if (socket != null) {
            if (CommLogUtil.isLogOpen()) {
                CommLogUtil.e(tag, "onNetworkFailed:" + (socket == null ? "" : socket) + "," + (failEnum == null ? "" : failEnum) + "," + (ex == null ? "" : ex) + ", " + runningTasks.values().size());
            }
            for (Task runningTask : runningTasks.values()) {
                if (runningTask != null && task != runningTask) {
                    finishTaskWithError(runningTask, failEnum, ex);
                }
            }
            runningTasks.clear();
            HashMap<String, String> map = new HashMap<>();
            map.put("connectionID", "" + socket.hashCode());
            boolean isSocketPassive = false;
            if (ex != null && ex.getMessage() != null) {
                // This exception message marks the disconnect as passive ("1"); anything else is
                // logged as "2".
                if (ex.getMessage().contains("readByteSize=-1,should be 8")) {
                    isSocketPassive = true;
                }
            }
            map.put("disconnectType", isSocketPassive ? "1" : "2");
            map.put("serverIP", socket.getInetAddress() == null ? "EMPTY" : socket.getInetAddress().getHostAddress());
            map.put("serverPort", "" + socket.getPort());
            map.put("sendRequestCount", "" + sendRequestCount);
            map.put("error", (failEnum == null ? "UNKNOW" : failEnum) + ":" + (ex == null ? "NO EXCEPTION:" : ex.getMessage()));
            float aliveTime = socketStartTime == -1 ? -1 : (float)(System.currentTimeMillis() - socketStartTime) / 1000;
            map.put("aliveTime", "" + aliveTime);
            CommLogUtil.logMonitor("o_connection_disconnect", aliveTime, map);
            if (CommLogUtil.isLogOpen()) {
                CommLogUtil.e(tag, "clear socket:" + handleSocketLog(socket));
            }
        }
    }

    /**
     * 当请求任务完成时（此时任务包括正常接收，取消，失败）
     */
    private void finishTask(Task task) {
        if (task == null)
            return;

        runningTasks.remove(task.getSerialNumberString());
        if (socketStartTime != -1) {
            task.setConnectAliveTime((float)(System.currentTimeMillis() - socketStartTime) / 1000);
        }
        task.testSteps.add("14");
        task.setFinish();
    }

    /**
     * 请求错误 finishTask
     */
    private void finishTaskWithError(Task task, TaskFailEnum failEnum, Exception ex) {
        if (task == null)
            return;

        task.setFailType(failEnum == null ? TaskFailEnum.SEND_DATA_FAIL : failEnum);
        task.setException(ex);
        task.setSocketException(true); // 强行置该字段为true 无论errorCode是多少
        finishTask(task);
    }




    @Override
    public void resetConnection() {
        CommLogUtil.e(tag, this + "链接被重置");
        connectionStatus = ConnectionStatus.BROKEN;
    }


    public ConnectionStatus getConnectionStatus() {
        return connectionStatus;
    }

    /**
     * True once the time since the last use reaches the heartbeat interval; sends, receives,
     * heartbeats and connects all refresh that time.
     */
    public boolean needSendHeatBeat() {
        return System.currentTimeMillis() - getLastUseTime() >= HeatBeatDataManager.heatBeatInteval();
    }

    /**
     * 发送心跳包数据
     */
    public void sendHeatBeatData(final HeatBeatData data, final OriginDataCallback originDataCallback) {
        ScheduledThreadPoolExecutor thread = sendRequestQueue;
        if (thread == null) {
            return;
        }
        thread.submit(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                try {
                    // The socket field is read again at each step, so a reconnect between calls
                    // can change which socket is checked.
                    if (getSocketForHeatBeatCheck(SOTPConnection.this) != null
                            && !getSocketForClosedCheck(SOTPConnection.this).isClosed()
                            && getSocketForConnectedCheck(SOTPConnection.this).isConnected()) {
                        CommLogUtil.e("SOTPConnection-heatbeat", "心跳发送socket:" + getSocketForHeatBeatLog(SOTPConnection.this) + ";heatBeatId:" + data.heatBeatId + ";connectionId:" + getConnectionId(SOTPConnection.this));
                        // Builds a 14-byte writer holding the writeInt(6, 8) header followed by
                        // the six heartbeat bytes.
                        SerializeWriter output = new SerializeWriter(14);
                        output.writeInt(6, 8);
                        output.writeByteArr(data.data, 6);
                        final OutputStream outputStream = getSocketForHeatBeatWrite(SOTPConnection.this).getOutputStream();
                        outputStream.write(output.toByteArr());
                        outputStream.flush();

                        // 由于发送心跳之后我们要更新一次最后一次心跳发送时间，才能精确判断下一次的心跳时间。
                        updateLastUseTime();
                        success = true;
                    }
                } catch (Exception e) {
                    // A write failure passes a null task and a null cause, so all running tasks
                    // fail with SEND_DATA_FAIL.
                    onNetworkFailed(getSocketForHeatBeatFailure(SOTPConnection.this), null, null, e);
                }

                // The callback fires whether or not the write happened, including when the socket
                // was closed or missing.
                if (originDataCallback != null) {
                    originDataCallback.onSendFinish(success);
                }

                CommLogUtil.d("SOTPConnection-heatBeat", (getSocketForHeatBeatLogCheck(SOTPConnection.this) != null ? (getSocketForHeatBeatHash(SOTPConnection.this).hashCode() + "") : "") + " 发送心跳成功？" + success + ";再次延迟发送:" + HeatBeatDataManager.heatBeatInteval() + ";connectionId:" + getConnectionId(SOTPConnection.this));
            }
        });
    }

    /**
     * Safe to call more than once; the timer reference is cleared after canceling.
     */
    public void stopHeatBeatTimer() {
        if (heatBeatTimer != null) {
            heatBeatTimer.cancel();
            heatBeatTimer = null;
        }
    }

    /**
     * Seconds as a string, so 2500 ms gives "2.5"; it returns "-1" before the first connect.
     */
    public String getConnectAliveTime() {
        String aliveTime = "-1";
        if (socketStartTime != -1) {
            aliveTime = (float)(System.currentTimeMillis() - socketStartTime) / 1000 + "";
        }
        return aliveTime;
    }

    /**
     * Stops the timer, drops the listener, strategy and executor, and uninstalls the spare parts;
     * it neither closes the socket nor fails running tasks. Call it once, last, because a later
     * send or a second recycle would use the cleared fields.
     */
    public void recycle() {
        CommLogUtil.e(tag, this + "链接被回收删除");
        stopHeatBeatTimer();
        isBindToMobileData = false;
        connectivityChange = null;
        serverIPStrategy = null;
        sendRequestQueue = null;
        spareParts.uninstall();
        spareParts = null;
        sotpConnectionHeatBeatSender = null;
    }

    @Override
    public String toString() {
        // Used as the prefix of this class's log lines.
        return "SOTPConnection{" + "connectionId='" + connectionId + '\'' + ", ip='" + ip + '\'' + ", port=" + port + ", connectionStatus=" + connectionStatus + ", runningTaskCount=" + runningTasks.size() + '}';
    }

    /**
     * Prints the full socket only when logging is on; otherwise only the hash code, which matches
     * the connection IDs in monitor events.
     */
    private String handleSocketLog(Socket socket) {
        if (socket == null) {
            return "";
        } else if (CommLogUtil.isLogOpen()) {
            return socket.toString();
        } else {
            return socket.hashCode() + "";
        }
    }

    /**
     * CONNECTING is set at construction and per connect cycle, CONNECTED after a successful
     * connect, and BROKEN after failed retries, network errors or reset.
     */
    public enum ConnectionStatus {
        BROKEN, CONNECTED, CONNECTING
    }

    /**
     * Receives whether the heartbeat frame was written and flushed.
     */
    public interface OriginDataCallback {
        void onSendFinish(boolean isSuccess);
    }


    /**
     * These static accessors expose private fields and methods to code outside the instance; each
     * socket getter reads the current field, so successive calls can return different sockets.
     */
    public static Socket getSocketForHeatBeatCheck(SOTPConnection sotpConnection) {
        return sotpConnection.socket;
    }

    public static Socket getSocketForClosedCheck(SOTPConnection sotpConnection) {
        return sotpConnection.socket;
    }

    public static Socket getSocketForConnectedCheck(SOTPConnection sotpConnection) {
        return sotpConnection.socket;
    }

    public static String getSocketLogString(SOTPConnection sotpConnection, Socket socket) {
        return sotpConnection.handleSocketLog(socket);
    }


    /**
     * Returns the connectionId field.
     */
    public static String getConnectionId(SOTPConnection sotpConnection) {
        return sotpConnection.connectionId;
    }

    /**
     * Same result and exceptions as the private sendRequest.
     */
    public static boolean sendTaskRequest(SOTPConnection sotpConnection, Task task) throws Exception {
        return sotpConnection.sendRequest(task);
    }

    public static Socket getSocketForSendFailure(SOTPConnection sotpConnection) {
        return sotpConnection.socket;
    }

    public static Socket getSocketForSendLog(SOTPConnection sotpConnection) {
        return sotpConnection.socket;
    }

    /**
     * Returns the receiver created in the constructor.
     */
    public static SOTPConnectionReceiver getDataReceiver(SOTPConnection sotpConnection) {
        return sotpConnection.dataReceiver;
    }

    public static Socket getSocketForReceive(SOTPConnection sotpConnection) {
        return sotpConnection.socket;
    }

    public static long getLastUseTimeValue(SOTPConnection sotpConnection) {
        return sotpConnection.requestCount;
    }

    public static long setLastUseTimeValue(SOTPConnection sotpConnection, long value) {
        return (sotpConnection.requestCount = value);
    }

    public static Socket getSocketForHeatBeatLog(SOTPConnection sotpConnection) {
        return sotpConnection.socket;
    }

    public static Socket getSocketForHeatBeatWrite(SOTPConnection sotpConnection) {
        return sotpConnection.socket;
    }

    public static Socket getSocketForHeatBeatFailure(SOTPConnection sotpConnection) {
        return sotpConnection.socket;
    }

    public static Socket getSocketForHeatBeatLogCheck(SOTPConnection sotpConnection) {
        return sotpConnection.socket;
    }

    /**
     * Returns the count before the increment.
     */
    public static int incrementReConnectCount(SOTPConnection sotpConnection) {
        return (sotpConnection.reConnectCount++);
    }

    /**
     * Runs connect on the calling thread rather than on the send executor.
     */
    public static void connectSocket(SOTPConnection sotpConnection) {
        sotpConnection.connect();
    }

    /**
     * Returns the value just assigned.
     */
    public static int setReConnectCount(SOTPConnection sotpConnection, int value) {
        return (sotpConnection.reConnectCount = value);
    }

    /**
     * Takes the same path as the receiver's response callback.
     */
    public static void dispatchResponse(SOTPConnection sotpConnection, byte[] data, Socket socket, int size, long time) {
        sotpConnection.onReceiveResponse(data, socket, size, time);
    }

    /**
     * Returns the current socket field.
     */
    public static Socket getSocketForHeatBeatHash(SOTPConnection sotpConnection) {
        return sotpConnection.socket;
    }

}
