/*
 * Static helpers that take and give up audio focus through the AudioManager of the app-wide
 * context from FoundationContextHolder. Both use a null listener, and any exception is printed and
 * swallowed, so callers never see a failure.
 */
package ctrip.base.ui.videoeditorv2.player;

import android.content.Context;
import android.media.AudioManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import ctrip.foundation.FoundationContextHolder;

/**
 * 播放的基础事件工具
 */
public class EditorPlayerUtil {

    /**
     * Robust patch redirect for these static methods; a supported patch skips the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 全局请求音频焦点
     */
    public static void requestAudioFocus() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 42895, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // Focus is transient gain on the music stream, so other audio is expected to resume
            // once focus is abandoned.
            AudioManager audioFocus = (AudioManager) FoundationContextHolder.getContext().getSystemService(Context.AUDIO_SERVICE);
            // 请求音乐流的短暂音频焦点，不设置监听器
            audioFocus.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 全局放弃音频焦点
     */
    public static void cancelAudioFocus() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 42896, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            AudioManager audioFocus = (AudioManager) FoundationContextHolder.getContext().getSystemService(Context.AUDIO_SERVICE);
            // Passes the same null listener used in requestAudioFocus, so it gives up the focus
            // requested there.
            audioFocus.abandonAudioFocus(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
