/*
 * Reads one frame of a local video through MediaMetadataRetriever, releasing the retriever on
 * every path.
 */
package ctrip.base.ui.videoeditor.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

public class VideoEditUtil {

    /** The frame nearest to timeMs, or null when the file cannot be read. */
    public static Bitmap getFrameBitmapByTimeMs(String path, long timeMs) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // Milliseconds become microseconds, e.g. 1500 ms is 1,500,000 µs. OPTION_CLOSEST takes
            // the nearest frame, not only a key frame.
            return retriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                // A failing release is swallowed so it cannot replace the frame already being
                // returned.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
