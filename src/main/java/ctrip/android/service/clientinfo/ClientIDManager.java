/*
 * Fetches a client ID from the server and passes the outcome on to callbacks. sendCreateClientID
 * skips the request when no update is asked for, ClientID already holds a valid ID, and a callback
 * is given. Otherwise it posts a GetClientIdRequest and handles the reply in an anonymous
 * callback. Errors retry every three seconds, counted by a retry count shared by all requests. A
 * valid reply is cached in CLIENT_ID, persisted, and reported first to the caller's callback and
 * then to the listeners added through addClientIDCallback, which each notification drains.
 */
package ctrip.android.service.clientinfo;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import ctrip.android.httpv2.CTHTTPCallback;
import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.CTHTTPError;
import ctrip.android.httpv2.CTHTTPRequest;
import ctrip.android.httpv2.CTHTTPResponse;
import ctrip.business.CTUsageStatistics;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.storage.CTKVStorage;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ClientIDManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by all requests; onError reads and changes it under the ClientIDManager class lock.
     */
    private static int retryCount = 0;
    /**
     * Last valid ID received from the server, set in onResponse; it is null before the first
     * success and is kept apart from ClientID's store.
     */
    private static String CLIENT_ID;
    private static String APP_ID;
    /**
     * One-shot listeners: each notification calls every entry once and removes the entries it called.
     * Copy-on-write lets adds happen while a notification iterates.
     */
    private static List<OnGetClientResult> clientResults = new CopyOnWriteArrayList<>();

    /**
     * Public, patchable entry that drains the listener list by calling onFailed on each listener.
     */
    public static void notifyFailure() {

        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 37811, new Class[0], void.class).isSupported) {
            return;
        }

        notifyFaild();
    }

    /**
     * A listener added after a notification has begun is not in that notification's snapshot, so
     * it waits for the next one.
     */
    public static void addClientIDCallback(OnGetClientResult callback) {
        if (PatchProxy.proxy(new Object[]{callback}, null, changeQuickRedirect, true, 37806, new Class[]{OnGetClientResult.class}, void.class).isSupported) {
            return;
        }
        clientResults.add(callback);
    }

    public static String getClientId() {
        return CLIENT_ID;
    }

    public static String setClientId(String clientId) {
        return CLIENT_ID = clientId;
    }

    public static void notifyClientIdSuccess(String responseClientId) {

        if (PatchProxy.proxy(new Object[]{responseClientId}, null, changeQuickRedirect, true, 37812, new Class[]{String.class}, void.class).isSupported) {
            return;
        }

        notifySuccess(responseClientId);
    }

    public static int getRetryCount() {

        return retryCount;
    }

    public static int setRetryCount(int retryCount) {

        return ClientIDManager.retryCount = retryCount;
    }

    public static int incrementRetryCount() {

        // Returns the value before the increment: a count of 3 returns 3 and leaves 4. onError
        // calls it while holding the class lock.
        return ClientIDManager.retryCount++;
    }

    @ProguardKeep
    public static class GetClientIdRequest {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String platformCode = "2";
        /**
         * Read once when the request object is built, and the same value later goes into the
         * statistics tags.
         */
        public String deviceId = AppInfoConfig.getDeviceId();
        public String appId;

        public GetClientIdRequest(String appId) {
            this.appId = appId;
        }

        public String getPath() {
            return "12538/createclientid.json";
        }
    }

    @ProguardKeep
    public static class GetClientIdResponse {
        public String clientId;
        /**
         * When true, the server has just created this ID, and onResponse sends a new-ID statistic.
         */
        public boolean isNew;
    }

    private static void notifyFaild() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 37808, new Class[0], void.class).isSupported) {
            return;
        }

        if (clientResults != null) {
            // Each listener is removed before it is called, so one that throws still does not hear
            // a later outcome. Null entries are removed without any call.
            for (OnGetClientResult result : clientResults) {
                clientResults.remove(result);
                if (result != null) {
                    result.onFailed();
                }
            }
        }
    }

    private static void notifySuccess(String clientId) {

        if (PatchProxy.proxy(new Object[]{clientId}, null, changeQuickRedirect, true, 37809, new Class[]{String.class}, void.class).isSupported) {
            return;
        }

        if (clientResults != null) {
            // Drains the list the same way as notifyFaild, passing the received ID to each
            // listener.
            for (OnGetClientResult result : clientResults) {
                clientResults.remove(result);
                if (result != null) {
                    result.onSuccess(clientId);
                }
            }
        }
    }

    /**
     * Shortcut for a request that is not an update.
     */
    public static void sendCreateClientId(final Context context, final String appId, final OnGetClientResult result) {
        if (PatchProxy.proxy(new Object[]{context, appId, result}, null, changeQuickRedirect, true, 37810, new Class[]{Context.class, String.class, OnGetClientResult.class}, void.class).isSupported) {
            return;
        }

        sendCreateClientID(context, appId, result, false);
    }

    public static void sendCreateClientID(final Context context, final String appId, final OnGetClientResult result, final boolean isUpdate) {
        if (PatchProxy.proxy(new Object[]{context, appId, result, new Byte(isUpdate ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 37807, new Class[]{Context.class, String.class, OnGetClientResult.class, Boolean.TYPE}, void.class).isSupported) {
            return;
        }

        APP_ID = appId;

        // The network is skipped only when all three conditions hold. With isUpdate true the
        // server is asked even when a valid ID exists, and a null callback also forces the
        // request.
        if (!isUpdate && ClientID.isClientIDValid() && result != null) {
            result.onSuccess(ClientID.getClientID());
            return;
        }

        // Start time for the cost figure. Each retry calls this method again and takes a fresh
        // start time.
        final long startTime = System.currentTimeMillis();
        final GetClientIdRequest request = new GetClientIdRequest(appId);
        CTHTTPRequest httpRequest = CTHTTPRequest.buildHTTPRequest(request.getPath(), request, GetClientIdResponse.class);
        CTHTTPClient.getInstance().sendRequest(httpRequest, new CTHTTPCallback<GetClientIdResponse>() {
            @Override
            public void onError(CTHTTPError error) {

                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 37814, new Class[]{CTHTTPError.class}, void.class).isSupported) {
                    return;
                }

                LogUtil.d("get client id from server failed");
                boolean giveUp;
                // The check and the update share one lock so that concurrent failures cannot both
                // get past the limit. At a count of 14 an error raises it to 15 and retries; the
                // next error sees 15, resets the count to 0 and gives up.
                synchronized (ClientIDManager.class) {
                    giveUp = getRetryCount() >= 15;
                    if (giveUp) {
                        setRetryCount(0);
                    } else {
                        incrementRetryCount();
                    }
                }
                // On give-up only the registered listeners hear onFailed; this call's own callback
                // is not invoked here.
                if (giveUp) {
                    notifyFailure();
                } else {
                    //failed, retry 3s
                    ThreadUtils.runOnBackgroundThread(new Runnable() {
                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37815, new Class[0], void.class).isSupported) {
                                return;
                            }

                            sendCreateClientID(context, appId, result, isUpdate);
                        }
                    }, 3 * 1000);
                }
            }

            @Override
            public void onResponse(CTHTTPResponse<GetClientIdResponse> response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 37813, new Class[]{CTHTTPResponse.class}, void.class).isSupported) {
                    return;
                }

                // A missing response, a missing body, or an ID that fails isClientIDValid counts
                // as failure. Failing IDs are those not exactly 20 characters long, or the
                // all-zero default.
                if (response == null || response.responseBean == null || !ClientID.isClientIDValid(response.responseBean.clientId)) {
                    LogUtil.d("client id from server is empty or invalid");
                    // The caller's callback is told first and then the listeners; a bad reply
                    // starts no retry.
                    if (result != null) {
                        result.onFailed();
                    }
                    notifyFailure();
                } else {
                    // Cached here for getClientId; this path does not update ClientID's own store.
                    setClientId(response.responseBean.clientId);
                    LogUtil.d("get client id from server success");
                    // Persisted under its own storage name and key, which ClientID's default store
                    // does not read.
                    if (context != null) {
                        CTKVStorage.getInstance().setString("CLIENT_ID_SP", "clientId", getClientId());
                    }

                    if (result != null) {
                        result.onSuccess(response.responseBean.clientId);//拿到返回结果回调

                    }
                    // Cost in seconds, so an elapsed 1500 ms gives 1.5.
                    double cost = (System.currentTimeMillis() - startTime) / 1000f;
                    HashMap<String, String> tags = new HashMap<>();
                    tags.put("newClientID", getClientId());
                    tags.put("deviceID", request.deviceId);
                    tags.put("bundleId", "NEW_BUNDLE_ID");

                    if (response != null && response.responseBean != null) {
                        // Tagged as "1" or "0"; only a newly created ID sends the new-ID
                        // statistic.
                        tags.put("isNewClientID", response.responseBean.isNew ? "1" : "0");
                        if (response.responseBean.isNew) {
                            //统计用户新增量
                            CTUsageStatistics.getInstance().sendNewCid(cost, tags);
                        }
                    }

                    // The listeners are told after the caller's callback and after any statistic
                    // has been sent.
                    notifyClientIdSuccess(response.responseBean.clientId);//拿到结果后全部回调

                }
            }
        });
    }

    /**
     * Outcome callback. A listener added through addClientIDCallback gets at most one call,
     * because each notification removes it.
     */
    public interface OnGetClientResult {
        void onSuccess(String clientId);

        void onFailed();
    }
}
