package ctrip.base.component.editor.tx;

import org.json.JSONObject;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;

/**
 * The video SDK's licence URL and key, as the mobile config "TXUGCSDKLicense" gives them
 * (keys licenseUrl, licenseKey); "" when the config does not carry them.
 */
public class TXMobileConfigManager {

    public static final TXMobileConfigManager INSTANCE = new TXMobileConfigManager();

    private static final String CATEGORY = "TXUGCSDKLicense";

    private String read(String key) {
        CtripMobileConfigManager.CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory(CATEGORY);
        JSONObject json = model == null ? null : model.configJSON();
        return json == null ? "" : json.optString(key, "");
    }

    public String getTXUgdSDKLicenseUrl() {
        return read("licenseUrl");
    }

    public String getTXUgdSDKLicenseKey() {
        return read("licenseKey");
    }
}
