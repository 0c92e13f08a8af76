package ctrip.base.ui.videoplayer.player.helper;

import java.util.HashMap;
import java.util.Map;

import ctrip.base.ui.videoplayer.player.CTVideoPlayer;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

/**
 * Retries a failed video: an error of the current video is retried (replayed after a short
 * pause) until the retry count is used up; a tap on "retry" starts over with a fresh count.
 * The first error of a video is logged once.
 */
public class CTVideoPlayerErroRetryHelper {

    private static final long RETRY_DELAY_MS = 1000;

    private final CTVideoPlayer player;
    private int maxRetryCount = 4;
    private int errorCount;
    private boolean errorLogged;
    private final Runnable retry;

    public CTVideoPlayerErroRetryHelper(CTVideoPlayer player) {
        this.player = player;
        this.retry = () -> this.player.replay();
    }

    public void setMaxRetryCount(int count) {
        maxRetryCount = count;
    }

    /** The user asked to try again (tag "fromretry"): the count starts over and the video replays. */
    public boolean handleErro(String tag, String url) {
        errorCount = 0;
        ThreadUtils.removeCallback(retry);
        player.replay();
        return true;
    }

    /** An error of url while playing videoUrl: true when a retry was scheduled. */
    public boolean needContinueRetryWhenErro(String url, String videoUrl) {
        if (!errorLogged) {
            errorLogged = true;
            Map<String, Object> map = new HashMap<>();
            map.put("url", videoUrl == null ? "" : videoUrl);
            UBTLogUtil.logDevTrace("o_platform_video_play_error", map);
        }
        if (url != null && videoUrl != null && !url.equals(videoUrl)) {
            return false;
        }
        if (errorCount >= maxRetryCount) {
            return false;
        }
        errorCount++;
        ThreadUtils.removeCallback(retry);
        ThreadUtils.postDelayed(retry, RETRY_DELAY_MS);
        return true;
    }

    /** Playing again: the next error starts a fresh count. */
    public void resetErroCount() {
        errorCount = 0;
    }

    /** A new video: its first error is logged again. */
    public void resetLogErro() {
        errorLogged = false;
    }

    public void onPlayerRelease() {
        ThreadUtils.removeCallback(retry);
        errorCount = 0;
    }
}
