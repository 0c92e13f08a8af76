/*
 * Holds the outcome of one SOTP request: the server's state string, an error code and text, the
 * kind of failure, the parsed reply bean and its length, and flags and times for replies served
 * from the cache. When CommConfig's cache handler stores a reply, it copies only the state, bean
 * and length into a new entity. It sets the cached age on each lookup.
 */
package ctrip.business;

import ctrip.business.comm.Task;
import ctrip.business.comm.TaskFailEnum;

public class BusinessResponseEntity {
    /**
     * Starts at "1", so an entity nobody filled in does not read as success.
     */
    private String responseState = "1";
    private int errorCode;
    private String errorInfo;
    private TaskFailEnum failType = TaskFailEnum.NO_FAIL;
    private Object responseBean;
    private int responseLength;
    private boolean fromCache;
    private boolean fromRoad;
    private long saveCacheTimestamp;
    /**
     * The age of a cached reply, filled in at lookup as now minus saveCacheTimestamp; a reply
     * saved at 1000 and read at 4000 gets 3000.
     */
    private long cachedTime;
    private Task task;

    /**
     * "0" for success, as the server writes it.
     */
    public String getResponseState() {
        return responseState;
    }

    public void setResponseState(String responseState) {
        this.responseState = responseState;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setError(int errorCode, String errorInfo) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public TaskFailEnum getFailType() {
        return failType;
    }

    public void setFailType(TaskFailEnum failType) {
        this.failType = failType;
    }

    public Object getResponseBean() {
        return responseBean;
    }

    public void setResponseBean(Object responseBean) {
        this.responseBean = responseBean;
    }

    public int getResponseLength() {
        return responseLength;
    }

    public void setResponseLength(int responseLength) {
        this.responseLength = responseLength;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public boolean isFromRoad() {
        return fromRoad;
    }

    public void setFromRoad(boolean fromRoad) {
        this.fromRoad = fromRoad;
    }

    public long getSaveCacheTimestamp() {
        return saveCacheTimestamp;
    }

    public void setSaveCacheTimestamp(long saveCacheTimestamp) {
        this.saveCacheTimestamp = saveCacheTimestamp;
    }

    public long getCachedTime() {
        return cachedTime;
    }

    public void setCachedTime(long cachedTime) {
        this.cachedTime = cachedTime;
    }

    public void setTask(Task task) {
        this.task = task;
    }
}
