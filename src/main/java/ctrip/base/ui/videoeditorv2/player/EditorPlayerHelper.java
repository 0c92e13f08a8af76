/*
 * Turns a path into an ExoPlayer progressive media source. A path starting with / is treated as a
 * local file, anything else is parsed as a URI, and a null or empty path gives null. Headers, when
 * given, become default request properties of the HTTP data source, which the default data source
 * factory uses for network URIs while opening local ones itself.
 */
package ctrip.base.ui.videoeditorv2.player;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

import java.io.File;
import java.util.Map;

/**
 * Builds the ExoPlayer media source for a local file or URL.
 */
public class EditorPlayerHelper {
    private final Context mAppContext;

    public EditorPlayerHelper(Context context) {
        // Keeping the application context stops the helper from holding on to an Activity.
        mAppContext = context.getApplicationContext();
    }

    public MediaSource getMediaSource(String path, Map<String, String> headers) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Uri uri = path.startsWith("/") ? Uri.fromFile(new File(path)) : Uri.parse(path);
        DefaultHttpDataSourceFactory httpFactory = new DefaultHttpDataSourceFactory("CTVideoEditor");
        if (headers != null) {
            httpFactory.getDefaultRequestProperties().set(headers);
        }
        return new ProgressiveMediaSource.Factory(new DefaultDataSourceFactory(mAppContext, httpFactory)).createMediaSource(uri);
    }
}
