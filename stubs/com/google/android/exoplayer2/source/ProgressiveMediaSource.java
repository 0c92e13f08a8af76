// Stand-in for ExoPlayer 2.11 (that version is not served; the served 2.19 has other signatures).
// A progressive source names its media by Uri; the stand-in player reads the file behind it.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.upstream.DataSource;

import java.util.ArrayList;
import java.util.List;

public final class ProgressiveMediaSource implements MediaSource {
    private final Uri uri;
    private final List<Object[]> listeners = new ArrayList<>();

    private ProgressiveMediaSource(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public void addEventListener(Handler handler, MediaSourceEventListener eventListener) {
        listeners.add(new Object[]{handler, eventListener});
    }

    @Override
    public void removeEventListener(MediaSourceEventListener eventListener) {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            if (listeners.get(i)[1] == eventListener) {
                listeners.remove(i);
            }
        }
    }

    /** Tells the listeners, on their handlers, that reading of window 0 began. */
    public void dispatchReadingStarted() {
        final MediaPeriodId id = new MediaPeriodId(uri);
        for (Object[] entry : new ArrayList<>(listeners)) {
            final MediaSourceEventListener l = (MediaSourceEventListener) entry[1];
            ((Handler) entry[0]).post(new Runnable() {
                @Override
                public void run() {
                    l.onReadingStarted(0, id);
                }
            });
        }
    }

    public static final class Factory {
        public Factory(DataSource.Factory dataSourceFactory) {
        }

        public ProgressiveMediaSource createMediaSource(Uri uri) {
            return new ProgressiveMediaSource(uri);
        }
    }
}
