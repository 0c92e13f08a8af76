/*
 * Turns the requested types into mime types, builds an ACTION_GET_CONTENT intent and runs it
 * through ImagePickFragment on the top FragmentActivity. The first returned URI is copied with
 * ImagePicUtil.copyToCache, and its extension comes from the content resolver's mime type. The
 * singleton keeps no state between calls.
 */
package com.ctrip.ct.util;

import android.app.Activity;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.FragmentActivity;

import com.ctrip.ct.model.component.ImagePickFragment;
import com.ctrip.ct.model.navigator.CorpActivityNavigator;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user choose a file of the given types (extensions such as "pdf", or mime types) with
 * the system picker; the file is copied into the app's cache and answered with its path and type.
 */
public class FileAccessManager {
    private static final FileAccessManager instance = new FileAccessManager();

    public interface FileAccessManagerCallback {
        void callback(String filePath, String fileType);
    }

    public static FileAccessManager getInstance() {
        return instance;
    }

    public void chooseFile(String[] fileTypes, final FileAccessManagerCallback callback) {
        Activity activity = CorpActivityNavigator.getInstance().currentActivity();
        // With no live FragmentActivity on top, the method returns and the callback is never
        // called.
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            return;
        }
        final FragmentActivity host = (FragmentActivity) activity;
        List<String> mimeTypes = new ArrayList<>();
        // A null array throws here; null or blank entries are skipped.
        for (String type : fileTypes) {
            String t = type == null ? "" : type.trim().toLowerCase();
            if (t.isEmpty()) {
                continue;
            }
            String mime = t.contains("/") ? t : MimeTypeMap.getSingleton().getMimeTypeFromExtension(t);
            if (mime != null) {
                mimeTypes.add(mime);
            }
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(mimeTypes.size() == 1 ? mimeTypes.get(0) : "*/*");
        if (mimeTypes.size() > 1) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.toArray(new String[0]));
        }
        ImagePickFragment.start(host, intent, null, uris -> {
            // Cancelling brings no callback; only the first URI is used.
            if (uris == null || uris.length == 0) {
                return;
            }
            String mime = host.getContentResolver().getType(uris[0]);
            // The reported type comes from the picked content, not from the requested list; an
            // unknown mime type gives "". When the copy returns null, the callback is not run.
            String ext = mime == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
            String path = ImagePicUtil.copyToCache(host, uris[0]);
            if (path != null) {
                callback.callback(path, ext == null ? "" : ext);
            }
        });
    }
}
