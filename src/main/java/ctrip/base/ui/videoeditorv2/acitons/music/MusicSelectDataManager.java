package ctrip.base.ui.videoeditorv2.acitons.music;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;

/**
 * The background music list from the mobile config category "media_music_tx" (JSON key "musics").
 */
public class MusicSelectDataManager {

    /** Null when the config is missing or unreadable. */
    public static List<MusicItemModel> getMusicsFromMCD() {
        try {
            CtripMobileConfigManager.CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory("media_music_tx");
            if (model == null || TextUtils.isEmpty(model.configContent)) {
                return null;
            }
            JSONObject jsonObject = JSON.parseObject(model.configContent);
            return JSON.parseArray(jsonObject.getString("musics"), MusicItemModel.class);
        } catch (Exception e) {
            return null;
        }
    }
}
