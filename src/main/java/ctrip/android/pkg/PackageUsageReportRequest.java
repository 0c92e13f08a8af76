/*
 * Sends a usage report saying which package version of a product is in use and from which page.
 * The constructor builds the payload the same way PackageStatusReportRequest does. As a side
 * effect, it also updates the shared static prevpage from the current page info.
 * reportPackageUsage constructs the request first and then reads prevpage to decide whether to
 * send, so those two steps must stay in that order. Requests go out as JSON with bad-network
 * handling enabled and a 30-second timeout, and results are only logged.
 */
package ctrip.android.pkg;

import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.httpv2.CTHTTPCallback;
import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.CTHTTPError;
import ctrip.android.httpv2.CTHTTPRequest;
import ctrip.android.httpv2.CTHTTPResponse;
import ctrip.android.httpv2.badnetwork.BadNetworkConfig;
import ctrip.android.pkg.util.PackageUtil;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.util.EncodeUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogPrivateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ProguardKeep
public class PackageUsageReportRequest {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared across all reports; it keeps its last value when no page info is available, so a
     * report can carry the page from an earlier call.
     */
    public static String prevpage = "";

    private String body;

    private PackageUsageReportRequest(String productCode, boolean updatePage) {
        try {
            Map<String, Object> map = new HashMap();
            if (Env.isProductEnv()) {
                map.put("env", "prod");
            } else if (Env.isFAT()) {
                map.put("env", "fat");
            } else if (Env.isUAT()) {
                map.put("env", "uat");
            }
            map.put("appDislayVersion", ctrip.android.basebusiness.env.Package.appDislayVersion(FoundationContextHolder.context));
            map.put("appInternalVersion", AppInfoConfig.getAppInnerVersionCode());
            PackageModel packageModel = PackageUtil.getInUsePackageIfo(productCode);
            // When no in-use package is found, the id is sent as the number 0.
            map.put("pkgId", packageModel == null ? Integer.valueOf(0) : packageModel.getPkgId());
            map.put("productCode", productCode);
            Map<String, String> pageInfo = UBTLogPrivateUtil.getCurrentPageInfo();
            // updatePage picks the current page, otherwise the page before it; for page info with
            // page A and prevpage B, true stores A and false stores B. Null or empty page info
            // leaves prevpage unchanged.
            if (pageInfo != null && pageInfo.size() > 0) {
                if (updatePage) {
                    prevpage = pageInfo.get("page");
                } else {
                    prevpage = pageInfo.get("prevpage");
                }
            }
            map.put("prePage", prevpage);
            map.put("platform", "android");
            List<Map<String, Object>> products = new ArrayList<>();
            products.add(map);
            byte[] by = EncodeUtil.Encode(JSON.toJSONString(products).getBytes());
            body = Base64.encodeToString(by, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            body = e.getLocalizedMessage();
        }
    }

    public static void reportPackageUsage(String productCode, boolean updatePage) {
        if (PatchProxy.proxy(new Object[]{productCode, new Byte(updatePage ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 35467, new Class[]{String.class, boolean.class}, void.class).isSupported) {
            return;
        }
        // Built before the checks below, so prevpage is updated even for reports that are not
        // sent.
        PackageUsageReportRequest statusRequest = new PackageUsageReportRequest(productCode, updatePage);
        // Nothing is sent when no page is known or when the page is the sdk_enter_background
        // marker, compared without regard to case.
        if (StringUtil.isEmpty(prevpage)) {
            return;
        }
        if ("sdk_enter_background".equalsIgnoreCase(prevpage)) {
            return;
        }
        CTHTTPRequest request = CTHTTPRequest.buildHTTPRequestForJson(statusRequest.getPath(), statusRequest);
        // BadNetworkConfig(true) is attached along with the 30000 ms timeout; both callbacks below
        // only log.
        request.timeout(30000).setBadNetworkConfig(new BadNetworkConfig(true));
        CTHTTPClient.getInstance().sendRequest(request, new CTHTTPCallback<JSONObject>() {
            @Override
            public void onResponse(CTHTTPResponse<JSONObject> response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 35468, new Class[]{CTHTTPResponse.class}, void.class).isSupported) {
                    return;
                }
                LogUtil.d("dxxx2", "ffff");

            }


            @Override
            public void onError(CTHTTPError err) {
                if (PatchProxy.proxy(new Object[]{err}, this, changeQuickRedirect, false, 35469, new Class[]{CTHTTPError.class}, void.class).isSupported) {
                    return;
                }
                LogUtil.d("dxxx2", "eeee");

            }
        });
    }

    public String getPath() {
        return "https://m.app.example/restapi/soa2/11600/monitorUsage.json";
    }
}
