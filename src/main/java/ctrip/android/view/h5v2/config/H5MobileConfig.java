package ctrip.android.view.h5v2.config;

import org.json.JSONObject;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;

/** H5 container settings read from the mobile config "HybridWebviewConfig". */
public class H5MobileConfig {

    /** A server-rendered page carries this attribute unless the config names another pattern. */
    private static final String DEFAULT_SSR_REG = "(?s).*data-server-rendered.*";

    /** The pattern a whole preloaded HTML page must match to count as server-rendered. */
    public static String getSSRReg() {
        CtripMobileConfigManager.CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory("HybridWebviewConfig");
        JSONObject config = model != null ? model.configJSON() : null;
        String reg = config != null ? config.optString("ssrReg", "") : "";
        return reg.isEmpty() ? DEFAULT_SSR_REG : reg;
    }
}
