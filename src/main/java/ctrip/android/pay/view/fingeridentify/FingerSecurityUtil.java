/*
 * Writes three values as UTF-8 text lines, keyGuid, then deviceGuid, then publicKey, to one fixed
 * file, and returns whether the write finished.
 */
package ctrip.android.pay.view.fingeridentify;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import ctrip.foundation.FoundationContextHolder;

/** Stores the fingerprint pay key the server hands out, in the app's external files. */
public class FingerSecurityUtil {
    public static final String KEY_FILE = "pay_finger_key";

    public static boolean writeFinegerSecurityInfoToSdcard(String publicKey, String keyGuid, String deviceGuid) {
        Context context = FoundationContextHolder.getContext();
        // A missing context, or an empty or null publicKey or keyGuid, writes nothing and returns
        // false.
        if (context == null || TextUtils.isEmpty(publicKey) || TextUtils.isEmpty(keyGuid)) {
            return false;
        }
        // getExternalFilesDir returns null when shared storage is unavailable, and then the
        // internal files directory is used.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // The stream truncates any earlier file, so each call replaces the stored key, and it is
        // closed even when writing fails.
        try (FileOutputStream out = new FileOutputStream(new File(dir, KEY_FILE))) {
            out.write((keyGuid + "\n" + deviceGuid + "\n" + publicKey).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
