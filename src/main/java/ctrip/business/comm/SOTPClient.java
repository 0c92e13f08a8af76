/*
 * Sends business requests asynchronously and hands each result to a caller callback, with the
 * first result winning. sendSOTPRequest either parks a request in SOTPRequestBlockQueue or passes
 * it to sendSOTPRequestInner, which assigns a token and queues work on sendService. That worker
 * builds a Task and answers from cache when it can. Otherwise it arms a timer on timeoutService
 * and sends through the OnLoadHandler or AsyncExecutors. Whichever of timeout or completion comes
 * first assembles the response and calls WrapSOTPCallback.invokeCallback, whose flag drops later
 * calls; the singleton's two executors and refreshClientId switch are shared by all requests.
 */
package ctrip.business.comm;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.business.BusinessRequestEntity;
import ctrip.business.BusinessResponseEntity;
import ctrip.business.CtripBusinessBean;
import ctrip.business.ErrorCodeFromServerEnum;
import ctrip.business.ThreadStateEnum;
import ctrip.business.ThreadStateManager;
import ctrip.business.cache.CacheConfig;
import ctrip.business.handle.ObjectSerializer;
import ctrip.business.ipstrategyv2.IPStrategyDispatcher;
import ctrip.business.ipstrategyv2.TimeZoneIPManager;
import ctrip.business.onload.OnLoadHandler;
import ctrip.business.proxy.HttpServiceProxyClient;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.util.DateUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 客户端公共库类
 */

public class SOTPClient {
    /**
     * Passed to each PatchProxy.proxy call in this class; when the proxy reports isSupported, the
     * method returns the proxy's result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Error handed to SOTPCallback.onResponse; invokeCallback fills errorCode and errorInfo from
     * the response, or uses CREATE_RESPONSE_ERROR when no response was built.
     */
    @ProguardKeep
    public static class SOTPError {
        // 客户端内部的其他错误，统一为 2300xxx
        public static final int CREATE_RESPONSE_ERROR = 2300001;
        public static final int PARSE_RESPONSE_ERROR = 2300002;
        public static ChangeQuickRedirect changeQuickRedirect;

        public int errorCode;
        public String errorInfo;
        /**
         * Starts as the NULL enum constant rather than a null reference, so readers can print or
         * compare it without a null check; nothing in this class reassigns it.
         */
        public ErrorCodeFromServerEnum errorCodeFromServer = ErrorCodeFromServerEnum.NULL;
        /**
         * Set by invokeCallback from response.getFailType() only when an error exists and a
         * response was built; it stays null for a CREATE_RESPONSE_ERROR.
         */
        public TaskFailEnum failDetail;

        public SOTPError(int code, String info) {
            errorCode = code;
            errorInfo = info;
        }

        @Override
        public String toString() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44122, new Class[0], String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }

            return "SOTPError{" + "errorCode=" + errorCode +
                    ", errorInfo='" + errorInfo + '\'' +
                    ", errorCodeFromServer=" + errorCodeFromServer +
                    ", failDetail=" + failDetail +
                    '}';
        }
    }

    /**
     * Receives the built response and a null error on success; on failure it receives the error
     * together with whatever response was built, which may be null.
     */
    public interface SOTPCallback {
        void onResponse(BusinessResponseEntity responseEntity, SOTPError error);
    }

    /**
     * Two threads shared by every request, each network send arming one timer here; the timer
     * starts the timeout path unless completion cancels it first.
     */
    private ScheduledExecutorService timeoutService;
    /**
     * Request setup, timeout handling and response assembly all run here. ThreadPoolExecutor only
     * adds threads beyond the core when its queue refuses a task, and an unbounded
     * LinkedBlockingQueue never refuses, so work runs on one core thread in submission order.
     */
    private ExecutorService sendService;
    /**
     * Read by the send worker when each queued request starts; when true,
     * Executors.refreshClientIDIfNeed runs before the task is built.
     */
    private boolean refreshClientId = false;

    /**
     * Static reader used by the anonymous Runnable in sendSOTPRequestInner to reach this private
     * flag.
     */
    public static boolean isRefreshClientId(SOTPClient sotpClient) {
        return sotpClient.refreshClientId;
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and Java
     * class initialization runs once even under concurrent first calls, so no lock is needed.
     */
    public static class InstanceHolder {
        public static final SOTPClient instance = new SOTPClient();

        private InstanceHolder() {
        }
    }

    /**
     * Private so that only InstanceHolder creates the client; both thread factories put this
     * instance's toString into thread names so the two pools can be told apart.
     */
    private SOTPClient() {
        timeoutService = java.util.concurrent.Executors.newScheduledThreadPool(2, new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull Runnable r) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{r}, this, changeQuickRedirect, false, 44114, new Class[]{Runnable.class}, Thread.class);
                if (proxyResult.isSupported) {
                    return (Thread) proxyResult.result;
                }
                return new Thread(r, "SOTPClient ScheduledExecutorService:" + SOTPClient.this);
            }
        });
        sendService = new ThreadPoolExecutor(1, Integer.MAX_VALUE,
                3L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull Runnable r) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{r}, this, changeQuickRedirect, false, 44115, new Class[]{Runnable.class}, Thread.class);
                if (proxyResult.isSupported) {
                    return (Thread) proxyResult.result;
                }
                return new Thread(r, "SOTPClient sendService:" + SOTPClient.this);
            }
        });
    }

    public static SOTPClient getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Logs outside production, then delegates to Executors.cancelService with the token that
     * sendSOTPRequest returned or that the caller set on the entity.
     */
    public void cancelTask(String token) {
        if (PatchProxy.proxy(new Object[]{token}, this, changeQuickRedirect, false, 44107, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        if (!CommLogUtil.isProductEnv()) {
            CommLogUtil.e("SOTPClient-cancel:", token);
        }

        Executors.cancelService(token);
    }

    /**
     * 是否每次发送请求都刷新ClientId
     */
    public void enableRefreshClientId(boolean refresh) {
        // Affects only requests whose worker has not started yet, because the flag is read at the
        // start of each queued Runnable.
        this.refreshClientId = refresh;
    }

    /**
     * 按 key 获取缓存
     */
    public BusinessResponseEntity getCacheFromKey(String cacheKey) {
        // Reads straight from the configured cache handler without building a Task, checking the
        // block queue or touching the network.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cacheKey}, this, changeQuickRedirect, false, 44105, new Class[]{String.class}, BusinessResponseEntity.class);
        if (proxyResult.isSupported) {
            return (BusinessResponseEntity) proxyResult.result;
        }

        return CommConfig.getInstance().getCacheHandler().getCacheFromKey(cacheKey);
    }

    /**
     * 预加载请求，结果不回调给调用方
     */
    public String preLoadRequest(BusinessRequestEntity requestEntity) {
        // Setting isPreLoad makes the worker skip the cache lookup and always send. The empty
        // callback means the result reaches only logging, events and OnLoadHandler listeners. The
        // return value is the token, or an empty string when the request was blocked.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{requestEntity}, this, changeQuickRedirect, false, 44104, new Class[]{BusinessRequestEntity.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        requestEntity.isPreLoad = true;
        return sendSOTPRequest(requestEntity, new SOTPCallback() {
            @Override
            public void onResponse(BusinessResponseEntity responseEntity, SOTPError error) {
            }
        });
    }

    /**
     * 清除指定key的缓存信息
     */
    public void removeCache(String cacheKey) {
        // The key matches config.cacheKey, which sendSOTPRequestInner fills from the request bean
        // when it is empty.
        if (PatchProxy.proxy(new Object[]{cacheKey}, this, changeQuickRedirect, false, 44106, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        CommConfig.getInstance().getCacheHandler().removeCache(cacheKey);
    }

    /**
     * 处理请求的入口
     * 该请求需要阻塞时进入阻塞队列
     * 否则直接发送
     */
    public String sendSOTPRequest(final BusinessRequestEntity entity, final SOTPCallback callback) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{entity, callback}, this, changeQuickRedirect, false, 44102, new Class[]{BusinessRequestEntity.class, SOTPCallback.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        // A blocked request is stored with its callback and no token is assigned yet, so the
        // caller gets an empty string instead.
        if (SOTPRequestBlockQueue.getInstance().needBlock(entity)) {
            SOTPRequestBlockQueue.getInstance().putIntoBlockQueue(entity, callback);
            return "";
        } else {
            return sendSOTPRequestInner(entity, callback);
        }
    }

    /**
     * Does the caller-thread part synchronously (start event, token, thread state, queue
     * timestamp, cache key, header flag), then submits the rest to sendService and returns the
     * token before anything is sent.
     */
    private String sendSOTPRequestInner(final BusinessRequestEntity entity, final SOTPCallback callback) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{entity, callback}, this, changeQuickRedirect, false, 44103, new Class[]{BusinessRequestEntity.class, SOTPCallback.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        SOTPEventManager.INSTANCE().performRequestStart(entity);

        String token = entity.getToken();
        // A caller-supplied token is kept. Otherwise one is built from wall-clock milliseconds
        // plus nanoTime, so tokens made within the same millisecond are distinguished.
        if (TextUtils.isEmpty(token)) {
            token = "SOTP_" + System.currentTimeMillis() + "_" + System.nanoTime();
            entity.setToken(token);
        }
        // Marks the token active; invokeCallback removes this state on cancel or, when the task
        // has no serialized request body, after the callback runs.
        ThreadStateManager.setThreadState(token, ThreadStateEnum.activite);
        // Stamped before queueing and copied onto the Task by the worker, so time spent waiting on
        // sendService shows against setStartTimeMills.
        entity.setInQueueTimeMills(System.currentTimeMillis());
        CacheConfig config = entity.getCacheConfig();
        if (config != null) {
            // Fills the cache key from the request bean only when the config has none, so an
            // explicit key wins; with no CacheConfig nothing is filled.
            if (TextUtils.isEmpty(config.cacheKey) && entity.getRequestBean() != null) {
                config.cacheKey = entity.getRequestBean().cacheKey();
            }
        }

        // Extension header support is switched on only when a switch provider exists and reports
        // useHeadV6; otherwise the entity's own setting is left unchanged.
        if (CommConfig.getInstance().getSOTPSwitchProvider() != null && CommConfig.getInstance().getSOTPSwitchProvider().useHeadV6()) {
            entity.setSupportExtention(true);
        }

        sendService.submit(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44116, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                SOTPEventManager.INSTANCE().performRequestStartExecute(entity);
                if (isRefreshClientId(SOTPClient.this)) {
                    Executors.refreshClientIDIfNeed();
                }

                // The build result is checked only after timing and version are stamped and the
                // request is logged, so even a failed build is timed and logged.
                final Task task = Executors.buildTask(entity);
                task.setStartTimeMills(System.currentTimeMillis());
                task.setInQueueTimeMills(entity.getInQueueTimeMills());
                task.setApiVersion("v2");

                dispatchLogRequest(entity.getRequestBean(), entity);

                // A task that failed to build or was cancelled before sending is passed to
                // invokeCallback without a response and returns here.
                if (!task.isSuccess() || task.isCanceled()) {
                    // With a null response, invokeCallback reports CREATE_RESPONSE_ERROR, unless
                    // the task is canceled, in which case the caller's callback is skipped.
                    new WrapSOTPCallback(callback).invokeCallback(task, null, entity);
                    return;
                }

                // One wrapper is shared by the cache, timeout and completion paths, so its
                // callbackInvoked flag lets only the first of them reach the caller.
                final WrapSOTPCallback wrapCallback = new WrapSOTPCallback(callback);

                if (!entity.isPreLoad) {
                    // The cache is consulted only for non-preload requests, and a hit is used only
                    // when a callback exists; with a null callback, a cached request still goes to
                    // the network.
                    BusinessResponseEntity responseEntity = CommConfig.getInstance().getCacheHandler().getCache(task, entity);
                    if (responseEntity != null && callback != null) {
                        task.setResponseLength(responseEntity.getResponseLength());
                        wrapCallback.invokeCallback(task, responseEntity, entity);
                        // The debugging toast is posted through ThreadUtils because this code runs
                        // on a sendService worker, not the UI thread.
                        if (LogUtil.toastLgEnable()) {
                            ThreadUtils.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44117, new Class[0], Void.TYPE).isSupported) {
                                        return;
                                    }

                                    Toast.makeText(FoundationContextHolder.getContext(), (entity.getRequestBean().getRealServiceCode() + "使用缓存"), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                        // A cache hit returns before the timeout timer is armed, so there is
                        // nothing to cancel.
                        return;
                    }
                }

                long timeout = entity.getTimeoutInterval();
                // The timer counts getTimeoutInterval milliseconds from this point, not from
                // queueing; for example, 15000 fires 15 s after the worker reaches here. It is
                // armed before the OnLoadHandler check, so joined requests can also time out.
                final ScheduledFuture future = getTimeoutService(SOTPClient.this).schedule(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44118, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }

                        // A canceled task gets no timeout result. The work moves onto sendService
                        // so assembly and the callback never occupy the two timer threads.
                        if (!task.isCanceled()) {
                            getSendService(SOTPClient.this).submit(new Runnable() {
                                @Override
                                public void run() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44119, new Class[0], Void.TYPE).isSupported) {
                                        return;
                                    }

                                    CommLogUtil.e("SOTPConnection", "timeout:" + task.getBusinessCode());
                                    // The fail type is set before reportTaskResult, which is
                                    // passed task.getFailType(), and before the response is
                                    // assembled from this task.
                                    task.setFailType(TaskFailEnum.TIMEOUT_FAIL);
                                    if (task.getConnection() != null) {
                                        task.getConnection().setHasTimeoutTask(true);
                                    }
                                    IPStrategyDispatcher.getDefaultServerIPStrategy().reportTaskResult(task.getIpForLog(), task.getPortForLog(), task.getFailType());
                                    AsyncExecutors.resetConnectionIfNeed(task);
                                    BusinessResponseEntity responseEntity = assembleResponseFor(SOTPClient.this, task, entity);
                                    // If the socket finishes later, its invokeCallback call finds
                                    // callbackInvoked set and returns, so the caller sees only
                                    // this timeout result.
                                    wrapCallback.invokeCallback(task, responseEntity, entity);
                                }
                            });
                        }
                    }
                }, timeout, TimeUnit.MILLISECONDS);

                if (CommConfig.getInstance().getOnLoadHandler() != null) {
                    // When the handler accepts the request, it is given wrapCallback and no socket
                    // send happens here; the timer armed above still applies.
                    boolean hasOnLoad = CommConfig.getInstance().getOnLoadHandler().requestOnLoad(task, entity, wrapCallback);
                    if (hasOnLoad) {
                        return;
                    }
                }
                String ip = TimeZoneIPManager.INSTANCE().getSpecIPIfNeed(task);
                task.setSpecificIP(ip);
                AsyncExecutors.doServiceWithAsyncSocketAsync(task, new Task.OnTaskFinishCallback() {
                    @Override
                    public void onFinish() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44120, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }

                        // cancel(false) stops a pending timer but does not interrupt one already
                        // running; if the timeout already fired, the wrapper flag drops the
                        // completion callback below.
                        future.cancel(false);

                        // Assembly is moved off the socket's finish callback onto sendService,
                        // matching the timeout path's thread.
                        getSendService(SOTPClient.this).submit(new Runnable() {
                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44121, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }

                                BusinessResponseEntity responseEntity = assembleResponseFor(SOTPClient.this, task, entity);
                                wrapCallback.invokeCallback(task, responseEntity, entity);

                                // OnLoadHandler listeners are notified even when the timeout
                                // already answered the caller, since this call does not depend on
                                // the wrapper flag.
                                if (CommConfig.getInstance().getOnLoadHandler() != null) {
                                    OnLoadHandler onLoadHandler = CommConfig.getInstance().getOnLoadHandler();
                                    onLoadHandler.invokeOnLoadCallbacks(entity, responseEntity, task);
                                }
                            }
                        });
                    }
                });
            }
        });

        // Returned before the worker runs, so a cancel with this token can arrive before, during
        // or after the send.
        return token;
    }

    /**
     * 封装 Response
     */
    private BusinessResponseEntity assembleResponse(Task task, BusinessRequestEntity requestEntity) {
        // Builds the typed response through Executors.buildResponse using the response class the
        // request entity names; the timeout and completion paths both reach it via
        // assembleResponseFor.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{task, requestEntity}, this, changeQuickRedirect, false, 44108, new Class[]{Task.class, BusinessRequestEntity.class}, BusinessResponseEntity.class);
        if (proxyResult.isSupported) {
            return (BusinessResponseEntity) proxyResult.result;
        }

        return Executors.buildResponse(task, requestEntity, requestEntity.getResponseClass());
    }

    public static BusinessResponseEntity assembleResponseFor(SOTPClient sotpClient, Task task, BusinessRequestEntity requestEntity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{sotpClient, task, requestEntity}, null, changeQuickRedirect, true, 44112, new Class[]{SOTPClient.class, Task.class, BusinessRequestEntity.class}, BusinessResponseEntity.class);
        if (proxyResult.isSupported) {
            return (BusinessResponseEntity) proxyResult.result;
        }

        return sotpClient.assembleResponse(task, requestEntity);
    }

    public static ExecutorService getSendService(SOTPClient sotpClient) {
        return sotpClient.sendService;
    }

    public static ScheduledExecutorService getTimeoutService(SOTPClient sotpClient) {
        return sotpClient.timeoutService;
    }

    /**
     * Called once per request by the worker, before the build result is checked.
     */
    public static void dispatchLogRequest(CtripBusinessBean requestBean, BusinessRequestEntity requestEntity) {
        if (PatchProxy.proxy(new Object[]{requestBean, requestEntity}, null, changeQuickRedirect, true, 44111, new Class[]{CtripBusinessBean.class, BusinessRequestEntity.class}, Void.TYPE).isSupported) {
            return;
        }

        logRequest(requestBean, requestEntity);
    }

    /**
     * Called from invokeCallback's runnable, so it runs on the UI thread when the request asks for
     * a main-thread callback.
     */
    public static void dispatchLogResponse(Task task, CtripBusinessBean requestBean, BusinessResponseEntity responseEntity, BusinessRequestEntity requestEntity) {
        if (PatchProxy.proxy(new Object[]{task, requestBean, responseEntity, requestEntity}, null, changeQuickRedirect, true, 44113, new Class[]{Task.class, CtripBusinessBean.class, BusinessResponseEntity.class, BusinessRequestEntity.class}, Void.TYPE).isSupported) {
            return;
        }

        logResponse(task, requestBean, responseEntity, requestEntity);
    }

    private static void logRequest(CtripBusinessBean requestBean, BusinessRequestEntity requestEntity) {
        if (PatchProxy.proxy(new Object[]{requestBean, requestEntity}, null, changeQuickRedirect, true, 44109, new Class[]{CtripBusinessBean.class, BusinessRequestEntity.class}, Void.TYPE).isSupported) {
            return;
        }

        // Full bean dumps happen only outside production and with a non-null bean. Otherwise one
        // line is logged with the service code, blank when the bean is null, and the HTTP service
        // code.
        if (!CommLogUtil.isProductEnv() && requestBean != null) {
            String currentTime = DateUtil.getCurrentTime();
            ObjectSerializer.dump("\n--SOTPClient请求报文--[" + requestBean.getRealServiceCode() + "_" + requestEntity.getHttpServiceCode() + "]:" + requestEntity.getToken() + ("," + currentTime) + "--请求报文--", requestBean);
        } else {
            CommLogUtil.e("SOTPConnection", "发送请求:" + (requestBean != null ? requestBean.getRealServiceCode() : "") + "_" + requestEntity.getHttpServiceCode());
        }
    }

    private static void logResponse(Task task, CtripBusinessBean requestBean, BusinessResponseEntity responseEntity, BusinessRequestEntity requestEntity) {
        if (PatchProxy.proxy(new Object[]{task, requestBean, responseEntity, requestEntity}, null, changeQuickRedirect, true, 44110, new Class[]{Task.class, CtripBusinessBean.class, BusinessResponseEntity.class, BusinessRequestEntity.class}, Void.TYPE).isSupported) {
            return;
        }

        // A dump needs both the bean and the response outside production; a null response, such as
        // after a failed build, falls through to the one-line summary.
        if (!CommLogUtil.isProductEnv() && requestBean != null && responseEntity != null) {
            String currentTime = DateUtil.getCurrentTime();
            StringBuilder sb = new StringBuilder();
            sb.append("\n--SOTPClient返回报文--[").append(requestBean.getRealServiceCode()).append("_").append(requestEntity.getHttpServiceCode()).append("]:").append(requestEntity.getToken()).append("," + currentTime).append(",,是否来自缓存：" + responseEntity.isFromCache()).append(",是否来自在途：" + task.isOnLoad()).append(",IP：" + task.getIpForLog()).append(",缓存时长：" + responseEntity.getCachedTime()).append(",缓存时间戳：" + responseEntity.getSaveCacheTimestamp()).append("--返回报文----");
            ObjectSerializer.dump(sb.toString(), responseEntity.getResponseBean());

            CommLogUtil.e("AsyncConnection-Response",
                    task.getSerialNumberString()
                            + ":" + task.getFailTypeCode());
        } else {
            CommLogUtil.e("SOTPConnection", "请求结束:" + (requestBean != null ? requestBean.getRealServiceCode() : "") + "_" + requestEntity.getHttpServiceCode());
        }
    }

    /**
     * Wraps one caller callback per request so that whichever of a failed build, cache hit,
     * timeout or completion arrives first is delivered and the rest are dropped.
     */
    public static class WrapSOTPCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * volatile so that a flag set on one sendService or timer path is seen by the other
         * threads that call invokeCallback.
         */
        public volatile boolean callbackInvoked;
        private SOTPCallback sotpCallback;

        public WrapSOTPCallback(SOTPCallback callback) {
            sotpCallback = callback;
        }

        public static SOTPCallback getSotpCallback(WrapSOTPCallback wrapCallback) {
            return wrapCallback.sotpCallback;
        }

        public void invokeCallback(final Task task, final BusinessResponseEntity response, final BusinessRequestEntity request) {
            if (PatchProxy.proxy(new Object[]{task, response, request}, this, changeQuickRedirect, false, 44123, new Class[]{Task.class, BusinessResponseEntity.class, BusinessRequestEntity.class}, Void.TYPE).isSupported) {
                return;
            }

            // 每个回调只触发一次
            if (callbackInvoked) {
                return;
            }
            callbackInvoked = true;

            // With serialized body data, the task is attached to the response. Otherwise
            // Executors.logTask records the task here, and thread state is cleared after the
            // callback.
            if (task.getSerializedRequestBodyData() != null) {
                if (response != null) {
                    response.setTask(task);
                }
            } else {
                Executors.logTask(task, request, response);
            }

            // A canceled task only drops its thread state: no error is built, no finish event
            // fires, and the caller's callback is not invoked.
            if (task.isCanceled()) {
                ThreadStateManager.removeThreadState(task.getToken());
                return;
            }

            // Success needs a built task, no cancel, a response and response state "0". For
            // example, a response with state "1" gives success false and an error built from its
            // own code and info.
            boolean success = task.isSuccess() && !task.isCanceled() && response != null && "0".equals(response.getResponseState());
            if (success) {
                response.setFromRoad(task.isOnLoad());
            }
            // The overall outcome and current time are reported to HttpServiceProxyClient on the
            // current thread, before any hop to the UI thread.
            HttpServiceProxyClient.getInstance().markSotpRequestStatus(success, System.currentTimeMillis());
            final boolean successCopy = success;
            final Runnable r = new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44124, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }

                    SOTPError sotpError = null;
                    if (response == null) {
                        sotpError = new SOTPError(SOTPError.CREATE_RESPONSE_ERROR, "创建 Response 失败");
                    } else if (!successCopy) {
                        sotpError = new SOTPError(response.getErrorCode(), response.getErrorInfo());
                    }

                    if (response != null) {
                        // 从 response 中取出 failType，传给上层
                        if (sotpError != null) {
                            sotpError.failDetail = response.getFailType();
                        }
                    }
                    // Logging and the finish event run before the caller's callback, so they have
                    // already run even if the callback throws.
                    dispatchLogResponse(task, request.getRequestBean(), response, request);
                    SOTPEventManager.INSTANCE().performRequestFinish(request, response, sotpError);

                    if (getSotpCallback(WrapSOTPCallback.this) != null) {
                        getSotpCallback(WrapSOTPCallback.this).onResponse(response, sotpError);
                    }

                    // Thread state is removed here only when logTask ran above; with serialized
                    // body data this method leaves it in place.
                    if (task.getSerializedRequestBodyData() == null) {
                        ThreadStateManager.removeThreadState(task.getToken());
                    }
                }
            };
            // callbackToMainThread sends the whole runnable, including logging and events, to the
            // UI thread. Otherwise it runs on the current thread, which on the paths shown is a
            // sendService worker.
            if (request.callbackToMainThread) {
                ThreadUtils.runOnUiThread(r);
            } else {
                r.run();
            }
        }
    }
}
