package ctrip.base.ui.videoplayer.player.core.exo;

import com.google.android.exoplayer2.C;

import java.util.Locale;

/** The kind of stream a URL names, from its path: DASH, SmoothStreaming, HLS or a plain file. */
public class ExoMediaSourceHelper {

    public static int inferContentType(String url) {
        if (url == null) {
            return C.TYPE_OTHER;
        }
        String path = url.toLowerCase(Locale.US);
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        if (path.endsWith(".mpd")) {
            return C.TYPE_DASH;
        }
        if (path.endsWith(".m3u8")) {
            return C.TYPE_HLS;
        }
        if (path.endsWith(".ism") || path.endsWith(".isml") || path.matches(".*\\.ism(l)?/manifest$")) {
            return C.TYPE_SS;
        }
        return C.TYPE_OTHER;
    }
}
