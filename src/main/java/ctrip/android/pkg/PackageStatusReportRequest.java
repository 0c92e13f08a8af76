/*
 * Builds and sends a one-off download status report for a package. The private constructor puts
 * environment, app version, package fields, preload page, elapsed download time and an optional
 * error code into a map. It serializes the map as a one-element JSON list, encodes it with
 * EncodeUtil and Base64, and keeps the result in body. reportPackageStatus then posts the object
 * to getPath with a 30-second timeout and only logs the outcome.
 */
package ctrip.android.pkg;

import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.http.BaseHTTPResponse;
import ctrip.android.httpv2.CTHTTPCallback;
import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.CTHTTPError;
import ctrip.android.httpv2.CTHTTPRequest;
import ctrip.android.httpv2.CTHTTPResponse;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.util.EncodeUtil;
import ctrip.foundation.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ProguardKeep
public class PackageStatusReportRequest {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Encoded payload built by the constructor; if building throws any exception, it holds the
     * exception's localized message instead, and the request is still sent with it.
     */
    private String body;

    private PackageStatusReportRequest(PackageModel packageModel, PackageError error) {
        try {
            Map<String, Object> map = new HashMap();
            // Environments other than production, FAT and UAT add no env key at all.
            if (Env.isProductEnv()) {
                map.put("env", "prod");
            } else if (Env.isFAT()) {
                map.put("env", "fat");
            } else if (Env.isUAT()) {
                map.put("env", "uat");
            }
            map.put("appDislayVersion", ctrip.android.basebusiness.env.Package.appDislayVersion(FoundationContextHolder.context));
            map.put("appInternalVersion", AppInfoConfig.getAppInnerVersionCode());
            map.put("pkgId", packageModel.getPkgId());
            map.put("packageType", packageModel.packageType);
            map.put("productCode", packageModel.productCode);
            map.put("platform", "android");
            map.put("preload", packageModel.isPreLoad);
            map.put("downloadPage", PackagePreLoadManager.INSTANCE().getPageIDForProductName(packageModel.productName, packageModel.isPreLoad));
            // Elapsed time since the download started, in milliseconds: a start of 1000 and a
            // current time of 4500 gives 3500; a zero start timestamp yields the full current
            // epoch time.
            long timestamp = System.currentTimeMillis() - packageModel.startDownloadTimestamp;
            map.put("downloadTime", timestamp);
            // errorCode is present only for failures, so a successful report differs only by the
            // missing key.
            if (error != PackageError.None) {
                map.put("errorCode", error.code);
            }
            List<Map<String, Object>> products = new ArrayList<>();
            products.add(map);
            // The default-charset bytes of the JSON pass through EncodeUtil.Encode and then Base64
            // with NO_WRAP, so the body is a single line with no newline characters.
            byte[] by = EncodeUtil.Encode(JSON.toJSONString(products).getBytes());
            body = Base64.encodeToString(by, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            body = e.getLocalizedMessage();
        }
    }

    public static void reportPackageStatus(PackageModel packageModel, PackageError error) {
        if (PatchProxy.proxy(new Object[]{packageModel, error}, null, changeQuickRedirect, true, 35464, new Class[]{PackageModel.class, PackageError.class}, void.class).isSupported) {
            return;
        }
        PackageStatusReportRequest statusRequest = new PackageStatusReportRequest(packageModel, error);
        CTHTTPRequest request = CTHTTPRequest.buildHTTPRequest(statusRequest.getPath(), statusRequest, BaseHTTPResponse.class);
        // 30000 ms timeout; both callbacks only write a debug log, so a failed report is neither
        // retried nor shown to the user.
        request.timeout(30000);
        CTHTTPClient.getInstance().sendRequest(request, new CTHTTPCallback<BaseHTTPResponse>() {
            @Override
            public void onResponse(CTHTTPResponse<BaseHTTPResponse> response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 35465, new Class[]{CTHTTPResponse.class}, void.class).isSupported) {
                    return;
                }
                LogUtil.d("dxxx2", "ffff");

            }


            @Override
            public void onError(CTHTTPError err) {
                if (PatchProxy.proxy(new Object[]{err}, this, changeQuickRedirect, false, 35466, new Class[]{CTHTTPError.class}, void.class).isSupported) {
                    return;
                }
                LogUtil.d("dxxx2", "eeee");

            }
        });
    }

    public String getPath() {
        return "https://m.app.example/restapi/soa2/11600/monitorDownload.json";
    }
}
