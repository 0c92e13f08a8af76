/*
 * Per-request state object that the comm path fills in as a request moves through serialization,
 * sending and reply parsing, then reads back in Executors.buildResponse and logTask. Success is
 * the absence of a failure: failType starts at NO_FAIL and any other value marks the task failed.
 * Cancellation is not stored on the task but looked up by its request token in ThreadStateManager.
 * A sender waits on the finish callback, which setFinish fires at most once for each registration.
 */
package ctrip.business.comm;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import ctrip.business.BusinessRequestEntity;
import ctrip.business.ThreadStateEnum;
import ctrip.business.ThreadStateManager;

/**
 * One SOTP request on its way: what is sent, the connection it went by, what came back and how
 * it failed, with the times of each step.
 */
public class Task {
    /**
     * Serials start from the last five digits of the millisecond clock times 1000, so if the clock
     * ends in 12345 the first task gets serial 12345001 and each later task the next integer.
     */
    private static final AtomicLong serials = new AtomicLong(System.currentTimeMillis() % 100000 * 1000);

    /**
     * Public and read directly by Executors.logTask, which prints the list in its log line.
     */
    public List<String> testSteps = new ArrayList<>();

    private final BusinessRequestEntity requestEntity;
    /**
     * Assigned once at construction; each task takes the next counter value, so serials differ
     * within one process run.
     */
    private final String serialNumber = String.valueOf(serials.incrementAndGet());
    /**
     * Addresses this task has tried; a set, so recording the same address twice keeps one entry.
     */
    private final Set<String> usedAddresses = new HashSet<>();
    /**
     * Defaults to no failure, so a task counts as successful until some step records a failure.
     */
    private TaskFailEnum failType = TaskFailEnum.NO_FAIL;
    private Exception exception;
    /**
     * The full frame with its 8-digit length prefix, set by Executors.buildRequest.
     */
    private byte[] requestData;
    private byte[] serializedRequestBodyData;
    private byte[] responseData;
    private ResponseDataBean responseDataBean;
    private AbstractConnection connection;
    private AsyncConnection.ConnectionType connectionType;
    private OnTaskFinishCallback finishCallback;
    private boolean finished;
    /**
     * connectionID and ipForLog start empty rather than null, so an unset value logs as an empty
     * string.
     */
    private String connectionID = "";
    private String ipForLog = "";
    private int portForLog;
    private String specificIP;
    private String apiVersion;
    private String log = "";
    private boolean retried;
    private boolean onLoad;
    private boolean useAsyncSocket;
    private boolean forceUseCellular;
    private boolean socketException;
    private int requestCount;
    /**
     * Copied into the response by Executors.buildResponse, even for failed tasks.
     */
    private int responseLength;
    private long startTimeMills;
    private long inQueueTimeMills;
    private long sendEndTime;
    private long sendTime;
    private long receiveTime;
    private long requestWaitTime;
    private long responseWaitTime;
    private long responseHandleTime;
    private float connectAliveTime;

    public Task(BusinessRequestEntity requestEntity) {
        this.requestEntity = requestEntity;
    }

    public interface OnTaskFinishCallback {
        void onFinish();
    }

    public BusinessRequestEntity getRequestEntity() {
        return requestEntity;
    }

    /**
     * A task built without an entity has a null token and an empty business code.
     */
    public String getToken() {
        return requestEntity == null ? null : requestEntity.getToken();
    }

    public String getBusinessCode() {
        return requestEntity == null ? "" : requestEntity.getHttpServiceCode();
    }

    public String getServiceCodeDesc() {
        return getBusinessCode();
    }

    public String getSerialNumberString() {
        return serialNumber;
    }

    public boolean isSuccess() {
        return failType == TaskFailEnum.NO_FAIL;
    }

    public boolean isCanceled() {
        // True once Executors.cancelService has set cancel for this token; with no entity the
        // state is looked up with a null token.
        return ThreadStateManager.getThreadState(getToken()) == ThreadStateEnum.cancel;
    }

    /**
     * A send that broke off or never went out may go once more by another connection; a timeout
     * or a bad reply may not.
     */
    public boolean shouldRetry() {
        return failType == TaskFailEnum.SEND_DATA_FAIL || failType == TaskFailEnum.CONNECTION_FAIL;
    }

    public void buildResponse(ResponseDataBean responseDataBean) {
        // Only stores the parsed reply; Executors.buildResponse later turns it into the response
        // entity.
        this.responseDataBean = responseDataBean;
    }

    public void setOnTaskFinishCallback(OnTaskFinishCallback callback) {
        // Registering a callback re-arms the one-shot flag, so each new send gets its own finish
        // notification.
        synchronized (this) {
            finished = false;
            finishCallback = callback;
        }
    }

    /**
     * Tells the waiting sender once per send.
     */
    public void setFinish() {
        OnTaskFinishCallback callback;
        synchronized (this) {
            // Calls after the first return here, so the sender is woken once even if several paths
            // report finish.
            if (finished) {
                return;
            }
            finished = true;
            callback = finishCallback;
        }
        // The callback runs outside the lock, so work it does does not hold this task's monitor.
        if (callback != null) {
            callback.onFinish();
        }
    }

    public TaskFailEnum getFailType() {
        return failType;
    }

    public void setFailType(TaskFailEnum failType) {
        this.failType = failType;
    }

    public int getFailTypeCode() {
        // The numeric code, e.g. 3 for SERIALIZE_REQUEST_FAIL, which Executors passes as the error
        // code of a failed response.
        return failType.code;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public byte[] getRequestData() {
        return requestData;
    }

    public void setRequestData(byte[] requestData) {
        this.requestData = requestData;
    }

    public byte[] getSerializedRequestBodyData() {
        return serializedRequestBodyData;
    }

    public byte[] getResponseData() {
        return responseData;
    }

    public void setResponseData(byte[] responseData) {
        this.responseData = responseData;
    }

    public ResponseDataBean getResponseDataBean() {
        return responseDataBean;
    }

    public AbstractConnection getConnection() {
        return connection;
    }

    public void setConnection(AbstractConnection connection) {
        this.connection = connection;
    }

    public void setConnectionType(AsyncConnection.ConnectionType connectionType) {
        this.connectionType = connectionType;
    }

    public String getConnectionID() {
        return connectionID;
    }

    public void setConnectionID(String connectionID) {
        this.connectionID = connectionID;
    }

    public String getIpForLog() {
        return ipForLog;
    }

    public void setIpForLog(String ipForLog) {
        this.ipForLog = ipForLog;
    }

    public int getPortForLog() {
        return portForLog;
    }

    public void setPortForLog(int portForLog) {
        this.portForLog = portForLog;
    }

    public String getSpecificIP() {
        return specificIP;
    }

    public void setSpecificIP(String specificIP) {
        this.specificIP = specificIP;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public boolean isRetried() {
        return retried;
    }

    /**
     * Only a flag; shouldRetry does not read it.
     */
    public void setRetried(boolean retried) {
        this.retried = retried;
    }

    public void addUsedAddress(String address) {
        usedAddresses.add(address);
    }

    public boolean isOnLoad() {
        return onLoad;
    }

    public void setOnLoad(boolean onLoad) {
        this.onLoad = onLoad;
    }

    public void setIsUseAsyncSocket(boolean useAsyncSocket) {
        this.useAsyncSocket = useAsyncSocket;
    }

    public void setForceUseCellular(boolean forceUseCellular) {
        this.forceUseCellular = forceUseCellular;
    }

    public void setSocketException(boolean socketException) {
        this.socketException = socketException;
    }

    public int getRequestCount() {
        return requestCount;
    }

    public void setRequestCount(int requestCount) {
        this.requestCount = requestCount;
    }

    public int getResponseLength() {
        return responseLength;
    }

    public void setResponseLength(int responseLength) {
        this.responseLength = responseLength;
    }

    public long getStartTimeMills() {
        return startTimeMills;
    }

    public void setStartTimeMills(long startTimeMills) {
        this.startTimeMills = startTimeMills;
    }

    public void setInQueueTimeMills(long inQueueTimeMills) {
        this.inQueueTimeMills = inQueueTimeMills;
    }

    public long getSendEndTime() {
        return sendEndTime;
    }

    public void setSendEndTime(long sendEndTime) {
        this.sendEndTime = sendEndTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public void setRequestWaitTime(long requestWaitTime) {
        this.requestWaitTime = requestWaitTime;
    }

    public void setResponseWaitTime(long responseWaitTime) {
        this.responseWaitTime = responseWaitTime;
    }

    public void setResponseHandleTime(long responseHandleTime) {
        this.responseHandleTime = responseHandleTime;
    }

    public void setConnectAliveTime(float connectAliveTime) {
        this.connectAliveTime = connectAliveTime;
    }
}
