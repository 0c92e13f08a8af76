/*
 * Reads upload compression settings from the mobile config category VideoUploadConfig. Every
 * getter re-reads and re-parses the config, so changes take effect on the next call. Missing
 * values fall back to built-in defaults. The 720P and 1080P bitrates can also be set per business
 * type.
 */
package ctrip.business.videoupload.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;

/**
 * Upload compression settings from the mobile config category "VideoUploadConfig"; bitrates in kbps.
 * A missing value falls back to the default.
 */
public class VideoUploadMobileConfigManager {
    private static final String CATEGORY = "VideoUploadConfig";

    /**
     * Any failure, whether no model, empty content or a parse error, gives an empty object, so
     * each getter falls back to its default.
     */
    private static JSONObject config() {
        try {
            CtripMobileConfigManager.CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory(CATEGORY);
            if (model != null && !TextUtils.isEmpty(model.configContent)) {
                return JSON.parseObject(model.configContent);
            }
        } catch (Exception ignored) {
        }
        return new JSONObject();
    }

    private static int getInt(String key, int def) {
        Integer value = config().getInteger(key);
        // A key that is absent gives def.
        return value == null ? def : value;
    }

    /** A bizType entry in "bizBitrate" overrides the common value. */
    private static int getBizInt(String bizType, String key, int def) {
        JSONObject config = config();
        JSONObject biz = config.getJSONObject("bizBitrate");
        // Example: with "bizBitrate": {"trip": {"max720PBitrate": 2000}}, bizType "trip" gets
        // 2000. Any other bizType falls back to the top-level max720PBitrate, and then to 2500.
        if (biz != null && bizType != null && biz.getJSONObject(bizType) != null && biz.getJSONObject(bizType).getInteger(key) != null) {
            return biz.getJSONObject(bizType).getInteger(key);
        }
        Integer value = config.getInteger(key);
        return value == null ? def : value;
    }

    public static boolean isWithoutCompress() {
        // An absent value counts as false, so compression stays on unless the config sets it to
        // true.
        Boolean value = config().getBoolean("withoutCompress");
        return value != null && value;
    }

    public static int get480PMaxVideoUploadBitrate() {
        return getInt("max480PBitrate", 1200);
    }

    public static int get540PMaxVideoUploadBitrate() {
        return getInt("max540PBitrate", 1500);
    }

    public static int get720PMaxVideoUploadBitrate(String bizType) {
        return getBizInt(bizType, "max720PBitrate", 2500);
    }

    public static int get1080PMaxVideoUploadBitrate(String bizType) {
        return getBizInt(bizType, "max1080PBitrate", 4000);
    }
}
