package ctrip.base.ui.videoplayer.player.util;

import org.json.JSONObject;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;

/**
 * Server switches of the video player (mobile config "VideoPlayerConfig"): the pause before a
 * preload starts (preloadStartTimeSpace, ms, default 500) and whether cached sources are read
 * asynchronously (videoCacheReadSourceAsync).
 */
public class CTVideoPlayerMCDConfig {

    private static long preloadStartTimeSpace = 500;
    private static boolean videoCacheReadSourceAsync;

    public static void initPlayerConfigModel() {
        CtripMobileConfigManager.CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory("VideoPlayerConfig");
        JSONObject json = model == null ? null : model.configJSON();
        if (json != null) {
            preloadStartTimeSpace = json.optLong("preloadStartTimeSpace", preloadStartTimeSpace);
            videoCacheReadSourceAsync = json.optBoolean("videoCacheReadSourceAsync", videoCacheReadSourceAsync);
        }
    }

    public static long getPreloadStartTimeSpace() {
        return preloadStartTimeSpace;
    }

    public static boolean isVideoCacheReadSourceAsyncTest() {
        return videoCacheReadSourceAsync;
    }
}
