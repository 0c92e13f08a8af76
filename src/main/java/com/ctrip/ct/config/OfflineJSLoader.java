/*
 * Answers script requests from local files. The URL's last path segment names a .js file, which is
 * looked up first in the downloaded directory, then in assets. isOfflineJsAvailable opens and
 * closes the stream only to test it, while loadOfflineJsResource hands the open stream to a
 * WebResourceResponse for the WebView to read.
 */
package com.ctrip.ct.config;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.ctrip.ct.corpfoundation.base.CorpContextHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Scripts a page asks for that the app carries itself: a request for <name>.js is answered from
 * assets/offlinejs/<name>.js or from WebResource/offlinejs/<name>.js (downloaded), when there.
 */
public class OfflineJSLoader {
    private static final String DIR = "offlinejs";
    private static final OfflineJSLoader INSTANCE = new OfflineJSLoader();

    public static OfflineJSLoader getInstance() {
        return INSTANCE;
    }

    /** The tracking (UBT) script, whose failures are traced. */
    public static boolean isTrackUbtJs(String url) {
        String name = fileName(url);
        // Matches "ubt" in any case but needs a lowercase ".js" ending; for example,
        // "/js/UBT.min.js" passes.
        return name != null && name.toLowerCase().contains("ubt") && name.endsWith(".js");
    }

    private static String fileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String path = Uri.parse(url).getPath();
        if (path == null) {
            return null;
        }
        int slash = path.lastIndexOf('/');
        // The query is not part of getPath, so "/a/b.js?v=2" gives "b.js". A path ending in "/"
        // gives "", which then fails the .js checks.
        return path.substring(slash + 1);
    }

    private File downloaded(String name) {
        File root = CorpContextHolder.getContext().getFilesDir();
        return new File(new File(new File(root, "WebResource"), DIR), name);
    }

    private InputStream open(String url) {
        String name = fileName(url);
        if (name == null || !name.endsWith(".js")) {
            return null;
        }
        try {
            File file = downloaded(name);
            // A downloaded file takes the place of the asset with the same name.
            if (file.isFile()) {
                return new FileInputStream(file);
            }
            return CorpContextHolder.getContext().getAssets().open(DIR + "/" + name);
        } catch (Exception e) {
            return null;
        }
    }

    public boolean isOfflineJsAvailable(String url) {
        InputStream in = open(url);
        if (in == null) {
            return false;
        }
        try {
            in.close();
        } catch (Exception ignored) {
        }
        return true;
    }

    public WebResourceResponse loadOfflineJsResource(String url) {
        InputStream in = open(url);
        // The MIME type is fixed as application/javascript in UTF-8, which fits the .js check in
        // open.
        return in == null ? null : new WebResourceResponse("application/javascript", "UTF-8", in);
    }
}
