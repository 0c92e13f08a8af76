package ctrip.base.component.editor.tx;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;

/**
 * The TX UGC SDK licence (URL and key) from the mobile config category "TXUGCSDKLicense";
 * empty when the config has none.
 */
public class TXMobileConfigManager {
    public static final TXMobileConfigManager INSTANCE = new TXMobileConfigManager();

    private TXMobileConfigManager() {
    }

    private String getValue(String key) {
        try {
            CtripMobileConfigManager.CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory("TXUGCSDKLicense");
            if (model != null && !TextUtils.isEmpty(model.configContent)) {
                JSONObject json = JSON.parseObject(model.configContent);
                String value = json.getString(key);
                return value == null ? "" : value;
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public String getTXUgdSDKLicenseUrl() {
        return getValue("licenseUrl");
    }

    public String getTXUgdSDKLicenseKey() {
        return getValue("licenseKey");
    }
}
