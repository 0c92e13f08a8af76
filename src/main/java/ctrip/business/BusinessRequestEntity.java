/*
 * Carries one SOTP request. The bean to send and the class its reply is parsed into are fixed at
 * construction. The sender fills in the rest: a token, the time the request entered a queue, an
 * optional cache config and a timeout. Only the cache config decides whether CommConfig's cache
 * handler stores and looks up the reply.
 */
package ctrip.business;

import ctrip.business.cache.CacheConfig;

public class BusinessRequestEntity {
    public boolean isPreLoad;
    public boolean callbackToMainThread = true;
    private final CtripBusinessBean requestBean;
    private final Class<?> responseClass;
    private String token;
    private long inQueueTimeMills;
    private CacheConfig cacheConfig;
    private boolean supportExtention;
    /**
     * 15000 unless set.
     */
    private long timeoutInterval = 15000;

    public BusinessRequestEntity(CtripBusinessBean requestBean, Class<?> responseClass) {
        this.requestBean = requestBean;
        this.responseClass = responseClass;
    }

    public CtripBusinessBean getRequestBean() {
        return requestBean;
    }

    public Class<?> getResponseClass() {
        return responseClass;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getInQueueTimeMills() {
        return inQueueTimeMills;
    }

    public void setInQueueTimeMills(long inQueueTimeMills) {
        this.inQueueTimeMills = inQueueTimeMills;
    }

    public CacheConfig getCacheConfig() {
        return cacheConfig;
    }

    public void setCacheConfig(CacheConfig cacheConfig) {
        this.cacheConfig = cacheConfig;
    }

    public void setSupportExtention(boolean supportExtention) {
        this.supportExtention = supportExtention;
    }

    public long getTimeoutInterval() {
        return timeoutInterval;
    }

    public void setTimeoutInterval(long timeoutInterval) {
        this.timeoutInterval = timeoutInterval;
    }

    /**
     * Returns "" instead of null when there is no request bean, so callers always get a string.
     */
    public String getHttpServiceCode() {
        return requestBean == null ? "" : requestBean.getRealServiceCode();
    }
}
