/*
 * Decides how the app should treat a call to a sensitive API by matching it against rules cached
 * in FirewallUtils.ruleMap under "caller:signature" keys. It returns the first matching rule's
 * ActionType, or listen when none matches. checkPrivacyV2 collects the package name, the calling
 * stack frame, the privacy-mode flag and the foreground state, then tests each rule's expiry and
 * fields. Frequency rules also count hits in the shared FirewallUtils.tickMap through
 * isOverFrequency, and a matching rule can trigger an asynchronous LogBody upload from
 * processSendLog. The class is a lazily created singleton.
 */
package com.ctrip.infosec.firewall.v2.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.ctrip.infosec.firewall.v2.sdk.domain.LogBody;
import com.ctrip.infosec.firewall.v2.sdk.domain.TickCount;
import com.ctrip.infosec.firewall.v2.sdk.enums.ActionType;
import com.ctrip.infosec.firewall.v2.sdk.util.FirewallUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.httpv2.CTHTTPCallback;
import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.CTHTTPError;
import ctrip.android.httpv2.CTHTTPRequest;
import ctrip.android.httpv2.CTHTTPResponse;
import ctrip.android.service.clientinfo.ClientID;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.FoundationLibConfig;

import java.util.List;
import java.util.Map;

public class PrivacyManager {

    private static final String TAG = "PrivacyManager";
    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * built instance.
     */
    private static volatile PrivacyManager mPrivacyManager;
    /**
     * Robust patch hook: when PatchProxy.proxy reports a supported patch, a method returns the
     * patch's result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    
    private PrivacyManager() {
    }
    
    public static PrivacyManager getInstance(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7974, new Class[0], PrivacyManager.class);
        if (result.isSupported) {
            return (PrivacyManager) result.result;
        }
        if (mPrivacyManager == null){
            // The second null check inside the lock stops two threads from both creating an
            // instance. The lock object is the PackageManager class.
            synchronized (PackageManager.class){
                if (mPrivacyManager == null){
                    mPrivacyManager = new PrivacyManager();
                }
            }
        }
        return mPrivacyManager;
    }

    /**
     * 根据内存中的规则检测敏感行为，返回命中规则对应的 ActionType，未命中时返回 listen
     * @param context
     * @param apiCaller
     * @param apiSignature
     * @return ActionType
     */
    public ActionType checkPrivacyV2(Context context, String apiCaller, String apiSignature) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, apiCaller, apiSignature}, this, changeQuickRedirect, false, 7975, new Class[]{Context.class, String.class, String.class}, ActionType.class);
        if (result.isSupported) {
            return (ActionType) result.result;
        }
        // The lookup key uses the arguments as given, while the per-rule apiCaller test below
        // compares against the caller read from the stack.
        String cacheRuleKey = apiCaller + ":" + apiSignature;
        // 首先检查内存是否存在规则
        List<JSONObject> fireArraySet = FirewallUtils.ruleMap.get(cacheRuleKey);
        // 内存不存在直接返回
        if (fireArraySet == null || fireArraySet.isEmpty()) {
            return ActionType.listen;
        }
        // Stays listen unless a rule matches fully. It is assigned only after logging, so an
        // exception anywhere in the loop still returns listen.
        ActionType actionType = ActionType.listen;
        try {
            String packageName = context.getPackageName();
            // Called directly from this method so that getApiCaller's fixed stack index lands at a
            // known depth. Moving the call into another helper would shift which frame is read.
            String realApiCaller = getApiCaller();
            boolean isPrivacyMode = isPrivacyMode();
            boolean isForceGround = isForceGround();

            // 遍历所有规则，查看当前包名 / 敏感行为 / 是否是隐私模式 是否命中规则
            for (JSONObject item : fireArraySet){
                //判断规则是否处于生效状态
                if (System.currentTimeMillis() <= item.getLong("expireTime")) {
                    //判断是否命中规则
                    if (packageName.equals(item.getString("packageName"))
                    && isApiCallerEquals(realApiCaller, item.getString("apiCaller")) && (
                    "*".equals(item.getString("isPrivacyMode"))
                            || String.valueOf(isPrivacyMode).equals(item.getString("isPrivacyMode")))
                    && ("*".equals(item.getString("isForceGround"))
                    || String.valueOf(isForceGround).equals(item.getString("isForceGround")))) {

                        LogBody logItemBody = new LogBody();
                        // 1.如果是规则1，则需要进一步判断频率
                        if (item.getInteger("ruleType") == 1){
                            if (!isOverFrequency(item, logItemBody)){
                                continue;
                            }
                        }

                        // 2.上报打印日志
                        if (item.getBoolean("ifUploadLog")){
                            processSendLog(logItemBody, item, realApiCaller, isForceGround, isPrivacyMode);
                        }

                        // 3.获得actionType
                        actionType = ActionType.getActionType(item.getString("action"));
                        // Rules are checked in list order, and the first full match wins.
                        break;
                    } else {
                        continue;
                    }
                } else {
                    continue;
                }
            }

            // 遍历完成后，返回actionType
            return actionType;
        }catch(Exception e){
            Log.e(TAG,"check privacy error. "+e);
        }
        return actionType;
    }

    // 凭借realApiCaller 和 caller 判断是否和规则相同
    private boolean isApiCallerEquals(String realApiCaller, String caller) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{realApiCaller, caller}, this, changeQuickRedirect, false, 7976, new Class[]{String.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // A lone "*" matches anything. A leading "*" needs a case-sensitive suffix match and a
        // trailing "*" a case-sensitive prefix match; anything else needs a case-insensitive full
        // match. For example, "*:onCreate" matches "a.B:onCreate". A null rule caller throws,
        // which checkPrivacyV2 turns into listen.
        if ("*".equals(caller)){
            return true;
        }else if (caller.startsWith("*")){
            return realApiCaller.endsWith(caller.substring(1));
        }else if (caller.endsWith("*")){
            return realApiCaller.startsWith(caller.substring(0, caller.length()-1));
        }else {
            return realApiCaller.equalsIgnoreCase(caller);
        }
    }

    // 判断是否频繁调用
    private synchronized boolean isOverFrequency(JSONObject item, LogBody logItemBody) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{item, logItemBody}, this, changeQuickRedirect, false, 7977, new Class[]{JSONObject.class, LogBody.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Synchronized on this instance so two calls can't interleave the read and update of the
        // same tick entry.
        String ruleId = item.getString("ruleId");
        // 不基于APIcalle统计
        Map<String, TickCount> tickCountMap = FirewallUtils.tickMap;
        TickCount tickCount = tickCountMap.get(ruleId);
        // Example with frequency 3 and timeRange 10: the first hit stores count 1 and returns
        // false, and a second hit within the window raises the count to 2. A third hit sees 2 + 1
        // ≥ 3, records the elapsed seconds and a count of 3, removes the entry and returns true,
        // so counting restarts with the next hit.
        if (tickCount != null){
            Long currentTime = System.currentTimeMillis();
            // 超过规则的时间间隔，则重新统计
            if ((currentTime - tickCount.getLastTime()) / 1000L > item.getInteger("timeRange")){
                tickCountMap.put(ruleId, new TickCount(currentTime, 1));
            } else {
                // 在规则时间内，统计次数达到规则次数，则返回True，并删除Map中相关记录
                if (tickCount.getCount() + 1 >= item.getInteger("frequency")){
                    logItemBody.setTickTime((currentTime - tickCount.getLastTime()) / 1000L);
                    logItemBody.setTickCount(tickCount.getCount()+1);
                    tickCountMap.remove(ruleId);
                    return true;
                } else {
                    // 在规则时间内，统计次数未达到规则次数，则次数+1
                    tickCount.setCount(tickCount.getCount()+1);
                }
            }
        } else {
            // FirewallUtils.tickMap缓存中没有当前规则的记录，则新建
            tickCountMap.put(ruleId, new TickCount(System.currentTimeMillis(), 1));
        }
        return false;
    }

    private String getApiCaller() throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7980, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Frame 0 is this method and frame 1 is checkPrivacyV2, so frame 3 is the caller of
        // whatever called checkPrivacyV2. With fewer than four frames, the result is the empty
        // string.
        StackTraceElement[] invokes = new Throwable().getStackTrace();
        String apiCaller = "";
        if (invokes.length > 0) {
            for (int i = 0; i < invokes.length; i++) {
                // 取调用栈第4层作为实际调用方
                if (i == 3) {
                    apiCaller = invokes[i].getClassName() + ":" + invokes[i].getMethodName();
                    break;
                }
            }
        }
        return apiCaller;
    }

    private String getAppVersion(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 7979, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Returns the empty string when the package lookup fails.
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    private boolean isPrivacyMode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7981, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // A missing provider, or any exception from it, yields false.
        boolean isPrivacyMode = false;
        try {
            if (FoundationLibConfig.getBaseInfoProvider() != null) {
                isPrivacyMode = FoundationLibConfig.getBaseInfoProvider().getPrivacyRestrictedMode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isPrivacyMode;
    }

    private boolean isForceGround() throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7982, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return FoundationContextHolder.isAppOnForeground();
    }

    private void processSendLog(LogBody logItemBody, JSONObject item, String realApiCaller,
                                boolean isForceGround, boolean isPrivacyMode) throws Exception {
        if (PatchProxy.proxy(new Object[]{logItemBody, item, realApiCaller, new Byte(isForceGround ? (byte) 1 : (byte) 0), new Byte(isPrivacyMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7978, new Class[]{LogBody.class, JSONObject.class, String.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Adds the rule's identifying fields and the observed caller, flags and time to the body,
        // which isOverFrequency may already have filled with tick data. env is fixed to PROD.
        logItemBody.setRuleVersion(item.getInteger("ruleVersion"));
        logItemBody.setRuleId(item.getString("ruleId"));
        logItemBody.setRuleName(item.getString("ruleName"));
        logItemBody.setPackageName(item.getString("packageName"));
        logItemBody.setApiCaller(realApiCaller);
        logItemBody.setApiSignature(item.getString("apiSignature"));
        logItemBody.setEnv("PROD");
        logItemBody.setForceGround(isForceGround);
        logItemBody.setPrivacyMode(isPrivacyMode);
        logItemBody.setRuleType(item.getInteger("ruleType"));
        logItemBody.setTimestamp(System.currentTimeMillis());
        logItemBody.setCid(ClientID.getClientID());

        // 执行日志上报的请求
        CTHTTPRequest<JSONObject> request = CTHTTPRequest.buildHTTPRequest("https://privacy-firewall.example/api/v2/upload", logItemBody, JSONObject.class);
        // The send is asynchronous and checkPrivacyV2 doesn't wait for it. Both callbacks only
        // write to the log, so a failed upload has no effect on the returned action.
        CTHTTPClient.getInstance().sendRequest(request, new CTHTTPCallback<JSONObject>() {
            @Override
            public void onResponse(CTHTTPResponse<JSONObject> response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 7983, new Class[]{CTHTTPResponse.class}, Void.TYPE).isSupported) {
                    return;
                }
                Log.d("PrivacyManager", "send firewall log success.");
            }

            @Override
            public void onError(CTHTTPError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 7984, new Class[]{CTHTTPError.class}, Void.TYPE).isSupported) {
                    return;
                }
                Log.e("PrivacyManager", "send firewall log error. " + error.exception);
            }
        });
    }

}
