/*
 * Starts the MSA identifier SDK and records the device identifiers (OAID, AAID, VAID) that it
 * hands back. initMSASDK stamps a start time, marks the class initialised, registers
 * identifierListener and logs the SDK's return code at once. The listener later stores the
 * identifiers in the static fields and SharedPreferences and logs them together with device
 * details. Both paths report the elapsed time since that stamp and send failures as msa_mkt_error
 * events. The getters read the shared static fields and return empty strings until init has run
 * and the callback has filled them.
 */
package com.ctrip.ct.ad;

import android.content.Context;
import android.os.Build;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import ct.feedback.business.config.CtripConfig;

import ctrip.android.service.clientinfo.ClientID;
import ctrip.foundation.sp.SharedPreferenceUtil;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.HashMap;

public class MSAUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "MSAUtil";

    private static String oaid = "";
    private static String aaid = "";
    private static String vaid = "";
    /**
     * Written only by the listener, whose own isSupport parameter shadows this field inside the
     * lambda; that is why the write is qualified as MSAUtil.isSupport.
     */
    private static boolean isSupport = false; //(你所使用的设备支持获取oaid,aaid或vaid)

    /**
     * Set by initMSASDK before InitSdk. Every msa_time value is in milliseconds since this stamp;
     * for example, a callback arriving 250 ms later logs msa_time 250.
     */
    private static long startTime;
    /**
     * Set before InitSdk is called, so it stays true even when initialisation fails.
     */
    private static boolean isInit = false;

    /*MSA SDK通过此回调返回标识符，并上报结果*/
    public static IIdentifierListener identifierListener = (isSupport, supplier) -> {

        // The boolean is passed to the redirect boxed as a Byte holding 1 or 0.
        if (PatchProxy.proxy(new Object[]{new Byte(isSupport ? (byte) 1 : (byte) 0), supplier}, null, MSAUtil.changeQuickRedirect, true, 1568, new Class[]{Boolean.TYPE, IdSupplier.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            MSAUtil.isSupport = isSupport;
            // An unsupported device is logged with msa_error_code 0, and the stored identifiers
            // are left untouched.
            if (!isSupport) {
                HashMap<String, Object> params = new HashMap<>();
                long costTime = System.currentTimeMillis() - startTime;
                params.put("msa_time", costTime);
                params.put("msa_error", "回调不支持的设备");
                params.put("msa_error_code", 0);
                UBTLogUtil.logTrace("msa_mkt_error", params);
                return;
            }

            if (supplier != null) {
                long duration = System.currentTimeMillis() - startTime;
                // isSupport is always true here, because the false case returned above, so the
                // three identifiers are always read.
                if (isSupport) {
                    oaid = supplier.getOAID();
                    aaid = supplier.getAAID();
                    vaid = supplier.getVAID();
                }
                // Persisted under fixed keys before logging, so the values are kept across process
                // restarts.
                SharedPreferenceUtil.putString("msa_oaid", oaid);
                SharedPreferenceUtil.putString("msa_aaid", aaid);
                SharedPreferenceUtil.putString("msa_vaid", vaid);
                HashMap<String, Object> params = new HashMap<>();
                params.put("OAID", oaid);
                params.put("AAID", aaid);
                params.put("VAID", vaid);
                params.put("isSupported", isSupport);
                // Here msa_time is the delay from initMSASDK to this callback.
                params.put("msa_time",duration);
                params.put("SourceID", CtripConfig.SOURCEID);
                params.put("SystemCode", CtripConfig.SYSTEMCODE);
                params.put("ClientVersion", CtripConfig.VERSION);
                params.put("ClientID", ClientID.getClientID());
                params.put("IMEI", DeviceUtil.getTelePhoneIMEI());
                params.put("OS", Build.BRAND);
                params.put("OSVersion", Build.VERSION.RELEASE);
                params.put("DeviceType", Build.MODEL);
                params.put("DeviceName", DeviceUtil.getDeviceName());

                UBTLogUtil.logTrace("msa_mkt", params);
            } else {
                //supplier is null
                HashMap<String, Object> params = new HashMap<>();
                long costTime = System.currentTimeMillis() - startTime;
                params.put("msa_time", costTime);
                params.put("msa_error", "标识符对象为空");
                params.put("msa_error_code", -1);
                UBTLogUtil.logTrace("msa_mkt_error", params);
            }
        } catch (Exception ex) {
            //异常
            HashMap<String, Object> params = new HashMap<>();
            // Any exception while reading or storing the identifiers is reported with code -1, the
            // same code as a null supplier; only msa_error tells the two cases apart.
            long costTime = System.currentTimeMillis() - startTime;
            params.put("msa_time", costTime);
            params.put("msa_error", "未知错误");
            params.put("msa_error_code", -1);
            UBTLogUtil.logTrace("msa_mkt_error", params);
        }
    };


    public static void initMSASDK(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1567, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtil.e(TAG, " initMSASDK =");
        startTime = System.currentTimeMillis();
        MSAUtil.isInit = true;
        try {
            // Registers identifierListener; the return code only describes the call itself, and
            // the identifiers arrive through the listener.
            int errCode = MdidSdkHelper.InitSdk(context, true, identifierListener);
            HashMap<String, Object> params = new HashMap<>();
            // Each listed code adds a time and a description. Any other code adds neither but is
            // still sent under msa_mkt_error with only msa_error_code. The 1008614 case, whose
            // results come through the callback, is also logged under that error event.
            if (errCode == 1008611) {
                //不支持的设备厂商
                long costTime = System.currentTimeMillis() - startTime;
                params.put("msa_time", costTime);
                params.put("msa_error", "不支持的厂商");
            } else if (errCode == 1008612) {
                //不支持的设备
                long costTime = System.currentTimeMillis() - startTime;
                params.put("msa_time", costTime);
                params.put("msa_error", "不支持的设备");
            } else if (errCode == 1008613) {
                //加载配置文件出错
                long costTime = System.currentTimeMillis() - startTime;
                params.put("msa_time", costTime);
                params.put("msa_error", "加载配置文件失败");
            } else if (errCode == 1008614) {
                //结果会在回调中返回
                long costTime = System.currentTimeMillis() - startTime;
                params.put("msa_time", costTime);
                params.put("msa_error", "信息将会延迟返回，获取数据可能在异步线程，取决于设备");
            } else if (errCode == 1008615) {
                //反射调用出错
                long costTime = System.currentTimeMillis() - startTime;
                params.put("msa_time", costTime);
                params.put("msa_error", "反射调用失败");
            }
            params.put("msa_error_code",errCode);
            UBTLogUtil.logTrace("msa_mkt_error", params);
        } catch (Throwable e) {
            HashMap<String, Object> params = new HashMap<>();
            long costTime = System.currentTimeMillis() - startTime;
            params.put("msa_time", costTime);
            params.put("msa_error", "反射调用异常");
            params.put("msa_error_code", -2);
            UBTLogUtil.logTrace("msa_mkt_error", params);
        }
    }

    /**
     * MSA已初始化并且设备支持获取标识符
     */
    public static boolean isSupported() {
        // This is false until the callback has reported a supported device, because only the
        // callback writes isSupport.
        return isInit && isSupport;
    }

    /*回调返回前取到的可能是空字符串*/
    public static String getOaid() {
        // Before initMSASDK has run, the empty string is returned whatever the field holds.
        return isInit ? oaid : "";
    }

    public static String getAaid() {
        return isInit ? aaid : "";
    }

    public static String getVaid() {
        return isInit ? vaid : "";
    }
}
