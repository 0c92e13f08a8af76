/*
 * Uploads a single real-time tracking record as a request URL whose query string carries the
 * payload. realTimeSendUBTData shapes the UBTData into a JSON array, encrypts it with
 * AESCipherUtil and compresses it with LZ77Util into a string. It then passes that string to
 * sendData together with the endpoint from getEndPoint. sendData builds the URL, uploads through
 * HttpDownUtil and retries once on a retryable status; the final status becomes a boolean that is
 * true only for 2xx. UBTPackage holds the JSON and the hybrid flag for one send, and a single
 * eagerly created INSTANCE is shared.
 */
package com.ctrip.ubt.mobilev2.upload;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ctrip.ubt.mobile.UBTInitiator;
import com.ctrip.ubt.mobile.common.Constant;
import com.ctrip.ubt.mobile.common.DispatcherContext;
import com.ctrip.ubt.mobile.common.Header;
import com.ctrip.ubt.mobile.common.UBTData;
import com.ctrip.ubt.mobile.util.AESCipherUtil;
import com.ctrip.ubt.mobile.util.DebugUtil;
import com.ctrip.ubt.mobile.util.HttpDownUtil;
import com.ctrip.ubt.mobile.util.LZ77Util;
import com.ctrip.ubt.mobile.util.LogCatUtil;
import com.ctrip.ubt.mobile.util.SystemUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class HTTPSendData {
    private static final String LOG_TAG = "UBTMobileAgent-HTTPSendData";
    /**
     * Methods that consult the patch proxy return its result instead of running their body
     * whenever it reports a redirect.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public enum Flag {
        OK, FAIL, Delete;

        public static ChangeQuickRedirect changeQuickRedirect;
    };

    /**
     * Instances are created only inside this class, and the static xxxOf accessors and the getters
     * read the same fields. In this file ids and flag keep their defaults, an empty list and
     * Delete.
     */
    public static class UBTPackage {
        public static ChangeQuickRedirect changeQuickRedirect;
        private List<Integer> ids = new ArrayList<Integer>();
        private String json = null;
        private HTTPSendData.Flag flag = Flag.Delete;
        private boolean isHybrid = false;

        public static boolean isHybridOf(UBTPackage pkg) {
            return pkg.isHybrid;
        }

        public static boolean setHybridOf(UBTPackage pkg, boolean isHybrid) {
            pkg.isHybrid = isHybrid;
            return pkg.isHybrid;
        }

        public static String jsonOf(UBTPackage pkg) {
            return pkg.json;
        }

        public static String setJsonOf(UBTPackage pkg, String json) {
            pkg.json = json;
            return pkg.json;
        }

        public Flag getFlag() {
            return flag;
        }

        public List<Integer> getIds() {
            return ids;
        }

        public boolean getIsHybrid() {
            return isHybrid;
        }

        public String getJson() {
            return json;
        }

        private UBTPackage() {
        }
    };

    public static HTTPSendData getInstance() {
        return INSTANCE;
    }

    /**
     * A 2xx status is success, and 414 means the URL itself is too long, which a resend would
     * repeat, so both return false. Any other status asks for one more attempt; for example 503
     * returns true and 204 returns false.
     */
    private boolean needRetryToSendData(int responseCode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(responseCode)}, this, changeQuickRedirect, false, 9505, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (responseCode >= 200 && responseCode < 300) {
            return false;
        }

        /*
         * special case:
         * Http return 414 (URI too long), no retry
         */
        if (responseCode == 414) {
            return false;
        }

        LogCatUtil.i(LOG_TAG, "Send Fail, Need Retry ToSendData. HTTP ResponseCode: " + responseCode);
        return true;
    }

    /**
     * Maps the final status to the boolean returned by realTimeSendUBTData: true only for 200-299,
     * so the 0 that sendData sets after a thrown error counts as a failure.
     */
    private boolean convertSendDataReturnCode(int responseCode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(responseCode)}, this, changeQuickRedirect, false, 9504, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (responseCode >= 200 && responseCode < 300) {
            return true;
        }

        LogCatUtil.i(LOG_TAG, "HttpURLConnection upload responseCode: " + responseCode);
        return false;
    }

    /**
     * Returns the HTTP status of the last attempt, or 0 if building or uploading throws.
     * isRealTimePkg becomes realtime=1 or 0, isHybrid becomes ac=h or ac=p, and t is the send time
     * in ms. For example, a hybrid real-time send requests
     * endPoint?ac=h&d=<encoded>&t=<now>&realtime=1.
     */
    private int sendData(String endPoint, String encodedPkg, boolean isRealTimePkg, boolean isHybrid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{endPoint, encodedPkg, new Byte(isRealTimePkg ? (byte) 1 : (byte) 0), new Byte(isHybrid ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9503, new Class[]{String.class, String.class, Boolean.TYPE, Boolean.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        long time1 = System.currentTimeMillis();
        int responseCode = 0;
        String realTime = isRealTimePkg ? "1" : "0";
        String hybrid = isHybrid ? "h" : "p";
        try {
            // 连接字符串：网址URL + ? + 参数
            String uri =
                    endPoint + "?ac=" + hybrid + "&d=" + encodedPkg
                            + "&t=" + System.currentTimeMillis() + "&realtime=" + realTime;

            // 上传数据
            responseCode = HttpDownUtil.upload(uri);
            // 发送失败时，重试一次
            if (needRetryToSendData(responseCode)) {
                // At most one retry is made, and the second status replaces the first whatever it
                // is.
                responseCode = HttpDownUtil.upload(uri);
            }
        } catch (Throwable e) {
            responseCode = 0;
            LogCatUtil.d(LOG_TAG, SystemUtil.getStackTrace(e));
        } finally {
            LogCatUtil.d(LOG_TAG, "try send data cost:" + (System.currentTimeMillis() - time1));
        }

        return responseCode;
    }

    public boolean realTimeSendUBTData(UBTData pkg) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pkg}, this, changeQuickRedirect, false, 9502, new Class[]{UBTData.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The endpoint is checked before the null check, so a null pkg returns false when no URL
        // can be resolved and true otherwise.
        String endPoint = getEndPoint();
        if (TextUtils.isEmpty(endPoint))
            return false;

        if (pkg == null) {
            return true;
        }

        UBTPackage ubtPkg = new UBTPackage();
        List<Object> objList = new ArrayList<>();
        // Hybrid records send only their body. Exactly one element is unwrapped into the array;
        // any other body size leaves the array empty, so the JSON becomes [].
        if ("m_hybrid".equals(pkg.getHeader().getType())) {
            List<Object> bodyList = pkg.getBody().getData();
            if (bodyList.size() == 1) {
                objList.add(bodyList.get(0));
            }
            ubtPkg.setHybridOf(ubtPkg, true);
        } else {
            // The non-hybrid layout is [[type, version], common, [data]], where the body list is
            // nested as a single element.
            List<Object> headerList = new ArrayList<>();
            objList.add(headerList);
            Header header = pkg.getHeader();
            headerList.add(header.getType());
            headerList.add(header.getVersion());
            objList.add(header.getCommon());

            List<Object> bodyList = new ArrayList<>();
            objList.add(bodyList);
            bodyList.add(pkg.getBody().getData());
        }

        String json;
        json = JSON.toJSONString(objList);
        ubtPkg.setJsonOf(ubtPkg, json);
        // Oversized packages are only logged; they are still encrypted and sent.
        if (ubtPkg.jsonOf(ubtPkg).length() > Constant.PACK_MAX_SIZE) {
            LogCatUtil.w(LOG_TAG, "Http RealTimeSend pkg is too long:" + ubtPkg.jsonOf(ubtPkg));
        }
        String encodedPkg;
        try {
            // getBytes uses the platform default charset. Encryption happens before compression,
            // so the d parameter carries compressed ciphertext.
            byte[] bytes = AESCipherUtil.encrypt(UBTPackage.jsonOf(ubtPkg).getBytes());
            long start = System.currentTimeMillis();
            encodedPkg = LZ77Util.getInstance().compress(bytes);
            LogCatUtil.d(LOG_TAG, "Http RealTimeSend compress cost:" + (System.currentTimeMillis() - start));
        } catch (Throwable e) {
            LogCatUtil.e(LOG_TAG, "Http RealTimeSend compress or encrypt error!" + e.getMessage());
            // Returns true, the same value as a successful send, so the caller does not see this
            // package as failed.
            return true;
        }
        try {
            if (encodedPkg != null) {
                int responseCode = sendData(endPoint, encodedPkg, true, UBTPackage.isHybridOf(ubtPkg));
                return convertSendDataReturnCode(responseCode);
            } else {
                LogCatUtil.e(LOG_TAG, "Http After encrypt and compress, the data is null!");
            }
        } catch (Throwable e) {
            // 发送异常时按发送失败处理
        }
        // Reached when compression yields null or when sendData or the status mapping throws; each
        // of these counts as a failed send.
        return false;
    }

    /**
     * Initialised with the class, so getInstance returns this object from its first call.
     */
    private static final HTTPSendData INSTANCE = new HTTPSendData();

    /**
     * The lookup order is the debug URL, then the DISPATCH_URL config (given the default collector
     * URL as its fallback), then the initiator default, then the overseas swap for that exact
     * default URL.
     */
    private String getEndPoint() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9501, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String endPoint = DebugUtil.getHTTPDebugUrl();
        if (!TextUtils.isEmpty(endPoint)) {
            // 定义本地发送数据请求地址（Debug）
            return endPoint;
        } else {
            endPoint =
                    DispatcherContext.getInstance().getConfigString("DISPATCH_URL",
                            "https://collector.example/bf.gif");

            // Reached only when the config lookup itself yields empty despite the non-empty
            // fallback passed in.
            if (TextUtils.isEmpty(endPoint)) {
                endPoint = UBTInitiator.getInstance().getDefaultDispatchURL();
            }

            if (TextUtils.isEmpty(endPoint)) {
                LogCatUtil.e(LOG_TAG, "Cannot Got DISPATCH_URL, And Default DISPATCH_URL is Empty.");
                return "";
            }

            if(UBTInitiator.getInstance().isOverseaUrlTranform()&&TextUtils.equals("https://collector.example/bf.gif",endPoint)){
                return "https://collector-overseas.example/bf.gif";
            }

            return endPoint;
        }
    }
}
