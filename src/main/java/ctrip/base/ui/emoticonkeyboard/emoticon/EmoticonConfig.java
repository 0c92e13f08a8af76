package ctrip.base.ui.emoticonkeyboard.emoticon;

import com.alibaba.fastjson.JSON;

import java.util.List;

import ctrip.foundation.storage.CTKVStorage;

/**
 * The emoticon package in use: its download URL and version, whether it was unpacked, and the
 * default quick emoticons. Kept across runs as JSON (CTKVStorage emoticon_keyboard_data/config).
 */
public class EmoticonConfig {

    private static final String DOMAIN = "emoticon_keyboard_data";
    private static final String KEY = "config";

    public static class Config {
        public String downloadUrl;
        public int version;
        public boolean isZipSuccess;
        public List<String> defaultOutEmoticons;
    }

    private static Config currentConfig;

    /** The stored config, or a new empty one (bundled package) when none is stored. */
    public static synchronized Config getCurrentConfig() {
        if (currentConfig == null) {
            String json = CTKVStorage.getInstance().getString(DOMAIN, KEY, "");
            try {
                currentConfig = json.isEmpty() ? null : JSON.parseObject(json, Config.class);
            } catch (RuntimeException e) {
                currentConfig = null;
            }
            if (currentConfig == null) {
                currentConfig = new Config();
            }
        }
        return currentConfig;
    }

    /** Stores the config; null forgets it, so the bundled package is used again. */
    public static synchronized void setCurrentConfig(Config config) {
        currentConfig = config;
        CTKVStorage.getInstance().setString(DOMAIN, KEY, config == null ? "" : JSON.toJSONString(config));
    }
}
